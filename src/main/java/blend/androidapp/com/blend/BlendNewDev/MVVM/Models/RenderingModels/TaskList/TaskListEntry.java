/*
 * Holds the display state of one row in a task list, where the row is either a task or a category
 * heading, as fixed by the TaskListType given to the constructor. Every other field is filled in
 * afterwards through setters. Each starts at an empty string, zero or false, so a freshly built
 * entry returns no null from its getters. Seven numbered day slots pair a recurrence label with a
 * selected flag, and the paired setters write both halves of one slot together.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class TaskListEntry<T> extends BaseRenderingModelEntry<T> {

    /**
     * Row kind with a stable integer id, so the kind can be stored or passed as an int and turned
     * back with fromId.
     */
    public enum TaskListType {
        TASK_LIST(1),
        TASK_LIST_CATEGORY(2);

        private int id;

        TaskListType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans the constants for a matching id and falls back to TASK_LIST when none matches, so
         * an unknown id never yields null or throws; for example fromId(2) gives
         * TASK_LIST_CATEGORY, while fromId(0) or fromId(5) gives TASK_LIST.
         */
        public static TaskListType fromId(int id) {
            for (TaskListType taskListType : TaskListType.values()) {
                if (taskListType.getId() == id) {
                    return taskListType;
                }
            }

            return TASK_LIST;
        }
    }

    /**
     * The only constructor always overwrites this default with its argument, and there is no
     * setter, so the row kind is fixed once the entry is built.
     */
    private TaskListType taskListType = TaskListType.TASK_LIST;

    private String taskName = "";

    /**
     * Kept as long millisecond values; 0 is what the getters return until a setter runs.
     */
    private long taskStartDateMillis = 0;
    private long taskEndDateMillis = 0;

    /**
     * Times are kept as ready-made strings and the class does no formatting of its own;
     * has24HFormat is only stored next to them, not applied to them.
     */
    private String taskStartTime = "";
    private String taskEndTime = "";

    private String taskCompletedStatus = "";
    private boolean hasNote = false;

    /**
     * Stored on its own: setting any day slot to selected leaves this flag unchanged, and the
     * class never derives it from the seven selection flags.
     */
    private boolean hasRecurringDays = false;
    private String day1RecurringText = "";
    private String day2RecurringText = "";
    private String day3RecurringText = "";
    private String day4RecurringText = "";
    private String day5RecurringText = "";
    private String day6RecurringText = "";
    private String day7RecurringText = "";

    /**
     * Each selection flag belongs with the day text of the same number; day1 through day7 are
     * slots, and nothing here binds a slot to a particular weekday.
     */
    private boolean day1IsSelected = false;
    private boolean day2IsSelected = false;
    private boolean day3IsSelected = false;
    private boolean day4IsSelected = false;
    private boolean day5IsSelected = false;
    private boolean day6IsSelected = false;
    private boolean day7IsSelected = false;

    private boolean has24HFormat = false;

    /**
     * Uses the shared PublicEnums view type, which is a separate enum from
     * TaskViewEntry.TaskViewType in this package, and starts at NONE.
     */
    private PublicEnums.TaskViewType taskViewType = PublicEnums.TaskViewType.NONE;

    /**
     * Passes type and tClass straight to the base entry, then records the row kind; a null
     * taskListType is stored as given.
     */
    public TaskListEntry(T type, Class<T> tClass, TaskListType taskListType) {
        super(type, tClass);
        this.taskListType = taskListType;
    }

    public TaskListType getTaskListType() {
        return taskListType;
    }

    public String getTaskCompletedStatus() {
        return taskCompletedStatus;
    }

    public void setTaskCompletedStatus(String taskCompletedStatus) {
        this.taskCompletedStatus = taskCompletedStatus;
    }

    public boolean hasNote() {
        return hasNote;
    }

    public void setHasNote(boolean hasNote) {
        this.hasNote = hasNote;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getTaskStartDateMillis() {
        return taskStartDateMillis;
    }

    public void setTaskStartDateMillis(long taskStartDateMillis) {
        this.taskStartDateMillis = taskStartDateMillis;
    }

    public long getTaskEndDateMillis() {
        return taskEndDateMillis;
    }

    public void setTaskEndDateMillis(long taskEndDateMillis) {
        this.taskEndDateMillis = taskEndDateMillis;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public boolean isHasRecurringDays() {
        return hasRecurringDays;
    }

    public void setHasRecurringDays(boolean hasRecurringDays) {
        this.hasRecurringDays = hasRecurringDays;
    }

    public String getDay1RecurringText() {
        return day1RecurringText;
    }

    public boolean isDay1IsSelected() {
        return day1IsSelected;
    }

    /**
     * Writes the label and the selection of slot 1 in one call; the same pairing repeats for slots
     * 2 to 7, and no call changes only one half of a slot.
     */
    public void setDay1RecurringTextAndSelection(String day1RecurringText, boolean day1IsSelected) {
        this.day1RecurringText = day1RecurringText;
        this.day1IsSelected = day1IsSelected;
    }

    public String getDay2RecurringText() {
        return day2RecurringText;
    }

    public boolean isDay2IsSelected() {
        return day2IsSelected;
    }

    public void setDay2RecurringTextAndSelection(String day2RecurringText, boolean day2IsSelected) {
        this.day2RecurringText = day2RecurringText;
        this.day2IsSelected = day2IsSelected;
    }

    public String getDay3RecurringText() {
        return day3RecurringText;
    }

    public boolean isDay3IsSelected() {
        return day3IsSelected;
    }

    public void setDay3RecurringTextAndSelection(String day3RecurringText, boolean day3IsSelected) {
        this.day3RecurringText = day3RecurringText;
        this.day3IsSelected = day3IsSelected;
    }

    public String getDay4RecurringText() {
        return day4RecurringText;
    }

    public boolean isDay4IsSelected() {
        return day4IsSelected;
    }

    public void setDay4RecurringTextAndSelection(String day4RecurringText, boolean day4IsSelected) {
        this.day4RecurringText = day4RecurringText;
        this.day4IsSelected = day4IsSelected;
    }

    public String getDay5RecurringText() {
        return day5RecurringText;
    }

    public boolean isDay5IsSelected() {
        return day5IsSelected;
    }

    public void setDay5RecurringTextAndSelection(String day5RecurringText, boolean day5IsSelected) {
        this.day5RecurringText = day5RecurringText;
        this.day5IsSelected = day5IsSelected;
    }

    public String getDay6RecurringText() {
        return day6RecurringText;
    }

    public boolean isDay6IsSelected() {
        return day6IsSelected;
    }

    public void setDay6RecurringTextAndSelection(String day6RecurringText, boolean day6IsSelected) {
        this.day6RecurringText = day6RecurringText;
        this.day6IsSelected = day6IsSelected;
    }

    public String getDay7RecurringText() {
        return day7RecurringText;
    }

    public boolean isDay7IsSelected() {
        return day7IsSelected;
    }

    public void setDay7RecurringTextAndSelection(String day7RecurringText, boolean day7IsSelected) {
        this.day7RecurringText = day7RecurringText;
        this.day7IsSelected = day7IsSelected;
    }

    public boolean isHas24HFormat() {
        return has24HFormat;
    }

    public void setHas24HFormat(boolean has24HFormat) {
        this.has24HFormat = has24HFormat;
    }

    public PublicEnums.TaskViewType getTaskViewType() {
        return taskViewType;
    }

    public void setTaskViewType(PublicEnums.TaskViewType taskViewType) {
        this.taskViewType = taskViewType;
    }
}
