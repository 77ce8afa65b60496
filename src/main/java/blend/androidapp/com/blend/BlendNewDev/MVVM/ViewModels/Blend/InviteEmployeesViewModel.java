/*
 * Sends employee invitation lists to the invite-employees repository, either through the standard
 * call or the call without phone numbers. The repository's LiveData is returned unchanged, and the
 * class keeps no state of its own.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.InviteEmployees.BlendReqInviteEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import java.util.List;

public class InviteEmployeesViewModel extends BaseViewModel {


    public InviteEmployeesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The list goes to the repository as given; an empty or null list gets no special handling
     * here.
     */
    public LiveData<Resource<BlendResponse>> apiPostInviteMultipleEmployees(List<BlendReqInviteEmployee> blendReqInviteEmployees) {
        return mRepository.getInviteEmployeesRepository().apiPostInviteMultipleEmployees(blendReqInviteEmployees);
    }

    /**
     * Same pass-through as above, but for invitations without phone numbers.
     */
    public LiveData<Resource<BlendResponse>> apiPostInviteMultipleEmployeesWithoutPhoneNumber(List<BlendReqInviteEmployee> blendReqInviteEmployees) {
        return mRepository.getInviteEmployeesRepository().apiPostInviteMultipleEmployeesWithoutPhoneNumber(blendReqInviteEmployees);
    }

}
