package backend;

import com.google.gson.JsonObject;

/**
 * Subscription state. Every bar is unpaid (an inactive subscription) and a trial extension is
 * refused; nothing a client sends changes that. Only a test's own call to setSubscriptionActive or
 * setTrialExtensionAllowed, made in-process, can. The billing-info endpoint keeps what it is sent
 * (for the record) and grants nothing.
 */
public final class Billing {
    private Billing() {}

    /** PublicEnums.Subscription_Status ids. */
    static final int ACTIVE_TRIAL = 1, ACTIVE_SUBSCRIPTION = 3, INACTIVE_SUBSCRIPTION = 4;

    private static volatile boolean subscriptionActive = false;
    private static volatile boolean trialExtensionAllowed = false;

    /** For tests only: answer as if the bar had paid. */
    public static void setSubscriptionActive(boolean active) { subscriptionActive = active; }

    /** For tests only: let the extend-trial request succeed once per bar. */
    public static void setTrialExtensionAllowed(boolean allowed) { trialExtensionAllowed = allowed; }

    static void reset() { subscriptionActive = false; trialExtensionAllowed = false; }

    static void register(BackendServer s) {
        s.on("POST", "api/accounts/bar-billing-info/", c -> {
            Auth.require(c);
            if (c.body != null && c.body.isJsonObject() && c.bodyObject().size() > 0) {
                JsonObject kept = c.bodyObject().deepCopy();
                kept.addProperty("received", Json.now());
                c.bar.add("billing_info", kept);
            }
            return details(c);
        });
        s.on("POST", "api/accounts/extend-trial/", c -> {
            Auth.manager(c);
            if (!trialExtensionAllowed || Json.getBoolean(c.bar, "trial_extended", false))
                throw new ApiError(403, "The trial period cannot be extended.", details(c));
            c.bar.addProperty("trial_extended", true);
            c.bar.addProperty("trial_end_date", java.time.LocalDate.now().plusDays(14).toString());
            return details(c);
        });
    }

    static JsonObject details(BackendServer.Ctx c) {
        long bar = Auth.barId(c);
        boolean trial = Json.getString(c.bar, "trial_end_date") != null
                && !java.time.LocalDate.parse(Json.getString(c.bar, "trial_end_date")).isBefore(java.time.LocalDate.now());
        int status = subscriptionActive ? ACTIVE_SUBSCRIPTION : trial ? ACTIVE_TRIAL : INACTIVE_SUBSCRIPTION;
        JsonObject owner = Store.get().find("employees", Json.getLong(c.bar, "owner_employee", null));
        long published = Store.get().where("schedules", o -> Json.getLong(o, "bar", -1L) == bar && Json.getInt(o, "status", 0) == 3).size();
        return Json.object("is_in_trial", trial,
                "trial_extended", Json.getBoolean(c.bar, "trial_extended", false),
                "trial_end_date", Json.getString(c.bar, "trial_end_date"),
                "should_upgrade", status == INACTIVE_SUBSCRIPTION,
                "subscription_name", subscriptionActive ? "Active subscription" : "",
                "subscription_status", status,
                "billing_owner_display_name", owner == null ? "" : Views.displayName(owner),
                "is_billing_owner", owner != null && Json.getLong(owner, "id", -1L) == Auth.empId(c),
                "billing_url", c.baseUrl + "billing/",
                "bar_details", Json.object("published_schedules_count", published, "created_date", Json.getString(c.bar, "created_date")));
    }
}
