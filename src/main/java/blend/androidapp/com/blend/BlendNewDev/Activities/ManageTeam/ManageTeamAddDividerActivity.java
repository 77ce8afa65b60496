/*
 * Lets the user enter a divider name for an employee category and save it through
 * ManageTeamViewModel. onCreate reads the category id extra, seeds the view model with it,
 * prefills the text field from the view model, and observes its LiveData for the toolbar title, a
 * validation error and two request objects. Done is shown and clickable only while the field holds
 * text; tapping it passes the id and typed name to the view model. A create or update request
 * emitted back starts the matching API call, whose network result either closes the screen with
 * RESULT_OK or shows an error.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ManageTeamViewModel;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements View.OnClickListener so the two toolbar containers can share one click handler.
 */
public class ManageTeamAddDividerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ManageTeamAddDividerActivity.class.getSimpleName();

    private static final int Activity_Layout = R.layout.activity_manage_team_add_divider;

    /**
     * Intent extra holding the category primary key; when absent, getLongExtra falls back to -1,
     * the same value the field starts with.
     */
    public static final String EXTRA_EMPLOYEE_CATEGORY_PK_ID = "EXTRA_EMPLOYEE_CATEGORY_PK_ID_KEY";

    /**
     * Obtained through ViewModelProvider in onCreate, so it belongs to this activity's ViewModel
     * store rather than being created afresh with each new instance.
     */
    private ManageTeamViewModel mManageTeamViewModel;

    // Toolbar
    private RelativeLayout toolbarLeftRelative;
    private RelativeLayout toolbarRightRelative;
    private TextView toolbarDone;
    private TextView toolbarTitle;
    private TextView toolbarDesc;

    /**
     * Bound in initActivityLayoutStyle; onCreate, the text watcher and onDoneClicked all read it,
     * so it must be bound before onCreate calls setText.
     */
    private TextInputEditText divider_edit_text;
    private TextInputLayout divider_text_input_layout;

    /**
     * Holds the extra read in onCreate; -1 means no extra was passed, and this value is handed
     * unchanged to the view model both when seeding data and on Done.
     */
    private long employeeCategoryID = -1;

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    /**
     * Binds the toolbar and form views and registers this activity as their click listener;
     * onCreate depends on these fields already being set when it prefills and wires the text
     * field.
     */
    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();

        // Add custom structure views to parent activity root view
        toolbar = findViewById(R.id.toolbar);
        // Initialize main activity toolbar
        // IMPORTANT TO SET ANY TOOLBAR FOR PARENT ACTIVITY
        initializeToolbar(toolbar);
        // Initialize main activity toolbar scrolling
        initializeToolbarScrollingFlags(false);
        // Initialize main activity other views
        appbar = findViewById(R.id.appbarLayout);
        // Initialize main activity structure views
        toolbarLeftRelative = findViewById(R.id.toolbarLeftContainer);
        toolbarLeftRelative.setOnClickListener(this);
        toolbarRightRelative = findViewById(R.id.toolbarRightContainer);
        // This listener may be removed right away: setToolbarRightRelativeEnabled at the end of
        // onCreate clears it when the prefilled name is empty.
        toolbarRightRelative.setOnClickListener(this);
        toolbarDone = findViewById(R.id.toolbar_done);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarDesc = findViewById(R.id.toolbar_desc);

        // This title can later be replaced by the view model's toolbar title observer.
        toolbarTitle.setText(getString(R.string.add_divider_name).toUpperCase());

        // Current activity views
        divider_text_input_layout = findViewById(R.id.divider_text_input_layout);
        divider_edit_text = findViewById(R.id.divider_edit_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get Employee Category PK id passed extra
        employeeCategoryID = getIntent().getLongExtra(EXTRA_EMPLOYEE_CATEGORY_PK_ID, -1);

        // Always initialize Activity ViewModel to get data
        mManageTeamViewModel = new ViewModelProvider(this).get(ManageTeamViewModel.class);
        // Fill ViewModel EmployeeCategory data for UI update
        mManageTeamViewModel.setInitialDataForEmployeeCategory(employeeCategoryID);
        // Get Employee Category data from main ViewModel for EditText data
        String dividerName = mManageTeamViewModel.getEmployeeDividerName().getValue();
        // getValue may return null here; TextView.setText treats null as empty text, and the same
        // null reaches setToolbarRightRelativeEnabled, which hides Done.
        divider_edit_text.setText(dividerName);

        // Initialize ViewModel Observers
        mManageTeamViewModel.getMsgToolbarTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toolbarTitle.setText(s);
            }
        });
        mManageTeamViewModel.getErrorEmployeeCategoryMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errMessage) {
                // Shows the view model's message under the input field, for example when the
                // divider name fails its checks.
                divider_text_input_layout.setError(errMessage);
            }
        });
        // Each value emitted here starts a new create request, so a repeated emission sends the
        // request again.
        mManageTeamViewModel.getNavigateToCreateEmployeeCategory().observe(this, new Observer<BlendReqEmployeeCategory>() {
            @Override
            public void onChanged(BlendReqEmployeeCategory blendReqEmployeeCategory) {
                // Create Employee Category API call
                apiCreateEmployeeCategory(blendReqEmployeeCategory);
            }
        });
        mManageTeamViewModel.getNavigateToUpdateEmployeeCategory().observe(this, new Observer<BlendReqEmployeeCategory>() {
            @Override
            public void onChanged(BlendReqEmployeeCategory blendReqEmployeeCategory) {
                // Update Employee Category API call
                apiUpdateEmployeeCategory(blendReqEmployeeCategory);
            }
        });

        // Initialize divider EditText Listeners
        divider_edit_text.addTextChangedListener(textWatcher);
        // Clears the hint while the field has focus and restores the prompt string when focus
        // leaves.
        divider_edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    divider_edit_text.setHint("");
                else
                    divider_edit_text.setHint(getString(R.string.enter_divider_name));
            }
        });
        divider_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action hides the keyboard; other editor actions pass through
                // untouched.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Hide keyboard
                    v.clearFocus();
                    hideKeyboardIfOpened();
                }
                // Returning false lets the IME action keep its default handling after the keyboard
                // is hidden.
                return false;
            }
        });

        // Setup toolbar Done state for the initial divider name
        setToolbarRightRelativeEnabled(dividerName);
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

    /*
     * ON CLICK LISTENER IMPLEMENTATION
     */
    @Override
    public void onClick(View view) {
        // Left container goes back without saving; right container, clickable only while a name is
        // entered, starts the save flow.
        int id = view.getId();
        if (id == R.id.toolbarLeftContainer) {
            onBackPressed();
        } else if (id == R.id.toolbarRightContainer) {
            onDoneClicked();
        }
    }

    /*
     * TOOLBAR RIGHT VIEW ENABLED/DISABLED
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every edit, so Done toggles immediately: deleting the last character hides
            // it, typing one shows it again.
            setToolbarRightRelativeEnabled(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * For "Bar" the Done text becomes visible and taps reach onClick; for "" or null it is hidden
     * and the click listener is removed, so taps on the right container do nothing.
     */
    private void setToolbarRightRelativeEnabled(String dividerName) {
        // Enable Done text and setup touch listener if divider name is not empty
        if (dividerName != null && dividerName.length() > 0) {
            toolbarDone.setVisibility(View.VISIBLE);
            toolbarRightRelative.setOnClickListener(this);
        } else {
            // Disable Done text if there is not name entered on EditText field
            toolbarDone.setVisibility(View.GONE);
            toolbarRightRelative.setOnClickListener(null);
        }
    }

    /*
     * ACTION DONE CLICKED
     */
    private void onDoneClicked() {
        // Defaults to an empty string so the view model never receives null when the field has no
        // Editable.
        String divName = "";
        if (divider_edit_text.getText() != null)
            divName = divider_edit_text.getText().toString();
        // Call ViewModel Done clicked
        mManageTeamViewModel.onDividerDoneClicked(employeeCategoryID, divName);
    }

    /**
     * Each call observes a fresh LiveData returned by the view model; the loading dialog is shown
     * while the request runs and hidden on success or error.
     */
    private void apiCreateEmployeeCategory(BlendReqEmployeeCategory blendReqEmployeeCategory)
    {
        // Call API to save created employee category
        mManageTeamViewModel.apiCreateEmployeeCategory(blendReqEmployeeCategory).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    // Only results whose data source is NETWORK are acted on; any other source is
                    // ignored.
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // Check for success response and parse data
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // RESULT_OK before going back tells the calling screen
                                        // that a category was saved.
                                        setResult(RESULT_OK);
                                        onBackPressed();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    // Show error message
                                    showErrorMessage(blendResponseResource.message);
                                    break;
                            }
                            break;
                        default:
                            // No implementation needed
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same handling as the create call: network success with results closes the screen with
     * RESULT_OK, and an error shows a message while the screen stays open.
     */
    private void apiUpdateEmployeeCategory(BlendReqEmployeeCategory blendReqEmployeeCategory)
    {
        // Call API to save updated employee category
        mManageTeamViewModel.apiUpdateEmployeeCategory(blendReqEmployeeCategory).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // Check for success response and parse data
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        setResult(RESULT_OK);
                                        onBackPressed();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    // Show error message
                                    showErrorMessage(blendResponseResource.message);
                                    break;
                            }
                            break;
                        default:
                            // No implementation needed
                            break;
                    }
                }
            }
        });
    }

}
