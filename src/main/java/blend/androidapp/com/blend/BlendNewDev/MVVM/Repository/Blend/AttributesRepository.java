/*
 * Fetches the list of message target groups from the API and stores it in the greenDAO database in
 * place of the previous one. apiBlendGetMessageTargetGroups sets loading, enqueues the call and,
 * on a usable reply, turns the untyped body into a JSONArray. It hands that array to
 * dbSyncTargetGroups, which runs the replacement as a database transaction. When the transaction
 * completes, the listener posts success with the stored list, or an error, to the same LiveData.
 * So success is only reported after the database write has finished. Callers get the one shared
 * instance from getInstance.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.TargetGroupModel;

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
PURPOSE: Repository of the API's attribute lists: the target groups an announcement can be sent to.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class AttributesRepository extends BaseRepository {
    private static final String TAG = AttributesRepository.class.getSimpleName();
    private static AttributesRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static AttributesRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // Only the first call's arguments are used; later callers get the existing instance and
        // their arguments are ignored.
        if (INSTANCE == null) {
            synchronized (AttributesRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new AttributesRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    private AttributesRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Fetches the message target groups ({"code", "display"} pairs, as a list or as the
     * "results" of a page) and replaces the stored ones with them. The results are the stored
     * List of TargetGroupModel.
     */
    public LiveData<Resource<BlendResponse>> apiBlendGetMessageTargetGroups() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // setValue must run on the main thread, so this method must be called there; observers see
        // loading before anything else.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getMessageTargetGroups(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Non-2xx replies and 2xx replies without a body both end in onFailure as an
                // HttpException.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                try {
                    // The body arrives as a plain Object, so it is written back to JSON text and
                    // parsed again with JSONTokener, which lets the code tell an array from an
                    // object.
                    String json = NetworkUtil.getInstance().getObjectToJson(response.body());
                    Object value = new JSONTokener(json).nextValue();
                    JSONArray groups = null;
                    // Both shapes are accepted. [{"code":"VIP","display":"VIP guests"}] is used as
                    // it stands, while {"count":1,"results":[...]} gives its "results" array.
                    if (value instanceof JSONArray) {
                        groups = (JSONArray) value;
                    } else if (value instanceof JSONObject) {
                        groups = ((JSONObject) value).optJSONArray("results");
                    }
                    // An object without a "results" array, or a reply that parses to a string or
                    // number, ends here as an error. An empty array does not: it goes on to clear
                    // the stored groups and succeeds with a count of 0.
                    if (groups == null) {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                        return;
                    }
                    dbSyncTargetGroups(groups, result);
                } catch (Exception e) {
                    // Any parse error becomes an error Resource carrying the exception's message.
                    onFailure(call, new Throwable(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    private synchronized void dbSyncTargetGroups(final JSONArray apiGroups, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbAsyncCallInTx(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The callable's return value arrives here; anything that is not a List is
                    // reported as an error.
                    Object operationResult = operation.getResult();
                    if (operationResult instanceof List) {
                        List<TargetGroupModel> groups = (List<TargetGroupModel>) operationResult;
                        // postValue is used because, unlike setValue, it may be called from any
                        // thread. The count is the number of groups stored, for example 4 for four
                        // usable entries.
                        result.postValue(Resource.success(new BlendResponse<>(groups, groups.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            }, new Callable<List<TargetGroupModel>>() {
                @Override
                public List<TargetGroupModel> call() {
                    // The stored list is replaced, so groups the API no longer offers go away.
                    daoSession.getTargetGroupModelDao().deleteAll();
                    List<TargetGroupModel> groups = new ArrayList<>();
                    // Entries that are not JSON objects are skipped, and a missing "code" or
                    // "display" is stored as an empty string. For example, [{"code":"A"}, 5]
                    // stores one group with code "A" and an empty display.
                    for (int i = 0; i < apiGroups.length(); i++) {
                        JSONObject apiGroup = apiGroups.optJSONObject(i);
                        if (apiGroup == null) {
                            continue;
                        }
                        groups.add(new TargetGroupModel(null, apiGroup.optString("display", ""), apiGroup.optString("code", "")));
                    }
                    daoSession.getTargetGroupModelDao().insertInTx(groups);
                    // Clearing the session drops its cached entities, so later reads return the
                    // rows just written rather than older objects.
                    daoSession.clear();
                    return groups;
                }
            });
        } catch (Exception e) {
            // Reached only when dbAsyncCallInTx itself throws. It uses setValue, so like the rest
            // of this path it needs the main thread.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }
}
