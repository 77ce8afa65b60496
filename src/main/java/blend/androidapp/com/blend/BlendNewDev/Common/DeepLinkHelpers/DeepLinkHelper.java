/*
 * Turns a VIEW intent into the JSON of a synthetic notification that names a screen.
 * handleDeepLinkIntent puts the link's last path segment after BASE_CONTENT_URI and maps the
 * result to an int code. For the open-app link it stores the country code and phone number in
 * Cache. For a screen link, when the caller has no notification JSON yet, it asks
 * createDeepLinkRedirectNotification to build one. createDeepLinkRedirectNotification switches on
 * the same URI constants to choose the notification type. openDeepLinkUrl fires an outgoing VIEW
 * intent whose path ends in open-app.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.DeepLinkHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;

public class DeepLinkHelper {

    /**
     * Every route is this prefix plus one segment. Because the prefix ends with a slash,
     * Uri.Builder.appendPath adds the segment without a second slash, so the rebuilt URI can equal
     * these constants exactly.
     */
    private static final String BASE_CONTENT_URI = "content://app.blend/open-app/";
    /**
     * These codes only connect the two switches in handleDeepLinkIntent and are not stored
     * anywhere in this class. They must stay distinct because they are used as case labels.
     */
    private static final int CONTENT_OPEN_APP_CODE = 0;
    private static final int CONTENT_SCHEDULE_CODE = 1;
    private static final int CONTENT_DASHBOARD_PARAMS_CODE = 2;
    private static final int CONTENT_REQUESTS_CODE = 3;
    private static final int CONTENT_MANAGER_REPORTS_CODE = 4;
    private static final int CONTENT_MANAGE_TEAM_CODE = 5;
    private static final int CONTENT_MY_SCHEDULE_CODE = 6;
    private static final int CONTENT_DASHBOARD_CODE = 7;
    private static final int CONTENT_CHAT_CODE = 8;
    private static final int CONTENT_SCHEDULE_SHIFT_VIEW_CODE = 9;
    private static final int CONTENT_SCHEDULE_EMPLOYEE_VIEW_CODE = 10;
    private static final int CONTENT_SCHEDULE_CREATE_SHIFT_CODE = 11;
    private static final int CONTENT_SCHEDULE_AUTOFILL_CODE = 12;
    private static final int CONTENT_HELP_SUPPORT_CODE = 13;
    private static final int CONTENT_EXTEND_TRIAL_CODE = 14;
    private static final int CONTENT_HELP_VIDEO_CODE = 15;
    /**
     * The open-app route repeats "open-app" after the prefix, so it is chosen by any link whose
     * last segment is open-app. The route strings must stay distinct because the string switches
     * use them as case labels.
     */
    private static final String OPEN_APP_PARAMS_CONTENT_URI = BASE_CONTENT_URI + "open-app";
    private static final String DASHBOARD_CONTENT_URI = BASE_CONTENT_URI + "dashboard";
    private static final String DASHBOARD_PARAMS_CONTENT_URI = BASE_CONTENT_URI + "dashboard_params";
    private static final String REQUESTS_CONTENT_URI = BASE_CONTENT_URI + "requests";
    private static final String CHAT_CONTENT_URI = BASE_CONTENT_URI + "chat";
    private static final String SCHEDULE_CONTENT_URI = BASE_CONTENT_URI + "schedule";
    private static final String SCHEDULE_SHIFT_VIEW_CONTENT_URI = BASE_CONTENT_URI + "schedule_shift_view";
    private static final String SCHEDULE_MY_CONTENT_URI = BASE_CONTENT_URI + "my_schedule";
    private static final String SCHEDULE_EMPLOYEE_VIEW_CONTENT_URI = BASE_CONTENT_URI + "schedule_employee_view";
    private static final String SCHEDULE_CREATE_SHIFT_CONTENT_URI = BASE_CONTENT_URI + "schedule_create_shift";
    private static final String SCHEDULE_AUTOFILL_CONTENT_URI = BASE_CONTENT_URI + "schedule_autofill";
    private static final String REPORTS_MANAGER_CONTENT_URI = BASE_CONTENT_URI + "manager_reports";
    private static final String TEAM_MANAGE_CONTENT_URI = BASE_CONTENT_URI + "manage_team";
    private static final String HELP_SUPPORT_CONTENT_URI = BASE_CONTENT_URI + "help_support";
    private static final String EXTEND_TRIAL_CONTENT_URI = BASE_CONTENT_URI + "extend_trial";
    private static final String HELP_VIDEO_CONTENT_URI = BASE_CONTENT_URI + "help_video";

    /**
     * Returns selectedNotificationJson, which is replaced only when it is empty and the link names
     * a screen route. Only the last path segment and the query parameters count; the scheme and
     * host are never compared. Intents that are not VIEW, links with no data or no last segment,
     * and unknown segments all return the input unchanged. Any exception, including one from a
     * null intent, is swallowed and the input is returned.
     */
    public static String handleDeepLinkIntent(Activity activity, Intent intent, String selectedNotificationJson) {
        try {
            String action = intent.getAction();
            Uri data = intent.getData();

            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String lastPathSegment = data.getLastPathSegment();
                data.getAuthority();
                data.getPath();
                data.getScheme();
                data.getQueryParameterNames();
                if (!TextUtils.isEmpty(lastPathSegment)) {
                    Uri parsedUri = Uri.parse(BASE_CONTENT_URI);
                    // For example, a link ending in /chat becomes the prefix followed by chat,
                    // which equals CHAT_CONTENT_URI and gives code 8. appendPath percent-encodes
                    // the segment, so a segment with reserved characters matches no route.
                    parsedUri = parsedUri.buildUpon()
                            .appendPath(lastPathSegment)
                            .build();

                    // The value stays -1 when no route matches, and the second switch then does
                    // nothing.
                    int contentCode = -1;
                    String contentUri = parsedUri.toString();

                    switch (contentUri) {
                        case OPEN_APP_PARAMS_CONTENT_URI:
                            contentCode = CONTENT_OPEN_APP_CODE;
                            break;
                        case DASHBOARD_PARAMS_CONTENT_URI:
                            contentCode = CONTENT_DASHBOARD_PARAMS_CODE;
                            break;
                        case SCHEDULE_CONTENT_URI:
                            contentCode = CONTENT_SCHEDULE_CODE;
                            break;
                        case REQUESTS_CONTENT_URI:
                            contentCode = CONTENT_REQUESTS_CODE;
                            break;
                        case REPORTS_MANAGER_CONTENT_URI:
                            contentCode = CONTENT_MANAGER_REPORTS_CODE;
                            break;
                        case TEAM_MANAGE_CONTENT_URI:
                            contentCode = CONTENT_MANAGE_TEAM_CODE;
                            break;
                        case SCHEDULE_MY_CONTENT_URI:
                            contentCode = CONTENT_MY_SCHEDULE_CODE;
                            break;
                        case DASHBOARD_CONTENT_URI:
                            contentCode = CONTENT_DASHBOARD_CODE;
                            break;
                        case CHAT_CONTENT_URI:
                            contentCode = CONTENT_CHAT_CODE;
                            break;
                        case SCHEDULE_SHIFT_VIEW_CONTENT_URI:
                            contentCode = CONTENT_SCHEDULE_SHIFT_VIEW_CODE;
                            break;
                        case SCHEDULE_EMPLOYEE_VIEW_CONTENT_URI:
                            contentCode = CONTENT_SCHEDULE_EMPLOYEE_VIEW_CODE;
                            break;
                        case SCHEDULE_CREATE_SHIFT_CONTENT_URI:
                            contentCode = CONTENT_SCHEDULE_CREATE_SHIFT_CODE;
                            break;
                        case SCHEDULE_AUTOFILL_CONTENT_URI:
                            contentCode = CONTENT_SCHEDULE_AUTOFILL_CODE;
                            break;
                        case HELP_SUPPORT_CONTENT_URI:
                            contentCode = CONTENT_HELP_SUPPORT_CODE;
                            break;
                        case EXTEND_TRIAL_CONTENT_URI:
                            contentCode = CONTENT_EXTEND_TRIAL_CODE;
                            break;
                        case HELP_VIDEO_CONTENT_URI:
                            contentCode = CONTENT_HELP_VIDEO_CODE;
                            break;
                    }

                    switch (contentCode) {
                        case CONTENT_OPEN_APP_CODE:
                            // Both query values are copied into Cache, with cc passed through
                            // AppUtils.getCountryCodeWithPlus; a missing parameter gives null. The
                            // returned JSON is left as it was passed in.
                            String cc = data.getQueryParameter("cc");
                            String ph = data.getQueryParameter("ph");

                            Cache.setCountryCode(AppUtils.getCountryCodeWithPlus(cc));
                            Cache.setPhoneNumber(ph);
                            break;

                        case CONTENT_DASHBOARD_PARAMS_CODE:
                            data.getQueryParameter("chapter");
                            data.getQueryParameter("Subtraction");
                            data.getQueryParameter("post");

                            break;

                        case CONTENT_SCHEDULE_CODE:
                        case CONTENT_REQUESTS_CODE:
                        case CONTENT_MANAGER_REPORTS_CODE:
                        case CONTENT_MANAGE_TEAM_CODE:
                        case CONTENT_MY_SCHEDULE_CODE:
                        case CONTENT_DASHBOARD_CODE:
                        case CONTENT_CHAT_CODE:
                        case CONTENT_SCHEDULE_SHIFT_VIEW_CODE:
                        case CONTENT_SCHEDULE_EMPLOYEE_VIEW_CODE:
                        case CONTENT_SCHEDULE_CREATE_SHIFT_CODE:
                        case CONTENT_SCHEDULE_AUTOFILL_CODE:
                        case CONTENT_HELP_SUPPORT_CODE:
                        case CONTENT_EXTEND_TRIAL_CODE:
                            // Notification JSON already supplied by the caller takes precedence.
                            // The rebuilt URI string is passed on because
                            // createDeepLinkRedirectNotification switches on it.
                            if (TextUtils.isEmpty(selectedNotificationJson)) {
                                selectedNotificationJson = createDeepLinkRedirectNotification(activity, parsedUri.toString(), "");
                            }
                            break;
                        case CONTENT_HELP_VIDEO_CODE:

                            if (TextUtils.isEmpty(selectedNotificationJson)) {
                                // The help-video link also carries its id query value into the
                                // notification; a link without an id passes null.
                                String id = data.getQueryParameter("id");
                                selectedNotificationJson = createDeepLinkRedirectNotification(activity, parsedUri.toString(), id);
                            }
                            break;
                    }
                }


            }
        } catch (Exception e)
        {

        }

        return selectedNotificationJson;
    }

    /**
     * Starts ACTION_VIEW for a fixed https link whose last segment is open-app. If no activity can
     * handle it, startActivity throws ActivityNotFoundException, which is not caught here.
     */
    public static void openDeepLinkUrl(Activity activity) {
        Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW);
        deepLinkIntent.setData(Uri.parse("https://www.shiftapp.example/open-app"));
        activity.startActivity(deepLinkIntent);
    }

    /**
     * The notification id is the current time in milliseconds, so two calls in the same
     * millisecond share an id. The title and body are fixed text and bar_id is empty. The
     * open-app, schedule and dashboard-params routes, and any string that is not a route, leave
     * type unassigned here. The help-video route reuses the help-support type and differs from it
     * only by video_id, which no other route sets.
     */
    public static String createDeepLinkRedirectNotification(Context context, String contentUri, String video_id) {
        BlendNotification blendNotification = new BlendNotification();
        blendNotification.notificationID = System.currentTimeMillis();
        blendNotification.body = "DeepLink Notification";
        blendNotification.title = "DeepLink Notification";
        blendNotification.bar_id = "";

        switch (contentUri) {
            case OPEN_APP_PARAMS_CONTENT_URI:
                break;

            // Notifications
            case DASHBOARD_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_DASHBOARD.getValue();
                break;

            case SCHEDULE_CONTENT_URI:
                // Generic notification, no type is set
                break;

            case CHAT_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.COMETCHAT.getValue();
                break;
            case REQUESTS_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_DUTY_REQUEST.getValue();
                break;
            case SCHEDULE_SHIFT_VIEW_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_SCHEDULE_SHIFT_VIEW.getValue();
                break;
            case SCHEDULE_MY_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_MY_SCHEDULE.getValue();
                break;
            case SCHEDULE_EMPLOYEE_VIEW_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_SCHEDULE_EMPLOYEE_VIEW.getValue();
                break;
            case SCHEDULE_CREATE_SHIFT_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_SCHEDULE_CREATE_SHIFT.getValue();
                break;
            case SCHEDULE_AUTOFILL_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_SCHEDULE_AUTOFILL.getValue();
                break;
            case REPORTS_MANAGER_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_MANAGER_REPORTS.getValue();
                break;
            case TEAM_MANAGE_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_MANAGE_TEAM.getValue();
                break;
            case HELP_SUPPORT_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_HELP_SUPPORT.getValue();
                break;
            case HELP_VIDEO_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_HELP_SUPPORT.getValue();
                blendNotification.video_id = video_id;
                break;
            case EXTEND_TRIAL_CONTENT_URI:
                blendNotification.type = BlendNotification.NotificationType.BLEND_EXTEND_TRIAL.getValue();
                break;
        }

        return Util.getObjectToJson(context, blendNotification);
    }
}
