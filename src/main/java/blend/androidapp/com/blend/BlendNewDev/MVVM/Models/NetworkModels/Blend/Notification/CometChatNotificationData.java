/*
 * Stores chat state: an unread count, a last-updated value and a draft message string, all in
 * public mutable fields. The constructors differ only in which of these the caller supplies.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification;

public class CometChatNotificationData
{
    public int           unreadMsgCount;
    public String        lastDraftMessage;
    public long          lastUpdated;

    /**
     * Sets the counts to -1 rather than zero and the draft to an empty string, not null.
     */
    public CometChatNotificationData()
    {
        this.unreadMsgCount = -1;
        this.lastUpdated= -1;
        this.lastDraftMessage = "";
    }

    /**
     * The draft is always set to "" here, so it is never null after this constructor.
     */
    public CometChatNotificationData(int unreadMsgCount, long lastUpdated)
    {
        this.unreadMsgCount = unreadMsgCount;
        this.lastUpdated = lastUpdated;
        this.lastDraftMessage = "";
    }

    /**
     * Stores lastDraftMessage as passed, so a null argument leaves the field null, unlike the
     * other two constructors.
     */
    public CometChatNotificationData(int unreadMsgCount, long lastUpdated, String lastDraftMessage)
    {
        this.unreadMsgCount = unreadMsgCount;
        this.lastUpdated = lastUpdated;
        this.lastDraftMessage = lastDraftMessage;
    }

}
