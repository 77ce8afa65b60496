/*
 * Fetches the signed-in employee's profile over Retrofit, stores it through MyProfile and reports
 * progress as a LiveData of Resource that starts in loading and ends in success or error.
 * apiGetEmployeeMyProfile reparses the body as a JSONObject and hands it to dbSyncMyProfile. That
 * method queues dbSaveAsyncMyProfile as a base-class transaction and posts the outcome when the
 * async operation completes. apiSwitchBarAndFetchMyProfile instead wipes and recreates all tables,
 * keeps the current profile under the new bar domain, requests the profile with a bar-slug-name
 * header and updates MyProfile directly in the callback. Each failure path ends in the callback's
 * onFailure, which publishes an error and notifies the application.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.utilities.Helper;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.MyProfile;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Repository - MVVM - Android Architecture Components
 *
 * Repositories are classes that abstract access to multiple data sources.
 * Coordinates data between Retrofit API Requests and GreenDAO Database operations
 */

public class MyProfileRepository extends BaseRepository {

    // Define Class Object
    private static final String TAG = "MyProfileRepository";
    /**
     * Set once by getInstance. The arguments of the first call decide the collaborators for the
     * rest of the process, and arguments passed on later calls are ignored.
     */
    private static MyProfileRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;

    // Return Singleton Instance of the MyProfile Repository
    public static MyProfileRepository getInstance(Application application, SharedPrefs sp, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building a repository.
        if (INSTANCE == null) {
            synchronized (MyProfileRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MyProfileRepository(application, sp, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    // Private Constructor
    private MyProfileRepository(Application application,
                                SharedPrefs sp,
                                DaoSession daoSession,
                                APIInterfaceBlend apiInterfaceBlend) {
        super(application, sp, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Helper Retrofit/API Request Methods
     */

    public LiveData<Resource<BlendResponse>> apiGetEmployeeMyProfile() {
        // Each call gets its own holder. Because setValue runs before the method returns, callers
        // must be on the main thread.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Set Initial Loading Status
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Make Retrofit API Request
        apiInterfaceBlend.getEmployeeMyProfile(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A 2xx status with a null body is treated the same as an HTTP error.
                if (response.isSuccessful() && response.body() != null) {
                    // Notify Blend Application
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    try {
                        // API Response Success Received / Next: Sync Received JSON Data To Database
                        JsonElement data = response.body();
                        // The Gson tree is turned back into text and reparsed as org.json for
                        // MyProfile.updateProfile. Malformed text lands in the JSONException
                        // branch below.
                        JSONObject apiJsonObject = new JSONObject(response.body().toString());
                        // Success is not published here. dbSyncMyProfile posts it once the
                        // database write finishes, so observers stay in loading until then.
                        dbSyncMyProfile(apiJsonObject, result);
                    } catch (JSONException e) {
                        // Reuses the failure path, so a parse problem reaches observers and the
                        // application the same way a network error does.
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            // Retrofit calls this for transport errors, and onResponse calls it for bad status or
            // parse errors. With Retrofit's default Android callback executor this runs on the
            // main thread, which setValue requires.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable e) {
                // Update Live Data Resource Response
                result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse(e, 0L, e.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                // Notify Debugging Message
                Log.d(TAG, "APIError=" + e.getLocalizedMessage());

                // Notify Blend Application
                ((BlendApplication) application).onAnyRetrofitErrorResponse(e);
            }
        });

        return result;
    }

    /**
     * Switches the active bar in three steps: the local database is wiped, the previous profile is
     * kept under the new bar domain, and the profile is fetched for that bar. Unlike
     * apiGetEmployeeMyProfile, it updates MyProfile on the callback thread and reports success
     * with the raw JSON rather than a database result.
     */
    public LiveData<Resource<BlendResponse>> apiSwitchBarAndFetchMyProfile(String barSlugName) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Set Initial Loading Status
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Check for Internet Connection First
        if (!Helper.isInternetConnectionAvailable(application)) {
            // Internet Connection is Not Available
            result.setValue(Resource.error("No Connection Error", new BlendResponse(new Throwable("No Connection Error"), 0L, "No Connection Error"), Resource.DataSource.NETWORK));
            // Returning before any table is dropped leaves local data untouched when there is no
            // connection.
            return result;
        }

        // Keep Current Profile, Then Drop All Tables And Recreate
        final MyProfile myProfile = MyProfile.getMyProfile();
        // The profile was read into memory first because this call clears the table that holds it.
        BlendApplication.getInstance().dropAndCreateAllDbTables(); // Drop Tables and Recreate
        // With no stored profile the bar domain cannot be set, and setMyProfileAccount below then
        // receives null.
        if (myProfile != null) {
            // Set the Correct Bar Slug Domain Again
            myProfile.setBarDomain(barSlugName);
        }

        // Set Temp My Profile
        MyProfile.setMyProfileAccount(myProfile);

        // Make API Request
        HashMap<String, String> headers = getHeadersMapForAuthorizedAPIs();
        // The target bar is sent as the bar-slug-name header alongside the usual authorized
        // headers.
        headers.put("bar-slug-name", barSlugName);
        apiInterfaceBlend.getMyEmployeeProfile(headers).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // Notify Blend Application
                        ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                        // API Response Success Received
                        JSONObject jsonResObj = new JSONObject(response.body().toString());

                        // Set and Store the Received User Id
                        long receivedUserId = jsonResObj.optLong("id");
                        // optLong returns 0 when id is missing or not numeric, so a zero keeps the
                        // earlier user id. For example, a body with id 42 stores 42 and re-saves
                        // the profile before the full update.
                        if (receivedUserId != 0 && myProfile != null) {
                            myProfile.setUserId(receivedUserId);
                            MyProfile.setMyProfileAccount(myProfile);
                        }

                        // Update User Profile with JSONObject Data
                        MyProfile.updateProfile(jsonResObj);

                        // Success carries the parsed JSON object itself, built on the callback
                        // thread, hence setValue.
                        result.setValue(Resource.success(new BlendResponse(jsonResObj, 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                    } catch (Exception e) {
                        // Any error while updating the profile, including a JSON parse error, is
                        // reported as an HttpException built from the otherwise successful
                        // response.
                        onFailure(call, new HttpException(response));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable e) {
                // Update Live Data Resource Response
                result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse(e, 0L, e.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                // Notify Debugging Message
                Log.d(TAG, "APIError=" + e.getLocalizedMessage());

                // Notify Blend Application
                ((BlendApplication) application).onAnyRetrofitErrorResponse(e);
            }
        });

        return result;
    }

    /**
     * Helper Sync Database Methods With API Data
     */

    private synchronized void dbSyncMyProfile(final JSONObject apiJsonObject, final MediatorLiveData<Resource<BlendResponse>> result) {
        // Save the retrieved API JsonObject to Database via Transaction and AsyncOperation completion listener
        try {
            // The listener runs when the transaction queued by dbSaveAsyncMyProfile finishes. It
            // may run off the main thread, which is why it uses postValue rather than setValue.
            dbSaveAsyncMyProfile(apiJsonObject, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    // ****** Saved Transaction Complete **********

                    // Post Result of operation complete and data sync
                    Boolean dataSynced = (Boolean) asyncOperation.getResult();
                    if (dataSynced) {
                        // The count is the number of top-level keys in the response; a body with
                        // 12 fields yields 12L.
                        result.postValue(Resource.success(new BlendResponse(dataSynced, (long) apiJsonObject.length(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(dataSynced, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while queuing the work reach here. Failures inside the
            // transaction come back as false through the listener.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Runs MyProfile.updateProfile inside dbAsyncCallInTx. Returning true or false instead of
     * throwing lets the listener above read the outcome from getResult().
     */
    private synchronized void dbSaveAsyncMyProfile(final JSONObject apiJsonObject, AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    MyProfile.updateProfile(apiJsonObject);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }
}
