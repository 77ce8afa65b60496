/*
 * Maps EntityPrivateChats to a seven-column table and adds deep loading, which fetches a chat
 * together with its sender, receiver and bar in one LEFT JOIN query. Plain reads go through
 * readEntity, and attachEntity then gives each entity the DaoSession so its lazy relation getters
 * work. Deep reads build the joined SELECT once, read the chat's columns at offset 0 and each
 * joined entity at a running offset, and set the relations directly so the getters need no further
 * query. The primary key is a primitive long, so every row is written with an explicit id. The
 * session is held only when passed to the two-argument constructor, and deep loading depends on
 * it.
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
 * DAO for table "ENTITY_PRIVATE_CHATS".
 */
public class EntityPrivateChatsDao extends AbstractDao<EntityPrivateChats, Long> {

    public static final String TABLENAME = "ENTITY_PRIVATE_CHATS";

    /**
     * Properties of entity EntityPrivateChats.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SenderEmployeeID = new Property(1, Long.class, "senderEmployeeID", false, "SENDER_EMPLOYEE_ID");
        public final static Property ReceiverEmployeeID = new Property(2, Long.class, "receiverEmployeeID", false, "RECEIVER_EMPLOYEE_ID");
        public final static Property BarID = new Property(3, Long.class, "barID", false, "BAR_ID");
        /**
         * Boolean stored as INTEGER 1 or 0, converted in bindValues and readEntity.
         */
        public final static Property Removed = new Property(4, boolean.class, "removed", false, "REMOVED");
        public final static Property Created_date = new Property(5, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(6, long.class, "last_update", false, "LAST_UPDATE");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    public EntityPrivateChatsDao(DaoConfig config) {
        super(config);
    }
    
    public EntityPrivateChatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive fields (id, removed and the two long timestamps) map to NOT NULL columns;
        // only the three foreign keys may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_PRIVATE_CHATS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SENDER_EMPLOYEE_ID\" INTEGER," + // 1: senderEmployeeID
                "\"RECEIVER_EMPLOYEE_ID\" INTEGER," + // 2: receiverEmployeeID
                "\"BAR_ID\" INTEGER," + // 3: barID
                "\"REMOVED\" INTEGER NOT NULL ," + // 4: removed
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 5: created_date
                "\"LAST_UPDATE\" INTEGER NOT NULL );"); // 6: last_update
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_PRIVATE_CHATS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityPrivateChats entity) {
        stmt.clearBindings();
        // Always bound, since the id is primitive: a chat constructed without an id is written
        // with key 0 rather than one chosen by SQLite.
        stmt.bindLong(1, entity.getId());
 
        // The three foreign keys are bound only when non-null; clearBindings above leaves the
        // skipped ones NULL.
        Long senderEmployeeID = entity.getSenderEmployeeID();
        if (senderEmployeeID != null) {
            stmt.bindLong(2, senderEmployeeID);
        }
 
        Long receiverEmployeeID = entity.getReceiverEmployeeID();
        if (receiverEmployeeID != null) {
            stmt.bindLong(3, receiverEmployeeID);
        }
 
        Long barID = entity.getBarID();
        if (barID != null) {
            stmt.bindLong(4, barID);
        }
        // true becomes 1 and false 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getRemoved() ? 1L: 0L);
        stmt.bindLong(6, entity.getCreated_date());
        stmt.bindLong(7, entity.getLast_update());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityPrivateChats entity) {
        // Mirrors the DatabaseStatement variant for a raw Android statement; both must bind the
        // same positions.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        Long senderEmployeeID = entity.getSenderEmployeeID();
        if (senderEmployeeID != null) {
            stmt.bindLong(2, senderEmployeeID);
        }
 
        Long receiverEmployeeID = entity.getReceiverEmployeeID();
        if (receiverEmployeeID != null) {
            stmt.bindLong(3, receiverEmployeeID);
        }
 
        Long barID = entity.getBarID();
        if (barID != null) {
            stmt.bindLong(4, barID);
        }
        stmt.bindLong(5, entity.getRemoved() ? 1L: 0L);
        stmt.bindLong(6, entity.getCreated_date());
        stmt.bindLong(7, entity.getLast_update());
    }

    @Override
    protected final void attachEntity(EntityPrivateChats entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity; with the config-only constructor
        // the session passed here is null, so the entity stays detached.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check, since _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public EntityPrivateChats readEntity(Cursor cursor, int offset) {
        // Nullable foreign keys go through isNull and become null; removed is read as a short and
        // compared with 0.
        EntityPrivateChats entity = new EntityPrivateChats( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // senderEmployeeID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // receiverEmployeeID
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // barID
            cursor.getShort(offset + 4) != 0, // removed
            cursor.getLong(offset + 5), // created_date
            cursor.getLong(offset + 6) // last_update
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityPrivateChats entity, int offset) {
        // Same conversions as the constructor form, applied to an existing instance.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSenderEmployeeID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setReceiverEmployeeID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBarID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRemoved(cursor.getShort(offset + 4) != 0);
        entity.setCreated_date(cursor.getLong(offset + 5));
        entity.setLast_update(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityPrivateChats entity, long rowId) {
        // Because the id is always bound on insert, the row id returned equals the id the entity
        // already had.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityPrivateChats entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityPrivateChats entity) {
        // With a primitive key there is no keyless state to report, so any AbstractDao path that
        // asks whether a chat has a key ends in this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Joined SELECT text, built on first use and reused for every deep query of this DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order here fixes the offsets loadCurrentDeep reads: the chat's 7 columns come
            // first, so the sender's start at 7, the receiver's at 7 plus the employee column
            // count, and the bar's after both employee blocks.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The employee table appears twice under different aliases, T0 and T1, because sender
            // and receiver both point into it.
            SqlUtils.appendColumns(builder, "T0", daoSession.getEntityEmployeeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEntityEmployeeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getBarDao().getAllColumns());
            builder.append(" FROM ENTITY_PRIVATE_CHATS T");
            // LEFT JOIN keeps chats whose foreign key is null or matches no row; the joined
            // columns then come back NULL.
            builder.append(" LEFT JOIN ENTITY_EMPLOYEE T0 ON T.\"SENDER_EMPLOYEE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN ENTITY_EMPLOYEE T1 ON T.\"RECEIVER_EMPLOYEE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN BAR T2 ON T.\"BAR_ID\"=T2.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EntityPrivateChats loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the chat itself at offset 0 through the base class, honouring the identity scope
        // and the caller's lock flag.
        EntityPrivateChats entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // setSender also stores the cached key, so a later getSender does not query while
        // senderEmployeeID is unchanged.
        EntityEmployee sender = loadCurrentOther(daoSession.getEntityEmployeeDao(), cursor, offset);
        entity.setSender(sender);
        // Moves past the sender's block, whose width is the employee DAO's column count.
        offset += daoSession.getEntityEmployeeDao().getAllColumns().length;

        EntityEmployee receiver = loadCurrentOther(daoSession.getEntityEmployeeDao(), cursor, offset);
        entity.setReceiver(receiver);
        // Moves past the receiver's block to where the bar's columns start.
        offset += daoSession.getEntityEmployeeDao().getAllColumns().length;

        Bar bar = loadCurrentOther(daoSession.getBarDao(), cursor, offset);
        entity.setBar(bar);

        return entity;    
    }

    public EntityPrivateChats loadDeep(Long key) {
        // Requires exactly one primary key column, since the key is matched as a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the chat's primary key compared with a placeholder under alias T, so the key is
        // passed as a bound argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key travels as text, e.g. 42 becomes "42", and is compared with the integer _id
        // column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because a single load does not hold the identity-scope lock
            // itself, unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the early null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new EntityPrivateChats objects. */
    public List<EntityPrivateChats> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<EntityPrivateChats> list = new ArrayList<EntityPrivateChats>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks once and reserves room for all rows instead of locking per row, which is
                // why loadCurrentDeep gets lock false below.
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
    
    protected List<EntityPrivateChats> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EntityPrivateChats> queryDeep(String where, String... selectionArg) {
        // where follows the joined SELECT and must use the aliases, e.g. queryDeep("WHERE
        // T.\"REMOVED\"=?", "0"); the cursor is closed whatever happens.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
