/*
 * Gives each cell of the employee schedule grid its width in spans. Employee and weekly-total
 * label cells take a first column of about 14% of spanCount, shift, day-off and daily-total cells
 * take one of seven day columns, and category, stats header and separator rows take the full
 * width. Item types come from the ScheduleEmployeeViewAdapter on recyclerView. getSpanSize first
 * replays the earlier cells of the current row, which it finds through typeAt and isRowStart, so
 * that spanIndex is correct before the requested cell is sized. The remainder from integer
 * division goes to the cell that completes a row.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerSpanSizeLookup;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleEmployeeViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewEntry;

/**
 * spanIndex carries a running column total, rebuilt on each call by replaying the current row from
 * its first cell, so each result depends only on the position asked for.
 */
public class EmployeeViewGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final Context context;
    private final RecyclerView recyclerView;
    private int spanCount, spanIndex = 0;
    /**
     * True only while getSpanSize replays earlier cells, so the nested calls skip their own
     * walk-back and replay and only advance spanIndex.
     */
    private boolean replaying = false;

    public EmployeeViewGridSpanSizeLookup(Context context, RecyclerView recyclerView, int spanCount) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {

        int result = spanCount;

        if (!replaying) {
            int start = position;
            // Walks back to the nearest type that sets spanIndex outright, and stops at 0 when
            // there is none.
            while (start > 0 && !isRowStart(typeAt(start))) {
                start--;
            }
            replaying = true;
            spanIndex = 0;
            // Only the effect on spanIndex is kept; the sizes returned for earlier cells are
            // discarded.
            for (int i = start; i < position; i++) {
                getSpanSize(i);
            }
            replaying = false;
        }

        // Used when no ScheduleEmployeeViewAdapter is attached or the item is null, so such a cell
        // is sized as a first-column cell.
        EmployeeViewEntry.EmployeeViewType employeeViewType = EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_employee_empty;

        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                if (recyclerView.getAdapter() instanceof ScheduleEmployeeViewAdapter) {
                    ScheduleEmployeeViewAdapter adapter = (ScheduleEmployeeViewAdapter) recyclerView.getAdapter();
                    adapter.getItemViewType(position);
                    adapter.getItems().size();
                    Object obj = adapter.getItems().get(position);
                    if (obj != null) {
                        employeeViewType = ((EmployeeViewEntry) obj).getEmployeeViewType();
                    }
                }
            }
        }

        int eighthWidth = spanCount / 8;

        /*
        Calculation for width of one cell for week days columns.
        The first column gets 14% of the grid width, the rest is divided by 7,
        one column for each day of week. Whatever is left over is added to the last cell of a row.
         */
        int employeeFirstColWidth = (int) (0.14 * ((double) spanCount));
        // Example with spanCount 100: the first column is 14, each day column is (100 − 14) / 7 =
        // 12, and the leftover is 100 − (84 + 14) = 2.
        int dayColWidth = (spanCount - employeeFirstColWidth) / 7;
        int fractionalPart = spanCount - ((7 * dayColWidth) + employeeFirstColWidth);

        switch (employeeViewType) {
            case list_item_grid_empview_employee:
            case list_item_grid_empview_employee_empty:
                result = employeeFirstColWidth;
                // Assigned rather than added, because these cells open a row.
                spanIndex = result;
                break;

            case list_item_grid_empview_total_days_hours:
            case list_item_grid_empview_total_days_labour_costs:
            case list_item_grid_empview_total_days_projected_sales:
            case list_item_grid_empview_total_days_labour_costs_target:
                result = employeeFirstColWidth;
                spanIndex = result;
                break;

            case list_item_grid_empview_total_day_hours:
            case list_item_grid_empview_total_day_labour_costs:
            case list_item_grid_empview_total_day_projected_sales:
            case list_item_grid_empview_total_day_labour_costs_target:
            case list_item_grid_empview_shift:
            case list_item_grid_empview_shift_empty:
            case list_item_grid_empview_day_off:
                result = dayColWidth;
                spanIndex += result;
                break;

            case list_item_grid_empview_employee_category:
            case list_item_grid_empview_stats_header:
            case list_item_grid_empview_stats_separator:
                result = spanCount;
                spanIndex = 0;
                break;

            default:
                // Unlisted types get an eighth of the width and leave spanIndex unchanged.
                result = spanCount / 8;
                break;
        }

        // With spanCount 100, the seventh day cell brings spanIndex from 86 to 98, and 98 + 2
        // equals 100, so that cell is widened to 14 and the total restarts at 0.
        if (spanIndex == spanCount || (spanIndex + fractionalPart) == spanCount) {
            result += fractionalPart;
            spanIndex = 0;
        }

        return result;
    }

    /**
     * Uses the same lookup and fallback as the inline code in getSpanSize, but only to find where
     * the current row starts.
     */
    private EmployeeViewEntry.EmployeeViewType typeAt(int position) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof ScheduleEmployeeViewAdapter) {
            Object obj = ((ScheduleEmployeeViewAdapter) recyclerView.getAdapter()).getItems().get(position);
            if (obj != null) {
                return ((EmployeeViewEntry) obj).getEmployeeViewType();
            }
        }
        return EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_employee_empty;
    }

    /**
     * Exactly the types whose case in getSpanSize assigns spanIndex instead of adding to it, so a
     * replay that starts at one of them does not depend on any earlier cell.
     */
    private static boolean isRowStart(EmployeeViewEntry.EmployeeViewType type) {
        switch (type) {
            case list_item_grid_empview_employee:
            case list_item_grid_empview_employee_empty:
            case list_item_grid_empview_total_days_hours:
            case list_item_grid_empview_total_days_labour_costs:
            case list_item_grid_empview_total_days_projected_sales:
            case list_item_grid_empview_total_days_labour_costs_target:
            case list_item_grid_empview_employee_category:
            case list_item_grid_empview_stats_header:
            case list_item_grid_empview_stats_separator:
                return true;
            default:
                return false;
        }
    }

}
