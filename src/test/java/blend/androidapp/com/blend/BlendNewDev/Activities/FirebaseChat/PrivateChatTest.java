/*
 * Exercises the one-to-one chat between a manager and an invited employee on one device, switching
 * sides by signing in. The first test sends a padded message, checks that it is trimmed, stored
 * unread and shown as SENT, then has the employee open it so readAt and read_by are set, and
 * finally sees it turn READ for the sender. The second test checks that picking no group members
 * and sending a blank message both stop with a toast. The third sends a generated PNG through the
 * gallery pick and opens it in the image viewer.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;
import blend.androidapp.com.blend.R;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        ChatTaskSession.online();
    }

    /**
     * Fails unless the chat's message node holds exactly one message, then returns that message's
     * field map; a missing node makes size() throw.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> onlyMessage(String chatPath) {
        Map<String, Object> messages = (Map<String, Object>) ChatTaskSession.firebaseValue(chatPath + "/chat_messages");
        assertEquals(1, messages.size());
        return (Map<String, Object>) messages.values().iterator().next();
    }

    @Test
    public void managerWritesToEmployeeWhoReadsIt() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Chat Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        manager.signIn().syncTeam();

        Activity chat = TeamChatTest.chatWith("Eli Staff");
        // The surrounding spaces are expected to be trimmed, both in the shown row and in the
        // stored message.
        AppDriver.type(chat, "chatEditText", "  Can you cover Friday?  ");
        AppDriver.tap(chat, "sendTv");
        // The wait's result is ignored; the assertion below repeats the check with the screen text
        // as its message.
        AppDriver.idleUntil(() -> AppDriver.visibleText(chat).contains("[textViewMessage] Can you cover Friday?"), 3000);
        List<String> shown = AppDriver.visibleText(chat);
        assertTrue(shown.toString(), shown.contains("[textViewMessage] Can you cover Friday?"));

        // After the first message, the manager's backend list holds exactly one private
        // conversation.
        JSONArray chats = new JSONObject(manager.call("GET", "api/chat/employee/private-conversation/", null)).getJSONArray("results");
        assertEquals(1, chats.length());
        // The node key puts the manager's id first, and Eli's read later lands in this same node.
        String path = "bars/" + manager.login.getJSONObject("user").getJSONObject("bar").getLong("id")
                + "/chats/private_chats/" + manager.employeeId + "_" + eli.employeeId;
        Map<String, Object> sent = onlyMessage(path);
        assertEquals("Can you cover Friday?", sent.get("message"));
        // An absent readAt and a readAt of 0 both count as unread, through getOrDefault.
        assertEquals(0L, ((Number) sent.getOrDefault("readAt", 0L)).longValue());
        assertTrue(shown.toString(), shown.contains("[textViewMessageStatus] SENT"));

        // Eli, on the same device, opens the chat with Mara: the message is there and now read
        eli.signIn().syncTeam();
        // From Eli's side, the chat is found by the manager's shown name, Mara Test.
        Activity eliChat = TeamChatTest.chatWith("Mara Test");
        AppDriver.idleUntil(() -> AppDriver.visibleText(eliChat).contains("[textViewMessage] Can you cover Friday?"), 3000);
        List<String> eliSees = AppDriver.visibleText(eliChat);
        assertTrue(eliSees.toString(), eliSees.contains("[textViewMessage] Can you cover Friday?"));
        // Re-reading the same node shows that opening the chat set readAt and added Eli's id, as a
        // string key, to read_by.
        Map<String, Object> read = onlyMessage(path);
        assertNotEquals(0L, ((Number) read.get("readAt")).longValue());
        assertTrue(String.valueOf(read.get("read_by")), ((Map<?, ?>) read.get("read_by")).containsKey(String.valueOf(eli.employeeId)));

        // back on Mara's side, her message that showed as sent now shows as read
        manager.signIn();
        // The status label must change from SENT to READ within 5 s on a newly opened chat screen.
        Activity maraChat = TeamChatTest.chatWith("Eli Staff");
        AppDriver.idleUntil(() -> AppDriver.visibleText(maraChat).contains("[textViewMessageStatus] READ"), 5000);
        assertTrue(AppDriver.visibleText(maraChat).toString(), AppDriver.visibleText(maraChat).contains("[textViewMessageStatus] READ"));
    }

    @Test
    public void blankMessageIsRefusedAndNothingIsSent() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Chat Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        manager.signIn().syncTeam();

        // Done with nobody picked opens nothing
        Activity members = TeamChatTest.newGroupMembers();
        // Done is tapped with no member selected.
        AppDriver.tap(members, "toolbar_right_container");
        AppDriver.idle(300);
        assertEquals(members.getString(R.string.select_at_least_one_member), ShadowToast.getTextOfLatestToast());
        // No activity was started, so only the toast followed the tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        Activity chat = TeamChatTest.chatWith("Eli Staff");
        // Only spaces, so nothing is left after trimming.
        AppDriver.type(chat, "chatEditText", "   ");
        AppDriver.tap(chat, "sendTv");
        AppDriver.idle(300);
        assertEquals(chat.getString(R.string.message_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        String path = "bars/" + manager.login.getJSONObject("user").getJSONObject("bar").getLong("id")
                + "/chats/private_chats/" + manager.employeeId + "_" + eli.employeeId + "/chat_messages";
        // Nothing was written under the chat's message node, and no message row is shown.
        assertNull(ChatTaskSession.firebaseValue(path));
        assertFalse(AppDriver.visibleText(chat).stream().anyMatch(l -> l.startsWith("[textViewMessage]")));
    }

    @Test
    public void photoFromTheGalleryIsUploadedAndSentAsImageMessage() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Chat Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        manager.signIn().syncTeam();
        Activity chat = TeamChatTest.chatWith("Eli Staff");

        // a photo in the gallery
        java.io.File photo = new java.io.File(chat.getCacheDir(), "till.png");
        // A 40×30 red bitmap saved as a PNG in the cache dir; its width of 40 is checked again
        // after the upload.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        AppDriver.tap(chat, "attachmentImButton");
        AppDriver.tap(chat, "galleryLinear");
        // The gallery button starts an ACTION_PICK for a result, and answering it with the file
        // URI plays the gallery's part.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // Waits until any node under bars shows uploadProgress=100, matched on the map's string
        // form.
        AppDriver.idleUntil(() -> String.valueOf(ChatTaskSession.firebaseValue("bars")).contains("uploadProgress=100"), 5000);

        String path = "bars/" + manager.login.getJSONObject("user").getJSONObject("bar").getLong("id")
                + "/chats/private_chats/" + manager.employeeId + "_" + eli.employeeId;
        Map<String, Object> sent = onlyMessage(path);
        // an image message whose picture is in the storage stand-in
        assertEquals(2, ((Number) sent.get("type")).intValue());
        assertEquals(100, ((Number) sent.get("uploadProgress")).intValue());
        String imageUrl = (String) sent.get("imageUrl");
        // imageUrl is expected to be a file URI whose path exists locally; decoding that file
        // gives back the original width.
        java.io.File stored = new java.io.File(android.net.Uri.parse(imageUrl).getPath());
        assertTrue(imageUrl, stored.exists());
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(stored.getPath()).getWidth());

        // tapping it opens the picture on its own screen
        RecyclerView messages = (RecyclerView) AppDriver.find(chat, "recyclerView");
        // The last adapter position is the image message; its holder is taken directly, without
        // the layout pass that ChatActionsTest.row forces.
        messages.findViewHolderForAdapterPosition(messages.getAdapter().getItemCount() - 1).itemView.performClick();
        Activity viewer = TeamChatTest.started(BlendChatImageViewerActivity.class, 2000);
        // The viewer gets the same URL under EXTRA_KEY_IMAGE_URL_KEY and has an imageView.
        assertEquals(imageUrl, viewer.getIntent().getStringExtra("EXTRA_KEY_IMAGE_URL_KEY"));
        AppDriver.find(viewer, "imageView");
    }
}
