/*
 * Singleton repository that sends day-shift scheduling edits (week copy, assign, unassign, labour
 * cost, temporary shifts, overlap check, swap) to the backend through Retrofit and mirrors the
 * results into the local database. Each api method returns a MediatorLiveData that starts in a
 * loading state and later receives one success or error value from the enqueued callback. On
 * success the application is notified, then local rows are changed directly or the parsed body is
 * handed to the inherited dbSyncScheduleDetails along with the result LiveData. HTTP errors and
 * JSON parse errors are both routed into the callback's own onFailure. The db helpers are
 * synchronized on the instance, so their writes run one at a time.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqAssignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCheckOverlapDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyWeekSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqLabourCost;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqNewTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqSwapEmployeeView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqUnassignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendResCheckOverlapDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource.DataSource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.ReviewAndPublishRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.DayShiftEntryDao;
import net.obdanor.template.database.DutyRequestDao;
import net.obdanor.template.database.WeekShift;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import static blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource.DataSource.NETWORK;

public class DayShiftEntryRepository extends ReviewAndPublishRepository {
    private static final String TAG = "DayShiftEntryRepository";
    /**
     * Kept as this class's own reference for the api methods, although the same object is also
     * passed to the superclass constructor.
     */
    private final APIInterfaceBlend apiInterfaceBlend;
    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static DayShiftEntryRepository INSTANCE;

    /**
     * Double-checked creation: the unlocked null test avoids locking once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     * Arguments only matter on the first call; later calls return the existing instance and ignore
     * them.
     */
    public static DayShiftEntryRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (DayShiftEntryRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new DayShiftEntryRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DayShiftEntryRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession, apiInterfaceBlend);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * The Resource starts as loading with an empty BlendResponse so observers can show progress at
     * once; the callback later replaces it with success or error.
     */
    public LiveData<Resource<BlendResponse>> apiPostCopyWeekSchedule(BlendReqCopyWeekSchedule blendReqCopyWeekSchedule) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.postCopyWeekSchedule(getHeadersMapForAuthorizedAPIs(), blendReqCopyWeekSchedule).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Accepts either a successful response with a non-null body or an HTTP 200 code.
                // For example a 204 has isSuccessful true but no body and is not 200, so it is
                // sent to onFailure as an HttpException; a 500 also goes there.
                if ((response.isSuccessful() && response.body() != null) || response.code() == 200) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    response.body();

                    // Update UI
                    result.setValue(Resource.success(new BlendResponse(), NETWORK));
                } else {
                    // Get API response error
                    this.onFailure(call, new HttpException(response));
                }
            }

            // Shared error path: both network failures and errors raised from onResponse end here,
            // so the UI receives an error Resource holding the localized message and a
            // BlendResponse with status 0L wrapping the throwable.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Update UI
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), NETWORK));
                // Cancels the call before logging and notifying the application of the error.
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * After a successful unassign the backend's schedule JSON is wrapped with status 1L and passed
     * to dbSyncScheduleDetails with the backend start and end dates; no success value is set in
     * this callback, only in that sync path.
     */
    public LiveData<Resource<BlendResponse>> apiPostUnassignEmployeeFromDayShiftEntry(String backendWeekScheduleStartDate, String backendWeekScheduleEndDate, Long weekScheduleId, BlendReqUnassignEmployee blendReqUnassignEmployee) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.postUnassignEmployeeFromDayShiftEntry(getHeadersMapForAuthorizedAPIs(), blendReqUnassignEmployee).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Both a 2xx status and a non-null body are required here, unlike the Void-bodied
                // calls that also accept a bare 200.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    // Save data to local db
                    JsonElement responseObject = response.body();
                    try {
                        // The Gson tree is turned into text and reparsed as an org.json object; a
                        // body that is a JSON array or a primitive throws JSONException and is
                        // reported through onFailure.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        BlendResponse blendResponse = new BlendResponse(jsonObject, 1L, "API Data Retrieved Success");
                        dbSyncScheduleDetails(blendResponse, backendWeekScheduleStartDate, backendWeekScheduleEndDate, result);
                    } catch (JSONException e) {
                        // Wraps the parse message in a plain Throwable so the usual error Resource
                        // and logging apply.
                        this.onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    // Get API response error
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Update UI
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);

            }
        });
        return result;
    }

    /**
     * Same flow as unassign, with one extra local step: a linked duty request can be marked with
     * status 2 before the schedule is synced.
     */
    public LiveData<Resource<BlendResponse>> apiPostAssignEmployeeToDayShiftEntry(String backendWeekScheduleStartDate, String backendWeekScheduleEndDate, Long weekScheduleId, BlendReqAssignEmployee blendReqAssignEmployee, Long backendIdForProvidedDutyRequest) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.postAssignEmployeeToDayShiftEntry(getHeadersMapForAuthorizedAPIs(), blendReqAssignEmployee).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    // Save data to local db
                    JsonElement responseObject = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        BlendResponse blendResponse = new BlendResponse(jsonObject, 1L, "API Data Retrieved Success");
                        // Update Duty Request status if duty-request id is provided
                        if (blendReqAssignEmployee.getOld_entry_id() == null && backendIdForProvidedDutyRequest != null && backendIdForProvidedDutyRequest != -1) {
                            dbUpdateDutyRequestStatusByEmployeeIdAndBackendId(blendReqAssignEmployee.getEmployee_id(), backendIdForProvidedDutyRequest, 2);
                        }
                        // The sync runs after the duty request update, so the refreshed schedule
                        // data is processed with that status already written.
                        dbSyncScheduleDetails(blendResponse, backendWeekScheduleStartDate, backendWeekScheduleEndDate, result);
                    } catch (JSONException e) {
                        this.onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    // Get API response error
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Update UI
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);

            }
        });
        return result;
    }

    /**
     * The local row is updated from the request's own values, not from the response, because the
     * endpoint returns no body.
     */
    public LiveData<Resource<BlendResponse>> apiPostUpdateLabourCostDetailsFromDayShiftEntry(BlendReqLabourCost blendReqLabourCost) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.postUpdateLabourCostDetailsFromDayShiftEntry(getHeadersMapForAuthorizedAPIs(), blendReqLabourCost).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Either test lets the response through, so any 2xx status counts as success.
                if (response.isSuccessful() || response.code() == 200) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    // Save data to local db
                    Void responseObject = response.body();
                    // The amount is a String parsed inside the helper; a non-numeric value such as
                    // "abc" is swallowed there, leaving the row unchanged while the UI still
                    // receives success.
                    dbUpdateLabourCostForDayShiftEntry(blendReqLabourCost.getEntry_id(), blendReqLabourCost.getPayment_amount(), blendReqLabourCost.getPayment_frequency());
                    // Update UI
                    result.setValue(Resource.success(new BlendResponse(responseObject, 1L, "API Data Retrieved Success"), NETWORK));
                } else {
                    // Get API response error
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Update UI
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * The response is an array of new shifts: the copied entry is removed locally, the returned
     * shifts are inserted under the given schedule, and the success Resource carries that array.
     */
    public LiveData<Resource<BlendResponse>> apiPostCreateCopyTemporaryShift(Long weekScheduleId, BlendReqCopyTemporaryShift blendReqCopyTemporaryShift) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.postCreateCopyTemporaryShift(getHeadersMapForAuthorizedAPIs(), blendReqCopyTemporaryShift).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    // Save data to local db
                    JsonElement responseObject = response.body();
                    try {
                        // An object-shaped body throws JSONException here, before anything is
                        // deleted, so the local data stays as it was.
                        JSONArray jsonArray = new JSONArray(response.body().toString());

                        // Delete old Day-Shift Entry
                        dbDeleteDayShiftEntry(blendReqCopyTemporaryShift.getEntry_id(), blendReqCopyTemporaryShift.getEmployee_id(), weekScheduleId);

                        // Insert new DayShifts and WeekShifts
                        dbInsertTemporaryShift(jsonArray, weekScheduleId);

                        // Update UI
                        result.setValue(Resource.success(new BlendResponse(jsonArray, 1L, "API Data Retrieved Success"), NETWORK));
                    } catch (JSONException e) {
                        this.onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    // Get API response error
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Update UI
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);

            }
        });
        return result;
    }

    /**
     * Creates a temporary shift, optionally replacing an existing entry and closing a duty
     * request, then stores the returned shifts; the success Resource carries an empty
     * BlendResponse.
     */
    public LiveData<Resource<BlendResponse>> apiPostCreateNewTemporaryShift(Long weekScheduleId, Long backendIdForProvidedDutyRequest, BlendReqNewTemporaryShift blendReqNewTemporaryShift) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.postCreateNewTemporaryShift(getHeadersMapForAuthorizedAPIs(), blendReqNewTemporaryShift).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    // Save data to local db
                    JsonElement responseObject = response.body();
                    try {
                        JSONArray jsonArray = new JSONArray(response.body().toString());

                        // Delete old Day-Shift Entry
                        if (blendReqNewTemporaryShift.getOld_entry_id() != null && blendReqNewTemporaryShift.getOld_entry_id() != -1 && blendReqNewTemporaryShift.getEmployee_id() != null && blendReqNewTemporaryShift.getEmployee_id() != -1) {
                            dbDeleteDayShiftEntry(blendReqNewTemporaryShift.getOld_entry_id(), blendReqNewTemporaryShift.getEmployee_id(), weekScheduleId);
                        }

                        // Update Duty Request status if duty-request id is provided
                        if (backendIdForProvidedDutyRequest != null && backendIdForProvidedDutyRequest != -1 && backendIdForProvidedDutyRequest != 0) {
                            dbUpdateDutyRequestStatusByEmployeeIdAndBackendId(blendReqNewTemporaryShift.getEmployee_id(), backendIdForProvidedDutyRequest, 2);
                        }

                        // Insert new DayShifts and WeekShifts
                        dbInsertTemporaryShift(jsonArray, weekScheduleId);

                        // Update UI
                        result.setValue(Resource.success(new BlendResponse(), NETWORK));
                    } catch (JSONException e) {
                        this.onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    // Get API response error
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Update UI
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);

            }
        });
        return result;
    }

    /**
     * Asks the backend which duty requests overlap the given request and reports whether
     * dutyRequestId itself is among them.
     */
    public LiveData<Resource<BlendResponse>> apiPostCheckForOverlappingDutyRequests(Long weekScheduleId, Long dutyRequestId, BlendReqCheckOverlapDutyRequest blendReqCheckOverlapDutyRequest) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.postCheckForOverlappingDutyRequests(getHeadersMapForAuthorizedAPIs(), blendReqCheckOverlapDutyRequest).enqueue(new Callback<List<BlendResCheckOverlapDutyRequest>>() {
            @Override
            public void onResponse(Call<List<BlendResCheckOverlapDutyRequest>> call, Response<List<BlendResCheckOverlapDutyRequest>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    List<BlendResCheckOverlapDutyRequest> responseObject = response.body();
                    // Collects the ids of all returned requests so membership can be tested with
                    // one contains call.
                    List<Long> dutyRequestIds = new ArrayList<>();
                    for (BlendResCheckOverlapDutyRequest blendResCheckOverlapDutyRequest : responseObject) {
                        dutyRequestIds.add(blendResCheckOverlapDutyRequest.getId());
                    }

                    // contains compares with Long.equals: returned ids [5, 9] with dutyRequestId 9
                    // gives true, with 7 gives false, and an empty list always gives false.
                    boolean isOverlapped = dutyRequestIds.contains(dutyRequestId);
                    // Update UI
                    result.setValue(Resource.success(new BlendResponse(isOverlapped, 1L, "API Data Retrieved Success"), NETWORK));
                } else {
                    // Get API response error
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<List<BlendResCheckOverlapDutyRequest>> call, Throwable t) {
                // Update UI
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);


            }
        });
        return result;
    }

    /**
     * weekScheduleId goes to the API call as well as into the body; the success handling then
     * matches unassign, syncing the returned schedule JSON for the given date range.
     */
    public LiveData<Resource<BlendResponse>> apiPostSwapEmployeeView(String backendWeekScheduleStartDate, String backendWeekScheduleEndDate, Long weekScheduleId, BlendReqSwapEmployeeView blendReqSwapEmployeeView, Long weekShiftId, Long fragmentDateTime, Long entryId1, Long entryId2) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.postSwapEmployeeView(getHeadersMapForAuthorizedAPIs(), weekScheduleId, blendReqSwapEmployeeView).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    // Save data to local db
                    JsonElement responseObject = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        BlendResponse blendResponse = new BlendResponse(jsonObject, 1L, "API Data Retrieved Success");
                        dbSyncScheduleDetails(blendResponse, backendWeekScheduleStartDate, backendWeekScheduleEndDate, result);
                    } catch (JSONException e) {
                        this.onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    // Get API response error
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Update UI
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);


            }
        });
        return result;
    }

    /**
     * Any failure, including more than one matching row, is swallowed, so the caller cannot tell
     * whether a row was removed.
     */
    private synchronized void dbDeleteDayShiftEntry(Long entryId, Long employeeId, Long weekScheduleId) {
        try {
            DayShiftEntryDao dayShiftEntryDao = daoSession.getDayShiftEntryDao();

            // The row must match entry id, employee id and schedule id together; an entry id
            // belonging to another employee or schedule is left in place.
            DayShiftEntry dayShiftEntry = dayShiftEntryDao.queryBuilder()
                    .where(DayShiftEntryDao.Properties.Id.eq(entryId),
                            DayShiftEntryDao.Properties.UserId.eq(employeeId),
                            DayShiftEntryDao.Properties.ScheduleId.eq(weekScheduleId))
                    .unique();

            // Delete old DayShiftEntry
            if (dayShiftEntry != null) {
                daoSession.getDayShiftEntryDao().deleteByKey(dayShiftEntry.getId());
            }
            // Clears the session's cached entities so later reads hit the database rather than
            // stale objects; this runs even when nothing was deleted.
            daoSession.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Builds an entry flagged as a manual assignment with the given payment data; insertOrReplace
     * overwrites any existing row with the same id instead of failing. Errors are swallowed.
     */
    private synchronized void dbInsertDayShiftEntry(Long entryId, Long employeeId, Long weekScheduleId, Long dayShiftId, int payment_frequency, double payment_amount) {
        try {
            DayShiftEntry jsonDayShiftEntry = new DayShiftEntry();
            jsonDayShiftEntry.setId(entryId);
            jsonDayShiftEntry.setUserId(employeeId);
            jsonDayShiftEntry.setScheduleId(weekScheduleId);
            jsonDayShiftEntry.setDayShiftId(dayShiftId);
            jsonDayShiftEntry.setManual_assignment(true);
            jsonDayShiftEntry.setEmployee_payment_frequency(payment_frequency);
            jsonDayShiftEntry.setEmployee_payment_amount(payment_amount);
            DayShiftEntryDao dayShiftEntryDao = daoSession.getDayShiftEntryDao();
            dayShiftEntryDao.insertOrReplace(jsonDayShiftEntry);
            daoSession.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Loads the entry by id and rewrites its payment fields. A missing row is a no-op, and a null
     * or non-numeric amount makes parseDouble throw, which is caught before anything is written;
     * "12.5" becomes 12.5.
     */
    private synchronized void dbUpdateLabourCostForDayShiftEntry(Long entryId, String payment_amount, int payment_frequency) {
        try {
            DayShiftEntry dayShiftEntry = DayShiftEntry.getDayShiftEntryById(entryId);
            if (dayShiftEntry != null) {
                dayShiftEntry.setEmployee_payment_amount(Double.parseDouble(payment_amount));
                dayShiftEntry.setEmployee_payment_frequency(payment_frequency);
                daoSession.getDayShiftEntryDao().update(dayShiftEntry);
                daoSession.clear();
            }
        } catch (Exception e) {
        }
    }

    private synchronized void dbInsertTemporaryShift(JSONArray jsonArray, Long scheduleId) {
        // One bar id lookup is reused for every new DayShift in the batch.
        Long myBarId = dbGetUserMyBarID();
        List<DayShift> dayShiftToInsertInDB = new ArrayList<>();
        List<WeekShift> weekShiftToInsertInDB = new ArrayList<>();
        // Insert new DayShifts and WeekShifts
        for (int i = 0; i < jsonArray.length(); i++) {
            DayShift dayShift = new DayShift(null, jsonArray.optJSONObject(i), scheduleId, myBarId, (i + 1));
            dayShiftToInsertInDB.add(dayShift);
            // Create WeekShift Entity Object
            WeekShift weekShift = new WeekShift(dayShift, scheduleId);
            weekShiftToInsertInDB.add(weekShift);
        }

        // Each list is written in its own batch transaction, WeekShifts first and DayShifts
        // second; an empty array writes nothing but still clears the session cache.
        daoSession.getWeekShiftDao().insertOrReplaceInTx(weekShiftToInsertInDB);
        daoSession.getDayShiftDao().insertOrReplaceInTx(dayShiftToInsertInDB);
        daoSession.clear();
    }

    /**
     * Raw SQL update of a duty request's status, limited to rows whose Added_by column is non-null
     * and positive, so rows without a positive Added_by keep their status even when employee and
     * backend id match.
     */
    private synchronized void dbUpdateDutyRequestStatusByEmployeeIdAndBackendId(Long employeeId, Long backendRequestId, int status) {
        try {
            String query = "UPDATE DUTY_REQUEST"
                    + " SET " + DutyRequestDao.Properties.Status.columnName + "=?"
                    + " WHERE " + DutyRequestDao.Properties.EmployeeId.columnName + "=?"
                    + " AND " + DutyRequestDao.Properties.BackendId.columnName + "=?"
                    + " AND " + DutyRequestDao.Properties.Added_by.columnName + " IS NOT NULL"
                    + " AND " + DutyRequestDao.Properties.Added_by.columnName + " >0";
            // Values are bound as strings: status 2, employee 14, backend 42 bind "2", "14", "42".
            // rawQuery returns a cursor without running the statement; moveToFirst makes SQLite
            // execute the UPDATE, and close releases the cursor. Any error is swallowed.
            Cursor cursor = daoSession.getDatabase().rawQuery(query, new String[]{String.valueOf(status), String.valueOf(employeeId), String.valueOf(backendRequestId)});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
        }
    }
}
