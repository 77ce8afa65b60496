package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Create or rename request for a role of the bar. For a rename the id also goes in the URL.
 */
public class BlendReqRole {
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    public BlendReqRole() {
    }

    public BlendReqRole(String name) {
        this.name = name;
    }

    public BlendReqRole(Long id, String name) {
        this.id = id;
        this.name = name;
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
}
