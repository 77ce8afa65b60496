/*
 * Maps EntityUserConfig objects to and from the ENTITY_USER_CONFIG table for greenDAO's
 * AbstractDao. Each boolean flag is stored as an INTEGER: bindValues writes 1 for true and 0 for
 * false, and readEntity turns the column back into a boolean by testing for a nonzero value.
 * createTable and dropTable manage the schema, readKey reads just the id, and updateKeyAfterInsert
 * copies SQLite's new row id onto the entity.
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
 * DAO for table "ENTITY_USER_CONFIG".
 */
public class EntityUserConfigDao extends AbstractDao<EntityUserConfig, Long> {

    /**
     * Must match the table name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "ENTITY_USER_CONFIG";

    /**
     * Properties of entity EntityUserConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Onboarding_roles_added = new Property(1, boolean.class, "onboarding_roles_added", false, "ONBOARDING_ROLES_ADDED");
        public final static Property Onboarding_team_members_added = new Property(2, boolean.class, "onboarding_team_members_added", false, "ONBOARDING_TEAM_MEMBERS_ADDED");
        public final static Property Onboarding_all_members_have_role = new Property(3, boolean.class, "onboarding_all_members_have_role", false, "ONBOARDING_ALL_MEMBERS_HAVE_ROLE");
        public final static Property Onboarding_has_shift_template = new Property(4, boolean.class, "onboarding_has_shift_template", false, "ONBOARDING_HAS_SHIFT_TEMPLATE");
        public final static Property Onboarding_skipped = new Property(5, boolean.class, "onboarding_skipped", false, "ONBOARDING_SKIPPED");
    }

    public EntityUserConfigDao(DaoConfig config) {
        super(config);
    }
    
    public EntityUserConfigDao(DaoConfig config, DaoSession daoSession) {
        // The session is passed only to AbstractDao; this DAO keeps no reference of its own.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The flag columns are NOT NULL, so every inserted row has a definite value for each flag;
        // _id, as INTEGER PRIMARY KEY, is assigned by SQLite when left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_USER_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ONBOARDING_ROLES_ADDED\" INTEGER NOT NULL ," + // 1: onboarding_roles_added
                "\"ONBOARDING_TEAM_MEMBERS_ADDED\" INTEGER NOT NULL ," + // 2: onboarding_team_members_added
                "\"ONBOARDING_ALL_MEMBERS_HAVE_ROLE\" INTEGER NOT NULL ," + // 3: onboarding_all_members_have_role
                "\"ONBOARDING_HAS_SHIFT_TEMPLATE\" INTEGER NOT NULL ," + // 4: onboarding_has_shift_template
                "\"ONBOARDING_SKIPPED\" INTEGER NOT NULL );"); // 5: onboarding_skipped
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_USER_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityUserConfig entity) {
        // Clearing matters only for parameter 1 here, since the flags are always bound: a null id
        // must reach SQLite as NULL, not as the id of a previously bound entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A true flag is stored as 1 and a false one as 0; for example, roles added and nothing
        // else gives parameters 2 to 6 the values 1, 0, 0, 0, 0.
        stmt.bindLong(2, entity.getOnboarding_roles_added() ? 1L: 0L);
        stmt.bindLong(3, entity.getOnboarding_team_members_added() ? 1L: 0L);
        stmt.bindLong(4, entity.getOnboarding_all_members_have_role() ? 1L: 0L);
        stmt.bindLong(5, entity.getOnboarding_has_shift_template() ? 1L: 0L);
        stmt.bindLong(6, entity.getOnboarding_skipped() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityUserConfig entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // must use the same parameter numbers.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOnboarding_roles_added() ? 1L: 0L);
        stmt.bindLong(3, entity.getOnboarding_team_members_added() ? 1L: 0L);
        stmt.bindLong(4, entity.getOnboarding_all_members_have_role() ? 1L: 0L);
        stmt.bindLong(5, entity.getOnboarding_has_shift_template() ? 1L: 0L);
        stmt.bindLong(6, entity.getOnboarding_skipped() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at the row's offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityUserConfig readEntity(Cursor cursor, int offset) {
        // A flag is true for any nonzero stored value, so 1 or any other nonzero number reads as
        // true and only 0 reads as false; with offset 0, the skipped flag comes from column 5.
        EntityUserConfig entity = new EntityUserConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // onboarding_roles_added
            cursor.getShort(offset + 2) != 0, // onboarding_team_members_added
            cursor.getShort(offset + 3) != 0, // onboarding_all_members_have_role
            cursor.getShort(offset + 4) != 0, // onboarding_has_shift_template
            cursor.getShort(offset + 5) != 0 // onboarding_skipped
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityUserConfig entity, int offset) {
        // Overwrites every field of the existing instance, including setting id to null when the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOnboarding_roles_added(cursor.getShort(offset + 1) != 0);
        entity.setOnboarding_team_members_added(cursor.getShort(offset + 2) != 0);
        entity.setOnboarding_all_members_have_role(cursor.getShort(offset + 3) != 0);
        entity.setOnboarding_has_shift_template(cursor.getShort(offset + 4) != 0);
        entity.setOnboarding_skipped(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityUserConfig entity, long rowId) {
        // Stores the id SQLite assigned, so an entity inserted with a null id carries its new key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityUserConfig entity) {
        // Null-safe for the entity itself.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityUserConfig entity) {
        // Requires a non-null entity; returns false until an id has been set or assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
