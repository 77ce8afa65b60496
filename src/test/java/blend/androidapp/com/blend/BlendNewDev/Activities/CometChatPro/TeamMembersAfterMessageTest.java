package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import static blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest.menuItem;
import static blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest.rowWithText;
import static blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatActivity;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;

/** A team chat's "View members" after a message was sent lists everyone of the group, in any test order. */
@RunWith(RobolectricTestRunner.class)
public class TeamMembersAfterMessageTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        ChatTaskSession.online();
    }

    @Test
    public void viewMembersAfterSendingListsTheWholeGroup() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Members Bar");
        manager.invite("Eli", "Staff");
        manager.invite("Noa", "Staff");
        manager.signIn().syncTeam();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CometChatMembersTeamActivity.class);
        intent.putExtra("EXTRA_GROUP_PK_ID_KEY", -1L);
        Activity members = AppDriver.start(intent);
        AppDriver.idle(300);
        RecyclerView list = (RecyclerView) AppDriver.find(members, "recyclerView");
        rowWithText(list, "Eli Staff").performClick();
        rowWithText(list, "Noa Staff").performClick();
        AppDriver.tap(members, "toolbar_right_container");
        ShadowActivity.IntentForResult next = shadowOf(members).getNextStartedActivityForResult();
        Activity group = AppDriver.start(next.intent);
        AppDriver.idle(300);
        AppDriver.type(group, "group_name_edit_text", "Bar back");
        AppDriver.tap(group, "toolbar_right_container");
        Activity chat = started(BlendChatActivity.class, 5000);

        AppDriver.type(chat, "chatEditText", "Ice delivery at 6");
        AppDriver.tap(chat, "sendTv");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.visibleText(chat).contains("[textViewMessage] Ice delivery at 6"), 3000));

        AppDriver.idle(500);
        AppDriver.tap(chat, "toolbar_right_container");
        menuItem(chat, "ll_view_member").performClick();
        Activity people = started(CometChatViewMembersTeamActivity.class, 3000);
        RecyclerView listed = (RecyclerView) AppDriver.find(people, "recyclerView");
        AppDriver.idleUntil(() -> listed.getAdapter().getItemCount() == 3, 5000);
        assertEquals(AppDriver.visibleText(people).toString(), 3, listed.getAdapter().getItemCount());
        rowWithText(listed, "Eli Staff");
        rowWithText(listed, "Noa Staff");
        rowWithText(listed, "Mara Test");
    }
}
