/*
 * Robolectric tests of the team chat list, the conversations sync and chat push notifications,
 * against the backend with the device marked as online. Bars, invited staff and team groups are
 * made over HTTP with ChatTaskSession, then the staff member is signed in so the app's database
 * holds that profile. The tests open MainActivity on its chat tab, run the conversations sync
 * through GroupTeamChatsViewModel, or feed a push to MyFirebaseMessagingService, and check rows,
 * stored groups and started screens with TeamChatTest's helpers.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.CometChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.TeamChatTest;
import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatActivity;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.GroupTeamChatsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupTeamChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Notification.MyFirebaseMessagingService;
import blend.androidapp.com.blend.main_flow.MainActivity;
import net.obdanor.template.database.MyProfile;

@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        // Robolectric's default network reports no internet capability, and the chat helpers check
        // for it before opening a chat.
        ChatTaskSession.online();
    }

    /** The list on screen whose adapter has the class name given. */
    private static RecyclerView listWithAdapter(android.view.View v, String adapter) {
        // Matches on the adapter's simple class name, depth-first, skipping lists with no adapter;
        // the first match is returned.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getClass().getSimpleName().equals(adapter)) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = listWithAdapter(((android.view.ViewGroup) v).getChildAt(i), adapter);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Mara's bar with Eli, and a team group of both; Eli is signed in on this device. */
    private static JSONObject nightShiftForEli() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Chat Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        // The group is made by the manager's authorised call and lists both employee ids before
        // the member signs in, so the later fetch already finds it.
        JSONObject group = new JSONObject(manager.call("POST", "api/chat/team/group/create/",
                "{\"name\":\"Night shift\",\"type\":1,\"employees\":[" + eli.employeeId + "," + manager.employeeId + "]}"));
        // syncTeam loads the bar's team into the app's database as the main screen does, after
        // signIn has stored the profile it needs.
        eli.signIn().syncTeam();
        return group;
    }

    @Test
    public void chatTabListsTheTeamGroups() throws Exception {
        String guid = nightShiftForEli().getString("guid");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        open.putExtra("NotificationEntry", "{\"type\":6}");   // a chat notification opens the chat tab
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, open).setup();
        Activity main = screen.get();
        // The chat tab's list may be created after setup, so this waits up to 10 s for a list with
        // ConversationsAdapter.
        AppDriver.idleUntil(() -> listWithAdapter(main.getWindow().getDecorView(), "ConversationsAdapter") != null, 10_000);
        RecyclerView conversations = listWithAdapter(main.getWindow().getDecorView(), "ConversationsAdapter");
        // The chat tab fetches the conversations into the database and shows the database's list
        // when it resumes (or when a chat gets a new message); the list is not read again right
        // after the fetch. So: the fetch stores the group, then the screen is paused and resumed
        // (e.g. a dialog or the screen lock comes and goes), and the tab lists what was stored.
        GroupTeamChatsRepository chats = new GroupTeamChatsViewModel(RuntimeEnvironment.getApplication()).mRepository
                .getGroupTeamChatsRepository();
        // Polls the database until the fetch has stored the group under its guid; only then is the
        // pause and resume worth doing.
        AppDriver.idleUntil(() -> chats.dbGetTeamGroupByGUID(guid) != null, 10_000);
        screen.pause().resume();
        // rowWithText throws IllegalArgumentException while no row shows the name, and the catch
        // turns that into a poll; a timeout is not checked here but surfaces when the same call
        // runs again below.
        AppDriver.idleUntil(() -> {
            try {
                TeamChatTest.rowWithText(conversations, "Night shift");
                return true;
            } catch (IllegalArgumentException notYet) {
                return false;
            }
        }, 10_000);
        TeamChatTest.rowWithText(conversations, "Night shift").performClick();
        Activity chat = TeamChatTest.started(BlendChatActivity.class, 10_000);
        // The whole list of visible texts is compared, so the chat screen must show exactly the
        // group name in its toolbar and the Send button.
        assertEquals("[[toolbar_title] Night shift, [sendTv] Send]", AppDriver.visibleText(chat).toString());
    }

    @Test
    public void conversationsSyncKeepsTheGroupsOfEveryBar() throws Exception {
        ChatTaskSession mara = ChatTaskSession.newManager("Mara", "Chat Bar");
        ChatTaskSession eli = mara.invite("Eli", "Staff");
        String first = new JSONObject(mara.call("POST", "api/chat/team/group/create/",
                "{\"name\":\"Night shift\",\"type\":1,\"employees\":[" + eli.employeeId + "]}")).getString("guid");
        // Eli also works in Nora's bar, which has a group of its own
        ChatTaskSession nora = ChatTaskSession.newManager("Nora", "Day Bar");
        // The second bar invites the member by the same phone; the id in this invite's reply, not
        // eli.employeeId, goes into that bar's group.
        long eliAtNora = new JSONObject(nora.call("POST", "api/bars/invite_employee/", "{\"first_name\":\"Eli\",\"last_name\":\"Staff\","
                + "\"phone_number_country_code\":\"+357\",\"phone_number_national_number\":\"" + eli.phone + "\",\"skip_sms_invitation\":true}")).getLong("id");
        String second = new JSONObject(nora.call("POST", "api/chat/team/group/create/",
                "{\"name\":\"Day shift\",\"type\":1,\"employees\":[" + eliAtNora + "]}")).getString("guid");
        // Only signIn here: the sync under test needs the stored profile, not the team.
        eli.signIn();
        GroupTeamChatsViewModel vm = new GroupTeamChatsViewModel(RuntimeEnvironment.getApplication());
        // Runs the conversations call the chat tab uses on a fresh view model and waits for its
        // result.
        SessionHelper.await(vm.apiCometChatGetEmployeeConversationsV2(""), "conversations");
        GroupTeamChatsRepository chats = vm.mRepository.getGroupTeamChatsRepository();
        // After that one sync neither bar's group may be missing from the database.
        assertNotNull(chats.dbGetTeamGroupByGUID(first));
        assertNotNull(chats.dbGetTeamGroupByGUID(second));
    }

    @Test
    public void teamChatPushOpensThatChat() throws Exception {
        JSONObject group = nightShiftForEli();
        // A type 7 data message naming the group's guid and the signed-in bar; the nanoTime in the
        // body makes each run's text different.
        RemoteMessage push = new RemoteMessage.Builder("blend@fcm.googleapis.com")
                .addData("type", "7").addData("title", "Night shift").addData("body", "Mara: who closes? " + System.nanoTime())
                .addData("uid_guid", group.getString("guid")).addData("bar_id", MyProfile.getMyBarIdString()).build();
        // The service is created through Robolectric and handed the message directly, as the
        // messaging library would deliver it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        AppDriver.idle(100);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Exactly one notification must be posted for the one push.
        assertEquals(1, posted.size());

        // the user taps the notification
        AppDriver.start(shadowOf(posted.get(0).contentIntent).getSavedIntent());
        // The notification opens MainActivity first, which in turn must start BlendChatActivity
        // for the group, each within 10 s.
        TeamChatTest.started(MainActivity.class, 10_000);
        Activity chat = TeamChatTest.started(BlendChatActivity.class, 10_000);
        assertEquals("[[toolbar_title] Night shift, [sendTv] Send]", AppDriver.visibleText(chat).toString());
    }
}
