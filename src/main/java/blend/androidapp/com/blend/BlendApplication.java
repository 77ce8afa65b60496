package blend.androidapp.com.blend;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import net.obdanor.template.application.CocoonApplication;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.OverlayViews.MaintenanceOverlayView;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployeeData;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The app's Application, named in the manifest. On top of CocoonApplication it tracks the activity
 * in front, keeps a few app-wide caches and shows the maintenance overlay while the API answers
 * 503 (Service Unavailable).
 */
public class BlendApplication extends CocoonApplication implements Application.ActivityLifecycleCallbacks {

    private static final int HTTP_SERVICE_UNAVAILABLE = 503;

    private Activity activeActivity;
    private MaintenanceOverlayView maintenanceOverlayView;
    /**
     * Set by MaintenanceOverlayView.remove: true while the overlay follows the user to the next
     * activity, false once the API answers again.
     */
    private boolean needToBeShownAgainMaintenanceOverlayView;
    private long activeUsersCount;
    private FirebaseEmployeeData myFirebaseEmployeeDataCache;

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
    }

    //region Retrofit
    /**
     * Any answer of the API clears a maintenance overlay that is showing.
     */
    public void onAnyRetrofitSuccessResponse(Call<?> call, Response<?> response) {
        if (maintenanceOverlayView != null || needToBeShownAgainMaintenanceOverlayView) {
            MaintenanceOverlayView.remove(activeActivity, false);
        }
    }

    /**
     * A 503 from the API means the service is under maintenance: the overlay covers the activity in
     * front.
     */
    public void onAnyRetrofitErrorResponse(Throwable t) {
        if (t instanceof HttpException && ((HttpException) t).code() == HTTP_SERVICE_UNAVAILABLE) {
            MaintenanceOverlayView.show(activeActivity);
        }
    }
    //endregion Retrofit

    //region Getters & Setters
    @Nullable
    public Activity getActiveActivity() {
        return activeActivity;
    }

    public MaintenanceOverlayView getMaintenanceOverlayView() {
        return maintenanceOverlayView;
    }

    public void setMaintenanceOverlayView(MaintenanceOverlayView maintenanceOverlayView) {
        this.maintenanceOverlayView = maintenanceOverlayView;
    }

    public void setNeedToBeShownAgainMaintenanceOverlayView(boolean needToBeShownAgain) {
        this.needToBeShownAgainMaintenanceOverlayView = needToBeShownAgain;
    }

    public long getActiveUsersCount() {
        return activeUsersCount;
    }

    public void setActiveUsersCount(long activeUsersCount) {
        this.activeUsersCount = activeUsersCount;
    }

    public FirebaseEmployeeData getMyFirebaseEmployeeDataCache() {
        return myFirebaseEmployeeDataCache;
    }

    public void setMyFirebaseEmployeeDataCache(FirebaseEmployeeData myFirebaseEmployeeDataCache) {
        this.myFirebaseEmployeeDataCache = myFirebaseEmployeeDataCache;
    }

    @Override
    public void clearMyFirebaseEmployeeDataCache() {
        myFirebaseEmployeeDataCache = null;
    }

    public boolean hasNotificationsEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }
    //endregion Getters & Setters

    //region ActivityLifecycleCallbacks
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        activeActivity = activity;

        // The overlay stays over every screen until the API answers again.
        if (needToBeShownAgainMaintenanceOverlayView) {
            MaintenanceOverlayView.show(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activeActivity == activity) {
            activeActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
    //endregion ActivityLifecycleCallbacks
}
