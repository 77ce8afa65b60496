/*
 * Shows one schedule day as a grid that scrolls both ways, filled from the local database and
 * refreshed from the network. When a page is selected it reads the day's entry through the view
 * model, caches its totals, passes them to the listener and builds a new DailyViewAdapter. If the
 * host activity's week schedule has changed, it also starts two API loads, and once both success
 * hooks have fired it reads the database again. Scroll positions sit in static fields shared by
 * every instance, and scrollAllScrollViews keeps the grid, the activity's time bar and the
 * vertical scroll view in line. Zoom, filter and sort changes either replay the cached data or
 * read the database again.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleDailyViewActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.SubscriptionsUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.DailyViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow.DailyViewSortPopupWindow;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyEmptyTimeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DraggableViews.DragShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.HorizontalScrollViews.DailyViewHorizontalScrollView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews.DailyViewRecyclerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScrollViews.DailyViewNestedScrollView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnDailyViewApiListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView.DailyViewDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView.DailyViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.Objects.DailyView.DailyViewToTime;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.Objects.Time;
import blend.androidapp.com.blend.R;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.obdanor.template.database.User;

import org.json.JSONArray;

public class FragmentDailyView extends BaseDailyViewFragment
{
    public static final String TAG = "FragmentDailyView";

    // statics ------------------------------------------------------------------------------------
    public static DailyViewSortPopupWindow.DailyViewSortType SORT_TYPE = DailyViewSortPopupWindow.DailyViewSortType.BY_DIVIDERS;
    /**
     * Static view options shared by every instance; this class only reads them indirectly, through
     * the adapter it builds.
     */
    public static boolean SHOW_WORKING_EMPLOYEES_ONLY = false;
    public static boolean SHOW_LABOUR_COSTS_AND_SALES = true;

    public static int TOTAL_HOURS = 30;

    // -------------------------------------------------------------

    private DailyViewNestedScrollView nestedVerticalScrollView;
    private DailyViewHorizontalScrollView horizontalScrollView;
    private RelativeLayout horizontalScrollViewRL;

    private DailyViewRecyclerView dailyViewRecyclerView;
    private LinearLayout dailyViewUsersLL;

    private DailyViewAdapter dailyViewAdapter;

    /**
     * The OLD values hold the position before the latest scroll event and the LAST values the
     * position after it. Both pairs are forwarded to the recycler view in onScrollMoved and
     * replayed by scrollToLastXY.
     */
    public static int OLD_SCROLL_X = 0;
    public static int OLD_SCROLL_Y = 0;

    public static int LAST_SCROLL_X = 0;
    public static int LAST_SCROLL_Y = 0;

    // selected date details
    // --------------------------------------------------------------------------------------------
    private String date_yyyy_MM_dd = "";
    /**
     * Cached copies of the last database entry, written only by setBarStatisticsData, so zoom and
     * filter changes can rebuild the page without a new database read.
     */
    private Long scheduleId = -1L;
    private double totalDayWorkingHours = 0;
    private long totalDayShifts = 0;
    private double totalDayEmployeeCosts = 0;
    private double totalDayProjectedSales = 0;
    private int labourCostTarget = 0;
    private String currency = "";

    /**
     * Last list read from the database; null until the first successful read, and the zoom and
     * filter handlers do nothing while it is null or empty.
     */
    private List<DailyViewTypeEntry> data;

    /**
     * Start positions of shifts in dp. The list is emptied on view creation and on each statistics
     * update, so it only holds values added through the getter or setter after that.
     */
    private List<Integer> shiftsStartXDps = new ArrayList<>();

    public FragmentDailyView()
    {
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated root is kept in a field and reused, so the view hierarchy is created once;
        // onViewCreated still runs again on that same hierarchy and re-registers the scroll
        // listeners.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_daily_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The scroll fields are static and shared by every instance, so only the pager's current
        // page starts them back at the origin; it is not resumed yet here, so the hint decides.
        if (getUserVisibleHint())
        {
            OLD_SCROLL_X = 0;
            OLD_SCROLL_Y = 0;

            LAST_SCROLL_X = 0;
            LAST_SCROLL_Y = 0;
        }

        shiftsStartXDps = new ArrayList<>();

        nestedVerticalScrollView = view.findViewById(R.id.nestedScrollView);
        horizontalScrollView = view.findViewById(R.id.horizontalScrollView);
        horizontalScrollViewRL = view.findViewById(R.id.horizontalScrollViewRL);

        dailyViewRecyclerView = view.findViewById(R.id.dailyViewRecyclerView);
        dailyViewUsersLL = view.findViewById(R.id.dailyViewUsersLL);

        // A single non-wrapping row lays the items out side by side; the enclosing horizontal
        // scroll view moves them sideways.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(view.getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
        dailyViewRecyclerView.setLayoutManager(flexboxLayoutManager);
        dailyViewRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so vertical drags go to the enclosing nested scroll view
        // rather than to the recycler view.
        ViewCompat.setNestedScrollingEnabled(dailyViewRecyclerView, false);

        nestedVerticalScrollView.setScrollViewListener(new DailyViewNestedScrollView.ScrollViewListener()
        {
            @Override
            public void onScrollChanged(DailyViewNestedScrollView scrollView, int x, int y, int oldX, int oldY)
            {
                // Only the vertical pair is updated here; the horizontal listener below keeps the
                // x pair, so the four statics always hold the latest position on each axis.
                OLD_SCROLL_Y = oldY;

                LAST_SCROLL_Y = y;

                // Publishes the new y through the view model so other observers can follow the
                // vertical position.
                mDailyViewViewModel.getScrollYLiveData().setValue(LAST_SCROLL_Y);

                onScrollMoved();
            }
        });

        horizontalScrollView.setHorizontalScrollViewListener(new DailyViewHorizontalScrollView.HorizontalScrollViewListener()
        {
            @Override
            public void onScrollChanged(DailyViewHorizontalScrollView scrollView, int x, int y, int oldX, int oldY)
            {
                OLD_SCROLL_X = oldX;

                LAST_SCROLL_X = x;

                // Moves the activity's time bar to the same x so the hour labels stay over the
                // shifts. The cast requires the host to be a ScheduleDailyViewActivity.
                if (getActivity() != null)
                    ((ScheduleDailyViewActivity) getActivity()).getHorizontalTimesBarScrollView().scrollTo(x, y);

                mDailyViewViewModel.getScrollXLiveData().setValue(LAST_SCROLL_X);

                onScrollMoved();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void calculateMinStartXAndScrollTo()
    {
        // Scrolls to the leftmost recorded shift. For example, start positions of 240, 96 and 180
        // dp give a minimum of 96 dp, which is converted to pixels before scrolling, with y reset
        // to the top. With no recorded positions it goes to the origin.
        if (shiftsStartXDps != null && shiftsStartXDps.size() > 0)
        {
            Integer minStartX = Collections.min(shiftsStartXDps);
            int x = Util.dpsToPixels(getContext(), minStartX);
            int y = 0;
            scrollAllScrollViews(x, y);
        }
        else
            scrollAllScrollViews(0, 0);
    }

    /**
     * Because the statics are shared, this restores whichever position any page scrolled to last,
     * not only this page's.
     */
    public void scrollToLastXY()
    {
        scrollAllScrollViews(LAST_SCROLL_X, LAST_SCROLL_Y);
    }

    /**
     * Keeps the current horizontal position but returns the vertical scroll to the top.
     */
    public void scrollToLastXAndYToInit()
    {
        scrollAllScrollViews(LAST_SCROLL_X, 0);
    }

    public void scrollAllScrollViews(int x, int y)
    {
        // Each scroll view is moved only on its own axis, so the grid and the time bar share x and
        // the vertical view takes y.
        horizontalScrollView.scrollTo(x, 0);
        if (getActivity() != null)
            ((ScheduleDailyViewActivity) getActivity()).getHorizontalTimesBarScrollView().scrollTo(x, 0);
        nestedVerticalScrollView.scrollTo(0, y);
    }

    /**
     * Each call observes the LiveData returned for this request with the fragment as lifecycle
     * owner. Only a successful result from the DATABASE source is handled; loading, error and
     * network results are ignored.
     */
    private void dbGetDailyViewDataForDate(String dateyyyyMMdd, DailyViewSortPopupWindow.DailyViewSortType sortType, boolean reloadAndScrollToInit)
    {
        mDailyViewViewModel.dbGetDailyViewDataForDate(dateyyyyMMdd, sortType).observe(this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> resource)
            {
                if (resource != null)
                {
                    switch (resource.dataSource)
                    {
                        case DATABASE:
                            switch (resource.status)
                            {
                                case SUCCESS:
                                    if (resource.data != null && resource.data.getResults() != null)
                                    {
                                        // The database result is expected to be a
                                        // DailyViewDataEntry; any other type would throw a
                                        // ClassCastException here.
                                        DailyViewDataEntry entry = (DailyViewDataEntry) resource.data.getResults();
                                        if (entry != null)
                                        {
                                            // set statistics data
                                            String date_yyyy_MM_dd = entry.getDate_yyyy_MM_dd();
                                            // These locals shadow the fields; setBarStatisticsData
                                            // copies them into the fields.
                                            Long scheduleId = entry.getScheduleId();
                                            double totalDayWorkingHours = entry.getTotalDayWorkingHours();
                                            long totalDayShifts = entry.getTotalDayShifts();
                                            double totalDayEmployeeCosts = entry.getTotalDayEmployeeCosts();
                                            double totalDayProjectedSales = entry.getTotalDayProjectedSales();
                                            int labourCostTarget = entry.getLabourCostTarget();
                                            String currency = entry.getCurrency();
                                            // The statistics are set before the adapter is built,
                                            // so the list of shift start positions is emptied
                                            // before the new adapter is created, not after it.
                                            setBarStatisticsData(date_yyyy_MM_dd, scheduleId, totalDayWorkingHours, totalDayShifts, totalDayEmployeeCosts, totalDayProjectedSales, labourCostTarget, currency);

                                            // set data to recyclerview
                                            List<DailyViewTypeEntry> data = entry.getDailyViewTypeEntryList();
                                            // reloadAndScrollToInit is passed through unchanged:
                                            // page selection and sort changes pass true, while the
                                            // refresh that keeps the scroll position passes false.
                                            setRecyclerDataAdapter(data, scheduleId, reloadAndScrollToInit);
                                        }
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void setRecyclerDataAdapter(List<DailyViewTypeEntry> data, Long scheduleId, boolean reloadAndScrollToInit)
    {
        this.data = data;
        // A new adapter is built on every load instead of updating the old one, so any state held
        // by the previous adapter is dropped.
        dailyViewAdapter = new DailyViewAdapter(getActivity(), this, nestedVerticalScrollView, horizontalScrollView, dailyViewUsersLL, data, scheduleId, reloadAndScrollToInit);
        dailyViewRecyclerView.setAdapter(dailyViewAdapter);
    }

    private void setBarStatisticsData(String date_yyyy_MM_dd, Long scheduleId, double totalDayWorkingHours, long totalDayShifts, double totalDayEmployeeCosts, double totalDayProjectedSales, int labourCostTarget, String currency)
    {
        this.date_yyyy_MM_dd = date_yyyy_MM_dd;
        this.scheduleId = scheduleId;
        this.totalDayWorkingHours = totalDayWorkingHours;
        this.totalDayShifts = totalDayShifts;
        this.totalDayEmployeeCosts = totalDayEmployeeCosts;
        this.totalDayProjectedSales = totalDayProjectedSales;
        this.labourCostTarget = labourCostTarget;
        this.currency = currency;

        shiftsStartXDps = new ArrayList<>();

        // Pages that are not visible still cache the values but do not push them to the listener;
        // a later zoom or filter call replays them.
        if (listener != null && isFragmentVisible())
        {
            listener.onSetBarStatisticsData(date_yyyy_MM_dd, scheduleId, totalDayWorkingHours, totalDayShifts, totalDayEmployeeCosts, totalDayProjectedSales, labourCostTarget, currency);
        }
    }

    private void onScrollMoved()
    {
        // Passes the current and previous positions on both axes to the recycler view, combining
        // the two listeners' updates.
        dailyViewRecyclerView.onScrollMoved(LAST_SCROLL_X, LAST_SCROLL_Y, OLD_SCROLL_X, OLD_SCROLL_Y);
    }

    // help dialog methods ------------------------------------------------------------------------
    public void onShowHelp()
    {
        // Dividing the dimension's pixel size by the density gives a whole number of dp, truncated
        // by the cast, which is then converted back to pixels. For example, 120 px at density 2.0
        // gives 60 dp.
        int defaultZoomLevelDpsForTimeBar = (int) (getContext().getResources().getDimension(R.dimen.daily_view_time_width) / getContext().getResources().getDisplayMetrics().density);
        int defaultZoomLevelPxForTimeBar = Util.dpsToPixels(getContext(), defaultZoomLevelDpsForTimeBar);

        DragShiftView shiftView = dailyViewRecyclerView.getFirstShiftDragShiftView();
        int shiftViewXPosition = 0;
        // This y comes straight from the recycler view and is used as the vertical scroll target
        // without clamping.
        int dailyViewUserItemPositionAndYPxToScroll = dailyViewRecyclerView.getFirstShiftDragShiftViewYPositionPx();
        LinearLayout shiftViewDragNameParentLL = null;
        // Stays null when there is no first shift, and is then passed as is to the empty-slot
        // lookup.
        User shiftViewUser = null;

        if (shiftView != null)
        {
            shiftViewDragNameParentLL = shiftView.getDragNameParentLL();

            shiftViewXPosition = (int) shiftView.getX();

            shiftViewUser = shiftView.getUser();
        }

        // calculate the next empty time slot if any
        int scrollX = shiftViewXPosition - defaultZoomLevelPxForTimeBar;
        if (scrollX < 0)
            scrollX = 0;
        int scrollY = dailyViewUserItemPositionAndYPxToScroll;

        float startX = scrollX;
        // The window checked for an empty slot is exactly one time-bar width, starting at the
        // scroll target.
        float endX = startX + defaultZoomLevelPxForTimeBar;
        DailyViewToTime dailyViewToTime = TimeUtils.getDailyViewStartEndTimes(getContext(), (int) startX, (int) endX, 15);
        Time startTime = dailyViewToTime.getStartTime();
        Time endTime = dailyViewToTime.getEndTime();
        DailyEmptyTimeView dailyEmptyTimeView = dailyViewRecyclerView.getDailyEmptyTimeViewForUserInTimes(shiftViewUser, startTime, endTime);

        // The scroll is issued before the delayed task, so the balloons are shown against the
        // scrolled layout.
        scrollAllScrollViews(scrollX, scrollY);

        // A final copy is needed so the anonymous Runnable can capture the view.
        final LinearLayout helpDragNameParentLL = shiftViewDragNameParentLL;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The task runs 200 ms later on the main thread, when the fragment may already be
                // detached, so the activity is checked again.
                if (getActivity() != null)
                {
                    ((ScheduleDailyViewActivity) getActivity()).onShowHelpBalloonsInDailyView(helpDragNameParentLL, dailyEmptyTimeView);
                }
            }
        }, 200);
    }

    public void onZoomInOut()
    {
        // Nothing happens until a non-empty day has been loaded. Otherwise the cached totals and
        // list are replayed, and the reload flag is true so the adapter is told to start from its
        // initial position.
        if (data != null && data.size() > 0)
        {
            // reload bar values
            setBarStatisticsData(date_yyyy_MM_dd, scheduleId, totalDayWorkingHours, totalDayShifts, totalDayEmployeeCosts, totalDayProjectedSales, labourCostTarget, currency);
            // reload recycler adapter
            setRecyclerDataAdapter(data, scheduleId, true);
        }
    }

    public void onShowHideWorkingEmployeesOnly()
    {
        // Same replay as onZoomInOut; the filter itself is the static SHOW_WORKING_EMPLOYEES_ONLY,
        // which the new adapter reads.
        if (data != null && data.size() > 0)
        {
            // reload bar values
            setBarStatisticsData(date_yyyy_MM_dd, scheduleId, totalDayWorkingHours, totalDayShifts, totalDayEmployeeCosts, totalDayProjectedSales, labourCostTarget, currency);
            // reload recycler adapter
            setRecyclerDataAdapter(data, scheduleId, true);
        }
    }

    public void onSortTypeChanged(DailyViewSortPopupWindow.DailyViewSortType dailyViewSortType)
    {
        // The new sort is stored statically before the database read, so pages selected later also
        // use it.
        SORT_TYPE = dailyViewSortType;
        // reload data from db
        dbGetDailyViewDataForDate(date, SORT_TYPE, true);
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the off-duty review screen is handled; all other results
        // are passed only to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == BlendConstants.REVIEW_EMPLOYEE_OFF_DUTY_REQUEST_CODE)
        {
            // A missing extra falls back to the id of NONE, so only an explicit annual leave
            // result triggers the network reload below.
            int extraRequestTypeINT = data.getIntExtra("EXTRA_REQUEST_TYPE_KEY", PublicEnums.WORK_REQUESTS_TYPES.NONE.getId());
            PublicEnums.WORK_REQUESTS_TYPES extraRequestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(extraRequestTypeINT);

            // The database is read again first so the page reflects the review, keeping the
            // current scroll position.
            onDBRefreshAndScrollToLastXY();

            if (extraRequestType == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE && getActivity() != null)
            {
                // reload api data for the current week
                String currentWeekStartDate = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekStartDate();
                String currentWeekEndDate = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekEndDate();
                // For annual leave the whole current week is fetched from the API, with no swipe
                // layout to stop.
                onRefresh(currentWeekStartDate, currentWeekEndDate, true, null);
            }

            // Runs for every handled review result, whatever the request type.
            SubscriptionsUtil.checkAndShowSubscriptionPopup(getActivity());
        }
    }

    @Override
    protected void onDBRefreshAndScrollToLastXY()
    {
        super.onDBRefreshAndScrollToLastXY();

        // Passes false for the reload flag, unlike page selection, so the adapter is not told to
        // reset to its initial position.
        dbGetDailyViewDataForDate(date, SORT_TYPE, false);
    }

    @Override
    protected void onUserVisibilityHintVisible()
    {
        super.onUserVisibilityHintVisible();
    }

    @Override
    protected void onPageSelectedAndVisible()
    {
        super.onPageSelectedAndVisible();

        // set data from db to recyclerview
        String selectedDate = date;
        // The cached database data is shown at once, before any network load below completes.
        dbGetDailyViewDataForDate(selectedDate, SORT_TYPE, true);

        if (getActivity() != null)
        {
            String currentWeekStartDate = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekStartDate();
            String currentWeekEndDate = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekEndDate();

            currentScheduleId = ((ScheduleDailyViewActivity) getActivity()).getCurrentWeekScheduleId();

            // The API is only called when the activity's week schedule differs from the last one
            // this page loaded, so moving between days of the same week reuses the database. The
            // stored id is then updated for the next comparison.
            if (currentScheduleId != previousScheduleId)
            {
                // load api data
                onRefresh(currentWeekStartDate, currentWeekEndDate, true, null);

                previousScheduleId = currentScheduleId;
            }
        }
    }

    @Override
    protected String getPageClassName()
    {
        return TAG;
    }

    /**
     * Results arrive through the listener, which may be null. Only NETWORK results are handled:
     * LOADING and SUCCESS are forwarded, and an error's message is shown as a toast before onError
     * is called.
     */
    public void apiCreateCopyTemporaryShift(Long scheduleId, BlendReqCopyTemporaryShift blendReqCopyTemporaryShift, OnDailyViewApiListener listener)
    {
        mDayShiftEntryViewModel.apiPostCreateCopyTemporaryShift(scheduleId, blendReqCopyTemporaryShift).observe(this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> resource)
            {
                if (resource != null)
                {
                    switch (resource.dataSource)
                    {
                        case NETWORK:
                            switch (resource.status)
                            {
                                case LOADING:
                                    if (listener != null)
                                        listener.onLoading();
                                    break;
                                case SUCCESS:
                                    if (resource.data != null && resource.data.getResults() != null)
                                    {
                                        // A successful result is expected to be a JSONArray; an
                                        // error result is read as a Throwable below, and it stays
                                        // null when the results are missing.
                                        JSONArray jsonArray = (JSONArray) resource.data.getResults();
                                        if (listener != null)
                                            listener.onSuccess(jsonArray);
                                    }
                                    break;
                                case ERROR:
                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null)
                                        throwable = (Throwable) resource.data.getResults();
                                    RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener()
                                    {
                                        @Override
                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitErrorObject)
                                        {
                                            WidgetUtils.showToast(getContext(), message);
                                            if (listener != null)
                                                listener.onError();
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

    /**
     * Starts both fetches together; the database is read again only after both have reported
     * success, in checkIfAllAPISSucceededAndReloadDBData.
     */
    public void onRefresh(String startDate, String endDate, boolean refreshAll, SwipeRefreshLayout swipeRefreshLayout)
    {
        // api
        apiGetScheduleDetails(startDate, endDate, refreshAll, swipeRefreshLayout);
        apiGetScheduleOffDutyRequests(startDate, endDate, swipeRefreshLayout);
    }

    @Override
    protected void onApiGetAllScheduleShiftCategoriesSucceeded()
    {
        super.onApiGetAllScheduleShiftCategoriesSucceeded();

        // The shift categories hook is what sets the schedule details flag; the database is read
        // only once the off-duty flag is set as well.
        isApiScheduleDetailsFetched = true;

        checkIfAllAPISSucceededAndReloadDBData();
    }

    @Override
    protected void onApiGetScheduleOffDutyRequestsSucceeded()
    {
        super.onApiGetScheduleOffDutyRequestsSucceeded();

        isApiScheduleOffDutyRequestsFetched = true;

        checkIfAllAPISSucceededAndReloadDBData();
    }

    private void checkIfAllAPISSucceededAndReloadDBData()
    {
        // Either success hook can arrive first. Both flags are cleared after the read, so the next
        // round needs both again, and a flag set by an earlier round stays set until its partner
        // arrives.
        if (isApiScheduleDetailsFetched && isApiScheduleOffDutyRequestsFetched)
        {
            dbGetDailyViewDataForDate(date, SORT_TYPE, true);

            isApiScheduleDetailsFetched = false;
            isApiScheduleOffDutyRequestsFetched = false;
        }
    }


    @Override
    public void onFragmentStateVisible()
    {
        super.onFragmentStateVisible();
    }

    // getters and setters ------------------------------------------------------------------------
    public DailyViewHorizontalScrollView getHorizontalScrollView()
    {
        return horizontalScrollView;
    }

    public String getDate_yyyy_MM_dd()
    {
        return date_yyyy_MM_dd;
    }

    public Long getScheduleId()
    {
        return scheduleId;
    }

    public double getTotalDayWorkingHours()
    {
        return totalDayWorkingHours;
    }

    public long getTotalDayShifts()
    {
        return totalDayShifts;
    }

    public double getTotalDayEmployeeCosts()
    {
        return totalDayEmployeeCosts;
    }

    public double getTotalDayProjectedSales()
    {
        return totalDayProjectedSales;
    }

    public int getLabourCostTarget()
    {
        return labourCostTarget;
    }

    public String getCurrency()
    {
        return currency;
    }

    /**
     * Returns the field itself, so callers that add to it change the list used by
     * calculateMinStartXAndScrollTo.
     */
    public List<Integer> getShiftsStartXDps()
    {
        return shiftsStartXDps;
    }

    /**
     * The list set here is replaced by a new empty one on the next statistics update or view
     * creation.
     */
    public void setShiftsStartXDps(List<Integer> shiftsStartXDps)
    {
        this.shiftsStartXDps = shiftsStartXDps;
    }
}
