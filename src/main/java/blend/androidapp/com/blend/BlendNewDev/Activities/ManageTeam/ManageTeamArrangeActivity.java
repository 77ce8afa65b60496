/*
 * Shows the team's employee entries and group dividers as a list the user can reorder by dragging,
 * add a divider to from a text field at the bottom, and rename or delete a category from through a
 * bottom sheet. ManageTeamViewModel loads the entries from the database into ManageTeamAdapter.
 * Drags swap items in the adapter's own list. When a drag ends, or Done is pressed, that list goes
 * back to the view model, whose LiveData events the activity observes to run the reorder, create
 * and delete network calls. Each successful create or delete reloads the list from the database.
 * The views bound in initActivityLayoutStyle are used in onCreate right after super.onCreate
 * returns, so that binding must already have happened by then.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageTeam.ManageTeamAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.AddBottomTextView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomListSheetView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRecyclerViewDragListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.EmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ManageTeamViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.Collections;
import java.util.List;

import net.obdanor.template.database.EntityEmployeeCategory;

/**
 * Acts as the click handler for the toolbar and the overlay view, as the drag starter for the
 * adapter's rows, and as the adapter's listener for category click, edit and delete callbacks.
 */
public class ManageTeamArrangeActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewDragListener, ManageTeamAdapter.OnManageTeamAdapterListener {

    private static final String TAG = "ManageTeamArrangeActivity";
    /**
     * getActivityLayoutStyle returns this value, and initActivityLayoutStyle binds views only when
     * the base has chosen it, so both must keep using the same constant.
     */
    private static final int Activity_Layout = R.layout.activity_manage_team_arrange;

    private RelativeLayout toolbarLeftRelative, toolbarRightRelative;
    private TextView toolbarTitle, toolbarDesc;

    private View mEmptyView;
    private AddBottomTextView mAddBottomTextView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private androidx.recyclerview.widget.ItemTouchHelper mItemTouchHelper;
    private ManageTeamAdapter manageTeamAdapter;
    private ManageTeamViewModel mManageTeamViewModel;

    private BottomListSheetView bottomListSheetView;

    /**
     * Becomes true only after a reorder from a drop has been saved, so the back button can still
     * report RESULT_OK to the caller.
     */
    private boolean isItemRearranged = false;

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. A
     * RESULT_OK return from adding a divider reloads the list and scrolls it back to the top
     * through setData.
     */
    private final ActivityResultLauncher<Intent> manageTeamAddDividerActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        setData();
                    }
                }
            });

    /**
     * Used by onCategoryEditClick for the same add or edit screen that the add launcher opens, but
     * it reloads without scrolling, so the user keeps their place in the list.
     */
    private final ActivityResultLauncher<Intent> manageTeamEditDividerActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // The edit divider activity has been finished. So just get data from the database and update it in list, the new data
                        // might not be fetched from the server.
                        dbGetArrangeEmployeeEntries(/*isLocalDataLoadingFirst*/false);
                    }
                }
            });

    //<editor-fold desc="Lifecycle Callbacks">

    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();
        // The toolbar and the list views are looked up only for this screen's own layout. If the
        // base picked another style, these fields stay null.
        if (activityLayoutStyle == Activity_Layout) {
            toolbar = findViewById(R.id.toolbar);
            initializeToolbar(toolbar);
            initializeToolbarScrollingFlags(false);

            appbar = findViewById(R.id.appbarLayout);

            /*
             Toolbar's Left TextView Initializations
             */
            toolbarLeftRelative = findViewById(R.id.toolbarLeftContainer);
            toolbarLeftRelative.setOnClickListener(this);

            /*
             Toolbar's Right TextView Initializations
             */
            toolbarRightRelative = findViewById(R.id.toolbarRightContainer);
            toolbarRightRelative.setOnClickListener(this);

            /*
             Toolbar's Title TextView Initializations
             */
            toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarDesc = findViewById(R.id.toolbar_desc);

            // The title is the localized sort string shown in upper case.
            String string = getString(R.string.sort).toUpperCase();
            toolbarTitle.setText(string);

            mAddBottomTextView = findViewById(R.id.addBottomTextView);

            mEmptyView = findViewById(R.id.emptyView);
            // The empty view starts hidden. It is shown as an overlay while the bottom text field
            // has focus, and tapping it clears the field and hides it again.
            mEmptyView.setVisibility(View.GONE);
            mEmptyView.setOnClickListener(this);

            mRecyclerView = findViewById(R.id.recyclerView);
            // Created here but attached to the RecyclerView in onCreate, together with the adapter
            // and the item animator.
            mLayoutManager = new LinearLayoutManager(this);

            bottomListSheetView = findViewById(R.id.bottom_list_sheet_view);
            bottomListSheetView.setListener(mBottomListSheetViewClickListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter starts with no items. It is filled only when the database load started by
        // setData emits a successful result.
        manageTeamAdapter = new ManageTeamAdapter(this, this, manageTeamItemClickListener, this);

        mRecyclerView.setAdapter(manageTeamAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mManageTeamViewModel = new ViewModelProvider(this).get(ManageTeamViewModel.class);

        mAddBottomTextView.setHintText(getString(R.string.add_group_divider));
        mAddBottomTextView.setListener(onAddBottomTextViewListener);

        // Drags are driven by ithCallback. Because isLongPressDragEnabled returns false, a drag
        // starts only through onDraggingByTouchView.
        mItemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(ithCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Starts the first database load with a scroll to the top. The three observers below
        // listen to separate view model events, so their registration order does not affect this
        // load.
        setData();

        // Listen to the view model on navigateToReorderEmployeeCategories event to save
        // the new order of the employee categories when done is clicked.
        mManageTeamViewModel.getNavigateToReorderEmployeeCategories().observe(this,
                new Observer<List<BlendReqEmployeeCategoryReorder>>() {
                    @Override
                    public void onChanged(List<BlendReqEmployeeCategoryReorder> blendReqEmployeeCategoryReorders) {
                        // Now, reorder employee categories network call will be triggered
                        apiReorderEmployeeCategories(blendReqEmployeeCategoryReorders, false);
                    }
                });

        // Listen to the view model on navigateToReorderEmployeeCategoriesOnDropped event to save
        // the new order of the employee categories when an item is dropped.
        mManageTeamViewModel.getNavigateToReorderEmployeeCategoriesOnDropped().observe(this,
                new Observer<List<BlendReqEmployeeCategoryReorder>>() {
                    @Override
                    public void onChanged(List<BlendReqEmployeeCategoryReorder> blendReqEmployeeCategoryReorders) {
                        // Now, reorder employee categories network call will be triggered
                        apiReorderEmployeeCategories(blendReqEmployeeCategoryReorders, true);
                    }
                });

        // Listen to the view model on navigateToCreateEmployeeCategory event to create
        // a new employee category.
        mManageTeamViewModel.getNavigateToCreateEmployeeCategory().observe(this,
                new Observer<BlendReqEmployeeCategory>() {
                    @Override
                    public void onChanged(BlendReqEmployeeCategory blendReqEmployeeCategory) {
                        // Now, add employee category network call will be triggered
                        apiCreateEmployeeCategory(blendReqEmployeeCategory);

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    //</editor-fold>

    private void setData() {
        // Get the arranged list of employee entries
        dbGetArrangeEmployeeEntries(/*isLocalDataLoadingFirst*/true);
    }

    /**
     * Observes the LiveData returned by the view model. Only a SUCCESS emission whose source is
     * DATABASE and whose data is not null changes the list; loading, error and network emissions
     * are ignored. The flag is true for the first load and after a create, which scroll to the
     * top, and false after an edit or a delete, which keep the position.
     */
    private void dbGetArrangeEmployeeEntries(boolean isLocalDataLoadingFirst) {
        mManageTeamViewModel.dbGetArrangeEmployeeEntries().observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response == null || response.data == null) {
                    return;
                }
                if (response.status == Resource.Status.SUCCESS) {
                    if (response.dataSource == Resource.DataSource.DATABASE) {

                        // Get the result(s)
                        List<EmployeeEntry> responseList = (List<EmployeeEntry>) response.data.getResults();

                        // Refresh list data
                        if (manageTeamAdapter != null) {
                            manageTeamAdapter.refresh(responseList);
                        }
                        // Scroll to the top of the list if asked
                        if (isLocalDataLoadingFirst) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                }
            }
        });
    }

    //<editor-fold desc="User Click Listeners">

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back on the left toolbar: both branches leave the screen. After a saved drop, RESULT_OK
        // is set again here so the caller learns that the order changed.
        if (id == toolbarLeftRelative.getId()) {

            if (isItemRearranged) {
                setResult(Activity.RESULT_OK);
                this.onBackPressed();
            } else {
                this.onBackPressed();
            }

        } else if (id == toolbarRightRelative.getId()) {
            // The right toolbar acts as Done. It saves the current order, and the screen closes
            // only once that save succeeds.
            onDoneClick();
        } else if (id == mEmptyView.getId()) {
            onEmptyViewClick();
        }
    }

    /**
     * Tapping the overlay throws away the text typed into the bottom field and hides the overlay,
     * which ends the add-divider input.
     */
    private void onEmptyViewClick() {
        mAddBottomTextView.clearBottomTextView();
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Opens the add or edit divider screen with -1L as the id. That is the same value that
     * onNewTextAdded sends for a divider typed into the bottom field.
     */
    private void onAddDividerFabClick() {
        NavigatorHelper.navigateToManageTeamAddDividerActivity(manageTeamAddDividerActivityResultLauncher, this, Long.valueOf(-1L));
    }

    /**
     * Done and a drop both pass the adapter's current item order to onRearrangedDoneClicked. The
     * flag (true here, false in onSaveRecyclerViewItemDropped) is the only difference, and the
     * matching observer in onCreate then calls apiReorderEmployeeCategories.
     */
    private void onDoneClick() {
        if (manageTeamAdapter != null && manageTeamAdapter.getItems() != null) {
            mManageTeamViewModel.onRearrangedDoneClicked(manageTeamAdapter.getItems(), true);
        }
    }

    /**
     * Called from clearView each time a drag gesture ends, so every drop is sent to the server at
     * once rather than waiting for Done.
     */
    private void onSaveRecyclerViewItemDropped() {
        if (manageTeamAdapter != null && manageTeamAdapter.getItems() != null) {
            mManageTeamViewModel.onRearrangedDoneClicked(manageTeamAdapter.getItems(), false);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Implemented Interface's Callbacks">

    private final AddBottomTextView.OnAddBottomTextViewListener onAddBottomTextViewListener = new AddBottomTextView.OnAddBottomTextViewListener() {

        // The overlay follows the focus of the bottom field. Gaining focus shows it and losing
        // focus hides it.
        @Override
        public void onTextInputEditTextFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTextInputEditTextTextChanged(String s) {

        }

        // The typed name goes to the view model with -1L. The view model's create event then
        // reaches apiCreateEmployeeCategory through the observer registered in onCreate.
        @Override
        public void onNewTextAdded(String value) {
            mManageTeamViewModel.onDividerDoneClicked(-1L, value);
        }

        // An empty name is rejected with a toast, and no request reaches the view model.
        @Override
        public void onNewTextEmpty() {
            WidgetUtils.showToast(ManageTeamArrangeActivity.this, getString(R.string.group_divider_not_empty));
        }
    };

    private final IRecyclerViewClickListener manageTeamItemClickListener = new IRecyclerViewClickListener() {
        // Row click callback handed to the adapter. It reads the entry only when the adapter has a
        // list, so a click during loading does not index into null.
        @Override
        public void onClick(View view, int position) {
            if (manageTeamAdapter != null && manageTeamAdapter.getItems() != null) {
                // Get the current employee entry object
                EmployeeEntry entry = manageTeamAdapter.getItems().get(position);
            }
        }

        @Override
        public void onLongClick(View view, int position) {
        }
    };

    /**
     * Called through OnRecyclerViewDragListener with the row to move. This is the only place a
     * drag starts, because long-press dragging is turned off below.
     */
    @Override
    public void onDraggingByTouchView(RecyclerView.ViewHolder holder) {
        if (mItemTouchHelper != null) {
            mItemTouchHelper.startDrag(holder);
        }
    }

    /**
     * Kept as a field so it can be given to the ItemTouchHelper in onCreate. Its clearView hook is
     * what triggers the save after each drop.
     */
    public ItemTouchHelper.Callback ithCallback = new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            // Rows can be dragged up and down. Swipe directions are declared too, but
            // isItemViewSwipeEnabled returns false, so swiping never begins.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            // The move is refused when the RecyclerView has no ManageTeamAdapter. The local
            // adapter variable here hides the field of the same name.
            if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ManageTeamAdapter) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                final ManageTeamAdapter manageTeamAdapter = (ManageTeamAdapter) adapter;
                // The item moves step by step through swaps with its neighbour, so every other row
                // keeps its relative order, as notifyItemMoved expects. For example, with
                // [A,B,C,D], from 0 and to 2, the list becomes [B,A,C,D] and then [B,C,A,D]. A
                // single swap of 0 and 2 would instead give [C,B,A,D]. When from equals to,
                // neither loop runs.
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(manageTeamAdapter.getItems(), i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(manageTeamAdapter.getItems(), i, i - 1);
                    }
                }
                manageTeamAdapter.notifyItemMoved(from, to);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // Removes the row from the adapter's list only. No request is sent and the view model
            // is not told.
            int position = viewHolder.getAdapterPosition();
            manageTeamAdapter.getItems().remove(position);
            manageTeamAdapter.notifyItemRemoved(position);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The base reset runs first, and then the current order is saved. This happens after
            // every finished drag, even one that ends where it began, so such a drag still sends a
            // reorder request.
            super.clearView(recyclerView, viewHolder);
            onSaveRecyclerViewItemDropped();
        }

        // Swiping of items is disabled
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        // Implementation is False, as we want manual drag of the item
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    };

    @Override
    public void onCategoryClick(Long id) {
        // Get the corresponding employee category entity from id
        EntityEmployeeCategory categoryEntity = EntityEmployeeCategory.getEntityEmployeeCategoryById(id);

        if (categoryEntity != null) {
            bottomListSheetView.setBottomSheetData(this, BottomListSheetView.getManageTeamActivityEmployeeCategoryActionsListData(this, categoryEntity));
            bottomListSheetView.setSheetState(false, bottomListSheetView);
        }
    }

    // Listener Interface Implementations
    private BottomListSheetView.OnBottomListSheetViewClickListener mBottomListSheetViewClickListener = new BottomListSheetView.OnBottomListSheetViewClickListener() {
        @Override
        public void onItemClick(int position, BottomSheetViewEntry entry) {
            // Each sheet entry's data is cast to the category entity that was used to build the
            // list in onCategoryClick. Only the rename and delete types start an action.
            EntityEmployeeCategory categoryEntity = (EntityEmployeeCategory) entry.getData();
            switch (entry.getBottomSheetListItemType()) {
                case EmployeeDividerRename: {
                    // Clicked Rename, So Navigate to Add/Edit Category Activity
                    onCategoryEditClick(categoryEntity.getId());
                    break;
                }
                case EmployeeDividerDelete: {
                    // Clicked Delete, So show dialog and say is it OK to delete the category
                    onCategoryDeleteClick(categoryEntity.getId());
                    break;
                }
            }

            // Runs for every entry type after the chosen action has started, including types that
            // the switch does not handle.
            bottomListSheetView.setSheetState(true, bottomListSheetView);
        }

        @Override
        public void onCancelClick() {

        }
    };
    //</editor-fold>

    //<editor-fold desc="Other Clicks method">

    // Method to navigate to edit category activity
    @Override
    public void onCategoryEditClick(Long categoryId) {
        // Opens the same screen that adding a divider uses, but with the category's real id and
        // the edit launcher, so returning only reloads from the database without scrolling.
        NavigatorHelper.navigateToManageTeamAddDividerActivity(manageTeamEditDividerActivityResultLauncher, this, categoryId);
    }

    // Method to delete a category
    @Override
    public void onCategoryDeleteClick(Long categoryId) {
        // Show Dialog and decide it okay to delete? then go and delete the category
        showAlertDialogWithTwoButtons(getString(R.string.employee_category_popup_title), getString(R.string.employee_category_popup_message),
                getString(R.string.employee_category_popup_ok), getString(R.string.employee_category_popup_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletion confirmed, so delete the employee category
                        apiDeleteEmployeeCategory(categoryId);
                    }
                });
    }
    //</editor-fold>

    //<editor-fold desc="Network Callbacks">

    private void apiReorderEmployeeCategories(List<BlendReqEmployeeCategoryReorder> blendReqEmployeeCategoryReorders, boolean isRecyclerViewItemDropped) {
        // Only emissions whose source is NETWORK are handled. LOADING shows the progress dialog,
        // and SUCCESS and ERROR both hide it. A success with no results returns after hiding the
        // dialog, so no result is set and Done does not close the screen.
        mManageTeamViewModel.apiReorderEmployeeCategories(blendReqEmployeeCategoryReorders).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response == null)
                    return;
                switch (response.dataSource) {
                    case NETWORK:
                        switch (response.status) {
                            case LOADING:
                                // Show The Dialog
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                // Hide The Dialog
                                hideBlendDialog();
                                if (response.data == null || response.data.getResults() == null)
                                    return;
                                // A drop keeps the screen open and records the change with RESULT_OK; Done
                                // finishes with RESULT_OK as soon as the save succeeds.
                                if (isRecyclerViewItemDropped) {
                                    // Means recyclerview item is dropped, remember that the order has changed.
                                    isItemRearranged = true;
                                    setResult(Activity.RESULT_OK);

                                } else {
                                    // This Done Clicked and Now finish the activity along with back to the ManageTeamActivity.
                                    setResult(Activity.RESULT_OK);
                                    onBackPressed();
                                }

                                break;
                            case ERROR:
                                // Hide The Dialog
                                hideBlendDialog();
                                // On failure the screen stays open, the adapter keeps its
                                // reordered list and isItemRearranged is not changed.
                                showErrorMessage(response.message);
                                break;
                        }
                        break;
                }
            }
        });
    }

    private void apiDeleteEmployeeCategory(long categoryId) {
        // The request is built from the category id, with an empty string and -1L for its other
        // two arguments. The same handling rules apply: NETWORK only, a progress dialog while
        // loading, and a reload without scrolling on success.
        mManageTeamViewModel.apiDeleteEmployeeCategory(new BlendReqEmployeeCategory(categoryId, "", -1L)).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response == null)
                    return;

                switch (response.dataSource) {
                    case NETWORK:

                        switch (response.status) {
                            case LOADING:
                                // Show The Dialog
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                // Hide The Dialog
                                hideBlendDialog();
                                dbGetArrangeEmployeeEntries(/*isLocalDataLoadingFirst*/false);
                                break;
                            case ERROR:
                                // Hide The Dialog
                                hideBlendDialog();
                                Throwable throwable = null;
                                if (response.data != null && response.data.getResults() != null) {
                                    // On error the results are read as the Throwable behind the
                                    // failure. When there are no data or results, null is passed
                                    // on, and RetrofitHelper's callback shows its message as a
                                    // toast.
                                    throwable = (Throwable) response.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(ManageTeamArrangeActivity.this, throwable, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError blendRetrofitError) {
                                        WidgetUtils.showToast(ManageTeamArrangeActivity.this, message);
                                    }
                                });
                                break;
                        }

                        break;
                }

            }
        });
    }


    /**
     * The create event comes from the view model after onNewTextAdded. A success with results
     * reloads through setData, which scrolls to the top. A success without results only hides the
     * dialog.
     */
    private void apiCreateEmployeeCategory(BlendReqEmployeeCategory employeeCategory) {
        mManageTeamViewModel.apiCreateEmployeeCategory(employeeCategory).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response == null)
                    return;
                switch (response.dataSource) {
                    case NETWORK:
                        switch (response.status) {
                            case LOADING:
                                // Show The Blend Dialog
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                // Hide The Blend Dialog
                                hideBlendDialog();
                                if (response.data == null || response.data.getResults() == null)
                                    return;

                                // Add employee category is done.
                                setData();
                                break;
                            case ERROR:
                                // Hide The Blend Dialog
                                hideBlendDialog();
                                showErrorMessage(response.message);
                                break;
                        }
                        break;
                }
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="Activity Inits">
    @Override
    public int getActivityLayoutStyle() {
        // The base activity compares this value in initActivityLayoutStyle to decide whether to
        // bind this screen's views.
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
    //</editor-fold>
}
