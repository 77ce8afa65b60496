/*
 * The test builds a bar's Monday shifts with direct backend calls through ScheduleJobs and then
 * drives the schedule and swap screens by their views. It reads the outcome back from the backend
 * with ScheduleJobs.slots. A second test checks only that a User list survives the parcel round
 * trip an intent makes between activities.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.activities.SwapSelectionActivity;
import net.obdanor.template.database.User;

/**
 * Swapping two people between shifts from the schedule: a long press on a staffed day of one shift
 * starts swap mode, a tap on a staffed day of another opens the swap screen with both shifts'
 * people; Swap without choosing both sends nothing, choosing one on each side and Swap exchanges
 * them on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSwapTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    @Test
    public void twoPeopleAreSwappedBetweenShifts() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Giorgos", "Swap Bar");
        // The backend data is one Waiter role, two waiters, and a Lunch and a Dinner shift on
        // Monday, with Eleni on Lunch and Nikos on Dinner, so two cells, one per shift, show a
        // count of 1.
        long waiter = ScheduleJobs.role(s, "Waiter");
        long eleni = ScheduleJobs.employee(s, "Eleni", waiter);
        long nikos = ScheduleJobs.employee(s, "Nikos", waiter);
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 1);
        ScheduleJobs.mondayShift(s, "Dinner", waiter, 1);
        ScheduleJobs.assign(s, ScheduleJobs.monday(s, "Lunch"), eleni);
        ScheduleJobs.assign(s, ScheduleJobs.monday(s, "Dinner"), nikos);
        Activity schedule = SchedulePublishTest.openWeekWith("Dinner");

        // The cells reading 1 are the two staffed Monday days, with Lunch's first, which is why
        // the swap screen's first side is expected to be Lunch.
        List<View> staffed = ScheduleJobs.rows(schedule, R.id.reqCountTV, "1");
        assertEquals(2, staffed.size());
        staffed.get(0).performLongClick();
        // The condition never holds, so this only lets the app run 300 ms for swap mode to start
        // before the tap.
        ScheduleSession.waitFor(() -> false, 300);
        // The cells are looked up again rather than reusing staffed, so the tap reaches the view
        // the list shows now.
        ScheduleJobs.rows(schedule, R.id.reqCountTV, "1").get(1).performClick();
        Activity swap = ScheduleSession.follow(schedule, 1500);
        assertEquals(SwapSelectionActivity.class, swap.getClass());
        String sides = AppDriver.visibleText(swap).toString();
        assertTrue(sides, sides.contains("[firstShiftTitle] Lunch") && sides.contains("[secondShiftTitle] Dinner"));
        // one person on each side
        assertTrue(ScheduleSession.waitFor(() -> ScheduleWeekTest.all(swap.getWindow().getDecorView(), R.id.profileView).size() == 2, 10_000));

        // nobody chosen: nothing is swapped
        AppDriver.tap(swap, "swap");
        ScheduleSession.waitFor(() -> false, 800);
        assertEquals(Collections.singletonList(eleni), ScheduleJobs.slots(ScheduleJobs.monday(s, "Lunch")));

        // Choosing a person is a tap on their profile view, and views without a click listener are
        // skipped; with one person per side, this chooses both.
        for (View p : ScheduleWeekTest.all(swap.getWindow().getDecorView(), R.id.profileView)) {
            if (p.hasOnClickListeners()) p.performClick();
        }
        ScheduleSession.waitFor(() -> false, 300);
        AppDriver.tap(swap, "swap");
        // The screen closes once the swap is done; after that, each shift's slots on the backend
        // hold the other person.
        assertTrue(ScheduleSession.waitFor(swap::isFinishing, 10_000));
        assertEquals(Collections.singletonList(nikos), ScheduleJobs.slots(ScheduleJobs.monday(s, "Lunch")));
        assertEquals(Collections.singletonList(eleni), ScheduleJobs.slots(ScheduleJobs.monday(s, "Dinner")));
    }

    /** The people chosen by day reach the swap screen as Users in the intent, which Android parcels. */
    @Test
    public void peopleHandedToTheSwapScreenArriveIntact() {
        User eleni = new User();
        eleni.setId(7L);
        eleni.setFirst_name("Eleni");
        eleni.setLast_name("Pappa");
        eleni.setEmail("eleni@example.com");
        ArrayList<User> people = new ArrayList<>(Collections.singletonList(eleni));
        Intent sent = new Intent().putExtra(SwapSelectionActivity.SHIFT_ONE_SWAP_USER_LIST_ONE_FROM_OTHER_ACTIVITY, people);

        // The intent is written to a parcel and read back from position 0, as when Android hands
        // it to another activity; without rewinding, reading would start at the parcel's end.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // This lets the extras' bundle load the User class when the list is read out.
        received.setExtrasClassLoader(User.class.getClassLoader());
        User back = ((List<User>) received.getSerializableExtra(SwapSelectionActivity.SHIFT_ONE_SWAP_USER_LIST_ONE_FROM_OTHER_ACTIVITY)).get(0);

        assertEquals(Long.valueOf(7L), back.getId());
        assertEquals("Eleni", back.getFirst_name());
        assertEquals("Pappa", back.getLast_name());
        assertEquals("eleni@example.com", back.getEmail());
    }
}
