package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

/**
 * Intent keys and actions for the chat screens, plus the numeric codes for chat enums. Senders and
 * receivers match on the string values, so a value must not change while any code still uses the
 * old one.
 */
public class BlendChatConstants {
    private final static String TAG = BlendChatConstants.class.getSimpleName();

    public static final String KEY_EXTRA_UID_OR_GUID = "BLEND_KEY_EXTRA_UID_OR_GUID";

    public static final String KEY_ACTION_GROUP_ADD_REMOVE_MEMBERS = "BLEND_KEY_ACTION_GROUP_ADD_REMOVE_MEMBERS";
    public static final String KEY_ACTION_GROUP_UPDATE_PHOTO = "BLEND_KEY_ACTION_GROUP_UPDATE_PHOTO";
    public static final String KEY_ACTION_GROUP_RENAME = "BLEND_KEY_ACTION_GROUP_RENAME";
    public static final String KEY_ACTION_GROUP_VIEW_MEMBERS = "BLEND_KEY_ACTION_GROUP_VIEW_MEMBERS";
    public static final String KEY_ACTION_GROUP_LEAVE = "BLEND_KEY_ACTION_GROUP_LEAVE";

    public static final String KEY_ACTION_PRIVATE_LEAVE = "BLEND_KEY_ACTION_PRIVATE_LEAVE";

    public static final String KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED = "BLEND_KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED";
    public static final String KEY_ACTION_COMETCHAT_GROUP_TEAM_CHAT_NOTIFICATION_RECEIVED = "BLEND_KEY_ACTION_COMETCHAT_GROUP_TEAM_CHAT_NOTIFICATION_RECEIVED";
    public static final String KEY_ACTION_COMETCHAT_GROUP_GLOBAL_CHAT_NOTIFICATION_RECEIVED = "BLEND_KEY_ACTION_COMETCHAT_GROUP_GLOBAL_CHAT_NOTIFICATION_RECEIVED";

    public static final String KEY_ACTION_CLEAR_UNREAD_MSG_COUNT_FOR_UID_GUID = "BLEND_KEY_ACTION_CLEAR_UNREAD_MSG_COUNT_FOR_UID_GUID";

    public static final String KEY_ACTION_FINISH_CHAT_SCREEN = "BLEND_KEY_ACTION_FINISH_CHAT_SCREEN";

    public static final String KEY_EXTRA_NOTIFICATION_TYPE_ID = "BLEND_KEY_EXTRA_NOTIFICATION_TYPE_ID";
    public static final String KEY_EXTRA_IS_GROUP = "BLEND_KEY_EXTRA_IS_GROUP";
    public static final String KEY_ACTION_USER_GROUP_INIT_INFO = "BLEND_KEY_ACTION_USER_GROUP_INIT_INFO";
    public static final String KEY_EXTRA_BAR_ID = "BLEND_KEY_EXTRA_BAR_ID";
    public static final String KEY_EXTRA_GROUP_IS_OWNER = "BLEND_KEY_EXTRA_GROUP_IS_OWNER";

    /**
     * Has no explicit ids, so ordinal() is its only numeric form, and reordering the constants
     * changes it.
     */
    public enum LoadMoreUIType{
        SWIPE_TO_REFRESH_LOAD_OLD,
        CELL_LOAD_OLD,
    }

    /**
     * The ids 1 to 6 are the numeric form used with fromId and toInt. Each must stay unique, since
     * fromId returns the first match in declaration order.
     */
    public enum MessageType {

        MESSAGE_TYPE_TEXT(1, "MESSAGE_TYPE_TEXT"),
        MESSAGE_TYPE_IMAGE(2, "MESSAGE_TYPE_IMAGE"),
        MESSAGE_TYPE_VIDEO(3, "MESSAGE_TYPE_VIDEO"),
        MESSAGE_TYPE_AUDIO(4, "MESSAGE_TYPE_AUDIO"),
        MESSAGE_TYPE_FILE(5, "MESSAGE_TYPE_FILE"),

        MESSAGE_TYPE_CUSTOM(6, "MESSAGE_TYPE_CUSTOM");



        /**
         * The Id.
         */
        private final int id;
        /**
         * The Name.
         */
        private final String name;

        /**
         * Instantiates a new message type.
         *
         * @param id   the id
         * @param name the name
         */
        MessageType(int id, String name) {

            // Each name equals the constant's own identifier, so toString matches name(). Renaming
            // a constant without its string would make the two differ.
            this.id = id;
            this.name = name;
        }

        /**
         * Checks whether this type has the given name.
         *
         * @param otherName the other name
         * @return true if the names are equal
         */
        public boolean equalsName(String otherName) {

            // Exact, case-sensitive comparison; a null argument gives false rather than throwing.
            return name.equals(otherName);
        }

        /**
         * @return the name
         */
        @Override
        public String toString() {

            return name;
        }

        /**
         * @return the id
         */
        public int toInt() {

            return id;
        }

        /**
         * Returns the message type with the given id, or MESSAGE_TYPE_TEXT if none matches.
         *
         * @param id integer value
         * @return the matching message type
         */
        public static MessageType fromId(int id) {

            // values() builds a new array on each call; the scan is linear over six entries.
            MessageType[] messageTypes = values();
            for (MessageType messageType : messageTypes) {
                if (messageType.toInt() == id) {
                    return messageType;
                }
            }
            // An unknown id such as 0 or 7 comes back as text instead of failing, so callers
            // cannot tell a bad code from a real text message.
            return MESSAGE_TYPE_TEXT;
        }
    }

    /**
     * Ids 1 and 2 follow the same rules as MessageType: unique, and matched in declaration order.
     */
    public enum ReceiverType {

        RECEIVER_TYPE_USER(1, "RECEIVER_TYPE_USER"),
        RECEIVER_TYPE_GROUP(2, "RECEIVER_TYPE_GROUP");
        /**
         * The Id.
         */
        private final int id;

        /**
         * The Name.
         */
        private final String name;

        /**
         * Instantiates a new receiver type.
         *
         * @param id   the id
         * @param name the name
         */
        ReceiverType(int id, String name) {

            this.id = id;
            this.name = name;
        }

        /**
         * Checks whether this type has the given name.
         *
         * @param otherName the other name
         * @return true if the names are equal
         */
        public boolean equalsName(String otherName) {

            return name.equals(otherName);
        }

        /**
         * @return the name
         */
        @Override
        public String toString() {

            return name;
        }

        /**
         * @return the id
         */
        public int toInt() {

            return id;
        }

        /**
         * Returns the receiver type with the given id, or RECEIVER_TYPE_USER if none matches.
         *
         * @param id integer value
         * @return the matching receiver type
         */
        public static ReceiverType fromId(int id) {

            ReceiverType[] receiverTypes = values();
            for (ReceiverType receiverType : receiverTypes) {
                if (receiverType.toInt() == id) {
                    return receiverType;
                }
            }
            // Any id other than 2 is treated as a user receiver.
            return RECEIVER_TYPE_USER;
        }
    }

    /**
     * USER_STATUS_OFFLINE is also the default onlineStatus of FirebaseEmployee, so changing its id
     * changes that default.
     */
    public enum UserStatus {

        USER_STATUS_OFFLINE(1, "USER_STATUS_OFFLINE"),
        USER_STATUS_ONLINE(2, "USER_STATUS_ONLINE");
        /**
         * The Id.
         */
        private final int id;

        /**
         * The Name.
         */
        private final String name;

        /**
         * Instantiates a new user status.
         *
         * @param id   the id
         * @param name the name
         */
        UserStatus(int id, String name) {

            this.id = id;
            this.name = name;
        }

        /**
         * Checks whether this status has the given name.
         *
         * @param otherName the other name
         * @return true if the names are equal
         */
        public boolean equalsName(String otherName) {

            return name.equals(otherName);
        }

        /**
         * @return the name
         */
        @Override
        public String toString() {

            return name;
        }

        /**
         * @return the id
         */
        public int toInt() {

            return id;
        }

        /**
         * Returns the user status with the given id, or USER_STATUS_OFFLINE if none matches.
         *
         * @param id integer value
         * @return the matching user status
         */
        public static UserStatus fromId(int id) {

            UserStatus[] userStatuses = values();
            for (UserStatus userStatus : userStatuses) {
                if (userStatus.toInt() == id) {
                    return userStatus;
                }
            }
            // Unknown ids read as offline, the same state as a record that never set a status.
            return USER_STATUS_OFFLINE;
        }
    }

    /**
     * IS_NOT_TYPING is the default typingStatus of FirebaseEmployee.
     */
    public enum UserTypingStatus {

        IS_NOT_TYPING(1, "IS_NOT_TYPING"),
        IS_TYPING(2, "IS_TYPING");
        /**
         * The Id.
         */
        private final int id;

        /**
         * The Name.
         */
        private final String name;

        /**
         * Instantiates a new typing status.
         *
         * @param id   the id
         * @param name the name
         */
        UserTypingStatus(int id, String name) {

            this.id = id;
            this.name = name;
        }

        /**
         * Checks whether this status has the given name.
         *
         * @param otherName the other name
         * @return true if the names are equal
         */
        public boolean equalsName(String otherName) {

            return name.equals(otherName);
        }

        /**
         * @return the name
         */
        @Override
        public String toString() {

            return name;
        }

        /**
         * @return the id
         */
        public int toInt() {

            return id;
        }

        /**
         * Returns the typing status with the given id, or IS_NOT_TYPING if none matches.
         *
         * @param id integer value
         * @return the matching typing status
         */
        public static UserTypingStatus fromId(int id) {

            UserTypingStatus[] userTypingStatuses = values();
            for (UserTypingStatus userTypingStatus : userTypingStatuses) {
                if (userTypingStatus.toInt() == id) {
                    return userTypingStatus;
                }
            }
            // Unknown ids read as not typing.
            return IS_NOT_TYPING;
        }
    }

    /**
     * Ids 1 to 3, kept unique like the other enums.
     */
    public enum GroupType {

        GROUP_TYPE_PUBLIC(1, "GROUP_TYPE_PUBLIC"),
        GROUP_TYPE_PRIVATE(2, "GROUP_TYPE_PRIVATE"),
        GROUP_TYPE_PASSWORD(3, "GROUP_TYPE_PASSWORD");
        /**
         * The Id.
         */
        private final int id;

        /**
         * The Name.
         */
        private final String name;

        /**
         * Instantiates a new group type.
         *
         * @param id   the id
         * @param name the name
         */
        GroupType(int id, String name) {

            this.id = id;
            this.name = name;
        }

        /**
         * Checks whether this type has the given name.
         *
         * @param otherName the other name
         * @return true if the names are equal
         */
        public boolean equalsName(String otherName) {

            return name.equals(otherName);
        }

        /**
         * @return the name
         */
        @Override
        public String toString() {

            return name;
        }

        /**
         * @return the id
         */
        public int toInt() {

            return id;
        }
    }

    /**
     * NONE is the only constant with id 0, so an int field left at Java's default of 0 reads back
     * as NONE through fromId.
     */
    public enum UploadType {

        NONE(0, "NONE"),
        UPLOADING(1, "UPLOADING"),
        UPLOAD_FAILED(2, "UPLOAD_FAILED"),
        UPLOAD_SUCCEEDED(3, "UPLOAD_SUCCEEDED");
        /**
         * The Id.
         */
        private final int id;

        /**
         * The Name.
         */
        private final String name;

        /**
         * Instantiates a new upload type.
         *
         * @param id   the id
         * @param name the name
         */
        UploadType(int id, String name) {

            this.id = id;
            this.name = name;
        }

        /**
         * Checks whether this type has the given name.
         *
         * @param otherName the other name
         * @return true if the names are equal
         */
        public boolean equalsName(String otherName) {

            return name.equals(otherName);
        }

        /**
         * @return the name
         */
        @Override
        public String toString() {

            return name;
        }

        /**
         * @return the id
         */
        public int toInt() {

            return id;
        }

        /**
         * Returns the upload type with the given id, or NONE if none matches.
         *
         * @param id integer value
         * @return the matching upload type
         */
        public static UploadType fromId(int id) {

            UploadType[] uploadTypes = values();
            for (UploadType uploadType : uploadTypes) {
                if (uploadType.toInt() == id) {
                    return uploadType;
                }
            }
            // Ids outside 0 to 3 also fall back to NONE.
            return NONE;
        }
    }
}
