/*
 * Maps EntityScheduleProjectedSales to and from the ENTITY_SCHEDULE_PROJECTED_SALES SQLite table
 * for greenDAO's AbstractDao. It creates and drops the table, binds an entity's fields to insert
 * and update statements, and rebuilds entities from cursor rows. All three use the same ten-column
 * order, id first and scheduleId last, so adding or moving a column means changing createTable,
 * both bindValues and both readEntity together. After an insert the generated row id is written
 * back into the entity, and getKey returns it from then on.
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
 * DAO for table "ENTITY_SCHEDULE_PROJECTED_SALES".
 */
public class EntityScheduleProjectedSalesDao extends AbstractDao<EntityScheduleProjectedSales, Long> {

    /**
     * createTable and dropTable spell the table name out instead of using this constant, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "ENTITY_SCHEDULE_PROJECTED_SALES";

    /**
     * Properties of entity EntityScheduleProjectedSales.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Monday = new Property(1, double.class, "monday", false, "MONDAY");
        public final static Property Tuesday = new Property(2, double.class, "tuesday", false, "TUESDAY");
        public final static Property Wednesday = new Property(3, double.class, "wednesday", false, "WEDNESDAY");
        public final static Property Thursday = new Property(4, double.class, "thursday", false, "THURSDAY");
        public final static Property Friday = new Property(5, double.class, "friday", false, "FRIDAY");
        public final static Property Saturday = new Property(6, double.class, "saturday", false, "SATURDAY");
        public final static Property Sunday = new Property(7, double.class, "sunday", false, "SUNDAY");
        public final static Property Labor_cost_target = new Property(8, double.class, "labor_cost_target", false, "LABOR_COST_TARGET");
        /**
         * Queried by EntityScheduleProjectedSales to find a schedule's projections; declared Long
         * so the column may hold NULL.
         */
        public final static Property ScheduleId = new Property(9, Long.class, "scheduleId", false, "SCHEDULE_ID");
    }

    public EntityScheduleProjectedSalesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass; there is no attachEntity override here, so loaded
     * entities get no session, and EntityScheduleProjectedSales has no methods that need one.
     */
    public EntityScheduleProjectedSalesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on a database that already has the table; with false it fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so a row inserted with no id bound gets a new rowid; the
        // seven day columns and LABOR_COST_TARGET are NOT NULL REAL because their fields are
        // primitive doubles.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_SCHEDULE_PROJECTED_SALES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MONDAY\" REAL NOT NULL ," + // 1: monday
                "\"TUESDAY\" REAL NOT NULL ," + // 2: tuesday
                "\"WEDNESDAY\" REAL NOT NULL ," + // 3: wednesday
                "\"THURSDAY\" REAL NOT NULL ," + // 4: thursday
                "\"FRIDAY\" REAL NOT NULL ," + // 5: friday
                "\"SATURDAY\" REAL NOT NULL ," + // 6: saturday
                "\"SUNDAY\" REAL NOT NULL ," + // 7: sunday
                "\"LABOR_COST_TARGET\" REAL NOT NULL ," + // 8: labor_cost_target
                "\"SCHEDULE_ID\" INTEGER);"); // 9: scheduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_SCHEDULE_PROJECTED_SALES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityScheduleProjectedSales entity) {
        // The statement is reused across entities, so its bindings are cleared first; otherwise a
        // null id or scheduleId would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which SQLite treats as NULL and, for the primary key,
        // replaces with a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Doubles are always bound, so an entity that was never filled still writes 0.0 for every
        // day.
        stmt.bindDouble(2, entity.getMonday());
        stmt.bindDouble(3, entity.getTuesday());
        stmt.bindDouble(4, entity.getWednesday());
        stmt.bindDouble(5, entity.getThursday());
        stmt.bindDouble(6, entity.getFriday());
        stmt.bindDouble(7, entity.getSaturday());
        stmt.bindDouble(8, entity.getSunday());
        stmt.bindDouble(9, entity.getLabor_cost_target());
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(10, scheduleId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityScheduleProjectedSales entity) {
        // Same bindings as the DatabaseStatement version above, for the SQLiteStatement path; the
        // two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getMonday());
        stmt.bindDouble(3, entity.getTuesday());
        stmt.bindDouble(4, entity.getWednesday());
        stmt.bindDouble(5, entity.getThursday());
        stmt.bindDouble(6, entity.getFriday());
        stmt.bindDouble(7, entity.getSaturday());
        stmt.bindDouble(8, entity.getSunday());
        stmt.bindDouble(9, entity.getLabor_cost_target());
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(10, scheduleId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the id sits at offset
        // + 0; a NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityScheduleProjectedSales readEntity(Cursor cursor, int offset) {
        // Only id and scheduleId are null-checked; the REAL columns are NOT NULL, so getDouble
        // reads them directly. With offset 3, monday comes from cursor column 4 and scheduleId
        // from column 12.
        EntityScheduleProjectedSales entity = new EntityScheduleProjectedSales( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // monday
            cursor.getDouble(offset + 2), // tuesday
            cursor.getDouble(offset + 3), // wednesday
            cursor.getDouble(offset + 4), // thursday
            cursor.getDouble(offset + 5), // friday
            cursor.getDouble(offset + 6), // saturday
            cursor.getDouble(offset + 7), // sunday
            cursor.getDouble(offset + 8), // labor_cost_target
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // scheduleId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityScheduleProjectedSales entity, int offset) {
        // Refills an existing instance column by column, with the same mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMonday(cursor.getDouble(offset + 1));
        entity.setTuesday(cursor.getDouble(offset + 2));
        entity.setWednesday(cursor.getDouble(offset + 3));
        entity.setThursday(cursor.getDouble(offset + 4));
        entity.setFriday(cursor.getDouble(offset + 5));
        entity.setSaturday(cursor.getDouble(offset + 6));
        entity.setSunday(cursor.getDouble(offset + 7));
        entity.setLabor_cost_target(cursor.getDouble(offset + 8));
        entity.setScheduleId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityScheduleProjectedSales entity, long rowId) {
        // Writes the generated row id back, so hasKey becomes true and a later update targets this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityScheduleProjectedSales entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityScheduleProjectedSales entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
