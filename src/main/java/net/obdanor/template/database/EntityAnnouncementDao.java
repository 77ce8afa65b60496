/*
 * Maps EntityAnnouncement objects to ENTITY_ANNOUNCEMENT rows and back for greenDAO's AbstractDao.
 * The library calls bindValues on writes, readKey and readEntity on reads, and
 * updateKeyAfterInsert after an insert. Each side addresses columns only by position, so
 * createTable, the Properties ordinals, bindValues and readEntity must keep one column order. The
 * session given to the two-argument constructor is passed to every attached entity, which lets an
 * announcement load its readers and delete, refresh or update itself.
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
 * DAO for table "ENTITY_ANNOUNCEMENT".
 */
public class EntityAnnouncementDao extends AbstractDao<EntityAnnouncement, Long> {

    /**
     * The table name is spelled out again in createTable and dropTable, so renaming it means
     * changing all three.
     */
    public static final String TABLENAME = "ENTITY_ANNOUNCEMENT";

    /**
     * Properties of entity EntityAnnouncement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * Property arguments are ordinal, Java type, field name, whether it is the primary key,
         * and column name; only Id passes true.
         */
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property Created_date = new Property(2, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(3, long.class, "last_update", false, "LAST_UPDATE");
        public final static Property EmployeeID = new Property(4, Long.class, "employeeID", false, "EMPLOYEE_ID");
        public final static Property Requires_read_confirmation = new Property(5, boolean.class, "requires_read_confirmation", false, "REQUIRES_READ_CONFIRMATION");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so attachEntity gives entities a null session, and their
     * getUsersReadBy, delete, refresh and update then throw DaoException.
     */
    public EntityAnnouncementDao(DaoConfig config) {
        super(config);
    }
    
    public EntityAnnouncementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_ANNOUNCEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"MESSAGE\" TEXT," + // 1: message
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 2: created_date
                "\"LAST_UPDATE\" INTEGER NOT NULL ," + // 3: last_update
                "\"EMPLOYEE_ID\" INTEGER," + // 4: employeeID
                "\"REQUIRES_READ_CONFIRMATION\" INTEGER NOT NULL );"); // 5: requires_read_confirmation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_ANNOUNCEMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityAnnouncement entity) {
        // Statements are reused between rows, so clearing first makes an unbound slot, such as a
        // null message, go in as NULL instead of the previous row's value.
        stmt.clearBindings();
        // The key is a primitive long and is always bound, so an insert writes the entity's own id
        // (0 on an entity from the no-argument constructor) rather than letting SQLite pick one.
        stmt.bindLong(1, entity.getId());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
        stmt.bindLong(3, entity.getCreated_date());
        stmt.bindLong(4, entity.getLast_update());
 
        Long employeeID = entity.getEmployeeID();
        if (employeeID != null) {
            stmt.bindLong(5, employeeID);
        }
        // Booleans are stored as 1 or 0 in an INTEGER column, and readEntity turns them back with
        // getShort != 0.
        stmt.bindLong(6, entity.getRequires_read_confirmation() ? 1L: 0L);
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for Android's own SQLiteStatement;
     * the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityAnnouncement entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
        stmt.bindLong(3, entity.getCreated_date());
        stmt.bindLong(4, entity.getLast_update());
 
        Long employeeID = entity.getEmployeeID();
        if (employeeID != null) {
            stmt.bindLong(5, employeeID);
        }
        stmt.bindLong(6, entity.getRequires_read_confirmation() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(EntityAnnouncement entity) {
        super.attachEntity(entity);
        // Passes this DAO's session, which may be null, to the entity, and the entity derives its
        // own DAO from it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; with offset 3, the id is
        // read from column 3 and message from column 4.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public EntityAnnouncement readEntity(Cursor cursor, int offset) {
        EntityAnnouncement entity = new EntityAnnouncement( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message
            cursor.getLong(offset + 2), // created_date
            cursor.getLong(offset + 3), // last_update
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // employeeID
            cursor.getShort(offset + 5) != 0 // requires_read_confirmation
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place, reading the same column positions as the
     * constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, EntityAnnouncement entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreated_date(cursor.getLong(offset + 2));
        entity.setLast_update(cursor.getLong(offset + 3));
        entity.setEmployeeID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRequires_read_confirmation(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntityAnnouncement entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntityAnnouncement entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityAnnouncement entity) {
        // The key is a primitive and can never be null, so there is no unset state to report and
        // the call throws instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
