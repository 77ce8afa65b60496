/*
 * Gson model of one bar employee as the server returns it: id, manager flag, profile, profile
 * colour, maximum working hours and role list. Every field is a boxed or object type, so a key
 * missing from the JSON reads back as null rather than 0 or false. Callers must null-check before
 * unboxing.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendEmployee extends BaseEntry {


    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("is_manager")
    @Expose
    private Boolean isManager;
    @SerializedName("profile")
    @Expose
    private BlendProfile profile;
    @SerializedName("profile_color")
    @Expose
    private BlendProfileColor profileColor;
    @SerializedName("max_working_hours")
    @Expose
    private Integer maxWorkingHours;
    /**
     * Starts null and stays null when the response has no roles array, so getRoles can return null
     * rather than an empty list.
     */
    @SerializedName("roles")
    @Expose
    private List<BlendRole> roles = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns the Boolean itself; unboxing it in a condition throws NullPointerException when
     * is_manager was absent.
     */
    public Boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    public BlendProfile getProfile() {
        return profile;
    }

    public void setProfile(BlendProfile profile) {
        this.profile = profile;
    }
    public BlendProfileColor getProfileColor() {
        return profileColor;
    }

    public void setProfileColor(BlendProfileColor profileColor) {
        this.profileColor = profileColor;
    }

    /**
     * Null when max_working_hours is absent; unboxing into an int would throw.
     */
    public Integer getMaxWorkingHours() {
        return maxWorkingHours;
    }

    public void setMaxWorkingHours(Integer maxWorkingHours) {
        this.maxWorkingHours = maxWorkingHours;
    }

    public List<BlendRole> getRoles() {
        return roles;
    }

    public void setRoles(List<BlendRole> roles) {
        this.roles = roles;
    }

}
