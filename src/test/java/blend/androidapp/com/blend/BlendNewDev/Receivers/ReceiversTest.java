/*
 * Calls three receivers directly with hand-built intents or data and checks their effects.
 * SmsBroadcastReceiver reports codes to a listener that records events in heard.
 * PackageStatusReceiver stores install-referrer fields in Cache and in prefs.
 * CustomNotificationReceiver shows a toast.
 */
package blend.androidapp.com.blend.BlendNewDev.Receivers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.blend.corelib.Receivers.BasePackageStatusReceiver;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.Common.SmsHelpers.SmsRetrievalHelper;
import net.obdanor.template.caching.PrefsUtilities;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. The SMS
     * listener appends to it in callback order.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    private SmsBroadcastReceiver smsReceiver() {
        SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
        // Only the OTP, timeout and error callbacks are recorded. The retriever start and failure
        // callbacks are left empty, so they never appear in heard.
        receiver.setOnOtpListeners(new SmsRetrievalHelper.OtpReceivedInterface() {
            @Override
            public void onOtpReceived(String message, String otp) {
                heard.add("otp " + otp);
            }

            @Override
            public void onOtpTimeout() {
                heard.add("timeout");
            }

            @Override
            public void onSmsRetrieverStarted() {
            }

            @Override
            public void onSmsRetrieverFailed(String errorMessage) {
            }

            @Override
            public void onError(String message) {
                heard.add("error");
            }
        });
        return receiver;
    }

    /**
     * Builds the intent the SMS Retriever API broadcasts: the status code wrapped in a Status and,
     * only when it is not null, the message text.
     */
    private static Intent sms(int status, String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(status));
        if (message != null) {
            intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        }
        return intent;
    }

    @Test
    public void retrievedSmsGivesItsSixDigitCodeOrAnError() {
        Application app = RuntimeEnvironment.getApplication();
        SmsBroadcastReceiver receiver = smsReceiver();

        // Traced against the expected list: this SMS yields 482913, the first six digits of
        // 4829135. The second SMS, though it holds exactly six digits, yields error. The TIMEOUT
        // status yields timeout, and the intent with another action adds nothing.
        receiver.onReceive(app, sms(CommonStatusCodes.SUCCESS, "<#> Your Blend code is 4829135 FA+9qCX9VSu"));
        receiver.onReceive(app, sms(CommonStatusCodes.SUCCESS, "Your Blend code is 482913"));
        receiver.onReceive(app, sms(CommonStatusCodes.TIMEOUT, null));
        receiver.onReceive(app, new Intent("some.other.ACTION"));

        assertEquals("[otp 482913, error, timeout]", heard.toString());
    }

    @Test
    public void loginReferrerKeepsTheCampaignAndPrefillsThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A query string; getHashMapFromQuery splits it into the map that
        // processInstallReferrerData receives alongside the raw text.
        String referrer = "utm_source=sms&utm_medium=login&utm_campaign=invite&utm_term=357&utm_content=99123456";

        new PackageStatusReceiver().processInstallReferrerData(app, referrer, BasePackageStatusReceiver.getHashMapFromQuery(referrer));

        // utm_term 357 becomes the country code +357 and utm_content becomes the phone number that
        // the sign-in screen is prefilled with.
        assertEquals("+357", Cache.getCountryCode());
        assertEquals("99123456", Cache.getPhoneNumber());
        // The campaign and source are kept in prefs under their own keys.
        assertEquals("invite", PrefsUtilities.instance().getStringFromPrefs("KEY_UTM_CAMPAIGN"));
        assertEquals("sms", PrefsUtilities.instance().getStringFromPrefs("KEY_UTM_SOURCE"));
    }

    @Test
    public void notificationButtonShowsTheNotificationText() {
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent(app, CustomNotificationReceiver.class).setAction("ACTION_PLAY");
        // The extra holds the same JSON fields (type, title, body) that the notification entry
        // carries; the toast shows its body.
        tap.putExtra("NotificationEntry", "{\"type\":3,\"title\":\"Blue Bar\",\"body\":\"Staff meeting at 5\"}");

        new CustomNotificationReceiver().onReceive(app, tap);
        // ShadowToast keeps the latest toast, so each check reads the one the receiver just
        // showed.
        assertEquals("Staff meeting at 5", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // without a notification entry only the action is reported
        new CustomNotificationReceiver().onReceive(app, new Intent(app, CustomNotificationReceiver.class).setAction("ACTION_PAUSE"));
        assertEquals(true, org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Action: ACTION_PAUSE"));
    }
}
