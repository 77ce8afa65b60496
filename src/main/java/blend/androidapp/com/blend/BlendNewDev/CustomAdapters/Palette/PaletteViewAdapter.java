/*
 * Shows a list of colour swatches and lets the user pick one, with the chosen swatch marked by an
 * indicator. Rows come from refresh, usually with entries built by getPaletteColorsList from the
 * stored profile colours; getDummyData builds fixed sample rows. The selection lives in the
 * entries' own selected flags, so adapter and holders share the one mItems list. A tap goes from
 * the holder's onClick to setSelectedColorId, which sets the flags and redraws, and then to the
 * optional listener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Palette;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Palette.PaletteViewItemEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Palette.PaletteViewItemEntry.PaletteViewItemType;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.ProfileColor;

public class PaletteViewAdapter extends BaseRecyclerViewAdapter {
    /**
     * Holders look up their entry in this list by binding position, and setSelectedColorId changes
     * the selected flags of the entries inside it.
     */
    private List<PaletteViewItemEntry> mItems = new ArrayList<>();

    /**
     * May be null; onClick checks it before calling.
     */
    private OnPaletteViewAdapterListener mListener;

    public PaletteViewAdapter(Context context,
                              IRecyclerViewClickListener mRecyclerViewListener,
                              OnPaletteViewAdapterListener listener) {
        super(context, mRecyclerViewListener);
        mListener = listener;
    }

    /**
     * The list is kept by reference, not copied, so selection changes made later also change the
     * caller's entries. notifyDataSetChanged rebinds every row.
     */
    public void refresh(List<PaletteViewItemEntry> data) {
        mItems = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so the current selection can be read from the entries' selected
     * flags.
     */
    public List<PaletteViewItemEntry> getItems() { return mItems; }

    @Override
    public int getHeaderLayout(int i) {
        return mItems.get(i).getLayoutID();
    }

    @Override
    public boolean isHeader(int i) {
        // Every entry built by the two static factories uses this layout, so for those entries
        // this returns true.
        return mItems.get(i).getLayoutID() == R.layout.list_item_palette_color;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the id that getItemViewType took from the entry's type, mapped back here.
        // Both branches inflate the same layout, so any type, including one that is not matched,
        // gets a PaletteColorViewHolder.
        PaletteViewItemType type = PaletteViewItemType.fromId(viewType);

        switch (type) {
            case Color:
                return new PaletteColorViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_palette_color, parent, false));
            default:
                return new PaletteColorViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_palette_color, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PaletteViewItemEntry item = mItems.get(i);
        // Other holder classes are left unbound.
        if (viewHolder instanceof PaletteColorViewHolder)
            ((PaletteColorViewHolder) viewHolder).bindData(item, i);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        PaletteViewItemEntry item = mItems.get(position);
        return item.getPaletteViewItemType().getId();
    }

    public interface OnPaletteViewAdapterListener {
        public void onColorChanged(PaletteViewItemEntry paletteViewItemEntry);
    }

    /**
     * -----------------------------------------------------------------------------------------------------------------------------------
     * Base View Holder
     * -----------------------------------------------------------------------------------------------------------------------------------
     */
    private class PaletteBaseViewHolder extends BaseRecyclerViewHolder {
        public PaletteBaseViewHolder(View itemView) {
            // mRecyclerViewListener is the adapter's own listener, handed to the base holder for
            // the clicks this class does not handle itself.
            super(itemView, mRecyclerViewListener);
        }
    }

    /**
     * -----------------------------------------------------------------------------------------------------------------------------------
     * Custom View Holder
     * -----------------------------------------------------------------------------------------------------------------------------------
     */
    public class PaletteColorViewHolder extends PaletteBaseViewHolder {
        private MaterialCardView paletteMCV, selectedIndicatorMCV;

        /**
         * Only the swatch card gets a click listener; the selection indicator card is shown or
         * hidden but does not respond to taps.
         */
        private PaletteColorViewHolder(View itemView) {
            super(itemView);
            paletteMCV = itemView.findViewById(R.id.paletteMCV);
            selectedIndicatorMCV = itemView.findViewById(R.id.selectedIndicatorMCV);

            //Event Listeners
            paletteMCV.setOnClickListener(this);
        }

        public void bindData(PaletteViewItemEntry item, int position) {
            // An empty hex code falls back to the black colour resource. A non-empty one goes to
            // Color.parseColor, which expects a form such as "#268643" and throws
            // IllegalArgumentException for text it cannot parse.
            paletteMCV.setCardBackgroundColor(!TextUtils.isEmpty(item.getHexCode()) ? Color.parseColor(item.getHexCode()) : ContextCompat.getColor(itemView.getContext(), R.color.black));
            selectedIndicatorMCV.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == paletteMCV.getId()) {
                // NO_POSITION means the holder no longer matches an adapter row, for example while
                // a change is pending, so the tap is ignored.
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    PaletteViewItemEntry item = mItems.get(getBindingAdapterPosition());
                    // The flags are updated before the listener runs, so a listener that reads
                    // getItems already sees the tapped entry as the only selected one with that
                    // id.
                    setSelectedColorId(item.getColorId());

                    if (mListener != null)
                        mListener.onColorChanged(item);
                }
            } else {
                // Clicks on any other view go to the base holder's handling.
                super.onClick(v);
            }
        }
    }

    /**
     * Builds 20 entries with colorIds 0 to 19, all with the same hex code; only the entry with
     * index 6 starts selected.
     */
    public static List<PaletteViewItemEntry> getDummyData() {
        List<PaletteViewItemEntry> list = new ArrayList<>();

        for (int i = 0; i < 20; i++) {
            PaletteViewItemEntry listItem = new PaletteViewItemEntry("", String.class, PaletteViewItemType.Color);

            // This layout is what getHeaderLayout and isHeader read back for the entry.
            listItem.setLayoutIdWithHolder(R.layout.list_item_palette_color, PaletteColorViewHolder.class);

            listItem.setColorId(i);

            boolean isSelected = (i == 6);
            listItem.setSelected(isSelected);

            String hexCode = "#268643";
            listItem.setHexCode(hexCode);

            list.add(listItem);
        }

        return list;
    }

    /**
     * Makes one unselected entry per stored ProfileColor, in the order returned. A null or empty
     * result gives an empty list, never null.
     */
    public static List<PaletteViewItemEntry> getPaletteColorsList() {
        List<PaletteViewItemEntry> list = new ArrayList<>();

        List<ProfileColor> colors = ProfileColor.getAllProfileColors();
        if (colors != null && colors.size() > 0) {
            for (ProfileColor color : colors) {
                PaletteViewItemEntry listItem = new PaletteViewItemEntry("", String.class, PaletteViewItemType.Color);
                listItem.setLayoutIdWithHolder(R.layout.list_item_palette_color, PaletteColorViewHolder.class);

                listItem.setColorId(color.getId());
                listItem.setHexCode(color.getHex_code());
                listItem.setSelected(false);

                list.add(listItem);
            }
        }
        return list;
    }

    /**
     * Each entry is selected only if its colorId equals the given id. For example, 3 selects the
     * entry with id 3 and clears the rest. An id that matches no entry clears every flag, and
     * entries sharing an id are all selected. An empty list is left alone and not redrawn.
     */
    public void setSelectedColorId(long colorId) {
        if (mItems != null && mItems.size() > 0) {
            for (PaletteViewItemEntry item : mItems) {
                item.setSelected(item.getColorId() == colorId);
            }

            notifyDataSetChanged();
        }
    }
}
