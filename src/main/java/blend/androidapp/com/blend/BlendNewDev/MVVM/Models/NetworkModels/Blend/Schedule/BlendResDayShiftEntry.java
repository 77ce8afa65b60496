/*
 * Response entry for one employee's place in a day's shift, extending BaseEntry. Gson reads it
 * from the keys entry_id, employee, employee_payment_frequency and employee_payment_amount.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResDayShiftEntry extends BaseEntry {

    /**
     * Boxed Long, so a response without this key leaves it null. Check it before unboxing to long.
     */
    @SerializedName("entry_id")
    @Expose
    private Long entry_id;
    @SerializedName("employee")
    @Expose
    private Long employee;
    /**
     * Primitive with a 0 initializer, so a response that lacks this key yields 0 instead of null.
     * The same holds for the payment amount below.
     */
    @SerializedName("employee_payment_frequency")
    @Expose
    private int employee_payment_frequency = 0;
    @SerializedName("employee_payment_amount")
    @Expose
    private double employee_payment_amount=0;

    public Long getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(Long entry_id) {
        this.entry_id = entry_id;
    }

    public Long getEmployee() {
        return employee;
    }

    public void setEmployee(Long employee) {
        this.employee = employee;
    }

    public int getEmployee_payment_frequency() {
        return employee_payment_frequency;
    }

    public void setEmployee_payment_frequency(int employee_payment_frequency) {
        this.employee_payment_frequency = employee_payment_frequency;
    }

    public double getEmployee_payment_amount() {
        return employee_payment_amount;
    }

    public void setEmployee_payment_amount(double employee_payment_amount) {
        this.employee_payment_amount = employee_payment_amount;
    }
}
