/*
 * Maps EntityGroupGlobalChats objects to rows of the ENTITY_GROUP_GLOBAL_CHATS table for
 * greenDAO's AbstractDao. bindValues writes an entity's fields into a statement, and readEntity
 * rebuilds an entity from a cursor row. Both use one column order: ordinal n sits at cursor offset
 * n and at bind index n + 1, so Properties, createTable and the read and bind methods must change
 * together. The key is the long _id column, written back after insert, and each loaded entity
 * receives the DaoSession through attachEntity.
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
 * DAO for table "ENTITY_GROUP_GLOBAL_CHATS".
 */
public class EntityGroupGlobalChatsDao extends AbstractDao<EntityGroupGlobalChats, Long> {

    public static final String TABLENAME = "ENTITY_GROUP_GLOBAL_CHATS";

    /**
     * Properties of entity EntityGroupGlobalChats.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 follow the CREATE TABLE column order. Primitive columns are NOT NULL;
         * String columns may be NULL.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Removed = new Property(5, boolean.class, "removed", false, "REMOVED");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        public final static Property Created_date = new Property(7, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(8, long.class, "last_update", false, "LAST_UPDATE");
    }

    /**
     * Null when the one-argument constructor was used, and then passed as null by attachEntity.
     */
    private DaoSession daoSession;


    public EntityGroupGlobalChatsDao(DaoConfig config) {
        super(config);
    }
    
    public EntityGroupGlobalChatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table is a no-op when it already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_GROUP_GLOBAL_CHATS\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"GUID\" TEXT," + // 1: guid
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"PASSWORD\" TEXT," + // 4: password
                "\"REMOVED\" INTEGER NOT NULL ," + // 5: removed
                "\"IMAGE\" TEXT," + // 6: image
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 7: created_date
                "\"LAST_UPDATE\" INTEGER NOT NULL );"); // 8: last_update
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_GROUP_GLOBAL_CHATS\"";
        db.execSQL(sql);
    }

    /**
     * The bind index is the ordinal plus one. This overload and the SQLiteStatement one below must
     * bind the same values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityGroupGlobalChats entity) {
        // Clearing first turns every parameter NULL, so a null guid, name, password or image is
        // stored as NULL instead of the value left from the previous entity bound to this reused
        // statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
        // The removed flag is stored as 1 or 0 and read back with non-zero meaning true.
        stmt.bindLong(6, entity.getRemoved() ? 1L: 0L);
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
        // created_date and last_update are bound as plain long values with no conversion, and they
        // are read back the same way.
        stmt.bindLong(8, entity.getCreated_date());
        stmt.bindLong(9, entity.getLast_update());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityGroupGlobalChats entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
        stmt.bindLong(6, entity.getRemoved() ? 1L: 0L);
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
        stmt.bindLong(8, entity.getCreated_date());
        stmt.bindLong(9, entity.getLast_update());
    }

    /**
     * Calls the base attach before giving the entity this DAO's session.
     */
    @Override
    protected final void attachEntity(EntityGroupGlobalChats entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads the key from the first column of this entity's block, which starts at offset in the
     * cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EntityGroupGlobalChats readEntity(Cursor cursor, int offset) {
        // Only the four String columns are checked with isNull. NOT NULL columns are read
        // directly, and a stored removed value of 1 gives true while 0 gives false.
        EntityGroupGlobalChats entity = new EntityGroupGlobalChats(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.getShort(offset + 5) != 0, // removed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.getLong(offset + 7), // created_date
            cursor.getLong(offset + 8) // last_update
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EntityGroupGlobalChats entity, int offset) {
        // Updates an existing instance, using the same column offsets as the constructor form
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemoved(cursor.getShort(offset + 5) != 0);
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated_date(cursor.getLong(offset + 7));
        entity.setLast_update(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EntityGroupGlobalChats entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, it is SQLite's row id, so the rowId from the insert
        // becomes the entity's id. For example, an insert returning row 12 sets id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EntityGroupGlobalChats entity) {
        // A null entity gives a null key; otherwise the long id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Throws UnsupportedOperationException for any entity, including null.
     */
    @Override
    public boolean hasKey(EntityGroupGlobalChats entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
