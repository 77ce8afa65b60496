/*
 * Forwards taps and long presses on a list item's view to an IRecyclerViewClickListener, together
 * with the item's position in its bound adapter.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private IRecyclerViewClickListener rListener;

    /**
     * Registers no listeners, so clicks on this holder's view are not forwarded.
     */
    public BaseRecyclerViewHolder(View view) {
        super(view);
    }

    public BaseRecyclerViewHolder(View view, IRecyclerViewClickListener rListener) {
        super(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.rListener = rListener;
    }

    @Override
    public void onClick(View v) {
        if (rListener != null) {
            // NO_POSITION means the holder is not bound to an adapter item, for example after
            // removal, so such clicks are dropped.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) rListener.onClick(v, getBindingAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (rListener != null) {
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) rListener.onLongClick(v, getBindingAdapterPosition());
        }
        // Returning true consumes the long press even without a listener, so Android sends no
        // ordinary click after it.
        return true;
    }
}
