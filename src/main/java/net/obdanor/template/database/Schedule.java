package net.obdanor.template.database;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CalUtils;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONObject;

@Entity(
        active = true,
        nameInDb = "SCHEDULE"
)
public class Schedule implements CocoonAsyncParser.ListParser<Schedule> {

    private static final SimpleDateFormat simpleDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private static final SimpleDateFormat date = new SimpleDateFormat("dd. MMM yyyy", Locale.US);
    private static final SimpleDateFormat scheduleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
    @Id
    private Long id;
    @Property(nameInDb = "COMPLETION_PERCENTAGE")
    private double completion_percentage;
    @Property(nameInDb = "CREATED_DATE")
    private long created_date;
    @Property(nameInDb = "LAST_UPDATE")
    private long last_update;
    @Property(nameInDb = "YEAR")
    private int year;
    @Property(nameInDb = "WEEK")
    private int week;
    @Property(nameInDb = "STATUS")
    private int status;
    @Property(nameInDb = "STATUS_CHANGED")
    private long status_changed;
    @Property(nameInDb = "DATE_RANGE")
    private String dateRange;
    @Property(nameInDb = "BAR_ID")
    private Long barId;
    @Property(nameInDb = "START_DATE")
    private String start_date;
    @Property(nameInDb = "END_DATE")
    private String end_date;
    @Property(nameInDb = "START_DATE_MS")
    private long start_date_ms;
    @Property(nameInDb = "END_DATE_MS")
    private long end_date_ms;
    @ToOne(joinProperty = "barId")
    private Bar bar;
    @ToMany(referencedJoinProperty = "scheduleId")
    private List<WeekShift> weekShifts;
    @ToMany(referencedJoinProperty = "scheduleId")
    public List<DayLabel> dayLabels;
    @ToMany(referencedJoinProperty = "scheduleId")
    private List<EntityScheduleShiftCategory> scheduleShiftCategoryList;

    public Schedule(JSONObject jsonSchedule) {
        Log.d("onResponse", jsonSchedule.toString());
        id = jsonSchedule.optLong("id");
        completion_percentage = jsonSchedule.optDouble("completion_percentage");
        created_date = getDate(jsonSchedule.optString("created_date"));
        last_update = getDate(jsonSchedule.optString("last_update"));
        year = jsonSchedule.optInt("year");
        week = jsonSchedule.optInt("week");
        status = jsonSchedule.optInt("status");
        status_changed = getDate(jsonSchedule.optString("status_changed"));
        barId = jsonSchedule.optLong("bar");
        start_date = jsonSchedule.optString("start_date","");
        end_date = jsonSchedule.optString("end_date","");
        start_date_ms = getScheduleDate(start_date);
        end_date_ms = getScheduleDate(end_date);

        calculateDateRange();
        parseDayLabels(jsonSchedule.isNull("day_labels") ? null : jsonSchedule.optJSONArray("day_labels"));

    }

    private void parseDayLabels(JSONArray jsDayLabels) {
        if (jsDayLabels != null) {
            DayLabel.parseDayLabels(jsDayLabels);
        }
    }

    public void update(JSONObject jsonSchedule) {
        id = jsonSchedule.optLong("id");
        completion_percentage = jsonSchedule.optDouble("completion_percentage");
        created_date = getDate(jsonSchedule.optString("created_date"));
        last_update = getDate(jsonSchedule.optString("last_update"));
        year = jsonSchedule.optInt("year");
        week = jsonSchedule.optInt("week");
        status = jsonSchedule.optInt("status");
        status_changed = getDate(jsonSchedule.optString("status_changed"));
        barId = jsonSchedule.optLong("bar");
        start_date = jsonSchedule.optString("start_date","");
        end_date = jsonSchedule.optString("end_date","");
        start_date_ms = getScheduleDate(start_date);
        end_date_ms = getScheduleDate(end_date);

        calculateDateRange();
    }

    public Schedule(JSONObject jsonSchedule, boolean withEmployees) {
        id = jsonSchedule.optLong("id");
        completion_percentage = jsonSchedule.optDouble("completion_percentage");
        created_date = getDate(jsonSchedule.optString("created_date"));
        last_update = getDate(jsonSchedule.optString("last_update"));
        year = jsonSchedule.optInt("year");
        week = jsonSchedule.optInt("week");
        status = jsonSchedule.optInt("status");
        status_changed = getDate(jsonSchedule.optString("status_changed"));
        barId = jsonSchedule.optLong("bar");
        start_date = jsonSchedule.optString("start_date","");
        end_date = jsonSchedule.optString("end_date","");
        start_date_ms = getScheduleDate(start_date);
        end_date_ms = getScheduleDate(end_date);

        calculateDateRange();
        parseShifts(jsonSchedule, jsonSchedule.optJSONArray("shifts"), id, barId);
        parseEmployees(jsonSchedule, jsonSchedule.optJSONArray("employees"), id, barId, start_date,end_date);

        parseDayLabels(jsonSchedule.isNull("day_labels") ? null : jsonSchedule.optJSONArray("day_labels"));

    }

    @Generated(hash = 966644766)
    public Schedule(Long id, double completion_percentage, long created_date, long last_update,
            int year, int week, int status, String start_date, String end_date,
            long start_date_ms, long end_date_ms, long status_changed, String dateRange,
            Long barId) {
        this.id = id;
        this.completion_percentage = completion_percentage;
        this.created_date = created_date;
        this.last_update = last_update;
        this.year = year;
        this.week = week;
        this.status = status;
        this.start_date = start_date;
        this.end_date = end_date;
        this.start_date_ms = start_date_ms;
        this.end_date_ms = end_date_ms;
        this.status_changed = status_changed;
        this.dateRange = dateRange;
        this.barId = barId;
    }

    @Generated(hash = 607591112)
    public Schedule() {
    }

    public static Schedule updateScheduleStatus(JSONObject jsData) {
        Schedule schedule = getScheduleById(jsData.optLong("id"));
        if (schedule == null)
            schedule = new Schedule();
        schedule.update(jsData);
        final DaoSession daoSession = CocoonApplication.getInstance().getDaoSession();
        daoSession.getScheduleDao().insertOrReplace(schedule);

        return schedule;
    }

    private void parseShifts(JSONObject jsSchedule, JSONArray jsShifts, Long scheduleId, Long barId) {
        List<DayShift> dayShifts = new ArrayList<>();
        List<WeekShift> weekShifts = new ArrayList<>();

        List<Long> schedulesIds = deleteByStartEndDates();
        DayShiftEntry.deleteBySchedule(schedulesIds);

        DayShift dayShift;
        for (int i = 0; i < jsShifts.length(); i++) {
            dayShift = new DayShift(jsSchedule, jsShifts.optJSONObject(i), scheduleId, barId, i + 1);
            dayShifts.add(dayShift);
            weekShifts.add(new WeekShift(dayShift, scheduleId));
        }
        DayShift.deleteBySchedules(schedulesIds);
        WeekShift.deleteBySchedules(schedulesIds);

        final DaoSession daoSession = CocoonApplication.getInstance().getDaoSession();
        daoSession.getDayShiftDao().insertOrReplaceInTx(dayShifts);
        daoSession.getWeekShiftDao().insertOrReplaceInTx(weekShifts);
        CocoonApplication.getInstance().getDaoSession().getScheduleDao().insertOrReplace(this);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    private void parseEmployees(JSONObject jsSchedule, JSONArray jsEmployees, Long schedule_id, Long barId, String startDate, String endDate) {
        if (jsSchedule != null && jsEmployees != null && jsEmployees.length() > 0)
            for (int i = 0; i < jsEmployees.length(); i++) {
                JSONObject jsEmp = jsEmployees.optJSONObject(i);
                if (jsEmp != null)
                    try {

                        User user = User.updateUser(jsEmp, barId);
                        if (user != null) {
                            // Shift durations arrive in seconds and are stored as hours
                            double monthly_working_hours = Double.parseDouble(jsEmp.optString("current_month_shift_duration", "0.0")) / 60.0 / 60.0;
                            double schedule_working_hours = Double.parseDouble(jsEmp.optString("current_schedule_shift_duration", "0.0")) / 60.0 / 60.0;

                            EntityScheduleEmployeeDetails entityScheduleEmployeeDetails = EntityScheduleEmployeeDetails.dbGetEntityScheduleEmployeeDetails(user.getId(), startDate, endDate);
                            if (entityScheduleEmployeeDetails == null) {
                                entityScheduleEmployeeDetails = new EntityScheduleEmployeeDetails();
                            }
                            entityScheduleEmployeeDetails.setEmployee_id(user.getId());
                            entityScheduleEmployeeDetails.setSchedule_id(schedule_id);
                            entityScheduleEmployeeDetails.setSchedule_start_date(startDate);
                            entityScheduleEmployeeDetails.setSchedule_end_date(endDate);

                            entityScheduleEmployeeDetails.setMonthly_working_hours(monthly_working_hours);
                            entityScheduleEmployeeDetails.setSchedule_working_hours(schedule_working_hours);
                            CocoonApplication.getInstance().getDaoSession().getEntityScheduleEmployeeDetailsDao().insertOrReplace(entityScheduleEmployeeDetails);
                            CocoonApplication.getInstance().getDaoSession().clear();
                        }
                    } catch (Exception e) {
                        Log.e("Schedule", "Failed to store employee working hours", e);
                    }
            }
    }

    private List<Long> deleteByStartEndDates() {

        List<Long> l = new ArrayList<>();
        List<Schedule> schedules = CocoonApplication.getInstance()
                .getDaoSession().getScheduleDao().queryBuilder()
                .where(ScheduleDao.Properties.Start_date.eq(start_date))
                .where(ScheduleDao.Properties.End_date.eq(end_date)).list();

        for (Schedule sch : schedules) {
            l.add(sch.getId());
        }

        CocoonApplication.getInstance().getDaoSession().getScheduleDao().deleteInTx(schedules);


        return l;
    }

    private void calculateDateRange() {
        Calendar calFrom = CalUtils.getCalendarForStartDate(start_date);
        Calendar calTo = CalUtils.getCalendarForStartDate(end_date);

        synchronized (date) {
            dateRange = date.format(calFrom.getTimeInMillis()) + " - " + date.format(calTo.getTimeInMillis());
        }
    }


    private static synchronized long getDate(String jsDate) {
        Date date = new Date();
        if (jsDate != null && !jsDate.isEmpty()) {
            try {
                date = simpleDf.parse(jsDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return date.getTime();
    }

    private static synchronized long getScheduleDate(String start_end_date){
        Date date = new Date();
        if (start_end_date != null && !start_end_date.isEmpty()) {
            try {
                date = scheduleDateFormat.parse(start_end_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return date.getTime();
    }

    @Override
    public List<Schedule> parseAndSave(JSONObject jsResponse, String[] params) {
        new Schedule(jsResponse, true);
        return null;
    }

    @Override
    public List<Schedule> parseAndSave(JSONArray jsResponse, String[] params) {

        if (params != null) {
            CocoonApplication.getInstance().getDaoSession().getEmployeeDutiesDao().deleteAll();
        }


        List<Schedule> schedules = new ArrayList<>();
        for (int i = 0; i < jsResponse.length(); i++) {
            schedules.add(new Schedule(jsResponse.optJSONObject(i)));
        }


        CocoonApplication.getInstance().getDaoSession().getScheduleDao().insertOrReplaceInTx(schedules);

        List<Schedule> schedulesRet = CocoonApplication.getInstance()
                .getDaoSession().getScheduleDao().queryBuilder()
                .where(ScheduleDao.Properties.Status.notEq(Schedule.INITIAL_SETUP))
                .orderAsc(ScheduleDao.Properties.Start_date_ms).list();

        return schedulesRet;
    }



    public static Schedule getScheduleById(Long schedule_id) {
        Schedule schedule = null;
        try {
            schedule = CocoonApplication.getInstance()
                    .getDaoSession().getScheduleDao().queryBuilder()
                    .where(ScheduleDao.Properties.Id.eq(schedule_id)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return schedule;
    }

    public static void startOverPublishedSchedule(long schedule_id) {
        Database db = CocoonApplication.getInstance().getDaoSession().getDatabase();
        db.beginTransaction();
        try {
            Schedule schedule = CocoonApplication.getInstance()
                    .getDaoSession().getScheduleDao().queryBuilder()
                    .where(ScheduleDao.Properties.Id.eq(schedule_id)).unique();

            if (schedule != null) {
                CocoonApplication.getInstance().getDaoSession().getScheduleDao().delete(schedule);
            }

            List<WeekShift> listWeekS = CocoonApplication.getInstance()
                    .getDaoSession().getWeekShiftDao().queryBuilder()
                    .where(WeekShiftDao.Properties.ScheduleId.eq(schedule_id)).list();
            if (listWeekS != null && listWeekS.size() > 0) {
                CocoonApplication.getInstance().getDaoSession().getWeekShiftDao().deleteInTx(listWeekS);
            }

            List<DayLabel> listDayL = CocoonApplication.getInstance()
                    .getDaoSession().getDayLabelDao().queryBuilder()
                    .where(DayLabelDao.Properties.ScheduleId.eq(schedule_id)).list();
            if (listDayL != null && listDayL.size() > 0) {
                CocoonApplication.getInstance().getDaoSession().getDayLabelDao().deleteInTx(listDayL);
            }

            List<DayShift> listDayS = CocoonApplication.getInstance()
                    .getDaoSession().getDayShiftDao().queryBuilder()
                    .where(DayShiftDao.Properties.ScheduleId.eq(schedule_id)).list();

            if (listDayS != null && listDayS.size() > 0) {
                CocoonApplication.getInstance().getDaoSession().getDayShiftDao().deleteInTx(listDayS);
            }


            List<DayShiftEntry> listDayShiftEntry = CocoonApplication.getInstance()
                    .getDaoSession().getDayShiftEntryDao().queryBuilder()
                    .where(DayShiftEntryDao.Properties.ScheduleId.eq(schedule_id)).list();

            if (listDayShiftEntry != null && listDayShiftEntry.size() > 0) {
                CocoonApplication.getInstance().getDaoSession().getDayShiftEntryDao().deleteInTx(listDayShiftEntry);
            }

            List<EntityScheduleShiftCategory> listEntityScheduleShiftCategory = CocoonApplication.getInstance()
                    .getDaoSession().getEntityScheduleShiftCategoryDao().queryBuilder()
                    .where(EntityScheduleShiftCategoryDao.Properties.ScheduleId.eq(schedule_id)).list();

            if (listEntityScheduleShiftCategory != null && listEntityScheduleShiftCategory.size() > 0) {
                CocoonApplication.getInstance().getDaoSession().getEntityScheduleShiftCategoryDao().deleteInTx(listEntityScheduleShiftCategory);
            }

            CocoonApplication.getInstance().getDaoSession().clear();
            db.setTransactionSuccessful();
        } catch (Exception ee) {
            Log.e("Schedule", "Failed to start over published schedule " + schedule_id, ee);
        } finally {
            db.endTransaction();
        }
    }

    public static Schedule getScheduleByStartEndDates(String start_date, String end_date) {
        Schedule schedule = null;
        try {
            schedule = CocoonApplication.getInstance()
                    .getDaoSession().getScheduleDao().queryBuilder()
                    .where(ScheduleDao.Properties.Start_date.eq(start_date))
                    .where(ScheduleDao.Properties.End_date.eq(end_date)).limit(1).unique();
            CocoonApplication.getInstance().getDaoSession().clear();
        } catch (Exception ee) {

        }

        return schedule;
    }

    public static Long getScheduleIdByStartEndDates(String start_date, String end_date) {
        Long scheduleId = -1L;
        Schedule schedule = getScheduleByStartEndDates(start_date, end_date);
        if (schedule != null && schedule.getId()!=null && schedule.getId() != -1L) {
            scheduleId = schedule.getId();
        }

        return scheduleId;
    }

    public static Schedule getScheduleWithMinStartDate(){
        Schedule schedule= null;
        try {
            schedule = CocoonApplication.getInstance()
                            .getDaoSession().getScheduleDao().queryBuilder()
                            .where(ScheduleDao.Properties.Start_date_ms.isNotNull())
                            .where(ScheduleDao.Properties.End_date_ms.isNotNull())
                            .orderAsc(ScheduleDao.Properties.Start_date_ms)
                            .limit(1)
                            .unique();
        }catch (Exception ee){}
        return schedule;
    }


    /** Used for active entity operations. */
    @Generated(hash = 659857402)
    private transient ScheduleDao myDao;

    private transient Long bar__resolvedKey;

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getCompletion_percentage() {
        return this.completion_percentage;
    }

    public void setCompletion_percentage(double completion_percentage) {
        this.completion_percentage = completion_percentage;
    }

    public long getCreated_date() {
        return this.created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public long getLast_update() {
        return this.last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getWeek() {
        return this.week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStatus_changed() {
        return this.status_changed;
    }

    public void setStatus_changed(long status_changed) {
        this.status_changed = status_changed;
    }

    public String getDateRange() {
        return this.dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public Long getBarId() {
        return this.barId;
    }

    public void setBarId(Long barId) {
        this.barId = barId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 509136259)
    public Bar getBar() {
        Long __key = this.barId;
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
    @Keep
    public void setBar(Bar bar) {
        synchronized (this) {
            this.bar = bar;
            barId = bar == null ? null : bar.getId();
            bar__resolvedKey = barId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 2007089002)
    public List<WeekShift> getWeekShifts() {
        if (weekShifts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WeekShiftDao targetDao = daoSession.getWeekShiftDao();
            List<WeekShift> weekShiftsNew = targetDao._querySchedule_WeekShifts(id);
            synchronized (this) {
                if (weekShifts == null) {
                    weekShifts = weekShiftsNew;
                }
            }
        }
        return weekShifts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 463244672)
    public synchronized void resetWeekShifts() {
        weekShifts = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 860924588)
    public List<DayLabel> getDayLabels() {
        if (dayLabels == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DayLabelDao targetDao = daoSession.getDayLabelDao();
            List<DayLabel> dayLabelsNew = targetDao._querySchedule_DayLabels(id);
            synchronized (this) {
                if (dayLabels == null) {
                    dayLabels = dayLabelsNew;
                }
            }
        }
        return dayLabels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1505654345)
    public synchronized void resetDayLabels() {
        dayLabels = null;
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


    public static final int INITIAL_SETUP = 0;
    public static final int PUBLISHED = 3;
    public static final int EDITING = 4;

    public static void setInitialSetup(long scheduleId) {
        Schedule schedule = getScheduleById(scheduleId);
        if (schedule != null) {
            schedule.setStatus(INITIAL_SETUP);
            CocoonApplication.getInstance().getDaoSession().getScheduleDao().insertOrReplace(schedule);
        }
    }

    public static void setEditingStatus(long scheduleId) {
        Schedule schedule = getScheduleById(scheduleId);
        if (schedule != null) {
            schedule.setStatus(EDITING);
            CocoonApplication.getInstance().getDaoSession().getScheduleDao().insertOrReplace(schedule);
        }
    }

    public static void setPublishedStatus(long scheduleId) {
        Schedule schedule = getScheduleById(scheduleId);
        if (schedule != null) {
            schedule.setStatus(PUBLISHED);
            CocoonApplication.getInstance().getDaoSession().getScheduleDao().insertOrReplace(schedule);
        }
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 35426832)
    public List<EntityScheduleShiftCategory> getScheduleShiftCategoryList() {
        if (scheduleShiftCategoryList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityScheduleShiftCategoryDao targetDao = daoSession
                    .getEntityScheduleShiftCategoryDao();
            List<EntityScheduleShiftCategory> scheduleShiftCategoryListNew = targetDao
                    ._querySchedule_ScheduleShiftCategoryList(id);
            synchronized (this) {
                if (scheduleShiftCategoryList == null) {
                    scheduleShiftCategoryList = scheduleShiftCategoryListNew;
                }
            }
        }
        return scheduleShiftCategoryList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    @Generated(hash = 738499076)
    public synchronized void resetScheduleShiftCategoryList() {
        scheduleShiftCategoryList = null;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public long getStart_date_ms() {
        return start_date_ms;
    }

    public void setStart_date_ms(long start_date_ms) {
        this.start_date_ms = start_date_ms;
    }

    public long getEnd_date_ms() {
        return end_date_ms;
    }

    public void setEnd_date_ms(long end_date_ms) {
        this.end_date_ms = end_date_ms;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 46345155)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getScheduleDao() : null;
    }
}
