/*
 * Maps WorkingTodayModel objects to rows of the WORKING_TODAY_MODEL table and back for greenDAO's
 * AbstractDao. It uses the same bind, read and key steps as the other DAOs, with the Properties
 * column order shared by createTable, both bindValues overloads and both readEntity methods. Two
 * relations sit on top: the DashboardId column lets a DashboardModel list its shifts through a
 * cached per-thread query, and the USER_ID column is joined to the USER table so the deep loaders
 * return each shift with its User. Both the join and attachEntity rely on the DaoSession from the
 * two-argument constructor.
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
 * DAO for table "WORKING_TODAY_MODEL".
 */
public class WorkingTodayModelDao extends AbstractDao<WorkingTodayModel, Long> {

    public static final String TABLENAME = "WORKING_TODAY_MODEL";

    /**
     * Properties of entity WorkingTodayModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable link to USER._id used by the deep join; a shift without a user keeps NULL here.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Working_date = new Property(2, long.class, "working_date", false, "WORKING_DATE");
        public final static Property Start_time = new Property(3, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(4, long.class, "end_time", false, "END_TIME");
        /**
         * This column is named StartTimeSplit in the table, and several Properties below have
         * similar names; raw WHERE text passed to queryDeep must use these column names, not the
         * field names.
         */
        public final static Property Start_time_split = new Property(5, long.class, "start_time_split", false, "StartTimeSplit");
        public final static Property End_time_split = new Property(6, long.class, "end_time_split", false, "EndTimeSplit");
        public final static Property Break_time = new Property(7, int.class, "break_time", false, "BreakTime");
        public final static Property Role_name = new Property(8, String.class, "role_name", false, "ROLE_NAME");
        public final static Property ShiftName = new Property(9, String.class, "shiftName", false, "SHIFT_NAME");
        /**
         * Holds the id of the owning DashboardModel and is the column
         * _queryDashboardModel_WorkingTodayModelList filters on.
         */
        public final static Property DashboardId = new Property(10, Long.class, "dashboardId", false, "DashboardId");
        public final static Property Shift_order = new Property(11, int.class, "shift_order", false, "ShiftOrder");
        public final static Property Shift_version_id = new Property(12, int.class, "shift_version_id", false, "ShiftVersionId");
        /**
         * Stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property Shift_is_temporary = new Property(13, boolean.class, "shift_is_temporary", false, "ShiftIsTemporary");
        public final static Property Shift_category_id = new Property(14, Long.class, "shift_category_id", false, "ShiftCategoryId");
        public final static Property Shift_category_name = new Property(15, String.class, "shift_category_name", false, "ShiftCategoryName");
        public final static Property Shift_category_order = new Property(16, int.class, "shift_category_order", false, "ShiftCategoryOrder");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and shared; each caller takes its own thread copy before setting the
     * dashboard id.
     */
    private Query<WorkingTodayModel> dashboardModel_WorkingTodayModelListQuery;

    public WorkingTodayModelDao(DaoConfig config) {
        super(config);
    }
    
    public WorkingTodayModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The session is kept for attachEntity and for the USER join, which reaches the UserDao
        // through it.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call into a no-op instead of an error when the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that only grow and never reuse the id of a
        // deleted row, unlike the other tables here.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_TODAY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"WORKING_DATE\" INTEGER NOT NULL ," + // 2: working_date
                "\"START_TIME\" INTEGER NOT NULL ," + // 3: start_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 4: end_time
                "\"StartTimeSplit\" INTEGER NOT NULL ," + // 5: start_time_split
                "\"EndTimeSplit\" INTEGER NOT NULL ," + // 6: end_time_split
                "\"BreakTime\" INTEGER NOT NULL ," + // 7: break_time
                "\"ROLE_NAME\" TEXT," + // 8: role_name
                "\"SHIFT_NAME\" TEXT," + // 9: shiftName
                "\"DashboardId\" INTEGER," + // 10: dashboardId
                "\"ShiftOrder\" INTEGER NOT NULL ," + // 11: shift_order
                "\"ShiftVersionId\" INTEGER NOT NULL ," + // 12: shift_version_id
                "\"ShiftIsTemporary\" INTEGER NOT NULL ," + // 13: shift_is_temporary
                "\"ShiftCategoryId\" INTEGER," + // 14: shift_category_id
                "\"ShiftCategoryName\" TEXT," + // 15: shift_category_name
                "\"ShiftCategoryOrder\" INTEGER NOT NULL );"); // 16: shift_category_order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_TODAY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingTodayModel entity) {
        // Reset first because the compiled statement is reused; every nullable field left unbound
        // below must become NULL, not the prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null userId leaves index 2 as NULL, and the deep join then finds no user for this
        // shift.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        stmt.bindLong(3, entity.getWorking_date());
        stmt.bindLong(4, entity.getStart_time());
        stmt.bindLong(5, entity.getEnd_time());
        stmt.bindLong(6, entity.getStart_time_split());
        stmt.bindLong(7, entity.getEnd_time_split());
        // The bind index is the ordinal plus one throughout: break_time, ordinal 7, binds at 8.
        stmt.bindLong(8, entity.getBreak_time());
 
        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(9, role_name);
        }
 
        String shiftName = entity.getShiftName();
        if (shiftName != null) {
            stmt.bindString(10, shiftName);
        }
 
        Long dashboardId = entity.getDashboardId();
        if (dashboardId != null) {
            stmt.bindLong(11, dashboardId);
        }
        stmt.bindLong(12, entity.getShift_order());
        stmt.bindLong(13, entity.getShift_version_id());
        // The boolean is stored as 1 or 0 in a NOT NULL column.
        stmt.bindLong(14, entity.getShift_is_temporary() ? 1L: 0L);
 
        Long shift_category_id = entity.getShift_category_id();
        if (shift_category_id != null) {
            stmt.bindLong(15, shift_category_id);
        }
 
        String shift_category_name = entity.getShift_category_name();
        if (shift_category_name != null) {
            stmt.bindString(16, shift_category_name);
        }
        stmt.bindLong(17, entity.getShift_category_order());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingTodayModel entity) {
        // Same bindings for the platform SQLiteStatement; both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        stmt.bindLong(3, entity.getWorking_date());
        stmt.bindLong(4, entity.getStart_time());
        stmt.bindLong(5, entity.getEnd_time());
        stmt.bindLong(6, entity.getStart_time_split());
        stmt.bindLong(7, entity.getEnd_time_split());
        stmt.bindLong(8, entity.getBreak_time());
 
        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(9, role_name);
        }
 
        String shiftName = entity.getShiftName();
        if (shiftName != null) {
            stmt.bindString(10, shiftName);
        }
 
        Long dashboardId = entity.getDashboardId();
        if (dashboardId != null) {
            stmt.bindLong(11, dashboardId);
        }
        stmt.bindLong(12, entity.getShift_order());
        stmt.bindLong(13, entity.getShift_version_id());
        stmt.bindLong(14, entity.getShift_is_temporary() ? 1L: 0L);
 
        Long shift_category_id = entity.getShift_category_id();
        if (shift_category_id != null) {
            stmt.bindLong(15, shift_category_id);
        }
 
        String shift_category_name = entity.getShift_category_name();
        if (shift_category_name != null) {
            stmt.bindString(16, shift_category_name);
        }
        stmt.bindLong(17, entity.getShift_category_order());
    }

    @Override
    protected final void attachEntity(WorkingTodayModel entity) {
        super.attachEntity(entity);
        // The session passed here is null if the config-only constructor built this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WorkingTodayModel readEntity(Cursor cursor, int offset) {
        // Nullable Long and String columns are checked with isNull first so that NULL becomes null
        // rather than a number; NOT NULL columns are read directly.
        WorkingTodayModel entity = new WorkingTodayModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // working_date
            cursor.getLong(offset + 3), // start_time
            cursor.getLong(offset + 4), // end_time
            cursor.getLong(offset + 5), // start_time_split
            cursor.getLong(offset + 6), // end_time_split
            cursor.getInt(offset + 7), // break_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // role_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shiftName
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // dashboardId
            cursor.getInt(offset + 11), // shift_order
            cursor.getInt(offset + 12), // shift_version_id
            cursor.getShort(offset + 13) != 0, // shift_is_temporary
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // shift_category_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // shift_category_name
            cursor.getInt(offset + 16) // shift_category_order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WorkingTodayModel entity, int offset) {
        // Refreshes all seventeen fields of an existing instance, using the same mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWorking_date(cursor.getLong(offset + 2));
        entity.setStart_time(cursor.getLong(offset + 3));
        entity.setEnd_time(cursor.getLong(offset + 4));
        entity.setStart_time_split(cursor.getLong(offset + 5));
        entity.setEnd_time_split(cursor.getLong(offset + 6));
        entity.setBreak_time(cursor.getInt(offset + 7));
        entity.setRole_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShiftName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDashboardId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setShift_order(cursor.getInt(offset + 11));
        entity.setShift_version_id(cursor.getInt(offset + 12));
        entity.setShift_is_temporary(cursor.getShort(offset + 13) != 0);
        entity.setShift_category_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setShift_category_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShift_category_order(cursor.getInt(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WorkingTodayModel entity, long rowId) {
        // rowId is the AUTOINCREMENT key SQLite assigned; it is copied into the entity so later
        // updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WorkingTodayModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingTodayModel entity) {
        // Expects a non-null entity; getKey is the variant that accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "workingTodayModelList" to-many relationship of DashboardModel. */
    public List<WorkingTodayModel> _queryDashboardModel_WorkingTodayModelList(Long dashboardId) {
        // Synchronizing on the DAO lets only one thread build the shared query; after that,
        // callers only check the field here.
        synchronized (this) {
            if (dashboardModel_WorkingTodayModelListQuery == null) {
                QueryBuilder<WorkingTodayModel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DashboardId.eq(null));
                dashboardModel_WorkingTodayModelListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by this thread, so setting its parameter
        // cannot race with another caller using a different dashboard id.
        Query<WorkingTodayModel> query = dashboardModel_WorkingTodayModelListQuery.forCurrentThread();
        // Parameter 0 is the DashboardId condition, so the list holds the shifts stored with the
        // given dashboard id.
        query.setParameter(0, dashboardId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // User columns follow all seventeen shift columns, so in each joined row they start at
            // position 17.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM WORKING_TODAY_MODEL T");
            // A LEFT JOIN keeps shifts with no matching user; their User columns come back NULL.
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected WorkingTodayModel loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the shift from position 0 and the User from position 17, this table's column
        // count, matching the SELECT order.
        WorkingTodayModel entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);

        return entity;    
    }

    public WorkingTodayModel loadDeep(Long key) {
        // Rejects a composite key, since the WHERE clause below binds a single key argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? and the key fills it as a string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows yield null and more than one row throws, so the result is one shift or
            // none.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no outer identity-scope lock is held for this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new WorkingTodayModel objects. */
    public List<WorkingTodayModel> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count; an empty cursor skips the lock and returns an empty
        // list.
        int count = cursor.getCount();
        List<WorkingTodayModel> list = new ArrayList<WorkingTodayModel>(count);
        
        if (cursor.moveToFirst()) {
            // One lock around the whole loop replaces a lock per row, which is why loadCurrentDeep
            // gets false; reserveRoom prepares the scope for count entries.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally so a failure on one row does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<WorkingTodayModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor on both return and exception.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<WorkingTodayModel> queryDeep(String where, String... selectionArg) {
        // where follows the join text directly, so it must begin with WHERE or another clause; for
        // example queryDeep("WHERE T.\"DashboardId\"=?", "5") returns the shifts of dashboard 5
        // with their users, and the arguments fill the ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
