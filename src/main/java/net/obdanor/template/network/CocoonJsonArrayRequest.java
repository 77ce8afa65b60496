package net.obdanor.template.network;

import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

/**
 * A Volley request whose reply is a JSON array, with an optional JSON array body. The receiver
 * gets a JSONArray; an empty reply (e.g. the 204 of a DELETE) gives an empty JSONArray, and an
 * object reply is passed on as the JSONObject it is.
 */
public class CocoonJsonArrayRequest extends CocoonRequest<CocoonJsonArrayRequest> {

    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    private JSONArray jsonArray;

    private CocoonJsonArrayRequest(String url, CocoonNetworkResponse requester) {
        super(url, requester);
    }

    public static CocoonJsonArrayRequest with(String url, CocoonNetworkResponse requester) {
        return new CocoonJsonArrayRequest(url, requester);
    }

    public CocoonJsonArrayRequest jsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        return this;
    }

    @Override
    protected Request<?> buildRequest() {
        byte[] body = jsonArray != null ? jsonArray.toString().getBytes(StandardCharsets.UTF_8) : null;
        return newVolleyRequest(body, JSON_CONTENT_TYPE, null);
    }

    @Override
    protected Object parseBody(String body) throws Exception {
        if (body == null || body.trim().isEmpty()) {
            return new JSONArray();
        }
        Object value = new JSONTokener(body).nextValue();
        if (value instanceof JSONArray || value instanceof JSONObject) {
            return value;
        }
        throw new org.json.JSONException("Reply is not a JSON array or object");
    }
}
