/*
 * Shows annual-leave reports as a ViewPager2 of periods driven by a stats bar, with the adapter
 * given -1L where the profile screen gives an employee id. onCreate wires the bar, tabs and pager,
 * then selects the yearly tab at page 0. The bar's date-range callback moves the pager and
 * forwards each new range to ReportsViewModel, and pager swipes feed the page back into the bar.
 * When the view model emits an entry user, the per-employee reports screen opens with the current
 * tab and page, and on return the view model is asked to refresh.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsBarView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentAnnualLeaveReportsPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ReportsViewModel;
import blend.androidapp.com.blend.R;

public class ManageReportsAnnualLeaveActivity extends BaseActivity {

    private static final String TAG = "ManageReportsAnnualLeaveActivity";

    private static final int Activity_Layout = R.layout.activity_manage_reports_annual_leave;

    //ui components
    private RelativeLayout barContainerRelativeLayout;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private StatsBarView statsBarView;
    private StatsTabsView statsTabsView;
    private ViewPager2 viewPager;
    private FragmentAnnualLeaveReportsPagerAdapter viewPagerAdapter;

    //viewModels
    private ReportsViewModel mReportsViewModel;

    private int viewPagerInitialPage = 0;
    /**
     * Offset between page and pager position: position = page + 5000, so page 0 sits at position
     * 5000 and page -3 at 4997. The same value goes to the adapter.
     */
    private final int viewPagerMaxBackwardPages = 5000;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private final ActivityResultLauncher<Intent> profileReportsAnnualLeaveActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    //refresh stats when returning from the profile reports screen
                    if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() == Activity.RESULT_CANCELED) {
                        // Any other result code skips the refresh. The refresh uses the bar's page
                        // at return time, not the page sent when launching.
                        mReportsViewModel.onAnnualLeaveReportsRefresh(statsBarView.getPage());
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barContainerRelativeLayout = findViewById(R.id.barContainerRelativeLayout);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        statsBarView = findViewById(R.id.statsBarView);
        statsTabsView = findViewById(R.id.statsTabsView);
        viewPager = findViewById(R.id.viewPager2);

        //init view models
        mReportsViewModel = new ViewModelProvider(this).get(ReportsViewModel.class);

        //ui actions
        statsBarView.setListener(statsBarViewListener);
        statsTabsView.setListener(statsTabsViewListener);

        //set view pager adapter
        viewPagerAdapter = new FragmentAnnualLeaveReportsPagerAdapter(this, viewPagerMaxBackwardPages, -1L);
        viewPager.setAdapter(viewPagerAdapter);
        // Paired with the unregister call in onDestroy.
        viewPager.registerOnPageChangeCallback(onPageChangeListener);

        //disable scrolling
        WidgetUtils.setViewScrollingFlags(barContainerRelativeLayout, false);

        initToolbar();


        // Both listeners are already attached, so anything the bar reports for this first
        // selection reaches the pager and the view model.
        statsBarView.onTabPageSelected(StatsTabsView.StatsTabsViewTab.YEARLY_TAB, 0);
        statsTabsView.setSelectedTab(StatsTabsView.StatsTabsViewTab.YEARLY_TAB);

        // Observed with the activity as owner, so emissions stop when it is destroyed. Passing
        // false makes the profile screen reopen the same tab and page instead of its yearly
        // default.
        mReportsViewModel.getReportsAnnualLeaveEntryUserInfoItem().observe(this, item -> {
            NavigatorHelper.navigateToProfileReportsAnnualLeaveActivity(profileReportsAnnualLeaveActivityResultLauncher,
                    ManageReportsAnnualLeaveActivity.this, item.getUserId(), statsBarView.getSelectedTab(), statsBarView.getPage(), false, getString(R.string.annual_leave).toUpperCase());
        });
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initToolbar() {
        initializeToolbar(toolbarBackTitleTextView.getToolbar());
        initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.annual_leave).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(ManageReportsAnnualLeaveActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(ManageReportsAnnualLeaveActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                //nothing to do here
            }
        });
    }

    private final StatsTabsView.OnStatsTabsViewListener statsTabsViewListener = new StatsTabsView.OnStatsTabsViewListener() {
        @Override
        public void onTabSelected(StatsTabsView.StatsTabsViewTab tab) {
            //nothing to do here
        }
    };

    private final ViewPager2.OnPageChangeCallback onPageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int MAX_PAGES_POSITION) {
            super.onPageSelected(MAX_PAGES_POSITION);

            // Converts a pager position back to a page, for example 5002 gives page 2.
            int page = MAX_PAGES_POSITION - viewPagerMaxBackwardPages;
            // Keeps the current tab and only moves the bar to the swiped page.
            statsBarView.onTabPageSelected(statsBarView.getSelectedTab(), page);
        }
    };

    private final StatsBarView.OnStatsBarViewListener statsBarViewListener = new StatsBarView.OnStatsBarViewListener() {
        // Last date pair forwarded to the view model. It lives in this listener instance only.
        private String prev_start_date_yyyy_MM_dd = "";
        private String prev_end_date_yyyy_MM_dd = "";

        @Override
        public void onDateRangeChanged(String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd, int page) {
            // The pager moves on every call, even when the range matches the previous one.
            viewPager.setCurrentItem(page + viewPagerMaxBackwardPages);

            // The view model is told unless both dates match the last forwarded pair. If both
            // dates match, this returns early.
            if ((prev_start_date_yyyy_MM_dd.equals(start_date_yyyy_MM_dd)) && (prev_end_date_yyyy_MM_dd.equals(end_date_yyyy_MM_dd))) {
                return;
            }

            mReportsViewModel.onAnnualLeaveReportsDateRangeChanged(start_date_yyyy_MM_dd, end_date_yyyy_MM_dd, page);

            // Stored only after forwarding, so a repeat of this exact pair is dropped by the check
            // above.
            prev_start_date_yyyy_MM_dd = start_date_yyyy_MM_dd;
            prev_end_date_yyyy_MM_dd = end_date_yyyy_MM_dd;
        }
    };

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}
