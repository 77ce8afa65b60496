package net.obdanor.template.network;

import com.android.volley.VolleyError;

/**
 * Receiver of a Cocoon Volley request's outcome. Both methods are called on the main thread.
 * <p>
 * The request code given with a response is the Volley method number followed by the URL the
 * request was made with, e.g. "1" + url for a POST, so one receiver can tell its requests apart.
 */
public interface CocoonNetworkResponse {

    /**
     * @param response    a JSONObject or JSONArray for the JSON requests, a String for
     *                    CocoonStringRequest
     * @param requestCode method number + request URL
     */
    <T> void onResponse(T response, String requestCode);

    void onError(VolleyError error);
}
