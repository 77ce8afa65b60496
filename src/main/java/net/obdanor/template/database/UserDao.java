/*
 * Maps User objects to and from rows of the SQLite table USER for greenDAO, extending AbstractDao
 * with a Long key. The Properties ordinals, the column order in createTable, the bind positions in
 * both bindValues overloads and the cursor offsets in both readEntity overloads all follow one
 * numbering, so a column change has to be made in all of them together. Inserts pass through
 * bindValues and then updateKeyAfterInsert, while reads pass through readKey and readEntity. Four
 * cached relation queries return users linked through join tables or a category. The deep loaders
 * join BAR and PROFILE_COLOR so that a User comes back with its Bar and ProfileColor set, which
 * needs the DaoSession given to the two-argument constructor.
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
 * The Long key is the _id column, and a null id means the entity has no row key yet.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The same name is written literally in createTable, dropTable and the deep SELECT, so
     * renaming the table means editing each of those strings too.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. Ordinal n is the column's zero-based cursor offset and n + 1 its bind position, so
         * Id at ordinal 0 reads from offset + 0 and binds at 1. Id is the only primary key and
         * maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and read back as true for any nonzero
         * value.
         */
        public final static Property Is_manager = new Property(1, boolean.class, "is_manager", false, "IS_MANAGER");
        public final static Property Is_bar_owner = new Property(2, boolean.class, "is_bar_owner", false, "IS_BAR_OWNER");
        public final static Property Active = new Property(3, boolean.class, "active", false, "ACTIVE");
        public final static Property Max_working_hours = new Property(4, int.class, "max_working_hours", false, "MAX_WORKING_HOURS");
        public final static Property Min_working_hours = new Property(5, int.class, "min_working_hours", false, "MIN_WORKING_HOURS");
        public final static Property Shift_notification_hours = new Property(6, int.class, "shift_notification_hours", false, "SHIFT_NOTIFICATION_HOURS");
        public final static Property Shift_notification_minutes = new Property(7, int.class, "shift_notification_minutes", false, "SHIFT_NOTIFICATION_MINUTES");
        public final static Property Send_shift_reminder = new Property(8, boolean.class, "send_shift_reminder", false, "SEND_SHIFT_REMINDER");
        public final static Property Vacation_taken_days = new Property(9, int.class, "vacation_taken_days", false, "VACATION_TAKEN_DAYS");
        public final static Property Vacation_total_days = new Property(10, int.class, "vacation_total_days", false, "VACATION_TOTAL_DAYS");
        public final static Property Profile_setup_completed = new Property(11, boolean.class, "profile_setup_completed", false, "PROFILE_SETUP_COMPLETED");
        public final static Property IsSendSms = new Property(12, boolean.class, "isSendSms", false, "IS_SEND_SMS");
        /**
         * The String properties, plus Id, CategoryId, BarId and ProfileColorId, are the nullable
         * ones: their columns lack NOT NULL and a null value is stored as SQL NULL.
         */
        public final static Property First_name = new Property(13, String.class, "first_name", false, "FIRST_NAME");
        public final static Property Last_name = new Property(14, String.class, "last_name", false, "LAST_NAME");
        public final static Property Display_name = new Property(15, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Username = new Property(16, String.class, "username", false, "USERNAME");
        public final static Property Email = new Property(17, String.class, "email", false, "EMAIL");
        /**
         * Last_seen and Last_invite_at are primitive longs, so their columns are NOT NULL and are
         * bound on every write.
         */
        public final static Property Last_seen = new Property(18, long.class, "last_seen", false, "LAST_SEEN");
        public final static Property Phone_number_country_code = new Property(19, String.class, "phone_number_country_code", false, "PHONE_NUMBER_COUNTRY_CODE");
        public final static Property Phone_number_national_number = new Property(20, String.class, "phone_number_national_number", false, "PHONE_NUMBER_NATIONAL_NUMBER");
        public final static Property Profile_photo = new Property(21, String.class, "profile_photo", false, "PROFILE_PHOTO");
        public final static Property Must_change_password = new Property(22, boolean.class, "must_change_password", false, "MUST_CHANGE_PASSWORD");
        public final static Property Terms_and_conditions = new Property(23, boolean.class, "terms_and_conditions", false, "TERMS_AND_CONDITIONS");
        public final static Property Email_verified = new Property(24, boolean.class, "email_verified", false, "EMAIL_VERIFIED");
        public final static Property Can_access_demo_account = new Property(25, boolean.class, "can_access_demo_account", false, "CAN_ACCESS_DEMO_ACCOUNT");
        public final static Property RolesAsString = new Property(26, String.class, "rolesAsString", false, "ROLES_AS_STRING");
        public final static Property OrderId = new Property(27, int.class, "orderId", false, "ORDER_ID");
        /**
         * CategoryId is the column that _queryEntityEmployeeCategory_UserList filters on.
         */
        public final static Property CategoryId = new Property(28, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Last_invite_at = new Property(29, long.class, "last_invite_at", false, "LAST_INVITE_AT");
        public final static Property Skip_sms_invitation = new Property(30, boolean.class, "skip_sms_invitation", false, "SKIP_SMS_INVITATION");
        public final static Property Has_24_hour_format = new Property(31, boolean.class, "has_24_hour_format", false, "HAS_24_HOUR_FORMAT");
        public final static Property Hide_phone_number = new Property(32, boolean.class, "hide_phone_number", false, "HIDE_PHONE_NUMBER");
        public final static Property Payment_frequency = new Property(33, int.class, "payment_frequency", false, "PAYMENT_FREQUENCY");
        /**
         * Payment_amount is the only double, stored as REAL and read with getDouble.
         */
        public final static Property Payment_amount = new Property(34, double.class, "payment_amount", false, "PAYMENT_AMOUNT");
        /**
         * BarId and ProfileColorId are the columns the deep SELECT joins against BAR._id and
         * PROFILE_COLOR._id.
         */
        public final static Property BarId = new Property(35, Long.class, "barId", false, "BAR_ID");
        public final static Property ProfileColorId = new Property(36, Long.class, "profileColorId", false, "PROFILE_COLOR_ID");
        public final static Property UserProfileUpdatedByManager = new Property(37, boolean.class, "userProfileUpdatedByManager", false, "USER_PROFILE_UPDATED_BY_MANAGER");
    }

    /**
     * Holds the session passed to the two-argument constructor. It stays null with the
     * one-argument constructor; attachEntity then hands null to each entity, and the deep-loading
     * methods, which call daoSession getters, cannot run.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so only the non-deep operations have what they need.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity and the deep loaders can reach it and, through it, the Bar
     * and ProfileColor DAOs.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing USER table is left as it is; with false, SQLite
        // reports an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns a row id when the bound id is NULL. Every
        // column backed by a Java primitive is NOT NULL, while the String and Long columns accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_MANAGER\" INTEGER NOT NULL ," + // 1: is_manager
                "\"IS_BAR_OWNER\" INTEGER NOT NULL ," + // 2: is_bar_owner
                "\"ACTIVE\" INTEGER NOT NULL ," + // 3: active
                "\"MAX_WORKING_HOURS\" INTEGER NOT NULL ," + // 4: max_working_hours
                "\"MIN_WORKING_HOURS\" INTEGER NOT NULL ," + // 5: min_working_hours
                "\"SHIFT_NOTIFICATION_HOURS\" INTEGER NOT NULL ," + // 6: shift_notification_hours
                "\"SHIFT_NOTIFICATION_MINUTES\" INTEGER NOT NULL ," + // 7: shift_notification_minutes
                "\"SEND_SHIFT_REMINDER\" INTEGER NOT NULL ," + // 8: send_shift_reminder
                "\"VACATION_TAKEN_DAYS\" INTEGER NOT NULL ," + // 9: vacation_taken_days
                "\"VACATION_TOTAL_DAYS\" INTEGER NOT NULL ," + // 10: vacation_total_days
                "\"PROFILE_SETUP_COMPLETED\" INTEGER NOT NULL ," + // 11: profile_setup_completed
                "\"IS_SEND_SMS\" INTEGER NOT NULL ," + // 12: isSendSms
                "\"FIRST_NAME\" TEXT," + // 13: first_name
                "\"LAST_NAME\" TEXT," + // 14: last_name
                "\"DISPLAY_NAME\" TEXT," + // 15: display_name
                "\"USERNAME\" TEXT," + // 16: username
                "\"EMAIL\" TEXT," + // 17: email
                "\"LAST_SEEN\" INTEGER NOT NULL ," + // 18: last_seen
                "\"PHONE_NUMBER_COUNTRY_CODE\" TEXT," + // 19: phone_number_country_code
                "\"PHONE_NUMBER_NATIONAL_NUMBER\" TEXT," + // 20: phone_number_national_number
                "\"PROFILE_PHOTO\" TEXT," + // 21: profile_photo
                "\"MUST_CHANGE_PASSWORD\" INTEGER NOT NULL ," + // 22: must_change_password
                "\"TERMS_AND_CONDITIONS\" INTEGER NOT NULL ," + // 23: terms_and_conditions
                "\"EMAIL_VERIFIED\" INTEGER NOT NULL ," + // 24: email_verified
                "\"CAN_ACCESS_DEMO_ACCOUNT\" INTEGER NOT NULL ," + // 25: can_access_demo_account
                "\"ROLES_AS_STRING\" TEXT," + // 26: rolesAsString
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 27: orderId
                "\"CATEGORY_ID\" INTEGER," + // 28: categoryId
                "\"LAST_INVITE_AT\" INTEGER NOT NULL ," + // 29: last_invite_at
                "\"SKIP_SMS_INVITATION\" INTEGER NOT NULL ," + // 30: skip_sms_invitation
                "\"HAS_24_HOUR_FORMAT\" INTEGER NOT NULL ," + // 31: has_24_hour_format
                "\"HIDE_PHONE_NUMBER\" INTEGER NOT NULL ," + // 32: hide_phone_number
                "\"PAYMENT_FREQUENCY\" INTEGER NOT NULL ," + // 33: payment_frequency
                "\"PAYMENT_AMOUNT\" REAL NOT NULL ," + // 34: payment_amount
                "\"BAR_ID\" INTEGER," + // 35: barId
                "\"PROFILE_COLOR_ID\" INTEGER," + // 36: profileColorId
                "\"USER_PROFILE_UPDATED_BY_MANAGER\" INTEGER NOT NULL );"); // 37: userProfileUpdatedByManager
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when USER is absent; with true, the
        // statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement given as greenDAO's DatabaseStatement. The
     * SQLiteStatement overload below binds the same values, and both must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first matters because null fields are skipped rather than bound. Any
        // placeholder left unbound is NULL in SQLite, so without the clear, a statement reused for
        // a second entity would keep the first entity's values in those columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, which lets the INTEGER PRIMARY KEY take a fresh row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Booleans are bound as 1L or 0L, and the readers treat any nonzero value as true.
        stmt.bindLong(2, entity.getIs_manager() ? 1L: 0L);
        stmt.bindLong(3, entity.getIs_bar_owner() ? 1L: 0L);
        stmt.bindLong(4, entity.getActive() ? 1L: 0L);
        // int getters widen to long for bindLong, so the stored value is unchanged.
        stmt.bindLong(5, entity.getMax_working_hours());
        stmt.bindLong(6, entity.getMin_working_hours());
        stmt.bindLong(7, entity.getShift_notification_hours());
        stmt.bindLong(8, entity.getShift_notification_minutes());
        stmt.bindLong(9, entity.getSend_shift_reminder() ? 1L: 0L);
        stmt.bindLong(10, entity.getVacation_taken_days());
        stmt.bindLong(11, entity.getVacation_total_days());
        stmt.bindLong(12, entity.getProfile_setup_completed() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsSendSms() ? 1L: 0L);
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            // The bind position is the property ordinal plus one: first_name has ordinal 13 and
            // binds at 14.
            stmt.bindString(14, first_name);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(15, last_name);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(16, display_name);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(17, username);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(18, email);
        }
        // Primitive values cannot be null, so they are bound with no check.
        stmt.bindLong(19, entity.getLast_seen());
 
        String phone_number_country_code = entity.getPhone_number_country_code();
        if (phone_number_country_code != null) {
            stmt.bindString(20, phone_number_country_code);
        }
 
        String phone_number_national_number = entity.getPhone_number_national_number();
        if (phone_number_national_number != null) {
            stmt.bindString(21, phone_number_national_number);
        }
 
        String profile_photo = entity.getProfile_photo();
        if (profile_photo != null) {
            stmt.bindString(22, profile_photo);
        }
        stmt.bindLong(23, entity.getMust_change_password() ? 1L: 0L);
        stmt.bindLong(24, entity.getTerms_and_conditions() ? 1L: 0L);
        stmt.bindLong(25, entity.getEmail_verified() ? 1L: 0L);
        stmt.bindLong(26, entity.getCan_access_demo_account() ? 1L: 0L);
 
        String rolesAsString = entity.getRolesAsString();
        if (rolesAsString != null) {
            stmt.bindString(27, rolesAsString);
        }
        stmt.bindLong(28, entity.getOrderId());
 
        Long categoryId = entity.getCategoryId();
        // categoryId, barId and profileColorId are Long objects, so a null leaves the column NULL
        // rather than storing 0.
        if (categoryId != null) {
            stmt.bindLong(29, categoryId);
        }
        stmt.bindLong(30, entity.getLast_invite_at());
        stmt.bindLong(31, entity.getSkip_sms_invitation() ? 1L: 0L);
        stmt.bindLong(32, entity.getHas_24_hour_format() ? 1L: 0L);
        stmt.bindLong(33, entity.getHide_phone_number() ? 1L: 0L);
        stmt.bindLong(34, entity.getPayment_frequency());
        // payment_amount is the only value bound as a double, matching its REAL column.
        stmt.bindDouble(35, entity.getPayment_amount());
 
        Long barId = entity.getBarId();
        if (barId != null) {
            stmt.bindLong(36, barId);
        }
 
        Long profileColorId = entity.getProfileColorId();
        if (profileColorId != null) {
            stmt.bindLong(37, profileColorId);
        }
        // Position 38 is the last placeholder, covering the 38 columns with ordinals 0 to 37.
        stmt.bindLong(38, entity.getUserProfileUpdatedByManager() ? 1L: 0L);
    }

    /**
     * Uses the same column-by-column mapping as the DatabaseStatement overload, but for a plain
     * Android SQLiteStatement; a change to either overload needs the same change here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Cleared for the same reason as above: skipped nulls must come out as NULL, not as values
        // left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIs_manager() ? 1L: 0L);
        stmt.bindLong(3, entity.getIs_bar_owner() ? 1L: 0L);
        stmt.bindLong(4, entity.getActive() ? 1L: 0L);
        stmt.bindLong(5, entity.getMax_working_hours());
        stmt.bindLong(6, entity.getMin_working_hours());
        stmt.bindLong(7, entity.getShift_notification_hours());
        stmt.bindLong(8, entity.getShift_notification_minutes());
        stmt.bindLong(9, entity.getSend_shift_reminder() ? 1L: 0L);
        stmt.bindLong(10, entity.getVacation_taken_days());
        stmt.bindLong(11, entity.getVacation_total_days());
        stmt.bindLong(12, entity.getProfile_setup_completed() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsSendSms() ? 1L: 0L);
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(14, first_name);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(15, last_name);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(16, display_name);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(17, username);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(18, email);
        }
        stmt.bindLong(19, entity.getLast_seen());
 
        String phone_number_country_code = entity.getPhone_number_country_code();
        if (phone_number_country_code != null) {
            stmt.bindString(20, phone_number_country_code);
        }
 
        String phone_number_national_number = entity.getPhone_number_national_number();
        if (phone_number_national_number != null) {
            stmt.bindString(21, phone_number_national_number);
        }
 
        String profile_photo = entity.getProfile_photo();
        if (profile_photo != null) {
            stmt.bindString(22, profile_photo);
        }
        stmt.bindLong(23, entity.getMust_change_password() ? 1L: 0L);
        stmt.bindLong(24, entity.getTerms_and_conditions() ? 1L: 0L);
        stmt.bindLong(25, entity.getEmail_verified() ? 1L: 0L);
        stmt.bindLong(26, entity.getCan_access_demo_account() ? 1L: 0L);
 
        String rolesAsString = entity.getRolesAsString();
        if (rolesAsString != null) {
            stmt.bindString(27, rolesAsString);
        }
        stmt.bindLong(28, entity.getOrderId());
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(29, categoryId);
        }
        stmt.bindLong(30, entity.getLast_invite_at());
        stmt.bindLong(31, entity.getSkip_sms_invitation() ? 1L: 0L);
        stmt.bindLong(32, entity.getHas_24_hour_format() ? 1L: 0L);
        stmt.bindLong(33, entity.getHide_phone_number() ? 1L: 0L);
        stmt.bindLong(34, entity.getPayment_frequency());
        stmt.bindDouble(35, entity.getPayment_amount());
 
        Long barId = entity.getBarId();
        if (barId != null) {
            stmt.bindLong(36, barId);
        }
 
        Long profileColorId = entity.getProfileColorId();
        if (profileColorId != null) {
            stmt.bindLong(37, profileColorId);
        }
        stmt.bindLong(38, entity.getUserProfileUpdatedByManager() ? 1L: 0L);
    }

    /**
     * Runs the base attach step, then gives the entity this DAO's session, which is null if the
     * one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of the row segment that starts at offset. A SQL NULL is checked
     * with isNull first and reported as a null key instead of being read through getLong.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads each column at offset + ordinal in Properties order, so offset 0 reads a plain
        // USER row and a larger offset reads the User part of a joined row; for example, email
        // (ordinal 17) comes from offset + 17. Nullable columns are checked with isNull so they
        // come back as null, and booleans are nonzero tests on getShort.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // is_manager
            cursor.getShort(offset + 2) != 0, // is_bar_owner
            cursor.getShort(offset + 3) != 0, // active
            cursor.getInt(offset + 4), // max_working_hours
            cursor.getInt(offset + 5), // min_working_hours
            cursor.getInt(offset + 6), // shift_notification_hours
            cursor.getInt(offset + 7), // shift_notification_minutes
            cursor.getShort(offset + 8) != 0, // send_shift_reminder
            cursor.getInt(offset + 9), // vacation_taken_days
            cursor.getInt(offset + 10), // vacation_total_days
            cursor.getShort(offset + 11) != 0, // profile_setup_completed
            cursor.getShort(offset + 12) != 0, // isSendSms
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // first_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // last_name
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // display_name
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // username
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // email
            cursor.getLong(offset + 18), // last_seen
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // phone_number_country_code
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // phone_number_national_number
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // profile_photo
            cursor.getShort(offset + 22) != 0, // must_change_password
            cursor.getShort(offset + 23) != 0, // terms_and_conditions
            cursor.getShort(offset + 24) != 0, // email_verified
            cursor.getShort(offset + 25) != 0, // can_access_demo_account
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // rolesAsString
            cursor.getInt(offset + 27), // orderId
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // categoryId
            cursor.getLong(offset + 29), // last_invite_at
            cursor.getShort(offset + 30) != 0, // skip_sms_invitation
            cursor.getShort(offset + 31) != 0, // has_24_hour_format
            cursor.getShort(offset + 32) != 0, // hide_phone_number
            cursor.getInt(offset + 33), // payment_frequency
            cursor.getDouble(offset + 34), // payment_amount
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // barId
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // profileColorId
            cursor.getShort(offset + 37) != 0 // userProfileUpdatedByManager
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing entity from the row, including id, using the same
        // offsets as the constructor path. Nothing is merged: a NULL column sets the field to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIs_manager(cursor.getShort(offset + 1) != 0);
        entity.setIs_bar_owner(cursor.getShort(offset + 2) != 0);
        entity.setActive(cursor.getShort(offset + 3) != 0);
        entity.setMax_working_hours(cursor.getInt(offset + 4));
        entity.setMin_working_hours(cursor.getInt(offset + 5));
        entity.setShift_notification_hours(cursor.getInt(offset + 6));
        entity.setShift_notification_minutes(cursor.getInt(offset + 7));
        entity.setSend_shift_reminder(cursor.getShort(offset + 8) != 0);
        entity.setVacation_taken_days(cursor.getInt(offset + 9));
        entity.setVacation_total_days(cursor.getInt(offset + 10));
        entity.setProfile_setup_completed(cursor.getShort(offset + 11) != 0);
        entity.setIsSendSms(cursor.getShort(offset + 12) != 0);
        entity.setFirst_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLast_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDisplay_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUsername(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEmail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLast_seen(cursor.getLong(offset + 18));
        entity.setPhone_number_country_code(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPhone_number_national_number(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProfile_photo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMust_change_password(cursor.getShort(offset + 22) != 0);
        entity.setTerms_and_conditions(cursor.getShort(offset + 23) != 0);
        entity.setEmail_verified(cursor.getShort(offset + 24) != 0);
        entity.setCan_access_demo_account(cursor.getShort(offset + 25) != 0);
        entity.setRolesAsString(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOrderId(cursor.getInt(offset + 27));
        entity.setCategoryId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setLast_invite_at(cursor.getLong(offset + 29));
        entity.setSkip_sms_invitation(cursor.getShort(offset + 30) != 0);
        entity.setHas_24_hour_format(cursor.getShort(offset + 31) != 0);
        entity.setHide_phone_number(cursor.getShort(offset + 32) != 0);
        entity.setPayment_frequency(cursor.getInt(offset + 33));
        entity.setPayment_amount(cursor.getDouble(offset + 34));
        entity.setBarId(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setProfileColorId(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setUserProfileUpdatedByManager(cursor.getShort(offset + 37) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // After an insert, SQLite's row id becomes the entity's id, so an entity inserted with a
        // null id now holds its key. For example, row id 42 sets id 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(User entity) {
        // Unlike getKey, this needs a non-null entity; a null id means the entity has no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that User entities can be updated.
        return true;
    }
    
    /** Internal query returning the users that have read the given announcement. */
    public List<User> _queryEntityAnnouncement_UsersReadBy(Long announcementID) {
        // The query is built once under this DAO's lock and then cached in the field, so later
        // calls skip the builder. The announcementID from the first call fills only the initial
        // parameter value.
        synchronized (this) {
            if (entityAnnouncement_UsersReadByQuery == null) {
                QueryBuilder<User> queryBuilder = queryBuilder();
                // Joins the announcement read-by join table, matching its EmployeeID to the user's
                // primary key, and filters on AnnouncementID, so each join row for the
                // announcement yields its user.
                queryBuilder.join(EntityJoinAnnouncementWithUserReadBy.class, EntityJoinAnnouncementWithUserReadByDao.Properties.EmployeeID)
                    .where(EntityJoinAnnouncementWithUserReadByDao.Properties.AnnouncementID.eq(announcementID));
                entityAnnouncement_UsersReadByQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own Query instance, so setting the
        // parameter here leaves the cached query seen by other threads untouched.
        Query<User> query = entityAnnouncement_UsersReadByQuery.forCurrentThread();
        // Parameter 0 is overwritten on every call, so each call filters on its own announcementID
        // rather than the one captured when the query was built.
        query.setParameter(0, announcementID);
        return query.list();
    }
    /**
     * The cached query is shared by all calls and stays null until the first call builds it.
     */
    private Query<User> entityAnnouncement_UsersReadByQuery;

    /** Internal query returning the users of the given employee category. */
    public List<User> _queryEntityEmployeeCategory_UserList(Long categoryId) {
        // Uses the same build-once, per-thread pattern as the announcement query, but filters on
        // this table's own CATEGORY_ID column with no join.
        synchronized (this) {
            if (entityEmployeeCategory_UserListQuery == null) {
                QueryBuilder<User> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter slot; the real category id is put into
                // parameter 0 on each call.
                queryBuilder.where(Properties.CategoryId.eq(null));
                entityEmployeeCategory_UserListQuery = queryBuilder.build();
            }
        }
        Query<User> query = entityEmployeeCategory_UserListQuery.forCurrentThread();
        query.setParameter(0, categoryId);
        return query.list();
    }
    private Query<User> entityEmployeeCategory_UserListQuery;

    /** Internal query returning the employees assigned to the given task. */
    public List<User> _queryEntityTask_Employees(Long taskId) {
        // Uses the same build-once, per-thread pattern, going through the task join table.
        synchronized (this) {
            if (entityTask_EmployeesQuery == null) {
                QueryBuilder<User> queryBuilder = queryBuilder();
                // Matches the join table's EmployeeId to the user's primary key and filters on its
                // TaskId, so the users returned are those with a join row for the task.
                queryBuilder.join(EntityJoinTasksWithEmployees.class, EntityJoinTasksWithEmployeesDao.Properties.EmployeeId)
                    .where(EntityJoinTasksWithEmployeesDao.Properties.TaskId.eq(taskId));
                entityTask_EmployeesQuery = queryBuilder.build();
            }
        }
        Query<User> query = entityTask_EmployeesQuery.forCurrentThread();
        // Replaces the taskId captured at build time with the current one.
        query.setParameter(0, taskId);
        return query.list();
    }
    private Query<User> entityTask_EmployeesQuery;

    /** Internal query returning the employees assigned to the given task template. */
    public List<User> _queryEntityTaskTemplate_Employees(Long taskTemplateId) {
        // Uses the same build-once, per-thread pattern, going through the task template join
        // table.
        synchronized (this) {
            if (entityTaskTemplate_EmployeesQuery == null) {
                QueryBuilder<User> queryBuilder = queryBuilder();
                // Matches the template join table's EmployeeId to the user's primary key and
                // filters on TaskTemplateId.
                queryBuilder.join(EntityJoinTaskTemplatesWithEmployees.class, EntityJoinTaskTemplatesWithEmployeesDao.Properties.EmployeeId)
                    .where(EntityJoinTaskTemplatesWithEmployeesDao.Properties.TaskTemplateId.eq(taskTemplateId));
                entityTaskTemplate_EmployeesQuery = queryBuilder.build();
            }
        }
        Query<User> query = entityTaskTemplate_EmployeesQuery.forCurrentThread();
        // Replaces the taskTemplateId captured at build time with the current one.
        query.setParameter(0, taskTemplateId);
        return query.list();
    }
    private Query<User> entityTaskTemplate_EmployeesQuery;

    /**
     * Holds the deep SELECT prefix, built on first use and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built lazily because it needs the Bar and ProfileColor column lists from the session, so
        // the first call requires a non-null daoSession.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column groups come in the order USER as T, BAR as T0, PROFILE_COLOR as T1, and
            // loadCurrentDeep reads them at offsets in exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBarDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProfileColorDao().getAllColumns());
            builder.append(" FROM USER T");
            // The LEFT JOINs keep a user whose BAR_ID or PROFILE_COLOR_ID is NULL or matches no
            // row; the joined columns then come back NULL.
            builder.append(" LEFT JOIN BAR T0 ON T.\"BAR_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PROFILE_COLOR T1 ON T.\"PROFILE_COLOR_ID\"=T1.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the User from the start of the row, then each related entity from where its columns
     * begin. With USER's 38 columns, the Bar starts at offset 38, and the ProfileColor starts at
     * 38 plus the Bar DAO's column count. lock is passed to loadCurrent for the User only.
     */
    protected User loadCurrentDeep(Cursor cursor, boolean lock) {
        User entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Bar bar = loadCurrentOther(daoSession.getBarDao(), cursor, offset);
        entity.setBar(bar);
        // Advancing by the Bar column count relies on the SELECT order; reordering the joins
        // without changing this would read the wrong columns.
        offset += daoSession.getBarDao().getAllColumns().length;

        ProfileColor profileColor = loadCurrentOther(daoSession.getProfileColorDao(), cursor, offset);
        entity.setProfileColor(profileColor);

        return entity;    
    }

    /**
     * Loads one user by key with its Bar and ProfileColor attached, or returns null when the key
     * is null or no row matches.
     */
    public User loadDeep(Long key) {
        // The WHERE built below assumes a single primary-key column, which this check enforces
        // before any SQL runs.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column with a placeholder for the key.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only string arguments, so the Long is passed as its decimal text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row is reported as an IllegalStateException
            // carrying the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true so the User load takes the identity-scope lock itself, since no outer
            // lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in finally, so it is released on the null return and when the
            // exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new User objects. */
    public List<User> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor gives an empty list without touching the identity scope. The cursor is
        // left open for the caller to close, as loadDeepAllAndCloseCursor does.
        int count = cursor.getCount();
        List<User> list = new ArrayList<User>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries, so
            // each row is loaded with lock false instead of locking row by row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally means a row that throws while loading does not leave the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Does the same as loadAllDeepFromCursor but closes the cursor whether loading succeeds or
     * throws.
     */
    protected List<User> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<User> queryDeep(String where, String... selectionArg) {
        // where is appended right after the deep SELECT's joins, so it must carry its own keyword
        // and name columns through the T, T0 or T1 aliases. For example, a where of WHERE
        // T."ACTIVE"=? with selectionArg "1" returns the active users with their Bar and
        // ProfileColor.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
