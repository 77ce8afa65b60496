/*
 * Describes one day option for a recurrence choice, pairing a PublicEnums.DAY with a selected
 * flag. Until setters change them, the flag is false and the day is MONDAY. The entry type is
 * fixed at construction.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class TaskRecurringEveryEntry<T> extends BaseRenderingModelEntry<T> {

    public enum TaskRecurringEveryType {
        TASK_RECURRING_EVERY(1);

        private int id;

        TaskRecurringEveryType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * The enum has one constant, so this returns TASK_RECURRING_EVERY for every id, matching
         * or not; fromId(1) and fromId(99) give the same result.
         */
        public static TaskRecurringEveryType fromId(int id) {
            for (TaskRecurringEveryType taskListType : TaskRecurringEveryType.values()) {
                if (taskListType.getId() == id) {
                    return taskListType;
                }
            }

            return TASK_RECURRING_EVERY;
        }
    }

    private TaskRecurringEveryType taskRecurringEveryType = TaskRecurringEveryType.TASK_RECURRING_EVERY;

    private boolean isSelected = false;
    private PublicEnums.DAY day = PublicEnums.DAY.MONDAY;

    /**
     * The argument replaces the field's default and there is no setter, so the type stays fixed
     * after construction.
     */
    public TaskRecurringEveryEntry(T type, Class<T> tClass, TaskRecurringEveryType taskRecurringEveryType) {
        super(type, tClass);
        this.taskRecurringEveryType = taskRecurringEveryType;
    }

    public TaskRecurringEveryType getTaskRecurringEveryType() {
        return taskRecurringEveryType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public PublicEnums.DAY getDay() {
        return day;
    }

    public void setDay(PublicEnums.DAY day) {
        this.day = day;
    }
}
