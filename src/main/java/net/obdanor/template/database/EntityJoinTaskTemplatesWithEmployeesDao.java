/*
 * Converts rows of a three-column SQLite table to and from EntityJoinTaskTemplatesWithEmployees
 * objects for greenDAO's AbstractDao. Each row pairs a task template ID with an employee ID under
 * an auto-assigned key. createTable and dropTable handle the schema. The base class calls
 * bindValues to fill write statements, readKey and the readEntity methods to decode cursor rows,
 * and updateKeyAfterInsert to give the entity its new key. The table carries no unique constraint,
 * so the same pair may appear in several rows.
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
 * DAO for table "ENTITY_JOIN_TASK_TEMPLATES_WITH_EMPLOYEES".
 */
public class EntityJoinTaskTemplatesWithEmployeesDao extends AbstractDao<EntityJoinTaskTemplatesWithEmployees, Long> {

    public static final String TABLENAME = "ENTITY_JOIN_TASK_TEMPLATES_WITH_EMPLOYEES";

    /**
     * Properties of entity EntityJoinTaskTemplatesWithEmployees.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskTemplateId = new Property(1, Long.class, "taskTemplateId", false, "TASK_TEMPLATE_ID");
        public final static Property EmployeeId = new Property(2, Long.class, "employeeId", false, "EMPLOYEE_ID");
    }

    public EntityJoinTaskTemplatesWithEmployeesDao(DaoConfig config) {
        super(config);
    }
    
    public EntityJoinTaskTemplatesWithEmployeesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding IF NOT EXISTS makes creating an existing table a no-op instead of an SQLite
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both ID columns may hold NULL. AUTOINCREMENT stops SQLite from reusing a deleted row's
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_JOIN_TASK_TEMPLATES_WITH_EMPLOYEES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_TEMPLATE_ID\" INTEGER," + // 1: taskTemplateId
                "\"EMPLOYEE_ID\" INTEGER);"); // 2: employeeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_JOIN_TASK_TEMPLATES_WITH_EMPLOYEES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityJoinTaskTemplatesWithEmployees entity) {
        // Statements are reused across entities, so clearing first turns each skipped null field
        // into NULL instead of whatever the last entity bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, nothing is bound at index 1, and SQLite generates _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long taskTemplateId = entity.getTaskTemplateId();
        if (taskTemplateId != null) {
            stmt.bindLong(2, taskTemplateId);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(3, employeeId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's statement class; change them
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityJoinTaskTemplatesWithEmployees entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long taskTemplateId = entity.getTaskTemplateId();
        if (taskTemplateId != null) {
            stmt.bindLong(2, taskTemplateId);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(3, employeeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new object from the three columns at offset, offset + 1 and offset + 2. For offset
     * 6, taskTemplateId is read from column 7.
     */
    @Override
    public EntityJoinTaskTemplatesWithEmployees readEntity(Cursor cursor, int offset) {
        EntityJoinTaskTemplatesWithEmployees entity = new EntityJoinTaskTemplatesWithEmployees( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // taskTemplateId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // employeeId
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place, overwriting each field, nulls included.
     */
    @Override
    public void readEntity(Cursor cursor, EntityJoinTaskTemplatesWithEmployees entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskTemplateId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEmployeeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /**
     * After insert, SQLite's row id, for example 15, becomes the entity's id and is returned as
     * the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(EntityJoinTaskTemplatesWithEmployees entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity, and null for an entity not yet given an id.
     */
    @Override
    public Long getKey(EntityJoinTaskTemplatesWithEmployees entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Becomes true once an id has been set by the caller, an insert or a read.
     */
    @Override
    public boolean hasKey(EntityJoinTaskTemplatesWithEmployees entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks the entity as updatable through its setters, as the key write-back and
     * in-place read require.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
