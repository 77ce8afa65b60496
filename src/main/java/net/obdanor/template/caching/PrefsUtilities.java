/*
 * Wraps one private SharedPreferences store in a lazily created, process-wide singleton and
 * exposes typed save and read helpers keyed by the string constants declared here. The store is
 * opened from CocoonApplication.getInstance() on the first instance() call. If that returns null,
 * the constructor throws, the error is printed, and instance() returns null. Long timestamps back
 * the staleness checks: updateTimeUpdated stores the current time, shouldUpdate and the one-day
 * check compare against it, and resetTimeUpdate zeroes it. Every boolean save is also forwarded to
 * the application.
 */
package net.obdanor.template.caching;

import android.content.Context;
import android.content.SharedPreferences;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonException;

public class PrefsUtilities {

    /**
     * Name of the preferences file. Changing it opens a different, empty store, and values already
     * saved under the old name would no longer be read.
     */
    private static final String SHARED_PREFERENCES = "cocoon_shared_preferences";
    /**
     * Static, so every caller shares the one store. It stays null while construction keeps
     * failing, so each later instance() call retries.
     */
    private static PrefsUtilities instance;
    private SharedPreferences sharedPreferences;

    /**
     * The null check runs before instance is assigned, so a failed build never publishes a
     * half-made object.
     */
    private PrefsUtilities(Context context) throws CocoonException {

        if (context == null) {

            throw new CocoonException("Make sure your application extends CocoonApplication");

        }

        instance = this;
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

    }

    /**
     * Synchronized so that concurrent first calls create only one object. It can return null when
     * the application instance was not yet available.
     */
    public static synchronized PrefsUtilities instance() {

        if (instance == null) {
            try {

                instance = new PrefsUtilities(CocoonApplication.getInstance());

            } catch (CocoonException e) {

                // The failure is only logged here, and the null instance is returned to the
                // caller.
                e.printStackTrace();

            }
        }

        return instance;

    }

    public static final String DASHBOARD_EMPLOYEE_WELCOME_CARD_VIEW_PROFILE_CLICKED = "KEY_DASHBOARD_EMPLOYEE_WELCOME_CARD_VIEW_PROFILE_CLICKED";
    public static final String TEMP_PASSWORD = "temp_password";
    public static final String TEMP_PHOTO_FILE_PATH = "temp_photo_file_path";
    public static final String TEMP_PHOTO_BASE_64 = "temp_photo_base_64";
    public static final String SEEN_DASHBOARD = "KEY_SEEN_DASHBOARD";

    public static final String SHOWED_POP_UP_ONLY_MANAGER = "showed_pop_up_only_manager";
    public static final String PORTRAIT_FLOATING_SHOWED = "portrait_floating_showed";
    public static final String SHOWED_POP_UP_ONE_EMPLOYEE = "showed_pop_up_one_employee";
    public static final String SHOWED_POP_UP_TEN_EMPLOYEE = "showed_pop_up_ten_employee";
    public static final String WORK_STATUSES_EXPLANATION = "work_statuses_explanation";
    public static final String SHOWED_SET_MY_AVAILABILITY_MESSAGE_ACTIVITY = "showed_set_my_availability_message_activity";
    public static String UNPUBLISHED_SCHEDULE_POP_UP_SHOWED = "unpublished_schedule_pop_up_showed";
    public static String SECOND_TIME_IN_APP_DASHBOARD = "second_time_in_app_dashboard";
    public static String SECOND_TIME_IN_APP_MESSAGE = "second_time_in_app_message";
    public static String LAST_MILLIS_SHOWN_TRIAL_GOING_TO_EXPIRED = "last_millis_shown_trial_going_to_expired";
    public static String MANAGE_SCHEDULE_UPDATED = "manage_schedule_updated";
    public static String BAR_ROLES_UPDATE = "bar_roles_update";
    public static final String AUTOFILL_CLICKED = "KEY_AUTOFILL_CLICKED";
    public static final String PUBLISHED_SCHEDULE = "KEY_PUBLISHED_SCHEDULE";
    public static final String UTM_CAMPAIGN = "KEY_UTM_CAMPAIGN";
    public static final String UTM_SOURCE = "KEY_UTM_SOURCE";
    public static final String UTM_MEDIUM = "KEY_UTM_MEDIUM";
    public static final String UTM_CONTENT = "KEY_UTM_CONTENT";
    public static final String UTM_TERM = "KEY_UTM_TERM";
    public static final String KEY_APP_FIRST_LAUNCH = "KEY_APP_FIRST_LAUNCH";
    public static final String SHOWED_SELECT_EMPLOYEE_GUIDE = "showed_select_employee_guide";
    public static final String LOGS_ENABLE = "logs_enable";
    public static final String SEEN_DAY_VIEW = "KEY_SEEN_DAY_VIEW";
    public static final String SEEN_EMPLOYEE_VIEW = "KEY_SEEN_EMPLOYEE_VIEW";
    public static final String SEEN_MY_SCHEDULE = "KEY_SEEN_MY_SCHEDULE";
    public static final String SEEN_SHIFT_VIEW = "KEY_SEEN_SHIFT_VIEW";
    public static final String SEEN_MESSAGES = "KEY_SEEN_MESSAGES";
    public static final String SCHEDULE_MENU_CLICKED = "KEY_SCHEDULE_MENU_CLICKED";
    public static final String SHOWN_BALLOON_PUBLISH_BUTTON = "KEY_SHOWN_BALLOON_PUBLISH_BUTTON";
    public static final String SHOWN_BALLOON_SWITCH_EMPLOYEE_SHIFT_VIEW = "KEY_SHOWN_BALLOON_SWITCH_EMPLOYEE_SHIFT_VIEW";
    public static final String SHOWN_BALLOON_AUTOFILL = "KEY_SHOWN_BALLOON_AUTOFILL";
    public static final String MANUAL_ASSIGNMENTS_NUMBER = "KEY_MANUAL_ASSIGNMENTS_NUMBER";
    public static final String SCHEDULE_HELP_CLICKED = "KEY_SCHEDULE_HELP_CLICKED";
    public static final String ADD_NEW_SHIFT_SHIFT_VIEW_CLICKED = "KEY_ADD_NEW_SHIFT_SHIFT_VIEW_CLICKED";
    public static final String ADD_NEW_SHIFT_REPEATING_SHIFT_CLICKED = "KEY_ADD_NEW_SHIFT_REPEATING_SHIFT_CLICKED";
    public static final String ADD_NEW_SHIFT_EMPLOYEE_VIEW_CLICKED = "KEY_ADD_NEW_SHIFT_EMPLOYEE_VIEW_CLICKED";
    public static final String SEEN_REVIEW_AVAILABILITY_STEP_1 = "KEY_SEEN_REVIEW_AVAILABILITY_STEP_1";
    public static final String SEEN_SHIFT_REQUIREMENTS_STEP_2 = "KEY_SEEN_SHIFT_REQUIREMENTS_STEP_2";
    public static final String SEEN_SHIFT_REVIEW_AND_PUBLISH_STEP_3 = "KEY_SEEN_SHIFT_REVIEW_AND_PUBLISH_STEP_3";
    public static final String APPS_FLYER_VENUE_STATUS = "KEY_APPS_FLYER_VENUE_STATUS";
    public static final String DASHBOARD_UPDATE = "dashboard_update";
    public static final String MESSAGES_UPDATE = "messages_update";
    public static final String MY_TEAM_UPDATE = "my_team_update";
    public static final String SHIFT_UPDATE = "shift_update";
    public static final String ROLE_UPDATE = "role_update";
    /**
     * Interval in minutes. shouldUpdate turns it into 1000 * 60 * 5 = 300,000 ms.
     */
    private static final int UPDATE_INTERVAL = 5;

    public void saveStringToPrefs(String tag, String value) {
        sharedPreferences.edit().putString(tag, value).apply();
    }

    public void saveLongToPrefs(String tag, long value) {
        sharedPreferences.edit().putLong(tag, value).apply();
    }

    public void saveBooleanToPrefs(String tag, boolean value) {
        sharedPreferences.edit().putBoolean(tag, value).apply();
        // Runs after apply(), whose change is already visible in memory, so a listener that reads
        // this key gets the new value.
        onSavedBooleanToPrefs(tag, value);
    }

    public void saveIntegerToPrefs(String tag, int value) {
        sharedPreferences.edit().putInt(tag, value).apply();
    }

    public String getStringFromPrefs(String tag) {

        // An absent key yields an empty string, while the long and int getters yield 0. Reading a
        // key stored with another type throws ClassCastException.
        return sharedPreferences.getString(tag, "");
    }

    public long getLongFromPrefs(String tag) {

        return sharedPreferences.getLong(tag, 0);
    }

    /**
     * The two boolean getters differ only in the value returned for an absent key.
     */
    public boolean getBooleanFromPrefsDefaultTrue(String tag) {

        return sharedPreferences.getBoolean(tag, true);
    }

    public boolean getBooleanFromPrefsDefaultFalse(String tag) {
        return sharedPreferences.getBoolean(tag, false);
    }

    public int getIntegerFromPrefs(String tag) {
        return sharedPreferences.getInt(tag, 0);
    }

    public void clearPreferences() {
        // Removes every key, timestamps included, so afterwards shouldUpdate reports true for any
        // tag.
        sharedPreferences.edit().clear().apply();
    }

    public boolean shouldUpdate(String lastTimeUpdated) {
        // The stored time is treated as epoch millis. For example, with a saved time of 1,000,000
        // and a current time of 1,300,001, the difference is 300,001, which is more than 300,000,
        // so the result is true. A difference of exactly 300,000 gives false. A tag never saved
        // reads as 0, so it always counts as stale.
        return System.currentTimeMillis() - getLongFromPrefs(lastTimeUpdated) > 1000 * 60 * UPDATE_INTERVAL;
    }
    public boolean isOneDayPassedToShowTrialGoingToExpired(String lastTimeUpdated) {
        // 1000 * 60 * 60 * 24 = 86,400,000 ms fits in an int and is then compared against the long
        // difference.
        return System.currentTimeMillis() - getLongFromPrefs(lastTimeUpdated) > 1000 * 60 * 60 * 24;
    }

    public void updateTimeUpdated(String timeTag) {
        saveLongToPrefs(timeTag, System.currentTimeMillis());
    }

    public void resetTimeUpdate(String timeTag) {
        // Zero makes the next staleness check compare the full current epoch time, which forces it
        // to return true.
        saveLongToPrefs(timeTag, 0L);
    }

    private void onSavedBooleanToPrefs(String tag, boolean value) {
        // Relies on the application instance being non-null at this point.
        CocoonApplication.getInstance().onSavedBooleanToPrefs(tag, value);
    }

}
