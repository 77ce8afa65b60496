/*
 * A RecyclerView for the daily schedule that passes touches and scroll changes to whichever
 * DailyViewTouchListener is currently active. It also searches two LinearLayouts handed in by the
 * owner. Every initial press on the list tells the active listener to reset its states, and
 * onScrollMoved passes scroll positions through unchanged. The foreground layout holds one
 * RelativeLayout per row and is scanned for the first shift-type DragShiftView and its Y offset.
 * The background layout holds LinearLayouts and is scanned for a DailyEmptyTimeView matching a
 * user and an hour range. The setters must run before the lookups, which otherwise return null or
 * 0.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyEmptyTimeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DraggableViews.DragShiftView;
import blend.androidapp.com.blend.BlendNewDev.Objects.Time;
import blend.androidapp.com.blend.BlendNewDev.TouchListeners.DailyViewTouchListener;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.User;

public class DailyViewRecyclerView extends RecyclerView {
    // Daily View Scrolling
    private int scrollXPos = 0;
    private int scrollYPos = 0;

    // Touch Outside and active DailyViewTouchListener
    private DailyViewTouchListener activeDailyViewTouchListener;

    // Enums
    public enum TouchAction {
        NONE,
        MOVE_LEFT_RIGHT,
        RESIZE_ENLARGE_FROM_RIGHT,
        RESIZE_ENLARGE_FROM_LEFT,
        RESIZE_SHRINK_FROM_RIGHT,
        RESIZE_SHRINK_FROM_LEFT,
    }

    private int rightDragX = -1;
    private int leftDragX = -1;

    private float lastXScrollOffsetForDragView = 0f;

    private LinearLayout parentVerticalLL;
    private LinearLayout parentBackgroundVerticalLL;
    private TouchAction touchAction = TouchAction.NONE;

    public DailyViewRecyclerView(Context context) {
        super(context);
    }

    public DailyViewRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyViewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN stays distinct and only
        // the first finger going down triggers the reset.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The reset runs before super handles the event, and the event is still passed on
                // so normal scrolling works.
                onRecyclerViewTouchOutsideClicked();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    public void setParentVerticalLL(LinearLayout parentVeticalLL) {
        this.parentVerticalLL = parentVeticalLL;
    }

    public void setParentBackgroundVerticalLL(LinearLayout parentBackgroundVerticalLL) {
        this.parentBackgroundVerticalLL = parentBackgroundVerticalLL;
    }

    /**
     * Only one listener is held: a new one replaces the old, and null turns forwarding off.
     */
    public void setActiveDailyViewTouchListener(DailyViewTouchListener activeDailyViewTouchListener) {
        this.activeDailyViewTouchListener = activeDailyViewTouchListener;
    }

    /**
     * Called by the owner with the current and previous scroll positions; dropped while no
     * listener is active.
     */
    public void onScrollMoved(int xScroll, int yScroll, int xLastScroll, int yLastScroll) {
        if (activeDailyViewTouchListener != null) {
            activeDailyViewTouchListener.onScrollMoved(xScroll, yScroll, xLastScroll, yLastScroll);
        }
    }

    public void onRecyclerViewTouchOutsideClicked() {
        if (activeDailyViewTouchListener != null) {
            activeDailyViewTouchListener.resetAllStatesOnTouchOutside();
        }
    }

    /**
     * Walks rows top to bottom and each row's children in order, so the result is the first SHIFT
     * or SHIFT_WITH_PENDING_REQUEST view in layout order. Every child of parentVerticalLL must be
     * a RelativeLayout or the cast throws ClassCastException.
     */
    public DragShiftView getFirstShiftDragShiftView() {
        // We need to find what is the first DragShiftView which is Shift
        if (parentVerticalLL != null) {
            for (int i = 0; i < parentVerticalLL.getChildCount(); i++) {
                RelativeLayout rl = (RelativeLayout) parentVerticalLL.getChildAt(i);
                for (int k = 0; k < rl.getChildCount(); k++) {
                    if (rl.getChildAt(k) instanceof DragShiftView) {
                        DragShiftView dragShiftView = (DragShiftView) rl.getChildAt(k);
                        DragShiftView.DragViewType dragViewType = dragShiftView.getDragViewType();
                        if (dragViewType == DragShiftView.DragViewType.SHIFT ||
                                dragViewType == DragShiftView.DragViewType.SHIFT_WITH_PENDING_REQUEST
                        ) {
                            // We have our first shift which is in view
                            return dragShiftView;
                        }
                    }
                }
            }
        }
        // Didn't find our first shift
        return null;
    }

    /**
     * Works out the first shift's top offset from its row index and divider count rather than from
     * measured positions, then returns it in pixels.
     */
    public int getFirstShiftDragShiftViewYPositionPx() {
        // We need to find what is the first DragShiftView which is Shift
        float pxToDp = getContext().getResources().getDimension(R.dimen.daily_view_users_height)
                / getContext().getResources().getDisplayMetrics().density;
        // getDimension returns pixels, so dividing by density gives dp, truncated to int; for
        // example 128px at density 2 gives 64dp.
        int dpToHeightOfView = (int) (getContext().getResources().getDimension(R.dimen.daily_view_users_height) / getContext().getResources().getDisplayMetrics().density);
        int marginTopFromLayout = (int) (getContext().getResources().getDimension(R.dimen.daily_view_users_margin_top) / getContext().getResources().getDisplayMetrics().density);
        // Row pitch in dp, made of top margin plus row height.
        int pxToScreenViewPositionOfView = marginTopFromLayout + dpToHeightOfView;
        if (parentVerticalLL != null) {
            int dividerCounter = 0;
            for (int i = 0; i < parentVerticalLL.getChildCount(); i++) {
                RelativeLayout rl = (RelativeLayout) parentVerticalLL.getChildAt(i);
                // Each row must carry an Integer tag; a null tag makes the unboxing throw
                // NullPointerException and any other type throws ClassCastException.
                int rlTag = (int) rl.getTag();
                PublicEnums.DailyViewRLType dailyViewRLType = PublicEnums.DailyViewRLType.fromId(rlTag);
                // The divider count covers rows up to and including the current one, because it is
                // updated before that row's children are searched.
                if (dailyViewRLType == PublicEnums.DailyViewRLType.DIVIDER_RL) {
                    dividerCounter++;
                }
                for (int k = 0; k < rl.getChildCount(); k++) {
                    if (rl.getChildAt(k) instanceof DragShiftView) {
                        DragShiftView dragShiftView = (DragShiftView) rl.getChildAt(k);
                        DragShiftView.DragViewType dragViewType = dragShiftView.getDragViewType();
                        if (dragViewType == DragShiftView.DragViewType.SHIFT ||
                                dragViewType == DragShiftView.DragViewType.SHIFT_WITH_PENDING_REQUEST
                        ) {
                            // We have our first shift which is in view
                            int expectedYPx = 20 * dividerCounter;
                            // Example: a shift in row index 3 after one divider, with a 60dp
                            // height and 4dp margin, gives 3 * 64 + 20 * 1 = 212dp, which
                            // Util.dpsToPixels then converts.
                            int finalY = (i * pxToScreenViewPositionOfView) + expectedYPx;
                            return Util.dpsToPixels(getContext(), finalY);
                        }
                    }
                }
            }
        }
        // Didn't find our first shift
        return 0;
    }

    /**
     * Returns null if the background layout or either time is null. With a user, it returns that
     * user's first DailyEmptyTimeView whose start hour lies from startTime to endTime inclusive.
     * Without a user, it returns the first DailyEmptyTimeView in any row.
     */
    public DailyEmptyTimeView getDailyEmptyTimeViewForUserInTimes(User user, Time startTime, Time endTime) {
        if (parentBackgroundVerticalLL != null && startTime != null && endTime != null) {
            if (user != null) {
                for (int i = 0; i < parentBackgroundVerticalLL.getChildCount(); i++) {
                    // Every child of the background layout must be a LinearLayout or the cast
                    // throws.
                    LinearLayout ll = (LinearLayout) parentBackgroundVerticalLL.getChildAt(i); // Inside LLs are users
                    for (int k = 0; k < ll.getChildCount(); k++) {
                        View view = ll.getChildAt(k);
                        if (view instanceof DailyEmptyTimeView) {
                            DailyEmptyTimeView emptyTimesVIew = (DailyEmptyTimeView) view;
                            if (emptyTimesVIew.getUser() != null
                                    && emptyTimesVIew.getUser().getId().equals(user.getId())
                                    && !TextUtils.isEmpty(emptyTimesVIew.getStartHours())) {
                                String startTimeString = emptyTimesVIew.getStartHours();
                                // Get number from string:
                                int emptyTimeViewStartHour = Integer.parseInt(startTimeString);
                                if (emptyTimeViewStartHour >= startTime.getHours() && emptyTimeViewStartHour <= endTime.getHours()) {
                                    return emptyTimesVIew;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a user we return the first generic DailyEmptyTimeView
                for (int i = 0; i < parentBackgroundVerticalLL.getChildCount(); i++) {
                    LinearLayout ll = (LinearLayout) parentBackgroundVerticalLL.getChildAt(i); // Inside LLs are users
                    for (int k = 0; k < ll.getChildCount(); k++) {
                        View view = ll.getChildAt(k);
                        if (view instanceof DailyEmptyTimeView) {
                            return (DailyEmptyTimeView) view;
                        }
                    }
                }
            }
        }
        return null;
    }
}
