/*
 * Holds one row of the private-chats table and lazily resolves three to-one relations: the sender
 * and receiver employees and the bar. Each relation pairs a foreign-key field with a cached object
 * and the key that object was loaded for; a getter queries through the DaoSession only when the
 * foreign key differs from that cached key, and a setter updates object, foreign key and cached
 * key together. The DAO hands over the session through __setDaoSession; until then the relation
 * getters and delete, refresh and update throw DaoException.
 */
package net.obdanor.template.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ENTITY_PRIVATE_CHATS".
 * A one-to-one chat between two employee records.
 */
public class EntityPrivateChats {

    /**
     * Primitive long, so a chat always has an id, 0 for a newly constructed one.
     */
    private long id;
    /**
     * Foreign key into the employee table; null means no sender is linked.
     */
    private Long senderEmployeeID;
    private Long receiverEmployeeID;
    /**
     * Foreign key into the bar table, resolved by getBar.
     */
    private Long barID;
    private boolean removed;
    private long created_date;
    private long last_update;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntityPrivateChatsDao myDao;

    private EntityEmployee sender;
    /**
     * Key the cached sender was loaded for; null means not loaded yet. Transient, so it is not
     * serialized with the entity.
     */
    private transient Long sender__resolvedKey;

    private EntityEmployee receiver;
    private transient Long receiver__resolvedKey;

    private Bar bar;
    private transient Long bar__resolvedKey;

    public EntityPrivateChats() {
    }

    public EntityPrivateChats(long id, Long senderEmployeeID, Long receiverEmployeeID, Long barID, boolean removed, long created_date, long last_update) {
        this.id = id;
        this.senderEmployeeID = senderEmployeeID;
        this.receiverEmployeeID = receiverEmployeeID;
        this.barID = barID;
        this.removed = removed;
        this.created_date = created_date;
        this.last_update = last_update;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getSenderEmployeeID() {
        return senderEmployeeID;
    }

    public void setSenderEmployeeID(Long senderEmployeeID) {
        this.senderEmployeeID = senderEmployeeID;
    }

    public Long getReceiverEmployeeID() {
        return receiverEmployeeID;
    }

    public void setReceiverEmployeeID(Long receiverEmployeeID) {
        this.receiverEmployeeID = receiverEmployeeID;
    }

    public Long getBarID() {
        return barID;
    }

    public void setBarID(Long barID) {
        this.barID = barID;
    }

    public boolean getRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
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

    /** To-one relationship, resolved on first access. */
    public EntityEmployee getSender() {
        Long __key = this.senderEmployeeID;
        // Reloads when nothing was resolved yet or the foreign key changed; e.g. after
        // setSenderEmployeeID(9) the cached key 4 differs from 9, so the employee with id 9 is
        // loaded. While senderEmployeeID is null the cached key stays null, so each call asks the
        // DAO again.
        if (sender__resolvedKey == null || !sender__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityEmployeeDao targetDao = daoSession.getEntityEmployeeDao();
            // The load runs outside the lock; the synchronized block then stores object and key as
            // one pair so other threads never see one without the other.
            EntityEmployee senderNew = targetDao.load(__key);
            synchronized (this) {
                sender = senderNew;
                sender__resolvedKey = __key;
            }
        }
        return sender;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setSender(EntityEmployee sender) {
        synchronized (this) {
            this.sender = sender;
            // The key is taken from the object itself so the two cannot disagree; storing it as
            // the resolved key too means the next getSender returns this object without a query.
            // Example: an employee with id 12 sets both senderEmployeeID and the cached key to 12.
            senderEmployeeID = sender == null ? null : sender.getId();
            sender__resolvedKey = senderEmployeeID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EntityEmployee getReceiver() {
        Long __key = this.receiverEmployeeID;
        // Same reload rule as getSender, keyed on receiverEmployeeID.
        if (receiver__resolvedKey == null || !receiver__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityEmployeeDao targetDao = daoSession.getEntityEmployeeDao();
            EntityEmployee receiverNew = targetDao.load(__key);
            synchronized (this) {
                receiver = receiverNew;
                receiver__resolvedKey = __key;
            }
        }
        return receiver;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setReceiver(EntityEmployee receiver) {
        synchronized (this) {
            this.receiver = receiver;
            // Same as setSender: object, foreign key and cached key are set together.
            receiverEmployeeID = receiver == null ? null : receiver.getId();
            receiver__resolvedKey = receiverEmployeeID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Bar getBar() {
        Long __key = this.barID;
        // Same reload rule as getSender, keyed on barID and loaded through the bar DAO.
        if (bar__resolvedKey == null || !bar__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BarDao targetDao = daoSession.getBarDao();
            Bar barNew = targetDao.load(__key);
            synchronized (this) {
                bar = barNew;
                bar__resolvedKey = __key;
            }
        }
        return bar;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setBar(Bar bar) {
        synchronized (this) {
            this.bar = bar;
            // Keeps barID in step with the object, as setSender does.
            barID = bar == null ? null : bar.getId();
            bar__resolvedKey = barID;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with new and never attached
        // fails here.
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
        // Passing null detaches the entity: both the relation getters and delete, refresh and
        // update start throwing again.
        myDao = daoSession != null ? daoSession.getEntityPrivateChatsDao() : null;
    }

}
