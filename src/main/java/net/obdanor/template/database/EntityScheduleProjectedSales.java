/*
 * Holds one stored set of projected sales, one double for each weekday plus a labor cost target,
 * linked to a schedule through scheduleId, and fetches that set for a given schedule.
 * EntityScheduleProjectedSalesDao builds instances through the full constructor or the setters
 * when it reads rows, and reads the getters when it binds statements. The static lookup runs
 * through that DAO's query builder, taken from the application's DAO session.
 */
package net.obdanor.template.database;

import net.obdanor.template.application.CocoonApplication;

/**
 * Entity mapped to table "ENTITY_SCHEDULE_PROJECTED_SALES".
 * Projected sales per weekday of one week's schedule.
 */
public class EntityScheduleProjectedSales {

    /**
     * Null until the row is inserted; while it is null no id is bound, SQLite assigns one, and the
     * DAO writes it back here.
     */
    private Long id;
    private double monday;
    private double tuesday;
    private double wednesday;
    private double thursday;
    private double friday;
    private double saturday;
    private double sunday;
    private double labor_cost_target;
    /**
     * Nullable, unlike the day values; its column has no NOT NULL, so a row can exist without a
     * schedule.
     */
    private Long scheduleId;

    public EntityScheduleProjectedSales() {
    }

    /**
     * Argument order follows the column order, which readEntity relies on when it builds an entity
     * straight from a cursor row.
     */
    public EntityScheduleProjectedSales(Long id, double monday, double tuesday, double wednesday, double thursday, double friday, double saturday, double sunday, double labor_cost_target, Long scheduleId) {
        this.id = id;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.labor_cost_target = labor_cost_target;
        this.scheduleId = scheduleId;
    }

    /**
     * The projected sales of the schedule, or null when none are stored.
     */
    public static EntityScheduleProjectedSales getEntityScheduleProjectedSalesByScheduleId(Long scheduleId) {
        try {
            // limit(1) keeps unique() from throwing when several rows share a schedule id; with no
            // ordering, SQLite decides which of them comes back. A null scheduleId compares as SQL
            // = NULL and matches nothing.
            return CocoonApplication.getInstance().getDaoSession().getEntityScheduleProjectedSalesDao().queryBuilder()
                    .where(EntityScheduleProjectedSalesDao.Properties.ScheduleId.eq(scheduleId))
                    .limit(1)
                    .unique();
        } catch (Exception e) {
            // Any exception in the lookup ends here, so a caller sees the same null for a failed
            // query as for a schedule without projections.
            return null;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getMonday() {
        return monday;
    }

    public void setMonday(double monday) {
        this.monday = monday;
    }

    public double getTuesday() {
        return tuesday;
    }

    public void setTuesday(double tuesday) {
        this.tuesday = tuesday;
    }

    public double getWednesday() {
        return wednesday;
    }

    public void setWednesday(double wednesday) {
        this.wednesday = wednesday;
    }

    public double getThursday() {
        return thursday;
    }

    public void setThursday(double thursday) {
        this.thursday = thursday;
    }

    public double getFriday() {
        return friday;
    }

    public void setFriday(double friday) {
        this.friday = friday;
    }

    public double getSaturday() {
        return saturday;
    }

    public void setSaturday(double saturday) {
        this.saturday = saturday;
    }

    public double getSunday() {
        return sunday;
    }

    public void setSunday(double sunday) {
        this.sunday = sunday;
    }

    public double getLabor_cost_target() {
        return labor_cost_target;
    }

    public void setLabor_cost_target(double labor_cost_target) {
        this.labor_cost_target = labor_cost_target;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

}
