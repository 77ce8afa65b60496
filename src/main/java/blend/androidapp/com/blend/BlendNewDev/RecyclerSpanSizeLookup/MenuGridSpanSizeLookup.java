/*
 * Gives each menu grid cell its width in spans. Left and right buttons take half of spanCount so
 * that a pair shares a row, and every other menu type, listed or not, fills the whole row.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerSpanSizeLookup;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Menu.MenuAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;

public class MenuGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final Context context;
    private final MenuAdapter menuAdapter;
    private final int spanCount;
    private final int dps6ToPx;

    public MenuGridSpanSizeLookup(Context context, MenuAdapter menuAdapter, int spanCount) {
        this.context = context;
        this.menuAdapter = menuAdapter;
        this.spanCount = spanCount;
        this.dps6ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSpanSize(int position) {

        // The adapter's view type id is mapped back to a MenuEntry.MenuType, which picks the
        // width.
        MenuEntry.MenuType type = MenuEntry.MenuType.fromId(menuAdapter.getItemViewType(position));

        int result = 1;

        switch (type) {
            case MENU_MY_PROFILE:
                result = spanCount;
                break;

            case MENU_BUTTON_LEFT:
            case MENU_BUTTON_RIGHT:
                // Integer division: spanCount 4 gives 2 per button, and 5 also gives 2, so a pair
                // then covers only 4 columns.
                result = spanCount / 2;
                break;

            case MENU_HELP_AND_SUPPORT:
                result = spanCount;
                break;

            case MENU_APP_VERSION:
                result = spanCount;
                break;

            case MENU_ITEM_ARROW:
                result = spanCount;
                break;

            case MENU_SPACE_VIEW:
                result = spanCount;
                break;

            default:
                result = spanCount;
                break;
        }

        return result;

    }

}
