/*
 * Maps ReportWeekShiftModel entities to the REPORT_WEEK_SHIFT_MODEL table through greenDAO's
 * AbstractDao, with a Long key stored in _id. Writes go through bindValues, which fills parameters
 * 1 to 6 in the createTable column order. Reads go through readKey and readEntity at cursor
 * offsets 0 to 5, matching the Properties ordinals, so a column change must be made in all four
 * places. The DAO also serves the to-many relation from a monthly total row to its weeks: the
 * relation method builds one parameterized query on first use, caches it, and reruns it on each
 * call with the parent id.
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

public class ReportWeekShiftModelDao extends AbstractDao<ReportWeekShiftModel, Long> {

    public static final String TABLENAME = "REPORT_WEEK_SHIFT_MODEL";

    /**
     * Built lazily under the DAO's lock in the relation method and reused afterwards; it is null
     * until the first call.
     */
    private Query<ReportWeekShiftModel> reportTotalHourAndBarShiftModel_ReportWeekShiftModelListQuery;

    /**
     * Given to every attached entity; it is null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public ReportWeekShiftModelDao(DaoConfig config) {
        super(config);
    }

    public ReportWeekShiftModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // REPORT_TOTAL_HOUR_AND_SHIFT_ID is a plain nullable INTEGER with no foreign key clause,
        // so SQLite does not check that the parent row exists. TOTAL_HOUR is also nullable, while
        // WEEK, YEAR and TOTAL_SHIFTS are NOT NULL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT_WEEK_SHIFT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WEEK\" INTEGER NOT NULL ," + // 1: week
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"TOTAL_HOUR\" TEXT," + // 3: total_hour
                "\"TOTAL_SHIFTS\" INTEGER NOT NULL ," + // 4: total_shifts
                "\"REPORT_TOTAL_HOUR_AND_SHIFT_ID\" INTEGER);"); // 5: reportTotalHourAndShiftId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_WEEK_SHIFT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReportWeekShiftModel entity) {
        // Nulls are written by skipping a bind, so without clearing, a reused statement would keep
        // the previous entity's id, total_hour or parent id.
        stmt.clearBindings();

        // Entities from the JSON constructor always carry a non-null id, possibly -1, so SQLite
        // assigns a rowid only for instances built with a null id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeek());
        stmt.bindLong(3, entity.getYear());

        String total_hour = entity.getTotal_hour();
        if (total_hour != null) {
            stmt.bindString(4, total_hour);
        }
        stmt.bindLong(5, entity.getTotal_shifts());

        // Parameter 6 stays NULL for a week with no parent, and such rows never match the relation
        // query's equality test.
        Long reportTotalHourAndShiftId = entity.getReportTotalHourAndShiftId();
        if (reportTotalHourAndShiftId != null) {
            stmt.bindLong(6, reportTotalHourAndShiftId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android statement type; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReportWeekShiftModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeek());
        stmt.bindLong(3, entity.getYear());

        String total_hour = entity.getTotal_hour();
        if (total_hour != null) {
            stmt.bindString(4, total_hour);
        }
        stmt.bindLong(5, entity.getTotal_shifts());

        Long reportTotalHourAndShiftId = entity.getReportTotalHourAndShiftId();
        if (reportTotalHourAndShiftId != null) {
            stmt.bindLong(6, reportTotalHourAndShiftId);
        }
    }

    /**
     * Hands this DAO's session to each loaded or inserted entity so its relation getter, delete,
     * refresh and update can run.
     */
    @Override
    protected final void attachEntity(ReportWeekShiftModel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReportWeekShiftModel readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 5 follow the column order. The nullable columns (id, total_hour, parent id)
        // map SQL NULL to null, and the NOT NULL int columns are read directly.
        ReportWeekShiftModel entity = new ReportWeekShiftModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // week
                cursor.getInt(offset + 2), // year
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // total_hour
                cursor.getInt(offset + 4), // total_shifts
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // reportTotalHourAndShiftId
        );
        return entity;
    }

    /**
     * Refills an existing instance in place instead of constructing a new one.
     */
    @Override
    public void readEntity(Cursor cursor, ReportWeekShiftModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeek(cursor.getInt(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setTotal_hour(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal_shifts(cursor.getInt(offset + 4));
        entity.setReportTotalHourAndShiftId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    /**
     * Stores the rowid SQLite returned, which for an INTEGER PRIMARY KEY is the key itself; an
     * explicit id of -1 stays -1, while a null id becomes the assigned rowid.
     */
    @Override
    protected final Long updateKeyAfterInsert(ReportWeekShiftModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReportWeekShiftModel entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Dereferences the entity, so unlike getKey it throws on null.
     */
    @Override
    public boolean hasKey(ReportWeekShiftModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "reportWeekShiftModelList" to-many relationship of ReportTotalHourAndBarShiftModel.
     */
    public List<ReportWeekShiftModel> _queryReportTotalHourAndBarShiftModel_ReportWeekShiftModelList(Long totalHourAndBarShiftId) {
        // The lock only guards building the shared Query, so concurrent first calls build it once.
        synchronized (this) {
            if (reportTotalHourAndBarShiftModel_ReportWeekShiftModelListQuery == null) {
                QueryBuilder<ReportWeekShiftModel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ReportTotalHourAndShiftId.eq(null));
                // T is the alias greenDAO gives the entity table in its generated SELECT, so
                // results come back ascending by week number.
                queryBuilder.orderRaw("T.'WEEK' ASC");
                reportTotalHourAndBarShiftModel_ReportWeekShiftModelListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter does not disturb other threads using the cached query.
        Query<ReportWeekShiftModel> query = reportTotalHourAndBarShiftModel_ReportWeekShiftModelListQuery.forCurrentThread();
        // Parameter 0 is the ReportTotalHourAndShiftId condition from the builder, now set to the
        // requested parent id.
        query.setParameter(0, totalHourAndBarShiftId);
        // For example, a parent id of 42 returns every week row whose
        // REPORT_TOTAL_HOUR_AND_SHIFT_ID is 42, lowest week first; no matches give an empty list.
        return query.list();
    }


    /**
     * Properties of entity ReportWeekShiftModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * each ordinal equals the cursor offset and column position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Week = new Property(1, int.class, "week", false, "WEEK");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Total_hour = new Property(3, String.class, "total_hour", false, "TOTAL_HOUR");
        public final static Property Total_shifts = new Property(4, int.class, "total_shifts", false, "TOTAL_SHIFTS");
        /**
         * Used by both the relation query and ReportWeekShiftModel.getAllReportWeekShift(Long) to
         * filter weeks by their parent.
         */
        public final static Property ReportTotalHourAndShiftId = new Property(5, Long.class, "reportTotalHourAndShiftId", false, "REPORT_TOTAL_HOUR_AND_SHIFT_ID");
    }

}
