package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gives one role, named, to a list of employees. The role is created when the bar has none of that
 * name. The reply maps each employee id to the employee's roles.
 */
public class BlendReqAssignRolesEmployees {
    @Expose
    @SerializedName("role_name")
    private String role_name;

    @Expose
    @SerializedName("employee_ids")
    private List<Long> employee_ids;

    public BlendReqAssignRolesEmployees() {
    }

    public BlendReqAssignRolesEmployees(String role_name, List<Long> employee_ids) {
        this.role_name = role_name;
        this.employee_ids = employee_ids;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public List<Long> getEmployee_ids() {
        return employee_ids;
    }

    public void setEmployee_ids(List<Long> employee_ids) {
        this.employee_ids = employee_ids;
    }
}
