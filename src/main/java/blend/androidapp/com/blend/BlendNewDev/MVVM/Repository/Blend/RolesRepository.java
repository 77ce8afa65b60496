/*
 * Loads, creates, updates and assigns bar roles through the Blend API and mirrors each result into
 * the local greenDAO database, reporting progress to callers as Resource values on LiveData. Each
 * api method returns a MediatorLiveData set to loading, enqueues a Retrofit call, and on a good
 * response hands the parsed body to a dbSync method. The dbSync method passes a Callable from a
 * dbSaveAsync method to dbAsyncCallInTx from the base class and posts success or error when that
 * async operation completes. Network, HTTP and parsing failures all go through the callback's
 * onFailure, which posts an error and notifies the application. The all-roles fetch calls itself
 * page by page, carrying the rows gathered so far, and writes to the database once after the last
 * page.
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
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendReqAssignRolesEmployees;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendReqRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendResAssignRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.JoinProfileWithRoles;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RolesRepository extends BaseRepository {
    private static final String TAG = "RolesRepository";
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static RolesRepository INSTANCE = null;
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Uses double-checked locking on the class so concurrent first callers build one instance; the
     * arguments matter only on the first call, and later calls return the existing instance
     * whatever they pass.
     */
    public static RolesRepository getInstance(Application application, SharedPrefs sharedPrefs,
                                              DaoSession daoSession,
                                              APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (RolesRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RolesRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    private RolesRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession,
                            APIInterfaceBlend apiInterfaceBlend) {
        // The base class keeps application and daoSession, which the callbacks and database code
        // below use as fields.
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //region API REQ START

    public LiveData<Resource<BlendResponse>> apiGetAllBarRoles(String page, JSONArray apiAllBarRolesArr, MediatorLiveData<Resource<BlendResponse>> mediatorLiveData) {
        // A null mediator marks the first page: it is created and set to loading only then, and
        // later pages receive the same object so observers see one stream that ends in a single
        // success or error.
        if (mediatorLiveData == null) {
            mediatorLiveData = new MediatorLiveData<>();
            mediatorLiveData.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        }

        // The first call may pass a null page, which means page 1.
        page = page == null ? "1" : page;

        // The anonymous callback needs an effectively final reference, and the parameter has been
        // reassigned above.
        final MediatorLiveData<Resource<BlendResponse>> finalMediatorLiveData = mediatorLiveData;

        Call<JsonElement> call;
        call = apiInterfaceBlend.getAllBarRoles(getHeadersMapForAuthorizedAPIs(), page);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement jsonElementResponse = response.body();
                    try {
                        JSONObject response_JSONObject = new JSONObject(jsonElementResponse.toString());
                        // A body without "results" is treated as a failure, not as an empty list.
                        if (response_JSONObject.has("results")) {
                            JSONArray resultsArr = response_JSONObject.optJSONArray("results");

                            // Rows from earlier pages arrive in apiAllBarRolesArr and are merged
                            // with this page, so the array grows until the last page.
                            if (apiAllBarRolesArr != null)
                                resultsArr = NetworkUtil.getInstance().mergeMultiJsonArray(resultsArr, apiAllBarRolesArr);

                            // A null "next" marks the last page; the merged array is saved in one
                            // database sync. With three pages the calls go page 1, page 2 carrying
                            // page 1's rows, then page 3 carrying pages 1 and 2, and only the
                            // third call syncs.
                            if (response_JSONObject.isNull("next")) {
                                dbSyncAllRoles(new BlendResponse<>(resultsArr, 1L, "API Data Retrieved Success"), finalMediatorLiveData);
                            } else {
                                // The next page number is read from the "page" query parameter of
                                // the next URL, so a next value ending in "?page=3" makes the
                                // recursive call fetch page "3".
                                String nextUrl = response_JSONObject.optString("next", "");
                                if (!TextUtils.isEmpty(nextUrl) && Uri.parse(nextUrl) != null) {
                                    String nextPage = Uri.parse(nextUrl).getQueryParameter("page");
                                    apiGetAllBarRoles(nextPage, resultsArr, finalMediatorLiveData);
                                } else {
                                    // onFailure is called directly so a bad next URL takes the
                                    // same error path as a network failure.
                                    onFailure(call, new Throwable("Roles Next Url Parsing error"));
                                }
                            }
                        } else {
                            onFailure(call, new Throwable("API Results is Null or Empty"));
                        }
                    } catch (Exception e) {
                        // JSON parsing errors are wrapped so observers get an error Resource
                        // instead of a crash inside the callback.
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    // A non-2xx status or an empty body becomes an HttpException carrying the
                    // response.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // setValue is used because Retrofit on Android delivers callbacks on the main
                // thread by default.
                finalMediatorLiveData.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        // On recursive calls this returns the mediator the caller passed in; only the first
        // caller's return value is observed.
        return mediatorLiveData;
    }

    /**
     * Creates a role on the server and passes the returned role JSON to dbSyncRole.
     */
    public LiveData<Resource<BlendResponse>> apiPostCreateBarRole(BlendReqRole blendReqRole) {
        final MediatorLiveData<Resource<BlendResponse>> mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        Call<JsonElement> call;
        call = apiInterfaceBlend.postCreateBarRole(getHeadersMapForAuthorizedAPIs(), blendReqRole);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement jsonElementResponse = response.body();
                    try {
                        JSONObject response_JSONObject = new JSONObject(jsonElementResponse.toString());
                        // The whole response object is the new role, so it is passed on without
                        // unwrapping.
                        dbSyncRole(new BlendResponse<>(response_JSONObject, 1L, "API Data Retrieved Success"), mediatorLiveData);
                    } catch (Exception e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                mediatorLiveData.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return mediatorLiveData;
    }

    /**
     * Updates a role on the server and syncs the returned role the same way as create.
     */
    public LiveData<Resource<BlendResponse>> apiPutUpdateBarRole(BlendReqRole blendReqRole) {
        final MediatorLiveData<Resource<BlendResponse>> mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        Call<JsonElement> call;
        // The role id goes in the request path as well as in the body.
        call = apiInterfaceBlend.putUpdateBarRole(getHeadersMapForAuthorizedAPIs(), blendReqRole.getId(), blendReqRole);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement jsonElementResponse = response.body();
                    try {
                        JSONObject response_JSONObject = new JSONObject(jsonElementResponse.toString());
                        dbSyncRole(new BlendResponse<>(response_JSONObject, 1L, "API Data Retrieved Success"), mediatorLiveData);
                    } catch (Exception e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                mediatorLiveData.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return mediatorLiveData;
    }

    /**
     * Assigns roles to several employees at once; the response maps employee ids to their full
     * role lists.
     */
    public LiveData<Resource<BlendResponse>> apiPostAssignEmployeesMultipleRoles(List<BlendReqAssignRolesEmployees> rolesEmployees) {
        final MediatorLiveData<Resource<BlendResponse>> mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        Call<JsonElement> call;
        call = apiInterfaceBlend.postAssignEmployeesMultipleRoles(getHeadersMapForAuthorizedAPIs(), rolesEmployees);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    JsonElement jsonElementResponse = response.body();
                    try {
                        // A TypeToken is needed because Gson cannot recover the generic Map and
                        // List types from a class literal.
                        Type objDataMap = new TypeToken<Map<String, List<BlendResAssignRole>>>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        // Keys stay strings here and are parsed to Long later in
                        // dbSaveAsyncAssignEmployeesRoles.
                        Map<String, List<BlendResAssignRole>> employeeIdRolesListHashMap = gson.fromJson(jsonElementResponse.toString(), objDataMap);

                        dbSyncAssignEmployeesRoles(new BlendResponse<>(employeeIdRolesListHashMap, 1L, "API Data Retrieved Success"), mediatorLiveData);
                    } catch (Exception e) {
                        onFailure(call, new Throwable(e.getMessage()));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                mediatorLiveData.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return mediatorLiveData;
    }

    //endregion API REQ END

    //region DB SYNC ASYNC START

    private synchronized void dbSyncAllRoles(final BlendResponse blendResponseData, MediatorLiveData<Resource<BlendResponse>> mediatorLiveData) {
        // Turns the result of dbSaveAsyncAllRoles into a success or error Resource on the
        // mediator.
        try {
            // getResults must be a JSONArray; any other type throws a ClassCastException, which is
            // caught below.
            dbSaveAsyncAllRoles((JSONArray) blendResponseData.getResults(), new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The Callable returns null when saving fails, and null fails the instanceof
                    // check, so it ends in the error branch.
                    Object data = operation.getResult();
                    if (data instanceof ArrayList) {
                        // The double cast drops the wildcard type so the raw result can be treated
                        // as a list of Role.
                        List<Role> resultList = (List) (List<?>) data;
                        if (resultList != null) {
                            // postValue is used because the completion listener may run off the
                            // main thread. The count is the size of the list from Role.getRoles,
                            // not the number of rows in the response.
                            mediatorLiveData.postValue(Resource.success(new BlendResponse<>(resultList, resultList.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                        } else {
                            mediatorLiveData.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                        }
                    } else {
                        mediatorLiveData.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Reached when the cast or scheduling throws; this runs synchronously on the caller's
            // thread, so setValue is used.
            mediatorLiveData.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Same flow as dbSyncAllRoles for one role: a Role result gives success with count 1, and
     * anything else, including null, gives an error.
     */
    private synchronized void dbSyncRole(final BlendResponse blendResponseData, MediatorLiveData<Resource<BlendResponse>> mediatorLiveData) {
        try {
            dbSaveAsyncRole((JSONObject) blendResponseData.getResults(), new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object data = operation.getResult();
                    if (data instanceof Role) {
                        Role resultObj = (Role) data;
                        if (resultObj != null) {
                            mediatorLiveData.postValue(Resource.success(new BlendResponse<>(resultObj, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                        } else {
                            mediatorLiveData.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                        }
                    } else {
                        mediatorLiveData.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            mediatorLiveData.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Success requires the Callable to return Boolean true; false or any other result is posted as
     * an error.
     */
    private synchronized void dbSyncAssignEmployeesRoles(final BlendResponse blendResponseData, MediatorLiveData<Resource<BlendResponse>> mediatorLiveData) {
        try {
            // getResults must be the employee-to-roles map built in
            // apiPostAssignEmployeesMultipleRoles.
            dbSaveAsyncAssignEmployeesRoles((Map) blendResponseData.getResults(), new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object data = operation.getResult();
                    if (data instanceof Boolean) {
                        Boolean resultObj = (Boolean) data;
                        if (resultObj) {
                            mediatorLiveData.postValue(Resource.success(new BlendResponse<>(resultObj, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                        } else {
                            mediatorLiveData.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                        }
                    } else {
                        mediatorLiveData.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            mediatorLiveData.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    //endregion DB SYNC ASYNC END

    //region DB SAVE ASYNC START

    private synchronized void dbSaveAsyncAllRoles(JSONArray apiAllBarRoles, AsyncOperationListener dbListener) {
        // The Callable runs through dbAsyncCallInTx, and its return value becomes
        // operation.getResult() in the listener passed in.
        dbAsyncCallInTx(dbListener, new Callable() {
            @Override
            public List<Role> call() {
                try {
                    List<Role> responseRoles = new ArrayList<>();
                    for (int rolesInc = 0; rolesInc < apiAllBarRoles.length(); rolesInc++) {
                        // optJSONObject gives null for an element that is not an object, and that
                        // null is passed to the Role constructor.
                        JSONObject currentApiRole = apiAllBarRoles.optJSONObject(rolesInc);
                        responseRoles.add(new Role(currentApiRole, true));
                    }

                    // Upserts by key, so roles missing from the response are not deleted here.
                    daoSession.getRoleDao().insertOrReplaceInTx(responseRoles);
                    // Clears the session's cached entities so the reread below loads rows from the
                    // database.
                    daoSession.clear();

                    // Returns the roles read back from the database rather than the list just
                    // built.
                    return Role.getRoles();
                } catch (Exception e) {
                    // Any error returns null, which dbSyncAllRoles reports as "DB Synced Failed".
                    return null;
                }
            }
        });
    }

    /**
     * Builds a Role from the single-role JSON; no DAO call is made here, and the built object is
     * the listener's result.
     */
    private synchronized void dbSaveAsyncRole(JSONObject apiBarRole, AsyncOperationListener dbListener) {
        dbAsyncCallInTx(dbListener, new Callable() {
            @Override
            public Role call() {
                try {
                    return new Role(apiBarRole);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Replaces each listed employee's role links with the server's list and refreshes that user's
     * cached roles text.
     */
    private synchronized void dbSaveAsyncAssignEmployeesRoles(Map<String, List<BlendResAssignRole>> apiEmployeesRolesMap, AsyncOperationListener dbListener) {
        dbAsyncCallInTx(dbListener, new Callable() {
            @Override
            public Boolean call() {
                try {
                    // A null or empty map changes nothing and still returns true.
                    if (apiEmployeesRolesMap != null && apiEmployeesRolesMap.size() > 0) {
                        for (Map.Entry<String, List<BlendResAssignRole>> entry : apiEmployeesRolesMap.entrySet()) {
                            // A key that is not a number throws NumberFormatException, which makes
                            // the whole Callable return false.
                            Long employeeId = Long.parseLong(entry.getKey());
                            List<BlendResAssignRole> employeeRolesFromAPI = entry.getValue();
                            // An employee with an empty or null role list keeps their existing
                            // links untouched.
                            if (employeeRolesFromAPI != null && employeeRolesFromAPI.size() > 0) {
                                // Old links are deleted first so the server's list replaces them
                                // instead of adding to them.
                                JoinProfileWithRoles.deleteRelationsWithProfile(employeeId);

                                List<Role> roles = new ArrayList<>();
                                List<JoinProfileWithRoles> employeeRoles = new ArrayList<>();
                                StringBuilder rolesAsString = new StringBuilder();

                                for (int i = 0; i < employeeRolesFromAPI.size(); i++) {
                                    BlendResAssignRole blendResRole = employeeRolesFromAPI.get(i);
                                    // Null entries in the server list are skipped.
                                    if (blendResRole != null) {
                                        // Each role is built from id and name only.
                                        Role apiRole = new Role();
                                        apiRole.setId(blendResRole.getId());
                                        apiRole.setName(blendResRole.getName());
                                        roles.add(apiRole);//Server Roles

                                        employeeRoles.add(new JoinProfileWithRoles(employeeId, apiRole.getId()));
                                        // A separator goes before every name except the first:
                                        // Bartender then Host gives "Bartender, Host".
                                        if (roles.size() > 1)
                                            rolesAsString.append(", ");
                                        rolesAsString.append(apiRole.getName());
                                    }
                                }

                                // Upserts the roles so the join rows below refer to stored roles.
                                daoSession.getRoleDao().insertOrReplaceInTx(roles);
                                // Plain inserts are used because this employee's links were
                                // deleted above.
                                daoSession.getJoinProfileWithRolesDao().insertInTx(employeeRoles);

                                // When no local user has this id, the roles text is not stored,
                                // but the role links are still written.
                                User user = User.getUser(employeeId);
                                if (user != null) {
                                    user.setRolesAsString(rolesAsString.toString());

                                    daoSession.getUserDao().update(user);
                                }

                                // Clears cached entities after each employee so later reads see
                                // the rows just written.
                                daoSession.clear();
                            }
                        }
                    }
                    // Returns true once every entry has been handled, including entries that were
                    // skipped.
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    //endregion DB SAVE ASYNC END
}
