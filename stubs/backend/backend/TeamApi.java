/*
 * Serves the bar's team endpoints (bar settings, employees, invitations, roles, colours,
 * categories, pay rates, chat profiles and message groups) entirely from the in-memory Store, with
 * each handler reading and changing its JSON records directly. No SMS is ever sent: invite and
 * resend_invitation only pass the message text to BackendServer.log. Uploaded images go into the
 * "media" collection as base64 and are served back by this same server.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bar and its team: bar settings, employees and their profiles, invitations, roles, employee
 * categories (team dividers), profile colours, pay rates, profiles for chat, message target groups.
 */
final class TeamApi {
    private TeamApi() {}

    static Store store() { return Store.get(); }

    /** This server's own address, for links to the images it keeps (set on every request). */
    static final String[] BASE_URL = {"/"};

    /** Seconds before the same employee may be invited again. */
    static final long INVITE_INTERVAL_S = 60;

    static final String[][] PALETTE = {{"Red", "#E53935"}, {"Pink", "#D81B60"}, {"Purple", "#8E24AA"}, {"Indigo", "#3949AB"},
            {"Blue", "#1E88E5"}, {"Cyan", "#00ACC1"}, {"Teal", "#00897B"}, {"Green", "#43A047"}, {"Lime", "#C0CA33"},
            {"Amber", "#FFB300"}, {"Orange", "#FB8C00"}, {"Brown", "#6D4C41"}};

    /** The profile colours; the palette is stored on first use. */
    static List<JsonObject> colors() {
        if (store().all("colors").isEmpty())
            for (int i = 0; i < PALETTE.length; i++) store().insert("colors", Json.object("name", PALETTE[i][0], "hex_code", PALETTE[i][1], "order", i));
        return store().all("colors");
    }

    static JsonObject empOfBar(BackendServer.Ctx c, Long id) {
        JsonObject e = store().must("employees", id);
        if (Json.getLong(e, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
        return e;
    }

    /** Role ids from [{id,name}] / [id] / [name]; unknown names become new roles of the bar. */
    static JsonArray roleIds(long bar, JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            Long id = null; String name = null;
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) id = e.getAsLong();
            else if (e.isJsonPrimitive()) name = e.getAsString();
            else if (e.isJsonObject()) { id = Json.getLong(e.getAsJsonObject(), "id", null); name = Json.getString(e.getAsJsonObject(), "name"); }
            JsonObject r = id != null ? store().find("roles", id) : null;
            if (r == null && name != null && !name.isBlank()) r = roleByName(bar, name, true);
            if (r != null && Json.getLong(r, "bar", -1L) == bar && !Json.hasId(out, Json.getLong(r, "id", -1L))) out.add(Json.getLong(r, "id", -1L));
        }
        return out;
    }

    static JsonObject roleByName(long bar, String name, boolean create) {
        JsonObject r = store().first("roles", o -> Json.getLong(o, "bar", -1L) == bar && name.trim().equalsIgnoreCase(Json.getString(o, "name")));
        if (r == null && create) r = store().insert("roles", Json.object("bar", bar, "name", name.trim(), "created_date", Json.now(), "last_update", Json.now()));
        return r;
    }

    /** The country calling code an international number's digits begin with (codes are prefix-free), or "". */
    static String countryCodeOf(String digits) {
        java.util.Map<Integer, java.util.List<String>> codes =
                io.michaelrocks.libphonenumber.android.CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap();
        for (int len = 1; len <= 3 && len < digits.length(); len++) {
            if (codes.containsKey(Integer.parseInt(digits.substring(0, len)))) return digits.substring(0, len);
        }
        return "";
    }

    /** Applies the employee/profile fields the app sends when editing a person. */
    static void applyEmployeeFields(JsonObject emp, JsonObject b, boolean byManager) {
        JsonObject p = store().find("profiles", Json.getLong(emp, "profile", null));
        if (p != null) {
            for (String k : new String[]{"first_name", "last_name", "email"}) if (Json.getString(b, k) != null) p.addProperty(k, Json.getString(b, k).trim());
            String photo = Json.getString(b, "profile_photo");
            if (photo != null) p.addProperty("profile_photo", photo.isEmpty() ? null : storeImage(photo, "profile-" + Json.getString(p, "uid")));
            if (b.has("terms_and_conditions")) p.addProperty("terms_and_conditions", Json.getBoolean(b, "terms_and_conditions", true));
            // a manager adds or changes a member's phone as "+<country code><national number>"; an
            // empty value leaves the phone as it is
            String phone = byManager ? Json.getString(b, "phone_number") : null;
            String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
            if (!digits.isEmpty() && !digits.equals(Json.getStringOr(p, "", "phone"))) {
                JsonObject other = AccountApi.personByPhone(digits);
                if (other != null && Json.getLong(other, "id", -1L) != Json.getLong(p, "id", -2L)) throw ApiError.bad("phone_number: This phone number is already in use.");
                String cc = countryCodeOf(digits);
                if (cc.isEmpty()) throw ApiError.bad("phone_number: Enter a valid phone number.");
                p.addProperty("phone", digits);
                p.addProperty("username", "+" + digits);
                p.addProperty("phone_number_country_code", cc);
                p.addProperty("phone_number_national_number", digits.substring(cc.length()));
            }
        }
        Json.copy(b, emp, "display_name", "shift_notification_hours", "shift_notification_minutes", "send_shift_reminder",
                "has_24_hour_format", "hide_phone_number");
        if (byManager) {
            Json.copy(b, emp, "vacation_total_days", "payment_frequency", "payment_amount", "max_working_hours", "min_working_hours",
                    "send_sms", "skip_sms_invitation", "category", "is_manager");
            if (b.has("off_duty_days")) emp.add("off_duty_days", Json.array(b, "off_duty_days").deepCopy());
            if (b.has("roles")) emp.add("roles", roleIds(Json.getLong(emp, "bar", -1L), Json.array(b, "roles")));
            if (b.has("profile_color")) {
                Long col = Json.getLong(b, "profile_color", null);
                if (col == null && Json.getObject(b, "profile_color") != null) col = Json.getLong(Json.getObject(b, "profile_color"), "id", null);
                if (col != null && store().find("colors", col) != null) emp.addProperty("profile_color", col);
            }
        }
        if (p != null && Json.getString(p, "first_name") != null) emp.addProperty("profile_setup_completed", true);
        emp.addProperty("last_update", Json.now());
    }

    /** Keeps an uploaded base64 image and answers the URL this server serves it under. */
    static String storeImage(String data, String name) {
        if (data.startsWith("http://") || data.startsWith("https://")) return data;
        String b64 = data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
        try { Base64.getMimeDecoder().decode(b64); } catch (IllegalArgumentException e) { throw ApiError.bad("profile_photo: invalid image data."); }
        JsonObject m = store().insert("media", Json.object("name", name, "data", b64));
        return BASE_URL[0] + "media/" + Json.getLong(m, "id", 0L) + ".jpg";
    }

    /** Adds a person (found or created by phone) to the bar; answers the new employee. */
    static JsonObject invite(BackendServer.Ctx c, JsonObject b, boolean needPhone) {
        long bar = Auth.barId(c);
        String first = Json.getString(b, "first_name"), last = Json.getStringOr(b, "", "last_name");
        if (first == null || first.isBlank()) throw ApiError.bad("first_name: This field may not be blank.");
        String cc = Json.getString(b, "phone_number_country_code", "country_code"), nn = Json.getString(b, "phone_number_national_number", "phone_number", "national_number");
        String phone = Auth.phoneKey(cc, nn);
        if (needPhone && phone.isEmpty()) throw ApiError.bad("phone_number: This field is required.");
        JsonObject person = phone.isEmpty() ? null : AccountApi.personByPhone(phone);
        if (person != null) {
            long pid = Json.getLong(person, "id", -1L);
            JsonObject existing = store().first("employees", e -> Json.getLong(e, "bar", -1L) == bar && Json.getLong(e, "profile", -1L) == pid);
            if (existing != null) {
                if (!Json.getBoolean(existing, "active", true)) { existing.addProperty("active", true); return existing; }
                throw ApiError.bad("This person is already a member of the team.");
            }
        } else {
            person = AccountApi.newPerson(cc, nn, first.trim(), last.trim(), Json.getString(b, "email"));
            if (phone.isEmpty()) { person.addProperty("phone", ""); person.addProperty("username", "no-phone-" + Json.getString(person, "uid")); }
        }
        JsonObject emp = AccountApi.newEmployee(bar, Json.getLong(person, "id", -1L), Json.getBoolean(b, "is_manager", false));
        emp.add("roles", roleIds(bar, Json.array(b, "roles")));
        boolean skipSms = Json.getBoolean(b, "skip_sms_invitation", !Json.getBoolean(b, "send_sms", true));
        emp.addProperty("skip_sms_invitation", skipSms);
        if (!phone.isEmpty() && !skipSms) {
            emp.addProperty("last_invite_at", Json.now());
            BackendServer.log("SMS to +" + phone + ": " + AccountApi.store().must("bars", bar).get("name").getAsString() + " invited you to join the team.");
        }
        Notify.toEmployee(bar, Json.getLong(emp, "id", -1L), "Welcome", "You were added to the team.", "team");
        return emp;
    }

    static JsonObject categoryView(JsonObject cat) {
        return Json.object("id", Json.getLong(cat, "id", null), "name", Json.getString(cat, "name"), "order", Json.getInt(cat, "order", 0), "bar", Json.getLong(cat, "bar", null),
                "created_date", Json.getString(cat, "created_date"), "last_update", Json.getString(cat, "last_update"));
    }

    static JsonObject single(JsonElement one) { return Json.object("count", 1, "next", null, "previous", null, "results", one); }

    static void register(BackendServer s) {
        s.on("GET", "media/{name}", c -> {
            long id;
            try { id = Long.parseLong(c.param("name").replaceAll("\\..*$", "")); } catch (NumberFormatException e) { throw ApiError.notFound(); }
            JsonObject m = store().must("media", id);
            return new BackendServer.Reply(200, Base64.getMimeDecoder().decode(Json.getString(m, "data")), "image/jpeg");
        });

        // ---- bar settings ----
        s.on("GET", "api/bars/bar_details/{pk}/", c -> {
            Auth.require(c);
            if (c.longParam("pk") != Auth.barId(c)) throw ApiError.notFound();
            return Views.bar(c.bar);
        });
        s.on("PUT", "api/bars/bar_details/{pk}/", c -> {
            Auth.manager(c);
            if (c.longParam("pk") != Auth.barId(c)) throw ApiError.notFound();
            JsonObject b = c.bodyObject();
            String name = Json.getString(b, "name", "full_name", "fullname", "bar_name");
            if (name != null) { if (name.isBlank()) throw ApiError.bad("name: This field may not be blank."); c.bar.addProperty("name", name.trim()); }
            Json.copy(b, c.bar, "country", "city", "zip_code", "address", "currency_code", "show_employee_reports", "hide_shift_times",
                    "schedule_weekday_start", "default_bar_annual_leave_days");
            String reset = Json.getString(b, "vacation_reset_day");
            if (reset != null && !reset.isBlank()) c.bar.addProperty("vacation_reset_day", Json.mustDate(reset).toString());
            // The settings screen sends an empty logo when no new picture was picked: the old one stays.
            String logo = Json.getString(b, "logo");
            if (logo != null && !logo.isBlank()) c.bar.addProperty("logo", storeImage(logo, "bar-" + Json.getLong(c.bar, "id", 0L)));
            if (Json.getString(b, "timezone_code", "timezone") != null) c.bar.addProperty("timezone", Json.getString(b, "timezone_code", "timezone"));
            c.bar.addProperty("last_update", Json.now());
            return Views.bar(c.bar);
        });

        // ---- team ----
        s.on("GET", "api/bars/my_team/", c -> {
            Auth.require(c);
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject e : store().ofBar("employees", Auth.barId(c))) l.add(Views.employee(e));
            return Json.page(c, l);
        });
        s.on("GET", "api/bars/employee_profile/my/", c -> Views.employee(Auth.require(c)));
        BackendServer.Handler updateMe = c -> {
            JsonObject me = Auth.require(c);
            applyEmployeeFields(me, c.bodyObject(), Json.getBoolean(me, "is_manager", false));
            return Views.employee(me);
        };
        s.on("POST", "api/bars/employee_profile/my/", updateMe);
        s.on("PUT", "api/bars/employee_profile/my/", updateMe);
        s.on("PATCH", "api/bars/employee_profile/my/", updateMe);
        s.on("POST", "api/bars/employee_profile/async/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject b = c.bodyObject();
            Json.copy(b, me, "firebase_token", "device_type", "app_version");
            if (b.has("terms_and_conditions")) store().must("profiles", Json.getLong(me, "profile", null)).addProperty("terms_and_conditions", Json.getBoolean(b, "terms_and_conditions", false));
            if (b.has("onboarding_skipped")) me.addProperty("onboarding_skipped", Json.getBoolean(b, "onboarding_skipped", false));
            return Json.object("detail", "Accepted.");
        });
        s.on("PUT", "api/bars/employee/partial_update/{id}/", c -> {
            Auth.manager(c);
            JsonObject e = empOfBar(c, c.longParam("id"));
            applyEmployeeFields(e, c.bodyObject(), true);
            return Views.employee(e);
        });
        s.on("POST", "api/bars/employee/{id}/disable/", c -> {
            Auth.manager(c);
            JsonObject e = empOfBar(c, c.longParam("id"));
            if (Json.getBoolean(e, "is_bar_owner", false)) throw ApiError.bad("The owner of the bar cannot be disabled.");
            e.addProperty("active", false);
            long id = Json.getLong(e, "id", -1L);
            store().where("entries", en -> Json.getLong(en, "employee", -1L) == id).forEach(en -> {
                JsonObject sh = store().find("shifts", Json.getLong(en, "shift", null));
                if (sh != null && Json.date(Json.getString(sh, "working_date")) != null && !Json.date(Json.getString(sh, "working_date")).isBefore(java.time.LocalDate.now()))
                    en.add("employee", com.google.gson.JsonNull.INSTANCE);
            });
            return Views.employee(e);
        });
        s.on("POST", "api/bars/employee/{pk}/enable/", c -> {
            Auth.manager(c);
            JsonObject e = empOfBar(c, c.longParam("pk"));
            e.addProperty("active", true);
            return Views.employee(e);
        });
        s.on("POST", "api/bars/invite_employee/", c -> { Auth.manager(c); return Views.employee(invite(c, c.bodyObject(), true)); });
        s.on("POST", "api/bars/invite_multiple_employees/", c -> {
            Auth.manager(c);
            JsonArray out = new JsonArray();
            for (JsonElement e : c.bodyArray()) if (e.isJsonObject()) out.add(Views.employee(invite(c, e.getAsJsonObject(), true)));
            return out;
        });
        s.on("POST", "api/bars/invite_multiple_employees_without_phone_number/", c -> {
            Auth.manager(c);
            JsonArray out = new JsonArray();
            for (JsonElement e : c.bodyArray()) if (e.isJsonObject()) out.add(Views.employee(invite(c, e.getAsJsonObject(), false)));
            return out;
        });
        s.on("POST", "api/bars/resend_invitation/", c -> {
            Auth.manager(c);
            JsonObject e = empOfBar(c, Json.getFirstLong(c.bodyObject(), "employee", "employee_id", "id", "user_id"));
            JsonObject p = store().must("profiles", Json.getLong(e, "profile", null));
            String last = Json.getString(e, "last_invite_at");
            long since = last == null ? Long.MAX_VALUE : (System.currentTimeMillis() - Instant.parse(last).toEpochMilli()) / 1000;
            if (Json.getStringOr(p, "", "phone").isEmpty()) throw ApiError.bad("This employee has no phone number.");
            if (since < INVITE_INTERVAL_S) return Json.object("sent", false, "time_until_next_invitation", INVITE_INTERVAL_S - since);
            e.addProperty("last_invite_at", Json.now());
            BackendServer.log("SMS to +" + Json.getString(p, "phone") + ": you are invited to join " + Json.getString(c.bar, "name") + ".");
            return Json.object("sent", true, "time_until_next_invitation", INVITE_INTERVAL_S);
        });

        // ---- roles ----
        s.on("GET", "api/bars/roles/", c -> {
            Auth.require(c);
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject r : store().ofBar("roles", Auth.barId(c))) l.add(Views.role(r));
            return Json.page(c, l);
        });
        s.on("POST", "api/bars/roles/", c -> {
            Auth.manager(c);
            String name = Json.getString(c.bodyObject(), "name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            if (roleByName(Auth.barId(c), name, false) != null) throw ApiError.bad("A role with this name already exists.");
            return Views.role(roleByName(Auth.barId(c), name, true));
        });
        s.on("PUT", "api/bars/roles/{pk}/", c -> {
            Auth.manager(c);
            JsonObject r = store().must("roles", c.longParam("pk"));
            if (Json.getLong(r, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            String name = Json.getString(c.bodyObject(), "name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            r.addProperty("name", name.trim());
            r.addProperty("last_update", Json.now());
            return Views.role(r);
        });
        s.on("DELETE", "api/bars/roles/{pk}/", c -> {
            Auth.manager(c);
            JsonObject r = store().must("roles", c.longParam("pk"));
            if (Json.getLong(r, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            long id = c.longParam("pk");
            for (JsonObject e : store().ofBar("employees", Auth.barId(c))) {
                JsonArray keep = new JsonArray();
                for (Long x : Json.ids(Json.array(e, "roles"))) if (x != id) keep.add(x);
                e.add("roles", keep);
            }
            store().delete("roles", id);
            return new BackendServer.Reply(204, null);
        });
        s.on("POST", "api/bars/assign-multiple-roles/", c -> {
            Auth.manager(c);
            long bar = Auth.barId(c);
            Map<Long, JsonArray> touched = new LinkedHashMap<>();
            for (JsonElement el : c.bodyArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject item = el.getAsJsonObject();
                String name = Json.getString(item, "role_name", "name", "role");
                if (name == null || name.isBlank()) continue;
                JsonObject role = roleByName(bar, name, true);
                JsonArray emps = Json.array(item, "employee_ids").size() > 0 ? Json.array(item, "employee_ids") : Json.array(item, "employees");
                for (Long eid : Json.ids(emps)) {
                    JsonObject e = store().find("employees", eid);
                    if (e == null || Json.getLong(e, "bar", -1L) != bar) continue;
                    JsonArray now = touched.computeIfAbsent(eid, k -> new JsonArray());
                    if (!Json.hasId(now, Json.getLong(role, "id", -1L))) now.add(Json.getLong(role, "id", -1L));
                }
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<Long, JsonArray> en : touched.entrySet()) {
                JsonObject e = store().find("employees", en.getKey());
                e.add("roles", en.getValue());
                JsonArray rl = new JsonArray();
                for (JsonObject r : Views.rolesOf(e)) rl.add(Json.object("id", Json.getLong(r, "id", null), "name", Json.getString(r, "name")));
                out.add(String.valueOf(en.getKey()), rl);
            }
            return out;
        });

        // ---- colours ----
        s.on("GET", "api/bars/colors/", c -> {
            Auth.require(c);
            JsonArray a = new JsonArray();
            for (JsonObject col : colors()) a.add(Views.color(col));
            return a;
        });
        s.on("POST", "api/bars/colors/change-employee-color/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject b = c.bodyObject();
            JsonObject e = empOfBar(c, Json.getFirstLong(b, "employee_id", "employee"));
            if (Json.getLong(e, "id", -1L).longValue() != Json.getLong(me, "id", -2L) && !Json.getBoolean(me, "is_manager", false)) throw new ApiError(403, "Only managers can do this.");
            JsonObject col = store().must("colors", Json.getFirstLong(b, "color_id", "color", "profile_color"));
            e.addProperty("profile_color", Json.getLong(col, "id", -1L));
            return Views.employee(e);
        });

        // ---- employee categories (team dividers) ----
        s.on("GET", "api/category/employee_category/", c -> {
            Auth.require(c);
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject cat : store().ofBar("employee_categories", Auth.barId(c))) l.add(categoryView(cat));
            return Json.page(c, l);
        });
        s.on("POST", "api/category/employee_category/", c -> {
            Auth.manager(c);
            String name = Json.getString(c.bodyObject(), "name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            long bar = Auth.barId(c);
            JsonObject cat = store().insert("employee_categories", Json.object("bar", bar, "name", name.trim(),
                    "order", Json.getInt(c.bodyObject(), "order", store().ofBar("employee_categories", bar).size()), "created_date", Json.now(), "last_update", Json.now()));
            return single(categoryView(cat));
        });
        s.on("PUT", "api/category/employee_category/{pk}/", c -> {
            Auth.manager(c);
            JsonObject cat = store().must("employee_categories", c.longParam("pk"));
            if (Json.getLong(cat, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            String name = Json.getString(c.bodyObject(), "name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            cat.addProperty("name", name.trim());
            Json.copy(c.bodyObject(), cat, "order");
            cat.addProperty("last_update", Json.now());
            return single(categoryView(cat));
        });
        s.on("DELETE", "api/category/employee_category/{pk}/", c -> {
            Auth.manager(c);
            JsonObject cat = store().must("employee_categories", c.longParam("pk"));
            if (Json.getLong(cat, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            long id = c.longParam("pk");
            for (JsonObject e : store().ofBar("employees", Auth.barId(c))) if (Json.getLong(e, "category", -1L) == id) e.add("category", com.google.gson.JsonNull.INSTANCE);
            store().delete("employee_categories", id);
            return new BackendServer.Reply(204, null);
        });
        s.on("POST", "api/category/employee_category/reorder/", c -> {
            Auth.manager(c);
            long bar = Auth.barId(c);
            JsonArray out = new JsonArray();
            for (JsonElement el : c.bodyArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject item = el.getAsJsonObject();
                Long catId = Json.getLong(item, "category_id", null);
                JsonObject cat = catId == null ? null : store().find("employee_categories", catId);
                if (cat != null && Json.getLong(cat, "bar", -1L) == bar) { cat.addProperty("order", Json.getInt(item, "category_order", 0)); cat.addProperty("last_update", Json.now()); }
                JsonArray emps = new JsonArray();
                for (JsonElement x : Json.array(item, "employee_list")) {
                    if (!x.isJsonObject()) continue;
                    JsonObject e = store().find("employees", Json.getLong(x.getAsJsonObject(), "employee_id", null));
                    if (e == null || Json.getLong(e, "bar", -1L) != bar) continue;
                    e.addProperty("order", Json.getInt(x.getAsJsonObject(), "employee_order", 0));
                    if (cat != null) e.addProperty("category", Json.getLong(cat, "id", -1L)); else e.add("category", com.google.gson.JsonNull.INSTANCE);
                    emps.add(Json.object("employee_id", Json.getLong(e, "id", null), "employee_order", Json.getInt(e, "order", 0)));
                }
                out.add(Json.object("category_id", cat == null ? null : Json.getLong(cat, "id", null), "category_order", cat == null ? null : Json.getInt(item, "category_order", 0), "employee_list", emps));
            }
            return Json.object("count", out.size(), "next", null, "previous", null, "results", out);
        });

        // ---- pay rates ----
        s.on("GET", "api/payroll/employee_payroll/", c -> {
            Auth.manager(c);
            JsonArray a = new JsonArray();
            for (JsonObject e : store().ofBar("employees", Auth.barId(c))) a.add(payroll(e));
            return a;
        });
        s.on("PUT", "api/payroll/employee_payroll/", c -> {
            Auth.manager(c);
            JsonArray a = new JsonArray();
            for (JsonElement el : c.bodyArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject item = el.getAsJsonObject();
                Long eid = Json.getLong(item, "employee", null);
                if (eid == null || eid < 0) eid = Json.getLong(item, "id", null);
                JsonObject e = empOfBar(c, eid);
                int freq = Json.getInt(item, "payment_frequency", 0);
                double amount = Json.getDouble(item, "payment_amount", 0);
                if (freq < 0 || freq > 3 || amount < 0) throw ApiError.bad("Invalid pay rate.");
                e.addProperty("payment_frequency", freq);
                e.addProperty("payment_amount", amount);
                a.add(payroll(e));
            }
            return a;
        });

        // ---- people for chat and messages ----
        s.on("GET", "api/profiles/retrieve-profiles/", c -> {
            Auth.require(c);
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject e : store().ofBar("employees", Auth.barId(c))) {
                JsonObject p = store().find("profiles", Json.getLong(e, "profile", null));
                if (p != null) { JsonObject v = Views.profileWithEmployees(p); v.addProperty("active", Json.getBoolean(e, "active", true)); l.add(v); }
            }
            return Json.page(c, l);
        });
        s.on("GET", "api/attributes/message_target_groups/", c -> {
            Auth.require(c);
            long bar = Auth.barId(c);
            JsonArray a = new JsonArray();
            a.add(Json.object("id", 1, "name", "Everyone", "type", "all", "employees", idsOf(store().where("employees", e -> Json.getLong(e, "bar", -1L) == bar && Json.getBoolean(e, "active", true)))));
            a.add(Json.object("id", 2, "name", "Managers", "type", "managers", "employees", idsOf(store().where("employees", e -> Json.getLong(e, "bar", -1L) == bar && Json.getBoolean(e, "active", true) && Json.getBoolean(e, "is_manager", false)))));
            for (JsonObject r : store().ofBar("roles", bar)) {
                long rid = Json.getLong(r, "id", -1L);
                a.add(Json.object("id", 1000 + rid, "name", Json.getString(r, "name"), "type", "role", "role", rid,
                        "employees", idsOf(store().where("employees", e -> Json.getLong(e, "bar", -1L) == bar && Json.hasId(Json.array(e, "roles"), rid)))));
            }
            return a;
        });
    }

    static JsonArray idsOf(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(Json.getLong(o, "id", -1L));
        return a;
    }

    static JsonObject payroll(JsonObject e) {
        return Json.object("id", Json.getLong(e, "id", null), "employee", Json.getLong(e, "id", null),
                "payment_frequency", Json.getInt(e, "payment_frequency", 0), "payment_amount", Json.getDouble(e, "payment_amount", 0));
    }
}
