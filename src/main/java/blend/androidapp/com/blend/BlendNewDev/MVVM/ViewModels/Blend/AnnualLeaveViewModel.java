/*
 * Exposes annual-leave requests to the UI by passing them to the annual-leave repository from the
 * base class. Two filter queries take the same BlendReqFilterAnnualLeave request, one for the
 * manager view and one for the employee view, and a third call fetches leave totals. Each returns
 * LiveData of Resource that the caller observes for the result, and the view model keeps no state
 * of its own.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendReqFilterAnnualLeave;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class AnnualLeaveViewModel extends BaseViewModel {

    public AnnualLeaveViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiPostFilterAnnualLeavesForManager(BlendReqFilterAnnualLeave reqFilterAnnualLeave){
        return mRepository.getAnnualLeaveRepository().apiPostFilterAnnualLeavesForManager(reqFilterAnnualLeave);
    }


    public LiveData<Resource<BlendResponse>> apiPostFilterAnnualLeavesForEmployee(BlendReqFilterAnnualLeave reqFilterAnnualLeave){
        return mRepository.getAnnualLeaveRepository().apiPostFilterAnnualLeavesForEmployee(reqFilterAnnualLeave);
    }

    public LiveData<Resource<BlendResponse>> apiGetAllTotalAnnualLeaves(){
        return mRepository.getAnnualLeaveRepository().apiGetAllTotalAnnualLeaves();
    }


}
