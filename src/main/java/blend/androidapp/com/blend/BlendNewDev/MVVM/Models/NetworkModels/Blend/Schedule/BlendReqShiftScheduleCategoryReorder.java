/*
 * Request body item that groups reordered schedule shifts under one named category. Gson writes
 * each field under the JSON key in its SerializedName annotation, and the nested
 * BlendReqShiftScheduleReorder list becomes a JSON array of objects.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendReqShiftScheduleCategoryReorder {

    @SerializedName("category_name")
    @Expose
    private String category_name;
    /**
     * Boxed, so it may be null. Under Gson's default settings a null field is left out of the JSON
     * rather than written as a number.
     */
    @SerializedName("category_order")
    @Expose
    private Integer category_order;
    /**
     * The constructor stores this list reference as given and the getter returns it unchanged, so
     * edits to the list after construction change the serialized body.
     */
    @SerializedName("shift_ids_list")
    @Expose
    private List<BlendReqShiftScheduleReorder> shift_ids_list;

    public BlendReqShiftScheduleCategoryReorder(){

    }

    public BlendReqShiftScheduleCategoryReorder(String category_name, Integer category_order, List<BlendReqShiftScheduleReorder> shift_ids_list) {
        this.category_name = category_name;
        this.category_order = category_order;
        this.shift_ids_list = shift_ids_list;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public Integer getCategory_order() {
        return category_order;
    }

    public void setCategory_order(Integer category_order) {
        this.category_order = category_order;
    }

    public List<BlendReqShiftScheduleReorder> getShift_ids_list() {
        return shift_ids_list;
    }

    public void setShift_ids_list(List<BlendReqShiftScheduleReorder> shift_ids_list) {
        this.shift_ids_list = shift_ids_list;
    }
}
