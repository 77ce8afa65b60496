/*
 * Maps EntityDashboardNextShift objects to ENTITY_DASHBOARD_NEXT_SHIFT rows for greenDAO's
 * AbstractDao, and answers the to-many query that lists the shifts of one dashboard. Writes go
 * through bindValues, and reads go through readKey and the two readEntity methods. An insert with
 * a null id gets its row id written back by updateKeyAfterInsert.
 * _queryDashboardModel_NextShiftList builds its query once, shares it across calls, and takes a
 * per-thread copy before setting the dashboard id. The column order must stay the same in
 * createTable, Properties, bindValues and readEntity.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ENTITY_DASHBOARD_NEXT_SHIFT".
 */
public class EntityDashboardNextShiftDao extends AbstractDao<EntityDashboardNextShift, Long> {

    /**
     * The name is spelled out again in createTable and dropTable, and all three must agree.
     */
    public static final String TABLENAME = "ENTITY_DASHBOARD_NEXT_SHIFT";

    /**
     * Properties of entity EntityDashboardNextShift.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Links a shift to its dashboard; _queryDashboardModel_NextShiftList filters on this
         * column.
         */
        public final static Property DashboardId = new Property(1, Long.class, "dashboardId", false, "DASHBOARD_ID");
        public final static Property Working_date = new Property(2, long.class, "working_date", false, "WORKING_DATE");
        public final static Property Shift_name = new Property(3, String.class, "shift_name", false, "SHIFT_NAME");
        public final static Property Role_name = new Property(4, String.class, "role_name", false, "ROLE_NAME");
        public final static Property Start_time = new Property(5, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(6, long.class, "end_time", false, "END_TIME");
        public final static Property Start_time_split = new Property(7, long.class, "start_time_split", false, "START_TIME_SPLIT");
        public final static Property End_time_split = new Property(8, long.class, "end_time_split", false, "END_TIME_SPLIT");
        /**
         * An int on the entity, stored as INTEGER and read back with getInt.
         */
        public final static Property Break_time = new Property(9, int.class, "break_time", false, "BREAK_TIME");
        public final static Property Break_is_paid = new Property(10, boolean.class, "break_is_paid", false, "BREAK_IS_PAID");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first relation lookup and then reused; its creation is guarded by the
     * lock on this DAO.
     */
    private Query<EntityDashboardNextShift> dashboardModel_NextShiftListQuery;

    public EntityDashboardNextShiftDao(DaoConfig config) {
        super(config);
    }
    
    public EntityDashboardNextShiftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL, so binding NULL on insert makes SQLite pick the row id. Every
        // primitive field maps to a NOT NULL column, while DASHBOARD_ID, SHIFT_NAME and ROLE_NAME
        // may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_DASHBOARD_NEXT_SHIFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DASHBOARD_ID\" INTEGER," + // 1: dashboardId
                "\"WORKING_DATE\" INTEGER NOT NULL ," + // 2: working_date
                "\"SHIFT_NAME\" TEXT," + // 3: shift_name
                "\"ROLE_NAME\" TEXT," + // 4: role_name
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: start_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 6: end_time
                "\"START_TIME_SPLIT\" INTEGER NOT NULL ," + // 7: start_time_split
                "\"END_TIME_SPLIT\" INTEGER NOT NULL ," + // 8: end_time_split
                "\"BREAK_TIME\" INTEGER NOT NULL ," + // 9: break_time
                "\"BREAK_IS_PAID\" INTEGER NOT NULL );"); // 10: break_is_paid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_DASHBOARD_NEXT_SHIFT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityDashboardNextShift entity) {
        // Statements are reused, so clearing keeps skipped null values NULL instead of the
        // previous row's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // dashboardId is a Long; a null one is stored as NULL, and since SQL equality never
        // matches NULL, such a row is never returned by the nextShiftList query.
        Long dashboardId = entity.getDashboardId();
        if (dashboardId != null) {
            stmt.bindLong(2, dashboardId);
        }
        stmt.bindLong(3, entity.getWorking_date());
 
        String shift_name = entity.getShift_name();
        if (shift_name != null) {
            stmt.bindString(4, shift_name);
        }
 
        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(5, role_name);
        }
        stmt.bindLong(6, entity.getStart_time());
        stmt.bindLong(7, entity.getEnd_time());
        stmt.bindLong(8, entity.getStart_time_split());
        stmt.bindLong(9, entity.getEnd_time_split());
        stmt.bindLong(10, entity.getBreak_time());
        // Stored as 1 or 0, and read back as true for any nonzero value.
        stmt.bindLong(11, entity.getBreak_is_paid() ? 1L: 0L);
    }

    /**
     * Binds the same values for Android's SQLiteStatement; change both overloads together,
     * position for position.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityDashboardNextShift entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long dashboardId = entity.getDashboardId();
        if (dashboardId != null) {
            stmt.bindLong(2, dashboardId);
        }
        stmt.bindLong(3, entity.getWorking_date());
 
        String shift_name = entity.getShift_name();
        if (shift_name != null) {
            stmt.bindString(4, shift_name);
        }
 
        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(5, role_name);
        }
        stmt.bindLong(6, entity.getStart_time());
        stmt.bindLong(7, entity.getEnd_time());
        stmt.bindLong(8, entity.getStart_time_split());
        stmt.bindLong(9, entity.getEnd_time_split());
        stmt.bindLong(10, entity.getBreak_time());
        stmt.bindLong(11, entity.getBreak_is_paid() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start; with offset 2, working_date is read from
        // column 4 and break_is_paid from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityDashboardNextShift readEntity(Cursor cursor, int offset) {
        // Creates a new entity; NULL text and Long columns become null, while NOT NULL columns are
        // read directly.
        EntityDashboardNextShift entity = new EntityDashboardNextShift( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dashboardId
            cursor.getLong(offset + 2), // working_date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shift_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // role_name
            cursor.getLong(offset + 5), // start_time
            cursor.getLong(offset + 6), // end_time
            cursor.getLong(offset + 7), // start_time_split
            cursor.getLong(offset + 8), // end_time_split
            cursor.getInt(offset + 9), // break_time
            cursor.getShort(offset + 10) != 0 // break_is_paid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityDashboardNextShift entity, int offset) {
        // Refills an existing entity in place, using the same positions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDashboardId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWorking_date(cursor.getLong(offset + 2));
        entity.setShift_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStart_time(cursor.getLong(offset + 5));
        entity.setEnd_time(cursor.getLong(offset + 6));
        entity.setStart_time_split(cursor.getLong(offset + 7));
        entity.setEnd_time_split(cursor.getLong(offset + 8));
        entity.setBreak_time(cursor.getInt(offset + 9));
        entity.setBreak_is_paid(cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityDashboardNextShift entity, long rowId) {
        // Example: inserting a shift with a null id into a table whose largest _id is 9 normally
        // yields row id 10, which is stored on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityDashboardNextShift entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityDashboardNextShift entity) {
        // True once the entity holds an id; the entity must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "nextShiftList" to-many relationship of DashboardModel. */
    public List<EntityDashboardNextShift> _queryDashboardModel_NextShiftList(Long dashboardId) {
        // Locking on the DAO keeps two threads from both building the query on first use.
        synchronized (this) {
            if (dashboardModel_NextShiftListQuery == null) {
                QueryBuilder<EntityDashboardNextShift> queryBuilder = queryBuilder();
                // The equality on DASHBOARD_ID becomes the query's only parameter, index 0, which
                // setParameter sets on every call.
                queryBuilder.where(Properties.DashboardId.eq(null));
                dashboardModel_NextShiftListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query owned by the calling thread, so setting a parameter
        // here does not change what another thread's call reads.
        Query<EntityDashboardNextShift> query = dashboardModel_NextShiftListQuery.forCurrentThread();
        query.setParameter(0, dashboardId);
        return query.list();
    }

}
