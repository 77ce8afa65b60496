package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One employee who confirmed reading an announcement; the id is the employee's.
 */
public class BlendResAnnouncementReadBy extends BaseEntry {
    @SerializedName("id")
    @Expose
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
