package net.obdanor.template.database;

import java.util.List;

import net.obdanor.template.application.CocoonApplication;

import org.greenrobot.greendao.DaoException;

/**
 * Entity stored in the WEEK_SHIFT table that groups the day shifts of one shift within a schedule.
 * It is looked up by id together with version_id, and its day shifts are loaded lazily.
 */
public class WeekShift {

    private String id;

    private List<DayShift> dayShifts;

    private String shiftName;

    private String hourRange;

    private String hourRangeSplit;

    private int break_time;

    private Long scheduleId;

    /**
     * The defaults of -1, -1L and 0 hold only for the no-arg constructor; the other constructors
     * overwrite every one of them.
     */
    private int orderId = -1;

    private Long schedule_shift_categoryId = -1L;

    /**
     * Version 0 adds no suffix to the id (see getDayShiftVersionIdForWeekShiftId).
     */
    private int version_id = 0;

    private boolean is_temporary = false;

    private boolean day_view_edited = false;

    public WeekShift(String id, String shiftName, String hourRange, String hourRangeSplit, int break_time,
            Long scheduleId, int orderId, Long schedule_shift_categoryId, int version_id, boolean is_temporary,
            boolean day_view_edited) {
        this.id = id;
        this.shiftName = shiftName;
        this.hourRange = hourRange;
        this.hourRangeSplit = hourRangeSplit;
        this.break_time = break_time;
        this.scheduleId = scheduleId;
        this.orderId = orderId;
        this.schedule_shift_categoryId = schedule_shift_categoryId;
        this.version_id = version_id;
        this.is_temporary = is_temporary;
        this.day_view_edited = day_view_edited;
    }

    public WeekShift() {
    }

    public WeekShift(DayShift shift, Long scheduleId) {
		// The id joins the shift name, the schedule id and the version suffix with no separator,
		// e.g. "Early", 12 and version 3 give "Early12_v3", while version 0 gives "Early12".
		this.id = shift.getShift_name() + scheduleId + getDayShiftVersionIdForWeekShiftId(shift.getVersion_id());
		this.shiftName = shift.getShift_name();
		// Joins the start and end times as "start - end".
		this.hourRange = shift.getStart_time() + " - " + shift.getEnd_time();
		// Stays empty unless both split times are non-empty. Both split times must be non-null,
		// since isEmpty is called on them.
		this.hourRangeSplit = "";
		if(!shift.getStart_time_split().isEmpty() && !shift.getEnd_time_split().isEmpty()){
		    this.hourRangeSplit = shift.getStart_time_split() + " - " + shift.getEnd_time_split();
		}
		this.break_time = shift.getBreak_time();
		this.orderId = shift.getOrderId();
		this.schedule_shift_categoryId = shift.getSchedule_shift_categoryId();
        this.scheduleId = scheduleId;
		this.version_id = shift.getVersion_id();
		this.is_temporary = shift.getIs_temporary();
		this.day_view_edited = shift.getDay_view_edited();
    }

    public String getShiftName() {
        return this.shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getHourRange() {
        return this.hourRange;
    }

    public void setHourRange(String hourRange) {
        this.hourRange = hourRange;
    }

    public Long getScheduleId() {
        return this.scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    /** Suffix added to a week shift id for the given day shift version;
     *  empty for version 0.
     */
    public static String getDayShiftVersionIdForWeekShiftId(int dayShiftVersionId){
        // Version 0 maps to an empty suffix, so unversioned ids stay as name plus schedule id.
        if(dayShiftVersionId == 0){
            return "";
        }
        return "_v" + dayShiftVersionId;
    }

	/**
	 * Loads the matching week shifts and deletes them in one transaction. Only WEEK_SHIFT rows are
	 * removed here; their day shifts are not touched.
	 */
	public static void deleteBySchedules(List<Long> scheduleIds){
        List<WeekShift> weekShifts = CocoonApplication.getInstance().getDaoSession().getWeekShiftDao().queryBuilder()
                .where(WeekShiftDao.Properties.ScheduleId.in(scheduleIds))
                .list();

        CocoonApplication.getInstance().getDaoSession().getWeekShiftDao().deleteInTx(weekShifts);
    }

    /**
     * get the day shifts of the week shift the given day shift belongs to
     *
     * @param  shift day shift
     * @return  day shift list, or null
     */
    public static List<DayShift> getDayShiftsByDayShift(DayShift shift){

	    // Returns null both for a null shift and for any exception, so callers cannot tell a
	    // failure from a missing week shift.
	    if(shift != null) {
            try {

                return WeekShift.getDayShiftsByWeekShiftIdAndVersionId(shift.getWeekShiftId(), shift.getVersion_id());
            }
            catch(Exception exception){
                return null;
            }
        }
	    return null;
	}

    /**
     * get the day shifts of a week shift by week shift id and version id
     *
     * @param  weekShiftId week shift id
	 * @param  dayShiftVersionId day shift version id
     * @return  day shift list, or null
     */
    public static List<DayShift> getDayShiftsByWeekShiftIdAndVersionId(String weekShiftId, int dayShiftVersionId){

        try {

            // Filters on version_id as well as on the id, although a non-zero version is already
            // part of the id.
            List<WeekShift> weekShifts = CocoonApplication.getInstance().getDaoSession().getWeekShiftDao()
                    .queryBuilder()
                    .where(  WeekShiftDao.Properties.Id.eq(weekShiftId), WeekShiftDao.Properties.Version_id.eq(dayShiftVersionId))
                    .list();

            // Id is the primary key, so at most one row can match; an empty result falls through
            // to null.
            if (weekShifts != null && weekShifts.size() == 1) {

                WeekShift shift = weekShifts.get(0);

                // we have all day shift for week shift here
                if (shift != null && shift.getDayShifts() != null && shift.getDayShifts().size() == 7) {

                    return shift.getDayShifts();
                }
            }
        }
        catch(Exception exception){
            // Any failure, e.g. the entity being detached from its session, is turned into null.
            return null;
        }

        return null;
    }


    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WeekShiftDao myDao;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DayShift> getDayShifts() {
        // The query runs outside the lock, so two threads may both query. The second check inside
        // the lock keeps only the first list stored.
        if (dayShifts == null) {
            final DaoSession daoSession = this.daoSession;
            // A session is set only by __setDaoSession, which the DAO calls when it attaches the
            // entity.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DayShiftDao targetDao = daoSession.getDayShiftDao();
            List<DayShift> dayShiftsNew = targetDao._queryWeekShift_DayShifts(id);
            synchronized (this) {
                if(dayShifts == null) {
                    dayShifts = dayShiftsNew;
                }
            }
        }
        return dayShifts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDayShifts() {
        dayShifts = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws unless the entity was attached to a session, e.g. by being loaded or inserted
        // through the DAO. refresh and update follow the same rule.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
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
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public String getHourRangeSplit() {
        return this.hourRangeSplit;
    }

    public void setHourRangeSplit(String hourRangeSplit) {
        this.hourRangeSplit = hourRangeSplit;
    }

    public int getBreak_time() {
        return this.break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Long getSchedule_shift_categoryId() {
        return schedule_shift_categoryId;
    }

    public void setSchedule_shift_categoryId(Long schedule_shift_categoryId) {
        this.schedule_shift_categoryId = schedule_shift_categoryId;
    }

    public boolean getIs_temporary() {
        return this.is_temporary;
    }

    public void setIs_temporary(boolean is_temporary) {
        this.is_temporary = is_temporary;
    }

    public int getVersion_id() {
        return this.version_id;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }

    public boolean getDay_view_edited() {
        return this.day_view_edited;
    }

    public void setDay_view_edited(boolean day_view_edited) {
        this.day_view_edited = day_view_edited;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which delete, refresh, update and an unloaded
        // getDayShifts throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWeekShiftDao() : null;
    }

}
