/*
 * Loads the palette of profile colours from the API and saves it locally, and changes one
 * employee's colour on the API and then in the stored user. Each public method returns a LiveData
 * of Resource that starts as loading. The Retrofit callback either reports an error or hands the
 * reply to a private dbSync method. That method does the database work through dbAsyncCallInTx and
 * posts success or error when the work completes. getInstance builds the one shared instance on
 * its first call and ignores its arguments after that.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileColor.BlendReqProfileColor;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.ProfileColor;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository of the profile colours: the palette the bar's employees are shown in, and changing an
employee's colour.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class ColorsRepository extends BaseRepository {
    private static final String TAG = ColorsRepository.class.getSimpleName();
    private static ColorsRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static ColorsRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            // This is the same lazy single instance as the other repositories: the recheck under
            // the lock keeps two first callers from both building one.
            synchronized (ColorsRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new ColorsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    private ColorsRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Fetches the palette (a list, or the "results" of a page) and stores it. The results are the
     * stored List of ProfileColor.
     */
    public LiveData<Resource<BlendResponse>> apiGetAllProfileColors() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        // The body is taken as a raw JsonElement rather than a model because the palette may come
        // either as a bare array or inside a paged object.
        apiInterfaceBlend.getAllProfileColors(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A 2xx reply with no body also counts as a failure, since there is nothing to
                // parse.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                try {
                    // The Gson tree is turned back into JSON text and read with org.json. Text
                    // starting with [ gives a JSONArray, text starting with { gives a JSONObject,
                    // and anything else gives neither.
                    Object value = new JSONTokener(response.body().toString()).nextValue();
                    JSONArray apiColors = null;
                    if (value instanceof JSONArray) {
                        apiColors = (JSONArray) value;
                    } else if (value instanceof JSONObject) {
                        // A page such as {"results": [...]} yields its array. An object without a
                        // results array yields null and falls through to the error below.
                        apiColors = ((JSONObject) value).optJSONArray("results");
                    }
                    if (apiColors == null) {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                        return;
                    }
                    // From here the database step reports to result by itself, and onResponse sets
                    // nothing more.
                    dbSyncProfileColors(apiColors, result);
                } catch (Exception e) {
                    // Any parse error, for example malformed JSON from nextValue, becomes an error
                    // result carrying its message.
                    onFailure(call, new Throwable(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Gives an employee another colour of the palette. Once the API accepts it, the stored user
     * gets the colour, and the results are that User (null when the user is not stored).
     */
    public LiveData<Resource<BlendResponse>> apiPostChangeEmployeeColor(final BlendReqProfileColor blendReqProfileColor) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postChangeEmployeeColor(getHeadersMapForAuthorizedAPIs(), blendReqProfileColor).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Only the status is checked and the body is never read. The request itself
                // carries the employee and colour ids used for the local update.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                dbSyncEmployeeColor(blendReqProfileColor, result);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    private synchronized void dbSyncProfileColors(final JSONArray apiColors, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // The callable runs as one asynchronous database transaction and the listener receives
            // its outcome. The listener reports with postValue because it need not run on the main
            // thread.
            dbAsyncCallInTx(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object operationResult = operation.getResult();
                    // A List means the callable finished. On failure there is no List, so the else
                    // branch reports an error. With 12 colours parsed, the success carries that
                    // list and a count of 12.
                    if (operationResult instanceof List) {
                        List<ProfileColor> colors = (List<ProfileColor>) operationResult;
                        result.postValue(Resource.success(new BlendResponse<>(colors, colors.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            }, new Callable<List<ProfileColor>>() {
                @Override
                public List<ProfileColor> call() {
                    List<ProfileColor> colors = new ArrayList<>();
                    // Entries that are not JSON objects make optJSONObject return null and are
                    // skipped, so the stored count can be lower than the array length.
                    for (int i = 0; i < apiColors.length(); i++) {
                        JSONObject apiColor = apiColors.optJSONObject(i);
                        if (apiColor != null) {
                            // Parsed without saving, then all saved in this one transaction.
                            colors.add(new ProfileColor(apiColor, true));
                        }
                    }
                    daoSession.getProfileColorDao().insertOrReplaceInTx(colors);
                    // Clears greenDAO's cached entities so later reads of ProfileColor load the
                    // rows just written instead of older objects.
                    daoSession.clear();
                    return colors;
                }
            });
        } catch (Exception e) {
            // Only a failure while starting the async call lands here. This code runs inside
            // onResponse on the main thread, so setValue is used.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSyncEmployeeColor(final BlendReqProfileColor blendReqProfileColor, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbAsyncCallInTx(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // Here failure is read from the operation's own flag, not from the result type
                    // as in dbSyncProfileColors.
                    if (operation.isFailed()) {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    } else {
                        User user = (User) operation.getResult();
                        // The count is 1 with the stored user, or 0 with null when no such user is
                        // stored. Both count as success, since the API has already accepted the
                        // change.
                        result.postValue(Resource.success(new BlendResponse<>(user, user != null ? 1L : 0L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    }
                }
            }, new Callable<User>() {
                @Override
                public User call() {
                    Long employeeId = blendReqProfileColor.getEmployee_id();
                    // The colour is written to the stored user by employee id first. The user is
                    // read back only after the session is cleared, so the returned object shows
                    // the new colour rather than a cached older one.
                    User.updateProfileColorId(employeeId, blendReqProfileColor.getColor_id());
                    daoSession.clear();
                    User user = User.getUser(employeeId);
                    if (user != null) {
                        // Resolved here, inside the transaction, for the screen to read.
                        user.getProfileColor();
                    }
                    return user;
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }
}
