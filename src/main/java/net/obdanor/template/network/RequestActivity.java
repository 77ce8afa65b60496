package net.obdanor.template.network;

import app.blend.corelib.Activities.AppBaseActivity;

import com.android.volley.VolleyError;

/**
 * Base activity (on the core library's AppBaseActivity) that receives the replies of the Cocoon
 * Volley requests it makes with itself as the receiver. Requests still pending when the activity is
 * destroyed are cancelled, so no reply reaches a finished screen.
 */
public abstract class RequestActivity extends AppBaseActivity implements CocoonNetworkResponse {

    @Override
    public <T> void onResponse(T response, String requestCode) {
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    protected void onDestroy() {
        VolleySingleton volleySingleton = VolleySingleton.getInstanceIfCreated();
        if (volleySingleton != null) {
            volleySingleton.cancelAll(this);
        }
        super.onDestroy();
    }
}
