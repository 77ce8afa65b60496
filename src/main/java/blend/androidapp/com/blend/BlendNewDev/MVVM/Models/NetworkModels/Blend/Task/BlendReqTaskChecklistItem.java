/*
 * Request payload for one checklist entry: a note, an image evidence string and a completion flag,
 * mapped by Gson through the SerializedName keys.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqTaskChecklistItem {
    @Expose
    @SerializedName("note")
    private String note;
    @Expose
    @SerializedName("image_evidence")
    private String image_evidence;
    @Expose
    @SerializedName("mark_completed")
    private boolean mark_completed;

    /**
     * Sets mark_completed to false explicitly, which matches Java's default for a boolean; when
     * Gson reads into this class it calls this constructor and then overwrites the fields found in
     * the JSON.
     */
    public BlendReqTaskChecklistItem() {
        mark_completed = false;
    }

    /**
     * Stores all three values as given, with no null check.
     */
    public BlendReqTaskChecklistItem(String note, String image_evidence, boolean mark_completed) {
        this.note = note;
        this.image_evidence = image_evidence;
        this.mark_completed = mark_completed;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImage_evidence() {
        return image_evidence;
    }

    public void setImage_evidence(String image_evidence) {
        this.image_evidence = image_evidence;
    }

    public boolean isMark_completed() {
        return mark_completed;
    }

    public void setMark_completed(boolean mark_completed) {
        this.mark_completed = mark_completed;
    }

}
