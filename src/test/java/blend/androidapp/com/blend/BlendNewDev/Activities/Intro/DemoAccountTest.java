package blend.androidapp.com.blend.BlendNewDev.Activities.Intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamOnboardingActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.SubscriptionsUtil;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import net.obdanor.template.database.MyProfile;

/**
 * "Try demo" on the sign-in screen: the backend sets up a guest account with a demo bar and the app
 * signs in to it; the demo bar is unpaid like any other, so the subscription check still holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAccountTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    @After
    public void tearDown() {
        AppDriver.dismissLeftovers();
    }

    @Test
    public void tryDemoSignsInToAnUnpaidGuestDemoBar() {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        assertNotNull(flow.until(IntroActivity.class, 10_000));
        assertNull(MyProfile.getMyProfile());
        flow.tap("try_demo_bt");
        // the guest is the manager of an empty demo bar: the app opens the team setup, as for any new manager
        Activity front = flow.until(ManageTeamOnboardingActivity.class, 10_000);
        assertNotNull("front: " + flow.front(), front);
        assertTrue(MyProfile.isGuestAccount());
        assertEquals("Demo bar", MyProfile.getMyBarName());

        // the demo bar's subscription, as the app fetches and stores it: unpaid
        SubscriptionDetailsViewModel vm = new SubscriptionDetailsViewModel(RuntimeEnvironment.getApplication());
        SessionHelper.await(vm.apiGetSubscriptionDetails(), "subscription details");
        assertEquals(PublicEnums.Subscription_Status.INACTIVE_SUBSCRIPTION, vm.dbGetBarSubscriptionStatus());

        // the check the app's guarded actions run shows the activate-subscription popup
        SubscriptionsUtil.checkAndShowSubscriptionPopup((FragmentActivity) front);
        assertTrue(ScreenFlow.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof Blend2BDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }
}
