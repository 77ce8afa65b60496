package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleDaysView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.activities.IncludeOffDutyActivity;

/**
 * Reviewing an off-duty request while staffing a shift: a team member asked for the shift's day
 * off; among the candidates for the shift she is marked pending, and tapping her opens the review
 * of her request, where the manager approves it on the backend. Someone the manager gave time off
 * is only put in a slot after the include-off-duty screen lets her in. The week by team member shows
 * a shift's name and times, and a part day off's title and hours, one below the other.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleOffDutyTest {
    private static final int PENDING = 0, APPROVED = 1;

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    @Test
    public void aPendingDayOffIsReviewedFromTheShiftsCandidates() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Irini", "OffDuty Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        long maria = ScheduleJobs.employeeAskingMondayOff(s, "Maria", waiter, "Family");
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 1);
        assertEquals(PENDING, ScheduleJobs.mondayRequestStatus(s, maria));
        Activity schedule = SchedulePublishTest.openWeekWith("Lunch");
        Activity select = ScheduleAssignTest.openSelectEmployees(schedule, "1");

        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.row(select, R.id.userNameTv, "Maria Test") != null, 10_000));
        ScheduleJobs.row(select, R.id.userNameTv, "Maria Test").performClick();
        Activity review = ScheduleSession.follow(select, 1500);
        assertEquals(ScheduleReviewEmployeeOffDutyActivity.class, review.getClass());
        String shown = AppDriver.visibleText(review).toString();
        assertTrue(shown, shown.contains("[toolbar_desc] pending") && shown.contains("Family"));

        AppDriver.tap(review, "approveBtn");
        assertTrue(ScheduleSession.waitFor(review::isFinishing, 10_000));
        assertEquals(APPROVED, ScheduleJobs.mondayRequestStatus(s, maria));
    }

    @Test
    public void someoneOnTimeOffIsOnlyAssignedOnceTheManagerIncludesHer() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Kyriaki", "Include Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        long maria = ScheduleJobs.employee(s, "Maria", waiter);
        s.call("POST", "api/shifts/manager/duty_requests/set_offduty/", "{\"employee\":" + maria + ",\"working_date\":\""
                + ScheduleJobs.weekStart() + "\",\"request_type\":0}");
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 1);
        Activity schedule = SchedulePublishTest.openWeekWith("Lunch");
        Activity select = ScheduleAssignTest.openSelectEmployees(schedule, "1");

        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.row(select, R.id.userNameTv, "Maria Test") != null, 10_000));
        ScheduleJobs.row(select, R.id.userNameTv, "Maria Test").performClick();
        Activity include = ScheduleSession.follow(select, 1500);
        assertEquals(IncludeOffDutyActivity.class, include.getClass());

        // "decline" the time off for this shift: she is included
        AppDriver.tap(include, "declineBtn");
        assertTrue(include.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(select).getNextStartedActivityForResult();
        Shadows.shadowOf(select).receiveResult(request.intent, Shadows.shadowOf(include).getResultCode(), Shadows.shadowOf(include).getResultIntent());
        ScheduleSession.waitFor(() -> false, 300);
        AppDriver.tap(select, "doneTV");
        assertTrue(ScheduleSession.waitFor(select::isFinishing, 10_000));
        assertEquals(java.util.Collections.singletonList(maria), ScheduleJobs.slots(ScheduleJobs.monday(s, "Lunch")));
    }

    @Test
    public void theWeekByTeamMemberShowsHerShiftAndPartDayOffReadably() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Dafni", "Team Week Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        long maria = ScheduleJobs.employee(s, "Maria", waiter);
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 1);
        ScheduleJobs.assign(s, ScheduleJobs.monday(s, "Lunch"), maria);
        s.call("POST", "api/shifts/manager/duty_requests/set_offduty/", "{\"employee\":" + maria + ",\"working_date\":\""
                + java.time.LocalDate.parse(ScheduleJobs.weekStart()).plusDays(1) + "\",\"request_type\":3,\"from_time\":\"10:00\",\"until_time\":\"14:00\"}");
        s.syncTeam();
        Activity schedule = SchedulePublishTest.openWeekWith("Lunch");

        // the week bar's view button turns the week to one row a team member
        ScheduleScreens.find(schedule.getWindow().getDecorView(), ScheduleDaysView.class).findViewById(R.id.buttonsRL).performClick();
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.row(schedule, R.id.part_time_hours, "10:00 - 14:00") != null, 10_000));
        AppDriver.assertNoTextOverlap(ScheduleJobs.row(schedule, R.id.shift_name, "Lunch"));
        AppDriver.assertNoTextOverlap(ScheduleJobs.row(schedule, R.id.part_time_hours, "10:00 - 14:00"));
    }
}
