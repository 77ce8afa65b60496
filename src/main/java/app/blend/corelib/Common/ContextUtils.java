package app.blend.corelib.Common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context checks made before using a context for UI work (image loading, dialogs).
 */
public class ContextUtils {

    /**
     * False for null and for a context that belongs to an activity that is finishing or
     * destroyed; true otherwise (including the application context).
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                Activity activity = (Activity) current;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return true;
    }
}
