/*
 * Gathers in one object what an employee-based schedule view reads: the days data, the
 * per-employee entries, a week-bar reviews entry, a short-on-staff flag, the position of the first
 * pending request, and schedule totals for shifts, hours, labour cost, labour cost percentage and
 * currency symbol. It only stores and returns these values. It computes none of them and has no
 * binding method of its own, so whoever fills it must set every value it needs through the
 * setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;

import java.util.List;

public class ScheduleEmployeeViewEntry<T> extends BaseRenderEntry<T>
{
    private ScheduleDaysDataEntry scheduleDaysDataEntry;
    /**
     * Null until setEmployeeViewEntries is called. The getter returns the same list reference that
     * was set, so changes made through it are seen by every holder of that reference.
     */
    private List<EmployeeViewEntry> employeeViewEntries;

    private boolean isShortOnStaff;
    private WeekBarReviewsEntry weekBarReviewsEntry;
    /**
     * Starts at -1, an index no list can hold, so a value below zero shows that no position has
     * been set.
     */
    private int firstPendingRequestPos;

    /**
     * Totals are only stored here, and nothing in this class ties the percentage to the cost or
     * the hours to the shift count, so callers must set them consistently.
     */
    private long scheduleTotalWorkingShifts;
    private double scheduleTotalWorkingHours;
    private double scheduleLabourCost;
    private double scheduleLabourCostPercentage;
    /**
     * Starts as an empty string rather than null, so reading it before setScheduleCurrencySymbol
     * runs never yields null.
     */
    private String scheduleCurrencySymbol;

    public ScheduleEmployeeViewEntry(T data, Class<T> type) {
        super(data, type);
        isShortOnStaff = false;
        firstPendingRequestPos = -1;

        scheduleTotalWorkingShifts = 0;
        scheduleTotalWorkingHours = 0.0;
        scheduleLabourCost = 0.0;
        scheduleLabourCostPercentage = 0.0;
        scheduleCurrencySymbol = "";
    }

    public List<EmployeeViewEntry> getEmployeeViewEntries() {
        return employeeViewEntries;
    }

    public void setEmployeeViewEntries(List<EmployeeViewEntry> employeeViewEntries) {
        this.employeeViewEntries = employeeViewEntries;
    }

    public boolean isShortOnStaff() {
        return isShortOnStaff;
    }

    public void setShortOnStaff(boolean shortOnStaff) {
        isShortOnStaff = shortOnStaff;
    }

    public WeekBarReviewsEntry getWeekBarReviewsEntry() {
        return weekBarReviewsEntry;
    }

    public void setWeekBarReviewsEntry(WeekBarReviewsEntry weekBarReviewsEntry) {
        this.weekBarReviewsEntry = weekBarReviewsEntry;
    }

    public int getFirstPendingRequestPos() {
        return firstPendingRequestPos;
    }

    public void setFirstPendingRequestPos(int firstPendingRequestPos) {
        this.firstPendingRequestPos = firstPendingRequestPos;
    }

    public long getScheduleTotalWorkingShifts() {
        return scheduleTotalWorkingShifts;
    }

    public void setScheduleTotalWorkingShifts(long scheduleTotalWorkingShifts) {
        this.scheduleTotalWorkingShifts = scheduleTotalWorkingShifts;
    }

    public double getScheduleTotalWorkingHours() {
        return scheduleTotalWorkingHours;
    }

    public void setScheduleTotalWorkingHours(double scheduleTotalWorkingHours) {
        this.scheduleTotalWorkingHours = scheduleTotalWorkingHours;
    }

    public double getScheduleLabourCost() {
        return scheduleLabourCost;
    }

    public void setScheduleLabourCost(double scheduleLabourCost) {
        this.scheduleLabourCost = scheduleLabourCost;
    }

    public double getScheduleLabourCostPercentage() {
        return scheduleLabourCostPercentage;
    }

    public void setScheduleLabourCostPercentage(double scheduleLabourCostPercentage) {
        this.scheduleLabourCostPercentage = scheduleLabourCostPercentage;
    }

    public String getScheduleCurrencySymbol() {
        return scheduleCurrencySymbol;
    }

    public void setScheduleCurrencySymbol(String scheduleCurrencySymbol) {
        this.scheduleCurrencySymbol = scheduleCurrencySymbol;
    }

    public ScheduleDaysDataEntry getScheduleDaysDataEntry() {
        return scheduleDaysDataEntry;
    }

    public void setScheduleDaysDataEntry(ScheduleDaysDataEntry scheduleDaysDataEntry) {
        this.scheduleDaysDataEntry = scheduleDaysDataEntry;
    }
}
