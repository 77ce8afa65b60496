/*
 * Wraps one row of a labour-cost employee list, where LabourCostEmployeeType chooses between a
 * divider, an empty divider and an employee row. An entry can also carry a payroll details entity,
 * a cost value, a LabourCostType defaulting to PER_HOUR, an expanded flag, and creation and update
 * timestamps. All state is private and is reached only through the getters and setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

import net.obdanor.template.database.EntityPayrollDetails;

public class LabourCostEmployeeEntry<T> extends BaseRenderingModelEntry<T> {

    /**
     * EmployeeDivider is only the initial value, because field initializers run before the
     * constructor body and the constructor then assigns its argument.
     */
    private LabourCostEmployeeType labourCostEmployeeType = LabourCostEmployeeType.EmployeeDivider;
    /**
     * Stays null until setEntityPayrollDetails is called, so getEntityPayrollDetails returns null
     * before that.
     */
    private EntityPayrollDetails entityPayrollDetails;

    private boolean isExpanded = false;
    /**
     * Starts at 0, like both timestamps, so an entry that is never filled in reads as zero cost at
     * time 0.
     */
    private double employeeCost = 0;
    private long creationDate = 0;
    private long lastUpdateDate = 0;
    private PublicEnums.LabourCostType labourCostType = PublicEnums.LabourCostType.PER_HOUR;

    public enum LabourCostEmployeeType {

        /**
         * Ids run from 1 to 3; fromId returns EmployeeDivider for anything else, such as 4.
         */
        EmployeeDivider(1),
        EmployeeDividerEmpty(2),
        Employee(3);

        private int id;

        private LabourCostEmployeeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static LabourCostEmployeeType fromId(int id) {
            for (LabourCostEmployeeType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return EmployeeDivider;
        }

    }

    public LabourCostEmployeeEntry(T value, Class<T> clazz, LabourCostEmployeeType labourCostEmployeeType) {
        super(value, clazz);
        this.labourCostEmployeeType = labourCostEmployeeType;
    }

    public LabourCostEmployeeType getLabourCostEmployeeType() {
        return labourCostEmployeeType;
    }

    public void setLabourCostEmployeeType(LabourCostEmployeeType labourCostEmployeeType) {
        this.labourCostEmployeeType = labourCostEmployeeType;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public double getEmployeeCost() {
        return employeeCost;
    }

    public void setEmployeeCost(double employeeCost) {
        this.employeeCost = employeeCost;
    }

    public PublicEnums.LabourCostType getLabourCostType() {
        return labourCostType;
    }

    public void setLabourCostType(PublicEnums.LabourCostType labourCostType) {
        this.labourCostType = labourCostType;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public EntityPayrollDetails getEntityPayrollDetails() {
        return entityPayrollDetails;
    }

    public void setEntityPayrollDetails(EntityPayrollDetails entityPayrollDetails) {
        this.entityPayrollDetails = entityPayrollDetails;
    }
}
