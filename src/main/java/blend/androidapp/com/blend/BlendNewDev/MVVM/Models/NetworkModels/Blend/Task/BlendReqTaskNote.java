/*
 * Sends one string under the "note" key. The no-argument constructor lets Gson build the object,
 * and the other constructor sets the note directly.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The employee's note on a task.
 */
public class BlendReqTaskNote {
    @Expose
    @SerializedName("note")
    private String note;

    public BlendReqTaskNote() {
    }

    /**
     * No length or null check is made; the value is sent as given.
     */
    public BlendReqTaskNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
