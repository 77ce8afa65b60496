/*
 * Gson request body holding a country code and a phone number. It is the first of two steps, and
 * BlendReqChangeUsernameVerifyCode completes it.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks to move the signed-in account to a new phone number; the server sends a verification code
 * to it.
 */
public class BlendReqChangeUsernamePhoneConfirm {
    @Expose
    @SerializedName("country_code")
    private String country_code;

    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    public BlendReqChangeUsernamePhoneConfirm() {
    }

    /**
     * The country code comes first, as in BlendReqChangeUsernameVerifyCode. Both arguments are
     * Strings, so swapping them still compiles without warning.
     */
    public BlendReqChangeUsernamePhoneConfirm(String country_code, String phone_number) {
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
