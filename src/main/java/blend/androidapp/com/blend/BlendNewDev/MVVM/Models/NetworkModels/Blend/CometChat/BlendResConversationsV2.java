/*
 * Same response shape as BlendResConversations, except the group and private chat lists hold
 * BlendResGroupTeamV2 and BlendResPrivateChatV2 elements. The two types differ only in how Gson
 * parses those nested arrays. Primitive id and flags default to 0 or false when missing, while
 * lists and objects default to null.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendResConversationsV2 extends BaseEntry {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("uid")
    private String uid;

    @Expose
    @SerializedName("is_manager")
    private boolean isManager;

    @Expose
    @SerializedName("active")
    private boolean active;

    /**
     * Null rather than empty when the key is absent, so check before iterating.
     */
    @Expose
    @SerializedName("bar_group_chats")
    private List<BlendResGroupTeamV2> bar_group_chats;

    /**
     * Null when bar_private_chats is absent.
     */
    @Expose
    @SerializedName("bar_private_chats")
    private List<BlendResPrivateChatV2> bar_private_chats;

    @Expose
    @SerializedName("bar")
    private BlendResBar bar;

    /**
     * Roles come as one joined string, exposed through getRoles and setRoles.
     */
    @Expose
    @SerializedName("roles_to_str")
    private String roles_to_str;

    @Expose
    @SerializedName("profile")
    private BlendResProfile profile;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * JavaBean boolean naming: isManager() reads the field and setManager assigns it.
     */
    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<BlendResGroupTeamV2> getBar_group_chats() {
        return bar_group_chats;
    }

    public void setBar_group_chats(List<BlendResGroupTeamV2> bar_group_chats) {
        this.bar_group_chats = bar_group_chats;
    }

    public List<BlendResPrivateChatV2> getBar_private_chats() {
        return bar_private_chats;
    }

    public void setBar_private_chats(List<BlendResPrivateChatV2> bar_private_chats) {
        this.bar_private_chats = bar_private_chats;
    }

    public BlendResBar getBar() {
        return bar;
    }

    public void setBar(BlendResBar bar) {
        this.bar = bar;
    }

    public String getRoles() {
        return roles_to_str;
    }

    public void setRoles(String roles) {
        this.roles_to_str = roles;
    }

    public BlendResProfile getProfile() {
        return profile;
    }

    public void setProfile(BlendResProfile profile) {
        this.profile = profile;
    }
}
