/*
 * Request body item pairing one shift-template category, identified by numeric id, with its new
 * position and the reordered templates it holds. Gson writes it under category_id, category_order
 * and shift_template_list. The schedule reorder identifies its category by name, but this one uses
 * the id.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendReqShiftTemplateCategoryReorder {

    @SerializedName("category_id")
    @Expose
    private Long category_id;
    @SerializedName("category_order")
    @Expose
    private Integer category_order;
    /**
     * Stored and returned by reference, so edits to the list after construction change what gets
     * serialized. Under Gson's default settings a null list is left out of the JSON.
     */
    @SerializedName("shift_template_list")
    @Expose
    private List<BlendReqShiftTemplateReorder> shift_template_list;

    public BlendReqShiftTemplateCategoryReorder(){

    }

    public BlendReqShiftTemplateCategoryReorder(Long category_id, Integer category_order, List<BlendReqShiftTemplateReorder> shift_template_list) {
        this.category_id = category_id;
        this.category_order = category_order;
        this.shift_template_list = shift_template_list;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Integer getCategory_order() {
        return category_order;
    }

    public void setCategory_order(Integer category_order) {
        this.category_order = category_order;
    }

    public List<BlendReqShiftTemplateReorder> getShift_template_list() {
        return shift_template_list;
    }

    public void setShift_template_list(List<BlendReqShiftTemplateReorder> shift_template_list) {
        this.shift_template_list = shift_template_list;
    }
}
