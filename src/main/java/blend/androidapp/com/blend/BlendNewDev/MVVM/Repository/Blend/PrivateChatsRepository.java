/*
 * Fetches, creates and leaves private chats through Retrofit calls, stores the returned chats in
 * the greenDAO database, and also looks chats up locally by the receiver's UID. Each API method
 * returns a MediatorLiveData that starts in a loading state. The Retrofit callback then either
 * routes to onFailure with an error, or hands the body to a dbSync method. That method runs the
 * save through the base class's async transaction helper and posts success or error when the async
 * operation completes. One shared instance comes from getInstance, and the two DB getters read
 * synchronously on the calling thread.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqPrivateChat;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResPrivateChat;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityEmployeeDao;
import net.obdanor.template.database.EntityPrivateChats;
import net.obdanor.template.database.EntityPrivateChatsDao;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.query.Query;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository class to implement Private Chats Data Requests
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class PrivateChatsRepository extends ChatsBaseRepository {
    private static final String TAG = PrivateChatsRepository.class.getSimpleName();
    /**
     * Holds the single instance built by the first getInstance call; every later call returns it
     * and ignores the arguments it is given.
     */
    private static PrivateChatsRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static PrivateChatsRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building an instance.
        if (INSTANCE == null) {
            synchronized (PrivateChatsRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new PrivateChatsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to build one.
     */
    private PrivateChatsRepository(Application application, SharedPrefs sharedPrefs,
                                   DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // The base class keeps these; application and daoSession are read from it below, for the
        // success and error hooks and for the raw queries.
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //region (4)---------------------------------------------------------------------- API: COMET CHAT PRIVATE CHATS ---------------------------------------------------------------------/
    /**
     * Get the List Of All Private Chats Of Employee
     */
    public LiveData<Resource<BlendResponse>> apiCometChatGetPrivateChatsForEmployee() {
        // Returned at once and filled in later by the Retrofit callback or the DB sync listener.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // setValue updates synchronously and must run on the main thread, so the caller is
        // expected to be on it.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getPrivateChatsForEmployee(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<BlendResponse<List<BlendResPrivateChat>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResPrivateChat>>> call, Response<BlendResponse<List<BlendResPrivateChat>>> response) {
                // Only a 2xx status with a non-null body counts as success; any other response is
                // wrapped in an HttpException and sent through onFailure.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    BlendResponse<List<BlendResPrivateChat>> blendResponse = response.body();

                    // A body whose results list is null is treated as a failure; an empty list
                    // still goes on to the DB sync and ends as success with count 0.
                    if (blendResponse.getResults() != null) {
                        // The result stays in loading until the async DB save finishes and posts
                        // success or error.
                        dbSyncCometChatPrivateChats(blendResponse, result);
                    } else {
                        // Calling onFailure directly reuses the whole error path: the error
                        // resource, call.cancel, the log line and the application's error hook.
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResPrivateChat>>> call, Throwable throwable) {
                // The error resource carries the localized message, and its data is a
                // BlendResponse with null results and count 0.
                result.setValue(Resource.error(throwable.getLocalizedMessage(), new BlendResponse<>(null, 0, throwable.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + throwable.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(throwable);
            }
        });

        return result;
    }

    /**
     * Make A Private Chat Server Call To Create It On Comet Chat No Response
     */
    public LiveData<Resource<BlendResponse>> apiCometChatCreatePrivateChatServerAsync(BlendReqPrivateChat entityPrivateChats) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // postValue queues the value for the main thread; if the callback posts again before that
        // runs, only the later value is delivered, so observers may never see loading.
        result.postValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postCreatePrivateChatServerAsync(getHeadersMapForAuthorizedAPIs(), entityPrivateChats)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A Void response body is always null, so any successful status code
                        // counts as success. Other status codes go to onFailure.
                        if (response.isSuccessful()) {
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                            Void resPrivateChat = response.body();
                            // This path writes nothing to the DB. Success is reported with an
                            // empty BlendResponse, since there is no body to store.
                            result.postValue(Resource.success(new BlendResponse<>(), Resource.DataSource.NETWORK));
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable throwable) {
                        // Unlike the other error paths here, the Throwable itself is placed in the
                        // error's data.
                        result.postValue(Resource.error(throwable.getLocalizedMessage(), new BlendResponse<>(throwable, 0, throwable.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + throwable.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(throwable);
                    }
                });

        return result;
    }

    /**
     * Create A Private Chat With Given Receiver Employee ID
     */
    public LiveData<Resource<BlendResponse>> apiCometChatCreatePrivateChat(BlendReqPrivateChat entityPrivateChats) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postCreatePrivateChat(getHeadersMapForAuthorizedAPIs(), entityPrivateChats)
                .enqueue(new Callback<BlendResPrivateChat>() {
                    @Override
                    public void onResponse(Call<BlendResPrivateChat> call, Response<BlendResPrivateChat> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                            BlendResPrivateChat resPrivateChat = response.body();
                            // A true flag marks this save as a creation; the leave call passes
                            // false for the same save routine.
                            dbSyncCometChatPrivateChat(resPrivateChat, true, result);
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<BlendResPrivateChat> call, Throwable throwable) {
                        result.setValue(Resource.error(throwable.getLocalizedMessage(), new BlendResponse<>(null, 0, throwable.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + throwable.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(throwable);
                    }
                });

        return result;
    }

    /**
     * Leave The Private Chat With Given Private Chat ID Param
     */
    public LiveData<Resource<BlendResponse>> apiCometChatLeavePrivateChat(BlendReqPrivateChat entityPrivateChats) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        // Only the chat id from the request object is sent to the leave endpoint.
        apiInterfaceBlend.postLeavePrivateChat(getHeadersMapForAuthorizedAPIs(), entityPrivateChats.getId())
                .enqueue(new Callback<BlendResPrivateChat>() {
                    @Override
                    public void onResponse(Call<BlendResPrivateChat> call, Response<BlendResPrivateChat> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                            BlendResPrivateChat resPrivateChat = response.body();
                            dbSyncCometChatPrivateChat(resPrivateChat, false, result);
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<BlendResPrivateChat> call, Throwable throwable) {
                        result.setValue(Resource.error(throwable.getLocalizedMessage(), new BlendResponse<>(null, 0, throwable.getMessage()), Resource.DataSource.NETWORK));
                        call.cancel();
                        Log.d(TAG, "APIError=" + throwable.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(throwable);
                    }
                });

        return result;
    }
    //endregion (4)------------------------------------------------------------------- API: COMET CHAT PRIVATE CHATS ---------------------------------------------------------------------/


    //region (5)-------------------------------------------------------------- DB: SYNC COMET CHAT PRIVATE CHATS ---------------------------------------------------------------------/
    /**
     * DB Sync Given Private Chat Into DB
     */
    private synchronized void dbSyncCometChatPrivateChat(BlendResPrivateChat resPrivateChat, boolean isCreation, final MediatorLiveData<Resource<BlendResponse>> result) {
        // The try only covers scheduling the async save. Exceptions inside the save are caught by
        // the callable, which returns null, so the listener reports the failure.
        try {
            dbSaveAsyncEntityCometChatPrivateChat(resPrivateChat, isCreation, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The operation result is the callable's return value: the saved entity, or
                    // null if the save returned null or threw.
                    EntityPrivateChats entityPrivateChats = (EntityPrivateChats) operation.getResult();
                    if (entityPrivateChats != null) {
                        // The success payload is the saved entity with count 1.
                        result.postValue(Resource.success(new BlendResponse<>(entityPrivateChats, 1, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception ex) {
            // Used when scheduling itself throws; this sets the value synchronously on the calling
            // thread.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + ex.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * DB Sync Given Private Chats Into DB
     */
    private synchronized void dbSyncCometChatPrivateChats(final BlendResponse response, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            // The raw BlendResponse is cast to the list type; its results were already checked for
            // null by the caller.
            List<BlendResPrivateChat> privateChatEntityList = (List<BlendResPrivateChat>) response.getResults();
            dbSaveAsyncEntityCometChatPrivateChats(privateChatEntityList, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The callable below only returns true or false, so this flag carries the
                    // whole outcome of the batch save.
                    Boolean privateChatsSaved = (Boolean) operation.getResult();
                    if (privateChatsSaved) {
                        // The count is the number of chats received from the API. For example, 3
                        // chats saved gives a success with count 3.
                        result.postValue(Resource.success(new BlendResponse<>(privateChatsSaved, privateChatEntityList.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(privateChatsSaved, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception ex) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + ex.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * DB Save Async: Given Private Chat
     */
    private synchronized void dbSaveAsyncEntityCometChatPrivateChat(final BlendResPrivateChat apiPrivateChat, final boolean isCreation, final AsyncOperationListener operationCompletionListener) {
        // Passes the callable and listener to the base class's dbAsyncCallInTx; the listener reads
        // what the callable returns through operation.getResult().
        dbAsyncCallInTx(operationCompletionListener, new Callable<EntityPrivateChats>() {
            @Override
            public EntityPrivateChats call() {
                try {
                    // The isCreation flag is passed straight through to the base class's save
                    // routine.
                    EntityPrivateChats chat = dbSaveEntityCometChatPrivate(apiPrivateChat, isCreation);
                    if (chat != null) {
                        //Resolve the lazy-loaded relations while still inside the transaction
                        chat.getSender();
                        chat.getReceiver();
                        chat.getBar();
                    }
                    return chat;
                } catch (Exception ex) {
                    // Any exception during the save or the relation loading is reduced to null,
                    // which the sync method reports as "DB Synced Failed".
                    return null;
                }
            }
        });
    }

    /**
     * DB Save Async: Given Private Chats
     */
    private synchronized void dbSaveAsyncEntityCometChatPrivateChats(final List<BlendResPrivateChat> apiPrivateChats, final AsyncOperationListener operationCompletionListener) {
        dbAsyncCallInTx(operationCompletionListener, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    List<EntityPrivateChats> list = new ArrayList<>();
                    // Every chat is saved with isCreation false. The first exception stops the
                    // loop, and the whole call then reports false.
                    for (BlendResPrivateChat apiProject : apiPrivateChats) {
                        list.add(dbSaveEntityCometChatPrivate(apiProject, false));
                    }
                    // Returns true even for an empty list, so an empty API result counts as a
                    // successful sync.
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        });
    }
    //endregion (5)----------------------------------------------------------- DB: SYNC COMET CHAT PRIVATE CHATS ---------------------------------------------------------------------/


    //region (6)-------------------------------------------------------------------------------- DB: GETTERS ---------------------------------------------------------------------/
    /**
     * Get the Private Chat ID of the given Receiver UID
     */
    public long dbGetPrivateChatIDOfReceiverUID(String receiverUID) {
        // -1 means no matching chat or a query error.
        long privateChatID = -1;
        try {
            // Builds only the tail of a raw query. greenDAO's queryRawCreate puts it after the
            // select from the private-chat table, aliased T, which joins employee E on T's
            // receiver id equalling E's id and filters on E's UID.
            StringBuilder builder = new StringBuilder();
            //Relation Query: Receiver UID In Private Chats List
            builder.append(", ")
                    .append("ENTITY_EMPLOYEE").append(" ").append("E")
                    .append(" ").append("WHERE").append(" ")
                    .append("T.").append(EntityPrivateChatsDao.Properties.ReceiverEmployeeID.columnName)
                    .append("=").append("E").append(".")
                    .append(EntityEmployeeDao.Properties.Id.columnName)
                    .append(" ").append("AND").append(" ")
                    .append("E").append(".").append(EntityEmployeeDao.Properties.Uid.columnName)
                    .append("=").append("?");

            // receiverUID is bound to the single ? placeholder rather than concatenated into the
            // SQL.
            Query<EntityPrivateChats> qb = daoSession.getEntityPrivateChatsDao().queryRawCreate(builder.toString(), receiverUID);
            // unique() returns null when no row matches, so getId then throws and the catch yields
            // -1. It also throws when more than one row matches, which gives -1 too.
            EntityPrivateChats entityPrivateChats = qb.unique();
            privateChatID = entityPrivateChats.getId();
        } catch (Exception ex) {
            privateChatID = -1;
        }
        return privateChatID;
    }

    /**
     * Get the Private Chat of the given Receiver UID
     */
    public EntityPrivateChats dbGetPrivateChatOfReceiverUID(String receiverUID) {
        try {
            // Same join as dbGetPrivateChatIDOfReceiverUID, but it returns the entity instead of
            // its id.
            StringBuilder builder = new StringBuilder();
            //Relation Query: Receiver UID In Private Chats List
            builder.append(", ")
                    .append("ENTITY_EMPLOYEE").append(" ").append("E")
                    .append(" ").append("WHERE").append(" ")
                    .append("T.").append(EntityPrivateChatsDao.Properties.ReceiverEmployeeID.columnName)
                    .append("=").append("E").append(".")
                    .append(EntityEmployeeDao.Properties.Id.columnName)
                    .append(" ").append("AND").append(" ")
                    .append("E").append(".").append(EntityEmployeeDao.Properties.Uid.columnName)
                    .append("=").append("?");

            Query<EntityPrivateChats> qb = daoSession.getEntityPrivateChatsDao().queryRawCreate(builder.toString(), receiverUID);
            // Returns null when no chat matches the UID. When several match, unique() throws and
            // the catch below also returns null.
            return qb.unique();
        } catch (Exception ex) {
            return null;
        }
    }
    //endregion (6)----------------------------------------------------------------------------- DB: GETTERS ---------------------------------------------------------------------/
}
