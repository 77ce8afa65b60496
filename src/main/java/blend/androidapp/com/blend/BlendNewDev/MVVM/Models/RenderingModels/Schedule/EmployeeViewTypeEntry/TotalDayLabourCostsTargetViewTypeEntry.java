/*
 * Carries labour-cost target figures for one day and for all days, an int target, a DAY value, a
 * background drawable id, a currency string and a page type. It is a plain holder in which no
 * field is derived from another. The double totals and the int labourCostTarget can therefore
 * disagree unless the caller sets them together.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

public class TotalDayLabourCostsTargetViewTypeEntry {
    private double totalLabourCostsTarget;
    private double allDaysTotalLabourCostsTarget;
    /**
     * An int, unlike the double totals above, so only whole numbers fit; a fractional value must
     * be rounded or truncated by the caller before setLabourCostTarget.
     */
    private int labourCostTarget = 0;
    private PublicEnums.DAY dayEnum = PublicEnums.DAY.MONDAY;
    private int backgroundDrawable = 0;
    /**
     * Starts empty, not null; dayEnum starts at MONDAY and the two totals at zero.
     */
    private String currency = "";
    private PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.NONE;

    public double getTotalLabourCostsTarget() {
        return totalLabourCostsTarget;
    }

    public void setTotalLabourCostsTarget(double totalLabourCostsTarget) {
        this.totalLabourCostsTarget = totalLabourCostsTarget;
    }

    public double getAllDaysTotalLabourCostsTarget() {
        return allDaysTotalLabourCostsTarget;
    }

    public void setAllDaysTotalLabourCostsTarget(double allDaysTotalLabourCostsTarget) {
        this.allDaysTotalLabourCostsTarget = allDaysTotalLabourCostsTarget;
    }

    public PublicEnums.DAY getDayEnum() {
        return dayEnum;
    }

    public void setDayEnum(PublicEnums.DAY dayEnum) {
        this.dayEnum = dayEnum;
    }

    public int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(int backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public PublicEnums.SchedulePageType getSchedulePageType() {
        return schedulePageType;
    }

    public void setSchedulePageType(PublicEnums.SchedulePageType schedulePageType) {
        this.schedulePageType = schedulePageType;
    }

    public int getLabourCostTarget() {
        return labourCostTarget;
    }

    public void setLabourCostTarget(int labourCostTarget) {
        this.labourCostTarget = labourCostTarget;
    }
}
