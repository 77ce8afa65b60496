/*
 * Polls the server for one schedule's completion from a WorkManager worker and reports each result
 * through a local broadcast. doWork reads the schedule id and queues the next copy of itself under
 * the shared tag. It then starts an AsyncTask on the application's thread pool, which runs a
 * blocking Volley GET and turns the parsed schedule status into a boolean. The chain keeps going
 * until executeRequest calls stopSelf, which cancels every request with the tag, including the one
 * already queued. scheduleId, completion and statusCode are written on the background thread and
 * read in onPostExecute.
 */
package blend.androidapp.com.blend.manage_schedules.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.network.VolleySingleton;

import org.json.JSONObject;

/**
 * Get schedule completion status.
 * Service calls this service until schedule is complete.
 */

public class ScheduleCompletionStatusWork extends Worker {

    /**
     * Every request in the chain carries this tag, and stopSelf cancels by it. Stopping one poll
     * therefore cancels every queued poll with this tag, whatever its schedule id.
     */
    public static final String TAG = "ScheduleCompletionStatus";
    public static final String SCHEDULE_ID = "schedule_id";
    /**
     * Delay in milliseconds before the queued follow-up may start. The follow-up is queued before
     * this run's network call, so polls start about 1.5 seconds apart however long the call takes.
     */
    public static final long SERVICE_EXACT_TIME = 1500;
    /**
     * Captured in parseNetworkResponse on a parsed response and read by executeRequest after
     * future.get returns.
     */
    private int statusCode;
    private long scheduleId = -1;
    private double completion = 0;
    private UUID workerId;
    private AsyncTask<Void, Void, Boolean> mAsync;

    public ScheduleCompletionStatusWork(Context context, WorkerParameters params) {
        super(context, params);
    }


    @Override
    public void onStopped() {
        super.onStopped();
        // Cancelling the AsyncTask when WorkManager stops this worker means onPostExecute, and so
        // the broadcast, does not run for it.
        if (mAsync != null) mAsync.cancel(true);
    }

    private void stopSelf() {
        WorkManager.getInstance(getApplicationContext())
                .cancelAllWorkByTag(this.TAG);
    }

    @Override
    public Result doWork() {

        Data data = getInputData();
        scheduleId = data.getLong(SCHEDULE_ID, -1);
        // A missing id reads as -1, so no follow-up is queued and the chain ends here.
        if (scheduleId == -1) {
            return Result.failure();
        }

        // The next poll is queued before this one's request is made. Only a later stopSelf in
        // executeRequest stops it from running.
        OneTimeWorkRequest onetimeWorkRequest = new OneTimeWorkRequest.Builder(ScheduleCompletionStatusWork.class)
                .addTag(TAG)
                .setInitialDelay(SERVICE_EXACT_TIME, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder()
                        .putLong(SCHEDULE_ID, scheduleId)
                        .build()
                ).build();

        workerId = onetimeWorkRequest.getId();
        WorkManager.getInstance(getApplicationContext()).enqueue(onetimeWorkRequest);
        // request() returns at once, so WorkManager sees success before the network call has
        // finished.
        request();
        return Result.success();

    }

    public void request() {

        // The boolean from executeRequest becomes the status_ok extra of the broadcast.
        mAsync = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                return executeRequest();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                Log.d("testService", "onPostExecute request : " + success + " scheduleId: " + scheduleId);

                // Receivers of this action get progress (the last parsed completion, 0 if none was
                // parsed), status_ok and schedule_id.
                Intent intent = new Intent("schedule-completion");
                intent.putExtra("progress", completion);
                intent.putExtra("status_ok", success);
                intent.putExtra("schedule_id", scheduleId);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        }.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor());
    }

    private Boolean executeRequest() {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The future serves as both the success and the error listener. future.get below either
        // returns the JSON or throws ExecutionException.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Url.scheduleStatus(scheduleId), new JSONObject(), future, future) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CallParams.getHeadersWithBar();
            }
        };

        request.setShouldCache(false);
        // Volley's retry policy here is a 30000 ms timeout, one retry and a backoff multiplier of
        // 1.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));


        VolleySingleton.getInstance(getApplicationContext()).addRequest(request);

        try {
            Log.d("testService", " " + request.toString());
            // Blocks this pool thread for up to 30 seconds. A timeout, an interruption or a Volley
            // error all land in the outer catch, which stops polling and returns false.
            JSONObject response = future.get(30, TimeUnit.SECONDS);

            if (statusCode == 200) {
                Log.d("testService", "status: " + statusCode + " " + response.toString());
                try {
                    Schedule schedule = Schedule.updateScheduleStatus(response);
                    completion = schedule.getCompletion_percentage();
                    Log.d("testService", "schedule status: " + schedule.getStatus() + " completion: " + completion);
                    // Status 1 returns true and leaves the queued poll in place. Status 2 stops
                    // polling and returns true. Any other status stops polling and returns false.
                    if (schedule.getStatus() == 1) {
                        Log.d("testService", "true");
                        return true;
                    } else if (schedule.getStatus() == 2) {
                        stopSelf();
                        return true;
                    } else {
                        stopSelf();
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                    Log.d("testService", "stopSelf " + e.getMessage());
                    return false;
                }
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
            stopSelf();
            Log.d("testService", "stopSelf " + e.getMessage());
            return false;
        }
        // Reached when the response code is not 200. The queued poll stays in place and true is
        // broadcast.
        return true;
    }
}
