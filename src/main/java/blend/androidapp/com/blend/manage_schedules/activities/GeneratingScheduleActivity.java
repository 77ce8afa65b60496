/*
 * Shows progress while a schedule is generated, driven by completion callbacks inherited from
 * ScheduleCompletionListener. Each onCompletionUpdate stores the schedule id and shows the
 * reported percentage. It then re-reads that Schedule on the application thread pool and updates
 * the text and spinner from the stored percentage. Reaching 100, or a status error, calls
 * stopLoading. When the screen was opened from the edit-shift-requirements flow, stopLoading
 * fetches the schedule details and then the schedule's shift categories before finishing with
 * RESULT_OK; otherwise it only stops the spinner.
 */
package blend.androidapp.com.blend.manage_schedules.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.MainActivity;

import net.obdanor.template.database.Schedule;

public class GeneratingScheduleActivity extends ScheduleCompletionListener {

    public static final String SHOW_HELP_STEPS_TUTORIAL = "SHOW_HELP_STEPS_TUTORIAL_KEY";
    public static final String START_MAIN_ON_BACK = "start_main_on_back";
    TextView percentText;
    ImageView rotateImage;
    Animation rotationAnim;
    /**
     * -1 means no schedule; initViewAndData finishes the activity when the intent carries none.
     */
    long scheduleId = -1;
    /**
     * Chooses what stopLoading does: when true it refreshes over the network and finishes, when
     * false it only stops the animation.
     */
    boolean isFromFragmentEditShiftReq = false;
    /**
     * Date range passed to apiGetScheduleDetails, taken from intent extras; it becomes null when
     * an extra is missing.
     */
    private String startDate = "";
    private String endDate = "";

    @Override
    public <T> void onResponse(T response, String requestCode) {

    }

    @Override
    public void onCompletionUpdate(double completionPercentage, long scheduleId) {
        Log.d("startService", "onCompletionUpdate : " + completionPercentage);
        // Overwrites the id so the read in getPercentCompletion targets the schedule this update
        // belongs to.
        this.scheduleId = scheduleId;
        setPercentageCompletion(completionPercentage);
    }

    @Override
    public void onStatusError(){
        // Shows the short_on_staff message and then goes through stopLoading, so in the edit flow
        // the activity still refreshes and finishes.
        showToast(getString(R.string.short_on_staff));
        stopLoading();
    }

    private void startManageScheduleWithFlags() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity becomes its
        // only activity and back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_generating_schedule);

        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);
        initViewAndData();
    }

    private void initViewAndData() {
        scheduleId = getIntent().getLongExtra("schedule_id", -1);
        isFromFragmentEditShiftReq = getIntent().getBooleanExtra("is_from_fragment_edit_shift_requirements", false);
        startDate = getIntent().getStringExtra("EXTRA_START_DATE_KEY");
        endDate = getIntent().getStringExtra("EXTRA_END_DATE_KEY");
        percentText = findViewById(R.id.percentText);
        rotateImage = findViewById(R.id.rotateImage);
        // Loaded once and reused by setLoading, stopLoading and finishActivity.
        rotationAnim = AnimationUtils.loadAnimation(this, R.anim.infinite_rotation2);

        // Closes the screen when no schedule_id extra was given.
        if(scheduleId == -1){
            finish();
        }
    }

    private void setPercentageCompletion(double completion) {
        // The cast truncates, so 99.7 shows as "99%". The callback's value is shown first and is
        // replaced by the stored value once the read below completes.
        percentText.setText((int) completion + "%");
        getPercentCompletion();
    }

    private void getPercentCompletion() {

        // doInBackground reads the database off the main thread, and onPostExecute runs on the
        // main thread, where the views are changed.
        AsyncTask asyncTask = new AsyncTask<Void, Void, Schedule>() {
            protected Schedule doInBackground(Void... voids) {
                Schedule schedule = Schedule.getScheduleById(scheduleId);
                Log.d("testService", "doInBackground: " + scheduleId + " from database: " + (schedule != null ? schedule.getId() : null));
                return schedule;
            }

            @Override
            protected void onPostExecute(Schedule schedule) {
                super.onPostExecute(schedule);
                Log.d("testService", "onPostExecute " + (schedule == null ? "null" : (("id: ") + schedule.getId() + " percentage: " + schedule.getCompletion_percentage())));
                if (schedule != null) {
                    percentText.setText((int) schedule.getCompletion_percentage() + "%");
                    // Values from 0 up to but not including 100 keep the spinner running, and
                    // exactly 100 stops it; a null schedule or a value outside 0–100 leaves the
                    // animation as it is.
                    if (schedule.getCompletion_percentage() >= 0 && schedule.getCompletion_percentage() < 100) {
                        setLoading();
                    } else if (schedule.getCompletion_percentage() == 100) {
                        stopLoading();
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(BlendApplication.getInstance().getThreadPoolExecutor());
        addAsyncTask(asyncTask);

    }

    /**
     * Button handler that leaves the progress screen for MainActivity in a cleared task instead of
     * waiting here.
     */
    public void onLookBackLater(View view) {
        startManageScheduleWithFlags();
    }

    public void onCancelClick(View view) {
        onBackPressed();
    }

    public void setLoading() {
        rotateImage.startAnimation(rotationAnim);
    }

    public void stopLoading() {
        if (isFromFragmentEditShiftReq) {
            // The edit flow ends only once the network calls below have answered, not when the
            // percentage reaches 100.
            apiGetScheduleDetails();
        } else {
            rotationAnim.cancel();
            rotationAnim.reset();
            rotateImage.clearAnimation();
        }
    }

    protected void apiGetScheduleDetails() {

        // Only NETWORK results act. SUCCESS with a Schedule that has an id moves on to its shift
        // categories. SUCCESS with a Schedule lacking an id, and ERROR, both finish. LOADING,
        // QUOTA_BLOCK, CACHE and a SUCCESS with null data or results change nothing, so the screen
        // stays open.
        mReviewAndPublishViewModel.apiGetScheduleDetails(startDate, endDate).observe(
                this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResource) {

                        if (apiResource != null) {
                            switch (apiResource.dataSource) {

                                case NETWORK: {
                                    switch (apiResource.status) {
                                        case LOADING:
                                            break;
                                        case SUCCESS:
                                            if (apiResource.data != null && apiResource.data.getResults() != null) {
                                                // The results are cast to Schedule, so this call's
                                                // results must hold a Schedule object.
                                                Schedule dbSchedule = (Schedule) apiResource.data.getResults();
                                                if (dbSchedule != null && dbSchedule.getId() != null) {
                                                    apiGetAllScheduleShiftCategories(dbSchedule.getId());
                                                } else {
                                                    finishActivity();
                                                }
                                            }
                                            break;
                                        case QUOTA_BLOCK:
                                            break;
                                        case ERROR:
                                            finishActivity();
                                            break;
                                    }
                                    break;
                                }

                                case CACHE:

                                    break;

                            }
                        }
                    }
                });

    }

    protected void apiGetAllScheduleShiftCategories(Long scheduleId) {

        // SUCCESS and ERROR both end in finishActivity, so the caller gets RESULT_OK either way;
        // the categories response itself is not read here.
        mScheduleShiftCategoryViewModel.apiGetAllScheduleShiftCategories(scheduleId).observe(
                this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> apiResource) {

                        if (apiResource != null) {
                            switch (apiResource.dataSource) {

                                case NETWORK: {
                                    switch (apiResource.status) {
                                        case LOADING:
                                            break;
                                        case SUCCESS:
                                            finishActivity();
                                            break;
                                        case QUOTA_BLOCK:
                                            break;
                                        case ERROR:
                                            finishActivity();
                                            break;
                                    }
                                    break;
                                }

                                case CACHE:

                                    break;

                            }
                        }
                    }
                });

    }

    /**
     * Stops the spinner before closing and reports RESULT_OK on every path that reaches it.
     */
    private void finishActivity(){
        rotationAnim.cancel();
        rotationAnim.reset();
        rotateImage.clearAnimation();
        setResult(Activity.RESULT_OK);
        finish();
    }

}
