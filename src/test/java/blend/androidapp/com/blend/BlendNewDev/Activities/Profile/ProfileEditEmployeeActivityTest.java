/*
 * Follows a manager from the team list into one employee's profile and checks the edits made there
 * against the server's copy of the team. Each test starts from setUp, which creates a fresh
 * manager and one employee, Tina Vos. The static openProfile then clicks that employee's row by
 * its text and returns the flow standing on ProfileEditEmployeeActivity. Results are read back
 * through TeamData.member with the manager's session, inside ScreenFlow.idleUntil where the
 * server's copy can lag behind the tap. ProfilePhoneTest and ProfileSchedulingTest also call
 * openProfile.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/**
 * An employee's profile as the manager edits it, reached from the team screen: the name, the
 * profile colour, and the refusal of an empty first name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfileEditEmployeeActivityTest {

    /**
     * Session of the manager created for the current test; every TeamData read and write in this
     * class goes through it.
     */
    private SessionHelper.Session manager;
    /**
     * Id returned when Tina is created, kept so the rename test can show the renamed member is the
     * same record.
     */
    private long employeeId;

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        // The result of SessionHelper.uniquePhone is added to the bar name, so each test's bar
        // gets its own name.
        manager = SessionHelper.newManager("Maria", "Profile Bar " + SessionHelper.uniquePhone());
        employeeId = TeamData.employee(manager, "Tina", "Vos");
    }

    private ScreenFlow openProfile() {
        return openProfile("Tina Vos");
    }

    /** Team screen, then a tap on the employee's row, as a manager does. */
    public static ScreenFlow openProfile(String fullName) {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ManageTeamActivity.class));
        // The rows are searched only after the full name shows on screen; before that, the loop
        // below could find no matching row and click nothing.
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains(fullName), 10_000));
        RecyclerView list = flow.front().findViewById(R.id.manageTeamRecyclerView);
        // Only rows that are laid out are children of the RecyclerView, so the tall h1600dp screen
        // from @Config helps the wanted row be among them.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TeamData.textOf(list.getChildAt(i)).contains(fullName)) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        // If no row matched, nothing was clicked and until returns null, which fails here.
        assertNotNull(flow.until(ProfileEditEmployeeActivity.class, 3_000));
        return flow;
    }

    @Test
    public void editsTheEmployeesName() throws Exception {
        ScreenFlow flow = openProfile();
        flow.tap("profileDetailsRelative");
        assertNotNull(flow.until(ProfileEditNameEmployeeActivity.class, 3_000));
        flow.type("firstNameEt", "Tanja");
        flow.type("displayNameEt", "Tanja V");
        flow.tap("toolbar_right_container");
        assertTrue("the change reaches the server", ScreenFlow.idleUntil(() -> {
            try {
                // member is called twice: a null first result gives null, and "Tanja".equals(null)
                // is false, so polling goes on; any JSON exception also counts as false.
                return "Tanja".equals(TeamData.member(manager, "Tanja") == null ? null
                        : TeamData.member(manager, "Tanja").getJSONObject("profile").getString("first_name"));
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
        JSONObject tanja = TeamData.member(manager, "Tanja");
        // The same id as before the rename shows the existing employee was changed, not a second
        // one added.
        assertEquals(employeeId, tanja.getLong("id"));
        assertEquals("Tanja V", tanja.getString("display_name"));
    }

    @Test
    public void anEmptyFirstNameIsRefused() throws Exception {
        ScreenFlow flow = openProfile();
        flow.tap("profileDetailsRelative");
        ProfileEditNameEmployeeActivity edit = flow.until(ProfileEditNameEmployeeActivity.class, 3_000);
        // The first name is emptied and the form is then submitted with the Done key of the
        // last-name field, not the toolbar.
        flow.type("firstNameEt", "");
        ((TextView) AppDriver.find(edit, "lastNameEt")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        flow.run(500);
        TextInputLayout til = (TextInputLayout) AppDriver.find(edit, "firstNameTIL");
        // getError returns a CharSequence, so String.valueOf turns it into text that can be
        // compared with the resource string.
        assertEquals(edit.getString(R.string.first_name_empty), String.valueOf(til.getError()));
        assertTrue(flow.front() instanceof ProfileEditNameEmployeeActivity);
        // The server still holds "Tina", so the refused form changed nothing.
        assertEquals("nothing is sent", "Tina", TeamData.member(manager, "Tina").getJSONObject("profile").getString("first_name"));
    }

    @Test
    public void aManagerSeesThePayrollPage() throws Exception {
        ScreenFlow flow = openProfile();
        TabLayout tabs = flow.front().findViewById(R.id.tabLayout);
        // Tab indexes run from 0, so payroll, the third tab, is index 2.
        assertEquals("personal, scheduling and payroll tabs", 3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        assertTrue("the payroll page shows its row",
                ScreenFlow.idleUntil(() -> ProfileSchedulingTest.shown(flow.front(), R.id.profilePayrollView) != null, 5_000));
    }

    @Test
    public void changesTheEmployeesColour() throws Exception {
        // The current colour id is read before the profile opens and gives the baseline the later
        // checks compare against.
        long before = TeamData.member(manager, "Tina").getJSONObject("profile_color").getLong("id");
        ScreenFlow flow = openProfile();
        flow.tap("profileColorRelative");
        flow.run(500);
        RecyclerView colours = (RecyclerView) AppDriver.find(flow.front(), "sheetRecyclerView");
        // More than two laid-out rows means the palette holds at least one row that is not the
        // current colour.
        assertTrue("the palette lists the bar's colours", ScreenFlow.idleUntil(() -> colours.getChildCount() > 2, 5_000));
        // pick a colour other than the current one, then confirm
        View other = null;
        // The loop condition stops the search at the first row whose selected indicator is not
        // visible.
        for (int i = 0; i < colours.getChildCount() && other == null; i++) {
            View row = colours.getChildAt(i);
            if (row.findViewById(R.id.selectedIndicatorMCV).getVisibility() != View.VISIBLE) {
                other = row.findViewById(R.id.paletteMCV);
            }
        }
        other.performClick();
        // After a palette entry is clicked, sheetHeaderRightTV is tapped to confirm the choice.
        flow.tap("sheetHeaderRightTV");
        assertTrue("the new colour reaches the server", ScreenFlow.idleUntil(() -> {
            try {
                return TeamData.member(manager, "Tina").getJSONObject("profile_color").getLong("id") != before;
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
        // A final direct read confirms the id differs from before.
        assertNotEquals(before, TeamData.member(manager, "Tina").getJSONObject("profile_color").getLong("id"));
    }
}
