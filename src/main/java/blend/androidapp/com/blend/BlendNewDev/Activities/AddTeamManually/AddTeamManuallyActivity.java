/*
 * Lets the user type team member names one at a time into a list, then sends that list on to a
 * role-assignment screen. A typed name goes through onAddNewNameClicked into
 * AddTeamManuallyViewModel, and the view model's LiveData of added entries redraws the
 * RecyclerView. Tapping the toolbar's right text asks the view model to publish a final list,
 * which the activity converts to Member objects and sends to the next screen with a request code.
 * When that screen returns RESULT_OK for the code, this activity also finishes with RESULT_OK. The
 * view model is fetched first in onCreate because every observer and listener below relies on it.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.AddTeamManually;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews.TouchOutsideRecyclerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserManuallyEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AddTeamManuallyViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Member;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class AddTeamManuallyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddTeamManuallyActivity.class.getSimpleName();
    private static final int Activity_Layout = R.layout.activity_add_team_manually;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private TouchOutsideRecyclerView addTeamRecyclerView;
    private ImageView addRoleIV;
    private TextInputLayout addNameTextInputLayout;
    private TextInputEditText addNameTextInputEditText;
    private TextView addTV;

    private AddTeamManuallyViewModel mAddTeamManuallyViewModel;
    /**
     * Raw AppAdapter holding UserManuallyEntry rows; the click listener casts its items back to
     * that type.
     */
    private AppAdapter addTeamManuallyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider scopes the view model to this activity, so the added names survive a
        // configuration change.
        mAddTeamManuallyViewModel = new ViewModelProvider(this).get(AddTeamManuallyViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        addTeamRecyclerView = findViewById(R.id.addTeamRecyclerView);
        addRoleIV = findViewById(R.id.addRoleIV);
        addNameTextInputLayout = findViewById(R.id.addNameTextInputLayout);
        addNameTextInputEditText = findViewById(R.id.addNameTextInputEditText);
        addTV = findViewById(R.id.addTV);

        // The add icon focuses the field, the Done key adds the typed name, and the watcher
        // recolors the add text while the user types.
        addRoleIV.setOnClickListener(this);
        addTV.setOnClickListener(this);
        addNameTextInputEditText.setOnFocusChangeListener(onFocusChangeListener);
        addNameTextInputEditText.setOnEditorActionListener(onEditorActionListener);
        addNameTextInputEditText.addTextChangedListener(onTextWatcher);

        // Starts empty; rows arrive only through the added-members observer below.
        addTeamManuallyAdapter = new AppAdapter<UserManuallyEntry>(this,
                new ArrayList<>(), teamMembersRecyclerViewClickListener);

        addTeamRecyclerView.setAdapter(addTeamManuallyAdapter);
        addTeamRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Util.setRecyclerViewAdapter(this, addTeamRecyclerView,
                teamMembersRecyclerViewClickListener, new ArrayList<>(), false);

        // Tapping outside the list items empties the name field and dismisses the keyboard.
        addTeamRecyclerView.setListener(new TouchOutsideRecyclerView.OnTouchOutsideRecyclerViewListener() {
            @Override
            public void onRecyclerViewTouchOutsideClicked() {
                clearAddNameEditTextAndCloseKeyboardIfOpened();
            }
        });

        // Each change replaces the whole list and scrolls to the last row so the newest name is
        // visible. For example, 3 entries scroll to position 2; an empty list scrolls to 0 rather
        // than -1.
        mAddTeamManuallyViewModel.getTeamMembersAddedList().observe(this, new Observer<List<UserManuallyEntry>>() {
            @Override
            public void onChanged(@Nullable final List<UserManuallyEntry> teamMembersAdded) {
                if (teamMembersAdded != null) {
                    addTeamManuallyAdapter.refreshData(teamMembersAdded);
                    addTeamRecyclerView.scrollToPosition(addTeamManuallyAdapter.getItemCount() > 0 ? addTeamManuallyAdapter.getItemCount() - 1 : 0);
                }
            }
        });

        // Runs when the view model publishes the final list; null or empty lists are ignored. Each
        // entry is copied into a Member with its id, typed name, first, last and display names and
        // its profile flag. The field is cleared before leaving, and the request code matches the
        // check in onActivityResult.
        mAddTeamManuallyViewModel.getFinalMembersAddedList().observe(this, new Observer<List<UserManuallyEntry>>() {
            @Override
            public void onChanged(@Nullable final List<UserManuallyEntry> teamMembersAdded) {
                if (teamMembersAdded != null && teamMembersAdded.size() > 0) {
                    ArrayList<Member> teamMembersList = new ArrayList<>();
                    Member member;
                    for (UserManuallyEntry temp : teamMembersAdded) {
                        member = new Member(temp.getId(), temp.getNameInEditText(),
                                temp.getFirstName(), temp.getLastName(), temp.getDisplayName(),
                                temp.isMyProfile());
                        teamMembersList.add(member);
                    }
                    clearAddNameEditTextAndCloseKeyboardIfOpened();
                    NavigatorHelper.navigateToAssignRolesManuallyActivity(AddTeamManuallyActivity.this,
                            teamMembersList, BlendConstants.ADD_TEAM_MEMBERS_MANUALLY_REQUEST_CODE);
                }
            }
        });

        mAddTeamManuallyViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable final String errorMessage) {
                // Null or empty messages are skipped, so only a real message shows a toast.
                if(!TextUtils.isEmpty(errorMessage)) {
                    WidgetUtils.showToast(AddTeamManuallyActivity.this, errorMessage, Gravity.CENTER, Toast.LENGTH_LONG);
                }
            }
        });

        // Runs on every onCreate, including after a configuration change, when the activity-scoped
        // view model already holds its earlier list.
        mAddTeamManuallyViewModel.onMyProfileNameAdded();
        initToolbar();

        //initially is disabled
        setToolbarRightTextEnabled(false);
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

    /**
     * Hands the custom view's toolbar to the base activity, then sets the upper-cased title, the
     * Next text, container heights of 30 and the description line.
     */
    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.add_team).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.next_lc));
        toolbarBackTitleTextView.setHeightForLeftContainer(30);
        toolbarBackTitleTextView.setHeightForRightContainer(30);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc(getString(R.string.add_team_members_names));

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Next is guarded by the view model's check, not by the text color, so tapping it
                // before any name is added only shows a toast.
                if(mAddTeamManuallyViewModel.isAtLeastOneTeamNameAdded()) {
                    mAddTeamManuallyViewModel.onAddTeamManuallyNextClick();
                } else {
                    WidgetUtils.showToast(AddTeamManuallyActivity.this, getString(R.string.add_at_least_one_team_member), Gravity.CENTER, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Clearing focus first makes the focus listener show the add icon again. The keyboard is
     * hidden for both the field and the window before the text is emptied. Any other view that
     * still holds focus is then cleared as well.
     */
    private void clearAddNameEditTextAndCloseKeyboardIfOpened(){
        addNameTextInputEditText.clearFocus();
        hideKeyboardIfOpened(addNameTextInputEditText);
        hideKeyboardIfOpened();
        //clear text
        addNameTextInputEditText.setText("");
        //remove any cursor from anywhere
        if(this.getCurrentFocus() != null)
            this.getCurrentFocus().clearFocus();
    }

    /**
     * A tap looks up the entry at its position but only clears the name field; long clicks do
     * nothing.
     */
    private IRecyclerViewClickListener teamMembersRecyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (addTeamManuallyAdapter != null && addTeamManuallyAdapter.getList() != null) {
                UserManuallyEntry selectedModel = (UserManuallyEntry) addTeamManuallyAdapter.getList().get(position);

                clearAddNameEditTextAndCloseKeyboardIfOpened();
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // The add icon is visible only while the field lacks focus, so it never shows while
            // the user is typing.
            if (b) {
                // Got focus => hide add icon
                addRoleIV.setVisibility(View.GONE);
            } else {
                // Lost focus => show add icon
                addRoleIV.setVisibility(View.VISIBLE);
            }
        }
    };

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // The keyboard's Done key works like tapping add; returning true consumes the action,
            // while any other action returns false and gets default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onAddNewNameClicked();
                return true;
            }
            return false;
        }
    };

    /**
     * Changes only the color: white once a name exists, dark blue before that. Taps reach
     * onRightTextClick either way.
     */
    private void setToolbarRightTextEnabled(boolean isEnabled){
        toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(this, isEnabled ? R.color.white : R.color.dark_blue2));
    }

    /**
     * Blank or whitespace-only input is ignored. Otherwise leading and trailing whitespace is
     * stripped while inner spaces stay, so "  Ann  Lee " becomes "Ann  Lee". The field is emptied
     * but keeps focus, so the user can type the next name at once.
     */
    private void onAddNewNameClicked() {
        String nameString = WidgetUtils.getTextOfInputEditText(addNameTextInputEditText);
        if (!TextUtils.isEmpty(nameString) && nameString.trim().length() != 0) {
            String finalNameString = nameString.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
            mAddTeamManuallyViewModel.onNameAdded(finalNameString);
            setToolbarRightTextEnabled(true);
            addNameTextInputEditText.setText("");
        }
    }

    private TextWatcher onTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // The add text turns green as soon as the field holds any character and grey when it
            // is empty.
            String nameToAdd = s.toString();

            addTV.setTextColor(ContextCompat.getColor(AddTeamManuallyActivity.this,
                    TextUtils.isEmpty(nameToAdd) ? R.color.grey_light3 : R.color.green_light));
        }
    };

    @Override
    public void onClick(View view) {
        // Views are matched by comparing ids with the views' own ids.
        if (view.getId() == addTV.getId()) {
            //add the typed name
            onAddNewNameClicked();
        } else if (view.getId() == addRoleIV.getId()) {
            //enable keyboard
            addNameTextInputEditText.setFocusableInTouchMode(true);
            // Requesting focus fires the focus listener, which hides the add icon before the
            // keyboard opens.
            addNameTextInputEditText.requestFocus();

            // Show keyboard
            showKeyboard(addNameTextInputEditText);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for this request code closes the screen and passes RESULT_OK back; any
        // other result leaves the user here with the list intact.
        if (resultCode == RESULT_OK && requestCode == BlendConstants.ADD_TEAM_MEMBERS_MANUALLY_REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}
