/*
 * Holds three date strings that Gson sends as the body of a week-schedule copy request: the
 * current schedule's start date and the start and end of a load range. The strings go out exactly
 * as given. Nothing checks that the load range is in order or that the three dates share a format.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqCopyWeekSchedule {

    @SerializedName("current_schedule_start_date")
    @Expose
    private String current_schedule_start_date;

    @SerializedName("load_start_date")
    @Expose
    private String load_start_date;

    @SerializedName("load_end_date")
    @Expose
    private String load_end_date;

    public BlendReqCopyWeekSchedule() {
    }

    /**
     * Stores all three arguments as given and parses none of them.
     */
    public BlendReqCopyWeekSchedule(String current_schedule_start_date, String load_start_date, String load_end_date) {
        this.current_schedule_start_date = current_schedule_start_date;
        this.load_start_date = load_start_date;
        this.load_end_date = load_end_date;
    }


    public String getCurrent_schedule_start_date() {
        return current_schedule_start_date;
    }

    public void setCurrent_schedule_start_date(String current_schedule_start_date) {
        this.current_schedule_start_date = current_schedule_start_date;
    }

    public String getLoad_start_date() {
        return load_start_date;
    }

    public void setLoad_start_date(String load_start_date) {
        this.load_start_date = load_start_date;
    }

    public String getLoad_end_date() {
        return load_end_date;
    }

    public void setLoad_end_date(String load_end_date) {
        this.load_end_date = load_end_date;
    }
}
