/*
 * Carries the country code, the phone number and the received code as three JSON string keys. No
 * field is checked or changed before sending.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Second sign-up step: the code the user received for the phone number.
 */
public class BlendReqRegisterAccountVerifyCode {
    @SerializedName("country_code")
    @Expose
    private String country_code;

    @SerializedName("phone_number")
    @Expose
    private String phone_number;

    /**
     * A String, so a code such as "0042" keeps its leading zeros.
     */
    @SerializedName("verification_code")
    @Expose
    private String verification_code;

    public BlendReqRegisterAccountVerifyCode() {
    }

    /**
     * Argument order is country code, phone number, code. All three are Strings, so a swap
     * compiles and sends the values under the wrong keys.
     */
    public BlendReqRegisterAccountVerifyCode(String country_code, String phone_number, String verification_code) {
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

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
