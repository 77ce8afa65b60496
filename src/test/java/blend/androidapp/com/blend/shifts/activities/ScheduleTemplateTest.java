/*
 * Robolectric tests of the repeating-shift screens. Each test seeds data through backend HTTP
 * calls made as a manager, then drives the app and checks both the screen and what the backend
 * stored. The static helpers chain together: managerWithRepeatingShift creates the manager and a
 * template, openTemplates opens the list and waits for a shift name, openArrange taps through to
 * the arrange screen, and categories reads back what the app saved. The tests call them in that
 * order, and the screen checks wait with a timeout instead of asserting once.
 */
package blend.androidapp.com.blend.shifts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleTestAccess;
import blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate.ShiftTemplateArrangeActivity;
import blend.androidapp.com.blend.R;

/**
 * Repeating shifts (shift templates), from the schedule's more menu: the list shows the bar's
 * repeating shifts with their staff per day; its Sort opens the arrange screen, where a group
 * divider typed at the bottom becomes a template category on the backend, and an empty one is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTemplateTest {

    @Before
    public void setUp() {
        // Runs before every test, so the backend is set up before any manager is created in the
        // test body.
        AppDriver.backend();
    }

    /** A manager whose bar has a repeating shift on Fridays and Saturdays (made on the backend). */
    static ScheduleTestAccess.Manager managerWithRepeatingShift(String name, String bar, String shift) throws Exception {
        ScheduleTestAccess.Manager m = ScheduleTestAccess.newManager(name, bar);
        // Only Friday and Saturday get requirements, 2 and 3 staff from 18:00 to 21:00; the first
        // test reads these counts back from the list, where days not named here show 0.
        m.call("POST", "api/shifts/manager/shift_templates/", "{\"name\":\"" + shift + "\",\"role_name\":\"Bartender\","
                + "\"start_time\":\"18:00\",\"end_time\":\"21:00\",\"fr_requirements\":2,\"sa_requirements\":3,"
                + "\"fr_start_time\":\"18:00\",\"fr_end_time\":\"21:00\",\"sa_start_time\":\"18:00\",\"sa_end_time\":\"21:00\"}");
        return m;
    }

    static Activity openTemplates(String shift) {
        Activity templates = ScheduleTestAccess.openFromMoreMenu("menu_repeating_shifts_RL");
        assertEquals(ScheduleTemplateActivity.class, templates.getClass());
        // The failure message is built before the wait begins, so it shows the screen text as
        // first read. waitFor gets the condition and 6000 ms, and the assertion needs it to return
        // true.
        assertTrue(AppDriver.visibleText(templates).toString(),
                ScheduleTestAccess.waitFor(() -> AppDriver.visibleText(templates).toString().contains(shift), 6000));
        return templates;
    }

    static Activity openArrange(Activity templates, String shift) {
        // The toolbar's right container is the Sort control. follow then takes the activity opened
        // from the list, allowing 1500 ms, and the class check confirms it is the arrange screen.
        AppDriver.tap(templates, "toolbar_right_container");
        Activity arrange = ScheduleTestAccess.follow(templates, 1500);
        assertEquals(ShiftTemplateArrangeActivity.class, arrange.getClass());
        assertTrue(AppDriver.visibleText(arrange).toString(),
                ScheduleTestAccess.waitFor(() -> AppDriver.visibleText(arrange).toString().contains(shift), 4000));
        return arrange;
    }

    static JSONArray categories(ScheduleTestAccess.Manager m) throws Exception {
        String reply = m.call("GET", "api/category/shift_template_category/", null);
        // The reply is read either as a bare JSON array or as an object whose results field holds
        // the array. So both [{...}] and {"results":[{...}]} give the same list.
        return reply.trim().startsWith("[") ? new JSONArray(reply) : new JSONObject(reply).getJSONArray("results");
    }

    @Test
    public void repeatingShiftsAreListedAndADividerIsAddedWhenArranging() throws Exception {
        ScheduleTestAccess.Manager m = managerWithRepeatingShift("Anna", "Template Bar", "Happy hour");
        Activity templates = openTemplates("Happy hour");
        String text = AppDriver.visibleText(templates).toString();
        // The visible text names each view by its id in brackets. With 2 on Friday and 3 on
        // Saturday, day5TV and day6TV must read 2 and 3, while day4TV and day7TV stay 0.
        assertTrue(text, text.contains("[day4TV] 0, [day5TV] 2, [day6TV] 3, [day7TV] 0"));

        Activity arrange = openArrange(templates, "Happy hour");
        // The divider name goes into the arrange screen's input and addTV submits it; the wait
        // covers the list redrawing with the new name.
        AppDriver.type(arrange, "textInputEditText", "Terrace");
        AppDriver.tap(arrange, "addTV");
        assertTrue(AppDriver.visibleText(arrange).toString(),
                ScheduleTestAccess.waitFor(() -> AppDriver.visibleText(arrange).toString().contains("Terrace"), 4000));
        JSONArray cats = categories(m);
        // Exactly one category must exist afterwards, so a second save of the same divider would
        // fail this check.
        assertEquals(cats.toString(), 1, cats.length());
        assertEquals("Terrace", cats.getJSONObject(0).getString("name"));
    }

    @Test
    public void aRepeatingShiftWithoutRoleIsListed() throws Exception {
        ScheduleTestAccess.Manager m = ScheduleTestAccess.newManager("Eva", "Roleless Template Bar");
        // This template has no role_name and only Monday requirements. The test passes once
        // openTemplates finds its name in the list, which is all it checks.
        m.call("POST", "api/shifts/manager/shift_templates/", "{\"name\":\"Cleanup\",\"start_time\":\"08:00\",\"end_time\":\"10:00\","
                + "\"mo_requirements\":1,\"mo_start_time\":\"08:00\",\"mo_end_time\":\"10:00\"}");
        openTemplates("Cleanup");
    }

    @Test
    public void anEmptyDividerIsRefused() throws Exception {
        ScheduleTestAccess.Manager m = managerWithRepeatingShift("Nikos", "Empty Template Bar", "Brunch");
        Activity arrange = openArrange(openTemplates("Brunch"), "Brunch");
        EditText field = (EditText) AppDriver.find(arrange, "textInputEditText");
        field.setText("");
        // The empty text is submitted with the keyboard's Done action rather than with addTV, so
        // this test covers the editor-action path.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The condition is never true, so this only lets 500 ms pass for the toast to appear; its
        // false result is ignored.
        ScheduleTestAccess.waitFor(() -> false, 500);
        assertEquals(arrange.getString(R.string.group_divider_not_empty), ShadowToast.getTextOfLatestToast());
        // Zero categories on the backend shows that the refused divider was not sent.
        assertEquals(0, categories(m).length());
    }
}
