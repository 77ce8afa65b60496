/*
 * Maps JoinProfileWithRoles objects to rows of a three-column SQLite table for greenDAO's
 * AbstractDao, which calls these hooks. bindValues writes an entity into a prepared statement,
 * readEntity and readKey turn a cursor row back into an object, and updateKeyAfterInsert stores
 * the generated row id. createTable, Properties, the bind positions and the cursor offsets all
 * share one column order, so a column that is added or moved must change in every one of them. The
 * table definition declares both ids as plain integers with no foreign-key constraint.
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
 * DAO for table "JOIN_PROFILE_WITH_ROLES".
 */
public class JoinProfileWithRolesDao extends AbstractDao<JoinProfileWithRoles, Long> {

    public static final String TABLENAME = "JOIN_PROFILE_WITH_ROLES";

    /**
     * Properties of entity JoinProfileWithRoles.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProfileId = new Property(1, Long.class, "profileId", false, "PROFILE_ID");
        public final static Property RoleId = new Property(2, Long.class, "roleId", false, "ROLE_ID");
    }

    public JoinProfileWithRolesDao(DaoConfig config) {
        super(config);
    }
    
    public JoinProfileWithRolesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema keeps the table; with false, SQLite reports an error when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_PROFILE_WITH_ROLES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROFILE_ID\" INTEGER," + // 1: profileId
                "\"ROLE_ID\" INTEGER);"); // 2: roleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_PROFILE_WITH_ROLES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinProfileWithRoles entity) {
        // The clear matters because the statement is reused and a null field skips its bind;
        // without it, that position would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert the AUTOINCREMENT key column gets a new row id
            // that SQLite does not reuse after deletes.
            stmt.bindLong(1, id);
        }
 
        Long profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindLong(2, profileId);
        }
 
        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(3, roleId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinProfileWithRoles entity) {
        // Binds the same positions as the DatabaseStatement variant, for the platform
        // SQLiteStatement; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindLong(2, profileId);
        }
 
        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(3, roleId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JoinProfileWithRoles readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor: 0 for a plain query,
        // and larger when the row is read as part of a join.
        JoinProfileWithRoles entity = new JoinProfileWithRoles( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // profileId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // roleId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JoinProfileWithRoles entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfileId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRoleId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(JoinProfileWithRoles entity, long rowId) {
        // rowId comes from the insert; storing it means the entity carries its key, so later
        // update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JoinProfileWithRoles entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinProfileWithRoles entity) {
        // Expects a non-null entity, unlike getKey, which returns null for a null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
