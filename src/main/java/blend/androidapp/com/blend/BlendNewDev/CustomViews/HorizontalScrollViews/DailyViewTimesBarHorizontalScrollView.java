/*
 * A HorizontalScrollView with scroll bars and smooth scrolling turned off. After the base class
 * has processed each scroll-position change, it passes itself and the new and old offsets to one
 * optional listener. All three constructors run the same init(), so views created in code or
 * inflated from XML are configured alike. Touch handling is left entirely to the base class.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.HorizontalScrollViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class DailyViewTimesBarHorizontalScrollView extends HorizontalScrollView {

    public interface HorizontalScrollViewListener {
        void onScrollChanged(DailyViewTimesBarHorizontalScrollView dailyHSTimesBarScrollView, int x, int y, int oldx, int oldy);
    }

    private HorizontalScrollViewListener horizontalScrollViewListener = null;

    public DailyViewTimesBarHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public DailyViewTimesBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyViewTimesBarHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * With smooth scrolling off, scrolls that the view makes on its own jump straight to the
     * target instead of animating, such as for arrow keys, paging or bringing a focused child into
     * view.
     */
    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setSmoothScrollingEnabled(false);
    }

    public void setHorizontalScrollViewListener(HorizontalScrollViewListener horizontalScrollViewListener)
    {
        this.horizontalScrollViewListener = horizontalScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);

        if (horizontalScrollViewListener != null) {
            horizontalScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Returns the base class's result unchanged, so touch scrolling and flinging work exactly as
     * in HorizontalScrollView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
