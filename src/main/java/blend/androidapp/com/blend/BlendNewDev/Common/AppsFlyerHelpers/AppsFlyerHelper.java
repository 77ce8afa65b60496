/*
 * Reports a paid account's subscription status and name to AppsFlyer as a single event, once per
 * install, and a boolean preference records a confirmed send so later calls skip it. The
 * preference is written only in the success callback, so a failed send leaves it false and the
 * next call tries again.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.AppsFlyerHelpers;

import android.content.Context;
import android.text.TextUtils;

import app.blend.corelib.Common.Util;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

import net.obdanor.template.caching.PrefsUtilities;

public class AppsFlyerHelper {
    public static void logEventVenueStatus(Context context, boolean isPaidVersion, String mSubscriptionStatus, String mSubscriptionName) {
        try {
            boolean mIsVenueStatusSent = PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_APPS_FLYER_VENUE_STATUS");
            if (!TextUtils.isEmpty(mSubscriptionStatus) && !TextUtils.isEmpty(mSubscriptionName) &&
                    !mIsVenueStatusSent && isPaidVersion) {
                Map<String, Object> map = new HashMap<>();
                map.put("venue_status", Util.getEmptyOrWithValueString(mSubscriptionStatus));
                map.put("subscription_name", Util.getEmptyOrWithValueString(mSubscriptionName));
                // The event name joins the two values with a dash, so status "active" and name
                // "Pro" give the event "active-Pro". The map repeats both values as separate
                // attributes.
                AppsFlyerLib.getInstance().logEvent(
                        context.getApplicationContext(),
                        Util.getEmptyOrWithValueString(mSubscriptionStatus) + "-"
                                + Util.getEmptyOrWithValueString(mSubscriptionName),
                        map,
                        new AppsFlyerRequestListener() {
                            @Override
                            public void onSuccess() {
                                PrefsUtilities.instance().saveBooleanToPrefs("KEY_APPS_FLYER_VENUE_STATUS", true);
                            }

                            @Override
                            public void onError(int errorCode, String errorDesc) {
                            }
                        });
            }

        } catch (Exception ignore) {

        }
    }

}
