package app.blend.corelib;

import android.content.Context;

import app.blend.corelib.Interfaces.INotificationListener;

public class Sdk {
    private final static Sdk instance = new Sdk();

    /**
     * These fields are static, so the values are shared across the whole class. The `this.` writes
     * below still go to these static fields.
     */
    private static String notificationSenderId;
    private static String notificationHubPath;
    private static String notificationConnectionString;
    private static Class notificationHandlerClass;

    private static INotificationListener notificationListener = null;

    public static Sdk getInstance() {
        return instance;
    }

    private Sdk() {
    }

    public void initNotifications(Context context,
                                  String notificationSenderId,
                                  String notificationHubPath,
                                  String notificationConnectionString,
                                  Class notificationHandlerClass,
                                  INotificationListener notificationListener
    ) {

        this.notificationSenderId = notificationSenderId;
        this.notificationHubPath = notificationHubPath;
        this.notificationConnectionString = notificationConnectionString;
        this.notificationHandlerClass = notificationHandlerClass;

        // Passing a null listener here keeps whichever listener was registered earlier.
        this.registerNotificationListener(context, notificationListener);
    }

    public void registerNotificationListener(Context context, INotificationListener notificationListener) {
        // A null listener is ignored, so the previous one stays registered. Only
        // unregisterNotificationListener clears it.
        if (notificationListener != null) {
            this.notificationListener = notificationListener;
        }
    }

    public void unregisterNotificationListener() {
        this.notificationListener = null;
    }

    public void onRegistrationHubSuccess(Context context, String registrationId, String tags) {
        // With no listener registered, hub results are silently dropped.
        if (this.notificationListener != null) {
            this.notificationListener.onRegistrationHubSuccess(context, registrationId, tags);
        }
    }

    public void onRegistrationHubFailure(Context context, Exception ex) {
        if (this.notificationListener != null) {
            this.notificationListener.onRegistrationHubFailure(context, ex);
        }
    }

    public String getNotificationTags(Context context){
        if (this.notificationListener != null) {
            return this.notificationListener.getNotificationTags(context);
        }
        // With no listener registered, callers get an empty tag string rather than null.
        return "";
    }


    public String getNotificationSenderId() {
        return notificationSenderId;
    }

    public String getNotificationHubPath() {
        return notificationHubPath;
    }

    public String getNotificationConnectionString() {
        return notificationConnectionString;
    }

    public Class getNotificationHandlerClass() {
        return notificationHandlerClass;
    }

}
