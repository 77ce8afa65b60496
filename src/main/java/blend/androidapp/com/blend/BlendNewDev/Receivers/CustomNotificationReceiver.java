/*
 * Broadcast receiver that, for any intent it gets, shows a long toast with the intent's action and
 * its intent-scheme URI. Then, if a non-empty "NotificationEntry" string extra is present, it
 * parses that JSON into a BlendNotification and toasts its body.
 */
package blend.androidapp.com.blend.BlendNewDev.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;

public class CustomNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";

    /**
     * Overwritten on every receive, so it holds only the latest entry, or null when the intent
     * carried no such extra.
     */
    private String jsonNotificationEntry = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
        String notificationInfo = "Action: " + intent.getAction() + "\n"
                + "URI: " + intent.toUri(Intent.URI_INTENT_SCHEME).toString() + "\n";
        Toast.makeText(context, notificationInfo, Toast.LENGTH_LONG).show();

        jsonNotificationEntry = intent.getStringExtra("NotificationEntry");
        // Absent or empty extras skip parsing, so only the first toast shows.
        if(jsonNotificationEntry != null && !jsonNotificationEntry.isEmpty()) {
            Toast.makeText(context, Util.getJsonToObject(context, jsonNotificationEntry, BlendNotification.class).body, Toast.LENGTH_LONG).show();
        }
    }
}
