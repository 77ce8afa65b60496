/*
 * Keeps a schedule's shift categories in the local greenDAO store in step with the server, and
 * builds the flat list of entries that shows shifts under their categories. The get, create,
 * update and delete API methods each return a LiveData that holds loading at first. On a usable
 * reply, each hands the returned category list to dbSyncScheduleShiftCategories, which replaces
 * every stored category of that schedule through dbAsyncCallInTx and then posts success or error.
 * Network failures, non-2xx replies and empty bodies all end in the callback's onFailure, which
 * posts an error. The read path, dbGetAllWeekShiftEntriesByScheduleStartEndDates, turns the
 * schedule's dates into an id and merges week shifts and categories into one ordered list of
 * ShiftTemplateEntry items.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ScheduleShiftCategory.BlendReqScheduleCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ScheduleShiftCategory.BlendResScheduleShiftCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.ReviewAndPublishRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityScheduleShiftCategory;
import net.obdanor.template.database.EntityScheduleShiftCategoryDao;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.WeekShift;
import net.obdanor.template.database.WeekShiftDao;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Singleton repository. The application and daoSession fields it uses come from
 * ReviewAndPublishRepository through the super constructor. The Retrofit interface is also kept
 * here for the category endpoints.
 */
public class ScheduleShiftCategoryRepository extends ReviewAndPublishRepository {
    private static final String TAG = ScheduleShiftCategoryRepository.class.getSimpleName();

    private final APIInterfaceBlend apiInterfaceBlend;
    private static ScheduleShiftCategoryRepository INSTANCE;
    public static ScheduleShiftCategoryRepository getInstance(
            Application application,
            SharedPrefs sharedPrefs,
            DaoSession daoSession,
            APIInterfaceBlend apiInterfaceBlend) {
        // Double-checked locking. The outer null test skips the lock once an instance exists, and
        // the inner one stops two threads that both saw null from building two instances.
        // Arguments passed after the first call are ignored, so the first caller's session and API
        // interface stay in use for the life of the process.
        if (INSTANCE == null) {
            synchronized (ScheduleShiftCategoryRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ScheduleShiftCategoryRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }
    private ScheduleShiftCategoryRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession, apiInterfaceBlend);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    // Get All Schedule Shift Categories from API
    public LiveData<Resource<BlendResponse>> apiGetAllScheduleShiftCategories(Long scheduleId) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Loading is set synchronously, so an observer attached right after the call sees it
        // before the reply arrives. Because LiveData.setValue is used, the method must be called
        // on the main thread.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // The request is enqueued asynchronously and the method returns at once. Headers are built
        // fresh for each call, and scheduleId picks the schedule whose categories are fetched.
        apiInterfaceBlend.getAllScheduleShiftCategories(getHeadersMapForAuthorizedAPIs(), scheduleId).enqueue(new Callback<BlendResponse<List<BlendResScheduleShiftCategory>>>() {
            @Override
            public void onResponse(@NonNull Call<BlendResponse<List<BlendResScheduleShiftCategory>>> call, @NonNull Response<BlendResponse<List<BlendResScheduleShiftCategory>>> response) {
                // Only a 2xx reply with a body and a non-null results list is stored. A 2xx reply
                // with null results, and every other status, is turned into a failure by calling
                // onFailure directly, so all errors share one path.
                if (response.isSuccessful() && response.body() != null) {
                    // success!!
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResponse<List<BlendResScheduleShiftCategory>> blendResponse = response.body();
                    if (blendResponse.getResults() != null) {
                        // The LiveData is passed on so that the DB sync, not this callback, posts
                        // the final success or error once the rows are written.
                        dbSyncScheduleShiftCategories(blendResponse, scheduleId, result);
                    } else {
                        // the response is successful but the body is empty!!
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    // error!!
                    onFailure(call, new retrofit2.HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<BlendResponse<List<BlendResScheduleShiftCategory>>> call, @NonNull Throwable throwable) {
                // Reached from Retrofit and from onResponse above. The message therefore comes
                // from the transport error, from the HttpException for the status, or from the
                // null-results text. The error data is a BlendResponse carrying the throwable with
                // a count of 0.
                result.setValue(Resource.error(throwable.getLocalizedMessage(), new BlendResponse(throwable, 0, throwable.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + throwable.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(throwable);
            }
        });

        return result;
    }

    // Create Schedule Shift Category using API
    public LiveData<Resource<BlendResponse>> apiPostCreateScheduleCategory(BlendReqScheduleCategory blendReqScheduleCategory, Long scheduleId, String startDate, String endDate) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // The create endpoint replies with a bare list of the schedule's categories and no
        // BlendResponse envelope. Any 2xx reply with a body goes to the shared sync, even an empty
        // list, and that leaves the schedule with no stored categories.
        apiInterfaceBlend.postCreateScheduleCategory(getHeadersMapForAuthorizedAPIs(), scheduleId, blendReqScheduleCategory).
                enqueue(new Callback<List<BlendResScheduleShiftCategory>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<BlendResScheduleShiftCategory>> call, @NonNull Response<List<BlendResScheduleShiftCategory>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // success!!
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                            List<BlendResScheduleShiftCategory> apiScheduleShiftCategories = response.body();
                            // The body is wrapped with its size as the count. For example, a reply
                            // of 3 categories becomes (list, 3, message), and the success posted
                            // after the sync also reports 3.
                            BlendResponse<List<BlendResScheduleShiftCategory>> blendResponse = new BlendResponse(apiScheduleShiftCategories, apiScheduleShiftCategories.size(), "API Data Retrieved Success");
                            dbSyncScheduleShiftCategories(blendResponse, scheduleId, result);
                        } else {
                            // error!!
                            onFailure(call, new retrofit2.HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<BlendResScheduleShiftCategory>> call, @NonNull Throwable throwable) {
                        result.setValue(Resource.error(throwable.getLocalizedMessage(), new BlendResponse(throwable, 0, throwable.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + throwable.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(throwable);
                    }
                });

        return result;
    }

    // Update Schedule Shift Category using API
    public LiveData<Resource<BlendResponse>> apiPutUpdateScheduleCategory(BlendReqScheduleCategory blendReqScheduleCategory, Long scheduleId, String startDate, String endDate) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Same flow as create, against the update endpoint. The list this endpoint returns
        // replaces every stored category of scheduleId.
        apiInterfaceBlend.postUpdateScheduleCategory(getHeadersMapForAuthorizedAPIs(), scheduleId, blendReqScheduleCategory).
                enqueue(new Callback<List<BlendResScheduleShiftCategory>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<BlendResScheduleShiftCategory>> call, @NonNull Response<List<BlendResScheduleShiftCategory>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // success!!
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                            List<BlendResScheduleShiftCategory> apiScheduleShiftCategories = response.body();
                            BlendResponse<List<BlendResScheduleShiftCategory>> blendResponse = new BlendResponse(apiScheduleShiftCategories, apiScheduleShiftCategories.size(), "API Data Retrieved Success");
                            dbSyncScheduleShiftCategories(blendResponse, scheduleId, result);
                        } else {
                            // error!!
                            onFailure(call, new retrofit2.HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<BlendResScheduleShiftCategory>> call, @NonNull Throwable throwable) {
                        result.setValue(Resource.error(throwable.getLocalizedMessage(), new BlendResponse(throwable, 0, throwable.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + throwable.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(throwable);
                    }
                });

        return result;
    }

    // Delete Schedule Shift Category using API
    public LiveData<Resource<BlendResponse>> apiDeleteScheduleCategory(BlendReqScheduleCategory blendReqScheduleCategory, Long scheduleId, String startDate, String endDate) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Same flow as create and update. The returned list becomes the whole stored set, so any
        // category missing from it is removed locally by the delete-then-insert in
        // dbSaveAsyncEntityScheduleShiftCategories.
        apiInterfaceBlend.postDeleteScheduleCategory(getHeadersMapForAuthorizedAPIs(), scheduleId, blendReqScheduleCategory).
                enqueue(new Callback<List<BlendResScheduleShiftCategory>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<BlendResScheduleShiftCategory>> call, @NonNull Response<List<BlendResScheduleShiftCategory>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // success!!
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                            List<BlendResScheduleShiftCategory> apiScheduleShiftCategories = response.body();
                            BlendResponse<List<BlendResScheduleShiftCategory>> blendResponse = new BlendResponse(apiScheduleShiftCategories, apiScheduleShiftCategories.size(), "API Data Retrieved Success");
                            dbSyncScheduleShiftCategories(blendResponse, scheduleId, result);
                        } else {
                            // error!!
                            onFailure(call, new retrofit2.HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<BlendResScheduleShiftCategory>> call, @NonNull Throwable throwable) {
                        result.setValue(Resource.error(throwable.getLocalizedMessage(), new BlendResponse(throwable, 0, throwable.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + throwable.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(throwable);
                    }
                });

        return result;
    }

    // Get All Week Entries by ScheduleStartEndDates from DB. This will populate both WeekShifts and the Categories
    public LiveData<Resource<BlendResponse>> dbGetAllWeekShiftEntriesByScheduleStartEndDates(String scheduleStartDate, String scheduleEndDate) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Loading is set at once with DataSource.DATABASE. The query runs through dbAsyncCallInTx,
        // so this method returns before any rows are read.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

        try {
            dbGetAsyncScheduleShiftCategoryEntries(scheduleStartDate, scheduleEndDate, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // A null result means the Callable in dbGetAsyncScheduleShiftCategoryEntries
                    // caught an exception and returned null. An empty list is still a success,
                    // with a count of 0.
                    Object result1 = operation.getResult();
                    if (result1 != null) {
                        List<ShiftTemplateEntry> shiftTemplateEntryList = (List<ShiftTemplateEntry>) result1;
                        // postValue is used rather than setValue because this listener is not
                        // guaranteed to run on the main thread.
                        result.postValue(Resource.success(new BlendResponse(shiftTemplateEntryList, shiftTemplateEntryList.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        // the DB query failed
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the async operation reach this point. They
            // arrive on the calling thread, so setValue is used.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - "+e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }

        return result;

    }

    /**
     * Shared tail of every API method. It stores the categories in response.getResults() under
     * scheduleId and reports on result, keeping DataSource.NETWORK because the data came from the
     * server. The synchronized modifier lets only one thread at a time into this or the other
     * synchronized db methods of the instance.
     */
    protected synchronized void dbSyncScheduleShiftCategories(BlendResponse response, Long scheduleId, MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            List<BlendResScheduleShiftCategory> apiScheduleShiftCategories = (List<BlendResScheduleShiftCategory>) response.getResults();

            dbSaveAsyncEntityScheduleShiftCategories(apiScheduleShiftCategories, scheduleId, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The Boolean is the return value of the Callable in
                    // dbSaveAsyncEntityScheduleShiftCategories. On success the count is the number
                    // of categories received, not a count read back from the DB; for example, 4
                    // when the server sent 4.
                    Boolean dbSaved = (Boolean) operation.getResult();
                    if (dbSaved) {
                        // success
                        result.postValue(Resource.success(new BlendResponse(dbSaved, apiScheduleShiftCategories.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        // error
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(dbSaved, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while handing the save to dbAsyncCallInTx. Errors
            // inside the save reach the listener as false.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - "+e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Replaces a schedule's categories. It first deletes every stored category with this
     * scheduleId, then inserts one row per API item, so categories the server no longer returns
     * are dropped. The Callable's true or false becomes operation.getResult() for the listener.
     * Each row goes through dbSaveEntityScheduleShiftCategory, which returns null on its own
     * errors instead of throwing, so only an exception escaping the loop yields false. A null list
     * is one such case.
     */
    private synchronized void dbSaveAsyncEntityScheduleShiftCategories(List<BlendResScheduleShiftCategory> apiScheduleShiftCategories, Long scheduleId, AsyncOperationListener operationListener) {
        dbAsyncCallInTx(operationListener, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    dbDeleteEntityScheduleShiftCategoriesByScheduleId(scheduleId);
                    List<EntityScheduleShiftCategory> entityScheduleShiftCategories = new ArrayList<>();
                    for (BlendResScheduleShiftCategory apiScheduleShiftCategory : apiScheduleShiftCategories) {
                        EntityScheduleShiftCategory entityScheduleShiftCategory = dbSaveEntityScheduleShiftCategory(apiScheduleShiftCategory, scheduleId);
                        entityScheduleShiftCategories.add(entityScheduleShiftCategory);
                    }
                    return true;

                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    private synchronized EntityScheduleShiftCategory dbSaveEntityScheduleShiftCategory(BlendResScheduleShiftCategory blendResScheduleShiftCategory, Long scheduleId) {
        try {
            EntityScheduleShiftCategory entityScheduleShiftCategory = new EntityScheduleShiftCategory();
            entityScheduleShiftCategory.setId(blendResScheduleShiftCategory.getId());
            // A missing orderId is stored as -1, the value the read path queries as uncategorized.
            // For example, orderId null gives -1 and orderId 2 gives 2.
            entityScheduleShiftCategory.setOrderId(blendResScheduleShiftCategory.getOrderId() != null ? blendResScheduleShiftCategory.getOrderId().intValue() : -1);
            entityScheduleShiftCategory.setName(blendResScheduleShiftCategory.getName());
            // scheduleId comes from the caller, not the API item, so every row lands under the
            // schedule that was requested.
            entityScheduleShiftCategory.setScheduleId(scheduleId);
            entityScheduleShiftCategory.setCreated_date(DateUtils.getDate(blendResScheduleShiftCategory.getCreated_date()));
            entityScheduleShiftCategory.setLast_update(DateUtils.getDate(blendResScheduleShiftCategory.getLast_update()));

            // finally insert or replace
            daoSession.getEntityScheduleShiftCategoryDao().insertOrReplace(entityScheduleShiftCategory);

            // After each insert, daoSession.clear() empties greenDAO's identity-scope cache. Later
            // queries then build fresh entity objects instead of returning cached ones, including
            // any left behind by the bulk delete.
            daoSession.clear();
            return entityScheduleShiftCategory;

        } catch (Exception e) {
            // Any failure, from date conversion to the insert, returns null instead of throwing,
            // so the caller's loop moves on to the next item.
            return null;
        }
    }

    /**
     * Builds the render order for one schedule. Uncategorized week shifts and uncategorized
     * category dividers come first; then each arranged category follows as a divider with its own
     * week shifts after it. Week shifts with category id -1 count as uncategorized, and so do
     * categories with orderId -1.
     */
    private synchronized void dbGetAsyncScheduleShiftCategoryEntries(String scheduleStartDate, String scheduleEndDate, AsyncOperationListener operationListener) {

        dbAsyncCallInTx(operationListener, new Callable<List<ShiftTemplateEntry>>() {
            @Override
            public List<ShiftTemplateEntry> call() {
                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);

                    // get the Schedule_id
                    Long scheduleId = Schedule.getScheduleIdByStartEndDates(scheduleStartDate, scheduleEndDate);

                    // Get All Week Shifts which have Category: Uncategorized
                    List<WeekShift> weekShiftsUncategorized = dbGetWeekShiftsByScheduleShiftCategoryID(scheduleId, (long) -1);
                    // Get All Uncategorized Shift Categories
                    List<EntityScheduleShiftCategory> shiftCategoriesUncategorized = dbGetEntityScheduleShiftCategoriesByOrderID(scheduleId, -1);
                    // Get All... Arranged Categories
                    List<EntityScheduleShiftCategory> shiftCategoriesArranged = dbGetAllArrangedEntityScheduleShiftCategories(scheduleId);

                    List<ShiftTemplateEntry> shiftTemplateEntryList = new ArrayList<>();
                    // add ShiftTemplate Entries
                    if (weekShiftsUncategorized != null && weekShiftsUncategorized.size() > 0) {
                        for (WeekShift weekShift : weekShiftsUncategorized) {
                            ShiftTemplateEntry ste = new ShiftTemplateEntry(weekShift, WeekShift.class, ShiftTemplateEntry.ShiftTemplateType.Shift_Template);

                            // need to set the name for the week shift entry
                            ste.name = weekShift.getShiftName();
                            shiftTemplateEntryList.add(ste);
                        }
                    }
                    // add Divider Entries [for Shift Categories Uncategorized]
                    if (shiftCategoriesUncategorized != null && shiftCategoriesUncategorized.size() > 0) {
                        for (EntityScheduleShiftCategory scheduleShiftCategory : shiftCategoriesUncategorized) {
                            ShiftTemplateEntry ste = new ShiftTemplateEntry(scheduleShiftCategory, EntityScheduleShiftCategory.class, ShiftTemplateEntry.ShiftTemplateType.Divider);

                            // need to set the Id & Name for the Categories Entry
                            ste.id = scheduleShiftCategory.getId();
                            ste.name = scheduleShiftCategory.getName();
                            // Only divider entries copy dates from the category here, so
                            // lastUpdateDate for shift entries is whatever the ShiftTemplateEntry
                            // constructor leaves in it.
                            ste.creationDate = scheduleShiftCategory.getCreated_date();
                            ste.lastUpdateDate = scheduleShiftCategory.getLast_update();
                            shiftTemplateEntryList.add(ste);
                        }
                    }
                    // Sort the entries collected so far by LastUpdateDate DESC
                    if (weekShiftsUncategorized != null && weekShiftsUncategorized.size() > 0 && shiftCategoriesUncategorized != null && shiftCategoriesUncategorized.size() > 0) {
                        Collections.sort(shiftTemplateEntryList, new Comparator<ShiftTemplateEntry>() {
                            @Override
                            public int compare(ShiftTemplateEntry x, ShiftTemplateEntry y) {
                                // The arguments are swapped to sort in descending order. With
                                // x=100 and y=200, Long.compare(200, 100) is above 0, so x goes
                                // after y and the newer entry comes first.
                                return Long.compare(y.lastUpdateDate, x.lastUpdateDate);
                            }
                        });
                    }

                    // Now check if there is Shift Categories ARRANGED
                    if (shiftCategoriesArranged != null && shiftCategoriesArranged.size() > 0) {
                        for (EntityScheduleShiftCategory scheduleShiftCategory : shiftCategoriesArranged) {
                            // first insert the Divider
                            ShiftTemplateEntry ste = new ShiftTemplateEntry(scheduleShiftCategory, EntityScheduleShiftCategory.class, ShiftTemplateEntry.ShiftTemplateType.Divider);

                            // need to set the Id & Name for the Categories Entry
                            ste.id = scheduleShiftCategory.getId();
                            ste.name = scheduleShiftCategory.getName();
                            ste.creationDate = scheduleShiftCategory.getCreated_date();
                            ste.lastUpdateDate = scheduleShiftCategory.getLast_update();
                            shiftTemplateEntryList.add(ste);

                            // now fetch Sub Shift which belong to this Category
                            List<WeekShift> weekShiftsByCategory = dbGetWeekShiftsByScheduleShiftCategoryID(scheduleId, scheduleShiftCategory.getId());

                            // now insert all sub shifts
                            if (weekShiftsByCategory != null && weekShiftsByCategory.size() > 0) {
                                for (WeekShift weekShift : weekShiftsByCategory) {
                                    ShiftTemplateEntry subShiftTE = new ShiftTemplateEntry(weekShift, WeekShift.class, ShiftTemplateEntry.ShiftTemplateType.Shift_Template);

                                    // need to set the name for the week shift entry
                                    subShiftTE.name = weekShift.getShiftName();
                                    shiftTemplateEntryList.add(subShiftTE);
                                }
                            }


                        }
                    }

                    return shiftTemplateEntryList;

                } catch (Exception e) {
                    // Any exception while building the list returns null, which the listener in
                    // dbGetAllWeekShiftEntriesByScheduleStartEndDates reports as a DB error.
                    return null;
                }
            }
        });
    }

    /**
     * Returns the schedule's shifts that have the given category id, sorted by OrderId ascending;
     * -1 selects uncategorized shifts. If the query throws, the result is null rather than an
     * empty list, so callers check both.
     */
    public List<WeekShift> dbGetWeekShiftsByScheduleShiftCategoryID(Long scheduleId, Long scheduleShiftCategoryId) {

        try {
            return daoSession.getWeekShiftDao()
                    .queryBuilder()
                    .where(WeekShiftDao.Properties.Schedule_shift_categoryId.eq(scheduleShiftCategoryId),
                            WeekShiftDao.Properties.ScheduleId.eq(scheduleId))
                    .orderAsc(WeekShiftDao.Properties.OrderId)
                    .list();
        } catch (Exception ignored) {
            return null;
        }
    }
    /**
     * Returns the schedule's shifts that have Is_temporary true and Day_view_edited false, sorted
     * by OrderId ascending. Returns null if the query throws.
     */
    public List<WeekShift> dbGetWeekTemporaryShiftsNotEditedByScheduleId(Long scheduleId) {

        try {
            return daoSession.getWeekShiftDao()
                    .queryBuilder()
                    .where(WeekShiftDao.Properties.ScheduleId.eq(scheduleId),
                            WeekShiftDao.Properties.Is_temporary.eq(true),
                            WeekShiftDao.Properties.Day_view_edited.eq(false))
                    .orderAsc(WeekShiftDao.Properties.OrderId)
                    .list();
        } catch (Exception ignored) {
            return null;
        }
    }
    /**
     * Returns the schedule's categories with exactly this orderId; -1 is the value stored for
     * categories that arrived without one. The query sets no ordering, so it does not define the
     * row order. Returns null if the query throws.
     */
    public List<EntityScheduleShiftCategory> dbGetEntityScheduleShiftCategoriesByOrderID(Long scheduleId, int orderId) {

        try {
            return daoSession.getEntityScheduleShiftCategoryDao()
                    .queryBuilder()
                    .where(EntityScheduleShiftCategoryDao.Properties.OrderId.eq(orderId),
                            EntityScheduleShiftCategoryDao.Properties.ScheduleId.eq(scheduleId))
                    .list();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Deletes every stored category of the schedule in one bulk delete.
     * executeDeleteWithoutDetachingEntities leaves already-loaded entities in the session's
     * identity scope. Errors return false rather than throwing.
     */
    public boolean dbDeleteEntityScheduleShiftCategoriesByScheduleId(Long scheduleId) {
        try {
            daoSession.getEntityScheduleShiftCategoryDao()
                    .queryBuilder()
                    .where(EntityScheduleShiftCategoryDao.Properties.ScheduleId.eq(scheduleId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            return true;

        } catch (Exception ignored) {
            return false;
        }
    }
}
