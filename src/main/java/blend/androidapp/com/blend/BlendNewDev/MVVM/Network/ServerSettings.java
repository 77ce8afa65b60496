package blend.androidapp.com.blend.BlendNewDev.MVVM.Network;

import java.net.URI;

/**
 * Where the app's network clients send their requests: the app's API server (Url.MAIN_URL, the
 * Retrofit base and every Volley request) and the two outside services it calls, the IP lookup
 * (ipwhois) and the YouTube playlist API.
 * <p>
 * The addresses are settings read when the app starts, not constants: each is a Java system
 * property, else an environment variable of the same meaning, else the default below, which is a
 * server on this machine.
 * <ul>
 * <li>{@code blend.server.url} / {@code BLEND_SERVER_URL}: the API server, default
 * {@value #DEFAULT_SERVER_URL}.</li>
 * <li>{@code blend.ipwhois.url} / {@code BLEND_IPWHOIS_URL}: the ipwhois base, default the API
 * server followed by {@value #IPWHOIS_PATH}.</li>
 * <li>{@code blend.youtube.url} / {@code BLEND_YOUTUBE_URL}: the YouTube Data API base, default
 * the API server followed by {@value #YOUTUBE_PATH}.</li>
 * <li>{@code blend.youtube.key} / {@code BLEND_YOUTUBE_KEY}: the key sent with YouTube requests,
 * default empty.</li>
 * </ul>
 * Url.MAIN_URL is read once, when Url is first loaded, so the API address must be set before the
 * app starts (for example {@code -Dblend.server.url=http://127.0.0.1:9000}).
 */
public final class ServerSettings {

    public static final String PROPERTY_SERVER_URL = "blend.server.url";
    public static final String ENV_SERVER_URL = "BLEND_SERVER_URL";
    public static final String PROPERTY_IPWHOIS_URL = "blend.ipwhois.url";
    public static final String ENV_IPWHOIS_URL = "BLEND_IPWHOIS_URL";
    public static final String PROPERTY_YOUTUBE_URL = "blend.youtube.url";
    public static final String ENV_YOUTUBE_URL = "BLEND_YOUTUBE_URL";
    public static final String PROPERTY_YOUTUBE_KEY = "blend.youtube.key";
    public static final String ENV_YOUTUBE_KEY = "BLEND_YOUTUBE_KEY";

    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";
    public static final String IPWHOIS_PATH = "/ipwhois/";
    public static final String YOUTUBE_PATH = "/youtube/v3/";

    /**
     * Requests whose path starts with this belong to the app's API.
     */
    private static final String API_PATH_PREFIX = "/api/";

    private ServerSettings() {
    }

    /**
     * The API server without a trailing slash, e.g. "http://127.0.0.1:8080".
     */
    public static String getServerUrl() {
        return stripTrailingSlashes(read(PROPERTY_SERVER_URL, ENV_SERVER_URL, DEFAULT_SERVER_URL));
    }

    /**
     * The API server with exactly one trailing slash, as Retrofit needs a base URL.
     */
    public static String getServerUrlWithSlash() {
        return getServerUrl() + "/";
    }

    public static String getIpWhoisBaseUrl() {
        return withSlash(read(PROPERTY_IPWHOIS_URL, ENV_IPWHOIS_URL, getServerUrl() + IPWHOIS_PATH));
    }

    public static String getYoutubeBaseUrl() {
        return withSlash(read(PROPERTY_YOUTUBE_URL, ENV_YOUTUBE_URL, getServerUrl() + YOUTUBE_PATH));
    }

    public static String getYoutubeApiKey() {
        return read(PROPERTY_YOUTUBE_KEY, ENV_YOUTUBE_KEY, "");
    }

    /**
     * Points an API request at the configured server: an absolute http(s) URL whose path starts
     * with /api/ keeps its path and query but gets the configured server in place of its own
     * scheme, host and port. Any other URL is returned as it is.
     */
    public static String rewriteApiUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                return url;
            }
            String rawPath = uri.getRawPath();
            if (rawPath == null || !rawPath.startsWith(API_PATH_PREFIX)) {
                return url;
            }
            StringBuilder rewritten = new StringBuilder(getServerUrl()).append(rawPath);
            if (uri.getRawQuery() != null) {
                rewritten.append('?').append(uri.getRawQuery());
            }
            return rewritten.toString();
        } catch (Exception e) {
            return url;
        }
    }

    private static String read(String property, String env, String defaultValue) {
        String value = null;
        try {
            value = System.getProperty(property);
            if (value == null || value.trim().isEmpty()) {
                value = System.getenv(env);
            }
        } catch (SecurityException ignore) {
        }
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        return value.trim();
    }

    private static String stripTrailingSlashes(String url) {
        String value = url;
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    private static String withSlash(String url) {
        return stripTrailingSlashes(url) + "/";
    }
}
