package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A checklist item of a task being created or updated. The server numbers the items in the order
 * of the list.
 */
public class BlendReqTaskItem {
    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The kind of item (for example a plain check or one that needs a photo), as the checklist
     * screen's type ids.
     */
    @Expose
    @SerializedName("type")
    private int type;

    public BlendReqTaskItem() {
    }

    public BlendReqTaskItem(String description, int type) {
        this.description = description;
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
