package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import net.obdanor.template.database.User;

/**
 * One row of a chat members list: the member's id, user (when known), name, description and photo,
 * and whether it is ticked, with the size of the whole list for the "n of m selected" text. The
 * member type picks the row layout; its id is the adapter's view type. Callers fill the fields
 * directly.
 */
public class UsersEntry<T> extends BaseRenderingModelEntry<T> {

    public enum UserMemberType {
        MemberType1(1),
        MemberType2(2),
        MemberType3(3);

        private int id;

        UserMemberType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * An unknown id gives MemberType1.
         */
        public static UserMemberType fromId(int id) {
            for (UserMemberType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return MemberType1;
        }
    }

    public UserMemberType userMemberType = UserMemberType.MemberType1;

    public long userID;
    public User user;
    public String name = "";
    public String desc = "";
    /**
     * The member's photo URL.
     */
    public String imageUrl = "";
    public boolean isChecked = false;
    public int totalMembers = 0;

    public UsersEntry(T data, Class<T> type, UserMemberType userMemberType) {
        super(data, type);
        this.userMemberType = userMemberType;
    }

    public UserMemberType getUserMemberType() {
        return userMemberType;
    }

    public void setUserMemberType(UserMemberType userMemberType) {
        this.userMemberType = userMemberType;
    }
}
