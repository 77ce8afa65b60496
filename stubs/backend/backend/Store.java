package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's whole state: named collections of JSON objects keyed by id. Every request runs
 * while holding this object's lock (see BackendServer.dispatch), so handlers need no locking.
 */
public final class Store {
    private static final Store INSTANCE = new Store();
    private final Map<String, LinkedHashMap<Long, JsonObject>> cols = new HashMap<>();
    private final Map<String, Long> seq = new HashMap<>();

    public static Store get() { return INSTANCE; }

    synchronized void clear() { cols.clear(); seq.clear(); }

    private LinkedHashMap<Long, JsonObject> col(String name) { return cols.computeIfAbsent(name, k -> new LinkedHashMap<>()); }

    /** Stores o under a new id (written into o as "id") and returns it. */
    public JsonObject insert(String col, JsonObject o) {
        long id = seq.merge(col, 1L, Long::sum);
        o.addProperty("id", id);
        col(col).put(id, o);
        return o;
    }

    public JsonObject find(String col, Long id) { return id == null ? null : col(col).get(id); }

    /** Like find, but a missing record is a 404. */
    public JsonObject must(String col, Long id) {
        JsonObject o = find(col, id);
        if (o == null) throw ApiError.notFound();
        return o;
    }

    public List<JsonObject> all(String col) { return new ArrayList<>(col(col).values()); }

    public List<JsonObject> where(String col, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : col(col).values()) if (p.test(o)) l.add(o);
        return l;
    }

    public JsonObject first(String col, Predicate<JsonObject> p) {
        for (JsonObject o : col(col).values()) if (p.test(o)) return o;
        return null;
    }

    /** Records of a collection that belong to one bar (field "bar"), ordered by "order" then id. */
    public List<JsonObject> ofBar(String col, long bar) {
        List<JsonObject> l = where(col, o -> Json.getLong(o, "bar", -1L) == bar);
        l.sort(Comparator.comparingLong((JsonObject o) -> Json.getLong(o, "order", 0L)).thenComparingLong(o -> Json.getLong(o, "id", 0L)));
        return l;
    }

    public boolean delete(String col, Long id) { return id != null && col(col).remove(id) != null; }

    public void deleteWhere(String col, Predicate<JsonObject> p) { col(col).values().removeIf(p); }
}
