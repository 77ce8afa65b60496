/*
 * Backs the screen for picking an earlier published week to copy. It forwards fetch calls to the
 * copy-week repository and tracks which adapter row is selected. onScheduleWeekSelected updates
 * the selection flags on the adapter's entries and refreshes the adapter. It then publishes the
 * selected entry, or null, through weekScheduleSelected.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleCopyWeekAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendResLatestPublishedSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.CopyScheduleWeek.CopyScheduleWeekEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;

import java.util.List;

public class CopyWeekScheduleViewModel extends BaseScheduleViewModel {
    private MutableLiveData<CopyScheduleWeekEntry> weekScheduleSelected;

    public CopyWeekScheduleViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiGetAllLatestPublishedSchedules() {
        // Fetches the latest published schedules; its result is the input the next method expects.
        return mRepository.getCopyWeekScheduleRepository().apiGetAllLatestPublishedSchedules();
    }

    /**
     * Passes the published schedules on to the repository, which turns them into the week entries
     * shown by the adapter.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllCopyScheduleWeekEntries(List<BlendResLatestPublishedSchedule> latestPublishedSchedules) {
        return mRepository.getCopyWeekScheduleRepository().dbGetAllCopyScheduleWeekEntries(latestPublishedSchedules);
    }

    /**
     * Toggles the tapped week and clears every other one, so at most one week is selected. Tapping
     * the selected week again leaves none selected and posts null. Every adapter item is taken to
     * be a CopyScheduleWeekEntry, and an out-of-range pos throws.
     */
    public void onScheduleWeekSelected(ScheduleCopyWeekAdapter adapter, int pos) {
        if (adapter != null && adapter.getItems() != null) {
            CopyScheduleWeekEntry entryClicked = adapter.getItems().get(pos);
            entryClicked.setSelected(!entryClicked.isSelected());

            // Redraws the tapped row at once. The loop below may clear other rows, which is why
            // the full refresh follows.
            adapter.notifyItemChanged(pos);

            // deselect all other weeks
            for (int i = 0; i < adapter.getItems().size(); i++) {
                CopyScheduleWeekEntry week = adapter.getItems().get(i);
                if (i != pos) week.setSelected(false);
            }

            adapter.notifyDataSetChanged();
            // Reading the selection back from the adapter keeps the LiveData in step with the
            // flags. For example, tapping row 2 while row 0 is selected sets row 2, clears row 0,
            // and posts row 2's entry.
            CopyScheduleWeekEntry weekSelected = getWeekScheduleSelectedIfExists(adapter);
            // setValue delivers the value synchronously and must be called on the main thread.
            getWeekScheduleSelected().setValue(weekSelected);
        }
    }

    /**
     * Returns the first selected entry. It returns null when nothing is selected or when the
     * adapter or its items are null.
     */
    private CopyScheduleWeekEntry getWeekScheduleSelectedIfExists(ScheduleCopyWeekAdapter adapter) {
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                CopyScheduleWeekEntry week = adapter.getItems().get(i);
                if (week.isSelected()) {
                    return week;
                }
            }
        }
        return null;
    }

    /**
     * Created lazily with an explicit null value, so observers receive null straight away instead
     * of waiting for the first tap.
     */
    public MutableLiveData<CopyScheduleWeekEntry> getWeekScheduleSelected() {
        if (weekScheduleSelected == null) {
            weekScheduleSelected = new MutableLiveData<>();
            weekScheduleSelected.setValue(null);
        }
        return weekScheduleSelected;
    }
}
