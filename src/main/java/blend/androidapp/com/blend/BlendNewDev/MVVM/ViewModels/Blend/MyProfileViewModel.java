/*
 * Exposes two profile requests that forward to the profile repository and return its LiveData of
 * Resource results; it keeps no state.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class MyProfileViewModel extends BaseViewModel {

    public MyProfileViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The employee id string is passed through unchanged; the repository decides what switching
     * does.
     */
    public LiveData<Resource<BlendResponse>> apiSwitchBarAndFetchMyProfile(String employeeIdToSwitch) {
        return mRepository.getMyProfileRepository().apiSwitchBarAndFetchMyProfile(employeeIdToSwitch);
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeeMyProfile() {
        return mRepository.getMyProfileRepository().apiGetEmployeeMyProfile();
    }
}
