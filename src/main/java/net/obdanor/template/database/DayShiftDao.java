/*
 * Maps DayShift objects to rows of the DAY_SHIFT SQLite table for greenDAO's generic AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity's 22
 * fields into statement parameters 1 to 22, and readKey and the two readEntity overloads read them
 * back from a cursor starting at a column offset. One column order is shared by the Properties
 * ordinals, the CREATE TABLE text, the bind indices (ordinal + 1) and the cursor offsets, so all
 * four must change together. Loaded entities get the session through attachEntity, and
 * _queryWeekShift_DayShifts lazily builds one reusable filtered query.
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
 * DAO for table "DAY_SHIFT".
*/
public class DayShiftDao extends AbstractDao<DayShift, Long> {

    /**
     * The name must match the quoted table name that createTable and dropTable spell out
     * literally.
     */
    public static final String TABLENAME = "DAY_SHIFT";

    /**
     * Properties of entity DayShift.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, property name, primary-key flag and column name.
         * Ordinal n is read at cursor offset + n and bound at statement index n + 1. Id is the
         * only primary key and maps to _id. Boxed types (Long, String) are the nullable columns
         * and primitives are NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Working_date = new Property(1, long.class, "working_date", false, "WORKING_DATE");
        public final static Property Start_time = new Property(2, String.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(3, String.class, "end_time", false, "END_TIME");
        public final static Property Shift_name = new Property(4, String.class, "shift_name", false, "SHIFT_NAME");
        public final static Property Start_time_split = new Property(5, String.class, "start_time_split", false, "START_TIME_SPLIT");
        public final static Property End_time_split = new Property(6, String.class, "end_time_split", false, "END_TIME_SPLIT");
        public final static Property Break_time = new Property(7, int.class, "break_time", false, "BREAK_TIME");
        public final static Property Start_time_ms = new Property(8, long.class, "start_time_ms", false, "START_TIME_MS");
        public final static Property End_time_ms = new Property(9, long.class, "end_time_ms", false, "END_TIME_MS");
        public final static Property Start_time_split_ms = new Property(10, long.class, "start_time_split_ms", false, "START_TIME_SPLIT_MS");
        public final static Property End_time_split_ms = new Property(11, long.class, "end_time_split_ms", false, "END_TIME_SPLIT_MS");
        public final static Property WeekShiftId = new Property(12, String.class, "weekShiftId", false, "WEEK_SHIFT_ID");
        /**
         * ORDER is an SQL keyword, so any raw SQL naming this column must quote it, as createTable
         * and the ORDER BY in _queryWeekShift_DayShifts do.
         */
        public final static Property Order = new Property(13, int.class, "order", false, "ORDER");
        public final static Property ScheduleId = new Property(14, Long.class, "scheduleId", false, "SCHEDULE_ID");
        public final static Property OrderId = new Property(15, int.class, "orderId", false, "ORDER_ID");
        public final static Property Schedule_shift_categoryId = new Property(16, Long.class, "schedule_shift_categoryId", false, "SCHEDULE_SHIFT_CATEGORY_ID");
        public final static Property Version_id = new Property(17, int.class, "version_id", false, "VERSION_ID");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as nonzero = true.
         */
        public final static Property Is_temporary = new Property(18, boolean.class, "is_temporary", false, "IS_TEMPORARY");
        public final static Property RoleId = new Property(19, Long.class, "roleId", false, "ROLE_ID");
        public final static Property Day_view_edited = new Property(20, boolean.class, "day_view_edited", false, "DAY_VIEW_EDITED");
        public final static Property Break_is_paid = new Property(21, boolean.class, "break_is_paid", false, "BREAK_IS_PAID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryWeekShift_DayShifts and reused after that. Creation is
     * guarded by synchronized(this).
     */
    private Query<DayShift> weekShift_DayShiftsQuery;

    public DayShiftDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can hand it to every entity this DAO loads or inserts.
     */
    public DayShiftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can be run again on a database that already has the
        // table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the column SQLite's rowid alias. An insert with no bound
        // id therefore gets a generated value, which updateKeyAfterInsert copies back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_SHIFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORKING_DATE\" INTEGER NOT NULL ," + // 1: working_date
                "\"START_TIME\" TEXT," + // 2: start_time
                "\"END_TIME\" TEXT," + // 3: end_time
                "\"SHIFT_NAME\" TEXT," + // 4: shift_name
                "\"START_TIME_SPLIT\" TEXT," + // 5: start_time_split
                "\"END_TIME_SPLIT\" TEXT," + // 6: end_time_split
                "\"BREAK_TIME\" INTEGER NOT NULL ," + // 7: break_time
                "\"START_TIME_MS\" INTEGER NOT NULL ," + // 8: start_time_ms
                "\"END_TIME_MS\" INTEGER NOT NULL ," + // 9: end_time_ms
                "\"START_TIME_SPLIT_MS\" INTEGER NOT NULL ," + // 10: start_time_split_ms
                "\"END_TIME_SPLIT_MS\" INTEGER NOT NULL ," + // 11: end_time_split_ms
                "\"WEEK_SHIFT_ID\" TEXT," + // 12: weekShiftId
                "\"ORDER\" INTEGER NOT NULL ," + // 13: order
                "\"SCHEDULE_ID\" INTEGER," + // 14: scheduleId
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 15: orderId
                "\"SCHEDULE_SHIFT_CATEGORY_ID\" INTEGER," + // 16: schedule_shift_categoryId
                "\"VERSION_ID\" INTEGER NOT NULL ," + // 17: version_id
                "\"IS_TEMPORARY\" INTEGER NOT NULL ," + // 18: is_temporary
                "\"ROLE_ID\" INTEGER," + // 19: roleId
                "\"DAY_VIEW_EDITED\" INTEGER NOT NULL ," + // 20: day_view_edited
                "\"BREAK_IS_PAID\" INTEGER NOT NULL );"); // 21: break_is_paid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_SHIFT\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 22 in column order. clearBindings comes first because a statement may
     * be reused, and a null field left unbound must not inherit the previous entity's value;
     * unbound parameters are NULL in SQLite. Example: an entity whose getRoleId() is null skips
     * index 20, so ROLE_ID is stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DayShift entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so an insert lets SQLite assign the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so these columns are always bound, which matches
        // their NOT NULL constraints.
        stmt.bindLong(2, entity.getWorking_date());
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(3, start_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(4, end_time);
        }
 
        String shift_name = entity.getShift_name();
        if (shift_name != null) {
            stmt.bindString(5, shift_name);
        }
 
        String start_time_split = entity.getStart_time_split();
        if (start_time_split != null) {
            stmt.bindString(6, start_time_split);
        }
 
        String end_time_split = entity.getEnd_time_split();
        if (end_time_split != null) {
            stmt.bindString(7, end_time_split);
        }
        stmt.bindLong(8, entity.getBreak_time());
        stmt.bindLong(9, entity.getStart_time_ms());
        stmt.bindLong(10, entity.getEnd_time_ms());
        stmt.bindLong(11, entity.getStart_time_split_ms());
        stmt.bindLong(12, entity.getEnd_time_split_ms());
 
        String weekShiftId = entity.getWeekShiftId();
        if (weekShiftId != null) {
            stmt.bindString(13, weekShiftId);
        }
        stmt.bindLong(14, entity.getOrder());
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(15, scheduleId);
        }
        stmt.bindLong(16, entity.getOrderId());
 
        Long schedule_shift_categoryId = entity.getSchedule_shift_categoryId();
        if (schedule_shift_categoryId != null) {
            stmt.bindLong(17, schedule_shift_categoryId);
        }
        stmt.bindLong(18, entity.getVersion_id());
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(19, entity.getIs_temporary() ? 1L: 0L);
 
        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(20, roleId);
        }
        stmt.bindLong(21, entity.getDay_view_edited() ? 1L: 0L);
        stmt.bindLong(22, entity.getBreak_is_paid() ? 1L: 0L);
    }

    /**
     * Performs the same binding for the Android-native statement type. Any change to one overload
     * must be made to the other, or rows would differ by statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DayShift entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWorking_date());
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(3, start_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(4, end_time);
        }
 
        String shift_name = entity.getShift_name();
        if (shift_name != null) {
            stmt.bindString(5, shift_name);
        }
 
        String start_time_split = entity.getStart_time_split();
        if (start_time_split != null) {
            stmt.bindString(6, start_time_split);
        }
 
        String end_time_split = entity.getEnd_time_split();
        if (end_time_split != null) {
            stmt.bindString(7, end_time_split);
        }
        stmt.bindLong(8, entity.getBreak_time());
        stmt.bindLong(9, entity.getStart_time_ms());
        stmt.bindLong(10, entity.getEnd_time_ms());
        stmt.bindLong(11, entity.getStart_time_split_ms());
        stmt.bindLong(12, entity.getEnd_time_split_ms());
 
        String weekShiftId = entity.getWeekShiftId();
        if (weekShiftId != null) {
            stmt.bindString(13, weekShiftId);
        }
        stmt.bindLong(14, entity.getOrder());
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(15, scheduleId);
        }
        stmt.bindLong(16, entity.getOrderId());
 
        Long schedule_shift_categoryId = entity.getSchedule_shift_categoryId();
        if (schedule_shift_categoryId != null) {
            stmt.bindLong(17, schedule_shift_categoryId);
        }
        stmt.bindLong(18, entity.getVersion_id());
        stmt.bindLong(19, entity.getIs_temporary() ? 1L: 0L);
 
        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(20, roleId);
        }
        stmt.bindLong(21, entity.getDay_view_edited() ? 1L: 0L);
        stmt.bindLong(22, entity.getBreak_is_paid() ? 1L: 0L);
    }

    /**
     * Runs the base class handling first, then gives the entity this DAO's session through
     * __setDaoSession.
     */
    @Override
    protected final void attachEntity(DayShift entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key is always the first column at offset; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DayShift readEntity(Cursor cursor, int offset) {
        // Builds a new DayShift from columns offset to offset + 21; the offset lets this work when
        // these columns follow others in a joined cursor. Nullable columns go through isNull so
        // they become null, and primitive columns are read directly. Booleans use getShort != 0,
        // so a stored 1 gives true. The argument order must match the DayShift constructor.
        DayShift entity = new DayShift( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // working_date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // start_time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // end_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // shift_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // start_time_split
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // end_time_split
            cursor.getInt(offset + 7), // break_time
            cursor.getLong(offset + 8), // start_time_ms
            cursor.getLong(offset + 9), // end_time_ms
            cursor.getLong(offset + 10), // start_time_split_ms
            cursor.getLong(offset + 11), // end_time_split_ms
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // weekShiftId
            cursor.getInt(offset + 13), // order
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // scheduleId
            cursor.getInt(offset + 15), // orderId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // schedule_shift_categoryId
            cursor.getInt(offset + 17), // version_id
            cursor.getShort(offset + 18) != 0, // is_temporary
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // roleId
            cursor.getShort(offset + 20) != 0, // day_view_edited
            cursor.getShort(offset + 21) != 0 // break_is_paid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DayShift entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same mapping as the
        // constructor form; keep both in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorking_date(cursor.getLong(offset + 1));
        entity.setStart_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnd_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShift_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStart_time_split(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnd_time_split(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBreak_time(cursor.getInt(offset + 7));
        entity.setStart_time_ms(cursor.getLong(offset + 8));
        entity.setEnd_time_ms(cursor.getLong(offset + 9));
        entity.setStart_time_split_ms(cursor.getLong(offset + 10));
        entity.setEnd_time_split_ms(cursor.getLong(offset + 11));
        entity.setWeekShiftId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrder(cursor.getInt(offset + 13));
        entity.setScheduleId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setOrderId(cursor.getInt(offset + 15));
        entity.setSchedule_shift_categoryId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setVersion_id(cursor.getInt(offset + 17));
        entity.setIs_temporary(cursor.getShort(offset + 18) != 0);
        entity.setRoleId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setDay_view_edited(cursor.getShort(offset + 20) != 0);
        entity.setBreak_is_paid(cursor.getShort(offset + 21) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DayShift entity, long rowId) {
        // rowId is the value SQLite assigned on insert, and it equals _id because _id aliases the
        // rowid. Storing it in the entity gives a freshly inserted DayShift its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DayShift entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DayShift entity) {
        // true only when the entity already carries an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows entities of this type to be written back with update.
        return true;
    }
    
    /** Internal query to resolve the day shifts belonging to a WeekShift. */
    public List<DayShift> _queryWeekShift_DayShifts(String weekShiftId) {
        // Only building the shared query is locked, so two threads cannot both create it; running
        // the query happens outside the lock.
        synchronized (this) {
            if (weekShift_DayShiftsQuery == null) {
                QueryBuilder<DayShift> queryBuilder = queryBuilder();
                // eq(null) creates placeholder parameter 0, and setParameter fills it with the
                // real weekShiftId on each call.
                queryBuilder.where(Properties.WeekShiftId.eq(null));
                // T is the alias greenDAO gives the main table, and ORDER is quoted because it is
                // a keyword.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                weekShift_DayShiftsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance owned by this thread, so setting the parameter
        // here does not clash with other threads using the cached query.
        Query<DayShift> query = weekShift_DayShiftsQuery.forCurrentThread();
        query.setParameter(0, weekShiftId);
        // Returns the DayShifts with this weekShiftId sorted ascending by ORDER, or an empty list
        // when none match.
        return query.list();
    }
 
}
