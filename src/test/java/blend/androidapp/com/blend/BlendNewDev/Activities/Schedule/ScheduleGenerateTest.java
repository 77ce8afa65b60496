package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.MainActivity;
import blend.androidapp.com.blend.manage_schedules.activities.GeneratingScheduleActivity;
import blend.androidapp.com.blend.manage_schedules.services.ScheduleCompletionStatusWork;

/**
 * Generating a week from the schedule: Auto fill (offered while the week is short of staff) asks
 * the backend to generate the week, opens the generating screen and starts the completion-status
 * worker, which reads the week's status from the backend and reports its completion to the screen.
 * The backend's stand-in planner assigns nobody, so the week is generated at 0%; "look back later"
 * leaves for the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleGenerateTest {
    private static final int GENERATED = 2;

    @Before
    public void setUp() {
        AppDriver.backend();
        // The host's part: on a device the manifest's InitializationProvider (WorkManagerInitializer)
        // initialises WorkManager for the application; Robolectric makes a new application per test.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
    }

    static List<WorkInfo> infos(WorkManager wm) {
        try {
            return wm.getWorkInfosByTag(ScheduleCompletionStatusWork.TAG).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void autoFillGeneratesTheWeekAndTheWorkerReportsItsCompletion() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Andreas", "Generate Bar");
        long waiter = ScheduleJobs.role(s, "Waiter");
        ScheduleJobs.employee(s, "Eleni", waiter);
        ScheduleJobs.mondayShift(s, "Lunch", waiter, 2);
        Activity schedule = SchedulePublishTest.openWeekWith("Lunch");

        AppDriver.tap(schedule, "autoFillTV");
        Activity generating = ScheduleSession.follow(schedule, 2500);
        assertEquals(GeneratingScheduleActivity.class, generating.getClass());
        assertEquals(GENERATED, ScheduleJobs.status(s));

        // the worker polls the week's status: generated, so its chain stops (the next poll is
        // cancelled), and it tells the screen: nobody assigned -> 0%
        WorkManager wm = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(ScheduleSession.waitFor(() -> {
            List<WorkInfo> work = infos(wm);
            return work.stream().anyMatch(w -> w.getState() == WorkInfo.State.SUCCEEDED)
                    && work.stream().noneMatch(w -> !w.getState().isFinished());
        }, 8000));
        assertTrue(infos(wm).toString(), infos(wm).stream().anyMatch(w -> w.getState() == WorkInfo.State.CANCELLED));
        TextView percent = generating.findViewById(R.id.percentText);
        assertEquals("0%", percent.getText().toString());

        AppDriver.tap(generating, "lookBackLaterTV");
        Activity main = ScheduleSession.follow(generating, 1500);
        assertEquals(MainActivity.class, main.getClass());
    }
}
