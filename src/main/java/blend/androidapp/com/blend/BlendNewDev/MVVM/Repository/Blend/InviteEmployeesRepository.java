/*
 * Sends lists of employee invites to the server and keeps the users that come back in the local
 * database, reporting each stage through LiveData. Each public call creates its own
 * MediatorLiveData and starts it in a loading state. It then enqueues a Retrofit request. A
 * successful JSON array body is handed to dbSyncMyInvitedTeam, which stores the users
 * asynchronously and posts either success or error. Any failed request, empty body or parse
 * exception ends in the callback's onFailure, which posts an error instead.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.InviteEmployees.BlendReqInviteEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.database.UserDao;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class InviteEmployeesRepository extends BaseRepository {
    private final static String TAG = "InviteEmployeesRepository";

    /**
     * Lazily created singleton; later getInstance calls return it and ignore their arguments.
     */
    private static InviteEmployeesRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;

    public static InviteEmployeesRepository getInstance(final Application application, final SharedPrefs sharedPrefs, final DaoSession daoSession, final APIInterfaceBlend apiInterfaceBlend) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each creating one.
        if (INSTANCE == null) {
            synchronized (InviteEmployeesRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InviteEmployeesRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }

        return INSTANCE;
    }

    private InviteEmployeesRepository(final Application application, final SharedPrefs sharedPrefs, final DaoSession daoSession, final APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }


    /**
     * Returns at once; observers first see loading, then one success or error value once the
     * request and the database write finish.
     */
    public LiveData<Resource<BlendResponse>> apiPostInviteMultipleEmployees(List<BlendReqInviteEmployee> reqInviteEmployeeList) {

        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // The loading value carries an empty BlendResponse, so observers get a non-null payload
        // from the start.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postInviteMultipleEmployees(getHeadersMapForAuthorizedAPIs(), reqInviteEmployeeList)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // Treats a 2xx reply with a null body as a failure, so the JSON parsing
                        // below never sees a missing body.
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                            JsonElement responseBody = response.body();

                            try {
                                // Throws if the body is not a JSON array, for example an object.
                                // The catch then turns that into the same error path as a network
                                // failure.
                                JSONArray apiMyTeam = new JSONArray(responseBody.toString());
                                // The count of 1 only marks this wrapper as network data; the real
                                // record count is set after the database sync.
                                dbSyncMyInvitedTeam(new BlendResponse<>(apiMyTeam, 1, "API Data Retrieved Success"), result);
                            } catch (Exception e) {
                                // Called directly rather than by Retrofit, so the error value,
                                // cancel and logging happen in one place for both parse and HTTP
                                // failures.
                                onFailure(call, new Throwable(e.getMessage()));
                            }
                        } else {
                            // HttpException wraps the unsuccessful response, so its message
                            // carries the HTTP status.
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                        // Cancelling a call that has already finished has no further effect here;
                        // it only marks the call as cancelled.
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
                    }
                });

        return result;
    }

    /**
     * Same flow as apiPostInviteMultipleEmployees; only the endpoint called differs.
     */
    public LiveData<Resource<BlendResponse>> apiPostInviteMultipleEmployeesWithoutPhoneNumber(List<BlendReqInviteEmployee> reqInviteEmployeeList) {

        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postInviteMultipleEmployeesWithoutPhoneNumber(getHeadersMapForAuthorizedAPIs(), reqInviteEmployeeList).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement responseBody = response.body();

                    try {
                        JSONArray apiMyTeam = new JSONArray(responseBody.toString());
                        dbSyncMyInvitedTeam(new BlendResponse<>(apiMyTeam, 1, "API Data Retrieved Success"), result);
                    } catch (Exception e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    private synchronized void dbSyncMyInvitedTeam(final BlendResponse apiResponse, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {

            // A results object that is not a JSONArray throws ClassCastException here, which the
            // catch below reports as a sync error.
            final JSONArray apiMyTeam = (JSONArray) apiResponse.getResults();

            dbSaveAsyncMyInvitedTeam(apiMyTeam, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // single or multiple Data syncing in DB
                    Object dbListObject = operation.getResult();
                    // The callable returns null when the insert fails, so a null result reaches
                    // the error branch. For example, three JSON objects give a three-element list
                    // and a success value with count 3.
                    if (dbListObject instanceof ArrayList) {
                        final List<User> dbList = (ArrayList) dbListObject;
                        // postValue is used because this listener may run off the main thread,
                        // while setValue must run on it.
                        result.postValue(Resource.success(new BlendResponse<>(dbList, dbList.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if setting up the sync throws. Because this can happen on the thread
            // that delivered the Retrofit callback, setValue is used here.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSaveAsyncMyInvitedTeam(final JSONArray apiMyTeam, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<User>>() {
            @Override
            public List<User> call() {
                try {
                    final List<User> dbList = new ArrayList<>();

                    // Each array element becomes one User, keeping the server's order.
                    for (int i = 0; i < apiMyTeam.length(); i++) {
                        User user = new User(apiMyTeam.optJSONObject(i));
                        dbList.add(user);
                    }

                    // Inserts all users in one transaction, replacing rows that share a key, so
                    // inviting the same people again does not add duplicates.
                    daoSession.getUserDao().insertOrReplaceInTx(dbList);

                    // Clears greenDAO's identity cache so later reads load fresh entities from the
                    // database, not stale cached objects.
                    daoSession.clear();

                    MyProfile myProfile = MyProfile.getMyProfile();
                    if (myProfile != null)
                        daoSession.getUserDao().queryBuilder().where(UserDao.Properties.Id.notEq(myProfile.getUserId())).list();

                    return dbList;
                } catch (Exception e) {
                    // Returning null instead of rethrowing lets the listener report the failure
                    // through its error branch.
                    return null;
                }
            }
        });
    }
}
