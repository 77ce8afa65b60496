/*
 * Starts the role editor directly with the extras the roles screens pass: an edit flag and, in
 * edit mode, a role id. Each test then checks the screen against the backend's roles list. Add
 * mode shows its add title and button, and saving ends the screen with RESULT_OK and the new
 * role's name and server id. Edit mode with an id shows the role's name, and saving renames that
 * same server role with a toast. Edit mode with no id shows a toast, stays on its save button and
 * sends nothing.
 */
package blend.androidapp.com.blend.main_flow.menu.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RolesViewModel;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/**
 * The screen that adds a role or renames one, opened with the extras the roles screens give it:
 * it shows its mode, sends the name to the server and hands the role back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EditAndAddRoleActivityTest {

    /**
     * A new bar per test keeps the server's role list empty at the start, which the counts below
     * depend on.
     */
    private SessionHelper.Session manager;

    @Before
    public void setUp() {
        AppDriver.backend();
        manager = SessionHelper.newManager("Maria", "Rename Bar " + SessionHelper.uniquePhone());
    }

    /**
     * With roleId below 0 the id extra is left out entirely, so the screen sees a missing extra
     * rather than -1. The 300 ms run lets the screen finish setting up before the test reads it.
     */
    private static ScreenFlow open(boolean edit, long roleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAndAddRoleActivity.class);
        intent.putExtra(EditRoleActivity.EDIT_ROLE_INTENT_KEY, edit);
        if (roleId >= 0) {
            intent.putExtra(EditRoleActivity.ROLE_ID_INTENT_KEY, roleId);
        }
        ScreenFlow flow = ScreenFlow.start(intent);
        flow.run(300);
        return flow;
    }

    /**
     * Asks the server directly, not the app, and returns the list under "results".
     */
    private JSONArray roles() throws Exception {
        return new JSONObject(TeamData.call(manager, "GET", "api/bars/roles/", null)).getJSONArray("results");
    }

    @Test
    public void addsANewRole() throws Exception {
        ScreenFlow flow = open(false, -1);
        Activity screen = flow.front();
        String shown = TeamData.screen(screen);
        assertTrue(shown, shown.contains(screen.getString(R.string.add_new_role)));
        assertTrue(shown, shown.contains(screen.getString(R.string.add_role)));

        flow.type("add_edit_role_text", "Sommelier");
        flow.tap("saveBtn");
        // isFinishing turns true once the screen calls finish, which this test expects only after
        // the server has answered.
        assertTrue("the screen closes once the server answers",
                ScreenFlow.idleUntil(screen::isFinishing, 10_000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Sommelier", result.getStringExtra(EditAndAddRoleActivity.INTENT_ROLE_NAME));
        JSONArray roles = roles();
        assertEquals(1, roles.length());
        assertEquals("Sommelier", roles.getJSONObject(0).getString("name"));
        // The id handed back must be the server's id for the role, so a caller can refer to it.
        assertEquals(roles.getJSONObject(0).getLong("id"), result.getLongExtra(EditAndAddRoleActivity.INTENT_ROLE_ID, -1));
    }

    @Test
    public void renamesARoleShownWithItsName() throws Exception {
        long id = new JSONObject(TeamData.call(manager, "POST", "api/bars/roles/", "{\"name\":\"Runner\"}")).getLong("id");
        // The bar's roles are first fetched through the app's own view model, so the screen can
        // find the role by the id it is given.
        SessionHelper.await(new RolesViewModel(RuntimeEnvironment.getApplication()).apiGetAllBarRoles(), "bar roles");
        ScreenFlow flow = open(true, id);
        Activity screen = flow.front();
        String shown = TeamData.screen(screen);
        assertTrue(shown, shown.contains(screen.getString(R.string.rename_role)));
        assertTrue("the field holds the role's name: " + shown, shown.contains("Runner"));

        flow.type("add_edit_role_text", "Food runner");
        flow.tap("saveBtn");
        assertTrue(ScreenFlow.idleUntil(screen::isFinishing, 10_000));
        // The update toast is read as the last toast shown.
        assertEquals(screen.getString(R.string.updated_exist_role), TeamData.lastToast());
        assertEquals(1, roles().length());
        assertEquals("Food runner", roles().getJSONObject(0).getString("name"));
        // One role with the same id means it was renamed in place, not replaced by a new one.
        assertEquals(id, roles().getJSONObject(0).getLong("id"));
    }

    @Test
    public void editWithoutARoleSendsNothing() throws Exception {
        ScreenFlow flow = open(true, -1);
        // Without a role id the screen shows this toast as soon as it opens.
        assertEquals("Something wrong", TeamData.lastToast());
        assertTrue(TeamData.screen(flow.front()), TeamData.screen(flow.front()).contains(flow.front().getString(R.string.save)));
        assertEquals(0, roles().length());
    }
}
