package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.BaseScheduleFragment;
import blend.androidapp.com.blend.SessionHelper;

/**
 * Test helper for the schedule jobs (requirements, assigning, swapping, generating, publishing):
 * the week's data a test is not about is put on the backend directly (a role, team members, a
 * shift), then the schedule screen is opened as the main menu opens it.
 */
final class ScheduleJobs {
    private ScheduleJobs() {
    }

    static String weekStart() {
        return CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd();
    }

    static String weekEnd() {
        return java.time.LocalDate.parse(weekStart()).plusDays(6).toString();
    }

    static long role(ScheduleSession s, String name) throws Exception {
        return new JSONObject(s.call("POST", "api/bars/roles/", "{\"name\":\"" + name + "\"}")).getLong("id");
    }

    /** A team member (no phone, no invitation SMS) with the given role. */
    static long employee(ScheduleSession s, String firstName, long roleId) throws Exception {
        JSONObject e = new JSONArray(s.call("POST", "api/bars/invite_multiple_employees_without_phone_number/",
                "[{\"first_name\":\"" + firstName + "\",\"last_name\":\"Test\",\"roles\":[" + roleId + "]}]")).getJSONObject(0);
        return e.getLong("id");
    }

    /**
     * A team member with a phone, signed in on the backend (one-time code), who asks for a day off
     * on the week's Monday; returns the member's id.
     */
    static long employeeAskingMondayOff(ScheduleSession s, String firstName, long roleId, String reason) throws Exception {
        String phone = ScheduleSession.uniquePhone();
        JSONObject e = new JSONObject(s.call("POST", "api/bars/invite_employee/", "{\"first_name\":\"" + firstName
                + "\",\"last_name\":\"Test\",\"roles\":[" + roleId + "],\"phone_number_country_code\":\"+357\",\"phone_number_national_number\":\"" + phone + "\"}"));
        SessionHelper.http("POST", "api/accounts/otp-login/", "{\"country_code\":\"+357\",\"phone_number\":\"" + phone + "\"}", null, null);
        String code = backend.Auth.lastCode("login", backend.Auth.phoneKey("+357", phone));
        JSONObject login = new JSONObject(SessionHelper.http("POST", "api/accounts/otp-login/", "{\"otp\":\"" + code
                + "\",\"country_code\":\"+357\",\"phone_number\":\"" + phone + "\",\"bar_slug_name\":\"" + s.slug + "\"}", null, null));
        SessionHelper.http("POST", "api/shifts/employee/off_duty_request/", "{\"working_date\":\"" + weekStart()
                + "\",\"request_type\":0,\"reason_for_request\":\"" + reason + "\"}", login.getString("key"), s.slug);
        return e.getLong("id");
    }

    /** The status of the employee's request for the week's Monday, from the backend (-1: none). */
    static int mondayRequestStatus(ScheduleSession s, long employee) throws Exception {
        JSONArray all = new JSONObject(s.call("GET", "api/shifts/manager/duty_requests_by_date/" + weekStart() + "/" + weekEnd() + "/", null))
                .getJSONArray("duty_requests");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.optLong("employee") == employee && weekStart().equals(r.optString("working_date"))) return r.getInt("status");
        }
        return -1;
    }

    static long scheduleId(ScheduleSession s) throws Exception {
        return week(s).getLong("id");
    }

    static long scheduleIdQuiet(ScheduleSession s) {
        try {
            return scheduleId(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject week(ScheduleSession s) throws Exception {
        return new JSONObject(s.call("GET", "api/shifts/manager/week_schedule_v2/" + weekStart() + "/" + weekEnd() + "/", null));
    }

    /** A repeating shift on the week's Monday, 09:00-17:00, needing this many people. */
    static void mondayShift(ScheduleSession s, String name, long roleId, int needed) throws Exception {
        long id = scheduleId(s);
        s.call("POST", "api/shifts/manager/schedule-operations/" + id + "/create-shift-v2/",
                "{\"shift_name\":\"" + name + "\",\"role_id\":" + roleId + ",\"repeating_shift\":false,"
                        + "\"mo_requirements\":" + needed + ",\"mo_start_time\":\"09:00\",\"mo_end_time\":\"17:00\"}");
    }

    /** Puts these people in the shift's slots on the backend (the manual assignment call). */
    static void assign(ScheduleSession s, JSONObject shift, long... employees) throws Exception {
        StringBuilder entries = new StringBuilder();
        for (long e : employees) entries.append(entries.length() == 0 ? "" : ",").append("{\"employee\":").append(e).append("}");
        s.call("POST", "api/shifts/manager/schedule/" + shift.getLong("schedule") + "/manual_assignment_v3/",
                "{\"shift_id\":" + shift.getLong("id") + ",\"entries\":[" + entries + "]}");
    }

    static int status(ScheduleSession s) throws Exception {
        return week(s).getInt("status");
    }

    /** The Monday of the week's shift with this name, from the backend. */
    static JSONObject monday(ScheduleSession s, String name) throws Exception {
        JSONArray a = week(s).getJSONArray("shifts");
        for (int i = 0; i < a.length(); i++) {
            JSONObject x = a.getJSONObject(i);
            if (name.equals(x.optString("shift_name")) && weekStart().equals(x.optString("working_date"))) return x;
        }
        return null;
    }

    /** The schedule page the pager shows now (the resumed BaseScheduleFragment), or null. */
    static BaseScheduleFragment page(Activity schedule) {
        for (Fragment f : ((FragmentActivity) schedule).getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseScheduleFragment && f.isResumed() && f.getUserVisibleHint()) return (BaseScheduleFragment) f;
        }
        return null;
    }

    /** Taps the day of the shift whose requirement count shows this number (its requirements cell), as a user does. */
    static void tapDay(Activity schedule, String needed) {
        row(schedule, blend.androidapp.com.blend.R.id.reqCountTV, needed).performClick();
    }

    /** Every list row with a TextView of this id showing this text, in screen order. */
    static List<View> rows(Activity a, int textId, String text) {
        List<View> out = new ArrayList<>();
        for (View v : ScheduleWeekTest.all(a.getWindow().getDecorView(), textId)) {
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                View item = v;
                while (item.getParent() != null && !(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
                out.add(item);
            }
        }
        return out;
    }

    /** The row of a list with a TextView of this id showing this text (its RecyclerView item), or null. */
    static View row(Activity a, int textId, String text) {
        for (View v : ScheduleWeekTest.all(a.getWindow().getDecorView(), textId)) {
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                View item = v;
                while (item.getParent() != null && !(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
                return item;
            }
        }
        return null;
    }

    /** The employee ids in the slots of the shift (null for an empty slot). */
    static List<Long> slots(JSONObject shift) throws Exception {
        List<Long> out = new ArrayList<>();
        JSONArray en = shift.getJSONArray("entries");
        for (int i = 0; i < en.length(); i++) out.add(en.getJSONObject(i).isNull("employee_id") ? null : en.getJSONObject(i).getLong("employee_id"));
        return out;
    }

    /** Every text shown under this view (a dialog's window, say). */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof android.widget.TextView && root.isShown()) out.append(((android.widget.TextView) root).getText()).append(" | ");
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.append(texts(g.getChildAt(i)));
        }
        return out.toString();
    }
}
