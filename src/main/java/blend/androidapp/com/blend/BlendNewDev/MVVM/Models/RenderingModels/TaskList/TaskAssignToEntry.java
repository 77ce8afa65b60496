/*
 * Wraps a model of type T as one choice in a task's assign-to list, which may stand for an
 * employee or a role as EmployeeRoleType says. Besides that kind it holds a selection flag, a
 * name, a roles string, a User object and a user id. The constructor starts it as an unselected
 * EMPLOYEE entry with empty name and roles strings and then stores the given assign-to type; user
 * and userId stay null until set.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

import net.obdanor.template.database.User;

public class TaskAssignToEntry<T> extends BaseRenderingModelEntry<T>{

    public enum TaskAssignToType {
        TASK_ASSIGN_TO_EMPLOYEE(1);

        private int id;

        TaskAssignToType(int id){
            this.id = id;
        }

        public int getId(){
            return this.id;
        }

        /**
         * Falls back to TASK_ASSIGN_TO_EMPLOYEE, the only constant, for any id other than 1, so it
         * never returns null.
         */
        public static TaskAssignToType fromId(int id) {
            for (TaskAssignToType type : TaskAssignToType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return TaskAssignToType.TASK_ASSIGN_TO_EMPLOYEE;
        }
    }

    public enum EmployeeRoleType {
        EMPLOYEE,
        ROLE
    }

    private TaskAssignToType taskAssignToType;
    private boolean isSelected;
    private EmployeeRoleType employeeRoleType;
    private String employeeRoleName;
    private String employeeRoles;
    /**
     * user and userId are set separately and nothing here keeps them in step, so one can be null
     * while the other is set.
     */
    private User user;
    /**
     * Boxed Long that is null until set; compare two ids with equals rather than ==, since ==
     * compares references outside the small cached range.
     */
    private Long userId;

    public TaskAssignToEntry(T model, Class<T> renderEntryBackClass, TaskAssignToType taskAssignToType) {
        super(model, renderEntryBackClass);

        this.taskAssignToType = TaskAssignToType.TASK_ASSIGN_TO_EMPLOYEE;
        this.isSelected = false;

        this.employeeRoleType = EmployeeRoleType.EMPLOYEE;
        this.employeeRoleName = "";
        this.employeeRoles = "";
        this.taskAssignToType = taskAssignToType;
    }

    public TaskAssignToType getTaskAssignToType() {
        return taskAssignToType;
    }

    public void setTaskAssignToType(TaskAssignToType taskAssignToType) {
        this.taskAssignToType = taskAssignToType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public EmployeeRoleType getEmployeeRoleType() {
        return employeeRoleType;
    }

    public void setEmployeeRoleType(EmployeeRoleType employeeRoleType) {
        this.employeeRoleType = employeeRoleType;
    }

    public String getEmployeeRoleName() {
        return employeeRoleName;
    }

    public void setEmployeeRoleName(String employeeRoleName) {
        this.employeeRoleName = employeeRoleName;
    }

    public String getEmployeeRoles() {
        return employeeRoles;
    }

    public void setEmployeeRoles(String employeeRoles) {
        this.employeeRoles = employeeRoles;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
