/*
 * Links a group id to a profile id as one row of the ENTITY_JOIN_GROUP_GLOBAL_CHATS_WITH_PROFILES
 * table, which EntityJoinGroupGlobalChatsWithProfilesDao handles. The fields are nullable Longs,
 * and id remains null until an insert sets it.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_JOIN_GROUP_GLOBAL_CHATS_WITH_PROFILES".
 */
public class EntityJoinGroupGlobalChatsWithProfiles {

    private Long id;
    private Long groupID;
    private Long profileID;

    public EntityJoinGroupGlobalChatsWithProfiles() {
    }

    /**
     * Takes the key too, as readEntity needs when rebuilding a stored row.
     */
    public EntityJoinGroupGlobalChatsWithProfiles(Long id, Long groupID, Long profileID) {
        this.id = id;
        this.groupID = groupID;
        this.profileID = profileID;
    }

    /**
     * Omits the id so the table's AUTOINCREMENT supplies it on insert.
     */
    public EntityJoinGroupGlobalChatsWithProfiles(Long groupID, Long profileID) {
        this.groupID = groupID;
        this.profileID = profileID;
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

    public Long getProfileID() {
        return profileID;
    }

    public void setProfileID(Long profileID) {
        this.profileID = profileID;
    }

}
