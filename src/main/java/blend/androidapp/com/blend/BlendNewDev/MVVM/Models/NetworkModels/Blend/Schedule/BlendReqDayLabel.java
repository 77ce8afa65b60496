/*
 * Request body that attaches a text label to a working date. Both values are set in the
 * constructor and only getters exist, so an instance does not change after it is created.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqDayLabel {
    @SerializedName("working_date")
    @Expose
    private String working_date;
    @SerializedName("text")
    @Expose
    private String text;

    /**
     * Leaves both fields null, and Gson omits null fields by default when serializing.
     */
    public BlendReqDayLabel() {
    }

    public BlendReqDayLabel(String working_date, String text) {
        this.working_date = working_date;
        this.text = text;
    }

    public String getWorking_date() {
        return working_date;
    }

    public String getText() {
        return text;
    }
}
