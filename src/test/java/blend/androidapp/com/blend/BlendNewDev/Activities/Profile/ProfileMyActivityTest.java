/*
 * Checks the signed-in manager's own profile, opened from the team-screen row that contains "You".
 * setUp creates a fresh manager; openMyProfile clicks that row and runs the flow for a further 500
 * ms before any test reads fields. The name test checks the local MyProfile copy before saving and
 * the server copy after the toolbar's right button. The photo test answers the image chooser
 * through Robolectric's ShadowActivity, then compares the server's photo, read by myPhotoOnServer,
 * with the app's copy.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import net.obdanor.template.database.MyProfile;

/** My own profile, reached from my row on the team screen: changing my display name and my photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfileMyActivityTest {

    /**
     * Session used for the direct GET calls to api/bars/employee_profile/my/ that read the
     * server's copy of my profile.
     */
    private SessionHelper.Session me;

    @Before
    public void setUp() {
        AppDriver.backend();
        me = SessionHelper.newManager("Maria", "My Bar " + SessionHelper.uniquePhone());
    }

    /** The team screen, then my own row ("You"), which opens my profile. */
    private static ScreenFlow openMyProfile() {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ManageTeamActivity.class));
        // The rows are searched only once "You" is on screen; an earlier search could miss the
        // row.
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains("You"), 10_000));
        RecyclerView list = flow.front().findViewById(R.id.manageTeamRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // contains matches on the row's text, so the first row whose text includes "You" is
            // the one clicked.
            if (TeamData.textOf(list.getChildAt(i)).contains("You")) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        assertNotNull("my row opens my profile", flow.until(ProfileMyActivity.class, 3_000));
        // Runs the flow for a further 500 ms after the profile opens, before the tests touch its
        // fields.
        flow.run(500);
        return flow;
    }

    @Test
    public void changesMyDisplayName() throws Exception {
        ScreenFlow flow = openMyProfile();
        ProfileMyActivity profile = (ProfileMyActivity) flow.front();

        TextView displayName = (TextView) AppDriver.find(profile, "displayNameTextViewValueEditText");
        displayName.setText("Mia");
        // After the Done action, the next assertion reads the local MyProfile, before anything is
        // saved.
        displayName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        flow.run(300);
        assertEquals("Mia", MyProfile.getMyProfile().getUser().getDisplay_name());

        // The toolbar's right button comes next, and only then is the server's copy polled for
        // "Mia".
        flow.tap("toolbar_right_container");
        assertTrue("the change reaches the server", ScreenFlow.idleUntil(() -> {
            try {
                // optString gives an empty string when display_name is missing, and that does not
                // equal "Mia", so polling goes on.
                return "Mia".equals(new JSONObject(TeamData.call(me, "GET", "api/bars/employee_profile/my/", null)).optString("display_name"));
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
    }

    @Test
    public void aPhotoPickedFromTheGalleryBecomesMyProfilePhoto() throws Exception {
        ScreenFlow flow = openMyProfile();
        ProfileMyActivity profile = (ProfileMyActivity) flow.front();
        // The camera permission is granted before the tap, and the next thing the test reads is
        // the chooser intent started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity screen = shadowOf(profile);

        // my photo on the card opens the image chooser; backing out of it sends nothing
        AppDriver.tap(profile, "profileRelative");
        // getNextStartedActivityForResult takes the intent the tap started, so the second tap
        // below needs its own read.
        ShadowActivity.IntentForResult chooser = screen.getNextStartedActivityForResult();
        assertNotNull("the photo opens the image chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A cancelled result with no data must leave the server's photo empty, which the check
        // after the short run confirms.
        screen.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        flow.run(300);
        assertTrue(myPhotoOnServer().isEmpty());

        // an image chosen in the gallery is uploaded as my photo, and I stay on my profile
        File image = new File(profile.getCacheDir(), "gallery-photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver.tap(profile, "profileRelative");
        chooser = screen.getNextStartedActivityForResult();
        screen.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue("the photo reaches the server", ScreenFlow.idleUntil(() -> !myPhotoOnServer().isEmpty(), 10_000));
        // The app's MyProfile must end up with the same photo string as the server; each getter is
        // checked for null while the profile is still changing.
        assertTrue("the app keeps the new photo", ScreenFlow.idleUntil(() -> MyProfile.getMyProfile() != null
                && MyProfile.getMyProfile().getUser() != null
                && myPhotoOnServer().equals(MyProfile.getMyProfile().getUser().getProfile_photo()), 10_000));
        assertTrue(ScreenFlow.idleUntil(() -> profile.getString(R.string.changes_saved).equals(TeamData.lastToast()), 5_000));
        // The profile captured before the photo taps is still in front and not finishing, so the
        // upload neither closed nor replaced the screen.
        assertTrue(flow.front() == profile && !profile.isFinishing());
    }

    /**
     * Reads the profile object from the server; a JSON null profile_photo becomes "", and a
     * failure is rethrown as IllegalStateException rather than read as false.
     */
    private String myPhotoOnServer() {
        try {
            JSONObject mine = new JSONObject(TeamData.call(me, "GET", "api/bars/employee_profile/my/", null)).getJSONObject("profile");
            return mine.isNull("profile_photo") ? "" : mine.getString("profile_photo");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
