/*
 * Schedule-editing repository, created once through getInstance, that posts two schedule changes
 * to the backend and reads or rewrites the local greenDAO tables behind a schedule. Each network
 * method returns a MediatorLiveData at once in the loading state and enqueues a Retrofit call. On
 * a successful non-empty body it converts the body to an org.json object and passes it, with a
 * date range and the same LiveData, to the inherited dbSyncScheduleDetails. Every failure path
 * ends in the callback's onFailure, which posts an error. The db helpers run raw SQL or DAO
 * queries through the shared daoSession, and the two hour-summing queries are synchronized on this
 * single instance.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendResDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendResManualAssignment;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.ReviewAndPublishRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.List;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.DayShiftDao;
import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.DayShiftEntryDao;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.ScheduleDao;
import net.obdanor.template.database.WeekShiftDao;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Relies on the superclass for the application, daoSession and request-header helper; only the
 * Retrofit interface is also held here.
 */
public class ScheduleRepository extends ReviewAndPublishRepository {

    private static final String TAG = "ScheduleRepository";
    /**
     * Same interface object that is handed to the superclass; both network methods build their
     * calls from this reference.
     */
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Set on the first getInstance call; arguments passed to any later call are ignored.
     */
    private static ScheduleRepository INSTANCE = null;

    public static ScheduleRepository getInstance(
            Application application,
            SharedPrefs sharedPrefs,
            DaoSession daoSession,
            APIInterfaceBlend apiInterfaceBlend) {
        // First check lets every call after creation skip the lock.
        if (INSTANCE == null) {
            synchronized (ScheduleRepository.class) {
                // Rechecked under the class lock so two threads that both saw null above do not
                // each build a repository.
                if (INSTANCE == null) {
                    INSTANCE = new ScheduleRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private so getInstance is the only way to create the repository.
     */
    private ScheduleRepository(
            Application application,
            SharedPrefs sharedPrefs,
            DaoSession daoSession,
            APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession, apiInterfaceBlend);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Only scheduleId and bodyJSONObject reach the request itself; the two date strings are
     * forwarded to dbSyncScheduleDetails once the call succeeds.
     */
    public LiveData<Resource<BlendResponse>> apiPostSwapEmployees(String workingDateStartGenerationMs,
                                                                  String workingDateEndGenerationMs,
                                                                  Long sourceDayShiftId,
                                                                  Long secondDayShiftId,
                                                                  Long sourceUserId,
                                                                  Long targetUserId,
                                                                  Long scheduleId,
                                                                  JSONObject bodyJSONObject) {

        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // bodyJSONObject is sent as the JSON body exactly as serialized; a null object throws
        // NullPointerException here, before any state is posted.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJSONObject.toString());

        // setValue posts synchronously, so this method has to be called on the main thread;
        // observers see loading before the request starts.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // Headers come from the inherited getHeadersMapForAuthorizedAPIs and are read when the
        // call is built.
        Call<JsonElement> call = apiInterfaceBlend.postSwapEmployees(getHeadersMapForAuthorizedAPIs(), scheduleId, body);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A 2xx status with an empty body is not accepted; it takes the same error path,
                // with an HttpException, as a non-2xx status.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    JsonElement jsonElement = response.body();
                    try {
                        // Gson's JsonElement text is re-parsed into an org.json JSONObject; an
                        // array or primitive body makes this throw JSONException, which is
                        // reported through onFailure.
                        final JSONObject blendResponse = new JSONObject(response.body().toString());
                        // Status 1L marks success here, while onFailure builds its BlendResponse
                        // with 0L.
                        BlendResponse<JSONObject> blendResponse2 = new BlendResponse<>(blendResponse, 1L, "API Data Retrieved Success");
                        // No success state is set in this callback; result is passed on so
                        // dbSyncScheduleDetails can update it after handling the response.
                        dbSyncScheduleDetails(
                                blendResponse2,
                                workingDateStartGenerationMs,
                                workingDateEndGenerationMs,
                                result);
                    } catch (JSONException e) {
                        // Calls this callback's own onFailure directly, so a parse error yields
                        // the same error Resource, log line and application notification as a
                        // network failure; only the message text is kept.
                        onFailure(call, new Throwable(e.getMessage()));
                    }

                } else {
                    // Retrofit's HttpException message has the form "HTTP 404 Not Found", which
                    // becomes the error Resource's message.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                // The Throwable itself is stored in the BlendResponse, so observers get both the
                // localized message and the exception object.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        // Returned before the request finishes; observers receive the outcome through later
        // setValue calls.
        return result;
    }

    /**
     * Follows the same request, parse, sync and error path as apiPostSwapEmployees, but sends
     * rulesJSONObject with rule_id; scheduleStartDate and scheduleEndDate are the range given to
     * dbSyncScheduleDetails.
     */
    public LiveData<Resource<BlendResponse>> apiPostEditShiftRequirements(String scheduleStartDate,
                                                                          String scheduleEndDate,
                                                                          Long mDayShiftId,
                                                                          Long rule_id,
                                                                          JSONObject rulesJSONObject) {

        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // A null rulesJSONObject throws NullPointerException here, before the loading state is
        // set.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rulesJSONObject.toString());

        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        Call<JsonElement> call = apiInterfaceBlend.postEditShiftRequirements(getHeadersMapForAuthorizedAPIs(), rule_id, body);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);


                        JsonElement jsonElement = response.body();
                    try {
                        final JSONObject blendResponse = new JSONObject(response.body().toString());
                        BlendResponse<JSONObject> blendResponse2 = new BlendResponse<>(blendResponse, 1L, "API Data Retrieved Success");
                        dbSyncScheduleDetails(
                                blendResponse2,
                                scheduleStartDate,
                                scheduleEndDate,
                                result);

                    } catch (JSONException e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    // Sums the working hours (main and split part of each day shift) per user in a schedule
    public synchronized LinkedHashMap<Long, Double> dbGetAllUsersWorkingHoursForScheduleId(long scheduleId, long employeeId) {
        // Filled in cursor order with one entry per user id; stays empty when no rows match, and
        // holds only the rows read so far if an exception is thrown mid-loop, since the catch
        // block just returns it.
        LinkedHashMap<Long,Double> usersMap = new LinkedHashMap<>();
        try {
            String query;
            Cursor cursor;

            // -1 means every user in the schedule; any other id adds an E.userId filter, so the
            // map then holds at most that one user.
            if(employeeId != -1) {
                // Each duration in ms is divided to seconds and formatted as a time after the
                // epoch: '%H' gives whole hours and '%M.0' gives minutes as a real, so /60 yields
                // a fraction. Example: 09:00 to 17:30 is 30600000 ms, 30600 s, giving '08' and
                // '30.0', so 8 + 0.5 = 8.5 hours; an equal split start and end adds 0. Because
                // '%H' is an hour of day, a 25-hour span counts as 1.
                query = "SELECT E."+DayShiftEntryDao.Properties.UserId.columnName+" AS user_id, SUM( " +
                        "strftime('%H', (D."+DayShiftDao.Properties.End_time_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_ms.columnName+") / 1000, 'unixepoch') + " +
                        "((strftime('%M.0', (D."+DayShiftDao.Properties.End_time_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_ms.columnName+") / 1000, 'unixepoch'))/60) + " +

                        "strftime('%H', (D."+DayShiftDao.Properties.End_time_split_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_split_ms.columnName+") / 1000, 'unixepoch') + " +
                        "((strftime('%M.0', (D."+DayShiftDao.Properties.End_time_split_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_split_ms.columnName+") / 1000, 'unixepoch'))/60) " +
                        ") AS user_week_working_hours " +
                        "FROM " +
                        "SCHEDULE S, " +
                        "WEEK_SHIFT W, " +
                        "DAY_SHIFT D, " +
                        "DAY_SHIFT_ENTRY E " +
                        "WHERE " +
                        "S."+ ScheduleDao.Properties.Id.columnName+"=? AND " +
                        "S."+ScheduleDao.Properties.Id.columnName+"=W."+ WeekShiftDao.Properties.ScheduleId.columnName+" AND " +
                        "W."+WeekShiftDao.Properties.Id.columnName+"=D."+DayShiftDao.Properties.WeekShiftId.columnName+" AND " +
                        "D."+DayShiftDao.Properties.Id.columnName+"=E."+DayShiftEntryDao.Properties.DayShiftId.columnName+" AND " +
                        "E."+DayShiftEntryDao.Properties.UserId.columnName+"=? " +
                        "GROUP BY " +
                        "E."+DayShiftEntryDao.Properties.UserId.columnName;
                // Schedule id and user id are bound as strings in placeholder order. The joins
                // yield one row per entry, so a day shift adds its hours once for each entry a
                // user has in it.
                cursor = daoSession.getDatabase().rawQuery(query, new String[]{String.valueOf(scheduleId),String.valueOf(employeeId)});
            } else {
                // Same formula and joins without the user filter, grouped so each user in the
                // schedule gets a separate total. If any of the four time columns is NULL in a
                // row, that row's term is NULL and SUM skips it.
                query = "SELECT E."+DayShiftEntryDao.Properties.UserId.columnName+" AS user_id, SUM( " +
                        "strftime('%H', (D."+DayShiftDao.Properties.End_time_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_ms.columnName+") / 1000, 'unixepoch') + " +
                        "((strftime('%M.0', (D."+DayShiftDao.Properties.End_time_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_ms.columnName+") / 1000, 'unixepoch'))/60) + " +

                        "strftime('%H', (D."+DayShiftDao.Properties.End_time_split_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_split_ms.columnName+") / 1000, 'unixepoch') + " +
                        "((strftime('%M.0', (D."+DayShiftDao.Properties.End_time_split_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_split_ms.columnName+") / 1000, 'unixepoch'))/60) " +
                        ") AS user_week_working_hours " +
                        "FROM " +
                        "SCHEDULE S, " +
                        "WEEK_SHIFT W, " +
                        "DAY_SHIFT D, " +
                        "DAY_SHIFT_ENTRY E " +
                        "WHERE " +
                        "S."+ ScheduleDao.Properties.Id.columnName+"=? AND " +
                        "S."+ScheduleDao.Properties.Id.columnName+"=W."+ WeekShiftDao.Properties.ScheduleId.columnName+" AND " +
                        "W."+WeekShiftDao.Properties.Id.columnName+"=D."+DayShiftDao.Properties.WeekShiftId.columnName+" AND " +
                        "D."+DayShiftDao.Properties.Id.columnName+"=E."+DayShiftEntryDao.Properties.DayShiftId.columnName+" " +
                        "GROUP BY " +
                        "E."+DayShiftEntryDao.Properties.UserId.columnName;
                cursor = daoSession.getDatabase().rawQuery(query, new String[]{String.valueOf(scheduleId)});
            }

            int count = cursor.getCount();
            // moveToFirst is false when no rows came back, leaving the map empty.
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by the aliases user_id and user_week_working_hours set in
                    // the SELECT, so renaming an alias there needs the same change here.
                    long userId = cursor.getLong(cursor.getColumnIndex("user_id"));
                    double hours = cursor.getDouble(cursor.getColumnIndex("user_week_working_hours"));
                    // GROUP BY gives each user a single row, so put never overwrites an earlier
                    // total.
                    usersMap.put(userId,hours);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return usersMap;
    }

    /**
     * Applies the same hour formula as above to one DAY_SHIFT row, adding its main and split
     * spans; returns 0.0 if the query throws.
     */
    public synchronized double dbGetDayShiftWorkingHoursByDayShiftId(long dayShiftId) {
        double day_shift_working_hours = 0.0;
        try {
            String query = "SELECT  " +
                    "SUM( " +
                    "strftime('%H', (D."+DayShiftDao.Properties.End_time_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_ms.columnName+") / 1000, 'unixepoch') + " +
                    "((strftime('%M.0', (D."+DayShiftDao.Properties.End_time_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_ms.columnName+") / 1000, 'unixepoch'))/60) + " +

                    "strftime('%H', (D."+DayShiftDao.Properties.End_time_split_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_split_ms.columnName+") / 1000, 'unixepoch') + " +
                    "((strftime('%M.0', (D."+DayShiftDao.Properties.End_time_split_ms.columnName+" - D."+DayShiftDao.Properties.Start_time_split_ms.columnName+") / 1000, 'unixepoch'))/60) " +
                    ") AS day_shift_working_hours " +
                    "FROM " +
                    "DAY_SHIFT D  " +
                    "WHERE " +
                    "D."+DayShiftDao.Properties.Id.columnName+"=?";
            // SUM without GROUP BY always returns exactly one row, whose value is NULL when no day
            // shift has this id, so the loop body runs once.
            Cursor cursor = daoSession.getDatabase().rawQuery(query, new String[]{String.valueOf(dayShiftId)});
            int count = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    double hours = cursor.getDouble(cursor.getColumnIndex("day_shift_working_hours"));
                    day_shift_working_hours = hours;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return day_shift_working_hours;
    }

    /**
     * Removes every entry of the day shift in one DAO transaction; in() with a single value
     * matches like eq. Returns false instead of throwing if the query or delete fails.
     */
    private boolean dbDeleteAllEmployeesByDayShiftID(Long dayShiftId) {
        try {
            List<DayShiftEntry> entries = daoSession.getDayShiftEntryDao().queryBuilder()
                    .where((DayShiftEntryDao.Properties.DayShiftId.in(dayShiftId))).list();
            daoSession.getDayShiftEntryDao().deleteInTx(entries);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes each entry of the manual assignment to the given day shift and schedule, marked as
     * manually assigned. A null assignment or a null or empty entry list writes nothing and still
     * returns true; entries already written stay if a later insert throws.
     */
    private boolean dbAddEmployeesByDayShiftID(Long dayShiftId, Long scheduleId, BlendResManualAssignment manualAssignment) {
        try {
            if(manualAssignment != null) {
                if(manualAssignment != null && manualAssignment.getEntries() != null && manualAssignment.getEntries().size() > 0) {
                    for (BlendResDayShiftEntry resDayShiftEntry : manualAssignment.getEntries()) {

                        DayShiftEntry dayShiftEntry = new DayShiftEntry();
                        // The server entry_id becomes the local key, so insertOrReplace below
                        // overwrites an existing row with that id instead of adding a second one.
                        dayShiftEntry.setId(resDayShiftEntry.getEntry_id());
                        dayShiftEntry.setUserId(resDayShiftEntry.getEmployee());
                        dayShiftEntry.setEmployee_payment_frequency(resDayShiftEntry.getEmployee_payment_frequency());
                        dayShiftEntry.setEmployee_payment_amount(resDayShiftEntry.getEmployee_payment_amount());
                        dayShiftEntry.setManual_assignment(true);
                        dayShiftEntry.setDayShiftId(dayShiftId);
                        dayShiftEntry.setScheduleId(scheduleId);

                        daoSession.getDayShiftEntryDao().insertOrReplace(dayShiftEntry);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For each employee assigned to the day shift, marks their annual leave, off-duty and
     * automatic off-duty requests on the shift's working date as IGNORED. Any exception is
     * swallowed, leaving the updates already saved in place.
     */
    public void dbRejectAllDutyRequestsByWorkingDateForAssignedEmployees(Long dayShiftId, Long scheduleId) {
        try {
            //reject all leave and off-duty requests of the assigned employees on the working date
            DayShift dayShift = DayShift.getDayShift(dayShiftId);
            // Does nothing when the day shift is missing or has no entries.
            if(dayShift != null && dayShift.getDayShiftEntries() != null && dayShift.getDayShiftEntries().size() > 0) {
                long workingDateMs = dayShift.getWorking_date();
                for (DayShiftEntry dayShiftEntry : dayShift.getDayShiftEntries()) {
                    Long userId = dayShiftEntry.getUserId();
                    // Entries without a user id are skipped.
                    if(userId != null) {
                        List<DutyRequest> dutyRequestList = DutyRequest.getDutyRequestsForEmployeeIdInWorkingDate(userId, workingDateMs);
                        if(dutyRequestList != null && dutyRequestList.size() > 0) {
                            for (DutyRequest dutyRequest : dutyRequestList) {
                                // Requests of any other type keep their status.
                                if(dutyRequest.getRequest_type() == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId() ||
                                        dutyRequest.getRequest_type() == PublicEnums.WORK_REQUESTS_TYPES.OFFDUTY.getId() ||
                                        dutyRequest.getRequest_type() == PublicEnums.WORK_REQUESTS_TYPES.AUTOMATIC_OFFDUTY.getId()) {
                                    dutyRequest.setStatus(PublicEnums.WORK_REQUEST_STATUS.IGNORED.getId());
                                    daoSession.getDutyRequestDao().insertOrReplace(dutyRequest);

                                    // For annual leave, every local request sharing its backend id
                                    // gets the same IGNORED status, not only the one found for
                                    // this working date.
                                    if(dutyRequest.getRequest_type() == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId()) {
                                        List<DutyRequest> requestList = DutyRequest.getDutyRequestsWithBackendID(dutyRequest.getBackendId());
                                        if(requestList != null && requestList.size() > 0) {
                                            for (DutyRequest requestLocal : requestList) {
                                                // Copies the status set just above, so that
                                                // assignment has to happen first.
                                                requestLocal.setStatus(dutyRequest.getStatus());
                                                daoSession.getDutyRequestDao().insertOrReplace(requestLocal);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Moves the source employee's entry onto the target day shift and the target employee's entry
     * onto the source day shift within one schedule, flags both as manual, then marks the schedule
     * as editing. If only one entry exists it moves alone; if a query matches more than one row,
     * unique() throws and the silent catch leaves both entries untouched.
     */
    private void dbSwapEmployeesDayShiftIds(Long sourceDayShiftId,Long targetDayShiftId,Long sourceEmployeeId, Long targetEmployeeId, Long scheduleId) {
        try {
            DayShiftEntry sourceDayShiftEntry = daoSession.getDayShiftEntryDao().queryBuilder()
                    .where((DayShiftEntryDao.Properties.DayShiftId.eq(sourceDayShiftId)))
                    .where((DayShiftEntryDao.Properties.UserId.eq(sourceEmployeeId)))
                    .where((DayShiftEntryDao.Properties.ScheduleId.eq(scheduleId)))
                    .unique();

            // Both entries are looked up before either is changed; querying after the first move
            // could find the just-moved source entry instead, for example when both employee ids
            // are the same.
            DayShiftEntry targetDayShiftEntry = daoSession.getDayShiftEntryDao().queryBuilder()
                    .where((DayShiftEntryDao.Properties.DayShiftId.eq(targetDayShiftId)))
                    .where((DayShiftEntryDao.Properties.UserId.eq(targetEmployeeId)))
                    .where((DayShiftEntryDao.Properties.ScheduleId.eq(scheduleId)))
                    .unique();

            // Each entry keeps its id, so insertOrReplace updates the existing row rather than
            // adding a new one.
            if (sourceDayShiftEntry != null) {
                sourceDayShiftEntry.setDayShiftId(targetDayShiftId);
                sourceDayShiftEntry.setManual_assignment(true);
                daoSession.getDayShiftEntryDao().insertOrReplace(sourceDayShiftEntry);
            }
            if (targetDayShiftEntry != null) {
                targetDayShiftEntry.setDayShiftId(sourceDayShiftId);
                targetDayShiftEntry.setManual_assignment(true);
                daoSession.getDayShiftEntryDao().insertOrReplace(targetDayShiftEntry);
            }

            //set status to editing
            Schedule.setEditingStatus(scheduleId);
        } catch (Exception e) {

        }
    }


}
