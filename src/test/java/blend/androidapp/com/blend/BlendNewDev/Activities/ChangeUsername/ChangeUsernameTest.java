package blend.androidapp.com.blend.BlendNewDev.Activities.ChangeUsername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileMyActivity;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import net.obdanor.template.database.MyProfile;

/** Changing one's user name (the phone number) from my profile: new phone, then the texted code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChangeUsernameTest {

    private SessionHelper.Session me;

    @Before
    public void setUp() {
        AppDriver.backend();
        me = SessionHelper.newManager("Nora", "Nora's Bar " + SessionHelper.uniquePhone());
    }

    /** My profile, then its phone row: the change-username screen. */
    private static ScreenFlow openChangeUsername() {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ProfileMyActivity.class));
        flow.run(500);
        flow.tap("phoneRelative");
        assertNotNull("front: " + flow.front(), flow.until(ChangeUsernameActivity.class, 5000));
        return flow;
    }

    private String codePurpose() {
        return "username:" + profileId();
    }

    /** The backend's profile id of the signed-in person (the codes are kept per person). */
    private long profileId() {
        try {
            return new JSONObject(me.call("GET", "api/bars/employee_profile/my/", null)).getJSONObject("profile").getLong("id");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void newPhoneIsConfirmedWithItsCodeAndBecomesMyUsername() throws Exception {
        String newPhone = SessionHelper.uniquePhone();
        ScreenFlow flow = openChangeUsername();
        flow.type("phoneNumberET", newPhone).tap("send_verification_button");
        assertNotNull("front: " + flow.front(), flow.until(ChangeUsernameVerifyCodeActivity.class, 8000));

        String code = Auth.lastCode(codePurpose(), Auth.phoneKey(me.countryCode, newPhone));
        assertNotNull("the backend sent no code to the new phone", code);
        flow.type("verify_code_ET", code).tap("verify_button");

        // both steps close and my profile shows the new number
        assertNotNull("front: " + flow.front(), flow.until(ProfileMyActivity.class, 8000));
        assertTrue(ScreenFlow.idleUntil(() -> newPhone.equals(MyProfile.getMyNationalNumber()), 5000));
        assertEquals("1", MyProfile.getMyCountryCode().replace("+", ""));
        assertTrue(AppDriver.visibleText(flow.front()).toString(), ScreenFlow.idleUntil(() ->
                AppDriver.visibleText(flow.front()).contains("[phoneTextViewValue] +1" + newPhone), 5000));
        // the backend now knows me by the new phone
        JSONObject mine = new JSONObject(me.call("GET", "api/bars/employee_profile/my/", null));
        assertTrue(mine.toString(), mine.toString().contains(newPhone));
    }

    @Test
    public void myOwnCurrentPhoneCannotBeSent() {
        ScreenFlow flow = openChangeUsername();
        flow.type("phoneNumberET", me.phone).tap("send_verification_button");
        flow.run(1000);
        // the button stays off for the number I already have: no code, still on the first step
        assertTrue("front: " + flow.front(), flow.front() instanceof ChangeUsernameActivity);
        assertNull(Auth.lastCode(codePurpose(), Auth.phoneKey(me.countryCode, me.phone)));
    }
}
