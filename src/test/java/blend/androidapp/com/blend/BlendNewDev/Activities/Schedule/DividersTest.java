/*
 * Both tests start from an arrange screen, the week's through ArrangeShiftsTest.openArrange or the
 * repeating shifts' through the schedule's more menu and the templates screen, add a divider with
 * addDivider and open its rename form from the divider row's edit button. Each then tries an
 * emptied name, which must leave the form open, before a real name, which must close it. row finds
 * a list row from the exact text of a shown TextView and serves both the arrange list and the
 * actions sheet. The backend is read after each step, through ArrangeShiftsTest.categories for the
 * week and through list for the templates.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate.ShiftTemplateAddDividerActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate.ShiftTemplateArrangeActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.shifts.activities.ScheduleTemplateActivity;

/**
 * Renaming group dividers: on the week's shift arrange screen a divider's edit button opens the
 * actions sheet, whose rename row opens ScheduleAddDividerActivity with the name filled in; on the
 * repeating shifts' arrange screen the divider's edit menu opens ShiftTemplateAddDividerActivity.
 * Done renames the category on the backend and closes; an emptied name is refused and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DividersTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /** The list row (a direct child of its RecyclerView) showing the given text. */
    static View row(View root, String text) {
        // An exact match (contentEquals) on a shown TextView, unlike the contains matching of the
        // other tests' helpers.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            View v = root;
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            // A matching text outside any RecyclerView yields null here, and the caller's loop
            // goes on searching the remaining children.
            return v.getParent() instanceof RecyclerView ? v : null;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order; the first row found is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void addDivider(Activity arrange, String name) {
        AppDriver.type(arrange, "textInputEditText", name);
        AppDriver.tap(arrange, "addTV");
        // Waits up to 10 seconds for a list row, not just the text, so the divider is in the list
        // before it is edited.
        assertTrue(AppDriver.visibleText(arrange).toString(),
                ScheduleSession.waitFor(() -> row(arrange.getWindow().getDecorView(), name) != null, 10_000));
    }

    static JSONArray list(String reply) throws Exception {
        // Same handling as ArrangeShiftsTest.categories: a bare array is parsed directly, an
        // object is unwrapped to its results array.
        return reply.trim().startsWith("[") ? new JSONArray(reply) : new JSONObject(reply).getJSONArray("results");
    }

    @Test
    public void aWeeksDividerIsRenamedAndAnEmptyNameIsRefused() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Sofia", "Divider Bar");
        Activity arrange = ArrangeShiftsTest.openArrange(s);
        addDivider(arrange, "Kitchen");

        // On the week's arrange screen the row's edit button opens an actions sheet.
        row(arrange.getWindow().getDecorView(), "Kitchen").findViewById(R.id.editRelative).performClick();
        ScheduleSession.waitFor(() -> false, 300);
        // The rename action is the sheet row showing the menu_edit_employee_category text.
        View rename = row(AppDriver.find(arrange, "sheetRecView"), arrange.getString(R.string.menu_edit_employee_category));
        assertNotNull("no rename action: " + AppDriver.visibleText(arrange), rename);
        rename.performClick();
        Activity divider = ScheduleSession.follow(arrange, 1500);
        assertEquals(ScheduleAddDividerActivity.class, divider.getClass());
        EditText name = (EditText) AppDriver.find(divider, "divider_edit_text");
        assertEquals("Kitchen", name.getText().toString());

        // an emptied name: the field shows its error and nothing is sent
        name.setText("");
        AppDriver.tap(divider, "toolbar_right_container");
        ScheduleSession.waitFor(() -> false, 300);
        TextInputLayout layout = (TextInputLayout) AppDriver.find(divider, "divider_text_input_layout");
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // message instead of throwing.
        assertEquals("Divider name cannot be empty", String.valueOf(layout.getError()));
        assertTrue(!divider.isFinishing());
        // The backend still holds the old name.
        assertEquals("Kitchen", ArrangeShiftsTest.categories(s).getJSONObject(0).getString("name"));

        name.setText("Bar counter");
        AppDriver.tap(divider, "toolbar_right_container");
        assertTrue("divider screen stayed open", ScheduleSession.waitFor(divider::isFinishing, 10_000));
        JSONArray cats = ArrangeShiftsTest.categories(s);
        // A single category named Bar counter shows the divider was renamed, not added anew.
        assertEquals(cats.toString(), 1, cats.length());
        assertEquals("Bar counter", cats.getJSONObject(0).getString("name"));
    }

    @Test
    public void aRepeatingShiftsDividerIsRenamedAndAnEmptyNameSendsNothing() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Marina", "Template Divider Bar");
        // A repeating shift template named Late bar is created over the API before the schedule
        // opens, so the templates screen lists it.
        s.call("POST", "api/shifts/manager/shift_templates/", "{\"name\":\"Late bar\",\"role_name\":\"Bartender\","
                + "\"start_time\":\"22:00\",\"end_time\":\"23:30\",\"fr_requirements\":1,\"fr_start_time\":\"22:00\",\"fr_end_time\":\"23:30\"}");
        Activity schedule = ScheduleWeekTest.openSchedule();
        // Idles a second after the schedule opens before using its more menu.
        ScheduleSession.waitFor(() -> false, 1000);
        ScheduleScreens.moreMenu(schedule, "menu_repeating_shifts_RL");
        Activity templates = ScheduleSession.follow(schedule, 2500);
        assertEquals(ScheduleTemplateActivity.class, templates.getClass());
        assertTrue(ScheduleSession.waitFor(() -> AppDriver.visibleText(templates).toString().contains("Late bar"), 10_000));
        // On the templates screen the toolbar's right action opens the arrange screen.
        AppDriver.tap(templates, "toolbar_right_container");
        Activity arrange = ScheduleSession.follow(templates, 1500);
        assertEquals(ShiftTemplateArrangeActivity.class, arrange.getClass());
        addDivider(arrange, "Terrace");

        row(arrange.getWindow().getDecorView(), "Terrace").findViewById(R.id.editRelative).performClick();
        // This screen uses a PopupMenu; Robolectric's ShadowPopupMenu returns the one shown last.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no divider menu", menu);
        // Calls the menu's click listener directly with the menu_edit item, standing for a tap on
        // that item.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_edit));
        Activity divider = ScheduleSession.follow(arrange, 1500);
        assertEquals(ShiftTemplateAddDividerActivity.class, divider.getClass());
        EditText name = (EditText) AppDriver.find(divider, "divider_edit_text");
        assertEquals("Terrace", name.getText().toString());

        // an emptied name hides Done, and tapping there sends nothing
        name.setText("");
        // Emptying the name hides toolbar_done; this form's container id is toolbarRightContainer,
        // not toolbar_right_container as on the week's form.
        assertEquals(View.GONE, AppDriver.find(divider, "toolbar_done").getVisibility());
        // Tapping the container area while Done is hidden must leave the form open.
        AppDriver.tap(divider, "toolbarRightContainer");
        ScheduleSession.waitFor(() -> false, 300);
        assertTrue(!divider.isFinishing());

        name.setText("Garden");
        AppDriver.tap(divider, "toolbarRightContainer");
        assertTrue("divider screen stayed open", ScheduleSession.waitFor(divider::isFinishing, 10_000));
        // Template categories come from their own endpoint, in either reply shape that list
        // accepts.
        JSONArray cats = list(s.call("GET", "api/category/shift_template_category/", null));
        assertEquals(cats.toString(), 1, cats.length());
        assertEquals("Garden", cats.getJSONObject(0).getString("name"));
    }
}
