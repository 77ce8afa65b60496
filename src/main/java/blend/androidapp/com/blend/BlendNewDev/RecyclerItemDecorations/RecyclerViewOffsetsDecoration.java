/*
 * Gives each item one of three offset rectangles supplied by the caller: firstRect for position 0,
 * lastRect for the final item and innerRect for everything in between. The rectangles are kept by
 * reference and copied into outRect on each call, so changing one after construction changes later
 * layouts.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewOffsetsDecoration extends RecyclerView.ItemDecoration {
    private Rect firstRect;
    private Rect innerRect;
    private Rect lastRect;

    public RecyclerViewOffsetsDecoration(Rect firstRect, Rect innerRect, Rect lastRect) {
        this.firstRect = firstRect;
        this.innerRect = innerRect;
        this.lastRect = lastRect;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int dataSize = state.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // In a one-item list, position 0 is also the last, but firstRect wins because it is
        // checked first; a view without an adapter position (-1) gets innerRect, and an empty list
        // gets zero offsets.
        if (dataSize > 0){
            if (position == 0){
                outRect.set(firstRect.left, firstRect.top, firstRect.right, firstRect.bottom);
            } else if (position == dataSize - 1){
                outRect.set(lastRect.left, lastRect.top, lastRect.right, lastRect.bottom);
            } else {
                outRect.set(innerRect.left, innerRect.top, innerRect.right, innerRect.bottom);
            }
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
