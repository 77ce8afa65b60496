/*
 * Shows a from/to time range picker, each end made of hour, minute and AM/PM NumberPickers, next
 * to up to seven weekday toggles, an all-days toggle and clear/apply buttons, and reports results
 * through OnTimesFromToPickerViewListener. init() builds the wheels for the profile's 12- or
 * 24-hour setting and starts both ends at 12:00 PM. Callers then load defaults through the
 * set*DefaultValue methods, and load days by calling setSelectedDay before
 * setAllDaysListAndSetDaysUI. Each user wheel change and each apply turn wheel positions into
 * 24-hour hours and minutes and pass them with selectedDaysList, the selection the day toggles
 * edit. Clear resets the wheels and reports only that selection.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.MyProfile;

/**
 * The view is its own OnClickListener, so one onClick sends every button and day toggle to its
 * handler by comparing view ids.
 */
public class TimesFromToPickerView extends FrameLayout implements View.OnClickListener {
    /**
     * Optional: every callback site checks for null, so the view works without a listener and
     * simply reports nothing.
     */
    private OnTimesFromToPickerViewListener mListener;

    private TextView headerTV, clearTV, applyTV;

    /**
     * day1TV to day7TV are filled in the order of allDaysList; entries past the seventh get no
     * toggle.
     */
    private TextView day1TV, day2TV, day3TV, day4TV, day5TV, day6TV, day7TV, daysAllTV;

    /**
     * Each picker's value is an index into hourDisplayNames, minuteDisplayNames or
     * apmDisplayNames, not a clock number; the label at that index is parsed to get the time.
     */
    private NumberPicker fromHourPicker, fromMinutePicker, fromAPMPicker;
    private NumberPicker toHourPicker, toMinutePicker, toAPMPicker;

    //current picker value
    private int fromHourCurrentValue = 12,
            fromMinuteCurrentValue = 0,
            fromAPMCurrentValue = 0,
            toHourCurrentValue = 12,
            toMinuteCurrentValue = 0,
            toAPMCurrentValue = 0;

    /**
     * This default is replaced in init() from MyProfile before the display lists are built,
     * because getHourDisplayNames switches on it.
     */
    private PublicEnums.TimeFormat timeFormat = PublicEnums.TimeFormat.TIME_FORMAT_24H;
    private ManageRepeatingShiftView.DataRenderType dataRenderType = ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPLATE;

    //<editor-fold desc="Picker Value Change">
    private NumberPicker.OnValueChangeListener fromHourPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // NumberPicker calls this only for user scrolling; setValue from the private setters
            // below does not trigger it, which is why those setters write the mirrored field
            // themselves.
            fromHourCurrentValue = newVal;
            onTimesValueChanged();
        }
    };

    private NumberPicker.OnValueChangeListener fromMinutePickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            fromMinuteCurrentValue = newVal;
            onTimesValueChanged();
        }
    };

    private NumberPicker.OnValueChangeListener fromAPMPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            fromAPMCurrentValue = newVal;
            onTimesValueChanged();
        }
    };

    private NumberPicker.OnValueChangeListener toHourPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            toHourCurrentValue = newVal;
            onTimesValueChanged();
        }
    };

    private NumberPicker.OnValueChangeListener toMinutePickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            toMinuteCurrentValue = newVal;
            onTimesValueChanged();
        }
    };

    private NumberPicker.OnValueChangeListener toAPMPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            toAPMCurrentValue = newVal;
            onTimesValueChanged();
        }
    };
    //</editor-fold>

    //picker display values
    private List<String> hourDisplayNames, minuteDisplayNames, apmDisplayNames;

    /**
     * allDaysList fixes which day each toggle shows. selectedDaysList is the live selection, and
     * the callbacks receive this same list object rather than a copy, so later toggles change what
     * a listener holds.
     */
    private List<Day> allDaysList, selectedDaysList;
    /**
     * Preselected only while setDaysUI runs, so it must be set before setAllDaysListAndSetDaysUI
     * to have any effect.
     */
    private Day selectedDay;

    public TimesFromToPickerView(@NonNull Context context) {
        super(context);
        init();
    }

    public TimesFromToPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimesFromToPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null parent drops the layout root's layout_ attributes, so addView
        // gives it FrameLayout's default match-parent params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_times_from_to_picker_view, null);
        addView(view);

        headerTV = view.findViewById(R.id.headerTV);
        clearTV = view.findViewById(R.id.clearTV);
        applyTV = view.findViewById(R.id.applyTV);

        day1TV = view.findViewById(R.id.day1TV);
        day2TV = view.findViewById(R.id.day2TV);
        day3TV = view.findViewById(R.id.day3TV);
        day4TV = view.findViewById(R.id.day4TV);
        day5TV = view.findViewById(R.id.day5TV);
        day6TV = view.findViewById(R.id.day6TV);
        day7TV = view.findViewById(R.id.day7TV);
        daysAllTV = view.findViewById(R.id.daysAllTV);

        fromHourPicker = view.findViewById(R.id.fromHourPicker);
        fromMinutePicker = view.findViewById(R.id.fromMinutePicker);
        fromAPMPicker = view.findViewById(R.id.fromAPMPicker);
        toHourPicker = view.findViewById(R.id.toHourPicker);
        toMinutePicker = view.findViewById(R.id.toMinutePicker);
        toAPMPicker = view.findViewById(R.id.toAPMPicker);

        WidgetUtils.setNumberPickerTextColor(fromHourPicker, ContextCompat.getColor(getContext(), R.color.white));
        WidgetUtils.setNumberPickerTextColor(fromMinutePicker, ContextCompat.getColor(getContext(), R.color.white));
        WidgetUtils.setNumberPickerTextColor(fromAPMPicker, ContextCompat.getColor(getContext(), R.color.white));
        WidgetUtils.setNumberPickerTextColor(toHourPicker, ContextCompat.getColor(getContext(), R.color.white));
        WidgetUtils.setNumberPickerTextColor(toMinutePicker, ContextCompat.getColor(getContext(), R.color.white));
        WidgetUtils.setNumberPickerTextColor(toAPMPicker, ContextCompat.getColor(getContext(), R.color.white));

        // Blocks focus on the picker's inner text field, so values can only be scrolled, never
        // typed through the keyboard.
        fromHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        fromMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        fromAPMPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        toHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        toMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        toAPMPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        fromHourPicker.setOnValueChangedListener(fromHourPickerOnValueChange);
        fromMinutePicker.setOnValueChangedListener(fromMinutePickerOnValueChange);
        fromAPMPicker.setOnValueChangedListener(fromAPMPickerOnValueChange);
        toHourPicker.setOnValueChangedListener(toHourPickerOnValueChange);
        toMinutePicker.setOnValueChangedListener(toMinutePickerOnValueChange);
        toAPMPicker.setOnValueChangedListener(toAPMPickerOnValueChange);

        //region Set Time Picker
        timeFormat = MyProfile.has24HFormat() ? PublicEnums.TimeFormat.TIME_FORMAT_24H : PublicEnums.TimeFormat.TIME_FORMAT_12H;
        // In 24-hour mode the AM/PM wheels are hidden but still exist and are read later; their
        // value is ignored by the 24-hour branches.
        fromAPMPicker.setVisibility(timeFormat == PublicEnums.TimeFormat.TIME_FORMAT_12H ? VISIBLE : GONE);
        toAPMPicker.setVisibility(timeFormat == PublicEnums.TimeFormat.TIME_FORMAT_12H ? VISIBLE : GONE);

        // Must run after timeFormat is set, since the hour list depends on it.
        hourDisplayNames = getHourDisplayNames();
        minuteDisplayNames = getMinuteDisplayNames();
        apmDisplayNames = getAMPMDisplayNames();

        fromHourPicker.setMinValue(0);
        // Max values are set before setValue and setDisplayedValues: setValue is limited to the
        // min to max range, and setDisplayedValues needs an array at least max - min + 1 long,
        // which size() - 1 guarantees.
        fromHourPicker.setMaxValue(hourDisplayNames.size() - 1);
        fromHourPicker.setWrapSelectorWheel(true);

        toHourPicker.setMinValue(0);
        toHourPicker.setMaxValue(hourDisplayNames.size() - 1);
        toHourPicker.setWrapSelectorWheel(true);

        fromMinutePicker.setMinValue(0);
        fromMinutePicker.setMaxValue(minuteDisplayNames.size() - 1);
        fromMinutePicker.setWrapSelectorWheel(true);

        toMinutePicker.setMinValue(0);
        toMinutePicker.setMaxValue(minuteDisplayNames.size() - 1);
        toMinutePicker.setWrapSelectorWheel(true);

        fromAPMPicker.setMinValue(0);
        fromAPMPicker.setMaxValue(apmDisplayNames.size() - 1);
        fromAPMPicker.setWrapSelectorWheel(true);

        toAPMPicker.setMinValue(0);
        toAPMPicker.setMaxValue(apmDisplayNames.size() - 1);
        toAPMPicker.setWrapSelectorWheel(true);

        // "12" is found at index 12 in the 24-hour list and at index 11 in the 12-hour list ("01"
        // to "12").
        setFromHourPickerCurrentValue(getHourDisplayNamePosition("12"));
        // "0" does not equal any label such as "00", so the lookup falls back to 0, which is the
        // "00" entry anyway.
        setFromMinutePickerCurrentValue(getMinuteDisplayNamePosition("0"));
        // Matches because apmDisplayNames was built from the same string resources, so the PM
        // label is found by text.
        setFromAMPMPickerCurrentValue(getAMPMDisplayNamePosition(getContext().getString(PublicEnums.AMPMTypes.PM.getKey())));

        setToHourPickerCurrentValue(getHourDisplayNamePosition("12"));
        setToMinutePickerCurrentValue(getMinuteDisplayNamePosition("0"));
        setToAMPMPickerCurrentValue(getAMPMDisplayNamePosition(getContext().getString(PublicEnums.AMPMTypes.PM.getKey())));

        // Labels replace the numeric display only; getValue() still returns the index, which
        // onTimesPicked maps back through the same lists.
        fromHourPicker.setDisplayedValues(hourDisplayNames.toArray(new String[hourDisplayNames.size()]));
        fromMinutePicker.setDisplayedValues(minuteDisplayNames.toArray(new String[minuteDisplayNames.size()]));
        fromAPMPicker.setDisplayedValues(apmDisplayNames.toArray(new String[apmDisplayNames.size()]));
        toHourPicker.setDisplayedValues(hourDisplayNames.toArray(new String[hourDisplayNames.size()]));
        toMinutePicker.setDisplayedValues(minuteDisplayNames.toArray(new String[minuteDisplayNames.size()]));
        toAPMPicker.setDisplayedValues(apmDisplayNames.toArray(new String[apmDisplayNames.size()]));
        // endregion

        selectedDaysList = new ArrayList<>();

        // region Set On Click Listeners
        clearTV.setOnClickListener(this);
        applyTV.setOnClickListener(this);

        day1TV.setOnClickListener(this);
        day2TV.setOnClickListener(this);
        day3TV.setOnClickListener(this);
        day4TV.setOnClickListener(this);
        day5TV.setOnClickListener(this);
        day6TV.setOnClickListener(this);
        day7TV.setOnClickListener(this);
        daysAllTV.setOnClickListener(this);
        // endregion
    }

    /**
     * 24-hour mode gives 24 labels "00" to "23" (index equals hour); 12-hour mode gives 12 labels
     * "01" to "12" (index equals hour minus one). Any position lookup has to respect this offset.
     */
    private List<String> getHourDisplayNames() {
        List<String> displayNames = new ArrayList<>();
        switch (timeFormat) {
            case TIME_FORMAT_24H:
                for (int i = 0; i < 24; i++) {
                    displayNames.add("" + String.format("%02d", i));
                }
                break;
            case TIME_FORMAT_12H:
                for (int i = 1; i < 13; i++) {
                    displayNames.add("" + String.format("%02d", i));
                }
                break;
        }

        return displayNames;
    }

    private List<String> getMinuteDisplayNames() {
        List<String> displayNames = new ArrayList<>();
        // Twelve labels in steps of five: "00", "05", ..., "55". A minute such as "07" has no
        // label; the lookup then falls back to index 0, while "30" maps to index 6.
        for (int i = 0; i < 60; i = i + 5) {
            displayNames.add("" + String.format("%02d", i));
        }

        return displayNames;
    }

    private List<String> getAMPMDisplayNames() {
        List<String> displayNames = new ArrayList<>();
        // Labels follow the declaration order of AMPMTypes.values(); the picker index is later
        // handed to AMPMTypes.fromId, so index order here is what fromId receives.
        for (PublicEnums.AMPMTypes ampmType : PublicEnums.AMPMTypes.values()) {
            displayNames.add("" + getContext().getString(ampmType.getKey()));
        }

        return displayNames;
    }

    /**
     * Exact text match ignoring case, so "9" does not match "09". Null, empty or unmatched input
     * returns 12, which is the "12" label in the 24-hour list.
     */
    private int getHourDisplayNamePosition(String hour) {
        if (!TextUtils.isEmpty(hour)) {
            for (int i = 0; i < hourDisplayNames.size(); i++) {
                if (hourDisplayNames.get(i).equalsIgnoreCase(hour)) {
                    return i;
                }
            }
        }

        return 12;
    }

    private int getMinuteDisplayNamePosition(String minute) {
        if (!TextUtils.isEmpty(minute)) {
            for (int i = 0; i < minuteDisplayNames.size(); i++) {
                if (minuteDisplayNames.get(i).equalsIgnoreCase(minute)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Unmatched or empty input selects index 0, the first AMPMTypes value.
     */
    private int getAMPMDisplayNamePosition(String apm) {
        if (!TextUtils.isEmpty(apm)) {
            for (int i = 0; i < apmDisplayNames.size(); i++) {
                if (apmDisplayNames.get(i).equalsIgnoreCase(apm)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * These setters take a list index and keep the mirrored field and the wheel in step, since
     * setValue does not fire the value-change listener.
     */
    private void setFromHourPickerCurrentValue(int value) {
        fromHourCurrentValue = value;
        fromHourPicker.setValue(value);
    }

    private void setToHourPickerCurrentValue(int value) {
        toHourCurrentValue = value;
        toHourPicker.setValue(value);
    }

    private void setFromMinutePickerCurrentValue(int value) {
        fromMinuteCurrentValue = value;
        fromMinutePicker.setValue(value);
    }

    private void setToMinutePickerCurrentValue(int value) {
        toMinuteCurrentValue = value;
        toMinutePicker.setValue(value);
    }

    private void setFromAMPMPickerCurrentValue(int value) {
        fromAPMCurrentValue = value;
        fromAPMPicker.setValue(value);
    }

    private void setToAMPMPickerCurrentValue(int value) {
        toAPMCurrentValue = value;
        toAPMPicker.setValue(value);
    }

    /**
     * hour is a 24-hour value. In 24-hour mode it must be written like its label, such as "09". In
     * 12-hour mode it is parsed as an int, so "9" also works, but non-numeric text makes
     * Integer.parseInt throw NumberFormatException. Example: "21" gives HOUR 9 and AM_PM 1, so
     * label "09" (index 8) and PM.
     */
    public void setFromHourDefaultValue(String hour) {
        switch (timeFormat) {
            case TIME_FORMAT_24H:
                setFromHourPickerCurrentValue(getHourDisplayNamePosition(hour));
                break;

            case TIME_FORMAT_12H:
                // The calendar only splits the hour into 12-hour form and AM/PM; its date plays no
                // part.
                Calendar calendar = CalendarUtils.getDateCalendarNow();
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));

                int hour12 = calendar.get(Calendar.HOUR);
                // Calendar.HOUR runs 0 to 11, but the wheel has no "00" label, so midnight and
                // noon show as 12. For example, "0" becomes 12 AM at index 11.
                if (hour12 == 0) {
                    hour12 = 12;
                }
                int amPM = calendar.get(Calendar.AM_PM); // 0 -> AM, 1 -> PM

                setFromHourPickerCurrentValue(getHourDisplayNamePosition(String.valueOf(String.format("%02d", hour12))));
                switch (amPM) {
                    case 0:
                        setFromAMPMDefaultValue(getContext().getString(PublicEnums.AMPMTypes.AM.getKey()));
                        break;
                    case 1:
                        setFromAMPMDefaultValue(getContext().getString(PublicEnums.AMPMTypes.PM.getKey()));
                        break;
                }
                break;
        }
    }

    /**
     * Same conversion as setFromHourDefaultValue, applied to the to-end wheels.
     */
    public void setToHourDefaultValue(String hour) {
        switch (timeFormat) {
            case TIME_FORMAT_24H:
                setToHourPickerCurrentValue(getHourDisplayNamePosition(hour));
                break;

            case TIME_FORMAT_12H:
                Calendar calendar = CalendarUtils.getDateCalendarNow();
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));

                int hour12 = calendar.get(Calendar.HOUR);
                if (hour12 == 0) {
                    hour12 = 12;
                }
                int amPM = calendar.get(Calendar.AM_PM); // 0 -> AM, 1 -> PM

                setToHourPickerCurrentValue(getHourDisplayNamePosition(String.valueOf(String.format("%02d", hour12))));
                switch (amPM) {
                    case 0:
                        setToAMPMDefaultValue(getContext().getString(PublicEnums.AMPMTypes.AM.getKey()));
                        break;
                    case 1:
                        setToAMPMDefaultValue(getContext().getString(PublicEnums.AMPMTypes.PM.getKey()));
                        break;
                }
                break;
        }
    }

    /**
     * minute must match a two-digit five-minute label such as "05"; anything else selects "00".
     */
    public void setFromMinuteDefaultValue(String minute) {
        setFromMinutePickerCurrentValue(getMinuteDisplayNamePosition(minute));
    }

    public void setToMinuteDefaultValue(String minute) {
        setToMinutePickerCurrentValue(getMinuteDisplayNamePosition(minute));
    }

    /**
     * Compared ignoring case against the localized label text. In 24-hour mode the value is stored
     * on the hidden wheel but not used.
     */
    public void setFromAMPMDefaultValue(String ampm) {
        setFromAMPMPickerCurrentValue(getAMPMDisplayNamePosition(ampm));
    }

    public void setToAMPMDefaultValue(String ampm) {
        setToAMPMPickerCurrentValue(getAMPMDisplayNamePosition(ampm));
    }

    public void setListener(OnTimesFromToPickerViewListener listener) {
        mListener = listener;
    }

    /**
     * Takes a color resource id that is resolved through ContextCompat.getColor, not a packed ARGB
     * value; the same holds for the other text color setters below.
     */
    public void setFromHourTextColor(int color) {
        WidgetUtils.setNumberPickerTextColor(fromHourPicker, ContextCompat.getColor(getContext(), color));
    }

    public void setToHourTextColor(int color) {
        WidgetUtils.setNumberPickerTextColor(toHourPicker, ContextCompat.getColor(getContext(), color));
    }

    public void setFromMinuteTextColor(int color) {
        WidgetUtils.setNumberPickerTextColor(fromMinutePicker, ContextCompat.getColor(getContext(), color));
    }

    public void setToMinuteTextColor(int color) {
        WidgetUtils.setNumberPickerTextColor(toMinutePicker, ContextCompat.getColor(getContext(), color));
    }

    public void setFromAMPMTextColor(int color) {
        WidgetUtils.setNumberPickerTextColor(fromAPMPicker, ContextCompat.getColor(getContext(), color));
    }

    public void setToAMPMTextColor(int color) {
        WidgetUtils.setNumberPickerTextColor(toAPMPicker, ContextCompat.getColor(getContext(), color));
    }

    public void setHeaderTVText(String text) {
        headerTV.setText(Util.getEmptyOrWithValueString(text));
    }

    /**
     * Has no visible effect unless called before setAllDaysListAndSetDaysUI, because only
     * setDaysUI reads it.
     */
    public void setSelectedDay(Day day) {
        selectedDay = day;
    }

    /**
     * Keeps the caller's list reference and builds the toggles. Nothing is drawn when the list is
     * null or empty, or when setSelectedDay has not been called.
     */
    public void setAllDaysListAndSetDaysUI(List<Day> daysList) {
        allDaysList = daysList;
        setDaysUI();
    }

    public void setDataRenderType(ManageRepeatingShiftView.DataRenderType type) {
        dataRenderType = type;
    }

    /**
     * True only for the two update-schedule-day render types; the default CREATE_SHIFT_TEMPLATE
     * gives false.
     */
    public boolean isScheduleDayUpdateDataRenderType() {
        return dataRenderType == ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE_DAY
                    || dataRenderType == ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY;
    }

    @Override
    public void onClick(View view) {
        // Apply always passes false, so it reaches the listener's onTimesPicked rather than
        // onTimesAppliedToAllDays.
        if (view.getId() == applyTV.getId()) {
            onTimesPicked(false);
        } else if (view.getId() == clearTV.getId()) {
            onClearTimePickers();
        } else if (view.getId() == day1TV.getId()) {
            onDayTextViewClicked(day1TV);
        } else if (view.getId() == day2TV.getId()) {
            onDayTextViewClicked(day2TV);
        } else if (view.getId() == day3TV.getId()) {
            onDayTextViewClicked(day3TV);
        } else if (view.getId() == day4TV.getId()) {
            onDayTextViewClicked(day4TV);
        } else if (view.getId() == day5TV.getId()) {
            onDayTextViewClicked(day5TV);
        } else if (view.getId() == day6TV.getId()) {
            onDayTextViewClicked(day6TV);
        } else if (view.getId() == day7TV.getId()) {
            onDayTextViewClicked(day7TV);
        } else if (view.getId() == daysAllTV.getId()) {
            onDayTextViewAllClicked();
        }
    }

    private void setDaysUI() {
        // Guard: without a day list and a selected day, the toggles keep no tag or label.
        if (allDaysList != null && allDaysList.size() > 0 && selectedDay != null) {
            int position = 0;
            for (Day day : allDaysList) {
                // Day is switched on as an enum below, so == compares enum constants; the matching
                // day is added to the selection once, when the toggles are built.
                if (day == selectedDay) {
                    addOrRemoveDayInSelectedDaysList(day, true);
                }

                // The current date is moved to that weekday only to get its localized short name;
                // the rest of the date is irrelevant.
                Calendar calendar = Calendar.getInstance();
                switch (day) {
                    case MONDAY:
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        break;
                    case TUESDAY:
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                        break;
                    case WEDNESDAY:
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                        break;
                    case THURSDAY:
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                        break;
                    case FRIDAY:
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                        break;
                    case SATURDAY:
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                        break;
                    case SUNDAY:
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        break;
                }
                String dayLabelEE = TimeStrUtils.getTimeFormatStr(getContext(), calendar.getTimeInMillis(), TimeStrUtils.TimeFormat.EE);
                // Cuts a name such as "Mon" to "Mo"; names of two characters or fewer are left as
                // they are.
                if (!TextUtils.isEmpty(dayLabelEE) && dayLabelEE.length() > 2) {
                    dayLabelEE = dayLabelEE.substring(0, 2);
                }

                // List position n goes to toggle n+1. The tag stored here is what
                // onDayTextViewClicked reads to know which day a toggle stands for.
                switch (position) {
                    case 0:
                        day1TV.setTag(day);
                        setDayTextColor(day1TV, day);
                        setDayTextLabel(day1TV, dayLabelEE);
                        break;

                    case 1:
                        day2TV.setTag(day);
                        setDayTextColor(day2TV, day);
                        setDayTextLabel(day2TV, dayLabelEE);
                        break;

                    case 2:
                        day3TV.setTag(day);
                        setDayTextColor(day3TV, day);
                        setDayTextLabel(day3TV, dayLabelEE);
                        break;

                    case 3:
                        day4TV.setTag(day);
                        setDayTextColor(day4TV, day);
                        setDayTextLabel(day4TV, dayLabelEE);
                        break;

                    case 4:
                        day5TV.setTag(day);
                        setDayTextColor(day5TV, day);
                        setDayTextLabel(day5TV, dayLabelEE);
                        break;

                    case 5:
                        day6TV.setTag(day);
                        setDayTextColor(day6TV, day);
                        setDayTextLabel(day6TV, dayLabelEE);
                        break;

                    case 6:
                        day7TV.setTag(day);
                        setDayTextColor(day7TV, day);
                        setDayTextLabel(day7TV, dayLabelEE);
                        break;
                }

                position = position + 1;
            }
        }
    }

    private void onDayTextViewClicked(TextView textView) {
        // Relies on the Day tag set by setDaysUI.
        Day day = (Day) textView.getTag();

        if (isDaySelected(day)) { // day already selected, lets unselect its
            addOrRemoveDayInSelectedDaysList(day, false);
        } else { // day not selected, lets select it
            addOrRemoveDayInSelectedDaysList(day, true);
        }

        // Both the toggle and the all-days toggle are recolored, because one click can change
        // whether all days are selected. For example, selecting the last unselected day turns the
        // all-days toggle on.
        setDayTextColor(textView, day);
        setDaysAllTextColor();
    }

    private void onDayTextViewAllClicked() {
        if (allDaysList != null && allDaysList.size() > 0) {
            // The new state is computed before clearing, because clearing would change the answer.
            // If all listed days were selected, the result is none; otherwise every day is
            // selected.
            boolean isAllDaysSelected = !isAllDaysSelected();
            // clear selected days
            selectedDaysList.clear();

            int position = 0;
            for (Day day : allDaysList) {
                // When the new state is false the list was just cleared, so each removal does
                // nothing; when true, each listed day is added once.
                addOrRemoveDayInSelectedDaysList(day, isAllDaysSelected);
                // As in setDaysUI, only the first seven days have a toggle to recolor.
                switch (position) {
                    case 0:
                        setDayTextColor(day1TV, day);
                        break;

                    case 1:
                        setDayTextColor(day2TV, day);
                        break;

                    case 2:
                        setDayTextColor(day3TV, day);
                        break;

                    case 3:
                        setDayTextColor(day4TV, day);
                        break;

                    case 4:
                        setDayTextColor(day5TV, day);
                        break;

                    case 5:
                        setDayTextColor(day6TV, day);
                        break;

                    case 6:
                        setDayTextColor(day7TV, day);
                        break;
                }
                position = position + 1;
            }

            setDaysAllTextColor();
        }
    }

    private void setDayTextColor(TextView textView, Day day) {
        // Selected: black text on a green_light tint; unselected: green_light text on dark_blue2.
        // getBackground() is dereferenced, so every toggle needs a background drawable in the
        // layout. SRC_ATOP tints only where that drawable is drawn.
        textView.setTextColor(isDaySelected(day) ? ContextCompat.getColor(getContext(), R.color.black) :
                ContextCompat.getColor(getContext(), R.color.green_light));
        textView.getBackground().setColorFilter(isDaySelected(day) ? ContextCompat.getColor(getContext(), R.color.green_light) :
                ContextCompat.getColor(getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
    }

    private void setDaysAllTextColor() {
        daysAllTV.setTextColor(isAllDaysSelected() ? ContextCompat.getColor(getContext(), R.color.black) :
                ContextCompat.getColor(getContext(), R.color.green_light));
        daysAllTV.getBackground().setColorFilter(isAllDaysSelected() ? ContextCompat.getColor(getContext(), R.color.green_light) :
                ContextCompat.getColor(getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
    }

    private void setDayTextLabel(TextView textView, String text) {
        textView.setText(Util.getEmptyOrWithValueString(text));
    }

    /**
     * Prevents duplicates on add; removing a day that is not in the list leaves it unchanged.
     */
    private void addOrRemoveDayInSelectedDaysList(Day day, boolean addDay) {
        if (addDay) {
            if (!selectedDaysList.contains(day)) {
                selectedDaysList.add(day);
            }
        } else {
            selectedDaysList.remove(day);
        }
    }

    /**
     * Uses List.contains, so membership follows Day's equals.
     */
    private boolean isDaySelected(Day day) {
        return selectedDaysList.contains(day);
    }

    private boolean isAllDaysSelected() {
        // All selected means every day in allDaysList is in the selection, whatever the list's size.
        return allDaysList != null && allDaysList.size() > 0 && selectedDaysList.containsAll(allDaysList);
    }

    /**
     * Resets both ends to 12:00 PM. In 12-hour mode "12" becomes HOUR 0 and PM, so index 11 and
     * PM; in 24-hour mode it is index 12. Because setValue does not fire the change listener, only
     * onTimesCleared is called, and the day selection is kept.
     */
    private void onClearTimePickers() {
        setFromHourDefaultValue("12");
        setFromMinuteDefaultValue("00");
        setFromAMPMDefaultValue(getContext().getString(PublicEnums.AMPMTypes.PM.getKey()));
        setToHourDefaultValue("12");
        setToMinuteDefaultValue("00");
        setToAMPMDefaultValue(getContext().getString(PublicEnums.AMPMTypes.PM.getKey()));
        if (mListener != null) {
            mListener.onTimesCleared(selectedDaysList);
        }
    }

    private void onTimesPicked(boolean appliedToAll) {
        // Reads the wheels directly rather than the mirrored fields, so it reports exactly what is
        // on screen.
        int fromHourPickerCurrentValue = fromHourPicker.getValue();
        int fromMinutePickerCurrentValue = fromMinutePicker.getValue();
        int fromAPMPickerCurrentValue = fromAPMPicker.getValue();

        int toHourPickerCurrentValue = toHourPicker.getValue();
        int toMinutePickerCurrentValue = toMinutePicker.getValue();
        int toAPMPickerCurrentValue = toAPMPicker.getValue();

        String fromHourPickeString = hourDisplayNames.get(fromHourPickerCurrentValue);
        String fromMinutePickerString = minuteDisplayNames.get(fromMinutePickerCurrentValue);
        String fromAMPMPickerString = apmDisplayNames.get(fromAPMPickerCurrentValue);
        // The AM/PM type is computed in both modes but used only by the 12-hour branch.
        PublicEnums.AMPMTypes fromAMPMType = PublicEnums.AMPMTypes.fromId(fromAPMPickerCurrentValue);

        String toHourPickeString = hourDisplayNames.get(toHourPickerCurrentValue);
        String toMinutePickerString = minuteDisplayNames.get(toMinutePickerCurrentValue);
        String toAMPMPickerString = apmDisplayNames.get(toAPMPickerCurrentValue);
        PublicEnums.AMPMTypes toAMPMType = PublicEnums.AMPMTypes.fromId(toAPMPickerCurrentValue);

        switch (timeFormat) {
            case TIME_FORMAT_24H:
                if (appliedToAll) {
                    if (mListener != null) {
                        // In 24-hour mode the labels "00" to "23" and "00" to "55" parse directly
                        // into the reported hour and minute.
                        mListener.onTimesAppliedToAllDays(Integer.parseInt(fromHourPickeString),
                                Integer.parseInt(fromMinutePickerString),
                                Integer.parseInt(toHourPickeString),
                                Integer.parseInt(toMinutePickerString),
                                selectedDaysList);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onTimesPicked(Integer.parseInt(fromHourPickeString),
                                Integer.parseInt(fromMinutePickerString),
                                Integer.parseInt(toHourPickeString),
                                Integer.parseInt(toMinutePickerString),
                                selectedDaysList);
                    }
                }
                break;

            case TIME_FORMAT_12H:
                // 12 on the picker maps to hour 0 of the AM/PM half-day
                int fromHourInt = Integer.parseInt(fromHourPickeString);
                if (fromHourInt == 12) {
                    fromHourInt = 0;
                }
                Calendar fromCalendar = CalendarUtils.getDateCalendarNow();
                // Example: "03" with PM gives HOUR 3, PM, so HOUR_OF_DAY 15. "12" with AM becomes
                // 0 and gives 0, while "12" with PM gives 12.
                fromCalendar.set(Calendar.HOUR, fromHourInt);
                fromCalendar.set(Calendar.AM_PM,
                        fromAMPMType == PublicEnums.AMPMTypes.AM ?
                                Calendar.AM :
                                Calendar.PM);
                // Formatting to two digits and parsing back below gives the same 0 to 23 int.
                String fromFormattedHourToStore = String.valueOf(String.format("%02d", fromCalendar.get(Calendar.HOUR_OF_DAY)));

                int toHourInt = Integer.parseInt(toHourPickeString);
                if (toHourInt == 12) {
                    toHourInt = 0;
                }
                Calendar toCalendar = CalendarUtils.getDateCalendarNow();
                toCalendar.set(Calendar.HOUR, toHourInt);
                toCalendar.set(Calendar.AM_PM,
                        toAMPMType == PublicEnums.AMPMTypes.AM ?
                                Calendar.AM :
                                Calendar.PM);
                String toFormattedHourToStore = String.valueOf(String.format("%02d", toCalendar.get(Calendar.HOUR_OF_DAY)));

                if (appliedToAll) {
                    if (mListener != null) {
                        mListener.onTimesAppliedToAllDays(Integer.parseInt(fromFormattedHourToStore),
                                Integer.parseInt(fromMinutePickerString),
                                Integer.parseInt(toFormattedHourToStore),
                                Integer.parseInt(toMinutePickerString),
                                selectedDaysList);
                    }
                } else {
                    if (mListener != null) {
                        // The listener gets the 24-hour result, so callers never see 12-hour
                        // values.
                        mListener.onTimesPicked(Integer.parseInt(fromFormattedHourToStore),
                                Integer.parseInt(fromMinutePickerString),
                                Integer.parseInt(toFormattedHourToStore),
                                Integer.parseInt(toMinutePickerString),
                                selectedDaysList);
                    }
                }
                break;
        }
    }

    /**
     * Runs after every user scroll of any wheel and repeats onTimesPicked's conversion, so the two
     * must be changed together to report the same hours.
     */
    private void onTimesValueChanged() {
        int fromHourPickerCurrentValue = fromHourPicker.getValue();
        int fromMinutePickerCurrentValue = fromMinutePicker.getValue();
        int fromAPMPickerCurrentValue = fromAPMPicker.getValue();

        int toHourPickerCurrentValue = toHourPicker.getValue();
        int toMinutePickerCurrentValue = toMinutePicker.getValue();
        int toAPMPickerCurrentValue = toAPMPicker.getValue();

        String fromHourPickeString = hourDisplayNames.get(fromHourPickerCurrentValue);
        String fromMinutePickerString = minuteDisplayNames.get(fromMinutePickerCurrentValue);
        String fromAMPMPickerString = apmDisplayNames.get(fromAPMPickerCurrentValue);
        PublicEnums.AMPMTypes fromAMPMType = PublicEnums.AMPMTypes.fromId(fromAPMPickerCurrentValue);

        String toHourPickeString = hourDisplayNames.get(toHourPickerCurrentValue);
        String toMinutePickerString = minuteDisplayNames.get(toMinutePickerCurrentValue);
        String toAMPMPickerString = apmDisplayNames.get(toAPMPickerCurrentValue);
        PublicEnums.AMPMTypes toAMPMType = PublicEnums.AMPMTypes.fromId(toAPMPickerCurrentValue);

        switch (timeFormat) {
            case TIME_FORMAT_24H:
                if (mListener != null) {
                    mListener.onTimesValueChanged(Integer.parseInt(fromHourPickeString),
                            Integer.parseInt(fromMinutePickerString),
                            Integer.parseInt(toHourPickeString),
                            Integer.parseInt(toMinutePickerString),
                            selectedDaysList);
                }
                break;

            case TIME_FORMAT_12H:
                int fromHourInt = Integer.parseInt(fromHourPickeString);
                if (fromHourInt == 12) {
                    fromHourInt = 0;
                }
                Calendar fromCalendar = CalendarUtils.getDateCalendarNow();
                fromCalendar.set(Calendar.HOUR, fromHourInt);
                fromCalendar.set(Calendar.AM_PM,
                        fromAMPMType == PublicEnums.AMPMTypes.AM ?
                                Calendar.AM :
                                Calendar.PM);
                String fromFormattedHourToStore = String.valueOf(String.format("%02d", fromCalendar.get(Calendar.HOUR_OF_DAY)));

                int toHourInt = Integer.parseInt(toHourPickeString);
                if (toHourInt == 12) {
                    toHourInt = 0;
                }
                Calendar toCalendar = CalendarUtils.getDateCalendarNow();
                toCalendar.set(Calendar.HOUR, toHourInt);
                toCalendar.set(Calendar.AM_PM,
                        toAMPMType == PublicEnums.AMPMTypes.AM ?
                                Calendar.AM :
                                Calendar.PM);
                String toFormattedHourToStore = String.valueOf(String.format("%02d", toCalendar.get(Calendar.HOUR_OF_DAY)));

                if (mListener != null) {
                    mListener.onTimesValueChanged(Integer.parseInt(fromFormattedHourToStore),
                            Integer.parseInt(fromMinutePickerString),
                            Integer.parseInt(toFormattedHourToStore),
                            Integer.parseInt(toMinutePickerString),
                            selectedDaysList);
                }
                break;
        }
    }

    /**
     * All hour arguments are 24-hour values from 0 to 23, and minutes are multiples of five from 0
     * to 55. daysList is the view's own selectedDaysList object.
     */
    public interface OnTimesFromToPickerViewListener {
        void onTimesValueChanged(int fromHour, int fromMinute, int toHour, int toMinute, List<Day> daysList);

        void onTimesPicked(int fromHour, int fromMinute, int toHour, int toMinute, List<Day> daysList);

        void onTimesAppliedToAllDays(int fromHour, int fromMinute, int toHour, int toMinute, List<Day> daysList);

        void onTimesCleared(List<Day> daysList);

        void onTimesCancelClicked();
    }
}
