/*
 * Filter payload for annual-leave queries: a date range held as strings and an optional employee
 * id, mapped to the from_date, until_date and employee keys.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqFilterAnnualLeave {
    /**
     * The dates are stored exactly as the caller supplies them; nothing here parses or checks
     * their format.
     */
    @SerializedName("from_date")
    @Expose
    private String from_date;

    @SerializedName("until_date")
    @Expose
    private String until_date;

    /**
     * A boxed Long, so it can be left null. With Gson's default settings, null fields are left out
     * of the serialised JSON.
     */
    @SerializedName("employee")
    @Expose
    private Long employee;

    public BlendReqFilterAnnualLeave() {
    }

    public BlendReqFilterAnnualLeave(String from_date, String until_date, Long employee) {
        this.from_date = from_date;
        this.until_date = until_date;
        this.employee = employee;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getUntil_date() {
        return until_date;
    }

    public void setUntil_date(String until_date) {
        this.until_date = until_date;
    }

    public Long getEmployee() {
        return employee;
    }

    public void setEmployee(Long employee) {
        this.employee = employee;
    }
}
