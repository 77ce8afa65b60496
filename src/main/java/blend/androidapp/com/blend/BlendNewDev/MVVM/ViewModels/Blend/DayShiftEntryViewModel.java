/*
 * Forwards schedule-editing requests to the day shift entry repository, one method per operation:
 * copying a week's schedule, assigning and unassigning an employee, updating labour cost details,
 * creating copied or new temporary shifts, checking for overlapping duty requests and swapping
 * employees between entries. Each method passes its arguments unchanged and in the same order and
 * returns the repository's LiveData. Threading, state and error reporting therefore come from that
 * repository and the Resource it wraps. Nothing is cached here, so each call returns whatever the
 * repository hands back.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqAssignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCheckOverlapDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyWeekSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqLabourCost;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqNewTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqSwapEmployeeView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqUnassignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class DayShiftEntryViewModel extends BaseViewModel {

    public DayShiftEntryViewModel(@NonNull Application application) {
        super(application);
    }

    //region Api Callings
    public LiveData<Resource<BlendResponse>> apiPostCopyWeekSchedule(BlendReqCopyWeekSchedule toWeekCopy) {
        return mRepository.getDayShiftEntryRepository().apiPostCopyWeekSchedule(toWeekCopy);
    }

    /**
     * The date strings are named for the yyyy-MM-dd form; they and the boxed entry id are passed
     * as given, with the unassign request body last.
     */
    public LiveData<Resource<BlendResponse>> apiPostUnassignEmployeeFromDayShiftEntry(String scheduleStartDate_YYYY_MM_dd,
                                                                                      String scheduleEndDate_YYYY_MM_dd,
                                                                                      Long dayShiftEntryId,
                                                                                      BlendReqUnassignEmployee blendReqAssignEmployee) {
        return mRepository.getDayShiftEntryRepository().apiPostUnassignEmployeeFromDayShiftEntry(scheduleStartDate_YYYY_MM_dd,
                scheduleEndDate_YYYY_MM_dd,
                dayShiftEntryId,
                blendReqAssignEmployee);
    }

    /**
     * Takes the same dates and target entry as the unassign call, plus dayShiftEntryFromId as the
     * last argument, passed as the boxed Long it arrives as, null included.
     */
    public LiveData<Resource<BlendResponse>> apiPostAssignEmployeeToDayShiftEntry(String scheduleStartDate_YYYY_MM_dd,
                                                                                   String scheduleEndDate_YYYY_MM_dd,
                                                                                   Long dayShiftEntryId,
                                                                                   BlendReqAssignEmployee blendReqAssignEmployee,
                                                                                   Long dayShiftEntryFromId) {
        return mRepository.getDayShiftEntryRepository().apiPostAssignEmployeeToDayShiftEntry(scheduleStartDate_YYYY_MM_dd,
                scheduleEndDate_YYYY_MM_dd,
                dayShiftEntryId,
                blendReqAssignEmployee,
                dayShiftEntryFromId);
    }

    /**
     * Only the request body is passed on; no entry id is taken separately.
     */
    public LiveData<Resource<BlendResponse>> apiPostUpdateLabourCostDetailsFromDayShiftEntry(BlendReqLabourCost blendReqLabourCost) {
        return mRepository.getDayShiftEntryRepository().apiPostUpdateLabourCostDetailsFromDayShiftEntry(blendReqLabourCost);
    }

    /**
     * The source entry id comes first and the copy request second, the same order the repository
     * call uses.
     */
    public LiveData<Resource<BlendResponse>> apiPostCreateCopyTemporaryShift(Long dayShiftEntryId,BlendReqCopyTemporaryShift blendReqCopyTemporaryShift) {
        return mRepository.getDayShiftEntryRepository().apiPostCreateCopyTemporaryShift(dayShiftEntryId,blendReqCopyTemporaryShift);
    }

    /**
     * Takes a day shift id and a scheduled event id, not a day shift entry id as the copy variant
     * above does.
     */
    public LiveData<Resource<BlendResponse>> apiPostCreateNewTemporaryShift(Long dayShiftId, Long scheduledEventId,
                                                                            BlendReqNewTemporaryShift blendReqNewTemporaryShift) {
        return mRepository.getDayShiftEntryRepository().apiPostCreateNewTemporaryShift(dayShiftId,scheduledEventId,blendReqNewTemporaryShift);
    }

    /**
     * Passes the entry id, the scheduled event id and the request body on; how overlaps are judged
     * is decided in the repository.
     */
    public LiveData<Resource<BlendResponse>> apiPostCheckForOverlappingDutyRequests(Long dayShiftEntryId,
                                                                                    Long scheduledEventId,
                                                                                    BlendReqCheckOverlapDutyRequest blendReqCheckOverlapDutyRequest) {
        return mRepository.getDayShiftEntryRepository().apiPostCheckForOverlappingDutyRequests(dayShiftEntryId,scheduledEventId,blendReqCheckOverlapDutyRequest);
    }

    /**
     * Carries both sides of a swap, entry ids 1 and 2 and schedule ids 1 and 2, but a request body
     * only for the first side; the employee id goes last, matching the order of the repository
     * call.
     */
    public LiveData<Resource<BlendResponse>> apiPostSwapEmployeeView(String scheduleStartDate_YYYY_MM_dd, String scheduleEndDate_YYYY_MM_dd,
                                                                     Long dayShiftEntryId1, BlendReqSwapEmployeeView blendReqSwapEmployeeView1,
                                                                     Long dayShiftEntryId2, Long scheduleId1, Long scheduleId2, Long employeeId) {
        return mRepository.getDayShiftEntryRepository().apiPostSwapEmployeeView(scheduleStartDate_YYYY_MM_dd, scheduleEndDate_YYYY_MM_dd,
                dayShiftEntryId1, blendReqSwapEmployeeView1, dayShiftEntryId2, scheduleId1, scheduleId2,employeeId);
    }
    //endregion

}
