/*
 * Gson fills this item from one element of a playlist reply's item list. It nests the snippet
 * object into YoutubeResVideoSnippet, which in turn holds the thumbnails and the resource id. The
 * accessors only read and write fields.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One playlist item of a YouTube playlistItems.list reply (requested with part=snippet).
 */
public class YoutubeResVideoItem {
    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("etag")
    @Expose
    private String etag;

    /**
     * The playlist item's own id, not the video's; the id to play is reached through the snippet's
     * resourceId and its videoId.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("snippet")
    @Expose
    private YoutubeResVideoSnippet snippet;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public YoutubeResVideoSnippet getSnippet() {
        return snippet;
    }

    public void setSnippet(YoutubeResVideoSnippet snippet) {
        this.snippet = snippet;
    }
}
