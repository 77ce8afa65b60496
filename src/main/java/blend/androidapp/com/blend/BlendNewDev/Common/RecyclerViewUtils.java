package blend.androidapp.com.blend.BlendNewDev.Common;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView scrolling helpers.
 */
public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * Scrolls smoothly to the very end of the list, so that the last row is fully in view even
     * after it grew (for example when it was just expanded). It runs after the pending layout, once
     * the row has its new size.
     */
    public static void scrollToBottom(final RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (adapter == null || adapter.getItemCount() == 0) {
                    return;
                }
                int remaining = recyclerView.computeVerticalScrollRange()
                        - recyclerView.computeVerticalScrollOffset()
                        - recyclerView.computeVerticalScrollExtent();
                if (remaining > 0) {
                    recyclerView.smoothScrollBy(0, remaining);
                } else {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }
}
