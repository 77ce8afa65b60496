/*
 * Gson fills this snippet of one playlist item, nesting thumbnails into YoutubeResVideoThumbnail
 * and resourceId into YoutubeResVideoResourceId. A caller reaches the playable id through
 * getResourceId().getVideoId() and an image through getThumbnails(). Any key missing from the
 * reply leaves its field null, nested objects included, so each step of such a chain needs a null
 * check.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The snippet part of a playlist item: the video's title, thumbnails and the id of the video it
 * points to.
 */
public class YoutubeResVideoSnippet {
    /**
     * Kept as the reply's text timestamp; it is not parsed into a date here.
     */
    @SerializedName("publishedAt")
    @Expose
    private String publishedAt;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("thumbnails")
    @Expose
    private YoutubeResVideoThumbnail thumbnails;

    /**
     * Boxed: the item's place in the playlist, null when the key is missing.
     */
    @SerializedName("position")
    @Expose
    private Integer position;

    @SerializedName("resourceId")
    @Expose
    private YoutubeResVideoResourceId resourceId;

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public YoutubeResVideoThumbnail getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(YoutubeResVideoThumbnail thumbnails) {
        this.thumbnails = thumbnails;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public YoutubeResVideoResourceId getResourceId() {
        return resourceId;
    }

    public void setResourceId(YoutubeResVideoResourceId resourceId) {
        this.resourceId = resourceId;
    }
}
