/*
 * Fetches off-duty requests for a date range and posts day labels through Retrofit, stores each
 * reply in the local greenDAO database, and reads stored weeks back into rows for display. Every
 * public method returns a MediatorLiveData that starts in a loading state and later receives one
 * success or error Resource, tagged NETWORK or DATABASE. Network replies pass from the Retrofit
 * callback into a dbSync method, which saves the parsed JSON through a transactional async call
 * and reports the saved entity. Reads find the week record whose ID is the start date with dashes
 * removed and keep only duties of active users. They then either build grouped rows with an edit
 * flag or count pending requests, using the daoSession shared through the singleton and cleared
 * after saves and reads.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ReviewOffDutyEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.WeekBarReviewsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DayLabel;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.EmployeeDuties;
import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.EntityEmployeeDao;
import net.obdanor.template.database.User;
import net.obdanor.template.database.UserDao;
import net.obdanor.template.database.WeekBarReviews;
import net.obdanor.template.database.WeekBarReviewsDao;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Extends BaseScheduleRepository, from which it uses application, daoSession,
 * getHeadersMapForAuthorizedAPIs, dbAsyncCallInTx and the employee category lookups.
 */
public class ReviewOffDutyRequestsRepository extends BaseScheduleRepository {
    private static final String TAG = "ReviewOffDutyRequestsRepository";
    /**
     * Kept in addition to the copy passed to the superclass constructor; every Retrofit call in
     * this class goes through this field.
     */
    private final APIInterfaceBlend apiInterfaceBlend;

    private static ReviewOffDutyRequestsRepository INSTANCE = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. Arguments given
     * after the first call are ignored, because the existing instance is returned.
     */
    public static ReviewOffDutyRequestsRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (ReviewOffDutyRequestsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ReviewOffDutyRequestsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    private ReviewOffDutyRequestsRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession, apiInterfaceBlend);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * The LiveData first holds loading, then an error if the request or JSON parse fails, or else
     * the outcome of the local save: success carrying the saved WeekBarReviews, or a sync error.
     * The source is NETWORK in every case, even though the success value comes from the database
     * save.
     */
    public LiveData<Resource<BlendResponse>> apiGetOffDutyRequestsForStartEndDates(String startDate, String endDate) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Set synchronously so that an observer attaching right away sees loading before the
        // request completes.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        // enqueue returns at once and runs the request in the background, so the LiveData is
        // returned while still loading and the callback fills it in later.
        apiInterfaceBlend.getOffDutyRequestsForStartEndDates(getHeadersMapForAuthorizedAPIs(), startDate, endDate).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A 2xx status with a null body is treated as a failure too, sent through
                // onFailure with an HttpException built from the response.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement jsonElement = response.body();

                    try {
                        // The Gson tree is written back to text and parsed with org.json because
                        // the save path casts the results to JSONObject; a body that is a JSON
                        // array rather than an object throws JSONException here.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // In this class code 1L marks a success and 0L a failure.
                        BlendResponse blendResponse = new BlendResponse(jsonObject, 1L, "API Data Retrieved Success");
                        // From here the LiveData stays in loading until the save listener posts
                        // its result.
                        dbSyncOffDutyRequests(startDate, endDate, blendResponse, result);
                    } catch (JSONException ex) {
                        // Parse errors reuse the failure path so the LiveData ends in error and
                        // the app-level error hook still runs.
                        onFailure(call, new Throwable(ex.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Retrofit on Android delivers callbacks on the main thread by default, so
                // setValue is used here; onResponse also calls this method directly from that same
                // thread.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Same flow as the off-duty fetch, but the reply is stored as a DayLabel and the success value
     * is that saved entity.
     */
    public LiveData<Resource<BlendResponse>> apiPostDayLabel(BlendReqDayLabel blendReqDayLabel) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        apiInterfaceBlend.postDayLabel(getHeadersMapForAuthorizedAPIs(), blendReqDayLabel).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement jsonElement = response.body();

                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        BlendResponse blendResponse = new BlendResponse(jsonObject, 1L, "API Data Retrieved Success");
                        dbSyncDayLabel(blendResponse, result);
                    } catch (JSONException ex) {
                        onFailure(call, new Throwable(ex.getMessage()));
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
     * Reads only the local database. Success carries a display-ready WeekBarReviewsEntry; an error
     * is posted both when no week matches startDate and when the read fails, since both give a
     * null result. endDate is passed on, but the lookup uses only startDate.
     */
    public LiveData<Resource<BlendResponse>> dbGetOffDutyRequestsForStartEndDates(String startDate, String endDate) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncWeekBarReviewsForStartEndDates(startDate, endDate, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The listener uses postValue, which can be called from any thread, because
                    // the async operation may complete off the main thread.
                    Object entity = operation.getResult();
                    if (entity != null) {
                        WeekBarReviewsEntry dbWeekBarReviewsEntry = (WeekBarReviewsEntry) entity;
                        result.postValue(Resource.success(new BlendResponse(dbWeekBarReviewsEntry, 1L, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });

        } catch (Exception ex) {
            // Reached only when scheduling the read throws synchronously; the error is set on the
            // calling thread.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0L, "DB Data Retrieved Failed - " + ex.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * A missing week record or a failed read gives a count of 0 rather than an error, because the
     * callable below returns 0 in both cases.
     */
    public LiveData<Resource<BlendResponse>> dbGetPendingDutyRequestsCount(String startDate, String endDate) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncPendingDutyRequestsCount(startDate, endDate, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object entity = operation.getResult();
                    if (entity != null) {
                        Integer pendingRequestsCount = (Integer) entity;
                        result.postValue(Resource.success(new BlendResponse(pendingRequestsCount, 1L, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });

        } catch (Exception ex) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0L, "DB Data Retrieved Failed - " + ex.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * The lock on the singleton is held only while the save is handed to dbAsyncCallInTx; the
     * listener runs later and reports the outcome.
     */
    private synchronized void dbSyncOffDutyRequests(String startDate, String endDate, BlendResponse blendResponse, MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // Results that are not a JSONObject throw ClassCastException, which the catch below
            // turns into a sync error.
            JSONObject jsonObject = (JSONObject) blendResponse.getResults();
            //Save received data to the local database
            dbSaveAsyncOffDutyRequests(startDate, endDate, jsonObject, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object entity = operation.getResult();
                    if (entity != null) {
                        WeekBarReviews dbWeekBarReviews = (WeekBarReviews) entity;
                        // Success carries the raw WeekBarReviews entity, not the
                        // WeekBarReviewsEntry with rows that dbGetOffDutyRequestsForStartEndDates
                        // returns.
                        result.postValue(Resource.success(new BlendResponse(dbWeekBarReviews, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });

        } catch (Exception ex) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed - " + ex.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Same pattern as dbSyncOffDutyRequests, applied to the day label reply.
     */
    private synchronized void dbSyncDayLabel(BlendResponse blendResponse, MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            JSONObject jsonObject = (JSONObject) blendResponse.getResults();
            //Save received data to the local database
            dbSaveAsyncDayLabel(jsonObject, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object entity = operation.getResult();
                    if (entity != null) {
                        DayLabel dbDayLabel = (DayLabel) entity;
                        result.postValue(Resource.success(new BlendResponse(dbDayLabel, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });

        } catch (Exception ex) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed - " + ex.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Builds the week record from the JSON and the date range and upserts it in a transaction;
     * insertOrReplace overwrites a stored week with the same key, so fetching a range again
     * refreshes it.
     */
    private synchronized void dbSaveAsyncOffDutyRequests(String startDate, String endDate, JSONObject apiOffDutyRequests, AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<WeekBarReviews>() {
            @Override
            public WeekBarReviews call() {
                try {
                    WeekBarReviews weekBarReviews = new WeekBarReviews(apiOffDutyRequests, startDate, endDate);
                    daoSession.getWeekBarReviewsDao().insertOrReplace(weekBarReviews);
                    // Clearing the identity scope drops cached entities, so later reads load fresh
                    // rows and relations instead of objects cached before this write.
                    daoSession.clear();
                    return weekBarReviews;
                } catch (Exception ex) {
                    // Any construction or insert failure becomes a null result, which the listener
                    // reports as a sync failure.
                    return null;
                }
            }
        });

    }

    /**
     * Parses the DayLabel from the JSON and upserts it, with the same session clearing and
     * null-on-failure rule as the week save.
     */
    private synchronized void dbSaveAsyncDayLabel(JSONObject apiDayLabel, AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<DayLabel>() {
            @Override
            public DayLabel call() {
                try {
                    DayLabel dayLabel = new DayLabel(apiDayLabel);
                    daoSession.getDayLabelDao().insertOrReplace(dayLabel);
                    daoSession.clear();
                    return dayLabel;
                } catch (Exception ex) {
                    return null;
                }
            }
        });

    }

    /**
     * Loads the stored week for startDate, filters and sorts its duties, then wraps it with the
     * edit flag and grouped rows. Returns null when no record exists or when anything outside the
     * inner catch throws.
     */
    private synchronized void dbGetAsyncWeekBarReviewsForStartEndDates(String startDate, String endDate, AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<WeekBarReviewsEntry>() {
            @Override
            public WeekBarReviewsEntry call() {
                try {
                    WeekBarReviews dbWeekBarReviews = null;
                    try {
                        // The record ID is the start date with its dashes removed and parsed as a
                        // long, so a string like 1-23-4 becomes 1234. A remainder that is not a
                        // number throws; the inner catch then leaves dbWeekBarReviews null, so
                        // null is returned.
                        Long dbWeekBarReviewsID = Long.parseLong(startDate.replace("-", ""));
                        dbWeekBarReviews = daoSession.getWeekBarReviewsDao().queryBuilder()
                                .where(WeekBarReviewsDao.Properties.Id.eq(dbWeekBarReviewsID))
                                .unique();

                        //Remove the duties of removed employees
                        if (dbWeekBarReviews != null && dbWeekBarReviews.getEmployeeDuties() != null) {
                            List<EmployeeDuties> employeeDutiesList = new ArrayList<>(dbWeekBarReviews.getEmployeeDuties());
                            List<EmployeeDuties> checkedEmployeeDutiesList = new ArrayList<>();
                            if (employeeDutiesList.size() > 0) {
                                for (EmployeeDuties employeeDuties : employeeDutiesList) {
                                    if (employeeDuties != null && employeeDuties.getUserId() != null) {
                                        EntityEmployee dbEntityEmployee = daoSession.getEntityEmployeeDao().queryBuilder()
                                                .where(EntityEmployeeDao.Properties.Id.eq(employeeDuties.getUserId()), EntityEmployeeDao.Properties.Active.eq(true))
                                                .unique();

                                        // The active User lookup decides whether a duty entry is
                                        // kept. Entries with a null userId, or whose user is
                                        // missing or inactive, are dropped.
                                        User dbEmployee = daoSession.getUserDao().queryBuilder()
                                                .where(UserDao.Properties.Id.eq(employeeDuties.getUserId()), UserDao.Properties.Active.eq(true))
                                                .unique();
                                        if (dbEmployee != null) {
                                            checkedEmployeeDutiesList.add(employeeDuties);
                                        }
                                    }
                                }
                            }
                            //Sort EmployeeDuties by user's display name
                            Collections.sort(checkedEmployeeDutiesList, new Comparator<EmployeeDuties>() {
                                // Orders by display name, ignoring case. If either side has no
                                // user or name, the exception is swallowed and the pair counts as
                                // equal.
                                public int compare(EmployeeDuties a, EmployeeDuties b) {
                                    try {
                                        return a.getUser().getDisplay_name().toLowerCase().compareTo(b.getUser().getDisplay_name().toLowerCase());
                                    } catch (Exception ex) {
                                        return 0;
                                    }
                                }
                            });
                            // Only the in-memory entity gets the new list; nothing is written
                            // back, so the stored record still holds every duty.
                            dbWeekBarReviews.employeeDuties = checkedEmployeeDutiesList;
                        }
                    } catch (Exception ex) {
                        //Do Nothing
                    }
                    // Runs even when the filtering above threw, in which case a found record keeps
                    // its unfiltered duties. Clearing detaches this changed entity, so later
                    // queries for the same record do not get it back from the cache.
                    daoSession.clear();

                    if (dbWeekBarReviews != null) {
                        WeekBarReviewsEntry dbWeekBarReviewsEntry = new WeekBarReviewsEntry(dbWeekBarReviews, WeekBarReviews.class);
                        // Computed on the filtered list, so duties of removed employees cannot
                        // turn editing off.
                        dbWeekBarReviewsEntry.setEnableEditShiftRequirements(isEnableEditShiftRequirements(dbWeekBarReviews));
                        // Row grouping follows category membership, so the display-name order set
                        // above does not carry into these rows.
                        dbWeekBarReviewsEntry.setReviewOffDutyEntryList(getReviewOffDutyEntryList(dbWeekBarReviews));
                        return dbWeekBarReviewsEntry;
                    } else {
                        return null;
                    }

                } catch (Exception ex) {
                    return null;
                }
            }
        });
    }

    /**
     * Counts requests whose status maps to PENDING across the duties of active users in the week
     * at startDate. A missing record leaves the count at 0, and any exception also returns 0.
     */
    private synchronized void dbGetAsyncPendingDutyRequestsCount(String startDate, String endDate, AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<Integer>() {
            @Override
            public Integer call() {
                int pendingRequestsCount = 0;
                try {
                    // Same ID rule as the week read: dashes are removed and the rest is parsed as
                    // a long.
                    Long dbWeekBarReviewsID = Long.parseLong(startDate.replace("-", ""));
                    WeekBarReviews dbWeekBarReviews = daoSession.getWeekBarReviewsDao().queryBuilder()
                            .where(WeekBarReviewsDao.Properties.Id.eq(dbWeekBarReviewsID))
                            .unique();

                    //Remove the duties of removed employees
                    if (dbWeekBarReviews != null && dbWeekBarReviews.getEmployeeDuties() != null) {
                        List<EmployeeDuties> employeeDutiesList = new ArrayList<>(dbWeekBarReviews.getEmployeeDuties());
                        List<EmployeeDuties> checkedEmployeeDutiesList = new ArrayList<>();
                        if (employeeDutiesList.size() > 0) {
                            for (EmployeeDuties employeeDuties : employeeDutiesList) {
                                if (employeeDuties != null && employeeDuties.getUserId() != null) {
                                    EntityEmployee dbEntityEmployee = daoSession.getEntityEmployeeDao().queryBuilder()
                                            .where(EntityEmployeeDao.Properties.Id.eq(employeeDuties.getUserId()), EntityEmployeeDao.Properties.Active.eq(true))
                                            .unique();

                                    User dbEmployee = daoSession.getUserDao().queryBuilder()
                                            .where(UserDao.Properties.Id.eq(employeeDuties.getUserId()), UserDao.Properties.Active.eq(true))
                                            .unique();
                                    if (dbEmployee != null) {
                                        checkedEmployeeDutiesList.add(employeeDuties);
                                    }
                                }
                            }
                        }
                        // As in the week read, only the loaded entity changes; the stored record
                        // keeps all its duties.
                        dbWeekBarReviews.employeeDuties = checkedEmployeeDutiesList;

                        for (EmployeeDuties employeeDuties : checkedEmployeeDutiesList) {
                            if (employeeDuties != null && employeeDuties.getDutyRequests() != null) {
                                for (DutyRequest dutyRequest : employeeDuties.getDutyRequests()) {
                                    if (dutyRequest != null) {
                                        PublicEnums.WORK_REQUESTS_TYPES dutyRequestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(dutyRequest.getRequest_type());
                                        // Status IDs are mapped through WORK_REQUEST_STATUS.fromId
                                        // and only PENDING is counted. Example: two kept employees
                                        // whose requests are PENDING, PENDING and one other status
                                        // give 2.
                                        PublicEnums.WORK_REQUEST_STATUS dutyRequestStatus = PublicEnums.WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());
                                        if (dutyRequestStatus == PublicEnums.WORK_REQUEST_STATUS.PENDING) {
                                            pendingRequestsCount++;
                                        }
                                    }
                                }
                            }
                        }
                        // The session is cleared only when a record was found.
                        daoSession.clear();
                    }
                } catch (Exception ex) {
                    return 0;
                }

                return pendingRequestsCount;
            }
        });
    }

    /**
     * Flattens the category map into display rows: for each category, in map order, a Divider row
     * and then one Employee row per duty. A category with no duties still gets its Divider, and
     * key -1 or null gets employee rows with no Divider. Example: {4: [a, b], -1: [c]} yields
     * Divider(4), a, b, c.
     */
    private List<ReviewOffDutyEntry> getReviewOffDutyEntryList(WeekBarReviews teamWeekBarReviews) {
        List<ReviewOffDutyEntry> reviewOffDutyEntryList = new ArrayList<>();
        LinkedHashMap<Long, List<EmployeeDuties>> employeeCategoryEmployeeDutiesMap = getEmployeeCategoryEmployeeDutiesMap(teamWeekBarReviews);
        if (employeeCategoryEmployeeDutiesMap != null && employeeCategoryEmployeeDutiesMap.size() > 0) {
            Iterator iterator = employeeCategoryEmployeeDutiesMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                Long entityEmployeeCategoryId = (Long) pair.getKey();
                List<EmployeeDuties> employeesEmployeeDutiesList = (List<EmployeeDuties>) pair.getValue();

                if (entityEmployeeCategoryId != null && entityEmployeeCategoryId != -1) {
                    // The category entity is fetched by ID through the base class and wrapped as
                    // the Divider row.
                    EntityEmployeeCategory dbEntityEmployeeCategory = dbGetEntityEmployeeCategoryById(entityEmployeeCategoryId);
                    reviewOffDutyEntryList.add(new ReviewOffDutyEntry(dbEntityEmployeeCategory, EntityEmployeeCategory.class, ReviewOffDutyEntry.ReviewOffDutyType.Divider));
                }

                if (employeesEmployeeDutiesList != null && employeesEmployeeDutiesList.size() > 0) {
                    for (EmployeeDuties employeeDuties : employeesEmployeeDutiesList) {
                        if (employeeDuties != null) {
                            reviewOffDutyEntryList.add(new ReviewOffDutyEntry(employeeDuties, EmployeeDuties.class, ReviewOffDutyEntry.ReviewOffDutyType.Employee));
                        }
                    }
                }
            }
        }
        return reviewOffDutyEntryList;

    }

    /**
     * Groups the week's duties by category, in the order of the category-to-users map from the
     * base class. Within a category, duties follow its user order, not the display-name sort, and
     * each active user adds only the first duty whose userId matches. Duties of users in no
     * category are left out, and a user listed in two categories appears under both. A null or
     * empty duty list returns an empty map without reading categories.
     */
    private LinkedHashMap<Long, List<EmployeeDuties>> getEmployeeCategoryEmployeeDutiesMap(WeekBarReviews teamWeekBarReviews) {
        LinkedHashMap<Long, List<EmployeeDuties>> employeeCategoryEmployeeDutiesMap = new LinkedHashMap<>();
        if (teamWeekBarReviews != null && teamWeekBarReviews.getEmployeeDuties() != null && teamWeekBarReviews.getEmployeeDuties().size() > 0) {
            LinkedHashMap<Long, List<User>> categoryEmployeesMap = dbGetCategoryEmployeesMap();
            if (categoryEmployeesMap != null && categoryEmployeesMap.size() > 0) {
                Iterator iterator = categoryEmployeesMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();
                    Long entityEmployeeCategoryId = (Long) pair.getKey();
                    List<User> categoryEmployees = (List<User>) pair.getValue();
                    List<EmployeeDuties> categoryEmployeeDutiesList = new ArrayList<>();
                    if (categoryEmployees != null && categoryEmployees.size() > 0) {
                        for (User categoryEmployee : categoryEmployees) {
                            if (categoryEmployee != null && categoryEmployee.getId() != null && categoryEmployee.getActive()) {
                                Long categoryEmployeeId = categoryEmployee.getId();
                                for (EmployeeDuties employeeDuties : teamWeekBarReviews.getEmployeeDuties()) {
                                    if (employeeDuties.getUserId() != null && employeeDuties.getUserId().equals(categoryEmployeeId)) {
                                        categoryEmployeeDutiesList.add(employeeDuties);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    employeeCategoryEmployeeDutiesMap.put(entityEmployeeCategoryId, categoryEmployeeDutiesList);
                    // Each entry is removed from the category map once copied, so that map is
                    // empty when the loop ends.
                    iterator.remove();
                }
            }
        }
        return employeeCategoryEmployeeDutiesMap;
    }

    /**
     * Returns true only when every duty entry has a non-null request list containing no request
     * with status 0. A null week returns false, and a week with no duty entries returns true.
     */
    private boolean isEnableEditShiftRequirements(WeekBarReviews weekBarReviews) {
        boolean isEnableEditShiftRequirements = true;
        if (weekBarReviews != null) {
            //Editing is disabled when any employee has no duty requests or has a request with status 0
            if (weekBarReviews.getEmployeeDuties() != null) {
                // The do-while walks one employee's requests. Running out of requests jumps to the
                // next employee, while a status of 0 ends the loop and falls through to turn
                // editing off. An empty list passes, but a null list skips the loop and turns
                // editing off. Example: statuses [2, 1] and [] keep editing on; adding [1, 0]
                // turns it off at the 0.
                loopLabel:
                for (EmployeeDuties employeeDuties : weekBarReviews.getEmployeeDuties()) {
                    if (employeeDuties.getDutyRequests() != null) {
                        Iterator<DutyRequest> dutyRequestIterator = employeeDuties.getDutyRequests().iterator();
                        do {
                            if (!dutyRequestIterator.hasNext()) {
                                continue loopLabel;
                            }
                        } while (dutyRequestIterator.next().getStatus() != 0);
                    }
                    // Reached only for a null request list or a request with status 0; one such
                    // employee is enough to end the scan.
                    isEnableEditShiftRequirements = false;
                    break;
                }
            }
        } else {
            isEnableEditShiftRequirements = false;
        }
        return isEnableEditShiftRequirements;
    }

}
