package net.obdanor.template.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ENTITY_SHIFT_TEMPLATE_CATEGORY".
 * A divider (category) that groups shift templates.
 */
public class EntityShiftTemplateCategory {

    private Long id;
    private int orderId = -1;
    private String name;
    private Long barId;
    private long created_date;
    private long last_update;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntityShiftTemplateCategoryDao myDao;

    private List<ShiftTemplate> shiftTemplateList;

    public EntityShiftTemplateCategory() {
    }

    public EntityShiftTemplateCategory(Long id, int orderId, String name, Long barId, long created_date, long last_update) {
        this.id = id;
        this.orderId = orderId;
        this.name = name;
        this.barId = barId;
        this.created_date = created_date;
        this.last_update = last_update;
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

    public Long getBarId() {
        return barId;
    }

    public void setBarId(Long barId) {
        this.barId = barId;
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
    public List<ShiftTemplate> getShiftTemplateList() {
        if (shiftTemplateList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShiftTemplateDao targetDao = daoSession.getShiftTemplateDao();
            List<ShiftTemplate> shiftTemplateListNew = targetDao._queryEntityShiftTemplateCategory_ShiftTemplateList(id);
            synchronized (this) {
                if (shiftTemplateList == null) {
                    shiftTemplateList = shiftTemplateListNew;
                }
            }
        }
        return shiftTemplateList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetShiftTemplateList() {
        shiftTemplateList = null;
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
        myDao = daoSession != null ? daoSession.getEntityShiftTemplateCategoryDao() : null;
    }

}
