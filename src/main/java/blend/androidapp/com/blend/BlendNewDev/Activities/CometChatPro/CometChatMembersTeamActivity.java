/*
 * Shows a searchable list of employees from the local database and lets the user pick members for
 * a team group chat. It can also open a private chat when the view model emits a single employee
 * id. Typing in the search box or swiping to refresh calls dbGetAllEmployeesForQuery, which
 * observes the view model's LiveData for that text and refreshes the adapter. The
 * ToolbarBackTitleTextView header shows the view model's title and selected-count text. Its back
 * and Done clicks go to onBackPressed and onDoneTeamMembersClicked. A non-null id list opens
 * CometChatGroupTeamActivity, and when that returns RESULT_OK this screen finishes with RESULT_OK
 * too. Views bound in initActivityLayoutStyle must be set before onCreate uses them.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UsersEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.EmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.PrivateChatsViewModel;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

import java.util.List;

public class CometChatMembersTeamActivity extends CometChatBaseActivity implements ChatMembersAdapter.OnChatMembersAdapterListener {
    private static final String TAG = "CometChatMembersTeamActivity";
    private static final int Activity_Layout = R.layout.activity_cometchat_members_team;

    /**
     * Intent key for the group's primary key, read as a long in onCreate. The same literal is used
     * when forwarding the id to the group screen.
     */
    public static final String EXTRA_GROUP_PK_ID = "EXTRA_GROUP_PK_ID_KEY";

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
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

    private EmployeesViewModel mEmployeesViewModel;
    /**
     * Holds the LiveData for the current query so the next query can remove its observers first.
     */
    private LiveData<Resource<BlendResponse>> employeesQueryLiveData;
    private PrivateChatsViewModel mPrivateChatsViewModel;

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
            dbGetAllEmployeesForQuery(query);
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
     * Mirrors the query field's focus into the search view's selected state, so the view's
     * selected styling follows focus.
     */
    private View.OnFocusChangeListener searchFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            searchView.setSelected(hasFocus);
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

                mEmployeesViewModel.onMemberClicked(user);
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

        if (activityLayoutStyle == R.layout.activity_cometchat_members_team){
            toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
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

        // The adapter must exist before it is attached and before any query result calls refresh
        // on it.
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
        searchView.setOnQueryTextFocusChangeListener(searchFocusChangeListener);

        AppUtils.setSearchViewHintTextAndTextColors(
                searchView,
                getString(R.string.search_team_group_hint),
                Color.WHITE, Color.WHITE, FontUtils.FontStyle.MontserratMedium, 14);

        // Runs before the view model is assigned. This works because the toolbar's Done listener
        // reads mEmployeesViewModel only when it is clicked, after onCreate has finished.
        initToolbar();

        // Hides the list contents from UXCam session recordings.
        UXCam.occludeSensitiveView(recyclerView);

        // ViewModel related
        mEmployeesViewModel = new ViewModelProvider(this).get(EmployeesViewModel.class);
        mPrivateChatsViewModel = new ViewModelProvider(this).get(PrivateChatsViewModel.class);

        // The view model gets the group id before the first query. That query uses the search
        // text, which is empty when the screen opens.
        mEmployeesViewModel.setSelectedEmployeeIdsForTeamGroup(groupID);
        onSwipeToRefresh();

        mEmployeesViewModel.getMsgToolbarTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toolbarBackTitleTextView.setToolbarTitle(s);
            }
        });

        mEmployeesViewModel.getMembersSelectedIdsList().observe(this, new Observer<List<Long>>() {
            @Override
            public void onChanged(List<Long> longs) {

            }
        });

        mEmployeesViewModel.getMsgMembersSelected().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toolbarBackTitleTextView.setToolbarDesc(s);
            }
        });

        // Null values produce no toast, so a cleared error shows nothing.
        mEmployeesViewModel.getErrorAddMembers().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null){
                    Toast.makeText(CometChatMembersTeamActivity.this, s, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each emitted employee id starts a private chat through the base class. The Long is
        // narrowed to int with intValue before the call.
        mEmployeesViewModel.getNavigateToPrivateChat().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long selectedEmployeeId) {
                apiCreateCometChatPrivateChat(selectedEmployeeId.intValue(), true);
            }
        });

        // A non-null list opens the group screen. For example, ids [3, 9] are sent as "3,9". When
        // groupID is -1 the create request code is used, otherwise the update code.
        mEmployeesViewModel.getNavigateToCreateTeamGroupChat().observe(this, new Observer<List<Long>>() {
            @Override
            public void onChanged(List<Long> longs) {
                if (longs != null){
                    String commaDelimitedEmployeeIds = TextUtils.join(",", longs);

                    Intent intent = new Intent(CometChatMembersTeamActivity.this, CometChatGroupTeamActivity.class);
                    intent.putExtra("EXTRA_SELECTED_EMPLOYEES_IDS_KEY", commaDelimitedEmployeeIds);
                    intent.putExtra("EXTRA_GROUP_PK_ID_KEY", groupID);
                    startActivityForResult(intent, groupID == -1 ? BlendConstants.CREATE_GROUP_TEAM_REQUEST_CODE : BlendConstants.UPDATE_GROUP_TEAM_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * Attaches the custom view's inner toolbar through the base class and sets the initial title
     * and the Done text. The description starts visible but empty until the view model sends the
     * selected-count text.
     */
    private void initToolbar(){
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.new_group_chat_upper));
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // The view model decides what follows, such as the navigation list or an error.
                mEmployeesViewModel.onDoneTeamMembersClicked();
            }
        });
    }

    //////////// ---------- Database -------- //////////
    private void dbGetAllEmployeesForQuery(String query){
        // Each call observes the LiveData returned for that query, after dropping the previous
        // query's observer. Only DATABASE results with SUCCESS or ERROR change the screen.
        if (employeesQueryLiveData != null){
            // Without this, a later emission from an older query's LiveData could overwrite the
            // current list.
            employeesQueryLiveData.removeObservers(this);
        }
        employeesQueryLiveData = mEmployeesViewModel.dbGetAllEmployeesWithQuery(query);
        employeesQueryLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null){
                    // Other data sources and statuses other than SUCCESS and ERROR are ignored.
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
        dbGetAllEmployeesForQuery(currentQuery);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes finish this screen with RESULT_OK. Any other result keeps this screen
        // open so the selection can still be changed.
        if (resultCode == RESULT_OK){
            if (requestCode == BlendConstants.CREATE_GROUP_TEAM_REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == BlendConstants.UPDATE_GROUP_TEAM_REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        // Must match the layout id checked in initActivityLayoutStyle, or no views are bound and
        // onCreate fails on its first view access.
        return R.layout.activity_cometchat_members_team;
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
