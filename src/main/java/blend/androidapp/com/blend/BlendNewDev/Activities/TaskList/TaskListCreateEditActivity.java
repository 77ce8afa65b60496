/*
 * Form screen for creating or editing a task template, or editing an in-progress task; the mode
 * and ids come from the launching intent. On start it asks TaskViewModel for the form's rows and
 * shows them in a RecyclerView through TaskCreateEditAdapter. It copies the loaded start and end
 * times and dates into four Calendar fields, which seed the time and date pickers. Results from
 * the pickers, the checklist sheet, the number picker and the assign-to-employees screen are
 * written back into the adapter. The toolbar button passes the adapter's rows to the view model,
 * and LiveData observers turn its answers into a create, update or patch request or a validation
 * toast. Each successful request, including a delete, ends the activity with RESULT_OK and an
 * intent holding the mode id and an id.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.TaskList;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.StringUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList.TaskCreateEditAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BlendDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomSheetViews.AddNewTaskSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.TaskListViews.AddNewTaskView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentNumberPicker;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentTimePicker;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTask;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskCreateEditEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.TaskViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.EntityTask;
import net.obdanor.template.database.EntityTaskTemplate;
import net.obdanor.template.database.User;
import net.obdanor.template.utilities.DateConverter;

/**
 * Acts as the adapter's row listener, the add-new-task view's listener and the number picker's
 * listener, so those components call back into the overridden methods below.
 */
public class TaskListCreateEditActivity extends BaseActivity implements TaskCreateEditAdapter.OnTaskCreateEditAdapterListener, AddNewTaskView.OnAddNewTaskViewListener, FragmentNumberPicker.OnNumberPickerListener {

    private static final String TAG = TaskListCreateEditActivity.class.getSimpleName();
    /**
     * Returned from getActivityLayoutStyle as this screen's layout resource.
     */
    private static final int Activity_Layout = R.layout.activity_task_list_create_edit;
    /**
     * These keys are used both for the launching intent read in onCreate and for the result
     * intents built after a successful request, so a caller reads results with the same constants.
     */
    public static final String EXTRA_TASK_TEMPLATE_ID = "EXTRA_TASK_TEMPLATE_ID_KEY";
    public static final String EXTRA_TASK_ID = "EXTRA_TASK_ID_KEY";
    public static final String EXTRA_IS_EDITING_TASK = "EXTRA_IS_EDITING_TASK_KEY";
    public static final String EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID = "EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID_KEY";
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView mRecyclerView;
    private AddNewTaskSheetView mAddNewTaskSheetView;
    private TaskCreateEditAdapter taskCreateEditAdapter;
    private TaskViewModel mTaskViewModel;
    /**
     * Start and end time calendars carry the picked hour and minute, and the date calendars carry
     * year, month and day. Each stays null until its set method first runs. That happens in the
     * entries load, and the picker methods read these fields without a null check.
     */
    private Calendar taskStartTimeCal, taskEndTimeCal, taskStartDateCal, taskEndDateCal;

    /**
     * An empty string means no value, and the init methods then fall back to 12:00 or today. Times
     * are written as hour and minute joined with a colon by the time picker; dates are written in
     * the yyyy_MM_dd format of TimeStrUtils.
     */
    private String taskStartTime = "", taskEndTime = "", taskStartDate = "", taskEndDate = "";
    private boolean isEditingTask = false;
    /**
     * Defaults to creating a template; onCreate replaces both fields from the intent and keeps the
     * id and the enum in step through fromId.
     */
    private PublicEnums.TaskCreateEditViewType taskCreateEditViewType = PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE;
    private int taskCreateEditViewTypeId = PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE.getId();
    /**
     * -1L marks an absent id and is also the getLongExtra default, so a missing extra leaves the
     * value at -1.
     */
    private Long taskTemplateId = -1L;
    private Long taskId = -1L;

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before any init step because initToolbar reads isEditingTask and
        // initData passes the mode and both ids on to the view model.
        taskTemplateId = getIntent().getLongExtra(EXTRA_TASK_TEMPLATE_ID, -1L);
        taskId = getIntent().getLongExtra(EXTRA_TASK_ID, -1L);
        isEditingTask = getIntent().getBooleanExtra(EXTRA_IS_EDITING_TASK, false);
        // Falls back to the create-template id when the extra is absent, so a launch without it
        // opens the create form.
        taskCreateEditViewTypeId = getIntent().getIntExtra(EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID, PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE.getId());
        taskCreateEditViewType = PublicEnums.TaskCreateEditViewType.fromId(taskCreateEditViewTypeId);

        // The order is fixed: initListener needs the sheet view and recycler found in initView,
        // and initData needs the view model created in initListener.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mAddNewTaskSheetView = findViewById(R.id.addNewTaskSheetView);
    }

    private void initListener() {
        // Scoped to this activity, so ViewModelProvider returns the same TaskViewModel across
        // configuration changes until the activity finishes.
        mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);
        mAddNewTaskSheetView.setListener(onAddNewTaskSheetViewClickListener);
        // With the activity as the add-new-task view's listener, onNewTaskAdded below receives
        // each checklist item entered in the sheet.
        mAddNewTaskSheetView.getAddNewTaskView().setListener(this);
        // Row taps go to taskCreateEditClickListener, which dispatches by entry type; the named
        // row callbacks of OnTaskCreateEditAdapterListener land on this activity.
        taskCreateEditAdapter = new TaskCreateEditAdapter(this, taskCreateEditClickListener, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(taskCreateEditAdapter);

        initToolbar();

        // The three navigate LiveData observers are the only places in this class that start the
        // create-template, update-template and patch-task requests; the toolbar button does not
        // call those methods directly.
        mTaskViewModel.getNavigateToCreateTaskTemplate().observe(this, new Observer<BlendReqTaskTemplate>() {
            @Override
            public void onChanged(BlendReqTaskTemplate blendReqTaskTemplate) {
                apiPostCreateTaskTemplate(blendReqTaskTemplate);
            }
        });

        mTaskViewModel.getNavigateToUpdateTaskTemplate().observe(this, new Observer<BlendReqTaskTemplate>() {
            @Override
            public void onChanged(BlendReqTaskTemplate blendReqTaskTemplate) {
                // The template id sent with the update is taken from the request object itself,
                // not from the taskTemplateId field read from the intent.
                apiPutUpdateTaskTemplate(blendReqTaskTemplate, blendReqTaskTemplate.getId());
            }
        });

        mTaskViewModel.getValidationError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // A null or empty message produces no toast.
                if (!TextUtils.isEmpty(message)) {
                    WidgetUtils.showToast(TaskListCreateEditActivity.this, message);
                }
            }
        });

        mTaskViewModel.getNavigateToUpdateTask().observe(this, new Observer<BlendReqTask>() {
            @Override
            public void onChanged(BlendReqTask blendReqTask) {
                // As with the template update, the id sent with the patch is the request's own id.
                apiPatchUpdateTask(blendReqTask, blendReqTask.getId());
            }
        });
    }

    private void initData() {
        // The single load of the form; its DATABASE result fills the adapter and builds the four
        // calendars the pickers depend on.
        dbGetCreateEditTaskEntries(taskCreateEditViewType, taskTemplateId, taskId);
    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        // Title and right-hand label depend only on isEditingTask, not on the mode, so the two
        // extras decide the wording independently; the title is upper-cased after the string is
        // loaded.
        toolbarBackTitleTextView.setToolbarTitle(getString(isEditingTask ? R.string.edit_task_list : R.string.create_new_task_list).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(isEditingTask ? R.string.save_lower : R.string.create));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                TaskListCreateEditActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // The right-hand text is the submit action for both create and save.
                onToolbarRightButtonClicked();
            }
        });
    }

    private final AddNewTaskSheetView.OnAddNewTaskSheetViewClickListener onAddNewTaskSheetViewClickListener = new AddNewTaskSheetView.OnAddNewTaskSheetViewClickListener() {
        @Override
        public void onDismiss() {

        }
    };

    /**
     * Row taps are resolved by the type of the entry at the tapped position. Only the
     * assign-to-employees and add-new rows react; every other type falls through the switch
     * without effect.
     */
    private final IRecyclerViewClickListener taskCreateEditClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position) {
            // Guards against taps before the adapter or its list exists; the position itself is
            // not range-checked.
            if (taskCreateEditAdapter != null && taskCreateEditAdapter.getItems() != null) {
                TaskCreateEditEntry taskCreateEditEntry = taskCreateEditAdapter.getItems().get(position);
                switch (taskCreateEditEntry.getTaskCreateEditType()) {
                    case TASK_ASSIGN_TO_EMPLOYEES:
                        onTaskAssignToEmployeesAddClick();
                        break;
                    case TASK_ADD_NEW:
                        onTaskAddNewClick();
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View v, int position) {

        }
    };

    /**
     * Parses the stored start time with TimeUtils.getTimeMillisFromString and keeps only hour and
     * minute, with seconds zeroed. With no stored time the picker opens at hour 12, minute 0,
     * second 0.
     */
    private void initTaskStartTimeCalendar() {
        if (!TextUtils.isEmpty(taskStartTime)) {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(TimeUtils.getTimeMillisFromString(taskStartTime));
            setTaskStartTimeCalendar(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 00);
        } else {
            setTaskStartTimeCalendar(12, 0, 0);
        }
    }

    /**
     * Mirrors the start-time version for taskEndTime, with the same 12:00 fallback.
     */
    private void initTaskEndTimeCalendar() {
        if (!TextUtils.isEmpty(taskEndTime)) {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(TimeUtils.getTimeMillisFromString(taskEndTime));
            setTaskEndTimeCalendar(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 00);
        } else {
            setTaskEndTimeCalendar(12, 0, 0);
        }
    }

    /**
     * Copies year, month and day from the start date parsed by
     * CalendarUtils.getCalendarForStartDate, or from the current date when none is stored.
     */
    private void initTaskStartDateCalendar() {
        if (!TextUtils.isEmpty(taskStartDate)) {
            final Calendar cal = Calendar.getInstance();
            // Only the date fields are copied onward, so the parsed value's time of day does not
            // reach taskStartDateCal.
            cal.setTimeInMillis(CalendarUtils.getCalendarForStartDate(taskStartDate).getTimeInMillis());
            setTaskStartDateCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        } else {
            final Calendar cal = Calendar.getInstance();
            setTaskStartDateCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Parses taskEndDate with the same getCalendarForStartDate helper used for the start date and
     * falls back to today the same way.
     */
    private void initTaskEndDateCalendar() {
        if (!TextUtils.isEmpty(taskEndDate)) {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(CalendarUtils.getCalendarForStartDate(taskEndDate).getTimeInMillis());
            setTaskEndDateCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        } else {
            final Calendar cal = Calendar.getInstance();
            setTaskEndDateCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Creates the calendar lazily, then overwrites only year, month and day. The time fields keep
     * what the instance had, which for a new instance is the moment it was created.
     */
    private void setTaskStartDateCalendar(final int year, final int month, final int dayOfMonth) {
        if (taskStartDateCal == null) {
            taskStartDateCal = Calendar.getInstance();
        }
        taskStartDateCal.set(Calendar.YEAR, year);
        taskStartDateCal.set(Calendar.MONTH, month);
        taskStartDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    private void setTaskEndDateCalendar(final int year, final int month, final int dayOfMonth) {
        if (taskEndDateCal == null) {
            taskEndDateCal = Calendar.getInstance();
        }
        taskEndDateCal.set(Calendar.YEAR, year);
        taskEndDateCal.set(Calendar.MONTH, month);
        taskEndDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    /**
     * Only hour, minute and second are set. The date fields stay those of the day the instance was
     * created, and milliseconds are not reset.
     */
    private void setTaskStartTimeCalendar(final int hour, final int minute, final int second) {
        if (taskStartTimeCal == null) {
            taskStartTimeCal = Calendar.getInstance();
        }
        taskStartTimeCal.set(Calendar.HOUR_OF_DAY, hour);
        taskStartTimeCal.set(Calendar.MINUTE, minute);
        taskStartTimeCal.set(Calendar.SECOND, second);
    }

    private void setTaskEndTimeCalendar(final int hour, final int minute, final int second) {
        if (taskEndTimeCal == null) {
            taskEndTimeCal = Calendar.getInstance();
        }
        taskEndTimeCal.set(Calendar.HOUR_OF_DAY, hour);
        taskEndTimeCal.set(Calendar.MINUTE, minute);
        taskEndTimeCal.set(Calendar.SECOND, second);
    }

    /**
     * Sends nothing itself: the rows, the mode and both ids go to the view model, and any network
     * request is started by the observers registered in initListener.
     */
    private void onToolbarRightButtonClicked() {
        mTaskViewModel.onCreateOrUpdateTaskTemplateClicked(taskCreateEditViewType, taskCreateEditAdapter.getItems(), taskTemplateId, taskId);
    }

    /**
     * Builds a FragmentTimePicker preset to the given hour and minute with white digits. The
     * request tag is handed back in each callback, so one listener routes the value to the start
     * or end fields.
     */
    protected void showTimePicker(int hourValue, int minuteValue, boolean isShowCancel, String cancelText, final FragmentTimePicker.TimePickerRequest from) {
        FragmentTimePicker frag = new FragmentTimePicker();
        frag.setHourDefaultValue(hourValue);
        frag.setMinuteDefaultValue(minuteValue);
        frag.setCancelButtonVisible(isShowCancel);
        frag.setCancelText(cancelText);
        frag.setHourTextColor(R.color.white);
        frag.setMinuteTextColor(R.color.white);
        frag.setFromRequest(from);
        frag.setListener(new FragmentTimePicker.OnTimePickerListener() {
            @Override
            public void onTimePicked(FragmentTimePicker.TimePickerRequest from, final int hourOfDay, final int minute) {
                switch (from) {
                    case START_TIME:
                        // The calendar, the string field and the adapter row are updated together,
                        // so a reopened picker starts at the chosen time and the form shows the
                        // same value.
                        setTaskStartTimeCalendar(hourOfDay, minute, 0);
                        taskStartTime = StringUtils.get2DigitsFormat(hourOfDay) + ":" + StringUtils.get2DigitsFormat(minute);
                        taskCreateEditAdapter.updateTaskStartTime(taskStartTime);
                        break;
                    case END_TIME:
                        setTaskEndTimeCalendar(hourOfDay, minute, 0);
                        taskEndTime = StringUtils.get2DigitsFormat(hourOfDay) + ":" + StringUtils.get2DigitsFormat(minute);
                        taskCreateEditAdapter.updateTaskEndTime(taskEndTime);
                        break;
                }
            }

            @Override
            public void onTimeValueChanged(FragmentTimePicker.TimePickerRequest from, final int hourOfDay, final int minute) {
                // Each value-changed callback is handled exactly like a pick, so the fields and
                // the adapter are updated on every change as well as on the final pick.
                onTimePicked(from, hourOfDay, minute);
            }

            @Override
            public void onTimeCancelled(FragmentTimePicker.TimePickerRequest from) {
                switch (from) {
                    case START_TIME:
                    case END_TIME:
                        break;
                }
            }
        });

        frag.show(getSupportFragmentManager(), frag.getTag());
    }

    /**
     * Opens a DatePickerDialog at the date in taskStartDateCal. That calendar must already exist,
     * which means the entries load must have succeeded before the start-date row is tapped.
     */
    private void showStartDatePicker() {
        new DatePickerDialog(TaskListCreateEditActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Today comes from CalendarUtils.getDateCalendarNow and is compared in
                // milliseconds with the picked date converted by DateConverter, whose arguments
                // run month, day, year. DatePicker months are zero-based, so March arrives as 2.
                Calendar calendarToday = CalendarUtils.getDateCalendarNow();
                // only today or later is accepted
                if (DateConverter.convertDateToMillisecond(month, dayOfMonth, year) >= calendarToday.getTimeInMillis()) {
                    setTaskStartDateCalendar(year, month, dayOfMonth);
                    // The string is rebuilt from the calendar, normalised through
                    // getCalendarForStartDate, rather than from the picker arguments, and then
                    // formatted as yyyy_MM_dd.
                    taskStartDate = TimeStrUtils.getTimeFormatStr(TaskListCreateEditActivity.this, CalendarUtils.getCalendarForStartDate(taskStartDateCal.getTimeInMillis()).getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
                    taskCreateEditAdapter.updateTaskStartDate(taskStartDate);
                } else {
                    // A rejected date leaves the calendar, the string and the adapter unchanged.
                    WidgetUtils.showToast(TaskListCreateEditActivity.this, getString(R.string.choose_valid_date));
                }
            }
        }, taskStartDateCal.get(Calendar.YEAR), taskStartDateCal.get(Calendar.MONTH), taskStartDateCal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Same flow as the start-date picker but on the end fields; the picked end date is compared
     * only with today, not with the start date.
     */
    private void showEndDatePicker() {
        new DatePickerDialog(TaskListCreateEditActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendarToday = CalendarUtils.getDateCalendarNow();
                // only today or later is accepted
                if (DateConverter.convertDateToMillisecond(month, dayOfMonth, year) >= calendarToday.getTimeInMillis()) {
                    setTaskEndDateCalendar(year, month, dayOfMonth);
                    // The end date is normalised with getCalendarForStartDate as well, the same
                    // helper used for the start date.
                    taskEndDate = TimeStrUtils.getTimeFormatStr(TaskListCreateEditActivity.this, CalendarUtils.getCalendarForStartDate(taskEndDateCal.getTimeInMillis()).getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
                    taskCreateEditAdapter.updateTaskEndDate(taskEndDate);
                } else {
                    WidgetUtils.showToast(TaskListCreateEditActivity.this, getString(R.string.choose_valid_date));
                }
            }
        }, taskEndDateCal.get(Calendar.YEAR), taskEndDateCal.get(Calendar.MONTH), taskEndDateCal.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onTaskNameTextChanged(String newText) {

    }

    @Override
    public void onTaskTypeClick(TaskCreateEditEntry taskCreateEditEntry, int position) {

    }

    @Override
    public void onTaskAssignToRolesHelpClick() {
        // Shows the team-or-role help popup; its click handler takes no action here.
        BlendDialog.showPopup(this, BlendDialog.Type.TASK_LIST_SELECT_TEAM_OR_ROLE, new BlendDialog.BlendDialogOnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        });
    }

    /**
     * Registered in a field initialiser because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED. The launcher is handed to NavigatorHelper in
     * onTaskAssignToEmployeesAddClick.
     */
    private final ActivityResultLauncher<Intent> taskListAssignToActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                                // The extra key is a literal here rather than a constant of this
                                // class. A cancelled result, a missing list or an empty list
                                // leaves the assigned employees unchanged.
                                ArrayList<Long> selectedEmployeeIdsList = (ArrayList<Long>) result.getData().getSerializableExtra("EXTRA_SELECTED_EMPLOYEE_IDS_KEY");
                                if (selectedEmployeeIdsList != null && selectedEmployeeIdsList.size() > 0) {
                                    // The user lookup is handed to TaskRunner.executeAsync. Any
                                    // exception makes the callable return null, and that null is
                                    // still passed to updateAssignToEmployees together with the
                                    // mode.
                                    new TaskRunner().executeAsync(() -> {
                                        try {
                                            return User.getUsersInIdsList(selectedEmployeeIdsList);
                                        } catch (Exception e) {
                                            return null;
                                        }
                                    }, data -> taskCreateEditAdapter.updateAssignToEmployees(data, taskCreateEditViewType));
                                }
                            }
                        }
                    });

    @Override
    public void onTaskAssignToEmployeesAddClick() {
        // The adapter's current assignee ids are passed to the navigation helper along with the
        // launcher; the chosen ids come back through the launcher callback above.
        NavigatorHelper.navigateToTaskListAssignToActivity(taskListAssignToActivityResultLauncher, TaskListCreateEditActivity.this, taskCreateEditAdapter.getCurrentAssignEmployeeIds());
    }

    @Override
    public void onTaskSendNotificationToClick() {

    }

    @Override
    public void onTaskDeadlineNotificationSwitchViewStateChanged(boolean enabled) {

    }

    @Override
    public void onTaskRecurringSwitchViewStateChanged(TaskCreateEditEntry.DateType dateType) {

    }

    @Override
    public void onTaskStartDateClick() {
        showStartDatePicker();
    }

    @Override
    public void onTaskStartTimeClick() {
        // Reads taskStartTimeCal without a null check, so it depends on initTaskStartTimeCalendar
        // having run after a successful load; the end-time row below has the same dependency.
        showTimePicker(taskStartTimeCal.get(Calendar.HOUR_OF_DAY), taskStartTimeCal.get(Calendar.MINUTE), false, "", FragmentTimePicker.TimePickerRequest.START_TIME);
    }

    @Override
    public void onTaskStartTimeNotificationSwitchViewStateChanged(boolean enabled) {

    }

    @Override
    public void onTaskEndDateClick() {
        showEndDatePicker();
    }

    @Override
    public void onTaskEndTimeClick() {
        showTimePicker(taskEndTimeCal.get(Calendar.HOUR_OF_DAY), taskEndTimeCal.get(Calendar.MINUTE), false, "", FragmentTimePicker.TimePickerRequest.END_TIME);
    }

    @Override
    public void onTaskTypeDeleteClick(TaskCreateEditEntry taskCreateEditEntry, int position) {
        // Removal of the checklist row is left entirely to the adapter, keyed by both the entry
        // and its position.
        taskCreateEditAdapter.deleteChecklistItem(taskCreateEditEntry, position);
    }

    @Override
    public void onTaskAddNewClick() {
        // Opening the sheet is all that happens here; the entered item returns through
        // onNewTaskAdded.
        mAddNewTaskSheetView.openSheetView();
    }

    @Override
    public void onTaskMinutesBeforeClick(int minutesBefore) {
        // The picker runs over indexes 0 to 24. For example, 15 minutes opens at index 3, and 17
        // minutes also opens at 3 because integer division drops the remainder. Index 24 stands
        // for 120 minutes.
        FragmentNumberPicker frag = new FragmentNumberPicker();
        // picker index counts in steps of 5 minutes
        frag.setMinMaxDefaultValuesForRequest(0, 24, minutesBefore / 5, FragmentNumberPicker.NumberPickerRequest.TASK_NOTIFICATION_REMINDER_MINUTES_BEFORE);
        frag.show(getSupportFragmentManager(), frag.getTag());
    }

    @Override
    public void onTaskDeleteClick() {
        // In create mode no request is made. Template edit deletes by taskTemplateId and task edit
        // by taskId, both as read from the intent.
        switch (taskCreateEditViewType) {
            case CREATE_TASK_TEMPLATE:
                break;
            case UPDATE_TASK_TEMPLATE:
                apiDeleteTaskTemplate(taskTemplateId);
                break;
            case UPDATE_TASK:
                apiDeleteInProgressTask(taskId);
                break;
        }
    }

    @Override
    public void onNewTaskAdded(String checklistItemContent, PublicEnums.TaskChecklistType taskChecklistType) {
        // The sheet closes before the item is added; the adapter receives the content, the
        // checklist type and the current mode.
        mAddNewTaskSheetView.closeSheetView();
        taskCreateEditAdapter.addNewChecklistItem(checklistItemContent, taskChecklistType, taskCreateEditViewType);
    }

    @Override
    public void onNumberPicked(FragmentNumberPicker.NumberPickerRequest from, int val) {
        // Only the reminder request is handled. The picked index is passed to the adapter as the
        // picker reports it, with no multiplication by 5 here.
        switch (from) {
            case TASK_NOTIFICATION_REMINDER_MINUTES_BEFORE:
                taskCreateEditAdapter.updateTaskMinutesBefore(val);
                break;
        }
    }

    @Override
    public void onNumberPickerOnPaused() {

    }

    /**
     * Only DATABASE resources are acted on: LOADING shows the progress dialog, SUCCESS hides it
     * and fills the form, and ERROR only hides it. NETWORK updates are ignored.
     */
    private void dbGetCreateEditTaskEntries(PublicEnums.TaskCreateEditViewType taskCreateEditViewType, Long taskTemplateId, Long taskId) {
        mTaskViewModel.dbGetCreateEditTaskEntries(taskCreateEditViewType, taskTemplateId, taskId).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            break;
                        case DATABASE:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();

                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // The view model must deliver a TaskDataEntry whose data
                                        // is a List of TaskCreateEditEntry, since both values are
                                        // cast without checks.
                                        TaskDataEntry taskDataEntry = (TaskDataEntry) resource.data.getResults();
                                        if (taskDataEntry.getData() != null) {
                                            List<TaskCreateEditEntry> data = (List<TaskCreateEditEntry>) taskDataEntry.getData();
                                            taskCreateEditAdapter.refresh(data);
                                            // The four strings are set before the calendars are
                                            // built because each init method reads its string
                                            // field; that order is what gives the pickers their
                                            // starting values.
                                            taskStartTime = Util.getEmptyOrWithValueString(taskDataEntry.getTaskStartTime());
                                            taskEndTime = Util.getEmptyOrWithValueString(taskDataEntry.getTaskEndTime());
                                            taskStartDate = Util.getEmptyOrWithValueString(taskDataEntry.getTaskStartDate());
                                            taskEndDate = Util.getEmptyOrWithValueString(taskDataEntry.getTaskEndDate());
                                            initTaskStartTimeCalendar();
                                            initTaskEndTimeCalendar();
                                            initTaskStartDateCalendar();
                                            initTaskEndDateCalendar();
                                        }
                                        // Runs whenever results are present, even when the entry
                                        // list was null and the adapter was not refreshed.
                                        mRecyclerView.scrollToPosition(0);
                                    }
                                    break;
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

    /**
     * Only NETWORK resources are handled. On SUCCESS with results, the activity finishes with
     * RESULT_OK, the mode id and the id of the returned EntityTaskTemplate. SUCCESS without
     * results only hides the dialog and keeps the screen open.
     */
    private void apiPostCreateTaskTemplate(BlendReqTaskTemplate blendReqTaskTemplate) {
        mTaskViewModel.apiPostCreateTaskTemplate(blendReqTaskTemplate).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    if (resource.data != null && resource.data.getResults() != null) {
                                        EntityTaskTemplate entityTaskTemplate = (EntityTaskTemplate) resource.data.getResults();

                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID, taskCreateEditViewType.getId());
                                        intent.putExtra(EXTRA_TASK_TEMPLATE_ID, entityTaskTemplate.getId());
                                        setResult(Activity.RESULT_OK, intent);
                                        // setResult comes before finish so the caller's result
                                        // callback receives this intent.
                                        finish();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();

                                    // On ERROR the results slot may hold the Throwable. When it is
                                    // absent, null is passed to
                                    // RetrofitHelper.checkForRetrofitError, and whatever message
                                    // its listener receives is shown as a toast.
                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }

                                    RetrofitHelper.checkForRetrofitError(TaskListCreateEditActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(TaskListCreateEditActivity.this, message);
                                        }
                                    });
                                    break;
                            }
                            break;
                        case DATABASE:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same flow as the create call; the id in the result is read from the returned
     * EntityTaskTemplate, not from the taskTemplateId argument.
     */
    private void apiPutUpdateTaskTemplate(BlendReqTaskTemplate blendReqTaskTemplate, Long taskTemplateId) {
        mTaskViewModel.apiPutUpdateTaskTemplate(blendReqTaskTemplate, taskTemplateId).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    if (resource.data != null && resource.data.getResults() != null) {
                                        EntityTaskTemplate entityTaskTemplate = (EntityTaskTemplate) resource.data.getResults();

                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID, taskCreateEditViewType.getId());
                                        intent.putExtra(EXTRA_TASK_TEMPLATE_ID, entityTaskTemplate.getId());
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();

                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }

                                    RetrofitHelper.checkForRetrofitError(TaskListCreateEditActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(TaskListCreateEditActivity.this, message);
                                        }
                                    });
                                    break;
                            }
                            break;
                        case DATABASE:
                            break;
                    }
                }
            }
        });
    }

    /**
     * On success the result carries the taskTemplateId argument, because the response is only
     * checked for null and not read further.
     */
    private void apiDeleteTaskTemplate(Long taskTemplateId) {
        mTaskViewModel.apiDeleteTaskTemplate(taskTemplateId).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    if (resource.data != null && resource.data.getResults() != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID, taskCreateEditViewType.getId());
                                        intent.putExtra(EXTRA_TASK_TEMPLATE_ID, taskTemplateId);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();

                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }

                                    RetrofitHelper.checkForRetrofitError(TaskListCreateEditActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(TaskListCreateEditActivity.this, message);
                                        }
                                    });
                                    break;
                            }
                            break;
                        case DATABASE:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same NETWORK-only flow as the template calls. The result intent carries the taskId argument,
     * which is the request object's own id.
     */
    private void apiPatchUpdateTask(BlendReqTask blendReqTask, Long taskId) {
        mTaskViewModel.apiPatchUpdateTask(blendReqTask, taskId).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    if (resource.data != null && resource.data.getResults() != null) {
                                        EntityTask entityTask = (EntityTask) resource.data.getResults();

                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID, taskCreateEditViewType.getId());
                                        intent.putExtra(EXTRA_TASK_ID, taskId);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();

                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }

                                    RetrofitHelper.checkForRetrofitError(TaskListCreateEditActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(TaskListCreateEditActivity.this, message);
                                        }
                                    });
                                    break;
                            }
                            break;
                        case DATABASE:
                            break;
                    }
                }
            }
        });
    }

    /**
     * After the in-progress task is deleted, the result reports -1L as the task id, the same value
     * that marks an absent id, so the caller receives no id for the deleted task.
     */
    private void apiDeleteInProgressTask(Long taskId) {
        mTaskViewModel.apiDeleteInProgressTask(taskId).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    if (resource.data != null && resource.data.getResults() != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_TASK_CREATE_EDIT_VIEW_TYPE_ID, taskCreateEditViewType.getId());
                                        intent.putExtra(EXTRA_TASK_ID, -1L);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();

                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }

                                    RetrofitHelper.checkForRetrofitError(TaskListCreateEditActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String message, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(TaskListCreateEditActivity.this, message);
                                        }
                                    });
                                    break;
                            }
                            break;
                        case DATABASE:
                            break;
                    }
                }
            }
        });
    }
}
