/*
 * Shows a two-page chat screen, with a ViewPager whose FragmentPagerAdapter is built for
 * Tab.TabCometChat and two toolbar buttons that switch between the conversations page and the
 * global groups page. The current page is kept in tabPage, saved in onSaveInstanceState and
 * restored in onViewCreated. A BlendNotification passed as JSON in the arguments is parsed in
 * onCreate. In onViewCreated it then picks the matching page and is handed to the child fragment
 * on that page. The host activity is cast to CometChatBaseActivity so that a receiver is
 * registered when the view is first built and unregistered in onDestroy.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.CometChat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.blend.corelib.Common.PublicEnums;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.RecyclerViewLayoutManagers.RecyclerViewLayoutManager;

import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigationComponentUtil;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.MainActivity;

import net.obdanor.template.caching.PrefsUtilities;

/**
 * Summary: Hosting screen for chat conversations and Global Group chat
 *
 */
public class FragmentCometChat extends BaseFragment implements View.OnClickListener {

    //region Variables
    public final String TAG = "FragmentCometChat";
    /**
     * Bundle keys used only between onSaveInstanceState and onViewCreated to keep the tab and page
     * across recreation.
     */
    private static final String KEY_SELECTED_TAB = "selectedTab";
    private static final String KEY_SELECTED_PAGE = "selectedPage";
    public FragmentPagerAdapter fragmentPagerAdapter;


    //Tabs
    public FragmentPagerAdapter.Tab selectedTab = FragmentPagerAdapter.Tab.TabCometChat;
    /**
     * Index of the selected pager page, either PAGE_TAB_CONVERSATIONS (0) or
     * PAGE_TAB_GLOBAL_GROUPS (1); setSelectedTabPage updates it on every page change.
     */
    public int tabPage = 0;
    private static final int PAGE_TAB_CONVERSATIONS = 0;
    private static final int PAGE_TAB_GLOBAL_GROUPS = 1;
    private TextView toolbarTitle;

    //Tab
    private ViewPager viewPager;
    private LinearLayout tabsContainerLinear;
    private Button tabConversations;
    private Button tabGlobalGroups;
    /**
     * Set only from the arguments in onCreate and cleared after checkForIncomingNotification
     * handles it, so it is handled at most once.
     */
    private BlendNotification notification;


    //endregion

    //region Life Cycle

    @Override
    public int getFragmentID() {
        return pageId;
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView recyclerView) {
        return RecyclerViewLayoutManager.getRecyclerViewLayoutManager(getActivity(),
                recyclerView, PublicEnums.RecyclerLayoutType.LinearLayoutManager, true, 0, 0, true);
    }

    public FragmentCometChat() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param uid        page id
     * @param screenName screen name
     * @return A new instance of fragment FragmentCometChat.
     */
    public static FragmentCometChat newInstance(int uid, String screenName) {
        FragmentCometChat fragment = new FragmentCometChat();
        Bundle args = new Bundle();
        args.putInt("pageId", uid);
        args.putString("screenName", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
            // newInstance never puts this key, so it is present only when a caller adds it to the
            // arguments. The empty default leaves notification null, which means there is nothing
            // to route.
            String notificationJson = getArguments().getString("blendNotification", "");
            if (!TextUtils.isEmpty(notificationJson)){
                notification = NetworkUtil.getInstance().getJsonToObject(notificationJson, BlendNotification.class);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view and everything in initViewAndData, including the receiver registration, are
        // built once per fragment instance. Later onCreateView calls return the cached rootView
        // instead of inflating again.
        if (rootView == null) {
            contentLayout = R.layout.fragment_cometchat;
            rootView = inflater.inflate(contentLayout, container, false);
            initViewAndData();
        }
        return rootView;
    }

    private void initViewAndData() {
        // Set Up the ToolBar
        toolbar = rootView.findViewById(R.id.toolbar);
        // The toolbar is hidden, but its title is still set below.
        toolbar.setVisibility(View.GONE);
        initializeToolbarScrollingFlags(toolbar, false);
        // Toolbar title
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(String.valueOf(getString(R.string.chat)));

        //initialize layout
        appBarLayout = rootView.findViewById(R.id.appbarLayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabsContainerLinear = rootView.findViewById(R.id.toolbarCenterContainerLinear);
        tabConversations = rootView.findViewById(R.id.toolbarTabConversations);
        tabGlobalGroups = rootView.findViewById(R.id.toolbarTabGlobalGroups);
        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), getActivity(), FragmentPagerAdapter.Tab.TabCometChat);
        // The adapter must be set before setCurrentItem, and the listener added before it, so the
        // pager has pages to select and page changes reach setSelectedTabPage.
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(tabPage);
        // Calls the listener directly so the tab button styling matches tabPage without relying on
        // the pager reporting a change.
        pageChangeListener.onPageSelected(tabPage);
        setSelectedTabPage(tabPage);
        tabConversations.setOnClickListener(this);
        tabGlobalGroups.setOnClickListener(this);

        // The host activity must be a CometChatBaseActivity for this cast. The matching unregister
        // call is in onDestroy.
        if (getActivity() != null){
            ((CometChatBaseActivity)getActivity()).registerReceiverCometChat();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore the saved tab info
        if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState wrote: the enum name, which valueOf turns back
            // into a Tab, and the page index, which defaults to 0 if it is absent.
            final String selectedTabString = savedInstanceState.getString(KEY_SELECTED_TAB);
            final int selectedTabPage = savedInstanceState.getInt(KEY_SELECTED_PAGE, 0);
            selectedTab = FragmentPagerAdapter.Tab.valueOf(selectedTabString);
            tabPage = selectedTabPage;
        } else {
            selectedTab = FragmentPagerAdapter.Tab.TabCometChat;
            tabPage = 0;
        }

        // Reapplies the restored or default page on every view creation.
        // checkForIncomingNotification runs last, so a pending notification can still move the
        // pager to another page.
        viewPager.setCurrentItem(tabPage);
        pageChangeListener.onPageSelected(tabPage);
        setSelectedTabPage(tabPage);
        checkForIncomingNotification();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the selected tab info
        if (outState != null) {
            // Each value is written only when it exists. The page comes from the pager itself
            // rather than from tabPage.
            if (selectedTab != null) {
                outState.putString(KEY_SELECTED_TAB, selectedTab.toString());
            }
            if (viewPager != null) {
                outState.putInt(KEY_SELECTED_PAGE, viewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onTabResumedAndSelected();
        //Reset New Message indicator
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SEEN_MESSAGES", true);

    }

    /**
     * Marks the chat tab as selected in the main bottom navigation.
     */
    private void onTabResumedAndSelected() {
        // Only a MainActivity host is told to highlight the chat tab in its bottom navigation;
        // other hosts are left alone.
        if (getActivity() != null && getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).onBottomNavigationViewTabSelected(NavigationComponentUtil.MainBottomTab.CHAT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiverCometChat call made when the view was first built.
        if (getActivity() != null){
            ((CometChatBaseActivity)getActivity()).unregisterReceiverCometChat();
        }
    }
    //endregion

    //region Listeners and overrides for Fragment

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppBaseFragment.OnFragmentInteractionListener)
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Maps each toolbar button to its page constant. Clicks from other views are ignored.
        if (id == R.id.toolbarTabConversations) {
            setSelectedTabPage(PAGE_TAB_CONVERSATIONS);
        } else if (id == R.id.toolbarTabGlobalGroups) {
            setSelectedTabPage(PAGE_TAB_GLOBAL_GROUPS);
        }
    }

    /**
     * Records the page, then for a known page swaps the container background to the left or right
     * drawable, toggles which button is selected and colored, and moves the pager. Any other value
     * only updates tabPage. For example, a tap on Global Groups leads to setSelectedTabPage(1):
     * the right-selected background, the global button selected and the pager on page 1. When the
     * pager changes page, pageChangeListener calls back in with the same index, which applies the
     * same styling again.
     */
    private void setSelectedTabPage(int tab) {
        tabPage = tab;
        switch (tab) {
            case PAGE_TAB_CONVERSATIONS: {
                tabsContainerLinear.setBackgroundResource(R.drawable.ic_tab_left_selected);
                tabConversations.setSelected(true);
                tabGlobalGroups.setSelected(false);
                tabConversations.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCometChatTabTextSelected));
                tabGlobalGroups.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCometChatTabTextUnSelected));
                viewPager.setCurrentItem(tabPage);
                break;
            }
            case PAGE_TAB_GLOBAL_GROUPS: {
                tabsContainerLinear.setBackgroundResource(R.drawable.ic_tab_right_selected);
                tabGlobalGroups.setSelected(true);
                tabConversations.setSelected(false);
                tabGlobalGroups.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCometChatTabTextSelected));
                tabConversations.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCometChatTabTextUnSelected));
                viewPager.setCurrentItem(tabPage);
                break;
            }
        }
    }

    //endregion

    private void checkForIncomingNotification(){
        // performClick goes through onClick, so the tab styling and page change happen exactly as
        // for a user tap before the data is handed to the child fragment. Direct chats, team group
        // chats and private chats go to conversations, global group chats go to global groups, and
        // any other type is ignored.
        if (notification != null) {
            BlendNotification.NotificationType notificationType = BlendNotification.NotificationType.fromId(notification.type);
            switch (notificationType) {
                case COMETCHAT: {
                    tabConversations.performClick();
                    setNotificationDataToFragmentConversations(notification);
                    break;
                }
                case COMETCHAT_GROUP_TEAM_CHAT: {
                    tabConversations.performClick();
                    setNotificationDataToFragmentConversations(notification);
                    break;
                }
                case COMETCHAT_GROUP_GLOBAL_CHAT:
                    tabGlobalGroups.performClick();
                    setNotificationDataToFragmentGlobalGroups(notification);
                    break;
                case COMETCHAT_PRIVATE_CHAT:
                    tabConversations.performClick();
                    setNotificationDataToFragmentConversations(notification);
                    break;
                default:
                    break;
            }
        }
        // Cleared even when the type matched no case, so a later onViewCreated does not deliver
        // the same notification again.
        notification = null;
    }

    private void setNotificationDataToFragmentGlobalGroups(final BlendNotification notification) {
        // The adapter's fragment list may be empty or may not yet hold the target fragment. In
        // that case the notification is dropped without error.
        if (fragmentPagerAdapter != null
                && fragmentPagerAdapter.fragments != null
                && fragmentPagerAdapter.fragments.size() > 0) {
            // Only the first FragmentGlobalGroups found receives the data; the loop stops there.
            for (BaseFragment fragment : fragmentPagerAdapter.fragments) {
                if (fragment != null && fragment instanceof FragmentGlobalGroups) {
                    ((FragmentGlobalGroups)fragment).setNotificationData(notification);
                    break;
                }
            }
        }
    }

    private void setNotificationDataToFragmentConversations(final BlendNotification notification) {
        if (fragmentPagerAdapter != null
                && fragmentPagerAdapter.fragments != null
                && fragmentPagerAdapter.fragments.size() > 0) {
            // Same lookup as for global groups, but it targets the first FragmentConversations in
            // the adapter's list.
            for (BaseFragment fragment : fragmentPagerAdapter.fragments) {
                if (fragment != null && fragment instanceof FragmentConversations) {
                    ((FragmentConversations)fragment).setNotificationData(notification);
                    break;
                }
            }
        }
    }

    /**
     * Created as a field initializer, so it already exists when initViewAndData attaches it and
     * calls onPageSelected directly.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the toolbar buttons in step with swipes, because each page selection goes
            // through the same styling path as a button tap.
            setSelectedTabPage(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
