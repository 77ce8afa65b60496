// Stand-in for the UXCam SDK (com.uxcam), which the registry does not serve. Session-recording
// analytics, so a plain stand-in: it takes the app's calls and records, sends and shows nothing.
package com.uxcam;

import android.app.Activity;
import android.view.View;

import com.uxcam.datamodel.UXConfig;

import java.util.Map;

public final class UXCam {

    private UXCam() {
    }

    public static void startWithConfiguration(UXConfig config, Activity activity, boolean multiSessionRecord) {
    }

    public static void occludeAllTextFields(boolean occlude) {
    }

    public static void occludeSensitiveView(View view) {
    }

    public static void tagScreenName(String screenName) {
    }

    public static void setUserIdentity(String userIdentity) {
    }

    public static void setUserProperty(String key, String value) {
    }

    public static void setUserProperty(String key, long value) {
    }

    public static void logEvent(String eventName, Map<String, Object> properties) {
    }
}
