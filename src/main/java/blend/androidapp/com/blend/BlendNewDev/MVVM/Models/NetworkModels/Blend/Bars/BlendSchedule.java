/*
 * Gson model of one week schedule: an id, a status code, and the week's start and end dates kept
 * as strings.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A week schedule of the bar in the schedules list.
 */
public class BlendSchedule extends BaseEntry {
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * One of PublicEnums.SCHEDULE_STATUS.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * yyyy-MM-dd, first and last day of the week.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Boxed, so null when the reply has no status, and unboxing it to an int then throws.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Zero-padded yyyy-MM-dd text sorts as a string in calendar order, so compareTo on these dates
     * orders schedules without parsing them.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
