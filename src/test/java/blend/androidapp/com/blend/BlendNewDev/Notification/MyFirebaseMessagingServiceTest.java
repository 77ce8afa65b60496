/*
 * Feeds data maps straight into MyFirebaseMessagingService.onMessageReceived and checks what the
 * service leaves behind. That covers notifications held by Robolectric's shadow
 * NotificationManager, local broadcasts, unread counters in SharedPrefs, and the content intents
 * that ScreenFlow then follows to the screen a tap opens. push creates a fresh service for each
 * message and idles the main looper afterwards, so the service's work has landed before any
 * assertion runs. posted reads the manager again on each call, so a count includes notifications
 * from earlier pushes in the same test.
 */
package blend.androidapp.com.blend.BlendNewDev.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.PendingRequests.PendingRequestsActivity;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.ScreenFlow;
import net.obdanor.template.database.MyProfile;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the current list from the shadow manager on every call, so counts taken after several
     * pushes are running totals.
     */
    private static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * keyValues alternates key and value and must hold an even count. For example, push("type",
     * "3", "body", "x") adds type=3 and body=x.
     */
    private static void push(String... keyValues) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("blend@fcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) {
            b.addData(keyValues[i], keyValues[i + 1]);
        }
        // create() runs the service's onCreate before each message is delivered, as happens when
        // the system starts the service.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(b.build());
        // Gives anything the service posted to the main looper 100 ms to run before the caller
        // asserts.
        AppDriver.idle(100);
    }

    @Test
    public void chatAndDutyRequestPushesBecomeNotificationsThatOpenTheChatWithTheSenderAndThePendingRequests() throws Exception {
        ChatTaskSession.online();
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Push Bar");
        ChatTaskSession eli = manager.invite("Eli", "Staff");
        // Eli has started a private chat with Mara
        eli.call("POST", "api/chat/employee/private-conversation/", "{\"receiver\":" + manager.employeeId + "}");
        // Signs the manager in within this test's app and syncs the team, so Eli is in the local
        // database before his push arrives.
        manager.signIn().syncTeam();
        // the manager has been through the first-run team setup, so the app opens its main screen
        new blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel(app()).onOnboardingSkipped();
        String bar = MyProfile.getMyBarIdString();
        String eliUid = eli.login.getJSONObject("user").getString("uid");
        List<String> heard = new ArrayList<>();
        // Registered before the push so that its broadcast is caught. Each broadcast is recorded
        // as the action plus the uid extra, so one string comparison checks both.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction() + " " + intent.getStringExtra("BLEND_KEY_EXTRA_UID_OR_GUID"));
            }
        }, new IntentFilter("BLEND_KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED"));

        // Type 9 carries Eli's uid and the bar id. The nanoTime suffix keeps the body unlike any
        // earlier text, since a repeated text is shown only once, as the second test shows.
        push("type", "9", "title", "Eli", "body", "Are you in tonight? " + System.nanoTime(), "uid_guid", eliUid, "bar_id", bar);

        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("Eli", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith("Are you in tonight?"));
        assertEquals("[BLEND_KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED " + eliUid + "]", heard.toString());
        // The same push raised the unread count kept for Eli's chat in this bar to 1.
        assertEquals(1, SharedPrefs.getInstance(app()).sPrefsGetCometChatNotificationUnreadMsgCount(eliUid, bar));

        // The saved intent is what a tap would start: the launcher, with the push data serialised
        // as JSON in the NotificationEntry extra.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), open.getComponent().getClassName());
        JSONObject entry = new JSONObject(open.getStringExtra("NotificationEntry"));
        assertEquals(9, entry.getInt("type"));
        assertEquals(eliUid, entry.getString("uid_guid"));

        // tapped, it opens the chat with Eli
        ScreenFlow flow = ScreenFlow.start(open);
        // ScreenFlow follows the launcher's own routing, starting each activity it asks for, until
        // the chat is in front or 10 s have passed. The assertion message names the screen in
        // front if the chat never appears.
        BlendChatActivity chat = flow.until(BlendChatActivity.class, 10_000);
        assertNotNull("front: " + flow.front(), chat);
        assertEquals(eliUid, chat.getIntent().getStringExtra("EXTRA_KEY_UID_GUID_KEY"));
        // The toolbar shows the first name and the role Eli was invited with.
        assertTrue(AppDriver.visibleText(chat).toString(), AppDriver.visibleText(chat).contains("[toolbar_title] Eli Staff"));

        // a duty request to the manager, tapped, opens the pending requests
        String ask = "Eli asks for Friday off " + System.nanoTime();
        push("type", "10", "title", "Push Bar", "body", ask, "bar_id", bar);
        Notification request = null;
        // Several notifications may be posted by now, so the request is found by its unique text
        // rather than by position.
        for (Notification p : posted()) {
            if (ask.equals(p.extras.getString(Notification.EXTRA_TEXT))) request = p;
        }
        assertNotNull(request);
        // Sending the PendingIntent stands in for the tap. The next flow.until call picks up the
        // activity it started.
        request.contentIntent.send();
        PendingRequestsActivity requests = flow.until(PendingRequestsActivity.class, 10_000);
        assertNotNull("front: " + flow.front(), requests);
    }

    @Test
    public void emptyOrRepeatedTextPostsNothingButScheduleNewsAlwaysPosts() throws Exception {
        ChatTaskSession.newManager("Mara", "Push Bar").signIn();
        String bar = MyProfile.getMyBarIdString();
        String text = "New announcement " + System.nanoTime();

        // Type 3 with an empty body is counted but not shown.
        push("type", "3", "title", "Push Bar", "body", "", "bar_id", bar);
        assertEquals("an announcement without text shows nothing", 0, posted().size());
        push("type", "3", "title", "Push Bar", "body", text, "bar_id", bar);
        // The same text again directly after the first push posts nothing new, so the total stays
        // at 1. The unread count below still counts all three pushes: 3.
        push("type", "3", "title", "Push Bar", "body", text, "bar_id", bar);
        assertEquals("the same text twice in a row shows once", 1, posted().size());
        // each announcement push counts as unread for the bar, shown or not
        assertEquals(3, SharedPrefs.getInstance(app()).sPrefsGetNotificationTypeUnreadMsgCount(
                blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification.NotificationType.BLEND_BAR_ANNOUNCEMENT, bar));

        // Type 4 is posted even with an empty body and no title. The title check below finds the
        // app name among the posted titles.
        push("type", "4", "body", "", "bar_id", bar);
        assertEquals("a generated schedule is always shown", 2, posted().size());
        List<String> titles = new ArrayList<>();
        for (Notification n : posted()) titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(titles.toString(), titles.contains(app().getString(blend.androidapp.com.blend.R.string.app_name)));

        // a message of the SDK's own organisation is not shown
        push("app", "sdk", "organization", "blend", "message", "sync", "type", "3", "body", "Hidden " + System.nanoTime());
        // The body is unique, so a shown message would raise the count; it cannot be taken for a
        // repeat.
        assertEquals(2, posted().size());
    }
}
