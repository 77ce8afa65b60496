package blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageShiftView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.models.DayShiftRequirementAdapterModel;
import blend.androidapp.com.blend.manage_schedules.models.WeekShiftRequirementAdapterModel;

import java.util.List;

import net.obdanor.template.database.DayLabel;

/**
 * Schedule page for editing shift requirements. Most behaviour comes from
 * BaseScheduleFragmentEditReviewPublish. This class marks the schedule as not published, routes
 * day-shift clicks to onShiftViewDayShiftClicked, and decides its own bar button states.
 */
public class FragmentScheduleEditShiftRequirements extends BaseScheduleFragmentEditReviewPublish {

    public static final String TAG = "FragmentScheduleEditShiftRequirements";

    public FragmentScheduleEditShiftRequirements() {
        // The page type is set in the constructor, so it is already in place when onCreate and
        // every later lifecycle callback run.
        schedulePageType = PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page always marks the schedule as not yet published. FragmentSchedulePublished sets
        // the same flag to true at the same point. The call comes after super.onCreate.
        mReviewAndPublishViewModel.setAlreadyPublished(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated only while rootView is still null. Otherwise the view kept from
        // an earlier call is returned again, with its existing state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_schedule_editshiftrequirements, container, false);

        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A schedule refresh is requested every time the view is created, including when rootView
        // was reused rather than inflated.
        onDBDataScheduleRefresh(null);
    }

    @Override
    protected void onPageSelectedAndVisible() {
        super.onPageSelectedAndVisible();
        // Unlike the Published page, this page refreshes every time it becomes the selected and
        // visible page, with no argument flag to skip it.
        onRefresh();
    }

    @Override
    protected String getPageClassName() {
        return TAG;
    }

    /**
     * Called when the user pull up to refresh
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * This is called when this fragment ends up being visible to the user.
     * <p>
     * This method can be useful in configuring anything that needs to be changed everytime it is changed
     * to this fragment.
     */
    @Override
    public void onFragmentStateVisible() {
        super.onFragmentStateVisible();
    }

    /**
     * This OnClick is called when the close button is pressed.
     */
    @Override
    public void onExit() {
        super.onExit();
    }

    /**
     * This OnClick is called when the Help button is pressed.<br/><br/>
     * <p>
     * Overwrite this and make it visible if you want to enable Help support
     */
    @Override
    public void onHelp() {
        super.onHelp();
    }

    /**
     * This OnClick is called when the repeating shifts button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onRepeatingShiftsClick() {
        super.onRepeatingShiftsClick();
    }

    /**
     * This OnClick is called when the Sort Shifts button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onSortShiftsClick() {
        super.onSortShiftsClick();
    }

    /**
     * This OnClick is called when the Sort Employees button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onSortEmployeesClick() {
        super.onSortEmployeesClick();
    }

    /**
     * This OnClick is called when the Copy Previous Schedule button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onCopyPreviousSchedule() {
        super.onCopyPreviousSchedule();
    }

    /**
     * This OnClick is called when the Manage Day Labels button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onManageDayLabelsClick() {
        super.onManageDayLabelsClick();
    }

    /**
     * This OnClick is called when the Cost Sales Analysis button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onCostSalesClick() {
        super.onCostSalesClick();
    }

    //#region BarOptions

    /**
     * This OnClick is called when the Print button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onPrint() {
        super.onPrint();
    }

    /**
     * This OnClick is called when the Export Printable Schedule button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onExportPrintableSchedule() {
        super.onExportPrintableSchedule();
    }

    /**
     * This OnClick is called when the Screenshot button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onScreenshot() {
        super.onScreenshot();
    }

    /**
     * This OnClick is called when the Reset button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onReset() {
        super.onReset();
    }

    /**
     * This OnClick is called when the Auto Fill button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onAutoFill() {
        super.onAutoFill();
    }

    /**
     * This OnClick is called when the Publish button is pressed.<br/><br/>
     * <p>
     */
    @Override
    public void onPublish() {
        super.onPublish();
    }

    /**
     * This OnClick is called when the Publish button is pressed and details of the error is provided to the user
     * <p>
     */
    @Override
    public void onPublishError() {
        super.onPublishError();
    }

    /**
     * This is called when the user closes the Swap Mode in a bottom view
     * <p>
     */
    @Override
    public void onSwapModeClosed() {
        super.onSwapModeClosed();
    }

    /**
     * This is called when the user swaps in a shift assigned bottom view
     * <p>
     */
    @Override
    public void onSwapModeSwapped() {
        super.onSwapModeSwapped();
    }

    //#endregion

    /**
     * This is meant to call the actions after doing the necessary actions of ShiftView triggered when the ShiftType is set to ManageShifts and an action button is pressed.
     *
     * @param action    The action that should be and was taken by the user
     * @param shiftData The shift data whereby an action was taken on
     */
    @Override
    public void onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE action, ShiftData shiftData) {
        super.onScheduleManageShift(action, shiftData);
    }

    /**
     * This is meant to be a call back from a Events going from a "Cost and Sales" section of another page that spurs an action to be called in here.
     *
     * @param employeeId The employee ID that is to be redirected to to show the Cost and Sales of.
     */
    @Override
    public void onEmployeeCostAndSalesClicked(Long employeeId) {
        super.onEmployeeCostAndSalesClicked(employeeId);
    }

    /**
     * This is triggered when a user clicks the Add Day Label in the Schedule page and this is the function whereby the label should be added or edited
     *
     * @param dayLabelTitle The day label name that should used
     * @param dayLabelColor The hex color string of the label that is to be used
     * @param dayOfWeek     This is the day_of_week it should be added to
     */
    @Override
    public void onAddLabel(String dayLabelTitle, String dayLabelColor, int dayOfWeek) {
        super.onAddLabel(dayLabelTitle, dayLabelColor, dayOfWeek);
    }

    /**
     * This is a method called when the Schedule Display Type is changed. This might occur from the page itself or from another fragment page from the Schedule Display Type page.
     * @param scheduleDisplayType This is the type of Schedule Display Type this is shown at this moment in the app.
     */
    @Override
    public void onScheduleDisplayTypeChanged(PublicEnums.ScheduleDisplayType scheduleDisplayType) {
        super.onScheduleDisplayTypeChanged(scheduleDisplayType);
    }

    /**
     * This is meant to be a generic call back to from events a "Calendar" section of another page that spurs an action to be called in here.
     *
     * @param date       The string for the date clicked.
     * @param dayOfWeek  The weekday that was clicked
     * @param sourcePage Source page it came from
     */
    @Override
    public void onDayClicked(String date, int dayOfWeek, PublicEnums.SchedulePageType sourcePage) {
        super.onDayClicked(date, dayOfWeek, sourcePage);
    }

    /**
     * This is a call back for EditRequirements to be called when a ShiftView row's day shift is clicked.
     * <p>
     * Shift id that was clicked and the rest of the ShiftViewEntry so that all data could be picked up for this
     *
     * @param shiftId        The id of the shift that was clicked.
     * @param shiftViewEntry The ShiftViewEntry that has relevant data to the specific shift of the shiftId
     */
    @Override
    public void onDayOfShiftClick(long shiftId, ShiftViewEntry shiftViewEntry) {
        // This does not call super. The click goes to onShiftViewDayShiftClicked with false as the
        // third argument instead of the base class handling.
        onShiftViewDayShiftClicked(shiftId, shiftViewEntry, false);
    }

    /**
     * This is a call back called when a ShiftView row's day shift is long clicked.
     *
     * @param shiftId              The id of the shift that was clicked
     * @param shiftRequirementHour The names and colors for the shift
     */
    @Override
    public void onLongDayOfShiftClick(long shiftId, List<DayShiftRequirementAdapterModel.NameColor> shiftRequirementHour) {
        super.onLongDayOfShiftClick(shiftId, shiftRequirementHour);
    }

    /**
     * This is a call back for the second shift clicked when swapping employees.
     *
     * @param shiftId              The id of the shift that was clicked
     * @param shiftRequirementHour The names and colors for the shift
     */
    @Override
    public void onSecondSwapShiftClick(long shiftId, List<DayShiftRequirementAdapterModel.NameColor> shiftRequirementHour) {
        super.onSecondSwapShiftClick(shiftId, shiftRequirementHour);
    }

    /**
     * This is a call back from a DayLabel being created through the Manage Day Labels bottom fragment.
     * <p>
     * That daylabel should be added to a cell of a DayLabels Recycler View.
     *
     * @param dayLabelDB The day label entity source of data
     */
    @Override
    protected void onDayLabelAdded(DayLabel dayLabelDB) {
        super.onDayLabelAdded(dayLabelDB);
    }

    /**
     * This is called when the Visibility Hint of the schedule fragment has become visible.
     * <p>
     * This can be called in cases where a fragment visibility is switched and you make settings and changes or whatever in the fragment. Put logic and override this instead.
     */
    @Override
    protected void onUserVisibilityHintVisible() {
        super.onUserVisibilityHintVisible();

        // The bar buttons depend on view-model flags that can change while the page is hidden, so
        // they are set again whenever it becomes visible.
        setBarButtonsUIMode();
    }

    /**
     * This is a called back all Database values for the Shift View mode when the schedule fragment receives the new data.
     *
     * @param weekShiftEntries         This is a list to be populated for Shift View mode.
     * @param shiftViewEntryMainList   This is the list that should be populated for Shift View mode.
     * @param showEmptyState           This is a bool that indicates that the UI should show the empty state displaying that there is no data and side bar buttons are not present and showing an error state
     * @param scheduleDaysDataEntries  This is a object that holds data relevant to populate and date UI
     */
    @Override
    protected void onDbScheduleShiftEntriesDataReady(List<WeekShiftRequirementAdapterModel> weekShiftEntries, List<ShiftViewEntry> shiftViewEntryMainList, boolean showEmptyState, boolean isRefresh, ScheduleDaysDataEntry scheduleDaysDataEntries) {
        super.onDbScheduleShiftEntriesDataReady(weekShiftEntries, shiftViewEntryMainList, showEmptyState, isRefresh, scheduleDaysDataEntries);

        // This runs after super, so this page's button states override whatever the base class set
        // while handling the data.
        setBarButtonsUIMode();

        // A list holding exactly one SHIFTS_NOT_FOUND entry means there are no shifts to publish.
        // Publish is then disabled even if setBarButtonsUIMode just enabled it. A null list, or
        // any other list, leaves the button as setBarButtonsUIMode left it.
        if (shiftViewEntryMainList != null
                && shiftViewEntryMainList.size() == 1
                && shiftViewEntryMainList.get(0).getShiftViewType() == ShiftViewEntry.ShiftViewType.SHIFTS_NOT_FOUND)
        {
            setPublishButtonEnabled(false);
        }

    }

    /**
     * This is a called back all Database values for the Employee View mode.
     *
     * @param employeeEntryList         This is the list that should be populated for Employee View mode
     * @param showEmptyState            This is a bool that indicates that the UI should show the empty state displaying that there is no data and side bar buttons are not present and showing an error state
     * @param scheduleDaysDataEntries   This is a object that holds data relevant to populate and date UI
     */
    @Override
    protected void onDbEmployeeWeekShiftEntriesDataReady(List<EmployeeViewEntry> employeeEntryList, boolean showEmptyState, boolean isRefresh, ScheduleDaysDataEntry scheduleDaysDataEntries) {
        super.onDbEmployeeWeekShiftEntriesDataReady(employeeEntryList, showEmptyState, isRefresh, scheduleDaysDataEntries);

        // Employee View data gets the same button refresh. The no-shifts check only applies to
        // Shift View data.
        setBarButtonsUIMode();
    }

    /**
     * Updates the bar buttons for this page.
     */
    @Override
    protected void setBarButtonsUIMode() {
        // The base settings come first. The three calls below then decide this page's buttons.
        super.setBarButtonsUIMode();

        // Auto Fill is only enabled while the schedule is short on staff.
        setAutoFillButtonEnabled(mReviewAndPublishViewModel.isShortOnStaff());
        // Publishing needs full staffing and no pending requests. For example, not short on staff
        // but with pending requests still leaves Publish disabled. Auto Fill and Publish are never
        // both enabled by this method.
        setPublishButtonEnabled(!mReviewAndPublishViewModel.isShortOnStaff() && !mReviewAndPublishViewModel.isHasPendingRequests());
        // This page never shows published mode.
        setPublishedModeEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a cancel, is ignored for both request codes.
        if (resultCode == Activity.RESULT_OK)
        {
            // A successful result for request code 118 moves on to Review and Publish, flagged as
            // coming from auto fill.
            if (requestCode == BlendConstants.AUTO_GENERATE_SCHEDULE_REQUEST_CODE)
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("EXTRA_IS_FROM_AUTOFILL_KEY", true);
                changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, bundle);
            }
            else if (requestCode == BlendConstants.BASE_SCHEDULE_FRAGMENT_REQUIREMENTS_STEP_ONE_REQUEST_CODE)
            {
                // A successful result for request code 119 reloads the schedule in place without
                // leaving this page.
                onDBDataScheduleRefresh(null);
            }
        }
    }
}
