/*
 * Holds one employee's working hours for a schedule week: the employee and schedule ids, the
 * week's start and end dates as strings, and two hour totals, one for the month and one for the
 * week. Three static lookups query the table through the application's DaoSession and
 * EntityScheduleEmployeeDetailsDao. The row finder matches on employee and the exact start and end
 * strings, and the monthly-hours lookup is built on it. The weekly-hours lookup matches on
 * employee and schedule id instead. A missing row or a failed query becomes null or 0.0.
 */
package net.obdanor.template.database;

import java.util.List;

import net.obdanor.template.application.CocoonApplication;

/**
 * Entity mapped to table "ENTITY_SCHEDULE_EMPLOYEE_DETAILS".
 * An employee's worked hours for one schedule week and its month, as sent with the schedule.
 */
public class EntityScheduleEmployeeDetails {

    /**
     * Null until insert, when the DAO stores SQLite's row id here.
     */
    private Long id;
    private Long employee_id;
    private Long schedule_id;
    /**
     * The dates are compared as whole strings, so the lookups match only when callers pass exactly
     * the stored text.
     */
    private String schedule_start_date;
    private String schedule_end_date;
    /**
     * The hour totals are primitives: 0.0 when unset, and stored in REAL NOT NULL columns.
     */
    private double monthly_working_hours;
    private double schedule_working_hours;

    public EntityScheduleEmployeeDetails() {
    }

    /**
     * Argument order is the column order that readEntity reads at offsets 0 to 6.
     */
    public EntityScheduleEmployeeDetails(Long id, Long employee_id, Long schedule_id, String schedule_start_date, String schedule_end_date, double monthly_working_hours, double schedule_working_hours) {
        this.id = id;
        this.employee_id = employee_id;
        this.schedule_id = schedule_id;
        this.schedule_start_date = schedule_start_date;
        this.schedule_end_date = schedule_end_date;
        this.monthly_working_hours = monthly_working_hours;
        this.schedule_working_hours = schedule_working_hours;
    }

    /**
     * The row of the employee for the schedule week from startDate to endDate (yyyy-MM-dd), or null.
     */
    public static EntityScheduleEmployeeDetails dbGetEntityScheduleEmployeeDetails(Long employeeId, String startDate, String endDate) {
        try {
            // All three conditions must hold, and limit(1) keeps the first match if several rows
            // share the same employee and week.
            List<EntityScheduleEmployeeDetails> list = CocoonApplication.getInstance().getDaoSession()
                    .getEntityScheduleEmployeeDetailsDao().queryBuilder()
                    .where(EntityScheduleEmployeeDetailsDao.Properties.Employee_id.eq(employeeId),
                            EntityScheduleEmployeeDetailsDao.Properties.Schedule_start_date.eq(startDate),
                            EntityScheduleEmployeeDetailsDao.Properties.Schedule_end_date.eq(endDate))
                    .limit(1)
                    .list();
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            // Any exception gives the same null as no match.
            return null;
        }
    }

    /**
     * Hours the employee works in the month of that schedule week; 0 when unknown.
     */
    public static double dbGetEmployeeMonthlyWorkingHours(long employeeId, String startDate, String endDate) {
        // The primitive id is boxed to Long for the lookup; with no row for employee 7 in that
        // week, the result is 0.0, the same as a stored total of 0.
        EntityScheduleEmployeeDetails details = dbGetEntityScheduleEmployeeDetails(employeeId, startDate, endDate);
        return details != null ? details.getMonthly_working_hours() : 0.0;
    }

    /**
     * Hours the employee works in the schedule's week; 0 when unknown.
     */
    public static double dbGetEmployeeScheduleWorkingHours(Long employeeId, long scheduleId) {
        try {
            // Matches on employee and schedule id rather than on the date strings; a row stored
            // with a null schedule id never matches here.
            List<EntityScheduleEmployeeDetails> list = CocoonApplication.getInstance().getDaoSession()
                    .getEntityScheduleEmployeeDetailsDao().queryBuilder()
                    .where(EntityScheduleEmployeeDetailsDao.Properties.Employee_id.eq(employeeId),
                            EntityScheduleEmployeeDetailsDao.Properties.Schedule_id.eq(scheduleId))
                    .limit(1)
                    .list();
            // A missing row and any exception both give 0.0.
            return list.isEmpty() ? 0.0 : list.get(0).getSchedule_working_hours();
        } catch (Exception e) {
            return 0.0;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    public Long getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(Long schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getSchedule_start_date() {
        return schedule_start_date;
    }

    public void setSchedule_start_date(String schedule_start_date) {
        this.schedule_start_date = schedule_start_date;
    }

    public String getSchedule_end_date() {
        return schedule_end_date;
    }

    public void setSchedule_end_date(String schedule_end_date) {
        this.schedule_end_date = schedule_end_date;
    }

    public double getMonthly_working_hours() {
        return monthly_working_hours;
    }

    public void setMonthly_working_hours(double monthly_working_hours) {
        this.monthly_working_hours = monthly_working_hours;
    }

    public double getSchedule_working_hours() {
        return schedule_working_hours;
    }

    public void setSchedule_working_hours(double schedule_working_hours) {
        this.schedule_working_hours = schedule_working_hours;
    }

}
