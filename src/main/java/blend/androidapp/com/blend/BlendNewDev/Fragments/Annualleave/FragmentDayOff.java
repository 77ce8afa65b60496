/*
 * Shows and edits a day-off request for one working date, where the user picks either a whole day
 * off or a partial window with start and end times, adds a note, and posts it. onCreateView
 * inflates the layout once. onViewCreated binds the views and listeners, then calls initData,
 * which loads the stored request values, makes the form read-only for settled statuses, and seeds
 * both time fields. The shared state is isSwitchOn, the two calendars and their millisecond
 * copies: setCalendarStart and setCalendarEnd keep each calendar, its millis, its picker dialog
 * and its shown text in step, and onSubmitClicked reads them to build the request body.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Annualleave;

import android.app.TimePickerDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.PublicEnums;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.RecyclerViewLayoutManagers.RecyclerViewLayoutManager;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUESTS_TYPES;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.WORK_REQUEST_STATUS;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CardViewPickerView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqOffDuty;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.obdanor.template.database.MyProfile;

public class FragmentDayOff extends BaseLeaveFragment implements View.OnClickListener {

    public final String TAG = "FragmentDayOff";

    private RelativeLayout relativeContainer;
    private LinearLayout dateLinear;
    private LinearLayout timeLinear;
    private LinearLayout offTimesLinear;
    private LinearLayout noteLinear;
    private RelativeLayout relative_switch;
    private ImageView switchBackImView;
    private ImageView switchIndicatorImView;
    private TextView date_value;
    private CardViewPickerView startTimeValueMCV;
    private CardViewPickerView endTimeValueMCV;
    private TextInputLayout textInputLayoutNote;
    private TextInputEditText textInputEditTextNote;
    private TimePickerDialog startTimePickerDialog;
    private TimePickerDialog endTimePickerDialog;
    private TextWatcher noteTextWatcher;

    /**
     * True means a whole day off (time rows hidden); false means a part-time window using the two
     * times below.
     */
    private boolean isSwitchOn = true;
    /**
     * Milliseconds of calendarStart, kept in step by setCalendarStart; it stays 0 until that
     * method first runs, which onSubmitClicked checks for.
     */
    private long dayOffStartTime = 0L;
    private long dayOffEndTime = 0L;
    /**
     * Created lazily by the setters with the current date, so only the hour, minute and second are
     * ever overwritten; the date part is whatever day the calendar was first created on.
     */
    private Calendar calendarStart = null;
    private Calendar calendarEnd = null;

    public FragmentDayOff() {
        // Required empty public constructor
    }

    @Override
    public int getFragmentID() {
        return pageId;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView rvList) {
        return RecyclerViewLayoutManager.getRecyclerViewLayoutManager(
                getActivity(),
                rvList,
                PublicEnums.RecyclerLayoutType.LinearLayoutManager,
                true,
                0,
                0,
                true);
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentDayOff.
     */
    public static FragmentDayOff newInstance(int pageId, String screenName) {
        FragmentDayOff fragmentDayOff = new FragmentDayOff();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        fragmentDayOff.setArguments(args);
        return fragmentDayOff;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to page 0 when the key is absent.
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused, so on a later call the same view (with its
        // current field values) is returned instead of a fresh layout.
        if (rootView == null) {
            contentLayout = R.layout.fragment_day_off;
            rootView = inflater.inflate(contentLayout, container, false);
            initViewAndData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        relativeContainer = view.findViewById(R.id.relativeContainer);
        dateLinear = view.findViewById(R.id.dateLinear);
        timeLinear = view.findViewById(R.id.timeLinear);
        offTimesLinear = view.findViewById(R.id.offTimesLinear);
        noteLinear = view.findViewById(R.id.noteLinear);
        relative_switch = view.findViewById(R.id.relative_switch);
        switchBackImView = view.findViewById(R.id.switchBackImView);
        switchIndicatorImView = view.findViewById(R.id.switchIndicatorImView);
        date_value = view.findViewById(R.id.date_value);
        startTimeValueMCV = view.findViewById(R.id.startTimeValueMCV);
        endTimeValueMCV = view.findViewById(R.id.endTimeValueMCV);
        textInputLayoutNote = view.findViewById(R.id.textInputLayoutNote);
        textInputEditTextNote = view.findViewById(R.id.textInputEditTextNote);
        // onViewCreated can run again for the reused root view, so the earlier watcher is detached
        // first; otherwise each pass would stack another listener on the same field.
        if (noteTextWatcher != null) {
            textInputEditTextNote.removeTextChangedListener(noteTextWatcher);
        }
        noteTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Fires only when the length lands exactly on 300, so the toast appears each
                    // time the text reaches that count, not while it stays above or below it.
                    if (s.length() == 300 && getContext() != null) {
                        WidgetUtils.showToast(getContext(), getString(R.string.maximum_characters));
                    }
                }
            }
        };
        textInputEditTextNote.addTextChangedListener(noteTextWatcher);

        relativeContainer.setFocusableInTouchMode(true);
        relative_switch.setOnClickListener(this);
        startTimeValueMCV.setOnClickListener(this);
        endTimeValueMCV.setOnClickListener(this);
        // submitBtn and cancelBtn are inherited fields, not looked up in this method, so they must
        // already be set by the time this runs.
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Must run after all views above are bound, because initData writes to the switch,
        // pickers, date label and note field.
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        getWorkRequestBackendID();
        getWorkingDateStr();
        long workingDate = getWorkingDate();
        getStartDate();
        String reasonForRequest = getReasonForRequest();
        getWorkRequestStatus();
        getWorkRequestType();
        long fromTime = getFromTime();
        long untilTime = getUntilTime();

        // Approved or ignored requests are shown read-only: the switch and both time pickers lose
        // their click listeners, the note cannot take focus, and the pickers are drawn disabled;
        // any other status re-attaches this fragment as the listener.
        if (status == WORK_REQUEST_STATUS.APPROVED || status == WORK_REQUEST_STATUS.IGNORED) {
            relative_switch.setOnClickListener(null);
            startTimeValueMCV.setOnClickListener(null);
            endTimeValueMCV.setOnClickListener(null);
            textInputEditTextNote.setFocusable(false);
            startTimeValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.DISABLED);
            endTimeValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.DISABLED);
        } else {
            relative_switch.setOnClickListener(this);
            startTimeValueMCV.setOnClickListener(this);
            endTimeValueMCV.setOnClickListener(this);
            startTimeValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.ENABLED);
            endTimeValueMCV.setCardViewPickerViewState(CardViewPickerView.CardViewPickerViewState.ENABLED);
        }

        // The working date is turned into the start of its day before formatting, giving a label
        // in the form weekday, month, day and year.
        date_value.setText(TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(workingDate).getTimeInMillis(), TimeStrUtils.TimeFormat.EEEE__MMM_dd_yyyy));
        if (reasonForRequest != null && !TextUtils.isEmpty(reasonForRequest)) {
            textInputEditTextNote.setText(reasonForRequest);
        }

        // Both times 0 or both -1 mean no stored window, so the form defaults to a whole day off
        // with a prefilled 12:00–18:00 range for when the switch is turned off; any other pair is
        // treated as a stored part-time window.
        if ((fromTime == 0L && untilTime == 0L) ||
                (fromTime == -1L && untilTime == -1L)) {
            setCalendarStart(12, 0, 0);
            setCalendarEnd(18, 0, 0);
            isSwitchOn = true;
        } else {
            // Only hour and minute are taken from the stored instant, read in the device's default
            // time zone; e.g. a fromTime whose local time is 09:30 seeds the start field with
            // 09:30 on the calendar's own day.
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTimeInMillis(fromTime);
            setCalendarStart(fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE), 0);
            Calendar untilCalendar = Calendar.getInstance();
            untilCalendar.setTimeInMillis(untilTime);
            setCalendarEnd(untilCalendar.get(Calendar.HOUR_OF_DAY), untilCalendar.get(Calendar.MINUTE), 0);
            isSwitchOn = false;
        }
        // Both branches call both setters first, so the two picker dialogs exist before any click
        // on the time fields can show them.
        setSwitchState(isSwitchOn);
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
        // Forwards only while attached to a host that implements the listener; otherwise the call
        // does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the hosting context implements the interface; otherwise it
        // stays null and onButtonPressed is a no-op.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment does not keep a reference to the old host.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so each clickable view here needs a distinct id.
        if (v.getId() == submitBtn.getId()) {
            onPositiveButtonClicked();
        } else if (v.getId() == cancelBtn.getId()) {
            onNegativeButtonClicked();
        } else if (v.getId() == relative_switch.getId()) {
            // Flips between whole-day and part-time mode; the stored times are kept, so turning
            // the switch back off restores the last chosen window.
            isSwitchOn = !isSwitchOn;
            setSwitchState(isSwitchOn);
        } else if (v.getId() == startTimeValueMCV.getId()) {
            // Shows the dialog last built by setCalendarStart, which starts at the currently
            // selected start time.
            startTimePickerDialog.show();
        } else if (v.getId() == endTimeValueMCV.getId()) {
            endTimePickerDialog.show();
        }
    }

    /**
     * Does nothing without a context, in which case the indicator and time rows keep their
     * previous look even though isSwitchOn may have changed.
     */
    private void setSwitchState(boolean isSwitchOn) {
        if (getContext() != null) {
            if (isSwitchOn) {
                switchIndicatorImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                RelativeLayout.LayoutParams switchIndicatorImViewLayoutParams = (RelativeLayout.LayoutParams) switchIndicatorImView.getLayoutParams();
                // Right/end alignment is added and left/start is cleared with a 0 subject, because
                // RelativeLayout would otherwise keep both rules and the indicator would not move
                // across.
                switchIndicatorImViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                switchIndicatorImViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                switchIndicatorImViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                switchIndicatorImViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                switchIndicatorImView.setLayoutParams(switchIndicatorImViewLayoutParams);
                // Whole-day mode hides the start and end time rows.
                offTimesLinear.setVisibility(View.GONE);
            } else {
                switchIndicatorImView.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
                RelativeLayout.LayoutParams switchIndicatorImViewLayoutParams = (RelativeLayout.LayoutParams) switchIndicatorImView.getLayoutParams();
                // Mirror of the on branch: the indicator moves to the left/start edge, is tinted
                // red, and the time rows appear.
                switchIndicatorImViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                switchIndicatorImViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                switchIndicatorImViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                switchIndicatorImViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                switchIndicatorImView.setLayoutParams(switchIndicatorImViewLayoutParams);
                offTimesLinear.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Each chosen time goes back through setCalendarStart, so the field text, millis and the next
     * dialog's initial value all update together.
     */
    private TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            setCalendarStart(hourOfDay, minute, 0);
        }
    };

    private TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            setCalendarEnd(hourOfDay, minute, 0);
        }
    };

    /**
     * Sets the time of day on calendarStart and then recomputes everything derived from it. The
     * dialog is rebuilt every call so that reopening it shows the latest choice, and it always
     * uses a 24-hour picker. The shown text follows the profile's 24-hour setting: for 18:00 that
     * is the HH_mm form in 24-hour mode, otherwise the 12-hour hh_mma_lower form.
     */
    private void setCalendarStart(int hourOfDay, int minute, int second) {
        if (calendarStart == null) {
            calendarStart = Calendar.getInstance();
        }
        calendarStart.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendarStart.set(Calendar.MINUTE, minute);
        calendarStart.set(Calendar.SECOND, second);
        startTimePickerDialog = new TimePickerDialog(getContext(), R.style.MyDatePickerDialogTheme, startTimeSetListener,
                calendarStart.get(Calendar.HOUR_OF_DAY),
                calendarStart.get(Calendar.MINUTE), true);
        // The millisecond value includes the calendar's date and its leftover milliseconds from
        // creation; onSubmitClicked later keeps only its hour and minute.
        dayOffStartTime = calendarStart.getTimeInMillis();
        TimeStrUtils.TimeFormat timeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
        String fromTimeStr = TimeStrUtils.getTimeFormatStr(getContext(), dayOffStartTime, timeFormat);
        startTimeValueMCV.setPickerViewValueText(fromTimeStr);
    }

    /**
     * Same steps as setCalendarStart, applied to calendarEnd, dayOffEndTime, the end dialog and
     * the end field.
     */
    private void setCalendarEnd(int hourOfDay, int minute, int second) {
        if (calendarEnd == null) {
            calendarEnd = Calendar.getInstance();
        }
        calendarEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendarEnd.set(Calendar.MINUTE, minute);
        calendarEnd.set(Calendar.SECOND, second);
        endTimePickerDialog = new TimePickerDialog(getContext(), R.style.MyDatePickerDialogTheme, endTimeSetListener,
                calendarEnd.get(Calendar.HOUR_OF_DAY),
                calendarEnd.get(Calendar.MINUTE), true);
        dayOffEndTime = calendarEnd.getTimeInMillis();
        TimeStrUtils.TimeFormat timeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
        String fromTimeStr = TimeStrUtils.getTimeFormatStr(getContext(), dayOffEndTime, timeFormat);
        endTimeValueMCV.setPickerViewValueText(fromTimeStr);
    }


    /**
     * The inherited positiveButtonState picks the action: DONE and any unlisted state only close
     * the form through the cancel path, while UPDATE reuses the submit flow.
     */
    private void onPositiveButtonClicked() {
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
            default:
                onDoneClicked();
                break;
        }
    }

    /**
     * DELETE goes to onDeleteClicked; CANCEL and any other state go to onCancelClicked.
     */
    private void onNegativeButtonClicked() {
        switch (negativeButtonState) {
            case CANCEL:
                onCancelClicked();
                break;
            case DELETE:
                onDeleteClicked();
                break;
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

    private void onDoneClicked() {
        onCancelClicked();
    }

    private void onUpdateClicked() {
        onSubmitClicked();
    }

    /**
     * Validates the form, builds one BlendReqOffDuty and posts it. Checks run in order and the
     * first failure shows a toast and returns: empty working date, then (part-time mode only)
     * unset start, then unset end. Whole-day mode sends the OFFDUTY type with the date and note.
     * Part-time mode sends the PART_TIME type with both times formatted as HH:mm.
     */
    private void onSubmitClicked() {
        String selectedDateStr = getWorkingDateStr();
        int requestTypeID = requestType.getId();
        // Locale.US fixes the digits, and the formatter uses the same default time zone as the
        // calendars, so the picked hour and minute come back unchanged; e.g. the 12:00–18:00
        // default is sent as "12:00" and "18:00".
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        BlendReqOffDuty blendReqOffDuty = new BlendReqOffDuty();
        // A null editor text becomes an empty note rather than a null field in the request.
        String note = textInputEditTextNote.getText() != null ? textInputEditTextNote.getText().toString() : "";

        if (TextUtils.isEmpty(selectedDateStr)) {
            if (getActivity() != null) {
                showToast(getActivity().getString(R.string.date_empty_error_msg));
            }
            return;
        }
        // The time checks apply only in part-time mode; whole-day requests are sent without times.
        if (!isSwitchOn && dayOffStartTime == 0L) {
            if (getActivity() != null) {
                showToast(getActivity().getString(R.string.start_time_empty_error_msg));
            }
            return;
        }
        if (!isSwitchOn && dayOffEndTime == 0L) {
            if (getActivity() != null) {
                showToast(getActivity().getString(R.string.end_time_empty_error_msg));
            }
            return;
        }

        if (isSwitchOn) {
            requestTypeID = WORK_REQUESTS_TYPES.OFFDUTY.getId();
            blendReqOffDuty = new BlendReqOffDuty(requestTypeID, selectedDateStr, note);
        } else {
            requestTypeID = WORK_REQUESTS_TYPES.PART_TIME.getId();
            if (dayOffStartTime != 0L && dayOffEndTime != 0L) {
                String startTimeStr = timeFormat.format(dayOffStartTime);
                String endTimeStr = timeFormat.format(dayOffEndTime);
                blendReqOffDuty = new BlendReqOffDuty(requestTypeID, selectedDateStr, startTimeStr, endTimeStr, note);
            }
        }

        // One request is posted per submit, so the inherited counter is set to 1 just before the
        // post call.
        postDutyRequestsCount = 1;
        apiPostOffDutyRequest(blendReqOffDuty);
    }


    private void initViewAndData() {

    }

}
