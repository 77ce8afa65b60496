/*
 * Gives the UI access to the IP lookup call of the shared repository: apiGetIPDetails hands
 * straight to mRepository, inherited from BaseViewModel, and returns its LiveData of
 * Resource-wrapped BlendResponse without transforming it.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.IpWhoisIO;

import android.app.Application;

import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class IpWhoisIOViewModel  extends BaseViewModel {

    public IpWhoisIOViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiGetIPDetails() {
        return mRepository.getIpWhoisIORepository().apiGetIPDetails();
    }
}
