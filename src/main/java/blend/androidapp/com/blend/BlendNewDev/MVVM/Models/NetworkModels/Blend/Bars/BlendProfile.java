/*
 * Gson model of a person's profile. @SerializedName maps each snake_case JSON key onto a camelCase
 * field, so a field can be renamed freely, but its annotation value must keep the server's
 * spelling. The phone number arrives in two parts, country code and national number, each kept as
 * a String. Every field is an object type, so any key the reply leaves out reads as null.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The person behind an employee record, as nested under "profile" in team and profile replies.
 */
public class BlendProfile extends BaseEntry {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone_number_country_code")
    @Expose
    private String phoneNumberCountryCode;

    /**
     * Holds only the national part. Pair it with phoneNumberCountryCode to get the full number;
     * the request models here also send country_code and phone_number side by side.
     */
    @SerializedName("phone_number_national_number")
    @Expose
    private String phoneNumberNationalNumber;

    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;

    /**
     * Integer, not int, so compare ids with equals.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumberCountryCode() {
        return phoneNumberCountryCode;
    }

    public void setPhoneNumberCountryCode(String phoneNumberCountryCode) {
        this.phoneNumberCountryCode = phoneNumberCountryCode;
    }

    public String getPhoneNumberNationalNumber() {
        return phoneNumberNationalNumber;
    }

    public void setPhoneNumberNationalNumber(String phoneNumberNationalNumber) {
        this.phoneNumberNationalNumber = phoneNumberNationalNumber;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}
