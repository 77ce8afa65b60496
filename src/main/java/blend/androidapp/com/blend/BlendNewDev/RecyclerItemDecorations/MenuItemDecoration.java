/*
 * Spacing for the menu grid. For each child, the view type is read from the MenuAdapter given at
 * construction and mapped to a MenuEntry.MenuType, and the switch gives that type fixed dp
 * offsets. Profile, help, version, arrow and spacer rows get 20dp side insets and differ only in
 * their top and bottom gaps. Left and right buttons split a row with a small gap between them.
 * Types with no case keep the zero offsets left by the superclass.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Menu.MenuAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;

public class MenuItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;

    //dps to pixels
    private final int dps3ToPx;
    private final int dps6ToPx;
    private final int dps10ToPx;
    private final int dps20ToPx;
    private final int dps30ToPx;
    private final int dps34ToPx;
    private final int dps40ToPx;
    private final int dps60ToPx;
    private final MenuAdapter menuAdapter;

    /**
     * All sizes are converted once from dp with the context's display metrics and truncated to
     * whole pixels; e.g. at density 1.5, 34dp is 51 and 3dp is 4.5, which becomes 4.
     */
    public MenuItemDecoration(Context context, MenuAdapter menuAdapter) {
        this.context = context;
        this.menuAdapter = menuAdapter;
        this.dps3ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        this.dps6ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        this.dps10ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        this.dps20ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        this.dps30ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        this.dps34ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, context.getResources().getDisplayMetrics());
        this.dps40ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        this.dps60ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // The view type comes from the adapter passed in, not from parent.getAdapter(), so the
        // decoration has to be built with the adapter that is actually attached to this list.
        int itemViewType = menuAdapter.getItemViewType(position);
        MenuEntry.MenuType menuType = MenuEntry.MenuType.fromId(itemViewType);

        // The layout params cast assumes the list uses a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int _spanCount = layoutManager != null ? layoutManager.getSpanCount() : 8;
        int spanIndex = params.getSpanIndex();
        int spanSize = params.getSpanSize();

        switch (menuType) {
            // The profile block gets 30dp above and 40dp below.
            case MENU_MY_PROFILE:
                outRect.top = dps30ToPx;
                outRect.left = dps20ToPx;
                outRect.right = dps20ToPx;
                outRect.bottom = dps40ToPx;
                break;
            // Left and right buttons mirror each other, with 20dp on the outer side and 3dp on the
            // inner side, so two buttons side by side are 6dp apart, the same as their 6dp bottom
            // gap.
            case MENU_BUTTON_LEFT:
                outRect.top = 0;
                outRect.left = dps20ToPx;
                outRect.right = dps3ToPx;
                outRect.bottom = dps6ToPx;
                break;
            case MENU_BUTTON_RIGHT:
                outRect.top = 0;
                outRect.left = dps3ToPx;
                outRect.right = dps20ToPx;
                outRect.bottom = dps6ToPx;
                break;
            // Help and support gets 34dp above, the largest top gap here.
            case MENU_HELP_AND_SUPPORT:
                outRect.top = dps34ToPx;
                outRect.left = dps20ToPx;
                outRect.right = dps20ToPx;
                outRect.bottom = dps20ToPx;
                break;
            // Arrow rows get side insets only, so consecutive rows touch vertically.
            case MENU_ITEM_ARROW:
                outRect.top = 0;
                outRect.left = dps20ToPx;
                outRect.right = dps20ToPx;
                outRect.bottom = 0;
                break;
            // The version row has a 60dp bottom gap, the largest here.
            case MENU_APP_VERSION:
                outRect.top = dps10ToPx;
                outRect.left = dps20ToPx;
                outRect.right = dps20ToPx;
                outRect.bottom = dps60ToPx;
                break;
            // Spacer rows use the same side-only insets as arrow rows.
            case MENU_SPACE_VIEW:
                outRect.top = 0;
                outRect.left = dps20ToPx;
                outRect.right = dps20ToPx;
                outRect.bottom = 0;
                break;
            // Unlisted types keep the zero offsets set by the superclass.
            default:
                break;
        }
    }
}
