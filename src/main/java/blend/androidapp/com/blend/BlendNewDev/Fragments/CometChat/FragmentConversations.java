/*
 * Shows the user's group/team chats and private chats as one searchable list, backed by local
 * database queries and refreshed from the network and Firebase timestamps. onCreate gets the
 * fragment-scoped view models, reads the page arguments and registers a local broadcast receiver
 * that lives until onDestroy. onViewCreated builds the adapter and search bar, starts a network
 * fetch, tries to open any pending notification chat, and watches an activity-scoped flag. Search
 * typing, returning results, broadcasts and timestamp updates all end in
 * dbGetAllCometChatEmployeeConversationsForQuery, which refills the adapter and refreshes the
 * unread badge. A notification passed in through setNotificationData is cleared once its chat has
 * been found locally and opened.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.CometChat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.PublicEnums;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewLayoutManagers.RecyclerViewLayoutManager;

import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatMembersTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.ActivityUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Conversations.ConversationsAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ConversationEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserNotPrivateChatEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BlendChatViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupTeamChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.PrivateChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.MainActivity;

import java.util.List;

import net.obdanor.template.database.EntityGroupTeamChats;
import net.obdanor.template.database.EntityPrivateChats;

/**
 * Also acts as the adapter's listener, passing itself to ConversationsAdapter next to a separate
 * click listener for row taps.
 */
public class FragmentConversations extends BaseFragment implements ConversationsAdapter.OnConversationsAdapterListener {

    /*
     *
     * VIEW-MODELS
     *
     * */

    private BlendChatViewModel mActivityBlendChatViewModel;
    /**
     * Scoped to this fragment and used only for the Firebase timestamp request; the
     * activity-scoped instance above is shared with the host activity, and its timestamp flag also
     * triggers reloads.
     */
    private BlendChatViewModel mBlendChatViewModel;
    private GroupTeamChatsViewModel mGroupTeamChatsViewModel;
    private PrivateChatsViewModel mPrivateChatsViewModel;
    /**
     * Holds the latest timestamp request so its observers can be removed before the next request
     * replaces it.
     */
    private LiveData<Resource<BlendResponse>> mChatsTimestampsLiveData;


    /*
    *
    * Views
    *
    * */

    private ConversationsAdapter conversationsAdapter;

    private RelativeLayout createGroupRelative;

    private SearchView searchView;

    public final String TAG = "FragmentConversations";

    /*
    * Notification
    * */
    private BlendNotification notification;

    /*
     *
     * SET-UP
     *
     * */

    @Override
    public int getFragmentID() {
        // pageId comes from the "pageId" argument read in onCreate and is 0 when that argument is
        // absent.
        return pageId;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView rv) {

        return RecyclerViewLayoutManager.getRecyclerViewLayoutManager(getActivity(),rv, PublicEnums.RecyclerLayoutType.LinearLayoutManager, true,0,0,true);
    }

    /*
     *
     * FRAGMENT INSTANCE
     *
     * */
    public static FragmentConversations newInstance(int pageId, String screenName) {
        // The page id and screen name go into the arguments Bundle so they survive fragment
        // re-creation; onCreate reads them back with the same keys.
        FragmentConversations fragment = new FragmentConversations();
        Bundle args = new Bundle();
        args.putInt("pageId",pageId);
        args.putString("screenName",screenName);
        fragment.setArguments(args);
        return fragment;
    }

    /*
     *
     * OVERRIDDEN METHODS
     *
     * */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelProvider(this) scopes these instances to this fragment, so they outlive
        // configuration changes but are not shared with the activity.
        mBlendChatViewModel = new ViewModelProvider(this).get(BlendChatViewModel.class);
        mGroupTeamChatsViewModel = new ViewModelProvider(this).get(GroupTeamChatsViewModel.class);
        mPrivateChatsViewModel = new ViewModelProvider(this).get(PrivateChatsViewModel.class);

        // Arguments are null only when the fragment was built without newInstance; pageId and
        // screenName then keep their existing values.
        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId",0);
            screenName = getArguments().getString("screenName");
        }
        // Registered once per fragment instance and paired with the unregister call in onDestroy.
        registerReceiverCometChatNotification();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentLayout = R.layout.fragment_default;
        return inflater.inflate(contentLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireActivity() is safe here because the view exists, so the fragment is attached;
        // this instance is the same one other users of the activity's store see.
        mActivityBlendChatViewModel = new ViewModelProvider(requireActivity()).get(BlendChatViewModel.class);

        // Lets reloadConversations move focus to this container with requestFocus, taking it away
        // from the search field.
        parentLinearContainer.setFocusableInTouchMode(true);

                conversationsAdapter = new ConversationsAdapter(view.getContext(),getActivity(),conversationsItemClickListener,FragmentConversations.this);

                recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(conversationsAdapter);

                recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorBlackMainBackground));

                // Inflating with topRelative as root attaches the search layout there and returns
                // topRelative itself, so the findViewById calls below search within it.
                ViewGroup optionalSearchview = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_custom_searchview,topRelative);

                createGroupRelative = optionalSearchview.findViewById(R.id.createGroupRightContainer);
                createGroupRelative.setOnClickListener(createGroupClickListener);

                searchView = optionalSearchview.findViewById(R.id.searchView);
                searchView.setOnQueryTextListener(onQueryTextListener);
                searchView.setOnClickListener(searchViewClickListener);
                searchView.setOnQueryTextFocusChangeListener(searchFocusChangeListener);
                AppUtils.setSearchViewHintTextAndTextColors(searchView,getString(R.string.search_team_group_hint),-1,-1, FontUtils.FontStyle.MontserratMedium,14f);

                // The query is empty on first creation; false keeps the loading indicator hidden
                // for this background fetch.
                apiGetCometChatEmployeeConversations(searchView.getQuery().toString(),false);

                // Opens a notification's chat at once if it is already in the local database;
                // otherwise the check runs again after the network fetch succeeds.
                checkForIncomingNotification();

                // Bound to the view lifecycle, so the observer stops when the view is destroyed;
                // only a true value triggers a reload.
                mActivityBlendChatViewModel.getFirebaseChatTimeStamps().observe(getViewLifecycleOwner(), hasDataUpdated -> {
                    if (hasDataUpdated) {
                        reloadConversations();
                    }
                });
    }

    @Override
    public void onResume () {
        super.onResume();
        // Each resume starts a new Firebase timestamp request and reloads the list from the
        // database at once, without waiting for that request.
        apiFirebaseGetAllChatsTimestampsAndUnreadMessagesCounts();
        reloadConversations();
    }

    private void reloadConversations() {
        // Needs an attached fragment, a live activity and a built view; searchView is set only in
        // onViewCreated, so a broadcast arriving before then is ignored.
        if (getContext() != null && getActivity() != null && !ActivityUtils.isActivityFinishingOrDestroyed(getActivity()) && searchView != null) {
            // With an empty query SearchView does not submit, but clearing a non-empty query fires
            // onQueryTextChange, which runs its own database search with scroll-to-top.
            searchView.setQuery("",true);
            parentLinearContainer.requestFocus();
            // The query is now empty, so this loads the full unfiltered list.
            dbGetAllCometChatEmployeeConversationsForQuery(searchView.getQuery().toString(),false);
            refreshUnreadMsgCount();
        }
    }

    /*
     *
     * LISTENERS
     *
     * */

    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        // Submit and text-change both run the database search, so the list filters as the user
        // types; returning true marks each event as handled.
        @Override
        public boolean onQueryTextSubmit(String query) {

            getResultsForQuery(query);

            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            getResultsForQuery(newText);

            return true;
        }

        private void getResultsForQuery(String query) {

            dbGetAllCometChatEmployeeConversationsForQuery(query,true);

        }
    };

    private View.OnClickListener searchViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking anywhere on the search view expands it, not only its search icon.
            searchView.setIconified(false);
        }
    };

    private View.OnFocusChangeListener searchFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Mirrors focus into the selected state so selector-based backgrounds can change when
            // the field is active.
            searchView.setSelected(hasFocus);
        }
    };

    private View.OnClickListener createGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), CometChatMembersTeamActivity.class);
            // Started for a result; an OK result for this request code reloads the list in
            // onActivityResult.
            intent.putExtra("EXTRA_GROUP_PK_ID_KEY",-1L);
            startActivityForResult(intent, BlendConstants.CREATE_GROUP_TEAM_REQUEST_CODE);
        }
    };

    private final IRecyclerViewClickListener conversationsItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Taps that arrive before the adapter has items are ignored.
            if (conversationsAdapter == null || conversationsAdapter.getItems() == null) {
                return;
            }

            // Each row's data is a group/team chat, an existing private chat or a user without a
            // private chat; any other type, or null data, does nothing.
            ConversationEntry conversationEntry = conversationsAdapter.getItems().get(position);
            if (conversationEntry.getData() != null) {
                if (conversationEntry.getData() instanceof EntityGroupTeamChats) {
                    EntityGroupTeamChats groupTeamChat = (EntityGroupTeamChats) conversationEntry.getData();

                    // The host must be a CometChatBaseActivity; the cast fails for any other
                    // activity.
                    if (getActivity() != null) {
                        ((CometChatBaseActivity) getActivity()).openCometChatTeamGroup(groupTeamChat,BlendConstants.OPEN_GROUP_TEAM_REQUEST_CODE,true);
                    }
                } else if (conversationEntry.getData() instanceof EntityPrivateChats) {
                    EntityPrivateChats privateChat = (EntityPrivateChats) conversationEntry.getData();

                    if (getActivity() != null) {
                        ((CometChatBaseActivity) getActivity()).openCometChatPrivateChat(privateChat,BlendConstants.OPEN_PRIVATE_CHAT_REQUEST_CODE,true);
                    }
                } else if (conversationEntry.getData() instanceof UserNotPrivateChatEntry) {
                    UserNotPrivateChatEntry userNotPrivateChat = (UserNotPrivateChatEntry) conversationEntry.getData();

                    // No private chat exists yet, so the activity asks the API to create one for
                    // the row's user, whose long id is narrowed to int.
                    if (getActivity() != null) {
                        ((CometChatBaseActivity) getActivity()).apiCreateCometChatPrivateChat((int) conversationEntry.user.getId().longValue(),false);
                    }
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /*
    *
    * API-CALLS
    *
    * */

    private void apiGetCometChatEmployeeConversations(String searchQuery, boolean isFromSwipeToRefresh) {
        // Only NETWORK results are handled. LOADING shows the indicator only for swipe-to-refresh.
        // SUCCESS rechecks the pending notification, since the fetch may have added its chat to
        // the local data. ERROR reports the failure as a toast.
        mGroupTeamChatsViewModel.apiCometChatGetEmployeeConversationsV2(searchQuery).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK: {
                            switch (blendResponseResource.status) {
                                case LOADING: {
                                    if (isFromSwipeToRefresh)
                                        startLoadingIndicator();
                                }
                                break;

                                case SUCCESS: {
                                    stopLoadingIndicator();

                                    checkForIncomingNotification();
                                }
                                break;

                                case ERROR: {
                                    stopLoadingIndicator();

                                    Throwable throwable;

                                    // On error the response results carry the Throwable; without
                                    // one, null is passed to the error helper.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        throwable = (Throwable) blendResponseResource.data.getResults();
                                    } else {
                                        throwable = null;
                                    }

                                    if (getContext() != null) {
                                        RetrofitHelper.checkForRetrofitError(getContext(), throwable, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int statusCode, String errorDescription, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {

                                                // Shows the error description produced by
                                                // RetrofitHelper for this throwable.
                                                WidgetUtils.showToast(getContext(), errorDescription);
                                            }
                                        });
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        });
    }


    private void dbGetAllCometChatEmployeeConversationsForQuery(String searchQuery, boolean isFromSearchView) {

        // getViewLifecycleOwner throws when no view exists, such as before onCreateView or after
        // the view is destroyed, so the query is skipped then.
        if (getView() == null) {
            return;
        }

        // Every call observes a new LiveData from the view model, bound to the current view's
        // lifecycle.
        mGroupTeamChatsViewModel.dbGetAllCometChatEmployeeConversations(searchQuery).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    if (blendResponseResource.data != null) {
                        if (blendResponseResource.status == Resource.Status.SUCCESS) {
                            if (blendResponseResource.dataSource == Resource.DataSource.DATABASE) {
                                // Only successful DATABASE results with data get here; their
                                // results are treated as the list of ConversationEntry rows.
                                final List<ConversationEntry> conversationEntryList = (List<ConversationEntry>) blendResponseResource.data.getResults();

                                if (conversationsAdapter != null) {
                                    conversationsAdapter.refresh(conversationEntryList);
                                }
                                refreshUnreadMsgCount();
                                // Search and activity-result reloads jump to the first row so the
                                // new list starts in view; plain reloads keep the scroll position.
                                if (isFromSearchView)
                                    recyclerView.scrollToPosition(0);

                            }
                        }
                    }
                }
            }
        });
    }


    public void apiFirebaseGetAllChatsTimestampsAndUnreadMessagesCounts() {
        // This is observed against the fragment's own lifecycle, not the view's. Every onResume
        // makes a new request; the observer of the previous request is removed first, and an
        // observer that reports an update triggers reloadConversations.
        if (mChatsTimestampsLiveData != null) {
            mChatsTimestampsLiveData.removeObservers(this);
        }
        mChatsTimestampsLiveData = mBlendChatViewModel.apiFirebaseGetAllChatsTimestamps();
        // Uses the fragment as owner so that removeObservers(this) above matches this observer.
        mChatsTimestampsLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendChatsResponseResource) {
                if (blendChatsResponseResource != null) {
                    switch (blendChatsResponseResource.dataSource) {
                        case NETWORK:
                            break;

                        case CACHE:
                            break;

                        // Only a successful DATABASE result is acted on; its results hold a
                        // Boolean that says whether chat data changed.
                        case DATABASE:
                            switch (blendChatsResponseResource.status) {
                                case LOADING:
                                    break;

                                case SUCCESS:
                                    if (blendChatsResponseResource.data != null && blendChatsResponseResource.data.getResults() != null) {
                                        boolean dataUpdated = (boolean) blendChatsResponseResource.data.getResults();
                                        if (dataUpdated) {
                                            reloadConversations();
                                        }
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /*
    *
    * SPECIFIC
    *
    *  */

    private void refreshUnreadMsgCount() {
        // The unread badge lives in MainActivity, so with any other host this does nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshBadgeCount();
        }
    }



  @Override
    protected void onSwipeToRefresh() {
        super.onSwipeToRefresh();
        // Swipe re-fetches from the network with the current query and shows the loading
        // indicator; searchView must already be set by onViewCreated.
        apiGetCometChatEmployeeConversations(searchView.getQuery().toString(),true);
    }

    /*
     *
     * INTERFACES
     *
     * */

    public void onButtonPressed(Uri uri) {
        // Does nothing unless the host activity implemented the listener when onAttach ran.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface and is cleared in
        // onDetach so the detached activity is not held.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Creating or updating a group/team reloads the list for the current query and scrolls to
        // the top; cancelled results and other request codes, including the open-chat codes, are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BlendConstants.CREATE_GROUP_TEAM_REQUEST_CODE) {
                dbGetAllCometChatEmployeeConversationsForQuery(searchView.getQuery().toString(),true);
            } else if (requestCode == BlendConstants.UPDATE_GROUP_TEAM_REQUEST_CODE) {
                dbGetAllCometChatEmployeeConversationsForQuery(searchView.getQuery().toString(),true);
            }
        }
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    /*
     *
     * Notification
     *
     * */

    public void setNotificationData (BlendNotification notification) {
        // The stored notification is acted on only in checkForIncomingNotification, which runs
        // from onViewCreated and after each successful network fetch.
        this.notification = notification;
    }

    private void checkForIncomingNotification() {
        // Only chat notifications are handled; other types leave the stored notification as it is.
        if (notification != null && notification.chatNotification != null) {
            BlendNotification.NotificationType notificationType = BlendNotification.NotificationType.fromId(notification.type);
            switch(notificationType) {
                case COMETCHAT_GROUP_TEAM_CHAT: {
                    // Looks up the group in the local database by its GUID. When found, it opens
                    // the chat and clears the notification so it opens only once; when not found,
                    // the notification stays for the next check.
                    if (!TextUtils.isEmpty(notification.chatNotification.msg_guid)) {
                        EntityGroupTeamChats groupTeamChat = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(notification.chatNotification.msg_guid);

                        if (groupTeamChat != null && getActivity() != null) {
                            ((CometChatBaseActivity) getActivity()).openCometChatTeamGroup(groupTeamChat,BlendConstants.OPEN_GROUP_TEAM_REQUEST_CODE,true);

                            notification = null;
                        }
                    }
                }
                break;

                case COMETCHAT_PRIVATE_CHAT: {
                    // The private chat is found by the receiver's uid; as with groups, the
                    // notification is cleared only after the chat was found and opened.
                    if (!TextUtils.isEmpty(notification.chatNotification.private_msg_fuid)) {
                        EntityPrivateChats privateChat = mPrivateChatsViewModel.mRepository.getPrivateChatsRepository().dbGetPrivateChatOfReceiverUID(notification.chatNotification.private_msg_fuid);

                        if (privateChat != null && getActivity() != null) {
                            ((CometChatBaseActivity) getActivity()).openCometChatPrivateChat(privateChat,BlendConstants.OPEN_PRIVATE_CHAT_REQUEST_CODE,true);

                            notification = null;
                        }
                    }

                }
                break;
            }
        }
    }

    /*
     * CHAT NOTIFICATION RECEIVER
     * */

    private BroadcastReceiver notification_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both notification actions trigger the same reload, and only while the helper accepts
            // the activity as a valid context.
            if (intent != null && intent.getAction() != null && ContextUtils.isValidContext(getActivity())) {
                if(intent.getAction().equals("BLEND_KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED")) {
                    reloadConversations();
                } else if(intent.getAction().equals("BLEND_KEY_ACTION_COMETCHAT_GROUP_TEAM_CHAT_NOTIFICATION_RECEIVED")) {
                    reloadConversations();
                }
            }
        }
    };

    //registering receiver
    public void registerReceiverCometChatNotification() {
        // Registration needs an attached activity; if getActivity() is null here, the receiver is
        // never registered.
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("BLEND_KEY_ACTION_COMETCHAT_PRIVATE_CHAT_NOTIFICATION_RECEIVED");
            filter.addAction("BLEND_KEY_ACTION_COMETCHAT_GROUP_TEAM_CHAT_NOTIFICATION_RECEIVED");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notification_receiver,filter);
        }
    }

    //unregistering the receiver
    public void unregisterReceiverCometChatNotification() {
        if (notification_receiver != null && getActivity() != null) {
            // Must be called with the same receiver instance that was registered in
            // registerReceiverCometChatNotification.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notification_receiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is still attached during onDestroy, so getActivity() is available for the
        // unregister call.
        unregisterReceiverCometChatNotification();
    }
}
