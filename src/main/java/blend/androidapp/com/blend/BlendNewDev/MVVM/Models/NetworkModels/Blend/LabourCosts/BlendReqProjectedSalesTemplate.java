package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The projected sales of each weekday and the labour cost target, for the bar's template or for
 * one week schedule. Days not set are sent as 0.
 */
public class BlendReqProjectedSalesTemplate {
    /**
     * Projected sales of the day, in the bar's currency.
     */
    @SerializedName("monday")
    @Expose
    private double monday;

    @SerializedName("tuesday")
    @Expose
    private double tuesday;

    @SerializedName("wednesday")
    @Expose
    private double wednesday;

    @SerializedName("thursday")
    @Expose
    private double thursday;

    @SerializedName("friday")
    @Expose
    private double friday;

    @SerializedName("saturday")
    @Expose
    private double saturday;

    @SerializedName("sunday")
    @Expose
    private double sunday;

    /**
     * Target labour cost as a percentage of sales.
     */
    @SerializedName("labor_cost_target")
    @Expose
    private double labor_cost_target;

    public double getMonday() {
        return monday;
    }

    public void setMonday(double monday) {
        this.monday = monday;
    }

    public double getTuesday() {
        return tuesday;
    }

    public void setTuesday(double tuesday) {
        this.tuesday = tuesday;
    }

    public double getWednesday() {
        return wednesday;
    }

    public void setWednesday(double wednesday) {
        this.wednesday = wednesday;
    }

    public double getThursday() {
        return thursday;
    }

    public void setThursday(double thursday) {
        this.thursday = thursday;
    }

    public double getFriday() {
        return friday;
    }

    public void setFriday(double friday) {
        this.friday = friday;
    }

    public double getSaturday() {
        return saturday;
    }

    public void setSaturday(double saturday) {
        this.saturday = saturday;
    }

    public double getSunday() {
        return sunday;
    }

    public void setSunday(double sunday) {
        this.sunday = sunday;
    }

    public double getLabor_cost_target() {
        return labor_cost_target;
    }

    public void setLabor_cost_target(double labor_cost_target) {
        this.labor_cost_target = labor_cost_target;
    }
}
