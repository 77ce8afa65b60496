/*
 * Holds one employee's shifts for a week as seven per-day lists of EmployeeDayShiftEntry, together
 * with the employee's User and three numbers used when rendering the row. Only getters and setters
 * exist, so every list stays null and every number zero until a setter stores a value.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderEntry;

import java.util.List;

import net.obdanor.template.database.User;

public class EmployeeWeekShiftEntry<T> extends BaseRenderEntry<T> {

    /**
     * Each weekday list is null until set, so a day may read as either null or an empty list, and
     * code reading it handles both.
     */
    private List<EmployeeDayShiftEntry> mondayShifts;
    private List<EmployeeDayShiftEntry> tuesdayShifts;
    private List<EmployeeDayShiftEntry> wednesdayShifts;
    private List<EmployeeDayShiftEntry> thursdayShifts;
    private List<EmployeeDayShiftEntry> fridayShifts;
    private List<EmployeeDayShiftEntry> saturdayShifts;
    private List<EmployeeDayShiftEntry> sundayShifts;

    /**
     * Stored as given; it is not derived from the lengths of the day lists.
     */
    private int maxEmployeeRows;
    private double weekTotalWorkingHours;
    /**
     * Held as an int while the week total is a double, so a fractional value is cut before it can
     * be stored: (int) 37.5 gives 37.
     */
    private int maxWorkingHours;

    private User user;

    /**
     * The value and its Class are passed unchanged to BaseRenderEntry; the day lists and numbers
     * are left at their defaults.
     */
    public EmployeeWeekShiftEntry(T employeeShiftList, Class<T> employeeShiftListType) {
        super(employeeShiftList, employeeShiftListType);
    }

    public List<EmployeeDayShiftEntry> getMondayShifts() {
        return mondayShifts;
    }

    public void setMondayShifts(List<EmployeeDayShiftEntry> mondayShifts) {
        this.mondayShifts = mondayShifts;
    }

    public List<EmployeeDayShiftEntry> getTuesdayShifts() {
        return tuesdayShifts;
    }

    public void setTuesdayShifts(List<EmployeeDayShiftEntry> tuesdayShifts) {
        this.tuesdayShifts = tuesdayShifts;
    }

    public List<EmployeeDayShiftEntry> getWednesdayShifts() {
        return wednesdayShifts;
    }

    public void setWednesdayShifts(List<EmployeeDayShiftEntry> wednesdayShifts) {
        this.wednesdayShifts = wednesdayShifts;
    }

    public List<EmployeeDayShiftEntry> getThursdayShifts() {
        return thursdayShifts;
    }

    public void setThursdayShifts(List<EmployeeDayShiftEntry> thursdayShifts) {
        this.thursdayShifts = thursdayShifts;
    }

    public List<EmployeeDayShiftEntry> getFridayShifts() {
        return fridayShifts;
    }

    public void setFridayShifts(List<EmployeeDayShiftEntry> fridayShifts) {
        this.fridayShifts = fridayShifts;
    }

    public List<EmployeeDayShiftEntry> getSaturdayShifts() {
        return saturdayShifts;
    }

    public void setSaturdayShifts(List<EmployeeDayShiftEntry> saturdayShifts) {
        this.saturdayShifts = saturdayShifts;
    }

    public List<EmployeeDayShiftEntry> getSundayShifts() {
        return sundayShifts;
    }

    public void setSundayShifts(List<EmployeeDayShiftEntry> sundayShifts) {
        this.sundayShifts = sundayShifts;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getMaxEmployeeRows() {
        return maxEmployeeRows;
    }

    public void setMaxEmployeeRows(int maxEmployeeRows) {
        this.maxEmployeeRows = maxEmployeeRows;
    }

    /**
     * Not summed from the day lists; it returns whatever the setter last stored.
     */
    public double getWeekTotalWorkingHours() {
        return weekTotalWorkingHours;
    }

    public void setWeekTotalWorkingHours(double weekTotalWorkingHours) {
        this.weekTotalWorkingHours = weekTotalWorkingHours;
    }

    public int getMaxWorkingHours() {
        return maxWorkingHours;
    }

    /**
     * Takes an int, so a caller holding hours as a double must cast or round before calling.
     */
    public void setMaxWorkingHours(int maxWorkingHours) {
        this.maxWorkingHours = maxWorkingHours;
    }
}
