/*
 * Gson request body for the second step. It has the same country_code and phone_number fields as
 * BlendReqChangeUsernamePhoneConfirm, plus the verification code, and its reply is read as
 * BlendResChangeUsername.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Confirms the new phone number with the code sent to it.
 */
public class BlendReqChangeUsernameVerifyCode {
    @Expose
    @SerializedName("country_code")
    private String country_code;

    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    @Expose
    @SerializedName("verification_code")
    private String verification_code;

    public BlendReqChangeUsernameVerifyCode() {
    }

    /**
     * The order is country code, phone number, then the code. BlendReqOTPLogin puts its code first
     * instead. All three are Strings, so a wrong order still compiles.
     */
    public BlendReqChangeUsernameVerifyCode(String country_code, String phone_number, String verification_code) {
        this.country_code = country_code;
        this.phone_number = phone_number;
        this.verification_code = verification_code;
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

    /**
     * Kept as a String, so any leading zeros in the code are kept.
     */
    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
