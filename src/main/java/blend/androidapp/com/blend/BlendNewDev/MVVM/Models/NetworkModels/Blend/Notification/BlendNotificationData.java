/*
 * Pairs an unread message count with the receive time in milliseconds as two public mutable
 * fields, with no checks on either value.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification;

public class BlendNotificationData
{
    public int           unreadMsgCount;
    public long          timeMillisReceived;

    /**
     * Sets both fields to -1 rather than Java's default of zero.
     */
    public BlendNotificationData()
    {
        this.unreadMsgCount = -1;
        this.timeMillisReceived = -1L;
    }

    public BlendNotificationData(int unreadMsgCount, long timeMillisReceived)
    {
        this.unreadMsgCount = unreadMsgCount;
        this.timeMillisReceived = timeMillisReceived;
    }
}
