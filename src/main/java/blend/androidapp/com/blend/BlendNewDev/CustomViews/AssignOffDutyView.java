/*
 * Shows a frame where a manager picks one of three assignments for a user: available, day off or
 * annual leave. init inflates the layout, routes all four clickable views to onClick and paints
 * the starting state, with available selected and the leave details hidden. Each button click sets
 * the three state fields so only the clicked button is SELECTED, repaints all three buttons, shows
 * or hides the leave panel and then notifies the listener if one is set. setProfileView must run
 * before annual leave is picked, because the remaining-days text is built from the user it stores.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.R;

import java.util.Calendar;

import net.obdanor.template.database.EntityTotalTakenAnnualLeave;
import net.obdanor.template.database.User;
import net.obdanor.template.utilities.CalUtils;

public class AssignOffDutyView extends FrameLayout implements View.OnClickListener {

    /**
     * Per-button flag that only changes which tint the repaint methods apply.
     */
    public enum ButtonState {
        SELECTED,
        UNSELECTED
    }

    public interface OnAssignOffDutyViewListener {
        void onAvailableClicked();
        void onDayOffClicked();
        void onAnnualLeaveClicked();
        void onAnnualLeaveUpdateSettingsClicked();
    }

    /**
     * Optional, and every callback site checks it for null, so clicks before setListener only
     * change the visuals.
     */
    private OnAssignOffDutyViewListener listener;

    private Button availableBtn;
    private Button dayOffBtn;
    private Button annualLeaveBtn;
    /**
     * These defaults make available the starting choice, and init paints them before any click.
     */
    private ButtonState availableButtonState = ButtonState.SELECTED;
    private ButtonState dayOffButtonState = ButtonState.UNSELECTED;
    private ButtonState annualLeaveButtonState = ButtonState.UNSELECTED;

    private ProfileView profileView;
    /**
     * Set only by setProfileView, and it stays null until then, which leaves the annual leave
     * description empty.
     */
    private User user;

    private RelativeLayout annualLeaveDetailsRL;
    private TextView annualLeaveTitleTV;
    private TextView annualLeaveDescTV;
    private TextView annualLeaveUpdateSettingsTV;

    public AssignOffDutyView(Context context) {
        super(context);
        init();
    }

    public AssignOffDutyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AssignOffDutyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null parent means layout attributes on the inflated root are ignored,
        // and addView gives the child this FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_assign_off_duty_view, null);
        addView(view);

        availableBtn = view.findViewById(R.id.availableBtn);
        dayOffBtn = view.findViewById(R.id.dayOffBtn);
        annualLeaveBtn = view.findViewById(R.id.annualLeaveBtn);
        profileView = view.findViewById(R.id.profileView);
        annualLeaveDetailsRL = view.findViewById(R.id.annualLeaveDetailsRL);
        annualLeaveTitleTV = view.findViewById(R.id.annualLeaveTitleTV);
        annualLeaveDescTV = view.findViewById(R.id.annualLeaveDescTV);
        annualLeaveUpdateSettingsTV = view.findViewById(R.id.annualLeaveUpdateSettingsTV);

        WidgetUtils.underLineTextView(annualLeaveUpdateSettingsTV);

        // The view handles all four clicks itself, and onClick tells them apart by id.
        availableBtn.setOnClickListener(this);
        dayOffBtn.setOnClickListener(this);
        annualLeaveBtn.setOnClickListener(this);
        annualLeaveUpdateSettingsTV.setOnClickListener(this);

        // The no-argument repaint methods apply the field defaults, so the first frame already
        // matches the stored state.
        setAvailableButtonState();
        setDayOffButtonState();
        setAnnualLeaveButtonState();
        setAnnualLeaveDetailsRLVisibility(View.GONE);
        // The colon is added here, because setAnnualLeaveTitle adds nothing to its text.
        setAnnualLeaveTitle(getContext().getString(R.string.annual_leave) + ":");
        setAnnualLeaveDesc("");
        setAnnualLeaveUpdateSettingsTitle(getContext().getString(R.string.update_settings));
    }

    public void setListener(OnAssignOffDutyViewListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the user for later remaining-day lookups and fills the profile header. It does not
     * refresh the leave text, so call reloadAnnualLeaveDesc if annual leave is already shown.
     */
    public void setProfileView(User user) {
        this.user = user;
        profileView.setUserDisplayName(user);
        profileView.setUserDisplayNameVisibility(View.VISIBLE);
        profileView.setChatProfile(user, false, "");
    }

    /**
     * Expects one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
     */
    public void setAnnualLeaveDetailsRLVisibility(int visibility) {
        annualLeaveDetailsRL.setVisibility(visibility);
    }

    public void setAnnualLeaveTitle(String annualLeaveTitle) {
        annualLeaveTitleTV.setText(Util.getEmptyOrWithValueString(annualLeaveTitle));
    }

    public void setAnnualLeaveDesc(String annualLeaveDesc) {
        annualLeaveDescTV.setText(Util.getEmptyOrWithValueString(annualLeaveDesc));
    }

    public void setAnnualLeaveUpdateSettingsTitle(String annualLeaveUpdateSettingsTitle) {
        annualLeaveUpdateSettingsTV.setText(Util.getEmptyOrWithValueString(annualLeaveUpdateSettingsTitle));
    }

    /**
     * The setters that take a state store it and then repaint that one button. They neither notify
     * the listener nor touch the other buttons, so the caller must keep the selection exclusive.
     */
    public void setAvailableButtonState(ButtonState buttonState) {
        availableButtonState = buttonState;
        setAvailableButtonState();
    }

    public void setDayOffButtonState(ButtonState buttonState) {
        dayOffButtonState = buttonState;
        setDayOffButtonState();
    }

    public void setAnnualLeaveButtonState(ButtonState buttonState) {
        annualLeaveButtonState = buttonState;
        setAnnualLeaveButtonState();
    }

    /**
     * Tints the existing background drawable with SRC_ATOP, so the drawable's shape is kept. The
     * text color is the same in both states, and only the tint changes.
     */
    public void setAvailableButtonState() {
        switch (availableButtonState) {
            case SELECTED:
                availableBtn.getBackground().setColorFilter(ContextCompat.getColor(getContext(),
                        R.color.green_light), PorterDuff.Mode.SRC_ATOP);
                availableBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                break;
            case UNSELECTED:
                availableBtn.getBackground().setColorFilter(ContextCompat.getColor(getContext(),
                        R.color.green_dark1), PorterDuff.Mode.SRC_ATOP);
                availableBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                break;
        }
    }

    /**
     * Replaces the background with a flat color instead of tinting the drawable as the other two
     * buttons do.
     */
    public void setDayOffButtonState() {
        switch (dayOffButtonState) {
            case SELECTED:
                dayOffBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_light));
                dayOffBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                break;
            case UNSELECTED:
                dayOffBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_dark1));
                dayOffBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                break;
        }
    }

    public void setAnnualLeaveButtonState() {
        switch (annualLeaveButtonState) {
            case SELECTED:
                annualLeaveBtn.getBackground().setColorFilter(ContextCompat.getColor(getContext(),
                        R.color.green_light), PorterDuff.Mode.SRC_ATOP);
                annualLeaveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                break;
            case UNSELECTED:
                annualLeaveBtn.getBackground().setColorFilter(ContextCompat.getColor(getContext(),
                        R.color.green_dark1), PorterDuff.Mode.SRC_ATOP);
                annualLeaveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
                break;
        }
    }

    /**
     * Builds text of the form remaining/total followed by the localized suffix. For example, 12
     * days left of 20 gives "12/20 " plus the suffix. It returns an empty string when the user is
     * null or the lookup by id finds no record. Totals come from the user re-read by id, not from
     * the object passed in.
     */
    private String getAnnualLeaveRemainingDaysString(User user) {
        String annualLeaveDetails = "";
        if (user != null) {
            User adminUser = User.getUser(user.getId());
            if (adminUser != null) {
                EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(
                        adminUser.getId(), CalendarUtils.getDateCalendarNow().get(Calendar.YEAR));
                //get total vacation days
                int vacationTotalDays = adminUser.getVacation_total_days();

                annualLeaveDetails = String.valueOf(User.getUserVacationRemainingDays(adminUser.getId(),
                        CalUtils.getDateCalendarNow().get(Calendar.YEAR)) + "/" + vacationTotalDays +
                        " " + getContext().getString(R.string.days_remaining));
            }
        }
        return annualLeaveDetails;
    }

    /**
     * Recomputes the text from the stored user, for use after leave data changes while the panel
     * is visible.
     */
    public void reloadAnnualLeaveDesc() {
        setAnnualLeaveDesc(getAnnualLeaveRemainingDaysString(user));
    }

    /**
     * Clicks the matching button, so state, panel and listener callback all follow the normal
     * click path. NONE and any unlisted value select available.
     */
    public void setAssignByManagerSelection(PublicEnums.WORK_REQUESTS_TYPES request_selection) {
        switch (request_selection) {
            case NONE:
                availableBtn.performClick();
                break;
            case OFFDUTY:
                dayOffBtn.performClick();
                break;
            case ANNUAL_LEAVE:
                annualLeaveBtn.performClick();
                break;
            default:
                availableBtn.performClick();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.availableBtn:
                // Each branch sets all three states, so only the clicked button ends up SELECTED.
                setAvailableButtonState(ButtonState.SELECTED);
                setDayOffButtonState(ButtonState.UNSELECTED);
                setAnnualLeaveButtonState(ButtonState.UNSELECTED);

                setAnnualLeaveDetailsRLVisibility(View.GONE);

                if (listener!=null) {
                    listener.onAvailableClicked();
                }
                break;
            case R.id.dayOffBtn:
                setAvailableButtonState(ButtonState.UNSELECTED);
                setDayOffButtonState(ButtonState.SELECTED);
                setAnnualLeaveButtonState(ButtonState.UNSELECTED);

                setAnnualLeaveDetailsRLVisibility(View.GONE);

                if (listener!=null) {
                    listener.onDayOffClicked();
                }
                break;
            case R.id.annualLeaveBtn:
                setAvailableButtonState(ButtonState.UNSELECTED);
                setDayOffButtonState(ButtonState.UNSELECTED);
                setAnnualLeaveButtonState(ButtonState.SELECTED);

                setAnnualLeaveDetailsRLVisibility(View.VISIBLE);

                // The text is recomputed on every selection, so it reflects the latest counts.
                setAnnualLeaveDesc(getAnnualLeaveRemainingDaysString(user));

                if (listener!=null) {
                    listener.onAnnualLeaveClicked();
                }
                break;
            // The settings link only forwards the click and leaves the button selection unchanged.
            case R.id.annualLeaveUpdateSettingsTV:
                if (listener!=null) {
                    listener.onAnnualLeaveUpdateSettingsClicked();
                }
                break;
        }
    }
}
