/*
 * Lets the user reorder shift template rows and divider rows by dragging them from a handle, and
 * add, rename or delete dividers. onCreate wires the list, an ItemTouchHelper and observers on
 * ShiftsViewModel's navigation LiveData. Save and every finished drag both pass the adapter's
 * current list to onRearrangedDoneClicked, and the view model answers on one of two reorder
 * streams that lead to apiReorderShiftTemplateCategories. The rows shown always come from the
 * local database and are re-read after a create, rename or delete. The shared flag
 * isItemRearranged is set by each accepted reorder, create or delete, and it decides whether
 * leaving returns RESULT_OK.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.AddBottomTextView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRecyclerViewDragListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ShiftsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen for sorting the shift templates and their dividers (shift template categories) by drag
 * and drop, and for adding, renaming and deleting dividers. Each drop saves the new order at once;
 * Save saves it and closes the screen with RESULT_OK, which makes the shift templates screen
 * reload.
 *
 * The rows are ShiftTemplateEntry items shown by corelib's AppAdapter with
 * VHolders.ShiftTemplateViewHolder, which reports drags from its handle and the edit and delete
 * choices of a divider's menu through OnRecyclerViewDragListener. It uses the same screen layout
 * as the schedule's arrange screen.
 */
public class ShiftTemplateArrangeActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewDragListener {

    private static final String TAG = "ShiftTemplateArrangeActivity";
    /**
     * Handed out by getActivityLayoutStyle at the end of the class.
     */
    private static final int Activity_Layout = R.layout.activity_schedule_arrange_shift;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView mRecyclerView;
    private AddBottomTextView mAddBottomTextView;
    private View mEmptyView;

    private AppAdapter<ShiftTemplateEntry> shiftTemplatesAdapter;
    private ItemTouchHelper mItemTouchHelper;

    private ShiftsViewModel mShiftsViewModel;
    /**
     * Kept together with the observer below so that dbGetAllShiftTemplateEntries can detach the
     * previous subscription before it makes a new one; without this, each re-read would add
     * another live observer refreshing the adapter.
     */
    private LiveData<Resource<BlendResponse>> mDbShiftTemplatesLiveData;
    private Observer<Resource<BlendResponse>> mDbShiftTemplatesObserver;

    /**
     * Set only after the server accepted an order saved on a drop, so going back then also
     * reports RESULT_OK.
     */
    private boolean isItemRearranged = false;

    /**
     * Registered in a field initializer so the launcher exists before the activity is started,
     * which the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> shiftTemplateEditDividerActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The renamed divider is already stored locally, so the list is re-read
                    // without scrolling.
                    if (result.getResultCode() == RESULT_OK) {
                        dbGetAllShiftTemplateEntries(false);
                    }
                }
            });

    //<editor-fold desc="Lifecycle Callbacks">

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes.
        mShiftsViewModel = new ViewModelProvider(this).get(ShiftsViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mAddBottomTextView = findViewById(R.id.addBottomTextView);
        mEmptyView = findViewById(R.id.emptyView);

        // The empty view is only an overlay shown while the bottom text field has focus, so it
        // starts hidden.
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(this);
        mAddBottomTextView.setHintText(getString(R.string.add_group_divider));
        mAddBottomTextView.setListener(onAddBottomTextViewListener);

        // The holders are built by the entries (ShiftTemplateViewHolder), with this activity as
        // their drag and divider listener.
        shiftTemplatesAdapter = new AppAdapter<>(this, new ArrayList<ShiftTemplateEntry>(), shiftTemplateItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(shiftTemplatesAdapter);

        // ithCallback is a field initializer and is already set by the time onCreate runs.
        mItemTouchHelper = new ItemTouchHelper(ithCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        initToolbar();

        // The first load scrolls to the top; later re-reads choose for themselves.
        dbGetAllShiftTemplateEntries(true);

        // Save: the order is sent and the screen closes once the server accepts it.
        mShiftsViewModel.getNavigateToReorderShiftTemplateCategories().observe(this, new Observer<List<BlendReqShiftTemplateCategoryReorder>>() {
            @Override
            public void onChanged(List<BlendReqShiftTemplateCategoryReorder> reorders) {
                // false means that on success the screen closes instead of staying open.
                apiReorderShiftTemplateCategories(reorders, false);
            }
        });

        // Drop: the order is sent and the screen stays open.
        mShiftsViewModel.getNavigateToReorderShiftTemplateCategoriesOnDropped().observe(this, new Observer<List<BlendReqShiftTemplateCategoryReorder>>() {
            @Override
            public void onChanged(List<BlendReqShiftTemplateCategoryReorder> reorders) {
                apiReorderShiftTemplateCategories(reorders, true);
            }
        });

        // A divider typed in the bottom field is created on the server.
        mShiftsViewModel.getNavigateToCreateShiftTemplateCategory().observe(this, new Observer<BlendReqShiftTemplateCategory>() {
            @Override
            public void onChanged(BlendReqShiftTemplateCategory category) {
                apiCreateShiftTemplateCategory(category);
            }
        });
    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.sort).toUpperCase());
        // The right-hand toolbar text is the Save button; its click goes to onSaveClick.
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.save_lower));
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
                onSaveClick();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Without an accepted change the activity keeps the default result, RESULT_CANCELED, so
        // the caller need not reload.
        if (isItemRearranged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    //</editor-fold>

    //<editor-fold desc="Data">

    /**
     * Shows the templates and dividers stored locally, in their current order. Pass true to also
     * scroll to the top.
     */
    private void dbGetAllShiftTemplateEntries(boolean scrollToTop) {
        // Both must be set from an earlier call; on the first call there is nothing to remove.
        if (mDbShiftTemplatesLiveData != null && mDbShiftTemplatesObserver != null)
            mDbShiftTemplatesLiveData.removeObserver(mDbShiftTemplatesObserver);
        mDbShiftTemplatesLiveData = mShiftsViewModel.dbGetAllShiftTemplateEntries();
        mDbShiftTemplatesLiveData.observe(this, mDbShiftTemplatesObserver = new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                // Null resources or missing data are skipped and leave the shown list unchanged.
                if (resource == null || resource.data == null) {
                    return;
                }
                // Only successful results read from the database refresh the list; loading states
                // and any network-sourced results are ignored.
                if (resource.dataSource == Resource.DataSource.DATABASE && resource.status == Resource.Status.SUCCESS
                        && resource.data.getResults() != null) {
                    List<ShiftTemplateEntry> entries = (List<ShiftTemplateEntry>) resource.data.getResults();
                    // A copy is handed to the adapter, so the in-place swaps made during drags act
                    // on that copy and not on the list inside the LiveData result.
                    shiftTemplatesAdapter.refresh(new ArrayList<>(entries));
                    // The observer captures this call's flag, so a later call with false does not
                    // scroll even when it reuses the same data.
                    if (scrollToTop) {
                        mRecyclerView.scrollToPosition(0);
                    }
                }
            }
        });
    }

    private List<ShiftTemplateEntry> getItems() {
        // Null only before onCreate has built the adapter; callers check for it.
        return shiftTemplatesAdapter != null ? (List<ShiftTemplateEntry>) shiftTemplatesAdapter.getList() : null;
    }

    //</editor-fold>

    //<editor-fold desc="Clicks">

    @Override
    public void onClick(View v) {
        if (v.getId() == mEmptyView.getId()) {
            onEmptyViewClick();
        }
    }

    private void onEmptyViewClick() {
        // Tapping the overlay discards the typed divider name and hides the overlay again.
        mAddBottomTextView.clearBottomTextView();
        mEmptyView.setVisibility(View.GONE);
    }

    private void onSaveClick() {
        if (getItems() != null) {
            // The same adapter list is sent by Save and by a finished drag; the flag tells the
            // view model which of the two it came from.
            mShiftsViewModel.onRearrangedDoneClicked(getItems(), true);
        }
    }

    private void onSaveRecyclerViewItemDropped() {
        if (getItems() != null) {
            mShiftsViewModel.onRearrangedDoneClicked(getItems(), false);
        }
    }

    private final IRecyclerViewClickListener shiftTemplateItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Rows are only dragged here; a tap on a row does nothing.
        }

        @Override
        public void onLongClick(View view, int position) {
        }
    };

    private final AddBottomTextView.OnAddBottomTextViewListener onAddBottomTextViewListener = new AddBottomTextView.OnAddBottomTextViewListener() {
        @Override
        public void onTextInputEditTextFocusChange(View view, boolean hasFocus) {
            // While the field has focus the empty view covers the list; tapping it clears the
            // field.
            mEmptyView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onTextInputEditTextTextChanged(String text) {
        }

        @Override
        public void onNewTextAdded(String newItemName) {
            // -1 asks for a new divider.
            mShiftsViewModel.onDividerDoneClicked(-1L, newItemName);
        }

        @Override
        public void onNewTextEmpty() {
            // An empty divider name is refused locally and never reaches the view model.
            WidgetUtils.showToast(ShiftTemplateArrangeActivity.this, getString(R.string.group_divider_not_empty));
        }
    };

    //</editor-fold>

    //<editor-fold desc="OnRecyclerViewDragListener">

    @Override
    public void onDraggingByTouchView(RecyclerView.ViewHolder holder) {
        // Called by a row's handle; long-press dragging is switched off in ithCallback, so this is
        // the only way a drag begins.
        if (mItemTouchHelper != null) {
            // The drag starts at once from the row's handle, without a long press.
            mItemTouchHelper.startDrag(holder);
        }
    }

    @Override
    public void onCategoryEditClick(Long categoryId) {
        // The divider id is passed to the divider editor; its RESULT_OK triggers the re-read in
        // the launcher's callback.
        NavigatorHelper.navigateToShiftTemplateAddDividerActivity(shiftTemplateEditDividerActivityResultLauncher, this, categoryId);
    }

    @Override
    public void onCategoryDeleteClick(Long categoryId) {
        showAlertDialogWithTwoButtons(getString(R.string.shift_template_category_popup_title),
                getString(R.string.shift_template_category_popup_message),
                getString(R.string.shift_template_category_popup_ok),
                getString(R.string.shift_template_category_popup_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // categoryId is a Long while apiDeleteShiftTemplateCategory takes a long,
                        // so a null would throw a NullPointerException when unboxed.
                        if (categoryId != null) {
                            apiDeleteShiftTemplateCategory(categoryId);
                        }
                    }
                });
    }

    private final ItemTouchHelper.Callback ithCallback = new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Rows move only up and down; no swipe directions are given.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            List<ShiftTemplateEntry> items = getItems();
            if (items == null) {
                return false;
            }
            // Either position can be NO_POSITION while the adapter has pending updates, and then
            // the move is refused.
            int from = source.getBindingAdapterPosition();
            int to = target.getBindingAdapterPosition();
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                return false;
            }
            // Adjacent swaps move the dragged row and shift the rows in between by one.
            if (from < to) {
                // Example: with [A,B,C,D,E] and a drag from 1 to 4, the swaps (1,2), (2,3) and
                // (3,4) give [A,C,D,E,B].
                for (int i = from; i < to; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // A single move notification matches the change in the list, so the dragged row stays
            // under the finger and the others animate past it.
            shiftTemplatesAdapter.notifyItemMoved(from, to);
            // Returning true tells ItemTouchHelper that the move was made, so it carries on
            // tracking from the new position.
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // The drag ended: the current order is saved.
            onSaveRecyclerViewItemDropped();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swipes are disabled here and onSwiped is left empty to match.
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // False because drags start only through onDraggingByTouchView.
            return false;
        }
    };

    //</editor-fold>

    //<editor-fold desc="Network">

    private void apiReorderShiftTemplateCategories(List<BlendReqShiftTemplateCategoryReorder> reorders, boolean isRecyclerViewItemDropped) {
        mShiftsViewModel.apiReorderShiftTemplateCategories(reorders).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                // Only results that came from the network count here; anything else, including
                // null, is ignored.
                if (response == null || response.dataSource != Resource.DataSource.NETWORK) {
                    return;
                }
                switch (response.status) {
                    case LOADING:
                        // A blocking dialog is shown while the request runs and is hidden on both
                        // success and error.
                        showBlendDialog();
                        break;
                    case SUCCESS:
                        hideBlendDialog();
                        // A successful reorder always sets the flag; only the Save path also
                        // leaves, and onBackPressed then returns RESULT_OK.
                        if (isRecyclerViewItemDropped) {
                            isItemRearranged = true;
                        } else {
                            isItemRearranged = true;
                            onBackPressed();
                        }
                        break;
                    case ERROR:
                        hideBlendDialog();
                        // On error the rows stay in the order shown and the screen stays open.
                        showRetrofitError(response);
                        break;
                }
            }
        });
    }

    private void apiCreateShiftTemplateCategory(BlendReqShiftTemplateCategory category) {
        mShiftsViewModel.apiCreateShiftTemplateCategory(category).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response == null || response.dataSource != Resource.DataSource.NETWORK) {
                    return;
                }
                switch (response.status) {
                    case LOADING:
                        showBlendDialog();
                        break;
                    case SUCCESS:
                        hideBlendDialog();
                        // The field is emptied only after the server accepted the divider, so a
                        // failed create keeps the typed name.
                        mAddBottomTextView.clearBottomTextView();
                        // The new divider is shown where the stored order puts it.
                        isItemRearranged = true;
                        // Scrolls to the top because the new divider has to be found in the
                        // re-read list.
                        dbGetAllShiftTemplateEntries(true);
                        break;
                    case ERROR:
                        hideBlendDialog();
                        showRetrofitError(response);
                        break;
                }
            }
        });
    }

    private void apiDeleteShiftTemplateCategory(long categoryId) {
        // Only the id matters for a delete.
        mShiftsViewModel.apiDeleteShiftTemplateCategory(new BlendReqShiftTemplateCategory(categoryId, "", -1L)).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response == null || response.dataSource != Resource.DataSource.NETWORK) {
                    return;
                }
                switch (response.status) {
                    case LOADING:
                        showBlendDialog();
                        break;
                    case SUCCESS:
                        // The dialog for this request is hidden before the list is re-read.
                        hideBlendDialog();
                        isItemRearranged = true;
                        // false keeps the scroll position, since the rest of the list is
                        // unchanged.
                        dbGetAllShiftTemplateEntries(false);
                        break;
                    case ERROR:
                        hideBlendDialog();
                        showRetrofitError(response);
                        break;
                }
            }
        });
    }

    /**
     * On an error the result, when there is one, is the Throwable; its message is shown as a
     * toast.
     */
    private void showRetrofitError(Resource<BlendResponse> response) {
        Throwable throwable = null;
        // When the results hold no Throwable, null is passed on to checkForRetrofitError.
        if (response.data != null && response.data.getResults() instanceof Throwable) {
            throwable = (Throwable) response.data.getResults();
        }
        RetrofitHelper.checkForRetrofitError(ShiftTemplateArrangeActivity.this, throwable, new OnRetrofitErrorListener() {
            @Override
            public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError retrofitError) {
                // Only the message is shown; the code, error type and parsed error are not used.
                WidgetUtils.showToast(ShiftTemplateArrangeActivity.this, message);
            }
        });
    }

    //</editor-fold>

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}
