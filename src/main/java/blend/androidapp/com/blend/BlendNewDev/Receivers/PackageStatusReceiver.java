/*
 * Adds to the base install-referrer handling. After the superclass has processed the referrer,
 * each of the five utm_* parameters is stored in shared preferences. When the medium is "login",
 * the term and content are also stored in Cache as a country code and phone number. Any exception
 * here is caught and dropped.
 */
package blend.androidapp.com.blend.BlendNewDev.Receivers;

import android.content.Context;
import android.text.TextUtils;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Receivers.BasePackageStatusReceiver;

import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;

import java.util.Map;

import net.obdanor.template.caching.PrefsUtilities;

public class PackageStatusReceiver extends BasePackageStatusReceiver {
    private static final String TAG = "PackageStatusReceiver";

    private static final String UTM_MEDIUM_LOGIN = "login";
    private static final String UTM_MEDIUM_ORGANIC = "organic";

    @Override
    protected void processInstallReferrerData(Context context, String url, Map<String, String> params) {
        // Base processing runs first and does not depend on params being non-null; the UTM
        // handling below is added on top.
        super.processInstallReferrerData(context, url, params);
        if(params != null) {
            try {
                String utmCampaign = params.get("utm_campaign");
                String utmSource = params.get("utm_source");
                String utmMedium = params.get("utm_medium");
                String utmTerm = params.get("utm_term");
                String utmContent = params.get("utm_content");

                // All five keys are written on every call, so a parameter missing from this
                // referrer replaces any older stored value with the helper's result for null.
                PrefsUtilities.instance().saveStringToPrefs("KEY_UTM_CAMPAIGN", Util.getEmptyOrWithValueString(utmCampaign));
                PrefsUtilities.instance().saveStringToPrefs("KEY_UTM_SOURCE", Util.getEmptyOrWithValueString(utmSource));
                PrefsUtilities.instance().saveStringToPrefs("KEY_UTM_MEDIUM", Util.getEmptyOrWithValueString(utmMedium));
                PrefsUtilities.instance().saveStringToPrefs("KEY_UTM_TERM", Util.getEmptyOrWithValueString(utmTerm));
                PrefsUtilities.instance().saveStringToPrefs("KEY_UTM_CONTENT", Util.getEmptyOrWithValueString(utmContent));

                // The emptiness check also keeps a null medium out of the switch, since a switch
                // on a null String would throw.
                if(!TextUtils.isEmpty(utmMedium)) {
                    switch (utmMedium) {
                        case UTM_MEDIUM_LOGIN:
                            //utmTerm = country code
                            //utmContent = phone number
                            Cache.setCountryCode(AppUtils.getCountryCodeWithPlus(utmTerm));
                            Cache.setPhoneNumber(utmContent);
                            break;
                        // Organic installs, and any medium without a case, need nothing beyond the
                        // preference writes above.
                        case UTM_MEDIUM_ORGANIC:
                            break;
                    }
                }
            } catch (Exception ex) {

            }
        }
    }
}
