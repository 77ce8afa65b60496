/*
 * Request body for the final reset step, sending the phone number and the code already checked,
 * together with the new password twice; the Java field names new_password and confirm_password
 * differ from the JSON keys Gson writes.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Last forgot-password step: the verified phone number and code with the new password, typed
 * twice. The two passwords go under new_password1 and new_password2, the names the app's other
 * password requests use (CallParams).
 */
public class BlendReqForgotPassPassConfirm {
    /**
     * Country code, number and code use the same JSON keys as in the two earlier steps.
     */
    @Expose
    @SerializedName("country_code")
    private String country_code;

    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    @Expose
    @SerializedName("verification_code")
    private String verification_code;

    /**
     * Serialized as new_password1, so anything reading the JSON must look for that key, not
     * new_password.
     */
    @Expose
    @SerializedName("new_password1")
    private String new_password;

    /**
     * Serialized as new_password2; nothing in this class checks that it equals new_password.
     */
    @Expose
    @SerializedName("new_password2")
    private String confirm_password;

    public BlendReqForgotPassPassConfirm() {
    }

    /**
     * Argument order is country code, number, code, new password, then its repeat; all are stored
     * as given.
     */
    public BlendReqForgotPassPassConfirm(String country_code, String phone_number, String verification_code, String new_password, String confirm_password) {
        this.country_code = country_code;
        this.phone_number = phone_number;
        this.verification_code = verification_code;
        this.new_password = new_password;
        this.confirm_password = confirm_password;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }
}
