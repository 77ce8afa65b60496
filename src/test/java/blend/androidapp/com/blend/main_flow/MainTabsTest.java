/*
 * Signs in a manager through SessionHelper, starts the app and checks what MainActivity's tabs
 * show from the backend: the dashboard's bar name and team card, the menu's profile name and the
 * schedule's week status. Tabs are switched with setSelectedItemId on the bottom bar. Every check
 * polls the flattened visible text of the front screen, since data arrives after the views exist.
 * A second test clicks a dashboard card just after the list's adapter is told its data changed,
 * and a third starts MainActivity directly over a published week to check its shifts.
 */
package blend.androidapp.com.blend.main_flow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleTestAccess;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/** The main screen opens on the dashboard and its tabs show the bar's data from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    private static String shown(ScreenFlow flow) {
        List<String> lines = AppDriver.visibleText(flow.front());
        // Joins lines with " | " and drops newlines, so contains can match text across a wrapped
        // line.
        return String.join(" | ", lines).replace("\n", " ");
    }

    @Test
    public void dashboardShowsTheBarAndItsTeamAndTheTabsSwitch() {
        // The returned session supplies the barName and firstName that the checks below expect.
        SessionHelper.Session s = SessionHelper.signInWithTeam();
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);

        // the dashboard: the bar's name, and the team card counts the member the manager added but did not invite
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[barName] " + s.barName)
                && shown(flow).contains("employees not invited"), 5000));

        BottomNavigationView nav = (BottomNavigationView) AppDriver.find(main, "bottomNavigationView");
        // the menu: the signed-in manager's profile
        nav.setSelectedItemId(R.id.navigation_menu);
        // The profile name is the session's first name followed by "Test".
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[myProfileNameTV] " + s.firstName + " Test"), 5000));

        // my schedule: this week, not scheduled yet on the backend
        nav.setSelectedItemId(R.id.navigation_schedule);
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[weekScheduleStatus] Not scheduled yet"), 5000));
    }

    @Test
    public void theNotInvitedCardTappedWhileTheDashboardRefreshesOpensTheTeam() {
        // Only the sign-in with a team is needed here, not the session itself.
        SessionHelper.signInWithTeam();
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);
        // The card is tapped only once the dashboard shows the not-invited text, so its view
        // exists.
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("employees not invited"), 5000));

        // the dashboard's data changes and the card is tapped before the list is laid out again
        ((RecyclerView) AppDriver.find(main, "recycler_view_dashboard")).getAdapter().notifyDataSetChanged();
        // Clicked with no layout pass between the change notice and the click; the team screen
        // must still open within 5 s.
        AppDriver.find(main, "dashboardNotInvitedCardView").performClick();
        assertNotNull("front: " + flow.front(), flow.until(ManageTeamActivity.class, 5000));
    }

    @Test
    public void myScheduleShowsThePublishedWeeksShiftsAndNoDayOffOnThoseDays() throws Exception {
        // Publishes a week for a new manager on the backend before any screen starts; MainActivity
        // is then started directly rather than through the launcher.
        ScheduleTestAccess.publishedWeekForManager("Lena", "Shift Bar", 8.0);
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);
        ((BottomNavigationView) AppDriver.find(main, "bottomNavigationView")).setSelectedItemId(R.id.navigation_schedule);
        // The shift's role text must appear on the schedule tab within 5 s.
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[shiftRoleTv] Day bar"), 5000));
        // Checked once, right after the shift appeared: days holding shifts must not be marked as
        // days off.
        assertFalse(shown(flow), shown(flow).contains("[offDutyTv] day off"));
    }
}
