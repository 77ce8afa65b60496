/*
 * Maps one shift template category object from JSON. Gson fills each field through its
 * @SerializedName key, and the accessors add no logic.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A shift template category (a divider in the shift templates list).
 */
public class BlendResShiftTemplateCategory {
    /**
     * Boxed Long, so it is null when the JSON has no id.
     */
    @SerializedName("id")
    @Expose
    private Long id;

    /**
     * Position of the category in the list.
     */
    @SerializedName("order")
    @Expose
    private int order;

    /**
     * Unlike the schedule category's boxed order, this order is a primitive int, so a missing
     * "order" key reads as 0 rather than null.
     */
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Id of the bar.
     */
    @SerializedName("bar")
    @Expose
    private Long bar;

    /**
     * Timestamps are kept as the server's strings and never parsed here.
     */
    @SerializedName("created_date")
    @Expose
    private String created_date;

    @SerializedName("last_update")
    @Expose
    private String last_update;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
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
