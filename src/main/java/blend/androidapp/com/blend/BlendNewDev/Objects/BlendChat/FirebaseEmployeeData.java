package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

/**
 * The signed-in employee as the chat needs it: employee and profile ids and uids, the bar, the
 * manager and guest-bar flags, and the names and photo. It is built from the local profile,
 * cached by the application and passed to the chat screen as JSON.
 */
public class FirebaseEmployeeData {

    private long id;
    private long profileId;
    private long barId;
    private String barName;
    private boolean guestBar;
    private boolean manager;
    private String firstName;
    private String lastName;
    private String displayName;
    private String profilePhoto;
    private String employeeUID;
    private String profileUID;

    public FirebaseEmployeeData() {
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

    public long getBarId() {
        return barId;
    }

    public void setBarId(long barId) {
        this.barId = barId;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public boolean isGuestBar() {
        return guestBar;
    }

    public void setGuestBar(boolean guestBar) {
        this.guestBar = guestBar;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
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
}
