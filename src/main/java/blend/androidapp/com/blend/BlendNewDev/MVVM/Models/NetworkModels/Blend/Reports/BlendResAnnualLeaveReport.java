/*
 * Response entry that groups one employee's id with that employee's leave records. Gson parses
 * each record into a BlendResEmployeeAnnualLeaveReport.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendResAnnualLeaveReport {
    @SerializedName("employee_id")
    @Expose
    private Long employee_id;
    @SerializedName("duty_requests")
    @Expose
    private List<BlendResEmployeeAnnualLeaveReport> duty_requests;

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    /**
     * Returns the list Gson built. It is null, not empty, when the reply lacks duty_requests, so
     * check it before iterating.
     */
    public List<BlendResEmployeeAnnualLeaveReport> getDuty_requests() {
        return duty_requests;
    }

    public void setDuty_requests(List<BlendResEmployeeAnnualLeaveReport> duty_requests) {
        this.duty_requests = duty_requests;
    }
}
