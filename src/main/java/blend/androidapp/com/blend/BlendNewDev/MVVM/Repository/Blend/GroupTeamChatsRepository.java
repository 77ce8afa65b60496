/*
 * Keeps a local greenDAO store of team group chats, private chats and employees in step with a
 * chat backend, and builds the searchable conversation list from that store. Each public API
 * method sends a Retrofit request and returns a MediatorLiveData that first holds a loading
 * Resource. On a good response the method hands the body to a dbSync method, which schedules a DAO
 * callable through dbAsyncCallInTx and posts success or error from its listener. Group saves
 * rewrite a group's employee and owner join rows from the API lists. The conversation query merges
 * group chats, private chats and users who have no chat yet, filtered by one search text. All DAO
 * helpers catch their own exceptions and return null, false or a possibly partial list instead of
 * throwing.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Conversations.ConversationsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroup;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupTeam;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupTeamImage;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResConversationsV2;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResGroupTeam;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResGroupTeamV2;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResPrivateChatV2;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResProfile;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ConversationEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserNotPrivateChatEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource.DataSource;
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
import net.obdanor.template.database.EntityEmployeeDao;
import net.obdanor.template.database.EntityGroupTeamChats;
import net.obdanor.template.database.EntityGroupTeamChatsDao;
import net.obdanor.template.database.EntityJoinGroupTeamChatsWithEmployeeOwners;
import net.obdanor.template.database.EntityJoinGroupTeamChatsWithEmployeeOwnersDao;
import net.obdanor.template.database.EntityJoinGroupTeamChatsWithEmployees;
import net.obdanor.template.database.EntityJoinGroupTeamChatsWithEmployeesDao;
import net.obdanor.template.database.EntityPrivateChats;
import net.obdanor.template.database.EntityPrivateChatsDao;
import net.obdanor.template.database.EntityProfile;
import net.obdanor.template.database.EntityProfileDao;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Repository for team group chats, built on ChatsBaseRepository, which supplies application,
 * sharedPrefs, daoSession, the auth headers and the shared employee, profile and private chat
 * helpers used below.
 */
public class GroupTeamChatsRepository extends ChatsBaseRepository {
    private static final String TAG = GroupTeamChatsRepository.class.getSimpleName();
    /**
     * Lazily created shared instance; once it exists, getInstance returns it and ignores the
     * arguments passed on later calls.
     */
    private static GroupTeamChatsRepository INSTANCE = null;
    /**
     * Retrofit interface used by all of the api methods; it is set once in the constructor.
     */
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * The null check runs twice, once outside and once inside the class lock, so only the first
     * caller to get the lock builds the instance and later calls skip the lock.
     */
    public static GroupTeamChatsRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession mDaoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (GroupTeamChatsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GroupTeamChatsRepository(application, sharedPrefs, mDaoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The constructor is public, so code that calls it directly gets its own repository and
     * bypasses the shared INSTANCE.
     */
    public GroupTeamChatsRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    // ============= COMETCHAT GROUPS ========================================
    //                                                                       |
    //=======================================================================

    public LiveData<Resource<BlendResponse>> apiCometChatCreateTeamGroup(BlendReqGroup blendReqGroup) {
        // MediatorLiveData is created per call, so each caller observes only the outcome of its
        // own request.
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Casts to the concrete request type before serializing. Any BlendReqGroup that is neither
        // BlendReqGroupTeamImage nor BlendReqGroupTeam throws ClassCastException here, before the
        // loading value is set and before any request is sent.
        String blendReqObjJSONStr = (blendReqGroup instanceof BlendReqGroupTeamImage) ? NetworkUtil.getInstance().getObjectToJson((BlendReqGroupTeamImage) blendReqGroup) : NetworkUtil.getInstance().getObjectToJson((BlendReqGroupTeam) blendReqGroup);
        JSONObject jsonObjBlendReq = NetworkUtil.getInstance().getJsonStrToJSONObject(blendReqObjJSONStr);
        // The serialized request is parsed into a JSONObject and then written back out as the JSON
        // body, sent with the application/json UTF-8 media type.
        RequestBody blendReqJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObjBlendReq.toString()));

        // Loading is set synchronously before enqueue, so an observer attached to the returned
        // LiveData sees loading first and then the outcome from the callback.
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        // The callback runs on the main thread under Retrofit's Android defaults, which is why
        // onFailure can use setValue while the DB listeners later use postValue.
        apiInterfaceBlend.postCreateTeamGroup(getHeadersMapForAuthorizedAPIs(), blendReqJsonBody).enqueue(new Callback<BlendResGroupTeam>() {
            @Override
            public void onResponse(Call<BlendResGroupTeam> call, Response<BlendResGroupTeam> response) {
                // Only a 2xx response with a body goes on to the DB sync; the Resource moves to
                // success or error only after the local save finishes.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResGroupTeam responseData = response.body();
                    dbSyncCometChatTeamGroup(responseData, result);
                } else {
                    // A non-2xx response or an empty body is wrapped in HttpException and sent
                    // through onFailure, so every failure ends in the same error Resource and in
                    // the same application-level error hook.
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResGroupTeam> call, Throwable t) {
                // Error data carries a null payload with count 0 and the throwable's message.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Same flow as the create call, but a PUT with the group id from blendReqGroup in the path;
     * the returned group overwrites the local row and its join rows.
     */
    public LiveData<Resource<BlendResponse>> apiCometChatUpdateTeamGroup(BlendReqGroup blendReqGroup) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        String blendReqObjJSONStr = (blendReqGroup instanceof BlendReqGroupTeamImage) ? NetworkUtil.getInstance().getObjectToJson((BlendReqGroupTeamImage) blendReqGroup) : NetworkUtil.getInstance().getObjectToJson((BlendReqGroupTeam) blendReqGroup);
        JSONObject jsonObjBlendReq = NetworkUtil.getInstance().getJsonStrToJSONObject(blendReqObjJSONStr);
        RequestBody blendReqJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObjBlendReq.toString()));

        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        // getId() comes from the request object, so it must hold the id of a group the server
        // knows for the update to succeed.
        apiInterfaceBlend.putUpdateTeamGroup(getHeadersMapForAuthorizedAPIs(), blendReqGroup.getId(), blendReqJsonBody).enqueue(new Callback<BlendResGroupTeam>() {
            @Override
            public void onResponse(Call<BlendResGroupTeam> call, Response<BlendResGroupTeam> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResGroupTeam responseData = response.body();
                    dbSyncCometChatTeamGroup(responseData, result);
                } else {
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResGroupTeam> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Leave sends no body, only the group id. The group the server returns is saved like a create
     * or update, so the local row and its member and owner joins take on the server's state after
     * the leave.
     */
    public LiveData<Resource<BlendResponse>> apiCometChatLeaveTeamGroup(BlendReqGroupTeam blendReqGroupTeam) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.postLeaveTeamGroup(getHeadersMapForAuthorizedAPIs(), blendReqGroupTeam.getId()).enqueue(new Callback<BlendResGroupTeam>() {
            @Override
            public void onResponse(Call<BlendResGroupTeam> call, Response<BlendResGroupTeam> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResGroupTeam responseData = response.body();
                    dbSyncCometChatTeamGroup(responseData, result);
                } else {
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResGroupTeam> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }

    /**
     * Fetches every conversation entry for the current employee and syncs it into the DB;
     * queryTerm is handed on to dbSyncCometChatConversationsV2.
     */
    public LiveData<Resource<BlendResponse>> apiCometChatGetEmployeeConversationsV2(String queryTerm) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.NETWORK));
        apiInterfaceBlend.getEmployeeConversationsV2(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<BlendResponse<List<BlendResConversationsV2>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResConversationsV2>>> call, Response<BlendResponse<List<BlendResConversationsV2>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResConversationsV2>> responseData = response.body();

                    // A null results list is sent to onFailure as an error. An empty list passes
                    // through and syncs with count 0, which runs the delete of every stored group
                    // whose id is not in an empty id list.
                    if (responseData.getResults() != null) {
                        dbSyncCometChatConversationsV2(queryTerm, responseData, result);
                    } else {
                        this.onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    this.onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResConversationsV2>>> call, Throwable t) {
                // Unlike the group calls, the error payload here is the throwable itself, not
                // null.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        return result;
    }


    // DAO OPERATIONS ------------
    private synchronized void dbSyncCometChatTeamGroup(BlendResGroupTeam apiBlendResGroupTeam, MediatorLiveData<Resource<BlendResponse>> finalResult) {
        try {
            dbSaveAsyncEntityCometChatTeamGroup(apiBlendResGroupTeam, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // operation.getResult() is the value returned by the callable in
                    // dbSaveAsyncEntityCometChatTeamGroup: the saved entity, or null after any
                    // exception.
                    EntityGroupTeamChats entityObj = (EntityGroupTeamChats) operation.getResult();
                    if (entityObj != null) {
                        finalResult.postValue(Resource.success(new BlendResponse(entityObj, 1, "DB Synced Success"), DataSource.NETWORK));
                    } else {
                        finalResult.postValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed"), DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while scheduling reach this catch; failures inside the
            // callable arrive in the listener as a null result.
            finalResult.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), DataSource.NETWORK));
        }
    }

    /**
     * Saves all API conversation entries in one async callable, then posts success with the number
     * of entries or an error. queryText is not read here.
     */
    private synchronized void dbSyncCometChatConversationsV2(String queryText, BlendResponse<List<BlendResConversationsV2>> apiBlendResponse, MediatorLiveData<Resource<BlendResponse>> finalResult) {
        try {
            List<BlendResConversationsV2> apiConversations = apiBlendResponse.getResults();
            dbSaveAsyncEntityConversationsV2(apiConversations, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The callable returns only true or false, never null, so unboxing the result
                    // is safe.
                    Boolean result = (Boolean) operation.getResult();
                    if (result) {
                        // The count is the number of API entries received, not the number of
                        // groups or private chats saved; for example, 3 entries holding 10 groups
                        // give a count of 3.
                        finalResult.postValue(Resource.success(new BlendResponse(result, apiConversations.size(), "DB Synced Success"), DataSource.NETWORK));
                    } else {
                        finalResult.postValue(Resource.error("DB Synced Failed", new BlendResponse(result, 0, "DB Synced Failed"), DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            finalResult.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), DataSource.NETWORK));
        }
    }

    /**
     * Each API conversation entry describes one employee with its profile, bar, group chats and
     * private chats. Employees, profiles, groups and private chats are upserted, and afterwards
     * groups not seen in any entry are deleted.
     */
    private synchronized void dbSaveAsyncEntityConversationsV2(final List<BlendResConversationsV2> apiConversations, final AsyncOperationListener finalOperationListener) {
        dbAsyncCallInTx(finalOperationListener, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    // Collects ids across all entries, so a group listed under any employee
                    // survives the final delete.
                    List<Long> dbEntityGroupTeamChatIds = new ArrayList<>();
                    for (BlendResConversationsV2 apiConversation : apiConversations) {
                        EntityEmployee tmpMyEmployee = new EntityEmployee();

                        // The employee row is rebuilt from the entry alone, so columns the entry
                        // does not set stay empty after insertOrReplace overwrites the stored row.
                        tmpMyEmployee.setId(apiConversation.getId());
                        tmpMyEmployee.setActive(apiConversation.isActive());
                        tmpMyEmployee.setIs_manager(apiConversation.isManager());
                        tmpMyEmployee.setUid(apiConversation.getUid());
                        tmpMyEmployee.setRoles(apiConversation.getRoles());

                        // A missing profile leaves profileID unset and saves no profile row.
                        BlendResProfile apiMyProfile = apiConversation.getProfile();
                        if (apiMyProfile != null) {
                            tmpMyEmployee.setProfileID(apiMyProfile.getId());
                            dbSaveEntityProfile(apiMyProfile);
                        }

                        // When bar is null, the employee keeps no bar name or id, and the groups
                        // and private chats below are stamped with a null bar.
                        BlendResBar blendResBar = apiConversation.getBar();
                        if (blendResBar != null) {
                            tmpMyEmployee.setBarName(blendResBar.getName());
                            tmpMyEmployee.setBarID(blendResBar.getId());
                        }

                        // insertOrReplace is keyed on the employee id, so a repeat sync overwrites
                        // the row instead of duplicating it.
                        daoSession.getEntityEmployeeDao().insertOrReplace(tmpMyEmployee);

                        List<BlendResGroupTeamV2> blendResGroupTeams = apiConversation.getBar_group_chats();
                        List<BlendResPrivateChatV2> blendResPrivateChats = apiConversation.getBar_private_chats();

                        List<EntityGroupTeamChats> dbEntityGroupTeamChats = new ArrayList<>();

                        // The group and private chat lists are iterated without a null check; a
                        // null list throws, the catch returns false, and the final delete of stale
                        // groups is skipped.
                        for (BlendResGroupTeamV2 blendResGroupTeam : blendResGroupTeams) {
                            // The entry's bar is copied onto each group so the save stores its bar
                            // id, or -1 when the bar is null.
                            blendResGroupTeam.setBar(blendResBar);
                            EntityGroupTeamChats dbTeamGroup = dbSaveEntityCometChatTeamGroupV2(blendResGroupTeam);
                            dbEntityGroupTeamChats.add(dbTeamGroup);
                            // A save that failed returns null. Its id is not collected, so a group
                            // that was stored before and fails now is removed by the final delete:
                            // with groups 5 and 8 in the API and group 8 failing, only group 5
                            // remains.
                            if (dbTeamGroup != null) {
                                dbEntityGroupTeamChatIds.add(dbTeamGroup.getId());
                            }
                        }

                        List<EntityPrivateChats> dbPrivateChats = new ArrayList<>();
                        for (BlendResPrivateChatV2 blendResPrivateChat : blendResPrivateChats) {
                            blendResPrivateChat.setBar(blendResBar);
                            // Private chats are saved through the base class helper, passing false
                            // as its second argument; they are not part of the stale-group delete.
                            EntityPrivateChats dbPrivateChat = dbSaveEntityCometChatPrivateV2(blendResPrivateChat, false);
                            dbPrivateChats.add(dbPrivateChat);
                        }

                    }
                    // Runs once after all entries: deletes every group row (and its join rows)
                    // whose id is not among the groups saved for any entry.
                    dbDeleteGroupTeamChatsNotIN(dbEntityGroupTeamChatIds);
                    // Reaching here means every entry was processed and the stale-group delete
                    // ran, whatever it returned.
                    return true;
                } catch (Exception e) {
                    // Any exception makes the whole sync report failure; rows already written by
                    // earlier iterations are not undone here.
                    return false;
                }
            }
        });
    }

    /**
     * Wraps the single-group save in a callable so it runs through dbAsyncCallInTx; the listener
     * receives the entity or null.
     */
    private synchronized void dbSaveAsyncEntityCometChatTeamGroup(final BlendResGroupTeam apiGroup, final AsyncOperationListener finalOperationListener) {
        dbAsyncCallInTx(finalOperationListener, new Callable<EntityGroupTeamChats>() {
            @Override
            public EntityGroupTeamChats call() {
                try {
                    EntityGroupTeamChats output = dbSaveEntityCometChatTeamGroup(apiGroup);
                    if (output != null) {
                        // The getters are called only for their side effect of loading the member
                        // and owner lists, so the entity handed to the listener already carries
                        // them.
                        output.getEmployeeUsers();
                        output.getEmployeeOwners();
                    }
                    return output;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Batch variant of the group save. It returns true even when single saves return null, because
     * dbSaveEntityCometChatTeamGroup catches its own exceptions; only an exception from the list
     * iteration itself gives false.
     */
    private synchronized void dbSaveAsyncEntityCometChatTeamGroups(final List<BlendResGroupTeam> apiGroups, final AsyncOperationListener finalOperationListener) {
        dbAsyncCallInTx(finalOperationListener, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    List<EntityGroupTeamChats> dbEntityGroups = new ArrayList<>();
                    for (BlendResGroupTeam apiGroup : apiGroups) {
                        dbEntityGroups.add(dbSaveEntityCometChatTeamGroup(apiGroup));
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * Maps a full API group onto an EntityGroupTeamChats and rewrites its join rows. In this
     * variant members and owners arrive as employee objects, each also upserted as an employee
     * row.
     */
    private synchronized EntityGroupTeamChats dbSaveEntityCometChatTeamGroup(BlendResGroupTeam apiBlendResGroupTeam) {
        try {
            EntityGroupTeamChats dbEntityGroup = new EntityGroupTeamChats();
            dbEntityGroup.setId(apiBlendResGroupTeam.getId());
            dbEntityGroup.setGuid(apiBlendResGroupTeam.getGuid());
            dbEntityGroup.setName(apiBlendResGroupTeam.getName());
            dbEntityGroup.setType(apiBlendResGroupTeam.getType());
            dbEntityGroup.setPassword(apiBlendResGroupTeam.getPassword());
            dbEntityGroup.setRemoved(apiBlendResGroupTeam.isRemoved());
            // A group with no bar is stored with bar id -1.
            dbEntityGroup.setBarID((apiBlendResGroupTeam.getBar() != null ? apiBlendResGroupTeam.getBar().getId() : -1));
            dbEntityGroup.setImage(apiBlendResGroupTeam.getImage());
            // Both dates are converted through DateUtils.getDate before they are stored on the
            // entity.
            dbEntityGroup.setCreated_date(DateUtils.getDate(apiBlendResGroupTeam.getCreated_date()));
            dbEntityGroup.setLast_update(DateUtils.getDate(apiBlendResGroupTeam.getLast_update()));
            dbEntityGroup.setCreated_by_blend(apiBlendResGroupTeam.isCreated_by_blend());

            // Clears any cached member and owner lists on the new entity so that a later get reads
            // the join rows written below.
            dbEntityGroup.resetEmployeeUsers();
            dbEntityGroup.resetEmployeeOwners();

            List<BlendResEmployee> apiGroupEmployees = apiBlendResGroupTeam.getEmployees();
            List<BlendResEmployee> apiGroupOwners = apiBlendResGroupTeam.getOwners();

            List<EntityJoinGroupTeamChatsWithEmployees> dbGroupsWithEmployees = new ArrayList<>();
            List<EntityJoinGroupTeamChatsWithEmployeeOwners> dbGroupsWithEmployeeOwners = new ArrayList<>();

            // Null or empty lists add no join rows; the old rows for the group are still deleted
            // below, so the group ends with no members or owners.
            if (apiGroupEmployees != null && apiGroupEmployees.size() > 0) {
                for (BlendResEmployee apiGroupEmployee : apiGroupEmployees) {
                    // Null entries inside the list are skipped instead of failing the whole group.
                    if (apiGroupEmployee != null) {
                        EntityJoinGroupTeamChatsWithEmployees newGroupsWithUsers = new EntityJoinGroupTeamChatsWithEmployees(apiBlendResGroupTeam.getId(), apiGroupEmployee.getId());
                        dbGroupsWithEmployees.add(newGroupsWithUsers);
                        dbSaveEntityEmployee(apiGroupEmployee);
                    }
                }
            }

            if (apiGroupOwners != null && apiGroupOwners.size() > 0) {
                for (BlendResEmployee apiGroupOwner : apiGroupOwners) {
                    if (apiGroupOwner != null) {
                        EntityJoinGroupTeamChatsWithEmployeeOwners newGroupsWithOwners = new EntityJoinGroupTeamChatsWithEmployeeOwners(apiBlendResGroupTeam.getId(), apiGroupOwner.getId());
                        dbGroupsWithEmployeeOwners.add(newGroupsWithOwners);
                        dbSaveEntityEmployee(apiGroupOwner);
                    }
                }
            }

            // first delete old relationships in the join tables for the chat group
            List<EntityJoinGroupTeamChatsWithEmployees> dbGroupsWithEmployeesTmp = daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeesDao.Properties.GroupID.eq(apiBlendResGroupTeam.getId())).list();
            daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().deleteInTx(dbGroupsWithEmployeesTmp);
            // then resave if there are any
            daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().insertOrReplaceInTx(dbGroupsWithEmployees); // to add new occurrences

            // repeat for owners
            List<EntityJoinGroupTeamChatsWithEmployeeOwners> dbGroupsWithOwnersTmp = daoSession.getEntityJoinGroupTeamChatsWithEmployeeOwnersDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeeOwnersDao.Properties.GroupID.eq(apiBlendResGroupTeam.getId())).list();
            daoSession.getEntityJoinGroupTeamChatsWithEmployeeOwnersDao().deleteInTx(dbGroupsWithOwnersTmp);
            daoSession.getEntityJoinGroupTeamChatsWithEmployeeOwnersDao().insertOrReplaceInTx(dbGroupsWithEmployeeOwners);

            // The group row itself is upserted only after its join rows are rewritten.
            daoSession.getEntityGroupTeamChatsDao().insertOrReplace(dbEntityGroup); // to add new occurrences

            // Clear session cache of DB to ensure database side is same with java side, e.g. in selects
            daoSession.clear();
            return dbEntityGroup;
        } catch (Exception e) {
            // Any exception gives null, which callers treat as a failed save; writes that
            // completed before the exception are not undone here.
            return null;
        }
    }

    /**
     * V2 variant of the group save. Members and owners arrive as employee ids only, so no employee
     * rows are written; join rows may point at employees stored elsewhere.
     */
    private synchronized EntityGroupTeamChats dbSaveEntityCometChatTeamGroupV2(BlendResGroupTeamV2 apiBlendResGroupTeam) {
        try {
            EntityGroupTeamChats dbEntityGroup = new EntityGroupTeamChats();
            dbEntityGroup.setId(apiBlendResGroupTeam.getId());
            dbEntityGroup.setGuid(apiBlendResGroupTeam.getGuid());
            dbEntityGroup.setName(apiBlendResGroupTeam.getName());
            dbEntityGroup.setType(apiBlendResGroupTeam.getType());
            dbEntityGroup.setPassword(apiBlendResGroupTeam.getPassword());
            dbEntityGroup.setRemoved(apiBlendResGroupTeam.isRemoved());
            dbEntityGroup.setBarID((apiBlendResGroupTeam.getBar() != null ? apiBlendResGroupTeam.getBar().getId() : -1));
            dbEntityGroup.setImage(apiBlendResGroupTeam.getImage());
            dbEntityGroup.setCreated_date(DateUtils.getDate(apiBlendResGroupTeam.getCreated_date()));
            dbEntityGroup.setLast_update(DateUtils.getDate(apiBlendResGroupTeam.getLast_update()));
            dbEntityGroup.setCreated_by_blend(apiBlendResGroupTeam.isCreated_by_blend());

            dbEntityGroup.resetEmployeeUsers();
            dbEntityGroup.resetEmployeeOwners();

            List<Long> apiGroupEmployees = apiBlendResGroupTeam.getEmployees();
            List<Long> apiGroupOwners = apiBlendResGroupTeam.getOwners();

            List<EntityJoinGroupTeamChatsWithEmployees> dbGroupsWithEmployees = new ArrayList<>();
            List<EntityJoinGroupTeamChatsWithEmployeeOwners> dbGroupsWithEmployeeOwners = new ArrayList<>();

            // Null ids in the API lists are skipped; null or empty lists still lead to the old
            // join rows being deleted.
            if (apiGroupEmployees != null && apiGroupEmployees.size() > 0) {
                for (Long apiGroupEmployeeId : apiGroupEmployees) {
                    if (apiGroupEmployeeId != null) {
                        EntityJoinGroupTeamChatsWithEmployees newGroupsWithUsers = new EntityJoinGroupTeamChatsWithEmployees(apiBlendResGroupTeam.getId(), apiGroupEmployeeId);
                        dbGroupsWithEmployees.add(newGroupsWithUsers);
                    }
                }
            }
            if (apiGroupOwners != null && apiGroupOwners.size() > 0) {
                for (Long apiGroupOwnerId : apiGroupOwners) {
                    if (apiGroupOwnerId != null) {
                        EntityJoinGroupTeamChatsWithEmployeeOwners newGroupsWithOwners = new EntityJoinGroupTeamChatsWithEmployeeOwners(apiBlendResGroupTeam.getId(), apiGroupOwnerId);
                        dbGroupsWithEmployeeOwners.add(newGroupsWithOwners);
                    }
                }
            }

            // first delete old relationships in the join tables for the chat group
            List<EntityJoinGroupTeamChatsWithEmployees> dbGroupsWithEmployeesTmp = daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeesDao.Properties.GroupID.eq(apiBlendResGroupTeam.getId())).list();
            daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().deleteInTx(dbGroupsWithEmployeesTmp);
            // then resave if there are any
            daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().insertOrReplaceInTx(dbGroupsWithEmployees); // to add new occurrences

            // repeat for owners
            List<EntityJoinGroupTeamChatsWithEmployeeOwners> dbGroupsWithOwnersTmp = daoSession.getEntityJoinGroupTeamChatsWithEmployeeOwnersDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeeOwnersDao.Properties.GroupID.eq(apiBlendResGroupTeam.getId())).list();
            daoSession.getEntityJoinGroupTeamChatsWithEmployeeOwnersDao().deleteInTx(dbGroupsWithOwnersTmp);
            daoSession.getEntityJoinGroupTeamChatsWithEmployeeOwnersDao().insertOrReplaceInTx(dbGroupsWithEmployeeOwners);

            // Upsert by id, done after the joins, as in the full variant.
            daoSession.getEntityGroupTeamChatsDao().insertOrReplace(dbEntityGroup); // to add new occurrences

            // Clear session cache of DB to ensure database side is same with java side, e.g. in selects
            daoSession.clear();
            return dbEntityGroup;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the conversation list from the DB only. The Resource is tagged DATABASE and moves from
     * loading to success with the list and its size, or to error when the callable returned null.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllCometChatEmployeeConversations(String queryText) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), DataSource.DATABASE));
        try {
            dbGetAsyncCometChatEmployeeConversations(queryText, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object resultObj = operation.getResult();
                    if (resultObj != null) {
                        // Unchecked cast; the callable in dbGetAsyncCometChatEmployeeConversations
                        // returns only a List of ConversationEntry or null.
                        List<ConversationEntry> entryObjs = (List<ConversationEntry>) resultObj;
                        result.postValue(Resource.success(new BlendResponse(entryObjs, entryObjs.size(), "DB Data Retrieved Success"), DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Builds the conversation list in three parts: group chats the user belongs to, private chats
     * the user sent, then matching active users with no private chat. The first two parts are
     * sorted together; the third is appended after sorting.
     */
    private synchronized void dbGetAsyncCometChatEmployeeConversations(final String queryText, final AsyncOperationListener finalOperationListener) {
        dbAsyncCallInTx(finalOperationListener, new Callable<List<ConversationEntry>>() {
            @Override
            public List<ConversationEntry> call() {
                try {
                    // Employee ids in my bar whose profile first name, last name or email contains
                    // queryText; this list limits private chats and the no-chat users.
                    List<Long> employeesFoundIds = dbGetAllEmployeeIdsFoundForQuery(queryText);
                    // Group ids come from the member join table only; being an owner without a
                    // member row does not include a group.
                    List<Long> teamGroupIDsEmployeeBelongs = dbGetAllEmployeeTeamGroupIds(dbGetUserMyID());

                    // The three conditions are combined with AND. The name filter is a LIKE
                    // pattern with % on both sides, so an empty query gives %% and matches every
                    // non-null name.
                    List<EntityGroupTeamChats> teamGroupChats = daoSession.getEntityGroupTeamChatsDao().queryBuilder()
                            .where(EntityGroupTeamChatsDao.Properties.Id.in(teamGroupIDsEmployeeBelongs), // only groups the user belongs to
                                    EntityGroupTeamChatsDao.Properties.Removed.eq(false), // where the group has not been removed
                                    EntityGroupTeamChatsDao.Properties.Name.like("%" + queryText + "%")) // where the group name search matches
                            .list();
                    // Only chats where the current employee is the sender are listed, and only
                    // when the receiver is among the employees found for the query.
                    List<EntityPrivateChats> privateChats = daoSession.getEntityPrivateChatsDao().queryBuilder()
                            .where(EntityPrivateChatsDao.Properties.SenderEmployeeID.eq(dbGetUserMyID()), // where the loggedIn employee has a private chat as sender
                                    EntityPrivateChatsDao.Properties.Removed.eq(false), // where the private chat has not been removed
                                    EntityPrivateChatsDao.Properties.ReceiverEmployeeID.in(employeesFoundIds)) // where the receiver is one of the searched employees
                            .list();

                    List<ConversationEntry> conversationEntries = new ArrayList<>();

                    List<Long> receiverEmployeeIds = new ArrayList<>();
                    // The bar id string is part of the shared-prefs key for each conversation's
                    // last update date.
                    String myBarIdString = MyProfile.getMyBarIdString();

                    if (teamGroupChats != null && teamGroupChats.size() > 0) {
                        for (EntityGroupTeamChats groupChat : teamGroupChats) {
                            // Loads the member and owner lists now, while the callable is running,
                            // so the entries carry them.
                            groupChat.getEmployeeUsers();
                            groupChat.getEmployeeOwners();
                            // then this group chat should be added to the list
                            ConversationEntry<EntityGroupTeamChats> conversation = new ConversationEntry<>(groupChat, EntityGroupTeamChats.class, ConversationEntry.ConversationType.TeamGroup);
                            conversation.isGroup = true;
                            conversation.user = null;
                            conversation.creationDate = groupChat.getCreated_date();
                            conversation.name = groupChat.getName();
                            conversation.backgroundColorResId = R.color.colorBlackMainBackground;
                            conversation.imageUrl = groupChat.getImage();
                            // The unread count for a group is keyed by its numeric id as a string
                            // and narrowed from long to int.
                            conversation.unreadMessagesCount = (int) dbGetEntityChatsTimestampsUnreadMessagesCount(String.valueOf(groupChat.getId()));
                            // A group's last update is keyed by its guid plus the bar id string.
                            conversation.lastUpdateDate = sharedPrefs.sPrefsGetCometChatNotificationLastUpdatedDate(groupChat.getGuid(), myBarIdString);
                            conversation.setLayoutIdWithHolder(R.layout.list_item_conversation_1, ConversationsAdapter.ConversationHolder1.class);
                            conversationEntries.add(conversation);
                        }
                    }

                    if (privateChats != null && privateChats.size() > 0) {
                        for (EntityPrivateChats privateChat : privateChats) {
                            // load the related entities
                            privateChat.getSender();
                            privateChat.getReceiver();
                            privateChat.getBar();

                            // getReceiver() is dereferenced without a null check; a chat whose
                            // receiver cannot be loaded throws and the catch turns the whole
                            // result into null.
                            EntityProfile receipientEmployeeProfile = daoSession.getEntityProfileDao().load(privateChat.getReceiver().getProfileID());

                            // The name stays empty when the receiver has no stored profile.
                            // Otherwise display_name is used if it is not empty, else first name
                            // and last name joined by a space.
                            String personFullName = "";
                            if (receipientEmployeeProfile != null) {
                                personFullName = (!TextUtils.isEmpty(privateChat.getReceiver().getDisplay_name()) ? privateChat.getReceiver().getDisplay_name() : receipientEmployeeProfile.getFirst_name() + " " + receipientEmployeeProfile.getLast_name());
                            }

                            // then this private chat should be added to the list
                            ConversationEntry<EntityPrivateChats> conversation = new ConversationEntry<>(privateChat, EntityPrivateChats.class, ConversationEntry.ConversationType.PrivateChat);
                            conversation.isGroup = false;
                            // The entry's user is looked up by the receiver's employee id; that id
                            // is what gets excluded from the no-chat users below.
                            conversation.user = User.getUser(privateChat.getReceiver().getId());
                            conversation.creationDate = privateChat.getCreated_date();
                            conversation.name = personFullName;
                            conversation.backgroundColorResId = R.color.colorBlackMainBackground;
                            conversation.imageUrl = dbGetProfilePhotoForEmployeeID(privateChat.getReceiver().getId());
                            // The private chat unread key is sender and receiver ids joined by an
                            // underscore; sender 12 and receiver 40 give 12_40.
                            conversation.unreadMessagesCount = (int) dbGetEntityChatsTimestampsUnreadMessagesCount(String.valueOf(privateChat.getSenderEmployeeID() + "_" + privateChat.getReceiverEmployeeID()));
                            // A private chat's last update is keyed by the receiver's uid plus the
                            // bar id string.
                            conversation.lastUpdateDate = sharedPrefs.sPrefsGetCometChatNotificationLastUpdatedDate(privateChat.getReceiver().getUid(), myBarIdString);
                            conversation.setLayoutIdWithHolder(R.layout.list_item_conversation_1, ConversationsAdapter.ConversationHolder1.class);
                            conversationEntries.add(conversation);

                            // Only receivers that resolved to a User with an id are excluded
                            // later; others may still appear as no-chat users.
                            if (conversation.user != null && conversation.user.getId() != null) {
                                receiverEmployeeIds.add(conversation.user.getId());
                            }
                        }
                    }

                    // sort bar_group_chats, private chats by alphabet
                    Collections.sort(conversationEntries, new Comparator<ConversationEntry>() {
                        public int compare(ConversationEntry item1, ConversationEntry item2) {
                            return item1.name.toLowerCase().compareTo(item2.name.toLowerCase());
                        }
                    });

                    // sort bar_group_chats, private chats by last update date, newest first
                    Collections.sort(conversationEntries, new Comparator<ConversationEntry>() {
                        public int compare(ConversationEntry item1, ConversationEntry item2) {
                            // Descending by lastUpdateDate. With A(5), B(9), C(5) the name sort
                            // gives A, B, C and this sort gives B, A, C, keeping A before C.
                            return Long.compare(item2.lastUpdateDate, item1.lastUpdateDate);
                        }
                    });

                    // Now we have a conversationsEntries list with items, now i need to find any users that i havent have a private chat with.

                    receiverEmployeeIds.add(MyProfile.getMyUserId()); // exclude my self
                    // Active users whose ids are not in the exclusion list; each is kept only if
                    // the query search also found their id.
                    List<User> usersWithActiveEmployees = User.getActiveUsersNotInList(receiverEmployeeIds);
                    if (usersWithActiveEmployees != null && usersWithActiveEmployees.size() > 0) {
                        for (User user : usersWithActiveEmployees) {
                            if (employeesFoundIds.contains(user.getId())) {
                                // then this user without a private chat should be added to the list
                                ConversationEntry<UserNotPrivateChatEntry> userNotPrivateChatEntry = new ConversationEntry<>(new UserNotPrivateChatEntry(user), UserNotPrivateChatEntry.class, ConversationEntry.ConversationType.UserNotPrivateChat);
                                userNotPrivateChatEntry.isGroup = false;
                                userNotPrivateChatEntry.user = user;
                                // Creation and update dates are set to now, but these entries are
                                // added after sorting, so they stay at the end in the order
                                // getActiveUsersNotInList returned them.
                                userNotPrivateChatEntry.creationDate = System.currentTimeMillis();
                                // Name and image pass through Util.getEmptyOrWithValueString
                                // before they are set.
                                userNotPrivateChatEntry.name = Util.getEmptyOrWithValueString(user.getDisplay_name());
                                userNotPrivateChatEntry.backgroundColorResId = R.color.colorBlackMainBackground;
                                userNotPrivateChatEntry.imageUrl = Util.getEmptyOrWithValueString(user.getProfile_photo());
                                userNotPrivateChatEntry.unreadMessagesCount = 0;
                                userNotPrivateChatEntry.lastUpdateDate = System.currentTimeMillis();
                                userNotPrivateChatEntry.setLayoutIdWithHolder(R.layout.list_item_conversation_1, ConversationsAdapter.ConversationHolder1.class);
                                // finally add it to the [conversationEntries]
                                conversationEntries.add(userNotPrivateChatEntry);
                            }
                        }
                    }

                    return conversationEntries;
                } catch (Exception e) {
                    // Any exception yields null, which the listener reports as an error instead of
                    // a partial list.
                    return null;
                }
            }
        });
    }

    /**
     * Returns the ids of groups where the employee has a member join row. On a query failure the
     * list is returned as filled so far, often empty.
     */
    protected synchronized List<Long> dbGetAllEmployeeTeamGroupIds(long employeeID) {
        List<Long> employeeTeamGroups = new ArrayList<>();
        try {
            List<EntityJoinGroupTeamChatsWithEmployees> employeeGroupJoins = daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeesDao.Properties.EmployeeID.eq(employeeID)).list();
            if (employeeGroupJoins != null) {
                for (EntityJoinGroupTeamChatsWithEmployees employeeGroupJoin : employeeGroupJoins) {
                    employeeTeamGroups.add(employeeGroupJoin.getGroupID());
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return employeeTeamGroups;
    }

    /**
     * Member ids of one group from the join table. With excludeMe the query also drops the current
     * employee's id, so a group of {3,7,9} with me as 7 gives [3,9].
     */
    public synchronized List<Long> dbGetAllEmployeeIdsForTeamGroup(long groupID, boolean excludeMe) {
        List<Long> groupEmployeeIds = new ArrayList<>();
        try {
            List<EntityJoinGroupTeamChatsWithEmployees> entityJoinGroupTeamChatsWithEmployees = (excludeMe) ?
                    daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeesDao.Properties.GroupID.eq(groupID),
                            EntityJoinGroupTeamChatsWithEmployeesDao.Properties.EmployeeID.notEq(dbGetUserMyID()))
                            .list() :
                    daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeesDao.Properties.GroupID.eq(groupID))
                            .list();

            if (entityJoinGroupTeamChatsWithEmployees != null) {
                for (EntityJoinGroupTeamChatsWithEmployees entityJoinGroupTeamChatsWithEmployee : entityJoinGroupTeamChatsWithEmployees) {
                    groupEmployeeIds.add(entityJoinGroupTeamChatsWithEmployee.getEmployeeID());
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return groupEmployeeIds;
    }

    /**
     * Two-step search. First all employees of my bar give a set of profile ids, then profiles in
     * that set whose first name, last name or email contains queryText are matched. Each matched
     * profile is mapped back to its employee in my bar.
     */
    protected synchronized List<Long> dbGetAllEmployeeIdsFoundForQuery(String queryText) {
        List<Long> allEmployeeIds = new ArrayList<>();
        try {
            List<EntityEmployee> barOtherEmployees = daoSession.getEntityEmployeeDao().queryBuilder()
                    .where(EntityEmployeeDao.Properties.BarID.eq(dbGetUserMyBarID()))
                    .list();

            List<Long> employeesProfileIds = new ArrayList<>();
            if (barOtherEmployees != null && barOtherEmployees.size() > 0) {
                for (EntityEmployee employee : barOtherEmployees) {
                    employeesProfileIds.add(employee.getProfileID());
                }
            }

            // greenDAO joins the where condition and the whereOr group with AND, so a profile must
            // be in the bar set and match at least one of the three fields.
            List<EntityProfile> barOtherProfiles = daoSession.getEntityProfileDao().queryBuilder()
                    .where(EntityProfileDao.Properties.Id.in(employeesProfileIds))
                    .whereOr(EntityProfileDao.Properties.First_name.like("%" + queryText + "%"),
                            EntityProfileDao.Properties.Last_name.like("%" + queryText + "%"),
                            EntityProfileDao.Properties.Email.like("%" + queryText + "%"))
                    .list();
            if (barOtherProfiles != null && barOtherProfiles.size() > 0) {
                for (EntityProfile profile : barOtherProfiles) {
                    // A profile can belong to several employees in different bars; the loop keeps
                    // the first one whose bar id equals mine.
                    List<EntityEmployee> myEmployees = profile.getEmployees();
                    EntityEmployee myEmployee = new EntityEmployee();
                    // some profiles i might have will actually have many employees , i need to get the one attached to the bar the myProfile/Employee is attached. NOT A DIFFERENT BAR THAN MY EMPLOYEE.
                    if (myEmployees != null && myEmployees.size() > 0) {
                        for (EntityEmployee employee : myEmployees) {
                            // Long.equals compares by value; it throws if the employee's bar id is
                            // null, and the catch then returns the ids gathered so far.
                            if (employee.getBarID().equals(dbGetUserMyBarID())) {
                                myEmployee = employee;
                                break;
                            }
                        }
                    }
                    allEmployeeIds.add(myEmployee.getId());
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return allEmployeeIds;
    }


    /**
     * Loads by primary key and fills the member and owner lists; returns null if the row is
     * missing or loading throws.
     */
    public EntityGroupTeamChats dbGetTeamGroupByID(long groupID) {
        EntityGroupTeamChats entityGroupTeamChats = null;
        try {
            entityGroupTeamChats = daoSession.getEntityGroupTeamChatsDao().load(groupID);
            if (entityGroupTeamChats != null) {
                entityGroupTeamChats.getEmployeeUsers();
                entityGroupTeamChats.getEmployeeOwners();
            }
        } catch (Exception e) {
            // do nothing
        }
        return entityGroupTeamChats;
    }

    /**
     * Matches on guid among groups that are not removed. greenDAO's unique() throws when more than
     * one row matches; the catch then returns null, as it does when no row matches.
     */
    public EntityGroupTeamChats dbGetTeamGroupByGUID(String groupGUID) {
        EntityGroupTeamChats entityGroupTeamChats = null;
        try {
            entityGroupTeamChats = daoSession.getEntityGroupTeamChatsDao().queryBuilder().where(EntityGroupTeamChatsDao.Properties.Guid.eq(groupGUID), EntityGroupTeamChatsDao.Properties.Removed.eq(false)).unique();
            if (entityGroupTeamChats != null) {
                entityGroupTeamChats.getEmployeeUsers();
                entityGroupTeamChats.getEmployeeOwners();
            }
        } catch (Exception e) {
            // do nothing
        }
        return entityGroupTeamChats;
    }


    /**
     * Owner employee ids read straight from the owner join table for the group; empty when the
     * group has no owner rows or the query fails.
     */
    public List<Long> dbGetTeamGroupOwnersByGroupID(long groupID) {
        List<Long> groupOwners = new ArrayList<>();
        try {
            List<EntityJoinGroupTeamChatsWithEmployeeOwners> groupWithOwners = daoSession.getEntityJoinGroupTeamChatsWithEmployeeOwnersDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeeOwnersDao.Properties.GroupID.eq(groupID)).list();
            if (groupWithOwners != null) {
                for (EntityJoinGroupTeamChatsWithEmployeeOwners groupWithOwner : groupWithOwners) {
                    groupOwners.add(groupWithOwner.getEmployeeID());
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return groupOwners;
    }

    /**
     * True only when the current employee row exists locally and its id is in the group's owner
     * join rows; a missing employee, no owners or any exception gives false.
     */
    public boolean dbMyEmployeeIdIsOwnerInTeamGroup(long groupID) {
        try {
            List<Long> groupOwnersIds = dbGetTeamGroupOwnersByGroupID(groupID);
            EntityEmployee myEmployee = daoSession.getEntityEmployeeDao().load(dbGetUserMyID());

            if (groupOwnersIds != null && myEmployee != null && groupOwnersIds.contains(myEmployee.getId())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }


    // =============================================

    public boolean dbDeleteGroupTeamChatsNotIN(List<Long> groupIDs) {
        try {
            List<EntityGroupTeamChats> removeGroupTeamChats = daoSession.getEntityGroupTeamChatsDao().queryBuilder().where(EntityGroupTeamChatsDao.Properties.Id.notIn(groupIDs)).list();
            if (removeGroupTeamChats != null && removeGroupTeamChats.size() > 0) {
                for (EntityGroupTeamChats removeGroupTeamChat : removeGroupTeamChats) {
                    List<EntityJoinGroupTeamChatsWithEmployees> removeGroupTeamChatsWithEmployees = daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeesDao.Properties.GroupID.eq(removeGroupTeamChat.getId())).list();
                    daoSession.getEntityJoinGroupTeamChatsWithEmployeesDao().deleteInTx(removeGroupTeamChatsWithEmployees);
                    List<EntityJoinGroupTeamChatsWithEmployeeOwners> removeGroupTeamChatsWithEmployeeOwners = daoSession.getEntityJoinGroupTeamChatsWithEmployeeOwnersDao().queryBuilder().where(EntityJoinGroupTeamChatsWithEmployeeOwnersDao.Properties.GroupID.eq(removeGroupTeamChat.getId())).list();
                    daoSession.getEntityJoinGroupTeamChatsWithEmployeeOwnersDao().deleteInTx(removeGroupTeamChatsWithEmployeeOwners);
                }
            }

            // The bulk delete runs in SQL and leaves any already loaded copies of the deleted
            // groups in the session cache; the earlier loop only handled the join tables.
            daoSession.getEntityGroupTeamChatsDao().queryBuilder().where(EntityGroupTeamChatsDao.Properties.Id.notIn(groupIDs)).buildDelete().executeDeleteWithoutDetachingEntities();
            return true;
        } catch (Exception e) {
            // Any exception gives false; join rows already deleted by the loop stay deleted.
            return false;
        }
    }

}
