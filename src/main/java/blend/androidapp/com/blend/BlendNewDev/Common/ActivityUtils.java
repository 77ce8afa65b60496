/*
 * Reports whether a Context is an Activity that is finishing or destroyed; any other context,
 * including null, gives false.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.app.Activity;
import android.content.Context;

public class ActivityUtils {
    public static boolean isActivityFinishingOrDestroyed(final Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
