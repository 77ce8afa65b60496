/*
 * Lets the user pick roles from the locally stored role list, create new roles on the server, and
 * hand the chosen role ids back to the caller. On create it loads every stored role into the
 * adapter, then marks the selected ones, either from the roles stored for the given user or from
 * ids passed in the intent, depending on the USER_ID mode. On resume it may refetch the role list
 * page by page from the server and re-read the database after each page. A new role is posted by
 * name, parsed from the reply, and inserted into both the adapter and the lowercase name list used
 * for duplicate checks. Done collects the selected ids from the adapter and finishes with them as
 * the result.
 */
package blend.androidapp.com.blend.roles.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.AddRolesTopView;
import blend.androidapp.com.blend.main_flow.menu.activities.EditAndAddRoleActivity;
import blend.androidapp.com.blend.roles.adapters.SelectRoleAdapter;
import blend.androidapp.com.blend.utilities.network.CallParams;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.Role;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSelectRolesActivityTopView extends BaseActivity implements
        AddRolesTopView.OnAddRoleTopViewListener, SelectRoleAdapter.OnRoleListener, View.OnClickListener {

    private static final String ROLES_URL = "https://api.rolesapp.example/api/bars/roles/";
    // Request codes are the request method prefixed to the url
    private static final String GET_ROLES_REQUEST_CODE = 0 + ROLES_URL;
    private static final String ADD_ROLE_REQUEST_CODE = 1 + ROLES_URL;
    public static final String EXTRA_TOOLBAR_DESC = "EXTRA_TOOLBAR_DESC_KEY";
    private static final String ROLE_KEY = "role_key";
    public static final String USER_ID = "user_id";
    public static final String SELECTED_ROLE_ID = "selected__role_id";
    public static final String SELECTED_ROLE_IDS = "selected__role_ids";
    /**
     * Negative sentinels select the screen mode. MY_ID is the default when no USER_ID extra is
     * given. Any value other than ADD_EMPLOYEE_ID or SELECT_SINGLE_ROLE, including MY_ID, is
     * treated as a user id whose stored roles get loaded.
     */
    public static long MY_ID = -1;
    public static long ADD_EMPLOYEE_ID = -2;
    public static long SELECT_SINGLE_ROLE = -3;
    /**
     * Request codes for the role editor screen, matched again in onActivityResult.
     */
    private static final int ADD_ROLE_CODE = 300;
    private static final int EDIT_ROLE_CODE = 301;

    private RecyclerView recyclerView;
    private AddRolesTopView addRolesTopView;
    private Long userId;
    private SelectRoleAdapter adapter;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private View emptyView;
    /**
     * Lowercased names of all known roles, used by exist() for a case-insensitive duplicate check.
     * It is rebuilt on each database load and appended to in roleAdded.
     */
    private List<String> stringRoles;
    private ConstraintLayout parentConstraintLayout;
    private String toolbarDesc = "";
    /**
     * Role ids to mark as selected in the two id-passing modes. It is replaced from the saved
     * bundle or from the intent extra.
     */
    private List<Long> selectedRoles = new ArrayList<>();
    private TextInputLayout text_input_role;
    private TextInputEditText add_role_edit_text;
    private ImageView addRoleImageView;
    /**
     * Set in onRoleAdded before the request goes out. When true, roleAdded finishes the screen
     * after inserting the new role.
     */
    private boolean is_toolbar_done_clicked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_select_roles);

        initViewAndData();
        // Runs after initViewAndData so the views and adapter exist before the saved text and ids
        // are applied.
        if (savedInstanceState != null) restoreLastState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. PrefsUtilities.shouldUpdate decides whether a
        // server fetch actually happens.
        checkFetchBarRoles();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the role text the user has typed so far.
        outState.putString(ROLE_KEY, addRolesTopView.getRole());

        // Only the two modes without a stored user write ids to the bundle. Only the roles
        // currently selected in the adapter are included.
        if (userId == ADD_EMPLOYEE_ID || userId == SELECT_SINGLE_ROLE) {
            List<Long> ids = new ArrayList<>();

            for (Role role : adapter.getRoles()) {
                if (role.isSelected)
                    ids.add(role.getId());
            }

            outState.putSerializable(SELECTED_ROLE_IDS, (Serializable) ids);
        }

    }

    private void restoreLastState(Bundle savedInstanceState) {
        addRolesTopView.setRoleText(savedInstanceState.getString(ROLE_KEY));

        // This is null when the saved state came from a mode that wrote no ids; the intent extra
        // is then left as it was.
        List<Long> ids = (ArrayList<Long>) savedInstanceState.getSerializable(SELECTED_ROLE_IDS);
        selectedRoles = ids;
        if (ids != null)
            getIntent().putExtra(SELECTED_ROLE_IDS, (Serializable) ids);
        setSelectedRoles();
    }

    private void initViewAndData() {
        toolbarDesc = getIntent().getStringExtra(EXTRA_TOOLBAR_DESC);
        // userId is a boxed Long, so the comparisons with the long mode constants unbox it.
        userId = getIntent().getLongExtra(USER_ID, MY_ID);
        stringRoles = new ArrayList<>();
        parentConstraintLayout = findViewById(R.id.parentConstraintLayout);
        addRolesTopView = findViewById(R.id.selectRoleView);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        emptyView = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        text_input_role = findViewById(R.id.text_input_role);
        add_role_edit_text = findViewById(R.id.add_edit_role_text);
        addRoleImageView = findViewById(R.id.addRoleImageView);


        add_role_edit_text.setOnFocusChangeListener(onFocusChangeListener);
        add_role_edit_text.setOnEditorActionListener(onEditorActionListener);
        addRoleImageView.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        initToolbar();
        addRolesTopView.setOnAddRoleListener(this);

        // The adapter starts empty; getAllRoles fills it. This activity acts as both its role
        // listener and its click listener.
        adapter = new SelectRoleAdapter(new ArrayList<>(), this, userId, this);
        recyclerView.setAdapter(adapter);


        // Asynchronous. The selection is applied only in its onPostExecute through
        // checkSetSelectedRoles, so the adapter already has rows to mark.
        getAllRoles();
    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.roles).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                // Back also returns the current selection with RESULT_OK rather than cancelling.
                onDoneClick();
            }

            @Override
            public void onRightTextClick() {
                // If the role field holds text, the typed role is added first. Passing true makes
                // roleAdded call onDoneClick only after the server response has been parsed, so
                // the new role is in the list that is returned.
                if (add_role_edit_text != null && !TextUtils.isEmpty(add_role_edit_text.getText()))
                    onAddNewRoleDoneClicked(true);
                else
                    onDoneClick();
            }
        });

        // The description row is shown only when the extra was supplied and is non-empty.
        if (toolbarDesc != null && !TextUtils.isEmpty(toolbarDesc)) {
            toolbarBackTitleTextView.setToolbarDesc(toolbarDesc);
            toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        }
    }

    // Switches between the add-role icon and the empty view while the role field has focus.
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                addRoleImageView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                addRoleImageView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // A click on any other view finishes the screen with the current selection.
        switch (view.getId()) {
            case R.id.addRoleImageView:
                addRoleIconClicked();
                break;
            case R.id.emptyView:
                emptyViewClicked();
                break;
            default:
                onDoneClick();
        }
    }

    private void addRoleIconClicked() {
        // Touch-mode focus is enabled before requestFocus, so a tap on the icon can move focus
        // into the field and open the keyboard.
        add_role_edit_text.setFocusableInTouchMode(true);
        add_role_edit_text.requestFocus();
        showKeyboard(add_role_edit_text);
    }

    private void emptyViewClicked() {
        add_role_edit_text.clearFocus();
        hideKeyboardIfOpened(add_role_edit_text);
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the IME done action adds a role. Any other action returns false, so the default
            // editor handling still runs.
            if (i == EditorInfo.IME_ACTION_DONE) {
                // Passing false keeps the screen open after the role is added. Clearing focus
                // fires the focus listener, which brings the add icon back.
                onAddNewRoleDoneClicked(false);
                textView.clearFocus();
                hideKeyboardIfOpened(textView);
                return true;
            }
            return false;
        }
    };

    private void onAddNewRoleDoneClicked(boolean is_toolbar_done_clicked) {
        // A null Editable counts as empty, so the user gets a toast and no request is sent.
        String newRole = add_role_edit_text.getText() != null ? add_role_edit_text.getText().toString() : "";
        if (!TextUtils.isEmpty(newRole))
            onRoleAdded(newRole, is_toolbar_done_clicked);
        else
            showToast(getString(R.string.role_not_empty));
    }

    private void onAddRoleClicked() {
        Intent newRoleIntent = new Intent(this, EditAndAddRoleActivity.class);
        newRoleIntent.putExtra("edit_role_key", false);
        startActivityForResult(newRoleIntent, ADD_ROLE_CODE);
    }

    private void checkFetchBarRoles() {
        // The loading dialog stays up until a page with a null next link has been parsed.
        if (PrefsUtilities.instance().shouldUpdate(PrefsUtilities.BAR_ROLES_UPDATE)) {
            showBlendDialog();
            fetchRoles(ROLES_URL);
        }
    }

    public void checkSetSelectedRoles() {
        // Real user ids load that user's stored roles. The two id-passing modes use the ids in the
        // intent, which may have been restored from saved state.
        if (userId != ADD_EMPLOYEE_ID && userId != SELECT_SINGLE_ROLE)
            getUserRoles();
        else {
            selectedRoles = (ArrayList<Long>) getIntent().getSerializableExtra(SELECTED_ROLE_IDS);
            setSelectedRoles();
        }
    }


    private void getAllRoles() {
        AsyncTask<Void, Void, List<Role>> getAllRolesTasks = new AsyncTask<Void, Void, List<Role>>() {
            @Override
            protected List<Role> doInBackground(Void... voids) {
                // Reads every stored role off the main thread. onPostExecute then updates the
                // adapter and the name list on the main thread.
                return CocoonApplication.getInstance().getDaoSession().getRoleDao().loadAll();
            }

            @Override
            protected void onPostExecute(List<Role> roles) {
                super.onPostExecute(roles);
                adapter.refresh(roles);
                // Rebuilding the list here keeps the duplicate check in line with the database
                // after each server page.
                stringRoles = copyRolesNames(roles);
                checkSetSelectedRoles();
            }
        };

        addAsyncTask(getAllRolesTasks.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }

    private void getUserRoles() {
        AsyncTask<Void, Void, List<Role>> getUserRolesTask = new AsyncTask<Void, Void, List<Role>>() {
            @Override
            protected List<Role> doInBackground(Void... voids) {
                return Role.getUserRoles(userId);
            }

            @Override
            protected void onPostExecute(List<Role> roles) {
                super.onPostExecute(roles);
                setSelectRolesVisibility(roles.size() > 0);
                adapter.setUserRoles(roles);
            }
        };

        addAsyncTask(getUserRolesTask.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));

    }

    private void setSelectedRoles() {
        AsyncTask<Void, Void, List<Role>> selectedRole = new AsyncTask<Void, Void, List<Role>>() {
            @Override
            protected List<Role> doInBackground(Void... voids) {
                try {

                    // Any exception yields null, and onPostExecute then skips the update, so the
                    // adapter keeps its current marks.
                    return Role.getSelectedRoles(selectedRoles);
                } catch (Exception ex) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<Role> roles) {
                super.onPostExecute(roles);
                if (roles != null) {
                    setSelectRolesVisibility(roles.size() > 0);
                    adapter.setUserRoles(roles);
                }
            }
        };

        addAsyncTask(selectedRole.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }


    private void setSelectRolesVisibility(boolean visible) {


    }

    private List<String> copyRolesNames(List<Role> roles) {
        List<String> stringRoles = new ArrayList<>();
        for (Role role : roles) {
            // Names are lowercased so exist() ignores case: "Manager" and "manager" both become
            // "manager".
            stringRoles.add(role.getName().toLowerCase());
        }
        return stringRoles;
    }

    @Override
    public <T> void onResponse(T response, String apiType) {
        // Exact codes are checked first. Any other response code that contains the first-page GET
        // code, for example one for a url that extends ROLES_URL with a query, is handled as a
        // later page.
        if (ADD_ROLE_REQUEST_CODE.equals(apiType))
            handleAddRoleResponse((JSONObject) response);
        else if (GET_ROLES_REQUEST_CODE.equals(apiType))
            handleFirstGetRolesResponse((JSONObject) response);
        else if (apiType.contains(GET_ROLES_REQUEST_CODE))
            handleNextPageGetRolesResponse((JSONObject) response);
    }

    private void handleFirstGetRolesResponse(final JSONObject response) {
        // When parsing reports a result, the stored roles are reloaded into the adapter, the
        // update time is stamped, and the next page is requested if the reply has one.
        CocoonAsyncParser<Role> roleCocoonAsyncParser = new CocoonAsyncParser<Role>(Role.class, response.optJSONArray("results"), new CocoonAsyncParser.ObjectResultListener<Role>() {
            @Override
            public void onParse(Role object) {
                getAllRoles();
                PrefsUtilities.instance().updateTimeUpdated(PrefsUtilities.BAR_ROLES_UPDATE);
                // The dialog is hidden only on the last page, so it covers the whole paging run.
                if (response.isNull("next"))
                    hideBlendDialog();
                checkNextUrl(response);
            }
        });

        addAsyncTask(roleCocoonAsyncParser);
    }

    /**
     * Does the same work as the first-page handler and is kept separate only by the routing in
     * onResponse.
     */
    private void handleNextPageGetRolesResponse(final JSONObject response) {
        CocoonAsyncParser<Role> roleCocoonAsyncParser = new CocoonAsyncParser<Role>(Role.class, response.optJSONArray("results"), new CocoonAsyncParser.ObjectResultListener<Role>() {
            @Override
            public void onParse(Role object) {
                getAllRoles();
                PrefsUtilities.instance().updateTimeUpdated(PrefsUtilities.BAR_ROLES_UPDATE);
                if (response.isNull("next"))
                    hideBlendDialog();
                checkNextUrl(response);
            }
        });

        addAsyncTask(roleCocoonAsyncParser);
    }

    private void checkNextUrl(JSONObject object) {
        // A JSON null next field gives null here, which ends the paging.
        String url = object.isNull("next") ? null : object.optString("next");
        if (url != null)
            fetchRoles(url);
    }

    private void fetchRoles(String url) {
        if (url.equals(ROLES_URL))
            CocoonJsonRequest.with(ROLES_URL, this).headers(CallParams.getHeadersWithBar()).callAsync();
        else
            CocoonJsonRequest.with(url, this).headers(CallParams.getHeadersWithBar()).callAsync();
    }

    private void handleAddRoleResponse(JSONObject object) {
        // Unlike the list handlers, this parses the single role object returned by the add
        // request.
        CocoonAsyncParser<Role> roleCocoonAsyncParser = new CocoonAsyncParser<Role>(Role.class, object, new CocoonAsyncParser.ObjectResultListener<Role>() {
            @Override
            public void onParse(Role object) {
                onRoleParsedAfterAdded(object);
                userConfigViewModel.onRoleAdded(object);
            }
        });

        addAsyncTask(roleCocoonAsyncParser);
    }

    /**
     * In ADD_EMPLOYEE_ID mode the role is only inserted. In SELECT_SINGLE_ROLE mode it is inserted
     * and then returned at once through onRoleSelected. Any other mode first marks it in the
     * database as selected for userId.
     */
    private void onRoleParsedAfterAdded(Role role) {
        if (userId == ADD_EMPLOYEE_ID)
            roleAdded(role);
        else if (userId == SELECT_SINGLE_ROLE) {
            roleAdded(role);
            if (role != null)
                onRoleSelected(role.getId());
        } else
            setMyRole(role);
    }

    /**
     * The selection is written for userId in the background, and roleAdded runs afterwards on the
     * main thread, so the row is added after the database records it as selected.
     */
    private void setMyRole(Role result) {
        AsyncTask<Void, Void, Void> selectedRole = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Role.setSelected(result.getId(), true, userId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                roleAdded(result);
            }
        };

        addAsyncTask(selectedRole.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }

    private void roleAdded(final Role role) {
        // Closes the dialog opened in callAddRole.
        hideBlendDialog();
        adapter.addRole(role);
        notifyUser(role);
        // Keeps the duplicate check current without reloading the database.
        stringRoles.add(role.getName().toLowerCase());
        addRolesTopView.roleAdded();
        AppUtils.scrollRecyclerViewOnTop(recyclerView);
        // Clears the input so the next role starts from an empty field.
        add_role_edit_text.setText("");
        // True only on the toolbar done path, which finishes the screen with the new role already
        // in the adapter's list.
        if (is_toolbar_done_clicked) {
            onDoneClick();
        }
    }


    private void roleUpdated(Role role) {
        hideBlendDialog();
        adapter.updateRole(role);
    }

    private void notifyUser(Role role) {
        if (role != null && role.getName() != null)
            Toast.makeText(this, getString(R.string.added_role) + " " + role.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRoleAdded(String newRole, boolean is_toolbar_done_clicked) {


        // The check is case-insensitive: "Manager" is rejected when "manager" is already known.
        if (exist(newRole)) {
            addRolesTopView.roleExists();
            showToast(getString(R.string.role_add_exists));
        } else {
            // Stored before the request is sent, because the reply is handled later in roleAdded.
            this.is_toolbar_done_clicked = is_toolbar_done_clicked;
            callAddRole(newRole);
        }
    }

    private void callAddRole(String newRole) {
        try {
            JSONObject body = new JSONObject();
            body.put("name", newRole);

            // The dialog shown here is hidden in roleAdded once the reply has been parsed.
            showBlendDialog();
            // method(1) matches the "1" prefix of ADD_ROLE_REQUEST_CODE, so onResponse sends the
            // reply to handleAddRoleResponse.
            CocoonJsonRequest
                    .with(ROLES_URL, this)
                    .method(1).jsonObject(body)
                    .headers(CallParams.getHeadersWithBar())
                    .callAsync();
        } catch (JSONException e) {
            // If the body cannot be built, no dialog is shown and no request is sent.
            e.printStackTrace();
        }
    }

    private boolean exist(String newRole) {
        return stringRoles.contains(newRole.toLowerCase());
    }

    @Override
    public void onDoneClick() {
        handleSelectedRoles();
    }

    /**
     * Collects the id of every adapter role whose isSelected flag is set, reading the adapter's
     * list from a background thread.
     */
    private void handleSelectedRoles() {
        AsyncTask<Void, Void, List<Long>> doneTask = new AsyncTask<Void, Void, List<Long>>() {
            @Override
            protected List<Long> doInBackground(Void... voids) {
                List<Long> elements = new ArrayList<>();
                for (Role role : adapter.getRoles()) {
                    if (role.isSelected)
                        elements.add(role.getId());
                }
                return elements;
            }

            @Override
            protected void onPostExecute(List<Long> aLong) {
                super.onPostExecute(aLong);
                Intent intent = new Intent();
                // The list is empty when nothing is selected, and it is returned with RESULT_OK
                // all the same.
                intent.putExtra(SELECTED_ROLE_IDS, (Serializable) aLong);
                setResult(RESULT_OK, intent);
                finish();

            }
        };

        addAsyncTask(doneTask.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }


    @Override
    public void onRoleSelected(Long roleId) {
        // Only single-select mode finishes on a tap. Other modes read the selection when done is
        // pressed.
        if (userId == SELECT_SINGLE_ROLE) {
            Intent intent = new Intent();
            // Single-select mode returns one id under SELECTED_ROLE_ID, unlike the
            // SELECTED_ROLE_IDS list used by done.
            intent.putExtra(SELECTED_ROLE_ID, roleId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRoleEditClick(Long roleId) {

        // Opens the same editor used for adding, with the edit flag set and the role id to edit.
        Intent newRoleIntent = new Intent(this, EditAndAddRoleActivity.class);
        newRoleIntent.putExtra("edit_role_key", true);
        newRoleIntent.putExtra("role_id_key", roleId);
        startActivityForResult(newRoleIntent, EDIT_ROLE_CODE);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {

            if (requestCode == ADD_ROLE_CODE) {
                // A missing id falls back to -1, and both the id and the name must be present
                // before the stored role is looked up.
                Long roleId = data.getLongExtra("role_id", -1);
                String roleName = data.getStringExtra("role_name");

                if (roleId != -1 && roleName != null) {
                    // The looked-up role goes through the same mode handling as a role added from
                    // the server reply.
                    Role role = Role.getRoleByID(roleId);
                    if (role != null)
                        onRoleParsedAfterAdded(role);
                }
            } else if (requestCode == EDIT_ROLE_CODE) {
                Long roleId = data.getLongExtra("role_id", -1);
                String roleName = data.getStringExtra("role_name");

                if (roleId != -1 && roleName != null) {
                    // The edited role replaces its existing row in the adapter.
                    Role role = Role.getRoleByID(roleId);
                    if (role != null)
                        roleUpdated(role);
                }
            }
        }

    }
}
