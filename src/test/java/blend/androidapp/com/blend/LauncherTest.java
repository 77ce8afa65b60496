/*
 * Starts LauncherActivity from a plain intent and uses ScreenFlow to follow the activities it
 * opens until the expected one is in front. The session is set up beforehand through
 * SessionHelper: no session, the shared manager with a team and a fresh login, or a new manager
 * whose bar has no team.
 */
package blend.androidapp.com.blend;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamOnboardingActivity;
import blend.androidapp.com.blend.main_flow.MainActivity;

/** The launcher reads the stored sign-in and routes to sign-in, team onboarding or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    private static ScreenFlow launch() {
        return ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
    }

    @Test
    public void newUserIsRoutedToSignIn() {
        ScreenFlow flow = launch();
        // The signed-out route gets 5 s; the signed-in routes below get 8 s.
        IntroActivity intro = flow.until(IntroActivity.class, 5000);
        assertNotNull("front: " + flow.front(), intro);
    }

    @Test
    public void signedInUserIsRoutedToMainScreen() {
        // Adds a member with roles once per run and then logs in again, so the stored setup flags
        // say that the team exists.
        SessionHelper.signInWithTeam();
        ScreenFlow flow = launch();
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);
    }

    @Test
    public void newManagerWithoutTeamIsRoutedToTeamOnboarding() {
        // A new bar has no members and onboarding is not skipped, so the launcher goes to team
        // setup rather than the main screen.
        SessionHelper.newManager("Nina", "Nina's Bar");
        ScreenFlow flow = launch();
        assertNotNull("front: " + flow.front(), flow.until(ManageTeamOnboardingActivity.class, 8000));
    }
}
