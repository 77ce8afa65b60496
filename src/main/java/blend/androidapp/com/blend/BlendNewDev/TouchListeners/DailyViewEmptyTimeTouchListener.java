package blend.androidapp.com.blend.BlendNewDev.TouchListeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleDailyViewActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyEmptyTimeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews.DailyViewRecyclerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleShiftChooserView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.FragmentDailyView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;

import java.lang.ref.WeakReference;

/**
 * Touch listener of the empty time cells behind an employee's row in the daily view.
 *
 * A press counts as touching outside the shift being edited, so it ends that editing. A tap (no
 * move beyond the touch slop; a drag is left to the scroll views, which take over the gesture)
 * then works like a tap on a day-off card: it first closes an open shift chooser; otherwise it
 * opens the review of the employee's pending request for the day, or the shift chooser for the
 * employee's day with this cell selected. The last cell opened that way is remembered, so that
 * closing the chooser or touching a shift clears its selection.
 */
public class DailyViewEmptyTimeTouchListener implements View.OnTouchListener {

    private static WeakReference<DailyEmptyTimeView> lastClickedDailyEmptyTimeView;

    private final DailyViewRecyclerView recyclerView;
    private final ScheduleDailyViewActivity activity;
    private final int touchSlop;

    private float downX;
    private float downY;
    private boolean isTap;
    private boolean wasEditing;

    public DailyViewEmptyTimeTouchListener(DailyViewRecyclerView recyclerView, ScheduleDailyViewActivity activity) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.touchSlop = recyclerView != null
                ? ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop()
                : 8;
    }

    /**
     * Clears the selection of the cell last opened in the chooser, if any.
     */
    public static void dismissLastClickedDailyEmptyTimeView() {
        if (lastClickedDailyEmptyTimeView != null) {
            DailyEmptyTimeView view = lastClickedDailyEmptyTimeView.get();
            if (view != null) {
                view.setSelectedEmptyView(false);
            }
            lastClickedDailyEmptyTimeView = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                isTap = true;
                wasEditing = DailyViewTouchListener.isEditingMode;
                if (recyclerView != null) {
                    recyclerView.onRecyclerViewTouchOutsideClicked();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                    isTap = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isTap && !wasEditing && v instanceof DailyEmptyTimeView) {
                    v.performClick();
                    onEmptyTimeTapped((DailyEmptyTimeView) v);
                }
                isTap = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                isTap = false;
                return false;
            default:
                return true;
        }
    }

    private void onEmptyTimeTapped(DailyEmptyTimeView emptyTimeView) {
        FragmentDailyView fragmentDailyView = emptyTimeView.getFragmentDailyView();
        if (fragmentDailyView == null || fragmentDailyView.getActivity() == null) {
            return;
        }

        // The first tap closes a chooser that is open.
        ScheduleShiftChooserView chooser = fragmentDailyView.getFragmentDayShiftChooser();
        if (chooser != null && chooser.isOpened()) {
            chooser.closeChooser();
            return;
        }

        dismissLastClickedDailyEmptyTimeView();

        DayOffViewTypeEntry dayOff = emptyTimeView.getDayOffDetails();
        if (dayOff == null) {
            return;
        }

        DutyRequestEntry dutyRequest = dayOff.getDutyRequestEntry();
        boolean hasRequest = dutyRequest != null && dutyRequest.getDutyRequestType() != DutyRequestEntry.DUTY_REQUEST_TYPE.NOT_FOUND;

        if (hasRequest && ScheduleUtils.hasPendingDutyRequestType(emptyTimeView.getContext(), dutyRequest)) {
            if (activity != null && emptyTimeView.getUser() != null && emptyTimeView.getUser().getId() != null) {
                NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(fragmentDailyView,
                        dutyRequest.getId(),
                        emptyTimeView.getUser().getId(),
                        activity.getCurrentWeekStartDate(),
                        activity.getCurrentWeekEndDate());
            }
            return;
        }

        // Without a request the cell is a free part of the day, which the chooser treats as such.
        dayOff.setDailyViewEmptyCell(!hasRequest);
        lastClickedDailyEmptyTimeView = new WeakReference<>(emptyTimeView);
        fragmentDailyView.openDayShiftChooserWithDayOffSelected(dayOff, emptyTimeView,
                ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT, null, null);
    }
}
