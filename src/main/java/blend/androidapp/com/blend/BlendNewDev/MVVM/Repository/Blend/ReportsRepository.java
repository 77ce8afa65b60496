/*
 * Fetches staff reports from the server and hands them to the UI as LiveData that moves from
 * loading to success or error. The two export calls parse the response body into a JSONObject and
 * return it as is. The shift and annual-leave calls first build a team layout from the local
 * employee and category tables. They then merge the network rows into that layout and produce an
 * ordered list of ReportsEntry rows inside an asynchronous database call. Results reach the UI
 * through a shared listener pattern: postValue from the async completion, setValue from the
 * Retrofit callbacks.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NumberUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUESTS_TYPES;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils.TimeFormat;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageTeam.ManageTeamAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Reports.ManageReportsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqAnnualLeaveReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqExportPrintableScheduleReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqExportScheduleReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqShiftReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendResAnnualLeaveReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendResEmployeeAnnualLeaveReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendResEmployeeShiftReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendResShiftReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.EmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsStatsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import static blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils.getCalendarForStartDate;
import static blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE;
import static blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils.getTimeFormatStr;
import static blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils.getTimeMillisFromString;

/**
 * Single shared repository for report screens. It reuses the managed-team and annual-leave
 * repositories to read local employees, categories and taken-leave counts while it builds report
 * rows.
 */
public class ReportsRepository extends BaseRepository {

    private final static String TAG = ReportsRepository.class.getSimpleName();

    /**
     * Set once by getInstance and then reused for the rest of the process.
     */
    private static ReportsRepository INSTANCE;

    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Double-checked lazy creation under the class lock. Only the arguments of the first
     * successful call are used; later calls return the existing instance and ignore what they
     * pass.
     */
    public static ReportsRepository getInstance(Application application, SharedPrefs mSharedPrefs, DaoSession mDaoSession,
                                                APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (ReportsRepository.class) {
                if (INSTANCE == null) {
                    // Builds the instance, which in turn gets or creates the ManageTeamRepository
                    // and AnnualLeaveRepository singletons with the same dependencies.
                    INSTANCE = new ReportsRepository(application, mSharedPrefs, mDaoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    private ReportsRepository(Application application, SharedPrefs mSharedPrefs, DaoSession mDaoSession,
                              APIInterfaceBlend apiInterfaceBlend) {
        // BaseRepository keeps application, prefs and DAO session; the callbacks below read
        // application and cast it to BlendApplication.
        super(application, mSharedPrefs, mDaoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
        // These two repositories are the sources of the employee list, the category order and the
        // yearly taken-leave totals used when building reports.
        mManageTeamRepository = ManageTeamRepository.getInstance(application, mSharedPrefs, mDaoSession, apiInterfaceBlend);
        mAnnualLeaveRepository = AnnualLeaveRepository.getInstance(application, mSharedPrefs, mDaoSession, apiInterfaceBlend);
    }


    private ManageTeamRepository mManageTeamRepository;
    private AnnualLeaveRepository mAnnualLeaveRepository;


    /**
     * Requests the printable schedule export and returns LiveData whose first value is loading. It
     * later holds either the parsed JSON object wrapped with code 1L, or an error wrapped with
     * code 0L.
     */
    public LiveData<Resource<BlendResponse>> apiPostExportPrintableScheduleReport(final BlendReqExportPrintableScheduleReport body) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // Retrofit enqueue runs the request off the main thread and, on Android, delivers
        // onResponse and onFailure on the main thread, which is why setValue is usable inside
        // them.
        apiInterfaceBlend.postExportPrintableScheduleReport(getHeadersMapForAuthorizedAPIs(), body)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, Response<JsonElement> response) {
                        // An HTTP success with an empty body counts as a failure, so the caller
                        // never receives a success holding null.
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                            JsonElement object = response.body();
                            try {
                                // The Gson element is turned back into text and reparsed with
                                // org.json. A body that is not a JSON object, such as an array,
                                // throws JSONException and is reported through onFailure instead.
                                JSONObject jsnobject = new JSONObject(response.body().toString());
                                result.setValue(Resource.success(new BlendResponse<>(jsnobject, 1L, "API Data Retrieved Success"),
                                        Resource.DataSource.NETWORK));
                            } catch (JSONException e) {
                                // Routes parse errors through the same error path as network
                                // errors, so the UI sees a single error shape.
                                this.onFailure(call, new Throwable(e.getMessage()));
                            }


                        } else {
                            // A non-2xx response becomes an HttpException that carries the
                            // response, so its status and message reach the error Resource.
                            this.onFailure(call, new HttpException(response));
                        }
                    }

                    // Shared error path for transport failures, HTTP errors and parse errors: it
                    // publishes the error with code 0L, cancels the call, logs it, and lets the
                    // application react to the failure.
                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, Throwable t) {
                        //Error Callback
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()),
                                Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
                    }
                });
        return result;
    }


    /**
     * Same flow as the printable export, but for the schedule export endpoint. It returns the
     * response as a JSONObject wrapped in a success Resource, or an error Resource.
     */
    public LiveData<Resource<BlendResponse>> apiPostExportScheduleReport(final BlendReqExportScheduleReport body) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        apiInterfaceBlend.postExportScheduleReport(getHeadersMapForAuthorizedAPIs(), body)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, Response<JsonElement> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                            JsonElement object = response.body();
                            try {
                                // As above, only a JSON object body succeeds; anything else takes
                                // the onFailure path.
                                JSONObject jsnobject = new JSONObject(response.body().toString());
                                result.setValue(Resource.success(new BlendResponse<>(jsnobject, 1L, "API Data Retrieved Success"),
                                        Resource.DataSource.NETWORK));
                            } catch (JSONException e) {
                                this.onFailure(call, new Throwable(e.getMessage()));
                            }


                        } else {
                            // Non-successful HTTP responses and null bodies both end up in
                            // onFailure.
                            this.onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, Throwable t) {
                        //Error Callback
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()),
                                Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
                    }
                });
        return result;
    }


    //region =========== Shifts Reports =============

    public LiveData<Resource<BlendResponse>> apiGetEmployeesShiftReports(BlendReqShiftReport body, Long employeeID) {
        // Unlike the export calls, a successful response does not complete this LiveData directly.
        // The loading value stays until the database step posts its success or error.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        // The request body selects the date range on the server side; employeeID picks whether the
        // rows are built for the whole team (-1) or for a single employee.
        apiInterfaceBlend.getEmployeesShiftReports(getHeadersMapForAuthorizedAPIs(), body)
                .enqueue(new Callback<List<BlendResShiftReport>>() {

                    @Override
                    public void onResponse(@NonNull final Call<List<BlendResShiftReport>> call, Response<List<BlendResShiftReport>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                            List<BlendResShiftReport> netData = response.body();
                            // Hands the raw list to the async builder. The result is posted later
                            // from its completion listener.
                            dbSyncEmployeesShiftReports(netData, employeeID, result);
                        } else {
                            // Failed or empty responses publish an error right away, and no
                            // database work starts.
                            this.onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull final Call<List<BlendResShiftReport>> call, Throwable t) {
                        //Error Callback
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()),
                                Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
                    }
                });

        return result;
    }


    /**
     * Bridges the async report builder to the LiveData. Any non-ReportsStatsEntry result,
     * including the null returned when building throws, becomes a "DB Synced Failed" error.
     */
    private synchronized void dbSyncEmployeesShiftReports(List<BlendResShiftReport> netData, Long employeeID, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // The listener is invoked once the asynchronous operation finishes; postValue is used
            // because that completion is not guaranteed to be on the main thread.
            dbSaveAsyncEmployeesShiftReports(netData, employeeID, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object object = operation.getResult();
                    if (object instanceof ReportsStatsEntry) {
                        // The count passed with the success is the number of employee records in
                        // the network response, not the number of rows built.
                        result.postValue(Resource.success(new BlendResponse<>((ReportsStatsEntry) object, netData.size(), "DB Synced Success"),
                                Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed",
                                new BlendResponse<>(null, 0L, "DB Synced Failed"),
                                Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while scheduling the async operation. This runs on the
            // caller's thread (the Retrofit main-thread callback), so setValue applies.
            result.setValue(Resource.error("DB Synced Failed",
                    new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()),
                    Resource.DataSource.NETWORK));
        }
    }


    /**
     * Annual-leave counterpart of dbSyncEmployeesShiftReports. It also forwards the request body
     * so the builder can derive the report year from its start date.
     */
    private synchronized void dbSyncEmployeesAnnualLeaveReports(List<BlendResAnnualLeaveReport> netData, BlendReqAnnualLeaveReport body, Long employeeID, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbSaveAsyncEmployeesAnnualLeaveReports(netData, body, employeeID, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object object = operation.getResult();
                    // Only a built ReportsStatsEntry counts as success; null from a caught
                    // exception becomes the error value.
                    if (object instanceof ReportsStatsEntry) {
                        result.postValue(Resource.success(new BlendResponse<>((ReportsStatsEntry) object, netData.size(), "DB Synced Success"),
                                Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed",
                                new BlendResponse<>(null, 0L, "DB Synced Failed"),
                                Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Scheduling failures are reported immediately with the exception text appended to the
            // message.
            result.setValue(Resource.error("DB Synced Failed",
                    new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()),
                    Resource.DataSource.NETWORK));
        }
    }


    /**
     * Builds the shift report rows inside an async database call. It first indexes the shifts by
     * employee and lays out employees in team order. It then emits a summary row followed by
     * dividers, per-employee rows or per-shift rows depending on selectedUserId. Any exception
     * inside is swallowed, and null is returned.
     */
    private synchronized void dbSaveAsyncEmployeesShiftReports(final List<BlendResShiftReport> apiEmployeesShiftReports, Long selectedUserId, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<ReportsStatsEntry>() {
            @Override
            public ReportsStatsEntry call() {
                try {
                    // Container whose employees report list is filled at the end; its constructor
                    // arguments are placeholders with no data.
                    ReportsStatsEntry mEmployeesReportsStatsList = new ReportsStatsEntry<>("", String.class);
                    final HashMap<Long, List<BlendResEmployeeShiftReport>> mEmployeesShiftReportsMap = new HashMap<>();
                    // Keyed by employee id. If the response holds two records for one id,
                    // HashMap.put keeps the later one's shifts.
                    for (BlendResShiftReport item : apiEmployeesShiftReports) {
                        mEmployeesShiftReportsMap.put(item.getEmployee_id(), item.getShifts());
                    }

                    // Users without a category (category id -1) form the first block of the
                    // layout.
                    List<User> mUsers = mManageTeamRepository.dbGetEmployeesByCategoryID(-1L);
                    // Fetched only to decide whether the sort below runs; its contents are not
                    // otherwise used.
                    List<EntityEmployeeCategory> mEntityEmployeeCategories = mManageTeamRepository.dbGetEntityEmployeeCategoriesByOrderID(-1);
                    // Categories in their arranged order; each one adds a divider entry followed
                    // by its own users.
                    List<EntityEmployeeCategory> mEntityEmployeeCategoriesAll = mManageTeamRepository.dbGetAllArrangedEntityEmployeeCategories();


                    List<EmployeeEntry> mEmployees = new ArrayList<>();

                    // Uncategorized users come first, each with creation and update dates set to
                    // 0.
                    if (mUsers != null && mUsers.size() > 0) {
                        for (User item : mUsers) {
                            final EmployeeEntry mEntity = new EmployeeEntry<>(item, User.class, EmployeeEntry.EmployeeType.Employee);
                            mEntity.id = item.getId();
                            mEntity.name = AppUtils.getUserDisplayName(item);
                            mEntity.orderID = item.getOrderId();
                            mEntity.creationDate = 0L;
                            mEntity.lastUpdateDate = 0L;
                            mEntity.desc = "";
                            mEntity.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);
                            mEmployees.add(mEntity);
                        }
                    }

                    //Sort Items With Last Updated
                    if (mUsers != null && mUsers.size() > 0 && mEntityEmployeeCategories != null && mEntityEmployeeCategories.size() > 0) {
                        // Runs only when both uncategorized users and categories exist.
                        // Collections.sort is stable, so entries with equal lastUpdateDate keep
                        // their query order.
                        Collections.sort(mEmployees, new Comparator<EmployeeEntry>() {
                            @Override
                            public int compare(final EmployeeEntry object1, final EmployeeEntry object2) {
                                return Long.compare(object1.lastUpdateDate, object2.lastUpdateDate);
                            }
                        });
                    }

                    // Appends, for each arranged category, a Divider entry and then the category's
                    // users, giving the layout: uncategorized users, category A, A's users,
                    // category B, B's users, and so on.
                    if (mEntityEmployeeCategoriesAll != null && mEntityEmployeeCategoriesAll.size() > 0) {
                        for (EntityEmployeeCategory item : mEntityEmployeeCategoriesAll) {
                            //Add Category Item, followed by its employees

                            final EmployeeEntry mEntity = new EmployeeEntry<>(item, EntityEmployeeCategory.class, EmployeeEntry.EmployeeType.Divider);
                            mEntity.id = item.getId();
                            mEntity.name = item.getName();
                            mEntity.orderID = item.getOrderId();
                            mEntity.creationDate = item.getCreated_date();
                            mEntity.lastUpdateDate = item.getLast_update();
                            mEntity.desc = "";
                            mEntity.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);

                            mEmployees.add(mEntity);

                            // Users are queried per category id, so a user appears in at most the
                            // block of the category the query returns them for.
                            List<User> mCategoryUsers = mManageTeamRepository.dbGetEmployeesByCategoryID(item.getId());
                            if (mCategoryUsers != null && mCategoryUsers.size() > 0) {
                                for (User item2 : mCategoryUsers) {
                                    final EmployeeEntry mEntity2 = new EmployeeEntry<>(item2, User.class, EmployeeEntry.EmployeeType.Employee);
                                    mEntity2.id = item2.getId();
                                    mEntity2.name = AppUtils.getUserDisplayName(item2);
                                    mEntity2.orderID = item2.getOrderId();
                                    mEntity2.creationDate = 0L;
                                    mEntity2.lastUpdateDate = 0L;
                                    mEntity2.desc = "";
                                    mEntity2.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);

                                    mEmployees.add(mEntity2);
                                }
                            }
                        }
                    }

                    // Rows handed to the adapter, in display order; each row carries a layout id
                    // and view holder class chosen here.
                    List<ReportsEntry> mEmployeesReportsList = new ArrayList<>();

                    // Currency symbol is read once and stamped on every row, so the adapter can
                    // format costs without looking it up again.
                    final String currency = JsonUtils.getInstance().getMyBarCurrencySymbol(application);


                    // Shift start and end times follow the profile's clock setting: HH_mm for
                    // 24-hour, otherwise hh_mma_lower.
                    final TimeFormat n24HFormat = (MyProfile.has24HFormat()) ? TimeFormat.HH_mm : TimeFormat.hh_mma_lower;

                    //Summary
                    ReportsEntry mEntitySummary = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_SUMMARY_CARD_VIEW);
                    // The summary card is always the first row of a shift report; its totals are
                    // filled after the loops below.
                    mEntitySummary.setLayoutIdWithHolder(R.layout.list_item_reports_stats_summary_card_view, ManageReportsAdapter.StatsSummaryCardViewHolder.class);
                    mEntitySummary.setReportsContentType(ReportsEntry.ReportsContentType.SHIFTS_REPORTS);
                    mEntitySummary.setUser(null);
                    mEntitySummary.setUserId(-1L);
                    mEntitySummary.setCurrency(currency);
                    mEmployeesReportsList.add(mEntitySummary);

                    ReportsEntry mEntityTemp;

                    // Running totals for the summary card: hours as decimal hours, cost as parsed
                    // amounts, and shift count.
                    double numAllShiftsTime = 0D;
                    double numAllShiftsCost = 0D;
                    int numShiftsAll = 0;

                    // -1 means a team-wide report with one card per employee; any other id builds
                    // a per-shift list for that single employee.
                    if (selectedUserId == -1) {
                        // -2 is a sentinel meaning no category divider has been emitted yet. It
                        // differs from -1, which marks uncategorized users.
                        long mLastEntityEmployeeCategoryID = -2L;
                        // Ensures the team title divider is emitted at most once.
                        boolean isCategoryTitleAdded = false;
                        // Divider entries in mEmployees are skipped by the type check; only
                        // Employee entries produce report rows.
                        for (EmployeeEntry item : mEmployees) {
                            if (item.getEmployeeType() == EmployeeEntry.EmployeeType.Employee) {
                                User user = (User) item.getData();

                                Long userId = user.getId();
                                Long categoryId = user.getCategoryId();

                                //Check If Employee Has Shift for Provided Date Or not
                                if (!mEmployeesShiftReportsMap.containsKey(userId))
                                    continue;

                                // Employees with no key in the response are skipped before any
                                // divider is added, so a category with no reported employees gets
                                // no divider.
                                List<BlendResEmployeeShiftReport> employeeShiftReports = mEmployeesShiftReportsMap.get(userId);

                                //Add Category Item
                                if (categoryId != null && categoryId != -1L && categoryId != mLastEntityEmployeeCategoryID) {
                                    // A category divider is emitted when an employee's category
                                    // differs from the last one emitted. Because employees are
                                    // grouped by category, this yields one divider per category
                                    // that has reported employees. If the category row is missing
                                    // locally, no divider is added, but the id is still recorded.
                                    EntityEmployeeCategory entityEmployeeCategory = EntityEmployeeCategory.getEntityEmployeeCategoryById(categoryId);
                                    if (entityEmployeeCategory != null) {
                                        //Add Category Item
                                        mEntityTemp = new ReportsEntry<>(entityEmployeeCategory.getName(), String.class, ReportsEntry.ReportsType.STATS_DIVIDER);
                                        mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_divider, ManageReportsAdapter.StatsDividerViewHolder.class);
                                        mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.SHIFTS_REPORTS);
                                        mEntityTemp.setUser(null);
                                        mEntityTemp.setUserId(-1L);
                                        mEntityTemp.setCurrency(currency);
                                        mEmployeesReportsList.add(mEntityTemp);
                                    }


                                    // Recording the id stops repeat dividers for the rest of the
                                    // same category's employees.
                                    mLastEntityEmployeeCategoryID = categoryId;
                                } else if (categoryId != null && categoryId == -1L && mLastEntityEmployeeCategoryID == -2L && !isCategoryTitleAdded) {
                                    //Add Team Title Item
                                    mEntityTemp = new ReportsEntry<>(application.getString(R.string.team), String.class, ReportsEntry.ReportsType.STATS_DIVIDER);
                                    // Uncategorized employees get a single team title, and only
                                    // while no category divider has appeared yet. Uncategorized
                                    // users come first in the layout, so this title heads that
                                    // block.
                                    mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_divider, ManageReportsAdapter.StatsDividerViewHolder.class);
                                    mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.SHIFTS_REPORTS);
                                    mEntityTemp.setUser(null);
                                    mEntityTemp.setUserId(-1L);
                                    mEntityTemp.setCurrency(currency);
                                    isCategoryTitleAdded = true;
                                    mEmployeesReportsList.add(mEntityTemp);
                                }
                                // An id that is present but mapped to a null list still allows its
                                // divider above, yet adds no user card and no totals.
                                if (employeeShiftReports == null)
                                    continue;
                                //Add Employee User Info
                                mEntityTemp = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_USER_INFO_CARD_VIEW);
                                // One user info card per reported employee, carrying the user so
                                // the adapter can show the employee's details.
                                mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_user_info_card_view, ManageReportsAdapter.StatsUserInfoCardViewHolder.class);
                                mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.SHIFTS_REPORTS);
                                mEntityTemp.setUser(user);
                                mEntityTemp.setUserId(userId);
                                mEntityTemp.setCurrency(currency);
                                mEmployeesReportsList.add(mEntityTemp);

                                //Calculate Stats data


                                int numShifts = 0;
                                // An empty shift list still produces a card, with zero cost, zero
                                // hours and zero shifts.
                                double numShiftsTime = 0D;
                                double numShiftsCost = 0D;
                                if (employeeShiftReports.size() == 0) {
                                    mEntityTemp.setShiftsTotalCost(0D);
                                    mEntityTemp.setShiftsTotalHours(0D);
                                    mEntityTemp.setShiftsNum(0);
                                } else {
                                    // The shift count is the list size, whether or not each shift
                                    // has cost or duration text.
                                    numShifts = employeeShiftReports.size();
                                    for (BlendResEmployeeShiftReport i : employeeShiftReports) {
                                        if (!TextUtils.isEmpty(i.getShift_total_cost())) {
                                            numShiftsCost += Double.parseDouble(i.getShift_total_cost());
                                        }
                                        if (!TextUtils.isEmpty(i.getDuration())) {
                                            // Duration text is split on ":" into hours, minutes
                                            // and seconds, and converted to decimal hours. For
                                            // example, "07:30:00" gives 7 + 30/60 = 7.5. Fewer
                                            // than three parts, or non-numeric text, throws, and
                                            // the whole build then returns null.
                                            String[] durationArr = i.getDuration().split(":");
                                            double d1 = Double.parseDouble(durationArr[0]);
                                            double d2 = Double.parseDouble(durationArr[1]);
                                            double d3 = Double.parseDouble(durationArr[2]);
                                            // Minutes add only when positive; "08:00:00" stays
                                            // 8.0.
                                            if (d2 > 0) {
                                                d1 = d1 + (d2 / 60);
                                            }
                                            numShiftsTime += d1;
                                        }
                                    }
                                    //Update User Info Stats
                                    mEntityTemp.setShiftsTotalCost(numShiftsCost);
                                    mEntityTemp.setShiftsTotalHours(numShiftsTime);
                                    mEntityTemp.setShiftsNum(numShifts);
                                }
                                // Per-employee figures roll into the summary totals; employees
                                // with an empty list add zero.
                                numAllShiftsCost += numShiftsCost;
                                numAllShiftsTime += numShiftsTime;
                                numShiftsAll += numShifts;
                            }
                        }
                    } else {

                        // Single-employee mode. The user row may be null if the id is not stored
                        // locally; rows then carry a null user.
                        User user = User.getUser(selectedUserId);

                        //Selected Employee
                        if (mEmployeesShiftReportsMap.containsKey(selectedUserId)) {
                            // With no entry, or an empty list, for this id, only the summary row
                            // is returned, with zero totals.
                            List<BlendResEmployeeShiftReport> employeeShiftReports = mEmployeesShiftReportsMap.get(selectedUserId);
                            if (employeeShiftReports != null && employeeShiftReports.size() > 0) {
                                //Sort
                                Collections.sort(employeeShiftReports, new Comparator<BlendResEmployeeShiftReport>() {
                                    @Override
                                    public int compare(final BlendResEmployeeShiftReport object1, final BlendResEmployeeShiftReport object2) {

                                        // Orders shifts by working date, oldest first. The sort
                                        // works on the list held in the response map.
                                        return Long.compare(getCalendarForStartDate(object1.getWorking_date()).getTimeInMillis(),
                                                getCalendarForStartDate(object2.getWorking_date()).getTimeInMillis());
                                    }
                                });

                                //Add Shifts Title Item
                                mEntityTemp = new ReportsEntry<>(application.getString(R.string.shifts_lc), String.class, ReportsEntry.ReportsType.STATS_DIVIDER);
                                // A single "shifts" divider heads the per-shift cards.
                                mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_divider, ManageReportsAdapter.StatsDividerViewHolder.class);
                                mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.SHIFTS_REPORTS);
                                mEntityTemp.setUser(user);
                                mEntityTemp.setUserId(selectedUserId);
                                mEntityTemp.setCurrency(currency);
                                mEmployeesReportsList.add(mEntityTemp);

                                //Add All Employee Shifts
                                for (BlendResEmployeeShiftReport i : employeeShiftReports) {
                                    // One card per shift, in date order, with formatted date,
                                    // weekday, name, times and pay details.
                                    mEntityTemp = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_CARD_VIEW);
                                    mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_card_view, ManageReportsAdapter.StatsCardViewHolder.class);
                                    mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.SHIFTS_REPORTS);
                                    mEntityTemp.setUser(user);
                                    mEntityTemp.setUserId(selectedUserId);
                                    mEntityTemp.setCurrency(currency);

                                    // The working date is formatted twice from the same calendar
                                    // value: once as a full date and once as the weekday name.
                                    mEntityTemp.setShiftDate(getTimeFormatStr(application, getCalendarForStartDate(i.getWorking_date()).getTimeInMillis(), TimeFormat.dd_MMM_yyyy));
                                    mEntityTemp.setShiftDay(getTimeFormatStr(application, getCalendarForStartDate(i.getWorking_date()).getTimeInMillis(), TimeFormat.EEEE));
                                    mEntityTemp.setShiftName(i.getShift_name());
                                    // Missing start or end text is passed through
                                    // Util.getEmptyOrWithValueString before conversion to millis,
                                    // then formatted with the chosen 12- or 24-hour pattern.
                                    mEntityTemp.setShiftStartTime(getTimeFormatStr(application, getTimeMillisFromString(Util.getEmptyOrWithValueString(i.getStart_time())), n24HFormat));
                                    mEntityTemp.setShiftEndTime(getTimeFormatStr(application, getTimeMillisFromString(Util.getEmptyOrWithValueString(i.getEnd_time())), n24HFormat));
                                    // Split-shift times are set only when present, so single-block
                                    // shifts leave them unset.
                                    if (!TextUtils.isEmpty(i.getStart_time_split())) {
                                        mEntityTemp.setShiftSplitStartTime(getTimeFormatStr(application, getTimeMillisFromString(Util.getEmptyOrWithValueString(i.getStart_time_split())), n24HFormat));
                                    }
                                    if (!TextUtils.isEmpty(i.getEnd_time_split())) {
                                        mEntityTemp.setShiftSplitEndTime(getTimeFormatStr(application, getTimeMillisFromString(Util.getEmptyOrWithValueString(i.getEnd_time_split())), n24HFormat));
                                    }
                                    if (!TextUtils.isEmpty(i.getEmployee_payment_frequency())) {
                                        // Payment frequency arrives as numeric text and maps to a
                                        // LabourCostType via fromId; non-numeric text throws and
                                        // fails the whole build.
                                        mEntityTemp.setEmployeePaymentFrequency(PublicEnums.LabourCostType.fromId(Integer.parseInt(i.getEmployee_payment_frequency())));
                                    }
                                    mEntityTemp.setEmployeePaymentAmount(Util.getEmptyOrWithValueString(i.getEmployee_payment_amount()));

                                    mEmployeesReportsList.add(mEntityTemp);

                                    //Cost
                                    if (!TextUtils.isEmpty(i.getShift_total_cost())) {
                                        // Each shift's cost adds to the summary total at full
                                        // precision; only the displayed per-shift value is
                                        // formatted through NumberUtils.
                                        numAllShiftsCost += Double.parseDouble(i.getShift_total_cost());
                                        double shiftCost = Double.parseDouble(i.getShift_total_cost());
                                        mEntityTemp.setShiftCost(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(shiftCost)));
                                    }
                                    //Duration
                                    if (!TextUtils.isEmpty(i.getDuration())) {
                                        // Same "H:M:S" split as in team mode; a shift of
                                        // "06:45:00" adds 6 + 45/60 = 6.75 hours to the total.
                                        String[] durationArr = i.getDuration().split(":");
                                        double d1 = Double.parseDouble(durationArr[0]);
                                        double d2 = Double.parseDouble(durationArr[1]);
                                        double d3 = Double.parseDouble(durationArr[2]);
                                        numAllShiftsTime += (d2 > 0) ? d1 + (d2 / 60) : d1;
                                        // The display text is the whole hours, the first letter of
                                        // the lowercased hours string, a space, the minutes, and
                                        // the first letter of the lowercased minutes string. The
                                        // totals above use decimal hours instead.
                                        mEntityTemp.setShiftDuration(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(d1)) + application.getString(R.string.shift_reminder_hrs).toLowerCase().charAt(0) + " " + NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(d2)) + application.getString(R.string.shift_break_time_mins).toLowerCase().charAt(0));
                                    }
                                    // Counts every listed shift, including ones with no cost or
                                    // duration text.
                                    numShiftsAll++;
                                }
                            }
                        }
                    }
                    //Update Sumamry Data
                    mEntitySummary.setShiftsAllTotalNum(numShiftsAll);
                    // Summary totals are set after all rows are built. The summary object is
                    // already in the list, so the adapter sees these values.
                    mEntitySummary.setShiftsAllTotalHours(numAllShiftsTime);
                    mEntitySummary.setShiftsAllTotalCost(numAllShiftsCost);

                    // The list becomes the result; the async listener posts it as the success
                    // value.
                    mEmployeesReportsStatsList.setEmployeesReportsList(mEmployeesReportsList);
                    return mEmployeesReportsStatsList;
                } catch (Exception e) {
                }
                // Reached only when an exception was caught above; the listener turns this null
                // into an error Resource.
                return null;
            }
        });
    }
    //endregion


    //region =========== Annual Leave Reports =============

    public LiveData<Resource<BlendResponse>> apiGetEmployeesAnnualLeaveReports(BlendReqAnnualLeaveReport body, Long employeeID) {
        // Stays in the loading state until the async builder posts the annual-leave rows or an
        // error.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        // The server returns one record per employee with their duty requests for the requested
        // range.
        apiInterfaceBlend.getEmployeesAnnualLeaveReports(getHeadersMapForAuthorizedAPIs(), body)
                .enqueue(new Callback<List<BlendResAnnualLeaveReport>>() {

                    @Override
                    public void onResponse(@NonNull final Call<List<BlendResAnnualLeaveReport>> call, Response<List<BlendResAnnualLeaveReport>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                            List<BlendResAnnualLeaveReport> netData = response.body();
                            // Passes the request body on so the builder can take the report year
                            // from its start date.
                            dbSyncEmployeesAnnualLeaveReports(netData, body, employeeID, result);
                        } else {
                            this.onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull final Call<List<BlendResAnnualLeaveReport>> call, Throwable t) {
                        //Error Callback
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()),
                                Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
                    }
                });

        return result;
    }


    /**
     * Builds annual-leave report rows in an async database call. Totals come from the local user
     * record (vacation total days) and the AnnualLeaveRepository's yearly taken count; the
     * per-request cards come from the network response. Exceptions are swallowed, and null is
     * returned.
     */
    private synchronized void dbSaveAsyncEmployeesAnnualLeaveReports(final List<BlendResAnnualLeaveReport> apiEmployeesAnnualLeaveReports, BlendReqAnnualLeaveReport body, Long selectedUserId, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<ReportsStatsEntry>() {
            @Override
            public ReportsStatsEntry call() {
                try {
                    ReportsStatsEntry mEmployeesReportsStatsList = new ReportsStatsEntry<>("", String.class);
                    // One record per employee id; a repeated id keeps the last record.
                    final HashMap<Long, BlendResAnnualLeaveReport> mEmployeesAnnualLeaveReportsMap = new HashMap<>();
                    for (BlendResAnnualLeaveReport item : apiEmployeesAnnualLeaveReports) {
                        mEmployeesAnnualLeaveReportsMap.put(item.getEmployee_id(), item);
                    }

                    // Same team layout as the shift report: uncategorized users first, then each
                    // arranged category with its users.
                    List<User> mUsers = mManageTeamRepository.dbGetEmployeesByCategoryID(-1L);
                    List<EntityEmployeeCategory> mEntityEmployeeCategories = mManageTeamRepository.dbGetEntityEmployeeCategoriesByOrderID(-1);
                    List<EntityEmployeeCategory> mEntityEmployeeCategoriesAll = mManageTeamRepository.dbGetAllArrangedEntityEmployeeCategories();


                    List<EmployeeEntry> mEmployees = new ArrayList<>();

                    if (mUsers != null && mUsers.size() > 0) {
                        for (User item : mUsers) {
                            final EmployeeEntry mEntity = new EmployeeEntry<>(item, User.class, EmployeeEntry.EmployeeType.Employee);
                            mEntity.id = item.getId();
                            mEntity.name = AppUtils.getUserDisplayName(item);
                            mEntity.orderID = item.getOrderId();
                            mEntity.creationDate = 0L;
                            mEntity.lastUpdateDate = 0L;
                            mEntity.desc = "";
                            mEntity.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);
                            mEmployees.add(mEntity);
                        }
                    }

                    //Sort Items With Last Updated
                    if (mUsers != null && mUsers.size() > 0 && mEntityEmployeeCategories != null && mEntityEmployeeCategories.size() > 0) {
                        Collections.sort(mEmployees, new Comparator<EmployeeEntry>() {
                            @Override
                            public int compare(final EmployeeEntry object1, final EmployeeEntry object2) {
                                return Long.compare(object1.lastUpdateDate, object2.lastUpdateDate);
                            }
                        });
                    }

                    if (mEntityEmployeeCategoriesAll != null && mEntityEmployeeCategoriesAll.size() > 0) {
                        for (EntityEmployeeCategory item : mEntityEmployeeCategoriesAll) {
                            //Add Category Item, followed by its employees

                            final EmployeeEntry mEntity = new EmployeeEntry<>(item, EntityEmployeeCategory.class, EmployeeEntry.EmployeeType.Divider);
                            mEntity.id = item.getId();
                            mEntity.name = item.getName();
                            mEntity.orderID = item.getOrderId();
                            mEntity.creationDate = item.getCreated_date();
                            mEntity.lastUpdateDate = item.getLast_update();
                            mEntity.desc = "";
                            mEntity.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);

                            mEmployees.add(mEntity);

                            List<User> mCategoryUsers = mManageTeamRepository.dbGetEmployeesByCategoryID(item.getId());
                            if (mCategoryUsers != null && mCategoryUsers.size() > 0) {
                                for (User item2 : mCategoryUsers) {
                                    final EmployeeEntry mEntity2 = new EmployeeEntry<>(item2, User.class, EmployeeEntry.EmployeeType.Employee);
                                    mEntity2.id = item2.getId();
                                    mEntity2.name = AppUtils.getUserDisplayName(item2);
                                    mEntity2.orderID = item2.getOrderId();
                                    mEntity2.creationDate = 0L;
                                    mEntity2.lastUpdateDate = 0L;
                                    mEntity2.desc = "";
                                    mEntity2.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);

                                    mEmployees.add(mEntity2);
                                }
                            }
                        }
                    }

                    // Display rows in order; for the team view this list has no summary row.
                    List<ReportsEntry> mEmployeesReportsList = new ArrayList<>();

                    final String currency = JsonUtils.getInstance().getMyBarCurrencySymbol(application);

                    // A null body makes both dates empty, which leaves the year at 0 below.
                    final String startDate = (body != null) ? body.getStart_date() : "";
                    final String endDate = (body != null) ? body.getEnd_date() : "";

                    // Year used to count taken leave. For example, a start date in 2024 gives
                    // 2024. An empty start date keeps 0, which is what the taken-leave lookup then
                    // receives.
                    int year = 0;
                    if (!TextUtils.isEmpty(startDate)) {
                        // The start date is formatted as a four-digit year and parsed back to an
                        // int.
                        year = Integer.parseInt(getTimeFormatStr(application, getCalendarForStartDate(startDate).getTimeInMillis(),
                                TimeFormat.yyyy));
                    }

                    //Summary
                    ReportsEntry mEntitySummary = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_SUMMARY_CARD_VIEW);
                    // The summary is always built, but it is added to the list only for a single
                    // employee, as the check below shows.
                    mEntitySummary.setLayoutIdWithHolder(R.layout.list_item_reports_stats_summary_card_view, ManageReportsAdapter.StatsSummaryCardViewHolder.class);
                    mEntitySummary.setReportsContentType(ReportsEntry.ReportsContentType.ANNUAL_LEAVE_REPORTS);
                    mEntitySummary.setUser(null);
                    mEntitySummary.setUserId(-1L);
                    mEntitySummary.setCurrency(currency);

                    // Team reports start directly with dividers and user cards; a single-employee
                    // report starts with the summary card.
                    if (selectedUserId != -1L)
                        mEmployeesReportsList.add(mEntitySummary);

                    ReportsEntry mEntityTemp;

                    // Summary totals in days, as doubles, so clamped remainders add in directly.
                    double numAllTakenDays = 0L;
                    double numAllRemainingDays = 0L;
                    double numAllTotalDays = 0L;

                    // -1 builds one user card per reported employee; any other id builds a card
                    // per annual-leave request of that employee.
                    if (selectedUserId == -1) {
                        long mLastEntityEmployeeCategoryID = -2L;
                        boolean isCategoryTitleAdded = false;
                        for (EmployeeEntry item : mEmployees) {
                            if (item.getEmployeeType() == EmployeeEntry.EmployeeType.Employee) {
                                // Only Employee entries are read; category Divider entries in
                                // mEmployees are skipped by the type check.
                                User user = (User) item.getData();
                                Long userId = user.getId();
                                Long categoryId = user.getCategoryId();

                                //Check If Employee Has Annual Leave Report Or not
                                if (!mEmployeesAnnualLeaveReportsMap.containsKey(userId))
                                    continue;

                                // Employees absent from the response were skipped just above; a
                                // present key may still map to null.
                                BlendResAnnualLeaveReport employeeAnnualLeaveReports = mEmployeesAnnualLeaveReportsMap.get(userId);

                                List<BlendResEmployeeAnnualLeaveReport> mloggedInUserAnnualLeavesList = null;
                                long totalAnnualLeaves = 0L;
                                long takenAnnualLeaves = 0L;

                                // Totals are read only when a record exists: total days from the
                                // local user, taken days from AnnualLeaveRepository for the
                                // derived year.
                                if (employeeAnnualLeaveReports != null) {
                                    mloggedInUserAnnualLeavesList = employeeAnnualLeaveReports.getDuty_requests();
                                    totalAnnualLeaves = user.getVacation_total_days();
                                    // The taken count comes from local leave data for the year,
                                    // not from the duty requests in the response.
                                    takenAnnualLeaves = mAnnualLeaveRepository.dbGetEmployeeTotalTakenAnnualLeavesForYear(userId, year);
                                }


                                //Add Category Item
                                if (categoryId != null && categoryId != -1L && categoryId != mLastEntityEmployeeCategoryID) {
                                    // Same divider rule as the shift report: one divider each time
                                    // the category changes. Unknown category rows add no divider,
                                    // but the id is still recorded.
                                    EntityEmployeeCategory entityEmployeeCategory = EntityEmployeeCategory.getEntityEmployeeCategoryById(categoryId);
                                    if (entityEmployeeCategory != null) {
                                        //Add Category Item
                                        mEntityTemp = new ReportsEntry<>(entityEmployeeCategory.getName(), String.class, ReportsEntry.ReportsType.STATS_DIVIDER);
                                        mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_divider, ManageReportsAdapter.StatsDividerViewHolder.class);
                                        mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.ANNUAL_LEAVE_REPORTS);
                                        mEntityTemp.setUser(null);
                                        mEntityTemp.setUserId(-1L);
                                        mEntityTemp.setCurrency(currency);
                                        mEmployeesReportsList.add(mEntityTemp);
                                    }


                                    // Stops repeated dividers for the other employees of this
                                    // category.
                                    mLastEntityEmployeeCategoryID = categoryId;
                                } else if (categoryId != null && categoryId == -1L && mLastEntityEmployeeCategoryID == -2L && !isCategoryTitleAdded) {
                                    //Add Team Title Item
                                    mEntityTemp = new ReportsEntry<>(application.getString(R.string.team), String.class, ReportsEntry.ReportsType.STATS_DIVIDER);
                                    // The team title appears once, before the first uncategorized
                                    // employee, and only while no category divider has been
                                    // emitted.
                                    mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_divider, ManageReportsAdapter.StatsDividerViewHolder.class);
                                    mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.ANNUAL_LEAVE_REPORTS);
                                    mEntityTemp.setUser(null);
                                    mEntityTemp.setUserId(-1L);
                                    mEntityTemp.setCurrency(currency);
                                    isCategoryTitleAdded = true;
                                    mEmployeesReportsList.add(mEntityTemp);
                                }
                                // A record with a null duty request list keeps its divider but
                                // adds no user card and no totals. An empty list still gets a
                                // card.
                                if (mloggedInUserAnnualLeavesList == null)
                                    continue;
                                //Add Employee User Info
                                mEntityTemp = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_USER_INFO_CARD_VIEW);
                                // One user card per employee, carrying total, taken and remaining
                                // days.
                                mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_user_info_card_view, ManageReportsAdapter.StatsUserInfoCardViewHolder.class);
                                mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.ANNUAL_LEAVE_REPORTS);
                                mEntityTemp.setUser(user);
                                mEntityTemp.setUserId(userId);
                                mEntityTemp.setCurrency(currency);
                                mEmployeesReportsList.add(mEntityTemp);

                                //Calculate Stats data
                                double remainingLeaves = totalAnnualLeaves - takenAnnualLeaves;
                                // Remaining days never go below zero: total 20 and taken 23 give
                                // 0, not -3.
                                if (remainingLeaves < 0D)
                                    remainingLeaves = 0D;

                                //Update User Info Stats
                                mEntityTemp.setAnnualLeaveTotalDays((double) totalAnnualLeaves);
                                // Totals are stored as doubles even though they are counted as
                                // whole longs.
                                mEntityTemp.setAnnualLeaveTotalTakenDays((double) takenAnnualLeaves);
                                mEntityTemp.setAnnualLeaveTotalRemainingDays(remainingLeaves);


                                // The clamped remainder feeds the summary, so the summed remaining
                                // days can exceed total minus taken across the team.
                                numAllTotalDays += totalAnnualLeaves;
                                numAllTakenDays += takenAnnualLeaves;
                                numAllRemainingDays += remainingLeaves;
                            }
                        }
                    } else {


                        // The user may be null if not stored locally; the total then stays 0,
                        // while the taken count is still looked up.
                        User user = User.getUser(selectedUserId);
                        BlendResAnnualLeaveReport employeeAnnualLeaveReports = null;
                        //Check If Employee Has Annual Leave Report Or not
                        if (mEmployeesAnnualLeaveReportsMap.containsKey(selectedUserId)) {
                            // No entry means no request cards and zero totals.
                            employeeAnnualLeaveReports = mEmployeesAnnualLeaveReportsMap.get(selectedUserId);
                        }

                        List<BlendResEmployeeAnnualLeaveReport> mloggedInUserAnnualLeavesList = null;
                        long totalAnnualLeaves = 0L;
                        long takenAnnualLeaves = 0L;
                        // As in team mode, totals are read only when a record exists for this
                        // employee.
                        if (employeeAnnualLeaveReports != null) {
                            mloggedInUserAnnualLeavesList = employeeAnnualLeaveReports.getDuty_requests();
                            if (user != null) {
                                totalAnnualLeaves = user.getVacation_total_days();
                            }
                            // Uses the same year derived from the request start date.
                            takenAnnualLeaves = mAnnualLeaveRepository.dbGetEmployeeTotalTakenAnnualLeavesForYear(selectedUserId, year);
                        }

                        //Selected Employee

                        if (mloggedInUserAnnualLeavesList != null && mloggedInUserAnnualLeavesList.size() > 0) {
                            //Sort
                            Collections.sort(mloggedInUserAnnualLeavesList, new Comparator<BlendResEmployeeAnnualLeaveReport>() {
                                @Override
                                public int compare(final BlendResEmployeeAnnualLeaveReport object1, final BlendResEmployeeAnnualLeaveReport object2) {

                                    // Orders requests by working date, oldest first, sorting the
                                    // response list itself.
                                    return Long.compare(getCalendarForStartDate(object1.getWorking_date()).getTimeInMillis(),
                                            getCalendarForStartDate(object2.getWorking_date()).getTimeInMillis());
                                }
                            });

                            //Add All Days Taken Item
                            mEntityTemp = new ReportsEntry<>(application.getString(R.string.all_days_taken), String.class, ReportsEntry.ReportsType.STATS_DIVIDER);
                            // This divider is added once any requests exist, before the type
                            // filter below, so it can head an empty section if none are annual
                            // leave.
                            mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_divider, ManageReportsAdapter.StatsDividerViewHolder.class);
                            mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.ANNUAL_LEAVE_REPORTS);
                            mEntityTemp.setUser(user);
                            mEntityTemp.setUserId(selectedUserId);
                            mEntityTemp.setCurrency(currency);
                            mEmployeesReportsList.add(mEntityTemp);

                            //Add All Employee Annual Leave Requests
                            for (BlendResEmployeeAnnualLeaveReport i : mloggedInUserAnnualLeavesList) {

                                // Other request types in the response are left out of the card
                                // list.
                                if (WORK_REQUESTS_TYPES.fromId(i.getRequest_type()) != ANNUAL_LEAVE)
                                    continue;



                                //Last leave day is the day before the return date
                                Calendar lastDateCal = Calendar.getInstance();
                                // The return date is the first day back, so the last leave day is
                                // one day earlier. For example, a return on 12 Mar gives an end
                                // date of 11 Mar; a return on 1 Mar rolls back into February.
                                lastDateCal.setTimeInMillis(getCalendarForStartDate(i.getReturn_date()).getTimeInMillis());
                                lastDateCal.add(Calendar.DAY_OF_MONTH, -1);

                                mEntityTemp = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_CARD_VIEW);
                                mEntityTemp.setLayoutIdWithHolder(R.layout.list_item_reports_stats_card_view, ManageReportsAdapter.StatsCardViewHolder.class);
                                mEntityTemp.setReportsContentType(ReportsEntry.ReportsContentType.ANNUAL_LEAVE_REPORTS);
                                mEntityTemp.setUser(user);
                                mEntityTemp.setUserId(selectedUserId);
                                mEntityTemp.setCurrency(currency);

                                // Start, return and last-day dates are all formatted as
                                // dd_MMM_yyyy; the raw request is kept on the row as well.
                                mEntityTemp.setAnnualLeaveFromDate(getTimeFormatStr(application, getCalendarForStartDate(i.getWorking_date()).getTimeInMillis(), TimeFormat.dd_MMM_yyyy));
                                mEntityTemp.setAnnualLeaveReturnDate(getTimeFormatStr(application, getCalendarForStartDate(i.getReturn_date()).getTimeInMillis(), TimeFormat.dd_MMM_yyyy));
                                mEntityTemp.setAnnualLeaveEndDate(getTimeFormatStr(application, lastDateCal.getTimeInMillis(), TimeFormat.dd_MMM_yyyy));
                                mEntityTemp.setReasonForRequest(Util.getEmptyOrWithValueString(i.getReason_for_request()));
                                mEntityTemp.setDutyRequestReport(i);

                                //Duration
                                if (!TextUtils.isEmpty(i.getDuration())) {
                                    // Duration text is split on ":" and must have at least three
                                    // parts. The first part is expected as "<count> <unit>", and
                                    // fewer parts throw and fail the whole build.
                                    String[] durationArr = i.getDuration().split(":");
                                    String daysDuration = durationArr[0];
                                    String unitDays = durationArr[1];
                                    String hoursDuration = durationArr[2];

                                    // The day count and unit are used only when the first part
                                    // contains a space; otherwise no duration is set on the card.
                                    if (!TextUtils.isEmpty(daysDuration) && daysDuration.contains(" ")) {
                                        String[] daysDurationArr = daysDuration.split(" ");

                                        String strDays = daysDurationArr[0];
                                        String strUnitDays = daysDurationArr[1];

                                        // An empty count becomes 0; non-numeric text throws.
                                        int intDays = (!TextUtils.isEmpty(strDays)) ? Integer.parseInt(strDays) : 0;
                                        // The server's unit word is replaced by a localized one:
                                        // singular only when the count is exactly 1. For example,
                                        // "3 days" shows 3 with the plural string, and "1 day"
                                        // uses the singular.
                                        strUnitDays = (intDays != 1) ? application.getString(R.string.days_lower) : application.getString(R.string.day_lc).toLowerCase();

                                        mEntityTemp.setAnnualLeaveDurationDays(intDays);
                                        mEntityTemp.setAnnualLeaveDuration(Util.getEmptyOrWithValueString(strDays) + " " + strUnitDays);


                                    }


                                }
                                // Added whether or not a duration was parsed.
                                mEmployeesReportsList.add(mEntityTemp);

                            }
                        }


                        // Same clamp as team mode: remaining days are total minus taken, floored
                        // at zero.
                        double numAllRemainingDaysAlt = totalAnnualLeaves - takenAnnualLeaves;
                        if (numAllRemainingDaysAlt < 0D)
                            numAllRemainingDaysAlt = 0D;


                        // Totals are filled even when no request cards were added, so the summary
                        // always reflects the user and yearly counts.
                        numAllTotalDays += totalAnnualLeaves;
                        numAllTakenDays += takenAnnualLeaves;
                        numAllRemainingDays += (numAllRemainingDaysAlt);
                    }
                    //Update Sumamry Data
                    mEntitySummary.setAnnualLeaveAllTotalDays(numAllTotalDays);
                    // For the team view these totals sit on a summary object that is not part of
                    // the list.
                    mEntitySummary.setAnnualLeaveAllTotalTakenDays(numAllTakenDays);
                    mEntitySummary.setAnnualLeaveAllTotalRemainingDays(numAllRemainingDays);


                    // The built rows become the result that the async listener posts as success.
                    mEmployeesReportsStatsList.setEmployeesReportsList(mEmployeesReportsList);
                    return mEmployeesReportsStatsList;
                } catch (Exception e) {
                }
                // Only reached after a caught exception; the listener reports it as "DB Synced
                // Failed".
                return null;
            }
        });
    }

//endregion


}
