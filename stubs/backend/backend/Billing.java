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
            if (c.body != null && c.body.isJsonObject() && c.obj().size() > 0) {
                JsonObject kept = c.obj().deepCopy();
                kept.addProperty("received", J.now());
                c.bar.add("billing_info", kept);
            }
            return details(c);
        });
        s.on("POST", "api/accounts/extend-trial/", c -> {
            Auth.manager(c);
            if (!trialExtensionAllowed || J.b(c.bar, "trial_extended", false))
                throw new ApiError(403, "The trial period cannot be extended.", details(c));
            c.bar.addProperty("trial_extended", true);
            c.bar.addProperty("trial_end_date", java.time.LocalDate.now().plusDays(14).toString());
            return details(c);
        });
    }

    static JsonObject details(BackendServer.Ctx c) {
        long bar = Auth.barId(c);
        boolean trial = J.s(c.bar, "trial_end_date") != null
                && !java.time.LocalDate.parse(J.s(c.bar, "trial_end_date")).isBefore(java.time.LocalDate.now());
        int status = subscriptionActive ? ACTIVE_SUBSCRIPTION : trial ? ACTIVE_TRIAL : INACTIVE_SUBSCRIPTION;
        JsonObject owner = Store.get().find("employees", J.l(c.bar, "owner_employee", null));
        long published = Store.get().where("schedules", o -> J.l(o, "bar", -1L) == bar && J.i(o, "status", 0) == 3).size();
        return J.o("is_in_trial", trial,
                "trial_extended", J.b(c.bar, "trial_extended", false),
                "trial_end_date", J.s(c.bar, "trial_end_date"),
                "should_upgrade", status == INACTIVE_SUBSCRIPTION,
                "subscription_name", subscriptionActive ? "Active subscription" : "",
                "subscription_status", status,
                "billing_owner_display_name", owner == null ? "" : Views.displayName(owner),
                "is_billing_owner", owner != null && J.l(owner, "id", -1L) == Auth.empId(c),
                "billing_url", c.baseUrl + "billing/",
                "bar_details", J.o("published_schedules_count", published, "created_date", J.s(c.bar, "created_date")));
    }
}
