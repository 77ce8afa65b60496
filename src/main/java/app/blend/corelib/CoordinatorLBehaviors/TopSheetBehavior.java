/*
 * Positions the sheet by shifting its top between two offsets. onLayoutChild lets the parent lay
 * the child out, then moves it to the offset of the current state and creates the ViewDragHelper.
 * Touches on the sheet go to that helper, whose callback clamps drags, reports slides and picks a
 * resting place on release. setState and releases that need an animation set STATE_SETTLING and
 * post a SettleRunnable each frame until the helper stops, then set the target state. All of these
 * share the offsets, the state and a weak reference to the sheet taken at layout, so nothing moves
 * before the first layout.
 */
package app.blend.corelib.CoordinatorLBehaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

/**
 * A CoordinatorLayout behaviour that makes its view a sheet hanging from the top edge, the mirror
 * of BottomSheetBehavior: expanded it shows whole, collapsed only its lowest peekHeight pixels show.
 * The user can drag it between the two, and setState moves it with an animation. The state numbers
 * are BottomSheetBehavior's, so callers may use either.
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * setState accepts only EXPANDED and COLLAPSED; DRAGGING and SETTLING are set only from
     * within, while a finger or an animation moves the sheet.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    /**
     * Receives the sheet's state changes and slide positions.
     */
    public abstract static class TopSheetCallback {

        /**
         * @param newState one of the STATE_ constants
         */
        public abstract void onStateChanged(@NonNull View topSheet, int newState);

        /**
         * @param slideOffset 1 expanded, 0 collapsed
         */
        public abstract void onSlide(@NonNull View topSheet, float slideOffset);
    }

    /**
     * Kept at 0 or more by setPeekHeight; at 0 a collapsed sheet is hidden entirely above the top
     * edge.
     */
    private int mPeekHeight;
    /**
     * The first layout therefore shows only the peek, unless setState ran before it.
     */
    private int mState = STATE_COLLAPSED;
    /**
     * Top of the collapsed sheet, peekHeight minus the height and never above 0: peek 100 on a
     * 400-pixel sheet gives -300.
     */
    private int mMinOffset;
    /**
     * Top of the expanded sheet, which is always 0.
     */
    private int mMaxOffset;
    private ViewDragHelper mViewDragHelper;
    /**
     * Set when a gesture starts outside the sheet, so that the whole gesture is left to other
     * views.
     */
    private boolean mIgnoreEvents;
    /**
     * Refreshed on every layout, and null until the first one; the methods that use it treat a
     * missing view as nothing to move or report.
     */
    private WeakReference<V> mViewRef;
    private TopSheetCallback mCallback;

    public TopSheetBehavior() {
    }

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The TopSheetBehavior of view, which must be a direct child of a CoordinatorLayout that
     * declares this behaviour for it.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> TopSheetBehavior<V> from(V view) {
        // Throws IllegalArgumentException when the view is not in a CoordinatorLayout or carries
        // another behaviour.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof TopSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with TopSheetBehavior");
        }
        return (TopSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }
        // Taken before the parent re-lays out the child and resets its top, so that a sheet being
        // dragged or settling stays where it was.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        int height = child.getHeight();
        // The top offsets of the expanded and collapsed sheet.
        mMaxOffset = 0;
        // If the peek is at least the sheet's height, both offsets are 0 and the sheet cannot
        // move.
        mMinOffset = Math.min(0, mPeekHeight - height);

        if (mState == STATE_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, mMaxOffset - child.getTop());
        } else if (mState == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, mMinOffset - child.getTop());
        } else if (mState == STATE_DRAGGING || mState == STATE_SETTLING) {
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        }
        if (mViewDragHelper == null) {
            // Created once and reused across layouts; the touch methods skip it until then.
            mViewDragHelper = ViewDragHelper.create(parent, mDragCallback);
        }
        mViewRef = new WeakReference<>(child);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture decides afresh whether it is ignored, by whether it went down
            // inside the sheet.
            mIgnoreEvents = !parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mIgnoreEvents) {
                mIgnoreEvents = false;
                // The ignored gesture ends here and its flag is cleared for the next one.
                return false;
            }
        }
        return !mIgnoreEvents && mViewDragHelper != null && mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown()) {
            return false;
        }
        // A new finger landing during a drag is claimed without passing it to the helper.
        if (mState == STATE_DRAGGING && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (mViewDragHelper != null) {
            mViewDragHelper.processTouchEvent(event);
        }
        return !mIgnoreEvents;
    }

    public final void setPeekHeight(int peekHeight) {
        // Negative heights become 0, and the collapsed offset is updated at once for drags and
        // setState. Only a collapsed sheet is laid out again, which moves it to the new offset.
        mPeekHeight = Math.max(0, peekHeight);
        if (mViewRef != null && mViewRef.get() != null) {
            V view = mViewRef.get();
            mMinOffset = Math.min(0, mPeekHeight - view.getHeight());
            if (mState == STATE_COLLAPSED) {
                view.requestLayout();
            }
        }
    }

    public void setTopSheetCallback(TopSheetCallback callback) {
        mCallback = callback;
    }

    /**
     * Moves the sheet to state (STATE_EXPANDED or STATE_COLLAPSED),
     * animated when the sheet is already laid out.
     */
    public final void setState(int state) {
        if (state == mState) {
            return;
        }
        // Any other value is dropped silently.
        if (state != STATE_EXPANDED && state != STATE_COLLAPSED) {
            return;
        }
        V child = mViewRef == null ? null : mViewRef.get();
        if (child == null) {
            // Applied at the next layout.
            mState = state;
            return;
        }
        int top = state == STATE_COLLAPSED ? mMinOffset : mMaxOffset;
        // smoothSlideViewTo returns false when the sheet is already at the target, and then the
        // state is set without animating.
        if (mViewDragHelper != null && mViewDragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, state));
        } else {
            ViewCompat.offsetTopAndBottom(child, top - child.getTop());
            setStateInternal(state);
        }
    }

    /**
     * Callbacks are told only of real changes and only when a sheet and a callback both exist.
     */
    private void setStateInternal(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        View sheet = mViewRef == null ? null : mViewRef.get();
        if (sheet != null && mCallback != null) {
            mCallback.onStateChanged(sheet, state);
        }
    }

    private void dispatchOnSlide(int top) {
        View sheet = mViewRef == null ? null : mViewRef.get();
        if (sheet != null && mCallback != null) {
            float range = mMaxOffset - mMinOffset;
            // Maps the top from 0 at the collapsed offset to 1 at the expanded one: with offsets
            // -300 and 0, a top of -150 gives 0.5. A sheet that cannot move reports 1.
            mCallback.onSlide(sheet, range == 0 ? 1 : (top - mMinOffset) / range);
        }
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the sheet itself may be dragged, not other children of the CoordinatorLayout.
            return mViewRef != null && mViewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int top;
            int targetState;
            // Any downward velocity opens the sheet, and any upward one closes it, however far it
            // was dragged.
            if (yvel > 0) {
                // Flung down: open.
                top = mMaxOffset;
                targetState = STATE_EXPANDED;
            } else if (yvel < 0) {
                top = mMinOffset;
                targetState = STATE_COLLAPSED;
            } else {
                int currentTop = releasedChild.getTop();
                // With no fling the nearer offset wins, and a tie collapses: with offsets -300 and
                // 0, a release at -150 collapses.
                if (Math.abs(currentTop - mMaxOffset) < Math.abs(currentTop - mMinOffset)) {
                    top = mMaxOffset;
                    targetState = STATE_EXPANDED;
                } else {
                    top = mMinOffset;
                    targetState = STATE_COLLAPSED;
                }
            }
            // This uses the helper without a null check, as the callback only runs from a helper
            // created in onLayoutChild.
            if (mViewDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                setStateInternal(STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
            } else {
                setStateInternal(targetState);
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Keeps drags between the collapsed and expanded tops.
            return Math.max(mMinOffset, Math.min(top, mMaxOffset));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Holding the current left prevents any sideways movement.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // ViewDragHelper does not start a drag past the touch slop when this range and the
            // horizontal one are both 0, so a sheet whose peek covers its height cannot be
            // dragged.
            return mMaxOffset - mMinOffset;
        }
    };

    private class SettleRunnable implements Runnable {
        private final View mView;
        private final int mTargetState;

        SettleRunnable(View view, int targetState) {
            mView = view;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            // continueSettling returns true while the view still has distance to go; the target
            // state is set only on the frame it stops.
            if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(mView, this);
            } else {
                setStateInternal(mTargetState);
            }
        }
    }
}
