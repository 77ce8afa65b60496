/*
 * Drives the scheduling tab of an employee profile and checks each value in three places: the row
 * text, the local User record, and the server's team data after the profile is left.
 * openScheduling reuses the edit test's openProfile and selects tab index 1. pick taps a row and
 * returns whichever DialogFragment is showing, and scrollsFrom40To32 works that sheet. Each test
 * starts from a new manager and the employee Vera Lind. shown and sheet return null until the view
 * or dialog is visible, so they can serve as polling conditions.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import net.obdanor.template.database.User;

/**
 * An employee's scheduling settings as the manager edits them on the profile's scheduling page:
 * the working-hours pickers, the wage, the save on leaving the profile, and the bound that keeps
 * the minimum from passing the maximum.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfileSchedulingTest {

    /**
     * Session of the manager created for the current test, used for server reads and the direct
     * partial update.
     */
    private SessionHelper.Session manager;
    /**
     * Vera's id, used to read her local User record and to build the partial-update path.
     */
    private long employeeId;

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        manager = SessionHelper.newManager("Maria", "Hours Bar " + SessionHelper.uniquePhone());
        employeeId = TeamData.employee(manager, "Vera", "Lind");
    }

    private ScreenFlow openScheduling() {
        return openScheduling("Vera Lind");
    }

    /** Team screen, the employee's row, then the scheduling tab, as a manager does. */
    public static ScreenFlow openScheduling(String fullName) {
        ScreenFlow flow = ProfileEditEmployeeActivityTest.openProfile(fullName);
        TabLayout tabs = flow.front().findViewById(R.id.tabLayout);
        // Index 1 is the second tab, the scheduling page.
        tabs.getTabAt(1).select();
        assertTrue("the scheduling page shows its working hours",
                ScreenFlow.idleUntil(() -> shown(flow.front(), R.id.workingHours_max_relative) != null, 5_000));
        return flow;
    }

    /** Taps a row of the scheduling page and returns the number sheet it opens. */
    private static DialogFragment pick(ScreenFlow flow, int rowId) {
        shown(flow.front(), rowId).performClick();
        // sheet returns null until a dialog is showing, so this waits for the number sheet rather
        // than checking once.
        assertTrue("the number sheet opens", ScreenFlow.idleUntil(() -> sheet(flow.front()) != null, 3_000));
        return sheet(flow.front());
    }

    /** The open number sheet starts at the stored 40; the user scrolls it to 32 and taps Done. */
    private static void scrollsFrom40To32(ScreenFlow flow, DialogFragment sheet) {
        // The picker lives in the dialog's own view tree, not the activity's, so it is found
        // through getDialog().
        NumberPicker picker = sheet.getDialog().findViewById(R.id.numberPicker);
        assertEquals("the picker starts at the stored maximum", 40, picker.getValue());
        // the user scrolls the picker to 32: the picker reports the change to its sheet
        picker.setValue(32);
        ((NumberPicker.OnValueChangeListener) sheet).onValueChange(picker, 40, 32);
        // Done on the sheet comes after the value change, and the 300 ms run lets the row and the
        // User record update before callers assert.
        sheet.getDialog().findViewById(R.id.doneTv).performClick();
        flow.run(300);
    }

    @Test
    public void setsTheMaximumWorkingHoursAndSavesThemOnLeaving() throws Exception {
        ScreenFlow flow = openScheduling();
        // The whole window is checked for overlapping text before anything is changed.
        AppDriver.assertNoTextOverlap(flow.front().getWindow().getDecorView());
        scrollsFrom40To32(flow, pick(flow, R.id.workingHours_max_relative));
        // The row now shows 32.
        assertTrue(TeamData.textOf(shown(flow.front(), R.id.workingHoursMaxMCV)).contains("32"));
        // The local User record already holds 32 before the profile is left.
        assertEquals(32, User.getUser(employeeId).getMax_working_hours());

        // Leaving by the toolbar's left button comes next, and the poll then passes only once the
        // server's team data holds 32.
        flow.tap("toolbar_left_container");
        assertTrue("leaving the profile saves the hours on the server", ScreenFlow.idleUntil(() -> {
            try {
                return TeamData.member(manager, "Vera").getInt("max_working_hours") == 32;
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
        assertNotNull("and the team shows again", flow.until(ManageTeamActivity.class, 5_000));
    }

    @Test
    public void theMaximumPickedAfterTheScreenTurnsIsKept() throws Exception {
        ScreenFlow flow = openScheduling();
        pick(flow, R.id.workingHours_max_relative);
        flow.front().recreate();   // the device turns while the sheet is open
        // flow.front() is read again because recreate replaces the activity, and the restored
        // sheet belongs to the new one.
        assertTrue("the number sheet is back", ScreenFlow.idleUntil(() -> sheet(flow.front()) != null, 3_000));
        scrollsFrom40To32(flow, sheet(flow.front()));
        // The value picked on the restored sheet still reaches the User record.
        assertEquals(32, User.getUser(employeeId).getMax_working_hours());
    }

    @Test
    public void setsTheEmployeesWageAndSavesItOnLeaving() throws Exception {
        ScreenFlow flow = openScheduling();
        ((android.widget.TextView) shown(flow.front(), R.id.costEditText)).setText("12.5");
        // the rate starts unset; the first tap on it makes it an hourly wage
        shown(flow.front(), R.id.wageRL).performClick();
        // The rate text is also the assertion message, so a mismatch shows what the row read.
        String rate = ((android.widget.TextView) flow.front().findViewById(R.id.wageRateTV)).getText().toString();
        assertTrue(rate, rate.contains(flow.front().getString(R.string.per_hour)));
        // The 12.5 typed into the cost field is already in the local User; 0.001 is the tolerance
        // for comparing doubles.
        assertEquals(12.5, User.getUser(employeeId).getPayment_amount(), 0.001);

        flow.tap("toolbar_left_container");
        assertTrue("leaving the profile saves the wage on the server", ScreenFlow.idleUntil(() -> {
            try {
                org.json.JSONObject vera = TeamData.member(manager, "Vera");
                // Both the amount and payment_frequency are checked, the latter against the id of
                // PublicEnums.LabourCostType.PER_HOUR.
                return vera.getDouble("payment_amount") == 12.5
                        && vera.getInt("payment_frequency") == PublicEnums.LabourCostType.PER_HOUR.getId();
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
        assertNotNull(flow.until(ManageTeamActivity.class, 5_000));
    }

    @Test
    public void theMinimumCannotPassTheMaximum() throws Exception {
        // Sets a maximum of 30 and a minimum of 10 directly on the server, sending first and last
        // name along with them.
        TeamData.call(manager, "PUT", "api/bars/employee/partial_update/" + employeeId + "/", new org.json.JSONObject()
                .put("first_name", "Vera").put("last_name", "Lind").put("max_working_hours", 30).put("min_working_hours", 10).toString());
        // The team is synced before the profile opens, so the app starts from the bounds just
        // written.
        SessionHelper.syncTeam();
        ScreenFlow flow = openScheduling();
        DialogFragment sheet = pick(flow, R.id.workingHours_min_relative);
        NumberPicker picker = sheet.getDialog().findViewById(R.id.numberPicker);
        assertEquals("the minimum picker starts at the stored minimum", 10, picker.getValue());
        // The picker's range is 0 to the stored maximum: with max 30 and min 10, values 0 to 30
        // can be picked and nothing above 30.
        assertEquals("and ends at the stored maximum", 30, picker.getMaxValue());
        assertEquals(0, picker.getMinValue());
    }

    /**
     * Public so ProfileEditEmployeeActivityTest can use it; returns the view only while it
     * isShown, else null.
     */
    public static View shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    private static DialogFragment sheet(Activity a) {
        // Returns the first DialogFragment whose dialog is showing; the cast requires the front
        // screen to be a FragmentActivity.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
