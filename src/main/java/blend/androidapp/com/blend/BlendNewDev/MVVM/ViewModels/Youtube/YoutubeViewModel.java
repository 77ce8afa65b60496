/*
 * Passes the playlist string to the YouTube repository held by BaseViewModel and returns that
 * repository's LiveData of Resource-wrapped BlendResponse unchanged, so observers of this view
 * model see exactly what the repository emits.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Youtube;

import android.app.Application;

import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class YoutubeViewModel extends BaseViewModel {

    public YoutubeViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiGetPlaylistItems(String playlist) {
        return mRepository.getYoutubeRepository().apiGetPlaylistItems(playlist);
    }
}
