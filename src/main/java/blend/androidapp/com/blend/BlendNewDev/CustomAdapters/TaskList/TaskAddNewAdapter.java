/*
 * Drives a RecyclerView that lists the task types a user can pick when adding a task. getData
 * builds the entries, refresh installs a list, and the view holder paints each entry with a label,
 * an icon, and a green or grey tint that depends on its selected flag. The selected flags live on
 * the entries themselves. unSelectAllTaskTypes and isATaskTypeSelected read and write the same
 * objects the holders render, so any flag change needs a rebind before it shows. Each entry's
 * TaskAddNewType id becomes the item view type, and onCreateViewHolder maps it back to a holder.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskAddNewEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class TaskAddNewAdapter extends BaseRecyclerViewAdapter {

    /**
     * Starts empty so getItemCount returns 0 before the first refresh. refresh replaces it with
     * the caller's own list reference, so later edits to that list show up on the next bind.
     */
    private List<TaskAddNewEntry> mItems = new ArrayList<>();

    public TaskAddNewAdapter(Context context, IRecyclerViewClickListener recyclerViewListener) {
        super(context, recyclerViewListener);
    }

    /**
     * The argument must be non-null, because getItemCount, getItemViewType and the selection
     * helpers call methods on the list without a null check. notifyDataSetChanged redraws every
     * row, with no per-item change animation.
     */
    public void refresh(List<TaskAddNewEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<TaskAddNewEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int i) {
        return mItems.get(i).getLayoutID();
    }

    @Override
    public boolean isHeader(int i) {
        // Counts a position as a header when its entry uses the task-type row layout; every entry
        // built by getData uses that layout.
        return mItems.get(i).getLayoutID() == R.layout.list_item_add_new_task_view_task;
    }

    /**
     * Clears every flag and then redraws all rows so each tint goes back to grey. A caller that
     * sets a new selection afterwards must trigger its own redraw.
     */
    public void unSelectAllTaskTypes() {
        for (TaskAddNewEntry item: mItems) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns at the first selected entry, and returns false for an empty list.
     */
    public boolean isATaskTypeSelected() {
        for (TaskAddNewEntry item: mItems) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is the id produced by getItemViewType. The TASK_TYPE case and the default
        // branch inflate the same task-type row, so any other type still gets this holder.
        TaskAddNewEntry.TaskAddNewType type = TaskAddNewEntry.TaskAddNewType.fromId(viewType);
        switch (type) {
            case TASK_TYPE:
                return new TaskAddNewTaskViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_add_new_task_view_task, viewGroup, false));
            default:
                return new TaskAddNewTaskViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_add_new_task_view_task, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TaskAddNewEntry item = mItems.get(position);
        if (viewHolder instanceof  TaskAddNewTaskViewHolder) {
            ((TaskAddNewTaskViewHolder)viewHolder).bindData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the numeric id of the entry's TaskAddNewType so that onCreateViewHolder can map
        // it back with fromId.
        return mItems.get(position).getTaskAddNewType().getId();
    }

    /**
     * Builds fresh, unselected entries with empty data, each tied to the task-type row and to one
     * TaskChecklistType. Each call returns a new list, so no selection state carries over from an
     * earlier list.
     */
    public static List<TaskAddNewEntry> getData() {
        List<TaskAddNewEntry> entries = new ArrayList<>();
        TaskAddNewEntry item;

        //Add manually the task types into the data set
        item = new TaskAddNewEntry("", String.class, TaskAddNewEntry.TaskAddNewType.TASK_TYPE);
        item.setLayoutIdWithHolder(R.layout.list_item_add_new_task_view_task, TaskAddNewTaskViewHolder.class);
        item.setTaskType(PublicEnums.TaskChecklistType.CHECKBOX);
        item.setSelected(false);
        entries.add(item);

        item = new TaskAddNewEntry("", String.class, TaskAddNewEntry.TaskAddNewType.TASK_TYPE);
        item.setLayoutIdWithHolder(R.layout.list_item_add_new_task_view_task, TaskAddNewTaskViewHolder.class);
        item.setTaskType(PublicEnums.TaskChecklistType.INPUT_FIELD);
        item.setSelected(false);
        entries.add(item);

        item = new TaskAddNewEntry("", String.class, TaskAddNewEntry.TaskAddNewType.TASK_TYPE);
        item.setLayoutIdWithHolder(R.layout.list_item_add_new_task_view_task, TaskAddNewTaskViewHolder.class);
        item.setTaskType(PublicEnums.TaskChecklistType.UPLOAD_IMAGE);
        item.setSelected(false);

        return entries;
    }

    public class TaskAddNewTaskViewHolder extends TaskAddNewTaskBaseViewHolder {
        private TextView taskTypeTV;
        private ImageView taskTypeIV;

        private TaskAddNewTaskViewHolder(@NonNull View itemView) {
            super(itemView);

            taskTypeTV = itemView.findViewById(R.id.taskTypeTV);
            taskTypeIV = itemView.findViewById(R.id.taskTypeIV);
        }

        public void bindData(TaskAddNewEntry item, int position) {

            // Starts with the checkbox icon so that the default branch, which sets only the text,
            // still shows an icon. For example, an INPUT_FIELD entry gets the editable string and
            // icon, while a type not listed here shows the checkbox label and icon.
            int taskTypeDrawableResourceID = R.drawable.ic_task_type_checkbox;
            switch(item.getTaskType()){
                case CHECKBOX:
                    taskTypeTV.setText(this.itemView.getContext().getString(R.string.task_type_checkbox));
                    taskTypeDrawableResourceID = R.drawable.ic_task_type_checkbox;
                    break;
                case INPUT_FIELD:
                    taskTypeTV.setText(this.itemView.getContext().getString(R.string.task_type_editable));
                    taskTypeDrawableResourceID = R.drawable.ic_task_type_editable;
                    break;
                case UPLOAD_IMAGE:
                    taskTypeTV.setText(this.itemView.getContext().getString(R.string.task_type_photo));
                    taskTypeDrawableResourceID = R.drawable.ic_task_type_photo;
                    break;
                default:
                    taskTypeTV.setText(this.itemView.getContext().getString(R.string.task_type_checkbox));
                    break;
            }

            taskTypeIV.setImageResource(taskTypeDrawableResourceID);

            // Both branches set the icon filter and the text colour, so a recycled row never keeps
            // the tint of its previous item.
            if (item.isSelected()) {
                taskTypeIV.setColorFilter(ContextCompat.getColor(this.itemView.getContext(), R.color.green_light));
                taskTypeTV.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.green_light));

            } else {
                taskTypeIV.setColorFilter(ContextCompat.getColor(this.itemView.getContext(), R.color.grey_light3));
                taskTypeTV.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.grey_light3));
            }
        }

    }

    private class TaskAddNewTaskBaseViewHolder extends BaseRecyclerViewHolder {
        public TaskAddNewTaskBaseViewHolder(@NonNull View itemView) {
            // As a non-static inner class it can read the adapter's mRecyclerViewListener, which
            // every holder in this adapter hands to BaseRecyclerViewHolder.
            super(itemView, mRecyclerViewListener);
        }
    }
}
