/*
 * Gson model of an employee record that carries active and profile_setup_completed flags and a
 * nested bar, beside the fields BlendEmployee also has. All fields are boxed or object types, so
 * any key the server omits reads back as null. It extends BaseEntry rather than BlendEmployee, so
 * the shared fields are declared separately and the two types can't be passed for one another.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendMyProfile extends BaseEntry {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("is_manager")
    @Expose
    private Boolean isManager;
    /**
     * Boolean, not boolean, so an absent key gives null; treat null separately from false.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("max_working_hours")
    @Expose
    private Integer maxWorkingHours;
    /**
     * Null when the key is absent; unboxing it directly in an if throws NullPointerException.
     */
    @SerializedName("profile_setup_completed")
    @Expose
    private Boolean profileSetupCompleted;
    @SerializedName("profile")
    @Expose
    private BlendProfile profile;
    /**
     * Gson parses the nested object into BlendBar; null if the response has no bar.
     */
    @SerializedName("bar")
    @Expose
    private BlendBar bar;
    @SerializedName("profile_color")
    @Expose
    private BlendProfileColor profileColor;
    /**
     * Starts null and stays null unless the response includes a roles array.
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
     * Returns the boxed value as parsed, so null is possible.
     */
    public Boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Integer getMaxWorkingHours() {
        return maxWorkingHours;
    }

    public void setMaxWorkingHours(Integer maxWorkingHours) {
        this.maxWorkingHours = maxWorkingHours;
    }

    public Boolean getProfileSetupCompleted() {
        return profileSetupCompleted;
    }

    public void setProfileSetupCompleted(Boolean profileSetupCompleted) {
        this.profileSetupCompleted = profileSetupCompleted;
    }

    public BlendProfile getProfile() {
        return profile;
    }

    public void setProfile(BlendProfile profile) {
        this.profile = profile;
    }

    public BlendBar getBar() {
        return bar;
    }

    public void setBar(BlendBar bar) {
        this.bar = bar;
    }

    public BlendProfileColor getProfileColor() {
        return profileColor;
    }

    public void setProfileColor(BlendProfileColor profileColor) {
        this.profileColor = profileColor;
    }

    public List<BlendRole> getRoles() {
        return roles;
    }

    public void setRoles(List<BlendRole> roles) {
        this.roles = roles;
    }
}
