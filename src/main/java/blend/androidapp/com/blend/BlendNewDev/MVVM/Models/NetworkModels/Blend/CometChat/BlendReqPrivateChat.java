package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Private chat request. Creating one sends id -1 and the receiver's employee id; leaving one sends
 * the chat id (which also goes in the URL) and receiver -1.
 */
public class BlendReqPrivateChat {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("receiver")
    private long receiver;

    public BlendReqPrivateChat() {
        this.id = -1;
        this.receiver = -1;
    }

    public BlendReqPrivateChat(long id, long receiver) {
        this.id = id;
        this.receiver = receiver;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getReceiver() {
        return receiver;
    }

    public void setReceiver(long receiver) {
        this.receiver = receiver;
    }
}
