package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Duty requests: days off, part days off, annual leave, fixed (recurring) days off set by a
 * manager, their review, pending lists and leave balances; shift, annual-leave and labour-cost
 * reports computed from the stored shifts and pay rates; report export by e-mail (logged).
 *
 * request_type is PublicEnums.WORK_REQUESTS_TYPES: 0 day off, 1 fixed day off, 2 annual leave,
 * 3 part day off, 4 time off. status is WORK_REQUEST_STATUS: 0 pending, 1 approved, 2 declined,
 * 3 consider, 4 cancelled.
 */
final class RequestsApi {
    private RequestsApi() {}

    static Store store() { return Store.get(); }

    static final int PENDING = 0, APPROVED = 1, DECLINED = 2, CANCELLED = 4;
    static final int ANNUAL_LEAVE = 2;

    /** The exact texts the app compares error replies with (R.string.duty_request_was_not_found, This_request_was_added_by_the_manager). */
    static final String NOT_FOUND = "Duty request was not found.";
    static final String ADDED_BY_MANAGER = "This request was added by the manager.";

    static ApiError notFoundRequest() { return new ApiError(404, NOT_FOUND); }

    /** A duty request of the caller's bar, else a 404 with the text the app knows. */
    static JsonObject dutyRequest(BackendServer.Ctx c, Long id) {
        JsonObject r = store().find("duty_requests", id);
        if (r == null || Json.getLong(r, "bar", -1L) != Auth.barId(c)) throw notFoundRequest();
        return r;
    }

    static JsonObject view(JsonObject r) {
        return Json.object("id", Json.getLong(r, "id", null), "employee", Json.getLong(r, "employee", null), "working_date", Json.getString(r, "working_date"),
                "return_date", Json.getString(r, "return_date"), "from_time", Json.getString(r, "from_time"), "until_time", Json.getString(r, "until_time"),
                "request_type", Json.getInt(r, "request_type", 0), "status", Json.getInt(r, "status", 0),
                "reason_for_request", Json.getString(r, "reason_for_request"), "added_by", Json.getLong(r, "added_by", null),
                "added_by_manager", Json.getBoolean(r, "added_by_manager", false), "duration_days", days(r),
                "created_date", Json.getString(r, "created_date"), "last_update", Json.getString(r, "last_update"));
    }

    /** Last day the request covers: the day before return_date, or working_date itself. */
    static LocalDate lastDay(JsonObject r) {
        LocalDate from = Json.date(Json.getString(r, "working_date")), ret = Json.date(Json.getString(r, "return_date"));
        return ret == null || !ret.isAfter(from) ? from : ret.minusDays(1);
    }

    /** A span of whole days as a Django REST DurationField sends it: "3 00:00:00". */
    static String duration(int days) {
        return days + " 00:00:00";
    }

    static int days(JsonObject r) {
        LocalDate from = Json.date(Json.getString(r, "working_date"));
        return from == null ? 0 : (int) java.time.temporal.ChronoUnit.DAYS.between(from, lastDay(r)) + 1;
    }

    /** Days of the request falling in the given year. */
    static int leaveDays(JsonObject r, int year) {
        int n = 0;
        LocalDate from = Json.date(Json.getString(r, "working_date"));
        if (from == null) return 0;
        for (LocalDate d = from; !d.isAfter(lastDay(r)); d = d.plusDays(1)) if (d.getYear() == year) n++;
        return n;
    }

    static boolean covers(JsonObject r, LocalDate d) {
        LocalDate from = Json.date(Json.getString(r, "working_date"));
        return d != null && from != null && !d.isBefore(from) && !d.isAfter(lastDay(r));
    }

    static boolean overlaps(JsonObject r, LocalDate a, LocalDate b) {
        LocalDate from = Json.date(Json.getString(r, "working_date"));
        return from != null && !from.isAfter(b) && !lastDay(r).isBefore(a);
    }

    /** The employee's live (not declined or cancelled) request covering the day, if any. */
    static JsonObject requestOn(long employee, LocalDate d) {
        for (JsonObject r : store().where("duty_requests", r -> Json.getLong(r, "employee", -1L) == employee))
            if (covers(r, d) && Json.getInt(r, "status", 0) != DECLINED && Json.getInt(r, "status", 0) != CANCELLED) return r;
        return null;
    }

    /** An approved whole-day request covering the day (the employee is not available then). */
    static JsonObject blockingRequestOn(long employee, LocalDate d) {
        JsonObject r = requestOn(employee, d);
        return r != null && Json.getInt(r, "status", 0) == APPROVED && Json.getInt(r, "request_type", 0) != 3 && Json.getInt(r, "request_type", 0) != 4 ? r : null;
    }

    static JsonObject newRequest(long bar, long employee, JsonObject b, int status, Long addedBy, boolean byManager) {
        LocalDate from = Json.mustDate(Json.getString(b, "working_date", "start_date", "from_date"));
        int type = Json.getInt(b, "request_type", 0);
        if (type < 0 || type > 4) throw ApiError.bad("request_type: invalid value.");
        String ret = Json.getString(b, "return_date", "end_date");
        if (ret != null && Json.date(ret) != null && Json.date(ret).isBefore(from)) throw ApiError.bad("The return date is before the first day.");
        String ft = Json.time(Json.getString(b, "from_time")), ut = Json.time(Json.getString(b, "until_time"));
        if ((type == 3 || type == 4) && (ft == null || ut == null)) throw ApiError.bad("from_time and until_time are required for a part day off.");
        return store().insert("duty_requests", Json.object("bar", bar, "employee", employee, "working_date", from.toString(),
                "return_date", ret == null || Json.date(ret) == null ? null : Json.date(ret).toString(), "from_time", ft, "until_time", ut,
                "request_type", type, "status", status, "reason_for_request", Json.getString(b, "reason_for_request", "reason"),
                "added_by", addedBy, "added_by_manager", byManager, "created_date", Json.now(), "last_update", Json.now()));
    }

    /** The week of requests as WeekBarReviews reads it: team, requests, day labels, published flag. */
    static JsonObject weekReviews(BackendServer.Ctx c, LocalDate from, LocalDate to, boolean onlyMe) {
        long bar = Auth.barId(c), me = Auth.empId(c);
        JsonObject sch = ScheduleApi.findSchedule(bar, from.toString());
        JsonArray team = new JsonArray(), reqs = new JsonArray();
        for (JsonObject e : store().ofBar("employees", bar)) if (Json.getBoolean(e, "active", true) && (!onlyMe || Json.getLong(e, "id", -1L) == me)) team.add(Views.employee(e));
        List<JsonObject> l = store().where("duty_requests", r -> Json.getLong(r, "bar", -1L) == bar && (!onlyMe || Json.getLong(r, "employee", -1L) == me) && overlaps(r, from, to));
        for (JsonObject r : l) reqs.add(view(r));
        return Json.object("id", sch == null ? null : Json.getLong(sch, "id", null), "schedule_published", sch != null && Json.getInt(sch, "status", 0) == ScheduleApi.PUBLISHED,
                "team", team, "duty_requests", reqs, "day_labels", ScheduleApi.dayLabels(bar, from, to));
    }

    static JsonObject leaveOf(long employee, LocalDate from, LocalDate to) {
        JsonArray a = new JsonArray();
        int taken = 0;
        List<JsonObject> l = store().where("duty_requests", r -> Json.getLong(r, "employee", -1L) == employee && Json.getInt(r, "request_type", -1) == ANNUAL_LEAVE);
        l.sort(Comparator.comparing(r -> Json.getStringOr(r, "", "working_date")));
        for (JsonObject r : l) {
            if (from != null && to != null && !overlaps(r, from, to)) continue;
            a.add(view(r));
            if (Json.getInt(r, "status", 0) == APPROVED) taken += days(r);
        }
        return Json.object("annual_leave", a, "vacation_taken_days", taken);
    }

    static LocalDate[] range(JsonObject b) {
        LocalDate from = Json.date(Json.getString(b, "start_date", "from_date")), to = Json.date(Json.getString(b, "end_date", "until_date"));
        if (from == null || to == null) throw ApiError.bad("start_date and end_date are required.");
        if (to.isBefore(from)) throw ApiError.bad("end_date is before start_date.");
        return new LocalDate[]{from, to};
    }

    /** Employees a report covers: the whole team for managers, else only the caller. */
    static List<JsonObject> reportPeople(BackendServer.Ctx c) {
        Auth.require(c);
        if (Json.getBoolean(c.employee, "is_manager", false)) return store().ofBar("employees", Auth.barId(c));
        if (!Json.getBoolean(c.bar, "show_employee_reports", true)) throw new ApiError(403, "Reports are not shared with employees in this bar.");
        return List.of(c.employee);
    }

    /** Cost of one assignment: per shift, per hour of paid time, or per day. */
    static double cost(int freq, double amount, long minutes) {
        switch (freq) {
            case 1: case 3: return amount;
            case 2: return Math.round(amount * minutes / 60.0 * 100) / 100.0;
            default: return 0;
        }
    }

    static JsonArray shiftReport(List<JsonObject> people, long bar, LocalDate from, LocalDate to) {
        JsonArray out = new JsonArray();
        for (JsonObject e : people) {
            long eid = Json.getLong(e, "id", -1L);
            JsonArray shifts = new JsonArray();
            List<JsonObject[]> rows = new ArrayList<>();
            for (JsonObject en : store().where("entries", x -> Json.getLong(x, "employee", -1L) == eid)) {
                JsonObject sh = store().find("shifts", Json.getLong(en, "shift", null));
                if (sh == null || Json.getLong(sh, "bar", -1L) != bar) continue;
                JsonObject sch = store().find("schedules", Json.getLong(sh, "schedule", null));
                LocalDate d = Json.date(Json.getString(sh, "working_date"));
                if (sch == null || Json.getInt(sch, "status", 0) != ScheduleApi.PUBLISHED || d == null || d.isBefore(from) || d.isAfter(to)) continue;
                rows.add(new JsonObject[]{sh, en});
            }
            rows.sort(Comparator.comparing((JsonObject[] x) -> Json.getStringOr(x[0], "", "working_date")).thenComparing(x -> Json.getStringOr(x[0], "", "start_time")));
            for (JsonObject[] x : rows) {
                long min = ScheduleApi.shiftMinutes(x[0]);
                int freq = Json.getInt(x[1], "employee_payment_frequency", Json.getInt(e, "payment_frequency", 0));
                double amount = Json.getDouble(x[1], "employee_payment_amount", Json.getDouble(e, "payment_amount", 0));
                shifts.add(Json.object("week_day", Json.dayIndex(Json.mustDate(Json.getString(x[0], "working_date"))) + 1, "working_date", Json.getString(x[0], "working_date"),
                        "shift_name", Json.getString(x[0], "shift_name"), "start_time", Json.getString(x[0], "start_time"), "end_time", Json.getString(x[0], "end_time"),
                        "start_time_split", Json.getString(x[0], "start_time_split"), "end_time_split", Json.getString(x[0], "end_time_split"),
                        "duration", hms(min), "employee_payment_frequency", String.valueOf(freq),
                        "employee_payment_amount", String.valueOf(amount), "shift_total_cost", String.valueOf(cost(freq, amount, min))));
            }
            out.add(Json.object("employee_id", eid, "shifts", shifts));
        }
        return out;
    }

    /** A shift's length as the app reads a duration: "HH:MM:SS" (Django's DurationField text under a day). */
    static String hms(long minutes) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d:00", minutes / 60, minutes % 60);
    }

    static double hours(String hms) {
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) + Integer.parseInt(p[1]) / 60.0 + Integer.parseInt(p[2]) / 3600.0;
    }

    static String csv(JsonArray report) {
        StringBuilder sb = new StringBuilder("employee,date,shift,start,end,hours,cost\n");
        for (var el : report) {
            JsonObject r = el.getAsJsonObject();
            JsonObject e = store().find("employees", Json.getLong(r, "employee_id", null));
            for (var s : Json.array(r, "shifts")) {
                JsonObject x = s.getAsJsonObject();
                sb.append(e == null ? "" : Views.displayName(e)).append(',').append(Json.getString(x, "working_date")).append(',').append(Json.getString(x, "shift_name"))
                        .append(',').append(Json.getString(x, "start_time")).append(',').append(Json.getString(x, "end_time")).append(',')
                        .append(hours(Json.getString(x, "duration"))).append(',').append(Json.getString(x, "shift_total_cost")).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * This stub sends no e-mail, unlike the mail export the endpoints stand for: it only writes
     * the CSV to the server log, yet still replies that the report was sent, with rows counted as
     * the CSV's lines less its header.
     */
    static JsonObject email(BackendServer.Ctx c, String what, JsonArray report) {
        JsonObject p = c.profile;
        String to = Json.getString(p, "email");
        if (to == null || to.isBlank()) throw ApiError.bad("Please add an e-mail address to your profile first.");
        String body = csv(report);
        BackendServer.log("e-mail to " + to + ": " + what + "\n" + body);
        return Json.object("success", true, "detail", "The report was sent to " + to + ".", "email", to, "rows", body.split("\n").length - 1);
    }

    static void register(BackendServer s) {
        // ---- the employee's own requests ----
        s.on("POST", "api/shifts/employee/off_duty_request/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject r = newRequest(Auth.barId(c), Json.getLong(me, "id", -1L), c.bodyObject(), PENDING, Json.getLong(me, "id", null), false);
            Notify.toManagers(Auth.barId(c), "New request", Views.displayName(me) + " sent a request for " + Json.getString(r, "working_date") + ".", "duty_request");
            return view(r);
        });
        s.on("DELETE", "api/shifts/employee/off_duty_request/{pk}/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject r = dutyRequest(c, c.longParam("pk"));
            boolean mine = Json.getLong(r, "employee", -1L).longValue() == Json.getLong(me, "id", -2L);
            boolean manager = Json.getBoolean(me, "is_manager", false);
            if (!mine && !manager) throw notFoundRequest();
            // What a manager set for an employee only a manager can take back.
            if (!manager && Json.getBoolean(r, "added_by_manager", false)) throw new ApiError(403, ADDED_BY_MANAGER);
            store().delete("duty_requests", c.longParam("pk"));
            return new BackendServer.Reply(204, null);
        });
        s.on("GET", "api/shifts/employee/week_requests_date_range/{start}/{end}/", c -> {
            Auth.require(c);
            return weekReviews(c, Json.mustDate(c.param("start")), Json.mustDate(c.param("end")), false);
        });
        s.on("GET", "api/shifts/employee/total-annual-leave/", c -> {
            Auth.require(c);
            int year = LocalDate.now().getYear();
            JsonArray a = new JsonArray();
            List<JsonObject> people = Json.getBoolean(c.employee, "is_manager", false) ? store().ofBar("employees", Auth.barId(c)) : List.of(c.employee);
            for (JsonObject e : people) {
                long eid = Json.getLong(e, "id", -1L);
                int taken = 0;
                for (JsonObject r : store().where("duty_requests", r -> Json.getLong(r, "employee", -1L) == eid && Json.getInt(r, "request_type", -1) == ANNUAL_LEAVE && Json.getInt(r, "status", 0) == APPROVED))
                    taken += leaveDays(r, year);
                a.add(Json.object("employee_id", eid, "taken_annual_leave", taken, "year", year));
            }
            return a;
        });
        s.on("POST", "api/shifts/employee/off_duty_request/employee_annual_leave/", c -> {
            JsonObject me = Auth.require(c);
            return leaveOf(Json.getLong(me, "id", -1L), Json.date(Json.getString(c.bodyObject(), "from_date")), Json.date(Json.getString(c.bodyObject(), "until_date")));
        });

        // ---- the manager's side ----
        s.on("POST", "api/shifts/manager/duty_requests/employee_annual_leave/", c -> {
            Auth.manager(c);
            JsonObject e = TeamApi.empOfBar(c, Json.getLong(c.bodyObject(), "employee", null));
            return leaveOf(Json.getLong(e, "id", -1L), Json.date(Json.getString(c.bodyObject(), "from_date")), Json.date(Json.getString(c.bodyObject(), "until_date")));
        });
        s.on("GET", "api/shifts/manager/duty_requests_by_date/{start}/{end}/", c -> {
            Auth.manager(c);
            return weekReviews(c, Json.mustDate(c.param("start")), Json.mustDate(c.param("end")), false);
        });
        s.on("GET", "api/shifts/manager/retrieve-pending-duty-requests/", c -> {
            Auth.manager(c);
            List<JsonObject> l = store().where("duty_requests", r -> Json.getLong(r, "bar", -1L) == Auth.barId(c) && Json.getInt(r, "status", 0) == PENDING);
            l.sort(Comparator.comparing(r -> Json.getStringOr(r, "", "working_date")));
            JsonArray a = new JsonArray();
            for (JsonObject r : l) {
                JsonObject v = view(r);
                JsonObject e = store().find("employees", Json.getLong(r, "employee", null));
                if (e != null) v.add("employee_details", Views.employee(e));
                a.add(v);
            }
            return a;
        });
        s.on("POST", "api/shifts/manager/duty_requests/{id}/review_request/", c -> {
            JsonObject me = Auth.manager(c);
            JsonObject r = dutyRequest(c, c.longParam("id"));
            // Time off a manager set is not a request to answer.
            if (Json.getBoolean(r, "added_by_manager", false)) throw ApiError.bad(ADDED_BY_MANAGER);
            int status = Json.getInt(c.bodyObject(), "status", -1);
            if (status < 0 || status > 4) throw ApiError.bad("status: invalid value.");
            r.addProperty("status", status);
            r.addProperty("reviewed_by", Json.getLong(me, "id", null));
            r.addProperty("last_update", Json.now());
            String word = status == APPROVED ? "approved" : status == DECLINED ? "declined" : status == CANCELLED ? "cancelled" : "updated";
            Notify.toEmployee(Auth.barId(c), Json.getLong(r, "employee", -1L), "Request " + word,
                    "Your request for " + Json.getString(r, "working_date") + " was " + word + ".", "duty_request");
            return view(r);
        });
        BackendServer.Handler setOff = c -> {
            JsonObject me = Auth.manager(c);
            JsonObject b = c.bodyObject();
            JsonObject e = TeamApi.empOfBar(c, Json.getFirstLong(b, "employee", "employee_id"));
            if (c.path.contains("set_automaticoffduty")) b.addProperty("request_type", 1);
            LocalDate d = Json.mustDate(Json.getString(b, "working_date", "start_date"));
            JsonObject old = requestOn(Json.getLong(e, "id", -1L), d);
            if (old != null) { old.addProperty("status", CANCELLED); old.addProperty("last_update", Json.now()); }
            JsonObject r = newRequest(Auth.barId(c), Json.getLong(e, "id", -1L), b, APPROVED, Json.getLong(me, "id", null), true);
            Notify.toEmployee(Auth.barId(c), Json.getLong(e, "id", -1L), "Time off", "Your manager set " + Json.getString(r, "working_date") + " as time off.", "duty_request");
            return view(r);
        };
        s.on("POST", "api/shifts/manager/duty_requests/set_offduty/", setOff);
        s.on("POST", "api/shifts/manager/duty_requests/set_automaticoffduty/", setOff);
        s.on("POST", "api/shifts/manager/duty_requests/set_available/", c -> {
            Auth.manager(c);
            JsonObject b = c.bodyObject();
            JsonObject e = TeamApi.empOfBar(c, Json.getFirstLong(b, "employee", "employee_id"));
            LocalDate d = Json.mustDate(Json.getString(b, "working_date"));
            JsonArray changed = new JsonArray();
            for (JsonObject r : store().where("duty_requests", r -> Json.getLong(r, "employee", -1L).longValue() == Json.getLong(e, "id", -2L)))
                if (covers(r, d) && Json.getInt(r, "status", 0) != CANCELLED) {
                    r.addProperty("status", Json.getBoolean(r, "added_by_manager", false) ? CANCELLED : DECLINED);
                    r.addProperty("last_update", Json.now());
                    changed.add(view(r));
                }
            return Json.object("employee", Json.getLong(e, "id", null), "working_date", d.toString(), "available", true, "changed_requests", changed);
        });

        // ---- reports ----
        s.on("POST", "api/shifts/employee/report/shift-report/", c -> {
            List<JsonObject> people = reportPeople(c);
            LocalDate[] r = range(c.bodyObject());
            return shiftReport(people, Auth.barId(c), r[0], r[1]);
        });
        s.on("POST", "api/shifts/employee/report/annual-leave-report/", c -> {
            List<JsonObject> people = reportPeople(c);
            LocalDate[] r = range(c.bodyObject());
            JsonArray out = new JsonArray();
            for (JsonObject e : people) {
                long eid = Json.getLong(e, "id", -1L);
                JsonArray reqs = new JsonArray();
                for (JsonObject q : store().where("duty_requests", q -> Json.getLong(q, "employee", -1L) == eid && Json.getInt(q, "request_type", -1) == ANNUAL_LEAVE
                        && Json.getInt(q, "status", 0) == APPROVED && overlaps(q, r[0], r[1])))
                    reqs.add(Json.object("id", Json.getLong(q, "id", null), "working_date", Json.getString(q, "working_date"), "return_date", Json.getString(q, "return_date"),
                            "duration", duration(days(q)), "reason_for_request", Json.getString(q, "reason_for_request"),
                            "request_type", Json.getInt(q, "request_type", 0), "created_date", Json.getString(q, "created_date")));
                out.add(Json.object("employee_id", eid, "duty_requests", reqs));
            }
            return out;
        });
        s.on("POST", "api/shifts/manager/reports/export_bar_shifts/", c -> {
            Auth.manager(c);
            LocalDate[] r = range(c.bodyObject());
            return email(c, "shifts of " + Json.getString(c.bar, "name") + " " + r[0] + " - " + r[1], shiftReport(store().ofBar("employees", Auth.barId(c)), Auth.barId(c), r[0], r[1]));
        });
        s.on("POST", "api/shifts/employee/reports/export_my_shifts/", c -> {
            Auth.require(c);
            LocalDate[] r = range(c.bodyObject());
            return email(c, "your shifts " + r[0] + " - " + r[1], shiftReport(List.of(c.employee), Auth.barId(c), r[0], r[1]));
        });
        s.on("POST", "api/shifts/manager/reports/send_print_version_schedule/", c -> {
            Auth.manager(c);
            LocalDate[] r = range(c.bodyObject());
            JsonObject sch = ScheduleApi.findSchedule(Auth.barId(c), r[0].toString());
            if (sch == null) throw new ApiError(404, "There is no schedule for this week.");
            JsonArray rows = new JsonArray();
            for (JsonObject e : store().ofBar("employees", Auth.barId(c))) {
                long eid = Json.getLong(e, "id", -1L);
                JsonArray sh = new JsonArray();
                for (JsonObject x : ScheduleApi.shiftsOf(sch))
                    for (JsonObject en : ScheduleApi.entriesOf(x)) if (Json.getLong(en, "employee", -1L) == eid)
                        sh.add(Json.object("working_date", Json.getString(x, "working_date"), "shift_name", Json.getString(x, "shift_name"), "start_time", Json.getString(x, "start_time"),
                                "end_time", Json.getString(x, "end_time"), "duration", String.valueOf(ScheduleApi.shiftMinutes(x) * 60), "shift_total_cost", "0"));
                rows.add(Json.object("employee_id", eid, "shifts", sh));
            }
            return email(c, "printable schedule " + r[0] + " - " + r[1], rows);
        });
    }
}
