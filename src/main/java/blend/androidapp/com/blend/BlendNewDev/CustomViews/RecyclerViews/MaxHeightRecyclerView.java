/*
 * A RecyclerView whose measured height never exceeds a dp limit, 240 by default, which onMeasure
 * converts to pixels on every pass through Util.dpsToPixels.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;

public class MaxHeightRecyclerView extends RecyclerView {
    // This custom view allows it to have max height in DPS or DP (same thing)
    // The measurement can be changed via method setMaxHeightDps

    private int mMaxHeightDps = 240;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced outright by AT_MOST of the limit, so any exact or
        // smaller height the parent asks for is not passed on.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(
                Util.dpsToPixels(getContext(), getMaxHeightDps()), MeasureSpec.AT_MOST));
    }

    /**
     * Takes effect on the next measure pass; this setter does not request a new layout itself.
     */
    public void setMaxHeightDps(final int pMaxHeightDps) {
        mMaxHeightDps = pMaxHeightDps;
    }

    public int getMaxHeightDps() {
        return mMaxHeightDps;
    }
}
