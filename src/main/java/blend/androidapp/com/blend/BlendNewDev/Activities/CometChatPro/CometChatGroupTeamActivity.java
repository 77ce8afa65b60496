/*
 * Drives the screen for creating or editing a team group chat: the intent supplies a group id and
 * a comma-separated list of employee ids, those employees are loaded from the local database into
 * a three-column grid, and the user may pick a group photo (camera permission first) and type a
 * group name. Form state lives in GroupTeamChatsViewModel, and the activity mostly observes its
 * LiveData for the toolbar title, the chosen image, validation errors and the create or update
 * request. The toolbar's right-hand text hands the group id and member ids to the view model. The
 * activity sends whatever request the view model posts on the create or update LiveData to the
 * API, and a successful response opens the resulting chat.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PermissionHelpers.RequestPermissionUtil;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ChatMembers.ChatMembersAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroup;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UsersEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.EmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupTeamChatsViewModel;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.uxcam.UXCam;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.obdanor.template.database.EntityGroupTeamChats;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Owns the views and the two view models. The adapter callbacks go back into this activity through
 * the OnChatMembersAdapterListener it implements.
 */
public class CometChatGroupTeamActivity extends CometChatBaseActivity implements View.OnClickListener, ChatMembersAdapter.OnChatMembersAdapterListener {
    private final static String TAG = CometChatGroupTeamActivity.class.getSimpleName();
    private static final int Activity_Layout = R.layout.activity_cometchat_groupteam;
    /**
     * Intent key for a long group id, read with a default of -1 when absent.
     */
    public static final String EXTRA_GROUP_PK_ID = "EXTRA_GROUP_PK_ID_KEY";
    /**
     * Intent key for a string of employee ids joined by commas, parsed in onCreate into
     * employeesSelectedIdsList.
     */
    public static final String EXTRA_SELECTED_EMPLOYEES_IDS = "EXTRA_SELECTED_EMPLOYEES_IDS_KEY";
    //Variables
    private long groupID = -1;
    /**
     * Never null once onCreate has run, because an empty or missing extra falls back to an empty
     * list. The list is passed unchanged to both the database load and the done action.
     */
    private List<Long> employeesSelectedIdsList;
    //Views
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private LinearLayout linearUploadPhoto;
    private RelativeLayout uploadRelativeCamera;
    private RelativeLayout uploadRelativeHolder;
    private ImageView uploadImageView;
    private TextView cameraTxtView;
    private TextInputLayout groupNameTextInputLayout;
    private TextInputEditText groupNameEditText;
    private RecyclerView recyclerView;

    /**
     * Created in onCreate with only the camera permission, and released in onDestroy.
     */
    private RequestPermissionUtil requestPermissionUtil;
    /**
     * Lays members out in 3 vertical columns.
     */
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    //ViewModels
    private GroupTeamChatsViewModel mGroupTeamChatsViewModel;
    private EmployeesViewModel mEmployeesViewModel;

    private ChatMembersAdapter membersAdapter;

    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();
        // Views are bound only when the base class's chosen layout is this screen's layout;
        // otherwise every view field stays null and onCreate would fail on its first use of them.
        if (activityLayoutStyle == Activity_Layout) {
            //RecyclerView & Views
            toolbarBackTitleTextView = this.findViewById(R.id.toolbarBackTitleTextView);
            linearUploadPhoto = this.findViewById(R.id.linear_upload_photo);
            uploadRelativeCamera = this.findViewById(R.id.uploadRelativeCamera);
            uploadRelativeHolder = this.findViewById(R.id.uploadRelativeHolder);
            uploadImageView = this.findViewById(R.id.uploadImageViewHolder);
            cameraTxtView = this.findViewById(R.id.cameraTxtView);
            groupNameTextInputLayout = this.findViewById(R.id.group_name_text_input_layout);
            groupNameEditText = this.findViewById(R.id.group_name_edit_text);
            recyclerView = this.findViewById(R.id.recyclerView);
            // Created here with the views so it exists before onCreate attaches it to the
            // RecyclerView.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed in as both context and adapter listener, together with the member
        // click listener defined further down.
        membersAdapter = new ChatMembersAdapter(this, this, membersItemClickListener, this);
        recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(membersAdapter);
        initToolbar();
        // UXCam hides occluded views from its session recordings, so member names and the picked
        // photo are not captured.
        UXCam.occludeSensitiveView(recyclerView);
        UXCam.occludeSensitiveView(linearUploadPhoto);
        // Falls back to -1, the same value as the field's default, when the caller sent no group
        // id.
        groupID = getIntent().getLongExtra(EXTRA_GROUP_PK_ID, -1);
        String idStr = getIntent().getStringExtra(EXTRA_SELECTED_EMPLOYEES_IDS);
        if (!TextUtils.isEmpty(idStr)) {
            // For an extra of "12,40", TextUtils.split gives ["12","40"], which AppUtils turns
            // into a list of the longs 12 and 40.
            this.employeesSelectedIdsList = AppUtils.getLongListFromStringList(Arrays.asList(TextUtils.split(idStr, ",")));
        }
        // Covers both a missing or empty extra and a null result from the conversion.
        if (employeesSelectedIdsList == null) {
            employeesSelectedIdsList = new ArrayList<>();
        }
        cameraTxtView.setText(getString(R.string.upload_photo));
        linearUploadPhoto.setOnClickListener(this);
        groupNameEditText.addTextChangedListener(groupNameTextWatcher);
        mGroupTeamChatsViewModel = new ViewModelProvider(this).get(GroupTeamChatsViewModel.class);
        mEmployeesViewModel = new ViewModelProvider(this).get(EmployeesViewModel.class);
        // Must run before the group name is read on the next line, so that the view model has
        // already loaded the name for this groupID.
        mGroupTeamChatsViewModel.setInitialDataForForTeamGroup(groupID);
        // The name is read once, not observed. Setting it fires the text watcher, which echoes the
        // same value back to the view model through onGroupNameTextChanged.
        groupNameEditText.setText(mGroupTeamChatsViewModel.getGroupName().getValue());
        // Loads only the members passed in the intent. The grid is not reloaded if the list
        // changes later.
        dbGetAllEmployeesByKeys(employeesSelectedIdsList);
        requestPermissionUtil = new RequestPermissionUtil(this, new String[]{Manifest.permission.CAMERA});
        //LiveData to observe
        mGroupTeamChatsViewModel.getMsgToolbarTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                toolbarBackTitleTextView.setToolbarTitle(title);
            }
        });
        mGroupTeamChatsViewModel.getGroupImageBitmap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                // Exactly one of the camera placeholder and the image holder is visible: a null
                // bitmap shows the placeholder, any other value shows the photo.
                uploadRelativeCamera.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
                uploadRelativeHolder.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
                if (bitmap != null) {
                    uploadImageView.setImageBitmap(bitmap);
                }
            }
        });
        mGroupTeamChatsViewModel.getErrorGroupImageMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errMessage) {
                // A null message is skipped so that no empty toast appears when the error is
                // cleared or first observed.
                if (errMessage != null) {
                    Toast.makeText(CometChatGroupTeamActivity.this, errMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        mGroupTeamChatsViewModel.getErrorGroupNameMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errMessage) {
                // A null message clears the field's error, because setError(null) removes it from
                // the TextInputLayout.
                groupNameTextInputLayout.setError(errMessage);
            }
        });
        // Each request posted here starts its own API call and observer. Repeated posts therefore
        // mean repeated calls.
        mGroupTeamChatsViewModel.getNavigateToCreateTeamGroupChat().observe(this, new Observer<BlendReqGroup>() {
            @Override
            public void onChanged(BlendReqGroup blendReqGroup) {
                apiCreateCometChatTeamGroup(blendReqGroup);
            }
        });
        mGroupTeamChatsViewModel.getNavigateToUpdateTeamGroupChat().observe(this, new Observer<BlendReqGroup>() {
            @Override
            public void onChanged(BlendReqGroup blendReqGroup) {
                apiUpdateCometChatTeamGroup(blendReqGroup);
            }
        });
    }

    /**
     * Called from onCreate before the title observer is registered, so the create-team title shown
     * here lasts until the view model publishes a title. The description line is shown but starts
     * empty.
     */
    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.create_team_chat));
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // The done action does not touch the views. It passes the group id and the member
                // ids from the intent to the view model, which decides whether to post a create or
                // an update request.
                mGroupTeamChatsViewModel.onGroupDoneClicked(groupID, employeesSelectedIdsList);
            }
        });
    }

    /**
     * Only a successful database result changes the screen. Network results and the other database
     * statuses are ignored. The results are cast unchecked to a list of UsersEntry.
     */
    private void dbGetAllEmployeesByKeys(List<Long> idKeys) {
        mEmployeesViewModel.dbGetAllEmployeesByKeys(idKeys).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case DATABASE: {
                            switch (blendResponseResource.status) {
                                case SUCCESS: {
                                    if (blendResponseResource.data != null && membersAdapter != null) {
                                        List<UsersEntry> results = (List<UsersEntry>) blendResponseResource.data.getResults();
                                        membersAdapter.refresh(results);
                                        // Returns the grid to the top after each refresh so that
                                        // the first member is in view.
                                        recyclerView.scrollToPosition(0);
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        case NETWORK: {
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * The returned LiveData drives a progress dialog: LOADING shows it, and SUCCESS or ERROR hides
     * it. Success opens the new group chat and error shows the message. Database-sourced results
     * do nothing.
     */
    private void apiCreateCometChatTeamGroup(BlendReqGroup blendReqGroup) {
        mGroupTeamChatsViewModel.apiCometChatCreateTeamGroup(blendReqGroup).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case DATABASE: {
                            switch (blendResponseResource.status) {
                                case SUCCESS: {
                                    break;
                                }
                            }
                            break;
                        }
                        case NETWORK: {
                            switch (blendResponseResource.status) {
                                case LOADING: {
                                    showBlendDialog();
                                    break;
                                }
                                case SUCCESS: {
                                    hideBlendDialog();
                                    // Both the response and its results are checked before the
                                    // cast, so a successful response with no results only hides
                                    // the dialog.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // The results of a create response are expected to be a
                                        // single EntityGroupTeamChats; any other type would throw
                                        // ClassCastException here.
                                        EntityGroupTeamChats entityGroupTeamChats = (EntityGroupTeamChats) blendResponseResource.data.getResults();
                                        // Opens the group with the create request code, so the
                                        // code that receives the result can tell a new group from
                                        // an edited one.
                                        openCometChatTeamGroup(entityGroupTeamChats, BlendConstants.CREATE_GROUP_TEAM_REQUEST_CODE, true);
                                    }
                                    break;
                                }
                                case ERROR: {
                                    hideBlendDialog();
                                    showErrorMessage(blendResponseResource.message);
                                    break;
                                }
                            }
                            break;
                        }
                    }

                }
            }
        });
    }

    /**
     * Follows the same dialog, success and error handling as the create flow, but opens the group
     * with the update request code.
     */
    private void apiUpdateCometChatTeamGroup(BlendReqGroup blendReqGroup) {
        mGroupTeamChatsViewModel.apiCometChatUpdateTeamGroup(blendReqGroup).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case DATABASE: {
                            switch (blendResponseResource.status) {
                                case SUCCESS: {
                                    break;
                                }
                            }
                            break;
                        }
                        case NETWORK: {
                            switch (blendResponseResource.status) {
                                case LOADING: {
                                    showBlendDialog();
                                    break;
                                }
                                case SUCCESS: {
                                    hideBlendDialog();
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // As in the create flow, the results are cast to a single
                                        // EntityGroupTeamChats only after both null checks pass.
                                        EntityGroupTeamChats entityGroupTeamChats = (EntityGroupTeamChats) blendResponseResource.data.getResults();
                                        openCometChatTeamGroup(entityGroupTeamChats, BlendConstants.UPDATE_GROUP_TEAM_REQUEST_CODE, true);
                                    }
                                    break;
                                }
                                case ERROR: {
                                    hideBlendDialog();
                                    showErrorMessage(blendResponseResource.message);
                                    break;
                                }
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
        // Lets the permission helper release its hold on this activity. It is safe to call here
        // because the helper is always created in onCreate.
        requestPermissionUtil.onActivityDestroyed();
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Only the photo area is registered with this listener, and this id check keeps any other
        // view from starting the picker.
        if (view.getId() == linearUploadPhoto.getId()) {
            requestPermissionUtil.checkPermissions(new RequestPermissionUtil.OnRequestPermissionListener() {
                @Override
                public void onPermissionsGranted() {
                    // Opens a chooser covering camera and gallery. The 0 is EasyImage's type value
                    // and comes back unchanged in the picker callbacks below.
                    EasyImage.openChooserWithGallery(CometChatGroupTeamActivity.this, "Pick your Image", 0);
                }

                @Override
                public void onPermissionsDenied(Map<String, Boolean> deniedPermissions) {
                    // A single denied permission (only the camera is requested) ends the flow with
                    // a toast, and no picker opens.
                    WidgetUtils.showToast(CometChatGroupTeamActivity.this, "Permission Denied!");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage picks out its own results by request code. Results for other requests pass
        // through without calling any of these callbacks.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                // Only the localized message is forwarded, which may be null. The view model turns
                // it into the image error that the toast observer shows.
                mGroupTeamChatsViewModel.onGroupImagePickerError(e.getLocalizedMessage());
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // The picked files, their source and the type value go to the view model. It
                // publishes the bitmap that switches the photo area from placeholder to image.
                mGroupTeamChatsViewModel.onGroupImagePicked(imageFiles, source, type);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Cancelling the camera can leave behind the file EasyImage created for the photo.
                // That file is deleted here, and nothing is cleaned up for a cancelled gallery
                // pick.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(CometChatGroupTeamActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    private final IRecyclerViewClickListener membersItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int pos) {
            // Guards against a tap arriving before the adapter or its item list exists. Without
            // the guard, getItems().get(pos) would throw.
            if (membersAdapter != null && membersAdapter.getItems() != null) {
                UsersEntry usersEntry = membersAdapter.getItems().get(pos);
            }
        }

        @Override
        public void onLongClick(View view, int pos) {
        }
    };

    private TextWatcher groupNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each keystroke is forwarded with its raw start, before and count values. The name
            // and its validation live in the view model, not in this activity.
            mGroupTeamChatsViewModel.onGroupNameTextChanged(charSequence, i, i1, i2);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    //This event will fire when you click done button in Soft keyboard
    private TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {
        // Only the keyboard's DONE action is handled: it clears focus and hides the soft keyboard.
        // It returns true to mark the event consumed, while other actions return false and keep
        // their default behaviour.
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            //NEXT=5,PREVIOUS=7,DONE=6,SEARCH=3,GO=2
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The focus and keyboard steps sit in a try block whose catch is empty. A failure
                // there still returns true and does not reach the caller.
                try {
                    if (textView != null) textView.clearFocus();
                    if (textView != null && textView.getContext() != null) {
                        // The service is looked up through the view's own context, so the keyboard
                        // is hidden from the window that holds the edited view.
                        InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public int getActivityLayoutStyle() {
        // The base class compares this value in initActivityLayoutStyle, and a match is what makes
        // that method bind this screen's views.
        return Activity_Layout;
    }

    @Override
    public int getContentViewForLayoutStyleInBase() {
        // Returns 0, so the base class is given no content layout id through this hook. This
        // screen's layout comes from getActivityLayoutStyle instead.
        return 0;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }
}
