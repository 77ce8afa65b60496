/*
 * Runs a sort screen where the user reorders, adds, renames and deletes the schedule shift
 * categories (group dividers) of one schedule, which is picked out by the start and end date
 * strings passed in the launching intent. onCreate resolves a local schedule id from those dates
 * and then loads rows in two chained database steps: the week's shift templates first, then the
 * shift view entries built from them, which the adapter turns into ArrangeWeekShiftEntry rows.
 * User actions go into ScheduleShiftCategoryViewModel, and the requests it emits come back through
 * LiveData observers registered in onCreate. Those observers start server calls through the view
 * models, whose results update the adapter or finish the activity. The date fields, scheduleId and
 * the adapter's current item order are the state that all of these paths share.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleArrangeShiftAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.AddBottomTextView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomListSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftScheduleCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ScheduleShiftCategory.BlendReqScheduleCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ArrangeShift.ArrangeWeekShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ScheduleShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.WeekBarReviewsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ManageShiftViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewAndPublishViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ScheduleShiftCategoryViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.List;

import net.obdanor.template.database.EntityScheduleShiftCategory;
import net.obdanor.template.database.Schedule;

/**
 * onCreate calls findViewById right after super.onCreate without setting a content view itself, so
 * it relies on the superclass having applied the layout returned by getActivityLayoutStyle; the
 * toolbar and dialog helpers called below are also inherited. The class implements OnClickListener
 * only to catch taps on the empty overlay view.
 */
public class ScheduleArrangeShiftActivity extends BaseActivity  implements
        View.OnClickListener {

    private static final String TAG = "ScheduleArrangeShiftActivity";
    /**
     * Callers must put the schedule's start date string under this key and the end date under
     * EXTRA_SCHEDULE_END_DATE. Both strings are passed to the schedule lookup and to every
     * database and API call below. If an extra is absent, getStringExtra returns null and the
     * matching field becomes null.
     */
    public static final String EXTRA_SCHEDULE_START_DATE = "EXTRA_SCHEDULE_START_DATE_KEY";
    public static final String EXTRA_SCHEDULE_END_DATE = "EXTRA_SCHEDULE_END_DATE_KEY";
    /**
     * Returned from getActivityLayoutStyle for the superclass to use.
     */
    private static final int Activity_Layout = R.layout.activity_schedule_arrange_shift;


    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView mRecyclerView;
    private AddBottomTextView mAddBottomTextView;
    /**
     * Overlay that is visible only while the add-divider input has focus; tapping it clears the
     * input and hides it again.
     */
    private View mEmptyView;
    private BottomListSheetView bottomListSheetView;

    /**
     * Holds the ArrangeWeekShiftEntry rows. Its getItems order is what the save paths send to the
     * view model for reordering, and its category ids are used to spot a newly created category.
     */
    private ScheduleArrangeShiftAdapter scheduleArrangeShiftAdapter;


    /**
     * All three view models are scoped to this activity through ViewModelProvider(this), so they
     * are created once per activity instance and reused after a configuration change.
     */
    private ScheduleShiftCategoryViewModel mScheduleShiftCategoryViewModel;
    private ReviewAndPublishViewModel mReviewAndPublishViewModel;
    private ManageShiftViewModel mManageShiftViewModel;

    /**
     * Set to true after a reorder triggered by a drop completes its server round trip; the save
     * path finishes the activity instead of setting it.
     */
    private boolean isItemRearranged = false;
    /**
     * The empty defaults are replaced in onCreate by the intent extras, so after onCreate these
     * fields may hold null.
     */
    private String scheduleStartDate = "";
    private String scheduleEndDate = "";
    /**
     * -1L means no schedule was found for the dates. onCreate skips loading rows when the value
     * stays -1L or the lookup returns null.
     */
    private Long scheduleId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //allow any orientation for tablet
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);



        // The view models are created before any observer below is attached, because each observer
        // hangs off LiveData that these instances return.
        mScheduleShiftCategoryViewModel = new ViewModelProvider(this).get(ScheduleShiftCategoryViewModel.class);
        mReviewAndPublishViewModel = new ViewModelProvider(this).get(ReviewAndPublishViewModel.class);
        mManageShiftViewModel = new ViewModelProvider(this).get(ManageShiftViewModel.class);

        scheduleStartDate = getIntent().getStringExtra(EXTRA_SCHEDULE_START_DATE);
        scheduleEndDate = getIntent().getStringExtra(EXTRA_SCHEDULE_END_DATE);

        // Looks up the local schedule that matches the two dates. Every later server call uses
        // this id together with the same dates.
        scheduleId = Schedule.getScheduleIdByStartEndDates(scheduleStartDate, scheduleEndDate);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mAddBottomTextView = findViewById(R.id.addBottomTextView);
        mEmptyView = findViewById(R.id.emptyView);
        bottomListSheetView = findViewById(R.id.bottom_list_sheet_view);

        // The overlay starts hidden, and its taps are routed through this activity's onClick.
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(this);
        mAddBottomTextView.setHintText(getString(R.string.add_group_divider));
        // This listener shows or hides the overlay as the input gains or loses focus and submits
        // new divider names.
        mAddBottomTextView.setListener(onAddBottomTextViewListener);
        bottomListSheetView.setListener(mBottomListSheetViewClickListener);

        // The adapter gets two callbacks: plain row clicks, and the divider-edit callback that
        // opens the bottom sheet of actions.
        scheduleArrangeShiftAdapter = new ScheduleArrangeShiftAdapter( this, scheduleArrangeShiftItemClickListener,
                onScheduleArrangeShiftAdapterListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(scheduleArrangeShiftAdapter);


        initToolbar();
        // Rows load only for a resolved schedule. For example, if no schedule matches the dates,
        // the id stays -1L and the list stays empty, but the observers below are still registered.
        if (scheduleId != null && scheduleId != -1L)
            dbGetAllWeekShiftEntriesByScheduleId(scheduleId);

        // Handles reorder requests that come from the toolbar save. They are passed on with
        // isRecyclerViewItemDropped false, so after a successful refetch the activity finishes.
        mScheduleShiftCategoryViewModel.getNavigateToReorderScheduleShiftCategories().observe(this, new Observer<List<BlendReqShiftScheduleCategoryReorder>>() {
            @Override
            public void onChanged(List<BlendReqShiftScheduleCategoryReorder> reqShiftScheduleCategoryReorders) {
                apiReorderShiftScheduleCategories(scheduleStartDate, scheduleEndDate, scheduleId, reqShiftScheduleCategoryReorders, false );
            }
        });

        // Handles reorder requests that come from a drag-and-drop. They are passed on with true,
        // so after success the activity stays open and isItemRearranged is set.
        mScheduleShiftCategoryViewModel.getNavigateToReorderScheduleShiftCategoriesOnDropped().observe(this, new Observer<List<BlendReqShiftScheduleCategoryReorder>>() {
            @Override
            public void onChanged(List<BlendReqShiftScheduleCategoryReorder> reqShiftScheduleCategoryReorders) {
                apiReorderShiftScheduleCategories(scheduleStartDate, scheduleEndDate, scheduleId, reqShiftScheduleCategoryReorders, true );
            }
        });

        // Handles a new category request, such as one built from onDividerDoneClicked, by posting
        // it with the current schedule id and dates.
        mScheduleShiftCategoryViewModel.getNavigateToCreateScheduleCategory().observe(this, new Observer<BlendReqScheduleCategory>() {
            @Override
            public void onChanged(BlendReqScheduleCategory blendReqScheduleCategory) {
                apiPostCreateScheduleCategory(blendReqScheduleCategory, scheduleId, scheduleStartDate, scheduleEndDate);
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

    /**
     * No state is put into the bundle; after recreation onCreate runs again and rebuilds the rows
     * from the database.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets up the toolbar as a sort screen with a save action on the right. Back goes to
     * onBackPressed and the right-hand text goes to onSaveClick.
     */
    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.sort).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.save_lower));
        //set background color
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));

        // The description line is made visible but given empty text.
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

    /**
     * Every exit through back reports RESULT_OK to the caller, whether or not anything changed.
     * This includes the toolbar arrow and the finish after a successful save.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }


    /**
     * Sends the adapter's current order with the flag true. The view model reads the flag, and the
     * reorder request it produces returns through one of the two reorder observers in onCreate.
     */
    private void onSaveClick() {
        if (scheduleArrangeShiftAdapter != null && scheduleArrangeShiftAdapter.getItems() != null) {
            mScheduleShiftCategoryViewModel.onRearrangedSaveClicked(scheduleArrangeShiftAdapter.getItems(), true);
        }
    }


    /**
     * Same as onSaveClick but passes false, for a save that follows a drop.
     */
    private void onSaveRecyclerViewItemDropped() {
        if (scheduleArrangeShiftAdapter != null && scheduleArrangeShiftAdapter.getItems() != null) {
            mScheduleShiftCategoryViewModel.onRearrangedSaveClicked(scheduleArrangeShiftAdapter.getItems(), false);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the empty overlay is wired to this listener, so other views are ignored.
        if (v.getId() == mEmptyView.getId()) {
            onEmptyViewClick();
        }
    }

    /**
     * Tapping outside the input dismisses it: the typed text is cleared and the overlay is hidden.
     */
    private void onEmptyViewClick() {
        mAddBottomTextView.clearBottomTextView();
        mEmptyView.setVisibility(View.GONE);
    }


    private final AddBottomTextView.OnAddBottomTextViewListener onAddBottomTextViewListener = new AddBottomTextView.OnAddBottomTextViewListener() {
        @Override
        public void onTextInputEditTextFocusChange(View view, boolean hasFocus) {
            // Keeping the overlay tied to focus means it covers the list exactly while the user is
            // typing a divider name.
            if (hasFocus) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTextInputEditTextTextChanged(String text) {

        }

        // Passes -1L as the category id together with the typed name. Whatever the view model
        // emits for it reaches the server through the create observer in onCreate.
        @Override
        public void onNewTextAdded(String newItemName) {
            mScheduleShiftCategoryViewModel.onDividerDoneClicked(-1L, newItemName);
        }

        @Override
        public void onNewTextEmpty() {
            WidgetUtils.showToast(ScheduleArrangeShiftActivity.this,
                    getString(R.string.group_divider_not_empty));
        }
    };


    /**
     * Opens the add-divider screen for an existing category through the launcher. Its result comes
     * back in scheduleEditDividerActivityResultLauncher, which renames the matching row.
     */
    private void onScheduleCategoryEditClick(Long scheduleShiftCategoryId) {
        NavigatorHelper.navigateToScheduleAddDividerActivity(scheduleEditDividerActivityResultLauncher, this,
                scheduleShiftCategoryId, scheduleStartDate, scheduleEndDate);
    }

    /**
     * The listener passed to showAlertDialogWithTwoButtons runs the delete, so nothing is sent
     * until the user confirms in the dialog.
     */
    private void onScheduleCategoryDeleteClick(Long scheduleShiftCategoryId) {
        showAlertDialogWithTwoButtons(getString(R.string.shift_template_category_popup_title),
                getString(R.string.shift_template_category_popup_message),
                getString(R.string.shift_template_category_popup_ok),
                getString(R.string.shift_template_category_popup_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-reads the category by id when the user confirms, because the delete
                        // request needs its current name. If it no longer exists locally, no
                        // request is sent.
                        final EntityScheduleShiftCategory entityScheduleShiftCategory = EntityScheduleShiftCategory.getEntityScheduleShiftCategoryById(scheduleShiftCategoryId);
                        if(entityScheduleShiftCategory != null) {
                            BlendReqScheduleCategory reqDeleteScheduleCategory =
                                    new BlendReqScheduleCategory(scheduleShiftCategoryId, entityScheduleShiftCategory.getName());
                            apiDeleteScheduleCategory(reqDeleteScheduleCategory, scheduleId, scheduleStartDate, scheduleEndDate);
                        }
                    }
                });
    }

    /**
     * The query is keyed by the activity's start and end date fields; the scheduleId argument is
     * the value onCreate checked before calling.
     */
    private void dbGetAllWeekShiftEntriesByScheduleId(Long scheduleId) {
        mScheduleShiftCategoryViewModel.dbGetAllWeekShiftEntriesByScheduleStartEndDates(scheduleStartDate, scheduleEndDate).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null) return;
                // Only a successful database emission is acted on; loading, error and network
                // emissions leave the list untouched.
                switch (resource.dataSource) {
                    case DATABASE:
                        switch (resource.status) {
                            case LOADING:
                                break;
                            case SUCCESS:
                                if (resource.data != null && resource.data.getResults() != null) {
                                    // Unchecked cast: the element type of the results list is not
                                    // verified here, so a mismatch would only surface when the
                                    // elements are used.
                                    List<ShiftTemplateEntry> scheduleShiftCategoryItems = (List<ShiftTemplateEntry>) resource.data.getResults();
                                    // Chains the second load, which needs these templates to build
                                    // the shift view entries.
                                    dbGetScheduleShiftEntries(scheduleShiftCategoryItems);
                                }
                                break;
                            case ERROR:
                                break;
                        }
                        break;
                    case NETWORK:

                        break;

                }
            }
        });
    }

    /**
     * Second load stage. It turns the shift view entries for the templates and dates into adapter
     * rows.
     */
    private void dbGetScheduleShiftEntries(List<ShiftTemplateEntry> shiftTemplateEntries) {
        mReviewAndPublishViewModel.dbGetScheduleShiftEntries(shiftTemplateEntries, scheduleStartDate, scheduleEndDate)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        if (blendResponseResource == null) return;
                        switch (blendResponseResource.dataSource) {
                            case DATABASE:
                                switch (blendResponseResource.status) {
                                    case LOADING:

                                        break;
                                    case SUCCESS:
                                        if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                            // The results of this stage are a single
                                            // ScheduleShiftEntry, not a list as in the first
                                            // stage.
                                            ScheduleShiftEntry scheduleShiftEntry = (ScheduleShiftEntry) blendResponseResource.data.getResults();
                                            List<?> employeesData = null;
                                            if (scheduleShiftEntry.getData() != null)
                                                employeesData = (List<?>) scheduleShiftEntry.getData();
                                            List<ShiftViewEntry> scheduleShiftEntries = scheduleShiftEntry.getShiftViewDataList();
                                            boolean isShortOnStaff = scheduleShiftEntry.isShortOnStaff();
                                            WeekBarReviewsEntry weekBarReviewsEntry = scheduleShiftEntry.getWeekBarReviewsEntry();
                                            int firstShortOnStaffScheduleShiftId = scheduleShiftEntry.getFirstShortOnStaffPos();
                                            boolean isHasPendingRequests = false;
                                            if (weekBarReviewsEntry != null)
                                                isHasPendingRequests = weekBarReviewsEntry.isHasPendingRequests();
                                            // Rows are refreshed only when both the employee data
                                            // and the shift view list are present. For example, an
                                            // entry that has shifts but null data leaves the
                                            // adapter unchanged.
                                            if (employeesData != null && scheduleShiftEntries != null) {
                                                // Converts the ShiftViewEntry list into the
                                                // adapter's row model, which is then handed to
                                                // refresh.
                                                List<ArrangeWeekShiftEntry> scheduleArrangeShiftEntries =
                                                        ScheduleArrangeShiftAdapter.getScheduleArrangeShiftData(scheduleShiftEntries);
                                                scheduleArrangeShiftAdapter.refresh(scheduleArrangeShiftEntries);
                                            }
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                });
    }


    /**
     * Sends the new category order to the server. On success the chained refetch, not this method,
     * hides the dialog and decides whether to close the screen.
     */
    private void apiReorderShiftScheduleCategories(String scheduleStartDate, String scheduleEndDate,
                                                   Long scheduleId, List<BlendReqShiftScheduleCategoryReorder> blendReqShiftScheduleCategoryReorders, boolean isRecyclerViewItemDropped) {
        mManageShiftViewModel.apiReorderShiftScheduleCategories(scheduleStartDate, scheduleEndDate, scheduleId,
                blendReqShiftScheduleCategoryReorders).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource == null) return;
                switch (resource.dataSource) {
                    case NETWORK:
                        switch (resource.status) {
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                // The dialog shown on LOADING is left open on purpose, because the
                                // refetch below hides it on success or error.
                                // isRecyclerViewItemDropped is carried through unchanged.
                                apiGetAllScheduleShiftCategories(scheduleId, isRecyclerViewItemDropped);
                                break;
                            case ERROR:
                                hideBlendDialog();
                                showErrorMessage(resource.message);
                                break;
                        }
                        break;
                    case DATABASE:

                        break;
                }
            }
        });
    }

    /**
     * Fetches the schedule's categories again after a reorder. The flag chooses between staying
     * open after a drop and closing after a save.
     */
    protected void apiGetAllScheduleShiftCategories(Long scheduleId, boolean isRecyclerViewItemDropped) {
        mScheduleShiftCategoryViewModel.apiGetAllScheduleShiftCategories(scheduleId).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource == null) return;
                switch (blendResponseResource.dataSource) {
                    case NETWORK:

                        switch (blendResponseResource.status) {
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                // After a drop the screen stays open so the user can keep
                                // arranging; after a save, RESULT_OK is set and onBackPressed
                                // finishes the activity, setting RESULT_OK again.
                                if(isRecyclerViewItemDropped) {
                                    isItemRearranged = true;
                                } else {
                                    setResult(RESULT_OK);
                                    onBackPressed();
                                }
                                break;
                            case ERROR:
                                hideBlendDialog();

                                // The failure is taken from the response results when present,
                                // otherwise null is passed. RetrofitHelper works out the message,
                                // and the listener shows it as a toast.
                                Throwable throwable = null;
                                if(blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                    throwable = (Throwable) blendResponseResource.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(ScheduleArrangeShiftActivity.this,
                                        throwable, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int retrofitStatus, String errorMsg, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(ScheduleArrangeShiftActivity.this, errorMsg);
                                            }
                                        });
                                break;
                        }
                        break;
                    case DATABASE:

                        break;

                }
            }
        });
    }


    /**
     * Posts a new category. Because the response body is not read for the new row, the new
     * category is found in the local database as the one the adapter does not yet show.
     */
    private void apiPostCreateScheduleCategory(BlendReqScheduleCategory scheduleCategory, Long scheduleId, String scheduleStartDate, String scheduleEndDate) {
        mScheduleShiftCategoryViewModel.apiPostCreateScheduleCategory(scheduleCategory, scheduleId, scheduleStartDate, scheduleEndDate).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource == null) return;
                switch (blendResponseResource.dataSource) {
                    case NETWORK:
                        switch (blendResponseResource.status) {
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                    // Example: the adapter shows ids 4 and 7, and the database has
                                    // 4, 7 and 9 for this schedule, so 9 is added. If two or more
                                    // unknown categories come back, or none, no row is added.
                                    List<EntityScheduleShiftCategory> scheduleShiftCategories = EntityScheduleShiftCategory.getEntityScheduleShiftCategoriesNotIN(
                                            scheduleArrangeShiftAdapter.getAllScheduleShiftCategoriesIds(), scheduleId);
                                    if (scheduleShiftCategories != null && scheduleShiftCategories.size() == 1) {
                                        EntityScheduleShiftCategory newScheduleShiftCategory = scheduleShiftCategories.get(0);
                                        scheduleArrangeShiftAdapter.addNewScheduleShiftCategory(newScheduleShiftCategory);
                                    }
                                }
                                break;
                            case ERROR:
                                hideBlendDialog();

                                Throwable throwable = null;
                                if(blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                    throwable = (Throwable) blendResponseResource.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(ScheduleArrangeShiftActivity.this,
                                        throwable, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int retrofitStatus, String errorMsg, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(ScheduleArrangeShiftActivity.this, errorMsg);
                                            }
                                        });
                                break;
                        }
                        break;
                    case DATABASE:

                        break;

                }
            }
        });
    }

    /**
     * Deletes a category on the server. On success the row with the request's id is removed from
     * the adapter, so the list updates without a reload.
     */
    private void apiDeleteScheduleCategory(BlendReqScheduleCategory deleteScheduleCategory, Long scheduleId, String scheduleStartDate, String scheduleEndDate) {
        mScheduleShiftCategoryViewModel.apiDeleteScheduleCategory(deleteScheduleCategory, scheduleId, scheduleStartDate, scheduleEndDate).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource == null) return;
                switch (blendResponseResource.dataSource) {
                    case NETWORK:

                        switch (blendResponseResource.status) {
                            case LOADING:
                                showBlendDialog();
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                    scheduleArrangeShiftAdapter.deleteScheduleShiftCategory(deleteScheduleCategory.getId());
                                }
                                break;
                            case ERROR:
                                hideBlendDialog();

                                Throwable throwable = null;
                                if(blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                    throwable = (Throwable) blendResponseResource.data.getResults();
                                }
                                RetrofitHelper.checkForRetrofitError(ScheduleArrangeShiftActivity.this,
                                        throwable, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int retrofitStatus, String errorMsg, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(ScheduleArrangeShiftActivity.this, errorMsg);
                                            }
                                        });
                                break;
                        }
                        break;
                    case DATABASE:

                        break;

                }
            }
        });
    }

    /**
     * Row clicks read the item at the tapped position, but the switch has only a default branch,
     * so no row type reacts to a click.
     */
    private IRecyclerViewClickListener scheduleArrangeShiftItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position) {
            if(scheduleArrangeShiftAdapter != null && scheduleArrangeShiftAdapter.getItems() != null) {
                ArrangeWeekShiftEntry shiftViewData =  scheduleArrangeShiftAdapter.getItems().get(position);
                switch (shiftViewData.getArrangeWeekShiftType()) {
                    //nothing to click
                    default:
                        break;
                }
            }
        }

        // Long presses are ignored.
        @Override
        public void onLongClick(View v, int position) {

        }
    };


    /**
     * The adapter calls onEditScheduleDividerClick when a divider's edit control is used. That
     * opens the bottom sheet of actions for that category.
     */
    private ScheduleArrangeShiftAdapter.OnScheduleArrangeShiftAdapterListener onScheduleArrangeShiftAdapterListener =
            new ScheduleArrangeShiftAdapter.OnScheduleArrangeShiftAdapterListener() {
                @Override
                public void onEditScheduleDividerClick(EntityScheduleShiftCategory scheduleShiftCategory) {
                    if (scheduleShiftCategory != null) {
                        //fill and display bottomListSheetView
                        bottomListSheetView.setBottomSheetData(ScheduleArrangeShiftActivity.this,
                                BottomListSheetView.getScheduleArrangeShiftActivityScheduleCategoryActionsListData(ScheduleArrangeShiftActivity.this, scheduleShiftCategory));
                        // false here and true after an item is picked form the pair used to toggle
                        // the sheet between its two states.
                        bottomListSheetView.setSheetState(false, bottomListSheetView);
                    }
                }

                @Override
                public void onRecyclerViewItemDropped() {
                }
            };

    /**
     * Handles a picked action: rename opens the edit screen, delete asks for confirmation, and any
     * other type does nothing. The sheet is toggled back after every pick.
     */
    private BottomListSheetView.OnBottomListSheetViewClickListener mBottomListSheetViewClickListener = new BottomListSheetView.OnBottomListSheetViewClickListener() {

        @Override
        public void onItemClick(int position, BottomSheetViewEntry bottomSheetViewEntry) {
            // Assumes the entry's data is the EntityScheduleShiftCategory set when the sheet was
            // filled; getId is then called on it without a null check.
            EntityScheduleShiftCategory entityScheduleShiftCategory = (EntityScheduleShiftCategory) bottomSheetViewEntry.getData();
            BottomSheetViewEntry.BottomSheetListItemType bottomSheetListItemType = bottomSheetViewEntry.getBottomSheetListItemType();
            switch (bottomSheetListItemType) {
                case ScheduleDividerRename:
                    onScheduleCategoryEditClick(entityScheduleShiftCategory.getId());
                    break;
                case ScheduleDividerDelete:
                    onScheduleCategoryDeleteClick(entityScheduleShiftCategory.getId());
                    break;
            }

            // Runs for every item type, so the sheet is toggled back even when no branch matched.
            bottomListSheetView.setSheetState(true, bottomListSheetView);
        }

        @Override
        public void onCancelClick() {
        }
    };

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED; registering later, such as in a click handler,
     * would throw.
     */
    private final ActivityResultLauncher<Intent> scheduleEditDividerActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        if (result.getData() != null) {
                            // The id defaults to -1L when the returning screen did not put the
                            // extra.
                            final Long shiftCategoryId =
                                    result.getData().getLongExtra("EXTRA_SCHEDULE_CATEGORY_PK_ID_KEY", -1L);
                            // AddDividerActivity creating/editing category successful
                            EntityScheduleShiftCategory entityScheduleShiftCategory = EntityScheduleShiftCategory.getEntityScheduleShiftCategoryById(shiftCategoryId);
                            scheduleArrangeShiftAdapter.renameScheduleShiftCategory(entityScheduleShiftCategory);
                        }
                    }
                }
            });

    /**
     * Supplies the layout id to the superclass.
     */
    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }


}
