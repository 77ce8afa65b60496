/*
 * Maps MyProfile objects to a four-column SQLite table for greenDAO and adds deep loading, which
 * fetches each profile together with its User in one joined query. Plain reads and writes use the
 * bindValues, readEntity and updateKeyAfterInsert hooks. Deep reads build a SELECT that joins
 * MY_PROFILE (alias T) to USER (alias T0) on USER_ID, then read the profile from the first columns
 * and the user from the columns after them. The deep methods and attachEntity rely on the
 * DaoSession passed to the two-argument constructor.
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
 * DAO for table "MY_PROFILE".
 */
public class MyProfileDao extends AbstractDao<MyProfile, Long> {

    public static final String TABLENAME = "MY_PROFILE";

    /**
     * Properties of entity MyProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property BarDomain = new Property(3, String.class, "barDomain", false, "BAR_DOMAIN");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    public MyProfileDao(DaoConfig config) {
        super(config);
    }
    
    public MyProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID holds the _id of a USER row; the table declares no foreign key, so a profile may
        // point to a user that does not exist.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_PROFILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"KEY\" TEXT," + // 2: key
                "\"BAR_DOMAIN\" TEXT);"); // 3: barDomain
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyProfile entity) {
        // Clearing is required because null fields are skipped, so a reused statement would
        // otherwise keep old values in those positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String barDomain = entity.getBarDomain();
        if (barDomain != null) {
            stmt.bindString(4, barDomain);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyProfile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String barDomain = entity.getBarDomain();
        if (barDomain != null) {
            stmt.bindString(4, barDomain);
        }
    }

    @Override
    protected final void attachEntity(MyProfile entity) {
        // After the base class registers the entity, __setDaoSession hands it this DAO's session;
        // when the config-only constructor was used, that session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MyProfile readEntity(Cursor cursor, int offset) {
        MyProfile entity = new MyProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // barDomain
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyProfile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBarDomain(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MyProfile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyProfile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyProfile entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cached text of the deep SELECT; it is built on first use and reused afterward.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built lazily because the UserDao column list is reached only through daoSession. The
        // finished text ends with a space, so a WHERE clause can be appended directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM MY_PROFILE T");
            // LEFT JOIN keeps profiles whose USER_ID is null or matches no user; the user columns
            // are then NULL for that row.
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MyProfile loadCurrentDeep(Cursor cursor, boolean lock) {
        MyProfile entity = loadCurrent(cursor, 0, lock);
        // The user columns begin right after the profile's own columns, so the offset equals the
        // profile column count: 4 here, with columns 0 to 3 holding the profile and 4 onward the
        // user.
        int offset = getAllColumns().length;

        // Reads the user through UserDao at that offset and attaches it, so the profile needs no
        // second query.
        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);

        return entity;    
    }

    public MyProfile loadDeep(Long key) {
        // Deep loading by key needs exactly one primary-key column, which assertSinglePk enforces.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality on the primary-key column under alias T with a ? placeholder, which
        // the key string fills; loadDeep(5L), for example, binds "5".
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
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the early null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MyProfile objects. */
    public List<MyProfile> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MyProfile> list = new ArrayList<MyProfile>(count);
        
        // An empty cursor yields an empty list without touching the identity scope; this method
        // leaves the cursor open for the caller to close.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // which is why loadCurrentDeep is called with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally ensures a failing row does not leave the identity scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<MyProfile> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MyProfile> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join text, so it must include the WHERE keyword and
        // use the aliases T and T0, e.g. queryDeep("WHERE T.USER_ID=?", "7").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
