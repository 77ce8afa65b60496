/*
 * Forwards a schedule request for one week, given as week and year strings, to the schedule
 * repository and returns its LiveData; it keeps no state.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class MyScheduleViewModel extends BaseViewModel {

    public MyScheduleViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Both values are strings passed as given, so their format is set by the caller and the
     * repository.
     */
    public LiveData<Resource<BlendResponse>> apiGetMyWeekSchedule(String week, String year) {
        return mRepository.getMyScheduleRepository().apiGetMyWeekSchedule(week, year);
    }
}
