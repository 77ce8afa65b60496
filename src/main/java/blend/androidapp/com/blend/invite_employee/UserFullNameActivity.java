/*
 * Screen with two modes chosen by the EDIT_MY_PROFILE extra: editing the signed-in user's own
 * first, last and display names, or inviting a team member with names, phone, roles and an SMS
 * toggle. Setup binds the views and fills the fields from the local profile or the launching
 * intent. It also attaches text watchers that rerun isPassedValidations on each edit, which
 * enables or disables the toolbar's right action. That action, the keyboard done key on the last
 * name, and in edit mode the back key all lead to onRightTextClicked. Edit mode saves locally and
 * finishes; invite mode posts a JSON request whose reply arrives through onResponse. Roles are
 * picked in a separate activity and come back as ids in roleIds.
 */
package blend.androidapp.com.blend.invite_employee;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchViews.InviteSmsSwitchView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.HorizontalSlidingRolesView;
import blend.androidapp.com.blend.cutom_views.PhoneView;
import blend.androidapp.com.blend.models.FullNamePhone;
import blend.androidapp.com.blend.models.LoginModel;
import blend.androidapp.com.blend.roles.activities.AddSelectRolesActivityTopView;
import blend.androidapp.com.blend.utilities.Helper;
import blend.androidapp.com.blend.utilities.network.CallParams;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;
import net.obdanor.template.network.CocoonJsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFullNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag that onResponse matches to route the invite reply to handleAddEmployeeResponse.
     */
    private static final String ADD_EMPLOYEE_REQUEST = "1https://api.staffapp.example/api/bars/invite_employee/";

    /**
     * Key for a FullNamePhone, used both in the saved instance state and as the intent extra read
     * by setDataFromIntent.
     */
    public static final String FULL_NAME_KEY = "full_name_key";

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private TextInputEditText firstNameEt, lastNameEt, displayNameEt, roleNameEt;
    private TextInputLayout firstNameTIL, lastNameTIL, displayNameTIL, roleNameTIL;
    private LinearLayout phoneLinear;
    private PhoneView phoneView;
    private TextView displayNameTitle;
    private RelativeLayout rolesRelative, rolesClickAreaRelative;
    private HorizontalSlidingRolesView rolesView;
    private InviteSmsSwitchView inviteSmsSwitchView;
    /**
     * Mirrors the SMS switch. It starts on, is sent inverted as the skip-SMS flag, and is not kept
     * in the saved state.
     */
    private boolean inviteWithSmsSwitchIsOn = true;
    /**
     * Ids of the roles picked in the roles activity. The list is replaced wholesale on each
     * result, and isPassedValidations treats null the same as empty.
     */
    private List<Long> roleIds = new ArrayList<>();
    private Long userId = -1L;
    private static final int ADD_ROLE_REQUEST = 50;
    public static final int FULL_NAME_REQUEST_CODE = 96;
    public String phoneNumber = "";
    public String countryCode = "";
    public static final String EDIT_MY_PROFILE = "edit_my_profile";
    boolean editMyProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_names);
        initViewsAndData();

        // Restore runs after initViewsAndData so the saved names overwrite those just loaded from
        // the profile or intent. Each setText fires the watchers and revalidates.
        if (savedInstanceState != null) {
            restoreLastState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the three names are saved; phone fields, roles and the SMS switch state are not
        // part of this bundle.
        savedInstanceState.putParcelable(FULL_NAME_KEY, new FullNamePhone(firstNameEt.getText().toString(), lastNameEt.getText().toString(), displayNameEt.getText().toString()));
    }

    private void restoreLastState(@NonNull Bundle bundle) {
        FullNamePhone fullNamePhone = bundle.getParcelable(FULL_NAME_KEY);
        if (fullNamePhone != null) {
            firstNameEt.setText(fullNamePhone.firstName);
            lastNameEt.setText(fullNamePhone.lastName);
            displayNameEt.setText(fullNamePhone.displayName);
        }
    }

    private void initViewsAndData() {
        // Decides every later branch: validation rules, which views show, what the back key does
        // and what the toolbar action submits.
        editMyProfile = getIntent().getBooleanExtra(EDIT_MY_PROFILE, false);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        displayNameTitle = findViewById(R.id.display_name_title);
        phoneLinear = findViewById(R.id.phoneTi);
        phoneView = findViewById(R.id.phoneView);
        rolesRelative = findViewById(R.id.roleTi);
        rolesView = findViewById(R.id.rolesView);
        rolesClickAreaRelative = findViewById(R.id.rolesClickAreaRelative);
        inviteSmsSwitchView = findViewById(R.id.inviteSmsSwitchView);

        firstNameEt = findViewById(R.id.firstNameEt);
        lastNameEt = findViewById(R.id.lastNameEt);
        displayNameEt = findViewById(R.id.displayNameEt);
        roleNameEt = findViewById(R.id.roleNameEt);
        firstNameTIL = findViewById(R.id.firstNameTIL);
        lastNameTIL = findViewById(R.id.lastNameTIL);
        displayNameTIL = findViewById(R.id.displayNameTIL);
        roleNameTIL = findViewById(R.id.roleNameTIL);

        initToolbar();
        // Done on the last name acts like tapping the toolbar action. Returning false leaves the
        // event to the default IME handling as well.
        lastNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onRightTextClicked();
                }
                return false;
            }
        });

        setTextChangeListeners();

        setUIData();

    }

    /**
     * Names and both phone fields revalidate on each change with errors hidden, so while typing
     * only the toolbar action's color and enabled state change. The display name has no watcher
     * because validation never reads it.
     */
    private void setTextChangeListeners() {
        firstNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                isPassedValidations(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneView.phoneNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isPassedValidations(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneView.countryCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isPassedValidations(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setUIData() {
        if (editMyProfile) {
            toolbarBackTitleTextView.setToolbarTitle(getString(R.string.edit_name).toUpperCase());
            toolbarBackTitleTextView.setToolbarRightText(getString(R.string.save_lower));
            displayNameTitle.setText(getString(R.string.display_name));
            displayNameEt.setHint(getString(R.string.enter_display_name));

            // Edit mode hides phone, roles and the SMS switch and drops the roles click listener,
            // so only the names can be changed.
            phoneLinear.setVisibility(View.GONE);
            rolesRelative.setVisibility(View.GONE);
            rolesClickAreaRelative.setOnClickListener(null);
            inviteSmsSwitchView.setVisibility(View.GONE);

            setDataFromDb();

        } else {

            toolbarBackTitleTextView.setToolbarTitle(getString(R.string.invite_team_mate).toUpperCase());
            toolbarBackTitleTextView.setToolbarRightText(getString(R.string.add));
            displayNameTitle.setText(getString(R.string.display_name_shown_in_app));
            displayNameEt.setHint(getString(R.string.enter_nickname));

            phoneLinear.setVisibility(View.VISIBLE);

            rolesRelative.setVisibility(View.VISIBLE);
            phoneView.setHintEnabled(false);
            phoneView.setPhoneNumberTextColor(R.color.white);
            phoneView.setCountryCodeTextColor(R.color.white);
            phoneView.setPhoneNumberHint(getString(R.string.enter_phone_number));
            phoneView.setPhoneNumberFont(FontUtils.FontStyle.MontserratMedium);
            phoneView.setCountryCodeFont(FontUtils.FontStyle.MontserratMedium);
            phoneView.setCountryCodeRightDrawable(R.drawable.ic_arrow_fill_white_down_8dp);
            phoneView.setCountryCodeTextSizeSP(14);
            phoneView.setPhoneNumberTextSizeSP(14);
            // Seeds the phone view with the manager's country code, if any; setDataFromIntent
            // below may replace both values.
            phoneView.setValuesToViews(getPhoneValues());
            phoneView.phoneNumberET.setHintTextColor(ContextCompat.getColor(UserFullNameActivity.this, R.color.light_grey_9));

            // Falls back to AddSelectRolesActivityTopView.ADD_EMPLOYEE_ID when no user_id extra is
            // given. The id is passed to the roles adapter and later to the roles activity.
            userId = getIntent().getLongExtra("user_id", AddSelectRolesActivityTopView.ADD_EMPLOYEE_ID);

            rolesView.rolesHorizontalAdapter.setIsManager(true);
            rolesView.rolesHorizontalAdapter.setUserId(userId);
            rolesView.setOnAddRoleListenerAndAddRoleView(null, rolesClickAreaRelative);
            rolesClickAreaRelative.setOnClickListener(this);

            setRoles();
            setDataFromIntent();

            inviteSmsSwitchView.setVisibility(View.VISIBLE);
            inviteSmsSwitchView.setSwitchBackgroundHeightDps(20);
            inviteSmsSwitchView.setSwitchChecked(inviteWithSmsSwitchIsOn);
            inviteSmsSwitchView.setInviteSmsText(getString(R.string.invite_team_member));
            inviteSmsSwitchView.setListener(new InviteSmsSwitchView.OnInviteSmsSwitchViewListener() {
                @Override
                public void onSwitchStateChanged(boolean isOn) {
                    inviteWithSmsSwitchIsOn = isOn;
                }
            });

        }

        // Sets the toolbar action's initial enabled state for whichever mode was loaded, without
        // showing errors.
        isPassedValidations(false);
    }

    private void initToolbar() {

        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackButtonClicked();
            }

            @Override
            public void onRightTextClick() {
                onRightTextClicked();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through onBackButtonClicked instead of the default, so in
        // edit mode it triggers a save attempt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonClicked();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void onBackButtonClicked() {
        // In edit mode, back means save: if a name is empty, errors show and the screen stays open
        // instead of closing.
        if (editMyProfile) {
            onRightTextClicked();
        } else {
            onBackPressed();
        }
    }

    private void setDataFromIntent() {
        FullNamePhone fullNamePhone = getIntent().getParcelableExtra(FULL_NAME_KEY);
        if (fullNamePhone != null) {
            if (fullNamePhone.firstName != null) firstNameEt.setText(fullNamePhone.firstName);
            if (fullNamePhone.lastName != null) lastNameEt.setText(fullNamePhone.lastName);
            if (fullNamePhone.displayName != null) displayNameEt.setText(fullNamePhone.displayName);
            // Intent phone values replace the preset unconditionally. A missing country code
            // becomes empty and clears the manager code that getPhoneValues supplied.
            countryCode = fullNamePhone.countryCode;
            phoneNumber = fullNamePhone.phoneNumber;

            LoginModel loginModel = getPhoneValues();
            loginModel.phone = !TextUtils.isEmpty(phoneNumber) ? phoneNumber : "";
            loginModel.countryCode = !TextUtils.isEmpty(countryCode) ? countryCode : "";

            phoneView.setValuesToViews(loginModel);

        }
    }

    private void setDataFromDb() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null && myProfile.getUser() != null) {
            User user = myProfile.getUser();
            firstNameEt.setText(user.getFirst_name());
            lastNameEt.setText(user.getLast_name());
            displayNameEt.setText(user.getDisplay_name());
        }
    }

    private void setRoles() {
        // Role rows are fetched on the app thread pool. onPostExecute then runs on the main thread
        // to refresh the chips, revalidate, and clear the add-role hint once at least one role
        // exists.
        AsyncTask asyncTask = new AsyncTask<Void, Void, List<Role>>() {
            @Override
            protected List<Role> doInBackground(Void... params) {
                return Role.getSelectedRoles(roleIds);
            }

            @Override
            protected void onPostExecute(List<Role> roleList) {
                super.onPostExecute(roleList);
                rolesView.rolesHorizontalAdapter.refresh(roleList, null, null);
                isPassedValidations(false);
                roleNameEt.setHint((roleList != null && roleList.size() > 0) ? "" : getString(R.string.add_role_small));

            }
        }.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor());

        addAsyncTask(asyncTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_ROLE_REQUEST:
                    // The key, with its double underscore, must match the one addRole sends. If
                    // the extra is absent, roleIds becomes null, which isPassedValidations reports
                    // as no role.
                    roleIds = (ArrayList<Long>) data.getSerializableExtra("selected__role_ids");
                    setRoles();
                    break;
            }
        }
    }

    private void addRole() {
        Intent intent = new Intent(this, AddSelectRolesActivityTopView.class);
        // The current selection is sent so the roles activity can start from it; the result
        // returns through onActivityResult under ADD_ROLE_REQUEST.
        intent.putExtra("selected__role_ids", (Serializable) roleIds);
        intent.putExtra("user_id", userId);
        intent.putExtra("EXTRA_TOOLBAR_DESC_KEY", getDescForRolesActivity());
        startActivityForResult(intent, ADD_ROLE_REQUEST);
    }

    @Override
    public <T> void onResponse(T response, String TAG) {
        switch (TAG) {
            // Dispatches by request tag; replies with any other tag are ignored.
            case ADD_EMPLOYEE_REQUEST:
                handleAddEmployeeResponse((JSONObject) response);
                break;
        }
    }

    /**
     * Stores the returned user locally and resets the my_team_update timestamp. It then reports
     * the new id to the view model, or -1 when the reply has no id, before leaving the screen.
     */
    private void handleAddEmployeeResponse(JSONObject response) {
        User.syncUser(response);
        hideBlendDialog();

        PrefsUtilities.instance().resetTimeUpdate("my_team_update");
        userConfigViewModel.onInvitedUserFromManually(response.optLong("id", -1L));
        userConfigViewModel.onRolesAssignedAndAdded(new ArrayList<>());
        onBackPressed();
        setResult(RESULT_OK);
    }

    public void onRightTextClicked() {
        if (editMyProfile) {
            checkInputsForEditMyProfile();
        } else {
            checkInputsForInvite();
        }
    }

    /**
     * Edit mode needs both names. Invite mode also needs at least one role id, a phone number and
     * a country code. With showError false every error is cleared; with true, an empty first name,
     * last name or role gets a message, but the phone fields never show one. For example, in
     * invite mode with names and one role filled but an empty phone, the result is false and the
     * action stays dark and disabled.
     */
    private boolean isPassedValidations(boolean showError) {
        boolean firstNameFilled = WidgetUtils.isTextInputEditTextNotEmpty(firstNameEt);
        boolean lastNameFilled = WidgetUtils.isTextInputEditTextNotEmpty(lastNameEt);
        boolean roleFilled = roleIds != null && roleIds.size() > 0;
        boolean phoneNumberFilled = WidgetUtils.isTextInputEditTextNotEmpty(phoneView.phoneNumberET);
        boolean countryCodeFilled = WidgetUtils.isTextInputEditTextNotEmpty(phoneView.countryCodeTv);

        boolean passedValidations;
        if (editMyProfile) {
            passedValidations = firstNameFilled && lastNameFilled;
        } else {
            passedValidations = firstNameFilled && lastNameFilled && roleFilled && phoneNumberFilled && countryCodeFilled;
        }

        if (!firstNameFilled && showError) {
            firstNameTIL.setError(getString(R.string.first_name_empty));
        } else {
            firstNameTIL.setErrorEnabled(false);
        }
        if (!lastNameFilled && showError) {
            lastNameTIL.setError(getString(R.string.last_name_empty));
        } else {
            lastNameTIL.setErrorEnabled(false);
        }
        if (!roleFilled && showError) {
            roleNameTIL.setError(getString(R.string.role_empty));
        } else {
            roleNameTIL.setErrorEnabled(false);
        }

        toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(this, passedValidations ? R.color.white : R.color.dark_blue2));
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(passedValidations);

        return passedValidations;
    }

    private void checkInputsForEditMyProfile() {

        if (isPassedValidations(true)) {
            saveMyProfileFullName();
        }

    }

    private void checkInputsForInvite() {

        if (isPassedValidations(true)) {

            // The display name is copied as typed and may be empty, since validation never checks
            // it.
            FullNamePhone fullNamePhone = new FullNamePhone(firstNameEt.getText().toString(), lastNameEt.getText().toString(), displayNameEt.getText().toString());
            fullNamePhone.setPhone(phoneView.countryCodeTv.getText().toString(), phoneView.phoneNumberET.getText().toString());

            inviteEmployee(fullNamePhone);
        }
    }

    private void saveMyProfileFullName() {
        // Writes the names through MyProfile.updateFullName, then returns RESULT_OK to the caller
        // and closes.
        MyProfile.updateFullName(firstNameEt.getText().toString(), lastNameEt.getText().toString(), displayNameEt.getText().toString());
        setResult(RESULT_OK);
        finish();
    }

    private void inviteEmployee(FullNamePhone fullNamePhone) {
        apiCallInviteEmployee(fullNamePhone);
    }

    private void setResultDataIntent(FullNamePhone fullNamePhone) {
        Intent intent = new Intent();
        intent.putExtra(FULL_NAME_KEY, fullNamePhone);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the roles area registers this listener, and only in invite mode.
            case R.id.rolesClickAreaRelative:
                addRole();
                break;
        }
    }

    private void apiCallInviteEmployee(FullNamePhone fullNamePhone) {
        // The dialog is hidden later, either by handleAddEmployeeResponse or by the catch below if
        // building the JSON fails.
        showBlendDialog();
        try {
            JSONArray rolesArray = new JSONArray();
            JSONArray departments = new JSONArray();

            JSONObject invitationParams = new JSONObject();
            invitationParams.put("first_name", fullNamePhone.firstName);
            invitationParams.put("last_name", fullNamePhone.lastName);
            invitationParams.put("display_name", fullNamePhone.displayName);
            // The switch is sent inverted: switched on, the skip-SMS flag is false.
            invitationParams.put(CallParams.SKIP_SMS_INVITATION, !inviteWithSmsSwitchIsOn);

            // Code and number are joined, prefixed with the plus string resource if it appears
            // nowhere in them, and stripped of every space. For example, +1 and 555 0100 join to
            // +1555 0100 and are sent as +15550100.
            String phoneNumber = fullNamePhone.countryCode + fullNamePhone.phoneNumber;
            if (!String.valueOf(phoneNumber).contains(getString(R.string.plus))) {
                phoneNumber = getString(R.string.plus) + phoneNumber;
            }
            invitationParams.put("phone_number", phoneNumber.replaceAll(" ", ""));

            // Role rows for roleIds are read synchronously here and serialized by
            // Helper.getRolesAsJson. The roles key is left out entirely when the array is empty.
            Helper.getRolesAsJson(rolesArray, Role.getSelectedRoles(roleIds));
            if (rolesArray.length() > 0) {
                invitationParams.put("roles", rolesArray);
            }

            // Posted asynchronously with the bar headers; the reply comes back through onResponse.
            CocoonJsonRequest.with("https://api.staffapp.example/api/bars/invite_employee/", this)
                    .method(Request.Method.POST)
                    .jsonObject(invitationParams)
                    .headers(CallParams.getHeadersWithBar())
                    .callAsync();
        } catch (JSONException e) {
            hideBlendDialog();
        }
    }

    /**
     * For a manager profile this gives an empty phone and the profile's country code with a
     * leading plus, so code 1 becomes +1. Otherwise the model's fields stay as constructed.
     */
    public LoginModel getPhoneValues() {
        LoginModel loginModel = new LoginModel();

        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null && myProfile.getUser() != null) {
            User profileUser = myProfile.getUser();

            if (profileUser != null && profileUser.getIs_manager()) {
                loginModel.phone = "";
                loginModel.countryCode = "+" + profileUser.getPhone_number_country_code();
            }

        }

        return loginModel;
    }

    /**
     * Subtitle for the roles activity: the typed first name, or the generic employee string when
     * it is empty, formatted into add_assign_roles_to.
     */
    private String getDescForRolesActivity() {
        String employeeName;
        if (WidgetUtils.isTextInputEditTextNotEmpty(firstNameEt)) {
            employeeName = firstNameEt.getText().toString();
        } else {
            employeeName = getString(R.string.employee);
        }
        return getString(R.string.add_assign_roles_to, employeeName);
    }
}
