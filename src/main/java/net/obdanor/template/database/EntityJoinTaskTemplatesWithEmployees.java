/*
 * Plain holder for one row that links a task template ID to an employee ID under its own id key.
 * EntityJoinTaskTemplatesWithEmployeesDao reads and writes it only through the constructors,
 * getters and setters.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_JOIN_TASK_TEMPLATES_WITH_EMPLOYEES".
 */
public class EntityJoinTaskTemplatesWithEmployees {

    private Long id;
    private Long taskTemplateId;
    private Long employeeId;

    public EntityJoinTaskTemplatesWithEmployees() {
    }

    public EntityJoinTaskTemplatesWithEmployees(Long id, Long taskTemplateId, Long employeeId) {
        this.id = id;
        this.taskTemplateId = taskTemplateId;
        this.employeeId = employeeId;
    }

    /**
     * Leaves id null. On insert through the DAO, SQLite assigns the key and updateKeyAfterInsert
     * writes it back here.
     */
    public EntityJoinTaskTemplatesWithEmployees(Long taskTemplateId, Long employeeId) {
        this.taskTemplateId = taskTemplateId;
        this.employeeId = employeeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTaskTemplateId() {
        return taskTemplateId;
    }

    public void setTaskTemplateId(Long taskTemplateId) {
        this.taskTemplateId = taskTemplateId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

}
