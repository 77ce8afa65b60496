/*
 * Plain holder for one row that links a task template ID to a role ID under its own id key.
 * EntityJoinTaskTemplatesWithRolesDao builds it with the three-argument constructor and updates it
 * through the setters.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_JOIN_TASK_TEMPLATES_WITH_ROLES".
 */
public class EntityJoinTaskTemplatesWithRoles {

    private Long id;
    private Long taskTemplateId;
    private Long roleId;

    public EntityJoinTaskTemplatesWithRoles() {
    }

    public EntityJoinTaskTemplatesWithRoles(Long id, Long taskTemplateId, Long roleId) {
        this.id = id;
        this.taskTemplateId = taskTemplateId;
        this.roleId = roleId;
    }

    /**
     * Leaves id null so that an insert lets SQLite choose the key, which the DAO then stores here.
     */
    public EntityJoinTaskTemplatesWithRoles(Long taskTemplateId, Long roleId) {
        this.taskTemplateId = taskTemplateId;
        this.roleId = roleId;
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

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

}
