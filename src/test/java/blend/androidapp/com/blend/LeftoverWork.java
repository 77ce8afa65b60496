package blend.androidapp.com.blend;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.concurrent.locks.LockSupport;

/**
 * Robolectric calls this (named in META-INF/services) as it starts to set up each test, while the
 * earlier test's application is still there. The work that test left running (network replies,
 * database reads, TaskRunner tasks) hands its callbacks to the main looper for a while after the
 * test ended; Robolectric's setup runs that looper before it has made the new ActivityThread, so
 * such a callback laid out the earlier screens there and failed in
 * ShadowActivityThread.currentApplication. As a device ends the app's process, this drops what the
 * earlier test's work hands over until none has come for 200 ms.
 */
public final class LeftoverWork implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        long quietSince = System.currentTimeMillis();
        while (Looper.getMainLooper() != null && System.currentTimeMillis() - quietSince < 200) {
            if (!Looper.getMainLooper().getQueue().isIdle()) {
                ShadowPausedLooper.resetLoopers();
                quietSince = System.currentTimeMillis();
            }
            LockSupport.parkNanos(5_000_000);
        }
    }
}
