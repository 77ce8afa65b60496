/*
 * Holds one day's working-hour and shift totals next to all-days totals, plus a day name, a DAY
 * value, a background drawable id and a page type. Nothing is computed here. The per-day and
 * all-days fields are set separately, so the class does not keep the all-days total equal to the
 * sum of the daily ones, and callers must update both. Hours are doubles and shift counts are
 * longs, all starting at zero.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

public class TotalDayHoursViewTypeEntry {

    /**
     * The day string and dayEnum are set independently of each other; dayEnum starts at MONDAY
     * even while day is still null.
     */
    private String day;
    private double totalWorkingHours = 0;
    private double allDaysTotalWorkingHours = 0;
    private long totalWorkingShifts = 0;
    private long allDaysTotalWorkingShifts = 0;
    /**
     * Starts at zero, and the setter stores any int as given with no check.
     */
    private int backgroundDrawable = 0;
    private PublicEnums.DAY dayEnum = PublicEnums.DAY.MONDAY;
    private PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.NONE;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public double getTotalWorkingHours() {
        return totalWorkingHours;
    }

    public void setTotalWorkingHours(double totalWorkingHours) {
        this.totalWorkingHours = totalWorkingHours;
    }

    public double getAllDaysTotalWorkingHours() {
        return allDaysTotalWorkingHours;
    }

    public void setAllDaysTotalWorkingHours(double allDaysTotalWorkingHours) {
        this.allDaysTotalWorkingHours = allDaysTotalWorkingHours;
    }

    public long getTotalWorkingShifts() {
        return totalWorkingShifts;
    }

    public void setTotalWorkingShifts(long totalWorkingShifts) {
        this.totalWorkingShifts = totalWorkingShifts;
    }

    public long getAllDaysTotalWorkingShifts() {
        return allDaysTotalWorkingShifts;
    }

    public void setAllDaysTotalWorkingShifts(long allDaysTotalWorkingShifts) {
        this.allDaysTotalWorkingShifts = allDaysTotalWorkingShifts;
    }

    public PublicEnums.SchedulePageType getSchedulePageType() {
        return schedulePageType;
    }

    public void setSchedulePageType(PublicEnums.SchedulePageType schedulePageType) {
        this.schedulePageType = schedulePageType;
    }

    public int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(int backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public PublicEnums.DAY getDayEnum() {
        return dayEnum;
    }

    public void setDayEnum(PublicEnums.DAY dayEnum) {
        this.dayEnum = dayEnum;
    }
}
