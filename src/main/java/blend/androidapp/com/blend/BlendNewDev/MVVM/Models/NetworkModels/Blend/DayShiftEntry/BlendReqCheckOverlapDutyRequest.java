/*
 * Carries a shift_id and employee_id pair as a Gson-serialized request body for an overlap check.
 * It holds no logic, and any id the no-arg constructor leaves null is left out of the JSON under
 * Gson's default settings.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqCheckOverlapDutyRequest {

    @SerializedName("shift_id")
    @Expose
    private Long shift_id;
    @SerializedName("employee_id")
    @Expose
    private Long employee_id;

    public BlendReqCheckOverlapDutyRequest() {
    }

    public BlendReqCheckOverlapDutyRequest(Long shift_id, Long employee_id) {
        this.shift_id = shift_id;
        this.employee_id = employee_id;
    }

    public Long getShift_id() {
        return shift_id;
    }

    public void setShift_id(Long shift_id) {
        this.shift_id = shift_id;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }
}
