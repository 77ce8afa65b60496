/*
 * Starts UXCam session recording in release builds and copies Segment analytics calls into it. A
 * public static flag records that UXCam has started: startUXCam sets it once, and the Segment
 * interceptor forwards nothing until it is set. The manager variant counts team users in a
 * TaskRunner background task. It starts recording only for a manager whose team has fewer than
 * three users, and it checks again that the activity is still alive before starting. Every method
 * here swallows its exceptions.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.app.Activity;

import blend.androidapp.com.blend.AppConstants;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;

import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.BasePayload;
import com.uxcam.UXCam;
import com.uxcam.datamodel.UXConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.database.User;

public class UXCamUtils {
    /**
     * Nothing in this class resets the flag, so once it is true, later start calls do nothing.
     */
    public static boolean isUXCamStarted = false;

    public static void startUXCam(Activity activity) {
        try {
            if (AppConstants.appMode == AppConstants.AppMode.RELEASE && activity != null) {
                if (!isUXCamStarted) {
                    UXConfig config = new UXConfig.Builder("YOUR_UXCAM_APP_KEY")
                            .enableImprovedScreenCapture(false)
                            .build();
                    UXCam.startWithConfiguration(config, activity, true);

                    // Masks every text field in the recordings.
                    UXCam.occludeAllTextFields(true);

                    // The flag is set after the start calls, so if either of them throws, it stays
                    // false and a later call retries.
                    isUXCamStarted = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Track events become UXCam events, with their properties copied into a plain map. Screen
     * calls tag the screen name. Identify calls set the user id and each trait as a string
     * property. Other payload types are ignored.
     */
    public static void onSegmentAnalyticsIntercept(BasePayload payload) {
        try {
            if (isUXCamStarted) {
                switch (payload.type()) {
                    case track:
                        Map<String, Object> properties = new HashMap<>();

                        String event = payload.getString("event");
                        ValueMap propertiesMap = payload.getValueMap("properties");

                        if (propertiesMap != null) {
                            for (Map.Entry<String, Object> propertyEntry : propertiesMap.entrySet()) {
                                properties.put(propertyEntry.getKey(), propertyEntry.getValue());
                            }
                        }

                        UXCam.logEvent(event, properties);
                        break;
                    case screen:
                        UXCam.tagScreenName(payload.getString("name"));
                        break;
                    case identify:
                        String userId = payload.userId();
                        if (userId != null) {
                            UXCam.setUserIdentity(userId);
                        }

                        Object traitsObj = payload.get("traits");
                        if (traitsObj instanceof Map) {
                            Map<?, ?> traitsMap = (Map<?, ?>) traitsObj;

                            // Set all custom traits as UXCam properties
                            for (Map.Entry<?, ?> entry : traitsMap.entrySet()) {
                                // A null trait key or value throws here, and the outer catch then
                                // drops the remaining traits.
                                String key = entry.getKey().toString();
                                String value = entry.getValue().toString();

                                UXCam.setUserProperty(key, value);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }
    }
    public static void startUXCamForManagerWithTeamCountLowerOfThree(Activity activity) {

        new TaskRunner().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean isAllow = false;
                try {
                    long usersCount = User.getAllTeamUsersCount();
                    ShiftTemplate.getAllShiftTemplatesCount();

                    User user = MyProfile.getMyProfileUser();
                    boolean isManager = MyProfile.isManager();
                    // A team of 2 users passes (2 < 3), but 3 does not. A missing profile or any
                    // exception gives false.
                    if (user != null && isManager && usersCount < 3) {
                        isAllow = true;
                    }
                } catch (Exception ignore) {
                    isAllow = false;
                }
                return isAllow;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean isAllow) {
                if (isAllow) {
                    // The count runs asynchronously, so the activity may have finished by the time
                    // this runs; in that case starting is skipped.
                    if (activity != null && !ActivityUtils.isActivityFinishingOrDestroyed(activity)) {
                        startUXCam(activity);
                    }
                }
            }
        });

    }
}
