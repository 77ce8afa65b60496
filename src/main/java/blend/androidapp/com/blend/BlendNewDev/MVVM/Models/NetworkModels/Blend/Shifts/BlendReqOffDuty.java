/*
 * Request body for an off-duty request, serialized by Gson into working_date, reason_for_request,
 * from_time, until_time, return_date and request_type. The overloaded constructors choose which
 * optional fields get filled: date and reason only, a time-range form, or a return-date form.
 * Dates and times are plain strings, so their format is whatever the caller passes in.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqOffDuty extends BaseEntry {

    @Expose
    @SerializedName("working_date")
    private String working_date;


    @Expose
    @SerializedName("reason_for_request")
    private String reason_for_request;

    @Expose
    @SerializedName("from_time")
    private String from_time;

    @Expose
    @SerializedName("until_time")
    private String until_time;

    @Expose
    @SerializedName("return_date")
    private String return_date;

    /**
     * A primitive int, so it is 0 unless set. Unlike the string fields left null, it is written to
     * the JSON even when never assigned.
     */
    @Expose
    @SerializedName("request_type")
    private int request_type;

    public BlendReqOffDuty(){

    }

    /**
     * Leaves request_type at 0, and from_time, until_time and return_date at null. Gson omits
     * those null keys by default.
     */
    public BlendReqOffDuty(String working_date, String reason_for_request) {
        this.working_date = working_date;
        this.reason_for_request = reason_for_request;
    }

    public BlendReqOffDuty(int request_type, String working_date, String reason_for_request) {
        this.request_type = request_type;
        this.working_date = working_date;
        this.reason_for_request = reason_for_request;
    }

    /**
     * Argument order differs from field order: the reason comes last, after the two time strings.
     * Only this overload fills from_time and until_time.
     */
    public BlendReqOffDuty(int request_type, String working_date, String from_time, String until_time, String reason_for_request) {
        this.request_type = request_type;
        this.working_date = working_date;
        this.from_time = from_time;
        this.until_time = until_time;
        this.reason_for_request = reason_for_request;
    }

    /**
     * The third argument goes to return_date, not from_time. A call with an int and three strings
     * picks this overload and leaves both time fields null.
     */
    public BlendReqOffDuty(int request_type, String working_date, String return_date, String reason_for_request) {
        this.request_type = request_type;
        this.working_date = working_date;
        this.return_date = return_date;
        this.reason_for_request = reason_for_request;
    }


    public String getWorking_date() {
        return working_date;
    }

    public void setWorking_date(String working_date) {
        this.working_date = working_date;
    }

    public String getReason_for_request() {
        return reason_for_request;
    }

    public void setReason_for_request(String reason_for_request) {
        this.reason_for_request = reason_for_request;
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

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public int getRequest_type() {
        return request_type;
    }

    public void setRequest_type(int request_type) {
        this.request_type = request_type;
    }
}
