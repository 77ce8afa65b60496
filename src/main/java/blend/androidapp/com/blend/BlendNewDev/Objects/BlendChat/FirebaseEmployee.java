/*
 * Holds one employee's ids and two statuses as plain ints. The statuses use the id values of
 * BlendChatConstants.UserTypingStatus and UserStatus. Their fromId methods turn an int back into
 * an enum and map any unknown int to IS_NOT_TYPING or USER_STATUS_OFFLINE.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

public class FirebaseEmployee {
    private long id;
    private String employeeUID;
    private String profileUID;
    /**
     * Both defaults are 1, the ids of IS_NOT_TYPING and USER_STATUS_OFFLINE, so the no-argument
     * constructor yields an employee who is not typing and is offline.
     */
    private int typingStatus = BlendChatConstants.UserTypingStatus.IS_NOT_TYPING.toInt();
    private int onlineStatus = BlendChatConstants.UserStatus.USER_STATUS_OFFLINE.toInt();

    public FirebaseEmployee(){}

    /**
     * Overwrites both status defaults with the given ints without checking them against the enums.
     */
    public FirebaseEmployee(long id, String employeeUID, String profileUID, int typingStatus, int onlineStatus){
        this.id = id;
        this.employeeUID = employeeUID;
        this.profileUID = profileUID;
        this.typingStatus = typingStatus;
        this.onlineStatus = onlineStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getTypingStatus(){
        return typingStatus;
    }

    public void setTypingStatus(int typingStatus) {
        this.typingStatus = typingStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
