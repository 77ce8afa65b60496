/*
 * Tells a subclass when to hide or show its controls as a list scrolls, using the vertical scroll
 * delta and the first visible item. The layout manager must be a LinearLayoutManager or a subclass
 * of it.
 */
package app.blend.corelib.RecyclerViewScrollListeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int position = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // At the top of the list the controls always come back, whatever distance has been
        // gathered.
        if (position == 0) {
            if (!controlsVisible) {
                onShow();
                controlsVisible = true;
            }
        }
        else {
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }
        }
        // Distance only gathers in the direction that would flip the state. With dy 15 per event,
        // hiding fires on the third event, once the gathered 30 exceeds 20.
        if((controlsVisible && dy>0) || (!controlsVisible && dy<0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();
    public abstract void onShow();
}
