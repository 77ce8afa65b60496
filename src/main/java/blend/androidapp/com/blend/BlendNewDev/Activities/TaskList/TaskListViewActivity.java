/*
 * Shows one task's checklist as a scrollable list and lets the user work through it, depending on
 * who is viewing and what state the task is in. The task id, a manager flag and a view type arrive
 * as intent extras. The view type sets the toolbar description and Edit action, which buttons
 * show, and whether tapping a row does anything. Row taps and note edits are sent as PATCH
 * requests through TaskViewModel, each observed as LiveData that drives the loading dialog,
 * repaints rows and reloads entries from the local database. Editing opens the create/edit screen
 * through a result launcher, and its result either reloads the list or closes this screen.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.TaskList;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList.TaskViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskChecklistItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskNote;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskCreateEditEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.TaskViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.List;

import net.obdanor.template.database.EntityTask;

/**
 * Acts as its own click listener for the two bottom buttons and as the adapter's listener for
 * checkbox and note callbacks; row taps go through the separate taskViewItemClickListener field.
 */
public class TaskListViewActivity extends BaseActivity implements View.OnClickListener, TaskViewAdapter.OnTaskViewAdapterListener
{
    private final static String TAG = "TaskListViewActivity";

    /**
     * Returned from getActivityLayoutStyle. onCreate looks views up right after super.onCreate
     * with no setContentView of its own, so this layout must already be in place by then.
     */
    private static final int Activity_Layout = R.layout.activity_task_list_view;

    /**
     * These keys are the public contract for callers building the launch intent; the stored string
     * values end in _KEY while the constant names do not.
     */
    public static final String EXTRA_KEY_TASK_VIEW_TYPE_ID = "EXTRA_KEY_TASK_VIEW_TYPE_ID_KEY";
    public static final String EXTRA_KEY_TASK_ID = "EXTRA_KEY_TASK_ID_KEY";
    public static final String EXTRA_KEY_IS_MANAGER = "EXTRA_KEY_IS_MANAGER_KEY";

    // Member variables (passed across activities)
    private PublicEnums.TaskViewType taskViewType = PublicEnums.TaskViewType.NONE;
    /**
     * -1 means no task id was passed; it is still sent to the view model as is.
     */
    private Long taskId = -1L;
    /**
     * Read only by checkIfAllTasksAreCompleted; the toolbar and buttons are driven by taskViewType
     * instead.
     */
    private boolean isManager = false;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView mRecyclerView;
    private Button mUpdateMarkAsCompleteBtn;
    private Button mDeleteBtn;

    // Models
    private TaskViewModel mTaskViewModel;

    // Recyclerview adapter
    private TaskViewAdapter taskViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Extras are read before any view setup because initToolbar, setButtonStates, the adapter
        // and the first load all depend on these three values.
        taskId = getIntent().getLongExtra(EXTRA_KEY_TASK_ID, -1L);
        isManager = getIntent().getBooleanExtra(EXTRA_KEY_IS_MANAGER, false);
        // The view type travels as its int id; a missing extra falls back to NONE's id, so fromId
        // yields NONE and the screen shows no buttons, no description and ignores row taps.
        taskViewType = PublicEnums.TaskViewType.fromId(getIntent().getIntExtra(EXTRA_KEY_TASK_VIEW_TYPE_ID, PublicEnums.TaskViewType.NONE.getId()));

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mUpdateMarkAsCompleteBtn = findViewById(R.id.updateMarkAsCompleteBtn);
        mDeleteBtn = findViewById(R.id.deleteBtn);

        // Scoped to this activity, so the same TaskViewModel instance is returned after a
        // configuration change.
        mTaskViewModel = new ViewModelProvider(TaskListViewActivity.this).get(TaskViewModel.class);

        // taskViewItemClickListener is a field initializer, so it already exists when this
        // constructor call runs; the adapter also gets the view type so it can draw rows for the
        // current mode.
        taskViewAdapter = new TaskViewAdapter(TaskListViewActivity.this, taskViewItemClickListener, TaskListViewActivity.this, taskViewType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(TaskListViewActivity.this));
        mRecyclerView.setAdapter(taskViewAdapter);

        mUpdateMarkAsCompleteBtn.setOnClickListener(TaskListViewActivity.this);
        mDeleteBtn.setOnClickListener(TaskListViewActivity.this);

        // Toolbar and button setup come after the views are found and after taskViewType is known;
        // calling them earlier would dereference null views.
        initToolbar();

        setButtonStates();

        // Database requests
        dbGetTaskViewEntries(taskViewType, taskId, true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * The description starts empty with green_light colour, which is what NONE and any unlisted
     * view type keep.
     */
    private void initToolbar(){
        String toolbarDescText = "";
        String toolbarRight = "";
        int toolbarDescriptionColorId = ContextCompat.getColor(this, R.color.green_light);

        switch (taskViewType){
            // No break here on purpose: MANAGER_IN_PROGRESS_TASK sets the Edit text and then
            // continues into the employee case to share its description and yellow colour, so only
            // this view type shows an Edit action.
            case MANAGER_IN_PROGRESS_TASK:
                toolbarRight = getString(R.string.edit_lc);
            case EMPLOYEE_IN_PROGRESS_TASK:
                toolbarDescText = getString(R.string.task_in_progress);
                toolbarDescriptionColorId = ContextCompat.getColor(TaskListViewActivity.this, R.color.yellow1);
                break;

            case MANAGER_COMPLETED_TASK:
            case EMPLOYEE_COMPLETED_TASK:
                toolbarDescText = getString(R.string.task_list_tab_completed);
                toolbarDescriptionColorId = ContextCompat.getColor(TaskListViewActivity.this, R.color.green_light);
                break;

            case EMPLOYEE_UPCOMING_TASK:
                toolbarDescText = getString(R.string.task_list_tab_upcoming);
                toolbarDescriptionColorId = ContextCompat.getColor(TaskListViewActivity.this, R.color.white);
                break;
            default:
                break;
        }

        // BaseActivity receives the custom view's inner toolbar before the title, texts and
        // colours are applied to it.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.task).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(toolbarRight);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(TaskListViewActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(TaskListViewActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc(toolbarDescText);
        toolbarBackTitleTextView.setToolbarDescTextColor(toolbarDescriptionColorId);
        toolbarBackTitleTextView.setWidthForRightContainer(50);

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener()
        {
            @Override
            public void onBackClick()
            {
                onBackPressed();
            }

            @Override
            public void onRightTextClick()
            {
                // Only an in-progress task viewed by a manager can be edited; for every other type
                // the right text is empty and taps on it are ignored.
                if(taskViewType == PublicEnums.TaskViewType.MANAGER_IN_PROGRESS_TASK){
                    onToolbarEditClick();
                }
            }
        });
    }

    /**
     * The result comes back to editTaskActivityResultLauncher, which decides whether to reload or
     * close.
     */
    private void onToolbarEditClick(){
        NavigatorHelper.navigateToTaskListCreateEditActivity(editTaskActivityResultLauncher, TaskListViewActivity.this,
                PublicEnums.TaskCreateEditViewType.UPDATE_TASK, -1L, taskId);
    }

    /**
     * The tag stores a TaskViewDoneButtonType id that onClick reads back to decide what the button
     * does, so the tag must be set for every case that makes the button visible.
     */
    private void setButtonStates(){
        switch (taskViewType){
            case MANAGER_IN_PROGRESS_TASK:
                mUpdateMarkAsCompleteBtn.setText(getString(R.string.mark_as_complete));
                mUpdateMarkAsCompleteBtn.setTag(PublicEnums.TaskViewDoneButtonType.MARK_AS_COMPLETED.getId());
                mDeleteBtn.setText(getString(R.string.delete));

                mUpdateMarkAsCompleteBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.VISIBLE);
                break;

            case EMPLOYEE_IN_PROGRESS_TASK:
                mUpdateMarkAsCompleteBtn.setText(getString(R.string.update));
                mUpdateMarkAsCompleteBtn.setTag(PublicEnums.TaskViewDoneButtonType.UPDATE.getId());
                mDeleteBtn.setText("");

                mUpdateMarkAsCompleteBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.GONE);
                break;

            // Text and tag are still set even though the button is hidden, so the button's state
            // stays consistent for a completed manager task.
            case MANAGER_COMPLETED_TASK:
                mUpdateMarkAsCompleteBtn.setText(getString(R.string.mark_as_complete));
                mUpdateMarkAsCompleteBtn.setTag(PublicEnums.TaskViewDoneButtonType.MARK_AS_COMPLETED.getId());
                mDeleteBtn.setText(getString(R.string.delete));

                mUpdateMarkAsCompleteBtn.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.VISIBLE);
                break;

            // EMPLOYEE_UPCOMING_TASK and NONE get no action buttons, which matches the click
            // listener treating them as read-only.
            default:
                mUpdateMarkAsCompleteBtn.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    public void onClick(View v)
    {
        // Buttons are told apart by view id since both share this listener.
        if(v.getId() == mUpdateMarkAsCompleteBtn.getId()){
            // setTag stored a boxed int id, so the Integer cast recovers it and fromId maps it
            // back to the button type.
            PublicEnums.TaskViewDoneButtonType type = PublicEnums.TaskViewDoneButtonType.fromId((Integer) mUpdateMarkAsCompleteBtn.getTag());
            switch(type){
                case MARK_AS_COMPLETED:
                    // Displays dialog to mark as complete
                    Blend2BDialog.showPopup(TaskListViewActivity.this, Blend2BDialog.Type.TASK_MARK_AS_COMPLETE, new Blend2BDialog.Blend2BDialogOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int buttonType) {
                        }
                    });
                    break;

                case UPDATE:
                    break;
            }
        }else if(v.getId() == mDeleteBtn.getId()){
        }
    }

    /**
     * Re-derives the main button after a checklist change. Managers always get Mark as complete.
     * For employees it depends on the adapter: for example, with 3 items of which 2 are checked it
     * is Update with the UPDATE tag, and checking the third switches it to Mark as complete with
     * MARK_AS_COMPLETED. Visibility is not touched here; it stays as setButtonStates left it.
     */
    private void checkIfAllTasksAreCompleted(){
        boolean isAllTaskCompleted = taskViewAdapter.isAllTasksCompleted();

        if(isManager) {
            mUpdateMarkAsCompleteBtn.setText(getString(R.string.mark_as_complete));
            mUpdateMarkAsCompleteBtn.setTag(PublicEnums.TaskViewDoneButtonType.MARK_AS_COMPLETED.getId());
        } else {
            // Checks if updating of tasks are done
            mUpdateMarkAsCompleteBtn.setText(getString(isAllTaskCompleted ? R.string.mark_as_complete: R.string.update));
            PublicEnums.TaskViewDoneButtonType type = isAllTaskCompleted ? PublicEnums.TaskViewDoneButtonType.MARK_AS_COMPLETED : PublicEnums.TaskViewDoneButtonType.UPDATE;
            mUpdateMarkAsCompleteBtn.setTag(type.getId());
        }
    }

    /**
     * Called for checkbox taps from the row click listener and from the adapter. The entry is
     * marked COMPLETED locally before the request so the row can be repainted at once. The request
     * sends the editable value, passed through Util.getEmptyOrWithValueString, together with true.
     */
    @Override
    public void onTaskCompleted(TaskViewEntry taskViewEntry, int recyclerViewItemPosition)
    {
        Long taskCheckListItemId = taskViewEntry.getTaskCheckListItemId();
        taskViewEntry.setTaskTypeStatus(TaskCreateEditEntry.TaskTypeStatus.COMPLETED_TASK);
        BlendReqTaskChecklistItem reqB = new BlendReqTaskChecklistItem(Util.getEmptyOrWithValueString(taskViewEntry.getTaskEditableValue()), null, true);
        apiPatchUpdateTaskChecklistItem(taskCheckListItemId, reqB, recyclerViewItemPosition);
    }

    /**
     * Notes belong to the whole task, so the request uses this screen's taskId and not a checklist
     * item id.
     */
    @Override
    public void onTaskNoteDoneClicked(TaskViewEntry taskViewEntry, int recyclerViewItemPosition)
    {
        String taskNote = Util.getEmptyOrWithValueString(taskViewEntry.getTaskNote());
        BlendReqTaskNote blendReqTaskNote = new BlendReqTaskNote(taskNote);

        apiPatchUpdateTaskNote(taskId, blendReqTaskNote, recyclerViewItemPosition);
    }

    /**
     * Undoes a completion: the local status goes back to IN_PROGRESS_TASK and the request sends an
     * empty value with false.
     */
    private void onTaskInCompleted(TaskViewEntry taskViewEntry, int recyclerViewItemPosition)
    {
        Long taskCheckListItemId = taskViewEntry.getTaskCheckListItemId();
        taskViewEntry.setTaskTypeStatus(TaskCreateEditEntry.TaskTypeStatus.IN_PROGRESS_TASK);
        BlendReqTaskChecklistItem reqB = new BlendReqTaskChecklistItem("", null, false);
        apiPatchUpdateTaskChecklistItem(taskCheckListItemId, reqB, recyclerViewItemPosition);
    }

    /**
     * Maps row taps to actions from three values on the entry: its view type, its status and its
     * task type. Only TASK_TYPE rows react; any other view type, and any task type other than
     * INPUT_FIELD or CHECKBOX, matches no case and does nothing.
     */
    private final IRecyclerViewClickListener taskViewItemClickListener = new IRecyclerViewClickListener()
    {
        @Override
        public void onClick(View view, int position)
        {
            // Completed and upcoming tasks are read-only, so taps are dropped before any entry
            // lookup.
            if (taskViewType == PublicEnums.TaskViewType.EMPLOYEE_COMPLETED_TASK
            || taskViewType == PublicEnums.TaskViewType.MANAGER_COMPLETED_TASK
            || taskViewType == PublicEnums.TaskViewType.EMPLOYEE_UPCOMING_TASK)
            {
                return;
            }

            if (taskViewAdapter == null || taskViewAdapter.getItems() == null)
            {
                return;
            }

            // The position comes from the RecyclerView, so it indexes the adapter's current item
            // list.
            TaskViewEntry taskViewEntryClicked = taskViewAdapter.getItems().get(position);

            switch (taskViewEntryClicked.getTaskViewType())
            {
                case TASK_TYPE:
                    switch (taskViewEntryClicked.getTaskTypeStatus())
                    {
                        case IN_PROGRESS_TASK:
                            switch (taskViewEntryClicked.getTaskType())
                            {
                                case INPUT_FIELD:
                                    // This returns null when the row is not laid out on screen;
                                    // the instanceof check also rejects null, so such a tap does
                                    // nothing.
                                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                                    if (viewHolder instanceof TaskViewAdapter.TaskViewTypeViewHolder)
                                    {
                                        ((TaskViewAdapter.TaskViewTypeViewHolder)viewHolder).setEditableFocus();
                                    }
                                    break;

                                // A checkbox item is completed by a single tap with no extra
                                // input. An input field only gets focus, and is completed through
                                // the adapter's callbacks.
                                case CHECKBOX:
                                    onTaskCompleted(taskViewEntryClicked, position);

                                    break;
                            }
                            break;

                        // Tapping any completed item, whatever its task type, reverts it to in
                        // progress.
                        case COMPLETED_TASK:
                            onTaskInCompleted(taskViewEntryClicked, position);
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onLongClick(View view, int position)
        {

        }
    };

    /**
     * Registered as a field initializer, so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> editTaskActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>()
            {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    if(result.getResultCode() == Activity.RESULT_OK)
                    {
                        Intent data = result.getData();

                        if(data != null)
                        {
                            // A missing view type falls back to CREATE_TASK_TEMPLATE, which no
                            // case below handles, so such a result changes nothing.
                            int taskCreateEditViewTypeId = data.getIntExtra("EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID_KEY", PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE.getId());
                            long taskIdFromCreateEdit  = data.getLongExtra("EXTRA_TASK_ID_KEY", -1);

                            PublicEnums.TaskCreateEditViewType taskCreateEditViewType = PublicEnums.TaskCreateEditViewType.fromId(taskCreateEditViewTypeId);

                            switch (taskCreateEditViewType)
                            {
                                case UPDATE_TASK:
                                    //region UPDATE_TASK
                                    if(taskIdFromCreateEdit != -1){
                                        // Reloads using the id the edit screen returned and keeps
                                        // the current scroll position.
                                        dbGetTaskViewEntries(taskViewType, taskIdFromCreateEdit, false);
                                    } else {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                    //endregion
                                    break;
                            }
                        }
                    }
                }
            });

    //region Observers
    /*
     |--------------------------------------------------------------------------------------------------
     | Observers
     |--------------------------------------------------------------------------------------------------
     */

    //region getTaskViewType
    private void dbGetTaskViewEntries(final PublicEnums.TaskViewType taskViewType,
                                      final Long taskId,
                                      final boolean scrollToTop)
    {
        // Each call gets a fresh LiveData from the view model and attaches a new observer tied to
        // this activity's lifecycle. Only DATABASE-sourced emissions are handled here.
        final LiveData<Resource<BlendResponse>> observable = mTaskViewModel.dbGetTaskViewEntries(taskViewType, taskId);
        observable.observe(TaskListViewActivity.this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> resource)
            {
                if(resource != null)
                {
                    switch (resource.dataSource)
                    {
                        case DATABASE:
                            switch (resource.status)
                            {
                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();

                                    if(resource.data != null)
                                    {
                                        if(resource.data.getResults() != null)
                                        {
                                            // Results are typed loosely on BlendResponse, so this
                                            // unchecked cast relies on the database load returning
                                            // a list of TaskViewEntry.
                                            List<TaskViewEntry> taskViewEntries = (List<TaskViewEntry>) resource.data.getResults();

                                            taskViewAdapter.refresh(taskViewEntries);

                                            if(scrollToTop){
                                                // Posting defers the scroll until after the
                                                // refreshed items have been laid out, so position 0
                                                // exists when it runs.
                                                mRecyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mRecyclerView.scrollToPosition(0);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    break;

                                // An error only closes the loading dialog; the adapter keeps
                                // whatever items it already had.
                                case ERROR:
                                    hideBlendDialog();
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }
    //endregion

    //region apiPatchUpdateTaskChecklistItem
    private void apiPatchUpdateTaskChecklistItem(final Long taskChecklistItemId,
                                                 final BlendReqTaskChecklistItem blendReqTaskChecklistItem,
                                                 final int recyclerViewItemPosition)
    {
        // Only NETWORK-sourced emissions are handled; the loading dialog opens on LOADING and
        // closes on SUCCESS or ERROR.
        final LiveData<Resource<BlendResponse>> observable = mTaskViewModel.apiPatchUpdateTaskChecklistItem(taskChecklistItemId, blendReqTaskChecklistItem);
        observable.observe(TaskListViewActivity.this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> resource)
            {
                if(resource != null)
                {
                    switch (resource.dataSource)
                    {
                        case NETWORK:
                            switch (resource.status)
                            {
                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();
                                    if(resource.data != null)
                                    {
                                        if(resource.data.getResults() != null)
                                        {
                                            EntityTask entityTask = (EntityTask) resource.data.getResults();

                                            // Order matters here. The row is repainted with its
                                            // locally changed status, then the main button is
                                            // re-evaluated from the adapter's current items, and
                                            // only then is a database reload started, which
                                            // replaces the list when it arrives.
                                            taskViewAdapter.notifyItemChanged(recyclerViewItemPosition);

                                            checkIfAllTasksAreCompleted();

                                            // Reload the entries from the database
                                            dbGetTaskViewEntries(taskViewType, taskId, false);
                                        }
                                    }
                                    break;

                                case ERROR:
                                    hideBlendDialog();
                                    // Reload the entries from the database so the locally changed status is discarded
                                    dbGetTaskViewEntries(taskViewType, taskId, false);
                                    // Check for errors
                                    Throwable e = null;
                                    if(resource.data != null)
                                    {
                                        if(resource.data.getResults() != null)
                                        {
                                            // On failure the results field carries the Throwable.
                                            // If it is absent, e stays null and is still passed to
                                            // RetrofitHelper.
                                            e = (Throwable) resource.data.getResults();
                                        }
                                    }

                                    RetrofitHelper.checkForRetrofitError(TaskListViewActivity.this, e, new OnRetrofitErrorListener()
                                    {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError)
                                        {
                                            // Whatever error type RetrofitHelper reports, only its
                                            // message is shown, as a toast.
                                            WidgetUtils.showToast(TaskListViewActivity.this, errorMessage);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }
    //endregion

    //region apiPatchUpdateTaskNote
    private void apiPatchUpdateTaskNote(final Long taskId,
                                        final BlendReqTaskNote blendReqTaskNote,
                                        final int recyclerViewItemPosition)
    {
        // Unlike checklist updates, a note update does not reload from the database afterwards.
        // Success only repaints the row and leaves the main button as it was.
        final LiveData<Resource<BlendResponse>> observable = mTaskViewModel.apiPatchUpdateTaskNote(taskId, blendReqTaskNote);
        observable.observe(TaskListViewActivity.this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> resource)
            {
                if(resource != null)
                {
                    switch (resource.dataSource)
                    {
                        case NETWORK:
                            switch (resource.status)
                            {
                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();
                                    if(resource.data != null)
                                    {
                                        if(resource.data.getResults() != null)
                                        {
                                            EntityTask entityTask = (EntityTask) resource.data.getResults();
                                            taskViewAdapter.notifyItemChanged(recyclerViewItemPosition);
                                        }
                                    }
                                    break;

                                // On error the edited note text stays in the entry as typed, since
                                // nothing reloads it; only a toast reports the failure.
                                case ERROR:
                                    hideBlendDialog();
                                    // Check for errors
                                    Throwable e = null;
                                    if(resource.data != null)
                                    {
                                        if(resource.data.getResults() != null)
                                        {
                                            // As with checklist updates, the error Throwable is
                                            // taken from the results field and may be null when
                                            // none was attached.
                                            e = (Throwable) resource.data.getResults();
                                        }
                                    }

                                    RetrofitHelper.checkForRetrofitError(TaskListViewActivity.this, e, new OnRetrofitErrorListener()
                                    {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError)
                                        {
                                            WidgetUtils.showToast(TaskListViewActivity.this, errorMessage);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }
    //endregion
    //endregion
}
