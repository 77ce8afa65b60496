/*
 * Holds one task row as a plain object and, once a DAO session is attached through
 * __setDaoSession, loads its checklist items and employees on demand and forwards delete, refresh
 * and update to the task DAO. The session and DAO fields are transient and start null, so a task
 * built with either constructor stays detached until the session is set. While detached, each
 * relation getter whose list is not yet cached throws DaoException, and so does each active
 * operation. A relation list is cached after its first successful query and is discarded only by
 * the matching reset method, so callers that change related rows must reset before reading again.
 */
package net.obdanor.template.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ENTITY_TASK".
 */
public class EntityTask {

    /**
     * Nullable key; a task that has not been stored yet can hold null here, and both relation
     * queries pass this value as their parameter.
     */
    private Long id;
    private String name;
    /**
     * Each date or time is kept twice, as text and as a millisecond number; every setter changes
     * only its own field, so nothing here keeps a pair in step.
     */
    private String start_datetime;
    /**
     * Boxed Long, so a missing start can be null, unlike the primitive created and update times
     * below, which default to 0.
     */
    private Long start_datetime_msec;
    private String deadline_datetime;
    private Long deadline_datetime_msec;
    private String note;
    /**
     * Primitive int and boolean notification settings default to 0 and false when the no-argument
     * constructor is used.
     */
    private int send_notification_to;
    private boolean notification_at_start;
    private boolean notification_at_deadline;
    private int notification_minutes_before_deadline;
    private String created_date;
    private String last_update;
    private long created_date_msec;
    private long last_update_msec;
    /**
     * Nullable identifiers held as plain numbers; nothing in this class resolves them to other
     * objects.
     */
    private Long celery_notification_task_start;
    private Long celery_notification_task_deadline;
    /**
     * Stored as a plain number; this class offers no getter that loads the template object itself.
     */
    private Long task_template_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntityTaskDao myDao;

    /**
     * Cache for getCheckListItems: null means not yet loaded or reset, and a non-null list is
     * returned as is on every later call.
     */
    private List<EntityTaskChecklistItem> checkListItems;

    /**
     * Same caching rule as checkListItems, filled by getEmployees.
     */
    private List<User> employees;

    /**
     * Leaves every field at its default and the entity detached, so relation getters and delete,
     * refresh or update throw until __setDaoSession runs.
     */
    public EntityTask() {
    }

    /**
     * Sets every stored column but no relation list or session, so the result is still detached.
     */
    public EntityTask(Long id, String name, String start_datetime, Long start_datetime_msec, String deadline_datetime, Long deadline_datetime_msec, String note, int send_notification_to, boolean notification_at_start, boolean notification_at_deadline, int notification_minutes_before_deadline, String created_date, String last_update, long created_date_msec, long last_update_msec, Long celery_notification_task_start, Long celery_notification_task_deadline, Long task_template_id) {
        this.id = id;
        this.name = name;
        this.start_datetime = start_datetime;
        this.start_datetime_msec = start_datetime_msec;
        this.deadline_datetime = deadline_datetime;
        this.deadline_datetime_msec = deadline_datetime_msec;
        this.note = note;
        this.send_notification_to = send_notification_to;
        this.notification_at_start = notification_at_start;
        this.notification_at_deadline = notification_at_deadline;
        this.notification_minutes_before_deadline = notification_minutes_before_deadline;
        this.created_date = created_date;
        this.last_update = last_update;
        this.created_date_msec = created_date_msec;
        this.last_update_msec = last_update_msec;
        this.celery_notification_task_start = celery_notification_task_start;
        this.celery_notification_task_deadline = celery_notification_task_deadline;
        this.task_template_id = task_template_id;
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

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public Long getStart_datetime_msec() {
        return start_datetime_msec;
    }

    public void setStart_datetime_msec(Long start_datetime_msec) {
        this.start_datetime_msec = start_datetime_msec;
    }

    public String getDeadline_datetime() {
        return deadline_datetime;
    }

    public void setDeadline_datetime(String deadline_datetime) {
        this.deadline_datetime = deadline_datetime;
    }

    public Long getDeadline_datetime_msec() {
        return deadline_datetime_msec;
    }

    public void setDeadline_datetime_msec(Long deadline_datetime_msec) {
        this.deadline_datetime_msec = deadline_datetime_msec;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSend_notification_to() {
        return send_notification_to;
    }

    public void setSend_notification_to(int send_notification_to) {
        this.send_notification_to = send_notification_to;
    }

    public boolean getNotification_at_start() {
        return notification_at_start;
    }

    public void setNotification_at_start(boolean notification_at_start) {
        this.notification_at_start = notification_at_start;
    }

    public boolean getNotification_at_deadline() {
        return notification_at_deadline;
    }

    public void setNotification_at_deadline(boolean notification_at_deadline) {
        this.notification_at_deadline = notification_at_deadline;
    }

    public int getNotification_minutes_before_deadline() {
        return notification_minutes_before_deadline;
    }

    public void setNotification_minutes_before_deadline(int notification_minutes_before_deadline) {
        this.notification_minutes_before_deadline = notification_minutes_before_deadline;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public long getCreated_date_msec() {
        return created_date_msec;
    }

    public void setCreated_date_msec(long created_date_msec) {
        this.created_date_msec = created_date_msec;
    }

    public long getLast_update_msec() {
        return last_update_msec;
    }

    public void setLast_update_msec(long last_update_msec) {
        this.last_update_msec = last_update_msec;
    }

    public Long getCelery_notification_task_start() {
        return celery_notification_task_start;
    }

    public void setCelery_notification_task_start(Long celery_notification_task_start) {
        this.celery_notification_task_start = celery_notification_task_start;
    }

    public Long getCelery_notification_task_deadline() {
        return celery_notification_task_deadline;
    }

    public void setCelery_notification_task_deadline(Long celery_notification_task_deadline) {
        this.celery_notification_task_deadline = celery_notification_task_deadline;
    }

    public Long getTask_template_id() {
        return task_template_id;
    }

    public void setTask_template_id(Long task_template_id) {
        this.task_template_id = task_template_id;
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EntityTaskChecklistItem> getCheckListItems() {
        // Fast path without locking: once the list is cached, later calls skip the session check
        // and the query entirely, even if the session has since been cleared.
        if (checkListItems == null) {
            // Copied to a local so the null check and the DAO lookup use the same reference even
            // if __setDaoSession runs meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityTaskChecklistItemDao targetDao = daoSession.getEntityTaskChecklistItemDao();
            // The query runs outside the lock; for a task with id 5 it returns the checklist items
            // whose TASK_ID is 5, as built in EntityTaskChecklistItemDao.
            List<EntityTaskChecklistItem> checkListItemsNew = targetDao._queryEntityTask_CheckListItems(id);
            // Two threads can both run the query; the lock with a second null check stores only
            // the first result, and the later caller returns that stored list instead of its own.
            synchronized (this) {
                if (checkListItems == null) {
                    checkListItems = checkListItemsNew;
                }
            }
        }
        return checkListItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCheckListItems() {
        // Synchronized on the same monitor as the store step in getCheckListItems; lists already
        // handed out stay as they were, and only the cached reference is dropped.
        checkListItems = null;
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<User> getEmployees() {
        // Same lazy pattern as getCheckListItems, but the rows come from the user DAO's employee
        // query keyed by this task's id.
        if (employees == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            List<User> employeesNew = targetDao._queryEntityTask_Employees(id);
            synchronized (this) {
                if (employees == null) {
                    employees = employeesNew;
                }
            }
        }
        return employees;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEmployees() {
        employees = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires an attached entity; the check runs before any database access, so a detached
        // task fails with DaoException instead of a null dereference.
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
        // Reloads the columns from the database into this instance; this method itself leaves the
        // cached relation lists in place, so reset them too when related rows may have changed.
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
        // Passing null detaches the entity: myDao becomes null too, so delete, refresh and update
        // throw, while relation lists already cached stay readable.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEntityTaskDao() : null;
    }

}
