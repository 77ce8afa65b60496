/*
 * Receives Firebase Cloud Messaging pushes and turns them into system notifications and in-app
 * broadcasts. onMessageReceived hands Intercom pushes to the Intercom client and drops SDK
 * messages from the blend organization. Other data payloads are copied into a BlendNotification;
 * by notification type, the handler bumps an unread count in SharedPrefs and sends a local
 * broadcast, then passes the object to sendNotificationWithSafeGuard. sendNotification builds the
 * intent that opens the app when tapped, registers the channel and posts what
 * prepareNotificationStyle returns: a plain, large-image or action-button layout chosen by the
 * static notificationStyle. The static count and previousMessage are shared by every call and last
 * as long as the process.
 */
package blend.androidapp.com.blend.BlendNewDev.Notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupGlobalChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupTeamChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.PrivateChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Receivers.CustomNotificationReceiver;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Intercom
     */
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();
    /**
     * Channel id for every notification posted by sendNotification; on API 26 and later the
     * channel is registered under this id before each notify.
     */
    public static final String NOTIFICATION_CHANNEL_ID1 = "notification_channel_id_01";
    public static final String NOTIFICATION_CHANNEL_NAME1 = "General Notifications";
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Selects the layout in prepareNotificationStyle; it starts at 0 (Notification_Style_Default)
     * and nothing in this class assigns it, so unless other code sets it the plain builder output
     * is posted.
     */
    public static int notificationStyle;
    /**
     * Values compared against notificationStyle; any other value falls to the default branch and
     * also gets the plain layout.
     */
    public static final int Notification_Style_Default = 0;
    public static final int Notification_Style_Rich_LargeImage1 = 1;
    public static final int Notification_Style_Rich_Actions1 = 2;
    public static final int NOTIFICATION_ID = 1;
    /**
     * Running number of notifications posted by this process; it is incremented before each post,
     * shown as the badge number and badge text, and used to pick the sample image. Being static,
     * it outlives single service instances until the process ends.
     */
    public static int count;
    /**
     * Body of the last notification that passed the duplicate check; a following non-schedule
     * notification with the same body is suppressed.
     */
    public static String previousMessage = "";
    private PrivateChatsViewModel mPrivateChatsViewModel;
    private GroupTeamChatsViewModel mGroupTeamChatsViewModel;
    private GroupGlobalChatsViewModel mGroupGlobalChatsViewModel;

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast holds because an app process's application context is its Application object;
        // each view model is created once per service instance.
        mPrivateChatsViewModel = new PrivateChatsViewModel((Application) getApplicationContext());
        mGroupTeamChatsViewModel = new GroupTeamChatsViewModel((Application) getApplicationContext());
        mGroupGlobalChatsViewModel = new GroupGlobalChatsViewModel((Application) getApplicationContext());
    }

    /**
     * Called when message is received.
     *
     * @param message Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            // The data map is read first because both the Intercom check and the SDK filter look
            // only at the data payload.
            Map<String, String> data = message.getData();
            // There are two types of messages data messages and notification messages. Data messages are handled
            // here in onMessageReceived whether the app is in the foreground or background. Notification messages
            // are only received here in onMessageReceived when the app is in the foreground. When the app is in the
            // background an automatically generated notification is displayed.

            // Intercom
            if (intercomPushClient.isIntercomPush(data)) {
                // Intercom's own pushes are rendered by its SDK and end processing here, so they
                // never reach the Blend parsing below.
                intercomPushClient.handlePush(getApplication(), data);
                return;
            } else {
                // SDK messages of the blend organization are not shown as notifications
                if (data != null && data.containsKey("app") && data.containsKey("organization") && data.containsKey("message")) {
                    String tmpApp = data.get("app");
                    String tmpOrganization = data.get("organization");
                    String tmpMessage = data.get("message");
                    // All three keys must be present, and app and organization must match exactly,
                    // case included; such a message is dropped with no broadcast and no
                    // notification.
                    if (tmpApp != null && tmpApp.equals("sdk") && tmpOrganization != null && tmpOrganization.equals("blend")) {
                        ((BlendApplication) getApplication()).getActiveActivity();
                        return;
                    }
                }
            }

            // First case when data payload is available.
            //Checking data is available or not
            Map<String, String> tmpData = message.getData();
            // An empty data map means a pure notification payload, which the else branch below
            // handles.
            if (tmpData != null && tmpData.size() > 0) {

                Log.d(TAG, tmpData.toString());
                // JSONObject wraps the string map so has and getString can be used; every value
                // arrives as a string.
                JSONObject tmpJsonObject = new JSONObject(tmpData);
                final BlendNotification lBlendNotification = new BlendNotification();
                if (tmpJsonObject.has("type")) {
                    // type arrives as a numeric string; a non-numeric value throws
                    // NumberFormatException, which the outer catch swallows, so nothing is shown.
                    // Fields absent from the payload keep whatever BlendNotification starts them
                    // at.
                    lBlendNotification.type = Integer.parseInt(tmpJsonObject.getString("type"));
                }
                if (tmpJsonObject.has("title")) {
                    lBlendNotification.title = tmpJsonObject.getString("title");
                }
                if (tmpJsonObject.has("body")) {
                    lBlendNotification.body = tmpJsonObject.getString("body");
                }
                if (tmpJsonObject.has("registration_ids")) {
                    lBlendNotification.registration_ids = tmpJsonObject.getString("registration_ids");
                }
                if (tmpJsonObject.has("url")) {
                    lBlendNotification.url = tmpJsonObject.getString("url");
                }
                if (tmpJsonObject.has("sound")) {
                    lBlendNotification.sound = tmpJsonObject.getString("sound");
                }
                if (tmpJsonObject.has("uid_guid")) {
                    lBlendNotification.uid_guid = tmpJsonObject.getString("uid_guid");
                }
                if (tmpJsonObject.has("bar_id")) {
                    lBlendNotification.bar_id = tmpJsonObject.getString("bar_id");
                }

                //Payload processing Starts Here
                final BlendNotification.NotificationType tmpNotificationType = BlendNotification.NotificationType.fromId(lBlendNotification.type);
                switch (tmpNotificationType) {
                    // CometChat Cases Starts Here
                    case COMETCHAT_PRIVATE_CHAT: {
                        // With an empty uid_guid the counter and broadcast are skipped, but
                        // control still reaches the notification step after the switch.
                        if (!TextUtils.isEmpty(lBlendNotification.uid_guid)) {
                            // Skip notification for active chat window.
                            if (BlendChatActivity.isBlendChatResumed &&
                                    !TextUtils.isEmpty(BlendChatActivity.activeChatUID) &&
                                    BlendChatActivity.activeChatUID.toLowerCase().equals(lBlendNotification.uid_guid.toLowerCase())) {
                                // Returning here skips the unread count, the broadcast and the
                                // system notification. Both ids are lowercased first, so an open
                                // chat "AbC" matches an incoming "abc".
                                return;
                            }
                            // The private chat id goes into private_msg_fuid, while the group
                            // cases store it in msg_guid; the serialized object later carries it
                            // into the launch intent.
                            lBlendNotification.chatNotification.private_msg_fuid = lBlendNotification.uid_guid;

                            // isGroup is false here, so subscribeUnsubscribeToChat skips its body
                            // check for private chats.
                            subscribeUnsubscribeToChat(lBlendNotification, lBlendNotification.uid_guid, false);

                            sendBroadcastPrivateChatReceived(lBlendNotification.uid_guid, lBlendNotification.bar_id);
                        }
                    }
                    break;
                    case COMETCHAT_GROUP_GLOBAL_CHAT: {
                        if (!TextUtils.isEmpty(lBlendNotification.uid_guid)) {
                            // Skip notification for active chat window.
                            if (BlendChatActivity.isBlendChatResumed &&
                                    !TextUtils.isEmpty(BlendChatActivity.activeChatUID) &&
                                    BlendChatActivity.activeChatUID.toLowerCase().equals(lBlendNotification.uid_guid.toLowerCase())) {
                                return;
                            }
                            lBlendNotification.chatNotification.msg_guid = lBlendNotification.uid_guid;

                            // isGroup is true, so subscribeUnsubscribeToChat inspects the body for
                            // the removal text.
                            subscribeUnsubscribeToChat(lBlendNotification, lBlendNotification.uid_guid, true);

                            sendBroadcastGroupGlobalReceived(lBlendNotification.uid_guid, lBlendNotification.bar_id);
                        }
                    }
                    break;
                    case COMETCHAT_GROUP_TEAM_CHAT: {
                        if (!TextUtils.isEmpty(lBlendNotification.uid_guid)) {
                            // Skip notification for active chat window.
                            if (BlendChatActivity.isBlendChatResumed &&
                                    !TextUtils.isEmpty(BlendChatActivity.activeChatUID) &&
                                    BlendChatActivity.activeChatUID.toLowerCase().equals(lBlendNotification.uid_guid.toLowerCase())) {
                                return;
                            }
                            lBlendNotification.chatNotification.msg_guid = lBlendNotification.uid_guid;

                            subscribeUnsubscribeToChat(lBlendNotification, lBlendNotification.uid_guid, true);

                            sendBroadcastGroupTeamReceived(lBlendNotification.uid_guid, lBlendNotification.bar_id);
                        }
                    }
                    break;
                    // CometChat Cases Ends Here

                    // Non CometChat Cases Starts Here
                    case BLEND_BAR_ANNOUNCEMENT:
                    // The three bar event types share one handler that counts them per type and
                    // bar and notifies listeners; other types, including NONE, go straight to the
                    // notification step.
                    case BLEND_BAR_SCHEDULE_GENERATED:
                    case BLEND_BAR_SCHEDULE_REGENERATED: {
                        sendBroadcastNotificationTypeReceived(tmpNotificationType, lBlendNotification.bar_id);
                    }
                    break;
                    // Non CometChat Cases Ends Here

                    default: {
                        // Do nothing
                    }
                    break;
                }

                //notification UI Part
                sendNotificationWithSafeGuard(lBlendNotification);
            }
            // Second case when notification payload is
            // received.
            else if (message.getNotification() != null) {
                final BlendNotification lBlendNotification = new BlendNotification();
                lBlendNotification.body = message.getNotification().getBody();
                lBlendNotification.title = message.getNotification().getTitle();
                lBlendNotification.type = BlendNotification.NotificationType.NONE.getValue();
                sendNotificationWithSafeGuard(lBlendNotification);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Adds one unread message for this chat and bar, stamped with the current time, then tells
     * in-process listeners which chat and bar it was. LocalBroadcastManager delivers only to
     * receivers registered within this app's process.
     */
    private void sendBroadcastPrivateChatReceived(final String uidOrGuid, final String barId) {
        SharedPrefs.getInstance(getApplication()).sPrefsIncrementCometChatNotificationUnreadMsgCount(uidOrGuid, barId, System.currentTimeMillis());
        Intent lIntent = new Intent("BLEND_KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED");
        lIntent.putExtra("BLEND_KEY_EXTRA_UID_OR_GUID", uidOrGuid);
        lIntent.putExtra("BLEND_KEY_EXTRA_BAR_ID", barId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(lIntent);
    }

    /**
     * Same steps as the private variant but with the global group action, so listeners tell chat
     * kinds apart by action alone.
     */
    private void sendBroadcastGroupGlobalReceived(final String uidOrGuid, final String barId) {
        SharedPrefs.getInstance(getApplication()).sPrefsIncrementCometChatNotificationUnreadMsgCount(uidOrGuid, barId, System.currentTimeMillis());
        Intent lIntent = new Intent("BLEND_KEY_ACTION_COMETCHAT_GROUP_GLOBAL_CHAT_NOTIFICATION_RECEIVED");
        lIntent.putExtra("BLEND_KEY_EXTRA_UID_OR_GUID", uidOrGuid);
        lIntent.putExtra("BLEND_KEY_EXTRA_BAR_ID", barId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(lIntent);
    }

    /**
     * Team group counterpart; only the broadcast action differs from the other two chat methods.
     */
    private void sendBroadcastGroupTeamReceived(final String uidOrGuid, final String barId) {
        SharedPrefs.getInstance(getApplication()).sPrefsIncrementCometChatNotificationUnreadMsgCount(uidOrGuid, barId, System.currentTimeMillis());
        Intent lIntent = new Intent("BLEND_KEY_ACTION_COMETCHAT_GROUP_TEAM_CHAT_NOTIFICATION_RECEIVED");
        lIntent.putExtra("BLEND_KEY_EXTRA_UID_OR_GUID", uidOrGuid);
        lIntent.putExtra("BLEND_KEY_EXTRA_BAR_ID", barId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(lIntent);
    }

    /**
     * Bar event counterpart: the unread count is kept per notification type and bar, and the
     * broadcast carries the numeric type id instead of a chat id.
     */
    private void sendBroadcastNotificationTypeReceived(final BlendNotification.NotificationType tmpNotificationType, final String barId) {
        SharedPrefs.getInstance(getApplication()).sPrefsIncrementNotificationTypeUnreadMsgCount(tmpNotificationType, barId, System.currentTimeMillis());
        Intent lIntent = new Intent("BLEND_KEY_ACTION_NOTIFICATION_TYPE_NOTIFICATION_RECEIVED");
        lIntent.putExtra("BLEND_KEY_EXTRA_BAR_ID", barId);
        lIntent.putExtra("BLEND_KEY_EXTRA_NOTIFICATION_TYPE_ID", tmpNotificationType.getValue());
        LocalBroadcastManager.getInstance(this).sendBroadcast(lIntent);
    }

    /**
     * Checks a group chat notification for the "removed from" message; currently takes no action on it.
     *
     * @param pNotification Blend Notification Object
     * @param uidOrGuid     UID or GUID or Group or Team Chat
     * @param isGroup       is notification for group type.
     */
    private void subscribeUnsubscribeToChat(BlendNotification pNotification, final String uidOrGuid, final boolean isGroup) {
        // A null notification returns before the group and body checks.
        if (pNotification == null) {
            return;
        }

        try {
            if (isGroup && !TextUtils.isEmpty(pNotification.body)) {
                pNotification.body.contains("You have been removed from");
            }
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * Called if the FCM token is updated. Note that this is called when the token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);
        // Forwarded on every refresh so both the app server and Intercom address pushes to the
        // current token.
        sendRegistrationToServer(token);

    }

    /**
     * Sends the token to the app server and to Intercom.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        AppUtils.apiPostRegistrationToken(this, token);
        // Intercom
        intercomPushClient.sendTokenToIntercom(getApplication(), token);
    }

    /**
     * Schedule notifications are always shown; others are shown only when the body is not empty
     * and differs from the previous one.
     *
     * @param pNotification Notification Object
     */
    private void sendNotificationWithSafeGuard(BlendNotification pNotification) {
        if (pNotification != null) {
            final BlendNotification.NotificationType tmpNotificationType = BlendNotification.NotificationType.fromId(pNotification.type);
            // Schedule events skip the duplicate check and leave previousMessage untouched, so a
            // later ordinary message that matches the last shown body is still suppressed.
            if (tmpNotificationType == BlendNotification.NotificationType.BLEND_BAR_SCHEDULE_GENERATED ||
                    tmpNotificationType == BlendNotification.NotificationType.BLEND_BAR_SCHEDULE_REGENERATED) {
                sendNotification(pNotification);
            } else {
                // Example: bodies "Hi", "Hi", "Bye", "Hi" arrive in turn; the second is dropped as
                // a repeat of the first, while "Bye" and the last "Hi" are shown because each
                // differs from the one just before. A body that Util.isNullOrEmpty rejects is not
                // shown.
                if (!Util.isNullOrEmpty(pNotification.body)
                        && !pNotification.body.equals(previousMessage)) {
                    sendNotification(pNotification);
                    previousMessage = pNotification.body;
                }
            }
        }
    }

    private void sendNotification(BlendNotification pNotification) {
        // The millisecond timestamp serves as notification id, PendingIntent request code and
        // action suffix; casting it to int keeps only the low 32 bits, which is why the int ids
        // can be negative.
        final long tmpID = System.currentTimeMillis();
        pNotification.notificationID = tmpID;
        // The id is stored on the object before serializing so the JSON given to the launcher and
        // to the action receiver carries it.
        final String tmpExtra = Util.getObjectToJson(this, pNotification);

        Intent intent = new Intent(this, LauncherActivity.class);
        intent.putExtra("NotificationEntry", tmpExtra);
        // The action and the request code both vary per notification, so FLAG_UPDATE_CURRENT does
        // not land on an earlier notification's PendingIntent and the extras of older
        // notifications stay intact.
        intent.setAction("Actionstring" + tmpID);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK makes
        // LauncherActivity the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE exists from API 23; older versions get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, (int) tmpID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, (int) tmpID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri uri = getCustomNotificationSound(pNotification);

        // An empty title falls back to the app name; the body is used as-is for ticker, content
        // text and expanded text.
        final String title = !TextUtils.isEmpty(pNotification.title) ? pNotification.title : getString(R.string.app_name);
        final String message = pNotification.body;

        Bitmap itemPic = BitmapFactory.decodeResource(getResources(), R.mipmap.main_icon_blend);

        // ++count runs while this chain is evaluated, before prepareNotificationStyle reads count,
        // so badge number and layout see the same new value; the first notification of a process
        // gets 1.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID1)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setLargeIcon(itemPic)
                .setSmallIcon(R.drawable.blend_logo_green)
                .setSound(uri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTicker(message)
                .setNumber(++count)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));

        // Notification Channel Dynamic Creation - Can't update notification channel once created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This has to happen before notify, because on API 26 and later a notification posted
            // to an unregistered channel is not shown.
            NotificationChannel notificationChannel = getNotificationChannel(NOTIFICATION_CHANNEL_ID1, NOTIFICATION_CHANNEL_NAME1);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // notify uses the same int id that the rich styles give their NotificationTarget, so an
        // image loaded afterwards updates this notification rather than adding another.
        notificationManager.notify((int) tmpID, prepareNotificationStyle(mBuilder, pNotification, tmpExtra, message, count, tmpID));
    }


    /**
     * The first argument becomes the channel id and the second serves as both the user-visible
     * name and the description. Returns null below API 26; sendNotification calls it on 26 and
     * above alone.
     */
    private NotificationChannel getNotificationChannel(String channelName, String channelDescription) {
        NotificationChannel mChannel = null;
        // Can only be instantiated for API level 26 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mChannel = new NotificationChannel(channelName, channelDescription, importance);
            mChannel.setDescription(channelDescription);
            mChannel.setShowBadge(true);
        }
        return mChannel;
    }

    public Uri getCustomNotificationSound(final BlendNotification pNotification) {
        // Every notification type uses the default notification sound.
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }


    /**
     * Returns the Notification to post from the caller's builder: count picks the sample image and
     * shows as badge text, tmpID ties an image reload to the posted notification, and tempExtra is
     * the serialized notification attached to the action buttons.
     */
    private Notification prepareNotificationStyle(NotificationCompat.Builder notificationBuilder, BlendNotification blendNotification, String tempExtra, String message, int count, long tmpID) {
        Notification notification;
        // Using RemoteViews to bind custom layouts into Notification
        RemoteViews remoteViews;
        RemoteViews bigViews;

        // Sample image picked by the running notification count
        String imageUrl;
        // Counts 1, 2 and 3 each get their own image and every higher count reuses the last one;
        // the fifth notification of a process, for example, loads the final image.
        if (count == 1) {
            imageUrl = "http://www.kerkida.net/sites/default/files/styles/article_image/public/main-images-2/b_b_apostolis_aek.jpg?itok=DiRKw26L";
        } else if (count == 2) {
            imageUrl = "http://aek24.net/assets/images/football/idiaketh-tsireio-vrohi.jpg";
        } else if (count == 3) {
            imageUrl = "http://balla.com.cy/wp-content/uploads/2018/02/27858416_1918549354840944_5382437560741587954_n.jpg";
        } else {
            imageUrl = "http://goal.philenews.com/wp-content/uploads/2017/09/dimitriou-e1522067504817.jpg";
        }


        // The default branch keeps the builder's own content; the rich branches replace its views
        // with custom layouts.
        switch (notificationStyle) {

            case Notification_Style_Default:
                notification = notificationBuilder.build();
                break;


            case Notification_Style_Rich_LargeImage1:
        /*
        # Large image style: custom collapsed and expanded views,
        # the image is loaded into the expanded view once the notification is built
         */
                remoteViews = new RemoteViews(getPackageName(),
                        R.layout.notification_collapsed);
                bigViews = new RemoteViews(getPackageName(),
                        R.layout.notification_expanded);

                // Collapsed and expanded views get the same title, current time, message, count
                // text and icons; the expanded one also carries the full message.
                remoteViews.setTextViewText(R.id.content_title, getString(R.string.app_name));
                remoteViews.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                remoteViews.setTextViewText(R.id.content_text, message);
                remoteViews.setTextViewText(R.id.content_budge, count + "");
                remoteViews.setImageViewResource(R.id.big_icon, R.drawable.blend_logo_green);
                remoteViews.setImageViewResource(R.id.small_icon, R.drawable.blend_logo_green);
                bigViews.setTextViewText(R.id.content_title, getString(R.string.app_name));

                bigViews.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                bigViews.setTextViewText(R.id.content_text, message);
                bigViews.setTextViewText(R.id.content_budge, count + "");
                bigViews.setImageViewResource(R.id.big_icon, R.drawable.blend_logo_green);
                bigViews.setImageViewResource(R.id.small_icon, R.drawable.blend_logo_green);
                bigViews.setTextViewText(R.id.notification_message, message);


                // Both rich styles inflate the same expanded layout, so each toggles visibility:
                // this one shows the image block and hides the action buttons and info row.
                bigViews.setViewVisibility(R.id.large_image_relative, View.VISIBLE);
                bigViews.setViewVisibility(R.id.actions_linear, View.GONE);
                bigViews.setViewVisibility(R.id.notification_info, View.GONE);

                // Sets the custom view on the builder
                notificationBuilder.setCustomContentView(remoteViews);
                notificationBuilder.setCustomBigContentView(bigViews);


                // Built before the NotificationTarget, which keeps this Notification; Glide loads
                // the image asynchronously, resized to 270 by 115 pixels with center cropping and
                // with the transformed result held in the disk cache, and the target then sets it
                // on large_image and posts the notification again under (int) tmpID.
                notification = notificationBuilder.build();

                // now update the big image
                NotificationTarget notificationTarget = new NotificationTarget(
                        this, R.id.large_image,
                        bigViews, notification, (int) tmpID);
                // using glide library to load images
                Glide
                        .with(getApplicationContext())
                        .asBitmap()
                        .load(Util.getEmptyOrWithValueString(imageUrl))
                        .apply(new RequestOptions()
                                .override(270, 115)
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(notificationTarget);

                break;
            // Actions style: same text and icons, but the expanded view hides the image block and
            // shows the buttons and the info row.
            case Notification_Style_Rich_Actions1:
         /*
        # Actions style: the expanded view shows Play and Pause buttons,
        # their intents are set with setOnClickPendingIntent
         */
            {
                remoteViews = new RemoteViews(getPackageName(),
                        R.layout.notification_collapsed);
                bigViews = new RemoteViews(getPackageName(),
                        R.layout.notification_expanded);

                remoteViews.setTextViewText(R.id.content_title, getString(R.string.app_name));
                remoteViews.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                remoteViews.setTextViewText(R.id.content_text, message);
                remoteViews.setTextViewText(R.id.content_budge, count + "");
                remoteViews.setImageViewResource(R.id.big_icon, R.drawable.blend_logo_green);
                remoteViews.setImageViewResource(R.id.small_icon, R.drawable.blend_logo_green);

                bigViews.setTextViewText(R.id.content_title, getString(R.string.app_name));

                bigViews.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                bigViews.setTextViewText(R.id.content_text, message);

                bigViews.setTextViewText(R.id.content_budge, count + "");

                bigViews.setImageViewResource(R.id.big_icon, R.drawable.blend_logo_green);
                bigViews.setImageViewResource(R.id.small_icon, R.drawable.blend_logo_green);
                bigViews.setTextViewText(R.id.notification_message, message);


                bigViews.setViewVisibility(R.id.large_image_relative, View.GONE);
                bigViews.setViewVisibility(R.id.actions_linear, View.VISIBLE);
                bigViews.setViewVisibility(R.id.notification_info, View.VISIBLE);

                // Set remoteViews into Notification
                notificationBuilder.setCustomContentView(remoteViews);
                notificationBuilder.setCustomBigContentView(bigViews);

                 /*
            NOTE : Button clicks are delivered as broadcasts to CustomNotificationReceiver,
            so they are handled without opening the app.
            */
                //Creating Intent for button Play
                Intent previousIntent = new Intent(this, CustomNotificationReceiver.class);
                //set the data in Intent
                previousIntent.putExtra("NotificationEntry", tempExtra);
                // Both button intents target CustomNotificationReceiver with the same serialized
                // notification; their actions differ, so the two broadcasts stay separate
                // PendingIntents even though they share request code uniqueInt.
                previousIntent.setAction("ACTION_PLAY");

                //Creating PendingIntent
                int uniqueInt = (int) tmpID;
                // FLAG_UPDATE_CURRENT refreshes the extras when a PendingIntent with the same
                // action and request code already exists.
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, uniqueInt, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                //Creating another Intent for button Pause
                Intent nextIntent = new Intent(this, CustomNotificationReceiver.class);
                nextIntent.putExtra("NotificationEntry", tempExtra);
                nextIntent.setAction("ACTION_PAUSE");
                //Creating PendingIntent
                PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, uniqueInt, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Set Data in button using setOnClickPendingIntent to perform task
                bigViews.setOnClickPendingIntent(R.id.left_button, pendingIntent2);
                bigViews.setOnClickPendingIntent(R.id.right_button, pendingIntent3);

                // Built after the click intents are attached to bigViews so the buttons are part
                // of it; the target then posts it again under uniqueInt, the id used in notify,
                // once the square image arrives.
                notification = notificationBuilder.build();
                NotificationTarget notificationTarget1 = new NotificationTarget(
                        this, R.id.notification_img,
                        bigViews, notification, uniqueInt);

                // 120 dp is converted to pixels for the current screen; at density 2.0 that gives
                // 240, so the image is cropped to 240 by 240 pixels.
                float px = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        120,
                        getResources().getDisplayMetrics());
                // using glide library to load images
                Glide
                        .with(getApplicationContext())
                        .asBitmap()
                        .load(Util.getEmptyOrWithValueString(imageUrl))
                        .apply(new RequestOptions()
                                .override((int) px, (int) px)
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(notificationTarget1);

                break;
            }

            default:
                // An unknown style value gets the plain builder output, the same as the default
                // style.
                notification = notificationBuilder.build();
                break;

        }
        return notification;
    }


}
