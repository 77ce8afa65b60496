package blend.androidapp.com.blend.BlendNewDev.MVVM.Network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A value handed from a repository to the screens through LiveData: what state the request is in
 * (status), where the value came from (dataSource), the value itself (data) and, for an error, a
 * message.
 * <p>
 * A repository usually posts loading first and then exactly one success or error. The fields are
 * final, so a Resource is never changed after it is posted.
 */
public class Resource<T> {

    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    @NonNull
    public final DataSource dataSource;

    public Resource(@NonNull Status status, @Nullable T data, @Nullable String message, @NonNull DataSource dataSource) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.dataSource = dataSource;
    }

    public static <T> Resource<T> success(@Nullable T data, @NonNull DataSource dataSource) {
        return new Resource<>(Status.SUCCESS, data, null, dataSource);
    }

    public static <T> Resource<T> error(@Nullable String msg, @Nullable T data, @NonNull DataSource dataSource) {
        return new Resource<>(Status.ERROR, data, msg, dataSource);
    }

    public static <T> Resource<T> loading(@Nullable T data, @NonNull DataSource dataSource) {
        return new Resource<>(Status.LOADING, data, null, dataSource);
    }

    @Override
    public String toString() {
        return "Resource{status=" + status + ", dataSource=" + dataSource + ", message='" + message + "', data=" + data + "}";
    }

    /**
     * State of the request the value belongs to.
     */
    public enum Status {
        NONE,
        LOADING,
        SUCCESS,
        ERROR,
        QUOTA_BLOCK
    }

    /**
     * Where the value came from: the API, the local greenDAO database, the shared preferences or
     * an in-memory cache.
     */
    public enum DataSource {
        NETWORK,
        DATABASE,
        SHARED_PREFS,
        CACHE
    }
}
