/*
 * Maps WeekShift entities to and from the WEEK_SHIFT SQLite table through greenDAO's AbstractDao,
 * keyed by the entity's String id. Column positions come from the Properties ordinals 0 to 10:
 * createTable declares them in that order, bindValues writes them at position ordinal + 1, and
 * both readEntity methods read them at cursor offset + ordinal, so all four must change together.
 * attachEntity gives every loaded or saved entity the session, which its lazy day shift list and
 * its delete, refresh and update calls need. Two lazily built, cached queries load the week shifts
 * belonging to a schedule or to a shift category.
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
 * DAO for table "WEEK_SHIFT".
*/
public class WeekShiftDao extends AbstractDao<WeekShift, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "WEEK_SHIFT";

    /**
     * Properties of entity WeekShift.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's index in every statement and cursor row; the true flag marks
         * Id as the sole primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ShiftName = new Property(1, String.class, "shiftName", false, "SHIFT_NAME");
        public final static Property HourRange = new Property(2, String.class, "hourRange", false, "HOUR_RANGE");
        public final static Property HourRangeSplit = new Property(3, String.class, "hourRangeSplit", false, "HOUR_RANGE_SPLIT");
        /**
         * Primitive int and boolean properties map to NOT NULL columns, while the boxed Long ones
         * map to nullable columns.
         */
        public final static Property Break_time = new Property(4, int.class, "break_time", false, "BREAK_TIME");
        public final static Property ScheduleId = new Property(5, Long.class, "scheduleId", false, "SCHEDULE_ID");
        public final static Property OrderId = new Property(6, int.class, "orderId", false, "ORDER_ID");
        public final static Property Schedule_shift_categoryId = new Property(7, Long.class, "schedule_shift_categoryId", false, "SCHEDULE_SHIFT_CATEGORY_ID");
        public final static Property Version_id = new Property(8, int.class, "version_id", false, "VERSION_ID");
        public final static Property Is_temporary = new Property(9, boolean.class, "is_temporary", false, "IS_TEMPORARY");
        public final static Property Day_view_edited = new Property(10, boolean.class, "day_view_edited", false, "DAY_VIEW_EDITED");
    }

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null, and attachEntity then leaves entities detached.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once on first use and then reused.
     */
    private Query<WeekShift> entityScheduleShiftCategory_WeekShiftListQuery;
    private Query<WeekShift> schedule_WeekShiftsQuery;

    public WeekShiftDao(DaoConfig config) {
        super(config);
    }
    
    public WeekShiftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Properties ordinals, because bind positions and
        // cursor offsets depend on it.
        db.execSQL("CREATE TABLE " + constraint + "\"WEEK_SHIFT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SHIFT_NAME\" TEXT," + // 1: shiftName
                "\"HOUR_RANGE\" TEXT," + // 2: hourRange
                "\"HOUR_RANGE_SPLIT\" TEXT," + // 3: hourRangeSplit
                "\"BREAK_TIME\" INTEGER NOT NULL ," + // 4: break_time
                "\"SCHEDULE_ID\" INTEGER," + // 5: scheduleId
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 6: orderId
                "\"SCHEDULE_SHIFT_CATEGORY_ID\" INTEGER," + // 7: schedule_shift_categoryId
                "\"VERSION_ID\" INTEGER NOT NULL ," + // 8: version_id
                "\"IS_TEMPORARY\" INTEGER NOT NULL ," + // 9: is_temporary
                "\"DAY_VIEW_EDITED\" INTEGER NOT NULL );"); // 10: day_view_edited
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEEK_SHIFT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeekShift entity) {
        // Null fields are skipped below rather than bound, so clearing first makes them bind as
        // SQL NULL instead of keeping a value from the previous entity on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // The ID column is NOT NULL, so an entity needs a non-null id before it is saved.
            stmt.bindString(1, id);
        }
 
        String shiftName = entity.getShiftName();
        if (shiftName != null) {
            stmt.bindString(2, shiftName);
        }
 
        String hourRange = entity.getHourRange();
        if (hourRange != null) {
            stmt.bindString(3, hourRange);
        }
 
        String hourRangeSplit = entity.getHourRangeSplit();
        if (hourRangeSplit != null) {
            stmt.bindString(4, hourRangeSplit);
        }
        // Primitive fields are always bound; only the object-typed fields can be left as NULL.
        stmt.bindLong(5, entity.getBreak_time());
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(6, scheduleId);
        }
        stmt.bindLong(7, entity.getOrderId());
 
        Long schedule_shift_categoryId = entity.getSchedule_shift_categoryId();
        if (schedule_shift_categoryId != null) {
            stmt.bindLong(8, schedule_shift_categoryId);
        }
        stmt.bindLong(9, entity.getVersion_id());
        // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(10, entity.getIs_temporary() ? 1L: 0L);
        stmt.bindLong(11, entity.getDay_view_edited() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeekShift entity) {
        // Same binding order as the DatabaseStatement overload above, for a plain Android
        // SQLiteStatement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String shiftName = entity.getShiftName();
        if (shiftName != null) {
            stmt.bindString(2, shiftName);
        }
 
        String hourRange = entity.getHourRange();
        if (hourRange != null) {
            stmt.bindString(3, hourRange);
        }
 
        String hourRangeSplit = entity.getHourRangeSplit();
        if (hourRangeSplit != null) {
            stmt.bindString(4, hourRangeSplit);
        }
        stmt.bindLong(5, entity.getBreak_time());
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(6, scheduleId);
        }
        stmt.bindLong(7, entity.getOrderId());
 
        Long schedule_shift_categoryId = entity.getSchedule_shift_categoryId();
        if (schedule_shift_categoryId != null) {
            stmt.bindLong(8, schedule_shift_categoryId);
        }
        stmt.bindLong(9, entity.getVersion_id());
        stmt.bindLong(10, entity.getIs_temporary() ? 1L: 0L);
        stmt.bindLong(11, entity.getDay_view_edited() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(WeekShift entity) {
        super.attachEntity(entity);
        // Without this the entity has no session, and its getDayShifts, delete, refresh and update
        // calls throw "Entity is detached from DAO context".
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Id has ordinal 0, so the key is the first column after the offset; a NULL column yields
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override    
    public WeekShift readEntity(Cursor cursor, int offset) {
        // The arguments follow the ordinal order of the full WeekShift constructor; the offset
        // lets the entity's columns start at any cursor column, not only column 0.
        WeekShift entity = new WeekShift( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // shiftName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hourRange
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hourRangeSplit
            cursor.getInt(offset + 4), // break_time
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // scheduleId
            cursor.getInt(offset + 6), // orderId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // schedule_shift_categoryId
            cursor.getInt(offset + 8), // version_id
            cursor.getShort(offset + 9) != 0, // is_temporary
            cursor.getShort(offset + 10) != 0 // day_view_edited
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeekShift entity, int offset) {
        // Overwrites every field of an existing instance in place instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShiftName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHourRange(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHourRangeSplit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBreak_time(cursor.getInt(offset + 4));
        entity.setScheduleId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOrderId(cursor.getInt(offset + 6));
        entity.setSchedule_shift_categoryId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setVersion_id(cursor.getInt(offset + 8));
        entity.setIs_temporary(cursor.getShort(offset + 9) != 0);
        entity.setDay_view_edited(cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WeekShift entity, long rowId) {
        // The id is assigned by the application, not by SQLite, so the row id is ignored; for
        // example, a day shift named "Early" in schedule 5 at version 2 gives the id "Early5_v2",
        // and at version 0 it gives "Early5".
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WeekShift entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WeekShift entity) {
        // An entity counts as keyed as soon as its id is set, whether or not it is stored yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows, which WeekShift.update relies on.
        return true;
    }
    
    /** Internal query to resolve the week shift list to-many relationship of ScheduleShiftCategory. */
    public List<WeekShift> _queryEntityScheduleShiftCategory_WeekShiftList(Long schedule_shift_categoryId) {
        // Locks on the DAO so that only one thread builds the cached query; eq(null) is a
        // placeholder for parameter 0, which is filled in below.
        synchronized (this) {
            if (entityScheduleShiftCategory_WeekShiftListQuery == null) {
                QueryBuilder<WeekShift> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Schedule_shift_categoryId.eq(null));
                entityScheduleShiftCategory_WeekShiftListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setting the parameter here does not
        // disturb other threads using the same cached query.
        Query<WeekShift> query = entityScheduleShiftCategory_WeekShiftListQuery.forCurrentThread();
        // The category id replaces the placeholder, so the query lists the week shifts whose
        // SCHEDULE_SHIFT_CATEGORY_ID equals it.
        query.setParameter(0, schedule_shift_categoryId);
        return query.list();
    }

    /** Internal query to resolve the "weekShifts" to-many relationship of Schedule. */
    public List<WeekShift> _querySchedule_WeekShifts(Long scheduleId) {
        // Same lazy, locked build as the category query, filtered on SCHEDULE_ID.
        synchronized (this) {
            if (schedule_WeekShiftsQuery == null) {
                QueryBuilder<WeekShift> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ScheduleId.eq(null));
                schedule_WeekShiftsQuery = queryBuilder.build();
            }
        }
        // A per-thread copy again keeps the schedule id set here from clashing with other threads.
        Query<WeekShift> query = schedule_WeekShiftsQuery.forCurrentThread();
        query.setParameter(0, scheduleId);
        return query.list();
    }

}
