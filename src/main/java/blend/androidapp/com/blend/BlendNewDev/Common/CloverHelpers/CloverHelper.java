package blend.androidapp.com.blend.BlendNewDev.Common.CloverHelpers;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Follows the intro screen's life cycle for Clover point-of-sale devices. On a Clover device the
 * screen that is in front is remembered between resume and pause, so that Clover-side work can be
 * tied to it; on any other device both calls do nothing.
 */
public class CloverHelper {

    private static final String TAG = CloverHelper.class.getSimpleName();
    private static final String CLOVER_MANUFACTURER = "Clover";

    private WeakReference<Activity> resumedActivity;

    public CloverHelper() {
    }

    public static boolean isCloverDevice() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(CLOVER_MANUFACTURER);
    }

    public void onActivityResumed(Activity activity) {
        if (activity == null || !isCloverDevice()) {
            return;
        }
        resumedActivity = new WeakReference<>(activity);
        Log.d(TAG, "Clover device, resumed: " + activity.getClass().getSimpleName());
    }

    public void onActivityPaused(Activity activity) {
        if (resumedActivity != null && resumedActivity.get() == activity) {
            resumedActivity = null;
            Log.d(TAG, "Clover device, paused: " + activity.getClass().getSimpleName());
        }
    }

    /**
     * The Clover screen in front, or null when none is (or the device is not a Clover).
     */
    public Activity getResumedActivity() {
        return resumedActivity != null ? resumedActivity.get() : null;
    }
}
