package blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.SessionHelper;

/**
 * Test data for the team, roles and profile screens: calls to the backend replacement as the signed-in
 * manager for the data a test is not about, and the app's own repositories to bring the team and the
 * subscription state into the app's database (as the main screens do before a user reaches these).
 */
public final class TeamData {
    private TeamData() {
    }

    /** An authorised call to the backend as this session's manager; returns the reply body. */
    public static String call(SessionHelper.Session s, String method, String path, String json) {
        return s.call(method, path, json);
    }

    /** Adds an employee with a phone of its own to the manager's team on the backend; returns its id. */
    public static long employee(SessionHelper.Session s, String first, String last) throws Exception {
        JSONObject e = new JSONObject(call(s, "POST", "api/bars/invite_employee/", new JSONObject()
                .put("first_name", first).put("last_name", last).put("phone_number_country_code", "357")
                .put("phone_number_national_number", SessionHelper.uniquePhone()).put("skip_sms_invitation", true).toString()));
        return e.has("results") ? e.getJSONObject("results").getLong("id") : e.getLong("id");
    }

    /** The team as the backend has it (employee objects). */
    public static JSONArray team(SessionHelper.Session s) throws Exception {
        return results(call(s, "GET", "api/bars/my_team/", null));
    }

    public static JSONObject member(SessionHelper.Session s, String firstName) throws Exception {
        JSONArray team = team(s);
        for (int i = 0; i < team.length(); i++) {
            JSONObject e = team.getJSONObject(i);
            if (firstName.equals(e.optString("first_name")) || e.optString("display_name").startsWith(firstName)
                    || (e.optJSONObject("user") != null && firstName.equals(e.getJSONObject("user").optString("first_name")))) {
                return e;
            }
        }
        return null;
    }

    public static JSONArray categories(SessionHelper.Session s) throws Exception {
        return results(call(s, "GET", "api/category/employee_category/", null));
    }

    static JSONArray results(String body) throws Exception {
        body = body.trim();
        if (body.startsWith("[")) {
            return new JSONArray(body);
        }
        Object r = new JSONObject(body).opt("results");
        return r instanceof JSONArray ? (JSONArray) r : new JSONArray().put(r);
    }

    /** Brings the bar's subscription state into the app's database through the app's repository. */
    public static void syncSubscription() {
        SessionHelper.await(new SubscriptionDetailsViewModel(RuntimeEnvironment.getApplication()).apiGetSubscriptionDetails(), "billing info");
    }

    /** Every text the screen shows, in one string. */
    public static String screen(Activity a) {
        return String.join("\n", AppDriver.visibleText(a));
    }

    /** The texts of the text views under a view (a list row), in one string. */
    public static String textOf(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(textOf(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }
}
