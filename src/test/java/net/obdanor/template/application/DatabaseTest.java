package net.obdanor.template.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.obdanor.template.database.DaoMaster;
import net.obdanor.template.database.DashboardModelDao;
import net.obdanor.template.database.User;
import net.obdanor.template.database.UserDao;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void newDatabaseHasEveryTableAtSchemaVersion33() {
        BlendApplication app = (BlendApplication) RuntimeEnvironment.getApplication();
        SQLiteDatabase db = (SQLiteDatabase) app.getDaoSession().getDatabase().getRawDatabase();

        assertEquals(33, DaoMaster.SCHEMA_VERSION);
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        for (AbstractDao<?, ?> dao : app.getDaoSession().getAllDaos()) {
            assertTrue(dao.getTablename(), hasTable(db, dao.getTablename()));
        }
    }

    @Test
    public void olderDatabaseIsMigratedAndKeepsItsRows() {
        BlendApplication app = (BlendApplication) RuntimeEnvironment.getApplication();
        User maria = new User();
        maria.setId(7L);
        maria.setFirst_name("Maria");
        app.getDaoSession().getUserDao().insert(maria);
        String path = ((SQLiteDatabase) app.getDaoSession().getDatabase().getRawDatabase()).getPath();
        app.getDaoSession().getDatabase().close();

        // The database as version 32 left it: without the columns that version 33 adds.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("ALTER TABLE USER DROP COLUMN " + UserDao.Properties.Hide_phone_number.columnName);
        old.execSQL("ALTER TABLE DASHBOARD_MODEL DROP COLUMN " + DashboardModelDao.Properties.ScheduleMessageEnum.columnName);
        old.setVersion(32);
        old.close();

        app.onCreate();

        SQLiteDatabase db = (SQLiteDatabase) app.getDaoSession().getDatabase().getRawDatabase();
        assertEquals(33, db.getVersion());
        assertTrue(hasColumn(db, "USER", UserDao.Properties.Hide_phone_number.columnName));
        assertTrue(hasColumn(db, "DASHBOARD_MODEL", DashboardModelDao.Properties.ScheduleMessageEnum.columnName));
        User user = app.getDaoSession().getUserDao().load(7L);
        assertNotNull(user);
        assertEquals("Maria", user.getFirst_name());
    }
}
