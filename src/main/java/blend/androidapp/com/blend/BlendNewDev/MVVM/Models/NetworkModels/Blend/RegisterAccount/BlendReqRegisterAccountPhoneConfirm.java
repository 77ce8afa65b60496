/*
 * Carries a country code and a phone number as two JSON string keys. Either constructor or the
 * setters fill them, with no format check, so whatever the caller passes is sent as it is.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * First sign-up step: the phone number to send a verification code to.
 */
public class BlendReqRegisterAccountPhoneConfirm {
    @SerializedName("country_code")
    @Expose
    private String country_code;

    @SerializedName("phone_number")
    @Expose
    private String phone_number;

    public BlendReqRegisterAccountPhoneConfirm() {
    }

    /**
     * Country code comes first, then phone number; both are Strings, so reversed arguments compile
     * without error.
     */
    public BlendReqRegisterAccountPhoneConfirm(String country_code, String phone_number) {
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
