/*
 * Tags a wrapped object with one of sixteen grid row kinds for an employee schedule view, covering
 * category, employee, shift, day-off, stats and total rows. Each kind has an int id from 1 to 16,
 * so it can be stored as an int and recovered with fromId. The constructor passes the object and
 * its class to BaseRenderingModelEntry and sets the kind.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class EmployeeViewEntry<T> extends BaseRenderingModelEntry<T> {

    public enum EmployeeViewType {
        list_item_grid_empview_employee_category(1),
        list_item_grid_empview_employee(2),
        list_item_grid_empview_employee_empty(3),
        list_item_grid_empview_shift(4),
        list_item_grid_empview_shift_empty(5),
        list_item_grid_empview_day_off(6),
        list_item_grid_empview_stats_separator(7),
        list_item_grid_empview_stats_header(8),
        list_item_grid_empview_total_days_hours(9),
        list_item_grid_empview_total_day_hours(10),
        list_item_grid_empview_total_days_labour_costs(11),
        list_item_grid_empview_total_day_labour_costs(12),
        list_item_grid_empview_total_days_projected_sales(13),
        list_item_grid_empview_total_day_projected_sales(14),
        list_item_grid_empview_total_days_labour_costs_target(15),
        list_item_grid_empview_total_day_labour_costs_target(16);

        private int id;

        EmployeeViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * An id with no match, such as 0 or 17, returns list_item_grid_empview_employee_empty, the
         * same value as the field's initializer. The result is never null.
         */
        public static EmployeeViewType fromId(int id){
            for (EmployeeViewType type : EmployeeViewType.values()){
                if (type.getId() == id)
                    return type;
            }
            return EmployeeViewType.list_item_grid_empview_employee_empty;
        }
    }

    /**
     * The constructor always assigns this field, so the initializer is never kept. A null argument
     * leaves the field null.
     */
    private EmployeeViewType employeeViewType = EmployeeViewType.list_item_grid_empview_employee_empty;

    public EmployeeViewEntry(T object, Class<T> typeParameterClass, EmployeeViewType employeeViewType) {
        super(object, typeParameterClass);
        this.employeeViewType = employeeViewType;
    }

    public EmployeeViewType getEmployeeViewType() {
        return employeeViewType;
    }

    public void setEmployeeViewType(EmployeeViewType employeeViewType) {
        this.employeeViewType = employeeViewType;
    }
}
