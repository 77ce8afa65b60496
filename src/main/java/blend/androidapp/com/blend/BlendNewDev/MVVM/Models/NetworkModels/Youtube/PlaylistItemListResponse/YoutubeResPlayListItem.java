/*
 * Maps one page of a YouTube playlist-items response onto Java fields through Gson. kind and etag
 * are copied as strings, items becomes a list of video entries and pageInfo becomes a nested
 * object. The accessors only read and write these fields.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeResPlayListItem
{

    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("etag")
    @Expose
    private String etag;
    /**
     * Stays null if the response has no "items" key, so callers need a null check before
     * iterating.
     */
    @SerializedName("items")
    @Expose
    private List<YoutubeResVideoItem> items = null;
    @SerializedName("pageInfo")
    @Expose
    private YoutubeResPageInfo pageInfo;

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

    public List<YoutubeResVideoItem> getItems() {
        return items;
    }

    public void setItems(List<YoutubeResVideoItem> items) {
        this.items = items;
    }

    public YoutubeResPageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(YoutubeResPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
