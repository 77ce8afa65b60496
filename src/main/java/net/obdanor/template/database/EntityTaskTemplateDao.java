/*
 * Maps EntityTaskTemplate objects to rows of the ENTITY_TASK_TEMPLATE table through greenDAO's
 * AbstractDao, keyed by a Long id. Properties, the CREATE TABLE text, both bindValues overloads
 * and both readEntity overloads all describe the same 26 columns in the same order. The property
 * with ordinal n is bound at statement index n + 1 and read at cursor column offset + n, so
 * adding, removing or reordering a column means editing all of them together. Booleans travel as
 * INTEGER 1 or 0, and null String or Long fields are left unbound so they store NULL. After an
 * insert the generated row id is written back into the entity.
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
 * DAO for table "ENTITY_TASK_TEMPLATE".
 */
public class EntityTaskTemplateDao extends AbstractDao<EntityTaskTemplate, Long> {

    /**
     * The SQL in createTable and dropTable writes this same name literally instead of using the
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "ENTITY_TASK_TEMPLATE";

    /**
     * Properties of entity EntityTaskTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal equals the column's position in the table and in readEntity, and Id is the
         * only entry flagged as primary key, mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * The seven recurring_* flags are booleans here but INTEGER NOT NULL columns in the table,
         * written as 1 or 0 by bindValues and read back as true for any nonzero value.
         */
        public final static Property Recurring_mo = new Property(3, boolean.class, "recurring_mo", false, "RECURRING_MO");
        public final static Property Recurring_tu = new Property(4, boolean.class, "recurring_tu", false, "RECURRING_TU");
        public final static Property Recurring_we = new Property(5, boolean.class, "recurring_we", false, "RECURRING_WE");
        public final static Property Recurring_th = new Property(6, boolean.class, "recurring_th", false, "RECURRING_TH");
        public final static Property Recurring_fr = new Property(7, boolean.class, "recurring_fr", false, "RECURRING_FR");
        public final static Property Recurring_sa = new Property(8, boolean.class, "recurring_sa", false, "RECURRING_SA");
        public final static Property Recurring_su = new Property(9, boolean.class, "recurring_su", false, "RECURRING_SU");
        /**
         * Assignment and deadline each have a time and a date, and each of those comes as a String
         * plus a Long millisecond value; all are nullable, so either half of a pair can be NULL
         * independently of the other.
         */
        public final static Property Assignment_time = new Property(10, String.class, "assignment_time", false, "ASSIGNMENT_TIME");
        public final static Property Assignment_time_msec = new Property(11, Long.class, "assignment_time_msec", false, "ASSIGNMENT_TIME_MSEC");
        public final static Property Assignment_date = new Property(12, String.class, "assignment_date", false, "ASSIGNMENT_DATE");
        public final static Property Assignment_date_msec = new Property(13, Long.class, "assignment_date_msec", false, "ASSIGNMENT_DATE_MSEC");
        public final static Property Deadline_time = new Property(14, String.class, "deadline_time", false, "DEADLINE_TIME");
        public final static Property Deadline_time_msec = new Property(15, Long.class, "deadline_time_msec", false, "DEADLINE_TIME_MSEC");
        public final static Property Deadline_date = new Property(16, String.class, "deadline_date", false, "DEADLINE_DATE");
        public final static Property Deadline_date_msec = new Property(17, Long.class, "deadline_date_msec", false, "DEADLINE_DATE_MSEC");
        public final static Property Send_notification_to = new Property(18, int.class, "send_notification_to", false, "SEND_NOTIFICATION_TO");
        public final static Property Notification_at_start = new Property(19, boolean.class, "notification_at_start", false, "NOTIFICATION_AT_START");
        public final static Property Notification_at_deadline = new Property(20, boolean.class, "notification_at_deadline", false, "NOTIFICATION_AT_DEADLINE");
        public final static Property Notification_minutes_before_deadline = new Property(21, int.class, "notification_minutes_before_deadline", false, "NOTIFICATION_MINUTES_BEFORE_DEADLINE");
        public final static Property Created_date = new Property(22, String.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(23, String.class, "last_update", false, "LAST_UPDATE");
        /**
         * Unlike the other _msec fields these two are primitive long with NOT NULL columns, so
         * bindValues always binds them and readEntity reads them without a null check.
         */
        public final static Property Created_date_msec = new Property(24, long.class, "created_date_msec", false, "CREATED_DATE_MSEC");
        public final static Property Last_update_msec = new Property(25, long.class, "last_update_msec", false, "LAST_UPDATE_MSEC");
    }

    /**
     * Session handed to each entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so entities attached through a DAO built this way receive a null
     * session.
     */
    public EntityTaskTemplateDao(DaoConfig config) {
        super(config);
    }
    
    public EntityTaskTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "ENTITY_TASK_TEMPLATE" (...), which does nothing when the table is already there; with
        // false, SQLite raises an error if it exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it aliases the rowid:
        // inserting NULL there lets SQLite choose the id, and an id freed by deleting rows may be
        // handed out again. Primitive-backed columns are NOT NULL; String- and Long-backed ones
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_TASK_TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"RECURRING_MO\" INTEGER NOT NULL ," + // 3: recurring_mo
                "\"RECURRING_TU\" INTEGER NOT NULL ," + // 4: recurring_tu
                "\"RECURRING_WE\" INTEGER NOT NULL ," + // 5: recurring_we
                "\"RECURRING_TH\" INTEGER NOT NULL ," + // 6: recurring_th
                "\"RECURRING_FR\" INTEGER NOT NULL ," + // 7: recurring_fr
                "\"RECURRING_SA\" INTEGER NOT NULL ," + // 8: recurring_sa
                "\"RECURRING_SU\" INTEGER NOT NULL ," + // 9: recurring_su
                "\"ASSIGNMENT_TIME\" TEXT," + // 10: assignment_time
                "\"ASSIGNMENT_TIME_MSEC\" INTEGER," + // 11: assignment_time_msec
                "\"ASSIGNMENT_DATE\" TEXT," + // 12: assignment_date
                "\"ASSIGNMENT_DATE_MSEC\" INTEGER," + // 13: assignment_date_msec
                "\"DEADLINE_TIME\" TEXT," + // 14: deadline_time
                "\"DEADLINE_TIME_MSEC\" INTEGER," + // 15: deadline_time_msec
                "\"DEADLINE_DATE\" TEXT," + // 16: deadline_date
                "\"DEADLINE_DATE_MSEC\" INTEGER," + // 17: deadline_date_msec
                "\"SEND_NOTIFICATION_TO\" INTEGER NOT NULL ," + // 18: send_notification_to
                "\"NOTIFICATION_AT_START\" INTEGER NOT NULL ," + // 19: notification_at_start
                "\"NOTIFICATION_AT_DEADLINE\" INTEGER NOT NULL ," + // 20: notification_at_deadline
                "\"NOTIFICATION_MINUTES_BEFORE_DEADLINE\" INTEGER NOT NULL ," + // 21: notification_minutes_before_deadline
                "\"CREATED_DATE\" TEXT," + // 22: created_date
                "\"LAST_UPDATE\" TEXT," + // 23: last_update
                "\"CREATED_DATE_MSEC\" INTEGER NOT NULL ," + // 24: created_date_msec
                "\"LAST_UPDATE_MSEC\" INTEGER NOT NULL );"); // 25: last_update_msec
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails with an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_TASK_TEMPLATE\"";
        db.execSQL(sql);
    }

    /**
     * Fills the prepared statement the base class executes, through greenDAO's DatabaseStatement
     * wrapper; the SQLiteStatement overload below binds exactly the same indexes so both paths
     * store identical rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityTaskTemplate entity) {
        // Clearing first matters because the skipped indexes below rely on being unbound: an
        // unbound parameter is NULL in SQLite, while one still holding an earlier entity's value
        // on a reused statement would store that value instead.
        stmt.clearBindings();
 
        // On insert, a null id leaves index 1 unbound, so "_id" gets NULL and SQLite assigns the
        // rowid, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind index is ordinal plus one: name has ordinal 1, so it goes to index 2; a null name
        // leaves that index unbound and the column NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        // Booleans become 1L or 0L, e.g. recurring_mo true binds 1 at index 4, matching column
        // RECURRING_MO at ordinal 3.
        stmt.bindLong(4, entity.getRecurring_mo() ? 1L: 0L);
        stmt.bindLong(5, entity.getRecurring_tu() ? 1L: 0L);
        stmt.bindLong(6, entity.getRecurring_we() ? 1L: 0L);
        stmt.bindLong(7, entity.getRecurring_th() ? 1L: 0L);
        stmt.bindLong(8, entity.getRecurring_fr() ? 1L: 0L);
        stmt.bindLong(9, entity.getRecurring_sa() ? 1L: 0L);
        stmt.bindLong(10, entity.getRecurring_su() ? 1L: 0L);
 
        // Each nullable String or Long below follows the same rule as name: bound at ordinal + 1
        // when present, left NULL otherwise; e.g. deadline_date_msec (ordinal 17) goes to index
        // 18.
        String assignment_time = entity.getAssignment_time();
        if (assignment_time != null) {
            stmt.bindString(11, assignment_time);
        }
 
        Long assignment_time_msec = entity.getAssignment_time_msec();
        if (assignment_time_msec != null) {
            stmt.bindLong(12, assignment_time_msec);
        }
 
        String assignment_date = entity.getAssignment_date();
        if (assignment_date != null) {
            stmt.bindString(13, assignment_date);
        }
 
        Long assignment_date_msec = entity.getAssignment_date_msec();
        if (assignment_date_msec != null) {
            stmt.bindLong(14, assignment_date_msec);
        }
 
        String deadline_time = entity.getDeadline_time();
        if (deadline_time != null) {
            stmt.bindString(15, deadline_time);
        }
 
        Long deadline_time_msec = entity.getDeadline_time_msec();
        if (deadline_time_msec != null) {
            stmt.bindLong(16, deadline_time_msec);
        }
 
        String deadline_date = entity.getDeadline_date();
        if (deadline_date != null) {
            stmt.bindString(17, deadline_date);
        }
 
        Long deadline_date_msec = entity.getDeadline_date_msec();
        if (deadline_date_msec != null) {
            stmt.bindLong(18, deadline_date_msec);
        }
        // Primitive fields are bound unconditionally, so their NOT NULL columns always get a
        // value.
        stmt.bindLong(19, entity.getSend_notification_to());
        stmt.bindLong(20, entity.getNotification_at_start() ? 1L: 0L);
        stmt.bindLong(21, entity.getNotification_at_deadline() ? 1L: 0L);
        stmt.bindLong(22, entity.getNotification_minutes_before_deadline());
 
        String created_date = entity.getCreated_date();
        if (created_date != null) {
            stmt.bindString(23, created_date);
        }
 
        String last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindString(24, last_update);
        }
        // Indexes 25 and 26 hold the two primitive millisecond timestamps at ordinals 24 and 25,
        // closing the 26 columns.
        stmt.bindLong(25, entity.getCreated_date_msec());
        stmt.bindLong(26, entity.getLast_update_msec());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the
     * android.database.sqlite.SQLiteStatement path; a change to one overload must be repeated in
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityTaskTemplate entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getRecurring_mo() ? 1L: 0L);
        stmt.bindLong(5, entity.getRecurring_tu() ? 1L: 0L);
        stmt.bindLong(6, entity.getRecurring_we() ? 1L: 0L);
        stmt.bindLong(7, entity.getRecurring_th() ? 1L: 0L);
        stmt.bindLong(8, entity.getRecurring_fr() ? 1L: 0L);
        stmt.bindLong(9, entity.getRecurring_sa() ? 1L: 0L);
        stmt.bindLong(10, entity.getRecurring_su() ? 1L: 0L);
 
        String assignment_time = entity.getAssignment_time();
        if (assignment_time != null) {
            stmt.bindString(11, assignment_time);
        }
 
        Long assignment_time_msec = entity.getAssignment_time_msec();
        if (assignment_time_msec != null) {
            stmt.bindLong(12, assignment_time_msec);
        }
 
        String assignment_date = entity.getAssignment_date();
        if (assignment_date != null) {
            stmt.bindString(13, assignment_date);
        }
 
        Long assignment_date_msec = entity.getAssignment_date_msec();
        if (assignment_date_msec != null) {
            stmt.bindLong(14, assignment_date_msec);
        }
 
        String deadline_time = entity.getDeadline_time();
        if (deadline_time != null) {
            stmt.bindString(15, deadline_time);
        }
 
        Long deadline_time_msec = entity.getDeadline_time_msec();
        if (deadline_time_msec != null) {
            stmt.bindLong(16, deadline_time_msec);
        }
 
        String deadline_date = entity.getDeadline_date();
        if (deadline_date != null) {
            stmt.bindString(17, deadline_date);
        }
 
        Long deadline_date_msec = entity.getDeadline_date_msec();
        if (deadline_date_msec != null) {
            stmt.bindLong(18, deadline_date_msec);
        }
        stmt.bindLong(19, entity.getSend_notification_to());
        stmt.bindLong(20, entity.getNotification_at_start() ? 1L: 0L);
        stmt.bindLong(21, entity.getNotification_at_deadline() ? 1L: 0L);
        stmt.bindLong(22, entity.getNotification_minutes_before_deadline());
 
        String created_date = entity.getCreated_date();
        if (created_date != null) {
            stmt.bindString(23, created_date);
        }
 
        String last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindString(24, last_update);
        }
        stmt.bindLong(25, entity.getCreated_date_msec());
        stmt.bindLong(26, entity.getLast_update_msec());
    }

    /**
     * Runs the base class's attach step first, then hands the entity the session kept in
     * daoSession, which is null if the one-argument constructor built this DAO.
     */
    @Override
    protected final void attachEntity(EntityTaskTemplate entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key, from the first of this entity's columns; offset is where those
     * columns start in the row, e.g. 0 for a plain query on this table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EntityTaskTemplate readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 26 columns starting at offset, in property order; e.g. with
        // offset 3 the name is read from cursor column 4. Nullable columns pass through isNull so
        // they become Java null, NOT NULL columns are read directly, and booleans are true for any
        // nonzero value.
        EntityTaskTemplate entity = new EntityTaskTemplate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            cursor.getShort(offset + 3) != 0, // recurring_mo
            cursor.getShort(offset + 4) != 0, // recurring_tu
            cursor.getShort(offset + 5) != 0, // recurring_we
            cursor.getShort(offset + 6) != 0, // recurring_th
            cursor.getShort(offset + 7) != 0, // recurring_fr
            cursor.getShort(offset + 8) != 0, // recurring_sa
            cursor.getShort(offset + 9) != 0, // recurring_su
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // assignment_time
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // assignment_time_msec
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // assignment_date
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // assignment_date_msec
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deadline_time
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // deadline_time_msec
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deadline_date
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // deadline_date_msec
            cursor.getInt(offset + 18), // send_notification_to
            cursor.getShort(offset + 19) != 0, // notification_at_start
            cursor.getShort(offset + 20) != 0, // notification_at_deadline
            cursor.getInt(offset + 21), // notification_minutes_before_deadline
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // created_date
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // last_update
            cursor.getLong(offset + 24), // created_date_msec
            cursor.getLong(offset + 25) // last_update_msec
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EntityTaskTemplate entity, int offset) {
        // Overwrites every field of an existing entity, id included, with the same column mapping
        // as the constructor call above; the two methods must stay in step column for column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setRecurring_mo(cursor.getShort(offset + 3) != 0);
        entity.setRecurring_tu(cursor.getShort(offset + 4) != 0);
        entity.setRecurring_we(cursor.getShort(offset + 5) != 0);
        entity.setRecurring_th(cursor.getShort(offset + 6) != 0);
        entity.setRecurring_fr(cursor.getShort(offset + 7) != 0);
        entity.setRecurring_sa(cursor.getShort(offset + 8) != 0);
        entity.setRecurring_su(cursor.getShort(offset + 9) != 0);
        entity.setAssignment_time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAssignment_time_msec(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setAssignment_date(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAssignment_date_msec(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setDeadline_time(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDeadline_time_msec(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setDeadline_date(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDeadline_date_msec(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setSend_notification_to(cursor.getInt(offset + 18));
        entity.setNotification_at_start(cursor.getShort(offset + 19) != 0);
        entity.setNotification_at_deadline(cursor.getShort(offset + 20) != 0);
        entity.setNotification_minutes_before_deadline(cursor.getInt(offset + 21));
        entity.setCreated_date(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLast_update(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCreated_date_msec(cursor.getLong(offset + 24));
        entity.setLast_update_msec(cursor.getLong(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EntityTaskTemplate entity, long rowId) {
        // rowId is the id SQLite assigned to the new row; e.g. an entity inserted with a null id
        // and given rowId 42 now reports id 42, and hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityTaskTemplate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityTaskTemplate entity) {
        // Unlike getKey this dereferences entity, so it must not be null; true once an id has been
        // set or assigned on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that instances of this entity may be changed after creation, which
        // fits the in-place writes made by updateKeyAfterInsert and the three-argument readEntity.
        return true;
    }
    
}
