/*
 * Fetches pending duty requests from the backend, stores them through greenDAO and reads them back
 * as a flat list of date-header and request rows for a list view. apiGetAllPendingDutyRequests
 * enqueues a Retrofit call and parses the body as a JSON array. dbSyncPendingDutyRequests then
 * saves each object in a background database call and publishes the backend ids it saved. Those
 * ids can be handed to dbGetAllPendingDutyRequestsOrderByWorkingDate, which loads the matching
 * pending rows sorted by working date and builds the display entries. Each public method returns a
 * fresh LiveData that first holds a loading state and later receives one success or error state.
 * One shared instance serves all callers, and its private database helpers are synchronized on it.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RequestView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.PendingRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.DutyRequestDao;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PendingRequestsRepository extends BaseRepository {

    /**
     * Lazily created single instance shared by every caller of getInstance.
     */
    private static PendingRequestsRepository INSTANCE;
    private static final String TAG = PendingRequestsRepository.class.getSimpleName();

    // Retrofit Interfaces.
    private final APIInterfaceBlend apiInterfaceBlend;


    /**
     * Double-checked locking, so only the first call constructs the repository. Arguments passed
     * on any later call are ignored and the existing instance is returned unchanged.
     */
    public static PendingRequestsRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (PendingRequestsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PendingRequestsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    private PendingRequestsRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }


    //////////////////////////////////////////////////////////////////////
    /////////////////////////// API Retrieval Methods ////////////////////
    //////////////////////////////////////////////////////////////////////
    public LiveData<Resource<BlendResponse>> apiGetAllPendingDutyRequests() {
        // No sources are added, so this MediatorLiveData acts only as a mutable holder. States are
        // pushed to it by hand.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Send Loading state to MVVM Provider.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // The authorization headers come from the base repository; the response body is read as a
        // generic JsonElement and parsed by hand below.
        apiInterfaceBlend.getAllPendingDutyRequests(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // Success needs both a 2xx status and a non-null body. Anything else goes to
                // onFailure as an HttpException wrapping the response.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement data = response.body();
                    JSONArray dataJSON = null;
                    try {
                        // The Gson tree is turned back into text and re-parsed with org.json. A
                        // body that is a JSON object rather than an array throws JSONException
                        // here and ends up in the error path.
                        dataJSON = new JSONArray(response.body().toString());

                        // The response's count is the number of array elements received, not the
                        // number later saved.
                        BlendResponse resultResponse = new BlendResponse(dataJSON, dataJSON.length(), "API Data Retrieved Success");

                        // The LiveData stays in the loading state until the save listener posts
                        // success or error from the database thread.
                        dbSyncPendingDutyRequests(resultResponse, result);
                    } catch (JSONException e) {
                        // Manually force the enqueue into the failure callback.
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    // Manually force the enqueue into the failure callback.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // setValue is used here rather than postValue because this runs on the callback
                // thread Retrofit delivers to, which on Android is the main thread by default. It
                // is also reached directly from onResponse.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                // Notify application {@code BlendApplication} base class of error response.
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    /////////////////////////// DB Retrieval Methods /////////////////////
    //////////////////////////////////////////////////////////////////////
    public LiveData<Resource<BlendResponse>> dbGetAllPendingDutyRequestsOrderByWorkingDate(final List<Long> pendingRequestsIds) {
        // Unlike the API method, this one only reads local data, so every state it emits is tagged
        // DATABASE.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Send Loading state to MVVM Provider.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

        try {
            dbGetAsyncPendingDutyRequestsOrderByWorkingDate(pendingRequestsIds, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // A null result means the background Callable caught an exception. An empty
                    // list is still reported as success with a count of 0.
                    Object resultedData = operation.getResult();
                    if (resultedData != null) {
                        List<PendingRequestEntry> listData = (List<PendingRequestEntry>) resultedData;
                        // Send Success state to MVVM Provider.
                        result.postValue(Resource.success(new BlendResponse(listData, listData.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception ex) {
            // This catch only sees exceptions thrown while scheduling the async call. Failures
            // inside the Callable return null and are reported through the listener instead.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - "+ex.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }


    /**
     * Saves the array held in the API response, then replaces the loading state with the list of
     * saved backend ids. If getResults is not a JSONArray, the cast throws and the catch below
     * reports an error.
     */
    private synchronized void dbSyncPendingDutyRequests(BlendResponse apiResponse, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbSaveAsyncPendingDutyRequests((JSONArray) apiResponse.getResults(), new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object resultedData = operation.getResult();
                    // The instanceof test also rejects null, which is what the save Callable
                    // returns when it fails.
                    if (resultedData instanceof ArrayList) {
                        List<Long> listData = (List<Long>) resultedData;
                        // Send Success state to MVVM Provider.
                        result.postValue(Resource.success(new BlendResponse(listData, listData.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception ex) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - "+ex.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }


    /**
     * Builds the rendering list in the background. A date header is inserted before the first
     * request of each new working date. Because the query sorts ascending, working dates A, A, B
     * give: header A, request, request, header B, request. Dates are compared as exact millisecond
     * values.
     */
    private synchronized void dbGetAsyncPendingDutyRequestsOrderByWorkingDate(final List<Long> pendingDutyRequestsIds, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<PendingRequestEntry>>() {
            @Override
            public List<PendingRequestEntry> call() {
                try {
                    List<PendingRequestEntry> pendingRequestEntries = new ArrayList<>();

                    // The helper returns null when nothing matches or the query fails. In that
                    // case the loop is skipped and an empty list is returned, which the listener
                    // treats as success.
                    List<DutyRequest> dbPendingRequests = dbGetPendingDutyRequestsInIdsListOrderByWorkingDate(pendingDutyRequestsIds);
                    if (dbPendingRequests != null && dbPendingRequests.size() > 0) {

                        // Working date of the last added date header.
                        String holderDate = "";

                        for (DutyRequest request: dbPendingRequests) {
                            Calendar holderCalendar = Calendar.getInstance();
                            holderCalendar.setTimeInMillis(request.getWorking_date());
                            String currentDate = String.valueOf(request.getWorking_date());
                            User employee = User.getUser(request.getEmployeeId());
                            // If fromId yields null, the switch below throws a
                            // NullPointerException. The catch at the end turns that into a null
                            // result and the listener reports an error.
                            PublicEnums.WORK_REQUESTS_TYPES type = PublicEnums.WORK_REQUESTS_TYPES.fromId(request.getRequest_type());

                            if (holderDate.equals(currentDate) == false) {
                                holderDate = currentDate;
                                PendingRequestEntry dateHeader = new PendingRequestEntry(holderCalendar, Calendar.class, PendingRequestEntry.PendingRequestType.PendingRequestDateHeader);
                                dateHeader.setLayoutIdWithHolder(R.layout.list_item_pending_request_date_header, VHolders.PendingRequestDateHeaderViewHolder.class);
                                pendingRequestEntries.add(dateHeader);
                            }

                            PendingRequestEntry entry = new PendingRequestEntry(request, DutyRequest.class, PendingRequestEntry.PendingRequestType.PendingRequest);
                            entry.setLayoutIdWithHolder(R.layout.list_item_pending_request, VHolders.PendingRequestViewHolder.class);
                            // Every row starts collapsed, with both decline and approve buttons
                            // unanswered.
                            entry.setExpanded(false);
                            entry.setUser(employee);
                            entry.setProfileName(AppUtils.getUserDisplayName(employee));
                            entry.setDeclineButtonState(RequestView.ButtonState.UNANSWERED);
                            entry.setApproveButtonState(RequestView.ButtonState.UNANSWERED);
                            // Manual and automatic part-time both render as PART_DAY_OFF, while
                            // automatic off-duty renders as FIXED_DAY_OFF. A type without a case
                            // here leaves the entry's request type as it was when constructed.
                            switch (type) {
                                case NONE:
                                    entry.setRequestType(RequestView.RequestType.NONE);
                                    break;

                                // Manually created off-duty
                                case OFFDUTY:
                                    entry.setRequestType(RequestView.RequestType.DAY_OFF);
                                    break;

                                // Manually created part-time
                                case PART_TIME:
                                    entry.setRequestType(RequestView.RequestType.PART_DAY_OFF);
                                    break;

                                // Auto created off-duty
                                case AUTOMATIC_OFFDUTY:
                                    entry.setRequestType(RequestView.RequestType.FIXED_DAY_OFF);
                                    break;

                                // Auto created part-time
                                case AUTOMATIC_PART_TIME:
                                    entry.setRequestType(RequestView.RequestType.PART_DAY_OFF);
                                    break;

                                // Manually created annual leave
                                case ANNUAL_LEAVE:
                                    entry.setRequestType(RequestView.RequestType.ANNUAL_LEAVE);
                                    break;
                            }

                            pendingRequestEntries.add(entry);
                        }
                    }

                    return pendingRequestEntries;
                } catch (Exception ignored) {
                    // Any failure discards the partly built list; a null result makes the listener
                    // post an error.
                    return null;
                }
            }
        });
    }


    /**
     * Saves each array element in the background and returns the backend ids of those that were
     * stored. Elements whose save returns null are left out rather than failing the batch.
     */
    private synchronized void dbSaveAsyncPendingDutyRequests(final JSONArray apiPendingDutyRequests, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                try {
                    // At the end of this function, returns a list of saved entries backend ids.
                    List<Long> updatedIDs = new ArrayList<>();

                    // A null or empty array yields an empty id list, which the sync listener still
                    // reports as success with a count of 0.
                    if (apiPendingDutyRequests != null && apiPendingDutyRequests.length() > 0) {
                        for (int i = 0; i < apiPendingDutyRequests.length(); i++) {
                            // getJSONObject throws if an element is not an object. That aborts the
                            // loop, and the Callable returns null regardless of how many rows were
                            // already saved.
                            JSONObject pendingRequestObject = apiPendingDutyRequests.getJSONObject(i);
                            DutyRequest pendingRequestDBEntry = dbSaveDutyRequest(pendingRequestObject);

                            // Insert successful.
                            if (pendingRequestDBEntry != null) {
                                updatedIDs.add(pendingRequestDBEntry.getBackendId());
                            }
                        }
                    }
                    return updatedIDs;
                } catch (Exception ignored) {
                    return null;
                }
            }
        });
    }


    /**
     * Loads rows whose backend id is in the given list and whose status is pending, sorted
     * ascending by working date. Annual leave can be stored as several rows sharing one backend
     * id, so only the first row seen per id is kept. Because of the sort, that is the row with the
     * earliest working date. Returns null when nothing matches or the query throws.
     */
    private synchronized List<DutyRequest> dbGetPendingDutyRequestsInIdsListOrderByWorkingDate(List<Long> pendingDutyRequestsIds) {
        List<DutyRequest> uniqueDutyRequests = null;

        // Tracks backend ids already added, to skip duplicates.
        LinkedHashMap<Long, DutyRequest> mapBackendIds = new LinkedHashMap<>();

        try {
            List<DutyRequest> pendingDutyRequests = daoSession.getDutyRequestDao().queryBuilder().
                            where(DutyRequestDao.Properties.BackendId.in(pendingDutyRequestsIds)).
                            where(DutyRequestDao.Properties.Status.eq(PublicEnums.WORK_REQUEST_STATUS.PENDING.getId())).
                            orderAsc(DutyRequestDao.Properties.Working_date).
                            list();
            if (pendingDutyRequests != null && pendingDutyRequests.size() > 0) {
                // Setup an empty Array.
                uniqueDutyRequests = new ArrayList<>();

                try {
                    for (DutyRequest dutyRequest: pendingDutyRequests) {
                        // The LinkedHashMap serves only as a seen-set; the ordered output is built
                        // in uniqueDutyRequests.
                        if (mapBackendIds.containsKey(dutyRequest.getBackendId()) == false) {
                            mapBackendIds.put(dutyRequest.getBackendId(), dutyRequest);
                            uniqueDutyRequests.add(dutyRequest);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ex) {
        }
        return uniqueDutyRequests;
    }


    private synchronized DutyRequest dbSaveDutyRequest(JSONObject pendingRequestObject) {
        try {
            // A missing working_date falls back to an empty string. Whatever CalendarUtils does
            // with it, any exception from parsing lands in the catch and returns null.
            long workingDate = CalendarUtils.
                    getCalendarForStartDate(pendingRequestObject.optString("working_date", "")).
                    getTimeInMillis();
            WeekDates weekDates = CalendarUtils.getStartEndDatesForWorkingDateInMillis(workingDate);
            String startDate = weekDates.getStartDate_yyyy_MM_dd();
            String endDate = weekDates.getEndDate_yyyy_MM_dd();
            if (TextUtils.isEmpty(startDate) == false && TextUtils.isEmpty(endDate) == false) {
                // The week start in yyyy-MM-dd form becomes a number by dropping the dashes,
                // giving the eight digits yyyyMMdd. This numeric week key is passed to the
                // DutyRequest constructor with the raw JSON.
                Long weekStartDateYYYYMMDD = Long.parseLong(startDate.replace("-", ""));

                DutyRequest duty = new DutyRequest(pendingRequestObject, weekStartDateYYYYMMDD);
                // The start date is always seeded from the working date before saving, so later
                // reads can rely on it being set.
                duty.setStart_date(duty.getWorking_date());
                daoSession.getDutyRequestDao().insertOrReplace(duty);

                // For annual leave, update all other records with the same backend id to match this one.
                if (duty.getRequest_type() == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId()) {
                    // Every stored row with this backend id, which may include the row just saved,
                    // is rewritten so status, dates, reason and author stay in step with the
                    // latest API copy. The request type is forced to annual leave on each one.
                    List<DutyRequest> annualLeaveDayRecords = DutyRequest.getDutyRequestsWithBackendID(duty.getBackendId());
                    if (annualLeaveDayRecords != null && annualLeaveDayRecords.size() > 0) {
                        for (DutyRequest record: annualLeaveDayRecords) {
                            // Make the request type annual leave as well, matching the parent request.
                            record.setRequest_type(PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId());
                            record.setStatus(duty.getStatus());
                            record.setReturn_date(duty.getReturn_date());
                            record.setBackendId(duty.getBackendId());
                            record.setReason_for_request(duty.getReason_for_request());
                            record.setAdded_by_manager(duty.getAdded_by_manager());
                            record.setAdded_by(duty.getAdded_by());
                            record.setStart_date(duty.getStart_date());
                            daoSession.getDutyRequestDao().insertOrReplace(record);
                        }
                    }
                }

                // Clears greenDAO's cached entities, so later reads load the just-written rows
                // from the database instead of stale in-memory objects.
                daoSession.clear();
                return duty;
            }
        } catch (Exception ignored) {
            // A null return tells the batch loop to skip this element without recording its id.
            return null;
        }

        // Reached when the week start or end date is empty; nothing has been written in that case.
        return null;
    }
}
