/*
 * Maps WeekBarReviews objects to the WEEK_BAR_REVIEWS table through greenDAO: id in "_id",
 * backendId in BACKEND_ID, and the published flag in SCHEDULE_PUBLISHED as an integer. bindValues
 * writes entities into statements for insert and update, and readEntity rebuilds them from cursor
 * rows at a given column offset. The DAO keeps the session it was built with, and attachEntity
 * passes that session to every entity it attaches, which the entity's lazy relation getters and
 * its delete, update and refresh calls depend on. After an insert, the row id is written back into
 * the entity's id.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WeekBarReviewsDao extends AbstractDao<WeekBarReviews, Long> {

    public static final String TABLENAME = "WEEK_BAR_REVIEWS";

    /**
     * Properties of entity WeekBarReviews.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BackendId = new Property(1, Long.class, "backendId", false, "BACKEND_ID");
        /**
         * A primitive boolean, so the column is NOT NULL and always holds a value.
         */
        public final static Property Schedule_published = new Property(2, boolean.class, "schedule_published", false, "SCHEDULE_PUBLISHED");
    }

    /**
     * Null when the one-argument constructor is used; entities attached then get no session, and
     * their relation getters throw DaoException.
     */
    private DaoSession daoSession;


    public WeekBarReviewsDao(DaoConfig config) {
        super(config);
    }
    
    public WeekBarReviewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SCHEDULE_PUBLISHED is NOT NULL; this holds because bindValues always binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"WEEK_BAR_REVIEWS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BACKEND_ID\" INTEGER," + // 1: backendId
                "\"SCHEDULE_PUBLISHED\" INTEGER NOT NULL );"); // 2: schedule_published
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEEK_BAR_REVIEWS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeekBarReviews entity) {
        // Clearing first stops a null id or backendId from keeping the previous entity's bound
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(2, backendId);
        }
        // The flag always binds as 1 or 0; for example, true binds 1.
        stmt.bindLong(3, entity.getSchedule_published() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeekBarReviews entity) {
        // This must bind the same values as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(2, backendId);
        }
        stmt.bindLong(3, entity.getSchedule_published() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(WeekBarReviews entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity receives this DAO's session; without it,
        // getDayLabels and getEmployeeDuties throw.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeekBarReviews readEntity(Cursor cursor, int offset) {
        // getShort != 0 reverses the 1 or 0 binding, so a stored 1 reads as true.
        WeekBarReviews entity = new WeekBarReviews(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // backendId
            cursor.getShort(offset + 2) != 0 // schedule_published
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeekBarReviews entity, int offset) {
        // Refills an existing instance in place with the same column offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBackendId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSchedule_published(cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WeekBarReviews entity, long rowId) {
        // Since "_id" is the INTEGER PRIMARY KEY, the insert's row id becomes the entity id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WeekBarReviews entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WeekBarReviews entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
