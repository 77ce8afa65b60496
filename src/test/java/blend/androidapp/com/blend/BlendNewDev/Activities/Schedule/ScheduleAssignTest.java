package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentScheduleEditShiftRequirements;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.activities.SelectEmployeesForShiftStepOne;
import blend.androidapp.com.blend.manage_schedules.activities.SelectEmployeesForShiftStepTwo;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentSchedulePublished;

/**
 * Setting a shift's requirements and assigning people from the schedule's edit-requirements page:
 * a tap on a day of a shift opens the select-employees screen, whose counter sets how many people
 * the day needs (it never goes below zero) and whose candidate list (people with the shift's role,
 * from the backend) fills the slots; Done stores both on the backend and the schedule shows them.
 * On a published week the same tap opens the screen's second step, whose Done first turns the
 * week back to editing on the backend, then stores the slots.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAssignTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    static Activity openSelectEmployees(Activity schedule, String needed) {
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.row(schedule, R.id.reqCountTV, needed) != null, 10_000));
        assertTrue(ScheduleJobs.page(schedule) instanceof FragmentScheduleEditShiftRequirements);
        ScheduleJobs.tapDay(schedule, needed);
        Activity select = ScheduleSession.follow(schedule, 1500);
        assertEquals(SelectEmployeesForShiftStepOne.class, select.getClass());
        return select;
    }

    static String count(Activity select) {
        return ((TextView) select.findViewById(R.id.countTv)).getText().toString();
    }

    @Test
    public void aPersonWithTheShiftsRoleIsAssignedAndShownOnTheSchedule() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Anna", "Assign Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        long eleni = ScheduleJobs.employee(s, "Eleni", waiter);
        ScheduleJobs.employee(s, "Kostas", ScheduleJobs.role(s, "Chef"));
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 1);
        Activity schedule = ScheduleWeekTest.openSchedule();
        Activity select = openSelectEmployees(schedule, "1");

        // candidates: only people with the shift's role
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.row(select, R.id.userNameTv, "Eleni Test") != null, 10_000));
        assertEquals(null, ScheduleJobs.row(select, R.id.userNameTv, "Kostas Test"));
        ScheduleJobs.row(select, R.id.userNameTv, "Eleni Test").performClick();
        ScheduleSession.waitFor(() -> false, 300);
        AppDriver.tap(select, "doneTV");
        assertTrue(ScheduleSession.waitFor(select::isFinishing, 10_000));
        assertEquals(Collections.singletonList(eleni), ScheduleJobs.slots(ScheduleJobs.monday(s, "Lunch")));

        // the result goes back to the page, which reloads the week from the app's database and shows her
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(schedule).getNextStartedActivityForResult();
        Shadows.shadowOf(schedule).receiveResult(request.intent, Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
        assertTrue(AppDriver.visibleText(schedule).toString(), ScheduleSession.waitFor(
                () -> AppDriver.visibleText(schedule).toString().contains("[userTV] Eleni"), 10_000));
    }

    @Test
    public void viewOtherListsEveryoneIgnoringAnEarlyTapAndItsCloseControlGoesBack() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Maria", "Others Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        ScheduleJobs.employee(s, "Eleni", waiter);
        ScheduleJobs.employee(s, "Kostas", ScheduleJobs.role(s, "Chef"));
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 1);
        Activity select = openSelectEmployees(ScheduleWeekTest.openSchedule(), "1");
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.row(select, R.id.userNameTv, "Eleni Test") != null, 10_000));

        AppDriver.tap(select, "viewOtherTV");
        // a tap on the shift's list before everyone's list is laid out in its place is ignored
        ScheduleJobs.row(select, R.id.userNameTv, "Eleni Test").performClick();
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.row(select, R.id.userNameTv, "Kostas Test") != null, 10_000));
        View close = select.findViewById(R.id.closeAllAvail);
        assertTrue("no way back from everyone", close.isShown());
        close.performClick();
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.row(select, R.id.userNameTv, "Kostas Test") == null
                && ScheduleJobs.row(select, R.id.userNameTv, "Eleni Test") != null, 10_000));
        assertTrue(select.findViewById(R.id.viewOtherTV).isShown());
    }

    @Test
    public void theCounterSetsHowManyTheDayNeedsAndStopsAtZero() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Petros", "Count Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        ScheduleJobs.mondayShift(s, "Dinner", waiter, 2);
        Activity schedule = ScheduleWeekTest.openSchedule();
        Activity select = openSelectEmployees(schedule, "2");
        assertEquals("2", count(select));

        AppDriver.tap(select, "plusIv");
        assertEquals("3", count(select));
        AppDriver.tap(select, "doneTV");
        assertTrue(ScheduleSession.waitFor(select::isFinishing, 10_000));
        assertEquals(Arrays.asList(null, null, null), ScheduleJobs.slots(ScheduleJobs.monday(s, "Dinner")));

        // below zero is refused: the counter stays at 0
        Activity again = openSelectEmployeesAgain(schedule, select, "3");
        for (int i = 0; i < 4; i++) AppDriver.tap(again, "minusIv");
        assertEquals("0", count(again));
        AppDriver.tap(again, "doneTV");
        assertTrue(ScheduleSession.waitFor(again::isFinishing, 10_000));
        assertEquals(0, ScheduleJobs.slots(ScheduleJobs.monday(s, "Dinner")).size());
    }

    @Test
    public void aPublishedWeeksShiftIsRestaffedAfterTheWeekTurnsBackToEditing() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Elena", "Restaff Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        long eleni = ScheduleJobs.employee(s, "Eleni", waiter);
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 1);
        ScheduleJobs.assign(s, ScheduleJobs.monday(s, "Lunch"), eleni);
        ScheduleScreens.publish(s, ScheduleJobs.scheduleId(s));
        Activity schedule = ScheduleWeekTest.openSchedule();
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.page(schedule) instanceof FragmentSchedulePublished
                && ScheduleJobs.row(schedule, R.id.reqCountTV, "1") != null, 10_000));

        ScheduleJobs.tapDay(schedule, "1");
        Activity select = ScheduleSession.follow(schedule, 1500);
        assertEquals(SelectEmployeesForShiftStepTwo.class, select.getClass());
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.row(select, R.id.userNameTv, "Eleni Test") != null, 10_000));
        // one more person needed on Monday; Eleni stays
        AppDriver.tap(select, "plusIv");
        assertEquals("2", count(select));
        AppDriver.tap(select, "doneTV");
        assertTrue(ScheduleSession.waitFor(select::isFinishing, 10_000));
        assertEquals(4, ScheduleJobs.status(s)); // editing
        assertEquals(Arrays.asList(eleni, null), ScheduleJobs.slots(ScheduleJobs.monday(s, "Lunch")));
    }

    /** Hands the finished screen's result back to the schedule, then opens the same day again. */
    static Activity openSelectEmployeesAgain(Activity schedule, Activity finished, String needed) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(schedule).getNextStartedActivityForResult();
        Shadows.shadowOf(schedule).receiveResult(request.intent, Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        ScheduleSession.waitFor(() -> false, 1500);
        assertNotNull(ScheduleJobs.page(schedule));
        return openSelectEmployees(schedule, needed);
    }
}
