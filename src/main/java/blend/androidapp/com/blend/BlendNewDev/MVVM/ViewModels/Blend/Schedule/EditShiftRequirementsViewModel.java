/*
 * Sends edited shift requirements and auto-generate requests to the edit-shift-requirements
 * repository, returning each result as LiveData that the screen observes.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftRequirements;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;

public class EditShiftRequirementsViewModel extends BaseScheduleViewModel {

    public EditShiftRequirementsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The request object is forwarded as built by the caller; this class adds nothing to it.
     */
    public LiveData<Resource<BlendResponse>> apiPostCreateScheduleShiftRequirements(final BlendReqShiftRequirements reqShiftRequirements) {
        return mRepository.getEditShiftRequirementsRepository().apiPostCreateScheduleShiftRequirements(reqShiftRequirements);
    }

    /**
     * The dates and id are passed as given. A caller can take them from the inherited schedule
     * fields, which hold -1 and empty strings until a schedule is loaded.
     */
    public LiveData<Resource<BlendResponse>> apiPostAutoGenerateSchedule(String startDate, String endDate, Long scheduleId) {
        return mRepository.getEditShiftRequirementsRepository().apiPostAutoGenerateSchedule(startDate, endDate, scheduleId);
    }
}
