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

    static Store store() { return Store.get(); }

    static String fullName(JsonObject profile) {
        return (Json.getStringOr(profile, "", "first_name") + " " + Json.getStringOr(profile, "", "last_name")).trim();
    }

    static String displayName(JsonObject emp) {
        String dn = Json.getString(emp, "display_name");
        if (dn != null && !dn.isBlank()) return dn;
        JsonObject p = store().find("profiles", Json.getLong(emp, "profile", null));
        return p == null ? "" : fullName(p);
    }

    static JsonObject bar(JsonObject b) {
        if (b == null) return null;
        return Json.object("id", Json.getLong(b, "id", null), "name", Json.getString(b, "name"), "full_name", Json.getString(b, "name"),
                "slug_name", Json.getString(b, "slug_name"), "bar_slug_name", Json.getString(b, "slug_name"), "slug", Json.getString(b, "slug_name"),
                "logo", Json.getString(b, "logo"), "country", Json.getString(b, "country"), "city", Json.getString(b, "city"),
                "zip_code", Json.getString(b, "zip_code"), "address", Json.getString(b, "address"),
                "timezone", Json.getString(b, "timezone"), "timezone_code", Json.getString(b, "timezone"),
                "currency_code", Json.getString(b, "currency_code"),
                "schedule_weekday_start", Json.getInt(b, "schedule_weekday_start", 0),
                "default_bar_annual_leave_days", Json.getInt(b, "default_bar_annual_leave_days", 20),
                "show_employee_reports", Json.getBoolean(b, "show_employee_reports", true),
                "hide_shift_times", Json.getBoolean(b, "hide_shift_times", false),
                "vacation_reset_day", Json.getStringOr(b, LocalDate.now().getYear() + "-01-01", "vacation_reset_day"),
                "is_demo", Json.getBoolean(b, "is_demo", false),
                "first_day_of_week", Json.getInt(b, "schedule_weekday_start", 0),
                "account_type", Json.getBoolean(b, "is_guest", false) ? 1 : Json.getBoolean(b, "is_demo", false) ? 2 : 0,   // PublicEnums.BarAccountType
                "guest_account", Json.getBoolean(b, "is_guest", false), "referrer_company", null,
                "created_date", Json.getString(b, "created_date"), "last_update", Json.getString(b, "last_update"));
    }

    static JsonObject color(JsonObject c) {
        if (c == null) return null;
        return Json.object("id", Json.getLong(c, "id", null), "name", Json.getString(c, "name"), "hex_code", Json.getString(c, "hex_code"),
                "color", Json.getString(c, "hex_code"), "order", Json.getInt(c, "order", 0));
    }

    static JsonObject role(JsonObject r) {
        return Json.object("id", Json.getLong(r, "id", null), "name", Json.getString(r, "name"), "bar", Json.getLong(r, "bar", null),
                "created_date", Json.getString(r, "created_date"), "last_update", Json.getString(r, "last_update"));
    }

    static List<JsonObject> rolesOf(JsonObject emp) {
        List<JsonObject> l = new ArrayList<>();
        for (Long id : Json.ids(Json.array(emp, "roles"))) { JsonObject r = store().find("roles", id); if (r != null) l.add(r); }
        return l;
    }

    /** The person, as the "profile" object inside an employee (and BlendResProfile). */
    static JsonObject profile(JsonObject p) {
        if (p == null) return null;
        return Json.object("id", Json.getLong(p, "id", null), "uid", Json.getString(p, "uid"), "first_name", Json.getStringOr(p, "", "first_name"),
                "last_name", Json.getStringOr(p, "", "last_name"), "username", Json.getString(p, "username"), "email", Json.getStringOr(p, "", "email"),
                "phone_number_country_code", Json.getString(p, "phone_number_country_code"),
                "phone_number_national_number", Json.getString(p, "phone_number_national_number"),
                "profile_photo", Json.getString(p, "profile_photo"), "must_change_password", Json.getBoolean(p, "must_change_password", false),
                "terms_and_conditions", Json.getBoolean(p, "terms_and_conditions", false),
                "email_verified", Json.getBoolean(p, "email_verified", false), "active", true);
    }

    /** BlendResProfile with the person's employee records (used by chat and profile lists). */
    static JsonObject profileWithEmployees(JsonObject p) {
        JsonObject o = profile(p);
        long pid = Json.getLong(p, "id", -1L);
        JsonArray recs = new JsonArray();
        for (JsonObject e : store().where("employees", e -> Json.getLong(e, "profile", -1L) == pid)) recs.add(employeeShort(e));
        o.add("employee_records", recs);
        o.add("employees", recs.deepCopy());
        return o;
    }

    /** BlendResEmployee: the smaller employee form used inside chats, groups and tasks. */
    static JsonObject employeeShort(JsonObject e) {
        JsonObject p = store().find("profiles", Json.getLong(e, "profile", null));
        StringBuilder roles = new StringBuilder();
        for (JsonObject r : rolesOf(e)) { if (roles.length() > 0) roles.append(", "); roles.append(Json.getString(r, "name")); }
        return Json.object("id", Json.getLong(e, "id", null), "uid", Json.getString(e, "uid"), "is_manager", Json.getBoolean(e, "is_manager", false),
                "active", Json.getBoolean(e, "active", true), "bar", bar(store().find("bars", Json.getLong(e, "bar", null))),
                "roles_to_str", roles.toString(), "profile", profile(p), "display_name", displayName(e),
                "vacation_taken_days", vacationTaken(e), "vacation_total_days", Json.getInt(e, "vacation_total_days", 20));
    }

    /** Approved annual-leave days of the employee in the current year. */
    static int vacationTaken(JsonObject e) {
        long id = Json.getLong(e, "id", -1L);
        int year = LocalDate.now().getYear(), days = 0;
        for (JsonObject r : store().where("duty_requests", r -> Json.getLong(r, "employee", -1L) == id && Json.getInt(r, "request_type", -1) == RequestsApi.ANNUAL_LEAVE && Json.getInt(r, "status", 0) == RequestsApi.APPROVED))
            days += RequestsApi.leaveDays(r, year);
        return days;
    }

    /** The full employee form read by User(JSONObject) and the team screens. */
    static JsonObject employee(JsonObject e) {
        JsonObject p = store().find("profiles", Json.getLong(e, "profile", null));
        JsonObject b = store().find("bars", Json.getLong(e, "bar", null));
        List<JsonObject> roles = rolesOf(e);
        JsonArray roleArr = new JsonArray(), roleNames = new JsonArray();
        StringBuilder rs = new StringBuilder();
        for (JsonObject r : roles) {
            roleArr.add(Json.object("id", Json.getLong(r, "id", null), "name", Json.getString(r, "name")));
            roleNames.add(Json.getString(r, "name"));
            if (rs.length() > 0) rs.append(", ");
            rs.append(Json.getString(r, "name"));
        }
        return Json.object("id", Json.getLong(e, "id", null), "uid", Json.getString(e, "uid"),
                "is_manager", Json.getBoolean(e, "is_manager", false), "active", Json.getBoolean(e, "active", true),
                "is_bar_owner", Json.getBoolean(e, "is_bar_owner", false),
                "max_working_hours", Json.getInt(e, "max_working_hours", 40), "min_working_hours", Json.getInt(e, "min_working_hours", 0),
                "profile_setup_completed", Json.getBoolean(e, "profile_setup_completed", p != null && Json.getString(p, "first_name") != null),
                "send_sms", Json.getBoolean(e, "send_sms", false), "skip_sms_invitation", Json.getBoolean(e, "skip_sms_invitation", false),
                "email_verified", p != null && Json.getBoolean(p, "email_verified", false),
                "display_name", displayName(e),
                "vacation_taken_days", vacationTaken(e), "vacation_total_days", Json.getInt(e, "vacation_total_days", b == null ? 20 : Json.getInt(b, "default_bar_annual_leave_days", 20)),
                "shift_notification_hours", Json.getInt(e, "shift_notification_hours", 1),
                "shift_notification_minutes", Json.getInt(e, "shift_notification_minutes", 0),
                "send_shift_reminder", Json.getBoolean(e, "send_shift_reminder", true),
                "has_24_hour_format", Json.getBoolean(e, "has_24_hour_format", true),
                "hide_phone_number", Json.getBoolean(e, "hide_phone_number", false),
                "can_access_demo_account", Json.getBoolean(e, "can_access_demo_account", Json.getBoolean(e, "is_manager", false)),
                "category", Json.getLong(e, "category", null), "order", Json.getInt(e, "order", 0),
                "payment_frequency", Json.getInt(e, "payment_frequency", 0), "payment_amount", Json.getDouble(e, "payment_amount", 0),
                "last_invite_at", Json.getString(e, "last_invite_at"), "last_seen", Json.getString(e, "last_seen"),
                "terms_and_conditions", p != null && Json.getBoolean(p, "terms_and_conditions", false),
                "profile", profile(p), "bar", bar(b),
                "profile_color", color(store().find("colors", Json.getLong(e, "profile_color", null))),
                "roles", roleArr, "role_name", roleNames, "roles_to_str", rs.toString(),
                "off_duty_days", Json.array(e, "off_duty_days").deepCopy());
    }

    /** The reply of every login: token, bar slug, the employee and the bar's setup progress. */
    static JsonObject loginInfo(JsonObject profile, JsonObject emp) {
        long barId = Json.getLong(emp, "bar", -1L);
        JsonObject b = store().must("bars", barId);
        String key = Auth.issueToken(Json.getLong(profile, "id", -1L), barId);
        profile.addProperty("current_bar", barId);
        return Json.object("key", key, "bar_slug_name", Json.getString(b, "slug_name"), "user", employee(emp),
                "bar_setup_progression", setupProgress(barId));
    }

    static JsonObject setupProgress(long barId) {
        List<JsonObject> team = store().where("employees", e -> Json.getLong(e, "bar", -1L) == barId && Json.getBoolean(e, "active", true));
        boolean allRoles = !team.isEmpty();
        for (JsonObject e : team) if (Json.array(e, "roles").size() == 0) allRoles = false;
        return Json.object("roles_added", !store().ofBar("roles", barId).isEmpty(),
                "team_members_added", team.size() > 1,
                "has_shift_template", !store().ofBar("shift_templates", barId).isEmpty(),
                "all_members_have_role", allRoles);
    }

    /** BlendResBarAccounts: one of the person's bars. */
    static JsonObject barAccount(JsonObject b, JsonObject emp) {
        return Json.object("id", Json.getLong(b, "id", null), "name", Json.getString(b, "name"), "slug", Json.getString(b, "slug_name"),
                "bar_slug_name", Json.getString(b, "slug_name"), "logo", Json.getString(b, "logo"),
                "is_manager", Json.getBoolean(emp, "is_manager", false), "is_demo", Json.getBoolean(b, "is_demo", false),
                "employee_id", Json.getLong(emp, "id", null));
    }
}
