/*
 * Shows a task list made of category header rows and task cards. Each TaskListEntry carries a
 * TaskListType whose id becomes the view type. onCreateViewHolder uses it to pick the card or
 * category layout, and onBindViewHolder dispatches on the holder class. Binding a card turns the
 * entry's start and end dates and times into display strings and picks colours for in-progress
 * tasks. It also passes the note flag, the completion status and seven recurring-day labels to a
 * TaskListView. A category row just shows the entry's data as text.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.TaskListViews.TaskListView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskListEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Empty until refresh, which stores the caller's list itself; the list must not be null once
     * set, because getItemCount calls size on it.
     */
    private List<TaskListEntry> mItems = new ArrayList<>();

    public TaskListAdapter(Context context, IRecyclerViewClickListener recyclerViewListener) {
        super(context, recyclerViewListener);
    }

    public void refresh(List<TaskListEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<TaskListEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int i) {
        return mItems.get(i).getLayoutID();
    }

    @Override
    public boolean isHeader(int i) {
        // Category rows count as headers; task cards do not.
        return mItems.get(i).getLayoutID() == R.layout.list_item_task_list_category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Ids other than the two listed types fall to the default branch and get a task card.
        TaskListEntry.TaskListType type = TaskListEntry.TaskListType.fromId(viewType);
        switch (type) {
            case TASK_LIST:
                return new TaskListCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_task_list_card, viewGroup, false));
            case TASK_LIST_CATEGORY:
                return new TaskListCategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_task_list_category, viewGroup, false));
            default:
                return new TaskListCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_task_list_card, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TaskListEntry item = mItems.get(position);
        // Dispatches on the holder class that onCreateViewHolder chose, so each row gets the
        // matching bindData.
        if (viewHolder instanceof  TaskListCardViewHolder) {
            ((TaskListCardViewHolder)viewHolder).bindData(item, position);
        } else if (viewHolder instanceof  TaskListCategoryViewHolder) {
            ((TaskListCategoryViewHolder)viewHolder).bindData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getTaskListType().getId();
    }

    public class TaskListCardViewHolder extends TaskListBaseViewHolder {
        private TaskListView taskListView;

        private TaskListCardViewHolder(@NonNull View itemView) {
            super(itemView);

            taskListView = itemView.findViewById(R.id.taskListView);
        }

        public void bindData(TaskListEntry item, int position) {

            taskListView.setTaskListNameText(Util.getEmptyOrWithValueString(item.getTaskName()));

            TimeStrUtils.TimeFormat timeFormat;
            // 24-hour entries use the HH_mm pattern for the time part; all others use the
            // lowercase am/pm pattern hh_mma_lower.
            if (item.isHas24HFormat()) {
                timeFormat = TimeStrUtils.TimeFormat.HH_mm;
            } else {
                timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
            }
            // The full form needs both time strings non-empty and both date millis non-zero. For
            // example, a start date with time 09:00 and an end date with time 17:00 each show as
            // the date in EEE_c_dd_MMM form, then " - ", then the time in the chosen format.
            if (!TextUtils.isEmpty(item.getTaskStartTime()) && item.getTaskStartDateMillis() != 0
                    && !TextUtils.isEmpty(item.getTaskEndTime()) && item.getTaskEndDateMillis() != 0) {

                String startDateTimeStr = TimeStrUtils.getTimeFormatStr(this.itemView.getContext(), item.getTaskStartDateMillis(), TimeStrUtils.TimeFormat.EEE_c_dd_MMM);
                startDateTimeStr += " - " + TimeStrUtils.getTimeFormatStr(this.itemView.getContext(), TimeUtils.getTimeMillisFromString(item.getTaskStartTime()), timeFormat);
                taskListView.setTaskStartDayTimeText(startDateTimeStr);

                String endDateTimeStr = TimeStrUtils.getTimeFormatStr(this.itemView.getContext(), item.getTaskEndDateMillis(), TimeStrUtils.TimeFormat.EEE_c_dd_MMM);
                endDateTimeStr += " - " +TimeStrUtils.getTimeFormatStr(this.itemView.getContext(), TimeUtils.getTimeMillisFromString(item.getTaskEndTime()), timeFormat);
                taskListView.setTaskEndDayTimeText(endDateTimeStr);

            } else if (!TextUtils.isEmpty(item.getTaskStartTime()) && !TextUtils.isEmpty(item.getTaskEndTime())){
                // Reached when both time strings exist but at least one date is zero, so only the
                // formatted times are shown, without a day.
                taskListView.setTaskStartDayTimeText(TimeStrUtils.getTimeFormatStr(this.itemView.getContext(), TimeUtils.getTimeMillisFromString(item.getTaskStartTime()), timeFormat));
                taskListView.setTaskEndDayTimeText(TimeStrUtils.getTimeFormatStr(this.itemView.getContext(), TimeUtils.getTimeMillisFromString(item.getTaskEndTime()), timeFormat));

            }
            else {
                // If either time string is empty, both sides show the placeholder, even when the
                // other side has a time.
                taskListView.setTaskStartDayTimeText("---");
                taskListView.setTaskEndDayTimeText("---");
            }

            // Only in-progress tasks, for a manager or an employee, get colours computed from
            // their start and end dates; every other view type shows the start and end in green.
            if (item.getTaskViewType() == PublicEnums.TaskViewType.MANAGER_IN_PROGRESS_TASK
                    || item.getTaskViewType() == PublicEnums.TaskViewType.EMPLOYEE_IN_PROGRESS_TASK) {
                taskListView.setTaskStartEndDatesColors(item.getTaskStartDateMillis(), item.getTaskEndDateMillis());
            } else {
                taskListView.setGreenStartEndTimesColors();
            }

            // Shows the info icon only when the entry has a note.
            taskListView.setTaskListInfoImageViewVisible(item.hasNote());

            taskListView.setTaskListCompletedStatusTV(item.getTaskCompletedStatus());

            // Sets the recurring flag first, then passes each of the seven days its label and
            // whether that day is selected.
            taskListView.setHasRecurringDays(item.isHasRecurringDays());

            taskListView.setDay1RecurringTextAppearance(Util.getEmptyOrWithValueString(item.getDay1RecurringText()), item.isDay1IsSelected());
            taskListView.setDay2RecurringTextAppearance(Util.getEmptyOrWithValueString(item.getDay2RecurringText()), item.isDay2IsSelected());
            taskListView.setDay3RecurringTextAppearance(Util.getEmptyOrWithValueString(item.getDay3RecurringText()), item.isDay3IsSelected());
            taskListView.setDay4RecurringTextAppearance(Util.getEmptyOrWithValueString(item.getDay4RecurringText()), item.isDay4IsSelected());
            taskListView.setDay5RecurringTextAppearance(Util.getEmptyOrWithValueString(item.getDay5RecurringText()), item.isDay5IsSelected());
            taskListView.setDay6RecurringTextAppearance(Util.getEmptyOrWithValueString(item.getDay6RecurringText()), item.isDay6IsSelected());
            taskListView.setDay7RecurringTextAppearance(Util.getEmptyOrWithValueString(item.getDay7RecurringText()), item.isDay7IsSelected());
        }

    }

    public class TaskListCategoryViewHolder extends TaskListBaseViewHolder {
        private TextView categoryTV;

        private TaskListCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            categoryTV = itemView.findViewById(R.id.categoryTV);
        }

        public void bindData(TaskListEntry item, int position) {
            // For category entries getData must hold a String. Any other type makes the cast throw
            // ClassCastException, while a null passes the cast and goes on to
            // getEmptyOrWithValueString.
            categoryTV.setText(Util.getEmptyOrWithValueString((String) item.getData()));
        }
    }

    private class TaskListBaseViewHolder extends BaseRecyclerViewHolder {
        public TaskListBaseViewHolder(@NonNull View itemView) {
            // As a non-static inner class it can pass the adapter's mRecyclerViewListener to
            // BaseRecyclerViewHolder, so both card and category rows share the same click
            // handling.
            super(itemView, mRecyclerViewListener);
        }
    }
}
