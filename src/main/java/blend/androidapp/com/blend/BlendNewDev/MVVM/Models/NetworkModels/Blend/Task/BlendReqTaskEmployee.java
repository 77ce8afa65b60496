/*
 * Wraps one employee id as the JSON object {"id": ...}, so a list of these is sent as a list of id
 * objects.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An employee a task is assigned to, sent by id.
 */
public class BlendReqTaskEmployee {
    @Expose
    @SerializedName("id")
    private Long id;

    public BlendReqTaskEmployee() {
    }

    /**
     * Sets the id directly, with no null check.
     */
    public BlendReqTaskEmployee(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
