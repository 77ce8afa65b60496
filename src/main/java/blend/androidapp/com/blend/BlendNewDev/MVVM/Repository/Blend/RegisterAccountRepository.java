/*
 * Wraps the four account-registration endpoints (phone confirmation, code verification, user
 * account creation and bar account creation) as asynchronous Retrofit calls whose outcome is
 * published through LiveData. Each method seeds a new MediatorLiveData with a loading Resource,
 * enqueues its call with headers from the base repository, and returns the LiveData at once. The
 * Retrofit callback later replaces that value with either a success Resource or an error Resource.
 * Every outcome is also reported to the matching BlendApplication hook. One shared instance,
 * created lazily, keeps the API interface, while the application, prefs and DAO session are passed
 * up to BaseRepository.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateUser;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountPhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendResRegisterAccount;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.JsonElement;

import java.util.HashMap;

import net.obdanor.template.database.DaoSession;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RegisterAccountRepository extends BaseRepository {

    private static final String TAG = "RegisterAccountRepository";

    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Shared instance, set on the first getInstance call and returned by every later call.
     */
    private static RegisterAccountRepository INSTANCE;

    public static RegisterAccountRepository getInstance(final Application BlendApp,
                                                        final SharedPrefs sharedPrefs,
                                                        final DaoSession localDB,
                                                        final APIInterfaceBlend apiInterfaceBlend) {
        // Double-checked creation. The outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from building two
        // instances. Arguments passed to later calls are ignored, because the first instance is
        // kept.
        if (INSTANCE == null) {
            synchronized (RegisterAccountRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RegisterAccountRepository(BlendApp, sharedPrefs, localDB, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private so that instances are only obtained through getInstance.
     */
    private RegisterAccountRepository(final Application BlendApp,
                                    final SharedPrefs sharedPrefs,
                                    final DaoSession localDB,
                                    final APIInterfaceBlend apiInterfaceBlend)
    {
        super(BlendApp, sharedPrefs, localDB);
        this.apiInterfaceBlend = apiInterfaceBlend;

    }

    public LiveData<Resource<BlendResponse>> apiPostRegisterAccountPhoneConfirm(BlendReqRegisterAccountPhoneConfirm confirm) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Set synchronously before the call is enqueued, so observers see a loading state first.
        // LiveData.setValue must run on the main thread, so these methods are meant to be called
        // from it.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Registration endpoints are reached before the user has a token, so only the base
        // non-authorized headers are sent.
        Call<BlendResRegisterAccount> call = apiInterfaceBlend.postRegisterAccountPhoneConfirm(getHeadersMapForNonAuthorizedAPIs(), confirm);

        call.enqueue(new Callback<BlendResRegisterAccount>() {
             @Override
             public void onResponse(Call<BlendResRegisterAccount> call, Response<BlendResRegisterAccount> response) {
                 // A response counts as success only when it has a 2xx status and a non-null body.
                 // A 2xx with an empty body, or any non-2xx, is wrapped in an HttpException and
                 // routed through onFailure, so every error Resource is built in one place.
                 if (response.isSuccessful() && response.body() != null) {
                     ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                     BlendResRegisterAccount resRegisterAccount = response.body();
                     // Success carries the parsed body, the code 1L and a fixed message. The
                     // failure path instead carries the throwable, 0L and the throwable's message.
                     result.setValue(Resource.success(new BlendResponse(resRegisterAccount
                             , 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                 } else
                     this.onFailure(call, new HttpException(response));
             }

             @Override
             public void onFailure(Call<BlendResRegisterAccount> call, Throwable t) {
                // Both network failures and HTTP errors end here. The Resource message is the
                // localized text, and the BlendResponse keeps the throwable itself for observers
                // that need more detail.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t
                        , 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
             }
             });
        // Returned before the request completes, so callers must observe it rather than read the
        // value once.
        return result;
    }

    /**
     * Same loading, success and error flow as the phone-confirmation call, but it posts the
     * verification code to its own endpoint.
     */
    public LiveData<Resource<BlendResponse>> apiPostRegisterAccountVerifyCode(BlendReqRegisterAccountVerifyCode code) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<BlendResRegisterAccount> call = apiInterfaceBlend.postRegisterAccountVerifyCode(getHeadersMapForNonAuthorizedAPIs(), code);

        call.enqueue(new Callback<BlendResRegisterAccount>() {
            @Override
            public void onResponse(Call<BlendResRegisterAccount> call, Response<BlendResRegisterAccount> response) {
                // As with phone confirmation, a missing body on a 2xx response is treated as an
                // HTTP error rather than as a success.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResRegisterAccount resRegisterAccount = response.body();
                    result.setValue(Resource.success(new BlendResponse(resRegisterAccount
                            , 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else
                    this.onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<BlendResRegisterAccount> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t
                        , 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Same flow again, for creating the user account from the supplied request object.
     */
    public LiveData<Resource<BlendResponse>> apiPostRegisterAccountCreateUserAccount(BlendReqRegisterAccountCreateUser user) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<BlendResRegisterAccount> call = apiInterfaceBlend.postRegisterAccountCreateUserAccount(getHeadersMapForNonAuthorizedAPIs(), user);

        call.enqueue(new Callback<BlendResRegisterAccount>() {
            @Override
            public void onResponse(Call<BlendResRegisterAccount> call, Response<BlendResRegisterAccount> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResRegisterAccount resRegisterAccount = response.body();

                    resRegisterAccount.getKey();

                    result.setValue(Resource.success(new BlendResponse(resRegisterAccount
                            , 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));

                } else
                    this.onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<BlendResRegisterAccount> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t
                        , 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Differs from the other three methods in two ways: it sends an authorization token, and it
     * reads the reply as untyped JSON instead of a BlendResRegisterAccount.
     */
    public LiveData<Resource<BlendResponse>> apiPostRegisterAccountCreateBarAccount(String token, BlendReqRegisterAccountCreateBar barAccount) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        // The header map from the base repository is extended in place before being passed to the
        // call.
        HashMap<String, String> headers = getHeadersMapForNonAuthorizedAPIs();
        // The token gets a "Token " prefix. For example, a token "abc" produces the header value
        // "Token abc"; a null token would produce "Token null".
        headers.put("Authorization", "Token " + token);

        // A JsonElement body lets the bar-creation reply be accepted whatever its shape, with the
        // shape checked only after it arrives.
        Call<JsonElement> call = apiInterfaceBlend.postRegisterAccountCreateBarAccount(headers, barAccount);

        call.enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement jsonElement = response.body();
                    try {
                        // The Gson element is turned back into text and re-parsed as an org.json
                        // JSONObject. If the body is a JSON array or a primitive, the constructor
                        // throws a JSONException and the catch below produces an error.
                        JSONObject jsonResponse = new JSONObject(response.body().toString());
                        result.setValue(Resource.success(new BlendResponse(jsonResponse
                                , 1L, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                    } catch (JSONException e) {
                        // The parse error is wrapped in a plain Throwable carrying its message, so
                        // observers receive the same error Resource shape as for a network
                        // failure.
                        this.onFailure(call, new Throwable(e.getMessage()));
                    }
                } else
                    this.onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Same error handling as the other three endpoints: an error Resource with code
                // 0L, a debug log entry and the application-level error hook.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t
                        , 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        // As with the other methods, this returns the LiveData while it still holds the loading
        // state; the callback fills in the result later.
        return result;
    }


}
