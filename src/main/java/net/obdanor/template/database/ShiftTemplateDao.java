/*
 * Maps ShiftTemplate objects to and from rows of the SHIFT_TEMPLATE SQLite table through greenDAO,
 * and adds queries that also load the linked Role row. Properties, the CREATE TABLE text, both
 * bindValues methods and both readEntity methods all use one shared column order, 0 to 47, and it
 * must stay the same in all of them. Writes go through bindValues, reads go through readEntity,
 * and inserts get their id back through updateKeyAfterInsert. The deep methods build a SELECT that
 * LEFT JOINs ROLE and read both entities from one cursor row, using the DaoSession given to the
 * two-argument constructor. The category query is built once, cached and shared.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Uses ShiftTemplate as the entity type and Long as the key type, so getKey, readKey and loadDeep
 * all handle a nullable Long id, and a null id means the row has not been inserted yet.
 */
public class ShiftTemplateDao extends AbstractDao<ShiftTemplate, Long> {

    /**
     * Must match the table name quoted in createTable, dropTable and the FROM clause of
     * getSelectDeep, because those places use their own literal text and do not read this
     * constant.
     */
    public static final String TABLENAME = "SHIFT_TEMPLATE";

    /**
     * Properties of entity ShiftTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used everywhere else, the fourth marks the
         * primary key, and the last is the SQL column name. Id is the only key and maps to "_id",
         * which readKey and loadDeep's WHERE clause also depend on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RoleId = new Property(1, Long.class, "roleId", false, "ROLE_ID");
        /**
         * Primitive long and int properties like this one are declared NOT NULL in createTable,
         * are always bound in bindValues and are read without an isNull check. A NULL stored by
         * other code would come back as 0.
         */
        public final static Property Created_date = new Property(2, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Last_update = new Property(3, long.class, "last_update", false, "LAST_UPDATE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Start_time = new Property(5, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(6, long.class, "end_time", false, "END_TIME");
        public final static Property Start_time_split = new Property(7, long.class, "start_time_split", false, "START_TIME_SPLIT");
        public final static Property End_time_split = new Property(8, long.class, "end_time_split", false, "END_TIME_SPLIT");
        public final static Property Break_time = new Property(9, int.class, "break_time", false, "BREAK_TIME");
        /**
         * The seven *_requirements columns, Monday through Sunday, hold one int per weekday at
         * positions 10 to 16. Their order must match the getter order in bindValues and the
         * constructor order in readEntity.
         */
        public final static Property Mo_requirements = new Property(10, int.class, "mo_requirements", false, "MO_REQUIREMENTS");
        public final static Property Tu_requirements = new Property(11, int.class, "tu_requirements", false, "TU_REQUIREMENTS");
        public final static Property We_requirements = new Property(12, int.class, "we_requirements", false, "WE_REQUIREMENTS");
        public final static Property Th_requirements = new Property(13, int.class, "th_requirements", false, "TH_REQUIREMENTS");
        public final static Property Fr_requirements = new Property(14, int.class, "fr_requirements", false, "FR_REQUIREMENTS");
        public final static Property Sa_requirements = new Property(15, int.class, "sa_requirements", false, "SA_REQUIREMENTS");
        public final static Property Su_requirements = new Property(16, int.class, "su_requirements", false, "SU_REQUIREMENTS");
        public final static Property OrderId = new Property(17, int.class, "orderId", false, "ORDER_ID");
        /**
         * CategoryId is a nullable Long. It is the column that
         * _queryEntityShiftTemplateCategory_ShiftTemplateList filters on to collect a category's
         * templates.
         */
        public final static Property CategoryId = new Property(18, Long.class, "categoryId", false, "CATEGORY_ID");
        /**
         * The 28 per-day time columns from here to position 46 are nullable TEXT, four per weekday
         * (start, end, split start, split end). They are stored as given, and this class never
         * parses them.
         */
        public final static Property Mo_start_time = new Property(19, String.class, "mo_start_time", false, "MO_START_TIME");
        public final static Property Mo_end_time = new Property(20, String.class, "mo_end_time", false, "MO_END_TIME");
        public final static Property Mo_start_time_split = new Property(21, String.class, "mo_start_time_split", false, "MO_START_TIME_SPLIT");
        public final static Property Mo_end_time_split = new Property(22, String.class, "mo_end_time_split", false, "MO_END_TIME_SPLIT");
        public final static Property Tu_start_time = new Property(23, String.class, "tu_start_time", false, "TU_START_TIME");
        public final static Property Tu_end_time = new Property(24, String.class, "tu_end_time", false, "TU_END_TIME");
        public final static Property Tu_start_time_split = new Property(25, String.class, "tu_start_time_split", false, "TU_START_TIME_SPLIT");
        public final static Property Tu_end_time_split = new Property(26, String.class, "tu_end_time_split", false, "TU_END_TIME_SPLIT");
        public final static Property We_start_time = new Property(27, String.class, "we_start_time", false, "WE_START_TIME");
        public final static Property We_end_time = new Property(28, String.class, "we_end_time", false, "WE_END_TIME");
        public final static Property We_start_time_split = new Property(29, String.class, "we_start_time_split", false, "WE_START_TIME_SPLIT");
        public final static Property We_end_time_split = new Property(30, String.class, "we_end_time_split", false, "WE_END_TIME_SPLIT");
        public final static Property Th_start_time = new Property(31, String.class, "th_start_time", false, "TH_START_TIME");
        public final static Property Th_end_time = new Property(32, String.class, "th_end_time", false, "TH_END_TIME");
        public final static Property Th_start_time_split = new Property(33, String.class, "th_start_time_split", false, "TH_START_TIME_SPLIT");
        public final static Property Th_end_time_split = new Property(34, String.class, "th_end_time_split", false, "TH_END_TIME_SPLIT");
        public final static Property Fr_start_time = new Property(35, String.class, "fr_start_time", false, "FR_START_TIME");
        public final static Property Fr_end_time = new Property(36, String.class, "fr_end_time", false, "FR_END_TIME");
        public final static Property Fr_start_time_split = new Property(37, String.class, "fr_start_time_split", false, "FR_START_TIME_SPLIT");
        public final static Property Fr_end_time_split = new Property(38, String.class, "fr_end_time_split", false, "FR_END_TIME_SPLIT");
        public final static Property Sa_start_time = new Property(39, String.class, "sa_start_time", false, "SA_START_TIME");
        public final static Property Sa_end_time = new Property(40, String.class, "sa_end_time", false, "SA_END_TIME");
        public final static Property Sa_start_time_split = new Property(41, String.class, "sa_start_time_split", false, "SA_START_TIME_SPLIT");
        public final static Property Sa_end_time_split = new Property(42, String.class, "sa_end_time_split", false, "SA_END_TIME_SPLIT");
        public final static Property Su_start_time = new Property(43, String.class, "su_start_time", false, "SU_START_TIME");
        public final static Property Su_end_time = new Property(44, String.class, "su_end_time", false, "SU_END_TIME");
        public final static Property Su_start_time_split = new Property(45, String.class, "su_start_time_split", false, "SU_START_TIME_SPLIT");
        public final static Property Su_end_time_split = new Property(46, String.class, "su_end_time_split", false, "SU_END_TIME_SPLIT");
        /**
         * The last column, position 47. The boolean is stored as INTEGER 1 or 0 in bindValues and
         * read back as true for any nonzero value in readEntity.
         */
        public final static Property Break_is_paid = new Property(47, boolean.class, "break_is_paid", false, "BREAK_IS_PAID");
    }

    /**
     * Set only by the two-argument constructor. attachEntity passes it to each loaded entity, and
     * getSelectDeep and loadCurrentDeep use it to reach the Role DAO.
     */
    private DaoSession daoSession;

    /**
     * Cached query for the category relation. It is created lazily inside a synchronized block and
     * then reused, with a per-thread copy made on each call.
     */
    private Query<ShiftTemplate> entityShiftTemplateCategory_ShiftTemplateListQuery;

    /**
     * Leaves daoSession null, so this form fits only plain row access and not the
     * session-dependent relation and deep-load methods.
     */
    public ShiftTemplateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity and the deep-join methods need
     * it after construction.
     */
    public ShiftTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of throwing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Object-typed columns (id, ROLE_ID, NAME, CATEGORY_ID and the day-time TEXT columns)
        // allow NULL, and primitive ones are NOT NULL. "_id" INTEGER PRIMARY KEY makes it SQLite's
        // rowid, so a NULL id on insert gets an automatic value.
        db.execSQL("CREATE TABLE " + constraint + "\"SHIFT_TEMPLATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ROLE_ID\" INTEGER," + // 1: roleId
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 2: created_date
                "\"LAST_UPDATE\" INTEGER NOT NULL ," + // 3: last_update
                "\"NAME\" TEXT," + // 4: name
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: start_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 6: end_time
                "\"START_TIME_SPLIT\" INTEGER NOT NULL ," + // 7: start_time_split
                "\"END_TIME_SPLIT\" INTEGER NOT NULL ," + // 8: end_time_split
                "\"BREAK_TIME\" INTEGER NOT NULL ," + // 9: break_time
                "\"MO_REQUIREMENTS\" INTEGER NOT NULL ," + // 10: mo_requirements
                "\"TU_REQUIREMENTS\" INTEGER NOT NULL ," + // 11: tu_requirements
                "\"WE_REQUIREMENTS\" INTEGER NOT NULL ," + // 12: we_requirements
                "\"TH_REQUIREMENTS\" INTEGER NOT NULL ," + // 13: th_requirements
                "\"FR_REQUIREMENTS\" INTEGER NOT NULL ," + // 14: fr_requirements
                "\"SA_REQUIREMENTS\" INTEGER NOT NULL ," + // 15: sa_requirements
                "\"SU_REQUIREMENTS\" INTEGER NOT NULL ," + // 16: su_requirements
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 17: orderId
                "\"CATEGORY_ID\" INTEGER," + // 18: categoryId
                "\"MO_START_TIME\" TEXT," + // 19: mo_start_time
                "\"MO_END_TIME\" TEXT," + // 20: mo_end_time
                "\"MO_START_TIME_SPLIT\" TEXT," + // 21: mo_start_time_split
                "\"MO_END_TIME_SPLIT\" TEXT," + // 22: mo_end_time_split
                "\"TU_START_TIME\" TEXT," + // 23: tu_start_time
                "\"TU_END_TIME\" TEXT," + // 24: tu_end_time
                "\"TU_START_TIME_SPLIT\" TEXT," + // 25: tu_start_time_split
                "\"TU_END_TIME_SPLIT\" TEXT," + // 26: tu_end_time_split
                "\"WE_START_TIME\" TEXT," + // 27: we_start_time
                "\"WE_END_TIME\" TEXT," + // 28: we_end_time
                "\"WE_START_TIME_SPLIT\" TEXT," + // 29: we_start_time_split
                "\"WE_END_TIME_SPLIT\" TEXT," + // 30: we_end_time_split
                "\"TH_START_TIME\" TEXT," + // 31: th_start_time
                "\"TH_END_TIME\" TEXT," + // 32: th_end_time
                "\"TH_START_TIME_SPLIT\" TEXT," + // 33: th_start_time_split
                "\"TH_END_TIME_SPLIT\" TEXT," + // 34: th_end_time_split
                "\"FR_START_TIME\" TEXT," + // 35: fr_start_time
                "\"FR_END_TIME\" TEXT," + // 36: fr_end_time
                "\"FR_START_TIME_SPLIT\" TEXT," + // 37: fr_start_time_split
                "\"FR_END_TIME_SPLIT\" TEXT," + // 38: fr_end_time_split
                "\"SA_START_TIME\" TEXT," + // 39: sa_start_time
                "\"SA_END_TIME\" TEXT," + // 40: sa_end_time
                "\"SA_START_TIME_SPLIT\" TEXT," + // 41: sa_start_time_split
                "\"SA_END_TIME_SPLIT\" TEXT," + // 42: sa_end_time_split
                "\"SU_START_TIME\" TEXT," + // 43: su_start_time
                "\"SU_END_TIME\" TEXT," + // 44: su_end_time
                "\"SU_START_TIME_SPLIT\" TEXT," + // 45: su_start_time_split
                "\"SU_END_TIME_SPLIT\" TEXT," + // 46: su_end_time_split
                "\"BREAK_IS_PAID\" INTEGER NOT NULL );"); // 47: break_is_paid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error. With true, the call
        // does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHIFT_TEMPLATE\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity to an insert or update statement through greenDAO's database wrapper.
     * Parameter n (1-based) holds column n-1, so NAME at column 4 is parameter 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShiftTemplate entity) {
        // Statements are reused between rows, so old values are cleared first. A null field is
        // then simply left unbound, and an unbound parameter is written as SQL NULL instead of
        // keeping the previous row's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so on insert SQLite assigns a new rowid, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(2, roleId);
        }
        // Primitive fields are bound without a null check, because they cannot be null and their
        // columns are NOT NULL.
        stmt.bindLong(3, entity.getCreated_date());
        stmt.bindLong(4, entity.getLast_update());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getStart_time());
        stmt.bindLong(7, entity.getEnd_time());
        stmt.bindLong(8, entity.getStart_time_split());
        stmt.bindLong(9, entity.getEnd_time_split());
        // The int getters widen to long here, since SQLite stores every integer value through
        // bindLong.
        stmt.bindLong(10, entity.getBreak_time());
        stmt.bindLong(11, entity.getMo_requirements());
        stmt.bindLong(12, entity.getTu_requirements());
        stmt.bindLong(13, entity.getWe_requirements());
        stmt.bindLong(14, entity.getTh_requirements());
        stmt.bindLong(15, entity.getFr_requirements());
        stmt.bindLong(16, entity.getSa_requirements());
        stmt.bindLong(17, entity.getSu_requirements());
        stmt.bindLong(18, entity.getOrderId());
 
        // Parameter 19 matches CATEGORY_ID at column 18. A null category is written as NULL, so
        // the row matches no category in the relation query.
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(19, categoryId);
        }
 
        // From here to parameter 47, each weekday's four TEXT values follow in Monday-to-Sunday
        // order. Moving one line shifts every later parameter onto the wrong column.
        String mo_start_time = entity.getMo_start_time();
        if (mo_start_time != null) {
            stmt.bindString(20, mo_start_time);
        }
 
        String mo_end_time = entity.getMo_end_time();
        if (mo_end_time != null) {
            stmt.bindString(21, mo_end_time);
        }
 
        String mo_start_time_split = entity.getMo_start_time_split();
        if (mo_start_time_split != null) {
            stmt.bindString(22, mo_start_time_split);
        }
 
        String mo_end_time_split = entity.getMo_end_time_split();
        if (mo_end_time_split != null) {
            stmt.bindString(23, mo_end_time_split);
        }
 
        String tu_start_time = entity.getTu_start_time();
        if (tu_start_time != null) {
            stmt.bindString(24, tu_start_time);
        }
 
        String tu_end_time = entity.getTu_end_time();
        if (tu_end_time != null) {
            stmt.bindString(25, tu_end_time);
        }
 
        String tu_start_time_split = entity.getTu_start_time_split();
        if (tu_start_time_split != null) {
            stmt.bindString(26, tu_start_time_split);
        }
 
        String tu_end_time_split = entity.getTu_end_time_split();
        if (tu_end_time_split != null) {
            stmt.bindString(27, tu_end_time_split);
        }
 
        String we_start_time = entity.getWe_start_time();
        if (we_start_time != null) {
            stmt.bindString(28, we_start_time);
        }
 
        String we_end_time = entity.getWe_end_time();
        if (we_end_time != null) {
            stmt.bindString(29, we_end_time);
        }
 
        String we_start_time_split = entity.getWe_start_time_split();
        if (we_start_time_split != null) {
            stmt.bindString(30, we_start_time_split);
        }
 
        String we_end_time_split = entity.getWe_end_time_split();
        if (we_end_time_split != null) {
            stmt.bindString(31, we_end_time_split);
        }
 
        String th_start_time = entity.getTh_start_time();
        if (th_start_time != null) {
            stmt.bindString(32, th_start_time);
        }
 
        String th_end_time = entity.getTh_end_time();
        if (th_end_time != null) {
            stmt.bindString(33, th_end_time);
        }
 
        String th_start_time_split = entity.getTh_start_time_split();
        if (th_start_time_split != null) {
            stmt.bindString(34, th_start_time_split);
        }
 
        String th_end_time_split = entity.getTh_end_time_split();
        if (th_end_time_split != null) {
            stmt.bindString(35, th_end_time_split);
        }
 
        String fr_start_time = entity.getFr_start_time();
        if (fr_start_time != null) {
            stmt.bindString(36, fr_start_time);
        }
 
        String fr_end_time = entity.getFr_end_time();
        if (fr_end_time != null) {
            stmt.bindString(37, fr_end_time);
        }
 
        String fr_start_time_split = entity.getFr_start_time_split();
        if (fr_start_time_split != null) {
            stmt.bindString(38, fr_start_time_split);
        }
 
        String fr_end_time_split = entity.getFr_end_time_split();
        if (fr_end_time_split != null) {
            stmt.bindString(39, fr_end_time_split);
        }
 
        String sa_start_time = entity.getSa_start_time();
        if (sa_start_time != null) {
            stmt.bindString(40, sa_start_time);
        }
 
        String sa_end_time = entity.getSa_end_time();
        if (sa_end_time != null) {
            stmt.bindString(41, sa_end_time);
        }
 
        String sa_start_time_split = entity.getSa_start_time_split();
        if (sa_start_time_split != null) {
            stmt.bindString(42, sa_start_time_split);
        }
 
        String sa_end_time_split = entity.getSa_end_time_split();
        if (sa_end_time_split != null) {
            stmt.bindString(43, sa_end_time_split);
        }
 
        String su_start_time = entity.getSu_start_time();
        if (su_start_time != null) {
            stmt.bindString(44, su_start_time);
        }
 
        String su_end_time = entity.getSu_end_time();
        if (su_end_time != null) {
            stmt.bindString(45, su_end_time);
        }
 
        String su_start_time_split = entity.getSu_start_time_split();
        if (su_start_time_split != null) {
            stmt.bindString(46, su_start_time_split);
        }
 
        String su_end_time_split = entity.getSu_end_time_split();
        if (su_end_time_split != null) {
            stmt.bindString(47, su_end_time_split);
        }
        // Writes true as 1 and false as 0 into the NOT NULL BREAK_IS_PAID column.
        stmt.bindLong(48, entity.getBreak_is_paid() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's raw SQLiteStatement. Both must
     * be changed together, or rows written through each path will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShiftTemplate entity) {
        // Clearing here stops a null field from inheriting the last row's value at that position,
        // just as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(2, roleId);
        }
        stmt.bindLong(3, entity.getCreated_date());
        stmt.bindLong(4, entity.getLast_update());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getStart_time());
        stmt.bindLong(7, entity.getEnd_time());
        stmt.bindLong(8, entity.getStart_time_split());
        stmt.bindLong(9, entity.getEnd_time_split());
        stmt.bindLong(10, entity.getBreak_time());
        stmt.bindLong(11, entity.getMo_requirements());
        stmt.bindLong(12, entity.getTu_requirements());
        stmt.bindLong(13, entity.getWe_requirements());
        stmt.bindLong(14, entity.getTh_requirements());
        stmt.bindLong(15, entity.getFr_requirements());
        stmt.bindLong(16, entity.getSa_requirements());
        stmt.bindLong(17, entity.getSu_requirements());
        stmt.bindLong(18, entity.getOrderId());
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(19, categoryId);
        }
 
        String mo_start_time = entity.getMo_start_time();
        if (mo_start_time != null) {
            stmt.bindString(20, mo_start_time);
        }
 
        String mo_end_time = entity.getMo_end_time();
        if (mo_end_time != null) {
            stmt.bindString(21, mo_end_time);
        }
 
        String mo_start_time_split = entity.getMo_start_time_split();
        if (mo_start_time_split != null) {
            stmt.bindString(22, mo_start_time_split);
        }
 
        String mo_end_time_split = entity.getMo_end_time_split();
        if (mo_end_time_split != null) {
            stmt.bindString(23, mo_end_time_split);
        }
 
        String tu_start_time = entity.getTu_start_time();
        if (tu_start_time != null) {
            stmt.bindString(24, tu_start_time);
        }
 
        String tu_end_time = entity.getTu_end_time();
        if (tu_end_time != null) {
            stmt.bindString(25, tu_end_time);
        }
 
        String tu_start_time_split = entity.getTu_start_time_split();
        if (tu_start_time_split != null) {
            stmt.bindString(26, tu_start_time_split);
        }
 
        String tu_end_time_split = entity.getTu_end_time_split();
        if (tu_end_time_split != null) {
            stmt.bindString(27, tu_end_time_split);
        }
 
        String we_start_time = entity.getWe_start_time();
        if (we_start_time != null) {
            stmt.bindString(28, we_start_time);
        }
 
        String we_end_time = entity.getWe_end_time();
        if (we_end_time != null) {
            stmt.bindString(29, we_end_time);
        }
 
        String we_start_time_split = entity.getWe_start_time_split();
        if (we_start_time_split != null) {
            stmt.bindString(30, we_start_time_split);
        }
 
        String we_end_time_split = entity.getWe_end_time_split();
        if (we_end_time_split != null) {
            stmt.bindString(31, we_end_time_split);
        }
 
        String th_start_time = entity.getTh_start_time();
        if (th_start_time != null) {
            stmt.bindString(32, th_start_time);
        }
 
        String th_end_time = entity.getTh_end_time();
        if (th_end_time != null) {
            stmt.bindString(33, th_end_time);
        }
 
        String th_start_time_split = entity.getTh_start_time_split();
        if (th_start_time_split != null) {
            stmt.bindString(34, th_start_time_split);
        }
 
        String th_end_time_split = entity.getTh_end_time_split();
        if (th_end_time_split != null) {
            stmt.bindString(35, th_end_time_split);
        }
 
        String fr_start_time = entity.getFr_start_time();
        if (fr_start_time != null) {
            stmt.bindString(36, fr_start_time);
        }
 
        String fr_end_time = entity.getFr_end_time();
        if (fr_end_time != null) {
            stmt.bindString(37, fr_end_time);
        }
 
        String fr_start_time_split = entity.getFr_start_time_split();
        if (fr_start_time_split != null) {
            stmt.bindString(38, fr_start_time_split);
        }
 
        String fr_end_time_split = entity.getFr_end_time_split();
        if (fr_end_time_split != null) {
            stmt.bindString(39, fr_end_time_split);
        }
 
        String sa_start_time = entity.getSa_start_time();
        if (sa_start_time != null) {
            stmt.bindString(40, sa_start_time);
        }
 
        String sa_end_time = entity.getSa_end_time();
        if (sa_end_time != null) {
            stmt.bindString(41, sa_end_time);
        }
 
        String sa_start_time_split = entity.getSa_start_time_split();
        if (sa_start_time_split != null) {
            stmt.bindString(42, sa_start_time_split);
        }
 
        String sa_end_time_split = entity.getSa_end_time_split();
        if (sa_end_time_split != null) {
            stmt.bindString(43, sa_end_time_split);
        }
 
        String su_start_time = entity.getSu_start_time();
        if (su_start_time != null) {
            stmt.bindString(44, su_start_time);
        }
 
        String su_end_time = entity.getSu_end_time();
        if (su_end_time != null) {
            stmt.bindString(45, su_end_time);
        }
 
        String su_start_time_split = entity.getSu_start_time_split();
        if (su_start_time_split != null) {
            stmt.bindString(46, su_start_time_split);
        }
 
        String su_end_time_split = entity.getSu_end_time_split();
        if (su_end_time_split != null) {
            stmt.bindString(47, su_end_time_split);
        }
        // Parameter 48 is the last one. It must line up with the 48 columns of the table.
        stmt.bindLong(48, entity.getBreak_is_paid() ? 1L: 0L);
    }

    /**
     * Runs when an entity is loaded or inserted. After the base class registers the entity, this
     * gives it the DAO session so it can resolve its Role and other relations on demand.
     */
    @Override
    protected final void attachEntity(ShiftTemplate entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key from the row, at the start of this entity's columns. A NULL _id
     * gives null instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShiftTemplate readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row's columns starting at offset. The offset lets the same
        // code read this entity from a joined row, where other tables' columns come after it. The
        // constructor arguments must follow the column order 0 to 47 exactly.
        ShiftTemplate entity = new ShiftTemplate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // roleId
            cursor.getLong(offset + 2), // created_date
            cursor.getLong(offset + 3), // last_update
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getLong(offset + 5), // start_time
            cursor.getLong(offset + 6), // end_time
            cursor.getLong(offset + 7), // start_time_split
            cursor.getLong(offset + 8), // end_time_split
            cursor.getInt(offset + 9), // break_time
            cursor.getInt(offset + 10), // mo_requirements
            cursor.getInt(offset + 11), // tu_requirements
            cursor.getInt(offset + 12), // we_requirements
            cursor.getInt(offset + 13), // th_requirements
            cursor.getInt(offset + 14), // fr_requirements
            cursor.getInt(offset + 15), // sa_requirements
            cursor.getInt(offset + 16), // su_requirements
            cursor.getInt(offset + 17), // orderId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // categoryId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // mo_start_time
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // mo_end_time
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mo_start_time_split
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mo_end_time_split
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // tu_start_time
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // tu_end_time
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // tu_start_time_split
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tu_end_time_split
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // we_start_time
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // we_end_time
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // we_start_time_split
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // we_end_time_split
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // th_start_time
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // th_end_time
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // th_start_time_split
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // th_end_time_split
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // fr_start_time
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // fr_end_time
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // fr_start_time_split
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // fr_end_time_split
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // sa_start_time
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // sa_end_time
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // sa_start_time_split
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // sa_end_time_split
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // su_start_time
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // su_end_time
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // su_start_time_split
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // su_end_time_split
            cursor.getShort(offset + 47) != 0 // break_is_paid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShiftTemplate entity, int offset) {
        // Refills an existing entity in place, column by column, so that a cached entity can be
        // refreshed without making a new object. Nullable columns become null, while NOT NULL
        // primitives are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreated_date(cursor.getLong(offset + 2));
        entity.setLast_update(cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStart_time(cursor.getLong(offset + 5));
        entity.setEnd_time(cursor.getLong(offset + 6));
        entity.setStart_time_split(cursor.getLong(offset + 7));
        entity.setEnd_time_split(cursor.getLong(offset + 8));
        entity.setBreak_time(cursor.getInt(offset + 9));
        entity.setMo_requirements(cursor.getInt(offset + 10));
        entity.setTu_requirements(cursor.getInt(offset + 11));
        entity.setWe_requirements(cursor.getInt(offset + 12));
        entity.setTh_requirements(cursor.getInt(offset + 13));
        entity.setFr_requirements(cursor.getInt(offset + 14));
        entity.setSa_requirements(cursor.getInt(offset + 15));
        entity.setSu_requirements(cursor.getInt(offset + 16));
        entity.setOrderId(cursor.getInt(offset + 17));
        entity.setCategoryId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setMo_start_time(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMo_end_time(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMo_start_time_split(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMo_end_time_split(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTu_start_time(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTu_end_time(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTu_start_time_split(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTu_end_time_split(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setWe_start_time(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setWe_end_time(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setWe_start_time_split(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setWe_end_time_split(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTh_start_time(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTh_end_time(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setTh_start_time_split(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setTh_end_time_split(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setFr_start_time(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFr_end_time(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setFr_start_time_split(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setFr_end_time_split(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setSa_start_time(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSa_end_time(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setSa_start_time_split(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSa_end_time_split(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setSu_start_time(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSu_end_time(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setSu_start_time_split(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setSu_end_time_split(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        // Any nonzero stored value counts as true, so 1 gives true and 0 gives false.
        entity.setBreak_is_paid(cursor.getShort(offset + 47) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShiftTemplate entity, long rowId) {
        // After an insert, the rowid SQLite assigned becomes the entity's id and is returned as
        // the identity-scope key. For example, inserting with a null id into a table whose largest
        // rowid is 7 usually gives 8.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShiftTemplate entity) {
        // A null entity returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(ShiftTemplate entity) {
        // True only once the entity has an id, whether set by the caller, by updateKeyAfterInsert
        // or by a load.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class run UPDATE statements and refresh loaded entities through readEntity
        // with an existing object.
        return true;
    }
    
    /** Internal query to resolve the "shiftTemplateList" to-many relationship of ShiftTemplateCategory. */
    public List<ShiftTemplate> _queryEntityShiftTemplateCategory_ShiftTemplateList(Long categoryId) {
        // Locks on the DAO so that two threads calling this at the same moment build and store
        // only one shared query template.
        synchronized (this) {
            if (entityShiftTemplateCategory_ShiftTemplateListQuery == null) {
                QueryBuilder<ShiftTemplate> queryBuilder = queryBuilder();
                // The null given to eq only fills the parameter slot while the query is built.
                // setParameter(0, ...) below puts in the real category id before each run.
                queryBuilder.where(Properties.CategoryId.eq(null));
                entityShiftTemplateCategory_ShiftTemplateListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so the setParameter on the
        // next line cannot change the parameter another thread is using on the shared template.
        Query<ShiftTemplate> query = entityShiftTemplateCategory_ShiftTemplateListQuery.forCurrentThread();
        // Parameter 0 is the CATEGORY_ID condition added above. For example, categoryId 5 returns
        // every template whose CATEGORY_ID is 5.
        query.setParameter(0, categoryId);
        return query.list();
    }

    /**
     * Caches the joined SELECT prefix after first use. It is built outside any lock, so two
     * threads may both build it, and both produce the same text.
     */
    private String selectDeep;

    /**
     * Returns "SELECT <template columns>,<role columns> FROM SHIFT_TEMPLATE T LEFT JOIN ROLE T0
     * ... " ending in a space, so callers can append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Template columns come first with alias T, which makes them positions 0 to 47 in each
            // row. loadCurrentDeep depends on that layout.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Role columns follow with alias T0. They start right after the 48 template columns,
            // at position 48.
            SqlUtils.appendColumns(builder, "T0", daoSession.getRoleDao().getAllColumns());
            builder.append(" FROM SHIFT_TEMPLATE T");
            // LEFT JOIN keeps templates that have no ROLE_ID or no matching role, and those rows
            // hold NULLs in the T0 columns.
            builder.append(" LEFT JOIN ROLE T0 ON T.\"ROLE_ID\"=T0.\"_id\"");
            // The trailing space separates the FROM clause from whatever loadDeep or queryDeep
            // appends.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: the template from the first columns and the Role from the columns
     * after them, then links the Role onto the template.
     */
    protected ShiftTemplate loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed on to the identity-scope handling in loadCurrent. loadDeep
        // passes true, while loadAllDeepFromCursor passes false because it already holds the scope
        // lock.
        ShiftTemplate entity = loadCurrent(cursor, 0, lock);
        // The template's column count (48) is where the Role columns begin in the joined row,
        // matching the order in getSelectDeep.
        int offset = getAllColumns().length;

        // The Role DAO reads its own columns from position 48 onward and returns the role for this
        // row.
        Role role = loadCurrentOther(daoSession.getRoleDao(), cursor, offset);
        entity.setRole(role);

        return entity;    
    }

    public ShiftTemplate loadDeep(Long key) {
        // Checks that the entity has exactly one primary-key column, because the WHERE clause
        // below binds a single key value.
        assertSinglePk();
        // A null key cannot match a row, so the method returns null without querying.
        if (key == null) {
            return null;
        }

        // Starts from the cached joined SELECT, which ends with a space, so appending "WHERE "
        // gives valid SQL.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T."_id"=? using the T alias, since the unqualified _id would be ambiguous with the
        // Role table's columns.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only string arguments, so the key is passed as text. For example, key 12
        // is bound as "12", and SQLite's integer affinity on _id still matches it.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result means no template has this id, so the method returns null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // A second row is reported as an error instead of being silently ignored, and the
                // message gives the row count.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path: after a found row, after no row, and after the
            // exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ShiftTemplate objects. */
    public List<ShiftTemplate> loadAllDeepFromCursor(Cursor cursor) {
        // The cursor's row count sets the list's starting capacity and how much room is reserved
        // in the identity scope.
        int count = cursor.getCount();
        List<ShiftTemplate> list = new ArrayList<ShiftTemplate>(count);
        
        if (cursor.moveToFirst()) {
            // Only an empty cursor skips this branch, and it returns an empty list without taking
            // the identity-scope lock.
            if (identityScope != null) {
                identityScope.lock();
                // The identity scope is locked once for the whole batch and sized for count
                // entries, instead of being locked for each row.
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false because the scope lock is already held above. Each row
                    // gives one template with its Role attached.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so a failure while reading a row does not leave the identity
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Like loadAllDeepFromCursor, but it also closes the cursor when finished or when reading
     * fails, so callers must not use the cursor afterwards.
     */
    protected List<ShiftTemplate> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ShiftTemplate> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the joined SELECT, so it must include the WHERE
        // keyword and use the T and T0 aliases. For example, queryDeep("WHERE
        // T.\"CATEGORY_ID\"=?", "5") returns the templates in category 5 with their Roles.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
