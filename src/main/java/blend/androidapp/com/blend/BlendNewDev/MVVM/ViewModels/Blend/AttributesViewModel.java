/*
 * Gives screens the message target groups by returning the attributes repository's LiveData of
 * Resource, which the caller observes for the BlendResponse; no state is kept here.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class AttributesViewModel extends BaseViewModel {

    public AttributesViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiBlendGetMessageTargetGroups(){
        return mRepository.getAttributesRepository().apiBlendGetMessageTargetGroups();
    }

}
