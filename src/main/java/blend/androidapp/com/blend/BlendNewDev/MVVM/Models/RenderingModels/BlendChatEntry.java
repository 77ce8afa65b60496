/*
 * Models one row of a chat list, where ChatType chooses among date headers, left and right text,
 * image, video and media messages, upload rows and a loading indicator. Alongside the data object
 * it keeps per-row display flags, upload and download progress counters, and a bitmap or video
 * file for uploads.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.graphics.Bitmap;

import java.io.File;

public class BlendChatEntry <T> extends BaseRenderingModelEntry<T> {


    public enum ChatType{
        DateHeader(1),
        LeftMessage(2),
        RightMessage(3),
        LeftImage(4),
        RightImage(5),
        RightImageUpload(6),
        LeftVideo(7),
        RightVideo(8),
        RightVideoUpload(9),
        LeftMedia(10),
        RightMedia(11),
        LoadingIndicator(12);

        private int id;
        private ChatType(int value){
            id = value;
        }
        public int getId(){
            return id;
        }

        /**
         * Returns the first ChatType whose id matches; ids outside 1 to 12 fall back to
         * DateHeader. For example, fromId(6) gives RightImageUpload and fromId(13) gives
         * DateHeader.
         */
        public static ChatType fromId(int id){
            for (ChatType type : ChatType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return DateHeader;
        }
    }

    /**
     * The constructor always replaces this default with its argument, even null.
     */
    private ChatType chatType = ChatType.DateHeader;
    /**
     * Both flags start true and stay so unless a setter clears them.
     */
    private boolean showTitleName = true;
    private boolean showProfilePic = true;
    /**
     * The progress counters start at 0 and are stored as given, with no range check.
     */
    private int uploadProgress = 0;
    private int downloadProgress = 0;
    /**
     * uploadBitmap and uploadVideoFile stay null until set.
     */
    private Bitmap uploadBitmap;
    private File uploadVideoFile;

    public BlendChatEntry(T data, Class<T> type, ChatType chatType) {
        super(data, type);
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isShowTitleName() {
        return showTitleName;
    }

    public void setShowTitleName(boolean showTitleName) {
        this.showTitleName = showTitleName;
    }

    public boolean isShowProfilePic() {
        return showProfilePic;
    }

    public void setShowProfilePic(boolean showProfilePic) {
        this.showProfilePic = showProfilePic;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public Bitmap getUploadBitmap() {
        return uploadBitmap;
    }

    public void setUploadBitmap(Bitmap uploadBitmap) {
        this.uploadBitmap = uploadBitmap;
    }

    public File getUploadVideoFile() {
        return uploadVideoFile;
    }

    public void setUploadVideoFile(File uploadVideoFile) {
        this.uploadVideoFile = uploadVideoFile;
    }
}
