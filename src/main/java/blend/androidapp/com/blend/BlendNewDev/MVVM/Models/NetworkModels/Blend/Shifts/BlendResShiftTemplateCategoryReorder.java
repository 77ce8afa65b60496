/*
 * Response counterpart of the template category reorder request, with the same three JSON keys,
 * filled by Gson from the server reply into BlendResShiftTemplateReorder items. It has only the
 * empty constructor, so its fields are set from the JSON or through the setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendResShiftTemplateCategoryReorder {


    @SerializedName("category_id")
    @Expose
    private Long category_id;
    @SerializedName("category_order")
    @Expose
    private Integer category_order;
    /**
     * Null if the reply has no shift_template_list key. An empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("shift_template_list")
    @Expose
    private List<BlendResShiftTemplateReorder> shift_template_list;

    public BlendResShiftTemplateCategoryReorder(){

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

    public List<BlendResShiftTemplateReorder> getShift_template_list() {
        return shift_template_list;
    }

    public void setShift_template_list(List<BlendResShiftTemplateReorder> shift_template_list) {
        this.shift_template_list = shift_template_list;
    }
}
