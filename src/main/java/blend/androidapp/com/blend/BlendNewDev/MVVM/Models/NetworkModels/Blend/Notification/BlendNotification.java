/*
 * Models a push notification: a numeric type code, text fields for title, body, links and ids, and
 * a nested block of chat fields. The NotificationType enum maps between the integer stored in type
 * and named kinds. Lookups by id or by name fall back to NONE, so an unknown or missing value
 * never yields null.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification;

import android.text.TextUtils;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

public class BlendNotification extends BaseEntry
{

    /**
     * Each constant carries an explicit integer from 0 to 23 in declaration order; that integer,
     * not ordinal(), is what type stores.
     */
    public enum NotificationType
    {
        NONE(0),
        BLEND_INFO_ALL_BARS(1),
        BLEND_BAR(2),
        BLEND_BAR_ANNOUNCEMENT(3),
        BLEND_BAR_SCHEDULE_GENERATED(4),
        BLEND_BAR_SCHEDULE_REGENERATED(5),

        COMETCHAT(6),
        COMETCHAT_GROUP_TEAM_CHAT(7),
        COMETCHAT_GROUP_GLOBAL_CHAT(8),
        COMETCHAT_PRIVATE_CHAT(9),

        BLEND_DUTY_REQUEST(10),
        BLEND_GUEST_ACCOUNT(11),
        BLEND_SHIFT_REMINDER(12),
        BLEND_TASK_REMINDER(13),

        BLEND_MANAGER_REPORTS(14),
        BLEND_MANAGE_TEAM(15),
        BLEND_MY_SCHEDULE(16),
        BLEND_DASHBOARD(17),

        BLEND_SCHEDULE_SHIFT_VIEW(18),
        BLEND_SCHEDULE_EMPLOYEE_VIEW(19),
        BLEND_SCHEDULE_CREATE_SHIFT(20),
        BLEND_SCHEDULE_AUTOFILL(21),

        BLEND_HELP_SUPPORT(22),
        BLEND_EXTEND_TRIAL(23),

        ;
        // Member variable
        private final int value;

        // Enum constructor
        NotificationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns the constant's identifier, for example "BLEND_BAR" for value 2, the same string
         * fromName accepts back.
         */
        public String getName() {
            return this.name();
        }

        /**
         * Scans every constant in turn; for example, id 4 returns BLEND_BAR_SCHEDULE_GENERATED,
         * while 99 or a negative id matches nothing and returns NONE.
         */
        public static NotificationType fromId(int id) {
            for (NotificationType accountType : values()) {
                if (accountType.getValue() == id) {
                    return accountType;
                }
            }
            return NONE;
        }

        /**
         * Matches ignoring case, so "blend_dashboard" returns BLEND_DASHBOARD.
         */
        public static NotificationType fromName(String name) {
            for (NotificationType accountType : values()) {
                // TextUtils.isEmpty is true for both null and "", so such names skip every
                // constant and fall through to NONE without throwing.
                if( !TextUtils.isEmpty(name) && accountType.name().equalsIgnoreCase(name)) {
                    return accountType;
                }
            }
            return NONE;
        }
    }

    public BlendNotification()
    {
        super();
    }

    public Long                 notificationID;

    /**
     * Holds the raw integer rather than the enum; pass it to NotificationType.fromId to get the
     * kind back, and an unknown value maps to NONE.
     */
    public Integer              type                    = NotificationType.NONE.getValue();
    public String               title                   = "";
    public String               body                    = "";
    public String               registration_ids        = "";
    public String               url                     = "";
    public String               sound                   = "";
    public String               uid_guid                = "";
    public String               bar_id                  = "";
    public String               video_id                = "";

    /**
     * Created eagerly, so it is non-null unless reassigned, and its string fields start empty.
     */
    public CometChatNotification       chatNotification  = new CometChatNotification();


    /**
     * A non-static inner class, so every instance is bound to an enclosing BlendNotification and
     * can only be created through one.
     */
    public class CometChatNotification
    {
        public String chat_title                   = "";
        public String chat_sound                   = "";
        public String chat_m                       = "";
        public String chat_alert                   = "";
        public String msg_guid                     = "";
        public String private_msg_name             = "";
        public String private_msg_fuid             = "";
    }

}
