/*
 * Drives a two-step flow for building a team by hand. First, typed names are collected into
 * teamMembersList. Then roles go to whichever entries of selectedMembersList, supplied through its
 * setter, are marked selected. Every change reaches observers through LiveData fields created
 * lazily by their getters, and an empty Next step posts an error message instead. One id counter
 * numbers each entry made here, and role lookups find members in selectedMembersList by that id.
 * Phone helpers also set the invite toolbar button flag.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserManuallyEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserManuallyRoleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.LoginModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class AddTeamManuallyViewModel extends BaseViewModel {

    /**
     * Each LiveData is read only through its getter, which creates it with an empty list so
     * observers never receive null.
     */
    private MutableLiveData<List<UserManuallyEntry>> teamMembersAddedList;
    private MutableLiveData<List<UserManuallyEntry>> finalMembersAddedList;
    private MutableLiveData<List<UserManuallyEntry>> finalSelectedMembersOnNewRolesChangeList;
    private MutableLiveData<List<UserManuallyEntry>> finalSelectedMembersWithRolesList;
    private MutableLiveData<String> errorMessage;
    private MutableLiveData<Boolean> hasAllMembersAtLeastOneRole;

    private boolean atLeastOneTeamNameAdded = false;

    private boolean isInviteAddToolbarButtonEnabled = false;
    /**
     * Shared by both add methods and pre-incremented, so the first entry gets id 1 and ids stay
     * unique within this view model.
     */
    private int id = 0;
    /**
     * teamMembersList is published by reference after each add, so observers receive the same
     * growing instance each time.
     */
    private List<UserManuallyEntry> teamMembersList;
    private List<UserManuallyEntry> selectedMembersList;

    public AddTeamManuallyViewModel(Application application) {
        super(application);
        teamMembersList = new ArrayList<>();
        selectedMembersList = new ArrayList<>();

    }

    public MutableLiveData<List<UserManuallyEntry>> getTeamMembersAddedList() {
        if (teamMembersAddedList == null) {
            teamMembersAddedList = new MutableLiveData<>();
            teamMembersAddedList.setValue(new ArrayList<>());
        }

        return teamMembersAddedList;
    }

    public MutableLiveData<List<UserManuallyEntry>> getFinalMembersAddedList() {
        if (finalMembersAddedList == null) {
            finalMembersAddedList = new MutableLiveData<>();
            finalMembersAddedList.setValue(new ArrayList<>());
        }
        return finalMembersAddedList;
    }

    public MutableLiveData<List<UserManuallyEntry>> getFinalSelectedMembersOnNewRolesChangeList() {
        if (finalSelectedMembersOnNewRolesChangeList == null) {
            finalSelectedMembersOnNewRolesChangeList = new MutableLiveData<>();
            finalSelectedMembersOnNewRolesChangeList.setValue(new ArrayList<>());
        }
        return finalSelectedMembersOnNewRolesChangeList;
    }

    public MutableLiveData<List<UserManuallyEntry>> getFinalSelectedMembersWithRolesList() {
        if (finalSelectedMembersWithRolesList == null) {
            finalSelectedMembersWithRolesList = new MutableLiveData<>();
            finalSelectedMembersWithRolesList.setValue(new ArrayList<>());
        }
        return finalSelectedMembersWithRolesList;
    }

    public MutableLiveData<String> getErrorMessage() {
        if (errorMessage == null) {
            errorMessage = new MutableLiveData<>();
            // Null means no error; a value is posted only when a Next click finds its list empty.
            errorMessage.setValue(null);
        }
        return errorMessage;
    }

    public MutableLiveData<Boolean> getHasAllMembersAtLeastOneRole() {
        if (hasAllMembersAtLeastOneRole == null) {
            hasAllMembersAtLeastOneRole = new MutableLiveData<>();
            hasAllMembersAtLeastOneRole.setValue(false);
        }
        return hasAllMembersAtLeastOneRole;
    }

    public boolean isAtLeastOneTeamNameAdded() {
        return atLeastOneTeamNameAdded;
    }

    public void setAtLeastOneTeamNameAdded(boolean atLeastOneTeamNameAdded) {
        this.atLeastOneTeamNameAdded = atLeastOneTeamNameAdded;
    }

    /**
     * Hands the collected names to the next step only when at least one exists; otherwise it posts
     * the localized error.
     */
    public void onAddTeamManuallyNextClick() {
        if (teamMembersList != null && teamMembersList.size() != 0) {
            getFinalMembersAddedList().setValue(teamMembersList);
        } else {
            getErrorMessage().setValue(getApplication().getString(R.string.add_at_least_one_team_member));
        }
    }

    /**
     * Same gate as the team step, applied to the members chosen for role assignment.
     */
    public void onAssignRolesManuallyNextClick() {
        if (selectedMembersList != null && selectedMembersList.size() != 0) {
            getFinalSelectedMembersWithRolesList().setValue(selectedMembersList);
        } else {
            getErrorMessage().setValue(getApplication().getString(R.string.add_at_least_one_team_member));
        }
    }

    /**
     * Selects only the entry flagged as the user's own profile, then gives it this user's role
     * names through onAssignRoles, which clears the selection afterwards. Nothing happens when the
     * selected list is empty.
     */
    public void setMyUserProfileRoles() {
        List<String> myProfileRoleNames = MyProfile.getMyRoleNames();
        if (selectedMembersList != null && selectedMembersList.size() > 0) {
            for (UserManuallyEntry memberToBeSearched: selectedMembersList) {
                if (memberToBeSearched.isMyProfile()) {
                    memberToBeSearched.setSelected(true);
                } else {
                    memberToBeSearched.setSelected(false);
                }
            }
            onAssignRoles(myProfileRoleNames);
        }
    }

    /**
     * Adds each given role to every selected member unless that member already has it, comparing
     * names case-insensitively. It then sorts that member's roles by lower-cased name. Example:
     * roles Bass and drums on a member holding bass adds only drums, leaving bass, drums. The
     * selection is cleared and results are published even when the guard fails.
     */
    public void onAssignRoles(List<String> roleNames) {
        if (selectedMembersList != null && selectedMembersList.size() > 0 && roleNames != null && roleNames.size() > 0) {

            for (UserManuallyEntry memberToBeSearched: selectedMembersList) {
                if (memberToBeSearched.isSelected()) {

                    for (String roleName: roleNames) {
                        if (!hasUserRoleName(memberToBeSearched, roleName)) {
                            onRoleAdded(memberToBeSearched, roleName);
                        }
                    }
                    memberToBeSearched.setScrollToLast(true);
                    Collections.sort(memberToBeSearched.getRoleEntryList(), new Comparator<UserManuallyRoleEntry>() {
                        @Override
                        public int compare(UserManuallyRoleEntry o1, UserManuallyRoleEntry o2) {
                            String roleName1 = o1.getRoleName().toLowerCase();
                            String roleName2 = o2.getRoleName().toLowerCase();
                            return roleName1.compareTo(roleName2);
                        }
                    });
                }
            }
        }

        // This must run after the loop, which picks members by their selected flag.
        clearAllSelectedMembers();

        getFinalSelectedMembersOnNewRolesChangeList().setValue(selectedMembersList);
        getHasAllMembersAtLeastOneRole().setValue(hasAllMembersAtLeastOneRole());
    }

    private void clearAllSelectedMembers() {
        if (selectedMembersList != null && selectedMembersList.size() > 0) {

            for (UserManuallyEntry memberToBeSearched: selectedMembersList) {
                memberToBeSearched.setSelected(false);
            }

        }
    }

    public boolean isAtLeastOneMemberSelected() {
        if (selectedMembersList != null && selectedMembersList.size() > 0) {

            for (UserManuallyEntry memberToBeSearched: selectedMembersList) {
                if (memberToBeSearched.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * An empty or null selected list counts as true, as does a member whose role list is null.
     */
    public boolean hasAllMembersAtLeastOneRole() {
        if (selectedMembersList != null && selectedMembersList.size() > 0) {
            for (UserManuallyEntry memberToBeSearched: selectedMembersList) {
                List<UserManuallyRoleEntry> roleEntries = memberToBeSearched.getRoleEntryList();
                // Return false when this list is NOT null and size is 0
                if (roleEntries != null && roleEntries.size() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Re-finds the member in selectedMembersList by id and checks that stored entry; an empty role
     * name or an unknown member gives false.
     */
    private boolean hasUserRoleName(UserManuallyEntry member, String roleName) {

        UserManuallyEntry memberFound = findMemberById(member);

        if (memberFound != null) {
            if (!TextUtils.isEmpty(roleName)) {

                List<UserManuallyRoleEntry> roleEntries = memberFound.getRoleEntryList();
                if (roleEntries != null && roleEntries.size() > 0) {
                    for (UserManuallyRoleEntry roleEntry: roleEntries) {
                        String roleEntryName = roleEntry.getRoleName();
                        if (roleEntryName.toLowerCase().equals(roleName.toLowerCase())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Appends a role entry bound to the horizontal role row layout to the stored member and
     * publishes after every single addition. It does no duplicate check itself; onAssignRoles
     * calls hasUserRoleName first.
     */
    private void onRoleAdded(UserManuallyEntry member, String roleName) {

        UserManuallyEntry memberFound = findMemberById(member);

        if (memberFound != null) {
            UserManuallyRoleEntry roleWillBeAdded = new UserManuallyRoleEntry("", String.class, roleName);
            roleWillBeAdded.setLayoutIdWithHolder(R.layout.list_item_horizontal_role_manually, VHolders.HorizontalRoleManually.class);
            List<UserManuallyRoleEntry> roleEntries = memberFound.getRoleEntryList();
            roleEntries.add(roleWillBeAdded);
            getFinalSelectedMembersOnNewRolesChangeList().setValue(selectedMembersList);
        }
    }

    /**
     * Republishes the list and recomputes the all-have-roles flag; this method does not touch the
     * member's role entries itself.
     */
    public void onRoleRemoved(UserManuallyEntry member, String roleName) {

        UserManuallyEntry memberFound = findMemberById(member);

        if (memberFound != null) {
            getFinalSelectedMembersOnNewRolesChangeList().setValue(selectedMembersList);
            getHasAllMembersAtLeastOneRole().setValue(hasAllMembersAtLeastOneRole());
        }
    }

    /**
     * Linear search on getId(); returns null when the list is empty or no id matches.
     */
    private UserManuallyEntry findMemberById(UserManuallyEntry memberToBeSearched) {
        if (selectedMembersList != null && selectedMembersList.size() > 0) {

            for (UserManuallyEntry member: selectedMembersList) {
                if (member.getId() == memberToBeSearched.getId()) {
                    return member;
                }
            }
        }
        return null;
    }

    public void onNameAdded(String name) {
        setAtLeastOneTeamNameAdded(true);
        id = id + 1;
        // First, last and display names stay empty here;
        // retrieveFirstNameLastNameDisplayNameForUserManuallyEntry derives them from the typed
        // text.
        UserManuallyEntry userManuallyEntryToAdd = new UserManuallyEntry("", String.class, id, name, "", "", "");
        userManuallyEntryToAdd.setLayoutIdWithHolder(R.layout.list_item_add_team_manually_user, VHolders.AddTeamManuallyUserViewHolder.class);
        userManuallyEntryToAdd.setMyProfile(false);
        teamMembersList.add(userManuallyEntryToAdd);
        getTeamMembersAddedList().setValue(teamMembersList);
    }

    public void onMyProfileNameAdded() {
        List<User> teamManuallyCurrentTeamList = MyProfile.getActiveTeamWithMe();

        // Skips the user's own entry when their active team already holds more than one user.
        if (teamManuallyCurrentTeamList != null && teamManuallyCurrentTeamList.size() > 1) {
            return;
        }

        User u = MyProfile.getMyProfileUser();
        if (u != null) {
            id = id + 1;
            // The shown name joins first and last name with a space, and the profile's own names
            // are copied unchanged.
            UserManuallyEntry userManuallyEntryToAdd = new UserManuallyEntry("", String.class, id, u.getFirst_name() + " " + u.getLast_name(), u.getFirst_name(), u.getLast_name(), u.getDisplay_name());
            userManuallyEntryToAdd.setLayoutIdWithHolder(R.layout.list_item_add_team_manually_user, VHolders.AddTeamManuallyUserViewHolder.class);
            userManuallyEntryToAdd.setMyProfile(true);
            teamMembersList.add(userManuallyEntryToAdd);
            getTeamMembersAddedList().setValue(teamMembersList);
        }
    }

    public UserManuallyEntry retrieveFirstNameLastNameDisplayNameForUserManuallyEntry(UserManuallyEntry userEntry) {
        // Own-profile entries keep the names taken from the profile.
        if (userEntry.isMyProfile()) {
            return userEntry;
        }
        String name = userEntry.getNameInEditText();

        String firstname = "";
        String lastname = "";

        // Split at the first space into first name and last name
        if (name.contains(" ")) {
            // A limit of 2 keeps everything after the first space together: alpha beta gamma gives
            // first name alpha and last name beta gamma, and the display name is the first name.
            String[] arr = name.split(" ", 2);
            firstname = arr[0];
            lastname = arr[1];
        } else {
            firstname = name;
        }

        userEntry.setFirstName(firstname);
        userEntry.setLastName(lastname);
        userEntry.setDisplayName(firstname);

        return userEntry;
    }

    public List<UserManuallyEntry> getSelectedMembersList() {
        return selectedMembersList;
    }

    public void setSelectedMembersList(List<UserManuallyEntry> selectedMembersList) {
        this.selectedMembersList = selectedMembersList;
    }

    public boolean isInviteAddToolbarButtonEnabled() {
        return isInviteAddToolbarButtonEnabled;
    }

    public void setInviteAddToolbarButtonEnabled(boolean inviteAddToolbarButtonEnabled) {
        this.isInviteAddToolbarButtonEnabled = inviteAddToolbarButtonEnabled;
    }

    /**
     * Prefixes the stored country code with a plus sign; when no user matches phoneId, the model
     * keeps its default field values.
     */
    public LoginModel getUserPhoneViewInitData(Long phoneId) {
        LoginModel loginModel = new LoginModel();

        User u = User.getUser(phoneId);
        if (u != null) {
            loginModel.countryCode = "+" + u.getPhone_number_country_code();
            loginModel.phone = u.getPhone_number_national_number();
        }
        return loginModel;
    }



    /**
     * Only checks that both values are non-empty after stripping whitespace, parentheses and
     * dashes, so (12) 3-4 becomes 1234. Null values skip the stripping and fail. The result also
     * sets the invite toolbar flag.
     */
    public boolean isUserPhoneNumberValid(String phoneNumber, String countryCode) {
        boolean isPhoneNumberValid;

        // Removing all spaces, parentheses and dashes if any
        if (phoneNumber != null && countryCode != null) {
            phoneNumber = phoneNumber.replaceAll("\\s+","").trim();
            // A dash placed last inside the brackets is literal, so the class matches the two
            // parentheses and the dash.
            phoneNumber = phoneNumber.replaceAll("[()-]", "");
            countryCode = countryCode.replaceAll("\\s+","").trim();
            countryCode = countryCode.replaceAll("[()-]", "");
        }

        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(countryCode)) {
            isPhoneNumberValid = false;
        } else {
            isPhoneNumberValid = true;
        }



        isInviteAddToolbarButtonEnabled = isPhoneNumberValid;
        return isPhoneNumberValid;
    }

}
