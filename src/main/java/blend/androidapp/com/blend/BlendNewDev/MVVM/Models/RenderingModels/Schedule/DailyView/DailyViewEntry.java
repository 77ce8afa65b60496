/*
 * Carries the data for one day in the daily view: employee shift entries grouped under Long keys
 * in a LinkedHashMap, day totals of hours, costs and shift count, and a schedule id. The object
 * and its class go to the base entry constructor. Everything else is set afterwards through
 * setters, and no value is derived here.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderEntry;

import java.util.LinkedHashMap;
import java.util.List;

public class DailyViewEntry<T> extends BaseRenderEntry<T> {
    /**
     * LinkedHashMap iterates in insertion order, so groups come out in the order the builder put
     * them. The map is null until set, and the setter stores the caller's map without copying.
     */
    private LinkedHashMap<Long, List<EmployeeDailyShiftEntry>> categoryEmployeeDayShiftEntriesMap;

    private double totalDayWorkingHours = 0;
    private double totalDayEmployeeCosts = 0;
    private long totalDayShifts = 0;

    /**
     * Defaults to 0L rather than null, unlike the same field in DailyViewDataEntry, so unboxing an
     * unset id does not throw.
     */
    private Long scheduleId = 0L;

    public DailyViewEntry(T object, Class<T> clazz) {
        super(object, clazz);
    }

    public LinkedHashMap<Long, List<EmployeeDailyShiftEntry>> getCategoryEmployeeDayShiftEntriesMap() {
        return categoryEmployeeDayShiftEntriesMap;
    }

    public void setCategoryEmployeeDayShiftEntriesMap(LinkedHashMap<Long, List<EmployeeDailyShiftEntry>> categoryEmployeeDayShiftEntriesMap) {
        this.categoryEmployeeDayShiftEntriesMap = categoryEmployeeDayShiftEntriesMap;
    }

    public double getTotalDayWorkingHours() {
        return totalDayWorkingHours;
    }

    public void setTotalDayWorkingHours(double totalDayWorkingHours) {
        this.totalDayWorkingHours = totalDayWorkingHours;
    }

    public double getTotalDayEmployeeCosts() {
        return totalDayEmployeeCosts;
    }

    public void setTotalDayEmployeeCosts(double totalDayEmployeeCosts) {
        this.totalDayEmployeeCosts = totalDayEmployeeCosts;
    }

    public long getTotalDayShifts() {
        return totalDayShifts;
    }

    public void setTotalDayShifts(long totalDayShifts) {
        this.totalDayShifts = totalDayShifts;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }
}
