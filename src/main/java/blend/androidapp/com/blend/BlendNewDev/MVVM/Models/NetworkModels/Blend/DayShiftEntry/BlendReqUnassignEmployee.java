/*
 * Holds entry_id and employee_id as the Gson request body for unassigning an employee from an
 * entry. Both are boxed Longs, so an id the no-arg constructor leaves null is left out of the JSON
 * under Gson's default settings.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqUnassignEmployee {

    @SerializedName("entry_id")
    @Expose
    private Long entry_id;

    @SerializedName("employee_id")
    @Expose
    private Long employee_id;

    public BlendReqUnassignEmployee() {
    }

    public BlendReqUnassignEmployee( Long entry_id,Long employee_id) {
        this.entry_id = entry_id;
        this.employee_id = employee_id;
    }

    public Long getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(Long entry_id) {
        this.entry_id = entry_id;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }
}
