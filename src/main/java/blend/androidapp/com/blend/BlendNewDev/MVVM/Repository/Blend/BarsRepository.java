package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars.BlendEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars.BlendRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars.BlendSchedule;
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
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository of the bar's own lists: its team, its schedules, its roles (kept in the Role table) and my
employee profile (kept in MyProfile).
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class BarsRepository extends BaseRepository {
    private static final String TAG = BarsRepository.class.getSimpleName();
    private static BarsRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static BarsRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (BarsRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new BarsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    private BarsRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //region -------------- API --------------
    /**
     * The first page of my team; the results are its List of BlendEmployee.
     */
    public LiveData<Resource<BlendResponse>> apiBlendGetEmployeesMyTeam() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getEmployeesMyTeam(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<BlendResponse<List<BlendEmployee>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendEmployee>>> call, Response<BlendResponse<List<BlendEmployee>>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    List<BlendEmployee> employees = response.body().getResults();
                    result.setValue(Resource.success(new BlendResponse<>(employees, employees.size(), "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendEmployee>>> call, Throwable t) {
                onApiFailure(result, call, t);
            }
        });
        return result;
    }

    /**
     * The bar's schedules; the results are the List of BlendSchedule.
     */
    public LiveData<Resource<BlendResponse>> apiBlendGetBarSchedules() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getBarSchedules(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<BlendResponse<List<BlendSchedule>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendSchedule>>> call, Response<BlendResponse<List<BlendSchedule>>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    List<BlendSchedule> schedules = response.body().getResults();
                    result.setValue(Resource.success(new BlendResponse<>(schedules, schedules.size(), "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendSchedule>>> call, Throwable t) {
                onApiFailure(result, call, t);
            }
        });
        return result;
    }

    /**
     * The bar's roles, stored in the Role table; the results are the stored List of Role.
     */
    public LiveData<Resource<BlendResponse>> apiBlendGetBarRoles() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getBarRoles(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<BlendResponse<List<BlendRole>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendRole>>> call, Response<BlendResponse<List<BlendRole>>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    dbSyncRoles(response.body().getResults(), result);
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendRole>>> call, Throwable t) {
                onApiFailure(result, call, t);
            }
        });
        return result;
    }

    /**
     * My employee profile in this bar, written into MyProfile; the results are Boolean true once
     * stored.
     */
    public LiveData<Resource<BlendResponse>> apiBlendGetMyProfile() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getMyProfile(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                try {
                    JSONObject apiProfile = new JSONObject(NetworkUtil.getInstance().getObjectToJson(response.body()));
                    dbSyncMyProfile(apiProfile, result);
                } catch (Exception e) {
                    onFailure(call, new Throwable(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                onApiFailure(result, call, t);
            }
        });
        return result;
    }

    /**
     * Creates a role in the bar and stores it; the results are the stored List holding the Role.
     */
    public LiveData<Resource<BlendResponse>> apiBlendAddRoleToBar(BlendRole blendRole) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postAddRoleToBar(getHeadersMapForAuthorizedAPIs(), blendRole).enqueue(new Callback<BlendRole>() {
            @Override
            public void onResponse(Call<BlendRole> call, Response<BlendRole> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    List<BlendRole> roles = new ArrayList<>();
                    roles.add(response.body());
                    dbSyncRoles(roles, result);
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendRole> call, Throwable t) {
                onApiFailure(result, call, t);
            }
        });
        return result;
    }

    /**
     * Renames a role of the bar (the role's id says which) and stores it; the results are the
     * stored List holding the Role.
     */
    public LiveData<Resource<BlendResponse>> apiBlendUpdateRoleFromBar(BlendRole blendRole) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.putUpdateRoleByID(getHeadersMapForAuthorizedAPIs(), blendRole.getId(), blendRole).enqueue(new Callback<BlendRole>() {
            @Override
            public void onResponse(Call<BlendRole> call, Response<BlendRole> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    List<BlendRole> roles = new ArrayList<>();
                    roles.add(response.body());
                    dbSyncRoles(roles, result);
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendRole> call, Throwable t) {
                onApiFailure(result, call, t);
            }
        });
        return result;
    }

    private void onApiFailure(MediatorLiveData<Resource<BlendResponse>> result, Call<?> call, Throwable t) {
        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
        call.cancel();
        Log.d(TAG, "APIError=" + t.getLocalizedMessage());
        ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
    }
    //endregion


    //region -------------- DB --------------
    private synchronized void dbSyncRoles(final List<BlendRole> apiRoles, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbAsyncCallInTx(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object operationResult = operation.getResult();
                    if (operationResult instanceof List) {
                        List<Role> roles = (List<Role>) operationResult;
                        result.postValue(Resource.success(new BlendResponse<>(roles, roles.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            }, new Callable<List<Role>>() {
                @Override
                public List<Role> call() {
                    List<Role> roles = new ArrayList<>();
                    for (BlendRole apiRole : apiRoles) {
                        if (apiRole != null && apiRole.getId() != null) {
                            roles.add(new Role(apiRole.getId().longValue(), apiRole.getName()));
                        }
                    }
                    daoSession.getRoleDao().insertOrReplaceInTx(roles);
                    daoSession.clear();
                    return roles;
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSyncMyProfile(final JSONObject apiProfile, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbAsyncCallInTx(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    if (Boolean.TRUE.equals(operation.getResult())) {
                        result.postValue(Resource.success(new BlendResponse<>(Boolean.TRUE, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            }, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    MyProfile.updateProfile(apiProfile);
                    return true;
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }
    //endregion
}
