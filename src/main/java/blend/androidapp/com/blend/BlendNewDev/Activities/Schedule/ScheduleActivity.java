/*
 * Runs the weekly schedule screen: a pager of schedule fragments sits under three header views
 * (week bar, day labels, day columns) and a floating add-shift button. The header views report
 * taps through listeners that mostly pass them straight to the pager. Each BaseScheduleFragment
 * gets a listener in onAttachFragment and uses it to push button states, display type,
 * understaffing, help balloons and screenshot requests back up to the headers. On every page
 * change the headers are moved to the active fragment's week and page type, and swap mode is
 * turned off. Intent extras choose the first week and an optional notification; the notification
 * can preset a display type or show a help balloon before the pager is built.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.BalloonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FileHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.UXCamUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BlendDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleCalendarWeekView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleDayLabelsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleDaysView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleShiftChooserView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleViewPager;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.BaseScheduleFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentScheduleEditShiftRequirements;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentSchedulePublished;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentScheduleReviewAndPublish;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnEmployeeViewListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnFileSaveListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Repository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnualLeaveViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ManageShiftViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.ReloadFragment;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.skydoves.balloon.Balloon;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnEmployeeViewListener so employee views can send cost/sales taps to the pager, and
 * View.OnClickListener for the add-shift button, the only view registered with it.
 */
public class ScheduleActivity extends BaseActivity implements View.OnClickListener, OnEmployeeViewListener {

    private static final String TAG = "ScheduleActivity";
    /**
     * The two date extras are read once in onCreate. Both must be non-empty for the pager to open
     * on that week; if either is missing, it opens on the current week.
     */
    public static final String EXTRA_PAGE_START_DATE = "EXTRA_PAGE_START_DATE_KEY";
    public static final String EXTRA_PAGE_END_DATE = "EXTRA_PAGE_END_DATE_KEY";
    /**
     * Holds a BlendNotification as JSON. When present and parseable, its type picks a display type
     * or a help balloon before the pager is set up.
     */
    public static final String EXTRA_NOTIFICATION_JSON_STRING = "EXTRA_NOTIFICATION_JSON_STRING_KEY";
    /**
     * Bundle key that keeps currentPage across recreation. On restore, the saved value replaces
     * backwardPages as the starting pager position.
     */
    private static final String PAGE_POSITION = "page_position";

    private static final int Activity_Layout = R.layout.activity_schedule;

    /**
     * Static font sizes shared across schedule views. onDestroy sets both to null so a later
     * instance of this activity does not see this one's values.
     */
    public static Integer shiftViewTimesFontSizeDp;
    public static Integer employeeViewTimesFontSizeDp;

    private ManageShiftViewModel mManageShiftViewModel;
    private AnnualLeaveViewModel mAnnualLeaveViewModel;

    /**
     * These two balloon lists are kept as fields, so the same list objects are passed on every
     * add-shift and tap-to-assign balloon call. The other help balloons get a new empty list each
     * time.
     */
    private List<Balloon> balloonAddShiftList = new ArrayList<>();
    private List<Balloon> balloonTapToAssignEmployeeList = new ArrayList<>();

    /**
     * Pager position that CalendarUtils derives from a fixed earliest start date. It is the
     * default starting page and is also given to the pager as its backward page count.
     */
    private int backwardPages = 0;
    /**
     * Starting pager position: backwardPages on a fresh start, or the value restored from
     * PAGE_POSITION after recreation.
     */
    private int currentPage = 0;
    /**
     * Replaced from the intent in onCreate, where a missing extra gives null. setViewPagerInitPage
     * treats null and empty alike through TextUtils.isEmpty.
     */
    private String startDate = "";
    private String endDate = "";
    private String notificationJsonString = "";
    private RelativeLayout barContainerRelative;
    private ScheduleCalendarWeekView scheduleCalendarWeekView;
    private ScheduleDayLabelsView scheduleDayLabelsView;
    private ScheduleDaysView scheduleDaysView;
    private ScheduleViewPager viewPager;
    private ScheduleShiftChooserView scheduleShiftChooserView;
    private RelativeLayout balloonsHelpRL;
    private FloatingActionButton fabAddNewShift;

    /**
     * Runs on each page change. Swap mode goes off first, then all three headers get the new week
     * and a page type chosen from the active fragment's class. Any other fragment class, or a null
     * fragment, falls back to EDIT_SHIFT_REQUIREMENTS.
     */
    private ScheduleViewPager.OnScheduleViewPagerListener scheduleViewPagerListener = new ScheduleViewPager.OnScheduleViewPagerListener() {
        @Override
        public void onPageSelected(int pastWeekPagesCount, int pastDaysCount, Fragment mActiveFragment) {
            //Turn off swap mode when fragment changed
            setSwapModeEnabled(false, 0, true);

            // The pager supplies pastWeekPagesCount and pastDaysCount, and each header gets the
            // same pair so the title, label row and day columns all show one week.
            scheduleCalendarWeekView.setTitleForWeekWithPastWeekPagesCount(pastWeekPagesCount, pastDaysCount);
            scheduleDayLabelsView.setDaysForWeekWithPastWeekPagesCount(pastWeekPagesCount, pastDaysCount);
            scheduleDaysView.setDaysForWeekWithPastWeekPagesCount(pastWeekPagesCount, pastDaysCount);
            if (mActiveFragment instanceof FragmentScheduleEditShiftRequirements) {
                scheduleCalendarWeekView.setSchedulePageType(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS);
                scheduleDayLabelsView.setSchedulePageType(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS);
                scheduleDaysView.setSchedulePageType(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS);
            } else if (mActiveFragment instanceof FragmentScheduleReviewAndPublish) {
                scheduleCalendarWeekView.setSchedulePageType(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH);
                scheduleDayLabelsView.setSchedulePageType(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH);
                scheduleDaysView.setSchedulePageType(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH);
            } else if (mActiveFragment instanceof FragmentSchedulePublished) {
                scheduleCalendarWeekView.setSchedulePageType(PublicEnums.SchedulePageType.PUBLISHED);
                scheduleDayLabelsView.setSchedulePageType(PublicEnums.SchedulePageType.PUBLISHED);
                scheduleDaysView.setSchedulePageType(PublicEnums.SchedulePageType.PUBLISHED);
            } else {
                scheduleCalendarWeekView.setSchedulePageType(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS);
                scheduleDayLabelsView.setSchedulePageType(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS);
                scheduleDaysView.setSchedulePageType(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS);
            }
        }
    };

    /**
     * Passes each week-bar action on to the pager with the same name. onLabelPublished is the
     * exception: it opens a dialog here instead. Cost/sales taps from this view do nothing.
     */
    private ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListener = new ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener() {
        @Override
        public void onNext() {
            viewPager.goToNextPage();
        }

        @Override
        public void onPrevious() {
            viewPager.goToPreviousPage();
        }

        @Override
        public void onCurrentWeek() {
            viewPager.goToCurrentScheduleWeekPage();
        }

        @Override
        public void onExit() {
            viewPager.onExit();
        }

        @Override
        public void onHelp() {
            viewPager.onHelp();
        }

        @Override
        public void onRepeatingShiftsClick() {
            viewPager.onRepeatingShiftsClick();
        }

        @Override
        public void onSortShiftsClick() {
            viewPager.onSortShiftsClick();
        }

        @Override
        public void onSortEmployeesClick() {
            viewPager.onSortEmployeesClick();
        }

        @Override
        public void onCopyPreviousSchedule() {
            viewPager.onCopyPreviousSchedule();
        }

        @Override
        public void onManageDayLabelsClick() {
            viewPager.onManageDayLabelsClick();
        }

        @Override
        public void onCostSalesClick() {
            viewPager.onCostSalesClick();
        }

        @Override
        public void onPrint() {
            viewPager.onPrint();
        }

        @Override
        public void onExportPrintableSchedule() {
            viewPager.onExportPrintableSchedule();
        }

        @Override
        public void onScreenshot() {
            viewPager.onScreenshot();
        }

        @Override
        public void onReset() {
            viewPager.onReset();
        }

        @Override
        public void onAutoFill() {
            viewPager.onAutoFill();
        }

        @Override
        public void onPublish() {
            viewPager.onPublish();
        }

        @Override
        public void onPublishError() {
            viewPager.onPublishError();
        }

        @Override
        public void onCreateSchedule() {
            viewPager.onCreateSchedule();
        }

        @Override
        public void onLabelPublished() {
            showAlertDialogForPublishedSchedule();
        }

        @Override
        public void onSwapModeClosed() {
            viewPager.onSwapModeClosed();
        }

        @Override
        public void onSwapModeSwapped() {
            viewPager.onSwapModeSwapped();
        }

        // Also the entry point for the edit-shift observer and the add-shift button, so every
        // manage-shift action reaches the pager through this one method.
        @Override
        public void onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE shift_action_type, ShiftData shiftData) {
            viewPager.onScheduleManageShift(shift_action_type, shiftData);
        }

        @Override
        public void onEmployeeCostAndSalesClicked(Long employeeId) {
            //not handled here.
        }
    };

    private ScheduleDaysView.OnScheduleDaysViewListener scheduleDaysViewListener = new ScheduleDaysView.OnScheduleDaysViewListener() {
        @Override
        public void onScheduleDisplayTypeChanged(PublicEnums.ScheduleDisplayType scheduleDisplayType) {
            viewPager.onScheduleDisplayTypeChanged(scheduleDisplayType);
            // The add-shift button is shown only for BY_SHIFTS; every other display type sets it
            // to GONE.
            setFabAddNewShiftVisibility(scheduleDisplayType == PublicEnums.ScheduleDisplayType.BY_SHIFTS ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onDayClicked(String date, int dayOfWeek, PublicEnums.SchedulePageType schedulePageType) {
            // The date, weekday index and page type are passed to the pager unchanged.
            viewPager.onDayClicked(date, dayOfWeek, schedulePageType);
        }
    };

    private ScheduleDayLabelsView.OnScheduleDayLabelsViewListener scheduleDayLabelsViewListener = new ScheduleDayLabelsView.OnScheduleDayLabelsViewListener() {
        @Override
        public void onAddLabel(String date, String scheduleDate, int dayOfWeek) {
            viewPager.onAddLabel(date, scheduleDate, dayOfWeek);
        }
    };

    /**
     * The same listener object is handed to every BaseScheduleFragment in onAttachFragment. It
     * lets the fragments drive the header views, swap mode, help balloons, shift clicks and
     * screenshots in this activity.
     */
    private BaseScheduleFragment.OnBaseScheduleFragmentListener onBaseScheduleFragmentListener = new BaseScheduleFragment.OnBaseScheduleFragmentListener() {
        @Override
        public void onReloadFragmentStatePagerAdapter(ReloadFragment reloadFragment) {
            viewPager.reloadFragmentStatePagerAdapter(reloadFragment);
        }

        @Override
        public void onExit() {
            onBackPressed();
        }

        @Override
        public void onDayLabelsRefresh(String pageStartDate, String pageEndDate) {
            scheduleDayLabelsView.reloadDayLabels(pageStartDate, pageEndDate);
        }

        @Override
        public void onSetDisplayTypeState(PublicEnums.ScheduleDisplayType scheduleDisplayType, String pageStartDate, String pageEndDate) {
            // Updates only the headers and the add-shift button; the other fragments are not told.
            // The button follows the value read back from scheduleDaysView, not the argument.
            scheduleDayLabelsView.setScheduleDisplayType(scheduleDisplayType);
            scheduleDaysView.setScheduleDisplayType(scheduleDisplayType);
            setFabAddNewShiftVisibility(scheduleDaysView.getScheduleDisplayType() == PublicEnums.ScheduleDisplayType.BY_SHIFTS ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onSwitchDisplayTypeAndInformAllActiveFragments(PublicEnums.ScheduleDisplayType scheduleDisplayType, String pageStartDate, String pageEndDate) {
            scheduleDayLabelsView.setScheduleDisplayType(scheduleDisplayType);
            scheduleDaysView.setScheduleDisplayType(scheduleDisplayType);
            // Here scheduleDaysView also notifies every active fragment of the new display type.
            // The add-shift button's visibility is left as it was.
            scheduleDaysView.informAllActiveFragmentsForDisplayTypeChanged();
        }

        @Override
        public void onReloadRequestsBadgeViewAsync() {
            scheduleDaysView.setViewRequestsBadgeViewAsync();
        }

        @Override
        public PublicEnums.ScheduleDisplayType getTopBarLastSelectedDisplayTypeState() {
            // scheduleDaysView holds the display type for the whole screen, and fragments read it
            // back through this call.
            return scheduleDaysView.getScheduleDisplayType();
        }

        @Override
        public void onSetUnderStaffDays(Long labelId, ScheduleDaysDataEntry scheduleDaysDataEntry) {
            // Both headers get the same label id and day entry so their understaffing marks match.
            scheduleDayLabelsView.setUnderStaffDays(labelId, scheduleDaysDataEntry);
            scheduleDaysView.setUnderStaffDays(labelId, scheduleDaysDataEntry);
        }

        // Uses the same publish control as onPublishEnabled, and also calls
        // setPublishModeDisabledInReviewOffDutyRequests.
        @Override
        public void onCreateScheduleEnabled(boolean isEnabled, int colorIndex, String fragmentTag, String startDate) {
            scheduleCalendarWeekView.setPublishEnabled(isEnabled, colorIndex);
            scheduleCalendarWeekView.setPublishTextViewVisibility(CalendarUtils.isStartDatePassed(startDate) ? View.VISIBLE : View.VISIBLE);
            scheduleCalendarWeekView.setPublishModeDisabledInReviewOffDutyRequests();
        }

        @Override
        public void onMoreEnabled(boolean isEnabled, int colorIndex, String fragmentTag, String startDate) {
            scheduleCalendarWeekView.setMoreEnabled(isEnabled, colorIndex);
            scheduleCalendarWeekView.setMoreTextViewVisibility(CalendarUtils.isStartDatePassed(startDate) ? View.VISIBLE : View.VISIBLE);
        }

        @Override
        public void onHelpEnabled(boolean isEnabled, int colorIndex, String fragmentTag, String startDate) {
            scheduleCalendarWeekView.setHelpEnabled(isEnabled, colorIndex);
            // Once the page's start date has passed, the help text is made INVISIBLE rather than
            // GONE. It keeps its space, so the other bar items stay in place.
            scheduleCalendarWeekView.setHelpTextViewVisibility(CalendarUtils.isStartDatePassed(startDate) ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onAutoFillEnabled(boolean isEnabled, int colorIndex, String fragmentTag, String startDate) {
            scheduleCalendarWeekView.setAutoFillEnabled(isEnabled, colorIndex);
            // Follows the same rule as the help text: hidden but still taking space for weeks
            // whose start date has passed.
            scheduleCalendarWeekView.setAutoFillTextViewVisibility(CalendarUtils.isStartDatePassed(startDate) ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onPublishEnabled(boolean isEnabled, int colorIndex, String fragmentTag, String startDate) {
            scheduleCalendarWeekView.setPublishEnabled(isEnabled, colorIndex);
            scheduleCalendarWeekView.setPublishTextViewVisibility(CalendarUtils.isStartDatePassed(startDate) ? View.VISIBLE : View.VISIBLE);
        }

        @Override
        public void onPublishTextChanged(String text) {
            scheduleCalendarWeekView.setPublishTextViewText(text);
        }

        @Override
        public void onPublishedModeEnabled(boolean isEnabled) {
            // Switches the week bar into or out of published mode; the week bar itself decides
            // what that changes.
            scheduleCalendarWeekView.setPublishedModeEnabled(isEnabled);
        }

        @Override
        public void onSwapModeEnabled(boolean isEnabled, int colorIndex, boolean isEnabledClickType) {
            // Passes straight through to setSwapModeEnabled, where colorIndex becomes the colour
            // selector.
            setSwapModeEnabled(isEnabled, colorIndex, isEnabledClickType);
        }

        @Override
        public void onShowHelpBalloonsInEmployeeView(View rlEditOpenCloseTimeSettings, View rlInformation, View rlLegend) {
            // Anchors the employee-view help tour on week-bar and day-header controls plus three
            // views supplied by the fragment. A new empty list is passed on each call.
            BalloonUtils.showEmployeeViewBalloons(ScheduleActivity.this, balloonsHelpRL, new ArrayList<>(), scheduleCalendarWeekView.getAutoFillTV(), scheduleCalendarWeekView.getPublishTV(), scheduleDaysView.getButtonsRL(), scheduleDaysView.getDay5DayRL(), rlEditOpenCloseTimeSettings, rlInformation, rlLegend);
        }

        @Override
        public void onShowHelpBalloonsInShiftView(View rlEditOpenCloseTime, View rlInformation_arrowUp, View rlLegend) {
            // The button is made visible before the tour so it can be an anchor, even when the
            // current display type would keep it hidden.
            setFabAddNewShiftVisibility(View.VISIBLE);
            BalloonUtils.showShiftViewBalloons(ScheduleActivity.this, balloonsHelpRL, new ArrayList<>(), scheduleCalendarWeekView.getAutoFillTV(), scheduleCalendarWeekView.getPublishTV(), scheduleDaysView.getButtonsRL(), scheduleDaysView.getDay5DayRL(), rlEditOpenCloseTime, rlInformation_arrowUp, fabAddNewShift, rlLegend);
        }

        @Override
        public void onShowBalloonAddNewShift() {
            setFabAddNewShiftVisibility(View.VISIBLE);
            BalloonUtils.showAddNewShiftBalloon(ScheduleActivity.this, balloonsHelpRL, balloonAddShiftList, fabAddNewShift);
        }

        @Override
        public void onShowBalloonAutoFill() {
            // Bar scrolling is switched off before the balloon is shown and switched back on 100
            // ms later on the main looper. The display-switch and publish balloons below follow
            // the same off-show-on order.
            WidgetUtils.setViewScrollingFlags(barContainerRelative, false);
            BalloonUtils.showAutoFillBalloon(ScheduleActivity.this, balloonsHelpRL, new ArrayList<>(), scheduleCalendarWeekView.getAutoFillTV());
            new Handler(Looper.getMainLooper()).postDelayed(() -> WidgetUtils.setViewScrollingFlags(barContainerRelative, true), 100);
        }

        @Override
        public void onShowBalloonSwitchEmployeeViewShiftView() {
            WidgetUtils.setViewScrollingFlags(barContainerRelative, false);
            BalloonUtils.showEmployeeViewShiftViewBalloon(ScheduleActivity.this, balloonsHelpRL, new ArrayList<>(), scheduleDaysView.getButtonsRL());
            new Handler(Looper.getMainLooper()).postDelayed(() -> WidgetUtils.setViewScrollingFlags(barContainerRelative, true), 100);
        }

        @Override
        public void onShowBalloonPublish() {
            WidgetUtils.setViewScrollingFlags(barContainerRelative, false);
            BalloonUtils.showPublishBalloon(ScheduleActivity.this, balloonsHelpRL, new ArrayList<>(), scheduleCalendarWeekView.getPublishTV());
            new Handler(Looper.getMainLooper()).postDelayed(() -> WidgetUtils.setViewScrollingFlags(barContainerRelative, true), 100);
        }

        @Override
        public void onShowBalloonTapToAssignEmployee(View anchorView) {
            // Uses the shared balloonTapToAssignEmployeeList field, anchored on the view the
            // fragment passes in.
            BalloonUtils.showTapToAssignEmployeeShiftsViewBalloon(ScheduleActivity.this, balloonsHelpRL, balloonTapToAssignEmployeeList, anchorView);
        }

        @Override
        public void onShiftClickedInShiftView(ShiftViewEntry shiftViewEntry) {
            // Handled by ManageShiftViewModel, not the pager. The only place this activity reacts
            // to that view model is the getEditShiftData observer in onCreate.
            mManageShiftViewModel.onShiftClickedInShiftView(shiftViewEntry);
        }

        @Override
        public void onCaptureScheduleScreenshot(RecyclerView allShiftsRecyclerView) {
            captureScheduleScreenshot(allShiftsRecyclerView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating this activity, for example after a
        // configuration change.
        if (savedInstanceState != null) {
            //Start UX Cam again if it was stopped.
            UXCamUtils.startUXCam(this);
        }

        // Show the activity in full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        //Get data from intent
        startDate = getIntent().getStringExtra(EXTRA_PAGE_START_DATE);
        endDate = getIntent().getStringExtra(EXTRA_PAGE_END_DATE);
        // All three extras may be null. Only notificationJsonString gets an explicit null check;
        // the dates are checked later with TextUtils.isEmpty.
        notificationJsonString = getIntent().getStringExtra(EXTRA_NOTIFICATION_JSON_STRING);


        // Initialize the variables
        backwardPages = CalendarUtils.getCalendarForStartDatePagerMinPosition(CalendarUtils.getCalendarForStartDate("2018-01-01").getTimeInMillis());
        // On a fresh start the pager begins at backwardPages. After recreation the saved position
        // is used, and a missing key would give 0 from getInt.
        currentPage = savedInstanceState == null ? backwardPages : savedInstanceState.getInt(PAGE_POSITION);

        // Initialize the widgets
        barContainerRelative = findViewById(R.id.barContainerRelative);
        // The layout from getActivityLayoutStyle must be inflated by the time super.onCreate
        // returns. These views are used below without null checks.
        scheduleCalendarWeekView = findViewById(R.id.scheduleCalendarWeekView);
        scheduleDayLabelsView = findViewById(R.id.scheduleDayLabelsView);
        scheduleDaysView = findViewById(R.id.scheduleDaysView);
        viewPager = findViewById(R.id.viewPager);
        scheduleShiftChooserView = findViewById(R.id.scheduleShiftChooserView);
        balloonsHelpRL = findViewById(R.id.balloonsHelpRL);
        fabAddNewShift = findViewById(R.id.fabAddNewShift);

        //Initialize view models
        mManageShiftViewModel = new ViewModelProvider(this).get(ManageShiftViewModel.class);
        // Both view models are scoped to this activity through ViewModelProvider, so they survive
        // configuration changes.
        mAnnualLeaveViewModel = new ViewModelProvider(this).get(AnnualLeaveViewModel.class);

        //Make API calls
        apiGetAllTotalAnnualLeaves();

        //Initialize view model observers
        mManageShiftViewModel.getEditShiftData().observe(this, shiftData -> {
            // A null value is still passed on, as EDIT_TEMPORARY_SHIFT with null data, so every
            // emission reaches the pager. Repeating shifts map to EDIT_REPEATING_SHIFT, and all
            // other shifts to EDIT_TEMPORARY_SHIFT.
            if (shiftData != null) {
                if (shiftData.isRepeatingShift()) {
                    scheduleCalendarWeekViewListener.onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE.EDIT_REPEATING_SHIFT, shiftData);
                } else {
                    scheduleCalendarWeekViewListener.onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE.EDIT_TEMPORARY_SHIFT, shiftData);
                }
            } else {
                scheduleCalendarWeekViewListener.onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE.EDIT_TEMPORARY_SHIFT, shiftData);
            }
        });

        //Set listeners
        fabAddNewShift.setOnClickListener(this);

        // Set the flag to allow view scrolling
        WidgetUtils.setViewScrollingFlags(barContainerRelative, true);
        // The header listeners are set before the notification check and pager setup below, which
        // can trigger display-type and balloon changes.
        scheduleCalendarWeekView.setListener(scheduleCalendarWeekViewListener);
        scheduleDayLabelsView.setListener(scheduleDayLabelsViewListener);
        scheduleDaysView.setListener(scheduleDaysViewListener);

        //Display fab add new shift if needed.
        setFabAddNewShiftVisibility(scheduleDaysView.getScheduleDisplayType() == PublicEnums.ScheduleDisplayType.BY_SHIFTS ? View.VISIBLE : View.GONE);

        //Check if came from notification redirection
        checkForNotificationRedirection();

        // Initialize the view pager
        initViewPager();
    }

    /**
     * Parses the notification JSON and acts on its type. The autofill and create-shift types show
     * a balloon through the fragment listener. The employee-view and shift-view types set both
     * headers' display type and sync the add-shift button. Nothing happens if the string is null,
     * empty or not parseable. This runs before initViewPager, so the headers already hold the
     * chosen display type when the pager starts.
     */
    private void checkForNotificationRedirection() {
        if (notificationJsonString != null && !notificationJsonString.isEmpty()) {
            BlendNotification blendNotification = Util.getJsonToObject(this, notificationJsonString, BlendNotification.class);
            if (blendNotification != null) {
                switch (BlendNotification.NotificationType.fromId(blendNotification.type)) {
                    case BLEND_SCHEDULE_AUTOFILL:
                        if (onBaseScheduleFragmentListener != null) {
                            onBaseScheduleFragmentListener.onShowBalloonAutoFill();
                        }
                        break;
                    case BLEND_SCHEDULE_CREATE_SHIFT:
                        if (onBaseScheduleFragmentListener != null) {
                            onBaseScheduleFragmentListener.onShowBalloonAddNewShift();
                        }
                        break;
                    case BLEND_SCHEDULE_EMPLOYEE_VIEW:
                        // The employee-view notification maps to BY_TEAMS, which hides the
                        // add-shift button because the button shows only for BY_SHIFTS.
                        scheduleDayLabelsView.setScheduleDisplayType(PublicEnums.ScheduleDisplayType.BY_TEAMS);
                        scheduleDaysView.setScheduleDisplayType(PublicEnums.ScheduleDisplayType.BY_TEAMS);
                        setFabAddNewShiftVisibility(scheduleDaysView.getScheduleDisplayType() == PublicEnums.ScheduleDisplayType.BY_SHIFTS ? View.VISIBLE : View.GONE);
                        break;
                    case BLEND_SCHEDULE_SHIFT_VIEW:
                        // The shift-view notification maps to BY_SHIFTS, so the line below makes
                        // the add-shift button visible.
                        scheduleDayLabelsView.setScheduleDisplayType(PublicEnums.ScheduleDisplayType.BY_SHIFTS);
                        scheduleDaysView.setScheduleDisplayType(PublicEnums.ScheduleDisplayType.BY_SHIFTS);
                        setFabAddNewShiftVisibility(scheduleDaysView.getScheduleDisplayType() == PublicEnums.ScheduleDisplayType.BY_SHIFTS ? View.VISIBLE : View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Initialize the view pager.
     */
    private void initViewPager() {
        // The listener is set before initViewPagerAndSetPage, so any page-selection callback
        // raised during setup already updates the headers.
        viewPager.setListener(scheduleViewPagerListener);
        viewPager.initViewPagerAndSetPage(this, currentPage, backwardPages);
        setViewPagerInitPage();
    }

    /**
     * Set the init page of the view pager.
     */
    private void setViewPagerInitPage() {
        // Both dates must be present. If either is null or empty, the pager moves to the current
        // week; otherwise it opens on the week given by the intent.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            viewPager.goToCurrentScheduleWeekPage();
        } else {
            viewPager.goToStartDateScheduleWeekPage(startDate, endDate);
        }
    }

    /**
     * Gives access to the shift chooser view found in onCreate. It returns null if called before
     * onCreate has run.
     */
    public ScheduleShiftChooserView getScheduleShiftChooserView() {
        return scheduleShiftChooserView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the current page position
        outState.putInt(PAGE_POSITION, currentPage);
    }

    @Override
    public int getActivityLayoutStyle() {
        // The returned layout must contain every id looked up in onCreate, because those views are
        // used without null checks.
        return Activity_Layout;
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
        // After cancelling the Repository requests, both static font sizes are cleared so they do
        // not outlive this activity.
        super.onDestroy();
        //Cancel all currently executing requests when activity is closed
        Repository.getInstance(getApplication()).cancelAllBlendCurrentlyEnqueuedOrExecutingRequests();
        shiftViewTimesFontSizeDp = null;
        employeeViewTimesFontSizeDp = null;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only BaseScheduleFragment instances get the listener; other fragments attached to this
        // activity are left unchanged.
        if (fragment instanceof BaseScheduleFragment) {
            ((BaseScheduleFragment) fragment).setListener(onBaseScheduleFragmentListener);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens ADD_REPEATING_SHIFT with null shift data, because a new shift has no data yet.
        if (id == fabAddNewShift.getId()) {
            //Add a new repeating shift
            scheduleCalendarWeekViewListener.onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE.ADD_REPEATING_SHIFT, null);
        }
    }

    private void setFabAddNewShiftVisibility(int visibility) {
        fabAddNewShift.setVisibility(visibility);
    }

    private void showAlertDialogForPublishedSchedule() {
        // Shows the published-schedule popup. 300 and true are passed as given, and the click
        // handler is empty, so a tap runs no further action here.
        BlendDialog.showPopup(this, BlendDialog.Type.SCHEDULE_IS_PUBLISHED, 300, true, new BlendDialog.BlendDialogOnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
    }

    /**
     * message picks the swap text colour: 1 gives green_dark1, and any other value, including the
     * 0 used on page change, gives dark_blue5. While swap mode is on, bar scrolling is off. An
     * isEnabledClickType of false hides the swap text but keeps its space.
     */
    private void setSwapModeEnabled(boolean isEnabled, int message, boolean isEnabledClickType) {
        scheduleCalendarWeekView.setSwapViewVisibility(isEnabled ? View.VISIBLE : View.GONE);
        WidgetUtils.setViewScrollingFlags(barContainerRelative, !isEnabled);
        scheduleCalendarWeekView.setSwapTextViewColor(message == 1 ? R.color.green_dark1 : R.color.dark_blue5);
        scheduleCalendarWeekView.setSwapTextViewVisibility(!isEnabledClickType ? View.INVISIBLE : View.VISIBLE);
    }

    private void captureScheduleScreenshot(RecyclerView allShiftsRecyclerView) {
        // Does nothing if the recycler view is null. Once showBlendDialog has run, every path ends
        // in hideBlendDialog: after a successful save, after a save error with a toast, or when no
        // bitmap was produced.
        if (scheduleDaysView != null && allShiftsRecyclerView != null) {
            showBlendDialog();
            //Delay to let dialog to show.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Take a screenshot of the current displayed view
                    Bitmap screenshotBitmap = ScheduleUtils.getEmployeeViewShiftViewScreenshotBitmap(scheduleDaysView, allShiftsRecyclerView);
                    //Open an intent to share this screenshot
                    if (screenshotBitmap != null) {
                        // The bitmap is shared as screenshot.png through a FileProvider. On this
                        // path, the dialog is closed only by the listener callbacks.
                        FileHelper.shareBitmapFileUsingFileProvider(ScheduleActivity.this, screenshotBitmap, "screenshot.png", new OnFileSaveListener() {
                            @Override
                            public void onFileSavedSuccess() {
                                hideBlendDialog();
                            }

                            @Override
                            public void onFileSavedError(String message) {
                                hideBlendDialog();
                                WidgetUtils.showToast(ScheduleActivity.this, message);
                            }
                        });
                    } else {
                        hideBlendDialog();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onEmployeeCostSalesClick(Long employeeId) {
        // Employee views report cost/sales taps here, and they go straight to the pager.
        viewPager.onEmployeeCostAndSalesClicked(employeeId);
    }

    /**
     * API call. Retrieves all total annual leaves.
     */
    private void apiGetAllTotalAnnualLeaves() {
        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed.
        // Only NETWORK responses are acted on, and a null response is ignored. On ERROR the
        // results payload is passed to RetrofitHelper as the Throwable when present, and null
        // otherwise.
        mAnnualLeaveViewModel.apiGetAllTotalAnnualLeaves().observe(this, response -> {
            if (response != null) {
                switch (response.dataSource) {
                    case NETWORK:
                        switch (response.status) {
                            case SUCCESS:
                                if (response.data != null) {
                                    response.data.getResults();
                                }
                                break;
                            case ERROR:
                                Throwable error = null;
                                if (response.data != null && response.data.getResults() != null) {
                                    error = (Throwable) response.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(ScheduleActivity.this, error, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                        // The toast uses the corelib WidgetUtils, not the app's
                                        // WidgetUtils imported at the top, so it is written with
                                        // its full package name.
                                        app.blend.corelib.Common.WidgetUtils.showToast(ScheduleActivity.this, errorMessage);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }
}
