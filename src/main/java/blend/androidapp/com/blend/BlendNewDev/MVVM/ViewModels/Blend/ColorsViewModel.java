/*
 * Lets a screen load the available profile colours and change an employee's colour, passing each
 * call on to the colours repository. Both methods return that repository's LiveData of a Resource
 * wrapping a BlendResponse, and no state is kept here.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileColor.BlendReqProfileColor;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class ColorsViewModel extends BaseViewModel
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
    public ColorsViewModel(Application application) {
        // Only passes the Application on to BaseViewModel, which supplies the colours repository.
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
    public LiveData<Resource<BlendResponse>> apiPostChangeEmployeeColor(BlendReqProfileColor blendReqProfileColor) {
        // The BlendReqProfileColor is sent unchanged; which employee and colour it names is
        // decided by the caller that builds it.
        return mRepository.getColorsRepository().apiPostChangeEmployeeColor(blendReqProfileColor);
    }

    public LiveData<Resource<BlendResponse>> apiGetAllProfileColors() {
        // Takes no arguments; the colour list comes back inside the emitted BlendResponse.
        return mRepository.getColorsRepository().apiGetAllProfileColors();
    }


}
