/*
 * Sends GET and POST calls through Volley and turns the JSON replies into objects with Gson.
 * Subclasses give the domain and the auth values. Each send joins the domain and path, escapes the
 * result, adds an Authorization header, sets timeout, retry and caching, passes the request to the
 * logging hook and queues it on one shared RequestQueue. Replies are decoded into the caller's
 * class and passed to the callback, and failures pass a message to it; the message of a 400 reply
 * body also goes to the error-logging hook. Static helpers convert between JSON and objects
 * outside any request.
 */
package app.blend.corelib.WebAPI;

import android.content.Context;
import android.util.Base64;

import app.blend.corelib.Interfaces.IWebServiceCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Base Web API services Class
 */
public abstract class BaseWebApiServices {
    /**
     * Joined to each urlPath by plain string concatenation before escaping, so it must carry the
     * scheme and host, and exactly one side must supply the slash between them.
     */
    public abstract String getDomainUrl();

    /**
     * Only this value goes into the GET Authorization header, Base64-encoded.
     */
    public abstract String getAuthPasswordForGetRequest();

    public abstract String getAuthPasswordForPostRequest();

    /**
     * The default of false makes Volley skip its response cache for every request.
     */
    protected boolean shouldCache() {
        return false;
    }

    /**
     * Called with the fully configured request just before it is queued; the default does nothing.
     */
    protected void logStringRequest(Context context, StringRequest request) {
    }

    /**
     * Receives the "message" field of a 400 reply body; the default does nothing.
     */
    protected void logVolleyError(Context context, String errorMessage) {
    }

    /**
     * In milliseconds; it is the first-attempt timeout of the retry policy.
     */
    protected int getSocketTimeout() {
        return socketTimeout;
    }

    private static final int socketTimeout = 5000;//5 sec

    /**
     * Created on the first send from the application context, so it is not tied to an activity,
     * and then reused by both send methods.
     */
    private RequestQueue requestQueue;
    /**
     * Replaced on every send, and the listeners read this field when a reply arrives; every
     * instance is built the same way, so decoding is unchanged.
     */
    private Gson gson;
    private GsonBuilder gsonBuilder;

    /**
     * The RequestQueue is created once and reused; each call builds a new Gson. With a null context
     * the callback, if any, gets the error and nothing is sent. Otherwise callback must not be
     * null, because the listeners call it unchecked.
     */
    public <T> void sendRequest(final Context context, final String urlPath, final Class<T> iResponseModelObjectClass, final IWebServiceCallback<T> callback) {
        if (context == null) {
            if (callback != null)
                callback.onErrorResponse("Context is null");
        } else {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            gsonBuilder = new GsonBuilder();
            gson = gsonBuilder.create();

            // escapeUrl returns an empty string when the joined text is not a valid URL.
            String escapedUrl = escapeUrl(getDomainUrl() + urlPath);

            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    escapedUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseString) {
                            try {
                                // Invalid JSON or a type mismatch makes Gson throw, and the
                                // exception message reaches the callback as an error instead of a
                                // result.
                                T responseObject = gson.fromJson(responseString, iResponseModelObjectClass);
                                callback.onResponse(responseObject);
                            } catch (Exception e) {
                                callback.onErrorResponse(e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A Volley error can carry no message, so its toString text is used
                            // instead.
                            String errorMessage = error == null ? "error null" : error.getMessage();

                            if (errorMessage == null) {
                                errorMessage = error.toString();
                            }

                            // Runs before the callback, so the logging hook sees a 400 reply's
                            // message first.
                            showVolleyError(context, error);

                            callback.onErrorResponse(errorMessage);
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // Volley asks for headers when it performs the request, so the password is
                    // read then and not when sendRequest runs.
                    return createBasicAuthHeader(getAuthPasswordForGetRequest());
                }
            };


            // One retry with multiplier 1.0: with 5000 ms, the first attempt waits 5000 ms and the
            // retry waits 10000 ms.
            stringRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            getSocketTimeout(),
                            1,
                            1.0f));

            stringRequest.setShouldCache(shouldCache());

            logStringRequest(context, stringRequest);

            // Queuing is asynchronous; the result arrives later through the listeners above.
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Works like sendRequest, with the same null-context rule, but sends mRequestBody as JSON,
     * uses the POST password and decodes the reply text itself.
     */
    public <T> void sendPostRequest(final Context context, final String urlPath, final String mRequestBody, final Class<T> iResponseModelObjectClass, final IWebServiceCallback<T> callback) {
        if (context == null) {
            if (callback != null)
                callback.onErrorResponse("Context is null");
        } else {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            gsonBuilder = new GsonBuilder();
            gson = gsonBuilder.create();

            String escapedUrl = escapeUrl(getDomainUrl() + urlPath);

            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    escapedUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseString) {
                            try {
                                T responseObject = gson.fromJson(responseString, iResponseModelObjectClass);
                                callback.onResponse(responseObject);
                            } catch (Exception e) {
                                callback.onErrorResponse(e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMessage = error == null ? "error null" : error.getMessage();
                    if (errorMessage == null) {
                        errorMessage = error.toString();
                    }

                    showVolleyError(context, error);

                    callback.onErrorResponse(errorMessage);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    return createBasicAuthHeader(getAuthPasswordForPostRequest());
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // A null body sends no body; the bytes are UTF-8 to match the declared
                        // content type.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                        return null;
                    }
                }

                /**
                 * Decodes the network response body as text; a missing response yields an empty string.
                 *
                 */
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // The charset comes from the reply's Content-Type header and falls back to
                        // UTF-8 when none is given.
                        String jsonString = response != null ? new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8")) : "";
                        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                    } catch (Exception e) {
                        return Response.error(new ParseError(e));
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            stringRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            getSocketTimeout(),
                            1,
                            1.0f));

            stringRequest.setShouldCache(shouldCache());

            logStringRequest(context, stringRequest);

            requestQueue.add(stringRequest);
        }

    }

    /**
     * The header value is just the Base64 of the password's bytes, with no user name or "Basic "
     * prefix, and a null password throws. NO_WRAP keeps a long value free of line breaks inside
     * the header.
     */
    protected Map<String, String> createBasicAuthHeader(String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        return params;
    }

    /**
     * Only status 400 with a body is examined; other codes, and bodies without a readable message,
     * log nothing.
     */
    private void showVolleyError(Context context, VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;

        if (networkResponse != null && networkResponse.data != null) {
            switch (networkResponse.statusCode) {
                case 400:
                    String errorMessage = trimMessage(new String(networkResponse.data), "message");

                    if (errorMessage != null) {
                        logVolleyError(context, errorMessage);
                    }

                    break;
            }
        }
    }

    /**
     * Returns the value under key from a JSON object text, or null when the text is not a JSON
     * object or lacks the key.
     */
    public String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);


        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }

        return trimmedString;
    }

    /**
     * Rebuilding through the multi-part URI constructor quotes illegal characters, so a space in
     * the path becomes %20; that constructor always quotes %, so input that is already escaped
     * gets escaped twice.
     */
    private String escapeUrl(String url) {
        URL urlObject = null;
        try {
            URL parsedUrl = new URL(url);
            // Falls back to the unescaped URL if the escaping step fails
            urlObject = parsedUrl;
            URI uri = new URI(parsedUrl.getProtocol(), parsedUrl.getUserInfo(), parsedUrl.getHost(), parsedUrl.getPort(), parsedUrl.getPath(),
                    parsedUrl.getQuery(), parsedUrl.getRef());
            urlObject = uri.toURL();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (urlObject == null) {
            return "";
        } else {

            return urlObject.toString();
        }
    }


    /**
     * Returns null when Gson cannot read the text or the text does not fit classType, because
     * every exception is swallowed.
     */
    public static <T> T getJsonToObject(final Context context, final String jsonToDeSer, Class<T> classType) {
        Gson gson = new GsonBuilder().create();
        T jsonObject = null;

        try {
            jsonObject = gson.fromJson(jsonToDeSer, classType);
        } catch (Exception e) {
        }
        return jsonObject;
    }


    /**
     * Returns null only when Gson throws; a null object gives the text "null".
     */
    public static String getObjectToJson(final Context context, Object objectToDeSer) {
        Gson gson = new GsonBuilder().create();
        String jsonString = null;

        try {
            jsonString = gson.toJson(objectToDeSer);
        } catch (Exception e) {
        }
        return jsonString;
    }

}
