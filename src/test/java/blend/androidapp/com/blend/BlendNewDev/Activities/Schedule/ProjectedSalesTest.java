/*
 * Exercises the schedule's projected-sales editor. Each test makes a manager session and may seed
 * the week's sales on the server, then opens the editor for this week's schedule id and a
 * seven-day range from the week's start. It types into day fields, taps Save and reads the week
 * back from the backend. The editor is opened by calling the navigator with the visible schedule
 * fragment, so that fragment must be found first.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.BaseScheduleFragmentEditReviewPublish;
import blend.androidapp.com.blend.R;

/**
 * The week's projected sales (the by-team view's projected-sales header opens the editor through
 * the visible schedule page, NavigatorHelper.navigateToScheduleEditProjectedSalesActivity): the
 * days typed are saved for this week's schedule on Save and the screen closes; text that is not a
 * number counts as 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectedSalesTest {

    @Before
    public void setUp() {
        // Prepares the app's backend before any session or screen is made.
        AppDriver.backend();
    }

    static Activity openEditor(ScheduleSession s) throws Exception {
        Activity schedule = ScheduleWeekTest.openSchedule();
        // The schedule's fragments attach after start-up, so this waits for a visible page; the
        // assert below then gives a clear failure if none appeared.
        ScheduleSession.waitFor(() -> page(schedule) != null, 10_000);
        BaseScheduleFragmentEditReviewPublish page = page(schedule);
        assertNotNull("no schedule page", page);
        // The id comes from the server's copy of this week for the session's manager.
        long id = ScheduleScreens.scheduleId(ScheduleScreens.week(s, ScheduleScreens.thisWeek()));
        String start = CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd();
        // The end is the start plus six days, seven days in all, written as yyyy-MM-dd text by
        // LocalDate.
        NavigatorHelper.navigateToScheduleEditProjectedSalesActivity(page, id, start, java.time.LocalDate.parse(start).plusDays(6).toString());
        Activity editor = ScheduleSession.follow(schedule, 1500);
        assertEquals(ScheduleEditProjectedSalesActivity.class, editor.getClass());
        // Two day fields must exist, because the tests type into the first two.
        assertTrue("no day rows", ScheduleSession.waitFor(() -> days(editor).size() >= 2, 10_000));
        return editor;
    }

    /** The schedule page in front (the one whose stats header opens the editor). */
    static BaseScheduleFragmentEditReviewPublish page(Activity schedule) {
        for (Fragment f : ((FragmentActivity) schedule).getSupportFragmentManager().getFragments()) {
            // Only a fragment that is both visible and marked visible to the user counts, since
            // several schedule fragments may be attached at once.
            if (f instanceof BaseScheduleFragmentEditReviewPublish && f.isVisible() && f.getUserVisibleHint()) {
                return (BaseScheduleFragmentEditReviewPublish) f;
            }
        }
        // Null means no such page is in front yet; openEditor waits on this.
        return null;
    }

    static List<View> days(Activity a) {
        return ScheduleWeekTest.all(a.getWindow().getDecorView(), R.id.dayProjectedSaleEditText);
    }

    static JSONObject sales(ScheduleSession s) throws Exception {
        JSONObject week = ScheduleScreens.week(s, ScheduleScreens.thisWeek());
        // optJSONObject gives null when the top-level key is missing.
        JSONObject sales = week.optJSONObject("projected_sales");
        // Without a top-level object, the sales are read from under the week's schedule, and the
        // call throws if they are absent there too.
        return sales != null ? sales : week.getJSONObject("schedule").getJSONObject("projected_sales");
    }

    /** A new manager whose week already has these projected sales on the server. */
    static ScheduleSession managerWithSales(String name, String bar, String sales) throws Exception {
        ScheduleSession s = ScheduleSession.newManager(name, bar);
        long id = ScheduleScreens.scheduleId(ScheduleScreens.week(s, ScheduleScreens.thisWeek()));
        // The sales JSON is posted as raw text to this schedule's edit endpoint before any screen
        // opens.
        s.call("POST", "api/shifts/manager/schedule/" + id + "/edit_schedule_projected_sales/", sales);
        return s;
    }

    static void save(Activity editor) {
        AppDriver.tap(editor, "toolbar_right_container");
        // Done counts as complete once the editor is finishing, after which the tests read the
        // week back.
        assertTrue("editor stayed open", ScheduleSession.waitFor(editor::isFinishing, 10_000));
    }

    @Test
    public void theDaysTypedAreSavedForTheWeek() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Eleni", "Projected Bar");
        Activity editor = openEditor(s);
        ((EditText) days(editor).get(0)).setText("800");
        ((EditText) days(editor).get(1)).setText("350.5");
        save(editor);
        JSONObject sales = sales(s);
        assertEquals(sales.toString(), 800, sales.getDouble("monday"), 0.001);
        assertEquals(sales.toString(), 350.5, sales.getDouble("tuesday"), 0.001);
    }

    @Test
    public void aSaleThatIsNotANumberCountsAsZero() throws Exception {
        // Seeds both days, so the test can show that the untouched day is kept.
        ScheduleSession s = managerWithSales("Andreas", "Zero Sales Bar", "{\"monday\":500,\"tuesday\":200}");
        Activity editor = openEditor(s);
        ((EditText) days(editor).get(0)).setText("lots");
        save(editor);
        JSONObject sales = sales(s);
        // Non-numeric text on the first day is stored as 0, while tuesday keeps its seeded 200.
        assertEquals(sales.toString(), 0, sales.getDouble("monday"), 0.001);
        assertEquals(sales.toString(), 200, sales.getDouble("tuesday"), 0.001);
    }

    @Test
    public void aSaleWithCentsKeepsItsCentsWhenSavedUnchanged() throws Exception {
        // Only monday is seeded, with a value that has cents.
        ScheduleSession s = managerWithSales("Sofia", "Cents Bar", "{\"monday\":120.75}");
        Activity editor = openEditor(s);
        // Saves without any edit.
        save(editor);
        JSONObject sales = sales(s);
        // The loaded 120.75 must come back unchanged, not rounded to a whole number.
        assertEquals(sales.toString(), 120.75, sales.getDouble("monday"), 0.001);
    }
}
