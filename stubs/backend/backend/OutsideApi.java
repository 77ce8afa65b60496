package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The two outside services the app calls, served here under their own paths so that pointing the
 * clients' base URL at this server (host replaced, path kept) reaches them:
 * - ipwhois: GET /json/ (base "https://ipwhois.app/"), also /ipwhois/json/. A caller on this machine
 *   has a loopback address with no location of its own, so the answer describes where this server
 *   is set up: its default locale's country, its time zone and currency.
 * - YouTube Data API: GET /youtube/v3/playlistItems (base "https://www.googleapis.com/youtube/v3/"),
 *   also /playlistItems for a client whose base URL is this server's root.
 *   Playlists hold what was added to them (POST the same path with {playlistId, videoId, title},
 *   or addPlaylistVideo from a test); an unknown playlist is empty.
 */
public final class OutsideApi {
    private OutsideApi() {}

    static Store store() { return Store.get(); }

    private static final Map<String, String> PHONE = Map.ofEntries(
            Map.entry("US", "+1"), Map.entry("CA", "+1"), Map.entry("GB", "+44"), Map.entry("IE", "+353"), Map.entry("DE", "+49"),
            Map.entry("FR", "+33"), Map.entry("ES", "+34"), Map.entry("IT", "+39"), Map.entry("GR", "+30"), Map.entry("CY", "+357"),
            Map.entry("NL", "+31"), Map.entry("BE", "+32"), Map.entry("PT", "+351"), Map.entry("AT", "+43"), Map.entry("CH", "+41"),
            Map.entry("SE", "+46"), Map.entry("NO", "+47"), Map.entry("DK", "+45"), Map.entry("FI", "+358"), Map.entry("PL", "+48"),
            Map.entry("AU", "+61"), Map.entry("NZ", "+64"), Map.entry("IN", "+91"), Map.entry("BR", "+55"), Map.entry("MX", "+52"));

    /** For tests: puts a video into a playlist served by /youtube/v3/playlistItems. */
    public static synchronized void addPlaylistVideo(String playlistId, String videoId, String title) {
        synchronized (Store.get()) { addVideo(playlistId, videoId, title, ""); }
    }

    static JsonObject addVideo(String playlistId, String videoId, String title, String description) {
        int pos = store().where("youtube_items", x -> playlistId.equals(Json.getString(x, "playlistId"))).size();
        return store().insert("youtube_items", Json.object("playlistId", playlistId, "videoId", videoId, "title", title,
                "description", description, "position", pos, "publishedAt", Json.now()));
    }

    static JsonObject thumb(String videoId, String size, int w, int h) {
        return Json.object("url", "https://i.ytimg.com/vi/" + videoId + "/" + size + ".jpg", "width", w, "height", h);
    }

    static void register(BackendServer s) {
        BackendServer.Handler whois = c -> {
            Locale loc = Locale.getDefault();
            String cc = loc.getCountry();
            String ip = c.ex.getRemoteAddress().getAddress().getHostAddress();
            if (cc == null || cc.isEmpty())
                return Json.object("ip", ip, "success", false, "message", "reserved range");
            Currency cur = null;
            try { cur = Currency.getInstance(loc); } catch (Exception ignored) { }
            return Json.object("ip", ip, "success", true, "country", loc.getDisplayCountry(Locale.ENGLISH), "country_code", cc,
                    "country_phone", PHONE.getOrDefault(cc, ""), "timezone", TimeZone.getDefault().getID(),
                    "currency", cur == null ? "" : cur.getDisplayName(Locale.ENGLISH), "currency_code", cur == null ? "" : cur.getCurrencyCode());
        };
        s.on("GET", "json/", whois);
        s.on("GET", "ipwhois/json/", whois);

        BackendServer.Handler playlistItems = c -> {
            String key = c.query.get("key"), playlist = c.query.get("playlistId");
            if (key == null || key.isBlank()) throw new ApiError(403, "The request is missing a valid API key.");
            if (playlist == null || playlist.isBlank()) throw ApiError.bad("No filter selected. Expected one of: playlistId, id");
            int max = 5;
            try { max = Math.max(0, Math.min(50, Integer.parseInt(c.query.getOrDefault("maxResults", "5")))); } catch (NumberFormatException ignored) { }
            List<JsonObject> all = store().where("youtube_items", x -> playlist.equals(Json.getString(x, "playlistId")));
            JsonArray items = new JsonArray();
            for (JsonObject v : all.subList(0, Math.min(max, all.size()))) {
                String vid = Json.getString(v, "videoId");
                items.add(Json.object("kind", "youtube#playlistItem", "etag", Integer.toHexString(v.hashCode()), "id", playlist + "." + Json.getLong(v, "id", 0L),
                        "snippet", Json.object("publishedAt", Json.getString(v, "publishedAt"), "title", Json.getString(v, "title"), "description", Json.getString(v, "description"),
                                "position", Json.getInt(v, "position", 0), "playlistId", playlist,
                                "thumbnails", Json.object("default", thumb(vid, "default", 120, 90), "medium", thumb(vid, "mqdefault", 320, 180),
                                        "high", thumb(vid, "hqdefault", 480, 360)),
                                "resourceId", Json.object("kind", "youtube#video", "videoId", vid))));
            }
            return Json.object("kind", "youtube#playlistItemListResponse", "etag", Integer.toHexString(items.hashCode()), "items", items,
                    "pageInfo", Json.object("totalResults", all.size(), "resultsPerPage", max));
        };
        s.on("GET", "youtube/v3/playlistItems", playlistItems);
        s.on("GET", "playlistItems", playlistItems);
        s.on("POST", "youtube/v3/playlistItems", c -> {
            JsonObject b = c.bodyObject();
            String p = Json.getString(b, "playlistId"), v = Json.getString(b, "videoId");
            if (p == null || v == null) throw ApiError.bad("playlistId and videoId are required.");
            return addVideo(p, v, Json.getStringOr(b, v, "title"), Json.getStringOr(b, "", "description"));
        });
    }
}
