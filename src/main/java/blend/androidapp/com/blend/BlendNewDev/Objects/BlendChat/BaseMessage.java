package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

import android.text.TextUtils;

/**
 * A chat message as the chat screens handle it, whatever its kind (TextMessage, ImageMessage,
 * VideoMessage, MediaMessage). The kind, receiver type and upload state are kept as the int ids of
 * the BlendChatConstants enums, as they are stored in the chat database.
 */
public class BaseMessage {

    /**
     * Numeric id, set from the send time when the message is sent.
     */
    private long id;
    /**
     * The message's key in the chat database.
     */
    private String messageId;
    private String receiver;
    private int receiverType;
    private int type;
    private ChatUser sender;
    private long sentByEmployeeId;
    private long sentAt;
    private long deliveredAt;
    private long readAt;
    private boolean deleted;
    private long deletedAt;
    private long deletedBy;
    private int uploadType = BlendChatConstants.UploadType.NONE.toInt();
    private int uploadProgress;
    private String fileName;

    public BaseMessage() {
    }

    /**
     * A message for a receiver (a user's or a group's uid). The receiver type is given as the
     * ReceiverType's name (e.g. "RECEIVER_TYPE_GROUP") or its id as text; anything else leaves it
     * unset.
     */
    public BaseMessage(String receiver, String receiverType) {
        this.receiver = receiver;
        this.receiverType = parseReceiverType(receiverType);
    }

    private static int parseReceiverType(String receiverType) {
        if (TextUtils.isEmpty(receiverType)) {
            return 0;
        }
        for (BlendChatConstants.ReceiverType type : BlendChatConstants.ReceiverType.values()) {
            if (type.equalsName(receiverType)) {
                return type.toInt();
            }
        }
        try {
            return Integer.parseInt(receiverType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ChatUser getSender() {
        return sender;
    }

    public void setSender(ChatUser sender) {
        this.sender = sender;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
