/*
 * Lets a user edit an employee's first, last and display name, loaded from the local User database
 * by the id passed in the intent. onCreate binds the views, reads the id, wires the listeners and
 * fills the fields. Text watchers on the first and last name re-run isPassedValidations, which
 * makes the toolbar save text clickable only while the first name has text. Saving, from the
 * toolbar or the keyboard's done action on the last name, writes all three names locally and then
 * passes the refreshed user to the inherited profile update API.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ProfileEditEmployeeViewModel;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.obdanor.template.database.User;

import org.json.JSONObject;

/**
 * Edit employee name activity
 */
public class ProfileEditNameEmployeeActivity extends ProfileBaseActivity
{
    private static final String TAG = "ProfileEditNameEmployeeActivity";
    /**
     * Intent extra key for the employee's long id; onCreate reads it with -1 as the default when
     * the extra is absent.
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID_KEY";
    private static final int Activity_Layout = R.layout.activity_profile_edit_name_employee;

    //VIEW MODEL
    private ProfileEditEmployeeViewModel mProfileEditEmployeeViewModel;

    //Toolbar
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    //Views
    private TextInputLayout firstNameTIL;
    private TextInputLayout lastNameTIL;
    private TextInputLayout displayNameTIL;
    private TextInputEditText firstNameEt;
    private TextInputEditText lastNameEt;
    private TextInputEditText displayNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //ViewModelProvider provides our job to create required viewModels
        mProfileEditEmployeeViewModel = new ViewModelProvider(this).get(ProfileEditEmployeeViewModel.class);

        // The findViewById lookups here rely on the layout already being in place once
        // super.onCreate returns; every later method uses these fields.
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        firstNameTIL = findViewById(R.id.firstNameTIL);
        lastNameTIL = findViewById(R.id.lastNameTIL);
        displayNameTIL = findViewById(R.id.displayNameTIL);

        firstNameEt = findViewById(R.id.firstNameEt);
        lastNameEt = findViewById(R.id.lastNameEt);
        displayNameEt = findViewById(R.id.displayNameEt);

        //Get user id from intent extra
        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1);

        //Set edit name flag
        isEditNameEmployee = true;

        // Order matters: the toolbar must exist before isPassedValidations sets its right text,
        // and the watchers are attached before setUIData, so filling the fields from the database
        // fires them.
        initToolbar();
        setTextChangeListeners();

        lastNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard in the last name field saves; returning false leaves the
                // action's default handling in place.
                if(actionId == EditorInfo.IME_ACTION_DONE)
                {
                    onSavePressed();
                }
                return false;
            }
        });

        // Sets the save state while the fields are still empty, so save starts unclickable;
        // setUIData's setText on the first name then fires the watcher and re-evaluates, so a
        // stored first name such as "Ann" makes save clickable at once.
        isPassedValidations(false);
        setUIData();
    }

    /**
     * Initialize toolbar
     */
    private void initToolbar()
    {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        // The right text is one of two save triggers, next to the keyboard done action;
        // isPassedValidations controls its color and clickability.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.edit_name).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.save_lower));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick()
            {
                ProfileEditNameEmployeeActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                onSavePressed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** Back key pressed */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through onBackPressed and is consumed, so the hardware key and the
            // toolbar back arrow take the same path.
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Set TextChangeListeners
     */
    private void setTextChangeListeners()
    {
        // Both watchers call isPassedValidations(false), which clears any first-name error left by
        // a failed save as soon as either field changes; the display name field has no watcher.
        firstNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Ensure valid inputs on text changed
                isPassedValidations(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lastNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Ensure valid inputs on text changed
                isPassedValidations(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Validations
     */
    private boolean isPassedValidations(boolean isSavePressed)
    {
        //Check if first name is not empty
        boolean isFirstNameNotEmpty = WidgetUtils.isTextInputEditTextNotEmpty(firstNameEt);

        // The error text appears only after a save attempt with an empty first name; plain typing
        // removes it. Last and display name may be left empty.
        if(isSavePressed && !isFirstNameNotEmpty)
        {
            firstNameTIL.setError(getString(R.string.first_name_empty));
        }
        else
        {
            firstNameTIL.setErrorEnabled(false);
        }

        //Set Right text color
        toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(this, isFirstNameNotEmpty ? R.color.white : R.color.dark_blue2));
        // With the color line above, save is white and clickable when the first name has text, and
        // dark blue and unclickable otherwise.
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(isFirstNameNotEmpty);

        return isFirstNameNotEmpty;
    }

    /**
     * Set data to UI elements
     */
    private void setUIData()
    {
        //Get user from local database
        User user = User.getUser(userId);

        // When no user is found the fields stay empty, so save stays unclickable.
        if(user != null)
        {
            firstNameEt.setText(Util.getEmptyOrWithValueString(user.getFirst_name()));
            lastNameEt.setText(Util.getEmptyOrWithValueString(user.getLast_name()));
            displayNameEt.setText(Util.getEmptyOrWithValueString(user.getDisplay_name()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
     * Save pressed
     */
    private void onSavePressed() {
        //Check if validations passed
        if(isPassedValidations(true))
        {
            String firstName = firstNameEt.getText().toString();
            String lastName = lastNameEt.getText().toString();
            String displayName = displayNameEt.getText().toString();

            // The local record is written first and then read back, so the API call receives the
            // user with the new names.
            User.updateFullName(userId, firstName, lastName, displayName);

            //Call api
            apiUpdateEmployeeProfile(User.getUser(userId), new JSONObject()); //Empty because we update the full name
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        return ProfileEditNameEmployeeActivity.Activity_Layout;
    }
}
