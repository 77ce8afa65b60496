package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An employee a task template assigns its tasks to, sent by id.
 */
public class BlendReqTaskTemplateEmployee {
    @Expose
    @SerializedName("id")
    private Long id;

    public BlendReqTaskTemplateEmployee() {
    }

    public BlendReqTaskTemplateEmployee(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
