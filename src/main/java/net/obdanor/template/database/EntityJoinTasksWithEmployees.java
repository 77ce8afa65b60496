/*
 * Plain holder for one row that links a task ID to an employee ID under its own id key.
 * EntityJoinTasksWithEmployeesDao fills and reads it through its constructors, getters and
 * setters.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_JOIN_TASKS_WITH_EMPLOYEES".
 */
public class EntityJoinTasksWithEmployees {

    private Long id;
    private Long taskId;
    private Long employeeId;

    public EntityJoinTasksWithEmployees() {
    }

    public EntityJoinTasksWithEmployees(Long id, Long taskId, Long employeeId) {
        this.id = id;
        this.taskId = taskId;
        this.employeeId = employeeId;
    }

    /**
     * Leaves id null, so an insert through the DAO gets a key from SQLite, which
     * updateKeyAfterInsert writes here.
     */
    public EntityJoinTasksWithEmployees(Long taskId, Long employeeId) {
        this.taskId = taskId;
        this.employeeId = employeeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

}
