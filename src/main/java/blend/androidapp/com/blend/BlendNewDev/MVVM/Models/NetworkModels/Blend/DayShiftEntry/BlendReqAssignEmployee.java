/*
 * Holds the body of a request that places an employee on a shift. Gson serializes it under the
 * snake_case keys given in each @SerializedName. Callers build it through a constructor or the
 * setters and pass it to the network layer.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqAssignEmployee {

    @SerializedName("old_entry_id")
    @Expose
    private Long old_entry_id;

    @SerializedName("employee_id")
    @Expose
    private Long employee_id;

    @SerializedName("new_shift_id")
    @Expose
    private Long new_shift_id;

    public BlendReqAssignEmployee() {

    }

    public BlendReqAssignEmployee( Long old_entry_id, Long employee_id, Long new_shift_id) {
        this.old_entry_id = old_entry_id;
        this.employee_id = employee_id;
        this.new_shift_id = new_shift_id;
    }

    /**
     * Leaves old_entry_id null. Under Gson's default settings a null field is left out of the
     * JSON, so this body carries only employee_id and new_shift_id.
     */
    public BlendReqAssignEmployee( Long employee_id, Long new_shift_id) {
        this.employee_id = employee_id;
        this.new_shift_id = new_shift_id;
    }

    public Long getOld_entry_id() {
        return old_entry_id;
    }

    public void setOld_entry_id(Long old_entry_id) {
        this.old_entry_id = old_entry_id;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    public Long getNew_shift_id() {
        return new_shift_id;
    }

    public void setNew_shift_id(Long new_shift_id) {
        this.new_shift_id = new_shift_id;
    }
}
