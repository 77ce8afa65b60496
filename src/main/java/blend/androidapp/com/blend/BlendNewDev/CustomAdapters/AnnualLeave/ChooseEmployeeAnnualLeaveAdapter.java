package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.AnnualLeave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnualLeave.ChooseEmployeeAnnualLeaveEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.EmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

/**
 * Lists employees to choose for annual leave. Every row uses the same layout, so every row counts
 * as a sticky header.
 */
public class ChooseEmployeeAnnualLeaveAdapter extends BaseRecyclerViewAdapter {
    private OnChooseEmployeeAnnualLeaveAdapterListener mListener;

    private List<ChooseEmployeeAnnualLeaveEntry> mItems = new ArrayList<>();

    /**
     * Constructor.
     * @param context The context.
     * @param recyclerViewClickListener The instance of the recycler view listener callback.
     * @param listener The Instance of the choose employee annual leave adapter listener.
     */
    public ChooseEmployeeAnnualLeaveAdapter(Context context,
                                            IRecyclerViewClickListener recyclerViewClickListener,
                                            OnChooseEmployeeAnnualLeaveAdapterListener listener) {
        super(context, recyclerViewClickListener);
        this.mListener = listener;
    }

    /**
     * Refresh the list with new values.
     * @param items The list (of type ChooseEmployeeAnnualLeaveEntry) to be set.
     */
    public void refresh (List<ChooseEmployeeAnnualLeaveEntry> items) {
        // Keeps the caller's list, not a copy. A null list makes getItemCount throw.
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Refreshes the data with new employee values.
     * @param items - The list of employees.
     */
    public void refreshData (List<EmployeeEntry> items) {
        // Only EmployeeMe and EmployeeActive entries become rows, and other types are dropped. A
        // null or empty input still calls refresh, which empties the list.
        List<ChooseEmployeeAnnualLeaveEntry> newItems = new ArrayList<>();

        if (items != null && items.size() > 0) {
            for (EmployeeEntry item : items) {
                if (item.getEmployeeType() == EmployeeEntry.EmployeeType.EmployeeMe || item.getEmployeeType() == EmployeeEntry.EmployeeType.EmployeeActive) {
                    // EMPLOYEE_TYPE sets the view type id. The layout set on the next line is what
                    // isHeader checks.
                    ChooseEmployeeAnnualLeaveEntry entry = new ChooseEmployeeAnnualLeaveEntry("", String.class, ChooseEmployeeAnnualLeaveEntry.ChooseEmployeeAnnualLeaveType.EMPLOYEE_TYPE);
                    entry.setLayoutIdWithHolder(R.layout.list_item_choose_employee_annual_leave, EmployeeViewHolder.class);
                    entry.setEmployeeName(item.getName());
                    // item.getData() must be a User, or this cast throws ClassCastException.
                    entry.setUser((User) item.getData());
                    entry.setUserId(item.getId());
                    newItems.add(entry);
                }
            }
        }

        refresh(newItems);
    }

    /**
     * @return The list (of type ChooseEmployeeAnnualLeaveEntry) associated with this adapter.
     */
    public List<ChooseEmployeeAnnualLeaveEntry> getItems () {
        return mItems;
    }

    /**
     * Returns the header layout for the specified position.
     * @param position The position for which the header is required.
     * @return The header layout.
     */
    @Override
    public int getHeaderLayout(int position) {
        // Every entry built here has the employee layout, so this is the same for all positions.
        return mItems.get(position).getLayoutID();
    }

    /**
     * Checks to see if the item is sticky header.
     * @param itemPosition The position of the item.
     * @return TRUE if it is sticky header, else FALSE;
     */
    @Override
    public boolean isHeader(int itemPosition) {
        // This is true for every row built by refreshData or getDummyData, so
        // getHeaderPositionForItem returns the item's own position.
        return mItems.get(itemPosition).getLayoutID() == R.layout.list_item_choose_employee_annual_leave;
    }

    /**
     * Creates the view holder associated with this adapter.
     * @param parent - The parent view group.
     * @param viewType - The type of view.
     * @return - The view holder instance.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType, including an id fromId does not know, gets the same employee holder.
        ChooseEmployeeAnnualLeaveEntry.ChooseEmployeeAnnualLeaveType type = ChooseEmployeeAnnualLeaveEntry.ChooseEmployeeAnnualLeaveType.fromId(viewType);
        switch (type) {
            case EMPLOYEE_TYPE:
                return new EmployeeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_choose_employee_annual_leave, parent, false));
        }
        return new EmployeeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_choose_employee_annual_leave, parent, false));
    }

    /**
     * Binds the view holder with data and type of view holder.
     * @param holder - The view holder to be bound.
     * @param position The position of the view holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChooseEmployeeAnnualLeaveEntry entry = mItems.get(position);
        // A holder of any other class is left unbound.
        if (holder instanceof  EmployeeViewHolder) {
            ((EmployeeViewHolder) holder).bindData(entry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
    @Override
    public int getItemViewType(int position) {
        // This id is the viewType that onCreateViewHolder decodes with fromId.
        return mItems.get(position).getChooseEmployeeAnnualLeaveType().getId();
    }

    private class ChooseEmployeeAnnualLeaveBaseViewHolder extends BaseRecyclerViewHolder {
        public ChooseEmployeeAnnualLeaveBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    /**
     * The view holder to be used for employee view in choose employee for annual leave page.
     */
    public class EmployeeViewHolder extends ChooseEmployeeAnnualLeaveBaseViewHolder {
        private TextView srcTitleTV, srcDescTV;
        private ImageView checkboxImageView;
        private ProfileView profileView;

        /**
         * The ProfileView sizing is the same for every row, so it is set once when the holder is
         * created rather than on each bind.
         */
        private EmployeeViewHolder(View itemView) {
            super(itemView);
            srcTitleTV = itemView.findViewById(R.id.srcTitle);
            srcDescTV = itemView.findViewById(R.id.srcDesc);
            checkboxImageView = itemView.findViewById(R.id.checkboxImageView);
            profileView = itemView.findViewById(R.id.profileView);
            // The name is shown in srcTitleTV instead, so the ProfileView's own display name is
            // hidden.
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(40, 40);
            profileView.setWidthAndHeightForImage(36, 36);
            profileView.setUserInitialsMargins(0, 0, 0, 0);
            profileView.setUserInitialsTextSize(12);
        }

        /**
         * Binds the data with the data entry and the position.
         * @param entry - The instance of entry.
         * @param position - The position of the data entry.
         */
        public void bindData(ChooseEmployeeAnnualLeaveEntry entry, int position){
            // Only the title and avatar are set. srcDescTV and checkboxImageView keep what the
            // layout gives them.
            srcTitleTV.setText(Util.getEmptyOrWithValueString(entry.getEmployeeName()));
            profileView.setChatProfile(entry.getUser(), false, "");
        }
    }


    public interface OnChooseEmployeeAnnualLeaveAdapterListener {

    }

    /**
     * The dummy data sample.
     * @return The list.
     */
    static public List<ChooseEmployeeAnnualLeaveEntry> getDummyData () {
        // Ten identical rows, all using MyProfile.getMyProfileUser(). No user id is set on them.
        List<ChooseEmployeeAnnualLeaveEntry> items = new ArrayList<>();
        for (int i=0; i<10; i++) {
            ChooseEmployeeAnnualLeaveEntry entry = new ChooseEmployeeAnnualLeaveEntry("", String.class, ChooseEmployeeAnnualLeaveEntry.ChooseEmployeeAnnualLeaveType.EMPLOYEE_TYPE);
            entry.setLayoutIdWithHolder(R.layout.list_item_choose_employee_annual_leave, EmployeeViewHolder.class);
            entry.setEmployeeName("Alex T");
            entry.setUser(MyProfile.getMyProfileUser());

            items.add(entry);
        }

        return items;
    }
}
