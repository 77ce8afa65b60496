/*
 * Shows one page of an employee's annual-leave reports in a pull-to-refresh list. Rows are loaded
 * when the activity-scoped reports view model publishes a date range, an add request or a refresh
 * request tagged with this page's id. Page 0 first calls the total annual leaves endpoint and, on
 * success, loads the employee reports. Other pages wait 700 ms after the last date change and load
 * the reports directly. Both loads handle network results the same way: a progress dialog while
 * loading, adapter refresh on success, and a toast of the parsed error on failure. The last start
 * and end dates are kept in fields, so later refreshes and returns from the manage screen reuse
 * them.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Annualleave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Reports.ManageReportsAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendResAnnualLeaveDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqAnnualLeaveReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendResEmployeeAnnualLeaveReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsStatsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnualLeaveViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ReportsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class FragmentAnnualLeaveReports extends BaseFragment implements ManageReportsAdapter.OnManageReportsAdapterListener, SwipeRefreshLayout.OnRefreshListener {

    public final String TAG = "FragmentAnnualLeaveReports";

    /**
     * Bundle keys read back in onCreate; the page id and screen name keys are written as literals
     * instead.
     */
    public static final String ARG_PAGE_POSITION = "pagePosition";
    public static final String ARG_EMPLOYEE_ID = "employeeId";

    private int pagePosition = 0;
    /**
     * -1 means no employee was chosen; openManageAnnualLeaveActivity refuses to navigate while it
     * holds this value.
     */
    private Long employeeId = -1L;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ManageReportsAdapter manageReportsAdapter;

    private ReportsViewModel mReportsViewModel;
    private AnnualLeaveViewModel mAnnualLeaveViewModel;
    /**
     * One handler per fragment, so each new date range cancels the delayed load still pending from
     * the previous one.
     */
    private Handler handler = new Handler();
    /**
     * Empty until the first date-range item for this page arrives, so a pull-to-refresh before
     * that sends empty dates.
     */
    private String startDate = "", endDate = "";

    /**
     * Arguments go into a Bundle so they survive fragment recreation; employeeId must be non-null,
     * because putLong unboxes it.
     */
    public static FragmentAnnualLeaveReports newInstance(int pageId, int pagePosition, String screenName, Long employeeId) {
        FragmentAnnualLeaveReports fragment = new FragmentAnnualLeaveReports();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putInt(FragmentAnnualLeaveReports.ARG_PAGE_POSITION, pagePosition);
        args.putString("screenName", screenName);
        args.putLong(FragmentAnnualLeaveReports.ARG_EMPLOYEE_ID, employeeId);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentAnnualLeaveReports() {
        // Required empty public constructor
    }

    @Override
    public int getFragmentID() {
        return pageId;
    }


    /**
     * When arguments are missing the defaults apply: pageId 0, which selects the totals-first load
     * path, and employeeId -1, which blocks opening the manage screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.pageId = getArguments().getInt("pageId", 0);
            this.screenName = getArguments().getString("screenName");
            this.pagePosition = getArguments().getInt(ARG_PAGE_POSITION, 0);
            this.employeeId = getArguments().getLong(ARG_EMPLOYEE_ID, -1L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_annual_leave_reports, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The reports view model is scoped to the activity, so the host and every sibling page
        // share it, and each page filters items by pageId. The annual-leave view model belongs to
        // this fragment alone.
        mReportsViewModel = new ViewModelProvider(requireActivity()).get(ReportsViewModel.class);
        mAnnualLeaveViewModel = new ViewModelProvider(this).get(AnnualLeaveViewModel.class);

        manageReportsAdapter = new ManageReportsAdapter(getContext(), manageReportsItemClickListener, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(manageReportsAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed. An item tagged for page 2 is ignored by page 1, and the dates are stored
        // before loading so later refreshes use the same range.
        mReportsViewModel.getAnnualLeaveReportItem().observe(getViewLifecycleOwner(), item -> {
            if(item != null && item.getPage() == pageId) {
                startDate = item.getStart_date_yyyy_MM_dd();
                endDate = item.getEnd_date_yyyy_MM_dd();
                onDateRangeChanged(startDate, endDate);
            }
        });

        // The lambda parameter shadows the field, so the page id is compared explicitly against
        // this.pageId.
        mReportsViewModel.getAnnualLeaveAddNewItem().observe(getViewLifecycleOwner(), pageId -> {
            if(pageId != null && pageId == this.pageId) {
                onAddNewAnnualLeaveClicked();
            }
        });

        // An external refresh reloads only the employee reports, skipping the totals call, and
        // keeps the current scroll position.
        mReportsViewModel.getAnnualLeaveRefreshItem().observe(getViewLifecycleOwner(), pageId -> {
            if(pageId != null && pageId == this.pageId) {
                apiGetEmployeesAnnualLeaveReports(new BlendReqAnnualLeaveReport(startDate, endDate), false);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The swipe indicator is already spinning here, so the LOADING branch skips the dialog;
        // the list returns to the top once the data arrives.
        apiGetEmployeesAnnualLeaveReports(new BlendReqAnnualLeaveReport(startDate, endDate), true);
    }


    /**
     * Lets a debounced load be dropped when this page is not the one on screen, for example a
     * pager page that is not resumed.
     */
    private boolean isFragmentVisible() {
        return isAdded() && isVisible() && isResumed();
    }


    /**
     * Page 0 loads at once. Other pages debounce: ranges arriving at 0 ms and 300 ms produce one
     * request, at 1000 ms, carrying the second range.
     */
    private void onDateRangeChanged(String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd) {
        if(pageId == 0) {
            apiGetAllTotalAnnualLeaves(new BlendReqAnnualLeaveReport(start_date_yyyy_MM_dd, end_date_yyyy_MM_dd), true);
        }else {
            // Recreated if missing so postDelayed below always has a handler.
            if(handler == null) {
                handler = new Handler();
            }
            // Remove any existing callbacks and messages to reset the timer
            handler.removeCallbacksAndMessages(null);

            // Start the countdown timer after a delay of 700 milliseconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Countdown finished, call the apiGetEmployeesAnnualLeaveReports() API
                    if(isFragmentVisible()) {
                        apiGetEmployeesAnnualLeaveReports(new BlendReqAnnualLeaveReport(start_date_yyyy_MM_dd, end_date_yyyy_MM_dd), true);
                    }
                    // Clean up resources for the next countdown
                    handler.removeCallbacksAndMessages(null);
                }
            }, 700);
            addHandler(handler);
        }
    }

    /**
     * getView is checked first because getViewLifecycleOwner throws when the fragment has no view.
     * Each call observes the LiveData returned by the view model. Only NETWORK results are acted
     * on, and on success the same body and scroll flag are passed on to the employee reports load.
     */
    private void apiGetAllTotalAnnualLeaves(BlendReqAnnualLeaveReport body, boolean scrollToTop) {
        if(getView() == null) return;
        mAnnualLeaveViewModel
                .apiGetAllTotalAnnualLeaves()
                .observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> listResource) {
                if(listResource != null) {
                    switch (listResource.dataSource) {
                        case NETWORK:
                            switch (listResource.status) {
                                case LOADING:
                                    // Avoids showing two loading indicators during
                                    // pull-to-refresh, and avoids stacking dialogs when one is
                                    // already open.
                                    if (!mSwipeRefreshLayout.isRefreshing()) {
                                        if (!isProgressDialogShowing()) {
                                            showBlendDialog();
                                        }
                                    }
                                    break;
                                // The dialog stays open here: the chained load finds it showing
                                // during LOADING and hides it on its own SUCCESS or ERROR.
                                case SUCCESS:
                                    if (listResource.data != null) {
                                        if (listResource.data.getResults() != null) {
                                            apiGetEmployeesAnnualLeaveReports(body, scrollToTop);
                                        }
                                    }
                                    break;

                                case ERROR:
                                    // The error is carried in the response results
                                    hideBlendDialog();
                                    // The swipe spinner is stopped on failure too; otherwise a
                                    // pull-to-refresh would keep spinning.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    Throwable error = null;
                                    if(listResource.data != null) {
                                        if(listResource.data.getResults() != null) {
                                           // On ERROR the results object is cast to Throwable;
                                           // when there are no results, null is passed to the
                                           // helper.
                                           error = (Throwable) listResource.data.getResults();
                                        }
                                    }
                                    // The helper classifies the error and reports a code, message
                                    // and type; only the message is shown to the user.
                                    RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType errorType, Throwable error, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(getContext(), message);
                                        }
                                    });
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Loads the report rows for the stored employeeId and the given date range. On success the
     * adapter's items are replaced with the entry's employee report list. scrollToTop is true for
     * date changes, pull-to-refresh and returns from the manage screen, and false for external
     * refreshes.
     */
    private void apiGetEmployeesAnnualLeaveReports(BlendReqAnnualLeaveReport body, boolean scrollToTop) {
        if(getView() == null) return;
        mReportsViewModel
                .apiGetEmployeesAnnualLeaveReports(body, this.employeeId)
                .observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> listResource) {
                if(listResource != null) {
                    switch (listResource.dataSource) {
                        case NETWORK:
                            switch (listResource.status) {
                                case LOADING:
                                    if (!mSwipeRefreshLayout.isRefreshing()) {
                                        if (!isProgressDialogShowing()) {
                                            showBlendDialog();
                                        }
                                    }
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    if (listResource.data != null) {
                                        if (listResource.data.getResults() != null) {
                                            // On SUCCESS the results are expected to be a
                                            // ReportsStatsEntry that holds the rows to display.
                                            ReportsStatsEntry results = (ReportsStatsEntry) listResource.data.getResults();
                                            manageReportsAdapter.refresh(results.getEmployeesReportsList());
                                            if(scrollToTop) {
                                                // After new data replaces the list, this jumps to
                                                // the first row so a new range is not shown
                                                // mid-scroll.
                                                mRecyclerView.scrollToPosition(0);
                                            }
                                        }
                                    }
                                    break;

                                case ERROR:
                                    // The error is carried in the response results
                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    Throwable error = null;
                                    if(listResource.data != null) {
                                        if(listResource.data.getResults() != null) {
                                            error = (Throwable) listResource.data.getResults();
                                        }
                                    }
                                    RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType errorType, Throwable error, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(getContext(), message);
                                        }
                                    });
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Dispatches row taps by report type; any other row type is ignored.
     */
    private IRecyclerViewClickListener manageReportsItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if(manageReportsAdapter != null && manageReportsAdapter.getItems() != null) {
                // The adapter position indexes directly into the adapter's current item list.
                ReportsEntry entry = manageReportsAdapter.getItems().get(position);
                switch (entry.getReportsType()) {
                    case STATS_USER_INFO_CARD_VIEW:
                        // Taps on the user info card are forwarded to the shared view model for
                        // the host to handle, not handled on this page.
                        mReportsViewModel.onAnnualLeaveReportsItemClick(entry);
                        break;
                    case STATS_CARD_VIEW:
                        User user = entry.getUser();
                        BlendResEmployeeAnnualLeaveReport dutyRequestReport = entry.getDutyRequestReport();
                        if(user != null && dutyRequestReport != null) {
                            // Only managers may edit an existing annual leave
                            if(MyProfile.isManager()) {
                                // Prefills an edit request from the report row. It uses the report
                                // id, the row's user id, the working and return dates, request
                                // type, reason and the duration in days from the entry, with the
                                // status set to APPROVED.
                                BlendResAnnualLeaveDutyRequest dutyRequest = new BlendResAnnualLeaveDutyRequest(dutyRequestReport.getId(),
                                        user.getId(), dutyRequestReport.getWorking_date(), dutyRequestReport.getReturn_date(),
                                        "", "", PublicEnums.WORK_REQUEST_STATUS.APPROVED.getId(),
                                        dutyRequestReport.getRequest_type(), entry.getAnnualLeaveDurationDays(),
                                        dutyRequestReport.getReason_for_request());
                                // Passing the existing report id opens the manage screen for that
                                // leave instead of a new one.
                                openManageAnnualLeaveActivity(dutyRequestReport.getId(), dutyRequest);
                            }
                        }
                        break;
                }

            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    private void onAddNewAnnualLeaveClicked() {
        // A request id of -1 with no prefilled request opens the manage screen for a new annual
        // leave.
        openManageAnnualLeaveActivity(-1L, null);
    }

    private void openManageAnnualLeaveActivity(Long requestId, BlendResAnnualLeaveDutyRequest dutyRequest) {
        // Blocks navigation while no employee is selected (the -1 default) or the fragment is
        // detached, and shows the choose-employee error instead.
        if(employeeId == null || employeeId == -1 || getActivity() == null) {
            blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(getContext(), getString(R.string.choose_employee_error));
            return;
        }
        // The launcher is passed along so the manage screen's result is delivered back to this
        // fragment's callback.
        NavigatorHelper.navigateToManageAnnualLeaveActivity(manageAnnualLeaveActivityResultLauncher, getActivity(), employeeId, requestId, dutyRequest);
    }

    /**
     * Registered as a field initializer, so registration happens at construction, before the
     * fragment is created, as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> manageAnnualLeaveActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Cancelled or other result codes leave the list as it is. An OK result
                    // reloads through the totals path with the stored dates, whatever this page's
                    // id is.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Reload the reports after every successful result
                        apiGetAllTotalAnnualLeaves(new BlendReqAnnualLeaveReport(startDate, endDate), true);
                    }
                }
            }
    );
}
