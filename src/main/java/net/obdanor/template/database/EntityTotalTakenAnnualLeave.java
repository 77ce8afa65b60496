/*
 * Data holder for one row of ENTITY_TOTAL_TAKEN_ANNUAL_LEAVE, plus two static lookups that query
 * that table by employee id and year through the application's DaoSession. The first returns the
 * matching entity or null; the second reduces that result to a count, with 0 for a missing row.
 */
package net.obdanor.template.database;

import net.obdanor.template.application.CocoonApplication;

public class EntityTotalTakenAnnualLeave {

    private Long id;
    private Long employee_id;
    private long taken_annual_leave;
    private int year;

    public EntityTotalTakenAnnualLeave(Long id, Long employee_id, long taken_annual_leave, int year) {
        this.id = id;
        this.employee_id = employee_id;
        this.taken_annual_leave = taken_annual_leave;
        this.year = year;
    }

    public EntityTotalTakenAnnualLeave() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTaken_annual_leave() {
        return taken_annual_leave;
    }

    public void setTaken_annual_leave(long taken_annual_leave) {
        this.taken_annual_leave = taken_annual_leave;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public Long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }

    /**
     * Synchronized on the class. Any exception, including the one greenDAO's unique() throws when
     * more than one row matches both conditions, is swallowed, so null means either no row or a
     * failed query.
     */
    public synchronized static EntityTotalTakenAnnualLeave dbGetEntityTotalTakenAnnualLeaveByEmployeeIdAndYear(Long employeeId, int year) {
        EntityTotalTakenAnnualLeave entityTotalTakenAnnualLeave = null;
        try {
            EntityTotalTakenAnnualLeaveDao dao = CocoonApplication.getInstance().getDaoSession().getEntityTotalTakenAnnualLeaveDao();
            entityTotalTakenAnnualLeave = dao.queryBuilder().where(EntityTotalTakenAnnualLeaveDao.Properties.Employee_id.eq(employeeId), EntityTotalTakenAnnualLeaveDao.Properties.Year.eq(year)).unique();
        } catch (Exception e) {
        }
        return entityTotalTakenAnnualLeave;
    }

    /**
     * An employee with no row for the year, or a failed lookup, gets 0 rather than an exception.
     */
    public static long dbGetEmployeeTotalTakenAnnualLeavesForYear(Long employeeId, int year) {
        EntityTotalTakenAnnualLeave entityTotalTakenAnnualLeave = dbGetEntityTotalTakenAnnualLeaveByEmployeeIdAndYear(employeeId, year);
        if(entityTotalTakenAnnualLeave != null) {
            return entityTotalTakenAnnualLeave.getTaken_annual_leave();
        } else {
            return 0L;
        }
    }
}
