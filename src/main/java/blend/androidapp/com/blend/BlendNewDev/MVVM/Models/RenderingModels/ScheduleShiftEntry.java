/*
 * Gathers what a shift-based schedule view reads: the days data, a list of shift view entries, a
 * week-bar reviews entry, a short-on-staff flag, the position of the first short-on-staff item,
 * and totals for shifts, hours, labour cost, labour cost percentage and currency symbol. Its total
 * fields and their starting values match those of ScheduleEmployeeViewEntry, but it tracks the
 * first short-on-staff position instead of the first pending request. Every field is plain storage
 * with a getter and setter, and nothing is computed or bound here.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;

import java.util.List;

public class ScheduleShiftEntry<T> extends BaseRenderEntry<T>
{
    private ScheduleDaysDataEntry scheduleDaysDataEntry;
    /**
     * Null until setShiftViewDataList is called. The setter keeps the list reference passed in, so
     * later changes to that list show up here.
     */
    private List<ShiftViewEntry> shiftViewDataList;

    /**
     * Set only through setShortOnStaff; nothing in this class derives it from the shift list.
     */
    private boolean isShortOnStaff;
    private WeekBarReviewsEntry weekBarReviewsEntry;
    /**
     * Starts at -1, a value that can never be a row index, until setFirstShortOnStaffPos stores a
     * real position.
     */
    private int firstShortOnStaffPos;

    /**
     * The counters begin at zero and the currency symbol at an empty string, so reading them
     * before any setter runs returns zero or an empty string, never null.
     */
    private long scheduleTotalWorkingShifts;
    private double scheduleTotalWorkingHours;
    private double scheduleLabourCost;
    private double scheduleLabourCostPercentage;
    private String scheduleCurrencySymbol;

    public ScheduleShiftEntry(T data, Class<T> type) {
        super(data, type);
        isShortOnStaff = false;
        firstShortOnStaffPos = -1;

        scheduleTotalWorkingShifts = 0;
        scheduleTotalWorkingHours = 0.0;
        scheduleLabourCost = 0.0;
        scheduleLabourCostPercentage = 0.0;
        scheduleCurrencySymbol = "";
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

    public int getFirstShortOnStaffPos() {
        return firstShortOnStaffPos;
    }

    public void setFirstShortOnStaffPos(int firstShortOnStaffPos) {
        this.firstShortOnStaffPos = firstShortOnStaffPos;
    }

    public List<ShiftViewEntry> getShiftViewDataList() {
        return shiftViewDataList;
    }

    public void setShiftViewDataList(List<ShiftViewEntry> shiftViewDataList) {
        this.shiftViewDataList = shiftViewDataList;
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
