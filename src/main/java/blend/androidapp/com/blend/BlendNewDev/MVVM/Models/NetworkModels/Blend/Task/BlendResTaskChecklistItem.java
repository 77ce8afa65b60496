/*
 * One checklist entry inside a task response, filled by Gson from the SerializedName keys: its id,
 * description, type, order, completion flag, note, image evidence string, the Long completed_by
 * and a completion datetime string.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResTaskChecklistItem {

    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * type and order are primitive ints, so an absent key reads as 0. Entries keep the order they
     * had in the JSON array, and nothing here sorts them by order.
     */
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("order")
    private int order;
    @Expose
    @SerializedName("image_evidence")
    private String image_evidence;
    /**
     * A false mark_completed can come from an explicit false or from a missing key. completed_by
     * and completed_at_datetime are separate fields, and the setter does not change them when this
     * flag changes.
     */
    @Expose
    @SerializedName("mark_completed")
    private boolean mark_completed;
    @Expose
    @SerializedName("note")
    private String note;
    /**
     * completed_by is a boxed Long, so it is null when the response carries no value.
     */
    @Expose
    @SerializedName("completed_by")
    private Long completed_by;
    @Expose
    @SerializedName("completed_at_datetime")
    private String completed_at_datetime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getCompleted_by() {
        return completed_by;
    }

    public void setCompleted_by(Long completed_by) {
        this.completed_by = completed_by;
    }

    public String getCompleted_at_datetime() {
        return completed_at_datetime;
    }

    public void setCompleted_at_datetime(String completed_at_datetime) {
        this.completed_at_datetime = completed_at_datetime;
    }
}
