/*
 * Runs one chat screen, private or group, whose messages live in the Firebase Realtime Database
 * under bars/{barId}/chats/…/chat_messages. onCreate turns the chat and the user's employee data
 * from JSON intent extras into objects and builds the message path from them. It then attaches a
 * live listener on the newest keys and one on the bar's employees, and passes their snapshots to
 * BlendChatViewModel, whose LiveData drives the adapter and the toolbar subtitle. Reaching the top
 * of the list requests older pages with endAt queries, gated by isLoadingOld. Sending writes
 * through FirebaseChatHelper and then posts a notification request; image and video sends start as
 * UPLOADING messages whose rows are found by file name as FirestoreChatHelper reports upload
 * progress. Listeners are detached in onDestroy, and online and typing status follow onResume and
 * onPause.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.BlendChatAPIActionHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.BlendChatUIHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.FirebaseChatHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.FirestoreChatHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.ClipboardUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FileHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PermissionHelpers.PermissionHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Chat.FirebaseChatAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow.ChatActionsPopupWindow;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ChatSendMessageView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CircleImageView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnBlendChatMenuClickListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChatMessages.BlendReqChatMessage;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BlendChatEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BlendChatViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.DataMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployee;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployeeData;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.ImageMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.TextMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.VideoMessage;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.uxcam.UXCam;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityGroupTeamChats;
import net.obdanor.template.database.EntityPrivateChats;
import net.obdanor.template.database.EntityProfile;
import net.obdanor.template.database.MyProfile;

/**
 * onCreate registers this instance as the swipe-refresh listener and as the click listener of both
 * toolbar containers, and passes it to FirebaseChatAdapter as its adapter listener.
 */
public class BlendChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, FirebaseChatAdapter.OnFirebaseChatAdapterListener {

    /**
     * Returns the static Activity_Layout resource for BaseActivity to inflate; static fields are
     * initialised when the class loads, so the constant being declared below this method makes no
     * difference.
     */
    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    private static final int Activity_Layout = R.layout.activity_blend_chat;
    private static final String TAG = BlendChatActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private FirebaseChatAdapter chatAdapter;
    private RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration;
    /**
     * Written by onScrollStateChanged and read in onLayoutCompleted, so the automatic jump to the
     * bottom happens only while the list is idle, not while the user drags or flings it.
     */
    private int recyclerViewCurrentScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private BlendChatViewModel mBlendChatViewModel;
    private BlendChatUIHelper mBlendChatUIHelper;
    private BlendChatAPIActionHelper mBlendChatAPIActionHelper;
    private PermissionHelper mPermissionHelper;
    private FirebaseChatHelper mFirebaseChatHelper;
    private FirestoreChatHelper mFirestoreChatHelper;

    /**
     * Intent extra keys read in onCreate. Callers put the chat entity as JSON under EXTRA_KEY_CHAT
     * and the current user's FirebaseEmployeeData as JSON under
     * EXTRA_KEY_MY_FIREBASE_EMPLOYEE_DATA.
     */
    public static final String EXTRA_KEY_BAR_ID = "EXTRA_KEY_BAR_ID_KEY";
    public static final String EXTRA_KEY_EMPLOYEE_ID = "EXTRA_KEY_EMPLOYEE_ID_KEY";
    public static final String EXTRA_KEY_CHAT_ID = "EXTRA_KEY_CHAT_ID_KEY";
    public static final String EXTRA_KEY_IS_GROUP_OWNER = "EXTRA_KEY_IS_GROUP_OWNER_KEY";
    public static final String EXTRA_KEY_IS_PRIVATE_CHAT = "EXTRA_KEY_IS_PRIVATE_CHAT_KEY";
    public static final String EXTRA_KEY_CHAT = "EXTRA_KEY_CHAT_KEY";
    public static final String EXTRA_KEY_MY_FIREBASE_EMPLOYEE_DATA = "EXTRA_KEY_MY_FIREBASE_EMPLOYEE_DATA_KEY";
    public static final String EXTRA_KEY_UID_GUID = "EXTRA_KEY_UID_GUID_KEY";
    /**
     * These empty defaults are overwritten in onCreate by getStringExtra, which returns null for a
     * missing extra, so after onCreate any of these strings can be null.
     */
    private String barId = "";
    private String employeeId = "";
    /**
     * For a private chat onCreate replaces the extra's value with "sender_receiver". The extra's
     * value is used as-is for group chats and whenever the chat JSON is missing; in both cases it
     * also keys the unread-count reset.
     */
    private String chatId = "";
    private boolean isGroupOwner = false;
    private boolean isPrivateChat = false;
    private String chatJsonString = "";
    private String myFirebaseEmployeeDataJsonString = "";
    private String uid_guid = "";
    /**
     * Always the negation of isPrivateChat. It selects the notification receiver type in
     * sendMessage and is passed to the toolbar menu and to the API actions.
     */
    private boolean isGroup = false;

    private ChatSendMessageView chatSendMessageView;

    /**
     * Left null when the chat JSON is empty or parses to neither chat type. In that case no live
     * message listener is attached.
     */
    private DatabaseReference refChatMessagesRoot;
    private DatabaseReference refEmployeesRoot;
    /**
     * Kept so onDestroy can detach childEventListener from the same query object it was added to.
     */
    private Query query;
    /**
     * Static, so it can be read without an instance of this screen. onCreate sets it to the chat's
     * uid_guid, and nothing in this class resets it.
     */
    public static String activeChatUID = "";
    /**
     * Static flag that is true between this screen's onResume and onPause.
     */
    public static boolean isBlendChatResumed = false;

    /**
     * Holds the latest older-page result keyed by message id, in the order the snapshot lists its
     * children; for an orderByKey query that is ascending key order. A new map is made at each
     * page request, so the field is null until the first one.
     */
    private LinkedHashMap<String, FirebaseMessage> messagesOldHashMap;
    /**
     * Sets both the size of the live window and the page size. With 50, a page that ends at key K
     * holds K plus up to 49 keys before it.
     */
    private int messagesPerPage = 50;
    /**
     * Paging gate. loadOldMessages sets it true. onCancelled sets it false at once, and
     * setLoadingOldToFalseAfterDelayed sets it false 500 ms after a page is shown. When a page
     * turns out to hold only its start node, it stays true.
     */
    private boolean isLoadingOld = false;


    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout toolbarLeftRL, toolbarRightRL;
    private CircleImageView chat_img;
    private TextView toolbar_title;
    private TextView toolbar_desc;

    /**
     * Set in onCreate: from the local employee and profile records for a private chat, or from the
     * group entity for a group chat. initToolbar then shows them.
     */
    private String chat_profile_url = "";
    private String chat_name = "";

    //Node id from which the last page of older messages was requested
    private String startNodeIdToLoadOld = "";

    /**
     * The current user's chat identity, parsed from JSON. It is passed to the FirebaseChatHelper
     * and FirestoreChatHelper calls for status, read marks, sending, deleting and uploads, and
     * stays null when the extra is empty.
     */
    private FirebaseEmployeeData myFirebaseEmployeeData;
    /**
     * Holds an EntityPrivateChats or an EntityGroupTeamChats, depending on
     * EXTRA_KEY_IS_PRIVATE_CHAT, or null. It is typed as Object, so onCreate checks it with
     * instanceof.
     */
    private Object chat;
    /**
     * Handles row taps according to the entry's chat type. A plain tap on a text row does nothing,
     * an image row opens the image viewer, and a video row starts the permission and download
     * flow.
     */
    private final IRecyclerViewClickListener chatRecyclerViewClickListener = new IRecyclerViewClickListener() {

        @Override
        public void onClick(View view, int position) {
            // The position indexes the adapter's current item list. Each cast below relies on the
            // entry's data being the message class that matches its chat type.
            if (chatAdapter != null && chatAdapter.getItems() != null) {
                BlendChatEntry chatEntry = chatAdapter.getItems().get(position);
                switch (chatEntry.getChatType()) {
                    case LeftMessage:
                    case RightMessage:
                        TextMessage textMessage = (TextMessage) chatEntry.getData();
                        break;
                    case LeftImage:
                    case RightImage:
                        ImageMessage imageMessage = (ImageMessage) chatEntry.getData();
                        // A deleted image keeps its row but does not open.
                        if (!imageMessage.isDeleted()) {
                            NavigatorHelper.navigateToBlendChatImageViewerActivity(BlendChatActivity.this,
                                    imageMessage.getImageUrl(),
                                    imageMessage.getFileName());
                        }
                        break;
                    case LeftVideo:
                    case RightVideo:
                        final VideoMessage videoMessage = (VideoMessage) chatEntry.getData();
                        if (!videoMessage.isDeleted()) {
                            // Storage permission is requested before the file is fetched; see
                            // playOrDownloadVideo.
                            playOrDownloadVideo(videoMessage);
                        }
                        break;
                }
            }
        }

        // A long press opens the copy/delete popup only for the user's own rows (Right* types)
        // whose message is not deleted. Left* rows match a case but do nothing.
        @Override
        public void onLongClick(View view, int position) {
            if (chatAdapter != null && chatAdapter.getItems() != null) {
                BlendChatEntry chatEntry = chatAdapter.getItems().get(position);
                switch (chatEntry.getChatType()) {
                    case LeftMessage:
                    case RightMessage:
                        TextMessage textMessage = (TextMessage) chatEntry.getData();
                        if (chatEntry.getChatType() == BlendChatEntry.ChatType.RightMessage) {
                            // findViewHolderForAdapterPosition returns null when the row is not
                            // currently laid out. The instanceof test below is false for null, so
                            // no popup opens in that case.
                            RecyclerView.ViewHolder viewHolder =
                                    recyclerView.findViewHolderForAdapterPosition(position);
                            if (viewHolder instanceof FirebaseChatAdapter.BlendChatRightMessageViewHolder
                             && !textMessage.isDeleted()) {
                                FirebaseChatAdapter.BlendChatRightMessageViewHolder messageViewHolder =
                                        (FirebaseChatAdapter.BlendChatRightMessageViewHolder) viewHolder;
                                // The popup is anchored to the row's actions-menu view. It also
                                // receives the message and position, which the menu callbacks use
                                // later.
                                showChatActionsPopupWindow(messageViewHolder.getViewActionsMenu(), textMessage,
                                                           position);
                            }
                        }
                        break;
                    case LeftImage:
                    case RightImage:
                        ImageMessage imageMessage = (ImageMessage) chatEntry.getData();
                        if (chatEntry.getChatType() == BlendChatEntry.ChatType.RightImage) {
                            RecyclerView.ViewHolder viewHolder =
                                    recyclerView.findViewHolderForAdapterPosition(position);
                            if (viewHolder instanceof FirebaseChatAdapter.BlendChatRightImageViewHolder
                             && !imageMessage.isDeleted()) {
                                FirebaseChatAdapter.BlendChatRightImageViewHolder viewHolder1 =
                                        (FirebaseChatAdapter.BlendChatRightImageViewHolder) viewHolder;
                                showChatActionsPopupWindow(viewHolder1.getViewActionsMenu(), imageMessage, position);
                            }
                        }
                        break;
                    case LeftVideo:
                    case RightVideo:
                        VideoMessage videoMessage = (VideoMessage) chatEntry.getData();
                        if (chatEntry.getChatType() == BlendChatEntry.ChatType.RightVideo) {
                            RecyclerView.ViewHolder viewHolder = recyclerView
                                    .findViewHolderForAdapterPosition(position);
                            if (viewHolder instanceof FirebaseChatAdapter.BlendChatRightVideoViewHolder
                             && !videoMessage.isDeleted()) {
                                FirebaseChatAdapter.BlendChatRightVideoViewHolder viewHolder1 =
                                        (FirebaseChatAdapter.BlendChatRightVideoViewHolder) viewHolder;
                                showChatActionsPopupWindow(viewHolder1.getViewActionsMenu(), videoMessage, position);
                            }
                        }
                        break;
                }
            }
        }
    };
    /**
     * Passes the bar's employees node to the ViewModel as employees are added or changed. Removals
     * and moves are ignored, and a cancelled listener only shows the error as a toast.
     */
    private ChildEventListener childEmployeesEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            onEmployeesChildAdded(dataSnapshot);
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            onEmployeesChildChanged(dataSnapshot);
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            Toast.makeText(BlendChatActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    private ValueEventListener singleValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            onMessagesDataChange(dataSnapshot);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            Toast.makeText(BlendChatActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Attached to the live newest-page query. Added children go through the read-mark path and
     * changed children go straight to the ViewModel. With limitToLast, keys that slide out of the
     * window are reported as removed; onChildRemoved is empty, so those rows stay in the list.
     */
    private ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            onMessagesChildAdded(dataSnapshot);
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            onMessagesChildChanged(dataSnapshot);
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            Toast.makeText(BlendChatActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            onMessagesDataChange(dataSnapshot);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            Toast.makeText(BlendChatActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order. Helpers and extras must exist before the database
        // path is built, views must be bound before initToolbar and the adapter, and the adapter
        // must exist before the LiveData observer refreshes it.
        super.onCreate(savedInstanceState);

        //Initialise ViewModel and helpers
        mBlendChatViewModel = new ViewModelProvider(this).get(BlendChatViewModel.class);
        mBlendChatUIHelper = BlendChatUIHelper.getInstance(this);
        mFirebaseChatHelper = FirebaseChatHelper.getInstance(this);
        mFirestoreChatHelper = FirestoreChatHelper.getInstance(this);
        mBlendChatAPIActionHelper = new BlendChatAPIActionHelper(this);
        // BlendChatAPIActionHelper has an onCreate/onDestroy pair; onDestroy below calls the
        // matching half.
        mBlendChatAPIActionHelper.onCreate();
        mPermissionHelper = new PermissionHelper(this);

        // getStringExtra returns null for an absent key, replacing the empty-string defaults. The
        // boolean extras fall back to false, so a caller that omits EXTRA_KEY_IS_PRIVATE_CHAT gets
        // a group chat.
        barId = getIntent().getStringExtra(EXTRA_KEY_BAR_ID);
        employeeId = getIntent().getStringExtra(EXTRA_KEY_EMPLOYEE_ID);
        chatId = getIntent().getStringExtra(EXTRA_KEY_CHAT_ID);
        isGroupOwner = getIntent().getBooleanExtra(EXTRA_KEY_IS_GROUP_OWNER, false);
        isPrivateChat = getIntent().getBooleanExtra(EXTRA_KEY_IS_PRIVATE_CHAT, false);
        chatJsonString = getIntent().getStringExtra(EXTRA_KEY_CHAT);
        myFirebaseEmployeeDataJsonString = getIntent().getStringExtra(EXTRA_KEY_MY_FIREBASE_EMPLOYEE_DATA);
        uid_guid = getIntent().getStringExtra(EXTRA_KEY_UID_GUID);
        // Published statically as soon as the uid is known, before any listener is attached.
        activeChatUID = uid_guid;

        // A chat that is not private is treated as a group.
        isGroup = !isPrivateChat;

        // The JSON is parsed into EntityPrivateChats or EntityGroupTeamChats according to
        // isPrivateChat. A null or empty string leaves chat null, and then neither branch below
        // runs.
        if (!TextUtils.isEmpty(chatJsonString)) {
            chat = Util.getJsonToObject((Context) this, chatJsonString,
                    (Type) (isPrivateChat ? EntityPrivateChats.class : EntityGroupTeamChats.class));
        }

        // If this extra is missing, myFirebaseEmployeeData stays null, and so does every helper
        // argument and ViewModel value taken from it.
        if (!TextUtils.isEmpty(myFirebaseEmployeeDataJsonString)) {
            myFirebaseEmployeeData = Util.getJsonToObject(this, myFirebaseEmployeeDataJsonString,
                                                          FirebaseEmployeeData.class);
        }

        if (chat instanceof EntityPrivateChats) {
            EntityPrivateChats entityPrivateChats = (EntityPrivateChats) chat;
            // A private chat's node id is built from the two employee ids, sender first. For
            // example, sender 12 and receiver 34 give "12_34"; swapping them would give "34_12",
            // which is a different node.
            chatId = String.valueOf( entityPrivateChats.getSenderEmployeeID() + "_" + entityPrivateChats.getReceiverEmployeeID());
            // Resolves to bars/{barId}/chats/private_chats/{chatId}/chat_messages; the "private" +
            // "_" + "chats" concatenation is only the segment name private_chats.
            refChatMessagesRoot =
                    FirebaseDatabase.getInstance().getReference("bars").child(barId).child("chats").child("private" + "_" + "chats").child(chatId)
                                    .child("chat_messages");
            // Looks up the receiver's employee row and then that employee's profile to get the
            // toolbar name and photo. A missing employee leaves both empty; a missing profile
            // leaves only the photo empty.
            EntityEmployee entityEmployee = mBlendChatViewModel.getRepository().getBlendChatRepository().dbGetEntityEmployeeById(
                    entityPrivateChats.getReceiverEmployeeID());
            if (entityEmployee != null) {
                EntityProfile entityProfile = mBlendChatViewModel.getRepository().getBlendChatRepository().dbGetEntityProfileById(entityEmployee.getProfileID());
                chat_profile_url = (entityProfile != null) ? entityProfile.getProfile_photo() : "";
                chat_name = entityEmployee.getDisplay_name();
            }

        } else if (chat instanceof EntityGroupTeamChats) {
            EntityGroupTeamChats entityGroupTeamChats = (EntityGroupTeamChats) chat;
            // A group chat uses the chatId from the intent directly, giving
            // bars/{barId}/chats/group_chats/{chatId}/chat_messages. Its name and image come from
            // the group entity itself.
            refChatMessagesRoot =
                    FirebaseDatabase.getInstance().getReference("bars").child(barId).child("chats").child("group" + "_" + "chats").child(chatId).child(
                            "chat_messages");
            chat_profile_url = entityGroupTeamChats.getImage();
            chat_name = entityGroupTeamChats.getName();
        }

        if (refChatMessagesRoot != null) {
            // The live listener sees only the last messagesPerPage keys in key order; older
            // messages reach the list through loadOldMessages.
            query = refChatMessagesRoot.orderByKey().limitToLast(messagesPerPage);
            query.addChildEventListener(childEventListener);
        }
        // Attached whatever the chat type, even when refChatMessagesRoot is null, so employee
        // updates reach the ViewModel in every case.
        refEmployeesRoot = FirebaseDatabase.getInstance().getReference("bars").child(barId).child("employees");
        refEmployeesRoot.addChildEventListener(childEmployeesEventListener);

        //Initialize Views
        toolbar = findViewById(R.id.toolbar);
        toolbarLeftRL = findViewById(R.id.toolbar_left_container);
        toolbarRightRL = findViewById(R.id.toolbar_right_container);

        chat_img = findViewById(R.id.chat_img);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_desc = findViewById(R.id.toolbar_desc);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        chatSendMessageView = findViewById(R.id.chat_send_message_view);

        //Hide chat content from session recordings
        UXCam.occludeSensitiveView(recyclerView);
        UXCam.occludeSensitiveView(chat_img);

        // The send view gets the chat uid and bar id before its click listener is set.
        chatSendMessageView.setChatUIDAndBarId(uid_guid, barId);
        //Set Listeners
        toolbarLeftRL.setOnClickListener(this);
        toolbarRightRL.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Text, image and video sends, plus typing changes, arrive through
        // chatSendMessageViewClickListener declared further down.
        chatSendMessageView.setListener(chatSendMessageViewClickListener);

        // The layout-change listener keeps the newest message in view when the list is resized.
        // The scroll listener triggers paging and records the scroll state.
        recyclerView.addOnLayoutChangeListener(onLayoutChangeListener);
        recyclerView.addOnScrollListener(onScrollListener);
        // The 10 dp value becomes the bottom inset of the third Rect passed to
        // RecyclerViewOffsetsDecoration; the other two Rects are all zero.
        int extraMargin = Util.dpsToPixels(this, 10);
        recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(new Rect(0, 0, 0, 0),
                                                                          new Rect(0, 0, 0, 0),
                                                                          new Rect(0, 0, 0, extraMargin));
        recyclerView.addItemDecoration(recyclerViewOffsetsDecoration);
        // Must run after the toolbar views are bound and after chat_name and chat_profile_url are
        // set above, because it reads all of them.
        initToolbar();
        chatAdapter = new FirebaseChatAdapter(this, chatRecyclerViewClickListener, this);
        recyclerView.setAdapter(chatAdapter);
        // The anonymous subclass adds only the bottom-sticking rule in onLayoutCompleted; its
        // onLayoutChildren just calls super.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }

            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                int lastCompletelyVisibleItemPosition = findLastCompletelyVisibleItemPosition();
                //Keep the list at the bottom while one of the last three items is fully visible and the list is idle
                if (chatAdapter != null
                 && chatAdapter.getItems() != null && chatAdapter.getItems().size() > 2
                 && lastCompletelyVisibleItemPosition != -1
                 && recyclerViewCurrentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 10 items, the rule fires when the last fully visible position is 9, 8
                    // or 7; at 6 the user has scrolled far enough up to be left alone. The size()
                    // > 2 check above keeps size() - 3 from going below zero.
                    if (lastCompletelyVisibleItemPosition == chatAdapter.getItems().size() - 1
                     || lastCompletelyVisibleItemPosition == chatAdapter.getItems().size() - 2
                     || lastCompletelyVisibleItemPosition == chatAdapter.getItems().size() - 3
                    ) {
                        scrollRecyclerViewToBottom();
                    }
                }
            }
        });

        //Initialise ViewModel
        mBlendChatViewModel.setChat(chat);
        mBlendChatViewModel.setMyFirebaseEmployeeData(myFirebaseEmployeeData);
        // Each emission hands the adapter the ViewModel's whole entry list. The flags on the
        // DataMessage decide how the list scrolls afterwards.
        mBlendChatViewModel.getDataMessages().observe(this, new Observer<DataMessage>() {
            @Override
            public void onChanged(DataMessage dataMessage) {
                if (dataMessage != null && dataMessage.getDataMessages() != null) {
                    chatAdapter.refreshData(dataMessage.getDataMessages());
                    // After an older page arrives, the list jumps to just above the message that
                    // used to be first. For example, if that message now sits at index 50, the
                    // list scrolls to 49, so the user does not land back at index 0.
                    if (dataMessage.isLoadingOld()) {
                        //Set position to 1 behind start of prev messages
                        scrollRecyclerViewToPosition(dataMessage.getFromNodeIdPos() - 1);
                        setLoadingOldToFalseAfterDelayed();
                    } else if (!dataMessage.isMessageChanged()) {
                        scrollRecyclerViewToBottom();
                    }
                }
            }
        });

        mBlendChatViewModel.getTypingMembers().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty typing string hides the subtitle. Otherwise the string is shown as the
                // toolbar description.
                if (TextUtils.isEmpty(s)) {
                    toolbar_desc.setText("");
                    toolbar_desc.setVisibility(View.GONE);

                } else {
                    toolbar_desc.setText(s);
                    toolbar_desc.setVisibility(View.VISIBLE);

                }
            }
        });

        mBlendChatViewModel.getOnlineMembers().observe(this, new Observer<List<EntityEmployee>>() {
            @Override
            public void onChanged(List<EntityEmployee> entityEmployeeList) {
            }
        });

        // Resets the stored unread count for this chat id to 0 through TaskRunner.executeAsync. An
        // exception inside call() is caught and turned into false, and the empty callback ignores
        // that result.
        new TaskRunner().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = false;
                try {
                    mBlendChatViewModel.dbSetEntityChatsTimestampsUnreadMessagesCount(chatId, 0L);
                    result = true;
                } catch (Exception e) {
                    result = false;
                }
                return result;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
            }
        });

        // A single popup instance serves every long press; showChatActionsPopupWindow sets its
        // message and position before each show.
        chatActionsPopupWindow = new ChatActionsPopupWindow(this);
        chatActionsPopupWindow.setListener(chatActionsPopupWindowMenuItemClickListener);
    }

    /**
     * Every permission result goes to both the send view and PermissionHelper, so each of them
     * must tell its own requests apart by request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        chatSendMessageView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Activity results go only to the send view, which started the requests they answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chatSendMessageView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the helper created in onCreate; before onCreate runs it is null.
     */
    public PermissionHelper getPermissionHelper() {
        return mPermissionHelper;
    }

    /**
     * Finds the oldest loaded message by scanning from the top for the first entry whose data is a
     * BaseMessage. This skips the loading-indicator row, whose data is a String. Paging then
     * starts from that message's id. Nothing happens if the list is empty or no message id is
     * found.
     */
    private void loadOldMessages(BlendChatConstants.LoadMoreUIType loadMoreUIType) {
        if (chatAdapter != null && chatAdapter.getItems() != null && chatAdapter.getItems().size() > 0) {
            String messageNode = "";
            for (BlendChatEntry chatEntry : chatAdapter.getItems()) {
                if (chatEntry != null && chatEntry.getData() instanceof BaseMessage) {
                    BaseMessage baseMessage = (BaseMessage) chatEntry.getData();
                    if (baseMessage != null) {
                        messageNode = baseMessage.getMessageId();
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(messageNode)) {
                loadOldMessages(messageNode, loadMoreUIType);
            }
        }
    }

    /**
     * Reads the page that ends at fromNodeId once. endAt with limitToLast(messagesPerPage) returns
     * that node plus up to 49 keys before it. Each message goes through the same read-mark step as
     * live messages before the page goes to the ViewModel together with fromNodeId.
     */
    private void loadOldMessages(String fromNodeId, BlendChatConstants.LoadMoreUIType loadMoreUIType) {
        // Kept for onMessagesChildChanged, which checks it against messagesOldHashMap.
        startNodeIdToLoadOld = fromNodeId;
        isLoadingOld = true;
        startLoadingIndicator(loadMoreUIType);
        // A new map for each request, so one page's results never mix with the previous page.
        messagesOldHashMap = new LinkedHashMap<>();
        refChatMessagesRoot.orderByKey().endAt(fromNodeId).limitToLast(messagesPerPage).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                FirebaseMessage firebaseMessage = snapshot.getValue(FirebaseMessage.class);
                                if (firebaseMessage != null) {
                                    // The map is keyed by the message's stored id rather than the
                                    // snapshot key. The end-of-history test below relies on that
                                    // id being equal to the node key fromNodeId.
                                    String key = firebaseMessage.getId();
                                    FirebaseMessage firebaseMessage1 =
                                            mFirebaseChatHelper.setReadAtAndGetFirebaseMessage(
                                                    BlendChatActivity.this, snapshot, firebaseMessage,
                                                    myFirebaseEmployeeData, chat, barId);
                                    messagesOldHashMap.put(key, firebaseMessage1);
                                }
                            }
                            // endAt is inclusive, so the start node always comes back with its own
                            // page. A result of exactly that one node means nothing older exists.
                            // In that case the ViewModel is not called, isLoadingOld stays true so
                            // no further page is requested, and the map is emptied.
                            if (messagesOldHashMap.size() == 1 && messagesOldHashMap.containsKey(fromNodeId)) {
                                stopLoadingIndicator(loadMoreUIType);
                                messagesOldHashMap.clear();
                            } else {
                                stopLoadingIndicator(loadMoreUIType);
                                // The loading row is removed before the page is handed over, so
                                // stopLoadingIndicator's index-0 check sees the row it inserted
                                // and not a new message.
                                mBlendChatViewModel.onMessagesOldAdded(messagesOldHashMap, fromNodeId);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        stopLoadingIndicator(loadMoreUIType);
                        isLoadingOld = false;
                    }
                });
    }

    /**
     * Keeps isLoadingOld true for 500 ms after a page is shown, so onScrolled calls caused by the
     * jump to the page boundary do not start the next page right away. Handler() binds to the
     * calling thread's looper; this method is called from a LiveData observer, so that is the main
     * thread.
     */
    private void setLoadingOldToFalseAfterDelayed() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingOld = false;
                // The handler belongs to this single call, so clearing it after the run touches
                // nothing else.
                handler.removeCallbacksAndMessages(null);
            }
        }, 500);
        addHandler(handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as visible and sets the user's status to online through
        // FirebaseChatHelper; onPause reverses both.
        isBlendChatResumed = true;
        mFirebaseChatHelper.setMyOnlineStatus(BlendChatActivity.this, myFirebaseEmployeeData,
                                              BlendChatConstants.UserStatus.USER_STATUS_ONLINE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The static flag goes false as soon as the screen is no longer in the foreground, before
        // the status writes below.
        isBlendChatResumed = false;
        mFirebaseChatHelper.setMyOnlineStatus(BlendChatActivity.this, myFirebaseEmployeeData,
                                              BlendChatConstants.UserStatus.USER_STATUS_OFFLINE);
        // Also writes IS_NOT_TYPING, so the typing status does not stay set after the user leaves
        // the screen with text still in the box.
        mFirebaseChatHelper.setMyTypingStatus(BlendChatActivity.this, myFirebaseEmployeeData,
                                              BlendChatConstants.UserTypingStatus.IS_NOT_TYPING);
    }

    @Override
    protected void onDestroy() {
        // Detaches the two listeners attached in onCreate. The null checks cover a chat without a
        // message path. The static activeChatUID is not reset here.
        super.onDestroy();
        mBlendChatAPIActionHelper.onDestroy();
        if (query != null) {
            query.removeEventListener(childEventListener);
        }
        if (refEmployeesRoot != null) {
            refEmployeesRoot.removeEventListener(childEmployeesEventListener);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onClick(View view) {
        // The left toolbar container acts as back; the right one opens the chat menu.
        int id = view.getId();
        if (id == R.id.toolbar_left_container) {
                onBackPressed();
        } else if (id == R.id.toolbar_right_container) {
                // The menu receives the chat uid, the group flag and the ownership flag. Each menu
                // callback passes those same three values to the matching BlendChatAPIActionHelper
                // action.
                mBlendChatUIHelper.showBlendCustomPopupMenu(this, view, uid_guid, isGroup, isGroupOwner, false,
                                                            new OnBlendChatMenuClickListener() {
                                                                @Override
                                                                public void onMenuActionGroupViewMembers() {
                                                                    mBlendChatAPIActionHelper.actionViewMembers(uid_guid,
                                                                                                                isGroup,
                                                                                                                isGroupOwner);
                                                                }

                                                                @Override
                                                                public void onMenuActionGroupUpdatePhoto() {
                                                                    mBlendChatAPIActionHelper.actionUpdatePhoto(
                                                                            uid_guid, isGroup, isGroupOwner);
                                                                }

                                                                @Override
                                                                public void onMenuActionGroupRename() {
                                                                    mBlendChatAPIActionHelper.actionRenameGroup(
                                                                            uid_guid, isGroup, isGroupOwner);
                                                                }

                                                                @Override
                                                                public void onMenuActionGroupAddRemoveMembers() {
                                                                    mBlendChatAPIActionHelper
                                                                            .actionEditMembersGroup(uid_guid, isGroup,
                                                                                                    isGroupOwner);
                                                                }

                                                                @Override
                                                                public void onMenuActionGroupLeave() {
                                                                    mBlendChatAPIActionHelper
                                                                            .actionLeaveGroup(uid_guid, isGroup,
                                                                                              isGroupOwner);
                                                                }

                                                                @Override
                                                                public void onMenuActionChatLeave() {
                                                                    mBlendChatAPIActionHelper
                                                                            .actionLeavePrivateChat(uid_guid,
                                                                                                    isGroup,
                                                                                                    isGroupOwner);
                                                                }
                                                            });
        }
    }

    /**
     * Sets up the base toolbar without scrolling flags and shows the chat name and avatar. The
     * description starts hidden until the typing observer fills it.
     */
    private void initToolbar() {
        super.initializeToolbar(toolbar);
        super.initializeToolbarScrollingFlags(false);
        toolbar_title.setText(Util.getEmptyOrWithValueString(chat_name));
        toolbar_desc.setText("");
        toolbar_desc.setVisibility(View.GONE);
        mBlendChatUIHelper.setToolbarAvatar(this, chat_img, Util.getEmptyOrWithValueString(chat_profile_url));
    }

    /**
     * Has two indicator styles. SWIPE_TO_REFRESH_LOAD_OLD turns on the refresh spinner if it is
     * not already on. CELL_LOAD_OLD inserts a loading row at index 0 and scrolls to it, but only
     * when the list already has items.
     */
    private void startLoadingIndicator(BlendChatConstants.LoadMoreUIType loadMoreUIType) {
        switch (loadMoreUIType) {
            case SWIPE_TO_REFRESH_LOAD_OLD:
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                break;
            case CELL_LOAD_OLD:
                if (chatAdapter != null && chatAdapter.getItems() != null && chatAdapter.getItems().size() > 0) {
                    // The row's data is an empty String with LoadingIndicator type, so the
                    // BaseMessage scan in loadOldMessages passes over it.
                    BlendChatEntry chatEntry = new BlendChatEntry<>("", String.class,
                                                                    BlendChatEntry.ChatType.LoadingIndicator);
                    chatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_load_indicator,
                                                    FirebaseChatAdapter.BlendChatLoadIndicatorViewHolder.class);
                    chatAdapter.getItems().add(0, chatEntry);
                    chatAdapter.notifyItemInserted(0);
                    scrollRecyclerViewToPosition(0);
                }
                break;
        }
    }

    /**
     * Removes the loading row only if index 0 still holds a LoadingIndicator entry, so a list
     * whose first row is a message is left as it is. The spinner is turned off only if it is
     * running.
     */
    private void stopLoadingIndicator(BlendChatConstants.LoadMoreUIType loadMoreUIType) {
        switch (loadMoreUIType) {
            case SWIPE_TO_REFRESH_LOAD_OLD:
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            case CELL_LOAD_OLD:
                if (chatAdapter != null && chatAdapter.getItems() != null && chatAdapter.getItems().size() > 0
                    && chatAdapter.getItems().get(0).getChatType() ==
                       BlendChatEntry.ChatType.LoadingIndicator) {
                    chatAdapter.getItems().remove(0);
                    chatAdapter.notifyItemRemoved(0);
                    scrollRecyclerViewToPosition(0);
                }
                break;
        }
    }

    /**
     * Marks the message deleted in the database through FirebaseChatHelper. On success it copies
     * the deleted flag, time and deleter onto the ViewModel's stored FirebaseMessage, sends that
     * message back through the change path, and redraws the row at the position captured at long
     * press. On failure nothing happens.
     */
    private void deleteMessageFromEveryone(BaseMessage baseMessage, final int position) {
        mFirebaseChatHelper.setDeletedFirebaseMessage(this, baseMessage, myFirebaseEmployeeData, chat, barId,
                                                      new FirebaseChatHelper.OnFirebaseChatHelperDeleteMessageListener() {
                                                          @Override
                                                          public void onSuccessDeletedMessage(BaseMessage baseMessage) {
                                                              FirebaseMessage firebaseMessage =
                                                                      mBlendChatViewModel
                                                                              .getFirebaseMessageFromMessagesHashMap(
                                                                                      baseMessage.getMessageId());
                                                              // The lookup is by message id, so the stored copy is
                                                              // updated even if the row has moved since the long
                                                              // press.
                                                              if (firebaseMessage != null) {
                                                                  firebaseMessage
                                                                          .setDeleted(baseMessage.isDeleted());
                                                                  firebaseMessage
                                                                          .setDeletedAt(baseMessage.getDeletedAt());
                                                                  firebaseMessage
                                                                          .setDeletedBy(baseMessage.getDeletedBy());
                                                              }
                                                              mBlendChatViewModel
                                                                      .onMessagesChildAdded(firebaseMessage, true);
                                                              chatAdapter.notifyItemChanged(position);
                                                          }

                                                          @Override
                                                          public void onFailureDeletedMessage() {
                                                          }
                                                      });
    }

    /**
     * Requests read/write storage permission and then downloads the video through
     * FirestoreChatHelper. Progress is shown on the message's row, and the video viewer opens on
     * the downloaded file's path. A denial shows a toast; the explanation callback does nothing.
     */
    private void playOrDownloadVideo(final VideoMessage videoMessage) {
        mPermissionHelper.grantPermissions(PermissionHelper.PermissionReqCode
                                                   .PERMISSIONS_REQUEST_READ_WRITE_EXTERNAL_STORAGE, false,
                                           true, new PermissionHelper.PermissionHelperListener() {
                    @Override
                    public void onPermissionGranted() {
                        mFirestoreChatHelper.downloadVideoFile(BlendChatActivity.this, videoMessage,
                                                               new FirestoreChatHelper.OnFirestoreChatDownloadVideoListener() {

                                                                   // Looks up the row by message id at every progress
                                                                   // event, since the list can change during the
                                                                   // download. If the row is not in the list (-1), the
                                                                   // update is skipped.
                                                                   private void setDownloadProgressForBaseMessage(final int downloadProgress,
                                                                                                                  BaseMessage videoMessage) {
                                                                       int videoMessagePos =
                                                                               mBlendChatViewModel.getBaseMessageIndexByMessageId(
                                                                                       chatAdapter,
                                                                                       videoMessage
                                                                                               .getMessageId());
                                                                       if (videoMessagePos != -1) {
                                                                           BlendChatEntry chatMessage =
                                                                                   chatAdapter
                                                                                           .getItems()
                                                                                           .get(
                                                                                                   videoMessagePos);
                                                                           chatMessage
                                                                                   .setDownloadProgress(
                                                                                           downloadProgress);
                                                                           chatAdapter
                                                                                   .notifyItemChanged(
                                                                                           videoMessagePos);
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onDownloadStarts(
                                                                           BaseMessage baseMessage) {
                                                                       setDownloadProgressForBaseMessage(3,
                                                                                                         baseMessage);
                                                                   }

                                                                   @Override
                                                                   public void onDownloadProgress(
                                                                           double downloadProgress,
                                                                           BaseMessage baseMessage) {
                                                                       // Download starts at 3 and later reports of 3 or
                                                                       // less are ignored. For example, 1.5 leaves the row
                                                                       // at 3, while 42.7 is cast to 42 and shown.
                                                                       if (downloadProgress > 3) {
                                                                           setDownloadProgressForBaseMessage(
                                                                                   (int) downloadProgress,
                                                                                   baseMessage);
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onDownloadSucceed(
                                                                           File downloadedFile,
                                                                           BaseMessage baseMessage) {
                                                                       // Sets the row's progress back to 0 before opening
                                                                       // the viewer on the local file path.
                                                                       setDownloadProgressForBaseMessage(0,
                                                                                                         baseMessage);
                                                                       NavigatorHelper
                                                                               .navigateToBlendChatVideoViewerActivity(
                                                                                       BlendChatActivity.this,
                                                                                       downloadedFile
                                                                                               .getPath());
                                                                   }

                                                                   @Override
                                                                   public void onDownloadFailed(
                                                                           String errorMessage,
                                                                           BaseMessage baseMessage) {
                                                                       // A failed download only shows the error; the row
                                                                       // keeps whatever progress it last had.
                                                                       Toast.makeText(BlendChatActivity.this,
                                                                                      errorMessage,
                                                                                      Toast.LENGTH_SHORT)
                                                                            .show();
                                                                   }
                                                               });
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(BlendChatActivity.this, "Permissions Denied",
                                       Toast.LENGTH_SHORT)
                             .show();
                    }

                    @Override
                    public void onPermissionShowExplanation(){

                    }
                });

    }

    /*OnRefresh*/
    @Override
    public void onRefresh() {
        // Only stops the spinner. Pulling down does not load a page; older pages are started from
        // onScrolled.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Jumps to the newest item when the list's bottom edge moves, for example from 1800 px to 1000
     * px when the window shrinks. The > 0 checks skip the first layout, where oldBottom is 0.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int newBottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            if (newBottom > 0 && oldBottom > 0 && newBottom != oldBottom) {
                scrollRecyclerViewToBottom();
            }
        }
    };
    /**
     * Starts CELL_LOAD_OLD paging when row 0 becomes fully visible and no page is in progress.
     * This is the only place in this class that calls loadOldMessages.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // While isLoadingOld is true, scrolling at the top does nothing. That includes the
                // case where the last page showed there are no older messages.
                if (firstCompletelyVisibleItemPosition == 0 && !isLoadingOld) {
                    loadOldMessages(BlendChatConstants.LoadMoreUIType.CELL_LOAD_OLD);
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Records the latest state for the idle check in onLayoutCompleted.
            super.onScrollStateChanged(recyclerView, newState);
            recyclerViewCurrentScrollState = newState;
        }
    };

    private ChatSendMessageView.OnChatSendMessageViewClickListener chatSendMessageViewClickListener =
            new ChatSendMessageView.OnChatSendMessageViewClickListener() {
                @Override
                public void onSendMessageTextClick(String message) {
                    // Null, empty and whitespace-only input is rejected with a toast. Otherwise
                    // the trimmed text is sent, so "  hi " becomes "hi".
                    if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim())) {
                        TextMessage textMessage = new TextMessage(message.trim());
                        sendMessage(textMessage);
                    } else {
                        Toast.makeText(BlendChatActivity.this, getString(R.string.message_cannot_be_empty),
                                       Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSendMessageVideoClick(final File videoFile, final Bitmap videoFrameBitmap) {
                    // A null or missing video file only shows a toast, and nothing is sent.
                    if (videoFile != null && videoFile.exists()) {
                        // Both names begin with the current time in milliseconds, read separately,
                        // for example 123456_video.mp4 and 123457_image.jpg. The upload callbacks
                        // find the message row by the video name.
                        final String videoFileName = System.currentTimeMillis() + "_video.mp4";
                        final String videoFrameFileName = System.currentTimeMillis() + "_image.jpg";
                        // The preview frame is optional. If present, it goes to the ViewModel
                        // under the video's file name, the same name the upload row is later found
                        // by.
                        if (videoFrameBitmap != null) {
                            mBlendChatViewModel.onUploadBitMap(videoFileName, videoFrameBitmap);
                        }
                        // A copy of the recorded video is saved to DCIM under the generated name.
                        // The temporary source file is deleted only after a successful upload.
                        FileHelper.saveVideoToDCIMFolder(BlendChatActivity.this, videoFile.getPath(), videoFileName);
                        mBlendChatViewModel.onUploadVideo(videoFileName, videoFile);

                        // The message starts with empty URLs, UPLOADING status and progress 0.
                        // Sending it before the upload creates the database message that the
                        // upload callbacks later update by its id.
                        VideoMessage videoMessage = new VideoMessage("", "",
                                                                     BlendChatConstants.UploadType.UPLOADING, 0,
                                                                     videoFileName);
                        sendMessage(videoMessage);

                        // Upload callbacks arrive by file name. They update both the row and the
                        // database record, and the message id comes from the row found for that
                        // name.
                        mFirestoreChatHelper.uploadVideoFile(BlendChatActivity.this, videoFile, videoFileName,
                                                          myFirebaseEmployeeData, chat, barId,
                                                          new FirestoreChatHelper.OnFirestoreChatUploadVideoListener() {

                                                              // Finds the RightVideoUpload row for this file name,
                                                              // sets its progress, redraws it and returns its
                                                              // message. If no such row is in the adapter it
                                                              // returns null, and the caller then skips the
                                                              // database update.
                                                              private BaseMessage getAndReloadBaseMessageForFileName(final String fileName,
                                                                                                                     final int uploadProgress) {
                                                                  BaseMessage baseMessage = null;
                                                                  int videoMessagePos =
                                                                          mBlendChatViewModel.getRightUploadTypeIndexForFileName(
                                                                                  chatAdapter,
                                                                                  fileName,
                                                                                  BlendChatEntry.ChatType
                                                                                          .RightVideoUpload);
                                                                  if (videoMessagePos != -1) {
                                                                      BlendChatEntry chatMessage =
                                                                              chatAdapter
                                                                                      .getItems().get(
                                                                                              videoMessagePos);
                                                                      baseMessage =
                                                                              (BaseMessage) chatMessage
                                                                                      .getData();
                                                                      chatMessage
                                                                              .setUploadProgress(uploadProgress);
                                                                      chatAdapter.notifyItemChanged(
                                                                              videoMessagePos);
                                                                  }

                                                                  return baseMessage;
                                                              }

                                                              @Override
                                                              public void onUploadSucceed(
                                                                      final String fileDownloadUrl,
                                                                      final String fileName) {

                                                                  BaseMessage baseMessage =
                                                                          getAndReloadBaseMessageForFileName(
                                                                                  fileName, 100);
                                                                  // On success the database record gets the download
                                                                  // URL, UPLOAD_SUCCEEDED and 100. The preview frame
                                                                  // is then uploaded against the same message id, and
                                                                  // the local temporary video is deleted.
                                                                  if (baseMessage != null) {
                                                                      mFirebaseChatHelper
                                                                              .setVideoDownloadUrlAndUploadStatus(
                                                                                      BlendChatActivity.this,
                                                                                      fileName,
                                                                                      fileDownloadUrl,
                                                                                      BlendChatConstants.UploadType
                                                                                              .UPLOAD_SUCCEEDED,
                                                                                      100,
                                                                                      myFirebaseEmployeeData,
                                                                                      chat, barId,
                                                                                      baseMessage
                                                                                              .getMessageId());
                                                                      // The frame upload runs even when videoFrameBitmap
                                                                      // is null; what happens then is up to
                                                                      // FirestoreChatHelper.
                                                                      mFirestoreChatHelper
                                                                              .uploadImageVideoFrameBitMap(
                                                                                      BlendChatActivity.this,
                                                                                      mFirebaseChatHelper,
                                                                                      videoFrameBitmap, videoFrameFileName,
                                                                                      myFirebaseEmployeeData,
                                                                                      chat, barId,
                                                                                      baseMessage
                                                                                              .getMessageId());
                                                                      // The DCIM copy saved earlier is kept; only the
                                                                      // source file is deleted.
                                                                      FileHelper.deleteFile(videoFile);
                                                                      // Looks the row up again and switches it from the
                                                                      // upload layout to the normal right-side video
                                                                      // layout with the final URL. After this, lookups by
                                                                      // RightVideoUpload type no longer match it.
                                                                      final int videoMessagePos =
                                                                              mBlendChatViewModel.getRightUploadTypeIndexForFileName(
                                                                                      chatAdapter,
                                                                                      fileName,
                                                                                      BlendChatEntry.ChatType
                                                                                              .RightVideoUpload);
                                                                      if (videoMessagePos != -1) {
                                                                          BlendChatEntry chatMessage =
                                                                                  chatAdapter
                                                                                          .getItems().get(
                                                                                                  videoMessagePos);
                                                                          baseMessage =
                                                                                  (BaseMessage) chatMessage
                                                                                          .getData();
                                                                          chatMessage
                                                                                  .setChatType(
                                                                                          BlendChatEntry.ChatType.RightVideo);
                                                                          chatMessage
                                                                                  .setLayoutIdWithHolder(
                                                                                          R.layout.list_item_blend_chat_video_right,
                                                                                          FirebaseChatAdapter
                                                                                                  .BlendChatRightVideoViewHolder.class);
                                                                          chatMessage
                                                                                  .setUploadProgress(
                                                                                          100);
                                                                          baseMessage.setUploadType(
                                                                                  BlendChatConstants.UploadType.UPLOAD_SUCCEEDED
                                                                                          .toInt());
                                                                          ((VideoMessage) baseMessage)
                                                                                  .setMediaUrl(
                                                                                          fileDownloadUrl);
                                                                          chatAdapter.notifyItemChanged(
                                                                                  videoMessagePos);
                                                                      }
                                                                  }
                                                              }

                                                              @Override
                                                              public void onUploadProgress(
                                                                      double uploadProgress,
                                                                      String fileName) {
                                                                  // Fractional progress is truncated, so 42.9 becomes
                                                                  // 42. The database gets the same value, with "-" in
                                                                  // place of a URL while uploading.
                                                                  final int progress =
                                                                          (int) uploadProgress;
                                                                  final BaseMessage baseMessage =
                                                                          getAndReloadBaseMessageForFileName(
                                                                                  fileName, progress);
                                                                  if (baseMessage != null) {
                                                                      // Each progress callback writes to the database, so
                                                                      // the status moves with the upload as well as the
                                                                      // row.
                                                                      mFirebaseChatHelper
                                                                              .setVideoDownloadUrlAndUploadStatus(
                                                                                      BlendChatActivity.this,
                                                                                      fileName
                                                                                      , "-",
                                                                                      BlendChatConstants.UploadType.UPLOADING,
                                                                                      progress,
                                                                                      myFirebaseEmployeeData,
                                                                                      chat, barId,
                                                                                      baseMessage
                                                                                              .getMessageId());
                                                                  }
                                                              }

                                                              // A paused upload only shows a toast; the row and
                                                              // the database keep their last progress.
                                                              @Override
                                                              public void onUploadPaused(String fileName) {
                                                                  Toast.makeText(BlendChatActivity.this,
                                                                                 "Upload Progress Paused",
                                                                                 Toast.LENGTH_SHORT)
                                                                       .show();
                                                              }

                                                              // Shows the error, sets the row's progress to 0, and
                                                              // records UPLOAD_FAILED in the database using the
                                                              // progress stored on the message object itself.
                                                              @Override
                                                              public void onUploadFailed(String errorMessage,
                                                                                         String fileName) {
                                                                  Toast.makeText(BlendChatActivity.this,
                                                                                 errorMessage,
                                                                                 Toast.LENGTH_SHORT)
                                                                       .show();
                                                                  final BaseMessage baseMessage =
                                                                          getAndReloadBaseMessageForFileName(
                                                                                  fileName, 0);
                                                                  if (baseMessage != null) {
                                                                      mFirebaseChatHelper
                                                                              .setVideoDownloadUrlAndUploadStatus(
                                                                                      BlendChatActivity.this,
                                                                                      fileName
                                                                                      , "-",
                                                                                      BlendChatConstants.UploadType.UPLOAD_FAILED,
                                                                                      baseMessage
                                                                                              .getUploadProgress(),
                                                                                      myFirebaseEmployeeData,
                                                                                      chat, barId,
                                                                                      baseMessage
                                                                                              .getMessageId());
                                                                  }
                                                              }
                                                          });
                    } else {
                        Toast
                                .makeText(BlendChatActivity.this,
                                          getString(R.string.message_video_empty),
                                          Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onSendMessageImageClick(Bitmap bitmap) {
                    // A null bitmap only shows a toast, and nothing is sent.
                    if (bitmap != null) {
                        // Follows the video flow without a DCIM copy or a preview frame. The name
                        // is the current milliseconds plus _image.jpg, and it identifies the
                        // RightImageUpload row in every callback.
                        String imageFileName = System.currentTimeMillis() + "_image.jpg";
                        // The bitmap is handed to the ViewModel under the same name the upload row
                        // is found by.
                        mBlendChatViewModel.onUploadBitMap(imageFileName, bitmap);
                        ImageMessage imageMessage = new ImageMessage("",
                                                                     BlendChatConstants.UploadType.UPLOADING, 0,
                                                                     imageFileName);
                        sendMessage(imageMessage);
                        mFirestoreChatHelper.uploadImageBitMap(BlendChatActivity.this, bitmap, imageFileName,
                                                               myFirebaseEmployeeData, chat, barId,
                                                               new FirestoreChatHelper.OnFirestoreChatUploadBitmapListener() {

                                                                   // Same lookup as in the video flow, but it matches
                                                                   // RightImageUpload rows. If no row is found it
                                                                   // returns null, and the callers then skip the
                                                                   // database write.
                                                                   private BaseMessage getAndReloadBaseMessageForFileName(final String fileName,
                                                                                                                          final int uploadProgress) {
                                                                       BaseMessage baseMessage = null;
                                                                       int imageMessagePos =
                                                                               mBlendChatViewModel.getRightUploadTypeIndexForFileName(
                                                                                       chatAdapter,
                                                                                       fileName,
                                                                                       BlendChatEntry.ChatType
                                                                                               .RightImageUpload);
                                                                       if (imageMessagePos != -1) {
                                                                           BlendChatEntry chatMessage =
                                                                                   chatAdapter
                                                                                           .getItems()
                                                                                           .get(
                                                                                                   imageMessagePos);
                                                                           baseMessage =
                                                                                   (BaseMessage) chatMessage
                                                                                           .getData();
                                                                           chatMessage
                                                                                   .setUploadProgress(
                                                                                           uploadProgress);
                                                                           chatAdapter.notifyItemChanged(
                                                                                   imageMessagePos);
                                                                       }

                                                                       return baseMessage;
                                                                   }

                                                                   @Override
                                                                   public void onUploadSucceed(
                                                                           final String fileDownloadUrl,
                                                                           final String fileName) {
                                                                       // On success the database gets the download URL with
                                                                       // UPLOAD_SUCCEEDED and 100; then the row is switched
                                                                       // to the normal right-side image layout with that
                                                                       // URL.
                                                                       BaseMessage baseMessage =
                                                                               getAndReloadBaseMessageForFileName(
                                                                                       fileName, 100);
                                                                       if (baseMessage != null) {
                                                                           mFirebaseChatHelper
                                                                                   .setImageDownloadUrlAndUploadStatus(
                                                                                           BlendChatActivity.this,
                                                                                           fileName,
                                                                                           fileDownloadUrl,
                                                                                           BlendChatConstants.UploadType.UPLOAD_SUCCEEDED,
                                                                                           100,
                                                                                           myFirebaseEmployeeData,
                                                                                           chat, barId,
                                                                                           baseMessage
                                                                                                   .getMessageId());
                                                                           final int imageMessagePos =
                                                                                   mBlendChatViewModel.getRightUploadTypeIndexForFileName(
                                                                                           chatAdapter,
                                                                                           fileName,
                                                                                           BlendChatEntry.ChatType
                                                                                                   .RightImageUpload);
                                                                           if (imageMessagePos != -1) {
                                                                               BlendChatEntry chatMessage =
                                                                                       chatAdapter
                                                                                               .getItems()
                                                                                               .get(
                                                                                                       imageMessagePos);
                                                                               baseMessage =
                                                                                       (BaseMessage) chatMessage
                                                                                               .getData();
                                                                               chatMessage
                                                                                       .setChatType(
                                                                                               BlendChatEntry.ChatType.RightImage);
                                                                               chatMessage
                                                                                       .setLayoutIdWithHolder(
                                                                                               R.layout.list_item_blend_chat_image_right,
                                                                                              FirebaseChatAdapter
                                                                                                      .BlendChatRightImageViewHolder.class);
                                                                               chatMessage
                                                                                       .setUploadProgress(
                                                                                               100);
                                                                               baseMessage.setUploadType(
                                                                                       BlendChatConstants.UploadType.UPLOAD_SUCCEEDED
                                                                                               .toInt());
                                                                               ((ImageMessage) baseMessage)
                                                                                       .setImageUrl(
                                                                                               fileDownloadUrl);
                                                                               chatAdapter.notifyItemChanged(
                                                                                       imageMessagePos);
                                                                           }
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onUploadProgress(
                                                                           double uploadProgress,
                                                                           String fileName) {
                                                                       // Truncates progress the same way as the video
                                                                       // upload, for example 99.6 becomes 99.
                                                                       final int progress =
                                                                               (int) uploadProgress;
                                                                       final BaseMessage baseMessage =
                                                                               getAndReloadBaseMessageForFileName(
                                                                                       fileName, progress);
                                                                       if (baseMessage != null) {
                                                                           mFirebaseChatHelper
                                                                                   .setImageDownloadUrlAndUploadStatus(
                                                                                           BlendChatActivity.this,
                                                                                           fileName
                                                                                           , "-",
                                                                                           BlendChatConstants.UploadType.UPLOADING,
                                                                                           progress,
                                                                                           myFirebaseEmployeeData,
                                                                                           chat, barId,
                                                                                           baseMessage
                                                                                                   .getMessageId());
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onUploadPaused(String fileName) {
                                                                       Toast.makeText(BlendChatActivity.this,
                                                                                      "Upload Progress Paused",
                                                                                      Toast.LENGTH_SHORT)
                                                                            .show();
                                                                   }

                                                                   @Override
                                                                   public void onUploadFailed(String errorMessage,
                                                                                              String fileName) {
                                                                       // On failure, shows the error, resets the row to 0
                                                                       // and writes UPLOAD_FAILED with the message's own
                                                                       // stored progress.
                                                                       Toast.makeText(BlendChatActivity.this,
                                                                                      errorMessage,
                                                                                      Toast.LENGTH_SHORT)
                                                                            .show();
                                                                       final BaseMessage baseMessage =
                                                                               getAndReloadBaseMessageForFileName(
                                                                                       fileName, 0);
                                                                       if (baseMessage != null) {
                                                                           mFirebaseChatHelper
                                                                                   .setImageDownloadUrlAndUploadStatus(
                                                                                           BlendChatActivity.this,
                                                                                           fileName
                                                                                           , "-",
                                                                                           BlendChatConstants.UploadType.UPLOAD_FAILED,
                                                                                           baseMessage
                                                                                                   .getUploadProgress(),
                                                                                           myFirebaseEmployeeData,
                                                                                           chat, barId,
                                                                                           baseMessage
                                                                                                   .getMessageId());
                                                                       }
                                                                   }
                                                               });
                    } else {
                        Toast
                                .makeText(BlendChatActivity.this,
                                          getString(R.string.message_image_empty),
                                          Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onChatSendMessageViewCollapsed() {

                }

                @Override
                public void onMessageEditTextFocusChanged(boolean hasFocus) {

                }

                @Override
                public void onMessageEditTextTextChanged(String text) {
                    // Each text change writes a typing status: empty text means not typing,
                    // anything else means typing. onPause also writes not typing.
                    if (TextUtils.isEmpty(text)) {
                        mFirebaseChatHelper
                                .setMyTypingStatus(BlendChatActivity.this, myFirebaseEmployeeData,
                                                   BlendChatConstants.UserTypingStatus.IS_NOT_TYPING);
                    } else {
                        mFirebaseChatHelper
                                .setMyTypingStatus(BlendChatActivity.this, myFirebaseEmployeeData,
                                                   BlendChatConstants.UserTypingStatus.IS_TYPING);
                    }
                }
            };

    /**
     * Jumps without animation to the last adapter position, count − 1; with 60 items that is
     * position 59.
     */
    private void scrollRecyclerViewToBottom() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * The argument is an adapter position; callers pass indexes such as 0 or fromNodeIdPos − 1.
     */
    private void scrollRecyclerViewToPosition(int messageNode) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(messageNode);
        }
    }

    /**
     * Writes the message through FirebaseChatHelper, which also receives the employee id and the
     * owner flag. After a successful write, a notification request is sent through the API helper
     * and the time is stored for this chat. A write error only shows a toast.
     */
    private void sendMessage(final BaseMessage message) {
        mFirebaseChatHelper.createOrUpdateChatMessagesNodeByCheckingUserToken(this, barId, employeeId,
                                                                              myFirebaseEmployeeData, chat,
                                                                              isGroupOwner, message,
                                                                              new FirebaseChatHelper.OnFirebaseChatHelperMessagesListener() {

                                                                                  @Override
                                                                                  public void onSuccessMessageSent(
                                                                                          String messageNode,
                                                                                          BaseMessage baseMessage) {

                                                                                      // The request's type is the toString of the
                                                                                      // MessageType looked up from the message's numeric
                                                                                      // type.
                                                                                      final BlendChatConstants.MessageType messageType =
                                                                                              BlendChatConstants.MessageType
                                                                                                      .fromId(
                                                                                                              baseMessage
                                                                                                                      .getType());
                                                                                      final BlendChatConstants.ReceiverType receiverType =
                                                                                              BlendChatConstants.ReceiverType
                                                                                                      .fromId(
                                                                                                              baseMessage
                                                                                                                      .getReceiverType());

                                                                                      // With no employee data, the name stays empty, so
                                                                                      // image and video notification text then begins with
                                                                                      // a space.
                                                                                      String myNameString = "";
                                                                                      if (myFirebaseEmployeeData != null) {
                                                                                          myNameString =
                                                                                                  Util.getEmptyOrWithValueString(
                                                                                                          myFirebaseEmployeeData
                                                                                                                  .getDisplayName());
                                                                                      }
                                                                                      String notificationMessage = "";

                                                                                      // A text message uses its own text as the
                                                                                      // notification body. Image and video messages use
                                                                                      // the sender's display name, a space, and the
                                                                                      // localized has_shared_a_photo or has_shared_a_video
                                                                                      // string.
                                                                                      if (baseMessage instanceof TextMessage) {
                                                                                          TextMessage textMessage = (TextMessage) baseMessage;
                                                                                          notificationMessage = textMessage.getMessage();
                                                                                      } else if (baseMessage instanceof ImageMessage) {
                                                                                          ImageMessage imageMessage = (ImageMessage) baseMessage;
                                                                                          String imageUrl = imageMessage.getImageUrl();
                                                                                          notificationMessage =
                                                                                                  myNameString + " " + getString(R.string.has_shared_a_photo);
                                                                                      } else if (baseMessage instanceof VideoMessage) {
                                                                                          VideoMessage videoMessage = (VideoMessage) baseMessage;
                                                                                          String videoUrl = videoMessage.getMediaUrl();
                                                                                          notificationMessage =
                                                                                                  myNameString + " " + getString(R.string.has_shared_a_video);
                                                                                      }
                                                                                      BlendReqChatMessage blendReqChatMessage = new BlendReqChatMessage();
                                                                                      blendReqChatMessage.setType(
                                                                                              messageType
                                                                                                      .toString());
                                                                                      // The receiver type comes from isGroup and picks
                                                                                      // between the group-team and private notification
                                                                                      // type values.
                                                                                      blendReqChatMessage
                                                                                              .setReceiverType((isGroup ?
                                                                                              BlendNotification.NotificationType.COMETCHAT_GROUP_TEAM_CHAT
                                                                                                      :
                                                                                              BlendNotification.NotificationType.COMETCHAT_PRIVATE_CHAT)
                                                                                                                       .getValue());
                                                                                      blendReqChatMessage
                                                                                              .setUidGuid(uid_guid);
                                                                                      blendReqChatMessage
                                                                                              .setMessage(notificationMessage);

                                                                                      // The notification request is made only after the
                                                                                      // database write succeeds.
                                                                                      mBlendChatAPIActionHelper
                                                                                              .actionSendChatMessage(blendReqChatMessage);
                                                                                      // Stores the send time in milliseconds in
                                                                                      // SharedPrefs, keyed by this chat's uid and the
                                                                                      // user's bar id.
                                                                                      SharedPrefs.getInstance(
                                                                                              getApplication())
                                                                                                 .sPrefsSetCometChatNotificationLastUpdatedDate(
                                                                                                         uid_guid,
                                                                                                         MyProfile
                                                                                                                 .getMyBarIdString(),
                                                                                                         System
                                                                                                                 .currentTimeMillis());

                                                                                  }

                                                                                  @Override
                                                                                  public void onError(String error) {
                                                                                      Toast.makeText(
                                                                                              BlendChatActivity.this,
                                                                                              error,
                                                                                              Toast.LENGTH_SHORT)
                                                                                           .show();
                                                                                  }
                                                                              });
    }

    /**
     * Passes each child of a multi-message snapshot to the ViewModel as a new message, without the
     * read-mark step that onMessagesChildAdded applies.
     */
    private void onMessagesDataChange(@NonNull DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                FirebaseMessage firebaseMessage = snapshot.getValue(FirebaseMessage.class);
                mBlendChatViewModel.onMessagesChildAdded(firebaseMessage, false);
            }
        }
    }

    /**
     * Runs the message through setReadAtAndGetFirebaseMessage with the snapshot, the user and the
     * chat, then hands the returned message to the ViewModel with false as the second argument.
     */
    private void onMessagesChildAdded(@NonNull DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            FirebaseMessage firebaseMessage = dataSnapshot.getValue(FirebaseMessage.class);
            FirebaseMessage firebaseMessage1 = mFirebaseChatHelper.setReadAtAndGetFirebaseMessage(BlendChatActivity.this
            ,
                                                                                                  dataSnapshot,
                                                                                                  firebaseMessage,
                                                                                                  myFirebaseEmployeeData,
                                                                                                  chat, barId);
            mBlendChatViewModel.onMessagesChildAdded(firebaseMessage1, false);
        }
    }

    /**
     * Sends a changed message to the ViewModel with true as the second argument and without the
     * read-mark step, unless the guard below returns first.
     */
    private void onMessagesChildChanged(@NonNull DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            FirebaseMessage firebaseMessage = dataSnapshot.getValue(FirebaseMessage.class);
            if (messagesOldHashMap != null) {
                // A page result holding only its own start node empties messagesOldHashMap, so
                // change events are not dropped once the start of the history is reached. It never
                // applies before the first page request, because the map is still null then.
                if (messagesOldHashMap.size() == 1
                 && !TextUtils.isEmpty(startNodeIdToLoadOld)
                 && messagesOldHashMap.containsKey(startNodeIdToLoadOld)) {
                    return;
                }
            }

            mBlendChatViewModel.onMessagesChildAdded(firebaseMessage, true);
        }
    }

    /**
     * A newly seen employee goes to the ViewModel as a FirebaseEmployee.
     */
    private void onEmployeesChildAdded(@NonNull DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            FirebaseEmployee firebaseEmployee = dataSnapshot.getValue(FirebaseEmployee.class);
            mBlendChatViewModel.onEmployeesChildAdded(firebaseEmployee);
        }
    }

    /**
     * A changed employee goes through the same ViewModel method as a new one.
     */
    private void onEmployeesChildChanged(@NonNull DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            FirebaseEmployee firebaseEmployee = dataSnapshot.getValue(FirebaseEmployee.class);
            mBlendChatViewModel.onEmployeesChildAdded(firebaseEmployee);
        }
    }

    /**
     * Declared here but created at the end of onCreate, after the adapter, so it exists before any
     * row can be long-pressed.
     */
    private ChatActionsPopupWindow chatActionsPopupWindow;
    private final ChatActionsPopupWindow.OnChatActionsPopupWindowMenuItemClickListener
            chatActionsPopupWindowMenuItemClickListener =
            new ChatActionsPopupWindow.OnChatActionsPopupWindowMenuItemClickListener() {
                // Copies only a TextMessage with non-empty text; image and video messages are
                // ignored here.
                @Override
                public void onCopyTextClick(BaseMessage baseMessage,
                                            int pos) {
                    if (baseMessage instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) baseMessage;
                        if (!TextUtils.isEmpty(textMessage.getMessage())) {
                            ClipboardUtils.copyText(BlendChatActivity.this, textMessage.getMessage().toString());
                        }
                    }

                }

                // Passes the popup's stored message and position to deleteMessageFromEveryone,
                // which redraws that position when the delete succeeds.
                @Override
                public void onDeleteForEveryoneClick(BaseMessage baseMessage, int pos) {

                    deleteMessageFromEveryone(baseMessage, pos);
                }
            };

    /**
     * Stores the message and list position on the shared popup before showing it 10 dp from the
     * anchor on both axes, so the menu callbacks receive that message and position.
     */
    private void showChatActionsPopupWindow(View viewAnchor,
                                            BaseMessage baseMessage,
                                            int position) {
        chatActionsPopupWindow.setItemBaseMessage(baseMessage);
        chatActionsPopupWindow.setItemClickedPosition(position);
        chatActionsPopupWindow.showPopupWindow(viewAnchor, Util.dpsToPixels(this, 10),
                                               Util.dpsToPixels(this, 10));
    }
}
