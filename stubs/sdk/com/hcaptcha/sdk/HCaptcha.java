// Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), which the registry does not serve. A
// sign-in check, so a plain stand-in: verifyWithHCaptcha shows no challenge and answers the listeners on
// the main thread: open, then success with a token of its own making; failure when no site key is set.
package com.hcaptcha.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hcaptcha.sdk.tasks.OnFailureListener;
import com.hcaptcha.sdk.tasks.OnOpenListener;
import com.hcaptcha.sdk.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HCaptcha {

    /** Status code of the failure for a missing setup or site key. */
    static final int ERROR_NO_SITE_KEY = 29;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<HCaptchaTokenResponse>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnOpenListener> openListeners = new ArrayList<>();
    private HCaptchaConfig config;

    private HCaptcha() {
    }

    public static HCaptcha getClient(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity must not be null");
        }
        return new HCaptcha();
    }

    public HCaptcha addOnSuccessListener(OnSuccessListener<HCaptchaTokenResponse> listener) {
        successListeners.add(listener);
        return this;
    }

    public HCaptcha addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public HCaptcha addOnOpenListener(OnOpenListener listener) {
        openListeners.add(listener);
        return this;
    }

    public HCaptcha setup(HCaptchaConfig config) {
        this.config = config;
        return this;
    }

    /** Starts a check with the config given to setup; the listeners hear the outcome. */
    public HCaptcha verifyWithHCaptcha() {
        final HCaptchaConfig used = config;
        mainHandler.post(() -> {
            if (used == null || used.siteKey == null || used.siteKey.trim().isEmpty()) {
                HCaptchaException e = new HCaptchaException(ERROR_NO_SITE_KEY, "No site key set up for hCaptcha");
                for (OnFailureListener listener : new ArrayList<>(failureListeners)) {
                    listener.onFailure(e);
                }
                return;
            }
            for (OnOpenListener listener : new ArrayList<>(openListeners)) {
                listener.onOpen();
            }
            HCaptchaTokenResponse response = new HCaptchaTokenResponse("standin-hcaptcha." + UUID.randomUUID());
            for (OnSuccessListener<HCaptchaTokenResponse> listener : new ArrayList<>(successListeners)) {
                listener.onSuccess(response);
            }
        });
        return this;
    }
}
