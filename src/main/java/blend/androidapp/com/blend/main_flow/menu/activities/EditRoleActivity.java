/*
 * Lists the cached roles, with an inline field for adding a role and inline renaming through
 * EditRoleAdapter. Roles are fetched page by page. fetchRoles sends a request and onResponse
 * routes the reply by its tag. The parser stores the page, and its callback reloads the list with
 * getRoles before following the "next" URL. Add and rename send POST and PUT requests, and their
 * parsed replies update the list. The is_toolbar_done_clicked flag, set before each request,
 * decides whether the screen closes when the reply arrives.
 */
package blend.androidapp.com.blend.main_flow.menu.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.menu.adapter.EditRoleAdapter;
import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.Role;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONException;
import org.json.JSONObject;

public class EditRoleActivity extends BaseActivity implements EditRoleAdapter.OnRoleEditListener, View.OnClickListener {

	private RecyclerView recyclerView;
	private View emptyView;
	private TextInputEditText add_role_edit_text;
	private TextInputLayout text_input_role;
	private ToolbarBackTitleTextView toolbarBackTitleTextView;
	private EditRoleAdapter editRoleAdapter;
	private ImageView addRoleImageView;
	/**
	 * Set just before each add or rename request. When it is true, the parse callbacks call
	 * onBackPressed after updating the list, so a toolbar Done both saves and leaves.
	 */
	private boolean is_toolbar_done_clicked = false;
	public static final String EDIT_ROLE_INTENT_KEY = "edit_role_key";
	public static final String ROLE_ID_INTENT_KEY = "role_id_key";
	//API response tags: request method code followed by the url
	private static final String ADD_ROLE_REQUEST_CODE = "1" + Url.ROLES;
	private static final String ROLE_GET_REQUEST = "0" + Url.ROLES;
	private static final String ROLE_PUT_REQUEST = "2" + Url.ROLES;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roles);
		initViewAndData();
	}

	@Override
	protected void onResume() {
		// The server fetch runs only when PrefsUtilities reports the "role_update" key is due.
		// Otherwise the list stays as getRoles loaded it from the local store.
		checkFetch();
		super.onResume();
	}

	private void checkFetch() {
		if (PrefsUtilities.instance().shouldUpdate("role_update"))
		{
			fetchRoles(Url.ROLES);
		}
	}

	private void initViewAndData() {
		toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
		recyclerView = findViewById(R.id.recyclerView);
		emptyView = findViewById(R.id.emptyView);
		text_input_role = findViewById(R.id.text_input_role);
		add_role_edit_text = findViewById(R.id.add_edit_role_text);
		addRoleImageView = findViewById(R.id.addRoleImageView);
		add_role_edit_text.setOnFocusChangeListener(onFocusChangeListener);
		add_role_edit_text.setOnEditorActionListener(onEditorActionListener);
		addRoleImageView.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		initToolbar();
		editRoleAdapter = new EditRoleAdapter(this, this);
		recyclerView.setAdapter(editRoleAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Fills the list from the local store straight away, before any server reply.
		getRoles();
	}

	private void onAddNewRoleDoneClicked(boolean is_toolbar_done_clicked_) {
		// A null getText is treated as empty text, which is rejected with a toast instead of being
		// sent.
		String newRole = add_role_edit_text.getText() != null ? add_role_edit_text.getText().toString() : "";
		if (!TextUtils.isEmpty(newRole)) {
			onRoleAdded(newRole, is_toolbar_done_clicked_);
		} else {
			showToast(getString(R.string.role_not_empty));
		}
	}

	public void onRoleAdded(String role, boolean is_toolbar_done_clicked_) {
		is_toolbar_done_clicked = is_toolbar_done_clicked_;
		apiCallAddRole(role);
	}

	private void initToolbar() {
		super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
		super.initializeToolbarScrollingFlags(false);
		toolbarBackTitleTextView.setToolbarTitle(getString(R.string.edit_roles).toUpperCase());
		toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
		toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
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

	private void onDoneClicked() {
		// Priority order: a focused add field, then any typed add text, then a focused list item.
		// Only when none of these applies does Done act as Back.
		View child = recyclerView.getFocusedChild();
		if (add_role_edit_text != null && add_role_edit_text.hasFocus()) {
			onAddNewRoleDoneClicked(true);
		} else if(add_role_edit_text != null && !TextUtils.isEmpty(add_role_edit_text.getText())) {
			onAddNewRoleDoneClicked(true);
		} else if (child != null && child.hasFocus()) {
			// Relies on the adapter tagging each item view with its Integer adapter position. That
			// position locates the holder, which then finishes its own edit.
			int pos = (int) child.getTag();
			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
			if (holder != null && holder instanceof EditRoleAdapter.EditRoleViewHolder) {
				((EditRoleAdapter.EditRoleViewHolder) holder).onToolbarDoneClicked();
			}
		} else {
			onBackPressed();
		}
	}

	private void getRoles() {
		// The Role store is read on the application's thread pool. The adapter is refreshed on the
		// main thread only when a non-null list comes back.
		addAsyncTask(new AsyncTask<Void, Void, List<Role>>() {
			@Override
			protected List<Role> doInBackground(Void... voids) {
				return Role.getRoles();
			}
			@Override
			protected void onPostExecute(List<Role> result) {
				super.onPostExecute(result);
				if (result != null) {
					editRoleAdapter.refreshRoleList(result);
				}
			}
		}.executeOnExecutor(BlendApplication.getInstance().getThreadPoolExecutor()));

	}

	@Override
	public <T> void onResponse(T response, String tag) {
		// The exact tag is the first page, and any other tag containing it is a following page's
		// URL. The equals test must come first, because the first-page tag also contains itself.
		if (tag.equals(ROLE_GET_REQUEST)) {
			handleFirstPageRoleResponse((JSONObject) response);
		} else if (tag.contains(ROLE_GET_REQUEST)) {
			handleNextPageRoleResponse((JSONObject) response);
		} else if(tag.equals(ADD_ROLE_REQUEST_CODE)){
			handleAddRoleResponse((JSONObject) response);
		} else if(tag.contains(ROLE_PUT_REQUEST)){
			handleUpdateRoleResponse((JSONObject) response);
		}
	}
	private void handleFirstPageRoleResponse(final JSONObject response) {
		Log.d("rolesdB", "page 1: " + response.toString());
		// Only the "results" array is parsed. The "next" field is read afterwards from the
		// captured response.
		addAsyncTask(new CocoonAsyncParser<>(Role.class, response.optJSONArray("results"), new CocoonAsyncParser.ResultListener<Role>() {
			@Override
			public void onParse(List<Role> result) {
				getRoles();
				// fetchRoles shows the dialog for every page, so it is hidden only on a reply with
				// no next page. For example, with three pages it stays up until the third arrives.
				if (response.isNull("next")) {
					hideBlendDialog();
				}
				checkNextUrl(response);
			}
		}));
	}
	private void handleNextPageRoleResponse(JSONObject response) {
		Log.d("rolesdB", "page 2: " + response.toString());
		addAsyncTask(new CocoonAsyncParser<>(Role.class, response.optJSONArray("results"), new CocoonAsyncParser.ResultListener<Role>() {
			@Override
			public void onParse(List<Role> result) {
				getRoles();
				if (response.isNull("next")) {
					hideBlendDialog();
				}
				checkNextUrl(response);
			}
		}));

	}
	private void handleAddRoleResponse(JSONObject response) {
		addAsyncTask(new CocoonAsyncParser<>(Role.class, response, new CocoonAsyncParser.ObjectResultListener<Role>() {
			@Override
			public void onParse(Role role) {
				onRoleParsedAfterAdded(role);
				// Besides refreshing this screen, the new role is also handed to
				// userConfigViewModel.
				userConfigViewModel.onRoleAdded(role);
			}
		}));
	}
	private void handleUpdateRoleResponse(JSONObject response) {
		addAsyncTask(new CocoonAsyncParser<>(Role.class, response, new CocoonAsyncParser.ObjectResultListener<Role>() {
			@Override
			public void onParse(Role role) {
				onRoleParsedAfterUpdated(role);
			}
		}));
	}
	private void checkNextUrl(JSONObject response) {
		// A null or missing "next" stops paging. Any other value is fetched and comes back through
		// onResponse as a following page.
		String nextPage = response.isNull("next") ? null : response.optString("next");
		if (nextPage != null) {
			fetchRoles(nextPage);
		}
	}
	private void fetchRoles(String nextPage) {
		showBlendDialog();
		// nextPage is Url.ROLES on the call from checkFetch and the server's "next" URL after
		// that. No method is set, so the request uses CocoonJsonRequest's default.
		if (nextPage.equals(Url.ROLES)) {
			CocoonJsonRequest.with(Url.ROLES, this).headers(CallParams.getHeadersWithBar()).callAsync();
		} else {
			CocoonJsonRequest.with(nextPage, this).headers(CallParams.getHeadersWithBar()).callAsync();
		}
	}
	private void apiCallAddRole(String role) {
		try {
			JSONObject object = new JSONObject();
			object.put("name", role);
			CocoonJsonRequest.with(Url.ROLES, EditRoleActivity.this).method(com.android.volley.Request.Method.POST).jsonObject(object).headers(CallParams.getHeadersWithBar()).callAsync();
			showBlendDialog();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void apiCallUpdateRole(long role_id, String role_name) {
		JSONObject object = new JSONObject();
		try {
			object.put("name", role_name);
			object.put("id", role_id);
			CocoonJsonRequest.with(Url.updateRole(role_id), EditRoleActivity.this).method(com.android.volley.Request.Method.PUT).jsonObject(object).headers(CallParams.getHeadersWithBar()).callAsync();
			showBlendDialog();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void onRoleParsedAfterAdded(Role role){
		hideBlendDialog();
		notifyUser(role);
		// Reloads the local store to show the new role, scrolls the list to the top and clears the
		// add field before the optional close.
		getRoles();
		AppUtils.scrollRecyclerViewOnTop(recyclerView);
		add_role_edit_text.setText("");
		if (is_toolbar_done_clicked) {
			onBackPressed();
		}
	}
	private void onRoleParsedAfterUpdated(Role role){
		hideBlendDialog();
		// Only the changed row is updated in the adapter, whereas the add path reloads the whole
		// list.
		editRoleAdapter.updateRole(role);
		if (is_toolbar_done_clicked) {
			onBackPressed();
		}
	}
	private void notifyUser(Role role) {
		if (role != null && role.getName() != null) {
			Toast.makeText(this, getString(R.string.added_role) + " " + role.getName(), Toast.LENGTH_SHORT).show();
		}
	}

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// While the add field has focus, the add icon is hidden and emptyView is shown.
			// Clicking emptyView clears that focus and hides the keyboard, which brings the icon
			// back.
			if (hasFocus) {
				addRoleImageView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				addRoleImageView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
	};
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Keyboard Done adds with the flag set to false so the screen stays open, then clears
			// focus. Returning true consumes the action.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				onAddNewRoleDoneClicked(false);
				v.clearFocus();
				hideKeyboardIfOpened(v);
				return true;
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addRoleImageView:
				// The field is made focusable in touch mode first so that requestFocus takes
				// effect in touch mode, which fires the focus listener above.
				add_role_edit_text.setFocusableInTouchMode(true);
				add_role_edit_text.requestFocus();
				showKeyboard(add_role_edit_text);
				break;
			case R.id.emptyView:
				add_role_edit_text.clearFocus();
				hideKeyboardIfOpened(add_role_edit_text);
				break;
			// Any other view registered with this listener acts as Back.
			default:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onRoleEdited(long role_id, String role_name, boolean is_toolbar_done_clicked_) {
			is_toolbar_done_clicked = is_toolbar_done_clicked_;
			apiCallUpdateRole(role_id, role_name);
	}

	@Override
	public void onRoleEmpty() {
		showToast(getString(R.string.role_not_empty));
	}

	/**
	 * The extras match what EditAndAddRoleActivity.initViewAndData reads. The add variant sends no
	 * role id, so that screen reads -1.
	 */
	private void openEditRoleActivity(long role_id) {
		Intent intent = new Intent(this, EditAndAddRoleActivity.class);
		intent.putExtra(EDIT_ROLE_INTENT_KEY, true);
		intent.putExtra(ROLE_ID_INTENT_KEY, role_id);
		startActivity(intent);
	}
	private void openAddRoleActivity() {
		Intent intent = new Intent(this, EditAndAddRoleActivity.class);
		intent.putExtra(EDIT_ROLE_INTENT_KEY, false);
		startActivity(intent);
	}
}
