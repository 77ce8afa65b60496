/*
 * Runs the screen for creating or editing a global chat group. The screen collects a group name,
 * an optional photo, a group type and, for password-protected groups, a password and its
 * confirmation. Text watchers, the spinner listener and the image picker callback push every edit
 * into GroupGlobalChatsViewModel. The activity observes that view model's LiveData for the toolbar
 * title, the picked image, per-field errors and two request events. A request event starts a
 * create or update call, and that call's network Resource drives a progress dialog, an error
 * message, or opening the resulting group. The body of onCreate uses views that only
 * initActivityLayoutStyle assigns, so that binding must have happened by the time super.onCreate
 * returns.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.SpinnerAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CustomSpinner;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroup;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ItemEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupGlobalChatsViewModel;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obdanor.template.database.EntityGroupGlobalChats;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class CometChatGroupGlobalActivity extends CometChatBaseActivity implements View.OnClickListener {

    /**
     * getActivityLayoutStyle returns this layout id, and initActivityLayoutStyle compares against
     * it, so views are bound only when the base activity is using this layout.
     */
    private static final int Activity_Layout = R.layout.activity_cometchat_groupglobal;

    private static final String TAG = CometChatGroupGlobalActivity.class.getSimpleName();


    private TextView toolbarTitle, toolbarDesc;
    private RelativeLayout toolbarLeftRelative, toolbarRightRelative, uploadRelativeCamera, uploadRelativeHolder;
    private LinearLayout  linearUploadPhoto, linearPasswords, groupSelectorLinear;
    private TextView cameraTxtView, spinnerTxtView;
    private RelativeLayout spinnerRelative;
    private ImageView uploadImageView, spinnerImageView;
    private CustomSpinner spinner;
    private TextInputLayout groupNameTextInputLayout, passTextInputLayout, passVerifyTextInputLayout;
    private TextInputEditText groupNameEditText, passEditText, passVerifyEditText;
    private GroupGlobalChatsViewModel mGroupGlobalChatsViewModel;

    /**
     * Intent key for the group's primary key. When the extra is absent, groupID falls back to -1,
     * the same value the field starts with.
     */
    public static final String EXTRA_GROUP_PK_ID = "EXTRA_GROUP_PK_ID_KEY";
    /**
     * Intent key for a comma-separated string of profile ids, such as "12,40".
     */
    public static final String EXTRA_SELECTED_PROFILES_IDS = "EXTRA_SELECTED_PROFILES_IDS_KEY";

    /**
     * Passed unchanged to both setInitialDataForForGlobalGroup and onGroupDoneClicked, so the view
     * model decides what -1 means.
     */
    private long groupID = -1;
    /**
     * Never null once onCreate has run. When nothing could be parsed, it holds an empty list.
     */
    private List<Long> profilesSelectedIdsList;



    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();


        // Binding runs only for this activity's own layout. With any other style these fields stay
        // null, and onCreate would fail on its first view access.
        if (activityLayoutStyle == Activity_Layout) {

            toolbar = findViewById(R.id.toolbar);
            initializeToolbar(toolbar);
            initializeToolbarScrollingFlags(false);

            appbar = findViewById(R.id.appbarLayout);


            toolbarLeftRelative = findViewById(R.id.toolbarLeftContainer);
            toolbarRightRelative = findViewById(R.id.toolbarRightContainer);
            toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarDesc = findViewById(R.id.toolbar_desc);

            // This screen shows only the title in the toolbar, so the description line is hidden.
            toolbarDesc.setVisibility(View.GONE);


            linearUploadPhoto = findViewById(R.id.linear_upload_photo);
            uploadRelativeCamera = findViewById(R.id.uploadRelativeCamera);
            uploadRelativeHolder = findViewById(R.id.uploadRelativeHolder);
            uploadImageView = findViewById(R.id.uploadImageViewHolder);
            cameraTxtView = findViewById(R.id.cameraTxtView);


            linearPasswords = findViewById(R.id.linear_passwords);
            groupSelectorLinear = findViewById(R.id.group_selector);

            // SPINNER
            spinner = findViewById(R.id.eventSpinner);
            spinnerRelative = findViewById(R.id.spinner_relative);
            // Sets the drop-down width to the screen width minus the pixel value AppUtils returns
            // for 26.
            spinner.setDropDownWidth(AppUtils.getScreenWidthPixels(this) - AppUtils.getDPToPixels(this, 26));
            spinnerTxtView = findViewById(R.id.spinnerTxtView);
            spinnerImageView = findViewById(R.id.spinnerImageView);

            // Group Name
            groupNameTextInputLayout = findViewById(R.id.group_name_text_input_layout);
            groupNameEditText = findViewById(R.id.group_name_edit_text);

            // Passwords
            passTextInputLayout = findViewById(R.id.pass_text_input_layout);
            passEditText = findViewById(R.id.pass_edit_text);

            passVerifyTextInputLayout = findViewById(R.id.pass_verify_text_input_layout);
            passVerifyEditText = findViewById(R.id.pass_verify_edit_text);


        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extra yields -1.
        groupID = getIntent().getLongExtra(EXTRA_GROUP_PK_ID, -1);

        String profileIdsString = getIntent().getStringExtra(EXTRA_SELECTED_PROFILES_IDS);
        // A missing or empty extra skips parsing. Otherwise "12,40" is split into ["12", "40"] and
        // converted to a list of Long values.
        if (!TextUtils.isEmpty(profileIdsString)) {
            profilesSelectedIdsList = AppUtils.getLongListFromStringList(Arrays.asList(TextUtils.split(profileIdsString, ",")));
        }

        // Covers both a skipped parse and a converter that returns null.
        if (profilesSelectedIdsList == null) {
            profilesSelectedIdsList = new ArrayList<>();
        }

        // The group selector section is not used on this screen.
        groupSelectorLinear.setVisibility(View.GONE);


        cameraTxtView.setText(getString(R.string.upload_photo));


       // All four click targets go through onClick, which dispatches on the view id.
       spinnerRelative.setOnClickListener(this);
       toolbarRightRelative.setOnClickListener(this);
       toolbarLeftRelative.setOnClickListener(this);
       linearUploadPhoto.setOnClickListener(this);

       // The watchers are registered before the fields are prefilled below. The setText calls
       // therefore also fire the watchers and echo the stored values back into the view model.
       groupNameEditText.addTextChangedListener(groupNameTextWatcher);
       passEditText.addTextChangedListener(groupPassTextWatcher);
       passVerifyEditText.addTextChangedListener(groupPassVerifyTextWatcher);


       // GROUP TYPE DROP DOWN SPINNER
       spinner.setOnItemSelectedListener(spinnerItemListener);
       spinner.setSpinnerEventsListener(spinnerEventsListener);


       // The entry order is significant: position 0 is public and position 1 is password
       // protected. Both the setSelection mapping below and the password visibility check in
       // spinnerItemListener depend on it.
       spinner.setAdapter(new SpinnerAdapter(this, R.layout.list_item_spinner_1, Arrays.asList(

               new ItemEntry<>("Public", BlendReqGroup.GroupType.PUBLIC.getValue()),
               new ItemEntry<>("Password Protected", BlendReqGroup.GroupType.PASSWORD_PROTECTED.getValue())

       )));



       // The provider scopes the view model to this activity, so it outlives configuration
       // changes. Initial data is still requested on every onCreate, using groupID.
       mGroupGlobalChatsViewModel = new ViewModelProvider(this).get(GroupGlobalChatsViewModel.class);
       mGroupGlobalChatsViewModel.setInitialDataForForGlobalGroup(groupID);

       // Prefills the form from the view model's current values. A null value leaves a field
       // empty.
       groupNameEditText.setText(mGroupGlobalChatsViewModel.getGroupName().getValue());
       passEditText.setText(mGroupGlobalChatsViewModel.getGroupPassword().getValue());
       passVerifyEditText.setText(mGroupGlobalChatsViewModel.getGroupPasswordVerify().getValue());


       // Maps the stored type to a spinner position: PUBLIC gives 0 and any other value gives 1.
       // When the value is null, the spinner keeps its default first entry.
       Integer groupType = mGroupGlobalChatsViewModel.getGroupType().getValue();
       if (groupType != null) {
           spinner.setSelection(groupType == BlendReqGroup.GroupType.PUBLIC.getValue() ? 0 : 1);
       }

        mGroupGlobalChatsViewModel.getMsgToolbarTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toolbarTitle.setText(s);
            }
        });


        // A null bitmap shows the camera placeholder and hides the image holder. A non-null bitmap
        // swaps the two and displays the image.
        mGroupGlobalChatsViewModel.getGroupImageBitmap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                uploadRelativeCamera.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
                uploadRelativeHolder.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
                if (bitmap != null){
                    uploadImageView.setImageBitmap(bitmap);
                }
            }
        });


        mGroupGlobalChatsViewModel.getErrorGroupImageMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null messages are skipped, so clearing the error in the view model shows
                // nothing.
                if (s != null) {
                    // show the group image error message as a simple Toast
                    Toast.makeText(CometChatGroupGlobalActivity.this, s, Toast.LENGTH_SHORT).show();
                }

            }
        });

        mGroupGlobalChatsViewModel.getErrorGroupNameMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Passing null to setError clears the field's error, so the view model can reset
                // it as well as set it.
                groupNameTextInputLayout.setError(s);
            }
        });

        mGroupGlobalChatsViewModel.getErrorGroupPasswordMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                passTextInputLayout.setError(s);
            }
        });

        mGroupGlobalChatsViewModel.getErrorGroupPasswordVerifyMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                passVerifyTextInputLayout.setError(s);

            }
        });

        // Each emitted request starts a create call. The result is handled by the observer
        // registered inside apiCreateCometChatGlobalGroup.
        mGroupGlobalChatsViewModel.getNavigateToCreateGlobalGroupChat().observe(this, new Observer<BlendReqGroup>() {
            @Override
            public void onChanged(BlendReqGroup blendReqGroup) {
                apiCreateCometChatGlobalGroup(blendReqGroup);
            }
        });

        // Each emitted request starts an update call, handled the same way as create but with the
        // update request code.
        mGroupGlobalChatsViewModel.getNavigateToUpdateGlobalGroupChat().observe(this, new Observer<BlendReqGroup>() {
            @Override
            public void onChanged(BlendReqGroup blendReqGroup) {
                apiUpdateCometChatGlobalGroup(blendReqGroup);
            }
        });


    }

    /**
     * Only NETWORK-sourced updates are handled. LOADING shows the dialog. SUCCESS hides it and
     * opens the returned group with the create request code. ERROR hides it and shows the message.
     * A null resource, or one from another data source, is ignored.
     */
    private void apiCreateCometChatGlobalGroup(BlendReqGroup blendReqGroup) {

        mGroupGlobalChatsViewModel.apiCometChatCreateGlobalGroup(blendReqGroup).observe(CometChatGroupGlobalActivity.this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK: {
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    // A successful response with no data or no results only closes
                                    // the dialog and opens nothing.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // The cast expects the results object to be an
                                        // EntityGroupGlobalChats. Any other type throws
                                        // ClassCastException here.
                                        EntityGroupGlobalChats groupGlobalChats = (EntityGroupGlobalChats) blendResponseResource.data.getResults();
                                        openCometChatGlobalGroup(groupGlobalChats, BlendConstants.CREATE_GROUP_GLOBAL_REQUEST_CODE);
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    showErrorMessage(blendResponseResource.message);
                                    break;
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Mirrors apiCreateCometChatGlobalGroup step for step. The only difference is
     * UPDATE_GROUP_GLOBAL_REQUEST_CODE, which lets the opened screen's result be told apart from a
     * create.
     */
    private void apiUpdateCometChatGlobalGroup(BlendReqGroup blendReqGroup) {

        mGroupGlobalChatsViewModel.apiCometChatUpdateGlobalGroup(blendReqGroup).observe(CometChatGroupGlobalActivity.this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK: {
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        EntityGroupGlobalChats groupGlobalChats = (EntityGroupGlobalChats) blendResponseResource.data.getResults();
                                        openCometChatGlobalGroup(groupGlobalChats, BlendConstants.UPDATE_GROUP_GLOBAL_REQUEST_CODE);
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    showErrorMessage(blendResponseResource.message);
                                    break;
                            }
                            break;
                        }
                    }
                }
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
    public boolean isStickyHeaderEnabled() {
        // The base activity's sticky header is turned off for this form.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the ids registered in onCreate. Clicks from any other view fall through
        // without effect.
        switch (v.getId()) {


            case R.id.toolbarLeftContainer:
                onBackPressed();
                break;


            case R.id.spinner_relative:
                // The surrounding container forwards its click so that tapping anywhere on the row
                // opens the drop-down.
                spinner.performClick();
                break;

            case R.id.linear_upload_photo:
                // Opens EasyImage's chooser including the gallery. The picked or failed result
                // arrives later in onActivityResult, and 0 comes back there as the callback's type
                // argument.
                EasyImage.openChooserWithGallery(CometChatGroupGlobalActivity.this, "Pick your Image",  0);
                break;


            case R.id.toolbarRightContainer:
                // Hands the current group id and selected profile ids to the view model. The
                // activity uses no result from this call, so any outcome reaches the screen only
                // through the LiveData observed in onCreate.
                mGroupGlobalChatsViewModel.onGroupDoneClicked(groupID, profilesSelectedIdsList);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to EasyImage, which turns the picker's result into one
        // of the three callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, CometChatGroupGlobalActivity.this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

                // Only the exception's localized message is forwarded, and it can be null. The
                // view model's image error LiveData then drives the Toast observer.
                mGroupGlobalChatsViewModel.onGroupImagePickerError(e.getLocalizedMessage());

            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // The picked files, their source and the type value are forwarded as they are. The
                // view model is expected to publish a bitmap that the image observer displays.
                mGroupGlobalChatsViewModel.onGroupImagePicked(imageFiles, source, type);

            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // delete the taken photo if the camera capture was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    // A camera capture that was canceled can still leave a photo file behind. That
                    // file is deleted so it does not linger, while gallery cancels need no
                    // cleanup.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(CometChatGroupGlobalActivity.this);
                    if (photoFile != null) photoFile.delete();
                }

            }
        });


    }




    /**
     * Forwards every change to the group name with its position arguments. The before and after
     * hooks do nothing.
     */
    private TextWatcher groupNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mGroupGlobalChatsViewModel.onGroupNameTextChanged(s, start, before, count);

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Forwards every change to the password field to the view model, which owns validation and the
     * error shown through passTextInputLayout.
     */
    private TextWatcher groupPassTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mGroupGlobalChatsViewModel.onGroupPassTextChanged(s, start, before, count);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Forwards every change to the confirmation field. Comparing it with the password is left to
     * the view model.
     */
    private TextWatcher groupPassVerifyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mGroupGlobalChatsViewModel.onGroupPassVerifyTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * On the keyboard's Done action, clears focus and hides the soft keyboard, then returns true
     * to consume the action. Other actions return false so default handling runs. Any exception
     * while hiding is swallowed, and the action is still reported as handled.
     */
    private TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                try {
                    if (v != null) {
                        v.clearFocus();
                    }

                    if (v != null && v.getContext() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                } catch (Exception e) {
                }
                return true;
            }
            return false;
        }
    };


    /**
     * Flips the arrow next to the spinner: up while the drop-down is open, down once it closes.
     */
    private CustomSpinner.OnSpinnerEventsListener spinnerEventsListener = new CustomSpinner.OnSpinnerEventsListener() {
        @Override
        public void onSpinnerOpened(AppCompatSpinner spinner) {
            spinnerImageView.setImageResource(R.drawable.ic_arrow_up_white_24dp);
        }

        @Override
        public void onSpinnerClosed(AppCompatSpinner spinner) {
            spinnerImageView.setImageResource(R.drawable.ic_arrow_down_white_24dp);
        }
    };


    private AdapterView.OnItemSelectedListener spinnerItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapter, View v, int pos, long id) {

            // The adapter holds ItemEntry objects, so the cast matches the list built in onCreate.
            // Each entry carries the display name and the group type value.
            ItemEntry itemEntry = (ItemEntry) adapter.getItemAtPosition(pos);

            // The type value goes to the view model, and the entry's name is copied into the
            // custom label, which stands in for the spinner's own display.
            mGroupGlobalChatsViewModel.onGroupTypeChanged(itemEntry.type);
            spinnerTxtView.setText(itemEntry.name);


            // Position 1 is the password-protected entry. Only then are the password and
            // confirmation fields shown.
            linearPasswords.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };




    /**
     * Also consulted by initActivityLayoutStyle through activityLayoutStyle to decide whether to
     * bind this screen's views.
     */
    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    public int getContentViewForLayoutStyleInBase() {
        return 0;
    }
}
