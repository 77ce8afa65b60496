/*
 * Sends three password-reset requests to the server through Retrofit: phone confirmation, code
 * verification and new-password confirmation. Each outcome is exposed as LiveData holding a
 * Resource. Every method sets a loading value, enqueues its call with the headers BaseRepository
 * supplies for non-authorized APIs, and sets success holding the response body. Non-2xx responses,
 * or responses with no body, are sent to the callback's own onFailure through an HttpException.
 * That failure path sets an error value, cancels the call, logs it and notifies BlendApplication.
 * One shared instance is created through getInstance.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassPassConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassPhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendResForgotPass;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import net.obdanor.template.database.DaoSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ForgotPasswordRepository extends BaseRepository {
    private final static String TAG=ForgotPasswordRepository.class.getSimpleName();
    // For Singleton instantiation
    private static ForgotPasswordRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Lazily creates the single instance under a class lock; arguments passed after the first call
     * have no effect.
     */
    public static ForgotPasswordRepository getInstance(Application context, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (ForgotPasswordRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ForgotPasswordRepository(context, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    // Constructor
    private ForgotPasswordRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend=apiInterfaceBlend;
    }

    /**
     * setValue is used inside the callbacks, since Retrofit on Android delivers enqueue callbacks
     * on the main thread.
     */
    public LiveData<Resource<BlendResponse>> apiPostForgotPasswordPhoneConfirm(BlendReqForgotPassPhoneConfirm request) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        Call<BlendResForgotPass> callRes = apiInterfaceBlend.postForgotPasswordPhoneConfirm(getHeadersMapForNonAuthorizedAPIs(), request);
        callRes.enqueue(new Callback<BlendResForgotPass>() {
            @Override
            public void onResponse(Call<BlendResForgotPass> call, Response<BlendResForgotPass> response) {
                // Success needs both a 2xx status and a non-null body, so an empty 2xx reply is
                // treated as a failure.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResForgotPass resForgotPass = response.body();
                    // The parsed body is wrapped with count 1, marking a single object rather than
                    // a list.
                    result.setValue(Resource.success(new BlendResponse(resForgotPass, 1, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    // Wrapping the response in HttpException reuses the failure path; its message
                    // carries the HTTP status code, e.g. "HTTP 404 …".
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResForgotPass> call, Throwable e) {
                // The error Resource carries the Throwable itself as its data, with count 0, so
                // observers can inspect the cause.
                result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse(e, 0, e.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + e.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(e);
            }
        });
        return result;
    }

    /**
     * Same loading, success and error flow, for the code-verification request.
     */
    public LiveData<Resource<BlendResponse>> apiPostForgotPasswordVerifyCode(BlendReqForgotPassVerifyCode request){
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        Call<BlendResForgotPass> callRes = apiInterfaceBlend.postForgotPasswordVerifyCode(getHeadersMapForNonAuthorizedAPIs(), request);
        callRes.enqueue(new Callback<BlendResForgotPass>() {
            @Override
            public void onResponse(Call<BlendResForgotPass> call, Response<BlendResForgotPass> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResForgotPass resForgotPass = response.body();
                    result.setValue(Resource.success(new BlendResponse(resForgotPass, 1, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    // Unsuccessful or bodiless responses are routed to the error path, like the
                    // other requests.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResForgotPass> call, Throwable e) {
                result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse(e, 0, e.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + e.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(e);
            }
        });
        return result;
    }

    /**
     * Same flow again, for the final password-confirmation request.
     */
    public LiveData<Resource<BlendResponse>> apiPostForgotPasswordPassConfirm(BlendReqForgotPassPassConfirm request) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        Call<BlendResForgotPass> callRes = this.apiInterfaceBlend.postForgotPasswordPassConfirm(getHeadersMapForNonAuthorizedAPIs(), request);
        callRes.enqueue(new Callback<BlendResForgotPass>() {
            @Override
            public void onResponse(Call<BlendResForgotPass> call, Response<BlendResForgotPass> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResForgotPass resForgotPass = response.body();
                    // Observers receive the server's BlendResForgotPass inside the success
                    // Resource.
                    result.setValue(Resource.success(new BlendResponse(resForgotPass, 1, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResForgotPass> call, Throwable e) {
                // Network errors and HTTP errors converted above both end here and produce the
                // same kind of error Resource.
                result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse(e, 0, e.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + e.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(e);
            }
        });
        // The returned LiveData already holds the loading value; the outcome arrives
        // asynchronously.
        return result;
    }

}
