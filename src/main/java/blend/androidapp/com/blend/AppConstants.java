package blend.androidapp.com.blend;

import blend.androidapp.com.blend.utilities.network.Url;

/**
 * App-wide constants: the build mode that switches the release-only integrations (UXCam, Intercom)
 * on or off, and the addresses the app opens or calls.
 */
public class AppConstants {

    public enum AppMode {
        DEBUG,
        RELEASE
    }

    /**
     * Release-only integrations (session recording, support chat) run only in RELEASE.
     */
    public static AppMode appMode = AppMode.DEBUG;

    /**
     * Name of the bar-back companion app offered to bar owners in the menu.
     */
    private static final String BACARDI_APP_NAME = "BarBac";

    private AppConstants() {
    }

    /**
     * The API's base address as Retrofit needs it: Url.MAIN_URL, the same base the Volley
     * requests use, with exactly one trailing slash.
     */
    public static String getBlendBaseURLWithSlash() {
        String base = Url.MAIN_URL;
        if (base == null) {
            base = "";
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/";
    }

    /**
     * The store page of the bar-back app, found by its name.
     */
    public static String getBacardiOpenAppUrl() {
        return "https://play.google.com/store/search?q=" + BACARDI_APP_NAME + "&c=apps";
    }
}
