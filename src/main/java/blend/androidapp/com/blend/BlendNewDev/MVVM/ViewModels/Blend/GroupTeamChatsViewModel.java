/*
 * Drives the create and update flows for team group chats. API and database calls go directly to
 * the team-group repository. setInitialDataForForTeamGroup fills the base-class form values (name,
 * type, both passwords, image bitmap) from resources or from a stored team group.
 * onGroupDoneClicked validates those values, builds a team request with members and owners, and
 * posts it to the create or update navigation live data, which are created lazily.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.Common.GlideHelpers.GlideHelper;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnGlideListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroup;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupTeam;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupTeamImage;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obdanor.template.database.EntityGroupTeamChats;

public class GroupTeamChatsViewModel extends BaseGroupChatsViewModel {


    //MUTABLE LIVE DATA
    private MutableLiveData<BlendReqGroup> navigateToCreateTeamGroupChat;
    /**
     * Receives the request for an existing team group, carrying its id and its stored owners.
     */
    private MutableLiveData<BlendReqGroup> navigateToUpdateTeamGroupChat;

    public GroupTeamChatsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatCreateTeamGroup(BlendReqGroup blendReqGroup) {
        return mRepository.getGroupTeamChatsRepository().apiCometChatCreateTeamGroup(blendReqGroup);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatUpdateTeamGroup(BlendReqGroup blendReqGroup) {
        return mRepository.getGroupTeamChatsRepository().apiCometChatUpdateTeamGroup(blendReqGroup);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatLeaveTeamGroup(BlendReqGroupTeam blendReqGroupTeam) {
        return mRepository.getGroupTeamChatsRepository().apiCometChatLeaveTeamGroup(blendReqGroupTeam);
    }

    /**
     * Fetches employee conversations from the API by query; the method below reads their stored
     * counterpart.
     */
    public LiveData<Resource<BlendResponse>> apiCometChatGetEmployeeConversationsV2(String query) {
        return mRepository.getGroupTeamChatsRepository().apiCometChatGetEmployeeConversationsV2(query);
    }


    public LiveData<Resource<BlendResponse>> dbGetAllCometChatEmployeeConversations(String query) {
        return mRepository.getGroupTeamChatsRepository().dbGetAllCometChatEmployeeConversations(query);
    }


    /**
     * Created on first access, so every observer gets the same instance.
     */
    public MutableLiveData<BlendReqGroup> getNavigateToCreateTeamGroupChat() {
        if (navigateToCreateTeamGroupChat == null) {
            navigateToCreateTeamGroupChat = new MutableLiveData<>();
        }
        return navigateToCreateTeamGroupChat;
    }

    public MutableLiveData<BlendReqGroup> getNavigateToUpdateTeamGroupChat() {
        if (navigateToUpdateTeamGroupChat == null) {
            navigateToUpdateTeamGroupChat = new MutableLiveData<>();
        }
        return navigateToUpdateTeamGroupChat;
    }

    public void setInitialDataForForTeamGroup(long selectedTeamGroupID) {
        // An id of -1 resets the form to an empty public group and shows the create title.
        if (selectedTeamGroupID == -1) {
            getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.create_team_chat));
            getGroupName().setValue("");
            getGroupType().setValue(BlendReqGroup.GroupType.PUBLIC.getValue());
            getGroupPassword().setValue("");
            getGroupPasswordVerify().setValue("");
        } else {
            // A stored team group fills every field, with its password in both password boxes. A
            // missing row leaves the form unchanged.
            EntityGroupTeamChats groupTeam = mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByID(selectedTeamGroupID);
            if (groupTeam != null) {
                getMsgToolbarTitle().setValue(getApplication().getApplicationContext().getString(R.string.update_team_chat));
                getGroupName().setValue(groupTeam.getName());
                getGroupType().setValue(groupTeam.getType());
                getGroupPassword().setValue(groupTeam.getPassword());
                getGroupPasswordVerify().setValue(groupTeam.getPassword());
                // On success the loaded bitmap is stored; on failure the bitmap is set to null
                // rather than keeping an earlier one.
                GlideHelper.loadGlideImageAsBitMap(getApplication(), groupTeam.getImage(), null, new OnGlideListener() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        getGroupImageBitmap().setValue(bitmap);
                    }

                    @Override
                    public void onBitmapFailedToLoad() {
                        getGroupImageBitmap().setValue(null);
                    }
                });
            }
        }
    }

    public void onGroupDoneClicked(long selectedGroupID, List<Long> employeeIds) {
        String groupName = getGroupName().getValue();
        // Returns without posting anything when the base-class name check fails.
        if (!isValidGroupName(groupName)) {
            return;
        }

        Integer groupType = getGroupType().getValue();
        // Stays empty unless the type is password-protected, so switching away from that type
        // sends an empty password. A null type skips the password check.
        String groupPassword = "";
        if (groupType != null && groupType == BlendReqGroup.GroupType.PASSWORD_PROTECTED.getValue()) {
            groupPassword = getGroupPassword().getValue();
            String groupPasswordVerify = getGroupPasswordVerify().getValue();
            if (!isValidPasswords(groupPassword, groupPasswordVerify)) {
                return;
            }
        }

        // A null string picks the plain request; any other value picks the image variant.
        String groupImgBase64 = getGroupImgBase64String(getGroupImageBitmap().getValue());

        // The owner comes from dbGetUserMyID and is always appended to a copy of the member list.
        // Ids [3] with owner 8 give [3, 8].
        Long ownerId = mRepository.getGroupTeamChatsRepository().dbGetUserMyID();
        List<Long> employeesFinal = new ArrayList<>(employeeIds);
        employeesFinal.add(ownerId);

        // An id of -1 creates a request with id -1 and the current user as the only owner.
        if (selectedGroupID == -1) {
            List<Long> ownersFinal = new ArrayList<>(Arrays.asList(ownerId));
            BlendReqGroupTeam blendReqGroupTeam = groupImgBase64 == null ? new BlendReqGroupTeam(-1L, groupName, groupType, groupPassword, false, employeesFinal, ownersFinal)
                    : new BlendReqGroupTeamImage(-1L, groupName, groupType, groupPassword, false, employeesFinal, ownersFinal, groupImgBase64);
            getNavigateToCreateTeamGroupChat().setValue(blendReqGroupTeam);
        } else {
            List<Long> ownersGroup = mRepository.getGroupTeamChatsRepository().dbGetTeamGroupOwnersByGroupID(selectedGroupID);
            // Stored owners are kept; a null or empty owner list falls back to the current user
            // alone.
            List<Long> ownersFinal = (ownersGroup != null && ownersGroup.size() != 0) ? ownersGroup : new ArrayList<>(Arrays.asList(ownerId));
            BlendReqGroupTeam blendReqGroupTeam = groupImgBase64 == null ? new BlendReqGroupTeam(selectedGroupID, groupName, groupType, groupPassword, false, employeesFinal, ownersFinal)
                    : new BlendReqGroupTeamImage(selectedGroupID, groupName, groupType, groupPassword, false, employeesFinal, ownersFinal, groupImgBase64);
            getNavigateToUpdateTeamGroupChat().setValue(blendReqGroupTeam);
        }
    }
}
