/*
 * Builds the layout manager a RecyclerView should use from a layout-type enum, an orientation, a
 * span count and a spacing. For the grid types it also changes the RecyclerView itself, by adding
 * an item decoration and fixing its size. The caller still has to set the returned manager on the
 * RecyclerView.
 */
package app.blend.corelib.RecyclerViewLayoutManagers;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.blend.corelib.Common.PublicEnums;
import app.blend.corelib.RecyclerViewDecorators.GridSpacingItemDecoration;
import app.blend.corelib.RecyclerViewDecorators.GridSpanDecoration1;
import app.blend.corelib.RecyclerViewGridLayoutManagers.CustomPatternGridSpanSizeLookup;

public class RecyclerViewLayoutManager {

    public static RecyclerView.LayoutManager getRecyclerViewLayoutManager(Context context, RecyclerView recyclerView, PublicEnums.RecyclerLayoutType recyclerLayoutType, boolean isVerticalOrientation, int gridSpan, int spacing, boolean includeEdge){
        // Spacing arrives in dp and is turned into pixels for the decorations; at density 2.0, 8
        // dp gives 16 px, and the cast drops any fraction.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics());

        RecyclerView.LayoutManager recyclerViewLayoutManager =  null;
        switch (recyclerLayoutType){
            case LinearLayoutManager:
                recyclerViewLayoutManager = new LinearLayoutManager(context, isVerticalOrientation ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
                break;
            case GridLayoutManager:
                recyclerViewLayoutManager = new GridLayoutManager(context, gridSpan, isVerticalOrientation ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
                // Each call adds another decoration, so calling this twice for one RecyclerView
                // stacks the spacing.
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(gridSpan, spacing, includeEdge));
                recyclerView.setHasFixedSize(true);
                break;
            case GridLayoutManagerSpanSizeLookup:
                // The lookup is built in view-type mode, so the adapter's view types must be the
                // grid layout resource ids it checks; any other type takes the full span.
                recyclerViewLayoutManager = new GridLayoutManager(context, gridSpan, isVerticalOrientation ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
//                 Span support for individually sized grid objects
                ((GridLayoutManager)recyclerViewLayoutManager).setSpanSizeLookup(new CustomPatternGridSpanSizeLookup(context, recyclerView, gridSpan, true));
                recyclerView.addItemDecoration(new GridSpanDecoration1(spacing));
                recyclerView.setHasFixedSize(true);
                break;
            case StaggeredGridLayoutManager:
                // Gap handling is switched off, so items are not moved between spans to fill gaps
                // left after changes.
                recyclerViewLayoutManager = new StaggeredGridLayoutManager(gridSpan, isVerticalOrientation ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
                ((StaggeredGridLayoutManager)recyclerViewLayoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setHasFixedSize(true);
                break;
            // Any other enum value falls back to a plain linear list with no decoration and no
            // fixed size.
            default:
                recyclerViewLayoutManager = new LinearLayoutManager(context, isVerticalOrientation ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
                break;
        }
        return recyclerViewLayoutManager;
    }
}
