/*
 * Keeps one dashboard snapshot in the local greenDAO database. The JSON constructor parses a
 * server response into the requestor's next shift, the working date, the day label and two flags,
 * and passes the team, post and upcoming-shift arrays to the child entity classes, which store
 * them. It then writes itself with insertOrReplace. Static readers return the first stored row,
 * the working-today rows, or one working-today row by key. The lazy list getters and
 * delete/refresh/update need a DaoSession set through __setDaoSession, which
 * DashboardModelDao.attachEntity does for instances it attaches; without one they throw
 * DaoException.
 */
package net.obdanor.template.database;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.DateConverter;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardModel implements CocoonAsyncParser.ObjectParser<DashboardModel> {

    /**
     * Defaults to 1 and the JSON constructor never changes it, so each dashboard parsed from a
     * response is written under key 1 and insertOrReplace overwrites the row stored there before.
     */
    private Long id = 1L;

    /**
     * Milliseconds from DateConverter for the next shift's yyyy-MM-dd date; it stays 0 when the
     * response has no requestor_next_shift object.
     */
    private long requestorWorkingDate;

    /**
     * Parsed with the HH:mm pattern, as is requestorEndTime; both stay 0 when there is no
     * next-shift object.
     */
    private long requestorStartTime;

    private long requestorEndTime;

    /**
     * Optional second part of the shift; it and requestorEndTimeSplit are 0 when their JSON value
     * is missing or null, so 0 means no split.
     */
    private long requestorStartTimeSplit;

    private long requestorEndTimeSplit;

    /**
     * Read with optInt, so a missing or non-numeric break_time becomes 0.
     */
    private int break_time;

    private String requestorRoleName;

    private String requestorshiftName;

    private long workingDate;

    private String dayLabel;

    private boolean isTeamFromCurrentShift;

    /**
     * 0 is both the default and the value used when the field is missing or JSON null.
     */
    private int scheduleMessageEnum = 0;

    /**
     * Lazily loaded relation caches; null means not loaded yet or reset, and the matching getter
     * then queries by id.
     */
    private List<PostModel> postModelList;

    private List<WorkingTodayModel> workingTodayModelList;

    private List<EntityDashboardNextShift> nextShiftList;

    /**
     * Transient session references, set only by __setDaoSession; while null the relation getters
     * and delete/refresh/update throw DaoException.
     */
    private transient DashboardModelDao myDao;

    private transient DaoSession daoSession;


    /**
     * Used by DashboardModelDao.readEntity; the argument order follows the table's column order 0
     * to 12.
     */
    public DashboardModel(Long id, long requestorWorkingDate,
            long requestorStartTime, long requestorEndTime,
            long requestorStartTimeSplit, long requestorEndTimeSplit,
            int break_time, String requestorRoleName, String requestorshiftName,
            long workingDate, String dayLabel, boolean isTeamFromCurrentShift,
            int scheduleMessageEnum) {
        this.id = id;
        this.requestorWorkingDate = requestorWorkingDate;
        this.requestorStartTime = requestorStartTime;
        this.requestorEndTime = requestorEndTime;
        this.requestorStartTimeSplit = requestorStartTimeSplit;
        this.requestorEndTimeSplit = requestorEndTimeSplit;
        this.break_time = break_time;
        this.requestorRoleName = requestorRoleName;
        this.requestorshiftName = requestorshiftName;
        this.workingDate = workingDate;
        this.dayLabel = dayLabel;
        this.isTeamFromCurrentShift = isTeamFromCurrentShift;
        this.scheduleMessageEnum = scheduleMessageEnum;
    }

    public DashboardModel() {
    }

    /**
     * Parses and persists in one step, so each construction writes to the database and needs
     * CocoonApplication's session to be ready.
     */
    public DashboardModel(JSONObject jsonObject){
        // isNull is true for a missing key as well as for JSON null, and optJSONObject also yields
        // null when the value is not an object; all three skip the requestor block.
        JSONObject requestorNextShiftObject = jsonObject.isNull("requestor_next_shift") ? null : jsonObject.optJSONObject("requestor_next_shift");

        if(requestorNextShiftObject != null){
            requestorWorkingDate = DateConverter.getMillisecondDate(requestorNextShiftObject.optString("working_date"), "yyyy-MM-dd");
            requestorStartTime = DateConverter.getMillisecondDate(requestorNextShiftObject.optString("start_time"), "HH:mm");
            requestorEndTime = DateConverter.getMillisecondDate(requestorNextShiftObject.optString("end_time"), "HH:mm");
            // The ternary keeps DateConverter from seeing a missing value; an absent or null split
            // is stored as 0 instead.
            requestorStartTimeSplit = !requestorNextShiftObject.isNull("start_time_split") ? DateConverter.getMillisecondDate(requestorNextShiftObject.optString("start_time_split"), "HH:mm") : 0;
            requestorEndTimeSplit = !requestorNextShiftObject.isNull("end_time_split") ? DateConverter.getMillisecondDate(requestorNextShiftObject.optString("end_time_split"), "HH:mm") : 0;
            break_time = requestorNextShiftObject.optInt("break_time");
            requestorRoleName = requestorNextShiftObject.optString("role_name");
            requestorshiftName = requestorNextShiftObject.optString("shift_name");
        }

        workingDate = !jsonObject.isNull("working_date") ? DateConverter.getMillisecondDate(jsonObject.optString("working_date"), "yyyy-MM-dd") : 0 ;
        // Missing or null day_label becomes an empty string rather than null, so DAY_LABEL is
        // never stored as NULL from this path.
        dayLabel = jsonObject.isNull("day_label") ? "" : jsonObject.optString("day_label");
        isTeamFromCurrentShift = jsonObject.optBoolean("is_team_from_current_shift");
        scheduleMessageEnum = !jsonObject.isNull("schedule_message_enum") ? jsonObject.optInt("schedule_message_enum", 0) : 0 ;

        // optJSONArray gives null for a missing or non-array key; that null is passed on unchanged
        // to each child class's sync method.
        setAllNextShiftMembers(jsonObject.optJSONArray("team_next_shift_members"));
        setAllPostModel(jsonObject.optJSONArray("posts"));
        setAllMyUpcomingShifts(jsonObject.optJSONArray("upcoming_shifts"));

        // The row is written before clear() so that the session's identity scope is emptied after
        // the write and later loads build fresh instances from the table.
        CocoonApplication.getInstance().getDaoSession().getDashboardModelDao().insertOrReplace(this);
        CocoonApplication.getInstance().getDaoSession().clear();

    }

    private void setAllNextShiftMembers(JSONArray jsonArray){
        WorkingTodayModel.setAllWorkingTodayModel(jsonArray);
    }

    private void setAllPostModel(JSONArray jsonArray){
        PostModel.setAllPostModel(jsonArray);
    }

    private void setAllMyUpcomingShifts (JSONArray jsonArray){
        EntityDashboardNextShift.syncAllMyUpcomingShifts(jsonArray);
    }

    /**
     * Returns whichever row the unordered limit-1 query yields first; null when the table is empty
     * or when the query throws, the exception being only printed.
     */
    public static DashboardModel getAllDashboardData(){
        DashboardModel dashboardModel = null;
        try {

            List<DashboardModel> dashboardModelList = CocoonApplication.getInstance().getDaoSession().getDashboardModelDao()
                    .queryBuilder()
                    .limit(1)
                    .list();

            if(dashboardModelList != null && dashboardModelList.size() > 0)
                dashboardModel = dashboardModelList.get(0);

        } catch (Exception e){
            e.printStackTrace();
        }
        return dashboardModel;
    }
    /**
     * Returns an empty list when no dashboard row exists. Otherwise it reads every
     * WorkingTodayModel row, sorted by DashboardId, through the session of the loaded dashboard,
     * with no filter on that dashboard's id. Any exception leaves the list empty.
     */
    public static List<WorkingTodayModel> getWorkingTodayList(){
        List<WorkingTodayModel> workingTodayModelList = new ArrayList<>();
        try {

             DashboardModel dashboardModel = getAllDashboardData();
             if(dashboardModel != null)
                 workingTodayModelList = dashboardModel.daoSession.getWorkingTodayModelDao()
                         .queryBuilder()
                         .orderAsc(WorkingTodayModelDao.Properties.DashboardId)
                         .list();

        } catch (Exception e){
            e.printStackTrace();
        }
        return  workingTodayModelList;
    }

    /**
     * Primary-key lookup through the application's session; null when no row has that id or when
     * loading throws.
     */
    public static WorkingTodayModel getSpecificUser(Long id){
        WorkingTodayModel workingTodayModel = null;
        try {

            workingTodayModel = CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().load(id);

        } catch (Exception e){
            e.printStackTrace();
        }
        return  workingTodayModel;
    }

    /**
     * The receiver is only used to call this; the returned instance is a new one, already saved by
     * its constructor.
     */
    @Override
    public DashboardModel parseAndSave(JSONObject json, String[] listParentKey) {
        return new DashboardModel(json);
    }

    /**
     * Array input is not handled: it is ignored and null is returned.
     */
    @Override
    public DashboardModel parseAndSave(JSONArray jsonArray, String[] listParentKey) {
        return null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRequestorWorkingDate() {
        return this.requestorWorkingDate;
    }

    public void setRequestorWorkingDate(long requestorWorkingDate) {
        this.requestorWorkingDate = requestorWorkingDate;
    }

    public long getRequestorStartTime() {
        return this.requestorStartTime;
    }

    public void setRequestorStartTime(long requestorStartTime) {
        this.requestorStartTime = requestorStartTime;
    }

    public long getRequestorEndTime() {
        return this.requestorEndTime;
    }

    public void setRequestorEndTime(long requestorEndTime) {
        this.requestorEndTime = requestorEndTime;
    }

    public String getRequestorRoleName() {
        return this.requestorRoleName;
    }

    public void setRequestorRoleName(String requestorRoleName) {
        this.requestorRoleName = requestorRoleName;
    }

    public String getRequestorshiftName() {
        return this.requestorshiftName;
    }

    public void setRequestorshiftName(String requestorshiftName) {
        this.requestorshiftName = requestorshiftName;
    }

    public long getWorkingDate() {
        return this.workingDate;
    }

    public void setWorkingDate(long workingDate) {
        this.workingDate = workingDate;
    }
    public String getDayLabel() {
        return this.dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public boolean getIsTeamFromCurrentShift() {
        return this.isTeamFromCurrentShift;
    }

    public void setIsTeamFromCurrentShift(boolean isTeamFromCurrentShift) {
        this.isTeamFromCurrentShift = isTeamFromCurrentShift;
    }
    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PostModel> getPostModelList() {
        // The query runs outside the lock, so two threads can both query, but the re-check inside
        // synchronized keeps only the first list that was stored. Uses the dashboard id, so with
        // the default key 1 it loads the children linked to 1.
        if (postModelList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PostModelDao targetDao = daoSession.getPostModelDao();
            List<PostModel> postModelListNew = targetDao
                    ._queryDashboardModel_PostModelList(id);
            synchronized (this) {
                if (postModelList == null) {
                    postModelList = postModelListNew;
                }
            }
        }
        return postModelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPostModelList() {
        postModelList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<WorkingTodayModel> getWorkingTodayModelList() {
        // Same lazy pattern as getPostModelList: it throws when detached and caches the first
        // result until resetWorkingTodayModelList.
        if (workingTodayModelList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkingTodayModelDao targetDao = daoSession.getWorkingTodayModelDao();
            List<WorkingTodayModel> workingTodayModelListNew = targetDao
                    ._queryDashboardModel_WorkingTodayModelList(id);
            synchronized (this) {
                if (workingTodayModelList == null) {
                    workingTodayModelList = workingTodayModelListNew;
                }
            }
        }
        return workingTodayModelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkingTodayModelList() {
        workingTodayModelList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public long getRequestorStartTimeSplit() {
        return this.requestorStartTimeSplit;
    }

    public void setRequestorStartTimeSplit(long requestorStartTimeSplit) {
        this.requestorStartTimeSplit = requestorStartTimeSplit;
    }

    public long getRequestorEndTimeSplit() {
        return this.requestorEndTimeSplit;
    }

    public void setRequestorEndTimeSplit(long requestorEndTimeSplit) {
        this.requestorEndTimeSplit = requestorEndTimeSplit;
    }

    public int getBreak_time() {
        return this.break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EntityDashboardNextShift> getNextShiftList() {
        // Loads the EntityDashboardNextShift rows linked to this id once and caches them until
        // resetNextShiftList sets the field back to null.
        if (nextShiftList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityDashboardNextShiftDao targetDao = daoSession
                    .getEntityDashboardNextShiftDao();
            List<EntityDashboardNextShift> nextShiftListNew = targetDao
                    ._queryDashboardModel_NextShiftList(id);
            synchronized (this) {
                if (nextShiftList == null) {
                    nextShiftList = nextShiftListNew;
                }
            }
        }
        return nextShiftList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNextShiftList() {
        nextShiftList = null;
    }

    public int getScheduleMessageEnum() {
        return this.scheduleMessageEnum;
    }

    public void setScheduleMessageEnum(int scheduleMessageEnum) {
        this.scheduleMessageEnum = scheduleMessageEnum;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which detaches the entity for delete, refresh and
        // update.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDashboardModelDao() : null;
    }
}
