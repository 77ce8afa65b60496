/*
 * Maps EntityTaskChecklistItem objects to rows of one SQLite table for greenDAO's AbstractDao,
 * which drives insert, load and update through the overrides here. Column positions are fixed by
 * the Properties ordinals and must match across createTable, both bindValues versions and both
 * readEntity versions, or values land in the wrong fields. It also builds, once per DAO, the
 * filtered query that EntityTask uses to load a task's checklist items, and hands each calling
 * thread its own copy of that query.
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
 * DAO for table "ENTITY_TASK_CHECKLIST_ITEM".
 */
public class EntityTaskChecklistItemDao extends AbstractDao<EntityTaskChecklistItem, Long> {

    public static final String TABLENAME = "ENTITY_TASK_CHECKLIST_ITEM";

    /**
     * Properties of entity EntityTaskChecklistItem.<br/>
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
         * Column name ORDER is an SQL keyword; createTable wraps every name in double quotes, so
         * the table can still be created.
         */
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
        public final static Property Image_evidence = new Property(4, String.class, "image_evidence", false, "IMAGE_EVIDENCE");
        /**
         * Declared boolean but stored in an INTEGER column as 1 or 0, as bindValues and readEntity
         * show.
         */
        public final static Property Mark_completed = new Property(5, boolean.class, "mark_completed", false, "MARK_COMPLETED");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property Completed_by = new Property(7, Long.class, "completed_by", false, "COMPLETED_BY");
        public final static Property Completed_at_datetime = new Property(8, String.class, "completed_at_datetime", false, "COMPLETED_AT_DATETIME");
        public final static Property Completed_at_datetime_msec = new Property(9, Long.class, "completed_at_datetime_msec", false, "COMPLETED_AT_DATETIME_MSEC");
        /**
         * Column that _queryEntityTask_CheckListItems filters on to find the items of one task.
         */
        public final static Property Task_id = new Property(10, Long.class, "task_id", false, "TASK_ID");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Built on first use under the DAO's lock and then reused; only its parameter changes between
     * calls.
     */
    private Query<EntityTaskChecklistItem> entityTask_CheckListItemsQuery;

    public EntityTaskChecklistItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session both in the base class and in the field above.
     */
    public EntityTaskChecklistItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert with an
        // unbound id gets a fresh number that updateKeyAfterInsert stores in the entity; TYPE,
        // ORDER and MARK_COMPLETED are NOT NULL because their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_TASK_CHECKLIST_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"ORDER\" INTEGER NOT NULL ," + // 3: order
                "\"IMAGE_EVIDENCE\" TEXT," + // 4: image_evidence
                "\"MARK_COMPLETED\" INTEGER NOT NULL ," + // 5: mark_completed
                "\"NOTE\" TEXT," + // 6: note
                "\"COMPLETED_BY\" INTEGER," + // 7: completed_by
                "\"COMPLETED_AT_DATETIME\" TEXT," + // 8: completed_at_datetime
                "\"COMPLETED_AT_DATETIME_MSEC\" INTEGER," + // 9: completed_at_datetime_msec
                "\"TASK_ID\" INTEGER);"); // 10: task_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists false gives DROP TABLE "ENTITY_TASK_CHECKLIST_ITEM", which fails if
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_TASK_CHECKLIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityTaskChecklistItem entity) {
        // Clears values left from a previous entity so that every slot skipped below for a null
        // field is bound as SQL NULL rather than an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so an insert lets SQLite pick the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
        // Primitive fields are always bound, since their columns are NOT NULL.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getOrder());
 
        String image_evidence = entity.getImage_evidence();
        if (image_evidence != null) {
            stmt.bindString(5, image_evidence);
        }
        // true becomes 1 and false becomes 0.
        stmt.bindLong(6, entity.getMark_completed() ? 1L: 0L);
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        Long completed_by = entity.getCompleted_by();
        if (completed_by != null) {
            stmt.bindLong(8, completed_by);
        }
 
        String completed_at_datetime = entity.getCompleted_at_datetime();
        if (completed_at_datetime != null) {
            stmt.bindString(9, completed_at_datetime);
        }
 
        Long completed_at_datetime_msec = entity.getCompleted_at_datetime_msec();
        if (completed_at_datetime_msec != null) {
            stmt.bindLong(10, completed_at_datetime_msec);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(11, task_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityTaskChecklistItem entity) {
        // Same binding as the DatabaseStatement version, for Android's SQLiteStatement; the two
        // must list the same slots in the same order.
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
 
        String image_evidence = entity.getImage_evidence();
        if (image_evidence != null) {
            stmt.bindString(5, image_evidence);
        }
        stmt.bindLong(6, entity.getMark_completed() ? 1L: 0L);
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        Long completed_by = entity.getCompleted_by();
        if (completed_by != null) {
            stmt.bindLong(8, completed_by);
        }
 
        String completed_at_datetime = entity.getCompleted_at_datetime();
        if (completed_at_datetime != null) {
            stmt.bindString(9, completed_at_datetime);
        }
 
        Long completed_at_datetime_msec = entity.getCompleted_at_datetime_msec();
        if (completed_at_datetime_msec != null) {
            stmt.bindLong(10, completed_at_datetime_msec);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(11, task_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so with offset 0 the key
        // is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntityTaskChecklistItem readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so SQL NULL becomes Java null, while NOT NULL columns
        // are read directly; with offset 3, description comes from column 4 and task_id from
        // column 13.
        EntityTaskChecklistItem entity = new EntityTaskChecklistItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // order
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image_evidence
            cursor.getShort(offset + 5) != 0, // mark_completed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // completed_by
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // completed_at_datetime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // completed_at_datetime_msec
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // task_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntityTaskChecklistItem entity, int offset) {
        // Overwrites every field of an existing instance from the row, setting nullable fields
        // back to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
        entity.setImage_evidence(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMark_completed(cursor.getShort(offset + 5) != 0);
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompleted_by(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCompleted_at_datetime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompleted_at_datetime_msec(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTask_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityTaskChecklistItem entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity now counts as having a key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityTaskChecklistItem entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityTaskChecklistItem entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "checkListItems" to-many relationship of EntityTask. */
    public List<EntityTaskChecklistItem> _queryEntityTask_CheckListItems(Long task_id) {
        // The lock only guards building the shared query, so two threads cannot each build and
        // store one.
        synchronized (this) {
            if (entityTask_CheckListItemsQuery == null) {
                QueryBuilder<EntityTaskChecklistItem> queryBuilder = queryBuilder();
                // eq(null) is a placeholder condition; its value is supplied on each call as
                // parameter 0.
                queryBuilder.where(Properties.Task_id.eq(null));
                entityTask_CheckListItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter does not
        // disturb a call running on another thread.
        Query<EntityTaskChecklistItem> query = entityTask_CheckListItemsQuery.forCurrentThread();
        // Example: task_id 7 makes the query return the items whose TASK_ID is 7; only this
        // condition is applied, and no sort order is set here.
        query.setParameter(0, task_id);
        return query.list();
    }

}
