package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.AnnualLeave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnualLeave.FilterAnnualLeaveEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows approved-leave cards: a day count on the left, and the from and to date with day name in
 * the centre and on the right.
 */
public class FilterAnnualLeaveAdapter extends BaseRecyclerViewAdapter {
    private OnFilterAnnualLeaveAdapterListener mListener;

    private List<FilterAnnualLeaveEntry> mItems = new ArrayList<>();

    /**
     * Constructor.
     * @param context The context.
     * @param recyclerViewClickListener The instance of the recycler view listener callback.
     * @param listener The Instance of the filter annual leave adapter listener.
     */
    public FilterAnnualLeaveAdapter(Context context,
                                    IRecyclerViewClickListener recyclerViewClickListener,
                                    OnFilterAnnualLeaveAdapterListener listener) {
        super(context, recyclerViewClickListener);
        this.mListener = listener;
    }

    /**
     * Refresh the list with new values.
     * @param items The list (of type FilterAnnualLeaveEntry) to be set.
     */
    public void refresh (List<FilterAnnualLeaveEntry> items) {
        // Keeps the caller's list, not a copy. A null list makes getItemCount throw.
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * @return The list (of type FilterAnnualLeaveEntry) associated with this adapter.
     */
    public List<FilterAnnualLeaveEntry> getItems () {
        return mItems;
    }

    /**
     * Returns the header layout for the specified position.
     * @param position The position for which the header is required.
     * @return The header layout.
     */
    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    /**
     * Checks to see if the item is sticky header.
     * @param itemPosition The position of the item.
     * @return TRUE if it is sticky header, else FALSE;
     */
    @Override
    public boolean isHeader(int itemPosition) {
        // Every entry built with list_item_filter_annual_leave is a header, so
        // getHeaderPositionForItem returns the item's own position.
        return mItems.get(itemPosition).getLayoutID() == R.layout.list_item_filter_annual_leave;
    }

    /**
     * Creates the view holder associated with this adapter.
     * @param parent - The parent view group.
     * @param viewType - The type of view.
     * @return - The view holder instance.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only FILTER_ANNUAL_LEAVE_TYPE_APPROVED has a case. Every other id falls through to the
        // same approved holder.
        FilterAnnualLeaveEntry.FilterAnnualLeaveType type = FilterAnnualLeaveEntry.FilterAnnualLeaveType.fromId(viewType);
        switch (type) {
            case FILTER_ANNUAL_LEAVE_TYPE_APPROVED:
                return new FilterAnnualLeaveApprovedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_annual_leave, parent, false));
        }
        return new FilterAnnualLeaveApprovedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_annual_leave, parent, false));
    }

    /**
     * Binds the view holder with data and type of view holder.
     * @param holder - The view holder to be bound.
     * @param position The position of the view holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterAnnualLeaveEntry entry = mItems.get(position);
        // A holder of any other class is left unbound.
        if (holder instanceof  FilterAnnualLeaveApprovedViewHolder) {
            ((FilterAnnualLeaveApprovedViewHolder) holder).bindData(entry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
    @Override
    public int getItemViewType(int position) {
        // This id is the viewType that onCreateViewHolder decodes with fromId.
        return mItems.get(position).getFilterAnnualLeaveType().getId();
    }

    private class FilterAnnualLeaveBaseViewHolder extends BaseRecyclerViewHolder {
        public FilterAnnualLeaveBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    /**
     * The view holder to be used for filter annual leave approved layout.
     */
    public class FilterAnnualLeaveApprovedViewHolder extends FilterAnnualLeaveBaseViewHolder {
        private TextView cardLeftTitleTV, cardLeftDescTV, cardCenterTitleTV, cardCenterDescTV, cardRightTitleTV, cardRightDescTV;

        private FilterAnnualLeaveApprovedViewHolder(View itemView) {
            super(itemView);
            cardLeftTitleTV = itemView.findViewById(R.id.cardLeftTitleTV);
            cardLeftDescTV = itemView.findViewById(R.id.cardLeftDescTV);
            cardCenterTitleTV = itemView.findViewById(R.id.cardCenterTitleTV);
            cardCenterDescTV = itemView.findViewById(R.id.cardCenterDescTV);
            cardRightTitleTV = itemView.findViewById(R.id.cardRightTitleTV);
            cardRightDescTV = itemView.findViewById(R.id.cardRightDescTV);
        }

        /**
         * Binds the data with the data entry and the position.
         * @param entry - The instance of entry.
         * @param position - The position of the data entry.
         */
        public void bindData(FilterAnnualLeaveEntry entry, int position){
            // The count appears as a bare number, with "days" in its own view, so 12 shows as "12"
            // over the label.
            cardLeftTitleTV.setText(String.valueOf(entry.getAnnualLeaveDays()));
            cardLeftDescTV.setText(itemView.getContext().getString(R.string.days_lower));
            // Date and day strings come already formatted from the entry. No date formatting
            // happens here.
            cardCenterTitleTV.setText(Util.getEmptyOrWithValueString(entry.getAnnualLeaveFromDateString()));
            cardCenterDescTV.setText(Util.getEmptyOrWithValueString(entry.getAnnualLeaveFromDayString()));
            cardRightTitleTV.setText(Util.getEmptyOrWithValueString(entry.getAnnualLeaveToDateString()));
            cardRightDescTV.setText(Util.getEmptyOrWithValueString(entry.getAnnualLeaveTolDayString()));
        }
    }


    public interface OnFilterAnnualLeaveAdapterListener {

    }

    /**
     * The dummy data sample.
     * @return The list.
     */
    static public List<FilterAnnualLeaveEntry> getDummyData () {
        // Ten identical approved rows built from fixed literals. The day count and day names are
        // not computed from the dates.
        List<FilterAnnualLeaveEntry> items = new ArrayList<>();
        for (int i=0; i<10; i++) {
            FilterAnnualLeaveEntry entry = new FilterAnnualLeaveEntry("", String.class, FilterAnnualLeaveEntry.FilterAnnualLeaveType.FILTER_ANNUAL_LEAVE_TYPE_APPROVED);
            entry.setLayoutIdWithHolder(R.layout.list_item_filter_annual_leave, FilterAnnualLeaveApprovedViewHolder.class);
            entry.setAnnualLeaveDays(12);
            entry.setAnnualLeaveFromDateString("23 Dec 2021");
            entry.setAnnualLeaveFromDayString("Monday");
            entry.setAnnualLeaveToDateString("25 Dec 2021");
            entry.setAnnualLeaveTolDayString("Thursday");

            items.add(entry);
        }

        return items;
    }
}
