/*
 * Bundles the phone number, its verification code and the new user's name and email into one JSON
 * body. The first three fields repeat the keys of the verify-code request. The seven-argument
 * constructor fills every field at once, while the empty constructor and the setters let Gson or a
 * caller fill them one by one.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Creates the user once the phone number is verified. The Clover merchant id is set only when the
 * app was opened from Clover, and is null otherwise.
 */
public class BlendReqRegisterAccountCreateUser {
    /**
     * Kept apart from the phone number under its own key rather than joined into one string.
     */
    @SerializedName("country_code")
    @Expose
    private String country_code;

    @SerializedName("phone_number")
    @Expose
    private String phone_number;

    /**
     * Kept as a String, so leading zeros survive; for example "0421" stays four characters instead
     * of becoming 421.
     */
    @SerializedName("verification_code")
    @Expose
    private String verification_code;

    @SerializedName("first_name")
    @Expose
    private String first_name;

    @SerializedName("last_name")
    @Expose
    private String last_name;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("clover_merchant_id")
    @Expose
    private String clover_merchant_id;

    public BlendReqRegisterAccountCreateUser() {
    }

    /**
     * Argument order is country code, phone number, verification code, first name, last name,
     * email, merchant id. All seven are Strings, so two swapped arguments still compile and are
     * sent under the wrong keys.
     */
    public BlendReqRegisterAccountCreateUser(String country_code, String phone_number, String verification_code, String first_name, String last_name, String email, String clover_merchant_id) {
        this.country_code = country_code;
        this.phone_number = phone_number;
        this.verification_code = verification_code;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.clover_merchant_id = clover_merchant_id;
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

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getClover_merchant_id() {
        return clover_merchant_id;
    }

    public void setClover_merchant_id(String clover_merchant_id) {
        this.clover_merchant_id = clover_merchant_id;
    }
}
