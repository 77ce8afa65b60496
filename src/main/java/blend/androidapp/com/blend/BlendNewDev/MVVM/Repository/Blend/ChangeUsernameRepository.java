package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendReqChangeUsernamePhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendReqChangeUsernameVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendResChangeUsername;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository of the change of the signed-in user's phone number (the username): asking for a code sent
to the new number, then confirming it with that code.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class ChangeUsernameRepository extends BaseRepository {
    private static final String TAG = ChangeUsernameRepository.class.getSimpleName();
    private static ChangeUsernameRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static ChangeUsernameRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (ChangeUsernameRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new ChangeUsernameRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    private ChangeUsernameRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Asks for a verification code for the new number. The results are the API's
     * BlendResChangeUsername.
     */
    public LiveData<Resource<BlendResponse>> apiPostChangeUsername(BlendReqChangeUsernamePhoneConfirm request) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postChangeUsername(getHeadersMapForAuthorizedAPIs(), request).enqueue(new Callback<BlendResChangeUsername>() {
            @Override
            public void onResponse(Call<BlendResChangeUsername> call, Response<BlendResChangeUsername> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    result.setValue(Resource.success(new BlendResponse<>(response.body(), 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResChangeUsername> call, Throwable e) {
                result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse<>(e, 0L, e.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + e.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(e);
            }
        });
        return result;
    }

    /**
     * Confirms the new number with the code. Once the API accepts it, the stored user gets the
     * new number (and username), and the results are the API's BlendResChangeUsername.
     */
    public LiveData<Resource<BlendResponse>> apiPostChangeUsernameVerifyCode(final BlendReqChangeUsernameVerifyCode request) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postChangeUsernameVerifyCode(getHeadersMapForAuthorizedAPIs(), request).enqueue(new Callback<BlendResChangeUsername>() {
            @Override
            public void onResponse(Call<BlendResChangeUsername> call, Response<BlendResChangeUsername> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    dbSyncMyPhoneNumber(request, response.body(), result);
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResChangeUsername> call, Throwable e) {
                result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse<>(e, 0L, e.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + e.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(e);
            }
        });
        return result;
    }

    private synchronized void dbSyncMyPhoneNumber(final BlendReqChangeUsernameVerifyCode request,
                                                  final BlendResChangeUsername apiResponse,
                                                  final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbAsyncCallInTx(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    if (Boolean.TRUE.equals(operation.getResult())) {
                        result.postValue(Resource.success(new BlendResponse<>(apiResponse, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            }, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // updatePhoneNumber strips spaces, brackets, dashes and "+" from both parts.
                    User.updatePhoneNumber(dbGetUserMyID(), request.getCountry_code(), request.getPhone_number());
                    daoSession.clear();
                    return true;
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }
}
