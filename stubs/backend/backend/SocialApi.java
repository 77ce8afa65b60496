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

    static Store store() { return Store.get(); }

    static final DateTimeFormatter TASK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /** Ids from [{id}|{employee}|{employee_id}|{role}|number]. */
    static List<Long> idsAny(JsonArray a, String... keys) {
        List<Long> l = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) { try { l.add(e.getAsLong()); } catch (Exception ignored) { } continue; }
            if (!e.isJsonObject()) continue;
            Long v = Json.getFirstLong(e.getAsJsonObject(), keys);
            if (v == null) v = Json.getLong(e.getAsJsonObject(), "id", null);
            if (v != null) l.add(v);
        }
        return l;
    }

    // ------------------------------------------------------------------ announcements

    static JsonObject announcementView(JsonObject a) {
        JsonArray readBy = new JsonArray();
        for (JsonElement r : Json.array(a, "read_by")) {
            JsonObject x = r.getAsJsonObject();
            JsonObject e = store().find("employees", Json.getLong(x, "employee", null));
            readBy.add(Json.object("id", Json.getLong(x, "employee", null), "employee", Json.getLong(x, "employee", null),
                    "display_name", e == null ? "" : Views.displayName(e), "read_at", Json.getString(x, "read_at")));
        }
        JsonObject author = store().find("employees", Json.getLong(a, "author", null));
        return Json.object("id", Json.getLong(a, "id", null), "author_id", Json.getLong(a, "author", null), "author_name", author == null ? "" : Views.displayName(author),
                "message", Json.getString(a, "message"), "requires_read_confirmation", Json.getBoolean(a, "requires_read_confirmation", false),
                "created_date", Json.getString(a, "created_date"), "last_update", Json.getString(a, "last_update"), "read_by", readBy);
    }

    static JsonObject ownAnnouncement(BackendServer.Ctx c, long id) {
        JsonObject a = store().must("announcements", id);
        if (Json.getLong(a, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
        return a;
    }

    // ------------------------------------------------------------------ chats
    // A group's guid names its kind, as the app reads it (BlendChatAPIActionHelper, CometChatBaseActivity):
    // "global_group_..." for a global group, "group_..." for a team group.

    static JsonObject groupBase(JsonObject g) {
        return Json.object("id", Json.getLong(g, "id", null), "guid", Json.getString(g, "guid"), "uid_guid", Json.getString(g, "guid"), "name", Json.getString(g, "name"),
                "type", g.has("type") ? g.get("type") : Json.toElement(0), "password", Json.getString(g, "password"), "image", Json.getString(g, "image"),
                "created_by_blend", Json.getBoolean(g, "created_by_blend", false), "removed", Json.getBoolean(g, "removed", false),
                "created_date", Json.getString(g, "created_date"), "last_update", Json.getString(g, "last_update"));
    }

    static JsonObject teamGroupView(JsonObject g) {
        JsonObject o = groupBase(g);
        JsonArray emps = new JsonArray(), owners = new JsonArray();
        for (Long id : Json.ids(Json.array(g, "employees"))) { JsonObject e = store().find("employees", id); if (e != null) emps.add(Views.employeeShort(e)); }
        for (Long id : Json.ids(Json.array(g, "owners"))) { JsonObject e = store().find("employees", id); if (e != null) owners.add(Views.employeeShort(e)); }
        o.add("employees", emps);
        o.add("owners", owners);
        o.add("bar", Views.bar(store().find("bars", Json.getLong(g, "bar", null))));
        return o;
    }

    /** The V2 (conversation list) form: members as ids only. */
    static JsonObject teamGroupViewV2(JsonObject g) {
        JsonObject o = groupBase(g);
        o.add("employees", Json.toArray(Json.ids(Json.array(g, "employees"))));
        o.add("owners", Json.toArray(Json.ids(Json.array(g, "owners"))));
        o.add("bar", Views.bar(store().find("bars", Json.getLong(g, "bar", null))));
        return o;
    }

    static JsonObject privateViewV2(JsonObject p) {
        JsonObject o = privateView(p);
        o.add("sender", Json.toElement(Json.getLong(p, "sender", null)));
        o.add("receiver", Json.toElement(Json.getLong(p, "receiver", null)));
        return o;
    }

    static JsonObject globalGroupView(JsonObject g) {
        JsonObject o = groupBase(g);
        JsonArray members = new JsonArray(), owners = new JsonArray();
        for (Long id : Json.ids(Json.array(g, "members"))) { JsonObject p = store().find("profiles", id); if (p != null) members.add(Views.profile(p)); }
        for (Long id : Json.ids(Json.array(g, "owners"))) { JsonObject p = store().find("profiles", id); if (p != null) owners.add(Views.profile(p)); }
        o.add("members", members);
        o.add("owners", owners);
        return o;
    }

    static JsonObject privateView(JsonObject p) {
        JsonObject s = store().find("employees", Json.getLong(p, "sender", null)), r = store().find("employees", Json.getLong(p, "receiver", null));
        return Json.object("id", Json.getLong(p, "id", null), "guid", Json.getString(p, "guid"), "uid_guid", Json.getString(p, "guid"),
                "sender", s == null ? null : Views.employeeShort(s), "receiver", r == null ? null : Views.employeeShort(r),
                "removed", Json.getBoolean(p, "removed", false), "bar", Views.bar(store().find("bars", Json.getLong(p, "bar", null))),
                "created_date", Json.getString(p, "created_date"), "last_update", Json.getString(p, "last_update"));
    }

    static void applyGroup(JsonObject g, JsonObject b, String membersKey, boolean global) {
        String name = Json.getString(b, "name");
        if (name != null) { if (name.isBlank()) throw ApiError.bad("name: This field may not be blank."); g.addProperty("name", name.trim()); }
        Json.copy(b, g, "type", "password", "created_by_blend");
        if (Json.getString(b, "image") != null) g.addProperty("image", TeamApi.storeImage(Json.getString(b, "image"), "group-" + Json.getString(g, "guid")));
        JsonArray m = Json.array(b, membersKey).size() > 0 ? Json.array(b, membersKey) : Json.array(b, global ? "profiles" : "members");
        if (b.has(membersKey) || m.size() > 0) g.add(membersKey, Json.toArray(idsAny(m, global ? "profile" : "employee", global ? "profile_id" : "employee_id")));
        if (b.has("owners")) g.add("owners", Json.toArray(idsAny(Json.array(b, "owners"), global ? "profile" : "employee", global ? "profile_id" : "employee_id")));
        g.addProperty("last_update", Json.now());
    }

    // ------------------------------------------------------------------ tasks

    static JsonObject taskView(JsonObject t) {
        JsonArray items = new JsonArray(), emps = new JsonArray();
        for (JsonElement el : Json.array(t, "checklist_items")) items.add(el.deepCopy());
        for (Long id : Json.ids(Json.array(t, "employees"))) {
            JsonObject e = store().find("employees", id);
            if (e != null) { JsonObject v = Views.employeeShort(e); v.addProperty("employee", id); emps.add(v); }
        }
        return Json.object("id", Json.getLong(t, "id", null), "name", Json.getString(t, "name"), "note", Json.getString(t, "note"),
                "created_date", Json.getString(t, "created_date"), "last_update", Json.getString(t, "last_update"),
                "start_datetime", Json.getString(t, "start_datetime"), "deadline_datetime", Json.getString(t, "deadline_datetime"),
                "send_notification_to", Json.getInt(t, "send_notification_to", 0), "notification_at_start", Json.getBoolean(t, "notification_at_start", false),
                "notification_at_deadline", Json.getBoolean(t, "notification_at_deadline", false),
                "notification_minutes_before_deadline", Json.getInt(t, "notification_minutes_before_deadline", 0),
                "template", Json.getLong(t, "template", null), "status", completed(t) ? 1 : 0, "checklist_items", items, "employees", emps);
    }

    static boolean completed(JsonObject t) {
        JsonArray items = Json.array(t, "checklist_items");
        if (items.size() == 0) return Json.getBoolean(t, "completed", false);
        for (JsonElement e : items) if (!Json.getBoolean(e.getAsJsonObject(), "mark_completed", false)) return false;
        return true;
    }

    static LocalDateTime at(String s) {
        if (s == null || s.isBlank()) return null;
        try { return LocalDateTime.parse(s.replace("Z", "").substring(0, Math.min(19, s.replace("Z", "").length()))); } catch (Exception e) { return null; }
    }

    static String fmt(LocalDate d, String time) {
        if (d == null) return null;
        String t = Json.time(time);
        return LocalDateTime.of(d, t == null ? LocalTime.MIDNIGHT : LocalTime.parse(t)).format(TASK_TIME);
    }

    static JsonArray checklist(JsonArray in, boolean forTask) {
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonElement el : in) {
            if (!el.isJsonObject()) continue;
            JsonObject x = el.getAsJsonObject();
            String desc = Json.getString(x, "description", "name");
            if (desc == null || desc.isBlank()) continue;
            JsonObject item = Json.object("id", Store.get().insert("checklist_ids", new JsonObject()).get("id").getAsLong(),
                    "description", desc.trim(), "type", Json.getInt(x, "type", 0), "order", Json.getInt(x, "order", order++),
                    "created_date", Json.now(), "last_update", Json.now());
            if (forTask) { item.addProperty("mark_completed", false); item.add("note", null); item.add("image_evidence", null);
                item.add("completed_by", null); item.add("completed_at_datetime", null); }
            out.add(item);
        }
        return out;
    }

    /** Everyone named directly or through a role. */
    static JsonArray assignees(long bar, JsonObject src) {
        List<Long> ids = new ArrayList<>();
        for (Long id : idsAny(Json.array(src, "employees"), "employee", "employee_id")) {
            JsonObject e = store().find("employees", id);
            if (e != null && Json.getLong(e, "bar", -1L) == bar && !ids.contains(id)) ids.add(id);
        }
        for (Long role : idsAny(Json.array(src, "roles"), "role", "role_id"))
            for (JsonObject e : store().ofBar("employees", bar))
                if (Json.getBoolean(e, "active", true) && Json.hasId(Json.array(e, "roles"), role) && !ids.contains(Json.getLong(e, "id", -1L))) ids.add(Json.getLong(e, "id", -1L));
        return Json.toArray(ids);
    }

    static JsonObject templateView(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("bar");
        JsonArray emps = new JsonArray(), roles = new JsonArray();
        for (Long id : idsAny(Json.array(t, "employees"), "employee", "employee_id")) emps.add(Json.object("id", id, "employee", id));
        for (Long id : idsAny(Json.array(t, "roles"), "role", "role_id")) {
            JsonObject r = store().find("roles", id);
            roles.add(Json.object("id", id, "role", id, "name", r == null ? "" : Json.getString(r, "name")));
        }
        o.add("employees", emps);
        o.add("roles", roles);
        // Every field of a template is in the reply, with its default where it was never sent
        // (the app reads the weekday flags and notification settings as plain booleans).
        for (String day : Json.DAYS) if (!o.has("recurring_" + day)) o.addProperty("recurring_" + day, false);
        if (!o.has("send_notification_to")) o.addProperty("send_notification_to", 0);
        if (!o.has("notification_at_start")) o.addProperty("notification_at_start", false);
        if (!o.has("notification_at_deadline")) o.addProperty("notification_at_deadline", false);
        if (!o.has("notification_minutes_before_deadline")) o.addProperty("notification_minutes_before_deadline", 0);
        for (String k : new String[]{"assignment_date", "deadline_date", "assignment_time", "deadline_time"}) if (!o.has(k)) o.add(k, com.google.gson.JsonNull.INSTANCE);
        return o;
    }

    static void applyTemplate(JsonObject t, JsonObject b) {
        String name = Json.getString(b, "name");
        if (name != null) t.addProperty("name", name.trim());
        if (Json.getString(t, "name") == null || Json.getString(t, "name").isBlank()) throw ApiError.bad("name: This field may not be blank.");
        Json.copy(b, t, "type", "assignment_time", "assignment_date", "deadline_time", "deadline_date", "send_notification_to",
                "notification_at_start", "notification_at_deadline", "notification_minutes_before_deadline",
                "recurring_mo", "recurring_tu", "recurring_we", "recurring_th", "recurring_fr", "recurring_sa", "recurring_su");
        if (b.has("employees")) t.add("employees", Json.toArray(idsAny(Json.array(b, "employees"), "employee", "employee_id")));
        if (b.has("roles")) t.add("roles", Json.toArray(idsAny(Json.array(b, "roles"), "role", "role_id")));
        if (b.has("checklist_items")) t.add("checklist_items", checklist(Json.array(b, "checklist_items"), false));
        if (Json.getInt(t, "type", 0) == 0 && Json.date(Json.getString(t, "assignment_date")) == null) throw ApiError.bad("assignment_date is required for a one-off task.");
        // A one-off task without its own deadline day ends on the day it starts (as its task does).
        if (Json.getInt(t, "type", 0) == 0 && Json.date(Json.getString(t, "deadline_date")) == null) t.addProperty("deadline_date", Json.getString(t, "assignment_date"));
        t.addProperty("last_update", Json.now());
    }

    /** Makes the task for each template day that has come (one-off: its date; recurring: ticked weekdays). */
    static void materialize(long bar) {
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject t : store().ofBar("task_templates", bar)) {
            List<LocalDate> days = new ArrayList<>();
            if (Json.getInt(t, "type", 0) == 0) days.add(Json.date(Json.getString(t, "assignment_date")));
            else {
                LocalDate created = Json.date(Json.getString(t, "created_date"));
                for (LocalDate d = created == null ? LocalDate.now() : created; !d.isAfter(LocalDate.now().plusDays(7)); d = d.plusDays(1))
                    if (Json.getBoolean(t, "recurring_" + Json.DAYS[Json.dayIndex(d)], false)) days.add(d);
            }
            long tid = Json.getLong(t, "id", -1L);
            for (LocalDate d : days) {
                if (d == null) continue;
                String start = fmt(d, Json.getString(t, "assignment_time"));
                if (store().first("tasks", x -> Json.getLong(x, "template", -1L) == tid && start.equals(Json.getString(x, "start_datetime"))) != null) continue;
                if (Json.getInt(t, "type", 0) == 1 && at(start).isAfter(now.plusDays(7))) continue;
                LocalDate dl = Json.getInt(t, "type", 0) == 0 && Json.date(Json.getString(t, "deadline_date")) != null ? Json.date(Json.getString(t, "deadline_date")) : d;
                JsonObject task = Json.object("bar", bar, "template", tid, "name", Json.getString(t, "name"), "start_datetime", start,
                        "deadline_datetime", fmt(dl, Json.getStringOr(t, "23:59", "deadline_time")),
                        "send_notification_to", Json.getInt(t, "send_notification_to", 0), "notification_at_start", Json.getBoolean(t, "notification_at_start", false),
                        "notification_at_deadline", Json.getBoolean(t, "notification_at_deadline", false),
                        "notification_minutes_before_deadline", Json.getInt(t, "notification_minutes_before_deadline", 0),
                        "employees", assignees(bar, t), "created_date", Json.now(), "last_update", Json.now());
                JsonArray items = new JsonArray();
                for (JsonElement el : Json.array(t, "checklist_items")) {
                    JsonObject x = el.getAsJsonObject().deepCopy();
                    x.addProperty("id", Store.get().insert("checklist_ids", new JsonObject()).get("id").getAsLong());
                    x.addProperty("mark_completed", false);
                    items.add(x);
                }
                task.add("checklist_items", items);
                store().insert("tasks", task);
            }
        }
    }

    /** Tasks of the bar (or assigned to me) in one state: 0 upcoming, 1 in progress, 2 completed. */
    static Object tasks(BackendServer.Ctx c, boolean manager, int state) {
        if (manager) Auth.manager(c); else Auth.require(c);
        long bar = Auth.barId(c), me = Auth.empId(c);
        materialize(bar);
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> l = store().where("tasks", t -> Json.getLong(t, "bar", -1L) == bar && (manager || Json.hasId(Json.array(t, "employees"), me)));
        List<JsonElement> out = new ArrayList<>();
        l.sort(Comparator.comparing((JsonObject t) -> Json.getStringOr(t, "", "start_datetime")));
        for (JsonObject t : l) {
            LocalDateTime st0 = at(Json.getString(t, "start_datetime"));
            int s = completed(t) ? 2 : st0 != null && st0.isAfter(now) ? 0 : 1;
            if (s == state) out.add(taskView(t));
        }
        return Json.page(c, out);
    }

    static JsonObject ownTask(BackendServer.Ctx c, long id) {
        JsonObject t = store().must("tasks", id);
        if (Json.getLong(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
        return t;
    }

    // ------------------------------------------------------------------ routes

    static void register(BackendServer s) {
        // ---- announcements ----
        s.on("GET", "api/bars/announcements/", c -> {
            Auth.require(c);
            List<JsonObject> l = store().ofBar("announcements", Auth.barId(c));
            l.sort(Comparator.comparing((JsonObject a) -> Json.getStringOr(a, "", "created_date")).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject a : l) out.add(announcementView(a));
            return Json.page(c, out);
        });
        s.on("POST", "api/bars/announcement/", c -> {
            JsonObject me = Auth.manager(c);
            String msg = Json.getString(c.bodyObject(), "message");
            if (msg == null || msg.isBlank()) throw ApiError.bad("message: This field may not be blank.");
            JsonObject a = store().insert("announcements", Json.object("bar", Auth.barId(c), "author", Json.getLong(me, "id", null), "message", msg.trim(),
                    "requires_read_confirmation", Json.getBoolean(c.bodyObject(), "requires_read_confirmation", false), "read_by", new JsonArray(),
                    "created_date", Json.now(), "last_update", Json.now()));
            Notify.toBar(Auth.barId(c), Json.getLong(me, "id", -1L), "New announcement", msg.trim(), "announcement");
            return announcementView(a);
        });
        s.on("PUT", "api/bars/announcement/{pk}/", c -> {
            Auth.manager(c);
            JsonObject a = ownAnnouncement(c, c.longParam("pk"));
            String msg = Json.getString(c.bodyObject(), "message");
            if (msg == null || msg.isBlank()) throw ApiError.bad("message: This field may not be blank.");
            a.addProperty("message", msg.trim());
            Json.copy(c.bodyObject(), a, "requires_read_confirmation");
            a.addProperty("last_update", Json.now());
            return announcementView(a);
        });
        s.on("DELETE", "api/bars/announcement/{pk}/", c -> {
            Auth.manager(c);
            ownAnnouncement(c, c.longParam("pk"));
            store().delete("announcements", c.longParam("pk"));
            return new BackendServer.Reply(204, null);
        });
        s.on("POST", "api/bars/announcement/{pk}/mark_read/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject a = ownAnnouncement(c, c.longParam("pk"));
            long eid = Json.getLong(me, "id", -1L);
            JsonArray rb = Json.array(a, "read_by");
            boolean seen = false;
            for (JsonElement r : rb) if (Json.getLong(r.getAsJsonObject(), "employee", -1L) == eid) seen = true;
            if (!seen) rb.add(Json.object("employee", eid, "read_at", Json.now()));
            a.add("read_by", rb);
            return announcementView(a);
        });

        // ---- notifications history ----
        s.on("GET", "api/bars/notifications/", c -> {
            long me = Json.getLong(Auth.require(c), "id", -1L);
            List<JsonObject> l = store().where("notifications", n -> Json.getLong(n, "employee", -1L) == me);
            l.sort(Comparator.comparing((JsonObject n) -> Json.getStringOr(n, "", "created_date")).reversed().thenComparing(n -> -Json.getLong(n, "id", 0L)));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject n : l) out.add(Json.object("id", Json.getLong(n, "id", null), "title", Json.getString(n, "title"), "message", Json.getString(n, "message"),
                    "type", Json.getString(n, "type"), "created_date", Json.getString(n, "created_date"), "last_update", Json.getString(n, "last_update")));
            return Json.page(c, out);
        });

        // ---- dashboard ----
        s.on("GET", "api/dashboard/my/", c -> dashboard(c));

        // ---- chat: global groups (across bars, members are people) ----
        s.on("GET", "api/chat/global/group/list/", c -> {
            Auth.require(c);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : store().all("global_groups")) if (!Json.getBoolean(g, "removed", false)) out.add(globalGroupView(g));
            return Json.page(c, out);
        });
        s.on("POST", "api/chat/global/group/create/", c -> {
            JsonObject p = Auth.requireProfile(c);
            JsonObject g = Json.object("guid", "global_group_" + UUID.randomUUID(), "members", new JsonArray(), "owners", new JsonArray(), "created_date", Json.now());
            applyGroup(g, c.bodyObject(), "members", true);
            if (Json.getString(g, "name") == null) throw ApiError.bad("name: This field is required.");
            long pid = Json.getLong(p, "id", -1L);
            if (!Json.hasId(Json.array(g, "members"), pid)) Json.array(g, "members").add(pid);
            if (!Json.hasId(Json.array(g, "owners"), pid)) Json.array(g, "owners").add(pid);
            g.add("members", Json.array(g, "members")); g.add("owners", Json.array(g, "owners"));
            store().insert("global_groups", g);
            return globalGroupView(g);
        });
        s.on("PUT", "api/chat/global/group/{pk}/partial-update/", c -> {
            JsonObject p = Auth.requireProfile(c);
            JsonObject g = store().must("global_groups", c.longParam("pk"));
            if (!Json.hasId(Json.array(g, "owners"), Json.getLong(p, "id", -1L))) throw new ApiError(403, "Only the group's owners can change it.");
            applyGroup(g, c.bodyObject(), "members", true);
            return globalGroupView(g);
        });
        s.on("POST", "api/chat/global/group/{pk}/join/", c -> {
            JsonObject p = Auth.requireProfile(c);
            JsonObject g = store().must("global_groups", c.longParam("pk"));
            String pw = Json.getString(g, "password");
            if ("password".equals(Json.getString(g, "type")) && pw != null && !pw.equals(Json.getString(c.bodyObject(), "password"))) throw new ApiError(403, "Wrong group password.");
            JsonArray m = Json.array(g, "members");
            if (!Json.hasId(m, Json.getLong(p, "id", -1L))) m.add(Json.getLong(p, "id", -1L));
            g.add("members", m);
            return globalGroupView(g);
        });
        s.on("POST", "api/chat/global/group/{pk}/leave/", c -> {
            JsonObject p = Auth.requireProfile(c);
            JsonObject g = store().must("global_groups", c.longParam("pk"));
            long pid = Json.getLong(p, "id", -1L);
            JsonArray keep = new JsonArray(), keepOwners = new JsonArray();
            for (Long id : Json.ids(Json.array(g, "members"))) if (id != pid) keep.add(id);
            for (Long id : Json.ids(Json.array(g, "owners"))) if (id != pid) keepOwners.add(id);
            g.add("members", keep); g.add("owners", keepOwners);
            return globalGroupView(g);
        });

        // ---- chat: the bar's conversations ----
        s.on("GET", "api/chat/employee/retrieve_conversations_v2/", c -> {
            JsonObject p = Auth.requireProfile(c);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject e : AccountApi.employeesOf(p)) {
                long eid = Json.getLong(e, "id", -1L);
                JsonObject v = Views.employeeShort(e);
                JsonArray groups = new JsonArray(), privates = new JsonArray();
                for (JsonObject g : store().where("team_groups", g -> !Json.getBoolean(g, "removed", false) && Json.hasId(Json.array(g, "employees"), eid))) groups.add(teamGroupViewV2(g));
                for (JsonObject pc : store().where("private_chats", x -> !Json.getBoolean(x, "removed", false) && (Json.getLong(x, "sender", -1L) == eid || Json.getLong(x, "receiver", -1L) == eid))) privates.add(privateViewV2(pc));
                v.add("bar_group_chats", groups);
                v.add("bar_private_chats", privates);
                out.add(v);
            }
            return Json.page(c, out);
        });
        s.on("GET", "api/chat/employee/private-conversation/", c -> {
            long me = Json.getLong(Auth.require(c), "id", -1L);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject pc : store().where("private_chats", x -> !Json.getBoolean(x, "removed", false) && (Json.getLong(x, "sender", -1L) == me || Json.getLong(x, "receiver", -1L) == me))) out.add(privateView(pc));
            return Json.page(c, out);
        });
        BackendServer.Handler privateChat = c -> {
            JsonObject me = Auth.require(c);
            JsonObject b = c.bodyObject();
            Long id = Json.getLong(b, "id", null);
            if (id != null && id > 0) return privateView(store().must("private_chats", id));
            JsonObject other = TeamApi.empOfBar(c, Json.getFirstLong(b, "receiver", "receiver_id", "employee", "employee_id"));
            long a = Json.getLong(me, "id", -1L), o = Json.getLong(other, "id", -1L);
            if (a == o) throw ApiError.bad("You cannot start a chat with yourself.");
            JsonObject pc = store().first("private_chats", x -> (Json.getLong(x, "sender", -1L) == a && Json.getLong(x, "receiver", -1L) == o) || (Json.getLong(x, "sender", -1L) == o && Json.getLong(x, "receiver", -1L) == a));
            if (pc == null) pc = store().insert("private_chats", Json.object("bar", Auth.barId(c), "guid", UUID.randomUUID().toString(), "sender", a, "receiver", o,
                    "removed", false, "created_date", Json.now(), "last_update", Json.now()));
            pc.addProperty("removed", false);
            return privateView(pc);
        };
        s.on("POST", "api/chat/employee/private-conversation/", privateChat);
        s.on("POST", "api/chat/employee/private-conversation/async/", privateChat);
        s.on("POST", "api/chat/employee/private-conversation/{pk}/leave/", c -> {
            long me = Json.getLong(Auth.require(c), "id", -1L);
            JsonObject pc = store().must("private_chats", c.longParam("pk"));
            if (Json.getLong(pc, "sender", -1L) != me && Json.getLong(pc, "receiver", -1L) != me) throw ApiError.notFound();
            pc.addProperty("removed", true);
            pc.addProperty("last_update", Json.now());
            return privateView(pc);
        });
        s.on("GET", "api/chat/employee/group-list/", c -> {
            long me = Json.getLong(Auth.require(c), "id", -1L);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : store().where("team_groups", g -> Json.getLong(g, "bar", -1L) == Auth.barId(c) && !Json.getBoolean(g, "removed", false) && Json.hasId(Json.array(g, "employees"), me)))
                out.add(teamGroupView(g));
            return Json.page(c, out);
        });
        s.on("POST", "api/chat/team/group/create/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject g = Json.object("bar", Auth.barId(c), "guid", "group_" + UUID.randomUUID(), "employees", new JsonArray(), "owners", new JsonArray(), "created_date", Json.now());
            applyGroup(g, c.bodyObject(), "employees", false);
            if (Json.getString(g, "name") == null) throw ApiError.bad("name: This field is required.");
            JsonArray valid = new JsonArray();
            for (Long id : Json.ids(Json.array(g, "employees"))) { JsonObject e = store().find("employees", id); if (e != null && Json.getLong(e, "bar", -1L) == Auth.barId(c)) valid.add(id); }
            long mid = Json.getLong(me, "id", -1L);
            if (!Json.hasId(valid, mid)) valid.add(mid);
            g.add("employees", valid);
            JsonArray owners = Json.array(g, "owners");
            if (!Json.hasId(owners, mid)) owners.add(mid);
            g.add("owners", owners);
            store().insert("team_groups", g);
            return teamGroupView(g);
        });
        s.on("PUT", "api/chat/team/group/{pk}/partial-update/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject g = store().must("team_groups", c.longParam("pk"));
            if (Json.getLong(g, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            if (!Json.hasId(Json.array(g, "owners"), Json.getLong(me, "id", -1L)) && !Json.getBoolean(me, "is_manager", false)) throw new ApiError(403, "Only the group's owners can change it.");
            applyGroup(g, c.bodyObject(), "employees", false);
            return teamGroupView(g);
        });
        s.on("POST", "api/chat/team/group/{pk}/leave/", c -> {
            long me = Json.getLong(Auth.require(c), "id", -1L);
            JsonObject g = store().must("team_groups", c.longParam("pk"));
            if (Json.getLong(g, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            JsonArray keep = new JsonArray(), keepOwners = new JsonArray();
            for (Long id : Json.ids(Json.array(g, "employees"))) if (id != me) keep.add(id);
            for (Long id : Json.ids(Json.array(g, "owners"))) if (id != me) keepOwners.add(id);
            g.add("employees", keep); g.add("owners", keepOwners);
            if (keep.size() == 0) g.addProperty("removed", true);
            return teamGroupView(g);
        });
        s.on("POST", "api/chat/push-notification/async/", c -> {
            JsonObject me = Auth.require(c);
            String guid = Json.getString(c.bodyObject(), "uid_guid");
            String msg = Json.getStringOr(c.bodyObject(), "", "message");
            long mid = Json.getLong(me, "id", -1L);
            List<Long> to = new ArrayList<>();
            JsonObject g = guid == null ? null : store().first("team_groups", x -> guid.equals(Json.getString(x, "guid")));
            if (g != null) to.addAll(Json.ids(Json.array(g, "employees")));
            JsonObject pc = guid == null ? null : store().first("private_chats", x -> guid.equals(Json.getString(x, "guid")));
            if (pc != null) { to.add(Json.getLong(pc, "sender", -1L)); to.add(Json.getLong(pc, "receiver", -1L)); }
            JsonObject gg = guid == null ? null : store().first("global_groups", x -> guid.equals(Json.getString(x, "guid")));
            if (gg != null) for (Long pid : Json.ids(Json.array(gg, "members")))
                for (JsonObject e : store().where("employees", e -> Json.getLong(e, "profile", -1L) == pid && Json.getLong(e, "bar", -1L) == Auth.barId(c))) to.add(Json.getLong(e, "id", -1L));
            if (g == null && pc == null && gg == null) throw ApiError.notFound();
            for (Long id : to) if (id != mid) Notify.toEmployee(Auth.barId(c), id, Views.displayName(me), msg, "chat_message");
            return Json.object("detail", "Sent.", "recipients", to.size() - (to.contains(mid) ? 1 : 0));
        });

        // ---- tasks ----
        s.on("GET", "api/tasks/manager/in-progress-tasks/", c -> tasks(c, true, 1));
        s.on("GET", "api/tasks/manager/completed-tasks/", c -> tasks(c, true, 2));
        s.on("GET", "api/tasks/employee/in-progress-tasks/", c -> tasks(c, false, 1));
        s.on("GET", "api/tasks/employee/completed-tasks/", c -> tasks(c, false, 2));
        s.on("GET", "api/tasks/employee/upcoming-tasks/", c -> tasks(c, false, 0));
        s.on("DELETE", "api/tasks/manager/in-progress-tasks/{taskId}/", c -> {
            Auth.manager(c);
            ownTask(c, c.longParam("taskId"));
            store().delete("tasks", c.longParam("taskId"));
            return new BackendServer.Reply(204, null);
        });
        s.on("PATCH", "api/tasks/manager/{taskId}/", c -> {
            Auth.manager(c);
            JsonObject t = ownTask(c, c.longParam("taskId"));
            JsonObject b = c.bodyObject();
            if (Json.getString(b, "name") != null) { if (Json.getString(b, "name").isBlank()) throw ApiError.bad("name: This field may not be blank."); t.addProperty("name", Json.getString(b, "name").trim()); }
            Json.copy(b, t, "send_notification_to", "notification_at_start", "notification_at_deadline", "notification_minutes_before_deadline");
            if (Json.getString(b, "start_datetime") != null && at(Json.getString(b, "start_datetime")) != null) t.addProperty("start_datetime", at(Json.getString(b, "start_datetime")).format(TASK_TIME));
            else if (Json.date(Json.getString(b, "assignment_date")) != null) t.addProperty("start_datetime", fmt(Json.date(Json.getString(b, "assignment_date")), Json.getString(b, "assignment_time")));
            if (Json.getString(b, "deadline_datetime") != null && at(Json.getString(b, "deadline_datetime")) != null) t.addProperty("deadline_datetime", at(Json.getString(b, "deadline_datetime")).format(TASK_TIME));
            else if (Json.date(Json.getString(b, "deadline_date")) != null) t.addProperty("deadline_datetime", fmt(Json.date(Json.getString(b, "deadline_date")), Json.getString(b, "deadline_time")));
            if (b.has("employees")) t.add("employees", assignees(Auth.barId(c), Json.object("employees", Json.array(b, "employees"))));
            if (b.has("checklist_items")) {
                JsonArray old = Json.array(t, "checklist_items"), keep = new JsonArray(), fresh = new JsonArray();
                for (JsonElement el : Json.array(b, "checklist_items")) {
                    Long iid = el.isJsonObject() ? Json.getLong(el.getAsJsonObject(), "id", null) : null;
                    JsonObject match = null;
                    for (JsonElement o : old) if (iid != null && Json.getLong(o.getAsJsonObject(), "id", -1L).longValue() == iid) match = o.getAsJsonObject();
                    if (match != null) { if (Json.getString(el.getAsJsonObject(), "description") != null) match.addProperty("description", Json.getString(el.getAsJsonObject(), "description")); keep.add(match); }
                    else fresh.add(el);
                }
                keep.addAll(checklist(fresh, true));
                t.add("checklist_items", keep);
            }
            t.addProperty("last_update", Json.now());
            return taskView(t);
        });
        s.on("PATCH", "api/tasks/employee/update-checklist-item/{itemId}/", c -> {
            JsonObject me = Auth.require(c);
            long iid = c.longParam("itemId");
            JsonObject task = store().first("tasks", t -> Json.getLong(t, "bar", -1L) == Auth.barId(c) && Json.hasId(Json.array(t, "checklist_items"), iid));
            if (task == null) throw ApiError.notFound();
            if (!Json.hasId(Json.array(task, "employees"), Json.getLong(me, "id", -1L)) && !Json.getBoolean(me, "is_manager", false)) throw new ApiError(403, "This task is not assigned to you.");
            for (JsonElement el : Json.array(task, "checklist_items")) {
                JsonObject item = el.getAsJsonObject();
                if (Json.getLong(item, "id", -1L).longValue() != iid) continue;
                JsonObject b = c.bodyObject();
                if (b.has("note")) item.add("note", b.get("note"));
                if (Json.getString(b, "image_evidence") != null) item.addProperty("image_evidence", TeamApi.storeImage(Json.getString(b, "image_evidence"), "task-item-" + iid));
                boolean done = Json.getBoolean(b, "mark_completed", Json.getBoolean(item, "mark_completed", false));
                item.addProperty("mark_completed", done);
                item.add("completed_by", done ? Json.toElement(Json.getLong(me, "id", null)) : com.google.gson.JsonNull.INSTANCE);
                // The app reads the completion stamp as a full timestamp with milliseconds (as created_date).
                item.add("completed_at_datetime", done ? Json.toElement(Json.now()) : com.google.gson.JsonNull.INSTANCE);
                item.addProperty("last_update", Json.now());
            }
            task.addProperty("last_update", Json.now());
            return taskView(task);
        });
        s.on("PATCH", "api/tasks/employee/update-note/{taskId}/", c -> {
            JsonObject me = Auth.require(c);
            JsonObject t = ownTask(c, c.longParam("taskId"));
            if (!Json.hasId(Json.array(t, "employees"), Json.getLong(me, "id", -1L)) && !Json.getBoolean(me, "is_manager", false)) throw new ApiError(403, "This task is not assigned to you.");
            t.add("note", c.bodyObject().has("note") ? c.bodyObject().get("note") : com.google.gson.JsonNull.INSTANCE);
            t.addProperty("last_update", Json.now());
            return taskView(t);
        });
        s.on("GET", "api/tasks/manager/template/", c -> {
            Auth.manager(c);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject t : store().ofBar("task_templates", Auth.barId(c))) out.add(templateView(t));
            return Json.page(c, out);
        });
        s.on("POST", "api/tasks/manager/template/", c -> {
            Auth.manager(c);
            JsonObject t = Json.object("bar", Auth.barId(c), "type", 0, "employees", new JsonArray(), "roles", new JsonArray(),
                    "checklist_items", new JsonArray(), "created_date", Json.now());
            applyTemplate(t, c.bodyObject());
            store().insert("task_templates", t);
            materialize(Auth.barId(c));
            return templateView(t);
        });
        s.on("PUT", "api/tasks/manager/template/{templateId}/", c -> {
            Auth.manager(c);
            JsonObject t = store().must("task_templates", c.longParam("templateId"));
            if (Json.getLong(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            applyTemplate(t, c.bodyObject());
            return templateView(t);
        });
        s.on("DELETE", "api/tasks/manager/template/{templateId}/", c -> {
            Auth.manager(c);
            JsonObject t = store().must("task_templates", c.longParam("templateId"));
            if (Json.getLong(t, "bar", -1L) != Auth.barId(c)) throw ApiError.notFound();
            store().delete("task_templates", c.longParam("templateId"));
            LocalDateTime now = LocalDateTime.now();
            long tid = c.longParam("templateId");
            store().deleteWhere("tasks", x -> Json.getLong(x, "template", -1L) == tid && at(Json.getString(x, "start_datetime")) != null && at(Json.getString(x, "start_datetime")).isAfter(now));
            return new BackendServer.Reply(204, null);
        });
    }

    /** The signed-in employee's dashboard, computed from the published schedules and requests. */
    static JsonObject dashboard(BackendServer.Ctx c) {
        JsonObject me = Auth.require(c);
        long bar = Auth.barId(c), eid = Json.getLong(me, "id", -1L);
        LocalDate today = LocalDate.now();
        // My upcoming shifts, soonest first.
        List<JsonObject[]> mine = new ArrayList<>();
        for (JsonObject sch : store().where("schedules", x -> Json.getLong(x, "bar", -1L) == bar && Json.getInt(x, "status", 0) == ScheduleApi.PUBLISHED))
            for (JsonObject sh : ScheduleApi.shiftsOf(sch)) {
                LocalDate d = Json.date(Json.getString(sh, "working_date"));
                if (d == null || d.isBefore(today)) continue;
                for (JsonObject en : ScheduleApi.entriesOf(sh)) if (Json.getLong(en, "employee", -1L) == eid) mine.add(new JsonObject[]{sh, en});
            }
        mine.sort(Comparator.comparing((JsonObject[] x) -> Json.getStringOr(x[0], "", "working_date")).thenComparing(x -> Json.getStringOr(x[0], "", "start_time")));
        JsonArray upcoming = new JsonArray();
        for (JsonObject[] x : mine.subList(0, Math.min(10, mine.size()))) upcoming.add(ScheduleApi.myEntry(x[0], x[1], me));
        JsonObject next = mine.isEmpty() ? null : ScheduleApi.workingRow(mine.get(0)[0]);
        // The team working with me on my next shift's day (or today).
        LocalDate teamDay = next != null ? Json.date(Json.getString(next, "working_date")) : today;
        JsonArray team = new JsonArray();
        for (JsonObject sh : ScheduleApi.publishedShiftsOn(bar, teamDay))
            for (JsonObject en : ScheduleApi.entriesOf(sh)) {
                JsonObject e = store().find("employees", Json.getLong(en, "employee", null));
                if (e == null || Json.getLong(e, "id", -1L) == eid) continue;
                JsonObject row = ScheduleApi.workingRow(sh);
                row.add("employee", Views.employee(e));
                row.addProperty("employee_id", Json.getLong(e, "id", null));
                row.addProperty("id", Json.getLong(en, "id", null));
                team.add(row);
            }
        JsonArray posts = new JsonArray();
        List<JsonObject> anns = store().ofBar("announcements", bar);
        anns.sort(Comparator.comparing((JsonObject a) -> Json.getStringOr(a, "", "created_date")).reversed());
        for (JsonObject a : anns.subList(0, Math.min(5, anns.size()))) posts.add(announcementView(a));
        List<JsonObject> published = store().where("schedules", x -> Json.getLong(x, "bar", -1L) == bar && Json.getInt(x, "status", 0) == ScheduleApi.PUBLISHED);
        boolean currentOrFuture = published.stream().anyMatch(x -> Json.date(Json.getString(x, "end_date")) != null && !Json.date(Json.getString(x, "end_date")).isBefore(today));
        LocalDate nextWeek = Json.weekStart(today, Json.getInt(c.bar, "schedule_weekday_start", 0)).plusDays(7);
        boolean nextWeekPublished = published.stream().anyMatch(x -> nextWeek.toString().equals(Json.getString(x, "start_date")));
        int msg = published.isEmpty() ? 0 : !currentOrFuture ? 3 : !nextWeekPublished ? 1 : 2;
        JsonObject label = store().first("day_labels", l -> Json.getLong(l, "bar", -1L) == bar && teamDay.toString().equals(Json.getString(l, "working_date")));
        int pending = Json.getBoolean(me, "is_manager", false) ? store().where("duty_requests", r -> Json.getLong(r, "bar", -1L) == bar && Json.getInt(r, "status", 0) == RequestsApi.PENDING).size() : 0;
        return Json.object("requestor_next_shift", next, "working_date", teamDay.toString(), "day_label", label == null ? null : Json.getString(label, "text"),
                "is_team_from_current_shift", next != null && teamDay.equals(today), "schedule_message_enum", msg,
                "team_next_shift_members", team, "posts", posts, "upcoming_shifts", upcoming,
                "pending_request_count", pending, "has_published_a_schedule", !published.isEmpty());
    }
}
