/*
 * Gson fills one private chat from a reply, each field from the JSON key named in its annotation,
 * and the setters let the caller change any of them afterwards.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A private chat as the conversations v2 reply sends it: sender and receiver are employee ids, not
 * nested employees. The bar is set by the caller from the enclosing conversation.
 */
public class BlendResPrivateChatV2 extends BaseEntry {
    /**
     * Primitive, so a reply without an id leaves 0 here rather than null.
     */
    @Expose
    @SerializedName("id")
    private long id;

    /**
     * Boxed Long, so sender and receiver are null when the reply omits them; unboxing either into
     * a long without a null check throws a NullPointerException.
     */
    @Expose
    @SerializedName("sender")
    private Long sender;

    @Expose
    @SerializedName("receiver")
    private Long receiver;

    /**
     * False when the reply has no removed key.
     */
    @Expose
    @SerializedName("removed")
    private boolean removed;

    @Expose
    @SerializedName("bar")
    private BlendResBar bar;

    /**
     * Both timestamps stay the strings the server sends; nothing here parses them.
     */
    @Expose
    @SerializedName("created_date")
    private String created_date;

    @Expose
    @SerializedName("last_update")
    private String last_update;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getSender() {
        return sender;
    }

    public void setSender(Long sender) {
        this.sender = sender;
    }

    public Long getReceiver() {
        return receiver;
    }

    public void setReceiver(Long receiver) {
        this.receiver = receiver;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public BlendResBar getBar() {
        return bar;
    }

    /**
     * Replaces whatever bar Gson read with the given object.
     */
    public void setBar(BlendResBar bar) {
        this.bar = bar;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }
}
