/*
 * Maps EntityTask objects to rows of the ENTITY_TASK SQLite table for greenDAO's AbstractDao,
 * which drives the methods here. createTable and dropTable manage the schema, bindValues copies an
 * entity's fields into a prepared insert or update statement, and readEntity and readKey rebuild
 * objects from cursor rows. Column order is shared by the Properties ordinals, the CREATE TABLE
 * statement, the 1-based bind indexes and the cursor offsets, so all four must change together. A
 * lazily built, cached query lists the tasks whose TASK_TEMPLATE_ID matches a given id, for
 * EntityTaskTemplate's to-many relationship.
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
 * DAO for table "ENTITY_TASK".
*/
public class EntityTaskDao extends AbstractDao<EntityTask, Long> {

    /**
     * The quoted table name in createTable and dropTable repeats this value, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "ENTITY_TASK";

    /**
     * Properties of entity EntityTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the cursor offset used in readEntity and is one less than the
         * bind index, so Note at ordinal 6 is read at offset + 6 and bound at index 7. Only Id is
         * flagged as primary key, mapped to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Start_datetime = new Property(2, String.class, "start_datetime", false, "START_DATETIME");
        public final static Property Start_datetime_msec = new Property(3, Long.class, "start_datetime_msec", false, "START_DATETIME_MSEC");
        public final static Property Deadline_datetime = new Property(4, String.class, "deadline_datetime", false, "DEADLINE_DATETIME");
        public final static Property Deadline_datetime_msec = new Property(5, Long.class, "deadline_datetime_msec", false, "DEADLINE_DATETIME_MSEC");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        /**
         * Primitive types, such as int here and boolean below, match columns that createTable
         * declares NOT NULL, while wrapper types like Long match nullable columns.
         */
        public final static Property Send_notification_to = new Property(7, int.class, "send_notification_to", false, "SEND_NOTIFICATION_TO");
        public final static Property Notification_at_start = new Property(8, boolean.class, "notification_at_start", false, "NOTIFICATION_AT_START");
        public final static Property Notification_at_deadline = new Property(9, boolean.class, "notification_at_deadline", false, "NOTIFICATION_AT_DEADLINE");
        public final static Property Notification_minutes_before_deadline = new Property(10, int.class, "notification_minutes_before_deadline", false, "NOTIFICATION_MINUTES_BEFORE_DEADLINE");
        public final static Property Created_date = new Property(11, String.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(12, String.class, "last_update", false, "LAST_UPDATE");
        public final static Property Created_date_msec = new Property(13, long.class, "created_date_msec", false, "CREATED_DATE_MSEC");
        public final static Property Last_update_msec = new Property(14, long.class, "last_update_msec", false, "LAST_UPDATE_MSEC");
        public final static Property Celery_notification_task_start = new Property(15, Long.class, "celery_notification_task_start", false, "CELERY_NOTIFICATION_TASK_START");
        public final static Property Celery_notification_task_deadline = new Property(16, Long.class, "celery_notification_task_deadline", false, "CELERY_NOTIFICATION_TASK_DEADLINE");
        /**
         * This column has no NOT NULL constraint, so it may hold null, and it is the column the
         * cached relationship query filters on.
         */
        public final static Property Task_template_id = new Property(17, Long.class, "task_template_id", false, "TASK_TEMPLATE_ID");
    }

    /**
     * Handed to every attached entity; it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryEntityTaskTemplate_TasksList and then reused for every later
     * call; it is created while holding this DAO's monitor.
     */
    private Query<EntityTask> entityTaskTemplate_TasksListQuery;

    public EntityTaskDao(DaoConfig config) {
        super(config);
    }
    
    public EntityTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid.
        // Inserting without an id therefore lets SQLite assign one, which updateKeyAfterInsert
        // copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"START_DATETIME\" TEXT," + // 2: start_datetime
                "\"START_DATETIME_MSEC\" INTEGER," + // 3: start_datetime_msec
                "\"DEADLINE_DATETIME\" TEXT," + // 4: deadline_datetime
                "\"DEADLINE_DATETIME_MSEC\" INTEGER," + // 5: deadline_datetime_msec
                "\"NOTE\" TEXT," + // 6: note
                "\"SEND_NOTIFICATION_TO\" INTEGER NOT NULL ," + // 7: send_notification_to
                "\"NOTIFICATION_AT_START\" INTEGER NOT NULL ," + // 8: notification_at_start
                "\"NOTIFICATION_AT_DEADLINE\" INTEGER NOT NULL ," + // 9: notification_at_deadline
                "\"NOTIFICATION_MINUTES_BEFORE_DEADLINE\" INTEGER NOT NULL ," + // 10: notification_minutes_before_deadline
                "\"CREATED_DATE\" TEXT," + // 11: created_date
                "\"LAST_UPDATE\" TEXT," + // 12: last_update
                "\"CREATED_DATE_MSEC\" INTEGER NOT NULL ," + // 13: created_date_msec
                "\"LAST_UPDATE_MSEC\" INTEGER NOT NULL ," + // 14: last_update_msec
                "\"CELERY_NOTIFICATION_TASK_START\" INTEGER," + // 15: celery_notification_task_start
                "\"CELERY_NOTIFICATION_TASK_DEADLINE\" INTEGER," + // 16: celery_notification_task_deadline
                "\"TASK_TEMPLATE_ID\" INTEGER);"); // 17: task_template_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityTask entity) {
        // Bindings are cleared first so that no value left over from a previous entity can reach
        // this row. A null field below is simply left unbound, and SQLite treats an unbound
        // parameter as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the property ordinal. A null id leaves parameter
            // 1 as NULL, so SQLite generates the key.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String start_datetime = entity.getStart_datetime();
        if (start_datetime != null) {
            stmt.bindString(3, start_datetime);
        }
 
        Long start_datetime_msec = entity.getStart_datetime_msec();
        if (start_datetime_msec != null) {
            stmt.bindLong(4, start_datetime_msec);
        }
 
        String deadline_datetime = entity.getDeadline_datetime();
        if (deadline_datetime != null) {
            stmt.bindString(5, deadline_datetime);
        }
 
        Long deadline_datetime_msec = entity.getDeadline_datetime_msec();
        if (deadline_datetime_msec != null) {
            stmt.bindLong(6, deadline_datetime_msec);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
        // Primitive fields are bound without a null check because their getters cannot return null
        // and their columns are NOT NULL.
        stmt.bindLong(8, entity.getSend_notification_to());
        // Booleans are stored as 1 for true and 0 for false, and readEntity reverses this with a
        // nonzero test.
        stmt.bindLong(9, entity.getNotification_at_start() ? 1L: 0L);
        stmt.bindLong(10, entity.getNotification_at_deadline() ? 1L: 0L);
        stmt.bindLong(11, entity.getNotification_minutes_before_deadline());
 
        String created_date = entity.getCreated_date();
        if (created_date != null) {
            stmt.bindString(12, created_date);
        }
 
        String last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindString(13, last_update);
        }
        // Both long values go to NOT NULL columns, so they are always bound, even when they are
        // zero.
        stmt.bindLong(14, entity.getCreated_date_msec());
        stmt.bindLong(15, entity.getLast_update_msec());
 
        Long celery_notification_task_start = entity.getCelery_notification_task_start();
        if (celery_notification_task_start != null) {
            stmt.bindLong(16, celery_notification_task_start);
        }
 
        Long celery_notification_task_deadline = entity.getCelery_notification_task_deadline();
        if (celery_notification_task_deadline != null) {
            stmt.bindLong(17, celery_notification_task_deadline);
        }
 
        Long task_template_id = entity.getTask_template_id();
        if (task_template_id != null) {
            stmt.bindLong(18, task_template_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityTask entity) {
        // Performs the same mapping as the DatabaseStatement overload, but for the platform
        // SQLiteStatement. The two overloads must stay identical so that both statement paths
        // write the same row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String start_datetime = entity.getStart_datetime();
        if (start_datetime != null) {
            stmt.bindString(3, start_datetime);
        }
 
        Long start_datetime_msec = entity.getStart_datetime_msec();
        if (start_datetime_msec != null) {
            stmt.bindLong(4, start_datetime_msec);
        }
 
        String deadline_datetime = entity.getDeadline_datetime();
        if (deadline_datetime != null) {
            stmt.bindString(5, deadline_datetime);
        }
 
        Long deadline_datetime_msec = entity.getDeadline_datetime_msec();
        if (deadline_datetime_msec != null) {
            stmt.bindLong(6, deadline_datetime_msec);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
        stmt.bindLong(8, entity.getSend_notification_to());
        stmt.bindLong(9, entity.getNotification_at_start() ? 1L: 0L);
        stmt.bindLong(10, entity.getNotification_at_deadline() ? 1L: 0L);
        stmt.bindLong(11, entity.getNotification_minutes_before_deadline());
 
        String created_date = entity.getCreated_date();
        if (created_date != null) {
            stmt.bindString(12, created_date);
        }
 
        String last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindString(13, last_update);
        }
        stmt.bindLong(14, entity.getCreated_date_msec());
        stmt.bindLong(15, entity.getLast_update_msec());
 
        Long celery_notification_task_start = entity.getCelery_notification_task_start();
        if (celery_notification_task_start != null) {
            stmt.bindLong(16, celery_notification_task_start);
        }
 
        Long celery_notification_task_deadline = entity.getCelery_notification_task_deadline();
        if (celery_notification_task_deadline != null) {
            stmt.bindLong(17, celery_notification_task_deadline);
        }
 
        Long task_template_id = entity.getTask_template_id();
        if (task_template_id != null) {
            stmt.bindLong(18, task_template_id);
        }
    }

    @Override
    protected final void attachEntity(EntityTask entity) {
        // The base class handles the entity first. Afterwards the entity receives this DAO's
        // session, which is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the given offset, and returns null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EntityTask readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, so rows that carry other
        // columns in front can still be read; with offset 3, for example, note is read at cursor
        // index 9. Each nullable column is tested with isNull so that it becomes null rather than
        // whatever getLong or getString gives for NULL.
        EntityTask entity = new EntityTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // start_datetime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // start_datetime_msec
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deadline_datetime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // deadline_datetime_msec
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.getInt(offset + 7), // send_notification_to
            cursor.getShort(offset + 8) != 0, // notification_at_start
            cursor.getShort(offset + 9) != 0, // notification_at_deadline
            cursor.getInt(offset + 10), // notification_minutes_before_deadline
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // created_date
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // last_update
            cursor.getLong(offset + 13), // created_date_msec
            cursor.getLong(offset + 14), // last_update_msec
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // celery_notification_task_start
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // celery_notification_task_deadline
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // task_template_id
        );
        // The entity is returned exactly as built from the cursor; attaching it to the session is
        // left to the caller.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EntityTask entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // form, and overwrites every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart_datetime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStart_datetime_msec(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDeadline_datetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeadline_datetime_msec(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSend_notification_to(cursor.getInt(offset + 7));
        // A stored 0 reads back as false and any other value as true, matching the 1 or 0 written
        // by bindValues.
        entity.setNotification_at_start(cursor.getShort(offset + 8) != 0);
        entity.setNotification_at_deadline(cursor.getShort(offset + 9) != 0);
        entity.setNotification_minutes_before_deadline(cursor.getInt(offset + 10));
        entity.setCreated_date(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLast_update(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreated_date_msec(cursor.getLong(offset + 13));
        entity.setLast_update_msec(cursor.getLong(offset + 14));
        entity.setCelery_notification_task_start(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCelery_notification_task_deadline(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setTask_template_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EntityTask entity, long rowId) {
        // rowId is the value SQLite assigned to _id on insert. Writing it into the entity lets
        // later updates and deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EntityTask entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityTask entity) {
        // Unlike getKey, this calls getId on the argument directly, so it expects a non-null
        // entity. It reports false whenever the id is still null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that update operations are allowed for this entity
        // type, not only inserts, reads and deletes.
        return true;
    }
    
    /** Internal query to resolve the "Tasks_list" to-many relationship of EntityTaskTemplate. */
    public List<EntityTask> _queryEntityTaskTemplate_TasksList(Long task_template_id) {
        // The lock on this DAO ensures that, when several threads race on the first call, only one
        // of them builds and stores the shared query.
        synchronized (this) {
            if (entityTaskTemplate_TasksListQuery == null) {
                QueryBuilder<EntityTask> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; the real template id replaces it
                // on each call below.
                queryBuilder.where(Properties.Task_template_id.eq(null));
                entityTaskTemplate_TasksListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter does not disturb other threads that use the same cached query.
        Query<EntityTask> query = entityTaskTemplate_TasksListQuery.forCurrentThread();
        query.setParameter(0, task_template_id);
        // Runs the query and returns every matching task as a list. A template id with no matching
        // rows gives an empty list.
        return query.list();
    }

}
