/*
 * Collects a task name and a task type, then hands both to an OnAddNewTaskViewListener when the
 * add button is pressed. Typing updates taskName through the text watcher, tapping a type entry in
 * the recycler updates taskTypeSelected through the adapter, and both paths end in
 * checkAndSetSaveButtonState, which attaches the click handler to addBtn only while the name is
 * non-empty and the adapter reports a selected type. After a report the field is cleared, the
 * keyboard closed and the type selection reset.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.TaskListViews;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList.TaskAddNewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews.MaxHeightRecyclerView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskAddNewEntry;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class AddNewTaskView extends FrameLayout implements View.OnClickListener {

    public interface OnAddNewTaskViewListener
    {
        public abstract void onNewTaskAdded(String taskName, PublicEnums.TaskChecklistType taskType);
    }

    private OnAddNewTaskViewListener listener;

    /**
     * Mirrors the edit text's content; it starts empty, so the button is inactive until the user
     * types.
     */
    private String taskName = "";
    /**
     * Defaults to CHECKBOX, but the button also needs a selected adapter entry, so this default
     * alone never activates it.
     */
    private PublicEnums.TaskChecklistType taskTypeSelected = PublicEnums.TaskChecklistType.CHECKBOX;

    private TextInputLayout taskNameTIL;
    private TextInputEditText taskNameEt;
    private Button addBtn;
    private MaxHeightRecyclerView tasksRecyclerView;

    private TaskAddNewAdapter taskAddNewAdapter;

    public AddNewTaskView(@NonNull Context context) {
        super(context);
        init();
    }

    public AddNewTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddNewTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // ******************************************************************************** Init Methods

    private void init() {
        // Inflate the layout
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_new_task_view, null);
        addView(layout);

        // Find the views
        taskNameTIL = layout.findViewById(R.id.taskNameTIL);
        taskNameEt = layout.findViewById(R.id.taskNameEt);
        tasksRecyclerView = layout.findViewById(R.id.tasksRecyclerView);
        addBtn = layout.findViewById(R.id.addBtn);

        // Set params
        taskNameEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // With DONE as the IME action, the keyboard's action key reports IME_ACTION_DONE, which
        // textEditorActionListener handles by hiding the keyboard.
        taskNameEt.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Set listener
        taskNameEt.addTextChangedListener(textWatcher);
        // These listener fields are assigned by field initializers, which run before the
        // constructor body calls init, so none of them is null here.
        taskNameEt.setOnEditorActionListener(textEditorActionListener);
        taskNameEt.setOnTouchListener(textTouchListener);

        // Init adapter
        List<TaskAddNewEntry> taskAddNewEntries = TaskAddNewAdapter.getData();
        // The entries fetched above also set the grid's span count, so with a vertical layout
        // every entry sits in its own column of a single row; three entries, for example, give
        // three columns.
        taskAddNewAdapter = new TaskAddNewAdapter(getContext(), taskAddNewItemClickListener);

        // Init recyclerView
        tasksRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(taskAddNewEntries.size(), LinearLayoutManager.VERTICAL));
        // Once the adapter is refreshed, the button check runs with an empty name, so addBtn
        // starts grey and without a click listener.
        tasksRecyclerView.setAdapter(taskAddNewAdapter);

        // Refresh adapter with entries
        taskAddNewAdapter.refresh(taskAddNewEntries);

        // Check save btn state
        checkAndSetSaveButtonState();
    }

    // ********************************************************************************** Listeners

    public void setListener(OnAddNewTaskViewListener listener) {
        this.listener = listener;
    }

    // ******************************************************************************** Text Listener

    private TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes the DONE action after the keyboard is hidden; any other
            // action returns false and gets the editor's default handling.
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                // Close keyboard and clear focus
                closeKeyboardAndClearFocus(v);
                return true;
            }
            return false;
        }
    };

    private View.OnTouchListener textTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the field has focus, the parent is told not to intercept touches so drags
            // reach the field; a scroll action hands interception back to the parent and is
            // consumed. Returning false otherwise lets the field keep its normal touch handling.
            if(taskNameEt.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, including the setText("") in clearTaskNameEditText; an empty
            // text sets the not-empty error on the TextInputLayout.
            String text = s.toString();
            setTaskName(text);
            taskNameTIL.setError(TextUtils.isEmpty(text) ? getContext().getString(R.string.task_desc_not_empty) : null);
            checkAndSetSaveButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private IRecyclerViewClickListener taskAddNewItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {

            if(taskAddNewAdapter != null && taskAddNewAdapter.getItems() != null) {

                // Only TASK_TYPE entries react; other entry types fall through the switch
                // unchanged. A tap toggles the entry, and if it ends selected every type is
                // unselected and this one reselected, so at most one type stays selected. If it
                // ends unselected, taskTypeSelected keeps its last value and only the button check
                // reflects the change.
                TaskAddNewEntry taskAddNewEntry = taskAddNewAdapter.getItems().get(position);
                switch (taskAddNewEntry.getTaskAddNewType()) {
                    case TASK_TYPE:
                        taskAddNewEntry.setSelected(!taskAddNewEntry.isSelected());

                        if(taskAddNewEntry.isSelected()) {
                            taskAddNewAdapter.unSelectAllTaskTypes();
                            taskAddNewEntry.setSelected(true);

                            // Remember the selected task type
                            setTaskTypeSelected(taskAddNewEntry.getTaskType());
                        }

                        taskAddNewAdapter.notifyItemChanged(position);
                        checkAndSetSaveButtonState();
                        break;
                }


            }

        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    // ******************************************************************************* Public Methods

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskTypeSelected(PublicEnums.TaskChecklistType taskTypeSelected) {
        this.taskTypeSelected = taskTypeSelected;
    }

    // ********************************************************************************** OnClick

    @Override
    public void onClick(View v) {
        // The listener is called before clearing because clearTaskNameEditText resets taskName to
        // an empty string; the reverse order would report an empty name.
        if(v.getId() == addBtn.getId()) {

            // Let the listener know
            if(listener != null)
                listener.onNewTaskAdded(taskName, taskTypeSelected);

            // Clear focus and close keyboard
            closeKeyboardAndClearFocus(taskNameEt);

            // Clear edit text
            clearTaskNameEditText();
        }
    }

    // ******************************************************************************* Set Save Btn

    private void checkAndSetSaveButtonState() {
        // Check state
        if(!TextUtils.isEmpty(taskName) && taskAddNewAdapter.isATaskTypeSelected()) {
            // Attaching or removing the click listener is what makes the button act; the color
            // only signals the state, since the button is never disabled through setEnabled.
            addBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.green_light));
            addBtn.setOnClickListener(this);
        }
        else {
            addBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_light3));
            addBtn.setOnClickListener(null);
        }
    }

    // ***************************************************************************** Clear Edit Texts

    public void clearTaskNameEditText() {
        // Clear edittext text
        taskNameEt.setText("");
        // Clear task description variable
        setTaskName("");
        // The setText("") above already fired the text watcher, which emptied taskName, set the
        // not-empty error and made the button inactive; this line removes that error so a cleared
        // field shows none.
        taskNameTIL.setError(null);

        // Uncheck all adapter items
        taskAddNewAdapter.unSelectAllTaskTypes();
    }



    // ******************************************************************************** Close Keyboard

    public void closeKeyboardAndClearFocus() {
        closeKeyboardAndClearFocus(taskNameEt);
    }

    /**
     * Focus is always cleared on taskNameEt, whatever view is passed, while the window token used
     * to hide the keyboard comes from the passed view.
     */
    private void closeKeyboardAndClearFocus(TextView editText) {
        // Clear focus
        taskNameEt.clearFocus();

        // Close the keyboard
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
