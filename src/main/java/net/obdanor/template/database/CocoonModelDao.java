/*
 * Maps CocoonModel objects onto the two-column COCOON_MODEL table. The bindValues pair copies an
 * entity into a reused insert or update statement. The read methods rebuild or refill an entity
 * from a cursor, starting at a column offset. After an insert, updateKeyAfterInsert writes the
 * assigned row id back into the entity, so getKey and hasKey then see it.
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
 * DAO for table "COCOON_MODEL".
*/
public class CocoonModelDao extends AbstractDao<CocoonModel, Long> {

    public static final String TABLENAME = "COCOON_MODEL";

    /**
     * Properties of entity CocoonModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the column order in createTable and the cursor offsets the read
         * methods use, so the three must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
    }


    public CocoonModelDao(DaoConfig config) {
        super(config);
    }
    
    public CocoonModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COCOON_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT\" TEXT);"); // 1: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COCOON_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CocoonModel entity) {
        // The statement is reused across entities, and a null field is left unbound, which SQLite
        // treats as NULL; without clearing, a previous entity's value would stay bound in that
        // slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves "_id" NULL, so SQLite picks a new rowid for the INTEGER PRIMARY KEY
        // column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CocoonModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin, e.g. offset 3 reads id from column 3 and
        // text from column 4; the isNull check keeps a NULL key null instead of turning it into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CocoonModel readEntity(Cursor cursor, int offset) {
        CocoonModel entity = new CocoonModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // text
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CocoonModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CocoonModel entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid is the "_id" value, e.g. an insert that got rowid 5
        // sets the entity's id to 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CocoonModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey above, this calls getId directly, so the entity must not be null.
     */
    @Override    
    public boolean hasKey(CocoonModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
