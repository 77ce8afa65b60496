/*
 * Pairs one user with that user's shift entries for a day, the day's total working hours and an
 * integer hour cap, around an object handed to the base entry. It is the element type of the lists
 * in DailyViewEntry's grouped map.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView.EmployeeDayShiftEntry;

import java.util.List;

import net.obdanor.template.database.User;

public class EmployeeDailyShiftEntry<T> extends BaseRenderEntry<T> {
    private User user;
    /**
     * Stored as given, since nothing here sums dayShifts; keeping the two consistent is up to the
     * caller.
     */
    private double dayTotalWorkingHours;
    private int maxWorkingHours;

    private List<EmployeeDayShiftEntry> dayShifts;

    public EmployeeDailyShiftEntry(T object, Class<T> clazz) {
        super(object, clazz);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public double getDayTotalWorkingHours() {
        return dayTotalWorkingHours;
    }

    public void setDayTotalWorkingHours(double dayTotalWorkingHours) {
        this.dayTotalWorkingHours = dayTotalWorkingHours;
    }

    public int getMaxWorkingHours() {
        return maxWorkingHours;
    }

    public void setMaxWorkingHours(int maxWorkingHours) {
        this.maxWorkingHours = maxWorkingHours;
    }

    public List<EmployeeDayShiftEntry> getDayShifts() {
        return dayShifts;
    }

    public void setDayShifts(List<EmployeeDayShiftEntry> dayShifts) {
        this.dayShifts = dayShifts;
    }
}
