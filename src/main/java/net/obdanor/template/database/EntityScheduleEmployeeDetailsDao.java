/*
 * Maps EntityScheduleEmployeeDetails to the ENTITY_SCHEDULE_EMPLOYEE_DETAILS table for greenDAO's
 * AbstractDao. Its Properties fields also serve as query conditions: the lookups in
 * EntityScheduleEmployeeDetails filter on Employee_id, Schedule_id, Schedule_start_date and
 * Schedule_end_date. Nullable Long and String fields become nullable INTEGER and TEXT columns,
 * bound only when set and read with an isNull check. The two primitive hour totals are REAL NOT
 * NULL and always bound. Bind indices, cursor offsets and the CREATE TABLE column list all follow
 * the ordinals in Properties.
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
 * DAO for table "ENTITY_SCHEDULE_EMPLOYEE_DETAILS".
 */
public class EntityScheduleEmployeeDetailsDao extends AbstractDao<EntityScheduleEmployeeDetails, Long> {

    /**
     * createTable and dropTable spell this name as their own literals, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "ENTITY_SCHEDULE_EMPLOYEE_DETAILS";

    /**
     * Properties of entity EntityScheduleEmployeeDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Used in the where clauses of the entity's lookups, where eq builds a condition on
         * EMPLOYEE_ID.
         */
        public final static Property Employee_id = new Property(1, Long.class, "employee_id", false, "EMPLOYEE_ID");
        public final static Property Schedule_id = new Property(2, Long.class, "schedule_id", false, "SCHEDULE_ID");
        /**
         * The start and end date properties are compared with eq in the week lookup, so the stored
         * text must match the query text exactly.
         */
        public final static Property Schedule_start_date = new Property(3, String.class, "schedule_start_date", false, "SCHEDULE_START_DATE");
        public final static Property Schedule_end_date = new Property(4, String.class, "schedule_end_date", false, "SCHEDULE_END_DATE");
        /**
         * The two hour totals are primitive doubles, so they have no null state in the entity or
         * in the table.
         */
        public final static Property Monthly_working_hours = new Property(5, double.class, "monthly_working_hours", false, "MONTHLY_WORKING_HOURS");
        public final static Property Schedule_working_hours = new Property(6, double.class, "schedule_working_hours", false, "SCHEDULE_WORKING_HOURS");
    }

    public EntityScheduleEmployeeDetailsDao(DaoConfig config) {
        super(config);
    }
    
    public EntityScheduleEmployeeDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so setup can run against a database that already
        // has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, so an insert that leaves it NULL gets the
        // next free id; the link and date columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_SCHEDULE_EMPLOYEE_DETAILS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EMPLOYEE_ID\" INTEGER," + // 1: employee_id
                "\"SCHEDULE_ID\" INTEGER," + // 2: schedule_id
                "\"SCHEDULE_START_DATE\" TEXT," + // 3: schedule_start_date
                "\"SCHEDULE_END_DATE\" TEXT," + // 4: schedule_end_date
                "\"MONTHLY_WORKING_HOURS\" REAL NOT NULL ," + // 5: monthly_working_hours
                "\"SCHEDULE_WORKING_HOURS\" REAL NOT NULL );"); // 6: schedule_working_hours
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_SCHEDULE_EMPLOYEE_DETAILS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityScheduleEmployeeDetails entity) {
        // Clear first so that each null field skipped below binds NULL instead of the value from
        // the entity bound before it.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Example: an entity with employee_id 12 and a null schedule_id binds 12 at 2 and leaves 3
        // NULL, which a later Schedule_id.eq lookup never matches.
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(2, employee_id);
        }
 
        Long schedule_id = entity.getSchedule_id();
        if (schedule_id != null) {
            stmt.bindLong(3, schedule_id);
        }
 
        // The date strings are bound as given, with no reformatting, at parameters 4 and 5.
        String schedule_start_date = entity.getSchedule_start_date();
        if (schedule_start_date != null) {
            stmt.bindString(4, schedule_start_date);
        }
 
        String schedule_end_date = entity.getSchedule_end_date();
        if (schedule_end_date != null) {
            stmt.bindString(5, schedule_end_date);
        }
        // The hour totals are bound at 6 and 7 with no null check because primitives always have a
        // value.
        stmt.bindDouble(6, entity.getMonthly_working_hours());
        stmt.bindDouble(7, entity.getSchedule_working_hours());
    }

    /**
     * Same bindings for Android's SQLiteStatement; any change to one overload must be made in the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityScheduleEmployeeDetails entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(2, employee_id);
        }
 
        Long schedule_id = entity.getSchedule_id();
        if (schedule_id != null) {
            stmt.bindLong(3, schedule_id);
        }
 
        String schedule_start_date = entity.getSchedule_start_date();
        if (schedule_start_date != null) {
            stmt.bindString(4, schedule_start_date);
        }
 
        String schedule_end_date = entity.getSchedule_end_date();
        if (schedule_end_date != null) {
            stmt.bindString(5, schedule_end_date);
        }
        stmt.bindDouble(6, entity.getMonthly_working_hours());
        stmt.bindDouble(7, entity.getSchedule_working_hours());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at offset, giving null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityScheduleEmployeeDetails readEntity(Cursor cursor, int offset) {
        // Reads table column k at offset + k; the five nullable columns go through isNull first,
        // and the two REAL NOT NULL columns are read directly.
        EntityScheduleEmployeeDetails entity = new EntityScheduleEmployeeDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // employee_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // schedule_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // schedule_start_date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // schedule_end_date
            cursor.getDouble(offset + 5), // monthly_working_hours
            cursor.getDouble(offset + 6) // schedule_working_hours
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityScheduleEmployeeDetails entity, int offset) {
        // Refills an existing instance field by field in the same order, replacing its id too.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployee_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSchedule_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSchedule_start_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSchedule_end_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMonthly_working_hours(cursor.getDouble(offset + 5));
        entity.setSchedule_working_hours(cursor.getDouble(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityScheduleEmployeeDetails entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so hasKey turns true and later saves
        // address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityScheduleEmployeeDetails entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityScheduleEmployeeDetails entity) {
        // Decides whether the entity counts as already stored: true as soon as an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity's fields, including the id, can be set after construction, which
        // updateKeyAfterInsert and the in-place readEntity need.
        return true;
    }
    
}
