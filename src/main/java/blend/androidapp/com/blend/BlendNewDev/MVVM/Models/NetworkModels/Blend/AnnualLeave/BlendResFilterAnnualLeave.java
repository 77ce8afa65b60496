/*
 * Response to an annual-leave filter: the matching request records under the annual_leave key,
 * plus a vacation_taken_days total.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendResFilterAnnualLeave {

    /**
     * Gson fills this list only when the key is present. If the key is absent, the getter returns
     * null rather than an empty list.
     */
    @SerializedName("annual_leave")
    @Expose
    private List<BlendResAnnualLeaveDutyRequest> annualLeaveDutyRequests;

    /**
     * Primitive int, so an absent count reads as 0.
     */
    @SerializedName("vacation_taken_days")
    @Expose
    private int vacation_taken_days;

    public BlendResFilterAnnualLeave() {
    }

    public List<BlendResAnnualLeaveDutyRequest> getAnnualLeaveDutyRequests() {
        return annualLeaveDutyRequests;
    }

    public void setAnnualLeaveDutyRequests(List<BlendResAnnualLeaveDutyRequest> annualLeaveDutyRequests) {
        this.annualLeaveDutyRequests = annualLeaveDutyRequests;
    }

    public int getVacation_taken_days() {
        return vacation_taken_days;
    }

    public void setVacation_taken_days(int vacation_taken_days) {
        this.vacation_taken_days = vacation_taken_days;
    }
}
