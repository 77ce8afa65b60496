/*
 * Hosts the day-off and annual-leave request screens: onCreate reads the request's details from
 * Intent extras and maps the status and type ids to enums. Those two values choose the adapter's
 * initial tab, whether the toolbar shows the Day Off / Annual Leave switch, and the toolbar's
 * title and status text. The ViewPager, its page-change listener and the two toolbar buttons all
 * go through setSelectedTabPage, which keeps button styling and the shown page in step. Each
 * BaseLeaveFragment receives the same raw values plus a listener that finishes the activity with
 * RESULT_OK and a refresh flag.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils.FontStyle;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUESTS_TYPES;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUEST_STATUS;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentPagerAdapter.Tab;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Annualleave.BaseLeaveFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentAnnualLeaveInfo;
import blend.androidapp.com.blend.R;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class AnnualLeaveActivity extends CometChatBaseActivity implements View.OnClickListener, FragmentAnnualLeaveInfo.OnAnnualLeaveInfoListener{
    private static final String TAG = "AnnualLeaveActivity";
    /**
     * Compared against activityLayoutStyle in initActivityLayoutStyle and returned from
     * getActivityLayoutStyle, so the view lookups only run when the base class inflated this
     * layout.
     */
    private static final int Activity_Layout = R.layout.activity_annualleave;

    /**
     * Public keys that callers use to build the launching Intent; onCreate reads each one and
     * falls back to -1, 0 or null when it is absent.
     */
    public static final String EXTRA_SCHEDULE_START_DATE = "EXTRA_SCHEDULE_START_DATE_KEY";
    public static final String EXTRA_SCHEDULE_END_DATE = "EXTRA_SCHEDULE_END_DATE_KEY";
    public static final String EXTRA_WORK_REQUEST_BACKEND_ID = "EXTRA_WORK_REQUEST_BACKEND_ID_KEY";
    public static final String EXTRA_WORKING_DATE_LONG = "EXTRA_WORKING_DATE_LONG_KEY";
    public static final String EXTRA_START_DATE_LONG = "EXTRA_START_DATE_LONG_KEY";
    public static final String EXTRA_WORKING_DATE_STRING = "EXTRA_WORKING_DATE_STRING_KEY";
    public static final String EXTRA_REASON_FOR_REQUEST = "EXTRA_REASON_FOR_REQUEST_KEY";
    public static final String EXTRA_WORK_REQUEST_STATUS = "EXTRA_WORK_REQUEST_STATUS_KEY";
    public static final String EXTRA_WORK_REQUEST_TYPE = "EXTRA_WORK_REQUEST_TYPE_KEY";
    public static final String EXTRA_WORK_REQUEST_RETURN_DATE = "EXTRA_WORK_REQUEST_RETURN_DATE_KEY";
    public static final String EXTRA_WORK_REQUEST_FROM_TIME = "EXTRA_WORK_REQUEST_FROM_TIME_KEY";
    public static final String EXTRA_WORK_REQUEST_UNTIL_TIME = "EXTRA_WORK_REQUEST_UNTIL_TIME_KEY";
    /**
     * Bundle key for the pager position, read back in onCreate with PAGE_TAB_DAY_OFF as its
     * default.
     */
    private static final String KEY_SELECTED_PAGE = "selectedPage";

    private String scheduleStartDate = "";
    private String scheduleEndDate = "";
    /**
     * A value of -1 stands for "not supplied" here and for the other long fields below, matching
     * the defaults passed to getLongExtra in onCreate.
     */
    private long workRequestBackendID = -1;
    private long workingDate = -1;
    private long startDate = -1;
    private long returnDate = -1;
    private long fromTime = -1;
    private long untilTime = -1;
    private String workingDateStr = "";
    private String reasonForRequest = "";
    private int workRequestStatus = -1;
    /**
     * onCreate overwrites this with the extra read using a default of 0, not -1, before
     * WORK_REQUESTS_TYPES.fromId maps it.
     */
    private int workRequestType = -1;
    private WORK_REQUEST_STATUS status = WORK_REQUEST_STATUS.NONE;
    private WORK_REQUESTS_TYPES requestType = WORK_REQUESTS_TYPES.OFFDUTY;

    public FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Saved by name in onSaveInstanceState and restored with Tab.valueOf, so it must be non-null
     * whenever state is saved.
     */
    public Tab selectedTab;

    private static final String KEY_SELECTED_TAB = "selectedTab";

    /**
     * These indices double as ViewPager positions and as the cases in setSelectedTabPage.
     */
    private static final int PAGE_TAB_DAY_OFF = 0;
    private static final int PAGE_TAB_ANNUAL_LEAVE = 1;
    public int tabPage = PAGE_TAB_DAY_OFF;

    private Button tabDayOff;
    private Button tabAnnualLeave;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout toolbarAnnualLeaveTabs;
    private RelativeLayout toolbarAnnualLeaveNoTabs;
    private RelativeLayout topBarAnnualLeaveLeftContainerRL;
    private RelativeLayout toolbarLeftContainer;

    private TextView toolbar_title, toolbar_desc;
    private LinearLayout tabsContainerLinear;
    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();
        if(activityLayoutStyle == Activity_Layout){
            toolbar = findViewById(R.id.toolbar);
            initializeToolbar(toolbar);
            initializeToolbarScrollingFlags(false);
            appbar = findViewById(R.id.appbarLayout);
            toolbarAnnualLeaveTabs = findViewById(R.id.toolbarAnnualLeaveTabs);
            toolbarAnnualLeaveNoTabs = findViewById(R.id.toolbarAnnualLeaveNoTabs);
            toolbarLeftContainer = findViewById(R.id.toolbarLeftContainerNoTabs);
            toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_desc = findViewById(R.id.toolbar_desc);

            viewPager = findViewById(R.id.viewpager);
            tabLayout = findViewById(R.id.tabLayout);

            topBarAnnualLeaveLeftContainerRL = findViewById(R.id.topBarAnnualLeaveLeftContainerRL);
            tabsContainerLinear = findViewById(R.id.toolbarCenterContainerLinear);
            tabDayOff = findViewById(R.id.toolbarTabDayOff);
            tabAnnualLeave = findViewById(R.id.toolbarTabAnnualLeave);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Intent
        scheduleStartDate = getIntent().getStringExtra(EXTRA_SCHEDULE_START_DATE);
        scheduleEndDate = getIntent().getStringExtra(EXTRA_SCHEDULE_END_DATE);
        workRequestBackendID = getIntent().getLongExtra(EXTRA_WORK_REQUEST_BACKEND_ID, -1);
        workingDate = getIntent().getLongExtra(EXTRA_WORKING_DATE_LONG, -1);
        startDate = getIntent().getLongExtra(EXTRA_START_DATE_LONG, -1);
        workingDateStr = getIntent().getStringExtra(EXTRA_WORKING_DATE_STRING);
        reasonForRequest = getIntent().getStringExtra(EXTRA_REASON_FOR_REQUEST);
        workRequestStatus = getIntent().getIntExtra(EXTRA_WORK_REQUEST_STATUS, -1);
        workRequestType = getIntent().getIntExtra(EXTRA_WORK_REQUEST_TYPE, 0);
        returnDate = getIntent().getLongExtra(EXTRA_WORK_REQUEST_RETURN_DATE, -1);
        fromTime = getIntent().getLongExtra(EXTRA_WORK_REQUEST_FROM_TIME, -1);
        untilTime = getIntent().getLongExtra(EXTRA_WORK_REQUEST_UNTIL_TIME, -1);

        // status and requestType must be set before getInitialTab, setToolbar, setToolbarTitle and
        // setToolbarDesc run below, since all four branch on them.
        status = WORK_REQUEST_STATUS.fromId(workRequestStatus);
        requestType = WORK_REQUESTS_TYPES.fromId(workRequestType);

        // On re-creation the tab and page come from the Bundle; Tab.valueOf needs the exact name
        // written by onSaveInstanceState and throws on null or an unknown name.
        if (savedInstanceState != null) {
            final String selectedTabName = savedInstanceState.getString(KEY_SELECTED_TAB);
            final int selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE, PAGE_TAB_DAY_OFF);
            selectedTab = Tab.valueOf(selectedTabName);
            tabPage = selectedPage;
        } else {
            selectedTab = getInitialTab();
            tabPage = 0;
        }

        // The adapter is built from getInitialTab(), recomputed from the Intent, rather than from
        // the restored selectedTab.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), this, getInitialTab());
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(tabPage);
        tabLayout.setupWithViewPager(viewPager);

        WidgetUtils.changeTabsLayoutFontStyle(this, tabLayout, FontStyle.MontserratBlack, 11);

        // setCurrentItem on the page already shown, such as 0 on first launch, does not call
        // onPageSelected, so the listener is invoked directly to style the toolbar buttons for the
        // starting page.
        pageChangeListener.onPageSelected(tabPage);

        setSelectedTabPage(tabPage);

        tabDayOff.setOnClickListener(this);
        tabAnnualLeave.setOnClickListener(this);
        toolbarLeftContainer.setOnClickListener(this);
        topBarAnnualLeaveLeftContainerRL.setOnClickListener(this);

        // Toolbar related.
        setToolbar();
        setToolbarTitle();
        setToolbarDesc();

        // Only BaseLeaveFragment instances get the request values and the finish listener; other
        // fragment types, a null list and an empty list are skipped.
        List<BaseFragment> fragments = fragmentPagerAdapter.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (BaseFragment fragment : fragments) {
                if (fragment instanceof BaseLeaveFragment) {
                    BaseLeaveFragment baseLeaveFragment = (BaseLeaveFragment)fragment;
                    baseLeaveFragment.setScheduleStartDate(scheduleStartDate);
                    baseLeaveFragment.setScheduleEndDate(scheduleEndDate);
                    baseLeaveFragment.setWorkRequestBackendID(workRequestBackendID);
                    baseLeaveFragment.setWorkingDateLong(workingDate);
                    baseLeaveFragment.setStartDate(startDate);
                    baseLeaveFragment.setWorkingDateString(workingDateStr);
                    baseLeaveFragment.setReasonForRequest(reasonForRequest);
                    baseLeaveFragment.setWorkRequestStatus(workRequestStatus);
                    baseLeaveFragment.setWorkRequestType(workRequestType);
                    baseLeaveFragment.setReturnDate(returnDate);
                    baseLeaveFragment.setFromTime(fromTime);
                    baseLeaveFragment.setUntilTime(untilTime);
                    baseLeaveFragment.setAnnualLeaveFragmentListener(annualLeaveFragmentListener);
                }
            }
        }

        apiGetMyProfile();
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page is taken from the ViewPager itself, so a swipe just before rotation is kept.
        outState.putString(KEY_SELECTED_TAB, selectedTab.toString());
        outState.putInt(KEY_SELECTED_PAGE, viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id: the two tab buttons switch pages, and both left containers
        // (with and without tabs) act as back.
        int id = v.getId();
        if(id == tabDayOff.getId()){
            setSelectedTabPage(PAGE_TAB_DAY_OFF);
        }else if(id == tabAnnualLeave.getId()){
            setSelectedTabPage(PAGE_TAB_ANNUAL_LEAVE);
        }else if(id == toolbarLeftContainer.getId()){
            onBackPressed();
        }else if(id == topBarAnnualLeaveLeftContainerRL.getId()){
            onBackPressed();
        }
    }

    /**
     * Keeps the toolbar buttons in step when the user swipes; setSelectedTabPage then asks the
     * pager for the page it already shows, which does not dispatch onPageSelected again, so this
     * does not loop.
     */
    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setSelectedTabPage(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Do nothing
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Do nothing
        }
    };

    /**
     * Sets the styling and the pager page for the chosen tab; for example 1 gives the
     * right-selected background, marks Annual Leave selected with the selected text colour and
     * moves the pager to page 1. Any value other than 0 or 1 only updates tabPage.
     */
    private void setSelectedTabPage(int pageNumber){

        tabPage = pageNumber;

        switch(tabPage){
            case PAGE_TAB_DAY_OFF:
                tabsContainerLinear.setBackgroundResource(R.drawable.ic_tab_left_selected);
                tabDayOff.setSelected(true);
                tabAnnualLeave.setSelected(false);
                tabDayOff.setTextColor(ContextCompat.getColor(this, R.color.colorAnnualLeaveTabTextSelected));
                tabAnnualLeave.setTextColor(ContextCompat.getColor(this, R.color.colorAnnualLeaveTabTextUnSelected));


                viewPager.setCurrentItem(tabPage);
                break;
            case PAGE_TAB_ANNUAL_LEAVE:
                tabsContainerLinear.setBackgroundResource(R.drawable.ic_tab_right_selected);
                tabAnnualLeave.setSelected(true);
                tabDayOff.setSelected(false);
                tabAnnualLeave.setTextColor(ContextCompat.getColor(this, R.color.colorAnnualLeaveTabTextSelected));
                tabDayOff.setTextColor(ContextCompat.getColor(this, R.color.colorAnnualLeaveTabTextUnSelected));

                viewPager.setCurrentItem(tabPage);
                break;
            default:
                break;
        }
    }

    /**
     * With no status (a new request) both forms are offered; otherwise the request type picks one.
     * For example, status APPROVED with type PART_TIME gives TabDayOff, and ANNUAL_LEAVE gives
     * TabAnnualLeave. Any other type falls back to both.
     */
    private Tab getInitialTab() {
        if (status == WORK_REQUEST_STATUS.NONE) {
            return Tab.TabDayOffAnnualLeave;
        } else {
            if (requestType == WORK_REQUESTS_TYPES.OFFDUTY ||
                    requestType == WORK_REQUESTS_TYPES.AUTOMATIC_OFFDUTY ||
                    requestType == WORK_REQUESTS_TYPES.PART_TIME ||
                    requestType == WORK_REQUESTS_TYPES.AUTOMATIC_PART_TIME) {
                return Tab.TabDayOff;
            } else if (requestType == WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
                return Tab.TabAnnualLeave;
            } else {
                return Tab.TabDayOffAnnualLeave;
            }
        }
    }

    /**
     * Mirrors the branches of getInitialTab: the tabbed toolbar shows exactly when getInitialTab
     * returns TabDayOffAnnualLeave, and the plain toolbar otherwise. Changing one without the
     * other leaves a tab switch that doesn't match the pages.
     */
    private void setToolbar() {
        if (status == WORK_REQUEST_STATUS.NONE) {
            toolbarAnnualLeaveTabs.setVisibility(View.VISIBLE);
            toolbarAnnualLeaveNoTabs.setVisibility(View.GONE);
        } else {
            if (requestType == WORK_REQUESTS_TYPES.OFFDUTY ||
                    requestType == WORK_REQUESTS_TYPES.AUTOMATIC_OFFDUTY ||
                    requestType == WORK_REQUESTS_TYPES.PART_TIME ||
                    requestType == WORK_REQUESTS_TYPES.AUTOMATIC_PART_TIME) {
                toolbarAnnualLeaveTabs.setVisibility(View.GONE);
                toolbarAnnualLeaveNoTabs.setVisibility(View.VISIBLE);
            } else if (requestType == WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
                toolbarAnnualLeaveTabs.setVisibility(View.GONE);
                toolbarAnnualLeaveNoTabs.setVisibility(View.VISIBLE);
            } else {
                toolbarAnnualLeaveTabs.setVisibility(View.VISIBLE);
                toolbarAnnualLeaveNoTabs.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Automatic and manual variants share a title; only the part-day title is upper-cased here,
     * and unmatched types leave the title empty.
     */
    private void setToolbarTitle() {
        switch (requestType) {
            case OFFDUTY:
            case AUTOMATIC_OFFDUTY:
                toolbar_title.setText(getString(R.string.day_off_request));
                break;
            case PART_TIME:
            case AUTOMATIC_PART_TIME:
                toolbar_title.setText(getString(R.string.part_day_off_request).toUpperCase());
                break;
            case ANNUAL_LEAVE:
                toolbar_title.setText(getString(R.string.annual_leave_request));
                break;
            default:
                toolbar_title.setText("");
                break;
        }
    }

    /**
     * Each known status sets both the label and its colour; unmatched statuses, including NONE,
     * clear the text and use the grey colour.
     */
    private void setToolbarDesc() {
        switch (status) {
            case PENDING:
                toolbar_desc.setText(getString(R.string.status_pending_lc).toString());
                toolbar_desc.setTextColor(ContextCompat.getColor(this, R.color.yellow1));
                break;
            case APPROVED:
                toolbar_desc.setText(getString(R.string.status_approved_lc));
                toolbar_desc.setTextColor(ContextCompat.getColor(this, R.color.green_light));
                break;
            case IGNORED:
                toolbar_desc.setText(getString(R.string.status_ignored_lc));
                toolbar_desc.setTextColor(ContextCompat.getColor(this, R.color.red));
                break;
            case CONSIDER:
                toolbar_desc.setText(getString(R.string.status_considered_lc));
                toolbar_desc.setTextColor(ContextCompat.getColor(this, R.color.grey_light2));
                break;
            case CANCELED:
                toolbar_desc.setText(getString(R.string.status_cancelled_lc));
                toolbar_desc.setTextColor(ContextCompat.getColor(this, R.color.red));
                break;
            default:
                toolbar_desc.setText("");
                toolbar_desc.setTextColor(ContextCompat.getColor(this, R.color.grey_light2));
                break;
        }
    }

    /**
     * Each callback returns RESULT_OK with a boolean under a literal key: false after cancel, true
     * after submit or delete, telling the caller whether to reload. Callers must read the same
     * literal key, since no constant is declared for it.
     */
    public BaseLeaveFragment.OnAnnualLeaveFragmentListener annualLeaveFragmentListener = new BaseLeaveFragment.OnAnnualLeaveFragmentListener() {
        @Override
        public void onCancelled() {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_UNSCHEDULED_DUTY_NEEDS_REFRESH_KEY", false);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onSubmitted() {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_UNSCHEDULED_DUTY_NEEDS_REFRESH_KEY", true);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onDeleted() {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_UNSCHEDULED_DUTY_NEEDS_REFRESH_KEY", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Registers this activity as the sheet's listener, so its buttons reach
     * onMessageToManagerClicked and onManagerUpdateTotalDaysClicked.
     */
    public void showAnnualLeaveInfoPopup() {
        final FragmentAnnualLeaveInfo fragment = new FragmentAnnualLeaveInfo();
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    @Override
    public void onMessageToManagerClicked(long backendId) {
        // The long id is narrowed to int before the chat is created; ids outside the int range
        // would wrap.
        apiCreateCometChatPrivateChat((int) backendId, true);
    }

    @Override
    public void onManagerUpdateTotalDaysClicked() {
        // Sends the user to their profile screen.
        NavigatorHelper.navigateToProfileMyActivity(this);
    }

    @Override
    public int getActivityLayoutStyle() {
        // Tells the base activity which layout to inflate; initActivityLayoutStyle checks for this
        // value.
        return Activity_Layout;
    }

    @Override
    public int getContentViewForLayoutStyleInBase() {
        // Returns 0 because this screen supplies a full layout style rather than content for the
        // base layout.
        return 0;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        // Keeps the base class's sticky header off for this screen.
        return false;
    }

}
