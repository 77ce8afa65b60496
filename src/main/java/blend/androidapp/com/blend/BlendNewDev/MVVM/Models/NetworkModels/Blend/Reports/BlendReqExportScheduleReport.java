package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the server to export the shifts of a period as a report and send it to the manager.
 */
public class BlendReqExportScheduleReport {
    /**
     * yyyy-MM-dd, first and last day of the period, both included.
     */
    @SerializedName("start_date")
    @Expose
    private String start_date;

    @SerializedName("end_date")
    @Expose
    private String end_date;

    public BlendReqExportScheduleReport() {
    }

    public BlendReqExportScheduleReport(String start_date, String end_date) {
        this.start_date = start_date;
        this.end_date = end_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
