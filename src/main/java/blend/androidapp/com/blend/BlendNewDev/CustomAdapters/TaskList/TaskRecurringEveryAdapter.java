/*
 * Shows one row per week day for a recurring task, each drawn with a tick or untick icon and a
 * colored day name according to the entry's selected flag. refresh swaps in the list the adapter
 * reads from. getItemViewType hands each entry's type id to RecyclerView, onCreateViewHolder turns
 * that id back into a TaskRecurringDayViewHolder, and onBindViewHolder fills it from the same
 * list. getSelectedItems reads the selected flags back out of that list, and getDummyData builds a
 * seven-day sample list in the shape refresh expects.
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
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskRecurringEveryEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter showing the days of the week for a recurring task, each with a selectable check box.
 */
public class TaskRecurringEveryAdapter extends BaseRecyclerViewAdapter {
    /**
     * Starts as an empty list, so getItemCount returns 0 before the first refresh. After refresh
     * it is the caller's own list object rather than a copy.
     */
    private List<TaskRecurringEveryEntry> mItems = new ArrayList<>();


    public TaskRecurringEveryAdapter(Context context, IRecyclerViewClickListener listener) {
        super(context, listener);
    }

    /**
     * Used to refresh {@link TaskRecurringEveryAdapter} with the get TaskRecurringEveryEntry objects.
     *
     * @param items the {@link List} of {@link TaskRecurringEveryEntry} objects.
     */
    public void refresh(List<TaskRecurringEveryEntry> items) {
        // The reference is stored as is, so items must be non-null: getItemCount and
        // onBindViewHolder call it directly. notifyDataSetChanged then makes RecyclerView rebind
        // every visible row from the new list.
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Used to get refreshed items inside the {@link TaskRecurringEveryAdapter}.
     *
     * @return the {@link List} of {@link TaskRecurringEveryEntry} objects.
     */
    public List<TaskRecurringEveryEntry> getItems() {
        return this.mItems;
    }


    @Override
    public int getHeaderLayout(int childposition) {
        return mItems.get(childposition).getLayoutID();
    }

    @Override
    public boolean isHeader(int childposition) {
        // A row counts as a header only when its entry's layout id is the day layout. Every entry
        // built by getDummyData uses that layout, so each of those seven rows answers true.
        if (mItems.get(childposition).getLayoutID() == R.layout.list_item_task_list_recurring_every_day) {
            return true;
        } else {
            return false;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the id produced by getItemViewType, so fromId maps it back to the entry's
        // TaskRecurringEveryType.
        TaskRecurringEveryEntry.TaskRecurringEveryType taskRecurringEveryType = TaskRecurringEveryEntry.TaskRecurringEveryType.fromId(viewType);

        // Only TASK_RECURRING_EVERY has its own case. Any other type leaves the switch and reaches
        // the code below, which builds the same day holder, so every view type ends up with a
        // TaskRecurringDayViewHolder.
        switch (taskRecurringEveryType) {
            case TASK_RECURRING_EVERY: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_list_recurring_every_day, parent, false);
                return new TaskRecurringDayViewHolder(view);
            }
        }

        //By default, we can return TaskRecurringDayViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_list_recurring_every_day, parent, false);
        return new TaskRecurringDayViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskRecurringEveryEntry mainEntry = mItems.get(position);


        // The cast runs only for day holders; a holder of any other class would be left unbound.
        if (holder instanceof TaskRecurringDayViewHolder) {
            TaskRecurringDayViewHolder taskRecurringDayViewHolder = (TaskRecurringDayViewHolder) holder;
            taskRecurringDayViewHolder.bindData(mainEntry, position);
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This id is what RecyclerView passes back to onCreateViewHolder as viewType, so getId and
        // fromId must stay inverse to each other.
        return mItems.get(position).getTaskRecurringEveryType().getId();
    }


    /**
     * Non-static inner class, so each holder can reach the adapter's mRecyclerViewListener and
     * pass it to BaseRecyclerViewHolder.
     */
    private class TaskRecurringEveryBaseViewHolder extends BaseRecyclerViewHolder {

        public TaskRecurringEveryBaseViewHolder(@NonNull View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    public class TaskRecurringDayViewHolder extends TaskRecurringEveryBaseViewHolder {

        private TextView taskRecurringDayTV;
        private ImageView taskRecurringDayIV;


        /**
         * Private constructor, so only this adapter creates these holders, from
         * onCreateViewHolder.
         */
        private TaskRecurringDayViewHolder(@NonNull View itemView) {
            super(itemView);

            taskRecurringDayTV = itemView.findViewById(R.id.taskRecurringDayTV);
            taskRecurringDayIV = itemView.findViewById(R.id.taskRecurringDayIV);
        }

        /**
         * The day text comes from the string resource id given by the entry's day. A selected
         * entry gets the green tick and green_light text, and any other entry gets the dark-blue
         * untick and white text. Both branches set both the icon and the color, so a recycled
         * holder never keeps the previous row's look.
         */
        public void bindData(TaskRecurringEveryEntry entry, int position) {
            taskRecurringDayTV.setText(itemView.getContext().getString(entry.getDay().getKeyRes()));

            if (entry.isSelected()) {
                taskRecurringDayIV.setImageResource(R.drawable.ic_tick_rect_green_20dp);
                taskRecurringDayTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.green_light));
            } else {
                taskRecurringDayIV.setImageResource(R.drawable.ic_untick_rect_dark_blue_20dp);
                taskRecurringDayTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            }
        }
    }


    /**
     * get all {@link TaskRecurringEveryEntry} which has been selected, those records will be returned in resultant {@link List}
     *
     * @return the {@link List} which contains all records of {@link TaskRecurringEveryEntry} which are selected
     */
    public List<TaskRecurringEveryEntry> getSelectedItems() {
        // Builds a new list in the order of mItems, which is empty when nothing is selected. With
        // getDummyData's list it holds Monday, Wednesday, Friday and Sunday.
        List<TaskRecurringEveryEntry> selectedEntries = new ArrayList<>();
        for (TaskRecurringEveryEntry taskRecurringEveryEntry : mItems) {
            if (taskRecurringEveryEntry.isSelected()) {
                selectedEntries.add(taskRecurringEveryEntry);
            }
        }
        return selectedEntries;
    }


    /**
     * To get the dummy data for one-time UI design use.
     *
     * @return a {@link List} with one {@link TaskRecurringEveryEntry} per day of the week
     */
    public static List<TaskRecurringEveryEntry> getDummyData() {
        // Seven entries, Monday to Sunday, each of type TASK_RECURRING_EVERY with the day layout,
        // so getItemViewType and onCreateViewHolder both map them to TaskRecurringDayViewHolder.
        // Selection alternates starting with Monday selected, giving four selected days and three
        // unselected ones.
        List<TaskRecurringEveryEntry> dummyData = new ArrayList<>();

        //region Section02 - Day of Weeks
        TaskRecurringEveryEntry<String> taskRecurringDayEntry = new TaskRecurringEveryEntry("", String.class, TaskRecurringEveryEntry.TaskRecurringEveryType.TASK_RECURRING_EVERY);
        taskRecurringDayEntry.setLayoutIdWithHolder(R.layout.list_item_task_list_recurring_every_day, TaskRecurringDayViewHolder.class);
        taskRecurringDayEntry.setSelected(true);
        taskRecurringDayEntry.setDay(PublicEnums.DAY.MONDAY);
        dummyData.add(taskRecurringDayEntry);

        TaskRecurringEveryEntry<String> taskRecurringDayEntry01 = new TaskRecurringEveryEntry("", String.class, TaskRecurringEveryEntry.TaskRecurringEveryType.TASK_RECURRING_EVERY);
        taskRecurringDayEntry01.setLayoutIdWithHolder(R.layout.list_item_task_list_recurring_every_day, TaskRecurringDayViewHolder.class);
        taskRecurringDayEntry01.setSelected(false);
        taskRecurringDayEntry01.setDay(PublicEnums.DAY.TUESDAY);
        dummyData.add(taskRecurringDayEntry01);

        TaskRecurringEveryEntry<String> taskRecurringDayEntry02 = new TaskRecurringEveryEntry("", String.class, TaskRecurringEveryEntry.TaskRecurringEveryType.TASK_RECURRING_EVERY);
        taskRecurringDayEntry02.setLayoutIdWithHolder(R.layout.list_item_task_list_recurring_every_day, TaskRecurringDayViewHolder.class);
        taskRecurringDayEntry02.setSelected(true);
        taskRecurringDayEntry02.setDay(PublicEnums.DAY.WEDNESDAY);
        dummyData.add(taskRecurringDayEntry02);

        TaskRecurringEveryEntry<String> taskRecurringDayEntry03 = new TaskRecurringEveryEntry("", String.class, TaskRecurringEveryEntry.TaskRecurringEveryType.TASK_RECURRING_EVERY);
        taskRecurringDayEntry03.setLayoutIdWithHolder(R.layout.list_item_task_list_recurring_every_day, TaskRecurringDayViewHolder.class);
        taskRecurringDayEntry03.setSelected(false);
        taskRecurringDayEntry03.setDay(PublicEnums.DAY.THURSDAY);
        dummyData.add(taskRecurringDayEntry03);

        TaskRecurringEveryEntry<String> taskRecurringDayEntry04 = new TaskRecurringEveryEntry("", String.class, TaskRecurringEveryEntry.TaskRecurringEveryType.TASK_RECURRING_EVERY);
        taskRecurringDayEntry04.setLayoutIdWithHolder(R.layout.list_item_task_list_recurring_every_day, TaskRecurringDayViewHolder.class);
        taskRecurringDayEntry04.setSelected(true);
        taskRecurringDayEntry04.setDay(PublicEnums.DAY.FRIDAY);
        dummyData.add(taskRecurringDayEntry04);

        TaskRecurringEveryEntry<String> taskRecurringDayEntry05 = new TaskRecurringEveryEntry("", String.class, TaskRecurringEveryEntry.TaskRecurringEveryType.TASK_RECURRING_EVERY);
        taskRecurringDayEntry05.setLayoutIdWithHolder(R.layout.list_item_task_list_recurring_every_day, TaskRecurringDayViewHolder.class);
        taskRecurringDayEntry05.setSelected(false);
        taskRecurringDayEntry05.setDay(PublicEnums.DAY.SATURDAY);
        dummyData.add(taskRecurringDayEntry05);

        TaskRecurringEveryEntry<String> taskRecurringDayEntry06 = new TaskRecurringEveryEntry("", String.class, TaskRecurringEveryEntry.TaskRecurringEveryType.TASK_RECURRING_EVERY);
        taskRecurringDayEntry06.setLayoutIdWithHolder(R.layout.list_item_task_list_recurring_every_day, TaskRecurringDayViewHolder.class);
        taskRecurringDayEntry06.setSelected(true);
        taskRecurringDayEntry06.setDay(PublicEnums.DAY.SUNDAY);
        dummyData.add(taskRecurringDayEntry06);
        //endregion Section02

        return dummyData;
    }

}
