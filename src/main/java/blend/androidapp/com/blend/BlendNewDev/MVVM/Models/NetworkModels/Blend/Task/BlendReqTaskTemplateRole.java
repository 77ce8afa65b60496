package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A role a task template assigns its tasks to, sent by id: every employee with the role gets the
 * task.
 */
public class BlendReqTaskTemplateRole {
    @Expose
    @SerializedName("id")
    private Long id;

    public BlendReqTaskTemplateRole() {
    }

    public BlendReqTaskTemplateRole(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
