/*
 * Collects a divider (schedule shift category) name, either adding a new one or renaming an
 * existing one. onCreate reads the category id and schedule dates from the launching intent,
 * resolves a schedule id from the dates, and pre-fills the field from the local entity when
 * editing. Done, from the toolbar or the keyboard, goes through onDoneClicked to the view model.
 * The activity observes three view model streams: an error message shown on the input layout, and
 * create or update requests that start the matching API call. A successful call sets RESULT_OK and
 * leaves the screen.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ScheduleShiftCategory.BlendReqScheduleCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ScheduleShiftCategoryViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.obdanor.template.database.EntityScheduleShiftCategory;
import net.obdanor.template.database.Schedule;

public class ScheduleAddDividerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ScheduleAddDividerActivity.class.getSimpleName();
    private static final int Activity_Layout = R.layout.activity_schedule_add_divider;

    //Declare view controls
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private TextInputLayout divider_text_input_layout;
    private TextInputEditText divider_edit_text;

    //Declare Objects
    private ScheduleShiftCategoryViewModel mScheduleShiftCategoryViewModel;
    private long scheduleCategoryID = -1;// -1 when we are adding and not -1 when editing
    private String scheduleStartDate = "";
    private String scheduleEndDate = "";
    /**
     * Derived in onCreate from the two schedule dates and passed, together with them, to both the
     * create and update API calls.
     */
    private Long scheduleId = -1L;

    /**
     * The category id key is used both to read the incoming id and, on a successful update, to
     * return that id in the result intent.
     */
    public static final String EXTRA_SCHEDULE_CATEGORY_PK_ID = "EXTRA_SCHEDULE_CATEGORY_PK_ID_KEY";
    public static final String EXTRA_SCHEDULE_START_DATE = "EXTRA_SCHEDULE_START_DATE_KEY";
    public static final String EXTRA_SCHEDULE_END_DATE = "EXTRA_SCHEDULE_END_DATE_KEY";

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initialize the view controls
        this.toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        this.divider_text_input_layout = findViewById(R.id.divider_text_input_layout);
        this.divider_edit_text = findViewById(R.id.divider_edit_text);

        //Initialize ViewModel
        mScheduleShiftCategoryViewModel = new ViewModelProvider(this).get(ScheduleShiftCategoryViewModel.class);

        //Initialize the local variable
        this.scheduleCategoryID = getIntent().getLongExtra(EXTRA_SCHEDULE_CATEGORY_PK_ID,-1);
        // getStringExtra returns null when the extra is missing, which replaces the empty-string
        // defaults; the values are then passed unchanged to the schedule lookup and the API calls.
        this.scheduleStartDate = getIntent().getStringExtra(EXTRA_SCHEDULE_START_DATE);
        this.scheduleEndDate = getIntent().getStringExtra(EXTRA_SCHEDULE_END_DATE);
        // The schedule is found by its start and end dates, so the caller must supply both extras
        // for the request to target the right schedule.
        this.scheduleId = Schedule.getScheduleIdByStartEndDates(this.scheduleStartDate, this.scheduleEndDate);

        //Method to set edittext
        divider_edit_text.addTextChangedListener(textWatcher);
        // The hint is shown only while the field is unfocused, so it never sits in the field while
        // the user is typing.
        divider_edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    divider_edit_text.setHint("");
                }else{
                    divider_edit_text.setHint(getString(R.string.enter_divider_name));
                }
            }
        });
        // Only IME_ACTION_DONE is handled. Clearing focus also restores the hint through the focus
        // listener, and the keyboard is hidden before submitting. Returning false leaves the
        // action unconsumed, so the editor's default handling still runs.
        divider_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        textView.clearFocus();
                        hideKeyboardIfOpened();
                        onDoneClicked();
                        break;
                }
                return false;
            }
        });

        //Method to call initialize toolbar method
        initToolbar();

        //Based on schedule_category_id we are setting the edit text
        String divider_name = "";
        // Only in edit mode is the local entity looked up. If it is not found, the field stays
        // empty while the id stays set, so the title still reads as edit.
        if(this.scheduleCategoryID != -1){
            EntityScheduleShiftCategory entityScheduleShiftCategory = EntityScheduleShiftCategory.getEntityScheduleShiftCategoryById(this.scheduleCategoryID);
            if(entityScheduleShiftCategory != null){
                divider_name = entityScheduleShiftCategory.getName();
            }
        }
        //Method to set the values in edit text
        divider_edit_text.setText(Util.getEmptyOrWithValueString(divider_name));
        setToolbarRightTextEnabled(divider_name);

        //Method for error message from viewmodel to show
        this.mScheduleShiftCategoryViewModel.getErrorScheduleCategoryMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error_message) {
                //Method to set error message
                divider_text_input_layout.setError(error_message);
            }
        });

        //Observer from viewModel class when to create a schedule category
        this.mScheduleShiftCategoryViewModel.getNavigateToCreateScheduleCategory().observe(this, new Observer<BlendReqScheduleCategory>() {
            @Override
            public void onChanged(BlendReqScheduleCategory blendReqScheduleCategory) {
                apiPostCreateScheduleCategory(blendReqScheduleCategory,scheduleId,scheduleStartDate,scheduleEndDate);
            }
        });

        //Observer from viewModel class when to update a schedule category
        this.mScheduleShiftCategoryViewModel.getNavigateToUpdateScheduleCategory().observe(this, new Observer<BlendReqScheduleCategory>() {
            @Override
            public void onChanged(BlendReqScheduleCategory blendReqScheduleCategory) {
                apiPutUpdateScheduleCategory(blendReqScheduleCategory,scheduleId,scheduleStartDate,scheduleEndDate);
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

    @Override
    public void onClick(View view) {
    }

    /**
     * Must run after scheduleCategoryID has been read from the intent, because the title choice
     * depends on it; onCreate calls it after the extras are loaded.
     */
    private void initToolbar(){
        //Call BaseActivity initialization method here with proper toolbar parameter
        super.initializeToolbar(this.toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        // For example, an intent without the id extra leaves the id at -1, which picks
        // add_divider_name and upper-cases it for the title.
        String title = getString((this.scheduleCategoryID == -1 ? R.string.add_divider_name : R.string.edit_divider_name)).toUpperCase();
        this.toolbarBackTitleTextView.setToolbarTitle(title);
        this.toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        this.toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        this.toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        this.toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        this.toolbarBackTitleTextView.setToolbarDesc("");

        //Set listener to toolbar
        this.toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                onDoneClicked();
            }
        });
    }

    /**
     * Both Done entry points end here. A null Editable is sent as an empty string, and the view
     * model receives the id to choose between the add and edit paths.
     */
    private void onDoneClicked() {
        //Method to get the text from the edit text and call add or edit divider name in viewModel
        String edit_divider_txt = this.divider_edit_text.getText() != null ? this.divider_edit_text.getText().toString() : "";
        mScheduleShiftCategoryViewModel.onDividerDoneClicked(this.scheduleCategoryID, edit_divider_txt);
    }

    private void apiPostCreateScheduleCategory(BlendReqScheduleCategory blendReqScheduleCategory, Long scheduleId, String start_date, String end_date) {
        //Method to create new schedule category
        this.mScheduleShiftCategoryViewModel.apiPostCreateScheduleCategory(blendReqScheduleCategory,scheduleId,start_date,end_date).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> listResource) {
                if (listResource != null) {
                    // Only results from the NETWORK data source are acted on; any other source
                    // falls through without updating the UI.
                    switch (listResource.dataSource) {
                        case NETWORK:
                            switch (listResource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // The screen closes only when the response carries results.
                                    // Otherwise the loading dialog is hidden and the user stays on
                                    // the form.
                                    if (listResource.data != null && listResource.data.getResults() != null) {
                                        // The create path returns RESULT_OK with no data intent,
                                        // unlike the update path, which returns the category id.
                                        setResult(Activity.RESULT_OK);
                                        // onBackPressed is used to leave the screen after the
                                        // result is set, so the caller receives RESULT_OK.
                                        onBackPressed();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    // Errors on create are reported through showErrorMessage using
                                    // the resource's message text.
                                    showErrorMessage(listResource.message);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void apiPutUpdateScheduleCategory(BlendReqScheduleCategory blendReqScheduleCategory, Long scheduleId, String start_date, String end_date) {
        //Method to update a schedule category
        this.mScheduleShiftCategoryViewModel.apiPutUpdateScheduleCategory(blendReqScheduleCategory,scheduleId,start_date,end_date).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> listResource) {
                if (listResource != null) {
                    switch (listResource.dataSource) {
                        case NETWORK:
                            switch (listResource.status) {
                                case LOADING:
                                showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (listResource.data != null && listResource.data.getResults() != null) {
                                        Intent data = new Intent();
                                        // The edited category's id is returned, so the caller can
                                        // tell which category changed.
                                        data.putExtra(EXTRA_SCHEDULE_CATEGORY_PK_ID,scheduleCategoryID);
                                        setResult(Activity.RESULT_OK, data);
                                        onBackPressed();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    // On an update error, the response results are treated as the
                                    // Throwable to inspect. When there is no data or no results,
                                    // null is handed to the error helper instead.
                                    Throwable retrofitThrowable = null;
                                    if (listResource.data != null && listResource.data.getResults() != null) {
                                        retrofitThrowable = (Throwable) listResource.data.getResults();
                                    }
                                    // Unlike the create path, update errors are interpreted by
                                    // RetrofitHelper, and the reason it produces is shown as a
                                    // toast.
                                    RetrofitHelper.checkForRetrofitError(ScheduleAddDividerActivity.this, retrofitThrowable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int statusCode, String errorReason, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(ScheduleAddDividerActivity.this, errorReason);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void setToolbarRightTextEnabled(String divider_name) {
    }

    /**
     * Forwards every text change to setToolbarRightTextEnabled, the same method onCreate calls
     * with the pre-filled name, so both paths go through one place.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            setToolbarRightTextEnabled(s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

}
