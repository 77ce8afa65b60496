/*
 * Wraps an inflated two-layer layout in a FrameLayout so that the front layer can be dragged left
 * to reveal the layer behind it, up to a distance that is a percentage of the measured width.
 * Touches on the front layer go first to a GestureDetector. A confirmed single tap snaps the layer
 * and fires the click callback; other events drag the layer, and releasing it snaps it open or
 * closed. The threshold and the detector are set in a runnable posted after layout, so they exist
 * only once that runnable has run.
 */
package net.obdanor.template.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.obdanor.template.R;

public class SwipeToDeleteView extends FrameLayout implements View.OnTouchListener {

    /**
     * A cancelWidthPercent of 18 opens the front layer to 18% of the width. x1 and y1 hold the
     * down position, and distanceMoved holds the offset between the view's x and the finger.
     */
    private float cancelWidthPercent = 18.0f, x1, y1, distanceMoved, threshold;
    public RelativeLayout firstLayout;
    public View secondLayout;
    private View swipeLayout;
    private GestureDetector gestureDetector;
    private OnSwipeLayoutClickListener onSwipeLayoutClickListener;

    public SwipeToDeleteView(@NonNull Context context) {
        super(context);
        init();
    }

    public SwipeToDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeToDeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //Get widgets from inflated view
        swipeLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_swipe, null);
        addView(swipeLayout);

        firstLayout = swipeLayout.findViewById(R.id.firstLayout);
        secondLayout = swipeLayout.findViewById(R.id.secondLayout);

        // Only the front layer listens for touches, so both taps and drags are read from it.
        firstLayout.setOnTouchListener(this);

        //Once measured, derive the swipe threshold from the layout width and set up tap detection
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                // For example, a width of 1000 px at 18% gives a threshold of 180 px.
                threshold = ((float) swipeLayout.getMeasuredWidth() * ( cancelWidthPercent / 100));
                gestureDetector = new GestureDetector(getContext(), new SingleTapConfirm());
            }
        });

    }

    public void setCancelWidthPercent(int cancelWidthPercent) {
        this.cancelWidthPercent = cancelWidthPercent;
        // Recomputes the threshold from the current measured width. Before layout that width is 0,
        // but the runnable posted in init later recomputes the threshold using the new percentage.
        threshold = ((float) swipeLayout.getMeasuredWidth() * ( this.cancelWidthPercent / 100));
    }

    /**
     * This overload of init only stores the tap callback and does not inflate anything.
     */
    public void init(OnSwipeLayoutClickListener onSwipeLayoutClickListener) {
        this.onSwipeLayoutClickListener = onSwipeLayoutClickListener;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap is consumed here and never reaches the drag logic. It snaps the layer to its
        // nearest rest position rather than toggling it.
        if (gestureDetector.onTouchEvent(event)) {
            setLayoutGravity(v);

            //onclicklistener
            if (onSwipeLayoutClickListener != null) {
                onSwipeLayoutClickListener.onSwipeLayoutClicked();
            }


        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Stores the offset between the view's left edge and the finger so the grab
                    // point stays under the finger. For example, a view at -180 and a finger at
                    // 500 give -680, so moving the finger to 600 places the view at -80.
                    distanceMoved = v.getX() - event.getRawX();

                    //Gather x/y
                    x1 = event.getRawX();
                    y1 = event.getRawY();
                }
                break;

                case MotionEvent.ACTION_MOVE:
                    //Gather x/y
                    float x2 = event.getRawX();
                    float y2 = event.getRawY();

                    //Gather deltas
                    float deltaX = x2 - x1;
                    float deltaY = y2 - y1;

                    //Draw view with user touch
                    float newX = event.getRawX() + distanceMoved;

                    //horizontal scroll
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        //right swipe
                        if (deltaX > 0) {
                            //View is back at its start position, so cant move right anymore
                            if (v.getX() >= 0) {
                                return true;
                            }
                            //Right swipe and there is room to move yet
                            else {
                                v.setTranslationX(newX);
                            }
                        }
                        //left swipe
                        else if (deltaX < 0) {
                            //View already at max pos to show cancel button, dont move left anymore
                            if (Math.abs(v.getX()) >= threshold) {
                                v.setTranslationX(-threshold);
                                return true;
                            }
                            //Left swipe and there is room to move yet
                            else {
                                v.setTranslationX(newX);
                            }
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    setLayoutGravity(v);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setLayoutGravity(v);
                    break;
                default:
                    // Any other action is left unconsumed by returning false.
                    return false;
            }

        }
        return true;
    }

    private void setLayoutGravity(View v) {
        //Snap View Side based on position
        if (Math.abs(v.getX()) < threshold / 2) {
            v.animate()
                    .x(0.0f)
                    .setDuration(150)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .start();
        } else {
            v.animate()
                    .x(-threshold)
                    .setDuration(150)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .start();
        }
    }

    //Callbacks
    public interface OnSwipeLayoutClickListener {
        void onSwipeLayoutClicked();
    }

    //Gesture Detector
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }


}
