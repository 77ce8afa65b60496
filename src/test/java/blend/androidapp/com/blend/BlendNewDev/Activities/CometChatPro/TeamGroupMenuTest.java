package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import static blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest.rowWithText;
import static blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest.started;
import static blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest.menuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatActivity;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;

@RunWith(RobolectricTestRunner.class)
public class TeamGroupMenuTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        ChatTaskSession.online();
    }

    /** The create-group button of the conversations list opens the members screen for a new group. */
    private static Activity newGroupMembers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CometChatMembersTeamActivity.class);
        intent.putExtra("EXTRA_GROUP_PK_ID_KEY", -1L);
        Activity a = AppDriver.start(intent);
        AppDriver.idle(300);
        return a;
    }

    @Test
    public void memberListAndLeavingFromTheChatMenu() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Chat Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        ChatTaskSession noa = manager.invite("Noa", "Staff");
        manager.signIn().syncTeam();

        Activity members = newGroupMembers();
        RecyclerView list = (RecyclerView) AppDriver.find(members, "recyclerView");
        rowWithText(list, "Eli Staff").performClick();
        rowWithText(list, "Noa Staff").performClick();
        AppDriver.tap(members, "toolbar_right_container");
        ShadowActivity.IntentForResult next = shadowOf(members).getNextStartedActivityForResult();
        Activity group = AppDriver.start(next.intent);
        AppDriver.idle(300);
        AppDriver.type(group, "group_name_edit_text", "Night shift");
        AppDriver.tap(group, "toolbar_right_container");
        Activity chat = started(BlendChatActivity.class, 5000);
        assertTrue("the create screen closes once the chat opens", group.isFinishing());

        // the chat menu: view the members, then leave the group
        AppDriver.idle(500);
        AppDriver.tap(chat, "toolbar_right_container");
        menuItem(chat, "ll_view_member").performClick();
        Activity people = started(CometChatViewMembersTeamActivity.class, 3000);
        RecyclerView listed = (RecyclerView) AppDriver.find(people, "recyclerView");
        AppDriver.idleUntil(() -> listed.getAdapter().getItemCount() == 3, 3000);
        assertEquals(AppDriver.visibleText(people).toString(), 3, listed.getAdapter().getItemCount());
        rowWithText(listed, "Eli Staff");
        rowWithText(listed, "Noa Staff");
        rowWithText(listed, "Mara Test");

        AppDriver.tap(chat, "toolbar_right_container");
        menuItem(chat, "ll_leave_chatroom_group").performClick();
        assertTrue("the chat closes after leaving", AppDriver.idleUntil(chat::isFinishing, 3000));
        JSONObject left = new JSONObject(eli.call("GET", "api/chat/employee/group-list/", null)).getJSONArray("results").getJSONObject(0);
        assertEquals(2, left.getJSONArray("employees").length());
        assertEquals(0, new JSONObject(manager.call("GET", "api/chat/employee/group-list/", null)).getJSONArray("results").length());
    }
}
