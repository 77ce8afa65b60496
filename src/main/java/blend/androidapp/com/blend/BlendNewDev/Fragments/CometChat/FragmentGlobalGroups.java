/*
 * Shows a searchable list of global group chats, lets the user open or join one, and starts
 * creating a new group. Two view-model LiveData sources fill one ConversationsAdapter. An API
 * fetch runs when the view is created and on swipe-to-refresh. A database query runs again on
 * resume, on each search text change, on an OK activity result and on a local broadcast. Tapping
 * an entry opens a joined group, or asks the view model to join; its navigation LiveData then
 * drives the join API call, and a successful join opens the group. A notification passed to
 * setNotificationData is checked once in onViewCreated and then cleared.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.CometChat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.PublicEnums;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewLayoutManagers.RecyclerViewLayoutManager;

import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatGroupGlobalActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Conversations.ConversationsAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupGlobal;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ConversationEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupGlobalChatsViewModel;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityGroupGlobalChats;

public class FragmentGlobalGroups extends BaseFragment implements ConversationsAdapter.OnConversationsAdapterListener {

    public final String TAG = "FragmentGlobalGroups";

    // Declare Global Variables
    private BlendNotification notification;
    /**
     * Its current query text is the filter passed to every API fetch and database reload, so it
     * must be set up in onViewCreated before onResume reads it.
     */
    private SearchView searchView;
    private RelativeLayout createGroupRelative;
    private ConversationsAdapter conversationsAdapter;
    private GroupGlobalChatsViewModel mGroupGlobalChatsViewModel;
    /**
     * Kept so the previous API request's observer can be detached before a new request starts,
     * leaving only one live observation at a time.
     */
    private LiveData<Resource<BlendResponse>> mAllGroupsApiLiveData;
    /**
     * Same role as mAllGroupsApiLiveData, but for the database query that is rebuilt for each
     * search text.
     */
    private LiveData<Resource<BlendResponse>> mAllGroupsDbLiveData;

    public FragmentGlobalGroups() {
        // Required empty public constructor
    }

    @Override
    public int getFragmentID() {
        // pageId is read from the arguments in onCreate and falls back to 0 when the arguments
        // lack it.
        return pageId;
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return true;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView recyclerView) {
        return RecyclerViewLayoutManager.getRecyclerViewLayoutManager(getActivity(),recyclerView, PublicEnums.RecyclerLayoutType.LinearLayoutManager,true,0,0,true);
    }

    /**
     * Puts pageId and screenName in the arguments Bundle rather than constructor fields, so they
     * survive fragment recreation; onCreate reads them back under the same keys.
     */
    public static FragmentGlobalGroups newInstance(int pageId, String screenName) {
        FragmentGlobalGroups fragment = new FragmentGlobalGroups();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment through ViewModelProvider, so the same view model instance is
        // returned across configuration changes.
        mGroupGlobalChatsViewModel = new ViewModelProvider(this).get(GroupGlobalChatsViewModel.class);
        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }

        // Each join request the view model emits (from a tap on an unjoined group) is turned into
        // the join API call below; the fragment is the lifecycle owner.
        mGroupGlobalChatsViewModel.getNavigateToJoinGlobalGroupChat().observe(this, new Observer<BlendReqGroupGlobal>() {
            @Override
            public void onChanged(BlendReqGroupGlobal joinGlobalGroupChat) {
                // Join New CometChat Global group
                apiJoinCometChatGlobalGroup(joinGlobalGroupChat);
            }
        });

        // Register CometChat Global Group Chat Notification received
        registerReceiverCometChatNotification();
    }

    //<editor-fold desc="On Create View">
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentLayout = R.layout.fragment_default;
        // The layout id is stored in contentLayout and then inflated; attachToRoot is false
        // because the fragment manager adds the returned view itself.
        return inflater.inflate(contentLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // parentLinearContainer, recyclerView and topRelative are not assigned in this class, so
        // they are used only after the super call.
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated | SetUp All View Elements Here
        parentLinearContainer.setFocusableInTouchMode(true);

        //<editor-fold desc="Initialize Adapter, RecyclerView & RecyclerView item click callbacks">

        // Initialize Adapter
        conversationsAdapter = new ConversationsAdapter(view.getContext(),getActivity(),conversationsItemClickListener, this);

        // Initialize RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The animator and adapter are set after the layout manager; the adapter is the same
        // instance that both LiveData observers later refresh.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(conversationsAdapter);
        // Sets the list background to the app's main black colour, resolved against the host
        // activity.
        recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlackMainBackground));

        //</editor-fold>

        //<editor-fold desc="Initiate SearchView">

        // Initiate TopRelative Custom Views
        View customView = getLayoutInflater().inflate(R.layout.layout_custom_searchview, topRelative);

        // Initialize Create CometChat Group Relative
        createGroupRelative = customView.findViewById(R.id.createGroupRightContainer);
        // Opens group creation; the result comes back in onActivityResult under
        // CREATE_GROUP_GLOBAL_REQUEST_CODE.
        createGroupRelative.setOnClickListener(createGroupClickListener);

        // Initialize Search View
        searchView = customView.findViewById(R.id.searchView);
        // Submit and every text change both rerun the database query, so the list filters as the
        // user types.
        searchView.setOnQueryTextListener(onQueryTextListener);
        // Tapping anywhere on the SearchView expands it, not only its search icon.
        searchView.setOnClickListener(searchViewClickListener);

        // Set SearchView Hint Text
        AppUtils.setSearchViewHintTextAndTextColors(searchView, getString(R.string.search_global_group_hint), Color.WHITE, Color.WHITE, FontUtils.FontStyle.MontserratMedium, 14.0F);

        //</editor-fold>

        apiGetCometChatAllGlobalGroups(searchView.getQuery().toString(), false);

        //<editor-fold desc="Check if App opened from CometChat Global group chat message notification">

        // Check if App opened from CometChat Global group chat message notification, if Yes then open that group chat message screen
        checkForIncomingNotification();

        //</editor-fold>
    }
    //</editor-fold>

    @Override
    public void onResume() {
        super.onResume();
        // Add Focus to Parent Container
        parentLinearContainer.requestFocus();

        // Reloads from the database with the current query each time the fragment resumes; false
        // keeps the list where it was instead of jumping to the top.
        dbGetAllCometChatGlobalGroupsForQuery(searchView.getQuery().toString(),false);

    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is removed here, matching the fragment's whole
        // lifetime rather than its view.
        super.onDestroy();

        // Un Register CometChat Global Group Chat Notification received
        unregisterReceiverCometChatNotification();
    }

    // <editor-fold desc="View Clicks & Callbacks">

    private View.OnClickListener searchViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setIconified(false) expands the field so the user can type at once.
            searchView.setIconified(false);
        }
    };

    private View.OnClickListener createGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Open Create CometChat Global Group Activity without any selected profiles
            String selectedProfileIds = TextUtils.join(",", new ArrayList<String>());
            Intent intent = new Intent(getActivity(), CometChatGroupGlobalActivity.class);
            intent.putExtra("EXTRA_SELECTED_PROFILES_IDS_KEY", selectedProfileIds);
            // -1L is passed as the group key on the create path, in place of an existing group's
            // key.
            intent.putExtra("EXTRA_GROUP_PK_ID_KEY", -1L);
            // Started through the fragment, so the result is delivered to this fragment's
            // onActivityResult.
            startActivityForResult(intent, BlendConstants.CREATE_GROUP_GLOBAL_REQUEST_CODE);
        }
    };

    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            getResultsForQuery(query);
            // Returning true marks the submit as handled here.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            getResultsForQuery(newText);
            // Returning true marks the change as handled; each keystroke starts a fresh database
            // observation.
            return true;
        }

        private void getResultsForQuery(String query) {
            // Get CometChat Global Group Chats
            dbGetAllCometChatGlobalGroupsForQuery(query, true);
        }
    };

    //</editor-fold>

    //<editor-fold desc="Conversations Item Click Listeners">

    private final IRecyclerViewClickListener conversationsItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int postion) {
            // Click Item
            if (conversationsAdapter != null && conversationsAdapter.getItems() != null) {
                // The tapped position indexes the adapter's current items, which the last refresh
                // replaced.
                ConversationEntry entry = conversationsAdapter.getItems().get(postion);
                // Only entries holding an EntityGroupGlobalChats react to taps; other entries, or
                // ones with null data, are ignored.
                if (entry.getData() != null && entry.getData() instanceof EntityGroupGlobalChats) {
                    EntityGroupGlobalChats groupGlobalChats = (EntityGroupGlobalChats) entry.getData();

                    // if global user already joined Global Chat Group
                    if (entry.isJoinedGroup) {
                        // open global group cometchat
                        openCometChatGlobalGroup(groupGlobalChats, BlendConstants.OPEN_GROUP_GLOBAL_REQUEST_CODE); // Open CometChat Global Group Activity
                    } else {
                        // Request api to join Global Chat Group
                        mGroupGlobalChatsViewModel.onJoinOtherGlobalGroup(groupGlobalChats);
                    }
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    //</editor-fold>

    //<editor-fold desc="CometChat API's">

    private void apiGetCometChatAllGlobalGroups(String searchQuery, boolean isFromSwipeToRefresh) {
        // CometChat | Get All Global Groups api
        if (mAllGroupsApiLiveData != null) {
            // Detaching the older request's observer keeps a late response from an earlier query
            // from also updating the list.
            mAllGroupsApiLiveData.removeObservers(this);
        }
        mAllGroupsApiLiveData = mGroupGlobalChatsViewModel.apiCometChatGetAllGlobalGroups(searchQuery);
        mAllGroupsApiLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response != null) {
                    // Network events drive only the loading indicator and error toast; the list
                    // itself changes only on DATABASE success events.
                    switch (response.dataSource) {

                        case NETWORK: {
                            switch (response.status) {

                                case LOADING: {
                                    // The indicator starts only for swipe-to-refresh, so the first
                                    // load in onViewCreated runs without it, but success or error
                                    // always stops it.
                                    if (isFromSwipeToRefresh) {
                                        // Start Loading Indicator
                                        startLoadingIndicator();
                                    }
                                    break;
                                }

                                case SUCCESS: {
                                    // Stop Loading Indicator
                                    stopLoadingIndicator();
                                    break;
                                }

                                case ERROR: {
                                    // Stop Loading Indicator
                                    stopLoadingIndicator();
                                    if (getActivity() != null) {
                                        // The toast needs a non-null activity, which the fragment
                                        // lacks once detached.
                                        Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                }
                            }
                            break;
                        }

                        case DATABASE: {
                            switch (response.status) {

                                case SUCCESS: {
                                    // The query the request was made for must still equal the
                                    // search text. For example, if results for "ab" arrive after
                                    // the user has typed "abc", they are dropped.
                                    if (response.data != null && conversationsAdapter != null && searchQuery.equals(searchView.getQuery().toString())) {
                                        // The results are cast unchecked to a ConversationEntry
                                        // list, so the view model must return that list type here.
                                        List<ConversationEntry> conversationsList = (List<ConversationEntry>) response.data.getResults();
                                        conversationsAdapter.refresh(conversationsList);
                                    }
                                    break;
                                }
                            }
                            break;
                        }

                    }
                }
            }
        });
    }

    private void dbGetAllCometChatGlobalGroupsForQuery(String searchQuery,boolean clearFocusOnTextSearch) {
        // Get All Global Groups from database
        if (mAllGroupsDbLiveData != null) {
            // The previous query's observer is removed so only the latest search text can refresh
            // the adapter.
            mAllGroupsDbLiveData.removeObservers(this);
        }
        mAllGroupsDbLiveData = mGroupGlobalChatsViewModel.dbGetAllCometChatGlobalGroups(searchQuery);
        mAllGroupsDbLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                // Events with a null response or null data are skipped, so a loading state never
                // clears the list.
                if (response != null && response.data != null) {
                    switch (response.status) {

                        case SUCCESS: {
                            // Only database-sourced success events refresh the list here; other
                            // sources are ignored.
                            if (response.dataSource == Resource.DataSource.DATABASE) {
                                List<ConversationEntry> entries = (List<ConversationEntry>) response.data.getResults();
                                if (conversationsAdapter != null) {
                                    conversationsAdapter.refresh(entries);
                                }
                                // true for search and activity-result reloads, false for onResume,
                                // so returning to the screen keeps the scroll position.
                                if (clearFocusOnTextSearch){
                                    recyclerView.scrollToPosition(0);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="OnSwipeToRefresh Callback">

    @Override
    protected void onSwipeToRefresh() {
        super.onSwipeToRefresh();
        // Refreshes from the API with the current search text; true shows the loading indicator
        // for this request.
        apiGetCometChatAllGlobalGroups(searchView.getQuery().toString(), true);
    }

    //</editor-fold>

    //<editor-fold desc="Common Methods">

    private void openCometChatGlobalGroup(EntityGroupGlobalChats globalGroupChat, int requestCode) {
        // The cast needs the host activity to be a CometChatBaseActivity; any other host would
        // throw ClassCastException here.
        if (getActivity() != null) {
            // Open CometChat Global Group Chat Activity
            ((CometChatBaseActivity) getActivity()).openCometChatGlobalGroup(globalGroupChat, requestCode);
        }
    }

    private void apiJoinCometChatGlobalGroup(BlendReqGroupGlobal joinGlobalGroupChat) {
        // Join CometChat Global group
        mGroupGlobalChatsViewModel.apiCometChatJoinGlobalGroup(joinGlobalGroupChat).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                // Events after the fragment is detached are ignored, because the dialogs and
                // navigation below need an activity.
                if (response != null && getActivity() != null) {
                    switch (response.dataSource) {

                        case NETWORK: {

                            switch (response.status) {

                                // A blocking dialog is shown while the join request is in flight
                                // and hidden on both success and error.
                                case LOADING: {
                                    // Show Custom Dialog
                                    showBlendDialog();
                                    break;
                                }

                                case SUCCESS: {
                                    // Hide Blend Custom Dialog
                                    hideBlendDialog();
                                    if (response.data != null && response.data.getResults() != null) {

                                        // Here getResults is cast to a single
                                        // EntityGroupGlobalChats, the joined group, unlike the
                                        // list cast used for the list queries.
                                        EntityGroupGlobalChats globalGroup = (EntityGroupGlobalChats) response.data.getResults();
                                        openCometChatGlobalGroup(globalGroup, BlendConstants.OPEN_GROUP_GLOBAL_REQUEST_CODE); // Open CometChat Global Group Activity
                                    }
                                    break;
                                }

                                case ERROR: {
                                    // Hide Blend Custom Dialog
                                    hideBlendDialog();
                                    // The error dialog shows the response message; null is passed
                                    // as the dialog's last argument.
                                    showAlertDialog("Error", response.message, null);
                                    break;
                                }
                            }

                            break;
                        }
                    }
                }
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="Default Callbacks">

    public void onButtonPressed(Uri uri) {
        // Forwards the Uri only while an activity implementing the listener interface is attached.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements the listener; otherwise mListener stays null and
        // onButtonPressed does nothing.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to a host activity that is gone.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results reload the list; cancelled results and OPEN_GROUP_GLOBAL_REQUEST_CODE
        // results do nothing here.
        if (resultCode == Activity.RESULT_OK) {
            // Creating and updating a group both reload the list from the database with the
            // current query and scroll to the top.
            if (requestCode == BlendConstants.CREATE_GROUP_GLOBAL_REQUEST_CODE) {
                // Create CometChat Global Group
                dbGetAllCometChatGlobalGroupsForQuery(searchView.getQuery().toString(),true);

            } else if (requestCode == BlendConstants.UPDATE_GROUP_GLOBAL_REQUEST_CODE) {
                // Edit CometChat Global Group
                dbGetAllCometChatGlobalGroupsForQuery(searchView.getQuery().toString(),true);
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Incoming Global CometChat Group Message Notification Handling">

    public void setNotificationData(BlendNotification notification) {
        // Stored until checkForIncomingNotification runs in onViewCreated, so it must be set
        // before the view is created to take effect.
        this.notification = notification;
    }

    private void checkForIncomingNotification() {
        if (notification != null) {
            // Needs both a chat notification and a non-empty msg_guid; msg_guid is used as the
            // group GUID for the lookup.
            if (notification.chatNotification != null && !TextUtils.isEmpty(notification.chatNotification.msg_guid)) {
                String globalGroupChatGUID = notification.chatNotification.msg_guid;
                // Get Global Group from Database from provided globalGroupChatGUID
                EntityGroupGlobalChats entity = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(globalGroupChatGUID);
                if (entity != null) {
                    // Open CometChat Global Group Chat Activity
                    openCometChatGlobalGroup(entity, BlendConstants.OPEN_GROUP_GLOBAL_REQUEST_CODE);
                }
            }
        }
        // Cleared whether or not a group opened, so a recreated view does not reopen the same
        // chat.
        notification = null;
    }

    private BroadcastReceiver notification_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction() != null) {

                // The action must match the one registered in
                // registerReceiverCometChatNotification; onResume is called directly to rerun the
                // database reload.
                if (intent.getAction().equals("BLEND_KEY_ACTION_COMETCHAT_GROUP_GLOBAL_CHAT_NOTIFICATION_RECEIVED")) {
                    // CometChat Group Global Chat Message Notification Received, Refresh CometChat Global Groups
                    onResume();
                }
            }
        }
    };

    public void registerReceiverCometChatNotification() {
        // Registration is skipped when no activity is available, and the receiver then never
        // fires.
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("BLEND_KEY_ACTION_COMETCHAT_GROUP_GLOBAL_CHAT_NOTIFICATION_RECEIVED");
            // A local broadcast, so only senders inside this app's process reach this receiver.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notification_receiver, filter);
        }
    }

    public void unregisterReceiverCometChatNotification() {
        // Unregistering needs the activity to get the LocalBroadcastManager, so it is skipped when
        // getActivity returns null.
        if (notification_receiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notification_receiver);
        }
    }

    //</editor-fold>
}
