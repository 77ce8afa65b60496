/*
 * Shows the members of a global chat group as a list read from the local database, with
 * pull-to-refresh and a search filter. The group id arrives as a long Intent extra and is handed
 * to ProfilesViewModel before the first load. Every load goes through
 * dbGetAllProfilesOfGlobalGroupWithQuery, whether it comes from onCreate, a swipe or a query
 * change. That method swaps the observed LiveData and pushes successful database results into
 * ChatMembersAdapter. initActivityLayoutStyle binds the views that onCreate then wires, and
 * ViewModel observers keep the toolbar title and description current.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ChatMembers.ChatMembersAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UsersEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ProfilesViewModel;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

import java.util.List;

public class CometChatViewMembersGlobalActivity extends CometChatBaseActivity implements View.OnClickListener, ChatMembersAdapter.OnChatMembersAdapterListener {
    /**
     * constants
     */
    private static final String TAG = "CometChatViewMembersGlobalActivity";

    /**
     * Constant value for activity Intents
     */
    public static final String EXTRA_GROUP_PK_ID = "EXTRA_GROUP_PK_ID_KEY";

    /**
     * Layout id that initActivityLayoutStyle compares with activityLayoutStyle; views are bound
     * only when the two match.
     */
    private static final int Activity_Layout = R.layout.activity_cometchat_viewmembers_global;

    /**
     * fields
     */
    private RelativeLayout toolbarLeftRelative, toolbarRightRelative;
    private TextView toolbarTitle, toolbarDesc;
    private RelativeLayout searchRelative;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * instances
     */
    private ChatMembersAdapter membersAdapter;
    private ProfilesViewModel mProfilesViewModel;
    /**
     * The LiveData of the most recent query, kept so its observers can be detached before the next
     * query starts.
     */
    private LiveData<Resource<BlendResponse>> profilesLiveData;

    /**
     * variables
     */
    private long groupID = -1;


    /**
     * Both a submit and every single keystroke start a fresh database query. Returning true marks
     * the event as handled by this listener.
     */
    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {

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
            dbGetAllProfilesOfGlobalGroupWithQuery(query);
        }

    };

    private View.OnClickListener searchViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passing false expands the collapsed SearchView into an editable field when the view
            // is tapped.
            searchView.setIconified(false);
        }
    };

    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();
        // Only this layout's ids are looked up. onCreate uses these views right after
        // super.onCreate, so they must be bound by then, or the first call on recyclerView fails.
        if (activityLayoutStyle == Activity_Layout) {
            toolbar = findViewById(R.id.toolbar);
            initializeToolbar(toolbar);
            initializeToolbarScrollingFlags(false);

            appbar = findViewById(R.id.appbarLayout);

            /** Find toolbar views */
            toolbarLeftRelative = findViewById(R.id.toolbarLeftContainer);
            toolbarRightRelative = findViewById(R.id.toolbarRightContainer);
            toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarDesc = findViewById(R.id.toolbar_desc);

            searchRelative = findViewById(R.id.searchRelative);
            searchView = findViewById(R.id.searchView);

            swipeRefreshLayout = findViewById(R.id.swipe_layout);
            recyclerView = findViewById(R.id.recyclerView);
            mLayoutManager = new LinearLayoutManager(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity itself is passed in both as a context and as the adapter's listener.
        membersAdapter = new ChatMembersAdapter(this, this, membersItemClickListener, this);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(membersAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onSwipeToRefresh();
            }

        });
        // Gives the base class the same swipe layout, through its refreshLayout field.
        refreshLayout = swipeRefreshLayout;

        // Hide the member list from session recordings
        UXCam.occludeSensitiveView(recyclerView);

        // Read before the ViewModel is configured further down, so the group id is in place before
        // the first query.
        groupID = getIntent().getLongExtra(EXTRA_GROUP_PK_ID, -1);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorCometChatCellBackgroundBlackDark));

        /* search view setup */
        searchRelative.setFocusableInTouchMode(true);
        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setOnClickListener(searchViewClickListener);

        /* Set search view hint text and text color */
        AppUtils.setSearchViewHintTextAndTextColors(searchView, "Search by bar name or member name",
                -1,
                -1, FontUtils.FontStyle.MontserratMedium, 14.0F);

        /* toolbar configuration (hiding the right toolbar container and the search bar) */
        toolbarRightRelative.setVisibility(View.INVISIBLE);
        // GONE removes the search row from the layout. The right toolbar container above is only
        // INVISIBLE, so it still takes up its space.
        searchRelative.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        toolbarRightRelative.setOnClickListener(this);
        toolbarLeftRelative.setOnClickListener(this);

        // The provider is scoped to this activity, so the same ViewModel instance survives
        // configuration changes.
        mProfilesViewModel = new ViewModelProvider(this).get(ProfilesViewModel.class);
        // Must come before onSwipeToRefresh so that the first query already targets this group.
        mProfilesViewModel.setViewMembersProfileIdsForGlobalGroup(groupID);

        onSwipeToRefresh();

        mProfilesViewModel.getMsgToolbarTitle().observe(this, title -> toolbarTitle.setText(title));
        mProfilesViewModel.getMembersSelectedIdsList().observe(this, userIds -> {

        });
        mProfilesViewModel.getMsgMembersSelected().observe(this, members -> toolbarDesc.setText(members));
    }


    /**
     * Get all profiles of blend group with query from database
     *
     * @param query search query
     */
    private void dbGetAllProfilesOfGlobalGroupWithQuery(String query) {
        // Detaching the previous query's LiveData first means only the latest query can update the
        // list. Otherwise a slower earlier query could overwrite newer results.
        if (profilesLiveData != null) {
            profilesLiveData.removeObservers(this);
        }
        profilesLiveData = mProfilesViewModel.dbGetAllProfilesOfGlobalGroupWithQuery(query);
        // Observed with this activity as lifecycle owner, so results arrive only while it is
        // active.
        profilesLiveData.observe(this, resource -> {
                    if (resource != null) {
                        // Only DATABASE-sourced resources are handled; any other source or status
                        // leaves the list untouched.
                        switch (resource.dataSource) {
                            case DATABASE:
                                switch (resource.status) {
                                    case SUCCESS:
                                        stopLoadingIndicator();

                                        if (resource.data != null && membersAdapter != null) {
                                            // Unchecked cast: getResults is taken to hold
                                            // UsersEntry items.
                                            List<UsersEntry> usersEntries = (List<UsersEntry>) resource.data.getResults();
                                            membersAdapter.refresh(usersEntries);
                                            // Jumps to the top so a new result set starts at its
                                            // first row.
                                            recyclerView.scrollToPosition(0);
                                        }
                                        break;
                                    case ERROR:
                                        // On error, the loading indicator stops but the list keeps
                                        // its previous contents.
                                        stopLoadingIndicator();
                                        break;
                                }
                                break;
                        }
                    }
                });
    }


    @Override
    protected void onSwipeToRefresh() {
        super.onSwipeToRefresh();
        // Re-runs the current search text, so a refresh keeps any active filter; an untouched
        // SearchView gives an empty query.
        dbGetAllProfilesOfGlobalGroupWithQuery(searchView.getQuery().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Works because searchRelative was made focusable in touch mode in onCreate; focus lands
        // on the container, not the search field.
        searchRelative.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared because both toolbar containers share this one handler.
        if (v.getId() == toolbarLeftRelative.getId()) {
            onBackPressed();
        } else if (v.getId() == toolbarRightRelative.getId()) {

        }
    }

    private final IRecyclerViewClickListener membersItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Guards against a missing adapter or item list before indexing by position.
            if (membersAdapter == null || membersAdapter.getItems() == null) return;
            UsersEntry usersEntry = membersAdapter.getItems().get(position);
        }

        @Override
        public void onLongClick(View view, int position) {
        }
    };

    /**
     * Layout used by this activity
     */
    @Override
    public int getActivityLayoutStyle() {
        // Must stay Activity_Layout, the id initActivityLayoutStyle checks before binding views.
        return Activity_Layout;
    }

    @Override
    public int getContentViewForLayoutStyleInBase() {
        return 0;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }


}
