package net.obdanor.template.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ENTITY_ANNOUNCEMENT".
 * An announcement posted to the team; employeeID is its author.
 */
public class EntityAnnouncement {

    private long id;
    private String message;
    private long created_date;
    private long last_update;
    private Long employeeID;
    private boolean requires_read_confirmation;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntityAnnouncementDao myDao;

    private List<User> usersReadBy;

    public EntityAnnouncement() {
    }

    public EntityAnnouncement(long id, String message, long created_date, long last_update, Long employeeID, boolean requires_read_confirmation) {
        this.id = id;
        this.message = message;
        this.created_date = created_date;
        this.last_update = last_update;
        this.employeeID = employeeID;
        this.requires_read_confirmation = requires_read_confirmation;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public Long getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(Long employeeID) {
        this.employeeID = employeeID;
    }

    public boolean getRequires_read_confirmation() {
        return requires_read_confirmation;
    }

    public void setRequires_read_confirmation(boolean requires_read_confirmation) {
        this.requires_read_confirmation = requires_read_confirmation;
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<User> getUsersReadBy() {
        if (usersReadBy == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            List<User> usersReadByNew = targetDao._queryEntityAnnouncement_UsersReadBy(id);
            synchronized (this) {
                if (usersReadBy == null) {
                    usersReadBy = usersReadByNew;
                }
            }
        }
        return usersReadBy;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUsersReadBy() {
        usersReadBy = null;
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
        myDao = daoSession != null ? daoSession.getEntityAnnouncementDao() : null;
    }

}
