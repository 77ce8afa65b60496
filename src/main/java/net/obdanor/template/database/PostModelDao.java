/*
 * Maps PostModel objects to a six-column SQLite table for greenDAO and serves the to-many relation
 * from a dashboard to its posts. Writes bind each field at its 1-based column position, reads take
 * values from a cursor starting at an offset, and an insert's row id is copied back into the
 * entity. The relation method builds one shared query lazily and gives each thread its own copy
 * with the dashboard id filled in.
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
 * DAO for table "POST_MODEL".
 */
public class PostModelDao extends AbstractDao<PostModel, Long> {

    public static final String TABLENAME = "POST_MODEL";

    /**
     * Properties of entity PostModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DashboardId = new Property(1, Long.class, "dashboardId", false, "DASHBOARD_ID");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Author_id = new Property(3, Long.class, "author_id", false, "AUTHOR_ID");
        public final static Property Created_date = new Property(4, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(5, long.class, "last_update", false, "LAST_UPDATE");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by the relation method and shared afterward; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<PostModel> dashboardModel_PostModelListQuery;

    public PostModelDao(DaoConfig config) {
        super(config);
    }
    
    public PostModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DASHBOARD_ID links a post to a dashboard row by its _id. Both date columns are NOT NULL
        // and always receive a value because their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"POST_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DASHBOARD_ID\" INTEGER," + // 1: dashboardId
                "\"MESSAGE\" TEXT," + // 2: message
                "\"AUTHOR_ID\" INTEGER," + // 3: author_id
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 4: created_date
                "\"LAST_UPDATE\" INTEGER NOT NULL );"); // 5: last_update
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostModel entity) {
        // Null fields are skipped rather than bound, so clearing is what turns them into SQL NULL
        // on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long dashboardId = entity.getDashboardId();
        if (dashboardId != null) {
            // A post built from JSON has dashboardId 1, so 1 is written here for it.
            stmt.bindLong(2, dashboardId);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        Long author_id = entity.getAuthor_id();
        if (author_id != null) {
            stmt.bindLong(4, author_id);
        }
        // Both dates are bound unconditionally; a date absent from the JSON was stored in the
        // entity as 0 and is written as 0.
        stmt.bindLong(5, entity.getCreated_date());
        stmt.bindLong(6, entity.getLast_update());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PostModel entity) {
        // Uses the same positions as the DatabaseStatement variant; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long dashboardId = entity.getDashboardId();
        if (dashboardId != null) {
            stmt.bindLong(2, dashboardId);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        Long author_id = entity.getAuthor_id();
        if (author_id != null) {
            stmt.bindLong(4, author_id);
        }
        stmt.bindLong(5, entity.getCreated_date());
        stmt.bindLong(6, entity.getLast_update());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PostModel readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that NULL becomes null; the two date columns are
        // NOT NULL and are read directly.
        PostModel entity = new PostModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dashboardId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // author_id
            cursor.getLong(offset + 4), // created_date
            cursor.getLong(offset + 5) // last_update
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PostModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDashboardId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreated_date(cursor.getLong(offset + 4));
        entity.setLast_update(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PostModel entity, long rowId) {
        // Gives the entity the row id SQLite picked, so it can be updated or deleted by key
        // afterward.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PostModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PostModel entity) {
        // Requires a non-null entity; only getKey accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "postModelList" to-many relationship of DashboardModel. */
    public List<PostModel> _queryDashboardModel_PostModelList(Long dashboardId) {
        synchronized (this) {
            // The query is compiled once with a placeholder value; the lock ensures two threads do
            // not build it at the same time.
            if (dashboardModel_PostModelListQuery == null) {
                QueryBuilder<PostModel> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real dashboard id is set on each call.
                queryBuilder.where(Properties.DashboardId.eq(null));
                dashboardModel_PostModelListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // cannot disturb a caller on another thread.
        Query<PostModel> query = dashboardModel_PostModelListQuery.forCurrentThread();
        query.setParameter(0, dashboardId);
        // Returns every post whose DASHBOARD_ID equals the given id, e.g. 1 for posts parsed from
        // JSON; an id with no posts gives an empty list.
        return query.list();
    }

}
