package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

/**
 * Accounts: phone registration with a verification code, the person and the bar, logging in by
 * password or by one-time code, logout, bar accounts and switching between them, the guest/demo
 * bar, forgotten password, username (phone) change, e-mail verification, app versions.
 */
final class AccountApi {
    private AccountApi() {}

    static Store store() { return Store.get(); }

    static final String NOT_REGISTERED = "User Not Registered";   // BlendConstants.API_ERROR_USER_NOT_REGISTERED
    static final String NO_BAR = "Does not have Bar";               // BlendConstants.API_ERROR_USER_DOES_NOT_HAVE_BAR

    static String countryCode(JsonObject b) { return Json.getString(b, "country_code", "phone_number_country_code", "countryCode"); }

    static String nationalNumber(JsonObject b) { return Json.getString(b, "phone_number", "phone_number_national_number", "national_number", "phoneNumber"); }

    /** Phone digits from country code + number, or from a "+..." username. */
    static String phoneOf(JsonObject b) {
        String p = Auth.phoneKey(countryCode(b), nationalNumber(b));
        if (p.isEmpty()) p = Auth.phoneKey(Json.getString(b, "username", "phone"), "");
        if (p.isEmpty()) throw ApiError.bad("A phone number is required.");
        return p;
    }

    static String code(JsonObject b) { return Json.getString(b, "verification_code", "otp", "code", "otp_code", "verificationCode"); }

    static JsonObject personByPhone(String phone) { return store().first("profiles", p -> phone.equals(Json.getString(p, "phone"))); }

    static List<JsonObject> employeesOf(JsonObject profile) {
        long pid = Json.getLong(profile, "id", -1L);
        return store().where("employees", e -> Json.getLong(e, "profile", -1L) == pid && Json.getBoolean(e, "active", true) && store().find("bars", Json.getLong(e, "bar", null)) != null);
    }

    static String hash(String pw) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("blend-backend:" + pw).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : h) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static JsonObject newPerson(String cc, String nn, String first, String last, String email) {
        String phone = Auth.phoneKey(cc, nn);
        String ccDigits = cc == null ? "" : cc.replaceAll("[^0-9]", "");
        String nnDigits = nn == null ? "" : nn.replaceAll("[^0-9]", "");
        return store().insert("profiles", Json.object("uid", UUID.randomUUID().toString(), "first_name", first, "last_name", last,
                "email", email, "phone", phone, "username", "+" + phone,
                "phone_number_country_code", ccDigits, "phone_number_national_number", nnDigits,
                "terms_and_conditions", true, "created_date", Json.now()));
    }

    static JsonObject newEmployee(long barId, long profileId, boolean manager) {
        JsonObject bar = store().must("bars", barId);
        int order = store().ofBar("employees", barId).size();
        List<JsonObject> colors = TeamApi.colors();
        return store().insert("employees", Json.object("uid", UUID.randomUUID().toString(), "bar", barId, "profile", profileId,
                "is_manager", manager, "active", true, "roles", new JsonArray(), "order", order,
                "profile_color", colors.isEmpty() ? null : Json.getLong(colors.get(order % colors.size()), "id", null),
                "vacation_total_days", Json.getInt(bar, "default_bar_annual_leave_days", 20), "max_working_hours", 40,
                "created_date", Json.now()));
    }

    static String slugFor(String name) {
        String base = (name == null ? "bar" : name).toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        if (base.isEmpty()) base = "bar";
        String slug = base;
        for (int n = 2; ; n++) {
            final String s = slug;
            if (store().first("bars", b -> s.equals(Json.getString(b, "slug_name"))) == null) return slug;
            slug = base + "-" + n;
        }
    }

    static JsonObject newBar(JsonObject req, long ownerProfile, boolean demo) {
        String name = Json.getStringOr(req, "My bar", "bar_name", "name");
        JsonObject bar = store().insert("bars", Json.object("name", name, "slug_name", slugFor(name),
                "country", Json.getString(req, "country"), "city", Json.getString(req, "city"), "timezone", Json.getString(req, "timezone", "timezone_code"),
                "currency_code", Json.getString(req, "currency_code"),
                "schedule_weekday_start", Json.getInt(req, "schedule_weekday_start", 0),
                "default_bar_annual_leave_days", Json.getInt(req, "default_bar_annual_leave_days", 20),
                "show_employee_reports", true, "is_demo", demo, "owner", ownerProfile, "created_date", Json.now(), "last_update", Json.now()));
        JsonObject owner = newEmployee(Json.getLong(bar, "id", -1L), ownerProfile, true);
        owner.addProperty("is_bar_owner", true);
        bar.addProperty("owner_employee", Json.getLong(owner, "id", -1L));
        return owner;
    }

    /** Logs the person into one bar, or answers 300 with the list when the bar is not named. */
    static JsonObject loginTo(JsonObject person, String slug) {
        List<JsonObject> emps = employeesOf(person);
        if (emps.isEmpty()) {
            String key = Auth.issueToken(Json.getLong(person, "id", -1L), null);
            throw new ApiError(302, NO_BAR, Json.object("key", key, "nonce_code", Auth.nonce(Json.getString(person, "phone"), Json.getLong(person, "id", null))));
        }
        JsonObject emp = null;
        if (slug != null && !slug.isBlank()) {
            for (JsonObject e : emps) {
                JsonObject b = store().find("bars", Json.getLong(e, "bar", null));
                if (slug.trim().equalsIgnoreCase(Json.getString(b, "slug_name"))) emp = e;
            }
            if (emp == null) throw new ApiError(403, "You are not a member of this bar.");
        } else if (emps.size() == 1) {
            emp = emps.get(0);
        } else {
            JsonArray accounts = new JsonArray();
            for (JsonObject e : emps) accounts.add(Views.barAccount(store().find("bars", Json.getLong(e, "bar", null)), e));
            throw new ApiError(300, accounts);
        }
        return Views.loginInfo(person, emp);
    }

    static JsonArray barAccounts(JsonObject person) {
        JsonArray a = new JsonArray();
        for (JsonObject e : employeesOf(person)) a.add(Views.barAccount(store().find("bars", Json.getLong(e, "bar", null)), e));
        return a;
    }

    static void register(BackendServer s) {
        Billing.register(s);

        // App start parameters. The record is the server's own setting (none forces an update).
        s.on("GET", "app-versions/", c -> {
            if (store().all("app_versions").isEmpty())
                store().insert("app_versions", Json.object("latest_version_android", Long.getLong("backend.latestAndroidVersion", 0L),
                        "latest_version_ios", Long.getLong("backend.latestIosVersion", 0L), "message", ""));
            return Json.page(c, store().all("app_versions"));
        });

        // ---- registration ----
        s.on("POST", "api/onboarding/verify_phone/", c -> {
            String phone = phoneOf(c.bodyObject());
            Auth.sendCode("register", phone);
            return Json.object("detail", "Verification code sent.", "sent", true);
        });
        s.on("POST", "api/onboarding/verification_code/", c -> {
            String phone = phoneOf(c.bodyObject());
            if (!Auth.checkCode("register", phone, code(c.bodyObject()))) throw ApiError.bad("The verification code is invalid or has expired.");
            JsonObject person = personByPhone(phone);
            if (person != null && employeesOf(person).isEmpty()) {
                // the code stays for the login into a team joined from the info step (see otp-login)
                return Json.object("detail", NO_BAR, "key", Auth.issueToken(Json.getLong(person, "id", -1L), null),
                        "nonce_code", Auth.nonce(phone, Json.getLong(person, "id", null)));
            }
            if (person != null) throw ApiError.bad("This phone number is already registered. Please log in.");
            return Json.object("detail", "Phone number verified.");
        });
        s.on("POST", "api/onboarding/create_account/", c -> {
            JsonObject b = c.bodyObject();
            String phone = phoneOf(b), code = code(b);
            JsonObject nonce = Auth.findNonce(code);
            boolean ok = Auth.checkCode("register", phone, code) || Auth.checkCode("login", phone, code)
                    || (nonce != null && phone.equals(Json.getString(nonce, "phone")));
            if (!ok) throw ApiError.bad("The verification code is invalid or has expired.");
            String first = Json.getString(b, "first_name"), last = Json.getString(b, "last_name");
            if (first == null || first.isBlank()) throw ApiError.bad("first_name: This field may not be blank.");
            if (personByPhone(phone) != null) throw ApiError.bad("This phone number is already registered. Please log in.");
            JsonObject person = newPerson(countryCode(b) == null ? "" : countryCode(b), nationalNumber(b) == null ? phone : nationalNumber(b), first.trim(), last == null ? "" : last.trim(), Json.getString(b, "email"));
            if (Json.getString(b, "password") != null) person.addProperty("password", hash(Json.getString(b, "password")));
            // the code stays for the login that follows (see otp-login)
            long pid = Json.getLong(person, "id", -1L);
            return Json.object("detail", NO_BAR, "key", Auth.issueToken(pid, null), "nonce_code", Auth.nonce(phone, pid));
        });
        s.on("POST", "api/onboarding/create_bar/", c -> {
            JsonObject person = Auth.requireProfile(c);
            JsonObject b = c.bodyObject();
            JsonObject nonce = Auth.findNonce(Json.getString(b, "nonce_code"));
            // A signed-in member of a bar adds another bar with the token alone (MainActivity's
            // "create new bar account" sends no nonce); onboarding (no bar yet) needs its nonce.
            boolean addsAnother = (Json.getString(b, "nonce_code") == null || Json.getString(b, "nonce_code").isEmpty()) && !employeesOf(person).isEmpty();
            if (!addsAnother && (nonce == null || Json.getLong(nonce, "profile", -1L).longValue() != Json.getLong(person, "id", -2L))) throw ApiError.bad("The registration has expired. Please start again.");
            String name = Json.getString(b, "bar_name", "name");
            if (name == null || name.isBlank()) throw new ApiError(422, "bar_name: This field may not be blank.");
            if (nonce != null) store().delete("nonces", Json.getLong(nonce, "id", null));
            JsonObject owner = newBar(b, Json.getLong(person, "id", -1L), false);
            return Views.loginInfo(person, owner);
        });

        // ---- logging in ----
        s.on("POST", "api/accounts/login/", c -> {
            JsonObject b = c.bodyObject();
            String username = Json.getString(b, "username");
            String phone = username != null ? Auth.phoneKey(username, "") : phoneOf(b);
            JsonObject person = personByPhone(phone);
            String pw = Json.getString(b, "password");
            if (person == null || pw == null || Json.getString(person, "password") == null || !hash(pw).equals(Json.getString(person, "password")))
                throw ApiError.bad("Unable to log in with provided credentials.");
            return loginTo(person, Json.getString(b, "bar_slug_name", "bar-slug-name"));
        });
        s.on("POST", "api/accounts/otp-login/", c -> {
            JsonObject b = c.bodyObject();
            String code = code(b);
            String phone = phoneOf(b);
            if (code == null) {                       // a request for a code
                Auth.sendCode("login", phone);
                return null;                          // 204, the app reads only the status
            }
            // the sign-up code (RegisterAccountVerifyCodeActivity) logs in to a team joined from the info step
            String purpose = Auth.checkCode("register", phone, code) ? "register" : "login";
            if (Auth.lastCode(purpose, phone) == null) throw ApiError.bad("The verification code is invalid or has expired.");
            if (!Auth.checkCode(purpose, phone, code)) throw new ApiError(355, "The verification code is wrong.");
            JsonObject person = personByPhone(phone);
            if (person == null) {
                // the code stays valid: after creating the account the app logs in with it again
                // (IntroLoginOTPActivity, e.g. into the team the person joined from the info step)
                throw new ApiError(366, NOT_REGISTERED, Json.object("nonce_code", Auth.nonce(phone, null)));
            }
            JsonObject info;
            try {
                info = loginTo(person, Json.getString(b, "bar_slug_name"));
            } catch (ApiError e) {
                if (e.status != 300) Auth.dropCode(purpose, phone);   // keep the code for the bar choice
                throw e;
            }
            Auth.dropCode(purpose, phone);
            return info;
        });
        s.on("POST", "api/accounts/logout/", c -> {
            JsonObject t = Auth.token(c);
            if (t != null) store().delete("tokens", Json.getLong(t, "id", null));
            return Json.object("detail", "Successfully logged out.");
        });
        s.on("GET", "api/accounts/switch-account/", c -> {
            JsonObject person = Auth.requireProfile(c);
            String slug = c.header("bar-slug-name");
            if (slug == null || slug.isBlank()) throw ApiError.bad("bar-slug-name header is required.");
            return loginTo(person, slug);
        });
        s.on("GET", "api/profiles/bar-accounts/", c -> barAccounts(Auth.requireProfile(c)));
        s.on("POST", "api/bars/get-my-bars/", c -> {
            JsonObject b = c.bodyObject();
            String key = Json.getString(b, "key", "token", "user_token_key", "userTokenKey");
            final String k = key == null ? "" : key.replaceFirst("^Token ", "");
            JsonObject t = store().first("tokens", o -> k.equals(Json.getString(o, "key")));
            if (t == null) throw new ApiError(401, "Invalid token.");
            JsonObject person = store().must("profiles", Json.getLong(t, "profile", null));
            String phone = Auth.phoneKey(countryCode(b), nationalNumber(b));
            if (!phone.isEmpty() && !phone.equals(Json.getString(person, "phone"))) throw new ApiError(403, "The phone number does not match this account.");
            return barAccounts(person);
        });
        s.on("POST", "api/bars/login/", c -> {
            JsonObject person = Auth.requireProfile(c);
            return loginTo(person, Json.getString(c.bodyObject(), "bar_slug_name", "slug", "bar-slug-name"));
        });

        // ---- the guest (demo) bar ----
        s.on("POST", "api/bars/setup_guest_account/", c -> {
            JsonObject guest = store().insert("profiles", Json.object("uid", UUID.randomUUID().toString(), "first_name", "Guest",
                    "last_name", "", "phone", "", "username", "guest-" + Auth.hex(4), "terms_and_conditions", true, "is_guest", true));
            JsonObject owner = newBar(Json.object("bar_name", "Demo bar"), Json.getLong(guest, "id", -1L), true);
            store().must("bars", Json.getLong(owner, "bar", -1L)).addProperty("is_guest", true);
            return Views.loginInfo(guest, owner);
        });
        s.on("POST", "api/accounts/demo-account/", c -> {
            JsonObject person = Auth.requireProfile(c);
            boolean on = Json.getBoolean(c.bodyObject(), "is_demo", true);
            long pid = Json.getLong(person, "id", -1L);
            List<JsonObject> demos = store().where("bars", b -> Json.getBoolean(b, "is_demo", false) && Json.getLong(b, "owner", -1L) == pid);
            if (on && demos.isEmpty()) newBar(Json.object("bar_name", "Demo bar"), pid, true);
            if (!on) for (JsonObject d : demos) {
                long bid = Json.getLong(d, "id", -1L);
                store().deleteWhere("employees", e -> Json.getLong(e, "bar", -1L) == bid);
                store().delete("bars", bid);
            }
            return barAccounts(person);
        });

        // ---- forgotten password ----
        s.on("POST", "api/accounts/forgot_password/phone_confirm/", c -> {
            String phone = phoneOf(c.bodyObject());
            if (personByPhone(phone) == null) throw new ApiError(404, "No account uses this phone number.");
            Auth.sendCode("password", phone);
            return Json.object("detail", "Verification code sent.");
        });
        s.on("POST", "api/accounts/forgot_password/verification_code/", c -> {
            String phone = phoneOf(c.bodyObject());
            if (!Auth.checkCode("password", phone, code(c.bodyObject()))) throw ApiError.bad("The verification code is invalid or has expired.");
            return Json.object("detail", "Verification code is valid.");
        });
        s.on("POST", "api/accounts/forgot_password/password_confirm/", c -> {
            JsonObject b = c.bodyObject();
            String phone = phoneOf(b);
            if (!Auth.checkCode("password", phone, code(b))) throw ApiError.bad("The verification code is invalid or has expired.");
            String p1 = Json.getString(b, "new_password1", "new_password", "password", "password1", "new_pass");
            String p2 = Json.getStringOr(b, p1, "new_password2", "confirm_password", "password2", "confirm_pass");
            if (p1 == null || p1.length() < 6) throw ApiError.bad("The password must have at least 6 characters.");
            if (!p1.equals(p2)) throw ApiError.bad("The two password fields didn't match.");
            JsonObject person = personByPhone(phone);
            if (person == null) throw ApiError.notFound();
            person.addProperty("password", hash(p1));
            person.addProperty("must_change_password", false);
            Auth.dropCode("password", phone);
            return Json.object("detail", "Password has been reset with the new password.");
        });

        // ---- changing the username (the phone number) ----
        s.on("POST", "api/accounts/username_change/", c -> {
            Auth.requireProfile(c);
            String phone = phoneOf(c.bodyObject());
            if (personByPhone(phone) != null) throw ApiError.bad("This phone number is already in use.");
            Auth.sendCode("username:" + Json.getLong(c.profile, "id", -1L), phone);
            return Json.object("detail", "Verification code sent.");
        });
        s.on("POST", "api/accounts/username_change/verification_code/", c -> {
            JsonObject person = Auth.requireProfile(c);
            JsonObject b = c.bodyObject();
            String phone = phoneOf(b), purpose = "username:" + Json.getLong(person, "id", -1L);
            if (!Auth.checkCode(purpose, phone, code(b))) throw ApiError.bad("The verification code is invalid or has expired.");
            person.addProperty("phone", phone);
            person.addProperty("username", "+" + phone);
            if (countryCode(b) != null) person.addProperty("phone_number_country_code", countryCode(b).replaceAll("[^0-9]", ""));
            if (nationalNumber(b) != null) person.addProperty("phone_number_national_number", nationalNumber(b).replaceAll("[^0-9]", ""));
            Auth.dropCode(purpose, phone);
            return Json.object("detail", "Username changed.", "username", "+" + phone);
        });

        // ---- e-mail (Volley) ----
        s.on("POST", "api/accounts/verify_email/", c -> {
            JsonObject person = Auth.requireProfile(c);
            String email = Json.getStringOr(c.bodyObject(), Json.getString(person, "email"), "email");
            if (email == null || !email.contains("@")) throw ApiError.bad("Enter a valid email address.");
            person.addProperty("email", email);
            String code = Auth.sendCode("email", Json.getString(person, "phone"));
            BackendServer.log("e-mail to " + email + ": confirmation code " + code);
            if (Json.getString(c.bodyObject(), "verification_code", "code") != null) {
                if (!Auth.checkCode("email", Json.getString(person, "phone"), Json.getString(c.bodyObject(), "verification_code", "code"))) throw ApiError.bad("Invalid code.");
                person.addProperty("email_verified", true);
            }
            return Json.object("detail", "Verification e-mail sent.", "email", email);
        });
        s.on("POST", "api/bars/update_email/", c -> {
            JsonObject person = Auth.requireProfile(c);
            String email = Json.getString(c.bodyObject(), "email");
            if (email == null || !email.contains("@")) throw ApiError.bad("Enter a valid email address.");
            if (!email.equalsIgnoreCase(Json.getString(person, "email"))) person.addProperty("email_verified", false);
            person.addProperty("email", email);
            return Views.profile(person);
        });

        // ---- Firebase sign-in token for the chat (the SDK stand-in signs in with it) ----
        s.on("POST", "api/bars/firebase_auth/", c -> {
            JsonObject person = Auth.requireProfile(c);
            String t = "fb-" + Json.getString(person, "uid") + "-" + Auth.hex(8);
            person.addProperty("firebase_custom_token", t);
            return Json.object("token", t, "firebase_token", t, "uid", Json.getString(person, "uid"));
        });
    }
}
