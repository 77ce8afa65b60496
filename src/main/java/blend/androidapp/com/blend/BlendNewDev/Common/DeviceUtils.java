package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;

import blend.androidapp.com.blend.R;

/**
 * Device kind checks. A tablet is what the isTablet boolean resource says for the matching
 * resource qualifiers, the same test OrientationUtil uses.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getBoolean(R.bool.isTablet);
    }
}
