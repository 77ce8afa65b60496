/*
 * Keeps the team's employee categories and their employees in the local greenDAO store in step
 * with the REST API, and builds the flat entry lists that the team screens render. Each api*
 * method enqueues a Retrofit call and hands a non-null result to a dbSync* method. That method
 * writes the result through an async db helper and reports back through the same MediatorLiveData
 * the caller holds, moving it from loading to success or error. The db* readers run a callable
 * that joins loose employees, unordered categories and ordered categories with their employees
 * into one EmployeeEntry list. Throughout, -1 marks an employee with no category or a category
 * with no order, and the shared daoSession identity scope is cleared after each write so later
 * loads read stored rows.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageTeam.ManageTeamAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendResEmployeeCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendResEmployeeCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendResEmployeeReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.EmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.EntityEmployeeCategoryDao;
import net.obdanor.template.database.User;
import net.obdanor.template.database.UserDao;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Single shared repository; the application and daoSession it uses are handed to the base
 * constructor, and the only field it adds is the API interface.
 */
public class ManageTeamRepository extends BaseRepository {

    private static final String TAG = "ManageTeamRepository";
    /**
     * Created once by getInstance; every later caller receives this same object.
     */
    private static ManageTeamRepository INSTANCE = null;

    /**
     * Source of every Retrofit call built below; set once in the constructor.
     */
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Lazily creates the single repository with double-checked locking: the outer null check skips
     * the lock once the instance exists, and the inner one stops two threads that both saw null
     * from building two instances. Arguments passed after the first creation are ignored, so a
     * different DaoSession or API interface given later has no effect.
     */
    public static ManageTeamRepository getInstance(Application application, SharedPrefs sharedPrefs,
                                                   DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {

        if (INSTANCE == null) {
            synchronized (ManageTeamRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ManageTeamRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private ManageTeamRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession,
                                 APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //////////////////////////////// CALL REST APIs //////////////////////////////////////////////////////

    public LiveData<Resource<BlendResponse>> apiCreateEmployeeCategory(final BlendReqEmployeeCategory apiEmployeeCategory) {

        // The returned LiveData starts in loading and is moved on later by the callback or by
        // dbSyncEmployeeCategory; because setValue is used here, the method must be called on the
        // main thread.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Auth headers are built anew for each request, and the new category goes as the request
        // body.
        Call<BlendResponse<BlendResEmployeeCategory>> serverCall = apiInterfaceBlend.postCreateEmployeeCategory(getHeadersMapForAuthorizedAPIs(), apiEmployeeCategory);
        serverCall.enqueue(new Callback<BlendResponse<BlendResEmployeeCategory>>() {
            @Override
            public void onResponse(Call<BlendResponse<BlendResEmployeeCategory>> call, Response<BlendResponse<BlendResEmployeeCategory>> response) {

                // Only a 2xx response with a parsed body counts as success; any other status, or a
                // 2xx with no body, goes to onFailure wrapped in an HttpException.
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResponse<BlendResEmployeeCategory> apiResponse = response.body();
                    if (apiResponse.getResults() != null) {

                        BlendResEmployeeCategory apiEmployeeCategory = apiResponse.getResults();
                        // The caller's LiveData is passed down, so the DB write posts the final
                        // success rather than this callback.
                        dbSyncEmployeeCategory(apiEmployeeCategory, result);

                    } else {
                        // A body without results is treated as a failure, so no local row is
                        // written.
                        onFailure(call, new HttpException(response));
                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<BlendResEmployeeCategory>> call, Throwable t) {

                // Every failure path of this request ends here; the error payload carries the
                // throwable and a count of 0.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()),
                        Resource.DataSource.NETWORK));

                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        // Returned before the request completes; observers see loading first.
        return result;
    }

    public LiveData<Resource<BlendResponse>> apiUpdateEmployeeCategory(final BlendReqEmployeeCategory apiEmployeeCategory) {

        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Update sends the category id in the path and the whole category in the body.
        Call<BlendResponse<BlendResEmployeeCategory>> serverCall = apiInterfaceBlend.putUpdateEmployeeCategory(getHeadersMapForAuthorizedAPIs(), apiEmployeeCategory.getId(), apiEmployeeCategory);
        serverCall.enqueue(new Callback<BlendResponse<BlendResEmployeeCategory>>() {
            @Override
            public void onResponse(Call<BlendResponse<BlendResEmployeeCategory>> call, Response<BlendResponse<BlendResEmployeeCategory>> response) {

                // Same checks as create; the category the server returns, not the request object,
                // is what insertOrReplace writes, so server-side values overwrite local ones.
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResponse<BlendResEmployeeCategory> apiResponse = response.body();
                    if (apiResponse.getResults() != null) {

                        BlendResEmployeeCategory apiEmployeeCategory = apiResponse.getResults();
                        // Shares the single-category sync with create, so both post the saved
                        // entity with a count of 1.
                        dbSyncEmployeeCategory(apiEmployeeCategory, result);

                    } else {
                        onFailure(call, new HttpException(response));
                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<BlendResEmployeeCategory>> call, Throwable t) {

                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()),
                        Resource.DataSource.NETWORK));

                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    public LiveData<Resource<BlendResponse>> apiDeleteEmployeeCategory(final BlendReqEmployeeCategory apiEmployeeCategory) {

        // Same loading-then-result pattern as the other calls, so this too must start on the main
        // thread.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // The response body is typed as Object because the delete may answer with no content at
        // all.
        Call<Object> serverCall = apiInterfaceBlend.deleteDeleteEmployeeCategory(getHeadersMapForAuthorizedAPIs(), apiEmployeeCategory.getId());
        serverCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // A 204 is accepted even though its body is null; any other status needs a 2xx
                // with a body.
                if ((response.isSuccessful() && response.body() != null) || //Successful with valid response
                        response.code() == 204) { // Status Code: 204(No Content)

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    Object object = response.body();

                    // The local delete runs right here in the callback and also moves the
                    // category's employees to category -1 before success is posted.
                    dbDeleteEmployeeCategoryByID(apiEmployeeCategory.getId());
                    // Success carries an empty BlendResponse; observers learn only the state, not
                    // any data.
                    result.setValue(Resource.success(new BlendResponse(), Resource.DataSource.NETWORK));

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()),
                        Resource.DataSource.NETWORK));

                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        // Returned at once; observers see loading until the callback decides.
        return result;
    }

    public LiveData<Resource<BlendResponse>> apiGetAllEmployeeCategories() {

        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Starts in loading with NETWORK as the source, like the single-item calls.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<BlendResponse<List<BlendResEmployeeCategory>>> serverCall = apiInterfaceBlend.getAllEmployeeCategories(getHeadersMapForAuthorizedAPIs());
        serverCall.enqueue(new Callback<BlendResponse<List<BlendResEmployeeCategory>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResEmployeeCategory>>> call, Response<BlendResponse<List<BlendResEmployeeCategory>>> response) {

                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResponse<List<BlendResEmployeeCategory>> apiResponse = response.body();

                    // Unlike the other calls, a missing results list fails with a plain Throwable
                    // carrying its own message instead of an HttpException.
                    if (apiResponse.getResults() != null) {

                        // The whole response goes to the sync, which replaces the local category
                        // set with the returned one.
                        dbSyncEmployeeCategories(apiResponse, result);

                    } else {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResEmployeeCategory>>> call, Throwable t) {

                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()),
                        Resource.DataSource.NETWORK));

                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Sends the new order of categories and of the employees inside them; each request item pairs
     * a category id and order with its employee list.
     */
    public LiveData<Resource<BlendResponse>> apiReorderEmployeeCategories(final List<BlendReqEmployeeCategoryReorder> apiReorderEmployeeCategories) {

        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<BlendResponse<List<BlendResEmployeeCategoryReorder>>> serverCall = apiInterfaceBlend.postReorderEmployeeCategories(getHeadersMapForAuthorizedAPIs(), apiReorderEmployeeCategories);
        serverCall.enqueue(new Callback<BlendResponse<List<BlendResEmployeeCategoryReorder>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResEmployeeCategoryReorder>>> call, Response<BlendResponse<List<BlendResEmployeeCategoryReorder>>> response) {

                // Same success checks as the other calls.
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResponse<List<BlendResEmployeeCategoryReorder>> apiResponse = response.body();

                    if (apiResponse.getResults() != null) {

                        // The order the server sends back, not the request list, is applied to the
                        // DB.
                        dbSyncReorderEmployeeCategories(apiResponse, result);

                    } else {
                        onFailure(call, new HttpException(response));
                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResEmployeeCategoryReorder>>> call, Throwable t) {

                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()),
                        Resource.DataSource.NETWORK));

                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        // Observers see loading until the reorder has been written locally or has failed.
        return result;
    }

    //////////////////////////////// RETRIEVE DB DATA //////////////////////////////////////////////////////

    public LiveData<Resource<BlendResponse>> dbGetArrangeEmployeeEntries() {

        // Starts in loading with DATABASE as the source; the listener later posts success with the
        // entry list and its size, or an error when the callable returned null.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

        try {

            dbGetAsyncArrangeEmployeeEntries(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {

                    // A null list is what the callable returns when any step threw, so it maps to
                    // the error branch.
                    List<EmployeeEntry> resultList = (List<EmployeeEntry>) operation.getResult();
                    if (resultList != null) {

                        // postValue is used because, unlike setValue, it may be called from any
                        // thread.
                        result.postValue(Resource.success(new BlendResponse(resultList, resultList.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));

                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }

            });

        } catch (Exception e) {
            // Only exceptions thrown while scheduling land here, so setValue runs on the caller's
            // thread.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }

        return result;
    }

    public LiveData<Resource<BlendResponse>> dbGetAllEmployeeEntries() {

        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Same flow as dbGetArrangeEmployeeEntries, but the list comes from the team-screen
        // builder, which marks the current user and may put a blank header first.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

        try {

            dbGetAsyncAllEmployeeEntries(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {

                    // Null again means the builder caught an exception.
                    List<EmployeeEntry> resultList = (List<EmployeeEntry>) operation.getResult();
                    if (resultList != null) {

                        result.postValue(Resource.success(new BlendResponse(resultList, resultList.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));

                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }

            });

        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }

        return result;
    }

    ///////////////////// DB SYNC WITH API RESPONSES ///////////////////////////////////////////////

    private synchronized void dbSyncReorderEmployeeCategories(final BlendResponse apiResponse,
                                                              final MediatorLiveData<Resource<BlendResponse>> result) {

        // Applies the reorder response to the DB and then posts to the same LiveData the API call
        // returned, keeping NETWORK as the source because the data came from the server.
        try {

            // Unchecked cast; BlendResponse is raw here, so the element type rests only on what
            // the caller passed.
            final List<BlendResEmployeeCategoryReorder> apiReorderEmployeeCategories = (List<BlendResEmployeeCategoryReorder>) apiResponse.getResults();
            dbSaveAsyncReorderEmployeeCategories(apiReorderEmployeeCategories, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {

                    Boolean resultValue = (Boolean) operation.getResult();
                    // The callable yields false only when it caught an exception, so false means
                    // the local reorder stopped partway; the count posted on success is the number
                    // of groups in the response.
                    if (resultValue) {
                        result.postValue(Resource.success(new BlendResponse(resultValue, apiReorderEmployeeCategories.size(),
                                "DB Synced Success"), Resource.DataSource.NETWORK));

                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(resultValue, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });

        } catch (Exception e) {
            // Reached only if scheduling itself throws; setValue runs on the calling thread.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSyncEmployeeCategory(final BlendResEmployeeCategory apiEmployeeCategory,
                                                     final MediatorLiveData<Resource<BlendResponse>> result) {

        // Writes one category from a create or update response and posts the saved entity, with a
        // count of 1, as the success payload.
        try {

            dbSaveAsyncEntityEmployeeCategory(apiEmployeeCategory, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {

                    EntityEmployeeCategory resultEntity = (EntityEmployeeCategory) operation.getResult();
                    // The saved entity is null when dbSaveEntityEmployeeCategory caught an
                    // exception.
                    if (resultEntity != null) {

                        result.postValue(Resource.success(new BlendResponse(resultEntity, 1,
                                "DB Synced Success"), Resource.DataSource.NETWORK));

                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });

        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSyncEmployeeCategories(final BlendResponse apiResponse,
                                                       final MediatorLiveData<Resource<BlendResponse>> result) {

        // Writes a full category list from the fetch-all response, which also deletes local
        // categories the server no longer returns.
        try {

            final List<BlendResEmployeeCategory> apiEmployeeCategories = (List<BlendResEmployeeCategory>) apiResponse.getResults();
            dbSaveAsyncEntityEmployeeCategories(apiEmployeeCategories, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {

                    Boolean resultValue = (Boolean) operation.getResult();
                    // The count posted on success is the size of the server list, including any
                    // item whose save failed.
                    if (resultValue) {
                        result.postValue(Resource.success(new BlendResponse(resultValue, apiEmployeeCategories.size(),
                                "DB Synced Success"), Resource.DataSource.NETWORK));

                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(resultValue, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });

        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSaveAsyncReorderEmployeeCategories(final List<BlendResEmployeeCategoryReorder> apiReorderEmployeeCategories,
                                                                   final AsyncOperationListener listener) {

        // The callable applies a reorder; a null or empty list skips every write but still returns
        // true.
        dbAsyncCallInTx(listener, new Callable<Boolean>() {
            @Override
            public Boolean call() {

                try {

                    if (apiReorderEmployeeCategories != null && apiReorderEmployeeCategories.size() > 0) {

                        //Update Categories for Employees
                        for (BlendResEmployeeCategoryReorder apiReorderEmployeeCategory : apiReorderEmployeeCategories) {

                            // Both values are boxed and can be null; a group with no category id
                            // and no order holds employees that belong to no category.
                            Long category_id = apiReorderEmployeeCategory.getCategory_id();
                            Integer category_order = apiReorderEmployeeCategory.getCategory_order();

                            // Only the case where both are null counts as loose and sends the
                            // employees to category -1; a group with just one of them null goes to
                            // the category branch.
                            if (category_id == null && category_order == null) { //Loose Employees

                                //Update each employee item for loose employees
                                dbSyncEmployeesToCategoryID(apiReorderEmployeeCategory, -1L); //-1 Invalid ID

                            } else { //Employee Categories

                                //Update Category
                                EntityEmployeeCategory entityEmployeeCategory = dbGetEmployeeCategoryByID(category_id);
                                // An id with no stored category skips the category update, but its
                                // employees are still moved to that id below.
                                if (entityEmployeeCategory != null) {
                                    entityEmployeeCategory.setOrderId(category_order);
                                    // insertOrReplace writes the whole entity, so every other
                                    // column keeps the value just loaded.
                                    daoSession.getEntityEmployeeCategoryDao().insertOrReplace(entityEmployeeCategory);
                                    // Clearing the identity scope drops cached entities, so the
                                    // next load reads the stored row instead of a cached object.
                                    daoSession.clear();
                                }

                                //Update each employee item for employee category
                                dbSyncEmployeesToCategoryID(apiReorderEmployeeCategory, category_id);
                            }

                        }
                    }

                    // Reached even if dbSyncEmployeesToCategoryID swallowed an error, since that
                    // helper never throws.
                    return true;

                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * Moves each listed employee into categoryID and sets its order; employees not in the local
     * store are skipped, and any exception ends the loop silently, leaving the employees already
     * processed updated. Example: employees 7 (order 0) and 9 (order 1) with categoryID 3 end with
     * categoryId 3 and orderIds 0 and 1.
     */
    private synchronized void dbSyncEmployeesToCategoryID(BlendResEmployeeCategoryReorder apiReorderEmployeeCategory, Long categoryID) {

        try {

            List<BlendResEmployeeReorder> employeeList = apiReorderEmployeeCategory.getEmployee_list();
            if (employeeList != null && employeeList.size() > 0) {

                for (BlendResEmployeeReorder blendResEmployeeReorder : employeeList) {

                    //Update Employees - CategoryID & Order ID
                    User user = dbGetEmployeeByID(blendResEmployeeReorder.getEmployee_id());
                    if (user != null) {
                        user.setCategoryId(categoryID);
                        user.setOrderId(blendResEmployeeReorder.getEmployee_order());
                        // Same whole-row write and identity-scope clear as for categories.
                        daoSession.getUserDao().insertOrReplace(user);
                        daoSession.clear();
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps dbSaveEntityEmployeeCategory in a callable so the listener receives the saved entity,
     * or null if the save threw.
     */
    private synchronized void dbSaveAsyncEntityEmployeeCategory(final BlendResEmployeeCategory apiEmployeeCategory,
                                                                final AsyncOperationListener listener) {

        dbAsyncCallInTx(listener, new Callable<EntityEmployeeCategory>() {
            @Override
            public EntityEmployeeCategory call() {

                try {

                    return dbSaveEntityEmployeeCategory(apiEmployeeCategory);

                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    private synchronized void dbSaveAsyncEntityEmployeeCategories(final List<BlendResEmployeeCategory> apiEmployeeCategories,
                                                                  final AsyncOperationListener listener) {

        // The callable saves every returned category, then removes local ones whose ids were not
        // saved.
        dbAsyncCallInTx(listener, new Callable<Boolean>() {
            @Override
            public Boolean call() {

                try {

                    List<EntityEmployeeCategory> roomEntityEmployeeCategories = new ArrayList<>();
                    List<Long> entityEmployeeCategoryIDs = new ArrayList<>();

                    // A null list throws in this for-each, lands in the catch and makes the
                    // callable return false.
                    for (BlendResEmployeeCategory employeeTypeItem : apiEmployeeCategories) {

                        EntityEmployeeCategory roomItem = dbSaveEntityEmployeeCategory(employeeTypeItem);
                        // A failed save adds null here and no id below, so an existing local row
                        // with that id counts as absent and is deleted by the NotIN step.
                        roomEntityEmployeeCategories.add(roomItem);

                        if (roomItem != null) {
                            entityEmployeeCategoryIDs.add(roomItem.getId());
                        }
                    }

                    //Delete all employee categories not returned by the API
                    dbDeleteEmployeeCategoriesNotIN(entityEmployeeCategoryIDs);

                    return true;

                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * Maps one API category onto a new entity, copying id, order, name, bar and both dates, and
     * writes it with insertOrReplace so an existing row with the same id is overwritten. Returns
     * the entity, or null if the mapping or the write threw.
     */
    private synchronized EntityEmployeeCategory dbSaveEntityEmployeeCategory(BlendResEmployeeCategory apiEmployeeCategory) {

        EntityEmployeeCategory employeeCategory = null;

        try {

            employeeCategory = new EntityEmployeeCategory();
            employeeCategory.setId(apiEmployeeCategory.getId());
            employeeCategory.setOrderId(apiEmployeeCategory.getOrder());
            employeeCategory.setName(apiEmployeeCategory.getName());
            employeeCategory.setBarId(apiEmployeeCategory.getBar());
            // Server dates pass through DateUtils.getDate before storage.
            employeeCategory.setCreated_date(DateUtils.getDate(apiEmployeeCategory.getCreated_date()));
            employeeCategory.setLast_update(DateUtils.getDate(apiEmployeeCategory.getLast_update()));

            daoSession.getEntityEmployeeCategoryDao().insertOrReplace(employeeCategory);
            daoSession.clear();

            // The returned object is detached from the session by the clear above, so later
            // changes to it are not tracked.
            return employeeCategory;

        } catch (Exception e) {
            return null;
        }
    }

    /////////////////////////// DB SYNC USERS & CATEGORIES FOR ARRANGING /////////////////////////////////

    private synchronized void dbGetAsyncArrangeEmployeeEntries(final AsyncOperationListener listener) {

        // Builds the arrange-screen list in three parts, in this order: loose active employees and
        // loose categories, sorted together when both exist, then each ordered category followed
        // by its active employees. Every entry uses the same arrange layout and holder; only the
        // type tells employees from dividers.
        dbAsyncCallInTx(listener, new Callable<List<EmployeeEntry>>() {
            @Override
            public List<EmployeeEntry> call() {

                try {

                    // -1 is the stored marker for 'no category' on users and 'no order' on
                    // categories, as written by the reorder and delete paths.
                    List<User> loosedUsers = dbGetEmployeesByCategoryID(-1L); //Without CategoryID
                    List<EntityEmployeeCategory> loosedCategories = dbGetEntityEmployeeCategoriesByOrderID(-1); //Without OrderID
                    List<EntityEmployeeCategory> allArrangedCategories = dbGetAllArrangedEntityEmployeeCategories(); //All with OrderID
                    List<EmployeeEntry> entryList = new ArrayList<>();

                    //Add Loosed Employees - WITHOUT CategoryID
                    if (loosedUsers != null && loosedUsers.size() > 0) {
                        for (User user : loosedUsers) {

                            // Inactive employees are left out of the list but keep their stored
                            // category and order.
                            if (user.getActive()) {

                                EmployeeEntry entry = new EmployeeEntry<User>(user, User.class, EmployeeEntry.EmployeeType.Employee);
                                entry.id = user.getId();
                                entry.name = AppUtils.getUserDisplayName(user);
                                entry.orderID = user.getOrderId();
                                // Employees get 0 for both dates, which puts them ahead of
                                // categories when the loose part is sorted.
                                entry.creationDate = 0;
                                entry.lastUpdateDate = 0;
                                entry.desc = "";
                                entry.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);

                                entryList.add(entry);
                            }
                        }
                    }

                    //Add Loosed Categories - WITHOUT OrderID
                    if (loosedCategories != null && loosedCategories.size() > 0) {
                        for (EntityEmployeeCategory category : loosedCategories) {

                            EmployeeEntry entry = new EmployeeEntry<EntityEmployeeCategory>(category, EntityEmployeeCategory.class, EmployeeEntry.EmployeeType.Divider);
                            entry.id = category.getId();
                            entry.name = category.getName();
                            entry.orderID = category.getOrderId();
                            entry.creationDate = category.getCreated_date();
                            entry.lastUpdateDate = category.getLast_update();
                            entry.desc = "";
                            entry.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);

                            entryList.add(entry);
                        }
                    }

                    //Sort Loose Employees & Categories - By Last Updated Time
                    if (loosedUsers != null && loosedUsers.size() > 0 && loosedCategories != null && loosedCategories.size() > 0) {

                        // Collections.sort is stable, so employees, all at 0, keep their ascending
                        // orderId and come first, and categories follow by ascending last update.
                        // Example: employees A and B with categories X (500) and Y (300) become A,
                        // B, Y, X. The sort runs before ordered categories are appended, so it
                        // reorders only this loose part.
                        Collections.sort(entryList, new Comparator<EmployeeEntry>() {
                            @Override
                            public int compare(EmployeeEntry o1, EmployeeEntry o2) {
                                return Long.compare(o1.lastUpdateDate, o2.lastUpdateDate);
                            }
                        });
                    }

                    //All Arranged Categories Data with their subItems; As Header Divider Item and Users as subItems
                    if (allArrangedCategories != null && allArrangedCategories.size() > 0) {
                        // Categories arrive in ascending orderId, and each header is followed by
                        // its active employees in ascending orderId, so the flat list reads
                        // header, members, header, members.
                        for (EntityEmployeeCategory category : allArrangedCategories) {

                            //Header Divider Item
                            EmployeeEntry categoryEntry = new EmployeeEntry<EntityEmployeeCategory>(category, EntityEmployeeCategory.class, EmployeeEntry.EmployeeType.Divider);
                            categoryEntry.id = category.getId();
                            categoryEntry.name = category.getName();
                            categoryEntry.orderID = category.getOrderId();
                            categoryEntry.creationDate = category.getCreated_date();
                            categoryEntry.lastUpdateDate = category.getLast_update();
                            categoryEntry.desc = "";
                            categoryEntry.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);
                            entryList.add(categoryEntry);

                            //Add SubItems as Users, which are belongs to specific Category
                            List<User> usersInCategory = dbGetEmployeesByCategoryID(category.getId());
                            if (usersInCategory != null && usersInCategory.size() > 0) {

                                for (User user : usersInCategory) {

                                    if (user.getActive()) {

                                        EmployeeEntry entry = new EmployeeEntry<User>(user, User.class, EmployeeEntry.EmployeeType.Employee);
                                        entry.id = user.getId();
                                        entry.name = AppUtils.getUserDisplayName(user);
                                        entry.orderID = user.getOrderId();
                                        entry.creationDate = 0;
                                        entry.lastUpdateDate = 0;
                                        entry.desc = "";
                                        entry.setLayoutIdWithHolder(R.layout.list_item_employee_arrange, ManageTeamAdapter.EmployeeArrangeViewHolder.class);

                                        entryList.add(entry);
                                    }
                                }
                            }
                        }
                    }

                    // An empty list is a valid result and posts as success with size 0.
                    return entryList;

                } catch (Exception e) {
                    // Any exception yields null, which the caller posts as an error.
                    return null;
                }
            }
        });
    }

    private synchronized void dbGetAsyncAllEmployeeEntries(final AsyncOperationListener listener) {

        // Same three-part assembly as the arrange list, but entries get team-screen types and
        // layouts, and a blank header may be put first.
        dbAsyncCallInTx(listener, new Callable<List<EmployeeEntry>>() {
            @Override
            public List<EmployeeEntry> call() {

                try {

                    List<User> loosedUsers = dbGetEmployeesByCategoryID(-1L); //Without CategoryID
                    List<EntityEmployeeCategory> loosedCategories = dbGetEntityEmployeeCategoriesByOrderID(-1); //Without OrderID
                    List<EntityEmployeeCategory> allArrangedCategories = dbGetAllArrangedEntityEmployeeCategories(); //All with OrderID
                    List<EmployeeEntry> entryList = new ArrayList<>();

                    //Add Loosed Employees - WITHOUT CategoryID
                    if (loosedUsers != null && loosedUsers.size() > 0) {
                        for (User user : loosedUsers) {

                            if (user.getActive()) {

                                // The current user is found by comparing with dbGetUserMyID, which
                                // is called once for each active employee; that entry gets the
                                // my-profile layout, and every other employee gets the team
                                // layout.
                                EmployeeEntry.EmployeeType employeeType = dbGetUserMyID().equals(user.getId()) ?
                                        EmployeeEntry.EmployeeType.EmployeeMe :
                                        EmployeeEntry.EmployeeType.EmployeeActive;

                                EmployeeEntry entry = new EmployeeEntry<User>(user, User.class, employeeType);
                                entry.id = user.getId();
                                entry.name = AppUtils.getUserDisplayName(user);
                                entry.orderID = user.getOrderId();
                                entry.creationDate = 0;
                                entry.lastUpdateDate = 0;
                                entry.desc = "";
                                if(employeeType == EmployeeEntry.EmployeeType.EmployeeMe){
                                    entry.setLayoutIdWithHolder(R.layout.list_item_user_my_profile, ManageTeamAdapter.ManageTeamMeViewHolder.class);
                                } else{
                                    entry.setLayoutIdWithHolder(R.layout.list_item_user_team_profile, ManageTeamAdapter.ManageTeamActiveEmployeeViewHolder.class);
                                }

                                entryList.add(entry);
                            }
                        }
                    }

                    //Add Loosed Categories - WITHOUT OrderID
                    if (loosedCategories != null && loosedCategories.size() > 0) {
                        for (EntityEmployeeCategory category : loosedCategories) {
                            // Loose categories become ordinary category headers here, using the
                            // divider layout.
                            EmployeeEntry entry = new EmployeeEntry<EntityEmployeeCategory>(category,
                                    EntityEmployeeCategory.class, EmployeeEntry.EmployeeType.EmployeeHeaderCategory);
                            entry.id = category.getId();
                            entry.name = category.getName();
                            entry.orderID = category.getOrderId();
                            entry.creationDate = category.getCreated_date();
                            entry.lastUpdateDate = category.getLast_update();
                            entry.desc = "";
                            entry.setLayoutIdWithHolder(R.layout.list_item_user_divider, ManageTeamAdapter.ManageTeamEmployeeCategoryViewHolder.class);
                            entryList.add(entry);
                        }
                    }

                    //Sort Loose Employees & Categories - By Last Updated Time
                    if (loosedUsers != null && loosedUsers.size() > 0 && loosedCategories != null && loosedCategories.size() > 0) {

                        // Same stable sort by last update as in the arrange list, so loose
                        // employees stay ahead of loose categories.
                        Collections.sort(entryList, new Comparator<EmployeeEntry>() {
                            @Override
                            public int compare(EmployeeEntry o1, EmployeeEntry o2) {
                                return Long.compare(o1.lastUpdateDate, o2.lastUpdateDate);
                            }
                        });
                    }

                    //All Arranged Categories Data with their subItems; As Header Divider Item and Users as subItems
                    if (allArrangedCategories != null && allArrangedCategories.size() > 0) {
                        // Ordered categories and their active members are appended after the loose
                        // part, exactly as in the arrange list.
                        for (EntityEmployeeCategory category : allArrangedCategories) {

                            //Header Divider Item
                            EmployeeEntry categoryEntry = new EmployeeEntry<EntityEmployeeCategory>(category,
                                    EntityEmployeeCategory.class, EmployeeEntry.EmployeeType.EmployeeHeaderCategory);
                            categoryEntry.id = category.getId();
                            categoryEntry.name = category.getName();
                            categoryEntry.orderID = category.getOrderId();
                            categoryEntry.creationDate = category.getCreated_date();
                            categoryEntry.lastUpdateDate = category.getLast_update();
                            categoryEntry.desc = "";
                            categoryEntry.setLayoutIdWithHolder(R.layout.list_item_user_divider, ManageTeamAdapter.ManageTeamEmployeeCategoryViewHolder.class);
                            entryList.add(categoryEntry);

                            //Add SubItems as Users, which are belongs to specific Category
                            List<User> usersInCategory = dbGetEmployeesByCategoryID(category.getId());
                            if (usersInCategory != null && usersInCategory.size() > 0) {

                                for (User user : usersInCategory) {

                                    if (user.getActive()) {

                                        EmployeeEntry.EmployeeType employeeType = dbGetUserMyID().equals(user.getId()) ?
                                                EmployeeEntry.EmployeeType.EmployeeMe :
                                                EmployeeEntry.EmployeeType.EmployeeActive;

                                        EmployeeEntry entry = new EmployeeEntry<User>(user, User.class, employeeType);
                                        entry.id = user.getId();
                                        entry.name = AppUtils.getUserDisplayName(user);
                                        entry.orderID = user.getOrderId();
                                        entry.creationDate = 0;
                                        entry.lastUpdateDate = 0;
                                        entry.desc = "";
                                        if(employeeType == EmployeeEntry.EmployeeType.EmployeeMe){
                                            entry.setLayoutIdWithHolder(R.layout.list_item_user_my_profile, ManageTeamAdapter.ManageTeamMeViewHolder.class);
                                        } else{
                                            entry.setLayoutIdWithHolder(R.layout.list_item_user_team_profile, ManageTeamAdapter.ManageTeamActiveEmployeeViewHolder.class);
                                        }

                                        entryList.add(entry);
                                    }
                                }
                            }
                        }
                    }

                    //Add "Empty Category Divider Item" As 1st item, if list contains any data and the 1st item is not a header item
                    if (entryList.size() > 0 &&
                            entryList.get(0).getEmployeeType() != EmployeeEntry.EmployeeType.EmployeeHeaderCategory &&
                            entryList.get(0).getEmployeeType() != EmployeeEntry.EmployeeType.EmployeeHeaderEnabledDisabled) {

                        // A list whose first entry is an employee gets a blank header in front, so
                        // the first group still starts with a divider row; an empty list gets
                        // none. Example: [me, Sales, Ann] becomes [blank, me, Sales, Ann], while
                        // [Sales, Ann] is left as is.
                        EmployeeEntry entry = new EmployeeEntry<String>("", String.class, EmployeeEntry.EmployeeType.EmployeeHeaderEmptyCategory);
                        entry.setLayoutIdWithHolder(R.layout.list_item_user_divider_empty, ManageTeamAdapter.ManageTeamEmployeeCategoryEmptyViewHolder.class);
                        entryList.add(0, entry);
                    }

                    // The list handed to the listener, which posts it with its size as the count.
                    return entryList;

                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /////////////////////////// DB EMPLOYEE CATEGORIES DATA MANIPULATION /////////////////////////////////

    public EntityEmployeeCategory dbGetEmployeeCategoryByID(Long employeeCategoryID) {

        // Loads by primary key; a missing row or any exception gives null.
        try {
            return daoSession.getEntityEmployeeCategoryDao().load(employeeCategoryID);

        } catch (Exception e) {
            return null;
        }
    }

    public User dbGetEmployeeByID(Long employeeID) {

        try {
            // Loads a user by primary key; a missing row or any exception gives null.
            return daoSession.getUserDao().load(employeeID);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes the category row, then moves every user whose category was that id to -1 so they
     * show as loose employees. Returns false if any step threw, keeping the writes already made.
     */
    public boolean dbDeleteEmployeeCategoryByID(Long employeeCategoryID) {

        try {

            //Delete Category
            daoSession.getEntityEmployeeCategoryDao().deleteByKey(employeeCategoryID);

            //Update All Employees in List to be categoryID = -1
            List<User> users = dbGetEmployeesByCategoryID(employeeCategoryID);
            // Users are fetched by the deleted id; the category row itself is not needed for this
            // query.
            if (users != null && users.size() > 0) {
                for (User user : users) {
                    // -1 puts each user into the loose group that both entry builders read first.
                    user.setCategoryId(-1L);
                    daoSession.getUserDao().insertOrReplace(user);
                    daoSession.clear();
                }
            }

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes every stored category whose id is not in the list, each through
     * dbDeleteEmployeeCategoryByID so its employees become loose too. Example: stored ids 1, 2 and
     * 5 with the list [1, 5] delete 2 and move its employees to -1.
     */
    public boolean dbDeleteEmployeeCategoriesNotIN(List<Long> employeeCategoryIDs) {

        try {

            List<EntityEmployeeCategory> entityEmployeeCategories = daoSession.getEntityEmployeeCategoryDao()
                    .queryBuilder()
                    .where(EntityEmployeeCategoryDao.Properties.Id.notIn(employeeCategoryIDs))
                    .list();

            if (entityEmployeeCategories != null && entityEmployeeCategories.size() > 0) {
                for (EntityEmployeeCategory employeeCategory : entityEmployeeCategories) {
                    dbDeleteEmployeeCategoryByID(employeeCategory.getId());
                }
            }
            // True means the query and every delete ran without throwing; each inner delete's own
            // boolean is not collected.
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /////////////////////////// DB EMPLOYEE/USER DATA MANIPULATION /////////////////////////////////

    public List<User> dbGetEmployeesByCategoryID(Long employeeCategoryID) {

        try {

            // Users in one category, lowest orderId first; passing -1 fetches the loose ones.
            return daoSession.getUserDao()
                    .queryBuilder()
                    .where(UserDao.Properties.CategoryId.eq(employeeCategoryID))
                    .orderAsc(UserDao.Properties.OrderId)
                    .list();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like dbGetEmployeesByCategoryID, but keeps only users with an orderId of 0 or more.
     */
    public List<User> dbGetAllArrangedEmployees(Long employeeCategoryID) {

        try {

            return daoSession.getUserDao()
                    .queryBuilder()
                    .where(UserDao.Properties.CategoryId.eq(employeeCategoryID),
                            UserDao.Properties.OrderId.ge(0))
                    .orderAsc(UserDao.Properties.OrderId)
                    .list();

        } catch (Exception e) {
            return null;
        }
    }

    public List<EntityEmployeeCategory> dbGetEntityEmployeeCategoriesByOrderID(int categoryOrderID) {

        try {

            // Exact match on orderId with no sort, so this query does not fix the row order of the
            // result; -1 fetches categories not yet placed.
            return daoSession.getEntityEmployeeCategoryDao()
                    .queryBuilder()
                    .where(EntityEmployeeCategoryDao.Properties.OrderId.eq(categoryOrderID))
                    .list();

        } catch (Exception e) {
            return null;
        }
    }

    public List<EntityEmployeeCategory> dbGetAllArrangedEntityEmployeeCategories() {

        try {

            // Categories with an orderId of 0 or more in ascending order; -1 rows are excluded,
            // which keeps them from appearing in both this list and the loose query.
            return daoSession.getEntityEmployeeCategoryDao()
                    .queryBuilder()
                    .where(EntityEmployeeCategoryDao.Properties.OrderId.ge(0))
                    .orderAsc(EntityEmployeeCategoryDao.Properties.OrderId)
                    .list();

        } catch (Exception e) {
            return null;
        }
    }
}
