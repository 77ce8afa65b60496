/*
 * Notifications are only stored as unread records and written to the log; nothing is pushed to a
 * device.
 */
package backend;

import com.google.gson.JsonObject;

/** The notifications history: what the server would push is also kept here for the app to list. */
final class Notify {
    private Notify() {}

    static void toEmployee(long bar, long employee, String title, String message, String type) {
        Store.get().insert("notifications", Json.object("bar", bar, "employee", employee, "title", title, "message", message,
                "type", type, "created_date", Json.now(), "last_update", Json.now(), "read", false));
        BackendServer.log("push to employee " + employee + ": " + title + " - " + message);
    }

    static void toBar(long bar, long exceptEmployee, String title, String message, String type) {
        for (JsonObject e : Store.get().where("employees", e -> Json.getLong(e, "bar", -1L) == bar && Json.getBoolean(e, "active", true)))
            if (Json.getLong(e, "id", -1L) != exceptEmployee) toEmployee(bar, Json.getLong(e, "id", -1L), title, message, type);
    }

    static void toManagers(long bar, String title, String message, String type) {
        for (JsonObject e : Store.get().where("employees", e -> Json.getLong(e, "bar", -1L) == bar && Json.getBoolean(e, "active", true) && Json.getBoolean(e, "is_manager", false)))
            toEmployee(bar, Json.getLong(e, "id", -1L), title, message, type);
    }
}
