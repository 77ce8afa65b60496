/*
 * Shows a one-time explanation overlay for work statuses. It starts fully transparent, fades in
 * when shouldShow finds the saved flag still true, and fades out when its cancel view is tapped.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blend.androidapp.com.blend.R;

import net.obdanor.template.caching.PrefsUtilities;

public class WorkStatusesView extends FrameLayout {
    View layout;

    public WorkStatusesView(@NonNull Context context) {
        super(context);
        init();
    }

    public WorkStatusesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkStatusesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_work_statuses_view, null);
        // Hidden only by alpha; the layout stays attached, so showing and hiding just animate its
        // alpha.
        layout.setAlpha(0);
        addView(layout);

        layout.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.animate().alpha(0).setDuration(200L).start();
            }
        });

    }

    /**
     * The flag counts as true when it was never saved, and it is written false right after the
     * fade-in, so only the first call shows the overlay and later calls do nothing.
     */
    public void shouldShow() {
        if (PrefsUtilities.instance().getBooleanFromPrefsDefaultTrue("work_statuses_explanation")) {
            layout.animate().alpha(1).setDuration(250L).start();
            PrefsUtilities.instance().saveBooleanToPrefs("work_statuses_explanation", false);
        }
    }
}
