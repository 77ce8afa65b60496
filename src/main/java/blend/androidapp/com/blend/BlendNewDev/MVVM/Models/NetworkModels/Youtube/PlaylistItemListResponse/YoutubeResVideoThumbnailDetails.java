/*
 * Gson fills one thumbnail size's URL and pixel dimensions from the reply; the accessors only read
 * and write the fields.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One size of a video thumbnail.
 */
public class YoutubeResVideoThumbnailDetails {
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Boxed like height, so either is null when the reply omits it; check before using them to
     * size a view.
     */
    @SerializedName("width")
    @Expose
    private Integer width;

    @SerializedName("height")
    @Expose
    private Integer height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
