/*
 * Gives a manager a second bar through RegisterAccountViewModel and signs in again. The test then
 * opens the app from the launcher, opens the bar sheet from the toolbar and clicks the second
 * bar's row. The switch is proved by the team onboarding screen coming up, since the new bar has
 * no team, and by the stored profile's bar name.
 */
package blend.androidapp.com.blend.main_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamOnboardingActivity;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RegisterAccountViewModel;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import net.obdanor.template.database.Bar;
import net.obdanor.template.database.MyProfile;

/** The main screen's bar-accounts sheet lists my bars; tapping another bar signs me in to it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchBarTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    @Test
    public void tappingMyOtherBarInTheSheetSwitchesToIt() {
        // The unique phone serves as a tag that keeps both bar names apart from those made by
        // other tests against the same backend.
        String tag = SessionHelper.uniquePhone();
        SessionHelper.Session s = SessionHelper.newManager("Iris", "Iris's Bar " + tag);
        SessionHelper.addTeamMember(s, "Tom", "Bartender");
        String second = "Iris's Second Bar " + tag;
        // await blocks until the creation call returns; the label names the call in a failure.
        SessionHelper.await(new RegisterAccountViewModel(RuntimeEnvironment.getApplication()).apiPostRegisterAccountCreateBarAccount(s.key,
                new BlendReqRegisterAccountCreateBar(second, "Cyprus", "Limassol", "Europe/Nicosia", "", "EUR",
                        Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId(), 20)), "second bar");
        // The session is renewed after the second bar exists, so the app, when it starts, has both
        // bars to list.
        SessionHelper.relogin(s);

        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(AppDriver.find(main, "sheetView"));
        // The sheet must start collapsed, so the expanded state below can only come from the tap.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        // the bar's name at the top of the dashboard opens the sheet of my bars
        assertTrue(ScreenFlow.idleUntil(() -> AppDriver.visibleText(main).contains("[barName] " + s.barName), 5000));
        flow.tap("toolbarCenterContainerLL");
        assertTrue(ScreenFlow.idleUntil(() -> behavior.getState() == BottomSheetBehavior.STATE_EXPANDED, 3000));
        View sheet = AppDriver.find(main, "sheetRecView");
        // The sheet's list fills after it opens, so its rows are polled for up to 5 s; on failure
        // the message holds all visible text.
        assertTrue(AppDriver.visibleText(main).toString(), ScreenFlow.idleUntil(() -> withText(sheet, second) != null, 5000));

        View row = withText(sheet, second);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();

        // the second bar has no team yet: signed in to it, the app opens its team setup
        assertNotNull("front: " + flow.front(), flow.until(ManageTeamOnboardingActivity.class, 8000));
        assertEquals(second, MyProfile.getMyBarName());
    }

    /**
     * Unlike the walk test's version, this search does not skip hidden views; it returns the first
     * match in depth-first order.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
