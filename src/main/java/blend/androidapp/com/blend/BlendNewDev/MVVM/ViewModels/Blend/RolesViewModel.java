/*
 * Keeps an in-memory list of team members, each with the role names they hold, for an assign-roles
 * screen, and turns it into one request per role. setMembersData builds membersList from the
 * selected members or the active team and publishes it on dataChooserMembers. onAssignRoles adds
 * role names to every selected member and then clears the selection.
 * onDoneAssignRolesToEmployeesClick checks that each member has at least one role and then groups
 * member ids by role name into assignRolesEmployees. The api methods forward their arguments to
 * the roles repository and return its LiveData unchanged.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendReqAssignRolesEmployees;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendReqRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RoleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

public class RolesViewModel extends BaseViewModel {

    // No-Network
    private List<RoleEntry> membersList = new ArrayList<>();
    /**
     * When non-empty, setMembersData builds entries from these users instead of the active team;
     * the setter stores the caller's list object itself.
     */
    private List<User> selectedMembersList = new ArrayList<>();

    // Live Data
    private MutableLiveData<List<BlendReqAssignRolesEmployees>> assignRolesEmployees;
    /**
     * After setMembersData this holds the same list object as membersList, so selection flags and
     * role lists changed on its entries are what observers see.
     */
    private MutableLiveData<List<RoleEntry>> dataChooserMembers;
    /**
     * A null value means no error; it is set or cleared only by the done click.
     */
    private MutableLiveData<String> doneClickAssignRolesErrorMessage;
    /**
     * Recomputed after setMembersData, onAssignRoles and onRoleRemoved.
     */
    private MutableLiveData<Boolean> hasAllMembersAtLeastOneRole;

    public RolesViewModel(@NonNull Application application) {
        super(application);
    }


    /* ----------------------------  -----------------------------  ------------------------------ */
    /* ----------------------------         Blend API's             ------------------------------ */
    /* ----------------------------  -----------------------------  ------------------------------ */

    public LiveData<Resource<BlendResponse>> apiGetAllBarRoles() {

        // Paging starts at 1, and the page number is sent as a string.
        Integer page = 1;
        Long members_user_id = null;
        String sort = null;

        // The repository pages through all roles itself; a first call passes no rows collected
        // so far and no LiveData of its own.
        return mRepository.getRolesRepository().
                apiGetAllBarRoles(page.toString(), null, null);
    }

    public LiveData<Resource<BlendResponse>> apiPostCreateBarRole(BlendReqRole req) {
        return mRepository.getRolesRepository().apiPostCreateBarRole(req);
    }

    public LiveData<Resource<BlendResponse>> apiPutUpdateBarRole(BlendReqRole req) {
        return mRepository.getRolesRepository().apiPutUpdateBarRole(req);
    }

    public LiveData<Resource<BlendResponse>> apiPostAssignEmployeesMultipleRoles(List<BlendReqAssignRolesEmployees> req) {
        return mRepository.getRolesRepository().apiPostAssignEmployeesMultipleRoles(req);
    }

    /* ----------------------------  -----------------------------  ------------------------------ */
    /* ----------------------------       Getters & Setters         ------------------------------ */
    /* ----------------------------  -----------------------------  ------------------------------ */


    public List<User> getSelectedMembersList() {
        return selectedMembersList;
    }

    public void setSelectedMembersList(List<User> members) {
        this.selectedMembersList = members;
    }

    public MutableLiveData<String> getDoneClickAssignRolesErrorMessage() {
        // Created on first access with a null value, so a first observer sees no error.
        if (doneClickAssignRolesErrorMessage == null) {
            doneClickAssignRolesErrorMessage = new MutableLiveData<>();
            doneClickAssignRolesErrorMessage.setValue(null);
        }
        return doneClickAssignRolesErrorMessage;
    }

    public MutableLiveData<Boolean> getHasAllMembersAtLeastOneRole() {
        // Starts false until setMembersData computes the real value.
        if (hasAllMembersAtLeastOneRole == null) {
            hasAllMembersAtLeastOneRole = new MutableLiveData<>();
            hasAllMembersAtLeastOneRole.setValue(false);
        }
        return hasAllMembersAtLeastOneRole;
    }

    public MutableLiveData<List<BlendReqAssignRolesEmployees>> getAssignRolesEmployees() {
        // Starts as an empty list, so observers never see null before the done click publishes
        // requests.
        if (assignRolesEmployees == null) {
            assignRolesEmployees = new MutableLiveData<>();
            assignRolesEmployees.setValue(new ArrayList<>());
        }
        return assignRolesEmployees;
    }


    public MutableLiveData<List<RoleEntry>> getDataChooserMembers() {
        if (dataChooserMembers == null) {
            dataChooserMembers = new MutableLiveData<>();
            dataChooserMembers.setValue(new ArrayList<>());
        }
        return dataChooserMembers;
    }

    /**
     * Rebuilds membersList from scratch, which drops any selection and any roles added through
     * onAssignRoles; rolesList must not be null, and only its size is read.
     */
    public void setMembersData(List<Role> rolesList) {
        List<RoleEntry> dataEntries = new ArrayList<>();


        // Create own 'RoleEntry' & add it as first entry
        if (rolesList.size() == 1) {
            // The own profile's user is put first only when rolesList has exactly one element;
            // with zero or several roles the list starts with the team members.
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null) {
                if (myProfile.getUser() != null) {
                    RoleEntry selfRoleEntry = new RoleEntry<>(myProfile.getUser(), User.class, RoleEntry.RoleType.MemberAssignRole);
                    selfRoleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_roles_assign, VHolders.ManageRolesAssignViewHolder.class);
                    selfRoleEntry.setSelected(false);
                    selfRoleEntry.setScrollToLast(false);
                    // Role chips start from the user's stored roles, skipping null roles and roles
                    // with an empty name.
                    selfRoleEntry.setMemberRolesList(getMemberRolesList(getUserRolesNamesList(myProfile.getUser())));
                    dataEntries.add(selfRoleEntry);
                }
            }
        }


        // Create Members RoleEntry & add them as next entries
        List<User> usersList = null;

        // Selected members take priority; a null or empty selection falls back to the active team,
        // and if both are empty the list holds at most the own user.
        if (selectedMembersList != null && selectedMembersList.size() > 0) {
            usersList = selectedMembersList;
        } else {
            usersList = MyProfile.getActiveTeam();
        }

        if (usersList != null && usersList.size() > 0) {
            for (User user : usersList) {
                RoleEntry membersRoleEntry = new RoleEntry<>(user, User.class, RoleEntry.RoleType.MemberAssignRole);
                membersRoleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_roles_assign, VHolders.ManageRolesAssignViewHolder.class);
                membersRoleEntry.setSelected(false);
                membersRoleEntry.setScrollToLast(false);
                membersRoleEntry.setMemberRolesList(getMemberRolesList(getUserRolesNamesList(user)));
                dataEntries.add(membersRoleEntry);
            }
        }

        membersList = dataEntries;
        // The same list object goes into the LiveData, and the role flag is then re-evaluated
        // against it.
        getDataChooserMembers().setValue(membersList);
        getHasAllMembersAtLeastOneRole().setValue(hasAllMembersAtLeastOneRole());
    }

    /**
     * Adds each given role to every selected member that lacks it, sorts that member's roles
     * ignoring case, then clears the selection. Example: member [Bar, cook] with rolesNames
     * [Admin, bar] gets bar too, because the match is case-sensitive; the stable sort then gives
     * Admin, Bar, bar, cook.
     */
    public void onAssignRoles(List<String> rolesNames) {

        if (membersList != null && membersList.size() > 0 && rolesNames != null && rolesNames.size() > 0) {
            for (RoleEntry memberEntry : membersList) {
                if (memberEntry.isSelected()) {
                    // New entries are built for each member, so no role entry object is shared
                    // between two members' lists.
                    List<RoleEntry> memberRoles = getMemberRolesList(rolesNames);
                    for (RoleEntry membersRole : memberRoles) {
                        if (!isRoleExistsOnMemberRolesList(memberEntry, (String) membersRole.getData())) {
                            memberEntry.getMemberRolesList().add(membersRole);
                        }
                    }
                    // Flags the entry so its role list scrolls to the end.
                    memberEntry.setScrollToLast(true);

                    Collections.sort(memberEntry.getMemberRolesList(), new Comparator<RoleEntry>() {
                        @Override
                        public int compare(RoleEntry lhs, RoleEntry rhs) {
                            return ((String) lhs.getData()).toLowerCase().compareTo(((String) rhs.getData()).toLowerCase());
                        }
                    });
                }
            }
        }

        // Runs even when nothing was assigned, so every call clears the selection and republishes
        // the list.
        clearAllSelectedMembers();
        getDataChooserMembers().setValue(membersList);
        getHasAllMembersAtLeastOneRole().setValue(hasAllMembersAtLeastOneRole());
    }


    /**
     * Only re-evaluates the role flag; neither argument is read, so the entry's role list must
     * already reflect the removal when this is called.
     */
    public void onRoleRemoved(User selectedUser, String roleName) {
        getHasAllMembersAtLeastOneRole().setValue(hasAllMembersAtLeastOneRole());
    }

    /**
     * Also returns true when membersList is null or empty.
     */
    public boolean isAllMembersUnselected() {

        if (membersList != null && membersList.size() > 0) {
            for (RoleEntry memberSelected : membersList) {
                if (memberSelected.isSelected()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Wraps each name in a delete-chip entry; a null or empty input gives an empty list.
     */
    private List<RoleEntry> getMemberRolesList(List<String> memberRolesList) {

        List<RoleEntry> memberEntriesList = new ArrayList<>();
        if (memberRolesList != null && memberRolesList.size() > 0) {
            for (String roleName : memberRolesList) {
                RoleEntry roleEntry = new RoleEntry<>(roleName, String.class, RoleEntry.RoleType.DeleteRole);
                roleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_roles_role_delete, VHolders.ManageRolesDeleteViewHolder.class);
                memberEntriesList.add(roleEntry);
            }
        }
        return memberEntriesList;
    }

    private void clearAllSelectedMembers() {

        if (membersList != null && membersList.size() > 0) {
            for (RoleEntry emp : membersList) {
                emp.setSelected(false);
            }
        }
    }

    /**
     * The match is exact and case-sensitive, so Bar and bar count as different roles.
     */
    private boolean isRoleExistsOnMemberRolesList(RoleEntry memberEntry, String roleName) {

        if (memberEntry != null) {

            List<RoleEntry> memberRolesList = memberEntry.getMemberRolesList();
            if (memberRolesList != null && memberRolesList.size() > 0) {

                for (RoleEntry roleEntry : memberRolesList) {

                    if (roleEntry.getData() != null) {
                        String roleNamePresent = (String) roleEntry.getData();
                        if (roleNamePresent != null && roleNamePresent.equals(roleName)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private List<String> getUserRolesNamesList(User member) {

        List<String> rolesList = new ArrayList<>();

        if (member != null) {
            List<Role> userRoles = member.getRoles();
            if (userRoles != null && userRoles.size() > 0) {
                for (Role role : userRoles) {
                    if (role != null && !TextUtils.isEmpty(role.getName())) {
                        rolesList.add(role.getName());
                    }
                }
            }
        }

        return rolesList;
    }

    /**
     * Only an empty role list fails the check; a member whose list is null passes, and an empty
     * membersList returns true.
     */
    private boolean hasAllMembersAtLeastOneRole() {

        if (membersList != null && membersList.size() > 0) {
            for (RoleEntry memberEntry : membersList) {
                User member = (User) memberEntry.getData();
                List<RoleEntry> memberRolesList = memberEntry.getMemberRolesList();
                if (memberRolesList != null && memberRolesList.size() == 0) {
                    return false;
                }
            }
        }

        return true;
    }

    public void onDoneAssignRolesToEmployeesClick() {

        LinkedHashMap<String, List<Long>> linkedHashMap = new LinkedHashMap<>();

        // On failure it shows the localized message and returns, leaving assignRolesEmployees as
        // it was.
        if (!hasAllMembersAtLeastOneRole()) {
            String errorMsg = getApplication().getString(R.string.assign_at_least_one_role_to_each_employee);
            getDoneClickAssignRolesErrorMessage().setValue(errorMsg);
            return;
        }

        // Clears any earlier error before building the requests.
        getDoneClickAssignRolesErrorMessage().setValue(null);

        // 1st create list of roles unique
        // 2nd create list of users for each role

        if (membersList != null && membersList.size() > 0) {
            for (RoleEntry memberEntry : membersList) {
                User member = (User) memberEntry.getData();
                List<RoleEntry> memberRolesList = memberEntry.getMemberRolesList();
                List<String> rolesNamesList = new ArrayList<>();

                if (memberRolesList != null && memberRolesList.size() > 0) {
                    for (RoleEntry roleEntry : memberRolesList) {
                        String roleName = (String) roleEntry.getData();
                        rolesNamesList.add(roleName);
                        // Groups member ids by role name. Example: A (id 1) holds [Bar, Cook] and
                        // B (id 2) holds [Bar], giving Bar: [1, 2] and Cook: [1]. LinkedHashMap
                        // keeps roles in the order first seen. If a role name appears twice in one
                        // member's list, that id is added twice.
                        List<Long> employeeIds = linkedHashMap.get(roleName);
                        if (employeeIds == null) {
                            employeeIds = new ArrayList<>();
                        }

                        employeeIds.add(member.getId());
                        linkedHashMap.put(roleName, employeeIds);
                    }
                }
            }
        }

        List<BlendReqAssignRolesEmployees> blendReqAssignRolesEmployees = new ArrayList<>();

        Iterator iterator = linkedHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            String roleName = (String) mapEntry.getKey();
            List<Long> employeeIds = (List<Long>) mapEntry.getValue();
            blendReqAssignRolesEmployees.add(new BlendReqAssignRolesEmployees(roleName, employeeIds));
        }

        // One request per distinct role name, each listing the ids of the members who hold it.
        getAssignRolesEmployees().setValue(blendReqAssignRolesEmployees);
    }

}
