/*
 * Gson helpers that the backend handlers use to build replies, read request fields leniently,
 * parse dates and times, and wrap lists in a paginated envelope.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.IsoFields;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** JSON helpers: building objects, lenient reads, dates and the paginated envelope. */
public final class Json {
    private Json() {}

    static final Gson GSON = new Gson();
    static final String[] DAYS = {"mo", "tu", "we", "th", "fr", "sa", "su"};

    /** Builds an object from key/value pairs. */
    public static JsonObject object(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], toElement(kv[i + 1]));
        return o;
    }

    public static JsonElement toElement(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(toElement(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), toElement(e.getValue()));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    public static JsonArray toArray(Collection<?> c) { return (JsonArray) toElement(c); }

    static JsonElement raw(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        return o.get(k);
    }

    /** First present, non-null value among the keys, as a string (numbers and booleans too). */
    public static String getString(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = raw(o, k);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    public static String getStringOr(JsonObject o, String def, String... keys) { String v = getString(o, keys); return v == null ? def : v; }

    public static Long getLong(JsonObject o, String k, Long def) {
        String v = getString(o, k);
        if (v == null || v.isEmpty()) return def;
        try { return (long) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }

    public static Long getFirstLong(JsonObject o, String... keys) {
        for (String k : keys) { Long v = getLong(o, k, null); if (v != null) return v; }
        return null;
    }

    public static int getInt(JsonObject o, String k, int def) { Long v = getLong(o, k, null); return v == null ? def : v.intValue(); }

    public static double getDouble(JsonObject o, String k, double def) {
        String v = getString(o, k);
        if (v == null || v.isEmpty()) return def;
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }

    public static boolean getBoolean(JsonObject o, String k, boolean def) {
        String v = getString(o, k);
        if (v == null) return def;
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    public static JsonObject getObject(JsonObject o, String k) {
        JsonElement e = raw(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray array(JsonObject o, String k) {
        JsonElement e = raw(o, k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Copies the listed keys that are present in src into dst (null values too). */
    public static void copy(JsonObject src, JsonObject dst, String... keys) {
        for (String k : keys) if (src.has(k)) dst.add(k, src.get(k).deepCopy());
    }

    public static JsonObject copyOf(JsonObject o) { return o.deepCopy(); }

    /** Keeps only the named ids of a JSON array of numbers or of objects with "id". */
    public static java.util.List<Long> ids(JsonArray a) {
        java.util.List<Long> l = new java.util.ArrayList<>();
        for (JsonElement e : a) {
            try {
                if (e.isJsonPrimitive()) l.add((long) e.getAsDouble());
                else if (e.isJsonObject()) { Long v = getLong(e.getAsJsonObject(), "id", null); if (v != null) l.add(v); }
            } catch (Exception ignored) { }
        }
        return l;
    }

    public static boolean hasId(JsonArray a, long id) { return ids(a).contains(id); }

    // ---- dates ----
    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    public static String today() { return LocalDate.now().toString(); }

    public static LocalDate date(String s) {
        if (s == null || s.length() < 10) return null;
        try { return LocalDate.parse(s.substring(0, 10)); } catch (Exception e) { return null; }
    }

    public static LocalDate mustDate(String s) {
        LocalDate d = date(s);
        if (d == null) throw ApiError.bad("Invalid date: " + s);
        return d;
    }

    /** "HH:mm" or "HH:mm:ss" in, "HH:mm:ss" out; null for empty. */
    public static String time(String s) {
        if (s == null || s.isBlank()) return null;
        String t = s.trim();
        try {
            LocalTime lt = LocalTime.parse(t.length() >= 8 ? t.substring(0, 8) : t);
            return String.format(Locale.US, "%02d:%02d:%02d", lt.getHour(), lt.getMinute(), lt.getSecond());
        } catch (Exception e) { return null; }
    }

    /** Minutes from start to end, an end before the start running past midnight. */
    public static long minutes(String start, String end) {
        if (start == null || end == null) return 0;
        try {
            int a = LocalTime.parse(time(start)).toSecondOfDay() / 60, b = LocalTime.parse(time(end)).toSecondOfDay() / 60;
            return b >= a ? b - a : b + 24 * 60 - a;
        } catch (Exception e) { return 0; }
    }

    /** Index 0..6 = Monday..Sunday. */
    public static int dayIndex(LocalDate d) { return d.getDayOfWeek().getValue() - 1; }

    public static int isoWeek(LocalDate d) { return d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR); }

    public static LocalDate weekStart(LocalDate d, int firstDay /* as the app's Bar.BAR_FIRST_DAY_OF_WEEK: 0=Mon..6=Sun */) {
        DayOfWeek f = DayOfWeek.of(Math.max(0, Math.min(6, firstDay)) + 1);
        LocalDate x = d;
        while (x.getDayOfWeek() != f) x = x.minusDays(1);
        return x;
    }

    // ---- pagination, DRF style: {count, next, previous, results} ----
    public static final int PAGE_SIZE = 50;

    public static JsonObject page(BackendServer.Ctx c, List<? extends JsonElement> all) {
        int page = 1;
        // A non-numeric page falls back to 1 and a zero or negative one is clamped to 1, where
        // Django REST framework's page-number pagination answers 404 "Invalid page.".
        try { page = Math.max(1, Integer.parseInt(c.query.getOrDefault("page", "1"))); } catch (NumberFormatException ignored) { }
        int from = (page - 1) * PAGE_SIZE, to = Math.min(all.size(), from + PAGE_SIZE);
        // Only a start past the end is refused, so 50 items with page=2 give empty results; Django
        // REST framework answers 404 for any page beyond the last.
        if (from > all.size() && page > 1) throw new ApiError(404, "Invalid page.");
        JsonArray res = new JsonArray();
        for (int i = from; i < to; i++) res.add(all.get(i));
        // Links keep only the path and page number, dropping other query parameters, and the link
        // back to page 1 keeps ?page=1, whereas Django REST framework keeps them and drops it.
        String url = c.baseUrl + c.path.replaceFirst("^/", "") + "?page=";
        return object("count", all.size(),
                "next", to < all.size() ? url + (page + 1) : null,
                "previous", page > 1 ? url + (page - 1) : null,
                "results", res);
    }
}
