/*
 * Renders one task's view screen as a list of rows: a read-only name, an assigned-to grid, a
 * section title, one row per task, and a note field, each chosen by its entry's TaskViewType id.
 * All holders read and write the shared mItems list, and text watchers copy typed values into the
 * entry at the holder's binding position. Pressing Done in a task input field or in the note hands
 * that entry to OnTaskViewAdapterListener. The constructor's mTaskViewType decides whether the
 * note is editable, and isAllTasksCompleted scans the task rows of the same list.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList;

import static android.content.Context.INPUT_METHOD_SERVICE;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskCreateEditEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskViewEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class TaskViewAdapter extends BaseRecyclerViewAdapter {
    /**
     * Defaults to NONE but is replaced in the constructor. The note holder's bindData compares it
     * to decide whether the note can be edited.
     */
    private PublicEnums.TaskViewType mTaskViewType = PublicEnums.TaskViewType.NONE;
    /**
     * May be null. Both call sites check for null first, so the Done events are then dropped.
     */
    private OnTaskViewAdapterListener mListener;
    /**
     * Empty until refresh, so getItemCount is 0 and isAllTasksCompleted returns true before any
     * data arrives.
     */
    private List<TaskViewEntry> mItems = new ArrayList<>();


    /**
     * Class Constructor
     *
     * @param mContext          the Current Instance of Context
     * @param recyclerViewClick the {@link IRecyclerViewClickListener} listener for handling item click of {@link RecyclerView}
     * @param listener          the {@link OnTaskViewAdapterListener} notified about completed tasks and notes
     * @param mTaskViewType     the kind of task view, deciding whether the note can be edited
     */
    public TaskViewAdapter(Context mContext, IRecyclerViewClickListener recyclerViewClick, OnTaskViewAdapterListener listener, PublicEnums.TaskViewType mTaskViewType) {
        super(mContext, recyclerViewClick);
        this.mListener = listener;
        this.mTaskViewType = mTaskViewType;
    }

    /**
     * Used to refresh {@link TaskViewAdapter} with the get TaskViewEntry objects.
     *
     * @param items the {@link List} of {@link TaskViewEntry} objects.
     */
    public void refresh(List<TaskViewEntry> items) {
        // Keeps the caller's list itself, and must be non-null. Edits made through the text
        // watchers land in these same entry objects, which is how the caller sees typed values.
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Used to get refreshed items inside the {@link TaskViewAdapter}.
     *
     * @return the {@link List} of {@link TaskViewEntry} objects.
     */
    public List<TaskViewEntry> getItems() {
        return this.mItems;
    }

    @Override
    public int getHeaderLayout(int childposition) {
        return mItems.get(childposition).getLayoutID();
    }

    @Override
    public boolean isHeader(int childposition) {
        // Only the assign-to row counts as a header here; every other row answers false.
        if (mItems.get(childposition).getLayoutID() == R.layout.list_item_task_list_view_assign_to) {
            return true;
        } else {
            return false;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the id from getItemViewType, mapped back to the entry's TaskViewType.
        TaskViewEntry.TaskViewType taskViewType = TaskViewEntry.TaskViewType.fromId(viewType);

        // Each of the five types gets its own layout and holder. An id without a case leaves the
        // switch and falls back to the assign-to row below.
        switch (taskViewType) {
            case TASK_NAME: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_list_view_name, parent, false);
                return new TaskViewNameViewHolder(view);
            }
            case TASK_ASSIGN_TO: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_list_view_assign_to, parent, false);
                return new TaskViewAssignToViewHolder(view);
            }
            case TASK_TYPES_TITLE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_list_view_task_title, parent, false);
                return new TaskViewTypesTitleViewHolder(view);
            }
            case TASK_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_list_view_task, parent, false);
                return new TaskViewTypeViewHolder(view);
            }
            case TASK_NOTE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_list_view_note, parent, false);
                return new TaskViewNoteViewHolder(view);
            }
        }

        //By default, we can return TaskViewAssignToViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_list_view_assign_to, parent, false);
        return new TaskViewAssignToViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskViewEntry mainEntry = mItems.get(position);

        // Every holder class extends TaskViewBaseViewHolder directly and none extends another, so
        // at most one branch matches and the order of the checks does not matter.
        if (holder instanceof TaskViewNameViewHolder) {
            TaskViewNameViewHolder nameViewHolder = (TaskViewNameViewHolder) holder;
            nameViewHolder.bindData(mainEntry, position);
        } else if (holder instanceof TaskViewAssignToViewHolder) {
            TaskViewAssignToViewHolder assignToViewHolder = (TaskViewAssignToViewHolder) holder;
            assignToViewHolder.bindData(mainEntry, position);
        } else if (holder instanceof TaskViewTypesTitleViewHolder) {
            TaskViewTypesTitleViewHolder titleViewHolder = (TaskViewTypesTitleViewHolder) holder;
            titleViewHolder.bindData(mainEntry, position);
        } else if (holder instanceof TaskViewNoteViewHolder) {
            TaskViewNoteViewHolder noteViewHolder = (TaskViewNoteViewHolder) holder;
            noteViewHolder.bindData(mainEntry, position);
        } else if (holder instanceof TaskViewTypeViewHolder) {
            TaskViewTypeViewHolder typeViewHolder = (TaskViewTypeViewHolder) holder;
            typeViewHolder.bindData(mainEntry, position);
        }
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This id comes back to onCreateViewHolder as viewType, so getId and fromId must map to
        // each other.
        return mItems.get(position).getTaskViewType().getId();
    }


    /**
     * Non-static, so each holder reaches the adapter's mRecyclerViewListener, mItems, mListener
     * and notify methods.
     */
    private class TaskViewBaseViewHolder extends BaseRecyclerViewHolder {

        public TaskViewBaseViewHolder(@NonNull View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    public class TaskViewNameViewHolder extends TaskViewBaseViewHolder {
        private TextInputEditText taskViewNameEt;


        private TaskViewNameViewHolder(@NonNull View itemView) {
            super(itemView);

            taskViewNameEt = itemView.findViewById(R.id.taskViewNameEt);
            // Disabled once at creation, so the name is display-only in every bind.
            taskViewNameEt.setEnabled(false);
        }

        public void bindData(TaskViewEntry entry, int position) {
            taskViewNameEt.setText(Util.getEmptyOrWithValueString(entry.getTaskName()));
        }
    }

    public class TaskViewAssignToViewHolder extends TaskViewBaseViewHolder {
        private RecyclerView taskAssignToRecyclerView;
        private TaskCreateEditAdapter taskCreateEditAdapter;
        private StaggeredGridLayoutManager mStaggeredGridLayoutManager;


        private TaskViewAssignToViewHolder(@NonNull View itemView) {
            super(itemView);

            taskAssignToRecyclerView = itemView.findViewById(R.id.taskAssignToRecyclerView);
            // Field initializers run right after super(itemView), before this line, so
            // taskAssignToRVItemClickListener is already set when it is handed to the nested
            // adapter. The third argument is passed as null.
            taskCreateEditAdapter = new TaskCreateEditAdapter(itemView.getContext(), taskAssignToRVItemClickListener, null);
            // Five columns, filled vertically.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
            taskAssignToRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
            taskAssignToRecyclerView.setAdapter(taskCreateEditAdapter);
        }

        public void bindData(TaskViewEntry entry, int position) {
            // Each bind reuses the holder's nested adapter and only swaps in the entry's assign-to
            // list.
            taskCreateEditAdapter.refresh(entry.getTaskAssignToList());
        }

        private final IRecyclerViewClickListener taskAssignToRVItemClickListener = new IRecyclerViewClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                if (taskCreateEditAdapter != null && taskCreateEditAdapter.getItems() != null) {
                    // position indexes the nested adapter's list, not this adapter's mItems.
                    TaskCreateEditEntry<Object> assignToEntry = taskCreateEditAdapter.getItems().get(position);
                    switch (assignToEntry.getTaskCreateEditType()) {
                        case TASK_ADD_NEW:
                            break;
                    }
                }
            }

            @Override
            public void onLongClick(View itemView, int position) {
            }
        };
    }

    public class TaskViewTypesTitleViewHolder extends TaskViewBaseViewHolder {

        private TaskViewTypesTitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(TaskViewEntry entry, int position) {
        }
    }

    public class TaskViewTypeViewHolder extends TaskViewBaseViewHolder {
        private ImageView taskProgressIV;
        private TextView taskDescriptionTV;
        private TextView taskAssignedNameTV;

        private RelativeLayout editableRL;
        private TextInputLayout taskEditableTIL;
        private TextInputEditText taskEditableEt;


        private TaskViewTypeViewHolder(@NonNull View itemView) {
            super(itemView);

            taskProgressIV = itemView.findViewById(R.id.taskProgressIV);
            taskDescriptionTV = itemView.findViewById(R.id.taskDescriptionTV);
            taskAssignedNameTV = itemView.findViewById(R.id.taskAssignedNameTV);

            editableRL = itemView.findViewById(R.id.editableRL);
            taskEditableTIL = itemView.findViewById(R.id.taskEditableTIL);
            taskEditableEt = itemView.findViewById(R.id.taskEditableEt);

            // Attached once per holder rather than per bind, so a recycled holder never stacks
            // watchers. Both listener fields are set by their initializers before this constructor
            // body runs.
            taskEditableEt.addTextChangedListener(textWatcher);
            taskEditableEt.setOnEditorActionListener(textEditorActionListener);
        }

        public void bindData(TaskViewEntry entry, int position) {
            // setTaskType runs first, and its setText fires textWatcher, which writes that text
            // into the entry at getBindingAdapterPosition().
            setTaskType(entry);
            setTaskTypeStatus(entry);

            taskDescriptionTV.setText(Util.getEmptyOrWithValueString(entry.getTaskDescription()));
            taskAssignedNameTV.setText(Util.getEmptyOrWithValueString(entry.getTaskAssignedName()));
        }

        private void setTaskType(TaskViewEntry entry) {
            // The editable box shows only for INPUT_FIELD tasks. Completed ones show the stored
            // value read-only, and in-progress ones show and enable it only when
            // isShowEditableField is true. Every other status or task type hides it; for example,
            // an in-progress input task with isShowEditableField false is drawn with the box GONE.
            switch (entry.getTaskType()) {
                case INPUT_FIELD: {
                    switch (entry.getTaskTypeStatus()) {
                        case COMPLETED_TASK: {
                            editableRL.setVisibility(View.VISIBLE);
                            taskEditableEt.setText(Util.getEmptyOrWithValueString(entry.getTaskEditableValue()));
                            taskEditableEt.setEnabled(false);
                            break;
                        }
                        case IN_PROGRESS_TASK: {
                            editableRL.setVisibility(entry.isShowEditableField() ? View.VISIBLE : View.GONE);
                            taskEditableEt.setText(Util.getEmptyOrWithValueString(entry.getTaskEditableValue()));
                            taskEditableEt.setEnabled(entry.isShowEditableField());
                            break;
                        }
                        default:
                            editableRL.setVisibility(View.GONE);
                            break;
                    }
                    break;
                }
                case CHECKBOX:
                default:
                    editableRL.setVisibility(View.GONE);
                    break;
            }
        }

        private void setTaskTypeStatus(TaskViewEntry entry) {
            // A completed task gets the green tick and shows who it is assigned to. An in-progress
            // task, or one with any other status, gets the untick icon and hides the name.
            switch (entry.getTaskTypeStatus()) {
                case COMPLETED_TASK: {
                    taskProgressIV.setImageResource(R.drawable.ic_tick_rect_green_20dp);
                    taskAssignedNameTV.setVisibility(View.VISIBLE);
                    break;
                }
                case IN_PROGRESS_TASK:
                default: {
                    taskProgressIV.setImageResource(R.drawable.ic_untick_rect_dark_blue_20dp);
                    taskAssignedNameTV.setVisibility(View.GONE);
                    break;
                }
            }
        }

        private final TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the Done action is handled; returning false for any other action leaves it
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    taskEditableEt.clearFocus();

                    //Hide Keyboard
                    ((InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // A holder no longer bound to a row has no entry to read, so the event is
                    // consumed without a callback.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    TaskViewEntry entry = mItems.get(getBindingAdapterPosition());
                    // The value checked is the one textWatcher copied into the entry, not the
                    // field's text. An empty value shows a toast instead of reporting completion.
                    if (!TextUtils.isEmpty(entry.getTaskEditableValue())) {
                        if (mListener != null) {
                            mListener.onTaskCompleted(entry, getBindingAdapterPosition());
                        }
                    } else {
                        WidgetUtils.showToast(itemView.getContext(), itemView.getContext().getString(R.string.fill_the_edit_box));
                    }
                    return true;
                }
                return false;
            }
        };

        /**
         * Must be called while the holder is bound, since the entry is looked up by
         * getBindingAdapterPosition. It marks the entry editable and clears its value, then
         * reapplies setTaskType so an in-progress input task makes the box visible and enabled
         * before requestFocus. Finally, notifyItemChanged rebinds the row from the updated entry.
         */
        public void setEditableFocus() {
            TaskViewEntry entry = mItems.get(getBindingAdapterPosition());
            entry.setShowEditableField(true);
            entry.setTaskEditableValue("");
            setTaskType(entry);
            taskEditableEt.requestFocus();
            notifyItemChanged(getBindingAdapterPosition());
        }

        private final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String newValue = charSequence.toString();

                // Copies every edit into the bound entry, so the value survives recycling and is
                // what the Done handler and setTaskType read.
                TaskViewEntry entry = mItems.get(getBindingAdapterPosition());
                entry.setTaskEditableValue(newValue);

                /**
                 * After changing the text, any shown error is removed
                 */
                taskEditableEt.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    public class TaskViewNoteViewHolder extends TaskViewBaseViewHolder {
        private TextInputLayout taskNoteTIL;
        private TextInputEditText taskNoteEt;


        private TaskViewNoteViewHolder(@NonNull View itemView) {
            super(itemView);

            taskNoteTIL = itemView.findViewById(R.id.taskNoteTIL);
            taskNoteEt = itemView.findViewById(R.id.taskNoteEt);
            taskNoteEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Plain single-line text without suggestions, with Done as the keyboard action that
            // textEditorActionListener handles.
            taskNoteEt.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            taskNoteEt.addTextChangedListener(textWatcher);
            taskNoteEt.setOnEditorActionListener(textEditorActionListener);
        }

        public void bindData(TaskViewEntry entry, int position) {
            taskNoteEt.setText(Util.getEmptyOrWithValueString(entry.getTaskNote()));

            // The note is read-only for the two completed types and for EMPLOYEE_UPCOMING_TASK.
            // Any other type, including NONE, leaves it editable, and both branches set the state
            // so a recycled holder does not keep the old one.
            if (mTaskViewType == PublicEnums.TaskViewType.EMPLOYEE_COMPLETED_TASK
                    || mTaskViewType == PublicEnums.TaskViewType.MANAGER_COMPLETED_TASK
                    || mTaskViewType == PublicEnums.TaskViewType.EMPLOYEE_UPCOMING_TASK) {
                taskNoteEt.setEnabled(false);
            } else {
                taskNoteEt.setEnabled(true);
            }
        }


        private final TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    taskNoteEt.clearFocus();

                    //Hide Keyboard
                    ((InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    // Unlike the task field, the note is reported on Done even when it is empty.
                    TaskViewEntry entry = mItems.get(getBindingAdapterPosition());
                    if (mListener != null) {
                        mListener.onTaskNoteDoneClicked(entry, getBindingAdapterPosition());
                    }
                    return true;
                }
                return false;
            }
        };

        private final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String newValue = charSequence.toString();

                // Keeps the entry's note in step with the field, so onTaskNoteDoneClicked receives
                // the note as typed.
                TaskViewEntry entry = mItems.get(getBindingAdapterPosition());
                entry.setTaskNote(newValue);

                /**
                 * After changing the note, any shown error is removed
                 */
                taskNoteTIL.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

    }

    /**
     * Both callbacks are fired from the Done key with the entry and its binding position.
     * onTaskCompleted is sent only for a non-empty task input value, and onTaskNoteDoneClicked is
     * sent for the note whatever it holds.
     */
    public interface OnTaskViewAdapterListener {
        void onTaskCompleted(TaskViewEntry entry, int position);

        void onTaskNoteDoneClicked(TaskViewEntry entry, int position);
    }

    /**
     * method used to check if all tasks are completed or not.
     */
    public boolean isAllTasksCompleted() {
        // Only TASK_TYPE rows count, and the first one that is not COMPLETED_TASK returns false.
        // An empty list, or one with no task rows, returns true. For example, three task rows with
        // one IN_PROGRESS_TASK give false.
        for (TaskViewEntry taskViewEntry : mItems) {
            if (taskViewEntry.getTaskViewType() == TaskViewEntry.TaskViewType.TASK_TYPE) {
                if (taskViewEntry.getTaskTypeStatus() != TaskCreateEditEntry.TaskTypeStatus.COMPLETED_TASK) {
                    return false;
                }
            }
        }

        return true;
    }

}
