package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;

/**
 * Test helpers of the schedule's secondary screens (screens8c): the schedule's "more" menu, results
 * handed back to the screen that asked, and week data made on the backend for tests that are not
 * about making it.
 */
final class ScheduleScreens {
    private ScheduleScreens() {
    }

    static LocalDate thisWeek() {
        return LocalDate.parse(CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd());
    }

    /** Opens the schedule's more-actions menu (the week bar's "more") and taps one of its rows. */
    static void moreMenu(Activity schedule, String rowIdName) {
        blend.androidapp.com.blend.AppDriver.tap(schedule, "moreTV");
        ScheduleSession.waitFor(() -> false, 200);
        // the week bar's own menu (a help balloon may have opened a later popup)
        PopupWindow popup;
        try {
            Object bar = find(schedule.getWindow().getDecorView(), blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleCalendarWeekView.class);
            java.lang.reflect.Field f = bar.getClass().getDeclaredField("schedulePopupWindow");
            f.setAccessible(true);
            popup = (PopupWindow) f.get(bar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertNotNull("no more-actions menu", popup);
        assertTrue("more-actions menu not shown", popup.isShowing());
        View content = popup.getContentView();
        int id = schedule.getResources().getIdentifier(rowIdName, "id", schedule.getPackageName());
        View row = content.findViewById(id);
        assertNotNull(rowIdName, row);
        assertTrue(rowIdName + " hidden", row.getVisibility() == View.VISIBLE);
        row.performClick();
    }

    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    static void deliverResult(Activity from, Activity finished) {
        ShadowActivity.IntentForResult request;
        do {
            request = Shadows.shadowOf(from).getNextStartedActivityForResult();
            assertNotNull("no request for " + finished.getClass().getSimpleName(), request);
        } while (request.intent.getComponent() == null
                || !request.intent.getComponent().getClassName().equals(finished.getClass().getName()));
        Shadows.shadowOf(from).receiveResult(request.intent, Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    /** The bar's schedule of the week starting on {@code start} (the backend makes it on first ask). */
    static JSONObject week(ScheduleSession s, LocalDate start) throws Exception {
        return new JSONObject(s.call("GET", "api/shifts/manager/week_schedule_v2/" + start + "/" + start.plusDays(6) + "/", null));
    }

    static long scheduleId(JSONObject week) throws Exception {
        JSONObject schedule = week.optJSONObject("schedule");
        return schedule != null ? schedule.getLong("id") : week.getLong("id");
    }

    /** A shift for every day of the week starting on {@code start}, one person each, made on the backend. */
    static long addShift(ScheduleSession s, LocalDate start, String name, String role, String from, String to) throws Exception {
        long id = scheduleId(week(s, start));
        StringBuilder b = new StringBuilder("{\"shift_name\":\"" + name + "\",\"role_name\":\"" + role
                + "\",\"repeating_shift\":false,\"start_time\":\"" + from + "\",\"end_time\":\"" + to + "\"");
        for (String d : new String[]{"mo", "tu", "we", "th", "fr", "sa", "su"}) b.append(",\"").append(d).append("_requirements\":1");
        s.call("POST", "api/shifts/manager/schedule-operations/" + id + "/create-shift-v2/", b.append('}').toString());
        return id;
    }

    static void publish(ScheduleSession s, long scheduleId) throws Exception {
        s.call("POST", "api/shifts/manager/schedule/" + scheduleId + "/publish_simple/", "{}");
    }

    /** The bar's employee record of the signed-in manager (payroll lists the team). */
    static long managerEmployeeId(ScheduleSession s) throws Exception {
        return new org.json.JSONArray(s.call("GET", "api/payroll/employee_payroll/", null)).getJSONObject(0).getLong("employee");
    }

    /** Puts the employee on every shift of the schedule, made on the backend. */
    static void assignAll(ScheduleSession s, LocalDate start, long employeeId) throws Exception {
        JSONObject week = week(s, start);
        long id = scheduleId(week);
        org.json.JSONArray shifts = week.getJSONArray("shifts");
        for (int i = 0; i < shifts.length(); i++) {
            s.call("POST", "api/shifts/manager/schedule/" + id + "/manual_assignment_v3/",
                    "{\"shift_id\":" + shifts.getJSONObject(i).getLong("id") + ",\"entries\":[{\"employee\":" + employeeId + "}]}");
        }
    }
}
