/*
 * Checks the long-press popup on one's own message in a private chat. Copy puts the text on the
 * clipboard, shows a toast and closes the popup. Delete for everyone replaces the text on screen
 * and marks the stored message deleted with who deleted it and when, and a deleted message then
 * opens no popup. popupItem searches every window root, and row forces a pending layout so the row
 * exists before it is pressed; VideoMessageTest reuses row.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;
import blend.androidapp.com.blend.R;

/** The actions popup of one's own chat message: copy its text, delete it for everyone. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        ChatTaskSession.online();
    }

    /** A shown row of the actions popup, or null when no popup shows it. */
    private static View popupItem(Activity a, String idName) throws Exception {
        // Gives the popup 200 ms to show or to close before the search.
        AppDriver.idle(200);
        // The id is resolved by name at run time from the app's resources.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        for (View root : TeamChatTest.windowRoots()) {
            View v = root.findViewById(id);
            // A detached root or a hidden row counts as no popup, so a closed popup gives null.
            if (v != null && root.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        return null;
    }

    /**
     * The row at a position once the list has laid it out. The chat's updates can arrive while a
     * layout is already requested, and then wait for the next layout pass: run one, as the next
     * frame on a device would.
     */
    static View row(RecyclerView list, int position) {
        // A one-element array lets the lambda hand back the holder it found.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        AppDriver.idleUntil(() -> {
            AppDriver.idle(40);
            // A layout is forced only when adapter updates are pending; the EXACTLY specs keep the
            // list at its current size.
            if (list.hasPendingAdapterUpdates()) {
                list.requestLayout();
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
            holder[0] = list.findViewHolderForAdapterPosition(position);
            return holder[0] != null;
        }, 3000);
        // After 3 s without a holder, the test fails and names the position.
        if (holder[0] == null) {
            throw new AssertionError("row " + position + " is not laid out");
        }
        return holder[0].itemView;
    }

    @Test
    public void ownMessageCanBeCopiedAndDeletedForEveryone() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Actions Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        manager.signIn().syncTeam();
        Activity chat = TeamChatTest.chatWith("Eli Staff");
        AppDriver.type(chat, "chatEditText", "Table 4 wants the bill");
        AppDriver.tap(chat, "sendTv");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.visibleText(chat).contains("[textViewMessage] Table 4 wants the bill"), 3000));
        RecyclerView messages = (RecyclerView) AppDriver.find(chat, "recyclerView");
        AppDriver.idle(300);
        // Position 0 is the day header, so the message sits at position 1.
        assertEquals("a day header and the message", 2, messages.getAdapter().getItemCount());

        // long press on the own message: Copy and Delete for everyone
        row(messages, 1).performLongClick();
        // Delete for everyone is offered on the same open popup in which Copy is then tapped.
        assertTrue(popupItem(chat, "menuItemDeleteForEveryoneRL") != null);
        popupItem(chat, "menuItemCopyRL").performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Table 4 wants the bill", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(chat.getString(R.string.success_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        // Tapping Copy closes the popup.
        assertEquals(null, popupItem(chat, "menuItemCopyRL"));

        row(messages, 1).performLongClick();
        popupItem(chat, "menuItemDeleteForEveryoneRL").performClick();
        String deletedText = "[textViewMessage] " + chat.getString(R.string.this_message_has_been_deleted);
        assertTrue(AppDriver.visibleText(chat).toString(),
                AppDriver.idleUntil(() -> AppDriver.visibleText(chat).contains(deletedText), 3000));
        // Private messages are stored under bars/<bar id>/chats/private_chats/<manager id>_<Eli
        // id>/chat_messages, with the manager's id first.
        String path = "bars/" + manager.login.getJSONObject("user").getJSONObject("bar").getLong("id")
                + "/chats/private_chats/" + manager.employeeId + "_" + eli.employeeId + "/chat_messages";
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) ((Map<String, Object>) ChatTaskSession.firebaseValue(path)).values().iterator().next();
        assertEquals(Boolean.TRUE, stored.get("deleted"));
        assertEquals(manager.employeeId, ((Number) stored.get("deletedBy")).longValue());
        // deletedAt is only checked to be set, not compared with a time.
        assertNotEquals(0L, ((Number) stored.get("deletedAt")).longValue());

        // a deleted message offers no actions any more
        row(messages, 1).performLongClick();
        assertEquals(null, popupItem(chat, "menuItemDeleteForEveryoneRL"));
    }
}
