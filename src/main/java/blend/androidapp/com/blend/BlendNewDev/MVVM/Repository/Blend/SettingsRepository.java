/*
 * Reads and flips one stored boolean, the WIFI-only flag under PREFS_WIFI_KEY, and returns it in a
 * LiveData Resource tagged DataSource.SHARED_PREFS. Both methods set loading and then success or
 * error synchronously with setValue. That means they must run on the main thread, and an observer
 * attached after the call sees only the final value.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import net.obdanor.template.database.DaoSession;

/**
 * Singleton. Arguments passed after the first getInstance call are ignored.
 */
public class SettingsRepository extends BaseRepository {

    private static SettingsRepository INSTANCE;
    private static final String TAG = SettingsRepository.class.getSimpleName();

    public static SettingsRepository getInstance(
            Application application,
            SharedPrefs sharedPrefs,
            DaoSession daoSession) {
        if (INSTANCE == null) {
            synchronized (SettingsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SettingsRepository(application, sharedPrefs, daoSession);
                }
            }
        }
        return INSTANCE;
    }
    private SettingsRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession) {
        super(application, sharedPrefs, daoSession);
    }

    // Toggle the stored WIFI state
    public LiveData<Resource<BlendResponse>> sPrefsBlendToggleWIFIState() {
        MediatorLiveData<Resource<BlendResponse>> data = new MediatorLiveData<>();
        data.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.SHARED_PREFS));
        try {
            // invert the stored WIFI state and save it
            boolean isWifiOnlyAPIRequests = !sharedPrefs.getBoolPreference("PREFS_WIFI_KEY", false);
            sharedPrefs.setBoolPreference("PREFS_WIFI_KEY", isWifiOnlyAPIRequests);

            // The new value is returned, not the old one, with a count of 1.
            data.setValue(Resource.success(new BlendResponse(isWifiOnlyAPIRequests, 1, "Success"), Resource.DataSource.SHARED_PREFS));

        } catch (Exception e) {
            data.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse(null, 0, e.getMessage()), Resource.DataSource.SHARED_PREFS));
        }
        return data;
    }
    public LiveData<Resource<BlendResponse>> sPrefsBlendGetWIFIState() {
        MediatorLiveData<Resource<BlendResponse>> data = new MediatorLiveData<>();
        data.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.SHARED_PREFS));
        try {
            // Read the stored WIFI state
            boolean isWifiOnlyAPIRequests = sharedPrefs.getBoolPreference("PREFS_WIFI_KEY", false);

            data.setValue(Resource.success(new BlendResponse(isWifiOnlyAPIRequests, 1, "Success"), Resource.DataSource.SHARED_PREFS));

        } catch (Exception e) {
            data.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse(null, 0, e.getMessage()), Resource.DataSource.SHARED_PREFS));
        }
        return data;
    }

}
