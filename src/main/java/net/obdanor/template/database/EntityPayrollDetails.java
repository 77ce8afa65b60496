/*
 * Holds one payroll row per object: an employee ID, an int payment frequency and a double amount
 * under an id key. The static lookup goes through the application's DAO session to find the row
 * for a given employee.
 */
package net.obdanor.template.database;

import net.obdanor.template.application.CocoonApplication;

/**
 * Entity mapped to table "ENTITY_PAYROLL_DETAILS".
 * How an employee is paid (frequency and amount), used for labour costs.
 */
public class EntityPayrollDetails {

    private Long id;
    private Long employeeId;
    private int payment_frequency;
    private double payment_amount;

    public EntityPayrollDetails() {
    }

    public EntityPayrollDetails(Long id, Long employeeId, int payment_frequency, double payment_amount) {
        this.id = id;
        this.employeeId = employeeId;
        this.payment_frequency = payment_frequency;
        this.payment_amount = payment_amount;
    }

    /**
     * The payroll row of the employee, or null when none is stored.
     */
    public static EntityPayrollDetails getEntityPayrollDetailsByEmployeeId(Long employeeId) {
        // limit(1) keeps unique() from ever seeing more than one row. With no ORDER BY, if an
        // employee has several payroll rows, which one comes back is not fixed.
        try {
            return CocoonApplication.getInstance().getDaoSession().getEntityPayrollDetailsDao().queryBuilder()
                    .where(EntityPayrollDetailsDao.Properties.EmployeeId.eq(employeeId))
                    .limit(1)
                    .unique();
        } catch (Exception e) {
            // Any failure in the session lookup or the query also yields null, so callers cannot
            // tell an error apart from a missing row.
            return null;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public int getPayment_frequency() {
        return payment_frequency;
    }

    public void setPayment_frequency(int payment_frequency) {
        this.payment_frequency = payment_frequency;
    }

    public double getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(double payment_amount) {
        this.payment_amount = payment_amount;
    }

}
