/*
 * Chat message request body that adds a uid_guid and message text to the type and receiver_type of
 * BlendReqBaseMessage. Gson writes the fields of both classes into one JSON object.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChatMessages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqChatMessage extends BlendReqBaseMessage{

    @Expose
    @SerializedName("uid_guid")
    private String uid_guid;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Leaves every field unset; Gson's default settings omit the null strings from the output.
     */
    public BlendReqChatMessage() {}

    /**
     * Passes the first three arguments to the base constructor, then stores uid_guid and message.
     */
    public BlendReqChatMessage(String type, int receiver_type, Long id, String uid_guid, String message) {
        super(type, receiver_type, id);
        this.uid_guid = uid_guid;
        this.message = message;
    }

    public String getUidGuid() {
        return uid_guid;
    }
    public void setUidGuid(String uid_guid) {
        this.uid_guid = uid_guid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
