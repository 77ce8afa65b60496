package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields shared by the global and the team chat groups. The member lists differ between the two
 * and live in the subclasses.
 */
public class BlendResGroup extends BaseEntry {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("guid")
    private String guid;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * One of the BlendReqGroup.GroupType values.
     */
    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Empty unless the group is password protected.
     */
    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("removed")
    private boolean removed;

    /**
     * URL of the group picture, or null.
     */
    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Server timestamps, kept as the strings the server sends.
     */
    @Expose
    @SerializedName("created_date")
    private String created_date;

    @Expose
    @SerializedName("last_update")
    private String last_update;

    /**
     * True for the groups the app makes by itself (such as a bar's whole-team group), false for
     * groups a user created.
     */
    @Expose
    @SerializedName("created_by_blend")
    private boolean created_by_blend;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public boolean isCreated_by_blend() {
        return created_by_blend;
    }

    public void setCreated_by_blend(boolean created_by_blend) {
        this.created_by_blend = created_by_blend;
    }
}
