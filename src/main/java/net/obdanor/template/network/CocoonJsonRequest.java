package net.obdanor.template.network;

import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

/**
 * A Volley request with an optional JSON object body whose reply is JSON:
 * <pre>
 * CocoonJsonRequest.with(url, this)
 *         .method(Request.Method.POST)
 *         .jsonObject(body)
 *         .headers(CallParams.getHeadersWithBar())
 *         .callAsync();
 * </pre>
 * The receiver gets a JSONObject, or a JSONArray when the server answers with an array; an empty
 * reply (e.g. 204) gives an empty JSONObject.
 */
public class CocoonJsonRequest extends CocoonRequest<CocoonJsonRequest> {

    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    private JSONObject jsonObject;

    private CocoonJsonRequest(String url, CocoonNetworkResponse requester) {
        super(url, requester);
    }

    public static CocoonJsonRequest with(String url, CocoonNetworkResponse requester) {
        return new CocoonJsonRequest(url, requester);
    }

    public CocoonJsonRequest jsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }

    @Override
    protected Request<?> buildRequest() {
        byte[] body = jsonObject != null ? jsonObject.toString().getBytes(StandardCharsets.UTF_8) : null;
        return newVolleyRequest(body, JSON_CONTENT_TYPE, null);
    }

    @Override
    protected Object parseBody(String body) throws Exception {
        if (body == null || body.trim().isEmpty()) {
            return new JSONObject();
        }
        Object value = new JSONTokener(body).nextValue();
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        throw new org.json.JSONException("Reply is not a JSON object or array");
    }
}
