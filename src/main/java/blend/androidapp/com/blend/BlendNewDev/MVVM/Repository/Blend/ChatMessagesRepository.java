/*
 * Sends a chat message to the API and reports the request as a LiveData of Resource: loading at
 * once, then success or error from the Retrofit callback. getInstance builds the single shared
 * instance on its first call. Later calls return that instance and ignore their arguments, so the
 * APIInterfaceBlend and other dependencies of the first call stay in use.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChatMessages.BlendReqChatMessage;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import net.obdanor.template.database.DaoSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository of the chat messages sent through the API, which pushes them to the receivers' devices.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class ChatMessagesRepository extends BaseRepository {
    private static final String TAG = ChatMessagesRepository.class.getSimpleName();
    private static ChatMessagesRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static ChatMessagesRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            // The second null check inside the class lock keeps two threads that both saw null
            // from each building an instance.
            synchronized (ChatMessagesRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new ChatMessagesRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so instances come only through getInstance. The application handed to
     * BaseRepository is the one the callbacks later cast to BlendApplication.
     */
    private ChatMessagesRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Hands a sent chat message to the API for its push notification. The API answers with an
     * empty body, so any 2xx is a success, with the results Boolean true.
     */
    public LiveData<Resource<BlendResponse>> apiPostSendChatMessage(BlendReqChatMessage blendReqChatMessage) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Observers see loading with an empty BlendResponse before the request starts, so a screen
        // can show progress right away.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        // This is asynchronous: result is returned before the reply arrives, and Retrofit runs the
        // callback later on the main thread, which is why setValue is used there.
        apiInterfaceBlend.postSendChatMessage(getHeadersMapForAuthorizedAPIs(), blendReqChatMessage).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    result.setValue(Resource.success(new BlendResponse<>(Boolean.TRUE, 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    // A non-2xx reply is wrapped in an HttpException and sent down the same
                    // onFailure path as a network failure, so both end in one kind of error.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                // The error keeps the Throwable itself as the BlendResponse data, with count 0 and
                // its message.
                result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse<>(e, 0L, e.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + e.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(e);
            }
        });
        return result;
    }
}
