package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Tokens, verification codes and nonces. The app sends "Authorization: Token <key>" and
 * "bar-slug-name: <slug>" on every authorised call (BaseRepository.getHeadersMapForAuthorizedAPIs,
 * CallParams.getHeadersWithBar); the key names a person (profile), the slug picks which of that
 * person's bars the call is about. A missing or empty slug falls back to the bar the key was
 * issued for.
 */
public final class Auth {
    private Auth() {}

    private static final SecureRandom RND = new SecureRandom();
    /** purpose + ":" + phone digits -> code. */
    private static final Map<String, String> CODES = new HashMap<>();

    static synchronized void clear() { CODES.clear(); }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RND.nextInt(256)));
        return sb.toString();
    }

    /** Digits of country code + national number, e.g. "+357" "99 123456" -> "35799123456". */
    public static String phoneKey(String cc, String nn) {
        return ((cc == null ? "" : cc) + (nn == null ? "" : nn)).replaceAll("[^0-9]", "");
    }

    /** Makes a new six-digit code for the phone and writes it to the log in place of a text message. */
    public static String sendCode(String purpose, String phone) {
        String code = String.format("%06d", RND.nextInt(1_000_000));
        synchronized (Auth.class) { CODES.put(purpose + ":" + phone, code); }
        BackendServer.log("SMS to +" + phone + ": your " + purpose + " verification code is " + code);
        return code;
    }

    /** The last code sent for purpose/phone, or null (lets tests read it without the log). */
    public static synchronized String lastCode(String purpose, String phone) { return CODES.get(purpose + ":" + phone); }

    public static synchronized boolean checkCode(String purpose, String phone, String code) {
        String c = CODES.get(purpose + ":" + phone);
        return c != null && code != null && c.equals(code.trim());
    }

    public static synchronized void dropCode(String purpose, String phone) { CODES.remove(purpose + ":" + phone); }

    /** A single-use value that lets the next onboarding step act for this phone/profile. */
    static String nonce(String phone, Long profileId) {
        String n = hex(16);
        Store.get().insert("nonces", Json.object("nonce", n, "phone", phone, "profile", profileId));
        return n;
    }

    static JsonObject findNonce(String nonce) {
        return nonce == null ? null : Store.get().first("nonces", o -> nonce.equals(Json.getString(o, "nonce")));
    }

    /** Issues a token for the person; bar may be null (onboarding before a bar exists). */
    static String issueToken(long profileId, Long barId) {
        String key = hex(20);
        Store.get().insert("tokens", Json.object("key", key, "profile", profileId, "bar", barId, "created", Json.now()));
        return key;
    }

    static JsonObject token(BackendServer.Ctx c) {
        String h = c.header("Authorization");
        if (h == null) return null;
        String key = h.trim();
        if (key.regionMatches(true, 0, "Token ", 0, 6)) key = key.substring(6).trim();
        if (key.isEmpty()) return null;
        final String k = key;
        return Store.get().first("tokens", o -> k.equals(Json.getString(o, "key")));
    }

    /** The person behind the token, with no bar needed. */
    static JsonObject requireProfile(BackendServer.Ctx c) {
        JsonObject t = token(c);
        if (t == null) throw new ApiError(401, c.header("Authorization") == null ? "Authentication credentials were not provided." : "Invalid token.");
        c.token = t;
        c.profile = Store.get().must("profiles", Json.getLong(t, "profile", null));
        return c.profile;
    }

    /** Person, bar and the person's employee record in that bar; fills c.profile/bar/employee. */
    static JsonObject require(BackendServer.Ctx c) {
        requireProfile(c);
        String slug = c.header("bar-slug-name");
        JsonObject bar = null;
        if (slug != null && !slug.isBlank()) bar = Store.get().first("bars", b -> slug.trim().equalsIgnoreCase(Json.getString(b, "slug_name")));
        if (bar == null) bar = Store.get().find("bars", Json.getLong(c.token, "bar", null));
        if (bar == null) throw new ApiError(403, "No bar selected for this account.");
        final long barId = Json.getLong(bar, "id", -1L), pid = Json.getLong(c.profile, "id", -1L);
        JsonObject emp = Store.get().first("employees", e -> Json.getLong(e, "bar", -2L) == barId && Json.getLong(e, "profile", -2L) == pid);
        if (emp == null) throw new ApiError(403, "You do not have permission to perform this action.");
        if (!Json.getBoolean(emp, "active", true)) throw new ApiError(403, "This account has been disabled.");
        c.bar = bar;
        c.employee = emp;
        emp.addProperty("last_seen", Json.now());
        return emp;
    }

    /** Like require, but the employee must be a manager of the bar. */
    static JsonObject manager(BackendServer.Ctx c) {
        require(c);
        if (!Json.getBoolean(c.employee, "is_manager", false)) throw new ApiError(403, "Only managers can do this.");
        return c.employee;
    }

    static long barId(BackendServer.Ctx c) {
        if (c.bar == null) throw new IllegalStateException("the handler did not check the caller first");
        return Json.getLong(c.bar, "id", -1L);
    }

    static long empId(BackendServer.Ctx c) {
        if (c.employee == null) throw new IllegalStateException("the handler did not check the caller first");
        return Json.getLong(c.employee, "id", -1L);
    }
}
