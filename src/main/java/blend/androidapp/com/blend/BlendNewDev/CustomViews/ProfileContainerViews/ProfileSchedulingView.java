/*
 * Shows one user's scheduling settings in a profile screen: roles, recurring days off, working
 * hours, wage, vacation days, SMS and shift-reminder switches. It forwards every edit request to a
 * listener instead of saving anything itself. setUserSchedulingData fills each section from the
 * User and from static MyProfile lookups. The host pushes picked values back through the
 * ProfileBaseActivity callback methods. Two flags decide whether a tap edits a field or shows an
 * error toast: isEditEmployee (set by the host) and iAmManager (read from MyProfile). The wage
 * section keeps the current labour cost type and the parsed amount in fields that the click
 * handler, the text watcher and setWageView all share.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CardViewPickerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchIndicatorView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.HorizontalSlidingNotWorkingDaysCustomView;
import blend.androidapp.com.blend.cutom_views.HorizontalSlidingRolesView;
import blend.androidapp.com.blend.models.DaysOffEnumHelperModel;
import blend.androidapp.com.blend.roles.activities.AddSelectRolesActivityTopView;

import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.DayOffModel;
import net.obdanor.template.database.EntityTotalTakenAnnualLeave;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

/**
 * Acts as the click handler for every section row and also implements the host's callback
 * interface, so the activity can write picked values straight into the pickers once a dialog
 * closes.
 */
public class ProfileSchedulingView extends FrameLayout implements
        View.OnClickListener,
        ProfileBaseActivity.OnProfileSchedulingViewListener {

    /**
     * Receives every user action. Each use is null-checked, so without a listener the view still
     * renders but taps and edits are dropped.
     */
    private OnProfileSchedulingViewListener listener;

    private RelativeLayout rolesRelative;
    private TextView rolesTextView;
    private HorizontalSlidingRolesView rolesView;
    private RelativeLayout rolesRelativeEmptyView;
    private RelativeLayout rolesRelativeImage;
    private ImageView rolesImageView;

    private RelativeLayout fixedDayOffRelative;
    private TextView fixedDayOffTextView;
    private HorizontalSlidingNotWorkingDaysCustomView daysView;
    private RelativeLayout fixedDayOffRelativeEmptyView;
    private RelativeLayout fixedDayOffRelativeImage;
    private ImageView fixedDayOffImageView;

    private RelativeLayout vacationDaysRelative;
    private TextView vacationDaysTextView;
    private CardViewPickerView vacationUsedValueMCV;
    private CardViewPickerView vacationTotalValueMCV;
    private RelativeLayout vacationUsedRelative;
    private RelativeLayout vacationTotalRelative;

    private RelativeLayout workingHoursRelative;
    private TextView workingHoursTextView;
    private CardViewPickerView workingHoursMaxMCV;
    private CardViewPickerView workingHoursMinMCV;
    private RelativeLayout workingHoursMinRelative;
    private RelativeLayout workingHoursMaxRelative;

    private RelativeLayout wageRL;
    private TextView wageRateTV;
    private ImageView wageRateArrowIV;
    private LinearLayout costContainerLL;
    private AppCompatEditText costEditText;
    private TextView currencyTV;

    private RelativeLayout smsRelative;
    private TextView smsTextView;
    private TextView smsTextViewValue;
    private RelativeLayout smsRelativeImage;
    private SwitchIndicatorView smsSwitchView;

    private RelativeLayout shiftReminderRelative;
    private TextView shiftReminderTextView;
    private TextView shiftReminderTextViewValue;
    private SwitchIndicatorView shiftReminderSwitchView;
    private RelativeLayout shiftReminderMinHourRelative;

    private CardViewPickerView shiftReminderMinutesValueMCV;
    private CardViewPickerView shiftReminderHrsValueMCV;

    private RelativeLayout shiftReminderHrsRelative;
    private RelativeLayout shiftReminderMinsRelative;

    /**
     * Set by setUserSchedulingData or refreshData and passed to every listener callback. It is
     * null until data has been set.
     */
    private User user;
    /**
     * Together with iAmManager, this decides whether fields can be edited. It is applied as false
     * once in init.
     */
    private boolean isEditEmployee = false;
    private boolean isMyProfile = false;
    private boolean isUserManager = false;
    private boolean iAmBarOwner = false;
    /**
     * Refers to the viewing user's role, read from MyProfile, not to the displayed user.
     */
    private boolean iAmManager = false;

    /**
     * Holds the bar currency symbol, fetched once in init.
     */
    private String currency = "";
    /**
     * Starts as PER_HOUR, is replaced from the user's payment frequency in setWageView, and is
     * toggled by taps on the wage row.
     */
    private PublicEnums.LabourCostType labourCostType = PublicEnums.LabourCostType.PER_HOUR;
    /**
     * Holds the last amount parsed from the cost field; it is 0 when the field is empty or not a
     * number.
     */
    private double employeeCost = 0;

    /**
     * Each constructor runs init, so the view works the same whether it is built in code or
     * inflated from XML.
     */
    public ProfileSchedulingView(Context context) {
        super(context);
        init();
    }

    public ProfileSchedulingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileSchedulingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null parent ignores the root layout params from XML, so the child gets
        // the FrameLayout defaults when it is added.
        View viewInf = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_scheduling_view, null);
        this.addView(viewInf);

        rolesRelative = viewInf.findViewById(R.id.rolesRelative);
        rolesTextView = viewInf.findViewById(R.id.rolesTextView);
        rolesView = viewInf.findViewById(R.id.rolesView);
        rolesRelativeEmptyView = viewInf.findViewById(R.id.rolesRelativeEmptyView);
        rolesRelativeImage = viewInf.findViewById(R.id.rolesRelativeImage);
        rolesImageView = viewInf.findViewById(R.id.rolesImageView);

        fixedDayOffRelative = viewInf.findViewById(R.id.fixedDayOffRelative);
        fixedDayOffTextView = viewInf.findViewById(R.id.fixedDayOffTextView);
        daysView = viewInf.findViewById(R.id.daysView);
        fixedDayOffRelativeEmptyView = viewInf.findViewById(R.id.fixedDayOffRelativeEmptyView);
        fixedDayOffRelativeImage = viewInf.findViewById(R.id.fixedDayOffRelativeImage);
        fixedDayOffImageView = viewInf.findViewById(R.id.fixedDayOffImageView);

        vacationDaysRelative = viewInf.findViewById(R.id.vacationDaysRelative);
        vacationDaysTextView = viewInf.findViewById(R.id.vacationDaysTextView);
        vacationUsedValueMCV = viewInf.findViewById(R.id.vacationUsedValueMCV);
        vacationTotalValueMCV = viewInf.findViewById(R.id.vacationTotalValueMCV);
        vacationUsedRelative = viewInf.findViewById(R.id.vacation_used_relative);
        vacationTotalRelative = viewInf.findViewById(R.id.vacation_total_relative);

        workingHoursRelative = viewInf.findViewById(R.id.workingHoursRelative);
        workingHoursTextView = viewInf.findViewById(R.id.workingHoursTextView);
        workingHoursMaxMCV = viewInf.findViewById(R.id.workingHoursMaxMCV);
        workingHoursMinMCV = viewInf.findViewById(R.id.workingHoursMinMCV);
        workingHoursMinRelative = viewInf.findViewById(R.id.workingHours_min_relative);
        workingHoursMaxRelative = viewInf.findViewById(R.id.workingHours_max_relative);

        wageRL = viewInf.findViewById(R.id.wageRL);
        wageRateTV = viewInf.findViewById(R.id.wageRateTV);
        wageRateArrowIV = viewInf.findViewById(R.id.wageRateArrowIV);
        costContainerLL = viewInf.findViewById(R.id.costContainerLL);
        costEditText = viewInf.findViewById(R.id.costEditText);
        currencyTV = viewInf.findViewById(R.id.currencyTV);

        smsRelative = viewInf.findViewById(R.id.smsRelative);
        smsTextView = viewInf.findViewById(R.id.smsTextView);
        smsTextViewValue = viewInf.findViewById(R.id.smsTextViewValue);
        smsRelativeImage = viewInf.findViewById(R.id.smsRelativeImage);
        smsSwitchView = viewInf.findViewById(R.id.smsSwitchView);

        shiftReminderRelative = viewInf.findViewById(R.id.shiftReminderRelative);
        shiftReminderTextView = viewInf.findViewById(R.id.shiftReminderTextView);
        shiftReminderTextViewValue = viewInf.findViewById(R.id.shiftReminderTextViewValue);
        shiftReminderSwitchView = viewInf.findViewById(R.id.shiftReminderSwitchIndicatorView);
        shiftReminderMinHourRelative = viewInf.findViewById(R.id.shiftReminderMinHourRelative);
        shiftReminderMinutesValueMCV = viewInf.findViewById(R.id.shiftReminderMinutesValueMCV);
        shiftReminderHrsValueMCV = viewInf.findViewById(R.id.shiftReminderHrsValueMCV);
        shiftReminderHrsRelative = viewInf.findViewById(R.id.shift_reminder_hrs_relative);
        shiftReminderMinsRelative = viewInf.findViewById(R.id.shift_reminder_mins_relative);

        // Both switches get the same background height before any user data is applied.
        smsSwitchView.setSwitchBackgroundHeight(20);
        shiftReminderSwitchView.setSwitchBackgroundHeight(20);

        // Currency and cost
        this.currency = JsonUtils.getInstance().getMyBarCurrencySymbol(getContext());
        // The symbol is shown next to the cost field whatever the user's payment type is.
        currencyTV.setText(Util.getEmptyOrWithValueString(this.currency));
        // The watcher is attached before any data is set. So the setText in setWageView already
        // fires onTextChanged and reports the loaded amount when a listener is set and editing is
        // allowed.
        costEditText.addTextChangedListener(paymentAmountTextWatcher);
        costEditText.setOnEditorActionListener(paymentAmountTextEditorActionListener);

        // Wires the click listeners once. With both flags still false, it leaves the cost field
        // disabled until user data arrives.
        setEditEmployee(false);
    }

    public void setListener(OnProfileSchedulingViewListener listener) {
        this.listener = listener;
    }

    /**
     * Reapplies the click setup so the cost field's enabled state follows the new flag. Call it
     * before setUserSchedulingData, because the roles source and the adapters' manager flag read
     * isEditEmployee while the sections are built.
     */
    public void setEditEmployee(boolean isEditEmployee) {
        this.isEditEmployee = isEditEmployee;
        setClickListeners();
    }

    /**
     * A null user is ignored and the previous contents stay. The viewer flags are computed first,
     * because every section setter reads them. Visibilities and click wiring run last for the same
     * reason.
     */
    public void setUserSchedulingData(User user) {
        if (user != null) {
            this.user = user;

            MyProfile myProfile = MyProfile.getMyProfile();
            // This is false when no profile is stored; otherwise it compares the ids with equals.
            this.isMyProfile = myProfile != null && user.getId().equals(myProfile.getUserId());
            this.isUserManager = user.getIs_manager();
            this.iAmManager = MyProfile.isManager();
            this.iAmBarOwner = MyProfile.isBarOwner();

            setRolesView();
            setFixedDaysOffView();
            setWorkingHoursView();
            setWageView();
            setVacationDaysView();
            setSMSNotificationView();
            setShiftReminderView();

            setViewVisibilities();
            setClickListeners();
        }
    }

    /**
     * When editing an employee, it loads that user's roles; otherwise it shows the viewer's own
     * roles and gives the adapter MY_ID instead of the user's id. The same listener goes to both
     * the view and the adapter refresh.
     */
    private void setRolesView() {
        if (this.user != null) {

            List<Role> userRoles = null;
            if (this.isEditEmployee) {
                userRoles = Role.getUserRoles(user.getId());
            } else {
                userRoles = MyProfile.getMyRoles();
            }
            this.rolesView.setUserId(user.getId());
            this.rolesView.setOnAddRoleListener(onHorizontalSlidingRolesViewListener, rolesRelativeImage);
            this.rolesView.rolesHorizontalAdapter.setIsManager(this.isEditEmployee || this.iAmManager);
            this.rolesView.rolesHorizontalAdapter.setUserId(this.isEditEmployee ? user.getId() : AddSelectRolesActivityTopView.MY_ID);
            this.rolesView.rolesHorizontalAdapter.refresh(userRoles, null, onHorizontalSlidingRolesViewListener);

            // A null list counts as zero. For example, three roles give the title
            // "<employee_roles> (3)".
            int rolesCount = userRoles != null ? userRoles.size() : 0;
            rolesTextView.setText(String.valueOf(getContext().getString(R.string.employee_roles) + " (" + rolesCount + ")"));

        }
    }

    /**
     * The adapter is always reconfigured, but its list and the title count change only when
     * getDaysOff returns a model with a non-null list. Otherwise the previous list and title stay
     * on screen.
     */
    private void setFixedDaysOffView() {
        if (this.user != null) {
            DaysOffEnumHelperModel daysOffEnumHelperModel = getDaysOff();
            this.daysView.setOnHorizontalSlidingNotWorkingDaysCustomViewListener(onHorizontalSlidingNotWorkingDaysCustomViewListener, fixedDayOffRelativeImage);
            this.daysView.setIsManager(this.isEditEmployee || this.iAmManager);
            this.daysView.daysOffHorizontalAdapter.enableRecyclerView();
            this.daysView.daysOffHorizontalAdapter.setIsManager(this.isEditEmployee || this.iAmManager);
            this.daysView.daysOffHorizontalAdapter.setUserId(user.getId());
            if (daysOffEnumHelperModel != null && daysOffEnumHelperModel.dayOffModelList != null) {
                this.daysView.daysOffHorizontalAdapter.refresh(daysOffEnumHelperModel.dayOffModelList);
                fixedDayOffTextView.setText(String.valueOf(getContext().getString(R.string.recurring_day_off) + " (" + daysOffEnumHelperModel.dayOffModelList.size() + ")"));
            }
        }
    }

    /**
     * Only iAmManager decides the picker state here, while onClick also lets isEditEmployee
     * through for these rows.
     */
    private void setWorkingHoursView() {
        if (user != null) {
            workingHoursMaxMCV.setPickerViewValueText(String.valueOf(user.getMax_working_hours()));
            workingHoursMinMCV.setPickerViewValueText(String.valueOf(user.getMin_working_hours()));
            workingHoursMaxMCV.setCardViewPickerViewState(this.iAmManager ? CardViewPickerView.CardViewPickerViewState.ENABLED
                    : CardViewPickerView.CardViewPickerViewState.DISABLED);
            workingHoursMinMCV.setCardViewPickerViewState(this.iAmManager ? CardViewPickerView.CardViewPickerViewState.ENABLED
                    : CardViewPickerView.CardViewPickerViewState.DISABLED);
        }
    }

    /**
     * Caches the amount and type, then styles the wage row by the viewer's role. A manager gets
     * start-aligned text, a green label, a visible arrow, a dark blue tint and a 15 dp currency
     * margin. Others get end-aligned text, a white label, no arrow and no margin. String.valueOf
     * on a double always shows a decimal, e.g. 0 becomes "0.0" and 12.5 stays "12.5".
     */
    private void setWageView() {
        if (user != null) {
            this.employeeCost = user.getPayment_amount();
            this.labourCostType = PublicEnums.LabourCostType.fromId(user.getPayment_frequency());

            costEditText.setText(Util.getEmptyOrWithValueString(String.valueOf(employeeCost)));
            costEditText.setGravity(this.iAmManager ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.END | Gravity.CENTER_VERTICAL);

            wageRateTV.setTextColor(ContextCompat.getColor(getContext(), this.iAmManager ? R.color.green_light : R.color.white));

            wageRateArrowIV.setVisibility(this.iAmManager ? View.VISIBLE : View.GONE);

            // Tints the container's current background drawable in place with SRC_ATOP rather than
            // setting a new background.
            Drawable paymentCostContainerDrawable = costContainerLL.getBackground();
            paymentCostContainerDrawable.setColorFilter(ContextCompat.getColor(getContext(), this.iAmManager ? R.color.dark_blue5 : R.color.colorBlackMainBackground), PorterDuff.Mode.SRC_ATOP);

            LinearLayout.LayoutParams paymentCurrencyLLP = (LinearLayout.LayoutParams) currencyTV.getLayoutParams();
            paymentCurrencyLLP.setMarginEnd(this.iAmManager ? Util.dpsToPixels(getContext(), 15) : 0);
            currencyTV.setLayoutParams(paymentCurrencyLLP);

            setLabourCostType(this.labourCostType);
        }
    }

    /**
     * Public so the host can set the type as well. The label joins the wage string, a space and
     * the type's own string resource, e.g. "<wage> <per hour>".
     */
    public void setLabourCostType(PublicEnums.LabourCostType labourCostType) {
        this.labourCostType = labourCostType;
        wageRateTV.setText(Util.getEmptyOrWithValueString(getContext().getString(R.string.wage) + " " + getContext().getString(labourCostType.getKeyRes())));
    }

    private void setVacationDaysView() {
        if (user != null) {
            // The used count comes from the taken-leave records for the current calendar year. The
            // cast truncates it, so 2.5 days shows as "2".
            vacationUsedValueMCV.setPickerViewValueText(String.valueOf((int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(user.getId(), CalendarUtils.getDateCalendarNow().get(Calendar.YEAR))));
            vacationTotalValueMCV.setPickerViewValueText(String.valueOf(user.getVacation_total_days()));
            vacationUsedValueMCV.setCardViewPickerViewState(this.iAmManager ? CardViewPickerView.CardViewPickerViewState.ENABLED
                    : CardViewPickerView.CardViewPickerViewState.DISABLED);
            vacationTotalValueMCV.setCardViewPickerViewState(this.iAmManager ? CardViewPickerView.CardViewPickerViewState.ENABLED
                    : CardViewPickerView.CardViewPickerViewState.DISABLED);
        }
    }

    /**
     * The switch listener is attached only for editors or managers. With null, switch changes are
     * not forwarded to the host.
     */
    private void setSMSNotificationView() {
        if (user != null) {
            this.smsSwitchView.setListener((this.isEditEmployee || this.iAmManager) ? switchSMSIndicatorViewListener : null);
            this.smsSwitchView.setChecked(user.getIsSendSms());
        }
    }

    private void setShiftReminderView() {
        if (user != null) {
            // Unlike SMS, the reminder switch always gets its listener, since the reminder row is
            // only shown when the viewer is not editing another employee.
            this.shiftReminderSwitchView.setListener(switchShiftReminderIndicatorViewListener);
            this.shiftReminderSwitchView.setChecked(user.getSend_shift_reminder());
            setShiftReminderHours(user.getShift_notification_hours());
            setShiftReminderMinutes(user.getShift_notification_minutes());
        }
    }

    /**
     * Returns null when there is no user or when the lookup throws, because the exception is
     * swallowed. setFixedDaysOffView treats null as "leave the section unchanged".
     */
    private DaysOffEnumHelperModel getDaysOff() {
        try {
            if (this.user != null) {
                List<DayOffModel> dayOffModelList = DayOffModel.getDayOfForSpecificUserById(this.user.getId());
                return new DaysOffEnumHelperModel(dayOffModelList, MyProfile.getMyProfile());
            }
        } catch (Exception ex) {
        }
        return null;
    }

    private void setViewVisibilities() {
        // The add-role button and the SMS row are shown only to editors or managers. The
        // shift-reminder row is hidden whenever another employee is being edited.
        rolesRelativeImage.setVisibility((this.isEditEmployee || this.iAmManager) ? View.VISIBLE : View.GONE);
        smsRelative.setVisibility((this.isEditEmployee || this.iAmManager) ? View.VISIBLE : View.GONE);
        shiftReminderRelative.setVisibility((!this.isEditEmployee) ? View.VISIBLE : View.GONE);
    }

    // Clicks always reach onClick, which shows an error when the field can't be edited
    private void setClickListeners() {
        rolesRelative.setOnClickListener(this);
        rolesRelativeEmptyView.setOnClickListener(this);
        fixedDayOffRelative.setOnClickListener(this);
        fixedDayOffRelativeEmptyView.setOnClickListener(this);
        vacationUsedRelative.setOnClickListener(this);
        vacationTotalRelative.setOnClickListener(this);
        workingHoursMinRelative.setOnClickListener(this);
        workingHoursMaxRelative.setOnClickListener(this);
        shiftReminderMinsRelative.setOnClickListener(this);
        shiftReminderHrsRelative.setOnClickListener(this);

        wageRL.setOnClickListener(this);
        costContainerLL.setOnClickListener(this);
        // This is recomputed on every call, so the cost field follows the current flags; it is the
        // only control here disabled outright rather than answered with a toast.
        costEditText.setEnabled(this.isEditEmployee || this.iAmManager);
    }

    private void showEmployeeFieldCantEditErrorMessage() {
        blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils.showToast(getContext(), getContext().getString(R.string.employee_not_edit_field_error), Gravity.CENTER, Toast.LENGTH_LONG);
    }

    /**
     * Handles a tap in two stages. The switch handles the section rows by resource id. The
     * if-chain after it handles the cost container and the wage row, whose ids are absent from the
     * switch. A denied case that returns skips the second stage, while break falls through to it
     * harmlessly because the ids differ.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fixedDayOffRelativeEmptyView:
            case R.id.fixedDayOffRelative: {
                // Editing days off needs isEditEmployee or iAmManager; anyone else gets the toast
                // and no callback.
                if (!this.isEditEmployee && !this.iAmManager) {
                    showEmployeeFieldCantEditErrorMessage();
                    return;
                }
                if (this.listener != null) {
                    this.listener.onDaysOff(this.user);
                }
            }
            break;
            case R.id.rolesRelativeEmptyView:
            case R.id.rolesRelative: {
                // Simulates a tap on the add-role image, so whatever click handler that image
                // carries runs, the same as tapping the image itself.
                if (this.isEditEmployee || this.iAmManager) {
                    if (this.rolesRelativeImage != null) {
                        this.rolesRelativeImage.performClick();
                    }
                } else {
                    showEmployeeFieldCantEditErrorMessage();
                }
            }
            break;
            case R.id.vacation_total_relative: {
                if (!this.isEditEmployee && !this.iAmManager) {
                    showEmployeeFieldCantEditErrorMessage();
                    return;
                }
                if (listener != null) {
                    listener.onVacationTotalDaysClick(this.user);
                }
                // The green 2-width stroke marks the picker as active, and it is set even when no
                // listener exists. The host clears it through
                // setAllPickerViewCardToUnselectStrokeWidthColor.
                vacationTotalValueMCV.setPickerViewCardStrokeWidthColor(R.color.green_light, 2);
            }
            break;
            case R.id.vacation_used_relative: {

                // Never refused: non-editors get a separate callback instead of the toast, and no
                // picker is highlighted.
                if (this.isEditEmployee || this.iAmManager) {
                    if (listener != null) {
                        listener.onVacationUsedDaysClick(this.user);
                    }
                } else {
                    if (listener != null) {
                        listener.onVacationUsedDaysEmployeeClick(this.user);
                    }
                }
            }
            break;
            case R.id.workingHours_min_relative: {

                // Denied taps return before the highlight, so only a permitted tap outlines the
                // min-hours picker.
                if (this.isEditEmployee || this.iAmManager) {
                    if (listener != null) {
                        listener.onMinHoursClick(this.user);
                    }
                } else {
                    showEmployeeFieldCantEditErrorMessage();
                    return;
                }
                workingHoursMinMCV.setPickerViewCardStrokeWidthColor(R.color.green_light, 2);
            }
            break;
            case R.id.workingHours_max_relative: {

                // The same gate and highlight as the min-hours row, applied to the max-hours
                // picker.
                if (this.isEditEmployee || this.iAmManager) {
                    if (listener != null) {
                        listener.onMaxHoursClick(this.user);
                    }
                } else {
                    showEmployeeFieldCantEditErrorMessage();
                    return;
                }
                workingHoursMaxMCV.setPickerViewCardStrokeWidthColor(R.color.green_light, 2);
            }
            break;

            case R.id.shift_reminder_mins_relative: {

                // The shift-reminder rows have no permission check, since their section is hidden
                // while another employee is being edited.
                if (listener != null) {
                    listener.onShiftReminderMinutesClick(this.user);
                }

                shiftReminderMinutesValueMCV.setPickerViewCardStrokeWidthColor(R.color.green_light, 2);
            }
            break;

            case R.id.shift_reminder_hrs_relative: {

                if (listener != null) {
                    listener.onShiftReminderHoursClick(this.user);
                }

                shiftReminderHrsValueMCV.setPickerViewCardStrokeWidthColor(R.color.green_light, 2);
            }
            break;

        }

        // Compares against the live view ids because these two rows are not among the switch
        // cases.
        int id = v.getId();
        if (id == costContainerLL.getId()) {
            if (this.isEditEmployee || this.iAmManager) {
                // Focusing the disabled-or-enabled field lets editors start typing the amount by
                // tapping anywhere on its container.
                costEditText.requestFocus();
            } else {
                showEmployeeFieldCantEditErrorMessage();
            }
        } else if (id == wageRL.getId()) {
            if (this.isEditEmployee || this.iAmManager) {
                // PER_HOUR and PER_DAY swap. Any other value is left alone by the switch and is
                // then forced to PER_HOUR only if it is UNSET. For example, UNSET becomes PER_HOUR
                // on the first tap and PER_DAY on the next.
                switch (labourCostType) {
                    case PER_HOUR:
                        labourCostType = PublicEnums.LabourCostType.PER_DAY;
                        break;
                    case PER_DAY:
                        labourCostType = PublicEnums.LabourCostType.PER_HOUR;
                        break;
                }
                if (labourCostType == PublicEnums.LabourCostType.UNSET) {
                    labourCostType = PublicEnums.LabourCostType.PER_HOUR;
                }
                setLabourCostType(labourCostType);
                if (listener != null) {
                    listener.onLabourCostTypeChanged(this.user, labourCostType);
                }
            } else {
                showEmployeeFieldCantEditErrorMessage();
            }
        }
    }

    @Override
    public void refreshData(Long userId) {
        this.user = User.getUser(userId);
        setUserSchedulingData(this.user);
    }

    @Override
    public void setMaxWorkingHours(int maxWorkingHours) {
        this.workingHoursMaxMCV.setPickerViewValueText(String.valueOf(maxWorkingHours));
    }

    @Override
    public void setMinWorkingHours(int maxWorkingHours) {
        this.workingHoursMinMCV.setPickerViewValueText(String.valueOf(maxWorkingHours));
    }

    @Override
    public void refreshRoles() {
        this.setRolesView();
    }

    @Override
    public void refreshFixedDaysOff() {
        this.setFixedDaysOffView();
    }

    @Override
    public void setVacationUsedDays(int vacationUsdDays) {
        this.vacationUsedValueMCV.setPickerViewValueText(String.valueOf(vacationUsdDays));
    }

    @Override
    public void setVacationsTotalDays(int vacationsTotalDays) {
        this.vacationTotalValueMCV.setPickerViewValueText(String.valueOf(vacationsTotalDays));
    }

    @Override
    public void setShiftReminderHours(int hours) {
        this.shiftReminderHrsValueMCV.setPickerViewValueText(String.valueOf(hours));
    }

    @Override
    public void setShiftReminderMinutes(int minutes) {
        this.shiftReminderMinutesValueMCV.setPickerViewValueText(String.valueOf(minutes));
    }

    @Override
    public void setAllPickerViewCardToUnselectStrokeWidthColor() {
        workingHoursMinMCV.setPickerViewCardStrokeWidthColor(R.color.Trans, 0);
        workingHoursMaxMCV.setPickerViewCardStrokeWidthColor(R.color.Trans, 0);
        vacationUsedValueMCV.setPickerViewCardStrokeWidthColor(R.color.Trans, 0);
        vacationTotalValueMCV.setPickerViewCardStrokeWidthColor(R.color.Trans, 0);
        shiftReminderHrsValueMCV.setPickerViewCardStrokeWidthColor(R.color.Trans, 0);
        shiftReminderMinutesValueMCV.setPickerViewCardStrokeWidthColor(R.color.Trans, 0);
    }

    /**
     * Reads the user field when the callback fires, not when the listener was created, so it
     * always reports the currently shown user.
     */
    private HorizontalSlidingRolesView.OnHorizontalSlidingRolesViewListener onHorizontalSlidingRolesViewListener = new HorizontalSlidingRolesView.OnHorizontalSlidingRolesViewListener() {
        @Override
        public void onAddRoleClick() {
            if (listener != null) {
                listener.onAddRoleClick(user);
            }
        }

        @Override
        public void onRoleRemoved(int index, Role role) {
            if (listener != null) {
                listener.onRoleRemoved(user, index, role);
            }
        }
    };

    /**
     * Both days-off events are forwarded with the shown user, so the host handles them the same
     * way as taps on the section rows.
     */
    private HorizontalSlidingNotWorkingDaysCustomView.OnHorizontalSlidingNotWorkingDaysCustomViewListener onHorizontalSlidingNotWorkingDaysCustomViewListener = new HorizontalSlidingNotWorkingDaysCustomView.OnHorizontalSlidingNotWorkingDaysCustomViewListener() {
        @Override
        public void onDaysOff() {
            if (listener != null) {
                listener.onDaysOff(user);
            }
        }

        @Override
        public void onInfoClick() {
            if (listener != null) {
                listener.onInfoClick(user);
            }
        }
    };

    /**
     * Attached only when the viewer may edit, as decided in setSMSNotificationView.
     */
    private SwitchIndicatorView.OnSwitchIndicatorViewListener switchSMSIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
        @Override
        public void onSwitchStateChanged(final boolean isChecked) {
            if (listener != null) {
                listener.onSMSSwitchStateChanged(user, isChecked);
            }
        }
    };

    private SwitchIndicatorView.OnSwitchIndicatorViewListener switchShiftReminderIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
        @Override
        public void onSwitchStateChanged(final boolean isChecked) {

            shiftReminderMinHourRelative.setVisibility(isChecked ? VISIBLE : GONE);

            if (listener != null) {
                listener.onShiftReminderSwitchStateChanged(user, isChecked);
            }
        }
    };

    /**
     * Turns the field text into employeeCost on every change.
     */
    private TextWatcher paymentAmountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Empty text or text that Double.parseDouble rejects gives 0, e.g. "abc" or "1,5" both
            // become 0, while "12." parses to 12.0.
            String value = charSequence.toString();
            if (TextUtils.isEmpty(value)) {
                employeeCost = 0;
            } else {
                try {
                    employeeCost = Double.parseDouble(value);
                } catch (Exception ex) {
                    employeeCost = 0;
                }
            }

            // Every keystroke reaches the host, but only for editors or managers; others change
            // employeeCost silently.
            if (listener != null && (isEditEmployee || iAmManager)) {
                listener.onLabourCostAmountChanged(user, employeeCost);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Handles only the Done action: it drops focus, writes "0" into an empty field (which makes
     * the watcher report 0), hides the keyboard and consumes the event. Other actions return false
     * so the default handling runs.
     */
    private TextView.OnEditorActionListener paymentAmountTextEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                costEditText.clearFocus();

                if (!WidgetUtils.isTextInputEditTextNotEmpty(costEditText)) {
                    costEditText.setText("0");
                }

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    /**
     * Implemented by the host. Every callback carries the user currently shown, which may be null
     * before data is set.
     */
    public interface OnProfileSchedulingViewListener {
        void onAddRoleClick(User user);

        void onRoleRemoved(User user, int index, Role roleToRemove); // Remove Role

        void onDaysOff(User user);

        void onInfoClick(User user); // DaysOff Info

        void onVacationUsedDaysClick(User user);  // used days of vacations

        void onVacationTotalDaysClick(User user);  // total days of vacations

        void onVacationUsedDaysEmployeeClick(User user);

        void onMinHoursClick(User user);  // Set min working hours

        void onMaxHoursClick(User user); // Set max working hours

        void onSMSSwitchStateChanged(User user, boolean isSMSOn);

        void onShiftReminderSwitchStateChanged(User user, boolean isReminderOn);

        void onShiftReminderHoursClick(User user);

        void onShiftReminderMinutesClick(User user);

        void onLabourCostTypeChanged(User user, PublicEnums.LabourCostType labourCostType);

        void onLabourCostAmountChanged(User user, double amount);
    }
}
