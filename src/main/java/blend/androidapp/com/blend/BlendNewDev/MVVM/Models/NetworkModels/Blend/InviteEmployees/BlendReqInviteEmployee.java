/*
 * Request body for adding one person to the team: Gson writes the names, the phone number split
 * into country code and national part, the SMS flag and the role names under the JSON keys in the
 * annotations. The caller fills it once through the full constructor or the setters and then sends
 * it; nothing here checks the values.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.InviteEmployees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One person to add to the team. People added by hand have no phone number (empty strings) and are
 * sent to the without-phone-number URL.
 */
public class BlendReqInviteEmployee {
    /**
     * First and last name are sent as given, with no trimming here.
     */
    @Expose
    @SerializedName("first_name")
    private String first_name;

    @Expose
    @SerializedName("last_name")
    private String last_name;

    /**
     * With the leading "+", e.g. "+44".
     */
    @Expose
    @SerializedName("phone_number_country_code")
    private String phone_number_country_code;

    /**
     * The digits after the country code, with the country code itself kept in the field above.
     */
    @Expose
    @SerializedName("phone_number_national_number")
    private String phone_number_national_number;

    /**
     * True when no invitation text message is to be sent.
     */
    @Expose
    @SerializedName("skip_sms_invitation")
    private boolean skip_sms_invitation;

    /**
     * Role names; roles the bar does not have yet are created.
     */
    @Expose
    @SerializedName("roles")
    private List<String> roles;

    /**
     * Leaves the strings and roles null and skip_sms_invitation false until they are set.
     */
    public BlendReqInviteEmployee() {
    }

    /**
     * The roles list is kept as passed, not copied, so changing it afterwards changes the request.
     */
    public BlendReqInviteEmployee(String first_name, String last_name, String phone_number_country_code, String phone_number_national_number, boolean skip_sms_invitation, List<String> roles) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.phone_number_country_code = phone_number_country_code;
        this.phone_number_national_number = phone_number_national_number;
        this.skip_sms_invitation = skip_sms_invitation;
        this.roles = roles;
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

    public String getPhone_number_country_code() {
        return phone_number_country_code;
    }

    public void setPhone_number_country_code(String phone_number_country_code) {
        this.phone_number_country_code = phone_number_country_code;
    }

    public String getPhone_number_national_number() {
        return phone_number_national_number;
    }

    public void setPhone_number_national_number(String phone_number_national_number) {
        this.phone_number_national_number = phone_number_national_number;
    }

    public boolean isSkip_sms_invitation() {
        return skip_sms_invitation;
    }

    public void setSkip_sms_invitation(boolean skip_sms_invitation) {
        this.skip_sms_invitation = skip_sms_invitation;
    }

    /**
     * Returns the stored list itself, so edits through it change this request.
     */
    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }
}
