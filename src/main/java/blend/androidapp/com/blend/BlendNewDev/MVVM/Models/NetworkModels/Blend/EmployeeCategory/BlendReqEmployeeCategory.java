package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Create, rename or delete request for an employee category (a divider in the team list). The id
 * is -1 for a new category; for update and delete it also goes in the URL.
 */
public class BlendReqEmployeeCategory {
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Id of the bar, -1 when unknown.
     */
    @Expose
    @SerializedName("bar")
    private Long bar;

    public BlendReqEmployeeCategory() {
    }

    public BlendReqEmployeeCategory(Long id, String name, Long bar) {
        this.id = id;
        this.name = name;
        this.bar = bar;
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

    public Long getBar() {
        return bar;
    }

    public void setBar(Long bar) {
        this.bar = bar;
    }
}
