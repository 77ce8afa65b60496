package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResPrivateChat;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResPrivateChatV2;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResProfile;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;

import java.util.List;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityChatsTimestamps;
import net.obdanor.template.database.EntityChatsTimestampsDao;
import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityPrivateChats;
import net.obdanor.template.database.EntityProfile;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Base of the chat repositories: writes the chat API's profiles, employees and private chats into the
greenDAO tables the chat screens read, and keeps the per-chat unread message counts.
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class ChatsBaseRepository extends BaseRepository {

    public ChatsBaseRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession) {
        super(application, sharedPrefs, daoSession);
    }

    //region ---------------------------------------------------------------- DB: PROFILES AND EMPLOYEES ----------------------------------------------------------------/
    /**
     * Stores the API profile (insert or replace by its id) together with the employee records it
     * carries, which are linked to it. Must run inside a transaction of the caller, as the other
     * dbSave methods here. Returns null for a null profile.
     */
    protected synchronized EntityProfile dbSaveEntityProfile(BlendResProfile apiProfile) {
        if (apiProfile == null) {
            return null;
        }
        EntityProfile dbProfile = new EntityProfile();
        dbProfile.setId(apiProfile.getId());
        dbProfile.setUid(apiProfile.getUid());
        dbProfile.setFirst_name(apiProfile.getFirst_name());
        dbProfile.setLast_name(apiProfile.getLast_name());
        dbProfile.setEmail(apiProfile.getEmail());
        dbProfile.setProfile_photo(apiProfile.getProfile_photo());
        dbProfile.setActive(apiProfile.isActive());
        daoSession.getEntityProfileDao().insertOrReplace(dbProfile);

        List<BlendResEmployee> apiEmployeeRecords = apiProfile.getEmployeeRecords();
        if (apiEmployeeRecords != null) {
            for (BlendResEmployee apiEmployee : apiEmployeeRecords) {
                if (apiEmployee != null) {
                    EntityEmployee dbEmployee = dbSaveEntityEmployee(apiEmployee);
                    // A record nested in a profile does not repeat the profile, so link it here.
                    if (dbEmployee != null && apiEmployee.getProfile() == null) {
                        dbEmployee.setProfileID(apiProfile.getId());
                        daoSession.getEntityEmployeeDao().insertOrReplace(dbEmployee);
                    }
                }
            }
        }
        return dbProfile;
    }

    /**
     * Stores the API employee (insert or replace by its id), with its profile when the API sent
     * one. Vacation days the API left out (-1) keep their stored values. Returns null for a null
     * employee.
     */
    protected synchronized EntityEmployee dbSaveEntityEmployee(BlendResEmployee apiEmployee) {
        if (apiEmployee == null) {
            return null;
        }
        EntityEmployee storedEmployee = daoSession.getEntityEmployeeDao().load(apiEmployee.getId());

        EntityEmployee dbEmployee = new EntityEmployee();
        dbEmployee.setId(apiEmployee.getId());
        dbEmployee.setUid(apiEmployee.getUid());
        dbEmployee.setIs_manager(apiEmployee.isManager());
        dbEmployee.setActive(apiEmployee.isActive());
        dbEmployee.setRoles(apiEmployee.getRoles());
        dbEmployee.setDisplay_name(apiEmployee.getDisplay_name());

        if (apiEmployee.getVacation_taken_days() >= 0) {
            dbEmployee.setVacation_taken_days(apiEmployee.getVacation_taken_days());
        } else if (storedEmployee != null) {
            dbEmployee.setVacation_taken_days(storedEmployee.getVacation_taken_days());
        }
        if (apiEmployee.getVacation_total_days() >= 0) {
            dbEmployee.setVacation_total_days(apiEmployee.getVacation_total_days());
        } else if (storedEmployee != null) {
            dbEmployee.setVacation_total_days(storedEmployee.getVacation_total_days());
        }

        BlendResBar apiBar = apiEmployee.getBar();
        if (apiBar != null) {
            dbEmployee.setBarID(apiBar.getId());
            dbEmployee.setBarName(apiBar.getName());
        } else if (storedEmployee != null) {
            dbEmployee.setBarID(storedEmployee.getBarID());
            dbEmployee.setBarName(storedEmployee.getBarName());
        }

        BlendResProfile apiProfile = apiEmployee.getProfile();
        if (apiProfile != null) {
            dbEmployee.setProfileID(apiProfile.getId());
            dbSaveEntityProfile(apiProfile);
        } else if (storedEmployee != null) {
            dbEmployee.setProfileID(storedEmployee.getProfileID());
        }

        daoSession.getEntityEmployeeDao().insertOrReplace(dbEmployee);
        return dbEmployee;
    }
    //endregion ------------------------------------------------------------- DB: PROFILES AND EMPLOYEES ----------------------------------------------------------------/


    //region ---------------------------------------------------------------- DB: PRIVATE CHATS ----------------------------------------------------------------/
    /**
     * Stores the API private chat with both employees. Locally a private chat is kept from my
     * side: the sender is me and the receiver the other person (the conversations list shows the
     * receiver, and lookups by receiver find the chat with a colleague). A chat I just created
     * (isCreation) already has me as sender; a chat from a list may have been started by the other
     * person, so its two sides are swapped when I am its receiver.
     */
    protected synchronized EntityPrivateChats dbSaveEntityCometChatPrivate(BlendResPrivateChat apiPrivateChat, boolean isCreation) {
        if (apiPrivateChat == null) {
            return null;
        }
        BlendResEmployee apiSender = apiPrivateChat.getSender();
        BlendResEmployee apiReceiver = apiPrivateChat.getReceiver();
        dbSaveEntityEmployee(apiSender);
        dbSaveEntityEmployee(apiReceiver);

        long senderId = apiSender != null ? apiSender.getId() : -1L;
        long receiverId = apiReceiver != null ? apiReceiver.getId() : -1L;

        return dbSaveEntityPrivateChat(apiPrivateChat.getId(), senderId, receiverId, isCreation,
                apiPrivateChat.isRemoved(), apiPrivateChat.getBar(),
                apiPrivateChat.getCreated_date(), apiPrivateChat.getLast_update());
    }

    /**
     * Same as dbSaveEntityCometChatPrivate for the V2 conversations API, which sends the two
     * employees as ids only (their rows come with the same response).
     */
    protected synchronized EntityPrivateChats dbSaveEntityCometChatPrivateV2(BlendResPrivateChatV2 apiPrivateChat, boolean isCreation) {
        if (apiPrivateChat == null) {
            return null;
        }
        long senderId = apiPrivateChat.getSender() != null ? apiPrivateChat.getSender() : -1L;
        long receiverId = apiPrivateChat.getReceiver() != null ? apiPrivateChat.getReceiver() : -1L;

        return dbSaveEntityPrivateChat(apiPrivateChat.getId(), senderId, receiverId, isCreation,
                apiPrivateChat.isRemoved(), apiPrivateChat.getBar(),
                apiPrivateChat.getCreated_date(), apiPrivateChat.getLast_update());
    }

    private EntityPrivateChats dbSaveEntityPrivateChat(long chatId, long senderId, long receiverId, boolean isCreation,
                                                       boolean removed, BlendResBar apiBar,
                                                       String createdDate, String lastUpdate) {
        long myEmployeeId = dbGetUserMyID();
        if (!isCreation && senderId != myEmployeeId && receiverId == myEmployeeId) {
            long other = senderId;
            senderId = receiverId;
            receiverId = other;
        }

        EntityPrivateChats dbPrivateChat = new EntityPrivateChats();
        dbPrivateChat.setId(chatId);
        dbPrivateChat.setSenderEmployeeID(senderId);
        dbPrivateChat.setReceiverEmployeeID(receiverId);
        dbPrivateChat.setRemoved(removed);
        // -1 marks a chat whose bar the API did not send.
        dbPrivateChat.setBarID(apiBar != null && apiBar.getId() != null ? apiBar.getId() : -1L);
        dbPrivateChat.setCreated_date(TextUtils.isEmpty(createdDate) ? 0L : DateUtils.getDate(createdDate));
        dbPrivateChat.setLast_update(TextUtils.isEmpty(lastUpdate) ? 0L : DateUtils.getDate(lastUpdate));

        daoSession.getEntityPrivateChatsDao().insertOrReplace(dbPrivateChat);
        return dbPrivateChat;
    }
    //endregion ------------------------------------------------------------- DB: PRIVATE CHATS ----------------------------------------------------------------/


    //region ---------------------------------------------------------------- DB: CHATS TIMESTAMPS ----------------------------------------------------------------/
    /**
     * The stored timestamp row of a chat, by its chat key: the team group's id, or
     * "senderEmployeeId_receiverEmployeeId" for a private chat, as the chat's node is named in the
     * chat database. Null when none is stored.
     */
    public EntityChatsTimestamps dbGetEntityChatsTimestamps(String chatKey) {
        if (TextUtils.isEmpty(chatKey)) {
            return null;
        }
        try {
            return daoSession.getEntityChatsTimestampsDao().queryBuilder()
                    .where(EntityChatsTimestampsDao.Properties.ChatKey.eq(chatKey))
                    .limit(1)
                    .unique();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * How many messages of the chat arrived since it was last opened; 0 when unknown.
     */
    public long dbGetEntityChatsTimestampsUnreadMessagesCount(String chatKey) {
        EntityChatsTimestamps entity = dbGetEntityChatsTimestamps(chatKey);
        if (entity == null || entity.getUnreadMessagesCount() == null) {
            return 0L;
        }
        return entity.getUnreadMessagesCount();
    }
    //endregion ------------------------------------------------------------- DB: CHATS TIMESTAMPS ----------------------------------------------------------------/
}
