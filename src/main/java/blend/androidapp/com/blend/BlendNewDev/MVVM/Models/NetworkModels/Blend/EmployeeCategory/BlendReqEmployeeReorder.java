/*
 * Holds one employee's id and new position as a JSON element that Gson writes inside the
 * employee_list of BlendReqEmployeeCategoryReorder.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqEmployeeReorder {

    @SerializedName("employee_id")
    @Expose
    private Long employee_id;
    /**
     * Boxed, so an unset order stays null and Gson omits it by default instead of sending 0.
     */
    @SerializedName("employee_order")
    @Expose
    private Integer employee_order;

    public BlendReqEmployeeReorder() {
    }

    public BlendReqEmployeeReorder(Long employee_id, Integer employee_order) {
        this.employee_id = employee_id;
        this.employee_order = employee_order;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    public Integer getEmployee_order() {
        return employee_order;
    }

    public void setEmployee_order(Integer employee_order) {
        this.employee_order = employee_order;
    }

}
