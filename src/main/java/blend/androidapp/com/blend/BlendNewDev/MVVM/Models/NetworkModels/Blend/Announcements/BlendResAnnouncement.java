/*
 * Gson model of one announcement reply. The server's JSON keys map onto snake_case fields through
 * @SerializedName, and the read_by array becomes a list of BlendResAnnouncementReadBy entries.
 * There is no explicit constructor, so Gson leaves any field whose key is absent at its Java
 * default. The getters and setters only pass values through and parse or check nothing.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An announcement as the server sends it, with the employees who have read it.
 */
public class BlendResAnnouncement extends BaseEntry {
    /**
     * Primitive, so a reply without an id reads as 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Kept as the server's raw text; turning it into a date is left to the caller.
     */
    @SerializedName("created_date")
    @Expose
    private String created_date;

    @SerializedName("last_update")
    @Expose
    private String last_update;

    /**
     * Employee id of the manager who posted it.
     */
    @SerializedName("author_id")
    @Expose
    private Long author_id;

    /**
     * Primitive, so a reply without the key reads as false.
     */
    @SerializedName("requires_read_confirmation")
    @Expose
    private boolean requires_read_confirmation;

    /**
     * Empty or null while nobody has confirmed reading.
     */
    @SerializedName("read_by")
    @Expose
    private List<BlendResAnnouncementReadBy> read_by;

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

    /**
     * Boxed, so it may be null, and unboxing it into a long then throws.
     */
    public Long getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(Long author_id) {
        this.author_id = author_id;
    }

    public boolean isRequires_read_confirmation() {
        return requires_read_confirmation;
    }

    public void setRequires_read_confirmation(boolean requires_read_confirmation) {
        this.requires_read_confirmation = requires_read_confirmation;
    }

    /**
     * Returns the held list itself, not a copy, so changing it changes this object.
     */
    public List<BlendResAnnouncementReadBy> getRead_by() {
        return read_by;
    }

    public void setRead_by(List<BlendResAnnouncementReadBy> read_by) {
        this.read_by = read_by;
    }
}
