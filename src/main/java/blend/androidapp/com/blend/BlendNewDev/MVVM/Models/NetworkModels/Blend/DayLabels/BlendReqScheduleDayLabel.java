package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayLabels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The label of one day of a week schedule. An empty text removes the day's label. Same names as
 * BlendReqDayLabel.
 */
public class BlendReqScheduleDayLabel {
    /**
     * yyyy-MM-dd
     */
    @SerializedName("working_date")
    @Expose
    private String working_date;

    @SerializedName("text")
    @Expose
    private String text;

    public BlendReqScheduleDayLabel() {
    }

    public BlendReqScheduleDayLabel(String working_date, String text) {
        this.working_date = working_date;
        this.text = text;
    }

    public String getWorking_date() {
        return working_date;
    }

    public void setWorking_date(String working_date) {
        this.working_date = working_date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
