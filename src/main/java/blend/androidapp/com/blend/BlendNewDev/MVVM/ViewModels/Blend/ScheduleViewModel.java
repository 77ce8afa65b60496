/*
 * Forwards schedule operations to the schedule repository. Two API calls return the repository's
 * LiveData of Resource. Three synchronized methods return the repository's values directly on the
 * caller's thread. The synchronized methods lock this ViewModel instance, so on one instance they
 * run one at a time across threads.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ScheduleViewModel extends BaseViewModel {

    public ScheduleViewModel(@NonNull Application application) {
        super(application);
    }

    /* ----------------------------  -----------------------------  ------------------------------ */
    /* ----------------------------         Blend API's             ------------------------------ */
    /* ----------------------------  -----------------------------  ------------------------------ */

    public LiveData<Resource<BlendResponse>> apiPostSwapEmployees(String startDate,
                                                                  String endDate,
                                                                  Long dayId1, Long dayId2,
                                                                  Long dayShiftId1, Long dayShiftId2,
                                                                  Long scheduleId,
                                                                  JSONObject jsonObject) {

        // All arguments, including the two day ids, the two day-shift ids and the JSON body, are
        // forwarded in the same order without change.
        return mRepository.getScheduleRepository().apiPostSwapEmployees(startDate, endDate,
                dayId1, dayId2,
                dayShiftId1, dayShiftId2,
                scheduleId,
                jsonObject);
    }
    public LiveData<Resource<BlendResponse>> apiPostEditShiftRequirements(String startDate,
                                                                  String endDate,
                                                                  Long scheduleId, Long dayShiftId,
                                                                  JSONObject jsonObject) {

        // The JSON body is passed through as given.
        return mRepository.getScheduleRepository().apiPostEditShiftRequirements(startDate, endDate,
                scheduleId, dayShiftId,
                jsonObject);
    }


    /* ----------------------------  -----------------------------  ------------------------------ */
    /* ----------------------------  Database & Sync Methods        ------------------------------ */
    /* ----------------------------  -----------------------------  ------------------------------ */

    public synchronized LinkedHashMap<Long, Double> dbGetAllUsersWorkingHoursForScheduleId(long scheduleId, long weekId) {

        // Returns the repository's map as is; as a LinkedHashMap it keeps the order the repository
        // inserted entries in.
        return mRepository.getScheduleRepository().dbGetAllUsersWorkingHoursForScheduleId(scheduleId, weekId);
    }


    public synchronized double dbGetDayShiftWorkingHoursByDayShiftId(long dayShiftId) {

        // The calling thread waits for the repository's result and for any other synchronized call
        // on this instance to finish.
        return mRepository.getScheduleRepository().dbGetDayShiftWorkingHoursByDayShiftId(dayShiftId);
    }

    public synchronized void dbRejectAllDutyRequestsByWorkingDateForAssignedEmployees(Long dayId, Long employeeId) {

        // Returns nothing; callers get no result or error signal from this method.
        mRepository.getScheduleRepository().dbRejectAllDutyRequestsByWorkingDateForAssignedEmployees(dayId, employeeId);
    }

}
