/*
 * Holds a day's labour-cost total and the all-days total, with a DAY value, a background drawable
 * id, a page type and a currency string. Each field has a plain getter and setter with no derived
 * values, so the all-days total is not summed from daily entries here.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

public class TotalDayLabourCostsViewTypeEntry {
    /**
     * Both totals start at zero as doubles; dayEnum starts at MONDAY, backgroundDrawable at zero,
     * the page type at NONE and currency at an empty string.
     */
    private double totalLabourCosts;
    private double allDaysTotalLabourCosts;
    private PublicEnums.DAY dayEnum = PublicEnums.DAY.MONDAY;
    private int backgroundDrawable = 0;
    private PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.NONE;
    private String currency = "";

    public double getTotalLabourCosts() {
        return totalLabourCosts;
    }

    public void setTotalLabourCosts(double totalLabourCosts) {
        this.totalLabourCosts = totalLabourCosts;
    }

    public double getAllDaysTotalLabourCosts() {
        return allDaysTotalLabourCosts;
    }

    public void setAllDaysTotalLabourCosts(double allDaysTotalLabourCosts) {
        this.allDaysTotalLabourCosts = allDaysTotalLabourCosts;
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

    public PublicEnums.SchedulePageType getSchedulePageType() {
        return schedulePageType;
    }

    public void setSchedulePageType(PublicEnums.SchedulePageType schedulePageType) {
        this.schedulePageType = schedulePageType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
