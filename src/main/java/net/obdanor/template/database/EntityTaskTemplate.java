/*
 * Holds one task template row: its weekday recurrence flags, its assignment and deadline times
 * kept as text and milliseconds, and its notification settings. After a DAO session is attached
 * with __setDaoSession, it loads four related lists on demand (checklist items, employees, roles
 * and tasks), each through the matching DAO's query keyed by this template's id. It also forwards
 * delete, refresh and update to the template DAO. Each list is cached after its first load until
 * its reset method runs; without a session, an uncached relation getter and every active operation
 * throw DaoException.
 */
package net.obdanor.template.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ENTITY_TASK_TEMPLATE".
 */
public class EntityTaskTemplate {

    /**
     * Nullable key; every relation query below passes this value as its parameter.
     */
    private Long id;
    private String name;
    /**
     * Plain int with no meaning enforced in this class; defaults to 0.
     */
    private int type;
    /**
     * Seven independent weekday flags; any combination, including none, can be stored, and nothing
     * here checks that at least one is set.
     */
    private boolean recurring_mo;
    private boolean recurring_tu;
    private boolean recurring_we;
    private boolean recurring_th;
    private boolean recurring_fr;
    private boolean recurring_sa;
    private boolean recurring_su;
    /**
     * Each time and date is kept as text and as a nullable millisecond value; each setter changes
     * only its own field, so callers must keep the pairs in step.
     */
    private String assignment_time;
    private Long assignment_time_msec;
    private String assignment_date;
    private Long assignment_date_msec;
    private String deadline_time;
    private Long deadline_time_msec;
    private String deadline_date;
    private Long deadline_date_msec;
    /**
     * These notification settings match those on EntityTask, but nothing in this class copies them
     * to a task.
     */
    private int send_notification_to;
    private boolean notification_at_start;
    private boolean notification_at_deadline;
    private int notification_minutes_before_deadline;
    private String created_date;
    private String last_update;
    /**
     * Primitive longs, so unlike the msec fields above these cannot be null and default to 0.
     */
    private long created_date_msec;
    private long last_update_msec;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntityTaskTemplateDao myDao;

    /**
     * Relation caches: each is null until its getter loads it or after its reset, and a non-null
     * value is returned unchanged on later calls.
     */
    private List<EntityTaskTemplateChecklistItem> checkListItems;

    private List<User> employees;

    private List<Role> roles;

    /**
     * Loaded through EntityTaskDao's template query with this template's id.
     */
    private List<EntityTask> tasksList;

    /**
     * Leaves the entity detached with all relations unloaded; primitives start at 0 or false.
     */
    public EntityTaskTemplate() {
    }

    /**
     * Sets all twenty-six stored columns but no relation list or session.
     */
    public EntityTaskTemplate(Long id, String name, int type, boolean recurring_mo, boolean recurring_tu, boolean recurring_we, boolean recurring_th, boolean recurring_fr, boolean recurring_sa, boolean recurring_su, String assignment_time, Long assignment_time_msec, String assignment_date, Long assignment_date_msec, String deadline_time, Long deadline_time_msec, String deadline_date, Long deadline_date_msec, int send_notification_to, boolean notification_at_start, boolean notification_at_deadline, int notification_minutes_before_deadline, String created_date, String last_update, long created_date_msec, long last_update_msec) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.recurring_mo = recurring_mo;
        this.recurring_tu = recurring_tu;
        this.recurring_we = recurring_we;
        this.recurring_th = recurring_th;
        this.recurring_fr = recurring_fr;
        this.recurring_sa = recurring_sa;
        this.recurring_su = recurring_su;
        this.assignment_time = assignment_time;
        this.assignment_time_msec = assignment_time_msec;
        this.assignment_date = assignment_date;
        this.assignment_date_msec = assignment_date_msec;
        this.deadline_time = deadline_time;
        this.deadline_time_msec = deadline_time_msec;
        this.deadline_date = deadline_date;
        this.deadline_date_msec = deadline_date_msec;
        this.send_notification_to = send_notification_to;
        this.notification_at_start = notification_at_start;
        this.notification_at_deadline = notification_at_deadline;
        this.notification_minutes_before_deadline = notification_minutes_before_deadline;
        this.created_date = created_date;
        this.last_update = last_update;
        this.created_date_msec = created_date_msec;
        this.last_update_msec = last_update_msec;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getRecurring_mo() {
        return recurring_mo;
    }

    public void setRecurring_mo(boolean recurring_mo) {
        this.recurring_mo = recurring_mo;
    }

    public boolean getRecurring_tu() {
        return recurring_tu;
    }

    public void setRecurring_tu(boolean recurring_tu) {
        this.recurring_tu = recurring_tu;
    }

    public boolean getRecurring_we() {
        return recurring_we;
    }

    public void setRecurring_we(boolean recurring_we) {
        this.recurring_we = recurring_we;
    }

    public boolean getRecurring_th() {
        return recurring_th;
    }

    public void setRecurring_th(boolean recurring_th) {
        this.recurring_th = recurring_th;
    }

    public boolean getRecurring_fr() {
        return recurring_fr;
    }

    public void setRecurring_fr(boolean recurring_fr) {
        this.recurring_fr = recurring_fr;
    }

    public boolean getRecurring_sa() {
        return recurring_sa;
    }

    public void setRecurring_sa(boolean recurring_sa) {
        this.recurring_sa = recurring_sa;
    }

    public boolean getRecurring_su() {
        return recurring_su;
    }

    public void setRecurring_su(boolean recurring_su) {
        this.recurring_su = recurring_su;
    }

    public String getAssignment_time() {
        return assignment_time;
    }

    public void setAssignment_time(String assignment_time) {
        this.assignment_time = assignment_time;
    }

    public Long getAssignment_time_msec() {
        return assignment_time_msec;
    }

    public void setAssignment_time_msec(Long assignment_time_msec) {
        this.assignment_time_msec = assignment_time_msec;
    }

    public String getAssignment_date() {
        return assignment_date;
    }

    public void setAssignment_date(String assignment_date) {
        this.assignment_date = assignment_date;
    }

    public Long getAssignment_date_msec() {
        return assignment_date_msec;
    }

    public void setAssignment_date_msec(Long assignment_date_msec) {
        this.assignment_date_msec = assignment_date_msec;
    }

    public String getDeadline_time() {
        return deadline_time;
    }

    public void setDeadline_time(String deadline_time) {
        this.deadline_time = deadline_time;
    }

    public Long getDeadline_time_msec() {
        return deadline_time_msec;
    }

    public void setDeadline_time_msec(Long deadline_time_msec) {
        this.deadline_time_msec = deadline_time_msec;
    }

    public String getDeadline_date() {
        return deadline_date;
    }

    public void setDeadline_date(String deadline_date) {
        this.deadline_date = deadline_date;
    }

    public Long getDeadline_date_msec() {
        return deadline_date_msec;
    }

    public void setDeadline_date_msec(Long deadline_date_msec) {
        this.deadline_date_msec = deadline_date_msec;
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

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EntityTaskTemplateChecklistItem> getCheckListItems() {
        // Cached lists are returned without checking the session, so a list loaded before
        // detaching stays available.
        if (checkListItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityTaskTemplateChecklistItemDao targetDao = daoSession.getEntityTaskTemplateChecklistItemDao();
            // The query runs outside the lock, so concurrent first calls may each query the
            // database.
            List<EntityTaskTemplateChecklistItem> checkListItemsNew = targetDao._queryEntityTaskTemplate_CheckListItems(id);
            // Only the first result reaches the field; a later caller discards its own list and
            // returns the stored one.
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
        // Uses the same monitor as the store steps in the getters, so a reset and a store never
        // run at the same time.
        checkListItems = null;
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<User> getEmployees() {
        // Same lazy pattern as getCheckListItems; the user DAO's template query decides which
        // users belong to this template.
        if (employees == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            List<User> employeesNew = targetDao._queryEntityTaskTemplate_Employees(id);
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

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Role> getRoles() {
        // Same pattern for roles through RoleDao: for template id 3, the first call runs the role
        // query with 3 and caches the list, and later calls return that same list until resetRoles
        // sets the field back to null.
        if (roles == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoleDao targetDao = daoSession.getRoleDao();
            List<Role> rolesNew = targetDao._queryEntityTaskTemplate_Roles(id);
            synchronized (this) {
                if (roles == null) {
                    roles = rolesNew;
                }
            }
        }
        return roles;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRoles() {
        roles = null;
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EntityTask> getTasksList() {
        // Same pattern through EntityTaskDao; tasks stored after the list was cached appear only
        // after resetTasksList.
        if (tasksList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityTaskDao targetDao = daoSession.getEntityTaskDao();
            List<EntityTask> tasksListNew = targetDao._queryEntityTaskTemplate_TasksList(id);
            synchronized (this) {
                if (tasksList == null) {
                    tasksList = tasksListNew;
                }
            }
        }
        return tasksList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTasksList() {
        // Only this cache is dropped; the other three relation lists keep their contents.
        tasksList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checks attachment first, so a detached template fails with DaoException before any
        // database work.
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
        // Reloads stored columns into this instance; this method itself leaves the four cached
        // relation lists in place, so reset them if related rows may have changed.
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
        // Sets both references together: a non-null session also yields the template DAO for
        // active operations, and null clears both, detaching the entity.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEntityTaskTemplateDao() : null;
    }

}
