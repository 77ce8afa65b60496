/*
 * Grid spacing for the schedule employee view, chosen by each item's view type as read from the
 * adapter. Total rows get no padding and a 6dp gap on the outer edges. Category and stats-header
 * cells get 10dp inner padding, and separators get 6dp side insets. Ordinary cells get 6dp outer
 * and 3dp inner side gaps and 16dp below, plus 12dp on top for the first eight positions unless
 * position 0 was a category, separator or header row. That check reads gridStartsWithCategory,
 * which is reset and maybe set only while position 0 is laid out, so other positions use whatever
 * position 0 last stored.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleEmployeeViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewEntry;

public class EmployeeViewGridSpanDecoration extends RecyclerView.ItemDecoration {
    private final Context context;

    //margin
    private final int margin;

    //padding
    private final int padding;

    //dps to pixels
    private final int dps16ToPx;
    private final int dps12ToPx;
    private final int dps10ToPx;
    private final int dps6ToPx;
    private final int dps3ToPx;

    // some states
    private boolean gridStartsWithCategory = false;

    /**
     * Each dp size is converted once here with the current display metrics and truncated to whole
     * pixels; e.g. at density 2.625, 6dp is 15.75 and becomes 15, and 3dp is 7.875 and becomes 7.
     */
    public EmployeeViewGridSpanDecoration(Context context, int margin) {
        this.context = context;
        this.margin = margin;
        this.padding = margin;
        this.dps16ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        this.dps12ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        this.dps10ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        this.dps6ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        this.dps3ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // Without an adapter the view type falls back to 0.
        int itemViewType = parent.getAdapter() != null ? parent.getAdapter().getItemViewType(position) : 0;
        if(parent.getAdapter() != null && parent.getAdapter() instanceof ScheduleEmployeeViewAdapter) {
            ((ScheduleEmployeeViewAdapter) parent.getAdapter()).getItems().size();
        }
        EmployeeViewEntry.EmployeeViewType employeeViewType = EmployeeViewEntry.EmployeeViewType.fromId(itemViewType);
        // Reset whenever position 0 is laid out; one of the category, separator or header branches
        // below sets it again if position 0 is such a row.
        if(position == 0) {
            gridStartsWithCategory = false;
        }

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // The span count falls back to 8 without a layout manager; the params cast above assumes
        // the list uses a GridLayoutManager.
        int _spanCount = layoutManager != null ? layoutManager.getSpanCount() : 8;
        int spanIndex = params.getSpanIndex();
        int spanSize = params.getSpanSize();
        // With 36 spans: 36 * 0.14 = 5.04 gives 5 leading spans, (36 - 5) / 7 * 7 = 28, so
        // lastWeekColumnSpans is 33 and dayMarginSpanSize is 3, the spans left after seven equal
        // day columns. With 8 spans the margin comes out 0.
        int threePerCentSpans = (int)(_spanCount * 0.14);
        int lastWeekColumnSpans = threePerCentSpans + ((_spanCount - threePerCentSpans)/7 * 7);
        int dayMarginSpanSize = _spanCount-lastWeekColumnSpans;

        // All eight total-row view types share one rule: no view padding, and a 6dp gap only at
        // the grid's outer edges.
        if(employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_days_hours ||
            employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_day_hours ||
            employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_days_labour_costs ||
            employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_day_labour_costs ||
            employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_days_projected_sales ||
            employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_day_projected_sales ||
            employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_days_labour_costs_target ||
            employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_day_labour_costs_target) {

            view.setPadding(0, 0, 0, 0);

            if(spanIndex == 0) { //first from left
                outRect.left = dps6ToPx;
            } else {
                // A cell counts as rightmost if it ends at the last span or just before the
                // leftover day-margin spans; e.g. with 36 spans, a cell ending at span 33 gets the
                // right gap, because 33 + 3 = 36.
                if(spanIndex + spanSize != _spanCount && spanIndex + spanSize + dayMarginSpanSize != _spanCount) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    outRect.right = dps6ToPx;
                }
            }
        } else if(employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_employee_category) {
            // Padding is set on the view itself, not as an offset, so it shrinks the cell's
            // content instead of spacing cells apart.
            view.setPadding(dps10ToPx, dps10ToPx, dps10ToPx, dps10ToPx);

            if(position == 0){
                gridStartsWithCategory = true;
            }
        } else if(employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_stats_separator) {
            // Equal 6dp insets on both sides, with no top or bottom gap.
            outRect.left = dps6ToPx;
            outRect.right = dps6ToPx;

            if(position == 0){
                gridStartsWithCategory = true;
            }
        } else if(employeeViewType == EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_stats_header) {
            view.setPadding(dps10ToPx, dps10ToPx, dps10ToPx, dps10ToPx);

            if(position == 0){
                gridStartsWithCategory = true;
            }
        }
        else {
            if(spanIndex == 0) { //first from left
                outRect.left = dps6ToPx;
                outRect.right = dps3ToPx;
            } else if(spanIndex + spanSize != _spanCount && spanIndex + spanSize + dayMarginSpanSize != _spanCount) { //left/middle
                outRect.left = dps3ToPx;
                outRect.right = dps3ToPx;
            } else { //last
                outRect.right = dps6ToPx;
                outRect.left = dps3ToPx;
            }

            // Positions 0 to 7 are treated as the top row; if position 0 was a category, separator
            // or header row, none of them gets the 12dp top gap.
            if((!gridStartsWithCategory &&
                    (position == 0 || position == 1 || position == 2 || position == 3 || position == 4 || position == 5 || position == 6 || position == 7))) { //top items
                outRect.top = dps12ToPx;
            } else { //middle/bottom items
                outRect.top = 0;
            }

            // Every ordinary cell gets 16dp below, which is also the vertical gap between rows.
            outRect.bottom = dps16ToPx;
        }
    }
}
