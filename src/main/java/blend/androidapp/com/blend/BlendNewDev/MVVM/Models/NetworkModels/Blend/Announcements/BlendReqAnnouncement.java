/*
 * Announcement model whose fields Gson maps to the id, message and requires_read_confirmation JSON
 * keys. It has an empty constructor and a full constructor, plus plain accessors. Because it
 * extends BaseEntry, it can also act as a RecyclerView row once it is given a layout id.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlendReqAnnouncement extends BaseEntry {
    /**
     * Primitive long, so a missing id key reads as 0.
     */
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Primitive boolean, so a missing key leaves it false after parsing.
     */
    @SerializedName("requires_read_confirmation")
    @Expose
    private boolean requires_read_confirmation;

    public BlendReqAnnouncement() {
    }

    public BlendReqAnnouncement(long id, String message, boolean requires_read_confirmation) {
        this.id = id;
        this.message = message;
        this.requires_read_confirmation = requires_read_confirmation;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRequires_read_confirmation() {
        return requires_read_confirmation;
    }

    public void setRequires_read_confirmation(boolean requires_read_confirmation) {
        this.requires_read_confirmation = requires_read_confirmation;
    }
}
