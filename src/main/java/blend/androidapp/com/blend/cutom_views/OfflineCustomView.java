/*
 * Shows an offline message that slides down into place on reveal and back up on hide. The message
 * starts invisible, and reveal makes it visible before sliding it from one height above its
 * resting place.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import blend.androidapp.com.blend.R;

public class OfflineCustomView extends FrameLayout {

    private View view;

    public OfflineCustomView(Context context) {
        super(context);
        initViewAndData();
    }

    public OfflineCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewAndData();
    }

    public OfflineCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewAndData();
    }

    private void initViewAndData() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.offline_message_custom_view, null);
        this.addView(view);
        view.setVisibility(View.INVISIBLE);
    }

    public void reveal() {
        view.setVisibility(View.VISIBLE);
        // Resets to one height above on every call, so each reveal replays the full slide; for
        // example, a height of 120 px runs from -120 to 0.
        view.setTranslationY(-view.getHeight());
        view.animate().translationY(-view.getHeight()).translationYBy(view.getHeight()).setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    public void hide() {
        // Moves up by its height from the current position, for example 0 to -120 px, and keeps it
        // VISIBLE; the next reveal resets it.
        view.animate().translationY(view.getHeight()).translationYBy(-view.getHeight()).setDuration(300)
                .setInterpolator(new DecelerateInterpolator()).start();
    }
}
