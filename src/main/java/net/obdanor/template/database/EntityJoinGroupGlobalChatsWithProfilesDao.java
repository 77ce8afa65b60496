/*
 * Reads and writes EntityJoinGroupGlobalChatsWithProfiles links in the
 * ENTITY_JOIN_GROUP_GLOBAL_CHATS_WITH_PROFILES table through greenDAO's AbstractDao. The
 * Properties ordinals fix the column order (_id, GROUP_ID, PROFILE_ID) that createTable declares.
 * bindValues writes at positions 1 to 3, and readKey and readEntity read at offset plus 0 to 2.
 * Null fields are left unbound after clearBindings, so they are stored as NULL, and NULL columns
 * come back as null. A missing id is filled by AUTOINCREMENT on insert and copied back by
 * updateKeyAfterInsert.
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
 * DAO for table "ENTITY_JOIN_GROUP_GLOBAL_CHATS_WITH_PROFILES".
 */
public class EntityJoinGroupGlobalChatsWithProfilesDao extends AbstractDao<EntityJoinGroupGlobalChatsWithProfiles, Long> {

    public static final String TABLENAME = "ENTITY_JOIN_GROUP_GLOBAL_CHATS_WITH_PROFILES";

    /**
     * Properties of entity EntityJoinGroupGlobalChatsWithProfiles.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupID = new Property(1, Long.class, "groupID", false, "GROUP_ID");
        public final static Property ProfileID = new Property(2, Long.class, "profileID", false, "PROFILE_ID");
    }

    public EntityJoinGroupGlobalChatsWithProfilesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is held by the base class only.
     */
    public EntityJoinGroupGlobalChatsWithProfilesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The schema allows repeated group and profile pairs, and NULL in either column.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_JOIN_GROUP_GLOBAL_CHATS_WITH_PROFILES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupID
                "\"PROFILE_ID\" INTEGER);"); // 2: profileID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_JOIN_GROUP_GLOBAL_CHATS_WITH_PROFILES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityJoinGroupGlobalChatsWithProfiles entity) {
        // All parameters are NULL after this, so a null field below simply stays NULL in the row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With id null this parameter stays NULL, which makes SQLite assign a fresh
            // AUTOINCREMENT key. An insert with id 12 writes the row under _id 12.
            stmt.bindLong(1, id);
        }
 
        Long groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindLong(2, groupID);
        }
 
        Long profileID = entity.getProfileID();
        if (profileID != null) {
            stmt.bindLong(3, profileID);
        }
    }

    /**
     * Platform-statement twin of the overload above; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityJoinGroupGlobalChatsWithProfiles entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindLong(2, groupID);
        }
 
        Long profileID = entity.getProfileID();
        if (profileID != null) {
            stmt.bindLong(3, profileID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityJoinGroupGlobalChatsWithProfiles readEntity(Cursor cursor, int offset) {
        // Offset is added to each ordinal: at offset 5, the id, groupID and profileID come from
        // columns 5, 6 and 7.
        EntityJoinGroupGlobalChatsWithProfiles entity = new EntityJoinGroupGlobalChatsWithProfiles( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // profileID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityJoinGroupGlobalChatsWithProfiles entity, int offset) {
        // Fills a given object in place, with the same positions and null checks as the form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProfileID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityJoinGroupGlobalChatsWithProfiles entity, long rowId) {
        // Writes the rowid returned by the insert into id and hands it back as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityJoinGroupGlobalChatsWithProfiles entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityJoinGroupGlobalChatsWithProfiles entity) {
        // Reports whether the object has been given an id yet. It dereferences the entity without
        // a null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
