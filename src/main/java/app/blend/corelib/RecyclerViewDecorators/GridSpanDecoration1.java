package app.blend.corelib.RecyclerViewDecorators;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a grid whose items span different numbers of columns (full, half or third rows, as
 * CustomPatternGridSpanSizeLookup gives them): each item gets half the spacing on every side, so
 * neighbouring items are one spacing apart whatever their spans; items in the first or last
 * column get a full spacing on their outer side.
 */
public class GridSpanDecoration1 extends RecyclerView.ItemDecoration {

    private final int padding;

    public GridSpanDecoration1(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int half = padding / 2;
        outRect.left = half;
        outRect.right = half;
        outRect.top = half;
        outRect.bottom = half;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The first and last columns get the full outer spacing on their outer side.
            if (params.getSpanIndex() == 0) {
                outRect.left = padding;
            }
            if (params.getSpanIndex() + params.getSpanSize() == spanCount) {
                outRect.right = padding;
            }
        }
    }
}
