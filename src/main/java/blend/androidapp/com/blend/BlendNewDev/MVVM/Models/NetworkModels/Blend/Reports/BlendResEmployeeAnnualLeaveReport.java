/*
 * One leave record inside an annual leave report, filled by Gson from JSON. Dates and duration
 * arrive as raw strings and are returned unparsed, so any formatting or date arithmetic is up to
 * the caller.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResEmployeeAnnualLeaveReport {
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("working_date")
    @Expose
    private String working_date;
    @SerializedName("return_date")
    @Expose
    private String return_date;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("reason_for_request")
    @Expose
    private String reason_for_request;
    @SerializedName("request_type")
    @Expose
    private int request_type;
    @SerializedName("created_date")
    @Expose
    private String created_date;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getReason_for_request() {
        return reason_for_request;
    }

    public void setReason_for_request(String reason_for_request) {
        this.reason_for_request = reason_for_request;
    }

    public int getRequest_type() {
        return request_type;
    }

    public void setRequest_type(int request_type) {
        this.request_type = request_type;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
