/*
 * Shows a list of schedule slots in which each entry is either an open placeholder or a chosen
 * employee, and lets the caller fill, free or drop slots. Entries live in one shared list that
 * every public method edits in place and then signals to the RecyclerView. canSelectEmployee fills
 * the first open slot, while clicking an employee or calling findEmployeeByIdAndRemove turns that
 * slot back into a MANUAL placeholder so the slot count stays the same. Each removal is reported
 * through the listener before the list changes.
 */
package blend.androidapp.com.blend.manage_schedules.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.HtmlUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.models.EntryAdapterModel;
import blend.androidapp.com.blend.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;

public class SelectedEmployeesAdapterStepTwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_MANUAL_SELECTION = 0;
    private static final int VIEW_TYPE_EMPLOYEE = 3;


    private Context context;
    /**
     * Only cleared by clearManualSelectionTwo and handed out by its getter; no other method here
     * reads or fills it.
     */
    private List<EntryAdapterModel> selectedAdapterPositions = new ArrayList<>();
    private List<EntryAdapterModel> entryAdapterModels = new ArrayList<>();
    SelectedEmployeesAdapterStepOne.OnAddEmployeeListener listener;

    public void clearManualSelectionTwo() {
        this.selectedAdapterPositions.clear();
    }

    /**
     * Returns the live list, so callers that change it affect what clearManualSelectionTwo clears.
     */
    public List<EntryAdapterModel> getSelectedAdapterPositions() {
        return selectedAdapterPositions;
    }

    public List<EntryAdapterModel> getEntryAdapterModels() {
        return entryAdapterModels;
    }

    /**
     * Returns the same live list as getEntryAdapterModels; edits made through it must be followed
     * by addEmployees() to redraw.
     */
    public List<EntryAdapterModel> getEmployees()
    {
        return entryAdapterModels;
    }

    public SelectedEmployeesAdapterStepTwo(Context context, SelectedEmployeesAdapterStepOne.OnAddEmployeeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends one open placeholder slot at the end, so only that new row is announced as inserted.
     */
    public void addSelectManualEntry() {
        EntryAdapterModel entryAdapterModel = new EntryAdapterModel();
        entryAdapterModel.selection_status = EntryAdapterModel.SELECTION_STATUS.MANUAL;
        entryAdapterModels.add(entryAdapterModel);
        notifyItemInserted(entryAdapterModels.size() - 1);
    }

    /**
     * Replaces all slots with the given entries, copying the elements into the adapter's own list
     * rather than keeping the caller's list.
     */
    public void addEmployees(List<EntryAdapterModel> employees) {
        entryAdapterModels.clear();
        entryAdapterModels.addAll(employees);
        notifyDataSetChanged();
    }

    public void addEmployees() {
        notifyDataSetChanged();
    }

    /**
     * Puts the model into the first MANUAL or EMPTY slot and first adds its day-shift hours to its
     * running total, e.g. 6 current + 8 day-shift gives 14 shown on the row. If no slot is open,
     * nothing changes, the hours are not added and the listener is not called.
     */
    public void canSelectEmployee(EntryAdapterModel entryAdapterModel) {
        for (int i = 0; i < entryAdapterModels.size(); i++) {
            if (entryAdapterModels.get(i).selection_status == EntryAdapterModel.SELECTION_STATUS.MANUAL || entryAdapterModels.get(i).selection_status == EntryAdapterModel.SELECTION_STATUS.EMPTY) {
                entryAdapterModel.userScheduleCurrentShiftTotalWorkingHours += entryAdapterModel.dayShiftTotalWorkingHours;
                entryAdapterModels.set(i, entryAdapterModel);
                notifyItemChanged(i);

                if (listener != null) {
                    listener.onCanSelectEmployee();
                }
                break;
            }
        }
    }

    /**
     * True as soon as one slot is MANUAL or EMPTY, which is the same test canSelectEmployee uses
     * to find a place.
     */
    public boolean hasEmptyEmployee() {
        boolean hasEmpty = false;
        for (int i = 0; i < entryAdapterModels.size(); i++) {
            if (entryAdapterModels.get(i).selection_status == EntryAdapterModel.SELECTION_STATUS.MANUAL || entryAdapterModels.get(i).selection_status == EntryAdapterModel.SELECTION_STATUS.EMPTY) {
                hasEmpty = true;
                break;

            }
        }
        return hasEmpty;
    }


    /**
     * Removes the last MANUAL placeholder, or the last entry of any status when no placeholder
     * exists; on an empty list the index is -1 and nothing happens.
     */
    public void removeAnyEmployee() {
        int indexToBeRemoved = entryAdapterModels.size() - 1;

        for (int i = entryAdapterModels.size() - 1; i >= 0; i--) {
            if (entryAdapterModels.get(i).selection_status == EntryAdapterModel.SELECTION_STATUS.MANUAL) {
                indexToBeRemoved = i;
                break;
            }
        }

        if (indexToBeRemoved >= 0) {
            EntryAdapterModel model = entryAdapterModels.get(indexToBeRemoved);
            // The listener receives the entry before it leaves the list, whatever its status.
            if (listener != null) {
                listener.onEmployeeRemoved(model);
            }
            entryAdapterModels.remove(indexToBeRemoved);
            notifyItemRemoved(indexToBeRemoved);
        }
    }

    public void findEmployeeByIdAndRemove(EntryAdapterModel model) {
        for (int i = 0; i < entryAdapterModels.size(); i++) {
            EntryAdapterModel entryAdapterModel = entryAdapterModels.get(i);


            // Matches by user id and needs both entries to have a user; only the first match is
            // handled.
            if (entryAdapterModel != null && entryAdapterModel.user != null&&model!=null&&model.user!=null && entryAdapterModel.user.getId().equals(model.user.getId())) {
                if (listener != null) {
                    listener.onEmployeeRemoved(entryAdapterModel);
                }

                // A fresh MANUAL placeholder takes the freed slot, so the row redraws as an open
                // slot instead of being removed.
                EntryAdapterModel entryAdapterModelTwo = new EntryAdapterModel();
                entryAdapterModelTwo.selection_status = EntryAdapterModel.SELECTION_STATUS.MANUAL;
                entryAdapterModels.set(i, entryAdapterModelTwo);
                notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are status ordinals; ordinal 3 gets the employee layout and every other
        // ordinal falls back to the manual selection layout.
        if (viewType == VIEW_TYPE_MANUAL_SELECTION) {
            return new ManualSelectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manual_selection, parent, false));
        } else if (viewType == VIEW_TYPE_EMPLOYEE) {
            return new EmployeeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_employee, parent, false));
        } else {
            return new ManualSelectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manual_selection, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Manual selection rows show a fixed layout and need no data.
        if (holder instanceof ManualSelectionHolder) {
        } else if (holder instanceof EmployeeHolder) {
            ((EmployeeHolder) holder).bindData();
        }

    }

    @Override
    public int getItemCount() {
        return entryAdapterModels.size();
    }

    // The view type is the ordinal of the entry's selection status
    @Override
    public int getItemViewType(int position) {
        return entryAdapterModels.get(position).selection_status.ordinal();
    }


    private class ManualSelectionHolder extends RecyclerView.ViewHolder {
        public ManualSelectionHolder(View itemView) {
            super(itemView);
        }
    }

    private class EmployeeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView userInitials;
        ImageView userIv;
        ImageView userBorder;
        TextView userHoursTv;


        public EmployeeHolder(View itemView) {
            super(itemView);
            userIv = itemView.findViewById(R.id.userIv);
            userInitials = itemView.findViewById(R.id.userInitials);
            userBorder = itemView.findViewById(R.id.userBorder);
            userHoursTv = itemView.findViewById(R.id.userHoursTv);
        }

        public void bindData() {
            // Reads the entry by the holder's current adapter position rather than the position
            // passed to onBindViewHolder.
            EntryAdapterModel entryAdapterModel = entryAdapterModels.get(getAdapterPosition());
            User model = entryAdapterModel.user;
            Helper.setUserPhotoTextBorderNoDb(entryAdapterModel.user, context, userIv, userBorder, userInitials);
            // Shows the running shift hours against the user's maximum hours.
            userHoursTv.setText(HtmlUtils.getUserHoursSpanned(entryAdapterModel.userScheduleCurrentShiftTotalWorkingHours, entryAdapterModel.userMaxWorkingHours));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // A row already removed or not yet placed has NO_POSITION and is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EntryAdapterModel entryAdapterModel = entryAdapterModels.get(position);

            if (listener != null) {
                listener.onEmployeeRemoved(entryAdapterModel);
            }


            // The clicked employee is swapped for an open placeholder in the same slot, keeping
            // positions of the other rows unchanged.
            EntryAdapterModel entryAdapterModelNew = new EntryAdapterModel();
            entryAdapterModelNew.selection_status = EntryAdapterModel.SELECTION_STATUS.MANUAL;
            entryAdapterModels.set(position, entryAdapterModelNew);
            notifyItemChanged(position);
        }
    }
}
