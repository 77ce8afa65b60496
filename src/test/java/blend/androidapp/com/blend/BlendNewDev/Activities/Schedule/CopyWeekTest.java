/*
 * Each test seeds shifts through ScheduleSession and ScheduleScreens, opens the schedule and
 * enters the copy screen through openCopyFrom; weeks waits for the list of weeks to fill. Only a
 * week whose shifts were published is expected in the list, which is why the seeded week is
 * published. Results are checked on screen and by reading this week's shifts from the backend. The
 * first test hands the finished copy screen's result to the schedule with deliverResult before
 * expecting the copied shift there.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.R;

/**
 * Copying a week: the schedule's more menu opens the copy screen, which lists the bar's published
 * weeks; Apply stays off until a week is picked, asks for confirmation, and the picked week's
 * shifts are copied into the week on screen, which then shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyWeekTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /**
     * Taps the more menu row, follows the activity launched within 1500 ms and asserts it is the
     * copy screen.
     */
    static Activity openCopyFrom(Activity schedule) {
        ScheduleScreens.moreMenu(schedule, "menu_copy_previous_schedule_RL");
        Activity copy = ScheduleSession.follow(schedule, 1500);
        assertEquals(ScheduleCopyFromActivity.class, copy.getClass());
        return copy;
    }

    static RecyclerView weeks(Activity copy) {
        RecyclerView list = copy.findViewById(R.id.copyScheduleRecyclerView);
        // Waits until the adapter is attached, has items and has laid out at least one child, so
        // the first row can be clicked; after 10 seconds the list is returned whatever its state.
        ScheduleSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 10_000);
        return list;
    }

    @Test
    public void aPublishedWeekIsCopiedIntoTheWeekOnScreen() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Andreas", "Copy Bar");
        // The week before the current one; a shift there is published so the copy screen can list
        // that week.
        LocalDate lastWeek = ScheduleScreens.thisWeek().minusWeeks(1);
        ScheduleScreens.publish(s, ScheduleScreens.addShift(s, lastWeek, "Evening bar", "Bartender", "18:00", "23:00"));

        Activity schedule = ScheduleWeekTest.openSchedule();
        Activity copy = openCopyFrom(schedule);
        RecyclerView list = weeks(copy);
        // Exactly one week is listed, and the no-results label is hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, copy.findViewById(R.id.noResultsFoundTV).getVisibility());
        list.getChildAt(0).performClick();
        // Idles 200 ms so the selection registers before Apply.
        ScheduleSession.waitFor(() -> false, 200);

        AppDriver.tap(copy, "toolbar_right_container");
        // Waits up to a second for the confirmation dialog to appear.
        ScheduleSession.waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(copy.getString(R.string.copy_schedule_alert_title),
                ((TextView) confirm.findViewById(R.id.dialogTitleTV)).getText().toString());
        // Confirming starts the copy; the copy screen finishing is the sign it went through.
        confirm.findViewById(R.id.okButton).performClick();
        assertTrue(ScheduleSession.waitFor(copy::isFinishing, 10_000));

        // The new manager's current week held no shifts before, so every entry read here came from
        // the copy.
        JSONArray copied = ScheduleScreens.week(s, ScheduleScreens.thisWeek()).getJSONArray("shifts");
        assertEquals(7, copied.length());
        assertEquals("Evening bar", copied.getJSONObject(0).getString("shift_name"));

        // Passes the finished copy screen's result to the schedule before the schedule is expected
        // to show the copied shift.
        ScheduleScreens.deliverResult(schedule, copy);
        boolean shown = ScheduleSession.waitFor(() -> AppDriver.visibleText(schedule).toString().contains("Evening bar"), 10_000);
        assertTrue(AppDriver.visibleText(schedule).toString(), shown);
    }

    @Test
    public void applyDoesNothingUntilAWeekIsPicked() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Sofia", "No Pick Bar");
        LocalDate lastWeek = ScheduleScreens.thisWeek().minusWeeks(1);
        ScheduleScreens.publish(s, ScheduleScreens.addShift(s, lastWeek, "Lunch", "Waiter", "12:00", "16:00"));

        Activity schedule = ScheduleWeekTest.openSchedule();
        Activity copy = openCopyFrom(schedule);
        weeks(copy);
        // The latest dialog before the tap is kept, so the check below can tell a new dialog from
        // an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.tap(copy, "toolbar_right_container");
        ScheduleSession.waitFor(() -> false, 400);
        // Passes if no new dialog appeared or the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!copy.isFinishing());
        // Nothing was copied into the current week.
        assertEquals(0, ScheduleScreens.week(s, ScheduleScreens.thisWeek()).getJSONArray("shifts").length());
    }

    @Test
    public void withNoPublishedWeekTheScreenSaysSo() throws Exception {
        // Only the session is created; no week is published.
        ScheduleSession.newManager("Yiannis", "Fresh Bar");
        Activity schedule = ScheduleWeekTest.openSchedule();
        Activity copy = openCopyFrom(schedule);
        // A fixed 1.5 second idle instead of weeks(), which would wait for rows that never come.
        ScheduleSession.waitFor(() -> false, 1500);
        RecyclerView list = copy.findViewById(R.id.copyScheduleRecyclerView);
        // An empty adapter must come with the no-results label visible.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, copy.findViewById(R.id.noResultsFoundTV).getVisibility());
    }
}
