package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import net.obdanor.template.database.User;

/**
 * Implemented by the screen that hosts a list of employees with their roles.
 */
public interface OnManageRolesAssignItemListener {
    /**
     * A role was taken off an employee in the list.
     */
    void onRoleRemoved(User assignedEmployee, String role);
}
