/*
 * Passes day-shift detail queries to the day shift details repository and returns its LiveData
 * untouched. There is one API call for employee off-duty requests between a schedule's start and
 * end dates, and several database reads for a single day shift entry id: one employee's working
 * shifts, the whole team's working shifts sorted by start time or by shift name, and
 * dbGetDayNotWorkingTeam.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class DayShiftDetailsViewModel extends BaseViewModel {

    public DayShiftDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeeOffDutyRequestsForStartEndDates(String scheduleStartDate, String scheduleEndDate) {
        return mRepository.getDayShiftDetailsRepository().apiGetEmployeeOffDutyRequestsForStartEndDates(scheduleStartDate,scheduleEndDate);
    }

    /**
     * The employee UUID limits this read to one person; the team variants below take only the
     * entry id.
     */
    public LiveData<Resource<BlendResponse>> dbGetMyWorkingDayShiftDetailsSortedByShiftStartTime(long dayShiftEntryId,String employeeUUID) {
        return mRepository.getDayShiftDetailsRepository().dbGetMyWorkingDayShiftDetailsSortedByShiftStartTime(dayShiftEntryId,employeeUUID);
    }

    public LiveData<Resource<BlendResponse>> dbGetTeamWorkingDayShiftDetailsSortedByShiftStartTime(long dayShiftEntryId) {
        return mRepository.getDayShiftDetailsRepository().dbGetTeamWorkingDayShiftDetailsSortedByShiftStartTime(dayShiftEntryId);
    }

    public LiveData<Resource<BlendResponse>> dbGetTeamWorkingDayShiftDetailsSortedByShiftName(long dayShiftEntryId) {
        return mRepository.getDayShiftDetailsRepository().dbGetTeamWorkingDayShiftDetailsSortedByShiftName(dayShiftEntryId);
    }

    public LiveData<Resource<BlendResponse>> dbGetDayNotWorkingTeam(long dayShiftEntryId) {
        return mRepository.getDayShiftDetailsRepository().dbGetDayNotWorkingTeam(dayShiftEntryId);
    }
}
