/*
 * Pairs two employee-shift objects into one Gson request body for a swap, each written as a nested
 * JSON object under employee_shift_1 and employee_shift_2. The class only holds the two
 * references, and the caller decides which object goes in which slot. A null slot is left out
 * under Gson's default settings.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqSwapEmployeeView {

    @SerializedName("employee_shift_1")
    @Expose
    private BlendReqEmployeeShift employee_shift_1;

    @SerializedName("employee_shift_2")
    @Expose
    private BlendReqEmployeeShift employee_shift_2;

    public BlendReqSwapEmployeeView() {

    }

    public BlendReqSwapEmployeeView(BlendReqEmployeeShift employee_shift_1, BlendReqEmployeeShift employee_shift_2) {
        this.employee_shift_1 = employee_shift_1;
        this.employee_shift_2 = employee_shift_2;
    }

    public BlendReqEmployeeShift getEmployee_shift_1() {
        return employee_shift_1;
    }

    public void setEmployee_shift_1(BlendReqEmployeeShift employee_shift_1) {
        this.employee_shift_1 = employee_shift_1;
    }

    public BlendReqEmployeeShift getEmployee_shift_2() {
        return employee_shift_2;
    }

    public void setEmployee_shift_2(BlendReqEmployeeShift employee_shift_2) {
        this.employee_shift_2 = employee_shift_2;
    }
}
