package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

/**
 * The sender of a chat message: the employee's ids and uids, with the name and photo shown beside
 * the message.
 */
public class ChatUser {

    private long id;
    private long profileId;
    private String employeeUID;
    private String profileUID;
    private String name;
    private String avatar;

    public ChatUser() {
    }

    /**
     * A sender known only by what is shown: its name and photo URL.
     */
    public ChatUser(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public String getEmployeeUID() {
        return employeeUID;
    }

    public void setEmployeeUID(String employeeUID) {
        this.employeeUID = employeeUID;
    }

    public String getProfileUID() {
        return profileUID;
    }

    public void setProfileUID(String profileUID) {
        this.profileUID = profileUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The URL of the sender's photo.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
