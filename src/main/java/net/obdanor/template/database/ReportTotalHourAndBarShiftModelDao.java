/*
 * Maps ReportTotalHourAndBarShiftModel entities to the REPORT_TOTAL_HOUR_AND_BAR_SHIFT_MODEL
 * SQLite table through greenDAO's AbstractDao, using a Long key stored in _id. createTable and
 * dropTable issue the DDL. On writes greenDAO calls bindValues to fill statement parameters 1 to 5
 * in column order. On reads it calls readKey and readEntity with a cursor offset, so the column
 * order in createTable, the bind indexes, the cursor offsets and the Properties ordinals must all
 * agree. After an insert, updateKeyAfterInsert copies the SQLite rowid back into the entity, and
 * attachEntity gives each loaded or inserted entity this DAO's session.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReportTotalHourAndBarShiftModelDao extends AbstractDao<ReportTotalHourAndBarShiftModel, Long> {

    public static final String TABLENAME = "REPORT_TOTAL_HOUR_AND_BAR_SHIFT_MODEL";

    /**
     * Session handed to entities in attachEntity; it stays null when the single-argument
     * constructor is used, so entities attached through such a DAO receive a null session.
     */
    private DaoSession daoSession;


    public ReportTotalHourAndBarShiftModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it to entities; the superclass receives it as
     * well.
     */
    public ReportTotalHourAndBarShiftModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing. Because _id is INTEGER
        // PRIMARY KEY it aliases the SQLite rowid, so inserting a NULL id lets SQLite assign one;
        // TOTAL_HOUR is the only other nullable column.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT_TOTAL_HOUR_AND_BAR_SHIFT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MONTH\" INTEGER NOT NULL ," + // 1: month
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"TOTAL_HOUR\" TEXT," + // 3: total_hour
                "\"TOTAL_SHIFTS\" INTEGER NOT NULL );"); // 4: total_shifts
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_TOTAL_HOUR_AND_BAR_SHIFT_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Parameter indexes are 1-based and follow the createTable column order, so MONTH, which is
     * ordinal 1 in Properties, is parameter 2 here.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReportTotalHourAndBarShiftModel entity) {
        // Nulls are written by skipping a bind, which only leaves the parameter NULL if the
        // previous entity's value on this reused statement was cleared first.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite picks the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMonth());
        stmt.bindLong(3, entity.getYear());
 
        String total_hour = entity.getTotal_hour();
        if (total_hour != null) {
            stmt.bindString(4, total_hour);
        }
        stmt.bindLong(5, entity.getTotal_shifts());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android statement type; the two must
     * be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReportTotalHourAndBarShiftModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMonth());
        stmt.bindLong(3, entity.getYear());
 
        String total_hour = entity.getTotal_hour();
        if (total_hour != null) {
            stmt.bindString(4, total_hour);
        }
        stmt.bindLong(5, entity.getTotal_shifts());
    }

    /**
     * After the superclass step, gives the entity this DAO's session so its session-dependent
     * methods can run.
     */
    @Override
    protected final void attachEntity(ReportTotalHourAndBarShiftModel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first of this entity's columns, counted from offset, so the entity's columns
     * may start anywhere in the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReportTotalHourAndBarShiftModel readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 4 match the column order. id and total_hour map SQL NULL to Java null,
        // while the int columns are read with getInt directly because the schema declares them NOT
        // NULL.
        ReportTotalHourAndBarShiftModel entity = new ReportTotalHourAndBarShiftModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // month
            cursor.getInt(offset + 2), // year
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // total_hour
            cursor.getInt(offset + 4) // total_shifts
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place instead of creating a new one, with the same offsets
     * as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, ReportTotalHourAndBarShiftModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMonth(cursor.getInt(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setTotal_hour(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal_shifts(cursor.getInt(offset + 4));
     }
    
    /**
     * Receives the rowid SQLite returned after an insert; since _id aliases the rowid this is the
     * key, e.g. a row inserted with a null id that SQLite numbers 7 leaves the entity's id at 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(ReportTotalHourAndBarShiftModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity, whereas hasKey dereferences the entity and would throw.
     */
    @Override
    public Long getKey(ReportTotalHourAndBarShiftModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ReportTotalHourAndBarShiftModel entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO issue UPDATE statements for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity ReportTotalHourAndBarShiftModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset and column position used above, and the last argument
         * is the SQL column name, which must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Month = new Property(1, int.class, "month", false, "MONTH");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Total_hour = new Property(3, String.class, "total_hour", false, "TOTAL_HOUR");
        public final static Property Total_shifts = new Property(4, int.class, "total_shifts", false, "TOTAL_SHIFTS");
    }

}
