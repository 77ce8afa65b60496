/*
 * Maps ScheduleEntry objects to rows of the SCHEDULE_ENTRY table and back for greenDAO's
 * AbstractDao. bindValues fills insert and update statements, readKey and readEntity build or
 * refresh objects from cursor rows, and updateKeyAfterInsert stores the new row id. The column
 * order in Properties is repeated in createTable, both bindValues overloads and both readEntity
 * methods, so any column change has to be made in all of them. The entity has no relations, so
 * unlike the other DAOs here this one keeps no session and has no join queries.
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
 * DAO for table "SCHEDULE_ENTRY".
 */
public class ScheduleEntryDao extends AbstractDao<ScheduleEntry, Long> {

    public static final String TABLENAME = "SCHEDULE_ENTRY";

    /**
     * Properties of entity ScheduleEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Working_date = new Property(1, long.class, "working_date", false, "WORKING_DATE");
        public final static Property Shift_name = new Property(2, String.class, "shift_name", false, "SHIFT_NAME");
        public final static Property Role_name = new Property(3, String.class, "role_name", false, "ROLE_NAME");
        public final static Property Start_time = new Property(4, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(5, long.class, "end_time", false, "END_TIME");
        public final static Property Start_time_split = new Property(6, long.class, "start_time_split", false, "START_TIME_SPLIT");
        public final static Property End_time_split = new Property(7, long.class, "end_time_split", false, "END_TIME_SPLIT");
        public final static Property Break_time = new Property(8, int.class, "break_time", false, "BREAK_TIME");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property Break_is_paid = new Property(9, boolean.class, "break_is_paid", false, "BREAK_IS_PAID");
        /**
         * Stored as its own column, so the position read back is the one that was saved, not one
         * recomputed from working_date.
         */
        public final static Property PositionInAdapter = new Property(10, int.class, "positionInAdapter", false, "POSITION_IN_ADAPTER");
    }

    public ScheduleEntryDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleEntryDao(DaoConfig config, DaoSession daoSession) {
        // The session goes to the base class only; this DAO keeps no reference, since it attaches
        // nothing to its entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an entry inserted without an id
        // gets a row id from SQLite; only shift_name and role_name may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORKING_DATE\" INTEGER NOT NULL ," + // 1: working_date
                "\"SHIFT_NAME\" TEXT," + // 2: shift_name
                "\"ROLE_NAME\" TEXT," + // 3: role_name
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: start_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: end_time
                "\"START_TIME_SPLIT\" INTEGER NOT NULL ," + // 6: start_time_split
                "\"END_TIME_SPLIT\" INTEGER NOT NULL ," + // 7: end_time_split
                "\"BREAK_TIME\" INTEGER NOT NULL ," + // 8: break_time
                "\"BREAK_IS_PAID\" INTEGER NOT NULL ," + // 9: break_is_paid
                "\"POSITION_IN_ADAPTER\" INTEGER NOT NULL );"); // 10: positionInAdapter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEntry entity) {
        // Clearing first matters because the statement is reused: a null shift_name or role_name
        // leaves its index unbound, which must mean NULL, not the previous entity's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Indexes are ordinals plus one: working_date, ordinal 1, binds at 2, and
        // positionInAdapter, ordinal 10, binds at 11.
        stmt.bindLong(2, entity.getWorking_date());
 
        String shift_name = entity.getShift_name();
        if (shift_name != null) {
            stmt.bindString(3, shift_name);
        }
 
        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(4, role_name);
        }
        stmt.bindLong(5, entity.getStart_time());
        stmt.bindLong(6, entity.getEnd_time());
        stmt.bindLong(7, entity.getStart_time_split());
        stmt.bindLong(8, entity.getEnd_time_split());
        stmt.bindLong(9, entity.getBreak_time());
        // true binds 1 and false binds 0 into the NOT NULL column.
        stmt.bindLong(10, entity.getBreak_is_paid() ? 1L: 0L);
        stmt.bindLong(11, entity.getPositionInAdapter());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEntry entity) {
        // Same bindings for the platform SQLiteStatement; both overloads must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWorking_date());
 
        String shift_name = entity.getShift_name();
        if (shift_name != null) {
            stmt.bindString(3, shift_name);
        }
 
        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(4, role_name);
        }
        stmt.bindLong(5, entity.getStart_time());
        stmt.bindLong(6, entity.getEnd_time());
        stmt.bindLong(7, entity.getStart_time_split());
        stmt.bindLong(8, entity.getEnd_time_split());
        stmt.bindLong(9, entity.getBreak_time());
        stmt.bindLong(10, entity.getBreak_is_paid() ? 1L: 0L);
        stmt.bindLong(11, entity.getPositionInAdapter());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 past offset holds _id; NULL maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEntry readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly; for break_is_paid any nonzero value, not just 1, is
        // read as true.
        ScheduleEntry entity = new ScheduleEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // working_date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shift_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // role_name
            cursor.getLong(offset + 4), // start_time
            cursor.getLong(offset + 5), // end_time
            cursor.getLong(offset + 6), // start_time_split
            cursor.getLong(offset + 7), // end_time_split
            cursor.getInt(offset + 8), // break_time
            cursor.getShort(offset + 9) != 0, // break_is_paid
            cursor.getInt(offset + 10) // positionInAdapter
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEntry entity, int offset) {
        // Overwrites all eleven fields of the given instance with the row's values, using the same
        // mapping as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorking_date(cursor.getLong(offset + 1));
        entity.setShift_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRole_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart_time(cursor.getLong(offset + 4));
        entity.setEnd_time(cursor.getLong(offset + 5));
        entity.setStart_time_split(cursor.getLong(offset + 6));
        entity.setEnd_time_split(cursor.getLong(offset + 7));
        entity.setBreak_time(cursor.getInt(offset + 8));
        entity.setBreak_is_paid(cursor.getShort(offset + 9) != 0);
        entity.setPositionInAdapter(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEntry entity, long rowId) {
        // rowId is the key itself, because _id aliases the SQLite row id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEntry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEntry entity) {
        // Expects a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
