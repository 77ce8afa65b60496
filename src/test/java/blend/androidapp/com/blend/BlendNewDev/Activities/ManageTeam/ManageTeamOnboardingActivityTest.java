/*
 * Starts the app as a manager who has just signed up and checks the team setup screen it lands on.
 * Tapping Next with no team members shows a toast and the screen stays. With the Billing
 * subscription switch on and synced into the app, the test adds a member by hand, gives the member
 * and the manager a new role, sends the invitation and comes back to the setup. Next then opens
 * the main screen. Each test gets a fresh backend and a new manager, and the switch is turned off
 * again afterwards.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Billing;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.AddTeamManually.AddTeamManuallyActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.AddTeamManually.AssignRolesManuallyActivity;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.main_flow.MainActivity;

/**
 * The team setup a new manager lands on after sign-up: Next needs a member besides the manager,
 * and once a member with a role is added (past the subscription check, opened with the backend's
 * Billing switch) Next leads to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ManageTeamOnboardingActivityTest {

    @Before
    public void setUp() {
        // The backend is set up before the manager is created, so the new manager's session is
        // made against it.
        AppDriver.backend();
        // A unique phone goes into the bar name, so each run gets a bar of its own.
        SessionHelper.newManager("Maria", "Setup Bar " + SessionHelper.uniquePhone());
    }

    @After
    public void tearDown() {
        // Tests that turn the subscription on would otherwise leave it on for the tests that run
        // after them.
        Billing.setSubscriptionActive(false);
    }

    /** The app starts as after sign-up and lands on the team setup. */
    private static ScreenFlow land() {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        // Waits up to 8000 for the launcher's redirects to bring the setup screen to the front; on
        // failure the message names the screen that is showing instead.
        assertNotNull("front: " + flow.front(), flow.until(ManageTeamOnboardingActivity.class, 8_000));
        // Gives the setup screen another 500 of running time to load its team before the tests
        // read it or tap it.
        flow.run(500);
        return flow;
    }

    @Test
    public void nextAloneAsksForAMember() {
        ScreenFlow flow = land();
        Activity screen = flow.front();
        assertTrue(TeamData.screen(screen), TeamData.screen(screen).contains(screen.getString(R.string.no_members_added)));
        flow.tap("toolbar_right_container");
        flow.run(500);
        assertEquals(screen.getString(R.string.add_at_least_one_member), TeamData.lastToast());
        assertTrue("the setup stays", flow.front() instanceof ManageTeamOnboardingActivity);
    }

    @Test
    public void aMemberWithARoleLeadsOnToTheMainScreen() {
        Billing.setSubscriptionActive(true);
        // The switch alone is not enough: the app reads the subscription state from its database,
        // so it is synced before the app starts.
        TeamData.syncSubscription();
        ScreenFlow flow = land();
        flow.tap("fabAddNewMember");
        flow.run(300);
        flow.tap("addMemberManuallyFab");
        assertNotNull(flow.until(AddTeamManuallyActivity.class, 3_000));
        flow.type("addNameTextInputEditText", "Nora Hill");
        flow.tap("addTV");
        // Saving returns to a list that shows the new member by name; this waits up to 3000 for
        // it.
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains("Nora Hill"), 3_000));
        flow.tap("toolbar_right_container");
        // Next on the member list opens role assignment, which the rest of the test needs.
        AssignRolesManuallyActivity assign = flow.until(AssignRolesManuallyActivity.class, 3_000);
        assertNotNull(assign);
        // the member and the manager each get the new role
        row(assign, R.id.assignRolesRecyclerView, "Nora Hill").findViewById(R.id.checkboxRL).performClick();
        row(assign, R.id.assignRolesRecyclerView, "Maria").findViewById(R.id.checkboxRL).performClick();
        // Ticking a row shows manageRolesView, where roleEt takes a new role name.
        ScreenFlow.idleUntil(() -> AppDriver.find(assign, "manageRolesView").isShown(), 2_000);
        TextView roleEt = (TextView) AppDriver.find(assign, "roleEt");
        roleEt.requestFocus();
        roleEt.setText("Waiter");
        // Focus and the Done action make the field submit the way a keyboard would; setText alone
        // only fills it in.
        roleEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The new role's row only appears after the create finishes, so this allows up to 10000.
        assertTrue(ScreenFlow.idleUntil(() -> row(assign, R.id.rolesRecyclerView, "Waiter") != null, 10_000));
        View waiter = row(assign, R.id.rolesRecyclerView, "Waiter");
        // A black role text is taken to mean the role is already selected; any other colour gets a
        // click to select it.
        if (((TextView) waiter.findViewById(R.id.roleTV)).getCurrentTextColor() != assign.getColor(R.color.black)) {
            waiter.performClick();
            // The condition is never true, so this always waits the full 200 for the click to take
            // effect.
            ScreenFlow.idleUntil(() -> false, 200);
        }
        flow.tap("footerBtn");
        // The result is not asserted; this only waits up to 3000 for Nora's row to show the role
        // before invitations are sent.
        ScreenFlow.idleUntil(() -> TeamData.textOf(row(assign, R.id.assignRolesRecyclerView, "Nora Hill")).contains("Waiter"), 3_000);
        flow.tap("toolbar_right_container");
        assertNotNull("the invitation returns to the team setup; toast: " + TeamData.lastToast(),
                flow.until(ManageTeamOnboardingActivity.class, 10_000));
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains("Nora Hill"), 10_000));

        // Now the team has a member, so this same Next button leaves the setup.
        flow.tap("toolbar_right_container");
        assertNotNull("Next leads to the main screen; front: " + flow.front() + " toast: " + TeamData.lastToast(),
                flow.until(MainActivity.class, 10_000));
    }

    private static View row(Activity a, int listId, String text) {
        // The role list is looked up inside manageRolesView; any other list is looked up from the
        // whole window.
        View parent = listId == R.id.rolesRecyclerView ? a.findViewById(R.id.manageRolesView) : a.getWindow().getDecorView();
        RecyclerView list = parent.findViewById(listId);
        // Only the rows the RecyclerView has laid out are checked. A row that is not laid out, or
        // a list that is not found, gives null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (TeamData.textOf(child).contains(text)) {
                return child;
            }
        }
        return null;
    }
}
