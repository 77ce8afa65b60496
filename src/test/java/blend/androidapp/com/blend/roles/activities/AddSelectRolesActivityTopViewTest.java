/*
 * Reaches the role picker the way a manager does: a team member's profile, its scheduling page,
 * then the roles row. The bar already has the role "Host" and one employee. The tests cover a role
 * created in the picker, which is carried back to the profile and then to the employee's roles on
 * the server when the profile is left. They also cover a name refused when it differs from an
 * existing one only in case, done tapped with the field open and empty, and add-employee mode
 * returning only the role chosen before the activity was recreated.
 */
package blend.androidapp.com.blend.roles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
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
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileEditEmployeeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileSchedulingTest;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.Role;

/**
 * The role picker an employee's profile opens from its scheduling page: the bar's roles from the
 * server, a new role created there and given to the employee, saved with the profile; a name the
 * bar already has is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddSelectRolesActivityTopViewTest {

    private SessionHelper.Session manager;

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        manager = SessionHelper.newManager("Maria", "Roles Bar " + SessionHelper.uniquePhone());
        // One role before the picker opens lets each test prove the list comes from the server and
        // gives the duplicate-name test something to clash with.
        TeamData.call(manager, "POST", "api/bars/roles/", "{\"name\":\"Host\"}");
        TeamData.employee(manager, "Uma", "Berg");
    }

    /**
     * The roles row is clicked directly. The picker gets 3 s to open and 10 s to list the server's
     * role.
     */
    private ScreenFlow openPicker() {
        ScreenFlow flow = ProfileSchedulingTest.openScheduling("Uma Berg");
        ProfileSchedulingTest.shown(flow.front(), R.id.rolesRelative).performClick();
        assertNotNull("the role picker opens", flow.until(AddSelectRolesActivityTopView.class, 3_000));
        assertTrue("it lists the bar's roles from the server: " + TeamData.screen(flow.front()),
                ScreenFlow.idleUntil(() -> roleRow(flow, "Host") != null, 10_000));
        return flow;
    }

    /**
     * Opens the field with the add icon, sets the text and presses done, the same way a keyboard
     * would submit it.
     */
    private static void typeNewRole(ScreenFlow flow, String name) {
        flow.tap("addRoleImageView");
        TextView field = (TextView) AppDriver.find(flow.front(), "add_edit_role_text");
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void createsARoleAndGivesItToTheEmployee() throws Exception {
        ScreenFlow flow = openPicker();
        typeNewRole(flow, "Barista");
        assertTrue("the new role is listed: " + TeamData.lastToast(),
                ScreenFlow.idleUntil(() -> roleRow(flow, "Barista") != null, 10_000));
        // The create toast ends with the new name once the server has accepted it.
        assertTrue(TeamData.lastToast().endsWith("Barista"));

        // The right toolbar container is the picker's done action.
        flow.tap("toolbar_right_container");
        assertNotNull("done returns to the profile", flow.until(ProfileEditEmployeeActivity.class, 5_000));
        assertTrue("the scheduling page shows the role: " + TeamData.screen(flow.front()),
                ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains("Barista"), 5_000));

        // Leaving through the left toolbar container is what saves the employee's roles. The
        // server copy is polled, and a failed read counts as not yet.
        flow.tap("toolbar_left_container");
        assertTrue("leaving the profile saves the employee's roles", ScreenFlow.idleUntil(() -> {
            try {
                return TeamData.member(manager, "Uma").getJSONArray("roles").toString().contains("Barista");
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
        assertNotNull(flow.until(ManageTeamActivity.class, 5_000));
        // Two roles: the one from setUp plus the one created here.
        assertEquals("the bar has both roles", 2, roles().length());
    }

    @Test
    public void aNameTheBarAlreadyHasIsRefused() throws Exception {
        ScreenFlow flow = openPicker();
        // Lowercase "host" against the existing "Host" is still refused, so the check ignores
        // case; the role count stays at one.
        typeNewRole(flow, "host");
        flow.run(500);
        assertEquals(flow.front().getString(R.string.role_add_exists), TeamData.lastToast());
        assertEquals("no role is created", 1, roles().length());
    }

    @Test
    public void doneWithTheRoleFieldOpenButEmptyReturns() throws Exception {
        ScreenFlow flow = openPicker();
        flow.tap("addRoleImageView");
        // Focus on the field shows it is open, so done is tapped while the field is empty.
        assertTrue("the role field is in use", AppDriver.find(flow.front(), "add_edit_role_text").hasFocus());
        flow.tap("toolbar_right_container");
        assertNotNull("done returns to the profile: " + TeamData.lastToast(),
                flow.until(ProfileEditEmployeeActivity.class, 5_000));
    }

    @Test
    public void addEmployeeModeKeepsTheRolesChosenBeforeARotation() throws Exception {
        // A second role gives a row to leave unticked, so the result can show that only the chosen
        // role comes back.
        TeamData.call(manager, "POST", "api/bars/roles/", "{\"name\":\"Chef\"}");
        // ADD_EMPLOYEE_ID with an empty SELECTED_ROLE_IDS list opens the picker for an employee
        // not yet made, with nothing chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSelectRolesActivityTopView.class)
                .putExtra(AddSelectRolesActivityTopView.USER_ID, AddSelectRolesActivityTopView.ADD_EMPLOYEE_ID)
                .putExtra(AddSelectRolesActivityTopView.SELECTED_ROLE_IDS, new ArrayList<Long>());
        ScreenFlow flow = ScreenFlow.start(intent);
        assertTrue(ScreenFlow.idleUntil(() -> roleRow(flow, "Host") != null && roleRow(flow, "Chef") != null, 10_000));
        flow.run(500);
        // The button on the role's row ticks it.
        roleRow(flow, "Host").findViewById(R.id.right_button_relative).performClick();

        // recreate rebuilds the activity as a rotation would, so the tick has to survive through
        // saved state.
        flow.front().recreate();
        assertTrue(ScreenFlow.idleUntil(() -> roleRow(flow, "Chef") != null, 10_000));
        flow.run(500);
        // The reference is kept because another screen may be in front once the picker finishes.
        Activity picker = flow.front();
        flow.tap("toolbar_right_container");
        assertTrue(ScreenFlow.idleUntil(picker::isFinishing, 5_000));
        // The result holds the chosen ids as a serializable list, and the cast assumes Long
        // elements.
        List<Long> ids = (List<Long>) shadowOf(picker).getResultIntent().getSerializableExtra(AddSelectRolesActivityTopView.SELECTED_ROLE_IDS);
        assertEquals("only the chosen role comes back: " + ids, 1, ids.size());
        // The id is looked up in the local Role table, so the role must already be stored there.
        assertEquals("Host", Role.getRoleByID(ids.get(0)).getName());
    }

    private JSONArray roles() throws Exception {
        return new JSONObject(TeamData.call(manager, "GET", "api/bars/roles/", null)).getJSONArray("results");
    }

    /**
     * The list can be missing before the screen is laid out, so the loop checks it for null. The
     * whole row is returned so a caller can click its button.
     */
    private static View roleRow(ScreenFlow flow, String name) {
        RecyclerView list = flow.front().findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.shiftNameTv);
            if (t != null && name.equals(t.getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
