/*
 * Declares a Retrofit endpoint that lists playlist items, so callers supply only the query values.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse.YoutubeResPlayListItem;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterfaceYoutube {
    /**
     * Each argument becomes a query parameter on the relative path playlistItems, which is
     * resolved against the client's base URL.
     */
    @GET("playlistItems")
    Call<YoutubeResPlayListItem> getPlaylistItems(@Query("key") String api_key,
                                                  @Query("part") String part,
                                                  @Query("playlistId") String PlayListId,
                                                  @Query("maxResults") int maxResults);
}
