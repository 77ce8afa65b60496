/*
 * Carries four independent unread counters, one each for chat, schedule, announcements and menu,
 * all set at construction and changeable one at a time through setters.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

public class BadgeCount {

    /**
     * These zero initializers never show, because the only constructor assigns all four fields; no
     * range is enforced, so negative values are stored unchanged.
     */
    private int chatUnreadCount = 0;
    private int scheduleUnreadCount = 0;
    private int announcementUnreadCount = 0;
    private int menuUnreadCount = 0;

    /**
     * Argument order is chat, schedule, announcement, then menu; swapping two of these ints still
     * compiles, so callers must keep the order.
     */
    public BadgeCount(int chatUnreadCount, int scheduleUnreadCount, int announcementUnreadCount, int menuUnreadCount) {
        this.chatUnreadCount = chatUnreadCount;
        this.scheduleUnreadCount = scheduleUnreadCount;
        this.announcementUnreadCount = announcementUnreadCount;
        this.menuUnreadCount = menuUnreadCount;
    }

    public int getChatUnreadCount() {
        return chatUnreadCount;
    }

    public void setChatUnreadCount(int chatUnreadCount) {
        this.chatUnreadCount = chatUnreadCount;
    }

    public int getScheduleUnreadCount() {
        return scheduleUnreadCount;
    }

    public void setScheduleUnreadCount(int scheduleUnreadCount) {
        this.scheduleUnreadCount = scheduleUnreadCount;
    }

    public int getAnnouncementUnreadCount() {
        return announcementUnreadCount;
    }

    public void setAnnouncementUnreadCount(int announcementUnreadCount) {
        this.announcementUnreadCount = announcementUnreadCount;
    }

    public int getMenuUnreadCount() {
        return menuUnreadCount;
    }

    public void setMenuUnreadCount(int menuUnreadCount) {
        this.menuUnreadCount = menuUnreadCount;
    }
}
