/*
 * Shows the shift details for a single day. The date and a label come from the intent, and the
 * activity works out the week that contains that date. Each resume, and each pull-to-refresh,
 * sends a Volley request for that day's shift details. The parsed response starts a fetch of the
 * week's off-duty requests through the view model, and success there reloads the list from the
 * database and tells the attached pager fragments to refresh. The pager and tab layout arrive
 * through listener callbacks and are linked once both are known. Tapping a member opens a bottom
 * sheet whose options depend on a manager flag that is loaded asynchronously.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.DayShiftDetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.VolleyHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.DayShiftDetails.DayShiftDetailsAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomListSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DayShiftDetailsViewPager;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentDayShiftDetailsPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DayShiftDetails.FragmentDayNotWorking;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DayShiftDetails.FragmentDayWorking;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnDayShiftDetailsListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.DayShiftDetailsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DayShiftDetailsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.StickyHeaderItemDecoration;
import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.database.WorkingTodayModel;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.DateConverter;

import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, page listener and adapter listener, so the callbacks
 * below are called by the swipe layout, the adapter and the hosted pages rather than from inside
 * this class.
 */
public class DayShiftDetailsActivity extends CometChatBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        OnDayShiftDetailsListener,
        DayShiftDetailsAdapter.OnDayShiftDetailsAdapterListener {


    private static final String TAG = "DayShiftDetailsActivity";
    private static final int Activity_Layout = R.layout.activity_day_shift_details;

    /**
     * Intent keys: the working date is read as a long epoch-millisecond value and the label as a
     * string.
     */
    public static final String EXTRA_KEY_WORKING_DATE = "EXTRA_KEY_WORKING_DATE_KEY";
    public static final String EXTRA_KEY_LABEL = "EXTRA_KEY_LABEL_KEY";


    /**
     * -1 marks a missing date extra. getToolbarDate then returns an empty title, but the calendar
     * and week bounds are still computed from -1.
     */
    private long working_date = -1;
    /**
     * Overwritten in onCreate by getStringExtra, which yields null when the label extra is absent,
     * so this field can hold null at run time.
     */
    private String event_label = "";
    /**
     * startDate and endDate bound the week that contains working_date, as returned by
     * CalendarUtils. They are the range passed to the off-duty request.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Stays false until the async profile check completes. A member tapped before then gets the
     * non-manager sheet options.
     */
    private boolean iamManager = false;

    /**
     * Set to working_date in onCreate and read only to build the year, month and day of the
     * shift-details URL.
     */
    private Calendar calendar;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView recyclerView;
    private DayShiftDetailsAdapter dayShiftDetailsAdapter;
    private BottomListSheetView bottomListSheetView;

    private DayShiftDetailsViewPager viewPager;
    private TabLayout tabLayout;

    private DayShiftDetailsViewModel mDayShiftDetailsViewModel;


    /**
     * Looks up the tapped entry by adapter position in the adapter's current item list. Both the
     * adapter and its list must be non-null.
     */
    private final IRecyclerViewClickListener dayShiftDetailsClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (dayShiftDetailsAdapter != null && dayShiftDetailsAdapter.getItems() != null) {
                DayShiftDetailsEntry entry = dayShiftDetailsAdapter.getItems().get(position);
                switch (entry.getDayShiftDetailsType()) {
                    case My_Working_Shift:
                        WorkingTodayModel mWorkingTodayModel = (WorkingTodayModel) entry.getData();
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Every bottom-sheet entry carries a User as its data. After either action the sheet is set to
     * true, the opposite of the false used to show it in onUserMemberClicked.
     */
    private BottomListSheetView.OnBottomListSheetViewClickListener mBottomListSheetViewClickListener = new BottomListSheetView.OnBottomListSheetViewClickListener() {
        @Override
        public void onItemClick(int position, BottomSheetViewEntry entry) {
            User user = (User) entry.getData();
            switch (entry.getBottomSheetListItemType()) {
                case Call:
                    // The dial string is "tel:+" followed by the country code and national number,
                    // but it is dialled only when both parts are non-empty.
                    String phoneNumber = "tel:+" + user.getPhone_number_country_code() + user.getPhone_number_national_number();
                    if (!TextUtils.isEmpty(user.getPhone_number_country_code()) && !TextUtils.isEmpty(user.getPhone_number_national_number())) {
                        AppUtils.makeAPhoneCall(DayShiftDetailsActivity.this, phoneNumber);
                    }
                    break;
                case Message:
                    // The long id is narrowed to int, so any id outside int range would be
                    // truncated before the chat call.
                    apiCreateCometChatPrivateChat((int) user.getId().longValue(), true);
                    break;
            }
            bottomListSheetView.setSheetState(true);
        }

        @Override
        public void onCancelClick() {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the calendar and week bounds below, which both depend on it.
        working_date = getIntent().getLongExtra(EXTRA_KEY_WORKING_DATE, -1);
        event_label = getIntent().getStringExtra(EXTRA_KEY_LABEL);

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(working_date);

        WeekDates weekDates = CalendarUtils.getWeekDatesForWorkingDate(working_date);
        startDate = weekDates.getStartDate_yyyy_MM_dd();
        endDate = weekDates.getEndDate_yyyy_MM_dd();

        // The view model must exist before any refresh, because the off-duty and database loads
        // observe LiveData from it.
        mDayShiftDetailsViewModel = new ViewModelProvider(this).get(DayShiftDetailsViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        bottomListSheetView = findViewById(R.id.bottom_list_sheet_view);

        swipeRefreshLayout.setOnRefreshListener(this);
        bottomListSheetView.setListener(mBottomListSheetViewClickListener);
        // The adapter is created before the item decoration because StickyHeaderItemDecoration
        // takes the adapter as an argument.
        dayShiftDetailsAdapter = new DayShiftDetailsAdapter(this, dayShiftDetailsClickListener, this);
        recyclerView.setAdapter(dayShiftDetailsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new StickyHeaderItemDecoration(recyclerView, dayShiftDetailsAdapter));

        // Only starts the manager lookup here. Data loading is left to onResume, which always runs
        // after onCreate.
        setManagerAsync();
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the activity returns to the foreground, including the first start.
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the stored WorkingTodayModel rows when the activity leaves the foreground, so the
        // next resume fills them again from the network.
        deleteAllWorkingTodayModelAsync();
    }

    /**
     * Runs the delete through TaskRunner. Any exception is caught and turned into false, and the
     * completion callback ignores the result.
     */
    private void deleteAllWorkingTodayModelAsync() {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    WorkingTodayModel.deleteAll();
                    return true;
                }catch (Exception e) {
                    return false;
                }
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean done) {

            }
        });
    }

    private void setManagerAsync() {
        TaskRunner taskRunner = new TaskRunner();
        // Any failure in MyProfile.isManager() is treated as "not a manager".
        taskRunner.executeAsync(() -> {
            try {
                return MyProfile.isManager();
            }catch (Exception e) {
                return false;
            }
        }, isManager -> iamManager = isManager);
    }

    private void apiGetWorkingTodayModel() {
        // The spinner turned on here is turned off by onError, or later by the off-duty response.
        // A successful shift-details response alone leaves it running.
        swipeRefreshLayout.setRefreshing(true);
        CocoonJsonRequest.with(
                Url.getShiftDetailsUrl(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)), this)
                .method(Request.Method.GET)
                .headers(CallParams.getHeadersWithBar())
                .callAsync();
    }

    private void apiGetEmployeeOffDutyRequestsForStartEndDates() {
        // Only NETWORK results are handled. Results from any other source, and statuses other than
        // SUCCESS and ERROR, are ignored.
        this.mDayShiftDetailsViewModel.apiGetEmployeeOffDutyRequestsForStartEndDates(startDate, endDate)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        if (resource != null) {
                            switch (resource.dataSource) {
                                case NETWORK:
                                    switch (resource.status) {
                                        case SUCCESS:
                                            swipeRefreshLayout.setRefreshing(false);
                                            if (resource.data != null && resource.data.getResults() != null) {
                                                // The list reload runs only when the response
                                                // carries a non-null results object. An empty
                                                // success still stops the spinner.
                                                onApiOffDutyRequestFetched();
                                            }
                                            break;
                                        case ERROR:
                                            swipeRefreshLayout.setRefreshing(false);
                                            // On ERROR the results field is expected to hold the
                                            // Throwable. When there is none, null is passed to the
                                            // error helper.
                                            Throwable mThrowable = (resource.data != null && resource.data.getResults() != null) ? (Throwable) resource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(DayShiftDetailsActivity.this, mThrowable, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(DayShiftDetailsActivity.this, errorMessage);
                                                }
                                            });
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public <T> void onResponse(T response, String extra) {
        // Responses are routed by the request URL passed in extra. Any URL without the
        // shift_details path is ignored.
        if (extra.contains("/api/shifts/employee/shift_details/")) {
           apiHandleWorkingTodayModel((JSONObject) response);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The spinner stops on every Volley error, even when no dialog follows.
        swipeRefreshLayout.setRefreshing(false);
        String errorMessage = VolleyHelper.getHtmlVolleyStringError(this, error);
        // A dialog appears only when there is a non-empty message, the activity is not finishing,
        // a network response exists and its status is not 503. Errors without a network response,
        // such as a timeout, stay silent.
        if (errorMessage != null && !errorMessage.isEmpty() && !isFinishing() && error != null && error.networkResponse != null && error.networkResponse.statusCode != 503)
            showAlertDialog(null, errorMessage, null);
    }

    private void apiHandleWorkingTodayModel(JSONObject jsonObject) {
        // The JSON is parsed into WorkingTodayModel in the background. The parsed list is not used
        // here: completion only chains the off-duty fetch, and the screen is later filled from the
        // database.
        addAsyncTask(new CocoonAsyncParser<>(WorkingTodayModel.class, jsonObject, new CocoonAsyncParser.ResultListener<WorkingTodayModel>() {
            @Override
            public void onParse(List<WorkingTodayModel> items) {
                apiGetEmployeeOffDutyRequestsForStartEndDates();
            }
        }, new String[1]));
    }

    private void onApiOffDutyRequestFetched() {
        // Reload the list and let every attached page refresh its own data
        dbGetMyWorkingDayShiftDetailsSortedByShiftStartTime();

        // Only a FragmentDayShiftDetailsPagerAdapter exposes its fragment list. With any other
        // adapter, or none, only the list reload above happens.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter() instanceof FragmentDayShiftDetailsPagerAdapter) {
           List<BaseFragment> fragments = ((FragmentDayShiftDetailsPagerAdapter) viewPager.getAdapter()).getFragmentList();
           if (fragments != null && fragments.size() > 0) {
               for (BaseFragment baseFragment : fragments) {
                   // Fragments not currently added to a host are skipped, as are fragment types
                   // other than the two page classes.
                   if (baseFragment.isAdded()) {
                       if (baseFragment instanceof FragmentDayWorking) {
                           ((FragmentDayWorking) baseFragment).onApiOffDutyRequestFetched();
                       }else if (baseFragment instanceof FragmentDayNotWorking) {
                           ((FragmentDayNotWorking) baseFragment).onApiOffDutyRequestFetched();
                       }
                   }
               }
           }
        }
    }



    private void initToolbar() {
        // The base activity must receive the toolbar before the title and colours are set on the
        // custom view.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getToolbarDate());
        // The right side shows no text and its click is disabled, so onRightTextClick below is
        // never triggered by the user.
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    private String getToolbarDate() {
        // Builds an uppercased weekday abbreviation, a comma, the two-digit day, an uppercased
        // month abbreviation and the four-digit year, each formatted separately. It returns ""
        // when no date was passed.
        return working_date != -1 ? (DateConverter.getDateNormalFormat(this, working_date, "EEE").toUpperCase() + ", " +
                DateConverter.getDateNormalFormat(this, working_date, "dd") + " " +
                DateConverter.getDateNormalFormat(this, working_date, "MMM").toUpperCase() + " " +
                DateConverter.getDateNormalFormat(this, working_date, "yyyy")) : "";
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and onResume both reach this method, and each starts a new request
        // chain.
        apiGetWorkingTodayModel();
    }

    /**
     * Returns the raw epoch value from the intent, which is -1 when the extra was missing.
     */
    public long getWorking_date() {
        return working_date;
    }

    private void dbGetMyWorkingDayShiftDetailsSortedByShiftStartTime() {
        // The query uses working_date and event_label. Only DATABASE-sourced SUCCESS results with
        // non-null results replace the adapter's items.
        this.mDayShiftDetailsViewModel.dbGetMyWorkingDayShiftDetailsSortedByShiftStartTime(working_date, event_label).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case DATABASE:
                            switch (resource.status) {
                                case SUCCESS:
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // The results are cast to a list of DayShiftDetailsEntry.
                                        // Any other type would fail here.
                                        List<DayShiftDetailsEntry> entries = (List<DayShiftDetailsEntry>) resource.data.getResults();
                                        dayShiftDetailsAdapter.refresh(entries);
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }



    @Override
    public void onViewPagerInitialized(DayShiftDetailsViewPager viewPager) {
        // The pager and tab layout can arrive in either order. Each callback stores its view and
        // tries to link them, so the link happens on the second of the two.
        this.viewPager = viewPager;
        this.setupTabLayoutWithViewPager();
    }

    @Override
    public void onTabLayoutInitialized(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        this.setupTabLayoutWithViewPager();
    }

    @Override
    public void onViewPagerPageSelected(int position) {
        // Nothing happens until the tab layout is known, so page changes before then neither
        // select a tab nor update the tabs row.
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null)
                tab.select();
            reloadTabLayoutCell(position);
        }
    }

    @Override
    public void onUserMemberClicked(User user) {
        // The sheet options are built with whatever iamManager holds at tap time, and the sheet is
        // then shown with state false.
        bottomListSheetView.setBottomSheetData(this, BottomListSheetView.getDayShiftDetailsActivityData(this, user, iamManager));
        bottomListSheetView.setSheetState(false);
    }

    private void setupTabLayoutWithViewPager() {
        // Linking needs both views. It runs again, and the tab font is reapplied, if either
        // callback fires again.
        if (viewPager != null && tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            WidgetUtils.changeTabsLayoutFontStyle(this, tabLayout, FontUtils.FontStyle.MontserratBlack, 11);
        }
    }

    /**
     * Records the selected page on the list's tabs row so the row draws the right tab when it is
     * rebound.
     */
    private void reloadTabLayoutCell(int position) {
        if (dayShiftDetailsAdapter != null && dayShiftDetailsAdapter.getItems() != null) {

            for (int i = 0; i < dayShiftDetailsAdapter.getItems().size(); i++) {
                DayShiftDetailsEntry entry = dayShiftDetailsAdapter.getItems().get(i);
                // Only the first Tabs_Layout entry is updated, because the loop breaks after it.
                if (entry.getDayShiftDetailsType() == DayShiftDetailsEntry.DayShiftDetailsType.Tabs_Layout) {
                    entry.setSelected_tab_position(position);

                    // Notifying the adapter while the RecyclerView computes layout throws an
                    // IllegalStateException. In that case the position is still stored on the
                    // entry and takes effect at the next bind.
                    if (recyclerView != null && !recyclerView.isComputingLayout()) {
                        dayShiftDetailsAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }
}
