/*
 * Gson model of an employee as nested inside chat responses: id, uid, manager and active flags,
 * bar, role string, profile, display name and vacation day counts. BlendResGroupTeam uses it for
 * its employee and owner lists, and BlendResPrivateChat uses it for sender and receiver. Both
 * vacation counts start at -1 so an absent value can be told apart from zero.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResEmployee extends BaseEntry {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("uid")
    private String uid;

    @Expose
    @SerializedName("is_manager")
    private boolean isManager;

    @Expose
    @SerializedName("active")
    private boolean active;

    @Expose
    @SerializedName("bar")
    private BlendResBar bar;

    /**
     * Roles arrive already joined into one string, read and written through getRoles and setRoles.
     */
    @Expose
    @SerializedName("roles_to_str")
    private String roles_to_str;

    @Expose
    @SerializedName("profile")
    private BlendResProfile profile;

    @Expose
    @SerializedName("display_name")
    private String display_name;

    /**
     * Gson builds the object with the implicit no-arg constructor, so this initializer runs and an
     * absent or null key leaves -1. For example, a response without the key gives -1, while one
     * with 0 gives 0.
     */
    @Expose
    @SerializedName("vacation_taken_days")
    private int vacation_taken_days = -1;

    /**
     * Same -1 marker as vacation_taken_days when the server sends no total.
     */
    @Expose
    @SerializedName("vacation_total_days")
    private int vacation_total_days = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public BlendResBar getBar() {
        return bar;
    }

    public void setBar(BlendResBar bar) {
        this.bar = bar;
    }

    public String getRoles() {
        return roles_to_str;
    }

    public void setRoles(String roles) {
        this.roles_to_str = roles;
    }

    public BlendResProfile getProfile() {
        return profile;
    }

    public void setProfile(BlendResProfile profile) {
        this.profile = profile;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    /**
     * Returns -1 when the server sent no value. Check for it before deriving remaining days: total
     * 20 and taken 5 give 15, but a -1 on either side gives a meaningless result.
     */
    public int getVacation_taken_days() {
        return vacation_taken_days;
    }

    public void setVacation_taken_days(int vacation_taken_days) {
        this.vacation_taken_days = vacation_taken_days;
    }

    public int getVacation_total_days() {
        return vacation_total_days;
    }

    public void setVacation_total_days(int vacation_total_days) {
        this.vacation_total_days = vacation_total_days;
    }
}
