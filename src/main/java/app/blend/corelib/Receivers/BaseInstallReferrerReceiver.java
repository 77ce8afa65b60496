/*
 * Receives a broadcast that carries a referrer query string in its "referrer" extra, parses it
 * into an ordered key/value map, and hands the map to a subclass. onReceive reads the extra and
 * getHashMapFromQuery splits and URL-decodes it. processInstallReferrerData then forwards the map
 * to the abstract onInstallReferrerDataReady, so a subclass can override either step. Nothing is
 * forwarded when the intent is null, the extra is missing or empty, or no pair contains '='.
 */
package app.blend.corelib.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseInstallReferrerReceiver extends BroadcastReceiver {
    public static final String UTM_CAMPAIGN = "utm_campaign";
    public static final String UTM_SOURCE = "utm_source";
    public static final String UTM_MEDIUM = "utm_medium";
    public static final String UTM_TERM = "utm_term";
    public static final String UTM_CONTENT = "utm_content";

    private final String[] sources = {UTM_CAMPAIGN, UTM_SOURCE, UTM_MEDIUM, UTM_TERM, UTM_CONTENT};
    public BaseInstallReferrerReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Any exception, including a decoding failure from getHashMapFromQuery, ends handling
            // with no callback.
            try {
                String referrerUrl = intent.getStringExtra("referrer");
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
                        processInstallReferrerData(context, intent, params);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    public void processInstallReferrerData(Context context, Intent intent, Map<String, String> params) {
        onInstallReferrerDataReady(context, intent, params);
    }

    public abstract void onInstallReferrerDataReady(Context context, Intent intent, Map<String, String> params);

    /**
     * get url parameters mapped to a HashMap<String, String>
     */
    public static Map<String, String> getHashMapFromQuery(String query) throws UnsupportedEncodingException {
        // LinkedHashMap keeps pairs in query order; a key seen twice keeps its last value, so
        // "a=1&a=2" gives a=2.
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            // A pair without '=' (including an empty pair) is skipped.
            int idx = pair.indexOf("=");
            if (idx < 0) {
                continue;
            }
            // Key and value are decoded separately as UTF-8, so "utm_source=my%20site" maps
            // utm_source to "my site"; only the first '=' splits, so "k=a=b" maps k to "a=b".
            query_pairs.put(
                    URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                    URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
            );
        }
        return query_pairs;
    }
}
