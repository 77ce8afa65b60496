/*
 * Carries one category's new position, plus the new order of the employees inside it, as a JSON
 * request body that Gson writes under the snake_case keys in the annotations. Each entry of
 * employee_list is a BlendReqEmployeeReorder, so a single object nests per-employee orders under
 * one category.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendReqEmployeeCategoryReorder {

    @SerializedName("category_id")
    @Expose
    private Long category_id;
    @SerializedName("category_order")
    @Expose
    private Integer category_order;

    @SerializedName("employee_list")
    @Expose
    private List<BlendReqEmployeeReorder> employee_list;

    /**
     * Leaves every field null, and Gson by default leaves null fields out of the JSON it writes.
     */
    public BlendReqEmployeeCategoryReorder() {
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list also appear
     * when this object is serialized.
     */
    public BlendReqEmployeeCategoryReorder(Long category_id, Integer category_order, List<BlendReqEmployeeReorder> employee_list) {
        this.category_id = category_id;
        this.category_order = category_order;
        this.employee_list = employee_list;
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

    public List<BlendReqEmployeeReorder> getEmployee_list() {
        return employee_list;
    }

    public void setEmployee_list(List<BlendReqEmployeeReorder> employee_list) {
        this.employee_list = employee_list;
    }

}
