/*
 * Gives the chat screen a way to send a message: apiPostSendChatMessage passes a
 * BlendReqChatMessage on to the chat-messages repository and returns its LiveData of the send
 * result. No state is kept between calls.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChatMessages.BlendReqChatMessage;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class ChatMessagesViewModel extends BaseViewModel
{
    /**
     * *********************************************************************************************
     *
     *
     *  CONSTRUCTOR
     *
     *
     * *********************************************************************************************
     */
    public ChatMessagesViewModel(Application application) {
        // Only passes the Application on to BaseViewModel, which supplies the repository used
        // below.
        super(application);
    }

    /**
     * *********************************************************************************************
     *
     *
     *  API CALLS
     *
     *
     * *********************************************************************************************
     */
    public LiveData<Resource<BlendResponse>> apiPostSendChatMessage(BlendReqChatMessage blendReqChatMessage) {
        // Returns the repository's LiveData unchanged; observers read the outcome of the send from
        // the emitted Resource.
        return mRepository.getChatMessagesRepository().apiPostSendChatMessage(blendReqChatMessage);
    }


}
