package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Logs in with the one-time code sent by SMS to the phone number. The same URL, called with a
 * BlendReqOTPCode, asks for the code.
 */
public class BlendReqOTPLogin {
    @Expose
    @SerializedName("otp")
    private String otp;

    @Expose
    @SerializedName("country_code")
    private String country_code;

    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    public BlendReqOTPLogin() {
    }

    public BlendReqOTPLogin(String otp, String country_code, String phone_number) {
        this.otp = otp;
        this.country_code = country_code;
        this.phone_number = phone_number;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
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
