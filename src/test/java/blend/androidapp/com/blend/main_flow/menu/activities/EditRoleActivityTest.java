/*
 * Opens the roles screen and drives its editing in place: the add icon opens a name field, the
 * keyboard's done action submits it, and done on a row's name field renames that role. Results are
 * checked on screen, by searching the list's laid-out rows for a name field with the text, and on
 * the server's roles list. A new bar per test means the server starts with no roles, which the
 * counts rely on.
 */
package blend.androidapp.com.blend.main_flow.menu.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/** The bar's roles from the menu: create a role, rename one, and the refusal of an empty name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EditRoleActivityTest {

    private SessionHelper.Session manager;

    @Before
    public void setUp() {
        AppDriver.backend();
        manager = SessionHelper.newManager("Maria", "Role Bar " + SessionHelper.uniquePhone());
    }

    private ScreenFlow open() {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), EditRoleActivity.class));
        // 500 ms lets the screen load and lay out its list before the test acts on it.
        flow.run(500);
        return flow;
    }

    private JSONArray roles() throws Exception {
        return new JSONObject(TeamData.call(manager, "GET", "api/bars/roles/", null)).getJSONArray("results");
    }

    @Test
    public void createsARole() throws Exception {
        ScreenFlow flow = open();
        flow.tap("addRoleImageView");
        flow.type("add_edit_role_text", "Chef");
        ((TextView) AppDriver.find(flow.front(), "add_edit_role_text")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The create toast ends with the role's name, which shows the server accepted it.
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.lastToast().endsWith("Chef"), 10_000));
        boolean listed = ScreenFlow.idleUntil(() -> roleRow(flow, "Chef") != null, 5_000);
        RecyclerView list = flow.front().findViewById(R.id.recyclerView);
        // The message sets adapter items against laid-out children, list height and the local Role
        // table. This tells a role that never arrived apart from a row that was not laid out.
        assertTrue("the new role is listed: items=" + list.getAdapter().getItemCount() + " children=" + list.getChildCount()
                + " h=" + list.getHeight() + " db=" + net.obdanor.template.database.Role.getRoles().size(), listed);
        JSONArray roles = roles();
        assertEquals(1, roles.length());
        assertEquals("Chef", roles.getJSONObject(0).getString("name"));
    }

    @Test
    public void renamesARole() throws Exception {
        // optLong gives -1 when the reply has no id, so the id check below runs only when one came
        // back.
        long id = new JSONObject(TeamData.call(manager, "POST", "api/bars/roles/", "{\"name\":\"Cook\"}")).optLong("id", -1);
        ScreenFlow flow = open();
        assertTrue(ScreenFlow.idleUntil(() -> roleRow(flow, "Cook") != null, 10_000));
        TextView cook = roleRow(flow, "Cook");
        // Text is set straight on the row's own field, and done on that field sends the rename.
        cook.setText("Head cook");
        cook.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The rename reaches the server later, so its list is polled; a failed read counts as not
        // yet.
        assertTrue("the new name reaches the server", ScreenFlow.idleUntil(() -> {
            try {
                return "Head cook".equals(roles().getJSONObject(0).getString("name"));
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
        assertEquals(1, roles().length());
        if (id > 0) {
            assertEquals(id, roles().getJSONObject(0).getLong("id"));
        }
    }

    @Test
    public void anEmptyRoleNameIsRefused() throws Exception {
        ScreenFlow flow = open();
        // Done on a field left empty must be refused with a toast and must create nothing on the
        // server.
        flow.tap("addRoleImageView");
        ((TextView) AppDriver.find(flow.front(), "add_edit_role_text")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        flow.run(300);
        assertEquals(flow.front().getString(R.string.role_not_empty), TeamData.lastToast());
        assertEquals(0, roles().length());
    }

    /**
     * Searches only rows the list has laid out and returns the matching name field, so the caller
     * can edit it.
     */
    private static TextView roleRow(ScreenFlow flow, String name) {
        RecyclerView list = flow.front().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.edit_role_text);
            if (t != null && name.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }
}
