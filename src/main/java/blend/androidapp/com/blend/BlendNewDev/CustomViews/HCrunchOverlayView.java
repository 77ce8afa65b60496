/*
 * Shows a dismissible message card over an activity's content. showHCrunchOverlayView first clears
 * any existing card, then adds a new one anchored to the bottom of the content FrameLayout and
 * sized for the current orientation. Each card forwards swipes and single taps from its inflated
 * layout to a listener. The listener built in showHCrunchOverlayView removes the card at once on
 * an upward swipe or tap, or slides it off to the left, right or bottom first. The slide helpers
 * run 500 ms translate animations and detach the card in each animation's end callback.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.TouchListeners.OnSwipeTouchListener;
import blend.androidapp.com.blend.R;

/**
 * Common Class for Showing a common H crunch overlay view for showing message at bottom
 * of the screen
 */
public class HCrunchOverlayView extends FrameLayout {

    /**
     * Receives swipe and tap events; while it is null, those events are dropped.
     */
    private OnHCrunchOverlayViewListener listener;
    private TextView helpCMessageTV;

    /**
     * Every constructor delegates to init, so views built in code and from XML get the same layout
     * and touch handling.
     */
    public HCrunchOverlayView(Context context) {
        super(context);
        init();
    }

    public HCrunchOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HCrunchOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Public Method to Set Listener
     *
     * @param listener
     */
    public void setListener(OnHCrunchOverlayViewListener listener) {
        this.listener = listener;
    }

    /**
     * Common Method for Initializing views
     */
    private void init() {
        // A null parent drops the inflated layout root's params; addView applies FrameLayout
        // defaults instead.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hcrunch_overlay_view, null);
        addView(rootView);

        helpCMessageTV = rootView.findViewById(R.id.helpCMessageTV);

        // The swipe listener sits on the inflated child rather than this FrameLayout; scroll,
        // double tap and long press are ignored below.
        rootView.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeTop() {
                if (listener != null) {
                    listener.onHCrunchOverlayViewSwipeTop();
                }
            }

            @Override
            public void onSwipeRight() {
                if (listener != null) {
                    listener.onHCrunchOverlayViewSwipeRight();
                }
            }

            @Override
            public void onSwipeLeft() {
                if (listener != null) {
                    listener.onHCrunchOverlayViewSwipeLeft();
                }
            }

            @Override
            public void onSwipeBottom() {
                if (listener != null) {
                    listener.onHCrunchOverlayViewSwipeBottom();
                }
            }

            @Override
            public void onSingleTapped() {
                if (listener != null) {
                    listener.onHCrunchOverlayViewSingleTapped();
                }
            }

            @Override
            public void onScrolled() {

            }

            @Override
            public void onDoubleTapped() {

            }

            @Override
            public void onLongPressed() {

            }
        });
    }

    /**
     * Method to set Message TextView text
     *
     * @param text
     */
    public void setMessageText(String text) {
        helpCMessageTV.setText(Util.getEmptyOrWithValueString(text));
    }

    /*****************
     * Common Method
     ******************/

    public static void showHCrunchOverlayView(Activity activity, String message) {
        // Nothing is shown when the activity is null or finishing, and exceptions caught here are
        // ignored.
        try {
            if (activity != null && !activity.isFinishing()) {
                // View changes are run through runOnUiThread, so the method can be called from any
                // thread.
                activity.runOnUiThread(() -> {
                    ViewGroup rootView = activity.findViewById(android.R.id.content);
                    // Only a FrameLayout root is used, because the placement below relies on
                    // FrameLayout.LayoutParams gravity.
                    if (rootView instanceof FrameLayout) {
                        // Clears earlier overlays first, so a new message replaces an old one
                        // instead of stacking on top of it.
                        removeAnyHCrunchOverlayView(rootView);

                        HCrunchOverlayView hCrunchOverlayView = new HCrunchOverlayView(activity);
                        hCrunchOverlayView.setMessageText(message);
                        hCrunchOverlayView.setListener(new OnHCrunchOverlayViewListener() {
                            @Override
                            public void onHCrunchOverlayViewSwipeTop() {
                                // An upward swipe or a single tap removes the card immediately,
                                // without animation, and also sweeps any other overlay from the
                                // root.
                                rootView.removeView(hCrunchOverlayView);
                                removeAnyHCrunchOverlayView(rootView);
                            }

                            @Override
                            public void onHCrunchOverlayViewSwipeRight() {
                                // Horizontal and downward swipes animate the card off screen;
                                // removal happens only when the animation ends.
                                slideToRight(rootView, hCrunchOverlayView);
                            }

                            @Override
                            public void onHCrunchOverlayViewSwipeLeft() {
                                slideToLeft(rootView, hCrunchOverlayView);
                            }

                            @Override
                            public void onHCrunchOverlayViewSwipeBottom() {
                                slideToBottom(rootView, hCrunchOverlayView);
                            }

                            @Override
                            public void onHCrunchOverlayViewSingleTapped() {
                                rootView.removeView(hCrunchOverlayView);
                                removeAnyHCrunchOverlayView(rootView);
                            }
                        });

                        int orientation = activity.getResources().getConfiguration().orientation;
                        boolean isPort = (orientation == Configuration.ORIENTATION_PORTRAIT);

                        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpsToPixels(activity, 120));

                        // Portrait: full width, 120 dp high, 70 dp above the bottom edge.
                        // Landscape: a fixed 386 dp wide and centred, 5 dp above the bottom edge.
                        if (isPort) {
                            rl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpsToPixels(activity, 120));
                            rl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            rl.setMargins(0, 0, 0, Util.dpsToPixels(activity, 70));
                        } else {
                            rl = new FrameLayout.LayoutParams(Util.dpsToPixels(activity, 386), Util.dpsToPixels(activity, 120));
                            rl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            rl.setMargins(0, 0, 0, Util.dpsToPixels(activity, 5));
                        }

                        hCrunchOverlayView.setLayoutParams(rl);
                        rootView.addView(hCrunchOverlayView);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Common method for removing any H Crunch Overlay View present inside RootView
     *
     * @param rootView
     */
    public static void removeAnyHCrunchOverlayView(ViewGroup rootView) {
        // Walks rootView's direct children by index and removes the HCrunchOverlayView instances
        // it meets; a null rootView is ignored.
        if (rootView != null) {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View view = rootView.getChildAt(i);
                if (view instanceof HCrunchOverlayView) {
                    rootView.removeView(view);
                }
            }
        }
    }


    /*******************************************************************************
     * Translate animation utils
     ********************************************************************************/

    public static void slideToTop(View view) {
        if (view != null) {
            // Starts the view one view-height below its place and moves it up to its resting
            // position over 500 ms; fillAfter keeps the end position once the animation stops.
            TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            view.startAnimation(animate);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slide view down and remove it from the root view
     *
     * @param rootView
     * @param view
     */
    public static void slideToBottom(ViewGroup rootView, View view) {
        if (rootView != null && view != null) {
            // Moves the view down by its own height in pixels, e.g. a card 240 px tall travels 240
            // px.
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal waits for the end callback, so the view stays attached while it
                    // animates; the sweep afterwards clears any other overlay as well.
                    rootView.removeView(view);
                    removeAnyHCrunchOverlayView(rootView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animate.setDuration(500);
            animate.setFillAfter(true);
            view.startAnimation(animate);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Slide view from right to left
     */
    public static void slideToLeft(ViewGroup rootView, View view) {
        if (rootView != null && view != null) {
            // Moves the view left by its own width, so a card starting at x = 0 ends fully past
            // the left edge; it is removed at animation end, as in slideToBottom.
            TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(), 0, 0);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.removeView(view);
                    removeAnyHCrunchOverlayView(rootView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animate.setDuration(500);
            animate.setFillAfter(true);
            view.startAnimation(animate);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Slide view from left to right
     */
    public static void slideToRight(ViewGroup rootView, View view) {
        if (rootView != null && view != null) {
            // Mirror of slideToLeft: moves right by the view's width, then removes the view in the
            // end callback.
            TranslateAnimation animate = new TranslateAnimation(0, view.getWidth(), 0, 0);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.removeView(view);
                    removeAnyHCrunchOverlayView(rootView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animate.setDuration(500);
            animate.setFillAfter(true);
            view.startAnimation(animate);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Common listener interface for communicating with caller
     */
    public interface OnHCrunchOverlayViewListener {
        /**
         * Fired on an upward swipe over the card's inflated layout.
         */
        void onHCrunchOverlayViewSwipeTop();

        void onHCrunchOverlayViewSwipeRight();

        void onHCrunchOverlayViewSwipeLeft();

        void onHCrunchOverlayViewSwipeBottom();

        /**
         * Fired on a single tap; showHCrunchOverlayView handles it the same way as an upward
         * swipe.
         */
        void onHCrunchOverlayViewSingleTapped();
    }
}
