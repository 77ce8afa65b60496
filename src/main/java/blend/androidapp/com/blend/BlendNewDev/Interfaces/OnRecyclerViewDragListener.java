package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by the arrange screens (team, shift templates), whose rows can be dragged and whose
 * dividers (categories) have a menu.
 */
public interface OnRecyclerViewDragListener {
    /**
     * The row's drag handle was touched; the screen starts dragging the holder.
     */
    void onDraggingByTouchView(RecyclerView.ViewHolder holder);

    void onCategoryEditClick(Long categoryId);

    void onCategoryDeleteClick(Long categoryId);

    /**
     * A divider itself was tapped. Only the team list reports this, so screens that have no use
     * for it need not implement it.
     */
    default void onCategoryClick(Long categoryId) {
    }
}
