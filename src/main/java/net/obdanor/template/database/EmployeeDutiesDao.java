/*
 * Maps EmployeeDuties objects to the three-column EMPLOYEE_DUTIES table, where each row links a
 * user id to a week review id, using the same position-based binding and reading as the other DAO.
 * Besides plain loads, it can run a deep select that LEFT JOINs the USER table, reading both
 * entities from one cursor row and attaching the User through setUser. The deep methods and
 * attachEntity use the session kept by the two-argument constructor, so a DAO built from config
 * alone cannot resolve relations. EmployeeDuties.parseEmployeeDuties replaces a week's rows
 * through this DAO, and the WeekBarReviews to-many list comes from
 * _queryWeekBarReviews_EmployeeDuties.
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
 * DAO for table "EMPLOYEE_DUTIES".
 */
public class EmployeeDutiesDao extends AbstractDao<EmployeeDuties, Long> {

    /**
     * Holds the same name that createTable and dropTable write out in quotes, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "EMPLOYEE_DUTIES";

    /**
     * Properties of entity EmployeeDuties.<br/>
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
         * This is the column that parseEmployeeDuties deletes by and that the relation query
         * filters on.
         */
        public final static Property WeekBarReviewsId = new Property(2, Long.class, "weekBarReviewsId", false, "WEEK_BAR_REVIEWS_ID");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Built on the first relation lookup and reused after that, under a lock on this DAO.
     */
    private Query<EmployeeDuties> weekBarReviews_EmployeeDutiesQuery;

    public EmployeeDutiesDao(DaoConfig config) {
        super(config);
    }
    
    public EmployeeDutiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of making the
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the SQLite row id; parseEmployeeDuties fills it with
        // WeekBarReviews.getLongId(week id, user id), so the key is derived from the week and the
        // user rather than left to SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE_DUTIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"WEEK_BAR_REVIEWS_ID\" INTEGER);"); // 2: weekBarReviewsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE_DUTIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmployeeDuties entity) {
        // Clearing first makes each skipped index a NULL instead of the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long weekBarReviewsId = entity.getWeekBarReviewsId();
        if (weekBarReviewsId != null) {
            stmt.bindLong(3, weekBarReviewsId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmployeeDuties entity) {
        // Same indexes and null handling as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long weekBarReviewsId = entity.getWeekBarReviewsId();
        if (weekBarReviewsId != null) {
            stmt.bindLong(3, weekBarReviewsId);
        }
    }

    @Override
    protected final void attachEntity(EmployeeDuties entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity. Handing it the session is what lets its
        // getUser, getDutyRequests, delete, refresh and update calls work instead of throwing
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EmployeeDuties readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal, and NULLs are mapped to null, so the entity can
        // also be read from a joined row.
        EmployeeDuties entity = new EmployeeDuties( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // weekBarReviewsId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EmployeeDuties entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeekBarReviewsId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EmployeeDuties entity, long rowId) {
        // Copies the new row id into the entity so that hasKey is true after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EmployeeDuties entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmployeeDuties entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "employeeDuties" to-many relationship of WeekBarReviews. */
    public List<EmployeeDuties> _queryWeekBarReviews_EmployeeDuties(Long weekBarReviewsId) {
        // Ensures concurrent first calls build the shared query only once.
        synchronized (this) {
            if (weekBarReviews_EmployeeDutiesQuery == null) {
                QueryBuilder<EmployeeDuties> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.WeekBarReviewsId.eq(null));
                weekBarReviews_EmployeeDutiesQuery = queryBuilder.build();
            }
        }
        Query<EmployeeDuties> query = weekBarReviews_EmployeeDutiesQuery.forCurrentThread();
        // Sets the week id on a per-thread instance, so threads do not overwrite each other's
        // parameter.
        query.setParameter(0, weekBarReviewsId);
        return query.list();
    }

    /**
     * Cached text of the deep SELECT, built on first use by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T is this table and T0 the joined USER table. This table's columns come first, which
            // loadCurrentDeep relies on when it takes the User columns from after them.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM EMPLOYEE_DUTIES T");
            // The LEFT JOIN keeps rows whose USER_ID is null or has no matching user; their User
            // columns are all NULL.
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EmployeeDuties loadCurrentDeep(Cursor cursor, boolean lock) {
        EmployeeDuties entity = loadCurrent(cursor, 0, lock);
        // The User columns start right after this entity's three columns, so offset is 3: columns
        // 0 to 2 hold the EmployeeDuties row and columns 3 onward the User row.
        int offset = getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        // setUser also sets userId from the loaded User and marks it as resolved, so getUser does
        // not query again; if the User comes back null, userId on this object becomes null too.
        entity.setUser(user);

        return entity;    
    }

    public EmployeeDuties loadDeep(Long key) {
        // Requires a single-column primary key, because the WHERE clause below compares one value.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=?, so the key goes in as the only argument, passed as a string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because only this one row is loaded, so the identity scope is locked
            // for this single entity.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new EmployeeDuties objects. */
    public List<EmployeeDuties> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list and the identity scope reservation.
        int count = cursor.getCount();
        List<EmployeeDuties> list = new ArrayList<EmployeeDuties>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, and loadCurrentDeep is called with lock
            // false so rows are not locked one by one; the finally block unlocks it even if
            // reading a row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<EmployeeDuties> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EmployeeDuties> queryDeep(String where, String... selectionArg) {
        // where is appended unchanged after the trailing space of the select, so it must begin
        // with WHERE or another clause valid there and use the T and T0 aliases; selectionArg
        // fills its ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
