/*
 * Maps Schedule objects to rows of the SCHEDULE table and back for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to fill insert and update statements, readKey and readEntity to
 * turn cursor rows into objects, and updateKeyAfterInsert to copy the new row id into the object.
 * The column order fixed by Properties is shared by createTable, both bindValues overloads and
 * both readEntity methods, so a column must be added or moved in all of them at once. The deep
 * methods read a schedule together with its Bar through a LEFT JOIN on BAR_ID. They need the
 * DaoSession given to the two-argument constructor, because the Bar columns and loader come from
 * its BarDao.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "SCHEDULE".
 */
public class ScheduleDao extends AbstractDao<Schedule, Long> {

    /**
     * The same table name is spelled out literally in createTable, dropTable and getSelectDeep, so
     * a rename must change each of them as well.
     */
    public static final String TABLENAME = "SCHEDULE";

    /**
     * Properties of entity Schedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Completion_percentage = new Property(1, double.class, "completion_percentage", false, "COMPLETION_PERCENTAGE");
        public final static Property Created_date = new Property(2, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(3, long.class, "last_update", false, "LAST_UPDATE");
        public final static Property Year = new Property(4, int.class, "year", false, "YEAR");
        public final static Property Week = new Property(5, int.class, "week", false, "WEEK");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Start_date = new Property(7, String.class, "start_date", false, "START_DATE");
        public final static Property End_date = new Property(8, String.class, "end_date", false, "END_DATE");
        public final static Property Start_date_ms = new Property(9, long.class, "start_date_ms", false, "START_DATE_MS");
        public final static Property End_date_ms = new Property(10, long.class, "end_date_ms", false, "END_DATE_MS");
        public final static Property Status_changed = new Property(11, long.class, "status_changed", false, "STATUS_CHANGED");
        public final static Property DateRange = new Property(12, String.class, "dateRange", false, "DATE_RANGE");
        /**
         * This is the column the deep query joins to BAR._id; it is nullable, so a schedule can be
         * stored with no bar.
         */
        public final static Property BarId = new Property(13, Long.class, "barId", false, "BAR_ID");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity hands entities a null session,
     * and the deep methods, which read daoSession, need the other constructor.
     */
    public ScheduleDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS "SCHEDULE" (...), so
        // calling it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns a row id when none
        // is bound and may reuse the id of a deleted last row; primitive fields get NOT NULL
        // columns, the nullable String and Long fields do not.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMPLETION_PERCENTAGE\" REAL NOT NULL ," + // 1: completion_percentage
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 2: created_date
                "\"LAST_UPDATE\" INTEGER NOT NULL ," + // 3: last_update
                "\"YEAR\" INTEGER NOT NULL ," + // 4: year
                "\"WEEK\" INTEGER NOT NULL ," + // 5: week
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"START_DATE\" TEXT," + // 7: start_date
                "\"END_DATE\" TEXT," + // 8: end_date
                "\"START_DATE_MS\" INTEGER NOT NULL ," + // 9: start_date_ms
                "\"END_DATE_MS\" INTEGER NOT NULL ," + // 10: end_date_ms
                "\"STATUS_CHANGED\" INTEGER NOT NULL ," + // 11: status_changed
                "\"DATE_RANGE\" TEXT," + // 12: dateRange
                "\"BAR_ID\" INTEGER);"); // 13: barId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Schedule entity) {
        // The same compiled statement is reused across entities, so the old values are cleared
        // first; an index skipped below for a null field then binds NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        // With no id bound, index 1 is NULL and SQLite picks the row id, which
        // updateKeyAfterInsert then writes back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are the Properties ordinals plus one: completion_percentage is ordinal 1,
        // so it binds at index 2, and barId, ordinal 13, binds at 14.
        stmt.bindDouble(2, entity.getCompletion_percentage());
        stmt.bindLong(3, entity.getCreated_date());
        stmt.bindLong(4, entity.getLast_update());
        stmt.bindLong(5, entity.getYear());
        stmt.bindLong(6, entity.getWeek());
        stmt.bindLong(7, entity.getStatus());
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(8, start_date);
        }
 
        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(9, end_date);
        }
        stmt.bindLong(10, entity.getStart_date_ms());
        stmt.bindLong(11, entity.getEnd_date_ms());
        stmt.bindLong(12, entity.getStatus_changed());
 
        String dateRange = entity.getDateRange();
        if (dateRange != null) {
            stmt.bindString(13, dateRange);
        }
 
        Long barId = entity.getBarId();
        if (barId != null) {
            stmt.bindLong(14, barId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Schedule entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getCompletion_percentage());
        stmt.bindLong(3, entity.getCreated_date());
        stmt.bindLong(4, entity.getLast_update());
        stmt.bindLong(5, entity.getYear());
        stmt.bindLong(6, entity.getWeek());
        stmt.bindLong(7, entity.getStatus());
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(8, start_date);
        }
 
        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(9, end_date);
        }
        stmt.bindLong(10, entity.getStart_date_ms());
        stmt.bindLong(11, entity.getEnd_date_ms());
        stmt.bindLong(12, entity.getStatus_changed());
 
        String dateRange = entity.getDateRange();
        if (dateRange != null) {
            stmt.bindString(13, dateRange);
        }
 
        Long barId = entity.getBarId();
        if (barId != null) {
            stmt.bindLong(14, barId);
        }
    }

    @Override
    protected final void attachEntity(Schedule entity) {
        super.attachEntity(entity);
        // Hands each attached entity this DAO's session, which is null when the config-only
        // constructor built the DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, which is 0 for plain queries and nonzero when
        // this table's columns follow another table's in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Schedule readEntity(Cursor cursor, int offset) {
        // Primitive columns are read without an isNull check, since createTable declares them NOT
        // NULL; only the nullable columns are checked so that NULL becomes null.
        Schedule entity = new Schedule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // completion_percentage
            cursor.getLong(offset + 2), // created_date
            cursor.getLong(offset + 3), // last_update
            cursor.getInt(offset + 4), // year
            cursor.getInt(offset + 5), // week
            cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // start_date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // end_date
            cursor.getLong(offset + 9), // start_date_ms
            cursor.getLong(offset + 10), // end_date_ms
            cursor.getLong(offset + 11), // status_changed
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dateRange
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // barId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Schedule entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompletion_percentage(cursor.getDouble(offset + 1));
        entity.setCreated_date(cursor.getLong(offset + 2));
        entity.setLast_update(cursor.getLong(offset + 3));
        entity.setYear(cursor.getInt(offset + 4));
        entity.setWeek(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setStart_date(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnd_date(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStart_date_ms(cursor.getLong(offset + 9));
        entity.setEnd_date_ms(cursor.getLong(offset + 10));
        entity.setStatus_changed(cursor.getLong(offset + 11));
        entity.setDateRange(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBarId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Schedule entity, long rowId) {
        // rowId is the value SQLite returned for the insert; because _id is INTEGER PRIMARY KEY it
        // is the primary key itself, so it becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Schedule entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Schedule entity) {
        // Expects a non-null entity; a null id means the row was not stored yet or was built
        // without one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The deep SELECT is built once, on first use, and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Schedule columns come first under alias T, so in each result row they take positions
            // 0 to 13 and the Bar columns under T0 start at 14.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBarDao().getAllColumns());
            builder.append(" FROM SCHEDULE T");
            // A LEFT JOIN keeps schedules whose BAR_ID is null or matches no bar; their Bar
            // columns come back NULL.
            builder.append(" LEFT JOIN BAR T0 ON T.\"BAR_ID\"=T0.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Schedule loadCurrentDeep(Cursor cursor, boolean lock) {
        // The schedule is read from offset 0 and the Bar from the offset just past all schedule
        // columns, 14 here, matching the order in getSelectDeep.
        Schedule entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Bar bar = loadCurrentOther(daoSession.getBarDao(), cursor, offset);
        entity.setBar(bar);

        return entity;    
    }

    public Schedule loadDeep(Long key) {
        // The WHERE clause built below compares one primary key column to one argument, so a
        // composite key is rejected first.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? and the key is passed as its text argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row is reported as an error rather than picking
            // one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Schedule objects. */
    public List<Schedule> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front; an empty cursor returns an empty list
        // without touching the identity scope.
        int count = cursor.getCount();
        List<Schedule> list = new ArrayList<Schedule>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room is reserved for count
            // entries, which is why each row is loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Schedule> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether loading returns or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Schedule> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join text, so it must start with its own keyword and
        // use the aliases; for example queryDeep("WHERE T.\"WEEK\"=?", "12") returns the schedules
        // of week 12 with their bars, and selectionArg fills the ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
