package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the API's list replies ({"count", "next", "previous", "results"}), and the
 * holder the repositories hand to the screens inside a Resource.
 * <p>
 * A repository builds one itself with (results, count, message): on success the results are the
 * data it read or saved, and on failure they are the Throwable of the failed call, which the
 * screens cast back to pass it on to RetrofitHelper.checkForRetrofitError. That is why the
 * constructor takes any object.
 */
public class BlendResponse<T> {
    @Expose
    @SerializedName("count")
    private long count;

    /**
     * Full URL of the next page, null on the last page.
     */
    @Expose
    @SerializedName("next")
    private String next;

    @Expose
    @SerializedName("previous")
    private String previous;

    @Expose
    @SerializedName("results")
    private T results;

    /**
     * Not part of the API's reply; set by the repository that builds the response.
     */
    private transient String message;

    public BlendResponse() {
    }

    @SuppressWarnings("unchecked")
    public BlendResponse(Object results, long count, String message) {
        this.results = (T) results;
        this.count = count;
        this.message = message;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
