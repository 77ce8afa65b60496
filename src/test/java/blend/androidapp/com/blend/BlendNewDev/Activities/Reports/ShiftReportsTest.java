package blend.androidapp.com.blend.BlendNewDev.Activities.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleTestAccess;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Reports.ManageReportsAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.ExportReportsDialog;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsEntry;
import blend.androidapp.com.blend.R;
import net.obdanor.template.application.CocoonApplication;

/**
 * Shift reports (the manager's Reports screen from the main menu): the week's published shifts of
 * the team the app has stored come from the backend's shift report, listed per employee (under
 * their team group) with count, hours and cost; an employee's card opens their own report.
 * Export opens the date-range dialog, which refuses an end date before the start; "send to email"
 * has the backend mail the shown week's report (written to its log).
 * <p>
 * The screen builds its rows from the team in the app's database (the main screen or the Team
 * screen stores it) joined with the backend's reply, so the tests wait on the rows the list holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftReportsTest {
    /** Generous condition waits: a CI machine may have only 2 cores and run a busy backend. */
    static final long WAIT = 20000;

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    @After
    public void tearDown() {
        AppDriver.dismissLeftovers();
    }

    static Activity openReports() {
        // MainActivity's menu row "Reports" starts it this way (NavigatorHelper.navigateToManageReportsActivity).
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ManageReportsActivity.class));
    }

    /** The report list in front (the visible pager page's), or null. */
    static RecyclerView list(Activity a) {
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        for (View v : out) if (v.isShown() && ((RecyclerView) v).getAdapter() instanceof ManageReportsAdapter) return (RecyclerView) v;
        return null;
    }

    static void collect(View v, List<View> out) {
        if (v instanceof RecyclerView && v.getId() == R.id.recyclerView) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The report's rows as the list holds them. */
    static List<String> rows(Activity reports) {
        List<String> out = new ArrayList<>();
        RecyclerView r = list(reports);
        if (r == null) return out;
        for (ReportsEntry e : ((ManageReportsAdapter) r.getAdapter()).getItems()) {
            switch (e.getReportsType()) {
                case STATS_SUMMARY_CARD_VIEW: out.add("summary " + e.getShiftsAllTotalNum() + " " + e.getShiftsAllTotalHours() + "h " + e.getShiftsAllTotalCost()); break;
                case STATS_DIVIDER: out.add("divider " + e.getData()); break;
                case STATS_USER_INFO_CARD_VIEW: out.add("user " + e.getUser().getFirst_name() + " " + e.getUser().getLast_name() + " " + e.getShiftsNum()); break;
                case STATS_CARD_VIEW: out.add("shift " + e.getShiftName()); break;
                default: out.add(String.valueOf(e.getReportsType()));
            }
        }
        return out;
    }

    static void waitForRow(Activity reports, String row) {
        assertTrue(rows(reports).toString(), AppDriver.idleUntil(() -> rows(reports).contains(row), WAIT));
    }

    /**
     * The list's rows as views. Robolectric draws no frames of its own: a list refreshed while a
     * layout pass runs can wait for the next frame, so ask for one as the display would.
     */
    static RecyclerView drawn(Activity reports) {
        RecyclerView r = list(reports);
        if (r.getChildCount() == 0) r.requestLayout();
        assertTrue("report rows not laid out", AppDriver.idleUntil(() -> r.getChildCount() > 0, WAIT));
        return r;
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

    static Dialog waitForDialog(Class<? extends Dialog> type) {
        AppDriver.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), WAIT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.getSimpleName() + " not shown: " + dialog, type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    @Test
    public void theWeeksShiftsAreReportedExportedByEmailAndOpenedPerEmployee() throws Exception {
        ScheduleTestAccess.publishedWeekForManager("Rita", "Report Bar", 10);
        Activity reports = openReports();
        // 7 published shifts of 8 hours at 10 an hour
        waitForRow(reports, "user Rita Test 7");
        assertEquals("[summary 7 56.0h 560.0, divider " + reports.getString(R.string.team) + ", user Rita Test 7]", rows(reports).toString());
        drawn(reports);
        String text = AppDriver.visibleText(reports).toString();
        assertTrue(text, text.contains("[header1TV] 7, [header2TV] 56 hrs, [header3TV] \u20ac560"));

        // Export: an end date before the week's start is refused; the shown week is mailed
        AppDriver.tap(reports, "toolbar_right_container");
        ExportReportsDialog export = (ExportReportsDialog) waitForDialog(ExportReportsDialog.class);
        export.findViewById(R.id.relativeRight).performClick();
        DatePickerDialog picker = (DatePickerDialog) waitForDialog(DatePickerDialog.class);
        String week = CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd();
        LocalDate before = LocalDate.parse(week).minusDays(3);
        picker.updateDate(before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, WAIT);
        assertEquals(reports.getString(R.string.please_valid_end_date), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        String log = withBackendLog(() -> {
            export.findViewById(R.id.sendToEmailButton).performClick();
            assertTrue("no answer to the export", AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, WAIT));
        });
        assertEquals(reports.getString(R.string.sent_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(log, log.contains("shifts of Report Bar " + week + " - " + LocalDate.parse(week).plusDays(6)));
        assertEquals(log, 7, log.split("Rita Test,").length - 1);

        // Rita's card opens her own report: one card per shift
        RecyclerView list = drawn(reports);
        for (int i = 0; i < list.getChildCount(); i++) {
            int at = list.getChildAdapterPosition(list.getChildAt(i));
            if (((ManageReportsAdapter) list.getAdapter()).getItems().get(at).getReportsType() == ReportsEntry.ReportsType.STATS_USER_INFO_CARD_VIEW) {
                list.getChildAt(i).performClick();
            }
        }
        Activity profile = AppDriver.follow(reports, 1500);
        assertEquals(ProfileReportsActivity.class, profile.getClass());
        AppDriver.idleUntil(() -> rows(profile).stream().filter("shift Day bar"::equals).count() == 7, WAIT);
        assertEquals(rows(profile).toString(), 7, rows(profile).stream().filter("shift Day bar"::equals).count());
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

        // the Team screen (the menu's Team row) stores the team and its groups in the app's database
        Activity team = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(),
                blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity.class));
        assertTrue("Tom not stored in his group", AppDriver.idleUntil(() -> {
            net.obdanor.template.database.User u = CocoonApplication.getInstance().getDaoSession().getUserDao().load(tom);
            return u != null && u.getCategoryId() != null && u.getCategoryId() == kitchen
                    && CocoonApplication.getInstance().getDaoSession().getEntityEmployeeCategoryDao().load(kitchen) != null;
        }, WAIT));
        team.finish();

        Activity reports = openReports();
        waitForRow(reports, "user Tom Test 7");
        // ungrouped people first under "Team", then each group's divider with its people
        assertEquals("[summary 7 28.0h 0.0, divider " + reports.getString(R.string.team) + ", user Lena Test 0, divider Kitchen, user Tom Test 7]",
                rows(reports).toString());
    }

    @Test
    public void aCostWithCentsIsShownToTheCent() throws Exception {
        ScheduleTestAccess.publishedWeekForManager("Nora", "Cents Report Bar", 0.29);
        Activity reports = openReports();
        // 7 published shifts of 8 hours at 0.29 an hour: 2.32 a shift, 16.24 in all
        waitForRow(reports, "user Nora Test 7");
        drawn(reports);
        String text = AppDriver.visibleText(reports).toString();
        assertTrue(text, text.contains("[header3TV] \u20ac16.24"));
    }

    static final class TeeStream extends java.io.OutputStream {
        final java.io.OutputStream a, b;
        TeeStream(java.io.OutputStream a, java.io.OutputStream b) { this.a = a; this.b = b; }
        @Override public synchronized void write(int x) throws java.io.IOException { a.write(x); b.write(x); }
        @Override public synchronized void write(byte[] x, int o, int l) throws java.io.IOException { a.write(x, o, l); b.write(x, o, l); }
    }
}
