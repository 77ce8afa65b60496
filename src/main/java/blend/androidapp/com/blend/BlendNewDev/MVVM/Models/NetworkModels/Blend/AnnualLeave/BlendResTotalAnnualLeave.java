/*
 * Yearly leave total for one employee, which Gson reads from the employee_id, taken_annual_leave
 * and year keys. With only an empty constructor, instances come from deserialisation or from the
 * setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResTotalAnnualLeave {

    /**
     * All three fields are primitives, so missing keys read as 0 rather than null, and a zero
     * total cannot be told apart from an absent one.
     */
    @SerializedName("employee_id")
    @Expose
    private long employee_id;

    @SerializedName("taken_annual_leave")
    @Expose
    private long taken_annual_leave;

    @SerializedName("year")
    @Expose
    private int year;


    public BlendResTotalAnnualLeave() {
    }


    public long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(long employee_id) {
        this.employee_id = employee_id;
    }

    public long getTaken_annual_leave() {
        return taken_annual_leave;
    }

    public void setTaken_annual_leave(long taken_annual_leave) {
        this.taken_annual_leave = taken_annual_leave;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
