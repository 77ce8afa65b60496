/*
 * Sets up shared state when the Android app process starts: a fixed-size thread pool, one greenDAO
 * session over the local SQLite database, and a default font for inflated views. onCreate stores
 * the instance in a static field first. Code reached during startup or later then gets the
 * executor, the DAO session and two in-memory caches through getInstance. When the stored schema
 * is older than the one DaoMaster declares, opening the database runs onDBUpgrade. That method
 * applies the versioned migration classes in ascending order, adding tables and columns to the
 * existing data. clearAllUserData empties both caches, recreates every table and clears
 * preferences.
 */
package net.obdanor.template.application;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.android.volley.VolleyError;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.R;
import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.Bar;
import net.obdanor.template.database.BarDao;
import net.obdanor.template.database.DaoMaster;
import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DashboardModelDao;
import net.obdanor.template.database.DayLabelDao;
import net.obdanor.template.database.DayOffModelDao;
import net.obdanor.template.database.DayShiftDao;
import net.obdanor.template.database.DayShiftEntryDao;
import net.obdanor.template.database.DutyRequestDao;
import net.obdanor.template.database.EmployeeDutiesDao;
import net.obdanor.template.database.EntityAnnouncementDao;
import net.obdanor.template.database.EntityBarDetailsDao;
import net.obdanor.template.database.EntityChatsTimestampsDao;
import net.obdanor.template.database.EntityDashboardNextShiftDao;
import net.obdanor.template.database.EntityEmployeeCategoryDao;
import net.obdanor.template.database.EntityEmployeeDao;
import net.obdanor.template.database.EntityGroupGlobalChatsDao;
import net.obdanor.template.database.EntityGroupTeamChatsDao;
import net.obdanor.template.database.EntityJoinAnnouncementWithUserReadByDao;
import net.obdanor.template.database.EntityJoinGroupGlobalChatsWithProfileOwnersDao;
import net.obdanor.template.database.EntityJoinGroupGlobalChatsWithProfilesDao;
import net.obdanor.template.database.EntityJoinGroupTeamChatsWithEmployeeOwnersDao;
import net.obdanor.template.database.EntityJoinGroupTeamChatsWithEmployeesDao;
import net.obdanor.template.database.EntityJoinTaskTemplatesWithEmployeesDao;
import net.obdanor.template.database.EntityJoinTaskTemplatesWithRolesDao;
import net.obdanor.template.database.EntityJoinTasksWithEmployeesDao;
import net.obdanor.template.database.EntityPayrollDetailsDao;
import net.obdanor.template.database.EntityPrivateChatsDao;
import net.obdanor.template.database.EntityProfileDao;
import net.obdanor.template.database.EntityProjectedSalesTemplateDao;
import net.obdanor.template.database.EntityReferrerCompanyDao;
import net.obdanor.template.database.EntityScheduleEmployeeDetailsDao;
import net.obdanor.template.database.EntityScheduleProjectedSalesDao;
import net.obdanor.template.database.EntityScheduleShiftCategoryDao;
import net.obdanor.template.database.EntityShiftTemplateCategoryDao;
import net.obdanor.template.database.EntitySubscriptionDetails;
import net.obdanor.template.database.EntitySubscriptionDetailsDao;
import net.obdanor.template.database.EntityTaskChecklistItemDao;
import net.obdanor.template.database.EntityTaskDao;
import net.obdanor.template.database.EntityTaskTemplateChecklistItemDao;
import net.obdanor.template.database.EntityTaskTemplateDao;
import net.obdanor.template.database.EntityTotalTakenAnnualLeaveDao;
import net.obdanor.template.database.EntityUserBarAccountDao;
import net.obdanor.template.database.EntityUserConfigDao;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.MyProfileDao;
import net.obdanor.template.database.ReportModelDao;
import net.obdanor.template.database.ReportTotalHourAndBarShiftModelDao;
import net.obdanor.template.database.ReportWeekShiftModelDao;
import net.obdanor.template.database.ScheduleDao;
import net.obdanor.template.database.ScheduleEntryDao;
import net.obdanor.template.database.ShiftTemplateDao;
import net.obdanor.template.database.UserDao;
import net.obdanor.template.database.WeekBarReviewsDao;
import net.obdanor.template.database.WeekShiftDao;
import net.obdanor.template.database.WorkingTodayModelDao;

import org.greenrobot.greendao.database.Database;

/**
 * Extends MultiDexApplication, so multidex is installed before onCreate runs. The single object
 * the platform creates is kept in a static field and holds the services the rest of the app
 * reaches through getInstance.
 */
public class CocoonApplication extends MultiDexApplication {

    /**
     * Compile-time constant. While it is false, initGreenDao opens the plain SQLite database.
     * Setting it to true makes startup open the database through getEncryptedWritableDb with the
     * passphrase below.
     */
    public static final boolean ENCRYPTED = false;

    /**
     * Passphrase handed to getEncryptedWritableDb; it is read only when ENCRYPTED is true.
     */
    private static final String GIANNAKIS = "<database-password>";

    /**
     * The number of cores in the current device.
     */
    private static final int NUM_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * Assigned in onCreate before any other setup, so getInstance returns null only before the
     * platform has called onCreate.
     */
    private static CocoonApplication instance;


    /**
     * Created once in initGreenDao over the writable database. Every DAO obtained from it shares
     * that connection and the session's identity scope.
     */
    private DaoSession daoSession;
    /**
     * Held in memory only; this class never loads it from or stores it to the database. Setting it
     * to null through setMyProfileCache also calls setMyNewProfileAsync.
     */
    private MyProfile myProfileCache;
    /**
     * In-memory copy of the subscription details, changed only through its accessors.
     * clearAllUserData sets it to null before the tables are recreated.
     */
    private EntitySubscriptionDetails subscriptionDetailsCache;
    /**
     * A thread pool executor which dynamically sets the number of threads based on
     * the current devices specs using {@link #NUM_OF_CORES}.
     */
    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * The order of steps matters. The instance is published first so later steps can call
     * getInstance, and the executor exists before the database opens. The database opens
     * synchronously here, so any pending schema upgrade runs on the main thread before any
     * activity is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        initThreadPoolExecutor();

        // Opens the database at once. On an install with an older schema, this call returns only
        // after every pending migration has run.
        initGreenDao();

        // Installed last; it affects views inflated through ViewPump from this point on.
        initCalligraphy();
    }

    /**
     * Returns null until onCreate has run. After that it always returns the same object, because
     * the field is assigned only in onCreate.
     */
    public static CocoonApplication getInstance() {
        return instance;
    }

    /**
     * At most NUM_OF_CORES tasks run at once. Further submissions wait in the unbounded queue
     * instead of being rejected.
     */
    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }

    /**
     * Null until initGreenDao has finished inside onCreate, and that includes the whole time the
     * schema upgrade is running.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Returns whatever was last set, or null before any set and after clearAllUserData; nothing
     * here loads it from storage.
     */
    public EntitySubscriptionDetails getSubscriptionDetailsCache() {
        return subscriptionDetailsCache;
    }

    /**
     * Stores the value with no follow-up call; null is accepted and is what clearAllUserData
     * passes.
     */
    public void setSubscriptionDetailsCache(EntitySubscriptionDetails subscriptionDetailsCache) {
        this.subscriptionDetailsCache = subscriptionDetailsCache;
    }

    /**
     * Returns the in-memory profile, or null before any set and after clearAllUserData.
     */
    public MyProfile getMyProfileCache() {
        return myProfileCache;
    }

    /**
     * Unlike setMyNewProfile, passing null here also calls setMyNewProfileAsync; a non-null
     * profile is only stored.
     */
    public void setMyProfileCache(MyProfile myProfileCache) {
        this.myProfileCache = myProfileCache;
        if (myProfileCache == null) {
            setMyNewProfileAsync();
        }
    }

    /**
     * Stores the profile, null included, without the follow-up call that setMyProfileCache makes
     * for null.
     */
    public void setMyNewProfile(MyProfile myProfileCache) {
        this.myProfileCache = myProfileCache;
    }

    /**
     * Reached from setMyProfileCache whenever the cache is set to null, including during
     * clearAllUserData; in this class the body has no statements.
     */
    public void setMyNewProfileAsync() {
    }

    /**
     * Builds one ViewPump with a Calligraphy interceptor. Views get the Montserrat Regular font
     * asset as their default typeface, and a single view can name another font file through the
     * fontPath attribute.
     */
    private void initCalligraphy() {
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Montserrat-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    /**
     * One versioned schema step. getVersion is the schema version the step brings the database to,
     * and it is boxed so getMigrations can sort with compareTo. onDBUpgrade has no catch of its
     * own, so an exception escaping runMigration would leave the loop and propagate out of the
     * database open in onCreate.
     */
    private interface Migration {
        Integer getVersion();

        void runMigration(Database database);
    }

    /**
     * Runs every migration whose version is greater than oldVersion, lowest first. newVersion is
     * only logged and does not limit the range. Example: upgrading from 30 runs V31, V32 and V33,
     * in that order. A failing ALTER is ignored and the rest of its migration still runs. Any other
     * exception inside one migration skips the rest of that migration only; later migrations still
     * run.
     */
    private void onDBUpgrade(Database db, int oldVersion, int newVersion) {
        Log.d("onDBUpgrade", "old Version: " + oldVersion + "new Version: " + newVersion);

        // A fresh list is built and sorted on every upgrade, so the order in which the classes
        // below are declared has no effect. onUpgrade is not called on a fresh install; there the
        // helper's own onCreate builds the current schema directly.
        List<Migration> migrations = getMigrations();
        for (Migration migration : migrations) {
            // The check is strict, so a database already at version 30 skips V30 itself. Every
            // runMigration catches its own errors, so the loop always reaches the end. The helper
            // then records the new version, so a step skipped by an error is not tried again on a
            // later launch.
            if (oldVersion < migration.getVersion()) {
                migration.runMigration(db);
            }
        }
    }

    /**
     * Runs one ALTER of a migration and ignores its error, for example a column that is there
     * already, so the statements after it in that migration still run.
     */
    private static void execSQLIgnoringError(Database db, String sql) {
        try {
            // Catching Exception covers the SQL error raised for a duplicate column or a missing
            // table. In either case the caller goes on to its next statement.
            db.execSQL(sql);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Opens cocoon-db through a DevOpenHelper subclass. The override matters: the stock
     * DevOpenHelper upgrade drops and recreates every table, losing all rows. This one hands off
     * to onDBUpgrade, which only adds tables and columns, apart from the explicit drops in V2 and
     * V19.
     */
    private void initGreenDao() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "cocoon-db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                onDBUpgrade(db, oldVersion, newVersion);
            }
        };

        Database database;
        // ENCRYPTED is a constant false, so getWritableDb is the path taken. Whichever call runs
        // is where the helper's onCreate or onUpgrade actually executes.
        if (ENCRYPTED) {
            // encrypted SQLCipher database
            // note: you need to add SQLCipher to your project
            database = helper.getEncryptedWritableDb(GIANNAKIS);
        } else {
            // regular SQLite database
            database = helper.getWritableDb();
        }

        // A new DaoMaster is bound to the opened database and one session is created from it. This
        // class keeps that single session and hands it out through getDaoSession.
        daoSession = new DaoMaster(database).newSession();
    }

    /**
     * Core and maximum pool size are both NUM_OF_CORES and the queue has no bound, so the pool
     * never grows past that count. For example, on a four-core device six submitted tasks run four
     * at a time while two wait in the queue. The keep-alive time applies to threads above the core
     * size, which this setup never creates.
     */
    private void initThreadPoolExecutor() {
        // Sets the Time Unit to seconds
        final long KEEP_ALIVE_TIME = 60L;
        final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

        // Creates a thread pool manager
        mThreadPoolExecutor = new ThreadPoolExecutor(
                NUM_OF_CORES,       // How many threads to run on the pool. Use our constant
                NUM_OF_CORES,       // Re-use the above constant when setting max pool size
                KEEP_ALIVE_TIME,    // How long to keep non-core threads alive after finishing tasks
                KEEP_ALIVE_TIME_UNIT,
                new LinkedBlockingQueue<>()
        );
    }

    /**
     * First both caches are cleared, and setMyProfileCache(null) also triggers
     * setMyNewProfileAsync. Then every table is dropped and recreated empty with the current
     * columns, and preferences are cleared last. The database and the session stay open, so DAOs
     * obtained earlier keep working against the new empty tables.
     */
    public void clearAllUserData() {
        this.setMyProfileCache(null);
        this.setSubscriptionDetailsCache(null);
        clearMyFirebaseEmployeeDataCache();

        // dropAllTables with true issues DROP TABLE IF EXISTS and createAllTables with true issues
        // CREATE TABLE IF NOT EXISTS, so a table missing before the wipe raises no error.
        DaoMaster.dropAllTables(daoSession.getDatabase(), true);
        DaoMaster.createAllTables(daoSession.getDatabase(), true);
        PrefsUtilities.instance().clearPreferences();
    }

    /**
     * Performs the same table wipe as clearAllUserData but leaves the two in-memory caches and the
     * preferences untouched.
     */
    public void dropAndCreateAllDbTables() {
        DaoMaster.dropAllTables(daoSession.getDatabase(), true);
        DaoMaster.createAllTables(daoSession.getDatabase(), true);
    }



    /**
     * Called from clearAllUserData between clearing the caches and wiping the tables; in this
     * class the body has no statements.
     */
    public void clearMyFirebaseEmployeeDataCache() {
    }

    /**
     * Each migration is added once, and sorting by getVersion puts them in ascending order
     * whatever the order of the add calls. Collections.sort is stable, so two migrations reporting
     * the same version would run in the order they were added. A schema step runs only if its
     * class is also added here.
     */
    private List<Migration> getMigrations() {
        List<Migration> migrations = new ArrayList<>();
        migrations.add(new MigrationV2());
        migrations.add(new MigrationV3());
        migrations.add(new MigrationV4());
        migrations.add(new MigrationV5());
        migrations.add(new MigrationV6());
        migrations.add(new MigrationV7());
        migrations.add(new MigrationV8());
        migrations.add(new MigrationV9());
        migrations.add(new MigrationV10());
        migrations.add(new MigrationV11());
        migrations.add(new MigrationV12());
        migrations.add(new MigrationV13());
        migrations.add(new MigrationV14());
        migrations.add(new MigrationV15());
        migrations.add(new MigrationV16());
        migrations.add(new MigrationV17());
        migrations.add(new MigrationV18());
        migrations.add(new MigrationV19());
        migrations.add(new MigrationV20());
        migrations.add(new MigrationV21());
        migrations.add(new MigrationV22());
        migrations.add(new MigrationV23());
        migrations.add(new MigrationV24());
        migrations.add(new MigrationV25());
        migrations.add(new MigrationV26());
        migrations.add(new MigrationV27());
        migrations.add(new MigrationV28());
        migrations.add(new MigrationV29());
        migrations.add(new MigrationV30());
        migrations.add(new MigrationV31());
        migrations.add(new MigrationV32());
        migrations.add(new MigrationV33());


        Collections.sort(migrations, new Comparator<Migration>() {
            @Override
            public int compare(Migration m1, Migration m2) {
                return m1.getVersion().compareTo(m2.getVersion());
            }
        });

        return migrations;
    }

    /**
     * Creates the announcement, employee, profile and chat tables, each only if absent. When a
     * table did not exist, createTable builds it with every column its DAO now defines, so later
     * ALTERs on it hit duplicate-column errors that execSQLIgnoringError absorbs. All ten calls
     * share one try, so if the second one throws, the remaining eight are not created here.
     */
    private static class MigrationV3 implements Migration {
        @Override
        public Integer getVersion() {
            return 3;
        }

        @Override
        public void runMigration(Database db) {
            try {
                EntityAnnouncementDao.createTable(db,true);
                EntityEmployeeDao.createTable(db,true);
                EntityGroupTeamChatsDao.createTable(db,true);
                EntityJoinGroupTeamChatsWithEmployeeOwnersDao.createTable(db,true);
                EntityJoinGroupTeamChatsWithEmployeesDao.createTable(db,true);
                EntityProfileDao.createTable(db,true);
                EntityGroupGlobalChatsDao.createTable(db,true);
                EntityJoinGroupGlobalChatsWithProfileOwnersDao.createTable(db,true);
                EntityJoinGroupGlobalChatsWithProfilesDao.createTable(db,true);
                EntityPrivateChatsDao.createTable(db,true);

            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Creates the day-off and report helper tables and adds the SMS flag to USER. REPORT_MODEL is
     * dropped and then recreated, so any rows it held are lost and it returns with its current DAO
     * columns.
     */
    private static class MigrationV2 implements Migration {
        @Override
        public Integer getVersion() {
            return 2;
        }

        @Override
        public void runMigration(Database db) {
            try {
                DayOffModelDao.createTable(db,true);
                // Wrapped on its own so that a USER table already holding this column does not
                // stop the report-table steps that follow; otherwise the outer catch would end the
                // migration here.
                execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                        UserDao.Properties.IsSendSms.columnName + " INTEGER ");
                ReportModelDao.dropTable(db,true);
                ReportModelDao.createTable(db,true);
                ReportTotalHourAndBarShiftModelDao.createTable(db,true);
                ReportWeekShiftModelDao.createTable(db,true);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * None of these columns has a DEFAULT, so existing rows read NULL. If one ALTER fails, for
     * example because the column already exists, only that column is skipped.
     */
    private static class MigrationV4 implements Migration {
        @Override
        public Integer getVersion() {
            return 4;
        }

        @Override
        public void runMigration(Database db) {
            try {
                execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                        ShiftTemplateDao.Properties.Start_time_split.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                        ShiftTemplateDao.Properties.End_time_split.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                        ShiftTemplateDao.Properties.Break_time.columnName + " INTEGER ");

                // Column types follow each table's entity: DAY_SHIFT stores its split start and
                // end as TEXT, while SHIFT_TEMPLATE, SCHEDULE_ENTRY, REPORT_MODEL and
                // WORKING_TODAY_MODEL use INTEGER.
                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.Start_time_split.columnName + " TEXT ");
                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.End_time_split.columnName + " TEXT ");
                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.Break_time.columnName + " INTEGER ");

                execSQLIgnoringError(db, "ALTER TABLE WEEK_SHIFT ADD COLUMN " +
                        WeekShiftDao.Properties.HourRangeSplit.columnName + " TEXT ");
                execSQLIgnoringError(db, "ALTER TABLE WEEK_SHIFT ADD COLUMN " +
                        WeekShiftDao.Properties.Break_time.columnName + " INTEGER ");

                execSQLIgnoringError(db, "ALTER TABLE SCHEDULE_ENTRY ADD COLUMN " +
                        ScheduleEntryDao.Properties.Start_time_split.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE SCHEDULE_ENTRY ADD COLUMN " +
                        ScheduleEntryDao.Properties.End_time_split.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE SCHEDULE_ENTRY ADD COLUMN " +
                        ScheduleEntryDao.Properties.Break_time.columnName + " INTEGER ");

                // When the upgrade starts below version 2, V2 has just recreated REPORT_MODEL with
                // these columns already present, so these three ALTERs fail and are skipped.
                execSQLIgnoringError(db, "ALTER TABLE REPORT_MODEL ADD COLUMN " +
                        ReportModelDao.Properties.Start_time_split.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE REPORT_MODEL ADD COLUMN " +
                        ReportModelDao.Properties.End_time_split.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE REPORT_MODEL ADD COLUMN " +
                        ReportModelDao.Properties.Break_time.columnName + " INTEGER ");

                execSQLIgnoringError(db, "ALTER TABLE WORKING_TODAY_MODEL ADD COLUMN " +
                        WorkingTodayModelDao.Properties.Start_time_split.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE WORKING_TODAY_MODEL ADD COLUMN " +
                        WorkingTodayModelDao.Properties.End_time_split.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE WORKING_TODAY_MODEL ADD COLUMN " +
                        WorkingTodayModelDao.Properties.Break_time.columnName + " INTEGER ");

                execSQLIgnoringError(db, "ALTER TABLE DASHBOARD_MODEL ADD COLUMN " +
                        DashboardModelDao.Properties.RequestorStartTimeSplit.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE DASHBOARD_MODEL ADD COLUMN " +
                        DashboardModelDao.Properties.RequestorEndTimeSplit.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE DASHBOARD_MODEL ADD COLUMN " +
                        DashboardModelDao.Properties.Break_time.columnName + " INTEGER ");

            } catch (Exception e) {
                //do nothing
            }
        }
    }


    /**
     * Adds location and display-name columns, which start as NULL. ENTITY_PROFILE and
     * ENTITY_EMPLOYEE come from V3, so when V3 created them in the same upgrade the last two
     * ALTERs meet existing columns and are skipped.
     */
    private static class MigrationV5 implements Migration {
        @Override
        public Integer getVersion() {
            return 5;
        }

        @Override
        public void runMigration(Database db) {
            try {
                execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                        BarDao.Properties.Country.columnName + " TEXT ");
                execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                        BarDao.Properties.City.columnName + " TEXT ");
                execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                        UserDao.Properties.Display_name.columnName + " TEXT ");
                execSQLIgnoringError(db, "ALTER TABLE ENTITY_PROFILE ADD COLUMN " +
                        EntityProfileDao.Properties.Profile_photo.columnName + " TEXT ");
                execSQLIgnoringError(db, "ALTER TABLE ENTITY_EMPLOYEE ADD COLUMN " +
                        EntityEmployeeDao.Properties.Display_name.columnName + " TEXT ");

            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * A single flag on BAR with no DEFAULT, so existing bars read NULL rather than 0.
     */
    private static class MigrationV6 implements Migration {
        @Override
        public Integer getVersion() {
            return 6;
        }

        @Override
        public void runMigration(Database db) {
            try {
                execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                        BarDao.Properties.Guest_account.columnName + " INTEGER ");
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Seven columns across three tables. A failing ALTER skips only its own column.
     */
    private static class MigrationV7 implements Migration {
        @Override
        public Integer getVersion() {
            return 7;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // Any upgrade that starts below version 7 also runs V19 later, which drops and
                // recreates DUTY_REQUEST. In that case these four columns last only until V19
                // runs.
                execSQLIgnoringError(db, "ALTER TABLE DUTY_REQUEST ADD COLUMN " +
                        DutyRequestDao.Properties.Return_date.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE DUTY_REQUEST ADD COLUMN " +
                        DutyRequestDao.Properties.From_time.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE DUTY_REQUEST ADD COLUMN " +
                        DutyRequestDao.Properties.Until_time.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE DUTY_REQUEST ADD COLUMN " +
                        DutyRequestDao.Properties.Start_date.columnName + " INTEGER ");

                execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                        BarDao.Properties.Vacation_reset_day.columnName + " INTEGER ");

                execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                        UserDao.Properties.Vacation_taken_days.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                        UserDao.Properties.Vacation_total_days.columnName + " INTEGER ");

                execSQLIgnoringError(db, "ALTER TABLE ENTITY_EMPLOYEE ADD COLUMN " +
                        EntityEmployeeDao.Properties.Vacation_taken_days.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE ENTITY_EMPLOYEE ADD COLUMN " +
                        EntityEmployeeDao.Properties.Vacation_total_days.columnName + " INTEGER ");
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Adds reminder settings to USER, a report-visibility flag to BAR and millisecond start and
     * end times to DAY_SHIFT. None of the nine columns has a DEFAULT, so existing rows read NULL
     * in all of them.
     */
    private static class MigrationV8 implements Migration {
        @Override
        public Integer getVersion() {
            return 8;
        }

        @Override
        public void runMigration(Database db) {
            try {
                execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                        UserDao.Properties.Min_working_hours.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                        UserDao.Properties.Shift_notification_hours.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                        UserDao.Properties.Shift_notification_minutes.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                        UserDao.Properties.Send_shift_reminder.columnName + " INTEGER ");

                execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                        BarDao.Properties.Show_employee_reports.columnName + " INTEGER ");

                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.Start_time_ms.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.End_time_ms.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.Start_time_split_ms.columnName + " INTEGER ");
                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.End_time_split_ms.columnName + " INTEGER ");


            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Creates the user-bar account table if absent; a failure is caught and leaves the database
     * without it.
     */
    private static class MigrationV9 implements Migration {
        @Override
        public Integer getVersion() {
            return 9;
        }

        @Override
        public void runMigration(Database db) {
            try {
                EntityUserBarAccountDao.createTable(db, true);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Adds order and category ids to templates and shifts. DEFAULT -1 gives every existing row -1
     * in these six columns instead of NULL. For example, a week shift stored before this step
     * reads OrderId -1 and Schedule_shift_categoryId -1.
     */
    private static class MigrationV10 implements Migration {
        @Override
        public Integer getVersion() {
            return 10;
        }

        @Override
        public void runMigration(Database db) {
            try {
                execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                        ShiftTemplateDao.Properties.OrderId.columnName + " INTEGER " + " DEFAULT -1");

                execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                        ShiftTemplateDao.Properties.CategoryId.columnName + " INTEGER " + " DEFAULT -1");

                execSQLIgnoringError(db, "ALTER TABLE WEEK_SHIFT ADD COLUMN " +
                        WeekShiftDao.Properties.OrderId.columnName + " INTEGER " + " DEFAULT -1");

                execSQLIgnoringError(db, "ALTER TABLE WEEK_SHIFT ADD COLUMN " +
                        WeekShiftDao.Properties.Schedule_shift_categoryId.columnName + " INTEGER " + " DEFAULT -1");

                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.OrderId.columnName + " INTEGER " + " DEFAULT -1");

                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.Schedule_shift_categoryId.columnName + " INTEGER " + " DEFAULT -1");

                // The category tables are created after the ALTERs. An ALTER above that fails is
                // ignored, so these two tables are still created by this step.
                EntityShiftTemplateCategoryDao.createTable(db, true);

                EntityScheduleShiftCategoryDao.createTable(db, true);

            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * No DEFAULT, so existing users read NULL for the email-verified column.
     */
    private static class MigrationV11 implements Migration {
        @Override
        public Integer getVersion() {
            return 11;
        }

        @Override
        public void runMigration(Database db) {
            try {

                execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                        UserDao.Properties.Email_verified.columnName + " INTEGER ");

            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * DEFAULT 0 makes every existing day shift and week shift read Version_id 0 and Is_temporary
     * 0.
     */
    private static class MigrationV12 implements Migration {
        @Override
        public Integer getVersion() {
            return 12;
        }

        @Override
        public void runMigration(Database db) {
            try {

                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.Version_id.columnName + " INTEGER " + " DEFAULT 0");

                execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                        DayShiftDao.Properties.Is_temporary.columnName + " INTEGER " + " DEFAULT 0");

                execSQLIgnoringError(db, "ALTER TABLE WEEK_SHIFT ADD COLUMN " +
                        WeekShiftDao.Properties.Version_id.columnName + " INTEGER " + " DEFAULT 0");

                execSQLIgnoringError(db, "ALTER TABLE WEEK_SHIFT ADD COLUMN " +
                        WeekShiftDao.Properties.Is_temporary.columnName + " INTEGER " + " DEFAULT 0");

            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Defaults differ by column: the two order columns start at -1; the version, temporary and
     * category id columns at 0; and the category name at NULL, since it has no DEFAULT.
     */
    private static class MigrationV13 implements Migration {
        @Override
        public Integer getVersion() {
            return 13;
        }

        @Override
        public void runMigration(Database db) {
            try {

                execSQLIgnoringError(db, "ALTER TABLE WORKING_TODAY_MODEL ADD COLUMN " +
                        WorkingTodayModelDao.Properties.Shift_order.columnName + " INTEGER " + " DEFAULT -1");

                execSQLIgnoringError(db, "ALTER TABLE WORKING_TODAY_MODEL ADD COLUMN " +
                        WorkingTodayModelDao.Properties.Shift_version_id.columnName + " INTEGER " + " DEFAULT 0");

                execSQLIgnoringError(db, "ALTER TABLE WORKING_TODAY_MODEL ADD COLUMN " +
                        WorkingTodayModelDao.Properties.Shift_is_temporary.columnName + " INTEGER " + " DEFAULT 0");

                execSQLIgnoringError(db, "ALTER TABLE WORKING_TODAY_MODEL ADD COLUMN " +
                        WorkingTodayModelDao.Properties.Shift_category_id.columnName + " INTEGER " + " DEFAULT 0");

                execSQLIgnoringError(db, "ALTER TABLE WORKING_TODAY_MODEL ADD COLUMN " +
                        WorkingTodayModelDao.Properties.Shift_category_name.columnName + " TEXT ");

                execSQLIgnoringError(db, "ALTER TABLE WORKING_TODAY_MODEL ADD COLUMN " +
                        WorkingTodayModelDao.Properties.Shift_category_order.columnName + " INTEGER " + " DEFAULT -1");

            } catch (Exception e) {
                //do nothing
            }
        }
    }

/**
 * Adds the terms flag and the referrer column, creates three tables, then seeds onboarding state
 * for the stored profile. daoSession is assigned only after the database has opened, so during the
 * upgrade this step reads MY_PROFILE with raw SQL instead of through a DAO.
 */
private static class MigrationV14 implements Migration {
    @Override
    public Integer getVersion() {
        return 14;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Terms_and_conditions.columnName + " INTEGER " + " DEFAULT 0");

            EntityReferrerCompanyDao.createTable(db, true);

            EntityUserConfigDao.createTable(db, true);

            EntityDashboardNextShiftDao.createTable(db, true);

            execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                    BarDao.Properties.ReferrerCompanyId.columnName + " INTEGER ");

            // If MY_PROFILE does not exist, rawQuery throws and the outer catch ends the
            // migration; every schema change above has already run by then.
            Cursor c = db.rawQuery("SELECT " + MyProfileDao.Properties.UserId.columnName + " FROM " +
                    "MY_PROFILE", null);

            long myProfileUserId = -1;
            // Only exactly one profile row counts. With zero rows or several, the id stays -1 and
            // no config row is written. For example, a single row with user id 42 sets
            // myProfileUserId to 42.
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();

                myProfileUserId = c.getLong(c.getColumnIndex(MyProfileDao.Properties.UserId.columnName));

            }
            // The cursor is closed on both the one-row path and the other paths before anything is
            // written.
            if (c != null) {
                c.close();
            }

            // Marks all four onboarding steps as done, with value 1, in the row keyed by the user
            // id; for example, user 42 gives the row (42, 1, 1, 1, 1). INSERT OR REPLACE
            // overwrites an existing row with that id instead of failing on the key.
            if (myProfileUserId != -1) {
                db.execSQL("INSERT OR REPLACE INTO ENTITY_USER_CONFIG (" +
                        EntityUserConfigDao.Properties.Id.columnName + "," +
                        EntityUserConfigDao.Properties.Onboarding_roles_added.columnName + "," +
                        EntityUserConfigDao.Properties.Onboarding_team_members_added.columnName + "," +
                        EntityUserConfigDao.Properties.Onboarding_all_members_have_role.columnName + "," +
                        EntityUserConfigDao.Properties.Onboarding_has_shift_template.columnName +
                        ") VALUES (?, ?, ?, ?, ?)", new String[]{String.valueOf(myProfileUserId),
                        String.valueOf(1), String.valueOf(1), String.valueOf(1), String.valueOf(1)});
            }

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * The ALTER has to come before the UPDATE, which names the new column. If V14 created
 * ENTITY_USER_CONFIG in the same upgrade, the column already exists: the ALTER is skipped and the
 * UPDATE still works.
 */
private static class MigrationV15 implements Migration {
    @Override
    public Integer getVersion() {
        return 15;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Can_access_demo_account.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                    BarDao.Properties.Account_type.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE ENTITY_USER_CONFIG ADD COLUMN " +
                    EntityUserConfigDao.Properties.Onboarding_skipped.columnName + " INTEGER " + " DEFAULT 0");

            // Same single-row lookup as in V14: zero or several MY_PROFILE rows leave the id at -1
            // and skip the update.
            Cursor c = db.rawQuery("SELECT " + MyProfileDao.Properties.UserId.columnName + " FROM " +
                    "MY_PROFILE", null);

            long myProfileUserId = -1;
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();

                myProfileUserId = c.getLong(c.getColumnIndex(MyProfileDao.Properties.UserId.columnName));

            }
            if (c != null) {
                c.close();
            }

            // Sets the skipped flag only on an existing config row for that user; if none exists,
            // the UPDATE matches nothing. For example, after V14 seeded user 42, that row ends
            // with Onboarding_skipped 1.
            if (myProfileUserId != -1) {
                db.execSQL("UPDATE ENTITY_USER_CONFIG" +
                        " SET " + EntityUserConfigDao.Properties.Onboarding_skipped.columnName + "=?" +
                        " WHERE " + EntityUserConfigDao.Properties.Id.columnName + "=?", new String[]{String.valueOf(1), String.valueOf(myProfileUserId)});
            }

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Existing users get -1 for both order and category id. The employee category table is created
 * afterwards, so it is still created even if both ALTERs were skipped.
 */
private static class MigrationV16 implements Migration {
    @Override
    public Integer getVersion() {
        return 16;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.OrderId.columnName + " INTEGER " + " DEFAULT -1");

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.CategoryId.columnName + " INTEGER " + " DEFAULT -1");

            EntityEmployeeCategoryDao.createTable(db, true);

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Adds three USER columns and the read-confirmation flag, all starting at 0 for existing rows,
 * then creates the join table between announcements and their readers.
 */
private static class MigrationV17 implements Migration {
    @Override
    public Integer getVersion() {
        return 17;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Last_seen.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Last_invite_at.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Is_bar_owner.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE ENTITY_ANNOUNCEMENT ADD COLUMN " +
                    EntityAnnouncementDao.Properties.Requires_read_confirmation.columnName + " INTEGER " + " DEFAULT 0");

            EntityJoinAnnouncementWithUserReadByDao.createTable(db, true);

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * The payment amount is REAL, so it can hold fractions, and the frequency is INTEGER; both start
 * at 0 for existing shift entries. The three tables are created after the ALTERs, and the first
 * createTable that throws stops those after it.
 */
private static class MigrationV18 implements Migration {
    @Override
    public Integer getVersion() {
        return 18;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                    BarDao.Properties.Timezone_code.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                    BarDao.Properties.Currency_code.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                    DayShiftDao.Properties.RoleId.columnName + " INTEGER " + " DEFAULT -1");

            execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT_ENTRY ADD COLUMN " +
                    DayShiftEntryDao.Properties.Employee_payment_frequency.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT_ENTRY ADD COLUMN " +
                    DayShiftEntryDao.Properties.Employee_payment_amount.columnName + " REAL " + " DEFAULT 0");

            EntityPayrollDetailsDao.createTable(db, true);

            EntityProjectedSalesTemplateDao.createTable(db, true);

            EntityScheduleProjectedSalesDao.createTable(db, true);

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * The DEFAULT is taken from Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId() and written into the SQL text
 * when the step runs, so existing bars get that id. The four drop-and-create pairs below empty the
 * day-label, duty-request, employee-duties and week-bar-reviews tables and rebuild them with their
 * current columns.
 */
private static class MigrationV19 implements Migration {
    @Override
    public Integer getVersion() {
        return 19;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                    BarDao.Properties.First_day_of_week.columnName + " INTEGER " + " DEFAULT " + Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId());

            // Schedule dates are stored twice, as TEXT and as INTEGER milliseconds, and all four
            // columns start as NULL.
            execSQLIgnoringError(db, "ALTER TABLE SCHEDULE ADD COLUMN " +
                    ScheduleDao.Properties.Start_date.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SCHEDULE ADD COLUMN " +
                    ScheduleDao.Properties.End_date.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SCHEDULE ADD COLUMN " +
                    ScheduleDao.Properties.Start_date_ms.columnName + " INTEGER ");

            execSQLIgnoringError(db, "ALTER TABLE SCHEDULE ADD COLUMN " +
                    ScheduleDao.Properties.End_date_ms.columnName + " INTEGER ");

            // In each pair the drop must come first. Reversing it would leave the old table in
            // place, because createTable with true skips a table that already exists.
            DayLabelDao.dropTable(db, true);
            DayLabelDao.createTable(db, true);

            DutyRequestDao.dropTable(db, true);
            DutyRequestDao.createTable(db, true);

            EmployeeDutiesDao.dropTable(db, true);
            EmployeeDutiesDao.createTable(db, true);

            WeekBarReviewsDao.dropTable(db, true);
            WeekBarReviewsDao.createTable(db, true);

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Both shift tables gain the same flag, which reads 0 for existing rows.
 */
private static class MigrationV20 implements Migration {
    @Override
    public Integer getVersion() {
        return 20;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                    DayShiftDao.Properties.Day_view_edited.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE WEEK_SHIFT ADD COLUMN " +
                    WeekShiftDao.Properties.Day_view_edited.columnName + " INTEGER " + " DEFAULT 0");

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Existing users read 0 for the SMS-invitation skip flag.
 */
private static class MigrationV21 implements Migration {
    @Override
    public Integer getVersion() {
        return 21;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Skip_sms_invitation.columnName + " INTEGER " + " DEFAULT 0");

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * DAY_OFF_MODEL comes from V2. If V2 created it in this same upgrade, it already has both TEXT
 * columns and these ALTERs are skipped.
 */
private static class MigrationV22 implements Migration {
    @Override
    public Integer getVersion() {
        return 22;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE DAY_OFF_MODEL ADD COLUMN " +
                    DayOffModelDao.Properties.From_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE DAY_OFF_MODEL ADD COLUMN " +
                    DayOffModelDao.Properties.Until_time.columnName + " TEXT ");

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Creates the bar-details and subscription-details tables if absent; if the first call throws, the
 * second table is not created.
 */
private static class MigrationV23 implements Migration {
    @Override
    public Integer getVersion() {
        return 23;
    }

    @Override
    public void runMigration(Database db) {
        try {

            EntityBarDetailsDao.createTable(db, true);
            EntitySubscriptionDetailsDao.createTable(db, true);

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Adds four TEXT columns for each of the seven prefixes Mo through Su, 28 in all, with no DEFAULT,
 * so existing templates read NULL in every one of them.
 */
private static class MigrationV24 implements Migration {
    @Override
    public Integer getVersion() {
        return 24;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Mo_start_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Mo_end_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Mo_start_time_split.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Mo_end_time_split.columnName + " TEXT ");

//--------------------------------------------------------------------------------------------------

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Tu_start_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Tu_end_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Tu_start_time_split.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Tu_end_time_split.columnName + " TEXT ");


//--------------------------------------------------------------------------------------------------

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.We_start_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.We_end_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.We_start_time_split.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.We_end_time_split.columnName + " TEXT ");

//--------------------------------------------------------------------------------------------------

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Th_start_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Th_end_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Th_start_time_split.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Th_end_time_split.columnName + " TEXT ");

//--------------------------------------------------------------------------------------------------

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Fr_start_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Fr_end_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Fr_start_time_split.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Fr_end_time_split.columnName + " TEXT ");

//--------------------------------------------------------------------------------------------------

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Sa_start_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Sa_end_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Sa_start_time_split.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Sa_end_time_split.columnName + " TEXT ");

//--------------------------------------------------------------------------------------------------

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Su_start_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Su_end_time.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Su_start_time_split.columnName + " TEXT ");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Su_end_time_split.columnName + " TEXT ");

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * No DEFAULT, so existing bars read NULL rather than 0 for this flag.
 */
private static class MigrationV25 implements Migration {
    @Override
    public Integer getVersion() {
        return 25;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE BAR ADD COLUMN " +
                    BarDao.Properties.Hide_shift_times.columnName + " INTEGER ");

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * DEFAULT 1, unlike most flags in these steps, so every existing user row reads 1 for the 24-hour
 * format column.
 */
private static class MigrationV26 implements Migration {
    @Override
    public Integer getVersion() {
        return 26;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Has_24_hour_format.columnName + " INTEGER " + " DEFAULT 1");

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Creates the total-taken-annual-leave table if absent.
 */
private static class MigrationV27 implements Migration {
    @Override
    public Integer getVersion() {
        return 27;
    }

    @Override
    public void runMigration(Database db) {
        try {

            EntityTotalTakenAnnualLeaveDao.createTable(db, true);

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Needs ENTITY_GROUP_TEAM_CHATS from V3. If that ALTER fails, the two USER payment columns are
 * still added.
 */
private static class MigrationV28 implements Migration {
    @Override
    public Integer getVersion() {
        return 28;
    }

    @Override
    public void runMigration(Database db) {
        try {
            execSQLIgnoringError(db, "ALTER TABLE ENTITY_GROUP_TEAM_CHATS ADD COLUMN " +
                    EntityGroupTeamChatsDao.Properties.Created_by_blend.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Payment_frequency.columnName + " INTEGER " + " DEFAULT 0");

            // REAL with DEFAULT 0, so existing users read 0.0 for the payment amount.
            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Payment_amount.columnName + " REAL " + " DEFAULT 0");
        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Creates the schedule employee details table that V30 extends. On an upgrade that crosses both
 * versions, it is created here first. It then already holds V30's column, so that ALTER is
 * skipped.
 */
private static class MigrationV29 implements Migration {
    @Override
    public Integer getVersion() {
        return 29;
    }

    @Override
    public void runMigration(Database db) {
        try {

            EntityScheduleEmployeeDetailsDao.createTable(db, true);

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * The seven task tables are created before the ALTERs. These calls are not wrapped one by one, so
 * a throw among them ends the migration before any Break_is_paid column is added.
 */
private static class MigrationV30 implements Migration {
    @Override
    public Integer getVersion() {
        return 30;
    }

    @Override
    public void runMigration(Database db) {
        try {

            EntityTaskTemplateDao.createTable(db, true);
            EntityTaskDao.createTable(db, true);
            EntityTaskTemplateChecklistItemDao.createTable(db, true);
            EntityJoinTaskTemplatesWithEmployeesDao.createTable(db, true);
            EntityJoinTaskTemplatesWithRolesDao.createTable(db, true);
            EntityTaskChecklistItemDao.createTable(db, true);
            EntityJoinTasksWithEmployeesDao.createTable(db, true);

            // DEFAULT 1 gives every existing day shift, shift template, schedule entry and
            // next-shift row the value 1 for Break_is_paid, not NULL.
            execSQLIgnoringError(db, "ALTER TABLE DAY_SHIFT ADD COLUMN " +
                    DayShiftDao.Properties.Break_is_paid.columnName + " INTEGER " + " DEFAULT 1");

            execSQLIgnoringError(db, "ALTER TABLE SHIFT_TEMPLATE ADD COLUMN " +
                    ShiftTemplateDao.Properties.Break_is_paid.columnName + " INTEGER " + " DEFAULT 1");

            execSQLIgnoringError(db, "ALTER TABLE SCHEDULE_ENTRY ADD COLUMN " +
                    ScheduleEntryDao.Properties.Break_is_paid.columnName + " INTEGER " + " DEFAULT 1");

            execSQLIgnoringError(db, "ALTER TABLE ENTITY_DASHBOARD_NEXT_SHIFT ADD COLUMN " +
                    EntityDashboardNextShiftDao.Properties.Break_is_paid.columnName + " INTEGER " + " DEFAULT 1");

            execSQLIgnoringError(db, "ALTER TABLE ENTITY_SCHEDULE_EMPLOYEE_DETAILS ADD COLUMN " +
                    EntityScheduleEmployeeDetailsDao.Properties.Schedule_working_hours.columnName + " REAL " + " DEFAULT 0");

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Creates the chat timestamps table if absent.
 */
private static class MigrationV31 implements Migration {
    @Override
    public Integer getVersion() {
        return 31;
    }

    @Override
    public void runMigration(Database db) {
        try {

            EntityChatsTimestampsDao.createTable(db, true);

        } catch (Exception e) {
            //do nothing
        }
    }
}

/**
 * Both trial columns start at 0 for subscription rows stored before this step. If V23 created the
 * table in the same upgrade, the columns already exist and these ALTERs are skipped.
 */
private static class MigrationV32 implements Migration {
    @Override
    public Integer getVersion() {
        return 32;
    }

    @Override
    public void runMigration(Database db) {
        try {

            execSQLIgnoringError(db, "ALTER TABLE ENTITY_SUBSCRIPTION_DETAILS ADD COLUMN " +
                    EntitySubscriptionDetailsDao.Properties.Is_in_trial.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE ENTITY_SUBSCRIPTION_DETAILS ADD COLUMN " +
                    EntitySubscriptionDetailsDao.Properties.Trial_extended.columnName + " INTEGER " + " DEFAULT 0");

        } catch (Exception e) {
            //do nothing
        }
    }
}

    /**
     * Highest version in the list, so a database already at 33 or above runs none of the steps.
     * Both columns start at 0 for existing rows.
     */
    private static class MigrationV33 implements Migration {
	    @Override
	    public Integer getVersion() {
		    return 33;
	    }
	
	    @Override
	    public void runMigration(Database db) {
		    try {
            execSQLIgnoringError(db, "ALTER TABLE USER ADD COLUMN " +
                    UserDao.Properties.Hide_phone_number.columnName + " INTEGER " + " DEFAULT 0");

            execSQLIgnoringError(db, "ALTER TABLE DASHBOARD_MODEL ADD COLUMN " +
                    DashboardModelDao.Properties.ScheduleMessageEnum.columnName + " INTEGER " + " DEFAULT 0");
		    } catch (Exception e) {
			    //do nothing
		    }
	    }
    }
    

    /**
     * Activity lifecycle hooks that receive the activity; in this class their bodies have no
     * statements.
     */
    public void onActivityResume(final Activity activity) {
    }

    public void onActivityCreate(final Activity activity) {
    }

    public void onActivityPause(final Activity activity) {
    }

    /**
     * Passes straight to the protected hook below, so a subclass can change the handling by
     * overriding onSavedBooleanToPrefsProcess while callers keep using this public method.
     */
    public void onSavedBooleanToPrefs(String key, boolean isSaved) {
        onSavedBooleanToPrefsProcess(key, isSaved);
    }

    /**
     * Receives the preference key and the saved flag. There are no statements here, so in this
     * class saving a boolean triggers nothing further.
     */
    protected void onSavedBooleanToPrefsProcess(String key, boolean isSaved) {

    }


	/**
	 * The context argument is not read; the result is always English, matching the en code that
	 * getSelectedLanguage returns.
	 */
	public Locale getSelectedLanguageLocale(Context context) {

        return Locale.ENGLISH;
    }

    public String getSelectedLanguage () {
        return "en";
    }

    /**
     * Passes every Volley error it receives to onAnyVolleyErrorResponse; nothing is logged or
     * retried here.
     */
    public void onVolleyErrorResponse(VolleyError volleyError) {
        onAnyVolleyErrorResponse(volleyError);
    }

    protected void onAnyVolleyErrorResponse(VolleyError volleyError) {
        // Optional for implementation
    }


}
