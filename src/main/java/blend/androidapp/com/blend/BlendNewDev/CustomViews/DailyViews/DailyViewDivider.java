/*
 * Builds a fixed-size coloured divider cell for the daily view that shows a category name. Callers
 * normally get one from createDailyViewDivider, which sizes it from dimension resources and adds a
 * top margin, and then set the category id and name on it; the id is only stored, while setting
 * the name also updates the label.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

public class DailyViewDivider extends FrameLayout {
    private TextView dividerNameTV;

    /**
     * -1 and the empty string remain until a setter runs; the id never affects what is drawn.
     */
    private Long categoryId = -1l;
    private String categoryName = "";

    public DailyViewDivider(Context context) {
        super(context);
        init();
    }

    public DailyViewDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyViewDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout root's own params are dropped and addView gives
        // it FrameLayout's default params instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_view_divider, null);
        addView(view);

        dividerNameTV = view.findViewById(R.id.dividerNameTV);
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        setDividerNameTV(categoryName);
    }

    private void setDividerNameTV(String name) {
        dividerNameTV.setText(Util.getEmptyOrWithValueString(name));
    }

    public static DailyViewDivider createDailyViewDivider(Context context, int topMarginInDps, int backgroundColor) {
        DailyViewDivider dailyViewDivider = new DailyViewDivider(context);

        // Each dimension is read in pixels, divided by density to get dps, then truncated to int
        // before Util.dpsToPixels, so the fraction is lost: 100 px at density 3 is 33.33 dps,
        // passed on as 33.
        float dividerWidthInDps = (context.getResources().getDimension(R.dimen.daily_view_users_width)) / context.getResources().getDisplayMetrics().density;
        float dividerHeightInDps = (context.getResources().getDimension(R.dimen.daily_view_users_height)) / context.getResources().getDisplayMetrics().density;
        int cellWidthInPixels = Util.dpsToPixels(context, (int) dividerWidthInDps);
        int cellHeightInPixels = Util.dpsToPixels(context, (int) dividerHeightInDps);
        // These are LinearLayout params, so the divider is meant to sit inside a LinearLayout
        // parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidthInPixels, cellHeightInPixels);
        layoutParams.setMargins(0, Util.dpsToPixels(context, topMarginInDps), 0, 0);
        dailyViewDivider.setLayoutParams(layoutParams);

        dailyViewDivider.setBackgroundColor(backgroundColor);
        return dailyViewDivider;
    }
}
