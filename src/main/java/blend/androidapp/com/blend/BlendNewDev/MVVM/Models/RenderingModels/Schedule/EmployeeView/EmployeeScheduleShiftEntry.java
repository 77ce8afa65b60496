/*
 * Holds the figures for one category's employee-view week schedule: a map of employee week
 * entries, totals of working hours, employee costs and shift counts for each weekday and for the
 * whole week, and a schedule id. Every member is a plain field with a getter and a setter, so
 * nothing here computes or cross-checks a value, and each getter returns exactly what its setter
 * last stored. The totals start at zero and the map starts null, so an entry read before being
 * filled reports zero figures and has no employee groups.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderEntry;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * T is the type of the category id; the id and its Class object go straight to BaseRenderEntry,
 * and the compiler ties the two together through T.
 */
public class EmployeeScheduleShiftEntry<T> extends BaseRenderEntry<T> {

    // Week shift entries of the employees, grouped by category id.
    // Each EmployeeWeekShiftEntry holds the shifts of one employee for every day of the week.
    private LinkedHashMap<Long, List<EmployeeWeekShiftEntry>> categoryEmployeeWeekShiftEntriesMap;
    /**
     * The two grand totals are stored independently; neither is derived from the other or from the
     * daily fields below.
     */
    private double allStaffTotalWorkingHours = 0;
    private double allDaysTotalWorkingHours = 0;

    /**
     * Daily hours are independent of allDaysTotalWorkingHours: setting 8 for Monday and 6 for
     * Tuesday leaves the all-days value at whatever was last set for it, not 14, unless 14 is set
     * as well.
     */
    private double mondayTotalWorkingHours = 0;
    private double tuesdayTotalWorkingHours = 0;
    private double wednesdayTotalWorkingHours = 0;
    private double thursdayTotalWorkingHours = 0;
    private double fridayTotalWorkingHours = 0;
    private double saturdayTotalWorkingHours = 0;
    private double sundayTotalWorkingHours = 0;

    /**
     * The same rule holds for costs: totalAllDaysEmployeeCosts is not summed from the seven daily
     * values here.
     */
    private double totalMondayEmployeeCosts = 0;
    private double totalTuesdayEmployeeCosts = 0;
    private double totalWednesdayEmployeeCosts = 0;
    private double totalThursdayEmployeeCosts = 0;
    private double totalFridayEmployeeCosts = 0;
    private double totalSaturdayEmployeeCosts = 0;
    private double totalSundayEmployeeCosts = 0;
    private double totalAllDaysEmployeeCosts = 0;

    /**
     * Shift counts are whole numbers kept as long, and totalAllDaysShifts is likewise set on its
     * own rather than added up from the days.
     */
    private long totalMondayShifts = 0;
    private long totalTuesdayShifts = 0;
    private long totalWednesdayShifts = 0;
    private long totalThursdayShifts = 0;
    private long totalFridayShifts = 0;
    private long totalSaturdayShifts = 0;
    private long totalSundayShifts = 0;
    private long totalAllDaysShifts = 0;

    /**
     * A boxed Long that starts at 0L rather than null, so the getter yields 0 until set; the
     * setter also accepts null, and unboxing a null into a long throws NullPointerException.
     */
    private Long scheduleId = 0L;

    /**
     * The category id and its type are passed on unchanged; no other field is set here.
     */
    public EmployeeScheduleShiftEntry(T categoryId, Class<T> categoryType) {
        super(categoryId, categoryType);
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through the returned reference
     * show up in this entry.
     */
    public LinkedHashMap<Long, List<EmployeeWeekShiftEntry>> getCategoryEmployeeWeekShiftEntriesMap() {
        return categoryEmployeeWeekShiftEntriesMap;
    }

    /**
     * Keeps the caller's map by reference; later changes the caller makes to it are seen by anyone
     * reading this entry.
     */
    public void setCategoryEmployeeWeekShiftEntriesMap(LinkedHashMap<Long, List<EmployeeWeekShiftEntry>> categoryEmployeeWeekShiftEntriesMap) {
        this.categoryEmployeeWeekShiftEntriesMap = categoryEmployeeWeekShiftEntriesMap;
    }

    public double getAllStaffTotalWorkingHours() {
        return allStaffTotalWorkingHours;
    }

    public void setAllStaffTotalWorkingHours(double allStaffTotalWorkingHours) {
        this.allStaffTotalWorkingHours = allStaffTotalWorkingHours;
    }

    public double getAllDaysTotalWorkingHours() {
        return allDaysTotalWorkingHours;
    }

    public void setAllDaysTotalWorkingHours(double allDaysTotalWorkingHours) {
        this.allDaysTotalWorkingHours = allDaysTotalWorkingHours;
    }

    public double getMondayTotalWorkingHours() {
        return mondayTotalWorkingHours;
    }

    public void setMondayTotalWorkingHours(double mondayTotalWorkingHours) {
        this.mondayTotalWorkingHours = mondayTotalWorkingHours;
    }

    public double getTuesdayTotalWorkingHours() {
        return tuesdayTotalWorkingHours;
    }

    public void setTuesdayTotalWorkingHours(double tuesdayTotalWorkingHours) {
        this.tuesdayTotalWorkingHours = tuesdayTotalWorkingHours;
    }

    public double getWednesdayTotalWorkingHours() {
        return wednesdayTotalWorkingHours;
    }

    public void setWednesdayTotalWorkingHours(double wednesdayTotalWorkingHours) {
        this.wednesdayTotalWorkingHours = wednesdayTotalWorkingHours;
    }

    public double getThursdayTotalWorkingHours() {
        return thursdayTotalWorkingHours;
    }

    public void setThursdayTotalWorkingHours(double thursdayTotalWorkingHours) {
        this.thursdayTotalWorkingHours = thursdayTotalWorkingHours;
    }

    public double getFridayTotalWorkingHours() {
        return fridayTotalWorkingHours;
    }

    public void setFridayTotalWorkingHours(double fridayTotalWorkingHours) {
        this.fridayTotalWorkingHours = fridayTotalWorkingHours;
    }

    public double getSaturdayTotalWorkingHours() {
        return saturdayTotalWorkingHours;
    }

    public void setSaturdayTotalWorkingHours(double saturdayTotalWorkingHours) {
        this.saturdayTotalWorkingHours = saturdayTotalWorkingHours;
    }

    public double getSundayTotalWorkingHours() {
        return sundayTotalWorkingHours;
    }

    public void setSundayTotalWorkingHours(double sundayTotalWorkingHours) {
        this.sundayTotalWorkingHours = sundayTotalWorkingHours;
    }

    /**
     * May return null if null was stored through the setter, despite the 0L start value.
     */
    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public double getTotalMondayEmployeeCosts() {
        return totalMondayEmployeeCosts;
    }

    public void setTotalMondayEmployeeCosts(double totalMondayEmployeeCosts) {
        this.totalMondayEmployeeCosts = totalMondayEmployeeCosts;
    }

    public double getTotalTuesdayEmployeeCosts() {
        return totalTuesdayEmployeeCosts;
    }

    public void setTotalTuesdayEmployeeCosts(double totalTuesdayEmployeeCosts) {
        this.totalTuesdayEmployeeCosts = totalTuesdayEmployeeCosts;
    }

    public double getTotalWednesdayEmployeeCosts() {
        return totalWednesdayEmployeeCosts;
    }

    public void setTotalWednesdayEmployeeCosts(double totalWednesdayEmployeeCosts) {
        this.totalWednesdayEmployeeCosts = totalWednesdayEmployeeCosts;
    }

    public double getTotalThursdayEmployeeCosts() {
        return totalThursdayEmployeeCosts;
    }

    public void setTotalThursdayEmployeeCosts(double totalThursdayEmployeeCosts) {
        this.totalThursdayEmployeeCosts = totalThursdayEmployeeCosts;
    }

    public double getTotalFridayEmployeeCosts() {
        return totalFridayEmployeeCosts;
    }

    public void setTotalFridayEmployeeCosts(double totalFridayEmployeeCosts) {
        this.totalFridayEmployeeCosts = totalFridayEmployeeCosts;
    }

    public double getTotalSaturdayEmployeeCosts() {
        return totalSaturdayEmployeeCosts;
    }

    public void setTotalSaturdayEmployeeCosts(double totalSaturdayEmployeeCosts) {
        this.totalSaturdayEmployeeCosts = totalSaturdayEmployeeCosts;
    }

    public double getTotalSundayEmployeeCosts() {
        return totalSundayEmployeeCosts;
    }

    public void setTotalSundayEmployeeCosts(double totalSundayEmployeeCosts) {
        this.totalSundayEmployeeCosts = totalSundayEmployeeCosts;
    }

    /**
     * Returns only the value last set, with no link to the seven daily cost fields.
     */
    public double getTotalAllDaysEmployeeCosts() {
        return totalAllDaysEmployeeCosts;
    }

    public void setTotalAllDaysEmployeeCosts(double totalAllDaysEmployeeCosts) {
        this.totalAllDaysEmployeeCosts = totalAllDaysEmployeeCosts;
    }

    public long getTotalMondayShifts() {
        return totalMondayShifts;
    }

    public void setTotalMondayShifts(long totalMondayShifts) {
        this.totalMondayShifts = totalMondayShifts;
    }

    public long getTotalTuesdayShifts() {
        return totalTuesdayShifts;
    }

    public void setTotalTuesdayShifts(long totalTuesdayShifts) {
        this.totalTuesdayShifts = totalTuesdayShifts;
    }

    public long getTotalWednesdayShifts() {
        return totalWednesdayShifts;
    }

    public void setTotalWednesdayShifts(long totalWednesdayShifts) {
        this.totalWednesdayShifts = totalWednesdayShifts;
    }

    public long getTotalThursdayShifts() {
        return totalThursdayShifts;
    }

    public void setTotalThursdayShifts(long totalThursdayShifts) {
        this.totalThursdayShifts = totalThursdayShifts;
    }

    public long getTotalFridayShifts() {
        return totalFridayShifts;
    }

    public void setTotalFridayShifts(long totalFridayShifts) {
        this.totalFridayShifts = totalFridayShifts;
    }

    public long getTotalSaturdayShifts() {
        return totalSaturdayShifts;
    }

    public void setTotalSaturdayShifts(long totalSaturdayShifts) {
        this.totalSaturdayShifts = totalSaturdayShifts;
    }

    public long getTotalSundayShifts() {
        return totalSundayShifts;
    }

    public void setTotalSundayShifts(long totalSundayShifts) {
        this.totalSundayShifts = totalSundayShifts;
    }

    /**
     * Like the other all-days fields, this count reflects only its own setter.
     */
    public long getTotalAllDaysShifts() {
        return totalAllDaysShifts;
    }

    public void setTotalAllDaysShifts(long totalAllDaysShifts) {
        this.totalAllDaysShifts = totalAllDaysShifts;
    }
}
