/*
 * Gives one template's new position within its category for a template reorder request, written by
 * Gson as template_id and template_order.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqShiftTemplateReorder {

    @SerializedName("template_id")
    @Expose
    private Long template_id;
    @SerializedName("template_order")
    @Expose
    private Integer template_order;

    public BlendReqShiftTemplateReorder(){

    }

    /**
     * Both parameters are boxed, so null is accepted. Under its default settings Gson then drops
     * that key from the JSON.
     */
    public BlendReqShiftTemplateReorder(Long template_id, Integer template_order) {
        this.template_id = template_id;
        this.template_order = template_order;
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
