/*
 * Plain holder for one row that links a group ID to an employee ID under its own id key.
 * EntityJoinGroupTeamChatsWithEmployeesDao fills and reads it through the setters, getters and the
 * three-argument constructor.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_JOIN_GROUP_TEAM_CHATS_WITH_EMPLOYEES".
 */
public class EntityJoinGroupTeamChatsWithEmployees {

    private Long id;
    private Long groupID;
    private Long employeeID;

    public EntityJoinGroupTeamChatsWithEmployees() {
    }

    public EntityJoinGroupTeamChatsWithEmployees(Long id, Long groupID, Long employeeID) {
        this.id = id;
        this.groupID = groupID;
        this.employeeID = employeeID;
    }

    /**
     * Leaves id null, so inserting it through the DAO binds no key, SQLite assigns one, and
     * updateKeyAfterInsert stores it here.
     */
    public EntityJoinGroupTeamChatsWithEmployees(Long groupID, Long employeeID) {
        this.groupID = groupID;
        this.employeeID = employeeID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupID() {
        return groupID;
    }

    public void setGroupID(Long groupID) {
        this.groupID = groupID;
    }

    public Long getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(Long employeeID) {
        this.employeeID = employeeID;
    }

}
