package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shift templates and their categories; week schedules with their shifts, entries (slots),
 * assignments, swaps, schedule shift categories, day labels, projected sales and publishing; the
 * employee's own week and day views.
 *
 * Schedule status ids are PublicEnums.SCHEDULE_STATUS: 0 initial setup, 1 generating, 2 generated,
 * 3 published, 4 editing.
 */
final class ScheduleApi {
    private ScheduleApi() {}

    static Store store() { return Store.get(); }

    static final int INITIAL_SETUP = 0, GENERATED = 2, PUBLISHED = 3, EDITING = 4;

    // ------------------------------------------------------------------ views

    static JsonObject entryView(JsonObject en) {
        Long emp = Json.getLong(en, "employee", null);
        return Json.object("id", Json.getLong(en, "id", null), "employee", null, "employee_id", emp,
                "manual_assignment", Json.getBoolean(en, "manual_assignment", false),
                "employee_payment_amount", Json.getDouble(en, "employee_payment_amount", 0),
                "employee_payment_frequency", Json.getInt(en, "employee_payment_frequency", 0));
    }

    static List<JsonObject> entriesOf(JsonObject shift) {
        long id = Json.getLong(shift, "id", -1L);
        return store().where("entries", e -> Json.getLong(e, "shift", -1L) == id);
    }

    static JsonObject shiftView(JsonObject sh) {
        JsonObject role = store().find("roles", Json.getLong(sh, "role", null));
        JsonArray en = new JsonArray();
        for (JsonObject e : entriesOf(sh)) en.add(entryView(e));
        JsonObject cat = store().find("schedule_categories", Json.getLong(sh, "category", null));
        return Json.object("id", Json.getLong(sh, "id", null), "schedule", Json.getLong(sh, "schedule", null), "working_date", Json.getString(sh, "working_date"),
                "shift_name", Json.getString(sh, "shift_name"), "role", role == null ? null : Json.getLong(role, "id", null),
                "role_name", role == null ? "" : Json.getString(role, "name"),
                "start_time", Json.getString(sh, "start_time"), "end_time", Json.getString(sh, "end_time"),
                "start_time_split", Json.getString(sh, "start_time_split"), "end_time_split", Json.getString(sh, "end_time_split"),
                "break_time", Json.getInt(sh, "break_time", 0), "break_is_paid", Json.getBoolean(sh, "break_is_paid", true),
                "category", cat == null ? null : Json.getLong(cat, "id", null), "category_name", cat == null ? null : Json.getString(cat, "name"),
                "order", Json.getInt(sh, "order", 0), "version_id", Json.getInt(sh, "version_id", 0),
                "is_temporary", Json.getBoolean(sh, "is_temporary", false), "day_view_edited", Json.getBoolean(sh, "day_view_edited", false),
                "template", Json.getLong(sh, "template", null), "requirements", entriesOf(sh).size(), "entries", en);
    }

    static List<JsonObject> shiftsOf(JsonObject schedule) {
        long id = Json.getLong(schedule, "id", -1L);
        List<JsonObject> l = store().where("shifts", s -> Json.getLong(s, "schedule", -1L) == id);
        l.sort(Comparator.comparing((JsonObject s) -> Json.getStringOr(s, "", "working_date"))
                .thenComparingInt(s -> Json.getInt(s, "order", 0)).thenComparing(s -> Json.getStringOr(s, "", "start_time")).thenComparingLong(s -> Json.getLong(s, "id", 0L)));
        return l;
    }

    /** Paid minutes of a shift: both parts, less an unpaid break. */
    static long shiftMinutes(JsonObject sh) {
        long m = Json.minutes(Json.getString(sh, "start_time"), Json.getString(sh, "end_time")) + Json.minutes(Json.getString(sh, "start_time_split"), Json.getString(sh, "end_time_split"));
        if (!Json.getBoolean(sh, "break_is_paid", true)) m -= Json.getInt(sh, "break_time", 0);
        return Math.max(0, m);
    }

    static double completion(JsonObject schedule) {
        int total = 0, filled = 0;
        for (JsonObject sh : shiftsOf(schedule)) for (JsonObject e : entriesOf(sh)) { total++; if (Json.getLong(e, "employee", null) != null) filled++; }
        return total == 0 ? 0 : Math.round(1000.0 * filled / total) / 10.0;
    }

    /** The schedule without its shifts (status polling, lists, publish replies). */
    static JsonObject scheduleSummary(JsonObject s) {
        LocalDate start = Json.date(Json.getString(s, "start_date"));
        return Json.object("id", Json.getLong(s, "id", null), "bar", Json.getLong(s, "bar", null), "start_date", Json.getString(s, "start_date"), "end_date", Json.getString(s, "end_date"),
                "week", start == null ? 0 : Json.isoWeek(start), "year", start == null ? 0 : start.getYear(),
                "status", Json.getInt(s, "status", 0), "completion_percentage", completion(s),
                "created_date", Json.getString(s, "created_date"), "last_update", Json.getString(s, "last_update"), "status_changed", Json.getString(s, "status_changed"),
                "published_date", Json.getString(s, "published_date"), "schedule_published", Json.getInt(s, "status", 0) == PUBLISHED);
    }

    /** The full week: shifts with entries, the team with their hours, day labels, projected sales. */
    static JsonObject scheduleView(JsonObject s) {
        JsonObject o = scheduleSummary(s);
        long bar = Json.getLong(s, "bar", -1L);
        JsonArray shifts = new JsonArray();
        for (JsonObject sh : shiftsOf(s)) shifts.add(shiftView(sh));
        o.add("shifts", shifts);
        LocalDate start = Json.mustDate(Json.getString(s, "start_date")), end = Json.mustDate(Json.getString(s, "end_date"));
        LocalDate monthStart = start.withDayOfMonth(1), monthEnd = start.withDayOfMonth(start.lengthOfMonth());
        JsonArray emps = new JsonArray();
        for (JsonObject e : store().ofBar("employees", bar)) {
            if (!Json.getBoolean(e, "active", true)) continue;
            JsonObject v = Views.employee(e);
            v.addProperty("current_schedule_shift_duration", String.valueOf(60 * minutesWorked(Json.getLong(e, "id", -1L), start, end)));
            v.addProperty("current_month_shift_duration", String.valueOf(60 * minutesWorked(Json.getLong(e, "id", -1L), monthStart, monthEnd)));
            emps.add(v);
        }
        o.add("employees", emps);
        o.add("day_labels", dayLabels(bar, start, end));
        o.add("projected_sales", projectedSalesView(scheduleSales(s)));
        JsonArray cats = new JsonArray();
        for (JsonObject cat : scheduleCategories(Json.getLong(s, "id", -1L))) cats.add(categoryView(cat));
        o.add("categories", cats);
        return o;
    }

    /** Minutes an employee is assigned to in [from, to], across all the bar's schedules. */
    static long minutesWorked(long employee, LocalDate from, LocalDate to) {
        long total = 0;
        for (JsonObject en : store().where("entries", x -> Json.getLong(x, "employee", -1L) == employee)) {
            JsonObject sh = store().find("shifts", Json.getLong(en, "shift", null));
            LocalDate d = sh == null ? null : Json.date(Json.getString(sh, "working_date"));
            if (d != null && !d.isBefore(from) && !d.isAfter(to)) total += shiftMinutes(sh);
        }
        return total;
    }

    static JsonArray dayLabels(long bar, LocalDate from, LocalDate to) {
        JsonArray a = new JsonArray();
        for (JsonObject l : store().where("day_labels", x -> Json.getLong(x, "bar", -1L) == bar)) {
            LocalDate d = Json.date(Json.getString(l, "working_date"));
            if (d != null && !d.isBefore(from) && !d.isAfter(to)) a.add(dayLabelView(l));
        }
        return a;
    }

    static JsonObject dayLabelView(JsonObject l) {
        return Json.object("id", Json.getLong(l, "id", null), "working_date", Json.getString(l, "working_date"), "text", Json.getString(l, "text"),
                "created_date", Json.getString(l, "created_date"), "last_update", Json.getString(l, "last_update"));
    }

    static JsonObject categoryView(JsonObject cat) {
        return Json.object("id", Json.getLong(cat, "id", null), "name", Json.getString(cat, "name"), "order", Json.getInt(cat, "order", 0),
                "schedule", Json.getLong(cat, "schedule", null), "bar", Json.getLong(cat, "bar", null),
                "created_date", Json.getString(cat, "created_date"), "last_update", Json.getString(cat, "last_update"));
    }

    static List<JsonObject> scheduleCategories(long schedule) {
        List<JsonObject> l = store().where("schedule_categories", x -> Json.getLong(x, "schedule", -1L) == schedule);
        l.sort(Comparator.comparingInt((JsonObject x) -> Json.getInt(x, "order", 0)).thenComparingLong(x -> Json.getLong(x, "id", 0L)));
        return l;
    }

    static JsonObject templateView(JsonObject t) {
        JsonObject o = t.deepCopy();
        JsonObject role = store().find("roles", Json.getLong(t, "role", null));
        o.add("role", role == null ? JsonNull.INSTANCE : Json.object("id", Json.getLong(role, "id", null), "name", Json.getString(role, "name")));
        o.addProperty("role_name", role == null ? "" : Json.getString(role, "name"));
        o.remove("bar_id");
        return o;
    }

    // ------------------------------------------------------------------ schedules

    static JsonObject ownSchedule(BackendServer.Ctx c, long id) {
        JsonObject s = store().must("schedules", id);
        if (Json.getLong(s, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
        return s;
    }

    static JsonObject findSchedule(long bar, String start) {
        return store().first("schedules", s -> Json.getLong(s, "bar", -1L) == bar && start.equals(Json.getString(s, "start_date")));
    }

    /** The bar's schedule for the week, created empty (initial setup) when there is none yet. */
    static JsonObject scheduleFor(long bar, LocalDate start, LocalDate end) {
        if (end.isBefore(start) || end.isAfter(start.plusDays(6))) throw ApiError.bad("A schedule covers one week: start_date to end_date.");
        JsonObject s = findSchedule(bar, start.toString());
        if (s == null) {
            s = store().insert("schedules", Json.object("bar", bar, "start_date", start.toString(), "end_date", end.toString(),
                    "status", INITIAL_SETUP, "created_date", Json.now(), "last_update", Json.now(), "status_changed", Json.now()));
            copyTemplateCategories(s);
        }
        return s;
    }

    static void setStatus(JsonObject s, int status) {
        if (Json.getInt(s, "status", -1) != status) { s.addProperty("status", status); s.addProperty("status_changed", Json.now()); }
        touch(s);
    }

    static void touch(JsonObject s) { s.addProperty("last_update", Json.now()); }

    /** Editing a published week puts it back into editing mode. */
    static void edited(JsonObject s) {
        if (Json.getInt(s, "status", 0) == PUBLISHED) setStatus(s, EDITING); else touch(s);
    }

    static Map<Long, Long> copyTemplateCategories(JsonObject s) {
        long bar = Json.getLong(s, "bar", -1L), sid = Json.getLong(s, "id", -1L);
        Map<Long, Long> map = new HashMap<>();
        for (JsonObject tc : store().ofBar("template_categories", bar)) {
            JsonObject existing = store().first("schedule_categories", x -> Json.getLong(x, "schedule", -1L) == sid && Json.getStringOr(x, "", "name").equals(Json.getString(tc, "name")));
            if (existing == null) existing = store().insert("schedule_categories", Json.object("schedule", sid, "bar", bar, "name", Json.getString(tc, "name"),
                    "order", Json.getInt(tc, "order", 0), "created_date", Json.now(), "last_update", Json.now()));
            map.put(Json.getLong(tc, "id", -1L), Json.getLong(existing, "id", -1L));
        }
        return map;
    }

    /** Times of one weekday from a template/shift request: the day's own times, else the common ones. */
    static String[] dayTimes(JsonObject t, String d) {
        String st0 = Json.time(Json.getString(t, d + "_start_time")), en0 = Json.time(Json.getString(t, d + "_end_time"));
        if (st0 == null || en0 == null) { st0 = Json.time(Json.getString(t, "start_time")); en0 = Json.time(Json.getString(t, "end_time")); }
        String ss = Json.time(Json.getString(t, d + "_start_time_split")), es = Json.time(Json.getString(t, d + "_end_time_split"));
        if (ss == null || es == null) { ss = Json.time(Json.getString(t, "start_time_split")); es = Json.time(Json.getString(t, "end_time_split")); }
        return new String[]{st0, en0, ss, es};
    }

    static JsonObject newShift(JsonObject schedule, LocalDate day, JsonObject src, String[] times, Long role, Long category,
                               int order, int version, boolean temporary, Long template, int requirements) {
        JsonObject sh = store().insert("shifts", Json.object("schedule", Json.getLong(schedule, "id", null), "bar", Json.getLong(schedule, "bar", null),
                "working_date", day.toString(), "shift_name", Json.getStringOr(src, "Shift", "shift_name", "name"), "role", role,
                "start_time", times[0], "end_time", times[1], "start_time_split", times[2], "end_time_split", times[3],
                "break_time", Json.getInt(src, "break_time", 0), "break_is_paid", Json.getBoolean(src, "break_is_paid", true),
                "category", category, "order", order, "version_id", version, "is_temporary", temporary, "template", template,
                "created_date", Json.now()));
        setRequirements(sh, requirements);
        return sh;
    }

    /** Grows or shrinks the shift's slots to n, dropping empty slots first. */
    static void setRequirements(JsonObject sh, int n) {
        List<JsonObject> en = entriesOf(sh);
        while (en.size() < n) en.add(store().insert("entries", Json.object("shift", Json.getLong(sh, "id", null), "employee", null, "manual_assignment", false)));
        en.sort(Comparator.comparing((JsonObject e) -> Json.getLong(e, "employee", null) != null).thenComparingLong(e -> -Json.getLong(e, "id", 0L)));
        for (int i = 0; en.size() - i > n; i++) store().delete("entries", Json.getLong(en.get(i), "id", null));
    }

    /** Builds a week's shifts from the bar's shift templates (repeating shifts). */
    static void fillFromTemplates(JsonObject s) {
        long bar = Json.getLong(s, "bar", -1L);
        Map<Long, Long> cats = copyTemplateCategories(s);
        LocalDate start = Json.mustDate(Json.getString(s, "start_date")), end = Json.mustDate(Json.getString(s, "end_date"));
        for (JsonObject t : store().ofBar("shift_templates", bar)) addTemplateShifts(s, t, cats, start, end);
    }

    static void addTemplateShifts(JsonObject s, JsonObject t, Map<Long, Long> cats, LocalDate start, LocalDate end) {
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            String p = Json.DAYS[Json.dayIndex(d)];
            int req = Json.getInt(t, p + "_requirements", 0);
            String[] times = dayTimes(t, p);
            boolean staffed = req > 0 && times[0] != null && times[1] != null;
            // seven day shifts per week shift, as the app keeps them; unstaffed days have no slots
            newShift(s, d, Json.object("shift_name", Json.getString(t, "name"), "break_time", Json.getInt(t, "break_time", 0), "break_is_paid", Json.getBoolean(t, "break_is_paid", true)),
                    times, Json.getLong(t, "role", null), cats.get(Json.getLong(t, "category", -1L)), Json.getInt(t, "order", 0), 0, false, Json.getLong(t, "id", null), staffed ? req : 0);
        }
    }

    static JsonObject ownShift(BackendServer.Ctx c, Long id) {
        JsonObject sh = store().must("shifts", id);
        if (Json.getLong(sh, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
        return sh;
    }

    static JsonObject ownEntry(BackendServer.Ctx c, Long id) {
        JsonObject en = store().must("entries", id);
        ownShift(c, Json.getLong(en, "shift", null));
        return en;
    }

    static JsonObject scheduleOfShift(JsonObject sh) { return store().must("schedules", Json.getLong(sh, "schedule", null)); }

    /** The same shift on the other days of its week (same schedule, name and version). */
    static List<JsonObject> sameWeekShift(JsonObject sh) {
        long sid = Json.getLong(sh, "schedule", -1L);
        String name = Json.getStringOr(sh, "", "shift_name");
        int v = Json.getInt(sh, "version_id", 0);
        return store().where("shifts", x -> Json.getLong(x, "schedule", -1L) == sid && name.equals(Json.getString(x, "shift_name")) && Json.getInt(x, "version_id", 0) == v);
    }

    static JsonObject employeeOfBar(BackendServer.Ctx c, Long id) {
        JsonObject e = store().must("employees", id);
        if (Json.getLong(e, "bar", -1L) != Auth.barId(c) || !Json.getBoolean(e, "active", true)) throw ApiError.bad("This employee is not an active member of the team.");
        return e;
    }

    static void assign(JsonObject entry, JsonObject emp) {
        if (emp == null) { entry.add("employee", JsonNull.INSTANCE); entry.addProperty("manual_assignment", false); return; }
        JsonObject sh = store().must("shifts", Json.getLong(entry, "shift", null));
        long eid = Json.getLong(emp, "id", -1L);
        for (JsonObject other : entriesOf(sh))
            if (Json.getLong(other, "employee", -1L) == eid && Json.getLong(other, "id", -1L).longValue() != Json.getLong(entry, "id", -2L))
                throw ApiError.bad("The employee is already assigned to this shift.");
        entry.addProperty("employee", eid);
        entry.addProperty("manual_assignment", true);
        entry.addProperty("employee_payment_amount", Json.getDouble(emp, "payment_amount", 0));
        entry.addProperty("employee_payment_frequency", Json.getInt(emp, "payment_frequency", 0));
    }

    static Long roleFor(long bar, JsonObject b) {
        Long id = Json.getLong(b, "role_id", null);
        if (id == null && b.has("role") && b.get("role").isJsonPrimitive() && b.get("role").getAsJsonPrimitive().isNumber()) id = Json.getLong(b, "role", null);
        if (id != null) { JsonObject r = store().find("roles", id); return r != null && Json.getLong(r, "bar", -1L) == bar ? id : null; }
        String name = Json.getString(b, "role_name", "role");
        return name == null || name.isBlank() ? null : Json.getLong(TeamApi.roleByName(bar, name, true), "id", null);
    }

    static int nextVersion(JsonObject s) {
        int v = 0;
        for (JsonObject sh : shiftsOf(s)) v = Math.max(v, Json.getInt(sh, "version_id", 0));
        return v + 1;
    }

    // ------------------------------------------------------------------ projected sales

    static final String[] WEEKDAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    static JsonObject barSalesTemplate(long bar) {
        JsonObject t = store().first("sales_templates", x -> Json.getLong(x, "bar", -1L) == bar && Json.getLong(x, "schedule", null) == null);
        if (t == null) {
            t = Json.object("bar", bar, "schedule", null, "labor_cost_target", 0.0);
            for (String d : WEEKDAYS) t.addProperty(d, 0.0);
            store().insert("sales_templates", t);
        }
        return t;
    }

    /** A schedule's own projected sales, copied from the bar's template the first time. */
    static JsonObject scheduleSales(JsonObject s) {
        long sid = Json.getLong(s, "id", -1L);
        JsonObject t = store().first("sales_templates", x -> Json.getLong(x, "schedule", -1L) == sid);
        if (t == null) {
            t = barSalesTemplate(Json.getLong(s, "bar", -1L)).deepCopy();
            t.remove("id");
            t.addProperty("schedule", sid);
            store().insert("sales_templates", t);
        }
        return t;
    }

    static JsonObject projectedSalesView(JsonObject t) {
        JsonObject o = Json.object("id", Json.getLong(t, "id", null), "labor_cost_target", Json.getDouble(t, "labor_cost_target", 0), "schedule", Json.getLong(t, "schedule", null));
        for (String d : WEEKDAYS) o.addProperty(d, Json.getDouble(t, d, 0));
        return o;
    }

    static void applySales(JsonObject t, JsonObject b) {
        for (String d : WEEKDAYS) if (b.has(d)) {
            double v = Json.getDouble(b, d, -1);
            if (v < 0) throw ApiError.bad(d + ": must be a positive number.");
            t.addProperty(d, v);
        }
        if (b.has("labor_cost_target")) t.addProperty("labor_cost_target", Math.max(0, Json.getDouble(b, "labor_cost_target", 0)));
    }

    // ------------------------------------------------------------------ routes

    static void register(BackendServer s) {
        // ---- shift templates (repeating shifts) ----
        s.on("GET", "api/shifts/manager/shift_templates/", c -> {
            Auth.require(c);
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject t : store().ofBar("shift_templates", Auth.barId(c))) l.add(templateView(t));
            return Json.page(c, l);
        });
        s.on("POST", "api/shifts/manager/shift_templates/", c -> {
            Auth.manager(c);
            JsonObject t = new JsonObject();
            t.addProperty("bar", Auth.barId(c));
            t.addProperty("order", store().ofBar("shift_templates", Auth.barId(c)).size());
            t.addProperty("created_date", Json.now());
            applyTemplate(c, t, c.bodyObject());
            store().insert("shift_templates", t);
            return templateView(t);
        });
        s.on("PUT", "api/shifts/manager/shift_templates/{id}/", c -> {
            Auth.manager(c);
            JsonObject t = store().must("shift_templates", c.longParam("id"));
            if (Json.getLong(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            applyTemplate(c, t, c.bodyObject());
            return templateView(t);
        });
        s.on("DELETE", "api/shifts/manager/shift_templates/{id}/", c -> {
            Auth.manager(c);
            JsonObject t = store().must("shift_templates", c.longParam("id"));
            if (Json.getLong(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            store().delete("shift_templates", c.longParam("id"));
            JsonArray rest = new JsonArray();
            for (JsonObject x : store().ofBar("shift_templates", Auth.barId(c))) rest.add(templateView(x));
            return rest;
        });

        // ---- shift template categories ----
        s.on("GET", "api/category/shift_template_category/", c -> {
            Auth.require(c);
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject x : store().ofBar("template_categories", Auth.barId(c))) l.add(TeamApi.categoryView(x));
            return Json.page(c, l);
        });
        s.on("POST", "api/category/shift_template_category/", c -> {
            Auth.manager(c);
            String name = Json.getString(c.bodyObject(), "name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            long bar = Auth.barId(c);
            JsonObject x = store().insert("template_categories", Json.object("bar", bar, "name", name.trim(),
                    "order", Json.getInt(c.bodyObject(), "order", store().ofBar("template_categories", bar).size()), "created_date", Json.now(), "last_update", Json.now()));
            return TeamApi.single(TeamApi.categoryView(x));
        });
        s.on("PUT", "api/category/shift_template_category/{pk}/", c -> {
            Auth.manager(c);
            JsonObject x = store().must("template_categories", c.longParam("pk"));
            if (Json.getLong(x, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            String name = Json.getString(c.bodyObject(), "name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            x.addProperty("name", name.trim());
            Json.copy(c.bodyObject(), x, "order");
            x.addProperty("last_update", Json.now());
            return TeamApi.single(TeamApi.categoryView(x));
        });
        s.on("DELETE", "api/category/shift_template_category/{pk}/", c -> {
            Auth.manager(c);
            JsonObject x = store().must("template_categories", c.longParam("pk"));
            if (Json.getLong(x, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            long id = c.longParam("pk");
            for (JsonObject t : store().ofBar("shift_templates", Auth.barId(c))) if (Json.getLong(t, "category", -1L) == id) t.add("category", JsonNull.INSTANCE);
            store().delete("template_categories", id);
            return new BackendServer.Reply(204, null);
        });
        s.on("POST", "api/category/shift_template_category/reorder/", c -> {
            Auth.manager(c);
            long bar = Auth.barId(c);
            JsonArray out = new JsonArray();
            for (JsonElement el : c.bodyArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject item = el.getAsJsonObject();
                JsonObject cat = store().find("template_categories", Json.getLong(item, "category_id", null));
                if (cat != null && Json.getLong(cat, "bar", -1L) != bar) cat = null;
                if (cat != null) cat.addProperty("order", Json.getInt(item, "category_order", 0));
                JsonArray list = new JsonArray();
                for (JsonElement x : Json.array(item, "shift_template_list")) {
                    if (!x.isJsonObject()) continue;
                    JsonObject t = store().find("shift_templates", Json.getLong(x.getAsJsonObject(), "template_id", null));
                    if (t == null || Json.getLong(t, "bar", -1L) != bar) continue;
                    t.addProperty("order", Json.getInt(x.getAsJsonObject(), "template_order", 0));
                    if (cat != null) t.addProperty("category", Json.getLong(cat, "id", -1L)); else t.add("category", JsonNull.INSTANCE);
                    list.add(Json.object("template_id", Json.getLong(t, "id", null), "template_order", Json.getInt(t, "order", 0)));
                }
                out.add(Json.object("category_id", cat == null ? null : Json.getLong(cat, "id", null), "category_order", Json.getInt(item, "category_order", 0), "shift_template_list", list));
            }
            return Json.object("count", out.size(), "next", null, "previous", null, "results", out);
        });

        // ---- schedules ----
        s.on("GET", "api/shifts/manager/schedule/", c -> {
            Auth.manager(c);
            List<JsonObject> l = store().where("schedules", x -> Json.getLong(x, "bar", -1L) == Auth.barId(c));
            l.sort(Comparator.comparing((JsonObject x) -> Json.getStringOr(x, "", "start_date")).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject x : l) out.add(scheduleSummary(x));
            return Json.page(c, out);
        });
        s.on("GET", "api/shifts/manager/schedule/latest_published_schedules/", c -> {
            Auth.manager(c);
            List<JsonObject> l = store().where("schedules", x -> Json.getLong(x, "bar", -1L) == Auth.barId(c) && Json.getInt(x, "status", 0) == PUBLISHED);
            l.sort(Comparator.comparing((JsonObject x) -> Json.getStringOr(x, "", "start_date")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject x : l.subList(0, Math.min(8, l.size()))) a.add(scheduleSummary(x));
            return a;
        });
        s.on("GET", "api/shifts/manager/schedule/{id}/", c -> { Auth.manager(c); return scheduleView(ownSchedule(c, c.longParam("id"))); });
        s.on("GET", "api/shifts/manager/schedule/{id}/status/", c -> { Auth.require(c); return scheduleSummary(ownSchedule(c, c.longParam("id"))); });
        s.on("GET", "api/shifts/manager/week_schedule_v2/{start}/{end}/", c -> {
            Auth.manager(c);
            return scheduleView(scheduleFor(Auth.barId(c), Json.mustDate(c.param("start")), Json.mustDate(c.param("end"))));
        });
        s.on("POST", "api/shifts/manager/schedule/shift_requirements_date_range/", c -> {
            Auth.manager(c);
            JsonObject b = c.bodyObject();
            LocalDate start = Json.mustDate(Json.getString(b, "start_date")), end = Json.mustDate(Json.getString(b, "end_date"));
            JsonObject sch = scheduleFor(Auth.barId(c), start, end);
            if (shiftsOf(sch).isEmpty()) fillFromTemplates(sch);
            touch(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule/{id}/generate_schedule/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("id"));
            AutoSchedule.generate(sch);
            return scheduleSummary(sch);
        });
        s.on("POST", "api/shifts/manager/schedule/{id}/enable_editing_mode_simple/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("id"));
            if (Json.getInt(sch, "status", 0) == PUBLISHED) setStatus(sch, EDITING);
            return scheduleSummary(sch);
        });
        s.on("POST", "api/shifts/manager/schedule/{id}/publish_simple/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("id"));
            if (shiftsOf(sch).isEmpty()) throw ApiError.bad("The schedule has no shifts to publish.");
            setStatus(sch, PUBLISHED);
            sch.addProperty("published_date", Json.today());
            long bar = Auth.barId(c);
            java.util.Set<Long> working = new java.util.TreeSet<>();
            for (JsonObject sh : shiftsOf(sch)) for (JsonObject en : entriesOf(sh)) if (Json.getLong(en, "employee", null) != null) working.add(Json.getLong(en, "employee", null));
            for (Long e : working) Notify.toEmployee(bar, e, "Schedule published",
                    "Your schedule for " + Json.getString(sch, "start_date") + " - " + Json.getString(sch, "end_date") + " is available.", "schedule_published");
            return scheduleSummary(sch);
        });
        BackendServer.Handler manual = c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("pk"));
            JsonObject b = c.bodyObject();
            JsonObject sh = ownShift(c, Json.getLong(b, "shift_id", null));
            if (Json.getLong(sh, "schedule", -1L).longValue() != Json.getLong(sch, "id", -2L)) throw ApiError.bad("The shift is not part of this schedule.");
            JsonArray wanted = Json.array(b, "entries");
            setRequirements(sh, wanted.size());
            List<JsonObject> slots = entriesOf(sh);
            for (JsonObject en : slots) assign(en, null);
            for (int i = 0; i < wanted.size() && i < slots.size(); i++) {
                JsonElement w = wanted.get(i);
                Long emp = w.isJsonObject() ? Json.getLong(w.getAsJsonObject(), "employee", null) : (w.isJsonPrimitive() ? Json.getLong(Json.object("x", w), "x", null) : null);
                if (emp != null) assign(slots.get(i), employeeOfBar(c, emp));
            }
            edited(sch);
            return scheduleView(sch);
        };
        s.on("POST", "api/shifts/manager/schedule/{pk}/manual_assignment_v3/", manual);
        // Older (Volley) form of the same call, with the same body.
        s.on("POST", "api/shifts/manager/schedule/{pk}/manual_assignment/", manual);
        s.on("POST", "api/shifts/manager/schedule/{id}/employees_for_shift/", c -> {
            Auth.manager(c);
            ownSchedule(c, c.longParam("id"));
            JsonObject sh = ownShift(c, Json.getLong(c.bodyObject(), "shift_id", null));
            boolean all = Json.getBoolean(c.bodyObject(), "all_available_employees", false);
            String day = Json.getString(sh, "working_date");
            JsonArray out = new JsonArray();
            for (JsonObject e : store().ofBar("employees", Auth.barId(c))) {
                if (!Json.getBoolean(e, "active", true)) continue;
                long eid = Json.getLong(e, "id", -1L);
                boolean hasRole = Json.getLong(sh, "role", null) == null || Json.hasId(Json.array(e, "roles"), Json.getLong(sh, "role", -1L));
                if (!all && !hasRole) continue;
                JsonObject v = Views.employee(e);
                JsonObject req = RequestsApi.requestOn(eid, Json.date(day));
                v.add("off_duty_request_status", req == null ? JsonNull.INSTANCE : Json.object("val", Json.getInt(req, "status", 0),
                        "request_type", Json.getInt(req, "request_type", 0), "automatic_offduty", Json.getInt(req, "request_type", 0) == 1,
                        "reason_for_request", Json.getStringOr(req, "", "reason_for_request")));
                boolean busy = false;
                for (JsonObject other : store().where("shifts", x -> day != null && day.equals(Json.getString(x, "working_date")) && Json.getLong(x, "schedule", -1L).longValue() == Json.getLong(sh, "schedule", -2L)))
                    if (Json.getLong(other, "id", -1L).longValue() != Json.getLong(sh, "id", -2L)) for (JsonObject en : entriesOf(other)) if (Json.getLong(en, "employee", -1L) == eid) busy = true;
                v.addProperty("is_already_assigned", busy);
                out.add(v);
            }
            return out;
        });
        s.on("POST", "api/shifts/manager/schedule/{id}/swap_employee_with_response_v2/", c -> { Auth.manager(c); return swap(c, ownSchedule(c, c.longParam("id"))); });
        s.on("POST", "api/shifts/manager/schedule/{pk}/swap_employees_v4/", c -> { Auth.manager(c); return swap(c, ownSchedule(c, c.longParam("pk"))); });
        s.on("POST", "api/shifts/manager/schedule/{id}/swap_employees/", c -> { Auth.manager(c); return swap(c, ownSchedule(c, c.longParam("id"))); });
        s.on("POST", "api/shifts/manager/schedule/{schedule_id}/edit_schedule_projected_sales/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("schedule_id"));
            JsonObject t = scheduleSales(sch);
            applySales(t, c.bodyObject());
            return projectedSalesView(t);
        });
        s.on("GET", "api/shifts/manager/schedule/{pk}/shift_category/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("pk"));
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject x : scheduleCategories(Json.getLong(sch, "id", -1L))) l.add(categoryView(x));
            return Json.page(c, l);
        });

        // ---- schedule operations ----
        s.on("POST", "api/shifts/manager/schedule-operations/{pk}/create-category/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("pk"));
            String name = Json.getString(c.bodyObject(), "name", "category_name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            long sid = Json.getLong(sch, "id", -1L);
            store().insert("schedule_categories", Json.object("schedule", sid, "bar", Auth.barId(c), "name", name.trim(),
                    "order", Json.getInt(c.bodyObject(), "order", scheduleCategories(sid).size()), "created_date", Json.now(), "last_update", Json.now()));
            return categoriesArray(sid);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{pk}/rename-category/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("pk"));
            JsonObject cat = scheduleCategory(sch, c.bodyObject());
            String name = Json.getString(c.bodyObject(), "new_name", "name", "category_name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            cat.addProperty("name", name.trim());
            cat.addProperty("last_update", Json.now());
            return categoriesArray(Json.getLong(sch, "id", -1L));
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{pk}/delete-category/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("pk"));
            JsonObject cat = scheduleCategory(sch, c.bodyObject());
            long cid = Json.getLong(cat, "id", -1L);
            for (JsonObject sh : shiftsOf(sch)) if (Json.getLong(sh, "category", -1L) == cid) sh.add("category", JsonNull.INSTANCE);
            store().delete("schedule_categories", cid);
            return categoriesArray(Json.getLong(sch, "id", -1L));
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{scheduleId}/reorder-schedule-shifts-v3/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("scheduleId"));
            long sid = Json.getLong(sch, "id", -1L);
            for (JsonElement el : c.bodyArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject item = el.getAsJsonObject();
                String name = Json.getString(item, "category_name");
                JsonObject cat = null;
                if (name != null && !name.isBlank()) {
                    cat = store().first("schedule_categories", x -> Json.getLong(x, "schedule", -1L) == sid && name.equals(Json.getString(x, "name")));
                    if (cat == null) cat = store().insert("schedule_categories", Json.object("schedule", sid, "bar", Auth.barId(c), "name", name,
                            "created_date", Json.now(), "last_update", Json.now()));
                    cat.addProperty("order", Json.getInt(item, "category_order", 0));
                }
                for (JsonElement x : Json.array(item, "shift_ids_list")) {
                    if (!x.isJsonObject()) continue;
                    JsonObject sh = store().find("shifts", Json.getLong(x.getAsJsonObject(), "shift_id", null));
                    if (sh == null || Json.getLong(sh, "schedule", -1L) != sid) continue;
                    for (JsonObject same : sameWeekShift(sh)) {
                        same.addProperty("order", Json.getInt(x.getAsJsonObject(), "shift_order", 0));
                        if (cat != null) same.addProperty("category", Json.getLong(cat, "id", -1L)); else same.add("category", JsonNull.INSTANCE);
                    }
                }
            }
            touch(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{scheduleId}/create-shift-v2/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("scheduleId"));
            createShift(c, sch, c.bodyObject());
            edited(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{scheduleId}/update-shift-v2/{shiftId}/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("scheduleId"));
            JsonObject sh = ownShift(c, c.longParam("shiftId"));
            boolean onlyThis = "1".equals(c.query.get("only_this_instance")) || "true".equalsIgnoreCase(c.query.get("only_this_instance"));
            updateShift(c, sch, sh, c.bodyObject(), onlyThis);
            edited(sch);
            return scheduleView(sch);
        });
        s.on("DELETE", "api/shifts/manager/schedule-operations/{scheduleId}/delete-shift-v2/{shiftId}/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.longParam("scheduleId"));
            JsonObject sh = ownShift(c, c.longParam("shiftId"));
            boolean onlyThis = "1".equals(c.query.get("only_this_instance")) || "true".equalsIgnoreCase(c.query.get("only_this_instance"));
            for (JsonObject x : onlyThis ? List.of(sh) : sameWeekShift(sh)) {
                for (JsonObject en : entriesOf(x)) store().delete("entries", Json.getLong(en, "id", null));
                store().delete("shifts", Json.getLong(x, "id", null));
            }
            if (!onlyThis && Json.getLong(sh, "template", null) != null && "0".equals(c.query.get("only_this_instance")))
                store().delete("shift_templates", Json.getLong(sh, "template", null));
            edited(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/change-employee-shift-v2/", c -> {
            Auth.manager(c);
            JsonObject b = c.bodyObject();
            JsonObject emp = employeeOfBar(c, Json.getLong(b, "employee_id", null));
            Long oldEntry = Json.getLong(b, "old_entry_id", null);
            JsonObject target = ownShift(c, Json.getLong(b, "new_shift_id", null));
            if (oldEntry != null && oldEntry > 0) {
                JsonObject old = ownEntry(c, oldEntry);
                if (Json.getLong(old, "employee", -1L).longValue() == Json.getLong(emp, "id", -2L)) assign(old, null);
            }
            JsonObject free = null;
            for (JsonObject en : entriesOf(target)) if (Json.getLong(en, "employee", null) == null) { free = en; break; }
            if (free == null) free = store().insert("entries", Json.object("shift", Json.getLong(target, "id", null), "employee", null));
            assign(free, emp);
            JsonObject sch = scheduleOfShift(target);
            edited(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/unassign-from-entry-v2/", c -> {
            Auth.manager(c);
            JsonObject en = ownEntry(c, Json.getLong(c.bodyObject(), "entry_id", null));
            Long emp = Json.getLong(c.bodyObject(), "employee_id", null);
            if (emp != null && Json.getLong(en, "employee", -1L).longValue() != emp) throw ApiError.bad("The employee is not assigned to this entry.");
            assign(en, null);
            JsonObject sch = scheduleOfShift(store().must("shifts", Json.getLong(en, "shift", null)));
            edited(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/check-for-overlapping-requests/", c -> {
            Auth.manager(c);
            JsonObject sh = ownShift(c, Json.getLong(c.bodyObject(), "shift_id", null));
            Long emp = Json.getLong(c.bodyObject(), "employee_id", null);
            JsonArray a = new JsonArray();
            LocalDate d = Json.date(Json.getString(sh, "working_date"));
            for (JsonObject r : store().where("duty_requests", r -> Json.getLong(r, "employee", -1L) == (emp == null ? -1L : emp)))
                if (RequestsApi.covers(r, d) && Json.getInt(r, "status", 0) != RequestsApi.DECLINED && Json.getInt(r, "status", 0) != RequestsApi.CANCELLED) a.add(RequestsApi.view(r));
            return a;
        });
        s.on("POST", "api/shifts/manager/schedule-operations/create-copy-temporary-shift/", c -> {
            Auth.manager(c);
            JsonObject b = c.bodyObject();
            JsonObject src = ownShift(c, Json.getLong(b, "shift_id", null));
            JsonObject sch = scheduleOfShift(src);
            JsonObject emp = Json.getLong(b, "employee_id", null) == null ? null : employeeOfBar(c, Json.getLong(b, "employee_id", null));
            Long entryId = Json.getLong(b, "entry_id", null);
            if (entryId != null && emp != null) { JsonObject old = ownEntry(c, entryId); if (Json.getLong(old, "employee", -1L).longValue() == Json.getLong(emp, "id", -2L)) assign(old, null); }
            String[] times = {Json.time(Json.getStringOr(b, Json.getString(src, "start_time"), "start_time")), Json.time(Json.getStringOr(b, Json.getString(src, "end_time"), "end_time")),
                    Json.time(Json.getString(b, "start_time_split")), Json.time(Json.getString(b, "end_time_split"))};
            JsonObject sh = newShift(sch, Json.mustDate(Json.getString(src, "working_date")), Json.object("shift_name", Json.getString(src, "shift_name"),
                    "break_time", Json.getInt(b, "break_time", Json.getInt(src, "break_time", 0)), "break_is_paid", Json.getBoolean(b, "break_is_paid", Json.getBoolean(src, "break_is_paid", true))),
                    times, Json.getLong(src, "role", null), Json.getLong(src, "category", null), Json.getInt(src, "order", 0), nextVersion(sch), true, null, emp == null ? 0 : 1);
            if (emp != null) assign(entriesOf(sh).get(0), emp);
            edited(sch);
            JsonArray a = new JsonArray();
            a.add(shiftView(sh));
            return a;
        });
        s.on("POST", "api/shifts/manager/schedule-operations/create-new-temporary-shift/", c -> {
            Auth.manager(c);
            JsonObject b = c.bodyObject();
            JsonObject sch = ownSchedule(c, Json.getLong(b, "schedule_id", null));
            LocalDate day = Json.mustDate(Json.getString(b, "working_date"));
            String[] times = {Json.time(Json.getString(b, "start_time")), Json.time(Json.getString(b, "end_time")), Json.time(Json.getString(b, "start_time_split")), Json.time(Json.getString(b, "end_time_split"))};
            if (times[0] == null || times[1] == null) throw ApiError.bad("start_time and end_time are required.");
            if (Json.getString(b, "shift_name") == null || Json.getString(b, "shift_name").isBlank()) throw ApiError.bad("shift_name: This field may not be blank.");
            JsonObject emp = Json.getLong(b, "employee_id", null) == null ? null : employeeOfBar(c, Json.getLong(b, "employee_id", null));
            Long oldEntry = Json.getLong(b, "old_entry_id", null);
            if (oldEntry != null && oldEntry > 0 && emp != null) { JsonObject old = ownEntry(c, oldEntry); if (Json.getLong(old, "employee", -1L).longValue() == Json.getLong(emp, "id", -2L)) assign(old, null); }
            JsonObject sh = newShift(sch, day, b, times, roleFor(Auth.barId(c), b), null, shiftsOf(sch).size(), nextVersion(sch), true, null, 1);
            if (emp != null) assign(entriesOf(sh).get(0), emp);
            edited(sch);
            JsonArray a = new JsonArray();
            a.add(shiftView(sh));
            return a;
        });
        s.on("POST", "api/shifts/manager/schedule-operations/load-existing-schedule-by-date/", c -> {
            Auth.manager(c);
            JsonObject b = c.bodyObject();
            long bar = Auth.barId(c);
            LocalDate cur = Json.mustDate(Json.getString(b, "current_schedule_start_date")), from = Json.mustDate(Json.getString(b, "load_start_date"));
            JsonObject src = findSchedule(bar, from.toString());
            if (src == null) throw new ApiError(404, "There is no schedule for the chosen week.");
            JsonObject dst = findSchedule(bar, cur.toString());
            if (dst == null) dst = scheduleFor(bar, cur, cur.plusDays(6));
            copyWeek(src, dst);
            return Json.object("detail", "Schedule copied.", "schedule_id", Json.getLong(dst, "id", null));
        });
        s.on("POST", "api/shifts/manager/schedule-operations/update-entry-labour-details/", c -> {
            Auth.manager(c);
            JsonObject b = c.bodyObject();
            JsonObject en = ownEntry(c, Json.getLong(b, "entry_id", null));
            double amount = Json.getDouble(b, "payment_amount", -1);
            int freq = Json.getInt(b, "payment_frequency", 0);
            if (amount < 0 || freq < 0 || freq > 3) throw ApiError.bad("Invalid pay rate.");
            en.addProperty("employee_payment_amount", amount);
            en.addProperty("employee_payment_frequency", freq);
            return entryView(en);
        });

        // ---- day labels: one label (object body) or a list of labels (array body) ----
        s.on("POST", "api/shifts/manager/day_labels/", c -> {
            Auth.manager(c);
            long bar = Auth.barId(c);
            if (c.body != null && c.body.isJsonArray()) {
                JsonArray out = new JsonArray();
                for (JsonElement el : c.bodyArray()) if (el.isJsonObject()) { JsonObject l = saveLabel(bar, el.getAsJsonObject()); if (l != null) out.add(dayLabelView(l)); }
                return out;
            }
            JsonObject l = saveLabel(bar, c.bodyObject());
            return l == null ? Json.object("id", null, "working_date", Json.getString(c.bodyObject(), "working_date"), "text", null) : dayLabelView(l);
        });

        // ---- projected sales template of the bar ----
        s.on("GET", "api/payroll/projected_sales_template/", c -> { Auth.manager(c); return projectedSalesView(barSalesTemplate(Auth.barId(c))); });
        s.on("PUT", "api/payroll/projected_sales_template/{template_id}/", c -> {
            Auth.manager(c);
            JsonObject t = store().must("sales_templates", c.longParam("template_id"));
            if (Json.getLong(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            applySales(t, c.bodyObject());
            return projectedSalesView(t);
        });

        // ---- the employee's own views ----
        s.on("GET", "api/shifts/employee/week_schedule_date_range/{start}/{end}/", c -> {
            JsonObject me = Auth.require(c);
            LocalDate from = Json.mustDate(c.param("start")), to = Json.mustDate(c.param("end"));
            long bar = Auth.barId(c), eid = Json.getLong(me, "id", -1L);
            JsonObject sch = findSchedule(bar, from.toString());
            boolean published = sch != null && Json.getInt(sch, "status", 0) == PUBLISHED;
            JsonArray entries = new JsonArray();
            for (JsonObject x : store().where("schedules", x -> Json.getLong(x, "bar", -1L) == bar && Json.getInt(x, "status", 0) == PUBLISHED))
                for (JsonObject sh : shiftsOf(x)) {
                    LocalDate d = Json.date(Json.getString(sh, "working_date"));
                    if (d == null || d.isBefore(from) || d.isAfter(to)) continue;
                    for (JsonObject en : entriesOf(sh)) if (Json.getLong(en, "employee", -1L) == eid) entries.add(myEntry(sh, en, me));
                }
            JsonArray reqs = new JsonArray();
            for (JsonObject r : store().where("duty_requests", r -> Json.getLong(r, "employee", -1L) == eid))
                if (RequestsApi.overlaps(r, from, to)) reqs.add(RequestsApi.view(r));
            return Json.object("id", sch == null ? null : Json.getLong(sch, "id", null), "schedule_published", published,
                    "published_date", sch == null ? null : Json.getString(sch, "published_date"),
                    "duty_requests", reqs, "day_labels", dayLabels(bar, from, to), "schedule_entries", entries);
        });
        s.on("GET", "api/shifts/employee/shift_details/{y}/{m}/{d}/", c -> {
            JsonObject me = Auth.require(c);
            LocalDate day = Json.mustDate(c.param("y") + "-" + c.param("m") + "-" + c.param("d"));
            long bar = Auth.barId(c), eid = Json.getLong(me, "id", -1L);
            JsonArray team = new JsonArray(), mine = new JsonArray();
            for (JsonObject sh : publishedShiftsOn(bar, day)) {
                for (JsonObject en : entriesOf(sh)) {
                    JsonObject emp = store().find("employees", Json.getLong(en, "employee", null));
                    if (emp == null) continue;
                    JsonObject row = workingRow(sh);
                    row.add("employee", Views.employee(emp));
                    row.addProperty("employee_id", Json.getLong(emp, "id", null));
                    row.addProperty("id", Json.getLong(en, "id", null));
                    team.add(row);
                    if (Json.getLong(emp, "id", -1L) == eid) mine.add(workingRow(sh));
                }
            }
            return Json.object("working_date", day.toString(), "team", team, "all_my_shifts", mine);
        });
    }

    static JsonArray categoriesArray(long schedule) {
        JsonArray a = new JsonArray();
        for (JsonObject x : scheduleCategories(schedule)) a.add(categoryView(x));
        return a;
    }

    static JsonObject scheduleCategory(JsonObject sch, JsonObject b) {
        long sid = Json.getLong(sch, "id", -1L);
        Long id = Json.getFirstLong(b, "id", "category_id");
        JsonObject cat = id == null ? null : store().find("schedule_categories", id);
        if (cat == null) {
            String name = Json.getString(b, "old_name", "category_name", "name");
            cat = name == null ? null : store().first("schedule_categories", x -> Json.getLong(x, "schedule", -1L) == sid && name.equals(Json.getString(x, "name")));
        }
        if (cat == null || Json.getLong(cat, "schedule", -1L) != sid) throw ApiError.notFound();
        return cat;
    }

    static JsonObject saveLabel(long bar, JsonObject b) {
        LocalDate d = Json.mustDate(Json.getString(b, "working_date"));
        String text = Json.getString(b, "text");
        JsonObject l = store().first("day_labels", x -> Json.getLong(x, "bar", -1L) == bar && d.toString().equals(Json.getString(x, "working_date")));
        if (text == null || text.isBlank()) { if (l != null) store().delete("day_labels", Json.getLong(l, "id", null)); return null; }
        if (l == null) l = store().insert("day_labels", Json.object("bar", bar, "working_date", d.toString(), "created_date", Json.now()));
        l.addProperty("text", text.trim());
        l.addProperty("last_update", Json.now());
        return l;
    }

    static void applyTemplate(BackendServer.Ctx c, JsonObject t, JsonObject b) {
        String name = Json.getString(b, "name", "shift_name");
        if (name != null) t.addProperty("name", name.trim());
        if (Json.getString(t, "name") == null || Json.getString(t, "name").isBlank()) throw ApiError.bad("name: This field may not be blank.");
        if (b.has("role_name") || b.has("role") || b.has("role_id")) {
            Long role = roleFor(Auth.barId(c), b);
            t.add("role", role == null ? JsonNull.INSTANCE : Json.toElement(role));
        }
        Json.copy(b, t, "break_time", "break_is_paid", "category", "order");
        for (String k : new String[]{"start_time", "end_time", "start_time_split", "end_time_split"}) if (b.has(k)) t.add(k, Json.toElement(Json.time(Json.getString(b, k))));
        boolean any = false;
        for (String d : Json.DAYS) {
            for (String k : new String[]{"_start_time", "_end_time", "_start_time_split", "_end_time_split"}) if (b.has(d + k)) t.add(d + k, Json.toElement(Json.time(Json.getString(b, d + k))));
            if (b.has(d + "_requirements")) t.addProperty(d + "_requirements", Math.max(0, Json.getInt(b, d + "_requirements", 0)));
            if (!t.has(d + "_requirements")) t.addProperty(d + "_requirements", 0);
            String[] times = dayTimes(t, d);
            if (Json.getInt(t, d + "_requirements", 0) > 0 && (times[0] == null || times[1] == null)) throw ApiError.bad(d + ": start and end times are required.");
            if (Json.getInt(t, d + "_requirements", 0) > 0) any = true;
        }
        if (!any) throw ApiError.bad("The shift needs at least one day with staff.");
        if (!t.has("break_time")) t.addProperty("break_time", 0);
        if (!t.has("break_is_paid")) t.addProperty("break_is_paid", true);
        t.addProperty("last_update", Json.now());
    }

    /** create-shift-v2: a repeating shift also becomes a shift template for later weeks. */
    static void createShift(BackendServer.Ctx c, JsonObject sch, JsonObject b) {
        long bar = Auth.barId(c);
        String name = Json.getString(b, "shift_name", "name");
        if (name == null || name.isBlank()) throw ApiError.bad("shift_name: This field may not be blank.");
        boolean repeating = Json.getBoolean(b, "repeating_shift", false);
        Long role = roleFor(bar, b);
        Long template = null;
        if (repeating) {
            JsonObject t = Json.object("bar", bar, "order", store().ofBar("shift_templates", bar).size(), "created_date", Json.now());
            JsonObject tb = b.deepCopy();
            tb.addProperty("name", name);
            applyTemplate(c, t, tb);
            t.add("role", Json.toElement(role));
            store().insert("shift_templates", t);
            template = Json.getLong(t, "id", null);
        }
        int version = repeating ? 0 : nextVersion(sch);
        LocalDate start = Json.mustDate(Json.getString(sch, "start_date")), end = Json.mustDate(Json.getString(sch, "end_date"));
        int made = 0;
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            String p = Json.DAYS[Json.dayIndex(d)];
            String[] times = dayTimes(b, p);
            if (Json.getInt(b, p + "_requirements", 0) > 0 && times[0] != null && times[1] != null) made++;
        }
        if (made == 0) throw ApiError.bad("The shift needs at least one day with staff and times.");
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            String p = Json.DAYS[Json.dayIndex(d)];
            int req = Json.getInt(b, p + "_requirements", 0);
            String[] times = dayTimes(b, p);
            boolean staffed = req > 0 && times[0] != null && times[1] != null;
            // The app keeps a week shift as seven day shifts (WeekShift.getDayShifts, isShortOnStaff):
            // a day without staff is still a day shift, with no slots.
            newShift(sch, d, Json.object("shift_name", name, "break_time", Json.getInt(b, "break_time", 0), "break_is_paid", Json.getBoolean(b, "break_is_paid", true)),
                    times, role, null, shiftsOf(sch).size(), version, !repeating, template, staffed ? req : 0);
        }
    }

    /** update-shift-v2: one day, or the whole week shift (and its template) when not only_this_instance. */
    static void updateShift(BackendServer.Ctx c, JsonObject sch, JsonObject sh, JsonObject b, boolean onlyThis) {
        long bar = Auth.barId(c);
        Long role = b.has("role") || b.has("role_id") || b.has("role_name") ? roleFor(bar, b) : Json.getLong(sh, "role", null);
        String name = Json.getString(b, "shift_name", "name");
        List<JsonObject> targets = onlyThis ? List.of(sh) : sameWeekShift(sh);
        for (JsonObject x : targets) {
            String p = Json.DAYS[Json.dayIndex(Json.mustDate(Json.getString(x, "working_date")))];
            String[] times = dayTimes(b, p);
            if (name != null && !name.isBlank()) x.addProperty("shift_name", name.trim());
            x.add("role", Json.toElement(role));
            if (times[0] != null && times[1] != null) {
                x.addProperty("start_time", times[0]); x.addProperty("end_time", times[1]);
                x.add("start_time_split", Json.toElement(times[2])); x.add("end_time_split", Json.toElement(times[3]));
            }
            Json.copy(b, x, "break_time", "break_is_paid");
            if (b.has(p + "_requirements")) setRequirements(x, Math.max(0, Json.getInt(b, p + "_requirements", 0)));
            x.addProperty("day_view_edited", onlyThis);
            if (onlyThis && !Json.getBoolean(x, "is_temporary", false) && targets.size() == 1) { /* one day changed, the rest of the week stays */ }
        }
        if (!onlyThis) {
            // Days of the week that had no shift yet but now have staff get one.
            LocalDate start = Json.mustDate(Json.getString(sch, "start_date")), end = Json.mustDate(Json.getString(sch, "end_date"));
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                final String day = d.toString();
                if (targets.stream().anyMatch(x -> day.equals(Json.getString(x, "working_date")))) continue;
                String p = Json.DAYS[Json.dayIndex(d)];
                int req = Json.getInt(b, p + "_requirements", 0);
                String[] times = dayTimes(b, p);
                if (req > 0 && times[0] != null && times[1] != null)
                    newShift(sch, d, Json.object("shift_name", Json.getStringOr(sh, "Shift", "shift_name"), "break_time", Json.getInt(sh, "break_time", 0), "break_is_paid", Json.getBoolean(sh, "break_is_paid", true)),
                            times, role, Json.getLong(sh, "category", null), Json.getInt(sh, "order", 0), Json.getInt(sh, "version_id", 0), Json.getBoolean(sh, "is_temporary", false), Json.getLong(sh, "template", null), req);
            }
            JsonObject t = store().find("shift_templates", Json.getLong(sh, "template", null));
            if (t != null && Json.getBoolean(b, "repeating_shift", true)) {
                JsonObject tb = b.deepCopy();
                tb.addProperty("name", Json.getStringOr(sh, "Shift", "shift_name"));
                try { applyTemplate(c, t, tb); } catch (ApiError ignored) { /* a week with no staff left keeps the old template */ }
            }
        }
    }

    static void copyWeek(JsonObject src, JsonObject dst) {
        for (JsonObject sh : shiftsOf(dst)) { for (JsonObject en : entriesOf(sh)) store().delete("entries", Json.getLong(en, "id", null)); store().delete("shifts", Json.getLong(sh, "id", null)); }
        long shift = java.time.temporal.ChronoUnit.DAYS.between(Json.mustDate(Json.getString(src, "start_date")), Json.mustDate(Json.getString(dst, "start_date")));
        Map<Long, Long> cats = new HashMap<>();
        for (JsonObject cat : scheduleCategories(Json.getLong(src, "id", -1L))) {
            long did = Json.getLong(dst, "id", -1L);
            JsonObject same = store().first("schedule_categories", x -> Json.getLong(x, "schedule", -1L) == did && Json.getStringOr(x, "", "name").equals(Json.getString(cat, "name")));
            if (same == null) same = store().insert("schedule_categories", Json.object("schedule", did, "bar", Json.getLong(dst, "bar", null), "name", Json.getString(cat, "name"),
                    "order", Json.getInt(cat, "order", 0), "created_date", Json.now(), "last_update", Json.now()));
            cats.put(Json.getLong(cat, "id", -1L), Json.getLong(same, "id", -1L));
        }
        for (JsonObject sh : shiftsOf(src)) {
            LocalDate d = Json.mustDate(Json.getString(sh, "working_date")).plusDays(shift);
            List<JsonObject> en = entriesOf(sh);
            JsonObject copy = newShift(dst, d, sh, new String[]{Json.getString(sh, "start_time"), Json.getString(sh, "end_time"), Json.getString(sh, "start_time_split"), Json.getString(sh, "end_time_split")},
                    Json.getLong(sh, "role", null), cats.get(Json.getLong(sh, "category", -1L)), Json.getInt(sh, "order", 0), Json.getInt(sh, "version_id", 0),
                    Json.getBoolean(sh, "is_temporary", false), Json.getLong(sh, "template", null), en.size());
            List<JsonObject> slots = entriesOf(copy);
            for (int i = 0; i < en.size(); i++) {
                JsonObject emp = store().find("employees", Json.getLong(en.get(i), "employee", null));
                if (emp != null && Json.getBoolean(emp, "active", true) && RequestsApi.blockingRequestOn(Json.getLong(emp, "id", -1L), d) == null) assign(slots.get(i), emp);
            }
        }
        if (Json.getInt(dst, "status", 0) == PUBLISHED) setStatus(dst, EDITING); else setStatus(dst, GENERATED);
    }

    static Object swap(BackendServer.Ctx c, JsonObject sch) {
        Auth.manager(c);
        JsonObject b = c.bodyObject();
        JsonObject a1 = Json.getObject(b, "employee_shift_1"), a2 = Json.getObject(b, "employee_shift_2");
        if (a1 == null || a2 == null) throw ApiError.bad("employee_shift_1 and employee_shift_2 are required.");
        JsonObject e1 = findSlot(c, sch, a1), e2 = findSlot(c, sch, a2);
        JsonObject emp1 = store().find("employees", Json.getLong(e1, "employee", null)), emp2 = store().find("employees", Json.getLong(e2, "employee", null));
        assign(e1, null);
        assign(e2, null);
        if (emp2 != null) assign(e1, emp2);
        if (emp1 != null) assign(e2, emp1);
        edited(sch);
        return scheduleView(sch);
    }

    /** {employee, shift} or {entry_id}: the slot that employee holds in that shift. */
    static JsonObject findSlot(BackendServer.Ctx c, JsonObject sch, JsonObject side) {
        Long entryId = Json.getFirstLong(side, "entry_id", "entry");
        if (entryId != null) return ownEntry(c, entryId);
        JsonObject sh = ownShift(c, Json.getFirstLong(side, "shift", "shift_id"));
        if (Json.getLong(sh, "schedule", -1L).longValue() != Json.getLong(sch, "id", -2L)) throw ApiError.bad("The shift is not part of this schedule.");
        Long emp = Json.getFirstLong(side, "employee", "employee_id");
        for (JsonObject en : entriesOf(sh)) if (emp != null && Json.getLong(en, "employee", -1L).longValue() == emp) return en;
        for (JsonObject en : entriesOf(sh)) if (Json.getLong(en, "employee", null) == null) return en;
        throw ApiError.bad("The employee is not assigned to this shift.");
    }

    static List<JsonObject> publishedShiftsOn(long bar, LocalDate day) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : store().where("schedules", x -> Json.getLong(x, "bar", -1L) == bar && Json.getInt(x, "status", 0) == PUBLISHED))
            for (JsonObject sh : shiftsOf(x)) if (day.toString().equals(Json.getString(sh, "working_date"))) l.add(sh);
        return l;
    }

    /** The shift as WorkingTodayModel and the dashboard read it. */
    static JsonObject workingRow(JsonObject sh) {
        JsonObject role = store().find("roles", Json.getLong(sh, "role", null));
        JsonObject cat = store().find("schedule_categories", Json.getLong(sh, "category", null));
        return Json.object("working_date", Json.getString(sh, "working_date"), "start_time", Json.getString(sh, "start_time"), "end_time", Json.getString(sh, "end_time"),
                "start_time_split", Json.getString(sh, "start_time_split"), "end_time_split", Json.getString(sh, "end_time_split"),
                "break_time", Json.getInt(sh, "break_time", 0), "shift_name", Json.getString(sh, "shift_name"), "name", Json.getString(sh, "shift_name"),
                "role_name", role == null ? "" : Json.getString(role, "name"), "shift_order", Json.getInt(sh, "order", 0), "order", Json.getInt(sh, "order", 0),
                "shift_version_id", Json.getInt(sh, "version_id", 0), "shift_is_temporary", Json.getBoolean(sh, "is_temporary", false),
                "shift_id", Json.getLong(sh, "id", null),
                "shift_category", cat == null ? null : Json.object("id", Json.getLong(cat, "id", null), "name", Json.getString(cat, "name"), "order", Json.getInt(cat, "order", 0)));
    }

    /** One of the employee's own shifts in the week view (ScheduleEntry). */
    static JsonObject myEntry(JsonObject sh, JsonObject en, JsonObject me) {
        JsonObject o = workingRow(sh);
        o.addProperty("id", Json.getLong(en, "id", null));
        o.addProperty("entry_id", Json.getLong(en, "id", null));
        o.addProperty("employee", Json.getLong(me, "id", null));
        o.addProperty("employee_id", Json.getLong(me, "id", null));
        o.addProperty("schedule", Json.getLong(sh, "schedule", null));
        o.addProperty("duration", shiftMinutes(sh) * 60);
        o.addProperty("week_day", Json.dayIndex(Json.mustDate(Json.getString(sh, "working_date"))) + 1);
        o.addProperty("break_is_paid", Json.getBoolean(sh, "break_is_paid", true));
        return o;
    }
}
