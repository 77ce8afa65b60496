/*
 * Exposes team lookups to the UI by forwarding to the users repository held by the base view model
 * and returning its LiveData results unchanged.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class UsersViewModel extends BaseViewModel {

    public UsersViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiGetAllMyTeam() {
        // Always requests page "1" with both remaining arguments null, so callers cannot pick
        // another page through this method.
        return mRepository.getUsersRepository().apiGetAllMyTeam("1", null, null);
    }

    public LiveData<Resource<BlendResponse>> apiPostEnableEmployee(Long Id) {
        // The employee id is forwarded unchanged; the returned LiveData reports the outcome of the
        // enable request.
        return mRepository.getUsersRepository().apiPostEnableEmployee(Id);
    }
}
