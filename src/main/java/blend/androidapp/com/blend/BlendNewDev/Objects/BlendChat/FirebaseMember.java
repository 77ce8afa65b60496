/*
 * Pairs an employee id string with a profile id string. The fields are public, so code can set
 * them directly as well as through the setters.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat;

public class FirebaseMember {
    public String employeeUID;
    public String profileUID;

    public FirebaseMember(){}

    public FirebaseMember(String employeeUID, String profileUID){
        this.employeeUID = employeeUID;
        this.profileUID = profileUID;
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
