/*
 * Holds a list of employee slots for a schedule, and each slot is drawn by its selection status as
 * an empty slot, a manual-selection marker or an employee. Tapping an empty slot marks it MANUAL
 * and records it in selectedAdapterPositions, and addEmployee(EntryAdapterModel) later puts an
 * employee into that recorded slot. Tapping a manual slot reverts it to EMPTY, and tapping an
 * employee reports the removal and resets that slot, unless lockDeleteEmployee is set.
 * removeAnyEmployee shrinks the list by one slot and prefers the empty slot found nearest the end.
 */
package blend.androidapp.com.blend.manage_schedules.adapters;

import android.content.Context;
import android.text.Spanned;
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

public class SelectedEmployeesAdapterStepOne extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_MANUAL_SELECTION = 1;
    private static final int VIEW_TYPE_EMPLOYEE = 2;

    /**
     * getEmployees returns this list itself, so callers see and share the adapter's live slots.
     */
    private List<EntryAdapterModel> entryAdapterModels;

    /**
     * Holds slot models, not indexes. Each is found again with indexOf, so equality of
     * EntryAdapterModel decides which slot is matched.
     */
    private List<EntryAdapterModel> selectedAdapterPositions = new ArrayList<>();

    OnAddEmployeeListener listener;
    private Context context;
    /**
     * While true, taps on employee slots do nothing.
     */
    public boolean lockDeleteEmployee;

    /**
     * This only clears the tracking list. Slots already marked MANUAL keep that status and are not
     * redrawn.
     */
    public void clearManualSelection() {
        this.selectedAdapterPositions.clear();
    }

    public List<EntryAdapterModel> getSelectedAdapterPositions() {
        return selectedAdapterPositions;
    }

    public List<EntryAdapterModel> getEmployees() {
        return entryAdapterModels;
    }

    public SelectedEmployeesAdapterStepOne(Context context, OnAddEmployeeListener listener) {
        this.entryAdapterModels = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inserts a new default entry at the top and animates only that insertion.
     */
    public void addEmployee() {
        entryAdapterModels.add(0, new EntryAdapterModel());
        notifyItemInserted(0);
    }

    /**
     * Puts the given models in front of the existing ones in their given order, then redraws
     * everything.
     */
    public void addEmployees(List<EntryAdapterModel> entryAdapterModels) {
        this.entryAdapterModels.addAll(0, entryAdapterModels);
        notifyDataSetChanged();
    }

    /**
     * Does nothing unless a slot is waiting for an employee. The shown code adds to the tracking
     * list only when it is empty, so the first and last tracked entries are the same. The passed
     * model is changed in place, so a current total of 30.0 and a day shift of 8.0 become 38.0. If
     * the tracked model is no longer in the list, indexOf gives -1 and set throws.
     */
    public void addEmployee(EntryAdapterModel entryAdapterModel) {
        if (selectedAdapterPositions.size() > 0) {
            int position = entryAdapterModels.indexOf(selectedAdapterPositions.get(selectedAdapterPositions.size() - 1));
            entryAdapterModel.userScheduleCurrentShiftTotalWorkingHours += entryAdapterModel.dayShiftTotalWorkingHours;
            entryAdapterModels.set(position, entryAdapterModel);
            notifyItemChanged(position);
            selectedAdapterPositions.remove(0);
        }
    }


    public void removeAnyEmployee() {
        int removePosition = entryAdapterModels.size() - 1;
        // Searches from the end for an empty slot, down to index 0. If none is found, the
        // last entry is removed. The list must not be empty.
        for (int i = entryAdapterModels.size() - 1; i >= 0; i--) {
            EntryAdapterModel entryAdapterModel = entryAdapterModels.get(i);
            if (entryAdapterModel.selection_status == EntryAdapterModel.SELECTION_STATUS.EMPTY) {
                removePosition = i;
                break;
            }
        }
        // This runs after removePosition has been chosen, so a slot it turns back to EMPTY here is
        // not picked up by the search above.
        undoLastSelectedItem();
        EntryAdapterModel employeeModel = entryAdapterModels.get(removePosition);
        if (listener != null) {
            // The listener is told before the removal, so the entry is still in the list when the
            // callback runs.
            listener.onEmployeeRemoved(employeeModel);
        }
        entryAdapterModels.remove(removePosition);
        notifyItemRemoved(removePosition);
    }

    /**
     * <p>Resets the last manually selected entry back to the empty state.</p>
     */
    private void undoLastSelectedItem() {
        if (selectedAdapterPositions.size() > 0) {
            int position = entryAdapterModels.indexOf(selectedAdapterPositions.get(selectedAdapterPositions.size() - 1));
            entryAdapterModels.get(position).selection_status = EntryAdapterModel.SELECTION_STATUS.EMPTY;
            notifyItemChanged(position);
            selectedAdapterPositions.remove(selectedAdapterPositions.size() - 1);
        }
    }

    /**
     * Reverts a tapped manual slot to EMPTY and drops it from the tracking list.
     */
    private void onManualSelectionClick(int position) {
        entryAdapterModels.get(position).selection_status = EntryAdapterModel.SELECTION_STATUS.EMPTY;
        selectedAdapterPositions.remove(entryAdapterModels.get(position));
        notifyItemChanged(position);
    }

    private void onEmptyEmployeeClick(int position) {
        // Only one slot can wait for an employee at a time, so taps on other empty slots are
        // ignored until that one is filled or undone.
        if (selectedAdapterPositions.size() == 0) {
            this.selectedAdapterPositions.add(entryAdapterModels.get(position));
            if (listener != null) {
                // The listener is notified before the slot's status changes.
                listener.onShowAdapter();
            }
            entryAdapterModels.get(position).selection_status = EntryAdapterModel.SELECTION_STATUS.MANUAL;
            notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                viewHolder = new EmptyEmployeeHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_empty_employee2, viewGroup, false));
                break;
            case VIEW_TYPE_MANUAL_SELECTION:
                viewHolder = new ManualSelectionHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_manual_selection, viewGroup, false));
                break;
            case VIEW_TYPE_EMPLOYEE:
                viewHolder = new EmployeeHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_employee, viewGroup, false));
                break;
            default:
                viewHolder = new EmployeeHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_employee, viewGroup, false));
                break;
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof EmptyEmployeeHolder) {
            EmptyEmployeeHolder emptyEmployeeHolder = (EmptyEmployeeHolder) viewHolder;
            emptyEmployeeHolder.init();
        } else if (viewHolder instanceof ManualSelectionHolder) {
            ManualSelectionHolder manualSelectionHolder = (ManualSelectionHolder) viewHolder;
            manualSelectionHolder.bindData();
        } else {
            EmployeeHolder employeeHolder = (EmployeeHolder) viewHolder;
            employeeHolder.bindData();
        }
    }

    @Override
    public int getItemCount() {
        return entryAdapterModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        EntryAdapterModel entryAdapterModel = entryAdapterModels.get(position);
        // The view type is the status enum's ordinal, so ordinal 0 gives the empty layout, 1 gives
        // the manual layout and any other value gives the employee layout. Reordering that enum
        // changes which layout each status gets.
        int value = entryAdapterModel.selection_status.ordinal();

        return value;
    }

    private class EmployeeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView userIv;
        TextView userInitials;
        ImageView userBorder;
        TextView userHoursTv;


        private EmployeeHolder(View view) {
            super(view);
            userIv = view.findViewById(R.id.userIv);
            userInitials = view.findViewById(R.id.userInitials);
            userBorder = view.findViewById(R.id.userBorder);
            userHoursTv = view.findViewById(R.id.userHoursTv);
        }


        public void bindData() {
            // Reads the model at the holder's current adapter position instead of a position
            // passed in.
            EntryAdapterModel entryAdapterModel = entryAdapterModels.get(getAdapterPosition());
            User user = entryAdapterModel.user;
            Helper.setUserPhotoTextBorderNoDb(entryAdapterModel.user, context, userIv, userBorder, userInitials);
            // Builds the hours text from the slot's running shift total and the user's maximum
            // working hours.
            Spanned daySchedule = HtmlUtils.getUserHoursSpanned(entryAdapterModel.userScheduleCurrentShiftTotalWorkingHours.doubleValue(), entryAdapterModel.userMaxWorkingHours.doubleValue());
            userHoursTv.setText(daySchedule);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (!lockDeleteEmployee && getAdapterPosition() != RecyclerView.NO_POSITION) {
                EntryAdapterModel employeeModel = entryAdapterModels.get(getAdapterPosition());
                if (listener != null) {
                    listener.onEmployeeRemoved(employeeModel);
                }
                // The slot is replaced with a new default entry, so the list length stays the
                // same, unlike in removeAnyEmployee.
                entryAdapterModels.set(getAdapterPosition(), new EntryAdapterModel());
                notifyItemChanged(getAdapterPosition());
            }
        }


    }

    private class ManualSelectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ManualSelectionHolder(View view) {
            super(view);
        }

        public void bindData() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps that arrive while the holder has no adapter position are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            onManualSelectionClick(position);
        }
    }

    private class EmptyEmployeeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private EmptyEmployeeHolder(View view) {
            super(view);

        }

        public void init() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            onEmptyEmployeeClick(position);
        }


    }

    /**
     * Callbacks the adapter fires when a slot is opened for selection and when an employee is
     * removed.
     */
    public interface OnAddEmployeeListener {
        void onCanSelectEmployee();

        void onShowAdapter();

        void onHideAdapter();

        void onEmployeeRemoved(EntryAdapterModel employeeModel);
    }
}
