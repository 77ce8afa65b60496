/*
 * Maps DayOffModel objects to the DAY_OFF_MODEL SQLite table for greenDAO's AbstractDao, binding
 * each field into insert or update statements and rebuilding objects from cursor rows. The
 * Properties ordinals, the CREATE TABLE column order and the readEntity cursor offsets must stay
 * aligned, with bind indexes one higher. New rows receive their generated id through
 * updateKeyAfterInsert. A cached, per-thread query lists all day-off rows for one user id.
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

public class DayOffModelDao extends AbstractDao<DayOffModel, Long> {

    public static final String TABLENAME = "DAY_OFF_MODEL";

    /**
     * Properties of entity DayOffModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DayOffId = new Property(1, int.class, "dayOffId", false, "DAY_OFF_ID");
        /**
         * Primitive long, like DayOffId's int, so both columns are NOT NULL and always bound; a
         * model never given a user stores 0 rather than NULL.
         */
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property From_time = new Property(3, String.class, "from_time", false, "FROM_TIME");
        public final static Property Until_time = new Property(4, String.class, "until_time", false, "UNTIL_TIME");
    }

    /**
     * Created lazily by _queryUser_OffModelList and shared across its calls.
     */
    private Query<DayOffModel> user_OffModelListQuery;

    public DayOffModelDao(DaoConfig config) {
        super(config);
    }

    public DayOffModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse an id, even after the row with the largest id is
        // deleted: deleting id 7 and inserting again yields 8, not 7.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_OFF_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DAY_OFF_ID\" INTEGER NOT NULL ," + // 1: dayOffId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"FROM_TIME\" TEXT," + // 3: from_time
                "\"UNTIL_TIME\" TEXT);"); // 4: until_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_OFF_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DayOffModel entity) {
        // Clears leftover values so a null id or null time ends up as NULL in the reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDayOffId());
        stmt.bindLong(3, entity.getUserId());

        // from_time and until_time are the only nullable value columns; when null they are left
        // unbound.
        String from_time = entity.getFrom_time();
        if (from_time != null) {
            stmt.bindString(4, from_time);
        }

        String until_time = entity.getUntil_time();
        if (until_time != null) {
            stmt.bindString(5, until_time);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the raw Android statement; keep both identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DayOffModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDayOffId());
        stmt.bindLong(3, entity.getUserId());

        String from_time = entity.getFrom_time();
        if (from_time != null) {
            stmt.bindString(4, from_time);
        }

        String until_time = entity.getUntil_time();
        if (until_time != null) {
            stmt.bindString(5, until_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DayOffModel readEntity(Cursor cursor, int offset) {
        // Times stay null when the column is NULL, so an entity read back can differ from one
        // built in memory, whose time fields default to empty strings.
        DayOffModel entity = new DayOffModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // dayOffId
                cursor.getLong(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // from_time
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // until_time
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DayOffModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDayOffId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setFrom_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUntil_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DayOffModel entity, long rowId) {
        // Stores the id SQLite generated so the entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DayOffModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DayOffModel entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "user_OffModelList" to-many relationship of User.
     */
    public List<DayOffModel> _queryUser_OffModelList(long userId) {
        // Synchronizing on the DAO keeps the shared query from being built more than once when
        // several threads call at the same time.
        synchronized (this) {
            if (user_OffModelListQuery == null) {
                QueryBuilder<DayOffModel> queryBuilder = queryBuilder();
                // Placeholder value; the real user id is set per call through parameter index 0.
                queryBuilder.where(Properties.UserId.eq(null));
                user_OffModelListQuery = queryBuilder.build();
            }
        }
        // Per-thread copy, so the user id set next cannot leak into a list running on another
        // thread.
        Query<DayOffModel> query = user_OffModelListQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
