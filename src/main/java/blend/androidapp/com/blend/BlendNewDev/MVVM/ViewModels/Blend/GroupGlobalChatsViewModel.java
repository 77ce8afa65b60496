/*
 * Drives the create, update and join flows for global group chats. API and database queries go
 * straight to the global-group repository. The form values kept in the base class (name, type,
 * both passwords, image bitmap) are filled by setInitialDataForForGlobalGroup and read back by
 * onGroupDoneClicked. That method checks the values, builds a request and posts it to the create
 * or update navigation live data. It reads whatever the values hold when it is called, so they
 * should be set up first; onJoinOtherGlobalGroup posts join requests separately.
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
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupGlobal;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupGlobalImage;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obdanor.template.database.EntityGroupGlobalChats;

public class GroupGlobalChatsViewModel extends BaseGroupChatsViewModel {


    //MUTABLE LIVE DATA
    private MutableLiveData<BlendReqGroup> navigateToCreateGlobalGroupChat;
    /**
     * Receives the update request for an existing group, in either the plain form or the image
     * variant.
     */
    private MutableLiveData<BlendReqGroup> navigateToUpdateGlobalGroupChat;
    /**
     * Carries a request built from only the chosen group's id.
     */
    private MutableLiveData<BlendReqGroupGlobal> navigateToJoinGlobalGroupChat;

    public GroupGlobalChatsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatGetAllGlobalGroups(String query) {
        return mRepository.getGroupGlobalChatsRepository().apiCometChatGetAllGlobalGroups(query);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatCreateGlobalGroup(BlendReqGroup blendReqGroup) {
        return mRepository.getGroupGlobalChatsRepository().apiCometChatCreateGlobalGroup(blendReqGroup);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatUpdateGlobalGroup(BlendReqGroup blendReqGroup) {
        return mRepository.getGroupGlobalChatsRepository().apiCometChatUpdateGlobalGroup(blendReqGroup);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatLeaveGlobalGroup(BlendReqGroupGlobal blendReqGroupGlobal) {
        return mRepository.getGroupGlobalChatsRepository().apiCometChatLeaveGlobalGroup(blendReqGroupGlobal);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatJoinGlobalGroup(BlendReqGroupGlobal blendReqGroupGlobal) {
        return mRepository.getGroupGlobalChatsRepository().apiCometChatJoinGlobalGroup(blendReqGroupGlobal);
    }

    /**
     * Reads the stored global groups for the query text, unlike the API listing above, which goes
     * to the network.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllCometChatGlobalGroups(String query) {
        return mRepository.getGroupGlobalChatsRepository().dbGetAllCometChatGlobalGroups(query);
    }

    /**
     * Created on first access, so observers and the done handler share one instance.
     */
    public MutableLiveData<BlendReqGroup> getNavigateToCreateGlobalGroupChat() {
        if (navigateToCreateGlobalGroupChat == null) {
            navigateToCreateGlobalGroupChat = new MutableLiveData<>();
        }
        return navigateToCreateGlobalGroupChat;
    }

    public MutableLiveData<BlendReqGroup> getNavigateToUpdateGlobalGroupChat() {
        if (navigateToUpdateGlobalGroupChat == null) {
            navigateToUpdateGlobalGroupChat = new MutableLiveData<>();
        }
        return navigateToUpdateGlobalGroupChat;
    }

    public MutableLiveData<BlendReqGroupGlobal> getNavigateToJoinGlobalGroupChat() {
        if (navigateToJoinGlobalGroupChat == null) {
            navigateToJoinGlobalGroupChat = new MutableLiveData<>();
        }
        return navigateToJoinGlobalGroupChat;
    }


    public void setInitialDataForForGlobalGroup(long selectedGlobalGroupID) {
        // An id of -1 means create, so the form is reset to an empty public group with blank
        // passwords.
        if (selectedGlobalGroupID == -1) {
            getMsgToolbarTitle().setValue("CREATE GLOBAL CHAT");
            getGroupName().setValue("");
            getGroupType().setValue(BlendReqGroup.GroupType.PUBLIC.getValue());
            getGroupPassword().setValue("");
            getGroupPasswordVerify().setValue("");
        } else {
            // For an existing id the form is filled from the stored row, with the stored password
            // copied into both password fields so they match. An id with no stored row changes
            // nothing.
            EntityGroupGlobalChats groupGlobal = mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByID(selectedGlobalGroupID);
            if (groupGlobal != null) {
                getMsgToolbarTitle().setValue("UPDATE GLOBAL CHAT");
                getGroupName().setValue(groupGlobal.getName());
                getGroupType().setValue(groupGlobal.getType());
                getGroupPassword().setValue(groupGlobal.getPassword());
                getGroupPasswordVerify().setValue(groupGlobal.getPassword());
                // The listener sets the image bitmap: the loaded bitmap on success, or null on
                // failure so an earlier image does not remain.
                GlideHelper.loadGlideImageAsBitMap(getApplication(), groupGlobal.getImage(), null, new OnGlideListener() {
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
        // An invalid name stops here and nothing is posted; the base class check decides how that
        // is reported.
        if (!isValidGroupName(groupName)) {
            return;
        }

        Integer groupType = getGroupType().getValue();
        // Stays empty unless the type is password-protected, so a stored password is dropped when
        // the group switches type. A null type counts as not protected.
        String groupPassword = "";
        if (groupType != null && groupType == BlendReqGroup.GroupType.PASSWORD_PROTECTED.getValue()) {
            groupPassword = getGroupPassword().getValue();
            String groupPasswordVerify = getGroupPasswordVerify().getValue();
            if (!isValidPasswords(groupPassword, groupPasswordVerify)) {
                return;
            }
        }

        // A null result means no image, which selects the plain request below instead of the image
        // variant.
        String groupImgBase64 = getGroupImgBase64String(getGroupImageBitmap().getValue());

        // The current profile id is always appended to a copy of the member list. Ids [5, 9] with
        // owner 1 give [5, 9, 1], and the caller's list stays unchanged.
        Long ownerId = mRepository.getGroupGlobalChatsRepository().dbGetMyProfileID();
        List<Long> employeesFinal = new ArrayList<>(employeeIds);
        employeesFinal.add(ownerId);

        // An id of -1 builds a create request with id -1 and the current user as the only owner.
        if (selectedGroupID == -1) {
            List<Long> ownersFinal = new ArrayList<>(Arrays.asList(ownerId));
            BlendReqGroupGlobal blendReqGroupGlobal = groupImgBase64 == null ? new BlendReqGroupGlobal(-1L, groupName, groupType, groupPassword, false, employeesFinal, ownersFinal)
                    : new BlendReqGroupGlobalImage(-1L, groupName, groupType, groupPassword, false, employeesFinal, ownersFinal, groupImgBase64);
            getNavigateToCreateGlobalGroupChat().setValue(blendReqGroupGlobal);
        } else {
            List<Long> ownersGroup = mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupOwnersByGroupID(selectedGroupID);
            // Updates keep the stored owners. If none are stored, the current user becomes the
            // only owner, so an empty list with owner 1 gives [1].
            List<Long> ownersFinal = (ownersGroup != null && ownersGroup.size() != 0) ? ownersGroup : new ArrayList<>(Arrays.asList(ownerId));
            BlendReqGroupGlobal blendReqGroupGlobal = groupImgBase64 == null ? new BlendReqGroupGlobal(selectedGroupID, groupName, groupType, groupPassword, false, employeesFinal, ownersFinal)
                    : new BlendReqGroupGlobalImage(selectedGroupID, groupName, groupType, groupPassword, false, employeesFinal, ownersFinal, groupImgBase64);
            getNavigateToUpdateGlobalGroupChat().setValue(blendReqGroupGlobal);
        }
    }

    /**
     * A null group is ignored; otherwise only its id goes into the join request.
     */
    public void onJoinOtherGlobalGroup(EntityGroupGlobalChats groupGlobal) {
        if (groupGlobal != null) {
            BlendReqGroupGlobal blendReqGroupGlobal = new BlendReqGroupGlobal(groupGlobal.getId());
            getNavigateToJoinGlobalGroupChat().setValue(blendReqGroupGlobal);
        }
    }
}
