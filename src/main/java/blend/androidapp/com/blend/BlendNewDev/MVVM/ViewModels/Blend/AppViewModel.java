/*
 * Forwards app-level requests to the app repository: fetching initial app parameters for a
 * BlendReqApp, registering the user's token from the notification models, and requesting a
 * Firebase authentication token. The view model holds no state; each method returns the
 * repository's LiveData of Resource, and the caller observes it for the BlendResponse or the
 * failure.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App.BlendReqApp;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendReqToken;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class AppViewModel extends BaseViewModel {


    public AppViewModel(@NonNull Application application) {
        super(application);
    }


    public LiveData<Resource<BlendResponse>> apiGetAppInitialParams(BlendReqApp reqApp){
        return mRepository.getAppRepository().apiGetAppInitialParams(reqApp);
    }


    public LiveData<Resource<BlendResponse>> apiPostUserRegistrationToken(BlendReqToken reqToken){
        return mRepository.getAppRepository().apiPostUserRegistrationToken(reqToken);
    }


    public LiveData<Resource<BlendResponse>> apiPostCreateFirebaseAuthToken(){
        return mRepository.getAppRepository().apiPostCreateFirebaseAuthToken();
    }

}
