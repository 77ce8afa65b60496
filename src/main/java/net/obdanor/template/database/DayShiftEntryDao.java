/*
 * Maps DayShiftEntry objects to rows of DAY_SHIFT_ENTRY. bindValues writes the seven fields into
 * statement slots 1 to 7 and the readEntity overloads read them back from an offset, both in the
 * column order set by Properties. _queryDayShift_DayShiftEntries returns the entries for one day
 * shift id through a single cached, parameterized query. The deep-load methods LEFT JOIN each row
 * with USER on USER_ID, read the entry columns first and the user columns after them, and attach
 * the User, using the session given to the second constructor.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DAY_SHIFT_ENTRY".
 */
public class DayShiftEntryDao extends AbstractDao<DayShiftEntry, Long> {

    public static final String TABLENAME = "DAY_SHIFT_ENTRY";

    /**
     * Properties of entity DayShiftEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        /**
         * Stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property Manual_assignment = new Property(2, boolean.class, "manual_assignment", false, "MANUAL_ASSIGNMENT");
        /**
         * A boxed Long; this is the column _queryDayShift_DayShiftEntries filters on, and null is
         * stored as SQL NULL.
         */
        public final static Property DayShiftId = new Property(3, Long.class, "dayShiftId", false, "DAY_SHIFT_ID");
        public final static Property ScheduleId = new Property(4, Long.class, "scheduleId", false, "SCHEDULE_ID");
        public final static Property Employee_payment_frequency = new Property(5, int.class, "employee_payment_frequency", false, "EMPLOYEE_PAYMENT_FREQUENCY");
        /**
         * Stored as SQLite REAL, written with bindDouble and read with getDouble.
         */
        public final static Property Employee_payment_amount = new Property(6, double.class, "employee_payment_amount", false, "EMPLOYEE_PAYMENT_AMOUNT");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Shared relation query, built once under this DAO's lock and then copied per thread before
     * use.
     */
    private Query<DayShiftEntry> dayShift_DayShiftEntriesQuery;

    /**
     * With this constructor attachEntity hands null to each entry, and the deep-load methods
     * cannot fetch the user DAO.
     */
    public DayShiftEntryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session for attachEntity and the user DAO lookups.
     */
    public DayShiftEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because they are always bound; the three Long
        // fields stay nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_SHIFT_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MANUAL_ASSIGNMENT\" INTEGER NOT NULL ," + // 2: manual_assignment
                "\"DAY_SHIFT_ID\" INTEGER," + // 3: dayShiftId
                "\"SCHEDULE_ID\" INTEGER," + // 4: scheduleId
                "\"EMPLOYEE_PAYMENT_FREQUENCY\" INTEGER NOT NULL ," + // 5: employee_payment_frequency
                "\"EMPLOYEE_PAYMENT_AMOUNT\" REAL NOT NULL );"); // 6: employee_payment_amount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_SHIFT_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DayShiftEntry entity) {
        // Clearing first makes a slot skipped for a null field hold NULL rather than an earlier
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        // The boolean goes in as 1 or 0, matching the getShort(...) != 0 read.
        stmt.bindLong(3, entity.getManual_assignment() ? 1L: 0L);
 
        Long dayShiftId = entity.getDayShiftId();
        if (dayShiftId != null) {
            stmt.bindLong(4, dayShiftId);
        }
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(5, scheduleId);
        }
        stmt.bindLong(6, entity.getEmployee_payment_frequency());
        // Slot 7 matches ordinal 6, one past the Properties ordinal like every slot here.
        stmt.bindDouble(7, entity.getEmployee_payment_amount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DayShiftEntry entity) {
        // Same bindings as the DatabaseStatement overload; a column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        stmt.bindLong(3, entity.getManual_assignment() ? 1L: 0L);
 
        Long dayShiftId = entity.getDayShiftId();
        if (dayShiftId != null) {
            stmt.bindLong(4, dayShiftId);
        }
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(5, scheduleId);
        }
        stmt.bindLong(6, entity.getEmployee_payment_frequency());
        stmt.bindDouble(7, entity.getEmployee_payment_amount());
    }

    @Override
    protected final void attachEntity(DayShiftEntry entity) {
        super.attachEntity(entity);
        // Gives the entry the session for resolving relations later; null when the config-only
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id gives null rather than what getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DayShiftEntry readEntity(Cursor cursor, int offset) {
        // Reads the seven columns from the offset; in the deep select they come first, at 0.
        // Nullable columns are checked with isNull first.
        DayShiftEntry entity = new DayShiftEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.getShort(offset + 2) != 0, // manual_assignment
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // dayShiftId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // scheduleId
            cursor.getInt(offset + 5), // employee_payment_frequency
            cursor.getDouble(offset + 6) // employee_payment_amount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DayShiftEntry entity, int offset) {
        // Refreshes an existing instance with the same mapping as the constructing overload, so
        // both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setManual_assignment(cursor.getShort(offset + 2) != 0);
        entity.setDayShiftId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setScheduleId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEmployee_payment_frequency(cursor.getInt(offset + 5));
        entity.setEmployee_payment_amount(cursor.getDouble(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DayShiftEntry entity, long rowId) {
        // Copies the row id SQLite assigned into the entry, so one inserted with a null id has its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DayShiftEntry entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DayShiftEntry entity) {
        // True once an id is set, by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "dayShiftEntries" to-many relationship of DayShift. */
    public List<DayShiftEntry> _queryDayShift_DayShiftEntries(Long dayShiftId) {
        // The lock lets only one thread build the shared query; later calls find it set and skip
        // the build.
        synchronized (this) {
            if (dayShift_DayShiftEntriesQuery == null) {
                QueryBuilder<DayShiftEntry> queryBuilder = queryBuilder();
                // eq(null) only makes parameter 0; the real day shift id is set on each call
                // below.
                queryBuilder.where(Properties.DayShiftId.eq(null));
                dayShift_DayShiftEntriesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for this thread, so setting the parameter does not disturb
        // other threads using the shared query.
        Query<DayShiftEntry> query = dayShift_DayShiftEntriesQuery.forCurrentThread();
        query.setParameter(0, dayShiftId);
        // Runs the query and returns every entry whose DAY_SHIFT_ID equals the given id.
        return query.list();
    }

    /**
     * Cached SQL prefix of the deep select, built on first use.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built lazily because it needs the user DAO from the session; the text ends with a space
        // so a clause can follow directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Entry columns come first under T and user columns second under T0; loadCurrentDeep
            // depends on this order.
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM DAY_SHIFT_ENTRY T");
            // The LEFT JOIN keeps entries with no matching user; their T0 columns come back NULL.
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DayShiftEntry loadCurrentDeep(Cursor cursor, boolean lock) {
        DayShiftEntry entity = loadCurrent(cursor, 0, lock);
        // The user columns start right after the entry's: with 7 entry columns the User is read
        // from column 7 onward.
        int offset = getAllColumns().length;

        // Reads the joined User with the user DAO's own mapping and stores it on the entry.
        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);

        return entity;    
    }

    public DayShiftEntry loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes in as text, e.g. 42L becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single row is not read inside the batch lock of
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DayShiftEntry objects. */
    public List<DayShiftEntry> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<DayShiftEntry> list = new ArrayList<DayShiftEntry>(count);
        
        // An empty cursor skips the loop and returns an empty list without locking.
        if (cursor.moveToFirst()) {
            // When an identity scope exists it is locked once for the whole batch, so each row
            // loads with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failed row from leaving the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor stays open; loadDeepAllAndCloseCursor is the variant that closes it.
        return list;
    }
    
    protected List<DayShiftEntry> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DayShiftEntry> queryDeep(String where, String... selectionArg) {
        // The where text follows the trailing space and must start with its own keyword, e.g.
        // queryDeep("WHERE T.SCHEDULE_ID=?", "3"); prefix columns with T or T0 since both tables
        // have _id.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
