/*
 * Maps EntityEmployee objects to rows of the ENTITY_EMPLOYEE table for greenDAO's AbstractDao. The
 * base class calls bindValues to write an entity into an insert or update statement, and
 * readEntity to build an entity from a cursor row. Both directions rely on one column order: a
 * property's ordinal is its cursor offset and, plus one, its statement bind index. Loaded entities
 * receive the DaoSession through attachEntity. Four relation lookups (by bar, by profile, and
 * through two team chat join tables) use queries that are built lazily, cached once, and copied
 * per thread via forCurrentThread.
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
 * DAO for table "ENTITY_EMPLOYEE".
 */
public class EntityEmployeeDao extends AbstractDao<EntityEmployee, Long> {

    public static final String TABLENAME = "ENTITY_EMPLOYEE";

    /**
     * Properties of entity EntityEmployee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 must match the column order in createTable and the offsets used in
         * readEntity. Columns of primitive type are NOT NULL; String and Long columns may hold
         * NULL.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Is_manager = new Property(1, boolean.class, "is_manager", false, "IS_MANAGER");
        public final static Property Active = new Property(2, boolean.class, "active", false, "ACTIVE");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property BarName = new Property(4, String.class, "barName", false, "BAR_NAME");
        public final static Property Roles = new Property(5, String.class, "roles", false, "ROLES");
        public final static Property Display_name = new Property(6, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Vacation_taken_days = new Property(7, int.class, "vacation_taken_days", false, "VACATION_TAKEN_DAYS");
        public final static Property Vacation_total_days = new Property(8, int.class, "vacation_total_days", false, "VACATION_TOTAL_DAYS");
        public final static Property BarID = new Property(9, Long.class, "barID", false, "BAR_ID");
        public final static Property ProfileID = new Property(10, Long.class, "profileID", false, "PROFILE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity passes null
     * to each entity.
     */
    private DaoSession daoSession;

    /**
     * Cached templates for the four relation queries. Each is built on first use under the DAO's
     * monitor and then reused.
     */
    private Query<EntityEmployee> bar_EmployeesQuery;
    private Query<EntityEmployee> entityGroupTeamChats_EmployeeUsersQuery;
    private Query<EntityEmployee> entityGroupTeamChats_EmployeeOwnersQuery;
    private Query<EntityEmployee> entityProfile_EmployeesQuery;

    public EntityEmployeeDao(DaoConfig config) {
        super(config);
    }
    
    public EntityEmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds on a database that already has the table
        // and leaves its rows as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_EMPLOYEE\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"IS_MANAGER\" INTEGER NOT NULL ," + // 1: is_manager
                "\"ACTIVE\" INTEGER NOT NULL ," + // 2: active
                "\"UID\" TEXT," + // 3: uid
                "\"BAR_NAME\" TEXT," + // 4: barName
                "\"ROLES\" TEXT," + // 5: roles
                "\"DISPLAY_NAME\" TEXT," + // 6: display_name
                "\"VACATION_TAKEN_DAYS\" INTEGER NOT NULL ," + // 7: vacation_taken_days
                "\"VACATION_TOTAL_DAYS\" INTEGER NOT NULL ," + // 8: vacation_total_days
                "\"BAR_ID\" INTEGER," + // 9: barID
                "\"PROFILE_ID\" INTEGER);"); // 10: profileID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_EMPLOYEE\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are one-based, so the property with ordinal n goes to index n + 1. This
     * overload and the SQLiteStatement one below must bind the same values in the same places.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityEmployee entity) {
        // Statements are reused, so clearing first makes every parameter NULL. A null field below
        // is then stored as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // Booleans are stored as 1 or 0 in INTEGER columns and are read back with non-zero meaning
        // true.
        stmt.bindLong(2, entity.getIs_manager() ? 1L: 0L);
        stmt.bindLong(3, entity.getActive() ? 1L: 0L);
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
 
        String barName = entity.getBarName();
        if (barName != null) {
            stmt.bindString(5, barName);
        }
 
        String roles = entity.getRoles();
        if (roles != null) {
            stmt.bindString(6, roles);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(7, display_name);
        }
        stmt.bindLong(8, entity.getVacation_taken_days());
        stmt.bindLong(9, entity.getVacation_total_days());
 
        // An absent bar or profile link is left unbound and so stored as NULL.
        Long barID = entity.getBarID();
        if (barID != null) {
            stmt.bindLong(10, barID);
        }
 
        Long profileID = entity.getProfileID();
        if (profileID != null) {
            stmt.bindLong(11, profileID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityEmployee entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getIs_manager() ? 1L: 0L);
        stmt.bindLong(3, entity.getActive() ? 1L: 0L);
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
 
        String barName = entity.getBarName();
        if (barName != null) {
            stmt.bindString(5, barName);
        }
 
        String roles = entity.getRoles();
        if (roles != null) {
            stmt.bindString(6, roles);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(7, display_name);
        }
        stmt.bindLong(8, entity.getVacation_taken_days());
        stmt.bindLong(9, entity.getVacation_total_days());
 
        Long barID = entity.getBarID();
        if (barID != null) {
            stmt.bindLong(10, barID);
        }
 
        Long profileID = entity.getProfileID();
        if (profileID != null) {
            stmt.bindLong(11, profileID);
        }
    }

    @Override
    protected final void attachEntity(EntityEmployee entity) {
        // Calls the base attach first, then gives the entity this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The key is the first column of the entity's block in the row, at offset + 0. The offset is
     * non-zero when this entity's columns follow other columns in the same row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EntityEmployee readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first because getString and getLong are read
        // directly otherwise, and getLong cannot return null. Without the check, a missing link
        // would become a number instead of null.
        EntityEmployee entity = new EntityEmployee(
            cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // is_manager
            cursor.getShort(offset + 2) != 0, // active
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // roles
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // display_name
            cursor.getInt(offset + 7), // vacation_taken_days
            cursor.getInt(offset + 8), // vacation_total_days
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // barID
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // profileID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EntityEmployee entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setIs_manager(cursor.getShort(offset + 1) != 0);
        entity.setActive(cursor.getShort(offset + 2) != 0);
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBarName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoles(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDisplay_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVacation_taken_days(cursor.getInt(offset + 7));
        entity.setVacation_total_days(cursor.getInt(offset + 8));
        entity.setBarID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setProfileID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EntityEmployee entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite's row id is the id column itself.
        // The returned rowId is therefore written back as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EntityEmployee entity) {
        // A null entity yields a null key instead of an exception; otherwise the primitive id is
        // boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calling this always throws UnsupportedOperationException.
     */
    @Override
    public boolean hasKey(EntityEmployee entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Internal query returning the employees of the given bar. */
    public List<EntityEmployee> _queryBar_Employees(Long barID) {
        // Locking on the DAO lets only one thread build the cached query. Later calls skip the
        // build and hold the lock only briefly.
        synchronized (this) {
            if (bar_EmployeesQuery == null) {
                QueryBuilder<EntityEmployee> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot at index 0; the real bar id is set on
                // each call below.
                queryBuilder.where(Properties.BarID.eq(null));
                bar_EmployeesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance for the calling thread, so setting its
        // parameter does not disturb the same query running on another thread.
        Query<EntityEmployee> query = bar_EmployeesQuery.forCurrentThread();
        // For example, _queryBar_Employees(7L) runs the query with BAR_ID = 7 and returns every
        // matching employee as a list.
        query.setParameter(0, barID);
        return query.list();
    }

    /** Internal query returning the employee users of the given team chat group. */
    public List<EntityEmployee> _queryEntityGroupTeamChats_EmployeeUsers(Long groupID) {
        synchronized (this) {
            if (entityGroupTeamChats_EmployeeUsersQuery == null) {
                QueryBuilder<EntityEmployee> queryBuilder = queryBuilder();
                // Joins the join table on its EmployeeID to this table's key and filters on its
                // GroupID. The groupID given here is only the value from the first call, since
                // every call overwrites parameter 0 below.
                queryBuilder.join(EntityJoinGroupTeamChatsWithEmployees.class, EntityJoinGroupTeamChatsWithEmployeesDao.Properties.EmployeeID)
                    .where(EntityJoinGroupTeamChatsWithEmployeesDao.Properties.GroupID.eq(groupID));
                entityGroupTeamChats_EmployeeUsersQuery = queryBuilder.build();
            }
        }
        Query<EntityEmployee> query = entityGroupTeamChats_EmployeeUsersQuery.forCurrentThread();
        query.setParameter(0, groupID);
        return query.list();
    }

    /** Internal query returning the employee owners of the given team chat group. */
    public List<EntityEmployee> _queryEntityGroupTeamChats_EmployeeOwners(Long groupID) {
        synchronized (this) {
            if (entityGroupTeamChats_EmployeeOwnersQuery == null) {
                QueryBuilder<EntityEmployee> queryBuilder = queryBuilder();
                // Same shape as the employee-users query, but over the owners join table, so it
                // lists the employees linked to the group there.
                queryBuilder.join(EntityJoinGroupTeamChatsWithEmployeeOwners.class, EntityJoinGroupTeamChatsWithEmployeeOwnersDao.Properties.EmployeeID)
                    .where(EntityJoinGroupTeamChatsWithEmployeeOwnersDao.Properties.GroupID.eq(groupID));
                entityGroupTeamChats_EmployeeOwnersQuery = queryBuilder.build();
            }
        }
        Query<EntityEmployee> query = entityGroupTeamChats_EmployeeOwnersQuery.forCurrentThread();
        query.setParameter(0, groupID);
        return query.list();
    }

    /** Internal query returning the employees of the given profile. */
    public List<EntityEmployee> _queryEntityProfile_Employees(Long profileID) {
        synchronized (this) {
            if (entityProfile_EmployeesQuery == null) {
                QueryBuilder<EntityEmployee> queryBuilder = queryBuilder();
                // Placeholder as in the bar query; profileID is supplied through parameter 0
                // below.
                queryBuilder.where(Properties.ProfileID.eq(null));
                entityProfile_EmployeesQuery = queryBuilder.build();
            }
        }
        Query<EntityEmployee> query = entityProfile_EmployeesQuery.forCurrentThread();
        query.setParameter(0, profileID);
        return query.list();
    }

}
