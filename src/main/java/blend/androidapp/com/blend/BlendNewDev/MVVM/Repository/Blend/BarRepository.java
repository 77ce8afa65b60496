/*
 * Keeps my bar's settings in step between the API and the greenDAO Bar table. apiGetBar and
 * apiUpdateBar each set loading on a new LiveData, call the API and pass the returned settings to
 * dbSyncBar. dbSyncBar merges them into the stored Bar in a transaction and posts that Bar as
 * success. Every API failure goes through onApiFailure instead. dbGetMyBar reads the stored Bar
 * directly, without the network. The bar id comes from the request or reply when one is present,
 * otherwise from the signed-in user's bar id.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarSettings.BlendReqBarSettings;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarSettings.BlendResBarSettings;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import java.util.concurrent.Callable;

import net.obdanor.template.database.Bar;
import net.obdanor.template.database.DaoSession;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository of my bar's general settings: its venue (name, country, city), time zone, currency and
whether employees see reports.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class BarRepository extends BaseRepository {
    private static final String TAG = BarRepository.class.getSimpleName();
    private static BarRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static BarRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // Only the first call's arguments are used; later callers get the existing instance and
        // their arguments are ignored.
        if (INSTANCE == null) {
            synchronized (BarRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new BarRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    private BarRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //region -------------- API + DB --------------
    /**
     * Fetches my bar's settings and stores them in my Bar row; the results are that Bar.
     */
    public LiveData<Resource<BlendResponse>> apiGetBar() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // setValue must run on the main thread, so both API methods must be called there;
        // observers always see loading first.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        // The bar is addressed by the signed-in user's bar id.
        apiInterfaceBlend.getBar(getHeadersMapForAuthorizedAPIs(), dbGetUserMyBarID()).enqueue(new Callback<BlendResBarSettings>() {
            @Override
            public void onResponse(Call<BlendResBarSettings> call, Response<BlendResBarSettings> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    // Success is not set here: dbSyncBar sets it once the reply is stored, so
                    // observers get the stored Bar rather than the raw reply.
                    dbSyncBar(response.body(), result);
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResBarSettings> call, Throwable t) {
                onApiFailure(result, call, t);
            }
        });
        return result;
    }

    /**
     * Saves my bar's settings on the server and, as the server answers them back, in my Bar row;
     * the results are that Bar.
     */
    public LiveData<Resource<BlendResponse>> apiUpdateBar(BlendReqBarSettings blendReqBarSettings) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        // An id on the request wins over my bar's id. With no request id and a bar id of 12, for
        // example, the update goes to bar 12.
        Long barId = blendReqBarSettings.getId() != null ? blendReqBarSettings.getId() : dbGetUserMyBarID();
        apiInterfaceBlend.putUpdateBar(getHeadersMapForAuthorizedAPIs(), barId, blendReqBarSettings).enqueue(new Callback<BlendResBarSettings>() {
            @Override
            public void onResponse(Call<BlendResBarSettings> call, Response<BlendResBarSettings> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    // The server's answer, not the request, is what gets stored, so the row holds
                    // the values the server returned.
                    dbSyncBar(response.body(), result);
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResBarSettings> call, Throwable t) {
                onApiFailure(result, call, t);
            }
        });
        return result;
    }

    /**
     * Shared by both API methods. It sets the error with the Throwable as data and a count of 0,
     * cancels the call, logs, and tells BlendApplication of the failure.
     */
    private void onApiFailure(MediatorLiveData<Resource<BlendResponse>> result, Call<?> call, Throwable t) {
        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
        call.cancel();
        Log.d(TAG, "APIError=" + t.getLocalizedMessage());
        ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
    }
    //endregion


    //region -------------- DB --------------
    /**
     * The stored Bar of the signed-in user, or null.
     */
    public Bar dbGetMyBar() {
        try {
            // Any exception while loading gives null, as does a missing row, so callers must check
            // for null.
            return daoSession.getBarDao().load(dbGetUserMyBarID());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the settings into the stored Bar, keeping what they do not carry (logo, vacation
     * reset day, first day of week, account details); a bar not stored yet is created.
     */
    private synchronized void dbSyncBar(final BlendResBarSettings apiBar, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbAsyncCallInTx(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object operationResult = operation.getResult();
                    // Anything other than a Bar is posted as an error. postValue may be called
                    // from any thread, unlike setValue.
                    if (operationResult instanceof Bar) {
                        result.postValue(Resource.success(new BlendResponse<>(operationResult, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            }, new Callable<Bar>() {
                @Override
                public Bar call() {
                    // An id in the reply wins; otherwise the user's bar id is used, so a reply
                    // without an id still updates my bar.
                    Long barId = apiBar.getId() != null ? apiBar.getId() : dbGetUserMyBarID();
                    Bar bar = daoSession.getBarDao().load(barId);
                    // A bar not stored yet is created with just the id, so the six fields set
                    // below are the only ones filled in.
                    if (bar == null) {
                        bar = new Bar();
                        bar.setId(barId);
                    }
                    bar.setName(apiBar.getName());
                    bar.setCountry(apiBar.getCountry());
                    bar.setCity(apiBar.getCity());
                    bar.setShow_employee_reports(apiBar.isShow_employee_reports());
                    bar.setTimezone_code(apiBar.getTimezone_code());
                    bar.setCurrency_code(apiBar.getCurrency_code());
                    // insertOrReplace writes every column. The row therefore keeps the loaded
                    // values of the fields not set above and takes the six new ones.
                    daoSession.getBarDao().insertOrReplace(bar);
                    // Clearing the session's cache makes the load below read the row back from the
                    // database, rather than return the object just written.
                    daoSession.clear();
                    return daoSession.getBarDao().load(barId);
                }
            });
        } catch (Exception e) {
            // Reached when dbAsyncCallInTx itself throws. Unlike the listener, this uses setValue,
            // so it needs the main thread.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }
    //endregion
}
