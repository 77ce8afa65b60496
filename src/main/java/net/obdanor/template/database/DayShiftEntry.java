/*
 * Holds one row linking a user to a day shift, with a payment frequency and amount, and provides
 * static helpers that query and change these rows through the application's shared DaoSession. An
 * entry is built from database columns by the full constructor or from a server JSON object, and
 * the JSON path may also store the embedded employee through User.updateUser. The session set by
 * __setDaoSession backs getUser, which loads and caches the linked User by userId. It also backs
 * delete, refresh and update, which throw DaoException while no session is set.
 */
package net.obdanor.template.database;

import java.util.List;

import net.obdanor.template.application.CocoonApplication;

import org.greenrobot.greendao.DaoException;
import org.json.JSONObject;

/**
 * Entity mapped to table "DAY_SHIFT_ENTRY".
 */
public class DayShiftEntry {

    private Long id;
    private Long userId;
    private boolean manual_assignment;
    private Long dayShiftId;
    private Long scheduleId; //not from json, but used for easy identifying them for deletion

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Derived from daoSession in __setDaoSession and null whenever the session is null.
     */
    private transient DayShiftEntryDao myDao;
    /**
     * Both payment fields default to 0 for the no-argument constructor and for JSON that lacks
     * them.
     */
    private int employee_payment_frequency = 0;
    private double employee_payment_amount = 0;

    private User user;
    /**
     * The userId that the cached user was loaded for. getUser loads again whenever it differs from
     * the current userId.
     */
    private transient Long user__resolvedKey;

    public DayShiftEntry() {
    }

    /**
     * Takes the stored fields in column order; the relation fields stay unset until a session is
     * attached.
     */
    public DayShiftEntry(Long id, Long userId, boolean manual_assignment, Long dayShiftId, Long scheduleId, int employee_payment_frequency, double employee_payment_amount) {
        this.id = id;
        this.userId = userId;
        this.manual_assignment = manual_assignment;
        this.dayShiftId = dayShiftId;
        this.scheduleId = scheduleId;
        this.employee_payment_frequency = employee_payment_frequency;
        this.employee_payment_amount = employee_payment_amount;
    }

    public DayShiftEntry(JSONObject json, JSONObject jsonDayShiftEntry, Long dayShiftId, Long ownerId, Long scheduleId) {
        // optLong returns 0 when "id" is missing or not numeric, so such an entry gets id 0 and
        // not null.
        this.id = jsonDayShiftEntry.optLong("id");

        // An embedded employee object is stored through User.updateUser first, and its returned id
        // becomes userId.
        if (!jsonDayShiftEntry.isNull("employee")) {
            this.userId = User.updateUser(jsonDayShiftEntry.optJSONObject("employee"), ownerId).getId();
        }
        // employee_id is checked second, so it overrides the embedded object's id. Example: an
        // employee object that updateUser resolves to 5 plus employee_id 7 gives userId 7. With
        // neither key present, userId stays null.
        if (!jsonDayShiftEntry.isNull("employee_id")) {
            this.userId = jsonDayShiftEntry.optLong("employee_id");
        }

        this.dayShiftId = dayShiftId;
        // optBoolean gives false when the key is missing.
        this.manual_assignment = jsonDayShiftEntry.optBoolean("manual_assignment");

        this.employee_payment_frequency = jsonDayShiftEntry.optInt("employee_payment_frequency", 0);
        this.employee_payment_amount = jsonDayShiftEntry.optDouble("employee_payment_amount", 0);


        // Kept so deleteBySchedule can find every entry of a schedule.
        this.scheduleId = scheduleId;
    }

    /**
     * Loads every entry whose scheduleId is in the list, then deletes them in one transaction
     * through deleteInTx.
     */
    public static void deleteBySchedule(List<Long> scheduleIds) {
        List<DayShiftEntry> dayShiftEntriesToDelete = CocoonApplication.getInstance().getDaoSession().getDayShiftEntryDao().queryBuilder().where(DayShiftEntryDao.Properties.ScheduleId.in(scheduleIds)).list();
        CocoonApplication.getInstance().getDaoSession().getDayShiftEntryDao().deleteInTx(dayShiftEntriesToDelete);
    }

    /**
     * Returns true only when a schedule exists for the two dates and at least one of its entries
     * has a non-null userId. Any exception along the way leaves the result false.
     */
    public static boolean hasDayShiftEntries(String startDate, String endDate) {
        boolean result = false;
        try {
            //check if the schedule has any entries with an assigned user
            Schedule currentSchedule = Schedule.getScheduleByStartEndDates(startDate, endDate);
            // -1 marks "no usable schedule". A schedule whose id is null or -1 is treated the same
            // as no schedule, so no count query runs.
            Long scheduleId = -1L;
            if (currentSchedule != null) {
                if (currentSchedule.getId() != null && currentSchedule.getId() != -1L) {
                    scheduleId = currentSchedule.getId();
                }
            }

            if (scheduleId != -1L) {
                long count = CocoonApplication.getInstance().getDaoSession().getDayShiftEntryDao().queryBuilder().where(DayShiftEntryDao.Properties.ScheduleId.eq(scheduleId), DayShiftEntryDao.Properties.UserId.isNotNull()).count();
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * unique gives the single entry with this id, or null when none exists. Any exception during
     * the query also yields null.
     */
    public static DayShiftEntry getDayShiftEntryById(Long dayShiftEntryId) {
        try {
            return CocoonApplication.getInstance().getDaoSession().getDayShiftEntryDao().queryBuilder().where(DayShiftEntryDao.Properties.Id.eq(dayShiftEntryId)).unique();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unassigns the user from one entry. If the entry is missing, nothing changes, and exceptions
     * are caught with no signal to the caller.
     */
    public static void setUserIdToNullForDayShiftEntryId(Long dayShiftEntryId) {
        try {
            DayShiftEntry dayShiftEntryToUpdate = getDayShiftEntryById(dayShiftEntryId);
            if (dayShiftEntryToUpdate != null) {
                dayShiftEntryToUpdate.setUserId(null);
                // update writes the loaded entry back to its row, with USER_ID now NULL.
                CocoonApplication.getInstance().getDaoSession().getDayShiftEntryDao().update(dayShiftEntryToUpdate);
                //clear the dao session to properly show the data which was deleted
                CocoonApplication.getInstance().getDaoSession().clear();
            }
        } catch (Exception e) {
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public boolean getManual_assignment() {
        return manual_assignment;
    }

    public void setManual_assignment(boolean manual_assignment) {
        this.manual_assignment = manual_assignment;
    }

    public Long getDayShiftId() {
        return dayShiftId;
    }

    public void setDayShiftId(Long dayShiftId) {
        this.dayShiftId = dayShiftId;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public User getUser() {
        // Lazy to-one lookup keyed by userId, with the result cached in user.
        Long __key = this.userId;
        // Loads when nothing has been resolved yet or userId changed since the last load. While
        // userId is null, the first condition stays true, so every call repeats the lookup.
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            // The user and its key are set together under the lock, so another thread never sees
            // one updated without the other.
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            // Keeps userId and the cache key equal to the new user's id, so a following getUser
            // returns this object without loading; a null user clears userId.
            userId = user == null ? null : user.getId();
            user__resolvedKey = userId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs a session set through __setDaoSession; the same check guards refresh and update.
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

    public int getEmployee_payment_frequency() {
        return employee_payment_frequency;
    }

    public void setEmployee_payment_frequency(int employee_payment_frequency) {
        this.employee_payment_frequency = employee_payment_frequency;
    }

    public double getEmployee_payment_amount() {
        return employee_payment_amount;
    }

    public void setEmployee_payment_amount(double employee_payment_amount) {
        this.employee_payment_amount = employee_payment_amount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and myDao, which detaches the entity so its helpers
        // throw.
        myDao = daoSession != null ? daoSession.getDayShiftEntryDao() : null;
    }
}
