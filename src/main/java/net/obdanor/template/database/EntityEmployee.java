/*
 * Holds one row of employee data in plain fields with a getter and setter each, and persists
 * itself through a DAO it is given. The eleven-argument constructor fills every persistent field
 * at once; the no-argument one leaves Java defaults. delete, refresh and update all forward to the
 * same myDao reference, which exists only after __setDaoSession receives a non-null session. Until
 * then, or after a null session, each of those three calls throws DaoException.
 */
package net.obdanor.template.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ENTITY_EMPLOYEE".
 * One employee record: a profile's membership of one bar.
 */
public class EntityEmployee {

    /**
     * Primitive long, so the id can never be null and starts at 0 when the no-argument constructor
     * is used.
     */
    private long id;
    private boolean is_manager;
    private boolean active;
    private String uid;
    private String barName;
    private String roles;
    private String display_name;
    /**
     * These setters store any int, and nothing in this class relates the taken count to the total.
     */
    private int vacation_taken_days;
    private int vacation_total_days;
    /**
     * barID and profileID are boxed, so unlike the primitive fields they can hold null.
     */
    private Long barID;
    private Long profileID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntityEmployeeDao myDao;

    /**
     * Leaves myDao null, so delete, refresh and update throw until a session is set.
     */
    public EntityEmployee() {
    }

    /**
     * Assigns fields only. No session is attached here, so the active operations still need
     * __setDaoSession first.
     */
    public EntityEmployee(long id, boolean is_manager, boolean active, String uid, String barName, String roles, String display_name, int vacation_taken_days, int vacation_total_days, Long barID, Long profileID) {
        this.id = id;
        this.is_manager = is_manager;
        this.active = active;
        this.uid = uid;
        this.barName = barName;
        this.roles = roles;
        this.display_name = display_name;
        this.vacation_taken_days = vacation_taken_days;
        this.vacation_total_days = vacation_total_days;
        this.barID = barID;
        this.profileID = profileID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(boolean is_manager) {
        this.is_manager = is_manager;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public int getVacation_taken_days() {
        return vacation_taken_days;
    }

    public void setVacation_taken_days(int vacation_taken_days) {
        this.vacation_taken_days = vacation_taken_days;
    }

    public int getVacation_total_days() {
        return vacation_total_days;
    }

    public void setVacation_total_days(int vacation_total_days) {
        this.vacation_total_days = vacation_total_days;
    }

    public Long getBarID() {
        return barID;
    }

    public void setBarID(Long barID) {
        this.barID = barID;
    }

    public Long getProfileID() {
        return profileID;
    }

    public void setProfileID(Long profileID) {
        this.profileID = profileID;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Failing with a DaoException gives a clear message for an entity that was built by hand
        // and never attached, instead of a NullPointerException on myDao.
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
        // Overwrites this object's fields in place with the values currently stored for its key.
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
        // Passing null clears both references and detaches the entity, so the three active
        // operations throw again.
        myDao = daoSession != null ? daoSession.getEntityEmployeeDao() : null;
    }

}
