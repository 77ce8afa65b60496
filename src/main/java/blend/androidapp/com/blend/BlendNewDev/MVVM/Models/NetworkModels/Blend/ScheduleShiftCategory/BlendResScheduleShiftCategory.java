/*
 * Maps one shift category object from JSON. The field orderId is read from the JSON key "order",
 * and the getters and setters only pass the values through.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ScheduleShiftCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A shift category of a week schedule.
 */
public class BlendResScheduleShiftCategory {
    /**
     * Boxed Long, so it is null when the JSON has no id.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * Position in the schedule, null when the server sends none.
     */
    @Expose
    @SerializedName("order")
    private Integer orderId;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Both timestamps are kept as the server's strings and never parsed here.
     */
    @Expose
    @SerializedName("created_date")
    private String created_date;

    @Expose
    @SerializedName("last_update")
    private String last_update;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * May return null, so unboxing the result straight into an int throws a NullPointerException.
     */
    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
