/*
 * Keeps task templates and tasks fetched over Retrofit in a greenDAO store, and turns the stored
 * rows into rendering entries for the list, create/edit and detail screens. Each api method
 * returns a MediatorLiveData that starts in a loading state and enqueues a call. A successful body
 * goes to a dbSync method, which saves it through the inherited dbAsyncCallInTx and posts success
 * or error to that same LiveData; any HTTP or transport failure ends in the callback's onFailure
 * instead. The dbGet methods use the same listener pattern but only read, building entries from
 * rows plus the ids already rendered. A page id of "1" makes a save wipe the local table first, so
 * the first page of a list must be fetched before later pages.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.blend.corelib.Common.StringUtils;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList.TaskCreateEditAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList.TaskListAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList.TaskViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTask;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskChecklistItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskNote;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendResTask;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendResTaskChecklistItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendResTaskEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendResTaskTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendResTaskTemplateChecklistItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendResTaskTemplateEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendResTaskTemplateRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.PageDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskCreateEditEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskListEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;
import blend.androidapp.com.blend.BlendNewDev.Objects.TaskList.CheckListItemData;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityJoinTaskTemplatesWithEmployees;
import net.obdanor.template.database.EntityJoinTaskTemplatesWithEmployeesDao;
import net.obdanor.template.database.EntityJoinTaskTemplatesWithRoles;
import net.obdanor.template.database.EntityJoinTaskTemplatesWithRolesDao;
import net.obdanor.template.database.EntityJoinTasksWithEmployees;
import net.obdanor.template.database.EntityJoinTasksWithEmployeesDao;
import net.obdanor.template.database.EntityTask;
import net.obdanor.template.database.EntityTaskChecklistItem;
import net.obdanor.template.database.EntityTaskChecklistItemDao;
import net.obdanor.template.database.EntityTaskDao;
import net.obdanor.template.database.EntityTaskTemplate;
import net.obdanor.template.database.EntityTaskTemplateChecklistItem;
import net.obdanor.template.database.EntityTaskTemplateChecklistItemDao;
import net.obdanor.template.database.EntityTaskTemplateDao;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TaskRepository extends BaseRepository {

    /**
     * Log tag, used only by the onFailure callbacks when they write the localized error message to
     * the debug log.
     */
    private static final String TAG = TaskRepository.class.getSimpleName();
    /**
     * Retrofit service whose calls every api method builds and enqueues; it is set once in the
     * constructor and shared by all callers of the singleton.
     */
    private final APIInterfaceBlend apiInterfaceBlend;
    /**
     * The one shared repository, created lazily by getInstance; every synchronized method below
     * locks on this object, so database work from different callers is serialized through it.
     */
    private static TaskRepository INSTANCE = null;

    /**
     * Returns the shared repository and builds it on the first call only; the arguments passed to
     * any later call have no effect, because the existing instance is returned as it is.
     */
    public static TaskRepository getInstance(final Application application, final SharedPrefs sharedPrefs,
                                             final DaoSession daoSession, final APIInterfaceBlend apiInterfaceBlend) {
        // The first null check skips the lock on the common path where the instance already
        // exists.
        if (INSTANCE == null) {
            // Locking on the class makes two threads racing on the first call build a single
            // instance; the second null check inside the lock sees the one the winner assigned.
            synchronized (TaskRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private so that construction goes through getInstance and there is at most one repository
     * per process.
     */
    private TaskRepository(final Application application, final SharedPrefs sharedPrefs,
                           final DaoSession daoSession, final APIInterfaceBlend apiInterfaceBlend) {
        // The base class keeps the application and daoSession, which the methods below read as
        // inherited fields for string resources, callbacks and every DAO access.
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //Task Template APIs
    public LiveData<Resource<BlendResponse>> apiPostCreateTaskTemplate(BlendReqTaskTemplate blendReqTaskTemplate) {
        // Creates a template on the server and stores the returned template locally; the LiveData
        // moves from loading to either a success holding the saved EntityTaskTemplate or an error.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // The loading state is set synchronously before the call is enqueued, so an observer that
        // attaches right away sees loading and not an empty value.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // enqueue runs the request off the calling thread; the headers come from the base class,
        // and the callback methods below receive the outcome.
        apiInterfaceBlend.postCreateTaskTemplate(this.getHeadersMapForAuthorizedAPIs(), blendReqTaskTemplate).enqueue(new Callback<BlendResTaskTemplate>() {
            @Override
            public void onResponse(Call<BlendResTaskTemplate> call, Response<BlendResTaskTemplate> response) {
                // A 2xx response with an empty body is treated the same as an HTTP error, because
                // the save step needs a template to convert.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResTaskTemplate blendResTaskTemplate = response.body();
                    // true marks this as a create; the final success or error for the LiveData is
                    // posted by the save's listener, not here.
                    dbSyncTaskTemplate(blendResTaskTemplate, true, result);
                } else {
                    // Wrapping the non-2xx response in an HttpException and calling onFailure
                    // directly routes HTTP errors and transport errors through one error path.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResTaskTemplate> call, Throwable t) {
                // The error Resource carries the throwable inside a BlendResponse with a count of
                // 0, so observers can read the cause alongside the message.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                // Cancelling the call after failure stops any further work on it; for a call that
                // already completed this has no visible effect on the result.
                call.cancel();
                // The message logged here is the same localized text placed in the error Resource
                // above.
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Sends a template update for the given id and stores the server's copy; apart from the
     * endpoint and the false create flag it follows the same loading, save and error path as the
     * create call.
     */
    public LiveData<Resource<BlendResponse>> apiPutUpdateTaskTemplate(BlendReqTaskTemplate blendReqTaskTemplate, Long taskTemplateId) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // The template id is passed to the endpoint separately from the request body, so the body
        // is not expected to carry it.
        apiInterfaceBlend.putUpdateTaskTemplate(this.getHeadersMapForAuthorizedAPIs(), taskTemplateId, blendReqTaskTemplate).enqueue(new Callback<BlendResTaskTemplate>() {
            @Override
            public void onResponse(Call<BlendResTaskTemplate> call, Response<BlendResTaskTemplate> response) {
                // Success needs both a 2xx status and a body, for the same reason as in the create
                // call.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResTaskTemplate blendResTaskTemplate = response.body();
                    // false marks an update; the save step replaces the local row and its
                    // checklist, employee and role rows with the server's versions.
                    dbSyncTaskTemplate(blendResTaskTemplate, false, result);
                } else {
                    // HTTP errors reuse the transport failure path below.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResTaskTemplate> call, Throwable t) {
                // Same error shape as the other callbacks: localized message, the throwable and a
                // count of 0.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Deletes a template on the server, removes it and its child rows locally, then stores the
     * template list the server returns in the same response.
     */
    public LiveData<Resource<BlendResponse>> apiDeleteTaskTemplate(Long taskTemplateId) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // The delete endpoint answers with a list of templates rather than a single one, which is
        // what the sync step after the local delete consumes.
        apiInterfaceBlend.deleteDeleteTaskTemplate(this.getHeadersMapForAuthorizedAPIs(), taskTemplateId).enqueue(new Callback<BlendResponse<List<BlendResTaskTemplate>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResTaskTemplate>>> call, Response<BlendResponse<List<BlendResTaskTemplate>>> response) {
                // The local delete runs only after the server confirms, so a failed request leaves
                // the local copy in place.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResTaskTemplate>> blendResponse = response.body();
                    // The local delete runs on a TaskRunner worker; the second lambda runs once it
                    // finishes and continues with the returned list.
                    new TaskRunner().executeAsync(() -> {
                        try {
                            // Removes the template's checklist items, employee and role links,
                            // then the template row itself.
                            dbDeleteTaskTemplateId(taskTemplateId);
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }, (Boolean status) -> {
                        // The body fetched in onResponse is reused here; a missing result list
                        // turns the already successful delete into an error emission on the
                        // LiveData.
                        if (blendResponse != null && blendResponse.getResults() != null) {
                            // The count is the size of the returned list, so a response with 12
                            // remaining templates gives a count of 12.
                            BlendResponse<List<BlendResTaskTemplate>> blendResponseWithCount = new BlendResponse<>(blendResponse.getResults(), blendResponse.getResults().size(), "API Data Retrieved Success");
                            String currentPageId = "";
                            // Both page ids are empty, so the save does not take the clean-start
                            // branch and merely inserts or replaces the returned templates over
                            // the existing rows.
                            String nextPageId = "";
                            dbSyncTaskTemplates(blendResponseWithCount, currentPageId, nextPageId, result);
                        } else {
                            // Reaches the same error path as a network failure, with a message
                            // that names the missing results.
                            onFailure(call, new Throwable("API Results is Null or Empty"));
                        }
                    });
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResTaskTemplate>>> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Fetches one page of templates and stores it locally; the success value is a PageDataEntry
     * holding the saved rows plus the current and next page ids, which callers use to request the
     * following page.
     */
    public LiveData<Resource<BlendResponse>> apiGetTaskTemplates(final String currentPageId) {
        // A null or empty page id means the first page, so the value "1" is sent and also drives
        // the clean start in the save step.
        final String finalCurrentPageId = TextUtils.isEmpty(currentPageId) ? "1" : currentPageId;
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        apiInterfaceBlend.getTaskTemplates(this.getHeadersMapForAuthorizedAPIs(), finalCurrentPageId).enqueue(new Callback<BlendResponse<List<BlendResTaskTemplate>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResTaskTemplate>>> call, Response<BlendResponse<List<BlendResTaskTemplate>>> response) {
                // The outer check rejects non-2xx responses and empty bodies; the inner one below
                // rejects bodies without a results list.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResTaskTemplate>> blendResponse = response.body();
                    if (blendResponse != null && blendResponse.getResults() != null) {
                        // The next page id is taken from the page query parameter of the server's
                        // next URL; for a URL whose query is page=3, nextPageId becomes "3".
                        String nextPageUrl = blendResponse.getNext();
                        // Stays empty when the server sends no next URL, which marks the last
                        // page.
                        String nextPageId = "";
                        if (!TextUtils.isEmpty(nextPageUrl) && Uri.parse(nextPageUrl) != null) {
                            Uri uri = Uri.parse(nextPageUrl);
                            // getQueryParameter returns null when the URL has no page parameter,
                            // so nextPageId can be null rather than empty in that case.
                            nextPageId = uri.getQueryParameter("page");
                        }
                        // A new response is built so that the count equals the size of this page's
                        // results rather than whatever count the server reported.
                        BlendResponse<List<BlendResTaskTemplate>> blendResponseWithCount = new BlendResponse<>(blendResponse.getResults(), blendResponse.getResults().size(), "API Data Retrieved Success");
                        // The original page id, not the next one, is passed on, so only the
                        // request for page "1" triggers the clean start.
                        dbSyncTaskTemplates(blendResponseWithCount, finalCurrentPageId, nextPageId, result);
                    } else {
                        // A body without results is reported as a failure instead of being stored
                        // as an empty page.
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    // Non-2xx status or empty body goes through the shared failure handling.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResTaskTemplate>>> call, Throwable t) {
                // Same error shape as every other callback in this class.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    //Task APIs
    public LiveData<Resource<BlendResponse>> apiGetManagerInProgressTasks(final String currentPageId) {
        // Fetches one page of a manager's in-progress tasks; the page handling, next-page parsing
        // and save path match the template listing, with tasks saved instead of templates.
        final String finalCurrentPageId = TextUtils.isEmpty(currentPageId) ? "1" : currentPageId;
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // The endpoint decides which tasks count as in progress; locally they are stored in the
        // same task table as every other task list.
        apiInterfaceBlend.getManagerInProgressTasks(this.getHeadersMapForAuthorizedAPIs(), finalCurrentPageId).enqueue(new Callback<BlendResponse<List<BlendResTask>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResTask>>> call, Response<BlendResponse<List<BlendResTask>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResTask>> blendResponse = response.body();
                    if (blendResponse != null && blendResponse.getResults() != null) {
                        // Next page id is read from the page parameter of the next URL, as in the
                        // template listing.
                        String nextPageUrl = blendResponse.getNext();
                        String nextPageId = "";
                        if (!TextUtils.isEmpty(nextPageUrl) && Uri.parse(nextPageUrl) != null) {
                            Uri uri = Uri.parse(nextPageUrl);
                            nextPageId = uri.getQueryParameter("page");
                        }
                        // Count is the number of tasks in this page.
                        BlendResponse<List<BlendResTask>> blendResponseWithCount = new BlendResponse<>(blendResponse.getResults(), blendResponse.getResults().size(), "API Data Retrieved Success");
                        // For page "1" the save first deletes every local task row, of any list
                        // type, before inserting this page.
                        dbSyncTasks(blendResponseWithCount, finalCurrentPageId, nextPageId, result);
                    } else {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResTask>>> call, Throwable t) {
                // Failure path shared with the other task list calls.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    public LiveData<Resource<BlendResponse>> apiGetManagerCompletedTasks(final String currentPageId) {
        // Fetches one page of a manager's completed tasks; only the endpoint differs from the
        // in-progress call, and the stored rows land in the same task table.
        final String finalCurrentPageId = TextUtils.isEmpty(currentPageId) ? "1" : currentPageId;
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // An empty or null page id was replaced by "1" above, so the first request always starts a
        // clean local task table.
        apiInterfaceBlend.getManagerCompletedTasks(this.getHeadersMapForAuthorizedAPIs(), finalCurrentPageId).enqueue(new Callback<BlendResponse<List<BlendResTask>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResTask>>> call, Response<BlendResponse<List<BlendResTask>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResTask>> blendResponse = response.body();
                    if (blendResponse != null && blendResponse.getResults() != null) {
                        // A missing next URL leaves nextPageId empty, which tells callers there is
                        // no further page.
                        String nextPageUrl = blendResponse.getNext();
                        String nextPageId = "";
                        if (!TextUtils.isEmpty(nextPageUrl) && Uri.parse(nextPageUrl) != null) {
                            Uri uri = Uri.parse(nextPageUrl);
                            nextPageId = uri.getQueryParameter("page");
                        }
                        // Results are wrapped with their size as the count before saving.
                        BlendResponse<List<BlendResTask>> blendResponseWithCount = new BlendResponse<>(blendResponse.getResults(), blendResponse.getResults().size(), "API Data Retrieved Success");
                        // The saved tasks are returned as a PageDataEntry with both page ids.
                        dbSyncTasks(blendResponseWithCount, finalCurrentPageId, nextPageId, result);
                    } else {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResTask>>> call, Throwable t) {
                // Error emission with the throwable and a count of 0.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeeUpcomingTasks(final String currentPageId) {
        // Fetches one page of an employee's upcoming tasks, stored through the same task save
        // path.
        final String finalCurrentPageId = TextUtils.isEmpty(currentPageId) ? "1" : currentPageId;
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // Headers for authorized calls come from the base class for each request.
        apiInterfaceBlend.getEmployeeUpcomingTasks(this.getHeadersMapForAuthorizedAPIs(), finalCurrentPageId).enqueue(new Callback<BlendResponse<List<BlendResTask>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResTask>>> call, Response<BlendResponse<List<BlendResTask>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResTask>> blendResponse = response.body();
                    if (blendResponse != null && blendResponse.getResults() != null) {
                        // Next page id parsing is identical to the other paged calls.
                        String nextPageUrl = blendResponse.getNext();
                        String nextPageId = "";
                        if (!TextUtils.isEmpty(nextPageUrl) && Uri.parse(nextPageUrl) != null) {
                            Uri uri = Uri.parse(nextPageUrl);
                            nextPageId = uri.getQueryParameter("page");
                        }
                        // Count equals the size of this page's results.
                        BlendResponse<List<BlendResTask>> blendResponseWithCount = new BlendResponse<>(blendResponse.getResults(), blendResponse.getResults().size(), "API Data Retrieved Success");
                        // Page "1" clears all local tasks before saving, including tasks loaded
                        // for other lists.
                        dbSyncTasks(blendResponseWithCount, finalCurrentPageId, nextPageId, result);
                    } else {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResTask>>> call, Throwable t) {
                // Failure path shared with the other task list calls.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeeInProgressTasks(final String currentPageId) {
        // Fetches one page of an employee's in-progress tasks through the same paged fetch and
        // save flow.
        final String finalCurrentPageId = TextUtils.isEmpty(currentPageId) ? "1" : currentPageId;
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // The result LiveData is final here only for use inside the anonymous callback; behaviour
        // matches the other list calls.
        apiInterfaceBlend.getEmployeeInProgressTasks(this.getHeadersMapForAuthorizedAPIs(), finalCurrentPageId).enqueue(new Callback<BlendResponse<List<BlendResTask>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResTask>>> call, Response<BlendResponse<List<BlendResTask>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResTask>> blendResponse = response.body();
                    if (blendResponse != null && blendResponse.getResults() != null) {
                        // Next page id is read from the page query parameter of the next URL.
                        String nextPageUrl = blendResponse.getNext();
                        String nextPageId = "";
                        if (!TextUtils.isEmpty(nextPageUrl) && Uri.parse(nextPageUrl) != null) {
                            Uri uri = Uri.parse(nextPageUrl);
                            nextPageId = uri.getQueryParameter("page");
                        }
                        // Count is the number of tasks in this page.
                        BlendResponse<List<BlendResTask>> blendResponseWithCount = new BlendResponse<>(blendResponse.getResults(), blendResponse.getResults().size(), "API Data Retrieved Success");
                        // The current page id decides whether the local task table is cleared
                        // first.
                        dbSyncTasks(blendResponseWithCount, finalCurrentPageId, nextPageId, result);
                    } else {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResTask>>> call, Throwable t) {
                // Error emission with the throwable and a count of 0.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeeCompletedTasks(final String currentPageId) {
        // Fetches one page of an employee's completed tasks through the same paged fetch and save
        // flow.
        final String finalCurrentPageId = TextUtils.isEmpty(currentPageId) ? "1" : currentPageId;
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // Request uses the normalized page id, so a blank input asks for page "1".
        apiInterfaceBlend.getEmployeeCompletedTasks(this.getHeadersMapForAuthorizedAPIs(), finalCurrentPageId).enqueue(new Callback<BlendResponse<List<BlendResTask>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResTask>>> call, Response<BlendResponse<List<BlendResTask>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResTask>> blendResponse = response.body();
                    if (blendResponse != null && blendResponse.getResults() != null) {
                        // A next URL without a page parameter yields a null nextPageId.
                        String nextPageUrl = blendResponse.getNext();
                        String nextPageId = "";
                        if (!TextUtils.isEmpty(nextPageUrl) && Uri.parse(nextPageUrl) != null) {
                            Uri uri = Uri.parse(nextPageUrl);
                            nextPageId = uri.getQueryParameter("page");
                        }
                        // Results are wrapped with their size as the count.
                        BlendResponse<List<BlendResTask>> blendResponseWithCount = new BlendResponse<>(blendResponse.getResults(), blendResponse.getResults().size(), "API Data Retrieved Success");
                        // Saved tasks are posted as a PageDataEntry on success.
                        dbSyncTasks(blendResponseWithCount, finalCurrentPageId, nextPageId, result);
                    } else {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResTask>>> call, Throwable t) {
                // Failure path shared with the other task list calls.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Sends a change to one checklist item of a task and stores the full task the server returns,
     * so the local checklist reflects the server's state after the change.
     */
    public LiveData<Resource<BlendResponse>> apiPatchUpdateTaskChecklistItem(Long taskId, BlendReqTaskChecklistItem blendReqTaskChecklistItem) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        // The server answers with the whole task, not just the item, which is why the task save
        // runs next.
        apiInterfaceBlend.patchUpdateTaskChecklistItem(this.getHeadersMapForAuthorizedAPIs(), taskId, blendReqTaskChecklistItem).enqueue(new Callback<BlendResTask>() {
            @Override
            public void onResponse(Call<BlendResTask> call, Response<BlendResTask> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResTask blendResTask = response.body();
                    // The task save deletes the task's local checklist items and employee links
                    // and reinserts them from this response.
                    dbSyncTask(blendResTask, result);
                } else {
                    // Non-2xx or empty body is reported through onFailure.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResTask> call, Throwable t) {
                // Error emission with the throwable and a count of 0.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Sends a note change for a task and stores the task returned by the server, in the same way
     * as the checklist item update.
     */
    public LiveData<Resource<BlendResponse>> apiPatchUpdateTaskNote(Long taskId, BlendReqTaskNote blendReqTaskNote) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        apiInterfaceBlend.patchUpdateTaskNote(this.getHeadersMapForAuthorizedAPIs(), taskId, blendReqTaskNote).enqueue(new Callback<BlendResTask>() {
            @Override
            public void onResponse(Call<BlendResTask> call, Response<BlendResTask> response) {
                // Success needs both a 2xx status and a body.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResTask blendResTask = response.body();
                    // The saved EntityTask becomes the success value of the LiveData.
                    dbSyncTask(blendResTask, result);
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResTask> call, Throwable t) {
                // Failure path shared with the other calls.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Sends a task update and stores the returned task; the task id goes in the path and the
     * changes in the body.
     */
    public LiveData<Resource<BlendResponse>> apiPatchUpdateTask(BlendReqTask blendReqTask, Long taskId) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        apiInterfaceBlend.patchUpdateTask(this.getHeadersMapForAuthorizedAPIs(), taskId, blendReqTask).enqueue(new Callback<BlendResTask>() {
            @Override
            public void onResponse(Call<BlendResTask> call, Response<BlendResTask> response) {
                // A body is required because the save converts it into an EntityTask.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResTask blendResTask = response.body();
                    // Replaces the local task row and its child rows with the server's copy.
                    dbSyncTask(blendResTask, result);
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResTask> call, Throwable t) {
                // Failure path shared with the other calls.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Deletes an in-progress task on the server, removes it locally on a worker, then stores the
     * task list returned by the server in the same response.
     */
    public LiveData<Resource<BlendResponse>> apiDeleteInProgressTask(Long taskId) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));
        apiInterfaceBlend.deleteDeleteInProgressTask(this.getHeadersMapForAuthorizedAPIs(), taskId).enqueue(new Callback<BlendResponse<List<BlendResTask>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResTask>>> call, Response<BlendResponse<List<BlendResTask>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResTask>> blendResponse = response.body();
                    // The local delete runs on a TaskRunner worker; the second lambda continues
                    // after it finishes.
                    new TaskRunner().executeAsync(() -> {
                        try {
                            // Removes the task's checklist items and employee links, then the task
                            // row.
                            dbDeleteTaskId(taskId);
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }, (Boolean status) -> {
                        // A missing result list is reported as an error even though the server
                        // delete already succeeded.
                        if (blendResponse != null && blendResponse.getResults() != null) {
                            BlendResponse<List<BlendResTask>> blendResponseWithCount = new BlendResponse<>(blendResponse.getResults(), blendResponse.getResults().size(), "API Data Retrieved Success");
                            // Empty page ids keep the save from clearing the task table; it only
                            // inserts or replaces the returned tasks.
                            String currentPageId = "";
                            String nextPageId = "";
                            dbSyncTasks(blendResponseWithCount, currentPageId, nextPageId, result);
                        } else {
                            // Same error path as a network failure.
                            onFailure(call, new Throwable("API Results is Null or Empty"));
                        }
                    });
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResTask>>> call, Throwable t) {
                // Failure path shared with the other calls.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    // database local method - getList page Functionalities
    public LiveData<Resource<BlendResponse>> dbGetTaskTemplates(List<EntityTaskTemplate> dbTaskTemplates, List<Long> renderIdsList) {
        // Builds the template list screen entries from the local store; the caller passes newly
        // loaded templates plus ids already rendered, and gets back entries and the ids they
        // cover.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Loading is tagged with the database source, unlike the api methods, so observers can
        // tell local reads from network results.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));
        try {
            // The entries are built off the calling thread; the listener receives the Callable's
            // return value through the AsyncOperation.
            dbGetAsyncTaskTemplateEntries(dbTaskTemplates, renderIdsList, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    Object data = asyncOperation.getResult();
                    // A null result means the builder caught an exception, so it becomes an error
                    // rather than an empty success.
                    if (data != null) {
                        TaskDataEntry<List<TaskListEntry>> taskDataEntry = (TaskDataEntry<List<TaskListEntry>>) data;
                        // postValue is used because the listener may run off the main thread,
                        // where setValue is not allowed.
                        result.postValue(Resource.success(new BlendResponse<>(taskDataEntry, 1, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while scheduling the work land here; this code runs on the
            // caller's thread, so setValue is used.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Builds task list entries for one list type from the local store, using the same listener
     * pattern as the template list.
     */
    public LiveData<Resource<BlendResponse>> dbGetTasks(List<EntityTask> dbTasks, List<Long> renderIdsList, PublicEnums.TaskViewType taskViewType) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));
        try {
            // The list type controls both the sort order of the query and whether fully checked
            // tasks are left out.
            dbGetAsyncTaskEntries(dbTasks, renderIdsList, taskViewType, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    Object data = asyncOperation.getResult();
                    // A null result from the builder is turned into an error emission.
                    if (data != null) {
                        TaskDataEntry<List<TaskListEntry>> taskDataEntry = (TaskDataEntry<List<TaskListEntry>>) data;
                        // The success count is 1 because the payload is one TaskDataEntry, not a
                        // row count.
                        result.postValue(Resource.success(new BlendResponse<>(taskDataEntry, 1, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while scheduling are reported with their localized message
            // appended.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Builds the entries for the create or edit form; the view type decides whether a template, a
     * task or nothing is loaded to fill the fields.
     */
    public LiveData<Resource<BlendResponse>> dbGetCreateEditTaskEntries(PublicEnums.TaskCreateEditViewType taskCreateEditViewType, Long taskTemplateId, Long taskId) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));
        try {
            // taskTemplateId is read only for template edits and taskId only for task edits; the
            // other id can be null.
            dbGetAsyncCreateEditTaskEntries(taskCreateEditViewType, taskTemplateId, taskId, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    Object data = asyncOperation.getResult();
                    // A null result comes from an exception in the builder and becomes an error.
                    if (data != null) {
                        TaskDataEntry<List<TaskCreateEditEntry>> taskCreateEditEntries = (TaskDataEntry<List<TaskCreateEditEntry>>) data;
                        // The payload carries the entries plus the start and end time and date
                        // strings.
                        result.postValue(Resource.success(new BlendResponse<>(taskCreateEditEntries, 1, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // Scheduling exceptions are reported with their message appended.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Builds the read-only detail entries for one task, using the same listener pattern.
     */
    public LiveData<Resource<BlendResponse>> dbGetTaskViewEntries(PublicEnums.TaskViewType taskViewType, Long taskId) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));
        try {
            // The view type is accepted here, but the builder reads only the task id.
            dbGetAsyncTaskViewEntries(taskViewType, taskId, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    Object object = asyncOperation.getResult();
                    // A null result means the builder failed; an unknown task id still yields
                    // entries with empty values.
                    if (object != null) {
                        List<TaskViewEntry> taskViewEntries = (List<TaskViewEntry>) object;
                        // Unlike the other reads, the payload is a plain list of TaskViewEntry
                        // without rendered ids.
                        result.postValue(Resource.success(new BlendResponse<>(taskViewEntries, 1, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // Scheduling exceptions are reported with their message appended.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    // save api data to local database method
    private synchronized void dbSyncTaskTemplate(BlendResTaskTemplate blendResTaskTemplate, boolean isCreateOperation, final MediatorLiveData<Resource<BlendResponse>> result) {
        // Saves one server template in a background transaction and posts the outcome to the api
        // method's LiveData, tagged as a network result because the data came from the server.
        try {
            dbSaveAsyncEntityTaskTemplate(blendResTaskTemplate, isCreateOperation, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    Object data = asyncOperation.getResult();
                    // The saved entity comes back from dbSaveEntityTaskTemplate; null means that
                    // save caught an exception.
                    if (data != null) {
                        EntityTaskTemplate entityTaskTemplate = (EntityTaskTemplate) data;
                        // Success carries the saved EntityTaskTemplate with a count of 1.
                        result.postValue(Resource.success(new BlendResponse<>(entityTaskTemplate, 1, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Only scheduling failures reach here; failures inside the save arrive as a null
            // result above.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Saves one page of templates in a background transaction and posts them with both page ids,
     * so the caller can render them and request the next page.
     */
    private synchronized void dbSyncTaskTemplates(BlendResponse<List<BlendResTaskTemplate>> blendResponse, String currentPageId,
                                                  String nextPageId, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // The page ids decide inside the Callable whether existing templates are wiped first.
            dbSaveAsyncEntityTaskTemplates(blendResponse.getResults(), currentPageId, nextPageId, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    Object data = asyncOperation.getResult();
                    if (data != null) {
                        List<EntityTaskTemplate> entityTaskTemplates = (List<EntityTaskTemplate>) data;
                        // Example: a page of 20 templates with current "1" and next "2" posts a
                        // PageDataEntry with those 20 rows, "1", "2" and a count of 20.
                        result.postValue(Resource.success(new BlendResponse<>(new PageDataEntry(entityTaskTemplates, currentPageId, nextPageId), entityTaskTemplates.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        // A null list means an exception was caught during the save; rows deleted
                        // by a clean start before that point are not restored by this code.
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Scheduling exceptions are reported with their message appended.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Saves one server task in a background transaction and posts the stored EntityTask to the
     * caller's LiveData.
     */
    private synchronized void dbSyncTask(BlendResTask blendResTask, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbSaveAsyncEntityTask(blendResTask, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    Object data = asyncOperation.getResult();
                    // Null means the conversion or insert caught an exception.
                    if (data != null) {
                        EntityTask entityTask = (EntityTask) data;
                        // Success carries the saved task with a count of 1.
                        result.postValue(Resource.success(new BlendResponse<>(entityTask, 1, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Only scheduling failures reach here.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Saves one page of tasks and posts them with both page ids, mirroring the template page save.
     */
    private synchronized void dbSyncTasks(BlendResponse<List<BlendResTask>> blendResponse, String currentPageId,
                                          String nextPageId, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // For page "1" the Callable first deletes every local task, whatever list it belonged
            // to.
            dbSaveAsyncEntityTasks(blendResponse.getResults(), currentPageId, nextPageId, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    Object data = asyncOperation.getResult();
                    if (data != null) {
                        List<EntityTask> entityTasks = (List<EntityTask>) data;
                        // The count is the number of saved tasks; a page of 15 tasks gives 15.
                        result.postValue(Resource.success(new BlendResponse<>(new PageDataEntry(entityTasks, currentPageId, nextPageId), entityTasks.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        // A null list means an exception was caught during the save.
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Scheduling exceptions are reported with their message appended.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    //background thread - async local db methods
    private synchronized void dbSaveAsyncEntityTaskTemplate(BlendResTaskTemplate blendResTaskTemplate, boolean isCreateOperation, AsyncOperationListener asyncOperationListener) {
        // Wraps the single template save in a Callable for the inherited async transaction helper;
        // the listener receives the returned entity or null.
        dbAsyncCallInTx(asyncOperationListener, new Callable<EntityTaskTemplate>() {
            @Override
            public EntityTaskTemplate call() {
                try {
                    // Any exception becomes a null result, which the listener reports as a sync
                    // failure.
                    return dbSaveEntityTaskTemplate(blendResTaskTemplate, isCreateOperation);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    private synchronized void dbSaveAsyncEntityTaskTemplates(List<BlendResTaskTemplate> blendResTaskTemplates, String currentPageId,
                                                             String nextPageId, AsyncOperationListener asyncOperationListener) {
        // Wraps a page save in a Callable; the clean start and the inserts run inside the same
        // call.
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<EntityTaskTemplate>>() {
            @Override
            public List<EntityTaskTemplate> call() {
                try {
                    List<EntityTaskTemplate> entityTaskTemplates = new ArrayList<>();
                    // Only the first page wipes local templates: each existing template and its
                    // checklist, employee and role rows are deleted, so templates removed on the
                    // server do not linger locally.
                    if (!TextUtils.isEmpty(currentPageId) && currentPageId.equals("1")) {//clean start
                        List<EntityTaskTemplate> dbEntityTaskTemplates = dbGetAllTaskTemplates();
                        if (dbEntityTaskTemplates != null && dbEntityTaskTemplates.size() > 0) {
                            for (EntityTaskTemplate entityTaskTemplate : dbEntityTaskTemplates) {
                                dbDeleteTaskTemplateId(entityTaskTemplate.getId());
                            }
                        }
                    }
                    // Each server template is converted and stored; a template whose save fails
                    // adds a null element to the returned list rather than stopping the loop.
                    for (BlendResTaskTemplate blendResTaskTemplate : blendResTaskTemplates) {
                        entityTaskTemplates.add(dbSaveEntityTaskTemplate(blendResTaskTemplate, false));
                    }
                    // The returned list keeps the server's order, one element per template in the
                    // page.
                    return entityTaskTemplates;
                } catch (Exception e) {
                    // An exception here returns null, which the listener turns into an error.
                    return null;
                }
            }
        });
    }

    private synchronized void dbSaveAsyncEntityTask(BlendResTask blendResTask, AsyncOperationListener asyncOperationListener) {
        // Wraps the single task save in a Callable for the async transaction helper.
        dbAsyncCallInTx(asyncOperationListener, new Callable<EntityTask>() {
            @Override
            public EntityTask call() {
                try {
                    // Returns the stored entity, or null if the save caught an exception.
                    return dbSaveEntityTask(blendResTask);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    private synchronized void dbSaveAsyncEntityTasks(List<BlendResTask> blendResTasks, String currentPageId, String nextPageId, AsyncOperationListener asyncOperationListener) {
        // Wraps a page of task saves in a Callable; the clean start and inserts run in one call.
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<EntityTask>>() {
            @Override
            public List<EntityTask> call() {
                try {
                    List<EntityTask> entityTasks = new ArrayList<>();
                    // Only page "1" wipes the local task table, removing each task with its
                    // checklist items and employee links before the new page is inserted.
                    if (!TextUtils.isEmpty(currentPageId) && currentPageId.equals("1")) {//clean start
                        List<EntityTask> dbEntityTasks = dbGetAllTasks();
                        if (dbEntityTasks != null && dbEntityTasks.size() > 0) {
                            for (EntityTask entityTask : dbEntityTasks) {
                                dbDeleteTaskId(entityTask.getId());
                            }
                        }
                    }
                    // A task whose save fails adds a null element to the list instead of ending
                    // the loop.
                    for (BlendResTask blendResTask : blendResTasks) {
                        entityTasks.add(dbSaveEntityTask(blendResTask));
                    }
                    // The list keeps the server's order for this page.
                    return entityTasks;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    //save task template dao method
    protected synchronized EntityTaskTemplate dbSaveEntityTaskTemplate(BlendResTaskTemplate blendResTaskTemplate, boolean isCreateOperation) {
        // Converts one server template into an EntityTaskTemplate, replaces its child rows, and
        // stores it under the server id; any exception returns null.
        try {
            EntityTaskTemplate entityTaskTemplate = new EntityTaskTemplate();
            // The server id is used as the local key, so insertOrReplace below overwrites an
            // existing row with the same id instead of adding a second one.
            entityTaskTemplate.setId(blendResTaskTemplate.getId());
            entityTaskTemplate.setName(blendResTaskTemplate.getName());
            entityTaskTemplate.setType(blendResTaskTemplate.getType());
            entityTaskTemplate.setAssignment_time(blendResTaskTemplate.getAssignment_time());
            // Millisecond copies of the date and time strings are stored next to the strings for
            // sorting; an empty or null string stores null instead of being parsed.
            entityTaskTemplate.setAssignment_time_msec(!TextUtils.isEmpty(blendResTaskTemplate.getAssignment_time()) ? DateUtils.getTime(blendResTaskTemplate.getAssignment_time()) : null);
            entityTaskTemplate.setAssignment_date(blendResTaskTemplate.getAssignment_date());
            entityTaskTemplate.setAssignment_date_msec(!TextUtils.isEmpty(blendResTaskTemplate.getAssignment_date()) ? DateUtils.getDateInMillis(blendResTaskTemplate.getAssignment_date()) : null);
            entityTaskTemplate.setDeadline_time(blendResTaskTemplate.getDeadline_time());
            entityTaskTemplate.setDeadline_time_msec(!TextUtils.isEmpty(blendResTaskTemplate.getDeadline_time()) ? DateUtils.getTime(blendResTaskTemplate.getDeadline_time()) : null);
            entityTaskTemplate.setDeadline_date(blendResTaskTemplate.getDeadline_date());
            entityTaskTemplate.setDeadline_date_msec(!TextUtils.isEmpty(blendResTaskTemplate.getDeadline_date()) ? DateUtils.getDateInMillis(blendResTaskTemplate.getDeadline_date()) : null);
            entityTaskTemplate.setSend_notification_to(blendResTaskTemplate.getSend_notification_to());
            entityTaskTemplate.setNotification_at_start(blendResTaskTemplate.isNotification_at_start());
            entityTaskTemplate.setNotification_at_deadline(blendResTaskTemplate.isNotification_at_deadline());
            entityTaskTemplate.setNotification_minutes_before_deadline(blendResTaskTemplate.getNotification_minutes_before_deadline());
            entityTaskTemplate.setRecurring_mo(blendResTaskTemplate.isRecurring_mo());
            entityTaskTemplate.setRecurring_tu(blendResTaskTemplate.isRecurring_tu());
            entityTaskTemplate.setRecurring_we(blendResTaskTemplate.isRecurring_we());
            entityTaskTemplate.setRecurring_th(blendResTaskTemplate.isRecurring_th());
            entityTaskTemplate.setRecurring_fr(blendResTaskTemplate.isRecurring_fr());
            entityTaskTemplate.setRecurring_sa(blendResTaskTemplate.isRecurring_sa());
            entityTaskTemplate.setRecurring_su(blendResTaskTemplate.isRecurring_su());
            entityTaskTemplate.setCreated_date(blendResTaskTemplate.getCreated_date());
            entityTaskTemplate.setLast_update(blendResTaskTemplate.getLast_update());
            // Created and last update times are parsed without an empty check, so their format
            // must suit DateUtils.getDate.
            entityTaskTemplate.setCreated_date_msec(DateUtils.getDate(blendResTaskTemplate.getCreated_date()));
            entityTaskTemplate.setLast_update_msec(DateUtils.getDate(blendResTaskTemplate.getLast_update()));
            List<BlendResTaskTemplateChecklistItem> blendResTaskTemplateChecklistItems = blendResTaskTemplate.getChecklist_items();
            List<BlendResTaskTemplateEmployee> blendResTaskTemplateEmployees = blendResTaskTemplate.getEmployees();
            List<BlendResTaskTemplateRole> blendResTaskTemplateRoles = blendResTaskTemplate.getRoles();
            // Existing checklist items for this template are deleted first, so the server's list
            // fully replaces the local one, including items removed on the server.
            dbDeleteAllChecklistItemsForTaskTemplateId(blendResTaskTemplate.getId());
            if (blendResTaskTemplateChecklistItems != null && blendResTaskTemplateChecklistItems.size() > 0) {
                for (BlendResTaskTemplateChecklistItem blendResTaskTemplateChecklistItem : blendResTaskTemplateChecklistItems) {
                    // Each item is stored with this template's id as its foreign key.
                    dbSaveEntityTaskTemplateChecklistItem(blendResTaskTemplate.getId(), blendResTaskTemplateChecklistItem);
                }
            }
            // Employee links are cleared and rebuilt from the server list, so an empty or null
            // list leaves the template with no employees.
            dbDeleteAllEmployeesForTaskTemplateId(blendResTaskTemplate.getId());
            if (blendResTaskTemplateEmployees != null && blendResTaskTemplateEmployees.size() > 0) {
                List<EntityJoinTaskTemplatesWithEmployees> entityJoinTaskTemplatesWithEmployees = new ArrayList<>();
                for (BlendResTaskTemplateEmployee blendResTaskTemplateEmployee : blendResTaskTemplateEmployees) {
                    entityJoinTaskTemplatesWithEmployees.add(new EntityJoinTaskTemplatesWithEmployees(blendResTaskTemplate.getId(), blendResTaskTemplateEmployee.getId()));
                }
                // All new employee links are inserted in one transaction.
                daoSession.getEntityJoinTaskTemplatesWithEmployeesDao().insertInTx(entityJoinTaskTemplatesWithEmployees);
            }
            // Role links are cleared and rebuilt the same way as employee links.
            dbDeleteAllRolesForTaskTemplateId(blendResTaskTemplate.getId());
            if (blendResTaskTemplateRoles != null && blendResTaskTemplateRoles.size() > 0) {
                List<EntityJoinTaskTemplatesWithRoles> entityJoinTaskTemplatesWithRoles = new ArrayList<>();
                for (BlendResTaskTemplateRole blendResTaskTemplateRole : blendResTaskTemplateRoles) {
                    entityJoinTaskTemplatesWithRoles.add(new EntityJoinTaskTemplatesWithRoles(blendResTaskTemplate.getId(), blendResTaskTemplateRole.getId()));
                }
                // All new role links are inserted in one transaction.
                daoSession.getEntityJoinTaskTemplatesWithRolesDao().insertInTx(entityJoinTaskTemplatesWithRoles);
            }
            // The template row is written after its child rows, replacing any row with the same
            // id.
            daoSession.getEntityTaskTemplateDao().insertOrReplace(entityTaskTemplate);
            // Clearing the session's identity scope drops cached entities, so later reads, such as
            // getCheckListItems, load the rows just written instead of stale cached objects.
            daoSession.clear();
            return entityTaskTemplate;
        } catch (Exception e) {
            // Returning null lets the async wrappers report a sync failure.
            return null;
        }
    }

    //save task dao method
    protected synchronized EntityTask dbSaveEntityTask(BlendResTask blendResTask) {
        // Converts one server task into an EntityTask, replaces its checklist items and employee
        // links, and stores it under the server id; any exception returns null.
        try {
            EntityTask entityTask = new EntityTask();
            // The server id is the local key, so a task received again overwrites its row.
            entityTask.setId(blendResTask.getId());
            entityTask.setName(blendResTask.getName());
            entityTask.setStart_datetime(blendResTask.getStart_datetime());
            // Start and deadline are parsed with the ISO-style pattern named in the DateUtils
            // method; an empty string stores null.
            entityTask.setStart_datetime_msec(!TextUtils.isEmpty(blendResTask.getStart_datetime()) ? DateUtils.getDateYYYY_MM_dd_T_HH_mm_ss_Z(blendResTask.getStart_datetime()) : null);
            entityTask.setDeadline_datetime(blendResTask.getDeadline_datetime());
            entityTask.setDeadline_datetime_msec(!TextUtils.isEmpty(blendResTask.getDeadline_datetime()) ? DateUtils.getDateYYYY_MM_dd_T_HH_mm_ss_Z(blendResTask.getDeadline_datetime()) : null);
            entityTask.setNote(blendResTask.getNote());
            entityTask.setSend_notification_to(blendResTask.getSend_notification_to());
            entityTask.setNotification_at_start(blendResTask.isNotification_at_start());
            entityTask.setNotification_at_deadline(blendResTask.isNotification_at_deadline());
            entityTask.setNotification_minutes_before_deadline(blendResTask.getNotification_minutes_before_deadline());
            entityTask.setCreated_date(blendResTask.getCreated_date());
            entityTask.setLast_update(blendResTask.getLast_update());
            // Created and last update strings are parsed without an empty check.
            entityTask.setCreated_date_msec(DateUtils.getDate(blendResTask.getCreated_date()));
            entityTask.setLast_update_msec(DateUtils.getDate(blendResTask.getLast_update()));
            entityTask.setCelery_notification_task_start(blendResTask.getCelery_notification_task_start());
            entityTask.setCelery_notification_task_deadline(blendResTask.getCelery_notification_task_deadline());
            // The template id links the task to its template, which the list builder uses to show
            // recurring days.
            entityTask.setTask_template_id(blendResTask.getTemplate());
            List<BlendResTaskChecklistItem> blendResTaskChecklistItems = blendResTask.getChecklist_items();
            List<BlendResTaskEmployee> blendResTaskEmployees = blendResTask.getEmployees();
            // Local checklist items are deleted first so the server's items replace them,
            // including the completed flags.
            dbDeleteAllChecklistItemsForTaskId(blendResTask.getId());
            if (blendResTaskChecklistItems != null && blendResTaskChecklistItems.size() > 0) {
                for (BlendResTaskChecklistItem blendResTaskChecklistItem : blendResTaskChecklistItems) {
                    // Each item is stored with this task's id as its foreign key.
                    dbSaveEntityTaskChecklistItem(blendResTask.getId(), blendResTaskChecklistItem);
                }
            }
            // Employee links are cleared and rebuilt from the server list.
            dbDeleteAllEmployeesForTaskId(blendResTask.getId());
            if (blendResTaskEmployees != null && blendResTaskEmployees.size() > 0) {
                List<EntityJoinTasksWithEmployees> entityJoinTasksWithEmployees = new ArrayList<>();
                for (BlendResTaskEmployee blendResTaskEmployee : blendResTaskEmployees) {
                    entityJoinTasksWithEmployees.add(new EntityJoinTasksWithEmployees(blendResTask.getId(), blendResTaskEmployee.getId()));
                }
                // New employee links are inserted in one transaction.
                daoSession.getEntityJoinTasksWithEmployeesDao().insertInTx(entityJoinTasksWithEmployees);
            }
            // The task row is written last, replacing any row with the same id.
            daoSession.getEntityTaskDao().insertOrReplace(entityTask);
            // Clears cached entities so later to-many reads reload from the database.
            daoSession.clear();
            return entityTask;
        } catch (Exception e) {
            // Null signals failure to the async wrappers.
            return null;
        }
    }

    //save task template checklist item dao method
    protected synchronized EntityTaskTemplateChecklistItem dbSaveEntityTaskTemplateChecklistItem(Long taskTemplateId, BlendResTaskTemplateChecklistItem
            blendResTaskTemplateChecklistItem) {
        // Stores one template checklist item under the given template id, replacing any item with
        // the same id.
        try {
            EntityTaskTemplateChecklistItem entityTaskTemplateChecklistItem = new EntityTaskTemplateChecklistItem();
            entityTaskTemplateChecklistItem.setId(blendResTaskTemplateChecklistItem.getId());
            entityTaskTemplateChecklistItem.setDescription(blendResTaskTemplateChecklistItem.getDescription());
            entityTaskTemplateChecklistItem.setType(blendResTaskTemplateChecklistItem.getType());
            entityTaskTemplateChecklistItem.setOrder(blendResTaskTemplateChecklistItem.getOrder());
            entityTaskTemplateChecklistItem.setCreated_date(blendResTaskTemplateChecklistItem.getCreated_date());
            entityTaskTemplateChecklistItem.setLast_update(blendResTaskTemplateChecklistItem.getLast_update());
            // Created and last update strings are kept alongside their parsed millisecond values;
            // the create/edit builder sorts by the created value.
            entityTaskTemplateChecklistItem.setCreated_date_msec(DateUtils.getDate(blendResTaskTemplateChecklistItem.getCreated_date()));
            entityTaskTemplateChecklistItem.setLast_update_msec(DateUtils.getDate(blendResTaskTemplateChecklistItem.getLast_update()));
            entityTaskTemplateChecklistItem.setTask_template_id(taskTemplateId);
            // insertOrReplace keys on the item id from the server.
            daoSession.getEntityTaskTemplateChecklistItemDao().insertOrReplace(entityTaskTemplateChecklistItem);
            // Cache cleared so later reads see this row.
            daoSession.clear();
            return entityTaskTemplateChecklistItem;
        } catch (Exception e) {
            // Null is returned on any exception; the calling template save does not check this
            // value.
            return null;
        }
    }

    //save task checklist item dao method
    protected synchronized EntityTaskChecklistItem dbSaveEntityTaskChecklistItem(Long taskId, BlendResTaskChecklistItem
            blendResTaskChecklistItem) {
        // Stores one task checklist item, including completion state, note and evidence, under the
        // given task id.
        try {
            EntityTaskChecklistItem entityTaskChecklistItem = new EntityTaskChecklistItem();
            entityTaskChecklistItem.setId(blendResTaskChecklistItem.getId());
            entityTaskChecklistItem.setDescription(blendResTaskChecklistItem.getDescription());
            entityTaskChecklistItem.setType(blendResTaskChecklistItem.getType());
            entityTaskChecklistItem.setOrder(blendResTaskChecklistItem.getOrder());
            entityTaskChecklistItem.setImage_evidence(blendResTaskChecklistItem.getImage_evidence());
            entityTaskChecklistItem.setMark_completed(blendResTaskChecklistItem.isMark_completed());
            entityTaskChecklistItem.setNote(blendResTaskChecklistItem.getNote());
            entityTaskChecklistItem.setCompleted_by(blendResTaskChecklistItem.getCompleted_by());
            entityTaskChecklistItem.setCompleted_at_datetime(blendResTaskChecklistItem.getCompleted_at_datetime());
            // The completion time is parsed only when present; an item not yet completed keeps a
            // null millisecond value, which the detail builder checks before showing who completed
            // it.
            entityTaskChecklistItem.setCompleted_at_datetime_msec(!TextUtils.isEmpty(blendResTaskChecklistItem.getCompleted_at_datetime()) ? DateUtils.getDate
                    (blendResTaskChecklistItem.getCompleted_at_datetime()) : null);
            entityTaskChecklistItem.setTask_id(taskId);
            // insertOrReplace keys on the item id from the server.
            daoSession.getEntityTaskChecklistItemDao().insertOrReplace(entityTaskChecklistItem);
            // Cache cleared so later reads see this row.
            daoSession.clear();
            return entityTaskChecklistItem;
        } catch (Exception e) {
            // Null is returned on any exception.
            return null;
        }
    }

    //database query and delete methods.
    public synchronized void dbDeleteAllEmployeesForTaskTemplateId(Long taskTemplateId) {
        // Finds every employee link for the template and deletes them in one transaction; with no
        // links the delete has nothing to remove.
        List<EntityJoinTaskTemplatesWithEmployees> entityJoinTaskTemplatesWithEmployees = daoSession.getEntityJoinTaskTemplatesWithEmployeesDao()
                .queryBuilder().where(EntityJoinTaskTemplatesWithEmployeesDao.Properties.TaskTemplateId.eq(taskTemplateId)).list();
        // The null check guards the delete; the query result for no matches is an empty list.
        if (entityJoinTaskTemplatesWithEmployees != null) {
            daoSession.getEntityJoinTaskTemplatesWithEmployeesDao().deleteInTx(entityJoinTaskTemplatesWithEmployees);
        }
    }

    public synchronized void dbDeleteAllRolesForTaskTemplateId(Long taskTemplateId) {
        // Deletes every role link of the template in one transaction.
        List<EntityJoinTaskTemplatesWithRoles> entityJoinTaskTemplatesWithRoles = daoSession.getEntityJoinTaskTemplatesWithRolesDao()
                .queryBuilder().where(EntityJoinTaskTemplatesWithRolesDao.Properties.TaskTemplateId.eq(taskTemplateId)).list();
        if (entityJoinTaskTemplatesWithRoles != null) {
            daoSession.getEntityJoinTaskTemplatesWithRolesDao().deleteInTx(entityJoinTaskTemplatesWithRoles);
        }
    }

    public synchronized void dbDeleteAllChecklistItemsForTaskTemplateId(Long taskTemplateId) {
        // Deletes every checklist item of the template in one transaction.
        List<EntityTaskTemplateChecklistItem> entityTaskTemplateChecklistItems = daoSession.getEntityTaskTemplateChecklistItemDao().queryBuilder()
                .where(EntityTaskTemplateChecklistItemDao.Properties.Task_template_id.eq(taskTemplateId)).list();
        if (entityTaskTemplateChecklistItems != null) {
            daoSession.getEntityTaskTemplateChecklistItemDao().deleteInTx(entityTaskTemplateChecklistItems);
        }
    }

    public synchronized void dbDeleteAllChecklistItemsForTaskId(Long taskId) {
        // Deletes every checklist item of the task in one transaction.
        List<EntityTaskChecklistItem> entityTaskChecklistItems = daoSession.getEntityTaskChecklistItemDao().queryBuilder()
                .where(EntityTaskChecklistItemDao.Properties.Task_id.eq(taskId)).list();
        if (entityTaskChecklistItems != null) {
            daoSession.getEntityTaskChecklistItemDao().deleteInTx(entityTaskChecklistItems);
        }
    }

    public synchronized void dbDeleteAllEmployeesForTaskId(Long taskId) {
        // Deletes every employee link of the task in one transaction.
        List<EntityJoinTasksWithEmployees> entityJoinTasksWithEmployees = daoSession.getEntityJoinTasksWithEmployeesDao()
                .queryBuilder().where(EntityJoinTasksWithEmployeesDao.Properties.TaskId.eq(taskId)).list();
        if (entityJoinTasksWithEmployees != null) {
            daoSession.getEntityJoinTasksWithEmployeesDao().deleteInTx(entityJoinTasksWithEmployees);
        }
    }

    /**
     * Removes a template and its child rows; child rows go first so no checklist item or link is
     * left pointing at a missing template.
     */
    public synchronized void dbDeleteTaskTemplateId(Long taskTemplateId) {
        try {
            dbDeleteAllChecklistItemsForTaskTemplateId(taskTemplateId);
            dbDeleteAllEmployeesForTaskTemplateId(taskTemplateId);
            dbDeleteAllRolesForTaskTemplateId(taskTemplateId);
            // deleteByKey on an id with no row deletes nothing.
            daoSession.getEntityTaskTemplateDao().deleteByKey(taskTemplateId);
        } catch (Exception e) {

        }
    }

    /**
     * Removes a task with its checklist items and employee links, child rows first, then the task
     * row by key.
     */
    public synchronized void dbDeleteTaskId(Long taskId) {
        try {
            dbDeleteAllChecklistItemsForTaskId(taskId);
            dbDeleteAllEmployeesForTaskId(taskId);
            daoSession.getEntityTaskDao().deleteByKey(taskId);
        } catch (Exception e) {

        }
    }

    /**
     * Reads the templates of one type whose ids are in the list, sorted for display; returns null
     * when the query throws, including a null type.
     */
    public synchronized List<EntityTaskTemplate> dbGetTaskTemplatesByIdsAndType(List<Long> taskTemplateIds, PublicEnums.TaskTemplateType taskTemplateType) {
        List<EntityTaskTemplate> entityTaskTemplates = null;
        try {
            // Each branch filters on the type id as well as the ids, so one id list can be split
            // into the one-off and recurring sections.
            switch (taskTemplateType) {
                case ONE_OFF:
                    //Order By Latest Tasks Assignment Date and Time
                    entityTaskTemplates = daoSession.getEntityTaskTemplateDao().queryBuilder()
                            .where(EntityTaskTemplateDao.Properties.Id.in(taskTemplateIds), EntityTaskTemplateDao.Properties.Type.eq(PublicEnums.TaskTemplateType.ONE_OFF.getId()))
                            .orderDesc(EntityTaskTemplateDao.Properties.Assignment_date_msec)
                            .orderDesc(EntityTaskTemplateDao.Properties.Assignment_time_msec).list();
                    break;
                case RECURRING:
                    //Order By Latest Tasks Created Date, then Assignment Time
                    entityTaskTemplates = daoSession.getEntityTaskTemplateDao().queryBuilder()
                            .where(EntityTaskTemplateDao.Properties.Id.in(taskTemplateIds), EntityTaskTemplateDao.Properties.Type.eq(PublicEnums.TaskTemplateType.RECURRING.getId()))
                            .orderDesc(EntityTaskTemplateDao.Properties.Created_date_msec)
                            .orderDesc(EntityTaskTemplateDao.Properties.Assignment_time_msec).list();
                    break;
            }
        } catch (Exception e) {

        }
        return entityTaskTemplates;
    }

    /**
     * Reads one template by id, or null when it is missing or the query throws.
     */
    public synchronized EntityTaskTemplate dbGetTaskTemplateById(Long taskTemplateId) {
        EntityTaskTemplate entityTaskTemplate = null;
        try {
            // unique returns null when no row matches.
            entityTaskTemplate = daoSession.getEntityTaskTemplateDao().queryBuilder().where(EntityTaskTemplateDao.Properties.Id.eq(taskTemplateId)).unique();
        } catch (Exception e) {

        }
        return entityTaskTemplate;
    }

    /**
     * Reads every stored template, used only to drive the clean start of a page save.
     */
    public synchronized List<EntityTaskTemplate> dbGetAllTaskTemplates() {
        List<EntityTaskTemplate> entityTaskTemplates = null;
        try {
            entityTaskTemplates = daoSession.getEntityTaskTemplateDao().queryBuilder().list();
        } catch (Exception e) {

        }
        return entityTaskTemplates;
    }

    /**
     * Reads every stored task, used only to drive the clean start of a page save.
     */
    public synchronized List<EntityTask> dbGetAllTasks() {
        List<EntityTask> entityTasks = null;
        try {
            entityTasks = daoSession.getEntityTaskDao().queryBuilder().list();
        } catch (Exception e) {

        }
        return entityTasks;
    }

    /**
     * Reads one task by id, or null when it is missing or the query throws.
     */
    public synchronized EntityTask dbGetTaskById(Long taskId) {
        EntityTask entityTask = null;
        try {
            entityTask = daoSession.getEntityTaskDao().queryBuilder().where(EntityTaskDao.Properties.Id.eq(taskId)).unique();
        } catch (Exception e) {

        }
        return entityTask;
    }

    /**
     * Reads the tasks whose ids are in the list, sorted for the given list type; a type with no
     * case, or a null type, leaves the result null.
     */
    public synchronized List<EntityTask> dbGetTasksByIds(List<Long> taskIds, PublicEnums.TaskViewType taskViewType) {
        List<EntityTask> entityTasks = null;
        try {
            switch (taskViewType) {
                case MANAGER_IN_PROGRESS_TASK:
                case EMPLOYEE_IN_PROGRESS_TASK:
                    //Order by latest start date first.
                    entityTasks = daoSession.getEntityTaskDao().queryBuilder().where(EntityTaskDao.Properties.Id.in(taskIds))
                            .orderDesc(EntityTaskDao.Properties.Start_datetime_msec).list();
                    break;
                case MANAGER_COMPLETED_TASK:
                case EMPLOYEE_COMPLETED_TASK:
                    //Order by last updated tasks first.
                    entityTasks = daoSession.getEntityTaskDao().queryBuilder().where(EntityTaskDao.Properties.Id.in(taskIds))
                            .orderDesc(EntityTaskDao.Properties.Last_update_msec).list();
                    break;
                case EMPLOYEE_UPCOMING_TASK:
                    //Order by latest start date first.
                    entityTasks = daoSession.getEntityTaskDao().queryBuilder().where(EntityTaskDao.Properties.Id.in(taskIds))
                            .orderDesc(EntityTaskDao.Properties.Start_datetime_msec).list();
                    break;
            }
        } catch (Exception e) {

        }
        return entityTasks;
    }

    //view entries processing methods.
    private synchronized void dbGetAsyncTaskTemplateEntries(List<EntityTaskTemplate> dbTaskTemplates, List<Long> renderIdsList, AsyncOperationListener asyncOperationListener) {
        // Builds the template list: a one-off section and then a recurring section, each a
        // category header followed by one card per template, plus the ids that were rendered.
        dbAsyncCallInTx(asyncOperationListener, new Callable<TaskDataEntry<List<TaskListEntry>>>() {
            @Override
            public TaskDataEntry<List<TaskListEntry>> call() {
                try {
                    List<TaskListEntry> taskListEntries = new ArrayList<>();
                    List<Long> renderedTaskTemplateIdsList = new ArrayList<>();
                    // Ids of the newly loaded templates are collected first.
                    if (dbTaskTemplates != null && dbTaskTemplates.size() > 0) {
                        for (EntityTaskTemplate entityTaskTemplate : dbTaskTemplates) {
                            renderedTaskTemplateIdsList.add(entityTaskTemplate.getId());
                        }
                    }
                    if (renderIdsList != null && renderIdsList.size() > 0) {
                        // Adding earlier rendered ids makes each call rebuild the whole list so
                        // far; a duplicated id does not duplicate a card, because the query
                        // matches ids with an IN clause.
                        renderedTaskTemplateIdsList.addAll(renderIdsList);//all template list retrieved from db up to now.
                    }
                    // The same id list is queried once per type, splitting it into the two
                    // sections with their own sort orders.
                    List<EntityTaskTemplate> oneOffEntityTaskTemplates = dbGetTaskTemplatesByIdsAndType(renderedTaskTemplateIdsList, PublicEnums.TaskTemplateType.ONE_OFF);
                    List<EntityTaskTemplate> recurringEntityTaskTemplates = dbGetTaskTemplatesByIdsAndType(renderedTaskTemplateIdsList, PublicEnums.TaskTemplateType.RECURRING);
                    // The clock format is read once and copied into every card.
                    boolean has24HrsFormat = MyProfile.has24HFormat();
                    List<Long> renderEntityIdsList = new ArrayList<>();
                    // A section and its header are added only when it has at least one template.
                    if (oneOffEntityTaskTemplates != null && oneOffEntityTaskTemplates.size() > 0) {
                        TaskListEntry taskListEntry = new TaskListEntry<>(application.getString(R.string.one_off_tasks), String.class,
                                TaskListEntry.TaskListType.TASK_LIST_CATEGORY);
                        taskListEntry.setLayoutIdWithHolder(R.layout.list_item_task_list_category, TaskListAdapter.TaskListCategoryViewHolder.class);
                        taskListEntries.add(taskListEntry);
                        for (EntityTaskTemplate entityTaskTemplate : oneOffEntityTaskTemplates) {
                            TaskListEntry taskListEntry1 = new TaskListEntry<>(entityTaskTemplate, EntityTaskTemplate.class,
                                    TaskListEntry.TaskListType.TASK_LIST);
                            taskListEntry1.setLayoutIdWithHolder(R.layout.list_item_task_list_card, TaskListAdapter.TaskListCardViewHolder.class);
                            taskListEntry1.setTaskViewType(PublicEnums.TaskViewType.MANAGER_UPCOMING_TASK_TEMPLATES);
                            taskListEntry1.setHasNote(false);
                            taskListEntry1.setTaskName(Util.getEmptyOrWithValueString(entityTaskTemplate.getName()));
                            // One-off cards show the assignment and deadline dates; recurring
                            // cards below use 0 instead.
                            taskListEntry1.setTaskStartDateMillis(entityTaskTemplate.getAssignment_date_msec());
                            taskListEntry1.setTaskEndDateMillis(entityTaskTemplate.getDeadline_date_msec());
                            taskListEntry1.setTaskStartTime(Util.getEmptyOrWithValueString(entityTaskTemplate.getAssignment_time()));
                            taskListEntry1.setTaskEndTime(Util.getEmptyOrWithValueString(entityTaskTemplate.getDeadline_time()));
                            taskListEntry1.setHasRecurringDays(false);
                            taskListEntry1.setTaskCompletedStatus("");//template is not started yet because it is upcoming.
                            taskListEntry1.setHas24HFormat(has24HrsFormat);
                            taskListEntry1.setDay1RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.monday_full)), entityTaskTemplate.getRecurring_mo());
                            taskListEntry1.setDay2RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.tuesday_full)), entityTaskTemplate.getRecurring_tu());
                            taskListEntry1.setDay3RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.wednesday_full)), entityTaskTemplate.getRecurring_we());
                            taskListEntry1.setDay4RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.thursday_full)), entityTaskTemplate.getRecurring_th());
                            taskListEntry1.setDay5RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.friday_full)), entityTaskTemplate.getRecurring_fr());
                            taskListEntry1.setDay6RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.saturday_full)), entityTaskTemplate.getRecurring_sa());
                            taskListEntry1.setDay7RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.sunday_full)), entityTaskTemplate.getRecurring_su());
                            taskListEntries.add(taskListEntry1);
                            // Only ids that produced a card are returned, and the caller passes
                            // them back as renderIdsList for the next page.
                            renderEntityIdsList.add(entityTaskTemplate.getId());
                        }
                    }
                    // The recurring section is added after the one-off section.
                    if (recurringEntityTaskTemplates != null && recurringEntityTaskTemplates.size() > 0) {
                        TaskListEntry taskListEntry2 = new TaskListEntry<>(application.getString(R.string.recurring_tasks), String.class,
                                TaskListEntry.TaskListType.TASK_LIST_CATEGORY);
                        taskListEntry2.setLayoutIdWithHolder(R.layout.list_item_task_list_category, TaskListAdapter.TaskListCategoryViewHolder.class);
                        taskListEntries.add(taskListEntry2);
                        for (EntityTaskTemplate entityTaskTemplate : recurringEntityTaskTemplates) {
                            TaskListEntry taskListEntry3 = new TaskListEntry<>(entityTaskTemplate, EntityTaskTemplate.class,
                                    TaskListEntry.TaskListType.TASK_LIST);
                            taskListEntry3.setLayoutIdWithHolder(R.layout.list_item_task_list_card, TaskListAdapter.TaskListCardViewHolder.class);
                            taskListEntry3.setTaskViewType(PublicEnums.TaskViewType.MANAGER_UPCOMING_TASK_TEMPLATES);
                            taskListEntry3.setHasNote(false);
                            taskListEntry3.setTaskName(Util.getEmptyOrWithValueString(entityTaskTemplate.getName()));
                            // Recurring cards have no single date, so both date fields are 0 and
                            // the card shows recurring days instead.
                            taskListEntry3.setTaskStartDateMillis(0L);
                            taskListEntry3.setTaskEndDateMillis(0L);
                            taskListEntry3.setTaskStartTime(Util.getEmptyOrWithValueString(entityTaskTemplate.getAssignment_time()));
                            taskListEntry3.setTaskEndTime(Util.getEmptyOrWithValueString(entityTaskTemplate.getDeadline_time()));
                            taskListEntry3.setHasRecurringDays(true);
                            taskListEntry3.setTaskCompletedStatus("");//template is not started yet because it is upcoming.
                            taskListEntry3.setHas24HFormat(has24HrsFormat);
                            taskListEntry3.setDay1RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.monday_full)), entityTaskTemplate.getRecurring_mo());
                            taskListEntry3.setDay2RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.tuesday_full)), entityTaskTemplate.getRecurring_tu());
                            taskListEntry3.setDay3RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.wednesday_full)), entityTaskTemplate.getRecurring_we());
                            taskListEntry3.setDay4RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.thursday_full)), entityTaskTemplate.getRecurring_th());
                            taskListEntry3.setDay5RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.friday_full)), entityTaskTemplate.getRecurring_fr());
                            taskListEntry3.setDay6RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.saturday_full)), entityTaskTemplate.getRecurring_sa());
                            taskListEntry3.setDay7RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.sunday_full)), entityTaskTemplate.getRecurring_su());
                            taskListEntries.add(taskListEntry3);
                            renderEntityIdsList.add(entityTaskTemplate.getId());
                        }
                    }
                    // The entries and rendered ids travel together, so the next call can rebuild
                    // the same set plus the new page.
                    return new TaskDataEntry<>(taskListEntries, renderEntityIdsList);
                } catch (Exception e) {
                    // Null tells the listener to post an error.
                    return null;
                }
            }
        });
    }

    //Task view processor method.
    private synchronized void dbGetAsyncTaskEntries(List<EntityTask> dbTasks, List<Long> renderIdsList, PublicEnums.TaskViewType taskViewType,
                                                    AsyncOperationListener asyncOperationListener) {
        // Builds task list cards for one list type from newly loaded tasks plus the ids already
        // rendered, returning the cards and the ids they cover.
        dbAsyncCallInTx(asyncOperationListener, new Callable<TaskDataEntry<List<TaskListEntry>>>() {
            @Override
            public TaskDataEntry<List<TaskListEntry>> call() {
                try {
                    List<TaskListEntry> taskListEntries = new ArrayList<>();
                    List<EntityTask> tasksList = null;
                    List<Long> renderedTasksIdsList = new ArrayList<>();
                    if (dbTasks != null && dbTasks.size() > 0) {
                        for (EntityTask entityTask : dbTasks) {
                            renderedTasksIdsList.add(entityTask.getId());
                        }
                    }
                    if (renderIdsList != null && renderIdsList.size() > 0) {
                        // Earlier rendered ids are added so the list is rebuilt in full and
                        // re-sorted with each page.
                        renderedTasksIdsList.addAll(renderIdsList);//all task ids rendered up to now.
                    }
                    // The list type picks the sort order; a type not handled there yields null and
                    // so no cards.
                    tasksList = dbGetTasksByIds(renderedTasksIdsList, taskViewType);
                    boolean has24HrsFormat = MyProfile.has24HFormat();
                    List<Long> renderEntityIdsList = new ArrayList<>();
                    if (tasksList != null && tasksList.size() > 0) {
                        for (EntityTask entityTask : tasksList) {
                            // The template is looked up to show its recurring days; a missing
                            // template shows no day selected.
                            EntityTaskTemplate entityTaskTemplate = dbGetTaskTemplateById(entityTask.getTask_template_id());
                            // Checked items are counted to build the progress text.
                            List<EntityTaskChecklistItem> entityTaskChecklistItems = entityTask.getCheckListItems();
                            int allCheckItemsSize = 0;
                            int markCheckedItemsSize = 0;
                            if (entityTaskChecklistItems != null && entityTaskChecklistItems.size() > 0) {
                                allCheckItemsSize = entityTaskChecklistItems.size();
                                for (EntityTaskChecklistItem entityTaskChecklistItem : entityTaskChecklistItems) {
                                    if (entityTaskChecklistItem.getMark_completed()) {
                                        ++markCheckedItemsSize;
                                    }
                                }
                            }
                            String tasksStatusStr = "";
                            // Only in-progress lists show progress text; example: 3 items with 2
                            // checked gives "2/3 " followed by the completed_lc string.
                            if (taskViewType == PublicEnums.TaskViewType.MANAGER_IN_PROGRESS_TASK || taskViewType == PublicEnums.TaskViewType.EMPLOYEE_IN_PROGRESS_TASK) {
                                tasksStatusStr = markCheckedItemsSize + "/" + allCheckItemsSize + " " + application.getString(R.string.completed_lc);//In Progress Status
                                // A task whose checked count equals its item count is left out of
                                // in-progress lists and its id is not returned; a task with no
                                // items has 0 of 0 and is also left out.
                                if (markCheckedItemsSize == allCheckItemsSize) {
                                    //Skip completed items in the in-progress list.
                                    continue;
                                }
                            }
                            TaskListEntry taskListEntry = new TaskListEntry<>(entityTask, EntityTask.class,
                                    TaskListEntry.TaskListType.TASK_LIST);
                            taskListEntry.setLayoutIdWithHolder(R.layout.list_item_task_list_card, TaskListAdapter.TaskListCardViewHolder.class);
                            taskListEntry.setTaskViewType(taskViewType);
                            // The note marker depends only on whether the task has a note.
                            taskListEntry.setHasNote(!TextUtils.isEmpty(entityTask.getNote()));
                            taskListEntry.setTaskName(Util.getEmptyOrWithValueString(entityTask.getName()));
                            taskListEntry.setTaskStartDateMillis(entityTask.getStart_datetime_msec());
                            taskListEntry.setTaskEndDateMillis(entityTask.getDeadline_datetime_msec());
                            // Times are formatted from the stored milliseconds, not from the
                            // original strings.
                            taskListEntry.setTaskStartTime(Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getStart_datetime_msec(),
                                    TimeStrUtils.TimeFormat.HH_mm)));
                            taskListEntry.setTaskEndTime(Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getDeadline_datetime_msec(),
                                    TimeStrUtils.TimeFormat.HH_mm)));
                            taskListEntry.setHasRecurringDays(false);
                            // Lists other than in-progress get an empty status.
                            taskListEntry.setTaskCompletedStatus(Util.getEmptyOrWithValueString(tasksStatusStr));
                            taskListEntry.setHas24HFormat(has24HrsFormat);
                            taskListEntry.setDay1RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.monday_full)),
                                    entityTaskTemplate != null && entityTaskTemplate.getRecurring_mo());
                            taskListEntry.setDay2RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.tuesday_full)),
                                    entityTaskTemplate != null && entityTaskTemplate.getRecurring_tu());
                            taskListEntry.setDay3RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.wednesday_full)),
                                    entityTaskTemplate != null && entityTaskTemplate.getRecurring_we());
                            taskListEntry.setDay4RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.thursday_full)),
                                    entityTaskTemplate != null && entityTaskTemplate.getRecurring_th());
                            taskListEntry.setDay5RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.friday_full)),
                                    entityTaskTemplate != null && entityTaskTemplate.getRecurring_fr());
                            taskListEntry.setDay6RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.saturday_full)),
                                    entityTaskTemplate != null && entityTaskTemplate.getRecurring_sa());
                            taskListEntry.setDay7RecurringTextAndSelection(StringUtils.getFirstLetterCapitalized(application.getString(R.string.sunday_full)),
                                    entityTaskTemplate != null && entityTaskTemplate.getRecurring_su());
                            taskListEntries.add(taskListEntry);
                            // Ids of tasks skipped above are not recorded, so they are not passed
                            // back for the next page.
                            renderEntityIdsList.add(entityTask.getId());
                        }
                    }
                    // Null is returned below if anything throws, and the listener turns that into
                    // an error.
                    return new TaskDataEntry<>(taskListEntries, renderEntityIdsList);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    //Create Edit Task view processor method.
    private synchronized void dbGetAsyncCreateEditTaskEntries(PublicEnums.TaskCreateEditViewType taskCreateEditViewType, Long taskTemplateId, Long taskId, AsyncOperationListener asyncOperationListener) {
        // Builds the create/edit form entries; the fields start at defaults (one-off, both
        // notifications on, 60 minutes, all employees) and are overwritten from a stored template
        // or task for edits.
        dbAsyncCallInTx(asyncOperationListener, new Callable<TaskDataEntry<List<TaskCreateEditEntry>>>() {
            @Override
            public TaskDataEntry<List<TaskCreateEditEntry>> call() {
                try {
                    List<TaskCreateEditEntry> taskCreateEditEntryList = new ArrayList<>();
                    boolean has24HrsFormat = MyProfile.has24HFormat();
                    String taskName = "";
                    String taskStartDateStr = "";
                    String taskEndDateStr = "";
                    String taskStartTimeStr = "";
                    String taskEndTimeStr = "";
                    boolean isEditingTaskMode = false;
                    List<User> taskEmployees = null;
                    PublicEnums.TaskTemplateType taskTemplateType = PublicEnums.TaskTemplateType.ONE_OFF;
                    boolean day1RecurringSelected = false;
                    boolean day2RecurringSelected = false;
                    boolean day3RecurringSelected = false;
                    boolean day4RecurringSelected = false;
                    boolean day5RecurringSelected = false;
                    boolean day6RecurringSelected = false;
                    boolean day7RecurringSelected = false;
                    boolean hasStartNotification = true;
                    boolean hasDeadlineNotification = true;
                    int minutesBefore = 60;
                    PublicEnums.TaskTemplateNotificationType taskTemplateNotificationType = PublicEnums.TaskTemplateNotificationType.ALL_EMPLOYEES;
                    List<CheckListItemData> checkListItemDataList = new ArrayList<>();
                    List<Long> roleIdList = new ArrayList<>();
                    // Every stored role is listed, and the roles linked to the template are marked
                    // selected.
                    List<Role> roleList = Role.getRoles();
                    // A new template keeps all the defaults and is not in editing mode.
                    if (taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE) {
                        isEditingTaskMode = false;
                        taskTemplateType = PublicEnums.TaskTemplateType.ONE_OFF;
                    } else if (taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.UPDATE_TASK_TEMPLATE) {
                        isEditingTaskMode = true;
                        // If the template is missing, the defaults remain but editing mode stays
                        // on, so the delete entry is still added.
                        EntityTaskTemplate entityTaskTemplate = dbGetTaskTemplateById(taskTemplateId);
                        if (entityTaskTemplate != null) {

                            //basic values
                            taskName = Util.getEmptyOrWithValueString(entityTaskTemplate.getName());
                            taskStartTimeStr = Util.getEmptyOrWithValueString(entityTaskTemplate.getAssignment_time());
                            taskEndTimeStr = Util.getEmptyOrWithValueString(entityTaskTemplate.getDeadline_time());
                            // The stored type id picks which fields below are filled: dates for
                            // one-off, weekday flags for recurring.
                            taskTemplateType = PublicEnums.TaskTemplateType.fromId(entityTaskTemplate.getType());

                            //type based values
                            switch (taskTemplateType) {
                                case ONE_OFF:
                                    taskStartDateStr = Util.getEmptyOrWithValueString(entityTaskTemplate.getAssignment_date());
                                    taskEndDateStr = Util.getEmptyOrWithValueString(entityTaskTemplate.getDeadline_date());
                                    break;
                                case RECURRING:
                                    day1RecurringSelected = entityTaskTemplate.getRecurring_mo();
                                    day2RecurringSelected = entityTaskTemplate.getRecurring_tu();
                                    day3RecurringSelected = entityTaskTemplate.getRecurring_we();
                                    day4RecurringSelected = entityTaskTemplate.getRecurring_th();
                                    day5RecurringSelected = entityTaskTemplate.getRecurring_fr();
                                    day6RecurringSelected = entityTaskTemplate.getRecurring_sa();
                                    day7RecurringSelected = entityTaskTemplate.getRecurring_su();
                                    break;
                            }

                            //notification based values
                            hasStartNotification = entityTaskTemplate.getNotification_at_start();
                            hasDeadlineNotification = entityTaskTemplate.getNotification_at_deadline();
                            minutesBefore = entityTaskTemplate.getNotification_minutes_before_deadline();
                            taskTemplateNotificationType = PublicEnums.TaskTemplateNotificationType.fromId(entityTaskTemplate.getSend_notification_to());

                            //role based values
                            List<Role> sentroles = entityTaskTemplate.getRoles();
                            if (sentroles != null && sentroles.size() > 0) {
                                for (Role role : sentroles) {
                                    roleIdList.add(role.getId());
                                }
                            }

                            //assign to employees based values
                            taskEmployees = entityTaskTemplate.getEmployees();

                            //checklist based values
                            List<EntityTaskTemplateChecklistItem> entityTaskTemplateChecklistItems = entityTaskTemplate.getCheckListItems();
                            if (entityTaskTemplateChecklistItems != null && entityTaskTemplateChecklistItems.size() > 0) {
                                //newest checklist items first.
                                Collections.sort(entityTaskTemplateChecklistItems, (entityTaskTemplateChecklistItem1, entityTaskTemplateChecklistItem2) -> Long.compare(entityTaskTemplateChecklistItem2.getCreated_date_msec(), entityTaskTemplateChecklistItem1.getCreated_date_msec()));
                                for (EntityTaskTemplateChecklistItem entityTaskTemplateChecklistItem : entityTaskTemplateChecklistItems) {
                                    CheckListItemData checkListItemData = new CheckListItemData();
                                    checkListItemData.setId(entityTaskTemplateChecklistItem.getId());
                                    checkListItemData.setDescription(entityTaskTemplateChecklistItem.getDescription());
                                    checkListItemData.setOrder(entityTaskTemplateChecklistItem.getOrder());
                                    checkListItemData.setType(entityTaskTemplateChecklistItem.getType());
                                    checkListItemData.setCreated_date(entityTaskTemplateChecklistItem.getCreated_date());
                                    checkListItemData.setLast_update(entityTaskTemplateChecklistItem.getLast_update());
                                    checkListItemData.setCreated_date_msec(entityTaskTemplateChecklistItem.getCreated_date_msec());
                                    checkListItemData.setLast_update_msec(entityTaskTemplateChecklistItem.getLast_update_msec());
                                    checkListItemDataList.add(checkListItemData);
                                }
                            }
                        }
                    } else if (taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.UPDATE_TASK) {
                        // Task edits read the task; start and end are formatted from stored
                        // milliseconds into HH_mm times and yyyy_MM_dd dates.
                        isEditingTaskMode = true;
                        EntityTask entityTask = dbGetTaskById(taskId);
                        if (entityTask != null) {

                            //basic values
                            taskName = Util.getEmptyOrWithValueString(entityTask.getName());
                            taskStartTimeStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getStart_datetime_msec(),
                                    TimeStrUtils.TimeFormat.HH_mm));
                            taskEndTimeStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getDeadline_datetime_msec(),
                                    TimeStrUtils.TimeFormat.HH_mm));
                            taskStartDateStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getStart_datetime_msec(),
                                    TimeStrUtils.TimeFormat.yyyy_MM_dd));
                            taskEndDateStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getDeadline_datetime_msec(),
                                    TimeStrUtils.TimeFormat.yyyy_MM_dd));

                            //notification based values
                            hasStartNotification = entityTask.getNotification_at_start();
                            hasDeadlineNotification = entityTask.getNotification_at_deadline();
                            minutesBefore = entityTask.getNotification_minutes_before_deadline();
                            taskTemplateNotificationType = PublicEnums.TaskTemplateNotificationType.fromId(entityTask.getSend_notification_to());

                            //assign to employees based values
                            taskEmployees = entityTask.getEmployees();

                            //checklist based values
                            List<EntityTaskChecklistItem> entityTaskChecklistItems = entityTask.getCheckListItems();
                            if (entityTaskChecklistItems != null && entityTaskChecklistItems.size() > 0) {
                                // Task checklist items keep the stored order and also carry
                                // completion state and notes.
                                for (EntityTaskChecklistItem entityTaskChecklistItem : entityTaskChecklistItems) {
                                    CheckListItemData checkListItemData = new CheckListItemData();
                                    checkListItemData.setId(entityTaskChecklistItem.getId());
                                    checkListItemData.setDescription(entityTaskChecklistItem.getDescription());
                                    checkListItemData.setOrder(entityTaskChecklistItem.getOrder());
                                    checkListItemData.setType(entityTaskChecklistItem.getType());
                                    checkListItemData.setImage_evidence(entityTaskChecklistItem.getImage_evidence());
                                    checkListItemData.setMark_completed(entityTaskChecklistItem.getMark_completed());
                                    checkListItemData.setNote(entityTaskChecklistItem.getNote());
                                    checkListItemData.setCompleted_by(entityTaskChecklistItem.getCompleted_by());
                                    checkListItemData.setCompleted_at_datetime(entityTaskChecklistItem.getCompleted_at_datetime());
                                    checkListItemData.setCompleted_at_datetime_msec(entityTaskChecklistItem.getCompleted_at_datetime_msec());
                                    checkListItemDataList.add(checkListItemData);
                                }
                            }
                        }
                    }

                    //assign to employees
                    List<TaskCreateEditEntry> taskAssignToEmployeesRVEntryList = new ArrayList<>();
                    // One nested entry per assigned user, later placed inside the employees entry.
                    if (taskEmployees != null && taskEmployees.size() > 0) {
                        for (User user : taskEmployees) {
                            TaskCreateEditEntry taskCreateEditEntry = new TaskCreateEditEntry<>("", String.class,
                                    TaskCreateEditEntry.TaskCreateEditType.TASK_ASSIGN_TO_EMPLOYEES_RV_ITEM);
                            taskCreateEditEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_assign_to_employees_rv_item, TaskCreateEditAdapter.TaskAssignToEmployeesRVItemViewHolder.class);
                            taskCreateEditEntry.setEditingTask(isEditingTaskMode);
                            taskCreateEditEntry.setTaskAssignToUser(user);
                            taskCreateEditEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                            taskAssignToEmployeesRVEntryList.add(taskCreateEditEntry);
                        }
                    }

                    List<TaskCreateEditEntry> taskCreateEditEntryRolesList = new ArrayList<>();
                    // One nested entry per stored role, selected when its id was linked to the
                    // template; for task edits no ids are collected, so none is selected.
                    if (roleList != null && roleList.size() > 0) {
                        for (Role role : roleList) {
                            TaskCreateEditEntry taskCreateEditRoleEntry = new TaskCreateEditEntry<>("", String.class,
                                    TaskCreateEditEntry.TaskCreateEditType.TASK_ASSIGN_TO_ROLES_RV_ITEM);
                            taskCreateEditRoleEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_assign_to_roles_rv_item, TaskCreateEditAdapter.TaskAssignToRolesRVItemViewHolder.class);
                            taskCreateEditRoleEntry.setEditingTask(isEditingTaskMode);
                            taskCreateEditRoleEntry.setRoleName(role.getName());
                            taskCreateEditRoleEntry.setRoleId(role.getId());
                            taskCreateEditRoleEntry.setRoleSelected(roleIdList.contains(role.getId()));
                            taskCreateEditRoleEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                            taskCreateEditEntryRolesList.add(taskCreateEditRoleEntry);
                        }
                    }

                    //task name
                    TaskCreateEditEntry taskCreateEditEntry = new TaskCreateEditEntry<>("", String.class,
                            TaskCreateEditEntry.TaskCreateEditType.TASK_NAME);
                    taskCreateEditEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_name, TaskCreateEditAdapter.TaskNameViewHolder.class);
                    taskCreateEditEntry.setEditingTask(isEditingTaskMode);
                    taskCreateEditEntry.setTaskName(Util.getEmptyOrWithValueString(taskName));
                    taskCreateEditEntry.setHas24HFormat(has24HrsFormat);
                    taskCreateEditEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                    taskCreateEditEntryList.add(taskCreateEditEntry);

                    //task types title
                    TaskCreateEditEntry taskChecklistTitleEntry = new TaskCreateEditEntry<>("", String.class,
                            TaskCreateEditEntry.TaskCreateEditType.TASK_CHECKLIST_TITLE);
                    taskChecklistTitleEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_checklist_title, TaskCreateEditAdapter.TaskCheckListTitleViewHolder.class);
                    taskChecklistTitleEntry.setEditingTask(isEditingTaskMode);
                    taskChecklistTitleEntry.setHas24HFormat(has24HrsFormat);
                    taskChecklistTitleEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                    taskCreateEditEntryList.add(taskChecklistTitleEntry);

                    //task types
                    if (checkListItemDataList.size() > 0) {
                        for (CheckListItemData checkListItemData : checkListItemDataList) {
                            TaskCreateEditEntry taskTypeEntry = new TaskCreateEditEntry<>("", String.class,
                                    TaskCreateEditEntry.TaskCreateEditType.TASK_TYPE);
                            taskTypeEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_task_type, TaskCreateEditAdapter.TaskTypeViewHolder.class);
                            taskTypeEntry.setEditingTask(isEditingTaskMode);
                            taskTypeEntry.setTaskType(PublicEnums.TaskChecklistType.fromId(checkListItemData.getType()));
                            taskTypeEntry.setTaskTypeDescription(Util.getEmptyOrWithValueString(checkListItemData.getDescription()));
                            taskTypeEntry.setHas24HFormat(has24HrsFormat);
                            taskTypeEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                            taskCreateEditEntryList.add(taskTypeEntry);
                        }
                    }

                    //add new task type
                    TaskCreateEditEntry addNewTaskItemEntry = new TaskCreateEditEntry<>("", String.class,
                            TaskCreateEditEntry.TaskCreateEditType.TASK_ADD_NEW);
                    addNewTaskItemEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_add_new, TaskCreateEditAdapter.TaskAddNewViewHolder.class);
                    addNewTaskItemEntry.setEditingTask(isEditingTaskMode);
                    addNewTaskItemEntry.setHas24HFormat(has24HrsFormat);
                    addNewTaskItemEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                    taskCreateEditEntryList.add(addNewTaskItemEntry);

                    //assign to roles
                    if (taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.CREATE_TASK_TEMPLATE || taskCreateEditViewType == PublicEnums.TaskCreateEditViewType.UPDATE_TASK_TEMPLATE) {
                        TaskCreateEditEntry assignEntryRole = new TaskCreateEditEntry<>("", String.class,
                                TaskCreateEditEntry.TaskCreateEditType.TASK_ASSIGN_TO_ROLES);
                        assignEntryRole.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_assign_to_roles, TaskCreateEditAdapter.TaskAssignToRolesViewHolder.class);
                        assignEntryRole.setEditingTask(isEditingTaskMode);
                        assignEntryRole.setTaskAssignToRolesList(taskCreateEditEntryRolesList);
                        assignEntryRole.setHas24HFormat(has24HrsFormat);
                        assignEntryRole.setTaskCreateEditViewType(taskCreateEditViewType);
                        taskCreateEditEntryList.add(assignEntryRole);
                    }

                    //assign to employees
                    TaskCreateEditEntry assignEntry = new TaskCreateEditEntry<>("", String.class,
                            TaskCreateEditEntry.TaskCreateEditType.TASK_ASSIGN_TO_EMPLOYEES);
                    assignEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_assign_to_employees, TaskCreateEditAdapter.TaskAssignToEmployeesViewHolder.class);
                    assignEntry.setEditingTask(isEditingTaskMode);
                    assignEntry.setTaskAssignToEmployeesList(taskAssignToEmployeesRVEntryList);
                    assignEntry.setHas24HFormat(has24HrsFormat);
                    assignEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                    taskCreateEditEntryList.add(assignEntry);

                    //date and time
                    TaskCreateEditEntry dateTimeEntry = new TaskCreateEditEntry<>("", String.class,
                            TaskCreateEditEntry.TaskCreateEditType.TASK_DATE_AND_TIME);
                    dateTimeEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_date_time, TaskCreateEditAdapter.TaskDateTimeViewHolder.class);
                    dateTimeEntry.setEditingTask(isEditingTaskMode);
                    dateTimeEntry.setTaskStartTime(taskStartTimeStr);
                    dateTimeEntry.setTaskStartDate(taskStartDateStr);
                    dateTimeEntry.setTaskEndTime(taskEndTimeStr);
                    dateTimeEntry.setTaskEndDate(taskEndDateStr);
                    // One-off templates use the date layout; recurring ones use the weekday
                    // layout. Task edits keep the one-off default and so show dates.
                    dateTimeEntry.setDateType(taskTemplateType == PublicEnums.TaskTemplateType.ONE_OFF ? TaskCreateEditEntry.DateType.Date : TaskCreateEditEntry.DateType.Recurring);
                    dateTimeEntry.setDay1RecurringTextAndSelection(application.getString(R.string.monday_full), day1RecurringSelected);
                    dateTimeEntry.setDay2RecurringTextAndSelection(application.getString(R.string.tuesday_full), day2RecurringSelected);
                    dateTimeEntry.setDay3RecurringTextAndSelection(application.getString(R.string.wednesday_full), day3RecurringSelected);
                    dateTimeEntry.setDay4RecurringTextAndSelection(application.getString(R.string.thursday_full), day4RecurringSelected);
                    dateTimeEntry.setDay5RecurringTextAndSelection(application.getString(R.string.friday_full), day5RecurringSelected);
                    dateTimeEntry.setDay6RecurringTextAndSelection(application.getString(R.string.saturday_full), day6RecurringSelected);
                    dateTimeEntry.setDay7RecurringTextAndSelection(application.getString(R.string.sunday_full), day7RecurringSelected);
                    dateTimeEntry.setHas24HFormat(has24HrsFormat);
                    dateTimeEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                    taskCreateEditEntryList.add(dateTimeEntry);

                    //task start time notification
                    TaskCreateEditEntry taskStartTimeNotificationEntry = new TaskCreateEditEntry<>("", String.class,
                            TaskCreateEditEntry.TaskCreateEditType.TASK_START_TIME_NOTIFICATION);
                    taskStartTimeNotificationEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_start_time_notification, TaskCreateEditAdapter.TaskStartTimeNotificationViewHolder.class);
                    taskStartTimeNotificationEntry.setEditingTask(isEditingTaskMode);
                    taskStartTimeNotificationEntry.setHasStartTimeNotification(hasStartNotification);
                    taskStartTimeNotificationEntry.setHas24HFormat(has24HrsFormat);
                    taskStartTimeNotificationEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                    taskCreateEditEntryList.add(taskStartTimeNotificationEntry);

                    //task deadline time notification
                    TaskCreateEditEntry taskDeadlineTimeNotificationEntry = new TaskCreateEditEntry<>("", String.class,
                            TaskCreateEditEntry.TaskCreateEditType.TASK_DEADLINE_NOTIFICATION);
                    taskDeadlineTimeNotificationEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_deadline_notification, TaskCreateEditAdapter.TaskDeadlineNotificationViewHolder.class);
                    taskDeadlineTimeNotificationEntry.setEditingTask(isEditingTaskMode);
                    taskDeadlineTimeNotificationEntry.setHasDeadlineNotification(hasDeadlineNotification);
                    taskDeadlineTimeNotificationEntry.setHas24HFormat(has24HrsFormat);
                    taskDeadlineTimeNotificationEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                    taskCreateEditEntryList.add(taskDeadlineTimeNotificationEntry);

                    //task minutes notification
                    TaskCreateEditEntry taskMinutesNotificationEntry = new TaskCreateEditEntry<>("", String.class,
                            TaskCreateEditEntry.TaskCreateEditType.TASK_MINUTES_BEFORE);
                    taskMinutesNotificationEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_minutes_before, TaskCreateEditAdapter.TaskMinutesBeforeViewHolder.class);
                    taskMinutesNotificationEntry.setEditingTask(isEditingTaskMode);
                    taskMinutesNotificationEntry.setMinutesBefore(minutesBefore);
                    taskMinutesNotificationEntry.setHas24HFormat(has24HrsFormat);
                    taskMinutesNotificationEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                    taskCreateEditEntryList.add(taskMinutesNotificationEntry);

                    //send task notifications to
                    TaskCreateEditEntry taskSendNotificationEntry = new TaskCreateEditEntry<>("", String.class,
                            TaskCreateEditEntry.TaskCreateEditType.TASK_SEND_NOTIFICATION_TO);
                    taskSendNotificationEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_send_notification_to, TaskCreateEditAdapter.TaskSendNotificationToViewHolder.class);
                    taskSendNotificationEntry.setEditingTask(isEditingTaskMode);
                    taskSendNotificationEntry.setHas24HFormat(has24HrsFormat);
                    taskSendNotificationEntry.setTaskTemplateNotificationType(taskTemplateNotificationType);
                    taskSendNotificationEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                    taskCreateEditEntryList.add(taskSendNotificationEntry);

                    //delete
                    if (isEditingTaskMode) {
                        TaskCreateEditEntry taskDeleteEntry = new TaskCreateEditEntry<>("", String.class,
                                TaskCreateEditEntry.TaskCreateEditType.TASK_DELETE);
                        taskDeleteEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_delete, TaskCreateEditAdapter.TaskDeleteViewHolder.class);
                        taskDeleteEntry.setEditingTask(isEditingTaskMode);
                        taskDeleteEntry.setHas24HFormat(has24HrsFormat);
                        taskDeleteEntry.setTaskCreateEditViewType(taskCreateEditViewType);
                        taskCreateEditEntryList.add(taskDeleteEntry);
                    }
                    // The time and date strings are also returned on their own beside the entries.
                    return new TaskDataEntry<>(taskCreateEditEntryList, taskStartTimeStr, taskEndTimeStr, taskStartDateStr, taskEndDateStr);
                } catch (Exception e) {
                    // Null tells the listener to post an error.
                    return null;
                }
            }
        });
    }

    //Detail Task view processor method.
    private synchronized void dbGetAsyncTaskViewEntries(PublicEnums.TaskViewType taskViewType, Long taskId, AsyncOperationListener asyncOperationListener) {
        // Builds the read-only detail entries for one task: name, assignees, checklist title, one
        // entry per checklist item with its completion line, and the note.
        dbAsyncCallInTx(asyncOperationListener, new Callable<List<TaskViewEntry>>() {
            @Override
            public List<TaskViewEntry> call() {
                try {
                    List<TaskViewEntry> taskViewEntryList = new ArrayList<>();
                    boolean has24HrsFormat = MyProfile.has24HFormat();
                    // The completion pattern follows the clock setting: "dd/MM/yyyy   HH:mm" for
                    // 24-hour and "dd/MM/yyyy   hh:mma" for 12-hour.
                    String dateFormat = has24HrsFormat ? "dd/MM/yyyy   HH:mm" : "dd/MM/yyyy   hh:mma";
                    String taskName = "";
                    String taskStartDateStr = "";
                    String taskEndDateStr = "";
                    String taskStartTimeStr = "";
                    String taskEndTimeStr = "";
                    String taskNote = "";
                    List<User> taskEmployees = null;
                    boolean hasStartNotification = true;
                    boolean hasDeadlineNotification = true;
                    int minutesBefore = 60;
                    PublicEnums.TaskTemplateNotificationType taskTemplateNotificationType = PublicEnums.TaskTemplateNotificationType.ALL_EMPLOYEES;
                    List<CheckListItemData> checkListItemDataList = new ArrayList<>();
                    EntityTask entityTask = dbGetTaskById(taskId);
                    // A missing task leaves every value empty, and the entries are still built.
                    if (entityTask != null) {

                        //basic values
                        taskName = Util.getEmptyOrWithValueString(entityTask.getName());
                        taskStartTimeStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getStart_datetime_msec(),
                                TimeStrUtils.TimeFormat.HH_mm));
                        taskEndTimeStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getDeadline_datetime_msec(),
                                TimeStrUtils.TimeFormat.HH_mm));
                        taskStartDateStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getStart_datetime_msec(),
                                TimeStrUtils.TimeFormat.yyyy_MM_dd));
                        taskEndDateStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, entityTask.getDeadline_datetime_msec(),
                                TimeStrUtils.TimeFormat.yyyy_MM_dd));
                        taskNote = Util.getEmptyOrWithValueString(entityTask.getNote());

                        //notification based values
                        hasStartNotification = entityTask.getNotification_at_start();
                        hasDeadlineNotification = entityTask.getNotification_at_deadline();
                        minutesBefore = entityTask.getNotification_minutes_before_deadline();
                        taskTemplateNotificationType = PublicEnums.TaskTemplateNotificationType.fromId(entityTask.getSend_notification_to());

                        //assign to employees based values
                        taskEmployees = entityTask.getEmployees();

                        //checklist based values
                        List<EntityTaskChecklistItem> entityTaskChecklistItems = entityTask.getCheckListItems();
                        if (entityTaskChecklistItems != null && entityTaskChecklistItems.size() > 0) {
                            for (EntityTaskChecklistItem entityTaskChecklistItem : entityTaskChecklistItems) {
                                CheckListItemData checkListItemData = new CheckListItemData();
                                checkListItemData.setId(entityTaskChecklistItem.getId());
                                checkListItemData.setDescription(entityTaskChecklistItem.getDescription());
                                checkListItemData.setOrder(entityTaskChecklistItem.getOrder());
                                checkListItemData.setType(entityTaskChecklistItem.getType());
                                checkListItemData.setImage_evidence(entityTaskChecklistItem.getImage_evidence());
                                checkListItemData.setMark_completed(entityTaskChecklistItem.getMark_completed());
                                checkListItemData.setNote(entityTaskChecklistItem.getNote());
                                checkListItemData.setCompleted_by(entityTaskChecklistItem.getCompleted_by());
                                checkListItemData.setCompleted_at_datetime(entityTaskChecklistItem.getCompleted_at_datetime());
                                checkListItemData.setCompleted_at_datetime_msec(entityTaskChecklistItem.getCompleted_at_datetime_msec());
                                checkListItemDataList.add(checkListItemData);
                            }
                        }
                    }

                    //assign to employees
                    List<TaskCreateEditEntry> taskAssignToEmployeesRVEntryList = new ArrayList<>();
                    if (taskEmployees != null && taskEmployees.size() > 0) {
                        for (User user : taskEmployees) {
                            TaskCreateEditEntry taskCreateEditEntry = new TaskCreateEditEntry<>("", String.class,
                                    TaskCreateEditEntry.TaskCreateEditType.TASK_ASSIGN_TO_EMPLOYEES_RV_ITEM);
                            taskCreateEditEntry.setLayoutIdWithHolder(R.layout.list_item_task_create_edit_assign_to_employees_rv_item, TaskCreateEditAdapter.TaskAssignToEmployeesRVItemViewHolder.class);
                            // Assignee entries are marked as not editing because this screen is
                            // read-only.
                            taskCreateEditEntry.setEditingTask(false);
                            taskCreateEditEntry.setTaskAssignToUser(user);
                            taskAssignToEmployeesRVEntryList.add(taskCreateEditEntry);
                        }
                    }

                    //task name
                    TaskViewEntry taskViewEntry = new TaskViewEntry<>("", String.class,
                            TaskViewEntry.TaskViewType.TASK_NAME);
                    taskViewEntry.setLayoutIdWithHolder(R.layout.list_item_task_list_view_name, TaskViewAdapter.TaskViewNameViewHolder.class);
                    taskViewEntry.setTaskName(Util.getEmptyOrWithValueString(taskName));
                    taskViewEntryList.add(taskViewEntry);

                    //assign to
                    TaskViewEntry taskViewEntry1 = new TaskViewEntry<>("", String.class,
                            TaskViewEntry.TaskViewType.TASK_ASSIGN_TO);
                    taskViewEntry1.setLayoutIdWithHolder(R.layout.list_item_task_list_view_assign_to, TaskViewAdapter.TaskViewAssignToViewHolder.class);
                    taskViewEntry1.setTaskAssignToList(taskAssignToEmployeesRVEntryList);
                    taskViewEntryList.add(taskViewEntry1);

                    //task types title
                    TaskViewEntry taskCheckListTitleEntry = new TaskViewEntry<>("", String.class,
                            TaskViewEntry.TaskViewType.TASK_TYPES_TITLE);
                    taskCheckListTitleEntry.setLayoutIdWithHolder(R.layout.list_item_task_list_view_task_title, TaskViewAdapter.TaskViewTypesTitleViewHolder.class);
                    taskViewEntryList.add(taskCheckListTitleEntry);

                    //task types
                    if (checkListItemDataList.size() > 0) {
                        for (CheckListItemData checkListItemData : checkListItemDataList) {
                            TaskViewEntry taskTypeEntry = new TaskViewEntry<>("", String.class,
                                    TaskViewEntry.TaskViewType.TASK_TYPE);
                            taskTypeEntry.setLayoutIdWithHolder(R.layout.list_item_task_list_view_task, TaskViewAdapter.TaskViewTypeViewHolder.class);
                            taskTypeEntry.setTaskCheckListItemId(checkListItemData.getId());
                            taskTypeEntry.setTaskType(PublicEnums.TaskChecklistType.fromId(checkListItemData.getType()));
                            taskTypeEntry.setTaskDescription(Util.getEmptyOrWithValueString(checkListItemData.getDescription()));
                            taskTypeEntry.setTaskEditableValue(Util.getEmptyOrWithValueString(checkListItemData.getNote()));

                            // A completed line needs the completed flag, the user id and the
                            // completion time; otherwise the item shows as in progress with an
                            // empty name.
                            if (checkListItemData.isMark_completed() && checkListItemData.getCompleted_by() != null && checkListItemData.getCompleted_at_datetime_msec() != null) {
                                User user = User.getUser(checkListItemData.getCompleted_by());
                                String compTimeStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, checkListItemData.getCompleted_at_datetime_msec(),
                                        has24HrsFormat ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower));
                                String compDateStr = Util.getEmptyOrWithValueString(TimeStrUtils.getTimeFormatStr(application, checkListItemData.getCompleted_at_datetime_msec(),
                                        TimeStrUtils.TimeFormat.yyyy_MM_dd));
                                // The completion time is converted from UTC to local time and
                                // lowercased, so a 12-hour value ending in "PM" shows "pm".
                                String completedAt = Util.getEmptyOrWithValueString(DateUtils.getDateStringFormatFromUTCToLocalTime(checkListItemData.getCompleted_at_datetime_msec(), dateFormat).toLowerCase());
                                String userName = user != null ? user.getDisplayName() : "";
                                taskTypeEntry.setTaskTypeStatus(TaskCreateEditEntry.TaskTypeStatus.COMPLETED_TASK);
                                // The line is the user's display name, a space and the time; when
                                // the user is not found locally it starts with the space.
                                taskTypeEntry.setTaskAssignedName(userName + " " + completedAt);
                            } else {
                                taskTypeEntry.setTaskTypeStatus(TaskCreateEditEntry.TaskTypeStatus.IN_PROGRESS_TASK);
                                taskTypeEntry.setTaskAssignedName("");
                            }
                            taskViewEntryList.add(taskTypeEntry);
                        }
                    }

                    //task note
                    TaskViewEntry taskNoteViewEntry = new TaskViewEntry<>("", String.class,
                            TaskViewEntry.TaskViewType.TASK_NOTE);
                    taskNoteViewEntry.setLayoutIdWithHolder(R.layout.list_item_task_list_view_note, TaskViewAdapter.TaskViewNoteViewHolder.class);
                    taskNoteViewEntry.setTaskNote(Util.getEmptyOrWithValueString(taskNote));
                    taskViewEntryList.add(taskNoteViewEntry);

                    // The entries are returned in the order they were added.
                    return taskViewEntryList;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

}
