package blend.androidapp.com.blend.BlendNewDev.Activities.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleTestAccess;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.ExportReportsDialog;
import blend.androidapp.com.blend.R;

/**
 * Shift reports (the manager's Reports screen from the main menu): the week's published shifts of
 * the team come from the backend's shift report and are listed per employee with their count,
 * hours and cost; Export opens the date-range dialog and "send to email" has the backend mail the
 * report (written to its log). An end date before the start date is refused by the dialog's picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftReportsTest {

    /** Generous condition waits: a CI machine may have only 2 cores and run a busy backend. */
    static final long WAIT = 20000;

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    static Activity openReports() {
        // MainActivity's menu row "Reports" (MENU_MANAGER_REPORTS) starts it this way (NavigatorHelper).
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ManageReportsActivity.class));
    }

    static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView && v.getId() == R.id.recyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static int reportRows(Activity a) {
        int n = 0;
        for (RecyclerView r : lists(a.getWindow().getDecorView(), new ArrayList<>())) if (r.isShown() && r.getAdapter() != null) n += r.getAdapter().getItemCount();
        return n;
    }

    /** Runs the app with the backend's log lines copied aside; returns them. */
    static String withBackendLog(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new TeeStream(out, log), true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    static ExportReportsDialog openExport(Activity reports) {
        AppDriver.tap(reports, "toolbar_right_container");
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExportReportsDialog
                && ShadowDialog.getLatestDialog().isShowing(), WAIT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("export dialog not shown: " + dialog, dialog instanceof ExportReportsDialog && dialog.isShowing());
        return (ExportReportsDialog) dialog;
    }

    static void sendToEmail(ExportReportsDialog dialog) {
        dialog.findViewById(R.id.sendToEmailButton).performClick();
        assertTrue("no answer to the export", AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, WAIT));
    }

    @Test
    public void theWeeksShiftsAreReportedPerEmployeeAndExportedByEmail() throws Exception {
        ScheduleTestAccess.publishedWeekForManager("Rita", "Report Bar", 10);
        Activity reports = openReports();
        assertTrue(AppDriver.visibleText(reports).toString(),
                AppDriver.idleUntil(() -> AppDriver.visibleText(reports).toString().contains("[userNameTV] Rita Test"), WAIT));
        String text = AppDriver.visibleText(reports).toString();
        // team summary and Rita's card: 7 published shifts of 8 hours at 10 an hour
        assertTrue(text, text.contains("[header1TV] 7, [header2TV] 56 hrs, [header3TV] \u20ac560"));
        assertTrue(text, text.contains("[detailsHeader1TV] 7, [detailsDesc1TV] shifts, [detailsHeader2TV] 56 hrs"));

        String log = withBackendLog(() -> sendToEmail(openExport(reports)));
        assertEquals(reports.getString(R.string.sent_successful), ShadowToast.getTextOfLatestToast());
        String week = blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd();
        assertTrue(log, log.contains("shifts of Report Bar " + week));
        assertEquals(log, 7, log.split("Rita Test,").length - 1);

        // Rita's card opens her own report: one card per shift
        View name = AppDriver.find(reports, "userNameTV");
        View row = name;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Activity profile = AppDriver.follow(reports, 1500);
        assertEquals(ProfileReportsActivity.class, profile.getClass());
        assertTrue(AppDriver.visibleText(profile).toString(),
                AppDriver.idleUntil(() -> AppDriver.visibleText(profile).toString().contains("Day bar"), WAIT));
    }

    @Test
    public void anEndDateBeforeTheStartIsRefusedAndTheShownRangeIsSent() throws Exception {
        ScheduleTestAccess.publishedWeekForManager("Petros", "Range Bar", 12);
        Activity reports = openReports();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.visibleText(reports).toString().contains("Petros Test"), WAIT));
        ExportReportsDialog export = openExport(reports);
        export.findViewById(R.id.relativeRight).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing(), WAIT);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(picker), picker instanceof DatePickerDialog);
        java.time.LocalDate before = java.time.LocalDate.parse(
                blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd()).minusDays(3);
        ((DatePickerDialog) picker).updateDate(before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        ((DatePickerDialog) picker).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, WAIT);
        assertEquals(reports.getString(R.string.please_valid_end_date), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        String log = withBackendLog(() -> sendToEmail(export));
        String week = blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd();
        String end = java.time.LocalDate.parse(week).plusDays(6).toString();
        assertTrue(log, log.contains("shifts of Range Bar " + week + " - " + end));
        assertEquals(reports.getString(R.string.sent_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void employeesOfATeamGroupAreReportedUnderItsDivider() throws Exception {
        ScheduleTestAccess.Manager m = ScheduleTestAccess.newManager("Lena", "Group Bar");
        long tom = new org.json.JSONObject(m.call("POST", "api/bars/invite_employee/", "{\"first_name\":\"Tom\",\"last_name\":\"Test\","
                + "\"phone_number_country_code\":\"+357\",\"phone_number_national_number\":\"96" + (100000 + System.nanoTime() % 900000)
                + "\",\"skip_sms_invitation\":true}")).getLong("id");
        m.call("POST", "api/category/employee_category/", "{\"name\":\"Kitchen\"}");
        long kitchen = new org.json.JSONObject(m.call("GET", "api/category/employee_category/", null)).getJSONArray("results").getJSONObject(0).getLong("id");
        m.call("POST", "api/category/employee_category/reorder/", "[{\"category_id\":" + kitchen + ",\"category_order\":0,"
                + "\"employee_list\":[{\"employee_id\":" + tom + ",\"employee_order\":0}]}]");
        m.addShiftThisWeek("Prep", "Cook", "08:00", "12:00");
        long schedule = m.thisWeeksScheduleId();
        org.json.JSONArray shifts = m.thisWeek().getJSONArray("shifts");
        for (int i = 0; i < shifts.length(); i++) {
            m.call("POST", "api/shifts/manager/schedule/" + schedule + "/manual_assignment_v3/",
                    "{\"shift_id\":" + shifts.getJSONObject(i).getLong("id") + ",\"entries\":[{\"employee\":" + tom + "}]}");
        }
        m.call("POST", "api/shifts/manager/schedule/" + schedule + "/publish_simple/", "{}");

        // the Team screen syncs the team and its groups (the menu's Team row opens it)
        Activity team = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(),
                blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity.class));
        assertTrue(AppDriver.visibleText(team).toString(),
                AppDriver.idleUntil(() -> AppDriver.visibleText(team).toString().contains("Kitchen"), WAIT));
        team.finish();

        Activity reports = openReports();
        assertTrue(AppDriver.visibleText(reports).toString(), AppDriver.idleUntil(() -> rows(reports).contains("user Tom Test 7"), WAIT));
        // ungrouped people first under "Team", then each group's divider with its people
        assertEquals("[summary 7, divider " + reports.getString(R.string.team) + ", user Lena Test 0, divider Kitchen, user Tom Test 7]",
                rows(reports).toString());
    }

    /** The report's rows as the list holds them (a small screen shows only the first few). */
    static List<String> rows(Activity reports) {
        List<String> out = new ArrayList<>();
        for (RecyclerView r : lists(reports.getWindow().getDecorView(), new ArrayList<>())) {
            if (!r.isShown() || !(r.getAdapter() instanceof blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Reports.ManageReportsAdapter)) continue;
            for (blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsEntry e
                    : ((blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Reports.ManageReportsAdapter) r.getAdapter()).getItems()) {
                switch (e.getReportsType()) {
                    case STATS_SUMMARY_CARD_VIEW: out.add("summary " + e.getShiftsAllTotalNum()); break;
                    case STATS_DIVIDER: out.add("divider " + e.getData()); break;
                    case STATS_USER_INFO_CARD_VIEW: out.add("user " + e.getUser().getFirst_name() + " " + e.getUser().getLast_name() + " " + e.getShiftsNum()); break;
                    default: out.add(String.valueOf(e.getReportsType()));
                }
            }
        }
        return out;
    }

    static final class TeeStream extends java.io.OutputStream {
        final java.io.OutputStream a, b;
        TeeStream(java.io.OutputStream a, java.io.OutputStream b) { this.a = a; this.b = b; }
        @Override public synchronized void write(int x) throws java.io.IOException { a.write(x); b.write(x); }
        @Override public synchronized void write(byte[] x, int o, int l) throws java.io.IOException { a.write(x, o, l); b.write(x, o, l); }
    }
}
