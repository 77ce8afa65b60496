/*
 * Maps TargetGroupModel objects to rows of the TARGET_GROUP_MODEL table through greenDAO. The
 * static helpers create and drop the table, bindValues copies an entity's fields into a prepared
 * statement, and readKey and readEntity turn cursor rows back into entities. All these methods
 * share one column order: index 0 is the "_id" key, 1 is DISPLAY and 2 is CODE, and cursor reads
 * add the caller's offset to these indices. After an insert, updateKeyAfterInsert writes the new
 * row id back into the entity, so getKey and hasKey see it.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TargetGroupModelDao extends AbstractDao<TargetGroupModel, Long> {

    public static final String TABLENAME = "TARGET_GROUP_MODEL";

    /**
     * Properties of entity TargetGroupModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 must match the column order in createTable and the cursor indices;
         * the true flag marks Id as the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Display = new Property(1, String.class, "display", false, "DISPLAY");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
    }


    public TargetGroupModelDao(DaoConfig config) {
        super(config);
    }
    
    public TargetGroupModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With the guard, the call can run against a schema that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY lets SQLite assign the row id when the id binding
        // is left empty.
        db.execSQL("CREATE TABLE " + constraint + "\"TARGET_GROUP_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DISPLAY\" TEXT," + // 1: display
                "\"CODE\" TEXT);"); // 2: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET_GROUP_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TargetGroupModel entity) {
        // Statements are reused, and a null field skips its bind, so without clearing, a null
        // field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so column index 0 binds at position 1.
            stmt.bindLong(1, id);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(2, display);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TargetGroupModel entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(2, display);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this entity's columns start later in a wider row;
        // for example, offset 3 reads the key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TargetGroupModel readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so that SQL NULL becomes a Java null rather than 0 or an
        // empty value.
        TargetGroupModel entity = new TargetGroupModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // display
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // code
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TargetGroupModel entity, int offset) {
        // Refills an existing instance in place, with the same null handling as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TargetGroupModel entity, long rowId) {
        // Because "_id" is the INTEGER PRIMARY KEY, the row id returned by the insert is the key
        // itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TargetGroupModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TargetGroupModel entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update operations run on these entities.
        return true;
    }
    
}
