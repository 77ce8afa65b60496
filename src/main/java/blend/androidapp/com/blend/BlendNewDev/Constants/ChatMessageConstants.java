/*
 * Holds the fixed string values that tag chat data: message category, receiver type, content type,
 * call type and status, affix position, group access type, user presence and member scope. Code
 * compares against or sends these names instead of repeating the literals.
 */
package blend.androidapp.com.blend.BlendNewDev.Constants;

public class ChatMessageConstants {
    // Type of message category.
    public static final String CATEGORY_MESSAGE = "message";
    public static final String CATEGORY_CALL = "call";
    public static final String CATEGORY_ACTION = "action";
    public static final String CATEGORY_CUSTOM = "custom";

    // Type of reciever for the message.
    public static final String RECEIVER_TYPE_USER = "employee";
    /**
     * The user receiver type above carries the value "employee", not "user", so receiver types
     * should be matched through these constants.
     */
    public static final String RECEIVER_TYPE_GROUP = "group";

    /**
     * MESSAGE_TYPE_CUSTOM shares "custom" with CATEGORY_CUSTOM. The audio and video values are
     * also shared with the call types, so a value alone does not show which field it belongs to.
     */
    public static final String MESSAGE_TYPE_TEXT = "text";
    public static final String MESSAGE_TYPE_IMAGE = "image";
    public static final String MESSAGE_TYPE_VIDEO = "video";
    public static final String MESSAGE_TYPE_AUDIO = "audio";
    public static final String MESSAGE_TYPE_FILE = "file";
    public static final String MESSAGE_TYPE_CUSTOM = "custom";

    // Type of call, audio or video call.
    public static final String CALL_TYPE_AUDIO = "audio";
    public static final String CALL_TYPE_VIDEO = "video";

    /**
     * Call lifecycle states; the code here only names them and does not enforce any order between
     * them.
     */
    public static final String CALL_STATUS_INITIATED = "initiated";
    public static final String CALL_STATUS_ONGOING = "ongoing";
    public static final String CALL_STATUS_BUSY = "busy";
    public static final String CALL_STATUS_REJECTED = "rejected";
    public static final String CALL_STATUS_CANCELLED = "cancelled";
    public static final String CALL_STATUS_UNANSWERED = "unanswered";
    public static final String CALL_STATUS_ENDED = "ended";

    public static final String AFFIX_PREPEND = "prepend";
    public static final String AFFIX_APPEND = "append";

    /**
     * Group access types, kept apart from the member scopes below.
     */
    public static final String GROUP_TYPE_PASSWORD = "password";

    public static final String GROUP_TYPE_PUBLIC = "public";

    public static final String GROUP_TYPE_PRIVATE = "private";

    public static final String USER_STATUS_ONLINE = "online";
    public static final String USER_STATUS_OFFLINE = "offline";

    public static final String SCOPE_ADMIN = "admin";
    public static final String SCOPE_MODERATOR = "moderator";
    public static final String SCOPE_PARTICIPANT = "participant";
}
