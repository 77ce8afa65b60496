/*
 * Base for one week page of a schedule pager: it reads the page's start and end dates from its
 * arguments, holds the view models that load and cache that week's schedule, and passes UI
 * requests up to a host listener. Loading runs as a chain. apiGetScheduleDetails fetches the
 * schedule, may ask the host to reload the page as a different type, then fetches shift
 * categories. When those succeed, onDBDataScheduleRefresh reads the week from the local database,
 * either by shifts or by teams. The results are stored in the ReviewAndPublishViewModel, and the
 * host is told to refresh day labels and mark understaffed days. Most host calls are dropped
 * unless this page is the visible one, so only one page of the pager drives the shared toolbar and
 * balloons.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleEmployeeViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleShiftViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleCalendarWeekView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleDayLabelsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleDaysView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleViewPager;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ScheduleEmployeeViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ScheduleShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.WeekBarReviewsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnualLeaveViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DayShiftEntryViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ReportsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.EditShiftRequirementsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ManageShiftViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewAndPublishViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewOffDutyRequestsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ScheduleShiftCategoryViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.ReloadFragment;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.CustomLabelInput;
import blend.androidapp.com.blend.manage_schedules.models.WeekShiftRequirementAdapterModel;

import java.util.List;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.DayLabel;
import net.obdanor.template.database.Schedule;

/**
 * Acts as its own listener for the pager, the calendar week bar, the day labels row, the days row
 * and the label input. The bodies of many of these callbacks are empty, so a subclass overrides
 * only the ones its page type handles.
 */
public class BaseScheduleFragment extends BaseFragment implements ScheduleViewPager.OnViewPagerFragmentChangeListener,
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener, ScheduleDayLabelsView.OnScheduleDayLabelsViewListener,
        ScheduleDaysView.OnScheduleDaysViewListener, CustomLabelInput.OnAddDeleteLabelListener {
    /**
     * Also returned by getPageClassName, which subclasses can override to report their own name.
     */
    public final String TAG = "BaseScheduleFragment";

    /**
     * Neither the list nor the refresh layout is assigned in this class. The network callbacks
     * below pass whatever swipeRefreshLayout holds to WidgetUtils.setSwipeRefreshLayoutRefreshing.
     */
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ScheduleEmployeeViewAdapter employeeViewAdapter;
    protected ScheduleShiftViewAdapter shiftViewAdapter;

    /**
     * Each view model is obtained in onCreate with ViewModelProvider(this), so it is scoped to
     * this fragment instance and shared with subclass code, not with other pages. Every one is
     * null until onCreate has run.
     */
    protected ReviewOffDutyRequestsViewModel mReviewOffDutyRequestsViewModel;
    protected EditShiftRequirementsViewModel mEditShiftRequirementsViewModel;
    protected ReviewAndPublishViewModel mReviewAndPublishViewModel;
    protected ScheduleShiftCategoryViewModel mScheduleShiftCategoryViewModel;
    protected DayShiftEntryViewModel mDayShiftEntryViewModel;
    protected ReportsViewModel mReportsViewModel;
    protected SubscriptionDetailsViewModel mSubscriptionDetailsViewModel;
    protected ManageShiftViewModel mManageShiftViewModel;
    protected AnnualLeaveViewModel mAnnualLeaveViewModel;

    /**
     * Together with endDate this is the key for every network and database query on this page, and
     * getScheduleId compares it with the view model's cached schedule range. It starts as an empty
     * string so that the visibility check in setUserVisibleHint skips pages with no range.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Set through setSwapModeEnabled, which updates it even when the page is not visible.
     */
    private boolean isEmployeeViewSwapModeEnabled = false;
    /**
     * Decides which database chain onDBDataScheduleRefresh runs. Changed by
     * onScheduleDisplayTypeChanged or setScheduleDisplayType.
     */
    private PublicEnums.ScheduleDisplayType scheduleDisplayType = PublicEnums.ScheduleDisplayType.BY_SHIFTS;

    /**
     * Stays NONE unless a subclass assigns it. apiGetScheduleDetails compares it with the server's
     * schedule status to decide whether to ask for a page switch.
     */
    protected PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.NONE;

    /**
     * Created in onCreate with this fragment as its add and delete callback target.
     */
    private CustomLabelInput customLabelInput;

    /**
     * These four fields are set to this fragment in onCreate and exposed by getters, so the code
     * that builds the schedule views can register the page as their listener without casting it.
     */
    private ScheduleViewPager.OnViewPagerFragmentChangeListener onViewPagerFragmentChangeListener;
    private ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListener;
    private ScheduleDaysView.OnScheduleDaysViewListener scheduleDaysViewListener;
    private ScheduleDayLabelsView.OnScheduleDayLabelsViewListener scheduleDayLabelsViewListener;

    /**
     * Controls whether a LOADING state of apiGetScheduleDetails shows the refresh spinner. A
     * caller can set it false to load quietly once. Every success or error of the details or
     * categories request sets it back to true.
     */
    protected boolean showSwipeToRefresh = true;
    /**
     * Set to true by both onPublish and onPublishError. It is not cleared anywhere in this class.
     */
    public boolean buttonPublishClicked = false;

    /**
     * Public string keys for bundles and intents. They are declared here for other classes and are
     * not read in this class.
     */
    public static final String SHIFT_ONE_SWAP_USER_LIST_ONE = "shift_one_id_swap_user_list_one";

    public static final String WEEK_SHIFT_ID = "week_shift_id";
    public static final String SHIFT_ONE_SWAP_USER_LIST_TWO = "shift_two_id_swap_user_list_two";

    public static final String SHIFT_ONE_SWAP_USER_LIST_ONE_FROM_OTHER_ACTIVITY = "shift_one_id_swap_user_list_one_from_other_activity";

    public static final String SHIFT_ONE_SWAP = "shift_one_id_swap";

    public static final String SHIFT_TWO_SWAP = "shift_two_id_swap";

    public static final String FROM_SELECT_EMPLOYEE_SHIFT_HELPER = "from_select_by_day_shift";

    public static final String SHIFT_ID = "shift_id";

    /**
     * Wires the listener fields, reads the page's date range, then builds the view models. This
     * must happen before the first network or database call, because every loader dereferences
     * them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onViewPagerFragmentChangeListener = this;
        scheduleCalendarWeekViewListener = this;
        scheduleDaysViewListener = this;
        scheduleDayLabelsViewListener = this;
        if (getArguments() != null) {
            // If a key is absent, getString returns null rather than keeping the empty default.
            // TextUtils.isEmpty treats null as empty, and getScheduleId tests emptiness before
            // calling equals, so a null date never reaches equals.
            this.startDate = getArguments().getString("EXTRA_START_DATE_KEY");
            this.endDate = getArguments().getString("EXTRA_END_DATE_KEY");
        }
        mReviewOffDutyRequestsViewModel = new ViewModelProvider(this).get(ReviewOffDutyRequestsViewModel.class);
        mEditShiftRequirementsViewModel = new ViewModelProvider(this).get(EditShiftRequirementsViewModel.class);
        mReviewAndPublishViewModel = new ViewModelProvider(this).get(ReviewAndPublishViewModel.class);
        mScheduleShiftCategoryViewModel = new ViewModelProvider(this).get(ScheduleShiftCategoryViewModel.class);
        mDayShiftEntryViewModel = new ViewModelProvider(this).get(DayShiftEntryViewModel.class);
        mReportsViewModel = new ViewModelProvider(this).get(ReportsViewModel.class);
        mSubscriptionDetailsViewModel = new ViewModelProvider(this).get(SubscriptionDetailsViewModel.class);
        mManageShiftViewModel = new ViewModelProvider(this).get(ManageShiftViewModel.class);
        mAnnualLeaveViewModel = new ViewModelProvider(this).get(AnnualLeaveViewModel.class);
        // Built with getContext(), which is available here because onCreate runs after the
        // fragment is attached.
        customLabelInput = new CustomLabelInput(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pager adapters call this as the page is shown or hidden. The stored hint is also what
     * isFragmentVisible reads through getUserVisibleHint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //Take action if the Fragment becomes visible
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                // The hook fires only when both dates are non-empty, so a page created without a
                // week range never starts loading.
                onUserVisibilityHintVisible();
            }
        }
    }

    /**
     * Empty hook that subclasses override to start loading when the page is shown.
     */
    protected void onUserVisibilityHintVisible() {
    }

    public PublicEnums.SchedulePageType getSchedulePageType() {
        return schedulePageType;
    }

    /**
     * Empty hook for subclasses that turn swiping on or off.
     */
    protected void initEnableOrDisableSwipeProcess(boolean enable) {
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isEmployeeViewSwapModeEnabled() {
        return isEmployeeViewSwapModeEnabled;
    }

    public void setEmployeeViewSwapModeEnabled(boolean employeeViewSwapModeEnabled) {
        isEmployeeViewSwapModeEnabled = employeeViewSwapModeEnabled;
    }

    /**
     * The pager's host. Almost every forwarding method below checks it for null first, so calls
     * made before setListener have no effect.
     */
    protected OnBaseScheduleFragmentListener listener;

    public void setListener(OnBaseScheduleFragmentListener listener) {
        this.listener = listener;
    }

    public PublicEnums.ScheduleDisplayType getScheduleDisplayType() {
        return scheduleDisplayType;
    }

    public void setScheduleDisplayType(PublicEnums.ScheduleDisplayType scheduleDisplayType) {
        this.scheduleDisplayType = scheduleDisplayType;
    }

    public ScheduleViewPager.OnViewPagerFragmentChangeListener getOnViewPagerFragmentChangeListener() {
        return onViewPagerFragmentChangeListener;
    }

    public ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener getScheduleCalendarWeekViewListener() {
        return scheduleCalendarWeekViewListener;
    }

    public ScheduleDaysView.OnScheduleDaysViewListener getScheduleDaysViewListener() {
        return scheduleDaysViewListener;
    }

    public ScheduleDayLabelsView.OnScheduleDayLabelsViewListener getScheduleDayLabelsViewListener() {
        return scheduleDayLabelsViewListener;
    }

    protected String getPageClassName() {
        return TAG;
    }

    /**
     * Empty hook for subclasses that update the bar buttons for their page type.
     */
    protected void setBarButtonsUIMode() {
    }

    protected Long getScheduleId() {//standard one, for when you need you your scheduleId synced with dates shown and when you need to know if currently a schedule is being shown so to update your UI
        // The cached id is used only when all of the following hold: it is set and not -1; the
        // view model's schedule range is non-empty; this page's range is non-empty; and both
        // ranges match exactly. For example, if the view model still caches the schedule of the
        // previous week while this page shows the next week, the end dates differ and the id is
        // looked up in the database by this page's dates instead.
        if (mReviewAndPublishViewModel.getScheduleId() == null || mReviewAndPublishViewModel.getScheduleId() == -1L || TextUtils.isEmpty(mReviewAndPublishViewModel.getScheduleStartDate()) || TextUtils.isEmpty(mReviewAndPublishViewModel.getScheduleEndDate())
                || TextUtils.isEmpty(getStartDate()) || TextUtils.isEmpty(getEndDate()) || !getStartDate().equals(mReviewAndPublishViewModel.getScheduleStartDate()) || !getEndDate().equals(mReviewAndPublishViewModel.getScheduleEndDate())) {
            return Schedule.getScheduleIdByStartEndDates(getStartDate(), getEndDate());
        } else {
            return mReviewAndPublishViewModel.getScheduleId();
        }
    }

    /**
     * BY_SHIFTS starts the two-step shift-template chain, and BY_TEAMS starts the employee chain.
     * Any other display type runs no query. The queries use this page's dates.
     */
    protected void onDBDataScheduleRefresh(Long scheduleId) {
        switch (getScheduleDisplayType()) {
            case BY_SHIFTS:
                dbGetAllWeekShiftEntries();
                break;
            case BY_TEAMS:
                dbGetEmployeeWeekShiftEntries();
                break;
        }
    }

    /**
     * Called when the shift chain succeeds. The data goes into the ReviewAndPublishViewModel first
     * so that subclass overrides and host callbacks read the new values. The days entry passed to
     * onSetUnderStaffDays is read back from the view model, which dbGetScheduleShiftEntries set
     * just before calling this.
     */
    protected void onDbScheduleShiftEntriesDataReady(List<WeekShiftRequirementAdapterModel> scheduleShiftEntries, List<ShiftViewEntry> shiftViewEntries, boolean isShortOnStaff, boolean hasPendingRequests, ScheduleDaysDataEntry scheduleDaysDataEntry) {
        mReviewAndPublishViewModel.setShiftViewEntries(shiftViewEntries);//always set them for shift view
        mReviewAndPublishViewModel.setScheduleShiftEntries(scheduleShiftEntries);//always set them
        mReviewAndPublishViewModel.setShortOnStaff(isShortOnStaff);
        mReviewAndPublishViewModel.setHasPendingRequests(hasPendingRequests);
        // false means the day-label refresh goes to the host only if this page is visible at this
        // moment.
        onDayLabelsRefresh(false);
        onSetUnderStaffDays(getScheduleId(), mReviewAndPublishViewModel.getScheduleDaysDataEntry());
    }

    /**
     * Employee-view counterpart of onDbScheduleShiftEntriesDataReady. It stores only the employee
     * entries, not the shift lists, then makes the same two host calls.
     */
    protected void onDbEmployeeWeekShiftEntriesDataReady(List<EmployeeViewEntry> employeeViewEntries, boolean isShortOnStaff, boolean hasPendingRequests, ScheduleDaysDataEntry scheduleDaysDataEntry) {
        mReviewAndPublishViewModel.setEmployeeViewEntries(employeeViewEntries);//always set them
        mReviewAndPublishViewModel.setShortOnStaff(isShortOnStaff);
        mReviewAndPublishViewModel.setHasPendingRequests(hasPendingRequests);
        onDayLabelsRefresh(false);
        onSetUnderStaffDays(getScheduleId(), mReviewAndPublishViewModel.getScheduleDaysDataEntry());
    }

    /**
     * Runs from the delayed task posted in onPageSelected, re-sending the understaffed days so the
     * host shows this page's marks after a swipe.
     */
    protected void onPageSelectedAndVisible() {
        onSetUnderStaffDays(getScheduleId(), mReviewAndPublishViewModel.getScheduleDaysDataEntry());
    }

    /**
     * All four checks must pass: attached, shown, resumed, and marked visible by the pager. Pages
     * kept alive next to the current one fail the last check, which is why the forwarding methods
     * use this as their gate.
     */
    public boolean isFragmentVisible() {
        return isAdded() && isVisible() && isResumed() && getUserVisibleHint();
    }

    /**
     * When the flag is true, the host is called even if the page is not visible. onActivityResult
     * uses this after returning from the manage-labels screen, where the result may arrive before
     * the fragment is resumed and isFragmentVisible would be false.
     */
    public void onDayLabelsRefresh(boolean invokeOrNotDayLabelsCallListener) {
        if (listener != null && isFragmentVisible()) {
            listener.onDayLabelsRefresh(getStartDate(), getEndDate());
        } else if (listener != null && invokeOrNotDayLabelsCallListener) {//in case we want to invoke it no matter what and the timing is bad so we want it to invoke it "later"
            listener.onDayLabelsRefresh(getStartDate(), getEndDate());
        }
    }

    /**
     * Private, so only the data-ready handlers and onPageSelectedAndVisible reach it, and only the
     * visible page reports.
     */
    private void onSetUnderStaffDays(Long scheduleId, ScheduleDaysDataEntry scheduleDaysDataEntry) {
        if (listener != null && isFragmentVisible()) {
            listener.onSetUnderStaffDays(scheduleId, scheduleDaysDataEntry);
        }
    }

    /**
     * Falls back to BY_SHIFTS when no host is set. Otherwise it returns whatever the host's top
     * bar last recorded.
     */
    public PublicEnums.ScheduleDisplayType getTopBarLastSelectedDisplayTypeState() {
        PublicEnums.ScheduleDisplayType lastSelectedScheduleDisplayType = PublicEnums.ScheduleDisplayType.BY_SHIFTS;
        if (listener != null) {
            lastSelectedScheduleDisplayType = listener.getTopBarLastSelectedDisplayTypeState();
        }
        return lastSelectedScheduleDisplayType;
    }

    /**
     * The dates go with the call so the host can tell which week's page is asking.
     */
    public void setDisplayTypeState(PublicEnums.ScheduleDisplayType displayTypeState) {
        if (listener != null && isFragmentVisible()) {
            listener.onSetDisplayTypeState(displayTypeState, getStartDate(), getEndDate());
        }
    }

    /**
     * Same gate as setDisplayTypeState. It asks the host to switch the display type and pass it on
     * to every active page.
     */
    public void switchDisplayTypeAndInformAllActiveFragments(PublicEnums.ScheduleDisplayType displayTypeState) {
        if (listener != null && isFragmentVisible()) {
            listener.onSwitchDisplayTypeAndInformAllActiveFragments(displayTypeState, getStartDate(), getEndDate());
        }
    }

    /**
     * Not gated by visibility, so any page can ask the host to reload the requests badge.
     */
    public void reloadRequestsBadgeViewAsync() {
        if (listener != null) {
            listener.onReloadRequestsBadgeViewAsync();
        }
    }

    /**
     * This and the four setters after it share one pattern. Each passes the enabled state, a
     * bottom margin for the button's view and this page's dates to the host. Each does nothing
     * unless this page is visible, so hidden pages cannot change the shared bar.
     */
    public void setCreateScheduleEnabled(boolean isEnabled, int viewMarginBottom) {
        if (listener != null && isFragmentVisible()) {
            listener.onCreateScheduleEnabled(isEnabled, viewMarginBottom, getStartDate(), getEndDate());
        }
    }

    public void setMoreEnabled(boolean isEnabled, int viewMarginBottom) {
        if (listener != null && isFragmentVisible()) {
            listener.onMoreEnabled(isEnabled, viewMarginBottom, getStartDate(), getEndDate());
        }
    }

    public void setHelpEnabled(boolean isEnabled, int viewMarginBottom) {
        if (listener != null && isFragmentVisible()) {
            listener.onHelpEnabled(isEnabled, viewMarginBottom, getStartDate(), getEndDate());
        }
    }

    public void setAutoFillEnabled(boolean isEnabled, int viewMarginBottom) {
        if (listener != null && isFragmentVisible()) {
            listener.onAutoFillEnabled(isEnabled, viewMarginBottom, getStartDate(), getEndDate());
        }
    }

    public void setPublishEnabled(boolean isEnabled, int viewMarginBottom) {
        if (listener != null && isFragmentVisible()) {
            listener.onPublishEnabled(isEnabled, viewMarginBottom, getStartDate(), getEndDate());
        }
    }

    /**
     * Changes only the host's publish label, and only from the visible page.
     */
    public void setPublishTextChanged(String textChanged) {
        if (listener != null && isFragmentVisible()) {
            listener.onPublishTextChanged(textChanged);
        }
    }

    public void setPublishedModeEnabled(boolean isEnabled) {
        if (listener != null && isFragmentVisible()) {
            listener.onPublishedModeEnabled(isEnabled);
        }
    }

    /**
     * The local swap flag is stored first and unconditionally. Only the host notification depends
     * on visibility, so isEmployeeViewSwapModeEnabled stays accurate on hidden pages.
     */
    public void setSwapModeEnabled(boolean isEnabled, int holderItemHeight, boolean isRenderedFromScheduleEngine) {
        setEmployeeViewSwapModeEnabled(isEnabled);
        if (listener != null && isFragmentVisible()) {
            listener.onSwapModeEnabled(isEnabled, holderItemHeight, isRenderedFromScheduleEngine);
        }
    }

    /**
     * Not gated by visibility. A page that learns from the server that it has the wrong type can
     * ask the host to rebuild the pager even while it is off screen.
     */
    public void reloadFragmentStatePagerAdapter(ReloadFragment reloadFragment) {
        if (listener != null) {
            listener.onReloadFragmentStatePagerAdapter(reloadFragment);
        }
    }

    /**
     * This and the help-balloon methods below pass the anchor views to the host only from the
     * visible page, so balloons are not placed over views of a neighbouring page.
     */
    public void showHelpBalloonsInEmployeeView(View viewCopyPrevAndEmployees, View viewAddNewEmployee, View viewAddNewShift) {
        if (listener != null && isFragmentVisible()) {
            listener.onShowHelpBalloonsInEmployeeView(viewCopyPrevAndEmployees, viewAddNewEmployee, viewAddNewShift);
        }
    }

    public void showHelpBalloonsInShiftView(View viewCopyPrevAndShifts, View viewAddNewShift, View viewAddNewEmployee) {
        if (listener != null && isFragmentVisible()) {
            listener.onShowHelpBalloonsInShiftView(viewCopyPrevAndShifts, viewAddNewShift, viewAddNewEmployee);
        }
    }

    public void showBalloonAddNewShift() {
        if (listener != null && isFragmentVisible()) {
            listener.onShowBalloonAddNewShift();
        }
    }

    public void showBalloonAutoFill() {
        if (listener != null && isFragmentVisible()) {
            listener.onShowBalloonAutoFill();
        }
    }

    public void showBalloonSwitchEmployeeViewShiftView() {
        if (listener != null && isFragmentVisible()) {
            listener.onShowBalloonSwitchEmployeeViewShiftView();
        }
    }

    public void showBalloonPublish() {
        if (listener != null && isFragmentVisible()) {
            listener.onShowBalloonPublish();
        }
    }

    public void showBalloonTapToAssignEmployee(View viewEmployeeView) {
        if (listener != null && isFragmentVisible()) {
            listener.onShowBalloonTapToAssignEmployee(viewEmployeeView);
        }
    }

    /**
     * Shift taps go to the host, which handles them outside this page. They are dropped when the
     * page is hidden.
     */
    public void onShiftClickedInShiftView(ShiftViewEntry shiftViewEntry) {
        if (listener != null && isFragmentVisible()) {
            listener.onShiftClickedInShiftView(shiftViewEntry);
        }
    }

    /**
     * The host takes the screenshot from the given list.
     */
    public void captureScheduleScreenshot(RecyclerView scheduleView) {
        if (listener != null && isFragmentVisible()) {
            listener.onCaptureScheduleScreenshot(scheduleView);
        }
    }

    /**
     * Empty hook. apiCreateOrUpdateDayLabel calls it with the label the server returned.
     */
    protected void onDayLabelAdded(DayLabel dayLabel) {
    }

    /**
     * Every case rebuilds the pager through the host with this page's dates and the given bundle.
     * NONE maps to EDIT_SHIFT_REQUIREMENTS. For example, a PUBLISHED request produces a
     * ReloadFragment of type PUBLISHED for the same week. Any page type not listed does nothing.
     */
    public void changeFragmentPageTo(PublicEnums.SchedulePageType schedulePageType, Bundle bundle) {
        switch (schedulePageType) {
            case NONE://same as edit
                reloadFragmentStatePagerAdapter(new ReloadFragment(getStartDate(), getEndDate(), PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, bundle));
                break;
            case EDIT_SHIFT_REQUIREMENTS:
                reloadFragmentStatePagerAdapter(new ReloadFragment(getStartDate(), getEndDate(), PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, bundle));
                break;
            case REVIEW_AND_PUBLISH:
                reloadFragmentStatePagerAdapter(new ReloadFragment(getStartDate(), getEndDate(), PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, bundle));
                break;
            case PUBLISHED:
                reloadFragmentStatePagerAdapter(new ReloadFragment(getStartDate(), getEndDate(), PublicEnums.SchedulePageType.PUBLISHED, bundle));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled screen, are ignored for both request
        // codes.
        if (resultCode == Activity.RESULT_OK) {
            // 144: a day label was added, 146: day labels were managed
            if (requestCode == BlendConstants.BASE_SCHEDULE_FRAGMENT_ADD_UPDATE_LABEL_REQUEST_CODE) {
                if (data != null) {
                    // Missing string extras arrive as null and are passed on as they are. A
                    // missing day index becomes 0.
                    onLabelAdded(data.getStringExtra("EXTRA_ADD_DAY_LABEL_TEXT_KEY"), data.getStringExtra("EXTRA_ADD_DAY_LABEL_DATE_KEY"), data.getIntExtra("EXTRA_ADD_DAY_LABEL_DAY_KEY", 0));
                }
            } else if (requestCode == BlendConstants.BASE_SCHEDULE_FRAGMENT_MANAGE_DAY_LABELS_REQUEST_CODE) {
                onDayLabelsRefresh(true);
            }
        }
    }

    /**
     * Fetches off-duty requests for this page's week. On a network success with results it reloads
     * the week from the database using the current display type. LOADING and non-network sources
     * are ignored, and errors become a toast. The observer is bound to the fragment's lifecycle.
     */
    protected void apiGetScheduleOffDutyRequests() {
        mReviewOffDutyRequestsViewModel.apiGetOffDutyRequestsForStartEndDates(getStartDate(), getEndDate()).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case SUCCESS:
                                if (resource.data != null && resource.data.getResults() != null) {
                                    onDBDataScheduleRefresh(getScheduleId());
                                }
                                break;
                            case ERROR:
                                // Errors carry the Throwable in the response results. When there
                                // is none, null goes to checkForRetrofitError, which still
                                // produces the message shown.
                                Throwable throwable = null;
                                if (resource.data != null && resource.data.getResults() != null) {
                                    throwable = (Throwable) resource.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int errorCode, @NonNull String messageOrHtml, @NonNull RetrofitHelper.RetrofitErrorType errorType, @Nullable Throwable error, @Nullable RetrofitError retrofitError) {
                                        WidgetUtils.showToast(getContext(), messageOrHtml);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Starts the load chain for this week. LOADING shows the spinner unless showSwipeToRefresh was
     * turned off. SUCCESS checks the page type and then requests shift categories, which stop the
     * spinner when they finish. ERROR stops the spinner and shows a toast.
     */
    protected void apiGetScheduleDetails() {
        mReviewAndPublishViewModel.apiGetScheduleDetails(getStartDate(), getEndDate()).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case LOADING:
                                if (showSwipeToRefresh) {
                                    WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, true);
                                }
                                break;
                            case SUCCESS:
                                if (resource.data != null && resource.data.getResults() != null) {
                                    Schedule schedule = (Schedule) resource.data.getResults();
                                    if (schedule != null && schedule.getId() != null) {
                                        // The server status is compared with this page's type.
                                        // PUBLISHED on a non-published page asks for a PUBLISHED
                                        // page. EDITING on a published page asks for
                                        // REVIEW_AND_PUBLISH. INITIAL_SETUP on a published page
                                        // asks for EDIT_SHIFT_REQUIREMENTS. Any other pairing
                                        // keeps the current page.
                                        PublicEnums.SCHEDULE_STATUS scheduleStatus = PublicEnums.SCHEDULE_STATUS.fromId(schedule.getStatus());
                                        PublicEnums.SchedulePageType publicSchedulePageType = getSchedulePageType();
                                        if (scheduleStatus == PublicEnums.SCHEDULE_STATUS.PUBLISHED && publicSchedulePageType != PublicEnums.SchedulePageType.PUBLISHED) {
                                            changeFragmentPageTo(PublicEnums.SchedulePageType.PUBLISHED, new Bundle());
                                        } else if (scheduleStatus == PublicEnums.SCHEDULE_STATUS.EDITING && publicSchedulePageType == PublicEnums.SchedulePageType.PUBLISHED) {
                                            changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, new Bundle());
                                        } else if (scheduleStatus == PublicEnums.SCHEDULE_STATUS.INITIAL_SETUP && publicSchedulePageType == PublicEnums.SchedulePageType.PUBLISHED) {
                                            changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
                                        }
                                        // Categories are requested even after a page switch was
                                        // asked for, because the switch is only a request to the
                                        // host and this page may still be shown meanwhile.
                                        apiGetAllScheduleShiftCategories(schedule.getId());
                                    } else {
                                        // With no schedule or no id there is nothing more to load,
                                        // so the spinner stops here instead of in the categories
                                        // callback.
                                        WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);
                                    }
                                    showSwipeToRefresh = true;
                                } else {
                                    WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);
                                    showSwipeToRefresh = true;
                                }
                                break;
                            case ERROR:
                                WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);
                                Throwable throwable = null;
                                if (resource.data != null && resource.data.getResults() != null) {
                                    throwable = (Throwable) resource.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int errorCode, @NonNull String messageOrHtml, @NonNull RetrofitHelper.RetrofitErrorType errorType, @Nullable Throwable error, @Nullable RetrofitError retrofitError) {
                                        WidgetUtils.showToast(getContext(), messageOrHtml);
                                    }
                                });
                                showSwipeToRefresh = true;
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Second link of the chain. On success it stops the spinner and reads the week from the
     * database. The scheduleId argument is captured by the observer and passed on to
     * onDBDataScheduleRefresh.
     */
    protected void apiGetAllScheduleShiftCategories(Long scheduleId) {
        mScheduleShiftCategoryViewModel.apiGetAllScheduleShiftCategories(scheduleId).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case SUCCESS:
                                WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);
                                onDBDataScheduleRefresh(scheduleId);
                                showSwipeToRefresh = true;
                                break;
                            case ERROR:
                                WidgetUtils.setSwipeRefreshLayoutRefreshing(swipeRefreshLayout, false);
                                Throwable throwable = null;
                                if (resource.data != null && resource.data.getResults() != null) {
                                    throwable = (Throwable) resource.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int errorCode, @NonNull String messageOrHtml, @NonNull RetrofitHelper.RetrofitErrorType errorType, @Nullable Throwable error, @Nullable RetrofitError retrofitError) {
                                        WidgetUtils.showToast(getContext(), messageOrHtml);
                                    }
                                });
                                showSwipeToRefresh = true;
                                break;
                        }
                        break;
                }
            }
        });
    }

    protected void apiGetAllTotalAnnualLeaves() {
        // getViewLifecycleOwner throws while the fragment has no view, so the call is skipped
        // before onCreateView or after the view is destroyed.
        if (getView() == null) {
            return;
        }
        // Unlike the other loaders, this observer is bound to the view's lifecycle, so it stops
        // when the view is destroyed.
        mAnnualLeaveViewModel.apiGetAllTotalAnnualLeaves().observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case SUCCESS:
                                if (resource.data != null) {
                                    resource.data.getResults();
                                }
                                break;
                            case ERROR:
                                Throwable throwable = null;
                                if (resource.data != null && resource.data.getResults() != null) {
                                    throwable = (Throwable) resource.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int errorCode, @NonNull String messageOrHtml, @NonNull RetrofitHelper.RetrofitErrorType errorType, @Nullable Throwable error, @Nullable RetrofitError retrofitError) {
                                        WidgetUtils.showToast(getContext(), messageOrHtml);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * First step of the by-shifts chain. It reads the shift templates for this page's dates from
     * the database and hands them to dbGetScheduleShiftEntries. Only a database-sourced SUCCESS
     * with results continues the chain.
     */
    private void dbGetAllWeekShiftEntries() {
        mScheduleShiftCategoryViewModel.dbGetAllWeekShiftEntriesByScheduleStartEndDates(getStartDate(), getEndDate()).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;
                switch (resource.dataSource) {
                    case DATABASE:
                        switch (resource.status) {
                            case SUCCESS:
                                if (resource.data != null && resource.data.getResults() != null) {
                                    // The results of this query are expected to be a list of
                                    // ShiftTemplateEntry. The cast is unchecked, so a different
                                    // element type would fail only when elements are read.
                                    List<ShiftTemplateEntry> shiftTemplateEntries = (List<ShiftTemplateEntry>) resource.data.getResults();
                                    dbGetScheduleShiftEntries(shiftTemplateEntries);
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Second step of the by-shifts chain. It builds the shift rows from the templates, copies the
     * week's totals, labour cost and days entry into the ReviewAndPublishViewModel, and then
     * reports the data as ready.
     */
    private void dbGetScheduleShiftEntries(List<ShiftTemplateEntry> shiftTemplateEntries) {
        mReviewAndPublishViewModel.dbGetScheduleShiftEntries(shiftTemplateEntries, getStartDate(), getEndDate()).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;
                switch (resource.dataSource) {
                    case DATABASE:
                        switch (resource.status) {
                            case SUCCESS:
                                if (resource.data != null && resource.data.getResults() != null) {
                                    ScheduleShiftEntry scheduleShiftEntry = (ScheduleShiftEntry) resource.data.getResults();
                                    // Data that is null gives a null list, and a null list skips
                                    // the data-ready call below. The totals and the days entry are
                                    // still stored.
                                    List<WeekShiftRequirementAdapterModel> scheduleShiftEntries = scheduleShiftEntry.getData() != null ? (List<WeekShiftRequirementAdapterModel>) scheduleShiftEntry.getData() : null;
                                    List<ShiftViewEntry> shiftViewEntries = scheduleShiftEntry.getShiftViewDataList();
                                    boolean isShortOnStaff = scheduleShiftEntry.isShortOnStaff();
                                    WeekBarReviewsEntry weekBarReviewsEntry = scheduleShiftEntry.getWeekBarReviewsEntry();
                                    int firstShortOnStaffPos = scheduleShiftEntry.getFirstShortOnStaffPos();
                                    mReviewAndPublishViewModel.setScheduleTotalWorkingShifts(scheduleShiftEntry.getScheduleTotalWorkingShifts());
                                    mReviewAndPublishViewModel.setScheduleTotalWorkingHours(scheduleShiftEntry.getScheduleTotalWorkingHours());
                                    mReviewAndPublishViewModel.setScheduleLabourCost(scheduleShiftEntry.getScheduleLabourCost());
                                    mReviewAndPublishViewModel.setScheduleLabourCostPercentage(scheduleShiftEntry.getScheduleLabourCostPercentage());
                                    mReviewAndPublishViewModel.setScheduleCurrencySymbol(scheduleShiftEntry.getScheduleCurrencySymbol());
                                    ScheduleDaysDataEntry scheduleDaysDataEntry = scheduleShiftEntry.getScheduleDaysDataEntry();
                                    mReviewAndPublishViewModel.setScheduleDaysDataEntry(scheduleDaysDataEntry);
                                    // Pending requests count as none when the week bar entry is
                                    // missing.
                                    boolean hasPendingRequests = weekBarReviewsEntry != null && weekBarReviewsEntry.isHasPendingRequests();
                                    // The first short-on-staff position is stored only together
                                    // with the lists it refers to, so the position and the rows
                                    // stay consistent.
                                    if (scheduleShiftEntries != null) {
                                        mReviewAndPublishViewModel.setFirstShortOnStaffPos(firstShortOnStaffPos);
                                        onDbScheduleShiftEntriesDataReady(scheduleShiftEntries, shiftViewEntries, isShortOnStaff, hasPendingRequests, scheduleDaysDataEntry);
                                    }
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * By-teams chain. It passes the page type along with the dates, copies the same totals into
     * the view model as the shift chain, and then reports the employee rows.
     */
    private void dbGetEmployeeWeekShiftEntries() {
        mReviewAndPublishViewModel.dbGetEmployeeWeekShiftEntries(getStartDate(), getEndDate(), getSchedulePageType()).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;
                switch (resource.dataSource) {
                    case DATABASE:
                        switch (resource.status) {
                            case SUCCESS:
                                if (resource.data != null && resource.data.getResults() != null) {
                                    ScheduleEmployeeViewEntry scheduleEmployeeViewEntry = (ScheduleEmployeeViewEntry) resource.data.getResults();
                                    List<EmployeeViewEntry> employeeViewEntries = scheduleEmployeeViewEntry.getEmployeeViewEntries();
                                    boolean isShortOnStaff = scheduleEmployeeViewEntry.isShortOnStaff();
                                    WeekBarReviewsEntry weekBarReviewsEntry = scheduleEmployeeViewEntry.getWeekBarReviewsEntry();
                                    int firstPendingRequestPos = scheduleEmployeeViewEntry.getFirstPendingRequestPos();
                                    mReviewAndPublishViewModel.setScheduleTotalWorkingShifts(scheduleEmployeeViewEntry.getScheduleTotalWorkingShifts());
                                    mReviewAndPublishViewModel.setScheduleTotalWorkingHours(scheduleEmployeeViewEntry.getScheduleTotalWorkingHours());
                                    mReviewAndPublishViewModel.setScheduleLabourCost(scheduleEmployeeViewEntry.getScheduleLabourCost());
                                    mReviewAndPublishViewModel.setScheduleLabourCostPercentage(scheduleEmployeeViewEntry.getScheduleLabourCostPercentage());
                                    mReviewAndPublishViewModel.setScheduleCurrencySymbol(scheduleEmployeeViewEntry.getScheduleCurrencySymbol());
                                    ScheduleDaysDataEntry scheduleDaysDataEntry = scheduleEmployeeViewEntry.getScheduleDaysDataEntry();
                                    mReviewAndPublishViewModel.setScheduleDaysDataEntry(scheduleDaysDataEntry);
                                    boolean hasPendingRequests = weekBarReviewsEntry != null && weekBarReviewsEntry.isHasPendingRequests();
                                    // An empty or null list skips setEmployeeViewEntries and the
                                    // first pending position. The view model then keeps the
                                    // employee entries it held before, while the totals above are
                                    // already replaced.
                                    if (employeeViewEntries != null && employeeViewEntries.size() > 0) {
                                        mReviewAndPublishViewModel.setFirstPendingRequestPos(firstPendingRequestPos);
                                        onDbEmployeeWeekShiftEntriesDataReady(employeeViewEntries, isShortOnStaff, hasPendingRequests, scheduleDaysDataEntry);
                                    }
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Empty implementations of the week-bar and pager callbacks. Subclasses override the ones
     * their page uses.
     */
    @Override
    public void onScreenshot() {
    }

    @Override
    public void onExportPrintableSchedule() {
    }

    @Override
    public void onPrint() {
    }

    @Override
    public void onSortShiftsClick() {
    }

    @Override
    public void onSortEmployeesClick() {
    }

    @Override
    public void onFragmentStateVisible() {
    }

    /**
     * The date arguments are not used. After 700 ms the task checks visibility again, so a page
     * swiped past within that time sends nothing to the host.
     */
    @Override
    public void onPageSelected(String startDate, String endDate) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFragmentVisible()) {
                    onPageSelectedAndVisible();
                }
                // Clears anything still queued on this handler once the task has run.
                handler.removeCallbacksAndMessages(null);
            }
        }, 700L);
        // Hands the handler to BaseFragment.addHandler.
        addHandler(handler);
    }

    @Override
    public void onCurrentWeek() {
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onPrevious() {
    }

    /**
     * Forwarded even when the page is hidden, so exit works from any state.
     */
    @Override
    public void onExit() {
        if (listener != null) {
            listener.onExit();
        }
    }

    /**
     * Only records that help was used. Showing help is left to subclasses.
     */
    @Override
    public void onHelp() {
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SCHEDULE_HELP_CLICKED", true);
    }

    @Override
    public void onCreateSchedule() {
    }

    @Override
    public void onManageDayLabelsClick() {
        // Passes this fragment, not the activity, to the helper, together with this page's dates.
        NavigatorHelper.navigateToScheduleManageDayLabelsActivity(this, getStartDate(), getEndDate());
    }

    @Override
    public void onCopyPreviousSchedule() {

    }

    @Override
    public void onAutoFill() {
        // Only records that auto-fill was used. The fill itself is left to subclasses.
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_AUTOFILL_CLICKED", true);
    }

    @Override
    public void onPublish() {
        buttonPublishClicked = true;
    }

    @Override
    public void onPublishError() {
        buttonPublishClicked = true;
    }

    /**
     * Only stores the type. The next onDBDataScheduleRefresh uses it to pick its query.
     */
    @Override
    public void onScheduleDisplayTypeChanged(PublicEnums.ScheduleDisplayType scheduleDisplayType) {
        setScheduleDisplayType(scheduleDisplayType);
    }

    @Override
    public void onSwapModeSwapped() {
    }

    @Override
    public void onSwapModeClosed() {

    }

    @Override
    public void onReset() {

    }

    /**
     * Empty here. Receives the clicked day's index and the page type of the view that raised it.
     */
    @Override
    public void onDayClicked(String startDate, int indexOfDay, PublicEnums.SchedulePageType schedulePageType) {

    }

    @Override
    public void onRepeatingShiftsClick() {

    }

    @Override
    public void onLabelPublished() {
    }

    @Override
    public void onLabelDeleted() {
        // Shows the label_cannot_be_empty string as a toast.
        WidgetUtils.showToast(getContext(), getString(R.string.label_cannot_be_empty));
    }

    @Override
    public void onEmployeeCostAndSalesClicked(Long employeeId) {

    }

    @Override
    public void onCostSalesClick() {

    }

    @Override
    public void onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE action_type, ShiftData shiftData) {

    }

    @Override
    public void onAddLabel(String startDate, String endDate, int indexOfDay) {
        // Uses the dates and day index supplied by the caller, not this page's own range.
        NavigatorHelper.navigateToScheduleAddDayLabelActivity(BaseScheduleFragment.this, startDate, endDate, indexOfDay);
    }

    @Override
    public void onLabelAdded(String labelName, String objectDate, int objectDay) {
        // The request holds only the date and the label text. objectDay is not part of it.
        BlendReqDayLabel blendReqDayLabel = new BlendReqDayLabel(objectDate, labelName);
        apiCreateOrUpdateDayLabel(blendReqDayLabel);
    }

    /**
     * Posts the label. LOADING shows the blocking dialog, and both SUCCESS and ERROR hide it
     * before doing anything else, so the dialog does not stay open. On success the returned
     * DayLabel goes to onDayLabelAdded. Errors appear in an alert dialog instead of the toast the
     * other loaders use.
     */
    private void apiCreateOrUpdateDayLabel(BlendReqDayLabel blendReqDayLabel) {
        mReviewOffDutyRequestsViewModel.apiPostDayLabel(blendReqDayLabel).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null)
                    return;
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                if (resource.data != null && resource.data.getResults() != null) {
                                    // The results are cast to DayLabel, so the view model must
                                    // return the created label here.
                                    DayLabel dayLabel = (DayLabel) resource.data.getResults();
                                    onDayLabelAdded(dayLabel);
                                }
                                break;
                            case ERROR:
                                hideBlendDialog();
                                Throwable throwable = null;
                                if (resource.data != null && resource.data.getResults() != null) {
                                    throwable = (Throwable) resource.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int errorCode, @NonNull String messageOrHtml, @NonNull RetrofitHelper.RetrofitErrorType errorType, @Nullable Throwable error, @Nullable RetrofitError retrofitError) {
                                        showAlertDialog("Error", messageOrHtml, null);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }

    /*interface*/
    public interface OnBaseScheduleFragmentListener {
        /**
         * Lets a page start in the display type last chosen in the shared top bar.
         */
        PublicEnums.ScheduleDisplayType getTopBarLastSelectedDisplayTypeState();

        /**
         * The host applies the new display type to every active page, not just the caller.
         */
        void onSwitchDisplayTypeAndInformAllActiveFragments(PublicEnums.ScheduleDisplayType scheduleDisplayType, String startDate, String endDate);

        /**
         * Dates identify which week's page set the display type.
         */
        void onSetDisplayTypeState(PublicEnums.ScheduleDisplayType scheduleDisplayType, String startDate, String endDate);

        void onReloadRequestsBadgeViewAsync();

        /**
         * The five button callbacks carry the enabled state, the margin for the button's view and
         * the calling page's dates.
         */
        void onCreateScheduleEnabled(boolean isEnabled, int viewMarginBottom, String startDate, String endDate);

        void onMoreEnabled(boolean isEnabled, int viewMarginBottom, String startDate, String endDate);

        void onHelpEnabled(boolean isEnabled, int viewMarginBottom, String startDate, String endDate);

        void onAutoFillEnabled(boolean isEnabled, int viewMarginBottom, String startDate, String endDate);

        void onPublishEnabled(boolean isEnabled, int viewMarginBottom, String startDate, String endDate);

        void onPublishTextChanged(String textChanged);

        void onPublishedModeEnabled(boolean isEnabled);

        /**
         * holderItemHeight and the render flag come straight from setSwapModeEnabled.
         */
        void onSwapModeEnabled(boolean isEnabled, int holderItemHeight, boolean isRenderedFromScheduleEngine);

        /**
         * The host rebuilds the pager to show the page type in the ReloadFragment for its dates.
         */
        void onReloadFragmentStatePagerAdapter(ReloadFragment reloadFragment);

        void onShowHelpBalloonsInEmployeeView(View viewCopyPrevAndEmployees, View viewAddNewEmployee, View viewAddNewShift);

        void onShowHelpBalloonsInShiftView(View viewCopyPrevAndShifts, View viewAddNewShift, View viewAddNewEmployee);

        void onShowBalloonAddNewShift();

        void onShowBalloonAutoFill();

        void onShowBalloonSwitchEmployeeViewShiftView();

        void onShowBalloonPublish();

        void onShowBalloonTapToAssignEmployee(View viewEmployeeView);

        void onShiftClickedInShiftView(ShiftViewEntry shiftViewEntry);

        void onCaptureScheduleScreenshot(RecyclerView scheduleView);

        /**
         * Called either from the visible page or from any page when the caller forces it, as after
         * managing day labels.
         */
        void onDayLabelsRefresh(String startDate, String endDate);

        /**
         * Receives the schedule id from getScheduleId and the days entry cached in the
         * ReviewAndPublishViewModel.
         */
        void onSetUnderStaffDays(Long scheduleId, ScheduleDaysDataEntry scheduleDaysDataEntry);

        /**
         * Called through onExit without a visibility check.
         */
        void onExit();
    }
}
