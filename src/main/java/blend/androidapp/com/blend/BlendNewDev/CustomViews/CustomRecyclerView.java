/*
 * A RecyclerView whose measured height is capped at about two thirds of the screen height. Each
 * constructor computes the cap once, and onMeasure passes it down as an AT_MOST spec, replacing
 * the parent's height spec.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;

public class CustomRecyclerView extends RecyclerView {
    private int maxHeightDp;

    public CustomRecyclerView(Context context) {
        super(context);
        this.setMaxHeightPixels(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMaxHeightPixels(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setMaxHeightPixels(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Worked example: a 1920 px screen gives 1920*2/3 = 1280. applyDimension at density 3
        // stores 3840, and dividing by a system density of 3 here gives an AT_MOST limit of 1280
        // px.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((int) ((float) this.maxHeightDp / Resources.getSystem().getDisplayMetrics().density), MeasureSpec.AT_MOST));
    }

    public void setMaxHeightPixels(Context context) {
        this.maxHeightDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (AppUtils.getScreenHeightInPixels(context) * 2 / 3), context.getResources().getDisplayMetrics());
        this.invalidate();
    }
}
