package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserManuallyEntry;

/**
 * Implemented by the screen that assigns roles to team members being added by hand.
 */
public interface OnManageRolesUserManuallyItemListener {
    void onRoleRemoved(UserManuallyEntry userManuallyEntry, String removedRoleName);

    /**
     * A member row was tapped to select it.
     */
    void onUserSelection(UserManuallyEntry userManuallyEntry);
}
