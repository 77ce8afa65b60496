package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Youtube;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Youtube.YoutubeVideoListAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse.YoutubeResPlayListItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse.YoutubeResVideoItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse.YoutubeResVideoSnippet;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Youtube.YoutubePlaylistItemEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceYoutube;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.ServerSettings;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DaoSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository of the help videos: a YouTube playlist turned into the rows of the help screen.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class YoutubeRepository extends BaseRepository {
    private static final String TAG = YoutubeRepository.class.getSimpleName();

    /**
     * The parts of a playlist item asked for: the snippet holds the title, description and
     * thumbnails the list shows.
     */
    private static final String PLAYLIST_ITEMS_PART = "snippet";
    /**
     * The most items the YouTube API returns in one page.
     */
    private static final int PLAYLIST_ITEMS_MAX_RESULTS = 50;

    private static YoutubeRepository INSTANCE;
    //APIs
    private final APIInterfaceYoutube apiInterfaceYoutube;

    //Initialization - SingleTon Design Pattern
    public static YoutubeRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceYoutube apiInterfaceYoutube) {
        if (INSTANCE == null) {
            synchronized (YoutubeRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new YoutubeRepository(application, sharedPrefs, daoSession, apiInterfaceYoutube);
            }
        }
        return INSTANCE;
    }

    private YoutubeRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceYoutube apiInterfaceYoutube) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceYoutube = apiInterfaceYoutube;
    }

    /**
     * Reads a playlist and returns the help screen's rows as a List of YoutubePlaylistItemEntry:
     * the row of help buttons, the videos' title header, then one row per video, whose data is
     * the video's snippet.
     */
    public LiveData<Resource<BlendResponse>> apiGetPlaylistItems(String playlistId) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceYoutube.getPlaylistItems(ServerSettings.getYoutubeApiKey(), PLAYLIST_ITEMS_PART, playlistId, PLAYLIST_ITEMS_MAX_RESULTS)
                .enqueue(new Callback<YoutubeResPlayListItem>() {
                    @Override
                    public void onResponse(Call<YoutubeResPlayListItem> call, Response<YoutubeResPlayListItem> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        List<YoutubePlaylistItemEntry> entries = getPlaylistEntries(response.body());
                        result.setValue(Resource.success(new BlendResponse<>(entries, entries.size(), "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                    }

                    @Override
                    public void onFailure(Call<YoutubeResPlayListItem> call, Throwable t) {
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                    }
                });

        return result;
    }

    private List<YoutubePlaylistItemEntry> getPlaylistEntries(YoutubeResPlayListItem playlist) {
        List<YoutubePlaylistItemEntry> entries = new ArrayList<>();

        YoutubePlaylistItemEntry<String> buttonsEntry = new YoutubePlaylistItemEntry<>("", String.class,
                YoutubePlaylistItemEntry.YoutubePlaylistItemType.VideoHeaderButtons);
        buttonsEntry.setLayoutIdWithHolder(R.layout.list_item_youtube_header_buttons, YoutubeVideoListAdapter.YoutubeVideoButtonsHeaderViewHolder.class);
        entries.add(buttonsEntry);

        YoutubePlaylistItemEntry<String> titleEntry = new YoutubePlaylistItemEntry<>("", String.class,
                YoutubePlaylistItemEntry.YoutubePlaylistItemType.VideoHeaderTitle);
        titleEntry.setLayoutIdWithHolder(R.layout.list_item_youtube_header_title, YoutubeVideoListAdapter.YoutubeVideoHeaderViewHolder.class);
        entries.add(titleEntry);

        if (playlist.getItems() != null) {
            for (YoutubeResVideoItem item : playlist.getItems()) {
                YoutubeResVideoSnippet snippet = item != null ? item.getSnippet() : null;
                if (snippet == null) {
                    continue;
                }
                YoutubePlaylistItemEntry<YoutubeResVideoSnippet> videoEntry = new YoutubePlaylistItemEntry<>(snippet, YoutubeResVideoSnippet.class,
                        YoutubePlaylistItemEntry.YoutubePlaylistItemType.Video);
                videoEntry.setLayoutIdWithHolder(R.layout.list_item_youtube_video, YoutubeVideoListAdapter.YoutubeVideoViewHolder.class);
                entries.add(videoEntry);
            }
        }
        return entries;
    }
}
