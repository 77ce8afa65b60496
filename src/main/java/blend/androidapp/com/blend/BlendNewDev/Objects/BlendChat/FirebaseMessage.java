package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

/**
 * A chat message node as stored in the chat database (chat_messages/{key}); its properties carry
 * the names of the stored values (id, sentByEmployeeId, sentAt, deliveredAt, readAt, type,
 * receiverType, message, imageUrl, mediaUrl, fileName, uploadType, uploadProgress, deleted,
 * deletedAt, deletedBy). Kinds, receiver types and upload states are the int ids of the
 * BlendChatConstants enums.
 */
public class FirebaseMessage {

    private String id;
    private long sentByEmployeeId;
    private long sentAt;
    private long deliveredAt;
    private long readAt;
    private int type;
    private int receiverType;
    private String message;
    private String imageUrl;
    private String mediaUrl;
    private String fileName;
    private int uploadType;
    private int uploadProgress;
    private boolean deleted;
    private long deletedAt;
    private long deletedBy;

    public FirebaseMessage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSentByEmployeeId() {
        return sentByEmployeeId;
    }

    public void setSentByEmployeeId(long sentByEmployeeId) {
        this.sentByEmployeeId = sentByEmployeeId;
    }

    public long getSentAt() {
        return sentAt;
    }

    public void setSentAt(long sentAt) {
        this.sentAt = sentAt;
    }

    public long getDeliveredAt() {
        return deliveredAt;
    }

    public void setDeliveredAt(long deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public long getReadAt() {
        return readAt;
    }

    public void setReadAt(long readAt) {
        this.readAt = readAt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public long getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(long deletedBy) {
        this.deletedBy = deletedBy;
    }
}
