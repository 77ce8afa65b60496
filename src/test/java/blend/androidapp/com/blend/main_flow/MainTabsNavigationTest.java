/*
 * Launches the app from LauncherActivity as a new manager with one added team member, then drives
 * MainActivity's bottom navigation by clicking each tab's item view. After every tab change the
 * tests check the selected item id, the action bar title, and text that only that tab shows, read
 * through AppDriver.visibleText. They also cover the schedule tab's week navigation and the back
 * key pressed on a tab other than the dashboard. launchWithOneMember must run before the flow
 * starts, since the member is added and the manager signed in again before the launcher opens.
 */
package blend.androidapp.com.blend.main_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/**
 * Tapping the main screen's bottom-navigation tabs: each tap opens its tab (NavigationUI titles the
 * window's action bar with the tab's label) and shows that tab's data; back from a tab returns to
 * the dashboard the main screen opened on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsNavigationTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    private static String shown(ScreenFlow flow) {
        // Flattens the front screen's visible lines into one string, joined with " | " and with
        // newlines made spaces, so a substring check still matches wrapped text; the lines
        // "[barName] X" and "[a] b\nc" become "[barName] X | [a] b c".
        return String.join(" | ", AppDriver.visibleText(flow.front())).replace("\n", " ");
    }

    /** Taps the tab's own view in the bottom bar, as a finger would. */
    private static void tapTab(ScreenFlow flow, MainActivity main, int itemId) {
        BottomNavigationView nav = (BottomNavigationView) AppDriver.find(main, "bottomNavigationView");
        // The bar's item views carry the menu item ids, so the tab is clicked through its own
        // view, as a user would.
        View item = nav.findViewById(itemId);
        assertNotNull("no tab " + itemId, item);
        item.performClick();
        // 300 ms lets the tab change and its content settle before callers assert.
        flow.run(300);
    }

    /** Adds a team member, signs the manager in again and starts the app from the launcher. */
    private static ScreenFlow launchWithOneMember(SessionHelper.Session s) {
        SessionHelper.addTeamMember(s, "Tom", "Bartender");
        // Sign-in is repeated after the member is added and before the launcher starts.
        SessionHelper.relogin(s);
        return ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
    }

    private static String title(MainActivity main) {
        // String.valueOf makes a null title the text "null", so a missing title fails the equality
        // check rather than throwing.
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    @Test
    public void eachTappedTabOpensWithItsTitleAndData() {
        SessionHelper.Session s = SessionHelper.newManager("Lena", "Lena's Bar " + SessionHelper.uniquePhone());
        ScreenFlow flow = launchWithOneMember(s);
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);
        // the window has the action bar NavigationUI titles
        assertNotNull(main.getSupportActionBar());
        BottomNavigationView nav = (BottomNavigationView) AppDriver.find(main, "bottomNavigationView");
        // The main screen opens on the dashboard tab.
        assertEquals(R.id.navigation_dashboard, nav.getSelectedItemId());
        // Polled for up to 5 s because the dashboard's data arrives after the screen is shown.
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[barName] " + s.barName), 5000));

        tapTab(flow, main, R.id.navigation_menu);
        assertEquals(R.id.navigation_menu, nav.getSelectedItemId());
        assertEquals(main.getString(R.string.menu), title(main));
        // "Lena Test": the menu tab shows the profile's first name followed by "Test".
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[myProfileNameTV] Lena Test"), 5000));

        tapTab(flow, main, R.id.navigation_schedule);
        assertEquals(R.id.navigation_schedule, nav.getSelectedItemId());
        assertEquals(main.getString(R.string.schedule), title(main));
        // A new manager has no schedule yet, so the week shows as not scheduled.
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[weekScheduleStatus] Not scheduled yet"), 5000));

        // Returning to the dashboard by its tab restores its title and the bar name.
        tapTab(flow, main, R.id.navigation_dashboard);
        assertEquals(main.getString(R.string.dashboard), title(main));
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[barName] " + s.barName), 5000));
    }

    @Test
    public void theScheduleTabShowsTheBackToThisWeekIconOnlyAwayFromThisWeek() {
        SessionHelper.Session s = SessionHelper.newManager("Nora", "Nora's Bar " + SessionHelper.uniquePhone());
        ScreenFlow flow = launchWithOneMember(s);
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);
        tapTab(flow, main, R.id.navigation_schedule);
        // On the current week the calendar icon is hidden; once endNavigator moves to the next
        // week it is shown.
        assertEquals("this week", View.GONE, AppDriver.find(main, "calendarIv").getVisibility());
        flow.tap("endNavigator");
        assertEquals("next week", View.VISIBLE, AppDriver.find(main, "calendarIv").getVisibility());
    }

    @Test
    public void backFromATabReturnsToTheDashboard() {
        SessionHelper.Session s = SessionHelper.newManager("Mona", "Mona's Bar " + SessionHelper.uniquePhone());
        ScreenFlow flow = launchWithOneMember(s);
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);
        BottomNavigationView nav = (BottomNavigationView) AppDriver.find(main, "bottomNavigationView");

        tapTab(flow, main, R.id.navigation_menu);
        assertEquals(R.id.navigation_menu, nav.getSelectedItemId());
        // Back pressed on the menu tab must not finish the activity; the selection goes back to
        // the dashboard, whose data shows again.
        main.onBackPressed();
        flow.run(300);
        assertTrue(!main.isFinishing());
        assertEquals(R.id.navigation_dashboard, nav.getSelectedItemId());
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("[barName] " + s.barName), 5000));
    }
}
