/*
 * Holds one link row between an announcement id and an employee id, as the plain object that
 * EntityJoinAnnouncementWithUserReadByDao reads and writes. All three fields are nullable Longs.
 * The id stays null until an insert, after which the DAO's updateKeyAfterInsert sets it.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_JOIN_ANNOUNCEMENT_WITH_USER_READ_BY".
 */
public class EntityJoinAnnouncementWithUserReadBy {

    private Long id;
    private Long announcementID;
    private Long employeeID;

    public EntityJoinAnnouncementWithUserReadBy() {
    }

    /**
     * The DAO's readEntity uses this constructor to build an object from a row, including its key.
     */
    public EntityJoinAnnouncementWithUserReadBy(Long id, Long announcementID, Long employeeID) {
        this.id = id;
        this.announcementID = announcementID;
        this.employeeID = employeeID;
    }

    /**
     * Leaves id null so that, on insert, no key is bound and SQLite assigns one.
     */
    public EntityJoinAnnouncementWithUserReadBy(Long announcementID, Long employeeID) {
        this.announcementID = announcementID;
        this.employeeID = employeeID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAnnouncementID() {
        return announcementID;
    }

    public void setAnnouncementID(Long announcementID) {
        this.announcementID = announcementID;
    }

    public Long getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(Long employeeID) {
        this.employeeID = employeeID;
    }

}
