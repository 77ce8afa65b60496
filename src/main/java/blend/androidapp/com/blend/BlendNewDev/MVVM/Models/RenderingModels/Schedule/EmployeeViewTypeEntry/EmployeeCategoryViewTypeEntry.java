/*
 * Wraps a single EntityEmployeeCategory reference behind a getter and setter; it starts null and
 * the setter stores the object it receives.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

import net.obdanor.template.database.EntityEmployeeCategory;

public class EmployeeCategoryViewTypeEntry {
    private EntityEmployeeCategory employeeCategory;

    public EntityEmployeeCategory getEmployeeCategory() {
        return employeeCategory;
    }

    public void setEmployeeCategory(EntityEmployeeCategory employeeCategory) {
        this.employeeCategory = employeeCategory;
    }
}
