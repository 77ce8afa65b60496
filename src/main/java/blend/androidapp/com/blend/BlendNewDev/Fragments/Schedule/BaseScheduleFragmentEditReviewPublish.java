/*
 * Drives the weekly schedule screen for editing, reviewing and publishing a schedule. One
 * RecyclerView shows either a by-shift grid or a by-employee grid, and switching display type
 * swaps its adapter, layout manager and spacing decoration. Taps on grid cells either open other
 * screens or fill the bottom day-shift chooser owned by ScheduleActivity. Results come back
 * through request codes in onActivityResult or through the registered launchers, and the chooser's
 * listener turns choices into assign, unassign, swap and duty-request calls. Most Retrofit calls
 * are observed the same way: LOADING shows the blocking dialog, SUCCESS hides it and reloads local
 * data through onDBDataScheduleRefresh, and ERROR shows a toast. Swap selections, first-error
 * positions and publish state live in the inherited view models, while the hasToScrollToFirstError
 * flag is used up by the next data-ready callback.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamArrangeActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleArrangeShiftActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.SubscriptionsUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleEmployeeViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleShiftViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BlendDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.PublishScheduleDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleDaysView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleShiftChooserView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnAssignByManagerListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnVolleyAPIListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqAssignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCheckOverlapDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqEmployeeShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqSwapEmployeeView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqUnassignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqExportPrintableScheduleReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqExportScheduleReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftRequirements;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ChooserDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.StatsHeaderViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.TotalDayProjectedSalesViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.BlendNewDev.Objects.SwapEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.EmployeeViewGridSpanDecoration;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.ShiftViewGridSpanDecoration;
import blend.androidapp.com.blend.BlendNewDev.RecyclerSmoothScrollers.CenterSmoothScroller;
import blend.androidapp.com.blend.BlendNewDev.RecyclerSpanSizeLookup.EmployeeViewGridSpanSizeLookup;
import blend.androidapp.com.blend.BlendNewDev.RecyclerSpanSizeLookup.ShiftViewGridSpanSizeLookup;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.models.DayShiftRequirementAdapterModel;
import blend.androidapp.com.blend.manage_schedules.models.WeekShiftRequirementAdapterModel;
import blend.androidapp.com.blend.shifts.activities.ScheduleTemplateActivity;

import com.android.volley.VolleyError;

import java.util.List;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.DayLabel;
import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONObject;

/**
 * Implements pull-to-refresh and both adapter listener interfaces, so grid cells report taps and
 * long-presses back here. Week dates, view models, dialogs and the api helpers for details,
 * requests and leave come from the inherited base fragment.
 */
public class BaseScheduleFragmentEditReviewPublish extends BaseScheduleFragment implements SwipeRefreshLayout.OnRefreshListener,
        ScheduleShiftViewAdapter.OnDayOfShiftListener, ScheduleEmployeeViewAdapter.OnScheduleEmployeeViewAdapterListener {

    /**
     * Also returned by getPageClassName, so this literal string is the page name the base class
     * receives.
     */
    public final String TAG = "BaseScheduleFragmentEditReviewPublish";

    /**
     * Argument key read in onCreate. switchToDisplayTypeAndScrollToFirstError puts true under it
     * when it recreates the page, so the new instance scrolls to the first problem cell once its
     * data arrives. The key string differs from the constant name, so use the constant rather than
     * retyping the value.
     */
    public static final String EXTRA_SCROLL_TO_FIRST_ERROR = "EXTRA_SCROLL_TO_FIRST_ERROR_KEY";

    /**
     * Stored as false in the employee adapter's extras map right after that adapter is created in
     * onViewCreated.
     */
    public static final String ADAPTER_EXTRAS_EMPLOYEE_VIEW_HAS_STARTED_FINDING_BEST_FONT_SIZE = "hasStartedFindingBestFontSize";

    /**
     * One-shot flag, set from arguments or by onPublishError just before switching display type.
     * The next onDbScheduleShiftEntriesDataReady or onDbEmployeeWeekShiftEntriesDataReady scrolls
     * to the first error and clears it. Scrolling waits for that callback because positions only
     * match after the new adapter has been filled.
     */
    private boolean hasToScrollToFirstError = false;

    /**
     * Mirrors the last value given to setPublishButtonEnabled while the page was visible. The
     * delayed balloon check reads it three seconds later, so disabling the button within that
     * window suppresses the publish balloon.
     */
    private boolean isPublishButtonEnabled = false;

    /**
     * Both grid managers are built in onViewCreated with the screen width in pixels as their span
     * count. A cell's span size from the lookup is therefore in effect its width in pixels; on a
     * 1080 px screen a full-width row takes 1080 spans.
     */
    private GridLayoutManager shiftViewGridLayoutManager;
    private GridLayoutManager employeeViewGridLayoutManager;
    private ShiftViewGridSpanDecoration shiftViewGridSpanDecoration;
    private EmployeeViewGridSpanDecoration employeeViewGridSpanDecoration;
    /**
     * The chooser belongs to ScheduleActivity and not to this fragment. It is fetched in
     * onViewCreated and again in onActivityCreated, and stays null until then. Most paths that use
     * it assume the page is attached to that activity.
     */
    private ScheduleShiftChooserView fragmentDayShiftChooser;
    /**
     * A single CenterSmoothScroller reused by every smoothScrollInCenter call. Its top offset is
     * the 60 dp value converted in onViewCreated.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    /**
     * The framework recreates fragments through this no-argument constructor, so any per-instance
     * setup must travel in the arguments bundle read in onCreate.
     */
    public BaseScheduleFragmentEditReviewPublish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them, or without the key, the page opens without jumping
        // to a first error.
        if(getArguments() != null) {
            hasToScrollToFirstError = getArguments().getBoolean(EXTRA_SCROLL_TO_FIRST_ERROR, false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views and the refresh listener come first because the span-size lookups and the
        // smooth scroller built below all take recyclerView.
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Both adapters are created once per view. setAdapterByDisplayType only chooses which one
        // is attached, and the data-ready callbacks keep refreshing each adapter separately.
        shiftViewAdapter = new ScheduleShiftViewAdapter(this.getContext(), shiftViewClickListener, scheduleShiftViewAdapterListener,
                getStartDate(), getEndDate());
        employeeViewAdapter = new ScheduleEmployeeViewAdapter(this.getActivity(), this.getContext(), employeeViewClickListener, this);
        employeeViewAdapter.setExtrasMapKeyValuePair(ADAPTER_EXTRAS_EMPLOYEE_VIEW_HAS_STARTED_FINDING_BEST_FONT_SIZE, false);
        // A span count equal to the screen width in pixels lets ShiftViewGridSpanSizeLookup, and
        // its employee counterpart below, size cells by pixel width instead of by column count.
        shiftViewGridLayoutManager = new GridLayoutManager(getContext(),
                AppUtils.getScreenWidthInPixels(getContext()), RecyclerView.VERTICAL, false);
        shiftViewGridLayoutManager.setSpanSizeLookup(new ShiftViewGridSpanSizeLookup(getContext(),
                recyclerView, AppUtils.getScreenWidthInPixels(getContext())));
        employeeViewGridLayoutManager = new GridLayoutManager(getContext(),
                AppUtils.getScreenWidthInPixels(getContext()), RecyclerView.VERTICAL, false);
        employeeViewGridLayoutManager.setSpanSizeLookup(new EmployeeViewGridSpanSizeLookup(getContext(),
                recyclerView, AppUtils.getScreenWidthInPixels(getContext())));
        // 60 dp in pixels is the centre scroller's top margin; at a display density of 3 that is
        // 180 px.
        int layoutTopMarginPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Shared 4 dp spacing for both decorations, 12 px at density 3.
        int spacingInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        shiftViewGridSpanDecoration = new ShiftViewGridSpanDecoration(getContext(), spacingInPixel);
        employeeViewGridSpanDecoration = new EmployeeViewGridSpanDecoration(getContext(), spacingInPixel);
        smoothScroller = new CenterSmoothScroller(recyclerView.getContext(), layoutTopMarginPixels);
        // When the static ScheduleDaysView switch is on, the top bar's remembered display type is
        // restored; otherwise the page always starts by shifts. The top-bar state and the attached
        // adapter are chosen from the same condition so they agree on first show.
        setScheduleDisplayType(ScheduleDaysView.isDisplayTypeLastSelectedEnabled ? getTopBarLastSelectedDisplayTypeState() : PublicEnums.ScheduleDisplayType.BY_SHIFTS);
        setAdapterByDisplayType(ScheduleDaysView.isDisplayTypeLastSelectedEnabled ? getScheduleDisplayType() :
                PublicEnums.ScheduleDisplayType.BY_SHIFTS);
        // The cast assumes the host activity is ScheduleActivity; any other host throws
        // ClassCastException here.
        if(getActivity() != null) {
            fragmentDayShiftChooser = ( (ScheduleActivity) getActivity() ).getScheduleShiftChooserView();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches the chooser again once the activity has finished its own creation, so the field
        // holds the activity's current chooser view.
        if(getActivity() != null) {
            fragmentDayShiftChooser = ( (ScheduleActivity) getActivity() ).getScheduleShiftChooserView();
        }
    }

    /**
     * Removes every item decoration first because each mode adds its own; switching back and forth
     * without this would stack spacing decorations. Each branch also stores a preference flag
     * recording that its view has been shown. Any other display type leaves the list with no
     * decoration and its previous adapter.
     */
    private void setAdapterByDisplayType(PublicEnums.ScheduleDisplayType scheduleDisplayType) {
        WidgetUtils.removeAllItemDecorators(recyclerView);
        switch(scheduleDisplayType) {
            case BY_SHIFTS:
                recyclerView.setLayoutManager(shiftViewGridLayoutManager);
                recyclerView.setAdapter(shiftViewAdapter);
                recyclerView.addItemDecoration(shiftViewGridSpanDecoration);
                PrefsUtilities.instance().saveBooleanToPrefs("KEY_SEEN_SHIFT_VIEW", true);
                break;
            case BY_TEAMS:
                recyclerView.setLayoutManager(employeeViewGridLayoutManager);
                recyclerView.setAdapter(employeeViewAdapter);
                recyclerView.addItemDecoration(employeeViewGridSpanDecoration);
                PrefsUtilities.instance().saveBooleanToPrefs("KEY_SEEN_EMPLOYEE_VIEW", true);
                break;
        }
    }

    @Override
    protected void onPageSelectedAndVisible() {
        super.onPageSelectedAndVisible();
    }

    @Override
    protected String getPageClassName() {
        return TAG;
    }

    /**
     * Pull-to-refresh entry point, also reused by several activity results and launchers when a
     * change made elsewhere may have altered server data. It fetches schedule details, off-duty
     * requests and annual leave totals.
     */
    @Override
    public void onRefresh() {
        apiGetScheduleDetails();
        apiGetScheduleOffDutyRequests();
        apiGetAllTotalAnnualLeaves();
    }

    @Override
    public void onFragmentStateVisible() {
        super.onFragmentStateVisible();
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    /**
     * This and the other top-bar callbacks let the base class handle the event first and then run
     * this page's own action. Callbacks that only call super add nothing on this page.
     */
    @Override
    public void onHelp() {
        super.onHelp();
        help();
    }

    @Override
    public void onRepeatingShiftsClick() {
        super.onRepeatingShiftsClick();
        repeatingShiftsClick();
    }

    @Override
    public void onSortShiftsClick() {
        super.onSortShiftsClick();
        sortShiftsClick();
    }

    @Override
    public void onSortEmployeesClick() {
        super.onSortEmployeesClick();
        sortEmployeesClick();
    }

    @Override
    public void onCopyPreviousSchedule() {
        super.onCopyPreviousSchedule();
        copyPreviousSchedule();
    }

    @Override
    public void onManageDayLabelsClick() {
        super.onManageDayLabelsClick();
    }

    @Override
    public void onCostSalesClick() {
        super.onCostSalesClick();
        costSalesClick();
    }

    @Override
    public void onPrint() {
        super.onPrint();
        print();
    }

    @Override
    public void onExportPrintableSchedule() {
        super.onExportPrintableSchedule();
        exportPrintableSchedule();
    }

    @Override
    public void onScreenshot() {
        super.onScreenshot();
        screenshot();
    }

    /**
     * Reset only asks for confirmation here; the server call runs from the dialog's positive
     * button in confirmResetAction.
     */
    @Override
    public void onReset() {
        super.onReset();
        confirmResetAction();
    }

    /**
     * Auto-fill starts the server-side generation at once, with no confirmation dialog.
     */
    @Override
    public void onAutoFill() {
        super.onAutoFill();
        apiAutoGenerateSchedule();
    }

    /**
     * Publishing passes subscription checks and a summary dialog in confirmPublishAction before
     * any request is sent.
     */
    @Override
    public void onPublish() {
        super.onPublish();
        confirmPublishAction();
    }

    /**
     * Explains why publishing is blocked and takes the user to the first offending cell. Pending
     * requests come before short staffing. Pending requests are located in the by-employee grid
     * and short-staffed shifts in the by-shift grid. When the other grid is showing, the flag is
     * set and the display type switched, so the scroll waits for the matching data-ready callback
     * instead of targeting the wrong adapter.
     */
    @Override
    public void onPublishError() {
        super.onPublishError();
        // Read first but used only when no pending requests exist.
        boolean hasAnInvalidEmployeeShift = mReviewAndPublishViewModel.isShortOnStaff();
        if(mReviewAndPublishViewModel.isHasPendingRequests()) {
            if(getContext() != null) {
                WidgetUtils.showToast(getContext(), getContext().getString(R.string.ios_respond_to_all_pending_requests), Gravity.CENTER, Toast.LENGTH_LONG);
            }
            // -1 means no pending-request position is known; the scroll below is skipped in that
            // case.
            int pos = mReviewAndPublishViewModel.getFirstPendingRequestPos();
            switch(getScheduleDisplayType()) {
                case BY_SHIFTS:
                    hasToScrollToFirstError = true;
                    switchDisplayTypeAndInformAllActiveFragments(PublicEnums.ScheduleDisplayType.BY_TEAMS);
                    break;
                case BY_TEAMS:
                    if(pos != -1) {
                        employeeViewGridLayoutManager.scrollToPositionWithOffset(pos, 0);
                    }
                    break;
            }
        }
        else if(hasAnInvalidEmployeeShift) {
            if(getContext() != null) {
                WidgetUtils.showToast(getContext(), getContext().getString(R.string.publish_disabled_error), Gravity.CENTER, Toast.LENGTH_LONG);
            }
            int pos = mReviewAndPublishViewModel.getFirstShortOnStaffPos();
            switch(getScheduleDisplayType()) {
                case BY_SHIFTS:
                    // Red short-on-staff cells are switched on only on the edit-requirements page;
                    // on other pages this call leaves the adapter's highlighting unchanged.
                    if(schedulePageType == PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS) {
                        shiftViewAdapter.setShowRedShortOnStaffCells(true);
                        shiftViewAdapter.notifyDataSetChanged();
                    }
                    // Same -1 rule: without a known short-on-staff position the grid stays where
                    // it is.
                    if(pos != -1) {
                        shiftViewGridLayoutManager.scrollToPositionWithOffset(pos, 0);
                    }
                    break;
                case BY_TEAMS:
                    hasToScrollToFirstError = true;
                    switchDisplayTypeAndInformAllActiveFragments(PublicEnums.ScheduleDisplayType.BY_SHIFTS);
                    break;
            }
        }
    }

    /**
     * Resets all swap state together: the top bar, the employee-view swap highlights, the view
     * model's swipe flag, the shift adapter's swap mode and swipe mode. It runs on display-type
     * changes, when the page becomes visible and after a completed swap, so no half-made selection
     * survives a view switch.
     */
    @Override
    public void onSwapModeClosed() {
        super.onSwapModeClosed();
        setSwapModeEnabled(false, 0, true);
        clearSwapList();
        // This clears the swipe flag, which is why onSecondSwapShiftClick reads it before calling
        // this method.
        mReviewAndPublishViewModel.setSwipeEnabled(false);
        shiftViewAdapter.setSwapModeEnabled(false);
        initEnableOrDisableSwipeProcess(false);
    }

    @Override
    public void onSwapModeSwapped() {
        super.onSwapModeSwapped();
        onSwapped();
    }

    /**
     * Maps each shift action to a render mode of the manage-repeating-shift screen. All four cases
     * use manageRepeatingShiftActivityResultLauncher, so the same result handling applies whether
     * a shift was created or edited. Any other action type opens nothing.
     */
    @Override
    public void onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE type, ShiftData shiftData) {
        super.onScheduleManageShift(type, shiftData);
        switch(type) {
            case ADD_REPEATING_SHIFT:
                // Onboarding flag set only for the add-repeating-shift action.
                PrefsUtilities.instance().saveBooleanToPrefs("KEY_ADD_NEW_SHIFT_SHIFT_VIEW_CLICKED", true);
                NavigatorHelper.navigateToManageRepeatingShiftActivity(manageRepeatingShiftActivityResultLauncher, getActivity(),
                        ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_REPEATING_SCHEDULE, shiftData, getStartDate(), getEndDate(), false, false);
                break;
            case ADD_TEMPORARY_SHIFT:
                NavigatorHelper.navigateToManageRepeatingShiftActivity(manageRepeatingShiftActivityResultLauncher, getActivity(),
                        ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPORARY_SCHEDULE, shiftData, getStartDate(), getEndDate(), false, false);
                break;
            case EDIT_REPEATING_SHIFT:
                NavigatorHelper.navigateToManageRepeatingShiftActivity(manageRepeatingShiftActivityResultLauncher, getActivity(),
                        ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE, shiftData, getStartDate(), getEndDate(), false, false);
                break;
            case EDIT_TEMPORARY_SHIFT:
                NavigatorHelper.navigateToManageRepeatingShiftActivity(manageRepeatingShiftActivityResultLauncher, getActivity(),
                        ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPORARY_SCHEDULE, shiftData, getStartDate(), getEndDate(), false, false);
                break;
        }
    }

    @Override
    public void onEmployeeCostAndSalesClicked(Long userId) {
        super.onEmployeeCostAndSalesClicked(userId);
        NavigatorHelper.navigateToLabourCostsActivity(labourCostsActivityResultLauncher, getActivity(), userId);
    }

    @Override
    public void onAddLabel(String text, String colorHexCode, int count) {
        super.onAddLabel(text, colorHexCode, count);
    }

    /**
     * Order matters: swap mode is closed first so cells picked in the old view lose their
     * highlight. The adapter is then switched and local data reloaded so the newly attached grid
     * fills.
     */
    @Override
    public void onScheduleDisplayTypeChanged(PublicEnums.ScheduleDisplayType scheduleDisplayType) {
        super.onScheduleDisplayTypeChanged(scheduleDisplayType);
        onSwapModeClosed();
        setAdapterByDisplayType(scheduleDisplayType);
        onDBDataScheduleRefresh(null);
    }

    @Override
    public void onDayClicked(String dayDate, int dayOfWeek, PublicEnums.SchedulePageType schedulePageType) {
        super.onDayClicked(dayDate, dayOfWeek, schedulePageType);
        NavigatorHelper.navigateToScheduleDailyViewActivity(this, dayDate);
    }

    /**
     * A tap on a shift's day cell asks for employee selection step two. onShiftViewDayShiftClicked
     * first diverts shifts with no start or end time to the times editor.
     */
    @Override
    public void onDayOfShiftClick(long shiftId, ShiftViewEntry shiftViewEntry) {
        onShiftViewDayShiftClicked(shiftId, shiftViewEntry, true);
    }

    /**
     * First half of a shift-view swap. The view model stores shift one and its employees, the
     * adapter highlights that shift, and swipe mode plus the swap top bar with one selection are
     * turned on.
     */
    @Override
    public void onLongDayOfShiftClick(long shiftId, List<DayShiftRequirementAdapterModel.NameColor> namesColors) {
        mReviewAndPublishViewModel.onLongDayOfShiftClick(shiftId, namesColors);
        shiftViewAdapter.setShiftOneSwapModeSelected(shiftId);
        initEnableOrDisableSwipeProcess(true);
        setSwapModeEnabled(true, 1, false);
    }

    /**
     * Second half of a shift-view swap. The view model records the second shift, and the swipe
     * flag is read before onSwapModeClosed resets it.
     */
    @Override
    public void onSecondSwapShiftClick(long shiftId, List<DayShiftRequirementAdapterModel.NameColor> namesColors) {
        mReviewAndPublishViewModel.onSecondSwapShiftClick(shiftId, namesColors);
        // Captured now because onSwapModeClosed on the next line sets the swipe flag to false.
        boolean isSwipeEnabled = mReviewAndPublishViewModel.isSwipeEnabled();
        onSwapModeClosed();
        // -1 means no first shift was stored, so no selection screen opens; swap mode is still
        // closed.
        if(mReviewAndPublishViewModel.getShiftIdOne() != -1L) {
            NavigatorHelper.navigateToSwapSelectionActivity(this, mReviewAndPublishViewModel.getShiftIdOne(), shiftId,
                    isSwipeEnabled, mReviewAndPublishViewModel.getUsersOne1(),
                    mReviewAndPublishViewModel.getUsersOne(), mReviewAndPublishViewModel.getUsersTwo());
        }
    }

    @Override
    protected void onDayLabelAdded(DayLabel dayLabel) {
        super.onDayLabelAdded(dayLabel);
        onDayLabelsRefresh(false);
    }

    /**
     * When the page becomes visible again, the top bar is synced to this page's display type and
     * leftover swap state is dropped.
     */
    @Override
    protected void onUserVisibilityHintVisible() {
        super.onUserVisibilityHintVisible();
        setDisplayViewType(getScheduleDisplayType());
        onSwapModeClosed();
    }

    /**
     * Fills the shift adapter, then runs the one-shot follow-ups: the first-error scroll, the
     * add-shift balloon when no shift rows exist, and the tap-to-assign balloon while no manual
     * assignment has been counted.
     */
    @Override
    protected void onDbScheduleShiftEntriesDataReady(List<WeekShiftRequirementAdapterModel> weekShiftRequirementAdapterModelList,
                                                     List<ShiftViewEntry> shiftViewEntryList,
                                                     boolean withAnimation, boolean smoothScroll, ScheduleDaysDataEntry scheduleDaysDataEntry) {
        super.onDbScheduleShiftEntriesDataReady(weekShiftRequirementAdapterModelList, shiftViewEntryList, withAnimation, smoothScroll, scheduleDaysDataEntry);
        shiftViewAdapter.refresh(shiftViewEntryList, scheduleDaysDataEntry, getStartDate(), getEndDate());
        // The refresh above must come first so the short-on-staff position points at an item
        // already in the adapter. The flag is cleared even when the position is -1.
        if(hasToScrollToFirstError) {
            int pos = mReviewAndPublishViewModel.getFirstShortOnStaffPos();
            if(pos != -1) {
                shiftViewGridLayoutManager.scrollToPositionWithOffset(pos, 0);
            }
            hasToScrollToFirstError = false;
        }
        // Exactly one SHIFTS_NOT_FOUND entry means no real shift rows were produced; any list with
        // real shifts never triggers this balloon.
        if(shiftViewEntryList != null && shiftViewEntryList.size() == 1 &&
                shiftViewEntryList.get(0).getShiftViewType() == ShiftViewEntry.ShiftViewType.SHIFTS_NOT_FOUND) {
            showBalloonAddNewShift();
        }
        // This counter is increased by onManualAssignAdded. While it is still 0, every non-empty
        // refresh tries the tap-to-assign balloon.
        int autoAssignments = PrefsUtilities.instance().getIntegerFromPrefs("KEY_MANUAL_ASSIGNMENTS_NUMBER");
        if(shiftViewEntryList != null && shiftViewEntryList.size() > 0 && autoAssignments == 0) {
            showHelpBalloonForTapToAssignEmployeeInShiftView();
        }
    }

    /**
     * Same pattern for the employee grid. The one-shot scroll targets the first pending request
     * rather than a short-on-staff cell.
     */
    @Override
    protected void onDbEmployeeWeekShiftEntriesDataReady(List<EmployeeViewEntry> employeeViewEntryList,
                                                         boolean withAnimation, boolean smoothScroll, ScheduleDaysDataEntry scheduleDaysDataEntry) {
        super.onDbEmployeeWeekShiftEntriesDataReady(employeeViewEntryList, withAnimation, smoothScroll, scheduleDaysDataEntry);
        employeeViewAdapter.refresh(employeeViewEntryList);
        // Runs after refresh so the pending-request position indexes the new items; the flag is
        // cleared whether or not a position was found.
        if(hasToScrollToFirstError) {
            int pos = mReviewAndPublishViewModel.getFirstPendingRequestPos();
            if(pos != -1) {
                employeeViewGridLayoutManager.scrollToPositionWithOffset(pos, 0);
            }
            hasToScrollToFirstError = false;
        }
    }

    /**
     * Keeps the shift adapter's swipe mode in step whenever the base class toggles swipe.
     */
    @Override
    protected void initEnableOrDisableSwipeProcess(boolean enabled) {
        super.initEnableOrDisableSwipeProcess(enabled);
        shiftViewAdapter.setEnableDisableSwipeMode(enabled);
    }

    @Override
    protected void setBarButtonsUIMode() {
        super.setBarButtonsUIMode();
    }

    /**
     * Handles screens started with request codes through NavigatorHelper. Any result other than
     * RESULT_OK is ignored entirely, so a cancelled screen changes nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                // After employees were picked for a shift, the manual assignment is counted and
                // local data reloaded. When back_for_swap came back with a day shift id, that
                // shift becomes swap shift one and swipe mode reopens so the user can choose the
                // second shift.
                case BlendConstants.BASE_SCHEDULE_FRAGMENT_REQUIREMENTS_STEP_TWO_REQUEST_CODE:
                    onManualAssignAdded();
                    onDBDataScheduleRefresh(null);
                    boolean isBackForSwap = data != null && data.getBooleanExtra("back_for_swap", false);
                    // Set even when no intent came back, so a plain return also clears an earlier
                    // swipe flag.
                    mReviewAndPublishViewModel.setSwipeEnabled(isBackForSwap);
                    // A missing id (-1) leaves swap mode off even though back_for_swap was true.
                    if(data != null && isBackForSwap) {
                        long dayShiftForSwap = data.getLongExtra("day_shift_for_swap", -1L);
                        if(dayShiftForSwap != -1L) {
                            mReviewAndPublishViewModel.setShiftIdOne(dayShiftForSwap);
                            shiftViewAdapter.setShiftOneSwapModeSelected(mReviewAndPublishViewModel.getShiftIdOne());
                            mReviewAndPublishViewModel.loadUserForSpecificDayShift(dayShiftForSwap, isBackForSwap);
                            initEnableOrDisableSwipeProcess(isBackForSwap);
                        }
                    }
                    reloadRequestsBadgeViewAsync();
                    break;
                case BlendConstants.BASE_SCHEDULE_FRAGMENT_REQUIREMENTS_STEP_ONE_REQUEST_CODE:
                    onManualAssignAdded();
                    break;
                case BlendConstants.BASE_SCHEDULE_FRAGMENT_SWAP_REQUEST_CODE:
                    onDBDataScheduleRefresh(null);
                    mReviewAndPublishViewModel.setSwipeEnabled(false);
                    initEnableOrDisableSwipeProcess(false);
                    break;
                // Reached from the published-message screen. The page switches to the published
                // page only if the view model does not already report the schedule as published.
                case BlendConstants.BASE_SCHEDULE_FRAGMENT_PUBLISHED_SCHEDULE_MESSAGE_REQUEST_CODE:
                    if(!mReviewAndPublishViewModel.isAlreadyPublished()) {
                        Bundle args = new Bundle();
                        args.putBoolean("EXTRA_IS_FROM_REVIEW_AND_PUBLISH_KEY", true);
                        changeFragmentPageTo(PublicEnums.SchedulePageType.PUBLISHED, args);
                    }
                    break;
                // The confirm screen returns the old entry, employee, new shift and duty request
                // ids with -1 defaults. An old entry id of -1 makes
                // apiAssignEmployeeToDayShiftEntry build a new-assignment request.
                case BlendConstants.BASE_SCHEDULE_FRAGMENT_CONFIRM_REJECTION_OF_APPROVED_DAY_OFF_REQUEST_CODE:
                    Long old_entry_id = data.getLongExtra("EXTRA_OLD_ENTRY_ID_KEY", -1L);
                    Long user_id = data.getLongExtra("EXTRA_EMPLOYEE_ID_KEY", -1L);
                    Long new_shift_id = data.getLongExtra("EXTRA_NEW_SHIFT_ID_KEY", -1L);
                    Long duty_request_id = data.getLongExtra("EXTRA_DUTY_REQUEST_BACKEND_ID_KEY", -1L);
                    apiAssignEmployeeToDayShiftEntry(old_entry_id, user_id, new_shift_id, duty_request_id);
                    break;
                case BlendConstants.BASE_SCHEDULE_FRAGMENT_COPY_SCHEDULE_WEEK_REQUEST_CODE:
                    onRefresh();
                    break;
                case BlendConstants.BASE_SCHEDULE_FRAGMENT_EDIT_PROJECTED_SALES_REQUEST_CODE:
                    onDBDataScheduleRefresh(null);
                    break;
                // showSwipeToRefresh is turned off before onRefresh runs; the badge reload picks
                // up requests changed in the daily view.
                case BlendConstants.BASE_SCHEDULE_FRAGMENT_DAILY_VIEW_REQUEST_CODE:
                    showSwipeToRefresh = false;
                    onRefresh();
                    reloadRequestsBadgeViewAsync();
                    break;
                // Reads a work-request type, NONE when absent, reloads local data, closes the
                // chooser and updates the requests badge. Annual leave results also refetch from
                // the server and refresh leave totals. The subscription popup check runs for every
                // result in this branch.
                case 117:
                    int requestTypeId = data.getIntExtra("EXTRA_REQUEST_TYPE_KEY", PublicEnums.WORK_REQUESTS_TYPES.NONE.getId());
                    PublicEnums.WORK_REQUESTS_TYPES requestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(requestTypeId);
                    onDBDataScheduleRefresh(null);
                    closeDayShiftChooser();
                    reloadRequestsBadgeViewAsync();
                    if(requestType == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
                        onRefresh();
                        apiGetAllTotalAnnualLeaves();
                    }
                    SubscriptionsUtil.checkAndShowSubscriptionPopup(getActivity());
                    break;
                // Returns from the employee profile editor opened by the annual-leave dialog in
                // the chooser listener, so only the chooser's annual-leave cell is redrawn.
                case BlendConstants.UPDATE_EMPLOYEE_VACATION_DAYS_REQUEST_CODE:
                    fragmentDayShiftChooser.updateAnnualLeaveChooserCell();
                    break;
            }
        }
    }

    /**
     * Adds one to the stored manual-assignment counter and uses the new value for two prompts. The
     * auto-fill balloon appears only at exactly the second assignment, and only if auto-fill was
     * never clicked and the balloon never shown. The subscription popup check runs on every fifth
     * assignment: 5, 10, 15 and so on.
     */
    private void onManualAssignAdded() {
        int autoAssignments = PrefsUtilities.instance().getIntegerFromPrefs("KEY_MANUAL_ASSIGNMENTS_NUMBER") + 1;
        PrefsUtilities.instance().saveIntegerToPrefs("KEY_MANUAL_ASSIGNMENTS_NUMBER", autoAssignments);
        boolean hasClickedAutoFill = PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_AUTOFILL_CLICKED");
        boolean hasShownBalloonForAutoFill = PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SHOWN_BALLOON_AUTOFILL");
        // For example, a counter going from 1 to 2 with neither flag set schedules the balloon;
        // going from 2 to 3 never does.
        if(!hasShownBalloonForAutoFill && !hasClickedAutoFill && autoAssignments == 2) {
            // Posted 200 ms later on the main looper. The shown flag is saved only when the
            // runnable runs, so the balloon stays due if the post never executes.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBalloonAutoFill();
                    PrefsUtilities.instance().saveBooleanToPrefs("KEY_SHOWN_BALLOON_AUTOFILL", true);
                }
            }, 200L);
        }
        // For example, 10 % 5 == 0 triggers the check and 11 does not.
        if(autoAssignments > 0 && autoAssignments%5 == 0) {
            SubscriptionsUtil.checkAndShowSubscriptionPopup(getActivity());
        }
    }

    /**
     * Waits three seconds, then shows the publish balloon at most once per stored preference, and
     * only if the publish button is still enabled at that moment.
     */
    private void checkAndShowBalloonForPublishButton() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable fires, not when it was posted, so a later disable cancels
                // the balloon in effect.
                if(isPublishButtonEnabled) {
                    boolean isBalloonPublishShown = PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SHOWN_BALLOON_PUBLISH_BUTTON");
                    if(!isBalloonPublishShown) {
                        // A zero delay still queues the balloon behind messages already waiting on
                        // the main thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showBalloonPublish();
                                PrefsUtilities.instance().saveBooleanToPrefs("KEY_SHOWN_BALLOON_PUBLISH_BUTTON", true);
                            }
                        }, 0L);
                    }
                }
            }
        }, 3000L);
    }

    private void disableSwipeProcess() {
        initEnableOrDisableSwipeProcess(false);
    }

    /**
     * Works with whichever manager is attached. GridLayoutManager is checked first because it
     * extends LinearLayoutManager.
     */
    protected int getLastCompletelyVisibleItemPosition() {
        int lastVisibleItemPosition = 0;
        // findLastCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no item
        // is fully visible.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItemPosition = ( (GridLayoutManager) recyclerView.getLayoutManager() ).findLastCompletelyVisibleItemPosition();
        }
        else if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ( (LinearLayoutManager) recyclerView.getLayoutManager() ).findLastCompletelyVisibleItemPosition();
        }
        // 0 is also returned when no linear-type manager is attached, which a caller cannot tell
        // apart from the first item.
        return lastVisibleItemPosition;
    }

    /**
     * Updates the shared top-bar display type only while this page is visible, so a page in the
     * background cannot overwrite it.
     */
    protected void setDisplayViewType(PublicEnums.ScheduleDisplayType scheduleDisplayType) {
        if(isFragmentVisible()) {
            setDisplayTypeState(scheduleDisplayType);
        }
    }

    /**
     * Ignored while the page is not visible, including the isPublishButtonEnabled update. Enabled
     * shows green and disabled light grey, and enabling also schedules the delayed publish-balloon
     * check.
     */
    protected void setPublishButtonEnabled(boolean isEnabled) {
        if(isFragmentVisible()) {
            isPublishButtonEnabled = isEnabled;
            setPublishEnabled(isEnabled, isEnabled ? R.color.green_light : R.color.grey_light3);
            if(isEnabled) {
                checkAndShowBalloonForPublishButton();
            }
        }
    }

    /**
     * Same visibility rule and green or light grey colouring as the publish button, without any
     * balloon.
     */
    protected void setAutoFillButtonEnabled(boolean isEnabled) {
        if(isFragmentVisible()) {
            setAutoFillEnabled(isEnabled, isEnabled ? R.color.green_light : R.color.grey_light3);
        }
    }

    protected void setHelpButtonEnabled(boolean isEnabled) {
        if(isFragmentVisible()) {
            setHelpEnabled(isEnabled, isEnabled ? R.color.green_light : R.color.grey_light3);
        }
    }

    /**
     * Called with the service id returned by apiAutoGenerateSchedule; the generating screen gets
     * that id and this week's dates.
     */
    protected void onAutoFillServiceStart(Long autoAssignServiceId) {
        NavigatorHelper.navigateToGeneratingScheduleActivity(this, autoAssignServiceId, getStartDate(), getEndDate());
    }

    private void copyPreviousSchedule() {
        NavigatorHelper.navigateToScheduleCopyFromActivity(this, getScheduleId(), getStartDate(), getEndDate());
    }

    private void editProjectedSalesSchedule() {
        NavigatorHelper.navigateToScheduleEditProjectedSalesActivity(this, getScheduleId(), getStartDate(), getEndDate());
    }

    /**
     * The repeating-shift, shift-order and team-order screens use registered launchers. On OK, the
     * first and third reload from the server and the shift-order one only reloads local data.
     */
    private void repeatingShiftsClick() {
        Intent intent = new Intent(requireActivity(), ScheduleTemplateActivity.class);
        scheduleTemplateActivityResultLauncher.launch(intent);
    }

    private void sortShiftsClick() {
        // The shift-order screen needs this schedule's week bounds as extras.
        Intent intent = new Intent(requireActivity(), ScheduleArrangeShiftActivity.class);
        intent.putExtra("EXTRA_SCHEDULE_START_DATE_KEY", getStartDate());
        intent.putExtra("EXTRA_SCHEDULE_END_DATE_KEY", getEndDate());
        scheduleArrangeShiftActivityResultLauncher.launch(intent);
    }

    private void sortEmployeesClick() {
        Intent intent = new Intent(requireActivity(), ManageTeamArrangeActivity.class);
        teamArrangeActivityResultLauncher.launch(intent);
    }

    private void costSalesClick() {
        // Passes -1L where onEmployeeCostAndSalesClicked passes an employee id.
        NavigatorHelper.navigateToLabourCostsActivity(labourCostsActivityResultLauncher, requireActivity(), -1L);
    }

    /**
     * Shared by chooser edits that return OK: the local reload shows the change and the chooser
     * closes.
     */
    protected void onBottomChooserDayShiftEdited() {
        onDBDataScheduleRefresh(null);
        closeDayShiftChooser();
    }

    /**
     * Sets the top bar to the by-employee grid, then reloads the current page type with empty
     * arguments. NONE is treated as the edit-requirements page.
     */
    private void viewRequests() {
        setDisplayViewType(PublicEnums.ScheduleDisplayType.BY_TEAMS);
        switch(schedulePageType) {
            case NONE:
            case EDIT_SHIFT_REQUIREMENTS:
                changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
                break;
            case REVIEW_AND_PUBLISH:
                changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, new Bundle());
                break;
            case PUBLISHED:
                changeFragmentPageTo(PublicEnums.SchedulePageType.PUBLISHED, new Bundle());
                break;
        }
    }

    /**
     * Same mapping as viewRequests, but the arguments carry EXTRA_SCROLL_TO_FIRST_ERROR, so
     * onCreate of the new instance sets hasToScrollToFirstError.
     */
    private void switchToDisplayTypeAndScrollToFirstError(PublicEnums.ScheduleDisplayType scheduleDisplayType) {
        setDisplayViewType(scheduleDisplayType);
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SCROLL_TO_FIRST_ERROR, true);
        switch(schedulePageType) {
            case NONE:
            case EDIT_SHIFT_REQUIREMENTS:
                changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, args);
                break;
            case REVIEW_AND_PUBLISH:
                changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, args);
                break;
            case PUBLISHED:
                changeFragmentPageTo(PublicEnums.SchedulePageType.PUBLISHED, args);
                break;
        }
    }

    /**
     * Scrolls the current grid to the top, then after 200 ms walks the bound view holders to find
     * target views for the help balloons. Cells without a view holder at that moment, usually
     * those off screen, leave their target null, and the balloon methods receive whatever was
     * found.
     */
    private void help() {
        switch(getScheduleDisplayType()) {
            case BY_SHIFTS:
                // The guards skip help before onViewCreated has built the adapters, managers and
                // list.
                if (shiftViewAdapter != null && shiftViewAdapter.getItems() != null && recyclerView != null && shiftViewGridLayoutManager != null) {
                    // Scrolling to position 0 first makes the cells the balloons point at likely
                    // to be bound when the delayed search runs.
                    shiftViewGridLayoutManager.scrollToPositionWithOffset(0, 0);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<ShiftViewEntry> shiftViewEntryList = shiftViewAdapter.getItems();
                            int countShiftRequirementsCells = 0;
                            int countShiftDetailsCells = 0;
                            TextView reqCountTV = null;
                            ConstraintLayout cardCL = null;
                            RelativeLayout cardRL = null;
                            // Takes the count text from the third requirements cell, the card from
                            // the sixth, and the card from the first details cell. Reaching the
                            // sixth requirements cell ends the loop, so details cells after it are
                            // never examined. For example, one details cell followed by
                            // requirement cells yields all three targets by the seventh bound
                            // position.
                            for(int i = 0; i < shiftViewEntryList.size(); i++) {
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                if(viewHolder instanceof ScheduleShiftViewAdapter.ShiftRequirementsViewHolder) {
                                    countShiftRequirementsCells++;
                                    if(countShiftRequirementsCells == 3) {
                                        reqCountTV = ( (ScheduleShiftViewAdapter.ShiftRequirementsViewHolder) viewHolder ).getReqCountTV();
                                    }
                                    else if(countShiftRequirementsCells == 6) {
                                        cardCL = ( (ScheduleShiftViewAdapter.ShiftRequirementsViewHolder) viewHolder ).getCardCL();
                                        break;
                                    }
                                }
                                else if(viewHolder instanceof ScheduleShiftViewAdapter.ShiftDetailsViewHolder) {
                                    countShiftDetailsCells++;
                                    if(countShiftDetailsCells == 1) {
                                        cardRL = ( (ScheduleShiftViewAdapter.ShiftDetailsViewHolder) viewHolder ).getCardRL();
                                    }
                                }
                            }
                            showHelpBalloonsInShiftView(reqCountTV, cardCL, cardRL);
                        }
                    }, 200L);
                }
                break;
            case BY_TEAMS:
                if (employeeViewAdapter != null && employeeViewAdapter.getItems() != null && recyclerView != null && employeeViewGridLayoutManager != null) {
                    employeeViewGridLayoutManager.scrollToPositionWithOffset(0, 0);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Searches for three targets in the by-employee grid: the first
                            // employee card's working hours, the third day cell of a row, and the
                            // sixth day cell of a row.
                            List<EmployeeViewEntry> employeeViewEntryList = employeeViewAdapter.getItems();
                            int countEmployeesCell = 0;
                            int countEmployeeEmptyCell = 0;
                            TextView cardWorkingHoursTV = null;
                            TextView secondTargetTV = null;
                            RelativeLayout cardRL = null;
                            boolean needToFindWorkingHours = true;
                            boolean needToFindSecondTarget = true;
                            boolean needToFindCard = true;
                            // The loop stops once all three targets are found. Until then, a later
                            // row's third or sixth day cell can replace a target found in an
                            // earlier row.
                            for(int i = 0; i < employeeViewEntryList.size(); i++) {
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                boolean isEmployeeCell = viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewEmployeeViewHolder;
                                boolean isDayOffCell = viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewDayOffViewHolder;
                                boolean isShiftCell = viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewShiftViewHolder;
                                // Day cells are counted per employee row
                                if(isEmployeeCell || viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewEmployeeEmptyViewHolder) {
                                    countEmployeeEmptyCell = 0;
                                }
                                // Day-off, shift and empty shift cells all count as day cells, so
                                // positions 3 and 6 refer to days of the row regardless of cell
                                // type.
                                if(isDayOffCell || isShiftCell ||
                                        viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewShiftEmptyViewHolder) {
                                    countEmployeeEmptyCell++;
                                }
                                // Only the first employee card supplies the working-hours target;
                                // later employee cards just add to the count.
                                if(isEmployeeCell) {
                                    countEmployeesCell++;
                                    if(countEmployeesCell == 1) {
                                        cardWorkingHoursTV = ((ScheduleEmployeeViewAdapter.
                                                GridEmpViewEmployeeViewHolder) viewHolder).getCardWorkingHours();
                                        needToFindWorkingHours = false;
                                    }
                                }
                                else if(isDayOffCell && countEmployeeEmptyCell == 3) {
                                    secondTargetTV = ((ScheduleEmployeeViewAdapter.GridEmpViewDayOffViewHolder) viewHolder).getDayOffTitle();
                                    needToFindSecondTarget = false;
                                }
                                else if(isShiftCell && countEmployeeEmptyCell == 3) {
                                    secondTargetTV = ( (ScheduleEmployeeViewAdapter.GridEmpViewShiftViewHolder) viewHolder ).getBalloonTV();
                                    needToFindSecondTarget = false;
                                }
                                else if(isDayOffCell && countEmployeeEmptyCell == 6) {
                                    cardRL = ((ScheduleEmployeeViewAdapter.GridEmpViewDayOffViewHolder) viewHolder).getCardRelative();
                                    needToFindCard = false;
                                }
                                else if(isShiftCell && countEmployeeEmptyCell == 6) {
                                    cardRL = ((ScheduleEmployeeViewAdapter.GridEmpViewShiftViewHolder) viewHolder).getCardRelative();
                                    needToFindCard = false;
                                }
                                // needToFindWorkingHours clears only when an employee card is
                                // found; with no bound employee card the loop runs through every
                                // item.
                                if(!needToFindWorkingHours && !needToFindSecondTarget && !needToFindCard) {
                                    break;
                                }
                            }
                            // Any target that was not found is passed as null.
                            showHelpBalloonsInEmployeeView(cardWorkingHoursTV, secondTargetTV, cardRL);
                        }
                    }, 200L);
                }
                break;
        }
    }

    /**
     * Shift-view only: looks for the first requirements card and shows the tap-to-assign balloon
     * only when exactly seven requirements cells are bound after the delay. With six or eight
     * bound cells nothing is shown, and the by-employee grid is ignored.
     */
    private void showHelpBalloonForTapToAssignEmployeeInShiftView() {
        switch(getScheduleDisplayType()) {
            case BY_SHIFTS:
                if (shiftViewAdapter != null && shiftViewAdapter.getItems() != null && recyclerView != null && shiftViewGridLayoutManager != null) {
                    // Scrolling to the top first makes the first requirements card likely to be
                    // bound when the search runs.
                    shiftViewGridLayoutManager.scrollToPositionWithOffset(0, 0);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<ShiftViewEntry> shiftViewEntryList = shiftViewAdapter.getItems();
                            int countShiftRequirementsCells = 0;
                            ConstraintLayout cardCL = null;
                            for(int i = 0; i < shiftViewEntryList.size(); i++) {
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                if(viewHolder instanceof ScheduleShiftViewAdapter.ShiftRequirementsViewHolder) {
                                    countShiftRequirementsCells++;
                                    if(countShiftRequirementsCells == 1) {
                                        cardCL = ( (ScheduleShiftViewAdapter.ShiftRequirementsViewHolder) viewHolder ).getCardCL();
                                    }
                                }
                            }
                            // The count covers every bound requirements cell, not just the first,
                            // so this exact-seven test depends on how many cells fit on screen.
                            if(countShiftRequirementsCells == 7) {
                                showBalloonTapToAssignEmployee(cardCL);
                            }
                        }
                    }, 200L);
                }
                break;
        }
    }

    /**
     * Requests the schedule export for this week; the response's success flag picks the message
     * shown.
     */
    private void print() {
        apiPostExportScheduleReport(new BlendReqExportScheduleReport(getStartDate(), getEndDate()));
    }

    /**
     * Passes the RecyclerView, so the capture shows whichever grid is attached.
     */
    private void screenshot() {
        captureScheduleScreenshot(recyclerView);
    }

    /**
     * Requests the printable export for this week; results are handled the same way as print().
     */
    private void exportPrintableSchedule() {
        apiPostExportPrintableScheduleReport(new BlendReqExportPrintableScheduleReport(getStartDate(), getEndDate()));
    }

    /**
     * buttonPublishClicked is cleared before the reset request. getDayShiftsChooserData later
     * receives this flag when chooser data is built.
     */
    private void confirmResetAction() {
        Blend2BDialog.showPopup(getContext(), Blend2BDialog.Type.START_OVER_SCHEDULE_CONFIRMATION, new Blend2BDialog.Blend2BDialogOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    buttonPublishClicked = false;
                    apiResetByCreateScheduleShiftRequirements();
                }
            }
        });
    }

    /**
     * Ended trials and ended subscriptions each show their own popup and stop here. Otherwise a
     * summary with total shifts, hours, labour cost and cost percentage is shown. Confirming
     * either re-enables editing and then publishes, for an already published schedule, or
     * publishes the locally stored schedule directly.
     */
    private void confirmPublishAction() {
        PublicEnums.Subscription_Status barSubscriptionStatus = mSubscriptionDetailsViewModel.dbGetBarSubscriptionStatus();

        if (barSubscriptionStatus == PublicEnums.Subscription_Status.INACTIVE_TRIAL) {
            SubscriptionsUtil.showSubscriptionEndedPopup(getActivity(), Blend2BDialog.Type.TRIAL_ENDED_FOR_PUBLISH);
            return;
        }

        if (barSubscriptionStatus == PublicEnums.Subscription_Status.INACTIVE_SUBSCRIPTION) {
            SubscriptionsUtil.showSubscriptionEndedPopup(getActivity(), Blend2BDialog.Type.SUBSCRIPTION_ENDED_FOR_PUBLISH);
            return;
        }

        // Without a context no dialog is shown and nothing is published.
        if(getContext() != null) {
            PublishScheduleDialog publishScheduleDialog = new PublishScheduleDialog(
                    this.getContext(), getStartDate(), getEndDate(),
                    mReviewAndPublishViewModel.getScheduleTotalWorkingShifts(),
                    mReviewAndPublishViewModel.getScheduleTotalWorkingHours(),
                    mReviewAndPublishViewModel.getScheduleLabourCost(),
                    mReviewAndPublishViewModel.getScheduleLabourCostPercentage(),
                    mReviewAndPublishViewModel.getScheduleCurrencySymbol(),
                    new PublishScheduleDialog.OnPublishScheduleDialogListener() {
                        @Override
                        public void onPublishClick() {
                            // A published schedule must first be returned to editing mode; that
                            // call yields the new schedule id that apiPublishSchedule then uses.
                            if(mReviewAndPublishViewModel.isAlreadyPublished()) {
                                apiEnableEditingModeAndPublishSchedule();
                            }
                            else {
                                apiPublishSchedule(null);
                            }
                        }
                    });
            publishScheduleDialog.show();
        }
    }

    /**
     * The launchers are field initialisers because registerForActivityResult must be called while
     * the fragment is being created; registering later in the lifecycle throws
     * IllegalStateException.
     */
    private final ActivityResultLauncher<Intent> scheduleTemplateActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        onRefresh();
                    }
                }
            });

    /**
     * Reordering shifts only needs a local reload on OK.
     */
    private final ActivityResultLauncher<Intent> scheduleArrangeShiftActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        onDBDataScheduleRefresh(null);
                    }
                }
            });

    /**
     * Reordering the team refetches from the server on OK.
     */
    private final ActivityResultLauncher<Intent> teamArrangeActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        onRefresh();
                    }
                }
            });

    /**
     * Used when shifts are created or edited from the shift view and when shift times are set. If
     * the screen reports the schedule was published, the page is reloaded as review-and-publish
     * after 200 ms; otherwise only local data is reloaded.
     */
    private final ActivityResultLauncher<Intent> manageRepeatingShiftActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        // A missing intent counts as not published and takes the local-reload
                        // branch.
                        if(result.getData() != null && result.getData().getBooleanExtra("EXTRA_WAS_SCHEDULE_PUBLISHED_KEY", false)) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, new Bundle());
                                }
                            },200L);

                        }
                        else {
                            onDBDataScheduleRefresh(null);
                        }
                    }
                }
            });

    /**
     * After a shift is added from the employee-view chooser, this reselects the cell the chooser
     * came from, centres it and refills the chooser with fresh options. When an id came back, the
     * chooser also scrolls to the new shift. Only shift and day-off cells are handled.
     */
    private final ActivityResultLauncher<Intent> addDayRepeatingOrTemporaryShiftActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        long newAddedDayShiftId = -1L;
                        if(result.getData() != null) {
                            newAddedDayShiftId = result.getData().getLongExtra("EXTRA_SCROLL_TO_NEW_ADDED_DAY_SHIFT_ID_KEY", -1L);
                        }
                        // The chooser position must still index the adapter's items; only null
                        // checks are made before get(fromPos).
                        if(employeeViewAdapter != null && employeeViewAdapter.getItems() != null && getActivity() != null && fragmentDayShiftChooser != null) {
                            // This position is the one recorded by openDayShiftChooser through
                            // setRecyclerClickedPosition.
                            int fromPos = fragmentDayShiftChooser.getRecyclerClickedPosition();
                            EmployeeViewEntry viewEntry = employeeViewAdapter.getItems().get(fromPos);
                            switch(viewEntry.getEmployeeViewType()) {
                                case list_item_grid_empview_shift:
                                    ShiftViewTypeEntry shiftViewTypeEntry = (ShiftViewTypeEntry) viewEntry.getData();
                                    shiftViewTypeEntry.setCardSelected(true);
                                    smoothScrollInCenter(fromPos);
                                    employeeViewAdapter.notifyItemChanged(fromPos);
                                    fragmentDayShiftChooser.setData(mReviewAndPublishViewModel.getDayShiftsChooserData(getScheduleId(),
                                            shiftViewTypeEntry, buttonPublishClicked), getActivity());
                                    // -1L means no new day shift id was returned, so the chooser
                                    // keeps its scroll position.
                                    if(newAddedDayShiftId != -1L) {
                                        fragmentDayShiftChooser.scrollToDayShiftId(newAddedDayShiftId);
                                    }
                                    break;
                                case list_item_grid_empview_day_off:
                                    DayOffViewTypeEntry dayOffViewTypeEntry = (DayOffViewTypeEntry) viewEntry.getData();
                                    dayOffViewTypeEntry.setCardSelected(true);
                                    smoothScrollInCenter(fromPos);
                                    employeeViewAdapter.notifyItemChanged(fromPos);
                                    fragmentDayShiftChooser.setData(mReviewAndPublishViewModel.getDayShiftsChooserData(getScheduleId(),
                                            dayOffViewTypeEntry, buttonPublishClicked), getActivity());
                                    if(newAddedDayShiftId != -1L) {
                                        fragmentDayShiftChooser.scrollToDayShiftId(newAddedDayShiftId);
                                    }
                                    break;
                            }
                        }
                    }
                }
            });

    /**
     * Edits made from the chooser only need a local reload and a chooser close, done by
     * onBottomChooserDayShiftEdited.
     */
    private final ActivityResultLauncher<Intent> editDayRepeatingOrTemporaryShiftActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        onBottomChooserDayShiftEdited();
                    }
                }
            });

    /**
     * Shared by both labour-cost entry points; OK refetches from the server.
     */
    private final ActivityResultLauncher<Intent> labourCostsActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        onRefresh();
                    }
                }
            });

    /**
     * Removes the swap highlight from every cell picked in the employee view, redraws those
     * positions, then empties the view model's list. Emptying it first would lose the positions
     * needed for redrawing.
     */
    private void clearSwapList() {
        for(SwapEntry swapEntry : mReviewAndPublishViewModel.getSwapEmployeeViewList()) {
            if(swapEntry.getObject() instanceof ShiftViewTypeEntry) {
                ShiftViewTypeEntry viewType = (ShiftViewTypeEntry) swapEntry.getObject();
                viewType.setCardSwapModeEnabled(false);
            }
            else if(swapEntry.getObject() instanceof DayOffViewTypeEntry) {
                DayOffViewTypeEntry viewType = (DayOffViewTypeEntry) swapEntry.getObject();
                viewType.setCardSwapModeEnabled(false);
            }
            // Each SwapEntry stores the adapter position captured at selection time, which is
            // redrawn here.
            employeeViewAdapter.notifyItemChanged(swapEntry.getPosition());
        }
        // Must come after the loop, which reads the same list.
        mReviewAndPublishViewModel.clearSwapEmployeeViewList();
    }

    /**
     * Builds the swap request from the two employee-view cells once the list is full. A shift cell
     * contributes its user, day shift, date and entry id; a day-off cell contributes a null day
     * shift and no entry id. The old-entry arguments are then arranged so the shift side comes
     * first.
     */
    private void onSwapped() {
        // Only the first two entries are read, so a full list is required before this runs.
        if(mReviewAndPublishViewModel.isSwapEmployeeViewListFull()) {
            SwapEntry swapEntry1 = mReviewAndPublishViewModel.getSwapEmployeeViewList().get(0);
            SwapEntry swapEntry2 = mReviewAndPublishViewModel.getSwapEmployeeViewList().get(1);
            Long oldEntryId1 = null;
            Long user_id1 = null;
            BlendReqEmployeeShift requestEmployeeShift1 = null;
            Long oldEntryId2 = null;
            Long user_id2 = null;
            BlendReqEmployeeShift requestEmployeeShift2 = null;
            // Cells of any other type leave their side's request and ids null.
            if(swapEntry1.getObject() instanceof ShiftViewTypeEntry) {
                ShiftViewTypeEntry viewType1 = (ShiftViewTypeEntry) swapEntry1.getObject();
                requestEmployeeShift1 = new BlendReqEmployeeShift(viewType1.getUser_id(), viewType1.getDayShiftId(), viewType1.getDate_yyyy_MM_dd());
                oldEntryId1 = viewType1.getDayShiftEntryId();
                user_id1 = viewType1.getUser_id();
            }
            else if(swapEntry1.getObject() instanceof DayOffViewTypeEntry) {
                DayOffViewTypeEntry viewType1 = (DayOffViewTypeEntry) swapEntry1.getObject();
                // A null day shift id asks for that employee to take the day off side of the swap.
                requestEmployeeShift1 = new BlendReqEmployeeShift(viewType1.getUser_id(), null, viewType1.getDate_yyyy_MM_dd());
                user_id1 = viewType1.getUser_id();
            }
            if(swapEntry2.getObject() instanceof ShiftViewTypeEntry) {
                ShiftViewTypeEntry viewType2 = (ShiftViewTypeEntry) swapEntry2.getObject();
                requestEmployeeShift2 = new BlendReqEmployeeShift(viewType2.getUser_id(), viewType2.getDayShiftId(), viewType2.getDate_yyyy_MM_dd());
                oldEntryId2 = viewType2.getDayShiftEntryId();
                user_id2 = viewType2.getUser_id();
            }
            else if(swapEntry2.getObject() instanceof DayOffViewTypeEntry) {
                DayOffViewTypeEntry viewType2 = (DayOffViewTypeEntry) swapEntry2.getObject();
                requestEmployeeShift2 = new BlendReqEmployeeShift(viewType2.getUser_id(), null, viewType2.getDate_yyyy_MM_dd());
                user_id2 = viewType2.getUser_id();
            }
            // For example, shift then day off gives (entry1, user1, null, null); both shifts or
            // both days off pass all four values as built.
            if(oldEntryId1 != null && oldEntryId2 == null) { // first is a shift, second is a day off
                oldEntryId2 = null;
                user_id2 = null;
            }
            else if(oldEntryId2 != null && oldEntryId1 == null) { // first is a day off, second is a shift
                // For example, day off then shift moves (entry2, user2) into slot one and empties
                // slot two, so the shift's entry is always first.
                user_id1 = user_id2;
                oldEntryId1 = oldEntryId2;
                oldEntryId2 = null;
                user_id2 = null;
            }
            // The request objects keep their original order; only the old-entry and user arguments
            // are rearranged.
            apiPostSwapEmployeeView(new BlendReqSwapEmployeeView(requestEmployeeShift1, requestEmployeeShift2),
                    oldEntryId1, user_id1, oldEntryId2, user_id2);
        }
    }

    /**
     * Requirement-cell taps and long-presses are forwarded to shiftViewClickListener, so both
     * entry points share one handler. A times tap opens the editor for that cell's shift.
     */
    private ScheduleShiftViewAdapter.OnScheduleShiftViewAdapterListener scheduleShiftViewAdapterListener =
            new ScheduleShiftViewAdapter.OnScheduleShiftViewAdapterListener() {
                @Override
                public void onShiftViewRequirementsCellClick(View itemView, int pos) {
                    shiftViewClickListener.onClick(itemView, pos);
                }
                @Override
                public void onShiftViewRequirementsCellLongClick(View itemView, int pos) {
                    shiftViewClickListener.onLongClick(itemView, pos);
                }
                @Override
                public void onShiftViewRequirementsDayShiftTimesClick(ShiftViewEntry shiftViewEntry) {
                    // Cells without a shift model ignore the times tap.
                    if(shiftViewEntry != null && shiftViewEntry.getShiftDayModel() != null) {
                        long shiftId = shiftViewEntry.getShiftDayModel().shiftId;
                        onShiftViewDayShiftTimesClick(shiftViewEntry, shiftId);
                    }
                }
            };

    /**
     * Details cells open the shift. Requirement cells assign employees, or in swap mode pick the
     * second shift. Other cell types do nothing.
     */
    private IRecyclerViewClickListener shiftViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int pos) {
            if (shiftViewAdapter != null && shiftViewAdapter.getItems() != null) {
                ShiftViewEntry shiftViewEntry = shiftViewAdapter.getItems().get(pos);
                DayShiftRequirementAdapterModel shiftOfDayModel = shiftViewEntry.getShiftDayModel();
                switch (shiftViewEntry.getShiftViewType()) {
                    case SHIFT_DETAILS:
                        onShiftClickedInShiftView(shiftViewEntry);
                        break;
                    case SHIFT_REQUIREMENTS:
                        // A second pick is accepted only for a different shift with a positive
                        // maximum, at least one name and at least one working employee; any other
                        // tap in swap mode is ignored.
                        if(shiftViewAdapter.isSwapModeEnabled()) {
                            // Comparing with getShiftOneSwapModeSelected stops the first shift
                            // from being swapped with itself.
                            if(shiftOfDayModel != null && shiftOfDayModel.shiftId != shiftViewAdapter.getShiftOneSwapModeSelected() &&
                                    shiftOfDayModel.maxEmployees > 0 && shiftOfDayModel.namesColors.size() > 0 && shiftOfDayModel.workingEmployeesCount > 0) {
                                shiftOfDayModel.isSwapModeOn = true;
                                shiftViewAdapter.setSwapModeEnabled(true);
                                shiftViewAdapter.notifyDataSetChanged();
                                onSecondSwapShiftClick(shiftOfDayModel.shiftId, shiftOfDayModel.namesColors);
                            }
                        }
                        else {
                            // A requirement cell without a model only shows a toast.
                            if(shiftOfDayModel != null) {
                                onDayOfShiftClick(shiftOfDayModel.shiftId, shiftViewEntry);
                            }
                            else {
                                WidgetUtils.showToast(getContext(), "Shift not found");
                            }
                        }
                        break;
                }
            }
        }

        // A long-press starts a shift swap, but only outside swap mode. The week must have a local
        // schedule with day shift entries, and the shift must pass the same staffing checks used
        // for the second pick.
        @Override
        public void onLongClick(View view, int pos) {
            if (shiftViewAdapter != null && shiftViewAdapter.getItems() != null) {
                ShiftViewEntry shiftViewEntry = shiftViewAdapter.getItems().get(pos);
                DayShiftRequirementAdapterModel shiftOfDayModel = shiftViewEntry.getShiftDayModel();
                switch (shiftViewEntry.getShiftViewType()) {
                    case SHIFT_REQUIREMENTS:
                        // An active swap is not restarted; the long-press is dropped.
                        if(shiftViewAdapter.isSwapModeEnabled()) {
                            return;
                        }
                        else if(Schedule.getScheduleByStartEndDates(getStartDate(), getEndDate()) != null && shiftOfDayModel != null &&
                                DayShiftEntry.hasDayShiftEntries(getStartDate(), getEndDate()) &&
                                shiftOfDayModel.maxEmployees > 0 && shiftOfDayModel.namesColors.size() > 0 && shiftOfDayModel.workingEmployeesCount > 0) {
                            // The cell flag, adapter mode and full redraw happen before
                            // onLongDayOfShiftClick, so the highlight appears together with the
                            // swap bar.
                            shiftOfDayModel.isSwapModeOn = true;
                            shiftViewAdapter.setSwapModeEnabled(true);
                            shiftViewAdapter.notifyDataSetChanged();
                            onLongDayOfShiftClick(shiftOfDayModel.shiftId, shiftOfDayModel.namesColors);
                        }
                        break;
                }
            }
        }
    };

    /**
     * In swap mode a plain tap behaves like a long-press and adds the cell to the swap list
     * instead of opening the chooser.
     */
    private IRecyclerViewClickListener employeeViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int pos) {
            if(isEmployeeViewSwapModeEnabled()) {
                onLongClick(view, pos);
                return;
            }
            // Only shift, day-off, projected-sales and stats-header cells react; other types fall
            // through the switch.
            if(employeeViewAdapter != null && employeeViewAdapter.getItems() != null) {
                EmployeeViewEntry employeeViewEntry = employeeViewAdapter.getItems().get(pos);
                switch(employeeViewEntry.getEmployeeViewType()) {
                    // A working-shift cell closes any open chooser, marks itself selected, centres
                    // itself and then opens the chooser for this user, date and entry.
                    case list_item_grid_empview_shift:
                        fragmentDayShiftChooser.closeChooserIfOpened();
                        ShiftViewTypeEntry shiftViewTypeEntry = (ShiftViewTypeEntry) employeeViewEntry.getData();
                        shiftViewTypeEntry.setCardSelected(true);
                        smoothScrollInCenter(pos);
                        employeeViewAdapter.notifyItemChanged(pos);
                        ScheduleShiftChooserView.TopBarType topBarType = ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT;
                        // Request checks decide the chooser's top bar. A pending request wins. A
                        // rejected request applies only when the entry is also a request.
                        // Otherwise the assign bar is used.
                        boolean hasPendingRequest = ScheduleUtils.hasPendingDutyRequestType(getContext(), shiftViewTypeEntry.getDutyRequestEntry());
                        boolean hasRejectedRequest = ScheduleUtils.hasRejectedDutyRequestType(getContext(), shiftViewTypeEntry.getDutyRequestEntry());
                        boolean isRequest = ScheduleUtils.isARequest(shiftViewTypeEntry.getDutyRequestEntry());
                        if(hasPendingRequest) {
                            topBarType = ScheduleShiftChooserView.TopBarType.EMPLOYEE_HAS_PENDING_REQUEST;
                        }
                        else if(isRequest && hasRejectedRequest) {
                            topBarType = ScheduleShiftChooserView.TopBarType.EMPLOYEE_HAS_REJECTED_REQUEST;
                        }
                        // The chooser options come from the view model for this schedule;
                        // buttonPublishClicked is passed through unchanged.
                        openDayShiftChooser(mReviewAndPublishViewModel.getDayShiftsChooserData(getScheduleId(),
                                shiftViewTypeEntry, buttonPublishClicked), pos,
                                ScheduleShiftChooserView.ChooserSource.FROM_WORKING_SHIFT,
                                shiftViewTypeEntry.getUser_id(),
                                shiftViewTypeEntry.getDate_yyyy_MM_dd(),
                                shiftViewTypeEntry.getDayShiftId(),
                                shiftViewTypeEntry.getDayShiftEntryId(),
                                shiftViewTypeEntry.getDutyRequestEntry(), topBarType);
                        break;
                    // Day-off cells use the same top-bar rules. A pending request skips the
                    // chooser and opens the request review screen directly.
                    case list_item_grid_empview_day_off:
                        fragmentDayShiftChooser.closeChooserIfOpened();
                        DayOffViewTypeEntry dayOffViewTypeEntry = (DayOffViewTypeEntry) employeeViewEntry.getData();
                        ScheduleShiftChooserView.TopBarType topBarType1 = ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT;
                        boolean hasPendingRequest1 = ScheduleUtils.hasPendingDutyRequestType(getContext(), dayOffViewTypeEntry.getDutyRequestEntry());
                        boolean hasRejectedRequest1 = ScheduleUtils.hasRejectedDutyRequestType(getContext(), dayOffViewTypeEntry.getDutyRequestEntry());
                        boolean isRequest1 = ScheduleUtils.isARequest(dayOffViewTypeEntry.getDutyRequestEntry());
                        if(hasPendingRequest1) {
                            topBarType1 = ScheduleShiftChooserView.TopBarType.EMPLOYEE_HAS_PENDING_REQUEST;
                            NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(
                                    BaseScheduleFragmentEditReviewPublish.this,
                                    dayOffViewTypeEntry.getDutyRequestEntry().getId(),
                                    dayOffViewTypeEntry.getUser_id(), getStartDate(), getEndDate());
                            // Returns before the card is selected, so there is no selection to
                            // clear when the review screen closes.
                            return;
                        }
                        else if(isRequest1 && hasRejectedRequest1) {
                            topBarType1 = ScheduleShiftChooserView.TopBarType.EMPLOYEE_HAS_REJECTED_REQUEST;
                        }
                        // Selection and centring happen only for cells that will open the chooser.
                        dayOffViewTypeEntry.setCardSelected(true);
                        smoothScrollInCenter(pos);
                        employeeViewAdapter.notifyItemChanged(pos);
                        // Day-off cells pass -1L for both the day shift and entry ids. Later,
                        // unassign receives that -1 entry id, and assign builds a new-assignment
                        // request.
                        openDayShiftChooser(mReviewAndPublishViewModel.getDayShiftsChooserData(getScheduleId(),
                                dayOffViewTypeEntry, buttonPublishClicked), pos,
                                ScheduleShiftChooserView.ChooserSource.FROM_DAY_OFF,
                                dayOffViewTypeEntry.getUser_id(),
                                dayOffViewTypeEntry.getDate_yyyy_MM_dd(),
                                -1L,
                                -1L,
                                dayOffViewTypeEntry.getDutyRequestEntry(), topBarType1);
                        break;
                    // Both projected-sales total cells open the projected-sales editor, whose
                    // result reloads local data.
                    case list_item_grid_empview_total_days_projected_sales:
                    case list_item_grid_empview_total_day_projected_sales:
                        TotalDayProjectedSalesViewTypeEntry totalDayProjectedSalesViewTypeEntry = (TotalDayProjectedSalesViewTypeEntry) employeeViewEntry.getData();
                        editProjectedSalesSchedule();
                        break;
                    case list_item_grid_empview_stats_header:
                        StatsHeaderViewTypeEntry statsHeaderViewTypeEntry = (StatsHeaderViewTypeEntry) employeeViewEntry.getData();
                        // Only the projected-sales header is tappable; other header types do
                        // nothing.
                        if(statsHeaderViewTypeEntry.getStatsHeaderType() == StatsHeaderViewTypeEntry.StatsHeaderType.ProjectedSalesHeader) {
                            editProjectedSalesSchedule();
                        }
                        break;
                }
            }
        }

        // Adds the cell to the swap list unless the list is already full. Each added cell is
        // highlighted, redrawn, and the swap bar is updated with the new selection count.
        @Override
        public void onLongClick(View view, int pos) {
            // A full list blocks further picks until the swap is performed or swap mode is closed.
            if(mReviewAndPublishViewModel.isSwapEmployeeViewListFull()) {
                return;
            }
            if(employeeViewAdapter != null && employeeViewAdapter.getItems() != null) {
                EmployeeViewEntry employeeViewEntry = employeeViewAdapter.getItems().get(pos);
                switch(employeeViewEntry.getEmployeeViewType()) {
                    case list_item_grid_empview_shift:
                        ShiftViewTypeEntry shiftViewTypeEntry = (ShiftViewTypeEntry) employeeViewEntry.getData();
                        shiftViewTypeEntry.setCardSwapModeEnabled(true);
                        mReviewAndPublishViewModel.addSwapEntry(new SwapEntry(pos, shiftViewTypeEntry));
                        employeeViewAdapter.notifyItemChanged(pos);
                        setSwapModeEnabled(true, mReviewAndPublishViewModel.getSwapEmployeeViewList().size(), true);
                        break;
                    case list_item_grid_empview_day_off:
                        DayOffViewTypeEntry dayOffViewTypeEntry = (DayOffViewTypeEntry) employeeViewEntry.getData();
                        // Day-off cells without a request entry cannot join a swap.
                        if(dayOffViewTypeEntry.getDutyRequestEntry() == null) return;
                        // Only day-off cells with no request, a rejected request or an approved
                        // part-time request can be swapped. Approved day off, annual leave,
                        // pending requests and any other type are left out.
                        switch(dayOffViewTypeEntry.getDutyRequestEntry().getDutyRequestType()) {
                            case NOT_FOUND:
                            case REJECTED_DAY_OFF:
                            case REJECTED_AUTOMATIC_DAY_OFF:
                            case REJECTED_PART_TIME:
                            case REJECTED_AUTOMATIC_PART_TIME:
                            case REJECTED_ANNUAL_LEAVE:
                            case APPROVED_PART_TIME:
                            case APPROVED_AUTOMATIC_PART_TIME:
                                dayOffViewTypeEntry.setCardSwapModeEnabled(true);
                                mReviewAndPublishViewModel.addSwapEntry(new SwapEntry(pos, dayOffViewTypeEntry));
                                employeeViewAdapter.notifyItemChanged(pos);
                                setSwapModeEnabled(true, mReviewAndPublishViewModel.getSwapEmployeeViewList().size(), true);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        }
    };

    /**
     * A shift with no start or end time goes to the times editor first. Shifts with both times go
     * to employee selection, step two when the flag is true and step one otherwise. An id with no
     * local shift shows a toast.
     */
    public void onShiftViewDayShiftClicked(long dayShiftId, ShiftViewEntry shiftViewEntry, boolean navigateToSelectEmployeesForShift) {
        DayShift dayShift = DayShift.getDayShift(dayShiftId);
        if (dayShift != null) {
            // TextUtils.isEmpty treats null and "" alike, so either missing time diverts to the
            // editor.
            if(TextUtils.isEmpty(dayShift.getStart_time()) || TextUtils.isEmpty(dayShift.getEnd_time())) {
                onShiftViewDayShiftTimesClick(shiftViewEntry, dayShiftId);
            }
            else {
                // onDayOfShiftClick always passes true, which opens step two.
                if(navigateToSelectEmployeesForShift) {
                    NavigatorHelper.navigateToSelectEmployeesForShiftStepTwo(this, dayShiftId);
                }
                else {
                    NavigatorHelper.navigateToSelectEmployeesForShiftStepOne(this, dayShiftId);
                }
            }
        }
        else {
            WidgetUtils.showToast(getContext(), "Shift not found");
        }
    }

    /**
     * Chooses temporary or repeating update mode from the stored shift. Missing times bring up a
     * confirmation dialog before the editor opens; with both times set the editor opens at once.
     * Both paths pass true for the last two flags and return through
     * manageRepeatingShiftActivityResultLauncher.
     */
    private void onShiftViewDayShiftTimesClick(ShiftViewEntry shiftViewEntry, long dayShiftId) {
        DayShift dayShift = DayShift.getDayShift(dayShiftId);
        if (dayShift != null) {
            ShiftData shiftData = mManageShiftViewModel.getScheduleDayShiftData(shiftViewEntry, dayShiftId);
            ManageRepeatingShiftView.DataRenderType dataRenderType = ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE;
            // getIs_temporary picks the mode: true means temporary, false means repeating.
            dataRenderType = dayShift.getIs_temporary() ? ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPORARY_SCHEDULE
                    : ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE;
            // Copied into a final local so the anonymous dialog listener can capture it.
            ManageRepeatingShiftView.DataRenderType finalDataRenderType = dataRenderType;
            // The same missing-time rule as onShiftViewDayShiftClicked, but here it asks for
            // confirmation instead of opening the editor directly.
            if(TextUtils.isEmpty(dayShift.getStart_time()) || TextUtils.isEmpty(dayShift.getEnd_time())) {
                Blend2BDialog.showPopup(getContext(), Blend2BDialog.Type.SET_DAY_SHIFT_TIMES_CONFIRMATION, new Blend2BDialog.Blend2BDialogOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            NavigatorHelper.navigateToManageRepeatingShiftActivity(manageRepeatingShiftActivityResultLauncher,
                                    getActivity(), finalDataRenderType, shiftData, getStartDate(), getEndDate(), true, true);
                        }
                    }
                });
            }
            else {
                NavigatorHelper.navigateToManageRepeatingShiftActivity(manageRepeatingShiftActivityResultLauncher,
                        getActivity(), finalDataRenderType, shiftData, getStartDate(), getEndDate(), true, true);
            }
        }
        else {
            WidgetUtils.showToast(getContext(), "Shift not found");
        }
    }

    /**
     * Uses the employee grid's layout manager; its callers are employee-cell taps and the
     * add-shift result handler.
     */
    private void smoothScrollInCenter(int pos) {
        smoothScroller.setTargetPosition(pos);
        employeeViewGridLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Fills the chooser with everything about the source cell: user, date, day shift, entry,
     * request, adapter position, source and top bar. It then sets a fresh listener and shows the
     * chooser. Every callback receives these values back, so the fragment keeps no copy of its
     * own.
     */
    private void openDayShiftChooser(List<ChooserDayShiftEntry> chooserDayShiftEntries, int fromPos, ScheduleShiftChooserView.ChooserSource chooserSource,
                                     long fromUserId, String fromDateYyyyMmDd, long fromDayShiftId, long fromDayShiftEntryId,
                                     DutyRequestEntry dutyRequestEntry, ScheduleShiftChooserView.TopBarType topBarType) {
        // Without an activity nothing is set and the chooser is not shown.
        if(getActivity() != null) {
            fragmentDayShiftChooser.setOpenFromType(ScheduleShiftChooserView.OpenFromType.EMPLOYEE_VIEW);
            fragmentDayShiftChooser.setUser_id(fromUserId);
            fragmentDayShiftChooser.setDate_yyyy_MM_dd(fromDateYyyyMmDd);
            fragmentDayShiftChooser.setFromDayShiftId(fromDayShiftId);
            fragmentDayShiftChooser.setFromDayShiftEntryId(fromDayShiftEntryId);
            fragmentDayShiftChooser.setFromDutyRequestEntry(dutyRequestEntry);
            fragmentDayShiftChooser.setData(chooserDayShiftEntries, getActivity());
            fragmentDayShiftChooser.setRecyclerClickedPosition(fromPos);
            fragmentDayShiftChooser.setChooserSource(chooserSource);
            fragmentDayShiftChooser.setTopBarType(topBarType);
            // A new listener replaces the previous one on each open, so callbacks always refer to
            // the latest source cell.
            fragmentDayShiftChooser.setListener(new ScheduleShiftChooserView.OnDayShiftChooserListener() {
                @Override
                public void onEditDayShiftClicked(ScheduleShiftChooserView.ChooserSource chooserSource, DayShift dayShift, long fromUserId, String fromDateYyyyMmDd,
                                                  long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry) {
                    if(dayShift != null) {
                        // Non-temporary shifts open the per-day repeating editor and temporary
                        // ones the per-day temporary editor. Both return through
                        // editDayRepeatingOrTemporaryShiftActivityResultLauncher.
                        if(!dayShift.getIs_temporary()) {
                            NavigatorHelper.navigateToManageRepeatingShiftActivity(editDayRepeatingOrTemporaryShiftActivityResultLauncher, getActivity(),
                                    ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE_DAY,
                                    mManageShiftViewModel.getScheduleUserDayShiftData(fromDayShiftId, fromDayShiftEntryId, fromUserId, fromDateYyyyMmDd,
                                            ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE_DAY),
                                    getStartDate(), getEndDate(), false, false);
                        }
                        else {
                            NavigatorHelper.navigateToManageRepeatingShiftActivity(editDayRepeatingOrTemporaryShiftActivityResultLauncher, getActivity(),
                                    ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY,
                                    mManageShiftViewModel.getScheduleUserDayShiftData(fromDayShiftId, fromDayShiftEntryId, fromUserId, fromDateYyyyMmDd,
                                            ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY),
                                    getStartDate(), getEndDate(), false, false);
                        }
                    }
                }
                @Override
                public void onDeleteDayShiftClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long fromUserId, String fromDateYyyyMmDd,
                                                    long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry) {
                    // Unassigns using the entry id the chooser was opened with; for a day-off
                    // source that id is -1L.
                    apiUnassignEmployeeFromDayShiftEntry(fromDayShiftEntryId, fromUserId);
                }

                @Override
                public void onAnnualLeaveClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long fromUserId,
                                                 String fromDateYyyyMmDd, long fromDayShiftId, long fromDayShiftEntryId,
                                                 DutyRequestEntry fromDutyRequestEntry) {
                    // Assigns annual leave through the off-duty view model and shows the blocking
                    // dialog as the call starts. This fragment is passed as the Volley listener,
                    // so its onError and onResponse handle the outcome. If leave totals need
                    // updating, a dialog offers the employee profile editor with
                    // UPDATE_EMPLOYEE_VACATION_DAYS_REQUEST_CODE.
                    mReviewOffDutyRequestsViewModel.onAssignByManager(getContext(), fromUserId, fromDateYyyyMmDd, fromDutyRequestEntry,
                            getStartDate(), getEndDate(), PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE, BaseScheduleFragmentEditReviewPublish.this,
                            new OnVolleyAPIListener() {
                                @Override
                                public void onStartAPILoading() {
                                    showBlendDialog();
                                }
                            }, new OnAssignByManagerListener() {
                        @Override
                        public void onAnnualLeaveNeedsUpdateTotalDays(Long userId) {
                            // The callback may arrive after the screen started closing, so the
                            // dialog is built only while the activity is alive.
                            if(getContext() != null && getActivity() != null && !getActivity().isFinishing()) {
                                String title = getContext().getString(R.string.popup_update_annual_leave_title);
                                String body = getContext().getString(R.string.popup_update_annual_leave_desc);
                                String okButtonText = getContext().getString(R.string.popup_update_annual_leave_ok_button);
                                // The final true argument and the positive-button check mean only
                                // the OK choice navigates.
                                BlendDialog blendDialog = new BlendDialog(getContext(), title, body, okButtonText, true,
                                        new BlendDialog.BlendDialogOnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if(which == DialogInterface.BUTTON_POSITIVE) {
                                                    NavigatorHelper.navigateToProfileEditEmployeeActivity(BaseScheduleFragmentEditReviewPublish.this, userId,
                                                            BlendConstants.UPDATE_EMPLOYEE_VACATION_DAYS_REQUEST_CODE);
                                                }
                                            }
                                        });
                                // Width 240 is passed to setDialogWidth, the same value the export
                                // dialogs use.
                                blendDialog.setDialogWidth(240);
                                blendDialog.show();
                            }
                        }
                    });
                }

                @Override
                public void onDayShiftClicked(ScheduleShiftChooserView.ChooserSource chooserSource,
                                              DayShift dayShift, long fromUserId,
                                              String fromDateYyyyMmDd, long fromDayShiftId,
                                              long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry) {
                    // From a working shift, the chosen shift is assigned directly. From a day off,
                    // the request type on the source cell decides the path.
                    switch(chooserSource) {
                        case FROM_DAY_OFF:
                            // No request and rejected requests assign straight away with no
                            // approved request id.
                            switch(fromDutyRequestEntry.getDutyRequestType()) {
                                case NOT_FOUND:
                                case REJECTED_DAY_OFF:
                                case REJECTED_AUTOMATIC_DAY_OFF:
                                case REJECTED_PART_TIME:
                                case REJECTED_ANNUAL_LEAVE:
                                    apiAssignEmployeeToDayShiftEntry(fromDayShiftEntryId, fromUserId, dayShift.getId(), null);
                                    break;
                                // An approved part-time request first asks the server about
                                // overlapping approved requests before assigning.
                                case APPROVED_PART_TIME:
                                    apiCheckForOverlappingDutyRequests(fromDayShiftEntryId, fromUserId, dayShift.getId(), fromDutyRequestEntry.getBackendId(), fromDutyRequestEntry);
                                    break;
                                // Approved day off and annual leave open the include-off-duty
                                // screen with the request's backend id, date, reason and local id
                                // instead of assigning.
                                case APPROVED_DAY_OFF:
                                case APPROVED_AUTOMATIC_DAY_OFF:
                                case APPROVED_ANNUAL_LEAVE:
                                    NavigatorHelper.navigateToIncludeOffDutyActivity(BaseScheduleFragmentEditReviewPublish.this,
                                            fromDayShiftEntryId, fromUserId, dayShift.getId(), fromDutyRequestEntry.getBackendId(),
                                            fromDutyRequestEntry.getWorking_date_millis(), fromDutyRequestEntry.getReason_for_request(),
                                            fromDutyRequestEntry.getId());
                                    break;
                                // Every other request type, including the automatic part-time ones
                                // not listed, assigns directly.
                                default:
                                    apiAssignEmployeeToDayShiftEntry(fromDayShiftEntryId, fromUserId, dayShift.getId(), null);
                                    break;
                            }
                            break;
                        // A working-shift source sends its existing entry id, so the entry moves
                        // to the new shift.
                        case FROM_WORKING_SHIFT:
                            apiAssignEmployeeToDayShiftEntry(fromDayShiftEntryId, fromUserId, dayShift.getId(), null);
                            break;
                    }
                }

                @Override
                public void onAddShiftClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long fromUserId, String fromDateYyyyMmDd,
                                              long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry) {
                    // Records that add-shift was used from the employee view, then opens the
                    // per-day create screen. Its launcher reselects the source cell and refills
                    // the chooser.
                    PrefsUtilities.instance().saveBooleanToPrefs("KEY_ADD_NEW_SHIFT_EMPLOYEE_VIEW_CLICKED", true);
                    NavigatorHelper.navigateToManageRepeatingShiftActivity(addDayRepeatingOrTemporaryShiftActivityResultLauncher, getActivity(),
                            ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_REPEATING_SCHEDULE_DAY,
                            mManageShiftViewModel.getScheduleUserDayShiftData(fromDayShiftId, fromDayShiftEntryId, fromUserId, fromDateYyyyMmDd,
                                    ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_REPEATING_SCHEDULE_DAY),
                            getStartDate(), getEndDate(), false, false);
                }

                // Clears the selected state of the source cell. Only an empty list is guarded, so
                // fromPos must still be in range.
                @Override
                public void onChooserDismissed(ScheduleShiftChooserView.ChooserSource chooserSource, int fromPos) {
                    // Cells other than shift and day-off are not deselected, since only those two
                    // are ever marked selected.
                    if(employeeViewAdapter != null && employeeViewAdapter.getItems() != null && employeeViewAdapter.getItems().size() > 0) {
                        EmployeeViewEntry employeeViewEntry = employeeViewAdapter.getItems().get(fromPos);
                        switch(employeeViewEntry.getEmployeeViewType()) {
                            case list_item_grid_empview_shift:
                                ShiftViewTypeEntry shiftViewTypeEntry = (ShiftViewTypeEntry) employeeViewEntry.getData();
                                shiftViewTypeEntry.setCardSelected(false);
                                employeeViewAdapter.notifyItemChanged(fromPos);
                                break;
                            case list_item_grid_empview_day_off:
                                DayOffViewTypeEntry dayOffViewTypeEntry = (DayOffViewTypeEntry) employeeViewEntry.getData();
                                dayOffViewTypeEntry.setCardSelected(false);
                                employeeViewAdapter.notifyItemChanged(fromPos);
                                break;
                        }
                    }
                }

                @Override
                public void onViewPendingRequestClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long fromUserId, String fromDateYyyyMmDd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry) {
                    // Pending, rejected and day-off edit callbacks all open the same review screen
                    // for this request entry; a null entry does nothing.
                    if(fromDutyRequestEntry != null) {
                        NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(BaseScheduleFragmentEditReviewPublish.this,
                                fromDutyRequestEntry.getId(), fromUserId, getStartDate(), getEndDate());
                    }
                }

                @Override
                public void onViewRejectedRequestClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long fromUserId, String fromDateYyyyMmDd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry) {
                    if(fromDutyRequestEntry != null) {
                        NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(BaseScheduleFragmentEditReviewPublish.this,
                                fromDutyRequestEntry.getId(), fromUserId, getStartDate(), getEndDate());
                    }
                }

                @Override
                public void onEditDayOffClicked(ScheduleShiftChooserView.ChooserSource chooserSource, long fromUserId, String fromDateYyyyMmDd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry) {
                    if(fromDutyRequestEntry != null) {
                        NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(BaseScheduleFragmentEditReviewPublish.this,
                                fromDutyRequestEntry.getId(), fromUserId, getStartDate(), getEndDate());
                    }
                }
            });
            fragmentDayShiftChooser.show();
        }
    }

    /**
     * Does nothing when the chooser was never fetched.
     */
    private void closeDayShiftChooser() {
        if(fragmentDayShiftChooser != null) {
            fragmentDayShiftChooser.closeChooser();
        }
    }

    // Volley calls
    @Override
    public void onError(VolleyError error) {
        // Failure path of the annual-leave assignment: hides the dialog, lets the view model
        // reset, and shows any non-empty error message as a toast.
        hideBlendDialog();
        // Called before the message is read, so the view model resets even when no message can be
        // shown.
        mReviewOffDutyRequestsViewModel.onApiAssignByManagerFailed();
        String errorMessage = getErrorMessage(error);
        if(errorMessage != null && !errorMessage.isEmpty() && (errorMessage.equals(getString(R.string.duty_request_was_not_found)) ||
                errorMessage.equals(getString(R.string.This_request_was_added_by_the_manager)))) {
            if(!TextUtils.isEmpty(errorMessage)) {
                app.blend.corelib.Common.WidgetUtils.showToast(getContext(), errorMessage);
            }
        }
        else {
            if(!TextUtils.isEmpty(errorMessage)) {
                app.blend.corelib.Common.WidgetUtils.showToast(getContext(), errorMessage);
            }
        }
    }

    /**
     * Success path of the annual-leave assignment. Responses are assumed to be JSONObject and
     * requestTag is assumed non-null.
     */
    @Override
    public <T> void onResponse(T response, String requestTag) {
        // Tags containing /review_request/ are synced directly.
        if(requestTag.contains("/review_request/")) {
            JSONObject jo = (JSONObject) response;
            handleReviewResponse(jo);
        }
        else {
            // Other tags first delete the local duty request whose backend id the view model kept;
            // null or -1 means there is nothing to delete.
            Long duty_request_id = mReviewOffDutyRequestsViewModel.getDuty_request_id();
            if (duty_request_id != null && duty_request_id != -1L) {
                DutyRequest.deleteDutyRequestsWithBackendID(duty_request_id);
            }
            handleReviewResponse((JSONObject) response);
        }
    }

    /**
     * Hides the dialog, then picks the week range used to store the returned duty request.
     */
    private void handleReviewResponse(JSONObject jo) {
        hideBlendDialog();
        // Both dates must be empty. The week is then derived from the response's working_date,
        // with "" as the fallback, before syncing.
        if(TextUtils.isEmpty(getStartDate()) && TextUtils.isEmpty(getEndDate())) {
            WeekDates calendarData = CalendarUtils.getStartEndDatesForWorkingDateInMillis(CalendarUtils.getCalendarForStartDate(jo.optString("working_date", "")).getTimeInMillis());
            syncDutyRequest(calendarData.getStartDate_yyyy_MM_dd(), calendarData.getEndDate_yyyy_MM_dd(), jo);
        }
        else {
            syncDutyRequest(getStartDate(), getEndDate(), jo);
        }
    }

    /**
     * Parses the response into DutyRequest rows as an async task registered with addAsyncTask, for
     * the given week range. onDutyRequestDBSynced runs when parsing reports back.
     */
    private void syncDutyRequest(String startDate_yyyy_MM_dd, String endDate_yyyy_MM_dd, JSONObject jo) {
        addAsyncTask(new CocoonAsyncParser<DutyRequest>(DutyRequest.class, jo, new CocoonAsyncParser.ResultListener<DutyRequest>() {
            @Override
            public void onParse(List<DutyRequest> dutyRequests) {
                onDutyRequestDBSynced();
            }
        }, startDate_yyyy_MM_dd, endDate_yyyy_MM_dd));
    }

    /**
     * Last step of the annual-leave path: tells the view model it succeeded, reloads local data,
     * closes the chooser and refetches leave totals.
     */
    protected void onDutyRequestDBSynced() {
        mReviewOffDutyRequestsViewModel.onApiAssignByManagerSuccessAndDutyRequestDBSynced();
        onDBDataScheduleRefresh(null);
        closeDayShiftChooser();
        apiGetAllTotalAnnualLeaves();
    }

    // Retrofit calls - Schedule Checks
    protected void apiEnableEditingModeSchedule() {
        // Unlike apiEnableEditingModeAndPublishSchedule, this variant shows no loading dialog and
        // does not publish afterwards; errors still end in a toast.
        mReviewAndPublishViewModel.apiPostEnableEditingModeSchedule(getStartDate(), getEndDate(), getScheduleId())
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if(apiResponseResource != null) {
                            // Only NETWORK resources drive the UI; other data sources fall through
                            // the switch untouched.
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case SUCCESS:
                                            if (apiResponseResource.data != null && apiResponseResource.data.getResults() != null) {
                                                Long newScheduleId = (Long) apiResponseResource.data.getResults();
                                            }
                                            break;
                                        case ERROR:
                                            // On error the Throwable travels in the response's
                                            // results field, or is null when absent.
                                            // RetrofitHelper turns it into the message shown in
                                            // the toast.
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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
     * Re-publishing a published schedule takes two calls: enabling editing returns a new schedule
     * id, which is then published. The dialog shown on LOADING stays up through the handover, and
     * apiPublishSchedule's success or error hides it.
     */
    private void apiEnableEditingModeAndPublishSchedule() {
        // The id comes from the local schedule table by week dates, not from getScheduleId().
        Long scheduleId = Schedule.getScheduleIdByStartEndDates(getStartDate(), getEndDate());
        mReviewAndPublishViewModel.apiPostEnableEditingModeSchedule(getStartDate(), getEndDate(),
                scheduleId).observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if(apiResponseResource != null) {
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case LOADING:
                                            // This LOADING handler shows the blocking dialog; the
                                            // success branch does not hide it because the publish
                                            // call takes over.
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            // A success without results ends here without
                                            // publishing.
                                            if (apiResponseResource.data != null && apiResponseResource.data.getResults() != null) {
                                                Long newScheduleId = (Long) apiResponseResource.data.getResults();
                                                apiPublishSchedule(newScheduleId);
                                            }
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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

    // Retrofit calls - Schedule
    private void apiPublishSchedule(Long newScheduleId) {
        // A null argument means publish the locally stored schedule for this week; a non-null id
        // comes from the enable-editing call.
        Long usedScheduleId = -1L;
        // Both branches overwrite the -1L default above.
        if(newScheduleId == null) {
            usedScheduleId = Schedule.getScheduleIdByStartEndDates(getStartDate(), getEndDate());
        }
        else {
            usedScheduleId = newScheduleId;
        }
        mReviewAndPublishViewModel.apiPostPublishSchedule(getStartDate(), getEndDate(), usedScheduleId).
                observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if(apiResponseResource != null) {
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            if (apiResponseResource.data != null && apiResponseResource.data.getResults() != null) {
                                                Long newScheduleId = (Long) apiResponseResource.data.getResults();
                                                // Publishing disables the button on this page. The
                                                // view model records the returned id, and the
                                                // message screen then returns through the
                                                // published-message request code.
                                                setPublishButtonEnabled(false);
                                                // Runs before navigation, so isAlreadyPublished
                                                // reflects this publish by the time the message
                                                // screen returns.
                                                mReviewAndPublishViewModel.onPublishSuccess(newScheduleId);
                                                NavigatorHelper.navigateToSchedulePublishedMessageActivity(BaseScheduleFragmentEditReviewPublish.this);
                                            }
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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
     * Start over: recreates this week's shift requirements on the server. On success the returned
     * schedule is marked as started over locally and the page returns to the edit-requirements
     * page, shown by shifts.
     */
    private void apiResetByCreateScheduleShiftRequirements() {
        mEditShiftRequirementsViewModel.apiPostCreateScheduleShiftRequirements(
                new BlendReqShiftRequirements(getStartDate(), getEndDate())).
                observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if (apiResponseResource != null) {
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            if (apiResponseResource.data != null && apiResponseResource.data.getResults() != null) {
                                                Schedule newSchedule = (Schedule) apiResponseResource.data.getResults();
                                                // A result without a schedule id leaves the current
                                                // page in place after the dialog closes.
                                                if(newSchedule != null && newSchedule.getId() != null) {
                                                    // The local reset uses the id the server returned,
                                                    // which can differ from the id used before.
                                                    Schedule.startOverPublishedSchedule(newSchedule.getId());
                                                    setDisplayViewType(PublicEnums.ScheduleDisplayType.BY_SHIFTS);
                                                    changeFragmentPageTo(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS, new Bundle());
                                                }
                                            }
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage,
                                                                            RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error,
                                                                            RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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
     * Asks the server to auto-fill this week; success hands the returned service id to
     * onAutoFillServiceStart.
     */
    private void apiAutoGenerateSchedule() {
        // Looked up by week dates from the local schedule table.
        Long scheduleId = Schedule.getScheduleIdByStartEndDates(getStartDate(), getEndDate());
        mEditShiftRequirementsViewModel.apiPostAutoGenerateSchedule(getStartDate(), getEndDate(), scheduleId).
                observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if(apiResponseResource != null) {
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            if (apiResponseResource.data != null && apiResponseResource.data.getResults() != null) {
                                                Long autoAssignServiceId = (Long) apiResponseResource.data.getResults();
                                                onAutoFillServiceStart(autoAssignServiceId);
                                            }
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage,
                                                                            RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error,
                                                                            RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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

    // Retrofit calls - Day Shift Entry
    private void apiUnassignEmployeeFromDayShiftEntry(Long id, Long user_id) {
        // Removes the user from the given entry. Success reloads and closes the chooser through
        // the overridable onUnassignEmployeeFromDayShiftEntry.
        mDayShiftEntryViewModel.apiPostUnassignEmployeeFromDayShiftEntry(getStartDate(), getEndDate(), getScheduleId(),
                new BlendReqUnassignEmployee(id, user_id)).observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if(apiResponseResource != null) {
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            // No result payload is checked; any SUCCESS counts as
                                            // done.
                                            onUnassignEmployeeFromDayShiftEntry();
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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
     * Protected so subclasses can add steps, but the reload and chooser close should stay.
     */
    protected void onUnassignEmployeeFromDayShiftEntry() {
        onDBDataScheduleRefresh(null);
        closeDayShiftChooser();
    }

    /**
     * Assigns a user to a new shift, either by moving an existing entry or by creating a new
     * assignment. approved_request_id is null for direct assigns and carries the request id from
     * the confirm screen. Success runs onAssignEmployeeToDayShiftEntry.
     */
    private void apiAssignEmployeeToDayShiftEntry(Long oldEntryId, Long userId, Long newShiftId, Long approved_request_id) {
        // An id that is neither null nor -1L moves that entry to the new shift. Otherwise a new
        // assignment is built from user and shift; for example, day-off cells pass -1L and take
        // the new-assignment form.
        BlendReqAssignEmployee requestAssignEmployee = oldEntryId != null && oldEntryId != -1L ?
                new BlendReqAssignEmployee(oldEntryId, userId, newShiftId) : new BlendReqAssignEmployee(userId, newShiftId);
        mDayShiftEntryViewModel.apiPostAssignEmployeeToDayShiftEntry(getStartDate(), getEndDate(), getScheduleId(),
                requestAssignEmployee, approved_request_id).observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if(apiResponseResource != null) {
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            onAssignEmployeeToDayShiftEntry();
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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
     * Every successful assignment reloads, closes the chooser, counts toward the balloon and
     * subscription prompts, and refetches leave totals.
     */
    protected void onAssignEmployeeToDayShiftEntry() {
        onDBDataScheduleRefresh(null);
        closeDayShiftChooser();
        onManualAssignAdded();
        apiGetAllTotalAnnualLeaves();
    }

    /**
     * Used for approved part-time day-off cells. The server checks whether the new shift overlaps
     * other approved requests for that employee and this request id.
     */
    private void apiCheckForOverlappingDutyRequests(Long old_entry_id, Long employee_id, Long new_shift_id, Long approved_request_id, DutyRequestEntry fromDutyRequestEntry) {
        mDayShiftEntryViewModel.apiPostCheckForOverlappingDutyRequests(getScheduleId(), approved_request_id,
                new BlendReqCheckOverlapDutyRequest(new_shift_id, employee_id)).
                observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if(apiResponseResource != null) {
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            if(apiResponseResource.data != null && apiResponseResource.data.getResults() != null) {
                                                // The results are cast and unboxed to a boolean.
                                                // True opens the include-off-duty screen with the
                                                // request's date, reason and id; false assigns with
                                                // no approved request id.
                                                boolean hasOverlappingApprovedDutyRequests = (boolean) apiResponseResource.data.getResults();
                                                if(hasOverlappingApprovedDutyRequests) {
                                                    NavigatorHelper.navigateToIncludeOffDutyActivity(BaseScheduleFragmentEditReviewPublish.this,
                                                            old_entry_id, employee_id, new_shift_id,
                                                            approved_request_id, fromDutyRequestEntry.getWorking_date_millis(),
                                                            fromDutyRequestEntry.getReason_for_request(), fromDutyRequestEntry.getId());
                                                }
                                                else {
                                                    apiAssignEmployeeToDayShiftEntry(old_entry_id, employee_id, new_shift_id, null);
                                                }
                                            }
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage,
                                                                            RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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

    // Retrofit calls - Day Shift Entry
    private void apiPostSwapEmployeeView(BlendReqSwapEmployeeView requestSwapEmployeeView,
                                         Long oldEntryId_1, Long userId_1, Long oldEntryId_2, Long userId_2) {
        // Sends both swap sides along with the entry and user ids arranged by onSwapped.
        mDayShiftEntryViewModel.apiPostSwapEmployeeView(getStartDate(), getEndDate(), getScheduleId(), requestSwapEmployeeView,
                oldEntryId_1, userId_1, oldEntryId_2, userId_2).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> apiResponseResource) {
                if(apiResponseResource != null) {
                    switch (apiResponseResource.dataSource) {
                        case NETWORK:
                            switch (apiResponseResource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // A success without results leaves swap mode open and the
                                    // cells still highlighted.
                                    if(apiResponseResource.data != null && apiResponseResource.data.getResults() != null) {
                                        onSwapEmployees();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                            (Throwable) apiResponseResource.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMessage,
                                                                    RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                    Throwable error, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(getContext(), errorMessage);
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
     * Swap mode is closed first so the highlights are removed before the reload replaces the
     * items.
     */
    protected void onSwapEmployees() {
        onSwapModeClosed();
        onDBDataScheduleRefresh(null);
        closeDayShiftChooser();
    }

    // Retrofit calls - Reports
    private void apiPostExportPrintableScheduleReport(BlendReqExportPrintableScheduleReport requestExportPrintableScheduleReport) {
        // Reports the outcome from the JSON success field in a dialog whose click listener does
        // nothing.
        mReportsViewModel.apiPostExportPrintableScheduleReport(requestExportPrintableScheduleReport).
                observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if(apiResponseResource != null) {
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            if(apiResponseResource.data != null && apiResponseResource.data.getResults() != null) {
                                                JSONObject jsPrint = (JSONObject) apiResponseResource.data.getResults();
                                                // isNull is true both for a missing key and for JSON
                                                // null, so either case shows the failed message, as
                                                // does false.
                                                boolean isSuccess = !jsPrint.isNull("success") && jsPrint.optBoolean("success") ? true : false;
                                                String message = getString(isSuccess ? R.string.print_schedule_success : R.string.print_schedule_failed);
                                                // The dialog is shown only while the activity is
                                                // alive, since the response can arrive after the
                                                // user has left.
                                                if(getContext() != null && getActivity() != null && !getActivity().isFinishing()) {
                                                    BlendDialog blendDialog = new BlendDialog(getContext(), "", message,
                                                            getString(R.string.popup_ok_print_schedule), false,
                                                            new BlendDialog.BlendDialogOnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    blendDialog.setDialogWidth(240);
                                                    blendDialog.show();
                                                }
                                            }
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage,
                                                                            RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error,
                                                                            RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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

    // Retrofit calls - Reports
    private void apiPostExportScheduleReport(BlendReqExportScheduleReport requestExportScheduleReport) {
        // Same flow as the printable export, for the regular schedule export started by print().
        mReportsViewModel.apiPostExportScheduleReport(requestExportScheduleReport).
                observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResponseResource) {
                        if(apiResponseResource != null) {
                            switch (apiResponseResource.dataSource) {
                                case NETWORK:
                                    switch (apiResponseResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            if(apiResponseResource.data != null && apiResponseResource.data.getResults() != null) {
                                                JSONObject jsPrint = (JSONObject) apiResponseResource.data.getResults();
                                                // The same missing, null or false rule maps to the
                                                // failed message here.
                                                boolean isSuccess = !jsPrint.isNull("success") && jsPrint.optBoolean("success") ? true : false;
                                                String message = getString(isSuccess ? R.string.print_schedule_success : R.string.print_schedule_failed);
                                                if(getContext() != null && getActivity() != null && !getActivity().isFinishing()) {
                                                    BlendDialog blendDialog = new BlendDialog(getContext(), "", message,
                                                            getString(R.string.popup_ok_print_schedule), false,
                                                            new BlendDialog.BlendDialogOnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    blendDialog.setDialogWidth(240);
                                                    blendDialog.show();
                                                }
                                            }
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable error = apiResponseResource.data != null && apiResponseResource.data.getResults() != null ?
                                                    (Throwable) apiResponseResource.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(getContext(), error, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage,
                                                                            RetrofitHelper.RetrofitErrorType retrofitErrorType,
                                                                            Throwable error,
                                                                            RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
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
}
