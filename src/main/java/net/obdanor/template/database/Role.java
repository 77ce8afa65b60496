/*
 * Represents a role with a Long id and a name, parsed from JSON and stored through the session's
 * RoleDao, together with static helpers that read roles and link them to profiles. The
 * single-object constructor saves itself at once. parseAndSave on an array instead builds unsaved
 * objects with the two-argument constructor and writes them in one insertOrReplaceInTx
 * transaction, and both paths clear the session afterwards. setSelected adds or removes
 * JoinProfileWithRoles rows for a profile and then calls User.refreshRolesString. An id of -1 in
 * setSelected and getUserRoles is resolved to the current profile's data.
 */
package net.obdanor.template.database;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class Role implements CocoonAsyncParser.ObjectParser<Role> {
    private Long id;
    private String name;
    /**
     * Public flag that every constructor leaves at false.
     */
    public boolean isSelected;

    public Role(JSONObject jsonObject)
    {
        // A missing id becomes 0 because of optLong, and a missing name becomes an empty string.
        this.id = jsonObject.optLong("id");
        this.name = jsonObject.optString("name");

        // This overload writes to the database as a side effect, replacing any row with the same
        // id, then clears the session's cached entities.
        CocoonApplication.getInstance().getDaoSession().getRoleDao().insertOrReplace(this);
        CocoonApplication.getInstance().getDaoSession().clear();


    }

    /**
     * The boolean only selects this overload, which builds the Role without saving it so batch
     * parsing can save all roles in one transaction.
     */
    public Role(JSONObject jsonObject, boolean skip)
    {
        this.id = jsonObject.optLong("id");
        this.name = jsonObject.optString("name");
    }

    public Role(Long id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public Role(){}

    @Override
    public Role parseAndSave(JSONObject jsonObject, String[] jsonArrayParams) {
        // Saves through the single-object constructor and returns the new instance.
        return new Role(jsonObject);
    }

    /**
     * Always returns null; callers get the roles only by reading them back from the database.
     */
    @Override
    public Role parseAndSave(JSONArray jsonArray, String[] jsonArrayParams) {

        List<Role> roles = new ArrayList<>();
        for(int i=0;i<jsonArray.length();i++){
            roles.add(new Role(jsonArray.optJSONObject(i), true));
        }

        // One transaction covers the whole array, e.g. three role objects become three
        // insert-or-replace writes committed together, and rows with matching ids are replaced.
        CocoonApplication.getInstance().getDaoSession().getRoleDao().insertOrReplaceInTx(roles);
        CocoonApplication.getInstance().getDaoSession().clear();

        return null;
    }

    /**
     * profileId is unboxed for the comparison, so a null profileId throws NullPointerException.
     */
    public static void setSelected(Long roleId, boolean isSelected, Long profileId)
    {
        // Without a current profile or user, -1 is kept and the join rows are written or deleted
        // with profile id -1.
        if(profileId == -1)
        {
            MyProfile u = MyProfile.getMyProfile();
            if(u != null && u.getUser() != null)
                profileId = u.getUserId();
        }
        // Deselecting deletes every join row matching both ids, so any duplicates are removed
        // together.
        if(isSelected)
            CocoonApplication.getInstance().getDaoSession().getJoinProfileWithRolesDao().insertOrReplace(new JoinProfileWithRoles(profileId, roleId));
        else{
            List<JoinProfileWithRoles> list = CocoonApplication.getInstance().getDaoSession().getJoinProfileWithRolesDao().queryBuilder()
                    .where(JoinProfileWithRolesDao.Properties.ProfileId.eq(profileId))
                    .where(JoinProfileWithRolesDao.Properties.RoleId.eq(roleId))
                    .list();
            CocoonApplication.getInstance().getDaoSession().getJoinProfileWithRolesDao().deleteInTx(list);
        }
        // Clears cached entities so User.refreshRolesString and later reads see the changed join
        // table.
        CocoonApplication.getInstance().getDaoSession().clear();

        User.refreshRolesString(profileId);
    }

    public static List<Role> getUserRoles(Long userId)
    {
        // -1 delegates to the current profile's roles; any other id loads that user and returns
        // its roles, or an empty list if no such user exists.
        if(userId == -1)
            return MyProfile.getMyRoles();
        else {
            User u = CocoonApplication.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Id.eq(userId)).unique();
            if (u != null) {
                for (Role r : u.getRoles()) {

                }
                return u.getRoles();
            } else
                return new ArrayList<>();
        }
    }

    public static List<Role> getRoles()
    {
        return CocoonApplication.getInstance().getDaoSession().getRoleDao().loadAll();
    }

    public static List<Role> getAllRolesOrderByName()
    {
       return CocoonApplication.getInstance().getDaoSession().getRoleDao().queryBuilder().orderAsc(RoleDao.Properties.Name).list();
    }

    public static String getSpecificRolesName(Long roleId)
    {
        // load returns null for an unknown id, and getName() then throws NullPointerException.
        Role role = CocoonApplication.getInstance().getDaoSession().getRoleDao().load(roleId);
        return role.getName();
    }

    public static Role getRoleByID(Long id)
    {
        return CocoonApplication.getInstance().getDaoSession().getRoleDao().load(id);
    }

    public static Role getRoleByName(String name)
    {
        // unique() returns null when no role has this name and throws when more than one does.
        return CocoonApplication.getInstance().getDaoSession().getRoleDao().queryBuilder().where(RoleDao.Properties.Name.eq(name)).unique();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static List<Role> getSelectedRoles(List<Long> roleIds)
    {
        // A null list yields null rather than an empty list.
        if(roleIds != null)
        {
            return CocoonApplication.getInstance().getDaoSession().getRoleDao().queryBuilder().where(RoleDao.Properties.Id.in(roleIds)).list();
        }else
            return null;
    }
}
