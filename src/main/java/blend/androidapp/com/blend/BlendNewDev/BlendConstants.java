/*
 * Shared constants and a few global values for the app. It holds string keys for actions and
 * extras, a distinct integer request code for each screen result, and public static fields that
 * any class can read or reassign. A lazily created single instance exists, but every member here
 * is static, so callers reach the values through the class name.
 */
package blend.androidapp.com.blend.BlendNewDev;

public class BlendConstants {

    /**
     * Each value is the constant name with a BLEND_ prefix, so these strings are distinct from one
     * another and from the extra key below.
     */
    public static final String KEY_ACTION_COMETCHAT_GROUP_TEAM_CHAT_NOTIFICATION_RECEIVED = "BLEND_KEY_ACTION_COMETCHAT_GROUP_TEAM_CHAT_NOTIFICATION_RECEIVED";
    public static final String KEY_ACTION_COMETCHAT_GROUP_GLOBAL_CHAT_NOTIFICATION_RECEIVED = "BLEND_KEY_ACTION_COMETCHAT_GROUP_GLOBAL_CHAT_NOTIFICATION_RECEIVED";
    public static final String KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED = "BLEND_KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED";
    public static final String KEY_ACTION_NOTIFICATION_TYPE_NOTIFICATION_RECEIVED = "BLEND_KEY_ACTION_NOTIFICATION_TYPE_NOTIFICATION_RECEIVED";
    /**
     * The value ends in _KEY while the constant name does not, so code that matches on the raw
     * string must use the value shown here, not the constant's name.
     */
    public static final String EXTRA_UNSCHEDULED_DUTY_NEEDS_REFRESH = "EXTRA_UNSCHEDULED_DUTY_NEEDS_REFRESH_KEY";

    /**
     * Request codes run from 100 to 152 and every one is distinct. The values 114, 115, 125, 126,
     * 150 and 151 are not used. A new code must take a value not already listed, because a result
     * callback that dispatches on the code cannot tell two screens with the same code apart.
     */
    public static final int CREATE_GROUP_TEAM_REQUEST_CODE = 100;
    public static final int UPDATE_GROUP_TEAM_REQUEST_CODE = 101;
    public static final int OPEN_GROUP_TEAM_REQUEST_CODE = 102;
    public static final int CREATE_GROUP_GLOBAL_REQUEST_CODE = 103;
    public static final int UPDATE_GROUP_GLOBAL_REQUEST_CODE = 104;
    public static final int OPEN_GROUP_GLOBAL_REQUEST_CODE = 105;
    public static final int CREATE_PRIVATE_CHAT_REQUEST_CODE = 106;
    public static final int OPEN_PRIVATE_CHAT_REQUEST_CODE = 107;
    public static final int CREATE_ANNOUNCEMENT_REQUEST_CODE = 108;
    public static final int UPDATE_ANNOUNCEMENT_REQUEST_CODE = 109;
    public static final int REFRESH_UNSCHEDULED_DUTY_REQUEST_REQUEST_CODE = 110;
    public static final int UPDATE_EMPLOYEE_VACATION_DAYS_REQUEST_CODE = 111;
    public static final int CREATE_SHIFT_TEMPLATE_CATEGORY_REQUEST_CODE = 112;
    public static final int UPDATE_SHIFT_TEMPLATE_CATEGORY_REQUEST_CODE = 113;
    public static final int REORDER_SHIFT_TEMPLATE_REQUEST_CODE = 116;
    public static final int REVIEW_EMPLOYEE_OFF_DUTY_REQUEST_CODE = 117;
    public static final int AUTO_GENERATE_SCHEDULE_REQUEST_CODE = 118;
    public static final int BASE_SCHEDULE_FRAGMENT_REQUIREMENTS_STEP_ONE_REQUEST_CODE = 119;
    public static final int BASE_SCHEDULE_FRAGMENT_REQUIREMENTS_STEP_TWO_REQUEST_CODE = 120;
    public static final int BASE_SCHEDULE_FRAGMENT_SWAP_REQUEST_CODE = 121;
    public static final int BASE_SCHEDULE_FRAGMENT_PUBLISHED_SCHEDULE_MESSAGE_REQUEST_CODE = 122;
    public static final int FORGOT_PASSWORD_REQUEST_CODE = 123;
    public static final int CHANGE_USERNAME_REQUEST_CODE = 124;
    public static final int BASE_DAY_SHIFT_ACTIVITY_SELECT_ROLE_REQUEST_CODE = 127;
    public static final int BASE_SCHEDULE_FRAGMENT_CONFIRM_REJECTION_OF_APPROVED_DAY_OFF_REQUEST_CODE = 128;
    public static final int BAR_SELECTION_REQUEST_CODE = 129;
    public static final int CREATE_BAR_ACCOUNT_REQUEST_CODE = 130;
    public static final int CREATE_USER_AND_BAR_ACCOUNT_REQUEST_CODE = 131;
    public static final int CHOOSE_CONTACTS_ASSIGN_ROLES_REQUEST_CODE = 132;
    public static final int CREATE_FIRST_TIME_SHIFT_TEMPLATE_REQUEST_CODE = 133;
    public static final int CREATE_EMPLOYEE_CATEGORY_REQUEST_CODE = 134;
    public static final int UPDATE_EMPLOYEE_CATEGORY_REQUEST_CODE = 135;
    public static final int REORDER_EMPLOYEE_REQUEST_CODE = 136;
    public static final int BASE_SCHEDULE_FRAGMENT_COPY_SCHEDULE_WEEK_REQUEST_CODE = 137;
    public static final int PROFILE_ADD_ROLES_REQUEST_CODE = 138;
    public static final int PROFILE_ADD_FIXED_DAYS_OFF_REQUEST_CODE = 139;
    public static final int PROFILE_CHANGE_NAME_REQUEST_CODE = 140;
    public static final int PROFILE_CHANGE_EMAIL_REQUEST_CODE = 141;
    public static final int PROFILE_CHANGE_EMPLOYEE_PHONE_REQUEST_CODE = 142;
    public static final int PROFILE_CHANGE_EMPLOYEE_NAME_REQUEST_CODE = 143;
    public static final int BASE_SCHEDULE_FRAGMENT_ADD_UPDATE_LABEL_REQUEST_CODE = 144;
    public static final int BASE_SCHEDULE_FRAGMENT_EDIT_PROJECTED_SALES_REQUEST_CODE = 145;
    public static final int BASE_SCHEDULE_FRAGMENT_MANAGE_DAY_LABELS_REQUEST_CODE = 146;
    public static final int BASE_SCHEDULE_FRAGMENT_DAILY_VIEW_REQUEST_CODE = 147;
    public static final int ADD_TEAM_MEMBERS_MANUALLY_REQUEST_CODE = 148;
    public static final int PROFILE_ADD_EMPLOYEE_PHONE_REQUEST_CODE = 149;
    public static final int CREATE_ACCOUNT_AND_NEW_TEAM_REQUEST_CODE = 152;

    /**
     * Stays null until the first call to getInstance and is never reset afterwards.
     */
    private static BlendConstants INSTANCE = null;
    /**
     * Global counter that starts at zero. It is public, static and mutable, so any class can read
     * or change it, and nothing in this class guards its updates.
     */
    public static int pendingRequestsCount = 0;

    /**
     * These are not final, so any class can reassign them at run time, and every reader then sees
     * the new value.
     */
    public static String API_ERROR_USER_NOT_REGISTERED = "User Not Registered";
    public static String API_ERROR_USER_DOES_NOT_HAVE_BAR = "Does not have Bar";
    public static String msgOutdatedApp = "";
    /**
     * Both flags start false and the message starts empty, and they keep those values until some
     * class assigns them.
     */
    public static boolean isOutdatedApp = false;
    public static boolean hasPublishedASchedule = false;

    public static String H_CAPTCHA_SIDE_KEY = "YOUR_HCAPTCHA_SITE_KEY";

    //    Cobrowse
    public static String COBROWSE_LICENSE_KEY = "YOUR_COBROWSE_LICENSE_KEY";

    //    Intercom Messenger
    public static String INTERCOM_MESSENGER_APP_ID = "YOUR_INTERCOM_APP_ID";
    public static String INTERCOM_MESSENGER_API_KEY = "YOUR_INTERCOM_API_KEY";

    /**
     * The outer null check skips locking once the instance exists. The second check inside the
     * lock stops two threads that both passed the first check from each creating an instance.
     */
    public static BlendConstants getInstance() {
        if (INSTANCE == null) {
            synchronized (BlendConstants.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BlendConstants();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Being private, this constructor lets only getInstance create the instance.
     */
    private BlendConstants() {

    }
}
