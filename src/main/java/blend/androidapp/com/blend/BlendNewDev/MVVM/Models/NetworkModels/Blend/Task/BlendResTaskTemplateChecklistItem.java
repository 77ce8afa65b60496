/*
 * Maps one checklist item of a task template from JSON. Gson fills each field through its
 * @SerializedName key, and the getters and setters pass the values through without checks.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A checklist item of a task template. Unlike a task's items it has no completion state.
 */
public class BlendResTaskTemplateChecklistItem {
    /**
     * Boxed Long, so it stays null when the JSON has no id.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Primitive int, so a missing "type" key reads as 0.
     */
    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Position of the item in the checklist.
     */
    @Expose
    @SerializedName("order")
    private int order;

    /**
     * Timestamps are kept as the server's strings.
     */
    @Expose
    @SerializedName("created_date")
    private String created_date;

    /**
     * Read like created_date and left unparsed.
     */
    @Expose
    @SerializedName("last_update")
    private String last_update;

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

    /**
     * Returns 0 when the JSON had no "order" key, the same value as a real first position, so the
     * two cases cannot be told apart.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }
}
