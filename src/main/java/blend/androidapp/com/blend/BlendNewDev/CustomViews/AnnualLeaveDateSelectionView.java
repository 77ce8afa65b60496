/*
 * A composite view for picking an employee and an annual-leave date range, which shows how many
 * days the range covers. A host first sets the view type and, for an existing request, the backend
 * ID and request object, then calls initCalendarDatesAndData to fill in the dates; the pickers
 * open on calendarStart and calendarEnd, so that call must come first. Taps on the rows reach
 * onClick, which opens a date picker or tells the listener. Each accepted date goes through
 * setCalendarStart or setCalendarEnd, which store the date as a Calendar and as millis, update the
 * picker card and recount the days.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendResAnnualLeaveDutyRequest;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.database.Bar;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.utilities.DateConverter;

/**
 * Receives clicks from its own rows through View.OnClickListener and reports choices to an
 * OnAnnualLeaveDateSelectionViewListener.
 */
public class AnnualLeaveDateSelectionView extends FrameLayout implements View.OnClickListener {

    /**
     * Picks how initCalendarDatesAndData fills the dates: FilterAnnualLeave fills the current
     * leave year, and ManageAnnualLeave fills an existing request's dates or else today for both
     * ends.
     */
    public enum AnnualLeaveDateSelectionViewType {
        FilterAnnualLeave,
        ManageAnnualLeave;
    }

    private OnAnnualLeaveDateSelectionViewListener listener;
    private Calendar calendarStart, calendarEnd;
    /**
     * A millis value of 0 counts as unset, and setDurationDays skips the count while either is 0.
     * A dutyRequestBackendID of -1 means no existing request is being edited.
     */
    private long startDateMillis = 0, endDateMillis= 0,dutyRequestBackendID=-1;
    private BlendResAnnualLeaveDutyRequest apiAnnualLeaveDutyRequest=null;
    /**
     * -1 means no employee is chosen. setUserId compares it with -1 after unboxing, so it must
     * never be null.
     */
    private Long userId = -1L;
    private RelativeLayout whenTitleRL, chooseEmployeeRL, fromDateRL, toDateRL, usedDaysRL, notesRL;
    private TextView chooseEmployeeRightTV, usedDaysRightTV;
    private CardViewPickerView fromDateRightMCV, toDateRightMCV;
    private TextInputLayout textInputLayoutNote;
    private TextInputEditText textInputEditTextNote;

    private AnnualLeaveDateSelectionViewType annualLeaveDateSelectionViewType = AnnualLeaveDateSelectionViewType.FilterAnnualLeave;
    /**
     * Both flags must be true before setUsedDaysRightTVText shows a count, so the used-days row
     * stays blank until both ends are picked or loaded from a request.
     */
    private boolean startDatePicked = false, endDatePicked = false;

    public AnnualLeaveDateSelectionView(Context context) {
        super(context);
        init();
    }

    public AnnualLeaveDateSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnnualLeaveDateSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without a parent and then added as this FrameLayout's only child.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_annual_leave_date_selection_view, null);
        this.addView(childView);
        whenTitleRL = childView.findViewById(R.id.whenTitleRL);
        chooseEmployeeRL = childView.findViewById(R.id.chooseEmployeeRL);
        fromDateRL = childView.findViewById(R.id.fromDateRL);
        toDateRL = childView.findViewById(R.id.toDateRL);
        usedDaysRL = childView.findViewById(R.id.usedDaysRL);
        notesRL = childView.findViewById(R.id.notesRL);
        chooseEmployeeRightTV = childView.findViewById(R.id.chooseEmployeeRightTV);
        fromDateRightMCV = childView.findViewById(R.id.fromDateRightMCV);
        toDateRightMCV = childView.findViewById(R.id.toDateRightMCV);
        usedDaysRightTV = childView.findViewById(R.id.usedDaysRightTV);
        textInputLayoutNote = childView.findViewById(R.id.textInputLayoutNote);
        textInputEditTextNote = childView.findViewById(R.id.textInputEditTextNote);
        // Only these four rows get click handling. The title and notes rows get none.
        chooseEmployeeRL.setOnClickListener(this);
        fromDateRL.setOnClickListener(this);
        toDateRL.setOnClickListener(this);
        usedDaysRL.setOnClickListener(this);
    }

    public void setListener(OnAnnualLeaveDateSelectionViewListener listener) {
        this.listener = listener;
    }

    /**
     * With -1 the row shows the "choose employee" prompt. Any other ID is looked up as a User, and
     * that user's display name is shown.
     */
    public void setUserId(Long userId) {
        this.userId = userId;

        if (this.userId != -1) {
            User user = User.getUser(userId);
            setChooseEmployeeRightTVText(AppUtils.getUserDisplayName(user));
        } else {
            setChooseEmployeeRightTVText(getContext().getString(R.string.choose_employee));
        }
    }

    public void setAnnualLeaveDateSelectionViewType(AnnualLeaveDateSelectionViewType annualLeaveDateSelectionViewType) {
        this.annualLeaveDateSelectionViewType = annualLeaveDateSelectionViewType;
    }

    public void setDutyRequestBackendID(long dutyRequestBackendID) {
        this.dutyRequestBackendID = dutyRequestBackendID;
    }

    public void setApiAnnualLeaveDutyRequest(BlendResAnnualLeaveDutyRequest apiAnnualLeaveDutyRequest) {
        this.apiAnnualLeaveDutyRequest = apiAnnualLeaveDutyRequest;
    }

    public void setWhenTitleRLVisibility(int visibility) {
        this.whenTitleRL.setVisibility(visibility);
    }

    public void setChooseEmployeeRLVisibility(int visibility) {
        this.chooseEmployeeRL.setVisibility(visibility);
    }

    public void setUsedDaysRLVisibility(int visibility) {
        this.usedDaysRL.setVisibility(visibility);
    }

    public void setNotesRLVisibility(int visibility) {
        this.notesRL.setVisibility(visibility);
    }

    private void setFromDateRightMCVText(String str) {
        str = Util.getEmptyOrWithValueString(str);
        fromDateRightMCV.setPickerViewValueText(str);
    }

    private void setFromDateRightMCVState(CardViewPickerView.CardViewPickerViewState state) {
        fromDateRightMCV.setCardViewPickerViewState(state);
    }

    private void setToDateRightMCVText(String str) {
        str = Util.getEmptyOrWithValueString(str);
        toDateRightMCV.setPickerViewValueText(str);
    }

    private void setToDateRightMCVState(CardViewPickerView.CardViewPickerViewState state) {
        toDateRightMCV.setCardViewPickerViewState(state);
    }

    /**
     * The row is left blank unless both flags are set. A count of 0 or less also shows an empty
     * string. Exactly 1 uses the singular word, so 1 gives "1 day" and 4 gives "4 days".
     */
    public void setUsedDaysRightTVText(int intDays) {
        String day;
        if (intDays == 1) {
            day = getContext().getString(R.string.day_lc).toLowerCase();
        } else {
            day = getContext().getString(R.string.days_lower);
        }
        String days = "";
        if (!startDatePicked || !endDatePicked) {
            usedDaysRightTV.setText("");
        } else {
            if (intDays > 0) {
                days = String.valueOf(intDays + " " + day);
            }
            usedDaysRightTV.setText(Util.getEmptyOrWithValueString(days));
        }
    }

    public void setChooseEmployeeRightTVText(String str) {
        str = Util.getEmptyOrWithValueString(str);
        chooseEmployeeRightTV.setText(str);
    }

    public void setTextInputEditTextNote(String str) {
        str = Util.getEmptyOrWithValueString(str);
        textInputEditTextNote.setText(str);
    }

    public Calendar getCalendarStart() {
        return calendarStart;
    }

    public Calendar getCalendarEnd() {
        return calendarEnd;
    }

    public long getStartDateMillis() {
        return startDateMillis;
    }

    public long getEndDateMillis() {
        return endDateMillis;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Reads the view type, dutyRequestBackendID and apiAnnualLeaveDutyRequest, so their setters
     * must be called before this.
     */
    public void initCalendarDatesAndData() {
        // This prompt text is overwritten at once by setUserId on the next line.
        setChooseEmployeeRightTVText(getContext().getString(R.string.choose_employee));
        // A manager starts with no employee chosen (-1). Anyone else is preset to their own user
        // ID.
        setUserId(MyProfile.isManager() ? -1 : MyProfile.getMyUserId());
        // Each of these three calendars starts at the current moment. Any field that is not set
        // below keeps today's value.
        Calendar calendarTemp = Calendar.getInstance();
        Calendar initCalendarStart = Calendar.getInstance();
        Calendar initCalendarEnd = Calendar.getInstance();
        switch (annualLeaveDateSelectionViewType) {
            case FilterAnnualLeave: {
                Bar bar = MyProfile.getMyBar();
                if (bar != null) {
                    // Takes the bar's vacation reset day and moves it into the current year. It
                    // keeps the month, day and time of day of the reset day.
                    calendarTemp.setTimeInMillis(bar.getVacation_reset_day());
                    calendarTemp.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    Calendar cCur = Calendar.getInstance();
                    // If the reset day has already passed this year, the leave year runs from it
                    // to the same day next year. Otherwise it runs from last year's reset day to
                    // this year's. For example, with a reset on March 1: on June 10 the range is
                    // this March 1 to next March 1, and on February 10 it is last March 1 to this
                    // March 1.
                    if (cCur.getTimeInMillis() > calendarTemp.getTimeInMillis()) {
                        initCalendarStart.set(Calendar.YEAR, calendarTemp.get(Calendar.YEAR));
                        initCalendarStart.set(Calendar.MONTH, calendarTemp.get(Calendar.MONTH));
                        initCalendarStart.set(Calendar.DAY_OF_MONTH, calendarTemp.get(Calendar.DAY_OF_MONTH));
                        initCalendarEnd.set(Calendar.YEAR, initCalendarStart.get(Calendar.YEAR));
                        initCalendarEnd.set(Calendar.MONTH, initCalendarStart.get(Calendar.MONTH));
                        initCalendarEnd.set(Calendar.DAY_OF_MONTH, initCalendarStart.get(Calendar.DAY_OF_MONTH));
                        initCalendarEnd.add(Calendar.YEAR, 1);
                    } else {
                        initCalendarStart.set(Calendar.YEAR, calendarTemp.get(Calendar.YEAR));
                        initCalendarStart.set(Calendar.MONTH, calendarTemp.get(Calendar.MONTH));
                        initCalendarStart.set(Calendar.DAY_OF_MONTH, calendarTemp.get(Calendar.DAY_OF_MONTH));
                        initCalendarStart.add(Calendar.YEAR, -1);
                        initCalendarEnd.set(Calendar.YEAR, initCalendarStart.get(Calendar.YEAR));
                        initCalendarEnd.set(Calendar.MONTH, initCalendarStart.get(Calendar.MONTH));
                        initCalendarEnd.set(Calendar.DAY_OF_MONTH, initCalendarStart.get(Calendar.DAY_OF_MONTH));
                        initCalendarEnd.add(Calendar.YEAR, 1);
                    }
                } else {
                    // With no bar, the start is January 1 of this year and the end stays at today.
                    initCalendarStart.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    initCalendarStart.set(Calendar.DAY_OF_YEAR, 1);
                }
                // Neither picked flag is set in this branch, so the used-days row stays blank
                // until the user picks both dates.
                setCalendarStart(initCalendarStart.get(Calendar.YEAR), initCalendarStart.get(Calendar.MONTH), initCalendarStart.get(Calendar.DAY_OF_MONTH));
                setCalendarEnd(initCalendarEnd.get(Calendar.YEAR), initCalendarEnd.get(Calendar.MONTH), initCalendarEnd.get(Calendar.DAY_OF_MONTH));
                break;
            }
            case ManageAnnualLeave: {
                // An existing request is loaded only when both a backend ID and the request object
                // are present. Otherwise control falls through to the default below.
                if (dutyRequestBackendID != -1) {
                    if (apiAnnualLeaveDutyRequest != null) {
                        Calendar startCal = CalendarUtils.getCalendarForStartDate(apiAnnualLeaveDutyRequest.getWorking_date());
                        Calendar endCal = CalendarUtils.getCalendarForStartDate(apiAnnualLeaveDutyRequest.getReturn_date());
                        // The picked flags are set before setCalendarStart and setCalendarEnd so
                        // that their setDurationDays calls show the count.
                        startDateMillis = startCal.getTime().getTime();
                        endDateMillis = endCal.getTime().getTime();
                        startDatePicked = true;
                        endDatePicked = true;
                        initCalendarStart.setTimeInMillis(startDateMillis);
                        setCalendarStart(initCalendarStart.get(Calendar.YEAR), initCalendarStart.get(Calendar.MONTH), initCalendarStart.get(Calendar.DAY_OF_MONTH));
                        initCalendarEnd.setTimeInMillis(endDateMillis);
                        // The return date is the day the employee is back, so the shown end is the
                        // day before it. For example, a working date on the 3rd and a return on
                        // the 6th show an end on the 5th and 3 used days. setCalendarEnd
                        // recomputes endDateMillis from this earlier date, replacing the value set
                        // above.
                        initCalendarEnd.add(Calendar.DAY_OF_MONTH, -1);
                        setCalendarEnd(initCalendarEnd.get(Calendar.YEAR), initCalendarEnd.get(Calendar.MONTH), initCalendarEnd.get(Calendar.DAY_OF_MONTH));
                        break;
                    }
                }
                // The default for a new request: both ends are today, both flags are cleared and
                // the used-days row is emptied.
                startDatePicked = false;
                endDatePicked = false;
                setCalendarStart(initCalendarStart.get(Calendar.YEAR), initCalendarStart.get(Calendar.MONTH), initCalendarStart.get(Calendar.DAY_OF_MONTH));
                setCalendarEnd(initCalendarEnd.get(Calendar.YEAR), initCalendarEnd.get(Calendar.MONTH), initCalendarEnd.get(Calendar.DAY_OF_MONTH));
                setUsedDaysRightTVText(0);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped row is matched by comparing view IDs against the stored row views.
        int i = v.getId();
        if (i == chooseEmployeeRL.getId()) {
            if (listener != null) {
                listener.onChooseEmployeeClicked();
            }
        } else if (i == fromDateRL.getId()) {
            showStartDatePicker();
        } else if (i == toDateRL.getId()) {
            showEndDatePicker();
        } else if (i == usedDaysRL.getId()) {

        }
    }

    private void showStartDatePicker() {
        if (getContext() != null) {
            // Opens on the current start date. calendarStart must already be set, since a null
            // value would throw here before the dialog is built.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The flag is set before setCalendarStart so that its day recount can display.
                    // The listener then receives the view's own calendarStart object, which this
                    // view changes on later picks.
                    startDatePicked = true;
                    setCalendarStart(year, month, dayOfMonth);
                    if (listener != null) {
                        listener.onStartDateSet(calendarStart, startDateMillis);
                    }
                }
            }, calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    }

    private void showEndDatePicker() {
        if (getContext() != null) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picked date is turned into millis the same way setCalendarStart computes
                    // startDateMillis, so the two values can be compared directly.
                    long end = DateConverter.convertDateToMillisecond(month, dayOfMonth, year);
                    // The end must be later than the start. DateConverter keeps the time of day of
                    // each call, so an end picked later on the start's day is later and is
                    // accepted as a one-day leave.
                    if (end > startDateMillis) {
                        endDatePicked = true;
                        setCalendarEnd(year, month, dayOfMonth);
                        if (listener != null) {
                            listener.onEndDateSet(calendarEnd, endDateMillis);
                        }
                    } else {
                        // A rejected date leaves calendarEnd, endDateMillis and endDatePicked
                        // unchanged, and the listener is not called.
                        Toast.makeText(getContext(), R.string.please_valid_end_date, Toast.LENGTH_SHORT).show();
                    }
                }
            }, calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    }

    /**
     * Reuses one Calendar object and sets only its year, month and day. The time of day stays at
     * the moment the object was first created.
     */
    private void setCalendarStart(int year, int month, int dayOfMonth) {
        if(calendarStart == null) {
            calendarStart = Calendar.getInstance();
        }
        calendarStart.set(Calendar.YEAR, year);
        calendarStart.set(Calendar.MONTH, month);
        calendarStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        startDateMillis = DateConverter.convertDateToMillisecond(calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DAY_OF_MONTH), calendarStart.get(Calendar.YEAR));
        // Both view types format the start the same way, with the EEEE__MMM_dd_yyyy format.
        switch (annualLeaveDateSelectionViewType) {
            case FilterAnnualLeave:
                setFromDateRightMCVText(TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(calendarStart.getTimeInMillis()).getTimeInMillis(), TimeStrUtils.TimeFormat.EEEE__MMM_dd_yyyy));
                break;
            case ManageAnnualLeave:
                setFromDateRightMCVText(TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(calendarStart.getTimeInMillis()).getTimeInMillis(), TimeStrUtils.TimeFormat.EEEE__MMM_dd_yyyy));
                break;
        }
        setFromDateRightMCVState(CardViewPickerView.CardViewPickerViewState.ENABLED);
        // Called after every start change. It does nothing until the end calendar and both millis
        // values are set, so the first start set during init shows no count.
        setDurationDays();
    }

    /**
     * Mirrors setCalendarStart for the end date. The picker's end check uses endDateMillis, and
     * setDurationDays uses calendarEnd.
     */
    private void setCalendarEnd(int year, int month, int dayOfMonth) {
        if(calendarEnd == null) {
            calendarEnd = Calendar.getInstance();
        }
        calendarEnd.set(Calendar.YEAR, year);
        calendarEnd.set(Calendar.MONTH, month);
        calendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        endDateMillis = DateConverter.convertDateToMillisecond(calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH), calendarEnd.get(Calendar.YEAR));
        switch (annualLeaveDateSelectionViewType) {
            case FilterAnnualLeave:
                setToDateRightMCVText(TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(calendarEnd.getTimeInMillis()).getTimeInMillis(), TimeStrUtils.TimeFormat.EEEE__MMM_dd_yyyy));
                break;
            case ManageAnnualLeave:
                setToDateRightMCVText(TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(calendarEnd.getTimeInMillis()).getTimeInMillis(), TimeStrUtils.TimeFormat.EEEE__MMM_dd_yyyy));
                break;
        }
        setToDateRightMCVState(CardViewPickerView.CardViewPickerViewState.ENABLED);
        setDurationDays();
    }


    /**
     * Counts days from the two Calendar objects, not from the stored millis values. A result of 0
     * or less is shown as 0, which setUsedDaysRightTVText then shows as blank.
     */
    private void setDurationDays() {
        if (calendarEnd != null && calendarStart != null && startDateMillis != 0 && endDateMillis != 0) {
            Calendar now = Calendar.getInstance();
            // Works on a copy so that adding the extra day does not move calendarEnd itself.
            now.setTimeInMillis(calendarEnd.getTimeInMillis());
            now.add(Calendar.DAY_OF_MONTH, 1);
            // Adding one day to the end makes the count inclusive. For example, a start on the 3rd
            // and an end on the 5th gives 3 days. The difference is rounded to whole days, so a
            // daylight-saving shift of an hour does not change the count.
            long totalMillisecond = now.getTimeInMillis() - calendarStart.getTimeInMillis();
            long totalDays = Math.round(totalMillisecond / (double) TimeUnit.DAYS.toMillis(1));
            setUsedDaysRightTVText((int) (totalDays > 0 ? totalDays:0));
        }
    }

    /**
     * Implemented by the host. onStartDateSet and onEndDateSet are called only after a picker date
     * is accepted, not when initCalendarDatesAndData fills the dates.
     */
    public interface OnAnnualLeaveDateSelectionViewListener {
        void onChooseEmployeeClicked();

        void onStartDateSet(Calendar calendarStart, long startDateMillis);

        void onEndDateSet(Calendar calendarEnd, long endDateMillis);
    }

}
