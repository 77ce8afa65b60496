/*
 * One leave or duty request record as Gson parses it: two ids, date and time strings, integer
 * status and type codes, a day count and a free-text reason, each under its own JSON key. It is
 * the element type of the annual_leave list in BlendResFilterAnnualLeave. Besides the empty
 * constructor, a ten-argument constructor sets every field in declaration order, and each field
 * has a getter and a setter.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResAnnualLeaveDutyRequest {
    /**
     * id and employee are boxed Longs, so a missing or null key leaves them null, and unboxing
     * them to long then throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Long id;

    @SerializedName("employee")
    @Expose
    private Long employee;

    /**
     * The dates and times stay as raw strings. Nothing here parses them, so any comparison or date
     * arithmetic is up to the caller.
     */
    @SerializedName("working_date")
    @Expose
    private String working_date;

    @SerializedName("return_date")
    @Expose
    private String return_date;

    @SerializedName("from_time")
    @Expose
    private String from_time;

    @SerializedName("until_time")
    @Expose
    private String until_time;

    /**
     * status and request_type are bare int codes with no meaning given in this class. An absent
     * key leaves 0, which looks the same as a real 0.
     */
    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("request_type")
    @Expose
    private int request_type;

    /**
     * Primitive int, so a missing key reads as 0 days.
     */
    @SerializedName("duration_days")
    @Expose
    private int duration_days;

    @SerializedName("reason_for_request")
    @Expose
    private String reason_for_request;

    public BlendResAnnualLeaveDutyRequest() {
    }

    /**
     * Arguments follow field order. id and employee are both Long, and the four date and time
     * values are all String, so swapping any two of them still compiles and silently stores the
     * wrong values.
     */
    public BlendResAnnualLeaveDutyRequest(Long id, Long employee, String working_date, String return_date, String from_time, String until_time, int status, int request_type, int duration_days, String reason_for_request) {
        this.id = id;
        this.employee = employee;
        this.working_date = working_date;
        this.return_date = return_date;
        this.from_time = from_time;
        this.until_time = until_time;
        this.status = status;
        this.request_type = request_type;
        this.duration_days = duration_days;
        this.reason_for_request = reason_for_request;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEmployee() {
        return employee;
    }

    public void setEmployee(Long employee) {
        this.employee = employee;
    }

    public String getWorking_date() {
        return working_date;
    }

    public void setWorking_date(String working_date) {
        this.working_date = working_date;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getUntil_time() {
        return until_time;
    }

    public void setUntil_time(String until_time) {
        this.until_time = until_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRequest_type() {
        return request_type;
    }

    public void setRequest_type(int request_type) {
        this.request_type = request_type;
    }

    public int getDuration_days() {
        return duration_days;
    }

    public void setDuration_days(int duration_days) {
        this.duration_days = duration_days;
    }

    public String getReason_for_request() {
        return reason_for_request;
    }

    public void setReason_for_request(String reason_for_request) {
        this.reason_for_request = reason_for_request;
    }
}
