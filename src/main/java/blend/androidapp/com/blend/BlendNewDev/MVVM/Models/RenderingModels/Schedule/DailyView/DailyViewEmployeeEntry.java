/*
 * Groups one employee's data for a single day in the daily view: the user, an integer hour cap,
 * the day's total hours as a double, day-off details and the list of shift entries, plus an
 * integer offset for the first shift. It is a mutable bean with no logic. Object fields stay null
 * until set, and numbers start at zero.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;

import java.util.List;

import net.obdanor.template.database.User;

public class DailyViewEmployeeEntry {
    private User user;
    /**
     * Whole hours, while the total below is a double; for example, a cap of 8 and a total of 7.5
     * compare with the int widened to 8.0.
     */
    private int maxWorkingHours;
    private double dayTotalWorkingHours;

    /**
     * Both this and the shift list can be set for the same day; nothing here makes them mutually
     * exclusive.
     */
    private DayOffViewTypeEntry employeeDayOffDetails;
    private List<ShiftViewTypeEntry> employeeShifts;
    
    /**
     * Starts at 0 until a caller sets it; the value is stored as given with no bounds check.
     */
    private int firstShiftStartTimeXDps = 0;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getMaxWorkingHours() {
        return maxWorkingHours;
    }

    public void setMaxWorkingHours(int maxWorkingHours) {
        this.maxWorkingHours = maxWorkingHours;
    }

    public double getDayTotalWorkingHours() {
        return dayTotalWorkingHours;
    }

    public void setDayTotalWorkingHours(double dayTotalWorkingHours) {
        this.dayTotalWorkingHours = dayTotalWorkingHours;
    }

    public DayOffViewTypeEntry getEmployeeDayOffDetails() {
        return employeeDayOffDetails;
    }

    public void setEmployeeDayOffDetails(DayOffViewTypeEntry employeeDayOffDetails) {
        this.employeeDayOffDetails = employeeDayOffDetails;
    }

    public List<ShiftViewTypeEntry> getEmployeeShifts() {
        return employeeShifts;
    }

    public void setEmployeeShifts(List<ShiftViewTypeEntry> employeeShifts) {
        this.employeeShifts = employeeShifts;
    }

    public int getFirstShiftStartTimeXDps() {
        return firstShiftStartTimeXDps;
    }

    public void setFirstShiftStartTimeXDps(int firstShiftStartTimeXDps) {
        this.firstShiftStartTimeXDps = firstShiftStartTimeXDps;
    }
}
