package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the sign-up steps. After the code is verified for a user who has an account but no bar,
 * key and nonce_code are set and detail says the user has no bar; the nonce code then goes with
 * the create-bar request. After the user is created, key is the new user's auth token.
 */
public class BlendResRegisterAccount {
    @SerializedName("detail")
    @Expose
    private String detail;

    /**
     * Auth token, sent later as "Token <key>".
     */
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("nonce_code")
    @Expose
    private String nonce_code;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNonce_code() {
        return nonce_code;
    }

    public void setNonce_code(String nonce_code) {
        this.nonce_code = nonce_code;
    }
}
