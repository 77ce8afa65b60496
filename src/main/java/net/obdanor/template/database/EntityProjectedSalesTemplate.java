/*
 * Holds the single projected-sales template row: a sales figure for each of the seven weekdays
 * plus a labour cost target, with a nullable id that the database assigns.
 * EntityProjectedSalesTemplateDao fills instances through the full constructor or the setters and
 * reads them back through the getters. The two static lookups query that DAO through the
 * application's DaoSession. The id lookup builds on the entity lookup and turns a missing row or a
 * missing id into -1.
 */
package net.obdanor.template.database;

import java.util.List;

import net.obdanor.template.application.CocoonApplication;

/**
 * Entity mapped to table "ENTITY_PROJECTED_SALES_TEMPLATE".
 * The bar's default projected sales per weekday and its labour cost target.
 */
public class EntityProjectedSalesTemplate {

    /**
     * Null until the row is inserted; the DAO then writes SQLite's row id back through setId.
     */
    private Long id;
    /**
     * Weekday values are primitives, so an unset one is 0.0 and each binds to a REAL NOT NULL
     * column.
     */
    private double monday;
    private double tuesday;
    private double wednesday;
    private double thursday;
    private double friday;
    private double saturday;
    private double sunday;
    private double labor_cost_target;

    public EntityProjectedSalesTemplate() {
    }

    /**
     * Argument order is the column order: the DAO's readEntity calls this with cursor values at
     * offsets 0 through 8.
     */
    public EntityProjectedSalesTemplate(Long id, double monday, double tuesday, double wednesday, double thursday, double friday, double saturday, double sunday, double labor_cost_target) {
        this.id = id;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.labor_cost_target = labor_cost_target;
    }

    /**
     * The bar keeps one template; this is the stored one, or null.
     */
    public static EntityProjectedSalesTemplate getEntityProjectedSalesTemplate() {
        try {
            // Fetches at most one row with no ordering, so if several rows exist the one returned
            // is whichever the query yields first.
            List<EntityProjectedSalesTemplate> list = CocoonApplication.getInstance().getDaoSession()
                    .getEntityProjectedSalesTemplateDao().queryBuilder().limit(1).list();
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            // Any exception is swallowed and gives the same null as an empty table.
            return null;
        }
    }

    /**
     * The stored template's id, or -1 when there is none.
     */
    public static Long getEntityProjectedSalesTemplateId() {
        EntityProjectedSalesTemplate template = getEntityProjectedSalesTemplate();
        // Example: a stored row with id 3 gives 3, while no row, a failed query or a null id all
        // give -1, so callers test against -1 rather than null.
        return template != null && template.getId() != null ? template.getId() : -1L;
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

}
