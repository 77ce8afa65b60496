/*
 * Gson fills both counts from the reply's paging block by their SerializedName keys; the getters
 * and setters only read and write them.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging summary of a YouTube playlistItems.list reply.
 */
public class YoutubeResPageInfo {
    /**
     * Boxed, so it stays null when the key is missing; unboxing it then throws a
     * NullPointerException.
     */
    @SerializedName("totalResults")
    @Expose
    private Integer totalResults;

    @SerializedName("resultsPerPage")
    @Expose
    private Integer resultsPerPage;

    public Integer getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(Integer totalResults) {
        this.totalResults = totalResults;
    }

    public Integer getResultsPerPage() {
        return resultsPerPage;
    }

    public void setResultsPerPage(Integer resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }
}
