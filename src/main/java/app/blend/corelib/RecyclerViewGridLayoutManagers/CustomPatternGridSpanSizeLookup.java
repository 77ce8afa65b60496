/*
 * Decides how many grid columns each item spans for a GridLayoutManager. Either a fixed seven-item
 * pattern based on position is used, or the adapter's view type, which must be one of three layout
 * resource ids, picks a full, half or third width.
 */
package app.blend.corelib.RecyclerViewGridLayoutManagers;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.R;

public class CustomPatternGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    private Context context;
    private RecyclerView recyclerView;
    private int spanCount;
    private boolean setSpanSizeByViewType;

    public CustomPatternGridSpanSizeLookup(Context context, RecyclerView recyclerView, int spanCount, boolean setSpanSizeByViewType)
    {
        this.context = context;
        this.recyclerView = recyclerView;
        this.spanCount = spanCount;
        this.setSpanSizeByViewType = setSpanSizeByViewType;
    }

    @Override
    public int getSpanSize(int position)
    {

        // Requires an adapter already set on the RecyclerView; the view type is only read in the
        // view-type branch.
        int itemViewType = recyclerView.getAdapter().getItemViewType(position);

        if (!setSpanSizeByViewType){

            // The pattern repeats every seven positions: remainders 0 and 3 take the full width, 1
            // and 2 take half, and 4 to 6 take a third, so every non-negative position returns
            // inside this branch.
            boolean result = position == 0 || position % 7 == 0;
            if (result) {
                return spanCount;
            }

            result = position == 1 || position == 2 || (position - 1) % 7 == 0 || (position - 2) % 7 == 0;
            if (result) {
                return spanCount / 2;
            }

            result = position == 3 || (position - 3) % 7 == 0;
            if (result) {
                return spanCount;
            }

            result = position == 4 || position == 5 || position == 6 || (position - 4) % 7 == 0 || (position - 5) % 7 == 0 || (position - 6) % 7 == 0;

            if (result) {
                // Integer division: with spanCount 4 a third is 1 span, so three such items leave
                // one column empty.
                return spanCount / 3;
            }
        }
        else {
            if (itemViewType == R.layout.news_grid_col1){
                return spanCount;
            }
            else if (itemViewType == R.layout.news_grid_col2){
                return spanCount / 2;
            }
            else if (itemViewType == R.layout.news_grid_col3){
                return spanCount / 3;
            }
        }
        // Reached only in view-type mode for an unlisted type, which then takes the full row.
        return spanCount;
    }
}
