/*
 * Wraps three Retrofit calls of the app's API in LiveData of Resource for the screens. Each public
 * method creates its own MediatorLiveData, sets a loading value at once, enqueues the call and
 * returns the LiveData before the answer comes. The callback later sets a success or an error on
 * that same LiveData. Every failure, whether a network error, a non-2xx reply or an unusable body,
 * goes through the callback's onFailure, which also reports it to BlendApplication. Usable replies
 * are first reported to BlendApplication as successes. Callers get the one shared instance from
 * getInstance.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App.BlendReqApp;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App.BlendResApp;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App.BlendResAppFirebaseAuth;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendReqToken;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import java.util.List;

import net.obdanor.template.database.DaoSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository of the app-wide calls: the app's start-up parameters (latest versions), the device's push
registration token, and the token that signs the user in to the chat database.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class AppRepository extends BaseRepository {
    private static final String TAG = AppRepository.class.getSimpleName();
    /**
     * Shared by all callers; getInstance sets it once and never replaces it.
     */
    private static AppRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static AppRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // Only the first call's arguments are used; later calls return the existing instance and
        // ignore theirs. The unlocked check skips the lock once the instance exists. The second
        // check inside the lock keeps two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (AppRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new AppRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    private AppRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * The app's start-up parameters, read before anyone signs in, so no auth headers are sent.
     * The results are the list of BlendResApp the API returns.
     */
    public LiveData<Resource<BlendResponse>> apiGetAppInitialParams(BlendReqApp reqApp) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // setValue must run on the main thread, so these methods must be called there. Because the
        // value is set before the LiveData is returned, an observer always sees loading first.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getAppInitParams(getHeadersMapForNonAuthorizedAPIs()).enqueue(new Callback<BlendResponse<List<BlendResApp>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResApp>>> call, Response<BlendResponse<List<BlendResApp>>> response) {
                // A 2xx reply with no body counts as a failure here, unlike in the token
                // registration below.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    List<BlendResApp> apiApps = response.body().getResults();
                    // The count is the number of apps in the results, or 0 when the API sends
                    // none: three BlendResApp give a count of 3.
                    long count = apiApps != null ? apiApps.size() : 0L;
                    result.setValue(Resource.success(new BlendResponse<>(apiApps, count, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    // A non-2xx reply is turned into a Retrofit HttpException, whose message has
                    // the form "HTTP 500 ...". It then reaches observers through the same error
                    // path as a network failure.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResApp>>> call, Throwable t) {
                // The error carries the Throwable itself as its data, with a count of 0, so an
                // observer can inspect the cause; the Resource message is the localized text.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Registers the device's push token (with the app version and the user's consent flags) for
     * the signed-in user. The results are the API's reply.
     */
    public LiveData<Resource<BlendResponse>> apiPostUserRegistrationToken(BlendReqToken reqToken) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        // Unlike the start-up call, this one sends the signed-in user's auth headers, and the
        // reply body is left untyped.
        apiInterfaceBlend.postRegistrationToken(getHeadersMapForAuthorizedAPIs(), reqToken).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    // Any 2xx reply counts as success, even one with an empty body. In that case
                    // Boolean.TRUE is used as the data, so observers get non-null data, always
                    // with a count of 1.
                    Object body = response.body() != null ? response.body() : Boolean.TRUE;
                    result.setValue(Resource.success(new BlendResponse<>(body, 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    onFailure(call, new HttpException(response));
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

    /**
     * A token to sign the signed-in user in to the chat database. The results are the token
     * String; a reply without a token is an error.
     */
    public LiveData<Resource<BlendResponse>> apiPostCreateFirebaseAuthToken() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postCreateFirebaseAuthToken(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<BlendResAppFirebaseAuth>() {
            @Override
            public void onResponse(Call<BlendResAppFirebaseAuth> call, Response<BlendResAppFirebaseAuth> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    String token = response.body().getToken();
                    // A 2xx reply whose token is null or empty becomes an error with the message
                    // "API Results is Null or Empty". BlendApplication has then already been told
                    // of a success and is told of the error as well.
                    if (TextUtils.isEmpty(token)) {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                        return;
                    }
                    // The data is the token String alone, not the whole reply body.
                    result.setValue(Resource.success(new BlendResponse<>(token, 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResAppFirebaseAuth> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
}
