/*
 * Maps EntityReferrerCompany to the ENTITY_REFERRER_COMPANY table for greenDAO's AbstractDao: a
 * nullable id key plus nullable name and slug text columns. Binding and reading follow the column
 * order in Properties. Each nullable value is bound only when present and is read back as null
 * when its column is NULL. EntityReferrerCompany's JSON constructor saves through this DAO with
 * insertOrReplace, so a row with the same _id is replaced.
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
 * DAO for table "ENTITY_REFERRER_COMPANY".
 */
public class EntityReferrerCompanyDao extends AbstractDao<EntityReferrerCompany, Long> {

    /**
     * createTable and dropTable repeat this name as literals, so a rename must change all three.
     */
    public static final String TABLENAME = "ENTITY_REFERRER_COMPANY";

    /**
     * Properties of entity EntityReferrerCompany.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Name and slug are String columns without NOT NULL, so both may be stored and read back
         * as null.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Slug = new Property(2, String.class, "slug", false, "SLUG");
    }

    public EntityReferrerCompanyDao(DaoConfig config) {
        super(config);
    }
    
    public EntityReferrerCompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // setup does not fail on an existing table.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_REFERRER_COMPANY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SLUG\" TEXT);"); // 2: slug
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_REFERRER_COMPANY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityReferrerCompany entity) {
        // Clearing matters here because up to three values may be skipped below, and a skipped one
        // must bind NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null name leaves parameter 2 NULL; for example, a JSON company with "name": null is
        // stored with a NULL NAME.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(3, slug);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityReferrerCompany entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(3, slug);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at the given offset, giving null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityReferrerCompany readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, so a NULL column becomes a null
        // field; column k is read at offset + k.
        EntityReferrerCompany entity = new EntityReferrerCompany( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // slug
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityReferrerCompany entity, int offset) {
        // Refills an existing instance in place, in the same order as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSlug(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityReferrerCompany entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted without an id gets one.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityReferrerCompany entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityReferrerCompany entity) {
        // An entity built from JSON always counts as keyed, because optLong gives 0 when "id" is
        // missing and 0 is boxed to a non-null Long.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity's fields, including the id, can be set after construction, as
        // updateKeyAfterInsert and the in-place readEntity need.
        return true;
    }
    
}
