package net.obdanor.template.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "REPORT_TOTAL_HOUR_AND_BAR_SHIFT_MODEL".
 */
public class ReportTotalHourAndBarShiftModel {

    private Long id;
    private int month;
    private int year;
    private String total_hour;
    private int total_shifts;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReportTotalHourAndBarShiftModelDao myDao;

    private List<ReportWeekShiftModel> reportWeekShiftModelList;

    public ReportTotalHourAndBarShiftModel() {
    }

    public ReportTotalHourAndBarShiftModel(Long id, int month, int year, String total_hour, int total_shifts) {
        this.id = id;
        this.month = month;
        this.year = year;
        this.total_hour = total_hour;
        this.total_shifts = total_shifts;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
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

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ReportWeekShiftModel> getReportWeekShiftModelList() {
        if (reportWeekShiftModelList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReportWeekShiftModelDao targetDao = daoSession.getReportWeekShiftModelDao();
            List<ReportWeekShiftModel> reportWeekShiftModelListNew = targetDao._queryReportTotalHourAndBarShiftModel_ReportWeekShiftModelList(id);
            synchronized (this) {
                if (reportWeekShiftModelList == null) {
                    reportWeekShiftModelList = reportWeekShiftModelListNew;
                }
            }
        }
        return reportWeekShiftModelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetReportWeekShiftModelList() {
        reportWeekShiftModelList = null;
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
        myDao = daoSession != null ? daoSession.getReportTotalHourAndBarShiftModelDao() : null;
    }

}
