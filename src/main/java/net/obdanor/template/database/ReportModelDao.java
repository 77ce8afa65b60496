/*
 * Maps ReportModel to the ten-column REPORT_MODEL table for greenDAO and resolves the to-many list
 * of shifts that ReportWeekShiftModel keeps. The schema methods create and drop the table, the
 * bindValues overloads write an entity into a statement, and readKey and the readEntity overloads
 * read it back from a cursor, all using the column positions fixed by the Properties ordinals.
 * _queryReportWeekShiftModel_ReportModelList builds one query on first use and caches it in a
 * field. It then runs a per-thread copy of that query with the caller's week id.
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
 * DAO for table "REPORT_MODEL".
 */
public class ReportModelDao extends AbstractDao<ReportModel, Long> {

    public static final String TABLENAME = "REPORT_MODEL";

    /**
     * Properties of entity ReportModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both the relation query below and the delete in ReportModel.getReportShift filter on
         * this column.
         */
        public final static Property ReportWeekShiftModelId = new Property(1, Long.class, "reportWeekShiftModelId", false, "REPORT_WEEK_SHIFT_MODEL_ID");
        /**
         * Primitive properties map to NOT NULL columns in createTable and are always bound. Object
         * properties map to nullable columns and are bound only when they are not null.
         */
        public final static Property Working_date = new Property(2, long.class, "working_date", false, "WORKING_DATE");
        public final static Property Shift_name = new Property(3, String.class, "shift_name", false, "SHIFT_NAME");
        public final static Property Role_name = new Property(4, String.class, "role_name", false, "ROLE_NAME");
        public final static Property Start_time = new Property(5, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(6, long.class, "end_time", false, "END_TIME");
        public final static Property Start_time_split = new Property(7, long.class, "start_time_split", false, "START_TIME_SPLIT");
        public final static Property End_time_split = new Property(8, long.class, "end_time_split", false, "END_TIME_SPLIT");
        public final static Property Break_time = new Property(9, int.class, "break_time", false, "BREAK_TIME");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * The relation query method builds this once, on first use, under synchronized (this), and
     * reuses it afterwards.
     */
    private Query<ReportModel> reportWeekShiftModel_ReportModelListQuery;

    public ReportModelDao(DaoConfig config) {
        super(config);
    }
    
    public ReportModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive long and int fields get NOT NULL, so a time can never be stored as missing;
        // the JSON constructor stores 0 for absent values instead.
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REPORT_WEEK_SHIFT_MODEL_ID\" INTEGER," + // 1: reportWeekShiftModelId
                "\"WORKING_DATE\" INTEGER NOT NULL ," + // 2: working_date
                "\"SHIFT_NAME\" TEXT," + // 3: shift_name
                "\"ROLE_NAME\" TEXT," + // 4: role_name
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: start_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 6: end_time
                "\"START_TIME_SPLIT\" INTEGER NOT NULL ," + // 7: start_time_split
                "\"END_TIME_SPLIT\" INTEGER NOT NULL ," + // 8: end_time_split
                "\"BREAK_TIME\" INTEGER NOT NULL );"); // 9: break_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReportModel entity) {
        // Clearing before binding means that every skipped null field goes in as SQL NULL, not as
        // a value left on this reused statement by the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long reportWeekShiftModelId = entity.getReportWeekShiftModelId();
        if (reportWeekShiftModelId != null) {
            stmt.bindLong(2, reportWeekShiftModelId);
        }
        // Primitive fields are bound without a null check, so a value left at 0, such as a time
        // the JSON didn't give, is stored as 0.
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
        // The int break time is widened to long for binding and read back with getInt.
        stmt.bindLong(10, entity.getBreak_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReportModel entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; both must use the
        // same indexes, 1 to 10.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long reportWeekShiftModelId = entity.getReportWeekShiftModelId();
        if (reportWeekShiftModelId != null) {
            stmt.bindLong(2, reportWeekShiftModelId);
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReportModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. The NOT NULL columns are
        // read without an isNull check because they can't hold NULL.
        ReportModel entity = new ReportModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // reportWeekShiftModelId
            cursor.getLong(offset + 2), // working_date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shift_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // role_name
            cursor.getLong(offset + 5), // start_time
            cursor.getLong(offset + 6), // end_time
            cursor.getLong(offset + 7), // start_time_split
            cursor.getLong(offset + 8), // end_time_split
            cursor.getInt(offset + 9) // break_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReportModel entity, int offset) {
        // Fills an existing entity in place instead of creating one, with the same column order as
        // the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReportWeekShiftModelId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWorking_date(cursor.getLong(offset + 2));
        entity.setShift_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStart_time(cursor.getLong(offset + 5));
        entity.setEnd_time(cursor.getLong(offset + 6));
        entity.setStart_time_split(cursor.getLong(offset + 7));
        entity.setEnd_time_split(cursor.getLong(offset + 8));
        entity.setBreak_time(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReportModel entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so an entity inserted with a
        // null id has its key afterwards. ReportModel's JSON constructor leaves the id null when
        // the server sends none.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReportModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReportModel entity) {
        // A null id means the entity has not been stored yet, or that it came from JSON without an
        // id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "reportModelList" to-many relationship of ReportWeekShiftModel. */
    public List<ReportModel> _queryReportWeekShiftModel_ReportModelList(Long reportWeekShiftModelId) {
        // Only the building of the query is locked, so two threads that arrive together still end
        // up with one cached query.
        synchronized (this) {
            if (reportWeekShiftModel_ReportModelListQuery == null) {
                QueryBuilder<ReportModel> queryBuilder = queryBuilder();
                // The null is a placeholder: setParameter(0, ...) below supplies the week id on
                // every call.
                queryBuilder.where(Properties.ReportWeekShiftModelId.eq(null));
                reportWeekShiftModel_ReportModelListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change the value another thread is using.
        Query<ReportModel> query = reportWeekShiftModel_ReportModelListQuery.forCurrentThread();
        query.setParameter(0, reportWeekShiftModelId);
        // For a null week id the comparison is with NULL, which matches no row in SQLite, so the
        // list is empty.
        return query.list();
    }

}
