/*
 * Holds one person's id, several name fields and a flag marking the current user's own profile,
 * all supplied at construction and editable through setters.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

public class Member {

    private int id = 0;
    /**
     * Kept apart from the first, last and display names, so the edit-text name can differ from
     * them; no method here combines or derives any of the name fields.
     */
    private String nameInEditText = "";
    private String firstName = "";
    private String lastName = "";
    private String displayName = "";
    private boolean isMyProfile = false;

    /**
     * The empty-string defaults never show, because this constructor assigns every field, so a
     * null argument leaves that field null.
     */
    public Member(int id, String nameInEditText, String firstName, String lastName, String displayName, boolean isMyProfile) {
        this.id = id;
        this.nameInEditText = nameInEditText;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.isMyProfile = isMyProfile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameInEditText() {
        return nameInEditText;
    }

    public void setNameInEditText(String nameInEditText) {
        this.nameInEditText = nameInEditText;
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

    public boolean isMyProfile() {
        return isMyProfile;
    }

    public void setMyProfile(boolean myProfile) {
        isMyProfile = myProfile;
    }
}
