/*
 * Signs up a new phone through the app's intro screens and checks the first setup step, which
 * offers to create a team or join one. Sign-up reads the one-time code from the backend's Auth
 * store, types it digit by digit, and fills in the new person's details. With no invitation,
 * joining shows a popup and creating a team moves on to bar creation. When a manager invites the
 * phone first, joining gives the app that manager's bar and ends on the main screen with the bar's
 * name showing.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroLoginOTPActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount.RegisterAccountCreateBarActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount.RegisterAccountCreateUserActivity;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.main_flow.MainActivity;
import net.obdanor.template.database.MyProfile;

/**
 * The setup guide's first step after creating an account: create a new team, or join the team of
 * a manager who invited my phone (the app asks the backend for the bars my phone belongs to).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoStepTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /** Sign-in screen, a new phone, its code, the new person: the info step. */
    private static ScreenFlow signUpToInfoStep(String phone) {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        assertNotNull(flow.until(IntroActivity.class, 5000));
        // type returns the flow, so tap can be chained on the same screen.
        flow.type("phoneNumberET", phone).tap("continue_bt");
        assertNotNull(flow.until(IntroLoginOTPActivity.class, 5000));
        // The code only exists once continue_bt has asked for it, so this reads it after the OTP
        // screen is up.
        String code = Auth.lastCode("login", Auth.phoneKey(SessionHelper.COUNTRY_CODE, phone));
        assertNotNull("no code was sent", code);
        // Each of the six fields textInputEt1 to textInputEt6 gets one character; a code shorter
        // than six would make substring throw.
        for (int i = 0; i < 6; i++) {
            flow.type("textInputEt" + (i + 1), code.substring(i, i + 1));
        }
        flow.tap("verify_button");
        assertNotNull("front: " + flow.front(), flow.until(RegisterAccountCreateUserActivity.class, 5000));
        // The email is built from the phone, so every sign-up uses a different one.
        flow.type("firstNameEt", "Nina").type("lastNameEt", "Joiner").type("emailEt", phone + "@example.com")
                .tap("checkboxIV").tap("toolbar_right_container");
        InfoStepActivity info = flow.until(InfoStepActivity.class, 5000);
        assertNotNull("front: " + flow.front(), info);
        return flow;
    }

    /**
     * Gives an empty string when no dialog was shown or the latest one is already closed, so
     * contains checks fail and print what little there is.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Walks the view tree depth-first and ends every text with " | ", keeping screen order.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void withoutAnInvitationThereIsNoTeamToJoinAndNewTeamGoesOn() {
        ScreenFlow flow = signUpToInfoStep(SessionHelper.uniquePhone());
        InfoStepActivity info = (InfoStepActivity) flow.front();
        flow.tap("joinExistingTeamBtn");
        flow.run(1500);
        // the backend knows no bar for my phone: the popup says so and I stay on the step
        assertTrue(dialogText(), dialogText().contains(info.getString(R.string.join_existing_team_popup_desc)));
        assertTrue("front: " + flow.front(), flow.front() instanceof InfoStepActivity);

        // The create button still works after the join popup.
        flow.tap("createNewTeamCompleteProfileBtn");
        assertNotNull("front: " + flow.front(), flow.until(RegisterAccountCreateBarActivity.class, 5000));
    }

    @Test
    public void aManagerInvitedMyPhoneSoIJoinTheirTeamAndReachTheMainScreen() throws Exception {
        String phone = SessionHelper.uniquePhone();
        ScreenFlow flow = signUpToInfoStep(phone);

        // meanwhile a manager adds my phone to their team
        SessionHelper.Session boss = SessionHelper.newManagerSignedOut("Boris", "Boris's Bar " + phone);
        // The invitation uses the same country code and phone that signed up; that match is how
        // the app finds the bar.
        boss.call("POST", "api/bars/invite_employee/", new JSONObject().put("first_name", "Nina").put("last_name", "Joiner")
                .put("phone_number_country_code", SessionHelper.COUNTRY_CODE).put("phone_number_national_number", phone)
                .put("skip_sms_invitation", true).toString());

        flow.tap("joinExistingTeamBtn");
        // the app finds Boris's bar for my phone, takes it, and signs me in to it with my code
        assertTrue("front: " + flow.front() + " " + dialogText(), ScreenFlow.idleUntil(() -> {
            flow.run(100);
            return boss.barName.equals(MyProfile.getMyBarName());
        }, 10_000));
        assertNotNull("front: " + flow.front(), flow.until(MainActivity.class, 8000));
        // The "[barName] " prefix ties the name to the dashboard's barName view.
        assertTrue(ScreenFlow.idleUntil(() -> AppDriver.visibleText(flow.front()).contains("[barName] " + boss.barName), 5000));
        // The profile must belong to the new person, not to the inviting manager.
        assertEquals("Nina", MyProfile.getMyProfile().getUser().getFirst_name());
    }
}
