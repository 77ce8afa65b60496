/*
 * Keeps a broadcast listener for the "schedule-completion" action registered for the whole life of
 * the activity and passes each message to subclass hooks. A message whose status extra is true, or
 * missing, becomes a progress update with a schedule id. A message whose status is false becomes
 * an error call. onCreate also makes the window full screen and gets the two view models for
 * subclasses to use.
 */
package blend.androidapp.com.blend.manage_schedules.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewAndPublishViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ScheduleShiftCategoryViewModel;

import net.obdanor.template.utilities.image.CocoonActivity;

public abstract class ScheduleCompletionListener extends CocoonActivity {

    public static final String FILTER_ACTION = "schedule-completion";
    public static final String PROGRESS = "progress";
    public static final String STATUS_OK = "status_ok";
    public static final String SCHEDULE_ID = "schedule_id";

    public static final String EXTRA_START_DATE = "EXTRA_START_DATE_KEY";
    public static final String EXTRA_END_DATE = "EXTRA_END_DATE_KEY";
    public static final String IS_FROM_FRAGMENT_EDIT_SHIFT_REQUIREMENTS = "is_from_fragment_edit_shift_requirements";

    protected ReviewAndPublishViewModel mReviewAndPublishViewModel;
    protected ScheduleShiftCategoryViewModel mScheduleShiftCategoryViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Registered here and unregistered in onDestroy. Without the matching unregister, the
        // manager would keep a reference to this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(FILTER_ACTION));

        mReviewAndPublishViewModel = new ViewModelProvider(this).get(ReviewAndPublishViewModel.class);
        mScheduleShiftCategoryViewModel = new ViewModelProvider(this).get(ScheduleShiftCategoryViewModel.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default is true, so a sender that leaves out STATUS_OK is treated as reporting
            // progress, not an error.
            boolean isStatusOk = intent.getBooleanExtra(STATUS_OK, true);
            if (isStatusOk) {
                // Progress is read as a double and cast to int before it is widened back for the
                // callback, so 42.7 arrives as 42.0. A missing schedule id arrives as -1.
                onCompletionUpdate((int) intent.getDoubleExtra(PROGRESS, 0), intent.getLongExtra(SCHEDULE_ID, -1));
            } else {
                onStatusError();
            }
        }
    };

    /**
     * Subclasses get whole-number progress values and a schedule id of -1 when the broadcast
     * carried none.
     */
    public abstract void onCompletionUpdate(double progress, long scheduleId);

    public abstract void onStatusError();

}
