/*
 * Plain holder for one chat's last delivery time: a string id, a numeric chat id, a group flag and
 * the delivery timestamp. No setter checks its value.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

public class FirebaseChatTimestamp {
    private String id;
    private long chatId;
    private boolean group;
    private long lastMessageDeliveredAt;

    /**
     * Leaves id null and the numbers and the flag at the Java defaults of 0 and false.
     */
    public FirebaseChatTimestamp(){}

    public FirebaseChatTimestamp(String id, long chatId, boolean group, long lastMessageDeliveredAt){
        this.id = id;
        this.chatId = chatId;
        this.group = group;
        this.lastMessageDeliveredAt = lastMessageDeliveredAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /**
     * Reads the group flag; this getter uses a get prefix rather than is.
     */
    public boolean getGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public long getLastMessageDeliveredAt() {
        return lastMessageDeliveredAt;
    }

    public void setLastMessageDeliveredAt(long lastMessageDeliveredAt){
        this.lastMessageDeliveredAt = lastMessageDeliveredAt;
    }
}
