/*
 * Maps EntityUserBarAccount objects to and from the ENTITY_USER_BAR_ACCOUNT table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity's four
 * fields into statement parameters 1 to 4, and readEntity and readKey rebuild an entity or its key
 * from a cursor row. All three text columns are nullable and stored as given, and
 * updateKeyAfterInsert copies SQLite's new row id onto the entity.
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
 * DAO for table "ENTITY_USER_BAR_ACCOUNT".
 */
public class EntityUserBarAccountDao extends AbstractDao<EntityUserBarAccount, Long> {

    /**
     * Must match the table name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "ENTITY_USER_BAR_ACCOUNT";

    /**
     * Properties of entity EntityUserBarAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Slug = new Property(1, String.class, "slug", false, "SLUG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
    }

    public EntityUserBarAccountDao(DaoConfig config) {
        super(config);
    }
    
    public EntityUserBarAccountDao(DaoConfig config, DaoSession daoSession) {
        // The session is handed only to AbstractDao; unlike the checklist DAO, this class keeps no
        // copy because it has no relation queries.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint; leaving it NULL on insert lets SQLite assign the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_USER_BAR_ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SLUG\" TEXT," + // 1: slug
                "\"NAME\" TEXT," + // 2: name
                "\"LOGO\" TEXT);"); // 3: logo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_USER_BAR_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityUserBarAccount entity) {
        // Cleared first so that a null slug, name or logo is written as NULL rather than as a
        // value left bound from an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(2, slug);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityUserBarAccount entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep the
        // parameter numbers identical in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(2, slug);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the row's offset; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityUserBarAccount readEntity(Cursor cursor, int offset) {
        // Column positions are offset plus the property ordinal, so with offset 0 the logo is read
        // from column 3.
        EntityUserBarAccount entity = new EntityUserBarAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // slug
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // logo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityUserBarAccount entity, int offset) {
        // Refills an existing instance, writing null into any field whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSlug(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityUserBarAccount entity, long rowId) {
        // Stores the row id SQLite assigned, so an account inserted without an id has one
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityUserBarAccount entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityUserBarAccount entity) {
        // Requires a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
