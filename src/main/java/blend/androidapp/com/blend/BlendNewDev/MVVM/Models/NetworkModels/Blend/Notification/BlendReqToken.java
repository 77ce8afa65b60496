/*
 * Builds the request body that sends the device's Firebase token, together with the
 * terms-and-conditions and onboarding-skipped flags, serialized by Gson under the annotated keys.
 * The three-argument constructor also fills in the device type and app version itself.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqToken extends BaseEntry {

    @SerializedName("firebase_token")
    @Expose
    private String firebase_token;
    @SerializedName("device_type")
    @Expose
    private String device_type;
    @SerializedName("app_version")
    @Expose
    private String app_version;

    /**
     * Primitive booleans are always written, as false if never set.
     */
    @SerializedName("terms_and_conditions")
    @Expose
    private boolean terms_and_conditions;
    @SerializedName("onboarding_skipped")
    @Expose
    private boolean onboarding_skipped;

    /**
     * Leaves device_type and app_version null, so Gson omits them by default unless the setters
     * are called.
     */
    public BlendReqToken() {
    }

    /**
     * Callers pass only the token and the two flags; the other two keys come from constants below.
     */
    public BlendReqToken(String firebase_token, boolean terms_and_conditions, boolean onboarding_skipped) {
        this.firebase_token = firebase_token;
        this.terms_and_conditions = terms_and_conditions;
        this.onboarding_skipped = onboarding_skipped;

        this.device_type = "android";
        // String.valueOf(206) yields "206", so the version is sent as a JSON string, not a number.
        this.app_version = String.valueOf(206);
    }

    /**
     * The accessor name differs from the firebase_token key, but Gson reads the field itself, so
     * the key is unaffected.
     */
    public String getFirebaseToken() {
        return firebase_token;
    }

    public void setFirebaseToken(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public boolean isTerms_and_conditions() {
        return terms_and_conditions;
    }

    public void setTerms_and_conditions(boolean terms_and_conditions) {
        this.terms_and_conditions = terms_and_conditions;
    }

    public boolean isOnboarding_skipped() {
        return onboarding_skipped;
    }

    public void setOnboarding_skipped(boolean onboarding_skipped) {
        this.onboarding_skipped = onboarding_skipped;
    }
}
