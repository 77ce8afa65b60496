/*
 * Holds one link row that pairs a profile id with a role id. A static helper removes all the links
 * of one profile through the application's DAO session. JoinProfileWithRolesDao reads and writes
 * these rows, filling the three fields by column position.
 */
package net.obdanor.template.database;

import java.util.List;

import net.obdanor.template.application.CocoonApplication;

/**
 * Entity mapped to table "JOIN_PROFILE_WITH_ROLES".
 * Join row between a user (profile) and one of the user's roles.
 */
public class JoinProfileWithRoles {

    private Long id;
    private Long profileId;
    private Long roleId;

    public JoinProfileWithRoles() {
    }

    public JoinProfileWithRoles(Long id, Long profileId, Long roleId) {
        this.id = id;
        this.profileId = profileId;
        this.roleId = roleId;
    }

    /**
     * Leaves id null, so an insert through the DAO lets the database assign the key and then
     * writes it back into this object.
     */
    public JoinProfileWithRoles(Long profileId, Long roleId) {
        this.profileId = profileId;
        this.roleId = roleId;
    }

    /**
     * Deletes every role link of the given profile (user).
     */
    public static void deleteRelationsWithProfile(Long profileId) {
        JoinProfileWithRolesDao dao = CocoonApplication.getInstance().getDaoSession().getJoinProfileWithRolesDao();
        List<JoinProfileWithRoles> list = dao.queryBuilder()
                .where(JoinProfileWithRolesDao.Properties.ProfileId.eq(profileId))
                .list();
        // deleteInTx removes all queried rows in a single transaction; when the profile has no
        // links the list is empty and the table is left unchanged.
        dao.deleteInTx(list);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProfileId() {
        return profileId;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

}
