/*
 * Holds the figures for one day's projected-sales cell on a schedule: that day's total, the total
 * over all days, and how to show it (a background drawable id, a currency string and the page
 * type). The constructor defaults the day to MONDAY, the drawable to 0, the currency to "" and the
 * page type to NONE, while both sales totals keep Java's default of 0.0 until set. Nothing here
 * computes or checks the totals; callers fill both through the setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

public class TotalDayProjectedSalesViewTypeEntry {

    private PublicEnums.DAY dayEnum;
    private double totalProjectedSales;
    /**
     * Stored on its own rather than summed here, so it stays whatever the caller last set even if
     * the per-day values change.
     */
    private double allDaysTotalProjectedSales;
    private int backgroundDrawable;
    private String currency;
    private PublicEnums.SchedulePageType schedulePageType;

    public TotalDayProjectedSalesViewTypeEntry(){
        dayEnum = PublicEnums.DAY.MONDAY;
        backgroundDrawable = 0;
        currency = "";
        schedulePageType = PublicEnums.SchedulePageType.NONE;
    }

    public double getTotalProjectedSales() {
        return totalProjectedSales;
    }

    public void setTotalProjectedSales(double totalProjectedSales) {
        this.totalProjectedSales = totalProjectedSales;
    }

    public double getAllDaysTotalProjectedSales() {
        return allDaysTotalProjectedSales;
    }

    public void setAllDaysTotalProjectedSales(double allDaysTotalProjectedSales) {
        this.allDaysTotalProjectedSales = allDaysTotalProjectedSales;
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
}
