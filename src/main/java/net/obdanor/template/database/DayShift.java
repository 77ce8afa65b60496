package net.obdanor.template.database;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.application.CocoonApplication;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToMany;
import org.json.JSONArray;
import org.json.JSONObject;

@Entity(nameInDb = "DayShifts", active = true)
public class DayShift {
    @Id
    private Long id;
    @Property(nameInDb = "working_date")
    @Index
    private long working_date;
    @Property(nameInDb = "start_time")
    private String start_time;
    @Property(nameInDb = "end_time")
    private String end_time;
    @Property(nameInDb = "shift_name")
    private String shift_name;
    @Property(nameInDb = "start_time_split")
    private String start_time_split;
    @Property(nameInDb = "end_time_split")
    private String end_time_split;
    @Property(nameInDb = "break_time")
    private int break_time;
    @Property(nameInDb = "start_time_ms")
    private long start_time_ms;
    @Property(nameInDb = "end_time_ms")
    private long end_time_ms;
    @Property(nameInDb = "start_time_split_ms")
    private long start_time_split_ms;
    @Property(nameInDb = "end_time_split_ms")
    private long end_time_split_ms;
    @Property(nameInDb = "weekShiftId")
    private String weekShiftId;
    @Property(nameInDb = "order")
    private int order;
    @Index
    @Property(nameInDb = "scheduleId")
    private Long scheduleId;
    @ToMany(referencedJoinProperty = "dayShiftId")
    private List<DayShiftEntry> dayShiftEntries;
    @Property(nameInDb = "order_id")
    private int orderId = -1;
    @Property(nameInDb = "schedule_shift_category_id")
    private Long schedule_shift_categoryId = -1L;
    @Property(nameInDb = "version_id")
    private int version_id = 0;
    @Property(nameInDb = "is_temporary")
    private boolean is_temporary = false;
    @Property(nameInDb = "role")
    private Long roleId = -1L;
    @Property(nameInDb = "day_view_edited")
    private boolean day_view_edited = false;
    @Property(nameInDb = "break_is_paid")
    private boolean break_is_paid = true;

    @Keep
    public DayShift() {
    }

    @Keep
    public DayShift(Long id, long working_date, String start_time, String end_time, String shift_name, String start_time_split,
                    String end_time_split, int break_time, long start_time_ms, long end_time_ms, long start_time_split_ms,
                    long end_time_split_ms, String weekShiftId, int order, Long scheduleId, int orderId, Long schedule_shift_categoryId, int version_id, boolean is_temporary, Long roleId, boolean day_view_edited, boolean break_is_paid) {
        this.id = id;
        this.working_date = working_date;
        this.start_time = start_time;
        this.end_time = end_time;
        this.shift_name = shift_name;
        this.start_time_split = start_time_split;
        this.end_time_split = end_time_split;
        this.break_time = break_time;
        this.start_time_ms = start_time_ms;
        this.end_time_ms = end_time_ms;
        this.start_time_split_ms = start_time_split_ms;
        this.end_time_split_ms = end_time_split_ms;
        this.weekShiftId = weekShiftId;
        this.order = order;
        this.scheduleId = scheduleId;
        this.orderId = orderId;
        this.schedule_shift_categoryId = schedule_shift_categoryId;
        this.version_id = version_id;
        this.is_temporary = is_temporary;
        this.roleId = roleId;
        this.day_view_edited = day_view_edited;
        this.break_is_paid = break_is_paid;
    }

    public DayShift(JSONObject parentObject, JSONObject childObject, Long scheduleId, Long dayShiftVersionIdWithLevelId, int order) {
        id = childObject.optLong("id");
        working_date = parseDate(childObject.optString("working_date"));
        shift_name = childObject.optString("shift_name");
        if (childObject.isNull("start_time")) {
            start_time = "";
        } else {
            start_time = childObject.optString("start_time");
        }
        if (childObject.isNull("end_time")) {
            end_time = "";
        } else {
            end_time = childObject.optString("end_time");
        }
        if (childObject.isNull("start_time_split")) {
            start_time_split = "";
        } else {
            start_time_split = childObject.optString("start_time_split");
        }
        if (childObject.isNull("end_time_split")) {
            end_time_split = "";
        } else {
            end_time_split = childObject.optString("end_time_split");
        }
        break_time = childObject.optInt("break_time");
        this.order = order;
        this.scheduleId = scheduleId;
        start_time_ms = getTime(start_time);
        end_time_ms = getTime(end_time);
        start_time_split_ms = getTime(start_time_split);
        end_time_split_ms = getTime(end_time_split);
        orderId = childObject.optInt("order", -1);
        schedule_shift_categoryId = childObject.optLong("category", -1L);
        version_id = childObject.optInt("version_id", 0);
        is_temporary = childObject.optBoolean("is_temporary",false);
        day_view_edited = childObject.optBoolean("day_view_edited", false);
        weekShiftId = shift_name + scheduleId + WeekShift.getDayShiftVersionIdForWeekShiftId(version_id);
        roleId = childObject.optLong("role", -1L);
        break_is_paid = childObject.optBoolean("break_is_paid", true);
        parseEntries(parentObject, childObject.optJSONArray("entries"), id, dayShiftVersionIdWithLevelId, scheduleId);
    }

    private void parseEntries(JSONObject scheduleObject, JSONArray entriesArray, Long id, Long dayShiftVersionIdWithLevelId, Long scheduleId) {
        List<DayShiftEntry> dayShiftEntryList = new ArrayList<>();
        for (int i = 0; entriesArray != null && i < entriesArray.length(); i++) {
            dayShiftEntryList.add(new DayShiftEntry(scheduleObject,entriesArray.optJSONObject(i), id, dayShiftVersionIdWithLevelId, scheduleId));
        }
        CocoonApplication.getInstance().getDaoSession().getDayShiftEntryDao().insertOrReplaceInTx(dayShiftEntryList);
    }


    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    private synchronized static long parseDate(String dateString) {
        Date date = new Date();
        if (dateString != null && !dateString.isEmpty()) {
            try {
                date = dateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date.getTime();
    }

    private synchronized static long getTime(String timeString) {
        if (timeString != null && !timeString.isEmpty()) {
            Date date = new Date();
            try {
                date = timeFormat.parse(timeString);
            } catch (ParseException e) {
                return 0;   // Means "not set"
            }
            return date.getTime();
        } else {
            return 0;   // Means "not set"
        }
    }

    public static void deleteBySchedules(List<Long> scheduleIds) {
        List<DayShift> dayShiftList = CocoonApplication.getInstance().getDaoSession().getDayShiftDao().queryBuilder().where(DayShiftDao.Properties.ScheduleId.in(scheduleIds)).list();
        CocoonApplication.getInstance().getDaoSession().getDayShiftDao().deleteInTx(dayShiftList);
    }

    public static DayShift getDayShift(long dayShiftId) {
        DayShift dayShift = null;
        try {
            dayShift = CocoonApplication.getInstance().getDaoSession().getDayShiftDao().queryBuilder().where(DayShiftDao.Properties.Id.eq(dayShiftId)).unique();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return dayShift;
    }

    public static DayShift getDayShift(final Long scheduleId, final long workingDate, final String shiftName, final String startTime, final String endTime, final String startTimeSplit, final String endTimeSplit, final boolean isTemporary) {
        List<DayShift> list;
        DayShift dayShift = null;
        try {
            if (!TextUtils.isEmpty(startTimeSplit) && !TextUtils.isEmpty(endTimeSplit)) {
                list = CocoonApplication.getInstance().getDaoSession()
                        .getDayShiftDao().queryBuilder()
                        .where(DayShiftDao.Properties.ScheduleId.eq(scheduleId),
                                DayShiftDao.Properties.Working_date.eq(workingDate),
                                DayShiftDao.Properties.Shift_name.eq(shiftName),
                                DayShiftDao.Properties.Start_time.eq(startTime),
                                DayShiftDao.Properties.End_time.eq(endTime),
                                DayShiftDao.Properties.Start_time_split.eq(startTimeSplit),
                                DayShiftDao.Properties.End_time_split.eq(endTimeSplit),
                                DayShiftDao.Properties.Is_temporary.eq(isTemporary)).list();
            } else {
                list = CocoonApplication.getInstance().getDaoSession()
                        .getDayShiftDao().queryBuilder()
                        .where(DayShiftDao.Properties.ScheduleId.eq(scheduleId),
                                DayShiftDao.Properties.Working_date.eq(workingDate),
                                DayShiftDao.Properties.Shift_name.eq(shiftName),
                                DayShiftDao.Properties.Start_time.eq(startTime),
                                DayShiftDao.Properties.End_time.eq(endTime),
                                DayShiftDao.Properties.Is_temporary.eq(isTemporary)).list();
            }

            if (list != null && list.size() > 0) {
                if (list.size() == 1)
                    dayShift = list.get(0);
                else {
                    long id = 0;
                    for (DayShift shift : list) {
                        if (shift.getId() > id) {
                            id = shift.getId();
                            dayShift = shift;
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return dayShift;

    }

    public static boolean isUserIdInDayShift(Long dayShiftId, Long userId) {
        if (dayShiftId != null && userId != null) {
            try {
                DayShift dayShift = getDayShift(dayShiftId);
                if (dayShift != null && dayShift.getDayShiftEntries() != null) {
                    for (DayShiftEntry shiftEntry : dayShift.getDayShiftEntries()) {
                        if (userId.equals(shiftEntry.getUserId())) {

                            return true;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        return false;
    }

    public static int getNumberOfAssignedEmployeesForDayShiftId(Long dayShiftId) {

        int counter = 0;

        if (dayShiftId != null) {
            try {
                DayShift dayShift = getDayShift(dayShiftId);
                if (dayShift != null && dayShift.getDayShiftEntries() != null) {
                    for (DayShiftEntry shiftEntry : dayShift.getDayShiftEntries()) {
                        if (shiftEntry.getUserId() != null) {
                            counter++;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        return counter;
    }

    public boolean hasSplitTimes() {
        return !TextUtils.isEmpty(start_time_split) && !TextUtils.isEmpty(end_time_split);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getWorking_date() {
        return this.working_date;
    }

    public void setWorking_date(long working_date) {
        this.working_date = working_date;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getShift_name() {
        return this.shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Long getScheduleId() {
        return this.scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 2030020171)
    public List<DayShiftEntry> getDayShiftEntries() {
        if (dayShiftEntries == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DayShiftEntryDao targetDao = daoSession.getDayShiftEntryDao();
            List<DayShiftEntry> dayShiftEntriesNew = targetDao._queryDayShift_DayShiftEntries(id);
            synchronized (this) {
                if (dayShiftEntries == null) {
                    dayShiftEntries = dayShiftEntriesNew;
                }
            }
        }
        return dayShiftEntries;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 1316947773)
    public synchronized void resetDayShiftEntries() {
        dayShiftEntries = null;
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

    public String getWeekShiftId() {
        return this.weekShiftId;
    }

    public void setWeekShiftId(String weekShiftId) {
        this.weekShiftId = weekShiftId;
    }

    public String getStart_time_split() {
        return this.start_time_split;
    }

    public void setStart_time_split(String start_time_split) {
        this.start_time_split = start_time_split;
    }

    public String getEnd_time_split() {
        return this.end_time_split;
    }

    public void setEnd_time_split(String end_time_split) {
        this.end_time_split = end_time_split;
    }

    public int getBreak_time() {
        return this.break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    public long getStart_time_ms() {
        return this.start_time_ms;
    }

    public void setStart_time_ms(long start_time_ms) {
        this.start_time_ms = start_time_ms;
    }

    public long getEnd_time_ms() {
        return this.end_time_ms;
    }

    public void setEnd_time_ms(long end_time_ms) {
        this.end_time_ms = end_time_ms;
    }

    public long getStart_time_split_ms() {
        return this.start_time_split_ms;
    }

    public void setStart_time_split_ms(long start_time_split_ms) {
        this.start_time_split_ms = start_time_split_ms;
    }

    public long getEnd_time_split_ms() {
        return this.end_time_split_ms;
    }

    public void setEnd_time_split_ms(long end_time_split_ms) {
        this.end_time_split_ms = end_time_split_ms;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Long getSchedule_shift_categoryId() {
        return this.schedule_shift_categoryId;
    }

    public void setSchedule_shift_categoryId(Long schedule_shift_categoryId) {
        this.schedule_shift_categoryId = schedule_shift_categoryId;
    }

    public int getVersion_id() {
        return this.version_id;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }

    public boolean getIs_temporary() {
        return this.is_temporary;
    }

    public void setIs_temporary(boolean is_temporary) {
        this.is_temporary = is_temporary;
    }

    public Long getRoleId() {
        return this.roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public boolean getDay_view_edited() {
        return this.day_view_edited;
    }

    public void setDay_view_edited(boolean day_view_edited) {
        this.day_view_edited = day_view_edited;
    }

    public boolean getBreak_is_paid() {
        return this.break_is_paid;
    }

    public void setBreak_is_paid(boolean break_is_paid) {
        this.break_is_paid = break_is_paid;
    }

    /** Used for active entity operations. */
    @Generated(hash = 1491977057)
    private transient DayShiftDao myDao;
    @Generated(hash = 14792232)
    private transient DaoSession daoSession;

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 110392260)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDayShiftDao() : null;
    }

}
