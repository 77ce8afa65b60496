package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * How stored records are shown to the app. Field names are the ones the app's readers use
 * (User(JSONObject), Bar, ProfileColor, Role, the Gson models under NetworkModels).
 */
public final class Views {
    private Views() {}

    static Store st() { return Store.get(); }

    static String fullName(JsonObject profile) {
        return (J.sd(profile, "", "first_name") + " " + J.sd(profile, "", "last_name")).trim();
    }

    static String displayName(JsonObject emp) {
        String dn = J.s(emp, "display_name");
        if (dn != null && !dn.isBlank()) return dn;
        JsonObject p = st().find("profiles", J.l(emp, "profile", null));
        return p == null ? "" : fullName(p);
    }

    static JsonObject bar(JsonObject b) {
        if (b == null) return null;
        JsonObject o = J.o("id", J.l(b, "id", null), "name", J.s(b, "name"), "full_name", J.s(b, "name"),
                "slug_name", J.s(b, "slug_name"), "bar_slug_name", J.s(b, "slug_name"), "slug", J.s(b, "slug_name"),
                "logo", J.s(b, "logo"), "country", J.s(b, "country"), "city", J.s(b, "city"),
                "zip_code", J.s(b, "zip_code"), "address", J.s(b, "address"),
                "timezone", J.s(b, "timezone"), "timezone_code", J.s(b, "timezone"),
                "currency_code", J.s(b, "currency_code"),
                "schedule_weekday_start", J.i(b, "schedule_weekday_start", 0),
                "default_bar_annual_leave_days", J.i(b, "default_bar_annual_leave_days", 20),
                "show_employee_reports", J.b(b, "show_employee_reports", true),
                "hide_shift_times", J.b(b, "hide_shift_times", false),
                "vacation_reset_day", J.sd(b, LocalDate.now().getYear() + "-01-01", "vacation_reset_day"),
                "is_demo", J.b(b, "is_demo", false),
                "first_day_of_week", J.i(b, "schedule_weekday_start", 0),
                "account_type", J.b(b, "is_guest", false) ? 1 : J.b(b, "is_demo", false) ? 2 : 0,   // PublicEnums.BarAccountType
                "guest_account", J.b(b, "is_guest", false), "referrer_company", null,
                "created_date", J.s(b, "created_date"), "last_update", J.s(b, "last_update"));
        return o;
    }

    static JsonObject color(JsonObject c) {
        if (c == null) return null;
        return J.o("id", J.l(c, "id", null), "name", J.s(c, "name"), "hex_code", J.s(c, "hex_code"),
                "color", J.s(c, "hex_code"), "order", J.i(c, "order", 0));
    }

    static JsonObject role(JsonObject r) {
        return J.o("id", J.l(r, "id", null), "name", J.s(r, "name"), "bar", J.l(r, "bar", null),
                "created_date", J.s(r, "created_date"), "last_update", J.s(r, "last_update"));
    }

    static List<JsonObject> rolesOf(JsonObject emp) {
        List<JsonObject> l = new ArrayList<>();
        for (Long id : J.ids(J.array(emp, "roles"))) { JsonObject r = st().find("roles", id); if (r != null) l.add(r); }
        return l;
    }

    /** The person, as the "profile" object inside an employee (and BlendResProfile). */
    static JsonObject profile(JsonObject p) {
        if (p == null) return null;
        return J.o("id", J.l(p, "id", null), "uid", J.s(p, "uid"), "first_name", J.sd(p, "", "first_name"),
                "last_name", J.sd(p, "", "last_name"), "username", J.s(p, "username"), "email", J.sd(p, "", "email"),
                "phone_number_country_code", J.s(p, "phone_number_country_code"),
                "phone_number_national_number", J.s(p, "phone_number_national_number"),
                "profile_photo", J.s(p, "profile_photo"), "must_change_password", J.b(p, "must_change_password", false),
                "terms_and_conditions", J.b(p, "terms_and_conditions", false),
                "email_verified", J.b(p, "email_verified", false), "active", true);
    }

    /** BlendResProfile with the person's employee records (used by chat and profile lists). */
    static JsonObject profileWithEmployees(JsonObject p) {
        JsonObject o = profile(p);
        long pid = J.l(p, "id", -1L);
        JsonArray recs = new JsonArray();
        for (JsonObject e : st().where("employees", e -> J.l(e, "profile", -1L) == pid)) recs.add(employeeShort(e));
        o.add("employee_records", recs);
        o.add("employees", recs.deepCopy());
        return o;
    }

    /** BlendResEmployee: the smaller employee form used inside chats, groups and tasks. */
    static JsonObject employeeShort(JsonObject e) {
        JsonObject p = st().find("profiles", J.l(e, "profile", null));
        StringBuilder roles = new StringBuilder();
        for (JsonObject r : rolesOf(e)) { if (roles.length() > 0) roles.append(", "); roles.append(J.s(r, "name")); }
        return J.o("id", J.l(e, "id", null), "uid", J.s(e, "uid"), "is_manager", J.b(e, "is_manager", false),
                "active", J.b(e, "active", true), "bar", bar(st().find("bars", J.l(e, "bar", null))),
                "roles_to_str", roles.toString(), "profile", profile(p), "display_name", displayName(e),
                "vacation_taken_days", vacationTaken(e), "vacation_total_days", J.i(e, "vacation_total_days", 20));
    }

    /** Approved annual-leave days of the employee in the current year. */
    static int vacationTaken(JsonObject e) {
        long id = J.l(e, "id", -1L);
        int year = LocalDate.now().getYear(), days = 0;
        for (JsonObject r : st().where("duty_requests", r -> J.l(r, "employee", -1L) == id && J.i(r, "request_type", -1) == 2 && J.i(r, "status", 0) == 1))
            days += RequestsApi.leaveDays(r, year);
        return days;
    }

    /** The full employee form read by User(JSONObject) and the team screens. */
    static JsonObject employee(JsonObject e) {
        JsonObject p = st().find("profiles", J.l(e, "profile", null));
        JsonObject b = st().find("bars", J.l(e, "bar", null));
        List<JsonObject> roles = rolesOf(e);
        JsonArray roleArr = new JsonArray(), roleNames = new JsonArray();
        StringBuilder rs = new StringBuilder();
        for (JsonObject r : roles) {
            roleArr.add(J.o("id", J.l(r, "id", null), "name", J.s(r, "name")));
            roleNames.add(J.s(r, "name"));
            if (rs.length() > 0) rs.append(", ");
            rs.append(J.s(r, "name"));
        }
        JsonObject o = J.o("id", J.l(e, "id", null), "uid", J.s(e, "uid"),
                "is_manager", J.b(e, "is_manager", false), "active", J.b(e, "active", true),
                "is_bar_owner", J.b(e, "is_bar_owner", false),
                "max_working_hours", J.i(e, "max_working_hours", 40), "min_working_hours", J.i(e, "min_working_hours", 0),
                "profile_setup_completed", J.b(e, "profile_setup_completed", p != null && J.s(p, "first_name") != null),
                "send_sms", J.b(e, "send_sms", false), "skip_sms_invitation", J.b(e, "skip_sms_invitation", false),
                "email_verified", p != null && J.b(p, "email_verified", false),
                "display_name", displayName(e),
                "vacation_taken_days", vacationTaken(e), "vacation_total_days", J.i(e, "vacation_total_days", b == null ? 20 : J.i(b, "default_bar_annual_leave_days", 20)),
                "shift_notification_hours", J.i(e, "shift_notification_hours", 1),
                "shift_notification_minutes", J.i(e, "shift_notification_minutes", 0),
                "send_shift_reminder", J.b(e, "send_shift_reminder", true),
                "has_24_hour_format", J.b(e, "has_24_hour_format", true),
                "hide_phone_number", J.b(e, "hide_phone_number", false),
                "can_access_demo_account", J.b(e, "can_access_demo_account", J.b(e, "is_manager", false)),
                "category", J.l(e, "category", null), "order", J.i(e, "order", 0),
                "payment_frequency", J.i(e, "payment_frequency", 0), "payment_amount", J.d(e, "payment_amount", 0),
                "last_invite_at", J.s(e, "last_invite_at"), "last_seen", J.s(e, "last_seen"),
                "terms_and_conditions", p != null && J.b(p, "terms_and_conditions", false),
                "profile", profile(p), "bar", bar(b),
                "profile_color", color(st().find("colors", J.l(e, "profile_color", null))),
                "roles", roleArr, "role_name", roleNames, "roles_to_str", rs.toString(),
                "off_duty_days", J.array(e, "off_duty_days").deepCopy());
        return o;
    }

    /** The reply of every login: token, bar slug, the employee and the bar's setup progress. */
    static JsonObject loginInfo(JsonObject profile, JsonObject emp) {
        long barId = J.l(emp, "bar", -1L);
        JsonObject b = st().must("bars", barId);
        String key = Auth.issueToken(J.l(profile, "id", -1L), barId);
        profile.addProperty("current_bar", barId);
        return J.o("key", key, "bar_slug_name", J.s(b, "slug_name"), "user", employee(emp),
                "bar_setup_progression", setupProgress(barId));
    }

    static JsonObject setupProgress(long barId) {
        List<JsonObject> team = st().where("employees", e -> J.l(e, "bar", -1L) == barId && J.b(e, "active", true));
        boolean allRoles = !team.isEmpty();
        for (JsonObject e : team) if (J.array(e, "roles").size() == 0) allRoles = false;
        return J.o("roles_added", !st().ofBar("roles", barId).isEmpty(),
                "team_members_added", team.size() > 1,
                "has_shift_template", !st().ofBar("shift_templates", barId).isEmpty(),
                "all_members_have_role", allRoles);
    }

    /** BlendResBarAccounts: one of the person's bars. */
    static JsonObject barAccount(JsonObject b, JsonObject emp) {
        return J.o("id", J.l(b, "id", null), "name", J.s(b, "name"), "slug", J.s(b, "slug_name"),
                "bar_slug_name", J.s(b, "slug_name"), "logo", J.s(b, "logo"),
                "is_manager", J.b(emp, "is_manager", false), "is_demo", J.b(b, "is_demo", false),
                "employee_id", J.l(emp, "id", null));
    }
}
