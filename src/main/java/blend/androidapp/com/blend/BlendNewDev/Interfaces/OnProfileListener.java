package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Implemented by the profile screens that host the personal, scheduling and payroll pages.
 */
public interface OnProfileListener {
    void onProfileActivityUIRefresh();
}
