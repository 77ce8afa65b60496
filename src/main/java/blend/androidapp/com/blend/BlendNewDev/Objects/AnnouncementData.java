/*
 * Holds a list of announcement entries together with an unread count. Both are set in the
 * constructor and can be replaced through setters, and nothing links the two, so the count is
 * never derived from the list.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnouncementEntry;

import java.util.List;

public class AnnouncementData {

    private List<AnnouncementEntry> announcementEntryList = null;
    /**
     * The zero default never shows, because the constructor always overwrites it, and nothing here
     * checks it against the entries in the list.
     */
    private int totalUnread = 0;

    public AnnouncementData(List<AnnouncementEntry> announcementEntryList, int totalUnread) {
        this.announcementEntryList = announcementEntryList;
        this.totalUnread = totalUnread;
    }

    public List<AnnouncementEntry> getAnnouncementEntryList() {
        return announcementEntryList;
    }

    public void setAnnouncementEntryList(List<AnnouncementEntry> announcementEntryList) {
        this.announcementEntryList = announcementEntryList;
    }

    public int getTotalUnread() {
        return totalUnread;
    }

    public void setTotalUnread(int totalUnread) {
        this.totalUnread = totalUnread;
    }
}
