/*
 * Maps DashboardModel to the DASHBOARD_MODEL SQLite table for greenDAO's AbstractDao. Column order
 * is fixed in one place per step: Properties ordinals 0 to 12, the CREATE TABLE column list,
 * bindValues positions (ordinal plus one) and readEntity cursor offsets (offset plus ordinal), and
 * all four must stay aligned. The key is a nullable Long in the _id column. updateKeyAfterInsert
 * writes the row id back into the entity, and attachEntity gives each entity the session its lazy
 * relations and delete/refresh/update need.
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
 * DAO for table "DASHBOARD_MODEL".
*/
public class DashboardModelDao extends AbstractDao<DashboardModel, Long> {

    public static final String TABLENAME = "DASHBOARD_MODEL";

    /**
     * Properties of entity DashboardModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal used by queries and by readEntity,
         * and the fourth marks _id as the primary key; reordering columns means changing the
         * ordinals here too.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RequestorWorkingDate = new Property(1, long.class, "requestorWorkingDate", false, "REQUESTOR_WORKING_DATE");
        public final static Property RequestorStartTime = new Property(2, long.class, "requestorStartTime", false, "REQUESTOR_START_TIME");
        public final static Property RequestorEndTime = new Property(3, long.class, "requestorEndTime", false, "REQUESTOR_END_TIME");
        public final static Property RequestorStartTimeSplit = new Property(4, long.class, "requestorStartTimeSplit", false, "REQUESTOR_START_TIME_SPLIT");
        public final static Property RequestorEndTimeSplit = new Property(5, long.class, "requestorEndTimeSplit", false, "REQUESTOR_END_TIME_SPLIT");
        public final static Property Break_time = new Property(6, int.class, "break_time", false, "BREAK_TIME");
        public final static Property RequestorRoleName = new Property(7, String.class, "requestorRoleName", false, "REQUESTOR_ROLE_NAME");
        public final static Property RequestorshiftName = new Property(8, String.class, "requestorshiftName", false, "REQUESTORSHIFT_NAME");
        public final static Property WorkingDate = new Property(9, long.class, "workingDate", false, "WORKING_DATE");
        public final static Property DayLabel = new Property(10, String.class, "dayLabel", false, "DAY_LABEL");
        public final static Property IsTeamFromCurrentShift = new Property(11, boolean.class, "isTeamFromCurrentShift", false, "IS_TEAM_FROM_CURRENT_SHIFT");
        public final static Property ScheduleMessageEnum = new Property(12, int.class, "scheduleMessageEnum", false, "SCHEDULE_MESSAGE_ENUM");
    }

    /**
     * Null when the single-argument constructor was used; attachEntity then passes null to
     * __setDaoSession, and attached entities cannot load relations or delete, refresh or update
     * themselves.
     */
    private DaoSession daoSession;


    public DashboardModelDao(DaoConfig config) {
        super(config);
    }
    
    public DashboardModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields nullable TEXT. An INTEGER
        // PRIMARY KEY _id is SQLite's rowid alias, so inserting without an id lets SQLite choose
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"DASHBOARD_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REQUESTOR_WORKING_DATE\" INTEGER NOT NULL ," + // 1: requestorWorkingDate
                "\"REQUESTOR_START_TIME\" INTEGER NOT NULL ," + // 2: requestorStartTime
                "\"REQUESTOR_END_TIME\" INTEGER NOT NULL ," + // 3: requestorEndTime
                "\"REQUESTOR_START_TIME_SPLIT\" INTEGER NOT NULL ," + // 4: requestorStartTimeSplit
                "\"REQUESTOR_END_TIME_SPLIT\" INTEGER NOT NULL ," + // 5: requestorEndTimeSplit
                "\"BREAK_TIME\" INTEGER NOT NULL ," + // 6: break_time
                "\"REQUESTOR_ROLE_NAME\" TEXT," + // 7: requestorRoleName
                "\"REQUESTORSHIFT_NAME\" TEXT," + // 8: requestorshiftName
                "\"WORKING_DATE\" INTEGER NOT NULL ," + // 9: workingDate
                "\"DAY_LABEL\" TEXT," + // 10: dayLabel
                "\"IS_TEAM_FROM_CURRENT_SHIFT\" INTEGER NOT NULL ," + // 11: isTeamFromCurrentShift
                "\"SCHEDULE_MESSAGE_ENUM\" INTEGER NOT NULL );"); // 12: scheduleMessageEnum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASHBOARD_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DashboardModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRequestorWorkingDate());
        stmt.bindLong(3, entity.getRequestorStartTime());
        stmt.bindLong(4, entity.getRequestorEndTime());
        stmt.bindLong(5, entity.getRequestorStartTimeSplit());
        stmt.bindLong(6, entity.getRequestorEndTimeSplit());
        stmt.bindLong(7, entity.getBreak_time());
 
        String requestorRoleName = entity.getRequestorRoleName();
        if (requestorRoleName != null) {
            stmt.bindString(8, requestorRoleName);
        }
 
        String requestorshiftName = entity.getRequestorshiftName();
        if (requestorshiftName != null) {
            stmt.bindString(9, requestorshiftName);
        }
        stmt.bindLong(10, entity.getWorkingDate());
 
        String dayLabel = entity.getDayLabel();
        if (dayLabel != null) {
            stmt.bindString(11, dayLabel);
        }
        // SQLite has no boolean type; true is stored as 1 and false as 0, and readEntity reads
        // back any non-zero value as true.
        stmt.bindLong(12, entity.getIsTeamFromCurrentShift() ? 1L: 0L);
        stmt.bindLong(13, entity.getScheduleMessageEnum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DashboardModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRequestorWorkingDate());
        stmt.bindLong(3, entity.getRequestorStartTime());
        stmt.bindLong(4, entity.getRequestorEndTime());
        stmt.bindLong(5, entity.getRequestorStartTimeSplit());
        stmt.bindLong(6, entity.getRequestorEndTimeSplit());
        stmt.bindLong(7, entity.getBreak_time());
 
        String requestorRoleName = entity.getRequestorRoleName();
        if (requestorRoleName != null) {
            stmt.bindString(8, requestorRoleName);
        }
 
        String requestorshiftName = entity.getRequestorshiftName();
        if (requestorshiftName != null) {
            stmt.bindString(9, requestorshiftName);
        }
        stmt.bindLong(10, entity.getWorkingDate());
 
        String dayLabel = entity.getDayLabel();
        if (dayLabel != null) {
            stmt.bindString(11, dayLabel);
        }
        stmt.bindLong(12, entity.getIsTeamFromCurrentShift() ? 1L: 0L);
        stmt.bindLong(13, entity.getScheduleMessageEnum());
    }

    @Override
    protected final void attachEntity(DashboardModel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DashboardModel readEntity(Cursor cursor, int offset) {
        DashboardModel entity = new DashboardModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // requestorWorkingDate
            cursor.getLong(offset + 2), // requestorStartTime
            cursor.getLong(offset + 3), // requestorEndTime
            cursor.getLong(offset + 4), // requestorStartTimeSplit
            cursor.getLong(offset + 5), // requestorEndTimeSplit
            cursor.getInt(offset + 6), // break_time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // requestorRoleName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // requestorshiftName
            cursor.getLong(offset + 9), // workingDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dayLabel
            cursor.getShort(offset + 11) != 0, // isTeamFromCurrentShift
            cursor.getInt(offset + 12) // scheduleMessageEnum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DashboardModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequestorWorkingDate(cursor.getLong(offset + 1));
        entity.setRequestorStartTime(cursor.getLong(offset + 2));
        entity.setRequestorEndTime(cursor.getLong(offset + 3));
        entity.setRequestorStartTimeSplit(cursor.getLong(offset + 4));
        entity.setRequestorEndTimeSplit(cursor.getLong(offset + 5));
        entity.setBreak_time(cursor.getInt(offset + 6));
        entity.setRequestorRoleName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRequestorshiftName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWorkingDate(cursor.getLong(offset + 9));
        entity.setDayLabel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsTeamFromCurrentShift(cursor.getShort(offset + 11) != 0);
        entity.setScheduleMessageEnum(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DashboardModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DashboardModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DashboardModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
