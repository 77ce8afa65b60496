package net.obdanor.template.database;

import java.util.List;

import net.obdanor.template.application.CocoonApplication;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity mapped to table "WEEK_BAR_REVIEWS".
 */
public class WeekBarReviews {

    private Long id;
    private Long backendId;
    private boolean schedule_published;
    /** Used for active entity operations. */
    private transient WeekBarReviewsDao myDao;
    private transient DaoSession daoSession;

    public WeekBarReviews() {
    }

    public WeekBarReviews(JSONObject serverResponse, String startDate, String endDate){
        setId(Long.parseLong(startDate.replace("-","")));
        setBackendId(serverResponse.optLong("id"));
        setSchedule_published(serverResponse.optBoolean("schedule_published"));
        JSONArray dayLabels = serverResponse.optJSONArray("day_labels");
        if(dayLabels==null)
            dayLabels = new JSONArray();
        parseDayLabels(dayLabels);
        JSONArray users = serverResponse.optJSONArray("team");
        if(users==null)
            users = new JSONArray();
        List<User> team = parseEmployeeDuties(users, getId());
        JSONArray duty_requests = serverResponse.optJSONArray("duty_requests");
        if(duty_requests==null)
            duty_requests = new JSONArray();
        parseDutyRequests(team, duty_requests, startDate, endDate);
    }

    public WeekBarReviews(Long id, Long backendId, boolean schedule_published) {
        this.id = id;
        this.backendId = backendId;
        this.schedule_published = schedule_published;
    }

    public List<DayLabel> dayLabels;
    private void parseDayLabels(JSONArray dayLabels){
        DayLabel.parseDayLabels(dayLabels);
    }

    public List<EmployeeDuties> employeeDuties;
    private List<User> parseEmployeeDuties(JSONArray users, Long parentId){
        return EmployeeDuties.parseEmployeeDuties(users, parentId);
    }

    private void parseDutyRequests(List<User> team, JSONArray dutyRequests, String startDate, String endDate){
        DutyRequest.parseDutyRequestsWeekShifts(team, dutyRequests, startDate, endDate);
    }

    public static Long getLongId(Long year, Long week){
        return Long.valueOf("" + year + week);
    }

    public static WeekBarReviews getOffDutyRequestsForStartEndDates(String startDate, String endDate){
        WeekBarReviews dutyRequest = null;
        try{
            Long longStartDate = Long.parseLong(startDate.replace("-",""));
            dutyRequest = CocoonApplication.getInstance().getDaoSession().getWeekBarReviewsDao()
                    .queryBuilder().where(WeekBarReviewsDao.Properties.Id.eq(longStartDate)).unique();
            CocoonApplication.getInstance().getDaoSession().clear();
        }catch (Exception e){
        }
        return dutyRequest;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBackendId() {
        return backendId;
    }

    public void setBackendId(Long backendId) {
        this.backendId = backendId;
    }

    public boolean getSchedule_published() {
        return schedule_published;
    }

    public void setSchedule_published(boolean schedule_published) {
        this.schedule_published = schedule_published;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DayLabel> getDayLabels() {
        if (dayLabels == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DayLabelDao targetDao = daoSession.getDayLabelDao();
            List<DayLabel> dayLabelsNew = targetDao._queryWeekBarReviews_DayLabels(id);
            synchronized (this) {
                if(dayLabels == null) {
                    dayLabels = dayLabelsNew;
                }
            }
        }
        return dayLabels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDayLabels() {
        dayLabels = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EmployeeDuties> getEmployeeDuties() {
        if (employeeDuties == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDutiesDao targetDao = daoSession.getEmployeeDutiesDao();
            List<EmployeeDuties> employeeDutiesNew = targetDao._queryWeekBarReviews_EmployeeDuties(id);
            synchronized (this) {
                if(employeeDuties == null) {
                    employeeDuties = employeeDutiesNew;
                }
            }
        }
        return employeeDuties;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEmployeeDuties() {
        employeeDuties = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWeekBarReviewsDao() : null;
    }

}
