/*
 * Reads device identifiers: the Android ID synchronously from secure settings, and the Firebase
 * installation ID asynchronously through a listener.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.provider.Settings;

import com.google.firebase.installations.FirebaseInstallations;

public class IdentifierUtils {

    /**
     * Returns an empty string if reading the setting throws; otherwise whatever Settings.Secure
     * returns.
     */
    public static String getAndroidID(Context context) {
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * The listener is called once, on task completion, with the ID or a fixed failure message. An
     * exception thrown while starting the request goes to onFailed right away.
     */
    public static void getFirebaseInstallId(Context context, OnFirebaseInstallIdListener listener) {
        try {
            FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    String id = task.getResult();
                    if (listener != null)
                        listener.onRetrieved(id);
                } else {
                    if (listener != null)
                        listener.onFailed("Firebase Install ID Failed to retrieved");
                }
            });
        } catch (Exception e) {
            if (listener != null)
                listener.onFailed(e.getMessage());
        }
    }


    public interface OnAndroidAdvertisingIDListener {
        void onRetrieved(String id);

        void onFailed(String msg);
    }

    public interface OnFirebaseInstallIdListener {
        void onRetrieved(String id);

        void onFailed(String msg);
    }
}
