package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Told when a request is about to be sent, so the caller can show its progress.
 */
public interface OnVolleyAPIListener {
    void onStartAPILoading();
}
