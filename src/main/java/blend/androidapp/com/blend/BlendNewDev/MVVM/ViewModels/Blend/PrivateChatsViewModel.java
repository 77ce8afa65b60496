/*
 * Forwards private chat operations to the private chats repository with their requests unchanged:
 * two ways of creating a chat, fetching the employee's chats and leaving a chat. Each returns the
 * repository's LiveData of a Resource wrapping a BlendResponse, so the view observes status and
 * result there, and the view model keeps no state of its own.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqPrivateChat;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class PrivateChatsViewModel extends BaseViewModel {
    public PrivateChatsViewModel(@NonNull Application application) {
        super(application);
    }
    /**
     * Both create methods take the same request type but call different repository methods, so the
     * caller chooses between them.
     */
    public LiveData<Resource<BlendResponse>> apiCometChatCreatePrivateChatServerAsync(BlendReqPrivateChat request) {
        return mRepository.getPrivateChatsRepository().apiCometChatCreatePrivateChatServerAsync(request);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatCreatePrivateChat(BlendReqPrivateChat request) {
        return mRepository.getPrivateChatsRepository().apiCometChatCreatePrivateChat(request);
    }

    public LiveData<Resource<BlendResponse>> apiCometChatGetPrivateChatsForEmployee() {
        return mRepository.getPrivateChatsRepository().apiCometChatGetPrivateChatsForEmployee();
    }

    public LiveData<Resource<BlendResponse>> apiCometChatLeavePrivateChat(BlendReqPrivateChat request) {
        return mRepository.getPrivateChatsRepository().apiCometChatLeavePrivateChat(request);
    }

}
