/*
 * Maps EntityTotalTakenAnnualLeave objects to the four-column ENTITY_TOTAL_TAKEN_ANNUAL_LEAVE
 * table through greenDAO, keyed by a Long id. Properties, the CREATE TABLE text, bindValues and
 * readEntity share one column order: ordinal n is bound at index n + 1 and read at offset + n. The
 * Employee_id and Year properties are the ones EntityTotalTakenAnnualLeave's lookup filters on.
 * This DAO keeps no session and does not override attachEntity.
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
 * DAO for table "ENTITY_TOTAL_TAKEN_ANNUAL_LEAVE".
 */
public class EntityTotalTakenAnnualLeaveDao extends AbstractDao<EntityTotalTakenAnnualLeave, Long> {

    public static final String TABLENAME = "ENTITY_TOTAL_TAKEN_ANNUAL_LEAVE";

    /**
     * Properties of entity EntityTotalTakenAnnualLeave.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Employee_id = new Property(1, Long.class, "employee_id", false, "EMPLOYEE_ID");
        public final static Property Taken_annual_leave = new Property(2, long.class, "taken_annual_leave", false, "TAKEN_ANNUAL_LEAVE");
        public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
    }


    public EntityTotalTakenAnnualLeaveDao(DaoConfig config) {
        super(config);
    }
    
    public EntityTotalTakenAnnualLeaveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign ids that are not reused after rows are deleted;
        // EMPLOYEE_ID is nullable, while the primitive leave count and year are NOT NULL. The
        // schema puts no unique constraint on EMPLOYEE_ID and YEAR, so two rows for one pair are
        // possible, and they make the unique() lookup in EntityTotalTakenAnnualLeave return null.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_TOTAL_TAKEN_ANNUAL_LEAVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EMPLOYEE_ID\" INTEGER," + // 1: employee_id
                "\"TAKEN_ANNUAL_LEAVE\" INTEGER NOT NULL ," + // 2: taken_annual_leave
                "\"YEAR\" INTEGER NOT NULL );"); // 3: year
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_TOTAL_TAKEN_ANNUAL_LEAVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityTotalTakenAnnualLeave entity) {
        // Clearing keeps skipped indexes NULL instead of holding an earlier entity's value on a
        // reused statement; on insert a null id lets SQLite generate one, and a null employee_id
        // stores NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(2, employee_id);
        }
        // Index 3 holds the long count and index 4 the int year widened to long, matching ordinals
        // 2 and 3.
        stmt.bindLong(3, entity.getTaken_annual_leave());
        stmt.bindLong(4, entity.getYear());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityTotalTakenAnnualLeave entity) {
        // Same bindings for the SQLiteStatement path; both overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(2, employee_id);
        }
        stmt.bindLong(3, entity.getTaken_annual_leave());
        stmt.bindLong(4, entity.getYear());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EntityTotalTakenAnnualLeave readEntity(Cursor cursor, int offset) {
        // Builds a new entity from four columns starting at offset; e.g. with offset 0, id comes
        // from column 0 and year from column 3, with null checks only on the two nullable columns.
        EntityTotalTakenAnnualLeave entity = new EntityTotalTakenAnnualLeave(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // employee_id
            cursor.getLong(offset + 2), // taken_annual_leave
            cursor.getInt(offset + 3) // year
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EntityTotalTakenAnnualLeave entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployee_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTaken_annual_leave(cursor.getLong(offset + 2));
        entity.setYear(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EntityTotalTakenAnnualLeave entity, long rowId) {
        // Copies the SQLite-assigned row id into the entity so hasKey becomes true after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityTotalTakenAnnualLeave entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityTotalTakenAnnualLeave entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
