package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.lifecycle.LiveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.Billing;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.PublishScheduleDialog;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentSchedulePublished;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.R;

/**
 * Publishing a week from the schedule: Publish stays behind the bar's subscription (the backend
 * answers unpaid: the activate-subscription popup, nothing published); once subscribed, the
 * publish dialog sums the week up, publishing marks the week published on the backend, the
 * published message follows and the page turns to the published week. A week short of staff is
 * refused with its message and nothing is sent. A week the app has not stored yet opens on the
 * unknown-status page, which asks the backend and turns to the page of the week's status.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulePublishTest {
    private static final int PUBLISHED = 3;

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    @After
    public void tearDown() {
        Billing.setSubscriptionActive(false);
        // the week's more-actions menu / help balloon must not draw into the next test's setup
        AppDriver.dismissLeftovers();
    }

    /** Loads the bar's subscription details into the app, as the main screen does on start. */
    static void loadSubscription() {
        LiveData<Resource<BlendResponse>> live = new SubscriptionDetailsViewModel(RuntimeEnvironment.getApplication()).apiGetSubscriptionDetails();
        AtomicReference<Resource<BlendResponse>> last = new AtomicReference<>();
        live.observeForever(last::set);
        assertTrue(ScheduleSession.waitFor(() -> last.get() != null && last.get().status == Resource.Status.SUCCESS, 10_000));
    }

    static Activity openWeekWith(String shift) {
        Activity schedule = ScheduleWeekTest.openSchedule();
        assertTrue(ScheduleSession.waitFor(() -> AppDriver.visibleText(schedule).toString().contains("[shiftRoleTV] " + shift), 10_000));
        ScheduleSession.waitFor(() -> false, 500);
        return schedule;
    }

    @Test
    public void aStaffedWeekIsPublishedOnceTheBarIsSubscribed() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Sofia", "Publish Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        long eleni = ScheduleJobs.employee(s, "Eleni", waiter);
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 1);
        ScheduleJobs.assign(s, ScheduleJobs.monday(s, "Lunch"), eleni);
        s.syncTeam();
        loadSubscription();
        Activity schedule = openWeekWith("Lunch");

        // unpaid: the subscription popup, nothing published
        AppDriver.tap(schedule, "publishTV");
        ScheduleSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup != null && popup.isShowing() && !(popup instanceof PublishScheduleDialog));
        String popupText = ScheduleJobs.texts(popup.getWindow().getDecorView());
        assertTrue(popupText, popupText.contains(schedule.getString(R.string.activate_subscription_to_publish_schedule)));
        popup.dismiss();
        assertNotEquals(PUBLISHED, ScheduleJobs.status(s));

        // subscribed (the test's own billing call): the publish dialog, then the week is published
        Billing.setSubscriptionActive(true);
        loadSubscription();
        AppDriver.tap(schedule, "publishTV");
        assertTrue(ScheduleSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublishScheduleDialog, 10_000));
        Dialog publish = ShadowDialog.getLatestDialog();
        // the week's sum: Eleni's one 8-hour shift
        assertEquals("1", ((android.widget.TextView) publish.findViewById(R.id.shiftsValueTV)).getText().toString());
        assertEquals("8" + schedule.getString(R.string.hour), ((android.widget.TextView) publish.findViewById(R.id.hoursValueTV)).getText().toString());
        publish.findViewById(R.id.publishButton).performClick();
        Activity message = ScheduleSession.follow(schedule, 2500);
        assertEquals(SchedulePublishedMessageActivity.class, message.getClass());
        assertEquals(PUBLISHED, ScheduleJobs.status(s));

        // "got it" goes back, and the page turns to the published week
        AppDriver.tap(message, "gotIt");
        assertTrue(message.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(schedule).getNextStartedActivityForResult();
        Shadows.shadowOf(schedule).receiveResult(request.intent, Shadows.shadowOf(message).getResultCode(), Shadows.shadowOf(message).getResultIntent());
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.page(schedule) instanceof FragmentSchedulePublished, 10_000));
    }

    @Test
    public void aWeekShortOfStaffIsNotPublished() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Marios", "Short Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        ScheduleJobs.mondayShift(s, "Dinner", waiter, 2);
        Billing.setSubscriptionActive(true);
        loadSubscription();
        Activity schedule = openWeekWith("Dinner");

        AppDriver.tap(schedule, "publishTV");
        ScheduleSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertEquals(schedule.getString(R.string.publish_disabled_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PublishScheduleDialog);
        assertNotEquals(PUBLISHED, ScheduleJobs.status(s));
    }

    @Test
    public void aWeekTheAppHasNotStoredOpensOnTheUnknownPageAndTurnsToItsStatus() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Christos", "Known Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        long eleni = ScheduleJobs.employee(s, "Eleni", waiter);
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 1);
        ScheduleJobs.assign(s, ScheduleJobs.monday(s, "Lunch"), eleni);
        s.call("POST", "api/shifts/manager/schedule/" + ScheduleJobs.scheduleId(s) + "/publish_simple/", "{}");

        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper.navigateToScheduleActivity(host, "", "", "");
        Activity schedule = AppDriver.start(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.page(schedule) != null, 10_000));
        assertTrue(String.valueOf(ScheduleJobs.page(schedule)),
                ScheduleJobs.page(schedule) instanceof blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentScheduleUnknownStatus);
        assertTrue(ScheduleSession.waitFor(() -> ScheduleJobs.page(schedule) instanceof FragmentSchedulePublished
                && AppDriver.visibleText(schedule).toString().contains("[userTV] Eleni"), 10_000));
    }
}
