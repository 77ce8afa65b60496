/*
 * Chat message that adds a media URL and a separate image URL on top of BaseMessage; neither value
 * is checked.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

public class VideoMessage extends BaseMessage{

    private String mediaUrl;
    private String imageUrl;

    public VideoMessage(){}

    /**
     * Sets upload state and file name but no receiver. The upload type is stored as its int id,
     * for example UPLOAD_FAILED as 2. A null type throws NullPointerException.
     */
    public VideoMessage(String mediaUrl, String imageUrl, BlendChatConstants.UploadType uploadType, int uploadProgress, String filename) {
        super();
        this.mediaUrl = mediaUrl;
        this.imageUrl = imageUrl;
        super.setUploadType(uploadType.toInt());
        super.setUploadProgress(uploadProgress);
        super.setFileName(filename);
    }

    /**
     * Passes the receiver data to BaseMessage; this constructor does not touch the upload fields.
     */
    public VideoMessage(String receiver, String receiverType, String mediaUrl, String imageUrl) {
        super(receiver, receiverType);
        this.mediaUrl = mediaUrl;
        this.imageUrl = imageUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
