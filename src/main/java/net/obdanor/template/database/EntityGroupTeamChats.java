package net.obdanor.template.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ENTITY_GROUP_TEAM_CHATS".
 * A group chat of one bar's team.
 */
public class EntityGroupTeamChats {

    private long id;
    private String guid;
    private String name;
    private int type;
    private String password;
    private boolean removed;
    private Long barID;
    private String image;
    private long created_date;
    private long last_update;
    private boolean created_by_blend;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntityGroupTeamChatsDao myDao;

    private List<EntityEmployee> employeeUsers;

    private List<EntityEmployee> employeeOwners;

    public EntityGroupTeamChats() {
    }

    public EntityGroupTeamChats(long id, String guid, String name, int type, String password, boolean removed, Long barID, String image, long created_date, long last_update, boolean created_by_blend) {
        this.id = id;
        this.guid = guid;
        this.name = name;
        this.type = type;
        this.password = password;
        this.removed = removed;
        this.barID = barID;
        this.image = image;
        this.created_date = created_date;
        this.last_update = last_update;
        this.created_by_blend = created_by_blend;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean getRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public Long getBarID() {
        return barID;
    }

    public void setBarID(Long barID) {
        this.barID = barID;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public boolean getCreated_by_blend() {
        return created_by_blend;
    }

    public void setCreated_by_blend(boolean created_by_blend) {
        this.created_by_blend = created_by_blend;
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EntityEmployee> getEmployeeUsers() {
        if (employeeUsers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityEmployeeDao targetDao = daoSession.getEntityEmployeeDao();
            List<EntityEmployee> employeeUsersNew = targetDao._queryEntityGroupTeamChats_EmployeeUsers(id);
            synchronized (this) {
                if (employeeUsers == null) {
                    employeeUsers = employeeUsersNew;
                }
            }
        }
        return employeeUsers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEmployeeUsers() {
        employeeUsers = null;
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EntityEmployee> getEmployeeOwners() {
        if (employeeOwners == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityEmployeeDao targetDao = daoSession.getEntityEmployeeDao();
            List<EntityEmployee> employeeOwnersNew = targetDao._queryEntityGroupTeamChats_EmployeeOwners(id);
            synchronized (this) {
                if (employeeOwners == null) {
                    employeeOwners = employeeOwnersNew;
                }
            }
        }
        return employeeOwners;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEmployeeOwners() {
        employeeOwners = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEntityGroupTeamChatsDao() : null;
    }

}
