/*
 * Drives a team group chat end to end. A manager invites two staff members, sends a message in a
 * new group with them, and opens the members screen from the chat's toolbar menu, where all three
 * people must be listed. The manager then leaves the group from the same menu. The backend's group
 * list is checked from both sides: the employee's first group keeps two members, and the manager
 * has none. Chat setup, the lookup of a started activity, menu rows and list rows come from
 * TeamChatTest helpers.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import static blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest.rowWithText;
import static blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest.started;
import static blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest.menuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;

/** A team group's chat menu: its members (after a message was sent, in any test order) and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class TeamGroupMenuTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        ChatTaskSession.online();
    }

    @Test
    public void memberListAndLeavingFromTheChatMenu() throws Exception {
        // Only Eli's session is kept for later backend calls; Noa is needed only as the third
        // member of the group.
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Chat Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        manager.invite("Noa", "Staff");
        manager.signIn().syncTeam();

        Activity chat = TeamChatTest.groupChatWithEliAndNoa("Night shift");
        AppDriver.type(chat, "chatEditText", "Ice delivery at 6");
        AppDriver.tap(chat, "sendTv");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.visibleText(chat).contains("[textViewMessage] Ice delivery at 6"), 3000));

        // the chat menu: view the members (all of the group, after a message was sent), then leave the group
        AppDriver.idle(500);
        // The toolbar's right container opens the chat menu; its rows are found through menuItem
        // and clicked directly.
        AppDriver.tap(chat, "toolbar_right_container");
        menuItem(chat, "ll_view_member").performClick();
        Activity people = started(CometChatViewMembersTeamActivity.class, 3000);
        RecyclerView listed = (RecyclerView) AppDriver.find(people, "recyclerView");
        // The wait's result is not asserted here, so the next assertion can print the members
        // screen's visible text when the count is wrong.
        AppDriver.idleUntil(() -> listed.getAdapter().getItemCount() == 3, 5000);
        assertEquals(AppDriver.visibleText(people).toString(), 3, listed.getAdapter().getItemCount());
        // Rows are matched by first name plus the second argument given to invite, and the manager
        // shows with the surname Test.
        rowWithText(listed, "Eli Staff");
        rowWithText(listed, "Noa Staff");
        rowWithText(listed, "Mara Test");

        // The menu is opened again on the chat activity held in chat, not on the members screen
        // started above.
        AppDriver.tap(chat, "toolbar_right_container");
        menuItem(chat, "ll_leave_chatroom_group").performClick();
        assertTrue("the chat closes after leaving", AppDriver.idleUntil(chat::isFinishing, 3000));
        // After the manager leaves, Eli's first group (results[0]) holds two employees, Eli and
        // Noa, down from three.
        JSONObject left = new JSONObject(eli.call("GET", "api/chat/employee/group-list/", null)).getJSONArray("results").getJSONObject(0);
        assertEquals(2, left.getJSONArray("employees").length());
        // The manager who left gets an empty group list.
        assertEquals(0, new JSONObject(manager.call("GET", "api/chat/employee/group-list/", null)).getJSONArray("results").length());
    }
}
