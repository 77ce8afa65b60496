/*
 * Sets item spacing for a grid of shift schedule cells, chosen by each item's view type and its
 * span position in the grid. Divider items get 10dp of their own padding, and the shifts-not-found
 * item gets none. Shift cells get a 6dp outer edge and 3dp inner edges, a 16dp bottom gap, and a
 * 12dp top gap on adapter positions 0 to 7 when the list does not begin with a divider.
 * RecyclerView calls getItemOffsets again on each layout pass.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleShiftViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;

public class ShiftViewGridSpanDecoration extends RecyclerView.ItemDecoration
{
  private final Context context;
  private final int margin;
  private final int padding;
  private boolean gridStartsWithCategory = false ;
  private final int dps16ToPx;
  private final int dps12ToPx;
  private final int dps10ToPx;
  private final int dps6ToPx;
  private final int dps3ToPx;


  /**
   * Converts each dp spacing to whole pixels once, using the context's display density; at density
   * 2.0, 16dp becomes 32px and 3dp becomes 6px.
   */
  public ShiftViewGridSpanDecoration(Context context, int margin)
  {
    this.context = context;
    this.margin = margin;
    padding = margin;
    dps16ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    dps12ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
    dps10ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
    dps6ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
    dps3ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());

  }


  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    int childPosition = parent.getChildAdapterPosition(view);
    int spanPosition = 0;
    int totalSpanCount = 0;
    int actualSpanSize = 0;
    int shiftViewSpanCount = 0;
    int cellViewType = 0 ;

    if( parent.getAdapter() != null){
       cellViewType = parent.getAdapter().getItemViewType(childPosition);
    }

    if( parent.getAdapter() != null && parent.getAdapter() instanceof ScheduleShiftViewAdapter){
      ScheduleShiftViewAdapter scheduleShiftViewAdapter = (ScheduleShiftViewAdapter) parent.getAdapter();
      int  shiftItemsSize = scheduleShiftViewAdapter.getItems().size();
    }

    GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();

    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

    if (grid != null) {
      totalSpanCount = grid.getSpanCount();
    }else {
      totalSpanCount = 8;
    }

    spanPosition = lp.getSpanIndex();
    actualSpanSize = lp.getSpanSize();

    // Takes about 14% of the spans for a leading band and splits the rest into seven equal parts,
    // keeping any leftover spans in remaining; the integer division already drops the fraction.
    // With 50 spans: 7, floor(43/7)*7 = 42, and remaining = 1. With 8 spans: 1, 7 and 0.
    shiftViewSpanCount = (int) (totalSpanCount * 0.14);
    int shiftPortion = (int) Math.floor((totalSpanCount - shiftViewSpanCount) / 7) * 7;
    int remaining = totalSpanCount - ( shiftViewSpanCount +shiftPortion);



    if( cellViewType ==  ShiftViewEntry.ShiftViewType.SHIFT_DIVIDER.getId()){
      //Shift Divider
      int leftRightDivPadding  = dps10ToPx;
      // This sets the divider view's own padding, not its item offsets, so only the divider's
      // content is inset.
      view.setPadding(leftRightDivPadding,leftRightDivPadding,leftRightDivPadding,leftRightDivPadding);
      //This is the heading of each class grid cells
      if( childPosition ==0){
        // The shift-cell branch also recomputes this flag from the adapter's position 0, so it
        // follows the current data.
        gridStartsWithCategory = true;
      }

    }else if( cellViewType ==  ShiftViewEntry.ShiftViewType.SHIFTS_NOT_FOUND.getId()){
      //Shifts not found
      view.setPadding(0,0,0,0);
    }
    else {
      //Shift Cells
      if (spanPosition == 0) {
        // A cell is treated as last in its row when it ends on the final span, or would end there
        // once the leftover spans are added. With 50 spans and remaining = 1, a cell ending at
        // span 49 also gets the wider right edge.
        outRect.left = dps6ToPx;
        outRect.right = dps3ToPx;
      } else if (spanPosition+ actualSpanSize == totalSpanCount || ((spanPosition + actualSpanSize) + remaining) == totalSpanCount) {
        outRect.right = dps6ToPx;
        outRect.left = dps3ToPx;
      } else {
        outRect.left = dps3ToPx;
        outRect.right = dps3ToPx;
      }

      gridStartsWithCategory = parent.getAdapter() != null
          && parent.getAdapter().getItemViewType(0) == ShiftViewEntry.ShiftViewType.SHIFT_DIVIDER.getId();

      // When the list does not begin with a divider, the first eight adapter positions get extra
      // space at the top of the grid.
      if (!gridStartsWithCategory && (childPosition == 0 || childPosition == 1 || childPosition == 2 || childPosition == 3 || childPosition == 4 || childPosition == 5 || childPosition == 6 || childPosition == 7)) {
        outRect.top = dps12ToPx;
      } else {

        outRect.top = 0 ;
      }

      outRect.bottom = dps16ToPx;
    }
  }
}
