/*
 * Makes a ViewPager wrap its height to the page being shown. Each page selection requests a new
 * layout. onMeasure then measures the child at the current item's index with unbounded height and
 * passes exactly that height on to the normal ViewPager measurement.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DayShiftDetailsViewPager extends ViewPager {

    public DayShiftDetailsViewPager(Context context) {
        super(context);
        initPageChangeListener();
    }

    public DayShiftDetailsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageChangeListener();
    }

    private void initPageChangeListener() {
        this.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When changed, call requestLayout
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(getCurrentItem());
        if (child != null) {
            // UNSPECIFIED lets the child report its full content height instead of being clamped
            // to the pager's height spec; with no child at that index, the original spec is kept.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }

        // Always call the superclass so it can save the new measurements
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
