/*
 * Sends schedule shift-requirement and auto-generate requests to the API and reports each as
 * LiveData of a Resource that wraps a BlendResponse. Creating requirements takes two steps: the
 * Retrofit callback parses the body into a JSONObject and passes it to
 * dbSyncScheduleShiftRequirements, which builds a Schedule from it in a background call run
 * through the base class and only then posts success or error into the same LiveData.
 * Auto-generate stops after checking that the body parses as a JSON object, then answers with the
 * schedule id it was given. In both requests, HTTP errors, parse errors and transport errors go
 * through one onFailure branch.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftRequirements;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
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

public class EditShiftRequirementsRepository extends BaseScheduleRepository {

    //Region Variable Declaration
    private static final String TAG = "EditShiftRequirementsRepository";

    /**
     * Lazily created singleton; once it exists, the arguments of later getInstance calls are
     * ignored.
     */
    private static EditShiftRequirementsRepository INSTANCE = null;
    private final APIInterfaceBlend apiInterfaceBlend;
    //End Region Variable Declaration

    //Region Constructor
    public static EditShiftRequirementsRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession mDaoSession, APIInterfaceBlend apiInterfaceBlend) {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each building one.
        if (INSTANCE == null) {
            synchronized (EditShiftRequirementsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EditShiftRequirementsRepository(application, sharedPrefs, mDaoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    private EditShiftRequirementsRepository(Application application, SharedPrefs sharedPrefs, DaoSession mDaoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, mDaoSession, apiInterfaceBlend);
        // Kept as this class's own field so the request methods use the same interface that was
        // also handed to the base constructor.
        this.apiInterfaceBlend = apiInterfaceBlend;
    }
    //End Region Constructor

    //Region API Requests
    public LiveData<Resource<BlendResponse>> apiPostCreateScheduleShiftRequirements(BlendReqShiftRequirements blendReqShiftRequirements) {
        final MediatorLiveData result = new MediatorLiveData();
        // For this request, loading stays the value until the database step finishes, not only
        // until the network reply arrives.
        result.setValue(Resource.loading(new BlendResponse<JSONObject>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postCreateScheduleShiftRequirements(getHeadersMapForAuthorizedAPIs(), blendReqShiftRequirements).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // A non-2xx status or a null body goes to onFailure as an HttpException.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement apiScheduleShiftRequirementsElement = response.body();
                    try {
                        // Converts Gson's JsonElement to an org.json JSONObject by printing and
                        // reparsing it; an array or primitive body throws JSONException and
                        // becomes an error.
                        JSONObject apiScheduleShiftRequirements = new JSONObject(response.body().toString());
                        BlendResponse apiResponse = new BlendResponse<JSONObject>(apiScheduleShiftRequirements, 1, "API Data Retrieved Success");
                        // Success is not set here: the same result LiveData is passed on with the
                        // request's start and end dates, and the database step posts the final
                        // value.
                        dbSyncScheduleShiftRequirements(apiResponse, blendReqShiftRequirements.getStart_date(), blendReqShiftRequirements.getEnd_date(), result);
                    } catch (JSONException e) {
                        // Wraps the parse message in a plain Throwable so it takes the same error
                        // path as network failures.
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else { onFailure(call, new HttpException(response)); }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // The error response carries the Throwable itself with count 0, so observers can
                // inspect the cause.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<JSONObject>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    public LiveData<Resource<BlendResponse>> apiPostAutoGenerateSchedule(String startDate, String endDate, Long schedule_id) {
        final MediatorLiveData result = new MediatorLiveData();
        result.setValue(Resource.loading(new BlendResponse<JSONObject>(), Resource.DataSource.NETWORK));

        // Only the headers and schedule_id are sent with this request.
        apiInterfaceBlend.postAutoGenerateSchedule(getHeadersMapForAuthorizedAPIs(), schedule_id).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement apiScheduleShiftRequirementsElement = response.body();
                    try {
                        // Parsed only to validate that the body is a JSON object
                        JSONObject apiScheduleShiftRequirements = new JSONObject(response.body().toString());
                        // The result is the id that was sent, not the body, e.g. schedule_id 42
                        // yields a response holding 42 with count 1.
                        BlendResponse apiResponse = new BlendResponse<Long>(schedule_id, 1, "API Data Retrieved Success");
                        result.setValue(Resource.success(apiResponse, Resource.DataSource.NETWORK));
                    } catch (JSONException e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else { onFailure(call, new HttpException(response)); }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<JSONObject>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
    //End Region API Requests

    //Region Database Operations
    private synchronized void dbSyncScheduleShiftRequirements(BlendResponse response, String startDate, String endDate, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // The cast matches what apiPostCreateScheduleShiftRequirements stores as results; any
            // other payload throws ClassCastException, which the catch below turns into an error.
            JSONObject apiScheduleShiftRequirements = (JSONObject) response.getResults();
            dbSaveAsyncScheduleShiftRequirements(apiScheduleShiftRequirements, startDate, endDate, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // A null result means building the Schedule threw inside the Callable.
                    Schedule schedule = (Schedule) operation.getResult();
                    if (schedule != null) {
                        // Tagged NETWORK although produced after the database step, so observers
                        // of the create request see one source from loading to the end.
                        result.postValue(Resource.success(new BlendResponse<Schedule>(schedule, 1, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<Schedule>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // setValue runs on the calling thread; here that is Retrofit's onResponse, which
            // Android delivers on the main thread.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<Schedule>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }
    /**
     * Synchronized on the repository, so only one caller schedules at a time; the Callable itself
     * runs later through dbAsyncCallInTx.
     */
    private synchronized void dbSaveAsyncScheduleShiftRequirements(JSONObject apiScheduleShiftRequirements, String startDate, String endDate, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<Schedule>() {
            @Override
            public Schedule call() {
                try {
                    Schedule schedule = new Schedule(apiScheduleShiftRequirements, true);
                    // Clearing the session's identity-scope cache makes later loads through this
                    // session read entities again from the database, not return cached instances.
                    daoSession.clear();
                    return schedule;
                } catch (Exception e) {
                    // Any exception returns null, which the listener in
                    // dbSyncScheduleShiftRequirements reports as a failed sync.
                    return null;
                }
            }
        });
    }
    //End Region Database Operations
}
