/*
 * Defines the app's enumerations as static nested types inside one holder class. Most of them give
 * each constant an integer id through getId and turn an integer back into a constant through a
 * static fromId. fromId scans values() in declaration order, returns the first constant whose id
 * matches, and otherwise returns a fixed fallback constant. That fallback is not always the first
 * constant declared or the one with the lowest id. Some enums also carry a display string or an
 * Android string resource id from R. Several enums have no id at all and are used only as plain
 * constants.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import blend.androidapp.com.blend.R;

public class PublicEnums
{

    /**
     * The ids 0 to 3 follow declaration order, so here they equal ordinal(). An unknown id such as
     * 5 falls back to ZERO_PUBLISHED_SCHEDULES.
     */
    public static enum ScheduleStatusMessageEnum
    {
        ZERO_PUBLISHED_SCHEDULES(0),

        REMINDER_TO_PUBLISH_NEXT_WEEK(1),

        CURRENT_OR_FUTURE_WEEK_PUBLISHED(2),

        NO_CURRENT_OR_FUTURE_SCHEDULES(3);

        /**
         * Set only by the constructor. fromId returns the first match in declaration order, so if
         * two constants shared an id, the later one could never be returned by fromId.
         */
        private int id;
        private ScheduleStatusMessageEnum(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        /**
         * Runs a linear scan over values(), which returns a fresh copy of the constants array on
         * each call. Every unmatched id, negative ones included, maps to ZERO_PUBLISHED_SCHEDULES,
         * so a caller can't tell an unknown id apart from id 0.
         */
        public static ScheduleStatusMessageEnum fromId(int id)
        {
            for (ScheduleStatusMessageEnum scheduleStatusMessageEnum : ScheduleStatusMessageEnum.values())
            {
                if (scheduleStatusMessageEnum.getId() == id)
                {
                    return scheduleStatusMessageEnum;
                }
            }
            return ZERO_PUBLISHED_SCHEDULES;
        }
    }

    /**
     * Any id other than 1 decodes as IN_PROGRESS; for example, fromId(2) yields IN_PROGRESS.
     */
    public static enum TaskStatus
    {
        IN_PROGRESS(0),

        COMPLETED(1);

        private int id;
        private TaskStatus(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static TaskStatus fromId(int id)
        {
            for (TaskStatus taskStatus : TaskStatus.values())
            {
                if (taskStatus.getId() == id)
                {
                    return taskStatus;
                }
            }
            return IN_PROGRESS;
        }
    }

    /**
     * The ids 0, 1 and 2 match declaration order. Any unknown id decodes as CHECKBOX.
     */
    public static enum TaskChecklistType
    {
        CHECKBOX(0),

        INPUT_FIELD(1),

        UPLOAD_IMAGE(2);

        private int id;
        private TaskChecklistType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static TaskChecklistType fromId(int id)
        {
            for (TaskChecklistType taskChecklistType : TaskChecklistType.values())
            {
                if (taskChecklistType.getId() == id)
                {
                    return taskChecklistType;
                }
            }
            return CHECKBOX;
        }
    }

    /**
     * An unknown id decodes as ALL_EMPLOYEES, the constant with id 0.
     */
    public static enum TaskTemplateNotificationType
    {
        ALL_EMPLOYEES(0),

        SCHEDULED_EMPLOYEES(1);

        private int id;
        private TaskTemplateNotificationType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static TaskTemplateNotificationType fromId(int id)
        {
            for (TaskTemplateNotificationType taskTemplateNotificationType : TaskTemplateNotificationType.values())
            {
                if (taskTemplateNotificationType.getId() == id)
                {
                    return taskTemplateNotificationType;
                }
            }
            return ALL_EMPLOYEES;
        }
    }

    /**
     * An unknown id decodes as ONE_OFF, so only id 1 produces RECURRING.
     */
    public static enum TaskTemplateType
    {
        ONE_OFF(0),

        RECURRING(1);

        private int id;
        private TaskTemplateType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static TaskTemplateType fromId(int id)
        {
            for (TaskTemplateType taskTemplateType : TaskTemplateType.values())
            {
                if (taskTemplateType.getId() == id)
                {
                    return taskTemplateType;
                }
            }
            return ONE_OFF;
        }
    }

    /**
     * The ids start at 1, not 0, so getId() and ordinal() differ by one; for example, UPDATE has
     * ordinal 0 and id 1. fromId(0) is unmatched and falls back to UPDATE.
     */
    public static enum TaskViewDoneButtonType
    {
        UPDATE(1),

        MARK_AS_COMPLETED(2);

        private int id;
        private TaskViewDoneButtonType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static TaskViewDoneButtonType fromId(int id)
        {
            for (TaskViewDoneButtonType taskViewType : TaskViewDoneButtonType.values())
            {
                if (taskViewType.getId() == id)
                {
                    return taskViewType;
                }
            }
            return UPDATE;
        }
    }

    /**
     * The ids run from 1 to 4 and are offset from ordinal() by one. Ids 0 and 5 both fall back to
     * CREATE_TASK_TEMPLATE.
     */
    public static enum TaskCreateEditViewType
    {
        CREATE_TASK_TEMPLATE(1),

        UPDATE_TASK_TEMPLATE(2),

        CREATE_TASK(3),

        UPDATE_TASK(4);
        private int id;
        private TaskCreateEditViewType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static TaskCreateEditViewType fromId(int id)
        {
            // Inside the loop, the simple name TaskCreateEditViewType resolves to the loop
            // variable rather than the enum type, because Java prefers a variable over a type of
            // the same name. getId is therefore called on each constant in turn.
            for (TaskCreateEditViewType TaskCreateEditViewType : TaskCreateEditViewType.values())
            {
                if (TaskCreateEditViewType.getId() == id)
                {
                    return TaskCreateEditViewType;
                }
            }
            return CREATE_TASK_TEMPLATE;
        }
    }

    /**
     * Employee views use ids 1 to 3 and manager views use ids 4 to 6. NONE is id 0 and is also the
     * fallback, so fromId(9) returns NONE.
     */
    public static enum TaskViewType
    {
        NONE(0),

        EMPLOYEE_IN_PROGRESS_TASK(1),

        EMPLOYEE_COMPLETED_TASK(2),

        EMPLOYEE_UPCOMING_TASK(3),

        MANAGER_IN_PROGRESS_TASK(4),

        MANAGER_COMPLETED_TASK(5),

        MANAGER_UPCOMING_TASK_TEMPLATES(6);

        private int id;
        private TaskViewType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static TaskViewType fromId(int id)
        {
            for (TaskViewType taskViewType : TaskViewType.values())
            {
                if (taskViewType.getId() == id)
                {
                    return taskViewType;
                }
            }
            return NONE;
        }
    }
    /**
     * Carries no id and no fromId. Code that needs a number for it can use only ordinal(), which
     * changes if the constants are reordered.
     */
    public enum TimeFormat
    {
        TIME_FORMAT_24H,

        TIME_FORMAT_12H
    }
    /**
     * Each constant holds three values: a numeric id, a fixed English label returned by getName,
     * and a string resource id returned by getKey for localized text. An unknown id decodes as AM.
     */
    public enum AMPMTypes
    {
        AM(0, "AM", R.string.am),
        PM(1, "PM", R.string.pm);
        private int id;
        private String name;
        /**
         * Holds an R.string resource id, not an index. It has to be resolved through a Context,
         * for example with getString, to get the localized text.
         */
        private int key;
        public int getId()
        {
            return id;
        }
        public String getName()
        {
            return name;
        }
        public int getKey()
        {
            return key;
        }
        private AMPMTypes(int id, String name, int key)
        {
            this.id = id;
            this.name = name;
            this.key = key;
        }
        public static AMPMTypes fromId(int id)
        {
            for (AMPMTypes el : AMPMTypes.values())
            {
                if (el.getId() == id)
                {
                    return el;
                }
            }
            return AM;
        }
    }

    /**
     * The name strings are display labels. An unknown id such as 7 decodes as
     * DOES_NOT_REQUIRE_SUBSCRIPTION, which is id 0.
     */
    public enum Subscription_Status
    {
        DOES_NOT_REQUIRE_SUBSCRIPTION(0, "Does not require subscription"),
        ACTIVE_TRIAL(1, "Active Trial"),
        INACTIVE_TRIAL(2, "Inactive Trial"),
        ACTIVE_SUBSCRIPTION(3, "Active Subscription"),
        INACTIVE_SUBSCRIPTION(4, "Inactive Subscription");

        private int id;
        private String name;

        private Subscription_Status(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
        public String getName()
        {
            return name;
        }
        public int getId()
        {
            return id;
        }
        public static Subscription_Status fromId(int id)
        {
            for (Subscription_Status type : Subscription_Status.values())
            {
                if (type.getId() == id)
                {
                    return type;
                }
            }
            return DOES_NOT_REQUIRE_SUBSCRIPTION;
        }
    }

    /**
     * Carries no numeric id. NONE is an ordinary constant here, not a value produced by a lookup
     * fallback.
     */
    public enum ShiftTimeType
    {
        NONE,
        STARTING_TIME,
        FINISHING_TIME,
        STARTING_SPLIT_TIME,
        FINISHING_SPLIT_TIME
    }

    /**
     * The ids are 1 and 2. The fallback is the second constant, so fromId(0) and fromId(3) both
     * return DRAG_SHIFT_RL.
     */
    public static enum DailyViewRLType
    {
        DIVIDER_RL(1),
        DRAG_SHIFT_RL(2);

        private int id;
        private DailyViewRLType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static DailyViewRLType fromId(int id)
        {
            for (DailyViewRLType _dailyViewRLType : DailyViewRLType.values())
            {
                if (_dailyViewRLType.getId() == id)
                {
                    return _dailyViewRLType;
                }
            }
            return DRAG_SHIFT_RL;
        }
    }

    /**
     * Numbers the days from MONDAY = 1 to SUNDAY = 7, which differs from SQLITE_DAY, where SUNDAY
     * = 0. The ids relate as DAY id % 7 = SQLITE_DAY id; for example, SUNDAY gives 7 % 7 = 0, and
     * MONDAY gives 1 % 7 = 1. An unknown id such as 0 decodes as MONDAY.
     */
    public enum DAY
    {
        MONDAY(1, R.string.monday_full),
        TUESDAY(2, R.string.tuesday_full),
        WEDNESDAY(3, R.string.wednesday_full),
        THURSDAY(4, R.string.thursday_full),
        FRIDAY(5, R.string.friday_full),
        SATURDAY(6, R.string.saturday_full),
        SUNDAY(7, R.string.sunday_full);

        private int id;
        /**
         * Holds the R.string resource id of the day's full name, to be resolved through a Context.
         */
        private int keyRes;
        private DAY(int id, int resKey)
        {
            this.id = id;
            this.keyRes = resKey;
        }
        public int getId()
        {
            return id;
        }
        public int getKeyRes() { return keyRes; }
        public static DAY fromId(int id)
        {
            for (DAY i : DAY.values())
            {
                if (i.getId() == id)
                {
                    return i;
                }
            }
            return MONDAY;
        }
    }
    /**
     * UNSET is both id 0 and the fallback, so an unrecognized id such as 4 reads as UNSET rather
     * than as a cost type. keyRes holds the string resource id of the label.
     */
    public enum LabourCostType
    {
        UNSET(0, R.string.unset),
        PER_SHIFT(1, R.string.per_shift),
        PER_HOUR(2, R.string.per_hour),
        PER_DAY(3, R.string.per_day);
        private int id;
        private int keyRes;
        private LabourCostType(int id, int resKey)
        {
            this.id = id;
            this.keyRes = resKey;
        }
        public int getId()
        {
            return id;
        }
        public int getKeyRes() { return keyRes; }
        public static LabourCostType fromId(int id)
        {
            for (LabourCostType i : LabourCostType.values())
            {
                if (i.getId() == id)
                {
                    return i;
                }
            }
            return UNSET;
        }
    }

    /**
     * The ids 0 to 2 follow the order of the setup steps as declared. An unknown id decodes as
     * StepInviteTeamMembers.
     */
    public static enum AccountSetupStepType
    {
        StepInviteTeamMembers(0),

        StepScheduleTemplate(1),

        StepCreatePublishSchedule(2);
        private int id;
        private AccountSetupStepType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static AccountSetupStepType fromId(int id)
        {
            for (AccountSetupStepType account_SetupStepType : AccountSetupStepType.values())
            {
                if (account_SetupStepType.getId() == id)
                {
                    return account_SetupStepType;
                }
            }
            return StepInviteTeamMembers;
        }
    }

    /**
     * Has no id or lookup, so only the constant identity matters.
     */
    public static enum DayRequirementsType
    {
        EDIT_TIMES,
        EDIT_SPLIT_TIMES,
        EDIT_REQUIREMENTS
    }

    public static enum DayRequestType
    {
        DAY_WITH_NO_REQUEST,
        DAY_WITH_REQUEST
    }

    /**
     * Has no id. Each constant stands for one way a logout can be started, and callers compare the
     * constants directly.
     */
    public static enum LogoutType
    {
        Logout_Drawer,

        Logout_Switch_Account,

        Logout_Guest_Account_Expired,

        Logout_Guest_Account_SignUp
    }


    public static enum FragmentDayWorkingSortType
    {
        BY_TIME,
        BY_SHIFT
    }
    /**
     * Has no id. Code that stores one of these values by position has to use ordinal().
     */
    public static enum ScheduleDisplayType
    {
        BY_SHIFTS,
        BY_TEAMS
    }


    /**
     * An unknown id decodes as REGISTER_ACCOUNT, which is id 0.
     */
    public static enum BarAccount
    {
        REGISTER_ACCOUNT(0),
        CREATE_NEW_ACCOUNT(1);

        private int id;
        private BarAccount(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static BarAccount fromId(int id)
        {
            for (BarAccount barAccount : BarAccount.values())
            {
                if (barAccount.getId() == id)
                {
                    return barAccount;
                }
            }
            return REGISTER_ACCOUNT;
        }
    }

    /**
     * An unknown id such as 3 decodes as NORMAL_ACCOUNT, not as the guest or demo type.
     */
    public static enum BarAccountType
    {
        NORMAL_ACCOUNT(0),
        GUEST_ACCOUNT(1),
        DEMO_ACCOUNT(2);

        private int id;
        private BarAccountType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static BarAccountType fromId(int id)
        {
            for (BarAccountType barAccountType : BarAccountType.values())
            {
                if (barAccountType.getId() == id)
                {
                    return barAccountType;
                }
            }
            return NORMAL_ACCOUNT;
        }
    }

    /**
     * An unknown id decodes as CREATE_ACCOUNT_AND_NEW_TEAM, the first step.
     */
    public static enum OnboardingStep
    {
        CREATE_ACCOUNT_AND_NEW_TEAM(0),
        COMPLETE_YOUR_PROFILE(1);

        private int id;
        private OnboardingStep(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static OnboardingStep fromId(int id)
        {
            for (OnboardingStep onboardingStep : OnboardingStep.values())
            {
                if (onboardingStep.getId() == id)
                {
                    return onboardingStep;
                }
            }
            return CREATE_ACCOUNT_AND_NEW_TEAM;
        }
    }

    /**
     * Numbers the days from SUNDAY = 0 to SATURDAY = 6. Any id outside that range decodes as
     * SUNDAY.
     */
    public static enum SQLITE_DAY
    {
        SUNDAY(0),
        MONDAY(1),
        TUESDAY(2),
        WEDNESDAY(3),
        THURSDAY(4),
        FRIDAY(5),
        SATURDAY(6);
        private int id;
        private SQLITE_DAY(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static SQLITE_DAY fromId(int id)
        {
            for (SQLITE_DAY sqlite_day : SQLITE_DAY.values())
            {
                if (sqlite_day.getId() == id)
                {
                    return sqlite_day;
                }
            }
            return SUNDAY;
        }
    }
    /**
     * NONE is -1, but the fallback is EDIT_SHIFT_REQUIREMENTS. So fromId(-1) returns NONE while
     * fromId(0) returns EDIT_SHIFT_REQUIREMENTS.
     */
    public static enum SchedulePageType
    {
        NONE(-1),
        EDIT_SHIFT_REQUIREMENTS (1),
        REVIEW_AND_PUBLISH(2),
        PUBLISHED(3);
        private int id;
        private SchedulePageType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static SchedulePageType fromId(int id)
        {
            for (SchedulePageType schedulePageType : SchedulePageType.values())
            {
                if (schedulePageType.getId() == id)
                {
                    return schedulePageType;
                }
            }
            return EDIT_SHIFT_REQUIREMENTS;
        }
    }
    /**
     * REJECTED is id 0 and NONE is id -1. Unknown ids such as 3 decode as NONE rather than
     * REJECTED.
     */
    public static enum DutyRequestReviewTypes
    {
        NONE(-1),
        REJECTED(0),
        CONSIDER (1),
        APPROVED(2);

        private int id;
        private DutyRequestReviewTypes(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static DutyRequestReviewTypes fromId(int id)
        {
            for (DutyRequestReviewTypes dutyRequestReviewType : DutyRequestReviewTypes.values())
            {
                if (dutyRequestReviewType.getId() == id)
                {
                    return dutyRequestReviewType;
                }
            }
            return NONE;
        }
    }

    /**
     * The ids 0 to 4 follow declaration order. An unknown id decodes as NONE, which draws no oval
     * shape.
     */
    public static enum DutyRequestShapeTypes
    {
        NONE (0),
        OVAL_TOP_BOTTOM(1),
        OVAL_TOP_ONLY(2),
        OVAL_BOTTOM_ONLY(3),
        OVAL_MIDDLE(4);

        private int id;
        private DutyRequestShapeTypes(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static DutyRequestShapeTypes fromId(int id)
        {
            for (DutyRequestShapeTypes dutyRequestShapeType : DutyRequestShapeTypes.values())
            {
                if (dutyRequestShapeType.getId() == id)
                {
                    return dutyRequestShapeType;
                }
            }
            return NONE;
        }
    }

    /**
     * Each name string equals its constant's own name, so for these constants getName() returns
     * the same text as name(). An unknown id decodes as CANCEL.
     */
    public static enum NEGATIVE_BUTTON_STATES
    {
        CANCEL (0,"CANCEL"),
        DELETE (1,"DELETE");

        private int id;
        private String name;

        private NEGATIVE_BUTTON_STATES(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
        public String getName()
        {
            return name;
        }
        public int getId()
        {
            return id;
        }
        public static NEGATIVE_BUTTON_STATES fromId(int id)
        {
            for (NEGATIVE_BUTTON_STATES negative_button_states : NEGATIVE_BUTTON_STATES.values())
            {
                if (negative_button_states.getId() == id)
                {
                    return negative_button_states;
                }
            }
            return CANCEL;
        }
    }

    /**
     * Each label equals its constant's name. An unknown id such as 5 decodes as DONE, which is id
     * 0.
     */
    public static enum POSITIVE_BUTTON_STATES
    {
        DONE (0,"DONE"),
        SUBMIT (1,"SUBMIT"),
        UPDATE(2,"UPDATE");

        private int id;
        private String name;

        private POSITIVE_BUTTON_STATES(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
        public String getName()
        {
            return name;
        }
        public int getId()
        {
            return id;
        }
        public static POSITIVE_BUTTON_STATES fromId(int id)
        {
            for (POSITIVE_BUTTON_STATES positive_button_states : POSITIVE_BUTTON_STATES.values())
            {
                if (positive_button_states.getId() == id)
                {
                    return positive_button_states;
                }
            }
            return DONE;
        }
    }


    /**
     * NONE has id -1, but the fallback is OFFDUTY. So fromId(-1) returns NONE while fromId(9)
     * returns OFFDUTY.
     */
    public static enum WORK_REQUESTS_TYPES
    {

        NONE (-1, "None", "NONE"),
        OFFDUTY (0,"Off Duty", "DAY OFF"),
        AUTOMATIC_OFFDUTY (1, "Automatic Off Duty", "FIXED DAY OFF"),
        ANNUAL_LEAVE (2,"Annual Leave", "ANNUAL LEAVE"),
        PART_TIME (3,"Part Time", "PART DAY OFF"),
        AUTOMATIC_PART_TIME (4,"Automatic Part Time", "TIME OFF");

        private int id;
        private String name;
        /**
         * Holds a separate upper-case label, not an upper-cased copy of name. For example, OFFDUTY
         * has the name "Off Duty" and the name_up "DAY OFF".
         */
        private String name_up;

        private WORK_REQUESTS_TYPES(int id, String name, String name_up)
        {
            this.id = id;
            this.name = name;
            this.name_up = name_up;
        }
        public String getName()
        {
            return name;
        }
        public String getNameUp()
        {
            return name_up;
        }
        public int getId()
        {
            return id;
        }
        public static WORK_REQUESTS_TYPES fromId(int id)
        {
            for (WORK_REQUESTS_TYPES work_requests_types : WORK_REQUESTS_TYPES.values())
            {
                if (work_requests_types.getId() == id)
                {
                    return work_requests_types;
                }
            }
            return OFFDUTY;
        }
    }

    /**
     * The labels don't always follow the constant names: IGNORED shows "Declined" and CANCELED
     * shows "Cancelled". An unknown id decodes as NONE.
     */
    public static enum WORK_REQUEST_STATUS
    {

        NONE (-1, "None"),
        PENDING (0,"Pending"),
        APPROVED (1, "Approved"),
        IGNORED (2,"Declined"),
        CONSIDER (3,"Consider"),
        CANCELED (4,"Cancelled");

        private int id;
        private String name;

        private WORK_REQUEST_STATUS(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
        public String getName()
        {
            return name;
        }
        public int getId()
        {
            return id;
        }
        public static WORK_REQUEST_STATUS fromId(int id)
        {
            for (WORK_REQUEST_STATUS work_request_status : WORK_REQUEST_STATUS.values())
            {
                if (work_request_status.getId() == id)
                {
                    return work_request_status;
                }
            }
            return NONE;
        }
    }

    /**
     * Each label equals its constant's name. An unknown id such as 6 decodes as NONE rather than
     * INITIAL_SETUP.
     */
    public static enum SCHEDULE_STATUS
    {

        NONE (-1, "NONE"),
        INITIAL_SETUP (0,"INITIAL_SETUP"),
        GENERATING (1, "GENERATING"),
        GENERATED (2,"GENERATED"),
        PUBLISHED (3,"PUBLISHED"),
        EDITING (4,"EDITING"),
        GENERATION_FAILED (5,"GENERATION_FAILED");

        private int id;
        private String name;

        private SCHEDULE_STATUS(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
        public String getName()
        {
            return name;
        }
        public int getId()
        {
            return id;
        }
        public static SCHEDULE_STATUS fromId(int id)
        {
            for (SCHEDULE_STATUS schedule_status : SCHEDULE_STATUS.values())
            {
                if (schedule_status.getId() == id)
                {
                    return schedule_status;
                }
            }
            return NONE;
        }
    }
}
