/*
 * Holds a Gson request body that sets a payment amount and frequency for one shift entry,
 * identified by entry_id.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqLabourCost {

    @SerializedName("entry_id")
    @Expose
    private Long entry_id;

    /**
     * Kept as a string, so the caller controls the number's formatting and the JSON carries it as
     * a quoted value rather than a number.
     */
    @SerializedName("payment_amount")
    @Expose
    private String payment_amount;

    /**
     * A primitive int, so the no-arg constructor leaves it at 0 and it is always written, since it
     * cannot be null.
     */
    @SerializedName("payment_frequency")
    @Expose
    private int payment_frequency;

    public BlendReqLabourCost() {
    }

    public BlendReqLabourCost(Long entry_id, String payment_amount, int payment_frequency) {
        this.entry_id = entry_id;
        this.payment_amount = payment_amount;
        this.payment_frequency = payment_frequency;
    }

    public Long getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(Long entry_id) {
        this.entry_id = entry_id;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public int getPayment_frequency() {
        return payment_frequency;
    }

    public void setPayment_frequency(int payment_frequency) {
        this.payment_frequency = payment_frequency;
    }
}
