/*
 * A HorizontalScrollView that reports each scroll-position change to one optional listener. It
 * passes itself along with the new and previous x and y offsets, so a listener shared by several
 * views can tell which one moved.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.HorizontalScrollViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class DailyViewHorizontalScrollView extends HorizontalScrollView {

    public interface HorizontalScrollViewListener {
        void onScrollChanged(DailyViewHorizontalScrollView dailyHScrollView, int x, int y, int oldx, int oldy);
    }

    private HorizontalScrollViewListener horizontalScrollViewListener = null;

    public DailyViewHorizontalScrollView(Context context) {
        super(context);
    }

    public DailyViewHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyViewHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHorizontalScrollViewListener(HorizontalScrollViewListener horizontalScrollViewListener)
    {
        this.horizontalScrollViewListener = horizontalScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);

        // The base class runs first, and the listener is called after it; with no listener set,
        // the view behaves as a plain HorizontalScrollView.
        if (horizontalScrollViewListener != null) {
            horizontalScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
