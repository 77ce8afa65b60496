/*
 * Maps DayLabel objects to rows of the DAY_LABEL SQLite table for greenDAO's AbstractDao, which
 * calls these overrides to write entities into statements and rebuild them from cursor rows.
 * Column order is fixed in three places that must agree: the Properties ordinals, the CREATE TABLE
 * column list and the cursor offsets in readEntity. Statement bind indexes run one higher because
 * SQL parameters are 1-based. Inserted rows get their key back through updateKeyAfterInsert. Two
 * lazily built, cached queries fetch labels by schedule id or by week shift id.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Keyed by the Long _id column; a null key means the entity has not been inserted yet.
 */
public class DayLabelDao extends AbstractDao<DayLabel, Long> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "DAY_LABEL";

    /**
     * Properties of entity DayLabel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set marks Id as the key that readKey, getKey and
         * updateKeyAfterInsert handle.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        /**
         * Typed as primitive long, so the column is NOT NULL and is always bound and read without
         * a null check; PositionInAdapter follows the same rule with int.
         */
        public final static Property Working_date = new Property(2, long.class, "working_date", false, "WORKING_DATE");
        public final static Property BackendId = new Property(3, Long.class, "backendId", false, "BACKEND_ID");
        public final static Property WeekShiftId = new Property(4, Long.class, "weekShiftId", false, "WEEK_SHIFT_ID");
        public final static Property ScheduleId = new Property(5, Long.class, "scheduleId", false, "SCHEDULE_ID");
        public final static Property PositionInAdapter = new Property(6, int.class, "positionInAdapter", false, "POSITION_IN_ADAPTER");
    }

    /**
     * Each query is built on first use by its matching _query method and then reused; the null
     * check and build run inside synchronized(this).
     */
    private Query<DayLabel> schedule_DayLabelsQuery;
    private Query<DayLabel> weekBarReviews_DayLabelsQuery;

    public DayLabelDao(DaoConfig config) {
        super(config);
    }
    
    public DayLabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so an insert
        // with no bound id lets the database choose the value.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_LABEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"WORKING_DATE\" INTEGER NOT NULL ," + // 2: working_date
                "\"BACKEND_ID\" INTEGER," + // 3: backendId
                "\"WEEK_SHIFT_ID\" INTEGER," + // 4: weekShiftId
                "\"SCHEDULE_ID\" INTEGER," + // 5: scheduleId
                "\"POSITION_IN_ADAPTER\" INTEGER NOT NULL );"); // 6: positionInAdapter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_LABEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DayLabel entity) {
        // The statement is reused, and a null field skips its bind, so without this clear a value
        // from the previous entity would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        // Bind index 1 is the _id column; each later index is the Properties ordinal plus one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        // Primitive fields are bound unconditionally, matching the NOT NULL columns.
        stmt.bindLong(3, entity.getWorking_date());
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(4, backendId);
        }
 
        Long weekShiftId = entity.getWeekShiftId();
        if (weekShiftId != null) {
            stmt.bindLong(5, weekShiftId);
        }
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(6, scheduleId);
        }
        stmt.bindLong(7, entity.getPositionInAdapter());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DayLabel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        stmt.bindLong(3, entity.getWorking_date());
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(4, backendId);
        }
 
        Long weekShiftId = entity.getWeekShiftId();
        if (weekShiftId != null) {
            stmt.bindLong(5, weekShiftId);
        }
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(6, scheduleId);
        }
        stmt.bindLong(7, entity.getPositionInAdapter());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, which is nonzero when
        // they follow other columns, so offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public DayLabel readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, text, working_date, backendId, weekShiftId,
        // scheduleId, positionInAdapter; nullable columns go through isNull so SQL NULL becomes
        // Java null rather than 0.
        DayLabel entity = new DayLabel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.getLong(offset + 2), // working_date
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // backendId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // weekShiftId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // scheduleId
            cursor.getInt(offset + 6) // positionInAdapter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DayLabel entity, int offset) {
        // Fills an existing instance instead of creating one, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWorking_date(cursor.getLong(offset + 2));
        entity.setBackendId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setWeekShiftId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setScheduleId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPositionInAdapter(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DayLabel entity, long rowId) {
        // rowId is the value SQLite assigned on insert, for example 5 for an entity inserted with
        // a null id into a table whose largest _id is 4; writing it back lets later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DayLabel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DayLabel entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "dayLabels" to-many relationship of Schedule. */
    public List<DayLabel> _querySchedule_DayLabels(Long scheduleId) {
        // The lock keeps two threads from both seeing null and building the shared query twice.
        synchronized (this) {
            if (schedule_DayLabelsQuery == null) {
                QueryBuilder<DayLabel> queryBuilder = queryBuilder();
                // eq(null) is a placeholder condition; its value is replaced on each call by
                // setParameter(0, ...) below.
                queryBuilder.where(Properties.ScheduleId.eq(null));
                schedule_DayLabelsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by this thread, so setting the parameter
        // does not affect other threads running the same query.
        Query<DayLabel> query = schedule_DayLabelsQuery.forCurrentThread();
        query.setParameter(0, scheduleId);
        return query.list();
    }

    /** Internal query to resolve the "dayLabels" to-many relationship of WeekBarReviews. */
    public List<DayLabel> _queryWeekBarReviews_DayLabels(Long weekShiftId) {
        synchronized (this) {
            if (weekBarReviews_DayLabelsQuery == null) {
                QueryBuilder<DayLabel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.WeekShiftId.eq(null));
                weekBarReviews_DayLabelsQuery = queryBuilder.build();
            }
        }
        // Same per-thread copy as for schedules, here filtering on WEEK_SHIFT_ID.
        Query<DayLabel> query = weekBarReviews_DayLabelsQuery.forCurrentThread();
        query.setParameter(0, weekShiftId);
        return query.list();
    }

}
