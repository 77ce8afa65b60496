/*
 * Loads and stores labour-cost data, meaning employee payrolls, a weekly projected-sales template
 * and per-schedule projected sales, between a Retrofit API, a greenDAO database and list entries
 * that the adapters render. Each api method returns a LiveData that is set to loading and then
 * enqueues a request. A usable response goes to a dbSync method, which writes it through a
 * dbSaveAsync method on the inherited asynchronous transaction helper and posts success or error
 * once the write completes. The dbGet methods follow the same LiveData pattern but build ordered
 * lists of rendering entries from stored rows, and the static helpers read single values from the
 * stored templates. One shared instance is created by the first getInstance call and borrows the
 * team repository for employee and category queries.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.DAY;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.LabourCostType;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.LabourCosts.LabourCostsAdapter.LabourCostEmployeeDividerEmptyViewHolder;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.LabourCosts.LabourCostsAdapter.LabourCostEmployeeDividerViewHolder;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.LabourCosts.LabourCostsAdapter.LabourCostEmployeeViewHolder;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ProjectedSales.ProjectedSalesAdapter.ProjectedSaleDayViewHolder;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ProjectedSales.ProjectedSalesAdapter.ProjectedSaleHeaderViewHolder;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ProjectedSales.ProjectedSalesAdapter.ProjectedSaleLabourCostTargetViewHolder;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ProjectedSales.ProjectedSalesAdapter.ProjectedSaleTotalViewHolder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendReqEmployeePayroll;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendReqProjectedSalesTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendResEmployeePayroll;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendResProjectedSalesTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostEmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostProjectedSaleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.EntityPayrollDetails;
import net.obdanor.template.database.EntityProjectedSalesTemplate;
import net.obdanor.template.database.EntityScheduleProjectedSales;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Repository singleton on top of the base repository, which supplies the application, daoSession,
 * header map, async transaction helper and current-user lookup used below; none of those are
 * declared here.
 */
public class LabourCostsRepository extends BaseRepository {

    /**
     * Log tag used only for the API error lines written in each onFailure.
     */
    private static final String TAG = "LabourCostsRepository";
    /**
     * Shared instance. It stays null until the first getInstance call builds it, and every later
     * call returns the same object.
     */
    private static LabourCostsRepository INSTANCE = null;
    /**
     * Retrofit service behind all five api methods. It is set once in the constructor and never
     * replaced.
     */
    private final APIInterfaceBlend apiInterfaceBlend;
    /**
     * Team repository used only by the employee list builder, for employees by category id and for
     * the two category lists.
     */
    private ManageTeamRepository mTeamRep;

    /**
     * Checks INSTANCE once without the lock for the common path, then again inside the class lock,
     * so two threads arriving together build only one repository. The arguments matter only on
     * that first call. Later calls ignore them, so passing a different DaoSession or API service
     * afterwards has no effect on the returned instance.
     */
    public static LabourCostsRepository getInstance(Application application,
                                                    SharedPrefs sharedPrefs,
                                                    DaoSession daoSession,
                                                    APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (LabourCostsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LabourCostsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private so that instances come only from getInstance. The base constructor stores the
     * application, prefs and session before the team repository is requested with the same four
     * arguments.
     */
    private LabourCostsRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
        mTeamRep = ManageTeamRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
    }



    /***************************************************************************************/
    /*                                    API Function                                     */
    /***************************************************************************************/

    public LiveData<Resource<BlendResponse>> apiGetEmployeesPayrolls() {
        // Result holder returned straight away. It carries loading until the failure path sets an
        // error or the later DB write posts success or error.
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // setValue is the main-thread LiveData setter, so this method must be called from the main
        // thread. Observers of the returned LiveData see loading first.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // The authorized header map is built when the request is enqueued, so each request uses
        // the headers as they stand at that moment.
        apiInterfaceBlend.getEmployeesPayrolls(getHeadersMapForAuthorizedAPIs())
                .enqueue(new Callback<List<BlendResEmployeePayroll>>() {
                    @Override
                    public void onResponse(Call<List<BlendResEmployeePayroll>> call, Response<List<BlendResEmployeePayroll>> response) {
                        // A success code with a null body is treated like an HTTP error, because
                        // the sync step needs the payroll list. Both cases end in onFailure with
                        // an HttpException built from the response.
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);
                            List<BlendResEmployeePayroll> netData = response.body();
                            // Success is not reported here. The LiveData stays in loading until
                            // dbSyncEmployeesPayrolls posts the outcome of writing these rows.
                            dbSyncEmployeesPayrolls(netData, result);
                        }
                        else
                            onFailure(call, new HttpException(response));
                    }

                    @Override
                    public void onFailure(Call<List<BlendResEmployeePayroll>> call, Throwable t) {
                        // Transport failures and rejected responses both end here. The error
                        // carries the localized message as its text and wraps the throwable in the
                        // response, with 0 as its second argument.
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                        ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
                    }
                });

        return result;
    }

    /**
     * Sends the edited payroll list, then stores the payroll list the server returns rather than
     * the request list, so local rows end up with the server's values.
     */
    public LiveData<Resource<BlendResponse>> apiUpdateEmployeesPayrolls(List<BlendReqEmployeePayroll> payrolls) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.putUpdateEmployeesPayrolls(getHeadersMapForAuthorizedAPIs(), payrolls)
                .enqueue(new Callback<List<BlendResEmployeePayroll>>() {
                    @Override
                    public void onResponse(Call<List<BlendResEmployeePayroll>> call, Response<List<BlendResEmployeePayroll>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);
                            List<BlendResEmployeePayroll> netData = response.body();
                            // Reuses the fetch's sync path. Rows in the response replace stored
                            // rows with the same id, and stored rows absent from the response are
                            // left as they were.
                            dbSyncEmployeesPayrolls(netData, result);
                        }
                        else
                            onFailure(call, new HttpException(response));
                    }

                    @Override
                    public void onFailure(Call<List<BlendResEmployeePayroll>> call, Throwable t) {
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                        ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
                    }
                });

        return result;
    }

    /**
     * Fetches the single projected-sales template. On success the stored entity, not the raw API
     * model, is carried in the posted response.
     */
    public LiveData<Resource<BlendResponse>> apiGetProjectedSalesTemplate() {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getProjectedSalesTemplate(getHeadersMapForAuthorizedAPIs())
                .enqueue(new Callback<BlendResProjectedSalesTemplate>() {
                    @Override
                    public void onResponse(Call<BlendResProjectedSalesTemplate> call, Response<BlendResProjectedSalesTemplate> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);
                            BlendResProjectedSalesTemplate netData = response.body();
                            // The stored template is replaced by id, so the next
                            // dbGetAllProjectedSales and the static template helpers read these
                            // values.
                            dbSyncProjectedSalesTemplate(netData, result);
                        }
                        else
                            onFailure(call, new HttpException(response));
                    }

                    @Override
                    public void onFailure(Call<BlendResProjectedSalesTemplate> call, Throwable t) {
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                        ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
                    }
                });

        return result;
    }

    /**
     * Updates the template on the server and stores the returned template, using the same sync
     * path as the fetch.
     */
    public LiveData<Resource<BlendResponse>> apiUpdateProjectedSalesTemplate(BlendReqProjectedSalesTemplate reqProjectedSalesTemplate) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // The path id is taken from the locally stored template before enqueueing. The update
        // therefore targets whatever template id is stored at call time, and a sync that finishes
        // while the request is in flight does not change the target.
        Long temp_id = EntityProjectedSalesTemplate.getEntityProjectedSalesTemplateId();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.putUpdateProjectedSalesTemplate(getHeadersMapForAuthorizedAPIs(), temp_id, reqProjectedSalesTemplate)
                .enqueue(new Callback<BlendResProjectedSalesTemplate>() {
                    @Override
                    public void onResponse(Call<BlendResProjectedSalesTemplate> call, Response<BlendResProjectedSalesTemplate> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);
                            BlendResProjectedSalesTemplate netData = response.body();
                            // The response, not the request body, is what gets written locally, so
                            // any values the server adjusts replace the local row.
                            dbSyncProjectedSalesTemplate(netData, result);
                        }
                        else
                            onFailure(call, new HttpException(response));
                    }

                    @Override
                    public void onFailure(Call<BlendResProjectedSalesTemplate> call, Throwable t) {
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                        ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
                    }
                });

        return result;
    }

    /**
     * Posts projected sales for one schedule. schedule_id is captured by the callback and passed
     * to the DB write so the stored row is linked to that schedule.
     */
    public LiveData<Resource<BlendResponse>> apiUpdateScheduleProjectedSalesTemplate(Long schedule_id, BlendReqProjectedSalesTemplate reqProjectedSalesTemplate) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postUpdateScheduleProjectedSalesTemplate(getHeadersMapForAuthorizedAPIs(), schedule_id, reqProjectedSalesTemplate)
                .enqueue(new Callback<BlendResProjectedSalesTemplate>() {
                    @Override
                    public void onResponse(Call<BlendResProjectedSalesTemplate> call, Response<BlendResProjectedSalesTemplate> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);
                            BlendResProjectedSalesTemplate netData = response.body();
                            // The schedule link comes from the caller's schedule_id, while the
                            // row's own id comes from the response. Saving a second time for the
                            // same schedule with a different server id creates another row rather
                            // than replacing the first.
                            dbSyncScheduleProjectedSalesTemplate(schedule_id, netData, result);
                        }
                        else
                            onFailure(call, new HttpException(response));
                    }

                    @Override
                    public void onFailure(Call<BlendResProjectedSalesTemplate> call, Throwable t) {
                        result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                        ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
                    }
                });

        return result;
    }




    /***************************************************************************************/
    /*                                     DB Sync                                         */
    /***************************************************************************************/


    private synchronized void dbSyncEmployeesPayrolls(List<BlendResEmployeePayroll> netData, final MediatorLiveData<Resource<BlendResponse>> result) {
        // The synchronized modifier only serializes scheduling the write. The write itself
        // finishes later through the async helper, and this catch handles only exceptions raised
        // while scheduling, not failures inside the write.
        try {
            dbSaveAsyncEmployeesPayrolls(netData, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The payroll callable returns a Boolean, which is cast back from the
                    // operation result here.
                    final Boolean isSynced = (Boolean) operation.getResult();

                    if (isSynced) {
                        // postValue is used because this listener may run off the main thread. The
                        // count sent on success is the number of payrolls received, so an empty
                        // server list still gives success with a count of 0.
                        result.postValue(Resource.success(new BlendResponse<>(isSynced, netData.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                }
            });
        } catch (Exception e) {
            // A scheduling failure is reported straight away, with the exception message appended
            // to the response text. No listener call follows in that case.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSyncProjectedSalesTemplate(BlendResProjectedSalesTemplate netData, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // The template callable returns the stored entity or null, and null is the only
            // failure signal checked here.
            dbSaveAsyncProjectedSalesTemplate(netData, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    final EntityProjectedSalesTemplate dbData = (EntityProjectedSalesTemplate) operation.getResult();

                    if (dbData != null) {
                        // The count is fixed at 1 because the template is a single row. The posted
                        // response carries the stored entity.
                        result.postValue(Resource.success(new BlendResponse<>(dbData, 1, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSyncScheduleProjectedSalesTemplate(Long schedule_id, BlendResProjectedSalesTemplate netData, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // The schedule variant has the same shape. Its callable returns the stored schedule
            // row or null, and success posts that row with a count of 1.
            dbSaveAsyncScheduleProjectedSalesTemplate(schedule_id, netData, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    final EntityScheduleProjectedSales dbData = (EntityScheduleProjectedSales) operation.getResult();

                    if (dbData != null) {
                        result.postValue(Resource.success(new BlendResponse<>(dbData, 1, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }




    /***************************************************************************************/
    /*                                    DB Functions                                     */
    /***************************************************************************************/


    private synchronized void dbSaveAsyncEmployeesPayrolls(final List<BlendResEmployeePayroll> apiEmployeesPayrolls,
                                                          final AsyncOperationListener asyncOperationListener) {
        // The callable runs inside the base class's transactional async helper. Its Boolean return
        // becomes operation.getResult() for the listener in dbSyncEmployeesPayrolls.
        dbAsyncCallInTx(asyncOperationListener, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Boolean isSynced = false;

                try {
                    // dbSaveEntityPayrollDetails catches its own exceptions and returns null, so a
                    // row that fails to save does not stop the loop but leaves isSynced false.
                    // Only an exception thrown outside that call reaches the catch below.
                    boolean allSaved = true;
                    // Example: with three payrolls where only the second save returns null, the
                    // first and third inserts are still issued, allSaved ends false and the caller
                    // posts DB Synced Failed. An empty list never enters the loop, so allSaved
                    // stays true and the result is a success.
                    for (BlendResEmployeePayroll apiPayroll : apiEmployeesPayrolls) {
                        if (dbSaveEntityPayrollDetails(apiPayroll) == null)
                            allSaved = false;
                    }

                    isSynced = allSaved;
                } catch (Exception e) {
                    isSynced = false;
                }

                return isSynced;
            }
        });
    }

    private synchronized void dbSaveAsyncProjectedSalesTemplate(final BlendResProjectedSalesTemplate apiProjectedSalesTemplate,
                                                     final AsyncOperationListener asyncOperationListener) {
        // Wraps the single-row template save for the async helper. The callable's return value,
        // entity or null, is what dbSyncProjectedSalesTemplate receives.
        dbAsyncCallInTx(asyncOperationListener, new Callable<EntityProjectedSalesTemplate>() {
            @Override
            public EntityProjectedSalesTemplate call() {
                EntityProjectedSalesTemplate dbProjectedSalesTemplate = null;

                try {
                    // dbSaveEntityProjectedSalesTemplate already catches its own exceptions and
                    // returns null, so this catch covers only anything thrown around that call.
                    dbProjectedSalesTemplate = dbSaveEntityProjectedSalesTemplate(apiProjectedSalesTemplate);
                } catch (Exception e) {
                    dbProjectedSalesTemplate = null;
                }

                return dbProjectedSalesTemplate;
            }
        });
    }

    private synchronized void dbSaveAsyncScheduleProjectedSalesTemplate(Long schedule_id, final BlendResProjectedSalesTemplate apiScheduleProjectedSales,
                                                     final AsyncOperationListener asyncOperationListener) {
        // Same wrapper for a schedule row. schedule_id is passed through unchanged to the save so
        // the row gets its schedule link.
        dbAsyncCallInTx(asyncOperationListener, new Callable<EntityScheduleProjectedSales>() {
            @Override
            public EntityScheduleProjectedSales call() {
                EntityScheduleProjectedSales dbScheduleProjectedSalesTemplate = null;

                try {
                    dbScheduleProjectedSalesTemplate = dbSaveEntityScheduleProjectedSales(schedule_id, apiScheduleProjectedSales);
                } catch (Exception e) {
                    dbScheduleProjectedSalesTemplate = null;
                }

                return dbScheduleProjectedSalesTemplate;
            }
        });
    }

    /**
     * Maps one API payroll onto a new entity keyed by the server id, so insertOrReplace overwrites
     * an existing row with that id instead of adding a duplicate.
     */
    private synchronized EntityPayrollDetails dbSaveEntityPayrollDetails(BlendResEmployeePayroll apiPayroll) {
        EntityPayrollDetails dbPayroll;

        try {
            dbPayroll = new EntityPayrollDetails();
            dbPayroll.setId(apiPayroll.getId());
            dbPayroll.setPayment_frequency(apiPayroll.getPayment_frequency());
            dbPayroll.setPayment_amount(apiPayroll.getPayment_amount());
            // The API's employee field becomes employeeId, which is the key the employee list
            // builder later uses with getEntityPayrollDetailsByEmployeeId.
            dbPayroll.setEmployeeId(apiPayroll.getEmployee());
            daoSession.getEntityPayrollDetailsDao().insertOrReplace(dbPayroll);
            // Clearing the session drops the entities cached in its identity scopes, so later
            // loads through this session read the fresh row rather than an older cached object.
            daoSession.clear();

            return dbPayroll;
        } catch (Exception e) {
            // Any failure, a null apiPayroll included, returns null instead of throwing. The batch
            // loop then marks the sync as failed and keeps going with the remaining rows.
            return null;
        }
    }

    /**
     * Copies the seven daily amounts and the labour cost target into an entity keyed by the server
     * id. insertOrReplace keeps one row per id.
     */
    private synchronized EntityProjectedSalesTemplate dbSaveEntityProjectedSalesTemplate(BlendResProjectedSalesTemplate apiProjectedSalesTemplate) {
        EntityProjectedSalesTemplate dbProjectedSalesTemplate;

        try {
            dbProjectedSalesTemplate = new EntityProjectedSalesTemplate();
            dbProjectedSalesTemplate.setId(apiProjectedSalesTemplate.getId());
            dbProjectedSalesTemplate.setMonday(apiProjectedSalesTemplate.getMonday());
            dbProjectedSalesTemplate.setTuesday(apiProjectedSalesTemplate.getTuesday());
            dbProjectedSalesTemplate.setWednesday(apiProjectedSalesTemplate.getWednesday());
            dbProjectedSalesTemplate.setThursday(apiProjectedSalesTemplate.getThursday());
            dbProjectedSalesTemplate.setFriday(apiProjectedSalesTemplate.getFriday());
            dbProjectedSalesTemplate.setSaturday(apiProjectedSalesTemplate.getSaturday());
            dbProjectedSalesTemplate.setSunday(apiProjectedSalesTemplate.getSunday());
            dbProjectedSalesTemplate.setLabor_cost_target(apiProjectedSalesTemplate.getLabor_cost_target());
            daoSession.getEntityProjectedSalesTemplateDao().insertOrReplace(dbProjectedSalesTemplate);
            // Clears cached entities so the static template readers below see the values just
            // written when they load through this session.
            daoSession.clear();

            return dbProjectedSalesTemplate;
        } catch (Exception e) {
            // Returns null on any failure, which the async wrapper passes on and
            // dbSyncProjectedSalesTemplate reports as DB Synced Failed.
            return null;
        }
    }

    /**
     * Public, unlike the other single-row savers, so callers outside this class can store a
     * schedule row synchronously. It takes the repository lock and returns null instead of
     * throwing.
     */
    public synchronized EntityScheduleProjectedSales dbSaveEntityScheduleProjectedSales(Long scheduleId, BlendResProjectedSalesTemplate apiScheduleProjectedSales) {
        EntityScheduleProjectedSales dbScheduleProjectedSales;

        try {
            dbScheduleProjectedSales = new EntityScheduleProjectedSales();
            dbScheduleProjectedSales.setId(apiScheduleProjectedSales.getId());
            dbScheduleProjectedSales.setMonday(apiScheduleProjectedSales.getMonday());
            dbScheduleProjectedSales.setTuesday(apiScheduleProjectedSales.getTuesday());
            dbScheduleProjectedSales.setWednesday(apiScheduleProjectedSales.getWednesday());
            dbScheduleProjectedSales.setThursday(apiScheduleProjectedSales.getThursday());
            dbScheduleProjectedSales.setFriday(apiScheduleProjectedSales.getFriday());
            dbScheduleProjectedSales.setSaturday(apiScheduleProjectedSales.getSaturday());
            dbScheduleProjectedSales.setSunday(apiScheduleProjectedSales.getSunday());
            dbScheduleProjectedSales.setLabor_cost_target(apiScheduleProjectedSales.getLabor_cost_target());
            // The schedule link is set from the argument, since none of the fields copied from the
            // API model above carry it.
            dbScheduleProjectedSales.setScheduleId(scheduleId);

            daoSession.getEntityScheduleProjectedSalesDao().insertOrReplace(dbScheduleProjectedSales);
            // Clears cached entities after the write, as the other savers do, so later reads of
            // this schedule row load the stored values.
            daoSession.clear();

            return dbScheduleProjectedSales;
        } catch (Exception e) {
            // A null here reaches dbSyncScheduleProjectedSalesTemplate through the async result
            // and is posted as an error.
            return null;
        }
    }

    /**
     * Exposes the employee labour-cost list as a LiveData. It starts as loading with DATABASE as
     * the source and later receives the list built by dbGetAsyncAllEmployeesLabourCosts, or an
     * error.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllEmployeesLabourCosts() {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // setValue needs the main thread, so this method must be called from it. The outcome
        // arrives later through postValue from the completion listener.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));

        try {
            dbGetAsyncAllEmployeesLabourCosts(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    final Object o = operation.getResult();

                    // The builder returns null only when it caught an exception. An empty list
                    // still counts as success, with a count of 0.
                    if (o != null) {
                        List<LabourCostEmployeeEntry> dbItems = (List<LabourCostEmployeeEntry>) o;
                        result.postValue(Resource.success(new BlendResponse<>(dbItems, dbItems.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                }
            });
        } catch (Exception e) {
            // Only failures while scheduling the read land here. Failures inside the read arrive
            // as a null result in the listener above.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }

        return result;
    }

    /**
     * Exposes the template's projected-sales list. On success it holds ten entries: header, Monday
     * to Sunday, the total, and the labour cost target.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllProjectedSales() {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

        try {
            dbGetAsyncAllProjectedSales(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    final Object o = operation.getResult();

                    // A null result means the builder caught an exception. A missing template is
                    // not an error and produces zero amounts instead.
                    if (o != null) {
                        List<LabourCostProjectedSaleEntry> dbItems = (List<LabourCostProjectedSaleEntry>) o;
                        result.postValue(Resource.success(new BlendResponse<>(dbItems, dbItems.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }

        return result;
    }

    /**
     * Per-schedule variant. On success it carries eight entries, the seven days and the total,
     * with no header and no target row.
     */
    public LiveData<Resource<BlendResponse>> dbGetScheduleProjectedSales(Long schedule_id) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

        try {
            dbGetAsyncScheduleProjectedSales(schedule_id, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    final Object o = operation.getResult();

                    // As with the template list, a schedule without a stored row still succeeds,
                    // with every amount 0.0.
                    if (o != null) {
                        List<LabourCostProjectedSaleEntry> dbItems = (List<LabourCostProjectedSaleEntry>) o;
                        result.postValue(Resource.success(new BlendResponse<>(dbItems, dbItems.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }

        return result;
    }



    /**
     * Builds the flat list the labour-cost adapter renders. The order is: active employees for
     * category id -1, dividers for categories of order id -1, a sort by last update date, then
     * each arranged category's divider followed by its active employees, and finally an empty
     * divider at index 0 when the first row is not a divider.
     */
    private synchronized void dbGetAsyncAllEmployeesLabourCosts(final AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<LabourCostEmployeeEntry>>() {
            @Override
            public List<LabourCostEmployeeEntry> call() throws Exception {
                try {
                    List<LabourCostEmployeeEntry> dbItems = new ArrayList<>();
                    LabourCostEmployeeEntry<User> item;
                    LabourCostEmployeeEntry<EntityEmployeeCategory> dividerItem;
                    LabourCostEmployeeEntry<String> emptyDividerItem;
                    List<User> dbEmployees;
                    List<EntityEmployeeCategory> dbCategories;
                    List<EntityEmployeeCategory> dbArrangedCategories;
                    LabourCostType labourCostType;
                    // employeeCost and dbPayroll are reused on every pass. Each pass assigns both
                    // in the if/else below, so no value carries over from the previous employee.
                    double employeeCost = 0.0;
                    EntityPayrollDetails dbPayroll = null;

                    // Three separate queries to the team repository, all done before any rows are
                    // built: employees for category id -1, categories for order id -1, and the
                    // arranged categories used in the second half.
                    dbEmployees = mTeamRep.dbGetEmployeesByCategoryID(-1L);
                    dbCategories = mTeamRep.dbGetEntityEmployeeCategoriesByOrderID(-1);
                    dbArrangedCategories = mTeamRep.dbGetAllArrangedEntityEmployeeCategories();

                    if (dbEmployees != null && dbEmployees.size() > 0) {
                        for (User employee : dbEmployees) {
                            // Inactive employees are skipped entirely and get no row, even when
                            // payroll details are stored for them.
                            if (employee.getActive()) {
                                /* The comparison result is not used, so the current logged-in user stays in the list */
                                dbGetUserMyID().equals(employee.getId());

                                /* Default */
                                labourCostType = LabourCostType.PER_HOUR;
                                // The payroll is looked up by employee id. With no stored payroll,
                                // the else branch shows the employee at a cost of 0.0 per hour.
                                dbPayroll = EntityPayrollDetails.getEntityPayrollDetailsByEmployeeId(employee.getId());
                                if (dbPayroll != null) {
                                    employeeCost = dbPayroll.getPayment_amount();
                                    // fromId maps the stored frequency to a cost type, and UNSET
                                    // is replaced by PER_HOUR so every employee row carries a
                                    // concrete type.
                                    labourCostType = LabourCostType.fromId(dbPayroll.getPayment_frequency());
                                    if (labourCostType == LabourCostType.UNSET)
                                        labourCostType = LabourCostType.PER_HOUR;
                                } else {
                                    employeeCost = 0.0;
                                    labourCostType = LabourCostType.PER_HOUR;
                                }

                                item = new LabourCostEmployeeEntry<>(employee, User.class, LabourCostEmployeeEntry.LabourCostEmployeeType.Employee);
                                item.setLayoutIdWithHolder(R.layout.list_item_labour_cost_employee, LabourCostEmployeeViewHolder.class);
                                item.setExpanded(false);
                                item.setEmployeeCost(employeeCost);
                                item.setLabourCostType(labourCostType);
                                // With 0 as their last update date, employee rows sort ahead of
                                // any divider whose last update date is positive.
                                item.setCreationDate(0L);
                                item.setLastUpdateDate(0L);
                                // The stored payroll entity, or null when there is none, travels
                                // with the row.
                                item.setEntityPayrollDetails(dbPayroll);
                                dbItems.add(item);
                            }
                        }
                    }

                    // Dividers for these categories carry their real creation and update dates,
                    // unlike employee rows.
                    if (dbCategories != null && dbCategories.size() > 0) {
                        for (EntityEmployeeCategory category : dbCategories) {
                            dividerItem = new LabourCostEmployeeEntry<>(category, EntityEmployeeCategory.class, LabourCostEmployeeEntry.LabourCostEmployeeType.EmployeeDivider);
                            dividerItem.setLayoutIdWithHolder(R.layout.list_item_labour_cost_employee_divider, LabourCostEmployeeDividerViewHolder.class);
                            dividerItem.setCreationDate(category.getCreated_date());
                            dividerItem.setLastUpdateDate(category.getLast_update());
                            dbItems.add(dividerItem);
                        }
                    }

                    // Sorts only when both employees and categories were found. Otherwise the list
                    // stays in insertion order.
                    if (dbEmployees != null && dbEmployees.size() > 0) {
                        if (dbCategories != null && dbCategories.size() > 0) {
                            // Collections.sort is stable, so rows with equal dates keep their
                            // order. Example: employees A and B at 0 and dividers dated 50 and 20
                            // become A, B, divider 20, divider 50.
                            Collections.sort(dbItems, new Comparator<LabourCostEmployeeEntry>() {
                                @Override
                                public int compare(LabourCostEmployeeEntry o1, LabourCostEmployeeEntry o2) {
                                    return Long.compare(o1.getLastUpdateDate(), o2.getLastUpdateDate());
                                }
                            });
                        }
                    }


                    /** -------------------------------- **/
                    /** Employees with Categories Support **/
                    List<User> dbCategoryEmployees;
                    // Added after the sort, so arranged categories keep the order returned by
                    // dbGetAllArrangedEntityEmployeeCategories. Each divider is followed directly
                    // by its own active employees and is never moved away from them.
                    if (dbArrangedCategories != null && dbArrangedCategories.size() > 0) {
                        for (EntityEmployeeCategory category : dbArrangedCategories) {
                            /* Arranged Divider Category */
                            dividerItem = new LabourCostEmployeeEntry<>(category, EntityEmployeeCategory.class, LabourCostEmployeeEntry.LabourCostEmployeeType.EmployeeDivider);
                            dividerItem.setLayoutIdWithHolder(R.layout.list_item_labour_cost_employee_divider, LabourCostEmployeeDividerViewHolder.class);
                            dividerItem.setCreationDate(category.getCreated_date());
                            dividerItem.setLastUpdateDate(category.getLast_update());
                            dbItems.add(dividerItem);

                            /* Employees in Category */
                            dbCategoryEmployees = mTeamRep.dbGetEmployeesByCategoryID(category.getId());
                            // A category with no employees, or only inactive ones, still gets its
                            // divider, with no rows beneath it.
                            if (dbCategoryEmployees != null && dbCategoryEmployees.size() > 0) {
                                for (User user : dbCategoryEmployees) {
                                    if (user.getActive()) {
                                        /* The comparison result is not used, so the current logged-in user stays in the list */
                                        dbGetUserMyID().equals(user.getId());

                                        /* Default */
                                        labourCostType = LabourCostType.PER_HOUR;
                                        // The same payroll defaults as in the first loop: 0.0 per
                                        // hour when no payroll is stored, and PER_HOUR in place of
                                        // UNSET.
                                        dbPayroll = EntityPayrollDetails.getEntityPayrollDetailsByEmployeeId(user.getId());
                                        if (dbPayroll != null) {
                                            employeeCost = dbPayroll.getPayment_amount();
                                            labourCostType = LabourCostType.fromId(dbPayroll.getPayment_frequency());
                                            if (labourCostType == LabourCostType.UNSET)
                                                labourCostType = LabourCostType.PER_HOUR;
                                        } else {
                                            employeeCost = 0.0;
                                            labourCostType = LabourCostType.PER_HOUR;
                                        }

                                        item = new LabourCostEmployeeEntry<>(user, User.class, LabourCostEmployeeEntry.LabourCostEmployeeType.Employee);
                                        item.setLayoutIdWithHolder(R.layout.list_item_labour_cost_employee, LabourCostEmployeeViewHolder.class);

                                        item.setExpanded(false);
                                        item.setEmployeeCost(employeeCost);
                                        item.setLabourCostType(labourCostType);
                                        item.setCreationDate(0L);
                                        // Category employees also get 0 dates. Because they are
                                        // added after the sort, their order comes only from the
                                        // category query.
                                        item.setLastUpdateDate(0L);
                                        item.setEntityPayrollDetails(dbPayroll);
                                        dbItems.add(item);
                                    }
                                }
                            }
                        }
                    }


                    // Runs only on a non-empty list. An empty list is returned as it is, with no
                    // empty divider.
                    if (dbItems.size() > 0) {
                        /* For Empty Divider inclusion at index 0 of the list of employees, eventually need to do it at last, so that it is always at index 0 */
                        if (dbItems.get(0).getLabourCostEmployeeType() != LabourCostEmployeeEntry.LabourCostEmployeeType.EmployeeDivider) {
                            /* Empty Divider as the very first item  */
                            emptyDividerItem = new LabourCostEmployeeEntry<>("", String.class, LabourCostEmployeeEntry.LabourCostEmployeeType.EmployeeDividerEmpty);
                            emptyDividerItem.setLayoutIdWithHolder(R.layout.list_item_labour_cost_employee_divider_empty, LabourCostEmployeeDividerEmptyViewHolder.class);
                            // Inserted before an employee row so that the list always opens with a
                            // divider. Example: A, B, divider X becomes empty divider, A, B, X,
                            // while a list that starts with divider X gets nothing added.
                            dbItems.add(0, emptyDividerItem);
                        }
                    }

                    return dbItems;
                } catch (Exception e) {
                    // Any exception while building, including one from the team repository
                    // queries, yields null, which dbGetAllEmployeesLabourCosts reports as an
                    // error.
                    return null;
                }
            }
        });
    }

    /**
     * Builds the template's rendering list through the static helpers. Each day and the target
     * re-read the stored template, so one build does eight template lookups.
     */
    private synchronized void dbGetAsyncAllProjectedSales(final AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<LabourCostProjectedSaleEntry>>() {
            @Override
            public List<LabourCostProjectedSaleEntry> call() throws Exception {
                try {
                    List<LabourCostProjectedSaleEntry> dbItems = new ArrayList<>();
                    LabourCostProjectedSaleEntry<Integer> item;
                    LabourCostProjectedSaleEntry<String> targetItem;
                    double projectedSalesAmount = 0.0;
                    double totalProjectedSalesAmount = 0.0;

                    /** Weekly Projected Sales HEADER **/
                    item = new LabourCostProjectedSaleEntry<>(R.string.weekly_projected_sales, Integer.class, LabourCostProjectedSaleEntry.LabourCostProjectedSaleType.WeeklyProjectedSalesHeader);
                    item.setLayoutIdWithHolder(R.layout.list_item_projected_sale_header, ProjectedSaleHeaderViewHolder.class);
                    // The header row's payload is a string resource id, matching the Integer type
                    // given to the entry.
                    dbItems.add(item);

                    // The currency symbol is fetched once and set on every day row and on the
                    // total.
                    String myBarCurrencySymbol = JsonUtils.getInstance().getMyBarCurrencySymbol(application);

                    /** Weekly Projected Sales Days **/
                    for (int i = 0; i < 7; i++) {
                        // The MONDAY default is overwritten by the switch for each index from 0 to
                        // 6, so the rows run Monday to Sunday in that order.
                        DAY d = DAY.MONDAY;
                        switch (i) {
                            case 0:
                                d = DAY.MONDAY;
                                break;
                            case 1:
                                d = DAY.TUESDAY;
                                break;
                            case 2:
                                d = DAY.WEDNESDAY;
                                break;
                            case 3:
                                d = DAY.THURSDAY;
                                break;
                            case 4:
                                d = DAY.FRIDAY;
                                break;
                            case 5:
                                d = DAY.SATURDAY;
                                break;
                            case 6:
                                d = DAY.SUNDAY;
                                break;
                        }
                        // Each day's amount is also added to the running total. Example: Monday
                        // 100.0, Tuesday 250.5 and 0.0 on the other days give a total of 350.5.
                        projectedSalesAmount = dbGetProjectedSalesTemplateAmountForDay(d);
                        totalProjectedSalesAmount += projectedSalesAmount;
                        // The payload is the day's string resource from getKeyRes. setDay below
                        // also stores the DAY value itself on the entry.
                        item = new LabourCostProjectedSaleEntry<>(d.getKeyRes(), Integer.class, LabourCostProjectedSaleEntry.LabourCostProjectedSaleType.DayProjectedSales);
                        item.setLayoutIdWithHolder(R.layout.list_item_projected_sale_day, ProjectedSaleDayViewHolder.class);
                        item.setDayProjectedSale(projectedSalesAmount);
                        item.setCurrency(myBarCurrencySymbol);
                        item.setDay(d);
                        dbItems.add(item);
                    }

                    /** Total Projected Sales **/
                    item = new LabourCostProjectedSaleEntry<>(R.string.total, Integer.class, LabourCostProjectedSaleEntry.LabourCostProjectedSaleType.TotalProjectedSales);
                    item.setLayoutIdWithHolder(R.layout.list_item_projected_sale_total, ProjectedSaleTotalViewHolder.class);
                    // The total equals the sum of the seven day rows above, since the same amounts
                    // were added as they were built.
                    item.setTotalProjectedSales(totalProjectedSalesAmount);
                    item.setCurrency(myBarCurrencySymbol);
                    dbItems.add(item);

                    /** Labour Cost Target **/
                    targetItem = new LabourCostProjectedSaleEntry<>("", String.class, LabourCostProjectedSaleEntry.LabourCostProjectedSaleType.LabourCostTarget);
                    // The target row's payload is an empty string. Its actual value is carried by
                    // setCostTarget.
                    targetItem.setLayoutIdWithHolder(R.layout.list_item_projected_sale_labour_cost_target, ProjectedSaleLabourCostTargetViewHolder.class);
                    // The cast drops any fraction, so a stored target of 27.9 is shown as 27. With
                    // no template the target is 0.
                    targetItem.setCostTarget((int) dbGetProjectedSalesTemplateLabourCostTarget());
                    dbItems.add(targetItem);

                    return dbItems;
                } catch (Exception e) {
                    // Returns null on any exception, which dbGetAllProjectedSales turns into an
                    // error.
                    return null;
                }
            }
        });
    }

    /**
     * Same day loop as the template list, but it reads the schedule's stored row and adds no
     * header or labour cost target row.
     */
    private synchronized void dbGetAsyncScheduleProjectedSales(Long schedule_id, final AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<LabourCostProjectedSaleEntry>>() {
            @Override
            public List<LabourCostProjectedSaleEntry> call() throws Exception {
                try {
                    List<LabourCostProjectedSaleEntry> dbItems = new ArrayList<>();
                    LabourCostProjectedSaleEntry<Integer> item;
                    double projectedSalesAmount = 0.0;
                    double totalProjectedSalesAmount = 0.0;
                    // Fetched once per build and shared by the seven day rows and the total.
                    String myBarCurrencySymbol = JsonUtils.getInstance().getMyBarCurrencySymbol(application);

                    /** Weekly Projected Sales **/
                    /** Projected Sales Days **/
                    for (int i = 0; i < 7; i++) {
                        DAY d = DAY.MONDAY;
                        switch (i) {
                            case 0:
                                d = DAY.MONDAY;
                                break;
                            case 1:
                                d = DAY.TUESDAY;
                                break;
                            case 2:
                                d = DAY.WEDNESDAY;
                                break;
                            case 3:
                                d = DAY.THURSDAY;
                                break;
                            case 4:
                                d = DAY.FRIDAY;
                                break;
                            case 5:
                                d = DAY.SATURDAY;
                                break;
                            case 6:
                                d = DAY.SUNDAY;
                                break;
                        }
                        // Each day queries the schedule row again by schedule_id. With no row,
                        // every day and the total are 0.0.
                        projectedSalesAmount = dbGetScheduleProjectedSalesAmountForDay(d, schedule_id);
                        totalProjectedSalesAmount += projectedSalesAmount;
                        item = new LabourCostProjectedSaleEntry<>(d.getKeyRes(), Integer.class, LabourCostProjectedSaleEntry.LabourCostProjectedSaleType.DayProjectedSales);
                        item.setLayoutIdWithHolder(R.layout.list_item_projected_sale_day, ProjectedSaleDayViewHolder.class);
                        item.setDayProjectedSale(projectedSalesAmount);
                        item.setCurrency(myBarCurrencySymbol);
                        item.setDay(d);
                        dbItems.add(item);
                    }

                    /** Total Projected Sales **/
                    item = new LabourCostProjectedSaleEntry<>(R.string.total, Integer.class, LabourCostProjectedSaleEntry.LabourCostProjectedSaleType.TotalProjectedSales);
                    item.setLayoutIdWithHolder(R.layout.list_item_projected_sale_total, ProjectedSaleTotalViewHolder.class);
                    // Matches dbGetScheduleTotalProjectedSales for the same schedule when all
                    // reads succeed, since both add the same seven values in the same order
                    // starting from 0.0.
                    item.setTotalProjectedSales(totalProjectedSalesAmount);
                    item.setCurrency(myBarCurrencySymbol);
                    dbItems.add(item);

                    return dbItems;
                } catch (Exception e) {
                    // Returns null on any exception, which dbGetScheduleProjectedSales reports as
                    // an error.
                    return null;
                }
            }
        });
    }

    /**
     * Static, so it does not use this repository's daoSession and reads the template through the
     * entity's own static accessor. It returns 0.0 when there is no template, when d matches no
     * case, or when anything throws, so a missing template and a real zero look the same.
     */
    public static double dbGetProjectedSalesTemplateAmountForDay(DAY d) {
        double projectedSalesAmount = 0.0;
        EntityProjectedSalesTemplate entityProjectedSalesTemplate;

        try {
            entityProjectedSalesTemplate = EntityProjectedSalesTemplate.getEntityProjectedSalesTemplate();
            if (entityProjectedSalesTemplate != null) {
                // A null d throws when the switch runs. The exception is caught and 0.0 is
                // returned.
                switch(d) {
                    case MONDAY:
                        projectedSalesAmount = entityProjectedSalesTemplate.getMonday();
                        break;

                    case TUESDAY:
                        projectedSalesAmount = entityProjectedSalesTemplate.getTuesday();
                        break;

                    case WEDNESDAY:
                        projectedSalesAmount = entityProjectedSalesTemplate.getWednesday();
                        break;

                    case THURSDAY:
                        projectedSalesAmount = entityProjectedSalesTemplate.getThursday();
                        break;

                    case FRIDAY:
                        projectedSalesAmount = entityProjectedSalesTemplate.getFriday();
                        break;

                    case SATURDAY:
                        projectedSalesAmount = entityProjectedSalesTemplate.getSaturday();
                        break;

                    case SUNDAY:
                        projectedSalesAmount = entityProjectedSalesTemplate.getSunday();
                        break;

                    // Any DAY value without a case above leaves the amount at 0.0.
                    default:

                        break;
                }
            }
        } catch (Exception e) { }

        return projectedSalesAmount;
    }

    /**
     * Returns the template's labour cost target as a double, or 0.0 when no template is stored or
     * reading it throws.
     */
    public static double dbGetProjectedSalesTemplateLabourCostTarget() {
        double projectedSalesLabourCostTarget = 0.0;
        EntityProjectedSalesTemplate entityProjectedSalesTemplate;

        try {
            entityProjectedSalesTemplate = EntityProjectedSalesTemplate.getEntityProjectedSalesTemplate();
            if (entityProjectedSalesTemplate != null)
                projectedSalesLabourCostTarget = entityProjectedSalesTemplate.getLabor_cost_target();
        } catch (Exception e) { }

        return projectedSalesLabourCostTarget;
    }

    /**
     * Same lookup as the template version, but for the row found by schedule_id.
     * dbGetAsyncScheduleProjectedSales calls it once per day, so one list build does seven
     * lookups.
     */
    public static double dbGetScheduleProjectedSalesAmountForDay(DAY d, Long schedule_id) {
        double projectedSalesAmount = 0.0;
        EntityScheduleProjectedSales entityScheduleProjectedSales;

        try {
            entityScheduleProjectedSales = EntityScheduleProjectedSales.getEntityScheduleProjectedSalesByScheduleId(schedule_id);
            if (entityScheduleProjectedSales != null) {
                // A null d throws here and is caught, so 0.0 is returned, just as with no stored
                // row.
                switch(d) {
                    case MONDAY:
                        projectedSalesAmount = entityScheduleProjectedSales.getMonday();
                        break;

                    case TUESDAY:
                        projectedSalesAmount = entityScheduleProjectedSales.getTuesday();
                        break;

                    case WEDNESDAY:
                        projectedSalesAmount = entityScheduleProjectedSales.getWednesday();
                        break;

                    case THURSDAY:
                        projectedSalesAmount = entityScheduleProjectedSales.getThursday();
                        break;

                    case FRIDAY:
                        projectedSalesAmount = entityScheduleProjectedSales.getFriday();
                        break;

                    case SATURDAY:
                        projectedSalesAmount = entityScheduleProjectedSales.getSaturday();
                        break;

                    case SUNDAY:
                        projectedSalesAmount = entityScheduleProjectedSales.getSunday();
                        break;

                    default:

                        break;
                }
            }
        } catch (Exception e) { }

        return projectedSalesAmount;
    }

    /**
     * Adds the seven daily amounts of the schedule's row, Monday to Sunday, and gives 0.0 when
     * there is no row. Example: 100.0 on each of the five weekdays and 0.0 at the weekend gives
     * 500.0.
     */
    public static double dbGetScheduleTotalProjectedSales(Long schedule_id) {
        double totalProjectedSales = 0.0;
        EntityScheduleProjectedSales entityScheduleProjectedSales;

        try {
            entityScheduleProjectedSales = EntityScheduleProjectedSales.getEntityScheduleProjectedSalesByScheduleId(schedule_id);
            if (entityScheduleProjectedSales != null) {
                totalProjectedSales += entityScheduleProjectedSales.getMonday();
                totalProjectedSales += entityScheduleProjectedSales.getTuesday();
                totalProjectedSales += entityScheduleProjectedSales.getWednesday();
                totalProjectedSales += entityScheduleProjectedSales.getThursday();
                totalProjectedSales += entityScheduleProjectedSales.getFriday();
                totalProjectedSales += entityScheduleProjectedSales.getSaturday();
                totalProjectedSales += entityScheduleProjectedSales.getSunday();
            }
        } catch (Exception e) { }

        return totalProjectedSales;
    }

    /**
     * Returns the schedule's labour cost target as a double with any fraction kept, unlike the
     * template list's target row, which is cast to int. It is 0.0 when no row is stored for
     * schedule_id or reading it throws.
     */
    public static double dbGetScheduleProjectedSalesLabourCostTarget(Long schedule_id) {
        double projectedSalesLabourCostTarget = 0.0;
        EntityScheduleProjectedSales dbScheduleProjectedSales;

        try {
            dbScheduleProjectedSales = EntityScheduleProjectedSales.getEntityScheduleProjectedSalesByScheduleId(schedule_id);
            if (dbScheduleProjectedSales != null)
                projectedSalesLabourCostTarget = dbScheduleProjectedSales.getLabor_cost_target();
        } catch (Exception e) { }

        return projectedSalesLabourCostTarget;
    }

}
