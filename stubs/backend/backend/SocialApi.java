package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Announcements and who read them; chat conversations, private chats, team and global groups (the
 * messages themselves go through the Firebase replacement; the server keeps the conversations and
 * sends the push); tasks, task templates and checklists; the notifications history; the dashboard.
 */
final class SocialApi {
    private SocialApi() {}

    static Store st() { return Store.get(); }

    static final DateTimeFormatter TASK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /** Ids from [{id}|{employee}|{employee_id}|{role}|number]. */
    static List<Long> idsAny(JsonArray a, String... keys) {
        List<Long> l = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) { try { l.add(e.getAsLong()); } catch (Exception ignored) { } continue; }
            if (!e.isJsonObject()) continue;
            Long v = J.lany(e.getAsJsonObject(), keys);
            if (v == null) v = J.l(e.getAsJsonObject(), "id", null);
            if (v != null) l.add(v);
        }
        return l;
    }

    // ------------------------------------------------------------------ announcements

    static JsonObject announcementView(JsonObject a) {
        JsonArray readBy = new JsonArray();
        for (JsonElement r : J.array(a, "read_by")) {
            JsonObject x = r.getAsJsonObject();
            JsonObject e = st().find("employees", J.l(x, "employee", null));
            readBy.add(J.o("id", J.l(x, "employee", null), "employee", J.l(x, "employee", null),
                    "display_name", e == null ? "" : Views.displayName(e), "read_at", J.s(x, "read_at")));
        }
        JsonObject author = st().find("employees", J.l(a, "author", null));
        return J.o("id", J.l(a, "id", null), "author_id", J.l(a, "author", null), "author_name", author == null ? "" : Views.displayName(author),
                "message", J.s(a, "message"), "requires_read_confirmation", J.b(a, "requires_read_confirmation", false),
                "created_date", J.s(a, "created_date"), "last_update", J.s(a, "last_update"), "read_by", readBy);
    }

    static JsonObject ownAnnouncement(BackendServer.Ctx c, long id) {
        JsonObject a = st().must("announcements", id);
        if (J.l(a, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
        return a;
    }

    // ------------------------------------------------------------------ chats
    // A group's guid names its kind, as the app reads it (BlendChatAPIActionHelper, CometChatBaseActivity):
    // "global_group_..." for a global group, "group_..." for a team group.

    static JsonObject groupBase(JsonObject g) {
        return J.o("id", J.l(g, "id", null), "guid", J.s(g, "guid"), "uid_guid", J.s(g, "guid"), "name", J.s(g, "name"),
                "type", g.has("type") ? g.get("type") : J.el(0), "password", J.s(g, "password"), "image", J.s(g, "image"),
                "created_by_blend", J.b(g, "created_by_blend", false), "removed", J.b(g, "removed", false),
                "created_date", J.s(g, "created_date"), "last_update", J.s(g, "last_update"));
    }

    static JsonObject teamGroupView(JsonObject g) {
        JsonObject o = groupBase(g);
        JsonArray emps = new JsonArray(), owners = new JsonArray();
        for (Long id : J.ids(J.array(g, "employees"))) { JsonObject e = st().find("employees", id); if (e != null) emps.add(Views.employeeShort(e)); }
        for (Long id : J.ids(J.array(g, "owners"))) { JsonObject e = st().find("employees", id); if (e != null) owners.add(Views.employeeShort(e)); }
        o.add("employees", emps);
        o.add("owners", owners);
        o.add("bar", Views.bar(st().find("bars", J.l(g, "bar", null))));
        return o;
    }

    /** The V2 (conversation list) form: members as ids only. */
    static JsonObject teamGroupViewV2(JsonObject g) {
        JsonObject o = groupBase(g);
        o.add("employees", J.arr(J.ids(J.array(g, "employees"))));
        o.add("owners", J.arr(J.ids(J.array(g, "owners"))));
        o.add("bar", Views.bar(st().find("bars", J.l(g, "bar", null))));
        return o;
    }

    static JsonObject privateViewV2(JsonObject p) {
        JsonObject o = privateView(p);
        o.add("sender", J.el(J.l(p, "sender", null)));
        o.add("receiver", J.el(J.l(p, "receiver", null)));
        return o;
    }

    static JsonObject globalGroupView(JsonObject g) {
        JsonObject o = groupBase(g);
        JsonArray members = new JsonArray(), owners = new JsonArray();
        for (Long id : J.ids(J.array(g, "members"))) { JsonObject p = st().find("profiles", id); if (p != null) members.add(Views.profile(p)); }
        for (Long id : J.ids(J.array(g, "owners"))) { JsonObject p = st().find("profiles", id); if (p != null) owners.add(Views.profile(p)); }
        o.add("members", members);
        o.add("owners", owners);
        return o;
    }

    static JsonObject privateView(JsonObject p) {
        JsonObject s = st().find("employees", J.l(p, "sender", null)), r = st().find("employees", J.l(p, "receiver", null));
        return J.o("id", J.l(p, "id", null), "guid", J.s(p, "guid"), "uid_guid", J.s(p, "guid"),
                "sender", s == null ? null : Views.employeeShort(s), "receiver", r == null ? null : Views.employeeShort(r),
                "removed", J.b(p, "removed", false), "bar", Views.bar(st().find("bars", J.l(p, "bar", null))),
                "created_date", J.s(p, "created_date"), "last_update", J.s(p, "last_update"));
    }

    static void applyGroup(JsonObject g, JsonObject b, String membersKey, boolean global) {
        String name = J.s(b, "name");
        if (name != null) { if (name.isBlank()) throw ApiError.bad("name: This field may not be blank."); g.addProperty("name", name.trim()); }
        J.copy(b, g, "type", "password", "created_by_blend");
        if (J.s(b, "image") != null) g.addProperty("image", TeamApi.storeImage(J.s(b, "image"), "group-" + J.s(g, "guid")));
        JsonArray m = J.array(b, membersKey).size() > 0 ? J.array(b, membersKey) : J.array(b, global ? "profiles" : "members");
        if (b.has(membersKey) || m.size() > 0) g.add(membersKey, J.arr(idsAny(m, global ? "profile" : "employee", global ? "profile_id" : "employee_id")));
        if (b.has("owners")) g.add("owners", J.arr(idsAny(J.array(b, "owners"), global ? "profile" : "employee", global ? "profile_id" : "employee_id")));
        g.addProperty("last_update", J.now());
    }

    // ------------------------------------------------------------------ tasks

    static JsonObject taskView(JsonObject t) {
        JsonArray items = new JsonArray(), emps = new JsonArray();
        for (JsonElement el : J.array(t, "checklist_items")) items.add(el.deepCopy());
        for (Long id : J.ids(J.array(t, "employees"))) {
            JsonObject e = st().find("employees", id);
            if (e != null) { JsonObject v = Views.employeeShort(e); v.addProperty("employee", id); emps.add(v); }
        }
        JsonObject o = J.o("id", J.l(t, "id", null), "name", J.s(t, "name"), "note", J.s(t, "note"),
                "created_date", J.s(t, "created_date"), "last_update", J.s(t, "last_update"),
                "start_datetime", J.s(t, "start_datetime"), "deadline_datetime", J.s(t, "deadline_datetime"),
                "send_notification_to", J.i(t, "send_notification_to", 0), "notification_at_start", J.b(t, "notification_at_start", false),
                "notification_at_deadline", J.b(t, "notification_at_deadline", false),
                "notification_minutes_before_deadline", J.i(t, "notification_minutes_before_deadline", 0),
                "template", J.l(t, "template", null), "status", completed(t) ? 1 : 0, "checklist_items", items, "employees", emps);
        return o;
    }

    static boolean completed(JsonObject t) {
        JsonArray items = J.array(t, "checklist_items");
        if (items.size() == 0) return J.b(t, "completed", false);
        for (JsonElement e : items) if (!J.b(e.getAsJsonObject(), "mark_completed", false)) return false;
        return true;
    }

    static LocalDateTime at(String s) {
        if (s == null || s.isBlank()) return null;
        try { return LocalDateTime.parse(s.replace("Z", "").substring(0, Math.min(19, s.replace("Z", "").length()))); } catch (Exception e) { return null; }
    }

    static String fmt(LocalDate d, String time) {
        if (d == null) return null;
        String t = J.time(time);
        return LocalDateTime.of(d, t == null ? LocalTime.MIDNIGHT : LocalTime.parse(t)).format(TASK_TIME);
    }

    static JsonArray checklist(JsonArray in, boolean forTask) {
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonElement el : in) {
            if (!el.isJsonObject()) continue;
            JsonObject x = el.getAsJsonObject();
            String desc = J.s(x, "description", "name");
            if (desc == null || desc.isBlank()) continue;
            JsonObject item = J.o("id", Store.get().insert("checklist_ids", new JsonObject()).get("id").getAsLong(),
                    "description", desc.trim(), "type", J.i(x, "type", 0), "order", J.i(x, "order", order++),
                    "created_date", J.now(), "last_update", J.now());
            if (forTask) { item.addProperty("mark_completed", false); item.add("note", null); item.add("image_evidence", null);
                item.add("completed_by", null); item.add("completed_at_datetime", null); }
            out.add(item);
        }
        return out;
    }

    /** Everyone named directly or through a role. */
    static JsonArray assignees(long bar, JsonObject src) {
        List<Long> ids = new ArrayList<>();
        for (Long id : idsAny(J.array(src, "employees"), "employee", "employee_id")) {
            JsonObject e = st().find("employees", id);
            if (e != null && J.l(e, "bar", -1L) == bar && !ids.contains(id)) ids.add(id);
        }
        for (Long role : idsAny(J.array(src, "roles"), "role", "role_id"))
            for (JsonObject e : st().ofBar("employees", bar))
                if (J.b(e, "active", true) && J.hasId(J.array(e, "roles"), role) && !ids.contains(J.l(e, "id", -1L))) ids.add(J.l(e, "id", -1L));
        return J.arr(ids);
    }

    static JsonObject templateView(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("bar");
        JsonArray emps = new JsonArray(), roles = new JsonArray();
        for (Long id : idsAny(J.array(t, "employees"), "employee", "employee_id")) emps.add(J.o("id", id, "employee", id));
        for (Long id : idsAny(J.array(t, "roles"), "role", "role_id")) {
            JsonObject r = st().find("roles", id);
            roles.add(J.o("id", id, "role", id, "name", r == null ? "" : J.s(r, "name")));
        }
        o.add("employees", emps);
        o.add("roles", roles);
        // Every field of a template is in the reply, with its default where it was never sent
        // (the app reads the weekday flags and notification settings as plain booleans).
        for (String day : J.DAYS) if (!o.has("recurring_" + day)) o.addProperty("recurring_" + day, false);
        if (!o.has("send_notification_to")) o.addProperty("send_notification_to", 0);
        if (!o.has("notification_at_start")) o.addProperty("notification_at_start", false);
        if (!o.has("notification_at_deadline")) o.addProperty("notification_at_deadline", false);
        if (!o.has("notification_minutes_before_deadline")) o.addProperty("notification_minutes_before_deadline", 0);
        for (String k : new String[]{"assignment_date", "deadline_date", "assignment_time", "deadline_time"}) if (!o.has(k)) o.add(k, com.google.gson.JsonNull.INSTANCE);
        return o;
    }

    static void applyTemplate(JsonObject t, JsonObject b) {
        String name = J.s(b, "name");
        if (name != null) t.addProperty("name", name.trim());
        if (J.s(t, "name") == null || J.s(t, "name").isBlank()) throw ApiError.bad("name: This field may not be blank.");
        J.copy(b, t, "type", "assignment_time", "assignment_date", "deadline_time", "deadline_date", "send_notification_to",
                "notification_at_start", "notification_at_deadline", "notification_minutes_before_deadline",
                "recurring_mo", "recurring_tu", "recurring_we", "recurring_th", "recurring_fr", "recurring_sa", "recurring_su");
        if (b.has("employees")) t.add("employees", J.arr(idsAny(J.array(b, "employees"), "employee", "employee_id")));
        if (b.has("roles")) t.add("roles", J.arr(idsAny(J.array(b, "roles"), "role", "role_id")));
        if (b.has("checklist_items")) t.add("checklist_items", checklist(J.array(b, "checklist_items"), false));
        if (J.i(t, "type", 0) == 0 && J.date(J.s(t, "assignment_date")) == null) throw ApiError.bad("assignment_date is required for a one-off task.");
        // A one-off task without its own deadline day ends on the day it starts (as its task does).
        if (J.i(t, "type", 0) == 0 && J.date(J.s(t, "deadline_date")) == null) t.addProperty("deadline_date", J.s(t, "assignment_date"));
        t.addProperty("last_update", J.now());
    }

    /** Makes the task for each template day that has come (one-off: its date; recurring: ticked weekdays). */
    static void materialize(long bar) {
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject t : st().ofBar("task_templates", bar)) {
            List<LocalDate> days = new ArrayList<>();
            if (J.i(t, "type", 0) == 0) days.add(J.date(J.s(t, "assignment_date")));
            else {
                LocalDate created = J.date(J.s(t, "created_date"));
                for (LocalDate d = created == null ? LocalDate.now() : created; !d.isAfter(LocalDate.now().plusDays(7)); d = d.plusDays(1))
                    if (J.b(t, "recurring_" + J.DAYS[J.dayIndex(d)], false)) days.add(d);
            }
            long tid = J.l(t, "id", -1L);
            for (LocalDate d : days) {
                if (d == null) continue;
                String start = fmt(d, J.s(t, "assignment_time"));
                if (st().first("tasks", x -> J.l(x, "template", -1L) == tid && start.equals(J.s(x, "start_datetime"))) != null) continue;
                if (J.i(t, "type", 0) == 1 && at(start).isAfter(now.plusDays(7))) continue;
                LocalDate dl = J.i(t, "type", 0) == 0 && J.date(J.s(t, "deadline_date")) != null ? J.date(J.s(t, "deadline_date")) : d;
                JsonObject task = J.o("bar", bar, "template", tid, "name", J.s(t, "name"), "start_datetime", start,
                        "deadline_datetime", fmt(dl, J.sd(t, "23:59", "deadline_time")),
                        "send_notification_to", J.i(t, "send_notification_to", 0), "notification_at_start", J.b(t, "notification_at_start", false),
                        "notification_at_deadline", J.b(t, "notification_at_deadline", false),
                        "notification_minutes_before_deadline", J.i(t, "notification_minutes_before_deadline", 0),
                        "employees", assignees(bar, t), "created_date", J.now(), "last_update", J.now());
                JsonArray items = new JsonArray();
                for (JsonElement el : J.array(t, "checklist_items")) {
                    JsonObject x = el.getAsJsonObject().deepCopy();
                    x.addProperty("id", Store.get().insert("checklist_ids", new JsonObject()).get("id").getAsLong());
                    x.addProperty("mark_completed", false);
                    items.add(x);
                }
                task.add("checklist_items", items);
                st().insert("tasks", task);
            }
        }
    }

    /** Tasks of the bar (or assigned to me) in one state: 0 upcoming, 1 in progress, 2 completed. */
    static Object tasks(BackendServer.Ctx c, boolean manager, int state) {
        if (manager) Auth.manager(c); else Auth.require(c);
        long bar = Auth.barId(c), me = Auth.empId(c);
        materialize(bar);
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> l = st().where("tasks", t -> J.l(t, "bar", -1L) == bar && (manager || J.hasId(J.array(t, "employees"), me)));
        List<JsonElement> out = new ArrayList<>();
        l.sort(Comparator.comparing((JsonObject t) -> J.sd(t, "", "start_datetime")));
        for (JsonObject t : l) {
            LocalDateTime st0 = at(J.s(t, "start_datetime"));
            int s = completed(t) ? 2 : st0 != null && st0.isAfter(now) ? 0 : 1;
            if (s == state) out.add(taskView(t));
        }
        return J.page(c, out);
    }

    static JsonObject ownTask(BackendServer.Ctx c, long id) {
        JsonObject t = st().must("tasks", id);
        if (J.l(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
        return t;
    }

    // ------------------------------------------------------------------ routes

    static void register(BackendServer s) {
        // ---- announcements ----
        s.on("GET", "api/bars/announcements/", c -> {
            Auth.require(c);
            List<JsonObject> l = st().ofBar("announcements", Auth.barId(c));
            l.sort(Comparator.comparing((JsonObject a) -> J.sd(a, "", "created_date")).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject a : l) out.add(announcementView(a));
            return J.page(c, out);
        });
        s.on("POST", "api/bars/announcement/", c -> {
            JsonObject me = Auth.manager(c);
            String msg = J.s(c.obj(), "message");
            if (msg == null || msg.isBlank()) throw ApiError.bad("message: This field may not be blank.");
            JsonObject a = st().insert("announcements", J.o("bar", Auth.barId(c), "author", J.l(me, "id", null), "message", msg.trim(),
                    "requires_read_confirmation", J.b(c.obj(), "requires_read_confirmation", false), "read_by", new JsonArray(),
                    "created_date", J.now(), "last_update", J.now()));
            Notify.toBar(Auth.barId(c), J.l(me, "id", -1L), "New announcement", msg.trim(), "announcement");
            return announcementView(a);
        });
        s.on("PUT", "api/bars/announcement/{pk}/", c -> {
            Auth.manager(c);
            JsonObject a = ownAnnouncement(c, c.pl("pk"));
            String msg = J.s(c.obj(), "message");
            if (msg == null || msg.isBlank()) throw ApiError.bad("message: This field may not be blank.");
            a.addProperty("message", msg.trim());
            J.copy(c.obj(), a, "requires_read_confirmation");
            a.addProperty("last_update", J.now());
            return announcementView(a);
        });
        s.on("DELETE", "api/bars/announcement/{pk}/", c -> {
            Auth.manager(c);
            ownAnnouncement(c, c.pl("pk"));
            st().delete("announcements", c.pl("pk"));
            return new BackendServer.Reply(204, null);
        });
        s.on("POST", "api/bars/announcement/{pk}/mark_read/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject a = ownAnnouncement(c, c.pl("pk"));
            long eid = J.l(me, "id", -1L);
            JsonArray rb = J.array(a, "read_by");
            boolean seen = false;
            for (JsonElement r : rb) if (J.l(r.getAsJsonObject(), "employee", -1L) == eid) seen = true;
            if (!seen) rb.add(J.o("employee", eid, "read_at", J.now()));
            a.add("read_by", rb);
            return announcementView(a);
        });

        // ---- notifications history ----
        s.on("GET", "api/bars/notifications/", c -> {
            long me = J.l(Auth.require(c), "id", -1L);
            List<JsonObject> l = st().where("notifications", n -> J.l(n, "employee", -1L) == me);
            l.sort(Comparator.comparing((JsonObject n) -> J.sd(n, "", "created_date")).reversed().thenComparing(n -> -J.l(n, "id", 0L)));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject n : l) out.add(J.o("id", J.l(n, "id", null), "title", J.s(n, "title"), "message", J.s(n, "message"),
                    "type", J.s(n, "type"), "created_date", J.s(n, "created_date"), "last_update", J.s(n, "last_update")));
            return J.page(c, out);
        });

        // ---- dashboard ----
        s.on("GET", "api/dashboard/my/", c -> dashboard(c));

        // ---- chat: global groups (across bars, members are people) ----
        s.on("GET", "api/chat/global/group/list/", c -> {
            Auth.require(c);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : st().all("global_groups")) if (!J.b(g, "removed", false)) out.add(globalGroupView(g));
            return J.page(c, out);
        });
        s.on("POST", "api/chat/global/group/create/", c -> {
            JsonObject p = Auth.requireProfile(c);
            JsonObject g = J.o("guid", "global_group_" + UUID.randomUUID(), "members", new JsonArray(), "owners", new JsonArray(), "created_date", J.now());
            applyGroup(g, c.obj(), "members", true);
            if (J.s(g, "name") == null) throw ApiError.bad("name: This field is required.");
            long pid = J.l(p, "id", -1L);
            if (!J.hasId(J.array(g, "members"), pid)) J.array(g, "members").add(pid);
            if (!J.hasId(J.array(g, "owners"), pid)) J.array(g, "owners").add(pid);
            g.add("members", J.array(g, "members")); g.add("owners", J.array(g, "owners"));
            st().insert("global_groups", g);
            return globalGroupView(g);
        });
        s.on("PUT", "api/chat/global/group/{pk}/partial-update/", c -> {
            JsonObject p = Auth.requireProfile(c);
            JsonObject g = st().must("global_groups", c.pl("pk"));
            if (!J.hasId(J.array(g, "owners"), J.l(p, "id", -1L))) throw new ApiError(403, "Only the group's owners can change it.");
            applyGroup(g, c.obj(), "members", true);
            return globalGroupView(g);
        });
        s.on("POST", "api/chat/global/group/{pk}/join/", c -> {
            JsonObject p = Auth.requireProfile(c);
            JsonObject g = st().must("global_groups", c.pl("pk"));
            String pw = J.s(g, "password");
            if ("password".equals(J.s(g, "type")) && pw != null && !pw.equals(J.s(c.obj(), "password"))) throw new ApiError(403, "Wrong group password.");
            JsonArray m = J.array(g, "members");
            if (!J.hasId(m, J.l(p, "id", -1L))) m.add(J.l(p, "id", -1L));
            g.add("members", m);
            return globalGroupView(g);
        });
        s.on("POST", "api/chat/global/group/{pk}/leave/", c -> {
            JsonObject p = Auth.requireProfile(c);
            JsonObject g = st().must("global_groups", c.pl("pk"));
            long pid = J.l(p, "id", -1L);
            JsonArray keep = new JsonArray(), keepOwners = new JsonArray();
            for (Long id : J.ids(J.array(g, "members"))) if (id != pid) keep.add(id);
            for (Long id : J.ids(J.array(g, "owners"))) if (id != pid) keepOwners.add(id);
            g.add("members", keep); g.add("owners", keepOwners);
            return globalGroupView(g);
        });

        // ---- chat: the bar's conversations ----
        s.on("GET", "api/chat/employee/retrieve_conversations_v2/", c -> {
            JsonObject p = Auth.requireProfile(c);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject e : AccountApi.employeesOf(p)) {
                long eid = J.l(e, "id", -1L);
                JsonObject v = Views.employeeShort(e);
                JsonArray groups = new JsonArray(), privates = new JsonArray();
                for (JsonObject g : st().where("team_groups", g -> !J.b(g, "removed", false) && J.hasId(J.array(g, "employees"), eid))) groups.add(teamGroupViewV2(g));
                for (JsonObject pc : st().where("private_chats", x -> !J.b(x, "removed", false) && (J.l(x, "sender", -1L) == eid || J.l(x, "receiver", -1L) == eid))) privates.add(privateViewV2(pc));
                v.add("bar_group_chats", groups);
                v.add("bar_private_chats", privates);
                out.add(v);
            }
            return J.page(c, out);
        });
        s.on("GET", "api/chat/employee/private-conversation/", c -> {
            long me = J.l(Auth.require(c), "id", -1L);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject pc : st().where("private_chats", x -> !J.b(x, "removed", false) && (J.l(x, "sender", -1L) == me || J.l(x, "receiver", -1L) == me))) out.add(privateView(pc));
            return J.page(c, out);
        });
        BackendServer.Handler privateChat = c -> {
            JsonObject me = Auth.require(c);
            JsonObject b = c.obj();
            Long id = J.l(b, "id", null);
            if (id != null && id > 0) return privateView(st().must("private_chats", id));
            JsonObject other = TeamApi.empOfBar(c, J.lany(b, "receiver", "receiver_id", "employee", "employee_id"));
            long a = J.l(me, "id", -1L), o = J.l(other, "id", -1L);
            if (a == o) throw ApiError.bad("You cannot start a chat with yourself.");
            JsonObject pc = st().first("private_chats", x -> (J.l(x, "sender", -1L) == a && J.l(x, "receiver", -1L) == o) || (J.l(x, "sender", -1L) == o && J.l(x, "receiver", -1L) == a));
            if (pc == null) pc = st().insert("private_chats", J.o("bar", Auth.barId(c), "guid", UUID.randomUUID().toString(), "sender", a, "receiver", o,
                    "removed", false, "created_date", J.now(), "last_update", J.now()));
            pc.addProperty("removed", false);
            return privateView(pc);
        };
        s.on("POST", "api/chat/employee/private-conversation/", privateChat);
        s.on("POST", "api/chat/employee/private-conversation/async/", privateChat);
        s.on("POST", "api/chat/employee/private-conversation/{pk}/leave/", c -> {
            long me = J.l(Auth.require(c), "id", -1L);
            JsonObject pc = st().must("private_chats", c.pl("pk"));
            if (J.l(pc, "sender", -1L) != me && J.l(pc, "receiver", -1L) != me) throw ApiError.notFound();
            pc.addProperty("removed", true);
            pc.addProperty("last_update", J.now());
            return privateView(pc);
        });
        s.on("GET", "api/chat/employee/group-list/", c -> {
            long me = J.l(Auth.require(c), "id", -1L);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : st().where("team_groups", g -> J.l(g, "bar", -1L) == Auth.barId(c) && !J.b(g, "removed", false) && J.hasId(J.array(g, "employees"), me)))
                out.add(teamGroupView(g));
            return J.page(c, out);
        });
        s.on("POST", "api/chat/team/group/create/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject g = J.o("bar", Auth.barId(c), "guid", "group_" + UUID.randomUUID(), "employees", new JsonArray(), "owners", new JsonArray(), "created_date", J.now());
            applyGroup(g, c.obj(), "employees", false);
            if (J.s(g, "name") == null) throw ApiError.bad("name: This field is required.");
            JsonArray valid = new JsonArray();
            for (Long id : J.ids(J.array(g, "employees"))) { JsonObject e = st().find("employees", id); if (e != null && J.l(e, "bar", -1L) == Auth.barId(c)) valid.add(id); }
            long mid = J.l(me, "id", -1L);
            if (!J.hasId(valid, mid)) valid.add(mid);
            g.add("employees", valid);
            JsonArray owners = J.array(g, "owners");
            if (!J.hasId(owners, mid)) owners.add(mid);
            g.add("owners", owners);
            st().insert("team_groups", g);
            return teamGroupView(g);
        });
        s.on("PUT", "api/chat/team/group/{pk}/partial-update/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject g = st().must("team_groups", c.pl("pk"));
            if (J.l(g, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            if (!J.hasId(J.array(g, "owners"), J.l(me, "id", -1L)) && !J.b(me, "is_manager", false)) throw new ApiError(403, "Only the group's owners can change it.");
            applyGroup(g, c.obj(), "employees", false);
            return teamGroupView(g);
        });
        s.on("POST", "api/chat/team/group/{pk}/leave/", c -> {
            long me = J.l(Auth.require(c), "id", -1L);
            JsonObject g = st().must("team_groups", c.pl("pk"));
            if (J.l(g, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            JsonArray keep = new JsonArray(), keepOwners = new JsonArray();
            for (Long id : J.ids(J.array(g, "employees"))) if (id != me) keep.add(id);
            for (Long id : J.ids(J.array(g, "owners"))) if (id != me) keepOwners.add(id);
            g.add("employees", keep); g.add("owners", keepOwners);
            if (keep.size() == 0) g.addProperty("removed", true);
            return teamGroupView(g);
        });
        s.on("POST", "api/chat/push-notification/async/", c -> {
            JsonObject me = Auth.require(c);
            String guid = J.s(c.obj(), "uid_guid");
            String msg = J.sd(c.obj(), "", "message");
            long mid = J.l(me, "id", -1L);
            List<Long> to = new ArrayList<>();
            JsonObject g = guid == null ? null : st().first("team_groups", x -> guid.equals(J.s(x, "guid")));
            if (g != null) to.addAll(J.ids(J.array(g, "employees")));
            JsonObject pc = guid == null ? null : st().first("private_chats", x -> guid.equals(J.s(x, "guid")));
            if (pc != null) { to.add(J.l(pc, "sender", -1L)); to.add(J.l(pc, "receiver", -1L)); }
            JsonObject gg = guid == null ? null : st().first("global_groups", x -> guid.equals(J.s(x, "guid")));
            if (gg != null) for (Long pid : J.ids(J.array(gg, "members")))
                for (JsonObject e : st().where("employees", e -> J.l(e, "profile", -1L) == pid && J.l(e, "bar", -1L) == Auth.barId(c))) to.add(J.l(e, "id", -1L));
            if (g == null && pc == null && gg == null) throw ApiError.notFound();
            for (Long id : to) if (id != mid) Notify.toEmployee(Auth.barId(c), id, Views.displayName(me), msg, "chat_message");
            return J.o("detail", "Sent.", "recipients", to.size() - (to.contains(mid) ? 1 : 0));
        });

        // ---- tasks ----
        s.on("GET", "api/tasks/manager/in-progress-tasks/", c -> tasks(c, true, 1));
        s.on("GET", "api/tasks/manager/completed-tasks/", c -> tasks(c, true, 2));
        s.on("GET", "api/tasks/employee/in-progress-tasks/", c -> tasks(c, false, 1));
        s.on("GET", "api/tasks/employee/completed-tasks/", c -> tasks(c, false, 2));
        s.on("GET", "api/tasks/employee/upcoming-tasks/", c -> tasks(c, false, 0));
        s.on("DELETE", "api/tasks/manager/in-progress-tasks/{taskId}/", c -> {
            Auth.manager(c);
            ownTask(c, c.pl("taskId"));
            st().delete("tasks", c.pl("taskId"));
            return new BackendServer.Reply(204, null);
        });
        s.on("PATCH", "api/tasks/manager/{taskId}/", c -> {
            Auth.manager(c);
            JsonObject t = ownTask(c, c.pl("taskId"));
            JsonObject b = c.obj();
            if (J.s(b, "name") != null) { if (J.s(b, "name").isBlank()) throw ApiError.bad("name: This field may not be blank."); t.addProperty("name", J.s(b, "name").trim()); }
            J.copy(b, t, "send_notification_to", "notification_at_start", "notification_at_deadline", "notification_minutes_before_deadline");
            if (J.s(b, "start_datetime") != null && at(J.s(b, "start_datetime")) != null) t.addProperty("start_datetime", at(J.s(b, "start_datetime")).format(TASK_TIME));
            else if (J.date(J.s(b, "assignment_date")) != null) t.addProperty("start_datetime", fmt(J.date(J.s(b, "assignment_date")), J.s(b, "assignment_time")));
            if (J.s(b, "deadline_datetime") != null && at(J.s(b, "deadline_datetime")) != null) t.addProperty("deadline_datetime", at(J.s(b, "deadline_datetime")).format(TASK_TIME));
            else if (J.date(J.s(b, "deadline_date")) != null) t.addProperty("deadline_datetime", fmt(J.date(J.s(b, "deadline_date")), J.s(b, "deadline_time")));
            if (b.has("employees")) t.add("employees", assignees(Auth.barId(c), J.o("employees", J.array(b, "employees"))));
            if (b.has("checklist_items")) {
                JsonArray old = J.array(t, "checklist_items"), keep = new JsonArray(), fresh = new JsonArray();
                for (JsonElement el : J.array(b, "checklist_items")) {
                    Long iid = el.isJsonObject() ? J.l(el.getAsJsonObject(), "id", null) : null;
                    JsonObject match = null;
                    for (JsonElement o : old) if (iid != null && J.l(o.getAsJsonObject(), "id", -1L).longValue() == iid) match = o.getAsJsonObject();
                    if (match != null) { if (J.s(el.getAsJsonObject(), "description") != null) match.addProperty("description", J.s(el.getAsJsonObject(), "description")); keep.add(match); }
                    else fresh.add(el);
                }
                keep.addAll(checklist(fresh, true));
                t.add("checklist_items", keep);
            }
            t.addProperty("last_update", J.now());
            return taskView(t);
        });
        s.on("PATCH", "api/tasks/employee/update-checklist-item/{itemId}/", c -> {
            JsonObject me = Auth.require(c);
            long iid = c.pl("itemId");
            JsonObject task = st().first("tasks", t -> J.l(t, "bar", -1L) == Auth.barId(c) && J.hasId(J.array(t, "checklist_items"), iid));
            if (task == null) throw ApiError.notFound();
            if (!J.hasId(J.array(task, "employees"), J.l(me, "id", -1L)) && !J.b(me, "is_manager", false)) throw new ApiError(403, "This task is not assigned to you.");
            for (JsonElement el : J.array(task, "checklist_items")) {
                JsonObject item = el.getAsJsonObject();
                if (J.l(item, "id", -1L).longValue() != iid) continue;
                JsonObject b = c.obj();
                if (b.has("note")) item.add("note", b.get("note"));
                if (J.s(b, "image_evidence") != null) item.addProperty("image_evidence", TeamApi.storeImage(J.s(b, "image_evidence"), "task-item-" + iid));
                boolean done = J.b(b, "mark_completed", J.b(item, "mark_completed", false));
                item.addProperty("mark_completed", done);
                item.add("completed_by", done ? J.el(J.l(me, "id", null)) : com.google.gson.JsonNull.INSTANCE);
                // The app reads the completion stamp as a full timestamp with milliseconds (as created_date).
                item.add("completed_at_datetime", done ? J.el(J.now()) : com.google.gson.JsonNull.INSTANCE);
                item.addProperty("last_update", J.now());
            }
            task.addProperty("last_update", J.now());
            return taskView(task);
        });
        s.on("PATCH", "api/tasks/employee/update-note/{taskId}/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject t = ownTask(c, c.pl("taskId"));
            if (!J.hasId(J.array(t, "employees"), J.l(me, "id", -1L)) && !J.b(me, "is_manager", false)) throw new ApiError(403, "This task is not assigned to you.");
            t.add("note", c.obj().has("note") ? c.obj().get("note") : com.google.gson.JsonNull.INSTANCE);
            t.addProperty("last_update", J.now());
            return taskView(t);
        });
        s.on("GET", "api/tasks/manager/template/", c -> {
            Auth.manager(c);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject t : st().ofBar("task_templates", Auth.barId(c))) out.add(templateView(t));
            return J.page(c, out);
        });
        s.on("POST", "api/tasks/manager/template/", c -> {
            Auth.manager(c);
            JsonObject t = J.o("bar", Auth.barId(c), "type", 0, "employees", new JsonArray(), "roles", new JsonArray(),
                    "checklist_items", new JsonArray(), "created_date", J.now());
            applyTemplate(t, c.obj());
            st().insert("task_templates", t);
            materialize(Auth.barId(c));
            return templateView(t);
        });
        s.on("PUT", "api/tasks/manager/template/{templateId}/", c -> {
            Auth.manager(c);
            JsonObject t = st().must("task_templates", c.pl("templateId"));
            if (J.l(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            applyTemplate(t, c.obj());
            return templateView(t);
        });
        s.on("DELETE", "api/tasks/manager/template/{templateId}/", c -> {
            Auth.manager(c);
            JsonObject t = st().must("task_templates", c.pl("templateId"));
            if (J.l(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            st().delete("task_templates", c.pl("templateId"));
            LocalDateTime now = LocalDateTime.now();
            long tid = c.pl("templateId");
            st().deleteWhere("tasks", x -> J.l(x, "template", -1L) == tid && at(J.s(x, "start_datetime")) != null && at(J.s(x, "start_datetime")).isAfter(now));
            return new BackendServer.Reply(204, null);
        });
    }

    /** The signed-in employee's dashboard, computed from the published schedules and requests. */
    static JsonObject dashboard(BackendServer.Ctx c) {
        JsonObject me = Auth.require(c);
        long bar = Auth.barId(c), eid = J.l(me, "id", -1L);
        LocalDate today = LocalDate.now();
        // My upcoming shifts, soonest first.
        List<JsonObject[]> mine = new ArrayList<>();
        for (JsonObject sch : st().where("schedules", x -> J.l(x, "bar", -1L) == bar && J.i(x, "status", 0) == ScheduleApi.PUBLISHED))
            for (JsonObject sh : ScheduleApi.shiftsOf(sch)) {
                LocalDate d = J.date(J.s(sh, "working_date"));
                if (d == null || d.isBefore(today)) continue;
                for (JsonObject en : ScheduleApi.entriesOf(sh)) if (J.l(en, "employee", -1L) == eid) mine.add(new JsonObject[]{sh, en});
            }
        mine.sort(Comparator.comparing((JsonObject[] x) -> J.sd(x[0], "", "working_date")).thenComparing(x -> J.sd(x[0], "", "start_time")));
        JsonArray upcoming = new JsonArray();
        for (JsonObject[] x : mine.subList(0, Math.min(10, mine.size()))) upcoming.add(ScheduleApi.myEntry(x[0], x[1], me));
        JsonObject next = mine.isEmpty() ? null : ScheduleApi.workingRow(mine.get(0)[0]);
        // The team working with me on my next shift's day (or today).
        LocalDate teamDay = next != null ? J.date(J.s(next, "working_date")) : today;
        JsonArray team = new JsonArray();
        for (JsonObject sh : ScheduleApi.publishedShiftsOn(bar, teamDay))
            for (JsonObject en : ScheduleApi.entriesOf(sh)) {
                JsonObject e = st().find("employees", J.l(en, "employee", null));
                if (e == null || J.l(e, "id", -1L) == eid) continue;
                JsonObject row = ScheduleApi.workingRow(sh);
                row.add("employee", Views.employee(e));
                row.addProperty("employee_id", J.l(e, "id", null));
                row.addProperty("id", J.l(en, "id", null));
                team.add(row);
            }
        JsonArray posts = new JsonArray();
        List<JsonObject> anns = st().ofBar("announcements", bar);
        anns.sort(Comparator.comparing((JsonObject a) -> J.sd(a, "", "created_date")).reversed());
        for (JsonObject a : anns.subList(0, Math.min(5, anns.size()))) posts.add(announcementView(a));
        List<JsonObject> published = st().where("schedules", x -> J.l(x, "bar", -1L) == bar && J.i(x, "status", 0) == ScheduleApi.PUBLISHED);
        boolean currentOrFuture = published.stream().anyMatch(x -> J.date(J.s(x, "end_date")) != null && !J.date(J.s(x, "end_date")).isBefore(today));
        LocalDate nextWeek = J.weekStart(today, J.i(c.bar, "schedule_weekday_start", 0)).plusDays(7);
        boolean nextWeekPublished = published.stream().anyMatch(x -> nextWeek.toString().equals(J.s(x, "start_date")));
        int msg = published.isEmpty() ? 0 : !currentOrFuture ? 3 : !nextWeekPublished ? 1 : 2;
        JsonObject label = st().first("day_labels", l -> J.l(l, "bar", -1L) == bar && teamDay.toString().equals(J.s(l, "working_date")));
        int pending = J.b(me, "is_manager", false) ? st().where("duty_requests", r -> J.l(r, "bar", -1L) == bar && J.i(r, "status", 0) == 0).size() : 0;
        return J.o("requestor_next_shift", next, "working_date", teamDay.toString(), "day_label", label == null ? null : J.s(label, "text"),
                "is_team_from_current_shift", next != null && teamDay.equals(today), "schedule_message_enum", msg,
                "team_next_shift_members", team, "posts", posts, "upcoming_shifts", upcoming,
                "pending_request_count", pending, "has_published_a_schedule", !published.isEmpty());
    }
}
