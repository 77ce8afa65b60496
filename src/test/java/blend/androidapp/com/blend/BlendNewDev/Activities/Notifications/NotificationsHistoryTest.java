/*
 * Checks the notifications history that the dashboard's bell opens, using real notifications from
 * a test backend. Each test creates a manager with one team member and signs in again, so the
 * launcher goes straight to the main screen. A second manager of the same bar, signed in through
 * its own one-time code, posts announcements. The backend turns these into notifications for the
 * first manager. The tests check the message text and order, that paging adds no second day
 * header, and that an empty history shows no rows.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.main_flow.MainActivity;

/** The bell on the dashboard opens the notifications history, which lists what the backend sent me. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsHistoryTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /** A manager of my own bar with a team member, signed in fresh: the launcher goes to the main screen. */
    private static SessionHelper.Session managerWithTeam(String name) {
        SessionHelper.Session s = SessionHelper.newManager(name, name + "'s Bar " + SessionHelper.uniquePhone());
        SessionHelper.addTeamMember(s, "Tom", "Bartender");
        // Signing in again after the team change lets the launcher reach MainActivity rather than
        // the setup.
        SessionHelper.relogin(s);
        return s;
    }

    /** The dashboard, then its bell: the notifications history screen. */
    private static ScreenFlow openHistory() {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        assertNotNull("front: " + flow.front(), flow.until(MainActivity.class, 8000));
        flow.run(500);
        // toolbarRightContainerRL holds the bell that opens the history.
        flow.tap("toolbarRightContainerRL");
        assertNotNull("front: " + flow.front(), flow.until(NotificationsHistoryActivity.class, 5000));
        return flow;
    }

    private static String shown(ScreenFlow flow) {
        // Entries from visibleText look like "[viewId] text", so joining them lets a check tie a
        // text to the view it sits in.
        return String.join(" | ", AppDriver.visibleText(flow.front()));
    }

    @Test
    public void announcementsOfAnotherManagerAreListed() throws Exception {
        SessionHelper.Session s = managerWithTeam("Hana");
        // a second manager of the bar posts two announcements; the backend notifies the others
        String key = coManagerKey(s);
        // These posts are made with the co-manager's token and the bar's slug, so the signed-in
        // manager receives them as another manager's notifications.
        post(key, s.slug, "api/bars/announcement/", new JSONObject().put("message", "Staff meeting at five").toString());
        post(key, s.slug, "api/bars/announcement/", new JSONObject().put("message", "New menu from Monday").toString());

        ScreenFlow flow = openHistory();
        // Both messages must show in the description views within 8000, because the list loads in
        // the background.
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[notificationHistoryMessageDescTV] Staff meeting at five")
                && shown(flow).contains("[notificationHistoryMessageDescTV] New menu from Monday"), 8000));
        assertTrue(shown(flow), shown(flow).contains("[notificationHistoryMessageTitleTV] New announcement"));
        // newest first
        assertTrue(shown(flow), shown(flow).indexOf("New menu from Monday") < shown(flow).indexOf("Staff meeting at five"));
    }

    @Test
    public void theNextPageOfTodayGetsNoSecondDayHeader() throws Exception {
        SessionHelper.Session s = managerWithTeam("Gia");
        String key = coManagerKey(s);
        // one more than a page, all of today
        for (int i = 1; i <= 51; i++) {
            // The 51 posts are numbered 1 to 51 in posting order.
            post(key, s.slug, "api/bars/announcement/", new JSONObject().put("message", "Notice " + i).toString());
        }

        ScreenFlow flow = openHistory();
        RecyclerView list = (RecyclerView) AppDriver.find(flow.front(), "recyclerView");
        // 51 items here means the first page's 50 notices plus one day header.
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> list.getAdapter().getItemCount() == 51, 8000));
        // scrolling to the end loads the second page
        list.scrollToPosition(50);
        // The wait itself is not checked. If the second page added its own header for today, the
        // count would be 53 instead of the 52 asserted next.
        ScreenFlow.idleUntil(() -> list.getAdapter().getItemCount() > 51, 8000);
        // one day header for today, then the 51 notices
        assertEquals(52, list.getAdapter().getItemCount());
    }

    @Test
    public void nothingSentToMeListsNothing() {
        SessionHelper.Session s = managerWithTeam("Iris");
        ScreenFlow flow = openHistory();
        // Gives the history 1500 to load; an empty result has nothing to wait for.
        flow.run(1500);
        assertTrue(flow.front() instanceof NotificationsHistoryActivity);
        // No title view at all means no notification rows were drawn.
        assertFalse(shown(flow), shown(flow).contains("[notificationHistoryMessageTitleTV]"));
    }

    /** Invites a second manager to the bar and logs them in with a one-time code; their token. */
    private static String coManagerKey(SessionHelper.Session s) throws Exception {
        String phone = SessionHelper.uniquePhone();
        // is_manager makes the invited person a second manager of the same bar;
        // skip_sms_invitation stops an invitation text being sent.
        s.call("POST", "api/bars/invite_employee/", new JSONObject().put("first_name", "Carla").put("last_name", "Co")
                .put("phone_number_country_code", SessionHelper.COUNTRY_CODE).put("phone_number_national_number", phone)
                .put("is_manager", true).put("skip_sms_invitation", true).toString());
        // The login username is the country code followed by the national number, with nothing
        // between them.
        String username = SessionHelper.COUNTRY_CODE + phone;
        // A first login call with only the username makes the backend create a code; there is no
        // key and no slug because no one is signed in yet.
        post(null, null, "api/accounts/otp-login/", new JSONObject().put("username", username).toString());
        // The code is read back from the backend's Auth store, using the same "login" purpose and
        // phone key the request produced.
        String code = Auth.lastCode("login", Auth.phoneKey(SessionHelper.COUNTRY_CODE, phone));
        assertNotNull(code);
        JSONObject login = new JSONObject(post(null, null, "api/accounts/otp-login/",
                new JSONObject().put("username", username).put("verification_code", code).toString()));
        // The second call, with the code, signs the co-manager in, and its "key" is the token
        // later posts send.
        return login.getString("key");
    }

    private static String post(String key, String slug, String path, String json) {
        // A null key or slug sends the request without that credential.
        return SessionHelper.http("POST", path, json, key, slug);
    }
}
