/*
 * Drives a RecyclerView list of bar account entries, with three row layouts picked from each
 * entry's type. refresh swaps in a new list and redraws it. getItemViewType turns an entry's type
 * into an int id, and onCreateViewHolder turns that id back into a type to inflate the matching
 * layout. onBindViewHolder then fills the row by holder class. The two account rows show a name, a
 * description, and either a circle-cropped logo or initials; the V2 row also shows a badge count
 * and a selected or unselected icon. The holders are inner classes, so they read the adapter's
 * mActivity and mRecyclerViewListener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BarAccounts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.GlideHelpers.GlideHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BadgeView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarAccountEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class BarAccountsAdapter extends BaseRecyclerViewAdapter {

    /**
     * Starts as an empty list, so getItemCount returns 0 until refresh is called.
     */
    private List<BarAccountEntry> mItems = new ArrayList<>();
    private final Activity mActivity;

    public interface OnBarAccountsAdapterListener {

    }

    private OnBarAccountsAdapterListener mListener;

    public BarAccountsAdapter(final Context context, final Activity activity, final IRecyclerViewClickListener recyclerViewClickListener,
                              OnBarAccountsAdapterListener listener) {
        super(context, recyclerViewClickListener);
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up only on the next notify. Passing null makes getItemCount throw.
     */
    public void refresh(final List<BarAccountEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * @return the data.
     */
    public List<BarAccountEntry> getItems() {
        // Returns the same list the adapter reads from, not a copy.
        return mItems;
    }

    //region AdapterImplementation


    @Override
    public int getHeaderLayout(final int position) {
        // Gives the layout resource id stored on the entry at this position.
        return mItems.get(position).getLayoutID();
    }

    @Override
    public boolean isHeader(final int position) {
        // Only entries whose layout id is the V1 account row count as headers.
        return mItems.get(position).getLayoutID() == R.layout.list_item_bar_account_v1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is the id that getItemViewType returned, so fromId must map each id back to the
        // type it came from.
        BarAccountEntry.BarAccountType type = BarAccountEntry.BarAccountType.fromId(viewType);
        switch (type) {
            case BarAccountV1: {
                return new BarAccountV1ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bar_account_v1, parent, false));
            }
            case BarAccountV2: {
                return new BarAccountV2ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bar_account_v2, parent, false));
            }
            case CreateNewAccount: {
                return new BarAccountCreateNewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bar_account_create_new, parent, false));
            }
        }
        // Any type the switch does not match falls back to a V1 row.
        return new BarAccountV1ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bar_account_v1, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        BarAccountEntry entry = mItems.get(position);
        // Picks the bind by holder class. A holder of any other class is left as it was inflated.
        if (holder instanceof BarAccountV1ViewHolder) {
            BarAccountV1ViewHolder viewHolder = (BarAccountV1ViewHolder)holder;
            viewHolder.bindData(entry, position);
        }
        else if (holder instanceof BarAccountV2ViewHolder) {
            BarAccountV2ViewHolder viewHolder = (BarAccountV2ViewHolder)holder;
            viewHolder.bindData(entry, position);
        }
        else if (holder instanceof BarAccountCreateNewViewHolder) {
            BarAccountCreateNewViewHolder viewHolder = (BarAccountCreateNewViewHolder)holder;
            viewHolder.bindData(entry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        BarAccountEntry entry = mItems.get(position);
        // This id is what onCreateViewHolder receives as viewType.
        return entry.getBarAccountType().getId();
    }

    //endregion

    private class BarAccountBaseViewHolder extends BaseRecyclerViewHolder {
        public BarAccountBaseViewHolder(final View itemView) {
            // Passes the adapter's click listener to the base holder, so every row shares the same
            // click handling.
            super(itemView, mRecyclerViewListener);
        }
    }

    public class BarAccountV1ViewHolder extends BarAccountBaseViewHolder {

        private ImageView blend_image_view;
        private TextView bar_title_name_tv;
        private TextView bar_desc_name_tv;
        private TextView bar_initials_tv;
        private float dp58ToPx;

        public BarAccountV1ViewHolder(final View itemView) {
            super(itemView);
            blend_image_view = itemView.findViewById(R.id.blend_image_view);
            bar_title_name_tv = itemView.findViewById(R.id.bar_title_name_tv);
            bar_desc_name_tv = itemView.findViewById(R.id.bar_desc_name_tv);
            bar_initials_tv = itemView.findViewById(R.id.bar_initials_tv);
            // Works out 58dp in pixels once per holder for the logo load. For example, at a
            // density of 2.0 it gives 116 px.
            dp58ToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    58, itemView.getResources().getDisplayMetrics());
        }

        public void bindData(@NonNull final BarAccountEntry entry, final int pos) {
            bar_title_name_tv.setText(entry.bar_name);
            bar_desc_name_tv.setText(entry.bar_desc);
            // Sets the placeholder before any load, so a recycled row never shows the last row's
            // logo while loading or when this entry has no logo.
            blend_image_view.setImageResource(R.drawable.photo_circle_black);
            // TextUtils.isEmpty is true for both null and "", and either one takes the initials
            // path.
            if (!TextUtils.isEmpty(entry.bar_logo)) {
                GlideHelper.loadGlideImageCircleCropAsync(mActivity, entry.bar_logo, dp58ToPx, blend_image_view, R.drawable.photo_circle_black);
                // With a logo set, the initials are hidden so they do not sit over the image.
                bar_initials_tv.setVisibility(View.GONE);
            }
            else {
                bar_initials_tv.setVisibility(View.VISIBLE);
                // The initials are built from the bar name by AppUtils.getDisplayNameInFourChars.
                bar_initials_tv.setText(AppUtils.getDisplayNameInFourChars(entry.bar_name));
            }
        }
    }

    public class BarAccountV2ViewHolder extends BarAccountBaseViewHolder {

        private BadgeView badgeView;
        private ImageView blend_image_view;
        private ImageView arrow_image_view;
        private TextView bar_title_name_tv;
        private TextView bar_desc_name_tv;
        private TextView bar_initials_tv;
        private float dp58ToPx;

        public BarAccountV2ViewHolder(final View itemView) {
            super(itemView);
            badgeView = itemView.findViewById(R.id.badgeView);
            blend_image_view = itemView.findViewById(R.id.blend_image_view);
            arrow_image_view = itemView.findViewById(R.id.arrow_image_view);
            bar_title_name_tv = itemView.findViewById(R.id.bar_title_name_tv);
            bar_desc_name_tv = itemView.findViewById(R.id.bar_desc_name_tv);
            bar_initials_tv = itemView.findViewById(R.id.bar_initials_tv);
            dp58ToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    58, itemView.getResources().getDisplayMetrics());
        }

        /**
         * Binds the same fields as the V1 row, plus a badge count and a selection icon.
         */
        public void bindData(@NonNull final BarAccountEntry entry, final int pos) {
            badgeView.setBadgeCount(entry.bar_badge_count);
            bar_title_name_tv.setText(entry.bar_name);
            bar_desc_name_tv.setText(entry.bar_desc);
            // A green tick marks the selected bar, and an empty dark blue circle marks every other
            // bar.
            arrow_image_view.setImageResource(entry.is_selected_bar ? R.drawable.ic_tick_circle_green : R.drawable.ic_circle_dark_blue_empty);
            blend_image_view.setImageResource(R.drawable.photo_circle_black);
            if (!TextUtils.isEmpty(entry.bar_logo)) {
                // Loads the logo at the same 58dp size and placeholder as the V1 row.
                GlideHelper.loadGlideImageCircleCropAsync(mActivity, entry.bar_logo, dp58ToPx, blend_image_view, R.drawable.photo_circle_black);
                bar_initials_tv.setVisibility(View.GONE);
            }
            else {
                // Visibility is set on both branches because recycled rows keep the state from
                // their previous bind.
                bar_initials_tv.setVisibility(View.VISIBLE);
                bar_initials_tv.setText(AppUtils.getDisplayNameInFourChars(entry.bar_name));
            }
        }
    }

    /**
     * The create-new row uses its own layout and takes no fields from its entry.
     */
    public class BarAccountCreateNewViewHolder extends BarAccountBaseViewHolder {

        public BarAccountCreateNewViewHolder(final View itemView) {
            super(itemView);
        }

        public void bindData(@NonNull final BarAccountEntry item, final int pos) {

        }
    }
}
