/*
 * Holds a single notification identifier as a public long field.
 */
package app.blend.corelib.Objects;

public class NotificationCls {
    public long notificationID;
}
