/*
 * Describes one row of a task create or edit list. The TaskCreateEditType passed to the
 * constructor names the row's kind, and the class carries the fields for every kind side by side,
 * with nothing here tying a field to a kind. The roles and employees lists hold further entries of
 * this same class, so an entry can contain rows of its own type. The constructor sets every String
 * to "", every flag to false, minutesBefore to 0, roleId to -1L and both lists to new empty
 * ArrayLists, leaving taskAssignToUser as the only field of its own still null. The remaining
 * members store and return values without deriving or checking anything.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;

public class TaskCreateEditEntry<T> extends BaseRenderingModelEntry<T>{

    /**
     * Each constant carries a distinct id from 1 to 14, which fromId maps back to the constant.
     */
    public enum TaskCreateEditType {
        TASK_NAME(1),
        TASK_ASSIGN_TO_EMPLOYEES(2),
        TASK_ASSIGN_TO_ROLES(3),
        TASK_DATE_AND_TIME(4),
        TASK_CHECKLIST_TITLE(5),
        TASK_TYPE(6),
        TASK_ADD_NEW(7),
        TASK_ASSIGN_TO_EMPLOYEES_RV_ITEM(8),
        TASK_ASSIGN_TO_ROLES_RV_ITEM(9),
        TASK_START_TIME_NOTIFICATION(10),
        TASK_DEADLINE_NOTIFICATION(11),
        TASK_MINUTES_BEFORE(12),
        TASK_SEND_NOTIFICATION_TO(13),
        TASK_DELETE(14);

        private int id;

        TaskCreateEditType(int id){
            this.id = id;
        }

        public int getId(){
            return this.id;
        }

        /**
         * Linear scan over all 14 constants; an id with no match, such as 0 or 15, yields
         * TASK_NAME instead of null or an exception.
         */
        public static TaskCreateEditType fromId(int id) {
            for (TaskCreateEditType type : TaskCreateEditType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return TaskCreateEditType.TASK_NAME;
        }
    }

    public enum DateType{
        Date,
        Recurring
    }

    public enum TaskTypeStatus{
        IN_PROGRESS_TASK,
        COMPLETED_TASK
    }

    private TaskCreateEditType taskCreateEditType;
    private PublicEnums.TaskChecklistType taskType;
    /**
     * dateType starts as Date and taskType as CHECKBOX; neither setter checks its argument, so
     * null can be stored.
     */
    private DateType dateType;
    private boolean isEditingTask;

    //Create task
    private String taskName;
    /**
     * Times and dates are plain strings with no parsing or checks here, so neither their format
     * nor start-before-end order is enforced; has24HFormat is a separate flag and does not change
     * these values.
     */
    private String taskStartTime;
    private String taskEndTime;
    private String taskStartDate;
    private String taskEndDate;
    /**
     * Raw lists of this same class, so the element's model type is not checked by the compiler.
     */
    private List<TaskCreateEditEntry> taskAssignToRolesList;
    private List<TaskCreateEditEntry> taskAssignToEmployeesList;

    //Create tasklist checklist title
    private String taskTypeDescription;
    /**
     * The only reference field of this class that the constructor leaves null, so callers must
     * check it before use.
     */
    private User taskAssignToUser;

    //Create tasklist assign to roles/employees
    private String roleName;
    private boolean isRoleSelected;
    /**
     * Boxed Long starting at -1L rather than null; compare values with equals, since == on Long
     * compares references outside the small cached range.
     */
    private Long roleId;

    //Task settings
    private boolean hasStartTimeNotification;
    /**
     * The start-time and deadline flags are independent, so both, either or neither can be on;
     * both start false.
     */
    private boolean hasDeadlineNotification;
    private boolean has24HFormat;
    /**
     * Starts at 0 and is stored as given, with no range check, so negative or very large values
     * are kept unchanged.
     */
    private int minutesBefore;

    //Task recurring days text
    private String day1RecurringText;
    private String day2RecurringText;
    private String day3RecurringText;
    private String day4RecurringText;
    private String day5RecurringText;
    private String day6RecurringText;
    private String day7RecurringText;
    /**
     * The seven flags pair with the seven texts above by number; nothing here ties a number to a
     * particular weekday.
     */
    private boolean day1IsSelected;
    private boolean day2IsSelected;
    private boolean day3IsSelected;
    private boolean day4IsSelected;
    private boolean day5IsSelected;
    private boolean day6IsSelected;
    private boolean day7IsSelected;

    /**
     * Default to ALL_EMPLOYEES and CREATE_TASK_TEMPLATE in the constructor; the setters store any
     * value, including null.
     */
    private PublicEnums.TaskTemplateNotificationType taskTemplateNotificationType;
    private PublicEnums.TaskCreateEditViewType taskCreateEditViewType;

    public TaskCreateEditEntry(T model, Class<T> renderEntryBackClass, TaskCreateEditType taskCreateEditType) {
        super(model, renderEntryBackClass);

        // These first values are defaults; the kind set here is replaced by the constructor
        // argument further down, so the stored kind is whatever was passed in.
        this.taskCreateEditType = TaskCreateEditType.TASK_NAME;
        this.taskType = PublicEnums.TaskChecklistType.CHECKBOX;
        this.dateType = DateType.Date;

        this.isEditingTask = false;
        this.taskName = "";
        this.taskStartTime = "";
        this.taskEndTime = "";
        this.taskStartDate = "";
        this.taskEndDate = "";
        this.taskTypeDescription = "";
        this.roleName = "";
        this.roleId = -1L;

        this.isRoleSelected = false;
        this.hasStartTimeNotification = false;
        this.hasDeadlineNotification = false;
        this.has24HFormat = false;
        this.minutesBefore = 0;

        this.day1RecurringText = "";
        this.day2RecurringText = "";
        this.day3RecurringText = "";
        this.day4RecurringText = "";
        this.day5RecurringText = "";
        this.day6RecurringText = "";
        this.day7RecurringText = "";

        this.day1IsSelected = false;
        this.day2IsSelected = false;
        this.day3IsSelected = false;
        this.day4IsSelected = false;
        this.day5IsSelected = false;
        this.day6IsSelected = false;
        this.day7IsSelected = false;

        this.taskCreateEditType = taskCreateEditType;
        // Both lists start empty and separate, so entries built without the list setters never
        // share a list.
        this.taskAssignToRolesList = new ArrayList<>();
        this.taskAssignToEmployeesList = new ArrayList<>();

        this.taskTemplateNotificationType = PublicEnums.TaskTemplateNotificationType.ALL_EMPLOYEES;
        this.taskCreateEditViewType = PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE;
    }

    /**
     * There is no setter, so the row kind given to the constructor stays fixed for the entry's
     * life.
     */
    public TaskCreateEditType getTaskCreateEditType() {
        return taskCreateEditType;
    }

    public PublicEnums.TaskChecklistType getTaskType() {
        return taskType;
    }

    public void setTaskType(PublicEnums.TaskChecklistType taskType) {
        this.taskType = taskType;
    }

    public DateType getDateType() {
        return dateType;
    }

    public void setDateType(DateType dateType) {
        this.dateType = dateType;
    }

    public boolean isEditingTask() {
        return isEditingTask;
    }

    public void setEditingTask(boolean editingTask) {
        // Only stores the flag; the constructor starts it false, and nothing else in the entry
        // reacts to it.
        isEditingTask = editingTask;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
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

    public String getTaskStartDate() {
        return taskStartDate;
    }

    public void setTaskStartDate(String taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public String getTaskEndDate() {
        return taskEndDate;
    }

    public void setTaskEndDate(String taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    /**
     * Returns the live list, not a copy; adding or removing through it changes this entry.
     */
    public List<TaskCreateEditEntry> getTaskAssignToRolesList() {
        return taskAssignToRolesList;
    }

    /**
     * Keeps the passed reference as is, so a null list makes later getter calls return null and
     * later edits to the caller's list show here.
     */
    public void setTaskAssignToRolesList(List<TaskCreateEditEntry> taskAssignToRolesList) {
        this.taskAssignToRolesList = taskAssignToRolesList;
    }

    public List<TaskCreateEditEntry> getTaskAssignToEmployeesList() {
        return taskAssignToEmployeesList;
    }

    public void setTaskAssignToEmployeesList(List<TaskCreateEditEntry> taskAssignToEmployeesList) {
        this.taskAssignToEmployeesList = taskAssignToEmployeesList;
    }

    public String getTaskTypeDescription() {
        return taskTypeDescription;
    }

    public void setTaskTypeDescription(String taskTypeDescription) {
        this.taskTypeDescription = taskTypeDescription;
    }

    public User getTaskAssignToUser() {
        return taskAssignToUser;
    }

    public void setTaskAssignToUser(User taskAssignToUser) {
        this.taskAssignToUser = taskAssignToUser;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public boolean isRoleSelected() {
        return isRoleSelected;
    }

    public void setRoleSelected(boolean roleSelected) {
        isRoleSelected = roleSelected;
    }

    public boolean isHasStartTimeNotification() {
        return hasStartTimeNotification;
    }

    public void setHasStartTimeNotification(boolean hasStartTimeNotification) {
        this.hasStartTimeNotification = hasStartTimeNotification;
    }

    public boolean isHasDeadlineNotification() {
        return hasDeadlineNotification;
    }

    public void setHasDeadlineNotification(boolean hasDeadlineNotification) {
        this.hasDeadlineNotification = hasDeadlineNotification;
    }

    public boolean isHas24HFormat() {
        return has24HFormat;
    }

    public void setHas24HFormat(boolean has24HFormat) {
        this.has24HFormat = has24HFormat;
    }

    public int getMinutesBefore() {
        return minutesBefore;
    }

    public void setMinutesBefore(int minutesBefore) {
        this.minutesBefore = minutesBefore;
    }

    public String getDay1RecurringText() {
        return day1RecurringText;
    }

    public boolean isDay1IsSelected() {
        return day1IsSelected;
    }

    /**
     * Sets the text and flag for day 1 together; setDay1IsSelected below changes only the flag,
     * and no method sets the text alone. Days 2 to 7 follow the same pattern.
     */
    public void setDay1RecurringTextAndSelection(String day1RecurringText, boolean day1IsSelected) {
        this.day1RecurringText = day1RecurringText;
        this.day1IsSelected = day1IsSelected;
    }

    /**
     * Leaves day1RecurringText as it was, e.g. toggling selection keeps the label set earlier.
     */
    public void setDay1IsSelected(boolean day1IsSelected) {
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

    public void setDay2IsSelected(boolean day2IsSelected) {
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

    public void setDay3IsSelected(boolean day3IsSelected) {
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

    public void setDay4IsSelected(boolean day4IsSelected) {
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

    public void setDay5IsSelected(boolean day5IsSelected) {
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

    public void setDay6IsSelected(boolean day6IsSelected) {
        this.day6IsSelected = day6IsSelected;
    }

    public String getDay7RecurringText() {
        return day7RecurringText;
    }

    public boolean isDay7IsSelected() {
        return day7IsSelected;
    }

    /**
     * Last of the seven pairs; a change to how days are stored must be repeated in each of the
     * seven method groups, since they share no code.
     */
    public void setDay7RecurringTextAndSelection(String day7RecurringText, boolean day7IsSelected) {
        this.day7RecurringText = day7RecurringText;
        this.day7IsSelected = day7IsSelected;
    }

    public void setDay7IsSelected(boolean day7IsSelected) {
        this.day7IsSelected = day7IsSelected;
    }

    public PublicEnums.TaskTemplateNotificationType getTaskTemplateNotificationType() {
        return taskTemplateNotificationType;
    }

    public void setTaskTemplateNotificationType(PublicEnums.TaskTemplateNotificationType taskTemplateNotificationType) {
        this.taskTemplateNotificationType = taskTemplateNotificationType;
    }

    public PublicEnums.TaskCreateEditViewType getTaskCreateEditViewType() {
        return taskCreateEditViewType;
    }

    /**
     * Like the other setters, this stores the value only; nothing in the entry changes to match a
     * new view type.
     */
    public void setTaskCreateEditViewType(PublicEnums.TaskCreateEditViewType taskCreateEditViewType) {
        this.taskCreateEditViewType = taskCreateEditViewType;
    }
}
