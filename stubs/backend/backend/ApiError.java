package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Thrown by a handler to answer with an error status; the body is {"detail": ...} plus extras. */
public class ApiError extends RuntimeException {
    final int status;
    private final JsonElement raw;
    private final JsonObject extra;

    public ApiError(int status, String detail) { this(status, detail, null); }

    public ApiError(int status, String detail, JsonObject extra) {
        super(detail);
        this.status = status;
        this.extra = extra;
        this.raw = null;
    }

    /** An error whose whole body is the given JSON (e.g. the 300 reply listing bar accounts). */
    public ApiError(int status, JsonElement rawBody) {
        super("status " + status);
        this.status = status;
        this.raw = rawBody;
        this.extra = null;
    }

    JsonElement body() {
        if (raw != null) return raw;
        JsonObject o = new JsonObject();
        o.addProperty("detail", getMessage());
        if (extra != null) for (String k : extra.keySet()) o.add(k, extra.get(k));
        return o;
    }

    static ApiError notFound() { return new ApiError(404, "Not found."); }

    static ApiError bad(String detail) { return new ApiError(400, detail); }
}
