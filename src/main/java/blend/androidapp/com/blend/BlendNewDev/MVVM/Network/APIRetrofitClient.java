package blend.androidapp.com.blend.BlendNewDev.MVVM.Network;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for one remote service. Repository makes one client per service
 * (the app's API, the IP lookup and YouTube) and creates the service interfaces from them.
 * <p>
 * The base URL comes from ServerSettings for the two outside services, so that a setting and not
 * the code decides where they are reached; the app's API base is the one passed in, which is built
 * from Url.MAIN_URL and so from the same settings.
 */
public class APIRetrofitClient {

    /**
     * The remote service a client talks to.
     */
    public enum DomainName {
        BLEND,
        IP_WHOIS,
        YOUTUBE
    }

    private final String baseUrl;
    private final int connectTimeoutSeconds;
    private final int readTimeoutSeconds;
    private final int writeTimeoutSeconds;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    /**
     * @param baseUrl               the service's base address, ending in "/"
     * @param connectTimeoutSeconds time allowed to open a connection
     * @param readTimeoutSeconds    time allowed between bytes of a reply
     * @param writeTimeoutSeconds   time allowed between bytes of a request
     */
    public APIRetrofitClient(Application application, DomainName domainName, String baseUrl,
                             int connectTimeoutSeconds, int readTimeoutSeconds, int writeTimeoutSeconds) {
        this.baseUrl = resolveBaseUrl(domainName, baseUrl);
        this.connectTimeoutSeconds = connectTimeoutSeconds;
        this.readTimeoutSeconds = readTimeoutSeconds;
        this.writeTimeoutSeconds = writeTimeoutSeconds;
    }

    private static String resolveBaseUrl(DomainName domainName, String baseUrl) {
        if (domainName == DomainName.IP_WHOIS) {
            return ServerSettings.getIpWhoisBaseUrl();
        } else if (domainName == DomainName.YOUTUBE) {
            return ServerSettings.getYoutubeBaseUrl();
        }
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            return ServerSettings.getServerUrlWithSlash();
        }
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /**
     * The Retrofit instance, built on first use and then reused, so every interface created from
     * this client shares one connection pool.
     */
    public synchronized Retrofit getClient() {
        if (retrofit == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(NetworkUtil.newGsonBuilder().create()))
                    .build();
        }
        return retrofit;
    }

    /**
     * Cancels every call of this client that is queued or running; their callbacks get onFailure
     * with a cancellation error. Calls made later are not affected.
     */
    public synchronized void cancelAllCurrentlyEnqueuedOrExecutingRequests() {
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }
}
