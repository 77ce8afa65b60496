/*
 * Holds the text of a chat message and marks it with the text message type, as MediaMessage does
 * with the file type for its URL.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

/**
 * A chat message of text.
 */
public class TextMessage extends BaseMessage {

    private String message;

    /**
     * Sets neither the text nor the type, so both must come later through the setters.
     */
    public TextMessage() {
    }

    public TextMessage(String message) {
        super();
        this.message = message;
        setType(BlendChatConstants.MessageType.MESSAGE_TYPE_TEXT.toInt());
    }

    public TextMessage(String receiver, String receiverType, String message) {
        super(receiver, receiverType);
        this.message = message;
        setType(BlendChatConstants.MessageType.MESSAGE_TYPE_TEXT.toInt());
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
