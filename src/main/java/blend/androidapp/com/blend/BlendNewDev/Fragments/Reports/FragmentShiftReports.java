/*
 * Shows a swipe-refreshable list of employee shift reports for one pager page and reloads it
 * whenever the activity-scoped ReportsViewModel publishes a date range addressed to this page.
 * onViewCreated wires the adapter and observes the shared shift report item. A matching item
 * updates startDate and endDate and goes through onDateRangeChanged, which requests at once on
 * page 0 and after a 700 ms delay on other pages. apiGetEmployeesShiftReports observes the
 * request's Resource: it shows the loading dialog or swipe spinner, fills the adapter on success
 * and shows a toast on error. Tapping a user info card hands the entry back to the ViewModel.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Reports;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Reports.ManageReportsAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqShiftReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsStatsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ReportsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

public class FragmentShiftReports extends BaseFragment implements ManageReportsAdapter.OnManageReportsAdapterListener, SwipeRefreshLayout.OnRefreshListener {
    public final String TAG = FragmentShiftReports.class.getSimpleName();

    public static final String ARG_PAGE_POSITION = "pagePosition";
    public static final String ARG_EMPLOYEE_ID = "employeeId";

    @Override
    public int getFragmentID() {
        return pageId;
    }

    private int pagePosition = 0;
    /**
     * Stays -1 when the arguments carry no employee id, and is passed unchanged with every report
     * request.
     */
    private Long employeeId = -1L;

    /**
     * Puts the values in the arguments Bundle so onCreate can read them back after the fragment is
     * recreated; employeeId must not be null because putLong unboxes it.
     */
    public static FragmentShiftReports newInstance(int pageId, int pagePosition, String screenName, Long employeeId) {
        FragmentShiftReports fragment = new FragmentShiftReports();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putInt(ARG_PAGE_POSITION, pagePosition);
        args.putString("screenName", screenName);
        args.putLong(ARG_EMPLOYEE_ID, employeeId);
        fragment.setArguments(args);
        return fragment;
    }

    /***********************************************************************************************
     * variable declarations
     **********************************************************************************************/

    // VIEW DECLARING
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ReportsViewModel mReportsViewModel;
    private ManageReportsAdapter manageReportsAdapter;

    private Handler handler = new Handler();

    /**
     * Holds the last range received from the ViewModel. Both stay empty until the first matching
     * item arrives, so a swipe refresh before then requests with empty dates.
     */
    private String startDate = "", endDate = "";

    /***********************************************************************************************
     * overridden methods
     **********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
            pagePosition = getArguments().getInt(ARG_PAGE_POSITION, 0);
            employeeId = getArguments().getLong(ARG_EMPLOYEE_ID, -1L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shift_reports, container, false);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to the activity, so every page created in that activity sees the
        // same shift report item.
        mReportsViewModel = new ViewModelProvider(requireActivity()).get(ReportsViewModel.class);

        manageReportsAdapter = new ManageReportsAdapter(getContext(), manageReportsItemClickListener, this);

        // get layout managers
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        // setting up recycler view
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(manageReportsAdapter);

        // refresh layout initialize
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Observing with the view lifecycle owner stops the observer when the view is destroyed;
        // it is added again on the next onViewCreated.
        mReportsViewModel.getShiftReportItem().observe(getViewLifecycleOwner(), shiftReportItem -> {

            // Because the item is shared, only one whose page equals this fragment's pageId is
            // acted on; for example, an item for page 2 is ignored by pages 0 and 1.
            if (shiftReportItem != null && shiftReportItem.getPage() == pageId) {

                startDate = shiftReportItem.getStart_date_yyyy_MM_dd();
                endDate = shiftReportItem.getEnd_date_yyyy_MM_dd();

                onDateRangeChanged(startDate, endDate);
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

    // swipe to refresh flow of data
    @Override
    public void onRefresh() {
        // Repeats the last stored range with no delay; the spinner is stopped in the SUCCESS or
        // ERROR branch of the response observer.
        apiGetEmployeesShiftReports(new BlendReqShiftReport(startDate, endDate));
    }

    private boolean isFragmentVisible() {
        // All three must hold: attached, shown and resumed. A page that is off screen or paused
        // when the delayed request fires skips it.
        return isAdded() && isVisible() && isResumed();
    }

    private void onDateRangeChanged(String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd) {

        // Page 0 requests at once. Other pages wait 700 ms and request only if they are still
        // visible at that moment.
        if (pageId == 0) {
            apiGetEmployeesShiftReports(new BlendReqShiftReport(start_date_yyyy_MM_dd, end_date_yyyy_MM_dd));
        } else {
            if (handler == null) {
                handler = new Handler();
            }
            // Cancels any pending request before posting, so rapid changes collapse into one.
            // Changes at 0 ms and 300 ms leave a single request that fires at 1000 ms with the
            // second range.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (isFragmentVisible()) {
                        apiGetEmployeesShiftReports(new BlendReqShiftReport(start_date_yyyy_MM_dd, end_date_yyyy_MM_dd));
                    }

                    handler.removeCallbacksAndMessages(null);
                }

            }, 700);
            // Hands the handler to the base fragment each time a delayed request is posted.
            addHandler(handler);
        }

    }

    /**
     * Handles clicks on report list items.
     */
    private IRecyclerViewClickListener manageReportsItemClickListener = new IRecyclerViewClickListener() {

        @Override
        public void onClick(View view, final int position) {

            // position indexes the adapter's current items. Only entries of type
            // STATS_USER_INFO_CARD_VIEW are forwarded to the ViewModel, and other types are
            // ignored.
            if (manageReportsAdapter != null && manageReportsAdapter.getItems() != null) {
                final ReportsEntry reportsEntry = manageReportsAdapter.getItems().get(position);

                switch (reportsEntry.getReportsType()) {
                    case STATS_USER_INFO_CARD_VIEW:
                        mReportsViewModel.onShiftReportsItemClick(reportsEntry);
                        break;
                }

            }

        }

        @Override
        public void onLongClick(View view, int position) {
        }

    };

    /***********************************************************************************************
     * restful api call methods
     **********************************************************************************************/

    /**
     * Get employees' shift reports from server.
     */
    private void apiGetEmployeesShiftReports(BlendReqShiftReport blendReqShiftReport) {
        // Without a view, getViewLifecycleOwner would throw, so a request made before onCreateView
        // or after the view is destroyed is dropped.
        if (getView() == null) {
            return;
        }

        mReportsViewModel.apiGetEmployeesShiftReports(blendReqShiftReport, employeeId).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {

            @Override
            public void onChanged(Resource<BlendResponse> resource) {

                if (resource != null) {

                    // Only resources whose data source is NETWORK drive the UI; any other source
                    // falls to default and changes nothing.
                    switch (resource.dataSource) {

                        case NETWORK:

                            switch (resource.status) {
                                case LOADING:
                                    // When the user started the load by swiping, the swipe spinner
                                    // already shows progress, so the dialog appears only for loads
                                    // started by a date change.
                                    if (!mSwipeRefreshLayout.isRefreshing()) {
                                        showBlendDialog();
                                    }
                                    break;
                                case SUCCESS:

                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // A successful result must be a ReportsStatsEntry. The
                                        // list is replaced and scrolled back to the top so the new
                                        // range is shown from its first row.
                                        ReportsStatsEntry results = (ReportsStatsEntry) resource.data.getResults();

                                        manageReportsAdapter.refresh(results.getEmployeesReportsList());
                                        mRecyclerView.scrollToPosition(0);
                                    }
                                    break;
                                case ERROR:

                                    hideBlendDialog();
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    // On error the results slot carries the Throwable when
                                    // present; otherwise null is passed to the helper, and the
                                    // message its listener receives is shown as a toast.
                                    Throwable retrofitError = (resource.data != null && resource.data.getResults() != null) ? (Throwable) resource.data.getResults() : null;

                                    RetrofitHelper.checkForRetrofitError(getContext(),
                                            retrofitError,
                                            new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorType, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError retrofitError) {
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

}
