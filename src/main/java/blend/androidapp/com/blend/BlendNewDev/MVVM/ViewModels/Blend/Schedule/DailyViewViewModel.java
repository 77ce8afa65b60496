/*
 * Supplies the daily schedule view. It forwards a date and sort order to the daily-view
 * repository. It also keeps horizontal and vertical scroll offsets as LiveData so observers can
 * follow the current position.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow.DailyViewSortPopupWindow;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;

public class DailyViewViewModel extends BaseScheduleViewModel {

    private MutableLiveData<Integer> scrollXLiveData;
    private MutableLiveData<Integer> scrollYLiveData;

    public DailyViewViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The sort type is passed through unchanged, and ordering is left to the repository.
     */
    public LiveData<Resource<BlendResponse>> dbGetDailyViewDataForDate(String date, DailyViewSortPopupWindow.DailyViewSortType sortType) {
        return mRepository.getDailyViewRepository().dbGetDailyViewDataForDate(date, sortType);
    }

    /**
     * Created on first access with no value, so observers get nothing until an offset is set; the
     * vertical getter below works the same way.
     */
    public MutableLiveData<Integer> getScrollXLiveData() {
        if (scrollXLiveData == null) {
            scrollXLiveData = new MutableLiveData<>();
        }
        return scrollXLiveData;
    }

    public MutableLiveData<Integer> getScrollYLiveData() {
        if (scrollYLiveData == null) {
            scrollYLiveData = new MutableLiveData<>();
        }
        return scrollYLiveData;
    }
}
