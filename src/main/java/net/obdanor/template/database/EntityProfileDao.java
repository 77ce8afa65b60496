/*
 * Maps EntityProfile to a seven-column table (id, five optional text columns and an active flag)
 * and resolves the two to-many relations from EntityGroupGlobalChats to profiles, users and
 * owners, each through a join table pairing group ids with profile ids. Each relation query is
 * built once per DAO under the DAO's lock and cached; every call then takes a per-thread copy,
 * sets the group id and lists the result. Loaded entities receive the DaoSession in attachEntity
 * when the DAO was built with one. The key is a primitive long, always bound on insert.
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
 * DAO for table "ENTITY_PROFILE".
 */
public class EntityProfileDao extends AbstractDao<EntityProfile, Long> {

    public static final String TABLENAME = "ENTITY_PROFILE";

    /**
     * Properties of entity EntityProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property First_name = new Property(2, String.class, "first_name", false, "FIRST_NAME");
        public final static Property Last_name = new Property(3, String.class, "last_name", false, "LAST_NAME");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Profile_photo = new Property(5, String.class, "profile_photo", false, "PROFILE_PHOTO");
        /**
         * Boolean stored as INTEGER 1 or 0.
         */
        public final static Property Active = new Property(6, boolean.class, "active", false, "ACTIVE");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Cached relation queries, null until the matching _query method first runs.
     */
    private Query<EntityProfile> entityGroupGlobalChats_ProfileUsersQuery;
    private Query<EntityProfile> entityGroupGlobalChats_ProfileOwnersQuery;

    public EntityProfileDao(DaoConfig config) {
        super(config);
    }
    
    public EntityProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text columns allow NULL to match String fields that may be null; _id and ACTIVE are
        // NOT NULL like their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_PROFILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"FIRST_NAME\" TEXT," + // 2: first_name
                "\"LAST_NAME\" TEXT," + // 3: last_name
                "\"EMAIL\" TEXT," + // 4: email
                "\"PROFILE_PHOTO\" TEXT," + // 5: profile_photo
                "\"ACTIVE\" INTEGER NOT NULL );"); // 6: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityProfile entity) {
        // Null strings are skipped, not bound, so without clearing, a profile with a null email
        // would be written with the previous profile's email.
        stmt.clearBindings();
        // Always bound, since the id is primitive: a profile never set gets key 0.
        stmt.bindLong(1, entity.getId());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(3, first_name);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(4, last_name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String profile_photo = entity.getProfile_photo();
        if (profile_photo != null) {
            stmt.bindString(6, profile_photo);
        }
        // true becomes 1, false 0; readEntity treats any non-zero value as true.
        stmt.bindLong(7, entity.getActive() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityProfile entity) {
        // Mirrors the DatabaseStatement variant for a raw Android statement; both must bind the
        // same positions.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(3, first_name);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(4, last_name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String profile_photo = entity.getProfile_photo();
        if (profile_photo != null) {
            stmt.bindString(6, profile_photo);
        }
        stmt.bindLong(7, entity.getActive() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(EntityProfile entity) {
        super.attachEntity(entity);
        // Gives the profile the session so getEmployees and delete, refresh and update work; null
        // with the config-only constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check, since _id is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public EntityProfile readEntity(Cursor cursor, int offset) {
        // Each NULL text column becomes a null String, and active is read as a short compared with
        // 0.
        EntityProfile entity = new EntityProfile( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // first_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // last_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // profile_photo
            cursor.getShort(offset + 6) != 0 // active
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityProfile entity, int offset) {
        // Same conversions, applied to an existing instance instead of a new one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirst_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLast_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfile_photo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActive(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityProfile entity, long rowId) {
        // The id was bound explicitly, so the returned row id matches it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityProfile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityProfile entity) {
        // A primitive key is always present, so any AbstractDao path that asks whether a profile
        // has a key ends in this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "profileUsers" to-many relationship of EntityGroupGlobalChats. */
    public List<EntityProfile> _queryEntityGroupGlobalChats_ProfileUsers(Long groupID) {
        // Locking on the DAO keeps two threads from each building and storing the query on first
        // use.
        synchronized (this) {
            if (entityGroupGlobalChats_ProfileUsersQuery == null) {
                QueryBuilder<EntityProfile> queryBuilder = queryBuilder();
                // Joins each profile to the link rows whose ProfileID equals its _id and keeps
                // those for the group; the groupID given here is only the parameter's initial
                // value.
                queryBuilder.join(EntityJoinGroupGlobalChatsWithProfiles.class, EntityJoinGroupGlobalChatsWithProfilesDao.Properties.ProfileID)
                    .where(EntityJoinGroupGlobalChatsWithProfilesDao.Properties.GroupID.eq(groupID));
                entityGroupGlobalChats_ProfileUsersQuery = queryBuilder.build();
            }
        }
        // Query objects belong to one thread, so each caller works on its own copy and the cached
        // query is never modified across threads.
        Query<EntityProfile> query = entityGroupGlobalChats_ProfileUsersQuery.forCurrentThread();
        // Overwrites the group id baked in when the query was built; e.g. the query is built on a
        // call for group 3, and a later call for group 5 sets parameter 0 to 5 and lists that
        // group's profiles.
        query.setParameter(0, groupID);
        return query.list();
    }

    /** Internal query to resolve the "profileOwners" to-many relationship of EntityGroupGlobalChats. */
    public List<EntityProfile> _queryEntityGroupGlobalChats_ProfileOwners(Long groupID) {
        // Same build-once scheme as the users query, through the owners link table.
        synchronized (this) {
            if (entityGroupGlobalChats_ProfileOwnersQuery == null) {
                QueryBuilder<EntityProfile> queryBuilder = queryBuilder();
                queryBuilder.join(EntityJoinGroupGlobalChatsWithProfileOwners.class, EntityJoinGroupGlobalChatsWithProfileOwnersDao.Properties.ProfileID)
                    .where(EntityJoinGroupGlobalChatsWithProfileOwnersDao.Properties.GroupID.eq(groupID));
                entityGroupGlobalChats_ProfileOwnersQuery = queryBuilder.build();
            }
        }
        Query<EntityProfile> query = entityGroupGlobalChats_ProfileOwnersQuery.forCurrentThread();
        // Replaces the cached group id with this call's value before listing, as for the users
        // query.
        query.setParameter(0, groupID);
        return query.list();
    }

}
