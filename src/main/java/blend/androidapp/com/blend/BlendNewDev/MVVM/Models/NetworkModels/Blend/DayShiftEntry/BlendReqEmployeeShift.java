package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One side of a swap in the employee view: the employee, the day shift they work that day (null
 * for a day off) and the date.
 */
public class BlendReqEmployeeShift {
    @SerializedName("employee_id")
    @Expose
    private Long employee_id;

    @SerializedName("shift_id")
    @Expose
    private Long shift_id;

    /**
     * yyyy-MM-dd
     */
    @SerializedName("working_date")
    @Expose
    private String working_date;

    public BlendReqEmployeeShift() {
    }

    public BlendReqEmployeeShift(Long employee_id, Long shift_id, String working_date) {
        this.employee_id = employee_id;
        this.shift_id = shift_id;
        this.working_date = working_date;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    public Long getShift_id() {
        return shift_id;
    }

    public void setShift_id(Long shift_id) {
        this.shift_id = shift_id;
    }

    public String getWorking_date() {
        return working_date;
    }

    public void setWorking_date(String working_date) {
        this.working_date = working_date;
    }
}
