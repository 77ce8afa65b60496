/*
 * Makes the schedule-level server calls (publish a schedule, switch it to editing mode, fetch its
 * details for a date range) and saves a fetched schedule to the local greenDAO database. Each API
 * method returns a MediatorLiveData that first holds a loading state and is then set to success or
 * error from the Retrofit callback. The detail fetches do not finish on the network reply. Instead
 * they pass the parsed JSON to dbSyncScheduleDetails, which builds a Schedule and its projected
 * sales in a background database operation and posts the final state once that operation reports
 * back. Subclasses such as the shift repository reuse this sync, so their changes end with the
 * same database write.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendResProjectedSalesTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.LabourCostsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.Schedule;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ReviewAndPublishRepository extends BaseScheduleRepository {
    private static final String TAG = ReviewAndPublishRepository.class.getSimpleName();
    /**
     * Lazily created shared instance of this exact class; a ManageShiftRepository is a separate
     * object with its own copy of the fields.
     */
    private static ReviewAndPublishRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;
    /**
     * Used only while saving fetched details, to store the schedule's projected sales under the
     * schedule id.
     */
    private LabourCostsRepository mLabourCostsRep;

    public static ReviewAndPublishRepository getInstance(Application application, SharedPrefs sharedPrefs,
                                                         DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // Double-checked creation, the same as in the subclass: the second null test inside the
        // lock stops two racing threads from each building an instance.
        if (INSTANCE == null) {
            synchronized (ReviewAndPublishRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ReviewAndPublishRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Public, so the subclass constructor can call it; getInstance is the path that keeps one
     * shared instance of this class.
     */
    public ReviewAndPublishRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession,
                                      APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession, apiInterfaceBlend);
        this.apiInterfaceBlend = apiInterfaceBlend;
        // Fetched at construction with the same dependencies, for use by the background save in
        // dbSaveAsyncScheduleDetails.
        mLabourCostsRep = LabourCostsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
    }

    //***********************************API Methods**************************************//
    public LiveData<Resource<BlendResponse>> apiPostPublishSchedule(String scheduleStartDate, String scheduleEndDate, Long scheduleId) {
        // Publishes the schedule and emits loading, then success or error; unlike the detail
        // calls, no database sync runs.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<JsonElement> call = apiInterfaceBlend.postPublishSchedule(getHeadersMapForAuthorizedAPIs(), scheduleId);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement responseObject = response.body();
                    try {
                        // The reply is parsed only to confirm that it is a JSON object; its
                        // contents are discarded, and a parse failure is reported as an error.
                        JSONObject apiResponseObjectJSON = new JSONObject(response.body().toString());
                        // The success payload is the scheduleId itself rather than server data, so
                        // observers get back the id they asked to publish.
                        BlendResponse blendResponse = new BlendResponse(scheduleId, 1L, "API Data Retrieved Success");
                        result.setValue(Resource.success(blendResponse, Resource.DataSource.NETWORK));
                    } catch (JSONException ignored) {
                        onFailure(call, new Throwable(ignored.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Same flow as publishing, with one extra local step once the server accepts the request.
     */
    public LiveData<Resource<BlendResponse>> apiPostEnableEditingModeSchedule(String scheduleStartDate, String scheduleEndDate, Long scheduleId) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<JsonElement> call = apiInterfaceBlend.postEnableEditingModeSchedule(getHeadersMapForAuthorizedAPIs(), scheduleId);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement responseObject = response.body();
                    try {
                        JSONObject apiResponseObjectJSON = new JSONObject(response.body().toString());
                        BlendResponse blendResponse = new BlendResponse(scheduleId, 1L, "API Data Retrieved Success");

                        // Runs only after a 2xx reply whose body parsed as a JSON object, and
                        // before the success state is set.
                        Schedule.setEditingStatus(scheduleId);
                        result.setValue(Resource.success(blendResponse, Resource.DataSource.NETWORK));
                    } catch (JSONException ignored) {
                        onFailure(call, new Throwable(ignored.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Fetches the schedule for the given date range and completes only after the reply has been
     * saved locally; it calls the same endpoint, in the same way, as
     * apiGetScheduleDetailsByStartEndDates.
     */
    public LiveData<Resource<BlendResponse>> apiGetScheduleDetails(String scheduleStartDate, String scheduleEndDate) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // The date strings are sent as given, and the same strings are passed on to the database
        // save.
        Call<JsonElement> call = apiInterfaceBlend.getScheduleDetailsByStartEndDates(getHeadersMapForAuthorizedAPIs(), scheduleStartDate, scheduleEndDate);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement responseObject = response.body();
                    try {
                        JSONObject apiResponseObjectJSON = new JSONObject(response.body().toString());
                        BlendResponse blendResponse = new BlendResponse(apiResponseObjectJSON, 1L, "API Data Retrieved Success");
                        dbSyncScheduleDetails(blendResponse, scheduleStartDate, scheduleEndDate, result);
                    } catch (JSONException ignored) {
                        onFailure(call, new Throwable(ignored.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Identical flow to apiGetScheduleDetails: loading first, then either the Schedule as saved
     * locally or an error.
     */
    public LiveData<Resource<BlendResponse>> apiGetScheduleDetailsByStartEndDates(String scheduleStartDate, String scheduleEndDate) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<JsonElement> call = apiInterfaceBlend.getScheduleDetailsByStartEndDates(getHeadersMapForAuthorizedAPIs(), scheduleStartDate, scheduleEndDate);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement responseObject = response.body();
                    try {
                        JSONObject apiResponseObjectJSON = new JSONObject(response.body().toString());
                        BlendResponse blendResponse = new BlendResponse(apiResponseObjectJSON, 1L, "API Data Retrieved Success");
                        // Observers never see this BlendResponse; they see only the one the sync
                        // builds from the saved Schedule.
                        dbSyncScheduleDetails(blendResponse, scheduleStartDate, scheduleEndDate, result);
                    } catch (JSONException ignored) {
                        onFailure(call, new Throwable(ignored.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }
    //***********************************API Methods Ends**************************************//

    //***********************************DB Methods**************************************//
    protected synchronized void dbSyncScheduleDetails(BlendResponse blendResponse, String scheduleStartDate, String scheduleEndDate,
                                                      MediatorLiveData<Resource<BlendResponse>> result) { //DB Sync
        // getResults is cast to JSONObject, so any other value fails the cast; that exception,
        // like any other thrown while starting the save, is caught below and reported with
        // setValue on the calling thread, while the listener uses postValue, which works from any
        // thread.
        try {
            dbSaveAsyncScheduleDetails((JSONObject) blendResponse.getResults(), scheduleStartDate, scheduleEndDate, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // A null result means the background callable caught an exception while
                    // building or saving, so null is reported as a failed sync.
                    Schedule schedule = (Schedule) operation.getResult();
                    if (schedule != null) {
                        // Success carries the saved Schedule object rather than the raw JSON, with
                        // status 1, and the data source is still marked NETWORK.
                        result.postValue(Resource.success(new BlendResponse(schedule, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed",
                                new BlendResponse(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception ignored) {
            // Status 0, with the exception text appended to the message after "DB Synced Failed -
            // ".
            result.setValue((Resource.error("DB Synced Failed",
                    new BlendResponse(null, 0L, "DB Synced Failed - " + ignored.getLocalizedMessage()), Resource.DataSource.NETWORK)));
        }
    }

    /*Background SYNC with DB data*/
    private synchronized void dbSaveAsyncScheduleDetails(final JSONObject apiScheduleDetails, final String scheduleStartDate, final String scheduleEndDate,
                                                         AsyncOperationListener asyncOperationListener) {
        // The work is wrapped in a Callable and handed to the inherited dbAsyncCallInTx together
        // with the caller's listener, which expects the returned Schedule or null.
        dbAsyncCallInTx(asyncOperationListener, new Callable<Schedule>() {
            @Override
            public Schedule call() {
                try {
                    // Building the Schedule first supplies the id that the projected sales are
                    // saved under.
                    Schedule schedule = new Schedule(apiScheduleDetails, true);

                    /*Schedule Projected Sales Information*/
                    JSONObject apiProjectedSalesJson = apiScheduleDetails.optJSONObject("projected_sales");
                    // optJSONObject returns null when projected_sales is missing or is not an
                    // object, so a schedule without sales data skips this save instead of failing.
                    if (apiProjectedSalesJson != null) {
                        // The sales JSON is converted with Gson into the template model and then
                        // stored for this schedule's id.
                        BlendResProjectedSalesTemplate apiProjectedSales = NetworkUtil.getInstance().getJsonToObject(apiProjectedSalesJson.toString(), BlendResProjectedSalesTemplate.class);
                        mLabourCostsRep.dbSaveEntityScheduleProjectedSales(schedule.getId(), apiProjectedSales);
                    }
                    // Clears the session's cached entities after the writes, so later reads load
                    // rows from the database instead of reusing earlier in-memory copies.
                    daoSession.clear();
                    return schedule;
                } catch (Exception ignored) {
                    // Any failure, including one in the projected sales save, becomes null, which
                    // the listener reports as a failed sync; the exception itself is not passed
                    // on.
                    return null;
                }
            }
        });
    }
    //***********************************DB Methods Ends**************************************//
}
