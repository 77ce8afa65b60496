/*
 * Talks to the team endpoints of the Blend API: one call enables an employee and returns the raw
 * JSON reply, the other downloads the whole team across its result pages and then replaces the
 * stored team. apiGetAllMyTeam calls itself once per page, carrying the accumulated JSONArray and
 * the same LiveData, and only the last page triggers dbSyncAllMyTeam. That method queues
 * dbSaveAsyncAllMyTeam, which deletes the old team and inserts the new list through
 * dbAsyncCallInTx, and its listener posts success with the user count or an error.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UsersRepository extends BaseRepository {

    private static final String TAG = "UsersRepository";
    //---
    private static UsersRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Builds the shared instance on the first call only, with a second null check under the class
     * lock; arguments on later calls are ignored.
     */
    public static UsersRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (UsersRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UsersRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }


    //--- Blend APIs + DB
    private UsersRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //region -------------- API + DB -------------
    public LiveData<Resource<BlendResponse>> apiPostEnableEmployee(Long id) {
        // Starts in loading; on success it carries the reply parsed as a JSONObject with count 1,
        // and nothing is written to the database.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postEnableEmployee(getHeadersMapForAuthorizedAPIs(), id).enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                JsonElement jsonElement = response.body();

                JSONObject jsonObject = null;
                try {
                    // A reply that is not a JSON object makes this constructor throw, which is
                    // then reported through onFailure like a network error.
                    jsonObject = new JSONObject(jsonElement.toString());
                    //---
                    result.setValue(Resource.success(new BlendResponse(jsonObject, 1L
                            , "API Data Retrieved Success"), Resource.DataSource.NETWORK));

                } catch (Exception e) {
                    onFailure(call, new Throwable(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage())
                        , Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Pass null for nextPage, itemsList and result on the first call; the recursive calls fill in
     * all three. Example: page 1 returns a next link with page=2, so page 2 is fetched carrying
     * page 1's items; page 2's next is null, so the merged array of both pages is saved. Observers
     * see loading throughout, then one final success or error.
     */
    public LiveData<Resource<BlendResponse>> apiGetAllMyTeam(String nextPage, JSONArray itemsList, MediatorLiveData<Resource<BlendResponse>> result) {
        if (result == null) {
            result = new MediatorLiveData<>();
            result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        }

        // Final copy so the anonymous callback can reach the LiveData that every page's request
        // shares.
        final MediatorLiveData<Resource<BlendResponse>> tempResult = result;

        String nextPageValue = "1";
        if (nextPage != null) {
            nextPageValue = nextPage;
        }

        apiInterfaceBlend.getAllMyTeam(getHeadersMapForAuthorizedAPIs(), nextPageValue).enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                JsonElement jsonElement = response.body();

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonElement.toString());
                    // A reply without a results key stops the whole download; pages fetched so far
                    // are neither saved nor returned.
                    if (!jsonObject.has("results")) {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                        return;
                    }

                    JSONArray resultsArray = jsonObject.optJSONArray("results");
                    if (itemsList != null) {
                        // Folds the items gathered from earlier pages into this page's array, so
                        // the final page holds the whole team.
                        resultsArray = NetworkUtil.getInstance().mergeMultiJsonArray(resultsArray, itemsList);
                    }

                    if (jsonObject.isNull("next")) {
                        //It's the end of pages, Save in DB Now
                        dbSyncAllMyTeam(new BlendResponse(resultsArray, 1L, "API Data Retrieved Success"), tempResult);

                    } else {
                        //Go to the Next Page
                        String nextPageUrl = jsonObject.optString("next", "");
                        // Only the page query parameter is taken from the next URL; the request
                        // itself is rebuilt through getAllMyTeam with the same headers.
                        if (!TextUtils.isEmpty(nextPageUrl) && Uri.parse(nextPageUrl) != null) {
                            String nextPageParam = Uri.parse(nextPageUrl).getQueryParameter("page");
                            // Each level issues one request, so N pages mean N sequential
                            // requests; the chain ends when next is null or an error occurs.
                            apiGetAllMyTeam(nextPageParam, resultsArray, tempResult);
                        } else {
                            onFailure(call, new Throwable("MyTeam Next Url Parsing error"));
                        }
                    }

                } catch (Exception e) {
                    onFailure(call, new Throwable(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failure on any page ends the chain with an error on the shared LiveData,
                // replacing the loading state.
                tempResult.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage())
                        , Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
    //endregion


    //region -------------- DB --------------
    private synchronized void dbSyncAllMyTeam(BlendResponse blendResponse, MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // The cast holds because apiGetAllMyTeam builds this BlendResponse from the merged
            // JSONArray.
            dbSaveAsyncAllMyTeam((JSONArray) blendResponse.getResults(),
                    new AsyncOperationListener() {
                        @Override
                        public void onAsyncOperationCompleted(AsyncOperation operation) {
                            // A failed save rolls back and makes getResult throw, so it counts
                            // as no result.
                            Object operationResult = operation.isFailed() ? null : operation.getResult();
                            if (operationResult instanceof ArrayList) {
                                List<User> dataList = (ArrayList<User>) operationResult;
                                if (dataList != null) {
                                    result.postValue(Resource.success(new BlendResponse(dataList, dataList.size()
                                            , "DB Synced Success"), Resource.DataSource.NETWORK));
                                } else {
                                    result.postValue(Resource.error("DB Synced Failed"
                                            , new BlendResponse(null, 0L, "DB Synced Failed")
                                            , Resource.DataSource.NETWORK));
                                }
                            } else {
                                result.postValue(Resource.error("DB Synced Failed"
                                        , new BlendResponse(null, 0L, "DB Synced Failed")
                                        , Resource.DataSource.NETWORK));
                            }
                        }
                    });

        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed"
                    , new BlendResponse(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage())
                    , Resource.DataSource.NETWORK));
        }
    }

    /**
     * Replaces the stored team: existing team members are deleted before the new list is inserted,
     * so anyone missing from the API reply disappears locally.
     */
    private synchronized void dbSaveAsyncAllMyTeam(JSONArray apiAllMyTeam, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener,
                new Callable<List<User>>() {
                    @Override
                    public List<User> call() {
                        try {
                            User.deleteMyTeam();
                            //---
                            List<User> dataList = new ArrayList<>();
                            for (int i = 0; i < apiAllMyTeam.length(); i++) {
                                // Each array element is parsed by the User constructor, and the
                                // list keeps the API's order.
                                User dataObj = new User(apiAllMyTeam.optJSONObject(i));
                                dataList.add(dataObj);
                            }

                            // One batch insertOrReplace for the whole list, then the identity
                            // scope is cleared so later reads load fresh rows.
                            daoSession.getUserDao().insertOrReplaceInTx(dataList);
                            daoSession.clear();

                            return dataList;

                        } catch (Exception e) {
                            // Rethrowing marks the async operation as failed, which the listener
                            // in dbSyncAllMyTeam reports as an error.
                            throw new RuntimeException(e);
                        }
                    }
                });
    }
    //endregion

}
