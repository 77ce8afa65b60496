/*
 * Drives the global-group create screen against the backend started in setUp: a signed-in manager
 * names a group, picks the password-protected type and submits twice. The first submit has two
 * different passwords, so the verify field's layout must show the mismatch error and the server
 * list must not hold the name. The second has matching passwords, after which the server list must
 * hold the group with the password-protected type, the manager as owner and one member.
 * newGlobalGroup opens the screen, globalGroupNames reads the server list and textInputOf finds
 * the layout that carries a field's error.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;

@RunWith(RobolectricTestRunner.class)
public class GlobalGroupTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        ChatTaskSession.online();
    }

    /** The create button of the global groups list opens this screen with nobody picked yet. */
    private static Activity newGlobalGroup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CometChatGroupGlobalActivity.class);
        // An empty id list and a group key of -1 are the extras the create button passes for a new
        // group with nobody picked yet.
        intent.putExtra("EXTRA_SELECTED_PROFILES_IDS_KEY", "");
        intent.putExtra("EXTRA_GROUP_PK_ID_KEY", -1L);
        Activity a = AppDriver.start(intent);
        AppDriver.idle(300);
        return a;
    }

    private static java.util.List<String> globalGroupNames(ChatTaskSession s) throws Exception {
        String body = s.call("GET", "api/chat/global/group/list/", null);
        java.util.List<String> names = new java.util.ArrayList<>();
        // The list may come back as a bare JSON array or as an object whose results field holds
        // the array. The first non-blank character picks the parser, so "[{...}]" is read
        // directly.
        JSONArray all = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body).getJSONArray("results");
        for (int i = 0; i < all.length(); i++) names.add(all.getJSONObject(i).getString("name"));
        return names;
    }

    /**
     * Walks up the parents of the field to the nearest TextInputLayout, since the error is read
     * from that layout. It returns null if no such layout encloses the view.
     */
    private static com.google.android.material.textfield.TextInputLayout textInputOf(android.view.View v) {
        android.view.ViewParent p = v.getParent();
        while (p != null && !(p instanceof com.google.android.material.textfield.TextInputLayout)) p = p.getParent();
        return (com.google.android.material.textfield.TextInputLayout) p;
    }

    @Test
    public void managerCreatesPasswordProtectedGlobalGroup() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Global Bar").signIn();
        // The nanoTime suffix keeps the name unique, so the contains checks cannot match a group
        // left by another run.
        String name = "Bartenders " + System.nanoTime();
        Activity group = newGlobalGroup();
        AppDriver.type(group, "group_name_edit_text", name);
        ((android.widget.Spinner) AppDriver.find(group, "eventSpinner")).setSelection(1);   // password protected
        AppDriver.idle(100);
        AppDriver.type(group, "pass_edit_text", "shaker1");
        AppDriver.type(group, "pass_verify_edit_text", "shaker2");
        AppDriver.tap(group, "toolbarRightContainer");
        AppDriver.idle(300);

        // the two passwords differ: the form says so and nothing is created
        com.google.android.material.textfield.TextInputLayout verify = textInputOf(AppDriver.find(group, "pass_verify_edit_text"));
        assertEquals("Group Password and Verification Password do not match!", String.valueOf(verify.getError()));
        // Checks the server rather than the screen, proving the refused submit sent nothing.
        assertFalse(globalGroupNames(manager).contains(name));

        AppDriver.type(group, "pass_verify_edit_text", "shaker1");
        AppDriver.tap(group, "toolbarRightContainer");
        AppDriver.idle(1000);

        assertTrue(globalGroupNames(manager).contains(name));
        JSONObject created = null;
        // Unlike globalGroupNames, this read expects the paged form with a results array.
        JSONArray all = new JSONObject(manager.call("GET", "api/chat/global/group/list/", null)).getJSONArray("results");
        for (int i = 0; i < all.length(); i++) if (name.equals(all.getJSONObject(i).getString("name"))) created = all.getJSONObject(i);
        assertEquals(blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroup.GroupType.PASSWORD_PROTECTED.getValue(),
                created.getInt("type"));
        assertEquals("Mara", created.getJSONArray("owners").getJSONObject(0).getString("first_name"));
        // Only the creator is a member, since the screen opened with nobody picked.
        assertEquals(1, created.getJSONArray("members").length());
    }
}
