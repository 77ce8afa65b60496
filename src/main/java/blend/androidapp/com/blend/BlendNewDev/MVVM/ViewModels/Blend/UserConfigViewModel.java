/*
 * Records onboarding progress as stored boolean flags. Each event handler sets the flag for the
 * step it completes through getBool and setBool, which pass a UserConfigBoolType key to the
 * user-config repository. The invite and role-assignment handlers also recompute whether every
 * active team member has at least one role, since the result depends on the current active team.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendReqAssignRolesEmployees;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import java.util.List;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.database.User;

public class UserConfigViewModel extends BaseViewModel {

    public UserConfigViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Keys for the stored onboarding flags; each value names one step and is passed as-is to the
     * repository.
     */
    public enum UserConfigBoolType {
        ONBOARDING_ROLES_ADDED,
        ONBOARDING_TEAM_MEMBERS_HAVE_ALL_ROLES,
        ONBOARDING_TEAM_MEMBERS_ADDED,
        ONBOARDING_HAS_SHIFT_TEMPLATE,
        ONBOARDING_SKIPPED
    }

    public boolean getBool(UserConfigBoolType type) {
        return getRepository().getUserConfigRepository().dbGetBooleanUserConfigValue(type);
    }

    public void setBool(UserConfigBoolType type, boolean value) {
        getRepository().getUserConfigRepository().dbSetBooleanUserConfigValue(type, value);
    }

    /*******************************************************************************
     * Logic
     *******************************************************************************/

    public void onOnboardingSkipped() {
        setBool(UserConfigBoolType.ONBOARDING_SKIPPED, true);
    }

    /**
     * Any invite marks team members as added and then re-runs the role check against the current
     * active team.
     */
    public void onInvitedUsersFromContacts(List<Long> userIds) {
        setBool(UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_ADDED, true);
        checkAndSetIfTeamMembersHaveAllRoles();
    }

    public void onInvitedUsersManually(List<Long> userIds) {
        setBool(UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_ADDED, true);
        checkAndSetIfTeamMembersHaveAllRoles();
    }

    public void onInvitedUserFromManually(Long userId) {
        setBool(UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_ADDED, true);
        checkAndSetIfTeamMembersHaveAllRoles();
    }

    /**
     * Adding a single role sets the roles flag but, unlike onRolesAssignedAndAdded, does not
     * re-run the team role check.
     */
    public void onRoleAdded(Role role) {
        setBool(UserConfigBoolType.ONBOARDING_ROLES_ADDED, true);
    }

    public void onRolesAssignedAndAdded(List<BlendReqAssignRolesEmployees> rolesAssigned) {
        setBool(UserConfigBoolType.ONBOARDING_ROLES_ADDED, true);
        checkAndSetIfTeamMembersHaveAllRoles();
    }

    public void onShiftTemplateCreated() {
        setBool(UserConfigBoolType.ONBOARDING_HAS_SHIFT_TEMPLATE, true);
    }

    public void onShiftTemplateUpdated(Long shiftTemplateId) {
        setBool(UserConfigBoolType.ONBOARDING_HAS_SHIFT_TEMPLATE, true);
    }

    /**
     * Derives the flag from the remaining template count instead of just clearing it: 0 templates
     * left sets it false, 3 left keeps it true.
     */
    public void onShiftTemplateDeleted(Long shiftTemplateId) {
        long shiftTemplateCount = ShiftTemplate.getAllShiftTemplatesCount();
        if (shiftTemplateCount == 0) {
            setBool(UserConfigBoolType.ONBOARDING_HAS_SHIFT_TEMPLATE, false);
        } else {
            setBool(UserConfigBoolType.ONBOARDING_HAS_SHIFT_TEMPLATE, true);
        }
    }

    /**
     * Stores the inverse of isTeamMemberWithNoRoles, so the flag is true only when the active team
     * is non-empty and no member has an empty role list.
     */
    public void checkAndSetIfTeamMembersHaveAllRoles() {
        if (!isTeamMemberWithNoRoles()) {
            setBool(UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_HAVE_ALL_ROLES, true);
        } else {
            setBool(UserConfigBoolType.ONBOARDING_TEAM_MEMBERS_HAVE_ALL_ROLES, false);
        }
    }

    /**
     * Returns true when the active team is null or empty, or when some member's role list is
     * non-null and empty; a member whose roles are null is not counted. Example: members with
     * roles [A] and [] give true, while [A] and null give false.
     */
    public boolean isTeamMemberWithNoRoles() {
        List<User> myActiveTeam = MyProfile.getActiveTeam();
        if (myActiveTeam != null && myActiveTeam.size() > 0) {
            for (User employee :
                    myActiveTeam) {
                List<Role> employeeRoles = employee.getRoles();
                if (employeeRoles != null && employeeRoles.size() == 0) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }
}
