/*
 * Sends each registration step to the register account repository: confirming a phone, verifying a
 * code, creating a user account and creating a bar account. Requests pass through unchanged, and
 * each call returns the repository's LiveData of a Resource with a BlendResponse. The view model
 * holds no state between steps, so whatever order the steps need must be kept by their callers.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateUser;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountPhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class RegisterAccountViewModel extends BaseViewModel {

    public RegisterAccountViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiPostRegisterAccountPhoneConfirm(BlendReqRegisterAccountPhoneConfirm request) {
        return mRepository.getRegisterAccountRepository().apiPostRegisterAccountPhoneConfirm(request);
    }

    public LiveData<Resource<BlendResponse>> apiPostRegisterAccountVerifyCode(BlendReqRegisterAccountVerifyCode request) {
        return mRepository.getRegisterAccountRepository().apiPostRegisterAccountVerifyCode(request);
    }

    public LiveData<Resource<BlendResponse>> apiPostRegisterAccountCreateUserAccount(BlendReqRegisterAccountCreateUser request) {
        return mRepository.getRegisterAccountRepository().apiPostRegisterAccountCreateUserAccount(request);
    }

    /**
     * The caller supplies the url, which is forwarded with the request; this class neither builds
     * nor checks it.
     */
    public LiveData<Resource<BlendResponse>> apiPostRegisterAccountCreateBarAccount(String url, BlendReqRegisterAccountCreateBar request) {
        return mRepository.getRegisterAccountRepository().apiPostRegisterAccountCreateBarAccount(url, request);
    }

}
