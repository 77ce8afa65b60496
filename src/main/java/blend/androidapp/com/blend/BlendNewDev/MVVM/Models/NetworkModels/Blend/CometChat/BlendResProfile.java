package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A person's profile as the chat and profile endpoints send it. One profile can hold an employee
 * record for each bar the person works at.
 */
public class BlendResProfile extends BaseEntry {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("uid")
    private String uid;

    @Expose
    @SerializedName("first_name")
    private String first_name;

    @Expose
    @SerializedName("last_name")
    private String last_name;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Null or empty when the person has no photo.
     */
    @Expose
    @SerializedName("profile_photo")
    private String profile_photo;

    @Expose
    @SerializedName("active")
    private boolean active;

    /**
     * Null when the reply leaves the records out, as it does for profiles nested inside an
     * employee.
     */
    @Expose
    @SerializedName("employee_records")
    private List<BlendResEmployee> employee_records;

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

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<BlendResEmployee> getEmployeeRecords() {
        return employee_records;
    }

    public void setEmployeeRecords(List<BlendResEmployee> employee_records) {
        this.employee_records = employee_records;
    }
}
