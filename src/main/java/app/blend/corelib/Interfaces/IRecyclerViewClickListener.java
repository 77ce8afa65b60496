package app.blend.corelib.Interfaces;

import android.view.View;

/**
 * This interface is used for all RecyclerView items click.
 */

public interface IRecyclerViewClickListener {
    /**
     * Position is the adapter position of the clicked row.
     */
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
