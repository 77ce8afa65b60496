/*
 * Overlay view that reveal slides into place and hides again four seconds later through a Handler
 * timer; the timer is cancelled when the view leaves the window.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import blend.androidapp.com.blend.R;

public class RequestSubmittedView extends FrameLayout {

    View layout;
    private boolean visible;
    Handler handler;

    public RequestSubmittedView(Context context) {
        super(context);
        init();
    }

    public RequestSubmittedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RequestSubmittedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_request_submitted_view, null);

        this.addView(layout);
    }

    public void reveal() {

        // Only a hidden layout is shifted one full height above its resting place first; if it has
        // not been laid out yet its height is 0, so it appears without sliding.
        if (layout.getVisibility() == View.INVISIBLE) {
            layout.setVisibility(View.VISIBLE);
            layout.setTranslationY(layout.getHeight() * -1);
        }

        layout.animate().translationY(0)
                .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();

        visible = true;

        startHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Stops a pending hide from running on a detached view.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void startHandler() {

        if (handler == null) {
            // Created on the first reveal; the no-argument Handler uses the calling thread's
            // Looper, so reveal must run on a thread that has one, normally the main thread.
            handler = new Handler();
        }
        // Dropping any pending hide restarts the 4000 ms countdown, so repeated reveals keep the
        // view up four seconds after the last one.
        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 4000);
    }

    private void hide() {
        // Animates the vertical translation over 300 ms but leaves visibility untouched, so a
        // later reveal skips its INVISIBLE branch.
        layout.animate().translationY(layout.getHeight())
                .translationYBy(layout.getHeight() * -1).setDuration(300)
                .setInterpolator(new DecelerateInterpolator()).start();

        visible = false;
    }
}
