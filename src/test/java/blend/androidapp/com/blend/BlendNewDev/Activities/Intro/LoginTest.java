/*
 * Drives the sign-in screens through ScreenFlow, starting at LauncherActivity, and checks which
 * screen a one-time-code login lands on and what MyProfile then holds. The helpers chain: toIntro
 * waits for IntroActivity, continueToCode taps continue and waits for IntroLoginOTPActivity,
 * loginCode reads the code the backend issued for the session's phone, and enterCode types that
 * code digit by digit and taps verify. Each test first creates a signed-out manager with
 * SessionHelper and then follows the flow to its last screen.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Bar.BarsAccountSelectionActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamOnboardingActivity;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RegisterAccountViewModel;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.main_flow.MainActivity;
import net.obdanor.template.database.Bar;
import net.obdanor.template.database.MyProfile;

/** A returning user logs in from the sign-in screen with a one-time code; several bars: the user picks one. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    private static ScreenFlow toIntro() {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        // A null from until fails the test here, so nothing is typed into the launcher by mistake.
        assertNotNull(flow.until(IntroActivity.class, 10_000));
        return flow;
    }

    private static ScreenFlow toCodeScreen(SessionHelper.Session s) {
        // Types the session's phone, the same phone that loginCode later builds its key from.
        return continueToCode(toIntro().type("phoneNumberET", s.phone));
    }

    private static ScreenFlow continueToCode(ScreenFlow flow) {
        flow.tap("continue_bt");
        assertNotNull(flow.until(IntroLoginOTPActivity.class, 10_000));
        return flow;
    }

    private static void enterCode(ScreenFlow flow, String code) {
        // The code needs at least six characters, one per box; for example "482913" puts "4" in
        // textInputEt1 and "3" in textInputEt6.
        for (int i = 0; i < 6; i++) {
            flow.type("textInputEt" + (i + 1), code.substring(i, i + 1));
        }
        flow.tap("verify_button");
    }

    private static String loginCode(SessionHelper.Session s) {
        // Reads the latest code issued for the "login" purpose under the key built from the
        // session's country code and phone; null means no code was issued for that number.
        String code = Auth.lastCode("login", Auth.phoneKey(s.countryCode, s.phone));
        assertNotNull("the backend sent no code", code);
        return code;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void returningManagerWithATeamLogsInWithACodeAndReachesTheMainScreen() {
        SessionHelper.Session s = SessionHelper.newManagerSignedOut("Olga", "Olga's Bar");
        SessionHelper.addTeamMember(s, "Tom", "Bartender");
        // Nothing is stored yet, so the bar and the first name checked at the end can only come
        // from this login.
        assertNull(MyProfile.getMyProfile());

        // Continue is dark green while the phone is empty, light green once it is a valid phone
        ScreenFlow flow = toIntro();
        AppDriver.assertColourAfterPress(AppDriver.find(flow.front(), "continue_bt"), R.color.green_dark1);
        flow.type("phoneNumberET", s.phone);
        AppDriver.assertColourAfterPress(AppDriver.find(flow.front(), "continue_bt"), R.color.green_light);
        continueToCode(flow);
        enterCode(flow, loginCode(s));

        // With a team member in place, the login ends on MainActivity rather than on the team
        // setup.
        assertNotNull("front: " + flow.front(), flow.until(MainActivity.class, 10_000));
        assertEquals("Olga's Bar", MyProfile.getMyBarName());
        assertEquals("Olga", MyProfile.getMyProfile().getUser().getFirst_name());
    }

    @Test
    public void returningManagerWithoutTeamIsSentToTheTeamSetup() {
        SessionHelper.Session s = SessionHelper.newManagerSignedOut("Petra", "Petra's Bar");
        ScreenFlow flow = toCodeScreen(s);
        enterCode(flow, loginCode(s));
        // With no team member, the same login ends on the team setup instead of MainActivity.
        assertNotNull("front: " + flow.front(), flow.until(ManageTeamOnboardingActivity.class, 10_000));
        assertEquals("Petra's Bar", MyProfile.getMyBarName());
    }

    @Test
    public void wrongCodeIsRefusedAndNothingIsStored() {
        SessionHelper.Session s = SessionHelper.newManagerSignedOut("Rita", "Rita's Bar");
        ScreenFlow flow = toCodeScreen(s);
        String code = loginCode(s);
        // Picks a code that surely differs from the real one: "000000", or "111111" when "000000"
        // is the real code.
        enterCode(flow, code.equals("000000") ? "111111" : "000000");
        // Gives the refused verify time to come back before checking that the code screen is still
        // in front.
        flow.run(1500);
        assertTrue("front: " + flow.front(), flow.front() instanceof IntroLoginOTPActivity);
        assertNull(MyProfile.getMyProfile());
        // the right code still works afterwards
        enterCode(flow, code);
        assertNotNull(flow.until(ManageTeamOnboardingActivity.class, 10_000));
    }

    @Test
    public void emptyPhoneShowsItsErrorAndSendsNoCode() {
        ScreenFlow flow = toIntro();
        flow.tap("continue_bt");
        flow.run(500);
        assertTrue(flow.front() instanceof IntroActivity);
        // The error is read from the text AppDriver collects on screen, tagged textinput_error; on
        // failure the message prints all of that text.
        assertTrue(AppDriver.visibleText(flow.front()).toString(), AppDriver.visibleText(flow.front())
                .contains("[textinput_error] " + flow.front().getString(R.string.phone_number_empty)));
    }

    @Test
    public void managerOfTwoBarsPicksTheBarToSignInTo() {
        SessionHelper.Session s = SessionHelper.newManagerSignedOut("Sara", "Sara's First Bar");
        // a second bar for the same person, made the way MainActivity's "new bar account" does (token, no nonce)
        SessionHelper.await(new RegisterAccountViewModel(RuntimeEnvironment.getApplication()).apiPostRegisterAccountCreateBarAccount(s.key,
                new BlendReqRegisterAccountCreateBar("Sara's Second Bar", "Cyprus", "Limassol", "Europe/Nicosia", "", "EUR",
                        Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId(), 20)), "second bar");

        ScreenFlow flow = toCodeScreen(s);
        enterCode(flow, loginCode(s));
        // With two bars for the same user, login stops at the bar picker, which must list both
        // names.
        BarsAccountSelectionActivity choice = flow.until(BarsAccountSelectionActivity.class, 10_000);
        assertNotNull("front: " + flow.front(), choice);
        String shown = AppDriver.visibleText(choice).toString();
        assertTrue(shown, shown.contains("Sara's First Bar") && shown.contains("Sara's Second Bar"));

        // Picking the second bar signs in to it, so MyProfile stores that bar's name.
        tapText(flow, "Sara's Second Bar");
        assertNotNull("front: " + flow.front(), flow.until(ManageTeamOnboardingActivity.class, 10_000));
        assertEquals("Sara's Second Bar", MyProfile.getMyBarName());
    }

    /** Taps the list row showing the text (the row, or the nearest clickable parent of the text). */
    private static void tapText(ScreenFlow flow, String text) {
        android.view.View v = findText(flow.front().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on screen", v);
        // Climbs to the nearest clickable ancestor; at the top of the window the parent is not a
        // View, v becomes null and the next assertion fails.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null;
        }
        assertNotNull("nothing clickable around " + text, v);
        v.performClick();
        flow.run(300);
    }

    private static android.view.View findText(android.view.View v, String text) {
        // Only a TextView whose whole text equals the given text matches; contentEquals compares
        // the CharSequence as it is.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            // Depth-first in child order: the first match found is returned, and null when no
            // descendant matches.
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
