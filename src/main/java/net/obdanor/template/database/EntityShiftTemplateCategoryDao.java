/*
 * Stores EntityShiftTemplateCategory in ENTITY_SHIFT_TEMPLATE_CATEGORY through greenDAO.
 * createTable defines six columns, bindValues writes an entity's fields into them by position, and
 * readEntity reads them back from a cursor at a given offset. After an insert the row id becomes
 * the entity's id. attachEntity gives each managed entity the DAO session it needs for
 * getShiftTemplateList and for its delete, refresh and update calls.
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
 * DAO for table "ENTITY_SHIFT_TEMPLATE_CATEGORY".
 */
public class EntityShiftTemplateCategoryDao extends AbstractDao<EntityShiftTemplateCategory, Long> {

    /**
     * The SQL below repeats this name literally rather than using the constant.
     */
    public static final String TABLENAME = "ENTITY_SHIFT_TEMPLATE_CATEGORY";

    /**
     * Properties of entity EntityShiftTemplateCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, int.class, "orderId", false, "ORDER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Nullable; a null barId is stored as NULL and read back as null, unlike the primitive
         * columns around it.
         */
        public final static Property BarId = new Property(3, Long.class, "barId", false, "BAR_ID");
        public final static Property Created_date = new Property(4, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(5, long.class, "last_update", false, "LAST_UPDATE");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    public EntityShiftTemplateCategoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor keeps the session that attachEntity passes to entities.
     */
    public EntityShiftTemplateCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement is plain CREATE TABLE, which fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the fields: the Long and String columns allow NULL, and the int and
        // long ones are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_SHIFT_TEMPLATE_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 1: orderId
                "\"NAME\" TEXT," + // 2: name
                "\"BAR_ID\" INTEGER," + // 3: barId
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 4: created_date
                "\"LAST_UPDATE\" INTEGER NOT NULL );"); // 5: last_update
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_SHIFT_TEMPLATE_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityShiftTemplateCategory entity) {
        // Bindings persist on a reused statement, so they are cleared first; otherwise a null
        // barId would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound inserts NULL, so SQLite picks the row id that updateKeyAfterInsert
        // later stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrderId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long barId = entity.getBarId();
        if (barId != null) {
            stmt.bindLong(4, barId);
        }
        stmt.bindLong(5, entity.getCreated_date());
        // created_date and last_update are bound as given; this DAO never sets them itself.
        stmt.bindLong(6, entity.getLast_update());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityShiftTemplateCategory entity) {
        // SQLiteStatement counterpart of the method above, binding the same six positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrderId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long barId = entity.getBarId();
        if (barId != null) {
            stmt.bindLong(4, barId);
        }
        stmt.bindLong(5, entity.getCreated_date());
        stmt.bindLong(6, entity.getLast_update());
    }

    @Override
    protected final void attachEntity(EntityShiftTemplateCategory entity) {
        // After the superclass's attach, the entity receives the session; from a DAO built without
        // one it gets null, so getShiftTemplateList and its active methods throw DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, from the first column of this entity's block in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityShiftTemplateCategory readEntity(Cursor cursor, int offset) {
        // isNull guards only the nullable columns, and getInt and getLong read the NOT NULL ones
        // directly. With offset 2, barId is read from cursor column 5.
        EntityShiftTemplateCategory entity = new EntityShiftTemplateCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // barId
            cursor.getLong(offset + 4), // created_date
            cursor.getLong(offset + 5) // last_update
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityShiftTemplateCategory entity, int offset) {
        // Overwrites every field of an existing instance, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBarId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreated_date(cursor.getLong(offset + 4));
        entity.setLast_update(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityShiftTemplateCategory entity, long rowId) {
        // The row id returned by the insert becomes the id, which getKey and hasKey then report.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityShiftTemplateCategory entity) {
        // A null entity in gives a null key out.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityShiftTemplateCategory entity) {
        // False for an entity that was never inserted and never given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao run updates on rows of this table.
        return true;
    }
    
}
