/*
 * Gson request body that carries the auth key, the phone number and the country code as three
 * separate JSON fields. It is filled either with the three-argument constructor or with the
 * no-argument one and the setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks which bars the user (auth key plus phone number) may join. The reply is a list of bar
 * accounts with their slugs.
 */
public class BlendReqBarSlugNames {
    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    @Expose
    @SerializedName("country_code")
    private String country_code;

    public BlendReqBarSlugNames() {
    }

    /**
     * The argument order is key, phone number, then country code. BlendReqOTPLogin takes the
     * country code before the phone number instead. All three are Strings, so a swapped order
     * still compiles.
     */
    public BlendReqBarSlugNames(String key, String phone_number, String country_code) {
        this.key = key;
        this.phone_number = phone_number;
        this.country_code = country_code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
