package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Logout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Logout request: the device's push token, so the server stops sending notifications to this
 * device. Same name as in BlendReqToken.
 */
public class BlendReqLogoutToken {
    @Expose
    @SerializedName("firebase_token")
    private String firebase_token;

    public BlendReqLogoutToken() {
    }

    public BlendReqLogoutToken(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }
}
