/*
 * Maps ProfileColor to the two-column PROFILE_COLOR table for greenDAO. createTable and dropTable
 * manage the schema, the bindValues overloads write an entity's fields into an insert or update
 * statement, and readKey and the readEntity overloads turn a cursor row back into an entity. The
 * column order of the CREATE statement, the bind indexes 1 and 2 and the cursor offsets 0 and 1
 * all follow the Properties ordinals, so they must change together. Keys are Long ids stored in
 * the SQLite _id column.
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
 * DAO for table "PROFILE_COLOR".
 */
public class ProfileColorDao extends AbstractDao<ProfileColor, Long> {

    public static final String TABLENAME = "PROFILE_COLOR";

    /**
     * Properties of entity ProfileColor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hex_code = new Property(1, String.class, "hex_code", false, "HEX_CODE");
    }

    public ProfileColorDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileColorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROFILE_COLOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HEX_CODE\" TEXT);"); // 1: hex_code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROFILE_COLOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProfileColor entity) {
        // Clearing first matters because a reused statement would otherwise keep the previous
        // entity's values. Any field that is null below is skipped and so goes in as SQL NULL; a
        // null id lets SQLite assign one, since _id is INTEGER PRIMARY KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hex_code = entity.getHex_code();
        if (hex_code != null) {
            stmt.bindString(2, hex_code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProfileColor entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement; both must
        // keep the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hex_code = entity.getHex_code();
        if (hex_code != null) {
            stmt.bindString(2, hex_code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProfileColor readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, and it can be non-zero
        // when other columns come first in the row.
        ProfileColor entity = new ProfileColor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // hex_code
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProfileColor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHex_code(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProfileColor entity, long rowId) {
        // Copies the row id that SQLite assigned on insert into the entity, so an entity inserted
        // with a null id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProfileColor entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProfileColor entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
