package net.obdanor.template.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.DateConverter;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToOne;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every Team Member that was working today
 * <p>
 * "id": 497,
 * "employee_id": 70,
 * "working_date":"2017-11-10",
 * "start_time": "07:00",
 * "end_time": "10:00",
 * "role_id": 11,
 * "role_name": "Toaster Mariner",
 * "shift_name": "7:00 - 10:00 Last Morning Shift"
 */
@Entity(active = true, nameInDb = "WORKING_TODAY_MODEL")
public class WorkingTodayModel implements CocoonAsyncParser.ListParser<WorkingTodayModel> {

    @Id(autoincrement = true)
    @Property(nameInDb = "_id")
    private Long id;

    @NotNull
    @Property(nameInDb = "USER_ID")
    private Long userId;

    @Property(nameInDb = "WORKING_DATE")
    private long working_date;

    @Property(nameInDb = "START_TIME")
    private long start_time;

    @Property(nameInDb = "END_TIME")
    private long end_time;

    @Property(nameInDb = "ROLE_NAME")
    private String role_name;

    @Property(nameInDb = "SHIFT_NAME")
    private String shiftName;

    @NotNull
    @Property(nameInDb = "DashboardId")
    private Long dashboardId = 1l;

    @Property(nameInDb = "ShiftOrder")
    private int shift_order = -1;

    @Property(nameInDb = "ShiftVersionId")
    private int shift_version_id;

    @Property(nameInDb = "ShiftIsTemporary")
    private boolean shift_is_temporary;

    @ToOne(joinProperty = "userId")
    private User user;

    @Property(nameInDb = "ShiftCategoryId")
    private Long shift_category_id;

    @Property(nameInDb = "ShiftCategoryName")
    private String shift_category_name;

    @Property(nameInDb = "ShiftCategoryOrder")
    private int shift_category_order = -1;

    @Property(nameInDb = "StartTimeSplit")
    private long start_time_split;

    @Property(nameInDb = "EndTimeSplit")
    private long end_time_split;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 1555988948)
    private transient WorkingTodayModelDao myDao;

    @Generated(hash = 2084156503)
    private transient Long user__resolvedKey;
    @Property(nameInDb = "BreakTime")
    private int break_time;


    @Generated(hash = 1161634574)
    public WorkingTodayModel(Long id, @NotNull Long userId, long working_date, long start_time, long end_time, long start_time_split,
                             long end_time_split, int break_time, String role_name, String shiftName, @NotNull Long dashboardId, int shift_order,
                             int shift_version_id, boolean shift_is_temporary, Long shift_category_id, String shift_category_name,
                             int shift_category_order) {
        this.dashboardId = 1l;
        this.shift_order = -1;
        this.shift_version_id = 0;
        this.shift_is_temporary = false;
        this.shift_category_order = -1;
        this.id = id;
        this.userId = userId;
        this.working_date = working_date;
        this.start_time = start_time;
        this.end_time = end_time;
        this.start_time_split = start_time_split;
        this.end_time_split = end_time_split;
        this.break_time = break_time;
        this.role_name = role_name;
        this.shiftName = shiftName;
        this.dashboardId = dashboardId;
        this.shift_order = shift_order;
        this.shift_version_id = shift_version_id;
        this.shift_is_temporary = shift_is_temporary;
        this.shift_category_id = shift_category_id;
        this.shift_category_name = shift_category_name;
        this.shift_category_order = shift_category_order;
    }

    @Generated(hash = 1059028876)
    public WorkingTodayModel() {
        this.dashboardId = 1l;
        this.shift_order = -1;
        this.shift_version_id = 0;
        this.shift_is_temporary = false;
        this.shift_category_order = -1;
    }

    private WorkingTodayModel(JSONObject objects) {
        this.userId = objects.optLong("employee_id");
        this.working_date = objects.isNull("working_date") ? 0 : DateConverter.getMillisecondDate(objects.optString("working_date"), "yyyy-MM-dd");
        this.start_time = objects.isNull("start_time") ? 0 : DateConverter.getMillisecondDate(objects.optString("start_time"), "HH:mm");
        this.end_time = objects.isNull("end_time") ? 0 : DateConverter.getMillisecondDate(objects.optString("end_time"), "HH:mm");
        this.start_time_split = objects.isNull("start_time_split") ? 0l : DateConverter.getMillisecondDate(objects.optString("start_time_split"), "HH:mm");
        this.end_time_split = objects.isNull("end_time_split") ? 0l : DateConverter.getMillisecondDate(objects.optString("end_time_split"), "HH:mm");
        this.break_time = objects.optInt("break_time");
        this.role_name = objects.isNull("role_name") ? "" : objects.optString("role_name");
        this.shiftName = objects.isNull("shift_name") ? "" : objects.optString("shift_name");
        this.shift_order = objects.isNull("shift_order") ? -1 : objects.optInt("shift_order");
        this.shift_version_id = objects.isNull("shift_version_id") ? 0 : objects.optInt("shift_version_id");
        this.shift_is_temporary = objects.isNull("shift_is_temporary") ? false : objects.optBoolean("shift_is_temporary");
        JSONObject object = objects.isNull("shift_category") ? null : objects.optJSONObject("shift_category");
        if (object != null) {
            this.shift_category_id = object.isNull("id") ? 0 : object.optLong("id");
            this.shift_category_name = object.isNull("name") ? "" : object.optString("name");
            this.shift_category_order = object.isNull("order") ? -1 : object.optInt("order");
        }
    }

    private WorkingTodayModel(JSONObject objects, Long meId) {
        this.userId = meId;
        this.working_date = objects.isNull("working_date") ? 0 : DateConverter.getMillisecondDate(objects.optString("working_date"), "yyyy-MM-dd");
        this.start_time = objects.isNull("start_time") ? 0 : DateConverter.getMillisecondDate(objects.optString("start_time"), "HH:mm");
        this.end_time = objects.isNull("end_time") ? 0 : DateConverter.getMillisecondDate(objects.optString("end_time"), "HH:mm");
        this.start_time_split = objects.isNull("start_time_split") ? 0l : DateConverter.getMillisecondDate(objects.optString("start_time_split"), "HH:mm");
        this.end_time_split = objects.isNull("end_time_split") ? 0l : DateConverter.getMillisecondDate(objects.optString("end_time_split"), "HH:mm");
        this.break_time = objects.optInt("break_time");
        this.role_name = objects.isNull("role_name") ? "" : objects.optString("role_name");
        this.shiftName = objects.isNull("shift_name") ? "" : objects.optString("shift_name");
        this.shift_order = objects.isNull("shift_order") ? -1 : objects.optInt("shift_order");
        this.shift_version_id = objects.isNull("shift_version_id") ? 0 : objects.optInt("shift_version_id");
        this.shift_is_temporary = objects.isNull("shift_is_temporary") ? false : objects.optBoolean("shift_is_temporary");
        JSONObject object = objects.isNull("shift_category") ? null : objects.optJSONObject("shift_category");
        if (object != null) {
            this.shift_category_id = object.isNull("id") ? 0 : object.optLong("id");
            this.shift_category_name = object.isNull("name") ? "" : object.optString("name");
            this.shift_category_order = object.isNull("order") ? -1 : object.optInt("order");
        }
    }

    private WorkingTodayModel(JSONObject objects, int i) {
        //team-data
        JSONObject user = objects.isNull("employee") ? null : objects.optJSONObject("employee");
        if (user != null) {
            this.userId = user.optLong("id");
            this.working_date = objects.isNull("working_date") ? 0 : DateConverter.getMillisecondDate(objects.optString("working_date"), "yyyy-MM-dd");
            this.start_time = objects.isNull("start_time") ? 0 : DateConverter.getMillisecondDate(objects.optString("start_time"), "HH:mm");
            this.end_time = objects.isNull("end_time") ? 0 : DateConverter.getMillisecondDate(objects.optString("end_time"), "HH:mm");
            this.start_time_split = objects.isNull("start_time_split") ? 0l : DateConverter.getMillisecondDate(objects.optString("start_time_split"), "HH:mm");
            this.end_time_split = objects.isNull("end_time_split") ? 0l : DateConverter.getMillisecondDate(objects.optString("end_time_split"), "HH:mm");
            this.break_time = objects.optInt("break_time");
            this.shiftName = objects.isNull("shift_name") ? "" : objects.optString("shift_name");
            this.shift_order = objects.isNull("shift_order") ? -1 : objects.optInt("shift_order");
            this.shift_version_id = objects.isNull("shift_version_id") ? 0 : objects.optInt("shift_version_id");
            this.shift_is_temporary = objects.isNull("shift_is_temporary") ? false : objects.optBoolean("shift_is_temporary");
            JSONObject object = objects.isNull("shift_category") ? null : objects.optJSONObject("shift_category");
            if (object != null) {
                this.shift_category_id = object.isNull("id") ? 0 : object.optLong("id");
                this.shift_category_name = object.isNull("name") ? "" : object.optString("name");
                this.shift_category_order = object.isNull("order") ? -1 : object.optInt("order");
            }
        }
    }

    static void setAllWorkingTodayModel(final JSONArray array) {
        List<WorkingTodayModel> weeks = new ArrayList<>();
        List<User> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            weeks.add(new WorkingTodayModel(array.optJSONObject(i)));
            users.add(User.updateUserWorkingToday(array.optJSONObject(i)));
        }

        CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().deleteAll();
        CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().insertOrReplaceInTx(weeks);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplaceInTx(users);
        CocoonApplication.getInstance().getDaoSession().clear();
    }


    /**
     * get team data and my own shifts
     *
     * @param array   team
     * @param jObject response holding the all_my_shifts array
     */
    static void setAllWorkingTodayModelAndMe(final JSONArray array, final JSONObject jObject) {
        JSONArray arrayMeData = jObject.isNull("all_my_shifts") ? null : jObject.optJSONArray("all_my_shifts");
        List<WorkingTodayModel> weeks = new ArrayList<>();
        List<User> users = new ArrayList<>();
        Long meUserId = -1l;
        if (arrayMeData != null) {
            try {
                meUserId = MyProfile.getMyProfile().getUserId();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

        //get Me Schedule
        if (meUserId != null && meUserId != -1l) {
            for (int i = 0; i < arrayMeData.length(); i++) {
                JSONObject meObject = arrayMeData.optJSONObject(i);
                if (meObject != null) {
                    weeks.add(new WorkingTodayModel(meObject, meUserId));
                }
            }
        }

        //get team Schedule
        for (int i = 0; i < array.length(); i++) {
            //note "1" for just to differentiate
            WorkingTodayModel teamModel = new WorkingTodayModel(array.optJSONObject(i), 1);
            if (teamModel.userId != null) {
                weeks.add(teamModel);
            }
            users.add(User.updateUserWorkingTodayFromPublishedScheduleFrag(array.optJSONObject(i)));
        }

        CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().deleteAll();
        CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().insertOrReplaceInTx(weeks);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplaceInTx(users);
        CocoonApplication.getInstance().getDaoSession().clear();

    }

    public static void deleteAll() {
        CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().deleteAll();
    }

    public static List<WorkingTodayModel> getWorkingTodayModel(long mTimeStamp) {
        List<WorkingTodayModel> weekModels = null;
        try {
            weekModels = CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().queryBuilder()
                    .orderAsc(WorkingTodayModelDao.Properties.Start_time)
                    .where(WorkingTodayModelDao.Properties.Working_date.eq(mTimeStamp))
                    .list();
            Log.d("getWorkingTodayModel", "" + weekModels.get(0).getUserId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return weekModels;
    }

    public static List<WorkingTodayModel> getWorkingTodayMeModelSortedByStartTime(long mTimeStamp) {
        List<WorkingTodayModel> myData = null;
        try {
            Long meUserId = -1l;
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null && myProfile.getUserId() != null) {
                meUserId = myProfile.getUserId();
            }
            myData = CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().queryBuilder()
                    .orderAsc(WorkingTodayModelDao.Properties.Start_time)
                    .where(WorkingTodayModelDao.Properties.Working_date.eq(mTimeStamp),
                            WorkingTodayModelDao.Properties.UserId.eq(meUserId))
                    .list();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return myData;
    }

    /**
     * get team, optionally without me
     */
    public static List<WorkingTodayModel> getWorkingTodayTeamModelSortedByStartTime(long mTimeStamp, boolean excludeMe) {
        List<WorkingTodayModel> weekModels = null;
        try {
            Long meUserId = -1l;
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null && myProfile.getUserId() != null) {
                meUserId = myProfile.getUserId();
            }
            if (excludeMe) {
                weekModels = CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().queryBuilder()
                        .orderAsc(WorkingTodayModelDao.Properties.Start_time)
                        .where(WorkingTodayModelDao.Properties.Working_date.eq(mTimeStamp),
                                WorkingTodayModelDao.Properties.UserId.notEq(meUserId))
                        .list();
            } else {
                weekModels = CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().queryBuilder()
                        .orderAsc(WorkingTodayModelDao.Properties.Start_time)
                        .where(WorkingTodayModelDao.Properties.Working_date.eq(mTimeStamp))
                        .list();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return weekModels;
    }

    public static List<WorkingTodayModel> getWorkingTodayTeamModelSortedByShiftName(long mTimeStamp, boolean excludeMe) {
        List<WorkingTodayModel> weekModels = null;
        try {
            Long meUserId = -1l;
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null && myProfile.getUserId() != null) {
                meUserId = myProfile.getUserId();
            }
            if (excludeMe) {
                weekModels = CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().queryBuilder()
                        .orderAsc(WorkingTodayModelDao.Properties.ShiftName)
                        .where(WorkingTodayModelDao.Properties.Working_date.eq(mTimeStamp),
                                WorkingTodayModelDao.Properties.UserId.notEq(meUserId))
                        .list();
            } else {
                weekModels = CocoonApplication.getInstance().getDaoSession().getWorkingTodayModelDao().queryBuilder()
                        .orderAsc(WorkingTodayModelDao.Properties.ShiftName)
                        .where(WorkingTodayModelDao.Properties.Working_date.eq(mTimeStamp))
                        .list();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return weekModels;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public long getWorking_date() {
        return this.working_date;
    }

    public void setWorking_date(long working_date) {
        this.working_date = working_date;
    }

    public long getStart_time() {
        return this.start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return this.end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getRole_name() {
        return this.role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getShiftName() {
        return this.shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public long getDashboardId() {
        return this.dashboardId;
    }

    public void setDashboardId(long dashboardId) {
        this.dashboardId = dashboardId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1743378750)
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 332348323)
    public void setUser(@NotNull User user) {
        synchronized (this) {
            this.user = user;
            userId = user == null ? null : user.getId();
            user__resolvedKey = userId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void setDashboardId(Long dashboardId) {
        this.dashboardId = dashboardId;
    }

    /**
     * @param jsonObject       response holding the "team" array
     * @param collectionFields when not null, my own shifts are parsed as well
     * @return always null
     */
    @Override
    public List<WorkingTodayModel> parseAndSave(JSONObject jsonObject, String[] collectionFields) {
        Log.d("parseAndSave", jsonObject.toString());
        if (collectionFields == null) {
            setAllWorkingTodayModel(jsonObject.optJSONArray("team"));
        } else {
            setAllWorkingTodayModelAndMe(jsonObject.optJSONArray("team"), jsonObject);
        }
        return null;
    }

    @Override
    public List<WorkingTodayModel> parseAndSave(JSONArray array, String[] collectionFields) {
        return null;
    }

    public long getStart_time_split() {
        return this.start_time_split;
    }

    public void setStart_time_split(long start_time_split) {
        this.start_time_split = start_time_split;
    }

    public long getEnd_time_split() {
        return this.end_time_split;
    }

    public void setEnd_time_split(long end_time_split) {
        this.end_time_split = end_time_split;
    }

    public int getBreak_time() {
        return this.break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    public int getShift_order() {
        return this.shift_order;
    }

    public void setShift_order(int shift_order) {
        this.shift_order = shift_order;
    }

    public int getShift_version_id() {
        return this.shift_version_id;
    }

    public void setShift_version_id(int shift_version_id) {
        this.shift_version_id = shift_version_id;
    }

    public boolean getShift_is_temporary() {
        return this.shift_is_temporary;
    }

    public void setShift_is_temporary(boolean shift_is_temporary) {
        this.shift_is_temporary = shift_is_temporary;
    }

    public Long getShift_category_id() {
        return this.shift_category_id;
    }

    public void setShift_category_id(Long shift_category_id) {
        this.shift_category_id = shift_category_id;
    }

    public String getShift_category_name() {
        return this.shift_category_name;
    }

    public void setShift_category_name(String shift_category_name) {
        this.shift_category_name = shift_category_name;
    }

    public int getShift_category_order() {
        return this.shift_category_order;
    }

    public void setShift_category_order(int shift_category_order) {
        this.shift_category_order = shift_category_order;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 441082949)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWorkingTodayModelDao() : null;
    }
}
