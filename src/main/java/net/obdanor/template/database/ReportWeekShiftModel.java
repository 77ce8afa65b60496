/*
 * Holds one week's shift totals and maps to the REPORT_WEEK_SHIFT_MODEL table. It is linked to a
 * monthly total row by reportTotalHourAndShiftId and to its ReportModel rows by a lazily loaded
 * list. getReportWeekShift turns a JSON array of week objects into entities; each JSON constructor
 * derives the id from year and week, then passes the nested shifts array to
 * ReportModel.getReportShift with that id. The batch is then written with insertOrReplaceInTx and
 * the session cache is cleared. The static getAllReportWeekShift overloads read rows back ordered
 * by week, and the active-entity methods need a session set through __setDaoSession.
 */
package net.obdanor.template.database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.application.CocoonApplication;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity mapped to table "REPORT_WEEK_SHIFT_MODEL".
 */
public class ReportWeekShiftModel {

    /**
     * Primary key. For JSON-built rows it is the millisecond time parsed from "year-week", so two
     * entries with the same year and week get the same id and the later one replaces the earlier
     * on insertOrReplace.
     */
    private Long id;
    private int week;
    private int year;
    private String total_hour;
    private int total_shifts;
    /**
     * Key of the owning monthly total row; getAllReportWeekShift(Long) and the DAO's relation
     * query filter on it.
     */
    private Long reportTotalHourAndShiftId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReportWeekShiftModelDao myDao;

    /**
     * Cached to-many result; null means it is not yet loaded or has been reset.
     */
    private List<ReportModel> reportModelList;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Parses "year-week" strings in createIdWithYearAndMonth; Locale.US fixes the week rules, such
     * as the first day of the week, whatever the device locale, while the time zone stays the
     * device default.
     */
    private SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-w", Locale.US);

    public ReportWeekShiftModel() {
    }

    /**
     * Used by the DAO's readEntity; it stores the values as given, with no JSON parsing or saving.
     */
    public ReportWeekShiftModel(Long id, int week, int year, String total_hour, int total_shifts, Long reportTotalHourAndShiftId) {
        this.id = id;
        this.week = week;
        this.year = year;
        this.total_hour = total_hour;
        this.total_shifts = total_shifts;
        this.reportTotalHourAndShiftId = reportTotalHourAndShiftId;
    }

    /**
     * Missing week, year or total_shifts keys become 0 and a missing total_hours becomes an empty
     * string, because of the opt getters.
     */
    public ReportWeekShiftModel(JSONObject weekShiftObject, Long reportTotalHourAndShiftId) {

        // The id must be set before getParseAndSaveReportShift below, which passes it on to the
        // shift records. For example, year 2024 and week 5 give the string "2024-5", which
        // weekFormat parses into a millisecond timestamp.
        this.id = createIdWithYearAndMonth(String.valueOf(weekShiftObject.optInt("year")+"-"+weekShiftObject.optInt("week")));
        this.week = weekShiftObject.optInt("week");
        this.year = weekShiftObject.optInt("year");
        this.total_hour = weekShiftObject.optString("total_hours");
        this.total_shifts = weekShiftObject.optInt("total_shifts");
        this.reportTotalHourAndShiftId = reportTotalHourAndShiftId;

        // An absent or JSON-null "shifts" key yields null, which getParseAndSaveReportShift
        // ignores.
        getParseAndSaveReportShift(weekShiftObject.isNull("shifts") ? null : weekShiftObject.optJSONArray("shifts"));
    }

    /**
     * Filters on the week number only, so the same week of different years comes back together;
     * sorting on the filtered column adds no order among those rows.
     */
    public static List<ReportWeekShiftModel> getAllReportWeekShift(int week){
        List<ReportWeekShiftModel> modelList = CocoonApplication.getInstance().getDaoSession().getReportWeekShiftModelDao().queryBuilder()
                .where(ReportWeekShiftModelDao.Properties.Week.eq(week))
                .orderAsc(ReportWeekShiftModelDao.Properties.Week)
                .list();
        return modelList;
    }

    /**
     * Every row sorted by week number alone, so rows of different years with the same week sit
     * side by side.
     */
    public static List<ReportWeekShiftModel> getAllReportWeekShift(){
        List<ReportWeekShiftModel> modelList = CocoonApplication.getInstance().getDaoSession().getReportWeekShiftModelDao().queryBuilder()
                .orderAsc(ReportWeekShiftModelDao.Properties.Week)
                .list();
        return modelList;
    }

    /**
     * Weeks belonging to one monthly total row, ascending by week, read directly rather than
     * through an entity's cached relation.
     */
    public static List<ReportWeekShiftModel> getAllReportWeekShift(Long reportTotalHourAndBarShiftId){
        List<ReportWeekShiftModel> modelList = CocoonApplication.getInstance().getDaoSession().getReportWeekShiftModelDao().queryBuilder()
                .where(ReportWeekShiftModelDao.Properties.ReportTotalHourAndShiftId.eq(reportTotalHourAndBarShiftId))
                .orderAsc(ReportWeekShiftModelDao.Properties.Week)
                .list();
        return modelList;
    }

    /**
     * Only calls ReportModel.getReportShift when the JSON had a shifts array.
     */
    private void getParseAndSaveReportShift(JSONArray jsonArray){
        if(jsonArray != null){
            ReportModel.getReportShift(jsonArray,id);
        }
    }

    /**
     * Entities are collected first and then written in one insertOrReplaceInTx transaction, and
     * each constructor has already passed its shifts on before that write. An empty array inserts
     * nothing, while a null array throws NullPointerException at length().
     */
    public static void getReportWeekShift(JSONArray jsonArray, Long totalHourAndShiftId) {
        List<ReportWeekShiftModel> modelList = new ArrayList<>();
        for(int i=0;i<jsonArray.length();i++){
            ReportWeekShiftModel weekShiftModel = new ReportWeekShiftModel(jsonArray.optJSONObject(i), totalHourAndShiftId);
            modelList.add(weekShiftModel);
        }

        CocoonApplication.getInstance().getDaoSession().getReportWeekShiftModelDao().insertOrReplaceInTx(modelList);
        // Clearing the session's identity caches makes later loads read the replaced rows from the
        // database instead of returning cached instances.
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    /**
     * Returns -1 when the string cannot be parsed; the exception is only printed, so every
     * unparsable entry gets id -1 and they replace one another.
     */
    private Long createIdWithYearAndMonth(String yearAndMonth){
        Long id = -1L;

        try {
            id = weekFormat.parse(yearAndMonth).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getTotal_hour() {
        return total_hour;
    }

    public void setTotal_hour(String total_hour) {
        this.total_hour = total_hour;
    }

    public int getTotal_shifts() {
        return total_shifts;
    }

    public void setTotal_shifts(int total_shifts) {
        this.total_shifts = total_shifts;
    }

    public Long getReportTotalHourAndShiftId() {
        return reportTotalHourAndShiftId;
    }

    public void setReportTotalHourAndShiftId(Long reportTotalHourAndShiftId) {
        this.reportTotalHourAndShiftId = reportTotalHourAndShiftId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ReportModel> getReportModelList() {
        // Double-checked lazy load. The query runs outside the lock, so two threads may both
        // query, but only the first result is stored and both return the stored list.
        if (reportModelList == null) {
            final DaoSession daoSession = this.daoSession;
            // Instances made by the constructors have no session until greenDAO attaches them on
            // load or insert, so calling this on a freshly built instance throws.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReportModelDao targetDao = daoSession.getReportModelDao();
            // Loads the ReportModel rows whose foreign key equals this entity's id.
            List<ReportModel> reportModelListNew = targetDao._queryReportWeekShiftModel_ReportModelList(id);
            synchronized (this) {
                if(reportModelList == null) {
                    reportModelList = reportModelListNew;
                }
            }
        }
        return reportModelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetReportModelList() {
        // Synchronized on the same monitor as the store in getReportModelList, so a reset cannot
        // fall between its null check and assignment.
        reportModelList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws when the entity was never attached, for example one built from JSON and not
        // inserted or loaded through a DAO.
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
        // A null session also clears myDao, after which delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getReportWeekShiftModelDao() : null;
    }

}
