/*
 * Maps chat-group rows between the ENTITY_GROUP_TEAM_CHATS SQLite table and EntityGroupTeamChats
 * objects through greenDAO's AbstractDao. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's eleven fields into statement parameters 1 to 11, and
 * readKey and the readEntity pair read them back from a cursor at a given column offset. All of
 * these depend on the one column order fixed in Properties. The key is a primitive long bound on
 * every write, and attachEntity hands each entity the DaoSession that the second constructor
 * keeps.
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
 * DAO for table "ENTITY_GROUP_TEAM_CHATS".
 */
public class EntityGroupTeamChatsDao extends AbstractDao<EntityGroupTeamChats, Long> {

    public static final String TABLENAME = "ENTITY_GROUP_TEAM_CHATS";

    /**
     * Properties of entity EntityGroupTeamChats.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Removed = new Property(5, boolean.class, "removed", false, "REMOVED");
        public final static Property BarID = new Property(6, Long.class, "barID", false, "BAR_ID");
        public final static Property Image = new Property(7, String.class, "image", false, "IMAGE");
        public final static Property Created_date = new Property(8, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(9, long.class, "last_update", false, "LAST_UPDATE");
        public final static Property Created_by_blend = new Property(10, boolean.class, "created_by_blend", false, "CREATED_BY_BLEND");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so attachEntity then passes null to each entity.
     */
    public EntityGroupTeamChatsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session both in the base class and in its own field, because attachEntity reads
     * the field.
     */
    public EntityGroupTeamChatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns are exactly the ones the entity holds as primitives: id, type,
        // removed, the two dates and created_by_blend. The TEXT columns and BAR_ID may hold NULL.
        // _id has no AUTOINCREMENT, so as an INTEGER PRIMARY KEY it is SQLite's rowid and takes
        // whatever id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_GROUP_TEAM_CHATS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"GUID\" TEXT," + // 1: guid
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"PASSWORD\" TEXT," + // 4: password
                "\"REMOVED\" INTEGER NOT NULL ," + // 5: removed
                "\"BAR_ID\" INTEGER," + // 6: barID
                "\"IMAGE\" TEXT," + // 7: image
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 8: created_date
                "\"LAST_UPDATE\" INTEGER NOT NULL ," + // 9: last_update
                "\"CREATED_BY_BLEND\" INTEGER NOT NULL );"); // 10: created_by_blend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_GROUP_TEAM_CHATS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityGroupTeamChats entity) {
        // Clearing first resets every parameter to NULL. The nullable fields below are bound only
        // when they are non-null, so without this step a statement used again would keep a value
        // left by the previous entity. For example, after an entity with name "A", the next entity
        // with a null name leaves parameter 3 NULL rather than "A".
        stmt.clearBindings();
        // The id is a primitive long, so it is bound on every write, and the row takes exactly
        // that key.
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
        // Booleans are stored as 1 or 0 in an INTEGER column, and readEntity turns any non-zero
        // value back into true.
        stmt.bindLong(6, entity.getRemoved() ? 1L: 0L);
 
        Long barID = entity.getBarID();
        if (barID != null) {
            // BAR_ID is a Long, so a null value leaves the column NULL, and it reads back as null,
            // not 0.
            stmt.bindLong(7, barID);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(8, image);
        }
        stmt.bindLong(9, entity.getCreated_date());
        stmt.bindLong(10, entity.getLast_update());
        stmt.bindLong(11, entity.getCreated_by_blend() ? 1L: 0L);
    }

    /**
     * Same binding for the Android SQLiteStatement type; a column change has to be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityGroupTeamChats entity) {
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
 
        Long barID = entity.getBarID();
        if (barID != null) {
            stmt.bindLong(7, barID);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(8, image);
        }
        stmt.bindLong(9, entity.getCreated_date());
        stmt.bindLong(10, entity.getLast_update());
        stmt.bindLong(11, entity.getCreated_by_blend() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(EntityGroupTeamChats entity) {
        // The base class registers the entity first. The entity then gets this DAO's session,
        // which is null if the config-only constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is NOT NULL, so the key is read as a plain long without a null check.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public EntityGroupTeamChats readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the Properties ordinal: with offset 4, guid comes from
        // column 5 and created_by_blend from column 14. Nullable columns are tested with isNull
        // first, so that a NULL BAR_ID becomes null instead of a number.
        EntityGroupTeamChats entity = new EntityGroupTeamChats( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.getShort(offset + 5) != 0, // removed
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // barID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image
            cursor.getLong(offset + 8), // created_date
            cursor.getLong(offset + 9), // last_update
            cursor.getShort(offset + 10) != 0 // created_by_blend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityGroupTeamChats entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same indices and
        // null handling as the constructor form above, so the two must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemoved(cursor.getShort(offset + 5) != 0);
        entity.setBarID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreated_date(cursor.getLong(offset + 8));
        entity.setLast_update(cursor.getLong(offset + 9));
        entity.setCreated_by_blend(cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityGroupTeamChats entity, long rowId) {
        // For an INTEGER PRIMARY KEY, the rowid returned by the insert is the _id value itself.
        // This step therefore writes the bound id back unchanged and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityGroupTeamChats entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed and is never null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityGroupTeamChats entity) {
        // Throws UnsupportedOperationException for every entity, whatever its id.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base class that the three-argument readEntity may be used to load a row
        // into an existing object.
        return true;
    }
    
}
