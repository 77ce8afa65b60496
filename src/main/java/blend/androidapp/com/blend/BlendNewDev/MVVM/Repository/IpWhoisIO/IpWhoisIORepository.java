/*
 * Looks up the device's location details from its public IP, stores them in the shared preferences
 * and in Cache, and reports the lookup as a LiveData of Resource. apiGetIPDetails returns at once
 * with a loading value. The Retrofit callback checks the HTTP status and then the service's own
 * success flag. saveIPDetails then writes the four values before success is set. getInstance
 * builds the one shared instance on its first call and ignores its arguments afterwards.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.IpWhoisIO;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.IpWhoisIO.IpWhoisResDetails;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceIpWhoisIO;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import net.obdanor.template.database.DaoSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository of the IP lookup: where the device is (country, phone country code, time zone, currency),
used to pre-fill the sign-up and sign-in forms.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class IpWhoisIORepository extends BaseRepository {
    private static final String TAG = IpWhoisIORepository.class.getSimpleName();

    /**
     * The shared preferences the details are kept under; LauncherActivity reads them back into
     * Cache on later starts, and a logout keeps them.
     */
    public static final String PREFS_IP_DETAILS_COUNTRY_CODE_KEY = "PREFS_IP_DETAILS_COUNTRY_CODE_KEY";
    public static final String PREFS_IP_DETAILS_COUNTRY_KEY = "PREFS_IP_DETAILS_COUNTRY_KEY";
    public static final String PREFS_IP_DETAILS_TIMEZONE_KEY = "PREFS_IP_DETAILS_TIMEZONE_KEY";
    public static final String PREFS_IP_DETAILS_CURRENCY_CODE_KEY = "PREFS_IP_DETAILS_CURRENCY_CODE_KEY";

    private static IpWhoisIORepository INSTANCE;
    //APIs
    private final APIInterfaceIpWhoisIO apiInterfaceIpWhoisIO;

    //Initialization - SingleTon Design Pattern
    public static IpWhoisIORepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceIpWhoisIO apiInterfaceIpWhoisIO) {
        if (INSTANCE == null) {
            synchronized (IpWhoisIORepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new IpWhoisIORepository(application, sharedPrefs, daoSession, apiInterfaceIpWhoisIO);
            }
        }
        return INSTANCE;
    }

    private IpWhoisIORepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceIpWhoisIO apiInterfaceIpWhoisIO) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceIpWhoisIO = apiInterfaceIpWhoisIO;
    }

    /**
     * Looks up the device's public IP. A successful lookup is kept in the shared preferences and
     * in Cache (phone country code, country, time zone, currency code), and the results are the
     * IpWhoisResDetails. A lookup the service reports as unsuccessful is an error.
     */
    public LiveData<Resource<BlendResponse>> apiGetIPDetails() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        // This call sends no headers, unlike the Blend API calls, which pass
        // getHeadersMapForAuthorizedAPIs.
        apiInterfaceIpWhoisIO.getIPDetails().enqueue(new Callback<IpWhoisResDetails>() {
            @Override
            public void onResponse(Call<IpWhoisResDetails> call, Response<IpWhoisResDetails> response) {
                // A non-2xx reply or an empty body goes through onFailure, so there is a single
                // error path.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                IpWhoisResDetails details = response.body();
                // The service can answer 200 with a body that reports failure. That case is also
                // an error, and nothing is saved.
                if (!details.isSuccess()) {
                    onFailure(call, new Throwable("IP lookup failed"));
                    return;
                }
                // The details are saved before success is set, so an observer reacting to success
                // already finds the values in the preferences and in Cache.
                saveIPDetails(details);
                result.setValue(Resource.success(new BlendResponse<>(details, 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
            }

            @Override
            public void onFailure(Call<IpWhoisResDetails> call, Throwable t) {
                // This only reports and logs. saveIPDetails never ran, so values from an earlier
                // successful lookup stay in the preferences untouched.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
            }
        });

        return result;
    }

    private void saveIPDetails(IpWhoisResDetails details) {
        // Each value goes through emptyIfNull, so a field the service left out is stored as ""
        // rather than null.
        String countryCode = emptyIfNull(details.getCountry_phone());
        String country = emptyIfNull(details.getCountry());
        String timeZone = emptyIfNull(details.getTimezone());
        String currencyCode = emptyIfNull(details.getCurrency_code());

        // Without preferences the details still reach Cache, but they are not kept for later
        // starts.
        if (sharedPrefs != null) {
            sharedPrefs.setStringPreference(PREFS_IP_DETAILS_COUNTRY_CODE_KEY, countryCode);
            sharedPrefs.setStringPreference(PREFS_IP_DETAILS_COUNTRY_KEY, country);
            sharedPrefs.setStringPreference(PREFS_IP_DETAILS_TIMEZONE_KEY, timeZone);
            sharedPrefs.setStringPreference(PREFS_IP_DETAILS_CURRENCY_CODE_KEY, currencyCode);
        }
        // Cache receives the four values in this order: phone country code, country, time zone,
        // currency code.
        Cache.setCountryCodeCountryTimeZoneCurrencyCode(countryCode, country, timeZone, currencyCode);
    }

    private static String emptyIfNull(String value) {
        // TextUtils.isEmpty is true for both null and "", so null becomes "". Any other string,
        // even " ", is returned unchanged.
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
