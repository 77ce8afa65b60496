/*
 * Lets the user enter a divider name for a shift template category, whose id comes from an intent
 * extra, and submits it through ShiftsViewModel. onCreate seeds the view model with that id,
 * prefills the text field, and observes LiveData for the toolbar title, a validation error, and
 * create and update request events. Tapping the toolbar's right container passes the typed name to
 * the view model; a create or update event is answered by calling the matching view-model API and
 * observing its Resource, which drives a loading dialog, an error message, or closing with
 * RESULT_OK. The Done control is shown and clickable only while the field holds text.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ShiftsViewModel;
import blend.androidapp.com.blend.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.obdanor.template.database.EntityShiftTemplateCategory;

public class ShiftTemplateAddDividerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ShiftTemplateAddDividerActivity.class.getSimpleName();

    /**
     * Intent key for the category id; when it is absent the id stays -1.
     */
    public static final String EXTRA_SHIFT_TEMPLATE_CATEGORY_PK_ID = "EXTRA_SHIFT_TEMPLATE_CATEGORY_PK_ID_KEY";

    private TextInputLayout divider_text_input_layout;
    private TextInputEditText divider_edit_text;

    /**
     * -1 means no id was supplied; it is still passed unchanged to the view model.
     */
    private long shiftTemplateCategoryID = -1;

    private RelativeLayout toolbarLeftRelative, toolbarRightRelative;
    private TextView toolbarTitle, toolbarDone, toolbarDesc;
    private ShiftsViewModel mShiftsViewModel;

    /**
     * Compared in initActivityLayoutStyle to decide whether to wire up the views, and returned
     * from getActivityLayoutStyle.
     */
    private static final int Activity_Layout = R.layout.activity_shift_template_add_divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shiftTemplateCategoryID = getIntent().getLongExtra(EXTRA_SHIFT_TEMPLATE_CATEGORY_PK_ID, -1);

        mShiftsViewModel = new ViewModelProvider(this).get(ShiftsViewModel.class);
        // Must run before the getValue call below, which reads only the value present at that
        // moment and sees no later updates.
        mShiftsViewModel.setInitialDataForShiftTemplateCategory(shiftTemplateCategoryID);

        String dividerName = mShiftsViewModel.getShiftTemplateDividerName().getValue();
        // divider_edit_text and the toolbar views are assigned in initActivityLayoutStyle, so that
        // must have run before this point. The text is set before the watcher is attached further
        // down, so prefilling does not fire onTextChanged.
        divider_edit_text.setText(dividerName);

        mShiftsViewModel.getMsgToolbarTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                toolbarTitle.setText(title);
            }
        });

        mShiftsViewModel.getErrorShiftTemplateCategoryMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                // TextInputLayout clears a shown error when it receives null.
                divider_text_input_layout.setError(errorMessage);
            }
        });

        // Submitting never calls the API directly; these two observers turn the view model's
        // create or update events into requests.
        mShiftsViewModel.getNavigateToCreateShiftTemplateCategory().observe(this, new Observer<BlendReqShiftTemplateCategory>() {
            @Override
            public void onChanged(BlendReqShiftTemplateCategory blendReqShiftTemplateCategory) {
                apiCreateShiftTemplateCategory(blendReqShiftTemplateCategory);
            }
        });

        mShiftsViewModel.getNavigateToUpdateShiftTemplateCategory().observe(this, new Observer<BlendReqShiftTemplateCategory>() {
            @Override
            public void onChanged(BlendReqShiftTemplateCategory blendReqShiftTemplateCategory) {
                apiUpdateShiftTemplateCategory(blendReqShiftTemplateCategory);
            }
        });

        divider_edit_text.addTextChangedListener(textWatcher);
        divider_edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if(isFocused) {
                    // The hint is hidden while the field has focus and restored on blur, so it
                    // never overlaps the typing.
                    divider_edit_text.setHint("");
                } else {
                    divider_edit_text.setHint(getString(R.string.enter_divider_name));
                }
            }
        });
        divider_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // Only the Done IME action is handled; returning false lets the system run its
                // default handling as well.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // Do what we need after Done is pressed
                    // Clear the focus
                    view.clearFocus();
                    // hide the keyboard if already opened
                    hideKeyboardIfOpened();
                }
                // Let the system handle the action as well
                return false;
            }
        });

        // Applies the Done visibility rule to the prefilled name, because the watcher did not fire
        // for it.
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // toolbarRightContainer reaches this switch only while setToolbarRightRelativeEnabled has
        // a listener attached, that is, while the field holds text.
        switch (id) {
            case R.id.toolbarLeftContainer: {
                onBackPressed();
                break;
            }
            case R.id.toolbarRightContainer: {
                onDoneClicked();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();
        // Views are looked up only when the base reports this screen's layout; otherwise every
        // view field stays null.
        if(activityLayoutStyle == Activity_Layout) {
            toolbar = findViewById(R.id.toolbar);
            initializeToolbar(toolbar);
            initializeToolbarScrollingFlags(false);
            appbar = findViewById(R.id.appbarLayout);

            toolbarLeftRelative = findViewById(R.id.toolbarLeftContainer);
            toolbarLeftRelative.setOnClickListener(this);
            toolbarRightRelative = findViewById(R.id.toolbarRightContainer);
            // This listener is replaced again by setToolbarRightRelativeEnabled at the end of
            // onCreate, according to the prefilled name.
            toolbarRightRelative.setOnClickListener(this);

            toolbarDone = findViewById(R.id.toolbar_done);
            toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarDesc = findViewById(R.id.toolbar_desc);

            // set the title of the toolbar
            toolbarTitle.setText(getString(R.string.add_divider_name).toUpperCase());

            divider_text_input_layout = findViewById(R.id.divider_text_input_layout);
            divider_edit_text = findViewById(R.id.divider_edit_text);
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate attaches it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every edit. For example, deleting the last character gives "", length 0,
            // which hides Done and detaches the click listener.
            setToolbarRightRelativeEnabled(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void setToolbarRightRelativeEnabled(String dividerName) {
        // Only length is checked, so a name of two spaces (length 2) still shows Done.
        if (dividerName != null && dividerName.length() > 0) {
            toolbarDone.setVisibility(View.VISIBLE);
            toolbarRightRelative.setOnClickListener(this);
        } else {
            toolbarDone.setVisibility(View.GONE);
            // With the listener removed, taps on the right container no longer reach onClick, so
            // onDoneClicked cannot run from a tap while the field is empty.
            toolbarRightRelative.setOnClickListener(null);
        }
    }

    private void onDoneClicked() {
        String dividerName = "";
        // getText can return null; an empty string is passed in that case.
        if (divider_edit_text.getText() != null) {
            dividerName = divider_edit_text.getText().toString();
        }
        // Nothing comes back from this call; the screen reacts only through the LiveData observed
        // in onCreate.
        mShiftsViewModel.onDividerDoneClicked(shiftTemplateCategoryID, dividerName);
    }

    private void apiCreateShiftTemplateCategory(BlendReqShiftTemplateCategory blendReqShiftTemplateCategory) {
        // Each call observes a new LiveData returned by the view model, bound to this activity's
        // lifecycle.
        mShiftsViewModel.apiCreateShiftTemplateCategory(blendReqShiftTemplateCategory).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                // A null resource is ignored and leaves the dialog state unchanged.
                if(blendResponseResource == null) {
                    return;
                }

                // Only resources from NETWORK are handled; any other data source falls through and
                // is ignored.
                switch (blendResponseResource.dataSource) {
                    case NETWORK: {
                        switch (blendResponseResource.status) {
                            case LOADING: {
                                // show the loading dialog
                                showBlendDialog();
                                break;
                            }
                            // If data or its results are null, the dialog is hidden but the screen
                            // stays open and no message is shown.
                            case SUCCESS: {
                                // hide the loading dialog
                                hideBlendDialog();
                                // get the response
                                if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                    EntityShiftTemplateCategory entityShiftTemplateCategory = (EntityShiftTemplateCategory) blendResponseResource.data.getResults();
                                    // set the result as ok and close this screen
                                    setResult(RESULT_OK);
                                    onBackPressed();
                                }
                                break;
                            }
                            case ERROR: {
                                // hide the loading dialog
                                hideBlendDialog();
                                // show the error message
                                showErrorMessage(blendResponseResource.message);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }


    private void apiUpdateShiftTemplateCategory(BlendReqShiftTemplateCategory blendReqShiftTemplateCategory) {
        // Handles the update result in the same way as the create path: a loading dialog, then
        // either closing with RESULT_OK or showing the error.
        mShiftsViewModel.apiUpdateShiftTemplateCategory(blendReqShiftTemplateCategory).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if(blendResponseResource == null) {
                    return;
                }

                // As in the create path, only NETWORK results are acted on.
                switch (blendResponseResource.dataSource) {
                    case NETWORK: {
                        switch (blendResponseResource.status) {
                            case LOADING: {
                                // show the loading dialog
                                showBlendDialog();
                                break;
                            }
                            case SUCCESS: {
                                // hide the loading dialog
                                hideBlendDialog();
                                // get the response
                                if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                    EntityShiftTemplateCategory entityShiftTemplateCategory = (EntityShiftTemplateCategory) blendResponseResource.data.getResults();
                                    // set the result as ok and close this screen
                                    setResult(RESULT_OK);
                                    onBackPressed();
                                }
                                break;
                            }
                            case ERROR: {
                                // hide the loading dialog
                                hideBlendDialog();
                                // show the error message
                                showErrorMessage(blendResponseResource.message);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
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
