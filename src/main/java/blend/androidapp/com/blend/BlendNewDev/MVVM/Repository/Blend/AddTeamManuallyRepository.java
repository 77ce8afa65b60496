/*
 * Holds one shared repository that keeps the Blend API client next to the application, preferences
 * and database session handed to its base class. It defines no request or database methods of its
 * own, so callers get only what BaseRepository provides.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;

import androidx.annotation.NonNull;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import net.obdanor.template.database.DaoSession;

public class AddTeamManuallyRepository extends BaseRepository {

    private static final String TAG = "AddTeamManuallyRepository";
    private static AddTeamManuallyRepository INSTANCE = null;

    /**
     * Lazily creates the single instance behind a double-checked lock on the class. Once it
     * exists, later calls return it and ignore the arguments they pass.
     */
    public static AddTeamManuallyRepository getInstance(
            @NonNull Application application,
            @NonNull SharedPrefs prefs,
            @NonNull DaoSession daoSession,
            @NonNull APIInterfaceBlend apiInterfaceBlend
    ) {
        if(INSTANCE == null) {
            synchronized (AddTeamManuallyRepository.class) {

                if (INSTANCE == null) {

                    INSTANCE = new AddTeamManuallyRepository(
                            application,
                            prefs,
                            daoSession,
                            apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }



    private final APIInterfaceBlend apiInterfaceBlend;

    private AddTeamManuallyRepository(@NonNull Application application,
                                      @NonNull SharedPrefs prefs,
                                      @NonNull DaoSession daoSession,
                                      @NonNull APIInterfaceBlend apiInterfaceBlend) {
        super(application, prefs, daoSession);

        this.apiInterfaceBlend = apiInterfaceBlend;
    }



}
