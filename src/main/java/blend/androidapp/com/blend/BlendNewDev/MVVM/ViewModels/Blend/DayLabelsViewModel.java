/*
 * Links the day-label editor to the day labels repository: reads from the database and updates
 * through the API for a schedule's start and end dates are passed straight through. When the
 * toolbar's done action fires, the edited entries are turned into request objects and posted on
 * updateScheduleDayLabelsLiveData for an observer to act on.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayLabels.BlendReqScheduleDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ScheduleDayLabelEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class DayLabelsViewModel extends BaseViewModel {

    /**
     * Created without an initial value, so observers receive nothing until the first done click
     * posts a list.
     */
    private MutableLiveData<List<BlendReqScheduleDayLabel>> updateScheduleDayLabelsLiveData;

    public DayLabelsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> dbGetScheduleDayLabelsForStartEndDates(String scheduleStartDate, String scheduleEndDate) {
        return mRepository.getDayLabelsRepository().dbGetScheduleDayLabelsForStartEndDates(scheduleStartDate,scheduleEndDate);
    }

    public LiveData<Resource<BlendResponse>> apiUpdateScheduleDayLabelsForStartEndDates(String scheduleStartDate, String scheduleEndDate, List<BlendReqScheduleDayLabel> blendReqScheduleDayLabels) {
        return mRepository.getDayLabelsRepository().apiUpdateScheduleDayLabelsForStartEndDates(scheduleStartDate,scheduleEndDate,blendReqScheduleDayLabels);
    }

    public MutableLiveData<List<BlendReqScheduleDayLabel>> getUpdateScheduleDayLabelsLiveData() {
        if(updateScheduleDayLabelsLiveData==null){
            updateScheduleDayLabelsLiveData=new MutableLiveData<>();
        }
        return updateScheduleDayLabelsLiveData;
    }

    /**
     * Only entries of type DayLabel are kept, each with its yyyy-MM-dd date and label copied into
     * a request; other entry types are skipped. A null or empty input still posts an empty list,
     * so observers are notified on every click.
     */
    public void onScheduleManageDayLabelsToolbarDoneClicked(String scheduleStartDate, String scheduleEndDate, List<ScheduleDayLabelEntry> scheduleDayLabels){
        List<BlendReqScheduleDayLabel> labelsToUpdate = new ArrayList<>();
        if(scheduleDayLabels!=null && scheduleDayLabels.size()>0){
            for(ScheduleDayLabelEntry entry : scheduleDayLabels){
                switch (entry.getScheduleDayLabelType()){
                    case DayLabel:
                        String date = entry.getDate_YYYY_MM_dd();
                        String label = entry.getLabel();
                        labelsToUpdate.add(new BlendReqScheduleDayLabel(date,label));
                        break;
                    default:
                        break;
                }
            }
        }
        getUpdateScheduleDayLabelsLiveData().setValue(labelsToUpdate);
    }

}
