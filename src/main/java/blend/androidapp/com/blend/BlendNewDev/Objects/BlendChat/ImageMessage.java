/*
 * Chat message that adds one image URL on top of BaseMessage.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

public class ImageMessage extends BaseMessage {

    private String imageUrl;

    public ImageMessage() {

    }

    /**
     * Sets upload state and file name but no receiver. The upload type is stored as its int id,
     * for example UPLOADING as 1. A null type throws NullPointerException.
     */
    public ImageMessage(String imageUrl, BlendChatConstants.UploadType uploadType, int uploadProgress, String fileName) {
        super();

        this.imageUrl = imageUrl;
        super.setUploadType(uploadType.toInt());
        super.setUploadProgress(uploadProgress);
        super.setFileName(fileName);
    }

    public ImageMessage(String receiver, String receiverType, String imageUrl) {
        super(receiver, receiverType);
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
