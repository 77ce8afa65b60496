package blend.androidapp.com.blend.BlendNewDev.MVVM.Database;

import android.app.Application;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.DaoSession;

/**
 * Entry point of the repositories to the app's greenDAO database. The database itself is opened,
 * created or migrated once by CocoonApplication when the process starts; this hands out that one
 * session instead of opening a second connection.
 */
public class AppGreenDaoDatabase {

    private static volatile DaoSession INSTANCE;

    private AppGreenDaoDatabase() {
    }

    /**
     * The session of the running application. Null when the application is not a
     * CocoonApplication or has not opened its database yet; a later call then tries again.
     */
    public static DaoSession getDatabase(final Application application) {
        if (INSTANCE == null) {
            synchronized (AppGreenDaoDatabase.class) {
                if (INSTANCE == null) {
                    CocoonApplication cocoonApplication = application instanceof CocoonApplication
                            ? (CocoonApplication) application : CocoonApplication.getInstance();
                    if (cocoonApplication != null) {
                        INSTANCE = cocoonApplication.getDaoSession();
                    }
                }
            }
        }
        return INSTANCE;
    }
}
