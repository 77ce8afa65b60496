/*
 * Header row above the daily stats: it inflates a four-cell layout and writes fixed, localized
 * labels into it once, at construction. It has no fields beyond the cells and no setters, so the
 * labels never change afterwards.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import blend.androidapp.com.blend.R;

public class DailyViewStatsTopBarView extends FrameLayout {
    private TextView stat1TV;
    private TextView stat2TV;
    private TextView stat3TV;
    private TextView stat4TV;

    public DailyViewStatsTopBarView(Context context) {
        super(context);
        init();
    }

    public DailyViewStatsTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyViewStatsTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_view_stats_top_bar_view, null);
        addView(rootView);

        stat1TV = rootView.findViewById(R.id.stat1TV);
        stat2TV = rootView.findViewById(R.id.stat2TV);
        stat3TV = rootView.findViewById(R.id.stat3TV);
        stat4TV = rootView.findViewById(R.id.stat4TV);

        stat1TV.setText(getContext().getString(R.string.working_hrs_and_shifts));
        stat2TV.setText(getContext().getString(R.string.tab_text_labour_cost));
        stat3TV.setText(getContext().getString(R.string.tab_text_projected_sales));
        // The column order matches the values DailyViewStatsBottomBarView writes: hours and
        // shifts, labour cost, projected sales, and a labour cost percentage label built from the
        // same string plus a '%' sign.
        stat4TV.setText(getContext().getString(R.string.tab_text_labour_cost) + " " + "%");
    }
}
