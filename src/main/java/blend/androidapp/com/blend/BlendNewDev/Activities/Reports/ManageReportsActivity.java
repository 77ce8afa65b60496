/*
 * Shows the manager's shift reports: a stats bar of date ranges, period tabs and a ViewPager2 of
 * report pages. Pager indices are offset by viewPagerMaxBackwardPages, so the start lands
 * mid-range and there is room to swipe back to earlier periods. Tabs, swipes and the stats bar
 * stay in sync. A tab choice resets the bar to page 0, a swipe passes the bar the relative page,
 * and the bar's date-range callback moves the pager and sends each new range to ReportsViewModel.
 * When the view model emits a user entry, ProfileReportsActivity opens on the same tab and page,
 * and the toolbar's right text opens the export popup for the bar's current range.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsBarView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentShiftReportsPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ReportsViewModel;
import blend.androidapp.com.blend.R;

public class ManageReportsActivity extends BaseReportsActivity {

    private static final String TAG = "ManageReportsActivity";
    /**
     * Returned by getActivityLayoutStyle.
     */
    private static final int Activity_Layout = R.layout.activity_manage_reports;

    private ReportsViewModel mReportsViewModel;

    private StatsBarView statsBarView;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private StatsTabsView statsTabsView;
    private ViewPager2 viewPager;

    private RelativeLayout barContainerRelativeLayout;

    private FragmentShiftReportsPagerAdapter viewPagerAdapter;
    /**
     * Converts between relative pages and adapter indices: index = page + 5000, so page 0 is index
     * 5000 and page -3 is index 4997.
     */
    private final int viewPagerMaxBackwardPages = 5000;
    /**
     * Always 0 here, so the pager opens on the current period.
     */
    private int viewPagerInitialPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barContainerRelativeLayout = findViewById(R.id.barContainerRelativeLayout);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        statsBarView = findViewById(R.id.statsBarView);
        statsTabsView = findViewById(R.id.statsTabsView);
        viewPager = findViewById(R.id.viewPager2);

        // Scoped to this activity through ViewModelProvider, so it outlives configuration changes.
        mReportsViewModel = new ViewModelProvider(this).get(ReportsViewModel.class);

        statsBarView.setListener(statsBarViewListener);

        statsTabsView.setListener(statsTabsViewListener);

        // Passes -1L where ProfileReportsActivity passes the employee id from its intent.
        viewPagerAdapter = new FragmentShiftReportsPagerAdapter(this, viewPagerMaxBackwardPages, -1L);

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.registerOnPageChangeCallback(onPageChangeListener);
        // The page-change callback is registered first, so this jump to index 5000 can reach the
        // stats bar as relative page 0.
        viewPager.setCurrentItem(viewPagerInitialPage + viewPagerMaxBackwardPages);

        WidgetUtils.setViewScrollingFlags(barContainerRelativeLayout, true);

        initToolbar();

        // Each emitted entry launches the profile screen with that user id, the bar's current tab
        // and page, and false for opening the default tab, so the profile opens on the period
        // being viewed here.
        mReportsViewModel.getReportsEntryUserInfoItem().observe(this, reportsEntry -> NavigatorHelper.navigateToProfileReportsActivity(profileReportsActivityResultLauncher, this, reportsEntry.getUserId(), statsBarView.getSelectedTab(), statsBarView.getPage(), false, getString(R.string.reports).toUpperCase()));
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

        // Undoes the registration done in onCreate.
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

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity starts.
     */
    private final ActivityResultLauncher<Intent> profileReportsActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            result.getResultCode();
                        }
                    });

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.reports).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.drawer_row_export));
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(true);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // Empty here; only the profile screen fills the description, with the employee's name.
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Exports the range the stats bar shows at the moment of the click.
                showExportReportsPopup(statsBarView.getStart_date_yyyy_MM_dd(), statsBarView.getEnd_date_yyyy_MM_dd());
            }
        });
    }

    private final StatsTabsView.OnStatsTabsViewListener statsTabsViewListener = new StatsTabsView.OnStatsTabsViewListener() {
        @Override
        public void onTabSelected(StatsTabsView.StatsTabsViewTab tab) {
            // A new tab always starts at its current period, page 0.
            statsBarView.onTabPageSelected(tab, 0);
        }
    };

    private final ViewPager2.OnPageChangeCallback onPageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Turns the adapter index back into a relative page, e.g. index 4998 becomes page -2.
            statsBarView.onTabPageSelected(statsBarView.getSelectedTab(), position - viewPagerMaxBackwardPages);
        }
    };

    private final StatsBarView.OnStatsBarViewListener statsBarViewListener = new StatsBarView.OnStatsBarViewListener() {
        // Last range forwarded to the view model; kept in the listener so repeat callbacks can be
        // compared with it.
        private String prev_start_date_yyyy_MM_dd = "";
        private String prev_end_date_yyyy_MM_dd = "";

        @Override
        public void onDateRangeChanged(String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd, int page) {
            // Moves the pager whether or not the range changed, so a bar change made without
            // swiping still shows the matching page.
            viewPager.setCurrentItem(page + viewPagerMaxBackwardPages);

            // Forwards only when start or end differs from the last forwarded pair, so a repeated
            // callback for the same range does not notify the view model twice.
            if (!prev_start_date_yyyy_MM_dd.equals(start_date_yyyy_MM_dd) || !prev_end_date_yyyy_MM_dd.equals(end_date_yyyy_MM_dd)) {
                mReportsViewModel.onShiftReportsDateRangeChanged(start_date_yyyy_MM_dd, end_date_yyyy_MM_dd, page);

                prev_start_date_yyyy_MM_dd = start_date_yyyy_MM_dd;
                prev_end_date_yyyy_MM_dd = end_date_yyyy_MM_dd;
            }
        }
    };
}
