/*
 * Robolectric tests drive the member-roles screen against the backend that AppDriver.backend()
 * starts. setUp creates a manager session, two bar roles and one employee, and syncs the team
 * before any screen opens. Each test reaches the roles screen through open(), which starts from
 * ManageTeamActivity, hands the employee id to NavigatorHelper and waits until that member's row
 * is drawn. row() finds rows in both the member list and the roles panel by the text they contain.
 * Each test checks the screen and then reads the member back from the backend through TeamData.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/**
 * Assigning roles to newly invited members, the step that follows an invitation from the phone's
 * contacts: pick the member, pick the bar's roles, assign, and send; a member left without a role
 * holds the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ManageRolesActivityTest {

    /**
     * Session of the bar's manager; every backend write in setUp and the final member lookups go
     * through it.
     */
    private SessionHelper.Session manager;
    /**
     * Backend id of the employee from TeamData.employee, passed as the only element of the list
     * handed to the roles screen.
     */
    private long kai;

    @Before
    public void setUp() throws Exception {
        // Must run first, because every later call in setUp goes to this backend.
        AppDriver.backend();
        manager = SessionHelper.newManager("Maria", "Assign Bar " + SessionHelper.uniquePhone());
        // Two roles are created and the test picks Cook, the second, so a click that lands on the
        // wrong role row fails the name check at the end.
        TeamData.call(manager, "POST", "api/bars/roles/", "{\"name\":\"Porter\"}");
        TeamData.call(manager, "POST", "api/bars/roles/", "{\"name\":\"Cook\"}");
        kai = TeamData.employee(manager, "Kai", "Moss");
        // Called after every write above, so the screens opened by the tests start from this
        // state.
        SessionHelper.syncTeam();
    }

    /** The roles step for the invited member, as the contacts screen opens it after an invitation. */
    private ScreenFlow open() {
        // The roles screen is opened from a running ManageTeamActivity, because
        // navigateToManageRolesActivity is given the front activity to launch from.
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ManageTeamActivity.class));
        // Lets the team screen run for 300 ms before navigating away from it.
        flow.run(300);
        NavigatorHelper.navigateToManageRolesActivity(flow.front(), Collections.singletonList(kai));
        // until returns null if the roles activity is not in front within 3 seconds.
        assertNotNull(flow.until(ManageRolesActivity.class, 3_000));
        // The failure message carries the screen's text dump, so a missing row shows what was
        // drawn instead.
        assertTrue("the invited member is listed: " + TeamData.screen(flow.front()),
                ScreenFlow.idleUntil(() -> row(flow.front(), R.id.contactsRecyclerView, "Kai") != null, 5_000));
        return flow;
    }

    @Test
    public void assignsARoleToTheInvitedMember() throws Exception {
        ScreenFlow flow = open();
        Activity screen = flow.front();
        View member = row(screen, R.id.contactsRecyclerView, "Kai");
        // Clicks the row's checkbox area when the layout has one, otherwise the whole row.
        View check = member.findViewById(R.id.checkboxRL);
        (check != null ? check : member).performClick();
        // The panel counts as open only when manageRolesView is shown and the Cook row exists,
        // waiting up to 10 seconds.
        assertTrue("the roles panel opens with the bar's roles",
                ScreenFlow.idleUntil(() -> AppDriver.find(screen, "manageRolesView").isShown()
                        && row(screen, R.id.rolesRecyclerView, "Cook") != null, 10_000));
        row(screen, R.id.rolesRecyclerView, "Cook").performClick();
        // The condition is never true, so this just idles for 200 ms to let the role selection
        // register before the footer tap.
        ScreenFlow.idleUntil(() -> false, 200);
        // footerBtn applies the picked roles to the member; the check that follows reads them from
        // the member row's text.
        flow.tap("footerBtn");
        assertTrue("the member shows the role",
                ScreenFlow.idleUntil(() -> TeamData.textOf(row(screen, R.id.contactsRecyclerView, "Kai")).contains("Cook"), 3_000));

        // The toolbar's right action sends the roles; the screen finishing is the success signal,
        // and the last toast goes into the message to explain a failure.
        flow.tap("toolbar_right_container");
        assertTrue("the roles are sent and the screen closes; toast: " + TeamData.lastToast(),
                ScreenFlow.idleUntil(screen::isFinishing, 10_000));
        // Reads Kai back from the backend: exactly one role, named Cook, must be stored.
        JSONObject k = TeamData.member(manager, "Kai");
        assertEquals(1, k.getJSONArray("roles").length());
        assertEquals("Cook", k.getJSONArray("roles").getJSONObject(0).getString("name"));
    }

    @Test
    public void nextWithAMemberWithoutARoleIsRefused() throws Exception {
        ScreenFlow flow = open();
        // Next is tapped while Kai still has no role.
        flow.tap("toolbar_right_container");
        flow.run(300);
        // The refusal is seen as the resource's toast text, and the roles screen stays in front.
        assertEquals(flow.front().getString(R.string.assign_at_least_one_role_to_each_employee), TeamData.lastToast());
        assertTrue(flow.front() instanceof ManageRolesActivity);
        // Kai's roles array on the backend is still empty.
        assertEquals("nothing is sent", 0, TeamData.member(manager, "Kai").getJSONArray("roles").length());
    }

    /** The row of the given list whose texts contain the text (the roles panel's own list for its id). */
    static View row(Activity a, int listId, String text) {
        // For the roles list the search is scoped to manageRolesView; every other list is searched
        // from the whole window. A missing panel gives a null parent and so a null result.
        View parent = listId == R.id.rolesRecyclerView ? a.findViewById(R.id.manageRolesView) : a.getWindow().getDecorView();
        RecyclerView list = parent == null ? null : parent.findViewById(listId);
        // Only children currently laid out are examined, so a row scrolled out of view is not
        // found; the tall h1600dp screen set on the class leaves room for more rows.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The first child whose text contains the string wins, so a substring shared by two
            // rows picks the upper one.
            if (TeamData.textOf(child).contains(text)) {
                return child;
            }
        }
        // Null when there is no list, no laid-out child, or no match.
        return null;
    }
}
