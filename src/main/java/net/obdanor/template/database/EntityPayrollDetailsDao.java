/*
 * Maps EntityPayrollDetails objects to rows of a four-column SQLite table through greenDAO's
 * AbstractDao, which calls bindValues when writing and readKey or readEntity when reading. The
 * Properties ordinals set the column order that createTable, both bindValues variants and
 * readEntity share. The key is a nullable Long, so an entity without an id is written with the _id
 * parameter left unbound, and updateKeyAfterInsert then copies the row id SQLite assigned back
 * into it. The employee id is kept as a plain nullable column, and no relation is resolved from
 * it.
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
 * DAO for table "ENTITY_PAYROLL_DETAILS".
 */
public class EntityPayrollDetailsDao extends AbstractDao<EntityPayrollDetails, Long> {

    public static final String TABLENAME = "ENTITY_PAYROLL_DETAILS";

    /**
     * Properties of entity EntityPayrollDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A boxed Long, so the column has no NOT NULL and a payroll row may have no employee.
         */
        public final static Property EmployeeId = new Property(1, Long.class, "employeeId", false, "EMPLOYEE_ID");
        /**
         * Primitive int and double for the last two properties, which is why their columns are
         * declared NOT NULL and are read without an isNull check.
         */
        public final static Property Payment_frequency = new Property(2, int.class, "payment_frequency", false, "PAYMENT_FREQUENCY");
        public final static Property Payment_amount = new Property(3, double.class, "payment_amount", false, "PAYMENT_AMOUNT");
    }

    public EntityPayrollDetailsDao(DaoConfig config) {
        super(config);
    }
    
    public EntityPayrollDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "ENTITY_PAYROLL_DETAILS" (...), so running it against an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so inserting NULL there makes SQLite choose
        // the row id itself.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_PAYROLL_DETAILS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EMPLOYEE_ID\" INTEGER," + // 1: employeeId
                "\"PAYMENT_FREQUENCY\" INTEGER NOT NULL ," + // 2: payment_frequency
                "\"PAYMENT_AMOUNT\" REAL NOT NULL );"); // 3: payment_amount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_PAYROLL_DETAILS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityPayrollDetails entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound,
        // so without clearing, a null id or employeeId would silently take the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound parameter is NULL, so a new entity with no id gets a key picked by SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(2, employeeId);
        }
        // The int frequency is widened to long because only bindLong exists for integers.
        stmt.bindLong(3, entity.getPayment_frequency());
        stmt.bindDouble(4, entity.getPayment_amount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityPayrollDetails entity) {
        // Same binding as the DatabaseStatement variant, for a raw Android statement; the two must
        // stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(2, employeeId);
        }
        stmt.bindLong(3, entity.getPayment_frequency());
        stmt.bindDouble(4, entity.getPayment_amount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, 0 for a plain query of
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityPayrollDetails readEntity(Cursor cursor, int offset) {
        EntityPayrollDetails entity = new EntityPayrollDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // employeeId
            cursor.getInt(offset + 2), // payment_frequency
            cursor.getDouble(offset + 3) // payment_amount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityPayrollDetails entity, int offset) {
        // Fills an existing instance in place instead of creating one, using the same column
        // offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployeeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPayment_frequency(cursor.getInt(offset + 2));
        entity.setPayment_amount(cursor.getDouble(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityPayrollDetails entity, long rowId) {
        // Copies the insert's row id into the entity, so a later update or delete finds the row;
        // for example, an insert returning row id 8 leaves getId() at 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityPayrollDetails entity) {
        // Null-safe, unlike hasKey, which dereferences the entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityPayrollDetails entity) {
        // False only for an entity whose id is still null, i.e. one written with no key of its
        // own.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
