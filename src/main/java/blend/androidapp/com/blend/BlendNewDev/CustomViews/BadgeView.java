/*
 * Shows a count badge and hides it whenever the count is zero or less. The optional XML attribute
 * badgeInitVisibility, true by default, decides whether the badge shows before any count is set.
 * Every constructor runs initAttrs before init, because init reads the flag that initAttrs sets.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import blend.androidapp.com.blend.R;

public class BadgeView extends FrameLayout {

    private RelativeLayout badgeRelative;
    private RelativeLayout badgeCountRelative;
    private TextView badgeCountTextView;

    /**
     * Defaults to true and is overwritten in initAttrs before init reads it.
     */
    private boolean badgeInitVisibility = true;

    public BadgeView(Context context) {
        super(context);
        initAttrs(null);
        init();

    }

    public BadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.BadgeView, 0, 0);

            try {
                // A missing attribute falls back to true, and recycling in finally releases the
                // TypedArray even if the read throws.
                badgeInitVisibility = typedArray.getBoolean(R.styleable.BadgeView_badgeInitVisibility, true);
            } finally {
                typedArray.recycle();
            }
        } else {
            badgeInitVisibility = true;
        }
    }

    private void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_badge_view, null);
        addView(view);

        badgeRelative = view.findViewById(R.id.badgeRelative);
        badgeCountRelative = view.findViewById(R.id.badgeCountRelative);
        badgeCountTextView = view.findViewById(R.id.badgeCountTextView);

        badgeRelative.setVisibility((badgeInitVisibility ? View.VISIBLE : View.GONE));
    }

    /**
     * For example, a count of 3 shows the badge with "3", while 0 or a negative count hides the
     * whole badge. Hiding does not clear the old text, which stays until the next positive count
     * overwrites it.
     */
    public void setBadgeCount(int count) {
        if (count > 0) {
            badgeRelative.setVisibility(View.VISIBLE);
            badgeCountTextView.setText(String.valueOf(count));
        } else {
            badgeRelative.setVisibility(View.GONE);
        }
    }
}
