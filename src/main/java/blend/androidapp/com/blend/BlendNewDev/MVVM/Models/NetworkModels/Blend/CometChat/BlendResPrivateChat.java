/*
 * Gson model of a one-to-one chat: id, sender and receiver, removed flag, bar and two timestamps.
 * Both participants are full BlendResEmployee objects, so each carries its own profile, role
 * string and vacation counts. Timestamps stay as raw strings, and parsing them is left to callers.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendResPrivateChat extends BaseEntry {

    @Expose
    @SerializedName("id")
    private long id;

    /**
     * Null if the sender key is absent, and likewise for receiver below.
     */
    @Expose
    @SerializedName("sender")
    private BlendResEmployee sender;

    @Expose
    @SerializedName("receiver")
    private BlendResEmployee receiver;

    /**
     * Primitive, so an absent key reads as false, the same as a chat that isn't removed.
     */
    @Expose
    @SerializedName("removed")
    private boolean removed;

    @Expose
    @SerializedName("bar")
    private BlendResBar bar;

    /**
     * Kept as the server's string with no format enforced here; null-check it before parsing or
     * comparing, and the same goes for last_update.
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

    public BlendResEmployee getSender() {
        return sender;
    }

    public void setSender(BlendResEmployee sender) {
        this.sender = sender;
    }

    public BlendResEmployee getReceiver() {
        return receiver;
    }

    public void setReceiver(BlendResEmployee receiver) {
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
