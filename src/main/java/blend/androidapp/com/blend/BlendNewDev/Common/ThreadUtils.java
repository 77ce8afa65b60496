/*
 * Reports whether the caller runs on the main looper's thread.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isInMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
