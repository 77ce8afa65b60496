/*
 * Shows labour-cost entries in a RecyclerView as a mix of category divider rows, empty divider
 * rows and employee rows. Each entry's type id becomes the view type, onCreateViewHolder maps it
 * back to one of three holders, and onBindViewHolder picks the bind method by holder class.
 * Employee rows write cost and cost-type edits straight into their entry in the shared list. Taps
 * on the cost type go to the listener with the entry, its position and the row's view.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.LabourCosts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.EmployeeLabourCostView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostEmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.User;

public class LabourCostsAdapter extends BaseRecyclerViewAdapter {

    /**
     * Starts empty, so getItemCount is 0 until refresh supplies data.
     */
    private List<LabourCostEmployeeEntry> mItems = new ArrayList<LabourCostEmployeeEntry>();
    private OnLabourCostsAdapterListener mListener;

    /**
     * Lets the host react to a cost-type tap; it also gets the row's view so it can work with that
     * view directly.
     */
    public interface OnLabourCostsAdapterListener {
        public void onEmployeeLabourCostTypeClicked(PublicEnums.LabourCostType labourCostType, LabourCostEmployeeEntry labourCostEmployeeEntry, int index, EmployeeLabourCostView employeeLabourCostView);
    }

    public LabourCostsAdapter(Context iContext, IRecyclerViewClickListener iRecyclerViewClickListener, OnLabourCostsAdapterListener iListener) {
        super(iContext, iRecyclerViewClickListener);
        mListener = iListener;
    }

    /**
     * Keeps the caller's list object itself, so later edits from employee rows change the caller's
     * entries too. Passing null makes the next getItemCount throw.
     */
    public void refresh(List<LabourCostEmployeeEntry> iItems) {
        mItems = iItems;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list that employee rows edit, so it holds the latest costs and cost types.
     */
    public List<LabourCostEmployeeEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    /**
     * Only the two divider layouts count as headers, so employee rows never do.
     */
    @Override
    public boolean isHeader(int position) {
        int mViewType = mItems.get(position).getLayoutID();
        return mViewType == R.layout.list_item_labour_cost_employee_divider || mViewType == R.layout.list_item_labour_cost_employee_divider_empty;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the id returned by getItemViewType, turned back into the enum value that
        // chose it.
        LabourCostEmployeeEntry.LabourCostEmployeeType mLabourCostEmployeeType = LabourCostEmployeeEntry.LabourCostEmployeeType.fromId(viewType);
        switch (mLabourCostEmployeeType) {
            case EmployeeDivider:
                return new LabourCostEmployeeDividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_labour_cost_employee_divider, parent, false));
            case EmployeeDividerEmpty:
                return new LabourCostEmployeeDividerEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_labour_cost_employee_divider_empty, parent, false));
            case Employee:
                return new LabourCostEmployeeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_labour_cost_employee, parent, false));
            // Any other type value falls back to the plain divider layout.
            default:
                return new LabourCostEmployeeDividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_labour_cost_employee_divider, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabourCostEmployeeEntry mLabourCostEmployeeEntry = mItems.get(position);
        // Each holder class has its own bindData and no shared bind method, so the holder's class
        // decides which one runs.
        if (holder instanceof LabourCostEmployeeDividerViewHolder) {
            ((LabourCostEmployeeDividerViewHolder) holder).bindData(mLabourCostEmployeeEntry, position);
        } else if (holder instanceof LabourCostEmployeeDividerEmptyViewHolder) {
            ((LabourCostEmployeeDividerEmptyViewHolder) holder).bindData(mLabourCostEmployeeEntry, position);
        } else if (holder instanceof LabourCostEmployeeViewHolder) {
            ((LabourCostEmployeeViewHolder) holder).bindData(mLabourCostEmployeeEntry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getLabourCostEmployeeType().getId();
    }

    /**
     * Hands the adapter's row-click listener from the base class to every holder, so all three row
     * kinds report clicks the same way.
     */
    private class LabourCostBaseViewHolder extends BaseRecyclerViewHolder {

        public LabourCostBaseViewHolder(@NonNull View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    public class LabourCostEmployeeDividerViewHolder extends LabourCostBaseViewHolder {

        private TextView employeeDividerTV;

        public LabourCostEmployeeDividerViewHolder(@NonNull View itemView) {
            super(itemView);
            employeeDividerTV = itemView.findViewById(R.id.employeeDividerTV);
        }

        public void bindData(LabourCostEmployeeEntry iLabourCostEmployeeEntry, int position) {
            // Divider entries must carry an EntityEmployeeCategory as data; any other data type
            // makes this cast throw.
            EntityEmployeeCategory mEmployeeCategory = (EntityEmployeeCategory) iLabourCostEmployeeEntry.getData();
            employeeDividerTV.setText(Util.getEmptyOrWithValueString(mEmployeeCategory.getName()));
        }
    }

    public class LabourCostEmployeeDividerEmptyViewHolder extends LabourCostBaseViewHolder {

        public LabourCostEmployeeDividerEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The empty divider layout shows nothing that depends on the entry.
         */
        public void bindData(LabourCostEmployeeEntry iLabourCostEmployeeEntry, int position) {

        }
    }

    public class LabourCostEmployeeViewHolder extends LabourCostBaseViewHolder implements EmployeeLabourCostView.OnEmployeeLabourCostViewListener {

        private EmployeeLabourCostView employeeLabourCostView;

        public LabourCostEmployeeViewHolder(@NonNull View itemView) {
            super(itemView);
            employeeLabourCostView = itemView.findViewById(R.id.employeeLabourCostView);
            // The holder registers itself only once, when it is created. Holders are reused for
            // different rows, so each callback looks up its current entry with
            // getBindingAdapterPosition instead of storing one.
            employeeLabourCostView.setListener(this);
        }

        public void bindData(LabourCostEmployeeEntry iLabourCostEmployeeEntry, int position) {
            // Employee entries carry a User. All four values are set on every bind, because a
            // reused view may still show another employee's expanded state, cost or type.
            User mUser = (User) iLabourCostEmployeeEntry.getData();
            employeeLabourCostView.setUserProfile(mUser);
            employeeLabourCostView.setEmployeeLabourCostViewExpanded(iLabourCostEmployeeEntry.isExpanded());
            employeeLabourCostView.setEmployeeCost(iLabourCostEmployeeEntry.getEmployeeCost());
            employeeLabourCostView.setLabourCostType(iLabourCostEmployeeEntry.getLabourCostType());
        }

        @Override
        public void onEmployeeLabourCostChanged(double labourCost) {
            // Stores the edited cost in the entry, so it reappears when the row is bound again and
            // shows up through getItems.
            mItems.get(getBindingAdapterPosition()).setEmployeeCost(labourCost);
        }

        @Override
        public void onEmployeeLabourCostTypeChanged(PublicEnums.LabourCostType labourCostType) {
            mItems.get(getBindingAdapterPosition()).setLabourCostType(labourCostType);
        }

        @Override
        public void onEmployeeLabourCostTypeClicked(PublicEnums.LabourCostType labourCostType) {
            // NO_POSITION (-1) means the row no longer matches an adapter position, for example
            // while it is being removed. Returning here keeps -1 from being used as a list index.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            LabourCostEmployeeEntry mLabourCostEmployeeEntry = mItems.get(position);
            // With no listener set, the tap is ignored.
            if (mListener != null)
                mListener.onEmployeeLabourCostTypeClicked(labourCostType, mLabourCostEmployeeEntry, position, employeeLabourCostView);
        }
    }
}
