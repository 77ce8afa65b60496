/*
 * Fetches the user's schedule for a date range over Retrofit and turns it into a WeekSchedule
 * inside a base-class database transaction, reporting loading, success or error through LiveData.
 * apiGetMyWeekSchedule converts the body to a JSONObject and hands it, with the range and the
 * result holder, to dbSyncMyWeekSchedule. That method queues dbSaveAsyncMyWeekSchedule and, when
 * the transaction completes, posts the built WeekSchedule or an error. Network, status and parse
 * failures all go through the callback's onFailure, which publishes an error and notifies the
 * application.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.WeekSchedule;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Repository - MVVM - Android Architecture Components
 *
 * Repositories are classes that abstract access to multiple data sources.
 * Coordinates data between Retrofit API Requests and GreenDAO Database operations
 */

public class MyScheduleRepository extends BaseRepository {

    // Define Class Object
    private static final String TAG = "MyScheduleRepository";
    /**
     * Set once by getInstance. The arguments of the first call fix the collaborators, and those
     * passed on later calls are ignored.
     */
    private static MyScheduleRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;

    // Return Singleton Instance of the Schedule Repository
    public static MyScheduleRepository getInstance(Application application, SharedPrefs sp, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // Double-checked creation: the inner test stops two threads that both saw null from each
        // building a repository.
        if (INSTANCE == null) {
            synchronized (MyScheduleRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MyScheduleRepository(application, sp, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    // Private Constructor
    private MyScheduleRepository(Application application,
                                 SharedPrefs sp,
                                 DaoSession daoSession,
                                 APIInterfaceBlend apiInterfaceBlend) {
        super(application, sp, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Helper Retrofit/API Request Methods
     */

    public LiveData<Resource<BlendResponse>> apiGetMyWeekSchedule(String startDate, String endDate) {
        // Each call gets its own holder. The loading value is set synchronously, so callers must
        // be on the main thread.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Set Initial Loading Status
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Make Retrofit API Request
        apiInterfaceBlend.getMyWeekSchedule(getHeadersMapForAuthorizedAPIs(), startDate, endDate).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A 2xx status with a null body is handled as an HTTP error.
                if (response.isSuccessful() && response.body() != null) {
                    // Notify Blend Application
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    try {
                        // API Response Success Received / Next: Sync Received JSON Data To Database
                        JsonElement data = response.body();
                        // The Gson tree is reparsed as org.json, and malformed text goes to the
                        // JSONException branch and then onFailure.
                        JSONObject apiJsonObject = new JSONObject(response.body().toString());
                        // Observers stay in loading until the transaction finishes and the
                        // listener posts the result.
                        dbSyncMyWeekSchedule(apiJsonObject, startDate, endDate, result);
                    } catch (JSONException e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            // With Retrofit's default Android callback executor this runs on the main thread,
            // which lets it use setValue. onResponse also calls it directly for bad status or
            // parse errors.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable e) {
                // Update Live Data Resource Response
                result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse(e, 0L, e.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                // Notify Debugging Message
                Log.d(TAG, "APIError=" + e.getLocalizedMessage());

                // Notify Blend Application
                ((BlendApplication) application).onAnyRetrofitErrorResponse(e);
            }
        });

        return result;
    }

    /**
     * Helper Sync Database Methods With API Data
     */

    private synchronized void dbSyncMyWeekSchedule(final JSONObject apiJsonObject, final String weekStartDate, final String weekEndDate, final MediatorLiveData<Resource<BlendResponse>> result) {
        // Save the retrieved API JsonObject to Database via Transaction and AsyncOperation completion listener
        try {
            // The listener may run off the main thread once the transaction finishes, so it
            // publishes with postValue.
            dbSaveAsyncMyWeekSchedule(apiJsonObject, weekStartDate, weekEndDate, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    // ****** Saved Transaction Complete **********

                    // Post Result Success After the DB SYNC IS DONE
                    Object dataSynced = asyncOperation.getResult();
                    // A null from the callable, meaning construction failed, or any other result
                    // type is reported as a sync error.
                    if (dataSynced instanceof WeekSchedule) {
                        WeekSchedule myWeekSchedule = (WeekSchedule) dataSynced;
                        // Success carries the built WeekSchedule as the response data.
                        result.postValue(Resource.success(new BlendResponse<>(myWeekSchedule, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while queuing the transaction reach here; errors inside it
            // arrive as a null result.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * MyProfile.getMyUserId() is read when the callable runs inside the transaction, tying the
     * schedule to the user active at that moment. Any exception from the WeekSchedule constructor
     * becomes null instead of propagating.
     */
    private synchronized void dbSaveAsyncMyWeekSchedule(final JSONObject apiJsonObject, final String weekStartDate, final String weekEndDate, AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<WeekSchedule>() {
            @Override
            public WeekSchedule call() {
                try {
                    return new WeekSchedule(apiJsonObject, weekStartDate, weekEndDate, MyProfile.getMyUserId());
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }
}
