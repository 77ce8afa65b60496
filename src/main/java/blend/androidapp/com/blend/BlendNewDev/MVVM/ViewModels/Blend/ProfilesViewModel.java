/*
 * Drives member selection for global group chats on top of BaseMembersViewModel and fills that
 * class's LiveData for selected ids, error, toolbar title and selection message. The setup methods
 * either reset the selection for a new chat (group id -1) or load a group's member ids from the
 * global group chats repository. The query methods send the current selection to the profiles
 * repository. The done action either reports an error or emits the selected ids for navigation.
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

public class ProfilesViewModel extends BaseMembersViewModel {

    /**
     * Created lazily, so read it only through its getter; it receives the selected ids when the
     * done action succeeds.
     */
    private MutableLiveData<List<Long>> navigateToCreateGlobalGroupChat;

    public ProfilesViewModel(@NonNull Application application) {
        super(application);


    }
    //-------------- GET -------------
    public LiveData<Resource<BlendResponse>> apiGetAllProfilesForBar() {
        return mRepository.getProfilesRepository().apiGetAllProfilesForBar();
    }

    /**
     * The selection is read with getValue() at call time, so a later change to the selection needs
     * a new query.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllProfilesWithQuery(String query) {
        // here i am passing  Ids of all selected profiles too
        return mRepository.getProfilesRepository().dbGetAllProfilesWithQuery(query, getMembersSelectedIdsList().getValue());
    }

    public LiveData<Resource<BlendResponse>> dbGetAllProfilesOfGlobalGroupWithQuery(String query) {
        // here i am passing  Ids of all selected profiles too
        return mRepository.getProfilesRepository().dbGetAllProfilesOfGlobalGroupWithQuery(query, getMembersSelectedIdsList().getValue());
    }
    public LiveData<Resource<BlendResponse>> dbGetAllProfilesByKeys(List<Long> ids) {

        return mRepository.getProfilesRepository().dbGetAllProfilesByKeys(ids);
    }


    public MutableLiveData<List<Long>> getNavigateToCreateGlobalGroupChat() {
        if (navigateToCreateGlobalGroupChat == null) {
            navigateToCreateGlobalGroupChat = new MutableLiveData<>();
        }
        return navigateToCreateGlobalGroupChat;
    }

    /**
     * An empty or unset selection sets the select at least one member error and emits nothing.
     * Otherwise the error is cleared before the ids are emitted, so observers never see a stale
     * error during navigation.
     */
    public void onDoneGlobalMembersClicked() {

        List<Long> selectedIds = getMembersSelectedIdsList().getValue();
        if (selectedIds == null || selectedIds.size() == 0) {
            getErrorAddMembers().setValue(getApplication().getApplicationContext().getString(R.string.select_at_least_one_member));
            return;
        }
        getErrorAddMembers().setValue(null);
        getNavigateToCreateGlobalGroupChat().setValue(selectedIds);
    }

    //-------------- OTHER -------------
    /**
     * if groupId is == -1L it means is create a new Global Chat else it is member of an already created group
     */
    public void setSelectedProfileIdsForGlobalGroup(long groupChatId) {

        // For -1 the selection becomes a new empty list and the title shows the upper-cased add
        // members string; the selection message is left unchanged.
        if (groupChatId == -1L) {
            // reset selection
            getMembersSelectedIdsList().setValue(new ArrayList<Long>());
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.add_members).toUpperCase());

        } else {
            // The database read passes true here, while the view method below passes false. With 3
            // ids and 10 profiles the message is "3 of 10" followed by the lower-cased selected
            // string, and with 0 ids it is the no one selected string. A null profile list skips
            // only the message.
            List<Long> selectedIds = mRepository.getGroupGlobalChatsRepository().dbGetAllProfileIdsForGlobalGroup(groupChatId, true);
            List<?> allProfiles = mRepository.getProfilesRepository().dbGetAllProfilesExceptMe();
            if (allProfiles != null) {

                getMsgMembersSelected()
                        .setValue(selectedIds.size() > 0
                                ? selectedIds.size() + " of " + allProfiles.size() + " " + getApplication().getApplicationContext().getString(R.string.selected).toLowerCase()
                                : getApplication().getApplicationContext().getString(R.string.no_one_selected)
                        );
            }
            getMembersSelectedIdsList().setValue(selectedIds);
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.edit_members));
        }

    }


    /**
     * if groupId is == -1L it means is create a new Global Chat else it is member of an already created group
     */
    public void setViewMembersProfileIdsForGlobalGroup(long groupChatId) {

        // Group id -1 changes nothing. For a real group the ids are set, the title shows group
        // members and the message becomes empty.
        if (groupChatId != -1L) {
            List<Long> selectedIds = mRepository.getGroupGlobalChatsRepository().dbGetAllProfileIdsForGlobalGroup(groupChatId, false);
            getMembersSelectedIdsList().setValue(selectedIds);
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.group_members));
            getMsgMembersSelected().setValue("");

        }

    }


}
