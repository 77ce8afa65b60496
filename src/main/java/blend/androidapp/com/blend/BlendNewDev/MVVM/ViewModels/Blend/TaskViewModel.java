/*
 * Backs the task and task-template screens. It forwards every network and local-database task call
 * to the task repository held by the base view model, and keeps paging cursors and a list of
 * render ids for the caller. onCreateOrUpdateTaskTemplateClicked walks the create/edit form
 * entries and checks that a name, start time and end time are present. It then builds either a
 * BlendReqTask or a BlendReqTaskTemplate. Results leave through lazily created LiveData: a failed
 * check posts a message to the validation-error stream, and a built request goes to one of three
 * navigation streams, all via setValue, so that method must run on the main thread.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTask;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskChecklistItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskNote;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskTemplateChecklistItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskTemplateEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskTemplateRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskCreateEditEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.TaskList.CheckListItemData;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityTask;
import net.obdanor.template.database.EntityTaskTemplate;
import net.obdanor.template.database.User;

/**
 * Every api* and db* method is a one-line pass-through to mRepository.getTaskRepository(), so how
 * a request actually runs is decided by that repository, not here.
 */
public class TaskViewModel extends BaseViewModel {
    /**
     * Carries the localized message of the first failed form check; it is null until
     * getValidationError is first called, so read and observe it only through that getter.
     */
    private MutableLiveData<String> validationError;
    /**
     * Emits the finished template request when the form was submitted in CREATE_TASK_TEMPLATE
     * mode; what happens next is up to its observer.
     */
    private MutableLiveData<BlendReqTaskTemplate> navigateToCreateTaskTemplate;
    /**
     * Emits the finished template request for UPDATE_TASK_TEMPLATE mode, with taskTemplateId
     * copied into its id.
     */
    private MutableLiveData<BlendReqTaskTemplate> navigateToUpdateTaskTemplate;

    /**
     * Emits the finished task request built in UPDATE_TASK mode, with the task id and the combined
     * start and deadline datetimes already filled in.
     */
    private MutableLiveData<BlendReqTask> navigateToUpdateTask;

    /**
     **********************************************************************************************
     * Values and UI related
     **********************************************************************************************
     */

    private List<Long> renderIdsList;
    /**
     * Paging cursor kept for callers of the paged list methods, which all take the page id as a
     * string; it starts at "1" and changes only through setCurrentPageId.
     */
    private String currentPageId;
    /**
     * Starts as an empty string and is only stored and returned; nothing in this class interprets
     * it.
     */
    private String nextPageId;

    /**
     * Sets the paging cursors to their first-page defaults; the LiveData fields stay null here and
     * are created on demand by their getters.
     */
    public TaskViewModel(@NonNull Application application) {
        super(application);
        currentPageId = "1";
        nextPageId = "";
    }

    /**
     **********************************************************************************************
     * API Calls
     **********************************************************************************************
     */

    public LiveData<Resource<BlendResponse>> apiPostCreateTaskTemplate(BlendReqTaskTemplate blendReqTaskTemplate) {
        return mRepository.getTaskRepository().apiPostCreateTaskTemplate(blendReqTaskTemplate);
    }

    public LiveData<Resource<BlendResponse>> apiPutUpdateTaskTemplate(BlendReqTaskTemplate blendReqTaskTemplate, Long taskTemplateId) {
        return mRepository.getTaskRepository().apiPutUpdateTaskTemplate(blendReqTaskTemplate, taskTemplateId);
    }

    public LiveData<Resource<BlendResponse>> apiDeleteTaskTemplate(Long taskTemplateId) {
        return mRepository.getTaskRepository().apiDeleteTaskTemplate(taskTemplateId);
    }

    /**
     * The paged list calls take the page id as a string, the same type as the currentPageId and
     * nextPageId fields.
     */
    public LiveData<Resource<BlendResponse>> apiGetTaskTemplates(String pageId) {
        return mRepository.getTaskRepository().apiGetTaskTemplates(pageId);
    }

    public LiveData<Resource<BlendResponse>> apiGetManagerInProgressTasks(String pageId) {
        return mRepository.getTaskRepository().apiGetManagerInProgressTasks(pageId);
    }

    public LiveData<Resource<BlendResponse>> apiGetManagerCompletedTasks(String pageId) {
        return mRepository.getTaskRepository().apiGetManagerCompletedTasks(pageId);
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeeUpcomingTasks(String pageId) {
        return mRepository.getTaskRepository().apiGetEmployeeUpcomingTasks(pageId);
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeeInProgressTasks(String pageId) {
        return mRepository.getTaskRepository().apiGetEmployeeInProgressTasks(pageId);
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeeCompletedTasks(String pageId) {
        return mRepository.getTaskRepository().apiGetEmployeeCompletedTasks(pageId);
    }

    public LiveData<Resource<BlendResponse>> apiPatchUpdateTaskChecklistItem(
            Long taskChecklistItemId,
            BlendReqTaskChecklistItem blendReqTaskChecklistItem) {
        return mRepository.getTaskRepository().apiPatchUpdateTaskChecklistItem(
                taskChecklistItemId,
                blendReqTaskChecklistItem
        );
    }

    public LiveData<Resource<BlendResponse>> apiPatchUpdateTaskNote(Long taskId, BlendReqTaskNote note) {
        return mRepository.getTaskRepository().apiPatchUpdateTaskNote(
                taskId, note);
    }

    public LiveData<Resource<BlendResponse>> apiPatchUpdateTask(BlendReqTask blendReqTask, Long taskId) {
        return mRepository.getTaskRepository().apiPatchUpdateTask(
                blendReqTask, taskId);
    }

    public LiveData<Resource<BlendResponse>> apiDeleteInProgressTask(Long taskId) {
        return mRepository.getTaskRepository().apiDeleteInProgressTask(
                taskId);
    }

    /**
     * The caller's entity list and render ids are handed straight to the repository; this class
     * neither fills nor reads them itself.
     */
    public LiveData<Resource<BlendResponse>> dbGetTaskTemplates(List<EntityTaskTemplate> result,
                                                                List<Long> renderIds) {
        return mRepository.getTaskRepository().dbGetTaskTemplates(result, renderIds);
    }

    public LiveData<Resource<BlendResponse>> dbGetTasks(List<EntityTask> result,
                                                        List<Long> renderIds,
                                                        PublicEnums.TaskViewType taskViewType) {
        return mRepository.getTaskRepository().dbGetTasks(result, renderIds, taskViewType);
    }

    /**
     * Both ids are forwarded unchanged alongside the view type, even when only one of them is
     * meaningful for that type.
     */
    public LiveData<Resource<BlendResponse>> dbGetCreateEditTaskEntries(PublicEnums.TaskCreateEditViewType taskCreateEditViewType,
                                                                        Long taskTemplateId,
                                                                        Long taskId) {
        return mRepository.getTaskRepository().dbGetCreateEditTaskEntries(taskCreateEditViewType, taskTemplateId, taskId);
    }

    public LiveData<Resource<BlendResponse>> dbGetTaskViewEntries(PublicEnums.TaskViewType taskViewType, Long itemId) {
        return mRepository.getTaskRepository().dbGetTaskViewEntries(taskViewType, itemId);
    }

    /**
     * Unlike the other repository calls this returns the entity directly instead of LiveData, so
     * the caller waits for the lookup before getting a result.
     */
    public EntityTaskTemplate dbGetTaskTemplateById(Long item) {
        return mRepository.getTaskRepository().dbGetTaskTemplateById(item);
    }

    // Getters
    public MutableLiveData<String> getValidationError() {
        // Created on first access so that every later caller observes and writes the same
        // instance; the three navigation getters below follow the same pattern.
        if (validationError == null) {
            validationError = new MutableLiveData<>();
        }
        return validationError;
    }

    public MutableLiveData<BlendReqTaskTemplate> getNavigateToCreateTaskTemplate() {
        if (navigateToCreateTaskTemplate == null) {
            navigateToCreateTaskTemplate = new MutableLiveData<>();
        }
        return navigateToCreateTaskTemplate;
    }

    public MutableLiveData<BlendReqTaskTemplate> getNavigateToUpdateTaskTemplate() {
        if (navigateToUpdateTaskTemplate == null) {
            navigateToUpdateTaskTemplate = new MutableLiveData<>();
        }
        return navigateToUpdateTaskTemplate;
    }

    public MutableLiveData<BlendReqTask> getNavigateToUpdateTask() {
        if (navigateToUpdateTask == null) {
            navigateToUpdateTask = new MutableLiveData<>();
        }
        return navigateToUpdateTask;
    }

    public String getCurrentPageId() {
        return currentPageId;
    }

    public void setCurrentPageId(String currentPageId) {
        this.currentPageId = currentPageId;
    }

    public String getNextPageId() {
        return nextPageId;
    }

    public void setNextPageId(String nextPageId) {
        this.nextPageId = nextPageId;
    }

    /**
     * Stays null until setRenderIdsList is called; the list is stored by reference, so later
     * changes made by the caller show through here.
     */
    public List<Long> getRenderIdsList() {
        return renderIdsList;
    }

    public void setRenderIdsList(List<Long> renderIdsList) {
        this.renderIdsList = renderIdsList;
    }

    /**
     **********************************************************************************************
     * Logic
     **********************************************************************************************
     */

    public void onCreateOrUpdateTaskTemplateClicked(PublicEnums.TaskCreateEditViewType type,
                                                    List<TaskCreateEditEntry> taskCreateEditEntryList,
                                                    Long taskTemplateId,
                                                    Long taskId) {
        // Defaults apply when no entry of the matching kind is in the list: a one-off Date
        // schedule, no weekdays, start-time notification on, deadline notification off, 60 minutes
        // before, and notifications to all employees. Name and times start empty, so their absence
        // fails validation below.
        String taskName = "";
        TaskCreateEditEntry.DateType taskDateTimeType =
                TaskCreateEditEntry.DateType.Date;
        boolean recEntryMonSelected = false;
        boolean recEntryTueSelected = false;
        boolean recEntryWedSelected = false;
        boolean recEntryThuSelected = false;
        boolean recEntryFriSelected = false;
        boolean recEntrySatSelected = false;
        boolean recEntrySunSelected = false;
        String startTime = "";
        String endTime = "";
        String singleEntryDateStartDate = "";
        String singleEntryDateEndDate = "";
        boolean hasStartTimeNotification = true;
        boolean hasDeadlineNotification = false;
        int minutesBefore = 60;
        PublicEnums.TaskTemplateNotificationType taskTemplateNotificationType =
                PublicEnums.TaskTemplateNotificationType.ALL_EMPLOYEES;

        // Selections are gathered into these lists while walking the form and only turned into
        // request objects after validation passes.
        List<Long> employeeIdsSelected = new ArrayList<>();
        List<Long> roleIdsSelected = new ArrayList<>();
        List<CheckListItemData> checkListItemDataList = new ArrayList<>();

        // A null or empty entry list skips the walk entirely, leaving taskName empty, so the name
        // check below posts the name error and nothing is built.
        if (taskCreateEditEntryList != null && taskCreateEditEntryList.size() > 0) {
            for (int i = 0; i < taskCreateEditEntryList.size(); i++) {
                TaskCreateEditEntry taskCreateEditEntry = taskCreateEditEntryList.get(i);
                // Entries are read in list order: for single-valued kinds a later entry of the
                // same kind overwrites an earlier one, while TASK_TYPE and assignment entries add
                // to the lists. Kinds not named in this switch are ignored.
                switch (taskCreateEditEntry.getTaskCreateEditType()) {
                    case TASK_NAME:
                        taskName = taskCreateEditEntry.getTaskName();
                        break;
                    case TASK_TYPE:
                        // Each TASK_TYPE entry becomes one checklist item holding the enum's id
                        // and the free-text description, so checklist order follows form order;
                        // getTaskType must not return null because its id is read at once.
                        PublicEnums.TaskChecklistType taskChecklistType =
                                taskCreateEditEntry.getTaskType();
                        String taskTypeDescription =
                                taskCreateEditEntry.getTaskTypeDescription();
                        CheckListItemData checkListItemData = new CheckListItemData();
                        checkListItemData.setType(taskChecklistType.getId());
                        checkListItemData.setDescription(taskTypeDescription);
                        checkListItemDataList.add(checkListItemData);
                        break;
                    case TASK_ASSIGN_TO_ROLES:
                        List<TaskCreateEditEntry> taskAssignToRolesList =
                                taskCreateEditEntry.getTaskAssignToRolesList();
                        // Only sub-entries flagged as selected contribute a role id; a null or
                        // empty sub-list adds none.
                        if (taskAssignToRolesList != null && taskAssignToRolesList.size() > 0) {
                            for (TaskCreateEditEntry taskCreateEditRoleEntry : taskAssignToRolesList) {
                                if (taskCreateEditRoleEntry.isRoleSelected()) {
                                    String roleName = taskCreateEditRoleEntry.getRoleName();
                                    Long roleId = taskCreateEditRoleEntry.getRoleId();
                                    roleIdsSelected.add(roleId);
                                }
                            }
                        }
                        break;
                    case TASK_ASSIGN_TO_EMPLOYEES:
                        List<TaskCreateEditEntry> taskAssignToEmployeesList =
                                taskCreateEditEntry.getTaskAssignToEmployeesList();
                        // Every employee sub-entry whose user is non-null adds that user's id;
                        // there is no selection flag here, so presence in this list is what
                        // counts.
                        if (taskAssignToEmployeesList != null && taskAssignToEmployeesList.size() > 0) {
                            for (TaskCreateEditEntry taskCreateEditEmployeeEntry : taskAssignToEmployeesList) {
                                User user = taskCreateEditEmployeeEntry.getTaskAssignToUser();
                                if (user != null) {
                                    employeeIdsSelected.add(user.getId());
                                }
                            }
                        }
                        break;
                    // One entry supplies both schedule modes: the start and end dates used for a
                    // one-off task and the seven weekday flags used for a recurring one, with day1
                    // to day7 read as Monday to Sunday.
                    case TASK_DATE_AND_TIME:
                        startTime = taskCreateEditEntry.getTaskStartTime();
                        singleEntryDateStartDate = taskCreateEditEntry.getTaskStartDate();
                        endTime = taskCreateEditEntry.getTaskEndTime();
                        singleEntryDateEndDate = taskCreateEditEntry.getTaskEndDate();
                        taskDateTimeType = taskCreateEditEntry.getDateType();
                        recEntryMonSelected = taskCreateEditEntry.isDay1IsSelected();
                        recEntryTueSelected = taskCreateEditEntry.isDay2IsSelected();
                        recEntryWedSelected = taskCreateEditEntry.isDay3IsSelected();
                        recEntryThuSelected = taskCreateEditEntry.isDay4IsSelected();
                        recEntryFriSelected = taskCreateEditEntry.isDay5IsSelected();
                        recEntrySatSelected = taskCreateEditEntry.isDay6IsSelected();
                        recEntrySunSelected = taskCreateEditEntry.isDay7IsSelected();
                        break;
                    case TASK_START_TIME_NOTIFICATION:
                        hasStartTimeNotification = taskCreateEditEntry.isHasStartTimeNotification();
                        break;
                    case TASK_DEADLINE_NOTIFICATION:
                        hasDeadlineNotification = taskCreateEditEntry.isHasDeadlineNotification();
                        break;
                    case TASK_MINUTES_BEFORE:
                        minutesBefore = taskCreateEditEntry.getMinutesBefore();
                        break;
                    case TASK_SEND_NOTIFICATION_TO:
                        taskTemplateNotificationType = taskCreateEditEntry.getTaskTemplateNotificationType();
                        break;
                }
            }
        }

        // Validate user input
        if (TextUtils.isEmpty(taskName)) {
            // Checks run in a fixed order, name then start time then end time; only the first
            // failing one posts its message, and the method returns without posting any request.
            // TextUtils.isEmpty treats null and "" alike, and the dates are not checked here.
            getValidationError().setValue(getApplication().getString(R.string.task_name_not_empty));
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            getValidationError().setValue(getApplication().getString(R.string.start_time_empty_error_msg));
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            getValidationError().setValue(getApplication().getString(R.string.end_time_empty_error_msg));
            return;
        }

        // UPDATE_TASK builds a task request and both template types share one template builder;
        // for any other value no case matches and nothing is posted. type must be non-null,
        // because switching on a null enum throws NullPointerException.
        switch (type) {
            case UPDATE_TASK:
                // The task request carries employees and checklist items; the role ids and weekday
                // flags gathered above are used only by the template branch.
                BlendReqTask blendReqTask = new BlendReqTask();
                List<BlendReqTaskEmployee> taskEmployees = new ArrayList<>();
                List<BlendReqTaskItem> taskItems = new ArrayList<>();
                // Date keeps the one-off start and end dates with type ONE_OFF; Recurring sets
                // type RECURRING and sends both dates as null.
                switch (taskDateTimeType) {
                    case Date:
                        blendReqTask.setType(PublicEnums.TaskTemplateType.ONE_OFF.getId());
                        blendReqTask.setAssignment_date(singleEntryDateStartDate);
                        blendReqTask.setDeadline_date(singleEntryDateEndDate);
                        break;
                    case Recurring:
                        blendReqTask.setType(PublicEnums.TaskTemplateType.RECURRING.getId());
                        blendReqTask.setAssignment_date(null);
                        blendReqTask.setDeadline_date(null);
                        break;
                }

                // Employees
                if (employeeIdsSelected.size() > 0) {
                    // Each selected employee id becomes one BlendReqTaskEmployee, in the order
                    // collected; no selection leaves an empty list rather than null.
                    for (Long employeeId :
                            employeeIdsSelected) {
                        taskEmployees.add(new BlendReqTaskEmployee(employeeId));
                    }
                }

                // Check List Items
                if (checkListItemDataList.size() > 0) {
                    for (CheckListItemData checkListItem :
                            checkListItemDataList) {
                        // Checklist items keep the description and type id of each TASK_TYPE
                        // entry, in form order.
                        taskItems.add(new BlendReqTaskItem(checkListItem.getDescription(), checkListItem.getType()));
                    }
                }

                // taskId is copied as given and identifies the task being updated.
                blendReqTask.setId(taskId);
                blendReqTask.setName(taskName);
                blendReqTask.setAssignment_time(startTime);
                blendReqTask.setDeadline_time(endTime);
                blendReqTask.setSend_notification_to(taskTemplateNotificationType.getId());
                blendReqTask.setNotification_at_start(hasStartTimeNotification);
                blendReqTask.setNotification_at_deadline(hasDeadlineNotification);
                blendReqTask.setNotification_minutes_before_deadline(minutesBefore);
                blendReqTask.setEmployees(taskEmployees);
                blendReqTask.setChecklist_items(taskItems);
                // This must come after setAssignment_date and setAssignment_time because it reads
                // both back from the request. The value is date + "T" + time + ":00Z", so a date D
                // with start time "09:30" becomes D followed by "T09:30:00Z"; for a recurring task
                // the date part is whatever Util.getEmptyOrWithValueString returns for null.
                blendReqTask.setStart_datetime(Util.getEmptyOrWithValueString(blendReqTask.getAssignment_date())
                        + "T" + Util.getEmptyOrWithValueString(blendReqTask.getAssignment_time()) + ":00Z");
                // Built the same way from the deadline date and end time, after which the whole
                // task request is posted to the update-task stream.
                blendReqTask.setDeadline_datetime(Util.getEmptyOrWithValueString(blendReqTask.getDeadline_date())
                        + "T" + Util.getEmptyOrWithValueString(blendReqTask.getDeadline_time()) + ":00Z");
                // Navigate to update task
                getNavigateToUpdateTask().setValue(blendReqTask);
                break;
            case CREATE_TASK_TEMPLATE:
            case UPDATE_TASK_TEMPLATE:
                BlendReqTaskTemplate blendReqTaskTemplate = new BlendReqTaskTemplate();
                List<BlendReqTaskTemplateEmployee> taskTemplateEmployees = new ArrayList<>();
                List<BlendReqTaskTemplateRole> roles = new ArrayList<>();
                List<BlendReqTaskTemplateChecklistItem> checklistItems = new ArrayList<>();
                // For a one-off template all seven weekday flags are forced to false so the form's
                // weekday choices are not sent with a date; for a recurring one both dates are
                // sent as null and the flags are copied from the date-and-time entry.
                switch (taskDateTimeType) {
                    case Date:
                        blendReqTaskTemplate.setType(PublicEnums.TaskTemplateType.ONE_OFF.getId());
                        blendReqTaskTemplate.setAssignment_date(singleEntryDateStartDate);
                        blendReqTaskTemplate.setDeadline_date(singleEntryDateEndDate);
                        blendReqTaskTemplate.setRecurring_mo(false);
                        blendReqTaskTemplate.setRecurring_tu(false);
                        blendReqTaskTemplate.setRecurring_we(false);
                        blendReqTaskTemplate.setRecurring_th(false);
                        blendReqTaskTemplate.setRecurring_fr(false);
                        blendReqTaskTemplate.setRecurring_sa(false);
                        blendReqTaskTemplate.setRecurring_su(false);
                        break;
                    case Recurring:
                        blendReqTaskTemplate.setType(PublicEnums.TaskTemplateType.RECURRING.getId());
                        blendReqTaskTemplate.setAssignment_date(null);
                        blendReqTaskTemplate.setDeadline_date(null);
                        blendReqTaskTemplate.setRecurring_mo(recEntryMonSelected);
                        blendReqTaskTemplate.setRecurring_tu(recEntryTueSelected);
                        blendReqTaskTemplate.setRecurring_we(recEntryWedSelected);
                        blendReqTaskTemplate.setRecurring_th(recEntryThuSelected);
                        blendReqTaskTemplate.setRecurring_fr(recEntryFriSelected);
                        blendReqTaskTemplate.setRecurring_sa(recEntrySatSelected);
                        blendReqTaskTemplate.setRecurring_su(recEntrySunSelected);
                        break;
                }

                // Employees
                if (employeeIdsSelected.size() > 0) {
                    // Each selected employee id becomes one BlendReqTaskTemplateEmployee; an empty
                    // selection sends an empty list.
                    for (Long employeeId :
                            employeeIdsSelected) {
                        taskTemplateEmployees.add(new BlendReqTaskTemplateEmployee(employeeId));
                    }
                }

                // Roles
                if (roleIdsSelected.size() > 0) {
                    // Role ids reach only the template request; each selected id becomes one
                    // BlendReqTaskTemplateRole.
                    for (Long roleId :
                            roleIdsSelected) {
                        roles.add(new BlendReqTaskTemplateRole(roleId));
                    }
                }

                // Check List Items
                if (checkListItemDataList.size() > 0) {
                    for (CheckListItemData checkListItem :
                            checkListItemDataList) {
                        // Checklist items are rebuilt from the same collected data as in the task
                        // branch, keeping form order.
                        checklistItems.add(new BlendReqTaskTemplateChecklistItem(checkListItem.getDescription(), checkListItem.getType()));
                    }
                }

                // taskTemplateId is copied as given; unlike the task request, no combined start or
                // deadline datetime is built for templates.
                blendReqTaskTemplate.setId(taskTemplateId);
                blendReqTaskTemplate.setName(taskName);
                blendReqTaskTemplate.setAssignment_time(startTime);
                blendReqTaskTemplate.setDeadline_time(endTime);
                blendReqTaskTemplate.setSend_notification_to(taskTemplateNotificationType.getId());
                blendReqTaskTemplate.setNotification_at_start(hasStartTimeNotification);
                blendReqTaskTemplate.setNotification_at_deadline(hasDeadlineNotification);
                blendReqTaskTemplate.setNotification_minutes_before_deadline(minutesBefore);
                blendReqTaskTemplate.setEmployees(taskTemplateEmployees);
                blendReqTaskTemplate.setRoles(roles);
                blendReqTaskTemplate.setChecklist_items(checklistItems);
                // Navigate to create or update template
                if (type == PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE) {
                    // Both template types share the builder above and differ only in which
                    // navigation stream receives the finished request.
                    getNavigateToCreateTaskTemplate().setValue(blendReqTaskTemplate);
                } else {
                    getNavigateToUpdateTaskTemplate().setValue(blendReqTaskTemplate);
                }
                break;
        }
    }
}
