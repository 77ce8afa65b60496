/*
 * Shows one duty request in an expanded RequestView and returns the user's choice to the calling
 * activity. onCreate reads the ids, date and reason from the intent and loads the user and the
 * DutyRequest. It derives the request type and status only when the request has a backend id.
 * setRequestView fills the view, and initToolbar then sets the title and status text from that
 * type and status. Declining finishes with RESULT_OK, while approving or the toolbar back finishes
 * with RESULT_CANCELED; both return an intent that echoes the received extras.
 */
package blend.androidapp.com.blend.manage_schedules.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUESTS_TYPES;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUEST_STATUS;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RequestView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.User;
import net.obdanor.template.utilities.image.CocoonActivity;

public class IncludeOffDutyActivity extends CocoonActivity {

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RequestView requestView;

    /**
     * userId, date and reason come from the intent and are sent back unchanged in the result.
     */
    private long userId = -1;
    private long date = -1;
    private String reason = "";

    /**
     * Local id used to load the DutyRequest; it is -1 when the extra is missing.
     */
    private Long requestId = -1L;
    private DutyRequest dutyRequest;

    /**
     * These four ids are copied from the intent to the result intent without being read here, so
     * the caller gets its own ids back.
     */
    private Long old_entry_id = -1L;
    private Long employee_id = -1L;
    private Long new_shift_id = -1L;
    private Long dutyRequestBackendId = -1L;

    /**
     * Both stay NONE unless the request is found and has a backend id, and NONE leaves the toolbar
     * title and description empty.
     */
    private WORK_REQUESTS_TYPES requestType = WORK_REQUESTS_TYPES.NONE;
    private WORK_REQUEST_STATUS realStatus = WORK_REQUEST_STATUS.NONE;
    private User user;


    public static final String EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID_KEY";
    public static final String EXTRA_OLD_ENTRY_ID = "EXTRA_OLD_ENTRY_ID_KEY";
    public static final String EXTRA_EMPLOYEE_ID = "EXTRA_EMPLOYEE_ID_KEY";
    public static final String EXTRA_NEW_SHIFT_ID = "EXTRA_NEW_SHIFT_ID_KEY";
    public static final String EXTRA_DUTY_REQUEST_BACKEND_ID = "EXTRA_DUTY_REQUEST_BACKEND_ID_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assign_employee_off_duty);
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        requestView = findViewById(R.id.requestView);

        // Besides the EXTRA_ constants, the raw keys "USER_ID", "DATE" and "REASON" are read here
        // and written back under the same names by getResultIntent.
        requestId = getIntent().getLongExtra(EXTRA_REQUEST_ID,-1);
        userId = getIntent().getLongExtra("USER_ID",-1);
        date = getIntent().getLongExtra("DATE",-1);
        // Null when the caller passed no reason.
        reason = getIntent().getStringExtra("REASON");
        old_entry_id = getIntent().getLongExtra(EXTRA_OLD_ENTRY_ID,-1);
        employee_id = getIntent().getLongExtra(EXTRA_EMPLOYEE_ID,-1);
        new_shift_id = getIntent().getLongExtra(EXTRA_NEW_SHIFT_ID,-1);
        dutyRequestBackendId = getIntent().getLongExtra(EXTRA_DUTY_REQUEST_BACKEND_ID,-1);

        user = User.getUser(userId);
        dutyRequest = DutyRequest.getDutyRequestWithId(requestId);
        // A request without a backend id keeps the type and status at NONE.
        if (dutyRequest != null && dutyRequest.getBackendId() != null) {
            requestType = WORK_REQUESTS_TYPES.fromId(dutyRequest.getRequest_type());
            realStatus = WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());
        }


        // The view is filled before the toolbar is set up; both read the fields loaded above.
        setRequestView();
        initToolbar();

    }

    private void initToolbar() {

        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        // These title and description defaults are replaced by setToolbarTitle and setToolbarDesc
        // at the end of this method.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.day_off_lower).toUpperCase() + " " + getString(R.string.request_uppercase));
        toolbarBackTitleTextView.setWidthForLeftContainer(60);
        toolbarBackTitleTextView.setWidthForRightContainer(60);
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc(getString(R.string.approved));
        toolbarBackTitleTextView.setToolbarDescTextColor(ContextCompat.getColor(this, R.color.green_light));

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                // Toolbar back returns RESULT_CANCELED along with the result extras.
                doNotInclude();
            }

            @Override
            public void onRightTextClick() {

            }
        });


        setToolbarTitle();
        setToolbarDesc();

    }

    private void setToolbarTitle() {
        String title = "";

        // Types without a case here, including NONE, give an empty title. PART_TIME and
        // AUTOMATIC_PART_TIME share the part-day title.
        switch (requestType) {
            case OFFDUTY:
                title = getString(R.string.day_off_lower).toUpperCase() + " " + getString(R.string.request_uppercase);
                break;
            case PART_TIME:
            case AUTOMATIC_PART_TIME:
                title = getString(R.string.part_day_off_lower).toUpperCase() + " " + getString(R.string.request_uppercase);
                break;
            case AUTOMATIC_OFFDUTY:
                title = getString(R.string.fixed_day_off_lower).toUpperCase() + " " + getString(R.string.request_uppercase);
                break;
            case ANNUAL_LEAVE:
                title = getString(R.string.annual_leave_lower).toUpperCase() + " " + getString(R.string.request_uppercase);
                break;
        }

        toolbarBackTitleTextView.setToolbarTitle(title);
    }

    private void setToolbarDesc() {

        String description = "";
        // PENDING and CONSIDER both read as pending in grey, IGNORED is shown as declined in red,
        // and APPROVED is shown in green.
        switch (realStatus) {
            case PENDING:
            case CONSIDER:
                description = getString(R.string.pending_lowercase);
                toolbarBackTitleTextView.setToolbarDescTextColor(ContextCompat.getColor(this, R.color.grey_light2));
                break;
            case IGNORED:
                description = getString(R.string.declined);
                toolbarBackTitleTextView.setToolbarDescTextColor(ContextCompat.getColor(this, R.color.red));
                break;
            case APPROVED:
                description = getString(R.string.approved);
                toolbarBackTitleTextView.setToolbarDescTextColor(ContextCompat.getColor(this, R.color.green_light));
                break;
        }

        // Any other status leaves the description empty and hides it with INVISIBLE, which keeps
        // its space in the layout.
        if (!TextUtils.isEmpty(description)) {
            toolbarBackTitleTextView.setToolbarDesc(description);
            toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        } else {
            toolbarBackTitleTextView.setToolbarDesc("");
            toolbarBackTitleTextView.setToolbarDescVisibility(View.INVISIBLE);
        }

    }


    private void setRequestView() {

        requestView.setRequestExpanded(true);
        requestView.setUserProfile(user);
        requestView.setRequestCollapseViewProfileNameTv(AppUtils.getUserDisplayName(user));
        requestView.setRequestViewHeight(RequestView.RequestViewHeight.match_parent);
        requestView.setListener(requestViewListener);
        // The buttons start in the approved state whatever realStatus holds; the listener changes
        // them when one is tapped.
        setRequestViewStatus(WORK_REQUEST_STATUS.APPROVED);

        // Request details are set only when both the request and its user were found.
        if (dutyRequest != null && user != null) {
            requestView.setDutyRequestData(dutyRequest, user, true);
        }

    }

    /**
     * Updates the approve and decline button states for the given status
     */
    private void setRequestViewStatus(WORK_REQUEST_STATUS status) {
        // Approve and decline are shown as opposites: the chosen button is positive and the other
        // negative. PENDING and CONSIDER leave both unanswered, and other statuses leave the
        // buttons unchanged.
        switch (status) {
            case PENDING:
            case CONSIDER:
                requestView.setDeclineButtonState(RequestView.ButtonState.UNANSWERED);
                requestView.setApproveButtonState(RequestView.ButtonState.UNANSWERED);
                break;
            case IGNORED:
                requestView.setDeclineButtonState(RequestView.ButtonState.ANSWERED_POSITIVE);
                requestView.setApproveButtonState(RequestView.ButtonState.ANSWERED_NEGATIVE);
                break;
            case APPROVED:
                requestView.setApproveButtonState(RequestView.ButtonState.ANSWERED_POSITIVE);
                requestView.setDeclineButtonState(RequestView.ButtonState.ANSWERED_NEGATIVE);
                break;
        }
    }

    /**
     * Declining marks the view declined and returns RESULT_OK through include(). Approving marks
     * it approved and returns RESULT_CANCELED through doNotInclude().
     */
    private RequestView.OnRequestViewListener requestViewListener = new RequestView.OnRequestViewListener() {
        @Override
        public void onRequestViewDeclined() {
            setRequestViewStatus(WORK_REQUEST_STATUS.IGNORED);
            include();
        }

        @Override
        public void onRequestViewApproved() {
            setRequestViewStatus(WORK_REQUEST_STATUS.APPROVED);
            doNotInclude();
        }
    };

    /**
     * Echoes every value read in onCreate except the request id, under the same keys, so the
     * caller can match the result to the request it opened.
     */
    private Intent getResultIntent() {
        Intent result = new Intent();
        result.putExtra("REASON", reason);
        result.putExtra("USER_ID", userId);
        result.putExtra("DATE", date);
        result.putExtra(EXTRA_OLD_ENTRY_ID, old_entry_id);
        result.putExtra(EXTRA_EMPLOYEE_ID, employee_id);
        result.putExtra(EXTRA_NEW_SHIFT_ID, new_shift_id);
        result.putExtra(EXTRA_DUTY_REQUEST_BACKEND_ID, dutyRequestBackendId);
        return result;
    }

    private void include() {
        // Reached from the decline action.
        setResult(Activity.RESULT_OK, getResultIntent());
        finish();
    }

    private void doNotInclude() {
        // Reached from the approve action and from the toolbar back.
        setResult(Activity.RESULT_CANCELED, getResultIntent());
        finish();
    }

    @Override
    public <T> void onResponse(T response, String requestCode) {

    }
}
