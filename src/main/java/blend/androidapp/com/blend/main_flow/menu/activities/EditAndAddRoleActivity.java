/*
 * Lets the user rename an existing role or create a new one, with the mode chosen by Intent extras
 * that EditRoleActivity defines. initViewAndData reads those extras and fills in the labels and
 * the text field. The save button sends a PUT or a POST with the typed name and shows a progress
 * dialog. The reply comes back through onResponse and is parsed into a Role by an async task. The
 * handler methods then close the dialog, return the role's id and name as a RESULT_OK result, and
 * finish.
 */
package blend.androidapp.com.blend.main_flow.menu.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.obdanor.template.database.Role;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.image.CocoonActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAndAddRoleActivity extends CocoonActivity implements View.OnClickListener, TextView.OnEditorActionListener {

	private ImageView backImageView;
	private RelativeLayout  toolbarLeftContainer;
	private TextView toolBarTitle;
	private TextView roleTitle;
	private TextInputLayout textInputLayout;
	private TextInputEditText textInputEditText;
	private Button doneBtn;
	/**
	 * Defaults to edit mode. initViewAndData overwrites it from the EDIT_ROLE_INTENT_KEY extra,
	 * which also falls back to true when the extra is absent.
	 */
	private boolean isEditProcess = true;
	public static final String INTENT_ROLE_ID = "role_id";
	public static final String INTENT_ROLE_NAME = "role_name";
	/**
	 * Request codes a caller can pair with the RESULT_OK Intent that handleAddNewRole and
	 * handleUpdateRole build.
	 */
	public static final int ADD_NEW_ROLE_REQUEST_CODE = 300;
	public static final int EDIT_ROLE_REQUEST_CODE = 301;
	// response tags: request method code followed by the url
	private static final String ROLE_PUT_REQUEST = "2" + Url.ROLES;
	private static final String ROLE_POST_REQUEST = "1" + Url.ROLES;
	/**
	 * -1 means no role id was passed, and only the edit path checks for it.
	 */
	private long roleId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_and_add_role);
		initViewAndData();
	}

	private void initViewAndData() {
		isEditProcess = getIntent().getBooleanExtra(EditRoleActivity.EDIT_ROLE_INTENT_KEY, true);
		roleId = getIntent().getLongExtra(EditRoleActivity.ROLE_ID_INTENT_KEY, -1);
		toolbarLeftContainer = findViewById(R.id.toolbarLeftContainer);
		toolBarTitle = findViewById(R.id.toolbar_title);
		backImageView = findViewById(R.id.backImageView);
		backImageView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
		roleTitle = findViewById(R.id.role_title);
		textInputLayout = findViewById(R.id.text_input_role);
		textInputEditText = findViewById(R.id.add_edit_role_text);
		doneBtn = findViewById(R.id.saveBtn);
		doneBtn.setOnClickListener(this);
		toolbarLeftContainer.setOnClickListener(this);
		textInputEditText.setOnEditorActionListener(this);
		if (isEditProcess) {
			// With no id there is nothing to pre-fill, so only a toast is shown and the screen
			// keeps the labels from its layout.
			if (roleId != -1) {
				textInputLayout.setHintAnimationEnabled(false);
				textInputEditText.setFocusable(true);
				textInputEditText.setFocusableInTouchMode(true);
				toolBarTitle.setText(R.string.edit_role);
				roleTitle.setText(R.string.rename_role);
				doneBtn.setText(getString(R.string.save));
				// Pre-fills the current name from the local Role store, or an empty string when
				// getRoles returns null.
				textInputEditText.setText(Role.getRoles() != null ? Role.getSpecificRolesName(roleId) : "");
				// Places the cursor after the last character. For example, the name "Chef" gives
				// selection 4, and empty text gives 0.
				int cursorPosition = !textInputEditText.getText().toString().isEmpty() ? textInputEditText.getText().length() : 0;
				textInputEditText.setSelection(cursorPosition);
			} else {
				showToast("Something wrong");
			}
		} else {
			textInputLayout.setHintAnimationEnabled(false);
			toolBarTitle.setText(R.string.add_new_role);
			roleTitle.setText(R.string.add_new_role);
			doneBtn.setText(getString(R.string.add_role));
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Pressing Next on the keyboard only hides it. Returning false lets the framework still
		// handle the action.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(textInputEditText.getWindowToken(), 0);
			}
		}
		return false;
	}
	@Override
	public <T> void onResponse(T response, String tag) {
		// PUT tags are matched with contains, so any tag that includes "2" + Url.ROLES counts as
		// an update reply. The POST tag must equal ROLE_POST_REQUEST exactly.
		if (tag.contains(ROLE_PUT_REQUEST)) {
			handleUpdateRoleResponse((JSONObject) response);
		} else if(tag.equals(ROLE_POST_REQUEST)) {
			handleAddNewRoleResponse((JSONObject) response);
		}
	}
	private void handleUpdateRoleResponse(JSONObject response) {
		// Parsing runs as a task registered through addAsyncTask, and the listener receives the
		// parsed Role. The handlers below also accept a null role.
		addAsyncTask(new CocoonAsyncParser<>(Role.class, response, new CocoonAsyncParser.ObjectResultListener<Role>() {
			@Override
			public void onParse(Role role) {
				handleUpdateRole(role);
			}
		}));
	}
	private void handleAddNewRoleResponse(JSONObject response) {
		addAsyncTask(new CocoonAsyncParser<>(Role.class, response, new CocoonAsyncParser.ObjectResultListener<Role>() {
			@Override
			public void onParse(Role role) {
				handleAddNewRole(role);
			}
		}));
	}
	private void handleAddNewRole(Role role) {
		hideBlendDialog();
		hideKeyboardIfOpened();
		showToast(getString(R.string.added_new_role));
		Intent intent = new Intent();
		// A null role still yields RESULT_OK, with id -1 and an empty name as the returned values.
		intent.putExtra(INTENT_ROLE_ID, role != null ? role.getId() : -1);
		intent.putExtra(INTENT_ROLE_NAME, role != null ? role.getName() : "");
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	private void handleUpdateRole(Role role) {
		hideBlendDialog();
		hideKeyboardIfOpened();
		showToast(getString(R.string.updated_exist_role));
		Intent intent = new Intent();
		intent.putExtra(INTENT_ROLE_ID, role != null ? role.getId() : -1);
		intent.putExtra(INTENT_ROLE_NAME, role != null ? role.getName() : "");
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.saveBtn:
				// isEditProcess chooses between a PUT to the role's own URL and a POST to the
				// roles collection URL.
				if (isEditProcess) {
					updateTheExistRole();
				} else {
					addNewRole();
				}
				break;
			case R.id.toolbarLeftContainer:
				hideKeyboardIfOpened();
				onBackPressed();
				break;
		}
	}

	private void updateTheExistRole() {
		JSONObject object = new JSONObject();
		try {
			object.put("name", textInputEditText.getText().toString());
			object.put("id", roleId);
			// The body carries both name and id. The dialog is shown after the request is queued
			// and is hidden by handleUpdateRole once the reply is parsed.
			CocoonJsonRequest.with(Url.updateRole(roleId), EditAndAddRoleActivity.this).method(com.android.volley.Request.Method.PUT).jsonObject(object).headers(CallParams.getHeadersWithBar()).callAsync();
			showBlendDialog();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void addNewRole() {
		JSONObject object = new JSONObject();
		try {
			object.put("name", textInputEditText.getText().toString());
			// Only the name is sent. The returned id is read back from the parsed reply in
			// handleAddNewRole.
			CocoonJsonRequest.with(Url.ROLES, EditAndAddRoleActivity.this).method(com.android.volley.Request.Method.POST).jsonObject(object).headers(CallParams.getHeadersWithBar()).callAsync();
			showBlendDialog();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
