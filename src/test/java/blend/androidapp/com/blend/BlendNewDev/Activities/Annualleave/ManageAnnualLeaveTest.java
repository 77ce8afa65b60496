/*
 * Tests the manager's annual-leave screens: the team report, one employee's report, the leave
 * editor and the employee chooser. Screens are reached either from the main menu through
 * LeaveSession.openFromMenu or by starting the activity with the intent the app would build. setUp
 * registers a manager and invites one employee. Each test signs the manager in and syncs the team
 * before its first screen. Leave that is not the subject of a test is created on the backend with
 * bookLeave. Screen state is read as text gathered from the view tree, rows come from
 * RecyclerViews with the id recyclerView, and server state is read with leaveOnServer. The tall
 * screen configuration lets lists lay out more rows as children.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import java.time.LocalDate;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;
import blend.androidapp.com.blend.ScreenFlow;

/**
 * A manager books annual leave for an employee and reviews it: from the annual-leave report (the
 * main menu's ManageReportsAnnualLeaveActivity, opened from the menu tab) the manager opens an employee's report
 * (ProfileReportsAnnualLeaveActivity with FragmentAnnualLeaveReports), adds leave there
 * (ManageAnnualLeaveActivity), and deletes it again; the team report shows each employee's balance;
 * the employee chooser hands back the chosen employee.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ManageAnnualLeaveTest {

    /** Leave days inside the current year (the report's yearly page). */
    private static final LocalDate DAY = LocalDate.now().plusDays(10).getYear() == LocalDate.now().getYear()
            ? LocalDate.now().plusDays(3) : LocalDate.now().minusDays(10);

    private LeaveSession manager;
    private LeaveSession employee;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own manager, bar and employee, so server counts start at zero.
        AppDriver.backend();
        manager = LeaveSession.registerManager("Mara", "Book Bar");
        employee = manager.invite("Evan", "Holiday");
    }

    private void signInManager() {
        // Each test calls this before it starts any screen; the team sync runs after the login is
        // stored.
        manager.signIn();
        manager.syncTeam();
    }

    /** The intent the main menu's annual-leave entry builds (NavigatorHelper.navigateToManageReportsAnnualLeaveActivity). */
    private static Intent teamReportIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ManageReportsAnnualLeaveActivity.class);
    }

    /**
     * A null front screen counts as not showing the text, so waits keep polling while no activity
     * is in front.
     */
    private static boolean shows(Activity screen, String text) {
        return screen != null && AppDriver.visibleText(screen).toString().contains(text);
    }

    private static boolean waitFor(ScreenFlow flow, String text) {
        // Each poll runs the flow one step so pending work moves on, then checks the front screen,
        // for up to 10 seconds.
        return ScreenFlow.idleUntil(() -> { flow.run(1); return shows(flow.front(), text); }, 10_000);
    }

    /** Taps the first row of the front screen's report list whose text contains the given text. */
    private static void tapRow(ScreenFlow flow, String text) {
        // Only the direct children of each list are checked, that is, the rows currently laid out.
        // The first shown row whose text contains the given text is clicked, then the flow runs
        // half a second so the next screen can start.
        for (RecyclerView list : lists(flow.front().getWindow().getDecorView(), new java.util.ArrayList<>())) {
          for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && rowText(row).contains(text)) {
                row.performClick();
                flow.run(500);
                return;
            }
          }
        }
        throw new AssertionError("no row with " + text + ": " + AppDriver.visibleText(flow.front()));
    }

    private static java.util.List<RecyclerView> lists(View v, java.util.List<RecyclerView> out) {
        // Collects only RecyclerViews whose id is recyclerView, in depth-first order; lists with
        // other ids are skipped.
        if (v instanceof RecyclerView && v.getId() == blend.androidapp.com.blend.R.id.recyclerView) out.add((RecyclerView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) lists(((android.view.ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Joins the text of every TextView in the subtree, depth first, each followed by a space. A
     * row with "Evan" and "Holiday" yields "Evan Holiday ".
     */
    private static String rowText(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append(' ');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(rowText(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static void pick(ScreenFlow flow, String rowId, LocalDate date) {
        // The tap must open a DatePickerDialog, because the latest dialog is cast to one.
        AppDriver.tap(flow.front(), rowId);
        flow.run(200);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so July (7) is passed as 6.
        picker.getDatePicker().updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flow.run(200);
    }

    /**
     * The employee's leave as the manager sees it, fetched with a POST that names the employee in
     * the body.
     */
    private JSONArray leaveOnServer() throws Exception {
        return manager.callObject("POST", "api/shifts/manager/duty_requests/employee_annual_leave/",
                "{\"employee\":" + employee.employeeId + "}").getJSONArray("annual_leave");
    }

    @Test
    public void managerBooksLeaveForEmployee() throws Exception {
        signInManager();
        ScreenFlow flow = LeaveSession.openFromMenu(MenuEntry.MenuContentType.MENU_MANAGER_ANNUAL_LEAVE);
        assertNotNull("the menu opens the team report", flow.until(ManageReportsAnnualLeaveActivity.class, 5_000));
        // Waits for Evan's row before tapping, since the team report may fill after it opens.
        assertTrue("team report lists the employee: " + AppDriver.visibleText(flow.front()), waitFor(flow, "Evan"));
        tapRow(flow, "Evan");
        assertNotNull(flow.until(ProfileReportsAnnualLeaveActivity.class, 5_000));
        // Waits for the add button to become visible, then runs the flow a little longer before
        // tapping it.
        ScreenFlow.idleUntil(() -> AppDriver.find(flow.front(), "fabAddNewAnnualLeave").getVisibility() == View.VISIBLE, 5_000);
        flow.run(500);

        flow.tap("fabAddNewAnnualLeave");
        assertNotNull(flow.until(ManageAnnualLeaveActivity.class, 5_000));
        // DAY to DAY + 2 inclusive is three leave days.
        pick(flow, "fromDateRL", DAY);
        pick(flow, "toDateRL", DAY.plusDays(2));
        flow.tap("toolbar_right_container");

        assertNotNull("back on the employee's report", flow.until(ProfileReportsAnnualLeaveActivity.class, 10_000));
        JSONArray leave = leaveOnServer();
        assertEquals(1, leave.length());
        JSONObject r = leave.getJSONObject(0);
        // Leave booked by the manager is stored with return date DAY + 3, status 1 and
        // added_by_manager true.
        assertEquals(DAY.toString(), r.getString("working_date"));
        assertEquals(DAY.plusDays(3).toString(), r.getString("return_date"));
        assertEquals(1, r.getInt("status"));
        assertTrue(r.getBoolean("added_by_manager"));
        // The headers read 3 taken, 17 left and 20 total, since 20 - 3 = 17.
        assertTrue("the report reloads with the new balance: " + AppDriver.visibleText(flow.front()),
                waitFor(flow, "[header1TV] 3, [header2TV] 17, [header3TV] 20"));
    }

    @Test
    public void leaveStartingOnTheBarsResetDayIsBookedAsOneEntry() throws Exception {
        // The bar object is the one inside the manager's stored login reply.
        JSONObject bar = manager.login.getJSONObject("user").getJSONObject("bar");
        manager.call("PUT", "api/bars/bar_details/" + bar.getLong("id") + "/", "{\"vacation_reset_day\":\"" + DAY + "\"}");
        // Writing the reset day into that object too means the login that signIn stores carries
        // the new value, and not only the server.
        bar.put("vacation_reset_day", DAY.toString());
        signInManager();
        // Starts the editor directly for a new entry, with -1 as the backend id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageAnnualLeaveActivity.class);
        intent.putExtra(ManageAnnualLeaveActivity.EXTRA_SELECTED_EMPLOYEE_ID, employee.employeeId);
        intent.putExtra(ManageAnnualLeaveActivity.EXTRA_DUTY_REQUEST_BACKEND_ID, -1L);
        ScreenFlow flow = ScreenFlow.start(intent);
        Activity editor = flow.front();
        pick(flow, "fromDateRL", DAY);
        pick(flow, "toDateRL", DAY.plusDays(2));
        flow.tap("toolbar_right_container");

        // Polls with a one-step flow run until the editor finishes after saving.
        assertTrue("the editor closes", ScreenFlow.idleUntil(() -> { flow.run(1); return editor.isFinishing(); }, 10_000));
        JSONArray leave = leaveOnServer();
        // Leave that starts on the reset day must not split, so exactly one entry is expected.
        assertEquals(leave.toString(), 1, leave.length());
        assertEquals(DAY.toString(), leave.getJSONObject(0).getString("working_date"));
        assertEquals(DAY.plusDays(3).toString(), leave.getJSONObject(0).getString("return_date"));
    }

    /** Approved leave set by the manager straight on the backend, for tests not about booking it. */
    private long bookLeave(LeaveSession who, LocalDate from, int days, String reason) throws Exception {
        // The return date is from + days. With DAY and 2, it returns DAY + 2, so the leave covers
        // DAY and DAY + 1; the new request's id is returned.
        return manager.callObject("POST", "api/shifts/manager/duty_requests/set_offduty/", "{\"employee\":" + who.employeeId
                + ",\"working_date\":\"" + from + "\",\"return_date\":\"" + from.plusDays(days) + "\",\"request_type\":2,\"reason_for_request\":\""
                + reason + "\"}").getLong("id");
    }

    /** The intent the employee's profile builds for its annual-leave report (navigateToProfileReportsAnnualLeaveActivity). */
    private Intent employeeReportIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileReportsAnnualLeaveActivity.class);
        intent.putExtra(ProfileReportsAnnualLeaveActivity.EXTRA_DATA_EMPLOYEE_ID, employee.employeeId);
        intent.putExtra(ProfileReportsAnnualLeaveActivity.EXTRA_DATA_OPEN_DEFAULT_TAB_PAGE, true);
        intent.putExtra(ProfileReportsAnnualLeaveActivity.EXTRA_DATA_TOOLBAR_TITLE, "ANNUAL LEAVE");
        return intent;
    }

    /** Opens the employee's report and taps the leave card with the given reason. */
    private ScreenFlow openLeave(String reason) {
        signInManager();
        ScreenFlow flow = ScreenFlow.start(employeeReportIntent());
        // Waits for the card to appear and checks that no texts on the screen overlap before
        // tapping it.
        assertTrue("the leave is listed: " + AppDriver.visibleText(flow.front()), waitFor(flow, reason));
        AppDriver.assertNoTextOverlap(flow.front().getWindow().getDecorView());
        tapRow(flow, reason);
        assertNotNull(flow.until(ManageAnnualLeaveActivity.class, 5_000));
        return flow;
    }

    private static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // An empty string when there is no dialog or it is not showing, so a wait on the text
        // keeps polling.
        if (d == null || !d.isShowing()) return "";
        StringBuilder sb = new StringBuilder();
        collectText(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        // Each TextView's text is followed by '|', depth first through the dialog's view tree.
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectText(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void managerReviewsAndDeletesLeave() throws Exception {
        // Two days from DAY, so the balance must return to 0 taken and 20 left once it is deleted.
        bookLeave(employee, DAY, 2, "Ski trip");
        ScreenFlow flow = openLeave("Ski trip");
        Activity editor = flow.front();
        assertTrue("the editor shows the stored leave: " + AppDriver.visibleText(editor), shows(editor, "Ski trip"));
        assertEquals(View.VISIBLE, AppDriver.find(editor, "deleteBtn").getVisibility());

        // Tapping delete is expected to return to the employee's report.
        flow.tap("deleteBtn");

        assertNotNull(flow.until(ProfileReportsAnnualLeaveActivity.class, 10_000));
        assertEquals(0, leaveOnServer().length());
        assertTrue("the report reloads without it: " + AppDriver.visibleText(flow.front()),
                waitFor(flow, "[header1TV] 0, [header2TV] 20"));
        assertFalse(shows(flow.front(), "Ski trip"));
    }

    @Test
    public void deletingLeaveRemovedMeanwhileShowsTheServerError() throws Exception {
        // The id is kept so the leave can be removed on the server while the editor is open,
        // leaving the app's delete to hit a record that is gone.
        long id = bookLeave(employee, DAY, 2, "Beach week");
        ScreenFlow flow = openLeave("Beach week");
        Activity editor = flow.front();
        manager.call("DELETE", "api/shifts/employee/off_duty_request/" + id + "/", null);

        flow.tap("deleteBtn");

        // Polls until a showing dialog contains "Error"; the editor must stay open and in front.
        assertTrue(ScreenFlow.idleUntil(() -> dialogText().contains("Error"), 10_000));
        assertFalse("the editor stays open", editor.isFinishing());
        assertSame(editor, flow.front());
    }

    @Test
    public void endDateNotAfterStartIsRefusedAndNothingIsSent() throws Exception {
        signInManager();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageAnnualLeaveActivity.class);
        intent.putExtra(ManageAnnualLeaveActivity.EXTRA_SELECTED_EMPLOYEE_ID, employee.employeeId);
        intent.putExtra(ManageAnnualLeaveActivity.EXTRA_DUTY_REQUEST_BACKEND_ID, -1L);
        ScreenFlow flow = ScreenFlow.start(intent);
        // The start is put after the end-to-be, and the current end label is saved so the test can
        // show it does not change.
        pick(flow, "fromDateRL", DAY.plusDays(2));
        String endBefore = ((android.widget.TextView) AppDriver.find(flow.front(), "toDateRightMCV").findViewById(blend.androidapp.com.blend.R.id.pickerViewValueTV)).getText().toString();

        // DAY is before DAY + 2, so this end date must bring up the please_valid_end_date toast.
        pick(flow, "toDateRL", DAY);

        assertEquals(flow.front().getString(blend.androidapp.com.blend.R.string.please_valid_end_date), ShadowToast.getTextOfLatestToast());
        assertEquals("the end date stays as it was", endBefore,
                ((android.widget.TextView) AppDriver.find(flow.front(), "toDateRightMCV").findViewById(blend.androidapp.com.blend.R.id.pickerViewValueTV)).getText().toString());
        // Nothing was saved, so the server holds no leave for the employee.
        assertEquals(0, leaveOnServer().length());
    }

    @Test
    public void teamReportCountsOnlyApprovedLeave() throws Exception {
        // Evan gets four approved days through bookLeave. Olga files a five-day request herself,
        // which is left unapproved.
        LeaveSession other = manager.invite("Olga", "Pending");
        bookLeave(employee, DAY, 4, "Approved trip");
        other.call("POST", "api/shifts/employee/off_duty_request/", "{\"request_type\":2,\"working_date\":\"" + DAY
                + "\",\"return_date\":\"" + DAY.plusDays(5) + "\",\"reason_for_request\":\"Not yet\"}");
        signInManager();
        ScreenFlow flow = ScreenFlow.start(teamReportIntent());
        // Waiting for Olga's row shows the team list has loaded before rows are read.
        assertTrue(waitFor(flow, "Olga"));

        // Evan must show 4 taken, 16 unused and 20 total. Olga must show 0, 20 and 20, as her
        // pending days do not count.
        String evan = rowOf(flow, "Evan"), olga = rowOf(flow, "Olga");
        assertTrue(evan, evan.contains(balance(flow.front(), 4, 16, 20)));
        assertTrue("pending leave is not taken yet: " + olga, olga.contains(balance(flow.front(), 0, 20, 20)));
    }

    /**
     * Picking an employee hands their id back to the caller. Nothing in the app opens this screen
     * (NavigatorHelper.navigateToChooseEmployeeAnnualLeaveActivity has no caller), so the test
     * starts it with the intent that method builds.
     */
    @Test
    public void choosingAnEmployeeHandsBackTheirId() {
        signInManager();
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ChooseEmployeeAnnualLeaveActivity.class));
        Activity chooser = flow.front();
        assertTrue("the team is listed: " + AppDriver.visibleText(chooser), waitFor(flow, "Evan"));

        // Tapping the row alone is expected to finish the chooser with a result.
        tapRow(flow, "Evan");

        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(chooser).getResultCode());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(employee.employeeId, org.robolectric.Shadows.shadowOf(chooser).getResultIntent()
                .getLongExtra(ChooseEmployeeAnnualLeaveActivity.EXTRA_SELECTED_EMPLOYEE_ID, -1L));
    }

    /** A user card's three figures as the card shows them: taken, unused, total days. */
    private static String balance(Activity screen, int taken, int unused, int total) {
        // Built with the app's own strings, so it matches a card's text once whitespace runs are
        // collapsed, as rowOf does.
        return taken + " " + screen.getString(blend.androidapp.com.blend.R.string.taken_lc) + " " + unused + " "
                + screen.getString(blend.androidapp.com.blend.R.string.unused) + " " + total + " " + screen.getString(blend.androidapp.com.blend.R.string.total_days);
    }

    private static String rowOf(ScreenFlow flow, String name) {
        for (RecyclerView list : lists(flow.front().getWindow().getDecorView(), new java.util.ArrayList<>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                String t = rowText(list.getChildAt(i));
                // Only shown rows count; runs of whitespace become single spaces so the text can
                // be compared with balance.
                if (list.getChildAt(i).isShown() && t.contains(name)) return t.replaceAll("\\s+", " ");
            }
        }
        throw new AssertionError("no row " + name);
    }
}
