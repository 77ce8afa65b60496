/*
 * Exposes two calls on the settings repository, one that toggles a WIFI state and one that reads
 * it, each returning the repository's LiveData of Resource unchanged.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class SettingsViewModel extends BaseViewModel {


    public SettingsViewModel(@NonNull Application application) {
        super(application);
    }




    /* ----------------------------  -----------------------------  ------------------------------ */
    /* ----------------------------         Blend API's             ------------------------------ */
    /* ----------------------------  -----------------------------  ------------------------------ */


    public LiveData<Resource<BlendResponse>> sPrefsBlendToggleWIFIState() {

        // Takes no argument; the repository decides the new state.
        return mRepository.getSettingsRepository().sPrefsBlendToggleWIFIState();
    }

    public LiveData<Resource<BlendResponse>> sPrefsBlendGetWIFIState() {

        // Reads the state without changing it.
        return mRepository.getSettingsRepository().sPrefsBlendGetWIFIState();
    }


}
