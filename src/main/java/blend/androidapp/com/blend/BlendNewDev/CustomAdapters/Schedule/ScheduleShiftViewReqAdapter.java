/*
 * Shows the users assigned to one shift requirement card as coloured circles with initials, used
 * inside ScheduleShiftViewAdapter's requirement rows. Every entry type inflates the same user
 * layout. Clicks go to the listener given at construction, which the outer holder turns into
 * card-level callbacks.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewReqEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleShiftViewReqAdapter extends BaseRecyclerViewAdapter {

    private List<ShiftViewReqEntry> mItems = new ArrayList<>();
    public ScheduleShiftViewReqAdapter(Context context, IRecyclerViewClickListener mListener) {
        super(context, mListener);
    }

    /**
     * Stores the list as given, without copying, and rebinds all rows; the outer holder calls this
     * on every bind of its card.
     */
    public void refresh(List<ShiftViewReqEntry> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    public List<ShiftViewReqEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    @Override
    public boolean isHeader(int position) {
        return mItems.get(position).getLayoutID() == R.layout.list_item_day_shift_requirements_divider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType supplies the entry type's id; any type other than the user type still
        // gets the user layout.
        ShiftViewReqEntry.ShiftViewReqType shiftViewReqType = ShiftViewReqEntry.ShiftViewReqType.fromId(viewType);
        switch (shiftViewReqType){
            case SHIFT_REQUIREMENT_USER:
                return new ShiftRequirementUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_shift_view_requirement_user, parent, false));
            default:
                //Shift requirement user by default
                return new ShiftRequirementUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_shift_view_requirement_user, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShiftViewReqEntry entry = mItems.get(position);
        if(holder instanceof ShiftRequirementUserViewHolder){
            ((ShiftRequirementUserViewHolder) holder).bindData(entry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getShiftViewReqType().getId();
    }

    public class ShiftRequirementUserViewHolder extends ShiftReqBaseViewHolder{
        private TextView userTV;

        private ShiftRequirementUserViewHolder(View itemView) {
            super(itemView);

            userTV  = itemView.findViewById(R.id.userTV);

        }

        public void bindData(ShiftViewReqEntry entry, int position){
            // Entries must carry the initials as a String in their data, or this cast throws
            // ClassCastException.
            String userInitials = (String) entry.getData();
            String colorHexValue = entry.getColorHexValue();

            userTV.setText(Util.getEmptyOrWithValueString(userInitials));
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.background_circle_full_name);

            // SRC_ATOP tints the circle with the entry's colour. An empty or null hex keeps the
            // drawable's own colour, and a malformed hex makes Color.parseColor throw
            // IllegalArgumentException.
            if(drawable != null && !TextUtils.isEmpty(colorHexValue)){
                drawable.setColorFilter(Color.parseColor(colorHexValue), PorterDuff.Mode.SRC_ATOP);
                userTV.setBackground(drawable);
            } else {
                userTV.setBackground(drawable);
            }
        }
    }

    /**
     * Passes the inherited mRecyclerViewListener to each holder so row clicks reach the adapter's
     * listener.
     */
    private class ShiftReqBaseViewHolder extends BaseRecyclerViewHolder {

        public ShiftReqBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }
}
