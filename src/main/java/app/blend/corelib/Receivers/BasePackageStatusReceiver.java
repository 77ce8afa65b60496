/*
 * On the package-first-launch broadcast, connects to the Play Install Referrer service, reads the
 * install referrer string, parses its query pairs and passes them to an overridable hook.
 * onReceive and startReferrerClientConnection keep the context and client in fields because the
 * result arrives later in onInstallReferrerSetupFinished. That callback reads the referrer only on
 * an OK response, logs the other known responses, and ends the connection afterwards.
 * processGooglePlayInstallReferrerUrl then parses the string and calls processInstallReferrerData
 * with the saved context.
 */
package app.blend.corelib.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class BasePackageStatusReceiver extends BroadcastReceiver implements InstallReferrerStateListener {

    public static final String UTM_CAMPAIGN = "utm_campaign";
    public static final String UTM_SOURCE = "utm_source";
    public static final String UTM_MEDIUM = "utm_medium";
    public static final String UTM_TERM = "utm_term";
    public static final String UTM_CONTENT = "utm_content";
    private final String[] sources = {UTM_CAMPAIGN, UTM_SOURCE, UTM_MEDIUM, UTM_TERM, UTM_CONTENT};
    protected static final String TAG = "BasePackageStatusReceiver";
    /**
     * Saved before connecting so the later asynchronous callback can pass it on to
     * processInstallReferrerData.
     */
    private Context context;
    /**
     * Built per connection attempt; onInstallReferrerSetupFinished reads the referrer from it and
     * then ends its connection.
     */
    private InstallReferrerClient referrerClient;
    public BasePackageStatusReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.context = context;
            // Only the first-launch action starts a connection; other or missing actions are
            // ignored.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.PACKAGE_FIRST_LAUNCH")) {
                startReferrerClientConnection(context);
            }
        } catch (Exception ex) {
        }
    }

    public void startReferrerClientConnection(Context context) {
        try {
            this.context = context;
            // A new client replaces any earlier one in the field, and the outcome is delivered to
            // this object's onInstallReferrerSetupFinished.
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onInstallReferrerSetupFinished(int response) {
        try {
            // Only OK reads referrer details; the other listed codes are logged as warnings, and
            // an unlisted code passes through with no log.
            switch (response) {
                case InstallReferrerClient.InstallReferrerResponse.OK: {
                    Log.d(TAG, "InstallReferrer Response.OK");
                    try {
                        // A RemoteException from the service is logged and the referrer is dropped
                        // for this attempt.
                        ReferrerDetails response_data = referrerClient.getInstallReferrer();
                        String referrerUrl = response_data.getInstallReferrer();
                        long referrerClickTime = response_data.getReferrerClickTimestampSeconds();
                        long appInstallTime = response_data.getInstallBeginTimestampSeconds();
                        processGooglePlayInstallReferrerUrl(referrerUrl);
                        Log.d(TAG, "InstallReferrer " + referrerUrl);
                        // Every response ends the connection in the finally block below.
                    } catch (RemoteException ex) {
                        Log.e(TAG, ex.getMessage() + "");
                    }
                    break;
                }
                case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR: {
                    Log.w(TAG, "InstallReferrer Response.DEVELOPER_ERROR");
                    break;
                }
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED: {
                    Log.w(TAG, "InstallReferrer Response.FEATURE_NOT_SUPPORTED");
                    break;
                }
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE: {
                    Log.w(TAG, "InstallReferrer Response.SERVICE_UNAVAILABLE");
                    break;
                }
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED: {
                    Log.w(TAG, "InstallReferrer Response.SERVICE_DISCONNECTED");
                    break;
                }
            }
        } catch (Exception ex) {
        } finally {
            if (referrerClient != null) {
                referrerClient.endConnection();
            }
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        Log.w(TAG, "InstallReferrer onInstallReferrerServiceDisconnected()");
    }

    private void processGooglePlayInstallReferrerUrl(String referrerUrl) {
        try {
            // Null or empty referrer strings, and strings with no '=' pair, never reach the hook;
            // a parse failure is dropped by the catch.
            if (referrerUrl != null && !referrerUrl.isEmpty()) {
                Map<String, String> params = getHashMapFromQuery(referrerUrl);
                if (params != null && params.size() > 0) {
                    String parameters = "";
                    for (String key : sources) {
                        String value = params.get(key);
                        if (value != null) {
                            parameters += key + "=" + value + "\n";
                        }
                    }
                    // Uses the context saved on the receiver, since the service callback does not
                    // supply one.
                    processInstallReferrerData(context, referrerUrl, params);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * get url parameters mapped to a HashMap<String, String>
     */
    public static Map<String, String> getHashMapFromQuery(String query) throws UnsupportedEncodingException {
        // Same parser as in BaseInstallReferrerReceiver: pairs keep their order, a repeated key
        // takes the last value, and a pair without '=' is skipped.
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                continue;
            }
            query_pairs.put(
                    URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                    URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
            );
        }
        return query_pairs;
    }

    /**
     * To be override in child class to process install referrer data in application
     */
    protected void processInstallReferrerData(Context context, String referrerUrl, Map<String, String> referralParams) {

    }
}
