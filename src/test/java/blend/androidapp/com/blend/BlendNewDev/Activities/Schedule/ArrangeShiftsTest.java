/*
 * Tests reach the arrange screen through openArrange, which adds a shift to the current week over
 * the API, opens the schedule, waits for that shift and follows the more menu's sort entry.
 * categories reads this week's shift categories back from the backend, and every test uses it to
 * check what the screen sent. DividersTest reuses both helpers.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.R;

/**
 * Arranging the week's shifts: the schedule's more menu opens the arrange screen with the week's
 * shifts; a group divider typed at the bottom is created for the week's schedule and listed, an
 * empty one is refused with a message, and Done saves the order and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangeShiftsTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /**
     * The shift is added before the schedule opens so it is already there on the first load; the
     * arrange screen is then expected to list it too.
     */
    static Activity openArrange(ScheduleSession s) throws Exception {
        ScheduleScreens.addShift(s, ScheduleScreens.thisWeek(), "Brunch", "Waiter", "10:00", "15:00");
        Activity schedule = ScheduleWeekTest.openSchedule();
        // Waiting for Brunch on the schedule means the week has loaded before the more menu is
        // used.
        ScheduleSession.waitFor(() -> AppDriver.visibleText(schedule).toString().contains("Brunch"), 10_000);
        ScheduleScreens.moreMenu(schedule, "menu_sort_shifts_RL");
        // follow waits up to 1500 ms for the activity launched from the schedule.
        Activity arrange = ScheduleSession.follow(schedule, 1500);
        assertEquals(ScheduleArrangeShiftActivity.class, arrange.getClass());
        assertTrue(AppDriver.visibleText(arrange).toString(),
                ScheduleSession.waitFor(() -> AppDriver.visibleText(arrange).toString().contains("Brunch"), 10_000));
        return arrange;
    }

    static JSONArray categories(ScheduleSession s) throws Exception {
        // Resolves the id of this week's schedule, then asks for that schedule's categories.
        long id = ScheduleScreens.scheduleId(ScheduleScreens.week(s, ScheduleScreens.thisWeek()));
        String reply = s.call("GET", "api/shifts/manager/schedule/" + id + "/shift_category/", null);
        // Accepts both reply shapes: a reply starting with "[" is parsed as the array itself,
        // while an object such as {"results":[...]} is unwrapped to its results array.
        return reply.trim().startsWith("[") ? new JSONArray(reply) : new org.json.JSONObject(reply).getJSONArray("results");
    }

    @Test
    public void aGroupDividerIsAddedToTheWeekAndDoneGoesBack() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Christos", "Arrange Bar");
        Activity arrange = openArrange(s);
        AppDriver.type(arrange, "textInputEditText", "Kitchen");
        AppDriver.tap(arrange, "addTV");
        assertTrue(AppDriver.visibleText(arrange).toString(),
                ScheduleSession.waitFor(() -> AppDriver.visibleText(arrange).toString().contains("Kitchen"), 10_000));
        JSONArray cats = categories(s);
        // Exactly one category proves the divider was created once and not duplicated.
        assertEquals(cats.toString(), 1, cats.length());
        assertEquals("Kitchen", cats.getJSONObject(0).getString("name"));

        // Done; the screen finishing within 10 seconds is the check.
        AppDriver.tap(arrange, "toolbar_right_container");
        assertTrue(ScheduleSession.waitFor(arrange::isFinishing, 10_000));
    }

    @Test
    public void anEmptyDividerIsRefused() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Maria", "Empty Divider Bar");
        Activity arrange = openArrange(s);
        EditText field = (EditText) AppDriver.find(arrange, "textInputEditText");
        // The field is emptied and submitted through the keyboard's Done action rather than the
        // addTV button, so the editor-action path is what gets refused.
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Idles 500 ms so the toast is shown before it is read.
        ScheduleSession.waitFor(() -> false, 500);
        assertEquals(arrange.getString(R.string.group_divider_not_empty), ShadowToast.getTextOfLatestToast());
        // No category was created on the backend.
        assertEquals(0, categories(s).length());
    }
}
