/*
 * Drives the app under Robolectric as a newly created manager, from the profile screen into the
 * email editor, and checks each outcome in three places: the front screen's visible text, the
 * stored profile read through MyProfile, and the profile JSON fetched back from the backend with
 * the session's own call. Both tests reach the editor through openEditEmail. That helper also
 * asserts that the current phone-based address is shown, so each test starts from the same known
 * value.
 */
package blend.androidapp.com.blend.global.activities.verify_email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileMyActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import net.obdanor.template.database.MyProfile;

/** Changing my email from my profile's email row: the new email is saved on the backend and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VerifyEmailTest {

    private SessionHelper.Session me;

    @Before
    public void setUp() {
        AppDriver.backend();
        // A new manager per test, so each test edits its own account; its phone also builds the
        // expected addresses below.
        me = SessionHelper.newManager("Ella", "Ella's Bar " + SessionHelper.uniquePhone());
    }

    /** My profile (as the main screen's menu opens it), then its email row. */
    private ScreenFlow openEditEmail() {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ProfileMyActivity.class));
        // Gives the profile screen 500 ms to settle before its email row is tapped.
        flow.run(500);
        flow.tap("emailRelative");
        VerifyEmailActivity edit = flow.until(VerifyEmailActivity.class, 5000);
        assertNotNull("front: " + flow.front(), edit);
        // I have an email already: the screen edits it and shows the current one
        assertTrue(AppDriver.visibleText(edit).toString(), ScreenFlow.idleUntil(() ->
                AppDriver.visibleText(edit).contains("[email_existing_Et] " + me.phone + "@example.com"), 3000));
        return flow;
    }

    @Test
    public void newEmailIsSavedAndMyProfileShowsIt() throws Exception {
        String email = "ella." + me.phone + "@example.org";
        ScreenFlow flow = openEditEmail();
        flow.type("emailEt", email).tap("toolbar_right_container");

        // Saving closes the editor; up to 8 s is allowed for the profile screen to come back to
        // the front.
        assertNotNull("front: " + flow.front(), flow.until(ProfileMyActivity.class, 8000));
        // Polled for up to 5 s rather than read once, so the check waits out any delay between the
        // screen returning and the profile being stored.
        assertTrue(ScreenFlow.idleUntil(() -> email.equals(MyProfile.getMyEmail()), 5000));
        assertTrue(AppDriver.visibleText(flow.front()).toString(), ScreenFlow.idleUntil(() ->
                AppDriver.visibleText(flow.front()).contains("[emailTextViewValue] " + email), 5000));
        // The backend read-back is parsed as JSON but searched as text, so the email may sit
        // anywhere in the object.
        JSONObject mine = new JSONObject(me.call("GET", "api/bars/employee_profile/my/", null));
        assertTrue(mine.toString(), mine.toString().contains(email));
    }

    @Test
    public void emptyEmailIsRefusedAndNothingChanges() throws Exception {
        ScreenFlow flow = openEditEmail();
        // Clearing the field and tapping save must be refused without leaving the editor.
        flow.type("emailEt", "").tap("toolbar_right_container");
        flow.run(500);
        // After 500 ms of running, the editor must still be in front.
        assertTrue("front: " + flow.front(), flow.front() instanceof VerifyEmailActivity);
        assertEquals(flow.front().getString(R.string.email_empty), ShadowToast.getTextOfLatestToast());
        // Both the stored profile and the backend still hold the original address.
        assertEquals(me.phone + "@example.com", MyProfile.getMyEmail());
        JSONObject mine = new JSONObject(me.call("GET", "api/bars/employee_profile/my/", null));
        assertTrue(mine.toString(), mine.toString().contains(me.phone + "@example.com"));
    }
}
