/*
 * Passes the three forgot-password requests to the forgot-password repository: phone confirmation,
 * code verification and new-password confirmation. Each repository LiveData goes back to the
 * caller unchanged. The class keeps no state, so nothing here enforces the order of the steps; the
 * caller must sequence them.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassPassConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassPhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class ForgotPasswordViewModel extends BaseViewModel {


    public ForgotPasswordViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Does nothing beyond delegation; the caller observes the returned LiveData for the response.
     */
    public LiveData<Resource<BlendResponse>> apiPostForgotPasswordPhoneConfirm(BlendReqForgotPassPhoneConfirm blendReqForgotPassPhoneConfirm) {
        return mRepository.getForgotPasswordRepository().apiPostForgotPasswordPhoneConfirm(blendReqForgotPassPhoneConfirm);
    }

    /**
     * Works the same way for the code step; the request object goes to the repository exactly as
     * given.
     */
    public LiveData<Resource<BlendResponse>> apiPostForgotPasswordVerifyCode(BlendReqForgotPassVerifyCode blendReqForgotPassVerifyCode) {
        return mRepository.getForgotPasswordRepository().apiPostForgotPasswordVerifyCode(blendReqForgotPassVerifyCode);
    }

    /**
     * Works the same way for the final password step, again without checking the request here.
     */
    public LiveData<Resource<BlendResponse>> apiPostForgotPasswordPassConfirm(BlendReqForgotPassPassConfirm blendReqForgotPassPassConfirm) {
        return mRepository.getForgotPasswordRepository().apiPostForgotPasswordPassConfirm(blendReqForgotPassPassConfirm);
    }

}
