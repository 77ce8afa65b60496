/*
 * Base request body for chat messages. It serializes a type string and an integer receiver_type,
 * and BlendReqChatMessage builds on it.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChatMessages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqBaseMessage {
    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Primitive int, so a body built with the no-arg constructor and never set sends receiver_type
     * 0.
     */
    @Expose
    @SerializedName("receiver_type")
    private int receiver_type;

    public BlendReqBaseMessage() {}

    public BlendReqBaseMessage(String type, int receiver_type, Long id) {
        this.type = type;
        this.receiver_type = receiver_type;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    public int getReceiverType() {
        return receiver_type;
    }

    public void setReceiverType(int receiver_type) {
        this.receiver_type = receiver_type;
    }

}
