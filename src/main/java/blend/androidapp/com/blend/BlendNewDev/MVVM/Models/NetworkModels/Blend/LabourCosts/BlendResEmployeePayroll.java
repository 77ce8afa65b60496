/*
 * Receives a payroll record from a JSON response with the same keys and defaults as
 * BlendReqEmployeePayroll. Gson builds it through the implicit no-arg constructor, so the field
 * initializers run first.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResEmployeePayroll {

    @SerializedName("id")
    @Expose
    private long id;
    /**
     * If the response has no such key, the initializer's 0 is kept.
     */
    @SerializedName("payment_frequency")
    @Expose
    private int payment_frequency = 0;
    @SerializedName("payment_amount")
    @Expose
    private double payment_amount = 0.0;
    /**
     * Keeps -1 when the key is missing, but an explicit JSON null overwrites it with null.
     */
    @SerializedName("employee")
    @Expose
    private Long employee = -1L;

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
