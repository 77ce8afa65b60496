/*
 * Holds one day's summary for a daily schedule view: the date as text, the list of row entries for
 * that day, the schedule id, and day totals of hours, shift count, employee costs and projected
 * sales, plus a currency and an integer target. It is a plain mutable bean with no logic, so
 * whoever builds it fills each field through setters. Getters return the stored references as they
 * are, so the list is shared with the caller rather than copied.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView;

import java.util.List;

public class DailyViewDataEntry {
    /**
     * Stored exactly as given; no parsing or format check happens here.
     */
    private String date_yyyy_MM_dd;
    private List<DailyViewTypeEntry> dailyViewTypeEntryList;
    /**
     * Boxed, so it stays null until set, unlike the primitive totals below, which start at 0.
     */
    private Long scheduleId;

    /**
     * Each total is stored, not computed, so nothing here sums the entries in
     * dailyViewTypeEntryList to fill it.
     */
    private double totalDayWorkingHours;
    private long totalDayShifts;
    private double totalDayEmployeeCosts;
    private double totalDayProjectedSales;

    /**
     * Starts non-null, so getCurrency returns a String even if setCurrency is never called;
     * setCurrency can still store null.
     */
    private String currency = "";

    private int labourCostTarget;

    public String getDate_yyyy_MM_dd() {
        return date_yyyy_MM_dd;
    }

    public void setDate_yyyy_MM_dd(String date_yyyy_MM_dd) {
        this.date_yyyy_MM_dd = date_yyyy_MM_dd;
    }

    public List<DailyViewTypeEntry> getDailyViewTypeEntryList() {
        return dailyViewTypeEntryList;
    }

    public void setDailyViewTypeEntryList(List<DailyViewTypeEntry> dailyViewTypeEntryList) {
        this.dailyViewTypeEntryList = dailyViewTypeEntryList;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public double getTotalDayWorkingHours() {
        return totalDayWorkingHours;
    }

    public void setTotalDayWorkingHours(double totalDayWorkingHours) {
        this.totalDayWorkingHours = totalDayWorkingHours;
    }

    public long getTotalDayShifts() {
        return totalDayShifts;
    }

    public void setTotalDayShifts(long totalDayShifts) {
        this.totalDayShifts = totalDayShifts;
    }

    public double getTotalDayEmployeeCosts() {
        return totalDayEmployeeCosts;
    }

    public void setTotalDayEmployeeCosts(double totalDayEmployeeCosts) {
        this.totalDayEmployeeCosts = totalDayEmployeeCosts;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getTotalDayProjectedSales() {
        return totalDayProjectedSales;
    }

    public void setTotalDayProjectedSales(double totalDayProjectedSales) {
        this.totalDayProjectedSales = totalDayProjectedSales;
    }

    public void setLabourCostTarget(int labourCostTarget) {
        this.labourCostTarget = labourCostTarget;
    }

    public int getLabourCostTarget() {
        return labourCostTarget;
    }
}
