package net.obdanor.template.network;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Fragments.AppBaseFragment;

import com.android.volley.VolleyError;

/**
 * Base fragment (on the core library's AppBaseFragment) that receives the replies of the Cocoon
 * Volley requests it makes with itself as the receiver. Requests still pending when the fragment is
 * destroyed are cancelled.
 */
public abstract class RequestFragment extends AppBaseFragment implements CocoonNetworkResponse {

    /**
     * No list of the base's default layout unless a fragment gives one; the base then uses a
     * vertical linear list.
     */
    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView recyclerView) {
        return null;
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public int getFragmentID() {
        return 0;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    @Override
    public <T> void onResponse(T response, String requestCode) {
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onDestroy() {
        VolleySingleton volleySingleton = VolleySingleton.getInstanceIfCreated();
        if (volleySingleton != null) {
            volleySingleton.cancelAll(this);
        }
        super.onDestroy();
    }
}
