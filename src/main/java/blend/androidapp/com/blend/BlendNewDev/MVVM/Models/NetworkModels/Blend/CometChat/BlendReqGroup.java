package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields shared by the create, update, join and leave requests of chat groups. The id is -1 for a
 * group that does not exist yet; it also goes in the URL of the update, join and leave calls.
 */
public class BlendReqGroup {
    /**
     * -1 for a new group.
     */
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Sent empty for groups that are not password protected.
     */
    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("is_new")
    private boolean is_new;

    public BlendReqGroup() {
        this.id = -1;
    }

    public BlendReqGroup(long id) {
        this.id = id;
    }

    public BlendReqGroup(long id, String name, int type, String password, boolean isNew) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.password = password;
        this.is_new = isNew;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public boolean isNew() {
        return is_new;
    }

    public void setNew(boolean is_new) {
        this.is_new = is_new;
    }

    /**
     * How a group is joined: open to everyone in the bar, or only with the group's password.
     */
    public enum GroupType {
        PUBLIC(1),
        PASSWORD_PROTECTED(3);

        private final int value;

        GroupType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * PUBLIC for an unknown value.
         */
        public static GroupType fromValue(int value) {
            for (GroupType groupType : values()) {
                if (groupType.value == value) {
                    return groupType;
                }
            }
            return PUBLIC;
        }
    }
}
