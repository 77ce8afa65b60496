/*
 * Gson reads a day label's id, date and text from a reply into these fields, using the JSON keys
 * in the annotations.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayLabels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stored day label, as DayLabel reads it from schedule replies.
 */
public class BlendResScheduleDayLabel {
    /**
     * Boxed, so null when the reply carries no id.
     */
    @SerializedName("id")
    @Expose
    private Long id;

    /**
     * yyyy-MM-dd
     */
    @SerializedName("working_date")
    @Expose
    private String working_date;

    /**
     * Null when the reply has no text key.
     */
    @SerializedName("text")
    @Expose
    private String text;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
