package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Youtube;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

/**
 * One row of the video list: the buttons header, a title header, or a video (whose data is the
 * playlist item's snippet). The row type's id is the adapter's view type.
 */
public class YoutubePlaylistItemEntry<T> extends BaseRenderingModelEntry<T> {

    public YoutubePlaylistItemType youtubePlaylistItemType = YoutubePlaylistItemType.Video;

    public enum YoutubePlaylistItemType {
        VideoHeaderButtons(1),
        VideoHeaderTitle(2),
        Video(3);

        private int id;

        YoutubePlaylistItemType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * An unknown id gives Video, the plain row.
         */
        public static YoutubePlaylistItemType fromId(int id) {
            for (YoutubePlaylistItemType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return Video;
        }
    }

    public YoutubePlaylistItemEntry(T data, Class<T> type, YoutubePlaylistItemType youtubePlaylistItemType) {
        super(data, type);
        this.youtubePlaylistItemType = youtubePlaylistItemType;
    }

    public YoutubePlaylistItemType getYoutubePlaylistItemType() {
        return youtubePlaylistItemType;
    }

    public void setYoutubePlaylistItemType(YoutubePlaylistItemType youtubePlaylistItemType) {
        this.youtubePlaylistItemType = youtubePlaylistItemType;
    }
}
