/*
 * Keeps a local greenDAO copy of global chat groups in step with the backend and exposes both
 * through LiveData of Resource<BlendResponse>. Create, update, join and leave each send one
 * Retrofit request and emit loading first. On success they write the returned group, its members,
 * its owners and their join rows in a background database operation, then post success or error.
 * The list call attaches a database-backed source at once, fetches all groups and saves them as a
 * batch. After success or failure it attaches the database source again, so observers end on the
 * stored list split into joined and other sections. The remaining public helpers answer membership
 * and ownership questions from the two join tables.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Conversations.ConversationsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroup;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupGlobal;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupGlobalImage;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResGroupGlobal;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResProfile;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ConversationEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.HeaderEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityGroupGlobalChats;
import net.obdanor.template.database.EntityGroupGlobalChatsDao;
import net.obdanor.template.database.EntityJoinGroupGlobalChatsWithProfileOwners;
import net.obdanor.template.database.EntityJoinGroupGlobalChatsWithProfileOwnersDao;
import net.obdanor.template.database.EntityJoinGroupGlobalChatsWithProfiles;
import net.obdanor.template.database.EntityJoinGroupGlobalChatsWithProfilesDao;
import net.obdanor.template.database.MyProfile;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GroupGlobalChatsRepository extends ChatsBaseRepository {

    /**
     * Log tag used by every network failure branch.
     */
    private static final String TAG = "GroupGlobalChatsRepository";

    /**
     * The single shared repository, created by the first getInstance call and reused for the life
     * of the process.
     */
    private static GroupGlobalChatsRepository INSTANCE = null;
    /**
     * Retrofit service for every global-group endpoint; set once in the constructor.
     */
    private final APIInterfaceBlend apiInterfaceBlend;

    // MARK:- Singleton Methods
    public static GroupGlobalChatsRepository getInstance(Application appInstance,
                                                         SharedPrefs sharedPrefs,
                                                         DaoSession daoSession,
                                                         APIInterfaceBlend apiInterfaceBlend)
    {
        // The outer check skips the lock once the instance exists. The inner check inside the lock
        // stops two threads that both saw null from each building one. Arguments passed after the
        // first call are ignored.
        if (INSTANCE == null) {
            synchronized (GroupGlobalChatsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GroupGlobalChatsRepository(appInstance, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    // MARK:- Constructor
    private GroupGlobalChatsRepository(Application application,
                                       SharedPrefs sharedPrefs,
                                       DaoSession daoSession,
                                       APIInterfaceBlend apiInterfaceBlend) {
        // The base class keeps the application, sharedPrefs and daoSession that the network
        // callbacks and database methods below read.
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    // MARK:- LiveData Methods
    public LiveData<Resource<BlendResponse>> apiCometChatCreateGlobalGroup(BlendReqGroup blendReqGroup) {
        // One fresh MediatorLiveData per call, so each caller observes only its own request's
        // loading, success or error values.
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // The ternary casts the request to one of the two global-group request types before
        // serializing. A request that is neither type makes the cast throw before any value is
        // emitted.
        String jStr = NetworkUtil.getInstance().getObjectToJson(blendReqGroup instanceof BlendReqGroupGlobalImage
        ? (BlendReqGroupGlobalImage)blendReqGroup
        : (BlendReqGroupGlobal)blendReqGroup);
        // The object is turned into a JSON string and then into a JSONObject, whose toString()
        // becomes the UTF-8 JSON request body.
        JSONObject jsonObject = NetworkUtil.getInstance().getJsonStrToJSONObject(jStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // setValue runs synchronously here, so this method must be called on the main thread;
        // observers see loading before the request is queued.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Headers come from the base class's authorized-header map; the request runs
        // asynchronously and this method returns before any response.
        Call<BlendResGroupGlobal> blendResGroupGlobalCall = apiInterfaceBlend.postCreateGlobalGroup(getHeadersMapForAuthorizedAPIs(), body);
        blendResGroupGlobalCall.enqueue(new Callback<BlendResGroupGlobal>() {
            @Override
            public void onResponse(Call<BlendResGroupGlobal> call, Response<BlendResGroupGlobal> response) {
                // Success needs both a 2xx status and a non-null body. On Android, Retrofit
                // delivers these callbacks on the main thread, which the setValue in onFailure
                // relies on.
                if(response.isSuccessful() && response.body() != null) {
                    ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResGroupGlobal apiGroup = response.body();
                    // The database sync, not this callback, posts the final success or error, so
                    // observers get success only after the group is stored locally.
                    dbSyncCometChatGlobalGroup(apiGroup, result);
                }
                else {
                    // A non-2xx status or empty body is turned into an HttpException and sent
                    // through onFailure, so every failure takes a single error path.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResGroupGlobal> call, Throwable t) {
                // The error carries a BlendResponse with null data, count 0 and the throwable's
                // message; the same shape is used by every failure below.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
    /**
     * Same flow as create, but the request's id goes into the path of an update call.
     */
    public LiveData<Resource<BlendResponse>> apiCometChatUpdateGlobalGroup(BlendReqGroup blendReqGroup) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        String jStr = NetworkUtil.getInstance().getObjectToJson(blendReqGroup instanceof BlendReqGroupGlobalImage
        ? (BlendReqGroupGlobalImage)blendReqGroup
        : (BlendReqGroupGlobal)blendReqGroup);
        JSONObject jsonObject = NetworkUtil.getInstance().getJsonStrToJSONObject(jStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // The group id taken from the request body selects which group the update applies to.
        Call<BlendResGroupGlobal> blendResGroupGlobalCall = apiInterfaceBlend.putUpdateGlobalGroup(getHeadersMapForAuthorizedAPIs(), blendReqGroup.getId(), body);
        blendResGroupGlobalCall.enqueue(new Callback<BlendResGroupGlobal>() {
            @Override
            public void onResponse(Call<BlendResGroupGlobal> call, Response<BlendResGroupGlobal> response) {
                if(response.isSuccessful() && response.body() != null) {
                    ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResGroupGlobal apiGroup = response.body();
                    // The updated group from the server replaces the stored row and its member and
                    // owner join rows.
                    dbSyncCometChatGlobalGroup(apiGroup, result);
                }
                else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResGroupGlobal> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
    /**
     * Leaving sends only the group id, with no body. The response group is stored, so its
     * refreshed member list drops the current user from the joined section on the next read.
     */
    public LiveData<Resource<BlendResponse>> apiCometChatLeaveGlobalGroup(BlendReqGroupGlobal blendReqGroupGlobal) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<BlendResGroupGlobal> blendResGroupGlobalCall = apiInterfaceBlend.postLeaveGlobalGroup(getHeadersMapForAuthorizedAPIs(), blendReqGroupGlobal.getId());
        blendResGroupGlobalCall.enqueue(new Callback<BlendResGroupGlobal>() {
            @Override
            public void onResponse(Call<BlendResGroupGlobal> call, Response<BlendResGroupGlobal> response) {
                if(response.isSuccessful() && response.body() != null) {
                    ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResGroupGlobal apiGroupGlobal = response.body();
                    // Storing the returned group rewrites its member join rows, which is what
                    // moves it between the joined and other sections.
                    dbSyncCometChatGlobalGroup(apiGroupGlobal, result);
                }
                else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResGroupGlobal> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
    /**
     * Joining mirrors leaving: only the id is sent, and the returned group is stored with its new
     * member list.
     */
    public LiveData<Resource<BlendResponse>> apiCometChatJoinGlobalGroup(BlendReqGroupGlobal blendReqGroupGlobal) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        Call<BlendResGroupGlobal> blendResGroupGlobalCall = apiInterfaceBlend.postJoinGlobalGroup(getHeadersMapForAuthorizedAPIs(), blendReqGroupGlobal.getId());
        blendResGroupGlobalCall.enqueue(new Callback<BlendResGroupGlobal>() {
            @Override
            public void onResponse(Call<BlendResGroupGlobal> call, Response<BlendResGroupGlobal> response) {
                if(response.isSuccessful() && response.body() != null) {
                    ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResGroupGlobal apiGroupGlobal = response.body();
                    // After this sync the group's member join rows include the current profile, if
                    // the server added it, so it lists under the joined header.
                    dbSyncCometChatGlobalGroup(apiGroupGlobal, result);
                }
                else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResGroupGlobal> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
    /**
     * Observers get loading, then whatever the database holds, then, once the fetch is done, a
     * sync result followed by a fresh database read. The search query only filters the database
     * reads; the network call always fetches every group.
     */
    public LiveData<Resource<BlendResponse>> apiCometChatGetAllGlobalGroups(String searchQuery) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        // Attaching the database source before the request shows stored groups while the network
        // call is still in flight.
        addSourceToDBGetAllCometChatGlobalGroups(searchQuery, result);

        Call<BlendResponse<List<BlendResGroupGlobal>>> blendResponseCall = apiInterfaceBlend.getAllGlobalGroups(getHeadersMapForAuthorizedAPIs());
        blendResponseCall.enqueue(new Callback<BlendResponse<List<BlendResGroupGlobal>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResGroupGlobal>>> call, Response<BlendResponse<List<BlendResGroupGlobal>>> response) {
                if(response.isSuccessful() && response.body() != null) {
                    ((BlendApplication)application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResponse<List<BlendResGroupGlobal>> blendResponse = response.body();
                    // A null results list counts as a failure. An empty list is synced: nothing is
                    // saved, the batch reports success with count 0, and the database is read
                    // again.
                    if(blendResponse.getResults() != null) {
                        dbSyncCometChatGlobalGroups(searchQuery, blendResponse, result);
                    } else {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResGroupGlobal>>> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), Resource.DataSource.NETWORK));
                // After an error the database source is attached again, so the error value is
                // followed by loading and then the stored list. Sources are never removed, so each
                // attach adds another one to result.
                addSourceToDBGetAllCometChatGlobalGroups(searchQuery, result);
                call.cancel();

                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication)application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
    /**
     * Saves one server group and turns the outcome into a Resource on result. It is synchronized
     * on the repository, like the other database writers here.
     */
    private synchronized void dbSyncCometChatGlobalGroup(BlendResGroupGlobal apiGroup, MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbSaveAsyncEntityCometChatGlobalGroup(apiGroup, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The operation's result is whatever the save callable returned: the stored
                    // entity, or null when any step of the save threw.
                    EntityGroupGlobalChats savedGroup = (EntityGroupGlobalChats) operation.getResult();

                    if(savedGroup != null) {
                        // postValue is used because this listener is not guaranteed to run on the
                        // main thread.
                        result.postValue(Resource.success(
                                new BlendResponse(savedGroup, 1, "DB Synced Success"),
                                Resource.DataSource.NETWORK));
                    }
                    else {
                        result.postValue(Resource.error("DB Synced Failed",
                                new BlendResponse(null, 0, "DB Synced Failed"),
                                Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Covers only exceptions thrown while scheduling the save; failures inside the save
            // arrive as a null result instead.
            result.setValue(Resource.error("DB Synced Failed",
                    new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()),
                    Resource.DataSource.NETWORK));
        }
    }
    /**
     * Saves the whole list from one list response, posts the batch outcome, then reattaches the
     * database source so observers end on the freshly stored list.
     */
    private synchronized void dbSyncCometChatGlobalGroups(String searchQuery, BlendResponse blendResponse,  MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // Unchecked cast of the generic results to the list type the API declared.
            List<BlendResGroupGlobal> apiList = (List<BlendResGroupGlobal>) blendResponse.getResults();

            dbSaveAsyncEntityCometChatGlobalGroups(apiList, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The callable returns true only if every group saved, and false if any save
                    // returned null or an exception escaped the loop.
                    Boolean saved = (Boolean) operation.getResult();

                    if(saved) {
                        // On success the count is the number of groups received from the API, not
                        // the number of rows in the database.
                        result.postValue(Resource.success(
                                new BlendResponse(saved, apiList.size(), "DB Synced Success"),
                                Resource.DataSource.NETWORK));

                        // The database read is attached after both success and failure, so
                        // observers see stored data either way.
                        addSourceToDBGetAllCometChatGlobalGroups(searchQuery, result);
                    }
                    else {
                        result.postValue(Resource.error("DB Synced Failed",
                                new BlendResponse(saved, 0, "DB Synced Failed"),
                                Resource.DataSource.NETWORK));

                        addSourceToDBGetAllCometChatGlobalGroups(searchQuery, result);
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed",
                    new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()),
                    Resource.DataSource.NETWORK));

            addSourceToDBGetAllCometChatGlobalGroups(searchQuery, result);
        }
    }
    /**
     * Wraps the single-group save in a Callable and hands it to the base class's dbAsyncCallInTx.
     * The callable's return value later reaches the listener through operation.getResult().
     */
    private synchronized void dbSaveAsyncEntityCometChatGlobalGroup(BlendResGroupGlobal apiGroup, AsyncOperationListener operationListener) {
        Callable<EntityGroupGlobalChats> dbCallable = new Callable<EntityGroupGlobalChats>() {
            @Override
            public EntityGroupGlobalChats call() {
                try {
                    EntityGroupGlobalChats savedGroup = dbSaveEntityCometChatGlobalGroup(apiGroup);

                    if(savedGroup != null) {
                        // Touching both lazy relations loads members and owners inside the
                        // background operation, so observers can read them without another query
                        // on the main thread.
                        savedGroup.getProfileUsers();
                        savedGroup.getProfileOwners();
                    }

                    return savedGroup;
                } catch (Exception e) {
                    // Any exception becomes a null result, which dbSyncCometChatGlobalGroup
                    // reports as DB Synced Failed.
                    return null;
                }
            }
        };

        dbAsyncCallInTx(operationListener, dbCallable);
    }
    /**
     * Batch version of the single-group save: every group is saved in sequence inside one async
     * operation, and the result is a single Boolean.
     */
    private synchronized void dbSaveAsyncEntityCometChatGlobalGroups(List<BlendResGroupGlobal> apiList, AsyncOperationListener operationListener) {
        Callable<Boolean> dbCallable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    List<EntityGroupGlobalChats> savedList = new ArrayList<>();

                    // A group whose save fails comes back null and is still added. The batch
                    // returns true only when every group in the list was saved.
                    for (BlendResGroupGlobal apiGroup : apiList) {
                        EntityGroupGlobalChats savedGroup = dbSaveEntityCometChatGlobalGroup(apiGroup);
                        savedList.add(savedGroup);
                    }

                    // For example, three groups where only the second fails give [g1, null, g3],
                    // so the batch returns false even though two groups were stored.
                    return !savedList.contains(null);
                } catch (Exception e) {
                    return false;
                }
            }
        };

        dbAsyncCallInTx(operationListener, dbCallable);
    }
    /**
     * Copies one API group into a new entity, saves every member and owner profile, and replaces
     * the group's member and owner join rows. It then writes the group row and clears the
     * session's cache.
     */
    private synchronized EntityGroupGlobalChats dbSaveEntityCometChatGlobalGroup(BlendResGroupGlobal apiGroup) {
        try {
            EntityGroupGlobalChats chats = new EntityGroupGlobalChats();

            chats.setId(apiGroup.getId());
            chats.setGuid(apiGroup.getGuid());
            chats.setName(apiGroup.getName());
            chats.setType(apiGroup.getType());
            chats.setPassword(apiGroup.getPassword());
            chats.setRemoved(apiGroup.isRemoved());

            chats.setImage(apiGroup.getImage());

            // Server date fields are converted by DateUtils.getDate before being stored.
            chats.setCreated_date(DateUtils.getDate(apiGroup.getCreated_date()));
            chats.setLast_update(DateUtils.getDate(apiGroup.getLast_update()));

            // Clears any cached relation lists on the entity, so later getProfileUsers and
            // getProfileOwners calls read the join tables rather than stale lists.
            chats.resetProfileUsers();
            chats.resetProfileOwners();

            List<BlendResProfile> apiProfileUsers = apiGroup.getMembers();
            List<BlendResProfile> apiProfileOwners = apiGroup.getOwners();

            List<EntityJoinGroupGlobalChatsWithProfiles> joinListEntityGroupsWithProfiles = new ArrayList<>();
            List<EntityJoinGroupGlobalChatsWithProfileOwners> joinListEntityGroupsWithProfileOwners = new ArrayList<>();

            // A null or empty member list builds no join rows. Because the old rows are still
            // deleted below, the group ends up with no stored members.
            if(apiProfileUsers != null && apiProfileUsers.size() > 0) {
                for (BlendResProfile bGroupProfile: apiProfileUsers) {
                    // Null entries are skipped. A profile that is both member and owner is saved
                    // twice, once from each list.
                    if(bGroupProfile != null) {

                        // Join With Profile
                        EntityJoinGroupGlobalChatsWithProfiles join1 = new EntityJoinGroupGlobalChatsWithProfiles(Long.valueOf(apiGroup.getId()), Long.valueOf(bGroupProfile.getId()));
                        joinListEntityGroupsWithProfiles.add(join1);

                        // Save ProfileUsers
                        dbSaveEntityProfile(bGroupProfile);
                    }
                }
            }

            // Owners get their own join table, separate from members; membership checks elsewhere
            // use only the member table.
            if(apiProfileOwners != null && apiProfileOwners.size() > 0) {
                for (BlendResProfile bGroupProfile: apiProfileOwners) {

                    if(bGroupProfile != null) {
                        // Join With Profile
                        EntityJoinGroupGlobalChatsWithProfileOwners join1 = new EntityJoinGroupGlobalChatsWithProfileOwners(Long.valueOf(apiGroup.getId()), Long.valueOf(bGroupProfile.getId()));
                        joinListEntityGroupsWithProfileOwners.add(join1);

                        // Save ProfileOwners
                        dbSaveEntityProfile(bGroupProfile);
                    }
                }
            }

            // Delete Join With ProfileUsers & Save Join With ProfileUsers
            List<EntityJoinGroupGlobalChatsWithProfiles> allJoinsByGroupId_1 = daoSession
                    .getEntityJoinGroupGlobalChatsWithProfilesDao()
                    .queryBuilder()
                    .where(EntityJoinGroupGlobalChatsWithProfilesDao.Properties.GroupID.eq(apiGroup.getId()))
                    .list();
            // Existing join rows for this group are deleted before the new ones are inserted, so
            // people no longer in the API list disappear. Inserting first would let this delete
            // wipe the new rows.
            daoSession.getEntityJoinGroupGlobalChatsWithProfilesDao().deleteInTx(allJoinsByGroupId_1);
            daoSession.getEntityJoinGroupGlobalChatsWithProfilesDao().insertOrReplaceInTx(joinListEntityGroupsWithProfiles);

            // Delete Join With ProfileOwners & Save Join With ProfileOwners
            List<EntityJoinGroupGlobalChatsWithProfileOwners> allJoinsByGroupId_2 = daoSession
                    .getEntityJoinGroupGlobalChatsWithProfileOwnersDao()
                    .queryBuilder()
                    .where(EntityJoinGroupGlobalChatsWithProfileOwnersDao.Properties.GroupID.eq(apiGroup.getId()))
                    .list();
            // Same delete-then-insert replacement for the owner join table.
            daoSession.getEntityJoinGroupGlobalChatsWithProfileOwnersDao().deleteInTx(allJoinsByGroupId_2);
            daoSession.getEntityJoinGroupGlobalChatsWithProfileOwnersDao().insertOrReplaceInTx(joinListEntityGroupsWithProfileOwners);

            // Save Group
            daoSession.getEntityGroupGlobalChatsDao().insertOrReplace(chats);

            // Clear DB Session
            daoSession.clear();

            // The session was cleared just before this, so later loads by this id read the
            // database rather than an identity-scope copy made before the save.
            return chats;
        } catch (Exception e) {
            // Any failure in this save returns null. A single-group sync reports it as "DB Synced
            // Failed", and a batch sync then reports the whole batch as failed.
            return null;
        }
    }

    // MARK:- Database Methods
    private void addSourceToDBGetAllCometChatGlobalGroups(String searchQuery, MediatorLiveData<Resource<BlendResponse>> result) {
        // A main-looper Handler is used because MediatorLiveData.addSource must run on the main
        // thread, and this method is also called from background database listeners.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each call creates a new database LiveData that runs its own query with the same
                // search filter.
                LiveData<Resource<BlendResponse>> dbSource = dbGetAllCometChatGlobalGroups(searchQuery);

                result.addSource(dbSource, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        // Every database emission, including its loading value, is forwarded
                        // unchanged to the caller's result.
                        result.setValue(blendResponseResource);
                    }
                });
            }
        });
    }
    /**
     * Public database-only read: emits loading with DATABASE as source, then the sectioned
     * conversation list or an error once the background query finishes.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllCometChatGlobalGroups(String searchQuery) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

        try {
            dbGetAsyncCometChatGlobalGroups(searchQuery, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object dbData = operation.getResult();

                    if(dbData != null) {
                        // On success the payload is the flat list with header rows included, so
                        // the count also includes any JOINED or OTHER header.
                        List<ConversationEntry> dbList = (List<ConversationEntry>) dbData;

                        result.postValue(Resource.success(
                                new BlendResponse(dbList, dbList.size(), "DB Data Retrieved Success"),
                                Resource.DataSource.DATABASE));
                    }
                    else {
                        result.postValue(Resource.error("DB Data Retrieved Failed",
                                new BlendResponse(null, 0, "DB Data Retrieved Failed"),
                                Resource.DataSource.DATABASE));
                    }
                }
            });

        } catch (Exception e) {
            // Reached only when scheduling the query throws; query failures inside the callable
            // arrive as a null result and take the error branch above.
            result.setValue(Resource.error("DB Data Retrieved Failed",
                    new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()),
                    Resource.DataSource.DATABASE));
        }

        return result;
    }
    /**
     * Builds the sectioned rows inside a background operation: groups the current profile belongs
     * to, then every other non-removed group, each filtered by name.
     */
    private synchronized void dbGetAsyncCometChatGlobalGroups(String searchQuery, AsyncOperationListener operationListener) {
        Callable<List<ConversationEntry>> dbCallable = new Callable<List<ConversationEntry>>() {
            @Override
            public List<ConversationEntry> call() {
                try {
                    // If no employee row exists for the stored user id, me is null. The next line
                    // throws, the catch returns null, and the caller posts an error.
                    EntityEmployee me = daoSession.getEntityEmployeeDao().load(dbGetUserMyID());
                    // Membership comes only from the member join table, so a group where the
                    // profile is just an owner is listed under OTHER.
                    List<Long> myJoinedGroupIdList = dbGetAllProfileGlobalGroupIds(me.getProfileID());

                    // The in and notIn filters on the same id list split the groups so each
                    // non-removed group whose name contains the query lands in exactly one
                    // section. An empty query turns the pattern into "%%" and matches any name.
                    List<EntityGroupGlobalChats> myJoinedGroup = daoSession.getEntityGroupGlobalChatsDao()
                            .queryBuilder()
                            .where(EntityGroupGlobalChatsDao.Properties.Id.in(myJoinedGroupIdList),
                                    EntityGroupGlobalChatsDao.Properties.Removed.eq(false),
                                    EntityGroupGlobalChatsDao.Properties.Name.like("%" + searchQuery + "%"))
                            .list();
                    List<EntityGroupGlobalChats> otherGroup = daoSession.getEntityGroupGlobalChatsDao()
                            .queryBuilder()
                            .where(EntityGroupGlobalChatsDao.Properties.Id.notIn(myJoinedGroupIdList),
                                    EntityGroupGlobalChatsDao.Properties.Removed.eq(false),
                                    EntityGroupGlobalChatsDao.Properties.Name.like("%" + searchQuery + "%"))
                            .list();


                    List<ConversationEntry> dbList = new ArrayList<>();

                    // The bar id string, paired with each group's guid, forms the key for the
                    // unread count and last-update date read from shared preferences.
                    String myBarIdStr = MyProfile.getMyBarIdString();

                    List<ConversationEntry> myGroupsConversation = new ArrayList<>();

                    if(myJoinedGroup != null && myJoinedGroup.size() > 0) {
                        for (EntityGroupGlobalChats group : myJoinedGroup) {
                            // Load lazy relations
                            group.getProfileUsers();
                            group.getProfileOwners();
                            ConversationEntry conversationEntry = new ConversationEntry<EntityGroupGlobalChats>(
                                    group,
                                    EntityGroupGlobalChats.class,
                                    ConversationEntry.ConversationType.GlobalGroup);

                            conversationEntry.isGroup = true;
                            conversationEntry.creationDate = group.getCreated_date();
                            conversationEntry.name = group.getName();
                            conversationEntry.backgroundColorResId = R.color.colorBlackMainBackground;
                            conversationEntry.imageUrl = group.getImage();
                            // This flag is the only field that differs between the joined and
                            // other rows; both use the same layout and holder.
                            conversationEntry.isJoinedGroup = true;
                            // Unread count and last-update date come from locally stored
                            // notification data, not from the group row itself.
                            conversationEntry.unreadMessagesCount = sharedPrefs.sPrefsGetCometChatNotificationUnreadMsgCount(group.getGuid(), myBarIdStr);
                            conversationEntry.lastUpdateDate = sharedPrefs.sPrefsGetCometChatNotificationLastUpdatedDate(group.getGuid(), myBarIdStr);

                            conversationEntry.setLayoutIdWithHolder(
                                    R.layout.list_item_global_1,
                                    ConversationsAdapter.GlobalChatHolder1.class);
                            myGroupsConversation.add(conversationEntry);
                        }
                    }

                    List<ConversationEntry> otherGroupsConversation = new ArrayList<>();

                    if(otherGroup != null && otherGroup.size() > 0) {
                        for (EntityGroupGlobalChats group : otherGroup) {
                            // Load lazy relations
                            group.getProfileUsers();
                            group.getProfileOwners();
                            ConversationEntry conversationEntry = new ConversationEntry<EntityGroupGlobalChats>(
                                    group,
                                    EntityGroupGlobalChats.class,
                                    ConversationEntry.ConversationType.GlobalGroup);

                            conversationEntry.isGroup = true;
                            conversationEntry.creationDate = group.getCreated_date();
                            conversationEntry.name = group.getName();
                            conversationEntry.backgroundColorResId = R.color.colorBlackMainBackground;
                            conversationEntry.imageUrl = group.getImage();
                            conversationEntry.isJoinedGroup = false;
                            conversationEntry.unreadMessagesCount = sharedPrefs.sPrefsGetCometChatNotificationUnreadMsgCount(group.getGuid(), myBarIdStr);
                            conversationEntry.lastUpdateDate = sharedPrefs.sPrefsGetCometChatNotificationLastUpdatedDate(group.getGuid(), myBarIdStr);

                            conversationEntry.setLayoutIdWithHolder(
                                    R.layout.list_item_global_1,
                                    ConversationsAdapter.GlobalChatHolder1.class);
                            otherGroupsConversation.add(conversationEntry);
                        }
                    }

                    // Sorting by lowercased name first and then by date relies on Collections.sort
                    // being stable, so groups with equal dates keep their alphabetical order.
                    Collections.sort(myGroupsConversation, new Comparator<ConversationEntry>() {
                        @Override
                        public int compare(ConversationEntry t1, ConversationEntry t2) {
                            return t1.name.toLowerCase().compareTo(t2.name.toLowerCase());
                        }
                    });
                    // Newest first. For example, A(10), b(20), C(10) sort by name to A, b, C, then
                    // by date to b(20), A(10), C(10).
                    Collections.sort(myGroupsConversation, new Comparator<ConversationEntry>() {
                        @Override
                        public int compare(ConversationEntry t1, ConversationEntry t2) {
                            Long lhs = t2.lastUpdateDate;
                            Long rhs = t1.lastUpdateDate;
                            return lhs.compareTo(rhs);
                        }
                    });

                    // The other section gets the same two-pass ordering: names first, then newest
                    // last-update date.
                    Collections.sort(otherGroupsConversation, new Comparator<ConversationEntry>() {
                        @Override
                        public int compare(ConversationEntry t1, ConversationEntry t2) {
                            return t1.name.toLowerCase().compareTo(t2.name.toLowerCase());
                        }
                    });
                    Collections.sort(otherGroupsConversation, new Comparator<ConversationEntry>() {
                        @Override
                        public int compare(ConversationEntry t1, ConversationEntry t2) {
                            Long lhs = t2.lastUpdateDate;
                            Long rhs = t1.lastUpdateDate;
                            return lhs.compareTo(rhs);
                        }
                    });

                    // Each header is added only when its section has rows. The list is header,
                    // joined rows, header, other rows, and a section with no rows loses its
                    // header.
                    if (myGroupsConversation.size() > 0) {
                        ConversationEntry headerConversationEntry = new ConversationEntry<>(
                                new HeaderEntry<>("JOINED"),
                                HeaderEntry.class,
                                ConversationEntry.ConversationType.Header);
                        headerConversationEntry.setLayoutIdWithHolder(
                                R.layout.list_item_global_h1,
                                ConversationsAdapter.GlobalChatHolderH1.class);
                        dbList.add(headerConversationEntry);
                        dbList.addAll(myGroupsConversation);
                    }

                    if (otherGroupsConversation.size() > 0) {
                        ConversationEntry headerConversationEntry = new ConversationEntry<>(
                                new HeaderEntry<>("OTHER"),
                                HeaderEntry.class,
                                ConversationEntry.ConversationType.Header);
                        headerConversationEntry.setLayoutIdWithHolder(
                                R.layout.list_item_global_h1,
                                ConversationsAdapter.GlobalChatHolderH1.class);
                        dbList.add(headerConversationEntry);
                        dbList.addAll(otherGroupsConversation);
                    }

                    return dbList;
                } catch (Exception e) {
                    // Any failure, including a missing employee, yields null, which
                    // dbGetAllCometChatGlobalGroups reports as DB Data Retrieved Failed.
                    return null;
                }
            }
        };

        dbAsyncCallInTx(operationListener, dbCallable);
    }
    /**
     * Collects the ids of groups where the profile has a member join row. Any exception is
     * swallowed, so callers may get an empty or partial list rather than an error.
     */
    private synchronized List<Long> dbGetAllProfileGlobalGroupIds(long profileId) {
        List<Long> groupIds = new ArrayList<>();

        try {
            List<EntityJoinGroupGlobalChatsWithProfiles> dbListGroupProfile = daoSession.getEntityJoinGroupGlobalChatsWithProfilesDao().queryBuilder()
                    .where(EntityJoinGroupGlobalChatsWithProfilesDao.Properties.ProfileID.eq(profileId))
                    .list();

            for (EntityJoinGroupGlobalChatsWithProfiles entityGC : dbListGroupProfile) {
                groupIds.add(entityGC.getGroupID());
            }
        } catch (Exception e) {}

        return groupIds;
    }
    /**
     * Lists member profile ids for a group. With excludeMe set, rows whose profile id equals
     * dbGetMyProfileID() are filtered out in the query. Errors yield whatever was collected,
     * possibly nothing.
     */
    public synchronized List<Long> dbGetAllProfileIdsForGlobalGroup(long groupId, boolean excludeMe) {
        List<Long> profileIds = new ArrayList<>();

        try {
            List<EntityJoinGroupGlobalChatsWithProfiles> dbListGroupProfile  = excludeMe
                    ? daoSession.getEntityJoinGroupGlobalChatsWithProfilesDao().queryBuilder()
                    .where(EntityJoinGroupGlobalChatsWithProfilesDao.Properties.GroupID.eq(groupId)
                            , EntityJoinGroupGlobalChatsWithProfilesDao.Properties.ProfileID.notEq(dbGetMyProfileID())).list()
                    : daoSession.getEntityJoinGroupGlobalChatsWithProfilesDao().queryBuilder()
                    .where(EntityJoinGroupGlobalChatsWithProfilesDao.Properties.GroupID.eq(groupId)).list();

            for (EntityJoinGroupGlobalChatsWithProfiles entityGC : dbListGroupProfile) {
                profileIds.add(entityGC.getProfileID());
            }
        } catch (Exception e) {}

        return profileIds;
    }
    /**
     * Loads a group by its numeric key, including removed ones, and touches both relations so
     * members and owners are loaded. It returns null when nothing is found or an exception occurs.
     */
    public EntityGroupGlobalChats dbGetGlobalGroupByID(long groupID) {
        EntityGroupGlobalChats groupGlobalChats = null;
        try {
            groupGlobalChats = daoSession.getEntityGroupGlobalChatsDao().load(groupID);

            if(groupGlobalChats != null) {
                groupGlobalChats.getProfileUsers();
                groupGlobalChats.getProfileOwners();
            }
        } catch (Exception e) {}

        return groupGlobalChats;
    }
    /**
     * Looks up a non-removed group by guid. unique() throws when more than one row matches, and
     * the catch then returns null, the same as no match.
     */
    public EntityGroupGlobalChats dbGetGlobalGroupByGUID(String guidId) {
        EntityGroupGlobalChats groupGlobalChats = null;
        try {
            groupGlobalChats = daoSession.getEntityGroupGlobalChatsDao().queryBuilder()
                    .where(EntityGroupGlobalChatsDao.Properties.Guid.eq(guidId),
                            EntityGroupGlobalChatsDao.Properties.Removed.eq(false))
                    .unique();

            if(groupGlobalChats != null) {
                groupGlobalChats.getProfileUsers();
                groupGlobalChats.getProfileOwners();
            }
        } catch (Exception e) {}

        return groupGlobalChats;
    }
    /**
     * Returns owner profile ids from the owner join table only; on any exception the ids collected
     * so far are returned.
     */
    public List<Long> dbGetGlobalGroupOwnersByGroupID(long groupID) {
        List<Long> groupOwnerIds = new ArrayList<>();

        try {
            List<EntityJoinGroupGlobalChatsWithProfileOwners> ownersGlobalGroup = daoSession
                    .getEntityJoinGroupGlobalChatsWithProfileOwnersDao().queryBuilder()
                    .where(EntityJoinGroupGlobalChatsWithProfileOwnersDao.Properties.GroupID.eq(groupID))
                    .list();

            for (EntityJoinGroupGlobalChatsWithProfileOwners globalGroupOwner : ownersGlobalGroup) {
                groupOwnerIds.add(globalGroupOwner.getProfileID());
            }
        } catch (Exception e) {}

        return groupOwnerIds;
    }
    /**
     * True only when the current employee row exists and its profile id is among the group's owner
     * ids. A missing employee or any exception gives false.
     */
    public boolean dbMyProfileIdIsOwnerInGlobalGroup(long groupID) {
        try {
            List<Long> ownersIds = dbGetGlobalGroupOwnersByGroupID(groupID);

            EntityEmployee me = daoSession.getEntityEmployeeDao().load(dbGetUserMyID());

            if(ownersIds != null && me != null && ownersIds.contains(me.getProfileID())) {
                return true;
            }

        } catch (Exception e) {}
        return false;
    }
}
