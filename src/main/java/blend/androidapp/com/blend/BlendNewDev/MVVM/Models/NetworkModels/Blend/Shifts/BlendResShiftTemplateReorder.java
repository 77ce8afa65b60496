/*
 * Response item carrying one template id and its order, read by Gson from template_id and
 * template_order.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResShiftTemplateReorder {

    @SerializedName("template_id")
    @Expose
    private Long template_id;
    /**
     * Boxed Integer, so a missing key leaves it null, and unboxing it to int then throws
     * NullPointerException.
     */
    @SerializedName("template_order")
    @Expose
    private Integer template_order;

    public BlendResShiftTemplateReorder(){

    }

    public Long getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(Long template_id) {
        this.template_id = template_id;
    }

    public Integer getTemplate_order() {
        return template_order;
    }

    public void setTemplate_order(Integer template_order) {
        this.template_order = template_order;
    }
}
