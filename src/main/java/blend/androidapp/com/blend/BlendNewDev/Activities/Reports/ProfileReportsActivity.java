/*
 * Shows one employee's shift reports with the same stats bar, tabs and offset pager as the manager
 * screen, set up from intent extras. onCreate reads the employee id, tab, page, default-tab flag
 * and toolbar title, and passes the id to the pager adapter. It also loads the User in the
 * background so the toolbar description can show the display name. The starting tab and page are
 * either the weekly tab at page 0 or the tab and page passed in. The tabs listener is attached
 * only after that starting tab is set, and the stats bar listener moves the pager and forwards
 * each new date range to ReportsViewModel.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Reports;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsBarView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentShiftReportsPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ReportsViewModel;
import blend.androidapp.com.blend.R;

import java.util.Objects;
import java.util.concurrent.Callable;

import net.obdanor.template.database.User;

public class ProfileReportsActivity extends BaseReportsActivity {

    /**
     * Intent extra keys read in onCreate; a missing extra falls back to the default given there.
     */
    public static final String EXTRA_DATA_EMPLOYEE_ID = "EXTRA_DATA_EMPLOYEE_ID_KEY";
    public static final String EXTRA_DATA_SELECTED_TAB = "EXTRA_DATA_SELECTED_TAB_KEY";
    public static final String EXTRA_DATA_SELECTED_PAGE = "EXTRA_DATA_SELECTED_PAGE_KEY";
    public static final String EXTRA_DATA_OPEN_DEFAULT_TAB_PAGE = "EXTRA_DATA_OPEN_DEFAULT_TAB_PAGE_KEY";
    public static final String EXTRA_DATA_TOOLBAR_TITLE = "EXTRA_DATA_TOOLBAR_TITLE_KEY";
    private static final String TAG = "ProfileReportsActivity";
    private static final int Activity_Layout = R.layout.activity_profile_reports;

    private ReportsViewModel mReportsViewModel;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private StatsBarView statsBarView;
    private StatsTabsView statsTabsView;
    private ViewPager2 viewPager;

    private RelativeLayout barContainerRelativeLayout;

    private FragmentShiftReportsPagerAdapter viewPagerAdapter;
    private final int viewPagerMaxBackwardPages = 5000;

    private User employee;
    /**
     * Stays -1L when the intent carries no employee id, and that value goes to both the adapter
     * and the user lookup.
     */
    private Long employeeId = -1L;
    /**
     * Holds a tab id, not a tab; it is turned back into a tab with StatsTabsViewTab.fromId.
     */
    private int selectedTabId = 0;
    private int selectedPage = 0;
    private boolean openDefaultTabPage = true;
    private String toolbarTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barContainerRelativeLayout = findViewById(R.id.barContainerRelativeLayout);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        statsBarView = findViewById(R.id.statsBarView);
        statsTabsView = findViewById(R.id.statsTabsView);
        viewPager = findViewById(R.id.viewPager2);

        // Defaults used when an extra is absent: id -1L, the weekly tab's id, page 0 and opening
        // the default tab.
        employeeId = getIntent().getLongExtra(EXTRA_DATA_EMPLOYEE_ID, -1L);
        selectedTabId = getIntent().getIntExtra(EXTRA_DATA_SELECTED_TAB, StatsTabsView.StatsTabsViewTab.WEEKLY_TAB.getId());
        selectedPage = getIntent().getIntExtra(EXTRA_DATA_SELECTED_PAGE, 0);
        openDefaultTabPage = getIntent().getBooleanExtra(EXTRA_DATA_OPEN_DEFAULT_TAB_PAGE, true);
        // getStringExtra returns null when the extra is absent, so initToolbar passes the title
        // through Util.getEmptyOrWithValueString.
        toolbarTitle = getIntent().getStringExtra(EXTRA_DATA_TOOLBAR_TITLE);

        mReportsViewModel = new ViewModelProvider(this).get(ReportsViewModel.class);

        // Set before the initial onTabPageSelected calls below, so any date-range callback they
        // cause is received.
        statsBarView.setListener(statsBarViewListener);

        viewPagerAdapter = new FragmentShiftReportsPagerAdapter(this, viewPagerMaxBackwardPages, employeeId);

        viewPager.setAdapter(viewPagerAdapter);
        // Unlike the manager screen, there is no setCurrentItem here; the pager moves only through
        // onDateRangeChanged.
        viewPager.registerOnPageChangeCallback(onPageChangeListener);

        WidgetUtils.setViewScrollingFlags(barContainerRelativeLayout, true);

        initToolbar();

        // The name arrives later, so the toolbar description stays empty until the lookup
        // completes.
        setUserAsync(employeeId);

        // With the flag true the screen opens on the weekly tab at page 0; with false it uses the
        // passed values, e.g. tab id and page -2 from the manager screen reopen that same earlier
        // period here.
        if (openDefaultTabPage) {
            statsBarView.onTabPageSelected(StatsTabsView.StatsTabsViewTab.WEEKLY_TAB, 0);
            statsTabsView.setSelectedTab(StatsTabsView.StatsTabsViewTab.WEEKLY_TAB);
        } else {
            statsBarView.onTabPageSelected(StatsTabsView.StatsTabsViewTab.fromId(selectedTabId), selectedPage);
            statsTabsView.setSelectedTab(StatsTabsView.StatsTabsViewTab.fromId(selectedTabId));
        }

        // Attached after setSelectedTab, so if that call fires onTabSelected it cannot reset the
        // restored page to 0.
        statsTabsView.setListener(statsTabsViewListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        viewPager.unregisterOnPageChangeCallback(onPageChangeListener);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(Util.getEmptyOrWithValueString(toolbarTitle));
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.drawer_row_export));
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(true);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                showExportReportsPopup(statsBarView.getStart_date_yyyy_MM_dd(), statsBarView.getEnd_date_yyyy_MM_dd());
            }
        });
    }

    /**
     * Runs User.getUser off the calling thread through TaskRunner; any exception becomes a null
     * result.
     */
    private void setUserAsync(Long userId) {
        new TaskRunner().executeAsync(new Callable<User>() {
            @Override
            public User call() {
                try {
                    return User.getUser(userId);
                } catch (Exception e) {
                    return null;
                }
            }
        }, new TaskRunner.Callback<User>() {
            @Override
            public void onComplete(User result) {
                // A null result, from no user or a failed lookup, leaves employee and the
                // description unchanged.
                if (Objects.nonNull(result)) {
                    employee = result;
                    toolbarBackTitleTextView.setToolbarDesc(Util.getEmptyOrWithValueString(result.getDisplay_name()));
                }
            }
        });
    }

    private final StatsTabsView.OnStatsTabsViewListener statsTabsViewListener = new StatsTabsView.OnStatsTabsViewListener() {
        @Override
        public void onTabSelected(StatsTabsView.StatsTabsViewTab tab) {
            // Any user tab change goes back to page 0 of the new period type.
            statsBarView.onTabPageSelected(tab, 0);
        }
    };

    private final ViewPager2.OnPageChangeCallback onPageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Index minus 5000 gives the bar's relative page, e.g. index 5001 is page 1.
            statsBarView.onTabPageSelected(statsBarView.getSelectedTab(), position - viewPagerMaxBackwardPages);
        }
    };

    private StatsBarView.OnStatsBarViewListener statsBarViewListener = new StatsBarView.OnStatsBarViewListener() {
        // Holds the last range sent to the view model.
        private String prev_start_date_yyyy_MM_dd = "";
        private String prev_end_date_yyyy_MM_dd = "";

        @Override
        public void onDateRangeChanged(String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd, int page) {
            // Index = page + 5000, so page -1 moves the pager to index 4999.
            viewPager.setCurrentItem(page + viewPagerMaxBackwardPages);

            // Same-range callbacks are skipped, so the view model hears each distinct start and
            // end pair once in a row.
            if (!prev_start_date_yyyy_MM_dd.equals(start_date_yyyy_MM_dd) || !prev_end_date_yyyy_MM_dd.equals(end_date_yyyy_MM_dd)) {
                mReportsViewModel.onShiftReportsDateRangeChanged(start_date_yyyy_MM_dd, end_date_yyyy_MM_dd, page);

                prev_start_date_yyyy_MM_dd = start_date_yyyy_MM_dd;
                prev_end_date_yyyy_MM_dd = end_date_yyyy_MM_dd;
            }
        }
    };
}
