/*
 * Screen helpers for team chats and one test that creates a group chat and sends a message in it.
 * newGroupMembers opens the members screen, rowWithText finds a person's row, and chatWith and
 * groupChatWithEliAndNoa chain these with started, which launches the next screen the app asked
 * for. windowRoots and menuItem reach views in popup windows, which lie outside the activity's own
 * view tree. The test invites two staff, creates the group from the screens, then checks the group
 * on the server and the message stored in the chat database under the bar's and group's ids.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatActivity;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;

@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        ChatTaskSession.online();
    }

    /** The create-group button of the conversations list opens the members screen for a new group. */
    public static Activity newGroupMembers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CometChatMembersTeamActivity.class);
        intent.putExtra("EXTRA_GROUP_PK_ID_KEY", -1L);
        Activity a = AppDriver.start(intent);
        AppDriver.idle(300);
        return a;
    }

    /** New chat from the conversations list: the members screen, one person picked, Done. */
    public static Activity chatWith(String name) {
        Activity members = newGroupMembers();
        // Clicking the row picks the person; Done must then lead to the chat screen within 5
        // seconds.
        rowWithText((RecyclerView) AppDriver.find(members, "recyclerView"), name).performClick();
        AppDriver.tap(members, "toolbar_right_container");
        return started(BlendChatActivity.class, 5000);
    }

    /** New group chat with Eli Staff and Noa Staff: the members screen, the group's name, Done. */
    static Activity groupChatWithEliAndNoa(String groupName) {
        Activity members = newGroupMembers();
        RecyclerView list = (RecyclerView) AppDriver.find(members, "recyclerView");
        rowWithText(list, "Eli Staff").performClick();
        rowWithText(list, "Noa Staff").performClick();
        AppDriver.tap(members, "toolbar_right_container");
        // Here Done asks for the naming screen for a result, and Robolectric only records that
        // request, so the test takes the intent from the shadow and starts the screen itself.
        ShadowActivity.IntentForResult next = shadowOf(members).getNextStartedActivityForResult();
        Activity group = AppDriver.start(next.intent);
        AppDriver.idle(300);
        AppDriver.type(group, "group_name_edit_text", groupName);
        AppDriver.tap(group, "toolbar_right_container");
        Activity chat = started(BlendChatActivity.class, 5000);
        // started returns only after the chat is launched, so by then the create screen must
        // already have finished.
        assertTrue("the create screen closes once the chat opens", group.isFinishing());
        return chat;
    }

    public static View rowWithText(RecyclerView list, String text) {
        // Each position is scrolled into view first, because a holder exists only for bound rows
        // and findViewHolderForAdapterPosition returns null for the rest. The first row whose text
        // contains the string wins, and the search throws once all positions fail.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idle(60);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && hasText(h.itemView, text)) {
                return h.itemView;
            }
        }
        throw new IllegalArgumentException("no row shows " + text);
    }

    /**
     * A depth-first search of the row's views. It matches a substring, so "Staff" would match the
     * rows of both Eli and Noa.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the app to start a screen of the class given and starts it (other requests are passed over). */
    public static Activity started(Class<? extends Activity> cls, long ms) {
        // Polls every 100 ms until the deadline, for example about 50 passes for 5000 ms. Each
        // pass drains the queue of started intents, and intents for other screens are discarded
        // for good.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle(100);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    Activity a = AppDriver.start(next);
                    AppDriver.idle(300);
                    return a;
                }
            }
        }
        // Fails the test with a message naming the screen that never opened.
        throw new AssertionError("the app did not open " + cls.getSimpleName());
    }

    /** The window roots on screen, newest first (popups are windows of their own). */
    @SuppressWarnings("unchecked")
    public static List<View> windowRoots() {
        try {
            // Reads the hidden mViews list of WindowManagerGlobal, which holds the root view of
            // every window, popups included. The list is copied before reversing so the
            // framework's own list stays unchanged. Newer windows sit later in it, so reversing
            // puts the newest first.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) f.get(global));
            java.util.Collections.reverse(roots);
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A row of the chat's drop-down menu (a popup window over the activity). */
    static View menuItem(Activity a, String idName) {
        AppDriver.idle(200);
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        // Searching the newest window first finds the popup's item before any view with the same
        // id in the activity beneath.
        for (View root : windowRoots()) {
            View v = root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no menu item " + idName);
    }

    @Test
    public void managerCreatesTeamGroupWithTwoMembers() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Chat Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        ChatTaskSession noa = manager.invite("Noa", "Staff");
        // The invited staff must be synced into the app before the members screen lists them for
        // picking.
        manager.signIn().syncTeam();

        Activity chat = groupChatWithEliAndNoa("Night shift");

        // The new group is taken as the first result. Three employees means the manager plus the
        // two who were picked.
        JSONObject created = new JSONObject(manager.call("GET", "api/chat/employee/group-list/", null)).getJSONArray("results").getJSONObject(0);
        assertEquals("Night shift", created.getString("name"));
        assertEquals(3, created.getJSONArray("employees").length());

        // An exact match of what is shown, which proves the new chat opens with its title and no
        // messages.
        assertEquals("[[toolbar_title] Night shift, [sendTv] Send]", AppDriver.visibleText(chat).toString());
        AppDriver.type(chat, "chatEditText", "Who closes tonight?");
        AppDriver.tap(chat, "sendTv");
        // The wait's result is not asserted here, so the assert below can report what the screen
        // actually shows.
        AppDriver.idleUntil(() -> AppDriver.visibleText(chat).contains("[textViewMessage] Who closes tonight?"), 3000);
        List<String> shown = AppDriver.visibleText(chat);
        assertTrue(shown.toString(), shown.contains("[textViewMessage] Who closes tonight?"));

        // the message is in the group's node of the chat database, read by its sender
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> messages = (java.util.Map<String, Object>) ChatTaskSession.firebaseValue("bars/"
                + manager.login.getJSONObject("user").getJSONObject("bar").getLong("id") + "/chats/group_chats/" + created.getLong("id") + "/chat_messages");
        // Exactly one message must sit under the group's node.
        assertEquals(1, messages.size());
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> message = (java.util.Map<String, Object>) messages.values().iterator().next();
        assertEquals("Who closes tonight?", message.get("message"));
        assertEquals(manager.employeeId, ((Number) message.get("sentByEmployeeId")).longValue());
        // The sender must count as a reader. Here read_by is turned into a string, and the check
        // looks for "id=" followed by the manager's employee id.
        assertTrue(String.valueOf(message.get("read_by")), String.valueOf(message.get("read_by")).contains("id=" + manager.employeeId));

    }
}
