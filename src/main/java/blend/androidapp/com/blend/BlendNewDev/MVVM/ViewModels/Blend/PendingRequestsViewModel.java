/*
 * Holds a list of pending duty request ids for a screen and passes two queries to the pending
 * requests repository: a network fetch of all pending duty requests and a database read of the
 * requests for given ids, ordered by working date. Neither query reads the held list; callers pass
 * ids in themselves.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class PendingRequestsViewModel extends BaseViewModel {

    private List<Long> pendingDutyRequestsIds = new ArrayList<>();

    public PendingRequestsViewModel(@NonNull Application application) {
        super(application);
    }
//    -------------- GET -------------
    public LiveData<Resource<BlendResponse>> apiGetAllPendingDutyRequests() {
        return mRepository.getPendingRequestsRepository().apiGetAllPendingDutyRequests();
    }

    public List<Long> getPendingDutyRequestsIds() {
        return pendingDutyRequestsIds;
    }

    public void setPendingDutyRequestsIds(List<Long> pendingDutyRequestsIds) {
        this.pendingDutyRequestsIds = pendingDutyRequestsIds;
    }

    public LiveData<Resource<BlendResponse>> dbGetAllPendingDutyRequestsOrderByWorkingDate(List<Long> pendingDutyRequestsIds) {

        // Uses the argument, not the pendingDutyRequestsIds field; pass
        // getPendingDutyRequestsIds() to query the stored ids.
        return mRepository.getPendingRequestsRepository().dbGetAllPendingDutyRequestsOrderByWorkingDate(pendingDutyRequestsIds);
    }
}
