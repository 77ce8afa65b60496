package blend.androidapp.com.blend.BlendNewDev.CustomViews.ScrollViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The daily view's vertical scroll view. It reports each scroll change to one optional listener,
 * as DailyViewHorizontalScrollView does for the horizontal one. Setting a listener replaces the
 * previous one, and setting null stops the reports.
 */
public class DailyViewNestedScrollView extends NestedScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(DailyViewNestedScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollViewListener = null;

    public DailyViewNestedScrollView(Context context) {
        super(context);
    }

    public DailyViewNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyViewNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
