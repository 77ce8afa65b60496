/*
 * Screen for writing a new announcement or editing an existing one. initActivityLayoutStyle binds
 * the views. onCreate seeds the view model with the intent's announcement id, copies the view
 * model's message and read-confirmation values into the editor and switch, and forwards every text
 * or switch change back to it. Tapping the right toolbar container calls onDoneClicked. The view
 * model then answers through LiveData with a create or update request, which this activity sends
 * and observes. While the request runs it shows the progress dialog, and on success it closes with
 * RESULT_OK, while on failure it shows the error message.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Announcement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements.BlendReqAnnouncement;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnouncementsViewModel;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;

import net.obdanor.template.database.EntityAnnouncement;

public class AnnouncementsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AnnouncementsActivity";

    private static final int Activity_Layout = R.layout.activity_announcements;

    /**
     * Same key string as the read-by screen. An absent extra yields -1.
     */
    public static final String EXTRA_ANNOUNCEMENT_PK_ID = "EXTRA_ANNOUNCEMENT_PK_ID_KEY";

    /**
     * Passed unchanged to setInitialDataForAnnouncement and to onDoneClicked, so the view model
     * sees the same id at setup and at submit.
     */
    private long announcementID = -1L;

    private AnnouncementsViewModel mAnnouncementsViewModel;

    /* Reference to views */
    private TextInputEditText announcementEditText;

    private RelativeLayout toolbarLeftRelative;
    private RelativeLayout toolbarRightRelative;

    private TextView toolbarTitle;
    private TextView toolbarDesc;
    private TextView toolbarDoneTV;

    private RelativeLayout reqReadConfirmationRL;
    private SwitchIndicatorView switchReqReadConfirmation;

    /**
     * The views are bound only when the base's activityLayoutStyle equals this screen's layout.
     * onCreate then uses several of these fields without null checks, so they must be set here
     * before onCreate's own body runs. The done label is set to the post string, and the
     * read-confirmation row is hidden with GONE, which also removes it from the layout. The switch
     * inside it is still configured and seeded.
     */
    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();

        if (activityLayoutStyle == Activity_Layout) {
            toolbar = findViewById(R.id.toolbar);
            initializeToolbar(toolbar);
            initializeToolbarScrollingFlags(false);

            appbar = findViewById(R.id.appbarLayout);

            toolbarLeftRelative = findViewById(R.id.toolbarLeftContainer);
            toolbarRightRelative = findViewById(R.id.toolbarRightContainer);

            toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarDesc = findViewById(R.id.toolbar_desc);
            toolbarDoneTV = findViewById(R.id.toolbar_done);
            toolbarDoneTV.setText(getString(R.string.post));

            announcementEditText = findViewById(R.id.announcement_edit_text);

            switchReqReadConfirmation = findViewById(R.id.switchReqReadConfirmation);
            switchReqReadConfirmation.setSwitchBackgroundHeight(20);
            // This is only the starting state; onCreate overwrites it with the view model's value
            // or with true.
            switchReqReadConfirmation.setChecked(true, false);
            switchReqReadConfirmation.setListener(switchIndicatorViewListener);

            reqReadConfirmationRL = findViewById(R.id.reqReadConfirmationRL);
            reqReadConfirmationRL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        announcementID = getIntent().getLongExtra(EXTRA_ANNOUNCEMENT_PK_ID, -1L);

        // Depends on initActivityLayoutStyle having bound these containers while super.onCreate
        // ran; otherwise these calls throw a NullPointerException.
        toolbarRightRelative.setOnClickListener(AnnouncementsActivity.this);
        toolbarLeftRelative.setOnClickListener(AnnouncementsActivity.this);

        // The watcher is attached before the setText below, so the seeded text also flows through
        // onTextChanged into the view model. The view model is assigned before that setText, so
        // the watcher never meets a null field.
        announcementEditText.addTextChangedListener(announcementMessageTextWatcher);

        mAnnouncementsViewModel = new ViewModelProvider(this).get(AnnouncementsViewModel.class);
        // This must come before the getValue reads below, which rely on the values it seeds.
        mAnnouncementsViewModel.setInitialDataForAnnouncement(announcementID);

        // getValue may be null before any message exists; TextView treats a null text as empty.
        announcementEditText.setText((CharSequence) mAnnouncementsViewModel.getAnnouncementMessage().getValue());

        final Boolean isAnnouncementReqReadConfirmationChecked = mAnnouncementsViewModel.getAnnouncementReqReadConfirmation().getValue();
        // A null value means nothing was seeded, so the switch falls back to checked, matching its
        // starting state.
        if (isAnnouncementReqReadConfirmationChecked != null) {
            switchReqReadConfirmation.setChecked(isAnnouncementReqReadConfirmationChecked);
        } else {
            switchReqReadConfirmation.setChecked(true);
        }

        // Each observer is tied to this activity's lifecycle, so updates stop once the activity is
        // destroyed.
        mAnnouncementsViewModel.getMsgToolbarTitle().observe(AnnouncementsActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toolbarTitle.setText(s);
            }
        });

        mAnnouncementsViewModel.getErrorAnnouncementMessage().observe(AnnouncementsActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null values are skipped, so the view model can clear the error without a toast
                // appearing.
                if (s != null)
                    Toast.makeText(AnnouncementsActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });

        // Each emitted create request starts a fresh network call, with its own observer
        // registered in apiCreateAnnouncement.
        mAnnouncementsViewModel.getNavigateToCreateAnnouncement().observe(AnnouncementsActivity.this, new Observer<BlendReqAnnouncement>() {
            @Override
            public void onChanged(BlendReqAnnouncement aBlendReqAnnouncement) {
                apiCreateAnnouncement(aBlendReqAnnouncement);
            }
        });

        mAnnouncementsViewModel.getNavigateToUpdateAnnouncement().observe(AnnouncementsActivity.this, new Observer<BlendReqAnnouncement>() {
            @Override
            public void onChanged(BlendReqAnnouncement aBlendReqAnnouncement) {
                apiUpdateAnnouncement(aBlendReqAnnouncement);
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The clicked view's id is compared with the two toolbar containers: the left one acts as
        // back, and the right one submits.
        if (id == toolbarLeftRelative.getId()) {
            onBackPressed();
        } else if (id == toolbarRightRelative.getId()) {
            // The view model does not return a result here; it replies through the create or
            // update LiveData observed in onCreate.
            mAnnouncementsViewModel.onDoneClicked(announcementID);
        }
    }

    /**
     * Only Resources whose dataSource is NETWORK are handled; any other data source, or a null
     * Resource, is ignored.
     */
    private void apiCreateAnnouncement(BlendReqAnnouncement blendReqAnnouncement) {
        final LiveData<Resource<BlendResponse>> resource = mAnnouncementsViewModel.apiCreateAnnouncement(blendReqAnnouncement);
        resource.observe(AnnouncementsActivity.this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    // LOADING shows the blocking dialog, and both SUCCESS and
                                    // ERROR hide it before doing anything else.
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();

                                    // The screen closes only when the response carries results. A
                                    // SUCCESS with null data or null results just hides the dialog
                                    // and leaves the editor open.
                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        EntityAnnouncement entityAnnouncement = (EntityAnnouncement) blendResponseResource.data.getResults();
                                        WidgetUtils.showToast(AnnouncementsActivity.this, getString(R.string.announcement_created), Gravity.CENTER, Toast.LENGTH_LONG);

                                        // RESULT_OK tells the caller, if it started this screen
                                        // for a result, that the announcement was saved.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                    break;

                                case ERROR:
                                    hideBlendDialog();
                                    // The error text comes from the Resource's message field.
                                    showErrorMessage(blendResponseResource.message);
                                    break;

                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Follows the same Resource handling as apiCreateAnnouncement, except that success shows no
     * toast before the screen closes with RESULT_OK.
     */
    private void apiUpdateAnnouncement(BlendReqAnnouncement blendReqAnnouncement) {
        final LiveData<Resource<BlendResponse>> resource = mAnnouncementsViewModel.apiUpdateAnnouncement(blendReqAnnouncement);
        resource.observe(AnnouncementsActivity.this, new Observer<Resource<BlendResponse>>() {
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

                                    if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        EntityAnnouncement entityAnnouncement = (EntityAnnouncement) blendResponseResource.data.getResults();

                                        setResult(RESULT_OK);
                                        finish();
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
        });
    }

    /**
     * Only onTextChanged does any work; it passes the raw arguments straight to the view model,
     * which keeps the current message.
     */
    private TextWatcher announcementMessageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mAnnouncementsViewModel.onAnnouncementTextChanged(charSequence, i, i1, i2);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Every switch state change is forwarded, so the view model's read-confirmation value follows
     * the switch.
     */
    private SwitchIndicatorView.OnSwitchIndicatorViewListener switchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
        @Override
        public void onSwitchStateChanged(boolean checked) {
            mAnnouncementsViewModel.onAnnouncementReqReadConfirmationSwitchStateChanged(checked);
        }
    };

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    public int getContentViewForLayoutStyleInBase() {
        return 0;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }
}
