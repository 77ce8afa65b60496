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

    static Store st() { return Store.get(); }

    static final int INITIAL_SETUP = 0, GENERATED = 2, PUBLISHED = 3, EDITING = 4;

    // ------------------------------------------------------------------ views

    static JsonObject entryView(JsonObject en) {
        Long emp = J.l(en, "employee", null);
        return J.o("id", J.l(en, "id", null), "employee", null, "employee_id", emp,
                "manual_assignment", J.b(en, "manual_assignment", false),
                "employee_payment_amount", J.d(en, "employee_payment_amount", 0),
                "employee_payment_frequency", J.i(en, "employee_payment_frequency", 0));
    }

    static List<JsonObject> entriesOf(JsonObject shift) {
        long id = J.l(shift, "id", -1L);
        return st().where("entries", e -> J.l(e, "shift", -1L) == id);
    }

    static JsonObject shiftView(JsonObject sh) {
        JsonObject role = st().find("roles", J.l(sh, "role", null));
        JsonArray en = new JsonArray();
        for (JsonObject e : entriesOf(sh)) en.add(entryView(e));
        JsonObject cat = st().find("schedule_categories", J.l(sh, "category", null));
        return J.o("id", J.l(sh, "id", null), "schedule", J.l(sh, "schedule", null), "working_date", J.s(sh, "working_date"),
                "shift_name", J.s(sh, "shift_name"), "role", role == null ? null : J.l(role, "id", null),
                "role_name", role == null ? "" : J.s(role, "name"),
                "start_time", J.s(sh, "start_time"), "end_time", J.s(sh, "end_time"),
                "start_time_split", J.s(sh, "start_time_split"), "end_time_split", J.s(sh, "end_time_split"),
                "break_time", J.i(sh, "break_time", 0), "break_is_paid", J.b(sh, "break_is_paid", true),
                "category", cat == null ? null : J.l(cat, "id", null), "category_name", cat == null ? null : J.s(cat, "name"),
                "order", J.i(sh, "order", 0), "version_id", J.i(sh, "version_id", 0),
                "is_temporary", J.b(sh, "is_temporary", false), "day_view_edited", J.b(sh, "day_view_edited", false),
                "template", J.l(sh, "template", null), "requirements", entriesOf(sh).size(), "entries", en);
    }

    static List<JsonObject> shiftsOf(JsonObject schedule) {
        long id = J.l(schedule, "id", -1L);
        List<JsonObject> l = st().where("shifts", s -> J.l(s, "schedule", -1L) == id);
        l.sort(Comparator.comparing((JsonObject s) -> J.sd(s, "", "working_date"))
                .thenComparingInt(s -> J.i(s, "order", 0)).thenComparing(s -> J.sd(s, "", "start_time")).thenComparingLong(s -> J.l(s, "id", 0L)));
        return l;
    }

    /** Paid minutes of a shift: both parts, less an unpaid break. */
    static long shiftMinutes(JsonObject sh) {
        long m = J.minutes(J.s(sh, "start_time"), J.s(sh, "end_time")) + J.minutes(J.s(sh, "start_time_split"), J.s(sh, "end_time_split"));
        if (!J.b(sh, "break_is_paid", true)) m -= J.i(sh, "break_time", 0);
        return Math.max(0, m);
    }

    static double completion(JsonObject schedule) {
        int total = 0, filled = 0;
        for (JsonObject sh : shiftsOf(schedule)) for (JsonObject e : entriesOf(sh)) { total++; if (J.l(e, "employee", null) != null) filled++; }
        return total == 0 ? 0 : Math.round(1000.0 * filled / total) / 10.0;
    }

    /** The schedule without its shifts (status polling, lists, publish replies). */
    static JsonObject scheduleSummary(JsonObject s) {
        LocalDate start = J.date(J.s(s, "start_date"));
        return J.o("id", J.l(s, "id", null), "bar", J.l(s, "bar", null), "start_date", J.s(s, "start_date"), "end_date", J.s(s, "end_date"),
                "week", start == null ? 0 : J.isoWeek(start), "year", start == null ? 0 : start.getYear(),
                "status", J.i(s, "status", 0), "completion_percentage", completion(s),
                "created_date", J.s(s, "created_date"), "last_update", J.s(s, "last_update"), "status_changed", J.s(s, "status_changed"),
                "published_date", J.s(s, "published_date"), "schedule_published", J.i(s, "status", 0) == PUBLISHED);
    }

    /** The full week: shifts with entries, the team with their hours, day labels, projected sales. */
    static JsonObject scheduleView(JsonObject s) {
        JsonObject o = scheduleSummary(s);
        long bar = J.l(s, "bar", -1L);
        JsonArray shifts = new JsonArray();
        for (JsonObject sh : shiftsOf(s)) shifts.add(shiftView(sh));
        o.add("shifts", shifts);
        LocalDate start = J.mustDate(J.s(s, "start_date")), end = J.mustDate(J.s(s, "end_date"));
        LocalDate monthStart = start.withDayOfMonth(1), monthEnd = start.withDayOfMonth(start.lengthOfMonth());
        JsonArray emps = new JsonArray();
        for (JsonObject e : st().ofBar("employees", bar)) {
            if (!J.b(e, "active", true)) continue;
            JsonObject v = Views.employee(e);
            v.addProperty("current_schedule_shift_duration", String.valueOf(60 * minutesWorked(J.l(e, "id", -1L), start, end)));
            v.addProperty("current_month_shift_duration", String.valueOf(60 * minutesWorked(J.l(e, "id", -1L), monthStart, monthEnd)));
            emps.add(v);
        }
        o.add("employees", emps);
        o.add("day_labels", dayLabels(bar, start, end));
        o.add("projected_sales", projectedSalesView(scheduleSales(s)));
        JsonArray cats = new JsonArray();
        for (JsonObject cat : scheduleCategories(J.l(s, "id", -1L))) cats.add(categoryView(cat));
        o.add("categories", cats);
        return o;
    }

    /** Minutes an employee is assigned to in [from, to], across all the bar's schedules. */
    static long minutesWorked(long employee, LocalDate from, LocalDate to) {
        long total = 0;
        for (JsonObject en : st().where("entries", x -> J.l(x, "employee", -1L) == employee)) {
            JsonObject sh = st().find("shifts", J.l(en, "shift", null));
            LocalDate d = sh == null ? null : J.date(J.s(sh, "working_date"));
            if (d != null && !d.isBefore(from) && !d.isAfter(to)) total += shiftMinutes(sh);
        }
        return total;
    }

    static JsonArray dayLabels(long bar, LocalDate from, LocalDate to) {
        JsonArray a = new JsonArray();
        for (JsonObject l : st().where("day_labels", x -> J.l(x, "bar", -1L) == bar)) {
            LocalDate d = J.date(J.s(l, "working_date"));
            if (d != null && !d.isBefore(from) && !d.isAfter(to)) a.add(dayLabelView(l));
        }
        return a;
    }

    static JsonObject dayLabelView(JsonObject l) {
        return J.o("id", J.l(l, "id", null), "working_date", J.s(l, "working_date"), "text", J.s(l, "text"),
                "created_date", J.s(l, "created_date"), "last_update", J.s(l, "last_update"));
    }

    static JsonObject categoryView(JsonObject cat) {
        return J.o("id", J.l(cat, "id", null), "name", J.s(cat, "name"), "order", J.i(cat, "order", 0),
                "schedule", J.l(cat, "schedule", null), "bar", J.l(cat, "bar", null),
                "created_date", J.s(cat, "created_date"), "last_update", J.s(cat, "last_update"));
    }

    static List<JsonObject> scheduleCategories(long schedule) {
        List<JsonObject> l = st().where("schedule_categories", x -> J.l(x, "schedule", -1L) == schedule);
        l.sort(Comparator.comparingInt((JsonObject x) -> J.i(x, "order", 0)).thenComparingLong(x -> J.l(x, "id", 0L)));
        return l;
    }

    static JsonObject templateView(JsonObject t) {
        JsonObject o = t.deepCopy();
        JsonObject role = st().find("roles", J.l(t, "role", null));
        o.add("role", role == null ? JsonNull.INSTANCE : J.o("id", J.l(role, "id", null), "name", J.s(role, "name")));
        o.addProperty("role_name", role == null ? "" : J.s(role, "name"));
        o.remove("bar_id");
        return o;
    }

    // ------------------------------------------------------------------ schedules

    static JsonObject ownSchedule(BackendServer.Ctx c, long id) {
        JsonObject s = st().must("schedules", id);
        if (J.l(s, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
        return s;
    }

    static JsonObject findSchedule(long bar, String start) {
        return st().first("schedules", s -> J.l(s, "bar", -1L) == bar && start.equals(J.s(s, "start_date")));
    }

    /** The bar's schedule for the week, created empty (initial setup) when there is none yet. */
    static JsonObject scheduleFor(long bar, LocalDate start, LocalDate end) {
        if (end.isBefore(start) || end.isAfter(start.plusDays(6))) throw ApiError.bad("A schedule covers one week: start_date to end_date.");
        JsonObject s = findSchedule(bar, start.toString());
        if (s == null) {
            s = st().insert("schedules", J.o("bar", bar, "start_date", start.toString(), "end_date", end.toString(),
                    "status", INITIAL_SETUP, "created_date", J.now(), "last_update", J.now(), "status_changed", J.now()));
            copyTemplateCategories(s);
        }
        return s;
    }

    static void setStatus(JsonObject s, int status) {
        if (J.i(s, "status", -1) != status) { s.addProperty("status", status); s.addProperty("status_changed", J.now()); }
        touch(s);
    }

    static void touch(JsonObject s) { s.addProperty("last_update", J.now()); }

    /** Editing a published week puts it back into editing mode. */
    static void edited(JsonObject s) {
        if (J.i(s, "status", 0) == PUBLISHED) setStatus(s, EDITING); else touch(s);
    }

    static Map<Long, Long> copyTemplateCategories(JsonObject s) {
        long bar = J.l(s, "bar", -1L), sid = J.l(s, "id", -1L);
        Map<Long, Long> map = new HashMap<>();
        for (JsonObject tc : st().ofBar("template_categories", bar)) {
            JsonObject existing = st().first("schedule_categories", x -> J.l(x, "schedule", -1L) == sid && J.sd(x, "", "name").equals(J.s(tc, "name")));
            if (existing == null) existing = st().insert("schedule_categories", J.o("schedule", sid, "bar", bar, "name", J.s(tc, "name"),
                    "order", J.i(tc, "order", 0), "created_date", J.now(), "last_update", J.now()));
            map.put(J.l(tc, "id", -1L), J.l(existing, "id", -1L));
        }
        return map;
    }

    /** Times of one weekday from a template/shift request: the day's own times, else the common ones. */
    static String[] dayTimes(JsonObject t, String d) {
        String st0 = J.time(J.s(t, d + "_start_time")), en0 = J.time(J.s(t, d + "_end_time"));
        if (st0 == null || en0 == null) { st0 = J.time(J.s(t, "start_time")); en0 = J.time(J.s(t, "end_time")); }
        String ss = J.time(J.s(t, d + "_start_time_split")), es = J.time(J.s(t, d + "_end_time_split"));
        if (ss == null || es == null) { ss = J.time(J.s(t, "start_time_split")); es = J.time(J.s(t, "end_time_split")); }
        return new String[]{st0, en0, ss, es};
    }

    static JsonObject newShift(JsonObject schedule, LocalDate day, JsonObject src, String[] times, Long role, Long category,
                               int order, int version, boolean temporary, Long template, int requirements) {
        JsonObject sh = st().insert("shifts", J.o("schedule", J.l(schedule, "id", null), "bar", J.l(schedule, "bar", null),
                "working_date", day.toString(), "shift_name", J.sd(src, "Shift", "shift_name", "name"), "role", role,
                "start_time", times[0], "end_time", times[1], "start_time_split", times[2], "end_time_split", times[3],
                "break_time", J.i(src, "break_time", 0), "break_is_paid", J.b(src, "break_is_paid", true),
                "category", category, "order", order, "version_id", version, "is_temporary", temporary, "template", template,
                "created_date", J.now()));
        setRequirements(sh, requirements);
        return sh;
    }

    /** Grows or shrinks the shift's slots to n, dropping empty slots first. */
    static void setRequirements(JsonObject sh, int n) {
        List<JsonObject> en = entriesOf(sh);
        while (en.size() < n) en.add(st().insert("entries", J.o("shift", J.l(sh, "id", null), "employee", null, "manual_assignment", false)));
        en.sort(Comparator.comparing((JsonObject e) -> J.l(e, "employee", null) != null).thenComparingLong(e -> -J.l(e, "id", 0L)));
        for (int i = 0; en.size() - i > n; i++) st().delete("entries", J.l(en.get(i), "id", null));
    }

    /** Builds a week's shifts from the bar's shift templates (repeating shifts). */
    static void fillFromTemplates(JsonObject s) {
        long bar = J.l(s, "bar", -1L);
        Map<Long, Long> cats = copyTemplateCategories(s);
        LocalDate start = J.mustDate(J.s(s, "start_date")), end = J.mustDate(J.s(s, "end_date"));
        for (JsonObject t : st().ofBar("shift_templates", bar)) addTemplateShifts(s, t, cats, start, end);
    }

    static void addTemplateShifts(JsonObject s, JsonObject t, Map<Long, Long> cats, LocalDate start, LocalDate end) {
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            String p = J.DAYS[J.dayIndex(d)];
            int req = J.i(t, p + "_requirements", 0);
            String[] times = dayTimes(t, p);
            boolean staffed = req > 0 && times[0] != null && times[1] != null;
            // seven day shifts per week shift, as the app keeps them; unstaffed days have no slots
            newShift(s, d, J.o("shift_name", J.s(t, "name"), "break_time", J.i(t, "break_time", 0), "break_is_paid", J.b(t, "break_is_paid", true)),
                    times, J.l(t, "role", null), cats.get(J.l(t, "category", -1L)), J.i(t, "order", 0), 0, false, J.l(t, "id", null), staffed ? req : 0);
        }
    }

    static JsonObject ownShift(BackendServer.Ctx c, Long id) {
        JsonObject sh = st().must("shifts", id);
        if (J.l(sh, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
        return sh;
    }

    static JsonObject ownEntry(BackendServer.Ctx c, Long id) {
        JsonObject en = st().must("entries", id);
        ownShift(c, J.l(en, "shift", null));
        return en;
    }

    static JsonObject scheduleOfShift(JsonObject sh) { return st().must("schedules", J.l(sh, "schedule", null)); }

    /** The same shift on the other days of its week (same schedule, name and version). */
    static List<JsonObject> sameWeekShift(JsonObject sh) {
        long sid = J.l(sh, "schedule", -1L);
        String name = J.sd(sh, "", "shift_name");
        int v = J.i(sh, "version_id", 0);
        return st().where("shifts", x -> J.l(x, "schedule", -1L) == sid && name.equals(J.s(x, "shift_name")) && J.i(x, "version_id", 0) == v);
    }

    static JsonObject employeeOfBar(BackendServer.Ctx c, Long id) {
        JsonObject e = st().must("employees", id);
        if (J.l(e, "bar", -1L) != Auth.barId(c) || !J.b(e, "active", true)) throw ApiError.bad("This employee is not an active member of the team.");
        return e;
    }

    static void assign(JsonObject entry, JsonObject emp) {
        if (emp == null) { entry.add("employee", JsonNull.INSTANCE); entry.addProperty("manual_assignment", false); return; }
        JsonObject sh = st().must("shifts", J.l(entry, "shift", null));
        long eid = J.l(emp, "id", -1L);
        for (JsonObject other : entriesOf(sh))
            if (J.l(other, "employee", -1L) == eid && J.l(other, "id", -1L).longValue() != J.l(entry, "id", -2L))
                throw ApiError.bad("The employee is already assigned to this shift.");
        entry.addProperty("employee", eid);
        entry.addProperty("manual_assignment", true);
        entry.addProperty("employee_payment_amount", J.d(emp, "payment_amount", 0));
        entry.addProperty("employee_payment_frequency", J.i(emp, "payment_frequency", 0));
    }

    static Long roleFor(long bar, JsonObject b) {
        Long id = J.l(b, "role_id", null);
        if (id == null && b.has("role") && b.get("role").isJsonPrimitive() && b.get("role").getAsJsonPrimitive().isNumber()) id = J.l(b, "role", null);
        if (id != null) { JsonObject r = st().find("roles", id); return r != null && J.l(r, "bar", -1L) == bar ? id : null; }
        String name = J.s(b, "role_name", "role");
        return name == null || name.isBlank() ? null : J.l(TeamApi.roleByName(bar, name, true), "id", null);
    }

    static int nextVersion(JsonObject s) {
        int v = 0;
        for (JsonObject sh : shiftsOf(s)) v = Math.max(v, J.i(sh, "version_id", 0));
        return v + 1;
    }

    // ------------------------------------------------------------------ projected sales

    static final String[] WEEKDAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    static JsonObject barSalesTemplate(long bar) {
        JsonObject t = st().first("sales_templates", x -> J.l(x, "bar", -1L) == bar && J.l(x, "schedule", null) == null);
        if (t == null) {
            t = J.o("bar", bar, "schedule", null, "labor_cost_target", 0.0);
            for (String d : WEEKDAYS) t.addProperty(d, 0.0);
            st().insert("sales_templates", t);
        }
        return t;
    }

    /** A schedule's own projected sales, copied from the bar's template the first time. */
    static JsonObject scheduleSales(JsonObject s) {
        long sid = J.l(s, "id", -1L);
        JsonObject t = st().first("sales_templates", x -> J.l(x, "schedule", -1L) == sid);
        if (t == null) {
            t = barSalesTemplate(J.l(s, "bar", -1L)).deepCopy();
            t.remove("id");
            t.addProperty("schedule", sid);
            st().insert("sales_templates", t);
        }
        return t;
    }

    static JsonObject projectedSalesView(JsonObject t) {
        JsonObject o = J.o("id", J.l(t, "id", null), "labor_cost_target", J.d(t, "labor_cost_target", 0), "schedule", J.l(t, "schedule", null));
        for (String d : WEEKDAYS) o.addProperty(d, J.d(t, d, 0));
        return o;
    }

    static void applySales(JsonObject t, JsonObject b) {
        for (String d : WEEKDAYS) if (b.has(d)) {
            double v = J.d(b, d, -1);
            if (v < 0) throw ApiError.bad(d + ": must be a positive number.");
            t.addProperty(d, v);
        }
        if (b.has("labor_cost_target")) t.addProperty("labor_cost_target", Math.max(0, J.d(b, "labor_cost_target", 0)));
    }

    // ------------------------------------------------------------------ routes

    static void register(BackendServer s) {
        // ---- shift templates (repeating shifts) ----
        s.on("GET", "api/shifts/manager/shift_templates/", c -> {
            Auth.require(c);
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject t : st().ofBar("shift_templates", Auth.barId(c))) l.add(templateView(t));
            return J.page(c, l);
        });
        s.on("POST", "api/shifts/manager/shift_templates/", c -> {
            Auth.manager(c);
            JsonObject t = new JsonObject();
            t.addProperty("bar", Auth.barId(c));
            t.addProperty("order", st().ofBar("shift_templates", Auth.barId(c)).size());
            t.addProperty("created_date", J.now());
            applyTemplate(c, t, c.obj());
            st().insert("shift_templates", t);
            return templateView(t);
        });
        s.on("PUT", "api/shifts/manager/shift_templates/{id}/", c -> {
            Auth.manager(c);
            JsonObject t = st().must("shift_templates", c.pl("id"));
            if (J.l(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            applyTemplate(c, t, c.obj());
            return templateView(t);
        });
        s.on("DELETE", "api/shifts/manager/shift_templates/{id}/", c -> {
            Auth.manager(c);
            JsonObject t = st().must("shift_templates", c.pl("id"));
            if (J.l(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            st().delete("shift_templates", c.pl("id"));
            JsonArray rest = new JsonArray();
            for (JsonObject x : st().ofBar("shift_templates", Auth.barId(c))) rest.add(templateView(x));
            return rest;
        });

        // ---- shift template categories ----
        s.on("GET", "api/category/shift_template_category/", c -> {
            Auth.require(c);
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject x : st().ofBar("template_categories", Auth.barId(c))) l.add(TeamApi.categoryView(x));
            return J.page(c, l);
        });
        s.on("POST", "api/category/shift_template_category/", c -> {
            Auth.manager(c);
            String name = J.s(c.obj(), "name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            long bar = Auth.barId(c);
            JsonObject x = st().insert("template_categories", J.o("bar", bar, "name", name.trim(),
                    "order", J.i(c.obj(), "order", st().ofBar("template_categories", bar).size()), "created_date", J.now(), "last_update", J.now()));
            return TeamApi.single(TeamApi.categoryView(x));
        });
        s.on("PUT", "api/category/shift_template_category/{pk}/", c -> {
            Auth.manager(c);
            JsonObject x = st().must("template_categories", c.pl("pk"));
            if (J.l(x, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            String name = J.s(c.obj(), "name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            x.addProperty("name", name.trim());
            J.copy(c.obj(), x, "order");
            x.addProperty("last_update", J.now());
            return TeamApi.single(TeamApi.categoryView(x));
        });
        s.on("DELETE", "api/category/shift_template_category/{pk}/", c -> {
            Auth.manager(c);
            JsonObject x = st().must("template_categories", c.pl("pk"));
            if (J.l(x, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            long id = c.pl("pk");
            for (JsonObject t : st().ofBar("shift_templates", Auth.barId(c))) if (J.l(t, "category", -1L) == id) t.add("category", JsonNull.INSTANCE);
            st().delete("template_categories", id);
            return new BackendServer.Reply(204, null);
        });
        s.on("POST", "api/category/shift_template_category/reorder/", c -> {
            Auth.manager(c);
            long bar = Auth.barId(c);
            JsonArray out = new JsonArray();
            for (JsonElement el : c.arr()) {
                if (!el.isJsonObject()) continue;
                JsonObject item = el.getAsJsonObject();
                JsonObject cat = st().find("template_categories", J.l(item, "category_id", null));
                if (cat != null && J.l(cat, "bar", -1L) != bar) cat = null;
                if (cat != null) cat.addProperty("order", J.i(item, "category_order", 0));
                JsonArray list = new JsonArray();
                for (JsonElement x : J.array(item, "shift_template_list")) {
                    if (!x.isJsonObject()) continue;
                    JsonObject t = st().find("shift_templates", J.l(x.getAsJsonObject(), "template_id", null));
                    if (t == null || J.l(t, "bar", -1L) != bar) continue;
                    t.addProperty("order", J.i(x.getAsJsonObject(), "template_order", 0));
                    if (cat != null) t.addProperty("category", J.l(cat, "id", -1L)); else t.add("category", JsonNull.INSTANCE);
                    list.add(J.o("template_id", J.l(t, "id", null), "template_order", J.i(t, "order", 0)));
                }
                out.add(J.o("category_id", cat == null ? null : J.l(cat, "id", null), "category_order", J.i(item, "category_order", 0), "shift_template_list", list));
            }
            return J.o("count", out.size(), "next", null, "previous", null, "results", out);
        });

        // ---- schedules ----
        s.on("GET", "api/shifts/manager/schedule/", c -> {
            Auth.manager(c);
            List<JsonObject> l = st().where("schedules", x -> J.l(x, "bar", -1L) == Auth.barId(c));
            l.sort(Comparator.comparing((JsonObject x) -> J.sd(x, "", "start_date")).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject x : l) out.add(scheduleSummary(x));
            return J.page(c, out);
        });
        s.on("GET", "api/shifts/manager/schedule/latest_published_schedules/", c -> {
            Auth.manager(c);
            List<JsonObject> l = st().where("schedules", x -> J.l(x, "bar", -1L) == Auth.barId(c) && J.i(x, "status", 0) == PUBLISHED);
            l.sort(Comparator.comparing((JsonObject x) -> J.sd(x, "", "start_date")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject x : l.subList(0, Math.min(8, l.size()))) a.add(scheduleSummary(x));
            return a;
        });
        s.on("GET", "api/shifts/manager/schedule/{id}/", c -> { Auth.manager(c); return scheduleView(ownSchedule(c, c.pl("id"))); });
        s.on("GET", "api/shifts/manager/schedule/{id}/status/", c -> { Auth.require(c); return scheduleSummary(ownSchedule(c, c.pl("id"))); });
        s.on("GET", "api/shifts/manager/week_schedule_v2/{start}/{end}/", c -> {
            Auth.manager(c);
            return scheduleView(scheduleFor(Auth.barId(c), J.mustDate(c.p("start")), J.mustDate(c.p("end"))));
        });
        s.on("POST", "api/shifts/manager/schedule/shift_requirements_date_range/", c -> {
            Auth.manager(c);
            JsonObject b = c.obj();
            LocalDate start = J.mustDate(J.s(b, "start_date")), end = J.mustDate(J.s(b, "end_date"));
            JsonObject sch = scheduleFor(Auth.barId(c), start, end);
            if (shiftsOf(sch).isEmpty()) fillFromTemplates(sch);
            touch(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule/{id}/generate_schedule/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("id"));
            AutoSchedule.generate(sch);
            return scheduleSummary(sch);
        });
        s.on("POST", "api/shifts/manager/schedule/{id}/enable_editing_mode_simple/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("id"));
            if (J.i(sch, "status", 0) == PUBLISHED) setStatus(sch, EDITING);
            return scheduleSummary(sch);
        });
        s.on("POST", "api/shifts/manager/schedule/{id}/publish_simple/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("id"));
            if (shiftsOf(sch).isEmpty()) throw ApiError.bad("The schedule has no shifts to publish.");
            setStatus(sch, PUBLISHED);
            sch.addProperty("published_date", J.today());
            long bar = Auth.barId(c);
            java.util.Set<Long> working = new java.util.TreeSet<>();
            for (JsonObject sh : shiftsOf(sch)) for (JsonObject en : entriesOf(sh)) if (J.l(en, "employee", null) != null) working.add(J.l(en, "employee", null));
            for (Long e : working) Notify.toEmployee(bar, e, "Schedule published",
                    "Your schedule for " + J.s(sch, "start_date") + " - " + J.s(sch, "end_date") + " is available.", "schedule_published");
            return scheduleSummary(sch);
        });
        BackendServer.Handler manual = c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("pk"));
            JsonObject b = c.obj();
            JsonObject sh = ownShift(c, J.l(b, "shift_id", null));
            if (J.l(sh, "schedule", -1L).longValue() != J.l(sch, "id", -2L)) throw ApiError.bad("The shift is not part of this schedule.");
            JsonArray wanted = J.array(b, "entries");
            setRequirements(sh, wanted.size());
            List<JsonObject> slots = entriesOf(sh);
            for (JsonObject en : slots) assign(en, null);
            for (int i = 0; i < wanted.size() && i < slots.size(); i++) {
                JsonElement w = wanted.get(i);
                Long emp = w.isJsonObject() ? J.l(w.getAsJsonObject(), "employee", null) : (w.isJsonPrimitive() ? J.l(J.o("x", w), "x", null) : null);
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
            ownSchedule(c, c.pl("id"));
            JsonObject sh = ownShift(c, J.l(c.obj(), "shift_id", null));
            boolean all = J.b(c.obj(), "all_available_employees", false);
            String day = J.s(sh, "working_date");
            JsonArray out = new JsonArray();
            for (JsonObject e : st().ofBar("employees", Auth.barId(c))) {
                if (!J.b(e, "active", true)) continue;
                long eid = J.l(e, "id", -1L);
                boolean hasRole = J.l(sh, "role", null) == null || J.hasId(J.array(e, "roles"), J.l(sh, "role", -1L));
                if (!all && !hasRole) continue;
                JsonObject v = Views.employee(e);
                JsonObject req = RequestsApi.requestOn(eid, J.date(day));
                v.add("off_duty_request_status", req == null ? JsonNull.INSTANCE : J.o("val", J.i(req, "status", 0),
                        "request_type", J.i(req, "request_type", 0), "automatic_offduty", J.i(req, "request_type", 0) == 1,
                        "reason_for_request", J.sd(req, "", "reason_for_request")));
                boolean busy = false;
                for (JsonObject other : st().where("shifts", x -> day != null && day.equals(J.s(x, "working_date")) && J.l(x, "schedule", -1L).longValue() == J.l(sh, "schedule", -2L)))
                    if (J.l(other, "id", -1L).longValue() != J.l(sh, "id", -2L)) for (JsonObject en : entriesOf(other)) if (J.l(en, "employee", -1L) == eid) busy = true;
                v.addProperty("is_already_assigned", busy);
                out.add(v);
            }
            return out;
        });
        s.on("POST", "api/shifts/manager/schedule/{id}/swap_employee_with_response_v2/", c -> { Auth.manager(c); return swap(c, ownSchedule(c, c.pl("id"))); });
        s.on("POST", "api/shifts/manager/schedule/{pk}/swap_employees_v4/", c -> { Auth.manager(c); return swap(c, ownSchedule(c, c.pl("pk"))); });
        s.on("POST", "api/shifts/manager/schedule/{id}/swap_employees/", c -> { Auth.manager(c); return swap(c, ownSchedule(c, c.pl("id"))); });
        s.on("POST", "api/shifts/manager/schedule/{schedule_id}/edit_schedule_projected_sales/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("schedule_id"));
            JsonObject t = scheduleSales(sch);
            applySales(t, c.obj());
            return projectedSalesView(t);
        });
        s.on("GET", "api/shifts/manager/schedule/{pk}/shift_category/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("pk"));
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject x : scheduleCategories(J.l(sch, "id", -1L))) l.add(categoryView(x));
            return J.page(c, l);
        });

        // ---- schedule operations ----
        s.on("POST", "api/shifts/manager/schedule-operations/{pk}/create-category/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("pk"));
            String name = J.s(c.obj(), "name", "category_name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            long sid = J.l(sch, "id", -1L);
            st().insert("schedule_categories", J.o("schedule", sid, "bar", Auth.barId(c), "name", name.trim(),
                    "order", J.i(c.obj(), "order", scheduleCategories(sid).size()), "created_date", J.now(), "last_update", J.now()));
            return categoriesArray(sid);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{pk}/rename-category/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("pk"));
            JsonObject cat = scheduleCategory(sch, c.obj());
            String name = J.s(c.obj(), "new_name", "name", "category_name");
            if (name == null || name.isBlank()) throw ApiError.bad("name: This field may not be blank.");
            cat.addProperty("name", name.trim());
            cat.addProperty("last_update", J.now());
            return categoriesArray(J.l(sch, "id", -1L));
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{pk}/delete-category/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("pk"));
            JsonObject cat = scheduleCategory(sch, c.obj());
            long cid = J.l(cat, "id", -1L);
            for (JsonObject sh : shiftsOf(sch)) if (J.l(sh, "category", -1L) == cid) sh.add("category", JsonNull.INSTANCE);
            st().delete("schedule_categories", cid);
            return categoriesArray(J.l(sch, "id", -1L));
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{scheduleId}/reorder-schedule-shifts-v3/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("scheduleId"));
            long sid = J.l(sch, "id", -1L);
            for (JsonElement el : c.arr()) {
                if (!el.isJsonObject()) continue;
                JsonObject item = el.getAsJsonObject();
                String name = J.s(item, "category_name");
                JsonObject cat = null;
                if (name != null && !name.isBlank()) {
                    cat = st().first("schedule_categories", x -> J.l(x, "schedule", -1L) == sid && name.equals(J.s(x, "name")));
                    if (cat == null) cat = st().insert("schedule_categories", J.o("schedule", sid, "bar", Auth.barId(c), "name", name,
                            "created_date", J.now(), "last_update", J.now()));
                    cat.addProperty("order", J.i(item, "category_order", 0));
                }
                for (JsonElement x : J.array(item, "shift_ids_list")) {
                    if (!x.isJsonObject()) continue;
                    JsonObject sh = st().find("shifts", J.l(x.getAsJsonObject(), "shift_id", null));
                    if (sh == null || J.l(sh, "schedule", -1L) != sid) continue;
                    for (JsonObject same : sameWeekShift(sh)) {
                        same.addProperty("order", J.i(x.getAsJsonObject(), "shift_order", 0));
                        if (cat != null) same.addProperty("category", J.l(cat, "id", -1L)); else same.add("category", JsonNull.INSTANCE);
                    }
                }
            }
            touch(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{scheduleId}/create-shift-v2/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("scheduleId"));
            createShift(c, sch, c.obj());
            edited(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/{scheduleId}/update-shift-v2/{shiftId}/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("scheduleId"));
            JsonObject sh = ownShift(c, c.pl("shiftId"));
            boolean onlyThis = "1".equals(c.query.get("only_this_instance")) || "true".equalsIgnoreCase(c.query.get("only_this_instance"));
            updateShift(c, sch, sh, c.obj(), onlyThis);
            edited(sch);
            return scheduleView(sch);
        });
        s.on("DELETE", "api/shifts/manager/schedule-operations/{scheduleId}/delete-shift-v2/{shiftId}/", c -> {
            Auth.manager(c);
            JsonObject sch = ownSchedule(c, c.pl("scheduleId"));
            JsonObject sh = ownShift(c, c.pl("shiftId"));
            boolean onlyThis = "1".equals(c.query.get("only_this_instance")) || "true".equalsIgnoreCase(c.query.get("only_this_instance"));
            for (JsonObject x : onlyThis ? List.of(sh) : sameWeekShift(sh)) {
                for (JsonObject en : entriesOf(x)) st().delete("entries", J.l(en, "id", null));
                st().delete("shifts", J.l(x, "id", null));
            }
            if (!onlyThis && J.l(sh, "template", null) != null && "0".equals(c.query.get("only_this_instance")))
                st().delete("shift_templates", J.l(sh, "template", null));
            edited(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/change-employee-shift-v2/", c -> {
            Auth.manager(c);
            JsonObject b = c.obj();
            JsonObject emp = employeeOfBar(c, J.l(b, "employee_id", null));
            Long oldEntry = J.l(b, "old_entry_id", null);
            JsonObject target = ownShift(c, J.l(b, "new_shift_id", null));
            if (oldEntry != null && oldEntry > 0) {
                JsonObject old = ownEntry(c, oldEntry);
                if (J.l(old, "employee", -1L).longValue() == J.l(emp, "id", -2L)) assign(old, null);
            }
            JsonObject free = null;
            for (JsonObject en : entriesOf(target)) if (J.l(en, "employee", null) == null) { free = en; break; }
            if (free == null) free = st().insert("entries", J.o("shift", J.l(target, "id", null), "employee", null));
            assign(free, emp);
            JsonObject sch = scheduleOfShift(target);
            edited(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/unassign-from-entry-v2/", c -> {
            Auth.manager(c);
            JsonObject en = ownEntry(c, J.l(c.obj(), "entry_id", null));
            Long emp = J.l(c.obj(), "employee_id", null);
            if (emp != null && J.l(en, "employee", -1L).longValue() != emp) throw ApiError.bad("The employee is not assigned to this entry.");
            assign(en, null);
            JsonObject sch = scheduleOfShift(st().must("shifts", J.l(en, "shift", null)));
            edited(sch);
            return scheduleView(sch);
        });
        s.on("POST", "api/shifts/manager/schedule-operations/check-for-overlapping-requests/", c -> {
            Auth.manager(c);
            JsonObject sh = ownShift(c, J.l(c.obj(), "shift_id", null));
            Long emp = J.l(c.obj(), "employee_id", null);
            JsonArray a = new JsonArray();
            LocalDate d = J.date(J.s(sh, "working_date"));
            for (JsonObject r : st().where("duty_requests", r -> J.l(r, "employee", -1L) == (emp == null ? -1L : emp)))
                if (RequestsApi.covers(r, d) && J.i(r, "status", 0) != 2 && J.i(r, "status", 0) != 4) a.add(RequestsApi.view(r));
            return a;
        });
        s.on("POST", "api/shifts/manager/schedule-operations/create-copy-temporary-shift/", c -> {
            Auth.manager(c);
            JsonObject b = c.obj();
            JsonObject src = ownShift(c, J.l(b, "shift_id", null));
            JsonObject sch = scheduleOfShift(src);
            JsonObject emp = J.l(b, "employee_id", null) == null ? null : employeeOfBar(c, J.l(b, "employee_id", null));
            Long entryId = J.l(b, "entry_id", null);
            if (entryId != null && emp != null) { JsonObject old = ownEntry(c, entryId); if (J.l(old, "employee", -1L).longValue() == J.l(emp, "id", -2L)) assign(old, null); }
            String[] times = {J.time(J.sd(b, J.s(src, "start_time"), "start_time")), J.time(J.sd(b, J.s(src, "end_time"), "end_time")),
                    J.time(J.s(b, "start_time_split")), J.time(J.s(b, "end_time_split"))};
            JsonObject sh = newShift(sch, J.mustDate(J.s(src, "working_date")), J.o("shift_name", J.s(src, "shift_name"),
                    "break_time", J.i(b, "break_time", J.i(src, "break_time", 0)), "break_is_paid", J.b(b, "break_is_paid", J.b(src, "break_is_paid", true))),
                    times, J.l(src, "role", null), J.l(src, "category", null), J.i(src, "order", 0), nextVersion(sch), true, null, emp == null ? 0 : 1);
            if (emp != null) assign(entriesOf(sh).get(0), emp);
            edited(sch);
            JsonArray a = new JsonArray();
            a.add(shiftView(sh));
            return a;
        });
        s.on("POST", "api/shifts/manager/schedule-operations/create-new-temporary-shift/", c -> {
            Auth.manager(c);
            JsonObject b = c.obj();
            JsonObject sch = ownSchedule(c, J.l(b, "schedule_id", null));
            LocalDate day = J.mustDate(J.s(b, "working_date"));
            String[] times = {J.time(J.s(b, "start_time")), J.time(J.s(b, "end_time")), J.time(J.s(b, "start_time_split")), J.time(J.s(b, "end_time_split"))};
            if (times[0] == null || times[1] == null) throw ApiError.bad("start_time and end_time are required.");
            if (J.s(b, "shift_name") == null || J.s(b, "shift_name").isBlank()) throw ApiError.bad("shift_name: This field may not be blank.");
            JsonObject emp = J.l(b, "employee_id", null) == null ? null : employeeOfBar(c, J.l(b, "employee_id", null));
            Long oldEntry = J.l(b, "old_entry_id", null);
            if (oldEntry != null && oldEntry > 0 && emp != null) { JsonObject old = ownEntry(c, oldEntry); if (J.l(old, "employee", -1L).longValue() == J.l(emp, "id", -2L)) assign(old, null); }
            JsonObject sh = newShift(sch, day, b, times, roleFor(Auth.barId(c), b), null, shiftsOf(sch).size(), nextVersion(sch), true, null, 1);
            if (emp != null) assign(entriesOf(sh).get(0), emp);
            edited(sch);
            JsonArray a = new JsonArray();
            a.add(shiftView(sh));
            return a;
        });
        s.on("POST", "api/shifts/manager/schedule-operations/load-existing-schedule-by-date/", c -> {
            Auth.manager(c);
            JsonObject b = c.obj();
            long bar = Auth.barId(c);
            LocalDate cur = J.mustDate(J.s(b, "current_schedule_start_date")), from = J.mustDate(J.s(b, "load_start_date"));
            JsonObject src = findSchedule(bar, from.toString());
            if (src == null) throw new ApiError(404, "There is no schedule for the chosen week.");
            JsonObject dst = findSchedule(bar, cur.toString());
            if (dst == null) dst = scheduleFor(bar, cur, cur.plusDays(6));
            copyWeek(src, dst);
            return J.o("detail", "Schedule copied.", "schedule_id", J.l(dst, "id", null));
        });
        s.on("POST", "api/shifts/manager/schedule-operations/update-entry-labour-details/", c -> {
            Auth.manager(c);
            JsonObject b = c.obj();
            JsonObject en = ownEntry(c, J.l(b, "entry_id", null));
            double amount = J.d(b, "payment_amount", -1);
            int freq = J.i(b, "payment_frequency", 0);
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
                for (JsonElement el : c.arr()) if (el.isJsonObject()) { JsonObject l = saveLabel(bar, el.getAsJsonObject()); if (l != null) out.add(dayLabelView(l)); }
                return out;
            }
            JsonObject l = saveLabel(bar, c.obj());
            return l == null ? J.o("id", null, "working_date", J.s(c.obj(), "working_date"), "text", null) : dayLabelView(l);
        });

        // ---- projected sales template of the bar ----
        s.on("GET", "api/payroll/projected_sales_template/", c -> { Auth.manager(c); return projectedSalesView(barSalesTemplate(Auth.barId(c))); });
        s.on("PUT", "api/payroll/projected_sales_template/{template_id}/", c -> {
            Auth.manager(c);
            JsonObject t = st().must("sales_templates", c.pl("template_id"));
            if (J.l(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            applySales(t, c.obj());
            return projectedSalesView(t);
        });

        // ---- the employee's own views ----
        s.on("GET", "api/shifts/employee/week_schedule_date_range/{start}/{end}/", c -> {
            JsonObject me = Auth.require(c);
            LocalDate from = J.mustDate(c.p("start")), to = J.mustDate(c.p("end"));
            long bar = Auth.barId(c), eid = J.l(me, "id", -1L);
            JsonObject sch = findSchedule(bar, from.toString());
            boolean published = sch != null && J.i(sch, "status", 0) == PUBLISHED;
            JsonArray entries = new JsonArray();
            for (JsonObject x : st().where("schedules", x -> J.l(x, "bar", -1L) == bar && J.i(x, "status", 0) == PUBLISHED))
                for (JsonObject sh : shiftsOf(x)) {
                    LocalDate d = J.date(J.s(sh, "working_date"));
                    if (d == null || d.isBefore(from) || d.isAfter(to)) continue;
                    for (JsonObject en : entriesOf(sh)) if (J.l(en, "employee", -1L) == eid) entries.add(myEntry(sh, en, me));
                }
            JsonArray reqs = new JsonArray();
            for (JsonObject r : st().where("duty_requests", r -> J.l(r, "employee", -1L) == eid))
                if (RequestsApi.overlaps(r, from, to)) reqs.add(RequestsApi.view(r));
            return J.o("id", sch == null ? null : J.l(sch, "id", null), "schedule_published", published,
                    "published_date", sch == null ? null : J.s(sch, "published_date"),
                    "duty_requests", reqs, "day_labels", dayLabels(bar, from, to), "schedule_entries", entries);
        });
        s.on("GET", "api/shifts/employee/shift_details/{y}/{m}/{d}/", c -> {
            JsonObject me = Auth.require(c);
            LocalDate day = J.mustDate(c.p("y") + "-" + c.p("m") + "-" + c.p("d"));
            long bar = Auth.barId(c), eid = J.l(me, "id", -1L);
            JsonArray team = new JsonArray(), mine = new JsonArray();
            for (JsonObject sh : publishedShiftsOn(bar, day)) {
                for (JsonObject en : entriesOf(sh)) {
                    JsonObject emp = st().find("employees", J.l(en, "employee", null));
                    if (emp == null) continue;
                    JsonObject row = workingRow(sh);
                    row.add("employee", Views.employee(emp));
                    row.addProperty("employee_id", J.l(emp, "id", null));
                    row.addProperty("id", J.l(en, "id", null));
                    team.add(row);
                    if (J.l(emp, "id", -1L) == eid) mine.add(workingRow(sh));
                }
            }
            return J.o("working_date", day.toString(), "team", team, "all_my_shifts", mine);
        });
    }

    static JsonArray categoriesArray(long schedule) {
        JsonArray a = new JsonArray();
        for (JsonObject x : scheduleCategories(schedule)) a.add(categoryView(x));
        return a;
    }

    static JsonObject scheduleCategory(JsonObject sch, JsonObject b) {
        long sid = J.l(sch, "id", -1L);
        Long id = J.lany(b, "id", "category_id");
        JsonObject cat = id == null ? null : st().find("schedule_categories", id);
        if (cat == null) {
            String name = J.s(b, "old_name", "category_name", "name");
            cat = name == null ? null : st().first("schedule_categories", x -> J.l(x, "schedule", -1L) == sid && name.equals(J.s(x, "name")));
        }
        if (cat == null || J.l(cat, "schedule", -1L) != sid) throw ApiError.notFound();
        return cat;
    }

    static JsonObject saveLabel(long bar, JsonObject b) {
        LocalDate d = J.mustDate(J.s(b, "working_date"));
        String text = J.s(b, "text");
        JsonObject l = st().first("day_labels", x -> J.l(x, "bar", -1L) == bar && d.toString().equals(J.s(x, "working_date")));
        if (text == null || text.isBlank()) { if (l != null) st().delete("day_labels", J.l(l, "id", null)); return null; }
        if (l == null) l = st().insert("day_labels", J.o("bar", bar, "working_date", d.toString(), "created_date", J.now()));
        l.addProperty("text", text.trim());
        l.addProperty("last_update", J.now());
        return l;
    }

    static void applyTemplate(BackendServer.Ctx c, JsonObject t, JsonObject b) {
        String name = J.s(b, "name", "shift_name");
        if (name != null) t.addProperty("name", name.trim());
        if (J.s(t, "name") == null || J.s(t, "name").isBlank()) throw ApiError.bad("name: This field may not be blank.");
        if (b.has("role_name") || b.has("role") || b.has("role_id")) {
            Long role = roleFor(Auth.barId(c), b);
            t.add("role", role == null ? JsonNull.INSTANCE : J.el(role));
        }
        J.copy(b, t, "break_time", "break_is_paid", "category", "order");
        for (String k : new String[]{"start_time", "end_time", "start_time_split", "end_time_split"}) if (b.has(k)) t.add(k, J.el(J.time(J.s(b, k))));
        boolean any = false;
        for (String d : J.DAYS) {
            for (String k : new String[]{"_start_time", "_end_time", "_start_time_split", "_end_time_split"}) if (b.has(d + k)) t.add(d + k, J.el(J.time(J.s(b, d + k))));
            if (b.has(d + "_requirements")) t.addProperty(d + "_requirements", Math.max(0, J.i(b, d + "_requirements", 0)));
            if (!t.has(d + "_requirements")) t.addProperty(d + "_requirements", 0);
            String[] times = dayTimes(t, d);
            if (J.i(t, d + "_requirements", 0) > 0 && (times[0] == null || times[1] == null)) throw ApiError.bad(d + ": start and end times are required.");
            if (J.i(t, d + "_requirements", 0) > 0) any = true;
        }
        if (!any) throw ApiError.bad("The shift needs at least one day with staff.");
        if (!t.has("break_time")) t.addProperty("break_time", 0);
        if (!t.has("break_is_paid")) t.addProperty("break_is_paid", true);
        t.addProperty("last_update", J.now());
    }

    /** create-shift-v2: a repeating shift also becomes a shift template for later weeks. */
    static void createShift(BackendServer.Ctx c, JsonObject sch, JsonObject b) {
        long bar = Auth.barId(c);
        String name = J.s(b, "shift_name", "name");
        if (name == null || name.isBlank()) throw ApiError.bad("shift_name: This field may not be blank.");
        boolean repeating = J.b(b, "repeating_shift", false);
        Long role = roleFor(bar, b);
        Long template = null;
        if (repeating) {
            JsonObject t = J.o("bar", bar, "order", st().ofBar("shift_templates", bar).size(), "created_date", J.now());
            JsonObject tb = b.deepCopy();
            tb.addProperty("name", name);
            applyTemplate(c, t, tb);
            t.add("role", J.el(role));
            st().insert("shift_templates", t);
            template = J.l(t, "id", null);
        }
        int version = repeating ? 0 : nextVersion(sch);
        LocalDate start = J.mustDate(J.s(sch, "start_date")), end = J.mustDate(J.s(sch, "end_date"));
        int made = 0;
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            String p = J.DAYS[J.dayIndex(d)];
            String[] times = dayTimes(b, p);
            if (J.i(b, p + "_requirements", 0) > 0 && times[0] != null && times[1] != null) made++;
        }
        if (made == 0) throw ApiError.bad("The shift needs at least one day with staff and times.");
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            String p = J.DAYS[J.dayIndex(d)];
            int req = J.i(b, p + "_requirements", 0);
            String[] times = dayTimes(b, p);
            boolean staffed = req > 0 && times[0] != null && times[1] != null;
            // The app keeps a week shift as seven day shifts (WeekShift.getDayShifts, isShortOnStaff):
            // a day without staff is still a day shift, with no slots.
            newShift(sch, d, J.o("shift_name", name, "break_time", J.i(b, "break_time", 0), "break_is_paid", J.b(b, "break_is_paid", true)),
                    times, role, null, shiftsOf(sch).size(), version, !repeating, template, staffed ? req : 0);
        }
    }

    /** update-shift-v2: one day, or the whole week shift (and its template) when not only_this_instance. */
    static void updateShift(BackendServer.Ctx c, JsonObject sch, JsonObject sh, JsonObject b, boolean onlyThis) {
        long bar = Auth.barId(c);
        Long role = b.has("role") || b.has("role_id") || b.has("role_name") ? roleFor(bar, b) : J.l(sh, "role", null);
        String name = J.s(b, "shift_name", "name");
        List<JsonObject> targets = onlyThis ? List.of(sh) : sameWeekShift(sh);
        for (JsonObject x : targets) {
            String p = J.DAYS[J.dayIndex(J.mustDate(J.s(x, "working_date")))];
            String[] times = dayTimes(b, p);
            if (name != null && !name.isBlank()) x.addProperty("shift_name", name.trim());
            x.add("role", J.el(role));
            if (times[0] != null && times[1] != null) {
                x.addProperty("start_time", times[0]); x.addProperty("end_time", times[1]);
                x.add("start_time_split", J.el(times[2])); x.add("end_time_split", J.el(times[3]));
            }
            J.copy(b, x, "break_time", "break_is_paid");
            if (b.has(p + "_requirements")) setRequirements(x, Math.max(0, J.i(b, p + "_requirements", 0)));
            x.addProperty("day_view_edited", onlyThis);
            if (onlyThis && !J.b(x, "is_temporary", false) && targets.size() == 1) { /* one day changed, the rest of the week stays */ }
        }
        if (!onlyThis) {
            // Days of the week that had no shift yet but now have staff get one.
            LocalDate start = J.mustDate(J.s(sch, "start_date")), end = J.mustDate(J.s(sch, "end_date"));
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                final String day = d.toString();
                if (targets.stream().anyMatch(x -> day.equals(J.s(x, "working_date")))) continue;
                String p = J.DAYS[J.dayIndex(d)];
                int req = J.i(b, p + "_requirements", 0);
                String[] times = dayTimes(b, p);
                if (req > 0 && times[0] != null && times[1] != null)
                    newShift(sch, d, J.o("shift_name", J.sd(sh, "Shift", "shift_name"), "break_time", J.i(sh, "break_time", 0), "break_is_paid", J.b(sh, "break_is_paid", true)),
                            times, role, J.l(sh, "category", null), J.i(sh, "order", 0), J.i(sh, "version_id", 0), J.b(sh, "is_temporary", false), J.l(sh, "template", null), req);
            }
            JsonObject t = st().find("shift_templates", J.l(sh, "template", null));
            if (t != null && J.b(b, "repeating_shift", true)) {
                JsonObject tb = b.deepCopy();
                tb.addProperty("name", J.sd(sh, "Shift", "shift_name"));
                try { applyTemplate(c, t, tb); } catch (ApiError ignored) { /* a week with no staff left keeps the old template */ }
            }
        }
    }

    static void copyWeek(JsonObject src, JsonObject dst) {
        for (JsonObject sh : shiftsOf(dst)) { for (JsonObject en : entriesOf(sh)) st().delete("entries", J.l(en, "id", null)); st().delete("shifts", J.l(sh, "id", null)); }
        long shift = java.time.temporal.ChronoUnit.DAYS.between(J.mustDate(J.s(src, "start_date")), J.mustDate(J.s(dst, "start_date")));
        Map<Long, Long> cats = new HashMap<>();
        for (JsonObject cat : scheduleCategories(J.l(src, "id", -1L))) {
            long did = J.l(dst, "id", -1L);
            JsonObject same = st().first("schedule_categories", x -> J.l(x, "schedule", -1L) == did && J.sd(x, "", "name").equals(J.s(cat, "name")));
            if (same == null) same = st().insert("schedule_categories", J.o("schedule", did, "bar", J.l(dst, "bar", null), "name", J.s(cat, "name"),
                    "order", J.i(cat, "order", 0), "created_date", J.now(), "last_update", J.now()));
            cats.put(J.l(cat, "id", -1L), J.l(same, "id", -1L));
        }
        for (JsonObject sh : shiftsOf(src)) {
            LocalDate d = J.mustDate(J.s(sh, "working_date")).plusDays(shift);
            List<JsonObject> en = entriesOf(sh);
            JsonObject copy = newShift(dst, d, sh, new String[]{J.s(sh, "start_time"), J.s(sh, "end_time"), J.s(sh, "start_time_split"), J.s(sh, "end_time_split")},
                    J.l(sh, "role", null), cats.get(J.l(sh, "category", -1L)), J.i(sh, "order", 0), J.i(sh, "version_id", 0),
                    J.b(sh, "is_temporary", false), J.l(sh, "template", null), en.size());
            List<JsonObject> slots = entriesOf(copy);
            for (int i = 0; i < en.size(); i++) {
                JsonObject emp = st().find("employees", J.l(en.get(i), "employee", null));
                if (emp != null && J.b(emp, "active", true) && RequestsApi.blockingRequestOn(J.l(emp, "id", -1L), d) == null) assign(slots.get(i), emp);
            }
        }
        if (J.i(dst, "status", 0) == PUBLISHED) setStatus(dst, EDITING); else setStatus(dst, GENERATED);
    }

    static Object swap(BackendServer.Ctx c, JsonObject sch) {
        Auth.manager(c);
        JsonObject b = c.obj();
        JsonObject a1 = J.obj(b, "employee_shift_1"), a2 = J.obj(b, "employee_shift_2");
        if (a1 == null || a2 == null) throw ApiError.bad("employee_shift_1 and employee_shift_2 are required.");
        JsonObject e1 = findSlot(c, sch, a1), e2 = findSlot(c, sch, a2);
        JsonObject emp1 = st().find("employees", J.l(e1, "employee", null)), emp2 = st().find("employees", J.l(e2, "employee", null));
        assign(e1, null);
        assign(e2, null);
        if (emp2 != null) assign(e1, emp2);
        if (emp1 != null) assign(e2, emp1);
        edited(sch);
        return scheduleView(sch);
    }

    /** {employee, shift} or {entry_id}: the slot that employee holds in that shift. */
    static JsonObject findSlot(BackendServer.Ctx c, JsonObject sch, JsonObject side) {
        Long entryId = J.lany(side, "entry_id", "entry");
        if (entryId != null) return ownEntry(c, entryId);
        JsonObject sh = ownShift(c, J.lany(side, "shift", "shift_id"));
        if (J.l(sh, "schedule", -1L).longValue() != J.l(sch, "id", -2L)) throw ApiError.bad("The shift is not part of this schedule.");
        Long emp = J.lany(side, "employee", "employee_id");
        for (JsonObject en : entriesOf(sh)) if (emp != null && J.l(en, "employee", -1L).longValue() == emp) return en;
        for (JsonObject en : entriesOf(sh)) if (J.l(en, "employee", null) == null) return en;
        throw ApiError.bad("The employee is not assigned to this shift.");
    }

    static List<JsonObject> publishedShiftsOn(long bar, LocalDate day) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : st().where("schedules", x -> J.l(x, "bar", -1L) == bar && J.i(x, "status", 0) == PUBLISHED))
            for (JsonObject sh : shiftsOf(x)) if (day.toString().equals(J.s(sh, "working_date"))) l.add(sh);
        return l;
    }

    /** The shift as WorkingTodayModel and the dashboard read it. */
    static JsonObject workingRow(JsonObject sh) {
        JsonObject role = st().find("roles", J.l(sh, "role", null));
        JsonObject cat = st().find("schedule_categories", J.l(sh, "category", null));
        return J.o("working_date", J.s(sh, "working_date"), "start_time", J.s(sh, "start_time"), "end_time", J.s(sh, "end_time"),
                "start_time_split", J.s(sh, "start_time_split"), "end_time_split", J.s(sh, "end_time_split"),
                "break_time", J.i(sh, "break_time", 0), "shift_name", J.s(sh, "shift_name"), "name", J.s(sh, "shift_name"),
                "role_name", role == null ? "" : J.s(role, "name"), "shift_order", J.i(sh, "order", 0), "order", J.i(sh, "order", 0),
                "shift_version_id", J.i(sh, "version_id", 0), "shift_is_temporary", J.b(sh, "is_temporary", false),
                "shift_id", J.l(sh, "id", null),
                "shift_category", cat == null ? null : J.o("id", J.l(cat, "id", null), "name", J.s(cat, "name"), "order", J.i(cat, "order", 0)));
    }

    /** One of the employee's own shifts in the week view (ScheduleEntry). */
    static JsonObject myEntry(JsonObject sh, JsonObject en, JsonObject me) {
        JsonObject o = workingRow(sh);
        o.addProperty("id", J.l(en, "id", null));
        o.addProperty("entry_id", J.l(en, "id", null));
        o.addProperty("employee", J.l(me, "id", null));
        o.addProperty("employee_id", J.l(me, "id", null));
        o.addProperty("schedule", J.l(sh, "schedule", null));
        o.addProperty("duration", shiftMinutes(sh) * 60);
        o.addProperty("week_day", J.dayIndex(J.mustDate(J.s(sh, "working_date"))) + 1);
        o.addProperty("break_is_paid", J.b(sh, "break_is_paid", true));
        return o;
    }
}
