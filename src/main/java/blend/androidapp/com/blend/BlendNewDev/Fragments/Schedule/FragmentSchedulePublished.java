package blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.DayLabel;

/**
 * Schedule page for a week that is already published. Publish is always disabled here. Edits made
 * on this page put the schedule back into editing and move to Review and Publish: day shift edits,
 * assigning, unassigning, swaps and synced duty requests.
 */
public class FragmentSchedulePublished extends BaseScheduleFragmentEditReviewPublish {

    public final String TAG = "FragmentSchedulePublished";

    /**
     * This argument key is read in onCreate. When true, the page skips the refresh on selection
     * and may show the view-switch balloon.
     */
    public static final String EXTRA_IS_FROM_REVIEW_AND_PUBLISH = "EXTRA_IS_FROM_REVIEW_AND_PUBLISH_KEY";
    private boolean isFromReviewAndPublish = false;

    public FragmentSchedulePublished() {
        // The page type is set in the constructor, so it is already in place when onCreate and
        // every later lifecycle callback run.
        schedulePageType = PublicEnums.SchedulePageType.PUBLISHED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page always marks the schedule as already published. The Edit Shift Requirements
        // page sets the same flag to false at the same point.
        mReviewAndPublishViewModel.setAlreadyPublished(true);

        // Without arguments, isFromReviewAndPublish stays false. The page then refreshes on every
        // selection and never shows the balloon.
        if (getArguments() != null)
        {
            isFromReviewAndPublish = getArguments().getBoolean(EXTRA_IS_FROM_REVIEW_AND_PUBLISH, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_schedule_published, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The refresh is requested before the balloon check. The balloon itself appears 200 ms
        // later at the earliest.
        onDBDataScheduleRefresh(null);
        checkAndShowBalloonForSwitchEmployeeViewShiftView();
    }

    @Override
    protected void onPageSelectedAndVisible() {
        super.onPageSelectedAndVisible();

        // Opening from Review and Publish skips this refresh. onViewCreated still requests data
        // regardless of the flag.
        if (!isFromReviewAndPublish)
        {
            onRefresh();
        }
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
     * @param date The string for the date clicked.
     * @param dayOfWeek The weekday that was clicked
     * @param sourcePage Source page it came from
     */
    @Override
    public void onDayClicked(String date, int dayOfWeek, PublicEnums.SchedulePageType sourcePage) {
        super.onDayClicked(date, dayOfWeek, sourcePage);
    }

    /**
     * This is a call back to be called when a ShiftView row's day shift is clicked.
     * <p>
     * Shift id that was clicked and the rest of the ShiftViewEntry so that all data could be picked up for this
     *
     * @param shiftId        The id of the shift that was clicked.
     * @param shiftViewEntry The ShiftViewEntry that has relevant data to the specific shift of the shiftId
     */
    @Override
    public void onDayOfShiftClick(long shiftId, ShiftViewEntry shiftViewEntry) {
        super.onDayOfShiftClick(shiftId, shiftViewEntry);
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
        // The bar buttons are set again whenever the page becomes visible, so Publish stays off
        // and published mode stays on.
        setBarButtonsUIMode();
    }

    /**
     * This is a called back all Database values for the Shift View mode when the schedule fragment receives the new data.
     *
     * @param weekShiftEntries        This is a list to be populated for Shift View mode.
     * @param shiftViewEntryMainList  This is the list that should be populated for Shift View mode.
     * @param showEmptyState          This is a bool that indicates that the UI should show the empty state displaying that there is no data and side bar buttons are not present and showing an error state
     * @param scheduleDaysDataEntries This is a object that holds data relevant to populate and date UI
     */
    @Override
    protected void onDbScheduleShiftEntriesDataReady(List<WeekShiftRequirementAdapterModel> weekShiftEntries, List<ShiftViewEntry> shiftViewEntryMainList, boolean showEmptyState, boolean isRefresh, ScheduleDaysDataEntry scheduleDaysDataEntries) {
        super.onDbScheduleShiftEntriesDataReady(weekShiftEntries, shiftViewEntryMainList, showEmptyState, isRefresh, scheduleDaysDataEntries);
        // This runs after super, so this page's button states override whatever the base class set
        // while handling the data.
        setBarButtonsUIMode();
    }

    /**
     * This is a called back all Database values for the Employee View mode.
     *
     * @param employeeEntryList        This is the list that should be populated for Employee View mode
     * @param showEmptyState           This is a bool that indicates that the UI should show the empty state displaying that there is no data and side bar buttons are not present and showing an error state
     * @param scheduleDaysDataEntries  This is a object that holds data relevant to populate and date UI
     */
    @Override
    protected void onDbEmployeeWeekShiftEntriesDataReady(List<EmployeeViewEntry> employeeEntryList, boolean showEmptyState, boolean isRefresh, ScheduleDaysDataEntry scheduleDaysDataEntries) {
        super.onDbEmployeeWeekShiftEntriesDataReady(employeeEntryList, showEmptyState, isRefresh, scheduleDaysDataEntries);
        setBarButtonsUIMode();
    }

    /**
     * Updates the bar buttons for this page.
     */
    @Override
    protected void setBarButtonsUIMode() {
        super.setBarButtonsUIMode();

        // This runs after the base settings, so Publish is always disabled on this page whatever
        // the base class decided.
        setPublishButtonEnabled(false);
        // Published mode is turned on here only. The Edit Shift Requirements page turns it off in
        // its own version of this method.
        setPublishedModeEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            // For request codes 120 and 121, the page moves on only when the schedule status for
            // the shown start and end dates reads EDITING. Otherwise it stays on this page.
            if (requestCode == BlendConstants.BASE_SCHEDULE_FRAGMENT_REQUIREMENTS_STEP_TWO_REQUEST_CODE)
            {
                // The status is read after the result arrives, for the dates this page currently
                // shows.
                if (mReviewAndPublishViewModel.getScheduleStatus(getStartDate(), getEndDate()) == PublicEnums.SCHEDULE_STATUS.EDITING)
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("EXTRA_IS_FROM_PUBLISHED_KEY", true);
                    changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, bundle);
                }
            }
            else if (requestCode == BlendConstants.BASE_SCHEDULE_FRAGMENT_SWAP_REQUEST_CODE)
            {
                // This is the same status check and navigation as request code 120, under a
                // separate request code.
                if (mReviewAndPublishViewModel.getScheduleStatus(getStartDate(), getEndDate()) == PublicEnums.SCHEDULE_STATUS.EDITING)
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("EXTRA_IS_FROM_PUBLISHED_KEY", true);

                    changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, bundle);
                }
            }
            else if (requestCode == BlendConstants.REVIEW_EMPLOYEE_OFF_DUTY_REQUEST_CODE)
            {
                // Request code 117 always switches to editing and opens Review and Publish, with
                // no status check.
                changeToReviewAndPublishFragment();
            }
        }
    }

    /**
     * Called when a single day shift entry was edited through the bottom chooser; moves on to the Review and Publish page.
     */
    @Override
    protected void onBottomChooserDayShiftEdited() {
        // The base handling runs first. Editing mode is then requested and the page change is
        // posted.
        super.onBottomChooserDayShiftEdited();
        changeToReviewAndPublishFragment();
    }

    /**
     * Called after an employee was unassigned from a day shift entry; moves on to the Review and Publish page.
     */
    @Override
    protected void onUnassignEmployeeFromDayShiftEntry() {
        super.onUnassignEmployeeFromDayShiftEntry();
        changeToReviewAndPublishFragment();
    }

    /**
     * Called after an employee was assigned to a day shift entry; moves on to the Review and Publish page.
     */
    @Override
    protected void onAssignEmployeeToDayShiftEntry() {
        super.onAssignEmployeeToDayShiftEntry();
        changeToReviewAndPublishFragment();
    }

    /**
     * Called after employees were swapped; moves on to the Review and Publish page.
     */
    @Override
    protected void onSwapEmployees() {
        super.onSwapEmployees();
        changeToReviewAndPublishFragment();
    }

    /**
     * A duty request sync also puts the schedule back into editing and opens Review and Publish.
     */
    @Override
    protected void onDutyRequestDBSynced() {
        super.onDutyRequestDBSynced();
        changeToReviewAndPublishFragment();
    }

    // Puts the schedule back into editing mode, then shortly after opens Review and Publish at the current scroll position
    private void changeToReviewAndPublishFragment()
    {
        // Editing mode is requested before the page change is posted. The change runs 200 ms later
        // on the main thread, and nothing here waits for the request to finish.
        apiEnableEditingModeSchedule();

        // Every edit callback on this page ends here, so each one posts its own delayed page
        // change.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("EXTRA_IS_FROM_PUBLISHED_KEY", true);
                // The scroll position is read when the runnable runs, 200 ms after the call. It
                // reflects the list at that moment, so Review and Publish can open at the same
                // place.
                bundle.putInt("EXTRA_SCROLL_TO_POSITION_KEY", getLastCompletelyVisibleItemPosition());

                changeFragmentPageTo(PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH, bundle);
            }
        }, 200);
    }

    /**
     * Shows the Employee View / Shift View balloon only when arriving from Review and Publish, and
     * only until the preference flag has been saved.
     */
    private void checkAndShowBalloonForSwitchEmployeeViewShiftView()
    {
        // A missing key reads as false, so the balloon is shown on the first qualifying arrival.
        if (!PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("KEY_SHOWN_BALLOON_SWITCH_EMPLOYEE_SHIFT_VIEW")
                && isFromReviewAndPublish)
        {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBalloonSwitchEmployeeViewShiftView();
                    // The flag is saved right after showing, inside the delayed runnable, so later
                    // arrivals skip the balloon.
                    PrefsUtilities.instance().saveBooleanToPrefs("KEY_SHOWN_BALLOON_SWITCH_EMPLOYEE_SHIFT_VIEW", true);
                }
            }, 200);
        }
    }
}
