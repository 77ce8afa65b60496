/*
 * Holds one row of the notification history list. NotificationHistoryType marks the row as a
 * header or a message, and three text fields hold what the row shows. The type is set by the
 * constructor and can be changed through its setter. The text fields start empty and are set
 * independently; the time is kept as display text and never parsed.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Notifications;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class NotificationHistoryEntry<T> extends BaseRenderingModelEntry<T> {

    public enum NotificationHistoryType {
        HISTORY_HEADER(1),
        HISTORY_MESSAGE(2);

        private int id;

        NotificationHistoryType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans both constants for a matching id. Any other value, such as 0 or 3, falls back to
         * HISTORY_MESSAGE, so unknown ids are treated as message rows rather than producing null.
         */
        public static NotificationHistoryType fromId(int id) {
            for (NotificationHistoryType type : NotificationHistoryType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return HISTORY_MESSAGE;
        }
    }

    private NotificationHistoryType notificationHistoryType = NotificationHistoryType.HISTORY_MESSAGE;

    /**
     * All three strings start empty rather than null, so a header that never sets its time or
     * description returns "" from those getters.
     */
    private String notificationTitle = "";
    private String notificationTime = "";
    private String notificationDesc = "";

    public NotificationHistoryEntry(T modelObject, Class<T> classType, NotificationHistoryType notificationHistoryType) {
        super(modelObject, classType);
        this.notificationHistoryType = notificationHistoryType;
    }

    public NotificationHistoryType getNotificationHistoryType() {
        return notificationHistoryType;
    }

    public void setNotificationHistoryType(NotificationHistoryType notificationHistoryType) {
        this.notificationHistoryType = notificationHistoryType;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public String getNotificationDesc() {
        return notificationDesc;
    }

    public void setNotificationDesc(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }
}
