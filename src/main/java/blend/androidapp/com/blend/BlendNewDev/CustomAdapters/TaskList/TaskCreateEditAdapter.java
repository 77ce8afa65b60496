/*
 * Renders a task create/edit form as a RecyclerView whose rows are TaskCreateEditEntry objects,
 * one view holder class per TaskCreateEditType. getItemViewType turns each entry's type into an
 * int id, onCreateViewHolder maps the id back to a holder, and onBindViewHolder dispatches by
 * holder class. Holders are inner classes: they look up their entry in the shared mItems by
 * binding position, write user edits into it, and pass events to OnTaskCreateEditAdapterListener.
 * The host pushes picked values back through the update methods, and the role and employee rows
 * each hold a nested TaskCreateEditAdapter for their chips and avatars.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CardViewPickerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskCreateEditEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;

/**
 * Serves two roles: the top-level form adapter built by the host, and the nested adapter that the
 * role and employee rows create for their sub-items, always with a null form listener.
 */
public class TaskCreateEditAdapter extends BaseRecyclerViewAdapter {
    /**
     * refresh stores the caller's list by reference, so holder edits such as typed names, toggled
     * days or selected roles land in entries the caller also holds. The list must be non-null,
     * since getItemCount calls size() on it without a check.
     */
    private List<TaskCreateEditEntry> mItems = new ArrayList<>();

    /**
     * Null for the nested adapters built inside the role and employee rows, which is why every
     * callback site checks it before calling.
     */
    private OnTaskCreateEditAdapterListener mListener;

    /**
     * Callbacks to the screen that owns the form. Toggles such as the recurring switch and
     * notification switches are applied to the entry before the callback; picker taps (dates,
     * times, minutes) change nothing here and leave the host to call the matching update method
     * back.
     */
    public interface OnTaskCreateEditAdapterListener {
        void onTaskNameTextChanged(String taskNameStr);
        void onTaskStartDateClick();
        void onTaskEndDateClick();
        void onTaskStartTimeClick();
        void onTaskEndTimeClick();
        /**
         * Receives the DateType already written to the entry: Recurring when the switch is on,
         * Date when it is off.
         */
        void onTaskRecurringSwitchViewStateChanged(TaskCreateEditEntry.DateType dateType);
        void onTaskStartTimeNotificationSwitchViewStateChanged(boolean isChecked);
        void onTaskDeadlineNotificationSwitchViewStateChanged(boolean isChecked);
        /**
         * Receives the value currently stored on the minutes-before entry, so the host can
         * preselect it in its picker.
         */
        void onTaskMinutesBeforeClick(int minutesBefore);
        void onTaskSendNotificationToClick();
        /**
         * The position is the holder's binding adapter position; the host can pass the same entry
         * and position on to deleteChecklistItem for the delete variant.
         */
        void onTaskTypeClick(TaskCreateEditEntry taskCreateEditEntry, int position);
        void onTaskTypeDeleteClick(TaskCreateEditEntry taskCreateEditEntry, int position);
        void onTaskDeleteClick();
        void onTaskAddNewClick();

        void onTaskAssignToRolesHelpClick();
        void onTaskAssignToEmployeesAddClick();
    }

    /**
     * recyclerViewListener goes to the base adapter; each holder later hands the base's
     * mRecyclerViewListener to BaseRecyclerViewHolder, so generic clicks reach it, while listener
     * receives the form-specific callbacks.
     */
    public TaskCreateEditAdapter(Context mContext, IRecyclerViewClickListener recyclerViewListener, OnTaskCreateEditAdapterListener listener) {
        super(mContext, recyclerViewListener);
        this.mListener = listener;
    }

    /**
     * Replaces the whole list and rebinds every row; no diffing, so scroll-stable partial updates
     * must go through the targeted update methods instead.
     */
    public void refresh(List<TaskCreateEditEntry> entries) {
        mItems = entries;
        notifyDataSetChanged();
    }

    public List<TaskCreateEditEntry> getItems() {
        return mItems;
    }

    /**
     * Returns the entry's own layout id for the given position.
     */
    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    /**
     * True only for the checklist title row, identified by its layout id rather than by its
     * TaskCreateEditType.
     */
    @Override
    public boolean isHeader(int position) {
        return mItems.get(position).getLayoutID() == R.layout.list_item_task_create_edit_checklist_title;
    }

    /**
     * Removes by position only; the entry is checked for null but not compared with mItems at that
     * index, so the position must still be current. Index 0 is never removed. Example: position 5
     * removes mItems[5], and notifyItemRemoved lets later rows shift up without a full rebind.
     */
    public void deleteChecklistItem(TaskCreateEditEntry taskCreateEditEntry, int position) {
        if(taskCreateEditEntry != null) {
            if(position > 0) {
                mItems.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Inserts a new checklist item directly below the first TASK_CHECKLIST_TITLE row, so the
     * newest item appears at the top of the checklist. Example: title at index 6 means the new
     * entry goes to index 7 and earlier items at 7 and beyond move to 8 onward.
     */
    public void addNewChecklistItem(String text, PublicEnums.TaskChecklistType taskChecklistType, PublicEnums.TaskCreateEditViewType taskCreateEditViewType) {
        int taskChecklistTitleIndex = -1;
        if(mItems != null && mItems.size() > 0) {
            for (int a = 0; a < mItems.size(); a++) {
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(a);
                if (taskCreateEditEntry.getTaskCreateEditType() == TaskCreateEditEntry.TaskCreateEditType.TASK_CHECKLIST_TITLE) {
                    taskChecklistTitleIndex = a;
                    break;
                }
            }
        }

        // Excludes both the not-found value -1 and a title at index 0, so in either case nothing
        // is inserted.
        if(taskChecklistTitleIndex > 0) {
            TaskCreateEditEntry taskCreateEditEntry = new TaskCreateEditEntry("",
                    String.class, TaskCreateEditEntry.TaskCreateEditType.TASK_TYPE);
            // The entry carries the layout and holder class, while the view type comes from
            // TASK_TYPE, so both must agree with the TASK_TYPE branch of onCreateViewHolder.
            taskCreateEditEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_task_type, TaskTypeViewHolder.class);
            taskCreateEditEntry.setTaskType(taskChecklistType);
            taskCreateEditEntry.setTaskTypeDescription(Util.getEmptyOrWithValueString(text));
            // The view type is copied onto the item so later logic on the entry sees the same
            // create or update mode as the rest of the form.
            taskCreateEditEntry.setTaskCreateEditViewType(taskCreateEditViewType);
            mItems.add(taskChecklistTitleIndex + 1, taskCreateEditEntry);
            notifyItemInserted(taskChecklistTitleIndex + 1);
        }
    }

    /**
     * Stores the raw time string on the first TASK_DATE_AND_TIME entry and rebinds only that row;
     * formatting happens at bind time in setDateTimes. Does nothing if the list is empty or holds
     * no such entry. The other date and time update methods follow the same find-first pattern.
     */
    public void updateTaskStartTime(String timeString) {
        if(mItems != null && mItems.size() > 0) {
            for(int a = 0; a < mItems.size(); a++) {
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(a);
                if(taskCreateEditEntry.getTaskCreateEditType() == TaskCreateEditEntry.TaskCreateEditType.TASK_DATE_AND_TIME) {
                    taskCreateEditEntry.setTaskStartTime(timeString);
                    notifyItemChanged(a);
                    break;
                }
            }
        }
    }

    /**
     * The stored end time is later parsed through TimeUtils.getTimeMillisFromString at bind, so
     * the string must be in the form that parser expects.
     */
    public void updateTaskEndTime(String endEnd) {
        if(mItems != null && mItems.size() > 0) {
            for(int a = 0; a < mItems.size(); a++) {
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(a);
                if(taskCreateEditEntry.getTaskCreateEditType() == TaskCreateEditEntry.TaskCreateEditType.TASK_DATE_AND_TIME) {
                    taskCreateEditEntry.setTaskEndTime(endEnd);
                    notifyItemChanged(a);
                    break;
                }
            }
        }
    }

    /**
     * The stored start date is later parsed through CalendarUtils.getCalendarForStartDate at bind
     * and shown as dd_MMM.
     */
    public void updateTaskStartDate(String dateString) {
        if(mItems != null && mItems.size() > 0) {
            for(int a = 0; a < mItems.size(); a++) {
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(a);
                if(taskCreateEditEntry.getTaskCreateEditType() == TaskCreateEditEntry.TaskCreateEditType.TASK_DATE_AND_TIME) {
                    taskCreateEditEntry.setTaskStartDate(dateString);
                    notifyItemChanged(a);
                    break;
                }
            }
        }
    }

    /**
     * The end date uses the same getCalendarForStartDate parser as the start date when the row is
     * bound.
     */
    public void updateTaskEndDate(String endDate) {
        if(mItems != null && mItems.size() > 0) {
            for(int a = 0; a < mItems.size(); a++) {
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(a);
                if(taskCreateEditEntry.getTaskCreateEditType() == TaskCreateEditEntry.TaskCreateEditType.TASK_DATE_AND_TIME) {
                    taskCreateEditEntry.setTaskEndDate(endDate);
                    notifyItemChanged(a);
                    break;
                }
            }
        }
    }


    /**
     * Targets the TASK_MINUTES_BEFORE row; the holder shows the number with String.valueOf, so 15
     * is displayed as "15".
     */
    public void updateTaskMinutesBefore(int minutesBefore) {
        if(mItems != null && mItems.size() > 0) {
            for(int a = 0; a < mItems.size(); a++) {
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(a);
                if(taskCreateEditEntry.getTaskCreateEditType() == TaskCreateEditEntry.TaskCreateEditType.TASK_MINUTES_BEFORE) {
                    taskCreateEditEntry.setMinutesBefore(minutesBefore);
                    notifyItemChanged(a);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the avatar entries from scratch, one TASK_ASSIGN_TO_EMPLOYEES_RV_ITEM per user in
     * input order, and replaces the list on the first TASK_ASSIGN_TO_EMPLOYEES row. A null or
     * empty input yields an empty list, which clears the avatars. The row rebind then refreshes
     * its nested adapter with the new list.
     */
    public void updateAssignToEmployees(List<User> assignToEmployeeUsersList, PublicEnums.TaskCreateEditViewType taskCreateEditViewType) {
        List<TaskCreateEditEntry> assignToEmployeesList = new ArrayList<>();
        if(assignToEmployeeUsersList != null && assignToEmployeeUsersList.size() > 0) {
            for(User user : assignToEmployeeUsersList) {
                TaskCreateEditEntry taskAssignToEmployeesRVItem = new TaskCreateEditEntry("",
                        String.class, TaskCreateEditEntry.TaskCreateEditType.TASK_ASSIGN_TO_EMPLOYEES_RV_ITEM);
                taskAssignToEmployeesRVItem.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_assign_to_employees_rv_item, TaskAssignToEmployeesRVItemViewHolder.class);
                // The editing flag is true only for the two update view types and false for both
                // create types and any other value.
                taskAssignToEmployeesRVItem.setEditingTask(taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.UPDATE_TASK_TEMPLATE ||
                        taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.UPDATE_TASK
                );
                taskAssignToEmployeesRVItem.setTaskAssignToUser(user);
                taskAssignToEmployeesRVItem.setTaskCreateEditViewType(taskCreateEditViewType);
                assignToEmployeesList.add(taskAssignToEmployeesRVItem);
            }
        }

        // Replaces the list rather than merging, so earlier avatar entries, with any state set on
        // them, are discarded.
        if(mItems != null && mItems.size() > 0) {
            for (int a = 0; a < mItems.size(); a++) {
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(a);
                if (taskCreateEditEntry.getTaskCreateEditType() == TaskCreateEditEntry.TaskCreateEditType.TASK_ASSIGN_TO_EMPLOYEES) {
                    taskCreateEditEntry.setTaskAssignToEmployeesList(assignToEmployeesList);
                    notifyItemChanged(a);
                    break;
                }
            }
        }
    }

    /**
     * Reads back the ids of users on the first TASK_ASSIGN_TO_EMPLOYEES row's avatar list, in list
     * order. Entries without a user are skipped; with no such row or an empty list the result is
     * an empty list, never null. Example: avatars for users 3, 8 and 12 give [3, 8, 12].
     */
    public ArrayList<Long> getCurrentAssignEmployeeIds() {
        ArrayList<Long> assignedEmployeesIdList = new ArrayList<>();
        List<TaskCreateEditEntry> taskAssignToEmployeesList = null;
        if(mItems != null && mItems.size() > 0) {
            for (int a = 0; a < mItems.size(); a++) {
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(a);
                if (taskCreateEditEntry.getTaskCreateEditType() == TaskCreateEditEntry.TaskCreateEditType.TASK_ASSIGN_TO_EMPLOYEES) {
                    taskAssignToEmployeesList = taskCreateEditEntry.getTaskAssignToEmployeesList();
                    break;
                }
            }
        }

        if(taskAssignToEmployeesList != null && taskAssignToEmployeesList.size() > 0) {
            for(TaskCreateEditEntry taskCreateEditEntry : taskAssignToEmployeesList) {
                if(taskCreateEditEntry.getTaskAssignToUser() != null) {
                    assignedEmployeesIdList.add(taskCreateEditEntry.getTaskAssignToUser().getId());
                }
            }
        }
        return assignedEmployeesIdList;
    }

    /**
     * viewType is the id produced by getItemViewType and is turned back into a type with fromId.
     * Each holder inflates its own layout here; the layout id stored on the entry is not used for
     * inflation.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TaskCreateEditEntry.TaskCreateEditType taskCreateEditType = TaskCreateEditEntry.TaskCreateEditType.fromId(viewType);
        switch (taskCreateEditType) {
            case TASK_NAME:
                return new TaskNameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_name, parent, false));
            case TASK_ASSIGN_TO_ROLES:
                return new TaskAssignToRolesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_assign_to_roles, parent, false));
            case TASK_ASSIGN_TO_EMPLOYEES:
                return new TaskAssignToEmployeesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_assign_to_employees, parent, false));
            case TASK_DATE_AND_TIME:
                return new TaskDateTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_date_time, parent, false));
            case TASK_START_TIME_NOTIFICATION:
                return new TaskStartTimeNotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_start_time_notification, parent, false));
            case TASK_DEADLINE_NOTIFICATION:
                return new TaskDeadlineNotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_deadline_notification, parent, false));
            case TASK_MINUTES_BEFORE:
                return new TaskMinutesBeforeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_minutes_before, parent, false));
            case TASK_SEND_NOTIFICATION_TO:
                return new TaskSendNotificationToViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_send_notification_to, parent, false));
            case TASK_DELETE:
                return new TaskDeleteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_delete, parent, false));
            case TASK_CHECKLIST_TITLE:
                return new TaskCheckListTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_checklist_title, parent, false));
            case TASK_TYPE:
                return new TaskTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_task_type, parent, false));
            case TASK_ADD_NEW:
                return new TaskAddNewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_add_new, parent, false));

            // These two types are used by the entries that the role and employee rows hand to
            // their nested adapters: chips for roles and avatars for employees.
            case TASK_ASSIGN_TO_EMPLOYEES_RV_ITEM:
                return new TaskAssignToEmployeesRVItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_assign_to_employees_rv_item, parent, false));
            case TASK_ASSIGN_TO_ROLES_RV_ITEM:
                return new TaskAssignToRolesRVItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_assign_to_roles_rv_item, parent, false));
        }
        // Any type without a case falls back to the task name row.
        return new TaskNameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_create_edit_name, parent, false));
    }

    /**
     * Dispatches on the holder's class. The classes are unrelated siblings under
     * TaskCreateEditBaseViewHolder, so the order of the checks does not matter; a holder that
     * matches no branch is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskCreateEditEntry taskCreateEditEntry = mItems.get(position);
        if(holder instanceof TaskNameViewHolder) {
            ((TaskNameViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskAssignToRolesViewHolder) {
            ((TaskAssignToRolesViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskAssignToEmployeesViewHolder) {
            ((TaskAssignToEmployeesViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskDateTimeViewHolder) {
            ((TaskDateTimeViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskStartTimeNotificationViewHolder) {
            ((TaskStartTimeNotificationViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskDeadlineNotificationViewHolder) {
            ((TaskDeadlineNotificationViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskMinutesBeforeViewHolder) {
            ((TaskMinutesBeforeViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskSendNotificationToViewHolder) {
            ((TaskSendNotificationToViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskDeleteViewHolder) {
            ((TaskDeleteViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskCheckListTitleViewHolder) {
            ((TaskCheckListTitleViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskTypeViewHolder) {
            ((TaskTypeViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskAddNewViewHolder) {
            ((TaskAddNewViewHolder)holder).bindData(taskCreateEditEntry, position);

        } else if(holder instanceof TaskAssignToEmployeesRVItemViewHolder) {
            ((TaskAssignToEmployeesRVItemViewHolder)holder).bindData(taskCreateEditEntry, position);
        } else if(holder instanceof TaskAssignToRolesRVItemViewHolder) {
            ((TaskAssignToRolesRVItemViewHolder)holder).bindData(taskCreateEditEntry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Rows of the same TaskCreateEditType share one view type, so RecyclerView recycles holders
     * only between entries of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getTaskCreateEditType().getId();
    }

    /**
     * Common base that passes the adapter's click listener to BaseRecyclerViewHolder. Being an
     * inner class, every subclass reaches the enclosing adapter's mItems, mListener and notify
     * methods, which is how the holders write edits back into the list. Subclasses register
     * themselves as click listeners and forward unhandled views to super.onClick.
     */
    private class TaskCreateEditBaseViewHolder extends BaseRecyclerViewHolder {
        public TaskCreateEditBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    /**
     * Single text field for the task name; every keystroke is written into the entry and reported
     * to the host.
     */
    public class TaskNameViewHolder extends TaskCreateEditBaseViewHolder {
        private TextInputLayout taskNameTIL;
        private TextInputEditText taskNameEt;

        /**
         * Only the Done IME action closes the keyboard: focus is cleared and the soft input
         * hidden, and returning true consumes the action. Other actions return false so the
         * framework handles them as usual.
         */
        private final TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean closeKeyboard = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    closeKeyboard = true;
                }
                if (closeKeyboard) {
                    taskNameEt.clearFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        };

        /**
         * Attached once per holder in the constructor, so it fires for whichever entry the holder
         * is bound to at that moment.
         */
        private final TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String taskNameStr = s.toString();
                // The entry is looked up at event time by binding position, because the holder is
                // recycled across rows and a captured entry could be stale.
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
                taskCreateEditEntry.setTaskName(taskNameStr);
                if(mListener != null) {
                    mListener.onTaskNameTextChanged(taskNameStr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        private TaskNameViewHolder(View itemView) {
            super(itemView);

            taskNameTIL = itemView.findViewById(R.id.taskNameTIL);
            taskNameEt = itemView.findViewById(R.id.taskNameEt);

            // Because the watcher is already attached when bindData calls setText, binding also
            // fires onTextChanged, writing the same name back and notifying the host.
            taskNameEt.addTextChangedListener(textWatcher);
            taskNameEt.setOnEditorActionListener(textEditorActionListener);
        }

        /**
         * The text is replaced on every bind, so a recycled holder shows this entry's name rather
         * than the previous one.
         */
        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            taskNameEt.setText(Util.getEmptyOrWithValueString(taskCreateEditEntry.getTaskName()));
        }
    }

    /**
     * Shows the entry's roles as chips in a nested adapter laid out by a wrapping flexbox. Tapping
     * a chip toggles isRoleSelected on the shared role entry, so the selection survives rebinds of
     * this row.
     */
    public class TaskAssignToRolesViewHolder extends TaskCreateEditBaseViewHolder {
        private LinearLayout taskAssignToRolesTitleLL;
        private FlexboxLayoutManager flexboxLayoutManager;
        private RecyclerView taskAssignToRolesRecyclerView;
        private TaskCreateEditAdapter taskCreateEditAdapter;

        /**
         * Passed to the nested adapter as its recycler listener, so position indexes the nested
         * role list, not this adapter's mItems.
         */
        private final IRecyclerViewClickListener taskAssignToRolesRVItemClickListener = new IRecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(taskCreateEditAdapter != null) {
                    List<TaskCreateEditEntry> itemsList = taskCreateEditAdapter.getItems();
                    if(itemsList != null) {
                        TaskCreateEditEntry taskCreateEditEntry = itemsList.get(position);
                        switch (taskCreateEditEntry.getTaskCreateEditType()) {
                            case TASK_ASSIGN_TO_ROLES_RV_ITEM:
                                // Only role chips toggle, and only that chip is rebound in the
                                // nested adapter; the outer row is not notified.
                                taskCreateEditEntry.setRoleSelected(!taskCreateEditEntry.isRoleSelected());
                                taskCreateEditAdapter.notifyItemChanged(position);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        };

        private TaskAssignToRolesViewHolder(View itemView) {
            super(itemView);

            taskAssignToRolesRecyclerView = itemView.findViewById(R.id.taskAssignToRolesRecyclerView);
            taskAssignToRolesTitleLL = itemView.findViewById(R.id.taskAssignToRolesTitleLL);

            // The nested adapter gets a null form listener, so its holders never reach the host's
            // form callbacks. It is created once per holder and refilled on each bind.
            taskCreateEditAdapter = new TaskCreateEditAdapter(itemView.getContext(), taskAssignToRolesRVItemClickListener, null);
            flexboxLayoutManager = new FlexboxLayoutManager(itemView.getContext());
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            taskAssignToRolesRecyclerView.setLayoutManager(flexboxLayoutManager);
            taskAssignToRolesRecyclerView.setAdapter(taskCreateEditAdapter);

            // 10dp, converted to pixels, is given to the decoration as the top and right offset in
            // all three rects, so chips get the same spacing whatever the three rects are applied
            // to.
            int recyclerViewDividerSpacing = Util.dpsToPixels(itemView.getContext(), 10);
            taskAssignToRolesRecyclerView.addItemDecoration(new RecyclerViewOffsetsDecoration(
                    new Rect(0, recyclerViewDividerSpacing, recyclerViewDividerSpacing, 0),
                    new Rect(0, recyclerViewDividerSpacing, recyclerViewDividerSpacing, 0),
                    new Rect(0, recyclerViewDividerSpacing, recyclerViewDividerSpacing, 0)
            ));

            // The title strip opens role help through the host; chip taps go through the nested
            // listener instead.
            taskAssignToRolesTitleLL.setOnClickListener(this);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            // Passes the entry's list itself to the nested adapter, so chip toggles mutate the
            // same entries the form holds.
            taskCreateEditAdapter.refresh(taskCreateEditEntry.getTaskAssignToRolesList());
        }

        /**
         * Reads nothing from mItems, so unlike the other holders it needs no NO_POSITION guard.
         */
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if(viewId == taskAssignToRolesTitleLL.getId()) {
                if (mListener != null) {
                    mListener.onTaskAssignToRolesHelpClick();
                }
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Shows assigned employees as avatars in a nested adapter and exposes an add button. The host
     * can answer the add tap with updateAssignToEmployees, which replaces the avatar list and
     * rebinds this row.
     */
    public class TaskAssignToEmployeesViewHolder extends TaskCreateEditBaseViewHolder {
        private RecyclerView taskAssignToRecyclerView;
        private LinearLayout taskAssignToAddLL;
        private ImageView taskAssignToAddIV;
        private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
        private TaskCreateEditAdapter taskCreateEditAdapter;

        private final IRecyclerViewClickListener taskAssignToEmployeesRVItemClickListener = new IRecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(taskCreateEditAdapter != null) {
                    List<TaskCreateEditEntry> itemsList = taskCreateEditAdapter.getItems();
                    if(itemsList != null) {
                        TaskCreateEditEntry taskCreateEditEntry = itemsList.get(position);
                        switch (taskCreateEditEntry.getTaskCreateEditType()) {

                        }
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        };

        private TaskAssignToEmployeesViewHolder(View itemView) {
            super(itemView);

            taskAssignToRecyclerView = itemView.findViewById(R.id.taskAssignToRecyclerView);
            taskAssignToAddLL = itemView.findViewById(R.id.taskAssignToAddLL);
            taskAssignToAddIV = itemView.findViewById(R.id.taskAssignToAddIV);

            taskAssignToAddLL.setOnClickListener(this);

            taskCreateEditAdapter = new TaskCreateEditAdapter(itemView.getContext(), taskAssignToEmployeesRVItemClickListener, null);
            // Five avatars per row, wrapping vertically.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
            taskAssignToRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
            taskAssignToRecyclerView.setAdapter(taskCreateEditAdapter);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            taskCreateEditAdapter.refresh(taskCreateEditEntry.getTaskAssignToEmployeesList());
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // A holder whose row was removed or is not yet laid out reports NO_POSITION; returning
            // early avoids indexing mItems with it.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
            if(viewId == taskAssignToAddLL.getId()) {
                if (mListener != null) {
                    mListener.onTaskAssignToEmployeesAddClick();
                }
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * One row holds the recurring switch, seven weekday chips, and start/end date and time
     * pickers. Picker taps are passed to the host; the switch and the day chips change the entry
     * here and rebind the row so the layout follows the new state.
     */
    public class TaskDateTimeViewHolder extends TaskCreateEditBaseViewHolder {
        private SwitchIndicatorView recurringTaskSwitchView;
        private LinearLayout recurringDaysLL;
        private RelativeLayout recurringTaskListRL;
        private View separatorView1;

        private TextView startDateHeaderTitleTV;
        private TextView endDateHeaderTitleTV;

        private View separatorView2;

        private LinearLayout startDateLL;
        private LinearLayout endDateLL;
        private LinearLayout startTimeLL;
        private LinearLayout endTimeLL;

        private TextView startTimeTitleTV;
        private TextView endTimeTitleTV;

        private CardViewPickerView startDateValueMCV;
        private CardViewPickerView endDateValueMCV;
        private CardViewPickerView startTimeValueMCV;
        private CardViewPickerView endTimeValueMCV;

        private MaterialCardView day1RecurringMCV;
        private MaterialCardView day2RecurringMCV;
        private MaterialCardView day3RecurringMCV;
        private MaterialCardView day4RecurringMCV;
        private MaterialCardView day5RecurringMCV;
        private MaterialCardView day6RecurringMCV;
        private MaterialCardView day7RecurringMCV;

        private TextView day1RecurringTV;
        private TextView day2RecurringTV;
        private TextView day3RecurringTV;
        private TextView day4RecurringTV;
        private TextView day5RecurringTV;
        private TextView day6RecurringTV;
        private TextView day7RecurringTV;

        /**
         * Maps the switch state to DateType (on means Recurring, off means Date), rebinds the row
         * so setDateTitleAndRecurringTaskSwitchView can show or hide the date parts, then reports
         * the new type.
         */
        private final SwitchIndicatorView.OnSwitchIndicatorViewListener switchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
            @Override
            public void onSwitchStateChanged(boolean state) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
                taskCreateEditEntry.setDateType(state ? TaskCreateEditEntry.DateType.Recurring : TaskCreateEditEntry.DateType.Date);
                // The rebind is required; without it the date pickers and weekday chips would keep
                // the visibility of the old DateType.
                notifyItemChanged(getBindingAdapterPosition());
                if(mListener != null) {
                    mListener.onTaskRecurringSwitchViewStateChanged(taskCreateEditEntry.getDateType());
                }
            }
        };

        private TaskDateTimeViewHolder(View itemView) {
            super(itemView);

            recurringTaskSwitchView = itemView.findViewById(R.id.recurringTaskSwitchView);
            recurringDaysLL = itemView.findViewById(R.id.recurringDaysLL);
            recurringTaskListRL = itemView.findViewById(R.id.recurringTaskListRL);
            separatorView1 = itemView.findViewById(R.id.separatorView1);

            startDateHeaderTitleTV = itemView.findViewById(R.id.startDateHeaderTitleTV);
            endDateHeaderTitleTV = itemView.findViewById(R.id.endDateHeaderTitleTV);

            separatorView2 = itemView.findViewById(R.id.separatorView2);

            startDateLL = itemView.findViewById(R.id.startDateLL);
            endDateLL = itemView.findViewById(R.id.endDateLL);
            startTimeLL = itemView.findViewById(R.id.startTimeLL);
            endTimeLL = itemView.findViewById(R.id.endTimeLL);

            startTimeTitleTV = itemView.findViewById(R.id.startTimeTitleTV);
            endTimeTitleTV = itemView.findViewById(R.id.endTimeTitleTV);

            startDateValueMCV = itemView.findViewById(R.id.startDateValueMCV);
            endDateValueMCV = itemView.findViewById(R.id.endDateValueMCV);
            startTimeValueMCV = itemView.findViewById(R.id.startTimeValueMCV);
            endTimeValueMCV = itemView.findViewById(R.id.endTimeValueMCV);

            day1RecurringMCV = itemView.findViewById(R.id.day1RecurringMCV);
            day2RecurringMCV = itemView.findViewById(R.id.day2RecurringMCV);
            day3RecurringMCV = itemView.findViewById(R.id.day3RecurringMCV);
            day4RecurringMCV = itemView.findViewById(R.id.day4RecurringMCV);
            day5RecurringMCV = itemView.findViewById(R.id.day5RecurringMCV);
            day6RecurringMCV = itemView.findViewById(R.id.day6RecurringMCV);
            day7RecurringMCV = itemView.findViewById(R.id.day7RecurringMCV);

            day1RecurringTV = itemView.findViewById(R.id.day1RecurringTV);
            day2RecurringTV = itemView.findViewById(R.id.day2RecurringTV);
            day3RecurringTV = itemView.findViewById(R.id.day3RecurringTV);
            day4RecurringTV = itemView.findViewById(R.id.day4RecurringTV);
            day5RecurringTV = itemView.findViewById(R.id.day5RecurringTV);
            day6RecurringTV = itemView.findViewById(R.id.day6RecurringTV);
            day7RecurringTV = itemView.findViewById(R.id.day7RecurringTV);

            recurringTaskSwitchView.setSwitchBackgroundHeight(15);
            recurringTaskSwitchView.setListener(switchIndicatorViewListener);

            // This holder is the click listener for all eleven views registered here, four pickers
            // and seven day chips; onClick tells them apart by view id.
            startDateLL.setOnClickListener(this);
            endDateLL.setOnClickListener(this);
            startTimeLL.setOnClickListener(this);
            endTimeLL.setOnClickListener(this);

            day1RecurringMCV.setOnClickListener(this);
            day2RecurringMCV.setOnClickListener(this);
            day3RecurringMCV.setOnClickListener(this);
            day4RecurringMCV.setOnClickListener(this);
            day5RecurringMCV.setOnClickListener(this);
            day6RecurringMCV.setOnClickListener(this);
            day7RecurringMCV.setOnClickListener(this);
        }

        /**
         * Visibility and picker texts are set first, then each weekday chip gets its label and
         * selected state from the entry.
         */
        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            setDateTimes(taskCreateEditEntry);
            setDateTitleAndRecurringTaskSwitchView(taskCreateEditEntry);

            setDay1RecurringTextAppearance(Util.getEmptyOrWithValueString(taskCreateEditEntry.getDay1RecurringText()), taskCreateEditEntry.isDay1IsSelected());
            setDay2RecurringTextAppearance(Util.getEmptyOrWithValueString(taskCreateEditEntry.getDay2RecurringText()), taskCreateEditEntry.isDay2IsSelected());
            setDay3RecurringTextAppearance(Util.getEmptyOrWithValueString(taskCreateEditEntry.getDay3RecurringText()), taskCreateEditEntry.isDay3IsSelected());
            setDay4RecurringTextAppearance(Util.getEmptyOrWithValueString(taskCreateEditEntry.getDay4RecurringText()), taskCreateEditEntry.isDay4IsSelected());
            setDay5RecurringTextAppearance(Util.getEmptyOrWithValueString(taskCreateEditEntry.getDay5RecurringText()), taskCreateEditEntry.isDay5IsSelected());
            setDay6RecurringTextAppearance(Util.getEmptyOrWithValueString(taskCreateEditEntry.getDay6RecurringText()), taskCreateEditEntry.isDay6IsSelected());
            setDay7RecurringTextAppearance(Util.getEmptyOrWithValueString(taskCreateEditEntry.getDay7RecurringText()), taskCreateEditEntry.isDay7IsSelected());
        }

        /**
         * The recurring section is visible only for the two template view types. Times use the
         * 12-hour lowercase format unless the entry has the 24-hour flag. Each picker shows an
         * empty string when its stored value is empty, otherwise the parsed and formatted value.
         */
        private void setDateTimes(TaskCreateEditEntry taskCreateEditEntry) {
            PublicEnums.TaskCreateEditViewType taskCreateEditViewType = taskCreateEditEntry.getTaskCreateEditViewType();
            if(taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE || taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.UPDATE_TASK_TEMPLATE) {
                recurringTaskListRL.setVisibility(View.VISIBLE);
                separatorView1.setVisibility(View.VISIBLE);
            } else {
                recurringTaskListRL.setVisibility(View.GONE);
                separatorView1.setVisibility(View.GONE);
            }

            // Example: with has24HFormat false a time uses hh_mma_lower, with it true HH_mm.
            TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
            if(taskCreateEditEntry.isHas24HFormat()) {
                timeFormat = TimeStrUtils.TimeFormat.HH_mm;
            }

            // All four pickers are set to ENABLED on every bind, so no state from a previous
            // binding carries over.
            startDateValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.ENABLED);
            startTimeValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.ENABLED);
            endDateValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.ENABLED);
            endTimeValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.ENABLED);

            // Dates are formatted as dd_MMM from the calendar built from the stored string.
            startDateValueMCV.setPickerViewValueText(
                    !TextUtils.isEmpty(taskCreateEditEntry.getTaskStartDate()) ?
                            TimeStrUtils.getTimeFormatStr(itemView.getContext(), CalendarUtils.getCalendarForStartDate(taskCreateEditEntry.getTaskStartDate()).getTimeInMillis(), TimeStrUtils.TimeFormat.dd_MMM) : ""
            );

            startTimeValueMCV.setPickerViewValueText(
                    !TextUtils.isEmpty(taskCreateEditEntry.getTaskStartTime()) ?
                            TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(taskCreateEditEntry.getTaskStartTime())), timeFormat) : ""
            );

            endDateValueMCV.setPickerViewValueText(
                    !TextUtils.isEmpty(taskCreateEditEntry.getTaskEndDate()) ?
                            TimeStrUtils.getTimeFormatStr(itemView.getContext(), CalendarUtils.getCalendarForStartDate(taskCreateEditEntry.getTaskEndDate()).getTimeInMillis(), TimeStrUtils.TimeFormat.dd_MMM) : ""
            );

            endTimeValueMCV.setPickerViewValueText(
                    !TextUtils.isEmpty(taskCreateEditEntry.getTaskEndTime()) ?
                            TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(taskCreateEditEntry.getTaskEndTime())), timeFormat) : ""
            );
        }

        /**
         * Only DateType.Recurring turns the switch on; every other value leaves it off. Recurring
         * shows the weekday chips and hides the two date headers, date pickers and their
         * separator, and relabels the time titles as start and end time; otherwise both time
         * titles use the plain time label.
         */
        private void setDateTitleAndRecurringTaskSwitchView(TaskCreateEditEntry taskCreateEditEntry) {
            boolean isRecurringOn = false;
            switch (taskCreateEditEntry.getDateType()) {
                case Recurring:
                    isRecurringOn = true;
                    break;
            }

            recurringTaskSwitchView.setChecked(isRecurringOn, false);
            recurringDaysLL.setVisibility(isRecurringOn ? View.VISIBLE : View.GONE);

            startDateHeaderTitleTV.setVisibility(isRecurringOn ? View.GONE : View.VISIBLE);
            startDateLL.setVisibility(isRecurringOn ? View.GONE : View.VISIBLE);
            separatorView2.setVisibility(isRecurringOn ? View.GONE : View.VISIBLE);
            endDateHeaderTitleTV.setVisibility(isRecurringOn ? View.GONE : View.VISIBLE);
            endDateLL.setVisibility(isRecurringOn ? View.GONE : View.VISIBLE);

            startTimeTitleTV.setText(isRecurringOn ? itemView.getContext().getString(R.string.start_time) : itemView.getContext().getString(R.string.time_lower));
            endTimeTitleTV.setText(isRecurringOn ? itemView.getContext().getString(R.string.end_time) : itemView.getContext().getString(R.string.time_lower));
        }

        private void setDay1RecurringTextAppearance(String recurringText, boolean isSelected) {
            setDayRecurringTextAppearance(day1RecurringMCV, day1RecurringTV, recurringText, isSelected);
        }

        private void setDay2RecurringTextAppearance(String recurringText, boolean isSelected) {
            setDayRecurringTextAppearance(day2RecurringMCV, day2RecurringTV, recurringText, isSelected);
        }

        private void setDay3RecurringTextAppearance(String recurringText, boolean isSelected) {
            setDayRecurringTextAppearance(day3RecurringMCV, day3RecurringTV, recurringText, isSelected);
        }

        private void setDay4RecurringTextAppearance(String recurringText, boolean isSelected) {
            setDayRecurringTextAppearance(day4RecurringMCV, day4RecurringTV, recurringText, isSelected);
        }

        private void setDay5RecurringTextAppearance(String recurringText, boolean isSelected) {
            setDayRecurringTextAppearance(day5RecurringMCV, day5RecurringTV, recurringText, isSelected);
        }

        private void setDay6RecurringTextAppearance(String recurringText, boolean isSelected) {
            setDayRecurringTextAppearance(day6RecurringMCV, day6RecurringTV, recurringText, isSelected);
        }

        private void setDay7RecurringTextAppearance(String recurringText, boolean isSelected) {
            setDayRecurringTextAppearance(day7RecurringMCV, day7RecurringTV, recurringText, isSelected);
        }

        /**
         * Shared by the seven day wrappers. The card's checked state and the label's selected
         * state both follow isSelected, so state-based styling of card and text stays in step.
         */
        private void setDayRecurringTextAppearance(MaterialCardView materialCardView, TextView recurringTextView, String recurringText, boolean isSelected) {
            recurringTextView.setText(Util.getEmptyOrWithValueString(recurringText));
            materialCardView.setChecked(isSelected);
            recurringTextView.setSelected(isSelected);
        }

        /**
         * Day chips toggle their own flag and rebind the whole row; picker taps only notify the
         * host, which is expected to call the matching update method with the chosen value.
         */
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
            if(viewId == startDateLL.getId()) {
                if (mListener != null) {
                    mListener.onTaskStartDateClick();
                }
            } else if(viewId == endDateLL.getId()) {
                if (mListener != null) {
                    mListener.onTaskEndDateClick();
                }
            } else if(viewId == startTimeLL.getId()) {
                if (mListener != null) {
                    mListener.onTaskStartTimeClick();
                }
            } else if(viewId == endTimeLL.getId()) {
                if (mListener != null) {
                    mListener.onTaskEndTimeClick();
                }
            } else if(viewId == day1RecurringMCV.getId()) {
                // Flips the stored flag, and the rebind redraws the chip from it; clicking twice
                // returns the day to its original state.
                taskCreateEditEntry.setDay1IsSelected(!taskCreateEditEntry.isDay1IsSelected());
                notifyItemChanged(getBindingAdapterPosition());
            } else if(viewId == day2RecurringMCV.getId()) {
                taskCreateEditEntry.setDay2IsSelected(!taskCreateEditEntry.isDay2IsSelected());
                notifyItemChanged(getBindingAdapterPosition());
            } else if(viewId == day3RecurringMCV.getId()) {
                taskCreateEditEntry.setDay3IsSelected(!taskCreateEditEntry.isDay3IsSelected());
                notifyItemChanged(getBindingAdapterPosition());
            } else if(viewId == day4RecurringMCV.getId()) {
                taskCreateEditEntry.setDay4IsSelected(!taskCreateEditEntry.isDay4IsSelected());
                notifyItemChanged(getBindingAdapterPosition());
            } else if(viewId == day5RecurringMCV.getId()) {
                taskCreateEditEntry.setDay5IsSelected(!taskCreateEditEntry.isDay5IsSelected());
                notifyItemChanged(getBindingAdapterPosition());
            } else if(viewId == day6RecurringMCV.getId()) {
                taskCreateEditEntry.setDay6IsSelected(!taskCreateEditEntry.isDay6IsSelected());
                notifyItemChanged(getBindingAdapterPosition());
            } else if(viewId == day7RecurringMCV.getId()) {
                taskCreateEditEntry.setDay7IsSelected(!taskCreateEditEntry.isDay7IsSelected());
                notifyItemChanged(getBindingAdapterPosition());
            } else {
                // Views not handled above fall through to the base holder's click handling.
                super.onClick(v);
            }
        }
    }

    /**
     * A single switch for the start-time notification: flipping it stores the flag on the entry,
     * rebinds the row, and reports the new state.
     */
    public class TaskStartTimeNotificationViewHolder extends TaskCreateEditBaseViewHolder {
        private SwitchIndicatorView taskStartTimeNotificationSwitchView;

        private final SwitchIndicatorView.OnSwitchIndicatorViewListener switchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
            @Override
            public void onSwitchStateChanged(boolean state) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
                taskCreateEditEntry.setHasStartTimeNotification(state);
                notifyItemChanged(getBindingAdapterPosition());
                if(mListener != null) {
                    mListener.onTaskStartTimeNotificationSwitchViewStateChanged(state);
                }
            }
        };

        private TaskStartTimeNotificationViewHolder(View itemView) {
            super(itemView);

            taskStartTimeNotificationSwitchView = itemView.findViewById(R.id.taskStartTimeNotificationSwitchView);
            taskStartTimeNotificationSwitchView.setSwitchBackgroundHeight(15);
            taskStartTimeNotificationSwitchView.setListener(switchIndicatorViewListener);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            // Binding sets the switch from the stored flag so a recycled holder does not keep the
            // previous row's state.
            taskStartTimeNotificationSwitchView.setChecked(taskCreateEditEntry.isHasStartTimeNotification(), false);
        }
    }

    /**
     * Same pattern as the start-time notification row, storing the deadline notification flag
     * instead.
     */
    public class TaskDeadlineNotificationViewHolder extends TaskCreateEditBaseViewHolder {
        private SwitchIndicatorView taskDeadlineNotificationSwitchView;

        private final SwitchIndicatorView.OnSwitchIndicatorViewListener switchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
            @Override
            public void onSwitchStateChanged(boolean state) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
                taskCreateEditEntry.setHasDeadlineNotification(state);
                notifyItemChanged(getBindingAdapterPosition());
                if(mListener != null) {
                    mListener.onTaskDeadlineNotificationSwitchViewStateChanged(state);
                }
            }
        };

        private TaskDeadlineNotificationViewHolder(View itemView) {
            super(itemView);

            taskDeadlineNotificationSwitchView = itemView.findViewById(R.id.taskDeadlineNotificationSwitchView);
            taskDeadlineNotificationSwitchView.setSwitchBackgroundHeight(15);
            taskDeadlineNotificationSwitchView.setListener(switchIndicatorViewListener);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            taskDeadlineNotificationSwitchView.setChecked(taskCreateEditEntry.isHasDeadlineNotification(), false);
        }
    }

    /**
     * Shows the stored minutes-before value; tapping anywhere in the container asks the host to
     * choose a new one, which arrives through updateTaskMinutesBefore.
     */
    public class TaskMinutesBeforeViewHolder extends TaskCreateEditBaseViewHolder {
        private RelativeLayout taskMinutesBeforeContainerRL;
        private CardViewPickerView taskMinutesBeforeValueMCV;

        private TaskMinutesBeforeViewHolder(View itemView) {
            super(itemView);

            taskMinutesBeforeContainerRL = itemView.findViewById(R.id.taskMinutesBeforeContainerRL);
            taskMinutesBeforeValueMCV = itemView.findViewById(R.id.taskMinutesBeforeValueMCV);

            taskMinutesBeforeContainerRL.setOnClickListener(this);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            // The picker is re-enabled on every bind before its text is set.
            taskMinutesBeforeValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.ENABLED);
            taskMinutesBeforeValueMCV.setPickerViewValueText(String.valueOf(taskCreateEditEntry.getMinutesBefore()));
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
            if(viewId == taskMinutesBeforeContainerRL.getId()) {
                if (mListener != null) {
                    mListener.onTaskMinutesBeforeClick(taskCreateEditEntry.getMinutesBefore());
                }
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Two-state choice between all assigned employees and those working that day, toggled in place
     * on each tap.
     */
    public class TaskSendNotificationToViewHolder extends TaskCreateEditBaseViewHolder {
        private RelativeLayout taskSendNotificationToContainerRL;
        private TextView taskSendNotificationToDescTV;

        private TaskSendNotificationToViewHolder(View itemView) {
            super(itemView);
            taskSendNotificationToContainerRL = itemView.findViewById(R.id.taskSendNotificationToContainerRL);
            taskSendNotificationToDescTV = itemView.findViewById(R.id.taskSendNotificationToDescTV);
            taskSendNotificationToContainerRL.setOnClickListener(this);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            // Only ALL_EMPLOYEES and SCHEDULED_EMPLOYEES set a text; any other value leaves the
            // label as it was.
            PublicEnums.TaskTemplateNotificationType taskTemplateNotificationType = taskCreateEditEntry.getTaskTemplateNotificationType();
            switch (taskTemplateNotificationType) {
                case ALL_EMPLOYEES:
                    taskSendNotificationToDescTV.setText(itemView.getContext().getString(R.string.all_assigned_employees));
                    break;
                case SCHEDULED_EMPLOYEES:
                    taskSendNotificationToDescTV.setText(itemView.getContext().getString(R.string.assigned_employees_working_on_day));
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
            // Flips between the two values, rebinds so the label updates, then notifies the host,
            // which gets no argument and must read the new value from the entry.
            if(viewId == taskSendNotificationToContainerRL.getId()) {
                PublicEnums.TaskTemplateNotificationType taskTemplateNotificationType = taskCreateEditEntry.getTaskTemplateNotificationType();
                switch (taskTemplateNotificationType) {
                    case ALL_EMPLOYEES:
                        taskCreateEditEntry.setTaskTemplateNotificationType(PublicEnums.TaskTemplateNotificationType.SCHEDULED_EMPLOYEES);
                        break;
                    case SCHEDULED_EMPLOYEES:
                        taskCreateEditEntry.setTaskTemplateNotificationType(PublicEnums.TaskTemplateNotificationType.ALL_EMPLOYEES);
                        break;
                }
                notifyItemChanged(getBindingAdapterPosition());
                if(mListener != null) {
                    mListener.onTaskSendNotificationToClick();
                }
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * A lone delete button that asks the host to delete the task; the adapter itself removes
     * nothing.
     */
    public class TaskDeleteViewHolder extends TaskCreateEditBaseViewHolder {
        private Button deleteBtn;

        private TaskDeleteViewHolder(View itemView) {
            super(itemView);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            deleteBtn.setOnClickListener(this);
        }

        /**
         * Nothing to bind: the button has no per-entry state.
         */
        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {

        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
            if(viewId == deleteBtn.getId()) {
                if(mListener != null) {
                    mListener.onTaskDeleteClick();
                }
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Static checklist header; its layout id is what isHeader checks, and addNewChecklistItem
     * inserts new items just below it.
     */
    public class TaskCheckListTitleViewHolder extends TaskCreateEditBaseViewHolder {
        private TaskCheckListTitleViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {

        }
    }

    /**
     * One checklist item: an icon for its type, its description, and a delete control. Both taps
     * go to the host with the entry and its current position.
     */
    public class TaskTypeViewHolder extends TaskCreateEditBaseViewHolder {
        private LinearLayout taskTypeLL;
        private ImageView taskTypeIV;
        private TextView taskTypeTitleTV;
        private LinearLayout taskTypeDeleteLL;

        private TaskTypeViewHolder(View itemView) {
            super(itemView);

            taskTypeLL = itemView.findViewById(R.id.taskTypeLL);
            taskTypeIV = itemView.findViewById(R.id.taskTypeIV);
            taskTypeTitleTV = itemView.findViewById(R.id.taskTypeTitleTV);
            taskTypeDeleteLL = itemView.findViewById(R.id.taskTypeDeleteLL);

            taskTypeLL.setOnClickListener(this);
            taskTypeDeleteLL.setOnClickListener(this);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            taskTypeTitleTV.setText(Util.getEmptyOrWithValueString(taskCreateEditEntry.getTaskTypeDescription()));
            setTaskTypeImageView(taskCreateEditEntry);
        }

        /**
         * INPUT_FIELD and UPLOAD_IMAGE have their own icons; every other checklist type shows the
         * checkbox icon.
         */
        private void setTaskTypeImageView(TaskCreateEditEntry taskCreateEditEntry) {
            switch (taskCreateEditEntry.getTaskType()) {
                case INPUT_FIELD:
                    taskTypeIV.setImageResource(R.drawable.ic_task_type_editable);
                    break;
                case UPLOAD_IMAGE:
                    taskTypeIV.setImageResource(R.drawable.ic_task_type_photo);
                    break;
                default:
                    taskTypeIV.setImageResource(R.drawable.ic_task_type_checkbox);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            TaskCreateEditEntry taskCreateEditEntry = mItems.get(getBindingAdapterPosition());
            if(viewId == taskTypeLL.getId()) {
                if(mListener != null) {
                    // The position is read at click time, so it matches the row's current index
                    // even after earlier inserts or removals.
                    mListener.onTaskTypeClick(taskCreateEditEntry, getBindingAdapterPosition());
                }
            } else if(viewId == taskTypeDeleteLL.getId()) {
                if(mListener != null) {
                    mListener.onTaskTypeDeleteClick(taskCreateEditEntry, getBindingAdapterPosition());
                }
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Layout-only row; it binds nothing and registers no click listener of its own.
     */
    public class TaskAddNewViewHolder extends TaskCreateEditBaseViewHolder {
        private TaskAddNewViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {

        }
    }

    /**
     * One avatar inside the employee row's nested grid. Sizes, margins and fonts are set once in
     * the constructor, and each bind sets only the user.
     */
    public class TaskAssignToEmployeesRVItemViewHolder extends TaskCreateEditBaseViewHolder {
        private ProfileView profileView;

        private TaskAssignToEmployeesRVItemViewHolder(View itemView) {
            super(itemView);

            profileView = itemView.findViewById(R.id.profileView);

            profileView.setWidthAndHeightForImageFrame(52, 52);
            profileView.setWidthAndHeightForImage(48, 48);
            profileView.setUserInitialsMargins(0, 0, 0, 0);
            profileView.setUserInitialsTextSize(12);
            profileView.setUserDisplayNameTextSize(9);
            profileView.setUserDisplayNameTypeface(FontUtils.FontStyle.MontserratExtraBold);
            profileView.setUserDisplayNameTextAllCaps(false);
            profileView.setUserDisplayNameVisibility(View.VISIBLE);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            // The entry's user is passed both for the profile image and for the display name shown
            // under it.
            profileView.setChatProfile(taskCreateEditEntry.getTaskAssignToUser(), false, "");
            profileView.setUserDisplayName(taskCreateEditEntry.getTaskAssignToUser());
        }
    }

    /**
     * One role chip inside the roles row's nested flexbox. The card click is passed to the base
     * holder, which reaches the roles row's listener that toggles the selection.
     */
    public class TaskAssignToRolesRVItemViewHolder extends TaskCreateEditBaseViewHolder {
        private TextView roleNameTV;
        private MaterialCardView roleNameMCV;

        private TaskAssignToRolesRVItemViewHolder(View itemView) {
            super(itemView);

            roleNameTV = itemView.findViewById(R.id.roleNameTV);
            roleNameMCV = itemView.findViewById(R.id.roleNameMCV);

            roleNameMCV.setOnClickListener(this);
        }

        public void bindData(TaskCreateEditEntry taskCreateEditEntry, int position) {
            roleNameTV.setText(Util.getEmptyOrWithValueString(taskCreateEditEntry.getRoleName()));
            // The card's checked state and the label's selected state both follow isRoleSelected,
            // so the chip's look matches the stored selection.
            roleNameMCV.setChecked(taskCreateEditEntry.isRoleSelected());
            roleNameTV.setSelected(taskCreateEditEntry.isRoleSelected());
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Both branches call super.onClick, so every click on this holder is handled the same
            // way.
            if(viewId == roleNameMCV.getId()) {
                super.onClick(v);
            } else {
                super.onClick(v);
            }
        }
    }

}
