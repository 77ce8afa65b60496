/*
 * Builds a payroll request for one employee, which Gson writes as JSON under the keys in the
 * annotations. Fields start from set defaults, so a partly filled object still sends a value for
 * each primitive key.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqEmployeePayroll {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("payment_frequency")
    @Expose
    private int payment_frequency = 0;
    @SerializedName("payment_amount")
    @Expose
    private double payment_amount = 0.0;
    /**
     * Sent as -1 unless set; a null passed in through the constructor or setter is dropped from
     * the JSON by Gson's default settings.
     */
    @SerializedName("employee")
    @Expose
    private Long employee = -1L;

    public BlendReqEmployeePayroll() {
    }

    /**
     * Sets all four fields at once; employee is boxed, so null is accepted here.
     */
    public BlendReqEmployeePayroll(long id, int payment_frequency, double payment_amount, Long employee) {
        this.id = id;
        this.payment_frequency = payment_frequency;
        this.payment_amount = payment_amount;
        this.employee = employee;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPayment_frequency() {
        return payment_frequency;
    }

    public void setPayment_frequency(int payment_frequency) {
        this.payment_frequency = payment_frequency;
    }

    public double getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(double payment_amount) {
        this.payment_amount = payment_amount;
    }

    public Long getEmployee() {
        return employee;
    }

    public void setEmployee(Long employee) {
        this.employee = employee;
    }

}
