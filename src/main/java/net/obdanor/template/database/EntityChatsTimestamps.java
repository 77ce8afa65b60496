package net.obdanor.template.database;

/**
 * Entity mapped to table "ENTITY_CHATS_TIMESTAMPS".
 * When the last message of a chat arrived and how many of its messages are unread.
 * chatKey is the chat's key: the group id, or "sender_receiver" for a private chat.
 */
public class EntityChatsTimestamps {

    private Long id;
    private String chatKey;
    private long chatId;
    private boolean isGroup;
    private Long lastMessageDeliveredAt;
    private Long unreadMessagesCount;

    public EntityChatsTimestamps() {
    }

    public EntityChatsTimestamps(Long id, String chatKey, long chatId, boolean isGroup, Long lastMessageDeliveredAt, Long unreadMessagesCount) {
        this.id = id;
        this.chatKey = chatKey;
        this.chatId = chatId;
        this.isGroup = isGroup;
        this.lastMessageDeliveredAt = lastMessageDeliveredAt;
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public boolean getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public Long getLastMessageDeliveredAt() {
        return lastMessageDeliveredAt;
    }

    public void setLastMessageDeliveredAt(Long lastMessageDeliveredAt) {
        this.lastMessageDeliveredAt = lastMessageDeliveredAt;
    }

    public Long getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessagesCount(Long unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

}
