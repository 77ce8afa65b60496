/*
 * Opens the name form the way a user reaches it: the team screen, then the row marked "You", then
 * the details card on the profile. It checks two cases, saving a new first and last name and
 * refusing an empty last name. Results are read from the form's views, from MyProfile's stored
 * names and, for a saved name, from the backend's profile JSON fetched with the session made in
 * setUp. openFullName asserts each screen change on the way, so a broken step fails there rather
 * than in the test body.
 */
package blend.androidapp.com.blend.invite_employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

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
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileMyActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import net.obdanor.template.database.MyProfile;

/**
 * My full name, edited from my profile's card: the new name is kept, shown on the profile and
 * saved to the server; a name without a last name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UserFullNameActivityTest {

    private SessionHelper.Session me;

    @Before
    public void setUp() {
        AppDriver.backend();
        me = SessionHelper.newManager("Maria", "Name Bar " + SessionHelper.uniquePhone());
    }

    /** My row on the team screen, then the details on my profile's card. */
    private ScreenFlow openFullName() {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ManageTeamActivity.class));
        // Waits up to 10 s until the team list has loaded and shows the signed-in manager's own
        // "You" row.
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains("You"), 10_000));
        RecyclerView list = flow.front().findViewById(R.id.manageTeamRecyclerView);
        // Only rows currently attached to the RecyclerView are searched; the first whose text
        // contains "You" is clicked and the loop stops.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TeamData.textOf(list.getChildAt(i)).contains("You")) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        // If no row matched, nothing was clicked and this assertion fails after 3 s.
        assertNotNull(flow.until(ProfileMyActivity.class, 3_000));
        // 500 ms for the profile screen to settle before its card is tapped.
        flow.run(500);
        flow.tap("profileDetailsRelative");
        assertNotNull("the card opens the name form", flow.until(UserFullNameActivity.class, 3_000));
        return flow;
    }

    @Test
    public void changesMyFullName() throws Exception {
        ScreenFlow flow = openFullName();
        // The field is cast only when it is a TextView; any other view yields null, which fails
        // the comparison with "Maria".
        assertEquals("the form holds my name", "Maria", AppDriver.find(flow.front(), "firstNameEt") instanceof android.widget.TextView
                ? ((android.widget.TextView) AppDriver.find(flow.front(), "firstNameEt")).getText().toString() : null);
        flow.type("firstNameEt", "Marta");
        flow.type("lastNameEt", "Stone");
        // First save: the form returns to the profile screen and the stored first and last names
        // change.
        flow.tap("toolbar_right_container");
        assertNotNull("saving returns to my profile", flow.until(ProfileMyActivity.class, 3_000));
        assertEquals("Marta", MyProfile.getMyFirstName());
        assertEquals("Stone", MyProfile.getMyLastName());

        // A second tap, now on the profile screen's right toolbar container, after which the
        // server copy is polled for the new names.
        flow.tap("toolbar_right_container");
        assertTrue("the name reaches the server", ScreenFlow.idleUntil(() -> {
            // A failed call or unparsable response counts as not there yet, so the poll keeps
            // retrying until its 10 s limit.
            try {
                JSONObject mine = new JSONObject(TeamData.call(me, "GET", "api/bars/employee_profile/my/", null));
                // Searched as text, so each name may appear anywhere in the response, but both
                // must be present.
                return mine.toString().contains("Marta") && mine.toString().contains("Stone");
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
    }

    @Test
    public void anEmptyLastNameIsRefused() throws Exception {
        ScreenFlow flow = openFullName();
        flow.type("lastNameEt", "");
        // The left toolbar container is tapped with the last name cleared, and after 300 ms the
        // form must still be in front.
        flow.tap("toolbar_left_container");
        flow.run(300);
        assertTrue("the form stays", flow.front() instanceof UserFullNameActivity);
        TextInputLayout til = (TextInputLayout) AppDriver.find(flow.front(), "lastNameTIL");
        // String.valueOf turns a missing error into the text "null", so the comparison fails
        // instead of throwing.
        assertEquals(flow.front().getString(R.string.last_name_empty), String.valueOf(til.getError()));
        // The stored first name is unchanged.
        assertEquals("my name is kept", "Maria", MyProfile.getMyFirstName());
    }
}
