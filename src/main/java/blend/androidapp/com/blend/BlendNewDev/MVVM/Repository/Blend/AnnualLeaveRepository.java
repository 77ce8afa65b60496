/*
 * Fetches annual-leave data from the Blend API through Retrofit and turns each reply into a
 * LiveData Resource that the caller observes. Each api method first publishes a loading state and
 * then enqueues the call. A successful body goes to a dbSync method, while failed or empty
 * responses go straight to an error state. The two filter requests (manager and employee) build
 * list rows for rendering in a background operation. The totals request rewrites the stored
 * taken-leave table, one row per employee and year, through the shared DaoSession, and an
 * AsyncOperationListener posts success or error to the same MediatorLiveData that was returned
 * earlier.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.AnnualLeave.FilterAnnualLeaveAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendReqFilterAnnualLeave;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendResAnnualLeaveDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendResFilterAnnualLeave;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendResTotalAnnualLeave;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnualLeave.FilterAnnualLeaveEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnualLeave.FilterAnnualLeaveTakenDaysEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityTotalTakenAnnualLeave;
import net.obdanor.template.database.EntityTotalTakenAnnualLeaveDao;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Single repository instance for the app; application, daoSession and the auth header map used
 * below are inherited from BaseRepository.
 */
public class AnnualLeaveRepository extends BaseRepository {

    private static final String TAG = "AnnualLeaveRepository";

    /**
     * Created lazily by getInstance and then reused; once it exists, every later getInstance call
     * returns it and ignores the arguments it is given.
     */
    private static AnnualLeaveRepository INSTANCE;

    private final APIInterfaceBlend apiInterfaceBlend;

    public static AnnualLeaveRepository getInstance(Application application,
                                                    SharedPrefs sharedPrefs,
                                                    DaoSession daoSession,
                                                    APIInterfaceBlend apiInterfaceBlend) {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each building their own repository.
        if (INSTANCE == null) {
            synchronized (AnnualLeaveRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnnualLeaveRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }

        return INSTANCE;
    }

    private AnnualLeaveRepository(Application application,
                                  SharedPrefs sharedPrefs,
                                  DaoSession daoSession,
                                  APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        // Only the Retrofit service is kept here; the other dependencies go to BaseRepository.
        this.apiInterfaceBlend = apiInterfaceBlend;
    }


    //====================================================================================//
    //-----------------          API Request for a Manager              -----------------//
    //--------------------------------------------------------------------------------- -//
    public LiveData<Resource<BlendResponse>> apiPostFilterAnnualLeavesForManager(BlendReqFilterAnnualLeave annualLeaveRequest) {

        // Returned to the caller at once; every later state change (loading, success, error) is
        // pushed into this one object, so observers see the whole lifecycle of the request.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Init Loading State with local blend response since the processed data will come later
        BlendResponse localResponse = new BlendResponse<>();
        // setValue requires the main thread, so callers must invoke this method from it.
        result.setValue(Resource.loading(localResponse, Resource.DataSource.NETWORK));

        // Call endpoint
        Call<BlendResFilterAnnualLeave> blendFilterAnnualLeaveCall =
                apiInterfaceBlend.postFilterAnnualLeavesForManager(
                        getHeadersMapForAuthorizedAPIs(),
                        annualLeaveRequest);

        // enqueue runs the request off the calling thread; Retrofit on Android delivers onResponse
        // and onFailure on the main thread, which is why they can use setValue.
        blendFilterAnnualLeaveCall.enqueue(new Callback<BlendResFilterAnnualLeave>() {
            @Override
            public void onResponse(@NonNull Call<BlendResFilterAnnualLeave> call,
                                   @NonNull Response<BlendResFilterAnnualLeave> response) {

                // A 2xx status with a null body is treated as a failure too, so dbSyncAnnualLeaves
                // never receives null.
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResFilterAnnualLeave annualLeaves =
                            response.body();

                    // Since we received success let's build the rendering entries in the
                    // background and update our vm statuses
                    dbSyncAnnualLeaves(annualLeaves, result);

                } else {
                    // Non-success responses reuse onFailure by wrapping the response in an
                    // HttpException, so HTTP errors and transport failures produce the same error
                    // Resource.
                    onFailure(call, new HttpException(response));
                }

            }

            @Override
            public void onFailure(@NonNull Call<BlendResFilterAnnualLeave> call,
                                  @NonNull Throwable error) {

                // The error Resource carries a BlendResponse holding the Throwable with status 0L,
                // the same status the database failure paths use.
                result.setValue(Resource.error(
                        error.getLocalizedMessage(),
                        new BlendResponse<>(
                                error,
                                0L,
                                error.getMessage()),
                        Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + error.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(error);

            }
        });

        // At this point the LiveData still shows loading; the network callback and later the async
        // database operation replace that state.
        return result;
    }


    //====================================================================================//
    //-----------------          API Request for an Employee              ----------------//
    //--------------------------------------------------------------------------------- -//
    public LiveData<Resource<BlendResponse>> apiPostFilterAnnualLeavesForEmployee(BlendReqFilterAnnualLeave annualLeaveRequest) {

        // Same flow as the manager request; only the endpoint differs, and both feed
        // dbSyncAnnualLeaves, so the rendered rows have the same shape.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Init Loading State with local blend response since the processed data will come later
        BlendResponse localResponse = new BlendResponse<>();
        result.setValue(Resource.loading(localResponse, Resource.DataSource.NETWORK));

        // Call endpoint
        Call<BlendResFilterAnnualLeave> blendFilterAnnualLeaveCall =
                apiInterfaceBlend.postFilterAnnualLeavesForEmployee(
                        getHeadersMapForAuthorizedAPIs(),
                        annualLeaveRequest);

        blendFilterAnnualLeaveCall.enqueue(new Callback<BlendResFilterAnnualLeave>() {
            @Override
            public void onResponse(@NonNull Call<BlendResFilterAnnualLeave> call,
                                   @NonNull Response<BlendResFilterAnnualLeave> response) {

                // As in the manager request, a success status with a null body falls through to
                // the failure branch.
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResFilterAnnualLeave annualLeaves =
                            response.body();

                    // Since we received success let's build the rendering entries in the
                    // background and update our vm statuses
                    dbSyncAnnualLeaves(annualLeaves, result);

                } else {
                    // Wrapping the response keeps HTTP errors on the same error path as transport
                    // failures.
                    onFailure(call, new HttpException(response));
                }

            }

            @Override
            public void onFailure(@NonNull Call<BlendResFilterAnnualLeave> call,
                                  @NonNull Throwable error) {

                result.setValue(Resource.error(
                        error.getLocalizedMessage(),
                        new BlendResponse<>(
                                error,
                                0L,
                                error.getMessage()),
                        Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + error.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(error);

            }
        });

        return result;
    }


    //====================================================================================//
    //--------------   API Request Get list of all total taken annual leaves   ---------- //
    //--------------------------------------------------------------------------------- -//
    public LiveData<Resource<BlendResponse>> apiGetAllTotalAnnualLeaves() {

        // Here the body is a list of per-employee, per-year totals, and success means they were
        // written to the database rather than turned into rows.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Init Loading State with local blend response since DB data will come later
        BlendResponse localResponse = new BlendResponse<>();
        result.setValue(Resource.loading(localResponse, Resource.DataSource.NETWORK));

        // Call endpoint
        Call<List<BlendResTotalAnnualLeave>> blendTotalAnnualLeavesCall =
                apiInterfaceBlend.getAllTotalAnnualLeaves(getHeadersMapForAuthorizedAPIs());

        blendTotalAnnualLeavesCall.enqueue(new Callback<List<BlendResTotalAnnualLeave>>() {
            @Override
            public void onResponse(@NonNull Call<List<BlendResTotalAnnualLeave>> call,
                                   @NonNull Response<List<BlendResTotalAnnualLeave>> response) {

                // An empty list still counts as success and reaches dbSyncTotalAnnualLeaves, which
                // then resets all stored totals to zero without adding any.
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    List<BlendResTotalAnnualLeave> totalAnnualLeaves = response.body();

                    // Since we received success let's update our vm statuses and save records into
                    // database, so let's do it
                    dbSyncTotalAnnualLeaves(totalAnnualLeaves, result);

                } else {
                    onFailure(call, new HttpException(response));
                }

            }

            @Override
            public void onFailure(@NonNull Call<List<BlendResTotalAnnualLeave>> call,
                                  @NonNull Throwable error) {

                result.setValue(Resource.error(
                        error.getLocalizedMessage(),
                        new BlendResponse<>(
                                error,
                                0L,
                                error.getMessage()),
                        Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + error.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(error);

            }
        });

        return result;
    }

    //--------------------------------------------------------------------------------- -//

    private synchronized void dbSyncAnnualLeaves(BlendResFilterAnnualLeave apiAnnualLeaves,
                                                 final MediatorLiveData<Resource<BlendResponse>> resultResource) {
        // Bridges the background build and the LiveData. The listener runs when the async
        // operation finishes, and a null result, which the builder returns on any exception,
        // becomes an error Resource.
        try {

            dbSaveAsyncAnnualLeaves(apiAnnualLeaves,
                    new AsyncOperationListener() {
                        @Override
                        public void onAsyncOperationCompleted(AsyncOperation operation) {
                            // Check the operation returned data to inform user if
                            // operation finished successfully or not
                            FilterAnnualLeaveTakenDaysEntry map = (FilterAnnualLeaveTakenDaysEntry)
                                    operation.getResult();

                            // map holds the built rows plus the vacation taken days; the success
                            // Resource wraps it with status 1L, so the observer reads the entries
                            // from the BlendResponse data.
                            if (map != null) {
                                BlendResponse localResponse =
                                        new BlendResponse<>(map, 1L, "DB Synced Success");
                                // postValue is used because the listener can be called from the
                                // async worker thread rather than the main thread.
                                resultResource.postValue(Resource.success(
                                        localResponse,
                                        Resource.DataSource.NETWORK));

                            } else {
                                // The failure response carries null data and status 0L, so
                                // observers must check the Resource status before reading data.
                                BlendResponse localResponse = new BlendResponse<>(null,
                                        0L, "DB Synced Failed");
                                resultResource.postValue(Resource.error(
                                        "DB Synced Failed",
                                        localResponse,
                                        Resource.DataSource.NETWORK));
                            }
                        }
                    });

        } catch (Exception exc) {
            // Since an exception was thrown (something went wrong) let's update user with this
            // error so he understand that we have a problem with the database and the final result
            // will be that we will return to him error resource
            BlendResponse localResponse = new BlendResponse<>(null,
                    0L,
                    "DB Synced Failed - " + exc.getLocalizedMessage());

            // setValue fits here because this catch runs synchronously inside onResponse, on the
            // callback's thread. It covers failures while scheduling the operation; failures
            // inside it arrive as a null result instead.
            resultResource.setValue(Resource.error(
                    "DB Synced Failed",
                    localResponse,
                    Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSyncTotalAnnualLeaves(List<BlendResTotalAnnualLeave> apiTotalAnnualLeaves,
                                                      final MediatorLiveData<Resource<BlendResponse>> resultResource) {
        try {

            dbSaveAsyncTotalAnnualLeaves(apiTotalAnnualLeaves,
                    new AsyncOperationListener() {
                        @Override
                        public void onAsyncOperationCompleted(AsyncOperation operation) {
                            // Check the operation returned data to inform user if
                            // operation finished successfully or not
                            Boolean mapNotificationSynced = (Boolean) operation.getResult();

                            // The callable returns false rather than throwing on failure, and a
                            // null result also counts as failure, so only an explicit true leads
                            // to success.
                            if (mapNotificationSynced != null && mapNotificationSynced) {
                                BlendResponse localResponse =
                                        new BlendResponse<>(mapNotificationSynced, 1L, "DB Synced Success");
                                resultResource.postValue(Resource.success(
                                        localResponse,
                                        Resource.DataSource.NETWORK));

                            } else {
                                BlendResponse localResponse = new BlendResponse<>(null,
                                        0L, "DB Synced Failed");
                                resultResource.postValue(Resource.error(
                                        "DB Synced Failed",
                                        localResponse,
                                        Resource.DataSource.NETWORK));
                            }
                        }
                    });

        } catch (Exception exc) {
            // Since an exception was thrown (something went wrong) let's update user with this
            // error so he understand that we have a problem with the database and the final result
            // will be that we will return to him error resource
            BlendResponse localResponse = new BlendResponse<>(null,
                    0L,
                    "DB Synced Failed - " + exc.getLocalizedMessage());

            // Like the catch in dbSyncAnnualLeaves, this only catches errors raised while
            // scheduling, from within onResponse.
            resultResource.setValue(Resource.error(
                    "DB Synced Failed",
                    localResponse,
                    Resource.DataSource.NETWORK));
        }
    }

    //====================================================================================//
    //           Build Annual Leave Entries Asynchronously Helper Method                  //
    //--------------------------------------------------------------------------------- -//
    private synchronized void dbSaveAsyncAnnualLeaves(final BlendResFilterAnnualLeave apiAnnualLeaves,
                                                      final AsyncOperationListener asyncOperationListener) {

        // Get async session
        dbAsyncCallInTx(asyncOperationListener, new Callable<FilterAnnualLeaveTakenDaysEntry>() {
            // Runs inside the async operation; its return value becomes operation.getResult() for
            // the listener in dbSyncAnnualLeaves.
            @Override
            public FilterAnnualLeaveTakenDaysEntry call() {

                try {

                    // A null request list makes the loop throw, which the catch turns into a null
                    // result and so an error Resource; an empty list yields an entry with no rows
                    // and still succeeds.
                    List<BlendResAnnualLeaveDutyRequest> apiAnnualLeaveList = apiAnnualLeaves.getAnnualLeaveDutyRequests();
                    int vacationTakenDays = apiAnnualLeaves.getVacation_taken_days();

                    List<FilterAnnualLeaveEntry> filterAnnualLeaveEntryList = new ArrayList<>();

                    for (BlendResAnnualLeaveDutyRequest annualLeave : apiAnnualLeaveList) {

                        // Each date gets its own Calendar, so shifting the return date below
                        // leaves the working date untouched.
                        Calendar workingDateCalendar = CalendarUtils.getCalendarForStartDate(annualLeave.getWorking_date());
                        Calendar returnDateCalendar = CalendarUtils.getCalendarForStartDate(annualLeave.getReturn_date());
                        // The last leave day is the day before the return date
                        returnDateCalendar.add(Calendar.DAY_OF_WEEK, (-1));

                        // Example: a working date of 3 Mar and a return date of 10 Mar give a from
                        // date of the 3rd and a to date of the 9th. Calendar.add with DAY_OF_WEEK
                        // moves by one day, just as DAY_OF_MONTH would, and crosses month ends as
                        // needed.
                        String workingDateString = CalUtils.getDateFormat_dd_MMM_yyy(application, workingDateCalendar);
                        // The weekday names come from the same calendars as the date strings, so
                        // each day name always matches its date.
                        String workingDateDay = CalUtils.getDateFormat_EEEE(application, workingDateCalendar);

                        String returnDateString = CalUtils.getDateFormat_dd_MMM_yyy(application, returnDateCalendar);
                        String returnDateDay = CalUtils.getDateFormat_EEEE(application, returnDateCalendar);


                        // Every row is typed APPROVED and bound to the approved view holder and
                        // list_item_filter_annual_leave layout, whichever endpoint the data came
                        // from.
                        FilterAnnualLeaveEntry<BlendResAnnualLeaveDutyRequest> annualLeaveEntry =
                                new FilterAnnualLeaveEntry<>(annualLeave, BlendResAnnualLeaveDutyRequest.class,
                                        FilterAnnualLeaveEntry.FilterAnnualLeaveType.FILTER_ANNUAL_LEAVE_TYPE_APPROVED);
                        annualLeaveEntry.setLayoutIdWithHolder(R.layout.list_item_filter_annual_leave,
                                FilterAnnualLeaveAdapter.FilterAnnualLeaveApprovedViewHolder.class);

                        // The day count comes straight from the server's duration_days and is not
                        // derived from the two dates, so it can differ from the span shown.
                        annualLeaveEntry.setAnnualLeaveDays(annualLeave.getDuration_days());

                        annualLeaveEntry.setAnnualLeaveFromDateString(workingDateString);
                        annualLeaveEntry.setAnnualLeaveFromDayString(workingDateDay);

                        annualLeaveEntry.setAnnualLeaveToDateString(returnDateString);
                        annualLeaveEntry.setAnnualLeaveTolDayString(returnDateDay);

                        filterAnnualLeaveEntryList.add(annualLeaveEntry);
                    }

                    // The vacation taken days total is copied from the response as it is, next to
                    // the built rows.
                    FilterAnnualLeaveTakenDaysEntry filterAnnualLeaveTakenDaysEntry = new FilterAnnualLeaveTakenDaysEntry();
                    filterAnnualLeaveTakenDaysEntry.setFilterAnnualLeaveEntryList(filterAnnualLeaveEntryList);
                    filterAnnualLeaveTakenDaysEntry.setVacation_taken_days(vacationTakenDays);

                    return filterAnnualLeaveTakenDaysEntry;

                } catch (Exception exc) {
                    // Any exception while building returns null instead of propagating, which the
                    // listener reports as DB Synced Failed.
                    return null;
                }
            }
        });
    }


    //====================================================================================//
    //           Save Total Annual Leaves Asynchronously Helper Method                    //
    //--------------------------------------------------------------------------------- -//
    private synchronized void dbSaveAsyncTotalAnnualLeaves(final List<BlendResTotalAnnualLeave> apiTotalAnnualLeaves,
                                                           final AsyncOperationListener asyncOperationListener) {

        // Get async session
        dbAsyncCallInTx(asyncOperationListener, new Callable<Boolean>() {
            // Runs inside the async operation; its Boolean becomes the result that
            // dbSyncTotalAnnualLeaves checks.
            @Override
            public Boolean call() {

                try {

                    // FIRST: Reset the taken days of all stored annual leaves
                    if (!dbClearAllUserTakenAnnualLeaveDays()) {
                        // If the reset fails, the sync stops and reports failure without writing
                        // any of the new totals.
                        return false;
                    }

                    // Resetting first means any employee and year missing from this response ends
                    // at zero taken days, while those present are overwritten below; a null or
                    // empty list therefore leaves every stored total at zero.
                    if (apiTotalAnnualLeaves != null && apiTotalAnnualLeaves.size() > 0) {

                        for (BlendResTotalAnnualLeave apiTotalAnnualLeaveEntry : apiTotalAnnualLeaves) {

                            // Looking up by employee id and year keeps one row per pair: an
                            // existing row is updated in place, otherwise a new entity is made.
                            EntityTotalTakenAnnualLeave dbTotalTakenAnnualLeave =
                                    dbGetEntityTotalTakenAnnualLeaveByEmployeeIdAndYear(
                                            apiTotalAnnualLeaveEntry.getEmployee_id(),
                                            apiTotalAnnualLeaveEntry.getYear());

                            if(dbTotalTakenAnnualLeave == null) {
                                dbTotalTakenAnnualLeave = new EntityTotalTakenAnnualLeave();

                            }

                            // All three fields are set even on an existing row, so the stored row
                            // mirrors the latest server values.
                            dbTotalTakenAnnualLeave.setEmployee_id(apiTotalAnnualLeaveEntry.getEmployee_id());
                            dbTotalTakenAnnualLeave.setTaken_annual_leave(apiTotalAnnualLeaveEntry.getTaken_annual_leave());
                            dbTotalTakenAnnualLeave.setYear(apiTotalAnnualLeaveEntry.getYear());

                            // insertOrReplace handles both the found and the new entity. The
                            // session is cleared after each write so its entity cache does not
                            // grow with the list, and the next lookup reads from the database.
                            daoSession.getEntityTotalTakenAnnualLeaveDao()
                                    .insertOrReplace(dbTotalTakenAnnualLeave);

                            // Clear DaoSession cache to save memory no need to hold entities in cache
                            daoSession.clear();
                        }
                    }

                    // Also reached when the list is null or empty, after the reset.
                    return true;
                } catch (Exception exc) {
                    // Any exception here returns false, which the listener reports as DB Synced
                    // Failed.
                    return false;
                }
            }
        });
    }

    //====================================================================================//
    //           Delete Annual Leaves Helper Method                                       //
    //--------------------------------------------------------------------------------- -//

    public boolean dbDeleteAllTotalTakenAnnualLeaves() {
        // Removes every stored total with one bulk delete query. Entities already held in the
        // session cache are not detached, so the session may still hold copies of deleted rows; a
        // failure returns false instead of throwing.
        try {
            daoSession.getEntityTotalTakenAnnualLeaveDao().queryBuilder()
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            return true;

        } catch (Exception exc) {
            return false;
        }

    }

    //====================================================================================//
    //                          DB Operation Helper Methods                               //
    //--------------------------------------------------------------------------------- -//

    public boolean dbClearAllUserTakenAnnualLeaveDays() {
        // Sets taken_annual_leave to 0 on every stored row, one update per row, instead of
        // deleting them, so later lookups by employee and year still find those rows.
        try {
            List<EntityTotalTakenAnnualLeave> entityTotalTakenAnnualLeaveList =
                    daoSession.getEntityTotalTakenAnnualLeaveDao().loadAll();

            if(entityTotalTakenAnnualLeaveList != null && entityTotalTakenAnnualLeaveList.size() > 0) {
                for(EntityTotalTakenAnnualLeave entityTotalTakenAnnualLeave : entityTotalTakenAnnualLeaveList) {
                    entityTotalTakenAnnualLeave.setTaken_annual_leave(0L);
                    daoSession.getEntityTotalTakenAnnualLeaveDao().update(entityTotalTakenAnnualLeave);
                }
            }

            // Clear DaoSession Query and EntityCache to save memory no need hold entities in cache
            // We just need it once then no need to hold it and waste memory
            daoSession.clear();

            // Also returns true when the table is empty; it returns false only if the load or an
            // update throws.
            return true;
        }catch (Exception exc) {
            return false;
        }
    }

    @Nullable
    public EntityTotalTakenAnnualLeave dbGetEntityTotalTakenAnnualLeaveByEmployeeIdAndYear(Long employeeId, int year) {
        // Stays null when no row matches or the query throws; unique() throws when more than one
        // row matches the pair, so duplicates also come back as null.
        EntityTotalTakenAnnualLeave entityTotalTakenAnnualLeave = null;

        try {
            entityTotalTakenAnnualLeave =
                    daoSession.getEntityTotalTakenAnnualLeaveDao().queryBuilder()
                            .where(EntityTotalTakenAnnualLeaveDao.Properties.Employee_id.eq(employeeId),
                                    EntityTotalTakenAnnualLeaveDao.Properties.Year.eq(year))
                            .unique();

        } catch (Exception exc) {
            // query failed, return null
        }

        return entityTotalTakenAnnualLeave;
    }

    /**
     * Example: with a stored row for employee 7 in 2023 holding 12, this returns 12; an unknown
     * pair or a failed query returns 0, the same as a row that was reset.
     */
    public long dbGetEmployeeTotalTakenAnnualLeavesForYear(Long employeeId, int year) {

        EntityTotalTakenAnnualLeave entityTotalTakenAnnualLeave =
                dbGetEntityTotalTakenAnnualLeaveByEmployeeIdAndYear(employeeId, year);

        if(entityTotalTakenAnnualLeave != null) {
            return entityTotalTakenAnnualLeave.getTaken_annual_leave();
        }

        return 0;
    }


}
