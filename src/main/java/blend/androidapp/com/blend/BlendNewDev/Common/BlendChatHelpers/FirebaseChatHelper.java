package blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AppViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.EmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupGlobalChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupTeamChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.PrivateChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.MessageType;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.ReceiverType;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.UploadType;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.UserStatus;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.UserTypingStatus;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.ChatUser;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseChatTimestamp;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployee;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployeeData;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseMember;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseReadBy;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.ImageMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.MediaMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.TextMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.VideoMessage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityGroupTeamChats;
import net.obdanor.template.database.EntityPrivateChats;
import net.obdanor.template.database.EntityProfile;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class FirebaseChatHelper {

    private static final String TAG = FirebaseChatHelper.class.getSimpleName();

    private static final String PRIVATE_CHAT_PROPERTY_ID = "id";
    private static final String PRIVATE_CHAT_PROPERTY_BARID = "barId";
    private static final String PRIVATE_CHAT_PROPERTY_SENDEREMPLOYEEID = "senderEmployeeId";
    private static final String PRIVATE_CHAT_PROPERTY_RECEIVEREMPLOYEEID = "receiverEmployeeId";
    private static final String PRIVATE_CHAT_PROPERTY_REMOVED = "isRemoved";
    private static final String PRIVATE_CHAT_PROPERTY_CREATEDDATE = "createdDate";
    private static final String PRIVATE_CHAT_PROPERTY_LASTUPDATE = "lastUpdate";

    private static final String GROUP_CHAT_PROPERTY_ID = "id";
    private static final String GROUP_CHAT_PROPERTY_BARID = "barId";
    private static final String GROUP_CHAT_PROPERTY_NAME = "name";
    private static final String GROUP_CHAT_PROPERTY_IMAGE = "image";
    private static final String GROUP_CHAT_PROPERTY_TYPE = "type";
    private static final String GROUP_CHAT_PROPERTY_PASSWORD = "password";
    private static final String GROUP_CHAT_PROPERTY_REMOVED = "isRemoved";
    private static final String GROUP_CHAT_PROPERTY_CREATEDDATE = "createdDate";
    private static final String GROUP_CHAT_PROPERTY_LASTUPDATE = "lastUpdate";

    private static final String BAR_PROPERTY_ID = "id";
    private static final String BAR_PROPERTY_NAME = "name";
    private static final String BAR_PROPERTY_ISGUESTBAR = "isGuestBar";


    private static final String EMPLOYEE_PROPERTY_ID = "id";
    private static final String EMPLOYEE_PROPERTY_ISGUESTBAR = "isGuestBar";
    private static final String EMPLOYEE_PROPERTY_ISMANAGER = "isManager";
    private static final String EMPLOYEE_PROPERTY_FIRSTNAME= "firstName";
    private static final String EMPLOYEE_PROPERTY_LASTNAME = "lastName";
    private static final String EMPLOYEE_PROPERTY_DISPLAYNAME = "displayName";
    private static final String EMPLOYEE_PROPERTY_PROFILEPHOTO = "profilePhoto";
    private static final String EMPLOYEE_PROPERTY_EMPLOYEEUID = "employeeUID";
    private static final String EMPLOYEE_PROPERTY_PROFILEUID = "profileUID";
    private static final String EMPLOYEE_PROPERTY_TYPING_STATUS = "typingStatus";
    private static final String EMPLOYEE_PROPERTY_ONLINE_STATUS = "onlineStatus";

    private static final String CHAT_MEMBER_PROPERTY_EMPLOYEEUID = "employeeUID";
    private static final String CHAT_MEMBER_PROPERTY_PROFILEUID = "profileUID";

    private static final String CHAT_MESSAGE_PROPERTY_ID = "id";
    private static final String CHAT_MESSAGE_PROPERTY_SENTBY = "sentByEmployeeId";
    private static final String CHAT_MESSAGE_PROPERTY_DELIVEREDAT = "deliveredAt";
    public static final String CHAT_MESSAGE_PROPERTY_READAT = "readAt";
    private static final String CHAT_MESSAGE_PROPERTY_SENTAT = "sentAt";
    private static final String CHAT_MESSAGE_PROPERTY_TYPE = "type";
    private static final String CHAT_MESSAGE_PROPERTY_RECEIVERTYPE = "receiverType";
    private static final String CHAT_MESSAGE_PROPERTY_MESSAGE = "message";
    private static final String CHAT_MESSAGE_PROPERTY_FILENAME = "fileName";
    private static final String CHAT_MESSAGE_PROPERTY_IMAGE_URL = "imageUrl";
    private static final String CHAT_MESSAGE_PROPERTY_MEDIA_URL = "mediaUrl";
    private static final String CHAT_MESSAGE_PROPERTY_DELETED = "deleted";
    private static final String CHAT_MESSAGE_PROPERTY_DELETEDAT = "deletedAt";
    private static final String CHAT_MESSAGE_PROPERTY_DELETEDBY = "deletedBy";
    private static final String CHAT_MESSAGE_PROPERTY_UPLOAD_TYPE = "uploadType";
    private static final String CHAT_MESSAGE_PROPERTY_UPLOAD_PROGRESS = "uploadProgress";

    private static final String CHAT_MESSAGE_READ_BY_PROPERTY_ID = "id";
    private static final String CHAT_MESSAGE_READ_BY_PROPERTY_READAT = "readAt";

    private static final String CHAT_TIMESTAMPS_PROPERTY_ID = "id";
    private static final String CHAT_TIMESTAMPS_PROPERTY_CHAT_ID = "chatId";
    private static final String CHAT_TIMESTAMPS_PROPERTY_IS_GROUP = "group";
    private static final String CHAT_TIMESTAMPS_PROPERTY_LAST_MESSAGE_DELIVERED_AT = "lastMessageDeliveredAt";


    public static final String NODE_BARS = "bars";
    public static final String NODE_BAR_INFO = "bar_info";
    public static final String NODE_EMPLOYEES = "employees";
    public static final String NODE_CHATS = "chats";
    public static final String NODE_PRIVATE_CHATS = "private_chats";
    public static final String NODE_GROUP_CHATS = "group_chats";
    public static final String NODE_PRIVATE_CHAT_INFO = "chat_info";
    public static final String NODE_GROUP_CHAT_INFO = "chat_info";
    public static final String NODE_CHAT_MEMBERS = "chat_members";
    public static final String NODE_CHAT_OWNERS = "chat_owners";
    public static final String NODE_CHAT_MESSAGES = "chat_messages";
    public static final String NODE_CHATS_TIMESTAMPS = "chats_timestamps";
    public static final String NODE_CHAT_MESSAGE_READ_BY = "read_by";

    private static FirebaseChatHelper INSTANCE;

    private final FirebaseAuth mAuth;
    private final FirebaseDatabase mDatabase;

    private final PrivateChatsViewModel mPrivateChatsViewModel;
    private final GroupTeamChatsViewModel mGroupTeamChatsViewModel;
    private final GroupGlobalChatsViewModel mGroupGlobalChatsViewModel;
    private final EmployeesViewModel mEmployeesViewModel;
    private final AppViewModel mAppViewModel;

    public static boolean isEmployeeRegistered = false;
    private static long lastTokenFetchTimeMilliSec = 0;

    private static final int tokenExpiredTimeMinutes = 55;

    private LinkedHashMap<Long, UserStatus> employeesOnlineStatusMap;
    private LinkedHashMap<Long, UserTypingStatus> employeesTypingStatusMap;
    private LinkedHashMap<String, Long> chatsUnreadMessagesCountMap;


    public static FirebaseChatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (FirebaseChatHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FirebaseChatHelper(context);
                }
            }
        }

        return INSTANCE;
    }

    private FirebaseChatHelper(Context context) {
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();

        mPrivateChatsViewModel = new PrivateChatsViewModel((Application) context.getApplicationContext());
        mGroupTeamChatsViewModel = new GroupTeamChatsViewModel((Application) context.getApplicationContext());
        mGroupGlobalChatsViewModel = new GroupGlobalChatsViewModel((Application) context.getApplicationContext());
        mEmployeesViewModel = new EmployeesViewModel((Application) context.getApplicationContext());
        mAppViewModel = new AppViewModel((Application) context.getApplicationContext());

        employeesOnlineStatusMap = new LinkedHashMap<>();
        employeesTypingStatusMap = new LinkedHashMap<>();
        chatsUnreadMessagesCountMap = new LinkedHashMap<>();
    }

    /**
     * Opens a Private Chat.
     *
     * @param context                  the activity becauser we don't have the application context here.
     * @param entityPrivateChat        the EntityPrivateChats from where we take Sender and Receiver info
     * @param onFirebaseChatHelperInitListener
     *                                 listener returns registered employeeId, employeeUID and profileUID
     */
    public void openPrivateChat(Context context, EntityPrivateChats entityPrivateChat,
                                OnFirebaseChatHelperInitListener onFirebaseChatHelperInitListener) {
        if (entityPrivateChat != null && entityPrivateChat.getReceiver() != null) {
            signInEmployeeWithCustomToken(context, entityPrivateChat, false, onFirebaseChatHelperInitListener);
        } else {
            if (onFirebaseChatHelperInitListener != null) {
                onFirebaseChatHelperInitListener.onError("Can't Open a Private Chat."
                        + " Error=EntityPrivateChats is Null");
            }
        }
    }

    /**
     * Opens a Team Group Chat.
     *
     * @param context                     the activity becauser we don't have the application context here.
     * @param entityGroupTeamChat         the EntityGroupTeamChats
     * @param onFirebaseChatHelperInitListener
     *                                    listener returns registered employeeId, employeeUID and profileUID
     */
    public void openTeamGroupChat(Context context, EntityGroupTeamChats entityGroupTeamChat,
                                  OnFirebaseChatHelperInitListener onFirebaseChatHelperInitListener) {
        if (entityGroupTeamChat != null) {
            boolean myEmployeeIdIsOwnerInTeamGroup = mGroupTeamChatsViewModel.getRepository()
                    .getGroupTeamChatsRepository()
                    .dbMyEmployeeIdIsOwnerInTeamGroup(entityGroupTeamChat.getId());
            signInEmployeeWithCustomToken(context, entityGroupTeamChat, myEmployeeIdIsOwnerInTeamGroup,
                    onFirebaseChatHelperInitListener);
        } else {
            if (onFirebaseChatHelperInitListener != null) {
                onFirebaseChatHelperInitListener.onError("Can't Open a Team Group Chat."
                        + " Error=EntityGroupTeamChats is Null");
            }
        }
    }


    public interface OnFirebaseChatHelperBaseListener {
        void onError(String error);
    }

    public interface OnFirebaseChatHelperInitListener extends OnFirebaseChatHelperBaseListener {
        void onSuccessSignInEmployeeWithCustomToken();
        void onSuccessBarRegistered();
        void onSuccessEmployeeRegistered(FirebaseEmployeeData myFirebaseEmployeeData);
        void onSuccessChatLaunch(Object entityChat,
                                 FirebaseEmployeeData myFirebaseEmployeeData,
                                 boolean myEmployeeIdIsOwnerInTeamGroup,
                                 String receiverProfileUid);
    }


    /**
     * Registers the Employee to Firebase without launching a Chat.
     */
    public void registerEmployeeToFirebase(Context context,
                                           OnFirebaseChatHelperInitListener onFirebaseChatHelperInitListener) {
        signInEmployeeWithCustomToken(context, null, false, onFirebaseChatHelperInitListener);
    }

    private boolean isUserFirebaseTokenExpired() {
        boolean isExpired = true;

        if (lastTokenFetchTimeMilliSec != 0) {
            final Date currentTime = new Date();
            final long timeDiff = currentTime.getTime() - lastTokenFetchTimeMilliSec;
            long secondsFromGivenTime = timeDiff / 1000;
            long minutesFromGivenTime = secondsFromGivenTime / 60;
            long hoursFromGivenTime = minutesFromGivenTime / 60;
            long daysFromGivenTime = hoursFromGivenTime / 24;

            if (minutesFromGivenTime > tokenExpiredTimeMinutes) {
                lastTokenFetchTimeMilliSec = 0;
                isExpired = true;
            } else {
                isExpired = false;
            }
        }

        return isExpired;
    }

    private void signInEmployeeWithCustomToken(Context context, Object entityChat,
                                               boolean myEmployeeIdIsOwnerInTeamGroup,
                                               OnFirebaseChatHelperInitListener onFirebaseChatHelperInitListener) {
        final FirebaseEmployeeData myFirebaseEmployeeData = getFirebaseEmployeeData();

        if (myFirebaseEmployeeData == null) {
            if (onFirebaseChatHelperInitListener != null) {
                onFirebaseChatHelperInitListener.onError("You must be logged in to "
                        + "be registered on Firebase Realtime Database");
            }

            return;
        }

        if (!Util.isNetworkConnected(context)) {
            if (onFirebaseChatHelperInitListener != null) {
                onFirebaseChatHelperInitListener.onError("You don't have an Internet Connection");
            }
            return;
        }

        FirebaseUser currentFirebaseUser = mAuth.getCurrentUser();
        boolean isUserFirebaseTokenExpired = isUserFirebaseTokenExpired();
        if (currentFirebaseUser == null || isUserFirebaseTokenExpired) {
            mAppViewModel.apiPostCreateFirebaseAuthToken().observeForever(new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> response) {
                    if (response != null) {
                        switch (response.dataSource) {
                            case NETWORK:
                                switch (response.status) {
                                    case SUCCESS:
                                        if (response.data != null && response.data.getResults() != null) {
                                            String token = (String) response.data.getResults();
                                            mAuth.signInWithCustomToken(token)
                                                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<AuthResult> task) {
                                                            if (task.isSuccessful()) {
                                                                // Sign in success
                                                                FirebaseUser currentFirebaseUser = mAuth.getCurrentUser();
                                                                Date currentTime = new Date();
                                                                lastTokenFetchTimeMilliSec = currentTime.getTime();
                                                                if (onFirebaseChatHelperInitListener != null) {
                                                                    onFirebaseChatHelperInitListener.onSuccessSignInEmployeeWithCustomToken();
                                                                }
                                                                createOrUpdateBarEmployeeNode(context, entityChat,
                                                                        myEmployeeIdIsOwnerInTeamGroup,
                                                                        myFirebaseEmployeeData, currentFirebaseUser,
                                                                        onFirebaseChatHelperInitListener);
                                                            } else {
                                                                // If sign in fails, report it to the listener.
                                                                if (onFirebaseChatHelperInitListener != null) {
                                                                    onFirebaseChatHelperInitListener.onError("Firebase Authentication failed (signInWithCustomToken:failure)");
                                                                }
                                                            }
                                                        }
                                                    });
                                        }
                                        break;
                                    case ERROR:
                                        if (onFirebaseChatHelperInitListener != null) {
                                            onFirebaseChatHelperInitListener.onError("Firebase Authentication Token failed to retrieved");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        } else {
            if (onFirebaseChatHelperInitListener != null) {
                onFirebaseChatHelperInitListener.onSuccessSignInEmployeeWithCustomToken();
            }

            createOrUpdateBarEmployeeNode(context, entityChat, myEmployeeIdIsOwnerInTeamGroup,
                    myFirebaseEmployeeData, currentFirebaseUser, onFirebaseChatHelperInitListener);
        }
    }

    private void createOrUpdateBarEmployeeNode(Context context, Object entityChat,
                                               boolean myEmployeeIdIsOwnerInTeamGroup,
                                               FirebaseEmployeeData myFirebaseEmployeeData,
                                               FirebaseUser currentFirebaseUser,
                                               OnFirebaseChatHelperInitListener onFirebaseChatHelperInitListener) {

        // Employee bar_info Node
        final String barId = String.valueOf(myFirebaseEmployeeData.getBarId());
        final String employeeId = String.valueOf(myFirebaseEmployeeData.getId());

        final DatabaseReference barRef = mDatabase.getReference(NODE_BARS)
                .child(barId).child(NODE_BAR_INFO);

        Map<String, Object> barInfoValues = new HashMap<>();
        barInfoValues.put(BAR_PROPERTY_ID, myFirebaseEmployeeData.getBarId());
        barInfoValues.put(BAR_PROPERTY_NAME, myFirebaseEmployeeData.getBarName());
        barInfoValues.put(BAR_PROPERTY_ISGUESTBAR, myFirebaseEmployeeData.isGuestBar());

        barRef.updateChildren(barInfoValues)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            if (onFirebaseChatHelperInitListener != null) {
                                onFirebaseChatHelperInitListener.onSuccessBarRegistered();
                            }

                            createOrUpdateEmployeeNode(context, barId, employeeId, myFirebaseEmployeeData,
                                    entityChat, myEmployeeIdIsOwnerInTeamGroup, onFirebaseChatHelperInitListener);
                        } else {
                            if (onFirebaseChatHelperInitListener != null) {
                                onFirebaseChatHelperInitListener.onError("createOrUpdateBarEmployeeNode : Failed"
                                        + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                            }
                        }
                    }
                });

    }

    private void createOrUpdateEmployeeNode(Context context, String barId, String employeeId,
                                            FirebaseEmployeeData myFirebaseEmployeeData,
                                            Object entityChat, boolean myEmployeeIdIsOwnerInTeamGroup,
                                            OnFirebaseChatHelperInitListener onFirebaseChatHelperInitListener) {
        // Employee (me) Node
        DatabaseReference employeeRef = mDatabase.getReference(NODE_BARS)
                .child(barId).child(NODE_EMPLOYEES).child(employeeId);

        Map<String, Object> employeeValues = new HashMap<>();
        employeeValues.put(EMPLOYEE_PROPERTY_ID, myFirebaseEmployeeData.getId());
        employeeValues.put(EMPLOYEE_PROPERTY_EMPLOYEEUID, myFirebaseEmployeeData.getEmployeeUID());
        employeeValues.put(EMPLOYEE_PROPERTY_PROFILEUID, myFirebaseEmployeeData.getProfileUID());
        employeeValues.put(EMPLOYEE_PROPERTY_TYPING_STATUS, UserTypingStatus.IS_NOT_TYPING.toInt());
        employeeValues.put(EMPLOYEE_PROPERTY_ONLINE_STATUS, UserStatus.USER_STATUS_OFFLINE.toInt());

        employeeRef.updateChildren(employeeValues)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            isEmployeeRegistered = true;

                            if (onFirebaseChatHelperInitListener != null) {
                                onFirebaseChatHelperInitListener.onSuccessEmployeeRegistered(myFirebaseEmployeeData);
                            }

                            if (entityChat != null) {
                                createOrUpdateChatNode(context, barId, employeeId,
                                        myFirebaseEmployeeData, entityChat,
                                        myEmployeeIdIsOwnerInTeamGroup, onFirebaseChatHelperInitListener);
                            }
                        } else {
                            if (onFirebaseChatHelperInitListener != null) {
                                onFirebaseChatHelperInitListener.onError("createOrUpdateEmployeeNode : Failed"
                                        + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                            }
                        }
                    }
                });
    }

    private void createOrUpdateChatNode(Context context, String barId, String employeeId,
                                        FirebaseEmployeeData myFirebaseEmployeeData,
                                        Object entityChat, boolean myEmployeeIdIsOwnerInTeamGroup,
                                        OnFirebaseChatHelperInitListener onFirebaseChatHelperInitListener) {
        if (entityChat instanceof EntityPrivateChats) {
            // Private Chats Node
            EntityPrivateChats entityPrivateChat = ((EntityPrivateChats) entityChat);

            final String chatId = String.valueOf(entityPrivateChat.getSenderEmployeeID()
                    + "_" + entityPrivateChat.getReceiverEmployeeID());
            final String reversedChatId = String.valueOf(entityPrivateChat.getReceiverEmployeeID()
                    + "_" + entityPrivateChat.getSenderEmployeeID());

            final DatabaseReference privateChatsRef = mDatabase.getReference(NODE_BARS)
                    .child(barId)
                    .child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(chatId)
                    .child(NODE_PRIVATE_CHAT_INFO);
            final DatabaseReference privateChatsReverseChatIDRef = mDatabase.getReference(NODE_BARS)
                    .child(barId)
                    .child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(reversedChatId)
                    .child(NODE_PRIVATE_CHAT_INFO);

            Map<String, Object> privateChatValues = new HashMap<>();
            privateChatValues.put(PRIVATE_CHAT_PROPERTY_ID, chatId);

            Map<String, Object> privateChatReverseChatIDValues = new HashMap<>();
            privateChatReverseChatIDValues.put(PRIVATE_CHAT_PROPERTY_ID, reversedChatId);

            privateChatsRef.updateChildren(privateChatValues)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                privateChatsReverseChatIDRef.updateChildren(privateChatReverseChatIDValues)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    createOrUpdateChatMembersNode(context, barId, employeeId,
                                                            myFirebaseEmployeeData, entityChat,
                                                            myEmployeeIdIsOwnerInTeamGroup,
                                                            onFirebaseChatHelperInitListener);
                                                } else {
                                                    if (onFirebaseChatHelperInitListener != null) {
                                                        onFirebaseChatHelperInitListener.onError("createOrUpdateChatNode (Private Chat) : Failed"
                                                                + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                if (onFirebaseChatHelperInitListener != null) {
                                    onFirebaseChatHelperInitListener.onError("createOrUpdateChatNode (Private Chat) : Failed"
                                            + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                                }
                            }
                        }
                    });
        } else if (entityChat instanceof EntityGroupTeamChats) {
            // Team Group Chats Node
            EntityGroupTeamChats entityGroupTeamChat = ((EntityGroupTeamChats) entityChat);
            final String chatId = String.valueOf(entityGroupTeamChat.getId());

            final DatabaseReference teamGroupChatsRef = mDatabase.getReference(NODE_BARS)
                    .child(barId)
                    .child(NODE_CHATS)
                    .child(NODE_GROUP_CHATS).child(chatId)
                    .child(NODE_GROUP_CHAT_INFO);

            Map<String, Object> groupChatValues = new HashMap<>();
            groupChatValues.put(GROUP_CHAT_PROPERTY_ID, entityGroupTeamChat.getId());

            teamGroupChatsRef.updateChildren(groupChatValues)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                createOrUpdateChatMembersNode(context, barId, employeeId,
                                        myFirebaseEmployeeData, entityChat,
                                        myEmployeeIdIsOwnerInTeamGroup,
                                        onFirebaseChatHelperInitListener);
                            } else {
                                if (onFirebaseChatHelperInitListener != null) {
                                    onFirebaseChatHelperInitListener.onError("createOrUpdateChatNode (Group Chat) : Failed"
                                            + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                                }
                            }
                        }
                    });
        }
    }

    private void createOrUpdateChatMembersNode(Context context, String barId, String employeeId,
                                               FirebaseEmployeeData myFirebaseEmployeeData,
                                               Object entityChat, boolean myEmployeeIdIsOwnerInTeamGroup,
                                               OnFirebaseChatHelperInitListener onFirebaseChatHelperInitListener) {
        if (entityChat instanceof EntityPrivateChats) {
            // Private Chats Node
            EntityPrivateChats entityPrivateChat = ((EntityPrivateChats) entityChat);

            final String chatId = String.valueOf(entityPrivateChat.getSenderEmployeeID()
                    + "_" + entityPrivateChat.getReceiverEmployeeID());
            final String reversedChatId = String.valueOf(entityPrivateChat.getReceiverEmployeeID()
                    + "_" + entityPrivateChat.getSenderEmployeeID());

            final DatabaseReference privateChatRef = mDatabase.getReference(NODE_BARS)
                    .child(barId)
                    .child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(chatId);
            final DatabaseReference privateReverseChatIdRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(reversedChatId);

            // Chat participants...
            EntityEmployee senderEmployee = mEmployeesViewModel.getRepository().getEmployeesRepository()
                    .dbGetEntityEmployeeById(entityPrivateChat.getSenderEmployeeID());
            EntityEmployee receiverEmployee = mEmployeesViewModel.getRepository().getEmployeesRepository()
                    .dbGetEntityEmployeeById(entityPrivateChat.getReceiverEmployeeID());

            if (senderEmployee != null && receiverEmployee != null) {
                EntityProfile senderProfile = null;
                EntityProfile receiverProfile = null;

                senderProfile = mEmployeesViewModel.getRepository().getEmployeesRepository()
                        .dbGetEntityProfileById(senderEmployee.getProfileID());
                receiverProfile = mEmployeesViewModel.getRepository().getEmployeesRepository()
                        .dbGetEntityProfileById(receiverEmployee.getProfileID());

                if (senderProfile != null && receiverProfile != null) {
                    List<FirebaseMember> sampleChatMembersList = new ArrayList<>();
                    sampleChatMembersList.add(new FirebaseMember(senderEmployee.getUid(), senderProfile.getUid()));
                    sampleChatMembersList.add(new FirebaseMember(receiverEmployee.getUid(), receiverProfile.getUid()));

                    for (FirebaseMember chatMember: sampleChatMembersList) {
                        privateChatRef.child(NODE_CHAT_MEMBERS)
                                .child(chatMember.getEmployeeUID())
                                .setValue(chatMember);
                        privateReverseChatIdRef.child(NODE_CHAT_MEMBERS)
                                .child(chatMember.getEmployeeUID())
                                .setValue(chatMember);
                    }
                }
            }

            onSuccessChatLaunch(context, entityPrivateChat, myFirebaseEmployeeData,
                    myEmployeeIdIsOwnerInTeamGroup, onFirebaseChatHelperInitListener);

        } else if (entityChat instanceof EntityGroupTeamChats) {
            // Team Group Chats Node
            EntityGroupTeamChats entityGroupTeamChat = ((EntityGroupTeamChats) entityChat);
            final String chatId = String.valueOf(entityGroupTeamChat.getId());

            final DatabaseReference teamGroupChatsRef = mDatabase.getReference(NODE_BARS)
                    .child(barId)
                    .child(NODE_CHATS)
                    .child(NODE_GROUP_CHATS).child(chatId);

            List<EntityEmployee> entityChatMembers = entityGroupTeamChat.getEmployeeUsers();
            List<EntityEmployee> entityChatOwners = entityGroupTeamChat.getEmployeeOwners();

            List<FirebaseMember> firebaseChatMembers = new ArrayList<>();
            List<FirebaseMember> firebaseChatOwners = new ArrayList<>();

            if (entityChatMembers != null && entityChatMembers.size() > 0) {
                for (EntityEmployee employee : entityChatMembers) {
                    EntityProfile employeeProfile = null;

                    employeeProfile = mEmployeesViewModel.getRepository().getEmployeesRepository()
                            .dbGetEntityProfileById(employee.getProfileID());

                    if (employeeProfile != null) {
                        firebaseChatMembers.add(new FirebaseMember(employee.getUid(), employeeProfile.getUid()));
                    }
                }
            }

            if (entityChatOwners != null && entityChatOwners.size() > 0) {
                for (EntityEmployee employee : entityChatOwners) {
                    EntityProfile employeeProfile = null;

                    employeeProfile = mEmployeesViewModel.getRepository().getEmployeesRepository()
                            .dbGetEntityProfileById(employee.getProfileID());

                    if (employeeProfile != null) {
                        firebaseChatOwners.add(new FirebaseMember(employee.getUid(), employeeProfile.getUid()));
                    }
                }
            }

            for (FirebaseMember chatMember: firebaseChatMembers) {
                teamGroupChatsRef.child(NODE_CHAT_MEMBERS)
                        .child(chatMember.getEmployeeUID())
                        .setValue(chatMember);
            }

            for (FirebaseMember chatOwner: firebaseChatOwners) {
                teamGroupChatsRef.child(NODE_CHAT_OWNERS)
                        .child(chatOwner.getEmployeeUID())
                        .setValue(chatOwner);
            }

            onSuccessChatLaunch(context, entityGroupTeamChat, myFirebaseEmployeeData,
                    myEmployeeIdIsOwnerInTeamGroup, onFirebaseChatHelperInitListener);
        }
    }

    private void onSuccessChatLaunch(Context context, Object entityChat,
                                     FirebaseEmployeeData myFirebaseEmployeeData,
                                     boolean myEmployeeIdIsOwnerInTeamGroup,
                                     OnFirebaseChatHelperInitListener onFirebaseChatHelperInitListener) {
        final String employeeId = String.valueOf(myFirebaseEmployeeData.getId());
        final String barId = String.valueOf(myFirebaseEmployeeData.getBarId());

        String receiverProfileUid = "";
        String chatId = "";

        if (entityChat instanceof EntityPrivateChats) {
            receiverProfileUid = ((EntityPrivateChats) entityChat).getReceiver().getUid();
            chatId = String.valueOf(((EntityPrivateChats) entityChat).getId());
        } else if (entityChat instanceof EntityGroupTeamChats) {
            receiverProfileUid = ((EntityGroupTeamChats) entityChat).getGuid();
            chatId = String.valueOf(((EntityGroupTeamChats) entityChat).getId());
        }

        if (onFirebaseChatHelperInitListener != null) {
            onFirebaseChatHelperInitListener.onSuccessChatLaunch(entityChat,
                    myFirebaseEmployeeData, myEmployeeIdIsOwnerInTeamGroup,
                    receiverProfileUid);
        }

        NavigatorHelper.navigateToBlendChatActivity((Activity) context, barId,
                employeeId, chatId, entityChat, myFirebaseEmployeeData,
                myEmployeeIdIsOwnerInTeamGroup, receiverProfileUid);
    }


    /**
     * Checks if the FirebaseUser is null or if the token expired time has passed so to request a new token.
     * Will create, or update the Employee, Chat, ChatParticipants and Chat Messages.
     *
     * @param context                         the activity becauser we don't have the application context here.
     * @param barId                           current barId
     * @param employeeId                      current employeeId
     * @param myFirebaseEmployeeData          myFirebaseEmployeeData
     * @param entityPrivateChat               the EntityPrivateChats or EntityGroupTeamChats
     * @param myEmployeeIdIsOwnerInTeamGroup  boolean myEmployeeIdIsOwnerInTeamGroup
     * @param firebaseBaseChatMessage         the FirebaseBaseChatMessage containing all the message properties
     * @param onFirebaseChatHelperMessagesListener
     *                                        the interface to get callbacks of success or fail message write
     *                                        to chat messages.
     */
    public void createOrUpdateChatMessagesNodeByCheckingUserToken(Context context, final String barId, final String employeeId,
                                                                  final FirebaseEmployeeData myFirebaseEmployeeData,
                                                                  final Object entityPrivateChat,
                                                                  final boolean myEmployeeIdIsOwnerInTeamGroup,
                                                                  final BaseMessage firebaseBaseChatMessage,
                                                                  final OnFirebaseChatHelperMessagesListener onFirebaseChatHelperMessagesListener) {
        boolean isUserFirebaseTokenExpired = isUserFirebaseTokenExpired();

        if (!isUserFirebaseTokenExpired) {
            // Start Write Chat Messages to Firebase
            createOrUpdateChatMessagesNode(context, barId, employeeId, myFirebaseEmployeeData,
                    entityPrivateChat, myEmployeeIdIsOwnerInTeamGroup, firebaseBaseChatMessage,
                    onFirebaseChatHelperMessagesListener);
        } else {
            // Register Employee to Firebase renewing the User Token and then start Write Chat Messages to Firebase
            registerEmployeeToFirebase(context, new OnFirebaseChatHelperInitListener() {
                @Override
                public void onSuccessSignInEmployeeWithCustomToken() {
                    // Start Write Chat Messages to Firebase
                    createOrUpdateChatMessagesNode(context, barId, employeeId, myFirebaseEmployeeData,
                            entityPrivateChat, myEmployeeIdIsOwnerInTeamGroup, firebaseBaseChatMessage,
                            onFirebaseChatHelperMessagesListener);
                }

                @Override
                public void onSuccessBarRegistered() {
                    // Do Nothing
                }

                @Override
                public void onSuccessEmployeeRegistered(FirebaseEmployeeData myFirebaseEmployeeData) {
                    // Do Nothing
                }

                @Override
                public void onSuccessChatLaunch(Object entityChat, FirebaseEmployeeData myFirebaseEmployeeData, boolean myEmployeeIdIsOwnerInTeamGroup, String receiverProfileUid) {
                    // Do Nothing
                }

                @Override
                public void onError(String error) {
                    if (onFirebaseChatHelperMessagesListener != null) {
                        onFirebaseChatHelperMessagesListener.onError(error);
                    }
                }
            });
        }
    }

    /**
     * Will create, or update the Employee, Chat, ChatParticipants and Chat Messages.
     *
     * @param context                         the activity becauser we don't have the application context here.
     * @param barId                           current barId
     * @param employeeId                      current employeeId
     * @param myFirebaseEmployeeData          myFirebaseEmployeeData
     * @param entityPrivateChat               the EntityPrivateChats or EntityGroupTeamChats
     * @param myEmployeeIdIsOwnerInTeamGroup  boolean myEmployeeIdIsOwnerInTeamGroup
     * @param firebaseBaseChatMessage         the FirebaseBaseChatMessage containing all the message properties
     * @param onFirebaseChatHelperMessagesListener
     *                                        the interface to get callbacks of success or fail message write
     *                                        to chat messages.
     */
    private void createOrUpdateChatMessagesNode(Context context, final String barId, final String employeeId,
                                               final FirebaseEmployeeData myFirebaseEmployeeData,
                                               final Object entityPrivateChat,
                                               final boolean myEmployeeIdIsOwnerInTeamGroup,
                                               final BaseMessage firebaseBaseChatMessage,
                                               final OnFirebaseChatHelperMessagesListener onFirebaseChatHelperMessagesListener) {
        if (firebaseBaseChatMessage == null) {
            if (onFirebaseChatHelperMessagesListener != null) {
                onFirebaseChatHelperMessagesListener.onError("Sending Message is Null");
            }

            return;
        }

        if (myFirebaseEmployeeData == null) {
            if (onFirebaseChatHelperMessagesListener != null) {
                onFirebaseChatHelperMessagesListener.onError("You must be logged in to send Messages");
            }

            return;
        }

        if (entityPrivateChat == null) {
            if (onFirebaseChatHelperMessagesListener != null) {
                onFirebaseChatHelperMessagesListener.onError("Chat is Null");
            }

            return;
        }

        if (!Util.isNetworkConnected(context)) {
            if (onFirebaseChatHelperMessagesListener != null) {
                onFirebaseChatHelperMessagesListener.onError("You don't have an Internet Connection");
            }
            return;
        }

        // Set message Id
        long messageId = System.currentTimeMillis();
        firebaseBaseChatMessage.setId(messageId);

        long messageSentAt = messageId;
        firebaseBaseChatMessage.setSentAt(messageSentAt);

        // Set message Sender Receiver Type

        final ReceiverType messageReceiverType = (entityPrivateChat instanceof EntityPrivateChats)
                ? ReceiverType.RECEIVER_TYPE_USER
                : ReceiverType.RECEIVER_TYPE_GROUP;
        firebaseBaseChatMessage.setReceiverType(messageReceiverType.toInt());

        ChatUser messageSender = new ChatUser();
        messageSender.setId(myFirebaseEmployeeData.getId());
        messageSender.setProfileId(myFirebaseEmployeeData.getProfileId());

        // Added Firebase properties explicitly to avoid "No setter/field for..." error on Firebase
        messageSender.setEmployeeUID(myFirebaseEmployeeData.getEmployeeUID());
        messageSender.setProfileUID(myFirebaseEmployeeData.getProfileUID());

        firebaseBaseChatMessage.setSender(messageSender);

        // Check the Type of Message and then set individual properties.
        // before Creating the FirebaseMessage for the Firebase

        int messageTypeOfMessage;
        String messageOfMessage = "";
        String messageImageUrlOfMessage = "";
        String messageMediaUrlOfMessage = "";

        BaseMessage sendingFirebaseBaseChatMessage = firebaseBaseChatMessage;

        if (firebaseBaseChatMessage instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) firebaseBaseChatMessage;
            messageTypeOfMessage = MessageType.MESSAGE_TYPE_TEXT.toInt();
            sendingFirebaseBaseChatMessage.setType(messageTypeOfMessage);
            messageOfMessage = textMessage.getMessage();
        } else if (firebaseBaseChatMessage instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) firebaseBaseChatMessage;
            messageTypeOfMessage = MessageType.MESSAGE_TYPE_IMAGE.toInt();
            sendingFirebaseBaseChatMessage.setType(messageTypeOfMessage);
            messageImageUrlOfMessage = imageMessage.getImageUrl();
        } else if (firebaseBaseChatMessage instanceof VideoMessage) {
            VideoMessage videoMessage = (VideoMessage) firebaseBaseChatMessage;
            messageTypeOfMessage = MessageType.MESSAGE_TYPE_VIDEO.toInt();
            sendingFirebaseBaseChatMessage.setType(messageTypeOfMessage);
            messageMediaUrlOfMessage = videoMessage.getMediaUrl();
        } else if (firebaseBaseChatMessage instanceof MediaMessage) {
            MediaMessage mediaMessage = (MediaMessage) firebaseBaseChatMessage;
            messageTypeOfMessage = MessageType.MESSAGE_TYPE_FILE.toInt();
            sendingFirebaseBaseChatMessage.setType(messageTypeOfMessage);
            messageMediaUrlOfMessage = mediaMessage.getUrl();
        }

        // Firebase Chat References
        final DatabaseReference chatMessagesRef;
        final DatabaseReference reverseChatMessagesRef;

        final String finalMessageOfMessage = messageOfMessage;
        final String finalMessageImageUrlOfMessage = messageImageUrlOfMessage;
        final String finalMessageMediaUrlOfMessage = messageMediaUrlOfMessage;

        if (entityPrivateChat instanceof EntityPrivateChats) {
            // Private Chats Node
            EntityPrivateChats entityPrivateChats = (EntityPrivateChats) entityPrivateChat;

            final String chatId = String.valueOf(entityPrivateChats.getSenderEmployeeID()
                    + "_" + entityPrivateChats.getReceiverEmployeeID());
            final String reversedChatId = String.valueOf(entityPrivateChats.getReceiverEmployeeID()
                    + "_" + entityPrivateChats.getSenderEmployeeID());
            String messageIdStr = String.valueOf(firebaseBaseChatMessage.getId());

            chatMessagesRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES);

            reverseChatMessagesRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(reversedChatId)
                    .child(NODE_CHAT_MESSAGES);

            String messageKey = chatMessagesRef.push().getKey();

            final String finalMessageId = messageKey != null ? messageKey : String.valueOf(firebaseBaseChatMessage.getId());

            final DatabaseReference messageRef = chatMessagesRef.child(finalMessageId);
            final DatabaseReference messageRevRef = reverseChatMessagesRef.child(finalMessageId);

            final DatabaseReference messageReadByReceiverRef = messageRef
                    .child(NODE_CHAT_MESSAGE_READ_BY).child(employeeId);
            final DatabaseReference messageRevReadByReceiverRef = messageRevRef
                    .child(NODE_CHAT_MESSAGE_READ_BY).child(employeeId);

            Map<String, Object> chatMessagesValues = new HashMap<>();
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_ID, finalMessageId);
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_SENTBY, firebaseBaseChatMessage.getSender().getId());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_SENTAT, firebaseBaseChatMessage.getSentAt());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_TYPE, firebaseBaseChatMessage.getType());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_RECEIVERTYPE, firebaseBaseChatMessage.getReceiverType());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_MESSAGE, finalMessageOfMessage);
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_IMAGE_URL, finalMessageImageUrlOfMessage);
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_MEDIA_URL, finalMessageMediaUrlOfMessage);
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_UPLOAD_TYPE, firebaseBaseChatMessage.getUploadType());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_UPLOAD_PROGRESS, firebaseBaseChatMessage.getUploadProgress());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_FILENAME, firebaseBaseChatMessage.getFileName());

            Map<String, Object> chatMessageReadByValues = new HashMap<>();
            chatMessageReadByValues.put(CHAT_MESSAGE_READ_BY_PROPERTY_ID, employeeId);
            chatMessageReadByValues.put(CHAT_MESSAGE_READ_BY_PROPERTY_READAT, firebaseBaseChatMessage.getSentAt());

            chatMessagesRef.updateChildren(new HashMap<>())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                messageRef.updateChildren(chatMessagesValues)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    if (onFirebaseChatHelperMessagesListener != null) {
                                                        onFirebaseChatHelperMessagesListener.onSuccessMessageSent(finalMessageId, firebaseBaseChatMessage);
                                                    }

                                                    // Writes the current timestamp when the "message" node was written and stored
                                                    long messageMSecDelivered = System.currentTimeMillis();

                                                    Map<String, Object> messageDeliveredAt = new HashMap<>();
                                                    messageDeliveredAt.put(CHAT_MESSAGE_PROPERTY_DELIVEREDAT, messageMSecDelivered);
                                                    messageRef.updateChildren(messageDeliveredAt);

                                                    // Writes the read_by node of the Message.
                                                    messageReadByReceiverRef.updateChildren(chatMessageReadByValues);

                                                    createOrUpdateChatsTimestampsNode(context, barId,
                                                            entityPrivateChat, chatId, messageMSecDelivered);
                                                } else {
                                                    if (onFirebaseChatHelperMessagesListener != null) {
                                                        onFirebaseChatHelperMessagesListener.onError("createOrUpdateChatMessagesNode (Private Chat) : Failed"
                                                                + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                if (onFirebaseChatHelperMessagesListener != null) {
                                    onFirebaseChatHelperMessagesListener.onError("createOrUpdateChatMessagesNode (Private Chat) : Failed"
                                            + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                                }
                            }
                        }
                    });

            reverseChatMessagesRef.updateChildren(new HashMap<>())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                messageRevRef.updateChildren(chatMessagesValues)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    // Writes the current timestamp when the "message" node was written and stored
                                                    long messageMSecDelivered = System.currentTimeMillis();

                                                    Map<String, Object> messageDeliveredAt = new HashMap<>();
                                                    messageDeliveredAt.put(CHAT_MESSAGE_PROPERTY_DELIVEREDAT, messageMSecDelivered);
                                                    messageRevRef.updateChildren(messageDeliveredAt);

                                                    // Writes the read_by node of the Message.
                                                    messageRevReadByReceiverRef.updateChildren(chatMessageReadByValues);

                                                    createOrUpdateChatsTimestampsNode(context, barId,
                                                            entityPrivateChat, reversedChatId, messageMSecDelivered);
                                                } else {
                                                    if (onFirebaseChatHelperMessagesListener != null) {
                                                        onFirebaseChatHelperMessagesListener.onError("createOrUpdateChatMessagesNode (Private Chat) : Failed"
                                                                + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                if (onFirebaseChatHelperMessagesListener != null) {
                                    onFirebaseChatHelperMessagesListener.onError("createOrUpdateChatMessagesNode (Private Chat) : Failed"
                                            + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                                }
                            }
                        }
                    });

        } else if (entityPrivateChat instanceof EntityGroupTeamChats) {
            // Team Group Chats Node
            EntityGroupTeamChats entityGroupTeamChat = (EntityGroupTeamChats) entityPrivateChat;
            final String chatId = String.valueOf(entityGroupTeamChat.getId());

            chatMessagesRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_GROUP_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES);

            reverseChatMessagesRef = null;

            String messageIdStr = String.valueOf(firebaseBaseChatMessage.getId());

            String messageKey = chatMessagesRef.push().getKey();
            final String finalMessageId = messageKey != null ? messageKey : String.valueOf(firebaseBaseChatMessage.getId());

            final DatabaseReference messageRef = chatMessagesRef.child(finalMessageId);
            final DatabaseReference messageReadByReceiverRef = messageRef
                    .child(NODE_CHAT_MESSAGE_READ_BY).child(employeeId);

            Map<String, Object> chatMessagesValues = new HashMap<>();
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_ID, finalMessageId);
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_SENTBY, firebaseBaseChatMessage.getSender().getId());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_SENTAT, firebaseBaseChatMessage.getSentAt());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_TYPE, firebaseBaseChatMessage.getType());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_RECEIVERTYPE, firebaseBaseChatMessage.getReceiverType());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_MESSAGE, finalMessageOfMessage);
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_IMAGE_URL, finalMessageImageUrlOfMessage);
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_MEDIA_URL, finalMessageMediaUrlOfMessage);

            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_UPLOAD_TYPE, firebaseBaseChatMessage.getUploadType());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_UPLOAD_PROGRESS, firebaseBaseChatMessage.getUploadProgress());
            chatMessagesValues.put(CHAT_MESSAGE_PROPERTY_FILENAME, firebaseBaseChatMessage.getFileName());

            Map<String, Object> chatMessageReadByValues = new HashMap<>();
            chatMessageReadByValues.put(CHAT_MESSAGE_READ_BY_PROPERTY_ID, employeeId);
            chatMessageReadByValues.put(CHAT_MESSAGE_READ_BY_PROPERTY_READAT, firebaseBaseChatMessage.getSentAt());

            chatMessagesRef.updateChildren(new HashMap<>())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                messageRef.updateChildren(chatMessagesValues)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    if (onFirebaseChatHelperMessagesListener != null) {
                                                        onFirebaseChatHelperMessagesListener.onSuccessMessageSent(finalMessageId, firebaseBaseChatMessage);
                                                    }

                                                    // Writes the current timestamp when the "message" node was written and stored
                                                    long messageMSecDelivered = System.currentTimeMillis();

                                                    Map<String, Object> messageDeliveredAt = new HashMap<>();
                                                    messageDeliveredAt.put(CHAT_MESSAGE_PROPERTY_DELIVEREDAT, messageMSecDelivered);
                                                    messageRef.updateChildren(messageDeliveredAt);

                                                    // Writes the read_by node of the Message.
                                                    messageReadByReceiverRef.updateChildren(chatMessageReadByValues);

                                                    createOrUpdateChatsTimestampsNode(context, barId,
                                                            entityPrivateChat, chatId, messageMSecDelivered);
                                                } else {
                                                    if (onFirebaseChatHelperMessagesListener != null) {
                                                        onFirebaseChatHelperMessagesListener.onError("createOrUpdateChatMessagesNode (Group Chat) : Failed"
                                                                + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                if (onFirebaseChatHelperMessagesListener != null) {
                                    onFirebaseChatHelperMessagesListener.onError("createOrUpdateChatMessagesNode (Group Chat) : Failed"
                                            + (task.getException() != null ? "\n" + task.getException().toString() : ""));
                                }
                            }
                        }
                    });
        }
    }


    private void createOrUpdateChatsTimestampsNode(Context context, String barId, Object entityPrivateChat,
                                                   String chatId, long messageMSecDelivered) {
        long id = 0;
        boolean isGroup = false;

        if (entityPrivateChat instanceof EntityPrivateChats) {
            // Private Chats Node
            EntityPrivateChats entityPrivateChats = (EntityPrivateChats) entityPrivateChat;
            id = entityPrivateChats.getId();
            isGroup = false;
        } else if (entityPrivateChat instanceof EntityGroupTeamChats) {
            // Team Group Chats Node
            EntityGroupTeamChats entityGroupTeamChat = (EntityGroupTeamChats) entityPrivateChat;
            id = entityGroupTeamChat.getId();
            isGroup = true;
        }

        final DatabaseReference chatsTimestampsRef = mDatabase.getReference(NODE_BARS)
                .child(barId).child(NODE_CHATS_TIMESTAMPS).child(chatId);

        Map<String, Object> privateTimestampChatValues = new HashMap<>();
        privateTimestampChatValues.put(CHAT_TIMESTAMPS_PROPERTY_ID, chatId);
        privateTimestampChatValues.put(CHAT_TIMESTAMPS_PROPERTY_CHAT_ID, id);
        privateTimestampChatValues.put(CHAT_TIMESTAMPS_PROPERTY_IS_GROUP, isGroup);
        privateTimestampChatValues.put(CHAT_TIMESTAMPS_PROPERTY_LAST_MESSAGE_DELIVERED_AT, messageMSecDelivered);

        chatsTimestampsRef.updateChildren(privateTimestampChatValues)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Task Successful
                        } else {
                            // Task Failed
                        }
                    }
                });

    }


    public interface OnFirebaseChatHelperMessagesListener extends OnFirebaseChatHelperBaseListener {
        void onSuccessMessageSent(String messageId, BaseMessage firebaseBaseChatMessage);
    }

    /**
     * Adds the current timestamp to the receiver employee read_by in the firebase messages node.
     * And returns the message object containing the message id and the updated readTimestamp.
     *
     * @param context             the application or activity context.
     * @param firebaseDataSnapshot the messages node DataSnapshot.
     * @param firebaseMessage      the FirebaseChatMessage containing all the message properties lorem, id, sender...
     * @param myFirebaseEmployeeData
     *                             the FirebaseEmployeeData containing id and employeeUID and profileUID.
     * @param entityPrivateChat
     *                             The EntityPrivateChats from where we take Chat info, mainly Sender=me and Receiver.
     * @param barId                 The BarId of the chat to set ReadAt and to Read Node.
     * @return The FirebaseChatMessage containing the message's readTimestamp
     */
    public FirebaseMessage setReadAtAndGetFirebaseMessage(Context context, DataSnapshot firebaseDataSnapshot,
                                                          FirebaseMessage firebaseMessage,
                                                          FirebaseEmployeeData myFirebaseEmployeeData,
                                                          Object entityPrivateChat,
                                                          String barId) {
        if (firebaseDataSnapshot == null || firebaseMessage == null
                || myFirebaseEmployeeData == null || entityPrivateChat == null) {
            return firebaseMessage;
        }

        if (firebaseMessage.getSentByEmployeeId() != myFirebaseEmployeeData.getId()) {
            // Save the readTimestamp to the firebaseTimestamp node of the message
            long messageReadMSec = System.currentTimeMillis();
            Map<String, Object> readMessageValues = new HashMap<>();
            readMessageValues.put(CHAT_MESSAGE_PROPERTY_READAT, messageReadMSec);

            firebaseDataSnapshot.getRef().updateChildren(readMessageValues);

            // Set Message ReadAt
            firebaseMessage.setReadAt(messageReadMSec);

            if (entityPrivateChat instanceof EntityPrivateChats) {
                // Private Chats Node
                EntityPrivateChats entityPrivateChat2 = (EntityPrivateChats) entityPrivateChat;

                final String chatId = String.valueOf(entityPrivateChat2.getSenderEmployeeID()
                        + "_" + entityPrivateChat2.getReceiverEmployeeID());
                final String reversedChatId = String.valueOf(entityPrivateChat2.getReceiverEmployeeID()
                        + "_" + entityPrivateChat2.getSenderEmployeeID());

                final String messageId = firebaseMessage.getId();

                final DatabaseReference chatMessageRef = mDatabase.getReference(NODE_BARS)
                        .child(barId).child(NODE_CHATS)
                        .child(NODE_PRIVATE_CHATS).child(chatId)
                        .child(NODE_CHAT_MESSAGES).child(messageId);

                final DatabaseReference reverseChatMessageRef = mDatabase.getReference(NODE_BARS)
                        .child(barId).child(NODE_CHATS)
                        .child(NODE_PRIVATE_CHATS).child(reversedChatId)
                        .child(NODE_CHAT_MESSAGES).child(messageId);

                chatMessageRef.updateChildren(readMessageValues);
                reverseChatMessageRef.updateChildren(readMessageValues);

            }
        }

        // Set my "read_by" entry on the message
        final String employeeIdStr = String.valueOf(myFirebaseEmployeeData.getId());

        long messageReadMSec = System.currentTimeMillis();

        final Map<String, Object> employeeIdMap = new HashMap<>();
        employeeIdMap.put(CHAT_MESSAGE_READ_BY_PROPERTY_ID, employeeIdStr);
        employeeIdMap.put(CHAT_MESSAGE_READ_BY_PROPERTY_READAT, messageReadMSec);

        final String messageId = firebaseMessage.getId();

        if (entityPrivateChat instanceof EntityPrivateChats) {
            // Private Chats Node
            EntityPrivateChats entityPrivateChat2 = (EntityPrivateChats) entityPrivateChat;

            final String chatId = String.valueOf(entityPrivateChat2.getSenderEmployeeID()
                    + "_" + entityPrivateChat2.getReceiverEmployeeID());
            final String reversedChatId = String.valueOf(entityPrivateChat2.getReceiverEmployeeID()
                    + "_" + entityPrivateChat2.getSenderEmployeeID());

            final DatabaseReference messageReadByRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId)
                    .child(NODE_CHAT_MESSAGE_READ_BY).child(employeeIdStr);

            final DatabaseReference reverseMessageReadByRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(reversedChatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId)
                    .child(NODE_CHAT_MESSAGE_READ_BY).child(employeeIdStr);

            messageReadByRef.updateChildren(employeeIdMap);
            reverseMessageReadByRef.updateChildren(employeeIdMap);

        } else if (entityPrivateChat instanceof EntityGroupTeamChats) {
            // Team Group Chats Node
            EntityGroupTeamChats entityGroupTeamChat = (EntityGroupTeamChats) entityPrivateChat;
            final String chatId = String.valueOf(entityGroupTeamChat.getId());

            final DatabaseReference messageReadByRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_GROUP_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId)
                    .child(NODE_CHAT_MESSAGE_READ_BY).child(employeeIdStr);

            messageReadByRef.updateChildren(employeeIdMap);
        }

        return firebaseMessage;
    }


    public interface OnFirebaseChatHelperDeleteMessageListener {
        void onSuccessDeletedMessage(BaseMessage baseMessage);
        void onFailureDeletedMessage();
    }

    /**
     * Add "deleted" properties to the "message".
     *
     * @param context             the application or activity context.
     * @param firebaseBaseChatMessage
     *                            the currently selected FirebaseChatMessage.
     * @param myFirebaseEmployeeData
     *                            the FirebaseEmployeeData containing myEmployeeId, myEmployeeUID & myProfileUID.
     * @param entityPrivateChat
     *                            The EntityPrivateChats from where we take Chat info, mainly Sender=me and Receiver.
     * @param barId               The BarId of the chat to set deletedAt and to Firebase Node.
     * @param onFirebaseChatHelperDeleteMessageListener
     *                            the interface to get the success or failure callbacks.
     */
    public void setDeletedFirebaseMessage(Context context, BaseMessage firebaseBaseChatMessage,
                                          FirebaseEmployeeData myFirebaseEmployeeData,
                                          Object entityPrivateChat,
                                          String barId, final OnFirebaseChatHelperDeleteMessageListener onFirebaseChatHelperDeleteMessageListener) {
        if (firebaseBaseChatMessage == null
                || myFirebaseEmployeeData == null
                || entityPrivateChat == null) {
            return;
        }

        if (firebaseBaseChatMessage.getSentByEmployeeId() == myFirebaseEmployeeData.getId()) {
            // Set deleted property

            // Get the deletedTimestamp milliseconds
            final long deletedTimestampMSec = System.currentTimeMillis();

            final String messageId = firebaseBaseChatMessage.getMessageId();

            // Save the deletedTimestamp to the Firebase and the message object
            Map<String, Object> deletedMessageValues = new HashMap<>();
            deletedMessageValues.put(CHAT_MESSAGE_PROPERTY_DELETED, true);
            deletedMessageValues.put(CHAT_MESSAGE_PROPERTY_DELETEDAT, deletedTimestampMSec);
            deletedMessageValues.put(CHAT_MESSAGE_PROPERTY_DELETEDBY, myFirebaseEmployeeData.getId());

            if (entityPrivateChat instanceof EntityPrivateChats) {
                // Private Chats Node
                EntityPrivateChats entityPrivateChat2 = (EntityPrivateChats) entityPrivateChat;

                final String chatId = String.valueOf(entityPrivateChat2.getSenderEmployeeID()
                        + "_" + entityPrivateChat2.getReceiverEmployeeID());
                final String chatRevId = String.valueOf(entityPrivateChat2.getReceiverEmployeeID()
                        +  "_" + entityPrivateChat2.getSenderEmployeeID());

                // Set deleted property to Sender Nodes
                final DatabaseReference chatMessageRef = mDatabase.getReference(NODE_BARS)
                        .child(barId).child(NODE_CHATS)
                        .child(NODE_PRIVATE_CHATS).child(chatId)
                        .child(NODE_CHAT_MESSAGES).child(messageId);

                // Set deleted property to Receiver Node
                final DatabaseReference reverseChatMessageRef = mDatabase.getReference(NODE_BARS)
                        .child(barId).child(NODE_CHATS)
                        .child(NODE_PRIVATE_CHATS).child(chatRevId)
                        .child(NODE_CHAT_MESSAGES).child(messageId);

                chatMessageRef.updateChildren(deletedMessageValues);

                reverseChatMessageRef.updateChildren(deletedMessageValues)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // Set deleted locally
                                    firebaseBaseChatMessage.setDeleted(true);
                                    firebaseBaseChatMessage.setDeletedAt(deletedTimestampMSec);
                                    firebaseBaseChatMessage.setDeletedBy(myFirebaseEmployeeData.getId());

                                    if (onFirebaseChatHelperDeleteMessageListener != null) {
                                        onFirebaseChatHelperDeleteMessageListener.onSuccessDeletedMessage(firebaseBaseChatMessage);
                                    }
                                } else {
                                    if (onFirebaseChatHelperDeleteMessageListener != null) {
                                        onFirebaseChatHelperDeleteMessageListener.onFailureDeletedMessage();
                                    }
                                }
                            }
                        });

            } else if (entityPrivateChat instanceof EntityGroupTeamChats) {
                // Team Group Chats Node
                EntityGroupTeamChats entityGroupTeamChat = (EntityGroupTeamChats) entityPrivateChat;
                final String chatId = String.valueOf(entityGroupTeamChat.getId());

                // Set deleted property to Database Node
                final DatabaseReference chatMessageDeletedRef = mDatabase.getReference(NODE_BARS)
                        .child(barId).child(NODE_CHATS)
                        .child(NODE_GROUP_CHATS).child(chatId)
                        .child(NODE_CHAT_MESSAGES).child(messageId);

                chatMessageDeletedRef.updateChildren(deletedMessageValues)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // Set deleted locally
                                    firebaseBaseChatMessage.setDeleted(true);
                                    firebaseBaseChatMessage.setDeletedAt(deletedTimestampMSec);
                                    firebaseBaseChatMessage.setDeletedBy(myFirebaseEmployeeData.getId());

                                    if (onFirebaseChatHelperDeleteMessageListener != null) {
                                        onFirebaseChatHelperDeleteMessageListener.onSuccessDeletedMessage(firebaseBaseChatMessage);
                                    }
                                } else {
                                    if (onFirebaseChatHelperDeleteMessageListener != null) {
                                        onFirebaseChatHelperDeleteMessageListener.onFailureDeletedMessage();
                                    }
                                }
                            }
                        });

            }
        }
    }



    /**
     * Adds the ImageUrl and UploadType fetched from Firebase Storage to the newly uploaded message
     * in the firebase messages node.
     *
     * @param context              The application or activity context.
     * @param filename             The filename used to store the image.
     * @param imageUrl             The Message ImageUrl fetched from Firebase Storage.
     * @param uploadType           The serialized Enum UploadType.
     * @param myFirebaseEmployeeData
     *                             the FirebaseEmployeeData containing myEmployeeId, myEmployeeUID & myProfileUID.
     * @param entityPrivateChat    The EntityPrivateChats from where we take Chat info, mainly Sender and Receiver.
     * @param barId                The BarId of the chat to set ImageUrl and UploadType and to Firebase Node.
     */
    public void setImageDownloadUrlAndUploadStatus(Context context, String filename, String imageUrl, UploadType uploadType,
                                                   int uploadProgress,
                                                   FirebaseEmployeeData myFirebaseEmployeeData, Object entityPrivateChat,
                                                   String barId, String messageId) {
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(messageId)
                || myFirebaseEmployeeData == null || entityPrivateChat == null || barId == null) {
            return;
        }

        // Save the imageDownloadUrl to the firebase message node
        Map<String, Object> imageDownloadUrlMessageValues = new HashMap<>();
        imageDownloadUrlMessageValues.put(CHAT_MESSAGE_PROPERTY_IMAGE_URL, imageUrl);
        imageDownloadUrlMessageValues.put(CHAT_MESSAGE_PROPERTY_UPLOAD_TYPE, uploadType.toInt());
        imageDownloadUrlMessageValues.put(CHAT_MESSAGE_PROPERTY_UPLOAD_PROGRESS, uploadProgress);

        if (entityPrivateChat instanceof EntityPrivateChats) {
            // Private Chats Node
            EntityPrivateChats entityPrivateChat2 = (EntityPrivateChats) entityPrivateChat;

            final String chatId = String.valueOf(entityPrivateChat2.getSenderEmployeeID()
                    + "_" + entityPrivateChat2.getReceiverEmployeeID());
            final String reversedChatId = String.valueOf(entityPrivateChat2.getReceiverEmployeeID()
                    + "_" + entityPrivateChat2.getSenderEmployeeID());

            final DatabaseReference chatMessageRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId);

            final DatabaseReference reverseChatMessageRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(reversedChatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId);

            chatMessageRef.updateChildren(imageDownloadUrlMessageValues);
            reverseChatMessageRef.updateChildren(imageDownloadUrlMessageValues);

        } else if (entityPrivateChat instanceof EntityGroupTeamChats) {
            // Team Group Chats Node
            EntityGroupTeamChats entityGroupTeamChat = ((EntityGroupTeamChats) entityPrivateChat);
            final String chatId = String.valueOf(entityGroupTeamChat.getId());

            final DatabaseReference chatMessageRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_GROUP_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId);

            chatMessageRef.updateChildren(imageDownloadUrlMessageValues);
        }
    }


    /**
     * Adds the MediaUrl and UploadType fetched from Firebase Storage to the newly uploaded message
     * in the firebase messages node.
     *
     * @param context              The application or activity context.
     * @param filename             The filename used to store the video.
     * @param mediaUrl             The Message MediaUrl fetched from Firebase Storage.
     * @param uploadType           The serialized Enum UploadType.
     * @param myFirebaseEmployeeData
     *                             the FirebaseEmployeeData containing myEmployeeId, myEmployeeUID & myProfileUID.
     * @param entityPrivateChat    The EntityPrivateChats from where we take Chat info, mainly Sender=me and Receiver.
     * @param barId                The BarId of the chat to set ImageUrl and UploadType and to Firebase Node.
     */
    public void setVideoDownloadUrlAndUploadStatus(Context context, String filename, String mediaUrl, UploadType uploadType,
                                                   int uploadProgress,
                                                   FirebaseEmployeeData myFirebaseEmployeeData, Object entityPrivateChat,
                                                   String barId, String messageId) {
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(mediaUrl) || TextUtils.isEmpty(messageId)
                || myFirebaseEmployeeData == null || entityPrivateChat == null || barId == null) {
            return;
        }

        // Save the mediaDownloadUrl to the firebase message node
        Map<String, Object> mediaDownloadUrlMessageValues = new HashMap<>();
        mediaDownloadUrlMessageValues.put(CHAT_MESSAGE_PROPERTY_MEDIA_URL, mediaUrl);
        mediaDownloadUrlMessageValues.put(CHAT_MESSAGE_PROPERTY_UPLOAD_TYPE, uploadType.toInt());
        mediaDownloadUrlMessageValues.put(CHAT_MESSAGE_PROPERTY_UPLOAD_PROGRESS, uploadProgress);


        if (entityPrivateChat instanceof EntityPrivateChats) {
            // Private Chats Node
            EntityPrivateChats entityPrivateChat2 = (EntityPrivateChats) entityPrivateChat;

            final String chatId = String.valueOf(entityPrivateChat2.getSenderEmployeeID()
                    + "_" + entityPrivateChat2.getReceiverEmployeeID());
            final String reversedChatId = String.valueOf(entityPrivateChat2.getReceiverEmployeeID()
                    + "_" + entityPrivateChat2.getSenderEmployeeID());

            final DatabaseReference chatMessageRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId);

            final DatabaseReference reverseChatMessageRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(reversedChatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId);

            chatMessageRef.updateChildren(mediaDownloadUrlMessageValues);
            reverseChatMessageRef.updateChildren(mediaDownloadUrlMessageValues);


        } else if (entityPrivateChat instanceof EntityGroupTeamChats) {
            // Team Group Chats Node
            EntityGroupTeamChats entityGroupTeamChat = ((EntityGroupTeamChats) entityPrivateChat);
            final String chatId = String.valueOf(entityGroupTeamChat.getId());

            final DatabaseReference chatMessageRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_GROUP_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId);

            chatMessageRef.updateChildren(mediaDownloadUrlMessageValues);
        }
    }


    /**
     * Adds the ImageUrl to current Firebase Message.
     *
     * @param context              The application or activity context.
     * @param filename             The filename used to store the image.
     * @param imageUrl             The Message ImageUrl fetched from Firebase Storage.
     * @param myFirebaseEmployeeData
     *                             the FirebaseEmployeeData containing myEmployeeId, myEmployeeUID & myProfileUID.
     * @param entityPrivateChat    The EntityPrivateChats from where we take Chat info, mainly Sender and Receiver.
     * @param barId                The BarId of the chat to set ImageUrl and to Firebase Node.
     */
    public void setVideoImageThumbnailUrl(Context context, String filename, String imageUrl,
                                          FirebaseEmployeeData myFirebaseEmployeeData, Object entityPrivateChat,
                                          String barId, String messageId) {
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(messageId)
                || myFirebaseEmployeeData == null || entityPrivateChat == null || barId == null) {
            return;
        }

        // Save the imageDownloadUrl to the firebase message node
        Map<String, Object> imageDownloadUrlMessageValues = new HashMap<>();
        imageDownloadUrlMessageValues.put(CHAT_MESSAGE_PROPERTY_IMAGE_URL, imageUrl);

        if (entityPrivateChat instanceof EntityPrivateChats) {
            // Private Chats Node
            EntityPrivateChats entityPrivateChat2 = (EntityPrivateChats) entityPrivateChat;

            final String chatId = String.valueOf(entityPrivateChat2.getSenderEmployeeID()
                    + "_" + entityPrivateChat2.getReceiverEmployeeID());
            final String reversedChatId = String.valueOf(entityPrivateChat2.getReceiverEmployeeID()
                    + "_" + entityPrivateChat2.getSenderEmployeeID());

            // Firebase Chat Message object Reference
            final DatabaseReference chatMessageRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId);
            final DatabaseReference reverseChatMessageRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_PRIVATE_CHATS).child(reversedChatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId);

            chatMessageRef.updateChildren(imageDownloadUrlMessageValues);
            reverseChatMessageRef.updateChildren(imageDownloadUrlMessageValues);

        } else if (entityPrivateChat instanceof EntityGroupTeamChats) {
            // Team Group Chats Node
            EntityGroupTeamChats entityGroupTeamChat = ((EntityGroupTeamChats) entityPrivateChat);
            final String chatId = String.valueOf(entityGroupTeamChat.getId());

            // Firebase Chat Message object Reference
            final DatabaseReference chatMessageRef = mDatabase.getReference(NODE_BARS)
                    .child(barId).child(NODE_CHATS)
                    .child(NODE_GROUP_CHATS).child(chatId)
                    .child(NODE_CHAT_MESSAGES).child(messageId);

            chatMessageRef.updateChildren(imageDownloadUrlMessageValues);
        }

    }




    /**
     * Sets my OnlineStatus in Firebase Realtime Database.
     *
     * @param context           the application or activity context.
     * @param myFirebaseEmployeeData
     *                          the FirebaseEmployeeData containing myEmployeeId, myEmployeeUID & myProfileUID.
     */
    public void setMyOnlineStatus(Context context, FirebaseEmployeeData myFirebaseEmployeeData, UserStatus onlineStatus) {
        // Fall back to the logged in employee when no data is given
        if (myFirebaseEmployeeData == null) {
            myFirebaseEmployeeData = getFirebaseEmployeeData();
        }

        if (context == null || myFirebaseEmployeeData == null) {
            return;
        }

        // Set Online Status property
        final String barId = String.valueOf(myFirebaseEmployeeData.getBarId());
        final String employeeId = String.valueOf(myFirebaseEmployeeData.getId());

        // Employee Node
        final DatabaseReference myEmployeeRef = mDatabase.getReference(NODE_BARS)
                .child(barId).child(NODE_EMPLOYEES).child(employeeId);

        Map<String, Object> statusValues = new HashMap<>();
        statusValues.put(EMPLOYEE_PROPERTY_ONLINE_STATUS, onlineStatus.toInt());

        myEmployeeRef.updateChildren(statusValues);
    }


    /**
     * Sets my TypingStatus in Firebase Realtime Database.
     *
     * @param context           the application or activity context.
     * @param myFirebaseEmployeeData
     *                          the FirebaseEmployeeData containing myEmployeeId, myEmployeeUID & myProfileUID.
     */
    public void setMyTypingStatus(Context context, FirebaseEmployeeData myFirebaseEmployeeData, UserTypingStatus typingStatus) {
        // Fall back to the logged in employee when no data is given
        if (myFirebaseEmployeeData == null) {
            myFirebaseEmployeeData = getFirebaseEmployeeData();
        }

        if (context == null || myFirebaseEmployeeData == null) {
            return;
        }

        // Set Typing Status property
        final String barId = String.valueOf(myFirebaseEmployeeData.getBarId());
        final String employeeId = String.valueOf(myFirebaseEmployeeData.getId());

        // Employee Node
        final DatabaseReference myEmployeeRef = mDatabase.getReference(NODE_BARS)
                .child(barId).child(NODE_EMPLOYEES).child(employeeId);

        Map<String, Object> statusValues = new HashMap<>();
        statusValues.put(EMPLOYEE_PROPERTY_TYPING_STATUS, typingStatus.toInt());

        myEmployeeRef.updateChildren(statusValues);
    }



    public interface OnFirebaseChatHelperQueryUnreadMessagesListener {
        void onSuccessQueryUnreadMessages(Object chat, String chatId, long unreadMessagesCount);
        void onFailureQueryUnreadMessages(Object chat, String chatId, String error);
    }

    /**
     * Queries Chat Messages limitted at 50 messages, and counts the unread messages count.
     *
     * @param chat                    the chat object EntityPrivateChat or EntityGroupTeamChat.
     * @param barId                   the currently selected chat's barId.
     * @param myEmployeeId            my registered employeeId
     * @param onFirebaseChatHelperQueryUnreadMessagesListener
     *                                the interface to get the success or failure result callbacks.
     */
    public void queryUnreadMessages(Object chat, String barId, long myEmployeeId,
                                    final OnFirebaseChatHelperQueryUnreadMessagesListener onFirebaseChatHelperQueryUnreadMessagesListener) {
        // Query Unread Messages Count from FirebaseRealtime Database

        String currentChatId = "";
        DatabaseReference chatMessagesRef = null;

        if (chat instanceof EntityPrivateChats) {
            // Private Chats Node
            EntityPrivateChats entityPrivateChats = (EntityPrivateChats) chat;

            final String chatId = String.valueOf(entityPrivateChats.getSenderEmployeeID()
                    + "_" + entityPrivateChats.getReceiverEmployeeID());

            currentChatId = chatId;
            // Private Chats Node
            chatMessagesRef = FirebaseDatabase.getInstance().getReference(NODE_BARS).child(barId)
                    .child(NODE_CHATS).child(NODE_PRIVATE_CHATS).child(chatId).child(NODE_CHAT_MESSAGES);

        } else if (chat instanceof EntityGroupTeamChats) {
            // Team Group Chats Node
            EntityGroupTeamChats entityGroupTeamChat = (EntityGroupTeamChats) chat;
            final String chatId = String.valueOf(entityGroupTeamChat.getId());

            currentChatId = chatId;
            chatMessagesRef = FirebaseDatabase.getInstance().getReference(NODE_BARS).child(barId)
                    .child(NODE_CHATS).child(NODE_GROUP_CHATS).child(chatId).child(NODE_CHAT_MESSAGES);
        }


        final String finalCurrentChatId = currentChatId;

        final GenericTypeIndicator<HashMap<String, FirebaseReadBy>> chatMessageRead = new GenericTypeIndicator<HashMap<String, FirebaseReadBy>>() {
        };

        if (chatMessagesRef != null) {
            // Query to get the Last 50 Messages
            Query lastQuery = chatMessagesRef.orderByKey().limitToLast(50);

            lastQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                long unreadMessagesCount = 0;

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    long datasnapshotChildCount = dataSnapshot.getChildrenCount();

                    if (dataSnapshot.exists()) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            FirebaseMessage chatMessageFirebase = snapshot.getValue(FirebaseMessage.class);

                            HashMap<String, FirebaseReadBy> chatMessageReadBy = snapshot.child(NODE_CHAT_MESSAGE_READ_BY).getValue(chatMessageRead);

                            if (chatMessageFirebase != null) {

                                if (chatMessageFirebase.getSentByEmployeeId() != myEmployeeId
                                        && chatMessageReadBy != null) {
                                    if (!chatMessageReadBy.containsKey(String.valueOf(myEmployeeId))) {
                                        // There's a message not read by me
                                        unreadMessagesCount++;
                                    }
                                }
                            }
                        }
                    }

                    if (onFirebaseChatHelperQueryUnreadMessagesListener != null) {
                        onFirebaseChatHelperQueryUnreadMessagesListener.onSuccessQueryUnreadMessages(chat, finalCurrentChatId, unreadMessagesCount);
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (onFirebaseChatHelperQueryUnreadMessagesListener != null) {
                        onFirebaseChatHelperQueryUnreadMessagesListener.onFailureQueryUnreadMessages(chat, finalCurrentChatId,
                                databaseError.getMessage());
                    }
                }
            });
        } else {
            if (onFirebaseChatHelperQueryUnreadMessagesListener != null) {
                onFirebaseChatHelperQueryUnreadMessagesListener.onFailureQueryUnreadMessages(chat, finalCurrentChatId,
                        "Database Reference not found.");
            }
        }
    }


    public interface OnFirebaseChatHelperChatsTimestampsListener extends OnFirebaseChatHelperBaseListener {
        void onSuccessChatsTimestampsRetrieved(List<FirebaseChatTimestamp> firebaseChatsTimestamps,
                                               HashMap<String, FirebaseChatTimestamp> firebaseChatsTimestampsMap);
    }

    /**
     * Retrieves all the chats timestamps from Firebase and uses the callback to
     * synchronize the Firebase chats timestamps with Local and Cloud chats.
     *
     * @param barId                 the current selected barId, obtained from the barSelection.
     * @param onFirebaseChatHelperChatsTimestampsListener
     *                              the interface to get the callbacks.
     */
    public void queryAllChatsTimestamps(final String barId, final OnFirebaseChatHelperChatsTimestampsListener onFirebaseChatHelperChatsTimestampsListener) {
        DatabaseReference chatsTimestampsRef = FirebaseDatabase.getInstance().getReference(NODE_BARS).child(barId)
                .child(NODE_CHATS_TIMESTAMPS);

        Query chatsTimestampsQuery = chatsTimestampsRef.orderByKey();

        chatsTimestampsQuery.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                long rowCount = dataSnapshot.getChildrenCount();

                List<FirebaseChatTimestamp> chatsTimestampsFirebaseList = new ArrayList<>();
                HashMap<String, FirebaseChatTimestamp> chatsTimestampsFirebaseMap = new HashMap<>();

                if (rowCount != 0 && dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        FirebaseChatTimestamp chatsTimestampsFirebase = snapshot.getValue(FirebaseChatTimestamp.class);

                        if (chatsTimestampsFirebase != null) {
                            chatsTimestampsFirebaseList.add(chatsTimestampsFirebase);
                            chatsTimestampsFirebaseMap.put(chatsTimestampsFirebase.getId(), chatsTimestampsFirebase);
                        }
                    }
                }

                if (onFirebaseChatHelperChatsTimestampsListener != null) {
                    onFirebaseChatHelperChatsTimestampsListener.onSuccessChatsTimestampsRetrieved(chatsTimestampsFirebaseList,
                            chatsTimestampsFirebaseMap);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (onFirebaseChatHelperChatsTimestampsListener != null) {
                    onFirebaseChatHelperChatsTimestampsListener.onError(databaseError.getMessage());
                }
            }


        });
    }



    /**
     * Queries all the Bar Employees present in the given bar.
     *
     * @param barId                 the current selected barId, obtained from the barSelection.
     */
    public void queryAllEmployees(final String barId) {
        DatabaseReference employeesRef = FirebaseDatabase.getInstance().getReference(NODE_BARS).child(barId)
                .child(NODE_EMPLOYEES);

        Query employeesQuery = employeesRef.orderByKey();

        employeesQuery.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                long rowCount = dataSnapshot.getChildrenCount();

                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        FirebaseEmployee employeesFirebase = snapshot.getValue(FirebaseEmployee.class);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

        });
    }

    public void onChatIdUnreadMessagesCountRetrieved(String chatId, long unreadMessagesCount) {
        chatsUnreadMessagesCountMap.put(chatId, unreadMessagesCount);
    }

    public void onEmployeesChildAdded(Context context, FirebaseEmployee employeeFirebase) {
        if (context == null || employeeFirebase == null) {
            return;
        }

        long employeeId = employeeFirebase.getId();
        UserStatus userOnlineStatus = UserStatus.fromId(employeeFirebase.getOnlineStatus());
        UserTypingStatus userTypingStatus = UserTypingStatus.fromId(employeeFirebase.getTypingStatus());

        employeesOnlineStatusMap.put(employeeId, userOnlineStatus);
        employeesTypingStatusMap.put(employeeId, userTypingStatus);
    }

    public boolean isEmployeeOnline(Long employeeId) {
        boolean isEmployeeOnline = false;

        if (employeesOnlineStatusMap != null && employeesOnlineStatusMap.containsKey(employeeId)) {
            UserStatus userStatus = employeesOnlineStatusMap.get(employeeId);

            if (userStatus == UserStatus.USER_STATUS_ONLINE) {
                isEmployeeOnline = true;
            }
        }

        return isEmployeeOnline;
    }

    public boolean isEmployeeTyping(Long employeeId) {
        boolean isEmployeeTyping = false;

        if (employeesTypingStatusMap != null && employeesTypingStatusMap.containsKey(employeeId)) {
            UserTypingStatus userTypingStatus = employeesTypingStatusMap.get(employeeId);

            if (userTypingStatus == UserTypingStatus.IS_TYPING) {
                isEmployeeTyping = true;
            }
        }

        return isEmployeeTyping;
    }

    public Long getUnreadMessagesCountForChatId(String chatId) {
        Long unreadMessagesCount = 0l;

        if (chatsUnreadMessagesCountMap != null && chatsUnreadMessagesCountMap.containsKey(chatId)) {
            unreadMessagesCount = chatsUnreadMessagesCountMap.get(chatId);
        }

        return unreadMessagesCount;
    }

    private FirebaseEmployeeData getFirebaseEmployeeData() {
        MyProfile myProfile = MyProfile.getMyProfile();

        User currentUser = null;

        if (myProfile != null && myProfile.getUser() != null) {
            currentUser = myProfile.getUser();
        }

        if (myProfile == null || currentUser == null) {
            return null;
        }

        long myEmployeeId = (currentUser.getId() != null) ? currentUser.getId() : -1;
        long myProfileId = 0;
        long currentBarId = (currentUser.getBarId() != null && currentUser.getBarId() != -1)
                ? currentUser.getBarId()
                : -1;
        String myBarName = (currentUser.getBar() != null && currentUser.getBar().getName() != null)
                ? currentUser.getBar().getName()
                : "";
        boolean isGuestBar = (currentUser.getBar() != null && currentUser.getBar().getGuest_account());
        boolean isManager = currentUser.getIs_manager();
        String userFirstName = Util.getEmptyOrWithValueString(currentUser.getFirst_name());
        String userLastName = Util.getEmptyOrWithValueString(currentUser.getLast_name());
        String userDisplayName = Util.getEmptyOrWithValueString(currentUser.getDisplay_name());
        String userProfilePhoto = Util.getEmptyOrWithValueString(currentUser.getProfile_photo());

        EntityEmployee entityEmployee = mGroupTeamChatsViewModel.getRepository().getGroupTeamChatsRepository()
                .dbGetMyEntityEmployee();
        EntityProfile entityProfile = mGroupTeamChatsViewModel.getRepository().getGroupTeamChatsRepository()
                .dbGetMyEntityProfile();

        String myEmployeeUID = "";
        String myProfileUID = "";

        if (entityEmployee != null) {
            myEmployeeUID = Util.getEmptyOrWithValueString(entityEmployee.getUid());
        }

        if (entityProfile != null) {
            myProfileId = entityProfile.getId();
            myProfileUID = Util.getEmptyOrWithValueString(entityProfile.getUid());
        }

        FirebaseEmployeeData myFirebaseEmployeeData = new FirebaseEmployeeData();

        myFirebaseEmployeeData.setId(myEmployeeId);
        myFirebaseEmployeeData.setProfileId(myProfileId);
        myFirebaseEmployeeData.setBarId(currentBarId);
        myFirebaseEmployeeData.setBarName(myBarName);
        myFirebaseEmployeeData.setGuestBar(isGuestBar);
        myFirebaseEmployeeData.setManager(isManager);
        myFirebaseEmployeeData.setFirstName(userFirstName);
        myFirebaseEmployeeData.setLastName(userLastName);
        myFirebaseEmployeeData.setDisplayName(userDisplayName);
        myFirebaseEmployeeData.setProfilePhoto(userProfilePhoto);
        myFirebaseEmployeeData.setEmployeeUID(myEmployeeUID);
        myFirebaseEmployeeData.setProfileUID(myProfileUID);

        return myFirebaseEmployeeData;
    }

    private void updateFirebaseUserProfile(final Context context, final FirebaseEmployeeData myFirebaseEmployeeData,
                                           FirebaseUser firebaseUser) {
        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(myFirebaseEmployeeData.getDisplayName())
                .setPhotoUri(Uri.parse(myFirebaseEmployeeData.getProfilePhoto()))
                .build();

        firebaseUser.updateProfile(profileUpdates)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "User profile updated.");
                        } else {
                            Toast.makeText(context,
                                    "Couldn't update profile on Firebase", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
