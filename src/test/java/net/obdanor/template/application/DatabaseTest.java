package net.obdanor.template.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.obdanor.template.database.DaoMaster;
import net.obdanor.template.database.DashboardModelDao;
import net.obdanor.template.database.ReportModelDao;
import net.obdanor.template.database.User;
import net.obdanor.template.database.UserDao;
import net.obdanor.template.database.WorkingTodayModelDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import blend.androidapp.com.blend.BlendApplication;

/** The application opens one greenDAO database, new at schema 33 or migrated from an older one. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                if (column.equals(c.getString(c.getColumnIndexOrThrow("name")))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        // The table name is bound as an argument. moveToFirst is true only when sqlite_master has
        // a row of type table with that name.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void newDatabaseHasEveryTableAtSchemaVersion33() {
        BlendApplication app = (BlendApplication) RuntimeEnvironment.getApplication();
        // The cast holds for greenDAO's standard, unencrypted database, whose raw object is
        // Android's SQLiteDatabase.
        SQLiteDatabase db = (SQLiteDatabase) app.getDaoSession().getDatabase().getRawDatabase();

        assertEquals(33, DaoMaster.SCHEMA_VERSION);
        // The file's user_version matching the schema constant shows that opening ran creation up
        // to version 33.
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        for (AbstractDao<?, ?> dao : app.getDaoSession().getAllDaos()) {
            assertTrue(dao.getTablename(), hasTable(db, dao.getTablename()));
        }
    }

    @Test
    public void olderDatabaseIsMigratedAndKeepsItsRows() {
        BlendApplication app = (BlendApplication) RuntimeEnvironment.getApplication();
        User maria = new User();
        // A fixed id of 7 lets the row be loaded back by key after the migration.
        maria.setId(7L);
        maria.setFirst_name("Maria");
        app.getDaoSession().getUserDao().insert(maria);
        String path = ((SQLiteDatabase) app.getDaoSession().getDatabase().getRawDatabase()).getPath();
        // The session's database is closed so the same file can be reopened directly and altered
        // underneath the app.
        app.getDaoSession().getDatabase().close();

        // The database as version 32 left it: without the columns that version 33 adds.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("ALTER TABLE USER DROP COLUMN " + UserDao.Properties.Hide_phone_number.columnName);
        old.execSQL("ALTER TABLE DASHBOARD_MODEL DROP COLUMN " + DashboardModelDao.Properties.ScheduleMessageEnum.columnName);
        // Setting user_version to 32 makes the next open see an older schema and run the upgrade
        // from 32 to 33, which must add both dropped columns back.
        old.setVersion(32);
        old.close();

        // Calling onCreate again reopens the database on the same path, and that is where the
        // upgrade runs.
        app.onCreate();

        SQLiteDatabase db = (SQLiteDatabase) app.getDaoSession().getDatabase().getRawDatabase();
        assertEquals(33, db.getVersion());
        assertTrue(hasColumn(db, "USER", UserDao.Properties.Hide_phone_number.columnName));
        assertTrue(hasColumn(db, "DASHBOARD_MODEL", DashboardModelDao.Properties.ScheduleMessageEnum.columnName));
        User user = app.getDaoSession().getUserDao().load(7L);
        assertNotNull(user);
        assertEquals("Maria", user.getFirst_name());
    }

    @Test
    public void upgradeFromVersion3AddsLaterColumnsOfAStepWhenOneAlterFails() throws Exception {
        // REPORT_MODEL at the current schema (as V2 creates it) already has the split columns that
        // V4 adds again, so that one ALTER fails; the WORKING_TODAY_MODEL ones after it must not.
        SQLiteDatabase raw = SQLiteDatabase.create(null);
        for (String table : new String[]{"SHIFT_TEMPLATE", "DAY_SHIFT", "WEEK_SHIFT", "SCHEDULE_ENTRY", "WORKING_TODAY_MODEL"}) {
            // These tables have only _id, so every column the upgrade adds to them is new and its
            // ALTER can succeed.
            raw.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY)");
        }
        // Passing false means no IF NOT EXISTS, so the table is created fresh with all of its
        // current columns.
        ReportModelDao.createTable(new StandardDatabase(raw), false);

        // The upgrade method is private, hence the reflective lookup by its exact parameter types
        // and setAccessible. invoke requires the Robolectric application to be an instance of
        // CocoonApplication.
        Method onDBUpgrade = CocoonApplication.class.getDeclaredMethod("onDBUpgrade", Database.class, int.class, int.class);
        onDBUpgrade.setAccessible(true);
        // An exception escaping the upgrade reaches the test wrapped in InvocationTargetException,
        // failing it before the column check.
        onDBUpgrade.invoke(RuntimeEnvironment.getApplication(), new StandardDatabase(raw), 3, DaoMaster.SCHEMA_VERSION);

        assertTrue(hasColumn(raw, "WORKING_TODAY_MODEL", WorkingTodayModelDao.Properties.Start_time_split.columnName));
        raw.close();
    }
}
