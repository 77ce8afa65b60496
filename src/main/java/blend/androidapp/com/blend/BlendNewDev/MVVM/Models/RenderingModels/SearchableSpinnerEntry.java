package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

/**
 * A row of SearchableSpinnerView: a title with its background and text colours, both given as
 * colour resource ids.
 */
public class SearchableSpinnerEntry<T> extends BaseRenderEntry<T> {

    private String title;
    private int backgroundColor;
    private int textColor;

    public SearchableSpinnerEntry(T data, Class<T> type) {
        super(data, type);
    }

    /**
     * Binds the row at this position to a title holder, when its data is of its type.
     */
    @Override
    public void onBindViewHolder(Activity activity, AppAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(activity, adapter, holder, position);
        SearchableSpinnerEntry dataEntry = (SearchableSpinnerEntry) adapter.list.get(position);
        if (dataEntry.type != null && dataEntry.data != null && dataEntry.type.isInstance(dataEntry.data)) {
            if (holder instanceof VHolders.SearchableSpinnerViewTitleViewHolder) {
                ((VHolders.SearchableSpinnerViewTitleViewHolder) holder).bindData(dataEntry, position);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
