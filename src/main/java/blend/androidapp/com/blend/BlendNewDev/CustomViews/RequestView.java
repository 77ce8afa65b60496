/*
 * A collapsible card shows one work request: a profile picture, a title and description row, up to
 * three key/value detail rows, and decline and approve buttons. Construction reads XML attributes
 * into fields, inflates the layout and pushes each field into its view. After that, public setters
 * change a field and refresh the matching view. setDutyRequestData is the main entry: it loads the
 * request's dates into reused Calendar fields and maps the request type to a RequestType, which
 * rewrites the row keys; only then does it fill in the row values, so the type must be set before
 * the values. Button clicks restyle both buttons and then notify the optional
 * OnRequestViewListener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.DateHelpers.DateStringUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.tetxview.CustomSpannableTextView;

import com.uxcam.UXCam;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.EntityTotalTakenAnnualLeave;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.utilities.DateConverter;

/**
 * The view handles its own button clicks; a listener set through setListener only learns which
 * answer was chosen.
 */
public class RequestView extends FrameLayout implements View.OnClickListener {

    /**
     * State of one button from that button's own side: ANSWERED_POSITIVE means this button was
     * pressed, ANSWERED_NEGATIVE means the other one was. onClick gives the two buttons opposite
     * answered states.
     */
    public enum ButtonState {
        UNANSWERED,
        ANSWERED_POSITIVE,
        ANSWERED_NEGATIVE
    }

    /**
     * Chooses which keys the detail rows get in setRequestTypeState. NONE clears the description
     * and all three rows, which then hide because their keys are empty. The constant order matters
     * because the requestType XML attribute is used as an index into values().
     */
    public enum RequestType {
        NONE,
        DAY_OFF,
        FIXED_DAY_OFF,
        PART_DAY_OFF,
        ANNUAL_LEAVE
    }


    /**
     * Only match_parent changes layout, in setRequestViewHeight; wrap_content keeps the params
     * from the inflated layout. The constant order matters because the XML attribute indexes
     * values().
     */
    public enum RequestViewHeight {
        wrap_content,
        match_parent
    }

    /**
     * Each calendar is created on first use and then reused, so every call to setDutyRequestData
     * overwrites its time instead of allocating a new one. fromTime and untilTime are only filled
     * for part-day requests.
     */
    private Calendar workingDateCalendar;
    private Calendar startDateCalendar;
    private Calendar returnDateCalendar;
    /**
     * Holds the return date moved back one day, which is the last day shown in the annual leave
     * title range.
     */
    private Calendar endDateCalendar;
    private Calendar fromTimeCalendar;
    private Calendar untilTimeCalendar;

    /**
     * Holds the last request passed to setDutyRequestData. The calendar helpers read from it, so
     * they must only run after it has been assigned.
     */
    private DutyRequest dutyRequest;

    private boolean isExpanded = false;
    /**
     * TypedArray.getString returns null for an attribute that is not set, so after XML inflation
     * these strings may be null, not only empty.
     */
    private String collapseViewProfileName = "";
    private String collapseViewTitle = "";
    private String collapseViewDesc = "";

    private ButtonState declineButtonState = ButtonState.UNANSWERED;
    private ButtonState approveButtonState = ButtonState.UNANSWERED;

    private RequestType requestType = RequestType.DAY_OFF;

    private RequestViewHeight requestViewHeight = RequestViewHeight.wrap_content;



    private RelativeLayout requestViewContainerRL;

    //collapse view
    private RelativeLayout requestCollapseViewRL;

    //expand view
    private RelativeLayout requestExpandViewRL;
    private RelativeLayout requestExpandDetailsViewRL;
    /**
     * Bottom padding of the details area in dp; init converts it to pixels through
     * setRequestExpandDetailsViewRLPadding.
     */
    private int expandDetailsViewRLPaddingBottom = 5;

    private RelativeLayout requestExpandActionsViewRL;
    private LinearLayout requestExpandActionsViewLL;

    private CustomSpannableTextView requestExpandDetailsTv1;
    private CustomSpannableTextView requestExpandDetailsTv2;
    private CustomSpannableTextView requestExpandDetailsTv3;

    private ProfileView profileView;
    private TextView requestCollapseViewProfileNameTv;
    private TextView requestCollapseViewTitleTv;
    private TextView requestCollapseViewDescTv;

    private Button declineBtn;
    private Button approveBtn;

    /**
     * Key/value pairs for the three detail rows. A row is visible only when its key is non-empty;
     * an empty value still shows the key with nothing after it. setRequestTypeState rewrites all
     * six fields for the current request type.
     */
    private String expandDetailsTv1Key = "";
    private String expandDetailsTv1Value = "";

    private String expandDetailsTv2Key = "";
    private String expandDetailsTv2Value = "";

    private String expandDetailsTv3Key = "";
    private String expandDetailsTv3Value = "";

    /**
     * Set from the request by setDutyRequestData and used to choose its switch case; the default
     * only holds until the first request arrives.
     */
    private PublicEnums.WORK_REQUESTS_TYPES dutyRequestType = PublicEnums.WORK_REQUESTS_TYPES.OFFDUTY;
    private PublicEnums.WORK_REQUEST_STATUS dutyRequestStatus = PublicEnums.WORK_REQUEST_STATUS.NONE;

    /**
     * Both callbacks fire from onClick only after both buttons have been restyled, so a listener
     * that reads or resets the button states sees the new ones.
     */
    public interface OnRequestViewListener {
        void onRequestViewDeclined();

        void onRequestViewApproved();
    }

    /**
     * Optional; when it is null, clicks still restyle the buttons but nobody is notified.
     */
    private OnRequestViewListener listener;


    /**
     * Without attributes, initAttrs resets every configurable field to its default. initAttrs must
     * run before init because init pushes those fields into the views.
     */
    public RequestView(Context context) {
        super(context);
        initAttrs(null);
        init();
    }

    public RequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public RequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }


    /**
     * Reads the styleable attributes into fields. Enum attributes come in as integers and index
     * values(), so an integer outside an enum's range throws ArrayIndexOutOfBoundsException. A
     * missing enum attribute gives index 0, which for requestType is NONE, while the
     * attribute-less constructor uses DAY_OFF.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RequestView, 0, 0);

            try {
                isExpanded = typedArray.getBoolean(R.styleable.RequestView_isExpanded, false);
                collapseViewProfileName = typedArray.getString(R.styleable.RequestView_collapseViewProfileName);
                collapseViewTitle = typedArray.getString(R.styleable.RequestView_collapseViewTitle);
                collapseViewDesc = typedArray.getString(R.styleable.RequestView_collapseViewDesc);

                declineButtonState = ButtonState.values()[typedArray.getInt(R.styleable.RequestView_declineButtonState, 0)];
                approveButtonState = ButtonState.values()[typedArray.getInt(R.styleable.RequestView_approveButtonState, 0)];

                requestType = RequestType.values()[typedArray.getInt(R.styleable.RequestView_requestType, 0)];
                requestViewHeight = RequestViewHeight.values()[typedArray.getInt(R.styleable.RequestView_requestViewHeight, 0)];

                // The default of 5 matches the field's declared default and is in dp.
                expandDetailsViewRLPaddingBottom = typedArray.getInteger(R.styleable.RequestView_expandDetailsViewRLPaddingBottom, 5);

                expandDetailsTv1Key = typedArray.getString(R.styleable.RequestView_expandDetailsTv1Key);
                expandDetailsTv1Value = typedArray.getString(R.styleable.RequestView_expandDetailsTv1Value);

                expandDetailsTv2Key = typedArray.getString(R.styleable.RequestView_expandDetailsTv2Key);
                expandDetailsTv2Value = typedArray.getString(R.styleable.RequestView_expandDetailsTv2Value);

                expandDetailsTv3Key = typedArray.getString(R.styleable.RequestView_expandDetailsTv3Key);
                expandDetailsTv3Value = typedArray.getString(R.styleable.RequestView_expandDetailsTv3Value);

            } finally {
                // Recycling in finally returns the TypedArray even if one of the lookups above
                // throws.
                typedArray.recycle();
            }
        } else {
            // These are the same values as the field initializers, so a view created in code
            // starts as an unexpanded DAY_OFF card.
            isExpanded = false;
            collapseViewProfileName = "";
            collapseViewTitle = "";
            collapseViewDesc = "";

            declineButtonState = ButtonState.UNANSWERED;
            approveButtonState = ButtonState.UNANSWERED;

            requestType = RequestType.DAY_OFF;
            requestViewHeight = RequestViewHeight.wrap_content;

            expandDetailsViewRLPaddingBottom = 5;

            expandDetailsTv1Key = "";
            expandDetailsTv1Value = "";

            expandDetailsTv2Key = "";
            expandDetailsTv2Value = "";

            expandDetailsTv3Key = "";
            expandDetailsTv3Value = "";

        }
    }

    /**
     * Inflates the layout, caches the child views, then applies the attribute fields.
     * setRequestTypeState runs after the description and the three detail rows were set from
     * attributes. It replaces them with the request type's own keys and values, so attribute-given
     * detail text and description only last until that call.
     */
    private void init() {

        // Inflating with a null root drops the layout root's own layout attributes; addView then
        // gives it default FrameLayout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_request_view, null);
        addView(view);

        requestViewContainerRL = view.findViewById(R.id.requestViewContainerRL);

        //collapse view
        requestCollapseViewRL = view.findViewById(R.id.requestCollapseViewRL);

        //expand view
        requestExpandViewRL = view.findViewById(R.id.requestExpandViewRL);
        requestExpandDetailsViewRL = view.findViewById(R.id.requestExpandDetailsViewRL);
        requestExpandActionsViewRL = view.findViewById(R.id.requestExpandActionsViewRL);
        requestExpandActionsViewLL = view.findViewById(R.id.requestExpandActionsViewLL);
        requestExpandDetailsTv1 = view.findViewById(R.id.requestExpandDetailsTv1);
        requestExpandDetailsTv2 = view.findViewById(R.id.requestExpandDetailsTv2);
        requestExpandDetailsTv3 = view.findViewById(R.id.requestExpandDetailsTv3);

        profileView = view.findViewById(R.id.profileView);
        requestCollapseViewProfileNameTv = view.findViewById(R.id.requestCollapseViewProfileNameTv);
        requestCollapseViewTitleTv = view.findViewById(R.id.requestCollapseViewTitleTv);
        requestCollapseViewDescTv = view.findViewById(R.id.requestCollapseViewDescTv);

        declineBtn = view.findViewById(R.id.declineBtn);
        approveBtn = view.findViewById(R.id.approveBtn);

        // Asks UXCam to occlude the profile picture in its recordings. The detail rows that carry
        // a free-text reason are occluded later, in setRequestTypeState.
        UXCam.occludeSensitiveView(profileView);

        declineBtn.setOnClickListener(this);
        approveBtn.setOnClickListener(this);


        setProfileViewInitProperties();
        setRequestExpanded(isExpanded);
        setRequestExpandDetailsViewRLPadding(0, 0, 0, expandDetailsViewRLPaddingBottom);
        setRequestCollapseViewProfileNameTv(collapseViewProfileName);
        setRequestCollapseViewTitleTv(collapseViewTitle);
        setRequestCollapseViewDescTv(collapseViewDesc);
        setExpandDetailsTv1Text(getSpannableArrayString(expandDetailsTv1Key, expandDetailsTv1Value));
        setExpandDetailsTv2Text(getSpannableArrayString(expandDetailsTv2Key, expandDetailsTv2Value));
        setExpandDetailsTv3Text(getSpannableArrayString(expandDetailsTv3Key, expandDetailsTv3Value));
        setDeclineButtonState();
        setApproveButtonState();
        setRequestTypeState();
        setRequestViewHeight();

    }

    /**
     * The sizes are plain numbers handed to ProfileView; their unit is whatever ProfileView uses.
     */
    private void setProfileViewInitProperties() {

        profileView.setUserDisplayNameVisibility(View.GONE);
        profileView.setWidthAndHeightForImageFrame(40, 40);
        profileView.setWidthAndHeightForImage(36, 36);
        profileView.setUserInitialsMargins(0, 0, 0, 0);
        profileView.setUserInitialsTextSize(12);

    }

    public void setListener(OnRequestViewListener listener) {
        this.listener = listener;
    }

    /**
     * Only the expanded part is toggled; the collapsed row stays visible either way. The
     * isExpanded field is not updated here.
     */
    public void setRequestExpanded(boolean expanded) {
        requestExpandViewRL.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the row when the array is null or empty, or when its first element, the key, is empty.
     * Arrays built by getSpannableArrayString always have four elements, so only the key decides
     * visibility. For example, a key built from the reason string plus ":  " with a value of ""
     * shows the row, while a null or "" key hides it.
     */
    public void setExpandDetailsTv1Text(String... spannableString) {
        if (spannableString == null || spannableString.length == 0 || (spannableString.length == 1 && TextUtils.isEmpty(spannableString[0])) || (spannableString.length > 1 && TextUtils.isEmpty(spannableString[0])))
            requestExpandDetailsTv1.setVisibility(View.GONE);
        else {
            requestExpandDetailsTv1.setVisibility(View.VISIBLE);
            requestExpandDetailsTv1.setSpannableText(spannableString);
        }
    }

    /**
     * Same visibility rule as setExpandDetailsTv1Text, applied to the second row.
     */
    public void setExpandDetailsTv2Text(String... spannableString) {
        if (spannableString == null || spannableString.length == 0 || (spannableString.length == 1 && TextUtils.isEmpty(spannableString[0])) || (spannableString.length > 1 && TextUtils.isEmpty(spannableString[0])))
            requestExpandDetailsTv2.setVisibility(View.GONE);
        else {
            requestExpandDetailsTv2.setVisibility(View.VISIBLE);
            requestExpandDetailsTv2.setSpannableText(spannableString);
        }
    }

    /**
     * Same visibility rule as setExpandDetailsTv1Text, applied to the third row.
     */
    public void setExpandDetailsTv3Text(String... spannableString) {
        if (spannableString == null || spannableString.length == 0 || (spannableString.length == 1 && TextUtils.isEmpty(spannableString[0])) || (spannableString.length > 1 && TextUtils.isEmpty(spannableString[0])))
            requestExpandDetailsTv3.setVisibility(View.GONE);
        else {
            requestExpandDetailsTv3.setVisibility(View.VISIBLE);
            requestExpandDetailsTv3.setSpannableText(spannableString);
        }
    }

    /**
     * Arguments are in dp and are converted with Util.dpsToPixels, because View.setPadding takes
     * pixels.
     */
    public void setRequestExpandDetailsViewRLPadding(int etLeft, int etTop, int etRight, int etBottom) {
        etLeft = Util.dpsToPixels(getContext(), etLeft);
        etTop = Util.dpsToPixels(getContext(), etTop);
        etRight = Util.dpsToPixels(getContext(), etRight);
        etBottom = Util.dpsToPixels(getContext(), etBottom);
        requestExpandDetailsViewRL.setPadding(etLeft, etTop, etRight, etBottom);
    }

    /**
     * Restyles the decline button from declineButtonState. UNANSWERED shows the decline text on
     * red, ANSWERED_POSITIVE keeps red but switches to the declined text, and ANSWERED_NEGATIVE
     * dims the button to dark_blue2 with grey text. SRC_ATOP tints only the drawn pixels of the
     * background, so the drawable keeps its shape.
     */
    public void setDeclineButtonState() {
        switch (declineButtonState) {
            case UNANSWERED:
                declineBtn.getBackground()
                        .setColorFilter(ContextCompat.getColor(getContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                declineBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                declineBtn.setText(getContext().getString(R.string.decline));
                break;
            case ANSWERED_POSITIVE:
                declineBtn.getBackground()
                        .setColorFilter(ContextCompat.getColor(getContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                declineBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                declineBtn.setText(getContext().getString(R.string.declined));
                break;
            case ANSWERED_NEGATIVE:
                declineBtn.getBackground()
                        .setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
                declineBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_light3));
                declineBtn.setText(getContext().getString(R.string.decline));
                break;
        }
    }

    /**
     * Mirror of setDeclineButtonState, using green_light and the approve and approved strings.
     */
    public void setApproveButtonState() {
        switch (approveButtonState) {
            case UNANSWERED:
                approveBtn.getBackground()
                        .setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light), PorterDuff.Mode.SRC_ATOP);
                approveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                approveBtn.setText(getContext().getString(R.string.approve));
                break;
            case ANSWERED_POSITIVE:
                approveBtn.getBackground()
                        .setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light), PorterDuff.Mode.SRC_ATOP);
                approveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                approveBtn.setText(getContext().getString(R.string.approved));
                break;
            case ANSWERED_NEGATIVE:
                approveBtn.getBackground()
                        .setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
                approveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_light3));
                approveBtn.setText(getContext().getString(R.string.approve));
                break;
        }
    }

    /**
     * Each case sets the collapsed description and all six detail key/value fields, then the lines
     * after the switch push them to the views. Any values written earlier by the set*DataValues
     * methods are therefore cleared, so callers set the type first and the data values after. For
     * example, PART_DAY_OFF leaves row 1 showing the time key with an empty value until
     * setPartDayOffDataValues supplies the range.
     */
    public void setRequestTypeState() {
        switch (requestType) {
            case NONE:
                collapseViewDesc = "";
                expandDetailsTv1Key = "";
                expandDetailsTv1Value = "";

                expandDetailsTv2Key = "";
                expandDetailsTv2Value = "";

                expandDetailsTv3Key = "";
                expandDetailsTv3Value = "";
                break;
            case DAY_OFF:
                collapseViewDesc = getContext().getString(R.string.day_off_lower);
                // The two spaces after the colon separate the key from the value inside one
                // spannable text.
                expandDetailsTv1Key = getContext().getString(R.string.time_lower) + ":  ";
                expandDetailsTv1Value = getContext().getString(R.string.all_day);

                expandDetailsTv2Key = getContext().getString(R.string.reason) + ":  ";
                expandDetailsTv2Value = "";

                expandDetailsTv3Key = "";
                expandDetailsTv3Value = "";

                // Row 2 will hold the user's free-text reason, so it is occluded from UXCam
                // recordings. FIXED_DAY_OFF fills the reason with a fixed string and skips this.
                UXCam.occludeSensitiveView(requestExpandDetailsTv2);
                break;
            case FIXED_DAY_OFF:
                collapseViewDesc = getContext().getString(R.string.fixed_day_off_lower);
                expandDetailsTv1Key = getContext().getString(R.string.time_lower) + ":  ";
                expandDetailsTv1Value = getContext().getString(R.string.all_day);

                expandDetailsTv2Key = getContext().getString(R.string.reason) + ":  ";
                expandDetailsTv2Value = getContext().getString(R.string.fixed_day_off_lower);

                expandDetailsTv3Key = "";
                expandDetailsTv3Value = "";
                break;
            case PART_DAY_OFF:
                collapseViewDesc = getContext().getString(R.string.part_day_off_lower);
                expandDetailsTv1Key = getContext().getString(R.string.time_lower) + ":  ";
                expandDetailsTv1Value = "";

                expandDetailsTv2Key = getContext().getString(R.string.reason) + ":  ";
                expandDetailsTv2Value = "";

                expandDetailsTv3Key = "";
                expandDetailsTv3Value = "";
                UXCam.occludeSensitiveView(requestExpandDetailsTv2);
                break;
            case ANNUAL_LEAVE:
                collapseViewDesc = getContext().getString(R.string.annual_leave_lower);
                // Annual leave uses all three rows: duration, remaining allowance and reason. The
                // reason moves to row 3, which is the row occluded here.
                expandDetailsTv1Key = getContext().getString(R.string.duration) + ":  ";
                expandDetailsTv1Value = "";

                expandDetailsTv2Key = getContext().getString(R.string.annual_leave) + ":  ";
                expandDetailsTv2Value = "";

                expandDetailsTv3Key = getContext().getString(R.string.reason) + ":  ";
                expandDetailsTv3Value = "";
                UXCam.occludeSensitiveView(requestExpandDetailsTv3);
                break;
        }
        setRequestCollapseViewDescTv(collapseViewDesc);

        setExpandDetailsTv1Text(getSpannableArrayString(expandDetailsTv1Key, expandDetailsTv1Value));
        setExpandDetailsTv2Text(getSpannableArrayString(expandDetailsTv2Key, expandDetailsTv2Value));
        setExpandDetailsTv3Text(getSpannableArrayString(expandDetailsTv3Key, expandDetailsTv3Value));

    }

    /**
     * Fills only the value of row 2 and keeps the key set by setRequestTypeState, so an empty
     * reason still shows the key.
     */
    public void setDayOffDataValues(String reason) {
        expandDetailsTv2Value = reason;
        setExpandDetailsTv2Text(getSpannableArrayString(expandDetailsTv2Key, expandDetailsTv2Value));
    }

    /**
     * Row 1 gets the time range and row 2 the reason, matching the PART_DAY_OFF keys.
     */
    public void setPartDayOffDataValues(String time, String reason) {
        expandDetailsTv1Value = time;
        expandDetailsTv2Value = reason;
        setExpandDetailsTv1Text(getSpannableArrayString(expandDetailsTv1Key, expandDetailsTv1Value));
        setExpandDetailsTv2Text(getSpannableArrayString(expandDetailsTv2Key, expandDetailsTv2Value));
    }

    /**
     * Rows 1 to 3 get the duration, the remaining allowance and the reason, matching the
     * ANNUAL_LEAVE keys.
     */
    public void setAnnualLeaveDataValues(String duration, String remainingDays, String reason) {
        expandDetailsTv1Value = duration;
        expandDetailsTv2Value = remainingDays;
        expandDetailsTv3Value = reason;
        setExpandDetailsTv1Text(getSpannableArrayString(expandDetailsTv1Key, expandDetailsTv1Value));
        setExpandDetailsTv2Text(getSpannableArrayString(expandDetailsTv2Key, expandDetailsTv2Value));
        setExpandDetailsTv3Text(getSpannableArrayString(expandDetailsTv3Key, expandDetailsTv3Value));
    }

    /**
     * Text passes through Util.getEmptyOrWithValueString before display; the same holds for the
     * title and description setters below.
     */
    public void setRequestCollapseViewProfileNameTv(String s) {
        requestCollapseViewProfileNameTv.setText(Util.getEmptyOrWithValueString(s));
    }

    public void setRequestCollapseViewTitleTv(String s) {
        requestCollapseViewTitleTv.setText(Util.getEmptyOrWithValueString(s));
    }

    public void setRequestCollapseViewDescTv(String s) {
        requestCollapseViewDescTv.setText(Util.getEmptyOrWithValueString(s));
    }

    public void setUserProfile(User user) {
        profileView.setChatProfile(user, false, "");
    }

    /**
     * Stores the state and restyles the button; onClick uses this to move both buttons together.
     */
    public void setDeclineButtonState(ButtonState declineButtonState) {
        this.declineButtonState = declineButtonState;
        setDeclineButtonState();
    }

    public void setApproveButtonState(ButtonState approveButtonState) {
        this.approveButtonState = approveButtonState;
        setApproveButtonState();
    }

    /**
     * Keeps collapseViewTitle in step with the displayed title.
     */
    public void setCollapseViewTitle(String s) {
        this.collapseViewTitle = s;
        setRequestCollapseViewTitleTv(s);
    }

    /**
     * Public way to change the type: stores it, then rewrites the description and all three rows.
     */
    public void setRequestTypeState(RequestType requestType) {
        this.requestType = requestType;
        setRequestTypeState();
    }


    public void setRequestViewHeight(RequestViewHeight requestViewHeight) {
        this.requestViewHeight = requestViewHeight;
        setRequestViewHeight();
    }

    /**
     * Only match_parent has work to do. wrap_content leaves the layout's params untouched, and
     * switching back from match_parent does not restore the earlier params.
     */
    public void setRequestViewHeight() {
        switch (this.requestViewHeight) {
            case match_parent:
                setRequestViewHeightToMatchParent();
                break;
        }
    }

    /**
     * Replaces both areas' layout params. The details area fills from the top of the parent down
     * to just above the actions area, and the actions area sits at the bottom at its own content
     * height. The ABOVE rule uses the actions area's id, so that view needs an id from the layout.
     */
    public void setRequestViewHeightToMatchParent() {
        requestExpandDetailsViewRL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ((RelativeLayout.LayoutParams) requestExpandDetailsViewRL.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((RelativeLayout.LayoutParams) requestExpandDetailsViewRL.getLayoutParams()).addRule(RelativeLayout.ABOVE, requestExpandActionsViewRL.getId());

        requestExpandActionsViewRL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) requestExpandActionsViewRL.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    }

    /**
     * Declining makes decline ANSWERED_POSITIVE, showing the declined text, and approve
     * ANSWERED_NEGATIVE, dimmed; approving does the reverse. The listener is called after both
     * buttons are restyled.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.declineBtn) {
            setDeclineButtonState(ButtonState.ANSWERED_POSITIVE);
            setApproveButtonState(ButtonState.ANSWERED_NEGATIVE);
            if (listener != null)
                listener.onRequestViewDeclined();
        } else if (id == R.id.approveBtn) {
            setApproveButtonState(ButtonState.ANSWERED_POSITIVE);
            setDeclineButtonState(ButtonState.ANSWERED_NEGATIVE);
            if (listener != null)
                listener.onRequestViewApproved();
        }
    }

    /**
     * A null request changes nothing. Otherwise the dates are loaded first, then each case sets
     * the RequestType, which resets the rows, before filling the values. isDateInFormat6 only
     * picks the working-date format for the non-annual types; annual leave replaces the title with
     * a format 7 range. A type matched by no case leaves the texts unchanged.
     */
    public void setDutyRequestData(DutyRequest dutyReq, User requestSender, boolean isDateInFormat6) {

        if (dutyReq != null) {

            this.dutyRequest = dutyReq;

            dutyRequestStatus = PublicEnums.WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());
            dutyRequestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(dutyRequest.getRequest_type());

            setCalendarWorkingDate();
            setCalendarStartDate();
            setCalendarReturnDate();
            setCalendarEndDate();

            // A null reason becomes "", which keeps the reason row visible with an empty value,
            // since only the key decides visibility.
            String reason_for_request = dutyRequest.getReason_for_request() != null ? dutyRequest.getReason_for_request() : "";

            String customDate;

            if (isDateInFormat6)
                customDate = DateStringUtils.getDateInFormat6(getContext(), workingDateCalendar.getTimeInMillis());
            else
                customDate = DateStringUtils.getDateInFormatEEEE(getContext(), workingDateCalendar.getTimeInMillis());


            switch (dutyRequestType) {
                case OFFDUTY:
                    setRequestTypeState(RequestType.DAY_OFF);
                    setCollapseViewTitle(customDate);
                    setDayOffDataValues(reason_for_request);
                    break;
                // Both part-time types share the part-day layout; the from and until calendars are
                // loaded only here.
                case PART_TIME:
                case AUTOMATIC_PART_TIME:
                    setRequestTypeState(RequestType.PART_DAY_OFF);

                    setFromTimeCalendar();
                    setUntilTimeCalendar();

                    // MyProfile.has24HFormat picks between HH_mm and hh_mma_lower, and the chosen
                    // format is applied to both ends of the range.
                    TimeStrUtils.TimeFormat timeFormatStr24 = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
                    String fromTimeFormatted = TimeStrUtils.getTimeFormatStr(getContext(), fromTimeCalendar.getTimeInMillis(), timeFormatStr24);
                    String untilTimeFormatted = TimeStrUtils.getTimeFormatStr(getContext(), untilTimeCalendar.getTimeInMillis(), timeFormatStr24);

                    setCollapseViewTitle(customDate);
                    setPartDayOffDataValues(String.valueOf(fromTimeFormatted + " - " + untilTimeFormatted), reason_for_request);
                    break;
                case ANNUAL_LEAVE:
                    setRequestTypeState(RequestType.ANNUAL_LEAVE);
                    // Replaces the working-date title with start date to end date, where the end
                    // date is the return date minus one day. Starting on the 3rd and returning on
                    // the 8th gives a range ending on the 7th.
                    customDate = DateStringUtils.getDateInFormat7(getContext(), startDateCalendar.getTimeInMillis()) + " - " + DateStringUtils.getDateInFormat7(getContext(), endDateCalendar.getTimeInMillis());
                    setCollapseViewTitle(customDate);
                    // The duration is getAnnualLeaveDays, return minus start, followed by the days
                    // string. The 3rd to the 8th therefore reads 5 days, while the displayed range
                    // ends on the 7th.
                    setAnnualLeaveDataValues(String.valueOf(getAnnualLeaveDays() + " " + getContext().getString(R.string.days)), getAnnualLeaveRemainingDaysString(requestSender), reason_for_request);
                    break;
                // A fixed day off gets only a title; its rows keep the fixed values set by
                // setRequestTypeState.
                case AUTOMATIC_OFFDUTY:
                    setRequestTypeState(RequestType.FIXED_DAY_OFF);
                    setCollapseViewTitle(customDate);
                    break;
            }
        }
    }

    /**
     * Shows a day-off card without a DutyRequest. It always uses date format 6, never touches the
     * stored calendars or dutyRequest, and does not use requestSender.
     */
    public void setIncludeOffDutyData(long checkDateMillis, User requestSender, String reason) {
        Calendar checkDateCalendar = CalendarUtils.getCalendarForStartDate(checkDateMillis);
        String reason_for_request = reason != null ? reason : "";
        String customDateFormat6 = DateStringUtils.getDateInFormat6(getContext(), checkDateCalendar.getTimeInMillis());
        setRequestTypeState(RequestType.DAY_OFF);
        setCollapseViewTitle(customDateFormat6);
        setDayOffDataValues(reason_for_request);
    }

    /**
     * Returns "" when the sender or the working date is missing. Otherwise it reads from the
     * database the leave already taken in the working date's year and subtracts it from the
     * sender's yearly total, clamping at zero. A total of 25 with 27 taken gives 0/25, and with 10
     * taken gives 15/25, each followed by the days-remaining string.
     */
    private String getAnnualLeaveRemainingDaysString(User requestSender) {
        String annualLeaveRemainingDaysString = "";

        if (requestSender != null && workingDateCalendar != null) {
            // The year is obtained by formatting the working date with the yyyy pattern and
            // parsing the result back to an int.
            int yearCheck = Integer.parseInt(TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(workingDateCalendar.getTimeInMillis()).getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy));
            // The database result is cast to int, which drops any fraction.
            int senderTotalAnnualLeavesTaken = (int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(requestSender.getId(), yearCheck);
            int senderTotalAnnualLeavesDay = requestSender.getVacation_total_days();
            int annualLeaveRemainingDays = (senderTotalAnnualLeavesDay - senderTotalAnnualLeavesTaken);
            annualLeaveRemainingDays = annualLeaveRemainingDays <= 0 ? 0 : annualLeaveRemainingDays;
            annualLeaveRemainingDaysString = String.valueOf(annualLeaveRemainingDays + "/" + senderTotalAnnualLeavesDay + " " + getContext().getString(R.string.days_remaining));
        }
        return annualLeaveRemainingDaysString;
    }


    /**
     * These helpers read from dutyRequest, so they run only after setDutyRequestData has assigned
     * it.
     */
    private void setCalendarWorkingDate() {
        if (workingDateCalendar == null)
            workingDateCalendar = Calendar.getInstance();
        workingDateCalendar.setTimeInMillis(dutyRequest.getWorking_date());
    }

    private void setCalendarStartDate() {
        if (startDateCalendar == null)
            startDateCalendar = Calendar.getInstance();
        startDateCalendar.setTimeInMillis(dutyRequest.getStart_date());
    }

    private void setCalendarReturnDate() {

        if (returnDateCalendar == null)
            returnDateCalendar = Calendar.getInstance();
        returnDateCalendar.setTimeInMillis(dutyRequest.getReturn_date());
    }

    /**
     * Adding -1 to DAY_OF_WEEK moves the date back one day and rolls into the previous month or
     * year when needed, just as adding to DAY_OF_MONTH would.
     */
    private void setCalendarEndDate() {
        if (endDateCalendar == null)
            endDateCalendar = Calendar.getInstance();
        endDateCalendar.setTimeInMillis(dutyRequest.getReturn_date());
        endDateCalendar.add(Calendar.DAY_OF_WEEK, -1);
    }


    private void setFromTimeCalendar() {
        if (fromTimeCalendar == null)
            fromTimeCalendar = Calendar.getInstance();
        fromTimeCalendar.setTimeInMillis(dutyRequest.getFrom_time());
    }

    private void setUntilTimeCalendar() {
        if (untilTimeCalendar == null)
            untilTimeCalendar = Calendar.getInstance();
        untilTimeCalendar.setTimeInMillis(dutyRequest.getUntil_time());
    }

    /**
     * Returns the difference between the return date and the start date in whole days. Only month,
     * day of month and year are passed to DateConverter, so the calendars' time-of-day fields are
     * not given to it. TimeUnit.toDays truncates, so a difference just short of a full day counts
     * one day less.
     */
    private int getAnnualLeaveDays() {
        long diff = DateConverter.convertDateToMillisecond(returnDateCalendar.get(Calendar.MONTH),
                returnDateCalendar.get(Calendar.DAY_OF_MONTH), returnDateCalendar.get(Calendar.YEAR)) -
                DateConverter.convertDateToMillisecond(startDateCalendar.get(Calendar.MONTH),
                        startDateCalendar.get(Calendar.DAY_OF_MONTH), startDateCalendar.get(Calendar.YEAR));

        return (int) TimeUnit.MILLISECONDS.toDays(diff);
    }

    /**
     * Builds a four-element array that alternates text and style token: key, token, value, token.
     * setExpandDetailsTv*Text hands the array unchanged to
     * CustomSpannableTextView.setSpannableText.
     */
    public static String[] getSpannableArrayString(String keyStr, String valueStr) {
        return new String[]{
                keyStr,
                "montserrat-medium-light_grey_9",
                valueStr,
                "montserrat-medium-white",
        };
    }

    /**
     * Static form of getAnnualLeaveDays for a request that is not shown in a view. It returns 0
     * for null; otherwise it computes the same return-minus-start day count on fresh calendars and
     * touches no instance state. Starting on the 3rd and returning on the 8th gives 5.
     */
    public static int getAnnualLeaveRequestedDays(DutyRequest dr) {
        if (dr == null)
            return 0;

        Calendar checkRequestReturnDateCalendar = Calendar.getInstance();
        checkRequestReturnDateCalendar.setTimeInMillis(dr.getReturn_date());

        Calendar checkRequestStartDateCalendar = Calendar.getInstance();
        checkRequestStartDateCalendar.setTimeInMillis(dr.getStart_date());

        long diff = DateConverter.convertDateToMillisecond(checkRequestReturnDateCalendar.get(Calendar.MONTH),
                checkRequestReturnDateCalendar.get(Calendar.DAY_OF_MONTH), checkRequestReturnDateCalendar.get(Calendar.YEAR)) -
                DateConverter.convertDateToMillisecond(checkRequestStartDateCalendar.get(Calendar.MONTH),
                        checkRequestStartDateCalendar.get(Calendar.DAY_OF_MONTH), checkRequestStartDateCalendar.get(Calendar.YEAR));

        return (int) TimeUnit.MILLISECONDS.toDays(diff);
    }

}
