/*
 * Holds the three thumbnail variants of a YouTube video entry, each parsed by Gson into its own
 * details object; the accessors only read and write them.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoutubeResVideoThumbnail {

    @SerializedName("default")
    @Expose
    private YoutubeResVideoThumbnailDetails defaultIm;
    @SerializedName("medium")
    @Expose
    private YoutubeResVideoThumbnailDetails medium;
    @SerializedName("high")
    @Expose
    private YoutubeResVideoThumbnailDetails high;

    public YoutubeResVideoThumbnailDetails getDefaultIm() {
        return defaultIm;
    }

    public void setDefaultIm(YoutubeResVideoThumbnailDetails defaultIm) {
        this.defaultIm = defaultIm;
    }

    public YoutubeResVideoThumbnailDetails getMedium() {
        return medium;
    }

    public void setMedium(YoutubeResVideoThumbnailDetails medium) {
        this.medium = medium;
    }

    public YoutubeResVideoThumbnailDetails getHigh() {
        return high;
    }

    public void setHigh(YoutubeResVideoThumbnailDetails high) {
        this.high = high;
    }

}
