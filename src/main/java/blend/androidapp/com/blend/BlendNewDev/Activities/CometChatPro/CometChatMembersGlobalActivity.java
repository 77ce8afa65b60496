/*
 * Shows a searchable list of profiles from the local database and lets the user pick members for a
 * global group chat, then hands the picks to the group screen. Typing in the search box or swiping
 * to refresh calls dbGetAllProfilesForQuery, which observes the view model's LiveData for that
 * text and refreshes the adapter. Row taps, the Done button and the view model's LiveData outputs
 * drive the toolbar title, the selected-count text, error toasts and the move to
 * CometChatGroupGlobalActivity. The views bound in initActivityLayoutStyle must already be set
 * when onCreate dereferences them right after super.onCreate. When the group screen returns
 * RESULT_OK, this screen also finishes with RESULT_OK.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ChatMembers.ChatMembersAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UsersEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ProfilesViewModel;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

import java.util.List;

public class CometChatMembersGlobalActivity extends CometChatBaseActivity implements View.OnClickListener, ChatMembersAdapter.OnChatMembersAdapterListener {
    private static final String TAG = "CometChatMembersGlobalActivity";
    private static final int Activity_Layout = R.layout.activity_cometchat_members_global;

    /**
     * Intent key for the group's primary key, read as a long in onCreate. The same literal is used
     * to forward the id to the group screen.
     */
    public static final String EXTRA_GROUP_PK_ID = "EXTRA_GROUP_PK_ID_KEY";

    private RelativeLayout toolbarLeftRelative;
    private RelativeLayout toolbarRightRelative;
    private TextView toolbarTitle;
    private TextView toolbarDesc;
    private RelativeLayout searchRelative;
    private SearchView searchView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;

    private ChatMembersAdapter membersAdapter;

    /**
     * Stays -1 when no group id was passed. That value later selects the create request code
     * instead of the update one.
     */
    private long groupID = -1;

    private ProfilesViewModel mProfilesViewModel;
    /**
     * Holds the LiveData for the current query so the next query can remove its observers first.
     */
    private LiveData<Resource<BlendResponse>> profilesQueryLiveData;

    /**
     * Both submitting and every text change rerun the database query, so the list filters as the
     * user types. Returning true marks each event as handled by this listener.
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
            dbGetAllProfilesForQuery(query);
        }
    };

    /**
     * A tap anywhere on the collapsed search view opens its text field.
     */
    private View.OnClickListener searchViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchView.setIconified(false);
        }
    };

    /**
     * A row tap passes that row's user to the view model's onMemberClicked. Only that position is
     * then rebound, so the row can redraw its new state without refreshing the whole list.
     */
    private final IRecyclerViewClickListener membersItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (membersAdapter != null && membersAdapter.getItems() != null){
                UsersEntry user = membersAdapter.getItems().get(position);

                mProfilesViewModel.onMemberClicked(user);
                membersAdapter.notifyItemChanged(position);
            }
        }
        @Override
        public void onLongClick(View view, int position) {

        }
    };

    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();

        if (activityLayoutStyle == R.layout.activity_cometchat_members_global){
            toolbar = findViewById(R.id.toolbar);
            initializeToolbar(toolbar);
            initializeToolbarScrollingFlags(false);

            appbar = findViewById(R.id.appbarLayout);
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

        // The adapter must exist before it is attached to the RecyclerView and before any query
        // result calls refresh on it.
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

        // Gives the swipe layout to the base class's refreshLayout field.
        refreshLayout = swipeRefreshLayout;

        groupID = getIntent().getLongExtra(EXTRA_GROUP_PK_ID, -1);  // -1 means a new group is being created

        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorCometChatCellBackgroundBlackDark));

        // Lets the container take focus in touch mode. Without this, the requestFocus call in
        // onResume would have no effect.
        searchRelative.setFocusableInTouchMode(true);
        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setOnClickListener(searchViewClickListener);

        AppUtils.setSearchViewHintTextAndTextColors(
                searchView,
                getString(R.string.search_global_group_hint),
                Color.WHITE, Color.WHITE, FontUtils.FontStyle.MontserratMedium, 14);

        // Hides the list contents from UXCam session recordings.
        UXCam.occludeSensitiveView(recyclerView);
        
        // Listeners
        toolbarRightRelative.setOnClickListener(this);
        toolbarLeftRelative.setOnClickListener(this);
        
        // ViewModel related
        mProfilesViewModel = new ViewModelProvider(this).get(ProfilesViewModel.class);
        // The view model gets the group id before the first query runs.
        mProfilesViewModel.setSelectedProfileIdsForGlobalGroup(groupID);
        // The first load uses the search view's current text, which is empty when the screen
        // opens.
        onSwipeToRefresh();

        mProfilesViewModel.getMsgToolbarTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toolbarTitle.setText(s);
            }
        });

        mProfilesViewModel.getMembersSelectedIdsList().observe(this, new Observer<List<Long>>() {
            @Override
            public void onChanged(List<Long> longs) {

            }
        });

        mProfilesViewModel.getMsgMembersSelected().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toolbarDesc.setText(s);
            }
        });

        // Null values produce no toast, so a cleared error shows nothing.
        mProfilesViewModel.getErrorAddMembers().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null){
                    Toast.makeText(CometChatMembersGlobalActivity.this, s, Toast.LENGTH_LONG).show();
                }
            }
        });

        // A non-null list opens the group screen. For example, ids [12, 40, 7] are sent as
        // "12,40,7". When groupID is -1 the create request code is used, otherwise the update
        // code.
        mProfilesViewModel.getNavigateToCreateGlobalGroupChat().observe(this, new Observer<List<Long>>() {
            @Override
            public void onChanged(List<Long> longs) {
                if (longs != null){
                    String commaDelimitedEmployeeIds = TextUtils.join(",", longs);

                    Intent intent = new Intent(CometChatMembersGlobalActivity.this, CometChatGroupGlobalActivity.class);
                    intent.putExtra("EXTRA_SELECTED_PROFILES_IDS_KEY", commaDelimitedEmployeeIds);
                    intent.putExtra("EXTRA_GROUP_PK_ID_KEY", groupID);
                    startActivityForResult(intent, groupID == -1 ? BlendConstants.CREATE_GROUP_GLOBAL_REQUEST_CODE : BlendConstants.UPDATE_GROUP_GLOBAL_REQUEST_CODE);
                }
            }
        });
    }
    
    //////////// ---------- Database -------- //////////
    private void dbGetAllProfilesForQuery(String query){
        // Dropping the previous query's observers means only the latest query can update the
        // adapter. Otherwise a later emission from an older query could overwrite newer results.
        if (profilesQueryLiveData != null){
            profilesQueryLiveData.removeObservers(this);
        }
        profilesQueryLiveData = mProfilesViewModel.dbGetAllProfilesWithQuery(query);
        profilesQueryLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null){
                    // Only DATABASE results change the screen. Other sources and statuses other
                    // than SUCCESS and ERROR are ignored.
                    switch (blendResponseResource.dataSource){
                        case DATABASE: {
                            switch (blendResponseResource.status){
                                case SUCCESS: {
                                    stopLoadingIndicator();
                                    if (blendResponseResource.data != null && membersAdapter != null){
                                        // The results are cast unchecked to a list of UsersEntry.
                                        List<UsersEntry> items = (List<UsersEntry>) blendResponseResource.data.getResults();
                                        membersAdapter.refresh(items);
                                        // Each new result set starts from its first row.
                                        recyclerView.scrollToPosition(0);
                                    }
                                } break;
                                case ERROR: {
                                    stopLoadingIndicator();
                                } break;
                            }
                        } break;
                    }
                }
            }
        });
    }

    @Override
    protected void onSwipeToRefresh() {
        super.onSwipeToRefresh();
        // Refreshing reuses the text already in the search box, so the current filter is kept.
        String currentQuery = searchView.getQuery().toString();
        dbGetAllProfilesForQuery(currentQuery);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus to the container so the search field is not the focused view when the screen
        // returns.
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
        // The left toolbar container goes back. The right one asks the view model to finish the
        // selection, which may then emit the navigation list or an error.
        int id = v.getId();
        if (id == toolbarLeftRelative.getId()) {
            onBackPressed();
        } else if (id == toolbarRightRelative.getId()) {
            mProfilesViewModel.onDoneGlobalMembersClicked();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes finish this screen with RESULT_OK. Any other result keeps this screen
        // open so the selection can still be changed.
        if (resultCode == RESULT_OK){
            if (requestCode == BlendConstants.CREATE_GROUP_GLOBAL_REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == BlendConstants.UPDATE_GROUP_GLOBAL_REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        // Must match the layout id checked in initActivityLayoutStyle, or no views are bound.
        return R.layout.activity_cometchat_members_global;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    @Override
    public int getContentViewForLayoutStyleInBase() {
        return 0;
    }
}
