package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the server to send the manager a printable version of the schedule of a period.
 */
public class BlendReqExportPrintableScheduleReport {
    /**
     * yyyy-MM-dd, first and last day of the period, both included.
     */
    @SerializedName("start_date")
    @Expose
    private String start_date;

    @SerializedName("end_date")
    @Expose
    private String end_date;

    public BlendReqExportPrintableScheduleReport() {
    }

    public BlendReqExportPrintableScheduleReport(String start_date, String end_date) {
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
