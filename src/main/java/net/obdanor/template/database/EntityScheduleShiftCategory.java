package net.obdanor.template.database;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ENTITY_SCHEDULE_SHIFT_CATEGORY".
 * A divider (category) that groups the shifts of one week's schedule.
 */
public class EntityScheduleShiftCategory {

    private Long id;
    private int orderId = -1;
    private String name;
    private Long scheduleId;
    private long created_date;
    private long last_update;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntityScheduleShiftCategoryDao myDao;

    private List<WeekShift> weekShiftList;

    public EntityScheduleShiftCategory() {
    }

    public EntityScheduleShiftCategory(Long id, int orderId, String name, Long scheduleId, long created_date, long last_update) {
        this.id = id;
        this.orderId = orderId;
        this.name = name;
        this.scheduleId = scheduleId;
        this.created_date = created_date;
        this.last_update = last_update;
    }

    /**
     * Returns null when no category has this id.
     */
    public static EntityScheduleShiftCategory getEntityScheduleShiftCategoryById(Long id) {
        try {
            return CocoonApplication.getInstance().getDaoSession().getEntityScheduleShiftCategoryDao().load(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The schedule's categories whose ids are not in the list, in OrderId order. An empty list on
     * failure.
     */
    public static List<EntityScheduleShiftCategory> getEntityScheduleShiftCategoriesNotIN(List<Long> ids, Long scheduleId) {
        try {
            return CocoonApplication.getInstance().getDaoSession().getEntityScheduleShiftCategoryDao().queryBuilder()
                    .where(EntityScheduleShiftCategoryDao.Properties.Id.notIn(ids != null ? ids : new ArrayList<Long>()),
                            EntityScheduleShiftCategoryDao.Properties.ScheduleId.eq(scheduleId))
                    .orderAsc(EntityScheduleShiftCategoryDao.Properties.OrderId)
                    .list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WeekShift> getWeekShiftList() {
        if (weekShiftList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WeekShiftDao targetDao = daoSession.getWeekShiftDao();
            List<WeekShift> weekShiftListNew = targetDao._queryEntityScheduleShiftCategory_WeekShiftList(id);
            synchronized (this) {
                if (weekShiftList == null) {
                    weekShiftList = weekShiftListNew;
                }
            }
        }
        return weekShiftList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWeekShiftList() {
        weekShiftList = null;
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
        myDao = daoSession != null ? daoSession.getEntityScheduleShiftCategoryDao() : null;
    }

}
