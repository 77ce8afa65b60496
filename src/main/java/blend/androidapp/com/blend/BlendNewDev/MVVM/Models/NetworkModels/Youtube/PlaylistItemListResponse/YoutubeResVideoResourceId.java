/*
 * Gson fills both strings from a snippet's resourceId object by their SerializedName keys; the
 * accessors only read and write them.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a playlist item points to; videoId is the id the player opens.
 */
public class YoutubeResVideoResourceId {
    /**
     * The type of resource the item points to, as the API names it, kept as plain text.
     */
    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("videoId")
    @Expose
    private String videoId;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
