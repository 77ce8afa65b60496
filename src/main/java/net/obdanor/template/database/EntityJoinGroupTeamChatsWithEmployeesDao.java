/*
 * Converts rows of a three-column SQLite table to and from EntityJoinGroupTeamChatsWithEmployees
 * objects for greenDAO's AbstractDao. Each row pairs a group ID with an employee ID under an
 * auto-assigned key. createTable and dropTable set up and remove the schema. The base class uses
 * bindValues for writes, readKey and readEntity for cursor rows, and updateKeyAfterInsert to pass
 * SQLite's new row id to the entity. No constraint prevents the same group and employee from being
 * linked more than once.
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
 * DAO for table "ENTITY_JOIN_GROUP_TEAM_CHATS_WITH_EMPLOYEES".
 */
public class EntityJoinGroupTeamChatsWithEmployeesDao extends AbstractDao<EntityJoinGroupTeamChatsWithEmployees, Long> {

    public static final String TABLENAME = "ENTITY_JOIN_GROUP_TEAM_CHATS_WITH_EMPLOYEES";

    /**
     * Properties of entity EntityJoinGroupTeamChatsWithEmployees.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupID = new Property(1, Long.class, "groupID", false, "GROUP_ID");
        public final static Property EmployeeID = new Property(2, Long.class, "employeeID", false, "EMPLOYEE_ID");
    }

    public EntityJoinGroupTeamChatsWithEmployeesDao(DaoConfig config) {
        super(config);
    }
    
    public EntityJoinGroupTeamChatsWithEmployeesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create into a no-op; without it an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID and EMPLOYEE_ID accept NULL. Under AUTOINCREMENT, keys keep rising and are not
        // reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_JOIN_GROUP_TEAM_CHATS_WITH_EMPLOYEES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupID
                "\"EMPLOYEE_ID\" INTEGER);"); // 2: employeeID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_JOIN_GROUP_TEAM_CHATS_WITH_EMPLOYEES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityJoinGroupTeamChatsWithEmployees entity) {
        // The same compiled statement serves many entities, so clearing it makes every parameter
        // left unbound below NULL rather than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Skipping a null id leaves _id as NULL, so SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindLong(2, groupID);
        }
 
        Long employeeID = entity.getEmployeeID();
        if (employeeID != null) {
            stmt.bindLong(3, employeeID);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's statement class; the two must bind
     * identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityJoinGroupTeamChatsWithEmployees entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindLong(2, groupID);
        }
 
        Long employeeID = entity.getEmployeeID();
        if (employeeID != null) {
            stmt.bindLong(3, employeeID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads a fresh object from the three columns starting at offset. With offset 0 on a plain
     * query, columns 0, 1 and 2 give id, groupID and employeeID.
     */
    @Override
    public EntityJoinGroupTeamChatsWithEmployees readEntity(Cursor cursor, int offset) {
        EntityJoinGroupTeamChatsWithEmployees entity = new EntityJoinGroupTeamChatsWithEmployees( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // employeeID
        );
        return entity;
    }
     
    /**
     * Reuses an existing object, overwriting all three fields, including with null where the
     * column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, EntityJoinGroupTeamChatsWithEmployees entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEmployeeID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /**
     * Stores SQLite's new row id, for example 7, as the entity's id and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(EntityJoinGroupTeamChatsWithEmployees entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity without an id.
     */
    @Override
    public Long getKey(EntityJoinGroupTeamChatsWithEmployees entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Becomes true once an id is present, set by the caller, an insert or a read.
     */
    @Override
    public boolean hasKey(EntityJoinGroupTeamChatsWithEmployees entity) {
        return entity.getId() != null;
    }

    /**
     * True declares the entity mutable through its setters, which the key write-back and in-place
     * read depend on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
