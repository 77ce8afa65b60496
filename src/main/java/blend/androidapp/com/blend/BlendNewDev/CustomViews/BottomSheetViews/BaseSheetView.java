/*
 * Base frame that holds a CoordinatorLayout bottom-sheet behavior and switches it between expanded
 * and collapsed with a chosen peek height. Subclasses call initializeSheetBehavior once with their
 * inner sheet view, after which closeSheetView and openSheetView act on the stored behavior;
 * before that, or if no BottomSheetBehavior was found, both do nothing. State changes and slides
 * from the behavior reach the overridable no-op hooks through mBottomSheetCallback.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomSheetViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BaseSheetView extends FrameLayout {

    private static final String TAG = "BaseSheetView";

    // ------------------------------------------------- Widgets -------------------------------------------------

    protected BottomSheetBehavior mBottomSheetBehavior;

    // ------------------------------------------------- Listeners -------------------------------------------------

    public BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            onBottomSheetStateChanged(bottomSheet, newState);
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            onBottomSheetSlide(bottomSheet, slideOffset);
        }
    };

    // ------------------------------------------------- Constructor -------------------------------------------------

    public BaseSheetView(Context context) {
        super(context);
        init();
    }

    public BaseSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    // ------------------------------------------------- Bottom Sheet Methods -------------------------------------------------

    protected void onBottomSheetStateChanged(@NonNull View bottomSheet, int newState) {

    }

    protected void onBottomSheetSlide(@NonNull View bottomSheet, float slideOffset) {

    }

    // ------------------------------------------------- Sheet Methods -------------------------------------------------

    protected void initializeSheetBehavior(View v, CoordinatorLayout.Behavior behavior, BottomSheetBehavior.BottomSheetCallback callback, int peekHeight) {

        if (v != null) {

            // Precondition: v's parent must be a CoordinatorLayout, otherwise this cast throws
            // ClassCastException; null params would throw NullPointerException on the next line.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) v.getLayoutParams();

            // A behavior already declared in the layout XML wins over the passed one;
            // requestLayout makes a newly attached behavior take part in the next layout pass.
            if (behavior != null && layoutParams.getBehavior() == null) {
                layoutParams.setBehavior(behavior);
                v.requestLayout();
            }

            CoordinatorLayout.Behavior bottomSheetBehavior = layoutParams.getBehavior();

            // BottomSheetBehavior.from reads the same behavior back from v's params; any other
            // behavior type leaves mBottomSheetBehavior null and every later state call a no-op.
            if (bottomSheetBehavior != null && bottomSheetBehavior instanceof BottomSheetBehavior) {
                mBottomSheetBehavior = BottomSheetBehavior.from(v);
                mBottomSheetBehavior.setBottomSheetCallback(callback);
                setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, peekHeight);
            }
        }
    }

    /**
     * States other than expanded or collapsed are ignored. peekHeight applies only on collapse:
     * closeSheetView passes 0, so the collapsed sheet has no visible strip, while openSheetView's
     * 0 is unused and the last peek height stays in effect.
     */
    protected void setSheetBehaviorState(int state, int peekHeight) {
        if (mBottomSheetBehavior != null) {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.setPeekHeight(peekHeight);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    public void closeSheetView() {
        setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, 0);
    }

    public void openSheetView() {
        setSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED, 0);
    }
}
