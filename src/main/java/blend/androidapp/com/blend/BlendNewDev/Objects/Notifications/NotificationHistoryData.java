/*
 * Groups one page of notification history entries with the id used to fetch the next page. The
 * entry list is null until set, and the getter returns the stored list itself, so a caller's edits
 * change this object.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.Notifications;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Notifications.NotificationHistoryEntry;

import java.util.List;

public class NotificationHistoryData {

    private List<NotificationHistoryEntry> notificationHistoryEntryList;
    private String nextPageId;

    public NotificationHistoryData() {
        this.nextPageId = "";
    }

    public List<NotificationHistoryEntry> getNotificationHistoryEntryList() {
        return notificationHistoryEntryList;
    }

    public void setNotificationHistoryEntryList(List<NotificationHistoryEntry> notificationHistoryEntryList) {
        this.notificationHistoryEntryList = notificationHistoryEntryList;
    }

    public String getNextPageId() {
        return nextPageId;
    }

    public void setNextPageId(String nextPageId) {
        this.nextPageId = nextPageId;
    }
}
