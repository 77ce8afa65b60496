/*
 * Turns Volley request errors into strings and flags for the UI. One method maps the error's class
 * to a fixed message, and another tests for an authentication failure. getHtmlVolleyError pulls a
 * server-supplied "detail" text out of a JSON error body and falls back to the raw body decoded as
 * UTF-8. All of them return an empty string or false instead of throwing.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyHelper {

    public static String getHtmlVolleyStringError(Context context, VolleyError error) {
        try {
            // A null error, response or body throws here, and the method returns an empty string.
            return new String(error.networkResponse.data, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getConnectivityVolleyError(Context context, VolleyError error) {
        String error2 = "";
        try {
            if (error != null) {
                // The classes are checked in this order. A null error, or one that matches none of
                // these classes, leaves the empty string.
                if (error instanceof NoConnectionError || error instanceof NetworkError) {
                    error2 = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    error2 = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    error2 = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    error2 = "Parsing error! Please try again after some time!!";
                } else if (error instanceof TimeoutError) {
                    error2 = "Connection TimeOut! Please check your internet connection.";
                }
            }
        } catch (Exception ignore) {
        }

        return error2;
    }
    public static boolean isAuthFailureVolleyError(Context context, VolleyError error) {
        boolean isAuthFailureError = false;
        try {
            if (error != null) {
                if (error instanceof AuthFailureError) {
                    isAuthFailureError = true;
                }
            }
        } catch (Exception ignore) {
        }

        return isAuthFailureError;
    }


    public static String getHtmlVolleyError(Context context, VolleyError error) {
        try {
            // Without a response body there is nothing to parse.
            if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
                return "";
            }
            String error2 = getHtmlVolleyStringError(context, error);
            if (TextUtils.isEmpty(error2)) {
                error2 = "";
            }
            JSONObject detailJSONObject = null;
            try {
                // If the body is not a JSON object, a 413 (Payload Too Large) status returns the
                // size message at once. Any other status carries on with no object.
                detailJSONObject = new JSONObject(new String(error.networkResponse.data));
            } catch (JSONException e) {
                if (error.networkResponse != null && error.networkResponse.statusCode == 413) {
                    return "File is too large";
                }
            }
            try {
                JSONArray detailJSONArray = new JSONArray(new String(error.networkResponse.data));
            } catch (JSONException e) {
                if (detailJSONObject == null && error.networkResponse != null && error.networkResponse.statusCode == 413) {
                    return "File is too large";
                }
            }
            // From here on, a body that was not a JSON object gives an empty string, not the raw
            // text.
            if (detailJSONObject == null) {
                return "";
            }
            JSONObject resultsJSONObject = null;
            if (detailJSONObject.has("results")) {
                resultsJSONObject = detailJSONObject.optJSONObject("results");
            }
            String detail = "";
            if (detailJSONObject.has("detail")) {
                detail = detailJSONObject.optString("detail", "");
            }
            // A nested results.detail wins over a top-level detail.
            // {"detail":"A","results":{"detail":"B"}} returns B, and {"detail":"A"} returns A.
            if (resultsJSONObject != null && resultsJSONObject.has("detail")) {
                detail = resultsJSONObject.optString("detail", "");
            }
            if (!TextUtils.isEmpty(detail)) {
                return detail;
            } else {
                // A JSON object without a non-empty detail returns the raw body text, so
                // {"code":5} comes back as that same JSON string.
                return error2;
            }
        } catch (Exception ignore) {
        }
        return "";
    }

}
