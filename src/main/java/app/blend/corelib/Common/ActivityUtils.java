package app.blend.corelib.Common;

/**
 * The core library's name for the app's ActivityUtils: the same helpers
 * (isActivityFinishingOrDestroyed), reached through either package.
 */
public class ActivityUtils extends blend.androidapp.com.blend.BlendNewDev.Common.ActivityUtils {
}
