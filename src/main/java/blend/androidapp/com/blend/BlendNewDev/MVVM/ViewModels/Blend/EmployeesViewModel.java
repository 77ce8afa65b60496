/*
 * Backs the employee-picking screens by sending employee queries and updates to the employees
 * repository. It keeps the selection list inherited from its base class in step with team-group
 * membership. The query methods read that list, the team-group set-up methods fill it, and
 * onDoneTeamMembersClicked turns it into a navigation event. Two lazily created live data fields
 * carry those events: one for a single chosen employee and one for several.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityProfile;

public class EmployeesViewModel extends BaseMembersViewModel {


    //MUTABLE LIVE DATA
    private MutableLiveData<Long> navigateToPrivateChat;
    /**
     * Receives the whole selection list only when two or more employees are selected at done time.
     */
    private MutableLiveData<List<Long>> navigateToCreateTeamGroupChat;

    public EmployeesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Sends the current selection along with the search text; the selection can still be null if
     * nothing has set it yet.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllEmployeesWithQuery(String query) {
        return mRepository.getEmployeesRepository().dbGetAllEmployeesWithQuery(query, getMembersSelectedIdsList().getValue());
    }

    public LiveData<Resource<BlendResponse>> dbGetAllEmployeesOfTeamGroupWithQuery(String query) {
        return mRepository.getEmployeesRepository().dbGetAllEmployeesOfTeamGroupWithQuery(query, getMembersSelectedIdsList().getValue());
    }

    public LiveData<Resource<BlendResponse>> dbGetAllEmployeesByKeys(List<Long> employeeIds) {
        return mRepository.getEmployeesRepository().dbGetAllEmployeesByKeys(employeeIds);
    }

    public List<EntityEmployee> dbGetAllMyBarDisableEmployeesExceptMe() {
        return mRepository.getEmployeesRepository().dbGetAllMyBarDisableEmployeesExceptMe();
    }

    public boolean dbSetEmployeeActiveFlag(long employeeId, boolean activeFlag) {
        return mRepository.getEmployeesRepository().dbSetEmployeeActiveFlag(employeeId, activeFlag);
    }

    public EntityEmployee dbGetEmployeeByUID(String employeeId) {
        return mRepository.getEmployeesRepository().dbGetEmployeeByUID(employeeId);
    }

    public EntityProfile dbGetEmployeeProfile(EntityEmployee employee) {
        return mRepository.getEmployeesRepository().dbGetEmployeeProfile(employee);
    }


    /**
     * Created on first access, so every caller and observer after that shares the same instance.
     */
    public MutableLiveData<Long> getNavigateToPrivateChat() {
        if (navigateToPrivateChat == null) {
            navigateToPrivateChat = new MutableLiveData<>();
        }
        return navigateToPrivateChat;
    }

    public MutableLiveData<List<Long>> getNavigateToCreateTeamGroupChat() {
        if (navigateToCreateTeamGroupChat == null) {
            navigateToCreateTeamGroupChat = new MutableLiveData<>();
        }
        return navigateToCreateTeamGroupChat;
    }

    /**
     * The outcome depends on how many ids are selected. A null or empty selection posts the
     * at-least-one-member error. One id, such as [42], clears the error and posts 42 for a private
     * chat. Two or more, such as [42, 7], clear the error and post the whole list for a team group
     * chat.
     */
    public void onDoneTeamMembersClicked() {
        List<Long> selectedEmployeeIds = getMembersSelectedIdsList().getValue();
        if (selectedEmployeeIds == null || selectedEmployeeIds.size() == 0) {
            getErrorAddMembers().setValue(getApplication().getApplicationContext().getString(R.string.select_at_least_one_member));
        } else if (selectedEmployeeIds.size() == 1) {
            getErrorAddMembers().setValue(null);
            getNavigateToPrivateChat().setValue(selectedEmployeeIds.get(0));
        } else {
            getErrorAddMembers().setValue(null);
            getNavigateToCreateTeamGroupChat().setValue(selectedEmployeeIds);
        }
    }

    public void setSelectedEmployeeIdsForTeamGroup(long selectedTeamGroupID) {
        // An id of -1 means a new group, so the selection starts empty and the toolbar shows the
        // new group title.
        if (selectedTeamGroupID == -1) {
            getMembersSelectedIdsList().setValue(new ArrayList<>());
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.new_group_chat_upper));
        } else {
            List<Long> membersIds = mRepository.getGroupTeamChatsRepository().dbGetAllEmployeeIdsForTeamGroup(selectedTeamGroupID, true);
            List<EntityEmployee> employees = mRepository.getEmployeesRepository().dbGetAllBarEmployeesExceptMe();
            if (employees != null) {
                // With 3 member ids and 10 employees other than the current user, the message
                // reads "3 of 10 " followed by the lowercased selected string. With no members it
                // shows the no-one-selected string. When the employee list is null the message is
                // left as it was.
                getMsgMembersSelected().setValue(membersIds.size() > 0 ? (membersIds.size() + " " + "of" + " " + employees.size() + " " + getApplication().getApplicationContext().getString(R.string.selected).toLowerCase()) : (getApplication().getApplicationContext().getString(R.string.no_one_selected)));
            }
            getMembersSelectedIdsList().setValue(membersIds);
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.edit_team_members));
        }
    }

    public void setViewMembersEmployeeIdsForTeamGroup(long selectedTeamGroupID) {
        // Read-only member view: loads ids with false where the edit path passes true, sets the
        // members title and clears the count message. An id of -1 leaves every value untouched.
        if (selectedTeamGroupID != -1) {
            List<Long> membersIds = mRepository.getGroupTeamChatsRepository().dbGetAllEmployeeIdsForTeamGroup(selectedTeamGroupID, false);
            getMembersSelectedIdsList().setValue(membersIds);
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.group_members));
            getMsgMembersSelected().setValue("");
        }
    }

    /**
     * Replaces the whole selection with the given list, which becomes the live data value itself.
     */
    public void setSelectedEmployeeIds(List<Long> selectedEmployeeIds) {
        getMembersSelectedIdsList().setValue(selectedEmployeeIds);
    }
}
