/*
 * Keeps the state of a paged notification history screen, the rendered entries and a next-page
 * marker, in the view model so it outlives the view. Each page request hands the current entry
 * list to the notification history repository and returns that repository's LiveData result. A
 * request for page "1" starts a fresh list first.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Notifications.NotificationHistoryEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationHistoryViewModel extends BaseViewModel {

    /**
     * Starts empty and changes only through the setter; nothing in this class derives it from a
     * response.
     */
    private String nextPageId = "";
    private List<NotificationHistoryEntry> currentRenderingItems = new ArrayList<>();


    public NotificationHistoryViewModel(@NonNull Application application) {
        super(application);
    }
//    -------------- GET -------------
//               PAGINATION
    public LiveData<Resource<BlendResponse>> apiGetNotificationsHistory(String timeStamp) {
        /** clear list when the first page is requested*/
        if (!TextUtils.isEmpty(timeStamp) && timeStamp.equals("1"))
            currentRenderingItems = new ArrayList<>();
        // For timeStamp "1" a new empty list replaces the old one before the call, so page one
        // never gets earlier pages' entries. Null or empty timestamps keep the current list, and
        // the TextUtils.isEmpty check keeps equals from running on null.
        return mRepository.getNotificationHistoryRepository().apiGetNotificationsHistory(timeStamp, currentRenderingItems);
    }


    public List<NotificationHistoryEntry> getCurrentRenderingItems() {
        return currentRenderingItems;
    }

    public void setCurrentRenderingItems(List<NotificationHistoryEntry> currentRenderingItems) {
        this.currentRenderingItems = currentRenderingItems;
    }

    public String getNextPageId() {
        return nextPageId;
    }

    public void setNextPageId(String nextPageId) {
        this.nextPageId = nextPageId;
    }
}
