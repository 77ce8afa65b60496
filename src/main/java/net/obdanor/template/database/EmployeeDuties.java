package net.obdanor.template.database;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity mapped to table "EMPLOYEE_DUTIES".
 * One team member's row in a week's off-duty review (WeekBarReviews); the member's seven
 * DutyRequest rows point at it through employeeDutyId.
 */
public class EmployeeDuties {

    private Long id;
    private Long userId;
    private Long weekBarReviewsId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EmployeeDutiesDao myDao;

    private User user;
    private transient Long user__resolvedKey;

    private List<DutyRequest> dutyRequests;

    public EmployeeDuties() {
    }

    public EmployeeDuties(Long id, Long userId, Long weekBarReviewsId) {
        this.id = id;
        this.userId = userId;
        this.weekBarReviewsId = weekBarReviewsId;
    }

    /**
     * Stores the team of one review week: each member is saved or updated as a User, and gets one
     * row here keyed WeekBarReviews.getLongId(week id, user id), the same key its DutyRequest rows
     * carry in employeeDutyId. Rows the week had before are replaced. Returns the members in the
     * order of the array.
     */
    public static List<User> parseEmployeeDuties(JSONArray users, Long weekBarReviewsId) {
        List<User> team = new ArrayList<>();
        List<EmployeeDuties> duties = new ArrayList<>();
        Long barId = MyProfile.getMyBarId();
        for (int i = 0; i < users.length(); i++) {
            JSONObject userJson = users.optJSONObject(i);
            if (userJson == null) {
                continue;
            }
            User user = User.updateUser(userJson, barId);
            if (user != null && user.getId() != null) {
                team.add(user);
                duties.add(new EmployeeDuties(WeekBarReviews.getLongId(weekBarReviewsId, user.getId()), user.getId(), weekBarReviewsId));
            }
        }
        EmployeeDutiesDao dao = CocoonApplication.getInstance().getDaoSession().getEmployeeDutiesDao();
        dao.queryBuilder().where(EmployeeDutiesDao.Properties.WeekBarReviewsId.eq(weekBarReviewsId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao.insertOrReplaceInTx(duties);
        CocoonApplication.getInstance().getDaoSession().clear();
        return team;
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

    public Long getWeekBarReviewsId() {
        return weekBarReviewsId;
    }

    public void setWeekBarReviewsId(Long weekBarReviewsId) {
        this.weekBarReviewsId = weekBarReviewsId;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        Long __key = this.userId;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            userId = user == null ? null : user.getId();
            user__resolvedKey = userId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DutyRequest> getDutyRequests() {
        if (dutyRequests == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DutyRequestDao targetDao = daoSession.getDutyRequestDao();
            List<DutyRequest> dutyRequestsNew = targetDao._queryEmployeeDuties_DutyRequests(id);
            synchronized (this) {
                if (dutyRequests == null) {
                    dutyRequests = dutyRequestsNew;
                }
            }
        }
        return dutyRequests;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDutyRequests() {
        dutyRequests = null;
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
        myDao = daoSession != null ? daoSession.getEmployeeDutiesDao() : null;
    }

}
