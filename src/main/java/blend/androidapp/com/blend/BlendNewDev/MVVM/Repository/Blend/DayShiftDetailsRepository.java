/*
 * Backs a day's shift-details screen with one network call and four local database reads. The
 * network path fetches a date range of employee off-duty requests, converts the body to a
 * JSONObject and saves it as one WeekBarReviews row. Each database path builds an ordered list of
 * DayShiftDetailsEntry rows, and each row is tagged with a type, a layout and a
 * DayShiftDetailsAdapter holder class. Every public method returns a fresh MediatorLiveData, sets
 * it to loading at once, and later sets success or error. Private helpers hand their work as a
 * Callable to the inherited dbAsyncCallInTx and report back through an AsyncOperationListener. One
 * shared instance is created on the first getInstance call.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.DayShiftDetails.DayShiftDetailsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.DayShiftDetailsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.BaseScheduleRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.Objects.DayShiftTeams;
import blend.androidapp.com.blend.R;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DayLabel;
import net.obdanor.template.database.User;
import net.obdanor.template.database.WeekBarReviews;
import net.obdanor.template.database.WorkingTodayModel;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Depends on BaseScheduleRepository for application, daoSession, getHeadersMapForAuthorizedAPIs,
 * dbAsyncCallInTx, dbGetDutyRequestStatusByWorkingDateString and dbGetUserMyID, none of which is
 * declared in this class.
 */
public class DayShiftDetailsRepository extends BaseScheduleRepository {

    /**
     * Log tag, used only when a network call for off-duty requests fails.
     */
    private static final String TAG = "DayShiftDetailsRepository";


    // BEGIN - Singleton
    private static DayShiftDetailsRepository INSTANCE;
    /**
     * Held here as well as passed to the superclass, because the off-duty request call in this
     * class uses it directly.
     */
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Returns the single shared repository. Only the arguments of the first call are used; later
     * calls get the existing instance and ignore their arguments.
     */
    public static DayShiftDetailsRepository getInstance(final Application application,
                                                           final SharedPrefs sharedPrefs,
                                                           final DaoSession daoSession,
                                                           final APIInterfaceBlend apiInterfaceBlend) {
        // The unlocked check lets every call after creation return without taking the class lock.
        if (INSTANCE == null) {
            synchronized (DayShiftDetailsRepository.class) {
                // Checked again under the lock, so that two threads that both passed the first
                // check still create only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new DayShiftDetailsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so instances are created only through getInstance.
     */
    private DayShiftDetailsRepository(final Application application,
                                         final SharedPrefs sharedPrefs,
                                         final DaoSession daoSession,
                                         final APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession, apiInterfaceBlend);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }
    // END - Singleton

    public LiveData<Resource<BlendResponse>> apiGetEmployeeOffDutyRequestsForStartEndDates(
            String start_date_yyyy_mm_dd,
            String end_date_yyyy_mm_dd
    ) {
        // Each call gets its own LiveData, so two screens asking for different date ranges never
        // share a result stream.
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Observers see loading with an empty BlendResponse before the request is sent. setValue
        // here means the method must be called on the main thread.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        // The request runs asynchronously, and the result is filled in later by the callback
        // below. The method itself returns at once.
        apiInterfaceBlend.getEmployeeOffDutyRequestsForStartEndDates(getHeadersMapForAuthorizedAPIs(), start_date_yyyy_mm_dd, end_date_yyyy_mm_dd).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A response counts as success only when the HTTP status is successful and the
                // body is not null. Anything else goes to onFailure wrapped in an HttpException,
                // so an empty 200 response is also reported as an error.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement jsonElement = response.body();
                    try {
                        // The Gson JsonElement is turned into an org.json JSONObject through its
                        // string form. A body that is valid JSON but not an object, such as an
                        // array, throws JSONException here.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // The JSON object is wrapped with a record count of 1 and a success
                        // message so that it can be passed to the database sync step.
                        BlendResponse<JSONObject> apiResponse = new BlendResponse<>(jsonObject, 1L, "API Data Retrieved Success");
                        // Success is not posted here. The LiveData stays in loading until the
                        // database save finishes and dbSyncEmployeeOffDutyRequests posts the saved
                        // row or an error.
                        dbSyncEmployeeOffDutyRequests(start_date_yyyy_mm_dd, end_date_yyyy_mm_dd, apiResponse, result);
                    } catch (JSONException e) {
                        // A parse failure goes through the same onFailure path as a network error,
                        // so the caller gets an error Resource and the application's error hook
                        // still runs.
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    // Non-success status codes and null bodies reach the error path here, with the
                    // Response kept inside the HttpException.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // The error Resource carries the Throwable itself as its data with a count of 0,
                // so observers can inspect what failed.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                // Cancels the call after a failure has been recorded. This also runs when
                // onFailure was reached from onResponse for a parse or status error.
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        // Returned while still loading. The network and database results arrive later on this same
        // object.
        return result;
    }


    /**
     * Builds the signed-in user's own rows for one day. selected_event_label is shown only when no
     * DayLabel is stored for that date.
     */
    public LiveData<Resource<BlendResponse>> dbGetMyWorkingDayShiftDetailsSortedByShiftStartTime(
            long selected_date_long,
            String selected_event_label
    ) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Loading is set synchronously, so this method must also be called on the main thread.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncMyWorkingDayShiftDetailsSortedByShiftStartTime(
                    selected_date_long,
                    selected_event_label,
                    new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The listener's result is the list returned by the Callable. A null list
                    // means the Callable caught an exception. An empty list is still reported as
                    // success with 0 records.
                    List<DayShiftDetailsEntry> list = (List<DayShiftDetailsEntry>) operation.getResult();
                    if (list != null) {
                        int records = list.size();
                        // postValue is used because it may be called from any thread, and the
                        // listener is not tied to the main thread by anything in this class.
                        result.postValue(Resource.success(new BlendResponse<>(list, records, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while the async work is being scheduled. Exceptions
            // inside the Callable become a null result instead.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }


    /**
     * Team rows for one day, one row per working shift, in the order the query returns them.
     */
    public LiveData<Resource<BlendResponse>> dbGetTeamWorkingDayShiftDetailsSortedByShiftStartTime(
            long selected_date_long
    ) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncTeamWorkingDayShiftDetailsSortedByShiftStartTime(selected_date_long, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The same null-versus-empty rule holds here. A day with no team shifts gives
                    // success with 0 records, not an error.
                    List<DayShiftDetailsEntry> list = (List<DayShiftDetailsEntry>) operation.getResult();
                    if (list != null) {
                        int records = list.size();
                        result.postValue(Resource.success(new BlendResponse<>(list, records, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }


    /**
     * Team rows for one day, grouped into identical shifts and then ordered by category order and
     * shift order, with optional category headers.
     */
    public LiveData<Resource<BlendResponse>> dbGetTeamWorkingDayShiftDetailsSortedByShiftName(
            long selected_date_long
    ) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncTeamWorkingDayShiftDetailsSortedByShiftName(selected_date_long, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // A null list here can also come from a runtime failure in the grouping and
                    // sorting done by the helper, because that helper returns null on any
                    // exception.
                    List<DayShiftDetailsEntry> list = (List<DayShiftDetailsEntry>) operation.getResult();
                    if (list != null) {
                        int records = list.size();
                        result.postValue(Resource.success(new BlendResponse<>(list, records, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }


    /**
     * Rows for active users who have no working shift on the day, split into day-off,
     * approved-day-off and annual-leave sections.
     */
    public LiveData<Resource<BlendResponse>> dbGetDayNotWorkingTeam(
            long selected_date_long
    ) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncDayNotWorkingTeam(selected_date_long, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // When nobody is off, the list is empty and the result is success with 0
                    // records.
                    List<DayShiftDetailsEntry> list = (List<DayShiftDetailsEntry>) operation.getResult();
                    if (list != null) {
                        int records = list.size();
                        result.postValue(Resource.success(new BlendResponse<>(list, records, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }


    /**
     * Synchronized on the repository instance, as are the private helpers below, so only one of
     * these helpers can be scheduling work at a time.
     */
    private synchronized void dbSyncEmployeeOffDutyRequests(
            String start_date_yyyy_mm_dd,
            String end_date_yyyy_mm_dd,
            BlendResponse apiResponse,
            final MediatorLiveData<Resource<BlendResponse>> result
    ) {
        try {
            // Expects the results to be the JSONObject built in onResponse. Any other type throws
            // a ClassCastException, which the catch below turns into an error.
            JSONObject apiJsonObject = (JSONObject) apiResponse.getResults();
            dbSaveAsyncEmployeeOffDutyRequests(start_date_yyyy_mm_dd, end_date_yyyy_mm_dd, apiJsonObject, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The listener receives the saved WeekBarReviews, or null when the save
                    // failed.
                    WeekBarReviews weekBarReviews = (WeekBarReviews) operation.getResult();
                    if (weekBarReviews != null) {
                        // The data source is NETWORK even though this value comes back from the
                        // database write, which tells observers the data came from a fresh fetch.
                        result.postValue(Resource.success(new BlendResponse<>(weekBarReviews, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        // A null result means the Callable's own catch swallowed a save failure.
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Runs on the thread that called this method, which is the Retrofit callback thread,
            // and replaces the loading state with an error.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }


    /**
     * Stores the whole off-duty JSON together with its start and end dates as one WeekBarReviews
     * entity.
     */
    private synchronized void dbSaveAsyncEmployeeOffDutyRequests(
            final String start_date,
            final String end_date,
            final JSONObject apiOffDutyRequests,
            final AsyncOperationListener asyncOperationListener) {
        // The Callable's return value becomes the operation result that
        // dbSyncEmployeeOffDutyRequests reads.
        dbAsyncCallInTx(asyncOperationListener, new Callable<WeekBarReviews>() {
            @Override
            public WeekBarReviews call() {
                try {
                    //Update Records By Inserting or Replacing Entries
                    WeekBarReviews typesModel = new WeekBarReviews(apiOffDutyRequests, start_date, end_date);
                    // insertOrReplace writes the row and replaces any existing row that has the
                    // same key.
                    daoSession.getWeekBarReviewsDao().insertOrReplace(typesModel);
                    //Clears the DaoSession entity cache
                    daoSession.clear();
                    // The newly built entity is returned so that the caller can publish it with a
                    // count of 1.
                    return typesModel;
                } catch (Exception e) {
                }
                // Reached only when an exception was swallowed above. The listener treats null as
                // a failed sync.
                return null;
            }
        });
    }


    /**
     * Builds the rows in a fixed order: an empty header, an optional event label, then either one
     * day-off row or one row per shift, and finally a tab-layout row and a view-pager row. For
     * example, two shifts and a stored label give 6 rows; no shifts and no label give 4.
     */
    private synchronized void dbGetAsyncMyWorkingDayShiftDetailsSortedByShiftStartTime(
            final long working_date,
            final String event_label,
            final AsyncOperationListener asyncOperationListener) {
        // Returns null on any exception inside the Callable, and the public method reports that as
        // an error.
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<DayShiftDetailsEntry>>() {
            @Override
            public List<DayShiftDetailsEntry> call() {
                try {
                    //Creates the list that will be returned containing the Shift Entries
                    List<DayShiftDetailsEntry> dayShiftDetailsEntryList = new ArrayList<>();

                    // The date as a yyyy-MM-dd string, needed only for looking up the user's duty
                    // request when there are no shifts.
                    String working_date_yyyy_MM_dd = CalUtils.get_yyyy_MM_ddFromTimeMillis(working_date);

                    //Gets Model from database
                    List<WorkingTodayModel> workingModelList = WorkingTodayModel.getWorkingTodayMeModelSortedByStartTime(
                            working_date
                    );
                    //Gets day label from database
                    DayLabel dayLabel = DayLabel.getDayLabelByWorkingDate(
                            working_date
                    );
                    // A stored DayLabel overrides the label passed in, even when the stored text
                    // is empty. Empty or null text means no label row is added below.
                    String final_event_label = (dayLabel != null)? dayLabel.getText() : event_label;


                    /**
                     * Adds Empty Header Entry
                     */
                    DayShiftDetailsEntry day_shift_details_empty_h1 = new DayShiftDetailsEntry(
                            "",
                            String.class,
                            DayShiftDetailsEntry.DayShiftDetailsType.Empty_Header
                    );
                    // Pairs each row with its layout resource and adapter holder class, so the
                    // adapter can pick the view for each row.
                    day_shift_details_empty_h1.setLayoutIdWithHolder(
                            R.layout.list_item_day_shift_details_empty_h1,
                            DayShiftDetailsAdapter.DayShiftDetailsEmptyH1.class
                    );
                    // The empty header is always the first row.
                    dayShiftDetailsEntryList.add(day_shift_details_empty_h1);

                    /**
                     * Add Event Label Entry
                     */
                    if (!TextUtils.isEmpty(final_event_label)) {
                        // Added only when the chosen label text is non-empty, so a day without a
                        // label goes straight from the header to the shift rows.
                        DayShiftDetailsEntry day_shift_details_event_label = new DayShiftDetailsEntry(
                                final_event_label,
                                String.class,
                                DayShiftDetailsEntry.DayShiftDetailsType.Event_Label
                        );
                        day_shift_details_event_label.setLayoutIdWithHolder(
                                R.layout.list_item_day_shift_details_event_label,
                                DayShiftDetailsAdapter.DayShiftDetailsEventLabel.class
                        );
                        dayShiftDetailsEntryList.add(day_shift_details_event_label);
                    }


                    /**
                     * Adds Entries from Shift Items
                     */
                    if (workingModelList != null) {
                        // An empty list, as opposed to null, is read as a day off. A null list
                        // adds neither a day-off row nor shift rows.
                        if (workingModelList.size() == 0) {
                            // Looks up the current user's request for this date. Only an approved
                            // annual-leave request changes the text; any other request, or none,
                            // shows the plain day-off string.
                            DutyRequestEntry dutyRequestEntry = dbGetDutyRequestStatusByWorkingDateString(working_date_yyyy_MM_dd, dbGetUserMyID());
                            String day_off_text = application.getString(R.string.day_off);
                            if (dutyRequestEntry != null && dutyRequestEntry.getDutyRequestType() == DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_ANNUAL_LEAVE) {
                                day_off_text = application.getString(R.string.annual_leave);
                            }
                            DayShiftDetailsEntry day_shift_details_event_label = new DayShiftDetailsEntry(
                                    day_off_text,
                                    String.class,
                                    DayShiftDetailsEntry.DayShiftDetailsType.My_Day_Off
                            );
                            day_shift_details_event_label.setLayoutIdWithHolder(
                                    R.layout.list_item_day_shift_details_me_day_off,
                                    DayShiftDetailsAdapter.DayShiftDetailsMeDayOff.class
                            );
                            dayShiftDetailsEntryList.add(day_shift_details_event_label);
                        } else {
                            // One My_Working_Shift row per model, in the start-time order returned
                            // by the query.
                            for (WorkingTodayModel workingTodayModel : workingModelList) {
                                if (workingTodayModel != null && workingTodayModel.getUser() != null) {
                                    workingTodayModel.getUser().getProfileColor();
                                }
                                // The WorkingTodayModel itself is the row's data, so the holder
                                // reads its shift fields directly.
                                DayShiftDetailsEntry entry = new DayShiftDetailsEntry(
                                        workingTodayModel,
                                        WorkingTodayModel.class,
                                        DayShiftDetailsEntry.DayShiftDetailsType.My_Working_Shift
                                );
                                entry.setLayoutIdWithHolder(
                                        R.layout.list_item_day_shift_details_me_working_shift,
                                        DayShiftDetailsAdapter.DayShiftDetailsMeWorkingShift.class
                                );
                                dayShiftDetailsEntryList.add(entry);
                            }
                        }
                    }

                    /**
                     * Adds Tab Layout Entry
                     */
                    DayShiftDetailsEntry day_shift_details_tab_layout_h1 = new DayShiftDetailsEntry(
                            "",
                            String.class,
                            DayShiftDetailsEntry.DayShiftDetailsType.Tabs_Layout
                    );
                    // The tab-layout and view-pager rows are always appended, even when the shift
                    // query returned null.
                    day_shift_details_tab_layout_h1.setLayoutIdWithHolder(
                            R.layout.list_item_day_shift_details_tab_layout_h1,
                            DayShiftDetailsAdapter.DayShiftDetailsTabLayoutH1.class
                    );
                    dayShiftDetailsEntryList.add(day_shift_details_tab_layout_h1);

                    /**
                     * Adds View Pager Entry
                     */
                    DayShiftDetailsEntry day_shift_details_view_pager = new DayShiftDetailsEntry(
                            "",
                            String.class,
                            DayShiftDetailsEntry.DayShiftDetailsType.ViewPager
                    );
                    // The view-pager row is always the last row of the list.
                    day_shift_details_view_pager.setLayoutIdWithHolder(
                            R.layout.list_item_day_shift_details_viewpager,
                            DayShiftDetailsAdapter.DayShiftDetailsViewPager.class
                    );
                    dayShiftDetailsEntryList.add(day_shift_details_view_pager);

                    // With no exception the list is never null, so the public method always posts
                    // success.
                    return dayShiftDetailsEntryList;
                } catch (Exception e) {
                }
                return null;
            }
        });
    }


    /**
     * One Team_Working_Shift_By_Time row per returned model. A null or empty query result gives an
     * empty list.
     */
    private synchronized void dbGetAsyncTeamWorkingDayShiftDetailsSortedByShiftStartTime(
            final long working_date,
            final AsyncOperationListener asyncOperationListener) {
        // Returns null on any exception inside the Callable, which the public method reports as an
        // error.
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<DayShiftDetailsEntry>>() {
            @Override
            public List<DayShiftDetailsEntry> call() {
                try {
                    //Creates the list that will be returned containing the Shift Entries
                    List<DayShiftDetailsEntry> dayShiftDetailsEntryList = new ArrayList<>();
                    //Gets Model from database
                    List<WorkingTodayModel> workingModelList = WorkingTodayModel.getWorkingTodayTeamModelSortedByStartTime(working_date, false);
                    //Adds Item Entries from Shift Items
                    if (workingModelList != null && workingModelList.size() > 0) {
                        // Models keep the start-time order of the query, so the rows need no
                        // further sorting.
                        for (WorkingTodayModel workingTodayModel: workingModelList) {
                            if (workingTodayModel != null && workingTodayModel.getUser() != null) {
                                workingTodayModel.getUser().getProfileColor();
                            }
                            // The model itself is the row data, the same as in the user's own list
                            // but with the team layout and holder.
                            DayShiftDetailsEntry entry = new DayShiftDetailsEntry(
                                    workingTodayModel,
                                    WorkingTodayModel.class,
                                    DayShiftDetailsEntry.DayShiftDetailsType.Team_Working_Shift_By_Time
                            );
                            entry.setLayoutIdWithHolder(
                                    R.layout.list_item_day_shift_details_team_working_shift_by_time,
                                    DayShiftDetailsAdapter.DayShiftDetailsTeamWorkingShiftByTime.class
                            );
                            dayShiftDetailsEntryList.add(entry);
                        }
                    }
                    // Returns an empty list, not null, when there are no models.
                    return dayShiftDetailsEntryList;
                } catch (Exception e) {
                }
                return null;
            }
        });
    }


    /**
     * Works in three stages. Models are grouped by an identical-shift key, the groups are bucketed
     * by shift category order, and within each category they are ordered by shift order. Example:
     * teams A (category 2, order 1), B (category 1, order 5) and C (category 1, order 3) give the
     * header for category 1, then C, B, then the header for category 2, then A.
     */
    private synchronized void dbGetAsyncTeamWorkingDayShiftDetailsSortedByShiftName(
            final long working_date,
            final AsyncOperationListener asyncOperationListener) {


        // Returns null on any exception, including a failed cast or a missing shift detail, and
        // the public method reports that as an error.
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<DayShiftDetailsEntry>>() {
            @Override
            public List<DayShiftDetailsEntry> call() {
                try {
                    //This list will hold each shift entry
                    List<DayShiftDetailsEntry> shiftEntries = new ArrayList<>();

                    //Final List that will hold sorted entries
                    List<DayShiftDetailsEntry> dayShiftDetailsEntryList = new ArrayList<>();

                    //LinkedHashMap keeps the insertion order of the shifts
                    Map<String, List<WorkingTodayModel>> shiftMap = new LinkedHashMap<>();

                    //Gets Model from database
                    List<WorkingTodayModel> workingModelList = WorkingTodayModel.getWorkingTodayTeamModelSortedByShiftName(working_date, false);
                    // A null or empty result skips grouping, and the method then returns an empty
                    // list.
                    if (workingModelList != null && workingModelList.size() > 0) {
                        for (WorkingTodayModel workingTodayModel: workingModelList) {
                            // Models are grouped only when name, start, end, split start, split
                            // end and break all match. Example: name "Early", start 100, end 200,
                            // splits 0 and 0, break 30 give the key "Early_100_200_0_0_30". Two
                            // shifts with the same name but different times get separate groups.
                            String shiftKey = String.format(
                                    Locale.US,
                                    "%s_%s_%s_%s_%s_%d",
                                    Util.getEmptyOrWithValueString(workingTodayModel.getShiftName()),
                                    Long.toString(workingTodayModel.getStart_time()),
                                    Long.toString(workingTodayModel.getEnd_time()),
                                    Long.toString(workingTodayModel.getStart_time_split()),
                                    Long.toString(workingTodayModel.getEnd_time_split()),
                                    workingTodayModel.getBreak_time()
                            );

                            // Looks up the group for this key, or starts a new one on the first
                            // match. Putting it back on every pass is harmless, because a key
                            // already in a LinkedHashMap keeps its original position.
                            List<WorkingTodayModel> thisShiftList = shiftMap.get(shiftKey);
                            if (thisShiftList == null) {
                                thisShiftList = new ArrayList<>();
                            }
                            thisShiftList.add(workingTodayModel);
                            shiftMap.put(shiftKey, thisShiftList);
                        }
                    }


                    // Groups come out in the order their keys were first seen, which follows the
                    // shift-name order of the query.
                    Iterator<Map.Entry<String,List<WorkingTodayModel>>> shiftIterator = shiftMap.entrySet().iterator();
                    while (shiftIterator.hasNext()) {
                        Map.Entry<String, List<WorkingTodayModel>> entry = shiftIterator.next();
                        String key = entry.getKey();
                        List<WorkingTodayModel> value = entry.getValue();
                        // Removing each entry while reading it leaves shiftMap empty after the
                        // loop. The map is not used again.
                        shiftIterator.remove(); // avoids a ConcurrentModificationException

                        // Every stored group has at least one model, so this check skips nothing
                        // in practice.
                        if (value != null && value.size() > 0) {
                            // The first model of a group seeds the DayShiftTeams, and every model,
                            // including the first, is then added to its user list. A group of
                            // three gives one team with three users, and its shift details come
                            // from the first model.
                            DayShiftTeams dayShiftTeams = null;
                            for (int x=0;x<value.size();x++) {
                                WorkingTodayModel today = value.get(x);
                                if (x == 0) {
                                    dayShiftTeams = new DayShiftTeams(today);
                                }
                                // Adds this model to the team's user list. The first model was
                                // already used to seed the team just above.
                                dayShiftTeams.getUsersShiftList().add(today);
                                if (today != null && today.getUser() != null) {
                                    today.getUser().getProfileColor();
                                }
                            }

                            // One row per identical-shift group, with the whole DayShiftTeams as
                            // its data.
                            DayShiftDetailsEntry entry1 = new DayShiftDetailsEntry(
                                    dayShiftTeams,
                                    DayShiftTeams.class,
                                    DayShiftDetailsEntry.DayShiftDetailsType.Team_Working_Shift_By_Shift_Name
                            );
                            entry1.setLayoutIdWithHolder(
                                    R.layout.list_item_day_shift_details_team_working_shift_by_shift_name,
                                    DayShiftDetailsAdapter.DayShiftDetailsTeamWorkingShiftByShiftName.class
                            );
                            // Collected here first instead of being output, because the category
                            // and shift-order sorting below decides the final order.
                            shiftEntries.add(entry1);
                        }
                    }


                    //Stores list of entries by categories order. TreeMap auto sorts
                    Map<Integer, List<DayShiftDetailsEntry>> categoryMap = new TreeMap<>();

                    // Buckets the team rows by shift category order. The TreeMap keeps its Integer
                    // keys in ascending order, so categories come out lowest first.
                    for (DayShiftDetailsEntry entry : shiftEntries) {
                        // Each row here was created in the loop above with a DayShiftTeams as its
                        // data, so this cast holds.
                        DayShiftTeams dayShiftTeams = (DayShiftTeams) entry.getData();
                        WorkingTodayModel model = dayShiftTeams.getShiftDetails();

                        // Teams with the same category order keep the order in which they were
                        // grouped.
                        List<DayShiftDetailsEntry> thisCategoryList = categoryMap.get(model.getShift_category_order());
                        if (thisCategoryList == null) {
                            thisCategoryList = new ArrayList<>();
                        }
                        thisCategoryList.add(entry);
                        categoryMap.put(model.getShift_category_order(), thisCategoryList);
                    }

                    /**
                     * Starting Categories Entries Sorted
                     */
                    Iterator<Map.Entry<Integer,List<DayShiftDetailsEntry>>> categoryIterator = categoryMap.entrySet().iterator();
                    // Goes through the categories in ascending order, adding an optional header
                    // and then the category's teams.
                    while (categoryIterator.hasNext()) {
                        Map.Entry<Integer, List<DayShiftDetailsEntry>> entry = categoryIterator.next();
                        Integer key = entry.getKey();
                        List<DayShiftDetailsEntry> value = entry.getValue();
                        categoryIterator.remove(); // avoids a ConcurrentModificationException

                        if (value != null && value.size() > 0) {
                            // The header text comes from the first team in the category. Teams
                            // that share a category order but carry different names are still
                            // shown under the first team's name.
                            DayShiftTeams dayShiftTeams = (DayShiftTeams) value.get(0).getData();
                            WorkingTodayModel model = dayShiftTeams.getShiftDetails();
                            String shift_category_name = model.getShift_category_name();
                            // A category with an empty or null name gets no header, but its teams
                            // are still listed.
                            if (!TextUtils.isEmpty(shift_category_name)) {

                                DayShiftDetailsEntry entry1 = new DayShiftDetailsEntry(
                                        shift_category_name,
                                        String.class,
                                        DayShiftDetailsEntry.DayShiftDetailsType.Team_Working_Shift_By_Shift_Name_Category
                                );
                                entry1.setLayoutIdWithHolder(
                                        R.layout.list_item_day_shift_details_team_working_shift_by_shift_name_category,
                                        DayShiftDetailsAdapter.DayShiftDetailsTeamWorkingShiftByShiftNameCategory.class
                                );
                                dayShiftDetailsEntryList.add(entry1);
                            }

                            /**
                             * Adds items sorted by shift order within each category
                             */
                            Map<Integer, List<DayShiftDetailsEntry>> subCategoryMap = new TreeMap<>();
                            // Within a category, teams are bucketed by shift order in a TreeMap,
                            // so lower shift orders come first. Teams that tie keep their order
                            // within the category.
                            for (DayShiftDetailsEntry entry2 : value) {
                                DayShiftTeams dayShiftTeams2 = (DayShiftTeams) entry2.getData();
                                WorkingTodayModel model2 = dayShiftTeams2.getShiftDetails();

                                List<DayShiftDetailsEntry> thisShiftCategoryList = subCategoryMap.get(model2.getShift_order());
                                if (thisShiftCategoryList == null) {
                                    thisShiftCategoryList = new ArrayList<>();
                                }
                                thisShiftCategoryList.add(entry2);
                                subCategoryMap.put(model2.getShift_order(), thisShiftCategoryList);
                            }

                            // Outputs each shift-order bucket in ascending order, right after its
                            // category header.
                            Iterator<Map.Entry<Integer,List<DayShiftDetailsEntry>>> subCategoryIterator = subCategoryMap.entrySet().iterator();
                            while (subCategoryIterator.hasNext()) {
                                Map.Entry<Integer, List<DayShiftDetailsEntry>> entry2 = subCategoryIterator.next();
                                Integer key2 = entry2.getKey();
                                List<DayShiftDetailsEntry> value2 = entry2.getValue();
                                // Removing entries as they are read empties subCategoryMap, which
                                // is rebuilt for each category anyway.
                                subCategoryIterator.remove(); // avoids a ConcurrentModificationException
                                if (value2 != null && value2.size() > 0) {
                                    // Bucket lists are never empty, so every team row from this
                                    // category is appended here.
                                    dayShiftDetailsEntryList.addAll(value2);
                                }
                            }

                        }
                    }
                    /**
                     * Ending Categories Entries Sorted
                     */

                    return dayShiftDetailsEntryList;
                } catch (Exception e) {
                }
                // Reached only after an exception, which the public method reports as an error.
                return null;
            }
        });
    }



    /**
     * Finds active users with no shift on the day and lists them in up to three sections, in this
     * fixed order: day off, approved day off, annual leave. Each section is a header followed by
     * one row per user, and empty sections are left out.
     */
    private synchronized void dbGetAsyncDayNotWorkingTeam(
            final long working_date,
            final AsyncOperationListener asyncOperationListener) {
        // Returns null on any exception, for example in the user query or a duty request lookup,
        // and the public method then reports an error.
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<DayShiftDetailsEntry>>() {
            @Override
            public List<DayShiftDetailsEntry> call() {
                try {
                    //Creates the list that will be returned containing the Shift Entries
                    List<DayShiftDetailsEntry> dayShiftDetailsEntryList = new ArrayList<>();

                    // The date string used to look up each off user's duty request.
                    String working_date_yyyy_MM_dd = CalUtils.get_yyyy_MM_ddFromTimeMillis(working_date);

                    //Gets Model from database
                    List<WorkingTodayModel> workingModelList = WorkingTodayModel.getWorkingTodayTeamModelSortedByShiftName(working_date, false);

                    /**
                     * Set Working Team User Ids
                     */
                    List<Long> working_user_ids = new ArrayList<>();
                    if (workingModelList != null && workingModelList.size() > 0) {
                        for (WorkingTodayModel model : workingModelList) {
                            // Collects the user id of every working model. The same user can
                            // appear more than once if they have several shifts, which does not
                            // change who counts as working.
                            working_user_ids.add(model.getUserId());
                        }
                    }

                    /**
                     * Calculates Day Off Team Members
                     */
                    List<User> day_off_team = new ArrayList<>();
                    List<User> approved_day_off_team = new ArrayList<>();
                    List<User> annual_leave_team = new ArrayList<>();

                    // Active users whose ids are not among the working ids are the candidates for
                    // the off sections.
                    List<User> offUsersList = User.getActiveUsersNotInList(working_user_ids);
                    if (offUsersList != null && offUsersList.size() > 0) {
                        for (User user : offUsersList) {
                            // Each off user's request for this date decides their section.
                            // Approved day off and approved automatic day off go together; any
                            // other request type goes to the plain day-off section.
                            DutyRequestEntry dutyRequestEntry = dbGetDutyRequestStatusByWorkingDateString(working_date_yyyy_MM_dd, user.getId());
                            if (dutyRequestEntry != null) {
                                switch (dutyRequestEntry.getDutyRequestType()) {
                                    case APPROVED_DAY_OFF:
                                    case APPROVED_AUTOMATIC_DAY_OFF:
                                        approved_day_off_team.add(user);
                                        break;
                                    case APPROVED_ANNUAL_LEAVE:
                                        annual_leave_team.add(user);
                                        break;
                                    default:
                                        day_off_team.add(user);
                                        break;
                                }
                                // Skips the fallback below, so that each user is placed in exactly
                                // one section.
                                continue;
                            }
                            // Users with no duty request for the date count as plain day off.
                            day_off_team.add(user);
                        }
                    }
                    /**
                     * Finished Calculating Day Off Team Members
                     */


                    if (day_off_team.size() > 0) {
                        // Header row for users who are off without an approved request.
                        DayShiftDetailsEntry day_off_header = new DayShiftDetailsEntry(
                                application.getString(R.string.day_off),
                                String.class,
                                DayShiftDetailsEntry.DayShiftDetailsType.Team_Header_Day_Off
                        );
                        day_off_header.setLayoutIdWithHolder(
                                R.layout.list_item_day_shift_details_team_header_day_off,
                                DayShiftDetailsAdapter.DayShiftDetailsTeamHeaderDayOff.class
                        );
                        dayShiftDetailsEntryList.add(day_off_header);

                        // One Team_Day_Off row per user, with the User itself as the row data.
                        for (User user : day_off_team) {
                            DayShiftDetailsEntry day_off_entry = new DayShiftDetailsEntry(
                                    user,
                                    User.class,
                                    DayShiftDetailsEntry.DayShiftDetailsType.Team_Day_Off
                            );
                            day_off_entry.setLayoutIdWithHolder(
                                    R.layout.list_item_day_shift_details_team_day_off,
                                    DayShiftDetailsAdapter.DayShiftDetailsTeamDayOff.class
                            );
                            dayShiftDetailsEntryList.add(day_off_entry);
                        }
                    }

                    // Uses the same header type, layout and holder as the plain day-off section;
                    // only the text differs.
                    if (approved_day_off_team.size() > 0) {
                        DayShiftDetailsEntry day_off_header = new DayShiftDetailsEntry(
                                application.getString(R.string.approved_day_off_no_new_line),
                                String.class,
                                DayShiftDetailsEntry.DayShiftDetailsType.Team_Header_Day_Off
                        );
                        day_off_header.setLayoutIdWithHolder(
                                R.layout.list_item_day_shift_details_team_header_day_off,
                                DayShiftDetailsAdapter.DayShiftDetailsTeamHeaderDayOff.class
                        );
                        dayShiftDetailsEntryList.add(day_off_header);

                        // Rows for users with an approved day off share the same row layout as the
                        // plain day-off users.
                        for (User user : approved_day_off_team) {
                            DayShiftDetailsEntry day_off_entry = new DayShiftDetailsEntry(
                                    user,
                                    User.class,
                                    DayShiftDetailsEntry.DayShiftDetailsType.Team_Day_Off
                            );
                            day_off_entry.setLayoutIdWithHolder(
                                    R.layout.list_item_day_shift_details_team_day_off,
                                    DayShiftDetailsAdapter.DayShiftDetailsTeamDayOff.class
                            );
                            dayShiftDetailsEntryList.add(day_off_entry);
                        }
                    }

                    // The annual-leave section always comes last and reuses the day-off header and
                    // row layouts.
                    if (annual_leave_team.size() > 0) {
                        DayShiftDetailsEntry annual_leave_header = new DayShiftDetailsEntry(
                                application.getString(R.string.annual_leave),
                                String.class,
                                DayShiftDetailsEntry.DayShiftDetailsType.Team_Header_Day_Off
                        );
                        annual_leave_header.setLayoutIdWithHolder(
                                R.layout.list_item_day_shift_details_team_header_day_off,
                                DayShiftDetailsAdapter.DayShiftDetailsTeamHeaderDayOff.class
                        );
                        dayShiftDetailsEntryList.add(annual_leave_header);

                        // One row per user on approved annual leave, built the same way as the
                        // day-off rows.
                        for (User user : annual_leave_team) {
                            DayShiftDetailsEntry annual_leave_entry = new DayShiftDetailsEntry(
                                    user,
                                    User.class,
                                    DayShiftDetailsEntry.DayShiftDetailsType.Team_Day_Off
                            );
                            annual_leave_entry.setLayoutIdWithHolder(
                                    R.layout.list_item_day_shift_details_team_day_off,
                                    DayShiftDetailsAdapter.DayShiftDetailsTeamDayOff.class
                            );
                            dayShiftDetailsEntryList.add(annual_leave_entry);
                        }
                    }

                    // Returns an empty list when nobody is off, which the public method reports as
                    // success with 0 records.
                    return dayShiftDetailsEntryList;
                } catch (Exception e) {
                }
                // Reached only when the Callable caught an exception.
                return null;
            }
        });
    }
}
