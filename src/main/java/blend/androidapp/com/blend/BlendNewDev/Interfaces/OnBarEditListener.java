package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Implemented by the bar settings screen that hosts the settings pages.
 */
public interface OnBarEditListener {
    void onBarEditActivityUIRefresh();
}
