package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A custom token for signing in to Firebase (chat storage) as the signed-in user.
 */
public class BlendResAppFirebaseAuth extends BaseEntry {
    @Expose
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
