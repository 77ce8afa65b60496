package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.FirebaseChatHelper;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseChatTimestamp;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityChatsTimestamps;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository of the Firebase chat: the last-message timestamps of the bar's chats and, from them, the
unread message counts kept per chat in the local database.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class BlendChatRepository extends ChatsBaseRepository {
    private static final String TAG = BlendChatRepository.class.getSimpleName();
    private static BlendChatRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static BlendChatRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (BlendChatRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new BlendChatRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    private BlendChatRepository(Application application, SharedPrefs sharedPrefs,
                                DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //region ---------------------------------------------------------------- FIREBASE: CHATS TIMESTAMPS ----------------------------------------------------------------/
    /**
     * Reads the last-message timestamps of all chats of my bar from the chat database once and
     * brings the local unread counts up to date: a chat whose last message is newer than the one
     * stored gets one more unread message. The very first read only records the timestamps.
     * Observers get loading, then a DATABASE success whose result is a Boolean telling whether any
     * chat had a new message, or an error.
     */
    public LiveData<Resource<BlendResponse>> apiFirebaseGetAllChatsTimestamps() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));

        Long myBarId = dbGetUserMyBarID();
        if (myBarId == null || myBarId < 0) {
            result.setValue(Resource.error("No bar to read chats for", new BlendResponse<>(null, 0L, "No bar to read chats for"), Resource.DataSource.DATABASE));
            return result;
        }

        try {
            FirebaseDatabase.getInstance().getReference(FirebaseChatHelper.NODE_BARS)
                    .child(String.valueOf(myBarId))
                    .child(FirebaseChatHelper.NODE_CHATS_TIMESTAMPS)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            List<FirebaseChatTimestamp> chatTimestamps = new ArrayList<>();
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                try {
                                    // Each node is named by its chat key, which its "id" value repeats.
                                    FirebaseChatTimestamp chatTimestamp = child.getValue(FirebaseChatTimestamp.class);
                                    if (chatTimestamp != null && chatTimestamp.getId() != null) {
                                        chatTimestamps.add(chatTimestamp);
                                    }
                                } catch (Exception e) {
                                    Log.d(TAG, "Skipped a chat timestamp: " + e.getMessage());
                                }
                            }
                            dbSyncChatsTimestamps(chatTimestamps, result);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            result.postValue(Resource.error(databaseError.getMessage(), new BlendResponse<>(new Throwable(databaseError.getMessage()), 0L, databaseError.getMessage()), Resource.DataSource.DATABASE));
                        }
                    });
        } catch (Exception e) {
            result.setValue(Resource.error(e.getLocalizedMessage(), new BlendResponse<>(e, 0L, e.getMessage()), Resource.DataSource.DATABASE));
        }

        return result;
    }
    //endregion ------------------------------------------------------------- FIREBASE: CHATS TIMESTAMPS ----------------------------------------------------------------/


    //region ---------------------------------------------------------------- DB: CHATS TIMESTAMPS ----------------------------------------------------------------/
    private synchronized void dbSyncChatsTimestamps(final List<FirebaseChatTimestamp> chatTimestamps, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbAsyncCallInTx(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object operationResult = operation.getResult();
                    if (operationResult instanceof Boolean) {
                        result.postValue(Resource.success(new BlendResponse<>(operationResult, chatTimestamps.size(), "DB Synced Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed"), Resource.DataSource.DATABASE));
                    }
                }
            }, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    boolean firstSync = daoSession.getEntityChatsTimestampsDao().count() == 0;
                    boolean anyNewMessage = false;
                    for (FirebaseChatTimestamp chatTimestamp : chatTimestamps) {
                        if (dbSaveChatTimestamp(chatTimestamp, firstSync)) {
                            anyNewMessage = true;
                        }
                    }
                    daoSession.clear();
                    return anyNewMessage;
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
    }

    /**
     * Stores one chat's timestamp; true when it brought a new message.
     */
    private boolean dbSaveChatTimestamp(FirebaseChatTimestamp chatTimestamp, boolean firstSync) {
        String chatKey = chatTimestamp.getId();
        if (chatKey == null || chatKey.isEmpty()) {
            return false;
        }
        long deliveredAt = chatTimestamp.getLastMessageDeliveredAt();
        EntityChatsTimestamps entity = dbGetEntityChatsTimestamps(chatKey);
        boolean newMessage;
        if (entity == null) {
            entity = new EntityChatsTimestamps();
            entity.setChatKey(chatKey);
            entity.setUnreadMessagesCount(0L);
            // A chat seen for the first time after the first sync has a message nobody here read.
            newMessage = !firstSync && deliveredAt > 0;
        } else {
            long storedDeliveredAt = entity.getLastMessageDeliveredAt() != null ? entity.getLastMessageDeliveredAt() : 0L;
            newMessage = deliveredAt > storedDeliveredAt;
        }
        if (newMessage) {
            long unread = entity.getUnreadMessagesCount() != null ? entity.getUnreadMessagesCount() : 0L;
            entity.setUnreadMessagesCount(unread + 1);
        }
        entity.setChatId(chatTimestamp.getChatId());
        entity.setIsGroup(chatTimestamp.getGroup());
        entity.setLastMessageDeliveredAt(Math.max(deliveredAt, entity.getLastMessageDeliveredAt() != null ? entity.getLastMessageDeliveredAt() : 0L));
        daoSession.getEntityChatsTimestampsDao().insertOrReplace(entity);
        return newMessage;
    }

    /**
     * Sets how many messages of the chat are unread; opening a chat sets 0. A chat not stored yet
     * is added, with its messages up to now counted as seen.
     */
    public void dbSetEntityChatsTimestampsUnreadMessagesCount(String chatKey, long unreadMessagesCount) {
        if (chatKey == null || chatKey.isEmpty()) {
            return;
        }
        EntityChatsTimestamps entity = dbGetEntityChatsTimestamps(chatKey);
        if (entity == null) {
            entity = new EntityChatsTimestamps();
            entity.setChatKey(chatKey);
            entity.setLastMessageDeliveredAt(System.currentTimeMillis());
        }
        entity.setUnreadMessagesCount(Math.max(0L, unreadMessagesCount));
        daoSession.getEntityChatsTimestampsDao().insertOrReplace(entity);
    }

    /**
     * The unread messages of all chats together, for the chat tab's badge.
     */
    public long dbGetAllChatsTotalNumberOfUnreadMessagesCount() {
        long total = 0L;
        try {
            for (EntityChatsTimestamps entity : daoSession.getEntityChatsTimestampsDao().loadAll()) {
                if (entity.getUnreadMessagesCount() != null) {
                    total += entity.getUnreadMessagesCount();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "dbGetAllChatsTotalNumberOfUnreadMessagesCount failed: " + e.getMessage());
        }
        return total;
    }
    //endregion ------------------------------------------------------------- DB: CHATS TIMESTAMPS ----------------------------------------------------------------/
}
