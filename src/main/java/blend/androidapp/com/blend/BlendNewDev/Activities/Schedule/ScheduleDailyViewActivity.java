/*
 * Shows a day-by-day shift schedule in a horizontally paged view, with a calendar bar on top, a
 * time ruler, and statistics bars. On creation it loads display settings from shared preferences
 * into static fields of FragmentDailyView. It then finds its views, builds the time ruler and
 * opens the pager at either the saved page or the default index of 730. Each option in the
 * calendar bar's popups flips or sets one of those static settings, stores it, updates the popup
 * label, and then either tells every created fragment or changes the statistics bars. Fragments
 * report their day totals back through a listener, and the Back key, the Back button and the Done
 * button all close the screen through onDoneClicked.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.BalloonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.DailyViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow.DailyViewSortPopupWindow;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyTimeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyViewCalendarBarView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyViewPager;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyViewStatsBottomBarView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyViewStatsTopBarView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DraggableViews.DragShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.HorizontalScrollViews.DailyViewTimesBarHorizontalScrollView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleShiftChooserView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.BaseDailyViewFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.FragmentDailyView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnDailyViewApiListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.TouchListeners.DailyViewTouchListener;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;

import net.obdanor.template.caching.PrefsUtilities;

import org.json.JSONArray;

public class ScheduleDailyViewActivity extends BaseActivity {

    private static final String TAG = ScheduleDailyViewActivity.class.getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores currentPage so a recreated activity
     * reopens on the same day.
     */
    private static final String PAGE_POSITION = "page_position";
    /**
     * Intent extra carrying the date the screen should open on; the string is passed unchanged to
     * the pager and to the calendar bar's title.
     */
    public static final String EXTRA_PAGE_DATE = "EXTRA_PAGE_DATE_KEY";

    private static final int Activity_Layout = R.layout.activity_schedule_daily_view;

    /**
     * Used both as the backward page count handed to the pager and as the default starting page
     * index, so a fresh start opens at page 730.
     */
    private static final int backDaysPages = 730; //365*2

    private int backwardPages = 0;
    /**
     * Updated on every page selection and written to the saved state, so it always holds the last
     * page the user settled on.
     */
    private int currentPage = 0;
    private String date = "";

    private DailyViewCalendarBarView dailyViewCalendarBarView;
    private DailyViewStatsTopBarView dailyViewStatsTopBarView;
    private DailyViewStatsBottomBarView dailyViewStatsBottomBarView;
    private RelativeLayout barContainerRL;
    private DailyViewTimesBarHorizontalScrollView horizontalTimesBarScrollView;
    private LinearLayout timesHorizontalBarLL;
    private DailyViewPager dailyViewPager;
    private RelativeLayout dailyViewPagerBackgroundRL;
    private ScheduleShiftChooserView scheduleShiftChooserView;
    private RelativeLayout balloonsHelpRL;

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        // Stays null if the caller did not supply the extra, and is forwarded as is.
        date = getIntent().getStringExtra(EXTRA_PAGE_DATE);
        backwardPages = backDaysPages;

        // On recreation the saved page wins; Bundle.getInt returns 0 if the key is absent. On a
        // fresh start the screen opens at page 730.
        currentPage = savedInstanceState != null ? savedInstanceState.getInt(PAGE_POSITION) : backwardPages;

        // Must run before the popup label setters below and before initViewPager, because both
        // read the static FragmentDailyView settings this loads.
        initStaticData();

        // Every view field is null until this runs, so it has to precede setTimesBar and the
        // listener wiring.
        findAllComponentsByIDs();
        setTimesBar();

        // Mirrors the time ruler's scroll position onto the visible fragment's own horizontal
        // scroll view, so hours and shift rows stay lined up. It casts without a null check, so it
        // relies on a FragmentDailyView being visible whenever the ruler scrolls.
        horizontalTimesBarScrollView.setHorizontalScrollViewListener(new DailyViewTimesBarHorizontalScrollView.HorizontalScrollViewListener() {
            @Override
            public void onScrollChanged(DailyViewTimesBarHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                FragmentDailyView fragment = (FragmentDailyView)dailyViewPager.getVisibleFragment();
                fragment.getHorizontalScrollView().scrollTo(x,y);
            }
        });

        dailyViewCalendarBarView.setListener(dailyViewCalendarBarViewListener);
        // Each flag passed is true when the setting is currently off or zoomed to 15 hours. For
        // example, with labour costs shown, false is passed.
        dailyViewCalendarBarView.setMorePopupWindowTextZoomInOutTV(FragmentDailyView.TOTAL_HOURS == 15);
        dailyViewCalendarBarView.setMorePopupWindowTextLabourCostsSalesTV(!FragmentDailyView.SHOW_LABOUR_COSTS_AND_SALES);
        dailyViewCalendarBarView.setMorePopupWindowTextWorkingEmployeesOnlyTV(!FragmentDailyView.SHOW_WORKING_EMPLOYEES_ONLY);
        dailyViewCalendarBarView.setSortPopupWindowSortType(FragmentDailyView.SORT_TYPE);

        WidgetUtils.setViewScrollingFlags(barContainerRL, true);

        // Runs last so the pager's first page is built with listeners set and settings loaded.
        initViewPager();
    }

    public ScheduleShiftChooserView getScheduleShiftChooserView() {
        return scheduleShiftChooserView;
    }

    /**
     * Fragments call this to show the help balloons over the given views, starting from a new
     * empty list.
     */
    public void onShowHelpBalloonsInDailyView(View balloonsParentView, View shiftChooserView){
        BalloonUtils.showDailyViewBalloons(ScheduleDailyViewActivity.this, balloonsHelpRL, new ArrayList<>(), balloonsParentView, shiftChooserView);
    }

    /**
     * Sets the ruler's width to the total day width in pixels from DailyViewAdapter and then fills
     * it with time views. onZoomInOut calls it again after changing TOTAL_HOURS.
     */
    private void setTimesBar() {
        //set timesHorizontalBarLL default width (to fit into screen)
        ViewGroup.LayoutParams layoutParams = timesHorizontalBarLL.getLayoutParams();
        layoutParams.width = DailyViewAdapter.BaseViewHolder.getTotalDailyViewWidthInPX(ScheduleDailyViewActivity.this);
        timesHorizontalBarLL.setLayoutParams(layoutParams);

        DailyTimeView.initDailyTimeViewsAndAddToParent(ScheduleDailyViewActivity.this, timesHorizontalBarLL);

    }

    /**
     * Help goes to the visible fragment only if one exists. The "help clicked" flag is saved even
     * when no fragment is visible.
     */
    private void onShowHelp(){
        if (dailyViewPager.getVisibleFragment() != null){
            ((FragmentDailyView)dailyViewPager.getVisibleFragment()).onShowHelp();
        }
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SCHEDULE_HELP_CLICKED", true);
    }

    /**
     * Toggles between 30 and 15 hours: 30 becomes 15, while 15 or any other stored value becomes
     * 30. After storing the new value it refreshes the popup label and ruler, then tells each
     * created fragment to re-lay itself out.
     */
    private void onZoomInOut() {
        if (FragmentDailyView.TOTAL_HOURS == 30) FragmentDailyView.TOTAL_HOURS = 15;
        else FragmentDailyView.TOTAL_HOURS = 30;

        SharedPrefs.getInstance(getApplication()).setIntPreference("KEY_TOTAL_HOURS_ZOOM_MODE", FragmentDailyView.TOTAL_HOURS);
        dailyViewCalendarBarView.setMorePopupWindowTextZoomInOutTV(FragmentDailyView.TOTAL_HOURS == 15);
        setTimesBar();

        // SparseArray keys are page positions and need not be contiguous, so entries are read
        // through keyAt(i). Null entries are skipped, and every non-null entry is assumed to be a
        // FragmentDailyView.
        SparseArray<Fragment> allCreatedFragments = dailyViewPager.getAllCreatedFragments();
        if (allCreatedFragments != null && allCreatedFragments.size() > 0){
            for (int i=0; i<allCreatedFragments.size(); i++){
                FragmentDailyView fragmentDailyView = (FragmentDailyView) allCreatedFragments.get(allCreatedFragments.keyAt(i));
                if (fragmentDailyView != null){
                    fragmentDailyView.onZoomInOut();
                }
            }
        }
    }

    /**
     * Flips the labour-costs-and-sales flag, stores it and shows or hides both statistics bars.
     * The two visibility expressions always agree, and no fragment is notified.
     */
    private void onShowHideLabourCostAndSales() {
        FragmentDailyView.SHOW_LABOUR_COSTS_AND_SALES = !FragmentDailyView.SHOW_LABOUR_COSTS_AND_SALES;
        SharedPrefs.getInstance(getApplication()).setBoolPreference("KEY_SHOW_LABOUR_COSTS_AND_SALES", FragmentDailyView.SHOW_LABOUR_COSTS_AND_SALES);
        dailyViewCalendarBarView.setMorePopupWindowTextLabourCostsSalesTV(!FragmentDailyView.SHOW_LABOUR_COSTS_AND_SALES);

        dailyViewStatsTopBarView.setVisibility(FragmentDailyView.SHOW_LABOUR_COSTS_AND_SALES ? View.VISIBLE : View.GONE);
        dailyViewStatsBottomBarView.setVisibility(!FragmentDailyView.SHOW_LABOUR_COSTS_AND_SALES ? View.GONE : View.VISIBLE);
    }

    /**
     * Flips the working-employees-only filter, stores it, updates the popup label and asks every
     * created fragment to refilter its rows.
     */
    private void onShowHideWorkingEmployeesOnly() {
        FragmentDailyView.SHOW_WORKING_EMPLOYEES_ONLY = !FragmentDailyView.SHOW_WORKING_EMPLOYEES_ONLY;
        SharedPrefs.getInstance(getApplication()).setBoolPreference("KEY_SHOW_WORKING_EMPLOYEES_ONLY", FragmentDailyView.SHOW_WORKING_EMPLOYEES_ONLY);
        dailyViewCalendarBarView.setMorePopupWindowTextWorkingEmployeesOnlyTV(!FragmentDailyView.SHOW_WORKING_EMPLOYEES_ONLY);

        SparseArray<Fragment> allCreatedFragments = dailyViewPager.getAllCreatedFragments();
        if (allCreatedFragments != null && allCreatedFragments.size() > 0){
            for (int i=0; i<allCreatedFragments.size(); i++){
                FragmentDailyView fragmentDailyView = (FragmentDailyView) allCreatedFragments.get(allCreatedFragments.keyAt(i));
                if (fragmentDailyView != null){
                    fragmentDailyView.onShowHideWorkingEmployeesOnly();
                }
            }
        }
    }

    /**
     * Each sort handler follows the same sequence. It sets the shared static sort type, stores its
     * id so initStaticData can rebuild it with fromId, updates the popup selection, and resorts
     * every created fragment.
     */
    private void onSortByDividers() {
        FragmentDailyView.SORT_TYPE = DailyViewSortPopupWindow.DailyViewSortType.BY_DIVIDERS;
        SharedPrefs.getInstance(getApplication()).setIntPreference("KEY_DAILY_VIEW_SORT_TYPE", FragmentDailyView.SORT_TYPE.getId());
        dailyViewCalendarBarView.setSortPopupWindowSortType(FragmentDailyView.SORT_TYPE);

        informAllFragmentsForSortChange();
    }

    private void onSortByStartTime() {
        FragmentDailyView.SORT_TYPE = DailyViewSortPopupWindow.DailyViewSortType.BY_START_TIME;
        SharedPrefs.getInstance(getApplication()).setIntPreference("KEY_DAILY_VIEW_SORT_TYPE", FragmentDailyView.SORT_TYPE.getId());
        dailyViewCalendarBarView.setSortPopupWindowSortType(FragmentDailyView.SORT_TYPE);

        informAllFragmentsForSortChange();
    }

    private void onSortByDividersAndStartTime() {
        FragmentDailyView.SORT_TYPE = DailyViewSortPopupWindow.DailyViewSortType.BY_DIVIDERS_AND_START_TIME;
        SharedPrefs.getInstance(getApplication()).setIntPreference("KEY_DAILY_VIEW_SORT_TYPE", FragmentDailyView.SORT_TYPE.getId());
        dailyViewCalendarBarView.setSortPopupWindowSortType(FragmentDailyView.SORT_TYPE);

        informAllFragmentsForSortChange();
    }

    /**
     * Hands the current static sort type to every created fragment, so pages already built off
     * screen match the new order when swiped to.
     */
    private void informAllFragmentsForSortChange() {
        SparseArray<Fragment> allCreatedFragments = dailyViewPager.getAllCreatedFragments();
        if (allCreatedFragments != null && allCreatedFragments.size() > 0){
            for (int i=0; i<allCreatedFragments.size(); i++){
                FragmentDailyView fragmentDailyView = (FragmentDailyView) allCreatedFragments.get(allCreatedFragments.keyAt(i));
                if (fragmentDailyView != null){
                    fragmentDailyView.onSortTypeChanged(FragmentDailyView.SORT_TYPE);
                }
            }
        }
    }

    /**
     * Gives every attached BaseDailyViewFragment the listener that feeds the statistics bar; other
     * fragment types are ignored.
     */
    @Override public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof BaseDailyViewFragment) {
            ((BaseDailyViewFragment) fragment).setListener(baseDailyViewFragmentListener);
        }
    }

    private void initViewPager() {
        dailyViewPager.setListener(onDailyViewPagerListener);
        // Starts the pager at currentPage with 730 backward pages and the requested date.
        dailyViewPager.initViewPagerAndSetPage(this, currentPage, backwardPages, date);
    }

    /**
     * Lets a fragment push recalculated totals straight to the bottom bar. Unlike
     * onSetBarStatisticsData, it performs no date check.
     */
    public void reAssignTopBarTotalWorkingHours(int totalShifts, double totalHours, double editedTotalEarnedPay, double projectedIncome, double labourCost) {
        dailyViewStatsBottomBarView.reAssignTopBarTotalWorkingHours(totalShifts, totalHours, editedTotalEarnedPay, projectedIncome, labourCost);
    }

    /**
     * Runs when a page is selected. It records the page, updates the bar's date title, copies the
     * visible fragment's day totals into the bottom bar and scrolls to the earliest shift.
     */
    private DailyViewPager.OnDailyViewPagerListener onDailyViewPagerListener = new DailyViewPager.OnDailyViewPagerListener() {
        @Override
        public void onPageSelected(int page, int scrollState, Fragment visibleFragment) {

            currentPage = page;

            // The title is derived from the opening date and the page index, so it depends on the
            // same date the pager received.
            dailyViewCalendarBarView.setDateTitle(date, page, scrollState);

            //Set data to the new fragment
            if (visibleFragment != null) {

                FragmentDailyView fragmentDailyView = (FragmentDailyView) visibleFragment;
                String pageDate_yyyy_MM_dd = fragmentDailyView.getDate_yyyy_MM_dd();
                Long scheduleId = fragmentDailyView.getScheduleId();
                double totalHours = fragmentDailyView.getTotalDayWorkingHours();
                long totalShifts = fragmentDailyView.getTotalDayShifts();
                double editedTotalEarnedPay = fragmentDailyView.getTotalDayEmployeeCosts();
                double projectedIncome = fragmentDailyView.getTotalDayProjectedSales();
                int labourCostTarget = fragmentDailyView.getLabourCostTarget();
                String currency = fragmentDailyView.getCurrency();


                dailyViewStatsBottomBarView.setDate_yyyy_MM_dd(pageDate_yyyy_MM_dd);
                dailyViewStatsBottomBarView.setScheduleId(scheduleId);
                dailyViewStatsBottomBarView.setTotalDayWorkingHours(totalHours);
                dailyViewStatsBottomBarView.setTotalDayShifts(totalShifts);
                dailyViewStatsBottomBarView.setTotalDayEmployeeCosts(editedTotalEarnedPay);
                dailyViewStatsBottomBarView.setTotalDayProjectedSales(projectedIncome);
                dailyViewStatsBottomBarView.setLabourCostTarget(labourCostTarget);
                dailyViewStatsBottomBarView.setCurrency(currency);

                // The setters only store values; reloadData makes the bar show them.
                dailyViewStatsBottomBarView.reloadData();


                // The scroll view only exists once the fragment's view is built, so the
                // earliest-shift scroll is skipped until then.
                if (fragmentDailyView.getHorizontalScrollView() != null){
                    //Calculate minX and scroll to it
                    fragmentDailyView.calculateMinStartXAndScrollTo();
                }
            }
        }
    };

    /**
     * Routes calendar bar actions. Next and Previous move the pager, and both Done and Back go
     * through onDoneClicked so an open shift edit is committed first.
     */
    private DailyViewCalendarBarView.OnDailyViewCalendarBarViewListener dailyViewCalendarBarViewListener = new DailyViewCalendarBarView.OnDailyViewCalendarBarViewListener() {
        @Override
        public void onNext() {
            dailyViewPager.goToNextPage();
        }

        @Override
        public void onPrevious() {
            dailyViewPager.goToPreviousPage();
        }

        @Override
        public void onHelp() {
            onShowHelp();
        }

        @Override
        public void onDone() {
            ScheduleDailyViewActivity.this.onDoneClicked();
        }

        @Override
        public void onBack() {
            ScheduleDailyViewActivity.this.onDoneClicked();
        }

        @Override
        public void onShowHideWorkingEmployeesOnlyClick() {
            ScheduleDailyViewActivity.this.onShowHideWorkingEmployeesOnly();
        }

        @Override
        public void onShowHideLabourCostAndSalesClick() {
            ScheduleDailyViewActivity.this.onShowHideLabourCostAndSales();
        }

        @Override
        public void onZoomInOutClick() {
            ScheduleDailyViewActivity.this.onZoomInOut();
        }

        @Override
        public void onSortByDividersClick() {
            onSortByDividers();
        }

        @Override
        public void onSortByStartTimeClick() {
            onSortByStartTime();
        }

        @Override
        public void onSortByDividersAndStartTimeClick() {
            onSortByDividersAndStartTime();
        }
    };

    /**
     * Fragment callbacks: fragments read the bar's current date and report their loaded day totals
     * here.
     */
    private BaseDailyViewFragment.OnBaseDailyViewFragmentListener baseDailyViewFragmentListener = new BaseDailyViewFragment.OnBaseDailyViewFragmentListener() {
        @Override
        public String getBarDateYYYY_MM_dd() {
            return dailyViewCalendarBarView.getPageDate();
        }

        @Override
        public void onSetBarStatisticsData(String dateYYYY_MM_dd, Long scheduleId, double totalDayWorkingHours, long totalDayShifts, double totalDayEmployeeCosts, double totalDayProjectedSales, int labourCostTarget, String currency) {
            // Neighbouring pages also load and report their totals. Only the fragment whose date
            // equals the bar's current page date updates the bar. For example, if the bar shows
            // day D and the page for D+1 finishes loading first, that report is ignored.
            if (dailyViewCalendarBarView.getPageDate().equals(dateYYYY_MM_dd)) {
                dailyViewStatsBottomBarView.setDate_yyyy_MM_dd(dateYYYY_MM_dd);
                dailyViewStatsBottomBarView.setScheduleId(scheduleId);
                dailyViewStatsBottomBarView.setTotalDayWorkingHours(totalDayWorkingHours);
                dailyViewStatsBottomBarView.setTotalDayShifts(totalDayShifts);
                dailyViewStatsBottomBarView.setTotalDayEmployeeCosts(totalDayEmployeeCosts);
                dailyViewStatsBottomBarView.setTotalDayProjectedSales(totalDayProjectedSales);
                dailyViewStatsBottomBarView.setLabourCostTarget(labourCostTarget);
                dailyViewStatsBottomBarView.setCurrency(currency);

                dailyViewStatsBottomBarView.reloadData();
            }
        }
    };

    /**
     * Binds every view field from the layout; each later use assumes these ids exist there.
     */
    private void findAllComponentsByIDs() {

        dailyViewCalendarBarView = findViewById(R.id.dailyViewCalendarBarView);
        dailyViewStatsTopBarView = findViewById(R.id.dailyViewStatsTopBarView);
        dailyViewStatsBottomBarView = findViewById(R.id.dailyViewStatsBottomBarView);
        barContainerRL = findViewById(R.id.barContainerRL);
        horizontalTimesBarScrollView = findViewById(R.id.horizontalTimesBarScrollView);
        timesHorizontalBarLL = findViewById(R.id.timesHorizontalBarLL);
        dailyViewPager = findViewById(R.id.dailyViewPager);
        dailyViewPagerBackgroundRL = findViewById(R.id.dailyViewPagerBackgroundRL);
        scheduleShiftChooserView = findViewById(R.id.scheduleShiftChooserView);
        balloonsHelpRL = findViewById(R.id.balloonsHelpRL);
    }

    /**
     * Defaults are: all employees shown, labour costs and sales shown, 30 hours, and sort by
     * dividers. These are static fields, so the values are shared by every FragmentDailyView and
     * outlive this activity.
     */
    private void initStaticData(){
        FragmentDailyView.SHOW_WORKING_EMPLOYEES_ONLY = SharedPrefs.getInstance(getApplication()).getBoolPreferenceDefaultFalse("KEY_SHOW_WORKING_EMPLOYEES_ONLY");
        FragmentDailyView.SHOW_LABOUR_COSTS_AND_SALES = SharedPrefs.getInstance(getApplication()).getBoolPreferenceDefaultTrue("KEY_SHOW_LABOUR_COSTS_AND_SALES");
        FragmentDailyView.TOTAL_HOURS = SharedPrefs.getInstance(getApplication()).getIntPreference("KEY_TOTAL_HOURS_ZOOM_MODE", 30);
        FragmentDailyView.SORT_TYPE = DailyViewSortPopupWindow.DailyViewSortType.fromId(SharedPrefs.getInstance(getApplication()).getIntPreference("KEY_DAILY_VIEW_SORT_TYPE", DailyViewSortPopupWindow.DailyViewSortType.BY_DIVIDERS.getId()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the last selected page, which onCreate reads back.
        outState.putInt(PAGE_POSITION, currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the day view as seen on every resume, not only the first.
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SEEN_DAY_VIEW", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public DailyViewTimesBarHorizontalScrollView getHorizontalTimesBarScrollView() {
        return horizontalTimesBarScrollView;
    }

    public RelativeLayout getDailyViewPagerBackgroundRL() {
        return dailyViewPagerBackgroundRL;
    }

    public String getCurrentDateYYYY_MM_dd() {
        return dailyViewCalendarBarView.getPageDate();
    }

    public String getCurrentWeekStartDate() {
        return dailyViewCalendarBarView.getStartDate();
    }

    public String getCurrentWeekEndDate() {
        return dailyViewCalendarBarView.getEndDate();
    }

    public Long getCurrentWeekScheduleId() {
        return dailyViewCalendarBarView.getScheduleId();
    }

    /**
     * Back is consumed by returning true, so the default finish does not run and any shift edit is
     * committed first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ScheduleDailyViewActivity.this.onDoneClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If a shift is being dragged or edited, that shift's touch listener is asked to commit
     * through its toolbar Done action. The screen then closes on success or error, while onLoading
     * does nothing. If that touch listener is null, nothing happens and the screen stays open. The
     * editing view is assumed to be a DragShiftView.
     */
    private void onDoneClicked() {
        if (DailyViewTouchListener.isEditingMode && DailyViewTouchListener.editingDraggableView != null) {
            DailyViewTouchListener touchListener = ((DragShiftView) DailyViewTouchListener.editingDraggableView).getDailyViewTouchListener();
            if (touchListener != null) {
                touchListener.onToolbarDoneClicked(new OnDailyViewApiListener() {
                    @Override
                    public void onSuccess(JSONArray args) {
                        finishActivity();
                    }

                    @Override
                    public void onError() {

                        finishActivity();
                    }

                    @Override
                    public void onLoading() {

                    }
                });
            }

        } else {
            finishActivity();
        }
    }

    /**
     * Always reports RESULT_OK, including after a failed edit commit.
     */
    private void finishActivity() {
        setResult(RESULT_OK);
        finish();
    }
}
