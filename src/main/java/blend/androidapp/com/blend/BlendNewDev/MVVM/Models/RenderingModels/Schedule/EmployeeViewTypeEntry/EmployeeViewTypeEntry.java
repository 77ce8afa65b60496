/*
 * Bundles a User with its working-hour figures and the page type they are shown on. Each private
 * field has a plain getter and setter and no derived logic. The hour totals and the monthly string
 * are only what a caller last set, and nothing keeps them in step with one another or with the
 * user. Numeric fields start at zero, user and monthlyWorkingHoursStr start null, and
 * schedulePageType starts at NONE.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

import net.obdanor.template.database.User;

public class EmployeeViewTypeEntry {

    private User user;
    private double weekTotalWorkingHours;
    private int maxWorkingHours;
    private double allStaffTotalWorkingHours;
    private double monthlyWorkingHours;
    /**
     * Set independently of monthlyWorkingHours, so setting one does not update the other; a caller
     * that changes the number must also set this text.
     */
    private String monthlyWorkingHoursStr;
    private PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.NONE;


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public double getWeekTotalWorkingHours() {
        return weekTotalWorkingHours;
    }

    public void setWeekTotalWorkingHours(double weekTotalWorkingHours) {
        this.weekTotalWorkingHours = weekTotalWorkingHours;
    }

    public int getMaxWorkingHours() {
        return maxWorkingHours;
    }

    public void setMaxWorkingHours(int maxWorkingHours) {
        this.maxWorkingHours = maxWorkingHours;
    }

    public double getAllStaffTotalWorkingHours() {
        return allStaffTotalWorkingHours;
    }

    public void setAllStaffTotalWorkingHours(double allStaffTotalWorkingHours) {
        this.allStaffTotalWorkingHours = allStaffTotalWorkingHours;
    }

    public PublicEnums.SchedulePageType getSchedulePageType() {
        return schedulePageType;
    }

    public void setSchedulePageType(PublicEnums.SchedulePageType schedulePageType) {
        this.schedulePageType = schedulePageType;
    }

    public double getMonthlyWorkingHours() {
        return monthlyWorkingHours;
    }

    public void setMonthlyWorkingHours(double monthlyWorkingHours) {
        this.monthlyWorkingHours = monthlyWorkingHours;
    }

    public String getMonthlyWorkingHoursStr() {
        return monthlyWorkingHoursStr;
    }

    public void setMonthlyWorkingHoursStr(String monthlyWorkingHoursStr) {
        this.monthlyWorkingHoursStr = monthlyWorkingHoursStr;
    }
}
