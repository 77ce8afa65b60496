/*
 * Gives one shift's new position inside a category for a schedule reorder request, serialized by
 * Gson under the keys shift_id and shift_order.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqShiftScheduleReorder {

    @SerializedName("shift_id")
    @Expose
    private Long shift_id;
    @SerializedName("shift_order")
    @Expose
    private Integer shift_order;

    /**
     * Leaves both fields null. Gson's default settings then omit both keys from the JSON.
     */
    public BlendReqShiftScheduleReorder(){

    }


    public BlendReqShiftScheduleReorder(Long shift_id, Integer shift_order) {
        this.shift_id = shift_id;
        this.shift_order = shift_order;
    }

    public Long getShift_id() {
        return shift_id;
    }

    public void setShift_id(Long shift_id) {
        this.shift_id = shift_id;
    }

    public Integer getShift_order() {
        return shift_order;
    }

    public void setShift_order(Integer shift_order) {
        this.shift_order = shift_order;
    }
}
