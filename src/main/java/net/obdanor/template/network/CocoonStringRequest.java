package net.obdanor.template.network;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request sending form parameters (application/x-www-form-urlencoded) whose reply is
 * handed to the receiver as the raw String, for the receiver to parse.
 */
public class CocoonStringRequest extends CocoonRequest<CocoonStringRequest> {

    private final Map<String, String> params = new HashMap<>();

    private CocoonStringRequest(String url, CocoonNetworkResponse requester) {
        super(url, requester);
    }

    public static CocoonStringRequest with(String url, CocoonNetworkResponse requester) {
        return new CocoonStringRequest(url, requester);
    }

    public CocoonStringRequest params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    protected Request<?> buildRequest() {
        // With no body of its own, Volley encodes getParams() as the form body for POST and PUT.
        return newVolleyRequest(null, null, params);
    }

    @Override
    protected Object parseBody(String body) {
        return body == null ? "" : body;
    }
}
