/*
 * Maps EntityBarDetails objects to ENTITY_BAR_DETAILS rows for greenDAO's AbstractDao, using
 * bindValues on writes and readKey and readEntity on reads. Because the key is a nullable Long, an
 * insert can leave _id unbound so that SQLite assigns it, and updateKeyAfterInsert then writes
 * that value back into the entity. No session is stored, because the entity has no relations to
 * resolve.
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
 * DAO for table "ENTITY_BAR_DETAILS".
 */
public class EntityBarDetailsDao extends AbstractDao<EntityBarDetails, Long> {

    public static final String TABLENAME = "ENTITY_BAR_DETAILS";

    /**
     * Properties of entity EntityBarDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Created_date = new Property(1, String.class, "created_date", false, "CREATED_DATE");
        public final static Property Published_schedules_count = new Property(2, long.class, "published_schedules_count", false, "PUBLISHED_SCHEDULES_COUNT");
    }

    public EntityBarDetailsDao(DaoConfig config) {
        super(config);
    }
    
    public EntityBarDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so a NULL key on insert makes SQLite choose
        // the row id; PUBLISHED_SCHEDULES_COUNT is NOT NULL because its field is a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_BAR_DETAILS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATED_DATE\" TEXT," + // 1: created_date
                "\"PUBLISHED_SCHEDULES_COUNT\" INTEGER NOT NULL );"); // 2: published_schedules_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_BAR_DETAILS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityBarDetails entity) {
        // Clearing keeps an unbound slot NULL instead of carrying over the last row's value on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Skipping a null id leaves position 1 NULL, which is what lets SQLite assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String created_date = entity.getCreated_date();
        if (created_date != null) {
            stmt.bindString(2, created_date);
        }
        stmt.bindLong(3, entity.getPublished_schedules_count());
    }

    /**
     * Binds the same values as the DatabaseStatement overload above, for Android's
     * SQLiteStatement; keep the two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityBarDetails entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String created_date = entity.getCreated_date();
        if (created_date != null) {
            stmt.bindString(2, created_date);
        }
        stmt.bindLong(3, entity.getPublished_schedules_count());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null rather than 0, matching the nullable key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityBarDetails readEntity(Cursor cursor, int offset) {
        EntityBarDetails entity = new EntityBarDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // created_date
            cursor.getLong(offset + 2) // published_schedules_count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityBarDetails entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreated_date(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPublished_schedules_count(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityBarDetails entity, long rowId) {
        // Example: inserting an entity with a null id into a table whose largest id is 4 normally
        // gets row id 5, which is set on the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityBarDetails entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityBarDetails entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert did;
        // the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
