/*
 * One shift row in an employee shift report, deserialized by Gson. Apart from the week-day number,
 * every value is held as a String exactly as received, including times, duration, pay amount and
 * total cost. The class does no parsing, rounding or currency handling. BlendResShiftReport holds
 * a list of these rows for each employee.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResEmployeeShiftReport {
    @SerializedName("week_day")
    @Expose
    private int week_day;
    @SerializedName("working_date")
    @Expose
    private String working_date;
    @SerializedName("shift_name")
    @Expose
    private String shift_name;
    @SerializedName("start_time")
    @Expose
    private String start_time;
    @SerializedName("end_time")
    @Expose
    private String end_time;
    @SerializedName("start_time_split")
    @Expose
    private String start_time_split;
    @SerializedName("end_time_split")
    @Expose
    private String end_time_split;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("employee_payment_frequency")
    @Expose
    private String employee_payment_frequency;
    @SerializedName("employee_payment_amount")
    @Expose
    private String employee_payment_amount;
    @SerializedName("shift_total_cost")
    @Expose
    private String shift_total_cost;

    /**
     * The accessors are ordered differently from the fields. This does not affect the JSON,
     * because Gson maps by the annotated names.
     */
    public String getWorking_date() {
        return working_date;
    }

    public void setWorking_date(String working_date) {
        this.working_date = working_date;
    }

    public int getWeek_day() {
        return week_day;
    }

    public void setWeek_day(int week_day) {
        this.week_day = week_day;
    }

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time_split() {
        return start_time_split;
    }

    public void setStart_time_split(String start_time_split) {
        this.start_time_split = start_time_split;
    }

    public String getEnd_time_split() {
        return end_time_split;
    }

    public void setEnd_time_split(String end_time_split) {
        this.end_time_split = end_time_split;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEmployee_payment_frequency() {
        return employee_payment_frequency;
    }

    public void setEmployee_payment_frequency(String employee_payment_frequency) {
        this.employee_payment_frequency = employee_payment_frequency;
    }

    public String getEmployee_payment_amount() {
        return employee_payment_amount;
    }

    public void setEmployee_payment_amount(String employee_payment_amount) {
        this.employee_payment_amount = employee_payment_amount;
    }

    public String getShift_total_cost() {
        return shift_total_cost;
    }

    public void setShift_total_cost(String shift_total_cost) {
        this.shift_total_cost = shift_total_cost;
    }
}
