/*
 * Provides the repository behind the bar-account and login screens. Each api method returns a
 * MediatorLiveData that first holds a loading Resource, then sends a Retrofit request and later
 * gets a success or error Resource. Login-type responses that have the "key", "bar_slug_name" and
 * "user" fields go through dbSyncMyProfileLoginInfo. Bar-account lists go through
 * dbSyncMyBarAccounts, which writes rows in a greenDAO transaction off the calling path and posts
 * the final Resource from the listener. The synchronous db* methods read those rows back for the
 * UI, and each clears the DaoSession cache after it writes.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BarAccounts.BarAccountsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqBarSlugNames;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqDemoAccount;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPLogin;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPLoginBarSlug;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendResBarAccounts;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Logout.BlendReqLogoutToken;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarAccountEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityUserBarAccount;
import net.obdanor.template.database.EntityUserBarAccountDao;
import net.obdanor.template.database.EntityUserConfig;
import net.obdanor.template.database.MyProfile;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The base class provides the application, daoSession and header helpers used here, and calls go
 * through the single instance from getInstance.
 */
public class BarAccountsRepository extends BaseRepository {

    /**
     * Created lazily by getInstance, and then shared by every caller for the rest of the process.
     */
    private static BarAccountsRepository INSTANCE = null;

    /**
     * Retrofit service that sends every network call in this class.
     */
    private final APIInterfaceBlend apiInterfaceBlend;
    /**
     * Log tag used when a request fails.
     */
    private static final String TAG = "BarAccountsRepository";

    /**
     * Builds the instance on the first call, with a second null check inside the class lock so
     * that two threads racing past the first check create only one. Later calls return the
     * existing instance and ignore all four arguments.
     */
    public static BarAccountsRepository getInstance(Application application, SharedPrefs sPrefs, DaoSession daoSession, APIInterfaceBlend apiService) {
        if (INSTANCE == null) {
            synchronized (BarAccountsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BarAccountsRepository(application, sPrefs, daoSession, apiService);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so instances come only from getInstance. The base constructor stores the
     * application, prefs and DAO session that the inherited fields hold.
     */
    private BarAccountsRepository(Application application, SharedPrefs sPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Fetches the list of bar slug names with the headers for calls that need no login. Success
     * carries the parsed JSONArray with a count of 1 and is not written to the database.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> apiGetBarSlugNames(final BlendReqBarSlugNames blendReqBarSlugNamesObject) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Observers see loading at once, before the request is queued. setValue must run on the
        // main thread, so this method is meant to be called from there.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getBarSlugNames(getHeadersMapForNonAuthorizedAPIs(), blendReqBarSlugNamesObject).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    final JsonElement body = response.body();
                    try {
                        // The Gson body is turned back into text and parsed as org.json. A body
                        // that is a JSON object instead of an array throws JSONException, which
                        // the catch below turns into an error.
                        final JSONArray jsonArraySlugNames = new JSONArray(response.body().toString());

                        result.setValue(Resource.success(new BlendResponse(jsonArraySlugNames, 1, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                    } catch (JSONException e) {
                        // The parse message is wrapped in a plain Throwable, so the error path is
                        // the same as for network failures.
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    // HttpException keeps the response, so the status code and error body reach
                    // the error Resource.
                    onFailure(call, new HttpException(response));
                }
            }

            // Shared error path for transport failures, non-2xx codes and parse failures. It
            // stores the Throwable inside the BlendResponse with a count of 0 and also reports it
            // to the application.
            @Override
            public void onFailure(Call<JsonElement> call, @NonNull Throwable t) {
                final String apiErrorMessage = t.getLocalizedMessage();
                // The localized message becomes the Resource message, and the raw message goes
                // into the BlendResponse.
                result.setValue(Resource.error(apiErrorMessage, new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + apiErrorMessage);

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Asks the server to send an OTP code. The response type is Void, so nothing is parsed and
     * success carries an empty BlendResponse.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> apiPostRequestOTPCode(final BlendReqOTPCode blendReqOTPCodeObject) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postRequestOTPCode(getHeadersMapForNonAuthorizedAPIs(), blendReqOTPCodeObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // && binds tighter than ||, so any 200 or 204 counts as success even with a null
                // body. That is the normal case here, because a Response<Void> body is always
                // null. Example: 204 with no body means success, while 400 means HttpException.
                if (response.isSuccessful() && response.body() != null || response.code() == 200 || response.code() == 204) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    result.setValue(Resource.success(new BlendResponse(), Resource.DataSource.NETWORK));
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Void> call, @NonNull Throwable t) {
                final String apiErrorMessage = t.getLocalizedMessage();
                result.setValue(Resource.error(apiErrorMessage, new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + apiErrorMessage);

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Logs in with an OTP code. The request body is built by hand, and on success the profile is
     * saved before the result turns to success.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> apiPostOTPLogin(final BlendReqOTPLogin blendReqOTPLoginObject) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        String requestJsonObjectAsString;
        // The request may be the bar-slug subtype. The cast lets getObjectToJson receive the
        // subtype, so its extra fields are serialized.
        if (blendReqOTPLoginObject instanceof BlendReqOTPLoginBarSlug) {
            requestJsonObjectAsString = NetworkUtil.getInstance().getObjectToJson((BlendReqOTPLoginBarSlug) blendReqOTPLoginObject);
        } else {
            requestJsonObjectAsString = NetworkUtil.getInstance().getObjectToJson(blendReqOTPLoginObject);
        }

        // The JSON string is parsed into a JSONObject and written back as text, then sent as a raw
        // RequestBody with a JSON media type. Retrofit's converter therefore does not serialize it
        // again.
        final JSONObject requestJsonObject = NetworkUtil.getInstance().getJsonStrToJSONObject(requestJsonObjectAsString);

        final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        final RequestBody requestBody = RequestBody.create(MEDIA_TYPE, requestJsonObject.toString());

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postOTPLogin(getHeadersMapForNonAuthorizedAPIs(), requestBody).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // A 204 is also let through to the parsing step. Any exception while parsing the
                // body falls into the catch and becomes an error Resource.
                if (response.isSuccessful() && response.body() != null || response.code() == 204) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    final JsonElement body = response.body();
                    try {
                        final JSONObject jsonResponseObjectProfileInfo = new JSONObject(body.toString());
                        // All three fields must be present before saving. For example, a body with
                        // "key" and "user" but no "bar_slug_name" becomes an error, and nothing is
                        // written.
                        if (jsonResponseObjectProfileInfo.has("key") && jsonResponseObjectProfileInfo.has("bar_slug_name") && jsonResponseObjectProfileInfo.has("user")) {
                            // Sync posts the final value when the database write completes. Until
                            // then, result stays in the loading state that was set above.
                            dbSyncMyProfileLoginInfo(new BlendResponse(jsonResponseObjectProfileInfo, 1, "API Data Retrieved Success"), result);
                        } else {
                            onFailure(call, new Throwable("API Results is Null or Empty"));
                        }
                    } catch (Exception e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, @NonNull Throwable t) {
                final String apiErrorMessage = t.getLocalizedMessage();
                result.setValue(Resource.error(apiErrorMessage, new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + apiErrorMessage);

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Logs in to the demo account without a request body. It checks the response and saves the
     * profile the same way as the OTP login.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> apiPostDemoAccountLogin() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postDemoAccountLogin(getHeadersMapForNonAuthorizedAPIs()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null || response.code() == 204) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    final JsonElement body = response.body();
                    try {
                        final JSONObject jsonResponseObjectProfileInfo = new JSONObject(body.toString());
                        if (jsonResponseObjectProfileInfo.has("key") && jsonResponseObjectProfileInfo.has("bar_slug_name") && jsonResponseObjectProfileInfo.has("user")) {
                            dbSyncMyProfileLoginInfo(new BlendResponse(jsonResponseObjectProfileInfo, 1, "API Data Retrieved Success"), result);
                        } else {
                            onFailure(call, new Throwable("API Results is Null or Empty"));
                        }
                    } catch (Exception e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, @NonNull Throwable t) {
                final String apiErrorMessage = t.getLocalizedMessage();
                result.setValue(Resource.error(apiErrorMessage, new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + apiErrorMessage);

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Switches to another bar with the current authorization. The target bar is chosen by the
     * extra header, and the returned profile replaces the stored one.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> apiGetSwitchAccountLogin(final String barSlugName) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        // The authorized header map from the base class is extended here. put replaces any value
        // already stored under "bar-slug-name".
        final HashMap<String, String> allHeadersMap = getHeadersMapForAuthorizedAPIs();
        allHeadersMap.put("bar-slug-name", barSlugName);
        apiInterfaceBlend.getSwitchAccountLogin(allHeadersMap).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null || response.code() == 204) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    final JsonElement body = response.body();
                    try {
                        final JSONObject jsonResponseObjectProfileInfo = new JSONObject(body.toString());
                        if (jsonResponseObjectProfileInfo.has("key") && jsonResponseObjectProfileInfo.has("bar_slug_name") && jsonResponseObjectProfileInfo.has("user")) {
                            // Local logout for the switch runs only after the new profile has been
                            // validated, and before it is saved. A bad response therefore leaves
                            // the current session alone, and the save happens after the logout's
                            // local changes.
                            AppUtils.onSuccessLogout(application, PublicEnums.LogoutType.Logout_Switch_Account);

                            dbSyncMyProfileLoginInfo(new BlendResponse(jsonResponseObjectProfileInfo, 1, "API Data Retrieved Success"), result);
                        } else {
                            onFailure(call, new Throwable("API Results is Null or Empty"));
                        }
                    } catch (Exception e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, @NonNull Throwable t) {
                final String apiErrorMessage = t.getLocalizedMessage();
                result.setValue(Resource.error(apiErrorMessage, new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + apiErrorMessage);

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Sends a prebuilt JSON login payload as a raw JSON body. The response body is not parsed or
     * saved, so success carries an empty BlendResponse.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> apiPostLogin(final JSONObject blendReqPOSTOneSignalPlayerIDLoginObject) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        final RequestBody requestBody = RequestBody.create(MEDIA_TYPE, blendReqPOSTOneSignalPlayerIDLoginObject.toString());

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Login uses the non-authorized headers, because no token exists yet.
        apiInterfaceBlend.postLogin(getHeadersMapForNonAuthorizedAPIs(), requestBody).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null || response.code() == 204) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    final JsonElement body = response.body();
                    result.setValue(Resource.success(new BlendResponse(), Resource.DataSource.NETWORK));
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, @NonNull Throwable t) {
                final String apiErrorMessage = t.getLocalizedMessage();
                result.setValue(Resource.error(apiErrorMessage, new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + apiErrorMessage);

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Logs out the session given by the caller's token and bar slug, not the stored ones. The
     * caller can therefore log out a session other than the active one.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> apiPostLogout(final BlendReqLogoutToken blendReqLogoutTokenObject, final String authorizationToken, final String barSlugName) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postLogout(getHeadersMapForAuthorizedAPIs(authorizationToken, barSlugName), blendReqLogoutTokenObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // The body is always null for Void, so in practice this succeeds only on status
                // 200. A 204 goes to onFailure.
                if (response.isSuccessful() && response.body() != null || response.code() == 200) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    response.body();
                    result.setValue(Resource.success(new BlendResponse(), Resource.DataSource.NETWORK));
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Void> call, @NonNull Throwable t) {
                final String apiErrorMessage = t.getLocalizedMessage();
                result.setValue(Resource.error(apiErrorMessage, new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + apiErrorMessage);

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Downloads every bar account of the user. A non-empty list replaces the stored accounts
     * completely.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> apiGetAllMyBarAccounts() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getAllMyBarAccounts(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    final JsonElement body = response.body();
                    try {
                        // The TypeToken keeps the generic ArrayList type, so Gson builds
                        // BlendResBarAccounts items and not maps.
                        List<BlendResBarAccounts> apiBarAccounts = NetworkUtil.getInstance().getJsonArrayFromJsonElement(body, new TypeToken<ArrayList<BlendResBarAccounts>>() {
                        });
                        // An empty or null list is treated as an error, and the stored accounts
                        // are kept. Deleting first and then getting no rows would leave the
                        // switcher empty.
                        if (apiBarAccounts != null && apiBarAccounts.size() > 0) {
                            // The delete runs at once on this thread, but the save runs
                            // asynchronously. A read between the two can find no rows.
                            dbDeleteAllEntityUserBarAccount();
                            dbSyncMyBarAccounts(new BlendResponse(apiBarAccounts, apiBarAccounts.size(), "API Data Retrieved Success"), result);
                        } else {
                            onFailure(call, new Throwable("API Results is Null or Empty"));
                        }
                    } catch (Exception e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, @NonNull Throwable t) {
                final String apiErrorMessage = t.getLocalizedMessage();
                result.setValue(Resource.error(apiErrorMessage, new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + apiErrorMessage);

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Turns the demo bar account on or off on the server. The response is the updated account
     * list, which replaces the stored rows the same way as apiGetAllMyBarAccounts.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> apiPostToggleDemoBarAccount(boolean is_demo) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // is_demo is wrapped in BlendReqDemoAccount, which becomes the JSON request body.
        apiInterfaceBlend.postToggleDemoBarAccount(getHeadersMapForAuthorizedAPIs(), new BlendReqDemoAccount(is_demo)).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    final JsonElement body = response.body();
                    try {
                        List<BlendResBarAccounts> apiBarAccounts = NetworkUtil.getInstance().getJsonArrayFromJsonElement(body, new TypeToken<ArrayList<BlendResBarAccounts>>() {
                        });
                        // Same rule as the full fetch: the stored accounts are wiped and rewritten
                        // only when at least one account comes back.
                        if (apiBarAccounts != null && apiBarAccounts.size() > 0) {
                            dbDeleteAllEntityUserBarAccount();
                            dbSyncMyBarAccounts(new BlendResponse(apiBarAccounts, apiBarAccounts.size(), "API Data Retrieved Success"), result);
                        } else {
                            onFailure(call, new Throwable("API Results is Null or Empty"));
                        }
                    } catch (Exception e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, @NonNull Throwable t) {
                final String apiErrorMessage = t.getLocalizedMessage();
                result.setValue(Resource.error(apiErrorMessage, new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));

                call.cancel();

                Log.d(TAG, "APIError=" + apiErrorMessage);

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    //############################ DB Sync with  API ########################################

    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> dbSyncMyBarAccountsFetchedFromAPI(final JSONArray apiBarAccountsJson) {
        // Saves a bar-account array that the caller has already received, without calling the
        // network.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        try {
            // The org.json array is turned into text and parsed with Gson into typed objects.
            final List<BlendResBarAccounts> apiBarAccounts = NetworkUtil.getInstance().getJsonArrayFromJsonString(apiBarAccountsJson.toString(), new TypeToken<ArrayList<BlendResBarAccounts>>() {
            });
            // Existing rows are not deleted here. insertOrReplace rewrites accounts with the same
            // id and keeps stored ones that are missing from this array.
            if (apiBarAccounts != null && apiBarAccounts.size() > 0) {
                dbSyncMyBarAccounts(new BlendResponse(apiBarAccounts, apiBarAccounts.size(), "API Data Retrieved Success"), result);
            } else {
                result.setValue(Resource.error("API Results is Null or Empty", new BlendResponse(null, 0, "API Results is Null or Empty"), Resource.DataSource.NETWORK));
            }
        } catch (Exception e) {
            // Parse failures are reported right away with setValue. The caller must therefore be
            // on the main thread.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public LiveData<Resource<BlendResponse>> dbSyncMyProfileInfoOnCreateBarAccount(final JSONObject apiMyProfileLoginInfo) {
        // Saves a profile login object that the caller already has, using the same three-field
        // check as the login calls.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        try {
            // The null check comes first, so a null object gives the "Null or Empty" error and not
            // an exception.
            if (apiMyProfileLoginInfo != null && apiMyProfileLoginInfo.has("key") && apiMyProfileLoginInfo.has("bar_slug_name") && apiMyProfileLoginInfo.has("user")) {
                dbSyncMyProfileLoginInfo(new BlendResponse(apiMyProfileLoginInfo, 1, "API Data Retrieved Success"), result);
            } else {
                result.setValue(Resource.error("API Results is Null or Empty", new BlendResponse(null, 0, "API Results is Null or Empty"), Resource.DataSource.NETWORK));
            }
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
        return result;
    }

    // ###################### Synced With DB ##################################################

    private synchronized void dbSyncMyBarAccounts(final BlendResponse apiResResponse, final MediatorLiveData<Resource<BlendResponse>> result) {

        try {
            // Unchecked cast: the caller must have put a List<BlendResBarAccounts> into the
            // BlendResponse results.
            final List<BlendResBarAccounts> apiBarAccounts = (List<BlendResBarAccounts>) apiResResponse.getResults();

            // The listener runs when the transaction finishes. postValue is used because, unlike
            // setValue, it may be called from any thread.
            dbSaveAsyncEntityUserBarAccounts(apiBarAccounts, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    // The Callable below returns true or false, so this Boolean comes from there.
                    // On success the count is the number of accounts, for example 3 for three
                    // accounts.
                    Boolean resultBoolean = (Boolean) asyncOperation.getResult();
                    if (resultBoolean) {
                        result.postValue(Resource.success(new BlendResponse(resultBoolean, apiBarAccounts.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(resultBoolean, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown before the async work is queued reach this catch, for example
            // from the cast. Failures inside the transaction come back through the listener.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Writes the profile login info asynchronously and turns the outcome into a Resource. The
     * stored MyProfile is the success payload.
     */
    private synchronized void dbSyncMyProfileLoginInfo(final BlendResponse apiResResponse, final MediatorLiveData<Resource<BlendResponse>> result) {

        try {
            dbSaveAsyncMyProfile((JSONObject) apiResResponse.getResults(), new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    Object resultObject = asyncOperation.getResult();
                    // dbSaveAsyncMyProfile returns null when any step throws. null is not a
                    // MyProfile, so it leads to the error branch.
                    if (resultObject instanceof MyProfile) {
                        final MyProfile dbMyProfileResults = (MyProfile) resultObject;
                        result.postValue(Resource.success(new BlendResponse(dbMyProfileResults, 1, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    // ###################### DB Async Save Operation ##################################

    private synchronized void dbSaveAsyncEntityUserBarAccounts(final List<BlendResBarAccounts> apiBarAccounts, final AsyncOperationListener listener) {
        // Saves all accounts in one database transaction. The result is true unless the loop
        // itself throws.
        dbAsyncCallInTx(listener, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    for (BlendResBarAccounts apiBarAccount : apiBarAccounts) {
                        // dbSaveEntityUserBarAccount catches its own exceptions and returns null.
                        // A row that fails to save therefore does not stop the loop or make the
                        // result false.
                        dbSaveEntityUserBarAccount(apiBarAccount);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * Builds the profile from the login JSON inside a transaction. If bar_setup_progression is
     * present, it also stores the onboarding flags.
     */
    private synchronized void dbSaveAsyncMyProfile(final JSONObject apiMyProfileLoginInfo, final AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<MyProfile>() {
            @Override
            public MyProfile call() {
                try {
                    // MyProfile is built from the login JSON, and the result of this Callable is
                    // that object.
                    MyProfile dbMyProfile = new MyProfile(apiMyProfileLoginInfo);

                    dbMyProfile.getUser();

                    // bar_setup_progression is optional. optJSONObject returns null for a
                    // non-object value, and the check below then skips saving the config.
                    if (apiMyProfileLoginInfo.has("bar_setup_progression")) {
                        final JSONObject apiBarSetupProgression = apiMyProfileLoginInfo.optJSONObject("bar_setup_progression");
                        if (apiBarSetupProgression != null && dbMyProfile.getUser() != null) {
                            // The config row is keyed by the user's id. This needs a parsed user,
                            // because getUser() can be null.
                            dbSaveEntityUserConfig(dbMyProfile.getUser().getId(), apiBarSetupProgression);
                        }
                    }

                    return dbMyProfile;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Stores one config row per user, keyed by user id. A later save for the same user replaces
     * the earlier row.
     */
    private synchronized EntityUserConfig dbSaveEntityUserConfig(final Long userId, final JSONObject apiBarSetupProgression) {
        try {
            final EntityUserConfig dbMyProfileUserConfig = new EntityUserConfig();
            dbMyProfileUserConfig.setId(userId);

            // Missing flags default to false. For example, {"roles_added":true} stores true for
            // roles and false for the other three flags.
            dbMyProfileUserConfig.setOnboarding_roles_added(apiBarSetupProgression.optBoolean("roles_added", false));
            dbMyProfileUserConfig.setOnboarding_team_members_added(apiBarSetupProgression.optBoolean("team_members_added", false));
            dbMyProfileUserConfig.setOnboarding_has_shift_template(apiBarSetupProgression.optBoolean("has_shift_template", false));
            dbMyProfileUserConfig.setOnboarding_all_members_have_role(apiBarSetupProgression.optBoolean("all_members_have_role", false));

            // insertOrReplace updates the row when the id already exists, so repeated logins never
            // create duplicate rows.
            daoSession.getEntityUserConfigDao().insertOrReplace(dbMyProfileUserConfig);

            // Clearing the session's identity cache makes later queries read fresh rows instead of
            // cached entities.
            daoSession.clear();

            return dbMyProfileUserConfig;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies id, slug, name and logo from the API object into a database row. It returns null
     * instead of throwing when the write fails.
     */
    private synchronized EntityUserBarAccount dbSaveEntityUserBarAccount(BlendResBarAccounts apiBarAccount) {
        try {

            EntityUserBarAccount dbMyBarAccount = new EntityUserBarAccount();
            dbMyBarAccount.setId(apiBarAccount.getId());
            dbMyBarAccount.setSlug(apiBarAccount.getSlug());
            dbMyBarAccount.setName(apiBarAccount.getName());
            dbMyBarAccount.setLogo(apiBarAccount.getLogo());

            // The account id is the key, so saving the same account again overwrites its slug,
            // name and logo.
            daoSession.getEntityUserBarAccountDao().insertOrReplace(dbMyBarAccount);

            daoSession.clear();

            return dbMyBarAccount;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Builds the rows for the bar-account list adapter from stored accounts, sorted by name. The
     * isNewUIStyle flag picks the V2 or V1 layout and view holder.
     */
    public List<BarAccountEntry> dbGetAllMyBarAccounts(final boolean isNewUIStyle) {
        try {
            final List<EntityUserBarAccount> dbBarAccounts = daoSession.getEntityUserBarAccountDao().queryBuilder().orderAsc(EntityUserBarAccountDao.Properties.Name).list();
            final List<BarAccountEntry> barAccountsList = new ArrayList<>();
            if (dbBarAccounts != null && dbBarAccounts.size() > 0) {
                for (EntityUserBarAccount dbBarAccount : dbBarAccounts) {
                    BarAccountEntry barAccountEntry;
                    if (isNewUIStyle) {
                        barAccountEntry = new BarAccountEntry(dbBarAccount, EntityUserBarAccount.class, BarAccountEntry.BarAccountType.BarAccountV2);
                        barAccountEntry.setLayoutIdWithHolder(R.layout.list_item_bar_account_v2, BarAccountsAdapter.BarAccountV2ViewHolder.class);
                    } else {
                        barAccountEntry = new BarAccountEntry(dbBarAccount, EntityUserBarAccount.class, BarAccountEntry.BarAccountType.BarAccountV1);
                        barAccountEntry.setLayoutIdWithHolder(R.layout.list_item_bar_account_v1, BarAccountsAdapter.BarAccountV1ViewHolder.class);
                    }

                    barAccountEntry.bar_id = dbBarAccount.getId();
                    barAccountEntry.bar_name = dbBarAccount.getName();
                    barAccountEntry.bar_logo = dbBarAccount.getLogo();
                    barAccountEntry.bar_slug = dbBarAccount.getSlug();
                    // Each row is compared with the currently selected slug. A null slug throws
                    // here, and the catch below then returns an empty list.
                    barAccountEntry.is_selected_bar = dbBarAccount.getSlug().equals(dbGetUserBarSlugName());
                    // The selected bar always shows a badge of 0. Other bars read their unread
                    // count from preferences, keyed by the bar id as a string.
                    if (barAccountEntry.is_selected_bar) {
                        barAccountEntry.bar_badge_count = 0;
                    } else {
                        barAccountEntry.bar_badge_count = SharedPrefs.getInstance(application).sPrefsGetBarUnreadNotifications(String.valueOf(barAccountEntry.bar_id));
                    }

                    barAccountsList.add(barAccountEntry);
                }

            }
            // In the new style, the create-new row is added last, even when there are no stored
            // accounts. For example, two accounts give three entries.
            if (isNewUIStyle) {
                final BarAccountEntry createNewBarAccountEntry = new BarAccountEntry("", String.class, BarAccountEntry.BarAccountType.CreateNewAccount);
                createNewBarAccountEntry.setLayoutIdWithHolder(R.layout.list_item_bar_account_create_new, BarAccountsAdapter.BarAccountCreateNewViewHolder.class);
                barAccountsList.add(createNewBarAccountEntry);
            }

            return barAccountsList;
        } catch (Exception e) {
            // On any error the result is an empty list, without the create-new row.
            return new ArrayList<>();
        }
    }

    /**
     * Returns true as soon as one stored slug starts with "demo-account", for example
     * "demo-account-1". Empty slugs are skipped.
     */
    public boolean isDemoBarAccountExists() {
        boolean isDemoBarAccountExists = false;
        try {
            // The order does not change the answer, only how soon the loop stops.
            final List<EntityUserBarAccount> dbBarAccounts = daoSession.getEntityUserBarAccountDao().queryBuilder().orderAsc(EntityUserBarAccountDao.Properties.Id).list();
            if (dbBarAccounts != null && dbBarAccounts.size() > 0) {
                for (EntityUserBarAccount dbBarAccount : dbBarAccounts) {
                    if (!TextUtils.isEmpty(dbBarAccount.getSlug()) && dbBarAccount.getSlug().startsWith("demo-account")) {
                        isDemoBarAccountExists = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any query error leaves the value at false.
        return isDemoBarAccountExists;
    }

    /**
     * Deletes every stored bar account and clears the cache, so later reads do not return deleted
     * entities. Errors are ignored.
     */
    private void dbDeleteAllEntityUserBarAccount() {
        try {
            daoSession.getEntityUserBarAccountDao().deleteAll();
            daoSession.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the raw stored accounts sorted by name. On error it returns null instead of an empty
     * list, so callers must check for null.
     */
    public List<EntityUserBarAccount> dbGetAllBarAccounts() {
        List<EntityUserBarAccount> dbBarAccounts = null;
        try {
            dbBarAccounts = daoSession.getEntityUserBarAccountDao().queryBuilder().orderAsc(EntityUserBarAccountDao.Properties.Name).list();
            daoSession.clear();
        } catch (Exception e) {
        }
        return dbBarAccounts;
    }

    /**
     * Looks up one account by its id given as text. It returns null for an empty id, for text that
     * is not a number, or when no row matches.
     */
    public EntityUserBarAccount dbGetBarAccountById(final String dbCurrentBarId) {
        EntityUserBarAccount dbMyBarAccount = null;
        try {
            if (TextUtils.isEmpty(dbCurrentBarId))
                return null;

            // Integer.parseInt throws for input like "abc". That exception is caught, and null is
            // returned.
            dbMyBarAccount = daoSession.getEntityUserBarAccountDao().queryBuilder().where(EntityUserBarAccountDao.Properties.Id.eq(Integer.parseInt(dbCurrentBarId))).unique();
            daoSession.clear();
        } catch (Exception e) {
        }
        return dbMyBarAccount;
    }
}
