package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.User;

/**
 * Actions on the rows of the team list, handled by the hosting screen.
 */
public interface OnManageTeamListener {
    void onEmployeePhoneClicked(User user);

    void onEmployeeInvitePendingClicked(User user);

    void onEmployeeChatClicked(User user);

    void onEmployeeInviteClicked(User user);

    /**
     * The menu of a category divider was opened.
     */
    void onEmployeeCategoryMenuClick(EntityEmployeeCategory employeeCategory);

    void onEmployeeCategoryEditClick(Long employeeCategoryId);

    void onEmployeeCategoryDeleteClick(Long employeeCategoryId);
}
