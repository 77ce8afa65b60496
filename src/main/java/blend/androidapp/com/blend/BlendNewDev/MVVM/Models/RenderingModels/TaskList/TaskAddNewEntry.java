/*
 * Wraps a task-list model of type T, through BaseRenderingModelEntry, as an add-new row carrying a
 * row kind, a selection flag and the checklist type to create. The only row kind is TASK_TYPE with
 * id 1, and the checklist type starts as CHECKBOX through its field initializer, which runs before
 * the constructor body.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class TaskAddNewEntry<T> extends BaseRenderingModelEntry<T>{

    public enum TaskAddNewType {
        TASK_TYPE(1);

        private int id;

        TaskAddNewType(int id){
            this.id = id;
        }

        public int getId(){
            return this.id;
        }

        /**
         * Scans every constant for a matching id and returns TASK_TYPE for any other id, e.g.
         * fromId(7) gives TASK_TYPE, so it never returns null.
         */
        public static TaskAddNewType fromId(int id) {
            for (TaskAddNewType type : TaskAddNewType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return TaskAddNewType.TASK_TYPE;
        }
    }

    private TaskAddNewType taskAddNewType;
    private boolean isSelected;
    private PublicEnums.TaskChecklistType taskType = PublicEnums.TaskChecklistType.CHECKBOX;

    public TaskAddNewEntry(T model, Class<T> renderEntryBackClass, TaskAddNewType taskAddNewType) {
        super(model, renderEntryBackClass);

        this.taskAddNewType = TaskAddNewType.TASK_TYPE;
        this.isSelected = false;
        // The argument replaces the TASK_TYPE set just above, so the stored kind is whatever was
        // passed in, null included.
        this.taskAddNewType = taskAddNewType;
    }

    public TaskAddNewType getTaskAddNewType() {
        return taskAddNewType;
    }

    public void setTaskAddNewType(TaskAddNewType taskAddNewType) {
        this.taskAddNewType = taskAddNewType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public PublicEnums.TaskChecklistType getTaskType() {
        return taskType;
    }

    public void setTaskType(PublicEnums.TaskChecklistType taskType) {
        this.taskType = taskType;
    }
}
