/*
 * Carries one row of a conversation list for a rendering adapter: the wrapped value and its class
 * go to BaseRenderingModelEntry, while ConversationType says which kind of row it is. The other
 * fields hold display data such as name, image URL, unread count, group flags, the User and two
 * timestamps. Each field is public and also has a getter and setter, so callers may use either and
 * reach the same storage.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import blend.androidapp.com.blend.R;

import net.obdanor.template.database.User;

public class ConversationEntry<T> extends BaseRenderingModelEntry<T> {

    /**
     * Header is only the initial value: field initializers run before the constructor body, and
     * the constructor then replaces it with its argument, null included.
     */
    public ConversationType conversationType = ConversationType.Header;

    public long creationDate;
    public long lastUpdateDate;
    public boolean isGroup;
    public String name;
    /**
     * Starts as a color resource id from the app's generated R class, so entries that never call
     * setBackgroundColorResId keep that resource.
     */
    public int backgroundColorResId = R.color.colorCometChatCellBackgroundBlackDark;
    public String imageUrl;

    public boolean isJoinedGroup;
    public int unreadMessagesCount;
    public User user;

    public enum ConversationType {

        /**
         * Each constant carries a fixed numeric id from 1 to 5 that does not depend on declaration
         * order, and fromId maps those ids back.
         */
        Header(1),
        TeamGroup(2),
        GlobalGroup(3),
        PrivateChat(4),
        UserNotPrivateChat(5);

        private int id;

        private ConversationType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans values() for a matching id; an id with no match, such as 0 or 9, falls back to
         * Header instead of returning null or throwing.
         */
        public static ConversationType fromId(int id) {
            for (ConversationType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return Header;
        }

    }

    public ConversationEntry(T value, Class<T> clazz, ConversationType conversationType) {
        super(value, clazz);
        this.conversationType = conversationType;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * Boolean accessors follow the JavaBean pair isGroup and setGroup, both backed by the public
     * isGroup field.
     */
    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public void setBackgroundColorResId(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isJoinedGroup() {
        return isJoinedGroup;
    }

    public void setJoinedGroup(boolean joinedGroup) {
        isJoinedGroup = joinedGroup;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
