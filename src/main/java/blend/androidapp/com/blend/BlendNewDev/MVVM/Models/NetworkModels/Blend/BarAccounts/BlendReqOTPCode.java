/*
 * Request body asking the server for a one-time code. It carries the username, a reCAPTCHA token,
 * a version fixed to 4 and the device type.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqOTPCode {

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("user_recaptcha_token")
    private String user_recaptcha_token;
    @Expose
    @SerializedName("device_type")
    private String device_type;

    /**
     * Sets version to 4 but leaves device_type null, so an instance built this way sends no
     * device_type unless setDevice_type is called. Gson's default settings drop null fields from
     * the JSON.
     */
    public BlendReqOTPCode() {
        this.version = 4;
    }

    /**
     * Main constructor: on top of the caller's username and token, it fixes version to 4 and
     * device_type to "android".
     */
    public BlendReqOTPCode(String username, String user_recaptcha_token) {

        this.username = username;
        this.user_recaptcha_token = user_recaptcha_token;
        this.version = 4;
        this.device_type = "android";
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUser_recaptcha_token() {
        return user_recaptcha_token;
    }

    public void setUser_recaptcha_token(String user_recaptcha_token) {
        this.user_recaptcha_token = user_recaptcha_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
