/*
 * Chooses an activity's requested screen orientation depending on whether the isTablet boolean
 * resource is true, and reports the current orientation from the configuration. Each setter pairs
 * one setting for tablets with another for all other devices. The two queries read the live
 * configuration, so their answer can change after rotation.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import blend.androidapp.com.blend.R;

public class OrientationUtil {
    /**
     * Tablets are fixed to portrait. Other devices get sensor landscape, which allows either
     * landscape direction but never portrait.
     */
    public static void setOrientationToDeviceLandscapeTabletPortrait(Activity activity) {
        if ( activity.getResources().getBoolean(R.bool.isTablet) )
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void setOrientationToDeviceLandscapeTabletUnspecified(Activity activity) {
        if ( activity.getResources().getBoolean(R.bool.isTablet) )
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void setOrientationToDevicePortraitTabletUnspecified(Activity activity) {
        if ( activity.getResources().getBoolean(R.bool.isTablet) )
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * On non-tablets LOCKED holds whatever orientation is current, while tablets follow the normal
     * rules again.
     */
    public static void setOrientationToDeviceLockedTabletUnspecified(Activity activity) {
        if ( activity.getResources().getBoolean(R.bool.isTablet) )
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * This and the portrait check compare against one constant each, so an undefined or square
     * orientation makes both return false.
     */
    public static boolean isOrientationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
