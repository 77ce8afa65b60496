/*
 * Handles touches on one shift or day-off block of the daily schedule grid. A quick tap either
 * opens the day shift chooser or, where editing is allowed, selects the block. A long press opens
 * the chooser. While a block is selected, finger moves drag it or resize it from either edge,
 * inside the gap its row neighbours leave, and it snaps to 15-minute steps on release. Editing
 * state is static, so all listener instances share one edited block. Ending the edit turns the
 * block's pixel edges into times and sends them through the fragment, then updates the shift
 * model, text and hour totals, or restores the old position on error.
 */
package blend.androidapp.com.blend.BlendNewDev.TouchListeners;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleDailyViewActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyUserView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyViewTimeIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DraggableViews.DragShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.HorizontalScrollViews.DailyViewHorizontalScrollView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews.DailyViewRecyclerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleShiftChooserView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScrollViews.DailyViewNestedScrollView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.FragmentDailyView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnBottomSheetPendingRequestListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnBottomSheetRejectedRequestListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnDailyViewApiListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.BlendNewDev.Objects.DailyView.DailyViewTimeToDps;
import blend.androidapp.com.blend.BlendNewDev.Objects.DailyView.DailyViewToTime;
import blend.androidapp.com.blend.BlendNewDev.Objects.Time;
import blend.androidapp.com.blend.R;

import java.util.Locale;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.User;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One listener is built per block, and draggableView is the block it was created for. onTouch
 * works on whichever view the event arrives on, cast to a DragShiftView inside a RelativeLayout
 * row. Instance fields hold gesture state for that block; the static fields hold the edit
 * selection shared by every block in the grid.
 */
public class DailyViewTouchListener implements View.OnTouchListener {
    /**
     * Delay after ACTION_DOWN before mLongPressed runs and opens the chooser, unless an up, a
     * second finger or a scroll cancels it first.
     */
    private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    /**
     * Doubled, this is both the longest down-to-up time still counted as a tap and the delay
     * before a scheduled stop-editing reset runs; with 100 ms it gives a 200 ms window.
     */
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();


    //region CLASS_VARIABLES

    private enum TouchState {
        /**
         * NONE when no finger is down, DRAG from ACTION_DOWN, ZOOM once a second pointer lands.
         * ACTION_MOVE only edits the block in DRAG, so after a two-finger gesture nothing is
         * edited until the next down.
         */
        NONE(0), DRAG(1), ZOOM(2);
        private int id;

        TouchState(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear search over the values by id; any id that matches none of them falls back to NONE
         * rather than throwing.
         */
        public static TouchState fromId(int id) {
            for (TouchState state : TouchState.values()) {
                if (state.getId() == id) {
                    return state;
                }
            }
            return NONE;
        }
    }

    /**
     * What the current gesture does to the block. Any value other than NONE marks the block
     * selected and makes onTouch ask the recycler view not to intercept, so the gesture is not
     * taken over as a scroll.
     */
    public enum TouchAction {
        NONE,
        MOVE_LEFT_RIGHT,
        RESIZE_ENLARGE_FROM_RIGHT,
        RESIZE_ENLARGE_FROM_LEFT,
        RESIZE_SHRINK_FROM_RIGHT,
        RESIZE_SHRINK_FROM_LEFT
    }

    private final int IDLE_DIRECTION = 0;
    private final int RIGHT_DIRECTION = 1;
    private final int LEFT_DIRECTION = 2;

    private ScheduleDailyViewActivity activity;
    private FragmentDailyView fragmentDailyView;
    /**
     * Told on every event that this listener is the active one, and asked not to intercept touches
     * while a move or resize is under way.
     */
    private DailyViewRecyclerView recyclerView;
    private DailyViewNestedScrollView nestedVerticalScrollView;
    private DailyViewHorizontalScrollView horizontalScrollView;
    private View itemView;
    /**
     * Holds one RelativeLayout per employee row, each holding only DragShiftView children; the row
     * scans below cast every child to those types and throw on anything else.
     */
    private LinearLayout parentVerticalLL;
    private DragShiftView draggableView;
    /**
     * Start and end time labels taken from this listener's block; setTimeIndicatorViews places
     * them beside whatever view it is given.
     */
    private DailyViewTimeIndicatorView leftTimeIndicatorView, rightTimeIndicatorView;

    /**
     * Set only by onToolbarDoneClicked and never cleared; the server callbacks forward loading,
     * success and error to it whenever it is non-null.
     */
    private OnDailyViewApiListener dailyViewApiListener;

    private TouchState mode = TouchState.NONE;
    private TouchAction touchAction = TouchAction.NONE;

    /**
     * Wall-clock time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a hold or
     * a drag.
     */
    private long mTouchDownTime = 0;
    /**
     * Touch position inside the view at ACTION_DOWN. Event x is relative to the moving view, so
     * adding event.getX() - deltaX to the view's x keeps the same point of the block under the
     * finger while it moves.
     */
    float deltaX = 0;
    float deltaY = 0;

    // true while a draggable view is in editing mode (moving / resizing)
    public static boolean isEditingMode = false;
    /**
     * Id of the block being edited, or -1 when none is. Because it is static, a move only edits
     * when the touched listener's block id equals it, and touching any other block while editing
     * schedules the end of the edit.
     */
    private static int currentDragViewIdTouched = -1;
    /**
     * The block whose times are posted when editing closes. It is set only when a tap starts
     * editing, and closeEditingModeAndPostTimesAsync nulls it whether or not anything was posted.
     */
    public static View editingDraggableView = null;
    /**
     * Set when a tap starts editing. While it is set, the next tap on a different block only
     * clears it and does not select that block; onScrollMoved and resetAllStatesOnTouchOutside
     * also clear it.
     */
    private static boolean tapConsumed = false;
    /**
     * Width in pixels of the row; it limits the right edge of the last block in a row and of a
     * block that is alone.
     */
    private final int boundWidth, boundHeight;
    /**
     * Allowed range for the block's left x. onTouch recomputes both from the current neighbours on
     * every event, and moveView clamps to them.
     */
    private double leftBound, rightBound;
    private int viewFillOriginColor;
    /**
     * When false, a tap opens the chooser or navigates to a request instead of selecting, and
     * ACTION_MOVE never moves or resizes the block.
     */
    private boolean hasEditingMode = false;
    private final boolean is2Hour;
    /**
     * Chosen once from the profile's 24-hour setting and used only for the start and end text
     * built in updateShiftHours.
     */
    private TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.HH_mm;

    //endregion

    public DailyViewTouchListener(ScheduleDailyViewActivity activity,
                                  FragmentDailyView fragmentDailyView,
                                  DailyViewRecyclerView recyclerView,
                                  DailyViewNestedScrollView nestedVerticalScrollView,
                                  DailyViewHorizontalScrollView horizontalScrollView,
                                  View itemView,
                                  DragShiftView draggableView,
                                  LinearLayout parentVerticalLL,
                                  int boundWidth, int boundHeight, boolean hasEditingMode) {
        this.activity = activity;
        this.fragmentDailyView = fragmentDailyView;
        this.recyclerView = recyclerView;
        this.nestedVerticalScrollView = nestedVerticalScrollView;
        this.horizontalScrollView = horizontalScrollView;
        this.itemView = itemView;
        this.draggableView = draggableView;
        this.parentVerticalLL = parentVerticalLL;

        viewFillOriginColor = draggableView.getOriginFillColor();
        leftTimeIndicatorView = draggableView.getLeftTimeIndicatorView();
        rightTimeIndicatorView = draggableView.getRightTimeIndicatorView();

        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;
        leftBound = 0;
        // Keeps the right edge inside the row: with boundWidth 2000 px and a 300 px wide block,
        // the left x may reach 1700. onTouch replaces this value before any move uses it.
        rightBound = boundWidth - draggableView.getLayoutParams().width - 0;
        touchAction = TouchAction.NONE;
        this.hasEditingMode = hasEditingMode;

        is2Hour = FragmentDailyView.TOTAL_HOURS == 15;
        // The pixel sizes below are read once per listener from the item view's context and stay
        // fixed for its lifetime.
        maxStartX = getMaxStartX(this.itemView.getContext());
        snapStepPx = getResizeStepPixels(this.itemView.getContext(), 15);
        // resizeView caps each step at this width and drops any step that reaches the cap, so a
        // sudden jump of the finger does not resize the block.
        maxVelocityPx = Util.dpsToPixels(this.itemView.getContext(), 30); // max 30 dps step
        minVelocityPx = Util.dpsToPixels(this.itemView.getContext(), 1); // min 1 dps step
        timeIndicatorWidthPx = Util.dpsToPixels(this.itemView.getContext(),30); // 30 dps to px
        dayOffTextMarginStartPx = Util.dpsToPixels(this.itemView.getContext(),10);
        timeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;

        // observe scroll x
        final Observer<Integer> scrollXObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer scrollX) {

                removeLongClickHandler();
                removeTapClickHandlerToStopEditingMode();

                DragShiftView.DragViewType dragType =
                        draggableView.getDragViewType();
                switch (dragType) {
                    case DAY_OFF:
                    case ANNUAL_LEAVE:
                    case DAY_OFF_WITH_PENDING_REQUEST:
                        // For whole-day blocks the name label follows the scroll so it stays at
                        // the screen's left edge; with a 20 px margin, scrollX 400 places the
                        // label at x 420 inside the block.
                        draggableView.setDragNameParentLLX(dayOffTextMarginStartPx + scrollX);
                        break;
                    case PART_DAY_OFF:
                    case SHIFT:
                    case SHIFT_WITH_PENDING_REQUEST:
                        break;
                }


            }
        };

        // observe scroll y
        final Observer<Integer> scrollYObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer scrollY) {

                removeLongClickHandler();
                removeTapClickHandlerToStopEditingMode();
            }
        };

        // Both observers are held only while the view is attached, so the rows a rebuild drops
        // release them, and a view attached again observes again.
        draggableView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // observeForever has no lifecycle owner, so the detach callback below is the only
                // place these observers are released, and the add and remove pairs must stay
                // matched.
                fragmentDailyView.getDailyViewViewModel().getScrollXLiveData().observeForever(scrollXObserver);
                fragmentDailyView.getDailyViewViewModel().getScrollYLiveData().observeForever(scrollYObserver);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                fragmentDailyView.getDailyViewViewModel().getScrollXLiveData().removeObserver(scrollXObserver);
                fragmentDailyView.getDailyViewViewModel().getScrollYLiveData().removeObserver(scrollYObserver);
            }
        });
    }

    //region SCROLL / RESIZE SIZES
    private final int maxStartX; // x of 23:45, the latest start position
    private final int snapStepPx; // 15min à pixels
    private final int maxVelocityPx;
    private final int minVelocityPx;
    /**
     * Width of a time label; the start label is placed this far left of the block's left edge.
     */
    private final int timeIndicatorWidthPx;
    /**
     * Left margin of a whole-day block's name label, added to the current scroll x by the scroll
     * observer.
     */
    private final int dayOffTextMarginStartPx;

    /**
     * Asks TimeUtils for the start x in dp of a zero-length 23:45 slot and converts it to pixels.
     * moveView and a shrink from the left never let the block's x go beyond it.
     */
    private int getMaxStartX(Context context) {
        // x position of 23:45

        int x23h45dp = TimeUtils.getDailyViewStartXDpsAndDurationDps(context, "23:45", "23:45").getStartTimeXDps();
        return Util.dpsToPixels(context, x23h45dp);
    }

    /**
     * Converts minutes to dp through TimeUtils and then to pixels, so the result is rounded twice:
     * once to whole dp and once to whole pixels.
     */
    private int getResizeStepPixels(Context context, int minutes) {
        int dp = TimeUtils.getDailyViewMinutesToDps(context, minutes);
        return Util.dpsToPixels(context, dp);
    }

    /**
     * Scrolling cancels the pending long press and stop-editing reset, and clears tapConsumed so
     * the next tap on any block is taken as a fresh selection.
     */
    public void onScrollMoved(int dx, int dy, int oldDx, int oldDy) {
        removeLongClickHandler();
        removeTapClickHandlerToStopEditingMode();

        if (tapConsumed)
            tapConsumed = false; //reset for next time
    }
    //endregion

    private int lastDiffX = 0;
    /**
     * Last touch x inside the view seen by the resize-direction checks. 0 means none yet, and the
     * down position deltaX stands in; it is reset to 0 on every up and in resetAllStates.
     */
    private float prevTouchX = 0;

    /**
     * Runs for every event on a block. Each call first rebuilds the neighbour bounds, then handles
     * the action, and it always returns true so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        recyclerView.setActiveDailyViewTouchListener(this);

        // The listener must only be set on DragShiftView children of a RelativeLayout row, since
        // the casts here and below would otherwise throw.
        DragShiftView touchedView = (DragShiftView) v;
        RelativeLayout leftPResizeView = touchedView.getLeftPResizeView();
        RelativeLayout rightPResizeView = touchedView.getRightPResizeView();

        // getHitRect gives each handle's bounds in the block's own coordinates, the same space as
        // event.getX(), so the handle rects can be tested directly against the touch.
        Rect leftTouch = new Rect();
        leftPResizeView.getHitRect(leftTouch);
        Rect rightTouch = new Rect();
        rightPResizeView.getHitRect(rightTouch); // need this to know when to call enlarge/shrink

        View leftNeighbour = null;
        View rightNeighbour = null;

        int touchIndex, numViews;
        // Neighbours are found by child index, so the bounds are right only while the row's
        // children are ordered left to right. With a left neighbour at x 100 that is 200 px wide,
        // leftBound is 300; with a right neighbour at x 900 and this block 250 px wide, rightBound
        // is 650.
        RelativeLayout parent = (RelativeLayout) v.getParent();
        touchIndex = parent.indexOfChild(v);
        numViews = parent.getChildCount();

        if (touchIndex == 0) { // touched view is at index 0
            if (!(numViews == 1)) { // more than one view
                rightNeighbour = parent.getChildAt(touchIndex + 1);
                leftBound = 0;
                rightBound = rightNeighbour.getX() - v.getLayoutParams().width - 0;
            } else { // only one view
                leftBound = 0;
                rightBound = boundWidth - v.getLayoutParams().width - 0;
            }
        } else {
            if (touchIndex == numViews - 1) { // touched view is last index
                if (numViews == 1) { // only one view
                    leftBound = 0;
                    rightBound = boundWidth - v.getLayoutParams().width - 0;
                } else { // more than one view
                    leftNeighbour = parent.getChildAt(touchIndex - 1);
                    leftBound = leftNeighbour.getX() + leftNeighbour.getLayoutParams().width;
                    rightBound = boundWidth - v.getLayoutParams().width - 0;
                }
            } else {
                leftNeighbour = parent.getChildAt(touchIndex - 1);
                rightNeighbour = parent.getChildAt(touchIndex + 1);
                leftBound = leftNeighbour.getX() + leftNeighbour.getLayoutParams().width;
                rightBound = rightNeighbour.getX() - v.getLayoutParams().width - 0;
            }
        }

        // Uses the action left by earlier events of this gesture, so a move or resize already
        // under way keeps the recycler from taking later events.
        if (recyclerView != null)
            recyclerView.requestDisallowInterceptTouchEvent(touchAction != TouchAction.NONE);

        final int action = (event.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_DOWN: // 0
            {
                // Down time, position and DRAG state start a new gesture before anything else
                // reads them.
                mTouchDownTime = System.currentTimeMillis();

                deltaX = event.getX();
                deltaY = event.getY();

                mode = TouchState.DRAG;
                // If another block is being edited, touching this one schedules the delayed end of
                // that edit.
                resetAllStatesToInitial(touchedView);

                // start a long click to start editing
                if (!isEditingMode) {
                    startLongClickHandler();
                }

                if (mVelocityTracker == null) {
                    // Retrieve a new VelocityTracker object to watch
                    // the velocity of a motion.
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    // Reset the velocity tracker back to its initial state.
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: // 5
                // A second finger switches to ZOOM, which stops ACTION_MOVE from editing, and
                // drops the pending long press.
                mode = TouchState.ZOOM;
                removeLongClickHandler();
                break;
            case MotionEvent.ACTION_MOVE: // 2
            {
                // Relies on the ACTION_DOWN of this gesture having created the tracker.
                mVelocityTracker.addMovement(event);

                // Any move cancels a pending stop-editing reset; an ACTION_UP on a block other
                // than the edited one schedules it again.
                removeTapClickHandlerToStopEditingMode();

                if (mode == TouchState.DRAG) {

                    // Moves only edit when editing is on, editing is allowed for this block, and
                    // this is the selected block; otherwise the finger moves without effect.
                    if (!isEditingMode || !hasEditingMode || draggableView.getDragViewId() != currentDragViewIdTouched)
                        break;

                    int currentViewWidth = v.getLayoutParams().width;

                    // leftHitX is the touch x inside the block. leftHitXAbsVal is positive only
                    // past the right edge, and rightHitXAbsVal is the distance back to the right
                    // edge; with a 300 px block and a touch at 290 they are -10 and 10.
                    int leftHitX = (int) event.getX(); // X position of the touch within the current view
                    int leftHitXAbsVal = leftHitX - currentViewWidth;
                    int rightHitXAbsVal = currentViewWidth - leftHitX;

                    int leftHitArea = leftTouch.right - leftTouch.left;
                    int rightHitArea = rightTouch.right - rightTouch.left;

                    int dxDp = 10; // substract a little of buffer because have human imprecision with the fingers overing the pressArea
                    final int dx = dpsToPixels(itemView.getContext(), dxDp); // to pixels

                    final int index = event.getActionIndex();
                    final int id = event.getPointerId(index);

                    final float xvel;
                    final float yvel;
                    mVelocityTracker.computeCurrentVelocity(1000);
                    xvel = mVelocityTracker.getXVelocity(id);
                    yvel = mVelocityTracker.getYVelocity(id);

                    // check if we specifically touched grey LEFT or RIGHT resize squares
                    if (leftTouch.contains((int) event.getX(), (int) event.getY()) ||
                            (leftHitX >= 0 && leftHitX <= leftHitArea + dx)) // this is a relative last parameter to add some leeway (+ a dx obtained in dpi instead of px)
                    {
                        // check left touching square only if we are not moving or resizing from right
                        if (!isResizingFromRight && !isMoving) {

                            // The left zone is the left handle rect or the first handle-width plus
                            // dx pixels of the block; with a 40 px handle and dx 20 px, a touch at
                            // x 50 resizes from the left. Once set, this flag locks out right
                            // resizing and moving until the finger lifts.
                            isResizingFromLeft = true;

                            // enlarging or shrinking
                            final float x = leftHitX;
                            float offsetPx = prevTouchX == 0 ? deltaX : prevTouchX;
                            prevTouchX = offsetPx;

                            // Direction comes from the finger's offset from the down point. With
                            // deltaX 20 and a touch at 35 the view would move 15 px right, so
                            // diffViewX is -15 and the left edge shrinks; a touch left of the down
                            // point enlarges it.
                            float nextViewX = v.getX() + event.getX() - deltaX;
                            float currViewX = v.getX();

                            float diffViewX = currViewX - nextViewX;
                            diffViewX = Math.round(diffViewX);

                            boolean concreateDirection = diffViewX < 0 ? true : false;

                            if (concreateDirection) { // le diff d'x est inférieur à 0 dans le cas d'une modification à gauche, il faut donc shrink
                                //  Set Enlarge vs Shrink Flags
                                setTouchedDraggableViewAction(TouchAction.RESIZE_SHRINK_FROM_LEFT);
                            } else { // le diff d'x est supérieur à 0 dans le cas d'une modification à gauche, il faut donc enlarge
                                setTouchedDraggableViewAction(TouchAction.RESIZE_ENLARGE_FROM_LEFT);
                            }
                            prevTouchX = x;
                        }

                    } else {
                        if (rightTouch.contains((int) event.getX(), (int) event.getY()) ||
                                (leftHitXAbsVal > 0 && leftHitXAbsVal <= rightHitArea + dx) ||
                                rightHitXAbsVal > 0 && rightHitXAbsVal <= rightHitArea + dx) {
                            // check right touching square only if we are not moving or resizing from left
                            if (!isResizingFromLeft && !isMoving) {

                                // The right zone is the right handle rect or a touch within
                                // handle-width plus dx of the right edge, on either side. With a
                                // 300 px block, a 40 px handle and dx 20 px, a touch at 290 gives
                                // rightHitXAbsVal 10 and resizes from the right. The flag locks
                                // out the other modes until up.
                                isResizingFromRight = true;

                                // enlarging or shrinking
                                final float x = leftHitX;
                                float offsetPx = prevTouchX == 0 ? deltaX : prevTouchX;
                                prevTouchX = offsetPx;

                                // Direction compares this touch with the previous one, or with the
                                // down point on the first step. prevTouchX 280 and x 290 give +10,
                                // which enlarges from the right; a negative or zero difference
                                // shrinks.
                                float diffX = x - offsetPx;

                                boolean concreateDirection = diffX > 0 ? true : false; // refers to direction and sens (i.e left or right) regardless of the enlarging and shrinking (i.e - or +)

                                if (concreateDirection) { // le dix d'x est supérieur à 0 dans le cas d'une modification à droite, il faut donc enlarge
                                    //  Set Enlarge vs Shrink Flags
                                    setTouchedDraggableViewAction(TouchAction.RESIZE_ENLARGE_FROM_RIGHT);
                                } else {
                                    setTouchedDraggableViewAction(TouchAction.RESIZE_SHRINK_FROM_RIGHT);
                                }
                                prevTouchX = x;
                            }

                        } else {
                            // move not only resizing
                            if (!isResizingFromLeft && !isResizingFromRight) {
                                // Touches between the two zones move the whole block, unless a
                                // resize already holds this gesture.
                                isMoving = true;
                                setTouchedDraggableViewAction(TouchAction.MOVE_LEFT_RIGHT);

                            }
                        }
                    }

                    // The action set above, or left over from an earlier event, decides the edit;
                    // both editing branches keep isEditingMode set.
                    switch (touchAction) {
                        case NONE:
                            break;
                        case MOVE_LEFT_RIGHT:
                            isEditingMode = true;
                            moveView(v, event, leftNeighbour, rightNeighbour);
                            break;
                        case RESIZE_ENLARGE_FROM_RIGHT:
                        case RESIZE_ENLARGE_FROM_LEFT:
                        case RESIZE_SHRINK_FROM_RIGHT:
                        case RESIZE_SHRINK_FROM_LEFT:
                            isEditingMode = true;
                            resizeView(v, event, leftNeighbour, rightNeighbour);
                            break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: // 6
            case MotionEvent.ACTION_UP: // 1
            {
                // ACTION_POINTER_UP is handled like a full up, so lifting either finger of two
                // ends the gesture state.
                mode = TouchState.NONE;

                long mTouchUpTime = System.currentTimeMillis();

                // A tap is an up within two tap timeouts of the down while nothing is being
                // edited. A tap on a block while another is being edited is left to the delayed
                // stop-editing reset instead.
                if (!isEditingMode && mTouchUpTime < mTouchDownTime + TAP_TIMEOUT + TAP_TIMEOUT) {
                    onTapTouchedDraggableView();
                }

                // Checked again after a tap may have changed which block is being edited.
                resetAllStatesToInitial(touchedView);

                removeLongClickHandler();

                // Clears the zone locks so the next gesture picks its mode afresh. touchAction
                // itself stays, which keeps the block selected and the recycler told not to
                // intercept until the edit ends.
                isResizingFromLeft = false;
                isResizingFromRight = false;
                isMoving = false;
                prevTouchX = 0;

                // on drop in edit mode, snap the dragged view to the closest 15 min
                if (isEditingMode && hasEditingMode && draggableView.getDragViewId() == currentDragViewIdTouched) {
                    snapToClosest15minInBothSides(draggableView);
                }

                break;
            }
        }
        return true;
    }

    /**
     * Touching a block other than the edited one while editing schedules the delayed end of the
     * edit; touching the edited block does nothing here.
     */
    private void resetAllStatesToInitial(DragShiftView draggableView) {

        // if we touched a view different than the one on which we activated the editing mode, reset all states
        if (draggableView.getDragViewId() != currentDragViewIdTouched && isEditingMode) {
            startStopEditingTapHandler();
        }
    }

    /**
     * Clears tapConsumed, then either schedules the delayed end of the current edit or, with
     * nothing being edited, resets at once.
     */
    public void resetAllStatesOnTouchOutside() {
        tapConsumed = false;
        startStopEditingTapHandler();
    }

    /**
     * The delay lets a following move cancel the reset. With no edit in progress, the reset runs
     * right away and only deselects.
     */
    private void startStopEditingTapHandler() {
        if (isEditingMode && editingDraggableView != null) {
            startTapClickHandlerToStopEditingMode();
        } else {
            resetAllStates();
        }
    }

    private void onTapToStopEditingMode() {
        resetAllStates();
    }

    /**
     * Only acts during an edit: it stores the listener for the server callbacks, then closes the
     * edit and posts its times. Outside an edit, the given listener is ignored.
     */
    public void onToolbarDoneClicked(OnDailyViewApiListener dailyViewApiListener) {

        if (isEditingMode && editingDraggableView != null) {
            this.dailyViewApiListener = dailyViewApiListener;
            resetAllStates();
        }
    }

    /**
     * Clears the gesture state, deselects this block and every block in the grid, and clears the
     * edited id. Only then does it close the edit, which still reads the static edited view.
     * Deselection is skipped while the day shift chooser is open.
     */
    private void resetAllStates() {
        mode = TouchState.NONE;
        touchAction = TouchAction.NONE;
        isResizingFromLeft = false;
        isResizingFromRight = false;
        isMoving = false;
        prevTouchX = 0;
        setDraggableViewSelectionState(TouchAction.NONE, draggableView);
        setAllDraggableViewsToNONEState();
        currentDragViewIdTouched = -1;

        closeEditingModeAndPostTimesAsync();
    }

    /**
     * Works only while an edit is open, and always ends by clearing the static edited view and the
     * editing flag, so two calls in a row post at most once.
     */
    private void closeEditingModeAndPostTimesAsync() {
        if (isEditingMode && editingDraggableView != null) {

            TimeUtils.getDailyViewStartEndTimes(itemView.getContext(), editingDraggableView);
            float x1 = editingDraggableView.getX();
            float x2 = editingDraggableView.getX() + editingDraggableView.getLayoutParams().width;

            // Converts the edited view's left and right pixel edges to times at 15-minute
            // granularity; the float edges are truncated to whole pixels first.
            DailyViewToTime partialDragViewEditedTimes =
                    TimeUtils.getDailyViewStartEndTimes(itemView.getContext(), (int) x1, (int) x2, 15);

            // The static field holds a plain View; it is only ever set to a DragShiftView, in
            // enableEditingModeForTouchedDraggableView.
            DragShiftView draggableView =
                    (DragShiftView) editingDraggableView;

            // get time indicators from draggable once we finish editing mode
            DailyViewTimeIndicatorView leftTimeIndicatorView = draggableView.getLeftTimeIndicatorView(); // from editingDraggableView not ref draggableView
            DailyViewTimeIndicatorView rightTimeIndicatorView = draggableView.getRightTimeIndicatorView();
            if (leftTimeIndicatorView != null) {
                leftTimeIndicatorView.setTimeVisibility(false);
            }
            if (rightTimeIndicatorView != null) {
                rightTimeIndicatorView.setTimeVisibility(false);
            }

            // look for user that has been edited
            User user = draggableView.getUser();
            DayOffViewTypeEntry dayOffDetails;
            ShiftViewTypeEntry shift;

            DragShiftView.DragViewType dragType =
                    draggableView.getDragViewType();
            switch (dragType) {
                case SHIFT_WITH_PENDING_REQUEST:
                case SHIFT:
                    shift = draggableView.getShift();
                    break;
                case DAY_OFF:
                    dayOffDetails = draggableView.getDayOffDetails();
                    shift = null;
                    break;
                case ANNUAL_LEAVE:
                    dayOffDetails = draggableView.getDayOffDetails();
                    shift = null;
                    break;
                default:
                    shift = null;
                    break;
            }

            // post edited times
            if (user != null && shift != null) {
                // Posting uses the times computed above, before the snap below moves the view.
                postAsyncEditedShiftHoursToServer(draggableView, user, shift, partialDragViewEditedTimes);
            }

            // snap to closest 15min editing view
            snapToClosest15minInBothSides((DragShiftView) editingDraggableView);

            // set time indicators durations to invisible again
            if (leftTimeIndicatorView != null) {
                leftTimeIndicatorView.setTimeVisibility(false);
            }
            if (rightTimeIndicatorView != null) {
                rightTimeIndicatorView.setTimeVisibility(false);
            }

            // hide the time indicators of this listener's draggable view
            this.draggableView.getLeftTimeIndicatorView().setTimeVisibility(false);
            this.draggableView.getRightTimeIndicatorView().setTimeVisibility(false);
        }

        // reset members
        editingDraggableView = null;
        // Reset whether or not an edit was open, so this also ends any leftover edit state shared
        // by all listeners.
        isEditingMode = false;
    }

    private void postAsyncEditedShiftHoursToServer(DragShiftView draggableView,
                                                   User user,
                                                   ShiftViewTypeEntry shift,
                                                   DailyViewToTime editedDraggableViewEditedTimes) {

        // Builds the copy-temporary-shift request from the edited times and snapshots the old
        // values. It then passes callbacks that apply or undo the edit once the fragment's call
        // finishes.
        if (user == null) return;
        if (shift == null) return;

        // IMPORTANT SPLIT SHIFT CASE-- IMPORTANT
        // IF THE SHIFT OR SHIFT SPLIT OF THE DRAGVIEW EDITED, WE MUST CHANGE THE SHIFT TIMES REGARDING OF THE SPLIT BEGIN WHERE THE DRAGVIEW CLICKED

        boolean isSplitShiftView = shift.isSplitShiftView();

        // The edited times are already on 15-minute steps from closeEditingModeAndPostTimesAsync.
        String new_start_time = editedDraggableViewEditedTimes.getStartTimeStr();
        String new_end_time = editedDraggableViewEditedTimes.getEndTimeStr();

        final long user_id = shift.getUser_id();
        final String date_yyyy_MM_dd = shift.getDate_yyyy_MM_dd();
        final long dayShiftId = shift.getDayShiftId();
        final long dayShiftEntryId = shift.getDayShiftEntryId();

        // A day counts as split only when both split times in ms are non-zero; isSplitShiftView
        // then says which of the two parts this block shows.
        boolean isSplitShift = (shift.getStart_time_split_ms() != 0 && shift.getEnd_time_split_ms() != 0) ? true : false;

        int break_time = shift.getBreak_time();
        boolean break_is_paid = shift.isBreak_is_paid();

        final boolean fIsSplitShift = isSplitShift;

        // The schedule id is looked up by the start and end dates of the WeekDates built from the
        // shift's date.
        long weekStartMillis = CalendarUtils.getCalendarForStartDate(date_yyyy_MM_dd).getTimeInMillis();
        WeekDates weekDates = CalendarUtils.getWeekDatesForWorkingDate(weekStartMillis);

        String start_date = weekDates.getStartDate_yyyy_MM_dd();
        String end_date = weekDates.getEndDate_yyyy_MM_dd();
        Long schedule_id = Schedule.getScheduleIdByStartEndDates(start_date, end_date);

        BlendReqCopyTemporaryShift blendReqCopyTemporaryShift;

        if (isSplitShift) {

            /*
            A split day sends both parts: the edited part gets the new times,
            the other part keeps its current times
             */

            if (isSplitShiftView) {
                // The split part was edited: the main part is sent with its current times and the
                // split part with the new ones.
                blendReqCopyTemporaryShift = new BlendReqCopyTemporaryShift(dayShiftEntryId, user_id,
                        dayShiftId,
                        shift.getStart_time(), shift.getEnd_time(), // we don't update the times outside of the split shifts
                        break_time, break_is_paid, new_start_time, new_end_time, "1");
            } else {
                // The main part was edited: it gets the new times while the split part keeps its
                // current ones.
                blendReqCopyTemporaryShift = new BlendReqCopyTemporaryShift(dayShiftEntryId, user_id,
                        dayShiftId,
                        new_start_time, new_end_time,
                        break_time, break_is_paid, shift.getStart_time_split(), shift.getEnd_time_split(), "1");
            }

        } else {
            // A single-part day sends only the main times, with the unchanged break settings.
            blendReqCopyTemporaryShift = new BlendReqCopyTemporaryShift(dayShiftEntryId, user_id,
                    dayShiftId,
                    new_start_time, new_end_time,
                    break_time, break_is_paid, "1");
        }

        // Snapshots taken before the call. onError restores the block from these times, and the
        // old cost feeds the top-bar difference after success.
        final String oldShiftStartTime = shift.getStart_time();
        final String oldShiftEndTime = shift.getEnd_time();
        final String oldShiftSplitStartTime = shift.getStart_time_split();
        final String oldShiftSplitEndTime = shift.getEnd_time_split();
        final double oldEmployeeCost = shift.getEmployee_cost();
        final int oldPaymentFrequency = shift.getEmployee_payment_frequency();
        final double oldEmployeePaymentAmount = shift.getEmployee_payment_amount();


        // region fragment.fetch()

        OnDailyViewApiListener fragmentDailyViewApiListener = new OnDailyViewApiListener() {
            // Loading and the final success or error are only forwarded when onToolbarDoneClicked
            // stored a listener.
            @Override
            public void onLoading() {
                if (dailyViewApiListener != null) {
                    dailyViewApiListener.onLoading();
                }
            }

            @Override
            public void onSuccess(JSONArray weekDates) {

                // UPDATING WORKING HOURS

                Time workingHoursTime = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(TimeUtils.getTimeMillisFromString(new_end_time),
                        TimeUtils.getTimeMillisFromString(new_start_time), 1);
                // Length of the edited part in decimal hours; the other split part and the break
                // are folded in for each matching entry below.
                double workingHours = workingHoursTime.getHours() + TimeUtils.minutesToHoursDouble(workingHoursTime.getMinutes());

                // Before calling reAssignTopBarTotalWorkingHours(),
                // we need to get the new dayshiftEntryId of the user from the weekDates response
                if (weekDates != null && weekDates.length() > 0) {
                    // Scans the response for the day whose working_date equals the shift date,
                    // then for entries whose employee id equals the user. Each match rewrites the
                    // ids and costs, so with several matches the last wins, and with none the
                    // local values stay.
                    for (int i = 0; i < weekDates.length(); i++) {
                        JSONObject dayObject = weekDates.optJSONObject(i);
                        long dayId = dayObject.optLong("id", -1L);
                        String workingDate = dayObject.optString("working_date", "");

                        if (TextUtils.isEmpty(workingDate) || !workingDate.equals(date_yyyy_MM_dd))
                            continue;

                        JSONArray entriesJsonArray = dayObject.optJSONArray("entries");
                        if (entriesJsonArray == null || entriesJsonArray.length() <= 0) {
                            continue;
                        }

                        for (int a = 0; a < entriesJsonArray.length(); a++) {

                            JSONObject entryObject = entriesJsonArray.optJSONObject(a);
                            long entryId = entryObject.optLong("id", -1L);

                            JSONObject employeeObject = entryObject.optJSONObject("employee");
                            if (employeeObject == null)
                                continue;

                            long empId = employeeObject.optLong("id", -1L);
                            if (empId != user_id)
                                continue;

                            boolean manualAssignment = entryObject.optBoolean("manual_assignment", false);

                            int employeePaymentFrequency = entryObject.optInt("employee_payment_frequency", PublicEnums.LabourCostType.UNSET.getId());
                            double employeePaymentAmount = entryObject.optDouble("employee_payment_amount", 0.0);

                            // Total hours for the day are the edited part, plus the other part's
                            // old hours when the day is split, minus an unpaid break. A new 4 h
                            // part, an other part of 4 h and an unpaid 30 min break give 4 + 4 -
                            // 0.5 = 7.5 h.
                            double shiftStartEndHoursNewValue = workingHours;

                            // adds the hours of the other split part if any
                            shiftStartEndHoursNewValue += fIsSplitShift ?
                                    isSplitShiftView ?
                                            TimeUtils.getShiftHoursByStartEndTimes(oldShiftStartTime, oldShiftEndTime)
                                            :
                                            TimeUtils.getShiftHoursByStartEndTimes(oldShiftSplitStartTime, oldShiftSplitEndTime) : 0.0d;


                            // remove the break time if it is unpaid
                            if (break_time > 0 && !break_is_paid) {
                                double breakHoursValues = break_time / 60.d;
                                shiftStartEndHoursNewValue = shiftStartEndHoursNewValue - breakHoursValues;
                            }

                            double employeeCostNewValue = 0.0;

                            // PER_HOUR multiplies the hours by the amount, so 7.5 h at 20 gives
                            // 150. PER_DAY takes the amount as it stands, and UNSET or any other
                            // type leaves the cost at 0.
                            switch (PublicEnums.LabourCostType.fromId(employeePaymentFrequency)) {
                                case UNSET:
                                    employeeCostNewValue = 0.0;
                                    break;
                                case PER_HOUR:
                                    employeeCostNewValue = shiftStartEndHoursNewValue * employeePaymentAmount;
                                    break;
                                case PER_DAY:
                                    employeeCostNewValue = employeePaymentAmount;
                                    break;
                            }

                            if (fIsSplitShift) {
                                // update every split view of the row having the same dayShiftId / dayShiftEntryId as the edited shift

                                long dayEntryShiftId = shift.getDayShiftId();
                                long dayShiftEntry = shift.getDayShiftEntryId();

                                // The old ids were read into locals before this loop, so every
                                // sibling still matching them is found even after a match's ids
                                // are overwritten with the server's. All parts of the split day
                                // get the new ids and costs.
                                RelativeLayout parentEmployee = (RelativeLayout) draggableView.getParent();
                                for (int i1 = 0; i1 < parentEmployee.getChildCount(); i1++) {
                                    DragShiftView shiftChooserRightDragView = (DragShiftView) parentEmployee.getChildAt(i1);
                                    ShiftViewTypeEntry shiftChooserRightDragViewShift = shiftChooserRightDragView.getShift();

                                    if (shiftChooserRightDragViewShift == null) {
                                        continue;
                                    }

                                    long shiftDayShiftId = shiftChooserRightDragViewShift.getDayShiftId();
                                    long shiftDayShiftEntryId = shiftChooserRightDragViewShift.getDayShiftEntryId();

                                    if (shiftDayShiftId == dayEntryShiftId && shiftDayShiftEntryId == dayShiftEntry) {
                                        // set the new api values to all shifts split
                                        shiftChooserRightDragViewShift.setDayShiftId(dayId);
                                        shiftChooserRightDragViewShift.setDayShiftEntryId(entryId);
                                        shiftChooserRightDragViewShift.setEmployee_payment_frequency(employeePaymentFrequency);
                                        shiftChooserRightDragViewShift.setEmployee_payment_amount(employeePaymentAmount);
                                        shiftChooserRightDragViewShift.setEmployee_cost(employeeCostNewValue);
                                    }
                                }

                            } else {
                                shift.setDayShiftId(dayId);
                                shift.setDayShiftEntryId(entryId);
                                shift.setEmployee_payment_frequency(employeePaymentFrequency);
                                shift.setEmployee_payment_amount(employeePaymentAmount);
                                shift.setEmployee_cost(employeeCostNewValue);
                            }

                        }


                    }
                }

                // updateUserWorkingHours reads the shift's old start and end to compute the hour
                // difference, so it must run before the times are overwritten below. The shift
                // cost passed next is read after the loop above may have updated it, while
                // oldEmployeeCost holds the snapshot.
                updateShiftHours(draggableView, new_start_time, new_end_time);
                updateUserWorkingHours(draggableView, new_start_time, new_end_time,
                        fIsSplitShift, isSplitShiftView, oldEmployeeCost, shift.getEmployee_cost(), shift.getEmployee_payment_frequency());

                // update the start time to the new start time in ms and end time to new end time in ms
                long newStartTimeMs = TimeUtils.getTimeMillisFromString(new_start_time);
                long newEndTimeMs = TimeUtils.getTimeMillisFromString(new_end_time);

                // Only the edited part gets the new times and their ms values; the other part
                // keeps its times.
                if (fIsSplitShift) {

                    // only the edited part of the split gets the new times
                    if (isSplitShiftView) {

                        shift.setStart_time_split(new_start_time);
                        shift.setEnd_time_split(new_end_time);

                        shift.setStart_time_split_ms(newStartTimeMs);
                        shift.setEnd_time_split_ms(newEndTimeMs);
                    } else {
                        shift.setStart_time(new_start_time);
                        shift.setEnd_time(new_end_time);

                        shift.setStart_time_ms(newStartTimeMs);
                        shift.setEnd_time_ms(newEndTimeMs);
                    }

                    // copy the times to every split view with the same dayShiftId / dayShiftEntryId
                    RelativeLayout parentEmployee = (RelativeLayout) draggableView.getParent();
                    // Copies all eight time fields to each sibling view whose ids match the
                    // shift's current ids, so every part of the split day carries the same data.
                    for (int i = 0; i < parentEmployee.getChildCount(); i++) {
                        DragShiftView shiftChooserRightDragView = (DragShiftView) parentEmployee.getChildAt(i);
                        ShiftViewTypeEntry shiftChooserRightDragViewShift = shiftChooserRightDragView.getShift();

                        if (shiftChooserRightDragViewShift == null) {
                            continue;
                        }

                        long shiftDayShiftId = shiftChooserRightDragViewShift.getDayShiftId();
                        long shiftdayShiftEntryId = shiftChooserRightDragViewShift.getDayShiftEntryId();

                        // same dayShiftEntryId as the current shift edited
                        if (shiftDayShiftId == shift.getDayShiftId() && shiftdayShiftEntryId == shift.getDayShiftEntryId()) {
                            shiftChooserRightDragViewShift.setStart_time_split(shift.getStart_time_split());
                            shiftChooserRightDragViewShift.setEnd_time_split(shift.getEnd_time_split());

                            shiftChooserRightDragViewShift.setStart_time_split_ms(shift.getStart_time_split_ms());
                            shiftChooserRightDragViewShift.setEnd_time_split_ms(shift.getEnd_time_split_ms());

                            shiftChooserRightDragViewShift.setStart_time(shift.getStart_time());
                            shiftChooserRightDragViewShift.setEnd_time(shift.getEnd_time());

                            shiftChooserRightDragViewShift.setStart_time_ms(shift.getStart_time_ms());
                            shiftChooserRightDragViewShift.setEnd_time_ms(shift.getEnd_time_ms());
                        }
                    }
                } else {
                    // is not split, just set the  times and the in_ms
                    shift.setStart_time(new_start_time);
                    shift.setEnd_time(new_end_time);

                    shift.setStart_time_ms(newStartTimeMs);
                    shift.setEnd_time_ms(newEndTimeMs);
                }

                // Forwarded last, after the model and labels are updated.
                if (dailyViewApiListener != null) {
                    dailyViewApiListener.onSuccess(weekDates);
                }
            }

            @Override
            public void onError() {
                // The shift's times are only written on success, so here only the label and the
                // block's position and width are put back from the snapshot of the part this block
                // shows.
                if (fIsSplitShift) {
                    if (isSplitShiftView) {
                        updateShiftHours(draggableView, oldShiftSplitStartTime, oldShiftSplitEndTime); // put old values
                        updateShiftStartEndDatesOnEditedError(draggableView, oldShiftSplitStartTime, oldShiftSplitEndTime);

                    } else {
                        updateShiftHours(draggableView, oldShiftStartTime, oldShiftEndTime);
                        updateShiftStartEndDatesOnEditedError(draggableView, oldShiftStartTime, oldShiftEndTime);
                    }
                } else {
                    updateShiftHours(draggableView, oldShiftStartTime, oldShiftEndTime);
                    updateShiftStartEndDatesOnEditedError(draggableView, oldShiftStartTime, oldShiftEndTime);

                }
                if (dailyViewApiListener != null) {
                    dailyViewApiListener.onError();
                }
            }
        };

        // The fragment runs the request and reports through the callbacks above, which hold the
        // old values and this block.
        fragmentDailyView.apiCreateCopyTemporaryShift(schedule_id, blendReqCopyTemporaryShift, fragmentDailyViewApiListener);

        // endregion

    }

    /**
     * Updates the working hours of the user row and of the top bar after an edited shift
     */
    private void updateUserWorkingHours(DragShiftView draggableView,
                                        String fStart_time,
                                        String fEnd_time,
                                        boolean fIsSplitShift,
                                        boolean isSplitShiftView,
                                        double oldEmployeeCost,
                                        double newEmployeeCost,
                                        int newEmployeeCostFrequency) {

        // New length of the edited part in decimal hours.
        long new_start_time_millis = TimeUtils.getTimeMillisFromString(fStart_time);
        long new_end_time_millis = TimeUtils.getTimeMillisFromString(fEnd_time);
        Time workingHoursTime = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(new_end_time_millis, new_start_time_millis, 1);
        double workingHours = workingHoursTime.getHours() + TimeUtils.minutesToHoursDouble(workingHoursTime.getMinutes());

        ShiftViewTypeEntry shift = draggableView.getShift();

        // Old length from the shift's main times, which still hold the pre-edit values because
        // onSuccess calls this before overwriting them.
        long old_start_time_millis = TimeUtils.getTimeMillisFromString(shift.getStart_time());
        long old_end_time_millis = TimeUtils.getTimeMillisFromString(shift.getEnd_time());
        Time oldWorkingHoursTime = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(old_end_time_millis, old_start_time_millis, 1);
        double oldWorkingHours = oldWorkingHoursTime.getHours() + TimeUtils.minutesToHoursDouble(oldWorkingHoursTime.getMinutes());


        DailyUserView dailyUserView = draggableView.getDailyUserView();

        // The row and the top bar get the old and new hours of the part that changed, so moving an
        // 8 h part to 9 h passes 8 and 9. When the split part was edited, its own old times give
        // the old hours instead.
        if (fIsSplitShift) {
            // depends on which part of the split shift was edited
            if (isSplitShiftView) {
                long old_start_time_millis_split = TimeUtils.getTimeMillisFromString(shift.getStart_time_split());
                long old_end_time_millis_split = TimeUtils.getTimeMillisFromString(shift.getEnd_time_split());
                Time oldWorkingHoursTimeSplit = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(old_end_time_millis_split, old_start_time_millis_split, 1);
                double oldWorkingHoursSplit = oldWorkingHoursTimeSplit.getHours() + TimeUtils.minutesToHoursDouble(oldWorkingHoursTimeSplit.getMinutes());
                dailyUserView.reAssignWorkingHours(oldWorkingHoursSplit, workingHours);
                activity.reAssignTopBarTotalWorkingHours(newEmployeeCostFrequency, oldEmployeeCost, newEmployeeCost, oldWorkingHoursSplit, workingHours);
            } else {
                dailyUserView.reAssignWorkingHours(oldWorkingHours, workingHours);
                activity.reAssignTopBarTotalWorkingHours(newEmployeeCostFrequency, oldEmployeeCost, newEmployeeCost, oldWorkingHours, workingHours);
            }
        } else {
            dailyUserView.reAssignWorkingHours(oldWorkingHours, workingHours);
            activity.reAssignTopBarTotalWorkingHours(newEmployeeCostFrequency, oldEmployeeCost, newEmployeeCost, oldWorkingHours, workingHours);
        }


    }

    /**
     * Sets the shift description of the draggableView from the given start and end times
     */
    private void updateShiftHours(DragShiftView draggableView, String fStart_time, String fEnd_time) {
        // Builds start - end (H.HH hrs) text with a break suffix when the shift has a break. The
        // hours use two decimals in the default locale, so 8.5 shows as 8.50 or 8,50.
        long new_start_time_millis = TimeUtils.getTimeMillisFromString(fStart_time);
        long new_end_time_millis = TimeUtils.getTimeMillisFromString(fEnd_time);
        Time workingHoursTime = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(new_end_time_millis, new_start_time_millis, 5);
        double workingHours = workingHoursTime.getHours() + TimeUtils.minutesToHoursDouble(workingHoursTime.getMinutes());

        ShiftViewTypeEntry shift = draggableView.getShift();
        int breakTimeInMinutes = 0;
        // Day-off blocks have no shift, so they never get a break suffix.
        if (shift != null) {
            breakTimeInMinutes = shift.getBreak_time();
        }
        String start_time_str = breakTimeInMinutes > 0 ?
                TimeStrUtils.getTimeFormatStr(itemView.getContext(), new_start_time_millis, timeFormat) + " - " +
                        TimeStrUtils.getTimeFormatStr(itemView.getContext(), new_end_time_millis, timeFormat) +
                        " (" + String.format(Locale.getDefault(), "%.2f", workingHours) + " " + itemView.getContext().getString(R.string.shift_reminder_hrs).toLowerCase() +
                        " - " + breakTimeInMinutes + "m " + itemView.getContext().getString(R.string.m_break) + ")" :
                TimeStrUtils.getTimeFormatStr(itemView.getContext(), new_start_time_millis, timeFormat) + " - " +
                        TimeStrUtils.getTimeFormatStr(itemView.getContext(), new_end_time_millis, timeFormat) +
                        " (" + String.format(Locale.getDefault(), "%.2f", workingHours) + " " + itemView.getContext().getString(R.string.shift_reminder_hrs).toLowerCase() + ")";

        draggableView.setDragNameDesc(start_time_str);
    }

    /**
     * Called on error on the draggableView outside the editing mode, to put back the origin visible values
     */
    private void updateShiftStartEndDatesOnEditedError(DragShiftView draggableView, String startTime, String endTime) {

        // Rebuilds the block's position and width from the given times, via dp to pixels, the same
        // conversion snapToClosest15minInBothSides uses.
        DailyViewTimeToDps dailyViewTimeToDps = TimeUtils.getDailyViewStartXDpsAndDurationDps(itemView.getContext(),
                startTime, endTime);
        int startXPx = Util.dpsToPixels(itemView.getContext(), dailyViewTimeToDps.getStartTimeXDps());
        int widthPx = Util.dpsToPixels(itemView.getContext(), dailyViewTimeToDps.getTimeDiffDps());

        ViewGroup.LayoutParams layoutParams = draggableView.getLayoutParams();

        // we put back the view on the original position and scope
        draggableView.setX(startXPx);
        layoutParams.width = widthPx;

        draggableView.setLayoutParams(layoutParams);
    }

    /**
     * A tap on a different block right after one started editing only clears tapConsumed. Any
     * other tap goes on to open the chooser or start editing.
     */
    private void onTapTouchedDraggableView() {


        if (tapConsumed) {
            // can't select another view directly with the same tap event
            if (draggableView.getDragViewId() != currentDragViewIdTouched) {
                tapConsumed = false;
                return;
            }
        }

        enableEditingModeForTouchedDraggableView();

    }

    /**
     * An open day shift chooser takes priority, and the tap only closes it. Without editing
     * allowed, the tap opens the chooser or the request review by block type; with it, the tap
     * selects this block for editing.
     */
    private void enableEditingModeForTouchedDraggableView() {


        // first tap to close chooser
        if (fragmentDailyView != null &&
                fragmentDailyView.getFragmentDayShiftChooser() != null &&
                fragmentDailyView.getFragmentDayShiftChooser().isOpened()) {
            // close the fragment
            fragmentDailyView.getFragmentDayShiftChooser().closeChooser();
            return; // toggled day shift chooser
        }

        if (!hasEditingMode) {

            // Dismisses the last empty-time selection before opening anything, as the long-press
            // path also does.
            DailyViewEmptyTimeTouchListener.dismissLastClickedDailyEmptyTimeView();

            // open the day chooser regarding the type of view touched
            User user = draggableView.getUser();
            draggableView.getShift();
            DayOffViewTypeEntry dayOff = draggableView.getDayOffDetails();
            DutyRequestEntry dutyRequest = null;
            boolean hasPendingRequest = false;

            // A day off that carries a duty request is flagged as not an empty cell, and
            // hasPendingRequest decides whether the pending-request review can open.
            if (dayOff != null && dayOff.getDutyRequestEntry() != null) {
                // this dayOff in fact is a request
                dutyRequest = dayOff.getDutyRequestEntry();
                hasPendingRequest = ScheduleUtils.hasPendingDutyRequestType(draggableView.getContext(), dutyRequest);

                // set to false since it has a request associated
                dayOff.setDailyViewEmptyCell(false);

            }

            DragShiftView.DragViewType dragType =
                    draggableView.getDragViewType();
            // Day-off types open the chooser with the day off selected. Pending-request types go
            // to the review only when a pending request and all of user, activity and fragment are
            // present. SHIFT has no case, so a tap on a plain shift opens nothing here.
            switch (dragType) {
                case DAY_OFF:
                    fragmentDailyView.openDayShiftChooserWithDayOffSelected(dayOff,
                            draggableView, ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT, onBottomSheetApprovedDayOffRequestListener, null);
                    break;
                case PART_DAY_OFF:
                    fragmentDailyView.openDayShiftChooserWithDayOffSelected(dayOff,
                            draggableView, ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT, onBottomSheetApprovedDayOffRequestListener, null);
                    break;
                case DAY_OFF_WITH_PENDING_REQUEST:
                case SHIFT_WITH_PENDING_REQUEST:

                    if (dutyRequest != null && user != null && activity != null && fragmentDailyView != null && hasPendingRequest) {
                        long request_id = dutyRequest.getId();
                        long user_id = user.getId();
                        String start_date_yyyy_MM_dd = activity.getCurrentWeekStartDate();
                        String end_date_yyyy_MM_dd = activity.getCurrentWeekEndDate();
                        NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(fragmentDailyView, request_id, user_id, start_date_yyyy_MM_dd, end_date_yyyy_MM_dd);
                    }

                    break;
                case ANNUAL_LEAVE:
                    fragmentDailyView.openDayShiftChooserWithDayOffSelected(dayOff,
                            draggableView, ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT, onBottomSheetApprovedDayOffRequestListener, null);
                    break;
            }


            return;
        }


        // draggable view has a listener to the editingmode
        isEditingMode = true;
        currentDragViewIdTouched = draggableView.getDragViewId();

        editingDraggableView = draggableView;
        tapConsumed = true;


        // touched a view, we switch the view to the MOVE_LEFT_RIGHT mode: i.e editing mode
        setTouchedDraggableViewAction(TouchAction.MOVE_LEFT_RIGHT);

        // show the time indicators of the touched view
        setTimeIndicatorViews(draggableView);

        // snap the touched view to the closest 15 minutes
        snapToClosest15minInBothSides(draggableView);

        // when clicking in the dragview, dismiss the last clicked empty time view
        DailyViewEmptyTimeTouchListener.dismissLastClickedDailyEmptyTimeView();

    }


    /**
     * Shared by every day-off chooser opened from this block: asking to view a pending request
     * opens its review for the activity's current week.
     */
    private OnBottomSheetPendingRequestListener onBottomSheetApprovedDayOffRequestListener = new OnBottomSheetPendingRequestListener() {
        @Override
        public void onViewPendingRequest(DutyRequestEntry mDutyRequest, long user_id) {
            if (mDutyRequest != null && activity != null && fragmentDailyView != null) {
                long request_id = mDutyRequest.getId();
                String start_date_yyyy_MM_dd = activity.getCurrentWeekStartDate();
                String end_date_yyyy_MM_dd = activity.getCurrentWeekEndDate();
                NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(fragmentDailyView, request_id, user_id, start_date_yyyy_MM_dd, end_date_yyyy_MM_dd);
            }
        }
    };


    /**
     * Posts mLongPressed after the system long-press timeout; removeLongClickHandler cancels it.
     */
    private void startLongClickHandler() {
        longClickHandler.postDelayed(mLongPressed, LONGPRESS_TIMEOUT);
    }

    private void removeLongClickHandler() {
        longClickHandler.removeCallbacks(mLongPressed);
    }

    /**
     * Two tap timeouts of delay give a following move or scroll time to cancel the reset.
     */
    private void startTapClickHandlerToStopEditingMode() {
        tapStopEditingClickHandler.postDelayed(mTapStopEditingPressed, TAP_TIMEOUT + TAP_TIMEOUT);
    }

    private void removeTapClickHandlerToStopEditingMode() {
        tapStopEditingClickHandler.removeCallbacks(mTapStopEditingPressed);
    }

    /**
     * Both handlers are built with no Looper argument, so they post to the looper of the thread
     * that creates the listener, which must have one.
     */
    private final Handler longClickHandler = new Handler();
    /**
     * Long-press path: it closes an open chooser first, otherwise it opens the chooser or the
     * request review that matches the block type, whether or not editing is allowed.
     */
    private Runnable mLongPressed = new Runnable() {
        @Override
        public void run() {

            // If the day chooser it's open, when clicking on another shift, first need to close it
            if (fragmentDailyView != null && fragmentDailyView.getFragmentDayShiftChooser() != null && fragmentDailyView.getFragmentDayShiftChooser().isOpened()) {
                // close the fragment
                fragmentDailyView.getFragmentDayShiftChooser().closeChooser();
                return; // toggled day shift chooser
            }

            // hide the last clicked empty time view, it may overlap the draggable views
            DailyViewEmptyTimeTouchListener.dismissLastClickedDailyEmptyTimeView();

            User user = draggableView.getUser();
            ShiftViewTypeEntry shift = draggableView.getShift();
            DayOffViewTypeEntry dayOff = draggableView.getDayOffDetails();

            DutyRequestEntry dutyRequest = null;
            boolean hasPendingRequest = false;
            boolean isADayOffTypeRequest;
            boolean isAQueryTypeRequest;

            if (dayOff != null && dayOff.getDutyRequestEntry() != null) {
                // this dayOff in fact is a request
                dutyRequest = dayOff.getDutyRequestEntry();
                hasPendingRequest = ScheduleUtils.hasPendingDutyRequestType(draggableView.getContext(), dutyRequest);
                // A rejected request counts as the query case; the SHIFT branch only shows the
                // rejected-request bar when ScheduleUtils.isARequest also holds.
                isADayOffTypeRequest = ScheduleUtils.isARequest(dutyRequest);
                boolean isCurrentlyRejectedRequest = ScheduleUtils.hasRejectedDutyRequestType(draggableView.getContext(), dutyRequest);
                isAQueryTypeRequest = isCurrentlyRejectedRequest;

                // set to false since it has a request associated
                dayOff.setDailyViewEmptyCell(false);

            } else {
                isADayOffTypeRequest = false;
                isAQueryTypeRequest = false;
                hasPendingRequest = false;
            }

            DragShiftView.DragViewType dragType =
                    draggableView.getDragViewType();
            switch (dragType) {
                case SHIFT_WITH_PENDING_REQUEST:
                    // The pending-request bar's callback navigates to the review with the request
                    // and the user id it reports.
                    fragmentDailyView.openDayShiftChooserWithShiftSelected(shift, draggableView, ScheduleShiftChooserView.TopBarType.EMPLOYEE_HAS_PENDING_REQUEST, new OnBottomSheetPendingRequestListener() {
                        @Override
                        public void onViewPendingRequest(DutyRequestEntry mDutyRequest, long user_id) {
                            if (mDutyRequest != null && user != null && activity != null && fragmentDailyView != null) {
                                long request_id = mDutyRequest.getId();
                                String start_date_yyyy_MM_dd = activity.getCurrentWeekStartDate();
                                String end_date_yyyy_MM_dd = activity.getCurrentWeekEndDate();
                                NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(fragmentDailyView, request_id, user_id, start_date_yyyy_MM_dd, end_date_yyyy_MM_dd);
                            }
                        }
                    }, null);
                    break;
                case SHIFT:

                    if (isADayOffTypeRequest && isAQueryTypeRequest) {
                        // the request has been rejected, open the chooser with the rejected request top bar
                        fragmentDailyView.openDayShiftChooserWithShiftSelected(shift, draggableView, ScheduleShiftChooserView.TopBarType.EMPLOYEE_HAS_REJECTED_REQUEST,
                                null, new OnBottomSheetRejectedRequestListener() {
                                    @Override
                                    public void onViewRejectedRequest(DutyRequestEntry mDutyRequest, long mUser_id) {
                                        if (mDutyRequest != null && user != null && activity != null && fragmentDailyView != null) {
                                            long request_id = mDutyRequest.getId();
                                            long user_id = mUser_id;
                                            String start_date_yyyy_MM_dd = activity.getCurrentWeekStartDate();
                                            String end_date_yyyy_MM_dd = activity.getCurrentWeekEndDate();
                                            NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(fragmentDailyView, request_id, user_id, start_date_yyyy_MM_dd, end_date_yyyy_MM_dd);
                                        }
                                    }
                                });
                    } else {
                        fragmentDailyView.openDayShiftChooserWithShiftSelected(shift, draggableView, ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT, null, null);
                    }
                    break;
                case DAY_OFF:
                    fragmentDailyView.openDayShiftChooserWithDayOffSelected(dayOff, draggableView,
                            ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT, onBottomSheetApprovedDayOffRequestListener, null);
                    break;
                case PART_DAY_OFF:
                    fragmentDailyView.openDayShiftChooserWithDayOffSelected(dayOff, draggableView,
                            ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT, onBottomSheetApprovedDayOffRequestListener, null);
                    break;
                case DAY_OFF_WITH_PENDING_REQUEST:

                    if (dutyRequest != null && user != null && activity != null && fragmentDailyView != null && hasPendingRequest) {
                        long request_id = dutyRequest.getId();
                        long user_id = user.getId();
                        String start_date_yyyy_MM_dd = activity.getCurrentWeekStartDate();
                        String end_date_yyyy_MM_dd = activity.getCurrentWeekEndDate();
                        NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(fragmentDailyView, request_id, user_id, start_date_yyyy_MM_dd, end_date_yyyy_MM_dd);
                    }

                    break;
                case ANNUAL_LEAVE:
                    fragmentDailyView.openDayShiftChooserWithDayOffSelected(dayOff, draggableView,
                            ScheduleShiftChooserView.TopBarType.ASSIGN_SHIFT, onBottomSheetApprovedDayOffRequestListener, null);
                    break;
            }


        }
    };

    private final Handler tapStopEditingClickHandler = new Handler();
    private Runnable mTapStopEditingPressed = new Runnable() {
        @Override
        public void run() {
            // Runs only if editing is still on when the delay ends; Done may already have closed
            // the edit.
            if (isEditingMode) {
                onTapToStopEditingMode();
            }
        }
    };


    /**
     * Keeps touchAction and this block's selected look in step.
     */
    private void setTouchedDraggableViewAction(TouchAction action) {
        setTouchAction(action);
        setDraggableViewSelectionState(action, draggableView);
    }

    /**
     * Walks every row's blocks and returns the first with the given id, or null when none has it.
     */
    private DragShiftView getSelectedDraggableViewById(int viewId) {
        DragShiftView selectedDraggableView = null;
        for (int i = 0; i < parentVerticalLL.getChildCount(); i++) {
            RelativeLayout parentRelLayout = (RelativeLayout) parentVerticalLL.getChildAt(i);
            for (int a = 0; a < parentRelLayout.getChildCount(); a++) {
                DragShiftView currentDragShiftView = (DragShiftView) parentRelLayout.getChildAt(a);
                if (currentDragShiftView.getDragViewId() == viewId) return currentDragShiftView;
            }
        }
        return selectedDraggableView;
    }

    /**
     * Returns true at the first selected block found in any row, and false when none is selected
     * or the grid is empty.
     */
    private boolean isAnyDraggableViewSelected() {
        boolean isAnyDraggableViewSelected = false;

        for (int i = 0; i < parentVerticalLL.getChildCount(); i++) {
            RelativeLayout parentRelLayout = (RelativeLayout) parentVerticalLL.getChildAt(i);
            for (int a = 0; a < parentRelLayout.getChildCount(); a++) {
                DragShiftView currentDragShiftView = (DragShiftView) parentRelLayout.getChildAt(a);
                if (currentDragShiftView.isViewSelected()) {
                    return true;
                }
            }
        }

        return isAnyDraggableViewSelected;
    }

    /**
     * Deselects every block in every row. Each call is skipped while the chooser is open, so
     * selections stay while it shows.
     */
    private void setAllDraggableViewsToNONEState() {
        for (int i = 0; i < parentVerticalLL.getChildCount(); i++) {
            RelativeLayout parentRelLayout = (RelativeLayout) parentVerticalLL.getChildAt(i);
            for (int a = 0; a < parentRelLayout.getChildCount(); a++) {
                DragShiftView currentDragShiftView = (DragShiftView) parentRelLayout.getChildAt(a);
                setDraggableViewSelectionState(TouchAction.NONE, currentDragShiftView);
            }
        }
    }


    /**
     * Sets the selected state of the given view according to the touch action
     *
     * @param touchAction The move / resize action, or NONE to deselect
     */
    private void setDraggableViewSelectionState(TouchAction touchAction, DragShiftView currentDragShiftView) {



        // NONE and any other value deselect unless the day shift chooser is open; every move or
        // resize action selects.
        switch (touchAction) {
            case NONE:

                // a fragment opened exists and its opened
                if (fragmentDailyView != null && fragmentDailyView.getFragmentDayShiftChooser() != null &&
                        fragmentDailyView.getFragmentDayShiftChooser().isOpened()) {
                    break; // toggled day shift chooser
                }

                // Déselectionner
                currentDragShiftView.setViewSelected(false);


                break;
            case MOVE_LEFT_RIGHT:
            case RESIZE_ENLARGE_FROM_RIGHT:
            case RESIZE_ENLARGE_FROM_LEFT:
            case RESIZE_SHRINK_FROM_RIGHT:
            case RESIZE_SHRINK_FROM_LEFT:

                // selectionner
                currentDragShiftView.setViewSelected(true);


                break;
            default: // none by default

                // a fragment opened exists and its opened
                if (fragmentDailyView != null && fragmentDailyView.getFragmentDayShiftChooser() != null &&
                        fragmentDailyView.getFragmentDayShiftChooser().isOpened()) {
                    break; // toggled day shift chooser
                }

                // Déselectionner
                currentDragShiftView.setViewSelected(false);

                break;
        }

    }


    /**
     * The drop position is clamped to [leftBound, rightBound]. The later check against maxStartX
     * uses the clamped position, so the view never starts after the 23:45 position.
     */
    private void moveView(View v, MotionEvent event, View leftNeighbour, View rightNigbour) {
        // Moves by the finger's offset from the down point, clamped to the bounds. With bounds 300
        // to 650, a block at x 500 grabbed at deltaX 40 and touched at 240 gets nextX 700 and
        // stops at 650. Only x changes; width and y stay.
        float nextX = v.getX() + event.getX() - deltaX;
        double maxX = rightBound;
        double minX;

        if (nextX > maxX) {
            v.setX((float) maxX);
            v.setY(v.getY());

        } else {

            if (nextX < (minX = leftBound)) {
                v.setX((float) minX);
                v.setY(v.getY());

            } else {
                v.setX(nextX);
                v.setY(v.getY());
            }
        }

        // never start later than the latest allowed start position
        if (v.getX() >= maxStartX) {
            v.setX(maxStartX);
        }

        setTimeIndicatorViews(v);

    }

    /**
     * Float dp-to-pixel conversion truncated toward zero: 10 dp at density 2.625 gives 26.25, so
     * 26 px.
     */
    private int dpsToPixels(Context context, int dps) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, metrics);
    }

    /**
     * Also truncates: 100 px at density 2.625 gives 38 dp.
     */
    private int pixelsToDps(Context context, int pixels) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pixels / density);
    }

    /**
     * The first zone a gesture enters locks it: while one flag is set, the other zones are ignored
     * until the finger lifts or the state is reset.
     */
    private boolean isResizingFromLeft = false;
    private boolean isResizingFromRight = false;
    private boolean isMoving = false;
    /**
     * Created on the first ACTION_DOWN, cleared on later ones and reused for every gesture on this
     * block.
     */
    private VelocityTracker mVelocityTracker = null;

    /**
     * Applies one resize step in the direction set by touchAction. The step is the finger's
     * distance from the dragged edge, capped at maxVelocityPx, and a step that reaches the cap is
     * dropped. The block never passes a neighbour or shrinks to 28 dp or less.
     */
    private void resizeView(View v, MotionEvent event, View leftNeighbour, View rightNigbour) {



        int index = event.getActionIndex();
        int action = event.getActionMasked();
        int pointerId = event.getPointerId(index);

        final float xvel;
        final float yvel;
        mVelocityTracker.computeCurrentVelocity(1000);
        xvel = mVelocityTracker.getXVelocity(pointerId);
        yvel = mVelocityTracker.getYVelocity(pointerId);

        // Horizontal speed in px/s is rounded through whole dp and back. A speed that rounds to 0
        // skips the step, so a finger held still does not resize.
        float vel = Math.abs(xvel);

        // get pixels for the velocity
        float vel_dps = Util.pixelsToDps(itemView.getContext(), (int) vel);
        float vel_px = Util.dpsToPixels(itemView.getContext(), (int) vel_dps);

        if(vel_px == 0){
            return;
        }


        int viewWidth = v.getLayoutParams().width;

        float startX = v.getX(); // x of the origin of v
        int endX = (int) v.getX() + v.getLayoutParams().width;

        int minViewWidth;
        // Shrinking stops once the width would drop to this minimum or below; at density 2 it is
        // 56 px.
        minViewWidth = dpsToPixels(itemView.getContext(), 28);
        boolean isConcreteMinWidth = viewWidth > minViewWidth;
        int stepPx = 0; // resize step of this move, kept as lastDiffX
        switch (touchAction) {

            case NONE:
                break;
            case RESIZE_ENLARGE_FROM_RIGHT:

                // Step from the right edge: a block at x 500 and 300 px wide has its right edge at
                // 800, and a touch at parent x 810 gives 10 px. With a right neighbour at 900 the
                // new edge stays before it, so the width becomes 310.
                float diff_x = v.getX() + event.getX(); // x of the touch in the parent
                int nextX = Math.round(Math.abs(diff_x - endX));
                int maxResizeSquaredWidthPx = maxVelocityPx;
                int rounded_nextX = Math.min(nextX, maxResizeSquaredWidthPx);

                // the step is capped at maxVelocityPx, stop resizing once the cap is reached
                if(rounded_nextX == lastDiffX && lastDiffX == maxVelocityPx){
                    return; // stop changing the layout params from now on
                }else{
                    if (rounded_nextX == maxVelocityPx) {
                        return; // stop changing the layout params from now on
                    }
                }
                stepPx = rounded_nextX;
                float thresholdMaxLeftXOfNeighbour;
                // With no right neighbour the row width is the limit; the block only grows while
                // its new right edge stays short of that limit.
                thresholdMaxLeftXOfNeighbour = boundWidth; // enlarging, only edge is the screen width
                if (rightNigbour != null) {
                    thresholdMaxLeftXOfNeighbour = rightNigbour.getX();
                }
                boolean isConcreteXRight = endX - thresholdMaxLeftXOfNeighbour <= 0;
                if (isConcreteXRight && !(endX + rounded_nextX >= thresholdMaxLeftXOfNeighbour)) { // stay before the right neighbour
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    float stepFloat = rounded_nextX;
                    layoutParams.width += stepFloat;
                    v.setLayoutParams(layoutParams);

                }
                break;
            case RESIZE_ENLARGE_FROM_LEFT:

                // The step from the left edge is the finger's offset from the down point. x moves
                // left by the step and the width grows by the same amount, so the right edge stays
                // put. The new x must stay right of the left neighbour's end, or of leftBound when
                // there is no neighbour.
                float next_x = v.getX() + event.getX() - deltaX;
                int next_nextX = Math.round(Math.abs(v.getX() - next_x));
                int maxResizeSquaredWidthPx1 = maxVelocityPx;
                int rounded_nextX1 = Math.min(next_nextX, maxResizeSquaredWidthPx1);

                if(rounded_nextX1 == lastDiffX && lastDiffX == maxVelocityPx){
                    return; // stop changing the layout params from now on
                }else{
                    if (rounded_nextX1 == maxVelocityPx) {
                        return; // stop changing the layout params from now on
                    }
                }
                stepPx = rounded_nextX1;

                float thresholdMaxRightXOfNeighbour;
                thresholdMaxRightXOfNeighbour = (float) leftBound;
                if (leftNeighbour != null) {
                    thresholdMaxRightXOfNeighbour = leftNeighbour.getX() + leftNeighbour.getLayoutParams().width;
                }
                boolean isConcreteXLeft = v.getX() - thresholdMaxRightXOfNeighbour > 0;
                if (isConcreteXLeft && !(v.getX() - rounded_nextX1 <= thresholdMaxRightXOfNeighbour)) { // extending to the left so substract
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    layoutParams.width += rounded_nextX1;
                    float stepFloat = rounded_nextX1;
                    v.setX(v.getX() - stepFloat);
                    v.setLayoutParams(layoutParams);
                }
                break;
            case RESIZE_SHRINK_FROM_RIGHT:
                float diff_x1 = v.getX() + event.getX(); // x of the touch in the parent
                // Same distance from the right edge as when enlarging. With a 56 px minimum, a 70
                // px block shrinks by 10 to 60, but a further 10 px step is refused because 50 is
                // not above 56.
                int next_nextX1 = Math.round(Math.abs(diff_x1 - endX));
                int maxResizeSquaredWidthPx2 = maxVelocityPx;
                int rounded_nextX2 = Math.min(next_nextX1, maxResizeSquaredWidthPx2);
                if(rounded_nextX2 == lastDiffX && lastDiffX == maxVelocityPx){
                    return; // stop changing the layout params from now on
                }else{
                    if (rounded_nextX2 == maxVelocityPx) {
                        return; // stop changing the layout params from now on
                    }
                }
                stepPx = rounded_nextX2;

                // only shrink while staying above the minimum width
                if (isConcreteMinWidth && viewWidth - rounded_nextX2 > minViewWidth) {
                    ViewGroup.LayoutParams currentParams = v.getLayoutParams();
                    currentParams.width -= rounded_nextX2;
                    v.setLayoutParams(currentParams);
                }
                break;
            case RESIZE_SHRINK_FROM_LEFT:
                float next_x1 = v.getX() + event.getX() - deltaX;
                int next_nextX2 = Math.round(Math.abs(v.getX() - next_x1));
                int maxResizeSquaredWidthPx3 = maxVelocityPx;
                int rounded_nextX3 = Math.min(next_nextX2, maxResizeSquaredWidthPx3);

                if(rounded_nextX3 == lastDiffX && lastDiffX == maxVelocityPx){
                    return; // stop changing the layout params from now on
                }else{
                    if (rounded_nextX3 == maxVelocityPx) {
                        return; // stop changing the layout params from now on
                    }
                }
                stepPx = rounded_nextX3;

                // only shrink while staying above the minimum width
                if (isConcreteMinWidth && viewWidth - rounded_nextX3 > minViewWidth) {

                    // If moving x right by the step would reach the latest start position, x is
                    // pinned there and the width stays. Otherwise x moves right and the width
                    // drops by the step, keeping the right edge fixed.
                    boolean isAnimatingCloseToExtremeLeft = v.getX() + rounded_nextX3 >= maxStartX;
                    float stepFloat = rounded_nextX3;

                    if (!isAnimatingCloseToExtremeLeft) {

                        ViewGroup.LayoutParams currentParams = v.getLayoutParams();

                        // Set the new width
                        currentParams.width -= rounded_nextX3;

                        v.setX(v.getX() + stepFloat);
                        v.setLayoutParams(currentParams);
                    }else{

                        ViewGroup.LayoutParams currentParams = v.getLayoutParams();
                        v.setX(maxStartX);
                        v.setLayoutParams(currentParams);
                    }

                }
                break;
            default:
                break;
        }

        // Records the step even when a neighbour or the minimum width blocked it; capped steps
        // return earlier and leave it unchanged.
        lastDiffX = stepPx;
        setTimeIndicatorViews(v);
    }

    /**
     * Places the start label one indicator width left of the block and the end label at its right
     * edge. Both show the edges as times at 15-minute granularity.
     */
    private void setTimeIndicatorViews(View v) {

        DailyViewToTime dailyViewToTime = TimeUtils.getDailyViewStartEndTimes(itemView.getContext(),
                v);

        String startTimeStrOrigin = dailyViewToTime.getStartTimeStr();
        String endTimeStrOrigin = dailyViewToTime.getEndTimeStr();

        float x_1 = v.getX();
        float x_2 = v.getX() + v.getLayoutParams().width;

        DailyViewToTime newDailyViewToTime =
                TimeUtils.getDailyViewStartEndTimes(itemView.getContext(), (int) x_1, (int) x_2, 15);

        String mStartTimeStr = newDailyViewToTime.getStartTimeStr();
        String mEndTimeStr = newDailyViewToTime.getEndTimeStr();


        if (leftTimeIndicatorView != null) {
            leftTimeIndicatorView.setX(x_1 - timeIndicatorWidthPx);
            leftTimeIndicatorView.setTimeVisibility(true);
            leftTimeIndicatorView.setTimeText(mStartTimeStr);
        }

        if (rightTimeIndicatorView != null) {
            rightTimeIndicatorView.setX(x_2);
            rightTimeIndicatorView.setTimeVisibility(true);
            rightTimeIndicatorView.setTimeText(mEndTimeStr);
        }

    }


    /**
     * Turns the pixel edges into times on 15-minute steps, turns those times back into a dp start
     * and width, and applies them in pixels, so position and width match the rounded times; the
     * labels are then refreshed.
     */
    private void snapToClosest15minInBothSides(DragShiftView mDragShiftView) {

        DailyViewToTime originDailyViewToTime =
                TimeUtils.getDailyViewStartEndTimes(itemView.getContext(), mDragShiftView);

        String originStartTimeStr = originDailyViewToTime.getStartTimeStr();
        String originEndTimeStr = originDailyViewToTime.getEndTimeStr();

        float x_1 = mDragShiftView.getX();
        float x_2 = mDragShiftView.getX() + mDragShiftView.getLayoutParams().width;

        DailyViewToTime closestDailyViewToTime =
                TimeUtils.getDailyViewStartEndTimes(itemView.getContext(), (int) x_1, (int) x_2, 15);

        String mStartTimeStr = closestDailyViewToTime.getStartTimeStr();
        String mEndTimeStr = closestDailyViewToTime.getEndTimeStr();

        // finally snap the touched dragged view to the closest 15 min
        DailyViewTimeToDps dailyViewTimeToDps =
                TimeUtils.getDailyViewStartXDpsAndDurationDps(itemView.getContext(), mStartTimeStr, mEndTimeStr);
        int startXPx = Util.dpsToPixels(itemView.getContext(), dailyViewTimeToDps.getStartTimeXDps());
        int widthPx = Util.dpsToPixels(itemView.getContext(), dailyViewTimeToDps.getTimeDiffDps());

        ViewGroup.LayoutParams layoutParams = mDragShiftView.getLayoutParams();

        mDragShiftView.setX(startXPx);
        layoutParams.width = widthPx;

        mDragShiftView.setLayoutParams(layoutParams);

        // finally we set the time indicator views
        setTimeIndicatorViews(mDragShiftView);

    }


    /**
     * Public, and changes only the action, not the block's selected state.
     */
    public void setTouchAction(TouchAction touchAction) {
        this.touchAction = touchAction;
    }


}
