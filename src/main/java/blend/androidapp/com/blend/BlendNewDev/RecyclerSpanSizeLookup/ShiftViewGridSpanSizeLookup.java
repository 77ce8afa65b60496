/*
 * Gives each cell of the shift-view schedule grid its width in spans. SHIFT_DETAILS cells take a
 * first column of about 14% of spanCount, SHIFT_REQUIREMENTS cells take one of seven day columns,
 * and SHIFTS_NOT_FOUND and SHIFT_DIVIDER take the full row. getSpanSize reads item types from the
 * ScheduleShiftViewAdapter on recyclerView. It rebuilds spanIndex by replaying applySpanSize over
 * the earlier cells of the current row, then sizes the requested cell with the same method. As a
 * result, the remainder from integer division lands on the cell that completes a row.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerSpanSizeLookup;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleShiftViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;

public class ShiftViewGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final Context context;
    private final RecyclerView recyclerView;
    private int spanCount, spanIndex = 0;

    private final int dps3ToPx, dps6ToPx;
    private int totalLeftRightMarginsPx = 0;

    public ShiftViewGridSpanSizeLookup(Context context, RecyclerView recyclerView, int spanCount) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.spanCount = spanCount;

        this.dps3ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, context.getResources().getDisplayMetrics());
        this.dps6ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, context.getResources().getDisplayMetrics());

        calculateTotalLeftRightMargins();
    }

    /**
     * One column's margins are 6dp plus 3dp plus six times 3dp in pixels, and this is doubled; at
     * a density of 1 that is 27, giving 54.
     */
    private void calculateTotalLeftRightMargins() {
        int totalLeftRightMarginOneColumnPx = dps6ToPx + dps3ToPx + dps3ToPx * 6;
        totalLeftRightMarginsPx = totalLeftRightMarginOneColumnPx + totalLeftRightMarginOneColumnPx;
    }

    @Override
    public int getSpanSize(int position) {

        // Used when the adapter is not a ScheduleShiftViewAdapter or the item is null.
        ShiftViewEntry.ShiftViewType shiftViewType = ShiftViewEntry.ShiftViewType.SHIFT_DETAILS;
        ScheduleShiftViewAdapter scheduleAdapter = null;

        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                if (recyclerView.getAdapter() instanceof ScheduleShiftViewAdapter) {
                    ScheduleShiftViewAdapter adapter = (ScheduleShiftViewAdapter) recyclerView.getAdapter();
                    scheduleAdapter = adapter;
                    adapter.getItemViewType(position);
                    adapter.getItems().size();
                    Object obj = adapter.getItems().get(position);
                    if (obj != null) {
                        shiftViewType = ((ShiftViewEntry) obj).getShiftViewType();
                    }
                }
            }
        }

        int eighthWidth = spanCount / 8;

        // Example with spanCount 100: the first column is 14, each day column is 12, and the
        // leftover is 2.
        int shiftNumberRowWidth = (int) (spanCount * 0.14);
        int dayColWidth = (spanCount - shiftNumberRowWidth) / 7;
        int fractionalPart = spanCount - ((7 * dayColWidth) + shiftNumberRowWidth);

        // Reset on every call, so the result depends only on the position and not on the order in
        // which positions are requested.
        spanIndex = 0;
        if (scheduleAdapter != null) {
            // Starts one before the requested cell and walks back to the nearest row-starting type
            // or to 0; for position 0 nothing is replayed.
            int start = Math.max(position - 1, 0);
            while (start > 0) {
                ShiftViewEntry.ShiftViewType t = typeAt(scheduleAdapter, start);
                if (t == ShiftViewEntry.ShiftViewType.SHIFT_DETAILS
                        || t == ShiftViewEntry.ShiftViewType.SHIFTS_NOT_FOUND
                        || t == ShiftViewEntry.ShiftViewType.SHIFT_DIVIDER) {
                    break;
                }
                start--;
            }
            // Replayed sizes are discarded; only their effect on spanIndex carries into the final
            // call.
            for (int i = start; i < position; i++) {
                applySpanSize(typeAt(scheduleAdapter, i), shiftNumberRowWidth, dayColWidth, fractionalPart);
            }
        }

        return applySpanSize(shiftViewType, shiftNumberRowWidth, dayColWidth, fractionalPart);

    }

    /**
     * Null items count as SHIFT_DETAILS, which matches the default in getSpanSize.
     */
    private ShiftViewEntry.ShiftViewType typeAt(ScheduleShiftViewAdapter adapter, int i) {
        Object obj = adapter.getItems().get(i);
        return obj != null ? ((ShiftViewEntry) obj).getShiftViewType()
                : ShiftViewEntry.ShiftViewType.SHIFT_DETAILS;
    }

    /**
     * Shared by the replay and the final sizing, so both move spanIndex in the same way.
     */
    private int applySpanSize(ShiftViewEntry.ShiftViewType shiftViewType, int shiftNumberRowWidth,
                              int dayColWidth, int fractionalPart) {
        int result = 1;
        switch (shiftViewType) {

            case SHIFT_DETAILS:
                result = shiftNumberRowWidth;
                spanIndex = result;
                break;

            case SHIFT_REQUIREMENTS:
                result = dayColWidth;
                // The running total is rebuilt from the row's earlier cells; a SHIFT_DETAILS cell
                // resets it at the start of a row.
                spanIndex += result;
                break;

            case SHIFTS_NOT_FOUND:
            case SHIFT_DIVIDER:
                result = spanCount;
                spanIndex = 0;
                break;

            // Unlisted types get an eighth of the width and leave spanIndex unchanged.
            default:
                result = spanCount / 8;
                break;
        }

        // With spanCount 100, six day cells after the 14-wide first column reach 86 and the
        // seventh reaches 98. Since 98 + 2 equals 100, that cell is widened to 14 and the total
        // restarts.
        if (spanIndex == spanCount || (spanIndex + fractionalPart) == spanCount) {
            result += fractionalPart;
            spanIndex = 0;
        }

        return result;

    }

}
