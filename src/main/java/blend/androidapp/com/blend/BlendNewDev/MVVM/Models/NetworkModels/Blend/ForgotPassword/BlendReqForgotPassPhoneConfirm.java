package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * First forgot-password step: the phone number to send a verification code to. Country code and
 * number are sent without spaces, brackets or dashes.
 */
public class BlendReqForgotPassPhoneConfirm {
    @Expose
    @SerializedName("country_code")
    private String country_code;

    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    public BlendReqForgotPassPhoneConfirm() {
    }

    public BlendReqForgotPassPhoneConfirm(String country_code, String phone_number) {
        this.country_code = country_code;
        this.phone_number = phone_number;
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
}
