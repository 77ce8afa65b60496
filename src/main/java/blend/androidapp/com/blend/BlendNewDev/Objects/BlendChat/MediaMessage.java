package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

/**
 * A chat message carrying a file, by the URL it was stored under.
 */
public class MediaMessage extends BaseMessage {

    private String url;

    public MediaMessage() {
        setType(BlendChatConstants.MessageType.MESSAGE_TYPE_FILE.toInt());
    }

    public MediaMessage(String receiver, String receiverType, String url) {
        super(receiver, receiverType);
        this.url = url;
        setType(BlendChatConstants.MessageType.MESSAGE_TYPE_FILE.toInt());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
