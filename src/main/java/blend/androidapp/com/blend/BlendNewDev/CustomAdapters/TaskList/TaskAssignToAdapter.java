/*
 * Lists the users a task can be assigned to, each as a row with a name, a description, a profile
 * picture and a tick box. getUsersDataEntries turns UsersEntry records into rows with an initial
 * selected flag, refresh shows them, and the view holder draws the tick from that flag.
 * Separately, the adapter keeps its own list of selected user ids, seeded in the constructor and
 * changed through onEmployeeClick. Nothing in this class keeps that list and the per-entry flags
 * in step, so a caller that changes one must update the other. isAtLeastOneEmployeeSelected and
 * getSelectedItemsByCategory read the entry flags, while getSelectedEmployeeIdsList returns the id
 * list.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskAssignToEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UsersEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class TaskAssignToAdapter extends BaseRecyclerViewAdapter {

    private OnTaskAssignToAdapterListener mListener;
    /**
     * Empty until refresh, which stores the caller's list itself rather than a copy.
     */
    private List<TaskAssignToEntry> mItems = new ArrayList<>();

    /**
     * Filled by addAll in the constructor, so later changes to the caller's list do not reach it.
     * getSelectedEmployeeIdsList hands out this live list, not a copy.
     */
    private List<Long> mSelectedEmployeeIdsList = new ArrayList<>();

    public interface OnTaskAssignToAdapterListener {
        //None so far
    }

    public TaskAssignToAdapter(Context context, IRecyclerViewClickListener recyclerViewListener, List<Long> selectedEmployeeIdsList, OnTaskAssignToAdapterListener listener) {
        super(context, recyclerViewListener);

        // A null or empty argument leaves the list empty instead of failing.
        if (selectedEmployeeIdsList != null && selectedEmployeeIdsList.size() > 0) {
            mSelectedEmployeeIdsList.addAll(selectedEmployeeIdsList);
        }

        mListener = listener;
    }

    public void refresh(List<TaskAssignToEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<TaskAssignToEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int i) {
        return mItems.get(i).getLayoutID();
    }

    @Override
    public boolean isHeader(int i) {
        return mItems.get(i).getLayoutID() == R.layout.list_item_assign_to_employee_role;
    }

    public List<Long> getSelectedEmployeeIdsList() {
        return mSelectedEmployeeIdsList;
    }

    /**
     * Adds the id at most once, so repeated clicks create no duplicates. Because remove gets a
     * Long, Java picks remove(Object) and deletes by value equality; an id that is not present
     * leaves the list unchanged.
     */
    public void onEmployeeClick(Long employeeUserId, boolean isSelected) {
        if (isSelected) {
            if (!mSelectedEmployeeIdsList.contains(employeeUserId)) {
                mSelectedEmployeeIdsList.add(employeeUserId);
            }
        } else {
            mSelectedEmployeeIdsList.remove(employeeUserId);
        }
    }

    public boolean isAtLeastOneEmployeeSelected() {
        // Checks the entry flags rather than mSelectedEmployeeIdsList, so the result matches the
        // ticks the rows draw.
        List<TaskAssignToEntry> items =  getSelectedItemsByCategory(TaskAssignToEntry.EmployeeRoleType.EMPLOYEE);

        return items.size() > 0;
    }

    /**
     * Keeps an entry only if it is an employee-assignment row, its role type matches the argument,
     * and its flag is set. The order of mItems is preserved, and an empty list yields an empty
     * result.
     */
    public List<TaskAssignToEntry> getSelectedItemsByCategory(TaskAssignToEntry.EmployeeRoleType employeeRoleType) {
        List<TaskAssignToEntry> selectedItems = new ArrayList<>();
        for (TaskAssignToEntry item: mItems) {
            if (item.getTaskAssignToType() == TaskAssignToEntry.TaskAssignToType.TASK_ASSIGN_TO_EMPLOYEE){
                if (item.getEmployeeRoleType() == employeeRoleType) {
                    if (item.isSelected()){
                        selectedItems.add(item);
                    }
                }
            }
        }

        return selectedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TaskAssignToEntry.TaskAssignToType type = TaskAssignToEntry.TaskAssignToType.fromId(viewType);
        switch (type) {
            case TASK_ASSIGN_TO_EMPLOYEE:
                return new TaskAssignToEmployeeRoleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_assign_to_employee_role, viewGroup, false));
            default:
                return new TaskAssignToEmployeeRoleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_assign_to_employee_role, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TaskAssignToEntry item = mItems.get(position);
        if (viewHolder instanceof TaskAssignToEmployeeRoleViewHolder) {
            ((TaskAssignToEmployeeRoleViewHolder)viewHolder).bindData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getTaskAssignToType().getId();
    }

    /**
     * Builds one employee row per user, in input order; a null or empty list returns an empty
     * list. A record without a user object gets user id -1.
     */
    public static List<TaskAssignToEntry> getUsersDataEntries(List<UsersEntry> userEntries, ArrayList<Long> selectedUserIds) {
        List<TaskAssignToEntry> taskAssignToEntries = new ArrayList<>();

        if (userEntries != null && userEntries.size() > 0) {
            for (UsersEntry usersEntry: userEntries) {
                Long entryId = -1l;
                if (usersEntry.user != null) {
                    entryId = usersEntry.user.getId();
                }

                TaskAssignToEntry item = new TaskAssignToEntry("", String.class, TaskAssignToEntry.TaskAssignToType.TASK_ASSIGN_TO_EMPLOYEE);
                item.setLayoutIdWithHolder(R.layout.list_item_assign_to_employee_role, TaskAssignToEmployeeRoleViewHolder.class);
                item.setEmployeeRoleType(TaskAssignToEntry.EmployeeRoleType.EMPLOYEE);
                item.setEmployeeRoleName(Util.getEmptyOrWithValueString(usersEntry.name));
                item.setEmployeeRoles(Util.getEmptyOrWithValueString(usersEntry.desc));
                item.setUser(usersEntry.user);
                long id = -1;
                if (usersEntry.user != null) {
                    id = usersEntry.user.getId();
                }
                item.setUserId(id);
                boolean isSelected = false;
                // A row starts selected when its source record is checked or its id is in
                // selectedUserIds. For example, with selectedUserIds [7], a user with id 7 and
                // isChecked false starts selected. A record with no user object starts selected
                // only if it is checked or the list holds -1.
                isSelected = usersEntry.isChecked || (selectedUserIds != null && selectedUserIds.contains(entryId));
                item.setSelected(isSelected);

                taskAssignToEntries.add(item);
            }
        }

        return taskAssignToEntries;
    }

    public class TaskAssignToEmployeeRoleViewHolder extends TaskAssignToBaseViewHolder {
        private TextView srcTitle;
        private TextView srcDesc;
        private ImageView checkboxIV;
        private ProfileView profileView;

        private TaskAssignToEmployeeRoleViewHolder(@NonNull View itemView) {
            super(itemView);

            srcTitle = itemView.findViewById(R.id.srcTitle);
            srcDesc = itemView.findViewById(R.id.srcDesc);
            checkboxIV = itemView.findViewById(R.id.checkboxImageView);
            // These profile settings are the same for every row, so they are applied once when the
            // holder is created rather than on each bind.
            profileView = itemView.findViewById(R.id.profileView);
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(40, 40);
            profileView.setWidthAndHeightForImage(36, 36);
            profileView.setUserInitialsMargins(0, 0, 0, 0);
            profileView.setUserInitialsTextSize(12);
        }

        public void bindData(TaskAssignToEntry item, int position) {
            srcTitle.setText(Util.getEmptyOrWithValueString(item.getEmployeeRoleName()));
            srcDesc.setText(Util.getEmptyOrWithValueString(item.getEmployeeRoles()));

            // Each bind sets both texts, the profile and the tick image, so a recycled row shows
            // nothing from its previous user.
            profileView.setChatProfile(item.getUser(), false, "");
            // Shows the green tick when selected and the dark blue empty box otherwise; a flag
            // change only appears after the row is rebound.
            checkboxIV.setImageResource(item.isSelected() ? R.drawable.ic_tick_rect_green_20dp : R.drawable.ic_untick_rect_dark_blue_20dp);
        }
    }

    private class TaskAssignToBaseViewHolder extends BaseRecyclerViewHolder {
        public TaskAssignToBaseViewHolder(@NonNull View itemView) {
            // As a non-static inner class it can pass the adapter's mRecyclerViewListener to
            // BaseRecyclerViewHolder.
            super(itemView, mRecyclerViewListener);
        }
    }
}
