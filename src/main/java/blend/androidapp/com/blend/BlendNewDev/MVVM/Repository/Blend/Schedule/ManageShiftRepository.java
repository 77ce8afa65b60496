/*
 * Sends create, update, delete and category-reorder requests for the shifts of one schedule, and
 * turns each server reply into a LiveData stream of Resource states. Each method first emits a
 * loading state and then enqueues an authorized Retrofit call. On a successful reply it hands the
 * parsed JSON to the inherited dbSyncScheduleDetails, so the final success or error is emitted
 * only after the returned schedule has been written to the local database. A non-2xx reply, an
 * empty body or a body that is not a JSON object all go to the same onFailure handler, which emits
 * an error state and notifies the application.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqScheduleBaseShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftScheduleCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.List;

import net.obdanor.template.database.DaoSession;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ManageShiftRepository extends ReviewAndPublishRepository {
    private static final String TAG = ManageShiftRepository.class.getSimpleName();
    /**
     * Lazily created shared instance; once it is set, later getInstance calls return it and ignore
     * their arguments.
     */
    private static ManageShiftRepository INSTANCE;
    /**
     * Holds its own reference to the API interface passed to the superclass, because the
     * superclass field of the same name is private and cannot be read here.
     */
    private final APIInterfaceBlend apiInterfaceBlend;

    public static ManageShiftRepository getInstance(Application application, SharedPrefs sharedPrefs,
                                                    DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // The unsynchronized check skips locking once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (ManageShiftRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ManageShiftRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain this repository; the superclass
     * constructor also fetches the labour costs repository used when saving projected sales.
     */
    private ManageShiftRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession,
                                  APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession, apiInterfaceBlend);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //***********************************API Methods**************************************//
    public LiveData<Resource<BlendResponse>> apiPostCreateScheduleShift(String scheduleStartDate, String scheduleEndDate, Long scheduleId, BlendReqScheduleBaseShift requestShifts, String fieldOffsets) {
        // Emits loading, then posts the shift body to the schedule given by scheduleId; the date
        // range is not sent to the server and is passed on only to the database sync.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Nulls are kept during serialization, so fields left null still appear as JSON null keys;
        // the string is then parsed into a JSONObject and written back out as a UTF-8 JSON request
        // body.
        String requestBodyStr = NetworkUtil.getInstance().getObjectToJsonBySerializeNulls(requestShifts);
        JSONObject jsonBody = NetworkUtil.getInstance().getJsonStrToJSONObject(requestBodyStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<JsonElement> call = apiInterfaceBlend.postCreateScheduleShift(getHeadersMapForAuthorizedAPIs(), scheduleId, requestBody);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Both checks are needed: an empty 2xx reply such as a 204 is successful but has
                // no body, and here it is treated as a failure.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement responseObject = response.body();
                    try {
                        // The Gson body is re-parsed as an org.json object; a reply that is a JSON
                        // array or a bare value throws JSONException, which is reported through
                        // onFailure like a network error.
                        JSONObject apiResponseObjectJSON = new JSONObject(response.body().toString());
                        // Status 1 marks success; the wrapped JSON is what dbSyncScheduleDetails
                        // reads back through getResults and casts to JSONObject.
                        BlendResponse blendResponse = new BlendResponse(apiResponseObjectJSON, 1L, "API Data Retrieved Success");
                        // The result is not completed here: the sync later posts success with the
                        // saved Schedule, or an error if saving fails, so observers see loading
                        // until the database write finishes.
                        dbSyncScheduleDetails(blendResponse, scheduleStartDate, scheduleEndDate, result);
                    } catch (JSONException ignored) {
                        onFailure(call, new Throwable(ignored.getMessage()));
                    }
                } else {
                    // Wrapping the response in HttpException sends non-2xx and empty replies down
                    // the single failure path below.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Status 0 marks failure, and the throwable itself is carried inside the response
                // so observers can inspect it.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                // The call has already completed at this point, so cancel only marks it as
                // canceled.
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Same flow as shift creation, but it targets an existing shift by scheduleId and shiftId and
     * forwards fieldOffsets to the API call.
     */
    public LiveData<Resource<BlendResponse>> apiPostUpdateScheduleShift(String scheduleStartDate, String scheduleEndDate, Long scheduleId, Long shiftId, BlendReqScheduleBaseShift requestShifts, String fieldOffsets) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        String requestBodyStr = NetworkUtil.getInstance().getObjectToJsonBySerializeNulls(requestShifts);
        JSONObject jsonBody = NetworkUtil.getInstance().getJsonStrToJSONObject(requestBodyStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<JsonElement> call = apiInterfaceBlend.postUpdateScheduleShift(getHeadersMapForAuthorizedAPIs(), scheduleId, shiftId, requestBody, fieldOffsets);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement responseObject = response.body();
                    try {
                        JSONObject apiResponseObjectJSON = new JSONObject(response.body().toString());
                        BlendResponse blendResponse = new BlendResponse(apiResponseObjectJSON, 1L, "API Data Retrieved Success");
                        // As in creation, completing the result is left to the database sync.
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
     * Sends no request body, yet the reply to the deletion must still be a JSON object, because it
     * is parsed and saved through the same schedule sync as the other calls.
     */
    public LiveData<Resource<BlendResponse>> apiDeleteScheduleShift(String scheduleStartDate, String scheduleEndDate, Long scheduleId, Long shiftId, String fieldOffsets) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<JsonElement> call = apiInterfaceBlend.deleteDeleteScheduleShift(getHeadersMapForAuthorizedAPIs(), scheduleId, shiftId, fieldOffsets);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // An empty 2xx reply to the delete counts as a failure, because the sync needs a
                // body.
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
     * The reorder list is passed straight to the API interface to be serialized, unlike the shift
     * methods, which build their JSON body by hand.
     */
    public LiveData<Resource<BlendResponse>> apiReorderShiftScheduleCategories(String scheduleStartDate, String scheduleEndDate, Long scheduleId, List<BlendReqShiftScheduleCategoryReorder> requestShiftScheduleCategoryReorderList) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<JsonElement> call = apiInterfaceBlend.postReorderShiftScheduleCategories(getHeadersMapForAuthorizedAPIs(), scheduleId, requestShiftScheduleCategoryReorderList);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement responseObject = response.body();
                    try {
                        JSONObject apiResponseObjectJSON = new JSONObject(response.body().toString());
                        BlendResponse blendResponse = new BlendResponse(apiResponseObjectJSON, 1L, "API Data Retrieved Success");
                        // The reply goes through the same sync, so the new category order reaches
                        // observers only after it is stored.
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
}
