/*
 * Reads and writes the onboarding flags kept on the signed-in user's EntityUserConfig row, found
 * by matching its id to dbGetUserMyID(). Each UserConfigBoolType maps to the same column in the
 * getter and the setter, so a new type needs a case in both switches. Both paths swallow
 * exceptions: reads give false and writes do nothing.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityUserConfig;
import net.obdanor.template.database.EntityUserConfigDao;

public class UserConfigRepository extends BaseRepository {

    private static final String TAG = "UserConfigRepository";
    //---
    private static UserConfigRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Builds the shared instance on the first call only, with a second null check under the class
     * lock; arguments on later calls are ignored.
     */
    public static UserConfigRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (UserConfigRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserConfigRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }


    //--- Blend APIs + DB
    private UserConfigRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }


    //region -------------- DB --------------
    public boolean dbGetBooleanUserConfigValue(UserConfigViewModel.UserConfigBoolType type) {
        try {
            EntityUserConfig entity = dbGetEntityUserConfig();
            if (entity != null) {
                switch (type) {
                    case ONBOARDING_ROLES_ADDED:
                        return entity.getOnboarding_roles_added();
                    case ONBOARDING_TEAM_MEMBERS_ADDED:
                        return entity.getOnboarding_team_members_added();
                    case ONBOARDING_HAS_SHIFT_TEMPLATE:
                        return entity.getOnboarding_has_shift_template();
                    case ONBOARDING_TEAM_MEMBERS_HAVE_ALL_ROLES:
                        return entity.getOnboarding_all_members_have_role();
                    case ONBOARDING_SKIPPED:
                        return entity.getOnboarding_skipped();
                }
            }
            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only changes an existing row: with no row for the current user the value is dropped, because
     * update is used and nothing is inserted. Exceptions are ignored, so a failed write leaves the
     * old value without any signal.
     */
    public void dbSetBooleanUserConfigValue(UserConfigViewModel.UserConfigBoolType type, boolean value) {
        try {
            EntityUserConfig entity = dbGetEntityUserConfig();
            if (entity != null) {
                switch (type) {
                    case ONBOARDING_ROLES_ADDED:
                        entity.setOnboarding_roles_added(value);
                        break;
                    case ONBOARDING_TEAM_MEMBERS_ADDED:
                        entity.setOnboarding_team_members_added(value);
                        break;
                    case ONBOARDING_HAS_SHIFT_TEMPLATE:
                        entity.setOnboarding_has_shift_template(value);
                        break;
                    case ONBOARDING_TEAM_MEMBERS_HAVE_ALL_ROLES:
                        entity.setOnboarding_all_members_have_role(value);
                        break;
                    case ONBOARDING_SKIPPED:
                        entity.setOnboarding_skipped(value);
                        break;
                }
                daoSession.getEntityUserConfigDao().update(entity);
                // Clearing the identity scope makes the next dbGetEntityUserConfig read the
                // updated row from the database.
                daoSession.clear();
            }

        } catch (Exception e) {
        }
    }

    /**
     * unique() yields null when no row matches; an exception, such as greenDAO's error when more
     * than one row matches, is also turned into null.
     */
    private EntityUserConfig dbGetEntityUserConfig() {
        try {
            return daoSession.getEntityUserConfigDao().queryBuilder()
                    .where(EntityUserConfigDao.Properties.Id.eq(dbGetUserMyID())).unique();
        } catch (Exception e) {
            return null;
        }
    }
    //endregion

}
