/*
 * Shows one employee's annual-leave reports, opened with the employee id, tab, page, a default-tab
 * flag and a title in intent extras. onCreate reads the extras, builds the pager for that employee
 * id and selects either the yearly tab at page 0 or the passed tab and page. Two TaskRunner jobs
 * run in the background: one loads the employee for the toolbar description, the other loads the
 * own profile to show the add button only to managers. Bar date ranges move the pager and reach
 * ReportsViewModel as on the manage screen. The add button needs the employee loaded before it
 * asks the view model to add leave for the current page.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsBarView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentAnnualLeaveReportsPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ReportsViewModel;
import blend.androidapp.com.blend.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.Callable;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class ProfileReportsAnnualLeaveActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ProfileReportsAnnualLeaveActivity";

    private static final int Activity_Layout = R.layout.activity_profile_reports_annual_leave;
    /**
     * Extra keys read in onCreate; the defaults given there apply when a key is absent.
     */
    public static final String EXTRA_DATA_EMPLOYEE_ID = "EXTRA_DATA_EMPLOYEE_ID_KEY";
    public static final String EXTRA_DATA_SELECTED_TAB = "EXTRA_DATA_SELECTED_TAB_KEY";
    public static final String EXTRA_DATA_SELECTED_PAGE = "EXTRA_DATA_SELECTED_PAGE_KEY";
    public static final String EXTRA_DATA_OPEN_DEFAULT_TAB_PAGE = "EXTRA_DATA_OPEN_DEFAULT_TAB_PAGE_KEY";
    public static final String EXTRA_DATA_TOOLBAR_TITLE = "EXTRA_DATA_TOOLBAR_TITLE_KEY";

    //ui components
    private RelativeLayout barContainerRelativeLayout;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private StatsBarView statsBarView;
    private StatsTabsView statsTabsView;
    private ViewPager2 viewPager;
    private FragmentAnnualLeaveReportsPagerAdapter viewPagerAdapter;

    //viewModels
    private ReportsViewModel mReportsViewModel;

    //extraDatas
    private Long employeeId = -1L;
    private int selectedTabId = 0;
    private int selectedPage = 0;
    /**
     * When true, the passed tab and page are ignored and the yearly tab at page 0 is shown.
     */
    private boolean openDefaultTabPage = true;
    private String toolbarTitle = "";

    /**
     * Position = page + 5000, the same offset the adapter receives.
     */
    private final int viewPagerMaxBackwardPages = 5000;

    /**
     * Stays null until setUserAsync succeeds; onAddNewAnnualLeaveClicked refuses to act while it
     * is null.
     */
    private User employee;
    private FloatingActionButton mFabAddNewAnnualLeave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get view components
        barContainerRelativeLayout = findViewById(R.id.barContainerRelativeLayout);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        statsBarView = findViewById(R.id.statsBarView);
        statsTabsView = findViewById(R.id.statsTabsView);
        viewPager = findViewById(R.id.viewPager2);
        mFabAddNewAnnualLeave = findViewById(R.id.fabAddNewAnnualLeave);

        //get extra data
        Intent intent = getIntent();
        employeeId = intent.getLongExtra(ProfileReportsAnnualLeaveActivity.EXTRA_DATA_EMPLOYEE_ID, -1L);
        selectedTabId = intent.getIntExtra(ProfileReportsAnnualLeaveActivity.EXTRA_DATA_SELECTED_TAB, StatsTabsView.StatsTabsViewTab.YEARLY_TAB.getId());
        selectedPage = intent.getIntExtra(ProfileReportsAnnualLeaveActivity.EXTRA_DATA_SELECTED_PAGE, 0);
        openDefaultTabPage = intent.getBooleanExtra(ProfileReportsAnnualLeaveActivity.EXTRA_DATA_OPEN_DEFAULT_TAB_PAGE, true);
        // Null when the extra is absent; it passes through Util.getEmptyOrWithValueString before
        // display.
        toolbarTitle = intent.getStringExtra(ProfileReportsAnnualLeaveActivity.EXTRA_DATA_TOOLBAR_TITLE);

        //init view models
        mReportsViewModel = new ViewModelProvider(this).get(ReportsViewModel.class);

        //ui actions
        mFabAddNewAnnualLeave.setOnClickListener(this);
        statsBarView.setListener(statsBarViewListener);


        //set view pager adapter
        viewPagerAdapter = new FragmentAnnualLeaveReportsPagerAdapter(this, viewPagerMaxBackwardPages, employeeId);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.registerOnPageChangeCallback(onPageChangeListener);

        //disable scrolling
        WidgetUtils.setViewScrollingFlags(barContainerRelativeLayout, false);

        initToolbar();
        // Both calls return at once and their results arrive later. Until then the toolbar
        // description is unset and the button keeps its layout visibility with the listener set
        // above.
        setUserAsync(employeeId);
        setFabButtonVisibility();

        if (openDefaultTabPage) {
            //open default tab page
            statsBarView.onTabPageSelected(StatsTabsView.StatsTabsViewTab.YEARLY_TAB, 0);
            statsTabsView.setSelectedTab(StatsTabsView.StatsTabsViewTab.YEARLY_TAB);
        } else {
            //set selected tab and page
            statsBarView.onTabPageSelected(StatsTabsView.StatsTabsViewTab.fromId(selectedTabId), this.selectedPage);
            statsTabsView.setSelectedTab(StatsTabsView.StatsTabsViewTab.fromId(selectedTabId));
        }

        // Attached only after the initial selection, unlike the manage screen, so that selection
        // is not reported to this listener.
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initToolbar() {
        initializeToolbar(toolbarBackTitleTextView.getToolbar());
        initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(Util.getEmptyOrWithValueString(toolbarTitle));
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(ProfileReportsAnnualLeaveActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(ProfileReportsAnnualLeaveActivity.this, R.color.colorBlackMainBackground));
        // Made visible now, while its text is set only once the employee loads.
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);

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

    /**
     * A fresh TaskRunner per call. Exceptions from User.getUser become a null result, and the
     * callback ignores null, leaving employee and the description unchanged.
     */
    private void setUserAsync(Long employeeId) {
        TaskRunner taskRunner = new TaskRunner();
        Callable<User> callable = new Callable<User>() {
            @Override
            public User call() {
                User item = null;
                try {
                    item = User.getUser(employeeId);
                } catch (Exception e) {
                    return null;
                }
                return item;
            }
        };
        TaskRunner.Callback<User> userCallback = new TaskRunner.Callback<User>() {
            @Override
            public void onComplete(User user) {
                if (user != null) {
                    // The only place employee is assigned, which enables adding leave.
                    employee = user;
                    toolbarBackTitleTextView.setToolbarDesc(Util.getEmptyOrWithValueString(user.getDisplay_name()));
                }
            }
        };
        taskRunner.executeAsync(callable, userCallback);
    }

    /**
     * Shows the add button only when the own profile user is a manager; a failed or null lookup
     * leaves the button as it is.
     */
    private void setFabButtonVisibility() {
        TaskRunner taskRunner = new TaskRunner();
        Callable<User> callable = new Callable<User>() {
            @Override
            public User call() {
                User user = null;
                try {
                    user = MyProfile.getMyProfileUser();
                } catch (Exception e) {
                    return null;
                }
                return user;
            }
        };
        TaskRunner.Callback<User> iAmManagerCallback = new TaskRunner.Callback<User>() {
            @Override
            public void onComplete(User user) {
                if (user != null) {
                    // Non-managers get the button hidden and its listener cleared, so the click
                    // set in onCreate no longer fires.
                    mFabAddNewAnnualLeave.setVisibility(user.getIs_manager() ? View.VISIBLE : View.GONE);
                    mFabAddNewAnnualLeave.setOnClickListener(user.getIs_manager() ? ProfileReportsAnnualLeaveActivity.this : null);
                }
            }
        };
        taskRunner.executeAsync(callable, iAmManagerCallback);
    }

    //fab actions
    @Override
    public void onClick(View v) {
        // Compares view ids because this activity is the click listener.
        if (v.getId() == mFabAddNewAnnualLeave.getId()) {
            onAddNewAnnualLeaveClicked();
        }
    }

    private void onAddNewAnnualLeaveClicked() {
        // Rejects clicks before the employee has loaded or when the id extra was missing (-1L).
        if (employee == null || employeeId == null || employeeId == -1L) {
            WidgetUtils.showToast(this, getString(R.string.choose_employee_error));
            return;
        }

        // Only the bar's current page is passed; the view model is not given the employee here.
        mReportsViewModel.onAddNewAnnualLeaveClicked(statsBarView.getPage());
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

            // Position to page, for example 4999 gives page -1.
            int page = MAX_PAGES_POSITION - viewPagerMaxBackwardPages;
            statsBarView.onTabPageSelected(statsBarView.getSelectedTab(), page);


        }
    };

    private final StatsBarView.OnStatsBarViewListener statsBarViewListener = new StatsBarView.OnStatsBarViewListener() {
        private String prev_start_date_yyyy_MM_dd = "";
        private String prev_end_date_yyyy_MM_dd = "";

        @Override
        public void onDateRangeChanged(String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd, int page) {
            // Moves the pager to page + 5000 even when the range is unchanged.
            viewPager.setCurrentItem(page + viewPagerMaxBackwardPages);

            // Forwarded when either date differs from the last forwarded pair. If both dates
            // match, this returns early.
            if ((prev_start_date_yyyy_MM_dd.equals(start_date_yyyy_MM_dd)) && (prev_end_date_yyyy_MM_dd.equals(end_date_yyyy_MM_dd))) {
                return;
            }

            mReportsViewModel.onAnnualLeaveReportsDateRangeChanged(start_date_yyyy_MM_dd, end_date_yyyy_MM_dd, page);

            // Remembered only after forwarding, so an identical pair next time returns early.
            prev_start_date_yyyy_MM_dd = start_date_yyyy_MM_dd;
            prev_end_date_yyyy_MM_dd = end_date_yyyy_MM_dd;
        }
    };

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}
