/*
 * Maps DutyRequest objects to rows of the DUTY_REQUEST table through greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's fields into a prepared statement, and
 * readEntity and readKey rebuild them from a cursor. All of these address columns by the same
 * fixed positions, given by the ordinals in Properties, so adding or moving a column means
 * changing each of them together. Rows link to an EmployeeDuties row through EMPLOYEE_DUTY_ID, and
 * EmployeeDuties.getDutyRequests resolves that link through the cached query in
 * _queryEmployeeDuties_DutyRequests.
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
 * DAO for table "DUTY_REQUEST".
 */
public class DutyRequestDao extends AbstractDao<DutyRequest, Long> {

    /**
     * Holds the same name that createTable and dropTable write out in quotes, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "DUTY_REQUEST";

    /**
     * Properties of entity DutyRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EmployeeDutyId = new Property(1, Long.class, "employeeDutyId", false, "EMPLOYEE_DUTY_ID");
        public final static Property BackendId = new Property(2, Long.class, "backendId", false, "BACKEND_ID");
        public final static Property EmployeeId = new Property(3, Long.class, "employeeId", false, "EMPLOYEE_ID");
        /**
         * Primitive long properties map to NOT NULL columns and are always bound; the Long ones
         * above may be null and are left unbound when they are.
         */
        public final static Property Working_date = new Property(4, long.class, "working_date", false, "WORKING_DATE");
        public final static Property Start_date = new Property(5, long.class, "start_date", false, "START_DATE");
        public final static Property Return_date = new Property(6, long.class, "return_date", false, "RETURN_DATE");
        public final static Property From_time = new Property(7, long.class, "from_time", false, "FROM_TIME");
        public final static Property Until_time = new Property(8, long.class, "until_time", false, "UNTIL_TIME");
        public final static Property Reason_for_request = new Property(9, String.class, "reason_for_request", false, "REASON_FOR_REQUEST");
        public final static Property Request_type = new Property(10, int.class, "request_type", false, "REQUEST_TYPE");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Added_by = new Property(12, Long.class, "added_by", false, "ADDED_BY");
        /**
         * A boolean kept in an INTEGER column: bindValues writes 1 or 0, and readEntity turns any
         * non-zero value back into true.
         */
        public final static Property Added_by_manager = new Property(13, boolean.class, "added_by_manager", false, "ADDED_BY_MANAGER");
        public final static Property PositionInAdapter = new Property(14, int.class, "positionInAdapter", false, "POSITION_IN_ADAPTER");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Built on the first relation lookup and reused after that; the lookup method guards its
     * creation with a lock on this DAO.
     */
    private Query<DutyRequest> employeeDuties_DutyRequestsQuery;

    public DutyRequestDao(DaoConfig config) {
        super(config);
    }
    
    public DutyRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id: inserting with
        // a null id lets SQLite pick one, and updateKeyAfterInsert copies it back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DUTY_REQUEST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EMPLOYEE_DUTY_ID\" INTEGER," + // 1: employeeDutyId
                "\"BACKEND_ID\" INTEGER," + // 2: backendId
                "\"EMPLOYEE_ID\" INTEGER," + // 3: employeeId
                "\"WORKING_DATE\" INTEGER NOT NULL ," + // 4: working_date
                "\"START_DATE\" INTEGER NOT NULL ," + // 5: start_date
                "\"RETURN_DATE\" INTEGER NOT NULL ," + // 6: return_date
                "\"FROM_TIME\" INTEGER NOT NULL ," + // 7: from_time
                "\"UNTIL_TIME\" INTEGER NOT NULL ," + // 8: until_time
                "\"REASON_FOR_REQUEST\" TEXT," + // 9: reason_for_request
                "\"REQUEST_TYPE\" INTEGER NOT NULL ," + // 10: request_type
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"ADDED_BY\" INTEGER," + // 12: added_by
                "\"ADDED_BY_MANAGER\" INTEGER NOT NULL ," + // 13: added_by_manager
                "\"POSITION_IN_ADAPTER\" INTEGER NOT NULL );"); // 14: positionInAdapter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "DUTY_REQUEST", which
        // succeeds even when the table is absent; with false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DUTY_REQUEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DutyRequest entity) {
        // The statement is reused across entities, so clearing it first makes every index skipped
        // below a NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, so property ordinal 0 goes to index 1. An unbound id is
            // inserted as NULL, and SQLite then assigns a new row id.
            stmt.bindLong(1, id);
        }
 
        Long employeeDutyId = entity.getEmployeeDutyId();
        if (employeeDutyId != null) {
            stmt.bindLong(2, employeeDutyId);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(3, backendId);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(4, employeeId);
        }
        stmt.bindLong(5, entity.getWorking_date());
        stmt.bindLong(6, entity.getStart_date());
        stmt.bindLong(7, entity.getReturn_date());
        stmt.bindLong(8, entity.getFrom_time());
        stmt.bindLong(9, entity.getUntil_time());
 
        String reason_for_request = entity.getReason_for_request();
        if (reason_for_request != null) {
            // A null reason stays unbound and is stored as NULL; readEntity maps it back to null.
            stmt.bindString(10, reason_for_request);
        }
        stmt.bindLong(11, entity.getRequest_type());
        stmt.bindLong(12, entity.getStatus());
 
        Long added_by = entity.getAdded_by();
        if (added_by != null) {
            stmt.bindLong(13, added_by);
        }
        // true is stored as 1 and false as 0, since the column is NOT NULL and SQLite has no
        // boolean type.
        stmt.bindLong(14, entity.getAdded_by_manager() ? 1L: 0L);
        stmt.bindLong(15, entity.getPositionInAdapter());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a plain Android SQLiteStatement;
     * both must list the same indexes and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DutyRequest entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long employeeDutyId = entity.getEmployeeDutyId();
        if (employeeDutyId != null) {
            stmt.bindLong(2, employeeDutyId);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(3, backendId);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(4, employeeId);
        }
        stmt.bindLong(5, entity.getWorking_date());
        stmt.bindLong(6, entity.getStart_date());
        stmt.bindLong(7, entity.getReturn_date());
        stmt.bindLong(8, entity.getFrom_time());
        stmt.bindLong(9, entity.getUntil_time());
 
        String reason_for_request = entity.getReason_for_request();
        if (reason_for_request != null) {
            stmt.bindString(10, reason_for_request);
        }
        stmt.bindLong(11, entity.getRequest_type());
        stmt.bindLong(12, entity.getStatus());
 
        Long added_by = entity.getAdded_by();
        if (added_by != null) {
            stmt.bindLong(13, added_by);
        }
        stmt.bindLong(14, entity.getAdded_by_manager() ? 1L: 0L);
        stmt.bindLong(15, entity.getPositionInAdapter());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, from the first column of this entity's block in the cursor;
        // a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DutyRequest readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row (0 for a plain query,
        // later in a join), and each column is read at offset + ordinal. Nullable columns are
        // checked with isNull first, so they come back as null instead of 0.
        DutyRequest entity = new DutyRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // employeeDutyId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // backendId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // employeeId
            cursor.getLong(offset + 4), // working_date
            cursor.getLong(offset + 5), // start_date
            cursor.getLong(offset + 6), // return_date
            cursor.getLong(offset + 7), // from_time
            cursor.getLong(offset + 8), // until_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reason_for_request
            cursor.getInt(offset + 10), // request_type
            cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // added_by
            cursor.getShort(offset + 13) != 0, // added_by_manager
            cursor.getInt(offset + 14) // positionInAdapter
        );
        return entity;
    }
     
    /**
     * Overwrites the fields of an existing object from the cursor instead of creating a new one,
     * using the same positions and null checks as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, DutyRequest entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployeeDutyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBackendId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEmployeeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setWorking_date(cursor.getLong(offset + 4));
        entity.setStart_date(cursor.getLong(offset + 5));
        entity.setReturn_date(cursor.getLong(offset + 6));
        entity.setFrom_time(cursor.getLong(offset + 7));
        entity.setUntil_time(cursor.getLong(offset + 8));
        entity.setReason_for_request(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRequest_type(cursor.getInt(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setAdded_by(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        // getShort(...) != 0 reverses the 1/0 encoding done in bindValues.
        entity.setAdded_by_manager(cursor.getShort(offset + 13) != 0);
        entity.setPositionInAdapter(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DutyRequest entity, long rowId) {
        // After an insert, the new SQLite row id is written into the entity, so hasKey then
        // returns true and later update or delete calls find the row. For example, an entity
        // inserted with a null id into an empty table gets id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DutyRequest entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DutyRequest entity) {
        // Only the id is checked, so an entity counts as keyed once it has an id, whether the
        // caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite existing rows of this table.
        return true;
    }
    
    /** Internal query to resolve the "dutyRequests" to-many relationship of EmployeeDuties. */
    public List<DutyRequest> _queryEmployeeDuties_DutyRequests(Long employeeDutyId) {
        // The lock makes sure that two threads calling at the same time build the shared query
        // only once.
        synchronized (this) {
            if (employeeDuties_DutyRequestsQuery == null) {
                QueryBuilder<DutyRequest> queryBuilder = queryBuilder();
                // Builds EMPLOYEE_DUTY_ID = ? with null as the initial value of parameter 0; every
                // call sets that parameter before listing.
                queryBuilder.where(Properties.EmployeeDutyId.eq(null));
                employeeDuties_DutyRequestsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance bound to the calling thread, so setting the
        // parameter here cannot change a query that another thread is running.
        Query<DutyRequest> query = employeeDuties_DutyRequestsQuery.forCurrentThread();
        // The value is the owning EmployeeDuties id, which is what getDutyRequests passes in.
        query.setParameter(0, employeeDutyId);
        return query.list();
    }

}
