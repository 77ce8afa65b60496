/*
 * Drives the review-and-publish page of the schedule editor, a fragment whose work is mostly
 * inherited from BaseScheduleFragmentEditReviewPublish. onCreate reads three launch arguments, and
 * the view is inflated once and reused. When data has loaded or the page becomes visible, the bar
 * buttons are recomputed: auto-fill is enabled only when staff is short, and publish only when
 * nothing is short or pending. One-shot flags cover a subscription popup after auto-fill and a
 * single scroll to a requested row once employee data arrives.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.SubscriptionsUtil;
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

public class FragmentScheduleReviewAndPublish extends BaseScheduleFragmentEditReviewPublish
{
    public static final String TAG = "FragmentScheduleReviewAndPublish";
    /**
     * Argument keys read in onCreate; when they are missing, the fields below keep their defaults.
     */
    public static final String EXTRA_IS_FROM_PUBLISHED = "EXTRA_IS_FROM_PUBLISHED_KEY";
    public static final String EXTRA_SCROLL_TO_POSITION = "EXTRA_SCROLL_TO_POSITION_KEY";
    public static final String EXTRA_IS_FROM_AUTOFILL = "EXTRA_IS_FROM_AUTOFILL_KEY";

    /**
     * When true, showing the page does not trigger onRefresh.
     */
    private boolean isFromPublished = false;
    /**
     * Row to scroll to once employee data is ready; 0 means no scroll is pending, and it is reset
     * to 0 after the first scroll.
     */
    private int scrollToPosition = 0;
    /**
     * One-shot flag that makes the first visible display show the subscription popup, then is
     * cleared.
     */
    private boolean isFromAutofill = false;

    public FragmentScheduleReviewAndPublish()
    {
        // schedulePageType is inherited, so this page's type is fixed at construction, before
        // onCreate runs.
        schedulePageType = PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Cleared on every creation, before the arguments are read, so this page always starts as
        // unpublished.
        mReviewAndPublishViewModel.setAlreadyPublished(false);

        // With no arguments bundle, the three fields stay false, 0 and false.
        if (getArguments() != null)
        {
            isFromPublished = getArguments().getBoolean(EXTRA_IS_FROM_PUBLISHED, false);
            scrollToPosition = getArguments().getInt(EXTRA_SCROLL_TO_POSITION, 0);
            isFromAutofill = getArguments().getBoolean(EXTRA_IS_FROM_AUTOFILL, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept in rootView and reused when the fragment's view is created
        // again. Passing false leaves attaching it to container to the fragment system.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_schedule_reviewandpublish, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Starts the schedule data load with a null argument as soon as the base class has set up
        // the view.
        onDBDataScheduleRefresh(null);
    }

    @Override
    protected void onPageSelectedAndVisible()
    {
        super.onPageSelectedAndVisible();

        // A page opened from the published schedule keeps its current data instead of reloading.
        if (!isFromPublished)
        {
            onRefresh();
        }

        // Because the flag is cleared here, the popup appears at most once per fragment instance.
        if (isFromAutofill)
        {
            SubscriptionsUtil.checkAndShowSubscriptionPopup(getActivity());
            isFromAutofill = false;
        }
    }

    @Override
    protected String getPageClassName()
    {
        return TAG;
    }

    /**
     * This override and the following ones up to onDayLabelAdded only call the superclass
     * implementation and add no behaviour of their own.
     */
    @Override
    public void onRefresh()
    {
        super.onRefresh();
    }

    @Override
    public void onFragmentStateVisible()
    {
        super.onFragmentStateVisible();
    }

    @Override
    public void onExit()
    {
        super.onExit();
    }

    @Override
    public void onHelp()
    {
        super.onHelp();
    }

    @Override
    public void onRepeatingShiftsClick()
    {
        super.onRepeatingShiftsClick();
    }

    @Override
    public void onSortShiftsClick()
    {
        super.onSortShiftsClick();
    }

    @Override
    public void onSortEmployeesClick()
    {
        super.onSortEmployeesClick();
    }

    @Override
    public void onCopyPreviousSchedule()
    {
        super.onCopyPreviousSchedule();
    }

    @Override
    public void onManageDayLabelsClick()
    {
        super.onManageDayLabelsClick();
    }

    @Override
    public void onCostSalesClick()
    {
        super.onCostSalesClick();
    }

    @Override
    public void onPrint() {super.onPrint(); }

    @Override
    public void onExportPrintableSchedule() {super.onExportPrintableSchedule(); }

    @Override
    public void onScreenshot()
    {
        super.onScreenshot();
    }

    @Override
    public void onReset()
    {
        super.onReset();
    }

    @Override
    public void onAutoFill()
    {
        super.onAutoFill();
    }

    @Override
    public void onPublish()
    {
        super.onPublish();
    }

    @Override
    public void onPublishError()
    {
        super.onPublishError();
    }

    @Override
    public void onSwapModeClosed()
    {
        super.onSwapModeClosed();
    }

    @Override
    public void onSwapModeSwapped()
    {
        super.onSwapModeSwapped();
    }

    @Override
    public void onScheduleManageShift(ManageShiftView.SHIFT_ACTION_TYPE SHIFT_ACTION_TYPE, ShiftData clickedShiftData)
    {
        super.onScheduleManageShift(SHIFT_ACTION_TYPE, clickedShiftData);
    }

    @Override
    public void onEmployeeCostAndSalesClicked(Long dayId)
    {
        super.onEmployeeCostAndSalesClicked(dayId);
    }

    @Override
    public void onAddLabel(String dayDate, String employeeId, int nDayOfWeek)
    {
        super.onAddLabel(dayDate, employeeId, nDayOfWeek);
    }

    @Override
    public void onScheduleDisplayTypeChanged(PublicEnums.ScheduleDisplayType scheduleDisplayType)
    {
        super.onScheduleDisplayTypeChanged(scheduleDisplayType);
    }

    @Override
    public void onDayClicked(String strEmployeeId, int nDayOfWeek, PublicEnums.SchedulePageType schedulePageType)
    {
        super.onDayClicked(strEmployeeId, nDayOfWeek, schedulePageType);
    }

    @Override
    public void onDayOfShiftClick(long shiftId, ShiftViewEntry clickedEntry)
    {
        super.onDayOfShiftClick(shiftId, clickedEntry);
    }

    @Override
    public void onLongDayOfShiftClick(long shiftId, List<DayShiftRequirementAdapterModel.NameColor> nameColors)
    {
        super.onLongDayOfShiftClick(shiftId, nameColors);
    }

    @Override
    public void onSecondSwapShiftClick(long shiftId, List<DayShiftRequirementAdapterModel.NameColor> nameColors)
    {
        super.onSecondSwapShiftClick(shiftId, nameColors);
    }

    @Override
    protected void onDayLabelAdded(DayLabel dayLabel)
    {
        super.onDayLabelAdded(dayLabel);
    }

    @Override
    protected void onUserVisibilityHintVisible()
    {
        super.onUserVisibilityHintVisible();
        // Called after super so that this page's button rules are applied last.
        setBarButtonsUIMode();
    }

    @Override
    protected void onDbScheduleShiftEntriesDataReady(List<WeekShiftRequirementAdapterModel> weekShiftRequirementModels, List<ShiftViewEntry> shiftViewEntries, boolean isNewSchedule, boolean isOverwriteScheduleEnabled, ScheduleDaysDataEntry scheduleDaysDataEntries)
    {
        super.onDbScheduleShiftEntriesDataReady(weekShiftRequirementModels, shiftViewEntries, isNewSchedule, isOverwriteScheduleEnabled, scheduleDaysDataEntries);
        setBarButtonsUIMode();
        // A list holding just one SHIFTS_NOT_FOUND entry means there are no shifts to publish.
        // This check comes after setBarButtonsUIMode, so it disables publish even if that method
        // had just enabled it.
        if (shiftViewEntries != null && shiftViewEntries.size() == 1 && shiftViewEntries.get(0).getShiftViewType() == ShiftViewEntry.ShiftViewType.SHIFTS_NOT_FOUND)
        {
            setPublishButtonEnabled(false);
        }
    }

    @Override
    protected void onDbEmployeeWeekShiftEntriesDataReady(List<EmployeeViewEntry> employeeShiftEntries, boolean isNewSchedule, boolean isEmployeeEditable, ScheduleDaysDataEntry scheduleDaysDataEntries)
    {
        super.onDbEmployeeWeekShiftEntriesDataReady(employeeShiftEntries, isNewSchedule, isEmployeeEditable, scheduleDaysDataEntries);
        setBarButtonsUIMode();
        // Scrolling waits until the employee rows have been delivered, because before that the
        // target row may not exist.
        scrollRecyclerViewToPosition();
    }

    @Override
    protected void setBarButtonsUIMode()
    {
        super.setBarButtonsUIMode();
        // Example: short on staff gives auto-fill on and publish off. Not short but with pending
        // requests gives both off. Neither gives auto-fill off and publish on. Published mode is
        // always switched off on this page.
        setAutoFillButtonEnabled(mReviewAndPublishViewModel.isShortOnStaff());
        setPublishButtonEnabled(!mReviewAndPublishViewModel.isShortOnStaff() && !mReviewAndPublishViewModel.isHasPendingRequests());
        setPublishedModeEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            // Only request code 118 reloads the schedule and offers the subscription popup, the
            // same popup shown after auto-fill.
            if (requestCode == 118)
            {
                onRefresh();

                SubscriptionsUtil.checkAndShowSubscriptionPopup(getActivity());
            }
        }
    }

    /**
     * Performs the pending scroll requested by EXTRA_SCROLL_TO_POSITION, if one is pending and the
     * list has a layout manager.
     */
    private void scrollRecyclerViewToPosition()
    {
        if (scrollToPosition > 0 && recyclerView.getLayoutManager() != null)
        {
            // Scrolls to 8 rows before the requested one; for example, scrollToPosition 20 scrolls
            // to row 12.
            recyclerView.getLayoutManager().scrollToPosition(scrollToPosition - 8);
            // Cleared so that later employee data reloads do not jump the list back to the same
            // place.
            scrollToPosition = 0;
        }
    }
}
