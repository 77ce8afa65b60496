package net.obdanor.template.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.MyProfile;

/**
 * Shared builder of the Cocoon Volley requests: CocoonJsonRequest, CocoonJsonArrayRequest and
 * CocoonStringRequest. A request is described with with(url, receiver) and the chained setters,
 * then sent with callAsync(); the receiver gets onResponse(body, method + url) or onError(error)
 * on the main thread.
 * <p>
 * Every request carries the same headers as the app's Retrofit requests: the caller's headers,
 * plus the signed-in user's "Authorization: Token key" and "bar-slug-name" when the caller did not
 * give them, plus the device headers (device-fingerprint, device-stable-fingerprint,
 * device-unique-fingerprint, device-id).
 */
public abstract class CocoonRequest<SELF extends CocoonRequest<SELF>> {

    static final int TIMEOUT_MS = 30000;

    protected final String url;
    protected final CocoonNetworkResponse requester;
    protected int method = Request.Method.GET;
    protected final Map<String, String> headers = new HashMap<>();

    protected CocoonRequest(String url, CocoonNetworkResponse requester) {
        this.url = url;
        this.requester = requester;
    }

    @SuppressWarnings("unchecked")
    protected SELF self() {
        return (SELF) this;
    }

    /**
     * One of com.android.volley.Request.Method; GET when not set.
     */
    public SELF method(int method) {
        this.method = method;
        return self();
    }

    public SELF headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return self();
    }

    /**
     * The code the receiver gets with the reply: the method number followed by the URL as given,
     * e.g. "1https://host/api/bars/roles/" for a POST.
     */
    protected String getRequestCode() {
        return method + url;
    }

    /**
     * Queues the request on the app's Volley queue. The request is tagged with its receiver, so
     * RequestActivity and RequestFragment can cancel what is still pending when they go away.
     */
    public Request<?> callAsync() {
        Request<?> request = buildRequest();
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requester != null) {
            request.setTag(requester);
        }
        return VolleySingleton.getInstance(resolveContext()).addRequest(request);
    }

    protected abstract Request<?> buildRequest();

    /**
     * The carrier request for this builder's method and URL, with the given body.
     */
    protected Request<?> newVolleyRequest(byte[] body, String bodyContentType, Map<String, String> params) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliverError(error);
            }
        };
        return new CocoonVolleyRequest(method, url, errorListener, body, bodyContentType, params);
    }

    /**
     * Parses the reply body; an empty body gives the request type's empty value.
     */
    protected abstract Object parseBody(String body) throws Exception;

    protected void deliverResponse(Object response) {
        if (requester != null) {
            requester.onResponse(response, getRequestCode());
        }
    }

    protected void deliverError(VolleyError error) {
        if (requester != null) {
            requester.onError(error);
        }
    }

    private Context resolveContext() {
        if (requester instanceof Context) {
            return (Context) requester;
        }
        if (requester instanceof Fragment && ((Fragment) requester).getContext() != null) {
            return ((Fragment) requester).getContext();
        }
        return CocoonApplication.getInstance();
    }

    /**
     * The headers sent: the device headers, the signed-in user's auth headers, then the caller's,
     * which win on a clash.
     */
    protected Map<String, String> buildHeaders() {
        Map<String, String> all = new HashMap<>();
        putIfNotNull(all, "device-fingerprint", Cache.getDeviceFingerprint());
        putIfNotNull(all, "device-stable-fingerprint", Cache.getDeviceStableFingerprint());
        putIfNotNull(all, "device-unique-fingerprint", Cache.getDeviceUniqueFingerprint());
        putIfNotNull(all, "device-id", Cache.getDeviceId());

        if (!headers.containsKey("Authorization")) {
            try {
                MyProfile profile = MyProfile.getMyProfile();
                if (profile != null && !TextUtils.isEmpty(profile.getKey())) {
                    all.put("Authorization", "Token " + profile.getKey());
                    if (!headers.containsKey("bar-slug-name") && profile.getBarDomain() != null) {
                        all.put("bar-slug-name", profile.getBarDomain());
                    }
                }
            } catch (Exception ignore) {
                // No stored profile: the request goes without auth headers.
            }
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            putIfNotNull(all, entry.getKey(), entry.getValue());
        }
        return all;
    }

    private static void putIfNotNull(Map<String, String> map, String key, String value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    /**
     * The Volley request that carries a Cocoon request: it sends the given body and headers and
     * hands the parsed reply back to the builder.
     */
    protected class CocoonVolleyRequest extends Request<Object> {
        private final byte[] body;
        private final String bodyContentType;
        private final Map<String, String> params;

        CocoonVolleyRequest(int method, String url, Response.ErrorListener errorListener,
                            byte[] body, String bodyContentType, Map<String, String> params) {
            super(method, url, errorListener);
            this.body = body;
            this.bodyContentType = bodyContentType;
            this.params = params;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return buildHeaders();
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        public String getBodyContentType() {
            if (bodyContentType != null) {
                return bodyContentType;
            }
            return super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (body != null) {
                return body;
            }
            return super.getBody();
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                String charset = HttpHeaderParser.parseCharset(response.headers, "utf-8");
                String text = response.data == null ? "" : new String(response.data, Charset.forName(charset));
                return Response.success(parseBody(text), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            CocoonRequest.this.deliverResponse(response);
        }
    }
}
