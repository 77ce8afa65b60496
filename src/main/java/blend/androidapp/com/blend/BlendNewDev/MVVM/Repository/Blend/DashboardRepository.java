/*
 * Fetches the dashboard from the API and reads it back for display, reporting each step through a
 * LiveData of Resource<BlendResponse>. apiGetMyDashboard sets a NETWORK loading value and enqueues
 * the Retrofit call. On success it parses the body into a JSONObject and passes it, with the same
 * LiveData, to dbSyncMyDashboard, whose background task builds a DashboardModel and updates two
 * static fields in BlendConstants. dbGetMyDashboard takes a DashboardModel, given or loaded, and
 * turns it into adapter rows using the bar subscription status from SubscriptionDetailsRepository.
 * Both background tasks go through the inherited dbAsyncCallInTx and report to a listener that
 * posts success or error.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.main_flow.tabs.dashboard.adapters.DashboardAdapterModel;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DashboardModel;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DashboardRepository extends BaseRepository {
    private static final String TAG = "DashboardRepository";

    private final APIInterfaceBlend apiInterfaceBlend;
    private SubscriptionDetailsRepository mSubscriptionDetailsRepository;

    /**
     * Created by the first getInstance call; every later call returns this object and ignores its
     * own arguments.
     */
    private static DashboardRepository INSTANCE = null;

    public static DashboardRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {

        // Double-checked locking: the unlocked test skips the monitor once the instance exists,
        // and the second test inside the lock stops two racing threads from each building one.
        if (null == INSTANCE) {
            synchronized (DashboardRepository.class) {
                if (null == INSTANCE) {
                    INSTANCE = new DashboardRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    private DashboardRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
        // Held so that dbGetAsyncMyDashboardEntries can read the bar subscription status while
        // building the dashboard rows.
        mSubscriptionDetailsRepository = SubscriptionDetailsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
    }

    /*** Request API for MyDashboard */
    public LiveData<Resource<BlendResponse>> apiGetMyDashboard() {

        // A fresh LiveData per request, so each caller observes only its own loading, success or
        // error sequence.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        //LOADING
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        //INITIAL CALL
        apiInterfaceBlend.getMyDashboard(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                // A 2xx response with a null body also takes the else branch and is reported as an
                // HttpException.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement jsonElement = response.body();

                    try {


                        // The Gson tree is turned back into text and re-parsed with org.json; a
                        // top-level JSON array here throws JSONException and is reported as a
                        // failure.
                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        //save the new data
                        dbSyncMyDashboard(jsonObject, result);

                    } catch (JSONException e) {
                        // Calls this callback's own onFailure so that parse errors produce the
                        // same error Resource, logging and application hook as network errors.
                        onFailure(call, new Throwable(e.getMessage()));
                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // The error BlendResponse carries the Throwable with a count of 0, and its source
                // is still tagged NETWORK.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        //return mediated live data
        return result;
    }

    /*** DAO Request  - Get MyDashboard */
    public LiveData<Resource<BlendResponse>> dbGetMyDashboard(DashboardModel previousAvailableData) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        //LOADING
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

        try {
            // The listener receives whatever the Callable in dbGetAsyncMyDashboardEntries
            // returned, including null when it swallowed an exception.
            dbGetAsyncMyDashboardEntries(previousAvailableData, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object entry = operation.getResult();
                    if (null != entry) {
                        List<DashboardAdapterModel> data = (List<DashboardAdapterModel>) entry;
                        // postValue is used because the completion listener may run on a
                        // background thread; the count is the number of rows, so three rows give a
                        // count of 3.
                        result.postValue(Resource.success(new BlendResponse(data, data.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        //failure
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });

        } catch (Exception e) {
            //failure
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /*DAO SYNC - syncMyDashboard*/
    private synchronized void dbSyncMyDashboard(JSONObject apiJsonObject, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // The success or failure of the network request is only posted after this background
            // save completes, so observers see loading until then.
            dbSaveAsyncMyDashboard(apiJsonObject, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object entry = operation.getResult();
                    // A null result from dbSaveAsyncMyDashboard fails this instanceof test and is
                    // posted as a sync error.
                    if (entry instanceof DashboardModel) {
                        DashboardModel dashboardModel = (DashboardModel) entry;
                        // Success carries the new DashboardModel with a fixed count of 1 and stays
                        // tagged NETWORK, because the data came from the API call.
                        result.postValue(Resource.success(new BlendResponse(dashboardModel, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        //failure
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });

        } catch (Exception e) {
            //failure
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /*ASYN SAVE TASK - saveAsyncMyDashboard*/
    private synchronized void dbSaveAsyncMyDashboard(final JSONObject apiJsonObject, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<DashboardModel>() {
            @Override
            public DashboardModel call() {
                try {

                    // These static fields are set as a side effect of each sync; a missing key
                    // gives 0 here and false on the next line.
                    BlendConstants.pendingRequestsCount = (apiJsonObject != null ? apiJsonObject.optInt("pending_request_count", 0) : 0);

                    BlendConstants.hasPublishedASchedule = (apiJsonObject != null ? apiJsonObject.optBoolean("has_published_a_schedule", false) : false);

                    // Any exception while building the model is swallowed, and the task returns
                    // null, which the listener reports as "DB Synced Failed".
                    return new DashboardModel(apiJsonObject);
                } catch (Exception e) {
                }
                return null;
            }
        });
    }

    /*ASYN GET TASK FORM DB - getAsyncMyDashboardEntries*/
    private synchronized void dbGetAsyncMyDashboardEntries(final DashboardModel dashboardModel, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<DashboardAdapterModel>>() {
            @Override
            public List<DashboardAdapterModel> call() {
                try {
                    // With no model passed in, it falls back to
                    // DashboardModel.getAllDashboardData().
                    DashboardModel d = dashboardModel == null ? DashboardModel.getAllDashboardData() : dashboardModel;
                    // Runs inside the background task, so the subscription status lookup also
                    // happens off the calling thread.
                    return DashboardAdapterModel.getDashboard(d, mSubscriptionDetailsRepository.dbGetBarSubscriptionStatus(), application);
                } catch (Exception e) {
                }
                return null;
            }
        });
    }


}
