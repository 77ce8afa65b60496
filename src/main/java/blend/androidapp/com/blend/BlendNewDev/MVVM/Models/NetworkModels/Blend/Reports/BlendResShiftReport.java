/*
 * Response entry that pairs an employee id with that employee's shift rows. Gson parses each row
 * into a BlendResEmployeeShiftReport.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendResShiftReport {
    @SerializedName("employee_id")
    @Expose
    private Long employee_id;
    @SerializedName("shifts")
    @Expose
    private List<BlendResEmployeeShiftReport> shifts;

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    /**
     * Null when the shifts key is absent, so guard against null before looping.
     */
    public List<BlendResEmployeeShiftReport> getShifts() {
        return shifts;
    }

    public void setShifts(List<BlendResEmployeeShiftReport> shifts) {
        this.shifts = shifts;
    }
}
