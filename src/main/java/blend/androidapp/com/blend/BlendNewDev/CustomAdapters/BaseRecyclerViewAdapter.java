package blend.androidapp.com.blend.BlendNewDev.CustomAdapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.StickyHeaderItemDecoration;

/**
 * This is base adapter class to be used for recycler view adapters. */
public abstract class BaseRecyclerViewAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderItemDecoration.StickyHeaderInterface {
    protected Context mContext;
    protected IRecyclerViewClickListener mRecyclerViewListener;
    /**
     * This stays null until onAttachedToRecyclerView runs. It is never cleared on detach.
     */
    protected RecyclerView mRecyclerView;

    /**
     * @param mContext - The context of the application.
     * @param mRecyclerViewClickListener - The instance of the recycler view listener callback.
     */
    public BaseRecyclerViewAdapter(Context mContext, IRecyclerViewClickListener mRecyclerViewClickListener){
        this.mContext = mContext;
        this.mRecyclerViewListener = mRecyclerViewClickListener;
    }

    /**
     * @return - The context.
     */
    public Context getContext(){
        return mContext;
    }

    /**
     * @return - The recycler view listener callback instance.
     */
    public IRecyclerViewClickListener getRecyclerViewListener(){
        return mRecyclerViewListener;
    }

    /**
     * Called when the recycler view is attached to adapter.
     * @param recyclerView - The instance of the recycler view.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    /**
     * @return - Instance of the recycler view.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * @param itemPosition - The position for which the header is required.
     * @return - The position of the header for this item position, or 0 if none is found.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from itemPosition to the nearest header, counting the item itself. Example:
        // with headers at 0 and 5, item 7 gives 5 and item 3 gives 0. If no header is found the
        // result is also 0, the same as a header at 0. The do-while calls isHeader(itemPosition)
        // before any bounds check, so itemPosition must be a valid index.
        int headerPosition = itemPosition;

        do {
            if (this.isHeader(headerPosition)) {
                break;
            }
            headerPosition--;
        } while (headerPosition >= 0);

        if (headerPosition < 0) {
            headerPosition = 0;
        }

        return headerPosition;
    }

    /**
     * @param parent - The sticky header view.
     * @param headerType - The type of sticky header.
     * @return - The view holder instance for the sticky header.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View parent, int headerType) {
        // Sticky headers go through the normal onCreateViewHolder, so headerType must be a view
        // type the subclass handles. The parent must be a ViewGroup for the cast.
        return this.onCreateViewHolder((ViewGroup) parent, headerType);
    }

    /**
     * Binds the sticky header holder instance.
     * @param viewHolder - The view holder instance for the sticky header.
     * @param headerPosition - The position of the header.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int headerPosition) {
        // Uses normal row binding, so the sticky header shows the same content as the row at
        // headerPosition.
        this.onBindViewHolder(viewHolder, headerPosition);
    }
}
