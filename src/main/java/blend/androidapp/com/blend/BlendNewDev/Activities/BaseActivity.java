/*
 * Shared base for the app's activities on top of CocoonActivity. It creates a UserConfigViewModel
 * for each activity and handles the calendar-write permission result by inserting a pending event.
 * It also tracks time spent in the background through a static date shared by all activities:
 * every pause stamps it and every resume clears it. If more than IdleTimeMinutes passed in
 * between, the resume calls onSwipeToRefresh and flags BaseFragment.needsRefresh.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.R;

import java.util.Date;

import net.obdanor.template.utilities.image.CocoonActivity;

public abstract class BaseActivity extends CocoonActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Event waiting for the calendar permission. It is static so whichever activity receives the
     * result can insert it, and it is cleared after one insert.
     */
    public static ContentValues calendarValues;
    /**
     * Request code that onRequestPermissionsResult matches to find the calendar request.
     */
    public static final int PERMISSION_WRITE_CALENDAR_ID = 1053;
    protected UserConfigViewModel userConfigViewModel;

    /**
     * Shared by all activities, so pausing one activity and resuming another measures the gap
     * between the two.
     */
    public static Date lastBackgroundDate;
    /**
     * Idle threshold in minutes. It is a per-instance field, so each activity can change it.
     */
    public int IdleTimeMinutes = 40;

    @Override
    protected void onNotificationManagerCleared() {
        super.onNotificationManagerCleared();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built directly rather than through ViewModelProvider, so every onCreate gets a fresh
        // instance.
        userConfigViewModel = new UserConfigViewModel(getApplication());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastBackgroundDate = new Date();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lastBackgroundDate != null) {
            Date todayDate = new Date();
            long difference =  todayDate.getTime() - lastBackgroundDate.getTime();
            long differenceInSeconds = difference / 1000;
            // Integer division truncates: 40 min 59 s gives 40, which is not above 40, so no
            // refresh happens; 41 minutes triggers one.
            long differenceInMinutes = differenceInSeconds / 60;
            long differenceInHours = differenceInMinutes / 60;
            long differenceInDays = differenceInHours / 24;

            if (differenceInMinutes > IdleTimeMinutes) {
                onSwipeToRefresh();
                BaseFragment.needsRefresh = true;
                lastBackgroundDate = null;
            }
        }
        // Cleared on every resume, so the next check measures only the next pause.
        lastBackgroundDate = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();
        if (activityLayoutStyle == Activity_Toolbar_With_Drawer
                || activityLayoutStyle == Activity_Toolbar1) {
        } else if (activityLayoutStyle == Activity_Toolbar1_Livescore) {

        }
    }

    @Override
    public <T> void onResponse(T response, String serviceTag) {
    }

    /******************** Overriden methods***************/

    @Override
    protected void onDrawer_Opened(View drawerView) {
        super.onDrawer_Opened(drawerView);
    }

    @Override
    protected void onDrawer_Closed(View drawerView) {
        super.onDrawer_Closed(drawerView);
    }

    @Override
    protected int getBottomAdBackgroundColor() {
        return R.color.colorPrimary;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_WRITE_CALENDAR_ID: {
                // Only the first result is checked; an empty array, as from a cancelled request,
                // falls to the denied toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (calendarValues != null) {
                        getContentResolver().insert(CalendarContract.Events.CONTENT_URI, calendarValues);
                        calendarValues = null;
                    }
                } else {
                    Toast.makeText(this, "Permission denied to write into your Calendar",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void showErrorMessage(String errorMsg){
        // Null or empty messages show nothing; otherwise an alert dialog titled Error appears.
        if(errorMsg != null && !errorMsg.isEmpty()) {
            showAlertDialog("Error", errorMsg, null);
        }
    }


}
