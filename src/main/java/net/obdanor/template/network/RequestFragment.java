package net.obdanor.template.network;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

/**
 * Base fragment that receives the replies of the Cocoon Volley requests it makes with itself as
 * the receiver. Requests still pending when the fragment is destroyed are cancelled.
 */
public abstract class RequestFragment extends Fragment implements CocoonNetworkResponse {

    @Override
    public <T> void onResponse(T response, String requestCode) {
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onDestroy() {
        if (getContext() != null) {
            VolleySingleton.getInstance(getContext()).cancelAll(this);
        }
        super.onDestroy();
    }
}
