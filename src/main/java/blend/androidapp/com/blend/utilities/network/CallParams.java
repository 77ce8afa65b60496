/*
 * Collects the header names and JSON keys that network calls share, plus two helpers that fill
 * request data from the stored profile. Both helpers call MyProfile.getMyProfile() on every call,
 * so they use whatever profile is stored at that moment. When no profile is stored they add
 * nothing. getHeadersWithBar builds a new header map for an authorized request.
 * putNameSurnameAndColor adds the user's fields to a JSON body that the caller has already built.
 */
package blend.androidapp.com.blend.utilities.network;

import blend.androidapp.com.blend.utilities.Helper;

import java.util.HashMap;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

import org.json.JSONException;
import org.json.JSONObject;

/*This is class for storing key values
 * that are used in all Network calls*/
public class CallParams {


    /**
     * Header name. getHeadersWithBar pairs it with TOKEN followed by the profile key.
     */
    public static final String AUTH = "Authorization";
    /**
     * The trailing space matters: appending a key such as abc gives the header value "Token abc".
     */
    public static final String TOKEN = "Token ";
    /**
     * Lower-case JSON body key. It is separate from the TOKEN header prefix above.
     */
    public static final String TOKEN_ = "token";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String PROFILE_PHOTO = "profile_photo";
    public static final String PROFILE_COLOR = "profile_color";
    public static final String EMAIL = "email";
    public static final String HIDE_PHONE_NUMBER = "hide_phone_number";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String HAS_24_HOUR_FORMAT = "has_24_hour_format";
    public static final String OLD_PASSWORD = "old_password";
    public static final String NEW_PASSWORD1 = "new_password1";
    public static final String NEW_PASSWORD2 = "new_password2";


    /**
     * Keys for shifts, roles, duty requests and employee records sent in request bodies.
     */
    public static final String ROLE = "role";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String REQUEST_TYPE = "request_type";
    public static final String REASON = "reason_for_request";
    public static final String START_DATE = "start_date";
    public static final String RETURN_DATE = "return_date";
    public static final String END_DATE = "end_date";
    public static final String ROLE_ID = "role_id";
    public static final String EMPLOYEE_ID = "employee_id";
    public static final String DISPLAY_NAME = "display_name";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String WORKING_DATE = "working_date";
    /**
     * Holds the same key string as WORKING_DATE, so either constant produces the same key.
     */
    public static final String WORKING_DATE_D = "working_date";
    /**
     * A header name, not a body key. getHeadersWithBar fills it with the profile's bar domain.
     */
    public static final String BAR_SLUG_NAME = "bar-slug-name";


    public static final String SHIFT_NOTIFICATION_HOURS = "shift_notification_hours";
    public static final String SHOW_ON_DASHBOARD = "show_on_dashboard";
    public static final String SHIFT_NOTIFICATION_MINUTES = "shift_notification_minutes";
    public static final String PAYMENT_FREQUENCY = "payment_frequency";
    public static final String MIN_WORKING_HOURS = "min_working_hours";
    public static final String ROLE_NAME = "role_name";
    public static final String PAYMENT_AMOUNT = "payment_amount";
    public static final String MAX_WORKING_HOURS = "max_working_hours";
    public static final String VACATION_TOTAL_DAYS = "vacation_total_days";
    public static final String IS_MANAGER = "is_manager";
    public static final String VERIFICATION_CODE = "verification_code";
    public static final String STATUS = "status";

    public static final String NAME = "name";
    public static final String TEXT = "text";
    public static final String CONTENT = "content";
    public static final String TARGET_GROUP = "target_group";
    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String SHIFT_ID = "shift_id";
    public static final String EMPLOYEE = "employee";
    public static String OFF_DUTY_DAYS = "off_duty_days";
    public static String UNTIL_TIME = "until_time";
    public static String FROM_TIME = "from_time";
    public static final String ROLES = "roles";
    public static final String VACATION_TAKEN_DAYS = "vacation_taken_days";
    /**
     * Per-day keys use seven two-letter prefixes, each with a start, end and requirements variant,
     * which gives 21 keys.
     */
    public static final String SA_START_TIME = "sa_start_time";
    public static final String SA_END_TIME = "sa_end_time";
    public static final String SA_REQUIREMENTS = "sa_requirements";
    public static final String SU_START_TIME = "su_start_time";
    public static final String SU_END_TIME = "su_end_time";
    public static final String SU_REQUIREMENTS = "su_requirements";
    public static final String MO_START_TIME = "mo_start_time";
    public static final String MO_END_TIME = "mo_end_time";
    public static final String MO_REQUIREMENTS = "mo_requirements";
    public static final String TU_START_TIME = "tu_start_time";
    public static final String TU_END_TIME = "tu_end_time";
    public static final String TU_REQUIREMENTS = "tu_requirements";
    public static final String WE_START_TIME = "we_start_time";
    public static final String WE_END_TIME = "we_end_time";
    public static final String WE_REQUIREMENTS = "we_requirements";
    public static final String TH_START_TIME = "th_start_time";
    public static final String TH_END_TIME = "th_end_time";
    public static final String TH_REQUIREMENTS = "th_requirements";
    public static final String FR_START_TIME = "fr_start_time";
    public static final String FR_END_TIME = "fr_end_time";
    public static final String FR_REQUIREMENTS = "fr_requirements";
    public static final String SEND_SHIFT_REMINDER = "send_shift_reminder";
    public static final String SPLIT_BREAK = "break_time";
    public static final String BREAK_IS_PAID = "break_is_paid";
    /**
     * Split keys put _split after the field name. The per-day versions below also add the day
     * prefix, as in sa_start_time_split.
     */
    public static final String SPLIT_START_TIME = "start_time_split";
    public static final String SPLIT_END_TIME = "end_time_split";
    public static final String SA_START_TIME_SPLIT = "sa_start_time_split";
    public static final String SA_END_TIME_SPLIT = "sa_end_time_split";
    public static final String SU_START_TIME_SPLIT = "su_start_time_split";
    public static final String SU_END_TIME_SPLIT = "su_end_time_split";
    public static final String MO_START_TIME_SPLIT = "mo_start_time_split";
    public static final String MO_END_TIME_SPLIT = "mo_end_time_split";
    public static final String TU_START_TIME_SPLIT = "tu_start_time_split";
    public static final String TU_END_TIME_SPLIT = "tu_end_time_split";
    public static final String WE_START_TIME_SPLIT = "we_start_time_split";
    public static final String WE_END_TIME_SPLIT = "we_end_time_split";
    public static final String TH_START_TIME_SPLIT = "th_start_time_split";
    public static final String TH_END_TIME_SPLIT = "th_end_time_split";
    public static final String FR_START_TIME_SPLIT = "fr_start_time_split";
    public static final String FR_END_TIME_SPLIT = "fr_end_time_split";

    public static String WEEK_DAY = "weekday_id";
    public static String EMPLOYEE_SHIFT_ONE = "employee_shift_1";
    public static String EMPLOYEE_SHIFT_TWO = "employee_shift_2";
    public static String SHIFT = "shift";
    public static String ALL_EMPLOYEES = "all_available_employees";
    public static String WEEK = "week";
    public static String YEAR= "year";
    public static String SEND_SMS = "send_sms";
    public static String SKIP_SMS_INVITATION = "skip_sms_invitation";


    /**
     * Prefix of a data URI for a base64-encoded JPEG. The encoded image text follows it directly,
     * with no separator.
     */
    public static final String BASE64_IMAGE_CODE = "data:image/jpeg;base64,";


    /**
     * Returns a new map each call, so callers can add their own headers without affecting other
     * requests. With no stored profile the map is empty. With a profile it always holds
     * Authorization, and it holds bar-slug-name only when the bar domain is non-null.
     */
    public static HashMap<String, String> getHeadersWithBar() {

        HashMap<String, String> header = new HashMap<>();

        MyProfile profile = MyProfile.getMyProfile();
        if (profile != null) {
            header.put(AUTH, TOKEN + profile.getKey());
            if (profile.getBarDomain() != null) {
                header.put(BAR_SLUG_NAME, profile.getBarDomain());

            }
        }

        return header;
    }



    /**
     * Writes into the caller's JSONObject and returns that same object, so the result can be
     * chained or ignored. Nothing is added when there is no profile or the profile has no user.
     * With Android's JSONObject, putting a null value removes that key instead of storing null.
     */
    public static JSONObject putNameSurnameAndColor(JSONObject object) {

        MyProfile profile = MyProfile.getMyProfile();
        if (profile != null) {
            try {
                if (profile.getUser() != null) {
                    User user = profile.getUser();
                    object.put(CallParams.FIRST_NAME, user.getFirst_name());
                    object.put(CallParams.LAST_NAME, user.getLast_name());

                    // Only managers also get max_working_hours and a roles array built by Helper
                    // from the user's roles.
                    if(user.getIs_manager()){
                        object.put(CallParams.MAX_WORKING_HOURS, user.getMax_working_hours());
                        object.put(ROLES, Helper.getRolesAsJsonArray(user.getRoles()));
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed. Keys written before the failure stay in the
                // object, and it is still returned.
                e.printStackTrace();
            }
        }


        return object;
    }


}
