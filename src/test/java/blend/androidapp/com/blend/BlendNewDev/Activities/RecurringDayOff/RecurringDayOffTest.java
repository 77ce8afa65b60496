/*
 * Exercises an employee's recurring days off across the backend, the app's DayOffModel table and
 * the two screens. setUp registers a manager through LeaveSession and invites one employee. Each
 * test then either syncs the team itself or has serverListsDaysOff write days off on the server
 * before signing in and syncing, so the local table is filled before any screen starts. Most
 * screens are started directly with the extras the profile would pass; the last test walks in from
 * the team screen. storedDaysOff reads the local table, listText reads what the list shows, and
 * daysOffOnServer reads the backend.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.RecurringDayOff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.LeaveSession;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileEditEmployeeActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SpinnerViews.FirstDayOfWeekSpinnerView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import net.obdanor.template.database.DayOffModel;

/**
 * Recurring (fixed) days off of an employee, as the manager sets them from the employee's profile:
 * the list (RecurringDayOffActivity) and the editor (ManageRecurringDayOffActivity). Days off come
 * with the team from the backend and are kept in the app's database until the profile is saved,
 * which sends them to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RecurringDayOffTest {

    /**
     * The manager's session; it signs in, syncs the team and makes the direct API calls.
     */
    private LeaveSession manager;
    /**
     * The invited employee; only its employeeId is used, as the owner of the days off.
     */
    private LeaveSession employee;

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        manager = LeaveSession.registerManager("Rhea", "Fixed Bar");
        // invite is called on the manager, so the employee belongs to the manager's bar.
        employee = manager.invite("Ivo", "Weekly");
    }

    /** The intent the profile builds when the employee already has days off (navigateToRecurringDayOffActivity). */
    private Intent listIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecurringDayOffActivity.class);
        // Only the user id is passed, so the list shows every stored day off of that employee.
        intent.putExtra(RecurringDayOffActivity.EXTRA_USER_ID, employee.employeeId);
        return intent;
    }

    private List<DayOffModel> storedDaysOff() {
        // Reads the app's local database, not the server, so it shows what a sync or a screen
        // stored.
        return DayOffModel.getDayOfForSpecificUserById(employee.employeeId);
    }

    private static String listText(Activity screen) {
        RecyclerView list = (RecyclerView) AppDriver.find(screen, "recyclerView");
        StringBuilder sb = new StringBuilder();
        // Rows are joined with " | ", so a failure message shows where each row's text ends.
        for (int i = 0; i < list.getChildCount(); i++) sb.append(text(list.getChildAt(i))).append(" | ");
        return sb.toString();
    }

    /**
     * Collects the text of every TextView under the view, depth first, each followed by a space; a
     * row holding TextViews "A" and "B" gives "A B ".
     */
    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Taps the day row, then picks the day in the drop-down that opens. */
    private static void chooseDay(ScreenFlow flow, PublicEnums.DAY day) {
        flow.tap("selectDayRL");
        FirstDayOfWeekSpinnerView spinner = (FirstDayOfWeekSpinnerView) AppDriver.find(flow.front(), "daySpinnerView");
        // setSelection is called for each item whose day matches the wanted one.
        for (int i = 0; i < spinner.getItems().size(); i++) {
            if (spinner.getItems().get(i).getDay() == day) spinner.setSelection(i);
        }
        // Runs the flow for 300 ms so the selection takes effect before the caller taps save.
        flow.run(300);
    }

    @Test
    public void managerAddsRecurringDayOff() throws Exception {
        manager.signIn();
        // The team is synced before the list opens, so the local table starts from the server's
        // (empty) days off.
        manager.syncTeam();
        ScreenFlow flow = ScreenFlow.start(listIntent());
        flow.tap("fabAddNewRecurringDayOff");
        assertNotNull(flow.until(ManageRecurringDayOffActivity.class, 5_000));

        chooseDay(flow, PublicEnums.DAY.WEDNESDAY);
        flow.tap("toolbar_right_container");

        Activity list = flow.until(RecurringDayOffActivity.class, 5_000);
        assertNotNull(list);
        String wednesday = list.getString(R.string.wednesday_full);
        // The list is polled for the full weekday name, as the new row may appear after the editor
        // closes.
        assertTrue("the list shows the new day: " + listText(list), ScreenFlow.idleUntil(() -> listText(list).contains(wednesday), 5_000));
        List<DayOffModel> stored = storedDaysOff();
        assertEquals(1, stored.size());
        // getDayOffId stores the weekday id, so one Wednesday row compares equal to
        // DAY.WEDNESDAY's id.
        assertEquals(PublicEnums.DAY.WEDNESDAY.getId(), stored.get(0).getDayOffId());
        // The day was chosen with no times, and its from time is stored as an empty string.
        assertEquals("a whole day off has no times", "", stored.get(0).getFrom_time());
    }

    @Test
    public void daysOffFromTheServerAreListedAndCanBeDeleted() throws Exception {
        // Friday is stored from 10:00 to 14:00 and Sunday as a whole day, then the team is synced
        // into the local table.
        serverListsDaysOff(PublicEnums.DAY.FRIDAY, PublicEnums.DAY.SUNDAY);
        assertEquals("the team sync stores both days", 2, storedDaysOff().size());

        ScreenFlow flow = ScreenFlow.start(listIntent());
        Activity list = flow.front();
        String friday = list.getString(R.string.friday_full), sunday = list.getString(R.string.sunday_full);
        assertTrue(listText(list), ScreenFlow.idleUntil(() -> listText(list).contains(friday) && listText(list).contains(sunday), 5_000));

        RecyclerView rows = (RecyclerView) AppDriver.find(list, "recyclerView");
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row containing Friday is clicked; with one Friday on the list, one editor
            // opens.
            if (text(rows.getChildAt(i)).contains(friday)) rows.getChildAt(i).performClick();
        }
        assertNotNull(flow.until(ManageRecurringDayOffActivity.class, 5_000));
        flow.tap("deleteBtn");
        // Delete asks for confirmation in a dialog, and the dialog's OK button must be pressed
        // before anything is removed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
        confirm.findViewById(R.id.okButton).performClick();

        assertNotNull(flow.until(RecurringDayOffActivity.class, 5_000));
        // The checks read list, the instance captured before the editor opened, so they rely on
        // the editor closing back onto that same screen.
        assertTrue(listText(list), ScreenFlow.idleUntil(() -> !listText(list).contains(friday), 5_000));
        assertTrue(listText(list).contains(sunday));
        assertEquals(1, storedDaysOff().size());
        // The remaining stored row is Sunday, so the Friday row was the one deleted.
        assertEquals(PublicEnums.DAY.SUNDAY.getId(), storedDaysOff().get(0).getDayOffId());
    }

    @Test
    public void addingADayTheServerListsTwiceUpdatesItInsteadOfAddingAnother() throws Exception {
        // Both entries are Wednesday: one from 10:00 to 14:00 and one whole day, giving two stored
        // rows.
        serverListsDaysOff(PublicEnums.DAY.WEDNESDAY, PublicEnums.DAY.WEDNESDAY);
        assertEquals(2, storedDaysOff().size());

        ScreenFlow flow = ScreenFlow.start(listIntent());
        flow.tap("fabAddNewRecurringDayOff");
        assertNotNull(flow.until(ManageRecurringDayOffActivity.class, 5_000));
        chooseDay(flow, PublicEnums.DAY.WEDNESDAY);
        flow.tap("toolbar_right_container");

        assertNotNull(flow.until(RecurringDayOffActivity.class, 5_000));
        // The count stays at 2: the new Wednesday changed a stored Wednesday instead of adding a
        // third row.
        assertEquals("a stored Wednesday is updated, none added", 2, storedDaysOff().size());
    }

    @Test
    public void addingWithoutChoosingADayIsRefused() throws Exception {
        manager.signIn();
        manager.syncTeam();
        // The profile opens the editor straight away when the employee has no days off yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageRecurringDayOffActivity.class);
        // -1L is passed as the day-off id; with it the delete button is hidden, as the next
        // assertion shows.
        intent.putExtra(ManageRecurringDayOffActivity.EXTRA_RECURRING_DAY_OFF_ID, -1L);
        intent.putExtra(ManageRecurringDayOffActivity.EXTRA_USER_ID, employee.employeeId);
        ScreenFlow flow = ScreenFlow.start(intent);
        Activity editor = flow.front();
        assertEquals(View.GONE, AppDriver.find(editor, "deleteBtn").getVisibility());

        flow.tap("toolbar_right_container");
        flow.run(300);

        // Saving with no day chosen shows the please_select_a_day toast, keeps the editor open and
        // stores nothing.
        assertEquals(editor.getString(R.string.please_select_a_day), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(0, storedDaysOff().size());
    }

    /** The employee's recurring days off as the backend has them (weekday ids). */
    private String daysOffOnServer() throws Exception {
        // Reads the whole team from the server and picks the employee by id.
        JSONArray team = manager.callArray("GET", "api/bars/my_team/", null);
        for (int i = 0; i < team.length(); i++) {
            JSONObject e = team.getJSONObject(i);
            if (e.getLong("id") == employee.employeeId) {
                // optJSONArray gives null when off_duty_days is missing, and the loop guard then
                // returns an empty string.
                JSONArray days = e.optJSONArray("off_duty_days");
                StringBuilder sb = new StringBuilder();
                // Weekday ids are joined by spaces: one Wednesday gives just its id, and two days
                // give both ids with a space between.
                for (int d = 0; days != null && d < days.length(); d++) sb.append(days.getJSONObject(d).optInt("weekday_id")).append(' ');
                return sb.toString().trim();
            }
        }
        // Reaching here means the team had no member with the employee's id.
        throw new AssertionError("employee not in the team");
    }

    /**
     * Returns the view only while it is attached and shown, else null.
     */
    private static View shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    @Test
    @Config(qualifiers = "h1600dp")   // the profile's scheduling page below its header
    public void dayOffReachesTheServerWhenTheProfileIsSaved() throws Exception {
        manager.signIn();
        // team screen, the employee's row, then the profile's scheduling tab, as a manager does
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ManageTeamActivity.class));
        // AppDriver.visibleText is polled until the employee's name is on the team screen, and
        // only then is the list searched.
        assertTrue(ScreenFlow.idleUntil(() -> AppDriver.visibleText(flow.front()).toString().contains("Ivo Weekly"), 10_000));
        RecyclerView team = flow.front().findViewById(R.id.manageTeamRecyclerView);
        for (int i = 0; i < team.getChildCount(); i++) {
            if (text(team.getChildAt(i)).contains("Ivo Weekly")) team.getChildAt(i).performClick();
        }
        Activity profile = flow.until(ProfileEditEmployeeActivity.class, 5_000);
        assertNotNull(profile);
        ((TabLayout) profile.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The page shows either the fixed-day-off row or its empty view, so the poll accepts
        // either one.
        assertTrue("the scheduling page: " + AppDriver.visibleText(flow.front()), ScreenFlow.idleUntil(() -> shown(profile, R.id.fixedDayOffRelative) != null
                || shown(profile, R.id.fixedDayOffRelativeEmptyView) != null, 5_000));
        // Whichever of the two views is shown is clicked; the row is preferred when it exists.
        View row = shown(profile, R.id.fixedDayOffRelative);
        (row != null ? row : shown(profile, R.id.fixedDayOffRelativeEmptyView)).performClick();
        // no days off yet: the profile opens the editor straight away
        assertNotNull(flow.until(ManageRecurringDayOffActivity.class, 5_000));
        chooseDay(flow, PublicEnums.DAY.WEDNESDAY);
        flow.tap("toolbar_right_container");

        assertNotNull(flow.until(ProfileEditEmployeeActivity.class, 5_000));
        // The section title carries the count in brackets, so one stored day gives the title
        // followed by " (1)".
        String title = profile.getString(R.string.recurring_day_off) + " (1)";
        assertTrue("the profile shows the new day: " + AppDriver.visibleText(profile),
                ScreenFlow.idleUntil(() -> AppDriver.visibleText(profile).toString().contains(title), 5_000));
        // An empty result means the server has no days off yet: the day is held locally until the
        // profile is saved.
        assertEquals("not sent before the profile is saved", "", daysOffOnServer());

        flow.tap("toolbar_right_container");   // Done saves the profile

        // One Wednesday on the server reads back as just its id, as daysOffOnServer returns it.
        String wednesday = String.valueOf(PublicEnums.DAY.WEDNESDAY.getId());
        assertTrue("the backend has the day off", ScreenFlow.idleUntil(() -> {
            try {
                return wednesday.equals(daysOffOnServer());
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
    }

    /** The server holds a day off from 10:00 to 14:00 and a whole day off; the manager signs in and syncs the team. */
    private void serverListsDaysOff(PublicEnums.DAY timed, PublicEnums.DAY wholeDay) throws Exception {
        // The first entry carries weekday_id with from_time 10:00 and until_time 14:00; the second
        // carries only weekday_id.
        manager.call("PUT", "api/bars/employee/partial_update/" + employee.employeeId + "/", "{\"off_duty_days\":["
                + "{\"weekday_id\":" + timed.getId() + ",\"from_time\":\"10:00\",\"until_time\":\"14:00\"},"
                + "{\"weekday_id\":" + wholeDay.getId() + "}]}");
        // Sign-in and sync follow the write, so the local table holds both days before the test
        // reads it.
        manager.signIn();
        manager.syncTeam();
    }
}
