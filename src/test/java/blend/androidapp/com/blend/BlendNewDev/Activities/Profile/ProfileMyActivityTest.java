package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import net.obdanor.template.database.MyProfile;

/** My own profile, reached from my row on the team screen: changing my display name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfileMyActivityTest {

    private SessionHelper.Session me;

    @Before
    public void setUp() {
        AppDriver.backend();
        me = SessionHelper.newManager("Maria", "My Bar " + SessionHelper.uniquePhone());
    }

    @Test
    public void changesMyDisplayName() throws Exception {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ManageTeamActivity.class));
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains("You"), 10_000));
        RecyclerView list = flow.front().findViewById(R.id.manageTeamRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TeamData.textOf(list.getChildAt(i)).contains("You")) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        ProfileMyActivity profile = flow.until(ProfileMyActivity.class, 3_000);
        assertNotNull("my row opens my profile", profile);
        flow.run(500);

        TextView displayName = (TextView) AppDriver.find(profile, "displayNameTextViewValueEditText");
        displayName.setText("Mia");
        displayName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        flow.run(300);
        assertEquals("Mia", MyProfile.getMyProfile().getUser().getDisplay_name());

        flow.tap("toolbar_right_container");
        assertTrue("the change reaches the server", ScreenFlow.idleUntil(() -> {
            try {
                return "Mia".equals(new JSONObject(TeamData.call(me, "GET", "api/bars/employee_profile/my/", null)).optString("display_name"));
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
    }
}
