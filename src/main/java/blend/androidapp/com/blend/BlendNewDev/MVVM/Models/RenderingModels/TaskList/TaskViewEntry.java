/*
 * Holds the display state of one row in a task view screen, with TaskViewType naming the row kind:
 * task name, assignee, types title, task type or note. The constructor fixes the row kind and
 * gives each entry its own empty assignee list. All other values are filled in through setters and
 * start as empty strings, false, or the defaults declared below.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

import java.util.ArrayList;
import java.util.List;

public class TaskViewEntry<T> extends BaseRenderingModelEntry<T> {

    public enum TaskViewType {
        TASK_NAME(1),
        TASK_ASSIGN_TO(2),
        TASK_TYPES_TITLE(3),
        TASK_TYPE(4),
        TASK_NOTE(5);

        private int id;

        TaskViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Unlike the other row enums in this package, the fallback here is TASK_ASSIGN_TO rather
         * than the first constant: fromId(5) gives TASK_NOTE, but fromId(0) or fromId(6) gives
         * TASK_ASSIGN_TO.
         */
        public static TaskViewType fromId(int id) {
            for (TaskViewType taskListType : TaskViewType.values()) {
                if (taskListType.getId() == id) {
                    return taskListType;
                }
            }

            return TASK_ASSIGN_TO;
        }
    }

    /**
     * Always replaced by the constructor argument; without a setter, the row kind cannot change
     * later.
     */
    private TaskViewType taskViewType = TaskViewType.TASK_ASSIGN_TO;

    private PublicEnums.TaskChecklistType taskType = PublicEnums.TaskChecklistType.CHECKBOX;
    private TaskCreateEditEntry.TaskTypeStatus taskTypeStatus = TaskCreateEditEntry.TaskTypeStatus.IN_PROGRESS_TASK;
    /**
     * Boxed Long starting at -1L; the setter also accepts null, so unboxing the getter's result
     * can throw NullPointerException.
     */
    private Long taskCheckListItemId = -1L;

    private String taskName = "";
    private String taskDescription = "";
    private String taskAssignedName = "";
    private String taskNote = "";
    private String taskEditableValue = "";
    private boolean showEditableField = false;

    /**
     * Each instance gets its own ArrayList in the constructor, so entries never share a list
     * unless setTaskAssignToList hands the same one to several.
     */
    private List<TaskCreateEditEntry> taskAssignToList;

    public TaskViewEntry(T type, Class<T> tClass, TaskViewType taskViewType) {
        super(type, tClass);
        this.taskViewType = taskViewType;
        taskAssignToList = new ArrayList<>();
        showEditableField = false;
    }

    public TaskViewType getTaskViewType() {
        return taskViewType;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this entry.
     */
    public List<TaskCreateEditEntry> getTaskAssignToList() {
        return taskAssignToList;
    }

    /**
     * Keeps the caller's reference as is, so later changes to that list show through this entry.
     */
    public void setTaskAssignToList(List<TaskCreateEditEntry> taskAssignToList) {
        this.taskAssignToList = taskAssignToList;
    }

    public String getTaskNote() {
        return taskNote;
    }

    public void setTaskNote(String taskNote) {
        this.taskNote = taskNote;
    }

    public String getTaskEditableValue() {
        return taskEditableValue;
    }

    public void setTaskEditableValue(String taskEditableValue) {
        this.taskEditableValue = taskEditableValue;
    }

    public PublicEnums.TaskChecklistType getTaskType() {
        return taskType;
    }

    public void setTaskType(PublicEnums.TaskChecklistType taskType) {
        this.taskType = taskType;
    }

    public Long getTaskCheckListItemId() {
        return taskCheckListItemId;
    }

    public void setTaskCheckListItemId(Long taskCheckListItemId) {
        this.taskCheckListItemId = taskCheckListItemId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public String getTaskAssignedName() {
        return taskAssignedName;
    }

    public void setTaskAssignedName(String taskAssignedName) {
        this.taskAssignedName = taskAssignedName;
    }

    public TaskCreateEditEntry.TaskTypeStatus getTaskTypeStatus() {
        return taskTypeStatus;
    }

    public void setTaskTypeStatus(TaskCreateEditEntry.TaskTypeStatus taskTypeStatus) {
        this.taskTypeStatus = taskTypeStatus;
    }

    public boolean isShowEditableField() {
        return showEditableField;
    }

    public void setShowEditableField(boolean showEditableField) {
        this.showEditableField = showEditableField;
    }
}
