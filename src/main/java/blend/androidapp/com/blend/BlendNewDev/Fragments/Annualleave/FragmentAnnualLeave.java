/*
 * Lets the user ask for annual leave from a fixed start day (the working date) to a chosen last
 * day, with an optional note, while showing the days used and the yearly allowance. onViewCreated
 * binds the views and wires the listeners, then calls initData, which reads the stored request,
 * fills in the dates and counters, and sets which pickers are enabled; initData runs again once
 * the leave totals have been fetched. The chosen days are held both as Calendars and as
 * millisecond values (start_date, end_date), which the date setters keep in step. On submit, the
 * last leave day becomes a return date one day later, the length is checked against the remaining
 * days, and one off-duty request is posted, or two when the range crosses the workplace's vacation
 * reset day.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Annualleave;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.PublicEnums;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.RecyclerViewLayoutManagers.RecyclerViewLayoutManager;

import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.AnnualLeaveActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CardViewPickerView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqOffDuty;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.database.Bar;
import net.obdanor.template.database.EntityTotalTakenAnnualLeave;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.utilities.DateConverter;

/**
 * Screen for requesting annual leave.
 */
public class FragmentAnnualLeave extends BaseLeaveFragment implements View.OnClickListener {
    public final String TAG = FragmentAnnualLeave.class.getSimpleName();

    /**
     * Millisecond values of the start day and the last leave day, built by DateConverter from day,
     * month and year alone. Zero means not set yet, and an end_date of zero stops onSubmitClicked.
     */
    private long start_date = 0;
    private long end_date = 0;

    private RelativeLayout relativeContainer;
    private LinearLayout vacationsLinear;
    private LinearLayout noteLinear;

    private CardViewPickerView fromDateValueMCV;
    private CardViewPickerView toDateValueMCV;
    private TextInputLayout textInputLayoutNote;
    private TextInputEditText textInputEditTextNote;
    private TextWatcher noteTextWatcher;
    private LinearLayout from_date_linear;
    private LinearLayout to_date_linear;
    private TextView vacation_total_value;
    private TextView vacation_used_value;
    /**
     * Created lazily by setCalendarStart and setCalendarEnd; both branches of initData call these,
     * so the pickers and onSubmitClicked can read them once initData has run.
     */
    private Calendar calendarStart = null;
    private Calendar calendarEnd = null;

    /**
     * Vacation counters for the year of the working date. They stay 0 until initData finds a
     * profile, a user and a working date, and the remaining count is never below zero.
     */
    private int vacationTakenDays = 0;
    private int vacationTotalDays = 0;

    private int vacationRemainingDays = 0;

    public FragmentAnnualLeave() {
        // Required empty public constructor
        super();
    }

    @Override
    public int getFragmentID() {
        // pageId is read from the fragment arguments in onCreate.
        return pageId;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView recyclerView) {
        return RecyclerViewLayoutManager.getRecyclerViewLayoutManager(
                getActivity(),
                recyclerView,
                PublicEnums.RecyclerLayoutType.LinearLayoutManager,
                true,
                0,
                0,
                true);
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return  false;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentAnnualLeave.
     */
    public static FragmentAnnualLeave newInstance(int pageId, String screenName) {
        // The "pageId" and "screenName" keys must match the ones that onCreate reads back.
        FragmentAnnualLeave fragment = new FragmentAnnualLeave();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, pageId and screenName keep their inherited values.
        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call and the same rootView is returned
        // afterwards, so onViewCreated can run again on views that already exist.
        if (rootView == null) {
            contentLayout = R.layout.fragment_annual_leave;
            rootView = inflater.inflate(contentLayout, container, false);
            initViewAndData();
        }
        return rootView;
    }

    private void initViewAndData() {

    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every view must be bound here before initData runs, because initData writes to these
        // fields directly.
        relativeContainer = view.findViewById(R.id.relativeContainer);

        vacationsLinear = view.findViewById(R.id.vacationsLinear);
        noteLinear = view.findViewById(R.id.noteLinear);

        from_date_linear = view.findViewById(R.id.from_date_linear);
        to_date_linear = view.findViewById(R.id.to_date_linear);

        vacation_total_value = view.findViewById(R.id.vacation_total_value);
        vacation_used_value = view.findViewById(R.id.vacation_used_value);

        fromDateValueMCV = view.findViewById(R.id.fromDateValueMCV);
        toDateValueMCV = view.findViewById(R.id.toDateValueMCV);

        textInputLayoutNote = view.findViewById(R.id.textInputLayoutNote);
        textInputEditTextNote = view.findViewById(R.id.textInputEditTextNote);
        // Because rootView is reused, the same EditText can come back here; removing the previous
        // watcher stops watchers from piling up and showing the toast more than once.
        if (noteTextWatcher != null) {
            textInputEditTextNote.removeTextChangedListener(noteTextWatcher);
        }
        noteTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()>0){
                    // The toast fires only when the length becomes exactly 300. This watcher shows
                    // a message but does not limit the length itself.
                    if(charSequence.length() == 300){
                        if(getContext()!=null) {
                            WidgetUtils.showToast(getContext(), getString(R.string.maximum_characters));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        textInputEditTextNote.addTextChangedListener(noteTextWatcher);

        // set on-click listener
        relativeContainer.setFocusableInTouchMode(true);
        // submitBtn and cancelBtn are inherited and must already be bound when onViewCreated gets
        // here.
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        from_date_linear.setOnClickListener(this);
        to_date_linear.setOnClickListener(this);

        // Init the screen data
        initData();

        // When this fetch succeeds, onApiGetAllTotalAnnualLeavesSucceeded calls initData again so
        // the counters are reread.
        apiGetAllTotalAnnualLeaves();
    }

    @Override
    protected void onApiGetAllTotalAnnualLeavesSucceeded() {
        // A second initData also resets the dates to the stored request or the working date, so an
        // end day picked before the fetch finishes is replaced.
        super.onApiGetAllTotalAnnualLeavesSucceeded();

        // Init the screen data again
        initData();
    }

    @Override
    public void initData() {
        super.initData();

        getWorkRequestBackendID();
        String workingDateStr = getWorkingDateStr();
        long workingDate = getWorkingDate();
        long startDate = getStartDate();

        String description = getReasonForRequest();
        getWorkRequestStatus();
        getWorkRequestType();
        long endDate= getReturnDate();

        // For approved or ignored requests, the to-date click is removed, the note can no longer
        // take focus, and both pickers are disabled.
        if (status == blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUEST_STATUS.APPROVED
                || status == blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUEST_STATUS.IGNORED) {
            // approved or ignored requests can't be edited, so everything is disabled
            to_date_linear.setOnClickListener(null);
            textInputEditTextNote.setFocusable(false);
            fromDateValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.DISABLED);
            toDateValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.DISABLED);
        } else {
            // In every other state only the end picker is enabled; onClick also ignores taps on
            // the from-date row, so the start stays fixed.
            fromDateValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.DISABLED);
            toDateValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.ENABLED);
        }

        MyProfile myProfile = MyProfile.getMyProfile();
        // The counters change only when there is a profile with a user and a working date string;
        // otherwise the earlier values, initially zero, are shown.
        if (myProfile != null && myProfile.getUser() != null && !TextUtils.isEmpty(workingDateStr)) {
            Calendar calendarStart = CalendarUtils.getCalendarForStartDate(workingDateStr);
            long startM = calendarStart.getTimeInMillis();
            // The leave year comes from the working date formatted as a four-digit year and parsed
            // to an int, and the taken days are looked up for that year.
            int vacationYear = Integer.parseInt(TimeStrUtils.getTimeFormatStr(this.getContext(), startM, TimeStrUtils.TimeFormat.yyyy));


            vacationTakenDays = (int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(
                    myProfile.getUser().getId(),
                    vacationYear);
            vacationTotalDays = myProfile.getUser().getVacation_total_days();
            // Example: a total of 21 and 25 taken gives minus 4, which the next check clamps to 0.
            vacationRemainingDays = vacationTotalDays - vacationTakenDays;
            if (vacationRemainingDays <= 0) {
                vacationRemainingDays = 0;
            }
        }

        // The screen shows the used and total days; the remaining count is kept only for the check
        // in onSubmitClicked.
        vacation_used_value.setText(String.valueOf(vacationTakenDays));
        vacation_total_value.setText(String.valueOf(vacationTotalDays));

        // Both pickers first show the working date, and setCalendarStart and setCalendarEnd below
        // overwrite that text.
        fromDateValueMCV.setPickerViewValueText(TimeStrUtils.getTimeFormatStr(this.getContext(),
                CalendarUtils.getCalendarForStartDate(workingDate).getTimeInMillis(),
                TimeStrUtils.TimeFormat.EEEE__MMM_dd_yyyy));
        toDateValueMCV.setPickerViewValueText(TimeStrUtils.getTimeFormatStr(this.getContext(),
                CalendarUtils.getCalendarForStartDate(workingDate).getTimeInMillis(),
                TimeStrUtils.TimeFormat.EEEE__MMM_dd_yyyy));

        if (description != null && !TextUtils.isEmpty(description)) {
            textInputEditTextNote.setText(description);
        }

        // A stored return date other than -1 or 0 means an existing request. The return date is
        // the day after the last leave day, so one day is taken off: a return on day 11 shows an
        // end day of 10.
        if (endDate != -1 && endDate != 0) {
            //Start date
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startDate);
            setCalendarStart(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            //End date
            Calendar e = Calendar.getInstance();
            e.setTimeInMillis(endDate);
            // Adding to DAY_OF_WEEK on a Calendar moves the date by whole days, the same as adding
            // to DATE.
            e.add(Calendar.DAY_OF_WEEK, -1);
            setCalendarEnd(e.get(Calendar.YEAR), e.get(Calendar.MONTH), e.get(Calendar.DAY_OF_MONTH));

        } else {
            // A new request starts as a one-day leave, with both start and end set to the working
            // date.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(workingDate);
            setCalendarStart(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            setCalendarEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void showStartDatePicker() {
        if (getContext() != null) {
            DatePickerDialog start = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    setCalendarStart(i, i1, i2);
                }
            }, calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DAY_OF_MONTH));
            start.show();
        }
    }

    private void showEndDatePicker() {
        if (getContext() != null) {
            // The picker's year, month and day are passed in the same month, day, year order that
            // setCalendarEnd uses, so new_end and start_date can be compared.
            DatePickerDialog end = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    long new_end = DateConverter.convertDateToMillisecond(i1, i2, i);
                    // The chosen end day must come strictly after start_date, so picking the start
                    // day itself shows a toast. The one-day default exists only as set by
                    // initData.
                    if (new_end > start_date) {
                        setCalendarEnd(i, i1, i2);
                    } else {
                        Toast.makeText(getContext(), R.string.please_valid_end_date, Toast.LENGTH_SHORT).show();
                    }
                }
            }, calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH));
            end.show();
        }
    }

    /**
     * Only the date fields change, and the time of day from when the Calendar was created stays.
     * start_date is rebuilt from the date fields and the label is refreshed, so the three stay in
     * step.
     */
    private void setCalendarStart(int year, int mon, int day) {
        if (calendarStart == null) {
            calendarStart = Calendar.getInstance();
        }
        calendarStart.set(Calendar.YEAR, year);
        calendarStart.set(Calendar.MONTH, mon);
        calendarStart.set(Calendar.DAY_OF_MONTH, day);

        start_date = DateConverter.convertDateToMillisecond(calendarStart.get(Calendar.MONTH),
                calendarStart.get(Calendar.DAY_OF_MONTH),
                calendarStart.get(Calendar.YEAR));
        fromDateValueMCV.setPickerViewValueText(TimeStrUtils.getTimeFormatStr(this.getContext(),
                CalendarUtils.getCalendarForStartDate(calendarStart.getTimeInMillis()).getTimeInMillis(),
                TimeStrUtils.TimeFormat.EEEE__MMM_dd_yyyy));
    }

    /**
     * Works like setCalendarStart for the last leave day, keeping end_date and the to-date label
     * in step with calendarEnd.
     */
    private void setCalendarEnd(int year, int mon, int day) {
        if (calendarEnd == null) {
            calendarEnd = Calendar.getInstance();
        }
        calendarEnd.set(Calendar.YEAR, year);
        calendarEnd.set(Calendar.MONTH, mon);
        calendarEnd.set(Calendar.DAY_OF_MONTH, day);

        end_date = DateConverter.convertDateToMillisecond(calendarEnd.get(Calendar.MONTH),
                calendarEnd.get(Calendar.DAY_OF_MONTH),
                calendarEnd.get(Calendar.YEAR));
        toDateValueMCV.setPickerViewValueText(TimeStrUtils.getTimeFormatStr(this.getContext(),
                CalendarUtils.getCalendarForStartDate(calendarEnd.getTimeInMillis()).getTimeInMillis(),
                TimeStrUtils.TimeFormat.EEEE__MMM_dd_yyyy));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onSwipeToRefresh() {
        super.onSwipeToRefresh();
    }

    public void onButtonPressed(Uri uri) {
        // mListener is set only when the host implements the interaction listener, so it may be
        // null.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only while attached, and onDetach clears it so the fragment holds
        // no reference to a detached host.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



    }

    @Override
    public void onClick(View v) {
        // The click is routed by view id. The from-date row does nothing on purpose, and the
        // to-date row opens the end picker.
        if (v.getId() == submitBtn.getId()) {
            onPositiveButtonClicked();
        } else
        if (v.getId() == cancelBtn.getId()) {
            onNegativeButtonClicked();
        } else if (v.getId() == from_date_linear.getId()) {
            // the start date can't be changed
        } else if (v.getId() == to_date_linear.getId()) {
            showEndDatePicker();
        }
    }

    private void onPositiveButtonClicked() {
        // positiveButtonState is inherited; any state not listed is treated as Done.
        switch (positiveButtonState) {
            case DONE:
                onDoneClicked();
                break;
            case SUBMIT:
                onSubmitClicked();
                break;
            case UPDATE:
                onUpdateClicked();
                break;
            //Default
            default:
                onDoneClicked();
                break;
        }
    }

    private void onNegativeButtonClicked() {
        // negativeButtonState is inherited; any state not listed is treated as Cancel.
        switch (negativeButtonState) {
            case CANCEL:
                onCancelClicked();
                break;
            case DELETE:
                onDeleteClicked();
                break;
            // Default
            default:
                onCancelClicked();
                break;
        }
    }

    @Override
    public void onCancelClicked() {
        super.onCancelClicked();
    }

    @Override
    public void onDeleteClicked() {
        super.onDeleteClicked();
    }

    /**
     * Done only closes the screen, the same as Cancel.
     */
    private void onDoneClicked() {
        onCancelClicked();
    }

    /**
     * An update goes through the same validation and posting as a new submission.
     */
    private void onUpdateClicked() {
        onSubmitClicked();
    }

    private void onSubmitClicked() {
        String workDate = getWorkingDateStr();
        int request_type = requestType.getId();
        String reason = "";
        if (textInputEditTextNote.getText() != null) {
            reason = textInputEditTextNote.getText().toString();
        }

        // A working date string is required; without it a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(workDate)) {
            if (getActivity() != null)
                showToast(getActivity().getString(R.string.from_date_empty_error_msg));

            return;
        }

        // day after the last leave day
        long returnDate;
        // end_date is zero only if setCalendarEnd has never run. Otherwise the return date is the
        // last leave day plus one: a last day of 10 gives a return on day 11.
        if (end_date == 0) {
            if (getActivity() != null)
                showToast(getActivity().getString(R.string.to_date_empty_error_msg));

            return;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateConverter.convertDateToMillisecond(calendarEnd.get(Calendar.MONTH),
                    calendarEnd.get(Calendar.DAY_OF_MONTH),
                    calendarEnd.get(Calendar.YEAR)));
            calendar.add(Calendar.DATE, 1);
            returnDate = DateConverter.convertDateToMillisecond(calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.YEAR));
        }

        // start_date is rebuilt from calendarStart so the length is measured from the start
        // currently shown.
        start_date = DateConverter.convertDateToMillisecond(calendarStart.get(Calendar.MONTH),
                calendarStart.get(Calendar.DAY_OF_MONTH),
                calendarStart.get(Calendar.YEAR));
        // The leave length is the whole days from the start to the return date: a start on day 5
        // with a last day of 7 returns on day 8, which is 3 days.
        long diff = returnDate - start_date;
        int days = (int) TimeUnit.MILLISECONDS.toDays(diff);
        // A request longer than the remaining allowance is refused with a toast before anything is
        // sent.
        if (days > vacationRemainingDays) {
            if (getActivity() != null)
                showToast(getActivity().getString(R.string.no_remaining_days_error_msg));

            return;
        }

        if (vacationRemainingDays == 0) {
            showAnnualLeaveInfoPopup();
            return;
        }

        // The return date, not the last leave day, is sent as the end, and both dates use the
        // yyyy-MM-dd format.
        String end = DateConverter.getDateNormalFormat(this.getContext(), returnDate, "yyyy-MM-dd");
        String start = DateConverter.getDateNormalFormat(this.getContext(), start_date, "yyyy-MM-dd");

        // The type sent is always annual leave, whatever requestType holds.
        request_type = blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId();

        BlendReqOffDuty blendReqOffDuty = new BlendReqOffDuty(request_type, start, end, reason);
        submitAnnualLeaveDutyRequest(blendReqOffDuty);
    }

    /**
     * The popup is delegated to the host, and only an AnnualLeaveActivity host shows it; any other
     * host gets nothing.
     */
    public void showAnnualLeaveInfoPopup() {
        if (getActivity() != null && getActivity() instanceof AnnualLeaveActivity) {
            ((AnnualLeaveActivity) getActivity()).showAnnualLeaveInfoPopup();
        }
    }

    /**
     * Before posting, the request is checked against the vacation reset day from
     * MyProfile.getMyBar(). A range that passes the reset day is posted as two requests, one on
     * each side of it.
     */
    private void submitAnnualLeaveDutyRequest(BlendReqOffDuty request) {
        Bar bar = MyProfile.getMyBar();
        String startWorkingDate = request.getWorking_date();
        String startReturningDate = request.getReturn_date();

        Calendar startCalendar = CalendarUtils.getCalendarForStartDate(startWorkingDate);
        Calendar endCalendar = CalendarUtils.getCalendarForStartDate(startReturningDate);
        Calendar resetCalendar = Calendar.getInstance();
        if (bar != null) {
            // The reset day's time is moved into the current year; the loop below compares only
            // day and month.
            resetCalendar.setTimeInMillis(bar.getVacation_reset_day());
            resetCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        }
        // Whole days between the start and the return date, clamped to zero if the return is
        // earlier.
        long diff = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        if (days < 0) {
            days = 0;
        }

        // Split the request in two if it crosses the vacation reset day
        Calendar calendarList1Start = Calendar.getInstance();
        Calendar calendarList1End = Calendar.getInstance();

        Calendar calendarList2Start = Calendar.getInstance();
        Calendar calendarList2End = Calendar.getInstance();

        boolean shouldBeSplit = false;
        // A split is considered only for two or more leave days and when there is a bar record
        // with a reset day.
        if (days > 1 && bar != null) {
            Calendar checkCalendar = CalendarUtils.getCalendarForStartDate(startWorkingDate);
            // Checks each leave day after the start, up to the day before the return date. Only the
            // day and month are compared, so the reset day's year does not matter. The first match
            // ends the loop, so a request is split at most once.
            for (int i = 0; i < days; i++) {
                if (i > 0 && checkCalendar.get(Calendar.DAY_OF_MONTH) == resetCalendar.get(Calendar.DAY_OF_MONTH)
                        && checkCalendar.get(Calendar.MONTH) == resetCalendar.get(Calendar.MONTH)) {
                    // Example: leave starts on day 30 of a 30-day month, the reset is on the 1st
                    // and the return is on the 3rd, so days is 4. Step 1 reaches the 1st and
                    // matches. The first request then runs from the 30th and returns on the 1st,
                    // and the second starts on the 1st and returns on the 3rd.
                    shouldBeSplit = true;

                    // List1
                    calendarList1Start = CalendarUtils.getCalendarForStartDate(startWorkingDate);
                    calendarList1End = CalendarUtils.getCalendarForStartDate(checkCalendar.getTimeInMillis());

                    // List2
                    calendarList2Start = CalendarUtils.getCalendarForStartDate(checkCalendar.getTimeInMillis());
                    calendarList2End = CalendarUtils.getCalendarForStartDate(startReturningDate);
                    break;
                }

                checkCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        else {
            calendarList1Start = CalendarUtils.getCalendarForStartDate(startWorkingDate);
            calendarList1End = CalendarUtils.getCalendarForStartDate(startReturningDate);
        }

        // If it was decided to split the vacation to two requests
        if (shouldBeSplit && getContext() != null) {
            final String startW = TimeStrUtils.getTimeFormatStr(getContext(), calendarList1Start.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
            final String startR = TimeStrUtils.getTimeFormatStr(getContext(), calendarList1End.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
            final String startW2 = TimeStrUtils.getTimeFormatStr(getContext(), calendarList2Start.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
            final String startR2 = TimeStrUtils.getTimeFormatStr(getContext(), calendarList2End.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);

            // The count is set before posting and matches the number of apiPostOffDutyRequest
            // calls that follow.
            postDutyRequestsCount = 2;
            // Both halves carry the original type and reason and differ only in their dates.
            final BlendReqOffDuty request1 = new BlendReqOffDuty(request.getRequest_type(), startW, startR, request.getReason_for_request());
            apiPostOffDutyRequest(request1);

            final BlendReqOffDuty request2 = new BlendReqOffDuty(request.getRequest_type(), startW2, startR2, request.getReason_for_request());
            apiPostOffDutyRequest(request2);

        } else {
            // A request that is not split goes out as built, with its start and return dates.
            postDutyRequestsCount = 1;
            apiPostOffDutyRequest(request);
        }
    }
}
