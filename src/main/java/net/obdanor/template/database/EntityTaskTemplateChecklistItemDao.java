/*
 * Maps EntityTaskTemplateChecklistItem objects to and from the ENTITY_TASK_TEMPLATE_CHECKLIST_ITEM
 * table for greenDAO's AbstractDao. The static createTable and dropTable manage the schema. The
 * bindValues overloads copy an entity into statement parameters for writes, and the readEntity
 * overloads and readKey turn a cursor row back into an entity or its key. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity, and a lazily built, cached query
 * returns the items whose TASK_TEMPLATE_ID equals a given template id.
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
 * DAO for table "ENTITY_TASK_TEMPLATE_CHECKLIST_ITEM".
 */
public class EntityTaskTemplateChecklistItemDao extends AbstractDao<EntityTaskTemplateChecklistItem, Long> {

    /**
     * Must stay equal to the table name quoted in createTable and dropTable, which spell it out
     * again rather than use this constant.
     */
    public static final String TABLENAME = "ENTITY_TASK_TEMPLATE_CHECKLIST_ITEM";

    /**
     * Properties of entity EntityTaskTemplateChecklistItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * ORDER is an SQL keyword; createTable double-quotes every column name, which is what lets
         * it serve as a column here.
         */
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
        public final static Property Created_date = new Property(4, String.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(5, String.class, "last_update", false, "LAST_UPDATE");
        public final static Property Created_date_msec = new Property(6, long.class, "created_date_msec", false, "CREATED_DATE_MSEC");
        public final static Property Last_update_msec = new Property(7, long.class, "last_update_msec", false, "LAST_UPDATE_MSEC");
        public final static Property Task_template_id = new Property(8, Long.class, "task_template_id", false, "TASK_TEMPLATE_ID");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then shared by all threads; building it is guarded by
     * synchronizing on this DAO.
     */
    private Query<EntityTaskTemplateChecklistItem> entityTaskTemplate_CheckListItemsQuery;

    public EntityTaskTemplateChecklistItemDao(DaoConfig config) {
        super(config);
    }
    
    public EntityTaskTemplateChecklistItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so when it is left NULL on insert SQLite assigns the next
        // row id; the primitive int and long fields are NOT NULL, while the object fields may be
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_TASK_TEMPLATE_CHECKLIST_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"ORDER\" INTEGER NOT NULL ," + // 3: order
                "\"CREATED_DATE\" TEXT," + // 4: created_date
                "\"LAST_UPDATE\" TEXT," + // 5: last_update
                "\"CREATED_DATE_MSEC\" INTEGER NOT NULL ," + // 6: created_date_msec
                "\"LAST_UPDATE_MSEC\" INTEGER NOT NULL ," + // 7: last_update_msec
                "\"TASK_TEMPLATE_ID\" INTEGER);"); // 8: task_template_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_TASK_TEMPLATE_CHECKLIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityTaskTemplateChecklistItem entity) {
        // Clearing first matters because the statement may be reused: any parameter skipped below
        // for a null value then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indices are ordinal + 1, so id goes to 1 and task_template_id to 9; a null
            // id leaves parameter 1 NULL, which lets SQLite choose the key.
            stmt.bindLong(1, id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
        // Primitive fields are always bound, so the NOT NULL columns always get a value, which is
        // 0 when a field was never set.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getOrder());
 
        String created_date = entity.getCreated_date();
        if (created_date != null) {
            stmt.bindString(5, created_date);
        }
 
        String last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindString(6, last_update);
        }
        stmt.bindLong(7, entity.getCreated_date_msec());
        stmt.bindLong(8, entity.getLast_update_msec());
 
        Long task_template_id = entity.getTask_template_id();
        if (task_template_id != null) {
            stmt.bindLong(9, task_template_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityTaskTemplateChecklistItem entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // must change together or the two write paths store different columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getOrder());
 
        String created_date = entity.getCreated_date();
        if (created_date != null) {
            stmt.bindString(5, created_date);
        }
 
        String last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindString(6, last_update);
        }
        stmt.bindLong(7, entity.getCreated_date_msec());
        stmt.bindLong(8, entity.getLast_update_msec());
 
        Long task_template_id = entity.getTask_template_id();
        if (task_template_id != null) {
            stmt.bindLong(9, task_template_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the row's offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityTaskTemplateChecklistItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain select, or
        // a later index when the row holds other columns first. With offset 3, for example,
        // description is read from column 4.
        EntityTaskTemplateChecklistItem entity = new EntityTaskTemplateChecklistItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // order
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // created_date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // last_update
            cursor.getLong(offset + 6), // created_date_msec
            cursor.getLong(offset + 7), // last_update_msec
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // task_template_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityTaskTemplateChecklistItem entity, int offset) {
        // Overwrites every field of an existing instance from the row, including nulls, so no
        // earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Type, order and the msec columns are NOT NULL in the schema, so they are read without an
        // isNull check.
        entity.setType(cursor.getInt(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
        entity.setCreated_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLast_update(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated_date_msec(cursor.getLong(offset + 6));
        entity.setLast_update_msec(cursor.getLong(offset + 7));
        entity.setTask_template_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityTaskTemplateChecklistItem entity, long rowId) {
        // rowId is the id SQLite reported for the inserted row; an item inserted with a null id
        // that receives row 12, for example, then has getId() == 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityTaskTemplateChecklistItem entity) {
        // Null-safe: a null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityTaskTemplateChecklistItem entity) {
        // Expects a non-null entity; returns true once the item has been inserted or was given an
        // id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "checkListItems" to-many relationship of EntityTaskTemplate. */
    public List<EntityTaskTemplateChecklistItem> _queryEntityTaskTemplate_CheckListItems(Long task_template_id) {
        // The synchronized block ensures only one thread builds and stores the shared query. The
        // eq(null) is a placeholder that setParameter(0, ...) replaces on each call.
        synchronized (this) {
            if (entityTaskTemplate_CheckListItemsQuery == null) {
                QueryBuilder<EntityTaskTemplateChecklistItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Task_template_id.eq(null));
                entityTaskTemplate_CheckListItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here cannot
        // change the value another thread is running with.
        Query<EntityTaskTemplateChecklistItem> query = entityTaskTemplate_CheckListItemsQuery.forCurrentThread();
        query.setParameter(0, task_template_id);
        // No order clause is added, so the list comes back in whatever order SQLite returns the
        // rows and the order column is not used here; an empty list means no item has that
        // template id.
        return query.list();
    }

}
