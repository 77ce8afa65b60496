/*
 * Defines the whole local database schema at version 33. createAllTables and dropAllTables call
 * the static createTable or dropTable of each listed DAO, and the constructor registers the same
 * DAO classes so AbstractDaoMaster can build a DaoConfig for each one. OpenHelper creates all
 * tables when the database file is first created. DevOpenHelper handles a version increase by
 * dropping and recreating every table. Sessions from newSession share the master's database and
 * config map, which the constructor fills, so a DaoMaster must exist before any session is
 * requested; newDevSession chains these steps into one call.
 */
package net.obdanor.template.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 33): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to both the open helpers and the superclass. onCreate only runs for a new database
     * file, so a column change that keeps this value leaves existing installs on the old table
     * layout; a higher value makes the platform helper call onUpgrade when it opens an older
     * stored version.
     */
    public static final int SCHEMA_VERSION = 33;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one table's CREATE statement; with ifNotExists false it fails if that
        // table already exists, and with true it skips the table.
        BarDao.createTable(db, ifNotExists);
        CocoonModelDao.createTable(db, ifNotExists);
        DashboardModelDao.createTable(db, ifNotExists);
        DayLabelDao.createTable(db, ifNotExists);
        DayOffModelDao.createTable(db, ifNotExists);
        DayShiftDao.createTable(db, ifNotExists);
        DayShiftEntryDao.createTable(db, ifNotExists);
        DutyRequestDao.createTable(db, ifNotExists);
        EmployeeDutiesDao.createTable(db, ifNotExists);
        EntityAnnouncementDao.createTable(db, ifNotExists);
        EntityBarDetailsDao.createTable(db, ifNotExists);
        EntityChatsTimestampsDao.createTable(db, ifNotExists);
        EntityDashboardNextShiftDao.createTable(db, ifNotExists);
        EntityEmployeeDao.createTable(db, ifNotExists);
        EntityEmployeeCategoryDao.createTable(db, ifNotExists);
        EntityGroupGlobalChatsDao.createTable(db, ifNotExists);
        EntityGroupTeamChatsDao.createTable(db, ifNotExists);
        EntityJoinAnnouncementWithUserReadByDao.createTable(db, ifNotExists);
        EntityJoinGroupGlobalChatsWithProfileOwnersDao.createTable(db, ifNotExists);
        EntityJoinGroupGlobalChatsWithProfilesDao.createTable(db, ifNotExists);
        EntityJoinGroupTeamChatsWithEmployeeOwnersDao.createTable(db, ifNotExists);
        EntityJoinGroupTeamChatsWithEmployeesDao.createTable(db, ifNotExists);
        EntityJoinTaskTemplatesWithEmployeesDao.createTable(db, ifNotExists);
        EntityJoinTaskTemplatesWithRolesDao.createTable(db, ifNotExists);
        EntityJoinTasksWithEmployeesDao.createTable(db, ifNotExists);
        EntityPayrollDetailsDao.createTable(db, ifNotExists);
        EntityPrivateChatsDao.createTable(db, ifNotExists);
        EntityProfileDao.createTable(db, ifNotExists);
        EntityProjectedSalesTemplateDao.createTable(db, ifNotExists);
        EntityReferrerCompanyDao.createTable(db, ifNotExists);
        EntityScheduleEmployeeDetailsDao.createTable(db, ifNotExists);
        EntityScheduleProjectedSalesDao.createTable(db, ifNotExists);
        EntityScheduleShiftCategoryDao.createTable(db, ifNotExists);
        EntityShiftTemplateCategoryDao.createTable(db, ifNotExists);
        EntitySubscriptionDetailsDao.createTable(db, ifNotExists);
        EntityTaskDao.createTable(db, ifNotExists);
        EntityTaskChecklistItemDao.createTable(db, ifNotExists);
        EntityTaskTemplateDao.createTable(db, ifNotExists);
        EntityTaskTemplateChecklistItemDao.createTable(db, ifNotExists);
        EntityTotalTakenAnnualLeaveDao.createTable(db, ifNotExists);
        EntityUserBarAccountDao.createTable(db, ifNotExists);
        EntityUserConfigDao.createTable(db, ifNotExists);
        JoinProfileWithRolesDao.createTable(db, ifNotExists);
        MessageModelDao.createTable(db, ifNotExists);
        MyProfileDao.createTable(db, ifNotExists);
        PostModelDao.createTable(db, ifNotExists);
        ProfileColorDao.createTable(db, ifNotExists);
        ReportModelDao.createTable(db, ifNotExists);
        ReportTotalHourAndBarShiftModelDao.createTable(db, ifNotExists);
        ReportWeekShiftModelDao.createTable(db, ifNotExists);
        RoleDao.createTable(db, ifNotExists);
        ScheduleDao.createTable(db, ifNotExists);
        ScheduleEntryDao.createTable(db, ifNotExists);
        ShiftTemplateDao.createTable(db, ifNotExists);
        TargetGroupModelDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        WeekBarReviewsDao.createTable(db, ifNotExists);
        WeekShiftDao.createTable(db, ifNotExists);
        // This list, the drop list and the registrations in the constructor name the same DAOs in
        // the same order; a new entity needs an entry in all three, or its table is never created,
        // never dropped, or not reachable from a session.
        WorkingTodayModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true lets the drop run even where some tables were never created, for example
        // in a database written under a schema that lacked a later table.
        BarDao.dropTable(db, ifExists);
        CocoonModelDao.dropTable(db, ifExists);
        DashboardModelDao.dropTable(db, ifExists);
        DayLabelDao.dropTable(db, ifExists);
        DayOffModelDao.dropTable(db, ifExists);
        DayShiftDao.dropTable(db, ifExists);
        DayShiftEntryDao.dropTable(db, ifExists);
        DutyRequestDao.dropTable(db, ifExists);
        EmployeeDutiesDao.dropTable(db, ifExists);
        EntityAnnouncementDao.dropTable(db, ifExists);
        EntityBarDetailsDao.dropTable(db, ifExists);
        EntityChatsTimestampsDao.dropTable(db, ifExists);
        EntityDashboardNextShiftDao.dropTable(db, ifExists);
        EntityEmployeeDao.dropTable(db, ifExists);
        EntityEmployeeCategoryDao.dropTable(db, ifExists);
        EntityGroupGlobalChatsDao.dropTable(db, ifExists);
        EntityGroupTeamChatsDao.dropTable(db, ifExists);
        EntityJoinAnnouncementWithUserReadByDao.dropTable(db, ifExists);
        EntityJoinGroupGlobalChatsWithProfileOwnersDao.dropTable(db, ifExists);
        EntityJoinGroupGlobalChatsWithProfilesDao.dropTable(db, ifExists);
        EntityJoinGroupTeamChatsWithEmployeeOwnersDao.dropTable(db, ifExists);
        EntityJoinGroupTeamChatsWithEmployeesDao.dropTable(db, ifExists);
        EntityJoinTaskTemplatesWithEmployeesDao.dropTable(db, ifExists);
        EntityJoinTaskTemplatesWithRolesDao.dropTable(db, ifExists);
        EntityJoinTasksWithEmployeesDao.dropTable(db, ifExists);
        EntityPayrollDetailsDao.dropTable(db, ifExists);
        EntityPrivateChatsDao.dropTable(db, ifExists);
        EntityProfileDao.dropTable(db, ifExists);
        EntityProjectedSalesTemplateDao.dropTable(db, ifExists);
        EntityReferrerCompanyDao.dropTable(db, ifExists);
        EntityScheduleEmployeeDetailsDao.dropTable(db, ifExists);
        EntityScheduleProjectedSalesDao.dropTable(db, ifExists);
        EntityScheduleShiftCategoryDao.dropTable(db, ifExists);
        EntityShiftTemplateCategoryDao.dropTable(db, ifExists);
        EntitySubscriptionDetailsDao.dropTable(db, ifExists);
        EntityTaskDao.dropTable(db, ifExists);
        EntityTaskChecklistItemDao.dropTable(db, ifExists);
        EntityTaskTemplateDao.dropTable(db, ifExists);
        EntityTaskTemplateChecklistItemDao.dropTable(db, ifExists);
        EntityTotalTakenAnnualLeaveDao.dropTable(db, ifExists);
        EntityUserBarAccountDao.dropTable(db, ifExists);
        EntityUserConfigDao.dropTable(db, ifExists);
        JoinProfileWithRolesDao.dropTable(db, ifExists);
        MessageModelDao.dropTable(db, ifExists);
        MyProfileDao.dropTable(db, ifExists);
        PostModelDao.dropTable(db, ifExists);
        ProfileColorDao.dropTable(db, ifExists);
        ReportModelDao.dropTable(db, ifExists);
        ReportTotalHourAndBarShiftModelDao.dropTable(db, ifExists);
        ReportWeekShiftModelDao.dropTable(db, ifExists);
        RoleDao.dropTable(db, ifExists);
        ScheduleDao.dropTable(db, ifExists);
        ScheduleEntryDao.dropTable(db, ifExists);
        ShiftTemplateDao.dropTable(db, ifExists);
        TargetGroupModelDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        WeekBarReviewsDao.dropTable(db, ifExists);
        WeekShiftDao.dropTable(db, ifExists);
        WorkingTodayModelDao.dropTable(db, ifExists);
    }
    
    /**
     * Binds a database name to SCHEMA_VERSION and defines only the create step; DevOpenHelper
     * below adds an upgrade step.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * factory is the optional cursor factory handed to the platform; the version stays fixed
         * at SCHEMA_VERSION either way.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs once, when the database file is first created; ifNotExists is false because a new
         * file holds none of these tables yet.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Takes the same arguments as OpenHelper; the only addition is the upgrade step.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Any version increase, e.g. a device holding version 32 opened with 33, drops every table
         * and rebuilds it empty, so all stored rows are lost and nothing is migrated.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreation reuses onCreate, so first-time setup and upgrade share one create path;
            // it has to follow the drop because onCreate uses CREATE TABLE without IF NOT EXISTS.
            onCreate(db);
        }
    }

    /**
     * Opens the named database through DevOpenHelper, wraps it in a DaoMaster and returns a
     * session with the Session identity scope, all in one call.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb is where onCreate or onUpgrade actually runs, so a schema version increase
        // wipes the data at this point.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // The session is built from the config map the DaoMaster constructor just filled, so every
        // registered DAO is available from it.
        return daoMaster.newSession();
    }

    /**
     * Wraps the platform SQLiteDatabase in StandardDatabase so both constructors end in the
     * Database-based one below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass keeps db and the version; each registerDaoClass below builds a DaoConfig
        // for that DAO class and stores it in daoConfigMap, which every session is built from.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BarDao.class);
        registerDaoClass(CocoonModelDao.class);
        registerDaoClass(DashboardModelDao.class);
        registerDaoClass(DayLabelDao.class);
        registerDaoClass(DayOffModelDao.class);
        registerDaoClass(DayShiftDao.class);
        registerDaoClass(DayShiftEntryDao.class);
        registerDaoClass(DutyRequestDao.class);
        registerDaoClass(EmployeeDutiesDao.class);
        registerDaoClass(EntityAnnouncementDao.class);
        registerDaoClass(EntityBarDetailsDao.class);
        registerDaoClass(EntityChatsTimestampsDao.class);
        registerDaoClass(EntityDashboardNextShiftDao.class);
        registerDaoClass(EntityEmployeeDao.class);
        registerDaoClass(EntityEmployeeCategoryDao.class);
        registerDaoClass(EntityGroupGlobalChatsDao.class);
        registerDaoClass(EntityGroupTeamChatsDao.class);
        registerDaoClass(EntityJoinAnnouncementWithUserReadByDao.class);
        registerDaoClass(EntityJoinGroupGlobalChatsWithProfileOwnersDao.class);
        registerDaoClass(EntityJoinGroupGlobalChatsWithProfilesDao.class);
        registerDaoClass(EntityJoinGroupTeamChatsWithEmployeeOwnersDao.class);
        registerDaoClass(EntityJoinGroupTeamChatsWithEmployeesDao.class);
        registerDaoClass(EntityJoinTaskTemplatesWithEmployeesDao.class);
        registerDaoClass(EntityJoinTaskTemplatesWithRolesDao.class);
        registerDaoClass(EntityJoinTasksWithEmployeesDao.class);
        registerDaoClass(EntityPayrollDetailsDao.class);
        registerDaoClass(EntityPrivateChatsDao.class);
        registerDaoClass(EntityProfileDao.class);
        registerDaoClass(EntityProjectedSalesTemplateDao.class);
        registerDaoClass(EntityReferrerCompanyDao.class);
        registerDaoClass(EntityScheduleEmployeeDetailsDao.class);
        registerDaoClass(EntityScheduleProjectedSalesDao.class);
        registerDaoClass(EntityScheduleShiftCategoryDao.class);
        registerDaoClass(EntityShiftTemplateCategoryDao.class);
        registerDaoClass(EntitySubscriptionDetailsDao.class);
        registerDaoClass(EntityTaskDao.class);
        registerDaoClass(EntityTaskChecklistItemDao.class);
        registerDaoClass(EntityTaskTemplateDao.class);
        registerDaoClass(EntityTaskTemplateChecklistItemDao.class);
        registerDaoClass(EntityTotalTakenAnnualLeaveDao.class);
        registerDaoClass(EntityUserBarAccountDao.class);
        registerDaoClass(EntityUserConfigDao.class);
        registerDaoClass(JoinProfileWithRolesDao.class);
        registerDaoClass(MessageModelDao.class);
        registerDaoClass(MyProfileDao.class);
        registerDaoClass(PostModelDao.class);
        registerDaoClass(ProfileColorDao.class);
        registerDaoClass(ReportModelDao.class);
        registerDaoClass(ReportTotalHourAndBarShiftModelDao.class);
        registerDaoClass(ReportWeekShiftModelDao.class);
        registerDaoClass(RoleDao.class);
        registerDaoClass(ScheduleDao.class);
        registerDaoClass(ScheduleEntryDao.class);
        registerDaoClass(ShiftTemplateDao.class);
        registerDaoClass(TargetGroupModelDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(WeekBarReviewsDao.class);
        registerDaoClass(WeekShiftDao.class);
        registerDaoClass(WorkingTodayModelDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // IdentityScopeType.Session gives the session its own entity cache, so loading the same
        // row twice in that session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The caller picks the scope, e.g. IdentityScopeType.None gives a fresh object on every
        // load with no caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
