/*
 * Maps Role to the two-column ROLE table for greenDAO and resolves two many-to-many lists of
 * roles: those of a task template and those of a user profile. Each list goes through a join
 * table, EntityJoinTaskTemplatesWithRoles or JoinProfileWithRoles, which matches its RoleId column
 * to the role key and filters on the owner's id. Both relation methods build their query once,
 * cache it in a field, and run a per-thread copy with the caller's id. The bind and read methods
 * follow the column order that the Properties ordinals set.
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
 * DAO for table "ROLE".
 */
public class RoleDao extends AbstractDao<Role, Long> {

    public static final String TABLENAME = "ROLE";

    /**
     * Properties of entity Role.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Each relation query is built on first use under synchronized (this) and reused afterwards.
     */
    private Query<Role> entityTaskTemplate_RolesQuery;
    private Query<Role> user_RolesQuery;

    public RoleDao(DaoConfig config) {
        super(config);
    }
    
    public RoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Role entity) {
        // A null name or id is left unbound after clearing, so it is stored as SQL NULL; a null id
        // lets SQLite assign the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Role entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; both must keep
        // indexes 1 and 2.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Role readEntity(Cursor cursor, int offset) {
        // offset can be non-zero when other columns come before the role's columns in the row.
        Role entity = new Role( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Role entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Role entity, long rowId) {
        // Stores the assigned row id in the entity, so a role inserted without an id has its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Role entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Role entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "roles" to-many relationship of EntityTaskTemplate. */
    public List<Role> _queryEntityTaskTemplate_Roles(Long taskTemplateId) {
        synchronized (this) {
            if (entityTaskTemplate_RolesQuery == null) {
                QueryBuilder<Role> queryBuilder = queryBuilder();
                // The join links each template-to-role row to the role whose key equals its
                // RoleId, and the condition keeps only the rows of the given template.
                queryBuilder.join(EntityJoinTaskTemplatesWithRoles.class, EntityJoinTaskTemplatesWithRolesDao.Properties.RoleId)
                    .where(EntityJoinTaskTemplatesWithRolesDao.Properties.TaskTemplateId.eq(taskTemplateId));
                entityTaskTemplate_RolesQuery = queryBuilder.build();
            }
        }
        // Parameter 0 overwrites the template id that was passed when the query was first built,
        // so later calls don't reuse the first caller's id. forCurrentThread keeps that setting
        // local to this thread.
        Query<Role> query = entityTaskTemplate_RolesQuery.forCurrentThread();
        query.setParameter(0, taskTemplateId);
        return query.list();
    }

    /** Internal query to resolve the "roles" to-many relationship of User. */
    public List<Role> _queryUser_Roles(Long profileId) {
        synchronized (this) {
            if (user_RolesQuery == null) {
                QueryBuilder<Role> queryBuilder = queryBuilder();
                // Same join pattern through the profile-to-role table, filtered on ProfileId, so a
                // role that is linked twice to one profile appears twice.
                queryBuilder.join(JoinProfileWithRoles.class, JoinProfileWithRolesDao.Properties.RoleId)
                    .where(JoinProfileWithRolesDao.Properties.ProfileId.eq(profileId));
                user_RolesQuery = queryBuilder.build();
            }
        }
        // As above, parameter 0 replaces the profile id captured at build time on every call.
        Query<Role> query = user_RolesQuery.forCurrentThread();
        query.setParameter(0, profileId);
        return query.list();
    }

}
