/*
 * Wraps one row of an employee list, with an EmployeeType choosing between plain, own, active and
 * inactive employee rows, dividers and category headers. Most display fields are public and have
 * no setters, so callers assign them directly; isExpanded records whether a row is open and starts
 * false.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class EmployeeEntry<T> extends BaseRenderingModelEntry<T> {

    /**
     * Boxed Long, so getId returns null until the field is assigned.
     */
    public Long id;
    public String name;
    public String desc;
    public String title;
    public int orderID;
    public long creationDate;
    public long lastUpdateDate;

    public boolean isExpanded = false;

    public EmployeeType employeeType = EmployeeType.Employee;

    public enum EmployeeType {

        /**
         * Ids run from 1 to 8; fromId falls back to Employee for any other id, for example
         * fromId(0).
         */
        Employee(1),
        Divider(2),
        EmployeeMe(3),
        EmployeeActive(4),
        EmployeeInactive(5),
        EmployeeHeaderCategory(6),
        EmployeeHeaderEmptyCategory(7),
        EmployeeHeaderEnabledDisabled(8);

        private int id;

        private EmployeeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static EmployeeType fromId(int id) {
            for (EmployeeType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return Employee;
        }

    }

    /**
     * Replaces the Employee initializer with the given type.
     */
    public EmployeeEntry(T value, Class<T> clazz, EmployeeType employeeType) {
        super(value, clazz);
        this.employeeType = employeeType;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public EmployeeType getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(EmployeeType employeeType) {
        this.employeeType = employeeType;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
