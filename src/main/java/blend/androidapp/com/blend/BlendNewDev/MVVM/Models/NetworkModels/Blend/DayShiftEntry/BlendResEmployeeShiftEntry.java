/*
 * Receives one employee's shift entry from a Gson-parsed response: the employee id, the entry id,
 * and a payment frequency and amount. The class declares no constructor, so Gson uses the implicit
 * no-arg one and the payment fields start at 0. A response without those keys leaves them at 0,
 * while missing ids stay null.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResEmployeeShiftEntry {

    @SerializedName("employee")
    @Expose
    private Long employee;

    @SerializedName("entry_id")
    @Expose
    private Long entry_id;

    @SerializedName("employee_payment_frequency")
    @Expose
    private int employee_payment_frequency = 0;

    /**
     * A double, so amounts parsed from JSON are binary floating-point values and may not be exact.
     */
    @SerializedName("employee_payment_amount")
    @Expose
    private double employee_payment_amount = 0;


    public Long getEmployee() {
        return employee;
    }

    public void setEmployee(Long employee) {
        this.employee = employee;
    }

    public Long getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(Long entry_id) {
        this.entry_id = entry_id;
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
