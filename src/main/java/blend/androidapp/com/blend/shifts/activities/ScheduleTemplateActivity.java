/*
 * Shows the list of repeating shift templates and their category dividers, which are read from a
 * local database through ShiftsViewModel and refreshed from the network. onCreate wires the views,
 * shows the cached list and fetches categories; onResume fetches all templates. After each
 * successful fetch, and after each child screen returns RESULT_OK, dbGetAllShiftTemplateEntries
 * subscribes again to the database query. Template create and edit screens report back through an
 * activity-result launcher that carries a render type. The divider and arrange screens report back
 * through request codes in onActivityResult.
 */
package blend.androidapp.com.blend.shifts.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate.ShiftTemplateAddDividerActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate.ShiftTemplateArrangeActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CustomFabs.ShiftTemplateFab;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ManageShiftViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ShiftsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.BottomOffsetDecoration;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.AddShiftTopView;
import blend.androidapp.com.blend.shifts.adapters.ScheduleAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.utilities.image.CocoonActivity;

/**
 * Gets row actions from ScheduleAdapter (edit template, edit or delete divider) and clicks on the
 * add button, then routes each one to a child screen or to a server call.
 */
public class ScheduleTemplateActivity extends CocoonActivity implements ScheduleAdapter.OnShiftTemplateListener, View.OnClickListener {

    /**
     * Static, so it is shared by every instance and outlives any one screen; this class only
     * resets it to null in onDestroy, so readers see null after that until something sets it
     * again.
     */
    public static Integer shiftsTemplateTimesFontSizeDp;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private AddShiftTopView addShiftTopView;

    private FloatingActionButton mFabAddNewShift;
    private ShiftTemplateFab mShiftTemplateFab;
    private TextView textViewMessageNoShiftsAdded;
    private RecyclerView mRecyclerView;
    private ScheduleAdapter scheduleAdapter;

    private ShiftsViewModel mShiftsViewModel;
    private ManageShiftViewModel mManageShiftViewModel;
    /**
     * Kept with its observer so the next reload can detach the old subscription before attaching a
     * new one.
     */
    private LiveData<Resource<BlendResponse>> mDbShiftTemplatesLiveData;
    private Observer<Resource<BlendResponse>> mDbShiftTemplatesObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_template);

        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        // Both view models are scoped to this activity through ViewModelProvider(this).
        mManageShiftViewModel = new ViewModelProvider(this).get(ManageShiftViewModel.class);
        mShiftsViewModel = new ViewModelProvider(this).get(ShiftsViewModel.class);
        mFabAddNewShift = findViewById(R.id.fabAddNewShift);
        mShiftTemplateFab = findViewById(R.id.fab);
        mShiftTemplateFab.setListener(shiftTemplateFabListener);
        // Only the single add button is visible at start; the multi-action FAB still has its
        // listener set, so its menu works if it is shown later.
        mShiftTemplateFab.setVisibility(View.GONE);

        mFabAddNewShift.setOnClickListener(this);

        // initViewAndData must run before initToolbar because it assigns toolbarBackTitleTextView,
        // which initToolbar dereferences right away.
        initViewAndData();
        initToolbar();
        // Categories are fetched once per creation, while templates are fetched in onResume, so
        // both requests run the first time the screen opens.
        apiGetAllShiftTemplateCategories();
    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        // The right-hand toolbar text opens the arrange screen through onRightTextClick, the same
        // action as the FAB arrange option.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.repeating_shifts).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.sort));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // The description row is made visible but given empty text.
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackButtonClicked();
            }

            @Override
            public void onRightTextClick() {
                onArrangeShiftTemplateClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a child screen, so a reload from
        // onActivityResult or the launcher may overlap with this network refresh.
        apiGetAllShiftTemplates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shiftsTemplateTimesFontSizeDp = null;
    }

    private void apiGetAllShiftTemplates() {
        mShiftsViewModel.apiGetAllShiftTemplates().observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        // Only NETWORK emissions are handled; DATABASE emissions are ignored here
                        // because the list is filled only by dbGetAllShiftTemplateEntries.
                        if (blendResponseResource != null)
                            switch (blendResponseResource.dataSource) {
                                case NETWORK:
                                    switch (blendResponseResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            // Records the refresh time under the "shift_update"
                                            // key before reloading the list from the database and
                                            // scrolling to the first row.
                                            PrefsUtilities.instance().updateTimeUpdated("shift_update");
                                            dbGetAllShiftTemplateEntries(true);
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            // On error the Throwable travels in the response's
                                            // results; if data or results is null, null is passed
                                            // on to checkForRetrofitError.
                                            Throwable throwable=blendResponseResource.data!=null&&blendResponseResource.data.getResults()!=null?(Throwable) blendResponseResource.data.getResults():null;
                                            RetrofitHelper.checkForRetrofitError(ScheduleTemplateActivity.this, throwable, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError retrofitError) {
                                                    // Only the message is shown; the error code, error
                                                    // type and parsed error body are ignored.
                                                    WidgetUtils.showToast(ScheduleTemplateActivity.this,errorMessage);
                                                }
                                            });

                                            break;
                                    }
                                    break;
                                case DATABASE:
                                    break;
                            }
                    }
                }
        );
    }

    private void initViewAndData() {
        // Runs before any view lookup because it only changes window flags.
        checkIfActivityStartLandscape();
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        addShiftTopView = findViewById(R.id.addShiftTopView);
        textViewMessageNoShiftsAdded = findViewById(R.id.textViewMessageNoShiftsAdded);

        mRecyclerView = findViewById(R.id.recyclerView);
        scheduleAdapter = new ScheduleAdapter(this);
        mRecyclerView.setAdapter(scheduleAdapter);
        // Converts 85dp to pixels for the current density; at density 2.0 this gives 170px, and
        // the int cast truncates any fraction.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics());
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration(pixels);
        mRecyclerView.addItemDecoration(bottomOffsetDecoration);

        // The empty-list message stays hidden until a database result shows the list is null or
        // empty.
        setTextViewMessageNoShiftsAddedVisibility(View.GONE);
        dbGetAllShiftTemplateEntries(true);
    }
    private void checkIfActivityStartLandscape(){
        // Applies the same fullscreen flags as the landscape branch of onConfigurationChanged,
        // because that callback fires only on a change and not for the orientation the screen
        // starts in.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    private void setTextViewMessageNoShiftsAddedVisibility(int visibility) {
        textViewMessageNoShiftsAdded.setVisibility(visibility);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reads the orientation from the current resources rather than from newConfig.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // This flag is only ever set to true here; nothing in this class clears it.
            PrefsUtilities.instance().saveBooleanToPrefs("portrait_floating_showed", true);
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the add button is registered with this listener, so the id check is the only route
        // to onAddShiftTemplateClick.
        if (view.getId() == mFabAddNewShift.getId()) {
            onAddShiftTemplateClick();
        }
    }


    /**
     * Both branches end in onBackButtonClicked; the first call also saves the one-time flag, so
     * later calls just close the screen.
     */
    public void onDoneClick() {
        if (!PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse("showed_set_my_availability_message_activity")) {
            PrefsUtilities.instance().saveBooleanToPrefs("showed_set_my_availability_message_activity", true);
            onBackButtonClicked();
        } else {
            onBackButtonClicked();
        }
    }

    public void onBackButtonClicked() {
        // The result is set before onBackPressed so that it is in place when the screen finishes
        // and the caller receives RESULT_OK.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers a reload. The shift template categories are the dividers.
        if (resultCode == RESULT_OK) {
            // Reorder and create scroll to the top, and an update keeps the current position. A
            // create also opens the arrange screen, whose own OK result reloads the list again.
            switch (requestCode) {
                case BlendConstants.REORDER_SHIFT_TEMPLATE_REQUEST_CODE:
                    dbGetAllShiftTemplateEntries(true);
                    break;
                case BlendConstants.UPDATE_SHIFT_TEMPLATE_CATEGORY_REQUEST_CODE:
                    dbGetAllShiftTemplateEntries(false);
                    break;
                case BlendConstants.CREATE_SHIFT_TEMPLATE_CATEGORY_REQUEST_CODE:
                    dbGetAllShiftTemplateEntries(true);
                    onArrangeShiftTemplateClick();
                    break;
            }
        }
    }

    /**
     * scrollToTop is captured by the observer, so every later emission of the same LiveData also
     * scrolls to row 0 when it was true, until the next call replaces the observer.
     */
    private void dbGetAllShiftTemplateEntries(final boolean scrollToTop) {
        if (mDbShiftTemplatesLiveData != null && mDbShiftTemplatesObserver != null)
            mDbShiftTemplatesLiveData.removeObserver(mDbShiftTemplatesObserver);
        mDbShiftTemplatesLiveData = mShiftsViewModel.dbGetAllShiftTemplateEntries();
        mDbShiftTemplatesLiveData.observe(this, mDbShiftTemplatesObserver = new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                // Responses with null data are skipped; the list changes only on a SUCCESS that
                // comes from the DATABASE source.
                if (blendResponseResource != null && blendResponseResource.data != null) {
                    switch (blendResponseResource.status) {
                        case SUCCESS:
                            switch (blendResponseResource.dataSource) {
                                case DATABASE:
                                    // The results are cast to a raw List and handed to the adapter
                                    // without checking element types; the adapter's list gets both
                                    // templates and dividers.
                                    final List shiftTemplates = (List) blendResponseResource.data.getResults();
                                    scheduleAdapter.refresh(shiftTemplates);
                                    // A null or empty list shows the "no shifts" message, and any
                                    // non-empty list hides it.
                                    setTextViewMessageNoShiftsAddedVisibility(shiftTemplates != null && shiftTemplates.size() > 0 ? View.GONE : View.VISIBLE);

                                    if (scrollToTop)
                                        mRecyclerView.scrollToPosition(0);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void onAddShiftTemplateClick() {
        // The "clicked" preference is saved before navigation, whether or not a template is then
        // created.
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_ADD_NEW_SHIFT_REPEATING_SHIFT_CLICKED", true);
        // Opens the editor in create mode with no shift data; its result comes back through
        // manageRepeatingShiftActivityResultLauncher rather than onActivityResult.
        NavigatorHelper.navigateToManageRepeatingShiftActivity(manageRepeatingShiftActivityResultLauncher, this, ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPLATE, null, null, null, false, false);
    }

    private void onAddShiftTemplateDividerClick() {
        Intent intent = new Intent(this, ShiftTemplateAddDividerActivity.class);
        // -1L in the category id extra is what this screen sends for a new divider, while an edit
        // passes the real id under the same key.
        intent.putExtra("EXTRA_SHIFT_TEMPLATE_CATEGORY_PK_ID_KEY", -1L);
        startActivityForResult(intent, BlendConstants.CREATE_SHIFT_TEMPLATE_CATEGORY_REQUEST_CODE);
    }

    private void onArrangeShiftTemplateClick() {
        // When the arrange screen returns RESULT_OK, onActivityResult reloads the list and scrolls
        // to the top.
        startActivityForResult(new Intent(this, ShiftTemplateArrangeActivity.class), BlendConstants.REORDER_SHIFT_TEMPLATE_REQUEST_CODE);
    }

    @Override
    public void onShiftTemplateEditClick(final Long shiftTemplatePkId, int shiftTemplateDataPosition) {
        // The shift data is looked up by template id from ManageShiftViewModel before navigation
        // and passed along in update mode.
        NavigatorHelper.navigateToManageRepeatingShiftActivity(manageRepeatingShiftActivityResultLauncher, this, ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPLATE, mManageShiftViewModel.getShiftDataByShiftTemplateId(shiftTemplatePkId), null, null, false, false);
    }

    @Override
    public void onShiftTemplateCategoryEditClick(final Long shiftTemplateCategoryID) {
        Intent intent = new Intent(this, ShiftTemplateAddDividerActivity.class);
        intent.putExtra("EXTRA_SHIFT_TEMPLATE_CATEGORY_PK_ID_KEY", shiftTemplateCategoryID);
        startActivityForResult(intent, BlendConstants.UPDATE_SHIFT_TEMPLATE_CATEGORY_REQUEST_CODE);
    }

    @Override
    public void onShiftTemplateCategoryDeleteClick(final Long shiftTemplateCategoryID) {
        // The delete call is made only from the dialog's positive-button listener.
        showAlertDialogWithTwoButtons(getString(R.string.shift_template_category_popup_title),
                getString(R.string.shift_template_category_popup_message),
                getString(R.string.shift_template_category_popup_ok),
                getString(R.string.shift_template_category_popup_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The Long id is unboxed into apiDeleteShiftTemplateCategory's long
                        // parameter, so a null id throws NullPointerException here.
                        apiDeleteShiftTemplateCategory(shiftTemplateCategoryID);
                    }
                });
    }

    private void apiDeleteShiftTemplateCategory(final long shiftTemplateCategoryID) {
        // Only the category id comes from the caller; the request's other fields are fixed to an
        // empty string and -1L.
        mShiftsViewModel.apiDeleteShiftTemplateCategory(new BlendReqShiftTemplateCategory(shiftTemplateCategoryID, "", -1L)).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null)
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // After a delete the list is reloaded without scrolling, so
                                    // the user keeps their place.
                                    dbGetAllShiftTemplateEntries(false);
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    // Unlike the template fetch, errors here show the Resource
                                    // message directly instead of going through RetrofitHelper.
                                    Toast.makeText(ScheduleTemplateActivity.this, blendResponseResource.message, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            break;
                        case DATABASE:
                            break;
                    }
            }
        });
    }

    private void apiGetAllShiftTemplateCategories() {
        // No loading dialog is shown and errors are dropped; only a NETWORK SUCCESS reloads the
        // list, keeping the scroll position.
        mShiftsViewModel.apiGetAllShiftTemplateCategories().observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null)
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case SUCCESS:
                                    dbGetAllShiftTemplateEntries(false);
                                    break;
                            }
                            break;
                    }
            }
        });
    }

    /*
     * FAB START
     * */
    private ShiftTemplateFab.OnShiftTemplateFabListener shiftTemplateFabListener = new ShiftTemplateFab.OnShiftTemplateFabListener() {
        // Each FAB menu action calls the same method as the add button or the toolbar, so the two
        // entry points behave the same.
        @Override
        public void onAddShiftFabClick() {
            onAddShiftTemplateClick();
        }

        @Override
        public void onAddDividerFabClick() {
            onAddShiftTemplateDividerClick();
        }

        @Override
        public void onArrangeFabClick() {
            onArrangeShiftTemplateClick();
        }
    };
    /*
     * FAB END
     * */

    /*
     * Activity Result start
     * */
    private final ActivityResultLauncher<Intent> manageRepeatingShiftActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Results are acted on only with RESULT_OK and non-null data; a cancel or a missing
            // intent leaves the list as it is.
            if (result.getResultCode() == Activity.RESULT_OK) {
                // There are no request codes
                Intent data = result.getData();
                if (data != null) {
                    // A missing render-type extra falls back to NONE's id, which matches neither
                    // case below, so nothing is reloaded.
                    ManageRepeatingShiftView.DataRenderType dataRenderType = ManageRepeatingShiftView.DataRenderType.fromId(data.getIntExtra("EXTRA_OUT_DATA_RENDER_TYPE_ID_KEY", ManageRepeatingShiftView.DataRenderType.NONE.getId()));
                    // Creating a template scrolls to the top, and updating one keeps the current
                    // scroll position.
                    switch (dataRenderType) {
                        case CREATE_SHIFT_TEMPLATE:
                            dbGetAllShiftTemplateEntries(true);
                            break;
                        case UPDATE_SHIFT_TEMPLATE:
                            dbGetAllShiftTemplateEntries(false);
                            break;
                    }
                }
            }
        }
    });
    /*
     * Activity Result end
     * */

    @Override
    public <T> void onResponse(T data, String from) {

    }
}
