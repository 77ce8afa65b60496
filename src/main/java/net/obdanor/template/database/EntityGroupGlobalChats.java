package net.obdanor.template.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ENTITY_GROUP_GLOBAL_CHATS".
 */
public class EntityGroupGlobalChats {

    private long id;
    private String guid;
    private String name;
    private int type;
    private String password;
    private boolean removed;
    private String image;
    private long created_date;
    private long last_update;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntityGroupGlobalChatsDao myDao;

    private List<EntityProfile> profileUsers;

    private List<EntityProfile> profileOwners;

    public EntityGroupGlobalChats() {
    }

    public EntityGroupGlobalChats(long id, String guid, String name, int type, String password, boolean removed, String image, long created_date, long last_update) {
        this.id = id;
        this.guid = guid;
        this.name = name;
        this.type = type;
        this.password = password;
        this.removed = removed;
        this.image = image;
        this.created_date = created_date;
        this.last_update = last_update;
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

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EntityProfile> getProfileUsers() {
        if (profileUsers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityProfileDao targetDao = daoSession.getEntityProfileDao();
            List<EntityProfile> profileUsersNew = targetDao._queryEntityGroupGlobalChats_ProfileUsers(id);
            synchronized (this) {
                if (profileUsers == null) {
                    profileUsers = profileUsersNew;
                }
            }
        }
        return profileUsers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProfileUsers() {
        profileUsers = null;
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EntityProfile> getProfileOwners() {
        if (profileOwners == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityProfileDao targetDao = daoSession.getEntityProfileDao();
            List<EntityProfile> profileOwnersNew = targetDao._queryEntityGroupGlobalChats_ProfileOwners(id);
            synchronized (this) {
                if (profileOwners == null) {
                    profileOwners = profileOwnersNew;
                }
            }
        }
        return profileOwners;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProfileOwners() {
        profileOwners = null;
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
        myDao = daoSession != null ? daoSession.getEntityGroupGlobalChatsDao() : null;
    }

}
