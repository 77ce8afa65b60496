package blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import app.blend.corelib.Common.LocaleHelper;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews.LanguageView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.MyProfile;

/**
 * The Blend screens' preferences. They are kept in the same store as the template's
 * PrefsUtilities, and every read and write goes through it, so a key written here (for example
 * KEY_DASHBOARD_EMPLOYEE_WELCOME_CARD_VIEW_PROFILE_CLICKED) reads the same through
 * PrefsUtilities, and clearing the preferences on logout clears these too.
 *
 * On top of the plain values it keeps the unread counters of chats and notification types per
 * bar, each bar's total of them, and the chats' last update times and draft messages.
 */
public class SharedPrefs {

    private static final String PREFS_LANGUAGE_KEY = "PREFS_LANGUAGE_KEY";
    private static final String PREFS_REQUESTS_COUNT_KEY = "PREFS_REQUESTS_COUNT_KEY";
    private static final String PREFS_PUBLISHED_COUNT_KEY = "PREFS_PUBLISHED_COUNT_KEY";

    private static final String KEY_CHAT_UNREAD = "KEY_CHAT_UNREAD_";
    private static final String KEY_CHAT_LAST_UPDATED = "KEY_CHAT_LAST_UPDATED_";
    private static final String KEY_CHAT_DRAFT = "KEY_CHAT_DRAFT_";
    private static final String KEY_NOTIFICATION_TYPE_UNREAD = "KEY_NOTIFICATION_TYPE_UNREAD_";
    private static final String KEY_NOTIFICATION_TYPE_LAST_UPDATED = "KEY_NOTIFICATION_TYPE_LAST_UPDATED_";
    private static final String KEY_BAR_UNREAD = "KEY_BAR_UNREAD_";
    /**
     * Comma-separated ids of the bars that have had unread counters, so that the totals of the
     * other bars can be summed.
     */
    private static final String KEY_BARS_WITH_UNREAD = "KEY_BARS_WITH_UNREAD";

    private static SharedPrefs instance;

    private final PrefsUtilities prefs;

    private SharedPrefs(PrefsUtilities prefs) {
        this.prefs = prefs;
    }

    /**
     * One instance per process. The application is not read: the store is the one PrefsUtilities
     * opens through CocoonApplication.
     */
    public static synchronized SharedPrefs getInstance(Application application) {
        if (instance == null || instance.prefs == null) {
            instance = new SharedPrefs(PrefsUtilities.instance());
        }
        return instance;
    }

    // ------------------------------------------------------------------------------- plain values

    public void setStringPreference(String key, String value) {
        prefs.saveStringToPrefs(key, value);
    }

    /**
     * PrefsUtilities reads an unset key as an empty string, so an empty stored value also gives the
     * default.
     */
    public String getStringPreference(String key, String defaultValue) {
        String value = prefs.getStringFromPrefs(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public void setIntPreference(String key, int value) {
        prefs.saveIntegerToPrefs(key, value);
    }

    /**
     * PrefsUtilities reads an unset key as 0, so a stored 0 also gives the default. None of the
     * keys read with a non-zero default stores 0 as a real value (language ids start at 1, the
     * zoom is 15 or 30).
     */
    public int getIntPreference(String key, int defaultValue) {
        int value = prefs.getIntegerFromPrefs(key);
        return value == 0 ? defaultValue : value;
    }

    public void setBoolPreference(String key, boolean value) {
        prefs.saveBooleanToPrefs(key, value);
    }

    public boolean getBoolPreference(String key, boolean defaultValue) {
        return defaultValue ? prefs.getBooleanFromPrefsDefaultTrue(key) : prefs.getBooleanFromPrefsDefaultFalse(key);
    }

    public boolean getBoolPreferenceDefaultTrue(String key) {
        return prefs.getBooleanFromPrefsDefaultTrue(key);
    }

    public boolean getBoolPreferenceDefaultFalse(String key) {
        return prefs.getBooleanFromPrefsDefaultFalse(key);
    }

    // ------------------------------------------------------------------------------------ language

    /**
     * The language picked in the app (PREFS_LANGUAGE_KEY), or the device's language when none was
     * picked. Languages the app does not offer give English.
     */
    public static String getSelectedLanguageCode(Context context) {
        String deviceCode = LocaleHelper.getDefaultLanguageCode();
        int defaultId = LanguageView.Language.fromCode(deviceCode).getId();
        SharedPrefs sharedPrefs = getInstance(null);
        return LanguageView.Language.fromId(sharedPrefs.getIntPreference(PREFS_LANGUAGE_KEY, defaultId)).getCode();
    }

    public static Locale getSelectedLanguageLocale(Context context) {
        return new Locale(getSelectedLanguageCode(context));
    }

    // ------------------------------------------------------------------------------ simple counters

    public void sPrefsIncrementDutyRequestsCount() {
        prefs.saveIntegerToPrefs(PREFS_REQUESTS_COUNT_KEY, prefs.getIntegerFromPrefs(PREFS_REQUESTS_COUNT_KEY) + 1);
    }

    public void sPrefsIncrementPublishedCount() {
        prefs.saveIntegerToPrefs(PREFS_PUBLISHED_COUNT_KEY, prefs.getIntegerFromPrefs(PREFS_PUBLISHED_COUNT_KEY) + 1);
    }

    // ---------------------------------------------------------------------------------- chat counts

    /**
     * One more unread message in the chat (user uid or group guid) of the bar, which also becomes
     * the chat's last update time.
     */
    public void sPrefsIncrementCometChatNotificationUnreadMsgCount(String uidOrGuid, String barId, long timeMillis) {
        String key = chatKey(KEY_CHAT_UNREAD, uidOrGuid, barId);
        prefs.saveIntegerToPrefs(key, prefs.getIntegerFromPrefs(key) + 1);
        addToBarTotal(barId, 1);
        sPrefsSetCometChatNotificationLastUpdatedDate(uidOrGuid, barId, timeMillis);
    }

    public int sPrefsGetCometChatNotificationUnreadMsgCount(String uidOrGuid, String barId) {
        return prefs.getIntegerFromPrefs(chatKey(KEY_CHAT_UNREAD, uidOrGuid, barId));
    }

    /**
     * Marks the chat read; its count is taken off the bar's total.
     */
    public void sPrefsClearCometChatNotificationUnreadMsgCount(String uidOrGuid, String barId) {
        String key = chatKey(KEY_CHAT_UNREAD, uidOrGuid, barId);
        int count = prefs.getIntegerFromPrefs(key);
        if (count != 0) {
            prefs.saveIntegerToPrefs(key, 0);
            addToBarTotal(barId, -count);
        }
    }

    public void sPrefsSetCometChatNotificationLastUpdatedDate(String uidOrGuid, String barId, long timeMillis) {
        prefs.saveLongToPrefs(chatKey(KEY_CHAT_LAST_UPDATED, uidOrGuid, barId), timeMillis);
    }

    /**
     * 0 when the chat has no recorded update.
     */
    public long sPrefsGetCometChatNotificationLastUpdatedDate(String uidOrGuid, String barId) {
        return prefs.getLongFromPrefs(chatKey(KEY_CHAT_LAST_UPDATED, uidOrGuid, barId));
    }

    public void sPrefsSetCometChatNotificationLastDraftMessage(String uidOrGuid, String barId, String message) {
        prefs.saveStringToPrefs(chatKey(KEY_CHAT_DRAFT, uidOrGuid, barId), message != null ? message : "");
    }

    /**
     * An empty string when the chat has no draft.
     */
    public String sPrefsGetCometChatNotificationLastDraftMessage(String uidOrGuid, String barId) {
        return prefs.getStringFromPrefs(chatKey(KEY_CHAT_DRAFT, uidOrGuid, barId));
    }

    // ------------------------------------------------------------------------ notification counts

    public void sPrefsIncrementNotificationTypeUnreadMsgCount(BlendNotification.NotificationType type, String barId, long timeMillis) {
        String key = typeKey(KEY_NOTIFICATION_TYPE_UNREAD, type, barId);
        prefs.saveIntegerToPrefs(key, prefs.getIntegerFromPrefs(key) + 1);
        prefs.saveLongToPrefs(typeKey(KEY_NOTIFICATION_TYPE_LAST_UPDATED, type, barId), timeMillis);
        addToBarTotal(barId, 1);
    }

    public int sPrefsGetNotificationTypeUnreadMsgCount(BlendNotification.NotificationType type, String barId) {
        return prefs.getIntegerFromPrefs(typeKey(KEY_NOTIFICATION_TYPE_UNREAD, type, barId));
    }

    public void sPrefsClearNotificationTypeUnreadMsgCount(BlendNotification.NotificationType type, String barId) {
        String key = typeKey(KEY_NOTIFICATION_TYPE_UNREAD, type, barId);
        int count = prefs.getIntegerFromPrefs(key);
        if (count != 0) {
            prefs.saveIntegerToPrefs(key, 0);
            addToBarTotal(barId, -count);
        }
    }

    // --------------------------------------------------------------------------------- bar totals

    /**
     * Unread chat messages and notifications of the bar together.
     */
    public int sPrefsGetBarUnreadNotifications(String barId) {
        return Math.max(0, prefs.getIntegerFromPrefs(KEY_BAR_UNREAD + nonNull(barId)));
    }

    /**
     * The unread totals of every bar except the one the user is logged in to.
     */
    public int sPrefsGetAllOtherBarsUnreadNotifications() {
        String myBarId = MyProfile.getMyBarIdString();
        int total = 0;
        for (String barId : barsWithUnread()) {
            if (!barId.equals(myBarId)) {
                total += sPrefsGetBarUnreadNotifications(barId);
            }
        }
        return total;
    }

    private void addToBarTotal(String barId, int delta) {
        String id = nonNull(barId);
        String key = KEY_BAR_UNREAD + id;
        prefs.saveIntegerToPrefs(key, Math.max(0, prefs.getIntegerFromPrefs(key) + delta));
        Set<String> bars = barsWithUnread();
        if (bars.add(id)) {
            prefs.saveStringToPrefs(KEY_BARS_WITH_UNREAD, TextUtils.join(",", bars));
        }
    }

    private Set<String> barsWithUnread() {
        Set<String> bars = new LinkedHashSet<>();
        String stored = prefs.getStringFromPrefs(KEY_BARS_WITH_UNREAD);
        if (!TextUtils.isEmpty(stored)) {
            for (String id : stored.split(",")) {
                if (!id.isEmpty()) {
                    bars.add(id);
                }
            }
        }
        return bars;
    }

    private static String chatKey(String prefix, String uidOrGuid, String barId) {
        return prefix + nonNull(barId) + "_" + nonNull(uidOrGuid);
    }

    private static String typeKey(String prefix, BlendNotification.NotificationType type, String barId) {
        return prefix + nonNull(barId) + "_" + (type != null ? type.name() : BlendNotification.NotificationType.NONE.name());
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
