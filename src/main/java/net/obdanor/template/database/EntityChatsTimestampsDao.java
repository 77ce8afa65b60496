/*
 * Maps EntityChatsTimestamps objects to ENTITY_CHATS_TIMESTAMPS rows for greenDAO's AbstractDao;
 * each row holds a chat's last delivery time and unread count. Writes go through bindValues, and
 * reads go through readKey and the two readEntity methods. After an insert, updateKeyAfterInsert
 * puts the id SQLite assigned back into the entity. Column positions in createTable, Properties,
 * bindValues and readEntity must match one to one.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ENTITY_CHATS_TIMESTAMPS".
 */
public class EntityChatsTimestampsDao extends AbstractDao<EntityChatsTimestamps, Long> {

    /**
     * The name is repeated in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "ENTITY_CHATS_TIMESTAMPS";

    /**
     * Properties of entity EntityChatsTimestamps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChatKey = new Property(1, String.class, "chatKey", false, "CHAT_KEY");
        public final static Property ChatId = new Property(2, long.class, "chatId", false, "CHAT_ID");
        /**
         * Stored as INTEGER 1 or 0 and read back as getShort != 0.
         */
        public final static Property IsGroup = new Property(3, boolean.class, "isGroup", false, "IS_GROUP");
        public final static Property LastMessageDeliveredAt = new Property(4, Long.class, "lastMessageDeliveredAt", false, "LAST_MESSAGE_DELIVERED_AT");
        public final static Property UnreadMessagesCount = new Property(5, Long.class, "unreadMessagesCount", false, "UNREAD_MESSAGES_COUNT");
    }

    public EntityChatsTimestampsDao(DaoConfig config) {
        super(config);
    }
    
    public EntityChatsTimestampsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any it has used before, so an id
        // freed by a deletion is never given to a later row.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_CHATS_TIMESTAMPS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHAT_KEY\" TEXT," + // 1: chatKey
                "\"CHAT_ID\" INTEGER NOT NULL ," + // 2: chatId
                "\"IS_GROUP\" INTEGER NOT NULL ," + // 3: isGroup
                "\"LAST_MESSAGE_DELIVERED_AT\" INTEGER," + // 4: lastMessageDeliveredAt
                "\"UNREAD_MESSAGES_COUNT\" INTEGER);"); // 5: unreadMessagesCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_CHATS_TIMESTAMPS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityChatsTimestamps entity) {
        // Statements are reused, so clearing first keeps skipped nullable values NULL rather than
        // left over from the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving position 1 unbound for a null id lets AUTOINCREMENT choose the key.
            stmt.bindLong(1, id);
        }
 
        String chatKey = entity.getChatKey();
        if (chatKey != null) {
            stmt.bindString(2, chatKey);
        }
        stmt.bindLong(3, entity.getChatId());
        stmt.bindLong(4, entity.getIsGroup() ? 1L: 0L);
 
        Long lastMessageDeliveredAt = entity.getLastMessageDeliveredAt();
        if (lastMessageDeliveredAt != null) {
            // A null last delivery time or unread count is written as NULL, not 0, and readEntity
            // turns NULL back into null, so "never set" and "zero" stay apart.
            stmt.bindLong(5, lastMessageDeliveredAt);
        }
 
        Long unreadMessagesCount = entity.getUnreadMessagesCount();
        if (unreadMessagesCount != null) {
            stmt.bindLong(6, unreadMessagesCount);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any column change must
     * go into both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityChatsTimestamps entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chatKey = entity.getChatKey();
        if (chatKey != null) {
            stmt.bindString(2, chatKey);
        }
        stmt.bindLong(3, entity.getChatId());
        stmt.bindLong(4, entity.getIsGroup() ? 1L: 0L);
 
        Long lastMessageDeliveredAt = entity.getLastMessageDeliveredAt();
        if (lastMessageDeliveredAt != null) {
            stmt.bindLong(5, lastMessageDeliveredAt);
        }
 
        Long unreadMessagesCount = entity.getUnreadMessagesCount();
        if (unreadMessagesCount != null) {
            stmt.bindLong(6, unreadMessagesCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row; with offset 0, the key is
        // column 0 and the unread count is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityChatsTimestamps readEntity(Cursor cursor, int offset) {
        // Builds a new instance; the boolean at offset + 3 is true for any nonzero stored value.
        EntityChatsTimestamps entity = new EntityChatsTimestamps( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chatKey
            cursor.getLong(offset + 2), // chatId
            cursor.getShort(offset + 3) != 0, // isGroup
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastMessageDeliveredAt
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // unreadMessagesCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityChatsTimestamps entity, int offset) {
        // Refills an existing instance from the same positions as the constructor path, so both
        // readers must follow the column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatId(cursor.getLong(offset + 2));
        entity.setIsGroup(cursor.getShort(offset + 3) != 0);
        entity.setLastMessageDeliveredAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUnreadMessagesCount(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityChatsTimestamps entity, long rowId) {
        // Example: the first insert into an empty table gets row id 1 from SQLite, which is set on
        // the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityChatsTimestamps entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityChatsTimestamps entity) {
        // True once an id exists; this method dereferences the entity, so unlike getKey it does
        // not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
