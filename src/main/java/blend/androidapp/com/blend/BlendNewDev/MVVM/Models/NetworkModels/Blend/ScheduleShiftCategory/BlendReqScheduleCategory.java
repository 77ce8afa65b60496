package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ScheduleShiftCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Create, rename or delete request for a shift category (a divider) of one week schedule. Create
 * sends id -1 and the name; rename sends the id, the current name and the new name; delete sends
 * the id and the name.
 */
public class BlendReqScheduleCategory {
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("new_name")
    private String new_name;

    public BlendReqScheduleCategory() {
    }

    public BlendReqScheduleCategory(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public BlendReqScheduleCategory(Long id, String name, String new_name) {
        this.id = id;
        this.name = name;
        this.new_name = new_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }
}
