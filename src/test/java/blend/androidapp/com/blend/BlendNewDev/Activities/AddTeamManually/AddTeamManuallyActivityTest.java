/*
 * Adds team members by hand in the app and checks both the screens and the backend's team record.
 * setUp makes a new manager session. openAddByHand turns the backend's subscription switch on and
 * syncs it before opening the team screen, then taps through the two add buttons until
 * AddTeamManuallyActivity is in front. tearDown switches the subscription off again, because the
 * backend started by AppDriver is shared by every test in the sandbox. rowWithText and
 * rowWithTextOrNull find a list row by the text it shows.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.AddTeamManually;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Billing;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/**
 * Adding team members by hand from the team screen: names, roles, the invitation; only past the
 * subscription check, which a test opens with the backend's Billing switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddTeamManuallyActivityTest {

    /**
     * The session the backend is queried with at the end: its team, and the member it holds.
     */
    private SessionHelper.Session manager;

    @Before
    public void setUp() {
        AppDriver.backend();
        manager = SessionHelper.newManager("Maria", "Hand Bar " + SessionHelper.uniquePhone());
    }

    @After
    public void tearDown() {
        // The backend keeps this switch across tests, so a test that never turns it on must see it
        // off.
        Billing.setSubscriptionActive(false);
    }

    private ScreenFlow openAddByHand() {
        // The switch is turned on first so that the sync that follows reads an active
        // subscription.
        Billing.setSubscriptionActive(true);
        TeamData.syncSubscription();
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ManageTeamActivity.class));
        flow.run(500);
        flow.tap("fabAddNewMember");
        // Gives the first button's menu time to show the second button before it is tapped.
        flow.run(300);
        flow.tap("addMemberManuallyFab");
        // until returns the activity once it is in front within the time, and null otherwise.
        assertNotNull("past the subscription check the add-by-hand screen opens",
                flow.until(AddTeamManuallyActivity.class, 3_000));
        return flow;
    }

    @Test
    public void addsAMemberByHandWithARoleAndInvitesThem() throws Exception {
        ScreenFlow flow = openAddByHand();
        flow.type("addNameTextInputEditText", "Lena Park");
        flow.tap("addTV");
        // The name shows in the list only after addTV is handled, so the test waits for it,
        // printing the screen on failure.
        assertTrue(TeamData.screen(flow.front()), ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains("Lena Park"), 3_000));
        flow.tap("toolbar_right_container");
        // The next step opens the role assignment screen, where each member needs a role before
        // the invitation.
        AssignRolesManuallyActivity assign = flow.until(AssignRolesManuallyActivity.class, 3_000);
        assertNotNull(assign);

        // every member needs a role, the manager's own row included: select both, create a role in
        // the roles panel and assign it
        rowWithText(assign, R.id.assignRolesRecyclerView, "Lena Park").findViewById(R.id.checkboxRL).performClick();
        rowWithText(assign, R.id.assignRolesRecyclerView, "Maria Test").findViewById(R.id.checkboxRL).performClick();
        // Selecting rows shows the roles panel, which the test waits for before typing.
        ScreenFlow.idleUntil(() -> AppDriver.find(assign, "manageRolesView").isShown(), 2_000);
        TextView roleEt = (TextView) AppDriver.find(assign, "roleEt");
        roleEt.requestFocus();
        roleEt.setText("Waiter");
        // Focus, text and the keyboard's done action stand in for a user entering a new role.
        roleEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Up to ten seconds, because the role is created on the backend before it is listed.
        assertTrue("the new role is created on the server and listed",
                ScreenFlow.idleUntil(() -> rowWithTextOrNull(assign, R.id.rolesRecyclerView, "Waiter") != null, 10_000));
        // a new role may come in already selected; select it if it is not
        View waiter = rowWithText(assign, R.id.rolesRecyclerView, "Waiter");
        TextView waiterTV = waiter.findViewById(R.id.roleTV);
        // A role counts as selected when its text is black, so only one that is not black is
        // clicked.
        if (waiterTV.getCurrentTextColor() != assign.getColor(R.color.black)) {
            waiter.performClick();
            ScreenFlow.idleUntil(() -> false, 200);
        }
        flow.tap("footerBtn");
        // footerBtn assigns the selected role, and the wait ends once Lena's row names it.
        ScreenFlow.idleUntil(() -> TeamData.textOf(rowWithText(assign, R.id.assignRolesRecyclerView, "Lena Park")).contains("Waiter"), 3_000);

        flow.tap("toolbar_right_container");
        // The failure message carries the last toast and the screen text, since the invitation's
        // outcome shows there.
        assertNotNull("the invitation succeeds and the flow returns to the team; toast: " + TeamData.lastToast() + " / " + TeamData.screen(flow.front()),
                flow.until(ManageTeamActivity.class, 10_000));
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains("Lena Park"), 10_000));

        // The backend record is found by first name, and its profile and first role must match
        // what was typed and assigned.
        JSONObject lena = TeamData.member(manager, "Lena");
        assertNotNull("the backend has the new member", lena);
        assertEquals("Park", lena.getJSONObject("profile").getString("last_name"));
        assertEquals("Waiter", lena.getJSONArray("roles").getJSONObject(0).getString("name"));
    }

    @Test
    public void nextWithoutAnyNameIsRefused() throws Exception {
        ScreenFlow flow = openAddByHand();
        flow.tap("toolbar_right_container");
        flow.run(300);
        // Next with no names shows this string resource as a toast, leaves the screen in front and
        // adds no one to the team.
        assertEquals(flow.front().getString(R.string.add_at_least_one_team_member), TeamData.lastToast());
        assertTrue(flow.front() instanceof AddTeamManuallyActivity);
        assertEquals("only the manager is in the team", 1, TeamData.team(manager).length());
    }

    /**
     * Throws with the screen's text, so a missing row shows what was on screen instead.
     */
    static View rowWithText(android.app.Activity a, int listId, String text) {
        View row = rowWithTextOrNull(a, listId, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text + " in " + TeamData.screen(a));
        }
        return row;
    }

    static View rowWithTextOrNull(android.app.Activity a, int listId, String text) {
        // the roles panel's own list (member rows hold role lists of the same id)
        View parent = listId == R.id.rolesRecyclerView ? a.findViewById(R.id.manageRolesView) : a.getWindow().getDecorView();
        RecyclerView list = parent.findViewById(listId);
        if (list == null) {
            return null;
        }
        // Only rows the list has laid out are children, so a row scrolled out of view is not
        // found; the tall screen qualifier gives the lists room for every row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (TeamData.textOf(child).contains(text)) {
                return child;
            }
        }
        return null;
    }
}
